/*
 * Runs the add-role screens. doPost, which doGet also uses, checks the session's logon marker and
 * then picks a handler from the trimmed OptrType parameter. init and change redirect to the banner
 * page, and change adds CityCode and SysRole to the query string. query loads the admin's role
 * functions into the session and redirects to the bottom page, while insert creates a role and
 * forwards to a message page with the outcome. Each handler logs its entry at debug level.
 */
package com.neusoft.popedom.role;

import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.FunctionCollection;
import com.neusoft.popedom.RoleMaint;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RoleAddServlet extends HttpServlet 
{
	private	final static	String		CONTENT_TYPE = "text/xml;charset=gb2312";
	/**
	 * This field is static and shared by all instances, and it is set by init, which must run
	 * before any request uses it.
	 */
	private	static			ServletContext		context;
	private	final			SysLog				sysLog = SysLog.getInstance(new Long(40));

	public RoleAddServlet() {
	  className = RoleAddServlet.class.getName();
	}
	public void init(ServletConfig config) throws ServletException
	{
		context = config.getServletContext();
	}
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException {
    doPost(request, response);
  }

  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
  {
  	response.setContentType(CONTENT_TYPE);
    if(SysMaint.getJ2eeVersion() >=130)
    	request.setCharacterEncoding("gb2312");
    // Without the logon marker the request is forwarded to a static page and no handler runs.
    if (request.getSession(true).getAttribute( "logon.isDone" ) == null) {
    	RequestDispatcher rd = context.getRequestDispatcher("/jsp/auth/session_invalid.html");
		  rd.forward(request,response);
		  return;
    }
    String	OptrType = request.getParameter("OptrType");
    if(OptrType == null)
      OptrType = "";
    else
      OptrType = OptrType.trim();
    // The tests run in order, so a missing or blank OptrType counts as init. Both sides are
    // interned so that == compares content; for example " insert " matches after the trim. A value
    // that matches none of the four names gets no redirect and an empty body.
    if(OptrType.intern() == "init".intern() || OptrType.equals("")) 
      this.initFun(request, response);
    else if(OptrType.intern() == "insert".intern() || OptrType.equals(""))
      this.insertFun(request, response);
    else if(OptrType.intern() == "change".intern() || OptrType.equals(""))
      this.changeFun(request, response);
    else if(OptrType.intern() == "query".intern() || OptrType.equals(""))
      this.queryFun(request, response);
  }
	
	// log, 日志记录
	private final	String		className;

	/**
	 * Level 1 logs at debug under the fixed user "devuser", level 2 at info and level 3 at error
	 * under opNo; any other level writes nothing.
	 */
	private void log(int level, String meth, String message, String opNo) {
	    if(level == 1)
	      sysLog.debug(className, meth, "devuser", message, SysLog.BY_SERVER);
	    else
	    if(level == 2)
	      sysLog.info(className, meth, opNo, message, SysLog.BY_SERVER);
	    else
	    if(level == 3)
	      sysLog.error(className, meth, opNo, message, SysLog.BY_SERVER);
	}
	
	/**
	 * The relative redirect is resolved by the browser against the servlet's URL, and a failure is
	 * only printed.
	 */
	public void initFun(HttpServletRequest request, HttpServletResponse response) { // 初始化信息
	  String	methodName = "initFun";
	  String	logMessage = "Now in initFun()";
	  this.log(1, methodName, logMessage, (String)request.getSession().getAttribute("Account"));
	  try {
	    response.sendRedirect("jsp/popedom/RoleAdd/RoleAddBanner.jsp");
	  }
	  catch (Exception e) {
	    System.out.println(e.getMessage());
	  }
	}
	
	public void changeFun(HttpServletRequest request, HttpServletResponse response) {  // 改变数据
	  String	methodName = "changeFun";
	  String	logMessage = "Now in changeFun()";
	  this.log(1, methodName, logMessage, (String)request.getSession().getAttribute("Account"));
	  String    sCityCode = request.getParameter("CityCode");
	  if(sCityCode == null)
	    sCityCode = "";
	  else
	    sCityCode = sCityCode.trim();
	  String    sSysRole  = request.getParameter("SysRole");
	  if(sSysRole == null)
	    sSysRole  = "";
	  else
	    sSysRole  = sSysRole.trim();
	  try {
	  	// For example, CityCode " 01 " and SysRole "2" give
	  	// "jsp/popedom/RoleAdd/RoleAddBanner.jsp?CityCode=01&SysRole=2", so the banner can show
	  	// the chosen values again.
	  	StringBuffer	urlTemp = new StringBuffer();
	  	urlTemp.append("jsp/popedom/RoleAdd/RoleAddBanner.jsp");
	  	urlTemp.append("?").append("CityCode=").append(sCityCode);
	  	urlTemp.append("&").append("SysRole=").append(sSysRole);
	  	
	    response.sendRedirect(urlTemp.toString());
	  }
	  catch (Exception e) {
	    System.out.println(e.getMessage());
	  }
	}
	
	public void queryFun(HttpServletRequest request, HttpServletResponse response) { // 查询数据
	  String	methodName = "queryFun";
	  String	logMessage = "Now in queryFun()";
	  this.log(1, methodName, logMessage, (String)request.getSession().getAttribute("Account"));
	  String    sCityCode = request.getParameter("CityCode");
	  if(sCityCode == null)
	    sCityCode = "";
	  else
	    sCityCode = sCityCode.trim();
	  String    sSysRole  = request.getParameter("SysRole");
	  if(sSysRole == null)
	    sSysRole  = "";
	  else
	    sSysRole  = sSysRole.trim();
	  String    sCityCodeSession  = (String)request.getSession().getAttribute("CityCode");
	  String    sOrganCodeSession = (String)request.getSession().getAttribute("OrganCode");
	  // AdminRoleID must be stored in the session as an Integer, because the cast and unboxing
	  // fail when it is missing.
	  int	    iAdminRoleID      =((Integer)request.getSession().getAttribute("AdminRoleID")).intValue();
	  // SysRole must parse as an int. A blank value, which is also what a missing parameter
	  // becomes, makes parseInt throw, and nothing here catches it.
	  FunctionCollection FunColl = RoleMaint.getAdminAllRoleFunction(sCityCode, Integer.parseInt(sSysRole), sOrganCodeSession, iAdminRoleID);
	  // The collection is kept in the session because the bottom page is reached by redirect,
	  // which is a new request.
	  request.getSession(true).setAttribute("queryData", FunColl);
      try {
      	response.sendRedirect("jsp/popedom/RoleAdd/RoleAddBottom.jsp");
      }
      catch (Exception e) {
        System.out.println(e.getMessage());
      }
	}
	
	public void insertFun(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException {  // 添加数据

	  String	methodName = "insertFun";
	  String	logMessage = "Now in insertFun()";
	  this.log(1, methodName, logMessage, (String)request.getSession().getAttribute("Account"));
	  String    sCityCode = request.getParameter("CityCode");
	  if(sCityCode == null)
	    sCityCode = "";
	  else
	    sCityCode = sCityCode.trim();
	  String    sSysRole  = request.getParameter("SysRole");
	  if(sSysRole == null)
	    sSysRole  = "";
	  else
	    sSysRole  = sSysRole.trim();
	  String    sLogRecord= request.getParameter("LogRecord");
	  if(sLogRecord == null)
	    sLogRecord= "";
	  else
	    sLogRecord= sLogRecord.trim();
	  String    sRoleName = request.getParameter("RoleName");
	  if(sRoleName == null)
	    sRoleName = "";
	  else
	    sRoleName = sRoleName.trim();
	  String    sRemarkName= request.getParameter("RemarkName");
	  if(sRemarkName == null)
	    sRemarkName = "";
	  else
	    sRemarkName = sRemarkName.trim();
	  // 添加角色的主办为登录用户
	  String    sCityCodeSession  = (String)request.getSession().getAttribute("OrganCode");
	  int	    iAdminRoleID      = ((Integer)request.getSession().getAttribute("AdminRoleID")).intValue();
	  // Starts as the success text and is replaced by the exception message if creating the role
	  // fails.
	  String    sErrMessage = "\u589e\u52a0\u89d2\u8272\u6210\u529f!";
	  int    	iRoleId = -1;
      try {
		// The session's OrganCode, held in sCityCodeSession, is passed as the role's owner. Any
		// exception, including NumberFormatException from a blank SysRole, becomes the message
		// shown to the user.
		iRoleId = RoleMaint.createNewRole(sCityCode, Integer.parseInt(sSysRole), sCityCodeSession, iAdminRoleID, sRoleName, sRemarkName, sLogRecord);
      }
      catch (Exception e) {
        sErrMessage = e.getMessage(); 
      }
      // The info entry is tagged "BBB", names the role, and is written whether creation succeeded
      // or not.
      methodName  = "BBB";
      logMessage = new StringBuffer("\u589e\u52a0\u89d2\u8272:").append(sRoleName).toString();
      this.log(2, methodName, logMessage, (String)request.getSession().getAttribute("Account"));
      // A request attribute is enough here because a forward keeps the same request.
      request.setAttribute("errorMessage", sErrMessage);
      // encodeURL may add the session ID to the path when cookies are not in use.
      RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL ("/jsp/popedom/Message/MessageAdd.jsp"));
      rd.forward(request, response);
	}
	
    public void destroy() {
    }
}
