/*
 * Holds a role row of city code, numeric role id and name. setAttribute fills it from the current
 * ResultSet row, toString(int) renders it as XML-like lines, and ParamRoleCollection builds one
 * for each row.
 */
package com.neusoft.popedom;

import com.neusoft.common.SysMaint;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class ParamRole {

    private String city_code;

    private int role_id;

    private String name;

    public ParamRole() {
    }

    public ParamRole(String city_code, int role_id, String name) {
    }

    /**
     * Copies all three fields, sharing the string references.
     */
    public ParamRole(ParamRole copy) {
        if (this != copy) {
            city_code = copy.city_code;
            role_id = copy.role_id;
            name = copy.name;
        }
    }

    private String nvl(String str) {
        if (str == null)
            return "";
        else
            return str;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public int getRole_id() {
        return role_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Matches lower-cased column names and ignores any others. getString leaves SQL NULL as null,
     * and getInt turns a NULL role_id into 0. Only the current row is read, so rs.next() must
     * already have been called.
     */
    public void setAttribute(ResultSet rs) throws SQLException {
        ResultSetMetaData rsMetaData = rs.getMetaData();

        int numberOfColumns = rsMetaData.getColumnCount();
        for (int i = 1; i <= numberOfColumns; i++) {
            String strColumnName = rsMetaData.getColumnName(i).toLowerCase();
            if (strColumnName.intern() == "city_code".intern()) {
                city_code = rs.getString(i);
            } else if (strColumnName.intern() == "role_id".intern()) {
                role_id = rs.getInt(i);
            } else if (strColumnName.intern() == "name".intern()) {
                name = rs.getString(i);
            }
        }
    }

    /**
     * nvl prints a null city_code or name as empty text, and role_id prints as its number, which
     * is 0 when never set.
     */
    public String toString(int iLevel) {
        StringBuffer ret = new StringBuffer();
        String str_tab = SysMaint.tabs(iLevel);

        ret.append("<City_code>").append(nvl(city_code)).append(
                "</City_code>\n");

        ret.append(str_tab).append("<Role_id>").append(role_id).append(
                "</Role_id>\n");

        ret.append(str_tab).append("<Name>").append(nvl(name)).append("</Name>\n");

        return ret.toString();
    }
}
