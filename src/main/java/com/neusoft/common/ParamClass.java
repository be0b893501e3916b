/*
 * Serializable holder for one param_id row of bm_param_class_t, filled by ParamClassMaint and
 * added to a ParamClassCollection.
 */
package com.neusoft.common;

import java.io.Serializable;

/**
 *
 * 配置类属 (bs_param_class_t)
 */

public class ParamClass implements Serializable
{
	private int param_id;

	/**
	 * 构造器
	 */
	public ParamClass()
	{
	}

	public int getParam_id()
	{
		return param_id;
	}

	public void setParam_id(int param_id)
	{
		this.param_id = param_id;
	}
}
