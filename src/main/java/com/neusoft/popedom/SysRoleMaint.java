/*
 * Reads and changes role records per city, plus the list of system ids each role may enter, in
 * tables bm_sys_role_t and bm_sys_role_power_t. The database methods borrow a connection from the
 * DBPool singleton with key 40. Each runs one query, a fixed series of statements, or one stored
 * procedure. In finally they close the result set and statement, then hand the connection back
 * through disConn. Read methods log SQL errors and return null, while write methods wrap them in
 * SysException. modifySystemRole first runs checkSysRole, which tests the chosen ids against the
 * pairs in bm_mutex_mainmenu_t, and only then calls the procedure.
 */
package com.neusoft.popedom;

import com.neusoft.common.DBPool;
import com.neusoft.common.Query;
import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

public class SysRoleMaint{
	/**
	 * One logger shared by every method. SQL failures in the read methods go only here, so callers
	 * see just a null result.
	 */
	private static final SysLog sysLog=SysLog.getInstance(new Long(40L));
	/**
	 * Passed as the first argument of every log call, so each entry names this class.
	 */
	private static final String className = SysRoleMaint.class.getName();

   /**
     * 函数功能说明  取得城市编码，系统角色编码，角色名称,角色说明信息
     * @return 系统角色集合
     */
   public static SystemRoleCollection getSystemRole(){
	 // The collection starts empty. A query with no rows returns an empty collection, and null is
	 // kept for an SQL failure.
	 SystemRoleCollection srcoll = new SystemRoleCollection();
	 DBPool dbPool = null;
	 Connection conn = null;
	 PreparedStatement pstmt = null;
	 ResultSet rest = null;
	 String SqlText = "select * from bm_sys_role_t";
	 try
	 {
	   dbPool = DBPool.getInstance();
	   // Each method takes its own connection and must return it through disConn in finally.
	   // Otherwise the pool slot stays in use.
	   conn = dbPool.getConn(40);
	   pstmt = conn.prepareStatement(SqlText);
	   rest = pstmt.executeQuery();
	   while(rest.next())
	   {
		 SystemRole role = new SystemRole();
		 role.setRole_id(rest.getInt("role_id"));
		 role.setRole_name(rest.getString("role_name"));
		 role.setCity_code(rest.getString("city_code"));
		 role.setRemark(rest.getString("remark"));
		 srcoll.addSystemRole(role);
	   }
	   // The return sits inside try, so finally still closes rest and pstmt before the caller gets
	   // the collection. The values were already copied out of the rows by the setters.
	   return srcoll;
	 }
	 catch(SQLException ex)
	 {
       sysLog.error(className,"getSystemRole()","server",ex.getMessage(),SysLog.BY_SERVER);
	   // Callers must check for null separately from an empty collection.
	   return null;
	 }
	 finally
	 {
	   try
	   {
		 if (rest != null) rest.close();
		 if (pstmt != null) pstmt.close();
		 // The result set and statement are closed before the connection goes back to the pool.
		 dbPool.disConn(conn);
	   }
	   catch(SQLException ex)
	   {
		 // A failure while closing is only logged, so the value already returned from try still
		 // reaches the caller.
		 sysLog.error(className,"getSystemRole()","server",ex.getMessage(),SysLog.BY_SERVER);
	   }
	 }
   }

   /**
       * 函数功能说明  取得城市编码，系统角色编码，角色名称,角色说明信息
       * @param string city_code，
       * @return 系统角色集合
       */
	public static SystemRoleCollection getSystemRole(String city_code) {
		SystemRoleCollection srcoll = new SystemRoleCollection();
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		// The city code is bound as a parameter. Only roles of that one city come back, in
		// whatever order the database yields.
		String SqlText = "select * from bm_sys_role_t where city_code = ?";
		try {
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(SqlText);
			pstmt.setString(1, city_code);
			rest = pstmt.executeQuery();
			while (rest.next()) {
				SystemRole role = new SystemRole();
				role.setRole_id(rest.getInt("role_id"));
				role.setRole_name(rest.getString("role_name"));
				role.setCity_code(rest.getString("city_code"));
				role.setRemark(rest.getString("remark"));
				srcoll.addSystemRole(role);
			}
			return srcoll;
		} catch (SQLException ex) {
			// The city code goes into the method label so the log shows which filter failed.
			sysLog.error(className, "getSystemRole(" + city_code + ")", "server",
					ex.getMessage(), SysLog.BY_SERVER);
			return null;
		} finally {
			try {
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			} catch (SQLException ex) {
				sysLog.error(className, "getSystemRole(" + city_code + ")",
						"server", ex.getMessage(), SysLog.BY_SERVER);
			}
		}
	}


