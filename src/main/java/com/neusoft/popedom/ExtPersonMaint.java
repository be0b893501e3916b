/*
 * Reads and maintains the proxy relationships of operators, stored in bm_ext_person_name_t and
 * joined with bm_person_name_t, bm_ext_login_info_t and bm_role_name_t. Each static method gets a
 * pooled connection, runs one statement and returns the connection in a finally block. Readers
 * turn each row into an ExtPerson, either through setAttribute or through explicit setters, and
 * collect the results in an ExtPersonCollection; most of them log an SQLException and return null,
 * while getManagedExtOp and the writers rethrow it as SysException. Insert and update call stored
 * procedures that report a result code and a message through out parameters: a negative code
 * becomes a SysException, and any other code sends the account to every LDAP target in
 * _server_name when OperatorMaint.ifLdap is true.
 */
package com.neusoft.popedom;

import com.neusoft.common.DBPool;
import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

public class ExtPersonMaint {
  /**
   * Shared logger for every method here; each error is logged with className, a method name string
   * and the exception message.
   */
  private static final SysLog sysLog = SysLog
      .getInstance(new Long(40L));
  /**
   * Passed as the first argument to every log call so that entries show which class wrote them.
   */
  private static final String className = ExtPersonMaint.class.getName();
  //存储虚拟账号上级市/县市能同步的目标路径
  private static ArrayList _server_name;
  static{
		// Created before the flag is checked, so the list is never null; it stays empty when
		// OperatorMaint.ifLdap is false, and both sync loops are guarded by that same flag.
		_server_name = new ArrayList();
		// Read only when this class is initialized; the list is not refilled if the flag or the
		// properties file changes later.
		if(OperatorMaint.ifLdap == true){	
  		  // SERVER_COUNT says how many LDAP_SERVER_i keys are read, with i running from 0 to count
  		  // minus one: a count of 3 adds LDAP_SERVER_0, LDAP_SERVER_1 and LDAP_SERVER_2 in that
  		  // order. Only an IOException from loading the file is caught, and it leaves a single
  		  // fallback entry, operator_ldap_server.properties.
  		  try{ 
  			  //得到配置目标路径资源文件
  			  Properties properties = SysMaint.getProperties("ldap_server.properties");	
  			  //得到目标路径的数量
  			  int server_count = Integer.parseInt(properties.getProperty("SERVER_COUNT"));
  			  //获得资源文件中目标路径配置 存入ArrayList中
  			  for(int i=0; i < server_count; i++){
  				  // A key that is absent from the file adds null to the list, because getProperty
  				  // returns null for missing keys.
  				  _server_name.add(properties.getProperty("LDAP_SERVER_"+String.valueOf(i)));
  			  }
  		  }
  		  catch(IOException ioe){
  			//这里如何区分多市使用的是哪里？
  			 _server_name.add("operator_ldap_server.properties");
  		  }
        }
    }

  /**
   * 得到所有代理用户的关系。
   * 
   * @return 返回ExtPersonCollection
   */
  public static ExtPersonCollection getExtPersonColl(String city_code) {
    // Starts non-null, so a city with no matching rows gives an empty collection; only an
    // SQLException turns the result into null, and callers must tell these two cases apart.
    ExtPersonCollection extPersonCollection = new ExtPersonCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;

    StringBuffer sql = new StringBuffer();
    sql.append("select p.*,i.name ext_name ");
    sql.append(" from bm_ext_person_name_t p,bm_ext_login_info_t i ");
    // The inner join leaves out any relationship row whose ext_id has no login-info row in the
    // same city; the login name is returned as the column ext_name.
    sql.append(" where p.ext_id = i.id and p.city_code = i.city_code and p.city_code = ? ");
    try {
      dbPool = DBPool.getInstance();
      conn = dbPool.getConn(40);
      pstmt = conn.prepareStatement(sql.toString());
      pstmt.setString(1, city_code);
      rs = pstmt.executeQuery();
      while (rs.next()) {
        ExtPerson extPerson = new ExtPerson();
        // The bean fills itself from the current row, which holds all p columns plus ext_name.
        extPerson.setAttribute(rs);
        extPersonCollection.addExtPerson(extPerson);
      }

    } catch (SQLException sqle) {
      extPersonCollection = null;
      sysLog.error(className, "getExtPerson()", "server", sqle.getMessage(), SysLog.BY_SERVER);
    } finally {
      // Cleanup runs on both the success path and the error path; disConn gives the connection
      // back to the pool whenever getInstance succeeded, even if the statement was never prepared.
      try {
        if (rs != null) {
          rs.close();
        }
        if (pstmt != null) {
          pstmt.close();
        }
        if (dbPool != null) {
          dbPool.disConn(conn);
        }
      } catch (SQLException e) {
        sysLog.error(className, "getExtPerson()", "server", e.getMessage(), SysLog.BY_SERVER);
      }
    }
    return extPersonCollection;
  }

