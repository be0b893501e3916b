/*
 * Typed wrapper over ObjectCollection that stores DepartmentTwo records, fills itself from a
 * result set, and finds a record by position or by city code and dealer id.
 */
package com.neusoft.popedom;

import com.neusoft.common.ObjectCollection;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DepartmentTwoCollection extends ObjectCollection{
  public DepartmentTwoCollection() {
  }

  public void addDepartment(DepartmentTwo dept){
    addElement(dept);
  }

  /**
   * Reads from the cursor's current position to the end, one record per row, so earlier rows are
   * skipped and the result set is left exhausted.
   */
  public void addDepartment(ResultSet r) throws SQLException{
    while(r.next()){
      DepartmentTwo dept = new DepartmentTwo();
      dept.setAttribute(r);
      addDepartment(dept);
    }
  }

  public DepartmentTwo getDepartment( int index ){
    return (DepartmentTwo) getElement(index);
  }

  /**
   * Linear scan that returns the first record whose city code and dealer id both equal the
   * arguments, or null if none do; stored records need non-null values for both, since equals is
   * called on them.
   */
  public DepartmentTwo getDepartment(String city_code, String dealer_id){
    for (int i = 0; i < this.getRowCount(); ++i) {
      DepartmentTwo dept = getDepartment(i);
      String City_Code = dept.getCity_code();
      String Dealer_Id = dept.getDealer_id();
      if (City_Code.equals(city_code) && Dealer_Id.equals(dealer_id)) {
        return dept;
      }
    }
    return null;
  }
}
