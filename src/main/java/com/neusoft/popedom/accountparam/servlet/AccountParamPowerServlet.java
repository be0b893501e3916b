/*
 * A servlet that shows and edits, for one account and city, the check state of rows in parameter
 * tables. service requires the login flag in the session and then dispatches on oprType to
 * initial, query or update, each of which forwards to AccountParamRight.jsp. initial stores
 * cityCode and account in the session, and query and update read them back from there, so initial
 * must run first in a session. The city table bm_city_id_t goes through CityMaint; other tables go
 * through ParamCommonTool and AccountParamPowerMaint. Their ParamPowerInfoCollection is kept in
 * the session as allInfoCol so that update can address its rows by index.
 */
package com.neusoft.popedom.accountparam.servlet;

import com.neusoft.common.ParamObjectCollection;
import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.AccountParamPowerMaint;
import com.neusoft.popedom.CityCollection;
import com.neusoft.popedom.CityMaint;
import com.neusoft.popedom.ParamCommonTool;
import com.neusoft.popedom.ParamPowerInfoCollection;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AccountParamPowerServlet extends HttpServlet {
    private static final String CONTENT_TYPE = "text/html; charset=gb2312";
    /**
     * Set in the constructor; used by log.
     */
    private final SysLog sysLog;
    private final String className;
    /**
     * Static, so every instance shares it; it is assigned in init, and every forward depends on
     * init having run.
     */
    private static ServletContext context;//context

    public AccountParamPowerServlet() {
     className = AccountParamPowerServlet.class.getName();
     sysLog = SysLog.getInstance(new Long(40));
    }

    public void init(ServletConfig config) throws ServletException {
      context=config.getServletContext();
    }

    protected void service(HttpServletRequest request,
                           HttpServletResponse response) throws
            ServletException, IOException {
        response.setContentType(CONTENT_TYPE);
        // Form parameters are decoded as gb2312 only when SysMaint.getJ2eeVersion reports 130 or
        // higher.
        if (SysMaint.getJ2eeVersion() >= 130)
        request.setCharacterEncoding("gb2312");
        // getSession(true) creates a session if none exists, so a new session lacks logon.isDone
        // and gets a 410 (SC_GONE) with no forward.
        if (request.getSession(true).getAttribute("logon.isDone") == null) {
        response.sendError(HttpServletResponse.SC_GONE); //识别超时
        return;
        }
      //获取操作类型，以确定调用的功能函数名称
      String oprType = request.getParameter("oprType");
      // An oprType other than these three leaves the response empty apart from its content type.
      if (oprType.equals("radioRight")) { //初始化界面
        initial(request, response);
    	} else if (oprType.equals("update")) { //修改相关信息
    	update(request, response);
    	} else if (oprType.equals("query")) {//查询
    	query(request, response);
    }
    }

    //日志（封装）
    private void log(int level, String function, String info,String account) {
      // Level 1 debug is tagged "developer2", while levels 2 and 3 record the account passed by
      // the caller.
      if (level == 1)
        sysLog.debug(className,function, "developer2", info, SysLog.BY_SERVER);
      else if (level == 2)
        sysLog.info(className, function, account, info, SysLog.BY_SERVER);
      else if (level == 3)
        sysLog.error(className, function, account, info, SysLog.BY_SERVER);
    }

    //初始化界面
    private void initial(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{

    	// The city and account come from the request here, overwriting any values already in the
    	// session.
    	String cityCode = request.getParameter("cityCode");
    	String account = request.getParameter("account");
    	
    	//存Session对象
    	request.getSession().setAttribute("cityCode",cityCode);
    	request.getSession().setAttribute("account",account);
    	
    	ParamObjectCollection tableObjCol = ParamCommonTool.getParamTable();
    	request.getSession().setAttribute("tableObjCol",tableObjCol);
    	//生成第一个表的相关信息
    	String table_name = "";
    	// The first table in the parameter table list is shown by default; if the list is null,
    	// table_name stays "" and falls into the non-city branch.
    	if(tableObjCol!=null) table_name = tableObjCol.getParamObject(0).getIds();
    	
    	//如果第一个是城市表
    	String if_city = "false";
    	CityCollection cityColl = null;
    	ParamPowerInfoCollection allInfoCol = null;
    	if(table_name.intern()=="bm_city_id_t".intern()){
    		// if_city tells the JSP which collection to render. City data goes in the request,
    		// while other table data goes in the session because update needs it later.
    		if_city = "true";
    		//取出城市表的相关信息:
    		cityColl = CityMaint.getCityAllInfoByAccId(cityCode,account);
			//存request对象
			request.setAttribute("CityColl",cityColl);
    	} else{
    		allInfoCol = ParamCommonTool.getAllAccountTableData(table_name,cityCode,account);
			// 存Session对象
			request.getSession().setAttribute("allInfoCol",allInfoCol);
    	}
    	request.setAttribute("selected",table_name);
    	request.setAttribute("if_city",if_city);

    	//转向
        RequestDispatcher rd=context.getRequestDispatcher(response.encodeURL("/jsp/popedom/AccountParamManage/AccountParamRight.jsp"));
        rd.forward(request,response);
    }
    
  //按表名查询Account相关信息的方法
  private void query(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{

	  // The city and account are the ones initial saved; query itself does not take them from the
	  // request.
	  String cityCode = (String)request.getSession().getAttribute("cityCode");
	  String account = (String)request.getSession().getAttribute("account");

  	String table_name = request.getParameter("tableName");
	
	  //如果是城市表
	  String if_city = "false";
	  CityCollection cityColl = null;
	  ParamPowerInfoCollection allInfoCol = null;
	  if(table_name.intern()=="bm_city_id_t".intern()){
		  if_city = "true";
		  //取出城市表的相关信息:
		  cityColl = CityMaint.getCityAllInfoByAccId(cityCode,account);
		  //存request对象
		  request.setAttribute("CityColl",cityColl);
	  } else{
		  allInfoCol = ParamCommonTool.getAllAccountTableData(table_name,cityCode,account);
		  // 存Session对象
		  request.getSession().setAttribute("allInfoCol",allInfoCol);
	  }
	  request.setAttribute("selected",table_name);
	  request.setAttribute("if_city",if_city);

	  //转向
      RequestDispatcher rd=context.getRequestDispatcher(response.encodeURL("/jsp/popedom/AccountParamManage/AccountParamRight.jsp"));
      rd.forward(request,response);
  }


  //执行修改Account相关信息的方法
  private void update(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException{
    //日志记录model
    String Account = (String)request.getSession().getAttribute("Account");
    String functionName = "update";
    String infoMessage = "Now in update()";
    log(1,functionName, infoMessage,Account);
    //日志记录end
    
    String errorMessage = "修改成功!";
    
    //取出参数
    String cityCode = (String)request.getSession().getAttribute("cityCode");
    String account = (String)request.getSession().getAttribute("account");
    String tableName = request.getParameter("tableName");
    // Both strings list row indexes separated by hyphens, for example "3-7-12", which becomes {3,
    // 7, 12}. An empty string yields a zero-length array, and a non-numeric token throws
    // NumberFormatException.
    String deleteString = request.getParameter("deleteString");
    String addString = request.getParameter("addString");
    
    //转为int[]
    if(tableName.intern()!="bm_city_id_t".intern()){
		StringTokenizer tok = new StringTokenizer(deleteString,"-");
		int indexNum = tok.countTokens();
		int[] delIndex = new int[indexNum];
		// The copies are taken before the update call, so the cache sync below uses the indexes
		// exactly as parsed.
		int[] delBack = new int[indexNum];
		int i = 0;
		while(tok.hasMoreTokens()){
			delIndex[i] = Integer.parseInt(tok.nextToken());
			delBack[i] = delIndex[i];
			i++;
		}

		tok = new StringTokenizer(addString,"-");
		indexNum = tok.countTokens();
		int[] addIndex = new int[indexNum];
		int[] addBack = new int[indexNum];
		i = 0;
		while(tok.hasMoreTokens()){
			addIndex[i] = Integer.parseInt(tok.nextToken());
			addBack[i] = addIndex[i];
			i++;
		}
		
		ParamPowerInfoCollection allInfoCol = (ParamPowerInfoCollection)request.getSession().getAttribute("allInfoCol");
		
		//update数据表
		try{
			// The indexes refer to rows of the session's allInfoCol, so they must come from the
			// same list the page was rendered from.
			AccountParamPowerMaint.updateAccountParamPower(cityCode,account,delIndex,addIndex,allInfoCol);
			
			//同步cache
			for(i = 0; i < delBack.length; i++)
				allInfoCol.getParamPowerInfo(delBack[i]).setCheck_option(1);
			for(i = 0; i < addBack.length; i++)
				allInfoCol.getParamPowerInfo(addBack[i]).setCheck_option(0);
		}catch(SysException e){
			errorMessage = e.getMessage();
		}
    }else{
    	//直接更新
    	try{
    		// For the city table, the raw hyphen strings are passed through to CityMaint without
    		// parsing here.
    		CityMaint.updateCityAccRole(cityCode,tableName,account,deleteString,addString);
    	}
    	catch(SysException syse){
			syse.printStackTrace();
			errorMessage = syse.getMessage();    		
    	}

    	//更新页面
    	CityCollection cityColl = CityMaint.getCityAllInfoByAccId(cityCode,account);
		//存request对象
		request.setAttribute("CityColl",cityColl);
		request.setAttribute("if_city","true");
    	
    }
    
    //返回errorMessage
    functionName = "FC";
    // errorMessage holds either the success text set at the start or the SysException message.
    infoMessage = "update paramaccountpower : '" + account +", "+ cityCode + "' , result is : " + errorMessage;
    log(2,functionName, infoMessage,Account);
    // The message and the selected table are set for the JSP in both branches; the non-city branch
    // relies on the allInfoCol already updated in the session.
    request.setAttribute("errorMessage",errorMessage);
    request.setAttribute("selected",tableName);

    //返回参数页面
    RequestDispatcher rd=context.getRequestDispatcher(response.encodeURL("/jsp/popedom/AccountParamManage/AccountParamRight.jsp"));
    rd.forward(request,response);
  }
}
