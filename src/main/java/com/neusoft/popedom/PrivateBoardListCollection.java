/*
 * Typed wrapper over ObjectCollection for PrivateBoardList items: adding stores an item as an
 * element, and getPrivateBoardList casts the element at an index back to that type.
 */
package com.neusoft.popedom;

import com.neusoft.common.ObjectCollection;

/**
 *  信息：公告系统个人公告列表集合对象
 */

public class PrivateBoardListCollection extends ObjectCollection{
    
    /**
     * 构造方法
     */
    public PrivateBoardListCollection() {
    }
        
    public void addPrivateBoardList(PrivateBoardList privateBoardList) {
        
    	this.addElement(privateBoardList);
    }
    
    public PrivateBoardList getPrivateBoardList(int index) {
        return  (PrivateBoardList)getElement(index);
    }   
}
