package com.neusoft.popedom.ejb.auth;

import com.neusoft.popedom.CityMaint;
import com.neusoft.popedom.DepartmentMaint;
import com.neusoft.popedom.FunctionCollection;
import com.neusoft.popedom.MainMenuCollection;
import com.neusoft.popedom.Operator;
import com.neusoft.popedom.OperatorMaint;
import com.neusoft.popedom.SysRoleMaint;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * <p>Title: Authorization Server Bean</p>
 * <p>Description: Handle all the authorization requests.</p>
 */

public class PowerBean implements SessionBean {
    /**
     * Set by the container in setSessionContext; none of the business methods below read it.
     */
    SessionContext sessionContext;

    /**
     * All business methods delegate to static maintenance classes and keep no per-client state, so
     * any pooled instance can serve any call.
     */
    public PowerBean() {
    }

    /**
    *  Creates this EJB, does nothing.
    */
     public void ejbCreate() throws javax.ejb.CreateException {
     }
  /**
  *  Discards an instance of this EJB.
  */
     public void ejbRemove() {
     }
  /**
  *  Called when this session bean is activated; does nothing.
  */
     public void ejbActivate() {
     }
  /**
  *  Called when this session bean is passivated; does nothing.
  */
     public void ejbPassivate() {
     }
  /**
  *  Set the sessionContext field's value.
  */
     public void setSessionContext(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
     }

    /**
     * 获取操作员信息.
     * @param account 操作员帐号
     * @return Operator 操作员对象信息
     */
    public Operator getOperator(String account) {
        // Returns whatever OperatorMaint yields for the account, without further checks.
        return OperatorMaint.getOperator(account);
    }
    /**
     * 获取城市名称。
     * @param city_code 城市代码
     * @return String 城市名称
     */
    public String getCity_name (String city_code) {
        // Only the name string is returned; the city object from CityMaint is dereferenced here
        // and is not passed to the remote caller.
        return CityMaint.getCity(city_code).getCity_name();
    }
    /**
     * 获取营业部名称。
     * @param city_code 城市代码
     * @param department 营业部代码
     * @return String 营业部名称
     */
    public String getDepartment_name (String city_code, String department) {
        // The second argument is called dealer_code in the Power interface. The two are matched by
        // position, so the order must stay city code first.
        return DepartmentMaint.getDepartment(city_code, department).getDealer_name();
    }
    /**
     * 获取用户权限。
     * @param account 用户帐号
     * @param system_id 系统ID
     * @return FunctionCollection 权限集合。
     */
    public FunctionCollection getAccountFunction (String account,int system_id) {
        return OperatorMaint.getAccountFunction(account,system_id);
    }
    /**
     * 根据系统角色ID及城市代码得到一级菜单集合
     * @param sysRoleId 系统角色ID
     * @param cityCode 城市代码
     * @return MainMenuCollection 一级菜单集合
     */
    public MainMenuCollection getMainMenuBySysRole (int sysRoleId,String cityCode) {
        return SysRoleMaint.getMainMenuBySysRole(sysRoleId,cityCode);
    }
}
