/*
 * Reads parameter lists and single values from the database into ParamObject collections or plain
 * strings, all through static methods. Each method takes a connection from DBPool, runs one
 * prepared query, maps rows to ParamObject instances and returns the connection in its finally
 * block. External-person kinds and person levels are cached in static fields, which their
 * synchronized getters fill on first use and their setters rebuild. The login-info and area
 * lookups query the database on every call. SQL errors are logged at error level and never thrown,
 * so callers get empty, partial or null results instead.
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
 * 作用：存储参数管理
 *
 * 对应数据表：bm_ext_login_info_t
 * 			  bm_ext_person_kind_t
 * 			  bm_person_level_t
 * 			  bm_area_code_t
 */

public class PopedomParamMaint {
	/**
	 * Shared logger for every static method here; log() passes className so each entry names this
	 * class.
	 */
	private final static SysLog sysLog = SysLog.getInstance(new Long(40L));

	private final static String className = PopedomParamMaint.class.getName();

	/**
	 * Cache read by getExtPersonKind; null means not yet loaded, and setExtPersonKind replaces it
	 * as a whole.
	 */
	private static ParamObjectCollection extPersonKind = null;

	/**
	 * Cache read by getPersonLevelCol, filled and replaced by setPersonLevel in the same way.
	 */
	private static ParamObjectCollection personLevelCol = null;

	// logMode: 1 = debug, 2 = info, 3 = error
	private static void log(int logMode, String methodName, String logMsg) {
		// Any mode other than 1, 2 or 3 is dropped without output; debug entries carry a different
		// user label than info and error entries.
		if (logMode == 1) {
			sysLog.debug(className, methodName, "devuser", logMsg, SysLog.BY_SERVER);
		} else if (logMode == 2) {
			sysLog.info(className, methodName, "server", logMsg, SysLog.BY_SERVER);
		} else if (logMode == 3) {
			sysLog.error(className, methodName, "server", logMsg, SysLog.BY_SERVER);
		}
	}

	/**
	 * 取得外部人员类型
	 */
	public static synchronized ParamObjectCollection getExtPersonKind() {
		// Lazy load: the first call reads bm_ext_person_kind_t and later calls reuse the cached
		// collection. Loader and getter are synchronized, so no caller sees a half-filled list.
		if (extPersonKind == null) {
			setExtPersonKind();
		}
		return extPersonKind;
	}

