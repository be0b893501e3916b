/*
 * Hands out DB2 JDBC connections from a single shared pool object and caps how many are open at
 * once. The constructor reads MAXCONNECTION and TIMEWAIT from the DDBPool bundle. getConn maps a
 * system id to a per-system bundle, caches that bundle and opens a connection built from its IP,
 * PORT, DB_NAME, USER and PASSWORD. Every connection taken with getConn should go back through
 * disConn so that the shared counter is lowered.
 */
package com.neusoft.common;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.ResourceBundle;

public class DB2DBPool extends DBPool
{

	private ResourceBundle fileConf = null;

	private final SysLog sysLog = SysLog.getInstance(new Long(0));

	private final String className = DDBPool.class.getName();

	private Hashtable configInfo;

	private static DBPool instance = null;

	/**
	 * Raised after each successful getConn and lowered by each disConn of a non-null connection;
	 * with MAXCONNECTION 10, an eleventh getConn made before any disConn throws.
	 */
	private static int currentConnections = 0;

	private int maxConn = 10;

	private long timeWait = 1;

	/**
	 * A missing key or a non-numeric value in the DDBPool bundle makes construction throw;
	 * setDbType(1) marks this pool as DB2.
	 */
	public DB2DBPool()
	{
		configInfo = new Hashtable();
		maxConn = 10;
		timeWait = 1;
		fileConf = ResourceBundle.getBundle("DDBPool");
		maxConn = Integer.parseInt(fileConf.getString("MAXCONNECTION"));
		timeWait = Long.parseLong(fileConf.getString("TIMEWAIT"));
		this.setDbType(1);
	}

	public synchronized static DBPool getInstance()
	{
		if (instance == null)
		{
			instance = new DB2DBPool();
		}
		return instance;
	}

	public synchronized Connection getConn(int system_id) throws SQLException
	{

		if (currentConnections >= maxConn)
		{
			throw new SQLException("已达到最多连接个数! 请稍后操作!");
		}
		Connection conn = null;

		// Each system's bundle is loaded once and cached under a Long key: system_id 40 looks up
		// key "40" in the DDBPool bundle to get the bundle name.
		ResourceBundle resourceConfig = (ResourceBundle) configInfo
				.get(new Long(system_id));
		if (configInfo.get(new Long(system_id)) == null)
		{
			String fileName = fileConf.getString(String.valueOf(system_id));

			if (fileName == null)
			{
				throw new SQLException("无法找到系统配置!");
			}
			resourceConfig = ResourceBundle.getBundle(fileName);
			if (resourceConfig == null)
			{
				throw new SQLException("无法找到系统数据库连接池配置文件!");
			}
			configInfo.put(new Long(system_id), resourceConfig);
		}

//		 加载DB2驱动
        try
        {
            // A missing driver is only logged, and DriverManager.getConnection then fails with an
            // SQLException.
            Class.forName("com.ibm.db2.jcc.DB2Driver");
        }
        catch (ClassNotFoundException e1)
        {
            log(3,"getConn","DB2类导入失败! " +e1.getMessage());
        }
		String url = "jdbc:db2://"+
						resourceConfig.getString("IP") + 
						":" + 
						resourceConfig.getString("PORT") +
						"/" +
						resourceConfig.getString("DB_NAME");
		String user = resourceConfig.getString("USER");
		String password = resourceConfig.getString("PASSWORD");
		
		conn = DriverManager.getConnection(url,user,password);
	
		// Counted only after getConnection returns, so a failed connect takes no slot.
		currentConnections++;

		return conn;
	}

	public synchronized void disConn(Connection conn)
	{
		// A failed getConn leaves the caller's conn null, and no slot was counted for it.
		if (conn == null) return;
		try
		{
			conn.close();
		}
		catch (Exception e)
		{
			log(3,"disConn"," 断开数据库连接失败! " +e.getMessage());
		}
		// Lowered even when close throws, so that connection still frees its slot.
		currentConnections--;
	}

	/* 1: debug
	 * 2: info
	 * 3: error
	 */

	private void log(int level, String function, String info)
	{
		if (level == 1) //debug
		{
			sysLog.debug(className, function, "devuser", info,
					SysLog.BY_SERVER);
		}
		else if (level == 2) //info
		{
			sysLog.info(className, function, "server", info,
					SysLog.BY_SERVER);
		}
		else if (level == 3) //error
		{
			sysLog.error(className, function, "server", info,
					SysLog.BY_SERVER);
		}
	}
	/**
	 * main 方法，用来测试的
	 */
	public static void main(String[] args)
	{
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		try
		{
			dbPool = DBPool.getInstance();
			dbPool.getDbType();
			// Opens a connection for system 40 and prints column A of each row; the finally block
			// closes the result set and the statement, then returns the connection through
			// disConn.
			conn = dbPool.getConn(40);
			String sql = "select * from dual";

			prepStmt = conn.prepareStatement(sql);
			rs = prepStmt.executeQuery();
			while (rs.next())
			{
				String cityCode = rs.getString("A");
				System.out.println("result is: " + cityCode);
			}
		}
		catch (SQLException e)
		{
			System.out.println("Exception in main method: " + e.getMessage());
		}
		finally
		{
			try
			{
				if (rs != null) rs.close();
				if (prepStmt != null) prepStmt.close();
				dbPool.disConn(conn);
			}
			catch (SQLException e)
			{
				System.out.println("Error: " + e.getMessage());
			}
		}
	}
}
