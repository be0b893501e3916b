/*
 * Typed wrapper over ObjectCollection that stores City objects and returns the first one that
 * matches a city code or a region code, found by a linear scan in insertion order.
 */
package com.neusoft.popedom;

import com.neusoft.common.ObjectCollection;

/**
 * 地区信息CITY集合类
 * 
 */
public class CityCollection extends ObjectCollection
{
	/**
	 * 添加一个城市对象
	 * @param city
	 */
	public void addCity(City city)
	{
			this.addElement(city);
	}

	/**
	 * 得到指定索引的城市对象
	 * @param index
	 */
	public City getCity(int index)
	{
		return (City)getElement(index);
	}
	/**
	 * 按照指定地区代码得到地区信息
	 * @param city_code
	 */
	public City getCity(String city_code)
	{
		for (int i = 0; i < this.getRowCount(); i++)
		{
			City city = getCity(i);
			String City_Code = city.getCity_code();
			// equals is called on the stored code, so a City whose city_code is null throws
			// NullPointerException; a null argument matches nothing, and the method returns null.
			if (City_Code.equals(city_code))
			{
				return city;
			}
		}
		return null;
	}
	/**
	  * 按照指定中心码得到城市
	  * @param region_code
	  */
	public City getCityByRegion(String region_code)
	{
		for (int i = 0; i < this.getRowCount();i++)
		{
			City city = getCity(i);
			String Region_code = city.getRegion_code();
			// Same rule as the lookup by city code: the first match wins, a null stored region
			// code throws, and null is returned when nothing matches.
			if(Region_code.equals(region_code))
			{
				return city;
			}
		}
		return null;
	}

}
