/*
 * Wraps a JNDI directory context for reading and changing LDAP entries, configured from a
 * properties file loaded by SysMaint.getProperties. getInstance keeps one object per file name in
 * a static map and opens a new directory context on every call, so the context field belongs to
 * the latest getInstance call. Entries are addressed by a relative name joined to BASE_DIR, and
 * the comma-separated ATTRIBUTES list decides which attributes are read back. Values for searches,
 * inserts and modifications arrive as one string of name=value pairs separated by backticks, which
 * getAttributes turns into Attributes.
 */
package com.neusoft.common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * ldap服务器操作类
 */
public class LdapUtil
{
    /**
     * Cache of instances keyed by the properties file name, shared by all callers in the JVM.
     */
    private static Map instances = new HashMap();
    private static SearchControls searchCtl=null;
	private DirContext context = null;
	private String serverFile = null;
	public Properties props = null;
	/**
	 * Attribute names from ATTRIBUTES, in file order; this order also decides where getProps stops
	 * and how getDNInfo orders its output.
	 */
	private String[] attrs;
	private String baseDir;

	static{
	    searchCtl = new SearchControls();
	    searchCtl.setSearchScope(SearchControls.SUBTREE_SCOPE);
    }

	/**
	 * 得到ldapUtil实例,根据服务器配置文件创建
	 * @param serverFile String
	 * @throws IOException
	 * @throws NamingException
	 * @return LdapUtil
	 */
	public static LdapUtil getInstance(String serverFile) throws IOException, NamingException
	{
	    // A cached object is reused but still reconnects below, which replaces its previous
	    // context.
	    LdapUtil ldapUtil = (LdapUtil) instances.get(serverFile);

	    if (ldapUtil == null)
        {
	        ldapUtil = new LdapUtil(serverFile);
	        instances.put(serverFile, ldapUtil);
        }
        ldapUtil.setDirContext();

        return ldapUtil;
	}

	/**
	 * 受保护的构造方法，不允许直接构造
	 * @param serverFile String
	 * @throws IOException
	 * @throws NamingException
	 */
	protected LdapUtil(String serverFile) throws IOException, NamingException
	{
		this.serverFile = serverFile;
		props = SysMaint.getProperties(serverFile);
		//初始化属性
		baseDir = props.getProperty("BASE_DIR");
		// ATTRIBUTES must be present in the file, because StringTokenizer cannot take a null
		// string; empty tokens between repeated commas are skipped.
		StringTokenizer tokens = new StringTokenizer(props.getProperty("ATTRIBUTES"), ",");
		int cnt = tokens.countTokens();
		attrs = new String[cnt];

		for (int i = 0; i < cnt; i++)
		{
			String token = tokens.nextToken();
			attrs[i] = token;
		}
	}

	/**
     * 设置上下文参数
     * @throws NamingException
     */
    protected void setDirContext() throws NamingException {
        // Hashtable rejects null values, so each of the five connection keys must be set in the
        // properties file or the put throws.
        Hashtable env = new Hashtable();
		env.put(Context.PROVIDER_URL, props.getProperty("PROVIDER_URL"));
		env.put(Context.INITIAL_CONTEXT_FACTORY, props.getProperty("INITIAL_CONTEXT_FACTORY"));
		env.put(Context.SECURITY_AUTHENTICATION, props.getProperty("SECURITY_AUTHENTICATION"));
		env.put(Context.SECURITY_PRINCIPAL, SysMaint.convertToChinese(props.getProperty("SECURITY_PRINCIPAL")));
		env.put(Context.SECURITY_CREDENTIALS, props.getProperty("SECURITY_CREDENTIALS"));
		context = new InitialDirContext(env);
    }
    /**
     * 根据登录用用户名，得到它的用户属性
     * @param relativeName String
     * @throws Exception
     * @return Properties
     */
    public Properties getEntry(String relativeName) throws Exception {
		// Returns null only when the entry does not exist; any other naming error propagates.
		String dnName = getDn(relativeName);
		Attributes attributes = null;
		try
		{
		    attributes = context.getAttributes(dnName, attrs);
		}
        catch(NameNotFoundException e)
		{
		    return null;
		}

		Properties props = getProps(attributes);
		props.setProperty("dn",dnName);
		return props;
	}

