/*
 * Reads account parameter permissions from the database: which parameter tables can carry
 * permissions, and for one registered table, every row marked with whether a given account holds
 * it. Each public query takes a pooled connection, closes its result set and statement in finally
 * and returns the connection to the pool. On SQLException it logs through the shared error logger
 * and returns null instead of throwing. Row permissions are worked out in memory by comparing row
 * keys.
 */
package com.neusoft.popedom;

import com.neusoft.common.DBPool;
import com.neusoft.common.ParamObject;
import com.neusoft.common.ParamObjectCollection;
import com.neusoft.common.SysLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashSet;

/**
 * <p>Description: 帐号参数权限的公共查询 </p>
 * 可设置权限的参数表登记在bm_param_table_t(table_name, table_desc, order_sequence)中
 */
public class ParamCommonTool {

    private static final SysLog sysLog = SysLog.getInstance(new Long(40));
    private static final String className = ParamCommonTool.class.getName();

    /**
     * 可设置帐号参数权限的参数表: ids为表名, name为表的说明
     * @return ParamObjectCollection 出错或没有登记时为null
     */
    public static ParamObjectCollection getParamTable() {
        ParamObjectCollection paramObjectColl = new ParamObjectCollection();
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            pstmt = conn.prepareStatement("select table_name, table_desc from bm_param_table_t order by order_sequence");
            rest = pstmt.executeQuery();
            while (rest.next()) {
                ParamObject paramObject = new ParamObject();
                paramObject.setIds(rest.getString("table_name"));
                paramObject.setName(rest.getString("table_desc"));
                paramObjectColl.addSParamObject(paramObject);
            }
        } catch (SQLException e) {
            log(3, "getParamTable()", e.getMessage());
            // A null result signals a database error to callers; the finally block still runs.
            paramObjectColl = null;
        } finally {
            try {
                if (rest != null) rest.close();
                if (pstmt != null) pstmt.close();
            } catch (SQLException e) {
                log(3, "getParamTable()", e.getMessage());
            }
            if (dbPool != null) dbPool.disConn(conn);
        }
        // No registered tables is reported as null, the same as an error, so callers cannot tell
        // the two apart.
        if (paramObjectColl != null && paramObjectColl.getRowCount() == 0) return null;
        return paramObjectColl;
    }

    /**
     * 参数表的全部行, check_option 0 = 帐号有此权限, 1 = 没有; roleCheck 1 = 由帐号的参数角色授予
     * (参数角色授予的, 加上帐号另外授予的(param_sign 0), 去掉帐号取消的(param_sign 1))
     * @param tableName 登记在bm_param_table_t中的参数表
     * @param cityCode 帐号属地
     * @param account 帐号
     * @return ParamPowerInfoCollection 出错时为null
     */
    public static ParamPowerInfoCollection getAllAccountTableData(String tableName, String cityCode, String account) {
        ExtPerson extPerson = ExtPersonMaint.getExtendPerson(account);
        // With no extended person the role id stays -1, so the role query finds only rows stored
        // under role_id -1, if there are any.
        int paramRoleId = -1;
        if (extPerson != null) {
            paramRoleId = extPerson.getParam_role_id();
        }
        ParamPowerInfoCollection allInfoCol = new ParamPowerInfoCollection();
        HashSet roleKeys = new HashSet();
        HashSet addKeys = new HashSet();
        HashSet removeKeys = new HashSet();
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            //表名只能是登记过的参数表
            pstmt = conn.prepareStatement("select count(*) from bm_param_table_t where table_name = ?");
            pstmt.setString(1, tableName);
            rest = pstmt.executeQuery();
            // A count(*) with no group by always returns one row, so next() is not checked.
            rest.next();
            if (rest.getInt(1) == 0) {
                log(3, "getAllAccountTableData(" + tableName + ")", tableName + " 不是登记的参数表");
                // Returning from inside try still runs the finally, which closes this result set
                // and statement and releases the connection.
                return null;
            }
            // The earlier result set and statement are closed before the variables are reused,
            // because finally closes only the last objects held.
            rest.close();
            pstmt.close();
            pstmt = conn.prepareStatement("select ids, id from bm_param_role_power_t "
                + "where r_city_code = ? and role_id = ? and table_name = ?");
            pstmt.setString(1, cityCode);
            pstmt.setInt(2, paramRoleId);
            pstmt.setString(3, tableName);
            rest = pstmt.executeQuery();
            while (rest.next()) {
                roleKeys.add(key(rest.getString("ids"), rest.getLong("id")));
            }
            rest.close();
            pstmt.close();
            pstmt = conn.prepareStatement("select ids, id, param_sign from bm_param_account_power_t "
                + "where a_city_code = ? and account = ? and table_name = ?");
            pstmt.setString(1, cityCode);
            pstmt.setString(2, account);
            pstmt.setString(3, tableName);
            rest = pstmt.executeQuery();
            while (rest.next()) {
                String rowKey = key(rest.getString("ids"), rest.getLong("id"));
                // Only param_sign 1 marks a removal; any other value counts as an extra grant.
                if (rest.getInt("param_sign") == 1) removeKeys.add(rowKey);
                else addKeys.add(rowKey);
            }
            rest.close();
            pstmt.close();
            // The table name is put directly into the SQL because it cannot be bound as a
            // parameter. Only names found in bm_param_table_t get this far.
            pstmt = conn.prepareStatement("select * from " + tableName);
            rest = pstmt.executeQuery();
            ResultSetMetaData metaData = rest.getMetaData();
            while (rest.next()) {
                ParamPowerInfo info = new ParamPowerInfo();
                info.setAttribute(rest);
                info.setTable_name(tableName);
                // Column labels are matched without regard to case. If several columns match
                // "name", the last one wins.
                for (int i = 1; i <= metaData.getColumnCount(); i++) {
                    if (metaData.getColumnLabel(i).equalsIgnoreCase("name")) info.setName(rest.getString(i));
                }
                String rowKey = key(info.getIds(), info.getId());
                // roleCheck records only the role grant, even when the account has removed that
                // row.
                info.setRoleCheck(roleKeys.contains(rowKey) ? 1 : 0);
                // A row the role grants but the account removes is not granted. For example, key
                // "A" in roleKeys and in removeKeys gives roleCheck 1 and check_option 1. A key
                // only in addKeys gives roleCheck 0 and check_option 0.
                boolean granted = (roleKeys.contains(rowKey) || addKeys.contains(rowKey)) && !removeKeys.contains(rowKey);
                info.setCheck_option(granted ? 0 : 1);
                allInfoCol.addParamPowerInfo(info);
            }
        } catch (SQLException e) {
            log(3, "getAllAccountTableData(" + tableName + "," + cityCode + "," + account + ")", e.getMessage());
            allInfoCol = null;
        } finally {
            try {
                if (rest != null) rest.close();
                if (pstmt != null) pstmt.close();
            } catch (SQLException e) {
                log(3, "getAllAccountTableData(" + tableName + ")", e.getMessage());
            }
            if (dbPool != null) dbPool.disConn(conn);
        }
        return allInfoCol;
    }

    /**
     * 业务类型, 同BusinessParamMaint.getService_Kind()(bs_service_kind_t)
     */
    public static ParamObjectCollection getServiceKind() {
        return BusinessParamMaint.getService_Kind();
    }

    //参数行的键: ids, ids为空时为id
    private static String key(String ids, long id) {
        // A null or empty ids falls back to the numeric id, so ids "" with id 7 gives the key "7".
        // A row whose ids text equals another row's id number gets the same key as that row.
        return ids != null && !ids.equals("") ? ids : String.valueOf(id);
    }

    // level: 1 = debug, 2 = info, 3 = error
    private static void log(int level, String function, String info) {
        // Levels other than 1, 2 and 3 are dropped without logging.
        if (level == 1) {
            sysLog.debug(className, function, "debugger", info, SysLog.BY_SERVER);
        } else if (level == 2) {
            sysLog.info(className, function, "server", info, SysLog.BY_SERVER);
        } else if (level == 3) {
            sysLog.error(className, function, "server", info, SysLog.BY_SERVER);
        }
    }
}
