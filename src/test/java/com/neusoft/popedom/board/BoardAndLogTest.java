/*
 * Drives the notice screens and the operation-log query over HTTP, and calls BoardListMaint
 * directly for the withdrawal case. public_flag tracks a notice's life in these tests: "0" while
 * it waits, "1" once it is published, "2" once it ends or is withdrawn. waitForFlag polls that
 * column, because the timer changes it in the background. Each notice is found by its
 * nanoTime-based text and is deleted in a finally block.
 */
package com.neusoft.popedom.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

import com.neusoft.WebTestSupport;
import com.neusoft.popedom.BoardListMaint;

/** Notices (publish, the BoardListMaint timer, my notices) and the operation-log query, over HTTP. */
public class BoardAndLogTest extends WebTestSupport {

  /**
   * The columns copied from oper1 to create its clone oper1b.
   */
  private static final String OPERATOR_COLUMNS = "city_code, region_code, name, password, role_id, sys_role_id, "
      + "admin_role_id, person_level, status, sex, department, work_no, email, fax, home_address, home_phone, mobile, "
      + "office_address, office_phone, post_code, pager";

  @Test
  public void noticePublishedNowIsListedForItsAddresseeAndNotForAnother() throws Exception {
    String admin = login("admin", "admin123");
    String info = "now " + System.nanoTime();
    // An empty Valid_time with Public_flag 1 publishes at once; the notice expires an hour later.
    Response submit = post(admin, "BoardListServlet", "OprType", "submit", "Info", info, "Public_flag", "1",
        "Valid_time", "", "Invalid_time", time(Calendar.HOUR, 1));
    assertTrue(submit.body, submit.body.contains("提交成功!"));
    String listId = value("select list_id from bm_board_list_t where info = ?", info);
    try {
      assertEquals("1", waitForFlag(listId, "1"));
      // an operator that did not exist when the notice went out is no addressee
      database("insert into bm_person_name_t (account, " + OPERATOR_COLUMNS + ") select 'oper1b', " + OPERATOR_COLUMNS
          + " from bm_person_name_t where account = 'oper1'");
      // The query window runs from one hour ago to one hour ahead.
      String[] window = {"OprType", "query", "Valid_time", time(Calendar.HOUR, -1), "Invalid_time", time(Calendar.HOUR, 1)};
      Response mine = post(admin, "BoardQueryServlet", window);
      assertTrue(mine.body, mine.body.contains(info));
      // The GET without a window shows the menu, with neither a table nor the 没有公告 text.
      Response menu = get(admin, "BoardQueryServlet?OprType=query");
      assertFalse(menu.body, menu.body.contains("<table") || menu.body.contains("没有公告"));
      // oper1b logs in with the password copied from oper1; the page loads (200) but does not show
      // the notice.
      Response other = post(login("oper1b", "oper123"), "BoardQueryServlet", window);
      assertEquals(200, other.status);
      assertFalse(other.body, other.body.contains(info));
    } finally {
      database("delete from bm_person_name_t where account = 'oper1b'");
      deleteNotice(listId);
    }
  }

  @Test
  public void scheduledNoticeIsPublishedAtItsTimeAndTakenOffAtItsEnd() throws Exception {
    String admin = login("admin", "admin123");
    // a time not written as yyyy-mm-dd hh24:mi:ss gets the procedure's message; nothing is stored or scheduled
    String minutes = time(Calendar.HOUR, 1).substring(0, 16);
    // Three rejected forms: empty, cut at minutes (yyyy-MM-dd HH:mm), and with slashes instead of
    // dashes.
    for (String invalid : new String[] {"", minutes, time(Calendar.HOUR, 1).replace('-', '/')}) {
      Response bad = post(admin, "BoardListServlet", "OprType", "submit", "Info", "bad time", "Public_flag", "1",
          "Valid_time", "", "Invalid_time", invalid);
      assertTrue(bad.body, bad.body.contains("时间格式错误,应为yyyy-MM-dd HH:mm:ss") && !bad.body.contains("bad time"));
    }
    // No row with the "bad time" text was stored.
    assertEquals(0, database("select 1 from bm_board_list_t where info = 'bad time'"));
    String info = "later " + System.nanoTime();
    // Public_flag 0 schedules the notice: it goes online 3 seconds from now and ends 6 seconds
    // from now.
    Response submit = post(admin, "BoardListServlet", "OprType", "submit", "Info", info, "Public_flag", "0",
        "Valid_time", time(Calendar.SECOND, 3), "Invalid_time", time(Calendar.SECOND, 6));
    assertTrue(submit.body, submit.body.contains("提交成功!"));
    // The notice is listed after the waiting section's marker.
    assertTrue(submit.body, submit.body.substring(submit.body.indexOf("id=\"waiting\"")).contains(info));
    String listId = value("select list_id from bm_board_list_t where info = ?", info);
    try {
      assertEquals("0", value("select public_flag from bm_board_list_t where list_id = ?", listId));
      assertEquals("1", waitForFlag(listId, "1"));
      Response online = post(admin, "BoardListServlet", "OprType", "init");
      // Once published, the notice appears between the online and waiting markers.
      assertTrue(online.body, online.body.substring(online.body.indexOf("id=\"online\""), online.body.indexOf("id=\"waiting\"")).contains(info));
      // At its end time the timer sets the flag to "2", and the init page no longer lists the
      // notice.
      assertEquals("2", waitForFlag(listId, "2"));
      Response gone = post(admin, "BoardListServlet", "OprType", "init");
      assertFalse(gone.body, gone.body.contains(info));
    } finally {
      deleteNotice(listId);
    }
  }

