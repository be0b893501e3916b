/*
 * Reads and maintains rows of the bm_department_t table through pooled JDBC connections, mapping
 * each row either to a Department (the six base columns) or to a DepartmentTwo (those plus the
 * acceptance-site columns). Every method borrows a connection from the DBPool singleton and runs
 * one statement. In a finally block it closes the result set and statement, then hands the
 * connection back with disConn. Read methods log SQL failures through sysLog and return null
 * instead of throwing. Insert, update and delete call stored procedures whose last two out
 * parameters carry a numeric code and a message, and a negative code becomes a SysException.
 */
package com.neusoft.popedom;

import com.neusoft.common.DBPool;
import com.neusoft.common.DateUtil;
import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

public class DepartmentTwoMaint {

  /**
   * Logger shared by every read method; the write methods throw SysException instead of logging.
   */
  private static final SysLog sysLog = SysLog.getInstance(new Long(40));
  /**
   * Fully qualified class name, passed as the source of each log entry.
   */
  private static final String className = DepartmentTwoMaint.class.getName();

  public DepartmentTwoMaint() {
  }

  /**
   * Loads one department with its acceptance-site fields by city code and dealer id. Each loop
   * pass builds a new object and overwrites dt, so if several rows match, the last row returned
   * wins. With no match dt stays null, the same result as a failed query.
   */
  public static DepartmentTwo getDepartment(String city_code, String dealer_id) {
    DepartmentTwo dt = null;
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql =
        "select * from bm_department_t where city_code = ? and dealer_id = ?";

    try {
      dbPool = DBPool.getInstance();
      conn = dbPool.getConn(40);
      pstmt = conn.prepareStatement(sql);
      pstmt.setString(1, city_code);
      pstmt.setString(2, dealer_id);
      rest = pstmt.executeQuery();
      while (rest.next()) {
        dt = new DepartmentTwo();
        // getInt yields 0 when the column is SQL NULL, so a missing kind reads as 0.
        dt.setDealer_kind(rest.getInt("dealer_kind"));
        dt.setDealer_id(rest.getString("dealer_id"));
        dt.setParent_dealer_id(rest.getString("parent_dealer_id"));
        dt.setCity_code(rest.getString("city_code"));
        dt.setDealer_name(rest.getString("dealer_name"));
        dt.setRemark(rest.getString("remark"));
        dt.setAcptSiteAddr(rest.getString("AcptSiteAddr"));
        dt.setAcptSitePhone(rest.getString("AcptSitePhone"));
        dt.setAcptSiteRepName(rest.getString("AcptSiteRepName"));
        dt.setAcptSiteRepPhone(rest.getString("AcptSiteRepPhone"));
        dt.setAcptSiteRepMobPhone(rest.getString("AcptSiteRepMobPhone"));
        dt.setAcptSiteRepEmail(rest.getString("AcptSiteRepEmail"));
        dt.setAcptSiteRepFax(rest.getString("AcptSiteRepFax"));
        dt.
            setAcptSiteStat(rest.getString("AcptSiteStat"));
        // The status timestamp becomes a 14-digit string, year first down to seconds, following
        // the pattern yyyyMMddHHmmss.
        dt.
            setAcptSiteStatDate(DateUtil.sqlTimestampToString(rest.
            getTimestamp("AcptSiteStatDate"), "yyyyMMddHHmmss"));
        // As with dealer_kind, a NULL level is read as 0 by getInt.
        dt.setAcptSiteLvlID(rest.getInt("AcptSiteLvlID"));
      }
    }
    catch (SQLException e1) {
      sysLog.error(className,
                   "getDepartment(" + city_code + "," + dealer_id + ")",
                   "server", e1.getMessage(), SysLog.BY_SERVER);
      // Drops any partly filled object so a failure returns null rather than half a record.
      dt = null;
    }
    finally {
      //关闭资源
      try {
        // Result set and statement are closed before the connection goes back to the pool. Each is
        // null-checked because the try may fail before it is created.
        if (rest != null)
          rest.close();
        if (pstmt != null)
          pstmt.close();
        // Runs on both the success and the failure path, so the pooled connection is handed back
        // whether or not the query worked.
        dbPool.disConn(conn);
      }
      catch (SQLException ex) {
        sysLog.error(className,
                     "getDepartment(" + city_code + "," + dealer_id + ")",
                     "server", ex.getMessage(), SysLog.BY_SERVER);
      }
    }
    return dt;
  }
  //*************************
  //获得部门的上级部门信息
  //*************************
  public static Department getParentDepartment(String city_code, String dealer_id) {
    // Only the six base Department fields of the parent are filled; the acceptance-site columns
    // are not read here.
    Department d = null;
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    // The subquery finds the given department's parent_dealer_id and the outer query loads that
    // row. city_code is bound twice, so the parent is looked up only within the child's own city.
    // If no row matches, d stays null.
    String sql =
        "select * from bm_department_t where city_code = ? and dealer_id = (select parent_dealer_id from bm_department_t where city_code = ? and dealer_id = ?)";

    try {
      dbPool = DBPool.getInstance();

      conn = dbPool.getConn(40);
      pstmt = conn.prepareStatement(sql);
      pstmt.setString(1, city_code);
      pstmt.setString(2, city_code);
      pstmt.setString(3, dealer_id);

      rest = pstmt.executeQuery();

      while (rest.next()) {
        d = new Department();
        d.setDealer_kind(rest.getInt("dealer_kind"));
        d.setDealer_id(rest.getString("dealer_id"));
        d.setParent_dealer_id(rest.getString("parent_dealer_id"));
        d.setCity_code(rest.getString("city_code"));
        d.setDealer_name(rest.getString("dealer_name"));
        d.setRemark(rest.getString("remark"));

      }
    }
    catch (SQLException e1) {
      sysLog.error(className,
                   "getDepartment(" + city_code + "," + dealer_id + ")",
                   "server", e1.getMessage(), SysLog.BY_SERVER);
      // A failed query and a department without a matching parent both return null.
      d = null;
    }
    finally{
      //关闭资源
      try {
        if (rest != null)
          rest.close();
        if (pstmt != null)
          pstmt.close();
        dbPool.disConn(conn);
      }
      catch (SQLException ex) {
        sysLog.error(className,
                     "getDepartment(" + city_code + "," + dealer_id + ")",
                     "server", ex.getMessage(), SysLog.BY_SERVER);
      }
    }

    return d;
  }


