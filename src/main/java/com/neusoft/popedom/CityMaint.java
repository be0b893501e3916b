/*
 * Static data-access helpers for city records in bm_city_id_t and bm_ext_city_id_t, for the city
 * permission lists kept per role and per account, and for the brands enabled in pm_brand_t. Each
 * method stands alone: it takes the DBPool singleton, borrows a connection, runs one query or
 * stored procedure with bound parameters, maps rows into City, CityCollection, ExtCity or
 * ParamObject objects, and returns the connection to the pool in finally. Read methods log SQL
 * errors through the shared SysLog and return null or whatever they have gathered. Write methods
 * call stored procedures and rethrow a negative status output, or any SQLException, as
 * SysException. Only the logger and class name are shared between calls, so the methods need no
 * particular calling order.
 */
package com.neusoft.popedom;

import com.neusoft.common.DBPool;
import com.neusoft.common.ParamObject;
import com.neusoft.common.ParamObjectCollection;
import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

/**
 * <p>Description: 模块系统地市维护(CRUD) - JAVA类 </p>
 * @ClassName: CityMaint
 * @Description: 地市维护在权限管理中的CRUD操作,主要为bm_city_id_t表和bm_ext_city_id_t表
 *
 */

public class CityMaint {

    /**
     * Logger shared by every method, fetched once at class load with the argument 40. Every entry
     * carries className as its source.
     */
    private static final SysLog sysLog = SysLog.getInstance(new Long(40));
    private static final String className = CityMaint.class.getName();

    /**
     * @Title: getCity
     * @Description: 获取城市详细信息的方法
     * @param city_code 要获取城市的ID
     * @return City.java City城市对象
     *
     */
    public static City getCity(String city_code) {
        // Looks up one city by its code. The result stays null both when no row matches and when
        // the query fails, so the result alone does not tell a missing city from an error.
        City city = null;
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        String sql = "select * from bm_city_id_t where city_code = ?";

        try {
            dbPool = DBPool.getInstance();
            // Connection borrowed with argument 40, as in most methods here. It must go back
            // through disConn in finally, or the pool never gets it back.
            conn = dbPool.getConn(40);
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, city_code);
            rest = pstmt.executeQuery();
            // This is a loop rather than a single read. If several rows share the code, each one
            // replaces the previous City, so the last row fetched wins.
            while (rest.next()) {
                city = new City();
                city.setCity_code(rest.getString("city_code"));
                city.setCity_name(rest.getString("city_name"));
                city.setCity_level(rest.getInt("city_level"));
                city.setArea_code(rest.getString("area_code"));
                city.setSubcompany_code(rest.getString("subcompany_code"));
                city.setB_area_code(rest.getString("b_area_code"));
                city.setRegion_code(rest.getString("region_code"));
            }
             
        } catch (SQLException e) {
          
            sysLog.error(className, "getCity(" + city_code + ")",
                         "server", e.getMessage(), SysLog.BY_SERVER);
            // Drops any partly built City so that the caller gets null on failure.
            city = null;
        } finally {
         
            // The result set is closed before its statement, and the connection is returned to the
            // pool last. Every method below repeats this order.
            try {
                if (rest != null) {
                    rest.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                dbPool.disConn(conn);

            } catch (SQLException e) {
                sysLog.error(className, "getCity(" + city_code + ")",
                             "server", e.getMessage(), SysLog.BY_SERVER);
            }
        }
        return city;

    }

    /**
     * @Title: getCityByRegion
     * @Description: 通过地区获取子公司信息
     * @param region_code 地区编码
     * @return City.java City城市对象
     *
     */
    public static City getCityByRegion(String region_code) {
        // Same mapping as getCity, but keyed by region_code. With several cities in one region
        // only the last row fetched is returned; with none the result is null.
        City city = null;
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        String sql = "select * from bm_city_id_t where region_code = ?";

        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, region_code);

            rest = pstmt.executeQuery();

