/*
 * Drives the running web application over HTTP through WebTestSupport, logging in as the seeded
 * accounts admin and oper1 and checking status codes, redirects, page text and session handling.
 * One test renders a nest tree directly, without the server. All tests share one database, so the
 * password test puts oper1's password back in a finally block and keeps later logins with oper123
 * working.
 */
package com.neusoft.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

import com.neusoft.WebTestSupport;
import com.neusoft.popedom.NestNode;
import com.neusoft.popedom.taglibs.NestTreeTag;

/** Login, portal frames, menu and own password change, through web.xml, servlets and JSPs. */
public class LoginWebTest extends WebTestSupport {

  @Test
  public void goodLoginReachesFramesetWithSessionKeys() throws Exception {
    // login already asserts the 302 to index.jsp; what it returns is the session cookie.
    String session = login("admin", "admin123");
    Response index = get(session, "index.jsp");
    assertEquals(200, index.status);
    // The frameset must name its top, left and main frames with full context paths.
    assertTrue(index.body, index.body.contains("/power/Auth?OptrType=toppage"));
    assertTrue(index.body, index.body.contains("/power/Auth?OptrType=leftshow"));
    assertTrue(index.body, index.body.contains("/power/jsp/auth/main.jsp"));
    Response top = get(session, "Auth?OptrType=toppage");
    assertEquals(200, top.status);
    // The top frame must show the seeded admin account and its related details.
    for (String shown : new String[] {"admin", "系统管理员", "A0001", "省公司", "省公司办公室"}) {
      assertTrue(top.body, top.body.contains(shown));
    }
    // The top frame must carry no expiry notice for this account.
    assertFalse(top.body, top.body.contains("过期"));
  }

  @Test
  public void wrongPasswordOrEmptyUserGoesBackToLoginPage() throws Exception {
    // A failed login still answers 302, back to login.jsp, not an error status.
    Response wrong = post(null, "CommonAuth", "UserName", "admin", "Password", "wrong");
    assertEquals(302, wrong.status);
    assertTrue(wrong.location, wrong.location.endsWith("/power/login.jsp"));
    Response empty = post(null, "CommonAuth", "UserName", "", "Password", "");
    assertTrue(empty.location, empty.location.endsWith("/power/login.jsp"));
    // The cookie from a failed login must not open index.jsp.
    Response index = get(wrong.session, "index.jsp");
    assertTrue(index.location, index.location.endsWith("/power/login.jsp"));
  }

  @Test
  public void loginRedirectStaysInsideTheApplication() throws Exception {
    // An absolute RedirectTo target is replaced by index.jsp, while the relative one below is
    // followed.
    Response outside = post(null, "CommonAuth", "UserName", "admin", "Password", "admin123", "RedirectTo", "http://example.com/");
    assertTrue(outside.location, outside.location.endsWith("/power/index.jsp"));
    Response inside = post(null, "CommonAuth", "UserName", "admin", "Password", "admin123", "RedirectTo", "jsp/auth/main.jsp");
    assertTrue(inside.location, inside.location.endsWith("/power/jsp/auth/main.jsp"));
  }

  @Test
  public void leftMenuListsSubsystemsOfSystemRoleAndHeldFunctions() throws Exception {
    Response left = get(login("admin", "admin123"), "Auth?OptrType=leftshow");
    assertEquals(200, left.status);
    // Expected menu entries come from the database: each subsystem granted to admin's system role
    // in admin's city must be named in the left frame.
    try (Connection conn = database();
         PreparedStatement st = conn.prepareStatement("select m.system_name from bm_person_name_t o, "
             + "bm_sys_role_power_t p, bm_mainmenu_t m where o.account = ? and p.role_id = o.sys_role_id "
             + "and p.city_code = o.city_code and m.system_id = p.system_id")) {
      st.setString(1, "admin");
      ResultSet rs = st.executeQuery();
      int systems = 0;
      for (; rs.next(); systems++) {
        assertTrue(left.body, left.body.contains(rs.getString(1)));
      }
      // Fails if the query gave no rows, so the loop above cannot pass with nothing checked.
      assertTrue(systems > 0);
    }
    assertTrue(left.body, left.body.contains("href=\"/power/AddOperatorServlet\""));
    // oper1 gets the password page but not the operator-add entry.
    Response operLeft = get(login("oper1", "oper123"), "Auth?OptrType=leftshow");
    assertTrue(operLeft.body, operLeft.body.contains("/power/jsp/popedom/PasswordUpdate/PasswordUpdate.jsp"));
    assertFalse(operLeft.body, operLeft.body.contains("AddOperatorServlet"));
  }

  @Test
  public void menuPageIsRefusedWithoutItsFunctionRight() throws Exception {
    String oper = login("oper1", "oper123");
    String admin = login("admin", "admin123");
    for (String page : new String[] {"AddOperatorServlet", "jsp/popedom/OperatorLdap/OperatorLdapInit.jsp"}) {
      // A refused page still returns a body with the refusal text.
      assertTrue(page, get(oper, page).body.contains("认证失败"));
      Response served = get(admin, page);
      // The same page must be served normally to admin.
      assertTrue(page, served.status == 200 && !served.body.contains("认证失败"));
    }
  }

