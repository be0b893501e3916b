/*
 * Handles the servlet form for adding an operator, sending each request to one handler chosen by
 * the "oprType" parameter. Every handler reads the logged-in operator's details from the session
 * and loads role, city, sex and person-level lists through the Maint classes. It puts the results
 * on the request and forwards to a JSP page. The "insert" path builds an Operator from the posted
 * form and saves it, then forwards to a message page. The servlet context saved in init() is used
 * by every forward, so init() must run before any request.
 */
package com.neusoft.popedom.operator.servlet;

import com.neusoft.common.PassWord;
import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.CityCollection;
import com.neusoft.popedom.CityMaint;
import com.neusoft.popedom.DepartmentCollection;
import com.neusoft.popedom.DepartmentMaint;
import com.neusoft.popedom.Operator;
import com.neusoft.popedom.OperatorMaint;
import com.neusoft.popedom.ParamRoleCollection;
import com.neusoft.popedom.ParamRoleMaint;
import com.neusoft.popedom.PersonLevelCollection;
import com.neusoft.popedom.PersonLevelMaint;
import com.neusoft.popedom.Role;
import com.neusoft.popedom.RoleCollection;
import com.neusoft.popedom.RoleMaint;
import com.neusoft.popedom.SexCollection;
import com.neusoft.popedom.SexMaint;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class AddOperatorServlet extends HttpServlet {

  /**
   * Set once in init() and shared by all requests; each handler gets its RequestDispatcher from
   * it.
   */
  private ServletContext context;
  /**
   * Set on every response before dispatching, including the session-invalid forward.
   */
  private static final String CONTENT_TYPE = "text/xml; charset=gb2312";
  private final SysLog sysLog = SysLog.getInstance(new Long(40));
  /**
   * Passed as the class argument of every SysLog call made through log().
   */
  private final String className;

  public AddOperatorServlet() {
    className = AddOperatorServlet.class.getName();
  }

  public void init(ServletConfig config) throws ServletException {
    context = config.getServletContext();
  }


  /**
   * Checks the session login flag first, then dispatches on oprType. A missing or blank oprType
   * shows the initial form. An oprType that matches no branch produces no output beyond the
   * content type.
   */
  protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    response.setContentType(CONTENT_TYPE);
	// Request encoding is set only when SysMaint reports a version of at least 130, and before any
	// parameter is read, so later getParameter calls decode as gb2312.
	if(SysMaint.getJ2eeVersion()>=130){
      request.setCharacterEncoding("gb2312");
	}
    // Without the "logon.isDone" attribute the request is forwarded to the invalid-session page
    // and nothing else runs.
    if(request.getSession(true).getAttribute("logon.isDone") == null){
      context.getRequestDispatcher("/jsp/auth/session_invalid.html").forward(request, response);
      return;
    }
    String oprType = request.getParameter("oprType");
    if(oprType == null){
      oprType = "";
    }else{
      oprType = oprType.trim();
    }
    // Comparing interned strings with == works because string literals are already interned, so
    // this matches equals(); trimming first means "  insert " also reaches insert().
    if(oprType.intern() == "") {
      initial(request, response);
    } else if(oprType.intern() == "insert".intern()) {
      insert(request, response);
    }else if(oprType.intern() == "refreshCity".intern()){
      refreshCity(request, response);
    }
    else if (oprType.intern() == "queryRegion".intern()){
      queryRegion(request,response);
    }
    else if (oprType.intern() == "queryOrganize".intern()){
      queryOrganize(request,response);
    }
    else if (oprType.intern() == "radio".intern()){
      radio(request,response);
    }
  }



  /**
   * Maps a level to a SysLog method: 1 is debug and always logs the fixed user "devuser", 2 is
   * info and 3 is error under the given account; any other level is silently dropped.
   */
  private void log(int level, String function, String info, String account){
    if(level == 1){
      sysLog.debug(className,function,"devuser",info,SysLog.BY_SERVER);
    }else if(level == 2){
      sysLog.info(className,function,account,info,SysLog.BY_SERVER);
    }else if(level == 3){
      sysLog.error(className,function,account,info,SysLog.BY_SERVER);
    }
  }

  /**
   * Requires "Account" and "AdminRoleID" in the session; a missing AdminRoleID makes the Integer
   * unboxing throw a NullPointerException.
   */
  private void initial(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    HttpSession session = request.getSession();
    String Account = (String)session.getAttribute("Account");
	int adminRoleId = ((Integer)session.getAttribute("AdminRoleID")).intValue();

    Operator op = OperatorMaint.getOperator(Account);
    String cityCode = op.getCity_code();
    String regionCode = op.getRegion_code();
	// The city list is keyed by the city that owns the operator's region, not by the operator's
	// own city_code.
	String cityCode_id = CityMaint.getCityByRegion(regionCode).getCity_code();

    String function = "initial";
    String info = "Now in initial()";
	log(1, function, info, Account);

    int cityLevel = ((Integer)session.getAttribute("CityLevel")).intValue();

    CityCollection cc = null;

	cc = CityMaint.getCityCollection(cityCode_id);
	String currentCityCode = "";
    // The first city in the list becomes the page's preselected city; an empty list leaves it as
    // "".
    if( cc.getRowCount() != 0) {
       currentCityCode = cc.getCity(0).getCity_code().trim();
    }

    // The operator's city code is passed for both of the first two arguments, while refreshCity
    // passes the session OrganCode as the second.
    RoleCollection rc = RoleMaint.getRoleCollection(cityCode, cityCode,adminRoleId);
    ParamRoleCollection paramRoleCollection = ParamRoleMaint.getParamRoleCol(cityCode);
    PersonLevelCollection plc = PersonLevelMaint.getPersonLevel();
    SexCollection sc = SexMaint.getSex();

    // An empty department list is sent, so the page starts with no departments shown.
    DepartmentCollection dc = new DepartmentCollection();

	request.setAttribute("cityCollection",cc);
	request.setAttribute("paramRoleCollection",paramRoleCollection);
	request.setAttribute("roleCollection",rc);
	request.setAttribute("personLevelCollection", plc);
	request.setAttribute("sexCollection", sc);
    request.setAttribute("departmentCollection", dc);
    request.setAttribute("cityCode", currentCityCode);

	RequestDispatcher rd = context.getRequestDispatcher("/jsp/popedom/OperatorAdd/OperatorAdd.jsp");
	rd.forward(request,response);
  }

  /**
   * Rebuilds the same form as initial() but takes roles and parameter roles from the city chosen
   * in the "cityCode" parameter.
   */
  private void refreshCity(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    HttpSession session = request.getSession();
    String Account = (String)session.getAttribute("Account");
	int adminRoleId = ((Integer)session.getAttribute("AdminRoleID")).intValue();
    String organCode = (String) session.getAttribute("OrganCode");
    Operator op = OperatorMaint.getOperator(Account);
    String cityCode = op.getCity_code();
    String regionCode = op.getRegion_code();
	String cityCode_id = CityMaint.getCityByRegion(regionCode).getCity_code();
    String currentCityCode = request.getParameter("cityCode");
	// CityMaint.getCity is called on the raw parameter, so this handler depends on the page always
	// sending a cityCode.
	String roleCityCode = CityMaint.getCity(currentCityCode).getRegion_code();

    int cityLevel = ((Integer)session.getAttribute("CityLevel")).intValue();

    CityCollection cc = null;

	cc = CityMaint.getCityCollection(cityCode_id);
    // The session CityLevel read above is replaced by the level of the selected city's region.
    cityLevel = CityMaint.getCityByRegion(roleCityCode).getCity_level();
    // Above level 2, only characters 3 to 5 of the region code are kept; region "0123456" becomes
    // "345". insert() and radio() apply this only above level 3.
    if (cityLevel > 2){
      roleCityCode = roleCityCode.substring(3,6);
    }
    RoleCollection rc = RoleMaint.getRoleCollection(roleCityCode, organCode,adminRoleId);
    ParamRoleCollection paramRoleCollection = ParamRoleMaint.getParamRoleCol(roleCityCode);
    PersonLevelCollection plc = PersonLevelMaint.getPersonLevel();
    SexCollection sc = SexMaint.getSex();

    DepartmentCollection dc = new DepartmentCollection();

	request.setAttribute("cityCollection",cc);
	request.setAttribute("paramRoleCollection",paramRoleCollection);
	request.setAttribute("roleCollection",rc);
	request.setAttribute("personLevelCollection", plc);
	request.setAttribute("sexCollection", sc);
    request.setAttribute("departmentCollection", dc);
    request.setAttribute("cityCode", currentCityCode);

	RequestDispatcher rd = context.getRequestDispatcher("/jsp/popedom/OperatorAdd/OperatorAdd.jsp");
	rd.forward(request,response);
  }

  /**
   * Reads every form field into a new Operator and saves it through OperatorMaint. The outcome
   * text goes into "errorMessage" and is logged at info level with the acting account.
   */
  private void insert(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    HttpSession session = request.getSession();
    String Account = (String)session.getAttribute("Account");

    String function = "insert";
    String info = "Now in insert()";
    log(1, function, info, Account);

    // Default success text, kept only if insertOperator raises no SysException.
    String errorMessage = "增加成功!";

    String accountAdd = request.getParameter("account");
    String cityCodeAdd = request.getParameter("cityCode");
	// The region is looked up with the city code as posted, before cityCodeAdd may be replaced
	// below.
	String regionCodeAdd = CityMaint.getCity(cityCodeAdd).getRegion_code();
	String operInvalidDate=SysMaint.getSysParams("oper_invalid_date");
	int cityLevel = CityMaint.getCityByRegion(regionCodeAdd).getCity_level();
    // lower-level cities take their city code from part of the region code
    if (cityLevel > 3){
      cityCodeAdd = regionCodeAdd.substring(3,6);
    }
    String role = request.getParameter("role");
    String paramRole = request.getParameter("paramRole");
    String adminRole = request.getParameter("adminRole");
    String name = request.getParameter("name");
    name = SysMaint.convertToChinese(name);
    // Only the encoded form of the password is stored on the Operator.
    String password = request.getParameter("password");

    password = PassWord.encode(password);

    String personLevel = request.getParameter("personLevel");
    String status = request.getParameter("status");
    String dealerId = request.getParameter("dealerId");

    String workNo = request.getParameter("workNo");

    String sex = request.getParameter("sex");
    String email = request.getParameter("email");
    String officeAddress = request.getParameter("officeAddress");
    officeAddress = SysMaint.convertToChinese(officeAddress);
    String officePhone = request.getParameter("officePhone");
    String homeAddress = request.getParameter("homeAddress");
    homeAddress = SysMaint.convertToChinese(homeAddress);
    String homePhone = request.getParameter("homePhone");
    String postCode = request.getParameter("postCode");
    String mobile = request.getParameter("mobile");
    String fax = request.getParameter("fax");
    String pager = request.getParameter("pager");

    Operator operator = new Operator();

	// A missing CASE_SENSITIVE parameter or the value "1" keeps the account as typed; any other
	// value stores it upper-cased. The log line below still records the account as typed.
	String case_sensitive=SysMaint.getSysParams("CASE_SENSITIVE");
	if( case_sensitive==null || case_sensitive.intern()=="1".intern() ) {
	   operator.setAccount(accountAdd);
	}else{
	   operator.setAccount(accountAdd.toUpperCase());
	}

    operator.setCity_code(cityCodeAdd);


	operator.setRegion_code(regionCodeAdd);
	operator.setDepartment(dealerId);

    operator.setEmail(email);
    operator.setFax(fax);
    operator.setHome_address(homeAddress);
    operator.setHome_phone(homePhone);
    operator.setMobile(mobile);
    operator.setName(name);
    operator.setOffice_address(officeAddress);
    operator.setOffice_phone(officePhone);
    operator.setPassword(password);
    // personLevel, role and adminRole are parsed without a check, so a missing or non-numeric
    // value throws NumberFormatException. That happens before any insert or message forward.
    operator.setPerson_level(Integer.parseInt(personLevel));

    operator.setPost_code(postCode);
    operator.setRole_id(Integer.parseInt(role));

	operator.setAdmin_role_id(Integer.parseInt(adminRole));

    // Empty or missing sex and status both default to 0.
    if (sex != null && sex.intern() != "".intern() ){
      operator.setSex(Integer.parseInt(sex));
    }
    else{
      operator.setSex(0);
    }
	if (status != null && status.intern() != "".intern() ) {
	  operator.setStatus(Integer.parseInt(status));
	}else{
	  operator.setStatus(0);
	}

	operator.setWork_no(workNo);

    // The system role id comes from the role found for the possibly shortened city code, so the
    // role must exist for that code.
    Role r = RoleMaint.getRoleInfo(cityCodeAdd,Integer.parseInt(role));
	int sysRoeId = r.getSys_role_id();
	operator.setSys_role_id(sysRoeId);

	try {
      OperatorMaint.insertOperator(operator);
	}
	catch (SysException e) {
		// Only SysException is caught; its message replaces the success text and is shown on the
		// message page.
		errorMessage=e.getMessage();
	}

    request.setAttribute("errorMessage",errorMessage);

    function = "ABA";
    info = (new StringBuffer("add operator : '")).append(accountAdd).append("' , result is : ").append(errorMessage).toString();
    log(2, function, info, Account);

	RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/Message/MessageAdd.jsp"));
	rd.forward(request,response);
  }

  /**
   * Loads the regions under the session "CityCode" and the departments of the session "Department"
   * dealer for the region picker page.
   */
  private void queryRegion(HttpServletRequest request, HttpServletResponse response){

    String function = "queryRegion";
    String info = "Now in queryRegion()";
    
    String operator = (String)request.getSession().getAttribute("Account");
	String operatorCity= (String)request.getSession().getAttribute("CityCode");
    String operatorDepartment = (String)request.getSession().getAttribute("Department");
    log(1, function, info, operator);

	CityCollection cityColl = CityMaint.getReigonCollection(operatorCity);
	request.setAttribute("CityColl",cityColl);

    DepartmentCollection departmentColl =  DepartmentMaint.getDepartmentByDealer(operatorDepartment);
	request.setAttribute("departmentColl",departmentColl);
		
    RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/OperatorAdd/RegionManage.jsp"));
    // Forward failures are printed and swallowed, so the caller gets no exception.
    try {
      rd.forward(request,response);
    }
    catch (ServletException e) {
		e.printStackTrace();
    }
    catch (IOException e) {
		e.printStackTrace();
    }
  }

  /**
   * Loads the sub-departments of the dealer given in the "dealer_id" parameter for the
   * organization picker page.
   */
  private void queryOrganize(HttpServletRequest request, HttpServletResponse response){

    String function = "queryOrganize";
    String info = "Now in queryOrganize()";
    String operator = (String)request.getSession().getAttribute("Account");
    log(1, function, info, operator);

    String dealer_id = request.getParameter("dealer_id");
    DepartmentCollection departmentColl = DepartmentMaint.getSubDepartmentByDealerId(dealer_id);
    request.setAttribute("departmentColl",departmentColl);

    RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/OperatorAdd/OrganizeManage.jsp"));
    try {
      rd.forward(request,response);
    }
    catch (ServletException e) {
          e.printStackTrace();
    }
    catch (IOException e) {
     e.printStackTrace();
    }
  }

  /**
   * Refreshes the add form after a dealer or region is picked. It reloads the matching city, roles
   * and parameter roles, and sends the fields already typed back to the page so they are shown
   * again.
   */
  private void radio(HttpServletRequest request,HttpServletResponse response){
    String function = "radio";
    String info = "Now in radio()";
  String operator = (String)request.getSession().getAttribute("Account");
  log(1, function, info, operator);

  String regionCode = request.getParameter("regionCode");//region
  String dealer_id = request.getParameter("dealer_id");
  String CurrentAccount = request.getParameter("Account");
  String Name	 = request.getParameter("Name");
  Name = SysMaint.convertToChinese(Name);
  String WorkNo = request.getParameter("WorkNo");
  String RePassword = request.getParameter("RePassword");
  // These typed values are passed back unchanged only in the dealer branch below.
  String Password = request.getParameter("Password");

    String Account = (String)request.getSession().getAttribute("Account");
	int adminRoleId = ((Integer)request.getSession().getAttribute("AdminRoleID")).intValue();
    String cityCode = (String)request.getSession().getAttribute("CityCode");

  	String organCode = (String) request.getSession().getAttribute("OrganCode");
  	String roleCityCode = null;
  	int cityLevel = 0;
  	RoleCollection rc = null;
  	ParamRoleCollection paramRoleCollection = null;
  	PersonLevelCollection plc = PersonLevelMaint.getPersonLevel();
  	SexCollection sc = SexMaint.getSex();

	
	// dealer_id takes priority over regionCode. A null dealer_id throws here, and regionCode must
	// be non-null when dealer_id is empty. If both are empty, role and parameter-role attributes
	// are set to null.
	if (dealer_id.intern() != "".intern()){
	    CityCollection cityColl = DepartmentMaint.getCity(dealer_id);
	    // Falls back to getCityName when getCity finds no rows. The row at index 0 is read below,
	    // so one of the two lookups must return a city.
	    if( cityColl==null || cityColl.getRowCount()==0 ) {
		    cityColl = DepartmentMaint.getCityName(dealer_id);
	    }
    DepartmentCollection departmentColl = DepartmentMaint.getDepartmentByDealerId(dealer_id);
    // Falls back to getDepartmentBydealer when the dealer-id lookup gives null or no rows.
    if( departmentColl==null || departmentColl.getRowCount()==0 ) {
	    departmentColl = DepartmentMaint.getDepartmentBydealer(dealer_id);
    }

	roleCityCode = cityColl.getCity(0).getCity_code();
	cityLevel = cityColl.getCity(0).getCity_level();
    // Above level 3 the role city becomes characters 3 to 5 of the region code, matching insert(),
    // so the roles listed are the ones insert() will resolve.
    if (cityLevel > 3){
	  
      roleCityCode = (cityColl.getCity(0).getRegion_code()).substring(3,6);
    }
	
	paramRoleCollection = ParamRoleMaint.getParamRoleCol(roleCityCode);
	rc = RoleMaint.getRoleCollection(roleCityCode, organCode,adminRoleId);

    request.setAttribute("cityCollection",cityColl);
	request.setAttribute("departmentCollection",departmentColl);

	request.setAttribute("dealer_id",dealer_id);
	request.setAttribute("Account",CurrentAccount);
	request.setAttribute("Name",Name);
	request.setAttribute("WorkNo",WorkNo);
	request.setAttribute("RePassword",RePassword);
	request.setAttribute("Password",Password);
	}else if (regionCode.intern() != "".intern()){
         // A one-row collection is built from the picked region, so index 0 is always that
         // region's city.
         CityCollection cityColl = new CityCollection();
		 
		 cityColl.addCity(CityMaint.getCityByRegion(regionCode));
		 roleCityCode = cityColl.getCity(0).getCity_code();
		 cityLevel=cityColl.getCity(0).getCity_level();
		 if (cityLevel>3){
		   roleCityCode=(cityColl.getCity(0).getRegion_code()).substring(3,6);
		 }
		 rc = RoleMaint.getRoleCollection(roleCityCode, organCode,adminRoleId);
		 paramRoleCollection = ParamRoleMaint.getParamRoleCol(roleCityCode);
		 // Only this branch sets "cityCode", which preselects the region's city on the form.
		 request.setAttribute("cityCode",cityColl.getCity(0).getCity_code());
		 request.setAttribute("cityCollection",cityColl);

	}
	// These four attributes are set on every path, even when no branch above ran.
	request.setAttribute("paramRoleCollection",paramRoleCollection);
	request.setAttribute("roleCollection",rc);
	request.setAttribute("personLevelCollection", plc);
	request.setAttribute("sexCollection", sc);

   String optrType = "radio";

   RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/OperatorAdd/OperatorAdd.jsp"));
   try {
           rd.forward(request,response);
   }
   catch (ServletException e) {
           e.printStackTrace();
   }
   catch (IOException e) {
           e.printStackTrace();
   }
  }
}
