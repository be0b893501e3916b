/*
 * Rewrites one account's parameter permissions in bm_param_account_power_t from rows the caller
 * picked by position in a ParamPowerInfoCollection. updateAccountParamPower does all work in a
 * single transaction: each chosen row first has its existing record removed by deletePower, then
 * insertPower may write a new record whose param_sign says whether it cancels a role-granted
 * permission (1) or grants an extra one (0). Any SQLException rolls everything back and is
 * rethrown as SysException, and autocommit is switched back on before the connection returns to
 * the pool.
 */
package com.neusoft.popedom;

import com.neusoft.common.DBPool;
import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * <p>Description: 帐号的参数权限维护, bm_param_account_power_t表 </p>
 * param_sign 0 = 帐号另外授予, 1 = 取消参数角色授予的权限
 */
public class AccountParamPowerMaint {

    private static final SysLog sysLog = SysLog.getInstance(new Long(40));
    private static final String className = AccountParamPowerMaint.class.getName();

    /**
     * 修改帐号的参数权限
     * @param cityCode 帐号属地
     * @param account 帐号
     * @param delIndex 要取消的行在allInfoCol中的序号
     * @param addIndex 要授予的行在allInfoCol中的序号
     * @param allInfoCol ParamCommonTool.getAllAccountTableData的结果
     */
    public static void updateAccountParamPower(String cityCode, String account, int[] delIndex, int[] addIndex,
            ParamPowerInfoCollection allInfoCol) throws SysException {
        DBPool dbPool = null;
        Connection conn = null;
        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            // Autocommit off makes every delete and insert below commit or roll back together.
            conn.setAutoCommit(false);
            for (int i = 0; i < delIndex.length; i++) {
                // delIndex and addIndex hold positions in allInfoCol, not parameter ids.
                ParamPowerInfo info = allInfoCol.getParamPowerInfo(delIndex[i]);
                // Removing the record first means revoking twice never leaves two cancel records;
                // for a row that was only an extra grant (roleCheck not 1) the delete alone
                // revokes it.
                deletePower(conn, cityCode, account, info);
                //参数角色授予的, 记为取消
                if (info.getRoleCheck() == 1) insertPower(conn, cityCode, account, info, 1);
            }
            for (int i = 0; i < addIndex.length; i++) {
                ParamPowerInfo info = allInfoCol.getParamPowerInfo(addIndex[i]);
                // For a role-granted row, deleting its cancel record is enough to restore the
                // role's permission, so nothing is inserted in that case.
                deletePower(conn, cityCode, account, info);
                //不是参数角色授予的, 记为另外授予
                if (info.getRoleCheck() != 1) insertPower(conn, cityCode, account, info, 0);
            }
            conn.commit();
        } catch (SQLException e) {
            try {
                // A failed rollback is ignored so the original SQLException is the one logged and
                // rethrown.
                if (conn != null) conn.rollback();
            } catch (SQLException et) {}
            log(3, "updateAccountParamPower(" + cityCode + "," + account + ")", e.getMessage());
            throw new SysException(e.getMessage());
        } finally {
            try {
                // Autocommit is restored before the connection goes back to the pool, so the next
                // user of that connection is not left in manual-commit mode.
                if (conn != null) conn.setAutoCommit(true);
            } catch (SQLException e) {
                log(3, "updateAccountParamPower(" + cityCode + "," + account + ")", e.getMessage());
            }
            if (dbPool != null) dbPool.disConn(conn);
        }
    }

    //删除帐号对这一参数行的记录; 按ids, ids为空时按id
    private static void deletePower(Connection conn, String cityCode, String account, ParamPowerInfo info)
            throws SQLException {
        // A null or empty ids switches the match to the numeric id column; e.g. ids A01 deletes by
        // ids, while ids "" with id 7 deletes where id = 7.
        boolean byIds = info.getIds() != null && !info.getIds().equals("");
        PreparedStatement pstmt = conn.prepareStatement("delete from bm_param_account_power_t "
            + "where a_city_code = ? and account = ? and table_name = ? and " + (byIds ? "ids = ?" : "id = ?"));
        try {
            pstmt.setString(1, cityCode);
            pstmt.setString(2, account);
            pstmt.setString(3, info.getTable_name());
            if (byIds) pstmt.setString(4, info.getIds());
            else pstmt.setLong(4, info.getId());
            pstmt.executeUpdate();
        } finally {
            pstmt.close();
        }
    }

    //写一条帐号参数权限, 未设置的值(-100, "")写为null
    private static void insertPower(Connection conn, String cityCode, String account, ParamPowerInfo info,
            int paramSign) throws SQLException {
        // The column order here fixes the parameter positions 1 to 15 set below.
        PreparedStatement pstmt = conn.prepareStatement("insert into bm_param_account_power_t (a_city_code, account, "
            + "table_name, ids, param_sign, id, p_city_code, service_kind, apply_event, sub_service_kind, "
            + "innet_method, pre_num1, pre_num2, pre_var1, pre_var2) "
            + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        try {
            pstmt.setString(1, cityCode);
            pstmt.setString(2, account);
            pstmt.setString(3, info.getTable_name());
            pstmt.setObject(4, text(info.getIds()));
            pstmt.setInt(5, paramSign);
            pstmt.setObject(6, number(info.getId()));
            pstmt.setObject(7, text(info.getP_city_code()));
            pstmt.setObject(8, number(info.getService_kind()));
            pstmt.setObject(9, number(info.getApply_event()));
            pstmt.setObject(10, number(info.getSub_service_kind()));
            pstmt.setObject(11, number(info.getInnet_method()));
            pstmt.setObject(12, number(info.getPre_num1()));
            pstmt.setObject(13, number(info.getPre_num2()));
            pstmt.setObject(14, text(info.getPre_var1()));
            pstmt.setObject(15, text(info.getPre_var2()));
            pstmt.executeUpdate();
        } finally {
            pstmt.close();
        }
    }

    private static Long number(long value) {
        // -100 marks an unset number; e.g. service_kind -100 is stored as NULL while 0 is stored
        // as 0.
        return value == -100 ? null : new Long(value);
    }

    private static String text(String value) {
        // Empty and null strings are both stored as NULL.
        return value == null || value.equals("") ? null : value;
    }

    // level: 1 = debug, 2 = info, 3 = error
    private static void log(int level, String function, String info) {
        if (level == 1) {
            sysLog.debug(className, function, "debugger", info, SysLog.BY_SERVER);
        } else if (level == 2) {
            sysLog.info(className, function, "server", info, SysLog.BY_SERVER);
        } else if (level == 3) {
            sysLog.error(className, function, "server", info, SysLog.BY_SERVER);
        }
    }
}
