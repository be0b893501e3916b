/*
 * Opens a new socket to the host and port read from the IP and PORT keys of the resource bundle
 * named by the target, caching each bundle by name; the caller owns every returned socket and has
 * to close it.
 */
package com.neusoft.common.trans;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * 根据目标机构的配置文件，得到与其通讯的Socket
 */
public class SocketFactory {

	// 将配置放起来
	private static HashMap targets = new HashMap();

	public static Socket getSocket(String name) throws IOException {
		ResourceBundle rb = (ResourceBundle) targets.get(name);
		if (rb == null) {
			rb = ResourceBundle.getBundle(name);
			targets.put(name, rb);
		}
		String host = rb.getString("IP");
		int port = Integer.parseInt(rb.getString("PORT"));

		return new Socket(host, port);
	}
}
