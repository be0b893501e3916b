/*
 * Runs SocketServer on a free local port with a trigger lambda and talks to it through
 * SocketClient and raw sockets. The first test round-trips a BaseSocketData XML request, whose
 * trigger echoes the name attribute and prefixes the code with "re", and expects text the trigger
 * cannot parse to be answered with the failure text. The second test checks that a request written
 * in two pieces, and a reply sent in two pieces, each arrive whole, and that a peer closing
 * without a reply gives an empty string.
 */
package com.neusoft.common.net;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

import org.junit.Test;

public class SocketServerTest {
	@Test(timeout = 30000)
	public void clientTextReachesTheTriggerAndItsReplyOrFailureComesBack() throws Exception {
		int port;
		// Binding port 0 finds a free port, which is released at once for the server to take.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		SocketServer server = new SocketServer(port);
		server.setSocketTrigger(info -> {
			BaseSocketData request = new BaseSocketData(info);
			Properties attrs = new Properties();
			attrs.setProperty("echo", request.getAttrs().getProperty("name"));
			return new BaseSocketData(request.getSystem(), "re" + request.getCode(), attrs).getXML();
		});
		// The server runs in its own thread; stopListen in the finally block ends it.
		new Thread(server).start();
		try {
			// Plain text is not BaseSocketData XML, so the trigger fails and the client gets the
			// server's failure text.
			assertEquals("Fail process data!", SocketClient.send(new Socket("127.0.0.1", port), "plain text", null));

			Properties attrs = new Properties();
			attrs.setProperty("name", "张三");
			String request = new BaseSocketData("power", "001", attrs).getXML();

			BaseSocketData reply = new BaseSocketData(
				SocketClient.send(new Socket("127.0.0.1", port), request, null));

			assertEquals("power", reply.getSystem());
			assertEquals("re001", reply.getCode());
			assertEquals("张三", reply.getAttrs().getProperty("echo"));
		} finally {
			server.stopListen();
		}
	}

	@Test(timeout = 30000)
	public void requestAndReplyInSeveralChunksArriveWhole() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		SocketServer server = new SocketServer(port);
		server.setSocketTrigger(info -> "got " + info);
		new Thread(server).start();
		try (Socket client = new Socket("127.0.0.1", port)) {
			client.getOutputStream().write("first ".getBytes());
			// The pause makes the second piece likely to arrive in a separate read.
			Thread.sleep(300);
			client.getOutputStream().write("second".getBytes());
			// Closing the output marks the end of the request, so the server can read up to there
			// and reply.
			client.shutdownOutput();
			assertEquals("got first second", new String(readAll(client.getInputStream())));
		} finally {
			server.stopListen();
		}

		// A hand-made host plays the server here, so SocketClient's own reading of a split reply
		// is tested.
		try (ServerSocket host = new ServerSocket(0)) {
			new Thread(() -> {
				try (Socket s = host.accept()) {
					// Reads the request once, then replies in two writes with a pause between
					// them.
					s.getInputStream().read(new byte[100]);
					s.getOutputStream().write("first ".getBytes());
					Thread.sleep(300);
					s.getOutputStream().write("second".getBytes());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The second connection is closed without any reply, for which SocketClient must
				// return "".
				try (Socket s = host.accept()) {
					s.getInputStream().read(new byte[100]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}).start();
			assertEquals("first second", SocketClient.send(new Socket("127.0.0.1", host.getLocalPort()), "request", null));
			assertEquals("", SocketClient.send(new Socket("127.0.0.1", host.getLocalPort()), "request", null));
		}
	}

	/**
	 * Reads one byte at a time until the peer closes its side.
	 */
	private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1)
			bytes.write(b);
		return bytes.toByteArray();
	}
}
