/*
 * Runs the function-maintenance screens of the permission module: each request must come from a
 * logged-on session and is then dispatched on the oprType parameter to a handler that reads or
 * changes function records through FunctionMaint. Handlers pass data to the JSPs through session
 * attributes (mainMenuCollection, functionInfo, functionCollection) and one request attribute,
 * errorMessage. Screens that only display data are reached by redirect, while insert, update and
 * delete reload the function list and forward, so errorMessage survives. The static context must
 * be set by init before service runs.
 */
package com.neusoft.popedom.function.functionManage.servlet;

import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.FunctionCollection;
import com.neusoft.popedom.FunctionInfo;
import com.neusoft.popedom.FunctionMaint;
import com.neusoft.popedom.MainMenuCollection;
import com.neusoft.popedom.MainMenuMaint;
import com.neusoft.popedom.Role;
import com.neusoft.popedom.RoleMaint;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class FunctionManageServlet extends HttpServlet {

    private static final String CONTENT_TYPE = "text/html; charset=gb2312";
    /**
     * Static, so every instance shares the context stored by init; service and the handlers build
     * all their dispatchers from it and hit a NullPointerException if init has not run.
     */
    private static ServletContext context;
    public FunctionManageServlet () {
        className = FunctionManageServlet.class.getName();
    }
    /**
     * Used both through log and directly by the change handlers, which write their audit lines at
     * info level.
     */
    private final SysLog sysLog = SysLog.getInstance (new Long (40));
    /**
     * Fully qualified class name, passed as the source of every log entry.
     */
    private final String className;
    //Initialize global characteristics
    public void init (ServletConfig config) throws ServletException {
       context = config.getServletContext();
    }

    //Process the HTTP request
    protected void service (HttpServletRequest request, HttpServletResponse response) throws ServletException , IOException {
        // Set first so the invalid-session page and every handler's output are sent as GB2312.
        response.setContentType (CONTENT_TYPE);
        // Only containers reporting 130 or higher get the request decoded as GB2312; this has to
        // happen before any getParameter call, or the parameters are already decoded with the
        // default encoding.
        if (SysMaint.getJ2eeVersion () >= 130) {
          request.setCharacterEncoding("gb2312");
        }
        // getSession(true) creates a session if none exists, so a new visitor has no logon.isDone
        // attribute and is sent to the invalid-session page.
        HttpSession session = request.getSession (true);
        Object logonStatus = session.getAttribute ("logon.isDone");
        if (logonStatus == null) {
          context.getRequestDispatcher ("/jsp/auth/session_invalid.html")
          .forward (request, response);
          return;
        }
        // A null value becomes "" and other values are trimmed, so a missing or blank oprType such
        // as "  " runs initial. intern() returns the canonical instance, so == against the
        // interned literals compares contents; a value that matches none of them produces no
        // further output.
        String oprType = request.getParameter("oprType");
        if(oprType==null){
            oprType="";
        }else{
            oprType=oprType.trim();
        }
        // 根据操作类型作不同的处理
        if (oprType.intern() == "")
          initial (request, response);
        else if (oprType.intern() == "radio".intern())
            radio (request, response);
          else if (oprType.intern() == "query".intern())
            query (request, response);
          else if (oprType.intern() == "insert".intern())
            insert (request, response);
          else if (oprType.intern() == "update".intern())
            update (request, response);
            else if (oprType.intern() == "delete".intern())
            delete (request, response);
    }
    /**
     * Level 1 logs at debug under the fixed user "devuser" instead of Account, level 2 at info,
     * level 3 at error; any other level logs nothing.
     */
    private void log(int level, String function, String info, String Account) {
        if(level==1) //级别是1则使用debug函数
            sysLog.debug (className, function, "devuser", info, SysLog.BY_SERVER);
        else if(level==2) //使用info
            sysLog.info (className, function, Account, info, SysLog.BY_SERVER);
        else if(level==3) //使用error函数
            sysLog.error (className, function, Account, info, SysLog.BY_SERVER);
    }
    /**
     * Expects CityCode and an Integer AdminRoleID in the session; a missing AdminRoleID throws a
     * NullPointerException on unboxing. The admin role is mapped to its system role, and that
     * role's main menus for the city are stored for the init page.
     */
    private void initial (HttpServletRequest request, HttpServletResponse response) throws ServletException , IOException {
        String cityCode = (String) request.getSession ().getAttribute ("CityCode");
        int admin_role_id = ( (Integer) request.getSession ().getAttribute ("AdminRoleID")).intValue ();
        Role role = RoleMaint.getRoleInfo (cityCode, admin_role_id);
        int sysRoleId = role.getSys_role_id ();
        MainMenuCollection mc = MainMenuMaint.getMainMenuColl (sysRoleId, cityCode);
        request.getSession ().setAttribute ("mainMenuCollection", mc);
        // The relative path is resolved by the browser against the servlet's URL.
        response.sendRedirect ("jsp/popedom/FunctionManage/FunctionManageInit.jsp");

    }

    private void query (HttpServletRequest request, HttpServletResponse response) throws ServletException , IOException {
        String Account = (String)request.getSession().getAttribute("Account");
        String functionName="query";
        String infoMessage="Now in query()";
        log(1, functionName, infoMessage, Account);
        String systemId = request.getParameter("systemId");
        // systemId must be a decimal integer; a missing or non-numeric value throws
        // NumberFormatException before anything is stored.
        FunctionCollection fc = FunctionMaint.getFunctionCollectionBySystem(Integer.parseInt(systemId));
        request.getSession().setAttribute("functionCollection",fc);
        // encodeURL adds the session id when the client does not use cookies; forwarding keeps the
        // same request.
        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/FunctionManage/FunctionManageBottom.jsp"));
        rd.forward(request, response);
    }
    /**
     * Loads one function by functionId for the edit banner and rebuilds the main menu collection
     * exactly as initial does, so the banner's menu list matches the user's role.
     */
    private void radio (HttpServletRequest request, HttpServletResponse response) throws ServletException , IOException {
        String IfAdd = request.getParameter("IfAdd");
        String functionId = request.getParameter("functionId");
        FunctionInfo f = FunctionMaint.getFunctionInfo(Integer.parseInt(functionId));

        //以下是得到一级菜单信息的语句
        String cityCode = (String)request.getSession().getAttribute("CityCode");
        int admin_role_id = ((Integer)request.getSession().getAttribute("AdminRoleID")).intValue();
        Role role = RoleMaint.getRoleInfo(cityCode,admin_role_id);
        int sysRoleId = role.getSys_role_id();
        MainMenuCollection mc = MainMenuMaint.getMainMenuColl(sysRoleId,cityCode);
        request.getSession().setAttribute("mainMenuCollection",mc);

        request.getSession().setAttribute("functionInfo",f);
        // IfAdd is appended as received: IfAdd=1 gives
        // "FunctionManageBanner.jsp?disabled=yes&IfAdd=1", and a missing IfAdd appends the text
        // "null".
        response.sendRedirect(new StringBuffer("jsp/popedom/FunctionManage/FunctionManageBanner.jsp?disabled=yes&IfAdd=").append(IfAdd).toString());
    }
    private void insert (HttpServletRequest request, HttpServletResponse response) throws ServletException , IOException {
        String Account = (String)request.getSession().getAttribute("Account");
        // The session holds AdminRoleID as an Integer; it is turned into text so it can go into
        // the Properties below.
        String admin_role_id = ((Integer) request.getSession().getAttribute("AdminRoleID")).toString();
        String city_code = (String) request.getSession().getAttribute("CityCode");
        String functionName="insert";
        String infoMessage="Now in insert()";
        log(2, functionName, infoMessage, Account);
        String errorMessage="增加成功!";

        Properties params = SysMaint.getRequestParams(request);
        // setProperty replaces any request parameter with the same name, so City_code and
        // Admin_role_id always come from the session, not from the form.
        params.setProperty("City_code", city_code);
        params.setProperty("Admin_role_id", admin_role_id);
        // Only a SysException replaces the success text with its own message; any other exception
        // propagates out of service and skips the reload below.
        try {
            FunctionMaint.insertFunctionInfo(params);
        } catch (SysException e) {
            errorMessage = e.getMessage();
        }
        //把结果发送到日志
        sysLog.info(className, "EAA>", Account, new StringBuffer("add function: '").
                    append(params.getProperty("Function_name")).append("' , result is :").append(errorMessage).
                    toString(), SysLog.BY_SERVLET);

        //以下是重新载入数据的语句
        String systemId = request.getParameter("System_id");
        // The list is reloaded after the change so the page shows its effect; this handler reads
        // System_id, not the systemId parameter that query uses.
        FunctionCollection fc = FunctionMaint.getFunctionCollectionBySystem(Integer.parseInt(systemId));
        request.getSession().setAttribute("functionCollection",fc);
        // Set on the request rather than the session, so only the page forwarded to below sees it.
        request.setAttribute("errorMessage", errorMessage);

        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/FunctionManage/FunctionManageBottom.jsp"));
        rd.forward(request, response);
    }
    private void delete (HttpServletRequest request, HttpServletResponse response) throws ServletException , IOException {
        String Account = (String) request.getSession().getAttribute("Account");
        String functionName="deleter";
        String infoMessage="Now in delete()";
        log(1, functionName, infoMessage, Account);
        String errorMessage="删除成功!";

        // The request parameters are passed on unchanged, with no session values added; the audit
        // line names the entry by its Function_string parameter.
        Properties params = SysMaint.getRequestParams(request);
        try {
            FunctionMaint.deleteFunctionInfo(params);
        } catch (SysException e) {
            errorMessage = e.getMessage();
        }
        //把结果发送到日志
        sysLog.info(className, "EAC>", Account, new StringBuffer("delete function: '").
                    append(params.getProperty("Function_string")).append("' , result is :").append(errorMessage).
                    toString(), SysLog.BY_SERVLET);

        //以下是重新载入数据的语句
        String systemId = request.getParameter("System_id");
        // Reloads the list for System_id; a missing or non-numeric value throws
        // NumberFormatException after the delete has already run.
        FunctionCollection fc = FunctionMaint.getFunctionCollectionBySystem(Integer.parseInt(systemId));
        request.getSession().setAttribute("functionCollection",fc);
        request.setAttribute("errorMessage", errorMessage);
        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/FunctionManage/FunctionManageBottom.jsp"));
        rd.forward(request, response);

    }
    /**
     * Follows the same flow as delete, but its audit line uses the code "EAB>" and names the entry
     * by Function_name.
     */
    private void update (HttpServletRequest request, HttpServletResponse response) throws ServletException , IOException {
        String Account = (String)request.getSession().getAttribute("Account");
        String functionName="update";
        String infoMessage="Now in update()";
        log(1, functionName, infoMessage, Account);
        String errorMessage="修改成功!";

        Properties params = SysMaint.getRequestParams(request);
        try {
            FunctionMaint.updateFunctionInfo(params);
        } catch (SysException e) {
            errorMessage = e.getMessage();
        }
        //把结果发送到日志
        sysLog.info(className, "EAB>", Account, new StringBuffer("update function: '").
                    append(params.getProperty("Function_name")).append("' , result is :").append(errorMessage).
                    toString(), SysLog.BY_SERVLET);

        //以下是重新载入数据的语句
        String systemId = request.getParameter("System_id");
        // The reload comes after the update so the forwarded list shows the changed record.
        FunctionCollection fc = FunctionMaint.getFunctionCollectionBySystem(Integer.parseInt(systemId));
        request.getSession().setAttribute("functionCollection",fc);
        request.setAttribute("errorMessage", errorMessage);
        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/FunctionManage/FunctionManageBottom.jsp"));
        rd.forward(request, response);
    }
}
