/*
 * Drives the operator servlets over HTTP, mostly as the admin session, and checks both the pages
 * they return and the operator tables behind them. Every test works on the single account newop.
 * removeOperator runs before login and again after each test. add posts a complete insert form,
 * and the edit, delete and reset tests then read values off one page, such as the hidden pager
 * field or the shown password, and send them on the next request. The last test logs in as oper1
 * and checks that its requests leave the stored row as it was.
 */
package com.neusoft.popedom.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.neusoft.WebTestSupport;

/** Add, edit, delete an operator and reset its password, as the admin does it from the menu. */
public class OperatorJobsTest extends WebTestSupport {

  /**
   * Every test creates and removes this same account, so the tests depend on the cleanup rather
   * than on unique names.
   */
  private static final String ACCOUNT = "newop";
  private String admin;

  @Before
  public void loginAsAdmin() throws Exception {
    // Cleanup runs here before any login, so a row left by an aborted earlier run cannot make add
    // answer with the duplicate-account message.
    removeOperator();
    admin = login("admin", "admin123");
  }

  @After
  public void removeOperator() throws Exception {
    // The extension row is deleted on its own, because the main delete below matches only
    // bm_person_name_t.
    database("delete from bm_ext_person_name_t where account = ?", ACCOUNT);
    // Rows with an empty or null account are also removed, so a row that emptyAccountIsRefused
    // failed to prevent is not counted again on the next run.
    database("delete from bm_person_name_t where account = ? or account = '' or account is null", ACCOUNT);
  }

  @Test
  public void addedOperatorLogsInWithItsPassword() throws Exception {
    // refreshCity re-renders the add form for city 101, and its role list must offer value 2, the
    // role that add submits.
    Response form = post(admin, "AddOperatorServlet", "oprType", "refreshCity", "cityCode", "101");
    assertTrue(form.body, form.body.contains("<option value=\"2\">营业员</option>"));
    assertTrue(add(ACCOUNT).body.contains("增加成功!"));
    login(ACCOUNT, "secret1");
    // Name and region are checked against the values add posted, with city 101 carried into
    // region_code.
    assertEquals(1, database("select 1 from bm_person_name_t where account = ? and name = '测试员' and region_code = '101'", ACCOUNT));
  }

  @Test
  public void countyOperatorSeesItsSubsystemsAndMenu() throws Exception {
    // Created in city 10101 with dealer 6 instead of add's defaults of 101 and 3.
    assertTrue(add(ACCOUNT, "10101", "6").body.contains("增加成功!"));
    String session = login(ACCOUNT, "secret1");
    assertTrue(get(session, "Auth?OptrType=toppage").body.contains("权限管理"));
    Response left = get(session, "Auth?OptrType=leftshow");
    // The left menu must link the password-change page for the new login.
    assertTrue(left.body, left.body.contains("/power/jsp/popedom/PasswordUpdate/PasswordUpdate.jsp"));
  }

  @Test
  public void duplicateAccountIsRefused() throws Exception {
    add(ACCOUNT);
    Response again = add(ACCOUNT);
    assertTrue(again.body, again.body.contains("操作员帐号newop已经存在!"));
  }

  @Test
  public void emptyAccountIsRefused() throws Exception {
    Response empty = add("");
    assertFalse(empty.body, empty.body.contains("增加成功!"));
    assertEquals(0, database("select 1 from bm_person_name_t where account = '' or account is null"));
  }

  @Test
  public void editIsReadBackAndKeepsPasswordDate() throws Exception {
    add(ACCOUNT);
    // The hidden pager value is read from the edit form and sent back unchanged; the final
    // assertion checks that it survives the update.
    String pager = pager(post(admin, "UpdateOperatorServlet", "oprType", "refreshAccount", "account", ACCOUNT));
    Response saved = post(admin, "UpdateOperatorServlet", "oprType", "update", "account", ACCOUNT, "pager", pager,
        "name", "Edited", "workNo", "W7", "cityCode", "101", "role", "2", "paramRole", "-1", "adminRole", "0",
        "personLevel", "3", "status", "0", "dealerId", "4", "sex", "1", "mobile", "13811112222");
    assertTrue(saved.body, saved.body.contains("修改成功"));
    Response page = post(admin, "UpdateOperatorServlet", "oprType", "refreshAccount", "account", ACCOUNT);
    // Text fields must come back as value attributes, and personLevel 3 and dealerId 4 as the
    // selected options.
    for (String shown : new String[] {"value=\"Edited\"", "value=\"W7\"", "value=\"13811112222\"",
        "<option value=\"3\" selected>县级</option>", "<option value=\"4\" selected>东城代理商</option>"}) {
      assertTrue(page.body, page.body.contains(shown));
    }
    assertEquals(pager, pager(page));
  }

  @Test
  public void cityChosenInTheEditFormRefreshesItsRolesAndTheMoveIsSaved() throws Exception {
    add(ACCOUNT);
    // Choosing city 00001000 re-renders the edit form: the account stays shown and role 1 of that
    // city becomes available.
    Response form = post(admin, "UpdateOperatorServlet", "oprType", "refreshCity", "regionCode", "00001000",
        "account", ACCOUNT, "cityCode", "00001000");
    assertTrue(form.body, form.body.contains("<td>" + ACCOUNT + "</td>") && form.body.contains("<option value=\"1\">系统管理员</option>"));
    Response saved = post(admin, "UpdateOperatorServlet", "oprType", "update", "account", ACCOUNT, "pager", pager(form),
        "name", "测试员", "cityCode", "00001000", "role", "1", "paramRole", "-1", "adminRole", "0",
        "personLevel", "1", "status", "0", "dealerId", "1", "sex", "0");
    assertTrue(saved.body, saved.body.contains("修改成功"));
    // The move is proved in the table itself, with both city_code and role_id as they were
    // submitted.
    assertEquals(1, database("select 1 from bm_person_name_t where account = ? and city_code = '00001000' and role_id = 1", ACCOUNT));
  }

