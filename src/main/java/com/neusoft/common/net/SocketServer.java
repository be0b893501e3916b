/*
 * Listens on a TCP port and hands each accepted connection to a new handler thread. For each
 * socket, run creates an instance of the configured thread class (SocketThread by default), gives
 * it this server and the socket, and starts it. The handler reads the trigger, logger and wait
 * flag back from the server. stopListen sets a stop flag and closes the listening socket, so a
 * blocked accept throws and the loop then sees the flag and ends. main runs the server on a new
 * thread.
 */
package com.neusoft.common.net;

import com.neusoft.common.SysMaint;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * <p>Title: SocketServer</p>
 * <p>Description:
 * 定义了基本的SocketServer的行为。
 * 包含监听端口的启动、监听处理业务的SocketThread线程。
 * 同时也允许用户重新定义SocketTrigger的实现类产生线程处理。
 * 在制定服务器端口后，调用main实现SocketServer监听。
 * 可通过setThreadClass指定监听处理的线程类，一般继承于SocketThread类。
 * </p>
 *
 */
public class SocketServer implements Runnable{
  /**
   * Values stored in runStatus: true while run is looping, false after it has stopped.
   */
  public static boolean RUN  = true;
  public static boolean STOP = false;
  
	private int port = 0;
	private SocketTrigger socketTrigger = new BaseSocketTrigger();
	private SocketLogger socketLogger = BaseSocketLogger.getSocketLogger();
	private ServerSocket serverSocket = null;
	/**
	 * Set by stopListen and checked at the top of each loop pass; run clears any stale value when
	 * it starts.
	 */
	private boolean ifStop = false;
	private boolean runStatus = false;
	/**
	 * When true, SocketThread calls the trigger before replying and sends its result. When false,
	 * it replies at once with a fixed text and calls the trigger afterwards.
	 */
	private boolean ifWait = true;
	private Class   threadClass = null;
	
	private void init() throws IOException{
	  serverSocket = new ServerSocket(this.port);
	}
	
	/**
	 * The listening socket is bound here, so a port already in use makes the constructor throw
	 * IOException. Port 0 binds to any free port.
	 */
	public SocketServer(int port) throws IOException {
	  try{
	    threadClass = Class.forName("com.neusoft.common.net.SocketThread");
	  }catch(ClassNotFoundException cnf){
	    throw new NoClassDefFoundError(cnf.getMessage());
	  }
	  this.port = port;
	  init();
	}
	
	public void stopListen() throws IOException{
	  if(serverSocket == null)
	    return;
	  // The flag is set before closing, so the pass after the failed accept sees it and leaves the
	  // loop instead of reopening the socket.
	  ifStop = true;
	  serverSocket.close();
	  serverSocket = null;
	}
	
	public boolean getStatus(){
	  return runStatus;
	}
	
	public void setSocketTrigger(SocketTrigger socketTrigger) {
		this.socketTrigger = socketTrigger;
	}

  public SocketTrigger getSocketTrigger() {
    return this.socketTrigger;
  }

	/**
	 * Also replaces the process-wide logger used by SocketThread and SocketClient, so the change
	 * affects every server, not just this one.
	 */
	public void setSocketLogger(SocketLogger socketLogger) {
	  BaseSocketLogger.setSocketLogger(socketLogger);
		this.socketLogger = socketLogger;
	}

	public SocketLogger getSocketLogger(){
	  return socketLogger;
	}
	
	public void run(){
	  socketLogger.info("开始启动Socket监听, 端口号" + this.port);
	  if(ifStop)
	    ifStop = false;
	  this.runStatus = RUN;
	  while(true){
	    if(ifStop){
	      socketLogger.info("Socket is interrupted!");
	      runStatus = STOP;
	      break;
	    }
	    try{
	      // A null socket means stopListen ran. Calling run again after a stop reopens the same
	      // port here.
	      if(serverSocket == null)
	        init();
	      socketLogger.debug("Socket is waiting now!");
	      Socket socket = serverSocket.accept();
	      socketLogger.debug("A message is getted!");
	      SocketThread socketThread = null;
	      try{
	        // The class needs a public no-argument constructor and must extend SocketThread.
	        // Otherwise newInstance or the cast fails and the connection is dropped below.
	        socketThread = (SocketThread) threadClass.newInstance();
	      }catch(Exception e) {
	        e.printStackTrace();
	        socketLogger.error("线程处理类生成失败！"+e.getMessage());
	        socketLogger.error(SysMaint.getStackTrace(e));
	      } 
	      // no handler thread could be created: drop this connection and keep listening
	      if(socketThread == null){
	        socket.close();
	        continue;
	      }
	      socketThread.setSocketServer(this);
	      socketThread.setSocket(socket);
	      socketThread.start();
	    }catch(IOException e){
	      socketLogger.error("Socket 处理失败! " + e.getMessage());
	      e.printStackTrace();
	    }
	  }
	}
	
	public static void main(String[] args) {
	  int port = 9999;
	  // An optional first argument replaces the default port 9999; a non-numeric value throws
	  // NumberFormatException.
	  if(args.length > 0)
	    port = Integer.parseInt(args[0]);
		try{
		  SocketServer socketServer = new SocketServer(port);
		  new Thread(socketServer).start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public boolean getIfWait() {
    return ifWait;
  }
	
  public void setIfWait(boolean ifWait) {
    this.ifWait = ifWait;
  }
  public void setThreadClass(Class threadClass) {
    this.threadClass = threadClass;
  }
}
