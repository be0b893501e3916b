/*
 * Covers parameter roles, an account's rights on parameter rows, the parameter role of partner
 * accounts, and the binding of external identities to operators, all through their servlets as
 * admin and, in one test, as oper1. Several servlets keep a selection between requests: a radio or
 * query request picks the account or row, and the following update sends only the changes.
 * restoreSeed puts oper1's extension row and parameter rights back to their seeded values after
 * every test, and removes any admin extension row and test-named roles. Checks read the returned
 * HTML and count matching rows in the tables.
 */
package com.neusoft.popedom.param;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.neusoft.WebTestSupport;
import com.neusoft.common.ParamObjectCollection;
import com.neusoft.popedom.BusinessParamMaint;

/** Parameter roles, an account's rights on parameter rows, partner accounts' parameter roles, partner identities. */
public class ParamJobsTest extends WebTestSupport {

  /**
   * Fresh admin session, set up before each test.
   */
  private String admin;

  @Before
  public void loginAsAdmin() throws Exception {
    admin = login("admin", "admin123");
  }

  @After
  public void restoreSeed() throws Exception {
    database("delete from bm_param_role_t where name in ('测试参数角色', '改名参数角色')");
    // Every parameter right of oper1 is dropped except the seeded bm_city_id_t row for 10101.
    database("delete from bm_param_account_power_t where account = 'oper1' and not (table_name = 'bm_city_id_t' and ids = '10101')");
    // Restores the binding and parameter role that the identity and partner-role tests change.
    database("update bm_ext_person_name_t set ext_kind = 1, ext_id = 'D001', city_code = '101', param_role_id = 2 where account = 'oper1'");
    // Removes the binding that identityBoundToOperatorIsListedAndChanged adds for admin.
    database("delete from bm_ext_person_name_t where account = 'admin'");
  }

  @Test
  public void parameterRoleIsCreatedRenamedAndDeleted() throws Exception {
    assertTrue(post(admin, "ParamRoleServlet", "oprType", "insert", "cityCode", "101", "roleName", "测试参数角色").body.contains("增加成功!"));
    // The new role's id is read from the table for the later radio, update and delete steps.
    String id = value("select role_id from bm_param_role_t where city_code = '101' and name = ?", "测试参数角色");
    assertNotNull(id);
    Response again = post(admin, "ParamRoleServlet", "oprType", "insert", "cityCode", "101", "roleName", "测试参数角色");
    assertTrue(again.body, again.body.contains("这个名字已经存在了！"));
    Response top = get(admin, "ParamRoleServlet?oprType=radioTop&cityCode=101&roleId=" + id);
    assertTrue(top.body, top.body.contains("name=\"roleName\" value=\"测试参数角色\""));
    Response renamed = post(admin, "ParamRoleServlet", "oprType", "update", "roleId", id, "cityCode", "101", "roleName", "改名参数角色");
    assertTrue(renamed.body, renamed.body.contains("修改成功!") && renamed.body.contains(">改名参数角色</a>"));
    assertTrue(post(admin, "ParamRoleServlet", "oprType", "delete", "roleId", id, "cityCode", "101").body.contains("删除成功!"));
    assertEquals(0, database("select 1 from bm_param_role_t where role_id = ?", id));
    // Role 2 is oper1's seeded parameter role, so deleting it is refused.
    Response inUse = post(admin, "ParamRoleServlet", "oprType", "delete", "roleId", "2", "cityCode", "101");
    assertTrue(inUse.body, inUse.body.contains("该参数角色正在使用中，无法删除！"));
  }

