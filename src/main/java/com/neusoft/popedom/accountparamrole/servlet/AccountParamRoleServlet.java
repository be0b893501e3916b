/*
 * Handles the account/parameter-role management screens: it checks that the session is logged in,
 * then sends each request to one handler chosen by the oprType parameter. Each handler loads
 * cities, parameter roles or operators through the static Maint classes and stores the results as
 * session attributes. It then forwards to one of the AccountParamRole JSP frames. The handlers
 * share state only through the session: query, querySel and changeParamRole record the chosen city
 * in cityCodeAccount. query records isQueryAll. update reads both later to decide which city and
 * which list to rebuild.
 */
package com.neusoft.popedom.accountparamrole.servlet;

import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.CityCollection;
import com.neusoft.popedom.CityMaint;
import com.neusoft.popedom.ExtPerson;
import com.neusoft.popedom.ExtPersonCollection;
import com.neusoft.popedom.ExtPersonMaint;
import com.neusoft.popedom.OperatorMaint;
import com.neusoft.popedom.ParamRole;
import com.neusoft.popedom.ParamRoleCollection;
import com.neusoft.popedom.ParamRoleMaint;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Keeps no per-request data in instance fields; everything a later request needs is put in the
 * HttpSession, so the order in which the frames call the operations matters.
 */
public class AccountParamRoleServlet extends HttpServlet
{
    /**
     * Sent on every response before any handler runs, so all forwarded JSP output is declared as
     * gb2312.
     */
    private static final String CONTENT_TYPE = "text/html; charset=gb2312";
    /**
     * Static, so it is shared by every instance; it is set in init and every forward in this class
     * goes through it.
     */
    private static ServletContext context;
    /**
     * Constructor of the object.
     */
    public AccountParamRoleServlet() {
        super();
    }

    /**
     * Initialization of the servlet. <br>
     *
     * @throws ServletException if an error occure
     */
    public void init(ServletConfig config) throws ServletException
{
    // Must run before service, because each handler and the logon check dereference this context.
    context = config.getServletContext();
}

