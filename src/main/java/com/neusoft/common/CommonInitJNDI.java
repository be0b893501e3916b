/*
 * Builds and caches one JNDI naming context per resource-bundle name, together with the
 * data-source JNDI name read from that bundle. getInstance looks the name up in a static
 * Hashtable. On a miss it constructs an instance whose init reads the bundle's connection items
 * and JNDINAME, then calls getInitialContext. Callers read the results through getInitialContext()
 * and getJNDIName(). init catches its own failures, so an instance can be cached with a null
 * context or an empty JNDI name.
 */
package com.neusoft.common;

import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.naming.InitialContext;

public class CommonInitJNDI
{
	private Context ctx = null;
    private String dataSourceJNDIName="";
    /**
     * Keyed by the bundle name passed to getInstance; the code shown never removes an entry.
     */
    private static Hashtable instance = new Hashtable();
    private final SysLog sysLog = SysLog.getInstance(new Long(0));
    private final String className = CommonInitJNDI.class.getName();

    private CommonInitJNDI(String fileName)
    {
        init(fileName);
    }

    private void init(String fileName)
    {
        try
        {
            ResourceBundle initPara = ResourceBundle.getBundle(fileName);
            String initialContextFactory = null;
            String providerURL = null;
            String securityPrincipal = null;
            String securityCredentials = null;
            // The four items are read in one block, so a missing key stops the reads after it: if
            // PROVIDER_URL is absent, the principal and credentials stay null too, and this is
            // logged only at debug level.
            try
            {
                initialContextFactory = initPara.getString("INITIAL_CONTEXT_FACTORY");
                providerURL = initPara.getString("PROVIDER_URL");
                securityPrincipal = initPara.getString("SECURITY_PRINCIPAL");
                securityCredentials = initPara.getString("SECURITY_CREDENTIALS");
            }
            catch(Exception exception)
            {
                log(1,"init()", "数据源配置项不全!" + exception.getMessage());
            }
            // JNDINAME has no inner catch: if it is missing, the outer catch logs an error and ctx
            // stays null.
            dataSourceJNDIName = initPara.getString("JNDINAME");
            // The password is written as ****** so that the credential never reaches the log.
            log(
				1,
				new StringBuffer().append("init(").append(fileName).append(
														")").toString(),
				new StringBuffer().append("initialContextFactory_factory: ")
                    .append(initialContextFactory).append("\n").append("url: ")
                    .append(providerURL).append("\n\t").append("user: ")
                    .append(securityPrincipal).append("\n\t").append("password: ")
                    .append("******").append("\n").
                     append("Datasource: ")
                    .append(dataSourceJNDIName).toString());
            
            ctx = getInitialContext(initialContextFactory, providerURL,
									securityPrincipal, securityCredentials);
        }
        catch(Exception exception1)
        {
        	log(3,"init()","JNDI初始化失败!" + exception1.getMessage());
        }
    }

    private Context getInitialContext(String factory, String url, String user, String password)
    {
        Properties properties = null;
        try
        {
            // When both factory and URL are present, a context is built from them; otherwise the
            // container's own java:comp/env context is looked up.
            if(factory != null && url != null)
            {
            	properties = new Properties();
                properties.put("java.naming.factory.initial", factory);
                properties.put("java.naming.provider.url", url);
                if(user != null)
				{
					// The principal and credentials are set only when the java.version string does
					// not contain "1.4"; a null password is sent as an empty string.
					String javaVersion = System.getProperty("java.version");
					//检测Java版本是否为1.4
					if (javaVersion.indexOf("1.4") == -1)
					{
						properties.put("java.naming.security.principal", user);
						properties.put("java.naming.security.credentials",
								(password == null ? "" : password));

					}
				}
                return new InitialContext(properties);
            } else
            {
                return (Context)(new InitialContext()).lookup("java:comp/env");
            }
        }
        catch(Exception exception)
        {
            // Any failure is logged and printed and null is returned, and init stores that null in
            // ctx.
            log(3,"getInitialContext()", "创建数据源上下文失败："+exception.getMessage());
            exception.printStackTrace();
        }
        return null;
    }

    /* 1: debug
     * 2: info
     * 3: error
     */

	private void log(int level, String function, String info)
	{
		if (level == 1) //debug
		{
			sysLog.debug(className, function, "devuser", info,
					SysLog.BY_SERVER);
		}
		else if (level == 2) //info
		{
			sysLog.info(className, function, "server", info,
					SysLog.BY_SERVER);
		}
		else if (level == 3) //error
		{
			sysLog.error(className, function, "server", info,
					SysLog.BY_SERVER);
		}
	}
    public static CommonInitJNDI getInstance(String s)
    {
        try
        {
            // A null name makes Hashtable.get throw, and the catch then returns null.
            if(instance.get(s) != null)
                return (CommonInitJNDI)instance.get(s);
           
            instance.put(s, new CommonInitJNDI(s));
        }
        catch(Exception exception)
        {
            // On a failure no instance is cached for this name and null is returned; the cache
            // of the other names stays.
            return null;
        }
        return (CommonInitJNDI)instance.get(s);
    }

    public Context getInitialContext()
    {
        return ctx;
    }
    public String getJNDIName()
    {
    	return dataSourceJNDIName;
    }

}
