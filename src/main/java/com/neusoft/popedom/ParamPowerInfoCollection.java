/*
 * Keeps ParamPowerInfo records in an ObjectCollection, added one at a time or built one per row
 * from a ResultSet.
 */
package com.neusoft.popedom;

import com.neusoft.common.ObjectCollection;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ParamPowerInfoCollection extends ObjectCollection {
    public ParamPowerInfoCollection() {
    }

    public void addParamPowerInfo(ParamPowerInfo param) {
        super.addElement(param);
    }

    public ParamPowerInfo getParamPowerInfo(int i) {
        return (ParamPowerInfo) super.getElement(i);
    }

    /**
     * Moves the cursor to the end and appends one new record per row, in result order. An empty
     * result adds nothing, and the result set is not closed here.
     */
    public void addParamPowerInfo(ResultSet rs) throws SQLException {
        while (rs.next()) {
            ParamPowerInfo paramPowerInfo = new ParamPowerInfo();
            paramPowerInfo.setAttribute(rs);
            addParamPowerInfo(paramPowerInfo);
        }
    }
}
