/*
 * Tests SocketUtil's send-and-receive path and FormatFieldMaint's packing and unpacking, against a
 * host simulator on a loopback port picked at run time. Each nested ListResourceBundle gives
 * socketSend an IP and a PORT, and it is named to socketSend by its class name. The port fields
 * must be set before any of those bundles is read. startSimulator sets the simulator and closed
 * ports once for the class. replyInTwoSegmentsIsReadWhole sets splitPort itself, before its own
 * send.
 */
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
	/**
	 * Filled by startSimulator; the Simulator bundle reads it each time getContents runs.
	 */
	static int simulatorPort;
	/**
	 * A port taken from the OS and released at once, so a connect to it is expected to be refused.
	 */
	static int closedPort;
	static int splitPort;

	/** Socket target bundle (IP, PORT) of the simulator, whose port is only known at run time. */
	public static class Simulator extends ListResourceBundle {
		/**
		 * The port is turned into a string when getContents runs, so it reflects the value set
		 * during setup.
		 */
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

	/** Socket target bundle of a host started by the test itself. */
	public static class Split extends ListResourceBundle {
		protected Object[][] getContents() {
			return new Object[][] {{"IP", "127.0.0.1"}, {"PORT", String.valueOf(splitPort)}};
		}
	}

	/**
	 * Builds one field definition: right-aligned and filled with '0', so Code "7" of length 3
	 * packs as "007". Value is left unset when null.
	 */
	private static Properties field(String name, String length, String fixed, String value) {
		Properties p = new Properties();
		p.setProperty("Name", name);
		p.setProperty("Length", length);
		p.setProperty("LR", "R");
		p.setProperty("Fill", "0");
		p.setProperty("Fixed", fixed);
		if (value != null)
			p.setProperty("Value", value);
		return p;
	}

	/**
	 * Port 0 lets the OS choose a free port; the socket is closed on return, so the port is only
	 * known, not held.
	 */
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
		// A daemon thread does not keep the JVM alive after the tests end.
		simulator.setDaemon(true);
		simulator.start();
		// Probes up to 100 times, 100 ms apart (about 10 seconds), and returns on the first
		// accepted connection.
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

		// socketSend puts the interface code into p as OperateType, as the next assertion checks.
		Properties reply = SocketUtil.socketSend(Simulator.class.getName(), "80110", p);

		assertEquals("80110", p.getProperty("OperateType"));
		// The packed request has a "000048" length, PackageKind "00", eight then six digits, the
		// code, the card kind, and the 12-character card number padded with spaces to 20.
		assertTrue(FormatFieldMaint.getSocketInFormat("80110", p)
			.matches("000048" + "00" + "\\d{8}" + "\\d{6}" + "80110" + "1" + "110100000105        "));
		// PackageLength comes back without its leading zeros: "000057" unpacks as "57".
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
		// A message too short for a header gets an empty reply; the follow-up call shows the
		// simulator still answers afterwards.
		assertEquals("", SocketUtil.socketSend(Simulator.class.getName(), "qe-bad"));
		unknownInterfaceCodeGetsTheHeaderOnly();
	}

	@Test(timeout = 60000)
	public void unknownInterfaceCodeGetsTheHeaderOnly() throws Exception {
		Properties reply = SocketUtil.socketSend(Simulator.class.getName(), "99999", new Properties());

		// 15 is the header alone: six length digits, the five-digit code and a four-digit return
		// code ("000015" + "99999" + "0000").
		assertEquals("15", reply.getProperty("PackageLength"));
		assertEquals("99999", reply.getProperty("OperateType"));
		assertNull(reply.getProperty("Card_no"));
	}

	@Test(timeout = 60000)
	public void replyInTwoSegmentsIsReadWhole() throws Exception {
		try (ServerSocket host = new ServerSocket(0)) {
			splitPort = host.getLocalPort();
			// The fake host answers in two writes 300 ms apart, so socketSend must keep reading
			// until it has the 15 characters the header announces.
			new Thread(() -> {
				try (java.net.Socket s = host.accept()) {
					s.getInputStream().read(new byte[100]);
					s.getOutputStream().write("000015".getBytes());
					Thread.sleep(300);
					s.getOutputStream().write("999990000".getBytes());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}).start();
			assertEquals("000015999990000", SocketUtil.socketSend(Split.class.getName(), "request"));
		}
	}

	@Test
	public void fixedLengthFieldCarriesTheLengthAndMultiByteBodyUnpacksByBytes() throws Exception {
		FormatFieldCollection head = new FormatFieldCollection();
		head.addFormatField(new FormatField(field("Len", "4", "TRUE", "%bodylength%")));
		FormatFieldCollection body = new FormatFieldCollection();
		body.addFormatField(new FormatField(field("Code", "3", "FALSE", null)));
		body.setHeadFormatFieldCollection(head);
		Properties p = new Properties();
		p.setProperty("Code", "7");
		// Len is a fixed field whose value is the body length: the body "007" is 3 long, so the
		// head is "0003".
		assertEquals("0003007", body.format(p));
		p.setProperty("Code", "卡");
		// Padding counts bytes, so a one-character multibyte value still yields 4 + 3 = 7 bytes.
		assertEquals(7, body.format(p).getBytes().length);

		// Pads the card number with spaces until its byte length in the default charset is 20.
		String cardNo = "卡号" + "                    ".substring("卡号".getBytes().length);
		Properties reply = FormatFieldMaint.unPack("80110",
			"000057" + "80110" + "0000" + cardNo + "1" + "0000005000" + "card in use");
		assertEquals("卡号", reply.getProperty("Card_no"));
		assertEquals("5000", reply.getProperty("Balance"));
		assertEquals("card in use", reply.getProperty("Remark"));
	}

	@Test(expected = ConnectException.class, timeout = 60000)
	public void closedPortFails() throws Exception {
		// Nothing listens on closedPort, so the connect fails with ConnectException.
		SocketUtil.socketSend(Closed.class.getName(), "80110", new Properties());
	}

	@Test(expected = SocketException.class)
	public void emptyMessageIsRefused() throws Exception {
		// An empty message ends in a SocketException.
		SocketUtil.socketSend(Simulator.class.getName(), "");
	}
}
