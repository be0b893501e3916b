/*
 * Collects static helpers used across the application: date formatting, parsing and month-boundary
 * arithmetic, substring cutting around a delimiter, padding, XML escaping, request and
 * properties-file reading, and permission checks that go through OperatorMaint or run queries
 * against the power tables. Date conversion without an explicit pattern goes through one shared
 * formatter that is locked on every use, and month boundaries are built by formatting a date to
 * year and month and parsing it back. Configuration comes from classpath resources loaded by
 * getProperties; SysParams.properties is loaded once into a static cache by getSysParams, and
 * getJ2eeVersion and getPopedomInterface read their settings through it.
 */
package com.neusoft.common;

import com.neusoft.popedom.OperatorMaint;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * <p>Description: Common Function Class</p>
 */
public class SysMaint
{
    /**
     * Shared logger that every error path in this class writes through, tagged with the class name
     * held in the next field.
     */
    private static final SysLog sysLog = SysLog.getInstance(new Long(40L));
    private static final String className = SysMaint.class.getName();

    /**
     * Shared formatter behind stringDateTime(Date) and dateString; its pattern is also the format
     * that monthlyFirstDate and monthlyEndDate build their strings in before parsing them.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Cache for SysParams.properties, filled on the first getSysParams call; it stays null after a
     * failed load, so the next call tries again.
     */
    private static Properties sysParams = null;

    /**
     * 构造函数
     */
    public SysMaint()
    {
    }

    /**
     *
     * @param intLevel int 1:debug 2:info 3:error
     * @param strMethod String
     * @param strMessage String
     */
    private static void log(int intLevel, String strMethod, String strMessage)
    {
        // Only levels 1, 2 and 3 are written; any other level is silently dropped.
        if (intLevel == 1)
        {
        	sysLog.debug(className, strMethod, "devuser", strMessage, SysLog.BY_SERVER);
        }
        else if (intLevel == 2)
        {
            sysLog.info(className, strMethod, "server", strMessage, SysLog.BY_SERVER);
        }
        else if (intLevel == 3)
        {
            sysLog.error(className, strMethod, "server", strMessage, SysLog.BY_SERVER);
        }
    }

    /**
     * 返回当日日期
     * @return Date
     */
    public static Date today()
    {
        return new Date(System.currentTimeMillis());
    }

    /**
     *
     * @param date Date
     * @return String
     */
    public static String stringDateTime(Date date)
    {
    	// A null date gives an empty string here, while the pattern overload returns null for the
    	// same input.
    	if(date==null)return "";
        // The shared formatter is not thread-safe, so request threads take turns on it.
        synchronized (dateFormat)
        {
            return dateFormat.format(date);
        }
    }

    /**
     * 按照指定日期格式例如：yyyy-MM-dd,yyyy-MM,yyyy-MM-dd HH:mm:ss 返回日期
     * @param date Date
     * @param strPattern String
     * @return String
     */
    public static String stringDateTime(Date date, String strPattern)
    {
    	if(date==null)return null;
        // A new formatter per call, so this overload needs no lock; an invalid pattern makes the
        // constructor throw IllegalArgumentException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(strPattern);
        return dateFormat.format(date);
    }

    /**
     * 转换为日期时间格式
     * @param date Object
     * @return String
     */
    public static String stringDateTime(Object date)
    {
        // Any non-Date argument fails the cast with ClassCastException; null passes the cast and
        // yields "".
        return stringDateTime((Date) date);
    }