  @Test
  public void unknownAccountIsReportedByEditAndDelete() throws Exception {
    // Both servlets must report a missing account in the same words when it is looked up with
    // refreshAccount.
    for (String servlet : new String[] {"UpdateOperatorServlet", "DeleteOperatorServlet"}) {
      Response page = post(admin, servlet, "oprType", "refreshAccount", "account", "nosuch");
      assertTrue(page.body, page.body.contains("没有nosuch操作员账号"));
    }
  }

  @Test
  public void deleteRemovesOperator() throws Exception {
    add(ACCOUNT);
    Response page = post(admin, "DeleteOperatorServlet", "oprType", "refreshAccount", "account", ACCOUNT);
    // The confirmation form must carry oprType=delete and the account as hidden fields, in this
    // order and separated by one newline.
    assertTrue(page.body, page.body.contains("name=\"oprType\" value=\"delete\">\n<input type=\"hidden\" name=\"account\" value=\"newop\">"));
    assertTrue(post(admin, "DeleteOperatorServlet", "oprType", "delete", "account", ACCOUNT).body.contains("删除成功"));
    assertEquals(0, database("select 1 from bm_person_name_t where account = ?", ACCOUNT));
    // A null session posts straight to CommonAuth; a login that is refused redirects to login.jsp.
    assertTrue(post(null, "CommonAuth", "UserName", ACCOUNT, "Password", "secret1").location.endsWith("/login.jsp"));
    // A second delete finds nothing and gives the same not-found message as the lookup.
    Response again = post(admin, "DeleteOperatorServlet", "oprType", "delete", "account", ACCOUNT);
    assertTrue(again.body, again.body.contains("没有newop操作员账号"));
  }

  @Test
  public void resetPasswordLetsOperatorLogInWithTheShownRandomPassword() throws Exception {
    add(ACCOUNT);
    Response page = post(admin, "RenewPasswordServlet", "oprType", "refreshAccount", "account", ACCOUNT);
    assertTrue(page.body, page.body.contains("name=\"accountUpdate\" value=\"newop\""));
    Response reset = post(admin, "RenewPasswordServlet", "oprType", "renew", "account", ACCOUNT, "accountUpdate", ACCOUNT);
    // The success text must contain exactly six letters or digits, and the capture group takes
    // them as the new password.
    Matcher shown = Pattern.compile("恢复成功!新密码为:([0-9A-Za-z]{6})</p>").matcher(reset.body);
    assertTrue(reset.body, shown.find());
    login(ACCOUNT, shown.group(1));
    // After the reset, neither the password set by add nor newop0 may log in.
    for (String old : new String[] {"secret1", "newop0"}) {
      assertTrue(post(null, "CommonAuth", "UserName", ACCOUNT, "Password", old).location.endsWith("/login.jsp"));
    }
  }

  @Test
  public void operatorOutsideTheCallersCareIsNotEditedResetOrDeleted() throws Exception {
    add(ACCOUNT);
    String oper1 = login("oper1", "oper123");
    // The stored password is read before oper1 acts, so that the reset can be judged by comparing
    // the column rather than by what the page says.
    String password = value("select password from bm_person_name_t where account = ?", ACCOUNT);
    post(oper1, "RenewPasswordServlet", "oprType", "renew", "account", ACCOUNT, "accountUpdate", ACCOUNT);
    assertEquals(password, value("select password from bm_person_name_t where account = ?", ACCOUNT));
    post(oper1, "UpdateOperatorServlet", "oprType", "update", "account", ACCOUNT, "name", "Edited",
        "cityCode", "101", "role", "2", "paramRole", "-1", "adminRole", "0", "personLevel", "2", "status", "0", "dealerId", "3");
    post(oper1, "DeleteOperatorServlet", "oprType", "delete", "account", ACCOUNT);
    // The row is still there with the name add gave it, which shows that neither the update nor
    // the delete took effect; the responses themselves are not inspected.
    assertEquals(1, database("select 1 from bm_person_name_t where account = ? and name = '测试员'", ACCOUNT));
  }

  private Response add(String account) throws Exception {
    // Defaults: city 101 and dealer 3.
    return add(account, "101", "3");
  }

  private Response add(String account, String cityCode, String dealerId) throws Exception {
    // Posts a full insert as admin with role 2, parameter role 2 and the password secret1 in both
    // password fields, so only account, city and dealer vary between calls.
    return post(admin, "AddOperatorServlet", "oprType", "insert", "account", account, "cityCode", cityCode, "role", "2",
        "paramRole", "2", "adminRole", "0", "name", "测试员", "password", "secret1", "RePassword", "secret1",
        "personLevel", "2", "status", "0", "dealerId", dealerId, "workNo", "W6", "sex", "0");
  }

  private static String pager(Response page) {
    // The pattern needs at least one character, so a found value is never empty; if the field is
    // missing, the assertion fails and prints the page.
    Matcher m = Pattern.compile("name=\"pager\" value=\"([^\"]+)\"").matcher(page.body);
    assertTrue(page.body, m.find());
    return m.group(1);
  }
}