  @Test
  public void rightOnTwoRowsIsReadBackAndRevokingOneLeavesTheOther() throws Exception {
    Response accounts = post(admin, "AccountParamServlet", "oprType", "query", "cityCode", "101");
    // The account list must link oper1's rights page, and fetching it selects oper1 for the posts
    // that follow, which send no account.
    String link = "AccountParamPowerServlet?oprType=radioRight&cityCode=101&account=oper1";
    assertTrue(accounts.body, accounts.body.contains(link));
    get(admin, link);
    Response rows = post(admin, "AccountParamPowerServlet", "oprType", "query", "tableName", "br_pstn_area_v");
    // Rows are listed with checkboxes whose values are row indexes; index 0 is code 01.
    assertTrue(rows.body, rows.body.contains("value=\"0\"></td>\n<td>01</td><td>东城营业区</td>"));
    // addString holds indexes joined by dashes, so "0-1" grants the first two listed rows.
    assertTrue(rights("0-1", "").body.contains("修改成功!"));
    Response both = post(admin, "AccountParamPowerServlet", "oprType", "query", "tableName", "br_pstn_area_v");
    assertTrue(both.body, both.body.contains("value=\"0\" checked") && both.body.contains("value=\"1\" checked"));
    // Revokes index 0 only, with nothing added.
    rights("", "0");
    Response one = post(admin, "AccountParamPowerServlet", "oprType", "query", "tableName", "br_pstn_area_v");
    assertTrue(one.body, one.body.contains("value=\"0\">") && one.body.contains("value=\"1\" checked"));
    // Only the right for index 1 remains, stored under its code 02 with param_sign 0, while index
    // 0 (code 01) is gone.
    assertEquals(1, database("select 1 from bm_param_account_power_t where account = 'oper1' and table_name = 'br_pstn_area_v' and ids = '02' and param_sign = 0"));
    assertEquals(1, database("select 1 from bm_param_account_power_t where account = 'oper1' and table_name = 'br_pstn_area_v'"));
  }

  @Test
  public void revokingACityOfTheParameterRoleIsRecordedAsRevoked() throws Exception {
    get(admin, "AccountParamPowerServlet?oprType=radioRight&cityCode=101&account=oper1");
    // For bm_city_id_t the strings carry city codes: 101 is revoked and 102 granted.
    Response saved = post(admin, "AccountParamPowerServlet", "oprType", "update", "tableName", "bm_city_id_t",
        "deleteString", "101", "addString", "102");
    assertTrue(saved.body, saved.body.contains("修改成功!"));
    // The revoked city is kept as a row with param_sign 1 instead of being deleted, while the
    // granted one has param_sign 0.
    assertEquals(1, database("select 1 from bm_param_account_power_t where account = 'oper1' and ids = '101' and param_sign = 1"));
    assertEquals(1, database("select 1 from bm_param_account_power_t where account = 'oper1' and ids = '102' and param_sign = 0"));
  }

  @Test
  public void partnerAccountParameterRoleIsStored() throws Exception {
    // An empty Account lists every partner account of city 101.
    Response all = post(admin, "AccountParamRoleServlet", "oprType", "query", "cityCode", "101", "Account", "");
    assertTrue(all.body, all.body.contains("oprType=radioTop&account=oper1&roleId=2\">oper1</a></td>\n<td>东城参数</td>"));
    Response listed = post(admin, "AccountParamRoleServlet", "oprType", "query", "cityCode", "101", "Account", "oper1");
    assertTrue(listed.body, listed.body.contains("oprType=radioTop&account=oper1&roleId=2\">oper1</a></td>\n<td>东城参数</td>"));
    Response top = get(admin, "AccountParamRoleServlet?oprType=radioTop&account=oper1&roleId=2");
    assertTrue(top.body, top.body.contains("name=\"Account\" value=\"oper1\" readonly"));
    // ParamRole -1 clears the role; the page then shows the not-set text and the column becomes
    // null.
    Response cleared = post(admin, "AccountParamRoleServlet", "oprType", "update", "Account", "oper1", "ParamRole", "-1");
    assertTrue(cleared.body, cleared.body.contains("<td>无设置</td>"));
    assertEquals(1, database("select 1 from bm_ext_person_name_t where account = 'oper1' and param_role_id is null"));
    post(admin, "AccountParamRoleServlet", "oprType", "update", "Account", "oper1", "ParamRole", "2");
    // Role 999 is submitted after role 2 is restored, and the check below shows that it did not
    // replace 2.
    post(admin, "AccountParamRoleServlet", "oprType", "update", "Account", "oper1", "ParamRole", "999");
    assertEquals(1, database("select 1 from bm_ext_person_name_t where account = 'oper1' and param_role_id = 2"));
  }

