/*
 * Checks operation roles, system roles with their subsystems, and the subsystem and function
 * registries through servlets that mostly answer with a redirect to a page with an errorMessage
 * paragraph. follow, message and column turn those into assertions: follow requires a 302 and then
 * a 200, message cuts out the paragraph, and column joins a query's first column with commas so
 * that sets of ids compare as strings like "2,3". Function sets are posted as dash-delimited
 * LogRecord strings that replace the role's whole set. cleanUp removes every row named with the
 * test prefix or tied to subsystem 57.
 */
package com.neusoft.popedom.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.neusoft.WebTestSupport;

/** Operation roles, system roles and their subsystems, subsystem and function registries */
public class RoleJobsTest extends WebTestSupport {

  /** the menu lists subsystems 21..61 only (SysRoleMaint.getMainMenuBySysRole_HEN) */
  private static final String SYSTEM = "57";
  /**
   * Admin session, opened before each test.
   */
  private String admin;

  @Before
  public void logIn() throws Exception {
    admin = login("admin", "admin123");
  }

  @After
  public void cleanUp() throws Exception {
    // Removes the exclusion pair that systemRoleGrantedTwoMutuallyExclusiveSubsystemsIsRefused
    // inserts.
    database("delete from bm_mutex_mainmenu_t where system_id_1 = 40 and system_id_2 = 21");
    // Rights go before the roles, because the subquery finds the test roles by name and would
    // match nothing once the roles are deleted.
    database("delete from bm_rolepower_t where city_code = '101' and role_id in "
        + "(select role_id from bm_role_name_t where city_code = '101' and name like '测试%')");
    database("delete from bm_role_name_t where city_code = '101' and name like '测试%'");
    // Also runs before its parent delete: role rights on subsystem 57's functions are found
    // through bm_function_t, so they must go before those functions.
    database("delete from bm_rolepower_t where function_id in (select function_id from bm_function_t where system_id = ?)", SYSTEM);
    database("delete from bm_function_t where system_id = ?", SYSTEM);
    // The system-role rights of the test roles are again looked up by name, so this runs before
    // the roles are deleted.
    database("delete from bm_sys_role_power_t where system_id = ? or (city_code = '101' and role_id in "
        + "(select role_id from bm_sys_role_t where city_code = '101' and role_name like '测试%'))", SYSTEM);
    database("delete from bm_sys_role_t where city_code = '101' and role_name like '测试%'");
    database("delete from bm_mainmenu_t where system_id = ?", SYSTEM);
  }

  @Test
  public void roleAddCreatesRoleWithExactlyTheCheckedFunctions() throws Exception {
    assertTrue(follow(get(admin, "RoleAddServlet?OptrType=init")).body.contains("name=\"RoleName\""));
    // The function tree for system role 1 must offer functions 2 and 34.
    Response tree = follow(get(admin, "RoleAddServlet?OptrType=query&CityCode=101&SysRole=1"));
    assertTrue(tree.body, tree.body.contains("name=\"functionId\" value=\"2\"") && tree.body.contains("value=\"34\""));
    // "-2-3-" grants functions 2 and 3, and column returns them as "2,3".
    String role = addRole("测试增加", "-2-3-");
    assertEquals("2,3", column("select function_id from bm_rolepower_t where city_code = '101' and role_id = ? order by 1", role));
    assertTrue(message(postAdd("测试增加", "-2-")).contains("角色名称已存在"));
    // An empty name is refused before the duplicate check can matter.
    assertTrue(message(postAdd("", "-2-")).contains("角色名称不能为空"));
  }

  @Test
  public void roleUpdateReplacesTheFunctionsOfTheRole() throws Exception {
    String role = addRole("测试修改", "-2-3-");
    assertTrue(follow(get(admin, "RoleUpdateServlet?OptrType=change&CityCode=101")).body.contains("测试修改"));
    Response tree = follow(get(admin, "RoleUpdateServlet?OptrType=query&CityCode=101&RoleID=" + role));
    // The edit tree checks held function 2 and leaves 4 unchecked.
    assertTrue(tree.body, tree.body.contains("value=\"2\" checked") && tree.body.contains("value=\"4\">"));
    // LogRecord replaces the set, so after "-5-34-" the role holds exactly 5 and 34 and no longer
    // 2 or 3.
    Response saved = post(admin, "RoleUpdateServlet", "OptrType", "update", "CityCode", "101", "RoleID", role, "LogRecord", "-5-34-");
    assertTrue(message(saved).contains("修改角色成功!"));
    assertEquals("5,34", column("select function_id from bm_rolepower_t where city_code = '101' and role_id = ? order by 1", role));
    // Role id 9999 is used as one that does not exist.
    assertTrue(message(post(admin, "RoleUpdateServlet", "OptrType", "update", "CityCode", "101", "RoleID", "9999",
        "LogRecord", "-5-")).contains("角色不存在"));
  }