   /**
    * Joins the role's system grants to bm_function_t on system_id. The result is every function
    * row for every system the role holds in that city, or an empty collection when it holds none.
    */
   public static FunctionCollection getAllFunctionInfo(int sys_role_id,String city_code){
	 FunctionCollection fc = new FunctionCollection();
	 DBPool dbPool = null;
	 Connection conn = null;
	 PreparedStatement pstmt = null;
	 ResultSet rest = null;
     String sql = "select b.* from bm_sys_role_power_t a, bm_function_t b where a.system_id = b.system_id and a.role_id = ? and a.city_code = ?";
	 try
	 {
	   dbPool = DBPool.getInstance();
	   conn = dbPool.getConn(40);
	   pstmt = conn.prepareStatement(sql);
	   pstmt.setInt(1,sys_role_id);
	   pstmt.setString(2,city_code);
	   rest = pstmt.executeQuery();
	   while(rest.next())
	   {
		 FunctionInfo fi = new FunctionInfo();
		 // setAttribute reads the row the cursor stands on. It must run inside the loop, before
		 // the next call to next() moves on.
		 fi.setAttribute(rest);
		 fc.addFunctionInfo(fi);
	   }
	   return fc;
	 }
	 catch(SQLException ex)
	 {
	   // The label holds both arguments as text, for example "getAllFunctionInfo(,3,0101)" for
	   // role 3.
	   sysLog.error(className,"getAllFunctionInfo(," + String.valueOf(sys_role_id) + "," +city_code+ ")",
				  "server",ex.getMessage(),SysLog.BY_SERVER);
	   return null;
	 }
	 finally
	 {
	   try
	   {
		 if (rest != null) rest.close();
		 if (pstmt != null) pstmt.close();
		 dbPool.disConn(conn);
	   }
	   catch(SQLException ex)
	   {
		 sysLog.error(className,"getAllFunctionInfo(," + String.valueOf(sys_role_id) + "," + city_code+")",
					  "server",ex.getMessage(),SysLog.BY_SERVER);
	   }
	 }
   }

   /**
    * 函数功能说明  根据某个系统角色取得 可以登录系统
    * @param int sys_role_id，
    * @return 系统编码，系统名称,备注信息
    */
   public static MainMenuCollection getMainMenuBySysRole(int sys_role_id ,String city_code)
   {
	 // Returns one MainMenu per system granted to the role in the city. ORDER BY b.system_id makes
	 // the collection list them in ascending system id.
	 MainMenuCollection mainmenucollection = new MainMenuCollection();
	 DBPool dbPool = null;
	 Connection conn = null;
	 PreparedStatement pstmt = null;
	 ResultSet rest = null;
	 String Sql = "select b.* from bm_sys_role_power_t a, bm_mainmenu_t b where a.system_id = b.system_id and a.role_id = ? and a.city_code = ? ORDER BY b.system_id ";
	 try
	 {
	   dbPool = DBPool.getInstance();
	   conn = dbPool.getConn(40);
	   pstmt = conn.prepareStatement(Sql);
	   pstmt.setInt(1,sys_role_id);
	   pstmt.setString(2,city_code);
	   rest = pstmt.executeQuery();
	   while(rest.next())
	   {
		 MainMenu mainmenu = new MainMenu();
		 mainmenu.setSystem_id(rest.getInt("system_id"));
		 mainmenu.setSystem_name(rest.getString("system_name"));  ;
		 mainmenu.setRemark(rest.getString("remark"));
		 mainmenucollection.addMainMenu(mainmenu);
	   }
	   return mainmenucollection;
	 }
	 catch(SQLException ex)
	 {
	   sysLog.error(className,"getMainMenuBySysRole(," + String.valueOf(sys_role_id) + "," +city_code+ ")",
					"server",ex.getMessage(),SysLog.BY_SERVER);
	   return null;
	 }
	 finally
	 {
	   try
	   {
		 if (rest != null) rest.close();
		 if (pstmt != null) pstmt.close();
		 dbPool.disConn(conn);
	   }
	   catch(SQLException ex)
	   {
		 sysLog.error(className,"getMainMenuBySysRole(," + String.valueOf(sys_role_id) + "," +city_code+ ")",
					  "server",ex.getMessage(),SysLog.BY_SERVER);
	   }
	 }
   }
   
