/*
 * Holds one region record as plain fields with getters and setters, plus toString(int), which
 * writes the fields as indented XML-style elements. The nine-argument constructor sets each field
 * except level through its setter. level is set only by setLevel and is not included in the XML
 * output.
 */
package com.neusoft.popedom;

import com.neusoft.common.SysMaint;

/**
 * 区域信息CITY对象类
 * 
 */
public class City
{
    /**地区码CTIY code*/
	private String city_code;
	/**城市级别CITY LEVEL*/
	private int city_level;
    /**地区码AREA CODE*/
	private String area_code;
    /**子公司码*/
	private String subcompany_code;
    /**BLOCK码*/
	private String b_area_code;
	/**中心码*/
	private String region_code;
    /**地区名 CITY NAME*/
	private String city_name;

 		/**核准码*/
 		private String check_option;
        /*角色检查标志*/
 		private int role_check;
    /**
     * Neither constructor assigns this field, so it stays 0 until setLevel is called.
     */
    private int level;
    public final static int LAST_LEVEL=7;
  /**
   * 创建City对象
   **/
	public City()
	{
	}
    /**
     *利用各字段值创建一个City对象
     */
	public City(String city_code,int city_level,String area_code,String subcompany_code,
		String b_area_code,String region_code,String city_name,String check_option,int role_check)
	{
		// Values go through the setters rather than straight into the fields, so the constructor
		// stores them exactly as a later setter call would.
		this.setCity_code(city_code);
		this.setCity_level(city_level);
		this.setArea_code(area_code);
		this.setSubcompany_code(subcompany_code);
		this.setB_area_code(b_area_code);
		this.setRegion_code(region_code);
		this.setCity_name(city_name);
		this.setCheck_option(check_option);
		this.setRole_check(role_check);
	}
    
	/**此方法用于得到地区码
	 * @return city_code
	 **/
	public String getCity_code()
	{
		return city_code;
	}

    
	/**此方法用于设置地区码
	 * @param city_code  city_code
	 **/
	public void setCity_code(String city_code)
	{
		this.city_code = city_code;
	}

    
     /**此方法用于得到地区名
      * @return city_name
      **/
	 public String getCity_name()
	 {
		 return this.city_name ;
	 }
	/**此方法用于设置地区名
	 * @param city_name  city_name
	 **/
	public void setCity_name(String city_name)
	{
		this.city_name = city_name;
	}
    /**此方法用于得到城市级别
     * @return city_level
     **/
     public int getCity_level()
	{
      return this.city_level;
	}

   
    /**此方法用于设置城市级别
     * @param city_level  city_level
     **/
     public void setCity_level(int city_level)
	{
		this.city_level = city_level;
	}
     /**此方法用于得到地区码AREA CODE
     * @return area_code
     **/
     public String getArea_code()
     {
     return this.area_code;
     }
    /**此方法用于设置地区码AREA CODE
     * @param area_code  area_code
     **/
     public void setArea_code(String area_code)
     {
     	this.area_code = area_code;
     }
    /**此方法用于得到子公司码
     * @return subcompany_code
     **/
     public String getSubcompany_code()
     {
     	return this.subcompany_code;
     }
    
    /**此方法用于设置子公司码
     * @param subcompany_code  subcompany_code
     **/
     public void setSubcompany_code(String subcompany_code)
     {
     	this.subcompany_code = subcompany_code;
     }
    /**此方法用于得到BLOCK码
     * @return b_area_code
     **/
     public String getB_area_code()
     {
     	return this.b_area_code;
     } 
/**此方法用于设置BLOCK码
 * @param b_area_code  b_area_code
 **/
 public void setB_area_code(String b_area_code)
 {
 	this.b_area_code = b_area_code;
 }

    /**此方法用于得到中心码
     * @return region_code
     **/
     public String getRegion_code()
     {
     	return this.region_code;
     }
    /**此方法用于设置中心码
     * @param region_code  region_code
     **/
     public void setRegion_code(String region_code)
     {
     	this.region_code = region_code;
     }

    /**此方法用于得到
     * @return check_option
     **/
    public String getCheck_option()
    {
     	return this.check_option;
    }
    /**此方法用于设置
     * @param check_option
     **/
     public void setCheck_option(String check_option)
     {
     this.check_option = check_option;
     }

    /**此方法用于得到
     * @return role_check
     **/
    public int getRole_check()
    {
    	return this.role_check;
    }
    /**此方法用于设置
     * @param role_check
     **/
     public void setRole_check(int role_check)
     {
     this.role_check = role_check;
     }
     /**此方法用于得到
     * @return level
     **/
    public int getLevel()
    {
    	return this.level;
    }
    /**此方法用于设置
     * @param level
     **/
     public void setLevel(int level)
     {
     this.level = level;
     }

	 /**
     * 空值过滤
     **/
	private String nvl(String value)
	{
		// toString(int) uses this so a null field prints as an empty element, such as
		// <City_name></City_name>, instead of the text null that StringBuffer.append would write.
		if (value == null)
		{
			return "";
		}
		else
		{
			return value;
		}
	}

	 /**
    * 此方法将城市对象的属性逐一输出成XML格式在一个字符串中
    * @return String XML Format
    **/
   public String toString(int tabs)
   {
   	// This overloads rather than overrides Object.toString(), so ordinary string conversion of a
   	// City does not produce this XML.
   	StringBuffer ret = new StringBuffer();
   	// The same prefix from SysMaint.tabs goes before every line, so the tabs argument sets the
   	// indentation of the whole block.
   	String str_tab = SysMaint.tabs(tabs);
   	//基本信息
       ret.append(str_tab).append("<City_code>").append(nvl(city_code)).append("</City_code>\n");
       ret.append(str_tab).append("<City_name>").append(nvl(city_name)).append("</City_name>\n");
       // Int fields are appended directly, so a city_level of 0 prints as 0 rather than as an
       // empty element.
       ret.append(str_tab).append("<City_level>").append(city_level).append("</City_level>\n");
       ret.append(str_tab).append("<Area_code>").append(nvl(area_code)).append("</Area_code>\n");
   	ret.append(str_tab).append("<Subcompany_code>").append(nvl(subcompany_code)).append("</Subcompany_code>\n");
   	ret.append(str_tab).append("<B_area_code>").append(nvl(b_area_code)).append("</B_area_code>\n");
   	ret.append(str_tab).append("<Region_code>").append(nvl(region_code)).append("</Region_code>\n");
   	ret.append(str_tab).append("<Check_option>").append(nvl(check_option)).append("</Check_option>\n");
   	// The result is a run of sibling elements with no enclosing element, each ending with a
   	// newline.
   	ret.append(str_tab).append("<Role_check>").append(role_check).append("</Role_check>\n");
   	return ret.toString();
   }
}