	/**
	 * 设置外部人员类型
	 */
	public static synchronized void setExtPersonKind() {
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		String sql = "select * from bm_ext_person_kind_t";

		// The cache is replaced before the query runs. If the query fails, the cache stays empty
		// or partly filled, and because it is non-null, getExtPersonKind returns it unchanged
		// until this method runs again.
		extPersonKind = new ParamObjectCollection();
		try {
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);

			pstmt = conn.prepareStatement(sql);
			rest = pstmt.executeQuery();
			while (rest.next()) {
				ParamObject paramObject = new ParamObject();
				// Kinds keep a numeric id through setId, while the other lists here store string
				// codes through setIds.
				paramObject.setId(rest.getInt("kind"));
				paramObject.setName(rest.getString("name"));

				extPersonKind.addParamObject(paramObject);
			}

		} catch (SQLException e) {
			log(3, "setExtPersonKind()", e.getMessage());
		} finally {
			try {
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				// Returning the connection sits in finally, so it happens whether the loop ends
				// normally or through an SQLException.
				dbPool.disConn(conn);
			} catch (SQLException e) {
				log(3, "setExtPersonKind()", e.getMessage());
			}
		}
	}

	/**
	 * 获取外部人员列表
	 */
	public static ParamObjectCollection getExtLoginInfo(String city_code, int kind) {
		// Builds one entry per matching row, with id and name only; no match or an SQL error gives
		// an empty collection, never null.
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		String sql = "select * from bm_ext_login_info_t where city_code = ? and kind = ?";

		ParamObjectCollection extLoginInfo = new ParamObjectCollection();
		try {
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);

			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, city_code);
			pstmt.setInt(2, kind);
			rest = pstmt.executeQuery();
			while (rest.next()) {
				ParamObject paramObject = new ParamObject();
				paramObject.setIds(rest.getString("id"));
				paramObject.setName(rest.getString("name"));
				extLoginInfo.addParamObject(paramObject);
			}

		} catch (SQLException e) {
			log(3, "getExtLoginInfo()", e.getMessage());
		} finally {
			try {
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			} catch (SQLException e) {
				log(3, "getExtLoginInfo()", e.getMessage());
			}
		}
		return extLoginInfo;
	}

	/**
	 * 根据参数获取ParamObject
	 */
	public static ParamObject getExtLoginInfo(String city_code, int kind, String extId) {
		// Looks up a single external login and also copies its department code and name into the
		// two preserve slots, setting each slot's flag to true.
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		String sql = "select * from bm_ext_login_info_t where city_code = ? and kind = ? and id = ?";

		try {
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);

			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, city_code);
			pstmt.setInt(2, kind);
			pstmt.setString(3, extId);
			rest = pstmt.executeQuery();

			// Only the first matching row is read. The return inside try still runs the finally
			// block, so the connection goes back to the pool before the caller gets the object.
			if (rest.next()) {
				ParamObject paramObject = new ParamObject();

				paramObject.setIds(rest.getString("id"));
				paramObject.setName(rest.getString("name"));

				paramObject.setFlag_1(true);
				paramObject.setPreserve_1(rest.getString("department"));

				paramObject.setFlag_2(true);
				paramObject.setPreserve_2(rest.getString("department_name"));

				return paramObject;
			}
		} catch (SQLException e) {
			log(3, "getExtLoginInfo()", e.getMessage());
		} finally {
			try {
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			} catch (SQLException e) {
				log(3, "getExtLoginInfo()", e.getMessage());
			}
		}
		// Reached when no row matched or the query failed, so callers must handle null.
		return null;
	}

	/**
	 * Uses the same lazy pattern as getExtPersonKind, backed by personLevelCol and filled by
	 * setPersonLevel.
	 */
	public static synchronized ParamObjectCollection getPersonLevelCol() {
		if (personLevelCol == null) {
			setPersonLevel();
		}
		return personLevelCol;
	}

	public static synchronized void setPersonLevel() {
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		String sql = "select * from bm_person_level_t";

		// As in setExtPersonKind, the cache is replaced first, so a failed query leaves an empty
		// or partial list cached.
		personLevelCol = new ParamObjectCollection();
		try {
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);

			pstmt = conn.prepareStatement(sql);
			rest = pstmt.executeQuery();
			while (rest.next()) {
				ParamObject paramObject = new ParamObject();
				paramObject.setIds(rest.getString("level_code"));
				paramObject.setName(rest.getString("level_name"));

				personLevelCol.addSParamObject(paramObject);
			}

		} catch (SQLException e) {
			log(3, "setPersonLevel()", e.getMessage());
		} finally {
			try {
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			} catch (SQLException e) {
				log(3, "setPersonLevel()", e.getMessage());
			}
		}
	}

	/**
	 * 取得该地市的地区代码
	 */
	public static ParamObjectCollection getAreaCodeColl(String city_code) {
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		// Created before the query so both return paths hand back a collection: the full one after
		// the loop, or, on SQLException, whatever rows were added before the failure.
		ParamObjectCollection paramColl = new ParamObjectCollection();
		String sql = "select * from bm_area_code_t where city_code=?";

		try {
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);

			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, city_code);
			rest = pstmt.executeQuery();
			while (rest.next()) {
				ParamObject paramObject = new ParamObject();
				paramObject.setIds(rest.getString("area_code"));
				paramObject.setName(rest.getString("area_name"));
				paramColl.addSParamObject(paramObject);
			}
			return paramColl;
		} catch (SQLException e) {
			// The city code is added to the method name so the log shows which lookup failed.
			log(3, "getAreaCodeColl(" + city_code + ")", e.getMessage());
		} finally {
			try {
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			} catch (SQLException e) {
				log(3, "getAreaCodeColl(" + city_code + ")", e.getMessage());
			}
		}
		return paramColl;
	}

	/**
	 * 根据地市代码和地区代码获取地区名称
	 *
	 * @param city_code
	 *            地市代码
	 * @param area_code
	 *            地区代码
	 */
	public static String getAreaName(String city_code, String area_code) {
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		ParamObjectCollection paramColl = new ParamObjectCollection();
		String sql = "select area_name from bm_area_code_t where area_code = ? and city_code = ?";
		// Stays an empty string when no row matches or the query fails, so callers never receive
		// null.
		String area_name = "";


		try {
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);

			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, area_code);
			pstmt.setString(2, city_code);
			rest = pstmt.executeQuery();
			// If several rows match, each one overwrites the previous value, so the area name from
			// the final row read is returned.
			while (rest.next()) {
				area_name = rest.getString("area_name");
			}
			return area_name;
		} catch (SQLException e) {
			log(3, "getAreaName(" + city_code + "," + area_code + ")", e.getMessage());
		} finally {
			try {
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			} catch (SQLException e) {
				log(3, "getAreaName(" + city_code + "," + area_code + ")", e.getMessage());
			}
		}
		return area_name;
	}

	/**
	 * 测试用主程序
	 */
	public static void main(String[] args) {

		// Manual check: prints every area code and name for one city code, then looks up one area
		// name.
		ParamObjectCollection paramColl = getAreaCodeColl("00001000");
		if (paramColl.getRowCount() > 0) {
			for (int i = 0; i < paramColl.getRowCount(); i++) {
				System.out.println("area_name=" + paramColl.getParamObject(i).getName());
				System.out.println("area_code=" + paramColl.getParamObject(i).getIds());
			}
		}

		System.out.println(getAreaName("00001000", "0001"));
	}
}