  //*************************
  //3. 获得所有部门
  //*************************
  public static DepartmentCollection getDepartment() {
    // Created before the query so that an empty table yields an empty collection; it is set to
    // null only when SQL fails.
    DepartmentCollection departmentCollection = new DepartmentCollection();

    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;

    // No filter, so every department of every city is loaded, mapped to the base Department type.
    String Sql = "select * from bm_department_t";

    try {
      dbPool = DBPool.getInstance();

      conn = dbPool.getConn(40);
      pstmt = conn.prepareStatement(Sql);
      rest = pstmt.executeQuery();

      while (rest.next()) {
        Department d = new Department();
        d.setDealer_kind(rest.getInt("dealer_kind"));
        d.setDealer_id(rest.getString("dealer_id"));
        d.setParent_dealer_id(rest.getString("parent_dealer_id"));
        d.setCity_code(rest.getString("city_code"));
        d.setDealer_name(rest.getString("dealer_name"));
        d.setRemark(rest.getString("remark"));

        departmentCollection.addDepartment(d);
      }
    }
    catch (SQLException e1) {
      sysLog.error(className,
                   "getDepartment()", "server", e1.getMessage(), SysLog.BY_SERVER);
      departmentCollection = null;
    }
    finally {
      //关闭资源
      try {
        if (rest != null)
          rest.close();
        if (pstmt != null)
          pstmt.close();
        dbPool.disConn(conn);
      }
      catch (SQLException ex) {
        sysLog.error(className,
                     "getDepartment()","server", ex.getMessage(), SysLog.BY_SERVER);
      }

    }
    return departmentCollection;
  }

