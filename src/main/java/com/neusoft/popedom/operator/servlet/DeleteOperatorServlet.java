/*
 * Serves the operator-deletion screen: it checks that the session is logged on, dispatches on the
 * oprType request parameter, gathers operator, city, role, person-level, sex and department
 * collections, and forwards them as request attributes to the OperatorDelete JSPs. Most handlers
 * read the logged-on user's scope from session attributes (Account, OrganCode, RegionCode,
 * CityCode, AdminRoleID, CityLevel) and pick the first operator of the loaded list as the one
 * shown. delete removes an account only after checking that the session account manages it, then
 * rebuilds the page and reports the result. refreshAccount and delete fall back to initialAccount,
 * which rebuilds the session-scope page with a warning.
 */
package com.neusoft.popedom.operator.servlet;

import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.CityCollection;
import com.neusoft.popedom.CityMaint;
import com.neusoft.popedom.DepartmentCollection;
import com.neusoft.popedom.DepartmentMaint;
import com.neusoft.popedom.Operator;
import com.neusoft.popedom.OperatorCollection;
import com.neusoft.popedom.OperatorMaint;
import com.neusoft.popedom.ParamRoleCollection;
import com.neusoft.popedom.ParamRoleMaint;
import com.neusoft.popedom.PersonLevelCollection;
import com.neusoft.popedom.PersonLevelMaint;
import com.neusoft.popedom.RoleCollection;
import com.neusoft.popedom.RoleMaint;
import com.neusoft.popedom.SexCollection;
import com.neusoft.popedom.SexMaint;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class DeleteOperatorServlet
    extends HttpServlet {
  /**
   * Response content type; it matches the gb2312 request encoding that service sets.
   */
  private static final String CONTENT_TYPE = "text/html; charset=gb2312";
  /**
   * Static, so it is shared by every instance of this class, including ones created with new
   * rather than by the container; init must run before any handler forwards through it.
   */
  private static ServletContext context;
  public DeleteOperatorServlet() {
    // Used as the class name in every log entry written through sysLog.
    className = DeleteOperatorServlet.class.getName();
  }

  private final SysLog sysLog = SysLog.getInstance(new Long(40));
  private final String className;

  //Initialize global variables
  public void init(ServletConfig config) throws ServletException {
    // Later forwards all resolve through this context.
    context = config.getServletContext();
  }


  //Process the HTTP request
  protected void service(HttpServletRequest request,
                         HttpServletResponse response) throws ServletException,
      IOException {
    // Set before any forward so the page output uses the gb2312 charset.
    response.setContentType(CONTENT_TYPE);
    if (SysMaint.getJ2eeVersion() >= 130) {
      // The request encoding must be set before any parameter is read, or oprType and account
      // values would be decoded with the container default; the call is made only when the
      // reported version is at least 130.
      request.setCharacterEncoding("gb2312");
    }
    // getSession(true) creates a session when none exists, so a new visitor never has logon.isDone
    // and is sent to the invalid-session page instead of reaching any handler.
    if (request.getSession(true).getAttribute("logon.isDone") == null) {
      context.getRequestDispatcher("/jsp/auth/session_invalid.html").forward(
          request, response);
      return;
    }

    // A missing parameter becomes the empty string and surrounding spaces are removed, so both the
    // absent and the blank case open the initial page.
    String oprType = request.getParameter("oprType");

    if (oprType == null) {
      oprType = "";
    }
    else {
      oprType = oprType.trim();
    }

    // Comparing interned strings with == works because intern returns one shared instance per
    // distinct content; an oprType that matches no branch produces an empty response with only the
    // content type set.
    if (oprType.intern() == "".intern()) {

      initial(request, response);
    }
    else if (oprType.intern() == "delete".intern()) {
      delete(request, response);
    }
    else if (oprType.intern() == "refreshCity".intern()) {
      refreshCity(request, response);
    }
    else if (oprType.intern() == "refreshAccount".intern()) {
      refreshAccount(request, response);
    }
    else if (oprType.intern() == "queryRegion".intern()) {
      queryRegion(request, response);
    }
    else if (oprType.intern() == "queryOrganize".intern()) {
      queryOrganize(request, response);
    }
    else if (oprType.intern() == "radio".intern()) {
      radio(request, response);
    }
  }

  //==========================================================================
  //                             Private servlet functions
  //==========================================================================

  /**
   * Write debug message to log file
   * @param level int log level
   * @param function String called function
   * @param info String log message
   * @param account String operator account
   */
  private void log(int level, String function, String info, String account) {
    // Level 1 writes a debug entry under the fixed user name devuser rather than the account,
    // level 2 an info entry and level 3 an error entry; any other level writes nothing.
    if (level == 1) {
      sysLog.debug(className, function, "devuser", info, SysLog.BY_SERVER);
    }
    else if (level == 2) {
      sysLog.info(className, function, account, info, SysLog.BY_SERVER);
    }
    else if (level == 3) {
      sysLog.error(className, function, account, info, SysLog.BY_SERVER);
    }
  }

  /**
   * Show the initial operator delete page
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   */
  private void initial(HttpServletRequest request,
                       HttpServletResponse response) throws ServletException,
      IOException {
    // Builds the default page for the logged-on user's region; each session attribute read here
    // must be present, since a missing AdminRoleID fails when it is unboxed to int.
    HttpSession session = request.getSession();
    String account = (String) session.getAttribute("Account");
    String functionName = "initial";
    String infoMessage = "Now in initial()";
    log(1, functionName, infoMessage, account);

    String cityCode = (String) session.getAttribute("CityCode");
    String organCode = (String) session.getAttribute("OrganCode");
    String regionCode = (String) session.getAttribute("RegionCode");
    // The session region is resolved to its city, and that city code selects the city list shown
    // on the page.
    String cityCode_id = CityMaint.getCityByRegion(regionCode).getCity_code();
    int adminRoleId = (Integer) session.getAttribute("AdminRoleID");
    CityCollection cc = null;
    cc = CityMaint.getCityCollection(cityCode_id);
    cc.getCity(0).getCity_code().trim();
    // Operators are listed for the session region, organisation and admin role; the first one, or
    // null when the list is empty, becomes the operator shown.
    OperatorCollection opc = OperatorMaint.getOperatorCityByRegion(regionCode,
        organCode, adminRoleId);
    Operator op = opc.getOperator(0);
    sysLog.debug(className, "delete", account,
                 "adminRoleId is : " + adminRoleId, SysLog.BY_SERVLET);
    sysLog.debug(className, "delete", account,
                 "operatorColl ' rowCount is : " + opc.getRowCount(),
                 SysLog.BY_SERVLET);
    ( (Integer) session.getAttribute("CityLevel")).intValue();
    // Roles and parameter roles are both keyed by the session organisation code.
    RoleCollection rc = RoleMaint.getRoleCollection(organCode, organCode,
        adminRoleId);
    ParamRoleCollection paramRoleCollection = ParamRoleMaint.getParamRoleCol(
        organCode);
    PersonLevelCollection plc = PersonLevelMaint.getPersonLevel();
    SexCollection sc = SexMaint.getSex();
    String opDealer_id = null;
    String opRegion_code = null;
    DepartmentCollection dc = null;
    // When there is a shown operator, its department is looked up by dealer first and by dealer id
    // only if the first lookup returns null; with no operator the department collection stays
    // null.
    if (op != null) {
      opDealer_id = op.getDepartment(); //获得部门代码
      opRegion_code = op.getRegion_code(); //获得区域代码
      dc = DepartmentMaint.getDepartmentBydealer(opDealer_id);
      if (dc == null) {
        dc = DepartmentMaint.getDepartmentByDealerId(opDealer_id);

      }
    }

    request.setAttribute("operator", op);
    request.setAttribute("operatorCollection", opc);
    request.setAttribute("cityCollection", cc);
    request.setAttribute("roleCollection", rc);
    request.setAttribute("paramRoleCollection", paramRoleCollection);
    request.setAttribute("personLevelCollection", plc);
    request.setAttribute("sexCollection", sc);
    request.setAttribute("departmentCollection", dc);

    RequestDispatcher rd = context.getRequestDispatcher(response.
        encodeURL("/jsp/popedom/OperatorDelete/OperatorDelete.jsp"));
    rd.forward(request, response);
  }

  /**
   * Builds the same page as initial for the session scope, but forwards with the given text as a
   * warMessage query parameter; a forward with a query string adds that parameter to the request,
   * so the JSP can read it with getParameter.
   */
  private void initialAccount(HttpServletRequest request,
                              HttpServletResponse response, String error) throws
      ServletException,
      IOException {
    HttpSession session = request.getSession();
    String account = (String) session.getAttribute("Account");
    String functionName = "initial";
    String infoMessage = "Now in initialAccount()";
    log(1, functionName, infoMessage, account);

    String cityCode = (String) session.getAttribute("CityCode");
    String organCode = (String) session.getAttribute("OrganCode");
    String regionCode = (String) session.getAttribute("RegionCode");
    String cityCode_id = CityMaint.getCityByRegion(regionCode).getCity_code();
    int adminRoleId = (Integer) session.getAttribute("AdminRoleID");
    CityCollection cc = null;
    cc = CityMaint.getCityCollection(cityCode_id);
    cc.getCity(0).getCity_code().trim();
    OperatorCollection opc = OperatorMaint.getOperatorCityByRegion(regionCode,
        organCode, adminRoleId);
    Operator op = opc.getOperator(0);
    sysLog.debug(className, "delete", account,
                 "adminRoleId is : " + adminRoleId, SysLog.BY_SERVLET);
    sysLog.debug(className, "delete", account,
                 "operatorColl ' rowCount is : " + opc.getRowCount(),
                 SysLog.BY_SERVLET);
    ( (Integer) session.getAttribute("CityLevel")).intValue();
    RoleCollection rc = RoleMaint.getRoleCollection(organCode, organCode,
        adminRoleId);
    ParamRoleCollection paramRoleCollection = ParamRoleMaint.getParamRoleCol(
        organCode);
    PersonLevelCollection plc = PersonLevelMaint.getPersonLevel();
    SexCollection sc = SexMaint.getSex();
    String opDealer_id = null;
    String opRegion_code = null;
    DepartmentCollection dc = null;
    if (op != null) {
      opDealer_id = op.getDepartment(); //获得部门代码
      opRegion_code = op.getRegion_code(); //获得区域代码
      dc = DepartmentMaint.getDepartmentBydealer(opDealer_id);
      if (dc == null) {
        dc = DepartmentMaint.getDepartmentByDealerId(opDealer_id);

      }
    }

    request.setAttribute("operator", op);
    request.setAttribute("operatorCollection", opc);
    request.setAttribute("cityCollection", cc);
    request.setAttribute("roleCollection", rc);
    request.setAttribute("paramRoleCollection", paramRoleCollection);
    request.setAttribute("personLevelCollection", plc);
    request.setAttribute("sexCollection", sc);
    request.setAttribute("departmentCollection", dc);

    // Every request attribute set by a caller before this point is overwritten with the
    // session-scope values.
    RequestDispatcher rd = context.getRequestDispatcher(response.
        encodeURL("/jsp/popedom/OperatorDelete/OperatorDelete.jsp?warMessage=" +
                  error));
    rd.forward(request, response);

  }

  /**
   * Refresh the screen when selected city changed
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws ServletException
   * @throws IOException
   */
  private void refreshCity(HttpServletRequest request,
                           HttpServletResponse response) throws
      ServletException,
      IOException {
    // Reloads the page for the city the user picked, keeping the session's city list but listing
    // operators of the chosen area.
    HttpSession session = request.getSession();
    String currentCityCode = request.getParameter("cityCode");
    // The cityCode parameter is replaced by that city's region code; from here on currentCityCode
    // holds a region code, not a city code.
    currentCityCode = CityMaint.getCity(currentCityCode).getRegion_code();
    String account = (String) session.getAttribute("Account");
    String cityCode = (String) session.getAttribute("CityCode");
    String organCode = (String) session.getAttribute("OrganCode");
    String regionCode = (String) session.getAttribute("RegionCode");
    String cityCode_id = CityMaint.getCityByRegion(regionCode).getCity_code();
    int adminRoleId = (Integer) session.getAttribute("AdminRoleID");
    ( (Integer) session.getAttribute("CityLevel")).intValue();
    // 地市级与地区级
    String role_city_code = null;
    CityCollection cc = null;
    cc = CityMaint.getCityCollection(cityCode_id);
    //判断用户选择地市的级别，其反求区域代码3、6位
    int role_city_level = CityMaint.getCityByRegion(currentCityCode).
        getCity_level();
    // role_city_code stays null unless the chosen region's city level is above 2, in which case it
    // is characters 3 to 5 of the region code, e.g. "0123456" gives "345"; the null value is
    // passed to both role lookups below.
    if (role_city_level > 2) {
      role_city_code = currentCityCode.substring(3, 6);
    }
    // 根据区域代码，用户级别查找出当前区域的操作人员
    OperatorCollection opc = OperatorMaint.getOperatorCityByRegion(
        currentCityCode, organCode, adminRoleId);
    Operator op = opc.getOperator(0);
    RoleCollection rc = RoleMaint.getRoleCollection(role_city_code, organCode,
        adminRoleId);
    ParamRoleCollection paramRoleCollection = ParamRoleMaint.getParamRoleCol(
        role_city_code);

    PersonLevelCollection plc = PersonLevelMaint.getPersonLevel();
    SexCollection sc = SexMaint.getSex();
    String opDealer_id = null;
    String opRegion_code = null;
    DepartmentCollection dc = null;
    if (op != null) {
      opDealer_id = op.getDepartment(); //获得部门代码
      opRegion_code = op.getRegion_code(); //获得区域代码
      dc = DepartmentMaint.getDepartmentBydealer(opDealer_id);
      if (dc == null) {
        dc = DepartmentMaint.getDepartmentByDealerId(opDealer_id);

      }
    }

    request.setAttribute("operator", op);
    request.setAttribute("operatorCollection", opc);
    request.setAttribute("cityCollection", cc);
    request.setAttribute("roleCollection", rc);
    request.setAttribute("paramRoleCollection", paramRoleCollection);
    request.setAttribute("personLevelCollection", plc);
    request.setAttribute("sexCollection", sc);
    request.setAttribute("departmentCollection", dc);
    // The page's selected city is the first city of the session's city collection.
    request.setAttribute("cityCode", cc.getCity(0).getCity_code());

    RequestDispatcher rd = context.getRequestDispatcher(response.
        encodeURL("/jsp/popedom/OperatorDelete/OperatorDelete.jsp"));
    rd.forward(request, response);
  }

  /**
   * Looks up the operator typed into the account field and shows it only if the logged-on user
   * appears among that account's managing operators.
   */
  private void refreshAccount(HttpServletRequest request,
                              HttpServletResponse response) throws
      ServletException,
      IOException {
    HttpSession session = request.getSession();
    // This separate instance is only used to call initialAccount; it works because context is
    // static and was set by init on the container's instance.
    DeleteOperatorServlet servlet = new DeleteOperatorServlet();

    // 帐号
    String account = request.getParameter("account");
    String warMessage = null;
    String warError = null;
    String acccity_code = null;
    int acclevel = 0;
    Properties operatorInfo = new Properties();
    Operator op = OperatorMaint.getOperator(account);
    // For an existing account the level and organisation are read from getOperatorInfo; a
    // SysException is printed to standard output and the page is still built.
    if (op != null) {
      try {
        operatorInfo = OperatorMaint.getOperatorInfo(account);
        acclevel = Integer.parseInt(operatorInfo.getProperty("City_level"));
        acccity_code = operatorInfo.getProperty("Organ_code");
      }
      catch (SysException e) {
        System.out.println(e.toString());
      }
    }

    String currentCityCode = null;
    if (op != null) {
      currentCityCode = op.getCity_code();
    }
    String cityCode = (String) session.getAttribute("CityCode");
    String accountSession = (String) session.getAttribute("Account");
    String region_code = (String) session.getAttribute("RegionCode");
    // 用户所在的机构代码
    String organCode = (String) session.getAttribute("OrganCode");
    int adminRoleId = (Integer) session.getAttribute("AdminRoleID");
    OperatorCollection opc = new OperatorCollection();
    // With no operator found, opc stays an empty collection and the role lookups below get a null
    // city code.
    if (op != null) {
      opc = OperatorMaint.getOperatorCityByRegion(op.getRegion_code(),
                                                  organCode, adminRoleId);
    }
    ( (Integer) session.getAttribute("CityLevel")).intValue();
    CityCollection cc = null;
    cc = CityMaint.getCityCollection(organCode);
    RoleCollection rc = RoleMaint.getRoleCollection(currentCityCode,
        organCode, adminRoleId); // 角色
    ParamRoleCollection paramRoleCollection = ParamRoleMaint.getParamRoleCol(
        currentCityCode);
    PersonLevelCollection plc = PersonLevelMaint.getPersonLevel();
    SexCollection sc = SexMaint.getSex();
    String opDealer_id = null;
    String opRegion_code = null;
    DepartmentCollection dc = null;
    boolean canOperate = false;
    if (op != null) {
      opDealer_id = op.getDepartment(); //获得部门代码
      opRegion_code = op.getRegion_code(); //获得区域代码
      dc = DepartmentMaint.getDepartmentBydealer(opDealer_id);
      // Unlike initial, the dealer-id fallback also runs when the first lookup returns an empty
      // collection.
      if (dc == null || dc.getRowCount() == 0) {
        dc = DepartmentMaint.getDepartmentByDealerId(opDealer_id);
      }
    }

    request.setAttribute("operator", op);
    request.setAttribute("operatorCollection", opc);
    request.setAttribute("cityCollection", cc);
    request.setAttribute("roleCollection", rc);
    request.setAttribute("paramRoleCollection", paramRoleCollection);
    request.setAttribute("personLevelCollection", plc);
    request.setAttribute("sexCollection", sc);
    request.setAttribute("departmentCollection", dc);

    // An unknown account forwards to the session-scope page with a not-found warning; the
    // attributes set just above are replaced by initialAccount.
    if (op == null) {
      warMessage = "没有" + account + "操作员账号,请重新输入或选择下拉框进行查询";
      servlet.initialAccount(request, response, warMessage);
      return;
    }

    // canOperate becomes true only if some operator returned for this account has the same account
    // name as the session user; a null collection leaves it false.
    OperatorCollection oc = OperatorMaint.getOperatorAccount(account);
    if (oc != null) {
      for (int i = 0; i < oc.getRowCount(); i++) {
        if (accountSession.equals(oc.getOperator(i).getAccount())) {
          canOperate = true;
          break;
        }
      }
    }
    // A found account that the session user cannot operate also falls back to the session-scope
    // page, with a no-permission warning.
    if(op != null && !canOperate) {
        warError = "查到此用户，但您无权操作,级别错误";
        servlet.initialAccount(request, response, warError);
        return;
    }

    RequestDispatcher rd = context.getRequestDispatcher(response.
        encodeURL("/jsp/popedom/OperatorDelete/OperatorDelete.jsp"));
    rd.forward(request, response);

  }

  //删除一个操作人员
  private void delete(HttpServletRequest request,
                      HttpServletResponse response) throws ServletException,
      IOException {
    // Deletes the account named in the request and redisplays the list for the logged-on
    // operator's city.
    String accountToDelete = request.getParameter("account");
    // Starts as the success text and is replaced by the SysException message if deletion fails, so
    // the page and the log always carry one of the two.
    String errorMessage = "删除成功";
    //判断登录用户是否在可操作该帐号的用户中(同refreshAccount)
    if (OperatorMaint.getOperator(accountToDelete) != null
        && !OperatorMaint.isManagedBy(accountToDelete, (String) request.getSession().getAttribute("Account"))) {
      initialAccount(request, response, "查到此用户，但您无权操作,级别错误");
      return;
    }
    try {
      OperatorMaint.deleteOperator(accountToDelete);
    }
    catch (SysException e) {
      errorMessage = e.getMessage();
    }
    //获得地市编码
    HttpSession session = request.getSession();
    String account = (String) session.getAttribute("Account");
    // The page is rebuilt from the logged-on operator's own record, so that account must exist;
    // its city code drives the city list, operator list and roles below.
    Operator op = OperatorMaint.getOperator(account);
    String cityCode = op.getCity_code();
    CityCollection cc = null;
    cc = CityMaint.getCityCollection(cityCode);
    String currentCityCode = cc.getCity(0).getCity_code();
    String functionName = "delete";
    String infoMessage = "Now in delete()";
    log(1, functionName, infoMessage, account);
    int adminRoleId = (Integer) session.getAttribute("AdminRoleID");
    // The operator list is keyed by the first city's code and the operator's city code, and its
    // first entry becomes the operator shown, while the department collection below is built for
    // the logged-on operator.
    OperatorCollection opc = OperatorMaint.getOperatorCityByRegion(
        currentCityCode, cityCode, adminRoleId);
    Operator opFirst = opc.getOperator(0);

    ( (Integer) session.getAttribute("CityLevel")).intValue();
    RoleCollection rc = RoleMaint.getRoleCollection(cityCode, cityCode,
        adminRoleId); // 角色
    PersonLevelCollection plc = PersonLevelMaint.getPersonLevel();
    SexCollection sc = SexMaint.getSex();
    String opDealer_id = null;
    String opRegion_code = null;
    DepartmentCollection dc = null;
    if (op != null) {
      opDealer_id = op.getDepartment(); //获得部门代码
      opRegion_code = op.getRegion_code(); //获得区域代码
      dc = DepartmentMaint.getDepartmentBydealer(opDealer_id);
      if (dc == null) {
        dc = DepartmentMaint.getDepartmentByDealerId(opDealer_id);

      }
    }

    request.setAttribute("operator", opFirst);
    request.setAttribute("operatorCollection", opc);
    request.setAttribute("cityCollection", cc);
    request.setAttribute("roleCollection", rc);
    request.setAttribute("personLevelCollection", plc);
    request.setAttribute("sexCollection", sc);
    request.setAttribute("departmentCollection", dc);
    request.setAttribute("errorMessage", errorMessage);

    // The deletion outcome is written at info level under the function name ADB, naming both the
    // deleted account and the result text.
    functionName = "ADB";
    infoMessage = "delete operator : '" + accountToDelete + "' , result is : " +
        errorMessage;
    log(2, functionName, infoMessage, account);

    RequestDispatcher rd = context.getRequestDispatcher(response.
        encodeURL("/jsp/popedom/OperatorDelete/OperatorDelete.jsp"));
    rd.forward(request, response);
  }

  //机构管理转发

  private void queryRegion(HttpServletRequest request,
                           HttpServletResponse response) {
    String functionName = "queryRegion";
    String infoMessage = "Now in queryRegion()";
    String operator = (String) request.getSession().getAttribute("Account");
    String operatorCity = (String) request.getSession().getAttribute("CityCode");
    String operatorDepartment = (String) request.getSession().
        getAttribute("Department");
    log(1, functionName, infoMessage, operator);

    CityCollection cityColl = CityMaint.getReigonCollection(operatorCity);
    request.setAttribute("CityColl", cityColl);
    DepartmentCollection departmentColl = DepartmentMaint.getDepartmentByDealer(
        operatorDepartment);
    request.setAttribute("departmentColl", departmentColl);

    RequestDispatcher rd = context.getRequestDispatcher(response.
        encodeURL("/jsp/popedom/OperatorDelete/RegionManage.jsp"));
    // The method declares no checked exceptions, so forward failures are only printed and the
    // response may stay empty.
    try {
      rd.forward(request, response);
    }
    catch (ServletException e) {
      e.printStackTrace();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  //组织管理转发

  private void queryOrganize(HttpServletRequest request,
                             HttpServletResponse response) {
    String functionName = "queryOrganize";
    String infoMessage = "Now in queryOrganize()";
    String operator = (String) request.getSession().getAttribute("Account");
    log(1, functionName, infoMessage, operator);

    String dealer_id = request.getParameter("dealer_id");
    DepartmentCollection departmentColl = DepartmentMaint.
        getSubDepartmentByDealerId(dealer_id);
    request.setAttribute("departmentColl", departmentColl);

    RequestDispatcher rd = context.getRequestDispatcher(response.
        encodeURL("/jsp/popedom/OperatorDelete/OrganizeManage.jsp"));
    try {
      rd.forward(request, response);
    }
    catch (ServletException e) {
      e.printStackTrace();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Reloads the page for a department or a region chosen on the page: a non-empty dealer_id takes
   * precedence, else a non-empty regionCode is used; dealer_id must be sent, and regionCode as
   * well when dealer_id is empty.
   */
  private void radio(HttpServletRequest request, HttpServletResponse response) {
    String functionName = "radio";
    String infoMessage = "Now in radio()";
    String operator = (String) request.getSession().getAttribute("Account");
    log(1, functionName, infoMessage, operator);

    String regionCode = request.getParameter("regionCode");
    String dealer_id = request.getParameter("dealer_id");
    String account = (String) request.getSession().getAttribute("Account");
    String cityCode = (String) request.getSession().getAttribute("CityCode");
    int adminRoleId = (Integer) request.getSession().getAttribute("AdminRoleID");

    CityCollection cc = null;
    cc = CityMaint.getCityCollection(cityCode);
    String currentCityCode = cc.getCity(0).getCity_code().trim();
    ( (Integer) request.getSession().getAttribute("CityLevel")).intValue();
    String role_city_code = null;
    RoleCollection rc = null;
    int role_city_level = 0;
    PersonLevelCollection plc = PersonLevelMaint.getPersonLevel();
    SexCollection sc = SexMaint.getSex();
    DepartmentMaint.getDepartment(currentCityCode);
    OperatorCollection opc = null;
    Operator op = null;

    // The dealer's city comes from getCity with a fallback to getCityName when the result is null
    // or empty; departments are tried by dealer id first, then by dealer.
    if (dealer_id.intern() != "".intern()) {
      CityCollection cityColl = DepartmentMaint.getCity(dealer_id);
      if (cityColl == null || cityColl.getRowCount() == 0) {
        cityColl = DepartmentMaint.getCityName(dealer_id);
      }
      DepartmentCollection departmentColl = DepartmentMaint.
          getDepartmentByDealerId(dealer_id);
      if (departmentColl == null || departmentColl.getRowCount() == 0) {
        departmentColl = DepartmentMaint.getDepartmentBydealer(dealer_id);
      }
      // Operators are filtered to the chosen department within the dealer's region, the session
      // city and admin role.
      opc = OperatorMaint.getOperatorCityBydepartment(cityColl.getCity(0).
          getRegion_code(), cityCode, adminRoleId, dealer_id);
      op = opc.getOperator(0);

      role_city_code = cityColl.getCity(0).getCity_code();
      role_city_level = cityColl.getCity(0).getCity_level();
      // For a city level above 3 the role code is characters 3 to 5 of the region code, e.g.
      // "0123456" gives "345"; otherwise it is the city code.
      if (role_city_level > 3) {
        role_city_code = cityColl.getCity(0).getRegion_code().substring(3, 6);
      }
      rc = RoleMaint.getRoleCollection(role_city_code, cityCode, adminRoleId);
      request.setAttribute("cityCollection", cityColl);
      request.setAttribute("departmentCollection", departmentColl);
      request.setAttribute("dealer_id", dealer_id);

    }
    else if (regionCode.intern() != "".intern()) {
      opc = OperatorMaint.getOperatorCityByRegion(regionCode, cityCode,
                                                  adminRoleId);
      op = opc.getOperator(0);

      CityCollection cityColl = new CityCollection();
      cityColl.addCity(CityMaint.getCityByRegion(regionCode));
      role_city_code = cityColl.getCity(0).getCity_code();
      role_city_level = cityColl.getCity(0).getCity_level();
      if (role_city_level > 3) {
        role_city_code = cityColl.getCity(0).getRegion_code().substring(3, 6);
      }
      rc = RoleMaint.getRoleCollection(role_city_code, cityCode, adminRoleId);
      request.setAttribute("cityCode", cityColl.getCity(0).getCity_code());
      request.setAttribute("cityCollection", cityColl);
    }
    // When both dealer_id and regionCode are empty, operator, operatorCollection and
    // roleCollection are set to null; no paramRoleCollection is set on any path of this method.
    request.setAttribute("operator", op);
    request.setAttribute("operatorCollection", opc);
    request.setAttribute("roleCollection", rc);
    request.setAttribute("personLevelCollection", plc);
    request.setAttribute("sexCollection", sc);

    RequestDispatcher rd = context.getRequestDispatcher(response.
        encodeURL("/jsp/popedom/OperatorDelete/OperatorDelete.jsp"));
    try {
      rd.forward(request, response);
    }
    catch (ServletException e) {
      e.printStackTrace();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

}