    /**
     *
     * @param strDate String
     * @return Date
     */
    public static Date dateString(String strDate)
    {
        try
        {
            synchronized (dateFormat)
            {
                // Parsing uses the same lock as formatting because both touch the formatter's
                // internal calendar; the input must match yyyy-MM-dd HH:mm:ss.
                return dateFormat.parse(strDate);
            }
        }
        catch (ParseException e)
        {
            // A parse failure is logged and reported to the caller as null rather than thrown.
            log(3, "dateString(" + strDate + ")", e.getMessage());
            return null;
        }
    }
    //日期增减值(month/day)
    /**
     * 增减日期值 例如：dateAdd(today(),Calendar.MONTH,-1 )本月的上月
     * 		dateAdd(today(),Calendar.DATE,-1 )本日的前一天
     * @param date Date
     * @param nType int Calendar.MONTH/Calendar.DATE
     * @param nAmount int 增减数量
     * @return Date
     */
    public static Date dateAdd(Date date, int nType , int nAmount)
    {
    	if(date==null)return null;
        // Uses the default time zone and locale, and Calendar.add rolls over larger fields, e.g.
        // adding -1 DATE to the first of a month gives the last day of the previous month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(nType, nAmount);
        return calendar.getTime();
    }

    /**
     * 本月第一天date
     *
     * @return Date
     */
    public static Date monthlyFirstDate()
    {
    	return monthlyFirstDate(today());
    }

    /**
     *得到本月第一天date
     *
     * @param date Date
     * @return Date
     */
    public static Date monthlyFirstDate(Date date)
    {
    	if(date==null)return null;
        // Keeping only year and month and appending day 01 at midnight gives the start of the
        // month; the result is parsed back with the shared formatter, so it is null if parsing
        // fails.
        String strDate = stringDateTime(date, "yyyy-MM");
        return dateString(strDate + "-01 00:00:00");
    }

    /**
     * 本月最后一天Date
     * @return Date
     */
    public static Date monthlyEndDate()
    {
    	return monthlyEndDate(today());
    }

    /**
     * 得到本月最后一天Date
     * @param date Date
     * @return Date
     */
    public static Date monthlyEndDate(Date date)
    {
    	if(date==null)return null;
        // Step one of three: move into the following month; Calendar clamps the day, so day 31
        // plus one month lands on the next month's last day, still inside that month.
        Date nextMonth = dateAdd(date,Calendar.MONTH,1); //下月
        String strDate = stringDateTime(nextMonth, "yyyy-MM");
        // Step two: the first of the following month at 23:59:59; step three below moves back one
        // day, giving the last day of the original month at 23:59:59 regardless of its length.
        strDate = strDate + "-01 23:59:59";
        return dateAdd(dateString(strDate),Calendar.DATE,-1);
    }

    /**
     * 字符全串替换
     * @param strOrigin String
     * @param nStart int
     * @param nEnd int 被替换部分的结束位置
     * @param strTarget String
     * @return String
     */
    public static String replace(String strOrigin, int nStart, int nEnd, String strTarget)
    {
        // nStart must be between 0 and the length, and nEnd + 1 must not exceed the length, or
        // substring throws StringIndexOutOfBoundsException.
        StringBuffer strTemp = new StringBuffer(strOrigin.substring(0, nStart));  
        int orgin_length = strOrigin.length();
        strTemp.append(strTarget);
        // Characters from nStart through nEnd, both inclusive, are replaced.
        // replace("abcdef",1,3,"X") gives "a"+"X"+"ef" = "aXef".
        strTemp.append(strOrigin.substring(nEnd + 1,orgin_length));
        return strTemp.toString();
    }
    
    /**
     * nullObject 转换为空字符
     * @param obj Object
     * @return String
     */
    public static String nvl(Object obj)
    {
        // String.valueOf is used so any non-null object, such as a number, becomes its text.
        return obj == null ? "" : String.valueOf(obj);
    }

    /**
     * filename为properties文件名
     *
     * @param filename String
     * @return Hashtable (==properties类实例)
     */
    public static Hashtable readFile(String filename)
    {
        Properties property = new Properties();
        try
        {
            // The path is resolved against the working directory, not the classpath as in
            // getProperties.
            property.load(new FileInputStream(filename));
        }
        catch (IOException e)
        {
            // On failure the working directory, file name and message go to standard output, and
            // the empty Properties is still returned instead of an error.
            System.out.println(System.getProperty("user.dir") + System.getProperty("file.separator"));
            System.out.println(filename);
            System.out.println(e.getMessage());
        }
        return property;
    }

