/*
 * Serializable value object for one parameter entry: a numeric id or a string ids, a name, and two
 * numeric and two string reserve fields, each with a flag telling whether it was filled.
 * ParamObjectCollection indexes an entry by id through addParamObject or by ids through
 * addSParamObject, and getParamNameById finds the name by id.
 */
package com.neusoft.common;

import java.io.Serializable;

/**
 类名称
 		ParamObject
 关联类
  	ParamObjectCollection
 功能描述
  	参数对象: 整数编号 id 或字符串编号 ids, 名称 name,
  	两个整数保留字段 preserve1/2 (flag1/2 标记已填写),
  	两个字符串保留字段 preserve_1/2 (flag_1/2 标记已填写)
 */
public class ParamObject implements Serializable {
	/**
	 * Key used, boxed as a Long, by ParamObjectCollection.addParamObject and getParamNameById.
	 */
	private int id;
	/**
	 * Key used by ParamObjectCollection.addSParamObject instead of id.
	 */
	private String ids;
	private String name;
	private int preserve1;
	private int preserve2;
	private String preserve_1;
	private String preserve_2;
	private boolean flag1;
	private boolean flag2;
	private boolean flag_1;
	private boolean flag_2;

	public ParamObject() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPreserve1() {
		return preserve1;
	}

	public void setPreserve1(int preserve1) {
		this.preserve1 = preserve1;
	}

	public int getPreserve2() {
		return preserve2;
	}

	public void setPreserve2(int preserve2) {
		this.preserve2 = preserve2;
	}

	public String getPreserve_1() {
		return preserve_1;
	}

	public void setPreserve_1(String preserve_1) {
		this.preserve_1 = preserve_1;
	}

	public String getPreserve_2() {
		return preserve_2;
	}

	public void setPreserve_2(String preserve_2) {
		this.preserve_2 = preserve_2;
	}

	public void setFlag1(boolean flag1) {
		this.flag1 = flag1;
	}

	public void setFlag2(boolean flag2) {
		this.flag2 = flag2;
	}

	public void setFlag_1(boolean flag_1) {
		this.flag_1 = flag_1;
	}

	public void setFlag_2(boolean flag_2) {
		this.flag_2 = flag_2;
	}
} // ParamObject
