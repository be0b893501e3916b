/*
 * Handles the operator role assignment screens: service() checks that the session is logged on,
 * then picks a handler by the oprType parameter, and each handler loads city, role or operator
 * data, stores it in session attributes and forwards to a JSP. The handlers share state through
 * the session: query, querySel and changeParamRole store cityCodeAccount, and query stores
 * isQueryAll. update reads both of these back to rebuild the operator list for the same city or
 * the same single account. So update depends on one of those calls having run first in the same
 * session.
 */
package com.neusoft.popedom.operator.servlet;

import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.CityCollection;
import com.neusoft.popedom.CityMaint;
import com.neusoft.popedom.ExtPerson;
import com.neusoft.popedom.ExtPersonCollection;
import com.neusoft.popedom.ExtPersonMaint;
import com.neusoft.popedom.Operator;
import com.neusoft.popedom.OperatorCollection;
import com.neusoft.popedom.OperatorMaint;
import com.neusoft.popedom.ParamRole;
import com.neusoft.popedom.ParamRoleCollection;
import com.neusoft.popedom.ParamRoleMaint;
import com.neusoft.popedom.RoleCollection;
import com.neusoft.popedom.RoleMaint;
import com.neusoft.popedom.SysRoleMaint;
import com.neusoft.popedom.SystemRoleCollection;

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
 * <p>Description: 设置帐户所能操作的界面（包括查询、分配）</p>
 */


public class OperatorRoleServlet extends HttpServlet {
    /**
     * The response is encoded in gb2312, and request parameters are decoded with the same charset
     * in service().
     */
    private static final String CONTENT_TYPE = "text/html; charset=gb2312";
  /**
   * Static and set once in init(), so every instance forwards through the same context; each
   * forward below relies on init() having run first.
   */
  private static ServletContext context;

  public void init(ServletConfig config) throws ServletException {
    context = config.getServletContext();
  }
  /**
   * Overrides service() rather than doGet/doPost, so every HTTP method goes through the same
   * session check and dispatch.
   */
  protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    response.setContentType(CONTENT_TYPE);
    // The request charset is only set when SysMaint.getJ2eeVersion() reports at least 130; below
    // that, parameters are read with the container's default encoding.
    if (SysMaint.getJ2eeVersion()>=130) {
           request.setCharacterEncoding("gb2312");
     }
     //检测会话有效？       
    HttpSession session = request.getSession(true);
	// getSession(true) creates a fresh session when none exists, and a fresh session lacks
	// logon.isDone, so it is sent to the invalid-session page and no handler runs.
	Object obj = session.getAttribute("logon.isDone");
    if ( obj == null ){
		    		RequestDispatcher rd = context.getRequestDispatcher( "/jsp/auth/session_invalid.html" );
					rd.forward(request, response);
					return;
    }
    // A missing oprType becomes "" and so opens the initial screen; surrounding spaces are
    // trimmed, so " query " still selects query.
    String oprType = request.getParameter("oprType");
    if (oprType == null)
      oprType = "";
    else
      oprType = oprType.trim();

