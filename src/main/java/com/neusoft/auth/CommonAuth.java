/*
 * Logs a user in from request parameters instead of a browser challenge: UserName and Password, or
 * a Basic header passed as the BasicAuthHeader parameter. Any failure redirects to the AUTH_URL
 * page. On success, setSessionValue fills the session (Auth also calls it after its own check),
 * and the user is redirected to a RedirectTo address that must stay inside this application. The
 * password's age, counted from operator.getPager() with PWD_VALID_DAYS and PWD_ALERT_DAYS, sets
 * the alert flags in the session.
 */
package com.neusoft.auth;

import com.neusoft.common.ParamObject;
import com.neusoft.common.PassWord;
import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.City;
import com.neusoft.popedom.CityMaint;
import com.neusoft.popedom.Department;
import com.neusoft.popedom.DepartmentMaint;
import com.neusoft.popedom.ExtCity;
import com.neusoft.popedom.ExtPerson;
import com.neusoft.popedom.ExtPersonMaint;
import com.neusoft.popedom.Operator;
import com.neusoft.popedom.OperatorMaint;
import com.neusoft.popedom.PopedomParamMaint;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import java.util.Base64;

/**
   通用认证
 */
public class CommonAuth extends HttpServlet{

  private static final String CONTENT_TYPE = "text/xml; charset=gb2312";
  private static ServletContext context;
  private static SysLog sysLog = SysLog.getInstance(new Long(40));
  private static String className = CommonAuth.class.getName();

  public void init(ServletConfig config) throws ServletException{
    context = config.getServletContext();
  }