  @Test
  public void roleQueryShowsTheSystemRoleAndTheHeldFunctions() throws Exception {
    String role = addRole("测试查询", "-2-3-");
    assertTrue(follow(get(admin, "RoleQueryServlet?OprType=change&CityCode=101")).body.contains("测试查询"));
    Response view = follow(get(admin, "RoleQueryServlet?OprType=query&CityCode=101&RoleID=" + role));
    // The query view names the role's system role and shows the functions read-only: held ones
    // checked, others only disabled.
    assertTrue(view.body, view.body.contains("<span id=\"SysRoleName\">系统管理员</span>"));
    assertTrue(view.body, view.body.contains("value=\"2\" checked disabled") && view.body.contains("value=\"3\" checked disabled"));
    assertTrue(view.body, view.body.contains("value=\"4\" disabled"));
  }

  @Test
  public void roleDeleteRemovesTheRoleUnlessAnOperatorHoldsIt() throws Exception {
    String role = addRole("测试删除", "-2-");
    Response shown = post(admin, "RoleDeleteServlet", "OptrType", "query", "CityCode", "101", "RoleID", role);
    assertTrue(shown.body, shown.body.contains("value=\"2\" checked disabled"));
    assertTrue(message(post(admin, "RoleDeleteServlet", "OptrType", "delete", "CityCode", "101", "RoleID", role)).contains("删除角色成功!"));
    // column gives "" when no row matches, so both the role and its function rows are gone.
    assertEquals("", column("select role_id from bm_role_name_t where city_code = '101' and role_id = ?", role));
    assertEquals("", column("select function_id from bm_rolepower_t where city_code = '101' and role_id = ?", role));
    // Role 2 is assigned to an operator, so deleting it is refused.
    assertTrue(message(post(admin, "RoleDeleteServlet", "OptrType", "delete", "CityCode", "101", "RoleID", "2"))
        .contains("该角色已分配给操作员,不能删除"));
  }

  @Test
  public void requestWithoutActionShowsOnlyTheFirstPage() throws Exception {
    // Counts admin's audit rows that an add, update or modify from the requests below would write.
    String audit = "select 1 from bm_workrecord_t where account = 'admin' and (remark in ('增加角色:测试无操作', "
        + "'修改角色:CityCode-101,RoleID-') or remark like '微调操作员:noone%')";
    int logged = database(audit);
    for (String servlet : new String[] {"RoleAddServlet", "RoleUpdateServlet", "RoleQueryServlet", "RoleDeleteServlet"}) {
      // The requests carry parameters but no action, and each must still redirect to a page that
      // loads.
      follow(get(admin, servlet + "?CityCode=101&RoleName=测试无操作"));
    }
    assertEquals(200, get(admin, "OperatorModifyServlet?CityCode=101&Account=noone").status);
    // An unchanged count means none of the requests acted.
    assertEquals(logged, database(audit));
  }

  @Test
  public void systemRoleIsAddedRenamedAndDeleted() throws Exception {
    assertTrue(follow(get(admin, "SysRoleServlet")).body.contains("SysRoleTop.jsp"));
    String role = addSystemRole("测试系统角色");
    assertTrue(message(post(admin, "SysRoleServlet", "oprType", "insert", "cityCode", "101", "roleName", "测试系统角色", "remark", ""))
        .contains("系统角色名称已存在"));
    assertTrue(message(post(admin, "SysRoleServlet", "oprType", "insert", "cityCode", "101", "roleName", "", "remark", ""))
        .contains("系统角色名称不能为空"));
    Response top = follow(get(admin, "SysRoleServlet?oprType=radioTop&cityCode=101&roleId=" + role));
    assertTrue(top.body, top.body.contains("name=\"roleName\" value=\"测试系统角色\""));
    Response renamed = post(admin, "SysRoleServlet", "oprType", "update", "roleId", role, "cityCode", "101", "roleName", "测试改名", "remark", "r");
    assertTrue(message(renamed).contains("修改成功!") && renamed.body.contains("测试改名"));
    // System role 1 is used by operation roles, so it cannot be deleted.
    assertTrue(message(post(admin, "SysRoleServlet", "oprType", "delete", "roleId", "1", "cityCode", "101"))
        .contains("该系统角色已被操作角色使用"));
    assertTrue(message(post(admin, "SysRoleServlet", "oprType", "delete", "roleId", role, "cityCode", "101")).contains("删除成功!"));
    assertEquals("", column("select role_id from bm_sys_role_t where city_code = '101' and role_id = ?", role));
  }