       // Both sides are interned, so == compares content here. An oprType matching no branch sends
       // nothing beyond the content type.
       if (oprType.intern() == "".intern()) {
          initial(request, response);
        }
         else if (oprType.intern() == "query".intern()) {
          query(request, response);
       }
       else if (oprType.intern() == "update".intern()) {
          update(request, response);
       }
       else if (oprType.intern() == "radioTop".intern()) {
          radioTop(request, response);
       }
       else if (oprType.intern() == "querySel".intern()) {
           querySel(request, response);
       }
       else if (oprType.intern() == "changeParamRole".intern()) {
           changeParamRole(request, response);
       }       
     }
    /*
     * 初始化，建立城市层叠select树。
     */
     private void initial(HttpServletRequest request,HttpServletResponse response)throws ServletException, IOException{
         String Account=(String)request.getSession().getAttribute("Account");
         String cityCode=OperatorMaint.getOperator(Account).getCity_code();
        // Requires a CityLevel Integer in the session; if it is absent, intValue() throws
        // NullPointerException.
        int cityLevel = ( ( Integer )request.getSession().getAttribute("CityLevel") ).intValue();
        /*
         * 初始化city_tree
         */
            CityCollection cc=null;
            cc=CityMaint.getCityCollection(cityCode);
            // The first city of the operator's collection picks the initial role lists, so the
            // collection must hold at least one city.
            String initCityCode=cc.getCity(0).getCity_code();

            RoleCollection roleCollection=RoleMaint.getRoleCollection(initCityCode); 

            request.getSession().setAttribute("cityCollection",cc);

            request.getSession().setAttribute("roleCollection",roleCollection); 
            
            SystemRoleCollection sysRoleCollection = SysRoleMaint.getSystemRole(initCityCode);
            request.getSession().setAttribute("sysRoleCollection",sysRoleCollection);
            
            // encodeURL lets the session id travel in the URL for clients that refuse cookies.
            RequestDispatcher rd = context.getRequestDispatcher( response.encodeURL( "/jsp/popedom/OperatorRoleManage/OperatorRoleInit.jsp" ));
            rd.forward(request, response);

    }
    /*
     * 根据city对Top中ParamRole下拉框进行更新；
     */
    private void changeParamRole(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException{
        // Stores the chosen city as cityCodeAccount, which update later reads, and clears
        // AccountRadio so no account stays selected after the city changes.
        String cityCode=request.getParameter("cityCode");
        request.getSession().setAttribute("cityCodeAccount",cityCode);        
        request.getSession().setAttribute("AccountRadio","");  
        RoleCollection roleCollection=RoleMaint.getRoleCollection(cityCode); 
        request.getSession().setAttribute("roleCollection",roleCollection);        
        SystemRoleCollection sysRoleCollection = SysRoleMaint.getSystemRole(cityCode);
        request.getSession().setAttribute("sysRoleCollection",sysRoleCollection);        
        RequestDispatcher rd = context.getRequestDispatcher( response.encodeURL( "/jsp/popedom/OperatorRoleManage/OperatorRoleTop.jsp" ));
        rd.forward(request, response);        
    }    
   /**
    * 查询所有或一个人的权限关系
    */
    private void query(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String Account=(String)request.getSession().getAttribute("Account");         
         //记录日志
         String functionName="query";
         String infoMessage="Now in query()";
         // Level 1 goes to debug and logs the fixed user "devuser" rather than Account.
         log(1, functionName, infoMessage, Account);        
         
         //从jsp中获得城市代码
         String cityCode=request.getParameter("cityCode");
         // Saved so that update can reload the operator list for this city after a change.
         request.getSession().setAttribute("cityCodeAccount",cityCode);          
         
         //从jsp中获得查询代码
         String account=request.getParameter("Account");
         
         OperatorCollection src=new OperatorCollection();         
         // A null, empty or blank account lists every operator of the city and sets isQueryAll to
         // "true". For example, "  " trims to "" and lists all. Any other value loads that one
         // operator and sets the flag to "false".
         if(account==null || "".intern()==account.trim().intern()){
         src=OperatorMaint.getOperatorCity(cityCode);
         request.getSession().setAttribute("isQueryAll","true");
         
           }     
         else{              
                Operator person=OperatorMaint.getOperator(account);  
                src.addOperator(person);              
                request.getSession().setAttribute("isQueryAll","false");
        }
         
       request.getSession().setAttribute("operatorCollection",src);

       RequestDispatcher rd = context.getRequestDispatcher( response.encodeURL( "/jsp/popedom/OperatorRoleManage/OperatorRoleBottom.jsp" ));
       
       rd.forward(request, response);
   }
   /**
    * 已设置了参数角色的operator的查询
    * 查询所有或一个人的权限关系 
    */
   private void querySel(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
       String Account=(String)request.getSession().getAttribute("Account");
       //从jsp中获得城市代码
       String cityCode=request.getParameter("cityCode");
       request.getSession().setAttribute("cityCodeAccount",cityCode);
       //从jsp中获得查询代码
       String account=request.getParameter("Account");
       // The city's parameter roles are put in the session for the bottom page, whichever branch
       // below runs.
       ParamRoleCollection paramRoleCollection=ParamRoleMaint.getParamRoleCol(cityCode);
       request.getSession().setAttribute("paramRoleCollection",paramRoleCollection);
       ExtPersonCollection src=new ExtPersonCollection();
       // Unlike query, the account is not trimmed, so "  " is looked up as an account. A null
       // cityCode throws NullPointerException at equals.
       if(account==null || "".intern()==account.intern()){
    	   if(cityCode.equals("all")){
    		   src=ExtPersonMaint.getOperatorParamRole();   		   
    	   }
    	   else src=ExtPersonMaint.getOperatorParamRole(cityCode);
       }
       else{
           ExtPerson extObj=ExtPersonMaint.getOperatorParamRole(account,cityCode);
           src.addExtPerson(extObj); 
       }
       StringBuffer strBuf=null;
       ArrayList list=new ArrayList();
       ExtPerson extPerson=null;
       // Each non-null person becomes one "account,roleName,roleId" string. For example, account
       // abc with role 3 named X gives "abc,X,3", and an unknown role gives "abc,无设置,3".
       for(int i = 0 ; i < src.getRowCount() ; i++){
     	  extPerson=src.getExtPerson(i);
       if(extPerson!=null){
       strBuf=new StringBuffer();
       strBuf.append(extPerson.getAccount()); 
       strBuf.append(",");
       ParamRole paramRole=ParamRoleMaint.getParamRole(extPerson.getCity_code(),extPerson.getParam_role_id());
       if(paramRole == null){
     	  strBuf.append("无设置");
       } 
       else
     	  strBuf.append(paramRole.getName());
       strBuf.append(",");
       strBuf.append(extPerson.getParam_role_id());
       list.add(strBuf.toString());
       } 
       }
        request.getSession().setAttribute("accountList",list);
       RequestDispatcher rd = context.getRequestDispatcher( response.encodeURL( "/jsp/popedom/OperatorRoleManage/OperatorRoleBottom.jsp" ));
       rd.forward(request, response);
   }   
   /**
    * Process the update function
    */
    private void update(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException{
        String Account=(String)request.getSession().getAttribute("Account");
         String functionName="update";
         String infoMessage="Now in update()";         
        //城市编码
         String cityCode=(String)request.getSession().getAttribute("cityCodeAccount");
        //帐户
         String account=request.getParameter("Account");
        //参数角色
         String paramRoleId = request.getParameter("ParamRole");
         //系统参数角色
         String sysParamRoleId = request.getParameter("SysParamRole");

        // Stays as the success text unless updateOperatorRole throws SysException.
        String errorMessage = "更新成功！";
        try{
           //更新operator表           
        	OperatorMaint.updateOperatorRole (account, Integer.parseInt(paramRoleId), Integer.parseInt(sysParamRoleId));
        }
        catch(SysException sysE){
            // The exception message replaces the success text, so the log entry below records the
            // failure.
            errorMessage=sysE.getMessage();

        }
        functionName="FB";
        infoMessage = new StringBuffer("更新帐户 : '").append(account).append("；登录角色： ").append(paramRoleId).append("；系统角色： ").append(sysParamRoleId).append("' ； result is : ").append(errorMessage).toString();
        // Level 2 logs at info under the logged-on Account, recording the target account, both
        // role ids and the result.
        log(2, functionName, infoMessage, Account);
        
        //重新设置participant上的帐户集合
         OperatorCollection src=new OperatorCollection();
 
         // The flag is only ever stored as the literal "false" or "true", so == matches. A null
         // flag, when no query ran, falls to the else branch and reloads the whole city.
         if("false".intern()==(String)request.getSession().getAttribute("isQueryAll")){
             Operator person=OperatorMaint.getOperator(account);  
             src.addOperator(person);               
             request.getSession().setAttribute("isQueryAll","false");
         }
         else{
         src=OperatorMaint.getOperatorCity(cityCode);
         request.getSession().setAttribute("isQueryAll","true");
           }        
         request.getSession().setAttribute("operatorCollection",src);
         RequestDispatcher rd = context.getRequestDispatcher( response.encodeURL( "/jsp/popedom/OperatorRoleManage/OperatorRoleBottom.jsp" ));
         rd.forward(request, response);
  }
        

  /**
   * 对应于radioAccount&SelectedRole 的 onClick事件
    */
  private void radioTop(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException{
      String roleId=request.getParameter("roleId"); 
      String account=request.getParameter("account"); 
      // Records the clicked account and role so that OperatorRoleTop.jsp can show them as
      // selected.
      request.getSession().setAttribute("AccountRadio",account);
      request.getSession().setAttribute("selectedRoleRadio",roleId);
      request.getSession().setAttribute("Disabled","no");      
       // The session's Disabled is "no" while the URL passes disabled=yes, so the page receives
       // both values.
       RequestDispatcher rd=context.getRequestDispatcher(response.encodeURL("/jsp/popedom/OperatorRoleManage/OperatorRoleTop.jsp?disabled=yes"));
       rd.forward(request,response);

  }   
	/**
	 * Each servlet instance holds its own SysLog reference, created with the id 40.
	 */
	private final SysLog sysLog = SysLog.getInstance(new Long(40));
    private final String className ;
    public OperatorRoleServlet()
    {
      // The full class name is passed as the source of every log entry written by log().
      className = OperatorRoleServlet.class.getName();
    }
    /**
     * Level 1 maps to debug, 2 to info and 3 to error; any other level writes nothing.
     */
    private void log(int level, String function, String info, String account){
        if (level == 1){
            sysLog.debug(this.className, function, "devuser", info, SysLog.BY_SERVER);
        }
        else if (level == 2)
            sysLog.info(this.className, function, account, info, SysLog.BY_SERVER);
        else if (level == 3)
            sysLog.error(this.className, function, account, info, SysLog.BY_SERVER);
    }

}