	/**
     * 获取属性集合
     * @param attributes Attributes
     * @throws NamingException
     * @return Properties
     */
    protected Properties getProps(Attributes attributes) throws NamingException {
        Properties props = new Properties();
        for (int i = 0; i < attrs.length; i++)
		{
		    // The comparison matches by content, and reading stops at the first attribute named
		    // exactly userpassword, so every attribute listed after it is skipped too: with
		    // ATTRIBUTES cn,mail,userpassword,uid only cn and mail are returned.
		    if (attrs[i].intern() == "userpassword".intern()) break;
		    Attribute attr = attributes.get(attrs[i]);

		    if (attr != null)
            {
			    // Only the first value of a multi-valued attribute is kept, and attributes absent
			    // from the entry are left out of the result.
			    props.setProperty(attrs[i],(String) attr.get());
			}
        }
        return props;
    }

    /**
     * 根据过滤字符串，在所有目录中搜索用户实体列表
     * @param filter String
     * @throws Exception
     * @return List
     */
    public List getEntries(String filter) throws Exception
	{
        return getEntries(baseDir,filter);
    }

    /**
     * 根据起始目录，和过滤字符串，得到合适的用户实体列表
     * @param baseDir String
     * @param filter String
     * @throws Exception
     * @return List
     */
    public List getEntries(String baseDir,String filter) throws Exception
	{
        // The filter is not an LDAP filter expression but backtick-separated name=value pairs that
        // an entry must all match; only the configured attributes are returned.
        NamingEnumeration results = context.search(baseDir, getAttributes(filter), attrs);
		List list = new ArrayList();

		while (results.hasMore())
		{
		    SearchResult result = (SearchResult) results.next();
			Attributes attributes = result.getAttributes();
			Properties props = getProps(attributes);
			// Result names are relative to the search base, so the base is appended, here with a
			// comma and a space.
			props.setProperty("dn",result.getName()+", "+baseDir);
			list.add(props);
		}
		return list;
	}

    /**
     * 修改用户的属性，根据条件
     * @param name String
     * @param attrs String
     * @throws NamingException
     */
    public void modifyEntry(String name, String attrs) throws NamingException
	{
		String dn = getDn(name);
		Attributes attributes = getAttributes(attrs);
		// One REPLACE item per distinct attribute ID; for "a=1`b=2" the array holds two items, and
		// the entry's a and b values are replaced wholesale.
		int cnt = attributes.size();
		ModificationItem[] modifications = new ModificationItem[cnt];
		NamingEnumeration ids = attributes.getIDs();
		int i = 0;

		while (ids.hasMore())
		{
			modifications[i] = new ModificationItem(
				DirContext.REPLACE_ATTRIBUTE, attributes.get((String) ids.next()));
			i++;
		}
		context.modifyAttributes(dn, modifications);
	}
    /**
     * 添加实体的属性
     * @param name String：用户名
     * @param attributeName String:属性名称
     * @param attributeValue String：属性值
     * @throws Exception
     */
    public void addAttribute(String name,String attributeName,String attributeValue) throws Exception
	{
		String dn = getDn(name);
		Attribute attribute = new BasicAttribute(attributeName);
        attribute.add(attributeValue);
		Attributes attributes = new BasicAttributes();
		attributes.put(attribute);
        context.modifyAttributes(dn,DirContext.ADD_ATTRIBUTE,attributes);
	}
    /**
     * 删除实体的属性
     * @param name String：用户名
     * @param attributeName String:属性名称
     * @param attributeValue String：属性值
     * @throws Exception
     */
    public void removeAttribute(String name,String attributeName,String attributeValue) throws Exception
	{
		String dn = getDn(name);
		Attribute attribute = new BasicAttribute(attributeName);
        attribute.add(attributeValue);
		Attributes attributes = new BasicAttributes();
		attributes.put(attribute);
        context.modifyAttributes(dn,DirContext.REMOVE_ATTRIBUTE,attributes);
	}

