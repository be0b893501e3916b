/*
 * Reads service rows from bm_function_t, either one at a time, by role through bm_rolepower_t, or
 * by system, and writes them through three stored procedures. Every database method borrows a
 * connection from the shared DBPool and, in its finally block, closes the result set and statement
 * and then returns the connection. The readers turn each row into a FunctionInfo through
 * setAttribute and log SQL errors instead of throwing them. The writers bind Properties values by
 * fixed position, read a result code and message from the last two out parameters, and raise
 * SysException on a negative code or an SQL error. setIfChild then marks which rows of an ordered
 * list have child rows.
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
import java.util.Properties;

/**
  * 服务信息维护类。
  */
public class FunctionMaint {

    /**
     * Logger and class name used by every read method's error path; each entry pairs the class
     * name with the call text, such as getFunctionInfo(303), and the driver's message.
     */
    private static final SysLog sysLog = SysLog.getInstance( new Long( 40 ) );
    private static final String className = FunctionMaint.class.getName();
/**
 * 根据服务ID获得服务信息
 * @param function_id 服务ID
 */
    public static FunctionInfo getFunctionInfo( int function_id) {
        // Stays null when no row matches, so callers get null both for an unknown id and after an
        // SQL error.
        FunctionInfo fi = null;
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        String sql = "select * from bm_function_t where function_id = ?";
        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn( 40 );
            pstmt = conn.prepareStatement( sql );
            pstmt.setInt( 1, function_id );
            rest = pstmt.executeQuery();
            // If several rows matched, each replaces the previous one and only the last row's
            // FunctionInfo is returned.
            while ( rest.next() ) {
                fi = new FunctionInfo();
                fi.setAttribute(rest);
            }
            return fi;
        }
        catch (SQLException e) {
            sysLog.error( className, "getFunctionInfo(" + String.valueOf(function_id)
                          + ")", "server", e.getMessage(), SysLog.BY_SERVER );
            return null;
        }
        finally {
            try {
                if (rest != null) {
                    rest.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                // The connection goes back to the pool on every exit path, including after a
                // failed query.
                dbPool.disConn( conn );
            }
            catch (SQLException ex) {
                sysLog.error( className, "getFunctionInfo(" + String.valueOf(function_id)
                              + ")", "server", ex.getMessage(), SysLog.BY_SERVER );
            }
        }
    }


    /**
     * 根据角色ID，获得角色所对应的所有的服务信息
     * @param role_id 角色ID
     * @return FunctionCollection 返回角色服务关联对象
     */
    public static FunctionCollection getFunctionCollection( int  role_id ) {
        // Created before the query, so a role with no granted services yields an empty collection
        // rather than null; null comes back only on SQLException.
        FunctionCollection fc = new FunctionCollection();
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        // Only services granted to the role in bm_rolepower_t are returned, sorted by the service
        // table's order_sequence.
        String sql = "select * from bm_function_t a,bm_rolepower_t b where b.function_id = a.function_id and b.role_id = ?  order by a.order_sequence";
        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn( 40);
            pstmt = conn.prepareStatement( sql );
            pstmt.setInt( 1, role_id );
            rest = pstmt.executeQuery();
            while ( rest.next() ) {
                FunctionInfo fi = new FunctionInfo();
                fi.setAttribute(rest);
                fc.addFunctionInfo( fi );
            }
            return fc;
        }
        catch (SQLException e) {
            sysLog.error(className,"getFunctionCollection(" + String.valueOf(role_id)
                         + ")", "server", e.getMessage(), SysLog.BY_SERVER );
            return null;
        }
        finally {
            try {
                if (rest != null) {
                    rest.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                dbPool.disConn( conn );
            }
            catch (SQLException ex) {
                sysLog.error( className, "getFunctionCollection(" + String.valueOf(role_id)
                              + ")", "server", ex.getMessage(), SysLog.BY_SERVER );
            }
        }
    }

