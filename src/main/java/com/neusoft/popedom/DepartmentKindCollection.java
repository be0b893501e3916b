package com.neusoft.popedom;

import com.neusoft.common.ObjectCollection;

/**
 * <p>Description: This object is the Department(dealer kind) List</p>
 */

public class DepartmentKindCollection extends ObjectCollection
{

	/**
	 * add Department Kind
	 * @param departmentkind DepartmentKind Object need to be inserted
	 */
	public void addDepartmentKind(DepartmentKind departmentkind)
	{
		addElement(departmentkind);
	}

	/**
	 * Get DepartmentKind
	 * @param index DepartmentKind Array index
	 * @return DepartmentKind the object of DepartmentKind
	 */
	public DepartmentKind getDepartmentKind(int index)
	{
		return (DepartmentKind) getElement(index);
	}

	/**
	 * Get DepartmentKind by a Dealer Kind
	 * @param kind dealer kind as a decimal string
	 * @return DepartmentKind the object of DepartmentKind
	 */
	public DepartmentKind getDepartmentKind(String kind)
	{
		DepartmentKind tempdepartmentkind;
		int tempkind;
		for (int i = 0; i < getRowCount(); i++)
		{
			tempdepartmentkind = getDepartmentKind(i);
			tempkind = tempdepartmentkind.getKind();
			if (tempkind == Integer.parseInt(kind))
				return tempdepartmentkind;
		}
		return null;
	}
}
