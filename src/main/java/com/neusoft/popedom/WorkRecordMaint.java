/*
 * Loads work records from bm_workrecord_t for one city, month partition, subsystem and date range
 * into a WorkRecordCollection, optionally narrowed to one function_string. getWorkRecordColl takes
 * a connection from DBPool for the given subsystem and picks one of four SQL texts, chosen by
 * whether a function filter is present and by the pool's database type. It then binds the
 * parameters in placeholder order and maps each row to a WorkRecord. The static log helper sends
 * messages to the shared SysLog by level, and the finally block releases the result set, statement
 * and connection on both success and failure.
 */
package com.neusoft.popedom;

import com.neusoft.common.DBPool;
import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class WorkRecordMaint {
    /**
     * Shared logger, created once in the static initializer and used by every call to log.
     */
    private static final SysLog sysLog;

    /**
     * Fully qualified class name, passed as the source tag on every log entry.
     */
    private static final String className;

    static {
        sysLog = SysLog.getInstance(new Long(40));

        className = WorkRecordMaint.class.getName();
    }

    /**
     * Level 1 writes debug tagged "developer1", level 2 info and level 3 error tagged "server";
     * any other level writes nothing.
     */
    private static void log(int level, String function, String info) {
        if (level == 1) {
            sysLog.debug(className, function, "developer1", info, SysLog.BY_SERVER);
        } else if (level == 2) {
            sysLog.info(className, function, "server", info, SysLog.BY_SERVER);
        } else if (level == 3) {
            sysLog.error(className, function, "server", info, SysLog.BY_SERVER);
        }
    }

    /**
         * 功能：根据条件查询作业记录信息
         * @param city_code 操作用户所在城市
         * @param month 表分区信息
         * @param system_id  所在子系统信息
         * @param function_string 查询的操作信息
         * @param startDate 查询的开始时间
         * @param endDate 查询的中止时间
         * @return 返回作业记录收集容器
         * @exception SysException 数据库访问错误
         */
        public static WorkRecordCollection getWorkRecordColl(String city_code,
                                                             int month,
                                                             int system_id,
                                                             String function_string,
                                                             String startDate,
                                                             String endDate) throws
            SysException {
                        System.out.println(city_code);
                        System.out.println(month);
                        System.out.println(system_id);
                        System.out.println(function_string);
                        System.out.println(startDate);
                        System.out.println(endDate);
                        // Appending times turns two day strings into a range from 00:00:01 of the
                        // first day to 23:59:59 of the last, so the same day passed twice covers
                        // that whole day except the first second. For the Oracle branch the inputs
                        // must be in yyyy-mm-dd form so the result fits the to_date mask below.
                        startDate = startDate + " 00:00:01";
                        endDate = endDate + " 23:59:59";
            StringBuffer sb = new StringBuffer();
            WorkRecordCollection workRecordColl = new WorkRecordCollection();
            DBPool pool = null;
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet rest = null;
            //查询记录
            try {
                // The connection is chosen by system_id, the same value that later filters the
                // system_id column.
                pool = DBPool.getInstance();
                conn = pool.getConn(system_id);
    
                StringBuffer sql = new StringBuffer();
                // A null or empty function_string means no function filter; comparing interned
                // strings with == here amounts to a content check against the empty string.
                if (function_string == null ||
                    function_string.intern() == "".intern()) {
                    // For database type 2 the date strings are compared to oper_date as they are;
                    // every other type converts them with to_date using the 'yyyy-mm-dd
                    // hh24:mi:ss' mask, which matches the suffixes added above.
                    if (pool.getDbType() == 2) {
                    sql.append("select * from bm_workrecord_t \t\t\t\t\t\t\t\t\t");
                    sql.append("where city_code = ? and                                         ");
                    sql.append("\t  month_part = ? and                                        ");
                    sql.append("\t  oper_date between ? and ? and ");
                    sql.append("\t  system_id = ?     ");
                } else { //数据库类型是ORACLE，默认为ORACLE
                    sql.append("select * from bm_workrecord_t \t\t\t\t\t\t\t\t\t");
                    sql.append("where city_code = ? and                                         ");
                    sql.append("\t  month_part = ? and                                        ");
                    sql.append("\t  oper_date between to_date(?,'yyyy-mm-dd hh24:mi:ss') and  ");
                    sql.append("\t  to_date(?,'yyyy-mm-dd hh24:mi:ss')  and                   ");
                    sql.append("\t  system_id = ?     ");
                }
                // Bind order must follow the placeholders: city, month partition, start, end,
                // system_id.
                pstmt = conn.prepareStatement(sql.toString());
                            pstmt.setString(1, city_code);
                            pstmt.setInt(2, month);
                            pstmt.setString(3, startDate);
                            pstmt.setString(4, endDate);
                            pstmt.setInt( 5, system_id);
            } else { //有条件查询时
                            if (pool.getDbType() == 2) {
                    sql.append("select * from bm_workrecord_t \t\t\t\t\t\t\t\t\t");
                    sql.append("where city_code = ? and                                         ");
                    sql.append("\t  month_part = ? and                                        ");
                    sql.append("\t  function_string = ? and                                   ");
                    sql.append("\t  oper_date between ? and ? and ");
                    sql.append("\t  system_id = ?     ");
                } else { //数据库类型是ORACLE，默认为ORACLE
                    sql.append("select * from bm_workrecord_t \t\t\t\t\t\t\t\t\t");
                    sql.append("where city_code = ? and                                         ");
                    sql.append("\t  month_part = ? and                                        ");
                    sql.append("\t  function_string = ? and                                   ");
                    sql.append("\t  oper_date between to_date(?,'yyyy-mm-dd hh24:mi:ss') and  ");
                    sql.append("\t  to_date(?,'yyyy-mm-dd hh24:mi:ss')  and                   ");
                    sql.append("\t  system_id = ?     ");
                }
                // With a filter, function_string takes placeholder 3, which moves the dates to 4
                // and 5 and system_id to 6.
                pstmt = conn.prepareStatement(sql.toString());
                                pstmt.setString(1, city_code);
                                pstmt.setInt(2, month);
                                pstmt.setString(3, function_string);
                                pstmt.setString(4, startDate);
                                pstmt.setString(5, endDate);
                                pstmt.setInt( 6, system_id);
                            }
    
                            // Debug timestamps taken just before and after executeQuery let the
                            // log show how long the query itself took.
                            log(1,
                                    "getWorkRecordColl",
                                    "begin execute! " +
                                    SysMaint.stringDateTime(SysMaint.today(),
                        "hh:mm:ss"));
                            rest = pstmt.executeQuery();
                            log(1,
                                    "getWorkRecordColl",
                                    "end execute! " +
                                    SysMaint.stringDateTime(SysMaint.today(),
                        "hh:mm:ss"));
                            System.out.println("sql=" + sql);
                            //创建作业记录信息对象
                            WorkRecord workRecord;
                            //向容器中添加作业记录信息对象
                            while (rest.next()) {
                                workRecord = new WorkRecord();
                                workRecord.setSequence_id(rest.getInt("sequence_id"));
                                workRecord.setCity_code(rest.getString("city_code"));
                                workRecord.setAccount(rest.getString("account"));
                                workRecord.setSystem_id(rest.getInt("system_id"));
                                workRecord.setWindow_string(rest.getString("window_string"));
                                workRecord.setFunction_string(rest.getString("function_string"));
                                workRecord.setWindow_name(rest.getString("window_name"));
                                workRecord.setFunction_name(rest.getString("function_name"));
                                // oper_date is read with getObject and turned into text by
                                // SysMaint.stringDateTime rather than read as a string.
                                workRecord.setOper_date(SysMaint.stringDateTime(rest.
                        getObject("oper_date")));
                                workRecord.setLog_host(rest.getString("log_host"));
                                workRecord.setLog_mac(rest.getString("log_mac"));
                                workRecord.setRemark(rest.getString("remark"));
                                workRecord.setMonth_part(rest.getInt("month_part"));
                                workRecordColl.addWorkRecord(workRecord);
                                // Logs progress after every thousandth row added (1000, 2000,
                                // ...), using the collection's running row count.
                                if (workRecordColl.getRowCount() % 1000 == 0) {
                                    log(1,
                                            "getWorkRecordColl",
                                            SysMaint.stringDateTime(SysMaint.today(),
                                    "hh:mm:ss") + "  1000 条");
                                }
                            }
    
                            // If no rows match, the result is an empty collection, never null.
                            return workRecordColl;
            } catch (SQLException e) {
                log(3, "getWorkRecordColl", "获取数据失败!" + e.getMessage());
                throw new SysException("获取数据失败!" + e.getMessage());
            } finally {
                // Closes the result set first, then the statement, and then hands the connection
                // back to the pool.
                try {
                    if (rest != null) {
                        rest.close();
                    }
                    if (pstmt != null) {
                        pstmt.close();
                    }
                    // If DBPool.getInstance failed, pool is still null and there is no connection
                    // to return.
                    if (pool != null) {
                        pool.disConn(conn);
                    }
                } catch (SQLException e) {
                    log(3, "getWorkRecordColl", "连接断开失败!" + e.getMessage());
                }
            }
        }

        public static void main(String[] args) {
        }
    }
