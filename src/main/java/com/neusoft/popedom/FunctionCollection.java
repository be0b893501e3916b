/*
 * Keeps an ordered, index-addressed list of FunctionInfo entries on top of ObjectCollection.
 * Entries can be added, fetched and removed by position. A linear search finds the position of a
 * function by its function string.
 */
package com.neusoft.popedom;

import com.neusoft.common.ObjectCollection;

/***
 * @see 功能信息集合类 结果集:FunctionInfo
 */
public class FunctionCollection extends ObjectCollection {
    
    /**
     * 构造函数
     */
    public FunctionCollection() {
    }

    /**
     * 增加功能信息
     * @param functionInfo
     */
    public void addFunctionInfo(FunctionInfo functionInfo) {
        addElement(functionInfo);
    }

    /**
     * 获取第几个功能信息
     * @param index
     * @return
     */
    public FunctionInfo getFunctionInfo(int index) {
        return (FunctionInfo) getElement(index);
    }
    
    /**
     * 移除第几个功能信息
     * @param index
     * @return
     */
    public FunctionInfo removeFunctionInfo(int index){
    	// Returns the removed entry cast to FunctionInfo. Positions of the entries after it depend
    	// on ObjectCollection.removeElement.
    	return (FunctionInfo) removeElement(index);
    }
   
    /**
     * 获取功能是第几行功能
     * @param function_string 功能
     * @return
     */
    public int getFunctionInfo(String function_string) {
        // Scans from index 0 and returns the first entry whose function string matches; interning
        // both sides makes == a content comparison. It returns -1 when nothing matches or the
        // collection is empty. A null argument or a null stored function string throws
        // NullPointerException on intern().
        for (int i = 0; i < getRowCount(); i++) {
            if (getFunctionInfo(i).getFunction_string().intern() == function_string.intern()) {
                return i;
            }
        }
        return -1;
    }
    
}
