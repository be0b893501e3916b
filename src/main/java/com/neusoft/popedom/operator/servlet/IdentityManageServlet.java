/*
 * Serves the identity maintenance pages for external persons. One service entry reads the oprType
 * parameter and sends each request to a handler. The handlers initial, radio and change fill the
 * banner form with city, identity-kind and identity-code collections and forward to
 * IdentityManageBanner.jsp. The handlers query, insert, update and delete call ExtPersonMaint and
 * forward to IdentityManageBottom.jsp with PersonCollection and errorMessage. The static
 * ServletContext set in init is used by every handler to get its dispatcher, and every handler
 * reads the session's Account for logging.
 */
package com.neusoft.popedom.operator.servlet;

import com.neusoft.common.ParamObjectCollection;
import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.CityCollection;
import com.neusoft.popedom.CityMaint;
import com.neusoft.popedom.ExtPerson;
import com.neusoft.popedom.ExtPersonCollection;
import com.neusoft.popedom.ExtPersonMaint;
import com.neusoft.popedom.OperatorCollection;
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

public class IdentityManageServlet extends HttpServlet {
    /**
     * Set on every response, and request parameters are decoded with the same gb2312 charset when
     * the container supports it.
     */
    private static final String CONTENT_TYPE = "text/html; charset=gb2312";
    /**
     * Static, so all instances of this servlet share one context; init sets it and every handler
     * dereferences it for dispatching.
     */
    private static ServletContext context;

    private final SysLog sysLog;
    private final String className;

    public IdentityManageServlet() {
        sysLog = SysLog.getInstance(new Long(40L));
        className = IdentityManageServlet.class.getName();
    }

    public void init(ServletConfig config) throws ServletException {
        context = config.getServletContext();
    }


    protected void service(HttpServletRequest request, HttpServletResponse
                           response) throws ServletException, IOException {
        response.setContentType(CONTENT_TYPE);
        // setCharacterEncoding is called only when the reported version is at least 130; it has to
        // run before the first getParameter call below, or parameters are decoded with the
        // container's default charset.
        if (SysMaint.getJ2eeVersion() >= 130) {
            request.setCharacterEncoding("gb2312");
        }
        // A missing oprType becomes the empty string and surrounding spaces are trimmed, so "
        // query " is routed the same as "query".
        String oprType = request.getParameter("oprType");
        if (oprType == null) {
            oprType = "";
        } else {
            oprType = oprType.trim();
        }
        // Comparing with == works because intern returns the pooled instance and string literals
        // are pooled. An empty value opens the initial page, and a value that matches none of the
        // names gets no forward at all.
        if (oprType.intern() == "") { //未指定操作类型时初始化页面
            initial(request, response);
        } else if (oprType.intern() == "query".intern()) {
            query(request, response);
        } else if (oprType.intern() == "insert".intern()) {
            insert(request, response);
        } else if (oprType.intern() == "update".intern()) {
            update(request, response);
        } else if (oprType.intern() == "delete".intern()) {
            delete(request, response);
        }  else if (oprType.intern() == "radio".intern()) {
            radio(request, response);
        }  else if (oprType.intern() == "change".intern()) {
            change(request, response);
        }
    }

    /**
     * 记录日志的方法
     */
    private void log(int level, String function, String info, String account) {
        // Level 1 logs at debug under the fixed user devuser1 and ignores the account argument;
        // levels 2 and 3 log info and error under the given account; any other level writes
        // nothing.
        if (level == 1) {
            sysLog.debug(className, function, "devuser1", info, SysLog.BY_SERVER);
        } else if (level == 2) {
            sysLog.info(className, function, account, info, SysLog.BY_SERVER);
        } else if (level == 3) {
            sysLog.error(className, function, account, info, SysLog.BY_SERVER);
        }
    }




