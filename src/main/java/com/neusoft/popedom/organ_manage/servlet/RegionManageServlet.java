/*
 * Handles the region (city) maintenance screen. Every request must come from a logged-in session,
 * and the OprType parameter then picks one of five handlers. The init handler loads every city
 * into the CityColl request attribute and forwards to the management JSP, while query loads one
 * city for a hidden JSP. Add, delete and modify call CityMaint and record OprFlag ("1" or "0") and
 * Message on the request. They then reuse initFun, so the page is rebuilt with a freshly loaded
 * city list after each change. The ServletContext captured in init is what every handler uses to
 * forward.
 */
package com.neusoft.popedom.organ_manage.servlet;

import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.City;
import com.neusoft.popedom.CityCollection;
import com.neusoft.popedom.CityMaint;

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

public class RegionManageServlet extends HttpServlet {
	private static final String CONTENT_TYPE = "text/xml; charset=gb2312";
	/**
	 * Static and assigned in init; every handler obtains its request dispatcher from it.
	 */
	private static ServletContext context;

	private static final SysLog sysLog = SysLog.getInstance(new Long(40));
	private static final String className = RegionManageServlet.class.getName();

	/**
	 * 初始化
	 * 
	 * @param config
	 *            实体
	 * @throws ServletException 异常
	 */
	public void init(ServletConfig config) throws ServletException {
		context = config.getServletContext();
	}

	/**
	 * 处理get方法
	 * 
	 * @param request
	 *            获得的request
	 * @param response
	 *            获得的response
	 * @throws ServletException
	 *             ServletException异常
	 * @throws IOException
	 *             IO异常
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doPost(request, response);
	}

	/**
	 * 处理Post方法
	 * 
	 * @param request
	 *            获得的request
	 * @param response
	 *            获得的response
	 * @throws ServletException
	 *             ServletException异常
	 * @throws IOException
	 *             IO异常
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		response.setContentType(CONTENT_TYPE);

		// 验证是否登陆
		HttpSession session = request.getSession(true);
		// A session without logon.isDone is sent to the session-invalid page and no handler runs;
		// because getSession(true) creates a session when none exists, the session itself is never
		// null here.
		if (session.getAttribute("logon.isDone") == null) {
			context.getRequestDispatcher("/jsp/auth/session_invalid.html")
					.forward(request, response);
			return;
		}
		response.setContentType(CONTENT_TYPE);

		// The encoding is set only when the container reports version 130 or later, and it must
		// come before the first getParameter call, because it has no effect once parameters have
		// been parsed.
		if (SysMaint.getJ2eeVersion() >= 130) {
			request.setCharacterEncoding("gb2312");
		}
		String oprType = "";
		oprType = request.getParameter("OprType");
		// A missing OprType defaults to init, so a bare request opens the main page; the trimmed
		// value is also exposed as the OprType attribute.
		if (oprType == null) {
			oprType = "init";
		} else {
			oprType = oprType.trim();
		}
		request.setAttribute("OprType", oprType);

		// Interning both sides makes == compare string content. The checks are separate ifs, but
		// the five values differ, so at most one handler runs; an unknown OprType runs none and
		// leaves the response empty.
		if (oprType.intern() == "init".intern())
			initFun(request, response);
		if (oprType.intern() == "query".intern())
			queryFun(request, response);
		if (oprType.intern() == "add".intern())
			addFun(request, response);
		if (oprType.intern() == "delete".intern())
			deleteFun(request, response);
		if (oprType.intern() == "modify".intern())
			modifyFun(request, response);
	}

	/**
	 * 系统初始化总体功能
	 * 
	 * @param request
	 *            要获得的request
	 * @param response
	 *            要获得的response
	 * @throws ServletException
	 *             ServletException型异常
	 * @throws IOException
	 *             IO异常
	 */
	public void initFun(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// 以下用于写日志信息
		String functionName = "initFun";
		String infoMessage = "Now in initFun()";
		String operator = (String) request.getSession().getAttribute("Account");
		log(1, functionName, infoMessage, operator);

		// 取出城市信息
		CityCollection cityColl = CityMaint.getCityAllInfo();
		// All cities are loaded, not only the one touched. Add, delete and modify route here after
		// setting OprFlag and Message, so those attributes reach this same JSP.
		request.setAttribute("CityColl", cityColl);

		RequestDispatcher rd;
		rd = context.getRequestDispatcher(response
				.encodeURL("/jsp/popedom/organ_manage/region_manage/RegionManage.jsp"));
		rd.forward(request, response);
	}

