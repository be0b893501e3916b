/*
 * Handles the screen that edits which menus a system role can reach. With oprType "radioRight" it
 * stores the chosen city code and role id in the session, then loads that role's menus and the
 * full main menu for SysRoleRight.jsp. With "update" it reads the same two session values back,
 * saves the submitted system ids for that role, logs the outcome and reloads both menu collections
 * for the same page. So "radioRight" must run earlier in the same session. Sessions without
 * "logon.isDone" get HTTP 410.
 */
package com.neusoft.popedom.sysrole.servlet;

import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.MainMenuCollection;
import com.neusoft.popedom.MainMenuMaint;
import com.neusoft.popedom.SysRoleMaint;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*******************************************************************************
 *<p>Description:模块power的Servlet</p>
 ******************************************************************************/


public class SysRolePowerServlet extends HttpServlet {
  private static final String CONTENT_TYPE = "text/html; charset=gb2312";
  private static ServletContext context;

  public SysRolePowerServlet() {
  }
  public void init(ServletConfig config) throws ServletException {
    context =  config.getServletContext();
  }
  protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    response.setContentType(CONTENT_TYPE);
    // The encoding must be set before any parameter is read, because the container decodes
    // parameters only once.
    if(SysMaint.getJ2eeVersion()>=130)
      request.setCharacterEncoding("gb2312");
    // getSession(true) creates a session if none exists, so a new visitor reaches this check and
    // gets 410 Gone rather than a null session.
    if(request.getSession(true).getAttribute("logon.isDone") == null) {
        response.sendError(HttpServletResponse.SC_GONE);
        return;
    }

    String oprType = request.getParameter("oprType");
    if(oprType.equals("radioRight"))
        initial(request,response);
    else if(oprType.equals("update"))
        update(request,response);
  }
  /**
    * 控制在合适的级别打印日志
    */
  private void log(int level,String function,String info,String account){
      // Level 1 logs at debug under the fixed user "dev_user" and ignores account. Level 2 logs at
      // info and level 3 at error, both with the account. Any other level logs nothing.
      if(level==1)
         sysLog.debug(className,function,"dev_user"  ,info, SysLog.BY_SERVER);
      else if(level==2)
         sysLog.info(className,function,account,info,SysLog.BY_SERVER);
      else if(level==3)
         sysLog.error(className,function,account,info,SysLog.BY_SERVER);
  }
  private void initial(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    String cityCode = request.getParameter("cityCode");
    String roleId = request.getParameter("roleId");

    // update() later reads these two session keys instead of request parameters, so they tie the
    // save to the role last shown.
    request.getSession().setAttribute("cityCodeForSysRoleUpdate",cityCode);
    request.getSession().setAttribute("roleIdForSysRoleUpdate",roleId);

    // Integer.parseInt throws NumberFormatException, which is not caught here, if roleId is
    // missing or not numeric.
    MainMenuCollection mmcById = SysRoleMaint.getMainMenuBySysRole(Integer.parseInt(roleId),cityCode);
    MainMenuCollection mmc = MainMenuMaint.getMainMenu();
    request.getSession().setAttribute("mainMenuCollectionById",mmcById);
    request.getSession().setAttribute("mainMenuCollection",mmc);

    RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/SysRoleManage/SysRoleRight.jsp"));
    rd.forward(request, response);
  }
  private void update(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    String Account = (String)request.getSession().getAttribute("Account");
    String functionName = "update";
    String infoMessage = "Now in update()";
    log(1,functionName,infoMessage,Account);

    // This success text stays unless modifySystemRole throws SysException, whose message replaces
    // it. Other exceptions propagate.
    String errorMessage = "修改成功!";
    String allSystemId = request.getParameter("allSystemId");
    String cityCode = (String)request.getSession().getAttribute("cityCodeForSysRoleUpdate");
    String roleId = (String)request.getSession().getAttribute("roleIdForSysRoleUpdate");

    try{
      SysRoleMaint.modifySystemRole(cityCode, Integer.parseInt(roleId),allSystemId);
    }catch(SysException e){    
      errorMessage = e.getMessage();      
    }

    functionName = "ECE";
    // For roleId "5", allSystemId "1,2" and cityCode "A", the record reads "update sysrolepower :
    // '5, 1,2,A' , result is : " followed by the message.
    infoMessage = new StringBuffer("update sysrolepower : '").append(roleId).append(", ").append(allSystemId).append(",").append(cityCode).append("' , result is : ").append(errorMessage).toString();
    log(2,functionName,infoMessage,Account);

    // Both collections are reloaded even after a failed save, so the page shows what is actually
    // stored.
    MainMenuCollection mmcById = SysRoleMaint.getMainMenuBySysRole(Integer.parseInt(roleId),cityCode);
    MainMenuCollection mmc = MainMenuMaint.getMainMenu();
    request.getSession().setAttribute("mainMenuCollectionById",mmcById);
    request.getSession().setAttribute("mainMenuCollection",mmc);

    request.setAttribute("errorMessage",errorMessage);
    RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/SysRoleManage/SysRoleRight.jsp"));
    rd.forward(request, response);
  }
  
  

  /**
   * Each servlet instance gets its own logger reference from SysLog.getInstance.
   */
  private final SysLog sysLog = SysLog.getInstance(new Long(40));
  private final String className = SysRolePowerServlet.class.getName();
}
