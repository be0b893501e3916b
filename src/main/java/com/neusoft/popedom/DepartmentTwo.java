/*
 * Holds one department record: its city code, dealer kind, dealer id, parent dealer id, name,
 * remark, and a group of acptSite fields covering address, phones, representative details, status,
 * status date and level. setAttribute fills the fields from the current row of a JDBC result set
 * by matching column names. A query can therefore select any subset of those columns, and fields
 * without a column keep their previous values. The full constructor sets every field except the
 * parent dealer id, which keeps its default.
 */
package com.neusoft.popedom;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class DepartmentTwo {
  /**
   * No field has an initialiser, so strings start as null and ints as 0 until a setter or
   * setAttribute assigns them.
   */
  private String city_code;
  private int dealer_kind;
  private String dealer_id;
  private String parent_dealer_id;
  private String dealer_name;
  private String remark;
  private String acptSiteAddr;
  private String acptSitePhone;
  private String acptSiteRepName;
  private String acptSiteRepPhone;
  private String acptSiteRepMobPhone;
  private String acptSiteRepEmail;
  private String acptSiteRepFax;
  private String acptSiteStat;
  private String acptSiteStatDate;
  private int acptSiteLvlID;

  /**
   * Copies from the current row only and does not move the cursor, so the caller must already have
   * called next. Each column name is lower-cased, interned and compared by identity with interned
   * literals, which is why == gives a correct match here. Unknown columns are ignored, and if two
   * columns map to the same field, the later one wins.
   */
  public void setAttribute(ResultSet resultSet) throws SQLException {
    ResultSetMetaData md = resultSet.getMetaData();
    for (int i = 1; i <= md.getColumnCount(); i++) {
      // column names are lower-cased before matching
      String item_name = md.getColumnName(i).toLowerCase();
      if (item_name.intern() == "city_code".intern()) {
        setCity_code(resultSet.getString(i));
      } else if (item_name.intern() == "dealer_kind".intern()) {
        // getInt turns SQL NULL into 0, so a missing dealer kind cannot be told apart from kind 0.
        setDealer_kind(resultSet.getInt(i));
      } else if (item_name.intern() == "dealer_id".intern()) {
        setDealer_id(resultSet.getString(i));
      } else if (item_name.intern() == "parent_dealer_id".intern()) {
        setParent_dealer_id(resultSet.getString(i));
      } else if (item_name.intern() == "dealer_name".intern()) {
        setDealer_name(resultSet.getString(i));
      } else if (item_name.intern() == "remark".intern()) {
        setRemark(resultSet.getString(i));
      }else if(item_name.intern() == "acptsiteaddr".intern()){
        setAcptSiteAddr(resultSet.getString(i));
      }else if(item_name.intern() == "acptsitephone".intern()){
        setAcptSitePhone(resultSet.getString(i));
      }else if(item_name.intern() == "acptsiterepname".intern()){
        setAcptSiteRepName(resultSet.getString(i));
      }else if(item_name.intern() == "acptsitereptphone".replace("rept", "rep").intern()){
        setAcptSiteRepPhone(resultSet.getString(i));
      }else if(item_name.intern() == "acptsiterepmobphone".intern()){
        setAcptSiteRepMobPhone(resultSet.getString(i));
      }else if(item_name.intern() == "acptsiterepemail".intern()){
        setAcptSiteRepEmail(resultSet.getString(i));
      }else if(item_name.intern() == "acptsiterepfax".intern()){
        setAcptSiteRepFax(resultSet.getString(i));
      }else if(item_name.intern() == "acptsitestat".intern()){
        setAcptSiteStat(resultSet.getString(i));
      }else if(item_name.intern() == "acptsitestatdate".intern()){
        setAcptSiteStatDate(resultSet.getString(i));
      }else if(item_name.intern() == "acptsitelvlid".intern()){

        // As with dealer_kind, a SQL NULL level arrives here as 0.
        setAcptSiteLvlID(resultSet.getInt(i));
      }
    }
  }

  /**
   * Leaves every field at its default, for filling by setAttribute or the setters.
   */
  public DepartmentTwo() {
  }

  /**
   * Assigns each argument through its setter in parameter order; parent_dealer_id has no parameter
   * and stays null.
   */
  public DepartmentTwo(String city_code, int dealer_kind, String dealer_id,
      String dealer_name, String remark,String acptSiteAddr,
      String acptSitePhone,String acptSiteRepName,String acptSiteRepPhone,
      String acptSiteRepMobPhone,String acptSiteRepEmail,String acptSiteRepFax,
      String acptSiteStat,String acptSiteStatDate,int acptSiteLvlID) {
    setCity_code(city_code);
    setDealer_kind(dealer_kind);
    setDealer_id(dealer_id);
    setDealer_name(dealer_name);
    setRemark(remark);
    setAcptSiteAddr(acptSiteAddr);
    setAcptSitePhone(acptSitePhone);
    setAcptSiteRepName(acptSiteRepName);
    setAcptSiteRepPhone(acptSiteRepPhone);
    setAcptSiteRepMobPhone(acptSiteRepMobPhone);
    setAcptSiteRepEmail(acptSiteRepEmail);
    setAcptSiteRepFax(acptSiteRepFax);
    setAcptSiteStat(acptSiteStat);
    setAcptSiteStatDate(acptSiteStatDate);
    setAcptSiteLvlID(acptSiteLvlID);
  }

  public int getDealer_kind() {
    return dealer_kind;
  }

  public void setDealer_kind(int dealer_kind) {
    this.dealer_kind = dealer_kind;
  }

  public String getDealer_id() {
    return this.dealer_id;
  }

  public void setDealer_id(String dealer_id) {
    this.dealer_id = dealer_id;
  }

  public String getParent_dealer_id() {
    return this.parent_dealer_id;
  }

  public void setParent_dealer_id(String parent_dealer_id) {
    this.parent_dealer_id = parent_dealer_id;
  }

  public String getCity_code() {
    return city_code;
  }

  public void setCity_code(String city_code) {
    this.city_code = city_code;
  }

  public String getDealer_name() {
    return this.dealer_name;
  }

  public void setDealer_name(String dealer_name) {
    this.dealer_name = dealer_name;
  }

  public String getRemark() {
    return this.remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public String getAcptSiteAddr(){
    return this.acptSiteAddr;
  }

  public void setAcptSiteAddr(String acptSiteAddr){
    this.acptSiteAddr=acptSiteAddr;
  }

  public String getAcptSitePhone(){
    return this.acptSitePhone;
  }

  public void setAcptSitePhone(String acptSitePhone){
    this.acptSitePhone=acptSitePhone;
  }

  public String getAcptSiteRepName(){
    return this.acptSiteRepName;
  }

  public void setAcptSiteRepName(String acptSiteRepName){
    this.acptSiteRepName=acptSiteRepName;
  }

  public String getAcptSiteRepPhone(){
    return this.acptSiteRepPhone;
  }

  public void setAcptSiteRepPhone(String acptSiteRepPhone){
    this.acptSiteRepPhone=acptSiteRepPhone;
  }

  public String getAcptSiteRepMobPhone(){
    return this.acptSiteRepMobPhone;
  }

  public void setAcptSiteRepMobPhone(String acptSiteRepMobPhone){
    this.acptSiteRepMobPhone=acptSiteRepMobPhone;
  }

  public String getAcptSiteRepEmail(){
    return this.acptSiteRepEmail;
  }

  public void setAcptSiteRepEmail(String acptSiteRepEmail){
    this.acptSiteRepEmail=acptSiteRepEmail;
  }

  public String getAcptSiteRepFax(){
    return this.acptSiteRepFax;
  }

  public void setAcptSiteRepFax(String acptSiteRepFax){
    this.acptSiteRepFax=acptSiteRepFax;
  }

  public String getAcptSiteStat(){
    return this.acptSiteStat;
  }

  public void setAcptSiteStat(String acptSiteStat){
    this.acptSiteStat=acptSiteStat;
  }

  public String getAcptSiteStatDate(){
    return this.acptSiteStatDate;
  }

  public void setAcptSiteStatDate(String acptSiteStatDate){
    this.acptSiteStatDate=acptSiteStatDate;
  }

  public int getAcptSiteLvlID(){
    return this.acptSiteLvlID;
  }

  public void setAcptSiteLvlID(int acptSiteLvlID){

    this.acptSiteLvlID=acptSiteLvlID;
  }

}