            while (rest.next()) {
                city = new City();
                city.setCity_code(rest.getString("city_code"));
                city.setCity_name(rest.getString("city_name"));
                city.setCity_level(rest.getInt("city_level"));
                city.setArea_code(rest.getString("area_code"));
                city.setSubcompany_code(rest.getString("subcompany_code"));
                city.setB_area_code(rest.getString("b_area_code"));
                city.setRegion_code(rest.getString("region_code"));
            }

        } catch (SQLException e) {

            sysLog.error(className, "getCity(" + region_code + ")",
                         "server", e.getMessage(), SysLog.BY_SERVER);
            city = null;
        } finally {

            try {
                if (rest != null) {
                    rest.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                dbPool.disConn(conn);

            } catch (SQLException e) {
                sysLog.error(className, "getCity(" + region_code + ")",
                             "server", e.getMessage(), SysLog.BY_SERVER);
            }
        }
        return city;
    }

    /**
     * @Title: getCityCollection
     * @Description:获取指定城市以及其下属地市的集合 CityCollection
     * @param city_code 要获取城市以及其下属地市的ID
     * @return CityCollection 城市集合对象
     *
     */
    public static CityCollection getCityCollection(String city_code) {
        // Collects the given city plus every city whose subcompany_code equals it. The collection
        // is created up front, so no matches give an empty collection, while a SQL error replaces
        // it with null.
        CityCollection citycollection = new CityCollection();
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        // UNION ALL keeps duplicates: a row whose city_code and subcompany_code both equal the
        // argument appears twice. Both placeholders receive the same value.
        String sql =
                "select * from bm_city_id_t where city_code = ? union all select * from bm_city_id_t where subcompany_code = ?";

        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, city_code);
            pstmt.setString(2, city_code);
            rest = pstmt.executeQuery();
            while (rest.next()) {
                // Only code, name, level and region are copied; the area and parent codes of these
                // objects stay unset.
                City city = new City();
                city.setCity_code(rest.getString("city_code"));
                city.setCity_name(rest.getString("city_name"));
                city.setCity_level(rest.getInt("city_level"));
                city.setRegion_code(rest.getString("region_code"));
                citycollection.addCity(city);
            }

        } catch (SQLException e) {

            sysLog.error(className,
                         "getCityCollection(" + city_code + ")",
                         "server",
                         e.getMessage(), SysLog.BY_SERVER);
            citycollection = null;
        } finally {

            try {
                if (rest != null) {
                    rest.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                dbPool.disConn(conn);

            } catch (SQLException e) {
                sysLog.error(className, "getCity(" + city_code + ")",
                             "server", e.getMessage(), SysLog.BY_SERVER);
            }
        }
        return citycollection;

    }

    /**
     * @Title: getReigonCollection
     * @Description: 获取指定城市以及其下属地市的集合 CityCollection
     * @param city_code 要获取城市以及其下属地市的ID
     * @return CityCollection 城市集合对象
     *
     */
    public static CityCollection getReigonCollection(String city_code) {
        // Returns the whole subtree below the given city at every depth, not just its direct
        // children. An unknown code gives an empty collection; a SQL error gives null.
        CityCollection citycollection = new CityCollection();
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        StringBuffer sb = new StringBuffer();
        // Oracle hierarchical query: START WITH makes the given city the root, then CONNECT BY
        // PRIOR adds rows whose subcompany_code equals a city_code already found. LEVEL is 1 for
        // the root, 2 for its children and 3 for grandchildren, and is stored through setLevel.
        sb.append(" select child.*,level ");
        sb.append(" from bm_city_id_t child, bm_city_id_t parent ");
        // The (+) outer join keeps rows that have no matching parent row, so the root is returned
        // even when its parent is not in the table.
        sb.append(" where child.subcompany_code = parent.city_code(+) ");
        sb.append(" start with child.city_code = ? ");
        sb.append(" connect by prior child.city_code = child.subcompany_code ");
        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, city_code);
            rest = pstmt.executeQuery();
            while (rest.next()) {
                City city = new City();
                city.setCity_code(rest.getString("city_code"));
                city.setCity_name(rest.getString("city_name"));
                city.setCity_level(rest.getInt("city_level"));
                city.setRegion_code(rest.getString("region_code"));
                city.setLevel(rest.getInt("level"));
                citycollection.addCity(city);
            }

        } catch (SQLException e) {

            sysLog.error(className,"getCityCollection(" + city_code + ")","server", e.getMessage(), SysLog.BY_SERVER);

            citycollection = null;
        } finally {

            try {
                if (rest != null) {
                    rest.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                dbPool.disConn(conn);

            } catch (SQLException e) {
                sysLog.error(className, "getCity(" + city_code + ")","server", e.getMessage(), SysLog.BY_SERVER);
            }
        }
        return citycollection;

    }

    /**
     * @Title: getReigonCollection
     * @Description:获取指定城市中级别大于city_level的记录集合 CityCollection
     * @param city_code 城市ID
     * @param city_level 城市级别
     * @return CityCollection 城市集合对象
     *
     */
    public static CityCollection getReigonCollection(String city_code, int city_level) {
        // This overload reads only the single row with this code. That row comes back as a
        // one-element collection when its city_level is strictly greater than the argument.
        // Example: a level-2 city is returned for city_level 1, but 2 or 3 gives an empty
        // collection.
        CityCollection citycollection = new CityCollection();
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        String sql =
                "select * from bm_city_id_t where city_code = ?  " +"and city_level > ?";
        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, city_code);
            pstmt.setInt(2, city_level);
            rest = pstmt.executeQuery();
            while (rest.next()) {
                City city = new City();
                city.setCity_code(rest.getString("city_code"));
                city.setCity_name(rest.getString("city_name"));
                city.setCity_level(rest.getInt("city_level"));
                city.setRegion_code(rest.getString("region_code"));
                citycollection.addCity(city);
            }

        } catch (SQLException e) {

            sysLog.error(className,
                         "getCityCollection(" + city_code + ")",
                         "server",
                         e.getMessage(), SysLog.BY_SERVER);
            citycollection = null;
        } finally {

            try {
                if (rest != null) {
                    rest.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                dbPool.disConn(conn);

            } catch (SQLException e) {
                sysLog.error(className, "getCity(" + city_code + ")",
                             "server", e.getMessage(), SysLog.BY_SERVER);
            }
        }
        return citycollection;

    }

    /**
     * @Title: getCity
     * @Description: 获取所有的城市 CityCollection
     * @return CityCollection 城市集合对象
     *
     */
    public static CityCollection getCity() {
        // Reads every city, but only the three selected columns, so the region, area and parent
        // fields stay unset. An empty table gives an empty collection; a SQL error gives null.
        CityCollection citycollection = new CityCollection();
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        String sql = "select city_code,city_name,city_level from bm_city_id_t";
        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            pstmt = conn.prepareStatement(sql);
            rest = pstmt.executeQuery();
            while (rest.next()) {
                City city = new City();
                city.setCity_code(rest.getString("city_code"));
                city.setCity_name(rest.getString("city_name"));
                city.setCity_level(rest.getInt("city_level"));
                citycollection.addCity(city);
            }

        } catch (SQLException e) {
         
            sysLog.error(className, "getCity()", "server", e.getMessage(), SysLog.BY_SERVER);
            citycollection = null;
        } finally {
           
            try {
                if (rest != null) {
                    rest.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                dbPool.disConn(conn);

            } catch (SQLException e) {
                sysLog.error(className, "getCity()", "server",
                             e.getMessage(), SysLog.BY_SERVER);
            }
        }
        return citycollection;

    }

    /**
     * 获取从一级城市开始按层级展开的全部城市信息
     */
    public static CityCollection getCityAllInfo() {
       CityCollection citycollection = new CityCollection();
       DBPool dbPool = null;
       Connection conn = null;
       PreparedStatement pstmt = null;
       ResultSet rest = null;
       String sql = "";
       StringBuffer sqlbuf = new StringBuffer();
       sqlbuf.append("SELECT LEVEL,city_code,city_name,city_level,subcompany_code,area_code,b_area_code,region_code FROM bm_city_id_t ");
       // Each level-1 city is a root, and rows come back depth first: a root, then its descendants
       // through subcompany_code, then the next root. A city not reachable from any level-1 city
       // is not returned.
       sqlbuf.append("START WITH city_level = 1 ");
       sqlbuf.append("CONNECT BY PRIOR city_code = subcompany_code ");
       sql = sqlbuf.toString();
       try {
          dbPool = DBPool.getInstance();
          conn = dbPool.getConn(40);
          pstmt = conn.prepareStatement(sql);
          rest = pstmt.executeQuery();
          while (rest.next()) {
             City city = new City();
             city.setCity_code(rest.getString("city_code"));
             city.setCity_name(rest.getString("city_name"));
             city.setCity_level(rest.getInt("city_level"));
             city.setSubcompany_code(rest.getString("subcompany_code"));
             city.setArea_code(rest.getString("area_code"));
             city.setB_area_code(rest.getString("b_area_code"));
             city.setRegion_code(rest.getString("region_code"));

             citycollection.addCity(city);
          }

      } catch (SQLException e) {
          sysLog.error(className, "getCityAllInfo()", "server", e.getMessage(), SysLog.BY_SERVER);
          citycollection = null;
      } finally {
          try {
             if (rest != null) {rest.close();}
             if (pstmt != null) {pstmt.close();}
             dbPool.disConn(conn);
          } catch (SQLException e) {sysLog.error(className, "getCityAllInfo()", "server",e.getMessage(), SysLog.BY_SERVER);}
      }
      return citycollection;
    }

    /**
     * @Title: getCityAllInfoByParamId
     * @Description: 通过ID获取City集合
     * @param r_city_code 角色属地城市
     * @param param_role_id 城市角色ID
     * @param table_name 表名
     * @return CityCollection 城市集合对象
     *
     */
    public static CityCollection getCityAllInfoByParamId(String r_city_code, int param_role_id, String table_name) {
       // Lists every city, each with a flag saying whether it is absent from one role's permission
       // list for the given table.
       CityCollection citycollection = new CityCollection();
       DBPool dbPool = null;
       Connection conn = null;
       PreparedStatement pstmt = null;
       ResultSet rest = null;
       String sql = "";
       StringBuffer sqlText = new StringBuffer();
       // After the outer join, a city with no role entry has role_c.ids null, so DECODE gives
       // check_option 1. Example: if the role lists only city A, A gets 0 and becomes "false", and
       // every other city gets 1 and becomes "true".
       sqlText.append("SELECT all_c.*,decode(role_c.ids,null,1,0) check_option FROM ");
       sqlText.append("(SELECT ids ");
       sqlText.append("FROM bm_param_role_power_t ");
       sqlText.append("WHERE r_city_code = ? AND ");
       sqlText.append("\ttable_name = ? AND ");
       sqlText.append("\trole_id = ?) role_c,");
       sqlText.append("(SELECT city_code,city_name,city_level,subcompany_code,area_code,b_area_code,region_code FROM bm_city_id_t ) all_c ");
       // The outer join keeps every city even when the role lists nothing. A city listed twice for
       // the role would appear twice.
       sqlText.append("WHERE all_c.city_code = role_c.ids(+) ");
       sqlText.append("order by all_c.region_code ");
       sql = sqlText.toString();

       try {
          dbPool = DBPool.getInstance();
          conn = dbPool.getConn(40);
          pstmt = conn.prepareStatement(sql);
          // Bindings follow the placeholder order: owning city, table name, role id.
          pstmt.setString(1, r_city_code);
          pstmt.setString(2, table_name);
          pstmt.setInt(3,  param_role_id);
          rest = pstmt.executeQuery();
          while (rest.next()) {
             City city = new City();
             city.setCity_code(rest.getString("city_code"));
             if(rest.getInt("check_option") == 1)
                city.setCheck_option("true");
             else
                city.setCheck_option("false");

             city.setCity_name(rest.getString("city_name"));
             city.setCity_level(rest.getInt("city_level"));
             city.setSubcompany_code(rest.getString("subcompany_code"));
             city.setArea_code(rest.getString("area_code"));
             city.setB_area_code(rest.getString("b_area_code"));
             city.setRegion_code(rest.getString("region_code"));

             citycollection.addCity(city);
          }

      } catch (SQLException e) {
          sysLog.error(className, "getCityAllInfoByParamId(" + r_city_code + "," + param_role_id + "," + table_name + ")", "server", e.getMessage(), SysLog.BY_SERVER);
          citycollection = null;
      } finally {
          try {
             if (rest != null) {rest.close();}
             if (pstmt != null) {pstmt.close();}
             dbPool.disConn(conn);
          } catch (SQLException e) {sysLog.error(className, "getCityAllInfoByParamId(" + r_city_code + "," + param_role_id + "," + table_name + ")", "server",e.getMessage(), SysLog.BY_SERVER);}
      }
      return citycollection;
    }

    /**
     * @Title: updateCityRole
     * @Description: 修改角色参数维护信息
     * @param city_code 城市ID
     * @param table_name 表名
     * @param param_role_id 城市角色ID
     * @param deleteString 待删除ID字符串
     * @param addString 待添加ID字符串
     * @return void
     *
     */
    public static void updateCityRole(String city_code, String table_name, int param_role_id, String deleteString, String addString)throws SysException {
       // Saves a role's permission changes through a stored procedure. The delete and add strings
       // are passed on unparsed.
       DBPool dbPool = null;
       Connection conn = null;
       CallableStatement cstmt = null;
       ResultSet rest = null;
       // Seven placeholders: five inputs, then the status and message outputs.
       String SqlText = "{call bm_update_city_role_p (?, ?, ?, ?, ?, ?, ?)}";

       try {
           dbPool = DBPool.getInstance();
           conn = dbPool.getConn(40);
           cstmt = conn.prepareCall(SqlText);
           cstmt.setString(1, city_code);
           cstmt.setString(2, table_name);
           cstmt.setInt(3, param_role_id);
           cstmt.setString(4, deleteString);
           cstmt.setString(5, addString);


           // The status output is registered as INTEGER when getDbType returns 1 and as NUMERIC
           // otherwise. Either way it is read back with getInt.
           if(dbPool.getDbType() == 1) {
               cstmt.registerOutParameter(6, java.sql.Types.INTEGER);
           } else {
               cstmt.registerOutParameter(6, java.sql.Types.NUMERIC);
           }

           cstmt.registerOutParameter(7, java.sql.Types.VARCHAR);
           cstmt.executeUpdate();
           // Outputs can only be read after executeUpdate. A negative status raises SysException
           // with the procedure's message. A null status reads as 0 and counts as success.
           int code = cstmt.getInt(6);
           String prompt = cstmt.getString(7);
           if(code < 0)
              throw new SysException(prompt);
       } catch (SQLException e) {
          // SQL failures are wrapped as SysException, so callers see a single checked exception
          // type.
          throw new SysException(e.getMessage());
       } finally {
          // A SysException thrown while closing here replaces any exception already leaving the
          // try block.
          try {
              if (rest != null) {rest.close();}
              if (cstmt != null) {cstmt.close();}
              dbPool.disConn(conn);
          } catch (SQLException e) {throw new SysException(e.getMessage());}
       }
    }

    /**
     * @Title: getCityAllInfoByAccId
     * @Description: 根据属地和帐号获取城市信息
     * @param a_city_code 帐号属地
     * @param account 操作帐号
     * @return CityCollection 城市集合对象
     *
     */
    public static CityCollection getCityAllInfoByAccId(String a_city_code, String account) {
       // Builds the city list for one account by merging its role grants with account-level grants
       // and overrides, then flags each city twice.
       CityCollection citycollection = new CityCollection();
       DBPool dbPool = null;
       Connection conn = null;
       PreparedStatement pstmt = null;
       ResultSet rest = null;
       String sql = "";
       
       StringBuffer sqlText = new StringBuffer();
       // Oracle evaluates UNION and MINUS left to right, so account_c is the role grants UNION the
       // account entries with param_sign 0, MINUS the account entries with param_sign 1. A city
       // missing from account_c gets check_option 1, shown as "true".
       sqlText.append("SELECT all_c.*,");
       sqlText.append("DECODE(account_c.ids,NULL,1,0) check_option ,");
       sqlText.append("\tDECODE(role_c.ids,NULL,0,1) role_check ");
       sqlText.append("FROM ");
       sqlText.append("( ");
       sqlText.append("\tSELECT ids FROM bm_param_role_power_t ");
       sqlText.append("\tWHERE r_city_code = ? ");
       sqlText.append("\tAND role_id = ? ");
       sqlText.append("\tAND table_name = 'bm_city_id_t' ");
       sqlText.append("\tUNION ");
       sqlText.append("\tSELECT ids FROM bm_param_account_power_t ");
       sqlText.append("\tWHERE a_city_code = ? ");
       sqlText.append("\tAND account = ? ");
       sqlText.append("\tAND table_name = 'bm_city_id_t' ");
       sqlText.append("\tAND param_sign = 0 ");
       sqlText.append("\tMINUS ");
       sqlText.append("\tSELECT ids FROM bm_param_account_power_t ");
       sqlText.append("\tWHERE a_city_code = ? ");
       sqlText.append("\tAND account = ? ");
       sqlText.append("\tAND table_name = 'bm_city_id_t' ");
       sqlText.append("\tAND param_sign = 1) account_c, ");
       // role_c holds the account entries of either sign whose ids are not among the role's
       // grants. DECODE gives role_check 1 to a city found there and 0 to any other.
       sqlText.append("(\tSELECT ids FROM bm_param_account_power_t a");
       sqlText.append("\tWHERE a_city_code = ? ");
       sqlText.append("\tAND account = ? ");
       sqlText.append("\tAND table_name = 'bm_city_id_t' ");
       sqlText.append("\tand not exists ( ");
       sqlText.append("\tSELECT ids FROM bm_param_role_power_t ");
       sqlText.append("\tWHERE a.ids = ids and r_city_code = ? ");
       sqlText.append("\tAND role_id = ? ");
       sqlText.append("\tAND table_name = 'bm_city_id_t')) role_c, ");
       sqlText.append("(\tSELECT city_code,city_name,city_level,subcompany_code,area_code,b_area_code,region_code FROM bm_city_id_t) all_c ");
       // Example: the role grants A and B, and the account has C with sign 0 and B with sign 1.
       // Then account_c is {A,B,C} minus {B}, which is {A,C}, and role_c is {C}. Results: A
       // false/0, B true/0, C false/1, any other city true/0.
       sqlText.append("WHERE all_c.city_code = account_c.ids(+) and all_c.city_code = role_c.ids(+) ");
       sqlText.append("order by all_c.region_code ");
       sql = sqlText.toString();
       
       // The role comes from the account's extended person record. With no record the id stays -1,
       // so the role subqueries match only rows with role_id -1.
       ExtPerson  extPerson=ExtPersonMaint.getExtendPerson(account);
       int param_role_id=-1;
       if(null!=extPerson){
    	   param_role_id=extPerson.getParam_role_id();
       }

       try {
          dbPool = DBPool.getInstance();
          conn = dbPool.getConn(40);
          pstmt = conn.prepareStatement(sql);
          // Ten bindings in placeholder order: role grants (city, role), sign-0 account entries
          // (city, account), sign-1 account entries (city, account), role_c's account entries
          // (city, account), then role_c's role lookup (city, role).
          pstmt.setString(1, a_city_code);
          pstmt.setInt(2,  param_role_id);
          pstmt.setString(3, a_city_code);
          pstmt.setString(4,  account);
          pstmt.setString(5, a_city_code);
          pstmt.setString(6,  account);
          pstmt.setString(7, a_city_code);
          pstmt.setString(8,  account);
          pstmt.setString(9, a_city_code);
          pstmt.setInt(10,  param_role_id);
          rest = pstmt.executeQuery();
          while (rest.next()) {
             City city = new City();
             city.setCity_code(rest.getString("city_code"));
             if(rest.getInt("check_option") == 1)
                city.setCheck_option("true");
             else  
                city.setCheck_option("false");
             // role_check is stored as the number, while check_option is turned into "true" or
             // "false".
             city.setRole_check(rest.getInt("role_check"));
             city.setCity_name(rest.getString("city_name"));
             city.setCity_level(rest.getInt("city_level"));
             city.setSubcompany_code(rest.getString("subcompany_code"));
             city.setArea_code(rest.getString("area_code"));
             city.setB_area_code(rest.getString("b_area_code"));
             city.setRegion_code(rest.getString("region_code"));
             citycollection.addCity(city);
          }

      } catch (SQLException e) {
          sysLog.error(className, "getCityAllInfoByParamId(" + a_city_code + "," + account + ")", "server", e.getMessage(), SysLog.BY_SERVER);
          citycollection = null;
      } finally {
          try {
             if (rest != null) {rest.close();}
             if (pstmt != null) {pstmt.close();}
             dbPool.disConn(conn);
          } catch (SQLException e) {
        	  sysLog.error(className, "getCityAllInfoByParamId(" + a_city_code + "," + account + ")", "server",e.getMessage(), SysLog.BY_SERVER);}
      }
      return citycollection;
    }

    /**
     * @Title: updateCityAccRole
     * @Description: 修改帐号参数维护信息
     * @param city_code 城市ID
     * @param table_name 表名
     * @param account 帐号
     * @param deleteString 待删除ID字符串
     * @param addString 待添加ID字符串
     * @return void
     *
     */
    public static void updateCityAccRole(String city_code, String table_name, String account, String deleteString, String addString)throws SysException {
       // Account version of updateCityRole. It has the same status and message outputs and the
       // same SysException rules, with the account name where the role id was.
       DBPool dbPool = null;
       Connection conn = null;
       CallableStatement cstmt = null;
       ResultSet rest = null;
       String SqlText = "{call bm_update_city_accrole_p (?, ?, ?, ?, ?, ?, ?)}";

       try {
          dbPool = DBPool.getInstance();
          conn = dbPool.getConn(40);
          cstmt = conn.prepareCall(SqlText);
          cstmt.setString(1, city_code);
          cstmt.setString(2, table_name);
          cstmt.setString(3, account);
          cstmt.setString(4, deleteString);
          cstmt.setString(5, addString);

          if(dbPool.getDbType() == 1) {
             cstmt.registerOutParameter(6, java.sql.Types.INTEGER);
          } else {
             cstmt.registerOutParameter(6, java.sql.Types.NUMERIC); 
          }
          cstmt.registerOutParameter(7, java.sql.Types.VARCHAR);
          cstmt.executeUpdate();
          int code = cstmt.getInt(6);
          String prompt = cstmt.getString(7);
          if(code < 0)
             throw new SysException(prompt);
       } catch (SQLException e) {
          throw new SysException(e.getMessage());
       } finally {
          try {
              if (rest != null) {rest.close();}
              if (cstmt != null) {cstmt.close();}
              dbPool.disConn(conn);
          } catch (SQLException e) {throw new SysException(e.getMessage());}
       }
    }

    /**
     * @Title: getExtCity
     * @Description: 获取扩展城市信息
     * @param city_code 城市ID
     * @return ExtCity 扩展城市对象
     *
     */
    public static ExtCity getExtCity(String city_code) {
        // Loads the extended record for a city through ExtCity.setAttribute. No row and a SQL
        // error both return null; the error is logged.
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        ExtCity extCity = null;
        StringBuffer sql = new StringBuffer();
        sql.append("select * from bm_ext_city_id_t where city_code = ?");
        
        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setString(1, city_code);
            rest = pstmt.executeQuery();
            // Only the first row is read; later rows with the same code are ignored.
            if (rest.next()) {
                extCity = new ExtCity();
                extCity.setAttribute(rest);
            }
        } catch (SQLException e) {
            log(3, "getExtCity", "SQL执行错误: " + e.getMessage());
        } finally {
            try {
                if (rest != null) {
                    rest.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                dbPool.disConn(conn);

            } catch (SQLException e) {
                log(3, "getExtCity", "数据库断开失败: " + e.getMessage());
            }
        }
        return extCity;

    }

    /**
     * Replaces null, the empty string or the literal text "null" with the fallback. Comparing
     * interned strings by reference acts like equals, because intern returns one shared instance
     * per content. Example: nvl("null", "") gives "", and nvl("abc", "") returns "abc" unchanged.
     */
    private static String nvl(String value, String replace){
    	if(value == null
    			|| value.intern() == "null".intern()
    			|| value.intern() == "".intern()){
    		value = replace;
    	}
    	return value;
    }

    /**
     * @Title: addRegion
     * @Description: 增加地区
     * @param region 地区
     * @return void
     *
     */
    public static void addRegion(Properties region) throws SysException{
        // Creates a city through a stored procedure from a Properties bag. Keys are case-sensitive
        // and must match the names read below, such as "City_code".
        DBPool dbPool = null;
        Connection conn = null;
        CallableStatement cstmt = null;
        ResultSet rest = null;
        String SqlText = "{call bm_region_add_proc (?, ?, ?, ?, ?, ?, ?, ?, ?)}";

        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            cstmt = conn.prepareCall(SqlText);
            cstmt.setString(1, region.getProperty("City_code"));
            // City_level must parse as an int. A missing or non-numeric value throws
            // NumberFormatException before the call; it is not wrapped as SysException, but
            // finally still returns the connection.
            cstmt.setInt(2,    Integer.parseInt(region.getProperty("City_level")));
            cstmt.setString(3, region.getProperty("Area_code"));
            cstmt.setString(4, region.getProperty("Subcompany_code"));
            cstmt.setString(5, region.getProperty("B_area_code"));
            // Only the name is normalized: null, empty or "null" becomes an empty string. Every
            // other property is passed exactly as read.
            cstmt.setString(6, nvl(region.getProperty("City_name"),""));
            cstmt.setString(7, region.getProperty("Region_code"));

            if(dbPool.getDbType() == 1) {
                cstmt.registerOutParameter(8, java.sql.Types.INTEGER);
          } else {
                cstmt.registerOutParameter(8, java.sql.Types.NUMERIC);
          }
            cstmt.registerOutParameter(9, java.sql.Types.VARCHAR);
            cstmt.executeUpdate();
            // Status and message sit at positions 8 and 9 because seven inputs come first. A
            // negative status becomes SysException with the procedure's message.
            int code = cstmt.getInt(8);
            String prompt = cstmt.getString(9);
            if(code < 0)
                throw new SysException(prompt);
        } catch (SQLException e) {
            throw new SysException(e.getMessage());
      } finally {
            try {
                if (rest != null) {rest.close();}
                if (cstmt != null) {cstmt.close();}
                dbPool.disConn(conn);
            } catch (SQLException e) {throw new SysException(e.getMessage());}
        }
    }

    /**
     * @Title: deleteRegion
     * @Description: 删除地区
     * @param city_code 城市ID
     * @return void
     *
     */
    public static void deleteRegion(String city_code) throws SysException{
        // Passes only the city code. The procedure signals failure with a negative status, which
        // is rethrown as SysException with its message.
        DBPool dbPool = null;
        Connection conn = null;
        CallableStatement cstmt = null;
        ResultSet rest = null;
        String SqlText = "{call bm_region_delete_proc (?, ?, ?)}";

        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            cstmt = conn.prepareCall(SqlText);
            cstmt.setString(1, city_code);

            if(dbPool.getDbType() == 1) {
                cstmt.registerOutParameter(2, java.sql.Types.INTEGER);
            } else {
                cstmt.registerOutParameter(2, java.sql.Types.NUMERIC);
            }
            cstmt.registerOutParameter(3, java.sql.Types.VARCHAR);
            cstmt.executeUpdate();
            int code = cstmt.getInt(2);
            String prompt = cstmt.getString(3);
            if(code < 0)
                throw new SysException(prompt);
        } catch (SQLException e) {
            throw new SysException(e.getMessage());
      } finally {
            try {
                if (rest != null) {rest.close();}
                if (cstmt != null) {cstmt.close();}
                dbPool.disConn(conn);
            } catch (SQLException e) {throw new SysException(e.getMessage());}
        }
    }

    /**
     * @Title: modifyRegion
     * @Description: 修改地区
     * @param region 地区
     * @return void
     *
     */
    public static void modifyRegion(Properties region) throws SysException{
        // Sends five values: code, area, b_area, name and region. Neither level nor subcompany is
        // passed, so this call cannot change them.
        DBPool dbPool = null;
        Connection conn = null;
        CallableStatement cstmt = null;
        ResultSet rest = null;
        String SqlText = "{call bm_region_modify_proc (?, ?, ?, ?, ?, ?, ?)}";

        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            cstmt = conn.prepareCall(SqlText);
            cstmt.setString(1, region.getProperty("City_code"));
            cstmt.setString(2, region.getProperty("Area_code"));
            cstmt.setString(3, region.getProperty("B_area_code"));
            cstmt.setString(4, nvl(region.getProperty("City_name"),""));
            cstmt.setString(5, region.getProperty("Region_code"));

            if(dbPool.getDbType() == 1) {
                cstmt.registerOutParameter(6, java.sql.Types.INTEGER);
          } else {
                cstmt.registerOutParameter(6, java.sql.Types.NUMERIC);
          }
            cstmt.registerOutParameter(7, java.sql.Types.VARCHAR);
            cstmt.executeUpdate();
            int code = cstmt.getInt(6);
            String prompt = cstmt.getString(7);
            if(code < 0)
                throw new SysException(prompt);
        } catch (SQLException e) {
            throw new SysException(e.getMessage());
      } finally {
            try {
                if (rest != null) {rest.close();}
                if (cstmt != null) {cstmt.close();}
                dbPool.disConn(conn);
            } catch (SQLException e) {throw new SysException(e.getMessage());}
        }
    }
    
    /**
     * 获取指定子公司下属地市及其自身的参数对象集合
     */
    public static ParamObjectCollection getCityColl(String subcompany_code){
    	 // Collects the city itself and every city under it as id/name pairs. The city code and
    	 // table name are set on the collection before the query runs, so they are present even if
    	 // it fails.
    	 ParamObjectCollection paramObjectColl = new ParamObjectCollection();
	     DBPool dbPool= null;
	     Connection conn= null;
	     PreparedStatement pstmt= null;
	     ResultSet rest= null;
    	 String sql = "select * from bm_city_id_t where subcompany_code = ?";
    	 sql = sql + " union all select * from bm_city_id_t where city_code = ?";
    	 paramObjectColl.setCity_code(subcompany_code);
    	 paramObjectColl.setTable_name("bm_city_id_t");
    	 try{
    		 dbPool  = DBPool.getInstance();
    		 // Borrows with argument 21, where the city methods above use 40.
    		 conn  = dbPool.getConn(21);
    		 pstmt =conn.prepareStatement(sql);
    		 pstmt.setString(1,subcompany_code);
    		 pstmt.setString(2,subcompany_code);
    		 rest  = pstmt.executeQuery();  
    		 while(rest.next()){
    			 ParamObject paramObject = new ParamObject();
    			 paramObject.setIds(rest.getString("city_code"));
    			 paramObject.setName(rest.getString("city_name"));
    			 paramObjectColl.addSParamObject(paramObject);
    		 }
    	 }catch(SQLException e){
    		// Unlike the City readers, a SQL error leaves the collection in place, possibly partly
    		// filled, instead of returning null.
    		log(3,"setCityColl("+subcompany_code+")",e.getMessage());
    	 }finally{
    		 try{
    			 if(rest != null){rest.close();}
    			 if(pstmt != null){pstmt.close();}
    			 dbPool.disConn(conn);
    		 }catch(SQLException e){
    			 log(3,"setCityColl("+subcompany_code+")",e.getMessage());
    		 }
    	 }
    		 return paramObjectColl;
    	 
    }
    
    /**
     * 获取所有启用的品牌
     */
    public static ParamObjectCollection getBandAll(){
   	 // Lists pm_brand_t rows whose f_if_use is 1, mapping f_brand_id to the id and f_remark to the
   	 // name. On a SQL error the log gets an entry and whatever was read so far is returned.
   	 ParamObjectCollection paramObjectColl = new ParamObjectCollection();
	     DBPool dbPool= null;
	     Connection conn= null;
	     PreparedStatement pstmt= null;
	     ResultSet rest= null;
      	 String sql = "select * from pm_brand_t where f_if_use=1";
      
      	 try{
      		 dbPool  = DBPool.getInstance();
      		 conn  = dbPool.getConn(21);
      		 pstmt =conn.prepareStatement(sql);
      		
      		 rest  = pstmt.executeQuery();  
      		 while(rest.next()){
      			 ParamObject paramObject = new ParamObject();
      			 paramObject.setIds(rest.getString("f_brand_id"));
      			 paramObject.setName(rest.getString("f_remark"));
      			 paramObjectColl.addSParamObject(paramObject);
      		 }
      	 }catch(SQLException e){
      		log(3,"CityMaint.getBandAll()",e.getMessage());
      	 }finally{
      		 try{
      			 if(rest != null){rest.close();}
      			 if(pstmt != null){pstmt.close();}
      			 dbPool.disConn(conn);
      		 }catch(SQLException e){
      			 log(3,"CityMaint.getBandAll()",e.getMessage());
      		 }
      	 }
      		 return paramObjectColl;
      	 
      }
    
    // level: 1 = debug, 2 = info, 3 = error
    private static void log(int level,String function,String info){
   	 // Levels outside 1 to 3 are dropped without logging anything. Debug entries carry the tag
   	 // "debugger"; info and error entries carry "server".
   	 if(level == 1){
   		 sysLog.debug(className,	 
   				 				function,
					            "debugger",
					            info,
					            SysLog.BY_SERVER);
   	 }else if(level == 2){
   		 sysLog.info(className,	 
   				 				function,
					            "server",
					            info,
					            SysLog.BY_SERVER);
   	 }else if(level == 3){
   		 sysLog.error(className,	 
   				 				function,
					            "server",
					            info,
					            SysLog.BY_SERVER);
   	 }
   	 
   }

     /**
      * Manual entry point: loads the extended record for one fixed code through getExtCity and
      * prints its open method.
      */
     public static void main(String[] args) {
         ExtCity extCity =CityMaint.getExtCity("00001000");
        System.out.println(extCity.getOpen_method());
          
     }
}