   /**
    * Works like getMainMenuBySysRole, but the system parameter SWITCH limits which system ids may
    * appear.
    */
   public static MainMenuCollection getMainMenuBySysRole_HEN(int sys_role_id ,String city_code)
   {
	 MainMenuCollection mainmenucollection = new MainMenuCollection();
	 DBPool dbPool = null;
	 Connection conn = null;
	 PreparedStatement pstmt = null;
	 ResultSet rest = null;
	 String Sql="";
	 // SWITCH is read before any connection is taken, so the query text is fixed before the
	 // database is touched.
	 String switchFlag = SysMaint.getSysParams("SWITCH");
	 
	 // A null or empty SWITCH falls to the else branch and its 21–61 range. A value that is not an
	 // integer makes Integer.valueOf throw NumberFormatException out of the method, since only
	 // SQLException is caught below.
	 if (switchFlag!=null && !switchFlag.equals("")){
	    switchFlag = switchFlag.trim();
	    // Example: SWITCH "0" gives only systems 40 and 60. "1", "5" or any other integer takes
	    // the default branch.
	    switch(Integer.valueOf(switchFlag)){
	       case 0:
	    	   //开关为0时仅取系统40和60
	    	   Sql = "select b.* from bm_sys_role_power_t a, bm_mainmenu_t b where a.system_id = b.system_id and a.role_id = ? and a.city_code = ? AND a.SYSTEM_ID IN (40,60) ORDER BY b.system_id ";
	    	   break;
	       // Both bounds are strict, so system ids 21 through 61 pass and 20 and 62 do not.
	       default: Sql = "select b.* from bm_sys_role_power_t a, bm_mainmenu_t b where a.system_id = b.system_id and a.role_id = ? and a.city_code = ? AND a.SYSTEM_ID  >20 AND a.SYSTEM_ID < 62 ORDER BY b.system_id ";
	                 break;
	    }
	 }else Sql = "select b.* from bm_sys_role_power_t a, bm_mainmenu_t b where a.system_id = b.system_id and a.role_id = ? and a.city_code = ? AND a.SYSTEM_ID  >20 AND a.SYSTEM_ID < 62 ORDER BY b.system_id ";
	 
	 try
	 {
	   dbPool = DBPool.getInstance();
	   conn = dbPool.getConn(40);
	   // The two placeholders are the same in every branch, so the same two bindings below fit
	   // whichever text was chosen.
	   pstmt = conn.prepareStatement(Sql);
	   pstmt.setInt(1,sys_role_id);
	   pstmt.setString(2,city_code);
	   rest = pstmt.executeQuery();
	   //有几个系统 就在循环内创建几个 mainmenu ，并把和系统和名称及备注信息给 mainmenu， 再将为mainmenu加入 mainmenucollection。
	   while(rest.next())
	   {
		 MainMenu mainmenu = new MainMenu();
		 mainmenu.setSystem_id(rest.getInt("system_id"));
		 mainmenu.setSystem_name(rest.getString("system_name"));  ;
		 mainmenu.setRemark(rest.getString("remark"));
		 mainmenucollection.addMainMenu(mainmenu);
	   }
	   return mainmenucollection;
	 }
	 catch(SQLException ex)
	 {
	   sysLog.error(className,"getMainMenuBySysRole(," + String.valueOf(sys_role_id) + "," +city_code+ ")",
					"server",ex.getMessage(),SysLog.BY_SERVER);
	   return null;
	 }
	 finally
	 {
	   try
	   {
		 if (rest != null) rest.close();
		 if (pstmt != null) pstmt.close();
		 dbPool.disConn(conn);
	   }
	   catch(SQLException ex)
	   {
		 sysLog.error(className,"getMainMenuBySysRole(," + String.valueOf(sys_role_id) + "," +city_code+ ")",
					  "server",ex.getMessage(),SysLog.BY_SERVER);
	   }
	 }
   }

