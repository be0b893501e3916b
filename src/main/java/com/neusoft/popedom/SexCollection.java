/*
 * Typed wrapper over ObjectCollection for Sex objects, read by row index or found by a sex_kind
 * given as text.
 */
package com.neusoft.popedom;

import com.neusoft.common.ObjectCollection;

public class SexCollection extends ObjectCollection
{
    /**
     * 添加Sex对象进集合
     *
     * @param sex 性别对象
     */
    public void addSex(Sex sex)
    {
        super.addElement(sex);
    }

    /**
     * 从集合中取得对应第index行的Sex对象
     *
     * @param index 第index行
     * @return 第index行的Sex对象
     */
    public Sex getSex(int index)
    {
        return (Sex)super.getElement(index);
    }

	/**
	 * 比较sex_kind相同
	 *
	 * @param sex_kind 性别标识
	 */
    public Sex getSex(String sex_kind)
    {
        int TempSexkind;
        Sex tempsex;

        for (int i = 0; i < super.getRowCount(); i++)
        {
            tempsex = getSex(i);
            TempSexkind = tempsex.getSex_kind();
            // The text is parsed again on every row, so a non-numeric sex_kind throws
            // NumberFormatException at the first row, but an empty collection just returns null.
            // For example, "2" returns the first Sex whose sex_kind is 2.
            if ( TempSexkind == Integer.parseInt(sex_kind) )
            {
                return tempsex;
            }
        }
        return null;
    }
}
