/*
 * Carries one quick-access function entry: a numeric system id plus a function string, display
 * name, page link and image name. An instance is built empty and filled by setters, built from all
 * five values, or copied field by field from another instance. toString(int) renders the entry as
 * indented XML-like text.
 */
package com.neusoft.popedom;

import com.neusoft.common.SysMaint;

public class QuickFunction {
	private int system_id;
	private String function_string;
	private String function_name;
	private String page_link;
	private String image_name;
	
	public QuickFunction(){}
	
	public QuickFunction(int system_id, String function_string,
			String function_name, String page_link, String image_name) {
		this.system_id = system_id;
		this.function_string = function_string;
		this.function_name = function_name;
		this.page_link = page_link;
		this.image_name = image_name;
	}

	/**
	 * All fields are immutable Strings or an int, so this field-by-field copy produces a fully
	 * independent object.
	 */
	public QuickFunction(QuickFunction quickFun){
		if(this != quickFun){
			this.system_id = quickFun.system_id;
			this.function_string = quickFun.function_string;
			this.function_name = quickFun.function_name;
			this.page_link = quickFun.page_link;
			this.image_name = quickFun.image_name;
		}
	}
	
	public void setSystem_id(int system_id){
		this.system_id=system_id;
	}
	
	public int getSystem_id(){
		return system_id;
	}
	
	public void setFunction_string(String function_string){
		this.function_string=function_string;
	}
	
	public String getFunction_string(){
		return function_string;
	}
	
	public void setFunction_name(String function_name){
		this.function_name=function_name;
	}
	
	public String getFunction_name(){
		return function_name;
	}
	
	public void setPage_link(String page_link){
		this.page_link=page_link;
	}
	
	public String getPage_link(){
		return page_link;
	}
	
	public void setImage_name(String image_name){
		this.image_name=image_name;
	}
	
	public String getImage_name(){
		return image_name;
	}
	
	/**
	 * Starts with a newline, then writes one element per field on its own line, each prefixed by
	 * SysMaint.tabs(tabs). For example, with system_id 60 the first element line is that prefix
	 * followed by <System_id>60</System_id>. Null fields appear as the text null.
	 */
	public String toString(int tabs) {
		StringBuffer ret = new StringBuffer();
		String str_tab = SysMaint.tabs(tabs);
		ret.append("\n");
		ret.append(str_tab).append("<System_id>").append(system_id)
				.append("</System_id>\n");
		ret.append(str_tab).append("<Function_string>").append(function_string)
				.append("</Function_string>\n");
		ret.append(str_tab).append("<Function_name>").append(function_name)
				.append("</Function_name>\n");
		ret.append(str_tab).append("<Page_link>").append(page_link)
				.append("</Page_link>\n");
		ret.append(str_tab).append("<Image_name>").append(image_name)
				.append("</Image_name>\n");
		return ret.toString();
	}
	
}
