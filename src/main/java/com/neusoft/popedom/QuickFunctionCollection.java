/*
 * Loads every row of bm_quick_function_t into a collection of QuickFunction objects when
 * constructed, so each new instance queries the database again. Static helpers also read single
 * menu entries from bm_function_t and call a login stored procedure. Each one takes a pooled
 * connection and returns it in finally. The constructor logs SQL failures and keeps whatever rows
 * it has read. The menu helpers ignore SQL errors and return what they had read, while
 * getOperatorLogin wraps errors in SysException.
 */
package com.neusoft.popedom;

import com.neusoft.common.DBPool;
import com.neusoft.common.ObjectCollection;
import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Properties;

public class QuickFunctionCollection extends ObjectCollection{
	
	/**
	 * Used only by log(), which the constructor calls when an SQL error occurs.
	 */
	private final SysLog sysLog = SysLog.getInstance(new Long(40L)); 
	private final String className = QuickFunctionCollection.class.getName(); 
	
	// logMode: 1 = debug, 2 = info, 3 = error
	private void log(int logMode,String methodName,String logMsg){
		if(logMode== 1){
			sysLog.debug(className,methodName,"devuser",logMsg,SysLog.BY_SERVER);
		}else if(logMode== 2){
			sysLog.info(className,methodName,"server",logMsg,SysLog.BY_SERVER);
		}else if(logMode== 3){
			sysLog.error(className,methodName,"server",logMsg,SysLog.BY_SERVER);
		}
	}
	
	/**
	 * 构造方法
	 */
	public QuickFunctionCollection(){
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		String sql  = "select * from bm_quick_function_t";
		
		try {
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(sql);			
			rest = pstmt.executeQuery();
			// Each row becomes one QuickFunction appended in result-set order; the query has no
			// ORDER BY, so that order is whatever the database returns.
			while(rest.next()){
				QuickFunction quickFunction = new QuickFunction();
				
				quickFunction.setSystem_id(rest.getInt("system_id"));
				quickFunction.setFunction_string(rest.getString("function_string"));
				quickFunction.setFunction_name(rest.getString("function_name"));
				quickFunction.setPage_link(rest.getString("page_link"));
				quickFunction.setImage_name(rest.getString("image_name"));
				
				this.addQuickFunction(quickFunction);
			}
		} catch (SQLException e) {
			// The failure is logged, not thrown, so the constructor still completes with the rows
			// added before the error.
			log(3,"构造方法"
					,"SQL 执行错误: "
							+ e.getMessage() );
		} finally{
			try {
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			} catch (SQLException e) {
				log(3,"构造方法"
						,"关闭连接错误: " 
								+ e.getMessage() );
			}
		}
	}
	
	
	/*
	 * 首页上部 key等
	 */
	public static Properties getTopMenu1() {
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		Properties params = null;
		// Rows arrive with the highest FUNCTION_ID first. The loop builds a new Properties for
		// each row, so the one returned holds the last row read, which has the lowest FUNCTION_ID.
		String sql = "SELECT function_name ,page_link FROM bm_function_t WHERE system_id=60 AND function_string ='AA' order by FUNCTION_ID desc";
		try {
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(21);
			pstmt = conn.prepareStatement(sql);
			rest = pstmt.executeQuery();
			while (rest.next()) {
				params = new Properties();
				params.setProperty("function_name", rest
						.getString("function_name"));
				params.setProperty("page_link", rest.getString("page_link"));
			}
		} catch (SQLException e) {

		} finally {
			try {
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			} catch (SQLException e) {

			}
		}
		// Null when the query matched no rows or failed before reaching the first one.
		return params;
	}
	/*
	 * 首页上部 key等
	 */
	public static Properties getTopMenu2() {
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		Properties params = null;
		// Same as getTopMenu1 except that it selects function_string 'AB'.
		String sql = "SELECT function_name ,page_link FROM bm_function_t WHERE system_id=60 AND function_string ='AB' order by FUNCTION_ID desc";
		try {
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(21);
			pstmt = conn.prepareStatement(sql);
			rest = pstmt.executeQuery();
			while (rest.next()) {
				params = new Properties();
				params.setProperty("function_name", rest
						.getString("function_name"));
				params.setProperty("page_link", rest.getString("page_link"));
			}
		} catch (SQLException e) {

		} finally {
			try {
				if (rest != null)
					rest.close();
				if (pstmt != null)
					pstmt.close();
				dbPool.disConn(conn);
			} catch (SQLException e) {

			}
		}
		return params;
	}
	
		public static Properties getOperatorLogin(Properties params) throws SysException
		{
			DBPool		dbPool 	   =  null;
			Connection 	conn	   =  null;
			CallableStatement pstmt = null;
			ResultSet 	rest 	   =  null;
			Properties props = new Properties();
			
			int code = -1;
			String prompt = "";			
			String codeS = ""; 
			StringBuffer sqlTextBuff = new StringBuffer();
			String sqlText = "";
			String sTemp = "";
			
			String os_date = null;                       // 登录成功后返回的系统时间
			String os_host = null;                       // 来访主机名
			String os_mac  = null;                       // 来访主机Mac地址
			
			
			// JDBC escape syntax for a stored procedure with six parameters: three inputs taken
			// from params and three VARCHAR outputs.
			sqlTextBuff.append("{call bb_operator_login_deal_p (");
			sqlTextBuff.append(" ?, ?, ?, ?, ?, ?)}  ");		
			sqlText = String.valueOf(sqlTextBuff);
			try{
				dbPool = DBPool.getInstance();
				conn = dbPool.getConn(21); 
				pstmt = conn.prepareCall(sqlText);

				// Reads the keys vis_person, is_host and is_mac from params; getProperty yields
				// null for any key that is missing.
				pstmt.setString(1, params.getProperty("vis_person"));
				pstmt.setString(2, params.getProperty("is_host"));
				pstmt.setString(3, params.getProperty("is_mac"));
				pstmt.registerOutParameter(4, Types.VARCHAR);
				pstmt.registerOutParameter(5, Types.VARCHAR);
				pstmt.registerOutParameter(6, Types.VARCHAR);
				pstmt.executeUpdate();
				
				// Only outputs 4 and 5 are copied into the result, under the keys os_date and
				// os_host.
				os_date = pstmt.getString(4);
				os_host = pstmt.getString(5);
				
				props.setProperty("os_date" , os_date );
				props.setProperty("os_host" , os_host );
				
				return props;			
			}catch (SQLException e){
				// SQL errors from the call, and from closing below, are rethrown as SysException
				// carrying the driver's message.
				throw new SysException(e.getMessage());
			}finally{			
				try{
					if (rest != null) 
						rest.close();					
					
					if (pstmt != null) 
						pstmt.close();
					
					dbPool.disConn(conn);
				}
				catch (SQLException e2)
				{
					throw new SysException(e2.getMessage());
				}
			}	
		}
	
	/**
	 * 添加便民服务
	 */
	public void addQuickFunction(QuickFunction quickFun) {
		this.addElement(quickFun);
	}

	/**
	 * 获取便民服务
	 */
	public QuickFunction getQuickFunction(int index) {
		return (QuickFunction) getElement(index);
	}
	
	/**
	 * Manual check that loads the table and prints the first entry at one tab level.
	 */
	public static void main(String[] args) {
		QuickFunctionCollection collection = new QuickFunctionCollection();
		System.out.println(collection.getQuickFunction(0).toString(1));
	}
}
