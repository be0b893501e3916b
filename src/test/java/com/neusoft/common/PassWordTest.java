package com.neusoft.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class PassWordTest {
	@Test
	public void decodeGivesBackWhatEncodeStored() {
		String stored = PassWord.encode("Admin口令1");
		assertFalse(stored.contains("Admin"));
		assertEquals("Admin口令1", PassWord.decode(stored));
	}
}
