/*
 * Runs the shared pool checks of DDBPoolTest against DB2DBPool, expecting database type code 1 and
 * a MissingResourceException for system 98.
 */
package com.neusoft.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.MissingResourceException;

import org.junit.Test;

public class DB2DBPoolTest {
	@Test
	public void db2ConnectionForSystem40ReadsCities() throws Exception {
		DBPool pool = DB2DBPool.getInstance();
		assertTrue(DDBPoolTest.countCities(pool, 40) > 0);
		assertEquals(1, pool.getDbType());
	}

	@Test
	public void connectionLimitRefusesOnePastMaxUntilOneIsReturned() throws Exception {
		DDBPoolTest.checkConnectionLimit(DB2DBPool.getInstance());
	}

	@Test(expected = MissingResourceException.class)
	public void systemWithoutBundleFails() throws Exception {
		DB2DBPool.getInstance().getConn(98);
	}
}
