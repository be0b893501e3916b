/*
 * Lists and changes which accounts of a city belong to one organization. getOrgAccount runs an
 * Oracle outer join from the person table to the membership table and loads the rows into an
 * OrgAccountInfoCollection. Each row carries the organization id, or 0 when the person is not in
 * the requested organization. updateOrgAccount takes that same collection with arrays of positions
 * in it. It builds delete and insert statements from the chosen entries and runs them as one batch
 * inside a single transaction. Read errors are only logged, while write errors are logged and
 * raised as SysException.
 */
package com.neusoft.popedom;

import com.neusoft.common.DBPool;
import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * <p>Description: 用户机构管理操作</p>
 */
public class OrgAccountInfoMaint {
  // 日志操作对象
  private final static SysLog sysLog = SysLog.getInstance(new Long(40L));
  // 类名
  private final static String className = OrgAccountInfoMaint.class.getName();

  /**
   * 通过机构标识取得机构中人员数据
   * 
   * @param city_code 城市编码
   * @param orgId 机构标识
   * @return OrgAccountInfoCollection 机构中人员结果集合(可能为空)
   */
  public static OrgAccountInfoCollection getOrgAccount(String city_code, int orgId) {
    // Created before the try so it is returned even when the query fails, possibly empty or partly
    // filled.
    OrgAccountInfoCollection orgAccountInfoColl = new OrgAccountInfoCollection();

    DBPool dbPool = null;
    Connection conn = null; // ORACLE连接
    PreparedStatement pstmt = null; // ORACLE预处理执行
    ResultSet rest = null; // 返回的结果集

    StringBuffer sql = new StringBuffer();
    // 用户表
    sql.append("select person.account account,");
    // 已经存在于此机构
    sql.append("decode(org.org_id, null, 0,org.org_id) check_option ,");
    // Like check_option, this maps a missing membership row (null org_id) to 0: a person in
    // organization 5 gives 5, a person without a row gives 0.
    sql.append("decode(org.org_id, null, 0,org.org_id) org_id , ");
    sql.append("person.city_code city_code ");
    sql.append("from bm_person_name_t person, bm_person_organization_t org ");
    sql.append("where ");
    // The (+) marks make the membership side optional, so every person of the city is returned;
    // because the org_id condition also carries (+), memberships in other organizations simply do
    // not match and show as 0 instead of dropping the person.
    sql.append("org.account(+)=person.account and person.city_code=? ");
    sql.append("and org.city_code(+) = person.city_code and org.org_id(+)=?");

    try {
      //    创建数据库的预处理执行语句，并赋值
      dbPool = DBPool.getInstance();
      conn = dbPool.getConn(40);
      pstmt = conn.prepareStatement(sql.toString());
      pstmt.setString(1, city_code);
      pstmt.setInt(2, orgId);
      rest = pstmt.executeQuery();
      // The open result set is handed to the collection, which must read it here before the
      // finally block closes it.
      orgAccountInfoColl.addOrgAccountInfo(rest);
    } catch (SQLException e) {
      // Only logged, so callers cannot tell a failed query from a city with no people.
      log(3, "getOrgAccount", "SQL执行错误: " + e.getMessage());
    } finally {
      try {
        if (rest != null)
          rest.close();
        if (pstmt != null)
          pstmt.close();
        // The result set and statement are closed before the connection goes back to the pool.
        dbPool.disConn(conn);
      } catch (SQLException e) {
        log(3, "getOrgAccount", "数据库断开失败: " + e.getMessage());
      }
    }
    return orgAccountInfoColl;
  } //getOrgAccount()

