/*
 * Ordered list of Department objects, built one by one or from result-set rows, and read by
 * position or by city code plus dealer id.
 */
package com.neusoft.popedom;

import com.neusoft.common.ObjectCollection;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <p>Description:This Object is Department List </p>
 */

public class DepartmentCollection extends ObjectCollection
{
	public void addDepartment(Department department)
	{
		addElement(department);
	}

	/**
	 * Consumes the cursor: every remaining row becomes a Department, leaving the ResultSet
	 * exhausted.
	 */
	public void addDepartment(ResultSet resultSet) throws SQLException
	{
		while (resultSet.next())
		{
			Department department = new Department();
			department.setAttribute(resultSet);
			addDepartment(department);
		}
	}

	public Department getDepartment(int index)
	{
		return (Department) getElement(index);
	}

	/**
	 * Linear scan returning the first department whose city code and dealer id both equal the
	 * arguments, or null.
	 */
	public Department getDepartment(String city_code, String dealer_id)
	{
		Department department;
		for (int i = 0; i < getRowCount(); i++)
		{
			department = getDepartment(i);
			String City_Code = department.getCity_code();
			String Dealer_Id = department.getDealer_id();
			if (City_Code.equals(city_code) && Dealer_Id.equals(dealer_id))
				return department;
		}
		return null;
	}
}
