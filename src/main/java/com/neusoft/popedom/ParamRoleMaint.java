/*
 * Static data-access operations over the bm_param_role_t table of parameter roles keyed by city
 * code and role id: listing, lookup by id or by a person's account, insert, rename, delete, and
 * insert through a stored procedure. Each method takes its own connection from the DBPool
 * singleton with pool id 40 and gives it back in finally, so no connection or transaction is
 * shared between calls. Reads log an SQLException and return an empty collection or null, while
 * writes wrap failures in SysException. Rename and create first call RoleNameExist on a separate
 * connection, then write in a manual transaction.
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

public class ParamRoleMaint {
    private static final SysLog sysLog = SysLog.getInstance(new Long(40));
    private static final String className = ParamRoleMaint.class.getName();

    /**
     * Level 1 goes to debug, 2 to info and 3 to error; any other level is dropped without output.
     * Every call in this class passes 3.
     */
    private static void log(int level, String function, String info) {
	if (level == 1) {
	    sysLog.debug(className, function, "devuser", info, SysLog.BY_SERVER);
	} else if (level == 2) {
	    sysLog.info(className, function, "server", info, SysLog.BY_SERVER);
	} else if (level == 3) {
	    sysLog.error(className, function, "server", info, SysLog.BY_SERVER);
	}
    }

    private String nvl(String value) {
	return value == null ? "" : value;
    }

    /**
     * Returns true when a row has this city code and exactly this name. flag starts as true, so a
     * failed query reports the name as taken, and callers then refuse the write.
     */
    private static boolean RoleNameExist(String city_code, String RoleName) {
	boolean flag = true;
	DBPool dbPool = null;
	Connection conn = null;
	PreparedStatement pstmt = null;
	ResultSet rest = null;
	StringBuffer sql = new StringBuffer();
	sql.append("select * from bm_param_role_t where city_code=? and name=?");
	try {
	    dbPool = DBPool.getInstance();
	    conn = dbPool.getConn(40);
	    pstmt = conn.prepareStatement(sql.toString());
	    pstmt.setString(1, city_code);
	    pstmt.setString(2, RoleName);
	    rest = pstmt.executeQuery();
	    // Only whether a first row exists matters; no columns are read.
	    flag = rest.next();
	} catch (SQLException e) {
	    log(3, "RoleNameExist", "SQL执行错误: " + e.getMessage());
	} finally {
	    try {
		if (rest != null) {
		    rest.close();
		}
		if (pstmt != null) {
		    pstmt.close();
		}
		// The connection goes back to the pool whether or not the query succeeded.
		dbPool.disConn(conn);
	    } catch (SQLException e) {
		log(3, "RoleNameExist", "数据库断开失败: " + e.getMessage());
	    }
	}
	return flag;
    }

    /**
     * @return ParamRoleCollection
     */
    public static ParamRoleCollection getParamRoleCol() {
	// The collection starts empty and is returned even after an SQL error, so a database failure
	// looks to the caller like zero roles.
	ParamRoleCollection paramRoleColl = new ParamRoleCollection();
	DBPool dbPool = null;
	Connection conn = null;
	PreparedStatement pstmt = null;
	ResultSet rest = null;
	StringBuffer sql = new StringBuffer();
	sql.append("select * from bm_param_role_t");
	try {
	    dbPool = DBPool.getInstance();
	    conn = dbPool.getConn(40);
	    pstmt = conn.prepareStatement(sql.toString());
	    rest = pstmt.executeQuery();
	    // The open result set is handed over before finally closes it, so it must be read
	    // completely here.
	    paramRoleColl.addParamRole(rest);
	} catch (SQLException e) {
	    log(3, "getParamRole", "SQL执行错误: " + e.getMessage());
	} finally {
	    try {
		if (rest != null) {
		    rest.close();
		}
		if (pstmt != null) {
		    pstmt.close();
		}
		dbPool.disConn(conn);
	    } catch (SQLException e) {
		log(3, "getParamRole", "数据库断开失败: " + e.getMessage());
	    }
	}
	return paramRoleColl;
    }

    /**
     * @return String
     */
    public static String getParamRoleName(String city_code,String account) {
    	// Joins the person row for the account to its role through param_role_id, with both rows
    	// in the same city. Returns the first role name, or null when the account has no role or
    	// the query fails.
    	DBPool dbPool = null;
	    Connection conn = null;
	    PreparedStatement pstmt = null;
	    ResultSet rest = null;
	    String name = null;
	    StringBuffer sql = new StringBuffer();
	    sql.append(" select a.name from bm_param_role_t a,BM_EXT_PERSON_NAME_T b  ");
	    sql.append(" where a.city_code = ? and  b.account = ?  ");
	    sql.append(" and b.param_role_id = a.role_id  and a.city_code = b.city_code ");
	    try {
	    		dbPool = DBPool.getInstance();
	    		conn = dbPool.getConn(40);
	    		pstmt = conn.prepareStatement(sql.toString());
	    		pstmt.setString(1, city_code);
	    		pstmt.setString(2, account);
	    		rest = pstmt.executeQuery();
	    		if (rest.next()) {
	    			name = rest.getString("name");
	    		}
			} catch (SQLException e) {
			    log(3, "getParamRoleName", "SQL执行错误: " + e.getMessage());
			} finally {
			    try {
				if (rest != null) {
				    rest.close();
				}
				if (pstmt != null) {
				    pstmt.close();
				}
				dbPool.disConn(conn);
			    } catch (SQLException e) {
				log(3, "getParamRoleName", "数据库断开失败: " + e.getMessage());
			    }
			}
			return name;
    }
    /**
     * @return ParamRoleCollection
     */
    public static ParamRoleCollection getParamRoleCol(String city_code) {
	// Same as the unfiltered list but restricted to one city, e.g. "00001000" as used by main.
	ParamRoleCollection paramRoleColl = new ParamRoleCollection();
	DBPool dbPool = null;
	Connection conn = null;
	PreparedStatement pstmt = null;
	ResultSet rest = null;
	StringBuffer sql = new StringBuffer();
	sql.append("select * from bm_param_role_t where city_code=?");
	try {
	    dbPool = DBPool.getInstance();
	    conn = dbPool.getConn(40);
	    pstmt = conn.prepareStatement(sql.toString());
	    pstmt.setString(1, city_code);
	    rest = pstmt.executeQuery();
	    paramRoleColl.addParamRole(rest);
	} catch (SQLException e) {
	    log(3, "getParamRole", "SQL执行错误: " + e.getMessage());
	} finally {
	    try {
		if (rest != null) {
		    rest.close();
		}
		if (pstmt != null) {
		    pstmt.close();
		}
		dbPool.disConn(conn);
	    } catch (SQLException e) {
		log(3, "getParamRole", "数据库断开失败: " + e.getMessage());
	    }
	}
	return paramRoleColl;
    }

    /**
     * @param city_code
     * @param role_id
     * @return ParamRole
     */
    public static ParamRole getParamRole(String city_code, int role_id) {
	// Stays null when no row matches or the query fails, so callers must check for null.
	ParamRole paramRole = null;
	DBPool dbPool = null;
	Connection conn = null;
	PreparedStatement pstmt = null;
	ResultSet rest = null;
	StringBuffer sql = new StringBuffer();
	sql.append("select * from bm_param_role_t where city_code=? and role_id = ?");
	try {
	    dbPool = DBPool.getInstance();
	    conn = dbPool.getConn(40);
	    pstmt = conn.prepareStatement(sql.toString());
	    pstmt.setString(1, city_code);
	    pstmt.setInt(2, role_id);
	    rest = pstmt.executeQuery();
	    if (rest.next()) {
		paramRole = new ParamRole();
		paramRole.setAttribute(rest);
	    }
	} catch (SQLException e) {
	    log(3, "getParamRole", "SQL执行错误: " + e.getMessage());
	} finally {
	    try {
		if (rest != null) {
		    rest.close();
		}
		if (pstmt != null) {
		    pstmt.close();
		}
		dbPool.disConn(conn);
	    } catch (SQLException e) {
		log(3, "getParamRole", "数据库断开失败: " + e.getMessage());
	    }
	}
	return paramRole;
    }

    /**
     * @param scr
     */
    public static void updateParamRole(ParamRole scr) throws SysException {
	DBPool dbPool = null;
	Connection conn = null;
	PreparedStatement pstmt = null;
	StringBuffer sql = new StringBuffer();
	sql.append("update bm_param_role_t set name=? where city_code=? and role_id = ?");
	try {
	    dbPool = DBPool.getInstance();
	    // The duplicate check runs on its own connection before the update connection is opened,
	    // so the check and the update are not one transaction. Only city and name are compared, so
	    // renaming a role to its current name is also rejected.
	    if (RoleNameExist(scr.getCity_code(), scr.getName())) {
		// A SysException is not caught by the SQLException handler; it propagates directly, and
		// finally still runs.
		throw new SysException("这个名字已经存在了！");
	    }
	    conn = dbPool.getConn(40);
	    // Autocommit is turned off so the catch block can roll the update back.
	    conn.setAutoCommit(false);
	    pstmt = conn.prepareStatement(sql.toString());
	    pstmt.setString(1, scr.getName());
	    pstmt.setString(2, scr.getCity_code());
	    pstmt.setInt(3, scr.getRole_id());
	    pstmt.executeUpdate();
	    conn.commit();
	    conn.setAutoCommit(true);
	} catch (SQLException e) {
	    log(3, "updateParamRole", "SQL执行错误: " + e.getMessage());
	    try {
		// Rollback failures are ignored so that the original SQL error is the one rethrown.
		conn.rollback();
		conn.setAutoCommit(true);
	    } catch (SQLException ee0) {
	    }
	    throw new SysException(e.getMessage());
	} finally {
	    try {
		if (pstmt != null) {
		    pstmt.close();
		}
		dbPool.disConn(conn);
	    } catch (SQLException ee2) {
		log(3, "updateParamRole", "数据库断开失败: " + ee2.getMessage());
	    }
	}
    }

    /**
     * @param city_code
     * @param role_name
     */
    public static void createParamRole(String city_code, String role_name) throws SysException {
	DBPool dbPool = null;
	Connection conn = null;
	PreparedStatement pstmt = null;
	StringBuffer sql = new StringBuffer();
	try {
	    dbPool = DBPool.getInstance();
	    if (RoleNameExist(city_code, role_name)) {
		throw new SysException("这个名字已经存在了！");
	    }
	    // database type 1 fills role_id by column default, others by sequence
	    if (dbPool.getDbType() == 1) {
		// The positional insert relies on the table's columns being city code, role id and name,
		// in that order.
		sql.append("insert into bm_param_role_t values(?,DEFAULT,?)");
	    } else {
		sql.append("insert into bm_param_role_t values(?,param_role_seq.nextval,?)");
	    }
	    conn = dbPool.getConn(40);
	    conn.setAutoCommit(false);
	    pstmt = conn.prepareStatement(sql.toString());
	    pstmt.setString(1, city_code);
	    pstmt.setString(2, role_name);
	    pstmt.executeUpdate();
	    conn.commit();
	    conn.setAutoCommit(true);
	} catch (SQLException e) {
	    log(3, "createParamRole", "SQL执行错误: " + e.getMessage());
	    try {
		conn.rollback();
		conn.setAutoCommit(true);
	    } catch (SQLException ee0) {
	    }
	    throw new SysException(e.getMessage());
	} finally {
	    try {
		if (pstmt != null) {
		    pstmt.close();
		}
		dbPool.disConn(conn);
	    } catch (SQLException ee2) {
		log(3, "createParamRole", "数据库断开失败: " + ee2.getMessage());
	    }
	}
    }

    /**
     * @param city_code
     * @param role_id
     */
    public static void deleteParamRole(String city_code, int role_id) throws SysException {
	DBPool dbPool = null;
	Connection conn = null;
	PreparedStatement pstmt = null;
	// Counts persons holding this role id in every city; no city filter is applied.
	String sql1 = "select count(*) from bm_ext_person_name_t where param_role_id = ?";
	String sql2 = "delete from bm_param_role_t where city_code=? and role_id = ?";
	ResultSet rest = null;

	try {
	    dbPool = DBPool.getInstance();
	    conn = dbPool.getConn(40);
	    conn.setAutoCommit(false);
	    pstmt = conn.prepareStatement(sql1);
	    pstmt.setInt(1, role_id);
	    rest = pstmt.executeQuery();

	    // count(*) yields one row; any count above zero aborts before the delete runs.
	    while (rest.next()) {
		int tempCount = rest.getInt(1);
		if (tempCount > 0) {
		    throw new SysException("该参数角色正在使用中，无法删除！");
		}
	    }

	    // The first statement is closed before being replaced; this second one is closed in finally.
	    pstmt.close();
	    pstmt = conn.prepareStatement(sql2);
	    pstmt.setString(1, city_code);
	    pstmt.setInt(2, role_id);

	    pstmt.executeUpdate();
	    // Autocommit is not restored here; finally does it on every path.
	    conn.commit();

	} catch (SQLException e) {
	    log(3, "deleteParamRole", "SQL执行错误: " + e.getMessage());
	    try {
		conn.rollback();
		conn.setAutoCommit(true);
	    } catch (SQLException ee0) {
	    }
	    throw new SysException(e.getMessage());
	} finally {
	    try {
		if (rest != null) {
		    rest.close();
		}
		if (conn != null) {
		    // Runs even after the in-use SysException, which the SQLException handler never sees,
		    // so the pooled connection always returns with autocommit on.
		    conn.setAutoCommit(true);
		}
		if (pstmt != null) {
		    pstmt.close();
		}
		dbPool.disConn(conn);
	    } catch (SQLException ee2) {
		log(3, "deleteParamRole", "数据库断开失败: " + ee2.getMessage());
	    }
	}
    }

    /**
     * @param city_code
     * @param role_name
     */
    public static void createParamRoleSpec(String city_code, String role_name) throws SysException {
	// Delegates the insert to the stored procedure bm_param_role_add_p: parameters 1 and 2 carry
	// city and name, 3 returns a status code and 4 a message. No RoleNameExist check is made here.
	// Unlike the other writes, errors are not logged, and a failure while closing also surfaces as
	// SysException.
	DBPool dbPool = null;
	Connection conn = null;
	CallableStatement cstmt = null;
	ResultSet rest = null;

	String SqlText = "{call bm_param_role_add_p (?, ?, ?, ?)}";

	int retCode;
	String PromptText;

	try {
	    dbPool = DBPool.getInstance();
	    conn = dbPool.getConn(40);
	    cstmt = conn.prepareCall(SqlText);
	    cstmt.setString(1, city_code);
	    cstmt.setString(2, role_name);
	    // The status out parameter is registered as INTEGER for database type 1 and NUMERIC
	    // otherwise; getInt reads it in both cases.
	    if (dbPool.getDbType() == 1) {
		cstmt.registerOutParameter(3, java.sql.Types.INTEGER);
	    } else {
		cstmt.registerOutParameter(3, java.sql.Types.NUMERIC);
	    }
	    cstmt.registerOutParameter(4, java.sql.Types.VARCHAR);
	    cstmt.executeUpdate();
	    retCode = cstmt.getInt(3);
	    PromptText = cstmt.getString(4);

	    // A status of -1, for example, throws the procedure's message text; zero or a positive
	    // value counts as success.
	    if (retCode < 0) {
		throw new SysException(PromptText);
	    }

	} catch (SQLException e) {
	    throw new SysException(e.getMessage());
	} finally {
	    try {
		if (rest != null) {
		    rest.close();
		}
		if (cstmt != null) {
		    cstmt.close();
		}
		dbPool.disConn(conn);
	    } catch (SQLException ee2) {
		throw new SysException(ee2.getMessage());
	    }
	}
    }
    /**
     * @param args
     */
    public static void main(String[] args) {

	// Prints the name of every role for one city code, using a live pool connection.
	ParamRoleCollection rc = getParamRoleCol("00001000");
	System.out.println("here");
	for (int i = 0; i < rc.getRowCount(); i++) {

	    System.out.println(rc.getParamRole(i).getName());

	}
    }
}
