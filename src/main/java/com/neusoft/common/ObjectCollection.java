package com.neusoft.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 *
 * 对象集合
 */

public class ObjectCollection implements Serializable
{
	private Hashtable objects = null;
	/**
	 * Indexed elements and keyed elements live in separate stores; removing from one leaves the
	 * other unchanged.
	 */
	private ArrayList lists = new ArrayList();

	/**
	 * 构造器
	 */
	public ObjectCollection()
	{
	}

	/**
	 * 根据排序序号把对象添加到集合中
	 * 注意：此集合初始化时必须要按排序序号的由小到大的顺序添加元素
	 *       否则，取元素的顺序将与初始化时的顺序不一致
	 * @param element 对象
	 */
	public void addElement(Object element)
	{
		lists.add(element);
	}

	/**
	 * 根据排序序号把对象添加到集合中
	 * 注意：此集合初始化时必须要按排序序号的由小到大的顺序添加元素
	 *       否则，取元素的顺序将与初始化时的顺序不一致
	 * @param indx 排序序号
	 * @param element 对象
	 */
	public void addElement(int indx, Object element)
	{
		// Inserting shifts later elements up by one, so indexes are positions, not stable ids.
		lists.add(indx, element);
	}

	/**
	 * 根据对象的唯一标识name把对象添加到集合中
	 * @param key 对象的唯一标识
	 * @param element 对象
	 */
	public void addElement(Object key, Object element)
	{
		if (objects == null)
		{
			// The keyed table is created lazily, so keyed lookups and removals return null until
			// the first keyed add.
			objects = new Hashtable();
		}
		objects.put(key, element);
	}

	/**
	 * removeElement
	 * 根据排序序号删除集合内对象
	 * @param  indexs 排序序号
	 * @return Object
	 */
	public Object removeElement(int indexs)
	{
		return lists.remove(indexs);
	}

	/**
	 * 删除对象
	 * @param key 对象的name
	 * @return 被删除的对象
	 */
	public Object removeElement(Object key)
	{
		if (objects == null)
		{
			return null;
		}
		return objects.remove(key);
	}

	/**
	 * 例行方法，根据排序序号得得元素
	 * @param index 排序序号
	 * @return 元素
	 */
	public Object getElement(int index)
	{
		try
		{
			// An index out of range returns null instead of throwing; removeElement does not catch
			// it.
			return lists.get(index);
		}
		catch (IndexOutOfBoundsException e)
		{
		  return null;
		}
	}

	/**
	 * 例行方法，根据对象的唯一标识name得到元素
	 * @param key
	 * @return 元素
	 */
	public Object getElement(Object key)
	{
		if (objects == null)
		{
			return null;
		}
		return objects.get(key);
	}

	/**
	 * 资源集合的长度
	 * @return int 长度
	 */
	public int getRowCount()
	{
		return lists.size();
	}

	/**
	 * 测试用
	 * @param args 参数
	 */
	public static void main(String[] args)
	{
		ObjectCollection objectColl = new ObjectCollection();
		objectColl.addElement("ONE");
		objectColl.addElement("TWO");
		objectColl.addElement("THREE");
		objectColl.removeElement(1);
		System.out.println("行数: " + objectColl.getRowCount());
		System.out.println("2行数: " + objectColl.getElement(1));
	}
}
