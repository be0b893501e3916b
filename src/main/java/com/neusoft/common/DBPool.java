package com.neusoft.common;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;

/**
 类名称
 		DBPool
 关联类
  	PoolManDBPool, DDBPool, DB2DBPool
 功能描述
  	数据库连接池的抽象基类; 实际使用的连接池由 SysParams.properties 的 DBPOOL_CLASS 指定,
  	未指定时使用 PoolManDBPool
 */
public abstract class DBPool {
	/**
	 * Created on the first getInstance call and then shared. It stays null after a failed load, so
	 * the next call tries again.
	 */
	private static DBPool instance = null;

	// 数据库类型: 0 ORACLE, 1 DB2, 2 SYBASE
	private int dbType = 0;

	public DBPool() {
	}

	/**
	 取得 DBPOOL_CLASS 指定的连接池的唯一实例
	 @return DBPool
	 */
	public synchronized static DBPool getInstance() {
		if (instance == null) {
			String poolClass = SysMaint.getSysParams("DBPOOL_CLASS");
			if (poolClass == null)
				poolClass = PoolManDBPool.class.getName();
			try {
				// The named class needs a public static no-argument getInstance that returns a
				// DBPool. Spaces around the setting are ignored.
				Method method = Class.forName(poolClass.trim()).getMethod("getInstance", new Class[0]);
				instance = (DBPool) method.invoke(null, new Object[0]);
			} catch (Exception e) {
				// Any lookup or invocation failure ends up here with the configured class name,
				// including a result that is not a DBPool.
				throw new IllegalStateException("DBPOOL_CLASS " + poolClass + ": " + e);
			}
		}
		return instance;
	}

	/**
	 根据system_id取得连接
	 */
	public abstract Connection getConn(int system_id) throws SQLException;

	/**
	 取回连接
	 */
	public abstract void disConn(Connection conn);

	/**
	取得数据库类型
	@return int 0 ORACLE, 1 DB2, 2 SYBASE
	 */
	public int getDbType() {
		return dbType;
	}

	protected void setDbType(int dbType) {
		this.dbType = dbType;
	}
}
