/*
 * Serves the work-log screens: a bare request loads the main menu and city list for the logged-in
 * operator's city, and "query" fetches work records matching the request's filters. service()
 * checks the login flag and dispatches on oprType. Both handlers put their results in the session
 * and redirect, so the banner and bottom JSPs read them on a new request.
 */
package com.neusoft.popedom.log;

import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.CityCollection;
import com.neusoft.popedom.CityMaint;
import com.neusoft.popedom.MainMenuCollection;
import com.neusoft.popedom.MainMenuMaint;
import com.neusoft.popedom.OperatorMaint;
import com.neusoft.popedom.WorkRecordCollection;
import com.neusoft.popedom.WorkRecordMaint;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LogManageServlet extends HttpServlet {
    private final static String CONTENT_TYPE = "text/html; charset=gb2312";
    /**
     * Set in init() and shared by all instances; service() uses it only for the invalid-session
     * forward.
     */
    private static ServletContext context;
    public LogManageServlet() {
        className = LogManageServlet.class.getName();
    }

    private final SysLog sysLog = SysLog.getInstance(new Long(40));
    private final String className;

    public void init(ServletConfig config) throws ServletException {
        context = config.getServletContext();
    }

    protected void service(HttpServletRequest request,
                           HttpServletResponse response) throws ServletException,
            IOException {
        response.setContentType(CONTENT_TYPE);
        // Must come before any getParameter call so that cityCode and the other filters decode as
        // gb2312.
        if(SysMaint.getJ2eeVersion()>=130){
            request.setCharacterEncoding("gb2312");
        }
        if ( (request.getSession(true).getAttribute("logon.isDone")) == null) {
            context.getRequestDispatcher("/jsp/auth/session_invalid.html").
                    forward(request, response);
            return;
        }

        //处理用户所执行的操作
        String oprType = request.getParameter("oprType");
        if (oprType == null)
            oprType = "";
        else
            oprType = oprType.trim();

        // Interned text compares by reference; an oprType other than "" or "query" produces no
        // response content.
        if (oprType.intern() == "")
            initial(request, response);
        else if (oprType.intern() == "query".intern())
            query(request, response);
    }

    /**
     * Level 1 logs debug as "devuser"; 2 and 3 log info and error under Account; other levels are
     * ignored.
     */
    private void log(int level, String function, String info,String Account) {
        if (level == 1) {
            sysLog.debug(className, function, "devuser", info, SysLog.BY_SERVER);
        } else
        if (level == 2) {
            sysLog.info(className, function, Account, info, SysLog.BY_SERVER);
        } else
        if (level == 3) {
            sysLog.error(className, function, Account, info, SysLog.BY_SERVER);
        }
        return;
    }

    private void initial(HttpServletRequest request,
                         HttpServletResponse response) throws ServletException,
            IOException {
        MainMenuCollection mc = MainMenuMaint.getMainMenu();
        String Account = (String) request.getSession().getAttribute("Account");
        String cityCode = OperatorMaint.getOperator(Account).getCity_code();
        CityCollection cc = null;

        cc = CityMaint.getCityCollection(cityCode);

        cc.getCity(0).getCity_code().trim();
        // These go in the session because sendRedirect starts a new client request, and request
        // attributes would not reach it.
        request.getSession().setAttribute("mainMenuCollection", mc);
        request.getSession().setAttribute("CityCollection", cc);
        
        // The relative path resolves against the current request URL.
        response.sendRedirect("jsp/popedom/LogManage/LogManageBanner.jsp");
    }
    
    private void query(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
    	String citycode = request.getParameter("cityCode");
    	// parseInt throws NumberFormatException if systemId or month is missing or not numeric,
    	// before any lookup runs.
    	int systemId = Integer.parseInt(request.getParameter("systemId"));
    	String functionString = request.getParameter("functionString");  
    	int month  = Integer.parseInt(request.getParameter("month"));
    	String beginTime = request.getParameter("beginTime");
    	String endTime = request.getParameter("endTime");
		WorkRecordCollection wrc = null; 
		try {
			wrc = WorkRecordMaint.getWorkRecordColl(citycode,month,systemId,functionString,beginTime,endTime);
		} catch (SysException e) {
			log(3, "query", e.getMessage(), (String) request.getSession().getAttribute("Account"));
		}

		request.getSession().setAttribute("WorkRecordCollection",wrc);
        response.sendRedirect("jsp/popedom/LogManage/LogManageBottom.jsp");
    }
}
