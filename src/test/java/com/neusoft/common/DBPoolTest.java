package com.neusoft.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;

import org.junit.Test;

public class DBPoolTest {
	@Test
	public void poolManConnectionCallsProcedureAndReturnsCodeAndMessage() throws Exception {
		DBPool dbPool = DBPool.getInstance();
		assertTrue(dbPool instanceof PoolManDBPool);
		// DB_NAME=DB2: the code takes its ANSI statements and INTEGER OUT parameters
		assertEquals(1, dbPool.getDbType());
		Connection conn = dbPool.getConn(40);
		try {
			CallableStatement cstmt = conn.prepareCall("{call bm_region_delete_proc(?, ?, ?)}");
			cstmt.setString(1, "no-such-city");
			cstmt.registerOutParameter(2, Types.INTEGER);
			cstmt.registerOutParameter(3, Types.VARCHAR);
			cstmt.executeUpdate();
			assertEquals(-1, cstmt.getInt(2));
			assertEquals("地区不存在", cstmt.getString(3));
			cstmt.close();
		} finally {
			dbPool.disConn(conn);
		}
	}
}
