/*
 * Maintains MainMenu records through MainMenuMaint: each request is checked for a logged-on
 * session and then dispatched on the optrType parameter to a query, insert, update, delete, radio
 * or initial handler. The list of entries is kept in the session attribute mainMenuCollection and
 * the selected entry in mainMenu. Insert, update and delete reload the full list after the change
 * and forward with an errorMessage request attribute, while radio and initial redirect. The static
 * context must be set by init before service runs.
 */
package com.neusoft.popedom.function.sysmanage.servlet;

import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.MainMenu;
import com.neusoft.popedom.MainMenuCollection;
import com.neusoft.popedom.MainMenuMaint;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SysManageServlet extends HttpServlet {
    /**
     * Static and set by init; every forward in this class depends on it.
     */
    private static ServletContext context;
    public SysManageServlet () {
        className = SysManageServlet.class.getName();
    }
    /**
     * Change handlers log their audit lines through log at level 2, so they reach the info level
     * under the real Account.
     */
    private final SysLog sysLog = SysLog.getInstance (new Long (40));
    private final String className;
    private static final String CONTENT_TYPE = "text/html; charset=gb2312";
    //Initialize global characteristics
    public void init (ServletConfig config) throws ServletException {
       context = config.getServletContext();
    }

    //Process the HTTP request
    protected void service (HttpServletRequest request, HttpServletResponse response) throws ServletException , IOException {
        response.setContentType (CONTENT_TYPE);
        // Must run before any parameter is read, or the parameters are decoded with the default
        // encoding.
        if (SysMaint.getJ2eeVersion () >= 130) {
          request.setCharacterEncoding("gb2312");
        }
        HttpSession session = request.getSession (true);
        Object logonStatus = session.getAttribute ("logon.isDone");
        if (logonStatus == null) {
          context.getRequestDispatcher ("/jsp/auth/session_invalid.html").forward (request, response);
          return;
        }
        // Null becomes "" and other values are trimmed, so a blank value reaches initial through
        // the equals("") test below.
        String optrType = request.getParameter ("optrType");
        if (optrType == null)
          optrType = "";
        else
          optrType = optrType.trim ();
        // These are separate if statements, not else-if; because the literals all differ, at most
        // one branch runs, and an unmatched value produces no further output.
        if (optrType.intern () == "query".intern ())
          query (request, response);
        if (optrType.intern () == "insert".intern ())
          insert (request, response);
        if (optrType.intern () == "update".intern ())
          update (request, response);
        if (optrType.intern () == "delete".intern ())
          delete (request, response);
        if (optrType.intern () == "radio".intern ())
          radio (request, response);
        // Both "init" and a missing or blank optrType show the empty banner.
        if (optrType.intern () == "init".intern () || optrType.equals (""))
          initial (request, response);
    }
    //Clean up resources
    public void destroy () {
    }
    /**
     * Level 1 logs at debug under the fixed user "devuser", level 2 at info and level 3 at error;
     * any other level logs nothing.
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
     * Loads no data; the banner page starts empty.
     */
    private void initial (HttpServletRequest request, HttpServletResponse response) throws ServletException , IOException {
        response.sendRedirect("jsp/popedom/SysManage/SysManageBanner.jsp");
    }

    private void query (HttpServletRequest request, HttpServletResponse response) throws ServletException , IOException {
        String Account = (String)request.getSession().getAttribute("Account");
        String functionName="query";
        String infoMessage="Now in query()";
        log(1, functionName, infoMessage, Account);
        // getMainMenu() takes no role or city, unlike the role-filtered lookup in the function
        // screens, and the result replaces the session copy.
        MainMenuCollection mmc = MainMenuMaint.getMainMenu();
        request.getSession().setAttribute("mainMenuCollection",mmc);
        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/SysManage/SysManageBottom.jsp"));
        rd.forward(request, response);

    }
    private void radio (HttpServletRequest request, HttpServletResponse response) throws ServletException , IOException {

        String systemId = request.getParameter("systemId");
        // systemId must parse as an int; a missing or non-numeric value throws
        // NumberFormatException before the session is touched.
        MainMenu mm = MainMenuMaint.getMainMenu(Integer.parseInt(systemId));
        request.getSession().setAttribute("mainMenu",mm);
        // The selected entry travels in the session attribute mainMenu, and disabled=yes is passed
        // to the banner in the query string.
        response.sendRedirect("jsp/popedom/SysManage/SysManageBanner.jsp?disabled=yes");
    }

    private void insert (HttpServletRequest request, HttpServletResponse response) throws ServletException , IOException {
        String Account = (String)request.getSession().getAttribute("Account");
        String functionName="insert";
        String infoMessage="Now in insert()";
        log(1, functionName, infoMessage, Account);
        String errorMessage="增加成功!";

        String systemName = request.getParameter("systemName");
        // Name and remark pass through SysMaint.convertToChinese before they are stored and
        // logged.
        systemName = SysMaint.convertToChinese(systemName);
        String remark = request.getParameter("remark");
        remark = SysMaint.convertToChinese(remark);
        String systemId = request.getParameter("systemId");
        try
        {
            // Only SysException becomes the user message; a NumberFormatException from a bad
            // systemId propagates and skips the reload.
            MainMenuMaint.insertMainMenu(Integer.parseInt(systemId),systemName,remark);
        }catch(SysException e){
            errorMessage =e.getMessage();
        }
        //把结果发送到日志
        functionName="EBB";
        // For example, a name of "Billing" that inserts without error gives "add system: 'Billing'
        // , result is :" followed by the success text.
        infoMessage=new StringBuffer("add system: '").append(systemName).append ("' , result is :").append (errorMessage).toString ();
        log(2, functionName, infoMessage, Account);

        //以下是重新载入数据的语句
        MainMenuCollection mmc = MainMenuMaint.getMainMenu();
        // The full list is reloaded so the forwarded page shows the new entry.
        request.getSession().setAttribute("mainMenuCollection",mmc);
        // A request attribute, so only the forwarded page sees it.
        request.setAttribute("errorMessage", errorMessage);

        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/SysManage/SysManageBottom.jsp"));
        rd.forward(request, response);
    }
    private void delete (HttpServletRequest request, HttpServletResponse response) throws ServletException , IOException {
        String Account = (String)request.getSession().getAttribute("Account");
        String functionName="delete";
        String infoMessage="Now in delete()";
        log(1, functionName, infoMessage, Account);
        String errorMessage="删除成功!";

        String systemId = request.getParameter("systemId");
        try
        {
            // The same SysException handling applies: a failed delete still reloads the list and
            // shows the exception's message.
            MainMenuMaint.deleteMainMenu(Integer.parseInt(systemId));
        }catch(SysException e){
            errorMessage =e.getMessage();
        }
        //把结果发送到日志
        functionName="EBD";
        // The audit line names the entry by its systemId, because delete receives no name.
        infoMessage=new StringBuffer("delete system: '").append(systemId).append ("' , result is :").append (errorMessage).toString ();
        log(2, functionName, infoMessage, Account);

        //以下是重新载入数据的语句
        MainMenuCollection mmc = MainMenuMaint.getMainMenu();
        request.getSession().setAttribute("mainMenuCollection",mmc);
        request.setAttribute("errorMessage", errorMessage);

        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/SysManage/SysManageBottom.jsp"));
        rd.forward(request, response);

    }
    private void update (HttpServletRequest request, HttpServletResponse response) throws ServletException , IOException {
        String Account = (String)request.getSession().getAttribute("Account");
        String functionName="update";
        String infoMessage="Now in update()";
        log(1, functionName, infoMessage, Account);
        String errorMessage="修改成功!";

        String systemId = request.getParameter("systemId");
        String systemName = request.getParameter("systemName");
        systemName = SysMaint.convertToChinese(systemName);
        String remark = request.getParameter("remark");
        remark = SysMaint.convertToChinese(remark);
        try
        {
            // All three values go to updateMainMenu together, so a blank systemName or remark is
            // passed on as given.
            MainMenuMaint.updateMainMenu (Integer.parseInt(systemId),systemName,remark);
        }catch(SysException e){
            errorMessage =e.getMessage();
        }
        //把结果发送到日志
        functionName="EBC";
        // The audit line records systemId, not the new name.
        infoMessage=new StringBuffer("update system: '").append(systemId).append ("' , result is :").append (errorMessage).toString ();
        log(2, functionName, infoMessage, Account);

        //以下是重新载入数据的语句
        MainMenuCollection mmc = MainMenuMaint.getMainMenu();
        // Reloaded after the update so the list reflects the change.
        request.getSession().setAttribute("mainMenuCollection",mmc);
        request.setAttribute("errorMessage", errorMessage);

        RequestDispatcher rd = context.getRequestDispatcher(response.encodeURL("/jsp/popedom/SysManage/SysManageBottom.jsp"));
        rd.forward(request, response);
    }
}