  //*************************
  //2. 按 城市代码 获得所有部门
  //*************************
  public static DepartmentTwoCollection getDepartment(String city_code) {
    // Same column mapping as the single-row lookup, but every department of the city is kept,
    // added in the order the result set returns them. An unknown city gives an empty collection,
    // and a SQL failure gives null.
    DepartmentTwoCollection departmentCollection = new DepartmentTwoCollection();

    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;

    String Sql = "select * from bm_department_t where city_code = ?";

    try {
      dbPool = DBPool.getInstance();

      conn = dbPool.getConn(40);
      pstmt = conn.prepareStatement(Sql);
      pstmt.setString(1, city_code);

      rest = pstmt.executeQuery();

      while (rest.next()) {
        DepartmentTwo d = new DepartmentTwo();
        d.setDealer_kind(rest.getInt("dealer_kind"));
        d.setDealer_id(rest.getString("dealer_id"));
        d.setParent_dealer_id(rest.getString("parent_dealer_id"));
        d.setCity_code(rest.getString("city_code"));
        d.setDealer_name(rest.getString("dealer_name"));
        d.setRemark(rest.getString("remark"));
        d.setAcptSiteAddr(rest.getString("AcptSiteAddr"));
        d.setAcptSitePhone(rest.getString("AcptSitePhone"));
        d.setAcptSiteRepName(rest.getString("AcptSiteRepName"));
        d.setAcptSiteRepPhone(rest.getString("AcptSiteRepPhone"));
        d.setAcptSiteRepMobPhone(rest.getString("AcptSiteRepMobPhone"));
        d.setAcptSiteRepEmail(rest.getString("AcptSiteRepEmail"));
        d.setAcptSiteRepFax(rest.getString("AcptSiteRepFax"));
        d.
            setAcptSiteStat(rest.getString("AcptSiteStat"));
        d.
            setAcptSiteStatDate(DateUtil.sqlTimestampToString(rest.
            getTimestamp("AcptSiteStatDate"), "yyyyMMddHHmmss"));
        d.setAcptSiteLvlID(rest.getInt("AcptSiteLvlID"));
        departmentCollection.addDepartment(d);
      }
    }
    catch (SQLException e1) {
      sysLog.error(className,
                   "getDepartment(" + city_code + ")", "server", e1.getMessage(), SysLog.BY_SERVER);
      departmentCollection = null;
    }
    finally {
      //关闭资源
      try {
        if (rest != null)
          rest.close();
        if (pstmt != null)
          pstmt.close();
        dbPool.disConn(conn);
      }
      catch (SQLException ex) {
        sysLog.error(className,
                     "getDepartment(" + city_code + ")","server", ex.getMessage(), SysLog.BY_SERVER);
      }
    }
    return departmentCollection;
  }

  //*************************
  //1. 按 城市代码 和 部门类型 获得 经销商 集团服务站
  //*************************
  public static DepartmentTwoCollection getDepartmentByDealerKind(String city_code, int dealer_kind) {
    // Like the city lookup with an extra kind filter. dealer_kind is bound with setInt, so it is
    // compared as a number.
    DepartmentTwoCollection departmentCollection = new DepartmentTwoCollection();

    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;

    String Sql = "select * from bm_department_t where city_code = ? and dealer_kind = ?";

    try {
      dbPool = DBPool.getInstance();

      conn = dbPool.getConn(40);
      pstmt = conn.prepareStatement(Sql);
      pstmt.setString(1, city_code);
      pstmt.setInt(2, dealer_kind);

      rest = pstmt.executeQuery();

      while (rest.next()) {
        DepartmentTwo d = new DepartmentTwo();
        d.setDealer_kind(rest.getInt("dealer_kind"));
        d.setDealer_id(rest.getString("dealer_id"));
        d.setParent_dealer_id(rest.getString("parent_dealer_id"));
        d.setCity_code(rest.getString("city_code"));
        d.setDealer_name(rest.getString("dealer_name"));
        d.setRemark(rest.getString("remark"));
        d.setAcptSiteAddr(rest.getString("AcptSiteAddr"));
        d.setAcptSitePhone(rest.getString("AcptSitePhone"));
        d.setAcptSiteRepName(rest.getString("AcptSiteRepName"));
        d.setAcptSiteRepPhone(rest.getString("AcptSiteRepPhone"));
        d.setAcptSiteRepMobPhone(rest.getString("AcptSiteRepMobPhone"));
        d.setAcptSiteRepEmail(rest.getString("AcptSiteRepEmail"));
        d.setAcptSiteRepFax(rest.getString("AcptSiteRepFax"));
        d.
            setAcptSiteStat(rest.getString("AcptSiteStat"));
        d.
            setAcptSiteStatDate(DateUtil.sqlTimestampToString(rest.
            getTimestamp("AcptSiteStatDate"), "yyyyMMddHHmmss"));
        d.setAcptSiteLvlID(rest.getInt("AcptSiteLvlID"));
        departmentCollection.addDepartment(d);
      }
    }
    catch (SQLException e1) {
      sysLog.error(className,
                   "getDepartment(" + city_code + ")", "server", e1.getMessage(), SysLog.BY_SERVER);
      // Callers get null here, while a query with no matches returns an empty collection.
      departmentCollection = null;
    }
    finally {
      //关闭资源
      try {
        if (rest != null)
          rest.close();
        if (pstmt != null)
          pstmt.close();
        dbPool.disConn(conn);
      }
      catch (SQLException ex) {
        sysLog.error(className,
                     "getDepartment(" + city_code + ")","server", ex.getMessage(), SysLog.BY_SERVER);
      }

    }
    return departmentCollection;
  }



