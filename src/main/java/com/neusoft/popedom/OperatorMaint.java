/*
 * Maintains operators in bm_person_name_t and their per-account function adjustments in
 * bm_userpower_t, copying inserts, updates, password changes and deletes to LDAP when ifLdap, set
 * from IF_LDAP at class load, is true. Operator lists come from getOperatorColl, which maps each
 * row to an Operator and returns null on an SQL error; single-statement writes go through
 * executeUpdate, which throws SysException; deleteOperator and adjustOperatorPower run several
 * statements in one transaction and switch autocommit back on before releasing the connection. A
 * function right is the role's (bm_rolepower_t by city_code and role_id) unless an adjustment
 * overrides it, sign 1 granting and sign 0 revoking, and getAccountFunction, checkPageByProc and
 * getAllFunction all follow this rule.
 */
package com.neusoft.popedom;

import com.neusoft.common.DBPool;
import com.neusoft.common.PassWord;
import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * <p>Description: 操作员维护(CRUD) - JAVA类 </p>
 * 操作员在权限管理中的操作,主要为bm_person_name_t表, 以及操作员的权限微调表bm_userpower_t
 */
public class OperatorMaint {

    private static final SysLog sysLog = SysLog.getInstance(new Long(40));
    private static final String className = OperatorMaint.class.getName();
    //操作员同步的LDAP配置文件
    private static final String LDAP_SERVER_FILE = "operator_ldap_server.properties";

    //是否同步LDAP: SysParams的IF_LDAP为true时同步
    public static boolean ifLdap = "true".equalsIgnoreCase(SysMaint.getSysParams("IF_LDAP"));

    public OperatorMaint() {
    }

    /**
     * 取得一个操作员
     * @param account 操作员帐号
     * @return Operator 不存在或出错时为null
     */
    public static Operator getOperator(String account) {
        // getOperatorColl returns null on an SQL error; insertOperator, modifyLdapOperator,
        // adjustOperatorPower and getAllFunction treat a null result here as no such account.
        OperatorCollection operatorColl = getOperatorColl("getOperator(" + account + ")",
            "select * from bm_person_name_t where account = ?", new Object[] {account});
        if (operatorColl == null) return null;
        return operatorColl.getOperator(0);
    }

