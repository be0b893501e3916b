/*
 * Serves the parameter-role screens. service handles every HTTP method: it sets the encoding,
 * rejects sessions without logon.isDone, and dispatches on the oprType parameter. The empty type
 * loads the operator's city collection for the init page. Query, insert, update and delete keep
 * one role list in the session attribute paramRoleCollection and forward to the left-hand list
 * JSP, while radioTop puts a single role in the session for the top JSP. Write handlers catch
 * SysException, turn its message into errorMessage, log the outcome at level 2, and reload the
 * list for the submitted city. Several handlers need the session attributes Account and CityLevel
 * to be present.
 */
package com.neusoft.popedom.paramrole.servlet;

import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.CityCollection;
import com.neusoft.popedom.CityMaint;
import com.neusoft.popedom.OperatorMaint;
import com.neusoft.popedom.ParamPowerMaint;
import com.neusoft.popedom.ParamRole;
import com.neusoft.popedom.ParamRoleCollection;
import com.neusoft.popedom.ParamRoleMaint;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ParamRoleServlet extends HttpServlet {
	private static final String CONTENT_TYPE = "text/html; charset=gb2312";
	/**
	 * Static and assigned in init; every handler obtains its request dispatcher from it.
	 */
	private static ServletContext context;
	
	private final SysLog sysLog = SysLog.getInstance(new Long(40));
	/**
	 * Assigned in the constructor and passed as the source class in every log entry.
	 */
	private final String className;
	
	public ParamRoleServlet() {
		className = ParamRoleServlet.class.getName();
	}

	/** 
	 * 初始化Servlet
	 *
	 * @param  config 	ServletConfig型参数，要初始化的Servlet的配置
	 *
	 * @return  	无
	 *
	 * @exception 	ServletException
	 */
	public void init(ServletConfig config) throws ServletException {
		context = config.getServletContext();
	}

	/** 
	 * 服务方法
	 *
	 * @param  request 	请求为HttpServletRequest型参数
	 *
	 * @param  response 	返回类型为HttpServletResponse型
	 *
	 * @return 	无
	 *
	 * @exception ServletException          如果一个Servlet干涉HTTP的请求中断了异常
	 * @exception IOException               如果负荷驱动通讯格式中断了异常
	 */
	protected void service(HttpServletRequest request, HttpServletResponse response) 
            throws ServletException, IOException {        
		// The encoding is set before the login check and before any parameter is read, so
		// parameters decode as GB2312.
		response.setContentType(CONTENT_TYPE);

		if(SysMaint.getJ2eeVersion() >= 130)
    			request.setCharacterEncoding("gb2312");
		
		// 验证是否登陆
		if (request.getSession(true).getAttribute("logon.isDone") == null) {
			context.getRequestDispatcher("/jsp/auth/session_invalid.html")
				.forward(request, response);
			return;
		}
		
		String oprType = request.getParameter("oprType");
		
		// A missing oprType becomes empty and so selects initial; the literal "" is already
		// interned, so == matches it. An unrecognised type matches no branch and nothing is
		// written to the response.
		if (oprType == null) { oprType = ""; } else { oprType = oprType.trim(); }
		
		if (oprType.intern() == "")
			initial(request, response);
		else if (oprType.intern() == "radioTop".intern())
			radioTop(request, response);
		else if (oprType.intern() == "query".intern())
			query(request, response);
		else if (oprType.intern() == "insert".intern())
			insert(request, response);
		else if (oprType.intern() == "update".intern())
			update(request, response);
		else if (oprType.intern() == "delete".intern())
			delete(request, response);
	}

	/** 
     * 以下用于写日志信息
     *
     * @param  level	日志等级1-3级
     *
     * @param  function	当前功能
     *
     * @param  info 	日志内容
     *
     * @param  account 	用户
     *
     * @return 无
     *
     */
	private void log(int level, String function, String info, String account) {
		if (level == 1) {
			// Level 1 logs under a fixed account string and ignores the account argument, while
			// the write handlers use level 2 with the current Account.
			sysLog.debug(className, function, "devuser2", info, SysLog.BY_SERVER);
		} else if (level == 2) {
			sysLog.info(className, function, account, info, SysLog.BY_SERVER);
		} else if (level == 3) {
			sysLog.error(className, function, account, info, SysLog.BY_SERVER);
		}
	}
	
	/** 
     * 初始化
     *
     * @param  request	请求为HttpServletRequest型参数
     *
     * @param  response 返回类型为HttpServletResponse型
     *
     * @return 无
     *
     * @exception ServletException          如果一个Servlet干涉HTTP的请求中断了异常
     * @exception IOException               如果负荷驱动通讯格式中断了异常
     *
     */
	private void initial(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// 取出session中的account
		String Account = (String)request.getSession().getAttribute("Account");
		
		// 取出登陆者的所属区域代码
		String cityCode = OperatorMaint.getOperator(Account).getCity_code();
		((Integer)request.getSession().getAttribute("CityLevel")).intValue();
		// The CityLevel session value is unboxed just above without being kept. A missing or
		// non-Integer attribute therefore throws before the collection is loaded.
		CityCollection cc = null;
		
		// 根据city_code取得CityCollection
		cc = CityMaint.getCityCollection(cityCode);
		
		// The collection is stored in the session rather than the request, so later pages can
		// still read it until query replaces it.
		request.getSession().setAttribute("cityCollection", cc);
		
		RequestDispatcher rd;
		rd = context.getRequestDispatcher(
				response.encodeURL("/jsp/popedom/ParamRoleManage/ParamRoleInit.jsp"));
		rd.forward(request, response);
	}
	
	/** 
     * 查询
     *
     * @param  request	请求为HttpServletRequest型参数
     *
     * @param  response 返回类型为HttpServletResponse型
     *
     * @return 无
     *
     * @exception ServletException          如果一个Servlet干涉HTTP的请求中断了异常
     * @exception IOException               如果负荷驱动通讯格式中断了异常
     *
     */
	private void query(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {		
		String Account =(String)request.getSession().getAttribute("Account");
		
		String functionName = "query";
		String infoMessage    = "Now in query()";	
		log(1, functionName, infoMessage, Account);

		// cityCode must be present, since a null value throws at the equals check below. "all"
		// selects every role; any other value selects the roles of that city.
		String cityCode = request.getParameter("cityCode");
		
		// 根据城市代码查询参数角色
		ParamRoleCollection src = new ParamRoleCollection();
		
		((Integer)request.getSession().getAttribute("CityLevel")).intValue();
		CityCollection cc = null;
		
		// 根据city_code取得CityCollection
		cc = CityMaint.getCityCollection(cityCode);
		
		if (cityCode.equals("all")) {
			src = ParamRoleMaint.getParamRoleCol();
		} else {
			src = ParamRoleMaint.getParamRoleCol(cityCode);
		}
		
		// Both results go into the session; insert, update and delete later overwrite
		// paramRoleCollection with the roles of a single city.
		request.getSession().setAttribute("paramRoleCollection", src);
		request.getSession().setAttribute("cityCollection", cc);
		
		RequestDispatcher rd;
		rd = context.getRequestDispatcher(
				response.encodeURL("/jsp/popedom/ParamRoleManage/ParamRoleLeft.jsp"));
		rd.forward(request, response);
	}
	
	/** 
     * 显示
     *
     * @param  request	请求为HttpServletRequest型参数
     *
     * @param  response 返回类型为HttpServletResponse型
     *
     * @return 无
     *
     * @exception ServletException          如果一个Servlet干涉HTTP的请求中断了异常
     * @exception IOException               如果负荷驱动通讯格式中断了异常
     *
     */
	private void radioTop(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String roleId = request.getParameter("roleId");
		String cityCode = request.getParameter("cityCode");
		// roleId must be a decimal integer; a missing or non-numeric value makes parseInt throw
		// NumberFormatException.
		ParamRole sr = ParamRoleMaint.getParamRole(cityCode, Integer.parseInt(roleId));

		request.getSession().setAttribute("paramRole", sr);	
		
		String Account =(String)request.getSession().getAttribute("Account");	
		
		RequestDispatcher rd;
		// The top page is opened with disabled=yes in its query string, and the path goes through
		// encodeURL like the other forwards.
		rd = context.getRequestDispatcher(
				response.encodeURL("/jsp/popedom/ParamRoleManage/ParamRoleTop.jsp?disabled=yes"));
		rd.forward(request, response);			
	}

	/** 
     * 添加
     *
     * @param  request	请求为HttpServletRequest型参数
     *
     * @param  response 返回类型为HttpServletResponse型
     *
     * @return 无
     *
     * @exception ServletException          如果一个Servlet干涉HTTP的请求中断了异常
     * @exception IOException               如果负荷驱动通讯格式中断了异常
     *
     */
	private void insert(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {		
		String Account =(String)request.getSession().getAttribute("Account");			
		String errorMessage = "增加成功!";
		String cityCode = request.getParameter("cityCode");
		String roleName = request.getParameter("roleName");
		// The role name goes through convertToChinese before it is stored, the same as in update.
		roleName = SysMaint.convertToChinese(roleName);

		boolean if_city = false;
		// IF_CITY is upper-cased and compared with "TRUE", so any letter case of true selects
		// createParamRoleSpec; every other value uses createParamRole.
		if(SysMaint.getSysParams("IF_CITY").toUpperCase().intern() == "true".toUpperCase().intern()){
			if_city = true;
		}
		try {
			if(if_city){
				ParamRoleMaint.createParamRoleSpec(cityCode, roleName);
			}else {				
				ParamRoleMaint.createParamRole(cityCode, roleName);
			}
		} catch (SysException e) {
			// Only SysException is caught. Its message replaces the success text, so errorMessage
			// carries either outcome to the JSP, while other exceptions propagate.
			errorMessage = e.getMessage();
		}
		
		// The log entry records cityCode and the result text at level 2 under the function name
		// FA, whether or not the insert succeeded.
		String functionName = "FA";
		String infoMessage    = "insert paramRole : '" + cityCode + "' , result is : " + errorMessage;	
		log(2, functionName, infoMessage, Account);
		
		// The list is reloaded for the submitted cityCode after every attempt, so the page shows
		// what ParamRoleMaint returns after a failure as well as after a success.
		ParamRoleCollection src = ParamRoleMaint.getParamRoleCol(cityCode);
		request.getSession().setAttribute("paramRoleCollection", src);
		request.setAttribute("errorMessage", errorMessage);
		
		RequestDispatcher rd;
		rd = context.getRequestDispatcher(
				response.encodeURL("/jsp/popedom/ParamRoleManage/ParamRoleLeft.jsp"));
		rd.forward(request, response);					
	}

	/** 
     * 删除
     *
     * @param  request	请求为HttpServletRequest型参数
     *
     * @param  response 返回类型为HttpServletResponse型
     *
     * @return 无
     *
     * @exception ServletException          如果一个Servlet干涉HTTP的请求中断了异常
     * @exception IOException               如果负荷驱动通讯格式中断了异常
     *
     */
	private void delete(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {		
		String Account =(String)request.getSession().getAttribute("Account");
		
		String errorMessage = "删除成功!";
		String roleId = request.getParameter("roleId");
		String cityCode = request.getParameter("cityCode");

		try {
			// The role is deleted before its powers. If deleteParamRole throws, the power deletion
			// is skipped; if the power deletion throws, the role has already been removed while
			// errorMessage reports the failure.
			ParamRoleMaint.deleteParamRole(cityCode, Integer.parseInt(roleId));
			
			// 删除相应的权限
			ParamPowerMaint.deleteParamRolePower(cityCode, Integer.parseInt(roleId));
		} catch (SysException e) {
			errorMessage = e.getMessage();
		}
		
		String functionName = "FA";
		String infoMessage    = "delete paramrole : '" + roleId + ", " + cityCode + "' , result is : " + errorMessage;
		log(2, functionName, infoMessage, Account);
		
		ParamRoleCollection src = ParamRoleMaint.getParamRoleCol(cityCode);
		request.getSession().setAttribute("paramRoleCollection", src);
		request.setAttribute("errorMessage", errorMessage);
		
		RequestDispatcher rd;
		rd = context.getRequestDispatcher(
				response.encodeURL("/jsp/popedom/ParamRoleManage/ParamRoleLeft.jsp"));
		rd.forward(request, response);				
	}
	
	/** 
     * 修改
     *
     * @param  request	请求为HttpServletRequest型参数
     *
     * @param  response 返回类型为HttpServletResponse型
     *
     * @return 无
     *
     * @exception ServletException          如果一个Servlet干涉HTTP的请求中断了异常
     * @exception IOException               如果负荷驱动通讯格式中断了异常
     *
     */
	private void update(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {		
		String Account =(String)request.getSession().getAttribute("Account");
		String errorMessage = "修改成功!";
		
		String roleId = request.getParameter("roleId");
		String cityCode = request.getParameter("cityCode");
		String roleName = request.getParameter("roleName");
		roleName = SysMaint.convertToChinese(roleName);
		
		// The new ParamRole carries only id, city code and name into updateParamRole; a
		// non-numeric roleId throws before the update runs.
		ParamRole sr = new ParamRole();
		sr.setRole_id(Integer.parseInt(roleId));
		sr.setCity_code(cityCode);
		sr.setName(roleName);
		
		try {
			ParamRoleMaint.updateParamRole(sr);
		} catch (SysException e) {
			errorMessage = e.getMessage();
		}

		String functionName = "FA";
		String infoMessage    = "update paramRole : '" + roleId + ", " + cityCode + "' , result is : " + errorMessage;
		log(2, functionName, infoMessage, Account);
		
		ParamRoleCollection src = ParamRoleMaint.getParamRoleCol(cityCode);
		request.getSession().setAttribute("paramRoleCollection", src);
		request.setAttribute("errorMessage", errorMessage);
		
		RequestDispatcher rd;
		rd = context.getRequestDispatcher(
				response.encodeURL("/jsp/popedom/ParamRoleManage/ParamRoleLeft.jsp"));
		rd.forward(request, response);				
	}
}
