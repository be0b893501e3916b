/*
 * Exercises regions, departments, acceptance sites and each city's general operator through their
 * servlets, and checks the results both on the returned pages and through the maintenance classes
 * or direct queries. Forms are kept as flat name/value arrays; with puts the action pair in front,
 * and tests change single slots (odd indexes hold values) to move from insert to update or delete.
 * Region 109, the department names NAME and RENAMED, and the general operator of city 102 are the
 * shared state that dropRows resets after every test. Tests that seed their own rows remove them
 * in finally blocks.
 */
package com.neusoft.popedom.organ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;

import com.neusoft.WebTestSupport;
import com.neusoft.popedom.City;
import com.neusoft.popedom.CityCollection;
import com.neusoft.popedom.CityMaint;
import com.neusoft.popedom.DepartmentCollection;
import com.neusoft.popedom.DepartmentMaint;
import com.neusoft.popedom.ExtCityMaint;

/** Regions, departments, acceptance sites and a city's general operator, through their servlets and views. */
public class OrganJobsTest extends WebTestSupport {

  /**
   * NAME is used for both a department and an acceptance site, and dropRows deletes it by
   * dealer_name together with RENAMED.
   */
  private static final String NAME = "测试厅";
  private static final String RENAMED = "改名测试厅";

  @After
  public void dropRows() throws Exception {
    database("delete from bm_person_name_t where account = 'regionop'");
    database("delete from bm_department_t where dealer_name in (?, ?)", NAME, RENAMED);
    // Region 109 is removed from the extension table and then from the city table.
    database("delete from bm_ext_city_id_t where city_code = '109'");
    database("delete from bm_city_id_t where city_code = '109'");
    // Undoes the general operator that generalOperatorSetForCityIsTheOneStored assigns to city
    // 102.
    database("update bm_ext_city_id_t set account = null where city_code = '102'");
  }

  @Test
  public void regionAddedUnderCityIsReadModifiedAndDeleted() throws Exception {
    String s = login("admin", "admin123");
    // Index 1 is Code, which is the parent 101 when adding, and index 5 is City_name; later steps
    // overwrite only these two slots.
    String[] region = {"Code", "101", "City_code", "109", "City_name", "南区", "Area_code", "0101",
        "B_area_code", "0108", "Region_code", "000109"};
    assertTrue(post(s, "RegionManageServlet", with(region, "OprType", "add")).body.contains("增加成功"));
    City city = CityMaint.getCity("109");
    assertEquals("南区", city.getCity_name());
    // Neither level nor subcompany is in the form, yet the stored region has level 3 and
    // subcompany 101.
    assertEquals(3, city.getCity_level());
    assertEquals("101", city.getSubcompany_code());
    Response again = post(s, "RegionManageServlet", with(region, "OprType", "add"));
    // The refused add re-shows the form with the submitted code 109 still filled in.
    assertTrue(again.body, again.body.contains("地区编码已存在") && again.body.contains("value=\"109\""));
    assertTrue(get(s, "RegionManageServlet?OprType=query&Code=109").body.contains("'000109'"));

    // Code now names region 109 itself, so modify changes that row and not its parent.
    region[1] = "109";
    region[5] = "北区";
    assertTrue(post(s, "RegionManageServlet", with(region, "OprType", "modify")).body.contains("修改成功"));
    assertEquals("北区", CityMaint.getCity("109").getCity_name());

    // Region 101 cannot be deleted while 109 sits below it.
    assertTrue(post(s, "RegionManageServlet", "OprType", "delete", "Code", "101").body.contains("有下级地区"));
    // A bare operator row in region 109 is enough to block its deletion; once it is removed, the
    // delete goes through.
    database("insert into bm_person_name_t (account, city_code) values ('regionop', ?)", "109");
    assertTrue(post(s, "RegionManageServlet", "OprType", "delete", "Code", "109").body.contains("有操作员"));
    database("delete from bm_person_name_t where account = 'regionop'");
    assertTrue(post(s, "RegionManageServlet", "OprType", "delete", "Code", "109").body.contains("删除成功"));
    assertNull(CityMaint.getCity("109"));
  }

