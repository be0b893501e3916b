package com.neusoft.common.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.ListResourceBundle;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/** SocketUtil against the host simulator TestSocketServer, formats from TransConfig.xml (TRANS_CONFIG). */
public class SocketUtilTest {
	static int simulatorPort;
	static int closedPort;

	/** Socket target bundle (IP, PORT) of the simulator, whose port is only known at run time. */
	public static class Simulator extends ListResourceBundle {
		protected Object[][] getContents() {
			return new Object[][] {{"IP", "127.0.0.1"}, {"PORT", String.valueOf(simulatorPort)}};
		}
	}

	/** Socket target bundle of a loopback port nobody listens on. */
	public static class Closed extends ListResourceBundle {
		protected Object[][] getContents() {
			return new Object[][] {{"IP", "127.0.0.1"}, {"PORT", String.valueOf(closedPort)}};
		}
	}

	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@BeforeClass
	public static void startSimulator() throws Exception {
		simulatorPort = freePort();
		closedPort = freePort();
		Thread simulator = new Thread(() -> TestSocketServer.start(simulatorPort));
		simulator.setDaemon(true);
		simulator.start();
		for (int i = 0; i < 100; i++) {
			try (java.net.Socket probe = new java.net.Socket("127.0.0.1", simulatorPort)) {
				return;
			} catch (ConnectException notYet) {
				Thread.sleep(100);
			}
		}
	}

	@Test(timeout = 60000)
	public void transactionIsFormattedSentAndItsReplyUnpacked() throws Exception {
		Properties p = new Properties();
		p.setProperty("Ip_card_kind", "1");
		p.setProperty("PackageKind", "00");
		p.setProperty("Card_no", "110100000105");

		Properties reply = SocketUtil.socketSend(Simulator.class.getName(), "80110", p);

		assertEquals("80110", p.getProperty("OperateType"));
		assertTrue(FormatFieldMaint.getSocketInFormat("80110", p)
			.matches("000048" + "00" + "\\d{8}" + "\\d{6}" + "80110" + "1" + "110100000105        "));
		assertEquals("57", reply.getProperty("PackageLength"));
		assertEquals("80110", reply.getProperty("OperateType"));
		assertEquals("0", reply.getProperty("RetCode"));
		assertEquals("110100000105", reply.getProperty("Card_no"));
		assertEquals("1", reply.getProperty("Card_status"));
		assertEquals("5000", reply.getProperty("Balance"));
		assertEquals("card in use", reply.getProperty("Remark"));
	}

	@Test(timeout = 60000)
	public void messageShorterThanTheHeaderIsAnsweredByAClosedConnection() throws Exception {
		assertEquals(1, SocketUtil.socketSend(Simulator.class.getName(), "qe-bad").length());
		unknownInterfaceCodeGetsTheHeaderOnly();
	}

	@Test(timeout = 60000)
	public void unknownInterfaceCodeGetsTheHeaderOnly() throws Exception {
		Properties reply = SocketUtil.socketSend(Simulator.class.getName(), "99999", new Properties());

		assertEquals("15", reply.getProperty("PackageLength"));
		assertEquals("99999", reply.getProperty("OperateType"));
		assertNull(reply.getProperty("Card_no"));
	}

	@Test(expected = ConnectException.class, timeout = 60000)
	public void closedPortFails() throws Exception {
		SocketUtil.socketSend(Closed.class.getName(), "80110", new Properties());
	}

	@Test(expected = SocketException.class)
	public void emptyMessageIsRefused() throws Exception {
		SocketUtil.socketSend(Simulator.class.getName(), "");
	}
}
