package com.neusoft.popedom;

import com.neusoft.common.ObjectCollection;

/**
 * 主菜单集合，继承自ObjectCollection
 */
public class MainMenuCollection extends ObjectCollection {

/**
 * 往集合里加入新的主菜单
 * @param mainmenu  主菜单
 */
    public void addMainMenu(MainMenu mainmenu) {
        this.addElement(mainmenu);
    }

    /**
     * 获得第index个对象
     * @param index int  索引值
     * @return MainMenu 主菜单对象
     */
    public MainMenu getMainMenu(int index) {
        return (MainMenu) this.getElement(index);
    }

    /**
     * 获得某个主菜单
     * @param system_id String
     * @return MainMenu 主菜单对象
     */
    public MainMenu getMainMenu(String system_id) {
       // Linear scan over the collection that returns the first menu whose system_id matches.
       MainMenu menutmp;
       String systemtmp;
       for(int i=0 ;i<this.getRowCount();i++){
         menutmp = this.getMainMenu(i);
         // Compares the string form of the id, so "7" matches 7 but " 7" or "07" does not.
         systemtmp = String.valueOf(menutmp.getSystem_id());
         if(systemtmp.equals(system_id)){
             return menutmp;
         }
       }
       // Also the result when system_id is null, because equals(null) is false.
       return null;
    }

}
