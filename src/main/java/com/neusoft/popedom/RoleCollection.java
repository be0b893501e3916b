/*
 * Typed wrapper over ObjectCollection for Role objects. Roles are added and read back by row index
 * with a cast, and one method scans the rows for a role by area code and role id.
 */
package com.neusoft.popedom;

import com.neusoft.common.ObjectCollection;

public class RoleCollection extends ObjectCollection
{
    /**
     * 添加Role对象本集合
     *
     * @param role 角色
     */
    public void addRole(Role role)
    {
        super.addElement(role);
    }

    /**
     * 从集合中取得对应第index行的Role对象
     *
     * @param index 第index行
     * @return 第index行的Role对象
     */
    public Role getRole(int index)
    {
        return (Role)super.getElement(index);
    }

	/**
	 * 比较 city_code和role_id相同
	 *
	 * @param city_code 地址码
	 * @param role_id 角色标识
	 */
    public Role getRole(String city_code,int role_id)
    {
        String TempCitycode;
        int TempRoleid;
        Role TempRole;

        for (int i = 0; i < super.getRowCount(); i++)
        {
            TempRole = getRole(i);
            TempRoleid = TempRole.getRole_id();
            TempCitycode = TempRole.getCity_code();
            // The first row matching both keys wins. A null city_code argument matches nothing,
            // while each stored role needs a non-null city_code because equals is called on it.
            if (TempRoleid == role_id && TempCitycode.equals(city_code))
            {
                return TempRole;
            }
        }
        return null;
    }
}
