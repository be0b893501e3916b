package com.neusoft.common;

/**
 *
 * 配置类属一览
 */

public class ParamClassCollection extends ObjectCollection
{

	/**
	 * 构造器
	 */
	public ParamClassCollection()
	{
	}

	/**
	 * 把配置类属添加到集合中
	 *
	 * @param paramClass 配置类属
	 */
	public void addParamClass(ParamClass paramClass)
	{
        addElement(paramClass);
        // Each entry is stored twice, by position and by id; a repeated id replaces the keyed
        // entry but adds another positional one.
        addElement(new Long(paramClass.getParam_id()), paramClass);
	}

	/**
	 * 例行方法，根据排序序号得到配置类属
	 *
	 * @param index 排序序号
	 *
	 * @return 配置类属
	 */
	public ParamClass getParamClass(int index)
	{
        return (ParamClass)(getElement(index));
    }

	/**
	 * 例行方法，根据配置类属ID得到配置类属
	 *
	 * @param key 配置类属ID
	 *
	 * @return 配置类属
	 */
	public ParamClass getParamClassById(int key)
	{
        // Keys are Long, so the int id must be boxed as Long to match entries added above.
        return (ParamClass)(getElement(new Long(key)));
    }
}
