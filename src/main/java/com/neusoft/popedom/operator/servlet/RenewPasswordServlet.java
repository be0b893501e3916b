/*
 * Serves the operator password-reset screen: one request entry point checks that the session is
 * logged in, then routes on the oprType request parameter to a handler. Several handlers read the
 * caller's scope (account, city, organ, region, admin role) from session attributes, load city,
 * operator, role, sex, person-level and department collections into request attributes, and
 * forward to a JSP. renew changes data: it builds a random password, stores its encoded form for
 * the chosen account when the caller manages that account, logs the result and forwards to a
 * message page. Every handler dispatches through the ServletContext captured in init, so init must
 * run before any request.
 */
package com.neusoft.popedom.operator.servlet;

import com.neusoft.common.PassWord;
import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.City;
import com.neusoft.popedom.CityCollection;
import com.neusoft.popedom.CityMaint;
import com.neusoft.popedom.DepartmentCollection;
import com.neusoft.popedom.DepartmentMaint;
import com.neusoft.popedom.Operator;
import com.neusoft.popedom.OperatorCollection;
import com.neusoft.popedom.OperatorMaint;
import com.neusoft.popedom.PersonLevelCollection;
import com.neusoft.popedom.PersonLevelMaint;
import com.neusoft.popedom.RoleCollection;
import com.neusoft.popedom.RoleMaint;
import com.neusoft.popedom.SexCollection;
import com.neusoft.popedom.SexMaint;

import java.io.IOException;
import java.security.SecureRandom;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Each oprType value maps to one private handler; all handlers forward through the shared static
 * context.
 */
public class RenewPasswordServlet  extends HttpServlet{
    /**
     * Set before anything is written, so the JSPs' gb2312 output is labelled to match the request
     * decoding.
     */
    private static final String CONTENT_TYPE = "text/html; charset=gb2312";
    /**
     * Static, so one context serves every instance; it stays null until init runs.
     */
    private static ServletContext context ;
    
    public RenewPasswordServlet() {
        // className is final and has no initializer, so it must be assigned here; it tags every
        // log entry this servlet writes.
        className = RenewPasswordServlet.class.getName();
    }

    private final SysLog sysLog = SysLog.getInstance(new Long(40L));
    private final String className;
    /**
     * 62 characters: ten digits, then upper-case and lower-case letters; renew picks each new
     * password character from here.
     */
    private static final String PASSWORD_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    /**
     * One generator shared by all requests, so each reset does not pay for seeding a new one.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    
    public void init(ServletConfig config)
        throws ServletException
    {
        context = config.getServletContext();
    }
    
    protected void service(
        HttpServletRequest request,
        HttpServletResponse response)
        throws ServletException, IOException
    {
        // Content type is set before dispatching so every forwarded page gets the same charset.
        response.setContentType(CONTENT_TYPE);
        String oprType = null;
        // Only runs when the reported version is at least 130, and must come before the first
        // getParameter call, because the encoding only affects parameters that have not been
        // parsed yet.
        if(SysMaint.getJ2eeVersion() >= 130)
            request.setCharacterEncoding("gb2312");
        // getSession(true) creates a session if none exists, but a new session has no logon.isDone
        // attribute, so it still goes to the invalid-session page and no handler runs.
        if(request.getSession(true).getAttribute("logon.isDone") == null)
        {
            context.getRequestDispatcher("/jsp/auth/session_invalid.html").forward(request, response);
            return;
        }
        // A missing parameter becomes "" and is trimmed, so " renew " still selects renew and an
        // absent oprType selects initial.
        oprType = request.getParameter("oprType");
        if(oprType == null)
            oprType = "";
        else
            oprType = oprType.trim();
        // The == tests work because intern() returns the one canonical instance and string
        // literals are already interned; an oprType matching no branch sends nothing beyond the
        // content type.
        if(oprType.intern() == "")
        {
            initial(request, response);
        } else
        if(oprType.intern() == "renew".intern())
        {
            renew(request, response);
        } else
        if(oprType.intern() == "refreshCity".intern())
        {
            refreshCity(request, response);
        } else
        if(oprType.intern() == "refreshAccount".intern())
        {
            refreshAccount(request, response);
        } else
        if(oprType.intern() == "queryRegion".intern())
        {
            queryRegion(request, response);
        } else
        if(oprType.intern() == "queryOrganize".intern())
        {
            queryOrganize(request, response);
        } else
        if(oprType.intern() == "radio".intern())
        {
            radio(request, response);
        }
    }

    /**
     * Level 1 logs at debug under the fixed user "devuser" and ignores Account; 2 logs info and 3
     * logs error under Account; any other level logs nothing.
     */
    private void log(int level, String function, String info, String Account)
    {
        if(level == 1)
            sysLog.debug(className, function, "devuser", info, SysLog.BY_SERVER);
        else
        if(level == 2)
            sysLog.info(className, function, Account, info, SysLog.BY_SERVER);
        else
        if(level == 3)
            sysLog.error(className, function, Account, info, SysLog.BY_SERVER);
    }
    