  @Test
  public void partnerAccountOutsideTheCallersCareKeepsItsParameterRole() throws Exception {
    String oper1 = login("oper1", "oper123");
    // oper1 queries first, as admin does, before trying to clear its own parameter role.
    post(oper1, "AccountParamRoleServlet", "oprType", "query", "cityCode", "101", "Account", "oper1");
    post(oper1, "AccountParamRoleServlet", "oprType", "update", "Account", "oper1", "ParamRole", "-1");
    assertEquals(1, database("select 1 from bm_ext_person_name_t where account = 'oper1' and param_role_id = 2"));
  }

  @Test
  public void identityBoundToOperatorIsListedAndChanged() throws Exception {
    Response listed = post(admin, "IdentityManageServlet", "oprType", "query", "CityCode", "101", "Account", "");
    // The radio link carries city, account, kind and identity, and opens the edit form for oper1's
    // binding.
    String radio = "IdentityManageServlet?oprType=radio&radioCityCode=101&radioAccount=oper1&radioKind=1&radioId=D001";
    assertTrue(listed.body, listed.body.contains(radio));
    Response edit = get(admin, radio);
    assertTrue(edit.body, edit.body.contains("name=\"DisableAccount\" value=\"oper1\" readonly") && edit.body.contains("<option value=\"D002\">"));
    // Rebinds oper1 from D001 to D002; the last refused case depends on this binding.
    Response changed = post(admin, "IdentityManageServlet", "oprType", "update", "DisableCityCode", "101",
        "DisableAccount", "oper1", "IdentityKind", "1", "IdentityCode", "D002");
    assertTrue(changed.body, changed.body.contains("修改成功!") && changed.body.contains("<td>D002</td><td>东城代理商二号</td>"));
    // Each case gives operator, identity and expected message: oper1 is already bound, nosuch does
    // not exist, X9 is no identity, and D002 now belongs to oper1.
    for (String[] refused : new String[][] {{"oper1", "D001", "该操作员已绑定外部身份"}, {"nosuch", "D001", "操作员不存在"},
        {"admin", "X9", "外部身份不存在"}, {"admin", "D002", "该外部身份已绑定其他操作员"}}) {
      Response r = post(admin, "IdentityManageServlet", "oprType", "insert", "CityCode", "101", "Operator", refused[0],
          "IdentityKind", "1", "IdentityCode", refused[1]);
      assertTrue(r.body, r.body.contains(refused[2]));
    }
    // A new binding for admin with D101 in city 00001000 is accepted, and restoreSeed would drop
    // it if the delete below did not run.
    assertTrue(post(admin, "IdentityManageServlet", "oprType", "insert", "CityCode", "00001000", "Operator", "admin",
        "IdentityKind", "1", "IdentityCode", "D101").body.contains("增加成功!"));
    assertEquals(1, database("select 1 from bm_ext_person_name_t where account = 'admin' and ext_id = 'D101'"));
    assertTrue(post(admin, "IdentityManageServlet", "oprType", "delete", "CityCode", "00001000", "Operator", "admin").body.contains("删除成功!"));
    assertEquals(0, database("select 1 from bm_ext_person_name_t where account = 'admin'"));
  }

  @Test
  public void dataNodesAndDomainsKeepTheirIds() throws Exception {
    // The node row is inserted by position, and the finally block deletes it by node_id 71.
    database("insert into bb_169_node_t values ('101', 7, 71, '测试节点', 1)");
    try {
      ParamObjectCollection level = BusinessParamMaint.getDataNode("101", 7);
      // The level-7 lookup for city 101 returns the seeded node first, with id 71 and level 7 in
      // preserve1.
      assertEquals(71, level.getParamObject(0).getId());
      assertEquals(7, level.getParamObject(0).getPreserve1());
      assertEquals("测试节点", BusinessParamMaint.getDataNodeAll("101").getParamNameById(71));
    } finally {
      database("delete from bb_169_node_t where node_id = 71");
    }
    assertEquals(1, BusinessParamMaint.getDataDomain(1).getParamObject(0).getId());
  }

  /** Saves the rows (indexes into the listed rows) granted and revoked on br_pstn_area_v. */
  private Response rights(String addString, String deleteString) throws Exception {
    // Both strings join indexes with dashes, and an empty string changes nothing on that side.
    return post(admin, "AccountParamPowerServlet", "oprType", "update", "tableName", "br_pstn_area_v",
        "addString", addString, "deleteString", deleteString);
  }
}
