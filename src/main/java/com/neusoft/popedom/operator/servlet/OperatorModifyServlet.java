/*
 * Serves the operator-permission fine-tuning screens: each request is checked for a login flag,
 * then routed by its OptrType parameter to one handler. Each handler reads request parameters and
 * session values set elsewhere (Account, CityCode, AdminRoleID, CityLevel, Department) and calls
 * OperatorMaint, CityMaint or DepartmentMaint. It then stores the results as request attributes,
 * or once as a session attribute, and forwards to a JSP. Every forward goes through the static
 * context captured in init, so init must run before any request is handled.
 */
package com.neusoft.popedom.operator.servlet;

import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.City;
import com.neusoft.popedom.CityCollection;
import com.neusoft.popedom.CityMaint;
import com.neusoft.popedom.DepartmentCollection;
import com.neusoft.popedom.DepartmentMaint;
import com.neusoft.popedom.FunctionCollection;
import com.neusoft.popedom.Operator;
import com.neusoft.popedom.OperatorCollection;
import com.neusoft.popedom.OperatorMaint;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class OperatorModifyServlet extends HttpServlet {
	/**
	 * Responses are declared as XML in gb2312, matching the request encoding set in doPost.
	 */
	private static final String CONTENT_TYPE = "text/xml;charset=gb2312";
	/**
	 * Static, so every instance shares it, including the one queryFun2 creates with new. That
	 * instance never had init called on it.
	 */
	private static ServletContext context; //建立servlet源

	public OperatorModifyServlet() {
		// Recorded as the class name in every log entry written by log().
		className = OperatorModifyServlet.class.getName();
	}

	/**
	 * Logger shared by all handlers through log().
	 */
	private final SysLog sysLog = SysLog.getInstance(new Long(40L));
	private final String className;

	//Initialize global variables
	public void init(ServletConfig config) throws ServletException {
		context = config.getServletContext();
	}

	//Process the HTTP Get request
	public void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException,
			IOException {
		// GET and POST are handled identically.
		doPost(request, response);
	}

	//Process the HTTP Post request
	public void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException,
			IOException {
		response.setContentType(CONTENT_TYPE);

		// The request encoding only takes effect if set before any parameter is read, so this must
		// stay ahead of the getParameter calls. It is applied only when getJ2eeVersion reports at
		// least 130.
		if (SysMaint.getJ2eeVersion() >= 130) {
			request.setCharacterEncoding("gb2312");
		}

		// check if user had been login
		if (request.getSession(true).getAttribute("logon.isDone") == null) {
			// getSession(true) never returns null, so only the missing logon.isDone flag decides
			// this branch. Unauthenticated requests go to the session-invalid page and stop here.
			context.getRequestDispatcher("/jsp/auth/session_invalid.html").
					forward(request, response);
			return;
		}

		// get type
		String optrType = request.getParameter("OptrType");
		// A missing OptrType is treated as empty; surrounding spaces are removed before matching.
		if (optrType == null) {
			optrType = "";
		} else {
			optrType = optrType.trim();
		}

		// process the type
		if (optrType.intern() == "init".intern() || optrType.equals("")) {
			initFun(request, response);
		}
		else if (optrType.intern() == "change".intern() || optrType.equals("")) {
			changeFun(request, response);
		}
		else if (optrType.intern() == "query".intern() || optrType.equals("")) {
			queryFun(request, response);
		}
		else if (optrType.intern() == "query2".intern() || optrType.equals("")) {
			queryFun2(request, response);
		}

		else if (optrType.intern() == "update".intern() || optrType.equals("")) {
			updateFun(request, response);
		}

		// These checks sit outside the chain above, but their values match none of its branches.
		// At most one handler therefore runs per request.
		if (optrType.intern() == "queryRegion".intern()) {
			queryRegion(request, response);
		}
		if (optrType.intern() == "queryOrganize".intern()) {
			queryOrganize(request, response);
		}

		if (optrType.intern() == "radio".intern()) {
			radio(request, response);
		}

	}

	private void log(int level, String function, String info,
			String accountName) {

		// Levels 1–3 map to debug, info and error; any other level writes nothing. Debug entries
		// record the fixed user "devuser" instead of accountName.
		if (level == 1) { //debug
			this.sysLog.debug(this.className, function, "devuser", info, SysLog.BY_SERVER);
		} else if (level == 2) { //info
			this.sysLog.info(this.className, function, accountName, info, SysLog.BY_SERVER);
		} else if (level == 3) { //error
			this.sysLog.error(this.className, function, accountName, info, SysLog.BY_SERVER);
		}
	}

	//Initial or default processing
	public void initFun(HttpServletRequest request, HttpServletResponse response) {
		String functionName = "initFun";
		String infoMessage = "Now in initFun()";
		// The account comes from the session and may be null if the session lacks it.
		log(1, functionName, infoMessage, (String) request.getSession().
				getAttribute("Account"));

		try {
			StringBuffer urlTemp = new StringBuffer(request.getScheme());
			urlTemp.append("://");
			urlTemp.append(request.getServerName());
			urlTemp.append(":").append(request.getServerPort());
			urlTemp.append("/power/jsp/popedom/OperatorModify/OperatorModifyBanner.jsp");

			RequestDispatcher rd =
					context.getRequestDispatcher(response.encodeURL(
							"/jsp/popedom/OperatorModify/OperatorModifyBanner.jsp"));
			try {
				// A failed forward is printed and swallowed, so the caller always sees a normal
				// return.
				rd.forward(request, response);
			} catch (ServletException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return;
	}

	public void initFun(HttpServletRequest request, HttpServletResponse response,
			String error) {
		String functionName = "initFun2";
		String infoMessage = "Now in initFun2()";
		log(1, functionName, infoMessage, (String) request.getSession().
				getAttribute("Account"));

		try {
			StringBuffer urlTemp = new StringBuffer(request.getScheme());
			urlTemp.append("://");
			urlTemp.append(request.getServerName());
			urlTemp.append(":").append(request.getServerPort());
			urlTemp.append("/power/jsp/popedom/OperatorModify/OperatorModifyBanner.jsp");

			// The error text is appended as a warError query parameter, so the banner page can
			// read it with getParameter. Example: error "X" yields
			// ".../OperatorModifyBanner.jsp?warError=X".
			RequestDispatcher rd =
					context.getRequestDispatcher(response.encodeURL(new StringBuffer(
							"/jsp/popedom/OperatorModify/OperatorModifyBanner.jsp?warError=").
							append(error).toString()));
			try {
				rd.forward(request, response);
			} catch (ServletException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return;
	}

	//Change city function
	public void changeFun(HttpServletRequest request,
			HttpServletResponse response) {
		String functionName = "changeFun";
		String infoMessage = "Now in changeFun()";
		log(1, functionName, infoMessage, (String) request.getSession().
				getAttribute("Account"));

		String cityCode = request.getParameter("CityCode");
		if (cityCode == null) {
			cityCode = "";
		} else {
			cityCode = cityCode.trim();
		}

		//依据城市代码获取地区代码
		City tmpCity = CityMaint.getCity(cityCode);
		// The region code is derived from the city record found for the trimmed CityCode.
		String regionCode = tmpCity.getRegion_code();

		String account = request.getParameter("Account");
		if (account == null) {
			account = "";
		} else {
			account = account.trim();
		}

		try {
			StringBuffer urlTemp = new StringBuffer();
			urlTemp.append("/jsp/popedom/OperatorModify/OperatorModifyBanner.jsp");

			// The banner page receives the region, city and target account as request attributes,
			// which last only for this forward.
			request.setAttribute("RegionCode", regionCode);
			request.setAttribute("CityCode", cityCode);
			request.setAttribute("Account", account);

			RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL(urlTemp.toString()));
			try {
				rd.forward(request, response);
			} catch (ServletException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return;
	}

	//Query function
	public void queryFun(HttpServletRequest request,
			HttpServletResponse response) {
		String functionName = "queryFun";
		String infoMessage = "Now in queryFun()";
		log(1, functionName, infoMessage, (String) request.getSession().
				getAttribute("Account"));

		String cityCode = request.getParameter("CityCode");
		if (cityCode == null) {
			cityCode = "";
		} else {
			cityCode = cityCode.trim();
		}

		// The logged-in operator is passed to getAllFunction along with the target account.
		String accountName = (String) request.getSession().getAttribute("Account");
		String account = request.getParameter("Account");
		if (account == null) {
			account = "";
		} else {
			account = account.trim();
		}

		FunctionCollection FunColl =
				OperatorMaint.getAllFunction(accountName, account);
		// Kept in the session rather than the request, so the function list stays available to
		// later requests in the same session after this forward.
		request.getSession(true).setAttribute("queryData", FunColl);

		try {
			StringBuffer urlTemp = new StringBuffer();
			// Query results go to the bottom frame page, not the banner.
			urlTemp.append("/jsp/popedom/OperatorModify/OperatorModifyBottom.jsp");

			request.setAttribute("Account", account);
			request.setAttribute("CityCode", cityCode);

			RequestDispatcher rd =
					context.getRequestDispatcher(response.encodeURL(urlTemp.toString()));
			try {
				rd.forward(request, response);
			} catch (ServletException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return;
	}

	public void queryFun2(HttpServletRequest request,
			HttpServletResponse response) {
		String functionName = "queryFun2";
		HttpSession session = request.getSession();
		String infoMessage = "Now in queryFun2()";
		log(1, functionName, infoMessage, (String) request.getSession().
				getAttribute("Account"));
		String AccountSession = (String) request.getSession().getAttribute("Account");
		//session中操作员级别
		int AdminRoleIDsession = ((Integer) session.getAttribute("AdminRoleID")).
				intValue();
		//session中操作员地市
		String cityCodeSession = (String) session.getAttribute("CityCode");
		String account = request.getParameter("Account");

		StringBuffer urlTemp = new StringBuffer();
		String warMessage = "";
		int acclevel = 0;
		String acccity_code = "";
		Properties operatorInfo = new Properties();
		// Whether the target account exists decides between the warning path at the end and the
		// permission check below.
		Operator op = OperatorMaint.getOperator(account);
		// A fresh instance is enough to call initFun, because the dispatcher context is static and
		// already set.
		OperatorModifyServlet ope = new OperatorModifyServlet();

		int CityLevel = ((Integer) session.getAttribute("CityLevel")).intValue();

		boolean canOperate = false;

		if (op != null) {
			try {
				// City_level is parsed as an int, and Organ_code is used below as the target's
				// city code. A SysException here is printed and leaves those values at 0 and "".
				operatorInfo = OperatorMaint.getOperatorInfo(account);
				acclevel =
						Integer.parseInt(operatorInfo.getProperty("City_level"));
				acccity_code = operatorInfo.getProperty("Organ_code");

			} catch (SysException e) {
				System.out.println(e.toString());
			}

			String cityCode = acccity_code;
			if (cityCode == null) {
				cityCode = "";
			} else {
				cityCode = cityCode.trim();
			}

			//依据城市代码获取地区代码
			City tmpCity = CityMaint.getCity(cityCode);
			// The region is looked up from the target operator's own city, not from any request
			// parameter.
			String regionCode = tmpCity.getRegion_code();

			if (account == null) {
				account = "";
			} else {
				account = account.trim();
			}

			try {

				// canOperate becomes true only if the session account appears among the accounts
				// returned for the target. Example: if the list holds A then B and the session is
				// B, the loop stops at index 1.
				OperatorCollection oc = OperatorMaint.getOperatorAccount(account);
				if (oc != null) {
					for (int i = 0; i < oc.getRowCount(); i++) {

						if (AccountSession.equals(oc.getOperator(i).getAccount())) {
							canOperate = true;
							break;
						}
					}
				}
				if (op != null) {
					//当前登录操作员不在可操作列表中
					if (!canOperate) {
						warMessage = "查到此用户，但您无权操作,级别错误";
						// The return matters because a second forward after this one would fail on
						// a response that has already been forwarded.
						ope.initFun(request, response, warMessage);
						return;
					}
				}

				urlTemp.append("/jsp/popedom/OperatorModify/OperatorModifyBanner.jsp");

				request.setAttribute("operator", op);
				request.setAttribute("RegionCode", regionCode);
				request.setAttribute("CityCode", cityCode);
				// The account is upper-cased before it is handed to the banner page.
				request.setAttribute("Account", account.toUpperCase());

				RequestDispatcher rd =
						context.getRequestDispatcher(response.encodeURL(urlTemp.toString()));
				try {
					rd.forward(request, response);
				} catch (ServletException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		} else {

			// The warning names the account that was not found and asks for a new query.
			warMessage =
					new StringBuffer("没有").append(account).append("用户,请重新查询").
					toString();
			ope.initFun(request, response, warMessage);

		}

		return;
	}

	public void updateFun(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		// The logged-in operator, used for the permission check below.
		String account = (String) request.getSession().getAttribute("Account");

		// The operator whose permissions are being adjusted.
		String opName = request.getParameter("Account");

		if (opName == null) {
			opName = "";
		} else {
			opName = opName.trim();
		}

		String logRecord = request.getParameter("LogRecord");
		if (logRecord == null) {
			logRecord = "";
		} else {
			logRecord = logRecord.trim();
		}

		//赋功能权限
		String errMessage = "权限微调成功!";

		//当前登录操作员须在可操作该帐号的列表中(同queryFun2)
		try {
			// The permission check runs only when the target exists, so unknown accounts go
			// straight to adjustOperatorPower. The refusal is thrown so that it reaches the same
			// catch as any adjustment failure.
			if (OperatorMaint.getOperator(opName) != null && !OperatorMaint.isManagedBy(opName, account)) {
				throw new SysException("查到此用户，但您无权操作,级别错误");
			}
			OperatorMaint.adjustOperatorPower(opName, logRecord);
		} catch (Exception e) {
			// Any exception's message replaces the success text, so the message page shows either
			// success or the failure reason.
			errMessage = e.getMessage();
		}

		String functionName = "AEB";
		String infoMessage = new StringBuffer("微调操作员:").append(opName).append("结果:").
				append(errMessage).toString();
		// Every adjustment attempt is logged at info level with the target and its outcome.
		log(2, functionName, infoMessage, (String) request.getSession().
				getAttribute("Account"));

		request.setAttribute("errorMessage", errMessage);

		RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/Message/MessageAdd.jsp"));
		// Unlike the other handlers, this method lets forward exceptions propagate to the
		// container.
		rd.forward(request, response);

	}

	//Area management search
	private void queryRegion(HttpServletRequest request,
			HttpServletResponse response) {
		String functionName = "queryRegion";
		String infoMessage = "Now in queryRegion()";
		String operator = (String) request.getSession().
				getAttribute("Account");
		String operatorCity = (String) request.getSession().
				getAttribute("CityCode");
		String operatorDepartment=(String)request.getSession().
				getAttribute("Department");
		log(1, functionName, infoMessage, operator);

		// Both lookups use the session's CityCode and Department, not request parameters.
		CityCollection cityColl =
				CityMaint.getReigonCollection(operatorCity);
		request.setAttribute("CityColl", cityColl);
		
		//获取部门信息
		DepartmentCollection departmentColl = 
			DepartmentMaint.getDepartmentByDealer(operatorDepartment);
		request.setAttribute("departmentColl", departmentColl);

		RequestDispatcher rd =
				context.getRequestDispatcher(response.encodeURL(
						"/jsp/popedom/OperatorModify/RegionManage.jsp"));
		try {
			rd.forward(request, response);
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//OrganizeManage search
	private void queryOrganize(HttpServletRequest request,
			HttpServletResponse response) {
		String functionName = "queryOrganize";
		String infoMessage = "Now in queryOrganize()";
		String operator = (String) request.getSession().
				getAttribute("Account");
		log(1, functionName, infoMessage, operator);
		String dealer_id = request.getParameter("dealer_id");
		// dealer_id is taken from the request as-is, without trimming or a null check.
		DepartmentCollection departmentColl =
				DepartmentMaint.getSubDepartmentByDealerId(dealer_id);
		request.setAttribute("departmentColl", departmentColl);
		RequestDispatcher rd =
				context.getRequestDispatcher(response.encodeURL(
						"/jsp/popedom/OperatorModify/OrganizeManage.jsp"));
		try {
			rd.forward(request, response);
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//根据单选按钮的选择(部门或地区)设置城市信息
	private void radio(HttpServletRequest request,
			HttpServletResponse response) {
		String functionName = "radio";
		String infoMessage = "Now in radio()";
		String operator = (String) request.getSession().
				getAttribute("Account");
		int adminRoleId = ((Integer) request.getSession().
				getAttribute("AdminRoleID")).intValue();
		String cityCodeSession = (String) request.getSession().
				getAttribute("CityCode");
		log(1, functionName, infoMessage, operator);
		String dealer_id;

		String regionCode = request.getParameter("regionCode");
		dealer_id = request.getParameter("dealer_id");

		City currentCity = null;
		String cityCode = null;
		CityCollection cityColl = null;
		OperatorCollection operColl = null;

		// A non-empty dealer_id takes precedence; regionCode is only consulted when dealer_id is
		// empty.
		if (dealer_id.intern() != "".intern()) {
			cityColl = DepartmentMaint.getCity(dealer_id);
			if (cityColl == null || cityColl.getRowCount()==0) {
				// If getCity finds no rows for the dealer, getCityName is tried as a fallback.
				cityColl = DepartmentMaint.getCityName(dealer_id);
			}

			//得到地区代码
			regionCode = cityColl.getCity(0).getRegion_code();
			//得到城市代码
			cityCode = cityColl.getCity(0).getCity_code();
			// The operator list is narrowed by the dealer's region, the session city, the session
			// admin role and the dealer itself. It is set only on this branch.
			operColl = OperatorMaint.getOperatorCityBydepartment(cityColl.getCity(
					0).getRegion_code(), cityCodeSession, adminRoleId,
					dealer_id);

			request.setAttribute("operColl", operColl);

		} else if (regionCode.intern() != "") {

			// A region selection yields a one-city collection built from getCityByRegion.
			currentCity = CityMaint.getCityByRegion(regionCode);
			cityColl = new CityCollection();
			cityColl.addCity(currentCity);

			//得到地区代码
			regionCode = currentCity.getRegion_code();
			//得到城市代码
			cityCode = currentCity.getCity_code();

		}
		// When dealer_id and regionCode are both empty, CityColl and CityCode are set to null and
		// RegionCode keeps the empty request value.
		request.setAttribute("CityColl", cityColl);
		request.setAttribute("RegionCode", regionCode);
		request.setAttribute("CityCode", cityCode);

		RequestDispatcher rd =
				context.getRequestDispatcher(response.encodeURL(
						"/jsp/popedom/OperatorModify/OperatorModifyBanner.jsp"));
		try {
			rd.forward(request, response);
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//Clean up resources
	public void destroy() {}

}