  /**
   * 得到操作员和代理属性的唯一标识对应的属性
   * 
   * @param city_code
   * @return ExtPersonCollection
   */
  public static ExtPersonCollection getExtPersonIdentityColl(String city_code) {
    // The SELECT is built in two parts: the shared distinct account column is appended now, and
    // the rest is appended once the pool reports its database type.
    ExtPersonCollection extPersonCollection = new ExtPersonCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;

    StringBuffer sql = new StringBuffer();
    sql.append("select distinct p.account Account,");

    try {
      dbPool = DBPool.getInstance();
		
		  // Database type 1 gets ANSI left outer joins with CASE, and any other type gets the (+)
		  // outer-join and DECODE form; each form has exactly two placeholders, and both are bound
		  // to city_code.
		  if (dbPool.getDbType() == 1) 
			{
				// An operator with no relationship row still appears in the result: extkind falls
				// back to 0, and extid and idname fall back to the literal '无'.
				sql.append("\tcase when ep.EXT_KIND is null then 0 else ep.ext_kind end extkind, ");
				sql.append("\tcase when ep.EXT_ID is null then '无' else ep.ext_id end extid , ");
				sql.append("\tcase when el.NAME is null then '无' else el.name end idname\t ");
				// The operators are filtered by city before the join, so the outer join cannot
				// drop an operator that has no relationship row.
				sql.append("\tfrom ((select * from bm_person_name_t where city_code= ? ) p left outer join bm_ext_person_name_t ep on  ");
				sql.append("\t\t ep.account=p.account) left outer join (select * from bm_ext_login_info_t where city_code= ? ) el on  el.ID=ep.ext_id ");
			} 
			else 
			{
				sql.append("decode(ep.EXT_KIND,null,0,ep.ext_kind) extkind,");
				sql.append("decode(ep.EXT_ID,null,'无',ep.ext_id) extid ,");
				sql.append("decode(el.NAME, null,'无',el.name) idname");
				sql.append(" from bm_person_name_t p, bm_ext_person_name_t ep, bm_ext_login_info_t el");
				// Putting (+) on el.city_code keeps the city filter on the optional side, so a
				// missing login-info row does not remove the operator from the result.
				sql.append(" where p.city_code=? and ep.account(+)=p.account and el.ID(+)=ep.ext_id and el.city_code(+)=?");
			}
		
      conn = dbPool.getConn(40);
      pstmt = conn.prepareStatement(sql.toString());
      // The first placeholder filters operators and the second filters login info; both take the
      // same city.
      pstmt.setString(1, city_code);
      pstmt.setString(2, city_code);
      rs = pstmt.executeQuery();
      // Because of distinct, an account appears once for each distinct combination of kind, id and
      // name, so an account with two different relationship rows produces two beans.
      while (rs.next()) {
        ExtPerson extPerson = new ExtPerson();
        extPerson.setAccount(rs.getString("Account"));
        extPerson.setExt_kind(rs.getInt("extkind"));
        extPerson.setExt_id(rs.getString("extid"));
        extPerson.setExt_name(rs.getString("idname"));
        // city_code is not selected, so each bean takes it from the argument.
        extPerson.setCity_code(city_code);
        extPersonCollection.addExtPerson(extPerson);
      }
    } catch (SQLException sqle) {
      extPersonCollection = null;
      sysLog.error(className, "getExtPersonIdentityColl()", "server", sqle
          .getMessage(), SysLog.BY_SERVER);
    } finally {
      try {
        if (rs != null) {
          rs.close();
        }
        if (pstmt != null) {
          pstmt.close();
        }
        if (dbPool != null) {
          dbPool.disConn(conn);
        }
      } catch (SQLException e) {
        sysLog.error(className, "getExtPersonIdentityColl()", "server", e
            .getMessage(), SysLog.BY_SERVER);
      }
    }
    return extPersonCollection;
  }

