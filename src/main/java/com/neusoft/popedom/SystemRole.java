/*
 * Plain bean for one system role: its numeric id, owning city code, name and remark, read and
 * written only through getters and setters.
 */
package com.neusoft.popedom;

/**
 * One system role, a row of bm_sys_role_t.
 */
public class SystemRole {
    /**
     * An int, so it reads 0 until it is set.
     */
    private int role_id;          //系统角色编码
    private String city_code;     //城市编码
    private String role_name;     //系统角色名称
    private String remark;        //备注

    public SystemRole() {
    }

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