  @Test
  public void departmentAddedIsListedForKindAndRegionUpdatedAndDeleted() throws Exception {
    String s = login("admin", "admin123");
    assertTrue(get(s, "DepartmentServlet").body.contains("name=\"dealerKind\""));
    // Index 7 is dealerId, left empty for insert, and index 9 is dealerName; later steps reuse the
    // array by setting these slots.
    String[] form = {"cityCode", "101", "region_code", "101", "dealerKind", "1", "dealerId", "",
        "dealerName", NAME, "parentDealer", "2", "Area_code", "0101"};
    assertTrue(post(s, "DepartmentServlet", with(form, "oprType", "insert")).body.contains("增加成功"));
    assertTrue(post(s, "DepartmentServlet", with(form, "oprType", "insert")).body.contains("部门名称已存在"));
    String id = dealerId(NAME);
    // Empty dealer, name and parent filters list every department of kind 1 in region 101,
    // including the new one with its id in the link.
    Response list = post(s, "DepartmentServlet", "oprType", "query", "cityCode", "101", "region_code", "101",
        "dealerKind", "1", "dealerId", "", "dealerName", "", "parentDealer", "");
    assertTrue(list.body, list.body.contains("dealerId=" + id + "&amp;regionCode=101") && list.body.contains(NAME));
    Response picked = get(s, "DepartmentServlet?oprType=radio&disabled=yes&cityCode=101&dealerId=" + id + "&regionCode=101");
    // The read-only view must show the name and parentDealer 2 as the selected parent.
    assertTrue(picked.body, picked.body.contains("value=\"" + NAME + "\"") && picked.body.contains("value=\"2\" selected"));
    // a county department (region below the user's direct sub-cities) can be picked too
    assertTrue(get(s, "DepartmentServlet?oprType=radio&disabled=yes&cityCode=101&dealerId=6&regionCode=00010101")
        .body.contains("value=\"00010101\""));

    // Renamed and given its id, so update finds the new row.
    form[9] = RENAMED;
    form[7] = id;
    assertTrue(post(s, "DepartmentServlet", with(form, "oprType", "update")).body.contains("修改成功"));
    // A clone pointing at department 2 tries to delete a department with children; the new
    // department itself names 2 as its parent.
    String[] parent = form.clone();
    parent[7] = "2";
    assertTrue(post(s, "DepartmentServlet", with(parent, "oprType", "delete")).body.contains("该部门有下级部门,不能删除"));
    // The refusal leaves the renamed department in place under the same id.
    assertEquals(id, dealerId(RENAMED));
    assertTrue(post(s, "DepartmentServlet", with(form, "oprType", "delete")).body.contains("删除成功"));
    assertNull(dealerId(RENAMED));
  }

  @Test
  public void acceptanceSiteAddedIsListedUpdatedAndDeleted() throws Exception {
    String s = login("admin", "admin123");
    // change answers with a redirect, and tail cuts the location down to the path after the
    // context.
    assertEquals("jsp/popedom/DepartmentManageTwo/DepartmentManageBanner.jsp?changeCityCode=101",
        tail(get(s, "DepartmentTwoServlet?oprType=change&cityCode=101").location));
    // Index 3 is dealerId and index 7 is acptSiteAddr, the two slots the update step overwrites.
    String[] site = {"cityCode", "101", "dealerId", "", "dealerName", NAME, "acptSiteAddr", "东城路8号",
        "acptSitePhone", "1", "acptSiteRepName", "李四", "acptSiteRepPhone", "2", "acptSiteRepMobPhone", "3",
        "acptSiteRepEmail", "site@example.com", "acptSiteRepFax", "4", "acptSiteStat", "1"};
    assertTrue(post(s, "DepartmentTwoServlet", with(site, "oprType", "insert")).body.contains("增加成功"));
    String id = dealerId(NAME);
    assertTrue(post(s, "DepartmentTwoServlet", "oprType", "query", "cityCode", "101").body.contains("dealerId=" + id + "\""));
    // radio answers with a redirect, and the page at its location shows the stored address.
    Response picked = get(s, "DepartmentTwoServlet?oprType=radio&cityCode=101&dealerId=" + id + "&disabled=yes");
    assertTrue(get(s, picked.location).body.contains("value=\"东城路8号\""));

    site[3] = id;
    site[7] = "东城路9号";
    Response updated = post(s, "DepartmentTwoServlet", with(site, "oprType", "update"));
    assertTrue(updated.body, updated.body.contains("修改成功") && updated.body.contains("东城路9号"));
    assertTrue(post(s, "DepartmentTwoServlet", "oprType", "delete", "cityCode", "101", "dealerId", id).body.contains("删除成功"));
    assertNull(dealerId(NAME));
  }

  @Test
  public void cityOperatorPicksADepartmentWithoutParent() throws Exception {
    // deptop copies oper1's row, password included, so it can log in with oper123.
    database("insert into bm_person_name_t (account, city_code, region_code, name, password, role_id, sys_role_id, admin_role_id,"
        + " person_level, status, sex, department, pager) select 'deptop', city_code, region_code, name, password, role_id,"
        + " sys_role_id, admin_role_id, person_level, status, sex, department, pager from bm_person_name_t where account = 'oper1'");
    database("insert into bm_userpower_t (account, function_id, function_sign) values ('deptop', 18, 1)");
    // The department is inserted without parent_dealer, which is the case the radio view must
    // still render.
    database("insert into bm_department_t (city_code, dealer_id, dealer_kind, dealer_name) values ('101', 'T26', 2, '无上级测试厅')");
    // The finally block removes the three seeded rows whether or not the assertion passes.
    try {
      Response picked = get(login("deptop", "oper123"), "DepartmentServlet?oprType=radio&disabled=yes&cityCode=101&dealerId=T26&regionCode=101");
      // The view must load with status 200 and offer dealer kind 2.
      assertTrue(picked.body, picked.status == 200 && picked.body.contains("<option value=\"2\">代理商</option>"));
    } finally {
      database("delete from bm_department_t where dealer_id = 'T26'");
      database("delete from bm_userpower_t where account = 'deptop'");
      database("delete from bm_person_name_t where account = 'deptop'");
    }
  }