    /**
     * 根据系统ID获取相应的服务
     * @param system_id int
     * @return FunctionCollection
     */
    public static FunctionCollection getFunctionCollectionBySystem( int system_id ) {
        FunctionCollection fc = new FunctionCollection();
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        String sql = "select * from bm_function_t where system_id = ? order by order_sequence";
        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn( 40);
            pstmt = conn.prepareStatement( sql );
            pstmt.setInt( 1, system_id );
            rest = pstmt.executeQuery();
            while ( rest.next() ) {
                FunctionInfo fi = new FunctionInfo();
                fi.setAttribute( rest );
                fc.addFunctionInfo( fi );
            }
            return fc;
        }
        catch (SQLException e) {
            // Unlike getFunctionCollection, an SQL error here is only logged. Control then falls
            // through to the final return, so the caller gets fc holding whatever rows were added
            // before the failure, possibly none.
            sysLog.error( className, "getFunctionCollectionBySystem(" + String.valueOf(system_id)
                          + ")", "server", e.getMessage(), SysLog.BY_SERVER );
        }
        finally {
            try {
                if (rest != null) {
                    rest.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                dbPool.disConn( conn );
            }
            catch (SQLException ex) {
                sysLog.error( className, "getFunctionCollectionBySystem(" + String.valueOf(system_id)
                              + ")", "server", ex.getMessage(), SysLog.BY_SERVER );
            }
        }
        return fc;
    }