  /**
   * 得到当前省或市中某个操作员的代理属性的唯一标识对应的属性
   * 
   * @param city_code
   *          要查询的地市
   * @param account
   *          要查询的操作员account
   * @return ExtPersonCollection
   */
  public static ExtPersonCollection getExtPersonIdentityColl(String city_code,
      String account) {
    // Same as the city-wide overload with an extra account filter; there are three placeholders,
    // bound in the order city, account, city.
    ExtPersonCollection extPersonCollection = new ExtPersonCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;

    StringBuffer sql = new StringBuffer();
    sql.append("select distinct p.account Account,");

    try {
      dbPool = DBPool.getInstance();
		// Type 1 filters both city and account inside the subquery, before the outer join; the
		// other branch filters them in the WHERE clause together with the (+) conditions.
		if (dbPool.getDbType() == 1) 
			{
				sql.append("   case when ep.EXT_KIND is null then 0 else ep.ext_kind end extkind, ");
				sql.append("   case when ep.EXT_ID is null then '无' else ep.ext_id end extid , ");
				sql.append("   case when el.NAME is null then '无' else el.name end idname ");
				sql.append("\t from ((select * from bm_person_name_t where  city_code=? and account=? ) p left outer join bm_ext_person_name_t ep on ep.account=p.account) left outer join (select * from bm_ext_login_info_t where  city_code=?) el ");
				sql.append("\ton el.ID=ep.ext_id ");
			} 
			else 
			{
				sql.append("decode(ep.EXT_KIND,null,0,ep.ext_kind) extkind,");
				sql.append("decode(ep.EXT_ID,null,'无',ep.ext_id) extid ,");
				sql.append("decode(el.NAME, null,'无',el.name) idname");
				sql.append(" from bm_person_name_t p, bm_ext_person_name_t ep, bm_ext_login_info_t el");
				sql.append(" where p.city_code=? and p.account=? and ep.account(+)=p.account and el.ID(+)=ep.ext_id and el.city_code(+)=?");
			}
    
      conn = dbPool.getConn(40);
      pstmt = conn.prepareStatement(sql.toString());
      // The order of these bindings must follow the placeholders in both query forms: person city,
      // account, then login-info city.
      pstmt.setString(1, city_code);
      pstmt.setString(2, account);
      pstmt.setString(3, city_code);
      rs = pstmt.executeQuery();
      // An account that does not exist in bm_person_name_t for that city gives an empty
      // collection, not null.
      while (rs.next()) {
        ExtPerson extPerson = new ExtPerson();
        extPerson.setAccount(rs.getString("Account"));
        extPerson.setExt_kind(rs.getInt("extkind"));
        extPerson.setExt_id(rs.getString("extid"));
        extPerson.setExt_name(rs.getString("idname"));
        extPerson.setCity_code(city_code);
        extPersonCollection.addExtPerson(extPerson);
      }
    } catch (SQLException sqle) {
      extPersonCollection = null;
      sysLog.error(className, "getExtPersonIdentityColl()", "server", sqle
          .getMessage(), SysLog.BY_SERVER);
    } finally {
      try {
        if (rs != null) {
          rs.close();
        }
        if (pstmt != null) {
          pstmt.close();
        }
        if (dbPool != null) {
          dbPool.disConn(conn);
        }
      } catch (SQLException e) {
        sysLog.error(className, "getExtPersonIdentityColl()", "server", e
            .getMessage(), SysLog.BY_SERVER);
      }
    }
    return extPersonCollection;
  }

  /**
   * 得到一个代理用户的关系。
   * 
   * @param account
   * @return 返回一个ExtPerson
   */
  public static ExtPerson getExtPerson(String account) {
    // Stays null both when no row matches and when an SQLException occurs, so a null result does
    // not show which of the two happened.
    ExtPerson extPerson = null;
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;

    StringBuffer sql = new StringBuffer();
    sql
        .append("select p.account,p.ext_kind,ext_id,p.city_code,i.name ext_name, p.param_role_id ");
    sql.append(" from bm_ext_person_name_t p,bm_ext_login_info_t i ");
    // Matches on account only, with no city argument; the inner join also needs a login-info row
    // with the same id and city.
    sql.append(" where p.ext_id = i.id and p.city_code = i.city_code and p.account = ? ");
    try {
      dbPool = DBPool.getInstance();
      conn = dbPool.getConn(40);
      pstmt = conn.prepareStatement(sql.toString());
      pstmt.setString(1, account);
      rs = pstmt.executeQuery();
      // Each row that is read replaces extPerson, so when several rows match, the last one read is
      // returned.
      while (rs.next()) {
        extPerson = new ExtPerson();
        extPerson.setAttribute(rs);
      }
    } catch (SQLException sqle) {
      extPerson = null;
      sysLog
          .error(className, "getExtPerson()", "server", sqle.getMessage(), 0);
    } finally {
      try {
        if (rs != null) {
          rs.close();
        }
        if (pstmt != null) {
          pstmt.close();
        }
        if (dbPool != null) {
          dbPool.disConn(conn);
        }
      } catch (SQLException e) {
        sysLog.error(className, "getExtPerson()", "server", e.getMessage(), SysLog.BY_SERVER);
      }
    }
    return extPerson;
  }

