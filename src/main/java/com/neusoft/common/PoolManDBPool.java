/*
 * Hands out and takes back JDBC connections through one lazily built instance, which reads the
 * PoolManDBPool resource bundle and builds an SQLManager from poolman.xml. A numeric subsystem id
 * is turned into a bundle key whose value names the pool to draw from, and each connection taken
 * with getConn is meant to go back through disConn. The same bundle's DB_NAME entry decides the
 * database type code, and main runs one query end to end as a usage sample.
 */
package com.neusoft.common;

import com.codestudio.util.SQLManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

/**
 类名称
 		PoolManDBPool
 关联类
  	DBPool
 功能描述
  	管理数据库连接的类
 访问的数据表
  	无
 数据表记录的生成、更新、删除
  	无
 */
public class PoolManDBPool extends DBPool {
	/**
	 * Shared instance, created on the first getInstance call; getInstance is synchronized so two
	 * first callers cannot build two pools.
	 */
	private static PoolManDBPool instance;

	private ResourceBundle systemConf = null;

	// 标准的系统日志处理
	private final SysLog sysLog = SysLog.getInstance(new Long(0));

	// 当前类名称
	private final String className;

	// SQLManager 数据库连接池代理
	SQLManager sqlManager = null;

	/**
	 * The bundle and SQLManager must both be ready before getConn or getDbType is called, since
	 * both read systemConf; a missing bundle makes ResourceBundle.getBundle throw
	 * MissingResourceException here.
	 */
	public PoolManDBPool() {
		className = PoolManDBPool.class.getName();
		sqlManager = null;
		//获得资源文件Bundle
		systemConf = ResourceBundle.getBundle("PoolManDBPool");
		sqlManager = SQLManager.getInstance("poolman.xml");		
	} // PoolManDBPool

	/**
	 取得唯一实例
	 @return DBPool PoolManDBPool 的实例
	 */
	public synchronized static DBPool getInstance() {

		if (instance == null) {
			instance = new PoolManDBPool();
		}

		return instance;

	} //getInstance 

	/**
	 根据system_id取得连接
	 @param int system_id
	 @return Connection
	 */
	public synchronized Connection getConn(int system_id)
		throws SQLException {
		// 取得本子系统使用数据库资源的实际名称
		String dbFileName = systemConf.getString(String.valueOf(system_id));

		// 取得连接信息 
		return sqlManager.requestConnection(dbFileName);
	} // getConn

	/**
	 取回连接
	 @param Connection;
	 */
	public synchronized void disConn(Connection conn) {
		// A null connection is ignored, so callers can pass whatever they hold even when getConn
		// failed before returning one.
		if (conn != null) sqlManager.returnConnection(conn);
		return;
	} // disConn

	/**
	取得数据库类型
	@return int DB_TYPE
	 */
	public int getDbType() {
		int dbType = 0;
		String dbName = systemConf.getString("DB_NAME");

		// intern() maps the upper-cased name to the same object as the string literal, so == works
		// as an equality test; for DB_NAME "db2" the result is 1, and any name other than the
		// three listed keeps the default 0, the same code as ORACLE.
		if (dbName.toUpperCase().intern() == "ORACLE")
			dbType = 0;
		else if (dbName.toUpperCase().intern() == "DB2")
			dbType = 1;
		else if (dbName.toUpperCase().intern() == "SYBASE")
			dbType = 2;

		return dbType;
	} // getDbType

	// 日志等级: 1 调试, 2 信息, 3 错误
	private void log(int level, String function, String info) {
		// Levels other than 1, 2 or 3 write nothing.
		if (level == 1)
			sysLog.debug(className, function, "devuser", info, SysLog.BY_SERVER);
		else if (level == 2)
			sysLog.info(className, function, "server", info, SysLog.BY_SERVER);
		else if (level == 3)
			sysLog.error(className, function, "server", info, SysLog.BY_SERVER);
	} //log

	public static void main(String[] args) {
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;

		try {
		    dbPool = PoolManDBPool.getInstance();
		    // Subsystem 40 is looked up as key "40" in the bundle, and that entry's value names
		    // the pool the connection comes from.
		    conn = dbPool.getConn(40);

		    String querySql = "select * from bm_city_id_t";

		    prepStmt = conn.prepareStatement(querySql);
		    rs = prepStmt.executeQuery();

		    while (rs.next()) {
		        String cityCode = rs.getString("city_code");
		        int cityLevel = rs.getInt("city_level");
		        String cityName = rs.getString("city_name");

		        System.out.println("city code is: " + cityCode);
		        System.out.println("city level is: " + cityLevel);

		        try

		        {
		            System.out.println("city name is: " + cityName);
		        }
		        catch (Exception e) {
		        }
		    }
		}

		catch (SQLException sqle) {
		    System.out.println("Exception in main method: " +
		                       sqle.getMessage());
		}
		finally {
		    // If getConn or prepareStatement threw, rs or prepStmt is still null here and is skipped.
		    try {
		        if (rs != null) rs.close();
		        if (prepStmt != null) prepStmt.close();
		        dbPool.disConn(conn);
		    }
		    catch (SQLException sqle) {
		        System.out.println("Error: " + sqle.getMessage());
		    }
		}
	} //main

} // PoolManDBPool
