/*
 * Holds one external-person record: account, kind, id, name, city code and role parameter id.
 * setAttribute fills it from the current ResultSet row. toString(int) renders the fields as
 * indented XML-like lines, and printExtPerson writes some of them to standard output. Rendering
 * also looks up a display name for the kind through PopedomParamMaint, so toString depends on that
 * lookup.
 */
package com.neusoft.popedom;

import com.neusoft.common.SysMaint;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/** 外围人员信息 */
public class ExtPerson {
    private String account = null;
    /**
     * 0 is both the default and the value toString shows as "不区分" without any lookup.
     */
    private int ext_kind = 0;
    private String ext_id = null;
    private String ext_name = null;
    private String city_code = null;
    private int param_role_id = 0;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setParam_role_id(int param_role_id) {
        this.param_role_id = param_role_id;
    }

    public int getParam_role_id() {
        return param_role_id;
    }
    
    public void setExt_kind(int ext_kind) {
        this.ext_kind = ext_kind;
    }

    public void setExt_id(String ext_id) {
        this.ext_id = ext_id;
    }

    public void setExt_name(String ext_name) {
        this.ext_name = ext_name;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getAccount() {
        return account;
    }

    public int getExt_kind() {
        return ext_kind;
    }

    public String getExt_id() {
        return ext_id;
    }

    public String getExt_name() {
        return ext_name;
    }

    public String getCity_code() {
        return city_code;
    }

    /**
     * 设置参数
     * @param rest
     * @throws SQLException
     */
    public void setAttribute(ResultSet rest) throws SQLException {
        // Columns are matched by their lowercased label, so SQL aliases are honoured and case does
        // not matter. Interning both sides makes == compare content. Unknown columns are skipped,
        // and fields whose columns are absent keep their current values. getInt yields 0 for SQL
        // NULL, so a null ext_kind reads as 0.
        ResultSetMetaData metadata = rest.getMetaData();

        for (int i = 1; i <= metadata.getColumnCount(); i++) {
            String columnName = metadata.getColumnLabel(i).toLowerCase();
            if (columnName.intern() == "account".intern()) {
                setAccount(rest.getString(i));
            } else if (columnName.intern() == "ext_kind".intern()) {
                setExt_kind(rest.getInt(i));
            } else if (columnName.intern() == "ext_id".intern()) {
                setExt_id(rest.getString(i));
            } else if (columnName.intern() == "ext_name".intern()) {
                setExt_name(rest.getString(i));
            } else if (columnName.intern() == "city_code".intern()) {
                setCity_code(rest.getString(i));
            } else if (columnName.intern() == "param_role_id".intern()) {
                setParam_role_id(rest.getInt(i));
            }
        }
    }
    
    /**
    * 以xml格式返回结果
    *
    * @param tabs  缩进的tab数
    * @return String
    */
   public String toString(int tabs) {
       StringBuffer strBuf = new StringBuffer();
       // Each line is prefixed with the string SysMaint.tabs returns for the given count.
       String strTabs = SysMaint.tabs(tabs);

       // Null string fields are written as the literal text "null" by StringBuffer.append.
       strBuf.append(strTabs).append("<Account>").append(this.account).append(
               "</Account>\n");
       strBuf.append(strTabs).append("<Ext_kind>").append(this.ext_kind).append(
               "</Ext_kind>\n");
       // Kind 0 prints "不区分" directly; any other kind is resolved through
       // PopedomParamMaint.getExtPersonKind().getParamNameById.
       strBuf.append(strTabs).append("<Ext_kind_name>")
          .append(ext_kind == 0?"不区分":PopedomParamMaint.getExtPersonKind().getParamNameById(ext_kind))
          .append("</Ext_kind_name>\n");
       strBuf.append(strTabs).append("<Ext_id>").append(this.ext_id).append(
               "</Ext_id>\n");
       strBuf.append(strTabs).append("<Ext_name>").append(this.ext_name).append(
               "</Ext_name>\n");
       strBuf.append(strTabs).append("<City_code>").append(this.city_code).append(
               "</City_code>\n");
       strBuf.append(strTabs).append("<Param_role_id>").append(this.param_role_id).append(
       "</Param_role_id>\n");
       
       
       return strBuf.toString();
    }
   
    /**
     * 打印
     */
    public void printExtPerson() {
        // Prints four of the six fields; ext_name and param_role_id are not printed.
        System.out.println("account=" + account);
        System.out.println("ext_kind=" + String.valueOf(ext_kind));
        System.out.println("ext_id=" + ext_id);
        System.out.println("city_code=" + city_code);
    }
}
