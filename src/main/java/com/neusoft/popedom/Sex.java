package com.neusoft.popedom;

/**
 * Plain holder for one row of bm_sex_t: numeric kind plus display name.
 */
public class Sex
{
    private int    sex_kind;	//性别标识
    private String name;		//性别名称
    
    public Sex()
    {
    }
    
    public Sex(int sex_kind, String name)
    {
        setSex_kind(sex_kind);
        setName(name);
    }
   
   /**
    * 取得sex_kind
    *
    * @return sex_kind
    */
   public int getSex_kind(){
	   return sex_kind;
   }
   /**
    * 设置sex_kind
    *
    * @param sex_kind 性别标识
    */
   public void setSex_kind(int sex_kind){
	   this.sex_kind=sex_kind;
   }
   /**
    * 取得name
    *
    * @return name
    */
   public String getName(){
	   return name;
   }
   /**
    * 设置name
    *
    * @param name 性别名称
    */
   public void setName(String name){
	   this.name=name;
   }
}