    /**
     * 字符串temp超过MAX了，截断；没有到的话补齐即可
     * @param temp String
     * @param MAX int
     * @param keepBeforeOrLast int 0表示补在前面，其他补在后面
     * @param keep String
     * @return String
     */
    public static String changeString(String temp, int MAX, int keepBeforeOrLast, String keep)
    {
        String str = temp;
        // Pads up to MAX or truncates down to it, e.g. changeString("42",5,0,"0") gives "00042"
        // and changeString("abcdef",3,0,"0") gives "abc"; a string of exactly MAX characters is
        // returned unchanged.
        if (temp.length() < MAX)
        {
            temp = "";
            // The loop bound uses str, the original text, because temp is reused as the pad
            // buffer; a keep of several characters is appended once per missing character, so the
            // result can exceed MAX.
            for (int i = 0; i < MAX - str.length(); i++)
            {
                temp += keep;
            }
            if (keepBeforeOrLast == 0)
            { //keep Before
                str = temp + str;
            }
            else
            { //keep after
                str = str + temp;
            }
        }
        else
        {
            str = str.substring(0, MAX);
        }
        return str;
    }

    /**
     * 产生TABS
     * @param tabs int
     * @return String
     */
    public static String tabs(int tabs)
    {
        String str_tab = "";
        for (int i = 0; i < tabs; i++)
        {
            str_tab += "\t";
        }
        return str_tab;
    }

    /**
     *
     * @param request HttpServletRequest
     * @return Properties
     */
    public static Properties getRequestParams(HttpServletRequest request)
    {
        // Only the first value of a multi-valued parameter is kept, because getParameter returns a
        // single value.
        Enumeration requestParams = request.getParameterNames();
        Properties params = new Properties();
        while (requestParams.hasMoreElements())
        {
            String paramName = (String) requestParams.nextElement();
            String paramValue = request.getParameter(paramName);
            params.setProperty(paramName, (paramValue==null?"":paramValue));
        }
        return params;
    }
    
    /**
     * 根据权限码检查页面权限
     * @param session HttpSession
     * @param system_id int
     * @param function_string String
     * @return boolean，true表示有权限，可以存取;false表示无权限
     */
    public static boolean checkPage(HttpSession session,int system_id,String function_string)
    {
    	boolean flag = false;
    	String account = (String)session.getAttribute("Account");
    	String cityCode = (String)session.getAttribute("CityCode");
    	// The role is stored in the session as an Integer; when it is absent the role id sent to
    	// the check is -1.
    	Integer strRoleId = (Integer)session.getAttribute("RoleId");
    	int roleId = -1;
    	if (strRoleId!=null){ roleId = strRoleId.intValue(); }
    	try{    		
    		// Any exception from the check is logged and the method answers false, so errors deny
    		// access.
    		flag = OperatorMaint.checkPageByProc(account,cityCode, roleId, system_id, function_string);
    		
    	}catch(Exception e){
    		sysLog.error(className,"checkPage:","server",e.getMessage() ,SysLog.BY_SERVER);
    	}
    	return flag;
    	
    }

    /**
     * 去掉指定分隔符之后字串，不包括分隔符
     * @param str String
     * @param target String
     * @param notFound String
     * @return String
     */
    public static String left(String str,String target,String notFound)
    {
        String result = null;
        if(str==null)return result;
        // Cuts at the first occurrence, e.g. left("a.b.c", ".", "x") gives "a"; a missing
        // delimiter returns notFound and a null str returns null.
        int pos = str.indexOf(target);
        if(pos>=0)
        {
            result = str.substring(0,pos);
        }
        else
        {
            result = notFound;
        }
        return result;
    }

