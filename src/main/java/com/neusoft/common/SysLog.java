package com.neusoft.common;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.log4j.Category;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Priority;
import org.apache.log4j.PropertyConfigurator;

/**
 * Title:        系统相关类包
 * Description:  系统日志记录类。每个类的每个方法的每种参数都应该有一个日志接口支持
 */
public  class  SysLog {
	private final String 			LogConfigFileName="SysLog.Config";
	private final Category cat;
	private final int 	   system_id;
	/**
	 * Each instance starts false and sets it in its own constructor, so the check below is always
	 * true and the configuration is reloaded for every new system id.
	 */
	private        boolean configFlag;
	private  static Hashtable instance = new Hashtable();
    public final static int BY_SERVER   =0;
	public final static int BY_TAGLIB	=1;
	public final static int BY_SERVLET	=2;
	public final static int BY_JSP		=3;

	/**
	 * private SysLog(Long)
	 * 构造函数负责配置日志类，使其可用
	 */
	private SysLog(Long _system_id) {
		// Every system id shares one log4j category, so the level and appenders configured last
		// apply to all of them.
		cat=Category.getInstance(SysLog.class.getName());
		configFlag=false;
		system_id=_system_id.intValue();

        try {
			Properties props;
			if (!configFlag){
			 	props=SysMaint.getProperties(LogConfigFileName);
				PropertyConfigurator.configure(props);
				configFlag=true;
			}
        } catch (Exception exp) {
        	//当配置不成功时，由缺省配置，使得配置文件可用
			cat.addAppender(new ConsoleAppender());
			cat.error("config file cann't be load!");
 	    }
	}

	/**
	 * private String genInfo(String,String,String,String,int)
	 * 生成保持至日志库的运行时状态信息
	 */
	private String genInfo(String className,String functionName,String operator,
							String paraInfo,int program){
		String programName=null;
		// An unknown program code leaves the name null, which is appended as the text "null".
		switch (program){
			case  BY_SERVLET:          programName=" from Servlet";    	break;
			case  BY_JSP:              programName=" from JSP";        	break;
			case  BY_TAGLIB:           programName=" from TagLib";     	break;
			case  BY_SERVER:           programName=" from Server";     	break;
			default:																break;
		}

		StringBuffer tempString=new StringBuffer();
		tempString.append("[").append(className).append(":]--<");
		tempString.append(functionName).append(">--");
		tempString.append("\n\t").append(paraInfo);
		tempString.append("\n\tBy ").append(operator).append(programName);
		tempString.append(" on ").append(SysMaint.today()).append("\n");

		return tempString.toString();
	}

	/**
	 * The check and the put are separate calls, so two threads may both build an instance for one
	 * id; the last put wins. If the constructor throws, null is returned.
	 */
	public static SysLog getInstance(Long _system_id){
		try{
		if (!instance.containsKey(_system_id))
			instance.put(_system_id,new SysLog(_system_id));
	  	} catch(Exception exp) {
	      	System.out.println("Exception in SysLog.getInstance().");
		  	exp.printStackTrace();
        }
        return (SysLog)instance.get(_system_id);
	}

	/**
	 * public void debug(String,String,String,String,int)
	 * 输出调试日志
	 *
	 * @param  className 使用方法所在类的名字
	 * @param  functionName 所调用的方法名
	 * @param  debuger 调试人
	 * @param  debugInfo 调试信息
	 * @param  program 调用者所处的设备
	 * @roseuid 3995862D02FA
	 */
	public void debug(String className,String functionName,String debuger,
							String debugInfo,int program) {
		if (cat.isEnabledFor(Priority.DEBUG)) {
			cat.debug(genInfo(className, functionName, debuger, debugInfo, program));
		}
	}

	/**
	 * public void info2(String,String,String,String,int)
	 * 输出一般运行日志信息
	 *
	 * @param  className 使用方法所在类的名字
	 * @param  functionName 所调用的方法名
	 * @param  operator 操作人
	 * @param  paraInfo 运行时参数状态信息
	 * @param  program 调用者所处的设备
	 * @roseuid 3995862D0305
	 */
	public void info2(String className,String functionName,String operator,
							String paraInfo,int program) {

		if (cat.isEnabledFor(Priority.INFO)) {
			cat.info(genInfo(className, functionName, operator, paraInfo, program));
		}
	}

