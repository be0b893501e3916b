/*
 * Renders a DepartmentCollection as a flat XML item list for a JSP page. doEndTag calls
 * createDutyXML, which rebuilds the shared buffer ret through write and writeXMLTag, then writes
 * ret to the page's JspWriter. Each department becomes an item with its dealer id, dealer name, an
 * indent width and an ifChild flag; name and code are stored by their setters but take no part in
 * the output.
 */
package com.neusoft.popedom.taglibs;

import com.neusoft.common.SysMaint;
import com.neusoft.popedom.Department;
import com.neusoft.popedom.DepartmentCollection;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
 * com.neusoft.popedom.taglibs.DepartmentTree <br>
 * Comments :(组织树操作)<br>
 */
public class DepartmentTree implements Tag{

	private String name = null;	//组织名称
	private String code = null;	//选择组织的code
	private DepartmentCollection departmentColl = new DepartmentCollection();

	private PageContext pageContext;//页面内容
	private Tag parent;//父标签
	/**
	 * Filled by createDutyXML on each doEndTag and read right after, so it must be built before it
	 * is written out.
	 */
	private StringBuffer ret;

	public DepartmentTree() {
		super();
	}

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {

		/*接收由操作传来的值对象*/
		try {
			// An IOException here is only printed; the buffer built so far is still written to the
			// page.
			createDutyXML(departmentColl);
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			JspWriter out = pageContext.getOut();
			out.write(ret.toString());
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

	private void createDutyXML(DepartmentCollection departmentColl) throws IOException{
		ret = new StringBuffer("");

		int j = departmentColl.getRowCount();
		for (int i = 0; i < j; i++){
			Department department = departmentColl.getDepartment(i);

			// Current and next level are both fixed at 1, so spaceWidth is always 0, ifChild is
			// always "0", and the loops writing closing child tags run zero times.
			int currentLevel = 1;

			write("<item>\n");
			writeXMLTag("itemId", department.getDealer_id());
			writeXMLTag("name", department.getDealer_name());
			writeXMLTag("spaceWidth", String.valueOf((currentLevel-1)*12));
			// The last department always closes its item directly; for two departments, each
			// yields <item>, itemId, name, spaceWidth 0, ifChild 0 and </item>.
			if (i >= j-1)
			{
				writeXMLTag("ifChild", "0");
				write("</item>\n");

				for (int n = 0; n < currentLevel-1; n++){
					write("</child>\n</item>\n");
				}
			}
			else
			{
				Department nextDepartment = departmentColl.getDepartment(i + 1);

				int nextLevel = 1;
				if (nextLevel > currentLevel) {
					writeXMLTag("ifChild", "1");
					write("<child>\n");
				} else {
					writeXMLTag("ifChild", "0");
					write("</item>\n");
					if (currentLevel > nextLevel){
						for (int n = 0; n < currentLevel - nextLevel; n++){
							write("</child>\n</item>\n");
						}
					}
				}
			}
		}
	}

	private void writeXMLTag(String name, String value)	{
		// Each field line gets the SysMaint.tabs(2) prefix, while item tags from write get
		// SysMaint.tabs(1).
		String str_tab = SysMaint.tabs(2);
		this.ret.append(str_tab).
		append("<").append(name).append(">").
		append(nvl(value)).
		append("</").append(name).append(">").
		append("\n");
	}

	private void write(String name) {
		String str_tab = SysMaint.tabs(1);
		this.ret.append(str_tab).append(name);
	}

	/**
	 * Turns a null field into an empty string so the tag is written as an empty element rather
	 * than the text "null".
	 */
	private String nvl(String str) {
		return (str == null) ? "" : str;
	}
	
	public DepartmentCollection getDepartmentColl() {
		return departmentColl;
	}
	
	public void setDepartmentColl(DepartmentCollection departmentColl) {
		this.departmentColl = departmentColl;
	}
	
	public PageContext getPageContext() {
		return pageContext;
	}
}
