/*
 * Holds one board message record (id, author, creation date, text, level, target project code,
 * publish state and validity window) with bean-style accessors, a copy constructor and a
 * tagged-text rendering. The int constants are the intended values of info_level (1 to 4) and
 * public_flag (0 to 2), but the setters store any int without checking it. toString(int) writes
 * each field between tags named after it and indents every line after the first with
 * SysMaint.tabs. Null strings are rendered as empty text.
 */
package com.neusoft.popedom;

import com.neusoft.common.SysMaint;

/**
 * 定义系统的信息的定义。
 */


public class BoardList {
	/**
	 * These values are meant for info_level; a new record's info_level is 0, which matches none of
	 * them.
	 */
	public static final int ALL_INFO = 1;         //广播
	public static final int PROVINCE_INFO = 2;    //省级信息
	public static final int CITY_INFO = 3;        //地市信息
	public static final int PRIVATE_INFO = 4;     //项目组信息

	/**
	 * These values are meant for public_flag; a new record starts at 0, which equals CREATED.
	 */
	public static final int CREATED = 0;          //创建单据状态
	public static final int PUBLICED = 1;         //有效发布状态
	public static final int INVALID = 2;          //信息作废状态

	private int list_id;                          //信息的流水号
	private String create_person;                  //信息创建者
	private String create_date;                   //信息的创建时间
	private String info;                          //信息的主体内容
	private int info_level;                       //信息的级别，用数字表示，可以是二级，（省级信息）
	private String target;                            //指定的接收的项目代码
	private int public_flag;                      //当前的信息的状态，是否已经有效发布
	private String public_time;                   //审批发布的时间
	private String valid_time;                    //信息开始有效时间
	private String invalid_time;                  //信息终止有效时间

	//Constructor:
	public BoardList(){}

	/**
	 * other must not be null, because its fields are read directly. Every field is copied, and the
	 * String fields share the same immutable objects.
	 */
	public BoardList(BoardList other) {
		if(this != other){
			list_id         = other.list_id;
			create_person   = other.create_person;
			create_date     = other.create_date;
			info            = other.info;
			info_level      = other.info_level;
			target	        = other.target;
			public_flag     = other.public_flag;
			public_time     = other.public_time;
			valid_time      = other.valid_time;
			invalid_time    = other.invalid_time;
		}
	}

	//Set and get methods:
	public void setList_id(int list_id){
		this.list_id = list_id;
	}

	public int getList_id(){
		return list_id;
	}

	public void setCreate_person(String create_person){
		this.create_person = create_person;
	}

	public String getCreate_person(){
		return create_person;
	}

	public void setCreate_date(String create_date){
		this.create_date = create_date;
	}

	public String getCreate_date(){
		return create_date;
	}

	public void setInfo(String info){
		this.info = info;
	}

	public String getInfo(){
		return info;
	}

	public void setInfo_level(int info_level){
		this.info_level = info_level;
	}

	public int getInfo_level(){
		return info_level;
	}

	public void setTarget(String target){
		this.target = target;
	}

	public String getTarget(){
		return target;
	}

	public void setPublic_flag(int public_flag){
		this.public_flag = public_flag;
	}

	public int getPublic_flag(){
		return public_flag;
	}

	public void setPublic_time(String public_time){
		this.public_time = public_time;
	}

	public String getPublic_time(){
		return public_time;
	}

	public void setValid_time(String valid_time){
		this.valid_time = valid_time;
	}

	public String getValid_time(){
		return valid_time;
	}


	public void setInvalid_time(String invalid_time){
		this.invalid_time = invalid_time;
	}

	public String getInvalid_time(){
		return invalid_time;
	}


	/**
	 * The List_id line gets no str_tab, while each later line is prefixed with it. The int fields
	 * are written as numbers, so defaults appear as 0.
	 */
	public String toString(int tabs) {
	    StringBuffer ret = new StringBuffer();
	    String str_tab = SysMaint.tabs(tabs);

	    ret.append("<List_id>").append(list_id).append("</List_id>\n");
	    ret.append(str_tab).append("<Create_person>").append(nvl(create_person)).append(
	        "</Create_person>\n");
	    ret.append(str_tab).append("<Create_date>").append(nvl(create_date)).append(
	        "</Create_date>\n");
	    ret.append(str_tab).append("<Info>").append(nvl(info)).append("</Info>\n");
	    ret.append(str_tab).append("<Info_level>").append(info_level).append(
	        "</Info_level>\n");
	    ret.append(str_tab).append("<Target>").append(nvl(target)).append("</Target>\n");
	    ret.append(str_tab).append("<Public_flag>").append(public_flag).append(
	        "</Public_flag>\n");
	    ret.append(str_tab).append("<Public_time>").append(nvl(public_time)).append(
	        "</Public_time>\n");
	    ret.append(str_tab).append("<Valid_time>").append(nvl(valid_time)).append(
	        "</Valid_time>\n");
	    ret.append(str_tab).append("<Invalid_time>").append(nvl(invalid_time)).append(
	        "</Invalid_time>\n");
	    return ret.toString();
	  }

	 /**
	  * Turns null into "" so that, for example, a missing create_person is written as
	  * <Create_person></Create_person>.
	  */
	 private String nvl(String str) {
	    return str == null ? "" : str;
	 }
}
