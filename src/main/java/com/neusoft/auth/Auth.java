/*
 * Handles the login frame with HTTP Basic authentication, choosing its action from the OptrType
 * parameter. Each request first puts a menu collection for the session's role and organ code into
 * the request. "init" and "reloginpage" then run frameInit, which checks the Authorization header
 * through allowUser and otherAuth, counts failures in the session attribute AuthTimes and, on
 * success, fills the session and redirects to index.jsp. "leftshow" needs the logon.isDone
 * attribute that a login sets, and "relogin" removes it. Forwards use the servlet context that
 * init stores, so init must run before any request.
 */
package com.neusoft.auth;

import com.neusoft.common.AuthorizeInf;
import com.neusoft.common.ParamObject;
import com.neusoft.common.PassWord;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.City;
import com.neusoft.popedom.CityMaint;
import com.neusoft.popedom.Department;
import com.neusoft.popedom.DepartmentMaint;
import com.neusoft.popedom.ExtCity;
import com.neusoft.popedom.ExtPerson;
import com.neusoft.popedom.ExtPersonMaint;
import com.neusoft.popedom.MainMenuCollection;
import com.neusoft.popedom.Operator;
import com.neusoft.popedom.OperatorMaint;
import com.neusoft.popedom.PopedomParamMaint;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import java.util.Base64;

public class Auth extends HttpServlet{
 
  private static final String CONTENT_TYPE = "text/xml; charset=gb2312";
  private static ServletContext context;
  private static SysLog sysLog = SysLog.getInstance(new Long(40));
  private static String className = Auth.class.getName();

  public void init(ServletConfig config) throws ServletException {
    context = config.getServletContext();
  }

  public void doGet(HttpServletRequest request,HttpServletResponse response)
      throws ServletException,IOException{
    doPost(request,response);
  }

  public void doPost(HttpServletRequest request,HttpServletResponse response)
      throws ServletException,IOException{
    response.setContentType(CONTENT_TYPE);
    // The encoding is set before the first getParameter call because parameters are decoded once,
    // on first read, and a later setting would not change them.
    if(SysMaint.getJ2eeVersion() >= 130){
      request.setCharacterEncoding("gb2312");
    }

    // A missing OptrType counts as "init"; a present one is trimmed, so " leftshow " still
    // matches.
    String oprType = request.getParameter("OptrType");
    if(oprType == null){
      oprType = "init";
    }
    else{
      oprType = oprType.trim();
    }
    // The menus are built from SysRoleId and OrganCode on every request, before dispatch. Before
    // any login in this session those attributes are null and are passed on as they are.
    HttpSession session = request.getSession();
    //设置系统-角色权限list
    String cityCode = (String)session.getAttribute("CityCode");
    String organCode = (String)session.getAttribute("OrganCode");
    Integer sysRoleId = (Integer) session.getAttribute("SysRoleId");
    MainMenuCollection menus = OperatorMaint.getAccountSystem_HEN(sysRoleId, organCode);
    request.setAttribute("SystemColl",menus);

    // The branches compare interned strings by identity, which matches exactly when the contents
    // are equal, since literals are interned too. An OptrType that matches no branch gets only the
    // content type.
    if(oprType.intern() == "init".intern()){
      frameInit(request,response, oprType);
    }
    else if(oprType.intern() == "leftshow".intern()){
      // 检查会话session
      if(request.getSession(true).getAttribute("logon.isDone") == null){
        context.getRequestDispatcher("/jsp/auth/session_invalid.html").forward(request,response);
        return;
      }

      leftShow(request,response);
    }
    else if(oprType.intern() == "relogin"){
      //删除session量
      request.getSession(true).removeAttribute("logon.isDone");
      // With logon.isDone removed, a later leftshow request goes to the session-invalid page until
      // the user logs in again.
      context.getRequestDispatcher("/relogin.jsp").forward(request,response);
    }
    else if(oprType.intern() == "reloginpage".intern()){
      // 检查会话session: 未登录时先要求一次基本认证(计入AuthTimes), 再次带口令的请求由frameInit认证
      if(request.getSession(false).getAttribute("logon.isDone") == null
         && request.getSession(false).getAttribute("AuthTimes") == null){
        // A first unauthenticated visit only stores AuthTimes as 1 and sends a 401 challenge, so
        // the browser asks for credentials. The next request carries AuthTimes and reaches
        // frameInit.
        request.getSession(true).setAttribute("AuthTimes",new Short((short)1));
        response.setHeader("WWW-Authenticate", "BASIC realm=\"users\"");
        response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
        return;
      }
      frameInit(request,response, oprType);
    }
    else if(oprType.intern() == "toppage".intern()){
      context.getRequestDispatcher("/jsp/auth/top.jsp").forward(request,response);
    }
  }

