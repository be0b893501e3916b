/*
 * Reads and writes role records and role-to-function grants in bm_role_name_t and bm_rolepower_t
 * through pooled JDBC connections, and builds ordered function lists for role permission screens.
 * Each data method takes a connection from DBPool, runs one statement or stored-procedure call,
 * and in its finally block closes the result set and statement and hands the connection back
 * through disConn. Read methods log a SQLException through the shared SysLog and return null,
 * while write methods attempt a rollback and rethrow it as SysException. The function-list readers
 * choose one of several SQL texts by DBPool.getDbType, put a subsystem header node before each run
 * of functions with the same system_id, and pass the list to FunctionMaint.setIfChild; main
 * renders such a list as nested XML.
 */
package com.neusoft.popedom;

import com.neusoft.common.DBPool;
import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

//角色维护类
public class RoleMaint {
	/**
	 * Logger shared by every method of the class; it is assigned once in the static initializer
	 * below, so all calls write through the same SysLog instance.
	 */
	private final static SysLog sysLog ;
	/**
	 * Fully qualified class name, passed as the first argument of every sysLog call so that log
	 * entries point back to this class.
	 */
	private final static String className;
	
	static{
		//设置日志对象
		sysLog = SysLog.getInstance(new Long(40));
		//获得类名
		className = RoleMaint.class.getName(); 
	}
	
	/**
	 * Every data method is static except getRoleSystem, so an instance is needed only to call that
	 * one method.
	 */
	public RoleMaint() {		
	}
	
	//获得单个角色信息
	//parameter：city_code, role_id
	//return：单个角色对象
	public static Role getRoleInfo(String city_code, int role_id){
		Role role = null;
		DBPool dbPool = null;
		Connection conn  = null;
		PreparedStatement pstmt = null;
		ResultSet rest =  null;
		String SqlText = "select * from bm_role_name_t where city_code = ? and role_id = ?";
 		
		try{
			//返回可用的预备jdbc连接
			dbPool = DBPool.getInstance();
			// The connection is handed back through dbPool.disConn in the finally block rather
			// than closed directly.
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(SqlText);
			pstmt.setString(1,city_code);
			pstmt.setInt(2,role_id);
			rest = pstmt.executeQuery();
			// If several rows matched, each pass builds a new Role and overwrites the previous
			// one, so the last row read is the one returned.
			while(rest.next()){
			   role = new Role();
			   role.setRole_id(rest.getInt("role_id"));
			   // The role name is read from the column name, not role_name.
			   role.setRole_name(rest.getString("name"));
			   role.setCity_code(rest.getString("city_code"));
			   role.setSys_role_id(rest.getInt("sys_role_id"));
			   role.setParent_city(rest.getString("parent_city"));
			   role.setAdmin_role_id(rest.getInt("admin_role_id"));
			   role.setRemark(rest.getString("remark"));
			}
		}catch(SQLException e){
			// The log entry text is the call with its arguments, so city code C and role 12 are
			// logged as getRoleInfo(C,12).
			sysLog.error(className,new StringBuffer("getRoleInfo(").append(city_code).append(",").append(String.valueOf(role_id)).append(")").toString(),"server",e.getMessage(),SysLog.BY_SERVER);
				// A role already built before the failure is dropped, so any SQLException during
				// the query yields null.
				role = null;
		}finally{
			// Cleanup runs whether the query succeeded or failed; an error while closing is only
			// logged, and the method still returns whatever role holds at that point.
			try{
				if(rest!=null) 	rest.close();
				if(pstmt!=null) pstmt.close();
				dbPool.disConn(conn);
			}catch(SQLException e){
				sysLog.error(className,new StringBuffer("getRoleInfo(").append(city_code).append(",").append(String.valueOf(role_id)).append(")").toString(),"server",e.getMessage(),SysLog.BY_SERVER);
				}			
 		}
 		return(role);
	}
	
