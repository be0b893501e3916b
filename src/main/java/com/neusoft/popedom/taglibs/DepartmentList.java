/*
 * Renders a department selection list for a JSP page as an element named by name. doEndTag chooses
 * its content from the collection and the code: a placeholder empty option, an "all" option alone,
 * an "all" option followed by the departments, or the departments followed by a selected entry.
 * Each department uses its dealer id as value and its dealer name as caption, and the finished
 * markup is written to the page's JspWriter.
 */
package com.neusoft.popedom.taglibs;

import com.neusoft.popedom.Department;
import com.neusoft.popedom.DepartmentCollection;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
 * com.neusoft.popedom.taglibs.DepartmentList <br>
 * Comments :(组织列表)<br>
 */
public class DepartmentList implements Tag{

	private String name = null;	//组织名称
	private String code = null;	//选择组织的code
	private DepartmentCollection departmentColl = new DepartmentCollection();//DepartmentList类型值对象

	private PageContext pageContext;//页面内容
	private Tag parent;//父标签

	public DepartmentList() {
		super();
	}

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		// The null code is replaced in the field itself, so getCode returns "" afterwards and the
		// interned comparisons below can't be made on null.
		if (code == null){
			code = "";
		}
		
		//接收由操作传来的值对象
		StringBuffer stb = new StringBuffer("");
		stb.append("<" + name + "> \n");
		// setDepartmentColl accepts null here, so a null collection is rendered as one option with
		// empty value and caption.
		if (departmentColl == null){
			stb.append("<option><value></value><caption></caption></option>");
		}else if (code.intern() == "aaa".intern()){
			stb.append("<option>\n<value>all</value>\n<caption>全部</caption>\n</option>\n");
		}else if (code.intern() == "bbb".intern()){
			stb.append("<option>\n<value>all</value>\n<caption>全部</caption>\n</option>\n");
			Department department = new Department();
			for(int i=0; i<departmentColl.getRowCount(); i++) {
				department = departmentColl.getDepartment(i);
				stb.append("<option> \n");
				stb.append("<value>" + department.getDealer_id() + "</value> \n");
				stb.append("<caption>" + department.getDealer_name() + "</caption> \n");
				stb.append("</option> \n");
			}
		}else{
			Department department = new Department();
			for(int i=0; i<departmentColl.getRowCount(); i++) {
				department = departmentColl.getDepartment(i);
				stb.append("<option> \n");
				stb.append("<value>" + department.getDealer_id() + "</value> \n");
				stb.append("<caption>" + department.getDealer_name() + "</caption> \n");
				stb.append("</option> \n");
			}
			stb.append("<selected>" + code + "</selected> \n");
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

	public DepartmentCollection getDepartmentColl(){
		return departmentColl;
	}
	
	/**
	 * Unlike the setter in the sibling tags, null is stored, which leads to the placeholder branch
	 * in doEndTag.
	 */
	public void setDepartmentColl(DepartmentCollection value){
			departmentColl = value;
	}

	public Tag getParent() {
		return parent;
	}

	public void setParent(Tag tag) {
		this.parent = tag;
	}

	public void release() {
		name = null;
	}

	public void setPageContext(PageContext pagecontext) {
		pageContext = pagecontext;
	}
}