   public static SystemRole getSystemRole(int sys_role_id, String city_code){
	 // Stays null unless a row matches. A null return can mean either no such role or an SQL
	 // failure, which was logged.
	 SystemRole role = null;
	 DBPool dbPool = null;
	 Connection conn = null;
	 PreparedStatement pstmt = null;
	 ResultSet rest = null;
     String Sql = "select a.* from bm_sys_role_t a where a.role_id = ? and a.city_code = ?";
	 try
	 {
	   dbPool = DBPool.getInstance();
	   conn = dbPool.getConn(40);
	   pstmt = conn.prepareStatement(Sql);
	   pstmt.setInt(1,sys_role_id);
	   pstmt.setString(2,city_code);
	   rest = pstmt.executeQuery();
	   // If more than one row matched role_id and city_code, each pass overwrites role and the
	   // last row wins.
	   while(rest.next())
	   {
		 role = new SystemRole();
		 role.setRole_id(rest.getInt("role_id"));
		 role.setRole_name(rest.getString("role_name"));;
		 role.setCity_code(rest.getString("city_code"));
		 role.setRemark(rest.getString("remark"));
	   }
	   return role;
	 }
	 catch(SQLException ex)
	 {
       sysLog.error(className,"getSystemRole(," + String.valueOf(sys_role_id) + "," +city_code+ ")",
				  "server",ex.getMessage(),SysLog.BY_SERVER);
	   return null;
	 }
	 finally
	 {
	   try
	   {
		 if (rest != null) rest.close();
		 if (pstmt != null) pstmt.close();
		 dbPool.disConn(conn);
	   }
	   catch(SQLException ex)
	   {
		 sysLog.error(className,"getSystemRole(," + String.valueOf(sys_role_id) + "," +city_code+ ")",
					  "server",ex.getMessage(),SysLog.BY_SERVER);
	   }
	 }
   }

     /**
       * 函数功能说明  增加系统角色 是一条一条增
       * @param SystemRole
       * @return int role_id
       * @throws SysException
       */
	public static int createSystemRole(SystemRole sysrole) throws SysException {
		// Calls bm_sys_role_insert_proc with city, name and remark. Parameter 4 returns a status
		// and parameter 5 a message.
		DBPool dbPool = null;
		Connection conn = null;
		CallableStatement pstmt = null;
		ResultSet rest = null;
		String SqlText = "{call bm_sys_role_insert_proc (?, ?, ?, ?, ?)}";
		int role_id = -1;
		int iError;
		String error;
		try {
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareCall(SqlText);
			pstmt.setString(1, sysrole.getCity_code());
			pstmt.setString(2, sysrole.getRole_name());
			pstmt.setString(3, sysrole.getRemark());			
			// getDbType() == 1 registers the status as INTEGER and any other type as NUMERIC.
			// getInt reads it the same way in both cases.
			if(dbPool.getDbType() == 1)
				pstmt.registerOutParameter(4, java.sql.Types.INTEGER);
			else
				pstmt.registerOutParameter(4, java.sql.Types.NUMERIC);
			pstmt.registerOutParameter(5, java.sql.Types.VARCHAR);
			pstmt.executeUpdate();
			iError = pstmt.getInt(4);
			error = pstmt.getString(5);
			// A negative status means the procedure refused the insert, and its own message
			// becomes the SysException text. Zero or positive is taken as success.
			if (iError < 0) {
				throw new SysException(error);
			}
		} catch (SQLException e) {
			throw new SysException(e.getMessage());
		} finally {
			try {
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			} catch (SQLException e) {
				// A failure while closing throws from finally, which replaces any SysException
				// already leaving the try block.
				throw new SysException(e.getMessage());
			}
		}
		return role_id;
	}
     
