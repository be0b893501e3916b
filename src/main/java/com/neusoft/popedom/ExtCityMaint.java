/*
 * Reads and updates the external-city records. getGeneralOperator selects rows from
 * bm_ext_city_id_t by city code, and updateGeneralOperator calls the stored procedure
 * bm_update_ext_city_p. Both methods take a connection from DBPool with getConn(40) and hand it
 * back through disConn in their finally blocks. Both report problems through the shared log
 * helper. The lookup swallows SQL errors and returns null, while the update turns both SQL errors
 * and a negative procedure result code into SysException.
 */
package com.neusoft.popedom;

import com.neusoft.common.DBPool;
import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
* 外围城市信息操作类
*/
public class ExtCityMaint {
     
    /**
     * One logger shared by every static method here; log() sends each message through it with this
     * class name as the source.
     */
    private static final SysLog sysLog = SysLog.getInstance(new Long(40));
    private static final String className = ExtCityMaint.class.getName();
    
    /**
     * 获取外围城市总经理操作员
     * 
     * @param city_code
     * @return
     */
    public static ExtCity getGeneralOperator(String city_code) {
        ExtCity extCity = null;
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        StringBuffer sql = new StringBuffer();
        sql.append("select * from bm_ext_city_id_t where city_code=?");
        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setString(1, city_code);
            rest = pstmt.executeQuery();
            // Only the first matching row is read; any further rows for the same city code are
            // ignored, and no match leaves extCity null.
            if (rest.next()) {
                extCity = new ExtCity();
                extCity.setAttribute(rest);
            }
        } catch (SQLException e) {
            log(3, "getGeneralOperator", "SQL执行错误: " + e.getMessage());
        } finally {
            try{
                if(rest!= null){rest.close();}
                if (pstmt!=null) { pstmt.close(); }
                dbPool.disConn(conn);
            }catch (SQLException e) {
                log(3, "getGeneralOperator", "数据库断开失败: " + e.getMessage());
            } 
        }
        return extCity;
    }
    
    /**
     * 更新外围城市总经理
     * 
     * @param city_code
     * @param account
     */
    public static void updateGeneralOperator(String city_code, String account)
            throws SysException {
        DBPool dbPool = null;
        Connection conn = null;
        CallableStatement callStm = null;
        int sqlCode = 0;
        String message = "";
        StringBuffer sql = new StringBuffer();
        // Parameters 1 and 2 carry the city code and account in; 3 and 4 bring back a numeric
        // result code and a message.
        sql.append("{call bm_update_ext_city_p(?, ?, ?, ?)}");
        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            callStm = conn.prepareCall(sql.toString());
            callStm.setString(1, city_code);
            callStm.setString(2, account);
            // The JDBC type for the result code depends on getDbType(): 1 registers INTEGER and
            // any other value NUMERIC. Either way it is read back with getInt.
            if (dbPool.getDbType() == 1) {
                callStm.registerOutParameter(3, Types.INTEGER);
            } else {
                callStm.registerOutParameter(3, Types.NUMERIC);
            }
            callStm.registerOutParameter(4, Types.VARCHAR);
            callStm.executeUpdate();
            sqlCode = callStm.getInt(3);
            message = callStm.getString(4);
            // A negative code from the procedure means failure, and the procedure's message
            // becomes the exception text. Zero or a positive code returns normally.
            if(sqlCode < 0){
                throw new SysException(message);
            }
        } catch (SQLException e) {
            // The SQL error is logged, then rethrown as a SysException that carries only the
            // message text.
            log(3, "getGeneralOperator", "SQL执行错误: " + e.getMessage());
            throw new SysException(e.getMessage());
        } finally {
            try {
                if(callStm!= null){callStm.close();}
                dbPool.disConn(conn);
            } catch (SQLException e) {
                log(3, "getGeneralOperator", "数据库断开失败: " + e.getMessage());
                // An exception thrown here in finally replaces any exception already on its way
                // out of the try block.
                throw new SysException(e.getMessage());
            }
        }
    }
    
    /**
     * 记录日志
     * 
     * @param level 输出级别
     * @param function 输出位置
     * @param info 输出信息
     */
    private static void log(int level, String function, String info) {
        // Level 1 goes to debug under the user "dev_user", level 2 to info and level 3 to error
        // under "server". Any other level is dropped without output.
        if (level == 1) {
            sysLog.debug(className, function, "dev_user",
                    info, SysLog.BY_SERVER);
        } else if (level == 2) {
            sysLog.info(className, function, "server",
                    info, SysLog.BY_SERVER);
        } else if (level == 3) {
            sysLog.error(className, function, "server",
                    info, SysLog.BY_SERVER);
        }
    }
    
    /**
     * Maps null to an empty string and returns any other string unchanged.
     */
    private String nvl(String in){
        return (null==in?"":in);
    }
    
}
