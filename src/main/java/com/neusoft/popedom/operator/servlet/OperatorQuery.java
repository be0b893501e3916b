/*
 * Serves the operator-query screens. doPost sends users without "logon.isDone" in the session to
 * the session-invalid page, then picks a handler from the trimmed OptrType parameter. The banner
 * handlers (initial, refurbish, radio) load city, department and role collections from CityMaint,
 * DepartmentMaint and RoleMaint into the session or request and forward to
 * OperatorQueryBanner.jsp, while queryRegion and queryOrganize forward lookups to their own pages.
 * query runs the operator search, keeps its results in the session and redirects to
 * OperatorQueryBottom.jsp with a status flag. Several handlers unbox or dereference session values
 * such as AdminRoleID without null checks, so those values must already be in the session.
 */
package com.neusoft.popedom.operator.servlet;

import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.City;
import com.neusoft.popedom.CityCollection;
import com.neusoft.popedom.CityMaint;
import com.neusoft.popedom.DepartmentCollection;
import com.neusoft.popedom.DepartmentMaint;
import com.neusoft.popedom.OperatorCollection;
import com.neusoft.popedom.OperatorMaint;
import com.neusoft.popedom.RoleCollection;
import com.neusoft.popedom.RoleMaint;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

//该servlet的职责：
//1、根据用户和角色，初始化查询条件中的“受理地市”和“角色权限”(initBannerPage)
//2、根据查询条件中的“受理地市”刷新“角色权限”和“所属部门”(refurbishBannerPage)
//3、提交后，由之前设置好的“受理地市”作为查询条件之一，来查询符合条件的用户信息(query)

public class OperatorQuery extends HttpServlet{
	/**
	 * Set on every response in doPost before any dispatch, so forwarded pages start with this type
	 * unless they change it.
	 */
	private static final String  CONTENT_TYPE = "text/xml; charset=gb2312";
    /**
     * Static, so one value is shared by all instances; it is filled in init and used by every
     * handler to build context-relative dispatchers.
     */
    private static ServletContext context;
    public OperatorQuery() {
    }

