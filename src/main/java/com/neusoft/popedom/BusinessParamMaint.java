/*
 * Serves business parameter lists (accept ways, service kinds, products, dealers, areas, apply
 * reasons and more) to callers as ParamObjectCollection objects, loaded from database pool 21 and
 * kept in static caches for the life of the JVM. Each list has a public getter and a synchronized
 * setter: the getter looks in its cache and, only on a miss, calls the setter, which runs one
 * prepared query, maps each row to a ParamObject and stores the new collection. Per-key lists live
 * in Hashtables keyed by a Long, by a raw city code, or by a space-joined string from getCSAPK,
 * getSIPK or getCSPK; whole-table lists live in plain static fields. A setter can be called
 * directly to force a reload, which replaces the cached entry. A few small lists (validity,
 * expiration flag, accept status) are built in memory without any query.
 */
package com.neusoft.popedom;

import com.neusoft.common.DBPool;
import com.neusoft.common.ParamClassCollection;
import com.neusoft.common.ParamClassMaint;
import com.neusoft.common.ParamObject;
import com.neusoft.common.ParamObjectCollection;
import com.neusoft.common.SysLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

public class BusinessParamMaint extends ParamClassMaint {
  /**
   * Shared logger obtained with id 21; log() is its only user and passes it this class's name plus
   * a fixed user tag for each level.
   */
  private static final SysLog sysLog = SysLog.getInstance(new Long(21L));
  /**
   * Passed as the class argument of every log call so the entries name this class.
   */
  private static final String className = BusinessParamMaint.class.getName();

   //bb_accept_way_t
  private static ParamObjectCollection acceptWay = null;

  //bb_apply_event_t
  private static Hashtable applyEvent = new Hashtable();

  //bs_info_type_t
  private static ParamObjectCollection infoType = null;

  //bb_install_group_t
  private static Hashtable installGroup = new Hashtable();

  //bb_service_kind_t
  private static ParamObjectCollection serviceKind = null;

  //bs_service_kind_t
  private static ParamObjectCollection service_kind = null;

  //bb_bus_fee_kind_t
  private static Hashtable busFeeKind = new Hashtable();

  //bs_apply_reason_t
  private static Hashtable applyReason = new Hashtable();

  //br_pstn_area_t
  private static Hashtable area = new Hashtable();

  //br_pstn_bureau_t
  private static Hashtable bureau = new Hashtable();

  //BR_DEPARTMENT_DEALER_V
  private static Hashtable dealer = new Hashtable();

  //BR_DEPARTMENT_DEALER_V
  private static Hashtable dealerAll = new Hashtable();

  //bm_city_id_t
  private static Hashtable cityColl = new Hashtable();

  //bb_innet_method_t
  private static Hashtable innetMethod = new Hashtable();

  //bb_product_t
  private static Hashtable product = new Hashtable();

  //bb_access_phone_t
  private static Hashtable accessPhone = new Hashtable();

  /**
   * Keyed by new Long(system_id); each value is the ParamClassCollection that getParamClassColl
   * returned for that system.
   */
  private static Hashtable paramClasses = new Hashtable();

  //int型是否合法

  private static ParamObjectCollection ifValidColl=null;
  //截至日期标志

  private static ParamObjectCollection expirationFlagColl=null;

  //受理状态表

  private static ParamObjectCollection acceptStatusColl=null;
   //bs_relative_unit_t

  private static Hashtable relativeUnit = new Hashtable();

  //bs_favour_gather_t

  private static Hashtable favourGather = new Hashtable();

  //bb_169_roam_kind_t
  private static ParamObjectCollection roamKind = null;

  //bb_169_node_t
  private static Hashtable dataNode = new Hashtable();

  //bb_169_node_t
  private static Hashtable dataNodeAll = new Hashtable();

  //bb_169_domain_t
  private static Hashtable dataDomain = new Hashtable();

  //bb_tele_comp_t
  private static ParamObjectCollection teleComp = null;

  //bb_device_kind_t
  private static Hashtable deviceKind = new Hashtable();

  //br_color_info_t
  private static ParamObjectCollection deviceColorAll = null;

  //bb_credit_level_t
  private static Hashtable creditlevel = new Hashtable();

   //bb_user_level_t
  private static Hashtable userLevel = new Hashtable();

  //bb_device_use_type_t
  private static Hashtable deviceUseType = new Hashtable();

  //bb_apply_event_t
  private static Hashtable applyEventColl = new Hashtable();


  /**
   * Every member this class declares is static, so an instance adds no state of its own.
   */
  public BusinessParamMaint() {
  }


  /**
   * Returns the cached parameter classes for a system, loading them through setParamClasses on the
   * first request; a system whose entry is present is never reloaded here.
   */
  public static ParamClassCollection getParamClasses(int system_id){
    ParamClassCollection paramClassColl = (ParamClassCollection)paramClasses.get(new Long(system_id));
    if (paramClassColl == null){
      setParamClasses(system_id);
      paramClassColl = (ParamClassCollection)paramClasses.get(new Long(system_id));
    }
    return paramClassColl;
  }

  /**
   * Rebuilds the entry for one system from the inherited getParamClassColl and replaces whatever
   * was cached; a null result would make Hashtable.put throw NullPointerException.
   */
  public static void setParamClasses(int system_id){
    ParamClassCollection paramClassColl = getParamClassColl(system_id);
    if (paramClasses.get(new Long(system_id)) != null)
      paramClasses.remove(new Long(system_id));
    paramClasses.put(new Long(system_id), paramClassColl);
  }


  /**
   * Maps level 1 to debug, 2 to info and 3 to error; any other level is dropped without output,
   * and every call in this class passes 3.
   */
  private static void log(int level, String function, String info){
    if (level == 1){
      sysLog.debug(className,function,"devuser",info,SysLog.BY_SERVER);
    }else if (level == 2){
      sysLog.info(className,function,"server",info,SysLog.BY_SERVER);
    }else if (level == 3){
      sysLog.error(className,function,"server",info,SysLog.BY_SERVER);
    }
  }


  /**
   * Reads the device use types of one service kind and caches them under new Long(service_kind);
   * this is the pattern most loaders here follow: new collection, borrow a pooled connection, bind
   * the key, map each row, release resources in finally, then store the result whether or not the
   * query succeeded.
   */
  public static synchronized void setDeviceUseType(int service_kind){
    ParamObjectCollection paramObjectColl = new ParamObjectCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select * from bb_device_use_type_t where service_kind = ?";
    paramObjectColl.setService_kind(service_kind);
    paramObjectColl.setTable_name("bb_device_use_type_t");
    try {
      // getInstance is invoked through the still-null local variable, so the call is resolved on
      // the type, not on a reference.
      dbPool = dbPool.getInstance();
      // Every database loader in this class borrows from pool 21.
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      pstmt.setInt(1, service_kind);
      rest = pstmt.executeQuery();

      // Each row becomes one ParamObject with the kind column as its int id and remark as its
      // name, in the order the query returns them.
      while (rest.next()){
        ParamObject paramObject = new ParamObject();
          paramObject.setId(rest.getInt("kind"));
          paramObject.setName(rest.getString("remark"));
        paramObjectColl.addParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      // The error is logged and swallowed, so the collection keeps any rows read before the
      // failure, possibly none, and is still cached below; later getters return it without
      // retrying until this setter runs again.
      log(3, "setDeviceUseType("+service_kind+")", e.getMessage());
    }
    finally{
      // Closes the result set before its statement and then hands the connection back to the pool;
      // this runs on success and on failure alike.
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setDeviceUseType("+service_kind+")", e.getMessage());
      }
    }
    // Replaces any earlier collection for this kind, which is how a direct call to this setter
    // refreshes the cache.
    if (deviceUseType.get(new Long(service_kind)) != null)
      deviceUseType.remove(new Long(service_kind));
    deviceUseType.put(new Long(service_kind), paramObjectColl);
  }