  /**************************************************************************
   * 得到用账号查询对应的基本信息
   * 
   * @param account
   * @return 返回ExtPerson
   */
  public static ExtPerson getExtendPerson(String account) {
    // Reads bm_ext_person_name_t on its own, so unlike getExtPerson it finds the relationship even
    // without a login-info row; ext_name is not selected.
    ExtPerson extPerson = null;
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    StringBuffer sql = new StringBuffer();
    sql.append("select account,ext_kind,ext_id,city_code, param_role_id ");
    sql.append(" from bm_ext_person_name_t ");
    sql.append(" where account = ? ");
    try {
      dbPool = DBPool.getInstance();
      conn = dbPool.getConn(40);
      pstmt = conn.prepareStatement(sql.toString());
      pstmt.setString(1, account);
      rs = pstmt.executeQuery();
      // As in getExtPerson, when several rows match, the last row read wins, and the result is
      // null when none match.
      while (rs.next()) {
        extPerson = new ExtPerson();
        extPerson.setAttribute(rs);

      }
    } catch (SQLException sqle) {
      extPerson = null;
      sysLog.error(className, "getExtendPerson()", "server", sqle.getMessage(),
          SysLog.BY_SERVER);
    } finally {
      try {
        if (rs != null) {
          rs.close();
        }
        if (pstmt != null) {
          pstmt.close();
        }
        if (dbPool != null) {
          dbPool.disConn(conn);
        }
      } catch (SQLException e) {
        sysLog.error(className, "getExtendPerson()", "server", e.getMessage(),
            SysLog.BY_SERVER);
      }
    }
    return extPerson;
  }