  //*************************
  //4,分类综合查询部门
  //*************************
  public static DepartmentCollection getDepartment(
      String city_code,
      String dealer_id, int dealer_kind, String dealer_name, String parent_dealer_id) {
    // Builds one query from up to five optional conditions. Each kept condition is written as a
    // fragment ending in " and  ", and the fragments are joined after "where".
    DepartmentCollection departmentCollection = new DepartmentCollection();

    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;

    String Sql = "select * from bm_department_t where";
    ArrayList params = new ArrayList();

    //---------------------------------------------拼SQL
    if (city_code.equals("all")) {
      city_code = "";
    }
    else {
      // The value goes into params in the same order its ? fragment is appended later. This keeps
      // the positional binding loop aligned with the placeholders.
      params.add(city_code);
      city_code = " city_code = ? and  ";

    }

    // A null or empty dealer id means no dealer condition.
    if ( (dealer_id == null) || (dealer_id.equals(""))) {
      dealer_id = "";
    }
    else {
      params.add(dealer_id);
      dealer_id = " dealer_id = ? and  ";

    }

    String kind;
    // Zero means any kind. Any other value is put into the SQL text as a number instead of a
    // placeholder, so it takes no slot in params and the string-only binding loop never sees it.
    if (dealer_kind == 0) {
      kind = "";
    }
    else {
      kind = " dealer_kind = " + String.valueOf(dealer_kind) + " and  ";

    }

    // A null or empty name means no name condition; a given name must match exactly, because the
    // comparison is = rather than a pattern.
    if ( (dealer_name == null) || (dealer_name.equals(""))) {
      dealer_name = "";
    }
    else {
      params.add(dealer_name);
      dealer_name = " dealer_name = ? and  ";

    }

    // parent_dealer_id must be non-null; "all" drops the parent condition.
    if (parent_dealer_id.equals("all")) {
      parent_dealer_id = "";
    }
    else {
      params.add(parent_dealer_id);
      parent_dealer_id = " parent_dealer_id = ? and  ";

    }
    //---------------------------------------------拼SQL


    Sql = Sql + city_code + dealer_id + kind + dealer_name +
        parent_dealer_id;

    //去掉末尾的 " and  "，无条件时去掉 " where"
    Sql = Sql.substring(0, Sql.length() - 1 - 5
    );

    // The trim removes exactly six characters, the length of the trailing " and  ". Example: city
    // "0101", kind 2, dealer id and name empty, parent "all" gives "...where city_code = ? and
    // dealer_kind = 2 and  ", trimmed to "...where city_code = ? and   dealer_kind = 2" with
    // params ["0101"]. With no conditions the last six characters are " where", so the whole table
    // is selected.
    try {
      dbPool = DBPool.getInstance();

      conn = dbPool.getConn(40);
      pstmt = conn.prepareStatement(Sql);
      // Every bound value is a string. JDBC parameter indexes start at 1, hence i + 1.
      for (int i = 0; i < params.size(); i++) {
        pstmt.setString(i + 1, (String) params.get(i));
      }
      rest = pstmt.executeQuery();

      while (rest.next()) {
        Department d = new Department();
        d.setDealer_kind(rest.getInt("dealer_kind"));
        d.setDealer_id(rest.getString("dealer_id"));
        d.setParent_dealer_id(rest.getString("parent_dealer_id"));
        d.setCity_code(rest.getString("city_code"));
        d.setDealer_name(rest.getString("dealer_name"));
        d.setRemark(rest.getString("remark"));

        departmentCollection.addDepartment(d);
      }
    }
    catch (SQLException e1) {
      sysLog.error(className,
                   "getDepartment(" + city_code + "," + dealer_id + "," +
                   String.valueOf(dealer_kind) + "," + dealer_name + ")",
                   "server", e1.getMessage(), SysLog.BY_SERVER);
      departmentCollection = null;
    }
    finally {
      //关闭资源
      try {
        if (rest != null)
          rest.close();
        if (pstmt != null)
          pstmt.close();
        dbPool.disConn(conn);
      }
      catch (SQLException ex) {
        sysLog.error(className,
                     "getDepartment(" + city_code + "," + dealer_id + "," +
                     String.valueOf(dealer_kind) + "," + dealer_name + ")",
                     "server", ex.getMessage(), SysLog.BY_SERVER);
      }

    }
    return departmentCollection;
  }