  /**
   * The lookup itself is not synchronized and relies on Hashtable's own locking; two threads that
   * miss at the same moment can both reload, and the later put wins.
   */
  public static ParamObjectCollection getDeviceUseType(int service_kind){
    ParamObjectCollection ParamObjectColl = (ParamObjectCollection)deviceUseType.get(new Long(service_kind));
    if (ParamObjectColl == null){
      setDeviceUseType(service_kind);
      ParamObjectColl = (ParamObjectCollection)deviceUseType.get(new Long(service_kind));
    }
    return ParamObjectColl;
  }

  /**
   * Loads the apply events of one service kind, with apply_event as id and name as name, and
   * caches them under new Long(service_kind).
   */
  public static synchronized void setApplyEvent(int service_kind){
    ParamObjectCollection paramObjectColl = new ParamObjectCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select * from bb_apply_event_t where service_kind = ?";
    paramObjectColl.setService_kind(service_kind);
    paramObjectColl.setTable_name("bb_apply_event_t");
    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      pstmt.setInt(1, service_kind);
      rest = pstmt.executeQuery();

      while (rest.next()){
        ParamObject paramObject = new ParamObject();
        // apply_event supplies the numeric id and name the display text of each entry.
        paramObject.setId(rest.getInt("apply_event"));
        paramObject.setName(rest.getString("name"));
        paramObjectColl.addParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      // On failure an empty or partial list is still cached for this service kind.
      log(3, "setApplyEvent("+service_kind+")", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setApplyEvent("+service_kind+")", e.getMessage());
      }
    }
    // Replacing the entry lets a direct call refresh a kind that is already cached.
    if (applyEvent.get(new Long(service_kind)) != null)
      applyEvent.remove(new Long(service_kind));
    applyEvent.put(new Long(service_kind), paramObjectColl);
  }

  /**
   * Loads the kind on first use and afterwards returns the same cached collection object.
   */
  public static ParamObjectCollection getApplyEvent(int service_kind){
    ParamObjectCollection ParamObjectColl = (ParamObjectCollection)applyEvent.get(new Long(service_kind));
    if (ParamObjectColl == null){
      setApplyEvent(service_kind);
      ParamObjectColl = (ParamObjectCollection)applyEvent.get(new Long(service_kind));
    }
    return ParamObjectColl;
  }

 /**
  * Reads the same rows as setApplyEvent but selects only the two columns it maps, does not record
  * the service kind on the collection, and also prints the stack trace; its log entries use the
  * name setApplyEvent.
  */
 public static synchronized void setApplyEventColl(int serviceKind){
    ParamObjectCollection paramObjectColl = new ParamObjectCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select apply_event,name from bb_apply_event_t where service_kind = ?";

    paramObjectColl.setTable_name("bb_apply_event_t");
    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      pstmt.setInt(1, serviceKind);

      rest = pstmt.executeQuery();

      while (rest.next()){
        ParamObject paramObject = new ParamObject();
        paramObject.setId(rest.getInt("apply_event"));
        paramObject.setName(rest.getString("name"));
        paramObjectColl.addParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      e.printStackTrace();
      // The logged function name is the same as in setApplyEvent, so entries from the two loaders
      // look alike.
      log(3, "setApplyEvent("+serviceKind+")", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
         e.printStackTrace();
        log(3, "setApplyEvent("+serviceKind+")", e.getMessage());
      }
    }
    if (applyEventColl.get(new Long(serviceKind)) != null)
      applyEventColl.remove(new Long(serviceKind));
    // The result goes into applyEventColl, not applyEvent, so the two caches are refreshed
    // independently.
    applyEventColl.put(new Long(serviceKind), paramObjectColl);
  }

  /**
   * The argument, named apply_event, is used both as the cache key and as the service kind bound
   * into the query.
   */
  public static ParamObjectCollection getApplyEventColl(int apply_event){
    ParamObjectCollection ParamObjectColl = (ParamObjectCollection)applyEventColl.get(new Long(apply_event));
    if (ParamObjectColl == null){
      setApplyEventColl(apply_event);
      ParamObjectColl = (ParamObjectCollection)applyEventColl.get(new Long(apply_event));
    }
    return ParamObjectColl;
  }


//级别
 public static ParamObjectCollection getUserLevel(int service_kind){
   // The key is the decimal text of the kind, so getUserLevel(7) reads and writes the entry "7".
   String sservice_kind = Integer.toString(service_kind);
   ParamObjectCollection ParamObjectColl =(ParamObjectCollection)userLevel.get(sservice_kind);
   if(ParamObjectColl ==null){
    setUserLevel( service_kind);
    ParamObjectColl =(ParamObjectCollection)userLevel.get(sservice_kind);
   }
   return ParamObjectColl;
 }
 /**
  * Loads the user levels of one service kind, user_level as id and remark as name, and stores them
  * under the same string key the getter builds.
  */
 public static synchronized void setUserLevel(int service_kind){
  String sservice_kind = Integer.toString(service_kind);
  ParamObjectCollection ParamObjectColl =new ParamObjectCollection();
  DBPool dbPool =null;
  Connection conn =null;
  PreparedStatement pstmt=null;
  ResultSet rest =null;
  String sql=
    "select * from bb_user_level_t where  service_kind = ?";
  // Records the kind on the collection itself so holders of the list can tell which kind it
  // belongs to.
  ParamObjectColl.setService_kind(service_kind);
  ParamObjectColl.setTable_name("bb_user_level_t");
  try{
    dbPool = dbPool.getInstance();
    conn = dbPool.getConn(21);
    pstmt = conn.prepareStatement(sql);
    pstmt.setInt(1,service_kind);
    rest = pstmt.executeQuery();
    while(rest.next()) {
    ParamObject paramObject = new ParamObject();
    paramObject.setId(rest.getInt("user_level"));
    paramObject.setName(rest.getString("remark"));
    ParamObjectColl.addParamObject(paramObject);
    }
  }catch(SQLException e){
    log(3,"setUserLevel("+service_kind+")",e.getMessage());
  }finally{
     try{
      if(rest!=null){
      rest.close();
      rest=null;
      }
      if(pstmt!=null){
      pstmt.close();
      pstmt=null;
      }
      dbPool.disConn(conn);
     }catch(SQLException e){
       log(3,"setUserLevel("+service_kind+")",e.getMessage());
     }
   }
   // Replaces the entry for this kind so a direct call refreshes it.
   if(userLevel.get(sservice_kind)!=null)
      userLevel.remove(sservice_kind);
  userLevel.put(sservice_kind,ParamObjectColl);

  }