  /**
   * Lists every operator of the city together with a proxy role id, ordered by account; an
   * operator with no relationship row gets -1, so a result of -1 means no proxy role.
   */
  public static ExtPersonCollection getOperatorParamRole(String city_code)
  {
	    ExtPersonCollection extPersonCollection = new ExtPersonCollection();
	    DBPool dbPool = null;
	    Connection conn = null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;

	    StringBuffer sql = new StringBuffer();
		    
		    try {
	      dbPool = DBPool.getInstance();
			// Both query forms take one placeholder, the city of the operators; the relationship
			// table itself is not filtered by city.
			if (dbPool.getDbType() == 1) 
			{
				sql.append("select a.account AllAccount, ");
				sql.append(" case when b.param_role_id is null then -1 else b.param_role_id end proxy_role_id ");
				sql.append(" from (select * from bm_person_name_t where city_code =? ) a left outer join bm_ext_person_name_t b ");				
				sql.append(" on b.account=a.account order by a.account ");
			} 
			else 
			{
				  sql.append("select a.account AllAccount,");
				  sql.append(" decode(b.param_role_id, null, -1, b.param_role_id) proxy_role_id");
				  sql.append(" from bm_person_name_t a, bm_ext_person_name_t b");
				  sql.append(" where b.account(+)=a.account and a.city_code = ? order by a.account");
			}
	      conn = dbPool.getConn(40);
	      pstmt = conn.prepareStatement(sql.toString());
	      pstmt.setString(1, city_code);
	      rs = pstmt.executeQuery();
	      while (rs.next()) {
	        ExtPerson extPerson = new ExtPerson();
	        extPerson.setAccount(rs.getString("AllAccount"));
	        extPerson.setCity_code(city_code);
	        // The -1 fallback from the query reaches the bean here. For example, an operator with
	        // no bm_ext_person_name_t row gets param role -1, and one with a row holding 7 gets 7.
	        extPerson.setParam_role_id(rs.getInt("proxy_role_id"));
	        extPersonCollection.addExtPerson(extPerson);
	      }

	    } catch (SQLException sqle) {
	      extPersonCollection = null;
	      sysLog.error(className, "getOperatorParamRole()", "server", sqle.getMessage(), SysLog.BY_SERVER);
	    } finally {
	      try {
	        if (rs != null) {
	          rs.close();
	        }
	        if (pstmt != null) {
	          pstmt.close();
	        }
	        if (dbPool != null) {
	          dbPool.disConn(conn);
	        }
	      } catch (SQLException e) {
	        sysLog.error(className, "getOperatorParamRole()", "server", e.getMessage(), SysLog.BY_SERVER);
	      }
	    }
	    return extPersonCollection;
  }
  /**
   * Unlike most readers here, this one throws SysException on failure instead of returning null,
   * so an empty collection simply means that no managed operator matched.
   */
  public static ExtPersonCollection getManagedExtOp(String city_code,String parent_city, int admin_role_id) throws SysException
  {
   
	  ExtPersonCollection extPersonCollection = new ExtPersonCollection();  
	  StringBuffer strbuf = new StringBuffer();
	  //从bm_role_name_t 和 bm_person_name_t和bm_ext_person_name_t中查询指定的城市和管理角色的
	  //管理的账号
	  
	  // Only roles with role_id > 0 are included. Database type 1 gets the ANSI left outer join
	  // with CASE, every other type the (+) and DECODE syntax; both bind the same three parameters.
	  if (DBPool.getInstance().getDbType() == 1)
	  {
		  strbuf.append("select b.account AllAccount, case when c.param_role_id is null then -1 else c.param_role_id end proxy_role_id ");
		  // Managed operators are those whose city and role_id match a role row with the given
		  // city, admin role and parent city.
		  strbuf.append("from bm_role_name_t a inner join bm_person_name_t b on b.city_code = a.city_code and b.role_id = a.role_id ");
		  strbuf.append(" left outer join bm_ext_person_name_t c on c.account=b.account ");
		  strbuf.append("where a.city_code = ? and a.admin_role_id = ? and a.parent_city = ? and a.role_id > 0 order by b.account ");
	  }
	  else
	  {
	  strbuf.append( "select b.account AllAccount ,decode(c.param_role_id, null, -1, c.param_role_id) proxy_role_id ");
	  strbuf.append("from bm_role_name_t a ,bm_person_name_t b, bm_ext_person_name_t c ");
	  strbuf.append("where a.city_code = ? and a.admin_role_id = ? and a.parent_city = ? and a.role_id > 0 ");
	  strbuf.append(" and b.city_code = a.city_code ");
	  strbuf.append(" and b.role_id = a.role_id and c.account(+)=b.account order by b.account ");
	  }
	  
	  DBPool dbPool  = null;
	  Connection conn = null;
	  PreparedStatement pstmt = null;
	  ResultSet rs = null;
	  try{
		  // The query text was already chosen above from the database type; the pool is fetched
		  // again here to get the connection.
		  dbPool = DBPool.getInstance();
		  conn  = dbPool.getConn(40);
		  pstmt = conn.prepareStatement(strbuf.toString());
		  // These bindings follow the placeholder order a.city_code, a.admin_role_id,
		  // a.parent_city, which both query forms share.
		  pstmt.setString(1, city_code);
		  pstmt.setInt(2, admin_role_id);
		  pstmt.setString(3, parent_city);
		  rs = pstmt.executeQuery();
		  
		  while(rs.next())
		  {
			  ExtPerson extPerson = new ExtPerson();
		        extPerson.setAccount(rs.getString("AllAccount"));
		        // Every bean is tagged with the requested city, which is also the city that the
		        // role and person rows were matched on.
		        extPerson.setCity_code(city_code);
		        extPerson.setParam_role_id(rs.getInt("proxy_role_id"));
		        extPersonCollection.addExtPerson(extPerson);
		  }
		  
	  }
	  catch (SQLException sqle) {
	      // The SQLException message is kept as the SysException message; the finally block still
	      // closes the statement and returns the connection.
	      throw new SysException(sqle.getMessage());
	    } finally {
	      try {
	        if (rs != null) {
	          rs.close();
	        }
	        if (pstmt != null) {
	          pstmt.close();
	        }
	        if (dbPool != null) {
	          dbPool.disConn(conn);
	        }
	      } catch (SQLException e) {
	    	  // A failure while closing is also rethrown, and it replaces any exception thrown
	    	  // from the try block.
	    	  throw new SysException(e.getMessage());
	      }
	    }
	  return extPersonCollection;
  }
  