  @Test
  public void systemRolesOfACityOutsideTheCallersAreNotAddedOrRenamed() throws Exception {
    String oper1 = login("oper1", "oper123");
    // The finally block puts back role 1's name and remark in city 102 and removes a stray role,
    // in case either refusal fails to hold.
    try {
      assertTrue(message(post(oper1, "SysRoleServlet", "oprType", "insert", "cityCode", "102", "roleName", "测试越权", "remark", ""))
          .contains("您无权操作该地市的系统角色!"));
      assertTrue(message(post(oper1, "SysRoleServlet", "oprType", "update", "roleId", "1", "cityCode", "102", "roleName", "测试越权",
          "remark", "")).contains("您无权操作该地市的系统角色!"));
      assertEquals("系统管理员", column("select role_name from bm_sys_role_t where city_code = '102' and role_id = 1"));
      assertEquals("", column("select role_id from bm_sys_role_t where role_name = '测试越权'"));
    } finally {
      database("update bm_sys_role_t set role_name = '系统管理员', remark = '全部子系统' where city_code = '102' and role_id = 1");
      database("delete from bm_sys_role_t where city_code = '102' and role_name = '测试越权'");
    }
  }

  @Test
  public void systemRoleGrantedTwoMutuallyExclusiveSubsystemsIsRefused() throws Exception {
    String role = addSystemRole("测试互斥");
    // radioRight selects the system role, and the following updates send only allSystemId.
    Response right = post(admin, "SysRolePowerServlet", "oprType", "radioRight", "cityCode", "101", "roleId", role);
    assertTrue(right.body, right.body.contains("name=\"systemId\" value=\"40\">"));
    assertTrue(message(post(admin, "SysRolePowerServlet", "oprType", "update", "allSystemId", "40")).contains("修改成功!"));
    // The exclusion is added only after 40 alone has been saved, so the first update is not
    // affected by it.
    database("insert into bm_mutex_mainmenu_t (system_id_1, system_id_2) values (40, 21)");
    Response refused = post(admin, "SysRolePowerServlet", "oprType", "update", "allSystemId", "40-21");
    assertTrue(message(refused).contains("两个系统互斥"));
    // The refused form re-renders with the stored choice: 40 checked and 21 unchecked.
    assertTrue(refused.body, refused.body.contains("value=\"40\" checked") && refused.body.contains("value=\"21\">"));
    // Only subsystem 40 is stored, so the refused update left the role untouched.
    assertEquals("40", column("select system_id from bm_sys_role_power_t where city_code = '101' and role_id = ?", role));
  }

  @Test
  public void subsystemAndFunctionAddedShowInTheMenuOfARoleHoldingThem() throws Exception {
    assertTrue(follow(get(admin, "SysManageServlet?optrType=init")).body.contains("name=\"systemName\""));
    assertTrue(message(post(admin, "SysManageServlet", "optrType", "insert", "systemId", SYSTEM, "systemName", "测试子系统", "remark", ""))
        .contains("增加成功!"));
    assertTrue(message(post(admin, "SysManageServlet", "optrType", "insert", "systemId", SYSTEM, "systemName", "其他子系统", "remark", ""))
        .contains("子系统编号已存在"));
    // system role 1 of the province (admin's) gets the subsystem, then role 1 (admin's) the function
    post(admin, "SysRolePowerServlet", "oprType", "radioRight", "cityCode", "00001000", "roleId", "1");
    // The role's current subsystems come back comma-joined; for example, "21,40" becomes
    // "21-40-57" once commas turn into dashes and 57 is appended.
    String systems = column("select system_id from bm_sys_role_power_t where city_code = '00001000' and role_id = 1");
    assertTrue(message(post(admin, "SysRolePowerServlet", "oprType", "update", "allSystemId", systems.replace(',', '-') + "-" + SYSTEM))
        .contains("修改成功!"));
    assertTrue(follow(get(admin, "FunctionManageServlet")).body.contains("FunctionManageBanner.jsp"));
    assertTrue(message(addFunction("A", "测试窗口")).contains("增加成功!"));
    // An empty function code is refused before the duplicate check.
    assertTrue(message(addFunction("", "空编码")).contains("功能编码不能为空"));
    assertTrue(message(addFunction("A", "测试窗口")).contains("功能编码已存在"));
    String function = column("select function_id from bm_function_t where system_id = ?", SYSTEM);
    Response edit = follow(get(admin, "FunctionManageServlet?oprType=radio&IfAdd=no&functionId=" + function));
    assertTrue(edit.body, edit.body.contains("name=\"Function_name\" value=\"测试窗口\""));
    // The update replaces the whole set, so the held ids are resent with the new function added;
    // for example, held "2,3" with function 9 becomes "-2-3-9-".
    String held = column("select function_id from bm_rolepower_t where city_code = '00001000' and role_id = 1");
    post(admin, "RoleUpdateServlet", "OptrType", "update", "CityCode", "00001000", "RoleID", "1",
        "LogRecord", "-" + held.replace(',', '-') + "-" + function + "-");
    Response menu = get(admin, "Auth?OptrType=leftshow");
    assertTrue(menu.body, menu.body.contains("<b>测试子系统</b>") && menu.body.contains(">测试窗口</a>"));
    // The subsystem cannot be deleted while it has a function, so the function is deleted first.
    assertTrue(message(post(admin, "SysManageServlet", "optrType", "delete", "systemId", SYSTEM)).contains("该子系统下有功能"));
    assertTrue(message(post(admin, "FunctionManageServlet", "oprType", "delete", "System_id", SYSTEM, "Function_string", "A",
        "Function_sign", "1")).contains("删除成功!"));
    assertTrue(message(post(admin, "SysManageServlet", "optrType", "delete", "systemId", SYSTEM)).contains("删除成功!"));
    // Once both are deleted, the menu no longer lists the subsystem; the rights rows that still
    // point at 57 are removed by cleanUp.
    assertFalse(get(admin, "Auth?OptrType=leftshow").body.contains("测试子系统"));
  }

