package com.neusoft.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Properties;

import org.junit.Test;

public class QueryTest {
	@Test
	public void executeGivesFirstRowKeyedAsSysMaintReadsIt() throws Exception {
		Query query = new Query(40);
		query.setSql("select 'a.jsp' PAGE_LINK, count(*) num from dual where 1 = ? "
			+ "union all select 'b.jsp', 2 from dual");
		query.setInt(1, 1);
		Properties row = query.execute();
		assertEquals("a.jsp", row.getProperty("Page_link"));
		assertEquals("1", row.getProperty("Num"));
	}

	@Test
	public void executeGivesNullWhenNoRow() throws Exception {
		Query query = new Query(40);
		query.setSql("select 'a.jsp' page_link from dual where 'x' = ?");
		query.setString(1, "y");
		assertNull(query.execute());
	}
}
