/*
 * Runs the admin's operator screens over HTTP: searching, fine-tuning rights and assigning roles.
 * The operator under test, tuneop, is a copy of oper1 with its own name and work number, recreated
 * before each test and removed after it together with its fine-tuned rights. Results are checked
 * both on the returned pages and in the database rows.
 */
package com.neusoft.popedom.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.neusoft.WebTestSupport;

/** Search operators, fine-tune an operator's rights and assign its roles, as the admin does it from the menu. */
public class OperatorAdminTest extends WebTestSupport {

  /**
   * Only this account is created and deleted by the test.
   */
  private static final String ACCOUNT = "tuneop";
  private String admin;

  @Before
  public void addOperator() throws Exception {
    // Removes leftovers of an aborted run before the insert.
    removeOperator();
    // Copies oper1's city, role, levels and password, with its own name and work number W6.
    database("insert into bm_person_name_t (account, city_code, region_code, name, password, role_id, sys_role_id,"
        + " admin_role_id, person_level, status, sex, department, work_no, pager) select ?, city_code, region_code,"
        + " '查询测试员', password, role_id, sys_role_id, admin_role_id, person_level, status, sex, department, 'W6',"
        + " pager from bm_person_name_t where account = 'oper1'", ACCOUNT);
    admin = login("admin", "admin123");
  }

  @After
  public void removeOperator() throws Exception {
    database("delete from bm_userpower_t where account = ?", ACCOUNT);
    database("delete from bm_person_name_t where account = ?", ACCOUNT);
  }

  @Test
  public void searchFindsOperatorByNameAndNotByWrongName() throws Exception {
    assertTrue(get(admin, "OperatorQuery").body.contains("name=\"OptrType\" value=\"query\""));
    // A partial name matches; the row shows account, name, work number and 101.
    Response found = get(admin, query("查询测试").location);
    assertTrue(found.body, found.body.contains("<td>" + ACCOUNT + "</td><td>查询测试员</td><td>W6</td><td>101</td>"));
    Response wrong = query("查无此人");
    // No match redirects with queryFlag=00002, page 1, to the not-found message.
    assertTrue(wrong.location, wrong.location.endsWith("queryFlag=00002&currentPage=1"));
    assertTrue(get(admin, wrong.location).body.contains("没有找到操作员。"));
  }

  @Test
  public void fineTunedRightShowsInFunctionList() throws Exception {
    Response banner = post(admin, "OperatorModifyServlet", "OptrType", "query2", "Account", ACCOUNT);
    assertTrue(banner.body, banner.body.contains("name=\"Account\" value=\"" + ACCOUNT + "\">\n操作员 " + ACCOUNT));
    // The checkbox of function 9, unchecked before the update.
    String right = "name=\"functionId\" value=\"9\"";
    assertTrue(rights().contains(right + ">"));
    // LogRecord lists function ids between dashes; after saving, 9 is checked and stored with
    // function_sign 1.
    Response saved = post(admin, "OperatorModifyServlet", "OptrType", "update", "Account", ACCOUNT, "LogRecord", "-1-2-30-33-9-");
    assertTrue(saved.body, saved.body.contains("权限微调成功!"));
    assertTrue(rights().contains(right + " checked>"));
    assertEquals(1, database("select 1 from bm_userpower_t where account = ? and function_id = 9 and function_sign = 1", ACCOUNT));
  }

  @Test
  public void rightsOfAnOperatorOutsideTheCallersCareAreNotFineTuned() throws Exception {
    // oper1 is refused for lacking the level over tuneop, and no rights row is written.
    Response saved = post(login("oper1", "oper123"), "OperatorModifyServlet", "OptrType", "update", "Account", ACCOUNT,
        "LogRecord", "-1-2-30-33-9-");
    assertTrue(saved.body, saved.body.contains("查到此用户，但您无权操作,级别错误"));
    assertEquals(0, database("select 1 from bm_userpower_t where account = ?", ACCOUNT));
  }

  @Test
  public void unknownAccountIsReportedByFineTuning() throws Exception {
    Response page = post(admin, "OperatorModifyServlet", "OptrType", "query2", "Account", "nosuch");
    assertTrue(page.body, page.body.contains("没有nosuch用户,请重新查询"));
  }

  @Test
  public void newRoleAssignmentIsStored() throws Exception {
    get(admin, "OperatorRoleServlet");
    // tuneop is listed with role 2, the role copied from oper1.
    Response list = post(admin, "OperatorRoleServlet", "oprType", "query", "cityCode", "101", "Account", "");
    assertTrue(list.body, list.body.contains("oprType=radioTop&account=" + ACCOUNT + "&roleId=2"));
    Response top = get(admin, "OperatorRoleServlet?oprType=radioTop&account=" + ACCOUNT + "&roleId=2");
    assertTrue(top.body, top.body.contains("value=\"" + ACCOUNT + "\" readonly"));
    // Sets role and system role to 1; the reply links the new roleId and the row holds both.
    Response saved = post(admin, "OperatorRoleServlet", "oprType", "update", "Account", ACCOUNT, "ParamRole", "1", "SysParamRole", "1");
    assertTrue(saved.body, saved.body.contains("&account=" + ACCOUNT + "&roleId=1\""));
    assertEquals(1, database("select 1 from bm_person_name_t where account = ? and role_id = 1 and sys_role_id = 1", ACCOUNT));
  }

  private Response query(String name) throws Exception {
    // City 101, every filter "all", 20 rows per page, first page; only Name varies.
    return post(admin, "OperatorQuery", "OptrType", "query", "CityCode", "101", "RoleId", "all", "Department", "all",
        "Account", "", "Name", name, "WorkNo", "", "PersonLevel", "all", "Status", "all", "RowsOfOnePage", "20", "CurrentPage", "1");
  }

  private String rights() throws Exception {
    // The fine-tuning page body with tuneop's function checkboxes.
    return post(admin, "OperatorModifyServlet", "OptrType", "query", "CityCode", "101", "Account", ACCOUNT).body;
  }
}