    /**
     * 去掉最后一个指定分隔符之后字串，不包括分隔符
     *
     * @param str String
     * @param target String
     * @param notFound String
     * @param last int
     * @return String
     */
    public static String left(String str,String target,String notFound,int last)
    {
        // Any nonzero last selects the last occurrence, e.g. left("a.b.c", ".", "x", 1) gives
        // "a.b".
        if (last==0) return left(str,target,notFound);

        String result = null;
        if(str==null)return result;
        int pos = str.lastIndexOf(target);
        if(pos>=0)
        {
            result = str.substring(0,pos);
        }
        else
        {
            result = notFound;
        }
        return result;
    }

    /**
     * 去掉分隔符前的字串，不包括分隔符
     * @param str String
     * @param target String
     * @param notFound String
     * @return String
     */
    public static String right(String str,String target,String notFound)
    {
        String result = null;
        if(str==null)return result;
        int pos = str.indexOf(target);
        int length = str.length();
        if(pos>=0)
        {
            // When the delimiter is the final character nothing follows it, so the result is "";
            // e.g. right("a.b.c", ".", "x") gives "b.c".
            if(pos==length-1)
            {
                result = "";
            }
            else
            {
                result = str.substring(pos+target.length(),length);
            }
        }
        else
        {
            result = notFound;
        }
        return result;
    }

    /**
     * 去掉最后一个分隔符前的字串，不包括分隔符
     *
     * @param str String
     * @param target String
     * @param notFound String
     * @param last int
     * @return String
     */
    public static String right(String str,String target,String notFound,int last)
    {
        // Any nonzero last cuts after the last occurrence, e.g. right("a.b.c", ".", "x", 1) gives
        // "c".
        if (last==0) return right(str,target,notFound);

        String result = null;
        if(str==null)return result;
        int pos = str.lastIndexOf(target);
        int length = str.length();
        if(pos>=0)
        {
            if(pos==length-1)
            {
                result = "";
            }
            else
            {
                result = str.substring(pos+target.length(),length);
            }
        }
        else
        {
            result = notFound;
        }
        return result;
    }

    /**
     * 转换html
     *
     * @param s String
     * @return String
     */
    public static String prepareXml(String s)
    {
        StringBuffer stringbuffer = new StringBuffer();
        if (s == null)
        {
            return "";
        }
        if (s.length() == 0)
        {
            return "";
        }

        // Escapes only >, <, & and double quote; apostrophes and all other characters are copied
        // unchanged.
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);

