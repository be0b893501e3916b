/*
 * Serves the personal board query by applying the same gb2312 decoding and logon check in doPost,
 * then acting only when OprType is query. The query reads Valid_time and Invalid_time as a time
 * window and fetches the entries for the session's Account within that window. It then forwards to
 * the query bottom JSP through the ServletContext that init stores.
 */
package com.neusoft.popedom.boardlist;

import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.BoardListMaint;
import com.neusoft.popedom.PrivateBoardListCollection;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class BoardQueryServlet extends HttpServlet {
    private static final String CONTENT_TYPE = "text/xml; charset=gb2312";
	private static ServletContext context;
	
	static SysLog sysLog = SysLog.getInstance(new Long(40));
	static String className = BoardListServlet.class.getName();

	/**
	 * The context goes into a static field, which query reads when it forwards.
	 */
	public void init(ServletConfig config) throws ServletException {
		context = config.getServletContext();
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
			doPost(request, response);
	}
	private void query(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
		System.out.println("this id query");
		String beginTime = request.getParameter("Valid_time");
		String endTime = request.getParameter("Invalid_time");
		
		// The account comes from the session rather than the request, so the lookup is keyed to
		// the logged-in user and only the window bounds come from the client.
		PrivateBoardListCollection boardQueryCollection = BoardListMaint.getPrivateBoardListColl((String)request.getSession().getAttribute("Account"),
			beginTime, endTime);
		
		// A null result and an empty one both leave the attribute unset.
		if (boardQueryCollection != null && boardQueryCollection.getRowCount() >0) {
			request.setAttribute("BoardQueryCollection", boardQueryCollection);
		}
		
		RequestDispatcher rd =
			context.getRequestDispatcher(response.encodeURL(
			"/jsp/popedom/BoardQuery/BoardQueryBottom.jsp"));
		
		rd.forward(request, response);
		
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
		
		response.setContentType(CONTENT_TYPE);
		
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
		if (oprType == null){
			// The default init matches no branch below, so a request without OprType ends with no
			// forward and an empty response; only an explicit query produces a page.
			oprType = "init".trim();
		}
		else{
			oprType = oprType.trim();
		} 		
		
		if (oprType.intern() == "query".intern()) {
			query(request, response);
		}		
	}

	
}
