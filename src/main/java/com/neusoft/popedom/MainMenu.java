package com.neusoft.popedom;

/**
 * One subsystem (first-level menu), a row of bm_mainmenu_t. Serializable because
 * MainMenuCollection is returned by the EJB Power.
 */
public class MainMenu implements java.io.Serializable {
    private int system_id;        //系统编码
    private String system_name;   //系统名称
    private String remark;        //备注

    /**
     * The public no-argument constructor and setters let a row be copied field by field. Every
     * field is 0 or null until set.
     */
    public MainMenu() {
    }

    public int getSystem_id() {
        return system_id;
    }

    public void setSystem_id(int system_id) {
        this.system_id = system_id;
    }

    public String getSystem_name() {
        return system_name;
    }

    public void setSystem_name(String system_name) {
        this.system_name = system_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