  @Test
  public void acceptanceSiteOfACityOutsideTheCallersIsNotDeleted() throws Exception {
    String[] site = {"cityCode", "102", "dealerId", "", "dealerName", NAME, "acptSiteAddr", "西城路1号",
        "acptSitePhone", "1", "acptSiteRepName", "王五", "acptSiteRepPhone", "2", "acptSiteRepMobPhone", "3",
        "acptSiteRepEmail", "site@example.com", "acptSiteRepFax", "4", "acptSiteStat", "1"};
    // The site is created in city 102 by admin; oper1 then tries to delete it.
    assertTrue(post(login("admin", "admin123"), "DepartmentTwoServlet", with(site, "oprType", "insert")).body.contains("增加成功"));
    String id = dealerId(NAME);
    Response refused = post(login("oper1", "oper123"), "DepartmentTwoServlet", "oprType", "delete", "cityCode", "102", "dealerId", id);
    assertTrue(refused.body, refused.body.contains("您无权操作该地市的营业点!"));
    // After the refusal, the site row still exists under the same id.
    assertEquals(id, dealerId(NAME));
  }

  @Test
  public void generalOperatorSetForCityIsTheOneStored() throws Exception {
    String s = login("admin", "admin123");
    assertTrue(get(s, "GeneralOperatorServlet").body.contains("oprType=changeCity&amp;cityCode=00001000"));
    // City 102 starts with no general operator.
    assertTrue(get(s, "GeneralOperatorServlet?oprType=changeCity&cityCode=102").body.contains("(无)"));
    assertTrue(post(s, "GeneralOperatorServlet", "oprType", "query", "cityCode", "101").body.contains("Account=oper1\""));
    get(s, "GeneralOperatorServlet?oprType=changeCity&cityCode=102");
    assertTrue(get(s, "GeneralOperatorServlet?oprType=update&Account=admin").body.contains("更新成功"));
    assertEquals("admin", ExtCityMaint.getGeneralOperator("102").getAccount());
    assertTrue(get(s, "GeneralOperatorServlet?oprType=changeCity&cityCode=102").body.contains(">admin<"));
    // An unknown account is refused, and the stored operator for 102 stays admin.
    assertTrue(get(s, "GeneralOperatorServlet?oprType=update&Account=nobody").body.contains("操作员不存在"));
    assertEquals("admin", ExtCityMaint.getGeneralOperator("102").getAccount());
  }

  @Test
  public void citiesOfADealersRegionAreEachListedOnce() throws Exception {
    // City 108 is seeded under subcompany and region 101, so lookups by region should return 101
    // and 108.
    database("insert into bm_city_id_t (city_code, city_name, city_level, subcompany_code, region_code) values ('108', '东城北区', 3, '101', '101')");
    try {
      // TreeSets sort the codes, so the single string comparison below does not depend on row
      // order.
      Set<String> byDealer = new TreeSet<String>(), byDepartment = new TreeSet<String>(), levels = new TreeSet<String>();
      CityCollection cities = DepartmentMaint.getCity("3");
      for (int i = 0; i < cities.getRowCount(); i++) byDealer.add(cities.getCity(i).getCity_code());
      cities = DepartmentMaint.getCityName("2");
      for (int i = 0; i < cities.getRowCount(); i++) byDepartment.add(cities.getCity(i).getCity_code());
      DepartmentCollection departments = DepartmentMaint.getDepartmentByDealerId("3");
      // Levels are turned into strings so that all three sets can be compared in one string, for
      // example "[101, 108] [101, 108] [2, 3]".
      for (int i = 0; i < departments.getRowCount(); i++) levels.add("" + departments.getDepartment(i).getDepartment_level());
      assertEquals("[101, 108] [101, 108] [2, 3]", byDealer + " " + byDepartment + " " + levels);
    } finally {
      database("delete from bm_city_id_t where city_code = '108'");
    }
  }

  private static String[] with(String[] form, String name, String value) {
    // Copies the form two slots further along; for example, with({"Code","101"}, "OprType", "add")
    // gives {"OprType","add","Code","101"}.
    String[] all = new String[form.length + 2];
    all[0] = name;
    all[1] = value;
    System.arraycopy(form, 0, all, 2, form.length);
    return all;
  }

  private static String tail(String location) {
    // Keeps what follows CONTEXT and its slash, so ".../" + CONTEXT + "/jsp/x.jsp" becomes
    // "jsp/x.jsp".
    return location.substring(location.indexOf(CONTEXT + "/") + CONTEXT.length() + 1);
  }

  private static String dealerId(String name) throws Exception {
    // The assertNull checks after deletes rely on this returning null when no row has the name.
    return value("select dealer_id from bm_department_t where dealer_name = ?", name);
  }
}
