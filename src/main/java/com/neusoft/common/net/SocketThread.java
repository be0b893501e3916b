/*
 * Handles one accepted connection. It reads the client's whole request until end of stream, passes
 * it to the server's SocketTrigger, writes a reply and closes the socket. The server must call
 * setSocketServer and setSocket before start, since run uses both. The server's wait flag sets the
 * order of work. Either the trigger's result is the reply, or a fixed acknowledgement goes out
 * first and the trigger runs after the socket is closed. Subclasses reach the socket and server
 * through the protected getters.
 */
package com.neusoft.common.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * <p>Title: SocketThread</p>
 * <p>Description:
 * 对于Socket的处理线程，
 * 便于用户自定义socket 线程的实现类，每个线程继承本类。
 * 可通过SocketServer（参考SocketServer类的描述）说明，定制自己的类。
 * </p>
 *
 */
public class SocketThread extends Thread {
	private SocketServer socketServer = null;
	private Socket socket = null;

	/**
	 * The finally block closes the socket even after doProcess has closed it; closing an already
	 * closed socket has no effect.
	 */
	public void run() {
		try {
			doProcess();
		} catch (IOException e) {
			socketServer.getSocketLogger().error("IO 错误：" + e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				socketServer.getSocketLogger().error("IO 错误：" + e.getMessage());
			}
		}
	}

	/**
	 * Reads the request to end of stream: SocketClient ends its output after sending.
	 */
	private void doProcess() throws IOException{
	  BufferedInputStream in = new BufferedInputStream(socket.getInputStream());
	  ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	  byte [] bytes = new byte[1024];
	  int count;
	  // read returns -1 only once the client shuts down its output or closes, so a client that
	  // keeps its output open leaves this thread blocked here.
	  while((count = in.read(bytes)) != -1)
	    byteStream.write(bytes, 0, count);
    // Bytes are decoded with the platform default charset, the same one SocketClient encodes with
    // when both run on the same platform.
    String info = new String(byteStream.toByteArray());
    StringBuffer logInfo = new StringBuffer("收到的字符串:\n\t")
      .append(info).append("\n\t")
      .append("长度: ").append(info.length());
    BaseSocketLogger.getSocketLogger().debug(logInfo.toString());
    SocketTrigger socketTrigger = socketServer.getSocketTrigger();
    String backInfo = null;
    // If the trigger throws, the client gets a failure text instead of an error, and the exception
    // is only logged.
    try{
      if(socketServer.getIfWait())
        backInfo = socketTrigger.doSocketProcess(info);
      else
        backInfo = "Succeed get Data";
    }catch(Exception e){
      socketServer.getSocketLogger().error("业务处理失败："+e.getMessage());
      e.printStackTrace();
      backInfo = "Fail process data!";
    }
    logInfo = new StringBuffer("返回的字符串:\n\t")
      .append(backInfo).append("\n\t")
      .append("长度: ").append(backInfo.length());
    BaseSocketLogger.getSocketLogger().debug(logInfo.toString());
    BufferedOutputStream out = new BufferedOutputStream(socket.getOutputStream());
    // Writing the reply and then closing the streams lets the client's read loop reach end of
    // stream.
    out.write(backInfo.getBytes());
    out.flush();
    in.close();
    out.close();
    socket.close();
    // In no-wait mode the trigger runs only after the client has its reply, so its result is
    // discarded and its failures are only logged.
    if(!socketServer.getIfWait()){
      try{
        socketTrigger.doSocketProcess(info);
      }catch(Exception e){
        socketServer.getSocketLogger().error("业务处理失败："+e.getMessage());
      }
    }
  }
	protected Socket getSocket(){
	  return this.socket;
	}
  
	public void setSocket(Socket socket) {
		this.socket = socket;
	}
	public void setSocketServer(SocketServer socketServer) {
		this.socketServer = socketServer;
	}
	protected SocketServer getSocketServer(){
	  return this.socketServer;
	}
}
