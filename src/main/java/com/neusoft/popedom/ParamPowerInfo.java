/*
 * Holds one parameter-permission record: a table name, a city code, four int codes, two numeric
 * and two text prefixes, an id or id list, and name and check settings. setAttribute fills an
 * instance from the current row of a JDBC ResultSet by matching lower-cased column names, and
 * ParamPowerInfoCollection calls it once for each row. Several numeric fields use -100 for an
 * unset value, and toString(int) prints -100 as empty text. equals and the cached hashCode ignore
 * name, isId, check_option and roleCheck, so only the row-derived fields decide identity.
 */
package com.neusoft.popedom;

import com.neusoft.common.SysMaint;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class ParamPowerInfo {

    private String table_name = "";

    private String p_city_code = "";

    /**
     * -100 marks an unset value. setAttribute stores it when the column is SQL NULL, and
     * toString(int) prints it as empty text. The same holds for apply_event, sub_service_kind,
     * innet_method, pre_num1 and pre_num2.
     */
    private int service_kind = -100;

    private int apply_event = -100;

    private int sub_service_kind = -100;

    private int innet_method = -100;

    /**
     * Stays -100 until setAttribute reads an id column. That read uses getLong with no null check,
     * so a NULL id becomes 0.
     */
    private long id = -100;
    
    /**
     * Text key that toString(int) prints as PK when isId is false.
     */
    private String ids = "";

    private long pre_num1 = -100;

    private long pre_num2 = -100;

    private String pre_var1 = "";

    private String pre_var2 = "";

    /**
     * Defaults to -1. setAttribute reads it with getInt, so a NULL column gives 0. It takes part
     * in equals but not in hashCode.
     */
    private int param_sign = -1;
    
    private String name = "";
    
    /**
     * Chooses whether toString(int) prints id or ids as PK. setAttribute sets it true when an id
     * column is present or the ids column is NULL, and it never sets it back to false.
     */
    private boolean isId = false;
    
    /**
     * Changed only through its setter or the copy constructor. setAttribute, equals, hashCode and
     * toString(int) never read it.
     */
    private int check_option = 1;
    
    /**
     * setAttribute does not touch it, and equals and hashCode ignore it, but toString(int) prints
     * it as RoleCheck.
     */
    private int roleCheck = 0;

    public ParamPowerInfo() {
    }

    public ParamPowerInfo(String table_name, String p_city_code,
            int service_kind, int apply_event, int sub_service_kind,
            int innet_method, long pre_num1, long pre_num2, String pre_var1,
            String pre_var2, long id, String ids) {
    }

    /**
     * Copies every field except the cached hashCode, so the new object computes its own hash on
     * first use. String fields are shared, not duplicated.
     */
    public ParamPowerInfo(ParamPowerInfo copy) {
        if (this != copy) {
            table_name = copy.table_name;
            p_city_code = copy.p_city_code;
            service_kind = copy.service_kind;
            apply_event = copy.apply_event;
            sub_service_kind = copy.sub_service_kind;
            innet_method = copy.innet_method;
            pre_num1 = copy.pre_num1;
            pre_num2 = copy.pre_num2;
            pre_var1 = copy.pre_var1;
            pre_var2 = copy.pre_var2;
            id = copy.id;
            ids = copy.ids;
            name = copy.name;
            isId = copy.isId;
            check_option = copy.check_option;
            param_sign = copy.param_sign;
            roleCheck = copy.roleCheck;
        }
    }

    /**
     * Lets toString(int) print a null string as empty text instead of "null".
     */
    private String nvl(String str) {
        if (str == null)
            return "";
        else
            return str;
    }

    // null-safe comparison of string contents
    private static boolean sameText(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
    
    public int getParam_sign() {
        return param_sign;
    }

    public void setParam_sign(int param_sign) {
        this.param_sign = param_sign;
    }
    
    public int getCheck_option() {
        return check_option;
    }

    public void setCheck_option(int check_option) {
        this.check_option = check_option;
    }
    
    public int getRoleCheck() {
        return roleCheck;
    }

    public void setRoleCheck(int roleCheck) {
        this.roleCheck = roleCheck;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public boolean isId() {
        return isId;
    }

    /**
     * Overrides the value setAttribute derived from the columns.
     */
    public void setIsid(boolean isId) {
        this.isId = isId;
    }
    
    public String getName() {
        return name;
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
    }

    public String getTable_name() {
        return table_name;
    }

    public void setP_city_code(String p_city_code) {
        this.p_city_code = p_city_code;
    }

    public String getP_city_code() {
        return p_city_code;
    }

    public void setService_kind(int service_kind) {
        this.service_kind = service_kind;
    }

    public int getService_kind() {
        return service_kind;
    }

    public void setApply_event(int apply_event) {
        this.apply_event = apply_event;
    }

    public int getApply_event() {
        return apply_event;
    }

    public void setSub_service_kind(int sub_service_kind) {
        this.sub_service_kind = sub_service_kind;
    }

    public int getSub_service_kind() {
        return sub_service_kind;
    }

    public void setInnet_method(int innet_method) {
        this.innet_method = innet_method;
    }

    public int getInnet_method() {
        return innet_method;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
    
    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getIds() {
        return ids;
    }

    public void setPre_num1(long pre_num1) {
        this.pre_num1 = pre_num1;
    }

    public long getPre_num1() {
        return pre_num1;
    }

    public void setPre_num2(long pre_num2) {
        this.pre_num2 = pre_num2;
    }

    public long getPre_num2() {
        return pre_num2;
    }

    public void setPre_var1(String pre_var1) {
        this.pre_var1 = pre_var1;
    }

    public String getPre_var1() {
        return pre_var1;
    }

    public void setPre_var2(String pre_var2) {
        this.pre_var2 = pre_var2;
    }

    public String getPre_var2() {
        return pre_var2;
    }

    /**
     * Reads only the row the cursor is on, so the caller must have already called rs.next().
     * Columns not named below are skipped, and fields with no matching column keep their current
     * values.
     */
    public void setAttribute(ResultSet rs) throws SQLException {
        ResultSetMetaData rsMetaData = rs.getMetaData();

        int numberOfColumns = rsMetaData.getColumnCount();
        for (int i = 1; i <= numberOfColumns; i++) {
            Object object = null;
            // Lower-casing makes the match independent of how the driver cases column names.
            String strColumnName = rsMetaData.getColumnName(i).toLowerCase();
            // Both sides are interned, so identity comparison here gives the same result as equals
            // on the contents.
            if (strColumnName.intern() == "table_name".intern()) {
                // The value is fetched as an object first so that SQL NULL can be told apart from
                // a real value.
                object = rs.getObject(i);
                if (object == null) {
                    table_name = "";
                } else {
                    // The driver must return a String for this column, because the object is cast
                    // directly.
                    table_name = (String) object;
                }
            } else if (strColumnName.intern() == "p_city_code".intern()) {
                object = rs.getObject(i);
                if (object == null) {
                    p_city_code = "";
                } else {
                    p_city_code = (String) object;
                }
            } else if (strColumnName.intern() == "service_kind".intern()) {
                object = rs.getObject(i);
                if (object == null) {
                    service_kind = -100;
                } else {
                    // getInt alone would return 0 for SQL NULL, which is why the null check comes
                    // first. For example, a NULL service_kind ends up as -100, not 0.
                    service_kind = rs.getInt(i);
                }
            } else if (strColumnName.intern() == "apply_event".intern()) {
                object = rs.getObject(i);
                if (object == null) {
                    apply_event = -100;
                } else {
                    apply_event = rs.getInt(i);
                }
            } else if (strColumnName.intern() == "sub_service_kind".intern()) {
                object = rs.getObject(i);
                if (object == null) {
                    sub_service_kind = -100;
                } else {
                    sub_service_kind = rs.getInt(i);
                }
            } else if (strColumnName.intern() == "innet_method".intern()) {
                object = rs.getObject(i);
                if (object == null) {
                    innet_method = -100;
                } else {
                    innet_method = rs.getInt(i);
                }
            } else if (strColumnName.intern() == "pre_num1".intern()) {
                object = rs.getObject(i);
                if (object == null) {
                    pre_num1 = -100;
                } else {
                    pre_num1 = rs.getLong(i);
                }
            } else if (strColumnName.intern() == "pre_num2".intern()) {
                object = rs.getObject(i);
                if (object == null) {
                    pre_num2 = -100;
                } else {
                    pre_num2 = rs.getLong(i);
                }
            } else if (strColumnName.intern() == "pre_var1".intern()) {
                object = rs.getObject(i);
                if (object == null) {
                    pre_var1 = "";
                } else {
                    pre_var1 = (String) object;
                }
            } else if (strColumnName.intern() == "pre_var2".intern()) {
                object = rs.getObject(i);
                if (object == null) {
                    pre_var2 = "";
                } else {
                    pre_var2 = (String) object;
                }
            } else if (strColumnName.intern() == "id".intern()) {
                // A present id column sets isId whatever its value.
                id = rs.getLong(i);
                isId = true;
            } else if (strColumnName.intern() == "ids".intern()) {
                object = rs.getObject(i);
                if (object == null) {
                    ids = "";
                    // isId is set only for a NULL ids. A non-null ids leaves isId as it was.
                    isId = true;
                } else {
                    ids = (String) object;
                }
            } else if (strColumnName.intern() == "param_sign".intern()) {
                // There is no null check, so a NULL param_sign becomes 0.
                param_sign = rs.getInt(i);
            }
        }
    }
    
    /**
     * Compares the thirteen row-derived fields, using sameText for strings and == for numbers. Two
     * objects that differ only in name, isId, check_option or roleCheck are equal.
     */
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof ParamPowerInfo == false) {
            return false;
        }
        ParamPowerInfo param = (ParamPowerInfo) object;
        if (sameText(param.table_name, this.table_name) &&

        sameText(param.p_city_code, this.p_city_code) &&

        param.service_kind == this.service_kind &&

        param.apply_event == this.apply_event &&

        param.sub_service_kind == this.sub_service_kind &&

        param.innet_method == this.innet_method &&

        param.pre_num1 == this.pre_num1 &&

        param.pre_num2 == this.pre_num2 &&

        sameText(param.pre_var1, this.pre_var1) &&

        sameText(param.pre_var2, this.pre_var2) &&

        param.id == this.id &&
        
        sameText(param.ids, this.ids) &&
        
        param.param_sign == this.param_sign
                ) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Lazily computed hash. 0 means not yet computed, so a hash that really is 0 is recomputed on
     * every call.
     */
    private volatile int hashCode = 0;

    public int hashCode() {
        // The setters do not reset this cache. Fields that feed the hash should therefore be
        // settled before the first call, for example before the object goes into a hash-based
        // collection.
        if (hashCode == 0) {
            // Concatenates the equals fields without separators and leaves out param_sign. Equal
            // objects still get equal hashes, and unequal ones may collide: table_name "ab" with
            // city "c" builds the same text as "a" with "bc".
            StringBuffer strBuf = new StringBuffer();
            strBuf.append(table_name);
            strBuf.append(p_city_code);
            strBuf.append(service_kind);
            strBuf.append(apply_event);
            strBuf.append(sub_service_kind);
            strBuf.append(innet_method);
            strBuf.append(pre_num1);
            strBuf.append(pre_num2);
            strBuf.append(pre_var1);
            strBuf.append(pre_var2);
            strBuf.append(id);
            strBuf.append(ids);
            hashCode = strBuf.toString().hashCode();
        }
        return hashCode;
    }

    /**
     * Builds one XML-like element per line, each prefixed by the string SysMaint.tabs(iLevel)
     * returns. table_name and check_option are not written.
     */
    public String toString(int iLevel) {
        StringBuffer ret = new StringBuffer();
        String str_tab = SysMaint.tabs(iLevel);

        ret.append(str_tab).append("<City_code>").append(nvl(p_city_code))
                .append("</City_code>\n");

        // For example, service_kind 3 gives <Service_kind>3</Service_kind>, and -100 gives an
        // empty element.
        ret.append(str_tab).append("<Service_kind>")
                .append(service_kind == -100 ? "" : String.valueOf(service_kind))
                .append("</Service_kind>\n");

        // The name lookup runs only when service_kind is set, so the unset value -100 is never
        // passed to getParamNameById.
        ret
                .append(str_tab)
                .append("<Service_kind_name>")
                .append(
                        service_kind == -100 ? "" : ParamCommonTool.getServiceKind().getParamNameById(service_kind))
                .append("</Service_kind_name>\n");
        
        ret.append(str_tab).append("<Apply_event>")
                .append(apply_event == -100 ? "" : String.valueOf(apply_event))
                .append("</Apply_event>\n");

        ret
                .append(str_tab)
                .append("<Sub_service_kind>")
                .append(sub_service_kind == -100 ? "" : String.valueOf(sub_service_kind))
                .append("</Sub_service_kind>\n");

        ret.append(str_tab).append("<Innet_method>")
                .append(innet_method == -100 ? "" : String.valueOf(innet_method))
                .append("</Innet_method>\n");

        ret.append(str_tab).append("<Pre_num1>")
                .append(pre_num1 == -100 ? "" : String.valueOf(pre_num1))
                .append("</Pre_num1>\n");

        ret.append(str_tab).append("<Pre_num2>")
                .append(pre_num2 == -100 ? "" : String.valueOf(pre_num2))
                .append("</Pre_num2>\n");

        ret.append(str_tab).append("<Pre_var1>").append(nvl(pre_var1))
                .append("</Pre_var1>\n");

        ret.append(str_tab).append("<Pre_var2>").append(nvl(pre_var2))
                .append("</Pre_var2>\n");
                
        ret.append(str_tab).append("<isId>").append(isId)
                .append("</isId>\n");
                
        // isId picks the key. A true flag prints the numeric id, and a false one prints ids, with
        // null shown as empty.
        if(isId) {
            ret.append(str_tab).append("<PK>").append(id)
                    .append("</PK>\n");
        } else {
            ret.append(str_tab).append("<PK>").append(nvl(ids))
                    .append("</PK>\n");
        }
        
        // Only name goes through SysMaint.prepareXml. The other strings are appended as they are.
        ret.append(str_tab).append("<Name>").append(SysMaint.prepareXml(name))
                .append("</Name>\n");
        
        ret.append(str_tab).append("<Param_sign>").append(param_sign)
                .append("</Param_sign>\n");
                
        ret.append(str_tab).append("<RoleCheck>").append(roleCheck)
                .append("</RoleCheck>\n");

        return ret.toString();
    }
}
