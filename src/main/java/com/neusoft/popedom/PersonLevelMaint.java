/*
 * Maintains the bm_person_level_t table of level codes and names through static methods that each
 * take a connection from DBPool with getConn(40), run one prepared statement and hand the
 * connection back to the pool in a finally block. Insert, delete and update return the JDBC update
 * count, or -1 after logging an SQLException. The three readers map rows either into PersonLevel
 * objects or into ParamObject id/name pairs, and return null on an SQLException. Calls share only
 * the static logger and class name, so they can be made in any order.
 */
package com.neusoft.popedom;

import com.neusoft.common.DBPool;
import com.neusoft.common.ParamObject;
import com.neusoft.common.ParamObjectCollection;
import com.neusoft.common.SysLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 对员工级别(bm_person_level_t)表维护操作
 */
public class PersonLevelMaint {
  /**
   * Shared logger: every SQLException in this class is reported through it with the class name and
   * SysLog.BY_SERVER instead of being thrown to the caller.
   */
  private static final SysLog sysLog = SysLog.getInstance(new Long(40));
  private static final String className = PersonLevelMaint.class.getName();
  /**
   * 向bm_person_level_t表中添加一条记录
   * @param personLevel 员工级别
   * @return int -1 添加失败,1 添加成功
   */
  public static int insertPersonLevel(PersonLevel personLevel){
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    // No column list is given, so the two parameters bind to the table's columns in their declared
    // order, level_code first and level_name second.
    String SqlText = "insert bm_person_level_t values(?, ?) ";
    try{
      //*** 获取连接
      dbPool = DBPool.getInstance();
      conn=dbPool.getConn(40);
      pstmt=conn.prepareStatement(SqlText);
      //*** 传递参数
      pstmt.setString(1, personLevel.getLevel_code());
      pstmt.setString(2, personLevel.getLevel_name());
      //*** 执行DML语句, 返回更新记录行数
      return pstmt.executeUpdate();
    }catch(SQLException e){
      sysLog.error(className,"insertPersonLevel(PersonLevel personLevel)","server",e.getMessage(),SysLog.BY_SERVER);
      // An update count is never negative, so callers can tell failure from success by testing for
      // a result below zero.
      return -1;
    }finally{
      try{
        //*** 释放资源
        if (rest != null) {
          rest.close();
        }
        if (pstmt != null) {
          pstmt.close();
        }

        // The finally block runs on both the success and the error path, so the connection goes
        // back to the pool either way; a close failure is only logged and does not change the
        // value being returned.
        dbPool.disConn(conn);

      } catch (SQLException e) {
        sysLog.error(className,"insertPersonLevel(PersonLevel personLevel)","server",e.getMessage(),SysLog.BY_SERVER);
      }
    }
  }
  /**
   * 根据level_code在表中删除一条相应的员工级别记录
   * @param level_code 级别代码
   * @return int -1 删除失败,否则返回删除的记录行数
   */
  public static int deletePersonLevel(String level_code){
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    // A code that matches no row makes executeUpdate return 0, not -1, so deleting an unknown
    // level is not reported as an error.
    String SqlText = "delete from bm_person_level_t where level_code = ?  ";
    try{
      //*** 获取连接
      dbPool = DBPool.getInstance();
      conn=dbPool.getConn(40);
      pstmt=conn.prepareStatement(SqlText);
      //*** 传递参数
      pstmt.setString(1, level_code);
      //*** 执行DML语句, 返回更新记录行数
      return pstmt.executeUpdate();
    }catch(SQLException e){
      sysLog.error(className,"deletePersonLevel("+level_code+")","server",e.getMessage(),SysLog.BY_SERVER);
      return -1;
    }finally{
      try{
        //*** 释放资源
        if (rest != null) {
          rest.close();
        }
        if (pstmt != null) {
          pstmt.close();
        }

        dbPool.disConn(conn);

      } catch (SQLException e) {
        sysLog.error(className,"deletePersonLevel("+level_code+")","server",e.getMessage(),SysLog.BY_SERVER);
      }
    }
  }

  /**
   * 修改表中的一条相应的记录
   * @param personLevel 员工级别, 按level_code修改level_name
   * @return int -1 修改失败，否则返回修改的记录行数
   */
  public static int updatePersonLevel(PersonLevel personLevel){
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String SqlText = "update bm_person_level_t set level_name = ? where level_code = ?  ";
    try{
      //*** 获取连接
      dbPool = DBPool.getInstance();
      conn=dbPool.getConn(40);
      pstmt=conn.prepareStatement(SqlText);
      //*** 传递参数
      pstmt.setString(2, personLevel.getLevel_code());
      pstmt.setString(1, personLevel.getLevel_name());
      //*** 执行DML语句, 返回更新记录行数
      return pstmt.executeUpdate();
    }catch(SQLException e){
      sysLog.error(className,"updatePersonLevel(PersonLevel personLevel)","server",e.getMessage(),SysLog.BY_SERVER);
      return -1;
    }finally{
      try{
        //*** 释放资源
        if (rest != null) {
          rest.close();
        }
        if (pstmt != null) {
          pstmt.close();
        }

        dbPool.disConn(conn);

      } catch (SQLException e) {
        sysLog.error(className,"updatePersonLevel(PersonLevel personLevel)","server",e.getMessage(),SysLog.BY_SERVER);
      }
    }
  }

