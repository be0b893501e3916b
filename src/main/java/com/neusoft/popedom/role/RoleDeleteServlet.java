/*
 * Runs the delete-role screens with the same OptrType dispatch as the add-role servlet. init and
 * change redirect to the banner page, and change carries CityCode. query loads one role's
 * functions into the session and forwards to the bottom page. delete removes the role's functions
 * and forwards to that same bottom page with an outcome message.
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

public class RoleDeleteServlet extends HttpServlet {
	private	final static	String		CONTENT_TYPE = "text/xml;charset=gb2312";
	private	static			ServletContext		context;
	private	final			SysLog				sysLog = SysLog.getInstance(new Long(40));

	public RoleDeleteServlet() {
	  className = RoleDeleteServlet.class.getName();
	}
	public void init(ServletConfig config) throws ServletException
	{
		context = config.getServletContext();
	}
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException {
    doPost(request, response);
  }

  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
  	
  	response.setContentType(CONTENT_TYPE);
    if(SysMaint.getJ2eeVersion() >=130)
    	request.setCharacterEncoding("gb2312");
    if (request.getSession(true).getAttribute( "logon.isDone" ) == null) {
      // A request without the logon marker gets HTTP 410 Gone instead of a page, and no handler
      // runs.
      response.sendError(HttpServletResponse.SC_GONE);
      return;
    }
    String	OptrType = request.getParameter("OptrType");
    if(OptrType == null)
      OptrType = "";
    else
      OptrType = OptrType.trim();
    // A missing or blank OptrType counts as init. A value that matches none of the four names gets
    // no response body.
    if(OptrType.intern() == "init".intern() || OptrType.equals("")) 
      this.initFun(request, response);
    else if(OptrType.intern() == "change".intern() || OptrType.equals(""))
      this.changeFun(request, response);
    else if(OptrType.intern() == "query".intern() || OptrType.equals(""))
      this.queryFun(request, response);
    else if(OptrType.intern() == "delete".intern() || OptrType.equals(""))
      this.deleteFun(request, response);
  }
	
	// log, 日志记录
	private final	String		className;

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
	
	public void initFun(HttpServletRequest request, HttpServletResponse response) { // 初始化信息
	  String	methodName = "initFun";
	  String	logMessage = "Now in initFun()";
	  this.log(1, methodName, logMessage, (String)request.getSession().getAttribute("Account"));
	  try {
	    response.sendRedirect("jsp/popedom/RoleDelete/RoleDeleteBanner.jsp");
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
	  try {
	    // For example, CityCode " 02 " becomes
	    // "jsp/popedom/RoleDelete/RoleDeleteBanner.jsp?CityCode=02".
	    response.sendRedirect(new StringBuffer ("jsp/popedom/RoleDelete/RoleDeleteBanner.jsp?CityCode=").append(sCityCode).toString());
	  }
	  catch (Exception e) {
	    System.out.println(e.getMessage());
	  }
	}
	
	public void queryFun(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException	// 请求数据
	{
	  String	methodName = "queryFun";
	  String	logMessage = "Now in queryFun()";
	  this.log(1, methodName, logMessage, (String)request.getSession().getAttribute("Account"));
	  String    sCityCode = request.getParameter("CityCode");
	  if(sCityCode == null)
	    sCityCode = "";
	  else
	    sCityCode = sCityCode.trim();
	  String    sRoleID   = request.getParameter("RoleID");
	  if(sRoleID == null)
	    sRoleID   = "";
	  else
	    sRoleID   = sRoleID.trim();
      // RoleID must parse as an int. A blank or missing value makes parseInt throw, and nothing
      // here catches it.
      FunctionCollection FunColl = RoleMaint.getSysAllRoleFunction(sCityCode, Integer.parseInt(sRoleID));
      // The collection is stored in the session, so it stays there for later requests as well as
      // for the page forwarded to below.
      request.getSession(true).setAttribute("queryData", FunColl);
      // The forward keeps the same request, and encodeURL may add the session ID to the path.
      RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL ("/jsp/popedom/RoleDelete/RoleDeleteBottom.jsp"));
      rd.forward(request, response);
	}
	
	public void deleteFun(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException // 删除权限
	{
	  // Starts as the success text and is replaced by the exception message if the deletion fails.
	  String	           sErrMessage = "\u5220\u9664\u89d2\u8272\u6210\u529f!";
	  String    sCityCode = request.getParameter("CityCode");
	  if(sCityCode == null)
	    sCityCode = "";
	  else
	    sCityCode = sCityCode.trim();
	  String    sRoleID   = request.getParameter("RoleID");
	  if(sRoleID == null)
	    sRoleID   = "";
	  else
	    sRoleID   = sRoleID.trim();
      try {
        // Parsing happens inside the try, so a blank RoleID ends up as the displayed message and
        // does not fail the request.
        RoleMaint.deleteRoleFunction(sCityCode, Integer.parseInt(sRoleID));
      }
      catch (Exception e) {
        sErrMessage = e.getMessage();
      }
      // The info entry uses the fixed tag "BDB" and the success text whatever the outcome, so the
      // real result reaches the user only through errorMessage.
      String methodName  = "BDB";
	  String logMessage = "\u5220\u9664\u89d2\u8272\u6210\u529f!";
	  this.log(2, methodName, logMessage, (String)request.getSession().getAttribute("Account"));
      request.setAttribute("errorMessage", sErrMessage);
      // Goes back to the same bottom page the query view uses, with errorMessage as a request
      // attribute.
      RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL ("/jsp/popedom/RoleDelete/RoleDeleteBottom.jsp"));
      rd.forward(request, response);
	}
    public void destroy() {
    }
}