    /**
     * Builds the first view: the caller's own region, its first city, the operators that region,
     * organ and admin role allow, and reference lists, then forwards to PasswordRenew.jsp.
     */
    private void initial(
        HttpServletRequest request,
        HttpServletResponse response)
        throws ServletException, IOException
    {
        HttpSession session = request.getSession();
        String Account = (String)session.getAttribute("Account");
        String cityCode = (String)session.getAttribute("CityCode");
        String organCode = (String)session.getAttribute("OrganCode");
        String regionCode = (String)session.getAttribute("RegionCode");
        // The region stored in the session decides the city code used to load the city list.
        String cityCode_id = CityMaint.getCityByRegion(regionCode).getCity_code();
        CityCollection cc = null;
        cc = CityMaint.getCityCollection(cityCode_id);
        String currentCityCode = "";
        City citytmp = null;
        // Only the first city is used, and its trimmed code keys the department lookup; an empty
        // or missing list leaves the code "".
        if(cc != null && cc.getRowCount() != 0)
        {
            citytmp = cc.getCity(0);
            if(citytmp != null)
            {
                currentCityCode = citytmp.getCity_code();
                if(currentCityCode != null)
                    currentCityCode = currentCityCode.trim();
            }
        }
        // AdminRoleID must be an Integer session attribute, or the cast fails.
        int adminRoleId = ((Integer)session.getAttribute("AdminRoleID")).intValue();
        OperatorCollection opc = OperatorMaint.getOperatorCityByRegion(regionCode, organCode, adminRoleId);
        Operator op = null;
        // The first operator of the list is the preselected one on the page; with no rows op stays
        // null.
        if(opc != null && opc.getRowCount() != 0)
            op = opc.getOperator(0);

        int cityLevel = ((Integer)session.getAttribute("CityLevel")).intValue();
        SexCollection sc = SexMaint.getSex();
        RoleCollection rc = RoleMaint.getAllRoleCollection();
        PersonLevelCollection plc = PersonLevelMaint.getPersonLevel();
        DepartmentCollection dc = DepartmentMaint.getDepartment(currentCityCode);
        request.setAttribute("operator", op);
        request.setAttribute("operatorCollection", opc);
        request.setAttribute("cityCollection", cc);
        request.setAttribute("sexCollection", sc);
        request.setAttribute("roleCollection", rc);
        request.setAttribute("personLevelCollection", plc);
        request.setAttribute("departmentCollection", dc);
        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/PasswordRenew/PasswordRenew.jsp"));
        rd.forward(request, response);
    }

    /**
     * Redraws the page for the city picked in the cityCode parameter, listing operators in that
     * city's region.
     */
    private void refreshCity(
        HttpServletRequest request,
        HttpServletResponse response)
        throws ServletException, IOException
    {
        HttpSession session = request.getSession();
        String currentCityCode = request.getParameter("cityCode");
        String organCode = (String)session.getAttribute("OrganCode");
        // cityCode must name an existing city, since its region code drives the operator and
        // department lookups.
        String currentRegionCode = CityMaint.getCity(currentCityCode).getRegion_code();
        String Account = (String)session.getAttribute("Account");
        String cityCode = (String)session.getAttribute("CityCode");
        String roleCityCode = currentCityCode;
        int adminRoleId = ((Integer)session.getAttribute("AdminRoleID")).intValue();
        OperatorCollection opc = OperatorMaint.getOperatorCityByRegion(currentRegionCode, organCode, adminRoleId);
        Operator op = null;
        if(opc != null)
            op = opc.getOperator(0);
        int cityLevel = ((Integer)session.getAttribute("CityLevel")).intValue();
        // The session's CityLevel is replaced by the level of the chosen city's region.
        cityLevel = CityMaint.getCityByRegion(currentRegionCode).getCity_level();
        // For levels above 2 the department key becomes characters 3 to 5 of the region code, e.g.
        // region "ABCDEFGH" gives "DEF"; the region code then needs at least 6 characters.
        if(cityLevel > 2)
            roleCityCode = currentRegionCode.substring(3, 6);
        CityCollection cc = null;
        // The city list is still the caller's own city collection, so the dropdown does not shrink
        // to the chosen city.
        cc = CityMaint.getCityCollection(cityCode);
        SexCollection sc = SexMaint.getSex();
        RoleCollection rc = RoleMaint.getAllRoleCollection();
        PersonLevelCollection plc = PersonLevelMaint.getPersonLevel();
        DepartmentCollection dc = DepartmentMaint.getDepartment(roleCityCode);
        request.setAttribute("operator", op);
        request.setAttribute("operatorCollection", opc);
        request.setAttribute("cityCollection", cc);
        request.setAttribute("sexCollection", sc);
        request.setAttribute("roleCollection", rc);
        request.setAttribute("personLevelCollection", plc);
        request.setAttribute("departmentCollection", dc);
        // Echoes the chosen city so the page can keep it selected.
        request.setAttribute("cityCode", currentCityCode);
        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/PasswordRenew/PasswordRenew.jsp?"));
        rd.forward(request, response);
    }

