/*
 * Hands out Oracle or Sybase JDBC connections from a single shared pool object and caps how many
 * are open at once. The constructor reads MAXCONNECTION and TIMEWAIT from the DDBPool bundle.
 * getConn maps a system id to a per-system bundle, chooses the driver and URL form from DB_NAME
 * and records the type with setDbType. It decodes the stored user name and password when the
 * system parameter DDB_PASSWORD_ENCODE is true. Every connection taken with getConn should go back
 * through disConn so that the shared counter is lowered.
 */
package com.neusoft.common;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.ResourceBundle;

public class DDBPool extends DBPool
{

	private ResourceBundle fileConf = null;

	private final SysLog sysLog = SysLog.getInstance(new Long(0));

	private final String className = DDBPool.class.getName();

	private Hashtable configInfo;

	private static DDBPool instance = null;

	/**
	 * Raised after each successful getConn and lowered by each disConn of a non-null connection;
	 * with MAXCONNECTION 10, an eleventh getConn made before any disConn throws.
	 */
	private static int currentConnections = 0;

	private int maxConn = 10;

	private long timeWait = 1;

	/**
	 * A missing key or a non-numeric value in the DDBPool bundle makes construction throw.
	 */
	public DDBPool()
	{
		configInfo = new Hashtable();
		maxConn = 10;
		timeWait = 1;
		fileConf = ResourceBundle.getBundle("DDBPool");
		maxConn = Integer.parseInt(fileConf.getString("MAXCONNECTION"));
		timeWait = Long.parseLong(fileConf.getString("TIMEWAIT"));
	}

	public synchronized static DBPool getInstance()
	{
		if (instance == null)
		{
			instance = new DDBPool();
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

		// Each system's bundle is loaded once and cached under a Long key; for an id with no key
		// in the DDBPool bundle, ResourceBundle.getString throws MissingResourceException, which
		// is a runtime exception and not an SQLException.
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

		// 加载相应的数据库驱动

		String db_name = resourceConfig.getString("DB_NAME");
		String class_name = "";
		// Interning both sides makes == compare string content, so a DB_NAME of "oracle", "Oracle"
		// or "" picks the Oracle driver; setDbType runs on every call, so the type stored on this
		// one pool follows the last system connected.
		if ((db_name.toUpperCase().intern()) == ("ORACLE".intern())
				|| (db_name.intern()) == ("".intern()))
		{
			class_name = "oracle.jdbc.driver.OracleDriver";
			this.setDbType(0);
		}
		else if ((db_name.toUpperCase().intern()) == ("SYBASE".intern()))
		{
			class_name = "com.sybase.jdbc2.jdbc.SybDriver";
			this.setDbType(2);
		}
		else
		{
			// Thrown before anything is counted, so an unsupported type takes no slot.
			throw new SQLException("不支持的数据库类型: " + db_name);
		}
		try
		{
			Class.forName(class_name);
		}
		catch (ClassNotFoundException e1)
		{
			log(3, "getConn", db_name + "类导入失败! " + e1.getMessage());
		}
		String userName = resourceConfig.getString("USER");
		String password = resourceConfig.getString("PASSWORD");

		/* 判断用户名密码是否已加密，是则解密  */		
		String ifEncode = SysMaint.getSysParams("DDB_PASSWORD_ENCODE");
		if (ifEncode != null && ifEncode.toLowerCase().intern() == "true".intern())
		{
			userName = PassWord.decode(userName);
			password = PassWord.decode(password);
		}

		// Oracle uses host, port and SID, for example host H, port 1521 and SID S give
		// jdbc:oracle:thin:@H:1521:S, while Sybase uses only jdbc:sybase:Tds:H:port.
		if ((db_name.toUpperCase().intern()) == ("ORACLE".intern())
				|| (db_name.intern()) == ("".intern()))
		{
			conn = DriverManager.getConnection(
					"jdbc:oracle:thin:@" + resourceConfig.getString("IP") + ":"
							+ resourceConfig.getString("PORT") + ":"
							+ resourceConfig.getString("SID"), userName,
					password);
		}
		else if ((db_name.toUpperCase().intern()) == ("SYBASE".intern()))
		{
			conn = DriverManager.getConnection(
					"jdbc:sybase:Tds:" + resourceConfig.getString("IP") + ":"
							+ resourceConfig.getString("PORT"), userName,
					password);
		}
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
			log(3, "disConn", " 断开数据库连接失败! " + e.getMessage());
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
			sysLog.info(className, function, "server", info, SysLog.BY_SERVER);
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
			// Opens a connection for system 40 and prints city_code, city_level and city_name for
			// each row of bm_city_id_t; the finally block closes the result set and the statement,
			// then returns the connection through disConn.
			conn = dbPool.getConn(40);
			String sql = "select * from bm_city_id_t";

			prepStmt = conn.prepareStatement(sql);
			rs = prepStmt.executeQuery();
			while (rs.next())
			{
				String cityCode = rs.getString("city_code");
				int cityLevel = rs.getInt("city_level");
				String cityName = rs.getString("city_name");
				System.out.println("city code is: " + cityCode);
				System.out.println("city level is: " + cityLevel);
				System.out.println("city name is: " + cityName);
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
