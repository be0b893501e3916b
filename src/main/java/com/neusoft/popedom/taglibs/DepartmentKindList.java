/*
 * Renders a list of department kinds for a JSP page as an element named by name holding one option
 * per DepartmentKind, with its kind as value and its name as caption. The container calls
 * doStartTag, which skips any body, then doEndTag, which builds the markup and writes it to the
 * page's JspWriter. Code "aaa" prefixes an "all" option; any other non-null code is appended as
 * the selected entry instead.
 */
package com.neusoft.popedom.taglibs;

import com.neusoft.popedom.DepartmentKind;
import com.neusoft.popedom.DepartmentKindCollection;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
 * com.neusoft.popedom.taglibs.DepartmentKindList <br>
 * Comments :(组织结构类型列表) <br>
 */
public class DepartmentKindList implements Tag{

	private String name = null;	//控件名称
	private String code = null;	//综合选项对应的选项值
	private DepartmentKindCollection departmentKindCollection = 
				new DepartmentKindCollection();	//DepartmentKindList类型的值对象
	private PageContext pageContext;
	private Tag parent;

	public DepartmentKindList() {
		super();
	}

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		//接收由操作传来的值对象
		StringBuffer stb = new StringBuffer("");
		stb.append("<" + name + "> \n");
		// Calling equals on the literal keeps this test working when code is null.
		if ("aaa".equals(code)) {
			stb.append("<option>\n<value>all</value>\n<caption>全部</caption>\n</option>\n");
			DepartmentKind departmentKind = new DepartmentKind();
			for(int i = 0; i < departmentKindCollection.getRowCount(); i++) {
				departmentKind = departmentKindCollection.getDepartmentKind(i);
				stb.append("<option> \n");
				stb.append("<value>" + departmentKind.getKind() + "</value> \n");
				stb.append("<caption>" + departmentKind.getName() + "</caption> \n");
				stb.append("</option> \n");
			}
		} else {
			// A null code reaches neither branch, so only the opening and closing element are
			// written. For code "05" and two kinds, the output holds two options and
			// <selected>05</selected>.
			if (code != null && !code.equals("aaa")) {
				DepartmentKind departmentKind = new DepartmentKind();
				for(int i = 0; i < departmentKindCollection.getRowCount(); i++) {
					departmentKind = departmentKindCollection.getDepartmentKind(i);
					stb.append("<option> \n");
					stb.append("<value>" + departmentKind.getKind() + "</value> \n");
					stb.append("<caption>" + departmentKind.getName() + "</caption> \n");
					stb.append("</option> \n");
				}
				stb.append("<selected>" + code + "</selected> \n");
			}
		}
		stb.append("</" + name + "> \n");

		try {
			JspWriter out = pageContext.getOut();
			out.write(stb.toString());
		} catch (IOException e) {
			throw new JspException("IO Error: " + e.getMessage());
		}
		return EVAL_PAGE;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getCode(){
		return this.code;
	}

	public void setCode(String value){
		this.code = value;
	}

	public DepartmentKindCollection getDepartmentKindCollection(){
		return departmentKindCollection;
	}

	/**
	 * A null argument is ignored, keeping the collection built at construction.
	 */
	public void setDepartmentKindCollection(DepartmentKindCollection value){
		if (null != value){		
			departmentKindCollection = value;
		}
	}

	public Tag getParent() {
		return parent;
	}

	public void setParent(Tag tag) {
		this.parent = tag;
	}

	/**
	 * Only name is cleared; code and the collection stay set if this instance is reused.
	 */
	public void release() {
		name = null;
	}

	public void setPageContext(PageContext pagecontext) {
		pageContext = pagecontext;
	}
}
