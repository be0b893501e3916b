/*
 * Deletes all parameter-power rows of one parameter role from bm_param_role_power_t. It borrows a
 * connection for system 40 from the shared DBPool and returns it afterwards. A SQL failure is
 * logged at error level and rethrown as SysException.
 */
package com.neusoft.popedom;

import com.neusoft.common.DBPool;
import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * <p>Description: 参数角色的参数权限维护, bm_param_role_power_t表 </p>
 */
public class ParamPowerMaint {

    /**
     * The logger is obtained with the same number 40 that deleteParamRolePower passes to getConn.
     */
    private static final SysLog sysLog = SysLog.getInstance(new Long(40));
    private static final String className = ParamPowerMaint.class.getName();

    /**
     * 删除参数角色的全部参数权限
     * @param cityCode 角色属地城市
     * @param roleId 参数角色ID
     */
    public static void deleteParamRolePower(String cityCode, int roleId) throws SysException {
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            // A role is keyed by city code together with role id, so rows with the same role_id
            // under another city are kept.
            pstmt = conn.prepareStatement("delete from bm_param_role_power_t where r_city_code = ? and role_id = ?");
            pstmt.setString(1, cityCode);
            pstmt.setInt(2, roleId);
            // Deleting zero rows is not an error; the update count is ignored.
            pstmt.executeUpdate();
        } catch (SQLException e) {
            log(3, "deleteParamRolePower(" + cityCode + "," + roleId + ")", e.getMessage());
            // Only the message of the SQLException is carried into the SysException.
            throw new SysException(e.getMessage());
        } finally {
            try {
                // A failed close is only logged, so the connection below is still handed back.
                if (pstmt != null) pstmt.close();
            } catch (SQLException e) {
                log(3, "deleteParamRolePower(" + cityCode + "," + roleId + ")", e.getMessage());
            }
            // Runs even when the delete or the close failed, so the connection goes back to the
            // pool.
            if (dbPool != null) dbPool.disConn(conn);
        }
    }

    // level: 1 = debug, 2 = info, 3 = error
    private static void log(int level, String function, String info) {
        // Levels other than 1, 2 and 3 are dropped without output.
        if (level == 1) {
            sysLog.debug(className, function, "debugger", info, SysLog.BY_SERVER);
        } else if (level == 2) {
            sysLog.info(className, function, "server", info, SysLog.BY_SERVER);
        } else if (level == 3) {
            sysLog.error(className, function, "server", info, SysLog.BY_SERVER);
        }
    }
}