    /**
     * 由条件格式化成属性
     * @param attrs String
     * @return Attributes
     */
    private static Attributes getAttributes(String attrs)
	{
		// Each backtick-separated token is split around "=" by SysMaint.left and SysMaint.right;
		// put replaces an earlier attribute with the same ID, so for "a=1`a=2" only a=2 survives.
		StringTokenizer tokens = new StringTokenizer(attrs, "`");
		Attributes attributes = new BasicAttributes();
		while (tokens.hasMoreTokens())
		{
			String token = tokens.nextToken();
			String attId = SysMaint.left(token, "=", token);
			String attValue = SysMaint.right(token, "=", token);
			Attribute attribute = new BasicAttribute(attId);
			attribute.add(attValue);
			attributes.put(attribute);
		}

		return attributes;
	}
    /**
     * 插入一个用户
     * @param name String
     * @param attrs String
     * @throws NamingException
     */
    public void insertEntry(String name, String attrs) throws NamingException
	{
		Attributes attributes = getAttributes(attrs);
		// The object classes come from the comma-separated OBJECT_CLASS property; an objectclass
		// pair with the same spelling in attrs is replaced by them, because put replaces by ID.
		Attribute objectClass = new BasicAttribute("objectclass");
        String _classes=props.getProperty("OBJECT_CLASS");
		StringTokenizer tokens = new StringTokenizer(_classes, ",");
        while (tokens.hasMoreTokens())
		{
            objectClass.add(tokens.nextToken());
		}
		attributes.put(objectClass);
		String dnName = getDn(name);
		// The entry is created under the same DN rule that getDn applies.
		this.context.createSubcontext(dnName, attributes);
	}
    /**
     * 删除一个用户
     * @param name String
     * @throws NamingException
     */
    public void deleteEntry(String name) throws NamingException
	{
		String dn = getDn(name);
		context.destroySubcontext(dn);
	}

    private static void log(String info)
	{
	    System.out.println(info);
	}


    public void test(String name) throws Exception
    {
		String dn = getDn(name);
		// Resets the owner environment property of the current context to the full DN of name.
		context.removeFromEnvironment("owner");
		context.addToEnvironment("owner",dn);
    }

    /**
     * 根据用户名，返回用户实体名称
     * @param relativeName String
     */
    protected String getDn(String relativeName)
	{
	    // Joins with a bare comma; for name uid=u1 and BASE_DIR o=org the DN is uid=u1,o=org.
	    return relativeName + "," + baseDir;
	}

	/**
	 * 从属性构造用户实体名称,格式为:属性1=值1,属性2=值2
	 */
	public String getDNInfo(Properties props)
	{
	    StringBuffer strBuffer=new StringBuffer();

	    for(int i=0;i<attrs.length;i++)
        {
            if(i>0){
	            strBuffer.append(",");
            }
            // Missing properties are written as the text null by StringBuffer.append; for
            // attributes cn,uid and props holding only cn=a, the result is cn=a,uid=null.
            strBuffer.append(attrs[i]).append("=").append(props.get(attrs[i]));
        }

        return strBuffer.toString();
    }

    public static void main(String arg[])
    {
    	try{
			// Sample run: connects with one properties file, lists the entries that match the
			// objectclass pair and prints each one as XML through SysMaint.getXML.
			LdapUtil ldapUtil = LdapUtil.getInstance("operator_ldap_server.properties");

	 		List list=ldapUtil.getEntries("objectclass=dominoperson");

	 		for(int i=0;i<list.size();i++)
			{
	 		    Properties props=(Properties)list.get(i);
	 		    System.out.println(SysMaint.getXML(props));
	 		}
		}
	    catch(Exception e)
		{
		    e.printStackTrace();
        }
    }
}
