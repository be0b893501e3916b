package com.neusoft.popedom;

import com.neusoft.common.ObjectCollection;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <p>Title: 机构信息集合</p>
 * <p>Description: 权限中的机构信息集合</p>
 */
public class OrgInfoCollection extends ObjectCollection {
  public OrgInfoCollection() {

  }

  /**
   * 增加机构信息
   *
   * @param orgInfo 机构信息
   */
  public void addOrgInfo(OrgInfo orgInfo) {
    // Elements are kept in the order they are added, and the getters take that position as
    // objectIndex.
    addElement(orgInfo);
  }

  /**
   * 取得机构信息
   *
   * @param objectIndex 对象索引
   * @return OrgInfo 机构信息
   */
  public OrgInfo getOrgInfo(int objectIndex) {
    return (OrgInfo)getElement(objectIndex);
  }

  /**
   * 设置机构信息
   *
   * @param resultSet 结果集
   */
  public void addOrgInfo(ResultSet resultSet) throws SQLException {

    // Reads from the current cursor position to the end, one OrgInfo per row. The result set is
    // left exhausted and still open.
    while (resultSet.next()) {
      OrgInfo orgInfo = new OrgInfo();
      orgInfo.setAttribute(resultSet);
      addOrgInfo(orgInfo);
    }
  }
}