  //*************************
  //18.增加部门
  //*************************
  public static void insertDepartment(DepartmentTwo d) throws
      SysException {

    // Inserts through a stored procedure: slots 1 to 11 take values from d and slots 12 and 13 are
    // outputs. dealer_id, dealer_kind, parent_dealer_id and the acceptance-site date and level are
    // not passed.
    DBPool dbPool = null;
    Connection conn = null;
    CallableStatement pstmt = null;
    ResultSet rest = null;

    //Total 13 Param
    String SqlText =
        "{call bm_department_insert_two_proc (?, ?, ?, ?, ?, ?, ?,?,?,?,?,?,?) }";

    int code = 0;
    String prompt = null;

    try {
      dbPool = DBPool.getInstance();
      conn = dbPool.getConn(40);
      pstmt = conn.prepareCall(SqlText);
      pstmt.setString(1, d.getCity_code());
      pstmt.setString(2, d.getDealer_name());
      pstmt.setString(3, d.getRemark());
      pstmt.setString(4, d.getAcptSiteAddr());
      pstmt.setString(5, d.getAcptSitePhone());
      pstmt.setString(6, d.getAcptSiteRepName());
      pstmt.setString(7, d.getAcptSiteRepPhone());
      pstmt.setString(8, d.getAcptSiteRepMobPhone());
      pstmt.setString(9, d.getAcptSiteRepEmail());
      pstmt.setString(10, d.getAcptSiteRepFax());
      pstmt.setString(11, d.getAcptSiteStat());

      // Both outputs must be registered before the call runs; they receive a numeric result code
      // and a message text.
      pstmt.registerOutParameter(12, Types.NUMERIC);
      pstmt.registerOutParameter(13, Types.VARCHAR);

      pstmt.executeUpdate();

      code = pstmt.getInt(12);
      prompt = pstmt.getString(13);
      // A negative code is raised as a SysException carrying the procedure's message. Because it
      // is not a SQLException, the catch below does not handle it, and it leaves the method after
      // finally runs.
      if (code < 0) {
        throw new SysException(prompt);
      }
    }
    catch (SQLException e1) {
      // The driver error is rewrapped using only its message text.
      throw new SysException(e1.getMessage());
    }
    finally {
      //关闭资源
      try {
        if (rest != null)
          rest.close();
        if (pstmt != null)
          pstmt.close();
        // If closing throws, the SysException raised in that catch replaces any exception already
        // leaving the try.
        dbPool.disConn(conn);
      }
      catch (SQLException ex) {
        throw new SysException(ex.getMessage());
      }
    }
  }

