/*
 * Handles the outlet-management screens: service checks the login flag in the session, reads the
 * oprType parameter and calls one of seven handlers. Each handler loads city and outlet data
 * through CityMaint and DepartmentTwoMaint and stores it in session attributes. Handlers then
 * either redirect to the banner JSP or forward to the bottom JSP. The insert, update and delete
 * handlers check the operator's city permission first and forward an errorMessage request
 * attribute. The static context is assigned in init and used by service and the forwarding
 * handlers, so init must run before any request.
 */
package com.neusoft.popedom.department.servlet;

import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.CityCollection;
import com.neusoft.popedom.CityMaint;
import com.neusoft.popedom.DepartmentTwo;
import com.neusoft.popedom.DepartmentTwoCollection;
import com.neusoft.popedom.DepartmentTwoMaint;
import com.neusoft.popedom.OperatorMaint;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 这个Servlet是用来实现与营业点相关的操作的.
 * 
 */
public class DepartmentTwoServlet extends HttpServlet
{
    /**
     * Sent on every response; gb2312 matches the request encoding set in service, so form text is
     * decoded and rendered with the same charset.
     */
    private static final String CONTENT_TYPE = "text/html; charset=gb2312";
    /**
     * Shared by all instances because it is static; assigned in init and used to build the
     * dispatchers for forwards.
     */
    private static ServletContext context;

    /**
     * The constructor body runs after the field initializers, so sysLog already exists here;
     * className then becomes the first argument of every sysLog call.
     */
    public DepartmentTwoServlet()
	{
		className=DepartmentTwoServlet.class.getName();
	}
	/**
	 * Single logger behind the log helper, obtained from SysLog with a Long key.
	 */
	private final SysLog sysLog = SysLog.getInstance(new Long(40L));
	private final String className;



    /**It will be called when servlet is initialized*/
    public void init(ServletConfig servletconfig) throws ServletException
    {
        context = servletconfig.getServletContext();
    }

    /**
     * 这个方法是实现用get或post实现页面跳转.
     */
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException
    {
        // Set before any branch, so the session-invalid page and every handler's output carry the
        // same content type.
        response.setContentType(CONTENT_TYPE);
        // Request encoding must be set before the first getParameter call (the oprType read below)
        // or parameters are decoded with the container default; it is skipped when SysMaint
        // reports a version below 130.
        if(SysMaint.getJ2eeVersion() >= 130)
            request.setCharacterEncoding("gb2312");
        // getSession(true) creates a session if there is none, so a new visitor has no
        // logon.isDone flag, is forwarded to the invalid-session page, and no handler runs.
        if(request.getSession(true).getAttribute("logon.isDone") == null)
        {
            context.getRequestDispatcher("/jsp/auth/session_invalid.html").forward(request, response);
            return;
        }
        // A missing parameter becomes "" and other values are trimmed, so " query " still selects
        // query.
        String oprType = request.getParameter("oprType");
        if(oprType == null)
            oprType = "";
        else
            oprType = oprType.trim();
        // String literals are interned, so == on interned strings compares content; "" (no
        // oprType) runs initial, and a value matching no branch runs nothing, leaving an empty
        // response.
        if(oprType.intern() == "")
            initial(request, response);
        else
        if(oprType.intern() == "change".intern())
            change(request, response);
        else
        if(oprType.intern() == "radio".intern())
            radio(request, response);
        else
        if(oprType.intern() == "query".intern())
            query(request, response);
        else
        if(oprType.intern() == "insert".intern())
            insert(request, response);
        else
        if(oprType.intern() == "update".intern())
            update(request, response);
        else
        if(oprType.intern() == "delete".intern())
            delete(request, response);
    }