    /**
     * 增加服务信息
     * @param params Properties
     * @throws SysException
     */
    public static void insertFunctionInfo( Properties params ) throws
        SysException {
        DBPool dbPool = null;
        Connection conn = null;
        CallableStatement pstmt = null;
        ResultSet rest = null;
        // The call text has sixteen placeholders: fourteen inputs, then the result code at
        // position 15 and the message at position 16.
        StringBuffer sqlTextBuff = new StringBuffer();
        String sqlText = "";
        sqlTextBuff.append( "{call BM_DEAL_FUNCTION_INSERT_PROC (" );
        sqlTextBuff.append( " ?, ?, ?, ?, ?, ?, ?, ?," );
        sqlTextBuff.append(" ?, ?, ?, ?, ?, ");
        sqlTextBuff.append(" ?, ?, ?  ");
        sqlTextBuff.append( ")}" );
        sqlText = String.valueOf( sqlTextBuff );
        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn( 40);
            pstmt = conn.prepareCall( sqlText );
            // Each numeric property goes through Integer.parseInt, so a missing or non-numeric
            // value throws NumberFormatException before the procedure runs; only SQLException is
            // caught below.
            pstmt.setInt(1,Integer.parseInt(params.getProperty("Admin_role_id")));
            pstmt.setString(2,params.getProperty("City_code"));
            pstmt.setInt(3,Integer.parseInt(params.getProperty("System_id")));
            pstmt.setString(4,params.getProperty("New_Function_string"));
            pstmt.setString(5,params.getProperty("Function_string"));
            pstmt.setInt(6,Integer.parseInt(params.getProperty("NewLayer")));
            pstmt.setInt(7,Integer.parseInt(params.getProperty("Parent_layer")));
            pstmt.setInt(8,Integer.parseInt(params.getProperty("Function_sign")));
            pstmt.setString(9,params.getProperty("Function_name"));
            pstmt.setInt(10,Integer.parseInt(params.getProperty("Open_method")));
            pstmt.setString(11,params.getProperty("Page_link"));
            pstmt.setInt(12,Integer.parseInt(params.getProperty("If_inuse")));
            pstmt.setInt(13,Integer.parseInt(params.getProperty("If_log")));
            pstmt.setString(14,params.getProperty("Remark"));
            // The SQL type of the result-code out parameter depends on the pool's database type:
            // INTEGER when getDbType returns 1 and NUMERIC otherwise. getInt reads it the same way
            // in both cases.
            if ( dbPool.getDbType() == 1) {
                pstmt.registerOutParameter( 15,Types.INTEGER );
            }
            else {
                pstmt.registerOutParameter( 15,Types.NUMERIC );
            }
            pstmt.registerOutParameter( 16,Types.VARCHAR );
            pstmt.executeUpdate();
            int code = pstmt.getInt( 15 );
            String msg = pstmt.getString( 16 );
            // A negative code means the procedure rejected the change, and its message becomes the
            // SysException text; a code of zero or above counts as success.
            if ( code < 0 ) {
                throw new SysException( msg );
            }
        }
        catch (SQLException e) {
            // Driver errors are rethrown as SysException carrying the driver's message, so callers
            // see the same exception type as for a rejected change.
            throw new SysException( e.getMessage() );
        }
        finally {
            try {
                if (rest != null) {
                    rest.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                dbPool.disConn( conn );
            }
            catch (SQLException ex) {
                // Close failures also surface as SysException here, whereas the read methods only
                // log them.
                throw new SysException( ex.getMessage() );
            }
        }
    }
    /**
       * 更新服务信息
       * @param params Properties
       * @throws SysException
       */
      public static void updateFunctionInfo( Properties params ) throws  SysException {
          DBPool dbPool = null;
          Connection conn = null;
          CallableStatement pstmt = null;
          ResultSet rest = null;
          // Ten placeholders: eight inputs, then the result code at position 9 and the message at
          // position 10.
          StringBuffer sqlTextBuff = new StringBuffer();
          String sqlText = "";
          sqlTextBuff.append( "{call BM_DEAL_FUNCTION_UPDATE_PROC (" );
          sqlTextBuff.append( " ?, ?, ?, ?, ?, " );
          sqlTextBuff.append(" ?, ?, ?, ?, ?  ");
          sqlTextBuff.append(")}");
          sqlText = String.valueOf( sqlTextBuff );
          try {
              dbPool = DBPool.getInstance();
              conn = dbPool.getConn( 40);
              pstmt = conn.prepareCall(sqlText);
              // The method uses the same property keys as insertFunctionInfo, but no role, city,
              // layer, parent layer or remark values are sent.
              pstmt.setInt(1,Integer.parseInt(params.getProperty("System_id")));
               pstmt.setString(2,params.getProperty("Function_string"));
               pstmt.setInt(3,Integer.parseInt(params.getProperty("Function_sign")));
               pstmt.setString(4,params.getProperty("Function_name"));
               pstmt.setInt(5,Integer.parseInt(params.getProperty("Open_method")));
               pstmt.setString(6,params.getProperty("Page_link"));
               pstmt.setInt(7,Integer.parseInt(params.getProperty("If_inuse")));
               pstmt.setInt(8,Integer.parseInt(params.getProperty("If_log")));
              // The out parameter types follow the same database-type rule as in
              // insertFunctionInfo.
              if ( dbPool.getDbType() == 1) {
                  pstmt.registerOutParameter( 9,Types.INTEGER );
              }
              else {
                  pstmt.registerOutParameter( 9,Types.NUMERIC );
              }
              pstmt.registerOutParameter( 10,Types.VARCHAR );
              pstmt.executeUpdate();
              int code = pstmt.getInt( 9);
              String msg = pstmt.getString( 10);
              if ( code < 0 ) {
                  throw new SysException( msg );
              }
          }
          catch (SQLException e) {
              throw new SysException( e.getMessage() );
          }
          finally {
              try {
                  if (rest != null) {
                      rest.close();
                  }
                  if (pstmt != null) {
                      pstmt.close();
                  }
                  dbPool.disConn( conn );
              }
              catch (SQLException ex) {
                  throw new SysException( ex.getMessage() );
              }
          }
      }

