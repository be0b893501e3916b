/*
 * Renders a city selection list as XML-like markup for a JSP page. Setters fill the element name,
 * a code, a selfhood flag and a CityCollection. The container then calls doStartTag, which skips
 * any body, and doEndTag, which builds the markup in a StringBuffer and writes it to the page's
 * JspWriter. The code, and for other codes the selfhood flag, decide whether an "all" option and a
 * selected entry surround the per-city options.
 */
package com.neusoft.popedom.taglibs;

import com.neusoft.popedom.City;
import com.neusoft.popedom.CityCollection;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class CityList implements Tag{

	private String name = null;	//区域名称
	private String code = null;	//区域代码
	private String selfhood = null;	//区域属性(标明是否主动加入的区域)
	/**
	 * Starts as an empty collection, and setCityCollection ignores null, so the loops below never
	 * see a null collection.
	 */
	private CityCollection cityCollection = new CityCollection();	//CityList类型的值对象

	private PageContext pageContext;
	private Tag parent;

	public CityList() {
		super();
	}

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		//接收由操作传来的值对象
		StringBuffer stb = new StringBuffer("");
		stb.append("<" + name + "> \n");
		// Comparing interned strings with == matches by content, like equals, so code must be
		// non-null here. Code "aaa" gives an "all" option followed by one option per city and no
		// selected entry.
		if (code.intern() == "aaa".intern()){
			//	"aaa"加入区域情况
			stb.append("<option>\n<value>all</value>\n<caption>全部</caption>\n</option>\n");
			City city = new City();
			for(int i = 0; i < cityCollection.getRowCount(); i++) {
				city = cityCollection.getCity(i);
				stb.append("<option> \n");
				stb.append("<value>" + city.getCity_code() + "</value> \n");
				stb.append("<caption>" + city.getCity_name() + "</caption> \n");
				stb.append("</option> \n");
			}
		}else if (code.intern() == "bbb".intern()){
			//	"bbb"删除区域情况
			City city = new City();
			for(int i = 0; i < cityCollection.getRowCount(); i++) {
				city = cityCollection.getCity(i);
				stb.append("<option> \n");
				stb.append("<value>" + city.getCity_code() + "</value> \n");
				stb.append("<caption>" + city.getCity_name() + "</caption> \n");
				stb.append("</option> \n");
			}
		}else if ((code.intern() != "aaa".intern()) &&
			(code.intern() != "bbb".intern()) &&
			(selfhood.intern() == "0".intern())) {
			//	修改区域中主动加入区域情况
			stb.append("<option>\n<value>all</value>\n<caption>全部</caption>\n</option>\n");
			City city = new City();
			for(int i = 0; i < cityCollection.getRowCount(); i++) {
				city = cityCollection.getCity(i);
				stb.append("<option> \n");
				stb.append("<value>" + city.getCity_code() + "</value> \n");
				stb.append("<caption>" + city.getCity_name() + "</caption> \n");
				stb.append("</option> \n");
			}
			// The selected entry repeats the code itself, so the page can preselect that city.
			stb.append("<selected>" + code + "</selected> \n");
		}	else if ((code.intern() != "aaa".intern()) &&
			(code.intern() != "bbb".intern()) &&
			(selfhood.intern() == "1".intern())) {
			//	区域内客户、组织和人情况
			City city = new City();
			for(int i = 0; i < cityCollection.getRowCount(); i++) {
				city = cityCollection.getCity(i);
				stb.append("<option> \n");
				stb.append("<value>" + city.getCity_code() + "</value> \n");
				stb.append("<caption>" + city.getCity_name() + "</caption> \n");
				stb.append("</option> \n");
			}
			stb.append("<selected>" + code + "</selected> \n");
		}
		// For name "city", code "bbb" and one city with code 01 and name X, the result is <city>,
		// one option with value 01 and caption X, then </city>, with no "all" option and no
		// selected entry.
		stb.append("</" + name + "> \n");

		try {
			JspWriter out = pageContext.getOut();
			out.write(stb.toString());
		} catch (IOException e) {
			// Only the IOException's message is kept in the JspException.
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

	public String getSelfhood(){
		return this.selfhood;
	}
	
	public void setSelfhood(String value){
		this.selfhood = value;
	}

	public CityCollection getCityCollection(){
		return cityCollection;
	}
	
	public void setCityCollection(CityCollection value){
		if (null != value){	
			cityCollection = value;
		}
	}
	
	public Tag getParent() {
		return parent;
	}

	public void setParent(Tag tag) {
		this.parent = tag;
	}

	/**
	 * Only name is cleared; code, selfhood and the collection keep their values if the container
	 * reuses this instance.
	 */
	public void release() {
		name = null;
	}

	public void setPageContext(PageContext pagecontext) {
		pageContext = pagecontext;
	}
}
