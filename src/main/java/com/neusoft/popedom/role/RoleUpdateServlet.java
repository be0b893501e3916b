/*
 * Serves the role-update screens: doPost answers with status 410 when the session lacks
 * logon.isDone, then dispatches on the trimmed OptrType parameter. The init and change handlers
 * redirect to the update banner, and change passes CityCode and RoleID on. The query handler loads
 * the role's function collection, scoped by the session's OrganCode and AdminRoleID, into the
 * session as queryData and redirects to the bottom page. The update handler passes CityCode,
 * RoleID and LogRecord to RoleMaint.modifyRoleFunction and logs the change. It then forwards a
 * result message through the ServletContext saved in init, so init must have run before any
 * update.
 */
package com.neusoft.popedom.role;

import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.FunctionCollection;
import com.neusoft.popedom.RoleMaint;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RoleUpdateServlet extends HttpServlet {
    private static final String CONTENT_TYPE = "text/xml;charset=gb2312";

    /**
     * Static and written by init, then read by updateFun to obtain a request dispatcher; it stays
     * null until init has run.
     */
    private static ServletContext context;

    private final SysLog sysLog;

    private final String className;

    public void init(ServletConfig config) throws ServletException {
        context = config.getServletContext();
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        doPost(request,response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        response.setContentType(CONTENT_TYPE);

        // Must run before the first getParameter call for the encoding to apply to parameters.
        if(SysMaint.getJ2eeVersion()>=130) request.setCharacterEncoding("gb2312");

        if(request.getSession(true).getAttribute("logon.isDone") == null) {
            response.sendError(HttpServletResponse.SC_GONE);
            return;
        }

        // The parameter here is OptrType, not OprType as in the query servlet; null becomes the
        // empty string and so selects initFun.
        String optrType = request.getParameter("OptrType");
        if(optrType==null) optrType="";
        else optrType=optrType.trim();

        // Interned comparison tests string contents. Empty values stop at this branch, so later
        // empty-string tests only see non-empty values; unknown values trigger no redirect or
        // forward.
        if(optrType.intern()=="init".intern() || optrType.equals("")) { //缺省显示树型列表
            this.initFun(request,response);

        }

        else if(optrType.intern()=="update".intern() || optrType.equals("")) {

        	this.updateFun(request,response);
        }

        else if(optrType.intern()=="change".intern() || optrType.equals("")) { //选择城市后显示树型列表
            this.changeFun(request,response);
        }

      else if(optrType.intern()=="query".intern() || optrType.equals("")) { //查询具体功能明细
            this.queryFun(request,response);

        }

    }

    public void destroy() {
    }

    /**
     * Level 1 logs at debug under the fixed user debuguser, 2 at info, 3 at error; other levels
     * write nothing.
     */
    private void log(int level,String function,String info,String accountName){
        if(level==1 ){   //debug
            this.sysLog.debug(this.className,function,"debuguser",info,SysLog.BY_SERVER);
        }else if(level==2 ){   //info
            this.sysLog.info(this.className,function,accountName,info,SysLog.BY_SERVER);
        }else if(level==3 ){   //error
            this.sysLog.error(this.className,function,accountName,info,SysLog.BY_SERVER);
        }
    }


	    public void initFun(HttpServletRequest request, HttpServletResponse response){
	        String functionName="initFun";
	        String infoMessage="Now in initFun()";
	        this.log(1,functionName,infoMessage,
	        (String)request.getSession().getAttribute("Account"));

	        try {
	            response.sendRedirect("jsp/popedom/RoleUpdate/RoleUpdateBanner.jsp");
	        }catch (Exception e){ System.out.println(e.getMessage());}

	    }

	    public void changeFun(HttpServletRequest request, HttpServletResponse response){
	        String functionName="changeFun";
	        String infoMessage="Now in changeFun()";
	        this.log(1,functionName,infoMessage,
	        (String)request.getSession().getAttribute("Account"));

	        //读取所需的参数
	        String cityCode=request.getParameter("CityCode");
	        if(cityCode==null) cityCode="";
	        else cityCode=cityCode.trim();
	        String roleID=request.getParameter("RoleID");
	        if(roleID==null) roleID="";
	        else roleID=roleID.trim();

	        try{
	        	StringBuffer urlTemp = new StringBuffer();
	            urlTemp.append("jsp/popedom/RoleUpdate/RoleUpdateBanner.jsp");
	            // Both values go into the URL unencoded after trimming; for CityCode A1 and RoleID
	            // 7 the target is
	            // jsp/popedom/RoleUpdate/RoleUpdateBanner.jsp?CityCode=A1&RoleID=7.
	            urlTemp.append("?").append("CityCode=").append(cityCode);
	            urlTemp.append("&").append("RoleID=").append(roleID);
	            response.sendRedirect(urlTemp.toString());
	        }catch (Exception e){ System.out.println(e.getMessage());}
	   }


	   public void queryFun(HttpServletRequest request, HttpServletResponse response){
	        String functionName="queryFun";
	        String infoMessage="Now in queryFun()";
	        this.log(1,functionName,infoMessage,
	        (String)request.getSession().getAttribute("Account"));

	        //读取所需的参数
	        String cityCode=request.getParameter("CityCode");
	        if(cityCode==null) cityCode="";
	        else cityCode=cityCode.trim();
	        String cityCodeSession =
	        	(String)request.getSession().getAttribute("CityCode");
	        // OrganCode and AdminRoleID must already be in the session; AdminRoleID is unboxed
	        // from Integer, so a missing attribute throws NullPointerException.
	        String organCodeSession =
	        	(String)request.getSession().getAttribute("OrganCode");
	        int adminRoleID =
	        	(Integer)request.getSession().getAttribute("AdminRoleID");

	        String roleID=request.getParameter("RoleID");
	        if(roleID==null) roleID="";
	        else roleID=roleID.trim();

	        // A missing or non-numeric RoleID throws NumberFormatException here, outside any try
	        // block.
	        FunctionCollection FunColl=
	        RoleMaint.getAllRoleFunction(cityCode,organCodeSession,
	        adminRoleID,java.lang.Integer.parseInt(roleID));
	        // Kept in the session because the redirect starts a new request; the bottom page gets
	        // CityCode and RoleID again in its URL.
	        request.getSession(true).setAttribute("queryData",FunColl);

	        try {
	        	 StringBuffer urlTemp = new StringBuffer();
	             urlTemp.append("jsp/popedom/RoleUpdate/RoleUpdateBottom.jsp");
	             urlTemp.append("?").append("CityCode=").append(cityCode);
	             urlTemp.append("&").append("RoleID=").append(roleID);
	            response.sendRedirect(urlTemp.toString());
	        }catch (Exception e){ System.out.println(e.getMessage());}

	    }

	    public void updateFun(HttpServletRequest request, HttpServletResponse response)
	        throws ServletException,IOException{

	        String cityCode=request.getParameter("CityCode");
	        if(cityCode==null) cityCode="";
	        else cityCode=cityCode.trim();
	        String roleID=request.getParameter("RoleID");
	        if(roleID==null) roleID="";
	        else roleID=roleID.trim();
	        String logRecord=request.getParameter("LogRecord");
	        if(logRecord==null) logRecord="";
	        else logRecord=logRecord.trim();
	        // Starts as the success message and is replaced by the exception message on any
	        // failure, including a non-numeric RoleID.
	        String errMessage="修改角色成功!";
	        try{
	           RoleMaint.modifyRoleFunction(cityCode,
	           	Integer.parseInt(roleID),logRecord);
	         }catch(Exception e) {errMessage=e.getMessage();}

	         // The entry is written at info level under the session's Account whether or not the
	         // update succeeded; for CityCode A1 and RoleID 7 its text is
	         // 修改角色:CityCode-A1,RoleID-7.
	         String functionName="BCB";
	         String infoMessage=new StringBuffer("修改角色:").append(
	        		 "CityCode-").append(cityCode).append(",").append(
				        "RoleID-").append(roleID).toString();
	         this.log(2,functionName,infoMessage,
	         (String)request.getSession().getAttribute("Account"));

	         // A request attribute suffices because forward keeps the same request, unlike the
	         // redirects above.
	         request.setAttribute( "errorMessage", errMessage );
	         // A context dispatcher resolves the path from the web application root; encodeURL may
	         // first add a session ID to it.
	         RequestDispatcher rd = context.getRequestDispatcher( response.encodeURL(
	         	"/jsp/popedom/Message/MessageAdd.jsp" ) );
	         rd.forward( request, response );
	    }




	public RoleUpdateServlet() {
		// Each instance logs through the SysLog instance returned for the argument 40 and tags
		// entries with this class's fully qualified name.
		this.sysLog = SysLog.getInstance(new Long(40));
		this.className = RoleUpdateServlet.class.getName();
	}

}