  /**
   * Loads install groups for one city, binding city_code as a string, with group_id as id and
   * remark as name.
   */
  public static synchronized void setInstallGroup(String city_code){
    ParamObjectCollection paramObjectColl = new ParamObjectCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select * from bb_install_group_t where city_code = ?";
    paramObjectColl.setCity_code(city_code);
    paramObjectColl.setTable_name("bb_install_group_t");
    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      // The city code is bound exactly as given; a different spelling of the same city forms a
      // separate cache entry.
      pstmt.setString(1, city_code);
      rest = pstmt.executeQuery();

      while (rest.next()){
        ParamObject paramObject = new ParamObject();
        paramObject.setId(rest.getInt("group_id"));
        paramObject.setName(rest.getString("remark"));
        paramObjectColl.addParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setInstallGroup("+city_code+")", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setInstallGroup("+city_code+")", e.getMessage());
      }
    }

    // Keyed by the raw city code string, the same key getInstallGroup uses.
    if (installGroup.get(city_code) != null)
      installGroup.remove(city_code);
    installGroup.put(city_code, paramObjectColl);
  }

  /**
   * Returns the cached groups for the city, loading them on the first request.
   */
  public static ParamObjectCollection getInstallGroup(String city_code){
    ParamObjectCollection ParamObjectColl = (ParamObjectCollection)installGroup.get(city_code);
    if (ParamObjectColl == null){
      setInstallGroup(city_code);
      ParamObjectColl = (ParamObjectCollection)installGroup.get(city_code);
    }
    return ParamObjectColl;
  }

  /**
   * Loads the valid relative units of a city and stores service_kind and favour_kind of each row
   * in the two preserve slots, so getRelativeUnit can filter in memory without a query per
   * combination.
   */
  public static synchronized void setRelativeUnit(String city_code){
    ParamObjectCollection paramObjectColl = new ParamObjectCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = null;
      sql="select * from bs_relative_unit_t where city_code = ? and if_valid =1";

    paramObjectColl.setCity_code(city_code);
    paramObjectColl.setTable_name("bb_install_group_t");
    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      pstmt.setString(1, city_code);
      rest = pstmt.executeQuery();

      while (rest.next()){
        ParamObject paramObject = new ParamObject();
        // solution_id is the entry id and remark its name.
        paramObject.setId(rest.getInt("solution_id"));
        paramObject.setName(rest.getString("remark"));
         // preserve1 carries the row's service kind and preserve2 its favour kind; getRelativeUnit
         // compares against exactly these two slots.
         paramObject.setPreserve1(rest.getInt("service_kind"));
        paramObject.setPreserve2(rest.getInt("favour_kind"));
        paramObjectColl.addParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setRelativeUnit("+city_code+")", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setRelativeUnit("+city_code+")", e.getMessage());
      }
    }


    // The cache holds the unfiltered list for the city; filtered views are never stored.
    if (relativeUnit.get(city_code) != null)
      relativeUnit.remove(city_code);
    relativeUnit.put(city_code, paramObjectColl);
  }

  // a filter value of 0 matches every row
  public static ParamObjectCollection getRelativeUnit(String city_code,int service_kind,int favour_kind){
    // Uses the city's cached list, loading it once if absent; the filter below always runs on that
    // whole list.
    ParamObjectCollection paramObjectColl = (ParamObjectCollection)relativeUnit.get(city_code);
    if (paramObjectColl == null){
      setRelativeUnit(city_code);
      paramObjectColl= (ParamObjectCollection) relativeUnit.get(city_code);
    }

    // A fresh collection is built on every call, so callers can change it without touching the
    // cached list.
    ParamObjectCollection paramObjectRslt = new ParamObjectCollection();

    // For example, rows with (service, favour) of (1,2), (1,3) and (4,2): asking for (1,0) returns
    // the first two, (0,2) returns the first and third, and (0,0) returns all three.
    int cnt = paramObjectColl.getRowCount();
    boolean serviceKindFlag = false;
    boolean favourKindFlag = false;
    for (int i = 0; i < cnt; i++) {
       ParamObject paramObject = paramObjectColl.getParamObject(i);
       int tmpService_kind = paramObject.getPreserve1();
       int tmpFavour_kind=paramObject.getPreserve2();
       // The flag is reassigned on every pass, so no row inherits the result of the one before.
       if(service_kind==0 ||tmpService_kind == service_kind)
          serviceKindFlag = true;
        else {
          serviceKindFlag = false;
        }
        if(favour_kind==0||tmpFavour_kind ==favour_kind)
          favourKindFlag = true;
        else {
          favourKindFlag =false;
        }
        // A row is added only when both tests pass, keeping the cached order.
        if (serviceKindFlag && favourKindFlag) {
          paramObjectRslt.addParamObject(paramObject);
        }

    }
    return paramObjectRslt;
  }



  /**
   * Loads the whole accept way table into the static field, accept_way as id and remark as name.
   */
  public static synchronized void setAcceptWay(){
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select * from bb_accept_way_t";

    // The field becomes non-null before the query runs, so after a failed load getAcceptWay
    // returns the empty collection rather than retrying.
    acceptWay = new ParamObjectCollection();
    acceptWay.setTable_name("bb_accept_way_t");
    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      rest = pstmt.executeQuery();

      while (rest.next()){
        ParamObject paramObject = new ParamObject();
        paramObject.setId(rest.getInt("accept_way"));
        paramObject.setName(rest.getString("remark"));
        acceptWay.addParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setAcceptWay()", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setAcceptWay()", e.getMessage());
      }
    }
  }

  /**
   * Loads on first use only; call setAcceptWay directly to refresh.
   */
  public static ParamObjectCollection getAcceptWay(){
    if (acceptWay == null)
      setAcceptWay();
    return acceptWay;
  }

  /**
   * Loads only service kinds with service_flag 3, storing service_flag in preserve1 and if_open in
   * preserve2.
   */
  public static synchronized void setServiceKind(){
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select * from bb_service_kind_t where service_flag = 3";
     serviceKind = new ParamObjectCollection();
    serviceKind.setTable_name("bb_service_kind_t");
    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      rest = pstmt.executeQuery();

      while (rest.next()){
        ParamObject paramObject = new ParamObject();
        paramObject.setId(rest.getInt("service_kind"));
        paramObject.setName(rest.getString("service_name"));
        // Both flags are set to true alongside the two preserve values filled on these lines.
        paramObject.setFlag1(true);
        // Because of the query filter, preserve1 is 3 for every entry of this list.
        paramObject.setPreserve1(rest.getInt("service_flag"));
        paramObject.setFlag2(true);
        paramObject.setPreserve2(rest.getInt("if_open"));
        serviceKind.addParamObject(paramObject);
      }

    }
    catch (SQLException e) {
      log(3, "setServiceKind()", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setServiceKind()", e.getMessage());
      }
    }
  }

  /**
   * Returns the list, loading it on first use; afterwards it is never reloaded except by a direct
   * setServiceKind call.
   */
  public static ParamObjectCollection getServiceKind(){
    if (serviceKind == null)
      setServiceKind();

    return serviceKind;
  }

  /**
   * Loads every row of bs_service_kind_t without any filter, in the same entry shape as
   * setServiceKind.
   */
  public static synchronized void setService_Kind(){
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select * from bs_service_kind_t ";
     service_kind = new ParamObjectCollection();
    service_kind.setTable_name("bs_service_kind_t");
    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      rest = pstmt.executeQuery();
      while (rest.next()){
        ParamObject paramObject = new ParamObject();
        paramObject.setId(rest.getInt("service_kind"));
        paramObject.setName(rest.getString("service_name"));
        paramObject.setFlag1(true);
        paramObject.setPreserve1(rest.getInt("service_flag"));
        paramObject.setFlag2(true);
        paramObject.setPreserve2(rest.getInt("if_open"));
        service_kind.addParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setService_Kind()", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setService_Kind()", e.getMessage());
      }
    }
  }

  /**
   * Loads on first use; this list is independent of getServiceKind.
   */
  public static ParamObjectCollection getService_Kind(){
    if (service_kind == null)
      setService_Kind();

    return service_kind;
  }





  /**
   * Loads the business fee kinds of a service kind, fee_id as id and fee_name as name, cached
   * under new Long(service_kind).
   */
  public static synchronized void setBusFeeKind(int service_kind){
    ParamObjectCollection paramObjectColl = new ParamObjectCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select * from bb_bus_fee_kind_t where service_kind = ?";
    paramObjectColl.setService_kind(service_kind);
    paramObjectColl.setTable_name("bb_bus_fee_kind_t");
    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      pstmt.setInt(1, service_kind);
      rest = pstmt.executeQuery();

      while (rest.next()){
        ParamObject paramObject = new ParamObject();
        paramObject.setId(rest.getInt("fee_id"));
        paramObject.setName(rest.getString("fee_name"));
        paramObjectColl.addParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setBusFeeKind("+service_kind+")", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setBusFeeKind("+service_kind+")", e.getMessage());
      }
    }
    // Replaces any previous list for this kind.
    if (busFeeKind.get(new Long(service_kind)) != null)
      busFeeKind.remove(new Long(service_kind));
    busFeeKind.put(new Long(service_kind), paramObjectColl);
  }

  /**
   * Returns the fee kinds for the service kind, loading them on the first request.
   */
  public static ParamObjectCollection getBusFeeKind(int service_kind){
    ParamObjectCollection ParamObjectColl = (ParamObjectCollection)busFeeKind.get(new Long(service_kind));
    if (ParamObjectColl == null){
      setBusFeeKind(service_kind);
      ParamObjectColl = (ParamObjectCollection)busFeeKind.get(new Long(service_kind));
    }
    return ParamObjectColl;
  }

  /**
   * Loads every info type with show_info_name as the display name and a capitalised info_name in
   * the string preserve slot.
   */
  public static synchronized void setInfoType(){
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    // The SQL turns info_name into first-letter-upper, rest-lower form, so a stored "ACCOUNT"
    // comes back as "Account".
    String sql = "select info_id,upper(substr(info_name,1,1))||lower(substr(info_name,2)) info_name,show_info_name from bs_info_type_t";
    infoType = new ParamObjectCollection();
    infoType.setTable_name("bs_info_type_t");
    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      rest = pstmt.executeQuery();

      while (rest.next()){
        ParamObject paramObject = new ParamObject();
        paramObject.setId(rest.getInt("info_id"));
        paramObject.setName(rest.getString("show_info_name"));
        // Flag_1 and Preserve_1 are used here to hold the text column, alongside the display name
        // set just above.
        paramObject.setFlag_1(true);
        paramObject.setPreserve_1(rest.getString("info_name"));
        infoType.addParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setInfoType()", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setInfoType()", e.getMessage());
      }
    }
  }

  /**
   * Loads on first use; call setInfoType to refresh.
   */
  public static ParamObjectCollection getInfoType(){
    if (infoType == null)
      setInfoType();
    return infoType;
  }

  /**
   * Loads the apply reasons for one city, service kind and apply event, restricted to source_kind
   * 1, with reason_id as id and remark as name.
   */
  public static synchronized void setApplyReason(String city_code,int service_kind,int apply_event){
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select reason_id,remark "+
                 "from bs_apply_reason_t "+
                 "where city_code = ? and service_kind = ? and source_kind = 1 and apply_event = ?";

    ParamObjectCollection paramObjectColl = new ParamObjectCollection();
    paramObjectColl.setCity_code(city_code);
    paramObjectColl.setService_kind(service_kind);
    // All three parameters are recorded on the collection so holders of the list can see its full
    // key.
    paramObjectColl.setApply_event(apply_event);
    paramObjectColl.setTable_name("bs_apply_reason_t");

    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      pstmt.setString(1, city_code);
      pstmt.setInt(2, service_kind);
      pstmt.setInt(3, apply_event);

      rest = pstmt.executeQuery();

      while (rest.next()){
        ParamObject paramObject = new ParamObject();
        paramObject.setId(rest.getInt("reason_id"));
        paramObject.setName(rest.getString("remark"));
        paramObjectColl.addParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setApplyReason("+city_code+","+service_kind+","+apply_event+")", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setApplyReason("+city_code+","+service_kind+","+apply_event+")", e.getMessage());
      }
    }

    // The same getCSAPK key the getter uses, so a load for ("024",7,1) is stored under "024 7 1".
    String csapk = getCSAPK(city_code,service_kind,apply_event);

    if (applyReason.get(csapk) != null)
      applyReason.remove(csapk);
    applyReason.put(csapk, paramObjectColl);
  }

  /**
   * Loads valid access phones for a service kind; the innet_method argument is matched against the
   * user_kind column.
   */
  public static synchronized void setAccPhone(int service_kind, int innet_method){
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select access_phone,remark "+
                 "from bb_access_phone_t "+
                 "where service_kind = ? and user_kind = ? and if_valid = 1";

    ParamObjectCollection paramObjectColl = new ParamObjectCollection();
    paramObjectColl.setService_kind(service_kind);
    paramObjectColl.setInnet_method(innet_method);
    paramObjectColl.setTable_name("bb_access_phone_t");

    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      pstmt.setInt(1, service_kind);
      // The second placeholder is user_kind, and it receives innet_method.
      pstmt.setInt(2, innet_method);
      rest = pstmt.executeQuery();

      while (rest.next()){
        ParamObject paramObject = new ParamObject();
        // The phone is kept as a string id through setIds, not as an int.
        paramObject.setIds(rest.getString("access_phone"));
        paramObject.setName(rest.getString("remark"));
        paramObjectColl.addParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setAccPhone("+service_kind+","+innet_method+")", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setAccPhone("+service_kind+","+innet_method+")", e.getMessage());
      }
    }

    // Keyed by getSIPK, so (7,1) is stored under "7 1".
    String sipk = getSIPK(service_kind,innet_method);

    if (accessPhone.get(sipk) != null)
      accessPhone.remove(sipk);
    accessPhone.put(sipk, paramObjectColl);
  }

  /**
   * Loads valid products for one service kind and innet method, product_id as id and remark as
   * name.
   */
  public static synchronized void setProduct(int service_kind, int innet_method){
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select product_id,remark "+
                 "from bb_product_t "+
                 "where service_kind = ? and innet_method = ? and if_valid = 1";

    ParamObjectCollection paramObjectColl = new ParamObjectCollection();
    paramObjectColl.setService_kind(service_kind);
    paramObjectColl.setInnet_method(innet_method);
    paramObjectColl.setTable_name("bb_product_t");

    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      pstmt.setInt(1, service_kind);
      pstmt.setInt(2, innet_method);
      rest = pstmt.executeQuery();

      while (rest.next()){
        ParamObject paramObject = new ParamObject();
        paramObject.setId(rest.getInt("product_id"));
        paramObject.setName(rest.getString("remark"));
        paramObjectColl.addParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setProduct("+service_kind+","+innet_method+")", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setProduct("+service_kind+","+innet_method+")", e.getMessage());
      }
    }

    // The string key keeps this entry apart from the Long keys setAllProduct writes into the same
    // table.
    String sipk = getSIPK(service_kind,innet_method);

    if (product.get(sipk) != null)
      product.remove(sipk);
    product.put(sipk, paramObjectColl);
  }

  /**
   * Loads every valid product of a service kind, keeping each row's innet_method in preserve1 so a
   * caller can tell the methods apart.
   */
  public static synchronized void setAllProduct(int service_kind){
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select product_id,remark,innet_method "+
                 "from bb_product_t "+
                 "where service_kind = ? and if_valid = 1";

    ParamObjectCollection paramObjectColl = new ParamObjectCollection();
    paramObjectColl.setService_kind(service_kind);
    paramObjectColl.setTable_name("bb_product_t");

    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      pstmt.setInt(1, service_kind);
      rest = pstmt.executeQuery();

      while (rest.next()){
        ParamObject paramObject = new ParamObject();
        paramObject.setId(rest.getInt("product_id"));
        paramObject.setName(rest.getString("remark"));
        paramObject.setFlag1(true);
        paramObject.setPreserve1(rest.getInt("innet_method"));
        paramObjectColl.addParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setAllProduct("+service_kind+")", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setAllProduct("+service_kind+")", e.getMessage());
      }
    }

    // Stored under new Long(service_kind) in the same product table, so it never replaces a
    // getSIPK string entry.
    if (product.get(new Long(service_kind)) != null)
      product.remove(new Long(service_kind));
    product.put(new Long(service_kind), paramObjectColl);
  }

  /**
   * Loads favour gathers of a city and service kind, limited to use_way 2 and is_all 0, with
   * favour_id as id and gather_name as name.
   */
  public static synchronized void setFavourGather(String city_code,int service_kind){
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select favour_id,gather_name "+
                 "from bs_favour_gather_t "+
                 "where city_code = ? and service_kind = ? and use_way = 2 and is_all = 0";
    ParamObjectCollection paramObjectColl = new ParamObjectCollection();
    paramObjectColl.setCity_code(city_code);
    paramObjectColl.setService_kind(service_kind);
    paramObjectColl.setTable_name("bs_favour_gather_t");

    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      pstmt.setString(1, city_code);
      pstmt.setInt(2, service_kind);
      rest = pstmt.executeQuery();


      while (rest.next()){
        ParamObject paramObject = new ParamObject();
        paramObject.setId(rest.getInt("favour_id"));
        paramObject.setName(rest.getString("gather_name"));
        paramObjectColl.addParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setFavourGather("+city_code+","+service_kind+")", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setFavourGather("+city_code+","+service_kind+")", e.getMessage());
      }
    }

    // Keyed by getCSPK, so ("024",7) is stored under "024 7".
    String cspk = getCSPK(city_code,service_kind);

    if (favourGather.get(cspk) != null)
      favourGather.remove(cspk);
    favourGather.put(cspk, paramObjectColl);
  }


  /**
   * Builds the key first, then loads only on a miss; the setter builds the same key after loading,
   * so the second get finds it.
   */
  public static ParamObjectCollection getApplyReason(String city_code,int service_kind,int apply_event){
    String csapk = getCSAPK(city_code,service_kind,apply_event);
    ParamObjectCollection paramObjectColl = (ParamObjectCollection)applyReason.get(csapk);
    if (paramObjectColl == null){
      setApplyReason(city_code,service_kind,apply_event);
      paramObjectColl = (ParamObjectCollection)applyReason.get(csapk);
    }
    return paramObjectColl;
  }

  /**
   * Returns the access phones for the pair, loading them on the first request.
   */
  public static ParamObjectCollection getAccPhone(int service_kind,int innet_method){
    String sipk = getSIPK(service_kind,innet_method);
    ParamObjectCollection paramObjectColl = (ParamObjectCollection)accessPhone.get(sipk);
    if (paramObjectColl == null){
      setAccPhone(service_kind,innet_method);
      paramObjectColl = (ParamObjectCollection)accessPhone.get(sipk);
    }
    return paramObjectColl;
  }

  /**
   * Looks up only the string-keyed entries, never the Long entries of getAllProduct.
   */
  public static ParamObjectCollection getProduct(int service_kind, int innet_method){
    String sipk = getSIPK(service_kind,innet_method);
    ParamObjectCollection paramObjectColl = (ParamObjectCollection)product.get(sipk);
    if (paramObjectColl == null){
      setProduct(service_kind,innet_method);
      paramObjectColl = (ParamObjectCollection)product.get(sipk);
    }
    return paramObjectColl;
  }

  /**
   * Looks up only the Long-keyed entries of the shared product table.
   */
  public static ParamObjectCollection getAllProduct(int service_kind){
    ParamObjectCollection paramObjectColl = (ParamObjectCollection)product.get(new Long(service_kind));
    if (paramObjectColl == null){
      setAllProduct(service_kind);
      paramObjectColl = (ParamObjectCollection)product.get(new Long(service_kind));
    }
    return paramObjectColl;
  }

  /**
   * Returns the favour gathers for the pair, loading them on the first request.
   */
  public static ParamObjectCollection getFavourGather(String city_code, int service_kind){
    String cspk = getCSPK(city_code,service_kind);
    ParamObjectCollection paramObjectColl = (ParamObjectCollection)favourGather.get(cspk);
    if (paramObjectColl == null){
      setFavourGather(city_code, service_kind);
      paramObjectColl = (ParamObjectCollection)favourGather.get(cspk);
    }
    return paramObjectColl;
  }

  /**
   * Joins the three parts with single spaces: ("024", 7, 1) gives "024 7 1", and a null city gives
   * "null 7 1" because String.valueOf turns null into "null".
   */
  public static String getCSAPK(String city_code,int service_kind,int apply_event){
    return (new StringBuffer(String.valueOf(city_code))).append(" ").append(service_kind).
                                          append(" ").append(apply_event).toString();
  }

  /**
   * Joins with one space: (7, 1) gives "7 1".
   */
  public static String getSIPK(int service_kind,int innet_method){
    return (new StringBuffer(service_kind+"")).append(" ").append(innet_method).toString();
  }

    //设备类型特征
  public static String getSDPK(int service_kind,int device_kind){
    // Same shape as getSIPK: (7, 3) gives "7 3".
    return (new StringBuffer(service_kind+"")).append(" ").append(device_kind).toString();
  }

  /**
   * Joins with one space: ("024", 7) gives "024 7"; a null city gives "null 7".
   */
  public static String getCSPK(String city_code, int service_kind){
    return (new StringBuffer(String.valueOf(city_code))).append(" ").append(service_kind).toString();
  }

  /**
   * Joins three parts with spaces: ("024", 7, 2) gives "024 7 2".
   */
  public static String getCSSPK(String city_code, int service_kind,int sub_service_kind){
    return (new StringBuffer(String.valueOf(city_code))).append(" ").append(service_kind).append(" ").append(sub_service_kind).toString();
  }

  /**
   * Loads the valid areas of a city with area_id as a string id and area_name as name.
   */
  public static synchronized void setArea(String city_code){
    ParamObjectCollection paramObjectColl = new ParamObjectCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select * from br_pstn_area_t where city_code = ? and if_valid = 1";
    paramObjectColl.setCity_code(city_code);
    paramObjectColl.setTable_name("br_pstn_area_t");
    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      pstmt.setString(1, city_code);
      rest = pstmt.executeQuery();

      while (rest.next()){
        ParamObject paramObject = new ParamObject();
        paramObject.setIds(rest.getString("area_id"));
        paramObject.setName(rest.getString("area_name"));
        // String-id entries are added through addSParamObject, unlike the int-id loaders that use
        // addParamObject.
        paramObjectColl.addSParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setArea("+city_code+")", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setArea("+city_code+")", e.getMessage());
      }
    }
    // Keyed by the raw city code.
    if (area.get(city_code) != null)
      area.remove(city_code);
    area.put(city_code, paramObjectColl);
  }

  /**
   * Returns the areas for the city, loading them on the first request.
   */
  public static ParamObjectCollection getArea(String city_code){
    ParamObjectCollection ParamObjectColl = (ParamObjectCollection)area.get(city_code);
    if (ParamObjectColl == null){
      setArea(city_code);
      ParamObjectColl = (ParamObjectCollection)area.get(city_code);
    }
    return ParamObjectColl;
  }

  /**
   * Loads the valid bureaus of a city with bureau_id as a string id and bureau_name as name.
   */
  public static synchronized void setBureau(String city_code){
    ParamObjectCollection paramObjectColl = new ParamObjectCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select * from br_pstn_bureau_t where city_code = ? and if_valid = 1";
    paramObjectColl.setCity_code(city_code);
    paramObjectColl.setTable_name("br_pstn_bureau_t");
    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      pstmt.setString(1, city_code);
      rest = pstmt.executeQuery();

      while (rest.next()){
        ParamObject paramObject = new ParamObject();
        paramObject.setIds(rest.getString("bureau_id"));
        paramObject.setName(rest.getString("bureau_name"));
        paramObjectColl.addSParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setBureau("+city_code+")", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setBureau("+city_code+")", e.getMessage());
      }
    }

    // Replaces any earlier list for this city.
    if (bureau.get(city_code) != null)
      bureau.remove(city_code);
    bureau.put(city_code, paramObjectColl);
  }

  /**
   * Returns the bureaus for the city, loading them on the first request.
   */
  public static ParamObjectCollection getBureau(String city_code){
    ParamObjectCollection ParamObjectColl = (ParamObjectCollection)bureau.get(city_code);
    if (ParamObjectColl == null){
      setBureau(city_code);
      ParamObjectColl = (ParamObjectCollection)bureau.get(city_code);
    }
    return ParamObjectColl;
  }

  /**
   * Loads only valid dealers (if_valid = 1) of a city from the dealer view, dealer_id as a string
   * id and dealer_name as name.
   */
  public static synchronized void setDealer(String city_code){
    ParamObjectCollection paramObjectColl = new ParamObjectCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select * from BR_DEPARTMENT_DEALER_V where city_code = ? and if_valid = 1 ";
    paramObjectColl.setCity_code(city_code);
    paramObjectColl.setTable_name("BR_DEPARTMENT_DEALER_V");
    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      pstmt.setString(1, city_code);
      rest = pstmt.executeQuery();

      while (rest.next() ){
        ParamObject paramObject = new ParamObject();
        paramObject.setIds(rest.getString("dealer_id"));
        paramObject.setName(rest.getString("dealer_name"));
        paramObjectColl.addSParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setDealer("+city_code+")", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setDealer("+city_code+")", e.getMessage());
      }
    }
    if (dealer.get(city_code) != null)
      dealer.remove(city_code);
    dealer.put(city_code, paramObjectColl);
  }

  /**
   * Returns the valid dealers for the city, loading them on the first request.
   */
  public static ParamObjectCollection getDealer(String city_code){
    ParamObjectCollection ParamObjectColl = (ParamObjectCollection)dealer.get(city_code);
    if (ParamObjectColl == null){
      setDealer(city_code);
      ParamObjectColl = (ParamObjectCollection)dealer.get(city_code);
    }
    return ParamObjectColl;
  }

  /**
   * Same as setDealer but without the if_valid filter, cached in dealerAll; its log entries use
   * the name setDealer.
   */
  public static synchronized void setDealerAll(String city_code){
    ParamObjectCollection paramObjectColl = new ParamObjectCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select * from BR_DEPARTMENT_DEALER_V where city_code = ? ";
    paramObjectColl.setCity_code(city_code);
    paramObjectColl.setTable_name("BR_DEPARTMENT_DEALER_V");
    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      pstmt.setString(1, city_code);
      rest = pstmt.executeQuery();

      while (rest.next() ){
        ParamObject paramObject = new ParamObject();
        paramObject.setIds(rest.getString("dealer_id"));
        paramObject.setName(rest.getString("dealer_name"));
        paramObjectColl.addSParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setDealer("+city_code+")", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setDealer("+city_code+")", e.getMessage());
      }
    }
    if (dealerAll.get(city_code) != null)
      dealerAll.remove(city_code);
    dealerAll.put(city_code, paramObjectColl);
  }

  /**
   * Returns all dealers for the city, loading them on the first request.
   */
  public static ParamObjectCollection getDealerAll(String city_code){
    ParamObjectCollection ParamObjectColl = (ParamObjectCollection)dealerAll.get(city_code);
    if (ParamObjectColl == null){
      setDealerAll(city_code);
      ParamObjectColl = (ParamObjectCollection)dealerAll.get(city_code);
    }
    return ParamObjectColl;
  }

  /**
   * Loads cities whose subcompany_code is the argument together with the city whose own city_code
   * is the argument, with city_code as a string id and city_name as name.
   */
  public static synchronized void setCityColl(String subcompany_code){
    ParamObjectCollection paramObjectColl = new ParamObjectCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select * from bm_city_id_t where subcompany_code = ?";
    // UNION ALL keeps duplicates, so a row matching both conditions appears twice in the list.
    sql = sql + " union all select * from bm_city_id_t where city_code = ?";
    // The subcompany code is recorded in the collection's city code slot.
    paramObjectColl.setCity_code(subcompany_code);
    paramObjectColl.setTable_name("bm_city_id_t");
    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      // The same value is bound to both placeholders, one per half of the union.
      pstmt.setString(1, subcompany_code);
      pstmt.setString(2, subcompany_code);

      rest = pstmt.executeQuery();

      while (rest.next() ){
        ParamObject paramObject = new ParamObject();
        paramObject.setIds(rest.getString("city_code"));
        paramObject.setName(rest.getString("city_name"));
        paramObjectColl.addSParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setCityColl("+subcompany_code+")", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setCityColl("+subcompany_code+")", e.getMessage());
      }
    }
    // Keyed by the subcompany code string.
    if (cityColl.get(subcompany_code) != null)
      cityColl.remove(subcompany_code);
    cityColl.put(subcompany_code, paramObjectColl);
  }


  /**
   * Returns the cities for the subcompany, loading them on the first request.
   */
  public static ParamObjectCollection getCityColl(String subcompany_code){
    ParamObjectCollection ParamObjectColl = (ParamObjectCollection)cityColl.get(subcompany_code);
    if (ParamObjectColl == null){
      setCityColl(subcompany_code);
      ParamObjectColl = (ParamObjectCollection)cityColl.get(subcompany_code);

    }
    return ParamObjectColl;
  }


  /**
   * Loads every innet method of a service kind, innet_method as id, name as name and
   * check_resource in preserve1, cached under new Long(service_kind).
   */
  public static synchronized void setInnetMethod(int service_kind){
      ParamObjectCollection paramObjectColl = new ParamObjectCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql =
        "select * from bb_innet_method_t where service_kind = ?" ;
    paramObjectColl.setService_kind(service_kind);

    paramObjectColl.setTable_name("bb_innet_method_t");
    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      pstmt.setInt(1, service_kind);
      rest = pstmt.executeQuery();

      while (rest.next()) {
        ParamObject paramObject = new ParamObject();
        paramObject.setId(rest.getInt("innet_method"));
        paramObject.setName(rest.getString("name"));
        paramObject.setFlag1(true);
        // check_resource rides in preserve1, with flag1 set just before it.
        paramObject.setPreserve1(rest.getInt("check_resource"));
        paramObjectColl.addParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setInnetMethod(" + service_kind + ")", e.getMessage());
    }
    finally {
      try {
        if (rest != null) {
          rest.close();
          rest = null;
        }
        if (pstmt != null) {
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setInnetMethod(" + service_kind + ")", e.getMessage());
      }
    }
    // The Long key keeps this list apart from the string keys of the two-argument overload.
    if (innetMethod.get(new Long(service_kind)) != null)
      innetMethod.remove(new Long(service_kind));
    innetMethod.put(new Long(service_kind), paramObjectColl);
  }

  /**
   * Returns the full list for the kind, loading it on the first request.
   */
  public static ParamObjectCollection getInnetMethod(int service_kind){
    ParamObjectCollection ParamObjectColl = (ParamObjectCollection)innetMethod.get(new Long(service_kind));
    if (ParamObjectColl == null){
      setInnetMethod(service_kind);
      ParamObjectColl = (ParamObjectCollection)innetMethod.get(new Long(service_kind));
    }
    return ParamObjectColl;
  }

  /**
   * Loads a subset of innet methods chosen by kind and caches it under the service kind's digits
   * followed by the kind's digits, so (7, 1) is stored under "71".
   */
  public static synchronized void setInnetMethod(int service_kind,int kind){
      ParamObjectCollection paramObjectColl = new ParamObjectCollection();
      String servicekind=(new StringBuffer(Integer.toString(service_kind))).
                                          append(Integer.toString(kind)).toString();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql ="";//部分入网方式
       // kind 0 selects methods numbered below 500 and kind 1 selects exactly 501 to 504; any
       // other kind leaves the statement text empty.
       if(kind==0) {
         sql ="select * from bb_innet_method_t where service_kind = ? and innet_method < 500 ";
       }else if(kind==1) { //完整入网方式
         sql ="select * from bb_innet_method_t where service_kind = ? and (innet_method = 501 or  innet_method = 502 or innet_method = 503 or innet_method = 504) ";
       }
       paramObjectColl.setService_kind(service_kind);
       paramObjectColl.setTable_name("bb_innet_method_t");
    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      pstmt.setInt(1, service_kind);
      rest = pstmt.executeQuery();

      while (rest.next()) {
        ParamObject paramObject = new ParamObject();
        paramObject.setId(rest.getInt("innet_method"));
        paramObject.setName(rest.getString("name"));
        paramObject.setFlag1(true);
        paramObject.setPreserve1(rest.getInt("check_resource"));
        paramObjectColl.addParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setInnetMethod(" + service_kind + ")", e.getMessage());
    }
    finally {
      try {
        if (rest != null) {
          rest.close();
          rest = null;
        }
        if (pstmt != null) {
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setInnetMethod(" + service_kind + ")", e.getMessage());
      }
    }
    // Uses the same concatenated key the getter builds.
    if (innetMethod.get(servicekind) != null)
      innetMethod.remove(servicekind);
    innetMethod.put(servicekind, paramObjectColl);
  }

  /**
   * Must build the key exactly as the setter does, or the re-read after loading would miss.
   */
  public static ParamObjectCollection getInnetMethod(int service_kind,int kind){
     String servicekind=(new StringBuffer(Integer.toString(service_kind))).
                                          append(Integer.toString(kind)).toString();
    ParamObjectCollection ParamObjectColl = (ParamObjectCollection)innetMethod.get(servicekind);
    if (ParamObjectColl == null){
      setInnetMethod(service_kind,kind);
      ParamObjectColl = (ParamObjectCollection)innetMethod.get(servicekind);
    }
    return ParamObjectColl;
  }

  /**
   * Builds the two fixed validity entries, id 0 and id 1, in memory; each add has its own try so a
   * failure on one does not stop the other, and any exception is discarded.
   */
  public static synchronized void setIfValidColl(){
    ifValidColl = new ParamObjectCollection();
    try{//1
      ParamObject ifValid = new ParamObject();
      ifValid.setId(0);
        ifValid.setName("否");
        ifValidColl.addParamObject(ifValid);
    }catch(Exception e){

    }
    try{//2
      ParamObject ifValid = new ParamObject();
      ifValid.setId(1);
        ifValid.setName("是");
        ifValidColl.addParamObject(ifValid);
    }catch(Exception e){

    }

  }

  /**
   * Builds the two fixed expiration flag entries with ids 1 and 2, each in its own try whose
   * exception is discarded.
   */
  public static synchronized void setExpirationFlagColl(){
    expirationFlagColl = new ParamObjectCollection();
    try{//1
      ParamObject expirationFlag = new ParamObject();
      expirationFlag.setId(1);
        expirationFlag.setName("固定时间");
        expirationFlagColl.addParamObject(expirationFlag);
    }catch(Exception e){

    }
    try{//2
      ParamObject expirationFlag = new ParamObject();
      expirationFlag.setId(2);
        expirationFlag.setName("首次登录后固定时间");
        expirationFlagColl.addParamObject(expirationFlag);
    }catch(Exception e){

    }

  }






  /**
   * Builds the list on first use; it holds no database data and is never reloaded unless
   * setIfValidColl is called.
   */
  public static ParamObjectCollection getIfValidColl(){
    if(ifValidColl ==null)
      setIfValidColl();
    return ifValidColl;
  }

  /**
   * Builds the list on first use and returns the same object afterwards.
   */
  public static ParamObjectCollection getExpirationFlagColl(){
    if(expirationFlagColl ==null)
      setExpirationFlagColl();
    return expirationFlagColl;
  }

   /**
    * Builds three fixed accept status entries with ids 0, 1 and -1, each added in its own try
    * whose exception is discarded.
    */
   public static synchronized void setAcceptStatusColl(){
    acceptStatusColl = new ParamObjectCollection();
    try{
      ParamObject acceptStatus = new ParamObject();
       //设置主键
       acceptStatus.setId(0);
        //设置名称
        acceptStatus.setName("临时受理");
        acceptStatusColl.addParamObject(acceptStatus);
    }catch(Exception e){

    }
   try{
      ParamObject acceptStatus = new ParamObject();
       //设置主键
       acceptStatus.setId(1);
        //设置名称
        acceptStatus.setName("正常受理");
        acceptStatusColl.addParamObject(acceptStatus);
    }catch(Exception e){

    }
    try{
    ParamObject acceptStatus = new ParamObject();
       //设置主键
       acceptStatus.setId(-1);
        //设置名称
        acceptStatus.setName("撤单");
        acceptStatusColl.addParamObject(acceptStatus);
    }catch(Exception e){

    }
  }

  /**
   * Builds the status list on first use and returns the same object afterwards.
   */
  public static ParamObjectCollection getAcceptStatusColl(){
    if(acceptStatusColl ==null)
      setAcceptStatusColl() ;
    return acceptStatusColl;
  }

  /**
   * Loads valid roam kinds, roam_kind as id and remark as name, into the static field before
   * querying, so a failed load leaves an empty non-null list.
   */
  public static synchronized void setRoamKind(){
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select * from bb_169_roam_kind_t where if_valid = 1";

    roamKind = new ParamObjectCollection();
    roamKind.setTable_name("bb_169_roam_kind_t");
    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      rest = pstmt.executeQuery();

      while (rest.next()){
        ParamObject paramObject = new ParamObject();
        paramObject.setId(rest.getInt("roam_kind"));
        paramObject.setName(rest.getString("remark"));
        roamKind.addParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setRoamKind()", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setRoamKind()", e.getMessage());
      }
    }
  }

  /**
   * Loads on first use only; call setRoamKind to refresh.
   */
  public static ParamObjectCollection getRoamKind(){
    if (roamKind == null)
      setRoamKind();
    return roamKind;
  }

  /**
   * Builds the getCSPK key, loads on a miss, and re-reads with the same key.
   */
  public static ParamObjectCollection getCreditLevel(String city_code,int service_kind){
    String cspk = getCSPK(city_code,service_kind);
    ParamObjectCollection paramObjectColl = (ParamObjectCollection)creditlevel.get(cspk);
    if (paramObjectColl  == null){
      setCreditLevel(city_code,service_kind);
      paramObjectColl = (ParamObjectCollection)creditlevel.get(cspk);
    }
    return paramObjectColl ;
  }

  /**
   * Loads credit levels for a city and service kind, credit_level as id and remark as name; the
   * log text names only the service kind.
   */
  public static synchronized void setCreditLevel(String city_code,int service_kind ){
    ParamObjectCollection paramObjectColl = new ParamObjectCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select * from bb_credit_level_t where city_code = ? and service_kind = ?";
    paramObjectColl.setCity_code(city_code);
    paramObjectColl.setService_kind(service_kind);
    paramObjectColl.setTable_name("bb_credit_level_t");
    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      pstmt.setString(1, city_code);
      pstmt.setInt(2, service_kind);
      rest = pstmt.executeQuery();

      while (rest.next()){
        ParamObject paramObject = new ParamObject();
        paramObject.setId(rest.getInt("credit_level"));
        paramObject.setName(rest.getString("remark"));
        paramObjectColl.addParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setCreditLevel("+service_kind+")", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setCreditLevel("+service_kind+")", e.getMessage());
      }
    }

    // Keyed by getCSPK, matching getCreditLevel.
    String cspk = getCSPK(city_code,service_kind);

    if (creditlevel.get(cspk) != null)
      creditlevel.remove(cspk);
    creditlevel.put(cspk, paramObjectColl);
  }

  /**
   * Loads valid data nodes of one city and node level, node_id as id, node_name as name and the
   * level in preserve1.
   */
  public static synchronized void setDataNode(String city_code,int node_level ){
    ParamObjectCollection paramObjectColl = new ParamObjectCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select * from bb_169_node_t where city_code = ? and node_level = ? and if_valid = 1";
    paramObjectColl.setCity_code(city_code);
    paramObjectColl.setTable_name("bb_169_node_t");
    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      pstmt.setString(1, city_code);
      pstmt.setInt(2,node_level);
      rest = pstmt.executeQuery();

      while (rest.next()){
        ParamObject paramObject = new ParamObject();
        paramObject.setId(rest.getInt("node_id"));
        paramObject.setName(rest.getString("node_name"));
        paramObject.setPreserve1(rest.getInt("node_level"));
        paramObjectColl.addParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      // The city code and node level are concatenated with no separator in the log text.
      log(3, "setDataNode("+city_code+node_level+")", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setDataNode("+city_code+node_level+")", e.getMessage());
      }
    }

    // getCSPK is reused with node_level in the second slot, so ("024", 2) is stored under "024 2".
    String cspk = getCSPK( city_code, node_level);
    if (dataNode.get(cspk) != null)
      dataNode.remove(cspk);
    dataNode.put(cspk, paramObjectColl);
  }

  /**
   * Builds the same city-and-level key as setDataNode before looking it up.
   */
  public static ParamObjectCollection getDataNode(String city_code, int node_level){
  String cspk = getCSPK( city_code, node_level);
    ParamObjectCollection paramObjectColl = (ParamObjectCollection)dataNode.get(cspk);
    if (paramObjectColl == null){
      setDataNode(city_code, node_level);
      paramObjectColl = (ParamObjectCollection)dataNode.get(cspk);
    }
    return paramObjectColl;
  }

  /**
   * Loads valid data nodes of every level for a city; preserve1 keeps each node's level so a
   * caller can separate them.
   */
  public static synchronized void setDataNodeAll(String city_code){
    ParamObjectCollection paramObjectColl = new ParamObjectCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select * from bb_169_node_t where city_code = ? and if_valid = 1";
    paramObjectColl.setCity_code(city_code);
    paramObjectColl.setTable_name("bb_169_node_t");
    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      pstmt.setString(1, city_code);
      rest = pstmt.executeQuery();

      while (rest.next()){
        ParamObject paramObject = new ParamObject();
        paramObject.setId(rest.getInt("node_id"));
        paramObject.setName(rest.getString("node_name"));
        paramObject.setPreserve1(rest.getInt("node_level"));
        paramObjectColl.addParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setDataNodeAll("+city_code+")", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setDataNodeAll("+city_code+")", e.getMessage());
      }
    }
    // Keyed by the raw city code, apart from the level-specific keys of dataNode.
    if (dataNodeAll.get(city_code) != null)
      dataNodeAll.remove(city_code);
    dataNodeAll.put(city_code, paramObjectColl);
  }

  /**
   * Returns all valid nodes of the city, loading them on the first request.
   */
  public static ParamObjectCollection getDataNodeAll(String city_code){
    ParamObjectCollection paramObjectColl = (ParamObjectCollection)dataNodeAll.get(city_code);
    if (paramObjectColl == null){
      setDataNodeAll(city_code);
      paramObjectColl = (ParamObjectCollection)dataNodeAll.get(city_code);
    }
    return paramObjectColl;
  }

  /**
   * Loads valid domains of one domain type with domain_name as name and user_count in preserve1.
   */
  public static synchronized void setDataDomain(int domain_type){
    ParamObjectCollection paramObjectColl = new ParamObjectCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select * from bb_169_domain_t where domain_type = ? and if_valid = 1";
    paramObjectColl.setTable_name("bb_169_domain_t");
    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      pstmt.setInt(1, domain_type);
      rest = pstmt.executeQuery();

      while (rest.next()){
        ParamObject paramObject = new ParamObject();
        // The id comes from domain_type, which the query fixes to the argument, so every entry of
        // this list carries the same id.
        paramObject.setId(rest.getInt("domain_type"));
        paramObject.setName(rest.getString("domain_name"));
        paramObject.setPreserve1(rest.getInt("user_count"));
        paramObjectColl.addParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setDataDomain("+domain_type+")", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setDataDomain("+domain_type+")", e.getMessage());
      }
    }
    // Keyed by new Long(domain_type).
    if (dataDomain.get(new Long(domain_type)) != null)
      dataDomain.remove(new Long(domain_type));
    dataDomain.put(new Long(domain_type), paramObjectColl);
  }

  /**
   * Returns the domains for the type, loading them on the first request.
   */
  public static ParamObjectCollection getDataDomain(int domain_type ){
    ParamObjectCollection paramObjectColl = (ParamObjectCollection)dataDomain.get(new Long(domain_type));
    if (paramObjectColl == null){
      setDataDomain(domain_type);
      paramObjectColl = (ParamObjectCollection)dataDomain.get(new Long(domain_type));
    }
    return paramObjectColl;
  }

  /**
   * Loads the whole table on first use and returns the same collection afterwards.
   */
  public static ParamObjectCollection getTeleComp(){
      if (teleComp == null)
        setTeleComp();
      return teleComp;
    }


    /**
     * Loads every row of bb_tele_comp_t, tele_comp as id and remark as name, into the static field
     * before querying.
     */
    public static synchronized void setTeleComp(){
      DBPool dbPool = null;
      Connection conn = null;
      PreparedStatement pstmt = null;
      ResultSet rest = null;
      String sql = "select * from bb_tele_comp_t";

      teleComp = new ParamObjectCollection();
      teleComp.setTable_name("bb_tele_comp_t");
      try {
        dbPool = dbPool.getInstance();
        conn = dbPool.getConn(21);
        pstmt = conn.prepareStatement(sql);
        rest = pstmt.executeQuery();

        while (rest.next()){
          ParamObject paramObject = new ParamObject();
          paramObject.setId(rest.getInt("tele_comp"));
          paramObject.setName(rest.getString("remark"));
          teleComp.addParamObject(paramObject);
        }
      }
      catch (SQLException e) {
        log(3, "setTeleComp()", e.getMessage());
      }
      finally{
        try {
          if (rest != null){
            rest.close();
            rest = null;
          }
          if (pstmt != null){
            pstmt.close();
            pstmt = null;
          }
          dbPool.disConn(conn);
        }
        catch (SQLException e) {
          log(3, "setTeleComp()", e.getMessage());
        }
      }
    }

    /**
     * Returns the device kinds for the service kind, loading them on the first request.
     */
    public static ParamObjectCollection getDeviceKind(int service_kind){
        ParamObjectCollection ParamObjectColl = (ParamObjectCollection)deviceKind.get(new Long(service_kind));
        if (ParamObjectColl == null){
          setDeviceKind(service_kind);
          ParamObjectColl = (ParamObjectCollection)deviceKind.get(new Long(service_kind));
        }
        return ParamObjectColl;
      }

    /**
     * Returns the single shared color list for any service_kind value, loading it on first use.
     */
    public static ParamObjectCollection getDeviceColorAll(int service_kind){
        if (deviceColorAll == null)
          setDeviceColorAll();
        return deviceColorAll;
      }


      /**
       * Loads the device kinds of one service kind with device_kind as id, remark as name, and the
       * two visibility columns in preserve1 and preserve2.
       */
      public static synchronized void setDeviceKind(int service_kind){
        ParamObjectCollection paramObjectColl = new ParamObjectCollection();
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        String sql = "select * from bb_device_kind_t where service_kind = ?";
        paramObjectColl.setService_kind(service_kind);
        paramObjectColl.setTable_name("bb_device_kind_t");
        try {
          dbPool = dbPool.getInstance();
          conn = dbPool.getConn(21);
          pstmt = conn.prepareStatement(sql);
          pstmt.setInt(1, service_kind);
          rest = pstmt.executeQuery();

          while (rest.next()){
            ParamObject paramObject = new ParamObject();
            paramObject.setId(rest.getInt("device_kind"));
            paramObject.setName(rest.getString("remark"));
            // if_visual goes to preserve1 and if_visual1 to preserve2.
            paramObject.setPreserve1(rest.getInt("if_visual"));
            paramObject.setPreserve2(rest.getInt("if_visual1"));
            paramObjectColl.addParamObject(paramObject);
          }
        }
        catch (SQLException e) {
          log(3, "setDeviceKind("+service_kind+")", e.getMessage());
        }
        finally{
          try {
            if (rest != null){
              rest.close();
              rest = null;
            }
            if (pstmt != null){
              pstmt.close();
              pstmt = null;
            }
            dbPool.disConn(conn);
          }
          catch (SQLException e) {
            log(3, "setDeviceKind("+service_kind+")", e.getMessage());
          }
        }
        // Replaces any earlier list for this kind.
        if (deviceKind.get(new Long(service_kind)) != null)
          deviceKind.remove(new Long(service_kind));
        deviceKind.put(new Long(service_kind), paramObjectColl);
      }


  /**
   * Loads every valid color row, color_id as id and color_depict as name, into the shared static
   * field before querying.
   */
  public static synchronized void setDeviceColorAll(){
    deviceColorAll = new ParamObjectCollection();
    DBPool dbPool = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rest = null;
    String sql = "select * from br_color_info_t where if_valid = 1";
    deviceColorAll.setTable_name("bb_device_color_t");
    try {
      dbPool = dbPool.getInstance();
      conn = dbPool.getConn(21);
      pstmt = conn.prepareStatement(sql);
      rest = pstmt.executeQuery();

      while (rest.next()){
        ParamObject paramObject = new ParamObject();
        paramObject.setId(rest.getInt("color_id"));
        paramObject.setName(rest.getString("color_depict"));
        deviceColorAll.addParamObject(paramObject);
      }
    }
    catch (SQLException e) {
      log(3, "setDeviceColorAll()", e.getMessage());
    }
    finally{
      try {
        if (rest != null){
          rest.close();
          rest = null;
        }
        if (pstmt != null){
          pstmt.close();
          pstmt = null;
        }
        dbPool.disConn(conn);
      }
      catch (SQLException e) {
        log(3, "setDeviceColorAll()", e.getMessage());
      }
    }
  }

  /**
   * Loads the apply events of service kind 7 through the cache and prints how many there are,
   * which needs database pool 21 to be reachable.
   */
  public static void main(String[] args)
  {
      System.out.println(getApplyEvent(7).getRowCount());

  }
}