  /**
   * Works like the city overload but over all operators and with no placeholders; city_code is
   * left unset on the beans because no city is given and none is selected.
   */
  public static ExtPersonCollection getOperatorParamRole() {
    ExtPersonCollection extPersonCollection = new ExtPersonCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;

    StringBuffer sql = new StringBuffer();
		    
		    try {
	      dbPool = DBPool.getInstance();
			if (dbPool.getDbType() == 1) 
			{
				sql.append("select a.account AllAccount,");
				sql.append(" case when b.param_role_id is  null then -1 else b.param_role_id end proxy_role_id ");
				sql.append(" from bm_person_name_t a left outer join bm_ext_person_name_t b ");				
				sql.append(" on b.account=a.account order by a.account");
			} 
			else 
			{
				  sql.append("select a.account AllAccount,");
				  sql.append(" decode(b.param_role_id, null, -1, b.param_role_id) proxy_role_id");
				  sql.append(" from bm_person_name_t a, bm_ext_person_name_t b");
				  sql.append(" where b.account(+)=a.account order by a.account");
			}
	      conn = dbPool.getConn(40);
	      pstmt = conn.prepareStatement(sql.toString());
	      // No parameters are bound, since neither query form has a placeholder.
	      rs = pstmt.executeQuery();
	      while (rs.next()) {
	        ExtPerson extPerson = new ExtPerson();
	        extPerson.setAccount(rs.getString("AllAccount"));
	        extPerson.setParam_role_id(rs.getInt("proxy_role_id"));
	        extPersonCollection.addExtPerson(extPerson);
	      }

	    } catch (SQLException sqle) {
	      extPersonCollection = null;
	      sysLog.error(className, "getOperatorParamRole()", "server", sqle.getMessage(), SysLog.BY_SERVER);
	    } finally {
	      try {
	        if (rs != null) {
	          rs.close();
	        }
	        if (pstmt != null) {
	          pstmt.close();
	        }
	        if (dbPool != null) {
	          dbPool.disConn(conn);
	        }
	      } catch (SQLException e) {
	        sysLog.error(className, "getOperatorParamRole()", "server", e.getMessage(), SysLog.BY_SERVER);
	      }
	    }
	    return extPersonCollection;
  }

  /**
   * The parameters are declared account first, but the query binds city first and account second;
   * the method returns null when the account is not found in that city.
   */
  public static ExtPerson getOperatorParamRole(String account, String city_code)
  {
		  ExtPerson extPerson = null;
		  DBPool dbPool = null;
		  Connection conn = null;
		  PreparedStatement pstmt = null;
		  ResultSet rs = null;
		  StringBuffer sql = new StringBuffer();
		  sql.append("select a.account AllAccount,");		
		    
		    try {
	      dbPool = DBPool.getInstance();
			if (dbPool.getDbType() == 1) 
			{
				sql.append(" case when b.param_role_id is  null then  -1 else b.param_role_id end proxy_role_id ");
				sql.append(" from (select * from bm_person_name_t where city_code=? and account=? ) a left outer  join bm_ext_person_name_t b ");				
				sql.append(" on b.account=a.account ");
				sql.append(" order by a.account ");
			} 
			else 
			{
				  sql.append(" decode(b.param_role_id, null, -1, b.param_role_id) proxy_role_id");
				  sql.append(" from bm_person_name_t a, bm_ext_person_name_t b");
				  sql.append(" where a.city_code=? and a.account=? and b.account(+)=a.account order by a.account");
			}
	      conn = dbPool.getConn(40);
	      pstmt = conn.prepareStatement(sql.toString());
	      // These bindings follow the placeholder order of both query forms, city then account,
	      // which is the reverse of this method's parameter order.
	      pstmt.setString(1, city_code);
	      pstmt.setString(2, account);
	      rs = pstmt.executeQuery();
	      // Each row replaces the previous bean, so at most one ExtPerson is returned and it
	      // reflects the last row read.
	      while (rs.next()) {
	      extPerson = new ExtPerson();
	        extPerson.setAccount(rs.getString("AllAccount"));
	        extPerson.setParam_role_id(rs.getInt("proxy_role_id"));
	        extPerson.setCity_code(city_code);
	    }

	    } catch (SQLException sqle) {
	      extPerson = null;
	      sysLog.error(className, "getOperatorParamRole()", "server", sqle.getMessage(), SysLog.BY_SERVER);
	    } finally {
	      try {
	        if (rs != null) {
	          rs.close();
	        }
	        if (pstmt != null) {
	          pstmt.close();
	        }
	        if (dbPool != null) {
	          dbPool.disConn(conn);
	        }
	      } catch (SQLException e) {
	        sysLog.error(className, "getOperatorParamRole()", "server", e.getMessage(), SysLog.BY_SERVER);
	      }
	    }
	    return extPerson;
  }

