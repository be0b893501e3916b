/*
 * Runs one parameterised SQL query on a pooled connection chosen by system_id and turns each row
 * into a Properties from column label to string value. Callers set the SQL with setSql, which
 * clears earlier parameters, then bind values by 1-based position with setInt, setLong or
 * setString, then call execute for the first row or executeList for all rows. Both go through
 * query, which binds the stored arguments in order and reads the rows; SQL errors propagate to the
 * caller instead of being logged and swallowed.
 */
package com.neusoft.common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 类名称
 		Query
 关联类
 	Procedure
 功能描述
 	执行SQL查询; 每行结果为Properties, 键为列名(首字母大写, 其余小写), 值为字符串
 */

public class Query {
	private static final SysLog sysLog = SysLog.getInstance(new Long(40));
	private static final String className = Query.class.getName();

	/**
	 * Passed to DBPool.getConn on every query, so it selects the connection, not a row filter.
	 */
	private int system_id;
	private String sql;
	// 按位置(从1开始)保存的参数值
	private ArrayList args = new ArrayList();

	/**
	 写入不同等级的信息至系统日志
	 @param level (信息等级: 1 调试, 2 信息, 3 错误)
	 @param function (函数名称)
	 @param info (信息)
	 */
	private static void log(int level, String function, String info) {
		if (level == 1)
			sysLog.debug(className, function, "devuser", info, SysLog.BY_SERVER);
		else if (level == 2)
			sysLog.info(className, function, "server", info, SysLog.BY_SERVER);
		else if (level == 3)
			sysLog.error(className, function, "server", info, SysLog.BY_SERVER);
	} // log

	/**
	如果字符串为null，则返回空串
	@param str String
	@return String
	*/
	private static String nvl(String str) {
		return str == null ? "" : str;
	} //nvl

	/**
	 	Query(int system_id)
	 */
	public Query(int system_id) {
		this.system_id = system_id;
	} // Query

	/**
	 	设置SQL语句, 并清除已设置的参数
	 */
	public void setSql(String sql) {
		this.sql = sql;
		// Arguments bound for an earlier statement would otherwise be sent with the new one.
		args.clear();
	} //setSql

	/**
	 	按位置(从1开始)设置参数值
	 */
	public void setInt(int index, int value) {
		setArgument(index, new Integer(value));
	} //setInt

	public void setLong(int index, long value) {
		setArgument(index, new Long(value));
	} //setLong

	public void setString(int index, String value) {
		setArgument(index, value);
	} //setString

	/**
	 * Pads the list with nulls up to index, then stores at index - 1; e.g. setString(3, "a") on an
	 * empty list gives [null, null, "a"], and the two gaps are bound as SQL nulls unless set
	 * later. Index must be 1 or more.
	 */
	private void setArgument(int index, Object value) {
		while (args.size() < index)
			args.add(null);
		args.set(index - 1, value);
	} //setArgument

	/**
	 执行查询, 返回第一行
	 @return Properties 没有记录时返回null
	 */
	public Properties execute() throws SQLException {
		List list = query(true);
		// query(true) stops after one row, so the list holds zero or one entry.
		return list.size() == 0 ? null : (Properties) list.get(0);
	} //execute

	/**
	 执行查询, 返回全部记录
	 @return List (Properties)
	 */
	public List executeList() throws SQLException {
		return query(false);
	} //executeList

	private List query(boolean firstRow) throws SQLException {
		List list = new ArrayList();

		// 数据库连接池
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;

		try {
			// 取得数据库连接
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(this.system_id);
			pstmt = conn.prepareStatement(sql);
			for (int i = 0; i < args.size(); i++)
				pstmt.setObject(i + 1, args.get(i));
			log(1, "query", sql + " begin execute ");
			rest = pstmt.executeQuery();

			ResultSetMetaData meta = rest.getMetaData();
			while (rest.next()) {
				Properties prop = new Properties();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					String label = meta.getColumnLabel(i);
					// A label such as APPLY_EVENT becomes the key Apply_event, and a SQL NULL
					// value becomes an empty string through nvl.
					prop.setProperty(
						label.substring(0, 1).toUpperCase() + label.substring(1).toLowerCase(),
						nvl(rest.getString(i)));
				}
				list.add(prop);
				if (firstRow)
					break;
			}
		} finally {
			if (rest != null)
				rest.close();
			if (pstmt != null)
				pstmt.close();
			dbPool.disConn(conn);
		}
		return list;
	} //query

} //Query