    /**
     * Level 1 writes a debug entry under the fixed user "devuser" and ignores account; 2 writes
     * info and 3 writes error under account; any other level writes nothing.
     */
    private void log(int level, String funcName, String message, String account)
    {
        if(level == 1)
            sysLog.debug(className, funcName, "devuser", message, SysLog.BY_SERVER);
        else
        if(level == 2)
            sysLog.info(className, funcName, account, message, SysLog.BY_SERVER);
        else
        if(level == 3)
            sysLog.error(className, funcName, account, message, SysLog.BY_SERVER);
    }

	/**初始化方法
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void initial(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// initial requires the "Account" and "CityLevel" session attributes and an operator record
		// for the account, because their values are dereferenced without null checks.
		HttpSession session = request.getSession();
		String account = (String)session.getAttribute("Account");
		
		//由用户ID得到用户的营业公司代码
      	String cityCode = OperatorMaint.getOperator(account).getCity_code();
      	
      	//得到用户的地市级别
      	int cityLevel = ((Integer)session.getAttribute("CityLevel")).intValue();
       
		
		
		//以下是写日志信息
		String funcName = "initial";
		String message = "Now in initial()";
		log(1, funcName, message, account);
		
		//由营业公司代码得到营业公司信息
		CityCollection cc = null;
		cc = CityMaint.getCityCollection(cityCode);
		// The first city of the operator's collection becomes the current city; the collection
		// must hold at least one entry, and trim removes padding before the code is used in the
		// outlet lookup.
		String currentCityCode = cc.getCity(0).getCity_code().trim();
		
		//由营业公司代码和第二层营业点的种类编号得到营业点信息集合
		DepartmentTwoCollection dc = DepartmentTwoMaint.getDepartmentByDealerKind(currentCityCode, 2);
		
		//下面把结果存入Session并重定向.
		request.getSession().setAttribute("cityCollection", cc);
		// Session rather than request attributes are used because sendRedirect starts a new
		// request, which would lose request attributes.
		request.getSession().setAttribute("dealerColl", dc);
		// The relative path is resolved against the servlet's own URL by the browser.
		response.sendRedirect("jsp/popedom/DepartmentManageTwo/DepartmentManageBanner.jsp");		
	}

	/**更换营业公司
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void change(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// Works like initial, but the current city comes from the cityCode parameter instead of
		// the first city of the operator's collection.
		HttpSession session = request.getSession();
		String account = (String)session.getAttribute("Account");
		String funcName = "change";
		String message = "Now in change()";
		log(1, funcName, message, account);
		String cityCode = OperatorMaint.getOperator(account).getCity_code();
		int cityLevel = ((Integer)session.getAttribute("CityLevel")).intValue();
		CityCollection cc = null;
		// The city collection still comes from the operator's own city, so the city list stays the
		// same while only the outlet list changes.
		cc = CityMaint.getCityCollection(cityCode);
		String currentCityCode = request.getParameter("cityCode");
		// Outlets of kind 2 for the chosen city; a missing cityCode parameter passes null here.
		DepartmentTwoCollection dc = DepartmentTwoMaint.getDepartmentByDealerKind(currentCityCode, 2);
		request.getSession().setAttribute("cityCollection", cc);
		request.getSession().setAttribute("dealerColl", dc);
		// Passes the chosen code back so the banner can show which city is selected.
		response.sendRedirect("jsp/popedom/DepartmentManageTwo/DepartmentManageBanner.jsp?changeCityCode="
		                + currentCityCode);
	}

	/**查询
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void query(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String account = (String)request.getSession().getAttribute("Account");
		String funcName = "query";
		String message = "Now in query()";
		log(1, funcName, message, account);	   
		// query uses the requested city, not the operator's, for both the outlet and the city
		// lookups.
		String cityCode = request.getParameter("cityCode");
		DepartmentTwoCollection dc = DepartmentTwoMaint.getDepartment(cityCode);
		// Same lookup as the line above, made twice; the results are stored under two separate
		// session names.
		DepartmentTwoCollection dcAll = DepartmentTwoMaint.getDepartment(cityCode);
		int cityLevel = ((Integer)request.getSession().getAttribute("CityLevel")).intValue();
		CityCollection cc = null;
		cc = CityMaint.getCityCollection(cityCode);

		request.getSession().setAttribute("departmentCollection", dc);
		request.getSession().setAttribute("departmentCollectionAll", dcAll);
		request.getSession().setAttribute("cityCollection", cc);
		// A forward, unlike the redirects in initial and change, keeps the original request, so
		// request attributes stay readable by the target page.
		RequestDispatcher rd = context.getRequestDispatcher(response
		                .encodeURL("/jsp/popedom/DepartmentManageTwo/DepartmentManageBottom.jsp"));
		rd.forward(request, response);
	}

	/**营业点列表的单击功能
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void radio(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String account = (String)request.getSession().getAttribute("Account");
		String funcName = "radio";
		String message = "Now in radio()";
		log(1, funcName, message, account);	
		// The city list comes from the "CityCode" session attribute, while the single outlet is
		// located by the cityCode and dealerId parameters.
		String cityCode = (String)request.getSession().getAttribute("CityCode");
		String currentCityCode = request.getParameter("cityCode");  
		String dealerId = request.getParameter("dealerId");  
		String disabled = request.getParameter("disabled");  

		int cityLevel = ((Integer)request.getSession().getAttribute(
		                "CityLevel")).intValue();
		CityCollection cc = null;
		cc = CityMaint.getCityCollection(cityCode);		
		// The clicked outlet is stored in the session as departmentObject, since the redirect
		// below drops request attributes.
		DepartmentTwo d = DepartmentTwoMaint.getDepartment(currentCityCode,dealerId);
		request.getSession().setAttribute("cityCollection", cc);
		request.getSession().setAttribute("departmentObject", d);

		//下面是使用sendRedirect进行地址转换的方法
        response.sendRedirect("jsp/popedom/DepartmentManageTwo/DepartmentManageBanner.jsp?disabled=" + disabled);
	}

	/**对营业点增加数据库信息
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void insert(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// insert builds a new outlet from the form fields, with kind fixed at 1, an empty id and
		// parent, an empty status date and level 0.
		DepartmentTwo d = null;
		String account = (String)request.getSession().getAttribute("Account");
		String funcName = "insert";
		String message = "Now in insert()";
		log(1, funcName, message, account);
		// Stays as the success text unless the permission check or the insert throws SysException,
		// whose message then replaces it.
		String errMsg = "增加成功!";
		String cityCode = request.getParameter("cityCode");
		String dealerKind = "1";
		String dealerId = "";
		String dealerName = request.getParameter("dealerName");  
		String parentDealer = "";
		String remark = "";
		String acptSiteAddr = request.getParameter("acptSiteAddr");  
		String acptSitePhone = request.getParameter("acptSitePhone");  
		String acptSiteRepName = request.getParameter("acptSiteRepName");  
		String acptSiteRepPhone = request.getParameter("acptSiteRepPhone");  
		String acptSiteRepMobPhone = request.getParameter("acptSiteRepMobPhone");  
		String acptSiteRepEmail = request.getParameter("acptSiteRepEmail");  
		String acptSiteRepFax = request.getParameter("acptSiteRepFax");  
		String acptSiteStat = request.getParameter("acptSiteStat");  
		String acptSiteStatDate = "";
		int acptSiteLvlID = 0;
		d = new DepartmentTwo();
		d.setCity_code(cityCode);
		d.setDealer_id(dealerId);
		d.setDealer_kind(Integer.parseInt(dealerKind));
		d.setDealer_name(dealerName);
		d.setParent_dealer_id(parentDealer);
		d.setParent_dealer_id(remark);
		d.setAcptSiteAddr(acptSiteAddr);
		d.setAcptSitePhone(acptSitePhone);
		d.setAcptSiteRepName(acptSiteRepName);
		d.setAcptSiteRepPhone(acptSiteRepPhone);
		d.setAcptSiteRepMobPhone(acptSiteRepMobPhone);
		d.setAcptSiteRepEmail(acptSiteRepEmail);
		d.setAcptSiteRepFax(acptSiteRepFax);
		d.setAcptSiteStat(acptSiteStat);
		d.setAcptSiteStatDate(acptSiteStatDate);
		d.setAcptSiteLvlID(acptSiteLvlID);
		// The permission denial is thrown inside the try so it reaches the page through the same
		// errorMessage path as a failed insert; exceptions other than SysException propagate out
		// of the servlet.
		try {
			//只能维护本人有权操作的地市(本地市及下级地市)的营业点
			if(!SysMaint.getPopedomInterface().checkCityPower(account, cityCode))
				throw new SysException("您无权操作该地市的营业点!");
			DepartmentTwoMaint.insertDepartment(d);
		} catch (SysException e) {
			errMsg = e.getMessage();
		}
		// Function code "CAB" with the outlet name is logged at info level after the try, whatever
		// its outcome.
		funcName = "CAB";
		message = new StringBuffer().append("增加营业厅:").append(dealerName).toString();
		log(2, funcName, message, account);
		// Lists are reloaded after the write so the forwarded page shows the current data; dc is
		// filtered by kind 1, parsed from dealerKind.
		DepartmentTwoCollection dcAll = DepartmentTwoMaint.getDepartment(cityCode);
		DepartmentTwoCollection dc = DepartmentTwoMaint.getDepartmentByDealerKind(cityCode, Integer.parseInt(dealerKind));
		int cityLevel = ((Integer)request.getSession().getAttribute(
		                "CityLevel")).intValue();
		CityCollection cc = null;
		cc = CityMaint.getCityCollection(cityCode);

		request.getSession().setAttribute("departmentCollectionAll", dcAll);
		request.getSession().setAttribute("departmentCollection", dc);
		request.getSession().setAttribute("cityCollection", cc);
		// A request attribute, so it reaches only the forwarded bottom page and not later
		// requests.
		request.setAttribute("errorMessage", errMsg);
		RequestDispatcher rd = context.getRequestDispatcher(response
		                .encodeURL("/jsp/popedom/DepartmentManageTwo/DepartmentManageBottom.jsp"));
		rd.forward(request, response);
	}

	/**删除营业点在数据库中的信息
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void delete(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// delete removes the outlet named by the cityCode and dealerId parameters after the same
		// city permission check as insert.
		String account = (String)request.getSession().getAttribute("Account");
		String funcName = "delete";
		String message = "Now in delete()";
		log(1, funcName, message, account);
		String errMsg = "删除成功!";
		String cityCode = request.getParameter("cityCode");
		String dealerId = request.getParameter("dealerId");
		try {
			//只能维护本人有权操作的地市(本地市及下级地市)的营业点
			if(!SysMaint.getPopedomInterface().checkCityPower(account, cityCode))
				throw new SysException("您无权操作该地市的营业点!");
			DepartmentTwoMaint.deleteDepartment(cityCode, dealerId);
		} catch (SysException e) {
			errMsg = e.getMessage();
		}
		// Logged with code "CAD" and a fixed text, whatever the outcome of the try.
		funcName = "CAD";
		message = "删除营业厅成功!";
		log(2, funcName, message, account);		
		// Both collections list all outlets of the city, reloaded after the delete.
		DepartmentTwoCollection dc = DepartmentTwoMaint.getDepartment(cityCode);
		DepartmentTwoCollection dcAll = DepartmentTwoMaint.getDepartment(cityCode);
		int cityLevel = ((Integer)request.getSession().getAttribute(
		                "CityLevel")).intValue();
		CityCollection cc = null;
		cc = CityMaint.getCityCollection(cityCode);

		request.getSession().setAttribute("departmentCollectionAll", dcAll);
		request.getSession().setAttribute("departmentCollection", dc);
		request.getSession().setAttribute("cityCollection", cc);
		request.setAttribute("errorMessage", errMsg);
		RequestDispatcher rd = context.getRequestDispatcher(response
		                .encodeURL("/jsp/popedom/DepartmentManageTwo/DepartmentManageBottom.jsp"));
		rd.forward(request, response);
	}

	/**更新营业点在数据库中的信息
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void update(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// update reuses the form fields of insert, but dealerId comes from the request, and no
		// dealer kind is set on the object.
		DepartmentTwo d = null;
		String account = (String)request.getSession().getAttribute("Account");
		String funcName = "update";
		String message = "Now in update()";
		log(1, funcName, message, account);
		// Replaced by the SysException message when the permission check or the update fails.
		String errMsg = "修改成功!";
		String cityCode = request.getParameter("cityCode");
		String dealerKind = "1";
		String dealerId = request.getParameter("dealerId");
		String dealerName = request.getParameter("dealerName");  
		String parentDealer = "";
		String remark = "";
		String acptSiteAddr = request.getParameter("acptSiteAddr");  
		String acptSitePhone = request.getParameter("acptSitePhone");  
		String acptSiteRepName = request.getParameter("acptSiteRepName");  
		String acptSiteRepPhone = request.getParameter("acptSiteRepPhone");  
		String acptSiteRepMobPhone = request.getParameter("acptSiteRepMobPhone");  
		String acptSiteRepEmail = request.getParameter("acptSiteRepEmail");  
		String acptSiteRepFax = request.getParameter("acptSiteRepFax");  
		String acptSiteStat = request.getParameter("acptSiteStat");  
		String acptSiteStatDate = "";
		int acptSiteLvlID = 0;
		d = new DepartmentTwo();
		d.setCity_code(cityCode);
		d.setDealer_id(dealerId);
		d.setDealer_name(dealerName);
		d.setParent_dealer_id(parentDealer);
		d.setParent_dealer_id(remark);
		d.setAcptSiteAddr(acptSiteAddr);
		d.setAcptSitePhone(acptSitePhone);
		d.setAcptSiteRepName(acptSiteRepName);
		d.setAcptSiteRepPhone(acptSiteRepPhone);
		d.setAcptSiteRepMobPhone(acptSiteRepMobPhone);
		d.setAcptSiteRepEmail(acptSiteRepEmail);
		d.setAcptSiteRepFax(acptSiteRepFax);
		d.setAcptSiteStat(acptSiteStat);
		d.setAcptSiteStatDate(acptSiteStatDate);
		d.setAcptSiteLvlID(acptSiteLvlID);
		try {
			//只能维护本人有权操作的地市(本地市及下级地市)的营业点
			if(!SysMaint.getPopedomInterface().checkCityPower(account, cityCode))
				throw new SysException("您无权操作该地市的营业点!");
			DepartmentTwoMaint.updateDepartment(d);
		} catch (SysException e) {
			errMsg = e.getMessage();
		}
		// Logged with code "CAC" and the outlet name, whatever the outcome of the update.
		funcName = "CAC";
		message = new StringBuffer().append("修改营业厅:").append(dealerName).toString();
		log(2, funcName, message, account);
		// Reloaded after the write so the bottom page lists the updated values.
		DepartmentTwoCollection dc = DepartmentTwoMaint.getDepartment(cityCode);
		DepartmentTwoCollection dcAll = DepartmentTwoMaint.getDepartment(cityCode);
		int cityLevel = ((Integer)request.getSession().getAttribute(
		                "CityLevel")).intValue();
		CityCollection cc = null;
		cc = CityMaint.getCityCollection(cityCode);
		request.getSession().setAttribute("departmentCollectionAll", dcAll);
		request.getSession().setAttribute("departmentCollection", dc);
		request.getSession().setAttribute("cityCollection", cc);
		// Forwarded with the refreshed session data so the page can show the result text alongside
		// the list.
		request.setAttribute("errorMessage", errMsg);
		RequestDispatcher rd = context.getRequestDispatcher(response
		                .encodeURL("/jsp/popedom/DepartmentManageTwo/DepartmentManageBottom.jsp"));
		rd.forward(request, response);
	}
}