  /***************************************************************************
   * 增加一条关系记录。
   * 
   * @param extPerson
   * @throws SysException
   */
  public static void insertExtPerson(ExtPerson extPerson) throws SysException {
    DBPool dbPool = null;
    Connection conn = null;
    CallableStatement pstmt = null;

    // The procedure takes six parameters: four inputs taken from the bean, then out parameter 5
    // for a result code and out parameter 6 for a message.
    String sql = "{call bm_ext_person_name_insert_proc (?, ?, ?, ?, ?, ?)}";
    try {
      dbPool = DBPool.getInstance();
      conn = dbPool.getConn(40);
      pstmt = conn.prepareCall(sql);
      pstmt.setString(1, extPerson.getAccount());
      pstmt.setInt(2, extPerson.getExt_kind());
      pstmt.setString(3,extPerson.getExt_id());
      pstmt.setString(4, extPerson.getCity_code());
      // Type 1 registers the code as INTEGER and other types as NUMERIC; in both cases it is read
      // back with getInt.
      if (dbPool.getDbType() == 1) {
        pstmt.registerOutParameter(5, java.sql.Types.INTEGER);
      } else {
        pstmt.registerOutParameter(5, java.sql.Types.NUMERIC);
      }
      pstmt.registerOutParameter(6, java.sql.Types.VARCHAR);
      pstmt.executeUpdate();
      int code = pstmt.getInt(5);
      String message = pstmt.getString(6);
      // A negative code stops the method with the procedure's own message and skips the LDAP sync,
      // while zero or a positive code counts as success.
      if (code < 0)
    	  throw new SysException(message);
      else{
          // 同步到各LDAP目标
          try{
        	  // The targets are updated by account in list order. The first failure ends the loop
        	  // and is rethrown as SysException, after the procedure has already run and after
        	  // earlier targets were updated.
        	  if(OperatorMaint.ifLdap == true) {
    	  	      for(int i=0; i < _server_name.size(); i++){
    	  	    	  OperatorLdapMaint.getOpInstance((String)_server_name.get(i)).modifyExtPersonInfo(extPerson.getAccount());	
    	  	      }
    	  	  }
          }catch(Exception e){
        	  e.printStackTrace();
        	  throw new SysException(e.getMessage());
          }
      }
    } catch (SQLException e) {
      // A database error becomes a SysException carrying only the message; the finally block still
      // closes the call and returns the connection.
      throw new SysException(e.getMessage());
    } finally {
      try {
        if (pstmt != null) {
          pstmt.close();
        }
        if (dbPool != null) {
          dbPool.disConn(conn);
        }
      } catch (SQLException e) {
        throw new SysException(e.getMessage());
      }
    }
  }

