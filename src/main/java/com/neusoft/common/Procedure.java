/*
 * Calls one stored procedure through JDBC, keeping an ordered list of ProcedureArgument entries in
 * the order the procedure declares its parameters. Callers add arguments, fill IN values by name,
 * position or matching request parameters, then call execute. execute builds the call escape with
 * one placeholder per argument, takes a connection for system_id, binds IN values and registers
 * the rest as outputs by type, runs the call, and returns OUT values as strings keyed by argument
 * name, handing the connection back in finally.
 */
package com.neusoft.common;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 类名称
 		Procedure
 关联类
 	ObjectCollection
 功能描述
 	管理调用存储过程
 */

public class Procedure extends ObjectCollection  {
	private static final SysLog sysLog = SysLog.getInstance(new Long(40));
	private static final String className = Procedure.class.getName();

	/**
	 * Subsystem id passed to DBPool.getConn to pick the database the procedure is called on.
	 */
	private int system_id;
	private String procedureName;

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
		// Lets the setters store "" instead of null, so a missing value reaches the statement as
		// an empty string.
		return str == null ? "" : str;
	} //nvl

	/**
	 	Procedure(String procedureName,int system_id)
	 */
	public Procedure(String procedureName,int system_id) {
		this.procedureName = procedureName;
		this.system_id = system_id;
	} // Procedure

	/**
	 	加入ProcedureArgument
	 */
	public void addProcedureArgument(ProcedureArgument procedureArgument) {
		this.addElement(procedureArgument);

	} //addProcedureArgument

	/**
	 	取回ProcedureArgument
	 */
	public ProcedureArgument getProcedureArgument(int index) {

		return (ProcedureArgument) this.getElement(index);

	} //getProcedureArgument

	/**
	 	设置过程入参变量值
	 */
	public void setArgumentValueByName(String name, String value) {
		// Only the first IN argument whose name matches is set, because of the break; an OUT
		// argument with the same name is passed over.
		for (int i = 0; i < getRowCount(); i++) {
			if (getProcedureArgument(i).getName().intern() == name.intern()
				& getProcedureArgument(i).getInOutType()
					== ProcedureArgument.IN) {
				getProcedureArgument(i).setDataValue(nvl(value));
				break;
			}
		}
	} //setArgument

	/**
	 	按位置设置过程入参变量值
	 */
	public void setArgumentValueByIndex(int index, String value) {
		// An OUT argument at this position is left unchanged without any notice to the caller.
		if (getProcedureArgument(index).getInOutType()
			== ProcedureArgument.IN) {
			getProcedureArgument(index).setDataValue(nvl(value));
		}
	} //setArgument

	/**
	 	根据HttpServletRequest的同名参数设置过程入参变量值
	 */
	public void setArgumentValueByRequest(HttpServletRequest request) {
		for (int i = 0; i < getRowCount(); i++) {
			// A request lacking the parameter sets the argument to "", which a numeric argument
			// cannot later parse in execute.
			if(getProcedureArgument(i).getInOutType() == ProcedureArgument.IN)
				getProcedureArgument(i).setDataValue(nvl(request.getParameter(getProcedureArgument(i).getName())));
		}
	} //setArgumentValueByRequest

	/**
	 执行调用存储过程
	 @return Properties
	 */
	public Properties execute() throws SQLException{
		Properties prop = new Properties();

		// 数据库连接池
		DBPool dbPool = null;
		Connection conn = null;
		CallableStatement cstmt = null;

		// 调用存储过程的SQL语句
		StringBuffer sql = new StringBuffer();
		sql.append("{call ");
		sql.append(procedureName).append("(");

		// * 针对参数的数量组装SQL语句
		for (int i = 0; i < getRowCount(); i++) {
			// With three arguments the text becomes "{call name(?,?,?)}"; with none it is "{call
			// name()}".
			if (i == 0)
				sql.append("?");
			else
				sql.append(",?");
		}
		sql.append(")}");

		try {
			// 取得数据库连接
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(this.system_id);
			cstmt = conn.prepareCall(sql.toString());

			// * 组装参数
			for (int i = 0; i < getRowCount(); i++) {
				// JDBC parameter indexes start at 1, hence i + 1 for the argument at list position
				// i.
				ProcedureArgument procedureArgument = getProcedureArgument(i);
				if (procedureArgument.getInOutType()
					== ProcedureArgument.IN) {
					if (procedureArgument.getDataType()
						== ProcedureArgument.VARCHAR2_TYPE) {
						cstmt.setString(i + 1, procedureArgument.getDataValue());
					} else if (procedureArgument.getDataType()
						== ProcedureArgument.INTEGER_TYPE) {
						// The value is parsed at call time; a non-numeric or empty value throws
						// NumberFormatException, which is not an SQLException but still passes
						// through finally.
						cstmt.setInt(
							i + 1,
							Integer.parseInt(procedureArgument.getDataValue()));
					} else if (procedureArgument.getDataType()
						== ProcedureArgument.FLOAT_TYPE) {
						cstmt.setFloat(
							i + 1,
							Float.parseFloat(procedureArgument.getDataValue()));
					} else if (procedureArgument.getDataType()
						== ProcedureArgument.LONG_TYPE) {
						cstmt.setLong(
							i + 1,
							Long.parseLong(procedureArgument.getDataValue()));
					} else {
						// An unknown data type stops the call before it runs; finally still closes
						// the statement and returns the connection.
						throw new SQLException("无法识别的传入参数!");
					}
				} else {
					// Any argument that is not IN is registered as an output, and integer, long
					// and float outputs all share the NUMERIC SQL type.
					if (procedureArgument.getDataType()
						== ProcedureArgument.VARCHAR2_TYPE) {
						cstmt.registerOutParameter(i + 1, Types.VARCHAR);
					} else if (
						procedureArgument.getDataType()
							== ProcedureArgument.INTEGER_TYPE
							|| procedureArgument.getDataType()
							== ProcedureArgument.LONG_TYPE
							|| procedureArgument.getDataType()
							== ProcedureArgument.FLOAT_TYPE) {
						cstmt.registerOutParameter(i + 1, Types.NUMERIC);
					} else {
						throw new SQLException("无法识别的传出参数!");
					}
				}
			}
			log(	1,"执行过程",procedureName+" begin execute ");
			cstmt.executeUpdate();
			log(	1,"执行过程",procedureName+" end execute ");
			// * 取出传出参数
			for (int i = 0; i < getRowCount(); i++) {
				ProcedureArgument procedureArgument = getProcedureArgument(i);
				// Only arguments marked OUT are read back; each value is stored under the
				// argument's name, so two OUT arguments with one name leave the later value.
				if (procedureArgument.getInOutType() == ProcedureArgument.OUT) {
					if (procedureArgument.getDataType()
						== ProcedureArgument.VARCHAR2_TYPE) {
						// A null VARCHAR output becomes "" because Properties cannot hold null
						// values.
						prop.setProperty(
							procedureArgument.getName(),
							nvl(cstmt.getString(i + 1)));
					} else if (
						procedureArgument.getDataType()
							== ProcedureArgument.INTEGER_TYPE) {

						prop.setProperty(
							procedureArgument.getName(),
							String.valueOf(cstmt.getInt(i + 1)));
					} else if (
						procedureArgument.getDataType()
							== ProcedureArgument.FLOAT_TYPE) {

						prop.setProperty(
							procedureArgument.getName(),
							String.valueOf(cstmt.getFloat(i + 1)));
					} else if (
						procedureArgument.getDataType()
							== ProcedureArgument.LONG_TYPE) {

						prop.setProperty(
							procedureArgument.getName(),
							String.valueOf(cstmt.getLong(i + 1)));
					}
				}
			}
		} finally {
            // The statement is closed before the connection goes back to the pool.
            if (cstmt != null)
                cstmt.close();
            dbPool.disConn(conn);
		}
		return prop;
	} //execute

} //Procedure
