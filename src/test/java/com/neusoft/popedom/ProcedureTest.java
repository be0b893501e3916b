package com.neusoft.popedom;

import static com.neusoft.WebTestSupport.database;
import static com.neusoft.WebTestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

/**
 * The stored procedures of src/main/sql, each group through the Java method that calls it, on the
 * seed data (province 00001000, city 101, county 10101, operators admin and oper1) plus rows of
 * its own named T4..., which are removed afterwards.
 */
public class ProcedureTest {

	@After
	public void dropRows() throws Exception {
		database("delete from bm_rolepower_t where role_id in (select role_id from bm_role_name_t where name like 'T4%')");
		database("delete from bm_role_name_t where name like 'T4%'");
		database("delete from bm_city_id_t where city_code like 'T4%'");
		database("delete from bm_ext_city_id_t where city_code like 'T4%'");
		database("delete from bm_department_t where dealer_name like 'T4%'");
		database("delete from bm_rolepower_t where function_id in (select function_id from bm_function_t where function_string like 'T4%')");
		database("delete from bm_function_t where function_string like 'T4%'");
		database("delete from bm_mainmenu_t where system_id = 94");
		database("delete from bm_sys_role_power_t where role_id in (select role_id from bm_sys_role_t where role_name like 'T4%')");
		database("delete from bm_sys_role_t where role_name like 'T4%'");
		database("delete from bm_param_role_t where name like 'T4%'");
		database("delete from bm_ext_person_name_t where account = 'admin'");
		database("update bm_ext_person_name_t set ext_id = 'D001', param_role_id = 2 where account = 'oper1'");
		database("delete from bm_param_account_power_t where account = 'oper1' and ids <> '10101'");
		database("delete from bm_workrecord_t where account = 'T4LOG'");
	}

	@Test
	public void roleIsCreatedListedChangedAndDeleted() throws Exception {
		RoleMaint.createNewRole("101", 1, "00001000", 0, "T4role", "r", "-2-3-13-");
		Role role = byName(RoleMaint.getRoleCollection("101", "00001000", 0), "T4role");
		assertNotNull(role);
		assertEquals(3, FunctionMaint.getFunctionCollection(role.getRole_id()).getRowCount());
		try {
			RoleMaint.createNewRole("101", 1, "00001000", 0, "T4role", "r", "-2-");
			fail("duplicate role name");
		} catch (SysException e) {
			assertEquals("角色名称已存在", e.getMessage());
		}
		RoleMaint.modifyRoleFunction("101", role.getRole_id(), "-33-");
		assertEquals(33, FunctionMaint.getFunctionCollection(role.getRole_id()).getFunctionInfo(0).getFunction_id());
		try {
			RoleMaint.deleteRoleFunction("101", 2);
			fail("role 2 belongs to oper1");
		} catch (SysException e) {
			assertEquals("该角色已分配给操作员,不能删除", e.getMessage());
		}
		RoleMaint.deleteRoleFunction("101", role.getRole_id());
		assertNull(RoleMaint.getRoleInfo("101", role.getRole_id()));
	}

	@Test
	public void regionIsAddedModifiedAndDeleted() throws Exception {
		Properties region = new Properties();
		region.setProperty("City_code", "T4C");
		region.setProperty("City_level", "2");
		region.setProperty("Area_code", "0104");
		region.setProperty("Subcompany_code", "00001000");
		region.setProperty("B_area_code", "0104");
		region.setProperty("City_name", "north");
		region.setProperty("Region_code", "T4C");
		CityMaint.addRegion(region);
		assertEquals("north", CityMaint.getCityByRegion("T4C").getCity_name());
		try {
			CityMaint.addRegion(region);
			fail("duplicate city code");
		} catch (SysException e) {
			assertEquals("地区编码已存在", e.getMessage());
		}
		region.setProperty("City_name", "north2");
		CityMaint.modifyRegion(region);
		assertEquals("north2", CityMaint.getCity("T4C").getCity_name());
		try {
			CityMaint.deleteRegion("101");
			fail("city 101 has a county");
		} catch (SysException e) {
			assertEquals("该地区有下级地区,不能删除", e.getMessage());
		}
		CityMaint.deleteRegion("T4C");
		assertEquals(0, count("select count(*) from bm_city_id_t where city_code = 'T4C'"));
	}

