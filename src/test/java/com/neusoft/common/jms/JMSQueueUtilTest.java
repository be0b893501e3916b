/*
 * Sends and receives through JMSQueueUtil on the queue testqueue of the "test" settings. Each test
 * has a timeout, so a broker that never answers fails the test instead of hanging it. It also
 * checks that a CommonInitJNDI lookup that fails leaves other cached settings usable.
 */
package com.neusoft.common.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.Test;

import com.neusoft.common.CommonInitJNDI;

/** The bundles JMSQueueUtil.main names (connection "test", queue "testqueue") on the embedded broker. */
public class JMSQueueUtilTest {
	private final JMSQueueUtil util = JMSQueueUtil.getInstance("test");

	@Test(timeout = 30000)
	public void textSentToQueueIsReceived() throws Exception {
		util.send("testqueue", "队列消息");
		assertEquals("队列消息", util.receive("testqueue"));
	}

	@Test
	public void settingsThatFailToLoadLeaveTheOthersCached() {
		// A null name gives null rather than an exception, and a later lookup by name still
		// resolves.
		assertNull(CommonInitJNDI.getInstance(null));
		assertEquals("dynamicQueues/testqueue", CommonInitJNDI.getInstance("testqueue").getJNDIName());
	}

	@Test(timeout = 30000)
	public void messageListenerIsCalled() throws Exception {
		// The array and latch hand the listener thread's result back to the test; an exception is
		// stored as text so the assertion shows it.
		final String[] got = new String[1];
		final CountDownLatch latch = new CountDownLatch(1);
		Session session = util.setMessageListener("testqueue", message -> {
			try {
				got[0] = ((TextMessage) message).getText();
			} catch (Exception e) {
				got[0] = e.toString();
			}
			latch.countDown();
		});
		try {
			util.send("testqueue", "to listener");
			assertTrue(latch.await(20, TimeUnit.SECONDS));
			assertEquals("to listener", got[0]);
		} finally {
			// Closing the session stops the listener before the next test.
			session.close();
		}
	}
}