    /**
     * 取得操作员的机构信息: City_code, City_level, Province_code, Center_code, Organ_code, Region_code
     * Organ_code 为操作员的city_code(其角色所在城市), City_level 为其区域(region_code)所对应城市的级别,
     * Province_code/Center_code 为其1级/2级上级城市
     * @param account 操作员帐号
     * @return Properties
     */
    public static Properties getOperatorInfo(String account) throws SysException {
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        Properties operatorPro = new Properties();
        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            // The left outer join keeps the operator when its region_code has no bm_city_id_t row;
            // city_level is then NULL and setProperty leaves City_level out.
            pstmt = conn.prepareStatement("select p.city_code, p.region_code, c.city_level "
                + "from bm_person_name_t p left outer join bm_city_id_t c on c.region_code = p.region_code "
                + "where p.account = ?");
            pstmt.setString(1, account);
            rest = pstmt.executeQuery();
            if (!rest.next()) {
                // SysException is not caught by the SQLException handler below, so it reaches the
                // caller while finally still closes and releases.
                throw new SysException("没有" + account + "操作员账号");
            }
            setProperty(operatorPro, "City_code", rest.getString("city_code"));
            setProperty(operatorPro, "Region_code", rest.getString("region_code"));
            // The operator's own city_code is the start of the climb up the city hierarchy below.
            String cityCode = rest.getString("city_code");
            setProperty(operatorPro, "Organ_code", cityCode);
            setProperty(operatorPro, "City_level", rest.getString("city_level"));
            // The first result set and statement are closed here because the same variables are
            // reused for the second query.
            rest.close();
            pstmt.close();
            //沿上级城市找省(1级)和中心(2级)
            pstmt = conn.prepareStatement("select city_level, subcompany_code from bm_city_id_t where city_code = ?");
            // Walks from the operator's city_code through subcompany_code for at most 10 steps;
            // the first city of level 2 or lower becomes Center_code and the first of level 1 or
            // lower becomes Province_code, ending the walk. E.g. city X level 3 with parent Y
            // level 2 and grandparent Z level 1 gives Center_code Y and Province_code Z; a start
            // city of level 1 sets both to itself.
            for (int i = 0; cityCode != null && i < 10; i++) {
                pstmt.setString(1, cityCode);
                rest = pstmt.executeQuery();
                // A city missing from bm_city_id_t ends the walk, leaving any key not yet found
                // unset.
                if (!rest.next()) break;
                // getInt turns a NULL city_level into 0, which counts as level 1 or lower and ends
                // the walk at that city.
                int cityLevel = rest.getInt("city_level");
                String parentCity = rest.getString("subcompany_code");
                rest.close();
                if (cityLevel <= 2 && operatorPro.getProperty("Center_code") == null) {
                    setProperty(operatorPro, "Center_code", cityCode);
                }
                if (cityLevel <= 1) {
                    setProperty(operatorPro, "Province_code", cityCode);
                    break;
                }
                // A city that is its own parent ends the walk; a null parent ends it through the
                // loop condition.
                cityCode = cityCode.equals(parentCity) ? null : parentCity;
            }
            return operatorPro;
        } catch (SQLException e) {
            log(3, "getOperatorInfo(" + account + ")", e.getMessage());
            throw new SysException(e.getMessage());
        } finally {
            try {
                if (rest != null) rest.close();
                if (pstmt != null) pstmt.close();
                if (dbPool != null) dbPool.disConn(conn);
            } catch (SQLException e) {
                log(3, "getOperatorInfo(" + account + ")", e.getMessage());
            }
        }
    }

    /**
     * 取得系统角色可以登录的子系统, 同SysRoleMaint.getMainMenuBySysRole_HEN
     * @param sysRoleId 系统角色(session SysRoleId, 未登录时为null)
     * @param cityCode 城市编码
     * @return MainMenuCollection
     */
    public static MainMenuCollection getAccountSystem_HEN(Integer sysRoleId, String cityCode) {
        // With no system role no query runs and an empty collection is returned.
        if (sysRoleId == null) return new MainMenuCollection();
        return SysRoleMaint.getMainMenuBySysRole_HEN(sysRoleId.intValue(), cityCode);
    }

    /**
     * 得到某区域下当前管理员(parent_city, admin_role_id)可以管理的操作员
     * @param regionCode 区域编码
     * @param parentCity 管理员所在机构(session OrganCode)
     * @param adminRoleId 管理角色(session AdminRoleID)
     * @return OperatorCollection
     */
    public static OperatorCollection getOperatorCityByRegion(String regionCode, String parentCity, int adminRoleId) {
        // Parameters follow the placeholders: region, admin role, parent city. An operator is
        // listed when its role row in its own city names this admin role and parent city and has
        // role_id above 0.
        return getOperatorColl("getOperatorCityByRegion(" + regionCode + "," + parentCity + "," + adminRoleId + ")",
            "select p.* from bm_person_name_t p, bm_role_name_t r where p.region_code = ? "
            + "and r.city_code = p.city_code and r.role_id = p.role_id "
            + "and r.admin_role_id = ? and r.parent_city = ? and r.role_id > 0 order by p.account",
            new Object[] {regionCode, new Integer(adminRoleId), parentCity});
    }

    /**
     * 得到某区域某部门下当前管理员可以管理的操作员
     * @param regionCode 区域编码
     * @param cityCode 管理员所在机构
     * @param adminRoleId 管理角色
     * @param dealerId 部门
     * @return OperatorCollection
     */
    public static OperatorCollection getOperatorCityBydepartment(String regionCode, String cityCode, int adminRoleId, String dealerId) {
        // Same query as getOperatorCityByRegion plus a department filter; dealerId is second
        // because its placeholder is.
        return getOperatorColl("getOperatorCityBydepartment(" + regionCode + "," + cityCode + "," + adminRoleId + "," + dealerId + ")",
            "select p.* from bm_person_name_t p, bm_role_name_t r where p.region_code = ? and p.department = ? "
            + "and r.city_code = p.city_code and r.role_id = p.role_id "
            + "and r.admin_role_id = ? and r.parent_city = ? and r.role_id > 0 order by p.account",
            new Object[] {regionCode, dealerId, new Integer(adminRoleId), cityCode});
    }

    /**
     * 得到可以操作某帐号的操作员: 持有该帐号角色的管理角色, 且所在机构为该角色的parent_city
     * @param account 被操作的帐号
     * @return OperatorCollection
     */
    public static OperatorCollection getOperatorAccount(String account) {
        // p is the managed account and r its role row; q is each operator holding that role's
        // admin_role_id whose region_code maps in bm_city_id_t to the role's parent_city.
        return getOperatorColl("getOperatorAccount(" + account + ")",
            "select q.* from bm_person_name_t p, bm_role_name_t r, bm_person_name_t q, bm_city_id_t c "
            + "where p.account = ? and r.city_code = p.city_code and r.role_id = p.role_id and r.role_id > 0 "
            + "and q.admin_role_id = r.admin_role_id and c.region_code = q.region_code "
            + "and c.city_code = r.parent_city order by q.account",
            new Object[] {account});
    }

    /**
     * 判断manager是否在可以操作account的操作员中(getOperatorAccount)
     */
    public static boolean isManagedBy(String account, String manager) {
        OperatorCollection oc = getOperatorAccount(account);
        // A null collection after an SQL error gives false, as an empty one does; accounts are
        // compared exactly, case included.
        for (int i = 0; oc != null && i < oc.getRowCount(); i++) {
            if (oc.getOperator(i).getAccount().equals(manager)) return true;
        }
        return false;
    }

    /**
     * 操作员查询, 空串(PersonLevel/Status为"all")的条件不参与查询, 区域为"ccc"表示不限区域
     * @return OperatorCollection 出错为null, 没有数据为空集合
     */
    public static OperatorCollection getOperatorByRegion(String regionCode, String roleId, String account, String name,
            String personLevel, String status, String department, String workNo) {
        // where 1 = 1 lets each condition be appended with and whether or not an earlier one
        // applied. E.g. account zh, status all and the rest empty give where 1 = 1 and account
        // like ? order by account, with the single parameter %zh%.
        StringBuffer sql = new StringBuffer("select * from bm_person_name_t where 1 = 1");
        ArrayList params = new ArrayList();
        // Both an empty region and ccc mean all regions.
        if (isCondition(regionCode) && !regionCode.equals("ccc")) {
            sql.append(" and region_code = ?");
            params.add(regionCode);
        }
        if (isCondition(roleId)) {
            sql.append(" and role_id = ?");
            // roleId, personLevel and status are bound as the strings received.
            params.add(roleId);
        }
        if (isCondition(account)) {
            sql.append(" and account like ?");
            // Account and name match as substrings, and a % or _ in the input acts as a wildcard
            // as well.
            params.add("%" + account + "%");
        }
        if (isCondition(name)) {
            sql.append(" and name like ?");
            params.add("%" + name + "%");
        }
        if (isCondition(personLevel)) {
            sql.append(" and person_level = ?");
            params.add(personLevel);
        }
        if (isCondition(status)) {
            sql.append(" and status = ?");
            params.add(status);
        }
        if (isCondition(department)) {
            sql.append(" and department = ?");
            params.add(department);
        }
        if (isCondition(workNo)) {
            sql.append(" and work_no = ?");
            params.add(workNo);
        }
        sql.append(" order by account");
        // The parameter list grows in step with the appended placeholders, so their order matches.
        return getOperatorColl("getOperatorByRegion(" + regionCode + "," + roleId + "," + account + ")",
            sql.toString(), params.toArray());
    }

    /**
     * 查询该地市的操作员
     */
    public static OperatorCollection getOperatorCity(String cityCode) {
        return getOperatorColl("getOperatorCity(" + cityCode + ")",
            "select * from bm_person_name_t where city_code = ? order by account", new Object[] {cityCode});
    }

    /**
     * 查询该部门的操作员
     */
    public static OperatorCollection getOperatorDept(String dealerId) {
        return getOperatorColl("getOperatorDept(" + dealerId + ")",
            "select * from bm_person_name_t where department = ? order by account", new Object[] {dealerId});
    }

    /**
     * 查询指定的城市和管理角色所管理的账号(ExtPersonMaint.getManagedExtOp的操作员部分)
     */
    public static OperatorCollection getOperatorParamCity(String cityCode, String parentCity, int adminRoleId) {
        // Role rows in cityCode with this admin role and parent city and role_id above 0, joined
        // to the operators holding each role in that same city.
        return getOperatorColl("getOperatorParamCity(" + cityCode + "," + parentCity + "," + adminRoleId + ")",
            "select b.* from bm_role_name_t a, bm_person_name_t b "
            + "where a.city_code = ? and a.admin_role_id = ? and a.parent_city = ? and a.role_id > 0 "
            + "and b.city_code = a.city_code and b.role_id = a.role_id order by b.account",
            new Object[] {cityCode, new Integer(adminRoleId), parentCity});
    }

    /**
     * 按过滤条件取LDAP中的操作员
     * @param filter 例如 l=城市名称
     * @return List of Properties
     */
    public static List getOperatorFromLdap(String filter) throws Exception {
        // The LDAP connection settings come from the file named by LDAP_SERVER_FILE.
        return OperatorLdapMaint.getOpInstance(LDAP_SERVER_FILE).getEntries(filter);
    }

    /**
     * 同步一个操作员的LDAP信息
     */
    public static void modifyLdapOperator(String account) throws Exception {
        // The account must exist in bm_person_name_t before its LDAP entry is touched; a database
        // error in the lookup is also reported as a missing account.
        if (getOperator(account) == null) throw new SysException("没有" + account + "操作员账号");
        OperatorLdapMaint.getOpInstance(LDAP_SERVER_FILE).modifyPerson(account);
    }

    /**
     * 增加操作员, 口令修改时间(pager)记为当前时间
     * @param op 操作员, 口令已经PassWord.encode
     */
    public static void insertOperator(Operator op) throws SysException {
        // If the lookup fails with an SQL error getOperator returns null, so the insert is still
        // tried and the database decides.
        if (getOperator(op.getAccount()) != null) {
            throw new SysException("操作员帐号" + op.getAccount() + "已经存在!");
        }
        // The caller's Operator is changed: pager is set to the current time, replacing any value
        // it held.
        op.setPager(SysMaint.stringDateTime(new Date(), "yyyy-MM-dd HH:mm:ss"));
        // 22 values in column order; the password is stored in the encoded form given.
        executeUpdate("insertOperator(" + op.getAccount() + ")",
            "insert into bm_person_name_t (account, city_code, region_code, name, password, role_id, sys_role_id, "
            + "admin_role_id, person_level, status, sex, department, work_no, email, fax, home_address, home_phone, "
            + "mobile, office_address, office_phone, post_code, pager) "
            + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            new Object[] {op.getAccount(), op.getCity_code(), op.getRegion_code(), op.getName(), op.getPassword(),
                new Integer(op.getRole_id()), new Integer(op.getSys_role_id()), new Integer(op.getAdmin_role_id()),
                new Integer(op.getPerson_level()), new Integer(op.getStatus()), new Integer(op.getSex()),
                op.getDepartment(), op.getWork_no(), op.getEmail(), op.getFax(), op.getHome_address(),
                op.getHome_phone(), op.getMobile(), op.getOffice_address(), op.getOffice_phone(),
                op.getPost_code(), op.getPager()});
        if (ifLdap == true) {
            try {
                // The database row is already written when LDAP is called, and a failure here
                // throws SysException without removing it; LDAP receives the decoded plain
                // password.
                OperatorLdapMaint.getOpInstance(LDAP_SERVER_FILE).createPerson(op, PassWord.decode(op.getPassword()));
            } catch (Exception e) {
                log(3, "insertOperator(" + op.getAccount() + ")", e.getMessage());
                throw new SysException(e.getMessage());
            }
        }
    }

    /**
     * 修改操作员; pager为空时保留原口令修改时间; 设置了参数角色时一并保存(bm_ext_person_name_t)
     */
    public static void updateOperator(Operator op) throws SysException {
        String pager = op.getPager();
        // A blank pager is sent as null so that nvl(?, pager) keeps the stored change time.
        if (pager != null && pager.trim().equals("")) pager = null;
        int count = executeUpdate("updateOperator(" + op.getAccount() + ")",
            "update bm_person_name_t set city_code = ?, region_code = ?, name = ?, password = ?, role_id = ?, "
            + "sys_role_id = ?, admin_role_id = ?, person_level = ?, status = ?, sex = ?, department = ?, work_no = ?, "
            + "email = ?, fax = ?, home_address = ?, home_phone = ?, mobile = ?, office_address = ?, office_phone = ?, "
            + "post_code = ?, pager = nvl(?, pager) where account = ?",
            new Object[] {op.getCity_code(), op.getRegion_code(), op.getName(), op.getPassword(),
                new Integer(op.getRole_id()), new Integer(op.getSys_role_id()), new Integer(op.getAdmin_role_id()),
                new Integer(op.getPerson_level()), new Integer(op.getStatus()), new Integer(op.getSex()),
                op.getDepartment(), op.getWork_no(), op.getEmail(), op.getFax(), op.getHome_address(),
                op.getHome_phone(), op.getMobile(), op.getOffice_address(), op.getOffice_phone(),
                op.getPost_code(), pager, op.getAccount()});
        // Zero rows updated means no such account; this is checked before the parameter role and
        // LDAP are touched.
        if (count == 0) {
            throw new SysException("没有" + op.getAccount() + "操作员账号");
        }
        // -1 means no parameter role was set, so bm_ext_person_name_t is left as it is.
        if (op.getParamRole() != -1) {
            ExtPersonMaint.updatePersonParamRole(op.getAccount(), op.getCity_code(), op.getParamRole());
        }
        if (ifLdap == true) {
            try {
                OperatorLdapMaint.getOpInstance(LDAP_SERVER_FILE).modifyPerson(op.getAccount());
            } catch (Exception e) {
                log(3, "updateOperator(" + op.getAccount() + ")", e.getMessage());
                throw new SysException(e.getMessage());
            }
        }
    }

    /**
     * 删除操作员及其权限微调、代理、组织、参数权限记录; 同步LDAP时先删LDAP(需要读操作员)
     */
    public static void deleteOperator(String account) throws SysException {
        // The LDAP entry is removed first; if that fails nothing in the database is deleted.
        if (ifLdap == true) {
            try {
                OperatorLdapMaint.getOpInstance(LDAP_SERVER_FILE).deletePerson(account);
            } catch (Exception e) {
                log(3, "deleteOperator(" + account + ")", e.getMessage());
                throw new SysException(e.getMessage());
            }
        }
        // Child tables come first and bm_person_name_t last; count keeps only the last delete's
        // row count, so not found means no bm_person_name_t row.
        String[] tables = {"bm_userpower_t", "bm_ext_person_name_t", "bm_person_organization_t",
            "bm_param_account_power_t", "bm_person_name_t"};
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            // All five deletes share one transaction.
            conn.setAutoCommit(false);
            int count = 0;
            for (int i = 0; i < tables.length; i++) {
                pstmt = conn.prepareStatement("delete from " + tables[i] + " where account = ?");
                pstmt.setString(1, account);
                count = pstmt.executeUpdate();
                pstmt.close();
                pstmt = null;
            }
            if (count == 0) {
                // Rolling back undoes the child-table deletes too, while the LDAP entry, already
                // removed above, stays removed.
                conn.rollback();
                // SysException passes the SQLException handler, and finally still restores
                // autocommit and releases the connection.
                throw new SysException("没有" + account + "操作员账号");
            }
            conn.commit();
        } catch (SQLException e) {
            try {
                if (conn != null) conn.rollback();
            } catch (SQLException et) {}
            log(3, "deleteOperator(" + account + ")", e.getMessage());
            throw new SysException(e.getMessage());
        } finally {
            try {
                if (pstmt != null) pstmt.close();
                if (conn != null) conn.setAutoCommit(true);
            } catch (SQLException e) {
                log(3, "deleteOperator(" + account + ")", e.getMessage());
            }
            if (dbPool != null) dbPool.disConn(conn);
        }
    }

    /**
     * 修改口令, 并把口令修改时间(pager)记为当前时间
     * @param account 帐号
     * @param password 已经PassWord.encode的口令
     */
    public static void updatePassword(String account, String password) throws SysException {
        // Password and change time are set in one statement, the time in the same format
        // insertOperator writes.
        int count = executeUpdate("updatePassword(" + account + ")",
            "update bm_person_name_t set password = ?, pager = ? where account = ?",
            new Object[] {password, SysMaint.stringDateTime(new Date(), "yyyy-MM-dd HH:mm:ss"), account});
        if (count == 0) {
            throw new SysException("没有" + account + "操作员账号");
        }
        if (ifLdap == true) {
            try {
                // LDAP gets the plain password decoded from the encoded value, and the database
                // update above is not reversed if this fails.
                OperatorLdapMaint.getOpInstance(LDAP_SERVER_FILE).modifyPassword(account, PassWord.decode(password));
            } catch (Exception e) {
                log(3, "updatePassword(" + account + ")", e.getMessage());
                throw new SysException(e.getMessage());
            }
        }
    }

    /**
     * 更新操作员的登录角色和系统角色
     */
    public static void updateOperatorRole(String account, int roleId, int sysRoleId) throws SysException {
        // Only role_id and sys_role_id change; other columns and the adjustments in bm_userpower_t
        // are untouched.
        int count = executeUpdate("updateOperatorRole(" + account + "," + roleId + "," + sysRoleId + ")",
            "update bm_person_name_t set role_id = ?, sys_role_id = ? where account = ?",
            new Object[] {new Integer(roleId), new Integer(sysRoleId), account});
        if (count == 0) {
            throw new SysException("没有" + account + "操作员账号");
        }
    }

    /**
     * 权限微调: logRecord为选中的功能编号(-id-id-); 角色没有而选中的记为1(允许),
     * 角色有而未选中的记为0(禁止), 写入bm_userpower_t
     */
    public static void adjustOperatorPower(String account, String logRecord) throws SysException {
        Operator op = getOperator(account);
        if (op == null) {
            throw new SysException("没有" + account + "操作员账号");
        }
        HashSet selected = new HashSet();
        // Tokens between dashes are function ids and empty tokens are skipped, so -3-15- gives {3,
        // 15}; a non-numeric token throws NumberFormatException before any connection is taken.
        StringTokenizer tokens = new StringTokenizer(logRecord == null ? "" : logRecord, "-");
        while (tokens.hasMoreTokens()) {
            selected.add(new Integer(tokens.nextToken().trim()));
        }
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            conn.setAutoCommit(false);
            HashSet rolePower = new HashSet();
            // Role functions are those of the operator's city_code and role_id whose function is
            // in use (if_inuse = 1).
            pstmt = conn.prepareStatement("select r.function_id from bm_rolepower_t r, bm_function_t f "
                + "where r.city_code = ? and r.role_id = ? and f.function_id = r.function_id and f.if_inuse = 1");
            pstmt.setString(1, op.getCity_code());
            pstmt.setInt(2, op.getRole_id());
            rest = pstmt.executeQuery();
            while (rest.next()) {
                rolePower.add(new Integer(rest.getInt(1)));
            }
            rest.close();
            rest = null;
            pstmt.close();
            // All existing adjustments are deleted and rebuilt from scratch inside the same
            // transaction.
            pstmt = conn.prepareStatement("delete from bm_userpower_t where account = ?");
            pstmt.setString(1, account);
            pstmt.executeUpdate();
            pstmt.close();
            // insert ... select writes nothing for an id absent from bm_function_t, so such ids
            // are dropped with no error.
            pstmt = conn.prepareStatement("insert into bm_userpower_t (account, function_id, function_sign) "
                + "select ?, function_id, ? from bm_function_t where function_id = ?");
            HashSet all = new HashSet(selected);
            all.addAll(rolePower);
            Object[] functionIds = all.toArray();
            for (int i = 0; i < functionIds.length; i++) {
                // Only differences are stored: selected but not in the role gets sign 1, in the
                // role but not selected gets sign 0. E.g. role {1, 2} and selection {2, 3} store 1
                // with sign 0 and 3 with sign 1, and 2 is skipped.
                if (selected.contains(functionIds[i]) == rolePower.contains(functionIds[i])) continue;
                pstmt.setString(1, account);
                pstmt.setInt(2, selected.contains(functionIds[i]) ? 1 : 0);
                pstmt.setInt(3, ((Integer) functionIds[i]).intValue());
                pstmt.executeUpdate();
            }
            conn.commit();
        } catch (SQLException e) {
            try {
                if (conn != null) conn.rollback();
            } catch (SQLException et) {}
            log(3, "adjustOperatorPower(" + account + "," + logRecord + ")", e.getMessage());
            throw new SysException(e.getMessage());
        } finally {
            try {
                if (rest != null) rest.close();
                if (pstmt != null) pstmt.close();
                if (conn != null) conn.setAutoCommit(true);
            } catch (SQLException e) {
                log(3, "adjustOperatorPower(" + account + ")", e.getMessage());
            }
            if (dbPool != null) dbPool.disConn(conn);
        }
    }

    /**
     * 权限微调页面的功能树: 管理员可以授予的功能(RoleMaint.getAllRoleFunction), 选中状态为帐号的角色功能加上其微调
     * @param adminAccount 当前管理员帐号
     * @param account 被微调的帐号
     * @return FunctionCollection
     */
    public static FunctionCollection getAllFunction(String adminAccount, String account) {
        // Both accounts must exist, and every failure below also returns null instead of throwing.
        Operator admin = getOperator(adminAccount);
        Operator op = getOperator(account);
        if (admin == null || op == null) return null;
        String organCode = null;
        try {
            // Organ_code is the admin's own city_code, which RoleMaint.getAllRoleFunction receives
            // as the organ.
            organCode = getOperatorInfo(adminAccount).getProperty("Organ_code");
        } catch (SysException e) {
            log(3, "getAllFunction(" + adminAccount + "," + account + ")", e.getMessage());
            return null;
        }
        FunctionCollection functionColl = RoleMaint.getAllRoleFunction(op.getCity_code(), organCode,
            admin.getAdmin_role_id(), op.getRole_id());
        if (functionColl == null) return null;
        Map userPower = getUserPower(account);
        if (userPower == null) return null;
        for (int i = 0; i < functionColl.getRowCount(); i++) {
            FunctionInfo function = functionColl.getFunctionInfo(i);
            // An adjustment overrides the role's selection, sign 1 selecting and any other sign
            // clearing; entries with layer 0 and functions without an adjustment keep the
            // selection from getAllRoleFunction.
            Integer sign = (Integer) userPower.get(new Integer(function.getFunction_id()));
            if (function.getLayer() != 0 && sign != null) {
                function.setIfSelect(sign.intValue() == 1);
            }
        }
        return functionColl;
    }

    /**
     * 帐号在某子系统中可用的功能: 角色功能, 去掉微调禁止(0)的, 加上微调允许(1)的
     */
    public static FunctionCollection getAccountFunction(String account, int systemId) {
        FunctionCollection functionColl = new FunctionCollection();
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        // A function is returned when it belongs to systemId, is in use, and either the role
        // grants it with no sign-0 adjustment or a sign-1 adjustment exists. E.g. role grants 5
        // and 6 with adjustments 6 sign 0 and 7 sign 1 gives 5 and 7; an unknown account gives an
        // empty collection.
        String sql = "select f.* from bm_function_t f, bm_person_name_t p "
            + "where p.account = ? and f.system_id = ? and f.if_inuse = 1 "
            + "and ((exists (select 1 from bm_rolepower_t r where r.city_code = p.city_code "
            + "and r.role_id = p.role_id and r.function_id = f.function_id) "
            + "and not exists (select 1 from bm_userpower_t u where u.account = p.account "
            + "and u.function_id = f.function_id and u.function_sign = 0)) "
            + "or exists (select 1 from bm_userpower_t u where u.account = p.account "
            + "and u.function_id = f.function_id and u.function_sign = 1)) "
            + "order by f.order_sequence";
        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, account);
            pstmt.setInt(2, systemId);
            rest = pstmt.executeQuery();
            while (rest.next()) {
                FunctionInfo function = new FunctionInfo();
                function.setAttribute(rest);
                functionColl.addFunctionInfo(function);
            }
        } catch (SQLException e) {
            log(3, "getAccountFunction(" + account + "," + systemId + ")", e.getMessage());
            // null marks an SQL error, unlike an empty collection.
            functionColl = null;
        } finally {
            try {
                if (rest != null) rest.close();
                if (pstmt != null) pstmt.close();
            } catch (SQLException e) {
                log(3, "getAccountFunction(" + account + "," + systemId + ")", e.getMessage());
            }
            if (dbPool != null) dbPool.disConn(conn);
        }
        return functionColl;
    }

    /**
     * 根据权限码检查页面权限(数据同SysMaint.getFunctionDiabled): 帐号微调1允许、0禁止, 否则看角色是否有此功能;
     * 没有注册的功能不允许
     * @return true表示有权限
     */
    public static boolean checkPageByProc(String account, String cityCode, int roleId, int systemId,
            String functionString) throws SysException {
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        // One row per function registered under systemId and functionString: the account's highest
        // adjustment sign (NULL when it has none) and how many times the role lists the function.
        String sql = "select (select max(u.function_sign) from bm_userpower_t u "
            + "where u.account = ? and u.function_id = f.function_id) function_sign, "
            + "(select count(*) from bm_rolepower_t r where r.city_code = ? and r.role_id = ? "
            + "and r.function_id = f.function_id) num "
            + "from bm_function_t f where f.system_id = ? and f.function_string = ?";
        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, account);
            pstmt.setString(2, cityCode);
            pstmt.setInt(3, roleId);
            pstmt.setInt(4, systemId);
            pstmt.setString(5, functionString);
            rest = pstmt.executeQuery();
            // An unregistered function is refused and logged, not raised as an error.
            if (!rest.next()) {
                log(3, "checkPageByProc", cityCode + "." + systemId + "." + functionString + " 功能没有注册！");
                return false;
            }
            int sign = rest.getInt("function_sign");
            // getInt returns 0 for NULL, so wasNull tells no adjustment apart from a sign-0 one.
            // E.g. sign 0 refuses even when num is 1; no adjustment with num 1 allows; a sign
            // other than 0 or 1 falls back to the role.
            if (!rest.wasNull() && (sign == 0 || sign == 1)) {
                return sign == 1;
            }
            return rest.getInt("num") > 0;
        } catch (SQLException e) {
            log(3, "checkPageByProc(" + account + "," + systemId + "," + functionString + ")", e.getMessage());
            throw new SysException(e.getMessage());
        } finally {
            try {
                if (rest != null) rest.close();
                if (pstmt != null) pstmt.close();
            } catch (SQLException e) {
                log(3, "checkPageByProc(" + account + ")", e.getMessage());
            }
            if (dbPool != null) dbPool.disConn(conn);
        }
    }

    //帐号的权限微调: function_id -> function_sign
    private static Map getUserPower(String account) {
        Map userPower = new HashMap();
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            pstmt = conn.prepareStatement("select function_id, function_sign from bm_userpower_t where account = ?");
            pstmt.setString(1, account);
            rest = pstmt.executeQuery();
            while (rest.next()) {
                // A repeated function_id keeps the sign of the last row read.
                userPower.put(new Integer(rest.getInt("function_id")), new Integer(rest.getInt("function_sign")));
            }
        } catch (SQLException e) {
            log(3, "getUserPower(" + account + ")", e.getMessage());
            // null here makes getAllFunction return null.
            userPower = null;
        } finally {
            try {
                if (rest != null) rest.close();
                if (pstmt != null) pstmt.close();
            } catch (SQLException e) {
                log(3, "getUserPower(" + account + ")", e.getMessage());
            }
            if (dbPool != null) dbPool.disConn(conn);
        }
        return userPower;
    }

    //查询操作员集合, 出错时为null
    private static OperatorCollection getOperatorColl(String function, String sql, Object[] params) {
        // Params are bound in array order to positions 1, 2 and on; each row becomes an Operator
        // with every column read and paramRole left at -1.
        OperatorCollection operatorColl = new OperatorCollection();
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rest = null;
        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            pstmt = conn.prepareStatement(sql);
            for (int i = 0; i < params.length; i++) {
                pstmt.setObject(i + 1, params[i]);
            }
            rest = pstmt.executeQuery();
            while (rest.next()) {
                Operator op = new Operator();
                op.setAccount(rest.getString("account"));
                op.setPassword(rest.getString("password"));
                op.setName(rest.getString("name"));
                op.setCity_code(rest.getString("city_code"));
                op.setRegion_code(rest.getString("region_code"));
                op.setDepartment(rest.getString("department"));
                op.setWork_no(rest.getString("work_no"));
                op.setRole_id(rest.getInt("role_id"));
                op.setSys_role_id(rest.getInt("sys_role_id"));
                op.setAdmin_role_id(rest.getInt("admin_role_id"));
                op.setPerson_level(rest.getInt("person_level"));
                op.setStatus(rest.getInt("status"));
                op.setSex(rest.getInt("sex"));
                op.setEmail(rest.getString("email"));
                op.setMobile(rest.getString("mobile"));
                op.setPager(rest.getString("pager"));
                op.setFax(rest.getString("fax"));
                op.setHome_address(rest.getString("home_address"));
                op.setHome_phone(rest.getString("home_phone"));
                op.setOffice_address(rest.getString("office_address"));
                op.setOffice_phone(rest.getString("office_phone"));
                op.setPost_code(rest.getString("post_code"));
                operatorColl.addOperator(op);
            }
        } catch (SQLException e) {
            log(3, function, e.getMessage());
            // null reports an SQL error, while a query with no rows gives an empty collection.
            operatorColl = null;
        } finally {
            try {
                if (rest != null) rest.close();
                if (pstmt != null) pstmt.close();
            } catch (SQLException e) {
                log(3, function, e.getMessage());
            }
            if (dbPool != null) dbPool.disConn(conn);
        }
        return operatorColl;
    }

    //执行一条更新语句, 返回更新的行数
    private static int executeUpdate(String function, String sql, Object[] params) throws SysException {
        // Each call takes and releases its own pooled connection, so separate calls never share a
        // transaction.
        DBPool dbPool = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            dbPool = DBPool.getInstance();
            conn = dbPool.getConn(40);
            pstmt = conn.prepareStatement(sql);
            for (int i = 0; i < params.length; i++) {
                pstmt.setObject(i + 1, params[i]);
            }
            // Returns the affected row count, which callers compare with 0 to detect a missing
            // account.
            return pstmt.executeUpdate();
        } catch (SQLException e) {
            log(3, function, e.getMessage());
            throw new SysException(e.getMessage());
        } finally {
            try {
                if (pstmt != null) pstmt.close();
            } catch (SQLException e) {
                log(3, function, e.getMessage());
            }
            if (dbPool != null) dbPool.disConn(conn);
        }
    }

    //查询条件是否有值
    private static boolean isCondition(String condition) {
        // Blank and all, after trimming, mean no condition; a non-blank value is bound untrimmed,
        // so " zh " searches for "% zh %".
        return condition != null && !condition.trim().equals("") && !condition.trim().equals("all");
    }

    //Properties不接受null
    private static void setProperty(Properties properties, String key, String value) {
        // Properties is a Hashtable and throws NullPointerException on a null value, so a null
        // column leaves its key absent.
        if (value != null) properties.setProperty(key, value);
    }

    // level: 1 = debug, 2 = info, 3 = error
    private static void log(int level, String function, String info) {
        // Level 1 logs as debug under user debugger, 2 and 3 as info and error under server, and
        // any other level writes nothing.
        if (level == 1) {
            sysLog.debug(className, function, "debugger", info, SysLog.BY_SERVER);
        } else if (level == 2) {
            sysLog.info(className, function, "server", info, SysLog.BY_SERVER);
        } else if (level == 3) {
            sysLog.error(className, function, "server", info, SysLog.BY_SERVER);
        }
    }
}