	/**
	 * 取得region信息
	 * 
	 * @param request
	 *            要得到的request
	 * @param response
	 *            要得到的response
	 */
	public void queryFun(HttpServletRequest request, HttpServletResponse response) {
		// 以下用于写日志信息
		String functionName = "queryFun";
		String infoMessage = "Now in queryFun()";
		String operator = (String) request.getSession().getAttribute("Account");
		log(1, functionName, infoMessage, operator);

		// 提取参数
		String cityCode = request.getParameter("Code");

		// 取出当前选中行的城市信息
		City cityInfo = CityMaint.getCity(cityCode);
		request.setAttribute("CityInfo", cityInfo);

		// 跳转
		RequestDispatcher rd;
		rd = context.getRequestDispatcher(response
				.encodeURL("/jsp/popedom/organ_manage/region_manage/RegionManageHidden.jsp"));
		// Forward failures are printed and swallowed, since this method declares no checked
		// exceptions.
		try {
			rd.forward(request, response);
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加region信息
	 * 
	 * @param request
	 *            要得到的request
	 * @param response
	 *            要得到的response
	 */
	public void addFun(HttpServletRequest request, HttpServletResponse response) {
		// 以下用于写日志信息
		String functionName = "addFun";
		String infoMessage = "Now in addFun()";
		String operator = (String) request.getSession().getAttribute("Account");
		log(1, functionName, infoMessage, operator);

		// 提取参数

		// 父节点CODE 还要取父层等级
		String parent_citycode = request.getParameter("Code");
		City currentCity = null;
		int currCityLevel = -1;
		String city_level;
		String subcompany_code;

		// The new region is placed one level below its parent. A parent at level 2 gives
		// City_level "3"; with no Code, or a code CityMaint does not find, the level stays -1 and
		// City_level becomes "0".
		if (parent_citycode != null) {
			parent_citycode = parent_citycode.trim();
			currentCity = CityMaint.getCity(parent_citycode);
		}
		if (currentCity != null) {
			currCityLevel = currentCity.getCity_level();
		}

		// 装载参数
		Properties params = SysMaint.getRequestParams(request);
		city_level = String.valueOf(currCityLevel + 1);
		// The parent code is stored as Subcompany_code. Properties rejects null values, so a
		// request without Code throws NullPointerException here before addRegion is reached.
		subcompany_code = parent_citycode;
		params.setProperty("City_level", city_level);
		params.setProperty("Subcompany_code", subcompany_code);

		String message = "增加成功";
		String oprFlag = "1";

		// 添加方法
		try {
			// Any exception from the add turns into OprFlag "0" with its message appended, and the
			// collected params are exposed as Params; on success Params is not set.
			CityMaint.addRegion(params);
		} catch (Exception ex) {
			message = "增加失败：" + ex.getMessage();
			oprFlag = "0";
			request.setAttribute("Params", params);

		}

		request.setAttribute("OprFlag", oprFlag);
		request.setAttribute("Message", message);

		// 跳转
		try {
			initFun(request, response);
		} catch (ServletException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * 删除region信息
	 * 
	 * @param request
	 *            要得到的request
	 * @param response
	 *            要得到的response
	 */
	public void deleteFun(HttpServletRequest request, HttpServletResponse response) {
		// 以下用于写日志信息
		String functionName = "deleteFun";
		String infoMessage = "Now in deleteFun()";
		String operator = (String) request.getSession().getAttribute("Account");
		log(1, functionName, infoMessage, operator);

		// 提取参数 要删除的CITY
		String city_code = request.getParameter("Code");
		// The request parameters are collected only so they can be returned as Params if the
		// delete fails.
		Properties params = SysMaint.getRequestParams(request);

		String message = "删除成功";
		String oprFlag = "1";

		// 删除方法
		try {
			CityMaint.deleteRegion(city_code);
		} catch (Exception ex) {
			message = "删除失败：" + ex.getMessage();
			oprFlag = "0";
			request.setAttribute("Params", params);

		}

		request.setAttribute("OprFlag", oprFlag);
		request.setAttribute("Message", message);

		// 跳转
		try {
			initFun(request, response);
		} catch (ServletException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * 修改region信息
	 * 
	 * @param request
	 *            要得到的request
	 * @param response
	 *            要得到的response
	 */
	public void modifyFun(HttpServletRequest request, HttpServletResponse response) {
		// 以下用于写日志信息
		String functionName = "modifyFun";
		String infoMessage = "Now in modifyFun()";
		String operator = (String) request.getSession().getAttribute("Account");
		log(1, functionName, infoMessage, operator);

		// 将修改值存入Properties集合
		Properties params = SysMaint.getRequestParams(request);

		// 取得当前行CODE
		String city_code = request.getParameter("Code");
		if (city_code != null) {
			city_code = city_code.trim();
		}
		// The trimmed Code is written into params as City_code for modifyRegion; as with add, a
		// missing Code makes setProperty throw before the update runs.
		params.setProperty("City_code", city_code);

		String message = "修改成功";
		String oprFlag = "1";

		// 修改方法
		try {
			CityMaint.modifyRegion(params);
		} catch (Exception ex) {
			message = "修改失败：" + ex.getMessage();
			oprFlag = "0";
			request.setAttribute("Params", params);
		}

		request.setAttribute("OprFlag", oprFlag);
		request.setAttribute("Message", message);

		// 跳转
		try {
			initFun(request, response);
		} catch (ServletException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * 日志
	 * 
	 * @param level
	 *            日志的级别
	 * @param function
	 *            用户当前的功能
	 * @param info
	 *            日志主体
	 * @param operator
	 *            用户
	 */
	private void log(int level, String function, String info, String operator) {
		// 以下用于写日志信息
		if (level == 1) {
			// The handlers here call only level 1, which logs under a fixed account string instead
			// of operator. Levels 2 and 3 pass operator through, and any other level writes
			// nothing.
			sysLog.debug(className, function, "devuser1", info, SysLog.BY_SERVLET);
		} else if (level == 2) {
			sysLog.info(className, function, operator, info, SysLog.BY_SERVLET);
		} else if (level == 3) {
			sysLog.error(className, function, operator, info, SysLog.BY_SERVLET);
		}
	}

	/**
	 * 销毁
	 */
	public void destroy() {// Do nothing
	}
}
