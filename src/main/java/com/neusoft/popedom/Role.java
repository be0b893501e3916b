/*
 * Holds one role record: area code, role id, system role id, parent area, admin role id, name and
 * remark, filled either by the full constructor or setter by setter. Its function collection is
 * the one handed in through setFunctionCollection or, when none has been set, is fetched from
 * FunctionMaint by role_id on each request. role_id should therefore be set before that request.
 */
package com.neusoft.popedom;

public class Role
{
    private String city_code;	//区域地址
    private int    role_id;		//角色标识
    private int    sys_role_id; //系统角色标识
    private String parent_city; //父区域
    private int    admin_role_id; //管理角色标识
    private String role_name;	//角色名
    private String remark;		//备注
    /**
     * Starts as null, which makes getFunctionCollection look the functions up by role_id. Once a
     * non-null collection is set, that collection is returned instead. Setting null again brings
     * the lookup back.
     */
    private FunctionCollection functionCollection = null; //每个角色拥有的功能集合

    public Role()
    {

    }

    /**
     * Routes every value through its setter, so the result equals an empty Role filled by those
     * setters one by one.
     */
    public Role(String city_code, int role_id, int sys_role_id,
                String parent_city, int admin_role_id, String role_name,
                String remark)
    {
       setCity_code(city_code);
       setRole_id(role_id);
       setSys_role_id(sys_role_id);
       setParent_city(parent_city);
       setAdmin_role_id(admin_role_id);
       setRole_name(role_name);
       setRemark(remark);
    }

    public void setSys_role_id(int sys_role_id)
    {
      this.sys_role_id = sys_role_id;
    }

    public int getSys_role_id()
    {
      return this.sys_role_id;
    }

    public void setParent_city(String parent_city)
    {
      this.parent_city = parent_city;
    }

    public String getParent_city()
    {
      return this.parent_city;
    }

    public void setAdmin_role_id(int admin_role_id)
    {
      this.admin_role_id = admin_role_id;
    }

    public int getAdmin_role_id()
    {
      return this.admin_role_id;
    }

   /**
    * 设置city_code
    *
    * @param city_code 地址码
    */
   public void setCity_code(String city_code){
	   this.city_code = city_code;
   }
   /**
    * 取得city_code
    *
    * @return city_code
    */
   public String getCity_code(){
	   return city_code;
   }
   /**
    * 设置role_id
    *
    * @param role_id 角色标识
    */
   public void setRole_id(int role_id){
	   this.role_id = role_id;
   }
   /**
    * 取得role_id
    *
    * @return role_id
    */
   public int getRole_id(){
	   return role_id;
   }
   /**
    * 设置role_name
    *
    * @param role_name 角色名
    */
   public void setRole_name(String role_name){
	   this.role_name = role_name;
   }
   /**
    * 取得role_name
    *
    * @return role_name
    */
   public String getRole_name(){
	   return role_name;
   }
   /**
    * 设置remark
    *
    * @param remark 备注
    */
   public void setRemark(String remark){
	   this.remark = remark;
   }
   /**
    * 取得remark
    *
    * @return remark
    */
   public String getRemark(){
	   return remark;
   }
   /**
    * 设置角色拥有的功能集合
    *
    * @param functionCollection 功能集
    */
   public void setFunctionCollection(FunctionCollection functionCollection)
   {
       this.functionCollection = functionCollection;
   }

   /**
    * 取得角色拥有的功能集合，未设置时按role_id查询
    *
    * @return 功能集
    */
   public FunctionCollection getFunctionCollection()
   {
	   // The looked-up collection is returned but not stored, so each call with nothing set
	   // repeats the FunctionMaint query. A Role from the empty constructor looks up role_id 0.
	   if(functionCollection == null)
	   {
           return FunctionMaint.getFunctionCollection(this.role_id);
	   }
	   else
	    return functionCollection;
   }


}