  /**
   * Failures are counted in AuthTimes. A stored 0, 1 or 2 is raised by one and answered with a new
   * 401; a stored 3 clears the counter and forwards to unauth.jsp. Through init from a fresh
   * session, the first three unsuccessful requests get 401, the first usually without any header,
   * and the fourth gets the refusal page. Through reloginpage, which has already stored 1, the
   * third request that reaches frameInit gets it.
   */
  private void frameInit(HttpServletRequest request,
                         HttpServletResponse response,String optrType) throws ServletException,IOException{
    String auth = request.getHeader("Authorization");
    Operator operator = allowUser(auth);
    short authTimes = getAuthTimes(request,response);
    if(operator == null){
      if(authTimes <= 2){
        authTimes++;
        request.getSession(true) .setAttribute("AuthTimes",new Short(String.valueOf(authTimes)));
        response.setHeader("WWW-Authenticate", "BASIC realm=\"users\"");
        response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
      }
      else{
        //用户未通过认证，输送出错画面.
        request.getSession(true).removeAttribute("AuthTimes");
        context.getRequestDispatcher("/jsp/auth/unauth.jsp").forward(request,response);
      }
    }
    else{
      request.getSession(true).removeAttribute("AuthTimes");
      HttpSession session = request.getSession(true);

      // CommonAuth.setSessionValue runs last and replaces this raw header with a fixed marker. It
      // also rewrites most keys set in this block, CityCode and the city fields among them, and
      // its values are the ones that remain.
      session.setAttribute("logon.isDone",auth);
      session.setAttribute("Account",operator.getAccount());
      session.setAttribute("RoleId",new Integer(operator.getRole_id()));
      session.setAttribute("PersonLevel",String.valueOf(operator.getPerson_level()));
      session.setAttribute("CityCode",operator.getCity_code());
      //置地市名称、地市级别
      City city = CityMaint.getCity(operator.getCity_code());
      // A missing city ends the request with an exception, and the attributes already set above
      // stay in the session.
      if(city == null){
        throw new NullPointerException("无操作员地市信息！");
      }
      String city_name = city.getCity_name();
      int city_level = city.getCity_level();
      String areaCode = city.getArea_code();
      session.setAttribute("CityName",city_name);
      session.setAttribute("CityLevel",new Integer(city_level));
      session.setAttribute("AreaCode", areaCode);
      session.setAttribute("ParentCity", city.getSubcompany_code());
      //取开户方式
      ExtCity extCity = CityMaint.getExtCity(operator.getCity_code());
      int openMethod = 0;
      if (extCity != null) {
         openMethod = extCity.getOpen_method();
      }
      //置开户方式
 	  session.setAttribute("OpenMethod",String.valueOf(openMethod));


      session.setAttribute("Department",operator.getDepartment());
      //置部门名称
      Department dept = null;
      // A department is required: a null department code or a failed lookup ends the request with
      // an exception.
      if(operator.getDepartment() != null){
         dept = DepartmentMaint.getDepartment(operator.getCity_code(),
                                        operator.getDepartment());
      }
      if(dept == null){
         throw new NullPointerException("无操作员部门信息！");
      }
      if(dept == null){
        session.setAttribute("DepartmentName","");
      }
      else{
        session.setAttribute("DepartmentName",dept.getDealer_name());
      }
      session.setAttribute("WorkNo",operator.getWork_no());
      session.setAttribute("AdminRoleID",new Integer(operator.getAdmin_role_id()));
      //取出合作伙伴信息，有的话保存在session中
      ExtPerson extPerson = ExtPersonMaint.getExtPerson(operator.getAccount());
      // For a partner account, ExtDepartment and ExtDepartmentName are written only when a login
      // parameter record exists; otherwise they keep whatever the session held before.
      if(extPerson != null){
        session.setAttribute("ExtId",extPerson.getExt_id());
        session.setAttribute("ExtKind",new Long(extPerson.getExt_kind()));
        session.setAttribute("ExtName",extPerson.getExt_name());
        session.setAttribute("ParamRoleId",String.valueOf(extPerson.getParam_role_id()));
        ParamObject extLoginInfo = PopedomParamMaint.getExtLoginInfo(extPerson.getCity_code(), extPerson.getExt_kind(), extPerson.getExt_id()); 
        if(extLoginInfo != null){
      	  String extDepartment = extLoginInfo.getPreserve_1();
      	  String extDepartment_name = extLoginInfo.getPreserve_2();
      	  session.setAttribute("ExtDepartment", extDepartment);
      	  session.setAttribute("ExtDepartmentName", extDepartment_name); 

        }
      }else{//如果不是合作伙伴置空，以防session中有合作伙伴信息
        session.setAttribute("ExtId","0");
        session.setAttribute("ExtKind",new Long(0));
        session.setAttribute("ExtName","");
        session.setAttribute("ParamRoleId","-1");
        session.setAttribute("ExtDepartment", "");
        session.setAttribute("ExtDepartmentName", "");         
        }
      CommonAuth.setSessionValue(operator, session);
      session.setAttribute("operatorName", operator.getName());
      response.sendRedirect(new StringBuffer("index.jsp?OptrType=").append(optrType).toString());
    }
  }

