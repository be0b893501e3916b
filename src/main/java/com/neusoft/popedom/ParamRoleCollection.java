/*
 * Keeps ParamRole objects in an ObjectCollection, added directly or built one per row from a
 * ResultSet.
 */
package com.neusoft.popedom;

import com.neusoft.common.ObjectCollection;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ParamRoleCollection extends ObjectCollection {
    public ParamRoleCollection() {
    }

    public void addParamRole(ParamRole param) {
        super.addElement(param);
    }

    public ParamRole getParamRole(int i) {
        return (ParamRole) super.getElement(i);
    }

    /**
     * Reads the cursor to its end and appends rows in order. An empty result adds nothing, and the
     * result set stays open.
     */
    public void addParamRole(ResultSet rs) throws SQLException {
        while (rs.next()) {
            ParamRole paramRole = new ParamRole();
            paramRole.setAttribute(rs);
            addParamRole(paramRole);
        }
    }
}
