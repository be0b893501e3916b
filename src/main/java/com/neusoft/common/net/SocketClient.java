package com.neusoft.common.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * <p>Title: SocketClient</p>
 * <p>Description:
 * 定义了基本的Socket的交易流程。
 * 当交易单边成功后，可使用SocketTrigger接口进行触发。
 * 记录SocketLogger，调用静态方式send进行实际的交易。
 * </p>
 *
 */
public class SocketClient {
  
	public SocketClient() {
	}
	/**
	 * 
	 * @param socket 已经获得的Socket
	 * @param info 对于Socket发送的交易信息
	 * @param socketTrigger 对于交易，返回的信息的处理方式
	 * @return 返回交易返回的字符串
	 * @throws IOException
	 */
	public static String send(Socket socket, String info, 
	    SocketTrigger socketTrigger) throws IOException{
	  try{
	    BufferedOutputStream out = new BufferedOutputStream(socket.getOutputStream());
	    // getBytes and new String below both use the platform default charset, so client and
	    // server must agree on it.
	    out.write(info.getBytes());
	    out.flush();
	    // Ends the request, so the server reads it to end of stream.
	    socket.shutdownOutput();
	    BufferedInputStream in = new BufferedInputStream(socket.getInputStream());
	    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	    byte [] bytes = new byte[1024];
	    // The server closes the connection after its reply, so the reply is read to end of stream.
	    int count;
	    while((count = in.read(bytes)) != -1)
	      byteStream.write(bytes, 0, count);
	    String backInfo = new String(byteStream.toByteArray());
	    BaseSocketLogger.getSocketLogger().debug(
	        new StringBuffer("收到的返回信息：\n").append(backInfo).toString());
	    // A trigger failure is only logged; the reply is still returned and the socket closed.
	    try{
	      if(socketTrigger != null)
	        socketTrigger.doSocketProcess(backInfo);
	    }catch(Exception e){
	      BaseSocketLogger.getSocketLogger().error(
	          new StringBuffer("Socket返回业务处理失败：")
	          .append(e.getMessage()).toString());
	      e.printStackTrace();
	    }
	    in.close();
	    out.close();
	    return backInfo;
	  }finally{
	    // The socket is always closed here, so it cannot be reused after send.
	    socket.close();
	  }
	  }
	
	public static void main(String[] args) {
		try {
		  Socket socket = new Socket("127.0.0.1", 9999);
		  System.out.println("back info:");
	    System.out.println(SocketClient.send(socket,
	        "test socket send information!", null));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
