/*
 * Lists operators for a logged-in user and copies selected ones from an LDAP directory into the
 * operator records. service turns away requests that lack the logon.isDone session flag, then
 * routes OptrType to one of three handlers. leftShow lists operators from OperatorMaint by
 * department or city. ldapInfoShow queries LDAP with a locality filter built from the chosen
 * department or city name. insert syncs the chosen accounts and then runs ldapInfoShow on the same
 * request. Both listing handlers fall back to session attributes when the department or city
 * parameter is absent.
 */
package com.neusoft.popedom.operator.servlet;

import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.CityMaint;
import com.neusoft.popedom.DepartmentMaint;
import com.neusoft.popedom.OperatorCollection;
import com.neusoft.popedom.OperatorMaint;

import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class OperatorLdapServlet extends HttpServlet {
    private static final String CONTENT_TYPE = "text/html; charset=gb2312";
    private ServletContext context;
    private final SysLog sysLog;
    private final String className;

    public OperatorLdapServlet() {
        sysLog = SysLog.getInstance(new Long(40L));
        className = OperatorLdapServlet.class.getName();
    }

    public void init(ServletConfig config) throws ServletException {
        context = config.getServletContext();
    }

    protected void service(HttpServletRequest request,
                           HttpServletResponse response) throws
        ServletException, IOException {
        response.setContentType(CONTENT_TYPE);
        if (SysMaint.getJ2eeVersion() >= 130) { //J2EE 1.3
            request.setCharacterEncoding("gb2312");
        }
        //校验用户 是否登录
        if (request.getSession(true).getAttribute("logon.isDone") == null) {
            context.getRequestDispatcher("/jsp/auth/session_invalid.html").
                forward(request, response);
            return;
        }
        String optrType = request.getParameter("OptrType");
        if (optrType == null) {
            // The default init matches none of the branches below, so such a request ends with no
            // forward; the bare literals compare equal because literals are already interned.
            optrType = "init";
        }
        log(1, "service:optrType", optrType, "devuser2");
        if (optrType.intern() == "leftShow") {
            leftShow(request, response);
        }
        else if (optrType.intern() == "insert".intern()) {
            insert(request, response);
        }
        else if (optrType.intern() == "ldapInfoShow") {
            ldapInfoShow(request, response);
        }
    }


    /**
     * 左侧按条件查找操作员
     */
    private void leftShow(HttpServletRequest request, HttpServletResponse
                          response) throws ServletException, IOException {

        HttpSession session = request.getSession();
        OperatorCollection operators = null;

        String groupMethod = request.getParameter("GroupMethod");
        // GroupMethod must be present; department selects by DealerId, and any other value is
        // treated as city.
        if (groupMethod.intern() == "department".intern()) {
            String dealerId = request.getParameter("DealerId");
            if (dealerId == null) {
                dealerId = (String) session.getAttribute("Department");
            }
            operators = OperatorMaint.getOperatorDept(dealerId);
        }
        else { //groupMethod==city
            String cityCode = request.getParameter("CityCode");
            if (cityCode == null) {
                cityCode = (String) session.getAttribute("CityCode");
            }
            operators = OperatorMaint.getOperatorCity(cityCode);
        }
        request.setAttribute("Operators", operators);
        RequestDispatcher rd = context.
            getRequestDispatcher(
            "/jsp/popedom/OperatorLdap/OperInfoLeft.jsp");
        rd.forward(request, response);
    }

    /**
     * 按条件显示ldap信息。
     */
    private void ldapInfoShow(HttpServletRequest request, HttpServletResponse
                              response) throws ServletException, IOException {

        HttpSession session = request.getSession();
        String message = null;
        String filter = "";
        String groupMethod = request.getParameter("GroupMethod");
        if (groupMethod.intern() == "department".intern()) {
            String dealerId = request.getParameter("DealerId");
            if (dealerId == null) {
                dealerId = (String) session.getAttribute("Department");
            }
            //组装department 为自己的查询条件输入项；
            String dealerName = DepartmentMaint.getDeptNameById(dealerId);
            // Builds an LDAP locality filter from the department name, so a name D gives l=D; the
            // city branch does the same with the city name.
            filter = new StringBuffer("l=").append(dealerName).toString();
        }
        else { //groupMethod==city
            String cityCode = request.getParameter("CityCode");
            if (cityCode == null) {
                cityCode = (String) session.getAttribute("CityCode");
            }
            String cityName = CityMaint.getCity(cityCode).getCity_name();
            filter = new StringBuffer("l=").append(cityName).toString();
        }

        // Any exception from the LDAP lookup is caught: its message becomes Message and Operators
        // is left unset. On success Message stays null.
        try {
            List operators = OperatorMaint.getOperatorFromLdap(filter);
            request.setAttribute("Operators", operators);
        }
        catch (Exception e) {
            e.printStackTrace();
            message = e.getMessage();
        }
        request.setAttribute("Message", message);
        RequestDispatcher rd = context.
            getRequestDispatcher(
            "/jsp/popedom/OperatorLdap/LdapInfoRight.jsp");
        rd.forward(request, response);
    }
    /**
     * 同步ldap到操作员表
     *
     */
    private void insert(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
          String accounts = request.getParameter("accStr");
          // accStr must be present; accounts are separated by backticks, so a`b`c yields three
          // accounts that are synced in that order.
          StringTokenizer tokens=new StringTokenizer(accounts,"`");

          int cnt = tokens.countTokens();
          log(1, "ldap insert token size", String.valueOf(cnt), "devuser2");
         // The first failing account ends the loop and its message becomes InsertMessage; accounts
         // after it are not synced.
         try{
          while (tokens.hasMoreTokens()) {
              String account=tokens.nextToken();
              log(1, "ldap insert", account, "devuser2");
              OperatorMaint.modifyLdapOperator(account);

          }
          // The success text is set only when at least one account was given, so an empty accStr
          // leaves InsertMessage unset.
          if(cnt>0)
              request.setAttribute("InsertMessage","LDAP同步成功!");
        }catch(Exception e){
           request.setAttribute("InsertMessage",e.getMessage());
        }
          // Reuses the same request, so GroupMethod and either DealerId or CityCode must also be
          // sent for the LDAP list to be redrawn.
          ldapInfoShow(request,response);

    }

    /**
     * log
     *
     * @param level int
     * @param function String
     * @param info String
     * @param account String
     */
    private void log(int level, String function, String info, String account) {
        // Level 1 ignores the account argument and logs under devuser2; levels other than 1 to 3
        // write nothing.
        if (level == 1) {
            sysLog.debug(className, function, "devuser2", info, SysLog.BY_SERVER);
        }
        else if (level == 2) {
            sysLog.info(className, function, account, info, SysLog.BY_SERVER);
        }
        else if (level == 3) {
            sysLog.error(className, function, account, info, SysLog.BY_SERVER);
        }
    }
}