    /**
     * 未指定操作类型时初始化页面
     *
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @throws ServletException
     * @throws IOException
     */
    private void initial(HttpServletRequest request, HttpServletResponse
                         response) throws ServletException, IOException {
        HttpSession session = request.getSession();
        String sessionAccount = (String) session.getAttribute("Account");
        // The session's OrganCode serves as the city code both for the city list and for the
        // identity-code lookup.
        String cityCode = (String) session.getAttribute("OrganCode");
        String functionName = "initial";
        String infoMessage = "Now in initial()";
        log(1, functionName, infoMessage, sessionAccount);
        CityCollection cityCodeColl = null;
        //初始化地市名
            cityCodeColl = CityMaint.getCityCollection(cityCode);
        //取得扩展人员类型
        ParamObjectCollection identityKindColl = PopedomParamMaint.
                getExtPersonKind(); //外部人员身份类型

        // The first configured person kind is the default, so on first load the page shows the
        // identity codes of that kind in the session's city.
        int identityKind = identityKindColl.getParamObject(0).getId();
        //根据身份类型ID和地市编码得到人员身份证件号
        ParamObjectCollection identityCodeColl = PopedomParamMaint.
                getExtLoginInfo(cityCode, identityKind); //身份证号
        // The banner page reads these three attribute names; radio and change set the same names
        // plus the selected values.
        request.setAttribute("cityCollection", cityCodeColl);
        request.setAttribute("identityKindColl", identityKindColl);
        request.setAttribute("identityCodeColl", identityCodeColl);
        //跳转到【身份维护管理】页面
        RequestDispatcher rd = context.getRequestDispatcher
                (response.encodeURL(
                        "/jsp/popedom/IdentityManage/IdentityManageBanner.jsp"));
        rd.forward(request, response);
    }

    /**
     * query
     *
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @throws ServletException
     * @throws IOException
     */
    private void query(HttpServletRequest request, HttpServletResponse
                       response) throws ServletException, IOException {
        String sessionAccount = (String) request.getSession().getAttribute(
                "Account");
        // Starts as the plain text query and is replaced by the no-information message only when
        // the lookup returns null or zero rows.
        String errorMessage = "query";
        //取得人员身份信息集合对象
        String functionName = "query";
        String infoMessage = "Now in query()";
        log(1, functionName, infoMessage, sessionAccount);

        String cityCode = request.getParameter("CityCode");

        ExtPersonCollection personColl = null; //人员身份信息

        String accountIdentity = request.getParameter("Account");
        // A non-empty Account narrows the lookup to that account within CityCode; a null or empty
        // one lists every identity in the city.
        if ( (accountIdentity != null) &&
            (accountIdentity.intern() != "".intern())) {
            //指定工号
        personColl = ExtPersonMaint.getExtPersonIdentityColl(cityCode,
                accountIdentity);
        } else {//未指定工号
            personColl = ExtPersonMaint.getExtPersonIdentityColl(cityCode);
        }

        if (personColl == null || personColl.getRowCount() == 0) {
            errorMessage = "没有相关信息！";
        }
        request.setAttribute("PersonCollection", personColl);
        request.setAttribute("errorMessage", errorMessage);
        RequestDispatcher rd = context.getRequestDispatcher(response.
                encodeURL("/jsp/popedom/IdentityManage/IdentityManageBottom.jsp"));
        rd.forward(request, response);
    }

    /**
     *增加一个扩展操作员
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @throws ServletException
     * @throws IOException
     */
    private void insert(HttpServletRequest request, HttpServletResponse
                        response) throws ServletException, IOException {
        String sessionAccount = (String) request.getSession().getAttribute(
                "Account");
        String functionName = "insert";
        String infoMessage = "Now in insert()";
        log(1, functionName, infoMessage, sessionAccount);

        // Kept as the page message when insertExtPerson returns without throwing SysException.
        String errorMessage = "增加成功!";
        String cityCode = request.getParameter("CityCode"); //地市编码
        String account = request.getParameter("Operator"); //人员工号
        String extKind = request.getParameter("IdentityKind"); //人员身份类型
        String extId = request.getParameter("IdentityCode"); //人员身份证编码
        ExtPerson person = new ExtPerson();
        person.setAccount(account);
        // IdentityKind must be a decimal integer, or parseInt throws NumberFormatException before
        // the insert and no page is forwarded.
        person.setExt_kind(Integer.parseInt(extKind));
        person.setExt_id(extId);
        person.setCity_code(cityCode);
        // Only SysException is caught: its message replaces the success text on the list page, and
        // other runtime exceptions propagate out of service.
        try {
            ExtPersonMaint.insertExtPerson(person);
        } catch (SysException e) {
            errorMessage = e.getMessage();
        }
        functionName = "insert";
        // Info-level business log. For account A1 and kind 2 the text is: insert person : 'A1 2' ,
        // result is : followed by the outcome message.
        infoMessage = new StringBuffer("insert person : '").append(account).
                append(" ").append(extKind).append("' , result is : ").append(
                        errorMessage).toString();
        log(2, functionName, infoMessage, sessionAccount);

        // The list is reloaded for the whole city whether or not the insert succeeded, so the page
        // shows the current records next to the message.
        ExtPersonCollection personColl = ExtPersonMaint.getExtPersonColl(
                cityCode); //取得人员身份信息集合对象
        request.setAttribute("PersonCollection", personColl);
        request.setAttribute("errorMessage", errorMessage);
        RequestDispatcher rd = context.getRequestDispatcher(response.
                encodeURL("/jsp/popedom/IdentityManage/IdentityManageBottom.jsp"));
        rd.forward(request, response);
    }