	public void info(String className,String functionName,String operator,
							String paraInfo,int program) {

		// The database write happens only when INFO is enabled, so raising the level above INFO
		// also stops the table log.
		if (cat.isEnabledFor(Priority.INFO)) {
			cat.info(genInfo(className, functionName, operator, paraInfo, program));
			
			// 写入日志表
			DBPool dbPool = null;
			Connection conn = null;
		    CallableStatement pstmt = null;

			String SqlText = "{call bm_write_log_record_p(?, ?, ?, ?, ?, ?, ?)}";

			try {
				dbPool = DBPool.getInstance();
				// The log table is always reached through pool connection 40, whatever this
				// instance's system id is.
				conn = dbPool.getConn(40);
				pstmt = conn.prepareCall(SqlText);
				pstmt.setString(1, operator);
				pstmt.setInt(2, system_id);
				pstmt.setString(3, functionName);
				pstmt.setString(4, "server");
				pstmt.setString(5, paraInfo);
				// By position, parameter 6 is a numeric result code and parameter 7 a message; a
				// negative code is logged as an error with that message.
				pstmt.registerOutParameter(6, Types.NUMERIC);
				pstmt.registerOutParameter(7, Types.VARCHAR);
				pstmt.executeUpdate();
				int code = pstmt.getInt(6);
				String prompt=pstmt.getString(7);
				System.out.println("Tester Test Log code="+String.valueOf(code)+"prompt="+prompt);
				if ( code<0) {
					error(className,functionName,
						operator,prompt,
							program);
					}

			} catch (SQLException e) {
				// Failures only go to error and are never rethrown, so info never throws from the
				// database step.
				error(className,functionName,
						operator,"写日志失败!"+e.getMessage(),
							program);
			} finally {
				try {
					if (pstmt != null) pstmt.close();
				} catch (SQLException e) {
					error(className,functionName,
						operator,"connection 关闭失败!"+e.getMessage(),
							program);
				}
				// The connection is returned to the pool even when the statement or its close
				// fails; the statement is closed before it.
				dbPool.disConn(conn);
			}
		}
	}


	/**
	 * public void warn(String,String,String,String,int)
	 * 输出警告信息
	 *
	 * @param  className 使用方法所在类的名字
	 * @param  functionName 所调用的方法名
	 * @param  operator 操作人
	 * @param  paraInfo 运行时参数状态信息
	 * @param  program 调用者所处的设备
	 * @roseuid 3995862E00CA
	 */
	public void warn(String className,String functionName,String operator,
							String paraInfo,int program) {

		if (cat.isEnabledFor(Priority.WARN)) {
			cat.warn(genInfo(className, functionName, operator, paraInfo, program));
		}
	}

	/**
	 * public void error(String,String,String,String,int)
	 * 输出错误信息
	 *
	 * @param  className 使用方法所在类的名字
	 * @param  functionName 所调用的方法名
	 * @param  operator 操作人
	 * @param  paraInfo 运行时参数状态信息
	 * @param  program 调用者所处的设备
	 * @roseuid 3995862E02AD
	 */
	public void error(String className,String functionName,String operator,
							String paraInfo,int program) {

		if (cat.isEnabledFor(Priority.ERROR)) {
			cat.error(genInfo(className, functionName, operator, paraInfo, program));
		}
	}

	/**
	 * public void fatal(String,String,String,String,int)
	 * 输出致命错误信息
	 *
	 * @param  className 使用方法所在类的名字
	 * @param  functionName 所调用的方法名
	 * @param  operator 操作人
	 * @param  paraInfo 运行时参数状态信息
	 * @param  program 调用者所处的设备
	 * @roseuid 3995862E01E8
	 */
	public void fatal(String className,String functionName,String operator,
							String paraInfo,int program) {

		if (cat.isEnabledFor(Priority.FATAL)) {
			cat.fatal(genInfo(className, functionName, operator, paraInfo, program));
		}
	}

	public static void main(String[] args){
	    SysLog sysLog = SysLog.getInstance(new Long(40));

			sysLog.debug("Syslog","main","devuser","xxxxxxxxxx",SysLog.BY_SERVER);
	}
}