    /**
     * Initialize global variables
     */
    public void init(ServletConfig config) throws ServletException {
    	// The container calls init before any request, so context is set before doPost can use it.
    	context=config.getServletContext();
    }
    /**
     * Logger used only through log(); every call in this class passes through that helper.
     */
    private final SysLog sysLog = SysLog.getInstance(new Long(40));
    /**
     * Passed as the source class on each log entry.
     */
    private final String className = OperatorQuery.class.getName();
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // GET gets the same OptrType dispatch as POST.
        doPost(request, response);
    }
    /**
     * Process the HTTP Post request
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {


        // Set first, before any forward or redirect can commit the response.
        response.setContentType(CONTENT_TYPE);
       

        // The encoding is set only when the reported version is at least 130. It must run before
        // the first getParameter call, or the parameters are decoded with the container's default
        // charset.
        if(SysMaint.getJ2eeVersion() >= 130) {
            request.setCharacterEncoding("gb2312");
        }

        // getSession(true) creates a session if none exists; a fresh session has no
        // "logon.isDone", so it falls into the invalid-session forward below.
        HttpSession userSession = request.getSession(true); // session超时处理
        Object ob = userSession.getAttribute("logon.isDone");
        if(ob == null) {

        	// Nothing has been written yet, so forward is allowed; the return stops any handler
        	// from running afterwards.
        	context.getRequestDispatcher("/jsp/auth/session_invalid.html")
			.forward(request, response);            
        	return;
        }

        String optrType = ""; //请求的操作类型：初始化、按行政区域查询、按所属部门查询

        // A missing parameter becomes "" and is then treated like "initial"; surrounding spaces
        // are trimmed, so "query " still matches "query".
        optrType = request.getParameter("OptrType");
        if(optrType == null) {
            optrType = "";
        } else {
            optrType = optrType.trim();
        }

        // intern() on both sides makes == compare string contents. An OptrType that matches no
        // branch sends nothing beyond the content type.
        if(optrType.intern() == "".intern() || optrType.intern() == "initial".intern()) { //需要初始化banner部分的查询条件
                initBannerPage(request, response);
        } else if(optrType.intern() == "refurbish".intern()) { //需要刷新banner部分的查询条件
        	refurbishBannerPage(request, response);
        } else if(optrType.intern() == "queryRegion".intern()) { //查询行政区域
        	queryRegion(request, response);
        }else if(optrType.intern() == "queryOrganize".intern()) { //查询部门
        	queryOrganize(request, response);
        }else if(optrType.intern() == "query".intern()) { //根据查询条件，查询符合条件的用户记录
        	query(request, response);
        }else if(optrType.intern() == "radio".intern()) { //选择部门或区域后，刷新查询条件
        	radio(request, response);
        }
        
    }

    /**
     * Level 1 logs debug under the fixed user "devuser" and ignores operator, 2 logs info and 3
     * logs error; any other level logs nothing. Every call in this class uses level 1.
     */
    private void log(int messageLevel, String methodName, String logInfo,String operator){
    	if(messageLevel == 1){
    		this.sysLog.debug(this.className, methodName, "devuser", logInfo, SysLog.BY_SERVER);
    	} else if(messageLevel == 2){
    		this.sysLog.info(this.className, methodName, operator, logInfo, SysLog.BY_SERVER);
    	} else if(messageLevel == 3){
    		this.sysLog.error(this.className, methodName, operator, logInfo, SysLog.BY_SERVER);
    	}
    }
   
    /**
     * 第一次进来时，初始化“角色权限”和“受理地市”下拉框内容<br>
     * 
     * @param request
     * @param response
     */
    private void initBannerPage(HttpServletRequest request, HttpServletResponse response) {
        final String methodName = "initBannerPage";
        String logInfo = "Now in initBannerPage()";
        log(1, methodName, logInfo,(String)request.getSession().getAttribute("Account"));
        
        String cityCodeSess =(String)request.getSession().getAttribute("CityCode");
        String organCodeSess = (String)request.getSession().getAttribute("OrganCode");
        String regionCodeSess = (String)request.getSession().getAttribute("RegionCode");
        // The city for the session RegionCode is dereferenced at once, so RegionCode must resolve
        // to a city or this throws.
        String currentCityCode = CityMaint.getCityByRegion(regionCodeSess).getCity_code();
        
        // AdminRoleID must be an Integer in the session; a missing value makes the unboxing throw.
        int adminRoleId = ((Integer)request.getSession().getAttribute("AdminRoleID")).intValue(); 
        
        CityCollection cityColl = new CityCollection();
    	// Replaces the empty collection created on the line above with the regions under the
    	// operator's city.
    	cityColl = CityMaint.getReigonCollection(currentCityCode);
    	// The preselected city is the trimmed code of the first region, or currentCityCode when
    	// the lookup returns null or no rows. Example: regions with codes "A1 " and "B2" give
    	// "A1".
    	String cityCode = (cityColl == null || cityColl.getRowCount() == 0) ? currentCityCode : cityColl.getCity(0).getCity_code().trim();
    	
    	// The unfiltered department and role lists are kept under the "...All" session names,
    	// alongside the lists below that are limited to the operator's city, organ and admin role.
    	DepartmentCollection departmentCollAll = DepartmentMaint.getDepartment();      //获得所有部门
    	RoleCollection roleCollAll = RoleMaint.getAllRoleCollection();                    //设置所有角色
        HttpSession session = request.getSession(true);
        
        DepartmentCollection departmentColl = DepartmentMaint.getDepartment(cityCodeSess);
        RoleCollection roleColl = RoleMaint.getRoleCollection(cityCodeSess, organCodeSess, adminRoleId);
        
        // The banner page reads these collections from the session, so they must be stored before
        // the forward.
        session.setAttribute("roleColl", roleColl);
        session.setAttribute("departmentColl", departmentColl);
        // Removing and then setting leaves the same final value as a single setAttribute; the page
        // always sees this call's collection.
        Object oldCityColl = session.getAttribute("cityColl");
        if (oldCityColl != null) {
            session.removeAttribute("cityColl");
        }
        session.setAttribute("cityColl", cityColl);
        Object oldRoleCollAll = session.getAttribute("roleCollAll");
        if(oldRoleCollAll != null){
        	session.removeAttribute("roleCollAll");
        }
        session.setAttribute("roleCollAll", roleCollAll);
        Object oldDepartmentCollAll = session.getAttribute("departmentCollAll");
        if(oldDepartmentCollAll != null){
        	session.removeAttribute("departmentCollAll");
        }
        session.setAttribute("departmentCollAll", departmentCollAll);
        
        // Seeds the banner form: its next submission uses the refurbish branch, both filters
        // default to "all", and the derived city is preselected.
        request.setAttribute("OptrType", "refurbish");
        request.setAttribute("PersonLevel", "all");
        request.setAttribute("Status", "all");
        request.setAttribute("CityCode", cityCode);      
        
        // encodeURL adds the session id when cookies are off; the path is resolved from the
        // context root.
        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/OperatorQuery/OperatorQueryBanner.jsp"));
        // A failed forward is only printed. The method returns normally and the response may be
        // empty.
        try {
        	
			rd.forward(request, response);
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}       
    }

    /**
     * 队行政地市发生变化以后，刷新所属部门下拉框<br>
     * 
     * @param request
     * @param response
     */
    private void refurbishBannerPage(HttpServletRequest request, HttpServletResponse response) {
        String cityCode = request.getParameter("CityCode");
        // CityLevel must be an Integer in the session, or the unboxing throws.
        int cityLevel = ((Integer) request.getSession().getAttribute("CityLevel")).intValue();
        if(cityCode == null) {
        	cityCode = "";
            
        } else {
        	cityCode = cityCode.trim();
        }
         
        
        String roleCityCode = cityCode;
        // For any level other than 1, a code longer than 3 characters is cut to the characters at
        // indexes 3 to 5, which needs at least 6 characters. Example: "ABCDEFGH" gives "DEF", and
        // "AB" stays "AB".
        if(roleCityCode.length() > 3 && cityLevel != 1) {
        	roleCityCode = roleCityCode.substring(3, 6); //只要地市的编号
        }
        // Each filter parameter becomes "" when absent and is trimmed otherwise, so later calls
        // never receive null.
        String roleId = request.getParameter("RoleId");
        if(roleId == null) {
        	roleId = "";
        } else {
        	roleId = roleId.trim();
        }
        String department = request.getParameter("Department");
        if(department == null) {
        	department = "";
        } else {
        	department = department.trim();
        }
        String account = request.getParameter("Account");
        if(account == null) {
        	account = "";
        } else {
        	account = account.trim();
        }
        String name = request.getParameter("Name");
        if(name == null) {
        	name = "";
            
        } else {
        	name = name.trim();
        }
        String personLevel = request.getParameter("PersonLevel");
        if(personLevel == null) {
        	personLevel = "";
        } else {
        	personLevel = personLevel.trim();
        }
        String status = request.getParameter("Status");
        if(status == null) {
        	status = "";
        } else {
        	status = status.trim();
        }
        String workNo = request.getParameter("WorkNo");
        if(workNo == null) {
        	workNo = "";
        } else {
        	workNo = workNo.trim();
        }
        
        String rowsOfOnePage = request.getParameter("RowsOfOnePage");
        if(rowsOfOnePage == null) {
        	rowsOfOnePage = "";
            
        } else {
        	rowsOfOnePage = rowsOfOnePage.trim();
        }
        String currentPage = request.getParameter("CurrentPage");
        if(currentPage == null) {
        	currentPage = "";
           
        } else {
        	currentPage = currentPage.trim();
        }
        String cityCodeSess =(String)request.getSession().getAttribute("CityCode");
        String organCodeSess = (String)request.getSession().getAttribute("OrganCode");
        int adminRoleId = ((Integer)request.getSession().getAttribute("AdminRoleID")).intValue();
        final String methodName = "refurbishBannerPage";
        String logInfo = "Now in refurbishBannerPage()";
        log(1, methodName, logInfo,(String)request.getSession().getAttribute("Account"));
        // Departments are looked up by the full submitted city code, while roles use the possibly
        // shortened roleCityCode.
        DepartmentCollection departmentColl = DepartmentMaint.getDepartment(cityCode);     
        RoleCollection roleColl = RoleMaint.getRoleCollection(roleCityCode, organCodeSess, adminRoleId);  
        HttpSession session = request.getSession(true);
        // Both session collections are replaced, so the redrawn banner lists match the newly
        // chosen city.
        Object oldDepartmentColl = session.getAttribute("departmentColl");
        Object oldRoleColl = session.getAttribute("roleColl");
        if (oldDepartmentColl != null) {
            session.removeAttribute("departmentColl");
        }
        session.setAttribute("departmentColl", departmentColl);
        if (oldRoleColl != null) {
            session.removeAttribute("roleColl");
        }
        session.setAttribute("roleColl", roleColl);
        
        // The submitted filters are echoed back as request attributes so the redrawn banner keeps
        // the user's choices, and the next submit is again a refurbish.
        request.setAttribute("OptrType", "refurbish");
        request.setAttribute("CityCode", cityCode);
        request.setAttribute("RoleId", roleId);
        request.setAttribute("Department", department);
        request.setAttribute("Account", account);
        request.setAttribute("Name", name);
        request.setAttribute("PersonLevel", personLevel);
        request.setAttribute("Status", status);
        request.setAttribute("WorkNo", workNo);
        
        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/OperatorQuery/OperatorQueryBanner.jsp"));
        try {
        	
			rd.forward(request, response);
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}       
       
    }

    /**
     * 根据查询条件，查询符合条件的用户记录，并转向主页<br>
     * 
     * @param request
     * @param response
     */
    private void query(HttpServletRequest request, HttpServletResponse response) {
        // As in refurbishBannerPage, each parameter is normalised to a trimmed, non-null string.
        String cityCode = request.getParameter("CityCode");
        if(cityCode == null) {
        	cityCode = "";
            
        } else {
        	cityCode = cityCode.trim();
        }
        String roleId = request.getParameter("RoleId");
        if(roleId == null) {
            
        	roleId = "";
        } else {
        	roleId = roleId.trim();
        }
        String department = request.getParameter("Department");
        if(department == null) {
        	department = "";
            
        } else {
        	department = department.trim();
        }
        String account = request.getParameter("Account");
        if(account == null) {
        	account = "";
        } else {
        	account = account.trim();
        }
        String name = request.getParameter("Name");
        if(name == null) {
            
        	name = "";
        } else {
        	name = name.trim();
        }
        String personLevel = request.getParameter("PersonLevel");
        if(personLevel == null) {
            
        	personLevel = "";
        } else {
        	personLevel = personLevel.trim();
        }
        String status = request.getParameter("Status");
        if(status == null) {
        	status = "";
        } else {
        	status = status.trim();
        }
        String workNo = request.getParameter("WorkNo");
        if(workNo == null) {
        	workNo = "";
        } else {
        	workNo = workNo.trim();
        }
        String rowsOfOnePage = request.getParameter("RowsOfOnePage");
        if(rowsOfOnePage == null) {
        	rowsOfOnePage = "";
        } else {
        	rowsOfOnePage = rowsOfOnePage.trim();
        }
        String currentPage = request.getParameter("CurrentPage");
        if(currentPage == null) {
        	currentPage = "";
        } else {
        	currentPage = currentPage.trim();
        }
        
        
        final String methodName = "query";
        String logInfo = "Now in query()";
        log(1, methodName, logInfo,(String)request.getSession().getAttribute("Account"));
        
        City city = null;  
        // These defaults are used only when CityCode is "no": the search then gets "ccc" as its
        // region code, and the level stays 0, so no shortening happens.
        String region_code = "ccc";
        int cityLevel = 0;
         if( !cityCode.equals("no")){
            
	        // Any other CityCode must name an existing city, because its result is dereferenced
	        // right away.
	        city = CityMaint.getCity(cityCode); 
	        region_code = city.getRegion_code();  
	        cityLevel = city.getCity_level();
         }        
        //城市级别大于3时，取区域编码中的地市编号
        if (cityLevel > 3){
        	// Example: level 4 with region code "ABCDEFG" turns cityCode into "DEF" for the
        	// department lookup below; the operator search still uses the full region code.
        	cityCode = region_code.substring(3, 6);
        }       
        // All filters are passed as given, including empty strings for fields the user left blank.
        OperatorCollection operatorColl = OperatorMaint.getOperatorByRegion(region_code, roleId, account, name, personLevel, status, department,workNo);
        DepartmentCollection departmentCollOther = DepartmentMaint.getDepartmentOther(cityCode);    
        String queryFlag = "";
        // The flag is "00001" for a null result, "00002" for no rows and "00000" otherwise. Only
        // the last case replaces the session values, so earlier results stay in the session after
        // a miss.
        if(operatorColl == null) {
            queryFlag = "00001";
        } else if(operatorColl.getRowCount() == 0) {
            queryFlag = "00002";
        } else {
            queryFlag = "00000";
            
            HttpSession session = request.getSession(true);
            Object oldOperatorColl = session.getAttribute("operatorColl");
            if (oldOperatorColl != null)
                session.removeAttribute("operatorColl");
            session.setAttribute("operatorColl", operatorColl);
            
            //保存每页显示的行数
            Object oldRowsOfOnePage = session.getAttribute("rowsOfOnePage");
            if (oldRowsOfOnePage != null) {
                session.removeAttribute("rowsOfOnePage");
            }
            // Stored as the raw trimmed text, which may be "", for the results page to use when
            // paging.
            session.setAttribute("rowsOfOnePage", rowsOfOnePage);
            
            Object oldDepartmentCollOther = session.getAttribute("departmentCollOther");
            if (oldDepartmentCollOther != null) {
                session.removeAttribute("departmentCollOther");
            }
            session.setAttribute("departmentCollOther", departmentCollOther);
        }        
        try {            
            // A redirect starts a new request, so request attributes are lost and the bottom page
            // must read results from the session. The relative path resolves against the current
            // URL, and currentPage is always 1 whatever CurrentPage was sent.
            response.sendRedirect(new StringBuffer("jsp/popedom/OperatorQuery/OperatorQueryBottom.jsp?queryFlag=").append(queryFlag).append("&currentPage=1").toString());
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    	
    }
    /**
     * 选择区域
     */
    private void queryRegion(HttpServletRequest request, HttpServletResponse response) {
    	
       final String methodName = "queryRegion";
       String logInfo = "Now in queryRegion()";
       String operator=(String)request.getSession().getAttribute("Account");
       // The session CityCode and Department pick which regions and dealer departments are
       // offered.
       String operatorCity =(String)request.getSession().getAttribute("CityCode");
       String operatorDepartment =(String)request.getSession().getAttribute("Department");      
       log(1, methodName, logInfo,operator);
       CityCollection cityColl = CityMaint.getReigonCollection(operatorCity);     
       // Stored in request scope under "CityColl", unlike the "cityColl" name the banner handlers
       // put in the session.
       request.setAttribute("CityColl", cityColl);
       DepartmentCollection departmentColl = DepartmentMaint.getDepartmentByDealer(operatorDepartment);      
       request.setAttribute("departmentColl", departmentColl);
       RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/OperatorQuery/RegionManage.jsp"));
       try {
       	
			rd.forward(request, response);
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}       
      
   }
    /**
     * 选择部门
     */
    private void queryOrganize(HttpServletRequest request, HttpServletResponse response) {
    	
       final String methodName = "queryOrganize";
       String logInfo = "Now in queryOrganize()";
       String operator=(String)request.getSession().getAttribute("Account");
       log(1, methodName, logInfo,operator);
       // The raw dealer_id, possibly null, goes straight to the sub-department lookup.
       String dealer_id = request.getParameter("dealer_id");         
       DepartmentCollection departmentColl = DepartmentMaint.getSubDepartmentByDealerId(dealer_id);      
       // Request scope only, so the list lasts just for this forward.
       request.setAttribute("departmentColl", departmentColl);
       RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/OperatorQuery/OrganizeManage.jsp"));
       try {       	
			rd.forward(request, response);
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}       
      
   }
    /**
     * 选择部门或者区域
     */
    private void radio(HttpServletRequest request, HttpServletResponse response) {
    	
    	final String methodName = "radio";
        String logInfo = "Now in radio()";
        String operator=(String)request.getSession().getAttribute("Account");
        String cityCodeSess =(String)request.getSession().getAttribute("CityCode");
        String organCodeSess = (String)request.getSession().getAttribute("OrganCode");
        int adminRoleId = ((Integer)request.getSession().getAttribute("AdminRoleID")).intValue();
        log(1, methodName, logInfo,operator);
        String regionCode = request.getParameter("regionCode");
        String dealer_id = request.getParameter("dealer_id");
        String roleId = request.getParameter("RoleId");
        String account = request.getParameter("Account");
        // The name is read from the "Namess" parameter but echoed back under "Name".
        String name = request.getParameter("Namess");
        String personLevel = request.getParameter("PersonLevel");
        String status = request.getParameter("Status");
        String workNo = request.getParameter("WorkNo");      
        String rowsOfOnePage = request.getParameter("RowsOfOnePage");
        String currentPage = request.getParameter("CurrentPage"); 
        String roleCityCode=null;           
        RoleCollection rc = null;
        int cityLevel = 0;        
        // dealer_id wins over regionCode when both are non-empty. Both parameters must be present,
        // because each is dereferenced by intern().
        if(dealer_id.intern() != "".intern()){
        	CityCollection cityColl = DepartmentMaint.getCity(dealer_id);
        	// If no city is found directly for the dealer, a second lookup by dealer is tried. The
        	// first row is then used, so at least one row is needed.
        	if(cityColl==null||cityColl.getRowCount()==0){
        		cityColl = DepartmentMaint.getCityName(dealer_id);
        	}
        	DepartmentCollection departmentColl = DepartmentMaint.getDepartmentByDealerId(dealer_id);
     	   
        	roleCityCode=cityColl.getCity(0).getCity_code();
        	cityLevel = cityColl.getCity(0).getCity_level();
        	// Above level 3, roles are keyed by characters 3 to 5 of the region code instead of
        	// the city code. Example: region code "ABCDEFG" gives "DEF".
        	if (cityLevel > 3){
        		roleCityCode = cityColl.getCity(0).getRegion_code().substring(3, 6);
        	}
        	rc = RoleMaint.getRoleCollection(roleCityCode, organCodeSess, adminRoleId); 
        	// Falls back to another dealer-based department query when the first one returns null
        	// or no rows.
        	if(departmentColl==null||departmentColl.getRowCount()==0){
        	  departmentColl = DepartmentMaint.getDepartmentBydealer(dealer_id);
        	}
        	
        	request.setAttribute("cityColl", cityColl);
        	request.setAttribute("departmentColl", departmentColl);
        	request.setAttribute("dealer_id", dealer_id);
      	   
        }else if(regionCode.intern() != "".intern()){
        	// The region branch builds a one-city collection so the banner can use the same
        	// "cityColl" attribute as the dealer branch.
        	CityCollection cityColl = new CityCollection();
        	cityColl.addCity(CityMaint.getCityByRegion(regionCode));  
        	roleCityCode=cityColl.getCity(0).getCity_code(); 
            cityLevel = cityColl.getCity(0).getCity_level();
            if (cityLevel > 3){
            	roleCityCode = cityColl.getCity(0).getRegion_code().substring(3, 6);
            }
           rc = RoleMaint.getRoleCollection(roleCityCode, organCodeSess, adminRoleId);
           
        	// Only this branch sets "cityCode"; the dealer branch sets "dealer_id" instead.
        	request.setAttribute("cityCode", cityColl.getCity(0).getCity_code());
        	request.setAttribute("cityColl", cityColl); 
        }
        String optrType = "radio"; 
        // rc is still null when both dealer_id and regionCode are empty, and setAttribute with
        // null removes "roleColl" from the session.
        Object oldRoleColl = request.getSession().getAttribute("roleColl");
        if(oldRoleColl != null){
        	request.getSession().removeAttribute("roleColl");
        }
        request.getSession().setAttribute("roleColl", rc);
        
        request.setAttribute("RoleId", roleId);
        request.setAttribute("Account", account);
        request.setAttribute("Name", name);
        request.setAttribute("PersonLevel", personLevel);
        request.setAttribute("Status", status);
        request.setAttribute("WorkNo", workNo);
        request.setAttribute("RowsOfOnePage", rowsOfOnePage);
        request.setAttribute("CurrentPage", currentPage);
        // The same role collection is also exposed in request scope as "roleCollection" for this
        // forward.
        request.setAttribute("roleCollection", rc);
        // Tells the banner page that this request came from a department or region selection.
        request.setAttribute("OptrType", optrType);
        
   	
      // Forward failures are only printed, as in the other handlers.
      RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/OperatorQuery/OperatorQueryBanner.jsp"));
      try {
      	
			rd.forward(request, response);
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}       
     
  }

    /**
     * Nothing is released; the static context stays set until the class is unloaded.
     */
    public void destroy() {
    }
}
