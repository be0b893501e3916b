/*
 * Decides whether an employee account may manage a given city by calling the stored procedure
 * bm_check_city_power_p with the account and the city code, then reading a VARCHAR flag from its
 * third parameter. A flag of "1" grants the permission and "0" refuses it. Any other flag, or an
 * SQLException, is logged, and the method returns false because the result starts as false. The
 * connection comes from DBPool and is returned in the finally block.
 */
package com.neusoft.popedom;

import com.neusoft.common.DBPool;
import com.neusoft.common.PopedomInterface;
import com.neusoft.common.SysLog;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 判断某员工是否有管理此城市部门的权限
 */

public class PopedomInfImplements implements PopedomInterface {
  private static final SysLog sysLog = SysLog.getInstance(new Long(40));
  private static final String className = PopedomInterface.class.getName();

  /**
   * 判断某员工是否有管理此城市部门的权限
   * @param account 员工帐号
   * @param city_code 城市代码
   * @return 有权限返回true, 否则返回false
   */
  public boolean checkCityPower(String account, String city_code){
    DBPool dbPool = null;
    Connection conn = null;
    CallableStatement cstmt = null;
    ResultSet rest = null;
    boolean havepower = false;
    String SqlText = "{call bm_check_city_power_p (?, ?, ?)}";

    try{
      //*** 获取连接
      dbPool = DBPool.getInstance();
      conn=dbPool.getConn(40);
      cstmt=conn.prepareCall(SqlText);
      //*** 设定输入参数
      cstmt.setString(1,account);
      cstmt.setString(2,city_code);
      //*** 注册输出参数
      cstmt.registerOutParameter(3, java.sql.Types.VARCHAR);
      //*** 使用executeUpdate方法执行存储过程
      cstmt.executeUpdate();

      // The flag is read only after the call has run, because the output parameter registered
      // above is filled by the procedure.
      String flag = cstmt.getString(3);
      // Both sides are interned, so strings with equal contents are the same object and == matches
      // them; for example, a returned "1" interns to the same instance as the literal.
      if(flag.intern()=="1".intern()){
        havepower = true;
      }else if(flag.intern()=="0".intern()){
        havepower = false;
      }else{
        // The unexpected flag text is logged as the message so that it can be inspected, and
        // havepower keeps its initial false.
        sysLog.error(className,"checkCityPower("+account+","+city_code+")","server",flag,SysLog.BY_SERVER);
      }

    }catch(SQLException e){
      sysLog.error(className,"checkCityPower("+account+","+city_code+")","server",e.getMessage(),SysLog.BY_SERVER);
    }finally{
      try{
        //*** 释放资源
        if (rest != null) {
          rest.close();
        }
        if (cstmt != null) {
          cstmt.close();
        }

        dbPool.disConn(conn);

      }catch (SQLException e) {
        sysLog.error(className,"checkCityPower("+account+","+city_code+")","server",e.getMessage(),SysLog.BY_SERVER);
      }
    }
    return havepower;
  }

  public static void main(String[] args){
    PopedomInfImplements ob = new PopedomInfImplements();
    boolean flag = ob.checkCityPower("zongb", "23");
    System.out.println("flag:"+flag);
  }

}
