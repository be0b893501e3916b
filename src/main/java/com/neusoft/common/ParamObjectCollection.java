package com.neusoft.common;

/**
 *
 * 参数对象一览
 */

public class ParamObjectCollection extends ObjectCollection
{
	// 数据来源的表名及过滤条件
	private String table_name;
	private String city_code;
	private int service_kind;
	private int apply_event;
	private int innet_method;

	/**
	 * 构造器
	 */
	public ParamObjectCollection()
	{
	}

	/**
	 * 把参数对象添加到集合中, 按整数编号 id 索引
	 *
	 * @param paramObject 参数对象
	 */
	public void addParamObject(ParamObject paramObject)
	{
        // Stored twice: once by position for getParamObject(index), and once under a Long key for
        // lookup by id.
        addElement(paramObject);
        addElement(new Long(paramObject.getId()), paramObject);
	}

	/**
	 * 把参数对象添加到集合中, 按字符串编号 ids 索引
	 *
	 * @param paramObject 参数对象
	 */
	public void addSParamObject(ParamObject paramObject)
	{
        addElement(paramObject);
        addElement(paramObject.getIds(), paramObject);
	}

	/**
	 * 例行方法，根据排序序号得到参数对象
	 *
	 * @param index 排序序号
	 *
	 * @return 参数对象
	 */
	public ParamObject getParamObject(int index)
	{
        return (ParamObject)(getElement(index));
    }

	/**
	 * 根据整数编号 id 得到参数名称, 没有时返回空串
	 *
	 * @param id 整数编号
	 *
	 * @return 参数名称
	 */
	public String getParamNameById(int id)
	{
        // The key must be a Long to match addParamObject. Objects added with addSParamObject sit
        // under their ids string, so this lookup gives "".
        ParamObject paramObject = (ParamObject)(getElement(new Long(id)));
        return paramObject == null ? "" : paramObject.getName();
    }

	public void setTable_name(String table_name)
	{
		this.table_name = table_name;
	}

	public void setCity_code(String city_code)
	{
		this.city_code = city_code;
	}

	public void setService_kind(int service_kind)
	{
		this.service_kind = service_kind;
	}

	public void setApply_event(int apply_event)
	{
		this.apply_event = apply_event;
	}

	public void setInnet_method(int innet_method)
	{
		this.innet_method = innet_method;
	}
}