  /**
   * Overriding service handles every HTTP method the same way.
   */
  protected void service(HttpServletRequest request, HttpServletResponse response) 
      throws ServletException, IOException{
     if(SysMaint.getJ2eeVersion() >= 130){
       request.setCharacterEncoding("gb2312");
     }
    //从配置参数取得转向url
     String authUrl = SysMaint.getSysParams("AUTH_URL");
     //取得用户名，口令
     String reqUserName = request.getParameter("UserName");
     String reqPassword = request.getParameter("Password");
     String  basicAuthHeader  = "";
     //判断传进的参数是否为基本认证的口令 authorization header
     if(reqUserName == null){
        // The header parameter is read only when UserName is absent; without it, or without the
        // Basic prefix, the user name becomes empty.
        basicAuthHeader = request.getParameter("BasicAuthHeader");
        if(basicAuthHeader == null){
          reqUserName = "";
        }
        else if(!basicAuthHeader.toUpperCase().startsWith("BASIC ")){
          reqUserName = "";
        }
        else{  
        // Get encoded user and password, following after "BASIC "
          String userpassEncoded = basicAuthHeader.substring(6);
           // Decode it, using any base 64 decoder
          Base64.Decoder dec = Base64.getMimeDecoder();
          String userpassDecoded = new String(dec.decode(userpassEncoded));
          
          // Splits the same way as Auth.allowUser: "alice:pw" gives alice and pw, and a password
          // is cut at its first colon.
          StringTokenizer strToken = new StringTokenizer(userpassDecoded,":");
          if(strToken.hasMoreTokens()){
            reqUserName = strToken.nextToken();
          }
          if(strToken.hasMoreTokens()){
            reqPassword = strToken.nextToken();
          }  
        }
     }
     //取得credence跳转的url
     String redirectTo = request.getParameter("RedirectTo");
     // A RedirectTo parameter is kept in the session before it is checked, so a later attempt,
     // such as one after a failed login, can reuse it. The check below runs on every request.
     if(redirectTo == null){
       redirectTo = (String)request.getSession(true).getAttribute("RedirectTo");
     }
     else{
       request.getSession(true).setAttribute("RedirectTo",redirectTo);
     }
     //只跳转到本应用内: 以本应用路径开头或不带协议的相对路径, 其他地址用缺省的REDIRECT_TO
     if(redirectTo != null && (redirectTo.startsWith("//") || redirectTo.indexOf('\\') >= 0
         || redirectTo.indexOf("..") >= 0 || (redirectTo.startsWith("/")
         ? !redirectTo.startsWith(request.getContextPath() + "/") : redirectTo.indexOf(':') >= 0))){
       redirectTo = null;
     }
     if(redirectTo == null){
       redirectTo = SysMaint.getSysParams("REDIRECT_TO");
     }
     //判断是否区分大小写
     String case_sensitive = SysMaint.getSysParams("CASE_SENSITIVE");
     // With CASE_SENSITIVE set to "0" the user name is upper-cased before the lookup, so "abc"
     // looks up "ABC".
     if(case_sensitive != null && case_sensitive.intern() == "0".intern()){
       reqUserName = reqUserName.toUpperCase();
     }
     //验证用户名密码
     Operator operator = OperatorMaint.getOperator(reqUserName);
     //获得口令过期时间
     String pwdValidDays = SysMaint.getSysParams("PWD_VALID_DAYS");
     // Without PWD_VALID_DAYS a password stays valid for 3650 days.
     if((pwdValidDays == null) || (pwdValidDays.trim().equals(""))){
       pwdValidDays = "3650";
     }
     //获得口令告警天数
     String pwdAlertDays = SysMaint.getSysParams("PWD_ALERT_DAYS");
     // Only status 1 is refused here, while Auth.allowUser refuses every non-zero status.
     if((operator == null) || (operator.getStatus() == 1)){
         response.sendRedirect(authUrl);
     }
     else{
       // The getPager value is parsed as the date the password last changed. With 90 valid and 7
       // alert days, validDate is that date plus 90 days and alertBeginDate is seven days earlier.
       // If PWD_ALERT_DAYS is unset, both dates are the same.
       String pwdUpdateDate = operator.getPager();
       String validDate = calculateDate(pwdUpdateDate,pwdValidDays,"add");
       String alertBeginDate = calculateDate(validDate,pwdAlertDays,"minus");
       String currentDate = getCurrentDate();
       String password = PassWord.decode(operator.getPassword());
       //判断口令是否正确
       if(reqPassword ==null || password.intern() != reqPassword.intern()){
         response.sendRedirect(authUrl);
       }
       else{
           setSessionValue(operator,request.getSession(true));
           request.setAttribute("UserName",reqUserName);
           request.setAttribute("PassWord",reqPassword);
           response.sendRedirect(redirectTo);
           // setSessionValue created the session before the redirect committed the response, so
           // the attributes set below still reach the next request.
           HttpSession session = request.getSession();
           //将当前用户的姓名存入session
           session.setAttribute("operatorName",operator.getName());
           //使用户知道密码告警
           if(ifInPeriod(currentDate,alertBeginDate,validDate)){
              // On validDate itself, alert is true and alertInvalid is still false; alertInvalid
              // turns true only once the current date is strictly later.
              session.setAttribute("alert","true");
              session.setAttribute("invalidDate",validDate);
            }
            else{
              session.setAttribute("alert","false");
            }
            //密码过期
            if(after(currentDate,validDate)){
              session.setAttribute("alertInvalid","true");
            }
            else{
              session.setAttribute("alertInvalid","false");
            }
       }
     }
  }

   private void authTypeError(HttpServletRequest request,
                              HttpServletResponse response) 
       throws ServletException,IOException{
    response.setContentType("text/html; charset=gb2312");
    PrintWriter out = response.getWriter();
    out.println("<html>");
    out.println("<head><title></title></head>");
    out.println("<body>");
    out.println("<p>认证方式错误, 请使用https认证方式!</p>");
    out.println("</body></html>");
  }

