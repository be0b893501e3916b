/*
 * Serves the board list page by routing every request through doPost, which forces gb2312
 * decoding, turns away sessions without a completed logon, and dispatches on OprType. The default
 * init operation only loads the online and not-yet-effective board entries. Submit first stores a
 * new entry built from request parameters and the session account, then reloads the same two
 * lists. Both paths put the lists into request attributes and forward to one bottom JSP through
 * the ServletContext that init stores, so init must run before any request.
 */
package com.neusoft.popedom.boardlist;

import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.BoardList;
import com.neusoft.popedom.BoardListCollection;
import com.neusoft.popedom.BoardListMaint;

import java.io.IOException;
import java.util.Date;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class BoardListServlet extends HttpServlet {
    private static final String CONTENT_TYPE = "text/xml; charset=gb2312";
	/**
	 * Static, so it is shared by every instance; it is set only in init and read by both
	 * forwarding methods.
	 */
	private static ServletContext context;
	
	static SysLog sysLog = SysLog.getInstance(new Long(40));
	static String className = BoardListServlet.class.getName();

	public void init(ServletConfig config) throws ServletException {
		context = config.getServletContext();
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
			doPost(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
		
		response.setContentType(CONTENT_TYPE);
		
    // The encoding is set only when the reported J2EE version is at least 130, and it has to
    // happen before the first getParameter call below, or parameters are decoded with the
    // container default.
    if (SysMaint.getJ2eeVersion() >= 130) {
        request.setCharacterEncoding("gb2312");
    }

		HttpSession session = request.getSession(true);		
		//检查Session的有效性，无效则显示session_invalid.html，提醒用户重新登陆
        if ( session.getAttribute("logon.isDone")==null){

            context.getRequestDispatcher("/jsp/auth/session_invalid.html").forward(request, response);

            return;
        }
		
		String oprType = request.getParameter("OprType");
		// A missing OprType falls back to the listing view.
		if (oprType == null){
			oprType = "init".trim();
		}
		else{
			oprType = oprType.trim();
		} 		
		
		// Interning both sides makes the == test compare contents; an OprType other than init or
		// submit reaches neither branch, so nothing is forwarded and the response body stays
		// empty.
		if (oprType.intern() == "init".intern()) {
			query(request, response);
		}
		else if (oprType.intern() == "submit".intern()) {
			boardListBanner(request, response);
		}		
	}
	
	private void query(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {	
        	
		// 未过期的栏目信息
		BoardListCollection boardListCollection = 
			BoardListMaint.getOnlineBoardListColl(); 

			
		// The attribute is set only for a non-empty collection, so the JSP sees the same missing
		// attribute for a null result and an empty one.
		if (boardListCollection != null && boardListCollection.getRowCount() >0) {
			request.setAttribute("BoardListCollection", boardListCollection);
		}
		// 未生效的栏目信息
		BoardListCollection waitBoardListColl = 
			 BoardListMaint.getWaitBoardListColl();
			 
		if (waitBoardListColl != null && waitBoardListColl.getRowCount() >0) {
			request.setAttribute("WaitBoardListColl", waitBoardListColl);
		}
		
		
		RequestDispatcher rd =
			context.getRequestDispatcher(response.encodeURL(
			"/jsp/popedom/BoardList/BoardListBottom.jsp"));
		
		rd.forward(request, response);
	}
	
	/**
	 * Inserts one board entry and then redisplays both lists with a status message; a failed
	 * insert does not stop the redisplay.
	 */
	private void boardListBanner(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {	
		System.out.println("this is submit");
			String message = "";
			
			String infoValidTime="";
			String flag = request.getParameter("Public_flag");
			// Public_flag "1" makes the entry valid from the current server time. Otherwise the
			// client's Valid_time is used as given.
			if (flag.intern() == "1".intern()) {
				Date sysdata = SysMaint.today();
				infoValidTime = SysMaint.stringDateTime(sysdata, "yyyy-MM-dd HH:mm:ss");
				
			}
			else 
				infoValidTime = request.getParameter("Valid_time");
			 
	
			String account = (String)request.getSession().getAttribute("Account");
			System.out.println("account" + account);
			String info = request.getParameter("Info");
			System.out.println("info" + info);
			// Every new entry gets the all-info level, the fixed target code and the CREATED
			// state; only the account, text and time window come from the request and session.
			int infoLevel = BoardList.ALL_INFO;
			System.out.println("infoLevel" + infoLevel);
			String target = "00001000";
			System.out.println("target" + target);
			String validTime = infoValidTime;
			System.out.println("validTime" + validTime);
			String invalidTime = request.getParameter("Invalid_time");
			System.out.println("invalidTime" + invalidTime);
			int publicFlag = BoardList.CREATED;
			System.out.println("publicFlag" + publicFlag);
			try {
				BoardListMaint.newBoardListInfo(account,info, infoLevel, target, validTime, invalidTime,publicFlag);
		
			}
			catch (Exception e) {
				message = e.getMessage();
				System.out.println(message);
			}
			
			// 未过期的栏目信息
			BoardListCollection boardListCollection = 
				BoardListMaint.getOnlineBoardListColl(); 
			if (boardListCollection != null && boardListCollection.getRowCount() >0) {
				request.setAttribute("BoardListCollection", boardListCollection);
			}
		
			// 未生效的栏目信息
			BoardListCollection waitBoardListColl = 
				 BoardListMaint.getWaitBoardListColl();
			 
			if (waitBoardListColl != null && waitBoardListColl.getRowCount() >0) {
				request.setAttribute("WaitBoardListColl", waitBoardListColl);
			}
			
			System.out.println("message" + message);
			// With no exception, message still holds its initial empty literal and is replaced
			// with the success text; a null exception message is replaced as well.
			if(message == null || message =="")
			  message = "提交成功!";
			
			System.out.println("messageqq" + message);
			request.setAttribute("Message", message);
	
				RequestDispatcher rd =
			context.getRequestDispatcher(response.encodeURL(
			"/jsp/popedom/BoardList/BoardListBottom.jsp"));
		
		rd.forward(request, response);
		
	}

}
