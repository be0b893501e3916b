/*
 * Builds an XML tree of regions with their departments and writes it to the JSP output when the
 * tag ends. doEndTag calls createDutyXML, which resets the shared ret buffer and fills it through
 * write and writeXMLTag; the buffer is then written out. The city list is flat and read in order,
 * with a region's subregions expected to follow it. Nesting comes only from comparing each city's
 * level with the next one. Departments become leaf items under the city whose trimmed region code
 * they share.
 */
package com.neusoft.popedom.taglibs;

import com.neusoft.common.SysMaint;
import com.neusoft.popedom.City;
import com.neusoft.popedom.CityCollection;
import com.neusoft.popedom.Department;
import com.neusoft.popedom.DepartmentCollection;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
 * 产生地区及部门树的XML
 */
public class RegionTree implements Tag {

	private DepartmentCollection departmentColl = new DepartmentCollection();

	/**
	 * This field has no default, unlike departmentColl, so setCityColl must be called before
	 * doEndTag or getRowCount fails on null.
	 */
	private CityCollection cityColl;

	private PageContext pageContext;

	private Tag parent;

	/**
	 * Output buffer shared by createDutyXML, write and writeXMLTag. It is replaced with a new
	 * buffer on each doEndTag.
	 */
	private StringBuffer ret;

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		try {
			createDutyXML(departmentColl, cityColl);
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		try {
			pageContext.getOut().write(ret.toString());

		} catch (IOException ioexception) {
			throw new JspException("IO Error: " + ioexception.getMessage());
		}
		return EVAL_PAGE;
	}

	public Tag getParent() {
		return this.parent;
	}

	public void setParent(Tag tag) {
		this.parent = tag;
	}

	public void setPageContext(PageContext pagecontext) {
		this.pageContext = pagecontext;
	}

