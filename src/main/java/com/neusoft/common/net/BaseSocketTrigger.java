/*
 * Default SocketTrigger: prints the received text to standard output and returns a fixed success
 * text, which SocketThread sends back when the server waits for the trigger.
 */
package com.neusoft.common.net;

public class BaseSocketTrigger implements SocketTrigger {

  public BaseSocketTrigger() {
  }
	  
	  public String doSocketProcess(String info){
	    System.out.println("\nBaseSocketTrigger 已经收到信息:\n");
	    System.out.println(new StringBuffer("\t").append(info).append("\n")
	        .toString());
	    return "Success get data!";
	  }
}
