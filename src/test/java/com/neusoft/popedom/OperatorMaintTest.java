package com.neusoft.popedom;

import static com.neusoft.WebTestSupport.database;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.neusoft.common.PassWord;
import com.neusoft.common.SysException;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * OperatorMaint against the stand-in database, on rows of its own: province T3P, city T3C, role 1 of
 * T3C administered by admin role 7 of T3P (holds function T3A), role 2 administered by admin role 8.
 */
public class OperatorMaintTest {

	@Before
	public void createRows() throws Exception {
		dropRows();
		database("insert into bm_city_id_t (city_code, city_name, city_level, subcompany_code, region_code) values ('T3P', 'P', 1, null, 'T3P')");
		database("insert into bm_city_id_t (city_code, city_name, city_level, subcompany_code, region_code) values ('T3C', 'C', 2, 'T3P', 'T3C')");
		database("insert into bm_role_name_t values ('T3C', 1, 'managed', 1, 'T3P', 7, null)");
		database("insert into bm_role_name_t values ('T3C', 2, 'other', 1, 'T3P', 8, null)");
		database("insert into bm_function_t (function_id, system_id, function_string, if_inuse, layer) values (9301, 40, 'T3A', 1, 1)");
		database("insert into bm_function_t (function_id, system_id, function_string, if_inuse, layer) values (9302, 40, 'T3B', 1, 1)");
		database("insert into bm_rolepower_t values ('T3C', 1, 9301)");
		OperatorMaint.insertOperator(operator("T3_ADMIN", "T3P", 1, 7));
		OperatorMaint.insertOperator(operator("T3_OTHER", "T3C", 2, 0));
	}

	@After
	public void dropRows() throws Exception {
		database("delete from bm_userpower_t where account in ('T3_ADMIN', 'T3_OTHER', 'T3_OP')");
		database("delete from bm_person_name_t where account in ('T3_ADMIN', 'T3_OTHER', 'T3_OP')");
		database("delete from bm_rolepower_t where city_code = 'T3C'");
		database("delete from bm_function_t where function_id in (9301, 9302)");
		database("delete from bm_role_name_t where city_code = 'T3C'");
		database("delete from bm_city_id_t where city_code in ('T3P', 'T3C')");
	}

	@Test
	public void operatorIsInsertedReadUpdatedGivenNewPasswordAndDeleted() throws Exception {
		OperatorMaint.insertOperator(operator("T3_OP", "T3C", 1, 0));
		Operator op = OperatorMaint.getOperator("T3_OP");
		assertEquals(1, op.getRole_id());
		assertEquals("D1", op.getDepartment());
		assertTrue(op.getPager().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		try {
			OperatorMaint.insertOperator(operator("T3_OP", "T3C", 1, 0));
			fail("duplicate account stored");
		} catch (SysException expected) {
		}
		Properties info = OperatorMaint.getOperatorInfo("T3_OP");
		assertEquals("T3C", info.getProperty("Organ_code"));
		assertEquals("2", info.getProperty("City_level"));
		assertEquals("T3P", info.getProperty("Province_code"));

		String pager = op.getPager();
		op.setName("renamed");
		op.setDepartment("D2");
		op.setPager("");
		OperatorMaint.updateOperator(op);
		Operator updated = OperatorMaint.getOperator("T3_OP");
		assertEquals("renamed", updated.getName());
		assertEquals("D2", updated.getDepartment());
		assertEquals(pager, updated.getPager());

		database("update bm_person_name_t set pager = '2000-01-01 00:00:00' where account = 'T3_OP'");
		OperatorMaint.updatePassword("T3_OP", PassWord.encode("new1"));
		updated = OperatorMaint.getOperator("T3_OP");
		assertEquals("new1", PassWord.decode(updated.getPassword()));
		assertFalse(updated.getPager().startsWith("2000"));

		OperatorMaint.deleteOperator("T3_OP");
		assertNull(OperatorMaint.getOperator("T3_OP"));
	}

	@Test
	public void regionListHoldsOnlyTheOperatorsTheAdminRoleManages() throws Exception {
		OperatorMaint.insertOperator(operator("T3_OP", "T3C", 1, 0));
		OperatorCollection managed = OperatorMaint.getOperatorCityByRegion("T3C", "T3P", 7);
		assertEquals(1, managed.getRowCount());
		assertEquals("T3_OP", managed.getOperator(0).getAccount());
		OperatorCollection managers = OperatorMaint.getOperatorAccount("T3_OP");
		assertNotNull(managers.getOperator("T3_ADMIN"));
		assertEquals(1, managers.getRowCount());
	}

	@Test
	public void pageCheckFollowsTheRoleAndTheOperatorsAdjustment() throws Exception {
		OperatorMaint.insertOperator(operator("T3_OP", "T3C", 1, 0));
		assertTrue(OperatorMaint.checkPageByProc("T3_OP", "T3C", 1, 40, "T3A"));
		assertFalse(OperatorMaint.checkPageByProc("T3_OP", "T3C", 1, 40, "T3B"));
		OperatorMaint.adjustOperatorPower("T3_OP", "-9302-");
		assertFalse(OperatorMaint.checkPageByProc("T3_OP", "T3C", 1, 40, "T3A"));
		assertTrue(OperatorMaint.checkPageByProc("T3_OP", "T3C", 1, 40, "T3B"));
	}

	private static Operator operator(String account, String city, int roleId, int adminRoleId) {
		Operator op = new Operator();
		op.setAccount(account);
		op.setCity_code(city);
		op.setRegion_code(city);
		op.setName(account);
		op.setPassword(PassWord.encode("pw"));
		op.setRole_id(roleId);
		op.setSys_role_id(1);
		op.setAdmin_role_id(adminRoleId);
		op.setDepartment("D1");
		return op;
	}
}