  @Test
  public void requestWithoutSessionGetsSessionInvalid() throws Exception {
    // Without a session, both paths answer 200 with a session-expired page rather than a redirect.
    for (String path : new String[] {"Auth?OptrType=leftshow", "PasswordUpdateServlet"}) {
      Response r = get(null, path);
      assertEquals(200, r.status);
      assertTrue(r.body, r.body.contains("会话已失效"));
    }
  }

  @Test
  public void basicHeaderLoginOfAuth() throws Exception {
    // Without an Authorization header, Auth answers 401; a password that differs only in case is
    // refused the same way.
    Response challenge = get(null, "Auth?OptrType=init");
    assertEquals(401, challenge.status);
    assertEquals(401, request("GET", null, "Auth?OptrType=init", Collections.singletonMap("Authorization",
        "Basic " + Base64.getEncoder().encodeToString("admin:ADMIN123".getBytes("ISO-8859-1")))).status);
    Response ok = request("GET", null, "Auth?OptrType=init", Collections.singletonMap("Authorization",
        "Basic " + Base64.getEncoder().encodeToString("admin:admin123".getBytes("ISO-8859-1"))));
    // Accepted Basic credentials redirect to index.jsp and keep OptrType=init in the query.
    assertEquals(302, ok.status);
    assertTrue(ok.location, ok.location.endsWith("/power/index.jsp?OptrType=init"));
    assertEquals(200, get(ok.session, "index.jsp?OptrType=init").status);
    String form = login("admin", "admin123");
    for (String path : new String[] {"Auth?OptrType=toppage", "Auth?OptrType=leftshow"}) {
      // A Basic login must produce the same top and left pages as a form login.
      assertEquals(path, get(form, path).body, get(ok.session, path).body);
    }
    for (String path : new String[] {"UpdateOperatorServlet", "OperatorQuery"}) {
      assertEquals(path, 200, get(ok.session, path).status);
    }
  }

  @Test
  public void basicReloginChallengesOnceThenLogsIn() throws Exception {
    Map<String, String> basic = Collections.singletonMap("Authorization",
        "Basic " + Base64.getEncoder().encodeToString("admin:admin123".getBytes("ISO-8859-1")));
    // reloginpage answers 401 even to valid credentials on the first request, and the session it
    // hands out is not logged in.
    Response challenge = request("GET", null, "Auth?OptrType=reloginpage", basic);
    assertEquals(401, challenge.status);
    assertTrue(String.valueOf(get(challenge.session, "index.jsp").location).endsWith("/power/login.jsp"));
    // Sending the same credentials again with that session logs in.
    Response again = request("GET", challenge.session, "Auth?OptrType=reloginpage", basic);
    assertTrue(again.toString(), String.valueOf(again.location).endsWith("/power/index.jsp?OptrType=reloginpage"));
  }

  @Test
  public void nestTreeGivesEveryBranchItsOwnIndex() {
    // Root has two branches, a (holding a1, which holds a11) and b (holding b1).
    NestNode root = new NestNode(1, "root", 1), first = new NestNode(2, "a", 1), inner = new NestNode(3, "a1", 1);
    NestNode second = new NestNode(5, "b", 1);
    inner.addNestNode(new NestNode(4, "a11", 0));
    first.addNestNode(inner);
    second.addNestNode(new NestNode(6, "b1", 0));
    root.addNestNode(first);
    root.addNestNode(second);
    String html = new NestTreeTag().getHTMLStr(root);
    // Equal first and last positions mean the id Out2details is not repeated across the two
    // branches.
    assertEquals(html, html.indexOf("id=Out2details"), html.lastIndexOf("id=Out2details"));
  }

  @Test
  public void changedPasswordIsTakenByNextLogin() throws Exception {
    String session = login("oper1", "oper123");
    Response wrongOld = post(session, "PasswordUpdateServlet", "oldPassword", "bad", "newPassword", "x");
    // A wrong old password redirects to a page reporting that the old password is incorrect.
    assertTrue(get(session, wrongOld.location).body.contains("旧口令不正确"));
    Response changed = post(session, "PasswordUpdateServlet", "oldPassword", "oper123", "newPassword", "new456");
    assertEquals(302, changed.status);
    try {
      assertTrue(get(session, changed.location).body.contains("口令已修改！"));
      // The new password must log in and the old one must go back to login.jsp.
      login("oper1", "new456");
      assertTrue(post(null, "CommonAuth", "UserName", "oper1", "Password", "oper123").location.endsWith("/login.jsp"));
    } finally {
      // Restores oper123 through the same session, even when an assertion above failed.
      post(session, "PasswordUpdateServlet", "oldPassword", "new456", "newPassword", "oper123");
    }
    // Confirms the restore worked.
    login("oper1", "oper123");
  }
}
