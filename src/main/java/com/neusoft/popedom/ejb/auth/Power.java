package com.neusoft.popedom.ejb.auth;

import com.neusoft.popedom.FunctionCollection;
import com.neusoft.popedom.MainMenuCollection;
import com.neusoft.popedom.Operator;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * <p>Title: Power Server</p>
 * <p>Description: Runtime power Facade</p>
 */

public interface Power extends EJBObject {
    /**
     * 获取操作员信息。
     * @param account 帐号
     * @return Operator 操作员对象信息
     */
    public Operator getOperator (String account) throws RemoteException;
    /**
     * 获取城市名称。
     * @param city_code 城市代码
     * @return String 城市名称
     */
    public String getCity_name (String city_code) throws RemoteException;
    /**
     * 获取营业部名称。
     * @param city_code 城市代码
     * @param dealer_code 营业部代码
     * @return String 营业部名称
     */
    public String getDepartment_name (String city_code, String dealer_code) throws RemoteException;
    /**
     * 获取用户权限。
     * @param account 用户帐号
     * @param system_id 系统ID
     * @return FunctionCollection 权限集合。
     */
    public FunctionCollection getAccountFunction (String account,int system_id) throws RemoteException;
    /**
     * 根据系统角色ID及城市代码得到一级菜单集合
     * @param sysRoleId 系统角色ID
     * @param cityCode 城市代码
     * @return MainMenuCollection 一级菜单集合
     */
    public MainMenuCollection getMainMenuBySysRole (int sysRoleId,String cityCode) throws RemoteException ;
}
