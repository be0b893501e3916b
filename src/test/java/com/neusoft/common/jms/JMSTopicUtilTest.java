package com.neusoft.common.jms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The bundles JMSTopicUtil.main names; the topic factory carries the client id durable subscribers need. */
public class JMSTopicUtilTest {
	private static final String TOPIC = "com/neusoft/common/jms/testtopic";

	@Test(timeout = 30000)
	public void durableSubscriberGetsWhatWasPublishedWhileItWasOffline() throws Exception {
		JMSTopicUtil util = JMSTopicUtil.getInstance("com/neusoft/common/jms/test");
		// subscribe once, then go offline
		util.setMessageListener(TOPIC, "durableTest", message -> { }).close();
		util.publish(TOPIC, "主题消息");
		// Receiving under the same subscriber name must return what was published while it was
		// offline.
		assertEquals("主题消息", util.receive(TOPIC, "durableTest"));
	}
}
