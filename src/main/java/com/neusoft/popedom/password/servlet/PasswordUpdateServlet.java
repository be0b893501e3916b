/*
 * Lets the logged-in operator change their own password. service first checks the session for a
 * logon marker and forwards to an invalid-session page when it is missing. Otherwise it loads the
 * operator for the session account, decodes the stored password and compares it with the submitted
 * old one. On a match the new password is encoded and saved through OperatorMaint. In both cases
 * the outcome text is logged at info level, put in the session as errorMessage, and the browser is
 * redirected back to the password page.
 */
package com.neusoft.popedom.password.servlet;

import com.neusoft.common.PassWord;
import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.Operator;
import com.neusoft.popedom.OperatorMaint;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PasswordUpdateServlet extends HttpServlet 
{
	private	final static	String		CONTENT_TYPE = "text/html; charset=gb2312";
	/**
	 * This field is static, so every instance shares the context from the latest init call, and
	 * service relies on init having run first.
	 */
	private	static			ServletContext		context;
	private	final			SysLog				sysLog = SysLog.getInstance(new Long(40));

	public PasswordUpdateServlet() {
	  className = PasswordUpdateServlet.class.getName();
	}
	public void init(ServletConfig config) throws ServletException
	{
		context = config.getServletContext();
	}
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
     response.setContentType( CONTENT_TYPE );
     // The encoding is set only when the reported J2EE version is at least 130, and it must come
     // before the getParameter calls below for them to decode with it.
     if(SysMaint.getJ2eeVersion() >=130)
       request.setCharacterEncoding("gb2312");
		 // session validity check
		 if (request.getSession(true).getAttribute( "logon.isDone" ) == null) {
		 	RequestDispatcher rd = context.getRequestDispatcher("/jsp/auth/session_invalid.html");
		 	rd.forward(request,response);
		 	return;
		 }
			// Starts as the success text and is replaced by an exception message when the update
			// fails, or by the wrong-old-password text when the check fails.
			String 	strErrorMessage = "\u53e3\u4ee4\u5df2\u4fee\u6539\uff01";
			String	oldPassword = request.getParameter("oldPassword");
			String	newPassword = request.getParameter("newPassword");
			String	account = (String) request.getSession().getAttribute("Account");
			String	Password = "";
			SysMaint.getSysParams( "oper_invalid_date" );
			Operator	oper = OperatorMaint.getOperator(account);
			Password = PassWord.decode(oper.getPassword());
			// equals is called on the submitted value, so the oldPassword parameter must be
			// present, and it is compared as plain text with the decoded stored password.
			if (oldPassword.equals(Password))
			{
				newPassword = PassWord.encode(newPassword);
				try
				{
					OperatorMaint.updatePassword(account,newPassword);
				}
				catch(SysException e)
				{
					strErrorMessage = e.getMessage();
				}
				log(2,"AAA","update hisself password , result is : "+strErrorMessage,account);
			}
			else
			{
				strErrorMessage = "\u65e7\u53e3\u4ee4\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165";
				log(2,"AAA","update hisself password , result is : "+strErrorMessage,account);
			}
			// The message goes in the session rather than the request because the redirect below
			// starts a new request, and the JSP must find it there.
			request.getSession().setAttribute("errorMessage",strErrorMessage);
			response.sendRedirect("jsp/popedom/PasswordUpdate/PasswordUpdate.jsp");
 	}

	// log, 日志记录
	private final	String		className;
	
	/**
	 * Level 1 logs at debug under the fixed user "devuser", level 2 at info and level 3 at error
	 * under opNo; any other level writes nothing.
	 */
	private void log(int level, String meth, String message, String opNo)
	{
    if(level == 1)
      sysLog.debug(className, meth, "devuser", message, SysLog.BY_SERVER);
    else
    if(level == 2)
      sysLog.info(className, meth, opNo, message, SysLog.BY_SERVER);
    else
    if(level == 3)
      sysLog.error(className, meth, opNo, message, SysLog.BY_SERVER);
  }
}
