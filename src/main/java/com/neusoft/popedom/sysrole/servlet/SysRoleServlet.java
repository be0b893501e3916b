/*
 * Serves the system-role administration screens, dispatching on the trimmed oprType parameter. An
 * empty value loads the operator's city collection and redirects to the init page. "radioTop"
 * loads one role and redirects to the top page. "query" lists roles for one city or for all
 * cities. "insert", "update" and "delete" first check the account's power over the city, apply the
 * change and log the result. They then refresh the city's role list and city collection in the
 * session and forward to SysRoleLeft.jsp with an errorMessage. Session attributes "Account" and
 * "CityLevel" must be present.
 */
package com.neusoft.popedom.sysrole.servlet;

import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.CityCollection;
import com.neusoft.popedom.CityMaint;
import com.neusoft.popedom.OperatorMaint;
import com.neusoft.popedom.SysRoleMaint;
import com.neusoft.popedom.SystemRole;
import com.neusoft.popedom.SystemRoleCollection;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*******************************************************************************
 *<p>Description:模块Sysrole的Servlet</p>
 ******************************************************************************/


public class SysRoleServlet extends HttpServlet {
  private static final String CONTENT_TYPE = "text/html; charset=gb2312";
  private static ServletContext context;

  public SysRoleServlet() {
  }
  public void init(ServletConfig config) throws ServletException {
    context =  config.getServletContext();
  }
  protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    response.setContentType(CONTENT_TYPE);
    if(SysMaint.getJ2eeVersion()>=130)
      request.setCharacterEncoding("gb2312");
    if(request.getSession(true).getAttribute("logon.isDone") == null) {
        // A session that is not logged in is forwarded to a static page instead of being given an
        // error status.
        context.getRequestDispatcher("/jsp/auth/session_invalid.html").forward(request, response);
        return;
    }

