/*
 * Renders a dealer selection list for a JSP page: doEndTag wraps one option per Department (dealer
 * id as value, dealer name as caption) and a selected entry holding code in an element named by
 * name, then writes it to the page's JspWriter.
 */
package com.neusoft.popedom.taglibs;

import com.neusoft.popedom.Department;
import com.neusoft.popedom.DepartmentCollection;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class DealerList implements Tag{

	private String name;	//经销商名称
	private String code;	//经销商代码
	/**
	 * Starts empty, and setDealerColl ignores null, so this field keeps a collection after any
	 * setter call.
	 */
	private DepartmentCollection dealerColl = new DepartmentCollection();	//DealerList类型的值对象

	private PageContext pageContext;
	private Tag parent;

	public DealerList() {
		super();
	}

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		/*接收由操作传来的值对象*/
		StringBuffer stb = new StringBuffer("");
		stb.append("<" + name + "> \n");
		if (dealerColl != null){
			Department dealer = new Department();
			for(int i=0; i<dealerColl.getRowCount(); i++) {
				dealer = dealerColl.getDepartment(i);
				stb.append("<option> \n");
				stb.append("<value>" + dealer.getDealer_id() + "</value> \n");
				stb.append("<caption>" + dealer.getDealer_name() + "</caption> \n");
				stb.append("</option> \n");
			}
			// String concatenation writes a null code as the text "null" inside the selected
			// entry.
			stb.append("<selected>" + code + "</selected> \n");
		} else {
			stb.append("<option><value></value><caption></caption></option>");
		}
		stb.append("</" + name + "> \n");

		try {
			JspWriter out = pageContext.getOut();
			out.write(stb.toString());
		} catch (IOException e) {
			throw new JspException("IO Error: " + e.getMessage());
		}
		// EVAL_PAGE lets the container go on with the rest of the page after this tag.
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

	public DepartmentCollection getDealerColl(){
		return dealerColl;
	}
	
	public void setDealerColl(DepartmentCollection value){
		if (null != value){		
			dealerColl = value;
		}
	}

	public Tag getParent() {
		return parent;
	}

	public void setParent(Tag tag) {
		this.parent = tag;
	}

	/**
	 * Only name is cleared; code and the collection stay set if the container reuses this
	 * instance.
	 */
	public void release() {
		name = null;
	}

	public void setPageContext(PageContext pagecontext) {
		pageContext = pagecontext;
	}
}