    /**
     * delete
     * 删除一个扩展操作员
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @throws ServletException
     * @throws IOException
     */
    private void delete(HttpServletRequest request, HttpServletResponse
                        response) throws ServletException, IOException {
        String sessionAccount = (String) request.getSession().getAttribute(
                "Account");
        String functionName = "delete";
        String infoMessage = "Now in delete()";
        log(1, functionName, infoMessage, sessionAccount);

        String errorMessage = "删除成功!";
        String cityCode = request.getParameter("CityCode"); //地市编码
        String account = request.getParameter("Operator"); //人员工号
        try {
            // Only the account identifies the record to delete; CityCode is used afterwards just
            // to reload the list.
            ExtPersonMaint.deleteExtPerson(account); //删除指定工号的人员身份ID
        } catch (SysException e) {
            errorMessage = e.getMessage();
        }
        functionName = "delete";
        infoMessage = new StringBuffer("delete person : '").append(account).
                append(" ").append("' , result is : ").append(errorMessage).
                toString();
        log(2, functionName, infoMessage, sessionAccount);
        ExtPersonCollection personColl = ExtPersonMaint.getExtPersonColl(
                cityCode); //取得人员身份信息集合对象
        request.setAttribute("PersonCollection", personColl);
        request.setAttribute("errorMessage", errorMessage);
        RequestDispatcher rd = context.getRequestDispatcher(response.
                encodeURL("/jsp/popedom/IdentityManage/IdentityManageBottom.jsp"));
        rd.forward(request, response);
    }

