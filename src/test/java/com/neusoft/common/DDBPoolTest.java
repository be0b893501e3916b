/*
 * Checks DDBPool against live databases chosen by system id. System 40 gives type 0, and a fresh
 * pool asked for 99 gives type 2. System 98 has no bundle, and 97 names a database type this pool
 * refuses with an SQLException. countCities and checkConnectionLimit are package-level helpers
 * that DB2DBPoolTest reuses.
 */
package com.neusoft.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.junit.Test;

public class DDBPoolTest {
	static int countCities(DBPool pool, int systemId) throws SQLException {
		Connection conn = pool.getConn(systemId);
		try {
			// A nonzero city count shows the connection reaches the seeded database.
			ResultSet rs = conn.createStatement().executeQuery("select count(*) from bm_city_id_t");
			rs.next();
			return rs.getInt(1);
		} finally {
			// The connection is returned even if the query fails, so later tests do not see a
			// shrunken pool.
			pool.disConn(conn);
		}
	}

	// Takes MAXCONNECTION connections, expects the next one refused, and one more after a return.
	static void checkConnectionLimit(DBPool pool) throws SQLException {
		// The limit is read from the DDBPool bundle even when DB2DBPool is the pool under test.
		int max = Integer.parseInt(ResourceBundle.getBundle("DDBPool").getString("MAXCONNECTION"));
		List conns = new ArrayList();
		try {
			for (int i = 0; i < max; i++)
				conns.add(pool.getConn(40));
			try {
				conns.add(pool.getConn(40));
				fail("connection past MAXCONNECTION given");
			} catch (SQLException e) {
				assertEquals("已达到最多连接个数! 请稍后操作!", e.getMessage());
			}
			// Returning one connection frees a slot, so the next getConn must succeed.
			pool.disConn((Connection) conns.remove(0));
			conns.add(pool.getConn(40));
		} finally {
			// Every held connection is returned, so a failed assertion does not leave the pool
			// exhausted for other tests.
			for (int i = 0; i < conns.size(); i++)
				pool.disConn((Connection) conns.get(i));
		}
	}

	@Test
	public void oracleConnectionForSystem40ReadsCities() throws Exception {
		DBPool pool = DDBPool.getInstance();
		assertTrue(countCities(pool, 40) > 0);
		assertEquals(0, pool.getDbType());
	}

	@Test
	public void sybaseBundleGivesSybaseConnection() throws Exception {
		DBPool pool = new DDBPool();
		assertTrue(countCities(pool, 99) > 0);
		assertEquals(2, pool.getDbType());
	}

	@Test
	public void connectionLimitRefusesOnePastMaxUntilOneIsReturned() throws Exception {
		checkConnectionLimit(DDBPool.getInstance());
	}

	@Test(expected = MissingResourceException.class)
	public void systemWithoutBundleFails() throws Exception {
		DDBPool.getInstance().getConn(98);
	}

	@Test
	public void databaseTypeItDoesNotServeFailsInsteadOfGivingNull() throws Exception {
		try {
			DDBPool.getInstance().getConn(97);
			fail("connection of an unserved database type given");
		} catch (SQLException e) {
			// The refusal message names the type that is not served.
			assertEquals("不支持的数据库类型: DB2", e.getMessage());
		}
	}
}