  /**
   * Auth.frameInit calls this last, so its values replace those set there. If getOperatorInfo
   * throws, the error is printed and the empty Properties give null for every code; a null value
   * removes that session attribute.
   */
  static void setSessionValue(Operator operator,HttpSession session){

		String account = operator.getAccount();
		Properties operatorPro = new Properties();
		try {
			operatorPro = OperatorMaint.getOperatorInfo(account);
		} catch (SysException e) {
			e.printStackTrace();
		}
    // This fixed marker is what Auth checks before it shows the left page.
    session.setAttribute("logon.isDone","You are on line!");

    session.setAttribute("Account",account);
    session.setAttribute("RoleId",new Integer(operator.getRole_id()));
    session.setAttribute("SysRoleId", new Integer(operator.getSys_role_id()));
    session.setAttribute("PersonLevel",String.valueOf(operator.getPerson_level()));
    session.setAttribute("CityCode", operatorPro.getProperty("City_code"));
    session.setAttribute("ProvinceCode", operatorPro.getProperty("Province_code"));
    session.setAttribute("CenterCode", operatorPro.getProperty("Center_code"));
    session.setAttribute("OrganCode", operatorPro.getProperty("Organ_code"));
    session.setAttribute("RegionCode", operatorPro.getProperty("Region_code"));
    //置地市名称、地市级别
    City city = CityMaint.getCityByRegion(operatorPro.getProperty("Region_code"));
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
       // OpenMethod and CountryCode are written only when an ExtCity exists; otherwise the earlier
       // session values stay.
       session.setAttribute("OpenMethod",String.valueOf(openMethod));
       session.setAttribute("CountryCode", extCity.getCountry_code());       
    }

    session.setAttribute("Department",operator.getDepartment());
    //置部门名称
    Department dept = null;
    if(operator.getDepartment() != null){
       dept = DepartmentMaint.getDepartment(operator.getCity_code(),
                                      operator.getDepartment());
    }
    // A null department code or a failed lookup ends the login with an exception, after the
    // attributes above are already set.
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
    if(extPerson != null){
      session.setAttribute("ExtId",extPerson.getExt_id());
      session.setAttribute("ExtKind",new Long(extPerson.getExt_kind()));
      session.setAttribute("ExtName",extPerson.getExt_name());
      session.setAttribute("ParamRoleId",String.valueOf(extPerson.getParam_role_id()));
      ParamObject extLoginInfo = PopedomParamMaint.getExtLoginInfo(extPerson.getCity_code(),
	                                              extPerson.getExt_kind(),
												  extPerson.getExt_id()); 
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

  }
/**
 * 计算日期
 * @param calculateDays 计算的天数
 * @param currentDate 计算之前的日期-String
 * @param operType 操作（加、减）-String add,minus
 */
  private String calculateDate(String currentDate,String calculateDays,String operType){
    // Adds or subtracts whole days of 86,400,000 ms each; 3650 days is 315,360,000,000 ms,
    // computed in long. The date is parsed before the count is checked. An empty or null count, or
    // an operType other than "add" or "minus", returns the input unchanged. A non-numeric count
    // throws NumberFormatException.
    String date = null;
    Date crtDate = SysMaint.dateString(currentDate);
    long datems = crtDate.getTime();
    long calcuDays = 0;
    if(calculateDays == null || calculateDays.equals("")){
      return currentDate;
    }
    else{
      calcuDays = Long.parseLong(calculateDays);
      long calcums = calcuDays*24*60*60*1000;
      if (operType.equals("add")){
        crtDate.setTime(datems+calcums);
      }
      else if(operType.equals("minus")) {
        crtDate.setTime(datems-calcums);
      }
      else{
        return currentDate;
      }

      date = SysMaint.stringDateTime(crtDate);
      return date;
    }
  }
/**
 * 取当前日期
 */
  private String getCurrentDate(){
    Date date = new Date();
    // Uses the same stringDateTime format as calculateDate, so all compared strings parse alike.
    String stringDate = SysMaint.stringDateTime(date);
    return stringDate;
  }
  
/**
 * 判断当前时间在startDate和endDate间
 */
  private boolean ifInPeriod(String currentDate,String beginDate,String endDate){
    Date cDate = SysMaint.dateString(currentDate);
    Date bDate = SysMaint.dateString(beginDate);
    Date eDate = SysMaint.dateString(endDate);
    // Both ends are included, so a currentDate equal to beginDate or endDate returns true.
    if((cDate.after(bDate) || cDate.equals(bDate)) &&
       (cDate.before(eDate) || cDate.equals(eDate))){
      return true;
    }
    return false;
  }
/**
 * 判断当前日期cDate是晚于uDate
 */
  private boolean after(String cDate,String uDate){
    Date currentDate = SysMaint.dateString(cDate);
    Date refrenceDate = SysMaint.dateString(uDate);
    // Strictly later: equal dates return false.
    if(currentDate.after(refrenceDate)){
      return true;
    }
    return false;
  }
}