    /**
     * 修改人员身份信息
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @throws ServletException
     * @throws IOException
     */
    private void update(HttpServletRequest request, HttpServletResponse
                         response) throws ServletException, IOException {
     String sessionAccount = (String) request.getSession().getAttribute(
             "Account");
     String functionName = "update";
     String infoMessage = "Now in update()";
     log(1, functionName, infoMessage, sessionAccount);
     String errorMessage = "修改成功!";
     // The key values come from the Disable-prefixed fields, while the new kind and identity code
     // come from IdentityKind and IdentityCode.
     String cityCode = request.getParameter("DisableCityCode"); //地市编码
 
     String account = request.getParameter("DisableAccount"); //人员工号
     String extKind = request.getParameter("IdentityKind"); //身份类型
     String extId = request.getParameter("IdentityCode"); //身份证编码

     // Parsed before the try, so a non-numeric kind throws NumberFormatException and neither the
     // update nor the log runs.
     int  ext_Kind = Integer.parseInt(extKind);
          try {
              ExtPersonMaint.updateExtPerson(account, ext_Kind, extId,
                      cityCode); //更新指定工号的人员身份信息
          } catch (SysException e) {
          errorMessage = e.getMessage();
     }
     //记录业务日志
     functionName = "AG";
     // Values are appended with no separators: account A1, kind 2, id X9 and city 01 give "update
     // person : A12X901result is : " followed by the outcome.
     infoMessage = new StringBuffer("update person : ").
             append(account).append(extKind).append(extId).append(cityCode).
             append("result is : ").append(errorMessage).toString();
     log(2, functionName, infoMessage, sessionAccount);

     // The refreshed list comes from getExtPersonIdentityColl for the city, the same call query
     // makes when no account is given.
     ExtPersonCollection  personColl = ExtPersonMaint.getExtPersonIdentityColl(
             cityCode); //取得人员身份信息集合对象
     request.setAttribute("PersonCollection", personColl);
     request.setAttribute("errorMessage", errorMessage);

     RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL(
             "/jsp/popedom/IdentityManage/IdentityManageBottom.jsp"));
     rd.forward(request, response);
    }


    /**
     * radio
     *
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @throws ServletException
     * @throws IOException
     */
    private void radio(HttpServletRequest request, HttpServletResponse
                       response) throws ServletException, IOException {

        String sessionAccount = (String) request.getSession().getAttribute(
                "Account");
        String functionName = "radio";
        String infoMessage = "Now in radio()";
        log(1, functionName, infoMessage, sessionAccount);
        String cityCode = request.getParameter("radioCityCode");

        CityCollection cityCodeColl = null; // 地市名
        // The city list is bounded by the logged-in operator's own city, while the identity codes
        // below follow the city of the selected row.
        String operatorCityCode = OperatorMaint.getOperator(sessionAccount).
                getCity_code();
        //根据当前操作员所在地市取得地市集合
        cityCodeColl = CityMaint.getCityCollection(operatorCityCode);

        ParamObjectCollection identityKindColl = PopedomParamMaint.
                getExtPersonKind(); //外部人员身份类型

        // The radio fields carry the clicked list row, and they are echoed back so the banner form
        // opens prefilled for editing.
        String radioAccount = request.getParameter("radioAccount"); //取得身份人员工号
        String radioKind = request.getParameter("radioKind"); //取得人员身份类型
        String radioId = request.getParameter("radioId"); //取得人员身份证编码

        //根据身份类型ID和地市编码得到人员身份证件号
        ParamObjectCollection identityCodeColl = PopedomParamMaint.
                getExtLoginInfo(cityCode, Integer.parseInt(radioKind)); //身份证号

        request.setAttribute("selectCity", cityCode);

        request.setAttribute("cityCollection", cityCodeColl);
        request.setAttribute("identityKindColl", identityKindColl);
        request.setAttribute("identityCodeColl", identityCodeColl);
        request.setAttribute("cityFlag", cityCode);
        request.setAttribute("identityId", radioId);
        request.setAttribute("identityKind", radioKind);
        request.setAttribute("selectAccount", radioAccount);


        // Marks this forward as coming from a row selection; initial never sets it.
        request.setAttribute("flagIden", "yes");
        //跳转到【身份维护管理】页面
        RequestDispatcher rd = context.getRequestDispatcher
                (response.encodeURL(
                        "/jsp/popedom/IdentityManage/IdentityManageBanner.jsp"));
        rd.forward(request, response);
    }

    /**
     * Redraws the banner after the user picks another city or kind. It works like radio, but the
     * account and city come from the Disable fields and the kind from IdentityKind, and the chosen
     * city's operators are added as operatorColl.
     */
    private void change(HttpServletRequest request, HttpServletResponse
                        response) throws ServletException, IOException {
        String sessionAccount = (String) request.getSession().getAttribute(
                "Account");

        String functionName = "change";
        String infoMessage = "Now in change()";
        log(1, functionName, infoMessage, sessionAccount);
        //取得点击的地市标志
        String cityCode = request.getParameter("DisableCityCode");
        String selectAccount = request.getParameter("DisableAccount");


        CityCollection cityCodeColl = null; // 地市名
        String operatorCityCode = OperatorMaint.getOperator(sessionAccount).
                getCity_code(); //根据当前操作员所在地市取得地市集合
        cityCodeColl = CityMaint.getCityCollection(operatorCityCode);

        OperatorCollection operatorColl = OperatorMaint.getOperatorCity(cityCode);

        ParamObjectCollection identityKindColl = PopedomParamMaint.
                getExtPersonKind(); //外部人员身份类型

        String identityKindStr=request.getParameter( "IdentityKind") ; //身份类型

        // IdentityKind must parse as an integer; the identity codes are then read again for this
        // kind in the chosen city, so switching kind refreshes the code list.
        int identityKind=Integer.parseInt(identityKindStr);
        //根据身份类型ID和地市编码得到人员身份证件号
        ParamObjectCollection identityCodeColl = PopedomParamMaint.
                getExtLoginInfo(cityCode, identityKind); //身份证号
        request.setAttribute("flagIden", "yes");

        request.setAttribute("selectCity", cityCode);
        request.setAttribute("cityCollection", cityCodeColl);
        request.setAttribute("operatorColl", operatorColl);
        request.setAttribute("identityKindColl", identityKindColl);
        request.setAttribute("identityCodeColl", identityCodeColl);
        request.setAttribute("cityFlag", cityCode);
        request.setAttribute("identityKind", identityKindStr);
        request.setAttribute("selectAccount", selectAccount);

        RequestDispatcher rd = context.getRequestDispatcher
        (response.encodeURL(
                "/jsp/popedom/IdentityManage/IdentityManageBanner.jsp"));
        rd.forward(request, response);


    }

}