  /**
   * 根据level_code查询相应的记录
   * 当查询不到时俺返回null
   * @param level_code 级别代码
   * @return PersonLevel 查询到的员工级别, 出错时返回null
   */
  public static PersonLevel getPersonLevel(String level_code){
    // Stays null when no row matches, so a null result means either "not found" or "query failed".
    PersonLevel personLevel = null;
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select * from bm_person_level_t where level_code = ? ";
    try{
      dbPool = DBPool.getInstance();
      conn=dbPool.getConn(40);
      pstmt=conn.prepareStatement(sql);
      pstmt.setString(1, level_code);
      rest = pstmt.executeQuery();
      // If several rows share the code, each one replaces the previous object, so the last row
      // read is the one returned.
      while(rest.next()){
        personLevel = new PersonLevel();
        personLevel.setLevel_code(rest.getString("level_code"));
        personLevel.setLevel_name(rest.getString("level_name"));
      }
      return personLevel;
    }catch(SQLException e){
      sysLog.error(className,"getPersonLevel("+level_code+")","server",e.getMessage(),SysLog.BY_SERVER);
      return null;
    }finally{
      try{
        if (rest != null) {
          rest.close();
        }
        if (pstmt != null) {
          pstmt.close();
        }
        dbPool.disConn(conn);

      } catch (SQLException e) {
        sysLog.error(className,"getPersonLevel("+level_code+")","server",e.getMessage(),SysLog.BY_SERVER);
      }
    }
  }

  /**
   * 查询所有的员工级别记录
   * 记录存放在PersonLevelCollection中
   * @return PersonLevelCollection
   */
  public static PersonLevelCollection getPersonLevel(){
    // Created before the query, so an empty table gives an empty collection; null is returned only
    // when an SQLException occurs.
    PersonLevelCollection personLevelCollection = new PersonLevelCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String Sql = "select * from bm_person_level_t ";
    try{
      dbPool = DBPool.getInstance();
      conn=dbPool.getConn(40);
      pstmt=conn.prepareStatement(Sql);
      rest = pstmt.executeQuery();
      while(rest.next()){
        PersonLevel personLevel = new PersonLevel();
        personLevel.setLevel_code(rest.getString("level_code"));
        personLevel.setLevel_name(rest.getString("level_name"));
        personLevelCollection.addPersonLevel(personLevel);
      }
      return personLevelCollection;
    }catch(SQLException e){
      sysLog.error(className,"getPersonLevel()","server",e.getMessage(),SysLog.BY_SERVER);
      return null;
    }finally{
      try{
        if (rest != null) {
          rest.close();
        }
        if (pstmt != null) {
          pstmt.close();
        }
        dbPool.disConn(conn);

      } catch (SQLException e) {
        sysLog.error(className,"getPersonLevel()","server",e.getMessage(),SysLog.BY_SERVER);
      }
    }
  }

  /**
   * 查询所有的员工级别记录
   * 记录存放在ParamObjectCollection中
   * @return ParamObjectCollection
   */
  public static ParamObjectCollection getPersonLevelParam(){
    // Each row becomes a ParamObject with level_code as ids and level_name as name, giving
    // code/name pairs instead of PersonLevel objects.
    ParamObjectCollection paramObjectColl = new ParamObjectCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String Sql = "select * from bm_person_level_t ";
    try{
      dbPool = DBPool.getInstance();
      conn=dbPool.getConn(40);
      pstmt=conn.prepareStatement(Sql);
      rest = pstmt.executeQuery();
      while(rest.next()){
        ParamObject paramObject = new ParamObject();
        paramObject.setIds(rest.getString("level_code"));
        paramObject.setName(rest.getString("level_name"));
        paramObjectColl.addParamObject(paramObject);
      }
      return paramObjectColl;
    }catch(SQLException e){
      sysLog.error(className,"getPersonLevel()","server",e.getMessage(),SysLog.BY_SERVER);
      return null;
    }finally{
      try{
        if (rest != null) {
          rest.close();
        }
        if (pstmt != null) {
          pstmt.close();
        }
        dbPool.disConn(conn);

      } catch (SQLException e) {
        sysLog.error(className,"getPersonLevel()","server",e.getMessage(),SysLog.BY_SERVER);
      }
    }
  }


  /**
   * Manual check that loads all levels through getPersonLevelParam and prints the row index, code
   * and name for each row; it needs the pool to reach the database.
   */
  public static void main(String[] args){

    ParamObjectCollection plc = PersonLevelMaint.getPersonLevelParam();
    ParamObject paramObject = null;
    // Rows are read by zero-based index from 0 up to getRowCount() - 1.
    for(int i=0; i<plc.getRowCount(); i++){
      paramObject = plc.getParamObject(i);
      System.out.println(i);
      System.out.println("level_code:       "+paramObject.getIds());
      System.out.println("level_name:       "+paramObject.getName());
     }
  }

}
