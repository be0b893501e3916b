/*
 * A servlet that prepares the pages used to choose an account for parameter management. service
 * requires the login flag, treats a missing oprType as "" after trimming it, and runs initial for
 * an empty value or query for "query"; any other value does nothing. initial looks up the
 * logged-in operator's city and stores its CityCollection in the session before forwarding to
 * AccountParamInit.jsp. query lists the operators of a chosen city, within the session's parent
 * city and admin role, as strings for AccountParamLeft.jsp. Both read Integer session attributes
 * such as CityLevel, and a missing one throws NullPointerException when intValue is called.
 */
package com.neusoft.popedom.accountparam.servlet;

import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.CityCollection;
import com.neusoft.popedom.CityMaint;
import com.neusoft.popedom.OperatorCollection;
import com.neusoft.popedom.OperatorMaint;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AccountParamServlet extends HttpServlet {
  private static final String CONTENT_TYPE = "text/html; charset=gb2312";
  private final SysLog sysLog;
  private final String className;
  /**
   * Static and shared by all instances; it is assigned in init before any request uses it.
   */
  private static ServletContext context;//context

  /**
   * 构造
   */
  public AccountParamServlet() {
    className = AccountParamServlet.class.getName();
    sysLog = SysLog.getInstance(new Long(40));
  }

  /**
   * 
   * @param config context
   * @throws ServletException 虚拟机错误
   */
  public void init(ServletConfig config) throws ServletException {
    context = config.getServletContext();
  }

  /**
   * servlet运行时的主体函数
   * 所有的主体工作都在这里做，包括转向等
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws ServletException 虚拟机错误
   * @throws IOException io错误
   */
  protected void service(HttpServletRequest request,
                         HttpServletResponse response) throws
      ServletException, IOException {
    response.setContentType(CONTENT_TYPE);
    if (SysMaint.getJ2eeVersion() >= 130) {
      request.setCharacterEncoding("gb2312");
    }
    // Without logon.isDone, the request is forwarded to the session-invalid page instead of
    // getting an error status.
    if (request.getSession(true).getAttribute("logon.isDone") == null) {
      context.getRequestDispatcher("/jsp/auth/session_invalid.html").
          forward(request, response);
      return;
    }
    //获取操作类型，以确定调用的功能函数名称
    String oprType = request.getParameter("oprType");
    if (oprType == null) {
      oprType = "";
    }
    else {
      oprType = oprType.trim();
    }
    // The literal "" is already interned, so an oprType that is missing, empty or only whitespace
    // leads to initial.
    if (oprType.intern() == "") { //初始化界面
      initial(request, response);
    }
    else if (oprType.intern() == "query".intern()) { //查询
      query(request, response);
    }
  }

  /**
   * 日志（封装）
   * @param level 日志所在信息级别
   * @param function 记录日志所在方法名
   * @param info 日志信息
   * @param account 操作Account
   */
  private void log(int level, String function, String info, String account) {
    // Level 1 debug is tagged "developer2"; levels 2 and 3 record the given account.
    if (level == 1) {
      sysLog.debug(className, function, "developer2", info, SysLog.BY_SERVER);
    }
    else if (level == 2) {
      sysLog.info(className, function, account, info, SysLog.BY_SERVER);
    }
    else if (level == 3) {
      sysLog.error(className, function, account, info, SysLog.BY_SERVER);
    }
  }

  private void initial(HttpServletRequest request, HttpServletResponse response) throws
      ServletException, IOException {
    //先取得操作员所在城市
    String Account = (String) (request.getSession().getAttribute("Account"));
    // The city comes from the operator record for the session's Account, not from a request
    // parameter.
    String cityCode = OperatorMaint.getOperator(Account).getCity_code();
    int cityLevel = ( (Integer) request.getSession().getAttribute(
        "CityLevel")).intValue();
    CityCollection cc = null;
    cc = CityMaint.getCityCollection(cityCode);
    request.getSession().setAttribute("cityCollection",cc);

    //转向
    RequestDispatcher rd = context.
        getRequestDispatcher(response.encodeURL(
            "/jsp/popedom/AccountParamManage/AccountParamInit.jsp"));
    rd.forward(request, response);
  }

  private void query(HttpServletRequest request, HttpServletResponse response) throws
      ServletException, IOException {
    //日志记录model
    String Account = (String) request.getSession().getAttribute("Account");
    String functionName = "query";
    String infoMessage = "Now in query()";
    log(1, functionName, infoMessage, Account);
    //日志记录end
    
    String cityCode = request.getParameter("cityCode");
    // parent_city and admin_role_id come from the session and, with the requested city, narrow
    // which operators getOperatorParamCity returns.
    String parent_city = (String) request.getSession().getAttribute("CityCode");
    int admin_role_id = ( (Integer) request.getSession().getAttribute(
        "AdminRoleID")).intValue();
    OperatorCollection src = new OperatorCollection();
    int cityLevel = ( (Integer) request.getSession().getAttribute(
        "CityLevel")).intValue();
    CityCollection cc = null;
    cc = CityMaint.getCityCollection(cityCode);
    // Replaces the empty collection created above with the lookup result.
    src = OperatorMaint.getOperatorParamCity(cityCode, parent_city,admin_role_id);
    
    StringBuffer strBuf = null;
    ArrayList list = new ArrayList();
    // Each operator becomes one string such as "op01,cityCode=024" for account op01 in city 024;
    // no operators gives an empty list.
    for (int i = 0; i < src.getRowCount(); i++) {
      strBuf = new StringBuffer();
      strBuf.append(src.getOperator(i).getAccount());
      strBuf.append(",cityCode=");
      strBuf.append(src.getOperator(i).getCity_code());
      list.add(strBuf.toString());
    }
    // Stored in the session rather than the request, so it stays available after this forward.
    request.getSession().setAttribute("accountList",list);
    //转向
    RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL(
        "/jsp/popedom/AccountParamManage/AccountParamLeft.jsp"));
    rd.forward(request, response);
  }
}