            if (c == '>')
            {
                stringbuffer.append("&gt;");
            }
            else if (c == '<')
            {
                stringbuffer.append("&lt;");
            }
            else if (c == '&')
            {
                stringbuffer.append("&amp;");
            }
            else if (c == '"')
            {
                stringbuffer.append("&quot;");
            }
            else
            {
                stringbuffer.append(c);
            }
        }

        return stringbuffer.toString();
    }

    /**
     * 将Properties转换为XML流
     *
     * @param req Properties
     * @return String
     */
    public static String getXML(Properties req)
    {
        if (req==null)
        {
            return "";
        }
        StringBuffer strBuff = new StringBuffer();
        // Each key becomes one element holding its value; values are not passed through
        // prepareXml, and element order follows the Hashtable's key enumeration, not insertion
        // order.
        Enumeration keys = req.keys();
        while (keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
			strBuff.append("<").append(key).append(">").append(req.getProperty(key)).
                append("</").append(key).append(">\n");
		}
		return strBuff.toString();
    }

    /**
     * 统计str中s出现的次数
     */
    public static int count(String str,String s)
    {
	// Counts non-overlapping occurrences by recursing on the text after the first match:
	// count("a,b,c", ",") gives 1 + count("b,c") = 1 + 1 + count("c") = 2, and count("aaa", "aa")
	// gives 1; an empty s gives 0.
	if(s.length()>0 && str.indexOf(s)>=0)
	{
	    return 1+count(right(str,s,""),s);
	}
	else
	{
	    return 0;
	}
    }

    /**
     * 从配置文件中获取系统环境变量值
     * @param paramKey String
     * @return String
     */
    public static String getSysParams(String paramKey)
    {
        if(sysParams==null)
        {
            try
            {
                // The properties file is read from the classpath through getProperties, and a
                // missing file is logged and answered with null.
                sysParams=SysMaint.getProperties("SysParams.properties");
            }
            catch (Exception e)
            {
                log(3, "getSysParams", e.getMessage());
                e.printStackTrace();
                return null;
            }
        }
        String paramKeyString = sysParams.getProperty(paramKey);
        try
        {
            if(paramKeyString!=null && !paramKeyString.equals(""))
            {
                // Properties.load reads the file as ISO8859-1, so the raw bytes are recovered and
                // decoded again as gb2312; an empty or missing value returns null.
                return new String(paramKeyString.getBytes("ISO8859-1"),"gb2312");
            }
        }
        catch (UnsupportedEncodingException stre)
        {
            stre.printStackTrace();
        }
        return null;
    }
    
    /**
     * 从配置文件中获取各类文件信息值
     * @param properName String
     * @param paramKey String
     * @return String
     */
    public static String getConfigParams(String properName,String paramKey)
    {
        Properties configParams = new Properties();
        try
        {
            // Unlike getSysParams, this reloads the named resource on every call with no caching.
            configParams=SysMaint.getProperties(properName);
        }
        catch (Exception e)
        {
            log(3, "getConfigParams", e.getMessage());
            e.printStackTrace();
            return null;
        }
        
        return convertToChinese(configParams.getProperty(paramKey));
    }
    
    /**
     * 中文字符处理
     * 
     * @param str String
     * @return String
     */
    public static String convertToChinese(String str)
    {
        if(str==null)
        {
            return null;
        }
        // Compares the character count with the byte count in the platform default charset; more
        // bytes than characters means multi-byte text is already present, so the string is
        // returned as is instead of being re-decoded.
        if(str.length()<str.getBytes().length)
        {
            return str;
        }
        try
        {
            return new String(str.getBytes("ISO8859-1"),"gb2312");
        }
        catch (UnsupportedEncodingException stre)
        {
            stre.printStackTrace();
        }
        return null;
    }
    
    /**
     *
     * @return short
     */
    public static short getJ2eeVersion()
    {
        String j2eeVersion=SysMaint.getSysParams("J2EE_VERSION");
        // A missing or empty J2EE_VERSION setting gives 120; a non-numeric value makes parseShort
        // throw NumberFormatException.
        if (j2eeVersion==null) return 120;
        return Short.parseShort(j2eeVersion);
    }

    /**
     * 
     * @param city_code String
     * @param account String
     * @param role_id int
     * @param system_id int
     * @param function_string String
     * @return String
     */
    public static String getFunctionDiabled(String city_code, String account, 
        int role_id, int system_id, String function_string) throws SysException,SQLException
    {
        long function_id = 0;
        String page_link = "";
        // sign starts at 2 so that a missing user-level row falls through to the role check below,
        // just like an explicit value other than 0 or 1.
        int sign = 2, count = 0;
        Query c_Query = new Query(40);

        Properties pro = new Properties();

        //取功能编号
        c_Query.setSql("select function_id,page_link from bm_function_t where system_id=? and function_string=?");
        c_Query.setInt(1, system_id);
        c_Query.setString(2, function_string);

        pro = c_Query.execute();

        // A function not registered for this system and function string is logged and answered
        // with "".
        if(pro == null)
        {
            log(3, "getFunctionDiabled", city_code + "." + system_id + "." +
                function_string + " 按钮没有注册！");
            return "";
        }
        // Result columns are read under keys with only the first letter capitalised, as
        // Function_id, Page_link, Function_sign and Num.
        function_id = Long.parseLong(pro.getProperty("Function_id"));
        page_link = pro.getProperty("Page_link");

        c_Query.setSql("select function_sign from bm_userpower_t where account=? and function_id=?");
        c_Query.setString(1, account);
        c_Query.setLong(2, function_id);

        pro = c_Query.execute();
        if(pro != null)
        {
            sign = Integer.parseInt(pro.getProperty("Function_sign"));
            // A user-level sign of 0 returns the page link and 1 returns "", without consulting
            // the role tables.
            if(sign == 0)
            {
                return page_link;
            }
            else if(sign == 1)
            {
                return "";
            }
        }

        {
            //检查权限编码中的角色功能编号
            c_Query.
                setSql(
                "select count(*) num from bm_rolepower_t where city_code=? and role_id=? and function_id=?");
            c_Query.setString(1, city_code);
            c_Query.setInt(2, role_id);
            c_Query.setLong(3, function_id);

            pro = c_Query.execute();
            // When the role has no row for this function the page link is returned; when one or
            // more rows exist the answer is "".
            count = Integer.parseInt(pro.getProperty("Num"));
            if(count < 1)
            {
                return page_link;
            }
            else
            {
                return "";
            }
        }
    }
    
    /**
     * 通过classLoader取得需要读取的文件流
     * 
     * @param filename String
     * @return InputStream
     */
    public static InputStream getStream(String filename){
		ClassLoader classLoader = SysMaint.class.getClassLoader();
		// The name is resolved by the class loader against the classpath; a missing resource
		// yields null rather than an exception.
		return classLoader.getResourceAsStream(filename);
    }
    
    /**
     * 从资源文件中取得properties
     * 
     * @param strPropertiesPathName String
     * @return Properties
     * @throws IOException
     */
    public static Properties getProperties(String strPropertiesPathName) throws IOException {
    	Properties props = null;
        InputStream in = null;
    	
    	in = getStream(strPropertiesPathName);
    	
        if (in == null)
        {
            // A missing resource is turned into an IOException so callers see one failure type.
            throw new IOException( strPropertiesPathName+"文件没有找到! 获取文件流为空.");
        }
        props = new Properties();
        try
        {
            props.load(in);
        }
        finally
        {
            // The stream is closed even when load throws, and the load exception still reaches the
            // caller.
            in.close();
        }
        return props;
	}
    
    /**
     * 
     * @param exception Exception
     * @return String
     */
    public static String getStackTrace(Exception exception) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // Writes the whole trace, including causes, into the in-memory writer so it can be logged
        // or shown as text.
        exception.printStackTrace(pw);
        return sw.toString();
    }


    public static PopedomInterface getPopedomInterface() throws SysException
    {
        PopedomInterface popedomInf=null;
        String className="";
        className=SysMaint.getSysParams("POPEDOMINF_CLASS");
        // The interned comparison with "" tests whether the trimmed setting is empty; empty or
        // missing settings select the built-in class name.
        if (className == null || className.trim().intern() == "".intern())
        {
            className="com.neusoft.popedom.PopedomInfImplements";
        }
        else
        {
            className=className.trim();
        }
        try
        {
            // The class needs a public no-argument constructor; any failure to load, construct or
            // cast is rethrown as SysException carrying only the original message.
            popedomInf=(PopedomInterface)Class.forName(className).newInstance();
        }
        catch(Exception e)
        {
            throw new SysException(e.getMessage());
        }
        return popedomInf;
    }


    public static void main(String[] args)
    {
      String str = "陈x" ;
   try
      {
         // Prints the gb2312 byte length and then the character length of a mixed string, the same
         // difference convertToChinese relies on to detect multi-byte text.
         System.out.println(str.getBytes("gb2312").length);
         System.out.println(str.length());
      }
      catch (UnsupportedEncodingException e)
      {
         e.printStackTrace();
      }

    }

}