  //*************************
  //19.更新部门
  //*************************
  public static void updateDepartment(DepartmentTwo d) throws SysException {
    // Updates the department identified by city code and dealer id. Unlike insert, slot 3 carries
    // dealer_id where insert sends remark, so remark is not sent here.
    DBPool dbPool = null;
    Connection conn = null;
    CallableStatement pstmt = null;
    ResultSet rest = null;

    //Total 13 Param
    String SqlText =
        "{call bm_department_update_two_proc (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}";

    int code;
    String prompt;

    try {
      dbPool = DBPool.getInstance();
      conn = dbPool.getConn(40);
      pstmt = conn.prepareCall(SqlText);
      pstmt.setString(1, d.getCity_code());
      pstmt.setString(2, d.getDealer_name());
      pstmt.setString(3, d.getDealer_id());
      pstmt.setString(4, d.getAcptSiteAddr());
      pstmt.setString(5, d.getAcptSitePhone());
      pstmt.setString(6, d.getAcptSiteRepName());
      pstmt.setString(7, d.getAcptSiteRepPhone());
      pstmt.setString(8, d.getAcptSiteRepMobPhone());
      pstmt.setString(9, d.getAcptSiteRepEmail());
      pstmt.setString(10, d.getAcptSiteRepFax());
      pstmt.setString(11, d.getAcptSiteStat());

      pstmt.registerOutParameter(12, Types.NUMERIC);
      pstmt.registerOutParameter(13, Types.VARCHAR);
      // These prints and the code print below go to standard output, not to sysLog.
      System.out.println("dealer_id:"+d.getDealer_id());
      System.out.println("city_code:"+d.getCity_code());
      pstmt.executeUpdate();

      code = pstmt.getInt(12);
      prompt = pstmt.getString(13);
      System.out.println("code:"+code);
      // Same rule as insert: a negative code means the procedure refused, and its message becomes
      // the exception text.
      if (code < 0) {
        throw new SysException(prompt);
      }
    }
    catch (SQLException e1) {
      throw new SysException(e1.getMessage());
    }
    finally {
      //关闭资源
      try {
        if (rest != null)
          rest.close();
        if (pstmt != null)
          pstmt.close();
        dbPool.disConn(conn);
      }
      catch (SQLException ex) {
        throw new SysException(ex.getMessage());
      }
    }
  }


  //*************************
  //20.删除部门
  //*************************
  public static void deleteDepartment(String city_code, String dealer_id) throws
      SysException {
    // Deletes by city code and dealer id. With only two inputs, the code and message outputs sit
    // at slots 3 and 4 rather than 12 and 13.
    DBPool dbPool = null;
    Connection conn = null;
    CallableStatement pstmt = null;
    ResultSet rest = null;

    String SqlText = "{call bm_department_delete_two_proc (? ,? ,? ,?)}";

    int code;
    String prompt;

    try {
      dbPool = DBPool.getInstance();
      conn = dbPool.getConn(40);
      pstmt = conn.prepareCall(SqlText);
      pstmt.setString(1, city_code);
      pstmt.setString(2, dealer_id);

      pstmt.registerOutParameter(3, Types.NUMERIC);
      pstmt.registerOutParameter(4, Types.VARCHAR);

      pstmt.executeUpdate();

      code = pstmt.getInt(3);
      prompt = pstmt.getString(4);
      // A negative code is turned into a SysException with the procedure's message; other codes
      // return normally.
      if (code < 0) {
        throw new SysException(prompt);
      }
    }
    catch (SQLException e1) {
      throw new SysException(e1.getMessage());
    }
    finally {
      //关闭资源
      try {
        if (rest != null)
          rest.close();
        if (pstmt != null)
          pstmt.close();
        dbPool.disConn(conn);
      }
      catch (SQLException ex) {
        throw new SysException(ex.getMessage());
      }
    }
  }

  /**
   * Lists the dealer id of every department in one city code, reading the collection by index from
   * 0 to getRowCount minus one.
   */
  public static void main(String[] args) {
    DepartmentTwoCollection dc = DepartmentTwoMaint.getDepartment("00001101");

    for(int i=0;i<dc.getRowCount();i++){
      System.out.println(dc.getDepartment(i).getDealer_id());
    }

  }

}
