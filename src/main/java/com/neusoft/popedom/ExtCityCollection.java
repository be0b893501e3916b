/*
 * Collects ExtCity configuration records in an ObjectCollection. Records are added one at a time,
 * or by reading a ResultSet where each row becomes a fresh ExtCity filled by its own setAttribute.
 */
package com.neusoft.popedom;

import com.neusoft.common.ObjectCollection;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 外围城市配置信息结果集
 * 
 *
 */
public class ExtCityCollection extends ObjectCollection {
    
    public ExtCityCollection() {
    }
    
    /**
     * 新增配置信息
     * 
     * @param extCity
     */
    public void addExtCity(ExtCity extCity) {
        addElement(extCity);
    }
    
    /**
     * 获取配置信息
     * 
     * @param index
     * @return
     */
    public ExtCity getExtCity(int index) {
        return (ExtCity) getElement(index);
    }
    
    /**
     * 加入外围城市配置信息
     * 
     * @param rest
     * @throws SQLException
     */
    public void addExtCity(ResultSet rest) throws SQLException {
        // Reads from the cursor's current position to the end, so an empty result adds nothing.
        // The caller still owns the result set and must close it.
        while (rest.next()) {
            ExtCity extCity = new ExtCity();
            extCity.setAttribute(rest);
            addExtCity(extCity);
        }
    }
    
}