    /**
     * Redraws the page around the operator named in the account parameter, which must exist
     * because its city and region codes are read at once.
     */
    private void refreshAccount(
        HttpServletRequest request,
        HttpServletResponse response)
        throws ServletException, IOException
    {
        HttpSession session = request.getSession();
        String Account = request.getParameter("account");
        Operator op = OperatorMaint.getOperator(Account);
        String currentCityCode = op.getCity_code();
        String cityCode = (String)session.getAttribute("CityCode");
        String organCode = (String)session.getAttribute("OrganCode");
        String AccountSession = (String)session.getAttribute("Account");
        int adminRoleId = ((Integer)session.getAttribute("AdminRoleID")).intValue();
        // Lists operators in the selected operator's region, limited by the caller's organ and
        // admin role.
        OperatorCollection opc = OperatorMaint.getOperatorCityByRegion(op.getRegion_code(), organCode, adminRoleId);
        int cityLevel = ((Integer)session.getAttribute("CityLevel")).intValue();
        CityCollection cc = null;
        // The city list here is keyed by the session OrganCode rather than by CityCode.
        cc = CityMaint.getCityCollection(organCode);
        SexCollection sc = SexMaint.getSex();
        RoleCollection rc = RoleMaint.getAllRoleCollection();
        PersonLevelCollection plc = PersonLevelMaint.getPersonLevel();
        DepartmentCollection dc = DepartmentMaint.getDepartment(currentCityCode);
        request.setAttribute("operator", op);
        request.setAttribute("operatorCollection", opc);
        request.setAttribute("cityCollection", cc);
        request.setAttribute("sexCollection", sc);
        request.setAttribute("roleCollection", rc);
        request.setAttribute("personLevelCollection", plc);
        request.setAttribute("departmentCollection", dc);
        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/PasswordRenew/PasswordRenew.jsp"));
        rd.forward(request, response);
    }

