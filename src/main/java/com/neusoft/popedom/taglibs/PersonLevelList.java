/*
 * Renders a person-level pick list as XML-like markup into the JSP output when the tag ends.
 * doEndTag wraps one option per level, in an element named by name, using level_code as the value
 * and level_name as the caption. It then adds a selected element carrying code. Every value passes
 * through escapeXml before it is written.
 */
package com.neusoft.popedom.taglibs;

import com.neusoft.popedom.PersonLevel;
import com.neusoft.popedom.PersonLevelCollection;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class PersonLevelList implements Tag {
	private String name = null;

	private String code = null;

	private PersonLevelCollection personLevelCollection = new PersonLevelCollection();

	private PageContext pageContext;

	private Tag parent;

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {

		StringBuffer stb = new StringBuffer("");
		stb.append("<" + name + "> \n");

		PersonLevel personLevel = new PersonLevel();

		// The collection is read with no null check, so setPersonLevelCollection must not have
		// been given null. An empty collection yields no option elements, only the selected
		// element.
		for (int i = 0; i < personLevelCollection.getRowCount(); i++) {
			personLevel = personLevelCollection.getPersonLevel(i);
			stb.append("<option> \n");
			stb.append("<value>" + escapeXml(personLevel.getLevel_code())
					+ "</value> \n");
			stb.append("<caption>" + escapeXml(personLevel.getLevel_name())
					+ "</caption> \n");
			stb.append("</option> \n");
		}
		// A null code is written as the text null, since escapeXml goes through String.valueOf.
		stb.append("<selected>" + escapeXml(code) + "</selected> \n");
		stb.append("</" + name + "> \n");
		try {
			pageContext.getOut().write(stb.toString());
		} catch (IOException ioexception) {
			throw new JspException("IO Error: " + ioexception.getMessage());
		}
		return EVAL_PAGE;
	}

	public String getName() {
		return name;
	}

	public void setName(String s) {
		name = s;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String s) {
		code = s;
	}

	public Tag getParent() {
		return parent;
	}

	public void setParent(Tag tag) {
		this.parent = tag;
	}

	/**
	 * Clears only name; code and the collection stay set.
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

	public PageContext getPageContext() {
		return pageContext;
	}

	public void setPageContext(PageContext pagecontext) {
		this.pageContext = pagecontext;
	}

	public PersonLevelCollection getPersonLevelCollection() {
		return personLevelCollection;
	}

	public void setPersonLevelCollection(
			PersonLevelCollection personLevelCollection) {
		this.personLevelCollection = personLevelCollection;
	}

}
