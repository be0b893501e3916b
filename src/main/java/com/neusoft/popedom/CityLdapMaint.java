/*
 * Maintains LDAP group entries named "CN=<city>", each holding "member" values that are person
 * DNs, using the insert, delete, attribute and search calls inherited from LdapUtil.
 * getCityInstance caches one instance per configuration file, resets its directory context and
 * loads OBJECT_CLASS, BASE_DIR and ATTRIBUTES into the inherited props before returning it.
 * cityPersonProcess combines the checks and writes: it creates the group when getEntry finds none,
 * then adds the person unless a search already matches the group, member and object class.
 */
package com.neusoft.popedom;

import com.neusoft.common.LdapUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

public class CityLdapMaint extends LdapUtil {

	/**
	 * Instances keyed by configuration file name; a second getCityInstance call with the same name
	 * returns the same object.
	 */
	private static Map instances = new HashMap();

	/**
	 * Kept so cityPersonProcess can find this object's entry in instances.
	 */
	private String serverFile = "";
	
	private CityLdapMaint(String configFile) throws Exception {
		super(configFile);
		serverFile = configFile;
	}

	public static CityLdapMaint getCityInstance(String configFile)
		throws Exception {
		CityLdapMaint cityLdapMaint = (CityLdapMaint) instances.get(configFile);
		if (cityLdapMaint == null) {
			cityLdapMaint = new CityLdapMaint(configFile);
			instances.put(configFile, cityLdapMaint);
		}
		// Runs for cached instances too, so each lookup resets the context; the bundle name below
		// is fixed, so the three properties are the same whatever configFile was passed.
		cityLdapMaint.setDirContext();

		//从配置文件中拿到数据
		ResourceBundle res =
			ResourceBundle.getBundle("city_ldap_server");
		//为它添加了OBJECT_CLASS,BASE_DIR,ATTRIBUTES三个新属性
		cityLdapMaint.props.setProperty(
			"OBJECT_CLASS",
			res.getString("OBJECT_CLASS"));
		cityLdapMaint.props.setProperty(
			"BASE_DIR",
			res.getString("BASE_DIR"));
		cityLdapMaint.props.setProperty(
			"ATTRIBUTES",
			res.getString("ATTRIBUTES"));
		return cityLdapMaint;			
	}

	//创建
	public void createCity(String cityName) throws Exception {
		String name = getName(cityName);
		StringBuffer attrs = new StringBuffer();
		// insertEntry receives all attributes as one backtick-separated string; for "X" it is
		// "CN=X`member=", an empty member value.
		attrs.append("CN=").append(cityName);
		attrs.append("`").append("member=");
		super.insertEntry(name, attrs.toString());
	}

	//删除
	public void deleteCity(String cityName) throws Exception {
		String name = getName(cityName);
		super.deleteEntry(name);
	}

	//增加
	public void addPerson(String cityName, String personDn) throws Exception {
		super.addAttribute(getName(cityName), "member", personDn);
	}

	//查找人员是否存在
	public boolean ifPersonExists(String cityName, String personDn)
		throws Exception {
		// Uses the same backtick form, e.g. "CN=X`member=CN=u,o=o`objectclass=dominogroup"; any
		// match means the person is already in the group.
		StringBuffer filter = new StringBuffer("CN=");
		filter.append(cityName).append("`");
		filter.append("member=").append(personDn);
		filter.append("`objectclass=").append("dominogroup");
		List list = super.getEntries(filter.toString());
		if (list.size() > 0) {
			return true;
		}
		return false;
	}
	//查询组是否存在
	public boolean ifCityExists(String cityName) throws Exception {
		// A null result from getEntry is taken as a missing group.
		Properties props = super.getEntry(getName(cityName));
		if (props == null) {
			return false;
		}
		return true;
	}

	/**
	 * Builds the entry name used by create, delete, add and exists, e.g. "X" gives "CN=X".
	 */
	private static String getName(String cityName) {
		StringBuffer name = new StringBuffer("CN=");
		name.append(cityName);
		return name.toString();
	}

	// 业务方法 
	/**
	 * @param cityName 组名,对于小灵通部分是各个地市名称 
	 * @param personDn 加入到组中的用户(注意不是email标识)
	 * @throws Exception
	 */
	public void cityPersonProcess(String cityName, String personDn)
		throws Exception {
		//不存在组就建立
		if (!((CityLdapMaint) instances.get(serverFile))
			.ifCityExists(cityName)) {
			((CityLdapMaint) instances.get(serverFile)).createCity(cityName);
		}
		//不存在用户向组中添加
		if (!((CityLdapMaint) instances.get(serverFile))
			.ifPersonExists(cityName, personDn)) {
			((CityLdapMaint) instances.get(serverFile)).addPerson(
				cityName,
				personDn);
		}
	}

	/**
	 * Sample run that puts one person DN into one group, printing any failure.
	 */
	public static void main(String[] args) {
	
		try {
			CityLdapMaint cityLdapMaint =
				CityLdapMaint.getCityInstance("city_ldap_server.properties");
			cityLdapMaint.cityPersonProcess("河北省分", "CN=sf_testuser,o=ccc");
		} catch (Exception e) {e.printStackTrace();}
		 
	}
}