    String oprType = request.getParameter("oprType");
    // A missing oprType is treated as empty, which routes to initial().
    if(oprType == null)
      oprType = "";
    else
      oprType = oprType.trim();
    // intern() returns the canonical String instance, and literals are interned, so == here
    // matches by content. For example, " query " trims to "query" and reaches query(). Unmatched
    // values produce no output.
    if(oprType.intern() == "")
        initial(request,response);
    else if(oprType.intern() == "radioTop".intern())     
        radioTop(request,response);
    else if(oprType.intern() == "query".intern())
        query(request,response);
    else if(oprType.intern() == "insert".intern())
        insert(request,response);
    else if(oprType.intern() == "update".intern())
        update(request,response);
    else if(oprType.intern() == "delete".intern())
        delete(request,response);
  }
  /**
    * 控制在合适的级别打印日志
    */
  private void log(int level,String function,String info,String account){
      // Same level mapping as elsewhere: 1 is debug with "dev_user", 2 is info, 3 is error, and
      // any other value logs nothing.
      if(level==1)
         sysLog.debug(className,function,"dev_user"  ,info, SysLog.BY_SERVER);
      else if(level==2)
         sysLog.info(className,function,account,info,SysLog.BY_SERVER);
      else if(level==3)
         sysLog.error(className,function,account,info,SysLog.BY_SERVER);
  }
  private void initial(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {


    String Account = (String)request.getSession().getAttribute("Account");
    // The city comes from the operator record of the logged-in account, not from the request.
    String cityCode = OperatorMaint.getOperator(Account).getCity_code();
    // Unboxing throws NullPointerException if the session lacks "CityLevel", so it must be set
    // before any branch runs.
    int level = ((Integer)request.getSession().getAttribute("CityLevel")).intValue();
    CityCollection cc = null;
    cc = CityMaint.getCityCollection(cityCode);
    request.getSession().setAttribute("cityCollection",cc);

    // A redirect starts a new request, so the data for the JSP must travel in the session rather
    // than in request attributes.
    response.sendRedirect("jsp/popedom/SysRoleManage/SysRoleInit.jsp");
  }
  private void query(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    String Account = (String)request.getSession().getAttribute("Account");
    String functionName = "query";
    String infoMessage = "Now in query()";
    log(1,functionName,infoMessage,Account);

    String cityCode = request.getParameter("cityCode");
    SystemRoleCollection src = new SystemRoleCollection();
    int level = ((Integer) request.getSession().getAttribute("CityLevel")).intValue();
    CityCollection cc = null;
    cc = CityMaint.getCityCollection(cityCode);

    // The literal "all" selects every role without a city filter. A missing cityCode throws
    // NullPointerException here.
    if(cityCode.equals("all"))
        src = SysRoleMaint.getSystemRole();
    else
      src = SysRoleMaint.getSystemRole(cityCode);

    request.getSession().setAttribute("systemRoleCollection",src);
    request.getSession().setAttribute("cityCollection",cc);
    RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/SysRoleManage/SysRoleLeft.jsp"));
    rd.forward(request, response);
  }
  private void radioTop(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    String roleId = request.getParameter("roleId");
    String cityCode = request.getParameter("cityCode");
    // parseInt fails with NumberFormatException on a non-numeric roleId.
    SystemRole sr = SysRoleMaint.getSystemRole(Integer.parseInt(roleId),cityCode);
    request.getSession().setAttribute("systemRole",sr);

    String Account = (String)request.getSession().getAttribute("Account");
    int level = ((Integer) request.getSession().getAttribute("CityLevel")).intValue();
    CityCollection cc = null;
    cc = CityMaint.getCityCollection(cityCode);
    request.getSession().setAttribute("cityCollection",cc);

    // The disabled=yes parameter is passed to the top page with the role already placed in the
    // session.
    response.sendRedirect("jsp/popedom/SysRoleManage/SysRoleTop.jsp?disabled=yes");
  }
  private void insert(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    String Account = (String)request.getSession().getAttribute("Account");
    // This logs directly with SysLog.BY_SERVLET and the real account, whereas log() uses
    // BY_SERVER.
    sysLog.debug(className,"insert",Account,"now in insert()", SysLog.BY_SERVLET);

    String errorMessage = "增加成功!";
    String cityCode = request.getParameter("cityCode");
    String roleName = request.getParameter("roleName");
    // Free-text fields pass through SysMaint.convertToChinese before being stored, and the
    // converted values are also what gets logged.
    roleName = SysMaint.convertToChinese(roleName);
    String remark = request.getParameter("remark");
    remark = SysMaint.convertToChinese(remark);
  

    SystemRole sr = new SystemRole();
    sr.setCity_code(cityCode);
    sr.setRole_name(roleName);
    sr.setRemark(remark);

    try{
      //只能维护本人有权操作的地市(本地市及下级地市)的系统角色
      if(!SysMaint.getPopedomInterface().checkCityPower(Account, cityCode))
        throw new SysException("您无权操作该地市的系统角色!");
      // This runs only after the city-power check passes. A SysException from either step becomes
      // the page message instead of propagating.
      SysRoleMaint.createSystemRole(sr);
    }catch(SysException e){    
      errorMessage = e.getMessage();      
    }

    String functionName = "ECB";
    String infoMessage = new StringBuffer("insert sysrole : '").append(roleName).append(", ").append(cityCode).append("' , result is : ").append(errorMessage).toString();
    // The result is recorded at info level under the account, whether the insert succeeded or
    // failed.
    log(2,functionName,infoMessage,Account);


    // The role list is reloaded for the submitted city even when the insert failed, so the left
    // page always shows current data.
    SystemRoleCollection src = SysRoleMaint.getSystemRole(cityCode);
    int level = ((Integer) request.getSession().getAttribute("CityLevel")).intValue();
    CityCollection cc = null;
    cc = CityMaint.getCityCollection(cityCode);
    request.getSession().setAttribute("systemRoleCollection",src);
    request.getSession().setAttribute("cityCollection",cc);
    request.setAttribute("errorMessage",errorMessage);
    RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/SysRoleManage/SysRoleLeft.jsp"));
    rd.forward(request, response);
  }
  private void delete(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    String Account = (String)request.getSession().getAttribute("Account");

    String errorMessage = "删除成功!";
    String roleId = request.getParameter("roleId");
    String cityCode = request.getParameter("cityCode");

    try{
      //只能维护本人有权操作的地市(本地市及下级地市)的系统角色
      if(!SysMaint.getPopedomInterface().checkCityPower(Account, cityCode))
        throw new SysException("您无权操作该地市的系统角色!");
      // parseInt sits inside the try, but NumberFormatException is not a SysException, so a bad
      // roleId still propagates.
      SysRoleMaint.deleteSystemRole(Integer.parseInt(roleId),cityCode);
    }catch(SysException e){    
      errorMessage = e.getMessage();      
    }

    String functionName = "ECD";
    String infoMessage = new StringBuffer("delete sysrole : '").append(roleId).append(", ").append(cityCode).append("' , result is : ").append(errorMessage).toString();
    log(2,functionName,infoMessage,Account);

    // The same refresh as after insert: the city's roles, its city collection and the message for
    // SysRoleLeft.jsp.
    SystemRoleCollection src = SysRoleMaint.getSystemRole(cityCode);
    int level = ((Integer) request.getSession().getAttribute("CityLevel")).intValue();
    CityCollection cc = null;
    cc = CityMaint.getCityCollection(cityCode);
    request.getSession().setAttribute("systemRoleCollection",src);
    request.getSession().setAttribute("cityCollection",cc);
    request.setAttribute("errorMessage",errorMessage);
    RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/SysRoleManage/SysRoleLeft.jsp"));
    rd.forward(request, response);
  }
  private void update(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    String Account = (String)request.getSession().getAttribute("Account");

    String errorMessage = "修改成功!";
    String roleId = request.getParameter("roleId");
    String cityCode = request.getParameter("cityCode");
    String roleName = request.getParameter("roleName");
    roleName = SysMaint.convertToChinese(roleName);
    String remark = request.getParameter("remark");
    remark = SysMaint.convertToChinese(remark);

    SystemRole sr = new SystemRole();

    // The role id is parsed before the try, so a missing or non-numeric roleId aborts the request
    // before any permission check or logging.
    sr.setRole_id(Integer.parseInt(roleId));
    sr.setCity_code(cityCode);
    sr.setRole_name(roleName);
    sr.setRemark(remark);

    try{
      //只能维护本人有权操作的地市(本地市及下级地市)的系统角色
      if(!SysMaint.getPopedomInterface().checkCityPower(Account, cityCode))
        throw new SysException("您无权操作该地市的系统角色!");
      // updateSystemRole receives a role built only from request fields, with the role id and city
      // code identifying which role to change.
      SysRoleMaint.updateSystemRole(sr);
    }catch(SysException e){    
      errorMessage = e.getMessage();      
    }

    String functionName = "ECC";
    String infoMessage = new StringBuffer("update sysrole : '").append(roleId).append(", ").append(cityCode).append("' , result is : ").append(errorMessage).toString();
    log(2,functionName,infoMessage,Account);

    // The list is refreshed after every attempt, successful or not.
    SystemRoleCollection src = SysRoleMaint.getSystemRole(cityCode);
    int level = ((Integer) request.getSession().getAttribute("CityLevel")).intValue();
    CityCollection cc = null;
    cc = CityMaint.getCityCollection(cityCode);
    request.getSession().setAttribute("systemRoleCollection",src);
    request.getSession().setAttribute("cityCollection",cc);
    request.setAttribute("errorMessage",errorMessage);
    RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/SysRoleManage/SysRoleLeft.jsp"));
    rd.forward(request, response);
  }

  /**
   * The logger is obtained per instance, and className labels each log record with this servlet's
   * fully qualified name.
   */
  private final SysLog sysLog = SysLog.getInstance(new Long(40));
  private final String className = SysRoleServlet.class.getName();
}
