package com.neusoft.common;

/**
 类名称
 		PopedomInterface（权限验证接口）

 功能描述
 	提供公共的有关权限验证的接口。
 */
public interface PopedomInterface{

  /**
   * <p>Title: checkCityPower</p>
   * <p>Description: 验证该用户是否对此地市有权操作</p>
   * @param     user_id
   * @param     city_code
   * @return    true or false
   */
  public boolean checkCityPower(String user_id,String city_code);
}
