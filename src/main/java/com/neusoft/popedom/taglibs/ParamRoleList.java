/*
 * Renders a parameter-role pick list as XML-like markup into the JSP output when the tag ends.
 * doEndTag wraps the options in an element named by name and always starts with a fixed option
 * whose value is -1. It then adds one option per role, with role_id as value and the role name as
 * caption, each escaped by escapeXml. No selected element is written, unlike the operator and
 * level lists.
 */
package com.neusoft.popedom.taglibs;

import com.neusoft.popedom.ParamRole;
import com.neusoft.popedom.ParamRoleCollection;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
 * 参数角色列表
 */
public class ParamRoleList implements Tag {

	private ParamRoleCollection paramRoleCollection = new ParamRoleCollection();

	private PageContext pageContext;

	private Tag parent;

	private String name;

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {

		StringBuffer stb = new StringBuffer("");
		stb.append("<" + name + "> \n");
		// This -1 option is appended before the null check, so it appears even when the collection
		// is null or empty.
		stb.append("<option><value>-1</value><caption>无设置</caption></option>");
		if (paramRoleCollection != null) {
			ParamRole paramRole = new ParamRole();

			for (int i = 0; i < paramRoleCollection.getRowCount(); i++) {
				paramRole = paramRoleCollection.getParamRole(i);
				stb.append("<option> \n");
				stb
						.append("<value>" + escapeXml(paramRole.getRole_id())
								+ "</value> \n");
				stb.append("<caption>" + escapeXml(paramRole.getName()) + "</caption> \n");
				stb.append("</option> \n");

			}
		} else {
			// Reached only when setParamRoleCollection was given null; the output then holds the
			// -1 option followed by one empty option.
			stb.append("<option><value></value><caption></caption></option>");
		}
		stb.append("</" + name + "> \n");
		try {
			pageContext.getOut().write(stb.toString());
		} catch (IOException ioexception) {
			throw new JspException("IO Error: " + ioexception.getMessage());
		}
		return EVAL_PAGE;
	}

	public Tag getParent() {
		return parent;
	}

	public void setParent(Tag tag) {
		this.parent = tag;
	}

	public PageContext getPageContext() {
		return pageContext;
	}

	public void setPageContext(PageContext pagecontext) {
		this.pageContext = pagecontext;
	}

	public String getName() {
		return name;
	}

	public void setName(String s) {
		name = s;
	}

	/**
	 * Clears only name; the collection and page context are kept.
	 */
	public void release() {
		name = null;
	}

	private static String escapeXml(Object value) {
		String s = String.valueOf(value);
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': buf.append("&amp;"); break;
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '"': buf.append("&quot;"); break;
			case '\'': buf.append("&#39;"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}

	public ParamRoleCollection getParamRoleCollection() {
		return paramRoleCollection;
	}

	public void setParamRoleCollection(
			ParamRoleCollection paramRoleCollection) {
		this.paramRoleCollection = paramRoleCollection;
	}

}
