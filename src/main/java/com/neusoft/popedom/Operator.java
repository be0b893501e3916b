/*
 * Serializable bean for one operator, with plain fields, getters and setters, read from and
 * written back to bm_person_name_t by OperatorMaint. Reading fills every field except paramRole,
 * which stays -1 unless a caller sets it, and OperatorMaint.updateOperator saves paramRole to
 * bm_ext_person_name_t only when it is not -1. The password is kept in its encoded form, and
 * OperatorMaint decodes it only to hand the plain password to LDAP.
 */
package com.neusoft.popedom;

/**
 * One operator, a row of bm_person_name_t. Serializable because the EJB Power returns it.
 * pager holds the date of the last password change (yyyy-MM-dd HH:mm:ss), read by auth.CommonAuth.
 */
public class Operator implements java.io.Serializable {
    private String account;    //帐号
    private String password;    //口令(PassWord.encode)
    private String name;    //姓名
    private String city_code;    //城市编码
    private String region_code;    //区域编码
    /**
     * Matched against the department column by OperatorMaint.getOperatorDept and
     * getOperatorCityBydepartment.
     */
    private String department;    //部门(dealer_id)
    private String work_no;    //工号
    /**
     * Together with city_code this picks the operator's row in bm_role_name_t and its functions in
     * bm_rolepower_t; the manager queries in OperatorMaint ignore roles whose role_id is not above
     * 0.
     */
    private int role_id;    //登录角色
    private int sys_role_id;    //系统角色
    /**
     * OperatorMaint.getOperatorAccount matches this against bm_role_name_t.admin_role_id to find
     * who may manage a given account.
     */
    private int admin_role_id;    //管理角色
    private int paramRole = -1;    //参数角色(bm_ext_person_name_t.param_role_id), -1 = not set
    private int person_level;    //人员级别
    private int status;    //状态 0=有效
    private int sex;    //性别
    private String email;    //电子邮件
    private String mobile;    //手机
    private String pager;    //口令修改时间 yyyy-MM-dd HH:mm:ss
    private String fax;    //传真
    private String home_address;    //家庭地址
    private String home_phone;    //家庭电话
    private String office_address;    //办公地址
    private String office_phone;    //办公电话
    private String post_code;    //邮编

    public Operator() {
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Returns the encoded form, which OperatorMaint writes to the table unchanged.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getRegion_code() {
        return region_code;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getWork_no() {
        return work_no;
    }

    public void setWork_no(String work_no) {
        this.work_no = work_no;
    }

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public int getSys_role_id() {
        return sys_role_id;
    }

    public void setSys_role_id(int sys_role_id) {
        this.sys_role_id = sys_role_id;
    }

    public int getAdmin_role_id() {
        return admin_role_id;
    }

    public void setAdmin_role_id(int admin_role_id) {
        this.admin_role_id = admin_role_id;
    }

    /**
     * Stays -1 on operators loaded by OperatorMaint, since its query does not read
     * bm_ext_person_name_t.
     */
    public int getParamRole() {
        return paramRole;
    }

    /**
     * Any value other than -1 makes OperatorMaint.updateOperator write this role to
     * bm_ext_person_name_t for the operator's city_code.
     */
    public void setParamRole(int paramRole) {
        this.paramRole = paramRole;
    }

    public int getPerson_level() {
        return person_level;
    }

    public void setPerson_level(int person_level) {
        this.person_level = person_level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPager() {
        return pager;
    }

    /**
     * OperatorMaint.insertOperator overwrites this with the current time, and in updateOperator a
     * null or blank value keeps the stored time.
     */
    public void setPager(String pager) {
        this.pager = pager;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getHome_address() {
        return home_address;
    }

    public void setHome_address(String home_address) {
        this.home_address = home_address;
    }

    public String getHome_phone() {
        return home_phone;
    }

    public void setHome_phone(String home_phone) {
        this.home_phone = home_phone;
    }

    public String getOffice_address() {
        return office_address;
    }

    public void setOffice_address(String office_address) {
        this.office_address = office_address;
    }

    public String getOffice_phone() {
        return office_phone;
    }

    public void setOffice_phone(String office_phone) {
        this.office_phone = office_phone;
    }

    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }
}