  private short getAuthTimes(HttpServletRequest request,
                             HttpServletResponse response) throws ServletException,IOException{
    Object obj = request.getSession(true).getAttribute("AuthTimes");
    if(obj == null){
      return 0;
    }
    else{
      return ((Short)obj).shortValue();
    }
  }

  /**
   * An IOException from the forward is logged with the session account and not rethrown, while a
   * ServletException still propagates.
   */
  private void leftShow(HttpServletRequest request,
                        HttpServletResponse response) throws ServletException,IOException{
     HttpSession session = request.getSession();
     String account = (String) session.getAttribute("Account");
     try{
        context.getRequestDispatcher("/jsp/auth/left_page.jsp").
                forward(request,response);
     }
     catch(java.io.IOException exc){
       sysLog.error(className,"leftshow",account,exc.getMessage(),SysLog.BY_SERVLET);
     }
  }

  /**
   * Returns the operator only when the header is Basic, the user exists, the decoded stored
   * password equals the given one, the status is 0 and the optional third-party check passes;
   * otherwise it returns null.
   */
  private Operator allowUser(String auth) throws IOException{
    String userName = "",password = "";
    if(auth == null)return null;  // no auth
    if (!auth.toUpperCase().startsWith("BASIC "))return null;  // we only do BASIC
    // Get encoded user and password, following after "BASIC "
    String userpassEncoded = auth.substring(6);
    // Decode it, using any base 64 decoder
    Base64.Decoder dec = Base64.getMimeDecoder();
    // The prefix check ignores case, and substring(6) skips "Basic " with its space. The MIME
    // decoder skips characters outside the base64 alphabet, and the bytes become text in the
    // platform default charset.
    String userpassDecoded = new String(dec.decode(userpassEncoded));
    boolean correct = false;
    // The tokenizer drops empty tokens and splits at every colon: "alice:pw" gives alice and pw,
    // ":pw" gives user pw with an empty password, and "alice:p:w" gives password p.
    StringTokenizer strToken = new StringTokenizer(userpassDecoded,":");
    if(strToken.hasMoreTokens()){
      userName = strToken.nextToken();
    }
    if(strToken.hasMoreTokens()){
      password = strToken.nextToken();
    }

    log(1,"allowUser",new StringBuffer("输入的用户名: ").append(userName).toString());

    Operator operator = OperatorMaint.getOperator(userName);
    if(operator == null){
      return null;
    }

    String userpass = PassWord.decode(operator.getPassword());

    if(userpass.equals(password))correct = true;
    else correct = false;
    int if_valid = operator.getStatus();
    // A disabled account is logged only when its password was right. With a wrong password the
    // method still runs the third-party check before it returns null.
    if(correct & (if_valid != 0)){
      log(3,"allowUser",new StringBuffer("用户已失效!").toString());
      return null;
    }

    if(!otherAuth(userName)){
      log(1,"allowUser",new StringBuffer("第三方认证失败!").toString());
      return null;
    }

    // Only successful logins are recorded, at info level under the user's name with the function
    // code "AA".
    if (correct){
      //记录登陆日志
      logInfo("AA","登陆成功!",userName);
      return operator;
    }
    else return null;

  }
 /**
  * 第三方认证
  */
  private boolean otherAuth(String account){
     // A missing or blank AUTHORIZE_CLASS means no extra check, and every account passes.
     // Otherwise the named class is created through its no-argument constructor and must implement
     // AuthorizeInf. Any exception there, such as a missing class or a failed cast, is logged and
     // denies the login. The local name shadows the static field only inside this method.
     String className = SysMaint.getSysParams("AUTHORIZE_CLASS");
     if(className == null){
       return true;
     }
     if(className.trim().intern() == "".intern()){
       return true;
     }

     try{
       AuthorizeInf auth = (AuthorizeInf)Class.forName(className).newInstance();
       return auth.authorize(account);
     }
     catch(Exception exc){
      exc.printStackTrace();
      log(3,"otherAuth","第三方认证运行错误: "+exc.getMessage());
      return false;
     }
  }


  public void destroy(){

  }

	/**
	 * Level 1 logs at debug level under the user "devuser"; levels 2 and 3 log at info and error
	 * level under "Servlet". Any other level writes nothing.
	 */
	private static void log(int level, String function, String info){

		if(level == 1)
		sysLog.debug(className,function,"devuser",info,SysLog.BY_SERVLET);
		else if(level == 2)
		sysLog.info(className,function,"Servlet",info,SysLog.BY_SERVLET);
		else if(level == 3)
			sysLog.error(className,function,"Servlet",info,SysLog.BY_SERVLET);

	}

	private static void logInfo(String function, String info, String userName){

		sysLog.info(className,function,userName,info,SysLog.BY_SERVLET);

	}

}
