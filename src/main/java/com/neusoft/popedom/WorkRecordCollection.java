package com.neusoft.popedom;

import com.neusoft.common.ObjectCollection;

/**
 * Typed wrapper over ObjectCollection holding WorkRecord objects in insertion order.
 */
public class WorkRecordCollection extends ObjectCollection
{
    /**
     * 添加WorkRecord对象本集合
     *
     * @param workRecord 日志对象
     */
    public void addWorkRecord(WorkRecord workRecord)
    {
        super.addElement(workRecord);
    }

    /**
     * 从集合中取得对应第index行的WorkRecord对象
     *
     * @param index 第index行
     * @return 第index行的WorkRecord对象
     */
    public WorkRecord getWorkRecord(int index)
    {
        // Throws ClassCastException if another type was added through the base class.
        return (WorkRecord)super.getElement(index);
    }

}
