/*
 * Static helpers that read and write rows of bm_mainmenu_t through a connection taken from DBPool.
 * The read methods map each row's system_id, system_name and remark into a MainMenu. On a
 * SQLException they log it through sysLog and return null. The write methods call stored
 * procedures that report a status code and a message through two output parameters, and they throw
 * SysException when the code is negative or JDBC fails. Every method closes its statement and
 * hands the connection back in finally, and calls share no state beyond the two static fields.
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

public  class  MainMenuMaint {

    	/**
    	 * Logger built once for the class, from the same number 40 that every method here passes
    	 * to getConn.
    	 */
    	private  static  final SysLog sysLog = SysLog.getInstance(new Long(40));
    	/**
    	 * Passed as the first argument of every sysLog.error call so log lines name this class.
    	 */
    	private  static  final String className = MainMenuMaint.class.getName();


        /**
         * Returns the menu with this system_id. It returns null both when no row matches and when
         * a SQLException is caught, so a null result alone does not tell the caller which case
         * happened.
         */
        public  static MainMenu getMainMenu(int system_id){
               MainMenu mainmenu = null;
               DBPool dbPool = null;
               Connection conn = null;
               PreparedStatement pstmt = null;
               ResultSet rest = null;
               String sql = "select * from bm_mainmenu_t where system_id = ?";

               try{
                  dbPool = DBPool.getInstance();
                       //创建连接
                  conn = dbPool.getConn(40);
                       //创建语句
                  pstmt = conn.prepareStatement(sql);
                  pstmt.setInt(1,system_id);
                       //执行输出到结果
                  rest = pstmt.executeQuery();
                  // Each row builds a fresh MainMenu and overwrites the previous one, so if
                  // several rows shared the id, the last row read would be returned.
                  while(rest.next()){
                      mainmenu = new MainMenu();
                      mainmenu.setSystem_id(rest.getInt("system_id"));
                      mainmenu.setSystem_name(rest.getString("system_name"));
                      mainmenu.setRemark(rest.getString("remark"));
                  }
                }catch(SQLException e){
                       sysLog.error(className,"getMainMenu("+String.valueOf(system_id)+")","server",e.getMessage(),SysLog.BY_SERVER);
                       // Discards any menu already built, so the caller sees only null after a
                       // query error.
                       mainmenu = null;
                }finally{
                   try{
                        // Closing runs in reverse order of opening: result set, then statement,
                        // then the connection is returned to the pool through disConn.
                        if(rest != null){
                           rest.close();
                        }
                        if(pstmt != null){
                           pstmt.close();
                        }
                        dbPool.disConn(conn);
                    }catch(SQLException ex){
                        sysLog.error(className,"getMainMenu("+String.valueOf(system_id)+")","server",ex.getMessage(),SysLog.BY_SERVER);
                    }
                }
                return mainmenu;
        }

        /**
         * Returns every menu row ordered by system_id. A table with no rows gives an empty
         * collection, and a SQLException gives null.
         */
        public  static MainMenuCollection getMainMenu(){
               MainMenuCollection mainmenucollection = new MainMenuCollection();
               DBPool dbPool = null;
               Connection conn = null;
               PreparedStatement pstmt = null;
               ResultSet rest = null;
               String Sql = "select * from bm_mainmenu_t order by system_id ";

               try{
                  dbPool = DBPool.getInstance();
                       //创建连接
                  conn = dbPool.getConn(40);
                       //创建语句
                  pstmt = conn.prepareStatement(Sql);
                  rest = pstmt.executeQuery();
                  while(rest.next()){
                      MainMenu mainmenu = new MainMenu();
                      mainmenu.setSystem_id(rest.getInt("system_id"));
                      mainmenu.setSystem_name(rest.getString("system_name"));
                      mainmenu.setRemark(rest.getString("remark"));
                      // Rows are added in query order, so index 0 holds the smallest system_id.
                      mainmenucollection.addMainMenu(mainmenu);
                    }
                }catch(SQLException e){
                       sysLog.error(className,"getMainMenu()","server",e.getMessage(),SysLog.BY_SERVER);
                       // A partly filled collection is dropped and the caller receives null.
                       mainmenucollection = null;
                }finally{
                    try{
                         if(rest != null){
                            rest.close();
                         }
                         if(pstmt != null){
                            pstmt.close();
                         }
                         dbPool.disConn(conn);
                    }catch(SQLException ex){
                         sysLog.error(className,"getMainMenu()","server",ex.getMessage(),SysLog.BY_SERVER);
                    }
                }
                return mainmenucollection;
        }

        /**
         * Returns the menus granted to a role in one city by joining bm_sys_role_power_t to
         * bm_mainmenu_t on system_id, ordered by system_id. It gives an empty collection when the
         * role has no grants there and null on a SQLException. A menu appears once per matching
         * power row.
         */
        public static MainMenuCollection getMainMenuColl(int sys_role_id,String city_code){
               MainMenuCollection mainmenucollection = new MainMenuCollection();
               DBPool dbPool = null;
               Connection conn = null;
               PreparedStatement pstmt = null;
               ResultSet rest = null;
               StringBuffer sql = new StringBuffer();
               sql.append("select bm_mainmenu_t.* from bm_sys_role_power_t,bm_mainmenu_t ");
               // Each fragment ends in whitespace so the appended pieces do not run words
               // together. The padding spaces and tabs have no effect on the SQL.
               sql.append("where role_id = ? and                                         ");
               sql.append("	  bm_sys_role_power_t.city_code = ? and          ");
               sql.append("	  bm_sys_role_power_t.system_id = bm_mainmenu_t.system_id ");
               sql.append("	  order by bm_mainmenu_t.system_id ");

              try{
                  dbPool = DBPool.getInstance();
                       //创建连接
                  conn = dbPool.getConn(40);
                       //创建语句
                  pstmt = conn.prepareStatement(sql.toString());
                  // Parameter 1 binds role_id and parameter 2 binds the power table's city_code,
                  // in the order the placeholders appear in the query.
                  pstmt.setInt(1,sys_role_id);
                  pstmt.setString(2,city_code);
                  rest = pstmt.executeQuery();
                  while(rest.next()){
                      MainMenu mainmenu = new MainMenu();
                      mainmenu.setSystem_id(rest.getInt("system_id"));
                      mainmenu.setSystem_name(rest.getString("system_name"));
                      mainmenu.setRemark(rest.getString("remark"));
                      mainmenucollection.addMainMenu(mainmenu);
                   }
                }catch(SQLException e){
                        sysLog.error(className,"getMainMenuColl()","server",e.getMessage(),SysLog.BY_SERVER);
                        mainmenucollection = null;
                }finally{
                   try{
                        if(rest != null){
                           rest.close();
                        }
                        if(pstmt != null){
                           pstmt.close();
                        }
                        dbPool.disConn(conn);
                    }catch(SQLException ex){
                        sysLog.error(className,"getMainMenu()","server",ex.getMessage(),SysLog.BY_SERVER);
                    }
               }
                return mainmenucollection;
            }



        /**
         * Adds a menu through bm_system_insert_proc. Parameters 1 to 3 are inputs, 4 is a status
         * code and 5 a message. It returns normally for a status of zero or more and otherwise
         * throws SysException carrying the procedure's message.
         */
        public  static  void  insertMainMenu(int system_id,String system_name,String remark) throws SysException{
               DBPool dbPool = null;
               Connection conn = null;
               CallableStatement pstmt = null;
               ResultSet rest = null;
               String SqlText = "{call bm_system_insert_proc (?, ?, ?, ?, ?)}";

               try{
                  dbPool = DBPool.getInstance();
                        //创建连接
                  conn = dbPool.getConn(40);
                        //创建语句
                  pstmt = conn.prepareCall(SqlText);
                  pstmt.setInt(1,system_id);
                  pstmt.setString(2,system_name);
                  pstmt.setString(3,remark);
                  // The status parameter is registered as INTEGER when getDbType returns 1 and as
                  // NUMERIC for any other type. getInt reads it as an int either way.
                  if (dbPool.getDbType()==1) {
                      pstmt.registerOutParameter(4,Types.INTEGER);
                    } else {
                      pstmt.registerOutParameter(4,Types.NUMERIC);
                    }
                  pstmt.registerOutParameter(5,Types.VARCHAR);
                  pstmt.executeUpdate();
                  int retval = pstmt.getInt(4);
                  String errstr = pstmt.getString(5);
                  // For example, a status of -1 with message m throws SysException(m), while 0
                  // returns with nothing thrown.
                  if(retval < 0){
                      throw new SysException(errstr);
                    } else {
                      return;
                    }
                }catch(SQLException e){
                     // JDBC errors are rethrown as SysException with only the message kept.
                     throw new SysException(e.getMessage());
                }finally{
                    // If closing or returning the connection fails, the SysException thrown from
                    // finally replaces any exception already leaving the try block.
                    try{
                        if(rest != null){
                           rest.close();
                        }
                        if(pstmt != null){
                           pstmt.close();
                        }
                        dbPool.disConn(conn);
                    }catch(SQLException e){
                        throw new SysException(e.getMessage());
                    }
                }
        }

        /**
         * Removes a menu through bm_system_delete_proc. Parameter 1 is system_id, 2 the status
         * code and 3 the message, with the same negative-status rule as the insert.
         */
        public  static  void  deleteMainMenu(int system_id) throws SysException{
               DBPool dbPool = null;
               Connection conn = null;
               CallableStatement pstmt = null;
               ResultSet rest = null;
               String SqlText = "{call bm_system_delete_proc (?, ?, ?)}";

               try{
                   dbPool = DBPool.getInstance();
                           //创建连接
                   conn = dbPool.getConn(40);
                           //创建语句
                   pstmt = conn.prepareCall(SqlText);
                   pstmt.setInt(1,system_id);
                   if (dbPool.getDbType()==1) {
                      pstmt.registerOutParameter(2,Types.INTEGER);
                   } else {
                      pstmt.registerOutParameter(2,Types.NUMERIC);
                   }
                   pstmt.registerOutParameter(3,Types.VARCHAR);
                   pstmt.executeUpdate();
                   int retval = pstmt.getInt(2);
                   String errstr = pstmt.getString(3);
                   if(retval < 0){
                       throw new SysException(errstr);
                    }else {
                       return;
                    }
                }catch(SQLException e){
                        throw new SysException(e.getMessage());
                }finally{
                    try{
                        if(rest != null){
                           rest.close();
                        }
                        if(pstmt != null){
                           pstmt.close();
                        }
                        dbPool.disConn(conn);
                    }catch(SQLException e){
                        throw new SysException(e.getMessage());
                    }
                }
        }

        /**
         * Changes a menu's name and remark through bm_system_update_proc. Status and message come
         * back in parameters 4 and 5, and a negative status throws SysException.
         */
        public static void updateMainMenu(int system_id, String system_name,String remark) throws SysException {
                DBPool dbPool = null;
                Connection conn = null;
                CallableStatement pstmt = null;
                ResultSet rest = null;
                String SqlText = "{call bm_system_update_proc (?, ?, ?, ?, ?)}";

                try{
                        dbPool = DBPool.getInstance();
                        conn = dbPool.getConn(40);
                        pstmt = conn.prepareCall(SqlText);
                        // Bind order follows the procedure's signature rather than this method's:
                        // name first, remark second, system_id third.
                        pstmt.setString(1,system_name);
                        pstmt.setString(2,remark);
                        pstmt.setInt(3,system_id);
                        if (dbPool.getDbType()==1) {
                          pstmt.registerOutParameter(4,Types.INTEGER);
                        } else {
                          pstmt.registerOutParameter(4,Types.NUMERIC);
                        }
                        pstmt.registerOutParameter(5,Types.VARCHAR);
                        pstmt.executeUpdate();
                        int retval = pstmt.getInt(4);
                        String errstr = pstmt.getString(5);
                        if(retval < 0){
                            throw new SysException(errstr);
                        }
                        return;
                }catch(SQLException e){
                      throw new SysException(e.getMessage());
                }finally{
                   try{
                        if(rest != null){
                           rest.close();
                        }
                        if(pstmt != null){
                           pstmt.close();
                        }
                        dbPool.disConn(conn);
                   }catch(SQLException ex){
                        throw new SysException(ex.getMessage());
                   }
                }
         }
    	/**
    	 * Manual check that prints, one per line, the names of the menus granted to role 1 in city
    	 * code "00001000".
    	 */
    	public static void main(String[] args){
             MainMenuCollection mainmenucoll =  getMainMenuColl(1,"00001000");
             for(int i = 0; i < mainmenucoll.getRowCount(); i++){
                         System.out.println(mainmenucoll.getMainMenu(i).getSystem_name());
                 }
    	}
}