  @Test
  public void deletedPendingNoticeIsWithdrawnAndTheTimerGoesOn() throws Exception {
    String info = "withdrawn " + System.nanoTime(), next = "next " + System.nanoTime();
    BoardListMaint.getWaitBoardListColl(); // loads the caches and the pool before the clock starts
    BoardListMaint.newBoardListInfo("admin", info, 1, "00001000", time(Calendar.SECOND, 3), time(Calendar.HOUR, 1), 0);
    String listId = value("select list_id from bm_board_list_t where info = ?", info);
    try {
      // Deleting a waiting notice sets its flag to "2" at once.
      BoardListMaint.deleteWaitBoardListInfo("admin", Integer.parseInt(listId));
      assertEquals("2", value("select public_flag from bm_board_list_t where list_id = ?", listId));
      Thread.sleep(4000); // the deleted notice's publish time has passed
      // A notice published now still reaches "1", so the timer keeps running after the withdrawal.
      // The withdrawn notice stays at "2".
      BoardListMaint.newBoardListInfo("admin", next, 1, "00001000", null, time(Calendar.HOUR, 1), 1);
      assertEquals("1", waitForFlag(value("select list_id from bm_board_list_t where info = ?", next), "1"));
      assertEquals("2", value("select public_flag from bm_board_list_t where list_id = ?", listId));
    } finally {
      deleteNotice(listId);
      deleteNotice(value("select list_id from bm_board_list_t where info = ?", next));
    }
  }

  @Test
  public void logQueryFindsTheAdminLoginByAccountAndDateOnlyInsideTheWindow() throws Exception {
    // The highest log sequence before the test, so the cleanup deletes only rows written after it.
    String before = value("select nvl(max(sequence_id), 0) from bm_workrecord_t");
    // HTTP Basic credentials for admin, encoded in ISO-8859-1 and then Base64, sent on a GET to
    // Auth before the form login.
    String basic = "Basic " + Base64.getEncoder().encodeToString("admin:admin123".getBytes("ISO-8859-1"));
    request("GET", null, "Auth", Collections.singletonMap("Authorization", basic));
    try {
      String admin = login("admin", "admin123");
      Response start = get(admin, "LogManageServlet");
      // The servlet redirects to the banner JSP, whose form carries oprType=query.
      assertTrue(start.location, start.location.endsWith("/jsp/popedom/LogManage/LogManageBanner.jsp"));
      assertTrue(get(admin, start.location).body.contains("name=\"oprType\" value=\"query\""));
      String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
      String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
      // Calendar.MONTH counts from 0, so January is sent as "1".
      String month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
      // The query POST answers with a redirect; the result page is fetched from its location.
      Response found = get(admin, post(admin, "LogManageServlet", "oprType", "query", "cityCode", "00001000",
          "systemId", "40", "functionString", "AA", "month", month, "beginTime", today, "endTime", today).location);
      assertTrue(found.body, found.body.contains("<td>admin</td>") && found.body.contains("<td>AA</td>"));
      // A window of yesterday only excludes today's rows, so the page shows the no-records
      // message.
      Response outside = get(admin, post(admin, "LogManageServlet", "oprType", "query", "cityCode", "00001000",
          "systemId", "40", "functionString", "AA", "month", month, "beginTime", yesterday, "endTime", yesterday).location);
      assertTrue(outside.body, outside.body.contains("没有日志记录。"));
    } finally {
      database("delete from bm_workrecord_t where sequence_id > ? and account = 'admin' and function_string = 'AA'", before);
    }
  }

  /**
   * Now shifted by amount units of field: time(Calendar.SECOND, 3) is three seconds ahead, in
   * yyyy-MM-dd HH:mm:ss.
   */
  private static String time(int field, int amount) {
    Calendar c = Calendar.getInstance();
    c.add(field, amount);
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
  }

  /** Polls the notice's public_flag for up to 10 seconds until it is the expected one. */
  private static String waitForFlag(String listId, String flag) throws Exception {
    String now = null;
    // Up to 40 reads, 250 ms apart. The last value read is returned even if it never matched, so
    // the assertion shows it.
    for (int i = 0; i < 40 && !flag.equals(now); i++, Thread.sleep(250)) {
      now = value("select public_flag from bm_board_list_t where list_id = ?", listId);
    }
    return now;
  }

  private static void deleteNotice(String listId) throws Exception {
    // Skipped when the lookup found no notice. Private rows go before the notice row itself.
    if (listId == null) return;
    database("delete from bm_private_board_list_t where list_id = ?", listId);
    database("delete from bm_board_list_t where list_id = ?", listId);
  }
}
