/*
 * Reads settings from AppContainer.properties on the classpath, loading the file into a static
 * Properties cache on the first lookup. getContainerParams calls getProperties, which gets the
 * stream from getStream, loads it and closes it. getStream finds the resource through the class
 * loader of SysMaint. Each value is decoded again from its ISO8859-1 bytes as gb2312 and trimmed
 * before it is returned.
 */
package com.neusoft.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Properties;

public class AppContainerMaint
{
	private static final SysLog sysLog = SysLog.getInstance(new Long(40));
	private static final String className = AppContainerMaint.class.getName();
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Stays null until a load succeeds; a failed load leaves it null, so the next lookup tries the
	 * file again and returns null again if it still fails.
	 */
	private static Properties appContainer = null;
	static Class cachedSysMaintClass = null;
	/**
	 * 获取应用容器配置参数
	 */
	public static String getContainerParams(String paramKey)
	{
		if (null == appContainer)
		{
			try
			{
				appContainer = getProperties("AppContainer.properties");
			}
			catch (Exception e)
			{
				log(3,"getSysParams",e.getMessage());
				e.printStackTrace();
				return null;
			}
		}
		
		String paramKeyString = appContainer.getProperty(paramKey);
		try
		{
			if (paramKeyString != null && !paramKeyString.equals(""))
			{
				// Properties.load reads a stream as ISO8859-1, so the raw bytes are taken back and
				// decoded as gb2312 to recover Chinese text; a missing or empty key gives ""
				// rather than null.
				return new String(paramKeyString.getBytes("ISO8859-1"),"gb2312").trim();
			}			
			else
			return "";
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return "";
	
		
	}

	public static Properties getProperties(String sourcePath)
			throws IOException
	{
		InputStream in = getStream(sourcePath);

		if (null == in)
		{
			throw new IOException(sourcePath + "文件没有找到! 获取文件流为空.");
		}

		Properties props = new Properties();

		try
		{
			props.load(in);
		}
		finally
		{
			in.close();
		}

		return props;
	}

	public static InputStream getStream(String sourcePath)
	{
		// SysMaint is looked up by name once and kept in cachedSysMaintClass; if it is absent, the
		// ClassNotFoundException is rethrown as NoClassDefFoundError.
		Class cls = cachedSysMaintClass;
		if (cachedSysMaintClass == null)
		{
			try
			{
				cls = Class.forName("com.neusoft.common.SysMaint");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			cachedSysMaintClass = cls;
		}
		ClassLoader loader = cls.getClassLoader();

		// A resource that is not found gives null here, which getProperties turns into an
		// IOException.
		InputStream in = loader.getResourceAsStream(sourcePath);

		return in;
	}

	/**
	 * Any level other than 1, 2 or 3 logs nothing.
	 */
	private static void log(int level, String function, String info)
	{
		if (level == 1) // debug
		{
			sysLog
					.debug(className, function, "devuser", info,
							0);
		}
		else if (level == 2) // info
		{
			sysLog.info(className, function, "server", info, SysLog.BY_SERVER);
		}
		else if (level == 3) // error
		{
			sysLog.error(className, function, "server", info,
					SysLog.BY_SERVER);
		}
	}

	public static void main(String[] args)
	{
	}
}
