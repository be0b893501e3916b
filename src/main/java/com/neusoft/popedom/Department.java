/*
 * Holds one department (dealer) row: city, kind, ids, name, remark, area, region and two separate
 * level values. setAttribute fills the fields from the current row of a ResultSet by column name,
 * and toString(int) renders some of them as indented XML-style tags.
 */
package com.neusoft.popedom;

import com.neusoft.common.SysMaint;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class Department
{
	private String city_code;
	private int dealer_kind;
	private String dealer_id;
	private String parent_dealer_id;
	private String dealer_name;
	private String remark;
	private String area_code;
	private int department_level;
	private String region_code;
	/**
	 * Filled only from a column named level, separately from department_level; the full
	 * constructor leaves it at 0.
	 */
	private int level;

	public int getDepartment_level()
	{
		return department_level;
	}

	public void setDepartment_level(int department_level)
	{
		this.department_level = department_level;
	}

	/**
	 * Reads only the row the cursor is on, so the caller must have advanced it first. Column names
	 * are lower-cased, so "DEALER_ID" matches "dealer_id"; unknown columns are ignored, and fields
	 * whose column is absent keep their earlier values.
	 */
	public void setAttribute(ResultSet resultSet) throws SQLException
	{
		ResultSetMetaData metaData = resultSet.getMetaData();
		for (int i = 1; i <= metaData.getColumnCount(); i++)
		{
			String columnName = metaData.getColumnName(i).toLowerCase();
			// Comparing interned strings with == works because intern returns one canonical
			// instance per content, so each test behaves like equals().
			if (columnName.intern() == "city_code".intern())
				this.setCity_code(resultSet.getString(i));
			else if (columnName.intern() == "dealer_kind".intern())
				this.setDealer_kind(resultSet.getInt(i));
			else if (columnName.intern() == "dealer_id".intern())
				this.setDealer_id(resultSet.getString(i));
			else if (columnName.intern() == "parent_dealer_id".intern())
				this.setParent_dealer_id(resultSet.getString(i));
			else if (columnName.intern() == "dealer_name".intern())
				this.setDealer_name(resultSet.getString(i));
			else if (columnName.intern() == "remark".intern())
				this.setRemark(resultSet.getString(i));
			else if (columnName.intern() == "area_code".intern())
				this.setArea_code(resultSet.getString(i));
			else if (columnName.intern() == "region_code".intern())
				this.setRegion_code(resultSet.getString(i));
			else if (columnName.intern() == "level".intern())
				this.setLevel(resultSet.getInt(i));
			else if (columnName.intern() == "department_level".intern())
				this.setDepartment_level(resultSet.getInt(i));
		}
	}

	public Department()
	{
	}

	/**
	 * parent_dealer_id is not among the arguments and stays null.
	 */
	public Department(String city_code, int dealer_kind, String dealer_id,
			String dealer_name, String remark, String area_code,
			String region_code, int department_level)
	{
		setCity_code(city_code);
		setDealer_kind(dealer_kind);
		setDealer_id(dealer_id);
		setDealer_name(dealer_name);
		setRemark(remark);
		setArea_code(area_code);		
		setRegion_code(region_code);
		setDepartment_level(department_level);
	}

	public int getDealer_kind()
	{
		return dealer_kind;
	}

	public void setDealer_kind(int dealer_kind)
	{
		this.dealer_kind = dealer_kind;
	}

	public String getDealer_id()
	{
		return dealer_id;
	}

	public void setDealer_id(String dealer_id)
	{
		this.dealer_id = dealer_id;
	}

	public String getParent_dealer_id()
	{
		return parent_dealer_id;
	}

	public void setParent_dealer_id(String parent_dealer_id)
	{
		this.parent_dealer_id = parent_dealer_id;
	}

	public String getCity_code()
	{
		return city_code;
	}

	public void setCity_code(String city_code)
	{
		this.city_code = city_code;
	}

	public String getDealer_name()
	{
		return dealer_name;
	}

	public void setDealer_name(String dealer_name)
	{
		this.dealer_name = dealer_name;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public String getArea_code()
	{
		return area_code;
	}

	public void setArea_code(String area_code)
	{
		this.area_code = area_code;
	}

	public String getRegion_code()
	{
		return region_code;
	}

	public void setRegion_code(String region_code)
	{
		this.region_code = region_code;
	}

	/**
	 * Turns null into an empty string so toString writes empty tags rather than "null".
	 */
	private String nvl(String value)
	{
		return value == null ? "" : value;
	}

	/**
	 * Each line is prefixed with the SysMaint.tabs(tabs) string; only six fields are written,
	 * leaving out remark, region code and both levels. A null dealer_id gives
	 * "<Dealer_id></Dealer_id>".
	 */
	public String toString(int tabs)
	{
		StringBuffer ret = new StringBuffer();
		String str_tab = SysMaint.tabs(tabs);
		ret.append(str_tab).append("<Dealer_id>").append(nvl(dealer_id)).append(
				"</Dealer_id>\n");
		ret.append(str_tab).append("<Dealer_name>").append(
				nvl(dealer_name)).append("</Dealer_name>\n");
		ret.append(str_tab).append("<Dealer_kind>").append(
				dealer_kind).append("</Dealer_kind>\n");
		ret.append(str_tab).append("<City_code>").append(nvl(city_code)).append(
				"</City_code>\n");
		ret.append(str_tab).append("<Parent_dealer_id>").append(
				nvl(parent_dealer_id)).append("</Parent_dealer_id>\n");
		ret.append(str_tab).append("<Area_code>").append(nvl(area_code)).append("</Area_code>\n");
		return ret.toString();
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}
}
