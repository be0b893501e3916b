/*
 * Runs the LDAP sync jobs against an in-memory directory shared by the class and reset from
 * base.ldif before each test. Sync results are checked in the directory itself: one dominoperson
 * entry per operator under o=neusoft, and each operator's DN listed once in the member values of
 * its city group "CN=<city>,o=neusoft". The helpers persons, members and synced count these.
 */
package com.neusoft.popedom.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.neusoft.WebTestSupport;
import com.neusoft.popedom.CityLdapMaint;
import com.neusoft.popedom.OperatorLdapMaint;
import com.neusoft.popedom.OperatorMaint;

import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.SearchScope;

/**
 * The LDAP jobs against an in-memory directory (no schema) on the port of
 * operator_ldap_server.properties, loaded from src/main/ldap/base.ldif before each test.
 */
public class LdapJobsTest extends WebTestSupport {

  private static InMemoryDirectoryServer directory;

  @BeforeClass
  public static void startDirectory() throws Exception {
    // Base o=neusoft, plus a bind DN with a password for the jobs to log in with.
    InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=neusoft");
    config.addAdditionalBindCredentials("cn=Directory Manager", "secret");
    config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("default",
        InetAddress.getByName("127.0.0.1"), 10389, null));
    // Without a schema, any object class or attribute, such as dominoperson, is accepted as
    // written.
    config.setSchema(null);
    directory = new InMemoryDirectoryServer(config);
    directory.startListening();
  }

  @AfterClass
  public static void stopDirectory() {
    directory.shutDown(true);
  }

  @Before
  public void loadBase() throws Exception {
    // The true flag clears all entries first, so entries added by one test do not reach the next.
    directory.importFromLDIF(true, "src/main/ldap/base.ldif");
  }

  @Test
  public void screenSyncsSelectedAccountAndReportsMissingOne() throws Exception {
    String session = login("admin", "admin123");
    // Syncs the listed account and files it into the group of city 101.
    Response r = post(session, "OperatorLdapServlet", "OptrType", "insert", "accStr", "oper1",
        "GroupMethod", "city", "CityCode", "101");
    assertTrue(r.body, r.body.contains("LDAP同步成功!") && r.body.contains("CN=oper1, o=neusoft"));
    Entry entry = directory.getEntry("CN=oper1,o=neusoft");
    assertEquals("营业员一", entry.getAttributeValue("sn"));
    assertEquals("东城市", entry.getAttributeValue("l"));
    assertEquals("oper123", entry.getAttributeValue("userpassword"));
    assertEquals(1, members("东城市", "CN=oper1,o=neusoft"));

    // The accounts in accStr are split at the backquote: nosuch is reported as missing and gets no
    // entry.
    r = post(session, "OperatorLdapServlet", "OptrType", "insert", "accStr", "nosuch`oper1",
        "GroupMethod", "city", "CityCode", "101");
    assertTrue(r.body, r.body.contains("没有nosuch操作员账号"));
    assertEquals(null, directory.getEntry("CN=nosuch,o=neusoft"));
  }

  @Test
  public void batchLeavesOneEntryPerOperatorInItsCityGroup() throws Exception {
    Map<String, String> cityOf = new HashMap<String, String>();
    // Maps each operator account to its city name, to compare with the directory after the batch.
    try (Connection conn = database()) {
      ResultSet rs = conn.createStatement().executeQuery("select p.account, c.city_name "
          + "from bm_person_name_t p, bm_city_id_t c where p.city_code = c.city_code");
      while (rs.next()) cityOf.put(rs.getString(1), rs.getString(2));
    }
    OperatorLdapMaint.main(new String[0]);
    // Polls up to 100 times, 200 ms apart (about 20 seconds).
    for (int i = 0; i < 100 && !synced(cityOf); i++) Thread.sleep(200); // the threads are not joined
    // One person entry per operator.
    assertEquals(cityOf.size(), persons());
    assertTrue(cityOf.toString(), synced(cityOf));
  }

  @Test
  public void identityChangeSetsDepartmentOnEveryTarget() throws Exception {
    OperatorMaint.modifyLdapOperator("oper1");
    // The department comes from oper1's current department, D001 (restored in the finally block
    // below).
    assertEquals("东城代理商工号", directory.getEntry("CN=oper1,o=neusoft").getAttributeValue("department"));
    // ExtPersonMaint reads ifLdap and ldap_server.properties once, at class load: load it afresh.
    List<URL> urls = new ArrayList<URL>();
    // Uses surefire's test class path when it is set, else java.class.path, skipping empty
    // entries.
    for (String entry : System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"))
        .split(File.pathSeparator)) {
      if (entry.length() > 0) urls.add(new File(entry).toURI().toURL());
    }
    // The parent is the system loader's parent, so the application classes are loaded again by
    // this loader and their static state starts fresh.
    ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getSystemClassLoader().getParent());
    ClassLoader old = Thread.currentThread().getContextClassLoader();
    Thread.currentThread().setContextClassLoader(loader); // log4j loads its appenders through it
    // ifLdap is set on the fresh OperatorMaint before ExtPersonMaint is loaded there and reads it.
    loader.loadClass("com.neusoft.popedom.OperatorMaint").getField("ifLdap").setBoolean(null, true);
    java.lang.reflect.Method update = loader.loadClass("com.neusoft.popedom.ExtPersonMaint")
        .getMethod("updateExtPerson", String.class, int.class, String.class, String.class);
    try {
      update.invoke(null, "oper1", 1, "D002", "101");
      assertEquals("东城代理商二号", directory.getEntry("CN=oper1,o=neusoft").getAttributeValue("department"));
    } finally {
      // Puts back department D001 and the previous context loader, whether the check passed or
      // not.
      update.invoke(null, "oper1", 1, "D001", "101");
      Thread.currentThread().setContextClassLoader(old);
    }
  }

  @Test
  public void cityGroupIsCreatedOnceAndHoldsPersonOnce() throws Exception {
    CityLdapMaint city = CityLdapMaint.getCityInstance("operator_ldap_server.properties");
    city.cityPersonProcess("西城市", "CN=oper9,o=neusoft");
    // The second identical call adds neither a second group nor a second member value.
    city.cityPersonProcess("西城市", "CN=oper9,o=neusoft");
    assertEquals(1, members("西城市", "CN=oper9,o=neusoft"));
  }

  @Test
  public void instancesOfTwoEnvironmentsEachKeepTheirOwn() throws Exception {
    // A second branch, for the instances built from operator_ldap_other.properties.
    directory.add("dn: ou=other,o=neusoft", "objectClass: organizationalUnit", "ou: other");
    CityLdapMaint city = CityLdapMaint.getCityInstance("operator_ldap_server.properties");
    OperatorLdapMaint operator = OperatorLdapMaint.getOpInstance("operator_ldap_server.properties");
    // Getting instances for a second file must not replace the ones already obtained for the
    // first; the writes below go through the first ones.
    CityLdapMaint.getCityInstance("operator_ldap_other.properties");
    OperatorLdapMaint.getOpInstance("operator_ldap_other.properties");
    city.cityPersonProcess("西城市", "CN=oper9,o=neusoft");
    assertEquals(1, members("西城市", "CN=oper9,o=neusoft"));
    operator.modifyPerson("oper1");
    assertEquals("东城市", directory.getEntry("CN=oper1,o=neusoft").getAttributeValue("l"));
    assertEquals(1, members("东城市", "CN=oper1,o=neusoft"));
  }

  private static int persons() throws Exception {
    // Counts dominoperson entries directly under o=neusoft.
    return directory.search("o=neusoft", SearchScope.ONE, "(objectclass=dominoperson)").getEntryCount();
  }

  /** every operator of the map (account to city name) is a member of its city group once */
  private static boolean synced(Map<String, String> cityOf) throws Exception {
    for (Map.Entry<String, String> e : cityOf.entrySet()) {
      // Each account's DN must appear exactly once in its city group, and the person count must
      // equal the map's size.
      if (members(e.getValue(), "CN=" + e.getKey() + ",o=neusoft") != 1) return false;
    }
    return persons() == cityOf.size();
  }

  /** how often dn is a member of the city group */
  private static int members(String city, String dn) throws Exception {
    Entry group = directory.getEntry("CN=" + city + ",o=neusoft");
    // A missing group or a group without member values counts as 0.
    String[] values = group == null ? null : group.getAttributeValues("member");
    return values == null ? 0 : java.util.Collections.frequency(Arrays.asList(values), dn);
  }
}
