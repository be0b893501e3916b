/*
 * Serves the role-query screens: every GET or POST goes through doPost, which answers with status
 * 410 when the session lacks the logon.isDone attribute and otherwise picks a handler from the
 * trimmed OprType parameter. The init and change handlers only redirect to the banner page, and
 * change carries the chosen CityCode along. The query handler looks up the role and its system
 * role through RoleMaint and SysRoleMaint. It puts the system role name and the role's function
 * collection into the session, then redirects to the bottom page, which reads them from there.
 * Each handler first writes a debug entry through the shared log helper.
 */
package com.neusoft.popedom.role;

import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.FunctionCollection;
import com.neusoft.popedom.Role;
import com.neusoft.popedom.RoleCollection;
import com.neusoft.popedom.RoleMaint;
import com.neusoft.popedom.SysRoleMaint;
import com.neusoft.popedom.SystemRole;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RoleQueryServlet extends HttpServlet {
    private static final String CONTENT_TYPE = "text/xml; charset=gb2312";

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

        // Encoding is set only when the container reports a version of at least 130; it must come
        // before the first getParameter call to affect how parameters are decoded.
        if(SysMaint.getJ2eeVersion()>=130) request.setCharacterEncoding("gb2312");

        // getSession(true) creates a session if none exists, so a first-time visitor gets a new,
        // empty session and then the 410 response.
        if(request.getSession(true).getAttribute("logon.isDone") == null) {
            response.sendError(HttpServletResponse.SC_GONE);
            return;
        }

        // A missing OprType becomes the empty string, so it falls into the init branch below.
        String oprType = request.getParameter("OprType");
        if(oprType==null) oprType="";
        else oprType=oprType.trim();

        // Interning both sides makes == compare string contents. Empty values stop at this first
        // branch, so the empty-string tests in later branches only see non-empty values. Any
        // unknown value matches no branch, and the response carries only its content type.
        if(oprType.intern()=="init".intern() || oprType.equals("")) { //缺省显示树型列表
            this.initFun(request,response);

        }
        else if(oprType.intern()=="change".intern() || oprType.equals("")) { //选择城市后显示树型列表
            this.changeFun(request,response);

        }
        else if(oprType.intern()=="query".intern() || oprType.equals("")) { //查询具体功能明细
            this.queryFun(request,response);

        }

    }

    public void destroy() {
    }

    /**
     * Level 1 writes a debug entry under the fixed user name debuguser and ignores accountName; 2
     * writes info, 3 writes error, and any other level writes nothing.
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
	            // The container resolves this relative path against the current request URL; a
	            // failed redirect is only printed to standard output.
	            response.sendRedirect("jsp/popedom/RoleQuery/RoleQueryBanner.jsp");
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
	        try{
	        		StringBuffer urlTemp = new StringBuffer();
	        	    // CityCode is trimmed and appended without URL encoding; for CityCode " A1 "
	        	    // the target is jsp/popedom/RoleQuery/RoleQueryBanner.jsp?CityCode=A1.
	        	    urlTemp.append(
	        	    "jsp/popedom/RoleQuery/RoleQueryBanner.jsp?").append("CityCode=").append(
	        	            cityCode);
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
	        String roleID=request.getParameter("RoleID");
	        if(roleID==null) roleID="";
	        else roleID=roleID.trim();




	        // A missing or non-numeric RoleID makes parseInt throw NumberFormatException, which is
	        // not caught here and leaves doPost.
	        RoleCollection roleColl=RoleMaint.getRoleCollection(cityCode);
	        Role role = roleColl.getRole(cityCode,java.lang.Integer.parseInt(roleID));
	        int sysRoleId=role.getSys_role_id();
	        // The system role is fetched by the role's sys_role_id within the same city, and only
	        // its name is kept.
	        SystemRole sysRole=SysRoleMaint.getSystemRole(sysRoleId,cityCode);
	        String sysRoleName=sysRole.getRole_name();
	        // Stored in the session rather than the request because the redirect below starts a
	        // new request; the bottom page reads SysRoleName and queryData from the session.
	        request.getSession(true).setAttribute("SysRoleName",sysRoleName);


	        FunctionCollection FunColl=
	        RoleMaint.getSysAllRoleFunction(cityCode,java.lang.Integer.parseInt(roleID));
	        request.getSession(true).setAttribute("queryData",FunColl);

	        try {
	            response.sendRedirect("jsp/popedom/RoleQuery/RoleQueryBottom.jsp?OprFlag="+"00000");
	        }catch (Exception e){ System.out.println(e.getMessage());}

	    }




	public RoleQueryServlet() {
		// Each instance logs through the SysLog instance returned for the argument 40 and tags
		// entries with this class's fully qualified name.
		this.sysLog = SysLog.getInstance(new Long(40));
		this.className = RoleQueryServlet.class.getName();
	}

}
