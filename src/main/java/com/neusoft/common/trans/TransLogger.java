/*
 * Writes timestamped transaction log entries to a daily rolling file through one shared log4j
 * category. The static initializer fetches the category and then builds the private instance,
 * whose constructor attaches the file appender, so the appender is in place before any static
 * method logs. The file name comes from the TRANS_LOG system parameter and falls back to
 * trans_out.log. info and error prefix each message with the current date-time and a title; debug
 * discards its input.
 */
package com.neusoft.common.trans;

import com.neusoft.common.SysMaint;

import java.io.IOException;

import org.apache.log4j.Category;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.PatternLayout;

/**
 * Socket日志类
 */


public class TransLogger{
    private static final Category logger;
    private static final TransLogger instance;

    static {
        logger = Category.getInstance(TransLogger.class.getName());
        // 创建实例以便为logger添加文件输出
        instance = new TransLogger();
    }

    private TransLogger() {
        String file_name = SysMaint.getSysParams("TRANS_LOG");
        // Only a null parameter gets the default name; any other value is passed to the appender
        // as given.
        file_name = file_name == null ? "trans_out.log" : file_name;
        // With the yyyyMMdd pattern the appender rolls the file over once per day.
        String date_pattern = "yyyyMMdd";
        Layout layout = new PatternLayout("%5p - %m%n");

        try {
            logger.addAppender(new DailyRollingFileAppender(layout, file_name,
                date_pattern));
        }
        catch (IOException ioexception) {
            // If the file cannot be opened, the trace is printed and this call attaches no file
            // appender.
            ioexception.printStackTrace();
        }
    }

    public static void info(String title, String info) {
        StringBuffer strBuff = new StringBuffer();

        strBuff.append(SysMaint.stringDateTime(SysMaint.today())).append(
            "----").append(title).append(":\n").append("\t").append(info);

        logger.info(strBuff.toString());
    }

    public static void debug(String title, String info, int rownum) {
    }

    /**
     * Same layout as info, plus a second indented line giving rownum, e.g. rownum 63 gives
     * "错误行:63".
     */
    public static void error(String title, String info, int rownum) {
        StringBuffer strBuff = new StringBuffer();

        strBuff.append(SysMaint.stringDateTime(SysMaint.today())).append(
            "----").
            append(title).append(":\n").append("\t").append(info).
            append("\n").
            append("\t").append("错误行:").append(rownum);

        logger.error(strBuff.toString());
    }

    public static void main(String[] args) {
        TransLogger.error("hello", "test information", 63);
    }
}
