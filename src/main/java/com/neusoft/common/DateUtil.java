/*
 * Converts between date/time values and strings using caller-supplied SimpleDateFormat patterns,
 * for java.util.Date, java.sql.Date and java.sql.Timestamp. It also checks strings in the fixed
 * 14-digit yyyyMMddHHmmss layout. Each converter builds a fresh SimpleDateFormat per call and
 * returns null for a null input. StringTosqlTimestamp runs new_date_check before parsing, so it
 * accepts only the 14-digit layout whatever pattern is passed. getSysDate is the one instance
 * method: it reads the database clock through a supplied Connection and formats it with
 * sqlTimestampToString.
 */
package com.neusoft.common;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class DateUtil {
    
    /**
     * 将java.sql.Date转换换成特定格式的字符串
     * @param inDate java.sql.Date
     * @param pattern String
     * @return String
     */
        public static String sqlDateToString(Date inDate, String pattern) {
            if (inDate == null) {
                return null;
            }
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            String sDate = null;
            // The millisecond value is copied into a java.util.Date before formatting; the string
            // holds only the fields the pattern names, so with "yyyyMMdd" the time of day is
            // dropped.
            long lDate = inDate.getTime();
            java.util.Date tmpDate = new java.util.Date(lDate);
            sDate = sdf.format(tmpDate);
            return sDate;
        }
        
    /**
     * 将把特定格式的字符串转换换成java.sql.Date
     * @param inStr String
     * @param pattern String
     * @return java.sql.Date
     */
        public static Date stringToSqlDate(String inStr, String pattern) {
            if (inStr == null) {
                return null;
            }
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            // The ParsePosition form of parse throws no ParseException; it reads from index 0 and
            // ignores any text after the part the pattern matches.
            java.util.Date tmpDate = sdf.parse(inStr, new ParsePosition(0));
            long lDate = tmpDate.getTime();
            Date dt = new Date(lDate);
            return dt;
        }

    /**
     * 将java.util.Date转换换成特定格式的字符串
     * @param inDate java.util.Date
     * @param pattern String
     * @return String
     */
        public static String dateToString(java.util.Date inDate, String pattern) {
            if (inDate == null) {
                return null;
            }
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            String sDate = null;
            sDate = sdf.format(inDate);
            return sDate;
        }

            /**
             * 将把特定格式的字符串转换换成java.util.Date
             * @param inStr String
             * @param pattern String
             * @return java.util.Date
             */
                public static java.util.Date stringToDate(String inStr, String pattern) {
                    if (inStr == null) {
                        return null;
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                    java.util.Date dt = sdf.parse(inStr, new ParsePosition(0));
                    return dt;
                }


    /**
     * 将java.sql.Timestamp转换换成特定格式的字符串
     * @param inTimestamp java.sql.Timestamp
     * @param pattern String
     * @return String
     */
        public static String sqlTimestampToString(Timestamp inTimestamp, String pattern) {

        	if(inTimestamp == null) {
        		return null;
        	}
    		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    		String sDate = null;
    		try {
    			long lDate = inTimestamp.getTime();
    			java.util.Date tmpDate = new java.util.Date(lDate);
    			sDate = sdf.format(tmpDate);
    			return sDate;
    		} catch (Exception exp) {
    			// Any failure while formatting is rethrown as an unchecked RuntimeException that
    			// carries only the original message.
    			throw new RuntimeException(exp.getMessage());
    		}
    	}

    /**
     * 输入参数长度是否合法，是否都为数字，合法日期
     * @param paraDateString String
     * @throws Exception
     */
    public static void new_date_check(String paraDateString) throws Exception {
        // After trimming, the input must be exactly 14 characters in the order year(4) month(2)
        // day(2) hour(2) minute(2) second(2); a null input fails here with the text null in the
        // message.
        if (paraDateString == null || paraDateString.trim().length() != 14) {
            throw new Exception(paraDateString + "数据长度不合法!");
		 }else {
            int year,month,day,hour,minute,second;
            int day_number_4[]= {31,29,31,30,31,30,31,31,30,31,30,31};
            int day_number_1[]= {31,28,31,30,31,30,31,31,30,31,30,31}; //一年中各月的天数
            try{
                // Any field that Integer.parseInt rejects is reported as an illegal character,
                // whatever its position.
                String tempDateString = paraDateString.trim();
                year=Integer.parseInt(tempDateString.substring(0, 4));
                month=Integer.parseInt(tempDateString.substring(4, 6));
                day=Integer.parseInt(tempDateString.substring(6, 8));
                hour=Integer.parseInt(tempDateString.substring(8, 10));
                minute=Integer.parseInt(tempDateString.substring(10, 12));
                second=Integer.parseInt(tempDateString.substring(12, 14));
            }catch (Exception e) {
                throw new Exception(paraDateString + "存在非法字符!");
            }
            int day_number[];
            // Gregorian leap rule: 2024 is divisible by 4 and not by 100, so it is a leap year;
            // 1900 is divisible by 100 but not by 400, so it is not; 2000 is divisible by 400, so
            // it is. The chosen table gives February 29 or 28 days.
            if( ((year % 4)==0 && (year % 100)!=0) || (year % 400)==0){ //检查是否闰年
                day_number=day_number_4;
            }else{
                day_number=day_number_1;
            }

            // Checks stop at the first failing field, so each call reports only one error.
            if (year < 1900) {
                 throw new Exception(paraDateString + "的年没有意义！请重新输入！");
            }else if (month < 1 || month > 12) {
                 throw new Exception(paraDateString + "的月份不正确！请确认符合'YYYYMMDDHHMMSS'格式！");
            }else if (day < 1 || day > day_number[month-1]) {
                 throw new Exception(paraDateString + "的日期部分不正确！请确认符合'YYYYMMDDHHMMSS'格式！");
            }else if (hour < 0 || hour > 23) {
                 throw new Exception(paraDateString + "的小时部分不正确！请确认符合'YYYYMMDDHHMMSS'格式！");
            }else if (minute < 0 || minute > 59) {
                 throw new Exception(paraDateString + "的分钟部分不正确！请确认符合'YYYYMMDDHHMMSS'格式！");
            }else if (second < 0 || second > 59) {
                 throw new Exception(paraDateString + "的秒钟部分不正确！请确认符合'YYYYMMDDHHMMSS'格式！");
            }
        }
    }

    /**
     * 将字符串变成java.sql.Timestamp
     * @param inStr String
     * @param pattern String
     * @return java.sql.Timestamp
     */
        public static Timestamp StringTosqlTimestamp(String inStr, String pattern) {
    		// Null, empty and whitespace-only input yields null instead of an error.
    		if(inStr==null || inStr.trim().length()<1)
                return null;
                Timestamp tempTime=null;
                try {
                    // This validation fixes the accepted text to yyyyMMddHHmmss regardless of
                    // pattern; any validation or parse failure leaves as a RuntimeException with
                    // the message only.
                    DateUtil.new_date_check(inStr.trim());
                    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    				java.util.Date tmpDate = sdf.parse(inStr.trim(),new ParsePosition(0));
                    tempTime= new java.sql.Timestamp(tmpDate.getTime());
                } catch (Exception exp) {
                    throw new RuntimeException(exp.getMessage());
                }
    		    return tempTime;
        }


    /**
     * 获取数据库当前日期，格式yyyyMMddHHmmss
     * @param conn Connection
     * @return String
     * @throws SQLException, Exception
     */
        public String getSysDate(Connection conn)throws SQLException,Exception{
            String output="";
            PreparedStatement ps= null;
            ResultSet rs = null;
            try{
                // Reads the clock from the database through the dual table; if several rows came
                // back the last one would be kept, and with no rows the result stays the empty
                // string.
                String sql="select sysdate from dual";
                ps = conn.prepareStatement(sql);
                rs = ps.executeQuery();
                while (rs.next()) {
                    output=sqlTimestampToString(rs.getTimestamp("sysdate"),"yyyyMMddHHmmss");
                }
            }catch (SQLException se) {
                // SQL errors are printed and then rethrown unchanged to the caller.
                se.printStackTrace();
                throw se;
            }catch (Exception e) {
                 throw e;
            } finally {
                 // The finally block closes the statement and the result set on both success and
                 // failure.
                 if(ps!=null) {
                         ps.close();
                 }
                 if(rs!=null) {
                         rs.close();
                 }
            }
            return output;//返回值格式：yyyyMMddHHmmss
    }

}