	//得到某地市下的所有角色
	//parameter：city_code
	//return：角色集合
	public static RoleCollection getRoleCollection(String city_code){
		RoleCollection rolecollection = new RoleCollection();
		DBPool dbPool = null;
		Connection conn  = null;
		PreparedStatement pstmt = null;
		ResultSet rest =  null;
		String SqlText = "select * from bm_role_name_t where city_code = ?";
 		
		try{
			//返回可用的预备jdbc连接
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);
			
			pstmt = conn.prepareStatement(SqlText);
			pstmt.setString(1,city_code);
			rest = pstmt.executeQuery();
			while(rest.next()){
			   Role role = new Role();
			   role.setRole_id(rest.getInt("role_id"));
			   role.setRole_name(rest.getString("name"));
			   role.setCity_code(rest.getString("city_code"));
			   role.setSys_role_id(rest.getInt("sys_role_id"));
			   role.setParent_city(rest.getString("parent_city"));
			   role.setAdmin_role_id(rest.getInt("admin_role_id"));
			   role.setRemark(rest.getString("remark"));
			   // Rows are added in the order the database returns them, since the query has no
			   // ORDER BY.
			   rolecollection.addRole(role);
			}
			
		}catch(SQLException e){
			sysLog.error(className,new StringBuffer("getRoleCollection(").append(city_code).append(")").toString(),"server",e.getMessage(),SysLog.BY_SERVER);
				rolecollection = null;
		}finally{
			try{
				if(rest!=null) 	rest.close();
				if(pstmt!=null) pstmt.close();
				dbPool.disConn(conn);
			}catch(SQLException e){
				sysLog.error(className,new StringBuffer("getRoleCollection(").append(city_code).append(")").toString(),"server",e.getMessage(),SysLog.BY_SERVER);
				}			
 		}
 		// When the catch block ran, rolecollection was set to null there, so null is returned
 		// after the cleanup in finally.
 		return(rolecollection);
	}
	
	//得到某地市下与所管理地市和所管理角色相应的角色
	//parameter:city_code, parent_city, admin_role_id 
	//return：角色集合
	public static RoleCollection getRoleCollection(String city_code,String parent_city, int admin_role_id ){
		RoleCollection rolecollection = new RoleCollection();
		DBPool dbPool = null;
		Connection conn  = null;
		PreparedStatement pstmt = null;
		ResultSet rest =  null;
		// The condition role_id > 0 leaves out role id 0 and any negative ids.
		String SqlText = "select * from bm_role_name_t where city_code = ? and admin_role_id = ? and parent_city = ? and role_id > 0";
 		
		try{
			//返回可用的预备jdbc连接
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(SqlText);
			// Placeholder order follows the WHERE clause, not the argument list: the second
			// placeholder takes admin_role_id and the third takes parent_city.
			pstmt.setString(1,city_code);
			pstmt.setInt(2,admin_role_id);
			pstmt.setString(3,parent_city);
			
			rest = pstmt.executeQuery();
			while(rest.next()){
			   Role role = new Role();
			   role.setRole_id(rest.getInt("role_id"));
			   role.setRole_name(rest.getString("name"));
			   role.setCity_code(rest.getString("city_code"));
			   role.setSys_role_id(rest.getInt("sys_role_id"));
			   role.setParent_city(rest.getString("parent_city"));
			   role.setAdmin_role_id(rest.getInt("admin_role_id"));
			   role.setRemark(rest.getString("remark"));
			   rolecollection.addRole(role);
			}
		}catch(SQLException e){
			sysLog.error(className,new StringBuffer("getRoleCollection(").append(city_code).append(")").toString(),"server",e.getMessage(),SysLog.BY_SERVER);
				rolecollection = null;
		}finally{
			try{
				if(rest!=null) 	rest.close();
				if(pstmt!=null) pstmt.close();
				dbPool.disConn(conn);
			}catch(SQLException e){
				sysLog.error(className,new StringBuffer("getRoleCollection(").append(city_code).append(")").toString(),"server",e.getMessage(),SysLog.BY_SERVER);
				}			
 		}
 		return(rolecollection);
	}

	//新建一个角色
	//parameter:city_code, sys_role_id,parent_city,admin_role_id,role_name,remark,fcstr
	public static int createNewRole(String city_code, int sys_role_id, String parent_city, int admin_role_id, String role_name, String remark, String fcstr) throws SysException{
		DBPool dbPool = null;
		Connection conn  = null;
		CallableStatement pstmt = null;
		ResultSet rest =  null;
		
		String SqlText = "{call bm_role_insert_p (?, ?, ?, ?, ?, ?, ?, ?, ?)}";
		
		int role_id = -1;
		
		try{
			//返回可用的预备jdbc连接
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);
			// prepareCall is used instead of prepareStatement because the procedure reports back
			// through out parameters, which only a CallableStatement can register and read.
			pstmt = conn.prepareCall(SqlText);
			pstmt.setString(1,city_code);
			pstmt.setInt(2, sys_role_id);
			pstmt.setString(3, parent_city);
			pstmt.setInt(4, admin_role_id);
			pstmt.setString(5, role_name);
			pstmt.setString(6, remark);
			pstmt.setString(7, fcstr);

          // The status parameter is registered as INTEGER when getDbType returns 1 and as NUMERIC
          // otherwise; getInt reads it back in either case.
          if(dbPool.getDbType() == 1)
              pstmt.registerOutParameter(8, java.sql.Types.INTEGER);
          else
              pstmt.registerOutParameter(8, java.sql.Types.NUMERIC);
          pstmt.registerOutParameter(9, java.sql.Types.VARCHAR);

			// The out parameters can only be read after this call has run the procedure.
			pstmt.executeUpdate();
        
          int code = pstmt.getInt(8);
          String prompt = pstmt.getString(9);
          // Only a negative status counts as failure; zero and positive values pass without error,
          // and the message at position 9 is then ignored.
          if(code < 0)
              throw new SysException(prompt);
		}catch(SQLException e){
			//操作异常,抛出异常	
			try{
				//发生异常,操作回滚
				conn.rollback();
			}catch(SQLException et){}
			catch(Throwable et){}
			
			// Errors from the rollback are swallowed just above so that the original SQL message
			// is the one passed on in the SysException.
			throw new SysException(e.getMessage());			
		}finally{
			try{
				if(rest!=null) rest.close();
				if(pstmt!=null) pstmt.close();
				dbPool.disConn(conn);
			}catch(SQLException e){
				// A failure while closing also becomes a SysException; thrown from a finally
				// block, it replaces any exception already leaving the try block.
				throw new SysException(e.getMessage());
				}			
 		}
		return role_id;
	}


	//刷新角色权限
	//parameter:city_code, role_id, ftct
	public static void refreshRoleFunction(String city_code, int role_id , FunctionCollection ftct) throws SysException{
		new RoleCollection();
		DBPool dbPool = null;
		Connection conn  = null;
		PreparedStatement pstmt = null;
		ResultSet rest =  null;
		String SqlText1 = "delete from bm_rolepower_t where city_code = ? and role_id = ?";
		String SqlText2 = "insert into bm_rolepower_t (city_code, role_id, function_id) values (?, ?, ?)";
		
		try{
			//返回可用的预备jdbc连接
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);
			// Autocommit is turned off so that the delete and all the inserts commit or roll back
			// as one unit; the finally block turns it back on.
			conn.setAutoCommit(false);
			//首先删除
			pstmt = conn.prepareStatement(SqlText1);
			pstmt.setString(1,city_code);
			pstmt.setInt(2,role_id);
			pstmt.executeUpdate();
			
			//然后插入
			pstmt.close();
			// The delete statement was closed just before pstmt is reassigned, because the finally
			// block only closes whichever statement pstmt holds last.
			pstmt = conn.prepareStatement(SqlText2);
			// Only getFunction_id is read from each entry; a repeated id is inserted again, and if
			// the table rejects that row, the whole replacement rolls back.
			for(int i = 0;i < ftct.getRowCount();i++){
				pstmt.setString(1,city_code);
				pstmt.setInt(2,role_id);
				pstmt.setInt(3,ftct.getFunctionInfo(i).getFunction_id());
				pstmt.executeUpdate();
			}
			// The commit comes only after the delete and every insert have succeeded.
			conn.commit();
		}catch(SQLException e){
			//操作异常,抛出异常	
			try{
				//发生异常,操作回滚
				conn.rollback();
			}catch(SQLException et){}
			catch(Throwable et){}
			
			throw new SysException(e.getMessage());			
		}finally{
			try{
				if(rest!=null) rest.close();
				if(pstmt!=null) pstmt.close();
				// Autocommit must be back on before the connection returns to the pool, because
				// createNewRole, modifyRoleFunction and the role delete call never commit
				// explicitly and depend on it.
				if(conn!=null) conn.setAutoCommit(true);
				dbPool.disConn(conn);
			}catch(SQLException e){
				throw new SysException(e.getMessage());
				}			
 		}
	}


	//根据管理员的参数获取所有角色权限
	//功能号和角色权限上标
	//parameter:city_code,sys_role_id,parent_city,admin_role_id.
	//return：功能号和上标集合
	public static FunctionCollection getAdminAllRoleFunction(String city_code, int sys_role_id,String parent_city, int admin_role_id){
		// CityMaint.getCity runs on every call before any query; delegation happens only when the
		// city level is exactly 1 and admin_role_id is exactly 0.
		if(CityMaint.getCity(parent_city).getCity_level() == 1 && admin_role_id == 0)return getAdminAllRoleFunction(city_code,sys_role_id);
		else {
			FunctionCollection functionCollection = new FunctionCollection();
			FunctionInfo function = new FunctionInfo();
			DBPool dbPool = null;
			Connection conn  = null;
			PreparedStatement pstmt = null;
			ResultSet rest =  null;
			String function_temp = "";
			StringBuffer SqlText = new StringBuffer("");
         
			
			try{
				//返回可用的预备jdbc连接
				dbPool = DBPool.getInstance();
					// When getDbType returns 2 the query is a flat join with an IN subquery; any
					// other type wraps the same join in the inline view all_f. Both texts bind the
					// same four placeholders in the same order.
					if(dbPool.getDbType() == 2){
                    SqlText.append("select b.*,0 if_select ");
                    SqlText.append("from bm_sys_role_power_t a,bm_function_t b ");
                    SqlText.append("where a.city_code = ? and ");
                    SqlText.append("a.role_id = ? and ");
                    SqlText.append("a.system_id = b.system_id\tand ");
                    SqlText.append("b.function_id in ");
                    SqlText.append("(select f.function_id "); 
                    SqlText.append("from bm_function_t f, ");
                    SqlText.append("bm_rolepower_t p ");
                    SqlText.append("where ");
                    // This subquery filters bm_rolepower_t by the third and fourth placeholders,
                    // which receive admin_role_id and parent_city, so the administrator's own
                    // grants cap the list.
                    SqlText.append("p.role_id = ? and p.city_code = ? and ");
                    SqlText.append("f.function_id = p.function_id and f.if_inuse = 1) ");
                    SqlText.append("order by b.system_id,b.order_sequence");
                }else{
                    SqlText.append("select all_f.*, 0 if_select from  ");
                    SqlText.append("  (select b.* ");
                    SqlText.append("  from bm_sys_role_power_t a,bm_function_t b ");
                    SqlText.append("  where a.city_code = ? and  ");
                    SqlText.append(" \t  a.role_id = ? and ");
                    SqlText.append("\t  a.system_id = b.system_id\tand   ");
                    SqlText.append("      b.function_id in ");
                    SqlText.append("(select f.function_id ");
                    SqlText.append(" from bm_function_t f, ");
                    SqlText.append("\t  bm_rolepower_t p ");
                    SqlText.append(" where  ");
                    SqlText.append("\t   p.role_id = ? and p.city_code = ? and  ");
                    SqlText.append("\t   f.function_id = p.function_id and f.if_inuse = 1)) all_f");
                    SqlText.append("  order by all_f.system_id,all_f.order_sequence");
                }
                
                // The full SQL text is written to standard output on every call that reaches this
                // branch.
                System.out.println(SqlText.toString());
			
				conn = dbPool.getConn(40);
				pstmt = conn.prepareStatement(SqlText.toString());
				pstmt.setString(1,city_code);
				pstmt.setInt(2,sys_role_id);
				// Placeholder 3 takes admin_role_id and placeholder 4 takes parent_city, matching
				// p.role_id and p.city_code in the subquery.
				pstmt.setInt(3,admin_role_id);
				pstmt.setString(4,parent_city); 
				
				rest = pstmt.executeQuery();

				// The main-menu data is loaded once per call and used to build the subsystem
				// header nodes.
				MainMenuCollection mm = MainMenuMaint.getMainMenu();
				while (rest.next()){
					FunctionInfo funTemp = new FunctionInfo();
					funTemp.setAttribute(rest);
					
					// Both SQL texts in this method select the literal 0 as if_select, so every
					// function returned here is marked unselected.
					if(rest.getInt("if_select")==0) funTemp.setIfSelect(false);
					else funTemp.setIfSelect(true);

					funTemp.setPage_link(SysMaint.prepareXml(rest.getString("Page_link")));	
					//每个子系统的第一个功能前插入子系统节点
					if(functionCollection.getRowCount()==0){
                        FunctionInfo funTmp = new FunctionInfo();
                        MainMenu menu = mm.getMainMenu(String.valueOf(funTemp.getSystem_id()));
                        funTmp.setAttributeBySystemId(menu);
                        functionCollection.addFunctionInfo(funTmp);
					}else{
						// A header node is added for the first row and whenever system_id differs
						// from that of the last function appended; ORDER BY system_id keeps each
						// system's rows together, so each system gets one header. Example: rows
						// with system ids 3, 3, 5 give header 3, function, function, header 5,
						// function.
						if(functionCollection.getRowCount()>0 && funTemp.getSystem_id() != functionCollection.getFunctionInfo(functionCollection.getRowCount()-1).getSystem_id()){
							FunctionInfo funTmp = new FunctionInfo();
							MainMenu menu = mm.getMainMenu(String.valueOf(funTemp.getSystem_id()));
							funTmp.setAttributeBySystemId(menu);
							functionCollection.addFunctionInfo(funTmp);
						}
					}
					
					functionCollection.addFunctionInfo(funTemp);
				}
			}catch(SQLException e){
				sysLog.error(className,new StringBuffer("getAdminAllRoleFunction(").append(city_code).append(",").append(String.valueOf(sys_role_id)).append(",").append(parent_city).append(",").append(String.valueOf(admin_role_id)).append(")").toString(),"server",e.getMessage(),SysLog.BY_SERVER);
				// Returning from the catch block still runs the finally block, so the connection
				// goes back to the pool before null reaches the caller.
				return(null);
			}finally{
				try{
					if(rest!=null) 	rest.close();
					if(pstmt!=null) pstmt.close();
					dbPool.disConn(conn);
					
				}catch(SQLException e){
					sysLog.error(className,new StringBuffer("getAdminAllRoleFunction(").append(city_code).append(",").append(String.valueOf(sys_role_id)).append(",").append(parent_city).append(",").append(String.valueOf(admin_role_id)).append(")").toString(),"server",e.getMessage(),SysLog.BY_SERVER);			
				}	
			}
				// The assembled list, headers included, goes through FunctionMaint.setIfChild, and
				// that call's return value is the result.
				return FunctionMaint.setIfChild(functionCollection);
		}
		
	}
    //获得省级地市管理员管理的所有权限
    private static FunctionCollection getAdminAllRoleFunction(String city_code, int sys_role_id){    
        FunctionCollection functionCollection = new FunctionCollection();
        FunctionInfo function = new FunctionInfo();
        DBPool dbPool = null;
        Connection conn  = null;
        PreparedStatement pstmt = null;
        ResultSet rest =  null;
        String function_temp = "";
        
        StringBuffer SqlText = new StringBuffer("");
         
        try{
            //返回可用的预备jdbc连接
            dbPool = DBPool.getInstance();
            // Only the last branch, taken when the type is neither 1 nor 2, adds b.if_inuse = 1;
            // the other two return functions whatever their in-use flag.
            if(dbPool.getDbType() == 1){     
                // The WITH clause names the join all_f_t so the outer select can alias it all_f,
                // as the other branches do.
                SqlText.append("with all_f_t ");
                SqlText.append(" as");
                SqlText.append(" (select b.*   from bm_sys_role_power_t a,bm_function_t b  where a.city_code =? and   a.role_id = ? and   a.system_id = b.system_id\t)");
                SqlText.append(" select all_f.*, 0 if_select");
                SqlText.append(" from");
                SqlText.append(" all_f_t all_f ");
                SqlText.append(" order by all_f.system_id,all_f.order_sequence");
            }else if(dbPool.getDbType() == 2){
                SqlText.append("select b.*, 0 if_select  ");
                SqlText.append("from bm_sys_role_power_t a,bm_function_t b ");
                SqlText.append("where a.city_code = ? and ");
                SqlText.append("a.role_id = ? and ");
                SqlText.append("a.system_id = b.system_id ");
                SqlText.append("order by b.system_id,b.order_sequence ");            
            }else{
                SqlText.append("select all_f.*, 0 if_select from  ");
                SqlText.append("  (select b.* ");
                SqlText.append("  from bm_sys_role_power_t a,bm_function_t b ");
                SqlText.append("  where a.city_code = ? and  ");
                SqlText.append(" \t  a.role_id = ? and ");
                SqlText.append("\t  a.system_id = b.system_id\tand b.if_inuse = 1) all_f   ");
                SqlText.append("  order by all_f.system_id,all_f.order_sequence");
            }
           
            
            conn = dbPool.getConn(40);
            pstmt = conn.prepareStatement(SqlText.toString());
            pstmt.setString(1,city_code);
            // All three texts have just two placeholders: city_code, then sys_role_id, which is
            // matched against a.role_id of bm_sys_role_power_t.
            pstmt.setInt(2,sys_role_id);
            
            rest = pstmt.executeQuery();
            
            MainMenuCollection mm = MainMenuMaint.getMainMenu();
    		while (rest.next()){
             
                    FunctionInfo funTemp = new FunctionInfo();
                    funTemp.setAttribute(rest);
                    
                    if(rest.getInt("if_select")==0) funTemp.setIfSelect(false);
                    else funTemp.setIfSelect(true);
                
                                 
                    //每个子系统的第一个功能前插入子系统节点
                    if(functionCollection.getRowCount()==0 || (functionCollection.getRowCount()>0 && funTemp.getSystem_id() != functionCollection.getFunctionInfo(functionCollection.getRowCount()-1).getSystem_id())){
                        // Same header rule as in the public overload, written as one condition: a
                        // header goes before the first row and before each change of system_id.
                        FunctionInfo funTmp = new FunctionInfo();                
                        MainMenu menu = mm.getMainMenu(String.valueOf(funTemp.getSystem_id()));
                        funTmp.setAttributeBySystemId(menu);
                        functionCollection.addFunctionInfo(funTmp);
                    }     
                    
             
                        
                    funTemp.setPage_link(SysMaint.prepareXml(rest.getString("Page_link")));
                    functionCollection.addFunctionInfo(funTemp);
                
    			}    		
        }catch(SQLException e){
            sysLog.error(className,new StringBuffer("getAdminAllRoleFunction(").append(city_code).append(",").append(String.valueOf(sys_role_id)).append(")").toString(),"server",e.getMessage(),SysLog.BY_SERVER);
                return(null);
        }finally{
            try{
                if(rest!=null)  rest.close();
                if(pstmt!=null) pstmt.close();
                dbPool.disConn(conn);
                
            }catch(SQLException e){
                sysLog.error(className,new StringBuffer("getAdminAllRoleFunction(").append(city_code).append(",").append(String.valueOf(sys_role_id)).append(")").toString(),"server",e.getMessage(),SysLog.BY_SERVER);			
            }	
        }
            
            return FunctionMaint.setIfChild(functionCollection);
        
    }
    
    
	//获得所有角色集合
	public static RoleCollection getAllRoleCollection(){
		RoleCollection rolecollection = new RoleCollection();
		DBPool dbPool = null;
		Connection conn  = null;
		PreparedStatement pstmt = null;
		ResultSet rest =  null;
		String SqlText = "select * from bm_role_name_t";
		try{
			//返回可用的预备jdbc连接
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(SqlText);
			rest = pstmt.executeQuery();
			while(rest.next()){
			   Role role = new Role();
			   role.setRole_id(rest.getInt("role_id"));
			   role.setRole_name(rest.getString("name"));
			   role.setCity_code(rest.getString("city_code"));
			   role.setSys_role_id(rest.getInt("sys_role_id"));
			   role.setParent_city(rest.getString("parent_city"));
			   role.setAdmin_role_id(rest.getInt("admin_role_id"));
			   role.setRemark(rest.getString("remark"));
			   rolecollection.addRole(role);
			}
		}catch(SQLException e){
			// The log entry carries a fixed method signature because there are no arguments to
			// record.
			sysLog.error(className,"getAllRoleCollection()","server",e.getMessage(),SysLog.BY_SERVER);
				rolecollection = null;
		}finally{
			try{
				if(rest!=null) 	rest.close();
				if(pstmt!=null) pstmt.close();
				dbPool.disConn(conn);
			}catch(SQLException e){
				sysLog.error(className,"getAllRoleCollection()","server",e.getMessage(),SysLog.BY_SERVER);
				}			
 		}
 		return(rolecollection);	
	}

    
	//获得某角色所属系统角色范围内的所有功能及其选中标记
	//parameter：city_code, role_id
	//return：功能号集合
	public static FunctionCollection getSysAllRoleFunction(String city_code, int role_id){
		FunctionCollection functionCollection = new FunctionCollection();
		FunctionInfo function = new FunctionInfo();
		DBPool dbPool = null;
		Connection conn  = null;
		PreparedStatement pstmt = null;
		ResultSet rest =  null;
		String function_temp = "";

		StringBuffer SqlText = new StringBuffer();
		
		try{
			//返回可用的预备jdbc连接
			dbPool = DBPool.getInstance();
				// Type 2 sends three statements in one text: two SELECT INTO statements fill the
				// temporary tables #role_f and #all_f, and the third joins them with the =*
				// operator, which keeps each #all_f row. Type 1 uses a right outer join and any
				// other type the (+) marker; all three return the same columns.
				if(dbPool.getDbType() == 2){
                    SqlText.append("select b.* into #role_f ");
                    SqlText.append("from bm_rolepower_t a, ");
                    SqlText.append("bm_function_t b ");
                    SqlText.append("where  a.role_id = ? and ");
                    SqlText.append("a.city_code = ? and ");
                    SqlText.append("a.function_id = b.function_id and b.if_inuse = 1 ");
                    SqlText.append("select f.* into #all_f ");
                    SqlText.append("from bm_function_t f, ");
                    SqlText.append("bm_role_name_t r, ");
                    SqlText.append("bm_sys_role_power_t p ");
                    SqlText.append("where r.role_id = ? and r.city_code = ? and ");
                    SqlText.append("r.sys_role_id = p.role_id and p.city_code = r.city_code and ");
                    SqlText.append("f.system_id = p.system_id and f.if_inuse = 1 ");
                    SqlText.append("select  #all_f.*, case when #role_f.function_id is null then 0 else 1 end if_select, ");
                    SqlText.append("#all_f.layer ");
                    SqlText.append("from #role_f,#all_f ");
                    SqlText.append(" where #role_f.function_id =* #all_f.function_id  ");
                    SqlText.append("order by #all_f.system_id,#all_f.order_sequence ");
                }else if(dbPool.getDbType() == 1){
                    SqlText.append("select  all_f.*, case when role_f.function_id is null then 0 else 1 end if_select, ");
                    SqlText.append("all_f.layer from ");
                    SqlText.append("(select b.* ");
                    SqlText.append("  from bm_rolepower_t a, ");
                    SqlText.append("       bm_function_t b ");
                    SqlText.append(" where  a.role_id = ? and  ");
                    SqlText.append("\t\ta.city_code = ? and ");
                    SqlText.append("\t\ta.function_id = b.function_id and b.if_inuse = 1 ");
                    SqlText.append(") role_f  right outer join ");
                    SqlText.append("(select f.* ");
                    SqlText.append(" from bm_function_t f, ");
                    SqlText.append("      bm_role_name_t r, ");
                    SqlText.append("\t  bm_sys_role_power_t p ");
                    SqlText.append(" where r.role_id = ? and r.city_code = ? and ");
                    SqlText.append("\t   r.sys_role_id = p.role_id and p.city_code = r.city_code and  ");
                    SqlText.append("\t   f.system_id = p.system_id and f.if_inuse = 1");
                    SqlText.append(") all_f ");
                    SqlText.append("on role_f.function_id = all_f.function_id\t  ");
                    SqlText.append("order by all_f.system_id,all_f.order_sequence ");
                    
                }else{
                    // decode maps a null role_f.function_id to 0 and any other value to 1, the
                    // same result as the CASE expressions in the other branches.
                    SqlText.append("select  all_f.*, decode(role_f.function_id,null,0,1) if_select, ");
                    SqlText.append("all_f.layer from ");
                    SqlText.append("(select b.* ");
                    SqlText.append("  from bm_rolepower_t a, ");
                    SqlText.append("       bm_function_t b ");
                    SqlText.append(" where  a.role_id = ? and  ");
                    SqlText.append("\t\ta.city_code = ? and ");
                    SqlText.append("\t\ta.function_id = b.function_id and b.if_inuse = 1 ");
                    SqlText.append(") role_f, ");
                    SqlText.append("(select f.* ");
                    SqlText.append(" from bm_function_t f, ");
                    SqlText.append("      bm_role_name_t r, ");
                    SqlText.append("\t  bm_sys_role_power_t p ");
                    SqlText.append(" where r.role_id = ? and r.city_code = ? and ");
                    SqlText.append("\t   r.sys_role_id = p.role_id and p.city_code = r.city_code and  ");
                    SqlText.append("\t   f.system_id = p.system_id and f.if_inuse = 1");
                    SqlText.append(") all_f ");
                    SqlText.append("where role_f.function_id(+) = all_f.function_id\t  ");
                    SqlText.append("order by all_f.system_id,all_f.order_sequence ");
                }
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(SqlText.toString());
			// Placeholders 1 and 2 feed role_f and placeholders 3 and 4 feed all_f; role_id and
			// city_code are bound twice because each part filters on them separately.
			pstmt.setInt(1,role_id);
			pstmt.setString(2,city_code);
			pstmt.setInt(3,role_id);
			pstmt.setString(4,city_code);
		
			rest = pstmt.executeQuery();
		
            MainMenuCollection mm = MainMenuMaint.getMainMenu();
    		while (rest.next()){
             
    				FunctionInfo funTemp = new FunctionInfo();
    				funTemp.setAttribute(rest);
    				
    				// Here if_select comes from the outer join, so a function is ticked only when
    				// the role already holds it.
    				if(rest.getInt("if_select")==0) funTemp.setIfSelect(false);
    				else funTemp.setIfSelect(true);
            	
                             
                //每个子系统的第一个功能前插入子系统节点
                if(functionCollection.getRowCount()==0 || (functionCollection.getRowCount()>0 && funTemp.getSystem_id() != functionCollection.getFunctionInfo(functionCollection.getRowCount()-1).getSystem_id())){
                    FunctionInfo funTmp = new FunctionInfo();                
                    MainMenu menu = mm.getMainMenu(String.valueOf(funTemp.getSystem_id()));
                    funTmp.setAttributeBySystemId(menu);
                    functionCollection.addFunctionInfo(funTmp);
                }     
                    
                    
                    funTemp.setPage_link(SysMaint.prepareXml(rest.getString("Page_link")));
    				functionCollection.addFunctionInfo(funTemp);
            	
			}    		
		}catch(SQLException e){
			sysLog.error(className,new StringBuffer("getSysAllRoleFunction(").append(city_code).append(",").append(String.valueOf(role_id)).append(")").toString(),"server",e.getMessage(),SysLog.BY_SERVER);
				return(null);
		}finally{
			try{
				if(rest!=null) 	rest.close();
				if(pstmt!=null) pstmt.close();
				dbPool.disConn(conn);
				
			}catch(SQLException e){
				sysLog.error(className,new StringBuffer("getSysAllRoleFunction(").append(city_code).append(",").append(String.valueOf(role_id)).append(")").toString(),"server",e.getMessage(),SysLog.BY_SERVER);			
			}	
		}
    		return FunctionMaint.setIfChild(functionCollection);
	}

	//得到某角色的权限结构树
	//parameter：city_code, parent_city, admin_role_id, role_id
	//return：功能号集合
	public static FunctionCollection getAllRoleFunction(String city_code, String parent_city, int admin_role_id, int role_id){
		// Uses the same delegation condition as getAdminAllRoleFunction, so the administrator's
		// list and the role's checklist switch scope together.
		if(CityMaint.getCity(parent_city).getCity_level() == 1 && admin_role_id == 0)return getAllRoleFunction(city_code,role_id);
		else{
			FunctionCollection functionCollection = new FunctionCollection();
			FunctionInfo function = new FunctionInfo();
			DBPool dbPool = null;
			Connection conn  = null;
			PreparedStatement pstmt = null;
			ResultSet rest =  null;
			String function_temp = "";

			StringBuffer SqlText = new StringBuffer();
		
			try{
				//返回可用的预备jdbc连接
				dbPool = DBPool.getInstance();
				if(dbPool.getDbType() == 1){
                    // distinct drops repeated rows the joins may produce, such as a function
                    // listed twice in bm_rolepower_t for the administrator role.
                    SqlText.append("select distinct all_f.*,");
                    SqlText.append("case when role_f.function_id is null then 0 else 1 end if_select from ");                    
                    
                    SqlText.append("(select b.* ");
                    SqlText.append("  from bm_rolepower_t a, ");
                    SqlText.append("       bm_function_t b ");
                    SqlText.append(" where  a.role_id = ? and  ");
                    SqlText.append("\t\ta.city_code = ? and ");
                    SqlText.append("\t\ta.function_id = b.function_id and b.if_inuse = 1 ");
                    SqlText.append(") role_f right outer  join ");
                    SqlText.append("(select f.* ");
                    SqlText.append(" from bm_function_t f, ");
                    SqlText.append("\t  bm_rolepower_t p ");
                    // p holds the administrator role's grant rows and is bound to admin_role_id
                    // and parent_city.
                    SqlText.append(" where p.role_id = ? and p.city_code = ? and ");
                    SqlText.append("\t   f.function_id = p.function_id and f.if_inuse = 1 and ");                                    
                    SqlText.append("\t   f.function_id in ");
                    SqlText.append("  (select x.function_id ");
                    SqlText.append("  from bm_role_name_t z,bm_sys_role_power_t y,bm_function_t x ");
                    // The IN subquery limits all_f to systems of the edited role's sys_role_id,
                    // found through bm_role_name_t by city_code and role_id.
                    SqlText.append("  where y.city_code = ? and  ");
                    SqlText.append(" \t  y.role_id = z.sys_role_id and ");
                    SqlText.append(" \t  z.city_code = ? and ");
                    SqlText.append(" \t  z.role_id = ? and ");
                    SqlText.append("\t  y.system_id = x.system_id) ");
                    SqlText.append(") all_f ");
                    SqlText.append("on role_f.function_id = all_f.function_id\t  ");
                    
                    SqlText.append("order by all_f.system_id,all_f.order_sequence ");
                    
                }
                else if(dbPool.getDbType() == 2){
                    // Two SELECT INTO statements build temporary tables and the final select joins
                    // them; the placeholders appear in the same order as in the other branches.
                    SqlText.append("select b.* into #role_f");
                    SqlText.append("  from bm_rolepower_t a, ");
                    SqlText.append("       bm_function_t b ");
                    SqlText.append(" where  a.role_id = ? and  ");
                    SqlText.append("\t\ta.city_code = ? and ");
                    SqlText.append("\t\ta.function_id = b.function_id and b.if_inuse = 1 ");
                    SqlText.append("select f.* into #all_f");
                    SqlText.append(" from bm_function_t f, ");
                    SqlText.append("\t  bm_rolepower_t p ");
                    SqlText.append(" where p.role_id = ? and p.city_code = ? and ");
                    SqlText.append("\t   f.function_id = p.function_id and f.if_inuse = 1 and ");                                    
                    SqlText.append("\t   f.function_id in ");
                    SqlText.append("  (select x.function_id ");
                    SqlText.append("  from bm_role_name_t z,bm_sys_role_power_t y,bm_function_t x ");
                    SqlText.append("  where y.city_code = ? and  ");
                    SqlText.append(" \t  y.role_id = z.sys_role_id and ");
                    SqlText.append(" \t  z.city_code = ? and ");
                    SqlText.append(" \t  z.role_id = ? and ");
                    SqlText.append("\t  y.system_id = x.system_id) ");

                    SqlText.append("select distinct #all_f.*, case when #role_f.function_id is null then 0 else 1 end if_select ");
                    SqlText.append("from #all_f,#role_f ");
                    SqlText.append("where #role_f.function_id =* #all_f.function_id\t  ");
                    SqlText.append("order by #all_f.system_id,#all_f.order_sequence ");                    
                }
                else{
                    SqlText.append("select distinct all_f.*, decode(role_f.function_id,null,0,1) if_select from ");
                    SqlText.append("(select b.* ");
                    SqlText.append("  from bm_rolepower_t a, ");
                    SqlText.append("       bm_function_t b ");
                    SqlText.append(" where  a.role_id = ? and  ");
                    SqlText.append("\t\ta.city_code = ? and ");
                    SqlText.append("\t\ta.function_id = b.function_id and b.if_inuse = 1 ");
                    SqlText.append(") role_f, ");
                    SqlText.append("(select f.* ");
                    SqlText.append(" from bm_function_t f, ");
                    SqlText.append("\t  bm_rolepower_t p ");
                    SqlText.append(" where p.role_id = ? and p.city_code = ? and ");
                    SqlText.append("\t   f.function_id = p.function_id and f.if_inuse = 1 and ");                                    
                    SqlText.append("\t   f.function_id in ");
                    SqlText.append("  (select x.function_id ");
                    SqlText.append("  from bm_role_name_t z,bm_sys_role_power_t y,bm_function_t x ");
                    SqlText.append("  where y.city_code = ? and  ");
                    SqlText.append(" \t  y.role_id = z.sys_role_id and ");
                    SqlText.append(" \t  z.city_code = ? and ");
                    SqlText.append(" \t  z.role_id = ? and ");
                    SqlText.append("\t  y.system_id = x.system_id) ");
                    SqlText.append(") all_f ");
                    SqlText.append("where role_f.function_id(+) = all_f.function_id\t  ");
                    SqlText.append("order by all_f.system_id,all_f.order_sequence ");                    
                }
				conn = dbPool.getConn(40);
				pstmt = conn.prepareStatement(SqlText.toString());
				// Seven placeholders in text order: role_f takes role_id and city_code, p takes
				// admin_role_id and parent_city, and the IN subquery takes city_code twice and
				// then role_id. Example: role 12 in city D, edited by admin role 3 of parent city
				// C, binds 12, D, 3, C, D, D, 12.
				pstmt.setInt(1,role_id);
				pstmt.setString(2,city_code);
				pstmt.setInt(3,admin_role_id);
				pstmt.setString(4,parent_city);
				pstmt.setString(5,city_code);
				pstmt.setString(6,city_code);
                pstmt.setInt(7,role_id);
                
			
				rest = pstmt.executeQuery();
				MainMenuCollection mm = MainMenuMaint.getMainMenu();
				while (rest.next()){
					FunctionInfo funTemp = new FunctionInfo();
	    			funTemp.setAttribute(rest);
					if(rest.getInt("if_select")==0) funTemp.setIfSelect(false);
					else funTemp.setIfSelect(true);
						
					//每个子系统的第一个功能前插入子系统节点
                    if(functionCollection.getRowCount()==0 || (functionCollection.getRowCount()>0 && funTemp.getSystem_id() != functionCollection.getFunctionInfo(functionCollection.getRowCount()-1).getSystem_id())){
                        FunctionInfo funTmp = new FunctionInfo();                
                        MainMenu menu = mm.getMainMenu(String.valueOf(funTemp.getSystem_id()));
                        funTmp.setAttributeBySystemId(menu);
                        functionCollection.addFunctionInfo(funTmp);
                    }     
						
					funTemp.setPage_link(SysMaint.prepareXml(rest.getString("Page_link")));	
	
					functionCollection.addFunctionInfo(funTemp);
				}	
						
			}catch(SQLException e){
				sysLog.error(className,new StringBuffer("getAllRoleFunction(").append(city_code).append(",").append(parent_city).append(",").append(String.valueOf(admin_role_id)).append(",").append(role_id).append(")").toString(),"server",e.getMessage(),SysLog.BY_SERVER);
					return(null);
			}finally{
				try{
					if(rest!=null) 	rest.close();
					if(pstmt!=null) pstmt.close();
					dbPool.disConn(conn);
					
				}catch(SQLException e){
					sysLog.error(className,new StringBuffer("getAllRoleFunction(").append(city_code).append(",").append(parent_city).append(",").append(String.valueOf(admin_role_id)).append(",").append(role_id).append(")").toString(),"server",e.getMessage(),SysLog.BY_SERVER);			
				}	
			}
				return FunctionMaint.setIfChild(functionCollection);
		}
	}
    //获得省级地市单个角色的权限对应关系
    private static FunctionCollection getAllRoleFunction(String city_code,int role_id){
        
            // Used for the level-1, admin-role-0 case: all_f is every function of the systems
            // granted to the role's sys_role_id in city_code, role_f is the role's grant ids with
            // no in-use check, and if_select marks the overlap.
            FunctionCollection functionCollection = new FunctionCollection();
            FunctionInfo function = new FunctionInfo();
            DBPool dbPool = null;
            Connection conn  = null;
            PreparedStatement pstmt = null;
            ResultSet rest =  null;
            String function_temp = "";
    
            StringBuffer SqlText = new StringBuffer();
        
            try{
                //返回可用的预备jdbc连接
                dbPool = DBPool.getInstance();
                if(dbPool.getDbType() == 1){
                    // The two named subqueries role_f_t and all_f_t are joined below with a right
                    // outer join so every all_f_t row is kept.
                    SqlText.append("with role_f_t as ");
                    SqlText.append("(select function_id  from bm_rolepower_t  WHERE  role_id=? and city_code=? )");
                    SqlText.append(", all_f_t as ");
                    SqlText.append("(SELECT c.* FROM bm_role_name_t a,bm_sys_role_power_t b,bm_function_t c ");
                    SqlText.append("\tWHERE a.city_code= ? and a.city_code=b.city_code AND a.sys_role_id=b.role_id AND a.role_id= ? AND c.system_id=b.system_id )   ");
                    SqlText.append(" select distinct  all_f.*, ");
                    SqlText.append(" case  when role_f.function_id is null then 0  else 1  end if_select ");
                    SqlText.append(" from  ");
                    SqlText.append(" role_f_t role_f right outer join  all_f_t all_f  ");
                    // With if_inuse in the ON clause, a function whose if_inuse isn't 1 is still
                    // returned by the outer join, only with if_select 0; with the test in WHERE,
                    // as in the other two branches, such rows are dropped.
                    SqlText.append(" on all_f.function_id = role_f.function_id and all_f.if_inuse = 1 ");
                    SqlText.append(" ORDER BY all_f.system_id,all_f.order_sequence ");
                }else if(dbPool.getDbType() == 2){
                    SqlText.append("select function_id into #role_f ");
                    SqlText.append("  from bm_rolepower_t ");
                    SqlText.append("  WHERE  role_id = ? and ");
                    SqlText.append("\t\t city_code = ? ");
                    SqlText.append("SELECT c.* into #all_f ");
                    SqlText.append("FROM bm_role_name_t a,bm_sys_role_power_t b,bm_function_t c ");
                    SqlText.append("\tWHERE a.city_code=? and a.city_code=b.city_code ");
                    SqlText.append("\tAND a.sys_role_id=b.role_id AND a.role_id=? AND c.system_id=b.system_id ");
                    SqlText.append("select distinct #all_f.*, case when #role_f.function_id is null then 0 else 1 end if_select ");
                    SqlText.append("from #all_f,#role_f ");
                    // The =* operator keeps every #all_f row whether or not a #role_f row matches.
                    // The if_inuse test sits in the WHERE clause, while the matching join in the
                    // first branch places it in the ON clause.
                    SqlText.append("WHERE #role_f.function_id =* #all_f.function_id and #all_f.if_inuse = 1 ");
                    SqlText.append("ORDER BY #all_f.system_id,#all_f.order_sequence ");
                    
                }else{
                    SqlText.append("select distinct all_f.*, decode(role_f.function_id,null,0,1) if_select from ");
                    SqlText.append("(select function_id  ");
                    SqlText.append("  from bm_rolepower_t ");
                    SqlText.append("  WHERE  role_id = ? and ");
                    SqlText.append("\t\t city_code = ? ");
                    SqlText.append(") role_f, ");
                    SqlText.append("(SELECT c.* FROM bm_role_name_t a,bm_sys_role_power_t b,bm_function_t c");
                    SqlText.append("\tWHERE a.city_code=? and a.city_code=b.city_code");
                    SqlText.append("\tAND a.sys_role_id=b.role_id AND a.role_id=? AND c.system_id=b.system_id");
                    SqlText.append(") all_f ");
                    SqlText.append("WHERE all_f.function_id = role_f.function_id(+) and all_f.if_inuse = 1 ");
                    SqlText.append("ORDER BY all_f.system_id,all_f.order_sequence ");
                }
                conn = dbPool.getConn(40);
                pstmt = conn.prepareStatement(SqlText.toString());
                // Binding order is role_id and city_code for role_f, then city_code and role_id
                // for all_f, because the all_f condition names a.city_code before a.role_id.
                pstmt.setInt(1,role_id);
                pstmt.setString(2,city_code);
                pstmt.setString(3,city_code);
                pstmt.setInt(4,role_id);
                
            
                rest = pstmt.executeQuery();
                MainMenuCollection mm = MainMenuMaint.getMainMenu();
                while (rest.next()){
                    FunctionInfo funTemp = new FunctionInfo();
                    funTemp.setAttribute(rest);
                    
                    if(rest.getInt("if_select")==0) funTemp.setIfSelect(false);
                    else funTemp.setIfSelect(true);
    
                    //每个子系统的第一个功能前插入子系统节点
                    if(functionCollection.getRowCount()==0 || (functionCollection.getRowCount()>0 && funTemp.getSystem_id() != functionCollection.getFunctionInfo(functionCollection.getRowCount()-1).getSystem_id())){
                        FunctionInfo funTmp = new FunctionInfo();                
                        MainMenu menu = mm.getMainMenu(String.valueOf(funTemp.getSystem_id()));
                        funTmp.setAttributeBySystemId(menu);
                        functionCollection.addFunctionInfo(funTmp);
                    }     
                        
                    funTemp.setPage_link(SysMaint.prepareXml(rest.getString("Page_link")));
    
                    functionCollection.addFunctionInfo(funTemp);
                }    		
            }catch(SQLException e){
                sysLog.error(className,new StringBuffer("getAllRoleFunction(").append(city_code).append(",").append(String.valueOf(role_id)).append(")").toString(),"server",e.getMessage(),SysLog.BY_SERVER);
                    return(null);
            }finally{
                try{
                    if(rest!=null)  rest.close();
                    if(pstmt!=null) pstmt.close();
                    dbPool.disConn(conn);
                    
                }catch(SQLException e){
                    sysLog.error(className,new StringBuffer("getAllRoleFunction(").append(city_code).append(",").append(String.valueOf(role_id)).append(")").toString(),"server",e.getMessage(),SysLog.BY_SERVER);			
                }	
            }
            return FunctionMaint.setIfChild(functionCollection);
        
    }
	//给某个角色插入某些功能
	public static void insertRoleFunction(String city_code, int role_id, FunctionCollection functionCollection) throws SysException{
		DBPool dbPool = null;
		Connection conn  = null;
		PreparedStatement pstmt = null;
		ResultSet rest =  null;
		String SqlText = "insert into bm_rolepower_t (city_code,role_id,function_id) values (?,?,?)";
		int succ = 0;
		
		try{
			//返回可用的预备jdbc连接
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);
			// As in refreshRoleFunction, autocommit stays off until the finally block turns it
			// back on.
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement(SqlText);
			for(int i = 0;i< functionCollection.getRowCount();i++){
				pstmt.setString(1,city_code);
				pstmt.setInt(2,role_id);
				pstmt.setInt(3,functionCollection.getFunctionInfo(i).getFunction_id());
				succ +=pstmt.executeUpdate();
			}
			conn.commit();
		}catch(SQLException e){
			//操作异常,抛出异常
			try{
				//发生异常,操作回滚
				conn.rollback();
			}catch(SQLException et){}
			catch(Throwable et){}
			
			throw new SysException(e.getMessage());
		}finally{
			try{
				if(rest!=null) rest.close();
				if(pstmt!=null) pstmt.close();
				if(conn!=null) conn.setAutoCommit(true);
				dbPool.disConn(conn);
			}catch(SQLException e){
				throw new SysException(e.getMessage());
				}			
		}
	}
	//修改角色权限
	public static void modifyRoleFunction(String city_code, int role_id, String fcstr) throws SysException{
		FunctionCollection functionCollection = null;
		DBPool dbPool = null;
		Connection conn  = null;
		CallableStatement pstmt = null;
		ResultSet rest =  null;
		String SqlText = "{call bm_role_func_modify_p (?, ?, ?, ?, ?)}";
		
		try{
			//返回可用的预备jdbc连接
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareCall(SqlText);

			pstmt.setString(1,city_code);
			pstmt.setInt(2,role_id);
			pstmt.setString(3, fcstr);
			
          // Same type choice for the status parameter as in createNewRole.
          if(dbPool.getDbType() == 1)
              pstmt.registerOutParameter(4, java.sql.Types.INTEGER);
          else
              pstmt.registerOutParameter(4, java.sql.Types.NUMERIC);
          pstmt.registerOutParameter(5, java.sql.Types.VARCHAR);

			pstmt.executeUpdate();
		        
          int code = pstmt.getInt(4);
          String prompt = pstmt.getString(5);
          if(code < 0)
              throw new SysException(prompt);
		}catch(SQLException e){
			//操作异常,抛出异常	
			try{
				//发生异常,操作回滚
				conn.rollback();
			}catch(SQLException et){}
			catch(Throwable et){}
			
			throw new SysException(e.getMessage());
		}finally{
			try{
				if(rest!=null) rest.close();
				if(pstmt!=null) pstmt.close();
				dbPool.disConn(conn);
			}catch(SQLException e){
				throw new SysException(e.getMessage());
				}			
		}
	}
    
	//删除某个角色的某些权限
	//parameter：city_code, role_id，functionCollection
	public static void deleteRoleFunction(String city_code, int role_id, FunctionCollection functionCollection) throws SysException{
		DBPool dbPool = null;
		Connection conn  = null;
		PreparedStatement pstmt = null;
		ResultSet rest =  null;
		String SqlText = "delete from bm_rolepower_t where city_code = ? and role_id = ? and function_id = ?";
		int succ = 0;
		
		try{
			//返回可用的预备jdbc连接
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement(SqlText);
			for(int i = 0;i < functionCollection.getRowCount();i++){
					pstmt.setString(1,city_code);
					pstmt.setInt(2,role_id);
					pstmt.setInt(3,functionCollection.getFunctionInfo(i).getFunction_id());
					succ += pstmt.executeUpdate();
			}
			// The commit runs only after every delete in the loop has succeeded.
			conn.commit();
		}catch(SQLException e){
			//操作异常,抛出异常	
			try{
				//发生异常,操作回滚
				conn.rollback();
			}catch(SQLException et){}
			catch(Throwable et){}
			
			throw new SysException(e.getMessage());
		}finally{
			try{
				if(rest!=null) rest.close();
				if(pstmt!=null) pstmt.close();
				if(conn!=null) conn.setAutoCommit(true);
				dbPool.disConn(conn);
			}catch(SQLException e){
				throw new SysException(e.getMessage());
				}	
			}
	}
	//删除某个角色
    public static void deleteRoleFunction(String city_code, int role_id) throws SysException{
        DBPool dbPool = null;
        Connection conn  = null;
        CallableStatement pstmt = null;
        ResultSet rest =  null;
        String SqlText = "{call bm_role_delete_p (?, ?, ?, ?)}";
        int succ = 0;
        
        try{
            //返回可用的预备jdbc连接
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            pstmt = conn.prepareCall(SqlText);

            {
                pstmt.setString(1,city_code);
                pstmt.setInt(2,role_id);

                if(dbPool.getDbType() == 1)
                    pstmt.registerOutParameter(3, java.sql.Types.INTEGER);
                else
                    pstmt.registerOutParameter(3, java.sql.Types.NUMERIC);
                pstmt.registerOutParameter(4, java.sql.Types.VARCHAR);

                pstmt.executeUpdate();
          
                int code = pstmt.getInt(3);
                String prompt = pstmt.getString(4);
                if(code < 0)
                    throw new SysException(prompt);
            }
    	}catch(SQLException e){
    		//操作异常,抛出异常	
    		try{
    			//发生异常,操作回滚
    			conn.rollback();
    		}catch(SQLException et){}
    		catch(Throwable et){}
    		
    		throw new SysException(e.getMessage());
        }finally{
            try{
                if(rest!=null) rest.close();
                if(pstmt!=null) pstmt.close();
                dbPool.disConn(conn);
            }catch(SQLException e){
                throw new SysException(e.getMessage());
                }	
            }
    }
	//得到所有子系统（参数仅用于日志）
	public MainMenuCollection getRoleSystem(String city_code, int role_id){
		MainMenuCollection mainmenucollection = new MainMenuCollection();
		DBPool dbPool = null;
		Connection conn  = null;
		PreparedStatement pstmt = null;
		ResultSet rest =  null;
		String Sql = "select * from bm_mainmenu_t";
		
		try{
			dbPool = DBPool.getInstance();
			conn = dbPool.getConn(40);
			pstmt = conn.prepareStatement(Sql);
			rest = pstmt.executeQuery();
			while(rest.next()){		
			  MainMenu mainmenu = new MainMenu();
			  mainmenu.setSystem_id(rest.getInt("system_id"));
			  mainmenu.setSystem_name(rest.getString("system_name"));
			  mainmenu.setRemark(rest.getString("remark"));
			  mainmenucollection.addMainMenu(mainmenu);
			}
		}catch(SQLException e){
			sysLog.error(className,new StringBuffer("getRoleSystem(").append(city_code).append(",").append(String.valueOf(role_id)).append(")").toString(),"server",e.getMessage(),SysLog.BY_SERVER);
				mainmenucollection = null;
		}finally{
			try{
				if(rest!=null) 	rest.close();
				if(pstmt!=null) pstmt.close();
				dbPool.disConn(conn);
			}catch(SQLException e){
				sysLog.error(className,new StringBuffer("getRoleSystem(").append(city_code).append(",").append(String.valueOf(role_id)).append(")").toString(),"server",e.getMessage(),SysLog.BY_SERVER);
				}			
 		}
 		return mainmenucollection;
	}
	
	/**
	 * Manual check that fetches the administrator function list for fixed arguments and prints it
	 * as nested XML: each top-level entry opens a MainMenu element, and the entries after it nest
	 * as Sub1 to Sub4 by getLayer. It also builds two dash-separated id lists, one of every
	 * function visited and one of the selected ones.
	 */
	public static void main(String[] args){
		
		// The same city code is passed as city_code and parent_city with admin_role_id 0, so that
		// city's level decides whether the call delegates to the two-argument overload.
		FunctionCollection funColl = getAdminAllRoleFunction("00001000",1,"00001000",0);
		
		StringBuffer stb = new StringBuffer();
		// Both id lists start with a dash and each id adds its own trailing dash, so ids 12 and 15
		// give -12-15- and every id in the list is enclosed by dashes.
		StringBuffer allSelect = new StringBuffer("-");

		StringBuffer allFunction = new StringBuffer("-");
		//现在开始循环
		int loopPoint = 0;
		// Set once any entry is found selected and never cleared, so it reports whether any entry
		// read so far, across all menus, was selected.
		boolean flag = false;
		FunctionInfo function = null;
		int systemNumber = 0;
		sysLog.debug(className,"doEndTag","tester","Begin do loop",SysLog.BY_TAGLIB);
		
		// Each pass treats the entry at loopPoint as a top-level node whatever its layer, then
		// consumes the entries after it; the inner loops advance loopPoint themselves, so this
		// loop ends once the whole list is used.
		while(loopPoint < funColl.getRowCount()){
				
				// systemNumber keeps the index of the top-level entry, and every nested element
				// repeats it in SysNumber.
				systemNumber = loopPoint;
				function = funColl.getFunctionInfo(loopPoint);
			
				//第一层：子系统
				stb.append("\t<MainMenu>\n");
			
				stb.append("\t\t<ID>Z").append(SysMaint.changeString(String.valueOf(function.getSystem_id()),2,0,"0")).append(function.getFunction_string()).append("</ID>\n");
					
				stb.append("\t\t<Name>").append(function.getFunction_name()).append("</Name>\n");
					
				stb.append("\t\t<Page_link>").append(function.getPage_link()).append("</Page_link>\n");
					
				stb.append("\t\t<IfSun>").append(function.getIfChild()).append("</IfSun>\n");
					
				stb.append("\t\t<Number>").append(loopPoint).append("</Number>\n");
						
				stb.append("\t\t<SysNumber>").append(systemNumber).append("</SysNumber>\n");
					
				stb.append("\t\t<FunctionID>").append(function.getFunction_id()).append("</FunctionID>\n");
					
				stb.append("\t\t<Level1>\n");
				
				// The ParentID of each Level block repeats the ID text of the element that opens
				// it, which links children to their parent.
				stb.append("\t\t\t<ParentID>Z").append(SysMaint.changeString(String.valueOf(function.getSystem_id()),2,0,"0")).append(function.getFunction_string()).append("</ParentID>\n");
					
				loopPoint++;
					
				while(loopPoint < funColl.getRowCount()){
					
					function = funColl.getFunctionInfo(loopPoint);
						
					// Each nested loop stops at the first entry whose layer is below its depth and
					// leaves loopPoint on it, so the enclosing loop sees that entry next. Example
					// with layers 0, 1, 2, 1 and getIfChild true on the first layer-1 entry: the
					// layer-2 entry becomes a Sub2 inside the first Sub1, and the second layer-1
					// entry ends the Sub2 loop and becomes the next Sub1.
					if(function.getLayer()<1) {
						break;
					}
						
						stb.append("\t\t\t<Sub1>\n");
						stb.append("\t\t\t\t<ID>Z").append(SysMaint.changeString(String.valueOf(function.getSystem_id()),2,0,"0")).append(function.getFunction_string()).append("</ID>\n");
						stb.append("\t\t\t\t<Name>").append(function.getFunction_name()).append("</Name>\n");
						stb.append("\t\t\t\t<Page_link>").append(function.getPage_link()).append("</Page_link>\n");
						stb.append("\t\t\t\t<IfSun>").append(function.getIfChild()).append("</IfSun>\n");
						stb.append("\t\t\t\t<Number>").append(loopPoint).append("</Number>\n");
						stb.append("\t\t\t\t<SysNumber>").append(systemNumber).append("</SysNumber>\n");
						stb.append("\t\t\t\t<Type>").append("0").append("</Type>\n");
						
						stb.append("\t\t\t\t<Open_method>").append(function.getOpen_method()).append("</Open_method>\n");	
						
						stb.append("\t\t\t\t<Selected>").append(function.getIfSelect()).append("</Selected>\n");
						
						stb.append("\t\t\t\t<FunctionID>").append(function.getFunction_id()).append("</FunctionID>\n");
						//如果被选，加入字符串
						if(function.getIfSelect()){
							allSelect.append(function.getFunction_id()).append("-");
							
							flag = true;
						}
						
						// Every visited entry is added to allFunction, selected or not, while
						// allSelect receives only the selected ones.
						allFunction.append(function.getFunction_id()).append("-");
						loopPoint++;
						
						// A Level2 block is opened only for entries flagged by getIfChild;
						// otherwise the else branch below closes the Sub1 element directly.
						if(function.getIfChild()){
							stb.append("\t\t\t\t<Level2>\n");
							stb.append("\t\t\t\t\t<ParentID>Z").append(SysMaint.changeString(String.valueOf(function.getSystem_id()),2,0,"0")).append(function.getFunction_string()).append("</ParentID>\n");
							
							while(loopPoint < funColl.getRowCount()){
									function = funColl.getFunctionInfo(loopPoint);
									
									if(function.getLayer() < 2){
											break;
									}
									
									function = funColl.getFunctionInfo(loopPoint);
									
									stb.append("\t\t\t\t\t<Sub2>\n");
									stb.append("\t\t\t\t\t\t<ID>Z").append(SysMaint.changeString(String.valueOf(function.getSystem_id()),2,0,"0")).append(function.getFunction_string()).append("</ID>\n");
									stb.append("\t\t\t\t\t\t<Name>").append(function.getFunction_name()).append("</Name>\n");
									stb.append("\t\t\t\t\t\t<Page_link>").append(function.getPage_link()).append("</Page_link>\n");
									stb.append("\t\t\t\t\t\t<IfSun>").append(function.getIfChild()).append("</IfSun>\n");
									stb.append("\t\t\t\t\t\t<Number>").append(loopPoint).append("</Number>\n");
									stb.append("\t\t\t\t\t\t<SysNumber>").append(systemNumber).append("</SysNumber>\n");
									stb.append("\t\t\t\t\t\t<Type>").append("0").append("</Type>\n");
									
									stb.append("\t\t\t\t\t\t<Open_method>").append(function.getOpen_method()).append("</Open_method>\n");		
								
									stb.append("\t\t\t\t\t\t<Selected>").append(function.getIfSelect()).append("</Selected>\n");

									stb.append("\t\t\t\t\t\t<FunctionID>").append(function.getFunction_id()).append("</FunctionID>\n");
									//如果被选，加入字符串						
									if(function.getIfSelect()){
									    allSelect.append(function.getFunction_id()).append("-");
									    flag = true;
									}


									allFunction.append(function.getFunction_id()).append("-");		
									loopPoint++;
									
									if(function.getIfChild()){
										stb.append("\t\t\t\t\t\t<Level3>\n");
										stb.append("\t\t\t\t\t\t\t<ParentID>Z").append(SysMaint.changeString(String.valueOf(function.getSystem_id()),2,0,"0")).append(function.getFunction_string()).append("</ParentID>\n");
										
										while(loopPoint < funColl.getRowCount()){
												function = funColl.getFunctionInfo(loopPoint);
												
												if(function.getLayer() < 3){
													break;
												}
												
												stb.append("\t\t\t\t\t\t\t<Sub3>\n");
												stb.append("\t\t\t\t\t\t\t\t<ID>Z").append(SysMaint.changeString(String.valueOf(function.getSystem_id()),2,0,"0")).append(function.getFunction_string()).append("</ID>\n");
												stb.append("\t\t\t\t\t\t\t\t<Name>").append(function.getFunction_name()).append("</Name>\n");
												stb.append("\t\t\t\t\t\t\t\t<Page_link>").append(function.getPage_link()).append("</Page_link>\n");
												stb.append("\t\t\t\t\t\t\t\t<IfSun>").append(function.getIfChild()).append("</IfSun>\n");
												stb.append("\t\t\t\t\t\t\t\t<Number>").append(loopPoint).append("</Number>\n");
												stb.append("\t\t\t\t\t\t\t\t<SysNumber>").append(systemNumber).append("</SysNumber>\n");
												stb.append("\t\t\t\t\t\t\t\t<Type>").append("0").append("</Type>\n");
												
												stb.append("\t\t\t\t\t\t\t\t<Open_method>").append(function.getOpen_method()).append("</Open_method>\n");
												
												stb.append("\t\t\t\t\t\t\t\t<Selected>").append(function.getIfSelect()).append("</Selected>\n");
												
												stb.append("\t\t\t\t\t\t\t\t<FunctionID>").append(function.getFunction_id()).append("</FunctionID>\n");
												//如果被选，加入字符串
												if(function.getIfSelect()){
												    allSelect.append(function.getFunction_id()).append("-");
												    flag = true;
												}
												allFunction.append(function.getFunction_id()).append("-");
												
												loopPoint++;
												
												if(function.getIfChild()){
													stb.append("\t\t\t\t\t\t\t\t<Level4>\n");
													stb.append("\t\t\t\t\t\t\t\t\t<ParentID>Z").append(SysMaint.changeString(String.valueOf(function.getSystem_id()),2,0,"0")).append(function.getFunction_string()).append("</ParentID>\n");
												
													// Level 4 is the deepest level handled: entries of
													// layer 5 or more are also consumed here and printed
													// as Sub4, since this loop only stops at layers
													// below 4 and never checks getIfChild.
													while(loopPoint < funColl.getRowCount()){
														function = funColl.getFunctionInfo(loopPoint);
														
														if(function.getLayer() < 4){
															break;
														}

                                        stb.append("\t\t\t\t\t\t\t\t\t<Sub4>\n");
                                        stb.append("\t\t\t\t\t\t\t\t\t\t<ID>Z").append(SysMaint.changeString(String.valueOf(function.getSystem_id()),2,0,"0")).append(function.getFunction_string()).append("</ID>\n");
                                        stb.append("\t\t\t\t\t\t\t\t\t\t<Name>").append(function.getFunction_name()).append("</Name>\n");
                                        stb.append("\t\t\t\t\t\t\t\t\t\t<Page_link>").append(function.getPage_link()).append("</Page_link>\n");
                                        stb.append("\t\t\t\t\t\t\t\t\t\t<IfSun>").append(function.getIfChild()).append("</IfSun>\n");
                                        stb.append("\t\t\t\t\t\t\t\t\t\t<Number>").append(loopPoint).append("</Number>\n");
                                        stb.append("\t\t\t\t\t\t\t\t\t\t<SysNumber>").append(systemNumber).append("</SysNumber>\n");
                                        stb.append("\t\t\t\t\t\t\t\t\t\t<Type>").append("0").append("</Type>\n");						
                                        stb.append("\t\t\t\t\t\t\t\t\t\t<Open_method>").append(function.getOpen_method()).append("</Open_method>\n");						
                                        stb.append("\t\t\t\t\t\t\t\t\t\t<Selected>").append(function.getIfSelect()).append("</Selected>\n");
                                        stb.append("\t\t\t\t\t\t\t\t\t\t<FunctionID>").append(function.getFunction_id()).append("</FunctionID>\n");
                                        //如果被选，加入字符串
                                        if(function.getIfSelect()){
                                            allSelect.append(function.getFunction_id()).append("-");
                                            flag = true;
                                        }
                                        allFunction.append(function.getFunction_id()).append("-");
                                        
                                        stb.append("\t\t\t\t\t\t\t\t\t</Sub4>\n");
                                        loopPoint++;
														
							          }
													stb.append("\t\t\t\t\t\t\t\t</Level4>\n");
													stb.append("\t\t\t\t\t\t\t</Sub3>\n");
								}else{
													stb.append("\t\t\t\t\t\t\t</Sub3>\n");
								}
						  	   } 
													stb.append("\t\t\t\t\t\t</Level3>\n");
													stb.append("\t\t\t\t\t</Sub2>\n");
						}else{
													stb.append("\t\t\t\t\t</Sub2>\n");
						}
					  	   }
													stb.append("\t\t\t\t</Level2>\n");
													stb.append("\t\t\t</Sub1>\n");
				  }else{
													stb.append("\t\t\t</Sub1>\n");
				  }
			  }
				stb.append("\t\t</Level1>\n");
					
				stb.append("    <Selected>").append(flag).append("</Selected>\n");
				stb.append("\t</MainMenu>\n");
	  }

    // The two id lists are written after all MainMenu elements as separate elements, and the whole
    // text goes to standard output.
    stb.append("<AllFunction>");
    stb.append(allFunction.toString());
    stb.append("</AllFunction>\n");

    stb.append("<AllSelect>");
    stb.append(allSelect.toString());
    stb.append("</AllSelect>\n");
       
    System.out.println(stb);
		
  }
}