     /**
      * 函数功能说明  增加系统角色
      * @param SystemRole
      * @return int role_id
      * @throws SysException
      */
	   public static int createSystemRole(SystemRole sysrole,String sysrolstr) throws SysException {
			// Creates the role and its system grants in one transaction. The role id is computed
			// as the city's highest id plus one.
			DBPool dbPool = null;
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rest = null;
			// An aggregate without GROUP BY yields one row. Example: a city whose highest role_id
			// is 7 gives 8. A city with no roles gives NULL, which getInt reads as 0, so its first
			// role gets id 0.
			String SqlText1 = "select max(role_id)+1 id from bm_sys_role_t where city_code = ?";
			String SqlText2 = "insert into bm_sys_role_t (role_id, city_code, role_name, remark) values(?, ?, ?, ?) ";
			String SqlText3 = "delete bm_sys_role_power_t where role_id = ? and  city_code= ?";
			String SqlText4 = "insert into bm_sys_role_power_t (role_id,city_code,system_id) values (?,?,?)";
			int role_id = -1;
			String city_code = sysrole.getCity_code();
			try {
				dbPool = DBPool.getInstance();
				conn = dbPool.getConn(40);
				// Auto-commit is off so the id query, the role insert, the grant delete and the
				// grant inserts commit or roll back as one unit.
				conn.setAutoCommit(false);
				pstmt = conn.prepareStatement(SqlText1);
				pstmt.setString(1, city_code);
				rest = pstmt.executeQuery();
				// The result of next() is not checked, relying on the aggregate always returning
				// exactly one row.
				rest.next();
				role_id = rest.getInt("id");
				// Each statement is closed before pstmt takes the next one; the last one is closed
				// in the finally block.
				pstmt.close();
				pstmt = conn.prepareStatement(SqlText2);
				pstmt.setInt(1, role_id);
				pstmt.setString(2, city_code);
				pstmt.setString(3, sysrole.getRole_name());
				pstmt.setString(4, sysrole.getRemark());
				pstmt.executeUpdate();
				pstmt.close();
				// Clears any grant rows already stored under the new id and city before the chosen
				// ones are inserted.
				pstmt = conn.prepareStatement(SqlText3);
				pstmt.setString(2, city_code);
				pstmt.setInt(1, role_id);
				pstmt.executeUpdate();
				pstmt.close();
				pstmt = conn.prepareStatement(SqlText4);
				int system_id;
				StringTokenizer strTok;
				// sysrolstr holds system ids split on "-". For example "40-60" inserts two grant
				// rows, 40 and 60. An empty string inserts none and leaves a role with no systems.
				strTok = new StringTokenizer(sysrolstr, "-");
				while (strTok.hasMoreTokens()) {
					// The same prepared insert is reused for each id with fresh parameters.
					system_id = Integer.parseInt(strTok.nextToken());
					pstmt.setInt(1, role_id);
					pstmt.setString(2, city_code);
					pstmt.setInt(3, system_id);
					pstmt.executeUpdate();
				}
				// Commit happens only after every grant row is inserted.
				conn.commit();
			} catch (SQLException e) {
				try {
					// A failed rollback is ignored so the SysException carries the original SQL
					// message.
					conn.rollback();
				} catch (SQLException er) {
				} finally {
				}
				throw new SysException(e.getMessage());
			} finally {
				try {
					if (rest != null)
						rest.close();
					if (pstmt != null)
						pstmt.close();
					// Auto-commit is turned back on before the connection returns to the pool, so
					// later borrowers get the default mode.
					if (conn != null)
						conn.setAutoCommit(true);
					dbPool.disConn(conn);
				} catch (SQLException e) {
					throw new SysException(e.getMessage());
				}
			}
			// The caller gets the computed id, which it can use to address the new role.
			return role_id;
		}

   /**
    * 函数功能说明  删除系统角色
    * @param int sys_role_id ,String city_code
    * @return void
    * @throws SysException
    */

