/*
 * Reads and maintains the organization records of a city. getOrgInfo selects every column of the
 * organization table for one city code and turns each row into an OrgInfo inside an
 * OrgInfoCollection. Insert, update and delete each call a stored procedure whose last two
 * parameters are outputs, a numeric return code and a message. A negative code is raised as
 * SysException carrying the procedure's message. Each method takes its own pooled connection and
 * releases it in finally, where close errors are only logged.
 */
package com.neusoft.popedom;

import com.neusoft.common.DBPool;
import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * <p>Title: 机构信息维护</p>
 * <p>Description: 权限中的机构信息维护</p>
 */
public class OrgInfoMaint {
  // 日志操作对象
  private final static SysLog sysLog = SysLog.getInstance(new Long(40L));
  // 类名
  private final static String className = OrgInfoMaint.class.getName();

  /**
   * 根据城市编码查询机构
   * 
   * @param city_code 城市编码
   * @return OrgInfoCollection 机构信息结果集合
   */
  public static OrgInfoCollection getOrgInfo(String city_code) {
    // Returned even when the query fails, since SQL errors are only logged, so an empty collection
    // may mean either no organizations or a failure.
    OrgInfoCollection orgInfoColl = new OrgInfoCollection();
    DBPool dbPool = null;
    Connection conn = null; // ORACLE连接
    PreparedStatement pstmt = null; // ORACLE预处理执行
    ResultSet rest = null; // 返回的结果集

    StringBuffer sql = new StringBuffer();
    // 机构信息
    sql.append("select * from bm_organization_t where city_code = ?");
    try {
      dbPool = DBPool.getInstance();
      conn = dbPool.getConn(40);
      pstmt = conn.prepareStatement(sql.toString());
      pstmt.setString(1, city_code);
      rest = pstmt.executeQuery();
      // Steps through the rows with next(), creating one OrgInfo per row.
      orgInfoColl.addOrgInfo(rest);
    } catch (SQLException e) {
      log(3, "getOrgInfo", "SQL执行错误: " + e.getMessage());
    } finally {
      try {
        if (rest != null)
          rest.close();
        if (pstmt != null)
          pstmt.close();
        dbPool.disConn(conn);
      } catch (SQLException e) {
        log(3, "getOrgInfo", "数据库断开失败: " + e.getMessage());
      }
    }

    return orgInfoColl;
  }

  /**
   * Creates an organization named orgName under parentId in the given city; only the return code
   * and message are read back from the procedure.
   */
  public static void insertOrgInfo(String cityCode, String orgName, int parentId)
      throws SysException {
    //CallableStatement接口扩展PreparedStatement,用来调用数据是存储过程
    DBPool dbPool = null;
    Connection conn = null; // ORACLE连接
    CallableStatement pstmt = null; // ORACLE预处理执行

    StringBuffer sql = new StringBuffer();
    // Positions 1 to 3 are inputs (city, name, parent id); 4 receives the return code and 5 the
    // message.
    sql.append("{call bm_organization_insert_p(?,?,?,?,?)}");
    try {
      dbPool = DBPool.getInstance();
      conn = dbPool.getConn(40);
      // 调用数据库存储过程
      pstmt = conn.prepareCall(sql.toString());
      pstmt.setString(1, cityCode);
      pstmt.setString(2, orgName);
      pstmt.setInt(3, parentId);
      //    输出参数
      pstmt.registerOutParameter(4, Types.NUMERIC);
      pstmt.registerOutParameter(5, Types.VARCHAR);
      // 执行语句
      pstmt.executeUpdate();
      // 判断返回值
      int retCode = pstmt.getInt(4);
      String message = pstmt.getString(5);
      // Any code below zero is a refusal, e.g. -1 raises SysException with the procedure's
      // message; 0 or above is success. This SysException is not an SQLException, so it skips the
      // catch and is not logged, though finally still releases the connection.
      if (retCode < 0) {
        throw new SysException(message);
      }
    } catch (SQLException e) {
      // Driver errors are logged and rethrown as SysException, like a refused insert.
      log(3, "insertOrgInfo", "SQL执行错误: " + e.getMessage());
      throw new SysException(e.getMessage());
    } finally {
      try {
        if (pstmt != null)
          pstmt.close();
        // Failures while closing are only logged, so a completed insert is not reported as failed.
        dbPool.disConn(conn);
      } catch (SQLException e) {
        log(3, "insertOrgInfo", "数据库断开失败: " + e.getMessage());
      }
    }
  }