	@Test
	public void departmentsAndAcceptanceSitesAreAddedUpdatedAndDeleted() throws Exception {
		Department d = new Department();
		d.setCity_code("101");
		d.setDealer_kind(1);
		d.setDealer_name("T4hall");
		d.setRemark("r");
		d.setParent_dealer_id("2");
		d.setArea_code("0101");
		d.setRegion_code("101");
		d.setDepartment_level(3);
		DepartmentMaint.insertDepartment(d);
		Department added = byName(DepartmentMaint.getDepartmentByDealerKind("101", 1), "T4hall");
		assertEquals("2", added.getParent_dealer_id());
		try {
			DepartmentMaint.insertDepartment(d);
			fail("duplicate department name");
		} catch (SysException e) {
			assertEquals("部门名称已存在", e.getMessage());
		}
		d.setDealer_id(added.getDealer_id());
		d.setDealer_name("T4hall2");
		DepartmentMaint.updateDepartment(d);
		assertEquals("T4hall2", DepartmentMaint.getDeptNameById(added.getDealer_id()));
		try {
			DepartmentMaint.deleteDepartment("101", "2");
			fail("department 2 has children");
		} catch (SysException e) {
			assertEquals("该部门有下级部门,不能删除", e.getMessage());
		}
		DepartmentMaint.deleteDepartment("101", added.getDealer_id());
		assertEquals(0, DepartmentMaint.getDepartmentBydealer(added.getDealer_id()).getRowCount());

		DepartmentTwo site = new DepartmentTwo();
		site.setCity_code("101");
		site.setDealer_name("T4site");
		site.setAcptSiteAddr("road 1");
		site.setAcptSiteStat("1");
		DepartmentTwoMaint.insertDepartment(site);
		DepartmentTwoCollection sites = DepartmentTwoMaint.getDepartmentByDealerKind("101", 1);
		DepartmentTwo addedSite = null;
		for (int i = 0; i < sites.getRowCount(); i++) {
			if ("T4site".equals(sites.getDepartment(i).getDealer_name())) {
				addedSite = sites.getDepartment(i);
			}
		}
		assertEquals("road 1", addedSite.getAcptSiteAddr());
		site.setDealer_id(addedSite.getDealer_id());
		site.setAcptSiteAddr("road 2");
		DepartmentTwoMaint.updateDepartment(site);
		assertEquals("road 2", DepartmentTwoMaint.getDepartment("101", addedSite.getDealer_id()).getAcptSiteAddr());
		DepartmentTwoMaint.deleteDepartment("101", addedSite.getDealer_id());
		assertEquals(0, count("select count(*) from bm_department_t where dealer_name = 'T4site'"));
	}