	public static void deleteSystemRole(int sys_role_id,
			String city_code) throws SysException {
		// Deletion is done by bm_sys_role_delete_proc, given city and role id. Parameter 3 returns
		// a status and parameter 4 a message.
		DBPool dbPool = null;
		Connection conn = null;
		CallableStatement pstmt = null;
		ResultSet rest = null;
		String SqlText = "{call bm_sys_role_delete_proc (? ,? ,? ,?)}";
		String errMessage = "";
		int iError;
		try {
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareCall(SqlText);
			pstmt.setString(1, city_code);
			pstmt.setInt(2, sys_role_id);
			if(dbPool.getDbType() == 1)
				pstmt.registerOutParameter(3, java.sql.Types.INTEGER);
			else
				pstmt.registerOutParameter(3, java.sql.Types.NUMERIC);
			pstmt.registerOutParameter(4, java.sql.Types.VARCHAR);
			pstmt.executeUpdate();
			iError = pstmt.getInt(3);
			errMessage = pstmt.getString(4);
			// A negative status from the procedure turns into a SysException carrying the
			// procedure's message.
			if (iError < 0) {
				throw new SysException(errMessage);
			}
		} catch (SQLException e) {
			try {
				// On an SQL error a rollback is attempted and its own failure ignored, then the
				// original message is thrown.
				conn.rollback();
			} catch (SQLException er) {
			} finally {
			}
			throw new SysException(e.getMessage());
		} finally {
			try {
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			} catch (SQLException e) {
				throw new SysException(e.getMessage());
			}
		}
	}

   /**
       * 函数功能说明  更新系统角色
       * @param SystemRole sysrole
       * @return void
       * @throws SysException
       */

	public static void updateSystemRole(SystemRole sysrole) throws SysException  {
		// Updates name and remark through bm_sys_role_update_proc. The role is identified by role
		// id and city, in parameters 1 and 2, with the status in 5 and the message in 6.
		DBPool dbPool = null;
		Connection conn = null;
		CallableStatement pstmt = null;
		ResultSet rest = null;
		String SqlText = "{call bm_sys_role_update_proc (?, ?, ?, ?, ?,?)}";
		int iError;
		String error;
		try {
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareCall(SqlText);
			pstmt.setInt(1, sysrole.getRole_id());
			pstmt.setString(2, sysrole.getCity_code());
			pstmt.setString(3, sysrole.getRole_name());
			pstmt.setString(4, sysrole.getRemark());
			if(dbPool.getDbType() == 1)
				pstmt.registerOutParameter(5, java.sql.Types.INTEGER);
			else
				pstmt.registerOutParameter(5, java.sql.Types.NUMERIC);
			pstmt.registerOutParameter(6, java.sql.Types.VARCHAR);
			pstmt.executeUpdate();
			iError = pstmt.getInt(5);
			error = pstmt.getString(6);
			if (iError < 0) {
				throw new SysException(error);
			}
		} catch (SQLException e) {
			throw new SysException(e.getMessage());
		} finally {
			try {
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			} catch (SQLException e) {
				throw new SysException(e.getMessage());
			}
		}
	}
	
	
    // 修改系统角色和功能表
	public static void modifySystemRole(String city_code,int role_id,String sysrolstr) throws SysException
	{
		// The mutual-exclusion check runs before any connection is taken, so a conflicting
		// selection never reaches the procedure.
		try
		{
			//检查是否选择了互斥的系统，有则提示
			int[] mutexSys = checkSysRole(sysrolstr);
			if (mutexSys!= null)
			{

				// Only the first conflicting pair found is reported. Both names come from
				// MainMenuMaint so the message shows system names rather than ids.
				String sysName_1 = MainMenuMaint.getMainMenu(mutexSys[0]).getSystem_name();
				String sysName_2 = MainMenuMaint.getMainMenu(mutexSys[1]).getSystem_name();
				throw new SysException("错误: "+sysName_1 + " 和  "+sysName_2 + " 两个系统互斥! 不能同时选择!");
			}
		}catch(SQLException s)
		{
			// The stack trace is printed and the error is then rethrown as SysException with the
			// same message.
			s.printStackTrace();
			throw new SysException( s.getMessage() );
		}

		FunctionCollection functionCollection = null;
		DBPool dbPool = null;
		Connection conn = null;
		CallableStatement pstmt = null;
		ResultSet rest = null;
        String SqlText = "{call bm_sys_role_power_modify_p (?, ?, ?, ?, ?)}";
		String errMessage="";
		int iError;
		try
		{
		  dbPool = DBPool.getInstance();
		  conn = dbPool.getConn(40);
		  pstmt = conn.prepareCall(SqlText);
		  pstmt.setString(1,city_code);
		  pstmt.setInt(2,role_id);
		  // The whole hyphen-separated string is handed to the procedure unchanged, so the
		  // procedure itself splits it into grant rows.
		  pstmt.setString(3,sysrolstr);
		  if(dbPool.getDbType() == 1)
		  	pstmt.registerOutParameter(4, java.sql.Types.INTEGER);
		  else
		  	pstmt.registerOutParameter(4, java.sql.Types.NUMERIC);
		  pstmt.registerOutParameter(5, java.sql.Types.VARCHAR);

		  pstmt.executeUpdate();
		  iError = pstmt.getInt(4);
		  errMessage = pstmt.getString(5);
		  // A negative status becomes a SysException with the procedure's message, as in the other
		  // procedure calls.
		  if (iError < 0)
			throw new SysException(errMessage);
		}
		catch(SQLException e)
		{
		  try
		  {
			conn.rollback();
		  }
		  catch(SQLException er)
		  {
		  }
		  finally
		  {
		  }
		  throw new SysException(e.getMessage());
		}
		finally
		{
		  try
		  {
			if (rest != null) rest.close();
			if (pstmt != null) pstmt.close();
			dbPool.disConn(conn);
		  }
		  catch(SQLException e)
		  {
			throw new SysException(e.getMessage());
		  }
		}
	}

