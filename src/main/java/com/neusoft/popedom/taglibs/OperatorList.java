/*
 * Renders an operator pick list as XML-like markup into the JSP output when the tag ends.
 * doStartTag skips the body, so all output comes from doEndTag. It opens an element named by name
 * and adds an "all" option when code is "aaa". It then adds one option per operator, with the
 * account as both value and caption, then a selected element holding code, and closes the element.
 */
package com.neusoft.popedom.taglibs;

import com.neusoft.popedom.Operator;
import com.neusoft.popedom.OperatorCollection;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class OperatorList implements Tag {
	private String name = null;

	private String code = null;

	private OperatorCollection operatorCollection = new OperatorCollection();

	private PageContext pageContext;

	private Tag parent;

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		StringBuffer stb = new StringBuffer("");
		stb.append("<" + name + "> \n");
		if (operatorCollection != null) {

			// Both sides are interned, so == matches exactly when code has the content "aaa". code
			// must be non-null here, or intern throws NullPointerException.
			if (code.intern() == "aaa".intern()) {
				stb.append("<option>\n");
				stb.append("<value>all</value>\n");
				stb.append("<caption>全部</caption>\n");
				stb.append("</option>\n");
			}
			Operator operator = new Operator();
			for (int i = 0; i < operatorCollection.getRowCount(); i++) {
				operator = operatorCollection.getOperator(i);
				stb.append("<option> \n");
				stb.append("<value>" + escapeXml(operator.getAccount()) + "</value> \n");
				stb
						.append("<caption>" + escapeXml(operator.getAccount())
								+ "</caption> \n");
				stb.append("</option> \n");
			}
			stb.append("<selected>" + escapeXml(code) + "</selected> \n");
		} else {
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

	public OperatorCollection getOperatorCollection() {
		return operatorCollection;
	}

	/**
	 * A null argument is ignored, so the collection set earlier, or the empty one the field starts
	 * with, stays in place.
	 */
	public void setOperatorCollection(OperatorCollection s) {
		if (s != null)
			operatorCollection = s;
	}

	public Tag getParent() {
		return this.parent;
	}

	public void setParent(Tag tag) {
		this.parent = tag;
	}

	/**
	 * Clears only name; code and the collection keep their values.
	 */
	public void release() {
		name = null;
	}

	public void setPageContext(PageContext pagecontext) {
		this.pageContext = pagecontext;
	}

	/**
	 * Maps the five markup characters to entities, e.g. a<b&c becomes a&lt;b&amp;c. A null value
	 * becomes the text null through String.valueOf.
	 */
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
}