  /**
   * Renames organization orgId in the given city through the update procedure.
   */
  public static void updateOrgInfo(String city_code, int orgId, String orgName)
      throws SysException {
    //CallableStatement接口扩展PreparedStatement,用来调用数据是存储过程
    DBPool dbPool = null;
    Connection conn = null; // ORACLE连接
    CallableStatement pstmt = null; // ORACLE预处理执行

    StringBuffer sql = new StringBuffer();
    sql.append("{call bm_organization_update_p(?,?,?,?,?)}");
    try {
      dbPool = DBPool.getInstance();
      conn = dbPool.getConn(40);
      // 调用数据库存储过程
      pstmt = conn.prepareCall(sql.toString());
      pstmt.setString(1, city_code);
      // The order differs from insert: here the id is parameter 2 and the new name parameter 3.
      pstmt.setInt(2, orgId);
      pstmt.setString(3, orgName);
      //    输出参数
      pstmt.registerOutParameter(4, Types.NUMERIC);
      pstmt.registerOutParameter(5, Types.VARCHAR);
      // 执行语句
      pstmt.executeUpdate();
      // 判断返回值
      int retCode = pstmt.getInt(4);
      String message = pstmt.getString(5);
      // A negative code raises the procedure's message as SysException; SQL errors below are
      // logged and raised as SysException too.
      if (retCode < 0) {
        throw new SysException(message);
      }
    } catch (SQLException e) {
      log(3, "updateOrgInfo", "SQL执行错误: " + e.getMessage());
      throw new SysException(e.getMessage());
    } finally {
      try {
        if (pstmt != null)
          pstmt.close();
        dbPool.disConn(conn);
      } catch (SQLException e) {
        log(3, "updateOrgInfo", "数据库断开失败: " + e.getMessage());
      }
    }
  }

  /**
   * Deletes organization orgId in the given city; the procedure has only four parameters, with the
   * code at 3 and the message at 4.
   */
  public static void deleteOrgInfo(String city_code, int orgId) throws SysException {
    //CallableStatement接口扩展PreparedStatement,用来调用数据是存储过程
    DBPool dbPool = null;
    Connection conn = null; // ORACLE连接
    CallableStatement pstmt = null; // ORACLE预处理执行

    StringBuffer sql = new StringBuffer();
    sql.append("{call bm_organization_delete_p(?,?,?,?)}");
    try {
      dbPool = DBPool.getInstance();
      conn = dbPool.getConn(40);
      // 调用数据库存储过程
      pstmt = conn.prepareCall(sql.toString());
      pstmt.setString(1, city_code);
      pstmt.setInt(2, orgId);
      //    输出参数
      pstmt.registerOutParameter(3, Types.NUMERIC);
      pstmt.registerOutParameter(4, Types.VARCHAR);
      // 执行语句
      pstmt.executeUpdate();
      // 判断返回值
      int retCode = pstmt.getInt(3);
      String message = pstmt.getString(4);
      // As with insert, a negative code is raised without being logged.
      if (retCode < 0) {
        throw new SysException(message);
      }
    } catch (SQLException e) {
      // As with insert and update, SQL errors are logged and raised as SysException.
      log(3, "deleteOrgInfo", "SQL执行错误: " + e.getMessage());
      throw new SysException(e.getMessage());
    } finally {
      try {
        if (pstmt != null)
          pstmt.close();
        dbPool.disConn(conn);
      } catch (SQLException e) {
        log(3, "deleteOrgInfo", "数据库断开失败: " + e.getMessage());
      }
    }

  }

  /**
   * 打印日志
   * @param level 日志级别
   * @param function 方法名称
   * @param info 日志信息
   */
  private static void log(int level, String function, String info) {
    // Levels 1, 2 and 3 go to debug, info and error; only level 3 is used in this class.
    if (level == 1) {
      sysLog.debug(className, function, "devuser", info, SysLog.BY_SERVER);
    } else if (level == 2) {
      sysLog.info(className, function, "server", info, SysLog.BY_SERVER);
    } else if (level == 3) {
      sysLog.error(className, function, "server", info, SysLog.BY_SERVER);
    }
  } //log()

  /**
   * 字符串空转化函数
   * @param s 需要转化的字符串
   * @return java.lang.String 返回处理后的字符串
   */
  private String nvl(String s) {
    if (s == null)
      s = "";
    return s;
  }

}