       /**
        * 删除服务
        * @param params Properties
        * @throws SysException
        */
       public static void deleteFunctionInfo( Properties params ) throws
           SysException {
           DBPool dbPool = null;
           Connection conn = null;
           CallableStatement pstmt = null;
           ResultSet rest = null;
           StringBuffer sqlTextBuff = new StringBuffer();
           String sqlText = "";
           sqlTextBuff.append( "{call BM_DEAL_FUNCTION_DELETE_PROC (" );
           // Five placeholders: System_id, Function_string and Function_sign as inputs, then the
           // result code at position 4 and the message at position 5.
           sqlTextBuff.append(" ?, ?, ?, ?, ?  ");
           sqlTextBuff.append( ")}" );
           sqlText = String.valueOf( sqlTextBuff );
           try {
               dbPool = DBPool.getInstance();
               conn = dbPool.getConn( 40);
               pstmt = conn.prepareCall(sqlText);
               pstmt.setInt(1,Integer.parseInt(params.getProperty("System_id")));
                pstmt.setString(2,params.getProperty("Function_string"));
                pstmt.setInt(3,Integer.parseInt(params.getProperty("Function_sign")));
               if ( dbPool.getDbType() == 1) {
                   pstmt.registerOutParameter( 4,Types.INTEGER );
               }
               else {
                   pstmt.registerOutParameter( 4,Types.NUMERIC );
               }
               pstmt.registerOutParameter( 5,Types.VARCHAR );
               pstmt.executeUpdate();
               int code = pstmt.getInt( 4);
               String msg = pstmt.getString( 5);
               // As in the other writers, a negative code raises SysException with the procedure's
               // message.
               if ( code < 0 ) {
                   throw new SysException( msg );
               }
           }
           catch (SQLException e) {
               throw new SysException( e.getMessage() );
           }
           finally {
               try {
                   if (rest != null) {
                       rest.close();
                   }
                   if (pstmt != null) {
                       pstmt.close();
                   }
                   dbPool.disConn( conn );
               }
               catch (SQLException ex) {
                   throw new SysException( ex.getMessage() );
               }
           }
       }

       /**根据服务/服务序列，设置是否有子的标志*/
       public static FunctionCollection setIfChild(FunctionCollection funColl) {
           // A row is marked as having children exactly when the next row sits at a deeper layer,
           // so the input must already be in tree order. Example with layers 1,2,2,1: row 0 gets
           // true because 1<2; rows 1 and 2 get false because 2<2 and 2<1 fail; the last row gets
           // false because it has no successor.
           FunctionCollection funTempColl = new FunctionCollection();
           FunctionInfo funTemp = null;
           for (int i = 0; i < funColl.getRowCount(); i++) {
               funTemp = funColl.getFunctionInfo(i);
               //如果是最后一行
               if (i == funColl.getRowCount() - 1) {
                   funTemp.setIfChild(false);
               } else {
                   //下一行层级大于当前层级
                   if (funTemp.getLayer() < funColl.getFunctionInfo(i+1).getLayer()) {
                       funTemp.setIfChild(true);
                   } else {
                       funTemp.setIfChild(false);
                   }
               }
               // Rows are added in input order, so the result matches funColl position for
               // position; an empty input gives an empty collection.
               funTempColl.addFunctionInfo(funTemp);
           }
           return funTempColl;
       }

       /**获得新的服务ID号*/
       public static int getFunction_Sequence() {
           // Stays 0 if the query returns no row; the method returns -1 on SQLException.
           int sequence = 0;
           DBPool dbPool = null;
           Connection conn = null;
           PreparedStatement pstmt = null;
           ResultSet rest = null;
           // Each call draws the next value from the seq_function_id sequence, whether or not the
           // caller then uses the id.
           String SqlText = "select seq_function_id.nextval from dual";
           try {
               dbPool = DBPool.getInstance();
               conn = dbPool.getConn( 40);
               pstmt = conn.prepareStatement( SqlText );
               rest = pstmt.executeQuery();
               while ( rest.next() ) {
                   sequence = rest.getInt(1);
               }
               return sequence;
           }
           catch (SQLException e) {
               sysLog.error( className, "getFunction_Sequence()", "server", e.getMessage(), SysLog.BY_SERVER );
               return -1;
           }
           finally {
               try {
                   if (rest != null) {
                       rest.close();
                   }
                   if (pstmt != null) {
                       pstmt.close();
                   }
                   dbPool.disConn( conn );
               }
               catch (SQLException ex) {
                   sysLog.error( className, "getFunction_Sequence()", "server", ex.getMessage(), SysLog.BY_SERVER );
               }
           }
       }

    public static void main(String[] args) {

		FunctionInfo function = getFunctionInfo(Integer.parseInt("303"));
		System.out.println(function.getFunction_name());

	}
}
