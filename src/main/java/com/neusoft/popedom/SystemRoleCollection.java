package com.neusoft.popedom;

import com.neusoft.common.ObjectCollection;

/**
 * Typed wrapper over ObjectCollection holding SystemRole objects.
 */
public class SystemRoleCollection extends ObjectCollection
{
    /**
     * 添加SystemRole对象本集合
     *
     * @param sysrole 角色
     */
    public void addSystemRole(SystemRole sysrole)
    {
        super.addElement(sysrole);
    }

    /**
     * 从集合中取得对应第index行的SystemRole对象
     *
     * @param index 第index行
     * @return 第index行的SystemRole对象
     */
    public SystemRole getSystemRole(int index)
    {
        return (SystemRole)super.getElement(index);
    }

	/**
	 * 比较 role_id相同
	 *
	 * @param system_id 角色
	 */
    public SystemRole getSysRoleBySystem_id(int system_id)
    {
        int sys_id;
        SystemRole sr;
        
        for (int i = 0; i < super.getRowCount(); i++)
        {
            sr = getSystemRole(i);
            sys_id = sr.getRole_id();
            if (sys_id == system_id)
            {
                return sr;
            }
	   }
	   return null;
    }
}