    /**
     * Two parameters play different parts: account only sets the new password's length, while
     * accountUpdate is the account whose password is replaced.
     */
    private void renew(
        HttpServletRequest request,
        HttpServletResponse response)
        throws ServletException, IOException
    {
        HttpSession session =request.getSession();
        String Account = (String)session.getAttribute("Account");
        // Default result message, kept unless a SysException replaces it.
        String errorMessage = "\u6062\u590D\u6210\u529F!";
        String AccountRenew = request.getParameter("account");
        String accountUpdate = request.getParameter("accountUpdate");
        SysMaint.getSysParams("oper_invalid_date");
        // The account name is padded with '0' to at least 6 characters and cut to 15, so the
        // password is 6 to 15 long; "ab12" gives "ab1200", length 6, and a 20-character name gives
        // 15.
        String password = AccountRenew;
        int length = password.length();
        if(length < 6)
        {
            for(int i = 0; i < 6 - length; i++)
                password = (new StringBuffer(String.valueOf(password))).append(0).toString();

        }
        if(length > 15)
            password = password.substring(0, 15);
        //新密码为与上面同样长度的随机字母数字串, 成功后显示给管理员
        StringBuffer newPassword = new StringBuffer();
        // Each position draws one of the 62 characters independently, so only the length comes
        // from the account name.
        for(int i = 0; i < password.length(); i++)
            newPassword.append(PASSWORD_CHARS.charAt(RANDOM.nextInt(PASSWORD_CHARS.length())));
        // Only the encoded form is stored; newPassword keeps the plain text for the message.
        password = PassWord.encode(newPassword.toString());
        String shownPassword = "";
        try
        {
            //登录用户须在可操作该帐号的用户中(同UpdateOperatorServlet)
            if(OperatorMaint.getOperator(accountUpdate) != null && !OperatorMaint.isManagedBy(accountUpdate, Account))
                throw new SysException("\u67E5\u5230\u6B64\u7528\u6237\uFF0C\u4F46\u60A8\u65E0\u6743\u64CD\u4F5C,\u7EA7\u522B\u9519\u8BEF");
            // The permission check only runs for an account that getOperator finds; the update
            // then replaces the stored password with the encoded one.
            OperatorMaint.updatePassword(accountUpdate, password);
            // Set only after updatePassword returns, so a failed check or update never shows a
            // password.
            shownPassword = "\u65B0\u5BC6\u7801\u4E3A:" + newPassword;
        }
        catch(SysException e)
        {
            // On failure the exception text becomes the result, and shownPassword stays empty.
            errorMessage = e.getMessage();
        }
        String functionName = "AFA";
        // The log line records the target account and the result message but never the new
        // password.
        String infoMessage = (new StringBuffer("\u6062\u590D\u64CD\u4F5C\u5458:")).append(accountUpdate).append(";\u7ED3\u679C:").append(errorMessage).toString();
        log(2, functionName, infoMessage, Account);
        // The page gets the result plus, on success only, the new plain password.
        request.setAttribute("errorMessage", errorMessage + shownPassword);
        // A second log entry, written directly with BY_SERVLET, names the account parameter rather
        // than accountUpdate.
        sysLog.info(className, "renew", Account, (new StringBuffer("renew ")).append(AccountRenew).append("'s password , result is : ").append(errorMessage).toString(), SysLog.BY_SERVLET);
        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/Message/MessageAdd.jsp"));
        rd.forward(request, response);
    }