	@Test
	public void subsystemAndFunctionsAreInsertedUpdatedAndDeleted() throws Exception {
		MainMenuMaint.insertMainMenu(94, "T4system", "r");
		try {
			MainMenuMaint.insertMainMenu(94, "T4other", "r");
			fail("duplicate system id");
		} catch (SysException e) {
			assertEquals("子系统编号已存在", e.getMessage());
		}
		MainMenuMaint.updateMainMenu(94, "T4system2", "r2");
		assertEquals("T4system2", MainMenuMaint.getMainMenu(94).getSystem_name());

		FunctionMaint.insertFunctionInfo(function("T4M", "", 1, 0, 2));
		FunctionMaint.insertFunctionInfo(function("T4MA", "T4M", 2, 1, 1));
		FunctionMaint.insertFunctionInfo(function("T4N", "", 1, 0, 2));
		FunctionMaint.insertFunctionInfo(function("T4MB", "T4M", 2, 1, 1));
		FunctionCollection functions = FunctionMaint.getFunctionCollectionBySystem(94);
		assertEquals("T4M T4MA T4MB T4N ", strings(functions));
		assertTrue(functions.getFunctionInfo(1).getFunction_id() >= 1000);
		// the administrator's role (admin role 0 of the province) is granted the new function
		assertEquals(1, count("select count(*) from bm_rolepower_t where city_code = '00001000' and role_id = 0 and function_id = "
			+ functions.getFunctionInfo(1).getFunction_id()));
		try {
			FunctionMaint.insertFunctionInfo(function("T4MA", "T4M", 2, 1, 1));
			fail("duplicate function string");
		} catch (SysException e) {
			assertEquals("功能编码已存在", e.getMessage());
		}
		Properties update = function("x", "T4MA", 0, 0, 0);
		update.setProperty("Function_name", "renamed");
		FunctionMaint.updateFunctionInfo(update);
		assertEquals("renamed", FunctionMaint.getFunctionCollectionBySystem(94).getFunctionInfo(1).getFunction_name());
		try {
			MainMenuMaint.deleteMainMenu(94);
			fail("system 94 has functions");
		} catch (SysException e) {
			assertEquals("该子系统下有功能,不能删除", e.getMessage());
		}
		FunctionMaint.deleteFunctionInfo(function("x", "T4M", 0, 0, 2));
		assertEquals("T4N ", strings(FunctionMaint.getFunctionCollectionBySystem(94)));
		FunctionMaint.deleteFunctionInfo(function("x", "T4N", 0, 0, 2));
		MainMenuMaint.deleteMainMenu(94);
		assertNull(MainMenuMaint.getMainMenu(94));
	}

	@Test
	public void systemRoleIsInsertedGivenSubsystemsUpdatedAndDeleted() throws Exception {
		SystemRole role = new SystemRole();
		role.setCity_code("101");
		role.setRole_name("T4sys");
		role.setRemark("r");
		SysRoleMaint.createSystemRole(role);
		SystemRoleCollection roles = SysRoleMaint.getSystemRole("101");
		int id = -1;
		for (int i = 0; i < roles.getRowCount(); i++) {
			if ("T4sys".equals(roles.getSystemRole(i).getRole_name())) {
				id = roles.getSystemRole(i).getRole_id();
			}
		}
		assertEquals(2, id);
		try {
			SysRoleMaint.createSystemRole(role);
			fail("duplicate system role name");
		} catch (SysException e) {
			assertEquals("系统角色名称已存在", e.getMessage());
		}
		SysRoleMaint.modifySystemRole("101", id, "40-21");
		assertEquals(2, SysRoleMaint.getMainMenuBySysRole(id, "101").getRowCount());
		role.setRole_id(id);
		role.setRole_name("T4sys2");
		SysRoleMaint.updateSystemRole(role);
		assertEquals("T4sys2", SysRoleMaint.getSystemRole(id, "101").getRole_name());
		try {
			SysRoleMaint.deleteSystemRole(1, "101");
			fail("system role 1 is used by role 2");
		} catch (SysException e) {
			assertEquals("该系统角色已被操作角色使用,不能删除", e.getMessage());
		}
		SysRoleMaint.deleteSystemRole(id, "101");
		assertEquals(0, count("select count(*) from bm_sys_role_power_t where city_code = '101' and role_id = " + id));
	}

