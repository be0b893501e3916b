/*
 * Default SocketLogger that writes tagged messages to standard output. It also holds the
 * process-wide logger that the socket classes fetch through getSocketLogger. Replacing that logger
 * with setSocketLogger affects every later call in the process, including calls from socket
 * threads already running.
 */
package com.neusoft.common.net;

import com.neusoft.common.SysMaint;

/**
 * <p>Title: BaseSocketLogger</p>
 * <p>Description:
 * Socket的日志打印类，按SocketLogger接口定义的方法实现。然后通过
 * BaseSocketLogger.setSocketLogger方法，对系统进行控制
 * SocketLogger日志主要用于跟踪Socket的工作流程。
 * </p>
 *
 */
public class BaseSocketLogger implements SocketLogger {
  /**
   * Starts as an instance of this class; the protected constructor limits further instances to
   * subclasses and same-package code.
   */
  private static SocketLogger socketLogger = new BaseSocketLogger();
    protected BaseSocketLogger(){
	}
	
	public static void setSocketLogger(SocketLogger _socketLogger){
	    socketLogger = _socketLogger;
	}
	
	public static SocketLogger getSocketLogger(){
	    return socketLogger;
	}
	
	public void debug(String info){
	    System.out.println("[DEBUG]");
	    System.out.println(
	        new StringBuffer("\t").append(info).append("\n").toString());
	}
	
	/**
	 * info adds a timestamp line from SysMaint. debug and error add a blank line instead, because
	 * their text ends in a newline before println.
	 */
	public void info(String info){
	    System.out.println("[INFO]");
	    System.out.println(
	        new StringBuffer("\t").append(info).toString());
	    System.out.println(new StringBuffer("\t::")
	        .append(SysMaint.stringDateTime(SysMaint.today())).toString());
	}
	
	public void error(String info){
	    System.out.println("[ERROR]");
	    System.out.println(
	        new StringBuffer("\t").append(info).append("\n").toString());
	}
}
