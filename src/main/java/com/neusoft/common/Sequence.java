/*
 * Hands out one cached object per system number and sequence name, and reads the next value of
 * that database sequence. getInstance creates or reuses the object; nextVal builds a select on the
 * sequence from dual, runs it on a connection borrowed from DBPool for that system number and
 * returns the connection in finally. SQL failures are logged at error level and rethrown as
 * SysException.
 */
package com.neusoft.common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Title:        系统相关类包
 * Description:  数据库操作类包
 */
public class Sequence{

	private static final SysLog		 sysLog		  = SysLog.getInstance(new Long(40));
	private static final String 	 className	  = Sequence.class.getName();

	private int system;
	private String sequenceName;
	/**
	 * Cache keyed by "system name", e.g. 40 and "bm_socket_flow_s" give "40 bm_socket_flow_s". It
	 * is a plain HashMap, used only inside the synchronized getInstance.
	 */
	private static Map instances=new HashMap();

    /**
     * 一个系统一个序列表名
	 */
	private Sequence(int _system, String _sequenceName) {
		system = _system;
		sequenceName = _sequenceName;
	}

	/**
	 * Get a certain sequence instance.
	 * @param system the system number.
	 * @param sequenceName the sequence table name.
	 */
    public static synchronized Sequence getInstance(int system,String sequenceName){
		String key=String.valueOf(system)+" "+sequenceName;
		Object obj=instances.get(key);
 		if (obj==null){
			obj=new Sequence(system,sequenceName);
			instances.put(key,obj);
			return (Sequence)obj;
		}
		return (Sequence)obj;
    }
	/**
	 * public long nextVal()
     * 根据在系统类初始化时得到的sequence表名动态构造sql语句查询
	 */
	public long nextVal() throws SysException {
		DBPool dbPool = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rest = null;
		// 构造SEQUENCE必要时进行返回
	    StringBuffer sql = new StringBuffer();
	    // The sequence name is inserted as raw text, so with "bm_socket_flow_s" the statement is
	    // "select bm_socket_flow_s.nextval from dual".
	    sql.append("select ");
		sql.append(sequenceName);
		sql.append(".nextval ");
        sql.append("from dual");
		try {
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(system);
			pstmt = conn.prepareStatement(sql.toString());
			rest = pstmt.executeQuery();
			// An empty result raises SysException directly, so it skips the SQL-error log in the
			// catch below.
			if (!rest.next()) {
				throw new SysException("dual 查询失败! 没有记录.");
			}

			return rest.getLong(1);
		} catch (SQLException e) {
			log(3,"序列取值","SQL执行错误: "+e.getMessage());
			throw new SysException(e.getMessage());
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
				log(3,"序列取值","数据库断开失败: "+e.getMessage() );
			}
		}
	}
	/**
	 * 按级别写日志：1 debug，2 info，3 error
	 */
	private static void log(int type, String funcName, String info) {
		// Levels other than 1, 2 and 3 write nothing; level 2 goes through SysLog.info, which also
		// writes a row through a database call.
		if (type == 1)
		//debug
		{ sysLog.debug(className, funcName, "devuser", info, SysLog.BY_SERVER); }
	    else if (type == 2) { sysLog.info(className, funcName, "server", info, SysLog.BY_SERVER); }
	    else if (type == 3)             { sysLog.error(className, funcName, "server", info, SysLog.BY_SERVER); }
    }

	private String nvl(String str) {
		return (str == null) ? "" : str;
	}

	public static void main(String[] args) {
		try{
			// main can call the private constructor directly, so this object bypasses the
			// getInstance cache.
			Sequence seq=new Sequence(40,"bm_socket_flow_s");
	  	    System.out.println(seq.nextVal());
		}catch(SysException e){System.out.println(e.getMessage());}
	}

}