	/**
	 * 产生地区及部门树的XML
	 * 
	 * @param departmentColl
	 *            部门集合
	 * @param cityColl
	 *            地区集合
	 * 
	 * @throws IOException
	 */
	private void createDutyXML(DepartmentCollection departmentColl,
			CityCollection cityColl) throws IOException {

		this.ret = new StringBuffer("");

		City city;
		City nextCity;
		Department department;
		int currentLevel;
		int nextLevel;
		int parentLevel;

		// Each city opens an item, and the next city's level decides whether it closes now.
		// Example with levels 1,2,3,2: the level-1 and level-2 cities each leave a child block
		// open because the next city is deeper. The level-3 city closes its item plus one more,
		// since 3-2=1. The last level-2 city closes its item, then 2-1=1 more, so every tag is
		// balanced.
		int j = cityColl.getRowCount();

		for (int i = 0; i < j; i++) {

			city = cityColl.getCity(i);

			currentLevel = city.getLevel();

			write("<item>\n");
			writeXMLTag("itemId", city.getRegion_code());
			writeXMLTag("name", city.getCity_name());
			writeXMLTag("ifRegion", "1");

			/* 记录本地区的累进空格宽度 */
			int spaceWidth = (currentLevel - 1) * 12;
			// Regions indent 12 per level below the first, e.g. level 3 gives 24. Departments
			// instead use their own level times 12.
			writeXMLTag("spaceWidth", String.valueOf(spaceWidth));

			if (i < j - 1) {
				nextCity = cityColl.getCity(i + 1);
				nextLevel = nextCity.getLevel();
				// A deeper next city means this one has subregions. Its departments are written
				// first, and then the child block and item stay open so the following cities nest
				// inside them.
				if (nextLevel > currentLevel) { // 如果下级比本级高,则子节点从经销商表中找
					writeXMLTag("ifChild", "1");
					write("<child>\n");

					int m = departmentColl.getRowCount();

					for (int n = 0; n < m; n++) {
						department = departmentColl.getDepartment(n);
						parentLevel = department.getLevel();
						// Both codes are trimmed and interned, so == matches exactly equal
						// content. A null region code on either side throws NullPointerException.
						if (department.getRegion_code().trim().intern() == city
								.getRegion_code().trim().intern()) {
							write("<item>\n");
							writeXMLTag("itemId", department.getDealer_id());
							writeXMLTag("name", department.getDealer_name());
							writeXMLTag("ifRegion", "0");
							writeXMLTag("dealer_id", department.getDealer_id());
							writeXMLTag("spaceWidth", String
									.valueOf(parentLevel * 12));
							writeXMLTag("ifChild", "0");
							write("</item>\n");
						}

					} /* 往经销商表查询结束 */

				}
				else { // 如果下级比本级低或是相等
					// Departments are gathered into sb first because ifChild, which is written
					// before them, depends on whether any department matched.
					StringBuffer sb = new StringBuffer("");
					String str_tab = SysMaint.tabs(2);
					int m = departmentColl.getRowCount();
					for (int n = 0; n < m; n++) {
						department = departmentColl.getDepartment(n);
						parentLevel = department.getLevel();
						if (department.getRegion_code().trim().intern() == city
								.getRegion_code().trim().intern()) {

							sb.append(str_tab).append("<item>\n");
							sb.append(str_tab).append(
									"<itemId>" + escapeXml(department.getDealer_id()) + "</itemId>\n");
							sb.append(str_tab).append(
									"<dealer_id>" + escapeXml(department.getDealer_id()) +"</dealer_id>\n");
							sb.append(str_tab).append(
									"<name>" + escapeXml(department.getDealer_name()) + "</name>\n");
							sb.append(str_tab).append("<ifRegion>0</ifRegion>\n");
							sb.append(str_tab).append(
									"<spaceWidth>" + String.valueOf(parentLevel * 12) + "</spaceWidth>\n");
							sb.append(str_tab).append("<ifChild>0</ifChild>\n");
							sb.append(str_tab).append("</item>\n");
							
						}
					} // end for

					// An empty sb means no department matched this city, so the item closes with
					// ifChild 0 and no child block.
					if (sb.toString().intern() == "".intern()) { // 下级比本级低或是相等;且本级没有子节点
						writeXMLTag("ifChild", "0");
						write("</item>\n");
					}
					else { // 构造子节点
						writeXMLTag("ifChild", "1");
						write("<child>\n");
						write(sb.toString());
						write("</child>\n</item>\n");
					}

					// Each level the next city climbs back up closes one still-open ancestor item
					// together with its child block.
					if (currentLevel > nextLevel) { // 需要补充关闭节点
						for (int n = 0; n < (currentLevel - nextLevel); n++) {
							write("</child>\n</item>\n");
						}
					}

				} // end else

			}
			else {
				if (i == j - 1) { // 如果是最后一条记录
					city = cityColl.getCity(cityColl.getRowCount() - 1);

					StringBuffer sb = new StringBuffer("");
					String str_tab = SysMaint.tabs(2);
					int m = departmentColl.getRowCount();
					for (int n = 0; n < m; n++) {
						department = departmentColl
								.getDepartment(n);

						parentLevel = department.getLevel();
						if (department.getRegion_code().trim().intern() == city
								.getRegion_code().trim().intern()) {
							sb.append(str_tab).append("<item>\n");
							sb.append(str_tab).append(
									"<itemId>" + escapeXml(department.getDealer_id()) + "</itemId>\n");
							sb.append(str_tab).append(
									"<dealer_id>" + escapeXml(department.getDealer_id()) +"</dealer_id>\n");
							sb.append(str_tab).append(
									"<name>" + escapeXml(department.getDealer_name()) + "</name>\n");
							sb.append(str_tab).append("<ifRegion>0</ifRegion>\n");
							sb.append(str_tab).append(
									"<spaceWidth>" + String.valueOf(parentLevel * 12) + "</spaceWidth>\n");
							sb.append(str_tab).append("<ifChild>0</ifChild>\n");
							sb.append(str_tab).append("</item>\n");
						}
					} // end for

					if (sb.toString().intern() == "".intern()) { // 如果没有子节点
						writeXMLTag("ifChild", "0");
						write("</item>\n");
					}
					else { // 构造子节点
						writeXMLTag("ifChild", "1");
						write("<child>\n");
						write(sb.toString());
						write("</child>\n</item>\n");
					}

					// The last city closes every ancestor still open, one per level above 1, which
					// assumes the list's top level is 1.
					for (int n = 0; n < currentLevel - 1; n++) {
						write("</child>\n</item>\n");
					}

				}
				else { // 最后一条记录;且该记录没有子节点
					writeXMLTag("ifChild", "0");
					write("</item>\n");

					for (int n = 0; n < currentLevel - 1; n++) {
						write("</child>\n</item>\n");
					}

				}

			}

		} // end for

	}

	/**
	 * 输出某一个标签
	 * 
	 * @param name
	 *            标签名称
	 * @param value
	 *            标签值
	 */
	private void writeXMLTag(String name, String value) {
		// Values go through nvl and then escapeXml, so null becomes an empty element and A&B is
		// written as A&amp;B.
		String str_tab = SysMaint.tabs(2);
		ret.append(str_tab).append("<").append(name).append(">").append(escapeXml(nvl(value)))
				.append("</").append(name).append(">").append("\n");
	}

	/**
	 * 输出某一标签
	 * 
	 * @param name
	 *            标签名称
	 */
	private void write(String name) {
		// Appends the text as given after a one-level prefix. Callers pass only fixed tags or sb,
		// whose values were already escaped.
		String str_tab = SysMaint.tabs(1);
		ret.append(str_tab).append(name);
	}

	private String nvl(String str) {
		return str == null ? "" : str;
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

	public DepartmentCollection getDepartmentColl() {
		return departmentColl;
	}

	public void setDepartmentColl(DepartmentCollection departmentColl) {
		this.departmentColl = departmentColl;
	}

	public PageContext getPageContext() {
		return pageContext;
	}

	/**
	 * Clears nothing; createDutyXML rebuilds ret on every doEndTag, and the collections remain
	 * set.
	 */
	public void release() {

	}

	public CityCollection getCityColl() {
		return cityColl;
	}

	public void setCityColl(CityCollection cityColl) {
		this.cityColl = cityColl;
	}

}