  /**
   * 对机构中人员进行添加或删除
   * 
   * @param city_code 城市编码
   * @param orgId 机构标识
   * @param addIndex 添加的人员索引数组
   * @param deleteIndex 删除的人员索引数组
   * @param infoCol 人员信息集合(从getOrgAccount()方法返回)
   * @exception SysException 数据库操作失败时抛出
   */
  public static void updateOrgAccount(String city_code, int orgId, int[] addIndex, int[] deleteIndex,
      OrgAccountInfoCollection infoCol) throws SysException {
    DBPool dbPool = null;
    Connection conn = null; // ORACLE连接
    Statement pstmt = null;

    ResultSet rest = null; // 返回的结果集
    boolean commitFlag = true;
    try {
      dbPool = DBPool.getInstance();
      conn = dbPool.getConn(40);
      commitFlag = conn.getAutoCommit();
      // With auto-commit off, all queued deletes and inserts are committed together or rolled back
      // together.
      conn.setAutoCommit(false);
      pstmt = conn.createStatement();

      //    创建数据库的预处理执行语句，并赋值
      OrgAccountInfo info = null;
      // Deletes are queued before inserts; each index is a position in infoCol as returned by
      // getOrgAccount, e.g. deleteIndex {0, 2} queues deletes for the accounts at positions 0 and
      // 2.
      for (int i = 0; i < deleteIndex.length; i++) {
        info = infoCol.getOrgAccountInfo(deleteIndex[i]);
        pstmt.addBatch(getDeleteSqlString(city_code, orgId, info));
      }
      for (int i = 0; i < addIndex.length; i++) {
        info = infoCol.getOrgAccountInfo(addIndex[i]);
        pstmt.addBatch(getInsertSqlString(city_code, orgId, info));
      }
      pstmt.executeBatch();
      // 提交
      conn.commit();
    } catch (SQLException e) {
      // 异常回滚
      log(3, "updateOrgAccount", "SQL执行错误: " + e.getMessage());
      try {
        // A failed rollback is ignored so the original SQL error is the one raised.
        conn.rollback();
      } catch (SQLException sqle) {
      }
      throw new SysException(e.getMessage());
      //    断开连接
    } finally {
      try {
        if (pstmt != null)
          pstmt.close();
        // Auto-commit is set back to true before the connection returns to the pool, whatever
        // value was read into commitFlag.
        conn.setAutoCommit(true);
        dbPool.disConn(conn);
      } catch (SQLException e) {
        log(3, "updateOrgAccount", "数据库断开失败: " + e.getMessage());
        throw new SysException(e.getMessage());
      }
    }

  } //updateOrgAccount()

  /**
   * 通过机构标识，取得SQL的insert语句
   * @param city_code 城市编码
   * @param orgId 机构标识
   * @param info 人员信息
   * @return SQL语句
   */
  private static String getInsertSqlString(String city_code, int orgId, OrgAccountInfo info) {
    StringBuffer sql = new StringBuffer();
    // No column list is given, so the values must follow the table's column order: account,
    // organization id, city code.
    sql.append("insert into bm_person_organization_t values(");
    sql.append("'" + escapeSql(info.getAccount())).append("',");
    sql.append(orgId).append(",");
    sql.append("'" + escapeSql(city_code)).append("'");
    sql.append(")");
    return sql.toString();
  }

  /**
   * 通过机构标识，取得SQL的delete语句
   * @param city_code 城市编码
   * @param orgId 机构标识
   * @param info 人员信息
   * @return SQL语句
   */
  private static String getDeleteSqlString(String city_code, int orgId, OrgAccountInfo info) {
    StringBuffer sql = new StringBuffer();
    sql.append("delete bm_person_organization_t where ");
    // Text values pass through escapeSql; orgId is appended as an unquoted number.
    sql.append("account='" + escapeSql(info.getAccount()) + "' and org_id=").append(orgId);
    sql.append(" and city_code='" + escapeSql(city_code) + "'");
    return sql.toString();
  }

  /**
   * 转义SQL字符串中的单引号
   * @param s 需要转义的字符串
   * @return 转义后的字符串(为空时原样返回)
   */
  private static String escapeSql(String s) {
    // Each single quote is doubled so it stays inside the SQL literal, e.g. O'Neil becomes
    // O''Neil; null stays null.
    return s == null ? null : s.replaceAll("'", "''");
  }

  /**
   * 打印日志
   * @param level 日志级别
   * @param function 方法名称
   * @param info 日志信息
   */
  private static void log(int level, String function, String info) {
    // Levels 1, 2 and 3 go to debug, info and error; any other level writes nothing.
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
