/*
 * Tests OperatorMaint directly against the database, on rows the test inserts before each test and
 * deletes after it. createRows builds two cities, two roles with different admin roles, and two
 * functions of system 40, of which only ZA is granted to role 1. It also adds two operators. Each
 * test adds a third operator, "clerk", in role 1, which dropRows also removes.
 */
package com.neusoft.popedom;

import static com.neusoft.WebTestSupport.database;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.neusoft.common.PassWord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * OperatorMaint against the stand-in database, on rows of its own: province 90001000, city 901, role 1 of
 * 901 administered by admin role 7 of 90001000 (holds function ZA), role 2 administered by admin role 8.
 */
public class OperatorMaintTest {

	@Before
	public void createRows() throws Exception {
		// Clears rows a previous aborted run may have left, so the inserts below do not collide.
		dropRows();
		database("insert into bm_city_id_t (city_code, city_name, city_level, subcompany_code, region_code) values ('90001000', 'P', 1, null, '90001000')");
		database("insert into bm_city_id_t (city_code, city_name, city_level, subcompany_code, region_code) values ('901', 'C', 2, '90001000', '901')");
		database("insert into bm_role_name_t values ('901', 1, 'managed', 1, '90001000', 7, null)");
		database("insert into bm_role_name_t values ('901', 2, 'other', 1, '90001000', 8, null)");
		database("insert into bm_function_t (function_id, system_id, function_string, if_inuse, layer) values (9301, 40, 'ZA', 1, 1)");
		database("insert into bm_function_t (function_id, system_id, function_string, if_inuse, layer) values (9302, 40, 'ZB', 1, 1)");
		database("insert into bm_rolepower_t values ('901', 1, 9301)");
		// "manager" holds admin role 7, which administers role 1; "other" is in role 2, which
		// admin role 8 administers.
		OperatorMaint.insertOperator(operator("manager", "90001000", 1, 7));
		OperatorMaint.insertOperator(operator("other", "901", 2, 0));
	}

	@After
	public void dropRows() throws Exception {
		// Rows that name an account, role or function are deleted before the rows of those roles,
		// functions and cities.
		database("delete from bm_userpower_t where account in ('manager', 'other', 'clerk')");
		database("delete from bm_person_name_t where account in ('manager', 'other', 'clerk')");
		database("delete from bm_rolepower_t where city_code = '901'");
		database("delete from bm_function_t where function_id in (9301, 9302)");
		database("delete from bm_role_name_t where city_code = '901'");
		database("delete from bm_city_id_t where city_code in ('90001000', '901')");
	}

	@Test
	public void regionListHoldsOnlyTheOperatorsTheAdminRoleManages() throws Exception {
		OperatorMaint.insertOperator(operator("clerk", "901", 1, 0));
		// Of the operators in 901, only clerk is in a role that admin role 7 administers, so
		// "other" (role 2) is left out.
		OperatorCollection managed = OperatorMaint.getOperatorCityByRegion("901", "90001000", 7);
		assertEquals(1, managed.getRowCount());
		assertEquals("clerk", managed.getOperator(0).getAccount());
		// Lists the operators who manage clerk: only manager, through admin role 7.
		OperatorCollection managers = OperatorMaint.getOperatorAccount("clerk");
		assertNotNull(managers.getOperator("manager"));
		assertEquals(1, managers.getRowCount());
	}

	@Test
	public void pageCheckFollowsTheRoleAndTheOperatorsAdjustment() throws Exception {
		OperatorMaint.insertOperator(operator("clerk", "901", 1, 0));
		// clerk gets ZA from role 1's grant of 9301; ZB (9302) is not granted to role 1.
		assertTrue(OperatorMaint.checkPageByProc("clerk", "901", 1, 40, "ZA"));
		assertFalse(OperatorMaint.checkPageByProc("clerk", "901", 1, 40, "ZB"));
		// After the adjustment lists only 9302, ZB passes and the role's ZA no longer does.
		OperatorMaint.adjustOperatorPower("clerk", "-9302-");
		assertFalse(OperatorMaint.checkPageByProc("clerk", "901", 1, 40, "ZA"));
		assertTrue(OperatorMaint.checkPageByProc("clerk", "901", 1, 40, "ZB"));
	}

	/**
	 * Region equals city, the password is stored encoded, and the system role is always 1.
	 */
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
