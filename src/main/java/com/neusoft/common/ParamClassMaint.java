/*
 * Reads the param_id values of one system from bm_param_class_t into a new ParamClassCollection on
 * every call, with no caching. getParamClassColl takes a pooled connection, runs one prepared
 * query, wraps each row in a ParamClass, and logs SQL errors through the static log helper instead
 * of throwing them.
 */
package com.neusoft.common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 *
 * 配置类属维护: 从 bs_param_class_t 读取一个系统的配置类属
 */

public class ParamClassMaint
{
	private static final SysLog sysLog = SysLog.getInstance(new Long(21L));
	private static final String className = ParamClassMaint.class.getName();

	/**
	 * 构造器
	 */
	public ParamClassMaint()
	{
	}

	/**
	 * 写入不同等级的信息至系统日志
	 * @param level (信息等级: 1 调试, 2 信息, 3 错误)
	 */
	private static void log(int level, String function, String info)
	{
		if (level == 1){
			sysLog.debug(className,function,"devuser",info,SysLog.BY_SERVER);
		}else if (level == 2){
			sysLog.info(className,function,"server",info,SysLog.BY_SERVER);
		}else if (level == 3){
			sysLog.error(className,function,"server",info,SysLog.BY_SERVER);
		}
	}

	/**
	 * 取得一个系统的配置类属一览 (每次都从数据库读取)
	 *
	 * @param system_id 系统编号
	 *
	 * @return 配置类属一览; 出错时为已读到的部分
	 */
	protected static ParamClassCollection getParamClassColl(int system_id)
	{
		ParamClassCollection paramClassColl = new ParamClassCollection();
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		// system_id only filters rows; the order by makes positions in the collection follow
		// ascending param_id.
		String sql = "select param_id from bs_param_class_t where system_id = ? order by param_id";
		try {
			dbPool = DBPool.getInstance();
			// The connection is always requested for system 21, whatever system_id is passed.
			conn = dbPool.getConn(21);
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, system_id);
			rest = pstmt.executeQuery();

			while (rest.next()){
				ParamClass paramClass = new ParamClass();
				paramClass.setParam_id(rest.getInt("param_id"));
				paramClassColl.addParamClass(paramClass);
			}
		}
		catch (SQLException e) {
			// On a query error the rows read so far are still returned, so a partial list comes
			// back with no exception.
			log(3, "getParamClassColl("+system_id+")", e.getMessage());
		}
		finally{
			try {
				if (rest != null){
					rest.close();
					rest = null;
				}
				if (pstmt != null){
					pstmt.close();
					pstmt = null;
				}
				// The connection goes back to the pool only after the result set and statement
				// have been closed.
				dbPool.disConn(conn);
			}
			catch (SQLException e) {
				log(3, "getParamClassColl("+system_id+")", e.getMessage());
			}
		}
		return paramClassColl;
	}
}