	//如果没有冲突的，返回null
	private static int[] checkSysRole(String sysrolstr) throws SQLException
	{
		// Returns the first mutual-exclusion pair whose two ids are both chosen. Example:
		// "40-60-55" with a table row (40, 60) returns {40, 60}. With no matching row it returns
		// null.
		int i=0,system_1=0,system_2=0;
		//取出所有的系统id，保存为 int[] sysIds
		StringTokenizer st = new StringTokenizer(sysrolstr, "-");
		// countTokens runs before the loop consumes tokens, so the array fits exactly. A token
		// that is not an integer throws NumberFormatException.
		int[] sysIds = new int[st.countTokens()];
		while(st.hasMoreTokens())
		{
			sysIds[i++] = Integer.parseInt(st.nextToken());
		}

		List mutexSystem = getMutexSystem();
		for(i=0;i<mutexSystem.size();i++)
		{
			Properties rest = (Properties) mutexSystem.get(i);
			// Each row comes back as Properties keyed by these exact names. A missing key gives
			// null, and parseInt then throws NumberFormatException.
			system_1= Integer.parseInt(rest.getProperty("System_id_1"));
			system_2= Integer.parseInt(rest.getProperty("System_id_2"));

			// Pairs are tested in the order the query returned them, and the first match ends the
			// search.
			if( checkOneRow(system_1,system_2,sysIds) )
			{
				int[] mutexSys = new int[2];
				mutexSys[0] = system_1;
				mutexSys[1] = system_2;
				return mutexSys;
			}
		}
		return null;
	}

	/*
	  检查一行的互斥系统在参数sysIds中，是否2个都在, 有冲突!
	  如果都存在，返回true: 都存在，有冲突.
	  有一个不存在，返回false
	*/
	private static boolean checkOneRow(int system_1,int system_2,int[] sysIds) throws SQLException
	{
		// Both flags are set during one full scan. Duplicates in sysIds do no harm, an empty array
		// gives false, and a pair whose two ids are equal is reported once that id is chosen.
		boolean has1=false;
		boolean has2=false;
		//检测是否2个都存在
		for(int i=0;i<sysIds.length;i++)
		{
			if (system_1==sysIds[i])has1=true;
			if (system_2==sysIds[i])has2=true;
		}
		if(has1 && has2)
			return true;
		else
			return false;
	}

	private static List getMutexSystem() throws SQLException
	{
	    // Uses the Query helper with key 40 instead of DBPool. The table is read again on every
	    // check, so edits to it apply to the next call.
	    Query query = new Query(40);
	    query.setSql("select * from bm_mutex_mainmenu_t");
	    return query.executeList();
	}

	/**
	 * Runs deleteSystemRole for role 0 in one fixed city code and prints the SysException message
	 * if the procedure or database refuses.
	 */
	public static void main(String[] args)
	{
	    try {
			deleteSystemRole(0, "01111001");
		} catch (SysException e) {
			System.out.println(e.getMessage());

		}

	}
}
