/*
 * Serves the department (dealer) management pages. Each request must carry a logged-in session;
 * the "oprType" parameter then picks one handler. The handlers read session attributes and request
 * parameters, call the CityMaint, DepartmentMaint, DepartmentKindMaint and PopedomParamMaint
 * helpers, store the results as session or request attributes, and forward to a banner or bottom
 * JSP. The banner handlers (initial, change, radio, radioRegion) build the city, department-kind
 * and parent-dealer data. The query, insert, update and delete handlers rebuild
 * "departmentCollection" for the bottom page. Every forward goes through the static context set in
 * init, so init must run before service.
 */
package com.neusoft.popedom.department.servlet;

import com.neusoft.common.ParamObjectCollection;
import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.City;
import com.neusoft.popedom.CityCollection;
import com.neusoft.popedom.CityMaint;
import com.neusoft.popedom.Department;
import com.neusoft.popedom.DepartmentCollection;
import com.neusoft.popedom.DepartmentKindCollection;
import com.neusoft.popedom.DepartmentKindMaint;
import com.neusoft.popedom.DepartmentMaint;
import com.neusoft.popedom.OperatorMaint;
import com.neusoft.popedom.PopedomParamMaint;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class DepartmentServlet extends HttpServlet
{
	/**
	 * The gb2312 response charset matches the request encoding set in service, so parameters and
	 * pages use the same Chinese character set.
	 */
	private static final String CONTENT_TYPE = "text/html; charset=gb2312";
	/**
	 * Static, so it is shared by all instances of this servlet; it is assigned in init and used by
	 * every forward in the handlers.
	 */
	private static ServletContext context;

	public DepartmentServlet()
	{
		// Used as the source-class name in every log entry written by log().
		className = DepartmentServlet.class.getName();
	}

	public void init(ServletConfig config)
	throws ServletException
	{
		// Keeps the servlet context so the handlers can get request dispatchers by absolute path.
		context = config.getServletContext();
	}

	protected void service(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException
	{
		response.setContentType(CONTENT_TYPE);
		// The request encoding is set only when SysMaint reports a J2EE version of 130 or more. It
		// has to happen before any getParameter call, or the parameters are decoded with the
		// container default instead of gb2312.
		if(SysMaint.getJ2eeVersion()>=130)
			request.setCharacterEncoding("gb2312");
		
		// getSession(true) creates a session when none exists, so a first-time visitor reaches the
		// logon check with an empty session and is turned away.
		HttpSession se = request.getSession(true);
		// A missing "logon.isDone" attribute sends the user to the session-invalid page. The
		// return stops any handler from running on an unauthenticated session.
		if(se.getAttribute("logon.isDone") == null) {
			context.getRequestDispatcher("/jsp/auth/session_invalid.html").forward(request,response);
			return;
		}
			
		String oprType = request.getParameter("oprType");
		// A missing oprType becomes the empty string, which selects initial(). Trimming lets
		// values with stray spaces such as " query " still match.
		if(oprType == null)
			oprType = "";
		else
			oprType = oprType.trim();
		// Both sides are interned, so identity comparison works for equal text. An oprType that
		// matches no branch falls through, and nothing is written or forwarded.
		if(oprType.intern()==("").intern())
			initial(request,response);
		else if(oprType.intern()==("change").intern())
			change(request,response);
		else if (oprType.intern()==("radioRegion").intern())
			radioRegion(request,response);
		else if(oprType.intern()==("query").intern())
			query(request,response);
		else if(oprType.intern()==("insert").intern())
			insert(request,response);
		else if(oprType.intern()==("update").intern())
			update(request,response);
		else if(oprType.intern()==("delete").intern())
			delete(request,response);
		else if(oprType.intern()==("radio").intern())
			radio(request,response);
	}
	
	/**
	 * 记录日志信息
	 * @param level
	 * @param function
	 * @param info
	 * @param Account
	 */
	private void log(int level,String function,String info,String Account){
		// Level 1 is written as debug under the fixed user name "devuser" rather than the account,
		// level 2 as info and level 3 as error, all under the given account. Any other level
		// writes nothing.
		if(level==1){
			sysLog.debug(className,function,"devuser",info,SysLog.BY_SERVER);
		}else if(level==2){
			sysLog.info(className,function,Account,info,SysLog.BY_SERVER);
		}else if(level==3){
			sysLog.error(className,function,Account,info,SysLog.BY_SERVER);
		}
		return;
	}
	
	
	/**
	 * 初始化商家基本信息管理的页面
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void initial(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException
	{
		
		HttpSession se = request.getSession();
		String Account = (String)se.getAttribute("Account");
		String cityCode = (String)se.getAttribute("CityCode");
		String regionCode = (String)se.getAttribute("RegionCode");
		String organCode = (String)se.getAttribute("OrganCode");
		
		// The session CityCode is overwritten: the city used below is the one that owns the
		// session RegionCode.
		cityCode = CityMaint.getCityByRegion(regionCode).getCity_code();
	
		String dealer_id = (String)se.getAttribute("Department");
		
		// CityLevel is unboxed from the session, so a session without that attribute fails here
		// with a NullPointerException.
		int CityLevel = ((Integer) se.getAttribute("CityLevel")).intValue();
	
		// The old CityInfo is removed before a new one is stored further down.
		if (se.getAttribute("CityInfo") != null) {
			se.removeAttribute("CityInfo");
		}
		
		String functionName = "initial";
		String infoMessage = "Now in initial()";
		log(1,functionName,infoMessage,Account);
		
		
		CityCollection cc = null;
		cc = CityMaint.getCityCollection(cityCode);
		// The first city of the collection is taken as the current city, so an empty collection
		// cannot be handled here.
		String currentCityCode = cc.getCity(0).getCity_code().trim();	
			
		DepartmentKindCollection dkc = new DepartmentKindCollection();
		DepartmentCollection dc = DepartmentMaint.getParentDepartmentByCity(dealer_id);

		// Picks the single allowed department kind. With no parent departments for the user's
		// dealer, the kind of the user's own department is used; otherwise the kind of the first
		// parent is used.
		if ((dc == null) || (dc.getRowCount() == 0)){ 
			int dealer_kind = DepartmentMaint.getDepartmentBydealer(dealer_id).getDepartment(0).getDealer_kind();		
			dkc.addDepartmentKind(DepartmentKindMaint.getDepartmentKind(dealer_kind));
		}else{ 
			dkc.addDepartmentKind(DepartmentKindMaint.getDepartmentKind(dc.getDepartment(0).getDealer_kind()));
		}		

		// A user at city level 1 gets the full list of department kinds instead of the single kind
		// chosen above.
		if (CityLevel == 1) {
			dkc = DepartmentKindMaint.getDepartmentKind();
		}
		
		City cityInfo = CityMaint.getCity(currentCityCode);
		ParamObjectCollection areaColl = PopedomParamMaint.getAreaCodeColl(currentCityCode);
		
		// The banner JSP reads these session attributes. AreaColl is request-scoped and exists
		// only for this forward.
		request.getSession().setAttribute("CityInfo", cityInfo);
		request.getSession().setAttribute("cityCollection", cc);
		request.getSession().setAttribute("departmentKindCollection", dkc);
		request.getSession().setAttribute("dealerColl", dc);
		request.setAttribute("AreaColl",areaColl);
		
		RequestDispatcher rd = context.getRequestDispatcher("/jsp/popedom/DepartmentManage/DepartmentManageBanner.jsp");
		rd.forward(request,response);
	}
	
		
	/**
	 * 切换地市时执行的方法
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void change(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException
	{
		HttpSession se = request.getSession();
		String Account = (String)se.getAttribute("Account");
		String dealer_id = (String)se.getAttribute("Department");
		
		String functionName = "change";
		String infoMessage = "Now in change()";
		log(1,functionName,infoMessage,Account);
		
		// The operator record gives two codes. cityCode is used later for the single-department
		// lookup. The city that owns the operator's region code drives the city collection.
		String cityCode =  OperatorMaint.getOperator(Account).getCity_code();
		String regionCode = OperatorMaint.getOperator(Account).getRegion_code();
		String cityCode_id = CityMaint.getCityByRegion(regionCode).getCity_code();
		int CityLevel = ((Integer) se.getAttribute("CityLevel")).intValue();
		

		CityCollection cc = null;	
		cc = CityMaint.getCityCollection(cityCode_id);
		
		// The city picked in the page comes from the "cityCode" parameter and is looked up inside
		// the operator's city collection. getCity_level below needs that lookup to find it.
		String currentCityCode = request.getParameter("cityCode");

		City currentCity = cc.getCity(currentCityCode);

		DepartmentKindCollection dkc = new DepartmentKindCollection();

		int currentCityLevel = currentCity.getCity_level();
		DepartmentCollection dc = null;
	
		// When the chosen city is at the user's own level, the parent departments of the user's
		// dealer are listed. Otherwise the list holds the one department found by the operator's
		// city code and the dealer id.
		if (currentCityLevel == CityLevel){

			dc = DepartmentMaint.getParentDepartmentByCity(dealer_id);			
		}else{	
			dc = new DepartmentCollection();
			dc.addDepartment(DepartmentMaint.getDepartment(cityCode,dealer_id));
		}
		
		// Same kind selection as in initial(). Level 1 users again get all kinds afterwards.
		if ((dc == null) || (dc.getRowCount() == 0)){
			int dealer_kind = DepartmentMaint.getDepartmentBydealer(dealer_id).getDepartment(0).getDealer_kind();		
			dkc.addDepartmentKind(DepartmentKindMaint.getDepartmentKind(dealer_kind));
		}else{
			dkc.addDepartmentKind(DepartmentKindMaint.getDepartmentKind(dc.getDepartment(0).getDealer_kind()));
		}
		
		if (CityLevel == 1) {
			dkc = DepartmentKindMaint.getDepartmentKind();
		}
		
		City cityInfo = CityMaint.getCity(currentCityCode);
	    CityMaint.getReigonCollection(currentCityCode, CityLevel);
	  
	    ParamObjectCollection areaColl = PopedomParamMaint.getAreaCodeColl(currentCityCode);
		
		request.getSession().setAttribute("CityInfo", cityInfo);
		request.getSession().setAttribute("cityCollection", cc);
		request.getSession().setAttribute("departmentKindCollection", dkc);
		request.getSession().setAttribute("dealerColl", dc);
		// changeCityCode tells the banner page which city was switched to, alongside the session
		// attributes shared with initial().
		request.setAttribute("changeCityCode", currentCityCode);
		request.setAttribute("AreaColl",areaColl);
		
		RequestDispatcher rd = context.getRequestDispatcher("/jsp/popedom/DepartmentManage/DepartmentManageBanner.jsp");
		rd.forward(request,response);
	}
	
	/**
	 * 点击查询时执行的方法
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void query (HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException
	{

		String Account =  (String)request.getSession().getAttribute("Account");
		String functionName = "query";
		String infoMessage = "Now in query()";
		log(1,functionName,infoMessage,Account);
		
		String cityCode = request.getParameter("cityCode");
		String region_code = request.getParameter("region_code");
		
		// The level comes from the requested city, not from the session CityLevel.
		int cityLevel = CityMaint.getCity(cityCode).getCity_level();
		
		//保证县以下使用了按区域查询
		if(cityLevel>3 &&region_code.length()>=6){
			//将县分局的区域代码赋予cityCode参数
			cityCode = region_code.substring(3,6);
		}
		
		String dealerID = request.getParameter("dealerId");
		String dealerKind = request.getParameter("dealerKind");
		// An empty or missing kind becomes "0" before parsing. Any other non-numeric value makes
		// parseInt throw.
		if (dealerKind == null || dealerKind.intern() == ("").intern()) {
			dealerKind = "0";
		}
		String dealerName = request.getParameter("dealerName");
		String parentDealer = request.getParameter("parentDealer");
		
		String dealer_id = null;
		if (dealerName != null && dealerName.intern() != ("").intern()){
			dealer_id = dealerID;
		}
		
		// The department list is filtered by city (possibly replaced above), kind, region, parent
		// dealer and dealer name. The bottom page reads it from the session.
		DepartmentCollection dc = DepartmentMaint.getDepartmentByDealerKind2(cityCode,Integer.parseInt(dealerKind),region_code,parentDealer,dealerName);

		int CityLevel = ((Integer) request.getSession().getAttribute("CityLevel")).intValue();
		CityCollection cc = null;
		cc = CityMaint.getCityCollection(cityCode);
		
		
		request.getSession().setAttribute("departmentCollection", dc);
		request.getSession().setAttribute("cityCollection", cc);

		// The dispatcher path is passed through encodeURL before the forward to the result list
		// page.
		RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/DepartmentManage/DepartmentManageBottom.jsp"));
		rd.forward(request,response);
		
	}

	
	
	
	/**
	 * 在镇/区地图上点击商家树
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void radio(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException
	{
		String Account = (String)request.getSession().getAttribute("Account");
		String dealer_id = (String)request.getSession().getAttribute("Department");
		String cityCodeSession = (String)request.getSession().getAttribute("CityCode");
		String organCodeSession = (String)request.getSession().getAttribute("OrganCode");
		String regionCodeSession = (String)request.getSession().getAttribute("RegionCode");
		
		int CityLevel = ((Integer) request.getSession().getAttribute("CityLevel")).intValue();
		// The stale CityInfo is cleared before the one for the clicked map area is stored.
		if (request.getSession().getAttribute("CityInfo") != null) {
			request.getSession().removeAttribute("CityInfo");
		}
		
		
		String functionName = "radio";
		String infoMessage = "Now in radio()";	
		log(1,functionName,infoMessage,Account);
		
		String currentCityCode = request.getParameter("cityCode");//是CITY_CODE，如果地图没分（什么市级，只有方圆），则是NULL,其实在DB里面存储的是域编码
		String dealerId = request.getParameter("dealerId");//商家编码,点击的方框代表的值
		String regionCode = request.getParameter("regionCode");//地图编码
		
		// The city is derived from the map's regionCode parameter, not from the cityCode
		// parameter.
		String cityCode_id = CityMaint.getCityByRegion(regionCode).getCity_code();
		
	 	String disabled = request.getParameter("disabled");//控制树的显示「只显示子树，不显示父树」
		
		CityCollection cc = null;		
		cc = CityMaint.getCityCollection(cityCodeSession);
		
		// The city is searched first among the cities of the session's own city. When it is not
		// there, it is fetched directly so deeper counties still resolve.
		City currentCity = cc.getCity(cityCode_id);
		if (currentCity == null) // a county below the user's direct sub-cities
			currentCity = CityMaint.getCity(cityCode_id);
		
		DepartmentKindCollection dkc = new DepartmentKindCollection();
		// The clicked department is looked up by the cityCode parameter and the dealer id. It is
		// stored as "departmentObject" for the banner page.
		Department d = DepartmentMaint.getDepartment(currentCityCode,dealerId);
		int currentCityLevel = currentCity.getCity_level();
		// Parents are read for the clicked dealer, not the logged-in user's dealer. A null result
		// is replaced by an empty collection so getRowCount below is safe.
		DepartmentCollection dc = DepartmentMaint.getParentDepartmentByCity(dealerId);
		if(dc==null)
			dc = new DepartmentCollection();
		
		// Level 1 users get all kinds directly. Otherwise the kind comes from the clicked dealer's
		// own department when it has no parent, else from its first parent.
		if (CityLevel == 1) 
			dkc = DepartmentKindMaint.getDepartmentKind();
		else if (dc.getRowCount() == 0)
			dkc.addDepartmentKind(DepartmentKindMaint.getDepartmentKind(DepartmentMaint.getDepartmentBydealer(dealerId).getDepartment(0).getDealer_kind()));
		else	
			dkc.addDepartmentKind(DepartmentKindMaint.getDepartmentKind(dc.getDepartment(0).getDealer_kind()));
			
		City cityInfo = CityMaint.getCity(cityCode_id);
		ParamObjectCollection areaColl = PopedomParamMaint.getAreaCodeColl(cityCode_id);
		
		request.getSession().setAttribute("CityInfo", cityInfo);
		request.getSession().setAttribute("cityCollection", cc);			
		request.getSession().setAttribute("departmentKindCollection", dkc);
		request.getSession().setAttribute("dealerColl", dc);
		request.getSession().setAttribute("departmentObject",d);
		request.setAttribute("changeCityCode", cityCode_id);
		request.setAttribute("AreaColl",areaColl);
		// The disabled flag is passed to the banner as a query string. A missing parameter becomes
		// the text "null" through string concatenation.
		RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/DepartmentManage/DepartmentManageBanner.jsp"+"?disabled="+disabled));
		rd.forward(request,response);
		
		
		
		
	}
	
	/**
	 * 在镇/县级地图上
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void radioRegion(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException
	{
		String Account = (String)request.getSession().getAttribute("Account");
		String dealer_id = (String)request.getSession().getAttribute("Department");
		String cityCodeSession = (String)request.getSession().getAttribute("CityCode");
		String organCodeSession = (String)request.getSession().getAttribute("OrganCode");
		String roleCityCode = null;
		
		String functionName = "radio";
		String infoMessage = "Now in radio()";	
		log(1,functionName,infoMessage,Account);
		
		// The selected area arrives in the "Code" parameter. Its level decides below how much data
		// the banner gets.
		String currentCityCode = request.getParameter("Code");
		roleCityCode = currentCityCode;
		City cityInfo = CityMaint.getCity(currentCityCode);
		int cityLevel =CityMaint.getCity(currentCityCode).getCity_level();
		
		String disabled = request.getParameter("disabled");
	 	int CityLevel = ((Integer) request.getSession().getAttribute("CityLevel")).intValue();
	 	
	    CityCollection cc = new CityCollection();
		DepartmentCollection dc = null;
		
		// At the user's own level, the full sub-city collection and the parents of the user's
		// dealer are used. Otherwise the collection holds just the selected city, and the dealer
		// list holds the user's own department.
		if (cityLevel == CityLevel){
	 		cc = CityMaint.getCityCollection(currentCityCode);
	 		dc = DepartmentMaint.getParentDepartmentByCity(dealer_id);
		}else{
	 		cc.addCity(CityMaint.getCity(currentCityCode));
	 		dc = DepartmentMaint.getDepartmentBydealer(dealer_id);
		}
		
		DepartmentKindCollection dkc = new DepartmentKindCollection();
	 	if ((dc == null) || (dc.getRowCount() == 0))
	 	{
		 	int dealer_kind = DepartmentMaint.getDepartmentBydealer(dealer_id).getDepartment(0).getDealer_kind();		
		 	dkc.addDepartmentKind(DepartmentKindMaint.getDepartmentKind(dealer_kind));
		}
	 	else
	 	{
		 	dkc.addDepartmentKind(DepartmentKindMaint.getDepartmentKind(dc.getDepartment(0).getDealer_kind()));
	 	}
	 
	 	if (CityLevel == 1) {
		 	dkc = DepartmentKindMaint.getDepartmentKind();
	 	}

	 	// Area codes are loaded for the selected code, held in roleCityCode.
	 	ParamObjectCollection	areaColl = PopedomParamMaint.getAreaCodeColl(roleCityCode);
		
	 	request.getSession().setAttribute("CityInfo", cityInfo);
	 	request.getSession().setAttribute("cityCollection", cc);
	 	request.getSession().setAttribute("departmentKindCollection", dkc);
	 	request.getSession().setAttribute("dealerColl", dc);
	 	request.setAttribute("AreaColl",areaColl);
		
		RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/DepartmentManage/DepartmentManageBanner.jsp"+"?disabled="+disabled));
		rd.forward(request,response);
	}
	
	/**
	 * 增加商家时执行的方法
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void insert(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException
	{
		String Account = (String)request.getSession().getAttribute("Account");
		String functionName = "insert";
		String infoMessage = "Now in insert()";	
		log(1,functionName,infoMessage,Account);
		// The success text is shown unless insertDepartment throws a SysException, whose message
		// replaces it.
		String errorMessage = "增加成功!";	
		String cityCode = request.getParameter("cityCode");
		
		int cityLevel = CityMaint.getCity(cityCode).getCity_level();
		
		String region_code = request.getParameter("region_code");
		
		//保证县以下使用了按区域查询
		if(cityLevel>3 && region_code.length()>=6){
			//将县分局的区域代码赋予cityCode参数
			cityCode = region_code.substring(3,6);
		}

		String dealerKind = request.getParameter("dealerKind");
		String dealerId = request.getParameter("dealerId");
		String dealerName = request.getParameter("dealerName");
		String parentDealer = request.getParameter("parentDealer");
		String area_code = request.getParameter("Area_code");
		
		// The department level is the level of the city that owns the submitted region code.
		int department_level = CityMaint.getCityByRegion(region_code).getCity_level();
		
		if (dealerName != null) {
			// The submitted name is converted with SysMaint.convertToChinese before it is stored
			// and logged.
			dealerName = SysMaint.convertToChinese(dealerName);
		}
		int flag = 0;
		// The "all" parent choice is stored as an empty parent id. The flag restores "all" for the
		// list query after the insert. A missing parentDealer parameter makes equals fail with a
		// NullPointerException.
		if (parentDealer.equals("all")) {
			parentDealer = "";
			flag = 1;
		}
		Department d = new Department();
		d.setCity_code(cityCode);
		d.setDealer_id(dealerId);
		d.setDealer_kind(Integer.parseInt(dealerKind));
		d.setDealer_name(dealerName);
		d.setParent_dealer_id(parentDealer);
		d.setArea_code(area_code);
		d.setRegion_code(region_code);
		d.setDepartment_level(department_level);
		
		try {
			DepartmentMaint.insertDepartment(d);
		} catch (SysException e) {
           errorMessage = e.getMessage();   			
		}
		
		// The info log entry is written whether or not the insert succeeded.
		functionName = "CAB";
		infoMessage = new StringBuffer("增加营业厅:").append(dealerName).toString();	;
		log(2,functionName,infoMessage,Account);
		
		if (flag == 1) {
			parentDealer = "all";
		}
		// The list is re-read with the same filters, so the bottom page shows the table after the
		// change.
		DepartmentCollection dc = DepartmentMaint.getDepartmentByDealerKind2(cityCode, Integer.parseInt(dealerKind),
				region_code, parentDealer, dealerName);
		int CityLevel = ((Integer) request.getSession().getAttribute("CityLevel")).intValue();
		CityCollection cc = null;
		cc = CityMaint.getCityCollection(cityCode);
		request.getSession().setAttribute("departmentCollection", dc);
		request.getSession().setAttribute("cityCollection", cc);
		// errorMessage carries either the success text or the exception message to the bottom
		// page.
		request.setAttribute("errorMessage", errorMessage);
		RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL(
				"/jsp/popedom/DepartmentManage/DepartmentManageBottom.jsp"));
		rd.forward(request, response);
	}

	/**
	 * 删除商家时执行的方法
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void delete(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException
	{
		String Account = (String)request.getSession().getAttribute("Account");
		String functionName = "delete";
		String infoMessage = "Now in delete()";	
		log(1,functionName,infoMessage,Account);
		String errorMessage = "删除成功!";	
		String cityCode = request.getParameter("cityCode");
		String region_code = request.getParameter("region_code");
		
		int cityLevel = CityMaint.getCity(cityCode).getCity_level();
		
		//保证县以下使用了按区域查询
		if(cityLevel>3 && region_code.length()>=6){
			//将县分局的区域代码赋予cityCode参数
			cityCode = region_code.substring(3,6);
		}
		
		String dealerId = request.getParameter("dealerId");
		String dealerKind = request.getParameter("dealerKind");
		String dealerName = request.getParameter("dealerName");
		
		String parentDealer = request.getParameter("parentDealer");

		
		try {
			// Deletion is keyed by city code (possibly replaced from the region code above) and
			// dealer id.
			DepartmentMaint.deleteDepartment(cityCode,dealerId);
		} catch (SysException e) {
			  errorMessage = e.getMessage();
		}
		
		
		// The success text is logged even when deleteDepartment threw and errorMessage holds the
		// failure.
		functionName = "CAD";
		infoMessage = new StringBuffer("删除营业厅成功!").toString();	;
		log(2,functionName,infoMessage,Account);
		
		// Unlike query, dealerKind has no default here, so an empty kind makes parseInt throw.
		DepartmentCollection dc = DepartmentMaint.getDepartmentByDealerKind2(cityCode, Integer.parseInt(dealerKind),
				region_code, parentDealer, dealerName);

		// All departments of the city are also stored as "departmentCollectionAll" next to the
		// filtered list.
		DepartmentCollection dcAll = DepartmentMaint.getDepartment(cityCode);
		int CityLevel = ((Integer) request.getSession().getAttribute("CityLevel")).intValue();
		CityCollection cc = null;
		cc = CityMaint.getCityCollection(cityCode);
		request.getSession().setAttribute("departmentCollectionAll",dcAll);
		request.getSession().setAttribute("departmentCollection", dc);
		request.getSession().setAttribute("cityCollection", cc);
		request.setAttribute("errorMessage", errorMessage);
		RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/DepartmentManage/DepartmentManageBottom.jsp"));
		rd.forward(request,response);
	}

	/**
	 * 修改商家时执行的方法
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void update(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException
	{
		String Account = (String)request.getSession().getAttribute("Account");
		String functionName = "update";
		String infoMessage = "Now in update()";	
		log(1,functionName,infoMessage,Account);
		String errorMessage = "修改成功!";	
		String cityCode = request.getParameter("cityCode");
		
		int cityLevel = CityMaint.getCity(cityCode).getCity_level();
		
		String region_code = request.getParameter("region_code");
		
		//保证县以下使用了按区域查询
		if(cityLevel>3 && region_code.length()>=6){
			//将县分局的区域代码赋予cityCode参数
			cityCode = region_code.substring(3,6);
		}

		String dealerKind = request.getParameter("dealerKind");
		String dealerId = request.getParameter("dealerId");
		String dealerName = request.getParameter("dealerName");
		String parentDealer = request.getParameter("parentDealer");
		String area_code = request.getParameter("Area_code");
	
		if (dealerName != null) {
			dealerName = SysMaint.convertToChinese(dealerName);
		}
		int flag = 0;
		if (parentDealer.equals("all")) {
			parentDealer = "";
			flag = 1;
		}
		// Built like insert() but without a department level, so updateDepartment receives the
		// default level value.
		Department d = new Department();
		d.setCity_code(cityCode);
		d.setDealer_id(dealerId);
		d.setDealer_kind(Integer.parseInt(dealerKind));
		d.setDealer_name(dealerName);
		d.setParent_dealer_id(parentDealer);
		d.setArea_code(area_code);
		d.setRegion_code(region_code);
		
		try {
			// A SysException from the update replaces the success text with its message. The flow
			// continues to rebuild the list either way.
			DepartmentMaint.updateDepartment(d);
		} catch (SysException e) {
			  errorMessage = e.getMessage();
		}
		
		functionName = "CAC";
		infoMessage = new StringBuffer("修改营业厅:").append(dealerName).toString();	;
		log(2,functionName,infoMessage,Account);
		
		if (flag == 1) {
			parentDealer = "all";
		}
		
		DepartmentCollection dc = DepartmentMaint.getDepartmentByDealerKind2(cityCode,Integer.parseInt(dealerKind),region_code,parentDealer,dealerName);
		// The full department list of the city is refreshed in the session together with the
		// filtered one.
		DepartmentCollection dcAll = DepartmentMaint.getDepartment(cityCode);
		
		int CityLevel = ((Integer) request.getSession().getAttribute("CityLevel")).intValue();
		CityCollection cc = null;
		
		cc = CityMaint.getCityCollection(cityCode);
		request.getSession().setAttribute("departmentCollectionAll",dcAll);
		request.getSession().setAttribute("departmentCollection", dc);
		request.getSession().setAttribute("cityCollection", cc);
		request.setAttribute("errorMessage", errorMessage);
		RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/DepartmentManage/DepartmentManageBottom.jsp"));
		rd.forward(request,response);
    }
    
	/**
	 * Field initializers run before the constructor body, so sysLog exists before className is
	 * assigned. Both are ready before any handler logs.
	 */
	private final SysLog sysLog = SysLog.getInstance(new Long(40));
	private final String className;

}