    /**
     * Lists the regions under the caller's city and the departments tied to the caller's session
     * Department for RegionManage.jsp.
     */
    private void queryRegion(HttpServletRequest request, HttpServletResponse response)
    {
        String functionName = "queryRegion";
        String infoMessage = "Now in queryRegion()";
        String operator = (String)request.getSession().getAttribute("Account");
        String operatorCity = (String)request.getSession().getAttribute("CityCode");
        String operatorDepartment = (String)request.getSession().getAttribute("Department");
        log(1, functionName, infoMessage, operator);
        CityCollection cityColl  = CityMaint.getReigonCollection(operatorCity);
        request.setAttribute("CityColl", cityColl);
        DepartmentCollection departmentColl = DepartmentMaint.getDepartmentByDealer(operatorDepartment);
        request.setAttribute("departmentColl", departmentColl);
        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/PasswordRenew/RegionManage.jsp"));
        // Forward failures are printed and not rethrown, so the caller sees whatever the container
        // sends for an uncompleted forward.
        try {
            rd.forward(request, response);
        } catch (ServletException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the sub-departments of the dealer_id parameter and forwards to OrganizeManage.jsp;
     * forward errors are only printed.
     */
    private void queryOrganize(HttpServletRequest request, HttpServletResponse response)
    {
        String functionName = "queryOrganize";
        String infoMessage = "Now in queryOrganize()";
        String operator = (String)request.getSession().getAttribute("Account");
        log(1, functionName, infoMessage, operator);
        String dealer_id = request.getParameter("dealer_id");
        DepartmentCollection departmentColl = DepartmentMaint.getSubDepartmentByDealerId(dealer_id);
        request.setAttribute("departmentColl", departmentColl);
        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/PasswordRenew/OrganizeManage.jsp"));
        try {
            rd.forward(request, response);
        } catch (ServletException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Redraws the page after a radio choice: a non-empty dealer_id selects an organisation,
     * otherwise a non-empty regionCode selects a region; dealer_id must be present because
     * intern() is called on it.
     */
    private void radio(HttpServletRequest request, HttpServletResponse response)
    {
        String functionName = "radio";
        String infoMessage = "Now in radio()";
        String operator = (String)request.getSession().getAttribute("Account");
        log(1, functionName, infoMessage, operator);
        String regionCode = request.getParameter("regionCode");
        String dealer_id = request.getParameter("dealer_id");
        String Account = (String)request.getSession().getAttribute("Account");
        String cityCode = (String)request.getSession().getAttribute("CityCode");
        int adminRoleId = ((Integer)request.getSession().getAttribute("AdminRoleID")).intValue();
        CityCollection cc = null;
        cc = CityMaint.getCityCollection(cityCode);
        // The caller's city collection must have a row, since its first city's trimmed code is
        // read without a check.
        String currentCityCode = cc.getCity(0).getCity_code().trim();
        int cityLevel = ((Integer)request.getSession().getAttribute("CityLevel")).intValue();
        String roleCityCode = null;
        RoleCollection rc = null;
        // The session CityLevel is discarded; each branch sets its own level from the selected
        // city.
        cityLevel = 0;       
        PersonLevelCollection plc = PersonLevelMaint.getPersonLevel();
        SexCollection sc = SexMaint.getSex();
        DepartmentCollection dc = DepartmentMaint.getDepartment(currentCityCode);
        OperatorCollection opc = null;
        Operator op = null;
        //如果不是选择区域管理员，而选择的是管理机构下的各个操作员
        if(dealer_id.intern() != "".intern())
        {
            CityCollection cityColl =DepartmentMaint.getCity(dealer_id);
            // When no city is found for the dealer, a second lookup by dealer name supplies the
            // city list.
            if(cityColl == null || cityColl.getRowCount() == 0){	//如果选择的是总部管理
                cityColl = DepartmentMaint.getCityName(dealer_id);
            }
            DepartmentCollection departmentColl = DepartmentMaint.getDepartmentByDealerId(dealer_id);
            if(departmentColl == null || departmentColl.getRowCount() == 0){ // 如果选择的是“区域管理员”情况下无区域管理部门查询操作
            	// When the dealer has no department rows, a second department lookup is tried.
            	departmentColl = DepartmentMaint.getDepartmentBydealer(dealer_id);
            }
            // Operators come from the region of the first city found, the caller's city, admin
            // role and the dealer; the first becomes the selected operator.
            opc = OperatorMaint.getOperatorCityBydepartment(cityColl.getCity(0).getRegion_code(),cityCode, adminRoleId, dealer_id);
            op = opc.getOperator(0);
            roleCityCode = (cityColl.getCity(0)).getCity_code();
            cityLevel = cityColl.getCity(0).getCity_level();
            // Above level 3 the role key becomes characters 3 to 5 of the region code, e.g.
            // "ABCDEFGH" gives "DEF".
            if(cityLevel > 3)
                roleCityCode = cityColl.getCity(0).getRegion_code().substring(3, 6);
            rc = RoleMaint.getRoleCollection(roleCityCode, cityCode, adminRoleId);
            request.setAttribute("cityCollection", cityColl);
            request.setAttribute("departmentCollection", departmentColl);
            request.setAttribute("dealer_id", dealer_id);
        } else if(regionCode.intern() != "".intern()){
        	
            // The region branch lists operators of that region, passing the session CityCode where
            // initial passes OrganCode.
            opc = OperatorMaint.getOperatorCityByRegion(regionCode,cityCode, adminRoleId);
            op = opc.getOperator(0);
            // Wraps the single city of the region in a new collection so the page reads the same
            // attribute shape as in the dealer branch.
            CityCollection  cityColl  = new CityCollection();
            cityColl.addCity(CityMaint.getCityByRegion(regionCode));
            roleCityCode = cityColl.getCity(0).getCity_code();
            cityLevel = cityColl.getCity(0).getCity_level();
            if(cityLevel > 3)
                roleCityCode = cityColl.getCity(0).getRegion_code().substring(3, 6);
            rc = RoleMaint.getRoleCollection(roleCityCode, cityCode, adminRoleId);
            request.setAttribute("cityCode", cityColl.getCity(0).getCity_code());
            request.setAttribute("cityCollection", cityColl);
        }
        // When both dealer_id and regionCode are empty, op, opc and rc stay null and no city
        // attributes are set.
        request.setAttribute("operator", op);
        request.setAttribute("operatorCollection", opc);
        request.setAttribute("roleCollection", rc);
        request.setAttribute("personLevelCollection", plc);
        request.setAttribute("sexCollection", sc);
        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/PasswordRenew/PasswordRenew.jsp"));
        try {
            rd.forward(request, response);
        } catch (ServletException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
}
