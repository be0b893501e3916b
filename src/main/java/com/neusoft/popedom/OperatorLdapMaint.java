/*
 * Keeps LDAP person entries in step with operator records, naming each entry CN=account.
 * Attributes go to the LdapUtil insertEntry and modifyEntry methods as one string of name=value
 * pairs joined by backquotes. The l attribute is filled from the department's dealer name or from
 * the city name, depending on the L property in the instance's properties file. After a person is
 * created or updated, CityLdapMaint, built from that same file, links the person to the city
 * entry.
 */
package com.neusoft.popedom;

import com.neusoft.common.LdapUtil;
import com.neusoft.common.PassWord;
import com.neusoft.common.SysMaint;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class OperatorLdapMaint extends LdapUtil {

  /**
   * Instances cached by the ldapenv string passed to getOpInstance.
   */
  private static Map instances = new HashMap();
  private String serverFile = "";

  private OperatorLdapMaint(String ldapenv) throws Exception {
     super(ldapenv);
     serverFile = ldapenv;
  }

  /**
   * One instance is cached per ldapenv and the directory context is reset on every call.
   * Each instance keeps its own ldapenv as serverFile, the properties file it reads.
   */
  public static OperatorLdapMaint getOpInstance(String ldapenv) throws
      Exception {
    OperatorLdapMaint operatorldapmaint = (OperatorLdapMaint) instances.get(
        ldapenv);
    if (operatorldapmaint == null) {
      operatorldapmaint = new OperatorLdapMaint(ldapenv);
      instances.put(ldapenv, operatorldapmaint);
    }
    operatorldapmaint.setDirContext();
    return operatorldapmaint;
  }


  /**
   * Inserts the person entry first and then makes sure the city entry exists, creating it if
   * needed. The person's DN is then added to that city entry.
   */
  public void createPerson(Operator operator, String password) throws Exception {
    String dnName = getName(operator);
    String city_name = CityMaint.getCity(operator.getCity_code()).getCity_name();
    String lName="";
    Properties properties = SysMaint.getProperties(serverFile);
    String user_type = properties.getProperty("L");
    // Interning makes == compare contents with the literal. The properties file must define L. The
    // value "department" makes l the dealer name of the operator's department, left empty if the
    // department is not found, and any other value makes l the city name.
    if(user_type.intern() == "department"){
      Department department = DepartmentMaint.getDepartment(operator.getCity_code(),operator.getDepartment());
      if(department != null){
        lName = department.getDealer_name() ;
      }
    }else{
      lName = city_name;
    }

    StringBuffer sb = new StringBuffer();
    //dnName,sn,uid,l,givenName,password,MailAddress,mobile
    sb.append(getName(operator));
    sb.append("`").append("sn=").append(operator.getName());
    sb.append("`").append("uid=").append(operator.getAccount());
    sb.append("`").append("l=").append(lName);
    sb.append("`").append("givenname=").append(operator.getName());
    sb.append("`").append("userpassword=").append(password);
    sb.append("`").append("MailAddress=").append(operator.getEmail());
    sb.append("`").append("mobile=").append(operator.getMobile());
    super.insertEntry(dnName, sb.toString());

    CityLdapMaint cityLdapMaint = CityLdapMaint.getCityInstance(serverFile);
    if (! cityLdapMaint.ifCityExists(city_name)) {
      //还没有此城市则建立城市
      cityLdapMaint.createCity(city_name);
    }
    cityLdapMaint.addPerson(city_name,getDn(dnName));
  }

  /**
   * Removes only the CN=account entry. This method makes no call to CityLdapMaint.
   */
  public void deletePerson(String account) throws Exception {
    Operator operator = OperatorMaint.getOperator(account);
    String dnName = getName(operator);
    super.deleteEntry(dnName);
  }

  /**
   * Replaces the userpassword attribute of the operator's entry with the value given.
   */
  public void modifyPassword(String account, String password) throws Exception {
    Operator operator = OperatorMaint.getOperator(account);
    String dnName = getName(operator);
    StringBuffer sb = new StringBuffer();
    sb.append("userpassword=").append(password);
    super.modifyEntry(dnName, sb.toString());
  }

  /**
   * When getEntry returns null, creates the person from the stored password passed through
   * PassWord.decode and then writes the department attribute. Otherwise it rewrites userpassword,
   * l, givenname, MailAddress and mobile (but not sn or uid) and lets
   * CityLdapMaint.cityPersonProcess update the city link.
   */
  public void modifyPerson(String account) throws Exception {
    Operator operator = OperatorMaint.getOperator(account);
    String dnName = getName(operator);
    Properties properties = super.getEntry(dnName);
    if (properties == null) {
      this.createPerson(operator, PassWord.decode(operator.getPassword()));
      this.modifyExtPersonInfo(account);
    }
    else {
    //更新此操作员信息
    String city_name = CityMaint.getCity(operator.getCity_code()).getCity_name();
    String lName="";
    Properties user_properties = SysMaint.getProperties(serverFile);
    String user_type = user_properties.getProperty("L");
    if(user_type.intern() == "department"){
      Department department = DepartmentMaint.getDepartment(operator.getCity_code(),operator.getDepartment());
      if(department != null){
        lName = department.getDealer_name() ;
      }
    }else{
      lName = city_name;
    }

    StringBuffer sb = new StringBuffer();
    sb.append("userpassword=").append(PassWord.decode(operator.getPassword()))
        .append("`l=").append(lName)
        .append("`givenname=").append(operator.getName())
        .append("`MailAddress=").append(operator.getEmail())
        .append("`mobile=").append(operator.getMobile());
    super.modifyEntry(dnName, sb.toString());
    CityLdapMaint.getCityInstance(serverFile).cityPersonProcess(city_name,getDn(dnName));
    }
  }

  /**
   * Writes ExtPerson's ext_name as the department attribute. It returns without any change when
   * there is no ExtPerson record or the name is null or empty.
   */
  public void modifyExtPersonInfo(String account) throws Exception {
     ExtPerson extPerson = ExtPersonMaint.getExtPerson(account);
     if(extPerson == null) return;
     String ext_name = extPerson.getExt_name();
     if(ext_name == null) return;
     // Interning both sides makes == a content comparison, so this returns on an empty name.
     if(ext_name.intern() == "".intern()) return;

    Operator operator = OperatorMaint.getOperator(account);
    String dnName = getName(operator);


    StringBuffer sb = new StringBuffer();
    sb.append("department=").append(ext_name);
    modifyEntry(dnName, sb.toString());


  }

  /**
   * Builds the relative entry name from the account, so account "op01" gives "CN=op01".
   */
  private static String getName(Operator operator) {
     return "CN=" + operator.getAccount();
  }

  /**
   * Starts one LdapUpdateThread per city, each given that city's code. The threads run
   * concurrently and main does not wait for them.
   */
  public static void main(String[] args){
  	try{
  	  CityCollection cityColl = CityMaint.getCity();
          for(int ci=0;ci<cityColl.getRowCount(); ci++){
             City city = cityColl.getCity(ci);
             LdapUpdateThread ldapUpdateThread = new LdapUpdateThread(city.getCity_code());
             ldapUpdateThread.start();
          }

  	}catch(Exception e){
  		System.out.println(e.getMessage());
  		e.printStackTrace();
  	}
  }
}
