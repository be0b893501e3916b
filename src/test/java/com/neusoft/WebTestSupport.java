package com.neusoft;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Base of the web tests: the real src/main/webapp (web.xml, servlets, JSPs) served by one embedded
 * Jetty at http://127.0.0.1:&lt;free port&gt;/power, started on first use and kept for the whole JVM.
 * <p>
 * Use: {@code String session = login("admin", "admin123");} then
 * {@code Response r = get(session, "Auth?OptrType=leftshow");} or
 * {@code post(session, "PasswordUpdateServlet", "oldPassword", "a", "newPassword", "b")}.
 * A session is the cookie text {@code JSESSIONID=...}; pass null for none. Paths are relative to the
 * context root; a path starting with "/" or "http" is taken as it is (e.g. a {@link Response#location}).
 * Parameters are sent GB2312-encoded, bodies are read as GBK; redirects are not followed.
 * <p>
 * Jetty runs in its own class loader without the servlet 2.5 / jsp 2.1 API jars of the compile
 * classpath (Jetty 9.4 needs servlet 3.1), so the web application has its own copies of the
 * program's classes: talk to it over HTTP and the database only.
 * <p>
 * The database: {@code database("delete from t where a = ?", "x")} gives the update count (for a
 * select, the row count); {@code value(sql, args...)} the first column of the first row.
 */
public abstract class WebTestSupport {

  public static final String CONTEXT = "/power";
  /**
   * Runs with sql_mode ORACLE and EMPTY_STRING_IS_NULL, so '' is stored and compared as NULL here
   * just as on the application's own connections.
   */
  private static final String DATABASE =
      "jdbc:mariadb://127.0.0.1:3306/power?sessionVariables=sql_mode='ORACLE,EMPTY_STRING_IS_NULL'";
  /**
   * Stays null until baseUrl first succeeds. It is written only inside the synchronized baseUrl.
   */
  private static String base;

  static {
    try {
      // Registers the driver that DriverManager needs in database().
      Class.forName("org.mariadb.jdbc.Driver");
    } catch (ClassNotFoundException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  /** A response: status, body and the Location and Set-Cookie session (if any). */
  public static class Response {
    public final int status;
    public final String body;
    public final String location;
    /** the session handle to use next: the one the response set, else the one sent */
    public final String session;

    Response(int status, String body, String location, String session) {
      this.status = status;
      this.body = body;
      this.location = location;
      this.session = session;
    }

    public String toString() {
      return status + (location == null ? "" : " -> " + location) + "\n" + body;
    }
  }

  /** Base URL of the context, e.g. http://127.0.0.1:41234/power/ (starts Jetty on first call). */
  public static synchronized String baseUrl() {
    // If startup throws, base stays null, so the next call tries to start Jetty again.
    if (base == null) {
      try {
        base = "http://127.0.0.1:" + startJetty() + CONTEXT + "/";
      } catch (Exception e) {
        throw new IllegalStateException("embedded Jetty did not start", e);
      }
    }
    return base;
  }

  /** Logs in through the login form (CommonAuth); fails unless it redirects to the frameset index.jsp. */
  public static String login(String account, String password) throws Exception {
    Response r = post(null, "CommonAuth", "UserName", account, "Password", password);
    if (r.status != 302 || r.location == null || !r.location.endsWith("/index.jsp")) {
      throw new AssertionError("login of " + account + " failed: " + r);
    }
    return r.session;
  }

  public static Response get(String session, String path) throws Exception {
    return request("GET", session, path, null);
  }

  /** POSTs name/value pairs: post(session, "CommonAuth", "UserName", "admin", "Password", "x"). */
  public static Response post(String session, String path, String... nameValues) throws Exception {
    return request("POST", session, path, null, nameValues);
  }

  /** Any request, with extra headers (e.g. Authorization); GET sends the parameters in the query. */
  public static Response request(String method, String session, String path, Map<String, String> headers,
                                 String... nameValues) throws Exception {
    StringBuilder query = new StringBuilder();
    // The condition i + 1 < length drops a trailing name that has no value.
    for (int i = 0; i + 1 < nameValues.length; i += 2) {
      if (query.length() > 0) query.append('&');
      // GB2312 URL encoding gives pure ASCII, so writing it as ISO-8859-1 bytes below loses
      // nothing.
      query.append(URLEncoder.encode(nameValues[i], "GB2312")).append('=')
           .append(URLEncoder.encode(nameValues[i + 1], "GB2312"));
    }
    String url = path.startsWith("http") ? path
        : path.startsWith("/") ? baseUrl().substring(0, baseUrl().indexOf(CONTEXT + "/")) + path
        : baseUrl() + path;
    if (method.equals("GET") && query.length() > 0) {
      // Uses "&" when the path already carries a query, so both sets of parameters are sent.
      url += (url.indexOf('?') < 0 ? "?" : "&") + query;
    }
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    conn.setRequestMethod(method);
    // Redirects are left unanswered so that tests can assert the 302 and its Location.
    conn.setInstanceFollowRedirects(false);
    if (session != null) conn.setRequestProperty("Cookie", session);
    if (headers != null) {
      for (Map.Entry<String, String> h : headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
    }
    if (!method.equals("GET")) {
      conn.setDoOutput(true);
      conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      try (OutputStream out = conn.getOutputStream()) {
        out.write(query.toString().getBytes("ISO-8859-1"));
      }
    }
    int status = conn.getResponseCode();
    // For a status of 400 or above, HttpURLConnection serves the body only through the error
    // stream. That stream may be null, which leaves the body empty.
    InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    if (in != null) {
      try (InputStream i = in) {
        byte[] buf = new byte[8192];
        for (int n; (n = i.read(buf)) > 0; ) body.write(buf, 0, n);
      }
    }
    String newSession = session;
    List<String> cookies = conn.getHeaderFields().get("Set-Cookie");
    if (cookies != null) {
      for (String c : cookies) {
        // Keeps only the "JSESSIONID=..." pair before the first ';'. If several are set, the last
        // one wins.
        if (c.startsWith("JSESSIONID=")) newSession = c.split(";")[0];
      }
    }
    return new Response(status, body.toString("GBK"), conn.getHeaderField("Location"), newSession);
  }

  /** A new connection to the stand-in database power, in the sql_mode of the application (poolman.xml). */
  public static Connection database() throws Exception {
    return DriverManager.getConnection(DATABASE, "power", "power");
  }

  /** Runs one statement; a query gives its row count, an update its update count. */
  public static int database(String sql, Object... args) throws Exception {
    try (Connection conn = database(); PreparedStatement st = prepare(conn, sql, args)) {
      // Only SQL starting with lowercase "select" is run as a query. Anything else goes through
      // executeUpdate.
      if (!sql.startsWith("select")) return st.executeUpdate();
      int rows = 0;
      for (ResultSet rs = st.executeQuery(); rs.next(); ) rows++;
      return rows;
    }
  }

  /** The first column of the query's first row, null if it has no row. */
  public static String value(String sql, Object... args) throws Exception {
    try (Connection conn = database(); PreparedStatement st = prepare(conn, sql, args)) {
      ResultSet rs = st.executeQuery();
      return rs.next() ? rs.getString(1) : null;
    }
  }

  private static PreparedStatement prepare(Connection conn, String sql, Object... args) throws Exception {
    PreparedStatement st = conn.prepareStatement(sql);
    for (int i = 0; i < args.length; i++) st.setObject(i + 1, args[i]);
    return st;
  }

  /** Starts Jetty through {@link Launcher} in a class loader that leaves out the old API jars. */
  private static int startJetty() throws Exception {
    // Uses surefire.test.class.path when it is set, otherwise the JVM's own class path.
    String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    List<URL> first = new ArrayList<URL>();
    List<URL> rest = new ArrayList<URL>();
    for (String entry : classPath.split(File.pathSeparator)) {
      // Drops the servlet 2.5 and JSP 2.1 API jars so that only the servlet 3.1 classes Jetty
      // needs can be loaded.
      if (entry.length() == 0 || entry.contains("servlet-api-2.5") || entry.contains("jsp-api-2.1")) continue;
      URL url = new File(entry).toURI().toURL();
      // Jetty, Jasper and the servlet API jars go first so their classes are found before any
      // other copy on the path.
      if (entry.contains("jetty") || entry.contains("jasper") || entry.contains("javax.servlet-api")) {
        first.add(url);
      } else {
        rest.add(url);
      }
    }
    first.addAll(rest);
    // The parent is the system loader's parent, so application classes come only from this loader
    // and never from the test's loader.
    ClassLoader loader = new URLClassLoader(first.toArray(new URL[0]), ClassLoader.getSystemClassLoader().getParent());
    Thread thread = Thread.currentThread();
    ClassLoader old = thread.getContextClassLoader();
    // Set while Jetty starts so that lookups through the context class loader reach the Jetty
    // loader. It is restored in finally even if the start fails.
    thread.setContextClassLoader(loader);
    try {
      // Called by reflection because Launcher must be loaded by the new loader. A direct call
      // would run the test loader's copy. The result is the bound port.
      return (Integer) loader.loadClass(Launcher.class.getName()).getMethod("start", String.class)
          .invoke(null, new File("src/main/webapp").getAbsolutePath());
    } finally {
      thread.setContextClassLoader(old);
    }
  }

  /** Runs inside the Jetty class loader only. */
  public static class Launcher {
    public static int start(String webappDir) throws Exception {
      Server server = new Server();
      ServerConnector connector = new ServerConnector(server);
      connector.setHost("127.0.0.1");
      // Port 0 lets the system pick a free port. The real one is read after start.
      connector.setPort(0);
      server.addConnector(connector);
      WebAppContext webapp = new WebAppContext();
      webapp.setContextPath(CONTEXT);
      webapp.setResourceBase(webappDir);
      // Classes the web application and its parent loader both have are taken from the parent,
      // which is the Jetty loader.
      webapp.setParentLoaderPriority(true);
      // Registers the Jasper initializer and an instance manager, then starts the initializers
      // with the context so that JSPs can be compiled and served.
      webapp.setAttribute("org.eclipse.jetty.containerInitializers",
          Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
      webapp.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
      webapp.addBean(new ServletContainerInitializersStarter(webapp), true);
      server.setHandler(webapp);
      // The server is never stopped by the tests. It lives until the JVM exits.
      server.setStopAtShutdown(true);
      server.start();
      // start() can return normally while the web application failed to deploy, so that failure is
      // raised here.
      Throwable failure = webapp.getUnavailableException();
      if (failure != null) throw new IllegalStateException("web application unavailable", failure);
      return connector.getLocalPort();
    }
  }
}