  private Response postAdd(String name, String functions) throws Exception {
    // Inserts into city 101 under system role 1 with an empty remark.
    return post(admin, "RoleAddServlet", "OptrType", "insert", "CityCode", "101", "SysRole", "1", "RoleName", name,
        "RemarkName", "", "LogRecord", functions);
  }

  /** adds an operation role of city 101 on system role 1 and gives its id */
  private String addRole(String name, String functions) throws Exception {
    assertTrue(message(postAdd(name, functions)).contains("增加角色成功!"));
    // Looks the id up by name, so names must be unique within city 101.
    return column("select role_id from bm_role_name_t where city_code = '101' and name = ?", name);
  }

  private String addSystemRole(String name) throws Exception {
    Response added = post(admin, "SysRoleServlet", "oprType", "insert", "cityCode", "101", "roleName", name, "remark", "");
    // The added name must appear in the re-rendered list as well as in the success message.
    assertTrue(message(added).contains("增加成功!") && added.body.contains(name));
    return column("select role_id from bm_sys_role_t where city_code = '101' and role_name = ?", name);
  }

  private Response addFunction(String code, String name) throws Exception {
    // An empty Function_string with New_Function_string set adds a new first-layer function under
    // parent 0 in subsystem 57.
    return post(admin, "FunctionManageServlet", "oprType", "insert", "System_id", SYSTEM, "Function_string", "",
        "New_Function_string", code, "NewLayer", "1", "Parent_layer", "0", "Function_sign", "1", "Function_name", name,
        "Open_method", "0", "Page_link", "/power/test.jsp", "If_inuse", "1", "If_log", "1", "Remark", "");
  }

  private Response follow(Response redirect) throws Exception {
    // The response's toString is the failure message, so a wrong status shows the whole response.
    assertEquals(redirect.toString(), 302, redirect.status);
    // The redirect is followed with the admin session, so follow only suits admin requests.
    Response page = get(admin, redirect.location);
    assertEquals(page.toString(), 200, page.status);
    return page;
  }

  private static String message(Response page) {
    int start = page.body.indexOf("<p id=\"errorMessage\">");
    assertTrue(page.toString(), start >= 0);
    // The result starts with the opening tag itself and ends before the closing tag, which is
    // enough for the contains checks.
    return page.body.substring(start, page.body.indexOf("</p>", start));
  }

  /** the first column of a query's rows, comma-joined */
  private static String column(String sql, String... args) throws Exception {
    // Try-with-resources closes the statement and the connection, and closing the statement also
    // closes its result set.
    try (Connection conn = database(); PreparedStatement st = conn.prepareStatement(sql)) {
      // Every argument is bound as a string, at positions starting from 1.
      for (int i = 0; i < args.length; i++) st.setString(i + 1, args[i]);
      StringBuilder values = new StringBuilder();
      // Commas go only between values, no rows gives "", and a null column value appears as
      // "null".
      for (ResultSet rs = st.executeQuery(); rs.next(); ) values.append(values.length() > 0 ? "," : "").append(rs.getString(1));
      return values.toString();
    }
  }
}