    /**
     * The service method of the servlet. <br>
     *
     * @param request the request send by the client to the server
     * @param response the response send by the server to the client
     * @throws ServletException if an error occurred
     * @throws IOException if an error occurred
     */
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        response.setContentType(CONTENT_TYPE);
        // 如果J2EE版本号大于等于130，则指定客户端request的编码
        if (SysMaint.getJ2eeVersion() >= 130){
            // Set before any getParameter call, because the encoding only affects parameters that
            // have not yet been parsed.
            request.setCharacterEncoding("gb2312");
        }
        //判断是否登陆到应用
        HttpSession session = request.getSession(true);
        // getSession(true) creates an empty session for a new visitor, so someone without a
        // session also lacks the logon flag and is sent to the invalid-session page.
        Object isDone = session.getAttribute("logon.isDone");
            if(isDone==null){
                //没有登陆
                context.getRequestDispatcher("/jsp/auth/session_invalid.html").forward(request,response);
                return;
            }
        // A missing oprType is treated like an empty one, which shows the initial page.
        String oprType = request.getParameter("oprType");
        if(oprType == null) oprType = "";
        else 
        	oprType = oprType.trim();
        // Interning both sides makes == compare contents; for example " query " trims to "query"
        // and selects query(). Any value not listed here gets no forward and no body.
        if(oprType.intern() == "") initial(request,response);
        else if(oprType.intern() == "query".intern()) query(request,response);
        else if(oprType.intern() == "update".intern()) update(request,response);
        else if(oprType.intern() == "radioTop".intern()) radioTop(request,response);
        else if(oprType.intern() =="querySel".intern()) querySel(request,response);
        else if(oprType.intern() =="changeParamRole".intern()) changeParamRole(request,response);
    }
    /**
     * Logger for this servlet; the argument passed to getInstance is used as given.
     */
    private final SysLog sysLog = SysLog.getInstance(new Long(40));
    /**
     * Level 1 writes debug under the fixed user "dev_user", level 2 writes info and level 3 writes
     * error under the given account; any other level writes nothing.
     */
    private void log(int level, String function, String info, String account){
        if (level == 1)
            sysLog.debug(className, function, "dev_user", info, SysLog.BY_SERVER);
        else if (level == 2)
            sysLog.info(className,function,account, info,SysLog.BY_SERVER);
        else if (level == 3)
            sysLog.error(className, function, account, info, SysLog.BY_SERVER);
    }
    /**
     * Builds the first screen. It loads the cities visible from the operator's own city, then the
     * parameter roles of the first city in that collection, and stores both in the session for
     * AccountParamRoleInit.jsp.
     */
    private void initial(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException{
        String Account = (String) request.getSession().getAttribute("Account");
        String cityCode = OperatorMaint.getOperator(Account).getCity_code();
        // The session must hold an Integer under CityLevel, or the cast or unboxing throws.
        int cityLevel = ((Integer)request.getSession().getAttribute("CityLevel")).intValue();
        CityCollection cc = null;
        cc = CityMaint.getCityCollection(cityCode);
        // Requires at least one city in the collection; index 0 decides which city's roles the
        // page starts with.
        String initCityCode = cc.getCity(0).getCity_code();
        ParamRoleCollection paramRoleCollection = ParamRoleMaint.getParamRoleCol(initCityCode);
        request.getSession().setAttribute("cityCollection",cc);
        request.getSession().setAttribute("paramRoleCollection",paramRoleCollection);
        // encodeURL adds the session id when cookies are off, so the forwarded page stays in the
        // same session.
        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/AccountParamRoleManage/AccountParamRoleInit.jsp"));
        rd.forward(request,response);
    }
    /**
     * Switches the top frame to another city. It reloads that city's parameter roles, remembers
     * the city for later updates and clears any account chosen with radioTop.
     */
    private void changeParamRole(HttpServletRequest request, HttpServletResponse response) throws ServletException,
	IOException {
        String cityCode = request.getParameter("cityCode");
        request.getSession().setAttribute("cityCodeAccount",cityCode);
        request.getSession().setAttribute("AccountRadio","");
        ParamRoleCollection paramRoleCollection = ParamRoleMaint.getParamRoleCol(cityCode);
        request.getSession().setAttribute("paramRoleCollection",paramRoleCollection);
//返回原来画面
        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/AccountParamRoleManage/AccountParamRoleTop.jsp"));
        rd.forward(request,response);
    }
    /**
     * Lists operators and their parameter roles for the chosen city and fills accountList for the
     * bottom frame. A blank Account lists every operator the logged-in admin manages; otherwise
     * only that one account is listed.
     */
    private void query(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException{
        String Account = (String)request.getSession().getAttribute("Account");
        String functionName = "query";//模块功能
        String infoMessage = "Now in query()";
        log(1,functionName,infoMessage,Account);
        String cityCode = request.getParameter("cityCode");
        request.getSession().setAttribute("cityCodeAccount",cityCode);
        String parent_city = (String)request.getSession().getAttribute("CityCode");
        // The session must hold an Integer under AdminRoleID; together with CityCode it limits
        // which operators are returned as managed.
        int admin_role_id = ((Integer)request.getSession().getAttribute("AdminRoleID")).intValue();
//得到所有参数权限
        String account = request.getParameter("Account");
        ParamRoleCollection paramRoleCollection = ParamRoleMaint.getParamRoleCol(cityCode);
        request.getSession().setAttribute("paramRoleCollection",paramRoleCollection);
//得到参数权限角色代码
        ExtPersonCollection src = new ExtPersonCollection();
        // Trimming means an Account of only spaces also lists everyone.
        if(account == null || "".intern() == account.trim().intern()){
            //查询全部
            try{
                // On SysException src stays the empty collection created above, so the page shows
                // an empty list rather than an error.
                src = ExtPersonMaint.getManagedExtOp(cityCode,parent_city,admin_role_id);
            }
            catch(SysException se){
                infoMessage += se.getMessage();
                log(1,functionName,infoMessage,Account);
            }
            // update reads this flag to rebuild the same kind of list after a change.
            request.getSession().setAttribute("isQueryAll","true");
        }
        else{//查询部分
           ExtPerson person = ExtPersonMaint.getOperatorParamRole(account,cityCode);
           src.addExtPerson(person);
           request.getSession().setAttribute("isQueryAll","false");
        }
        StringBuffer strBuf = null;
        ArrayList list = new ArrayList();
        // Each row is "account,roleName,roleId". For example, operator op1 with role id 3 and no
        // matching ParamRole becomes "op1,无设置,3". Null entries, such as a single-account lookup
        // that found nothing, are skipped.
        for(int i=0;i<src.getRowCount();i++){
            ExtPerson extPerson = src.getExtPerson(i);
            if(extPerson != null){
                strBuf = new StringBuffer();
                strBuf.append(extPerson.getAccount());
                strBuf.append(",");
                ParamRole paramRole = ParamRoleMaint.getParamRole(extPerson.getCity_code(),extPerson.getParam_role_id());
                strBuf.append(paramRole == null ? "无设置" : paramRole.getName());
                strBuf.append(",");
                strBuf.append(extPerson.getParam_role_id());
                list.add(strBuf.toString());
            }
        }
        request.getSession().setAttribute("accountList",list);
//返回原来画面
        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/AccountParamRoleManage/AccountParamRoleBottom.jsp"));
        rd.forward(request,response);
    }
    /**
     * Same listing as query, but it does not set isQueryAll, so a later update keeps whatever list
     * mode an earlier query stored.
     */
    private void querySel(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException{
        String Account = (String)request.getSession().getAttribute("Account");
        String functionName = "now in querySel";//模块功能
        String cityCode = request.getParameter("cityCode");
        request.getSession().setAttribute("cityCodeAccount",cityCode);
       //得到要查询的帐号
        String account = request.getParameter("Account");
//得到所有参数权限
        ParamRoleCollection paramRoleCollection = ParamRoleMaint.getParamRoleCol(cityCode);
        request.getSession().setAttribute("paramRoleCollection",paramRoleCollection);

        String parent_city = (String)request.getSession().getAttribute("CityCode");
        int admin_role_id = ((Integer)request.getSession().getAttribute("AdminRoleID")).intValue();
        //得到参数权限角色代码
        ExtPersonCollection src = new ExtPersonCollection();
        // Unlike query, the account is not trimmed, so "  " is looked up as a specific account.
        if(account == null || "".intern() == account.intern()){
            //查询全部
            try{
                src = ExtPersonMaint.getManagedExtOp(cityCode,parent_city,admin_role_id);
            }
            catch(SysException se){
                log(1,functionName,se.getMessage(),Account);
            }
            
        }
        else{//查询部分
           ExtPerson person = ExtPersonMaint.getOperatorParamRole(account,cityCode);
           src.addExtPerson(person);
        }
        StringBuffer strBuf = null;
        ArrayList list = new ArrayList();
        for(int i=0;i<src.getRowCount();i++){
            ExtPerson extPerson = src.getExtPerson(i);
            if(extPerson != null){
                strBuf = new StringBuffer();
                strBuf.append(extPerson.getAccount());
                strBuf.append(",");
                ParamRole paramRole = ParamRoleMaint.getParamRole(extPerson.getCity_code(),extPerson.getParam_role_id());
                strBuf.append(paramRole == null ? "无设置" : paramRole.getName());
                strBuf.append(",");
                strBuf.append(extPerson.getParam_role_id());
                list.add(strBuf.toString());
            }
        }
        //将用展示的数封装成session
        request.getSession().setAttribute("accountList",list);
//返回原来画面
        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/AccountParamRoleManage/AccountParamRoleBottom.jsp"));
        rd.forward(request,response);
    }
    /**
     * Changes one operator's parameter role in the city stored in cityCodeAccount. The change is
     * made only if that account is among those the admin manages. The outcome message is logged,
     * and the bottom list is then rebuilt.
     */
    private void update(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException{
        String Account = (String)request.getSession().getAttribute("Account");
        String functionName = "update";//模块功能
        String infoMessage = "Now in update()";
        String cityCode = (String)request.getSession().getAttribute("cityCodeAccount");
        String parent_city = (String)request.getSession().getAttribute("CityCode");
        int admin_role_id = ((Integer)request.getSession().getAttribute("AdminRoleID")).intValue();
        String account = request.getParameter("Account");
        String paramRoleId = request.getParameter("ParamRole");
        String errorMessage = "更新成功！";
        try{
            //只能修改列表查询中可管理的帐号
            ExtPersonCollection managed = ExtPersonMaint.getManagedExtOp(cityCode,parent_city,admin_role_id);
            boolean canOperate = false;
            for(int i=0;i<managed.getRowCount();i++){
                if(managed.getExtPerson(i).getAccount().equals(account)) canOperate = true;
            }
            // Throwing here reuses the catch below, so the refusal message takes the place of the
            // success text.
            if(!canOperate) throw new SysException("查到此用户，但您无权操作,级别错误");
            // The ParamRole parameter must be a decimal integer; parseInt throws
            // NumberFormatException otherwise, and this is not a SysException.
            ExtPersonMaint.updatePersonParamRole(account,cityCode,Integer.parseInt(paramRoleId));
        }catch(SysException sysE)
        {   
            // errorMessage now holds the failure text; whether or not the update succeeded, the
            // code below logs it and redisplays the list.
            errorMessage = sysE.getMessage();
        }
        // Logged at level 2, so the result is recorded as info under the operator's account.
        functionName = "FB";
        infoMessage = new StringBuffer("update paramrolepower : '").append(account).append(", ").
                append(cityCode).append("' , result is : ").append(errorMessage).toString();
        log(2,functionName,infoMessage,Account);
//得到查询的数集
        ExtPersonCollection src = new ExtPersonCollection();
        // Holds only when query stored the literal "true". Literals are interned, so == matches; a
        // missing attribute gives null and selects the single-account branch.
        if("true".intern() == (String)request.getSession().getAttribute("isQueryAll")){
            //查询全部
            try{
                src = ExtPersonMaint.getManagedExtOp(cityCode,parent_city,admin_role_id);
            }
            catch(SysException se){
                log(1,functionName,se.getMessage(),Account);
            }
            
        }
        else{//查询部分
           // Shows just the edited account again with its role as read now.
           ExtPerson person = ExtPersonMaint.getOperatorParamRole(account,cityCode);
           src.addExtPerson(person);
        }
        StringBuffer strBuf = null;
        ArrayList list = new ArrayList();
        for(int i=0;i<src.getRowCount();i++){
            ExtPerson extPerson = src.getExtPerson(i);
            if(extPerson != null){
                strBuf = new StringBuffer();
                strBuf.append(extPerson.getAccount());
                strBuf.append(",");
                ParamRole paramRole = ParamRoleMaint.getParamRole(extPerson.getCity_code(),extPerson.getParam_role_id());
                strBuf.append(paramRole == null ? "无设置" : paramRole.getName());
                strBuf.append(",");
                strBuf.append(extPerson.getParam_role_id());
                list.add(strBuf.toString());
            }
        }
        request.getSession().setAttribute("accountList",list);
//返回原来画面
        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/AccountParamRoleManage/AccountParamRoleBottom.jsp"));
        rd.forward(request,response);
    }
    /**
     * Remembers which account row and role the user picked in the bottom list. The top frame can
     * then show that selection and enable its controls.
     */
    private void radioTop(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException{
        String roleId = request.getParameter("roleId");
        String account = request.getParameter("account");
        request.getSession().setAttribute("AccountRadio",account);
        request.getSession().setAttribute("selectedRoleRadio",roleId);
        request.getSession().setAttribute("Disabled","no");
//返回原来画面
        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/AccountParamRoleManage/AccountParamRoleTop.jsp?disabled=yes"));
        rd.forward(request,response);
    }
    /**
     * Instance fields are set in declaration order when the object is built, so this is ready
     * before any request calls log.
     */
    private final String className = AccountParamRoleServlet.class.getName();
}
