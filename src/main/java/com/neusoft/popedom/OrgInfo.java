package com.neusoft.popedom;

import com.neusoft.common.SysMaint;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * <p>Title: 机构信息</p>
 * <p>Description: 权限中的机构信息</p>
 */
public class OrgInfo {

  // 私有类变量
  private int id; //id
  private String name; //机构名称
  private String city_code; //城市编码
  private int parent_id; //父Id号

  /********** 构造函数 **********/
  public OrgInfo() {
    // Defaults are 0 and empty strings, so toString shows blanks instead of null for an empty
    // object.
    id = 0; //id
    name = "";
    city_code = "";
    parent_id = 0;
  }

  public OrgInfo(int _id, String _name, String _city_code, int _parent_id) {
    // 初始化变量
    id = _id; //id
    name = _name;
    city_code = _city_code;
    parent_id = _parent_id;
  }

  /**
   * Copies every field from obj; a null obj throws NullPointerException.
   */
  public OrgInfo(OrgInfo obj) {
    // 初始化变量
    if (this != obj) {
      id = obj.id; //id
      name = obj.name;
      city_code = obj.city_code;
      parent_id = obj.parent_id;
    }
  }

  /**
   * 字符串空转化函数
   * @param s 需要转化的字符串
   * @return java.lang.String 返回处理后的字符串
   */
  private String nvl(String s) {
    if (s == null)
      s = "";
    return s;
  }

  /**
   * 置机构ID
   * @param _id
   */
  public void setId(int _id) {
    id = _id;
  }

  /**
   * 取机构ID
   * @return int
   */
  public int getId() {
    return id;
  }

  /**
   * 置机构名称
   * @param _name
   */
  public void setName(String _name) {
    name = _name;
  }

  /**
   * 取机构名称
   * @return String
   */
  public String getName() {
    return name;
  }

  /**
   * 置城市编码
   * @param _city_code
   */
  public void setCity_code(String _city_code) {
    city_code = _city_code;
  }

  /**
   * 取城市编码
   * @return String
   */
  public String getCity_code() {
    return city_code;
  }

  /**
   * 置父ID
   * @param _parent_id
   */
  public void setParent_id(int _parent_id) {
    parent_id = _parent_id;
  }

  /**
   * 取父ID
   * @return int
   */
  public int getParent_id() {
    return parent_id;
  }

  /**
   * 设置参数
   * 
   * @param resultSet 结果集
   */
  public void setAttribute(ResultSet resultSet) throws SQLException {
    ResultSetMetaData rsmd = resultSet.getMetaData();
    for (int i = 1; i <= rsmd.getColumnCount(); i++) {
      // Column names are lowercased so matching works whatever case the driver reports.
      String columnName = rsmd.getColumnName(i).toLowerCase();
      // ID
      if (columnName.intern() == "id".intern()) {
        id = resultSet.getInt(i);
        // 机构名称
      } else if (columnName.intern() == "name".intern()) {
        name = resultSet.getString(i);
        // 城市编码
      } else if (columnName.intern() == "city_code".intern()) {
        city_code = resultSet.getString(i);
        // 父机构ID
      } else if (columnName.intern() == "parent_id".intern()) {
        parent_id = resultSet.getInt(i);
      }
    }

  } //setAttribute

  /**
   * 转化为字符串
   * @param tabs Tab数量
   */
  public String toString(int tabs) {
    StringBuffer ret = new StringBuffer();
    // Every line after the first gets this indent prefix.
    String str_tab = SysMaint.tabs(tabs);

    // 机构ID和机构名称
    ret.append("<Id>").append(id).append("</Id>\n");
    // nvl prints a null name as empty element content.
    ret.append(str_tab).append("<Name>").append(nvl(name)).append("</Name>\n");

    // 城市编码
    ret.append(str_tab).append("<City_code>").append(nvl(city_code)).append("</City_code>\n");

    // 父机构ID
    ret.append(str_tab).append("<Parent_id>").append(parent_id).append("</Parent_id>\n");

    return ret.toString();
  } //toString(tabs)

}
