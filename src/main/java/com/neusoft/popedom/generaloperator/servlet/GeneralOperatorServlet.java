/*
 * Serves the general-operator screens for each city: a bare request shows the initial page for the
 * user's default city, "changeCity" and "query" load one city's current general operator or its
 * operators, and "update" saves a new general operator. service() checks the login flag, then
 * dispatches on oprType. Every handler forwards to a JSP through the static context that init()
 * stores. query and changeCity save the chosen city in the session as "cityCodeAccount", and
 * update reads it back, so one of them must run before update.
 */
package com.neusoft.popedom.generaloperator.servlet;

import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.CityCollection;
import com.neusoft.popedom.CityMaint;
import com.neusoft.popedom.ExtCity;
import com.neusoft.popedom.ExtCityMaint;
import com.neusoft.popedom.OperatorCollection;
import com.neusoft.popedom.OperatorMaint;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GeneralOperatorServlet extends HttpServlet {
	private static final String CONTENT_TYPE = "text/html; charset=gb2312";
	/**
	 * Static, so it is shared by every instance; it is set in init(), which must run before
	 * service() forwards anything.
	 */
	private static ServletContext context;

	
	public GeneralOperatorServlet() {
		className = GeneralOperatorServlet.class.getName();
	}

	private final SysLog sysLog = SysLog.getInstance(new Long(40));
	private final String className;

	public void init(ServletConfig config) throws ServletException {
		context = config.getServletContext();
	}

	protected void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		response.setContentType(CONTENT_TYPE);
		// The encoding is set only when getJ2eeVersion() reports 130 or higher, and it must be set
		// before the first getParameter call so that parameters decode as gb2312.
		if (SysMaint.getJ2eeVersion() >= 130) {
			request.setCharacterEncoding("gb2312");
		}
		// getSession(true) creates a session if there is none; a session without "logon.isDone"
		// goes to the invalid-session page, and no operation runs.
		if (request.getSession(true).getAttribute("logon.isDone") == null) {
			context
					.getRequestDispatcher("/jsp/auth/session_invalid.html")
					.forward(request, response);
			return;
		}
		
		//处理用户所执行的操作
		String oprType = request.getParameter("oprType");
		// A missing oprType becomes "", so it selects initial() just as an empty one does.
		if (oprType == null)
			oprType = "";
		else
			oprType = oprType.trim();

		// intern() returns the pooled instance, and literals are pooled, so == matches equal text
		// here; any other oprType forwards nowhere.
		if (oprType.intern() == "")
			initial(request, response);
		else if (oprType.intern() == "query".intern())
			query(request, response);
		else if (oprType.intern() == "update".intern())
			update(request, response);
		else if (oprType.intern() == "changeCity".intern())
			changeCity(request, response);
	}

	/**
	 * Level 1 logs debug under the fixed user "devuser" and ignores account; 2 logs info and 3
	 * logs error under account; any other level logs nothing.
	 */
	private void log(int level, String function, String info, String account) {
		if (level == 1) {
			sysLog.debug(className, function, "devuser", info, SysLog.BY_SERVER);
		} else if (level == 2) {
			sysLog.info(className, function, account, info, SysLog.BY_SERVER);

		} else if (level == 3) {
			sysLog.error(className, function, account, info, SysLog.BY_SERVER);
		}
		return;
	}

	private void initial(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		//取用户的当前部门ID
		String Account = (String) request.getSession().getAttribute("Account");
		// The logged-in operator's city code selects which city collection is offered.
		String cityCode = OperatorMaint.getOperator(Account).getCity_code();
		int cityLevel = ((Integer) request.getSession().getAttribute(
				"CityLevel")).intValue();
		CityCollection cc = null;
		cc = CityMaint.getCityCollection(cityCode);
		// Requires a non-empty collection; its first city is the default shown on the first
		// display.
		String initCityCode = cc.getCity(0).getCity_code();     //city_code

		//设置默认管理员
		ExtCity extCity;
		String generalOperator = "";
		// When no general operator is found, the JSP gets "" rather than null.
		extCity = ExtCityMaint.getGeneralOperator(initCityCode);
		if (extCity != null) {
			generalOperator = extCity.getAccount();
		}
		request.setAttribute("generalOperator", generalOperator);

		// Stored in the session rather than the request so later pages of this screen can still
		// read the city list.
		request.getSession().setAttribute("cityCollection", cc);
		
		RequestDispatcher rd = context.getRequestDispatcher(response
				.encodeURL("/jsp/popedom/GeneralOperatorManage/GeneralOperatorInit.jsp"));
		rd.forward(request, response);

	}

	private void query(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		String Account = (String) request.getSession().getAttribute("Account");
		String functionName = "query";
		String infoMessage = "Now in query()";
		log(1, functionName, infoMessage, Account);

		//查询该地市的操作员
		String cityCode = request.getParameter("cityCode");
		// update() reads this value back as the city to change.
		request.getSession().setAttribute("cityCodeAccount", cityCode);
		
		OperatorCollection operCol = OperatorMaint.getOperatorCity(cityCode);			    	
		request.setAttribute("operCol",operCol);
		
		//根据查询结果决定下步动作
		RequestDispatcher rd = context.getRequestDispatcher(response
				.encodeURL("/jsp/popedom/GeneralOperatorManage/GeneralOperatorBottom.jsp"));
		rd.forward(request, response);
	}

	private void changeCity(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String cityCode = request.getParameter("cityCode");  //city_code

		// Stores the city for the same reason as in query(): update() takes its city only from
		// this session value.
		request.getSession().setAttribute("cityCodeAccount", cityCode);

		//设置默认管理员
		ExtCity extCity;
		String generalOperator = "";
		extCity = ExtCityMaint.getGeneralOperator(cityCode);
		if (extCity != null) {
			generalOperator = extCity.getAccount();
		}
		request.setAttribute("generalOperator", generalOperator);

		//根据查询结果决定下步动作(跳转顶部)
		RequestDispatcher rd = context.getRequestDispatcher(response
				.encodeURL("/jsp/popedom/GeneralOperatorManage/GeneralOperatorTop.jsp"));
		rd.forward(request, response);

	}

	private void update(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String Account = (String) request.getSession().getAttribute("Account");
		String functionName = "update";
		String infoMessage = "Now in update()";

		String cityCode = (String) request.getSession().getAttribute("cityCodeAccount");
		// This request parameter names the new general operator; the session "Account" above is
		// the logged-in user and is used only for logging.
		String generalAccount = request.getParameter("Account");
		
    	// Stays the success text unless updateGeneralOperator throws a SysException, whose message
    	// replaces it.
    	String errorMessage = "更新成功！";
    	try {
    		ExtCityMaint.updateGeneralOperator(cityCode, generalAccount);
		}
		catch (SysException sysE) {
			errorMessage = sysE.getMessage();
		}
        request.setAttribute("Message", errorMessage);		
        
		functionName = "FB";
		// With generalAccount "op1" and cityCode "0101" this builds "update generalOperator :
		// 'op1, 0101' , result is : " followed by the message.
		infoMessage = new StringBuffer().append("update generalOperator : '").append(
				generalAccount).append(", ").append(cityCode).append("' , result is : ").append(
				errorMessage).toString();
		this.log(2, functionName, infoMessage, Account);
        RequestDispatcher rd = context.getRequestDispatcher(response
			.encodeURL("/jsp/popedom/GeneralOperatorManage/GeneralOperatorHidden.jsp"));
        rd.forward(request,response);
	}
}