	@Test
	public void parameterRoleIdentityAndDataRightsOfAnAccount() throws Exception {
		ParamRoleMaint.createParamRoleSpec("101", "T4param");
		ParamRoleCollection params = ParamRoleMaint.getParamRoleCol("101");
		int roleId = -1;
		for (int i = 0; i < params.getRowCount(); i++) {
			if ("T4param".equals(params.getParamRole(i).getName())) {
				roleId = params.getParamRole(i).getRole_id();
			}
		}
		assertTrue(roleId >= 100);
		try {
			ParamRoleMaint.createParamRoleSpec("101", "T4param");
			fail("duplicate parameter role name");
		} catch (SysException e) {
			assertEquals("参数角色名称已存在", e.getMessage());
		}

		ExtPerson person = new ExtPerson();
		person.setAccount("admin");
		person.setExt_kind(1);
		person.setExt_id("D101");
		person.setCity_code("00001000");
		ExtPersonMaint.insertExtPerson(person);
		assertEquals("D101", ExtPersonMaint.getExtendPerson("admin").getExt_id());
		try {
			ExtPersonMaint.updateExtPerson("oper1", 1, "D999", "101");
			fail("unknown external identity");
		} catch (SysException e) {
			assertEquals("外部身份不存在", e.getMessage());
		}
		ExtPersonMaint.updateExtPerson("oper1", 1, "D002", "101");
		ExtPersonMaint.updatePersonParamRole("admin", "00001000", roleId);
		assertEquals(roleId, ExtPersonMaint.getExtendPerson("admin").getParam_role_id());
		assertEquals("D002", ExtPersonMaint.getExtendPerson("oper1").getExt_id());

		// oper1's parameter role 2 grants city 101: removing it writes a revocation, adding 102 a grant
		CityMaint.updateCityAccRole("101", "bm_city_id_t", "oper1", "-101-", "-102-");
		assertEquals(1, count("select count(*) from bm_param_account_power_t where account = 'oper1' and ids = '101' and param_sign = 1"));
		assertEquals(1, count("select count(*) from bm_param_account_power_t where account = 'oper1' and ids = '102' and param_sign = 0"));
	}

	@Test
	public void sysLogLeavesARowTheLogQueryReadsBack() throws Exception {
		database("insert into bm_person_name_t (account, city_code, name) values ('T4LOG', '101', 'log')");
		try {
			SysLog.getInstance(new Long(40)).info("ProcedureTest", "AB", "T4LOG", "T4 entry", 2);
		} finally {
			database("delete from bm_person_name_t where account = 'T4LOG'");
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		WorkRecordCollection records = WorkRecordMaint.getWorkRecordColl("101",
			Calendar.getInstance().get(Calendar.MONTH) + 1, 40, "AB", today, today);
		WorkRecord record = null;
		for (int i = 0; i < records.getRowCount(); i++) {
			if ("T4LOG".equals(records.getWorkRecord(i).getAccount())) {
				record = records.getWorkRecord(i);
			}
		}
		assertEquals("增加操作员", record.getFunction_name());
		assertEquals("操作员管理", record.getWindow_name());
		assertEquals("T4 entry", record.getRemark());
	}

	private static Properties function(String newString, String parent, int layer, int parentLayer, int sign) {
		Properties p = new Properties();
		p.setProperty("Admin_role_id", "0");
		p.setProperty("City_code", "00001000");
		p.setProperty("System_id", "94");
		p.setProperty("New_Function_string", newString);
		p.setProperty("Function_string", parent);
		p.setProperty("NewLayer", String.valueOf(layer));
		p.setProperty("Parent_layer", String.valueOf(parentLayer));
		p.setProperty("Function_sign", String.valueOf(sign));
		p.setProperty("Function_name", newString);
		p.setProperty("Open_method", "0");
		p.setProperty("Page_link", "/power/x");
		p.setProperty("If_inuse", "1");
		p.setProperty("If_log", "1");
		p.setProperty("Remark", "");
		return p;
	}

	private static String strings(FunctionCollection functions) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < functions.getRowCount(); i++) {
			sb.append(functions.getFunctionInfo(i).getFunction_string()).append(' ');
		}
		return sb.toString();
	}

	private static Role byName(RoleCollection roles, String name) {
		for (int i = 0; i < roles.getRowCount(); i++) {
			if (name.equals(roles.getRole(i).getRole_name())) {
				return roles.getRole(i);
			}
		}
		return null;
	}

	private static Department byName(DepartmentCollection departments, String name) {
		for (int i = 0; i < departments.getRowCount(); i++) {
			if (name.equals(departments.getDepartment(i).getDealer_name())) {
				return departments.getDepartment(i);
			}
		}
		return null;
	}

	private static int count(String query) throws Exception {
		return Integer.parseInt(value(query));
	}
}