  /***************************************************************************
   * 删除一条关系记录。
   * 
   * @param account
   * @throws SysException
   */
  public static void deleteExtPerson(String account) throws SysException {
    // Deletes every relationship row of the account, in any city; deleting an account that has no
    // rows is not an error, and no LDAP target is notified.
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    String sql = "delete from bm_ext_person_name_t where account=?";
    try {
      dbPool = DBPool.getInstance();
      conn = dbPool.getConn(40);
      // Autocommit is turned off so that the delete runs in an explicit transaction committed just
      // below; it is switched back on after a successful commit.
      conn.setAutoCommit(false);
      pstmt = conn.prepareStatement(sql);
      pstmt.setString(1, account);
      pstmt.executeUpdate();
      conn.commit();
      conn.setAutoCommit(true);
    } catch (SQLException e) {
    	//回滚操作.
    	try {
			// Undoes the uncommitted delete before the SysException is thrown; if the rollback
			// itself fails, that error is only printed.
			conn.rollback();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
      throw new SysException(e.getMessage());
    } finally {
      try {
        if (pstmt != null) {
          pstmt.close();
        }
        if (dbPool != null) {
          dbPool.disConn(conn);
        }
      } catch (SQLException e) {
        throw new SysException(e.getMessage());
      }
    }
  }

  /***************************************************************************
   * 更新一条关系记录。
   * 
   * @param account
   * @param ext_kind
   * @param ext_id
   * @param city_code
   * @throws SysException
   */
  public static void updateExtPerson(String account, int ext_kind,
      String ext_id, String city_code) throws SysException {
    // Mirrors insertExtPerson but takes separate values instead of a bean: four inputs, then out
    // parameter 5 for the code and out parameter 6 for the message.
    DBPool dbPool = null;
    Connection conn = null;
    CallableStatement callSta = null;
    String sql = "{call bm_ext_person_name_update_proc(?,?,?,?,?,?)}";
    try {
      dbPool = DBPool.getInstance();
      conn = dbPool.getConn(40);
      callSta = conn.prepareCall(sql);
      callSta.setString(1, account);
      callSta.setInt(2, ext_kind);
      callSta.setString(3, ext_id);
      callSta.setString(4,city_code);

      if (dbPool.getDbType() == 1) {
        callSta.registerOutParameter(5, java.sql.Types.INTEGER);
      } else {
        callSta.registerOutParameter(5, java.sql.Types.NUMERIC);
      }
      callSta.registerOutParameter(6, java.sql.Types.VARCHAR);
      callSta.executeUpdate();
      int code = callSta.getInt(5);
      String message = callSta.getString(6);
      // A negative code aborts with the procedure's message before any LDAP target is touched.
      if (code < 0)
    	  throw new SysException(message);
      else  {
          // 同步到各LDAP目标
          try{
        	  // Every configured target gets the changed account in list order; the first failure
        	  // stops the loop and becomes a SysException.
        	  if(OperatorMaint.ifLdap == true) {
        	      for(int i=0; i < _server_name.size(); i++){
       	      	    OperatorLdapMaint.getOpInstance((String)_server_name.get(i)).modifyExtPersonInfo(account);	
        	      }
        	  }
          }catch(Exception e){
       	   e.printStackTrace();
       	   throw new SysException(e.getMessage());
          }
      }
    } catch (SQLException e) {
      throw new SysException(e.getMessage());
    } finally {
      try {
        if (callSta != null) {
          callSta.close();
        }
        if (dbPool != null) {
          dbPool.disConn(conn);
        }
      } catch (SQLException e) {
        throw new SysException(e.getMessage());
      }
    }
  }

  /**
   * 更新代理人角色
   * 
   * @param account
   * @param city_code
   * @param param_role_id
   * @throws SysException
   */

  public static void updatePersonParamRole(String account, String city_code,
      int param_role_id) throws SysException {
    // Calls a five-parameter procedure with three inputs, an out code at position 4 and an out
    // message at position 5; unlike the other updates, no LDAP sync follows.
    DBPool dbPool = null;
    Connection conn = null;

    CallableStatement callSta = null;
    String sql = "{call update_person_param_role_p(?,?,?,?,?)}";
    try {
      dbPool = DBPool.getInstance();
      conn = dbPool.getConn(40);
      callSta = conn.prepareCall(sql);
      callSta.setString(1, account);
      callSta.setString(2, city_code);
      callSta.setInt(3, param_role_id);
      // The code is registered as INTEGER for type 1 and as NUMERIC otherwise, and it is read with
      // getInt in both cases.
      if (dbPool.getDbType() == 1) {
        callSta.registerOutParameter(4, java.sql.Types.INTEGER);
      } else {
        callSta.registerOutParameter(4, java.sql.Types.NUMERIC);
      }
      callSta.registerOutParameter(5, java.sql.Types.VARCHAR);
      callSta.executeUpdate();
      int code = callSta.getInt(4);
      String message = callSta.getString(5);
      // Only a negative code is treated as failure; zero or any positive value returns normally.
      if (code < 0)
    	  throw new SysException(message);
    }
    catch(SQLException e){
    	throw new SysException(e.getMessage());
    }
    finally {
      try {
        if (callSta != null) {
          callSta.close();
        }
        if (dbPool != null) {
          dbPool.disConn(conn);
        }
      } catch (SQLException e) {
        throw new SysException(e.getMessage());
      }
    }
  }

  /**
   * Runs getManagedExtOp for a fixed city and parent city with admin role 0, then prints the
   * ext_name of each returned bean; any exception is printed, not rethrown.
   */
  public static void main(String[] args) {
     try{
       ExtPersonCollection epc = getManagedExtOp("00001000", "00001000", 0);
       System.out.println("here");
       for(int i=0; i<epc.getRowCount(); i++){
       System.out.println("ext_name:"+epc.getExtPerson(i).getExt_name());
       }
     }catch(Exception ex){
        ex.printStackTrace();
     }
   }
}
