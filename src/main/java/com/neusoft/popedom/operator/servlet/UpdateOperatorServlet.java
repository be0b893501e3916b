/*
 * Serves the operator-maintenance page. service reads oprType and hands the request to one
 * handler. Each handler uses the *Maint classes to load the selected operator and the lookup
 * collections (cities, operators of a region, roles, parameter roles, person levels, sexes,
 * departments), stores them as request attributes and forwards to OperatorUpdate.jsp or to a
 * picker page. Every handler reads the logged-in user's Account, OrganCode, RegionCode, CityLevel
 * and AdminRoleID from the session, and service only dispatches when logon.isDone is set. update
 * writes the edited operator back through OperatorMaint.updateOperator after checking that the
 * session account manages it, then rebuilds the same page data. Handlers call each other directly
 * or through a fresh instance, which works because init stores the servlet context in a static
 * field.
 */
package com.neusoft.popedom.operator.servlet;

import com.neusoft.common.SysException;
import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.City;
import com.neusoft.popedom.CityCollection;
import com.neusoft.popedom.CityMaint;
import com.neusoft.popedom.DepartmentCollection;
import com.neusoft.popedom.DepartmentMaint;
import com.neusoft.popedom.Operator;
import com.neusoft.popedom.OperatorCollection;
import com.neusoft.popedom.OperatorMaint;
import com.neusoft.popedom.ParamRoleCollection;
import com.neusoft.popedom.ParamRoleMaint;
import com.neusoft.popedom.PersonLevelCollection;
import com.neusoft.popedom.PersonLevelMaint;
import com.neusoft.popedom.Role;
import com.neusoft.popedom.RoleCollection;
import com.neusoft.popedom.RoleMaint;
import com.neusoft.popedom.SexCollection;
import com.neusoft.popedom.SexMaint;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Keeps no per-request state in fields: all page data travels in request attributes, and the only
 * fields are the static context and two immutable values.
 */
public class UpdateOperatorServlet extends HttpServlet {
    /**
     * Set on every response before any forward; request parameters are decoded with the same
     * gb2312 charset in service.
     */
    private static final String CONTENT_TYPE = "text/html; charset=gb2312";

    /**
     * Static so that instances created with new inside this class, which never pass through init,
     * can still obtain request dispatchers.
     */
    private static ServletContext context;

    /**
     * Only fills className, which log passes to SysLog as the source of every entry; the sysLog
     * field initializer has already run before this body.
     */
    public UpdateOperatorServlet() {
        className = UpdateOperatorServlet.class.getName();
    }

    /**
     * Logger obtained once per instance from SysLog.getInstance with a fixed id; log routes debug,
     * info and error entries through it.
     */
    private final SysLog sysLog = SysLog.getInstance(new Long(40L));

    private final String className;

    /**
     * Must run before any handler forwards, since every handler gets its dispatcher from context.
     */
    public void init(ServletConfig config) throws ServletException {
        context = config.getServletContext();
    }

    protected void service(HttpServletRequest request,
                           HttpServletResponse response)
            throws ServletException, IOException {
        // Set before the forward so the JSP output goes out as gb2312.
        response.setContentType(CONTENT_TYPE);

        //      使用 gb2312编码方式
        if (SysMaint.getJ2eeVersion() >= 130) {
            // The encoding has to be set before the first getParameter call, otherwise parameters
            // are parsed with the container default; the call only runs when getJ2eeVersion
            // reports 130 or more.
            request.setCharacterEncoding("gb2312");
        }

        // getSession(true) creates a session if none exists, so a new visitor has no logon.isDone
        // and is sent to session_invalid.html; the return stops any handler from running after
        // that forward.
        if (request.getSession(true).getAttribute("logon.isDone") == null) {
            context.getRequestDispatcher("/jsp/auth/session_invalid.html")
                    .forward(request, response);
            return;
        }

        String oprType = request.getParameter("oprType");

        // A missing oprType becomes an empty string and any other value is trimmed, so " update "
        // selects update and no parameter at all selects initial.
        if (oprType == null) {
            oprType = "";
        } else {
            oprType = oprType.trim();
        }
        //根据页面传进来的参数进行页面跳转
        if (oprType.intern() == "") {
            // The == tests compare intern() results with interned literals, so each test behaves
            // like equals. An oprType that matches no branch forwards nowhere and leaves the
            // response with only its content type set.
            initial(request, response);
        } else if (oprType.intern() == "update".intern()) {
            update(request, response);
        } else if (oprType.intern() == "refreshCity".intern()) {
            refreshCity(request, response);
        } else if (oprType.intern() == "refreshAccount".intern()) {
            refreshAccount(request, response);
        } else if (oprType.intern() == "queryRegion".intern()) {
            queryRegion(request, response);
        } else if (oprType.intern() == "queryOrganize".intern()) {
            queryOrganize(request, response);
        } else if (oprType.intern() == "radio".intern()) {
            radio(request, response);
        }
    }

    /**
     * Level 1 maps to debug, 2 to info and 3 to error; any other level writes nothing. Debug
     * entries are always logged under devuser, and only info and error use the Account argument.
     */
    private void log(int level, String function, String info, String Account) {
        if (level == 1) {
            this.sysLog.debug(this.className, function, "devuser", info, SysLog.BY_SERVER);
        } else if (level == 2) {
            this.sysLog.info(this.className, function, Account, info, SysLog.BY_SERVER);
        } else if (level == 3) {
            this.sysLog.error(this.className, function, Account, info, SysLog.BY_SERVER);
        }
    }

    //初始页面刷新
    private void initial(HttpServletRequest request,
                         HttpServletResponse response)
            throws ServletException, IOException {
        // get session
        HttpSession session = request.getSession();
        //获得登录用户账号
        String Account = (String) session.getAttribute("Account");
        //owner角色城市代码
        String cityCode = (String) session.getAttribute("CityCode");
        //用户树组织机构代码
        String organCode = (String) session.getAttribute("OrganCode");
        //desc：用户所在地区代码
        String regionCode = (String) session.getAttribute("RegionCode");
        //desc: 城市地区代码
        String cityCode_id = CityMaint.getCityByRegion(regionCode).getCity_code();
        //登录用户管理角色代码
        int adminRoleId = (Integer) session.getAttribute("AdminRoleID");

        // Cities under the city that the session region maps to; this becomes the page's
        // cityCollection, and its first entry decides the code used for role lookups.
        CityCollection cc = null;
        //desc: 城市代码
        cc = CityMaint.getCityCollection(cityCode_id);
        /**从地区和城市的对照表中查出的城市代码下的城市*/
        //desc:一级城市保持原值，其余城市代码取第4至6位
        String currentCityCode = (cc.getCity(0).getCity_code()).trim();
        int currentCityLevel = cc.getCity(0).getCity_level();
        // Example: a trimmed code XXXYYY at level 2 becomes YYY, while a level-1 city or a code of
        // three characters or fewer stays as is. The slice assumes such codes have at least six
        // characters.
        if (currentCityCode.length() > 3 && currentCityLevel != 1) {
            currentCityCode = currentCityCode.substring(3, 6);
        }

        //得到当前登录用户所在地区下的操作员集合
        OperatorCollection opc = OperatorMaint.getOperatorCityByRegion(regionCode, organCode, adminRoleId);
        //选中的操作员
        Operator op = opc.getOperator(0);
        // Unboxing requires CityLevel to be in the session; if the attribute is absent, this line
        // throws NullPointerException.
        int cityLevel = ((Integer) session.getAttribute("CityLevel")).intValue();
        //owner 得到owner角色管理操作员的角色集合
        RoleCollection rc = RoleMaint.getRoleCollection(currentCityCode, organCode, adminRoleId);
        //得到owner角色的参数角色集合
        ParamRoleCollection paramRoleCollection = ParamRoleMaint.getParamRoleCol(currentCityCode);
        //获得所有职级
        PersonLevelCollection plc = PersonLevelMaint.getPersonLevel();

        //得到所有性别
        SexCollection sc = SexMaint.getSex();
        String opDealer_id = null;
        String opRegion_code = null;
        DepartmentCollection dc = null;
        // When op is null, no department lookup runs and the page receives null for both operator
        // and departmentCollection.
        if (op != null) {
            opDealer_id = op.getDepartment();
            opRegion_code = op.getRegion_code();
            //通过经销商id取部门信息
            dc = DepartmentMaint.getDepartmentBydealer(opDealer_id);
            // Only a null result triggers the getDepartmentByDealerId fallback. An empty
            // collection is kept here, unlike refreshAccount and update.
            if (dc == null) {
                //通过经销商id取部门信息
                dc = DepartmentMaint.getDepartmentByDealerId(opDealer_id);
            }
        }

        //封装数据到Request
        request.setAttribute("operator", op);
        // Every handler that forwards to OperatorUpdate.jsp sets these same attribute names, so a
        // rename has to be made in all of them.
        request.setAttribute("operatorCollection", opc);
        request.setAttribute("cityCollection", cc);
        request.setAttribute("roleCollection", rc);
        request.setAttribute("paramRoleCollection", paramRoleCollection);
        request.setAttribute("personLevelCollection", plc);
        request.setAttribute("sexCollection", sc);
        request.setAttribute("departmentCollection", dc);

        //转发请求
        RequestDispatcher rd = context.getRequestDispatcher(response
                .encodeURL("/jsp/popedom/OperatorUpdate/OperatorUpdate.jsp"));
        // encodeURL may add the session id to the path for clients without cookies before the
        // dispatcher resolves it.
        rd.forward(request, response);

    }

    /**
     * Builds the same data as initial for the logged-in user's own region and forwards to the same
     * page, adding the error text as the warError parameter. refreshAccount and update call it
     * when an account is unknown or not managed by the session user, so the form goes back to its
     * default contents with a warning.
     */
    private void initialAccount(HttpServletRequest request,
                                HttpServletResponse response, String error)
            throws ServletException, IOException {
        // get session
        HttpSession session = request.getSession();
        //获得登录用户账号
        String Account = (String) session.getAttribute("Account");
        //owner角色城市代码
        String cityCode = (String) session.getAttribute("CityCode");
        //用户树组织机构代码
        String organCode = (String) session.getAttribute("OrganCode");
        //desc：用户所在地区代码
        String regionCode = (String) session.getAttribute("RegionCode");
        //desc: 城市地区代码
        String cityCode_id = CityMaint.getCityByRegion(regionCode).getCity_code();
        //登录用户管理角色代码
        int adminRoleId = (Integer) session.getAttribute("AdminRoleID");

        CityCollection cc = null;
        //desc: 城市代码
        cc = CityMaint.getCityCollection(cityCode_id);
        /**从地区和城市的对照表中查出的城市代码下的城市*/
        //desc:一级城市保持原值，其余城市代码取第4至6位
        String currentCityCode = (cc.getCity(0).getCity_code()).trim();
        int currentCityLevel = cc.getCity(0).getCity_level();
        // Same code reduction as in initial: a code longer than three characters that is not level
        // 1 keeps its fourth to sixth characters.
        if (currentCityCode.length() > 3 && currentCityLevel != 1) {
            currentCityCode = currentCityCode.substring(3, 6);
        }

        //得到当前登录用户所在地区下的操作员集合
        OperatorCollection opc = OperatorMaint.getOperatorCityByRegion(regionCode, organCode, adminRoleId);
        //选中的操作员
        Operator op = opc.getOperator(0);
        int cityLevel = ((Integer) session.getAttribute("CityLevel")).intValue();
        //owner 得到owner角色管理操作员的角色集合
        RoleCollection rc = RoleMaint.getRoleCollection(currentCityCode, organCode, adminRoleId);
        //得到owner角色的参数角色集合
        ParamRoleCollection paramRoleCollection = ParamRoleMaint.getParamRoleCol(currentCityCode);
        //获得所有职级
        PersonLevelCollection plc = PersonLevelMaint.getPersonLevel();

        //得到所有性别
        SexCollection sc = SexMaint.getSex();
        String opDealer_id = null;
        String opRegion_code = null;
        DepartmentCollection dc = null;
        if (op != null) {
            opDealer_id = op.getDepartment();
            opRegion_code = op.getRegion_code();
            //通过经销商id取部门信息
            dc = DepartmentMaint.getDepartmentBydealer(opDealer_id);
            if (dc == null) {
                //通过经销商id取部门信息
                dc = DepartmentMaint.getDepartmentByDealerId(opDealer_id);
            }
        }

        //封装数据到Request
        request.setAttribute("operator", op);
        request.setAttribute("operatorCollection", opc);
        request.setAttribute("cityCollection", cc);
        request.setAttribute("roleCollection", rc);
        request.setAttribute("paramRoleCollection", paramRoleCollection);
        request.setAttribute("personLevelCollection", plc);
        request.setAttribute("sexCollection", sc);
        request.setAttribute("departmentCollection", dc);

        //转发请求到初始页面，并提示错误信息
        RequestDispatcher rd = context.getRequestDispatcher(response
                .encodeURL(new StringBuffer()
                        .append("/jsp/popedom/OperatorUpdate/OperatorUpdate.jsp?")
                        .append("warError=").append(error).toString()));
        // The dispatcher merges the appended query string into the request parameters, so the page
        // reads the message as warError and that value takes precedence over any earlier one.
        rd.forward(request, response);

    }

    //地区变化后页面刷新
    private void refreshCity(HttpServletRequest request,
                             HttpServletResponse response)
            throws ServletException, IOException {
        // get session
        HttpSession session = request.getSession();
        //选中的城市代码
        String currentCityCode = request.getParameter("regionCode");
        //取得地区代码
        String currentRegionCode = CityMaint.getCity(currentCityCode).getRegion_code();
        //owner角色城市代码
        String cityCode = (String) session.getAttribute("CityCode");
        //取得当前Operator的信息
        //获得账号
        String Account = (String) session.getAttribute("Account");
        String regionCode = (String) session.getAttribute("RegionCode");
        //用户树组织机构代码
        String organCode = (String) session.getAttribute("OrganCode");
        // The parameter named regionCode holds a city code: it is resolved with CityMaint.getCity,
        // and that city's region drives the operator list. cityCode_id comes from the session
        // region and only feeds the city tree.
        String cityCode_id = CityMaint.getCityByRegion(regionCode).getCity_code();
        //owner角色城市代码
        String roleCityCode = currentCityCode;
        //登录用户管理角色代码
        int adminRoleId = (Integer) session.getAttribute("AdminRoleID");

        // The operator list and the selected operator follow the chosen city's region, while the
        // city tree in cc stays based on the session region.
        OperatorCollection opc = OperatorMaint.getOperatorCityByRegion(
                currentRegionCode, organCode, adminRoleId);
        Operator op = opc.getOperator(0);
        int cityLevel = ((Integer) session.getAttribute("CityLevel")).intValue();
        // This empty collection is replaced at once by the lookup on the next lines.
        CityCollection cc = new CityCollection();
        // tree 城市地区链接
        cc = CityMaint.getCityCollection(cityCode_id);
        // The level comes from the city of the selected region. Only levels above 3 shorten the
        // role code (a level-4 city XXXYYY gives YYY); level 3 or below keeps the full selected
        // code. initial instead shortens any code longer than three characters that is not level
        // 1.
        int cityLevel_currentCity = CityMaint.getCityByRegion(currentRegionCode).getCity_level();

        if (cityLevel_currentCity > 3) {
            roleCityCode = currentCityCode.substring(3, 6);
        }

        // owner 得到owner角色管理操作员的角色集合
        RoleCollection rc = RoleMaint.getRoleCollection(roleCityCode, organCode, adminRoleId);

        // 获得所有职级
        PersonLevelCollection plc = PersonLevelMaint.getPersonLevel();

        // 得到所有性别
        SexCollection sc = SexMaint.getSex();

        String opDealer_id = null;
        String opRegion_code= null;
        DepartmentCollection dc = null;
        if (op != null) {
            opDealer_id = op.getDepartment();
            opRegion_code =op.getRegion_code();
            //通过经销商id取部门信息
            dc = DepartmentMaint.getDepartmentBydealer(opDealer_id);
            if (dc == null) {
                //通过经销商id取部门信息
                dc = DepartmentMaint.getDepartmentByDealerId(opDealer_id);
            }
        }
//		封装数据到Request
        request.setAttribute("operator", op);
        request.setAttribute("operatorCollection", opc);
        request.setAttribute("cityCollection", cc);
        request.setAttribute("roleCollection", rc);
        request.setAttribute("personLevelCollection", plc);
        request.setAttribute("sexCollection", sc);
        request
                .setAttribute("cityCode", currentCityCode);
        request.setAttribute("departmentCollection", dc);
        RequestDispatcher rd = context.getRequestDispatcher(response
                .encodeURL("/jsp/popedom/OperatorUpdate/OperatorUpdate.jsp"));
        rd.forward(request, response);

    }

    //改变帐号后的页面刷新
    private void refreshAccount(HttpServletRequest request,
                                HttpServletResponse response)
            throws ServletException, IOException {
        // Loads the operator named by the account parameter and shows it when the session user may
        // manage it; otherwise initialAccount redraws the default form with a warning. The
        // permission check runs after all attributes are set, so on refusal initialAccount
        // overwrites them.
        HttpSession session = request.getSession();
        // A fresh instance is used only to reach initialAccount; it never gets init but shares the
        // static context, so its forward works.
        UpdateOperatorServlet up = new UpdateOperatorServlet();
        String Account = request.getParameter("account");
        //warMessage:用户查询不到时显示
        String warMessage = null;
        //warError:权限不足时显示
        String warError = null;
        String acccity_code = null;
        int acclevel = 0;
        Properties operatorInfo = new Properties();
        // A null result for an unknown account selects the warning path below, and every lookup
        // keyed on op is guarded by op != null until then.
        Operator op = OperatorMaint.getOperator(Account);

        if (op != null) {
            // A SysException from getOperatorInfo is printed and leaves acclevel at 0 and
            // acccity_code null. Integer.parseInt throws NumberFormatException if City_level is
            // absent or not a decimal integer.
            try {
                operatorInfo = OperatorMaint.getOperatorInfo(Account);
                System.out.println("operatorInfo.getProperty="
                        + operatorInfo.getProperty("City_level"));
                acclevel = Integer.parseInt(operatorInfo
                        .getProperty("City_level"));
                acccity_code = operatorInfo
                        .getProperty("Organ_code");
            } catch (SysException e) {
                System.out.println(e.toString());
            }
        }

        String AccountSession = (String) session.getAttribute("Account");
        String cityCode = (String) session.getAttribute("CityCode");
        String organCode = (String) session.getAttribute("OrganCode");
        String regionCode_session = (String) session.getAttribute("RegionCode");
        int adminRoleId = (Integer) session.getAttribute("AdminRoleID");

        // Stays empty when op is null; the lookup by the operator's region only runs for an
        // account that was found.
        OperatorCollection opc = new OperatorCollection();
        if (op != null) {
            //通过地区得到地区下的用户
            opc = OperatorMaint.getOperatorCityByRegion(op.getRegion_code(), organCode, adminRoleId);
        }
        int cityLevel = ((Integer) session.getAttribute("CityLevel")).intValue();
        // The city tree is always built from the session user's region, not from the region of the
        // looked-up operator.
        String cityCode_id = CityMaint.getCityByRegion(regionCode_session).getCity_code();
        // tree 城市地区链接
        CityCollection cc = null;
        cc = CityMaint.getCityCollection(cityCode_id);

        // owner 得到owner角色管理操作员的角色集合
        RoleCollection rc = new RoleCollection();
        if (op != null) {
            // Roles and parameter roles use the operator's full stored city code, without the
            // three-character reduction that initial applies.
            rc = RoleMaint.getRoleCollection(op.getCity_code(), organCode, adminRoleId);
        }
        //得到owner角色的参数角色集合
        ParamRoleCollection paramRoleCollection = new ParamRoleCollection();
        if (op != null) {
            paramRoleCollection = ParamRoleMaint.getParamRoleCol(op
                    .getCity_code());
        }

        PersonLevelCollection plc = PersonLevelMaint.getPersonLevel();

        // 得到所有性别
        SexCollection sc = SexMaint.getSex();
        String opDealer_id = null;
        String opRegion_code = null;
        DepartmentCollection dc = null;
        if (op != null) {
            opDealer_id = op.getDepartment();
            opRegion_code = op.getRegion_code();
            //通过经销商id取部门信息
            dc = DepartmentMaint.getDepartmentBydealer(opDealer_id);
            // Here the fallback also runs when the first lookup returns an empty collection, not
            // only when it returns null.
            if (dc == null || dc.getRowCount() == 0) {
                //通过经销商id取部门信息
                dc = DepartmentMaint.getDepartmentByDealerId(opDealer_id);
            }
        }

        //封装数据到Request
        request.setAttribute("operator", op);
        request.setAttribute("operatorCollection", opc);
        request.setAttribute("cityCollection", cc);
        request.setAttribute("roleCollection", rc);
        request.setAttribute("paramRoleCollection", paramRoleCollection);
        request.setAttribute("personLevelCollection", plc);
        request.setAttribute("sexCollection", sc);
        request.setAttribute("departmentCollection", dc);
        // The collection returned for the requested account is searched for the session account to
        // decide canOperate.
        OperatorCollection oc = OperatorMaint.getOperatorAccount(Account);
        boolean canOperate = false;
        // An unknown account ends here with the no-such-account message. The forward happens
        // inside initialAccount, so the return prevents a second forward below.
        if (op == null) {
            warMessage = new StringBuffer().append("没有").append(
                    Account).append(
                    "操作员账号,请重新输入或选择下拉框进行查询").toString();
            up.initialAccount(request, response, warMessage);
            return;
        }
        //判断登录用户是否在可操作该帐号的用户中
        if (oc != null) {
            // A null oc, or one without the session account, leaves canOperate false. Example: oc
            // holding a1 and a2 with session account a2 sets canOperate on the second row and
            // stops the loop. equals makes the match case-sensitive.
            for (int i = 0; i < oc.getRowCount(); i++) {
                if (AccountSession.equals(oc.getOperator(i).getAccount())) {
                    canOperate = true;
                    break;
                }
            }
        }
        // op is non-null at this point, so canOperate alone decides, and a refused user gets the
        // level error through initialAccount.
        if (op != null && canOperate == false) {
            warError = "查到此用户，但您无权操作,级别错误";
            up.initialAccount(request, response, warError);
            return;
        }
        //转发请求
        RequestDispatcher rd = context.getRequestDispatcher(response
                .encodeURL("/jsp/popedom/OperatorUpdate/OperatorUpdate.jsp"));
        rd.forward(request, response);
    }

    //radio方式查找存在不属于user权限的account时，页面刷新
    private void refreshAccount2(HttpServletRequest request,
                                 HttpServletResponse response, String Account)
            throws ServletException, IOException {
        // Shows the given account like refreshAccount does, but with no permission check, and
        // always sets errorMessage to the fixed text saying the chosen department does not match
        // the operator's region. radio calls it when the selected city's area code differs from
        // the account's.
        HttpSession session = request.getSession();
        UpdateOperatorServlet up = new UpdateOperatorServlet();
        String error = "选择的部门与操作员所属区域不对应,请选择正确区域下的部门!";
        String warMessage = null;
        //warError:权限不足时显示
        String warError = null;
        String acccity_code = null;
        int acclevel = 0;
        Properties operatorInfo = new Properties();
        // radio may pass a null or empty Account. Whenever getOperator returns null, every
        // collection keyed on op stays empty or null.
        Operator op = OperatorMaint.getOperator(Account);
        if (op != null) {
            try {
                operatorInfo = OperatorMaint.getOperatorInfo(Account);
                System.out.println("operatorInfo.getProperty="
                        + operatorInfo.getProperty("City_level"));
                acclevel = Integer.parseInt(operatorInfo
                        .getProperty("City_level"));
                acccity_code = operatorInfo
                        .getProperty("Organ_code");
            } catch (SysException e) {
                System.out.println(e.toString());
            }
        }
        String AccountSession = (String) session.getAttribute("Account");
        String cityCode = (String) session.getAttribute("CityCode");
        String organCode = (String) session.getAttribute("OrganCode");
        String regionCode_session = (String) session.getAttribute("RegionCode");
        int adminRoleId = (Integer) session.getAttribute("AdminRoleID");

        OperatorCollection opc = new OperatorCollection();
        if (op != null) {
            //通过地区得到地区下的用户
            opc = OperatorMaint.getOperatorCityByRegion(op.getRegion_code(), organCode, adminRoleId);
        }
        int cityLevel = ((Integer) session.getAttribute("CityLevel")).intValue();
        String cityCode_id = CityMaint.getCityByRegion(regionCode_session).getCity_code();
        // tree 城市地区
        CityCollection cc = null;
        cc = CityMaint.getCityCollection(cityCode_id);

        // owner 得到owner角色管理操作员的角色集合
        RoleCollection rc = new RoleCollection();
        if (op != null) {
            rc = RoleMaint.getRoleCollection(op.getCity_code(), organCode, adminRoleId);
        }
        //得到owner角色的参数角色集合
        ParamRoleCollection paramRoleCollection = new ParamRoleCollection();
        if (op != null) {
            paramRoleCollection = ParamRoleMaint.getParamRoleCol(op
                    .getCity_code());
        }
        PersonLevelCollection plc = PersonLevelMaint.getPersonLevel();

        // 得到所有性别
        SexCollection sc = SexMaint.getSex();
        String opDealer_id = null;
        String opRegion_code = null;
        DepartmentCollection dc = null;
        if (op != null) {
            opDealer_id = op.getDepartment();
            opRegion_code = op.getRegion_code();
            //通过经销商id取部门信息
            dc = DepartmentMaint.getDepartmentBydealer(opDealer_id);
            // Only a null department result triggers the fallback here; an empty collection is
            // kept.
            if (dc == null) {
                //通过经销商id取部门信息
                dc = DepartmentMaint.getDepartmentByDealerId(opDealer_id);
            }
        }

        //封装数据到Request
        request.setAttribute("errorMessage", error);
        request.setAttribute("operator", op);
        request.setAttribute("operatorCollection", opc);
        request.setAttribute("cityCollection", cc);
        request.setAttribute("roleCollection", rc);
        request.setAttribute("paramRoleCollection", paramRoleCollection);
        request.setAttribute("personLevelCollection", plc);
        request.setAttribute("sexCollection", sc);
        request.setAttribute("departmentCollection", dc);
        //转发请求
        RequestDispatcher rd = context.getRequestDispatcher(response
                .encodeURL("/jsp/popedom/OperatorUpdate/OperatorUpdate.jsp"));
        rd.forward(request, response);
    }

    //更新后页面刷新
    private void update(HttpServletRequest request,
                        HttpServletResponse response)
            throws ServletException, IOException {
        // Default result text. It is replaced by the exception message when updateOperator throws
        // SysException, and the page receives it as errorMessage either way.
        String errorMessage = "修改成功";
        //获得页面填写的信息
        //帐号
        String AccountUpdate = request.getParameter("account");
        //城市
        String cityCodeUpdate = request.getParameter("cityCode");
        // currentCityCode keeps the submitted code for the city tree, while cityCodeUpdate may be
        // shortened below for storage and role lookups.
        String currentCityCode = cityCodeUpdate;
        String regionCodeUpdate = CityMaint.getCity(cityCodeUpdate).getRegion_code();
        //desc:城市级别大于3时，城市代码取地区代码的第4至6位
        int cityLevel = CityMaint.getCityByRegion(regionCodeUpdate).getCity_level();
        // For a city above level 3, the stored city code becomes the fourth to sixth characters of
        // its region code, so region code AAABBBCC gives BBB. At level 3 or below the submitted
        // city code is kept. Unlike initial, the slice comes from the region code.
        if (cityLevel > 3) {
            cityCodeUpdate = regionCodeUpdate.substring(3, 6);
        }
        //角色
        String role = request.getParameter("role");
        //参数角色
        String paramRole = request.getParameter("paramRole");
        //父角色
        String adminRole = request.getParameter("adminRole");
        //姓名
        String name = request.getParameter("name");
        // name, officeAddress and homeAddress pass through SysMaint.convertToChinese before they
        // are set; the other text fields are set as submitted.
        name = SysMaint.convertToChinese(name);
        //职级
        String personLevel = request.getParameter("personLevel");
        //状态
        String status = request.getParameter("status");
        //部门代码
        String dealerId = request.getParameter("dealerId");
        //工号
        String workNo = request.getParameter("workNo");
        //性别
        String sex = request.getParameter("sex");
        //邮箱
        String email = request.getParameter("email");
        //办公地址
        String officeAddress = request.getParameter("officeAddress");
        officeAddress = SysMaint.convertToChinese(officeAddress);
        //办公电话
        String officePhone = request.getParameter("officePhone");
        //家庭住址
        String homeAddress = request.getParameter("homeAddress");
        homeAddress = SysMaint.convertToChinese(homeAddress);
        //家庭电话
        String homePhone = request.getParameter("homePhone");
        //postCode
        String postCode = request.getParameter("postCode");
        //手机
        String mobile = request.getParameter("mobile");
        //fax
        String fax = request.getParameter("fax");
        //pager
        String pager = request.getParameter("pager");

        //根据帐号查询Operator对象
        Operator operator = OperatorMaint.getOperator(AccountUpdate);
        //判断登录用户是否在可操作该帐号的用户中(同refreshAccount)
        if (!OperatorMaint.isManagedBy(AccountUpdate, (String) request.getSession().getAttribute("Account"))) {
            // isManagedBy is checked before operator is dereferenced. The message depends on
            // whether the account exists: a null operator gives the no-such-account text,
            // otherwise the level error.
            initialAccount(request, response, operator == null ? "没有" + AccountUpdate
                    + "操作员账号,请重新输入或选择下拉框进行查询" : "查到此用户，但您无权操作,级别错误");
            return;
        }
        // The stored password is read first and written back unchanged, so this form never alters
        // it.
        String password = operator.getPassword();
        //将页面传过来的信息set到操作员中去
        operator.setRegion_code(regionCodeUpdate);
        operator.setCity_code(cityCodeUpdate);
        operator.setDepartment(dealerId);
        operator.setEmail(email);
        operator.setFax(fax);
        operator.setHome_address(homeAddress);
        operator.setHome_phone(homePhone);
        operator.setMobile(mobile);
        operator.setName(name);
        operator.setOffice_address(officeAddress);
        operator.setOffice_phone(officePhone);
        operator.setPager(pager);
        operator.setPassword(password);
        // personLevel, role, paramRole and adminRole are required numbers. Integer.parseInt throws
        // NumberFormatException for null or non-numeric text, before updateOperator runs.
        operator.setPerson_level(Integer.parseInt(personLevel));
        operator.setPost_code(postCode);
        operator.setRole_id(Integer.parseInt(role));
        operator.setParamRole(Integer.parseInt(paramRole));
        operator.setAdmin_role_id(Integer.parseInt(adminRole));
        // Sex and status are optional: null or empty text stores 0, and any other text is parsed,
        // so sex "2" stores 2.
        if (sex != null && sex.intern() != "".intern()) {
            operator.setSex(Integer.parseInt(sex));
        } else {
            operator.setSex(0);
        }
        if (status != null && status.intern() != "".intern()) {
            operator.setStatus(Integer.parseInt(status));
        } else {
            operator.setStatus(0);
        }

        // The role is looked up by the possibly shortened cityCodeUpdate and the submitted role
        // id, and its sys_role_id is copied onto the operator.
        Role r = RoleMaint.getRoleInfo(cityCodeUpdate, Integer.parseInt(role));

        int sysRoeId = r.getSys_role_id();
        operator.setSys_role_id(sysRoeId);
        operator.setWork_no(workNo);

        // Only SysException is caught; the page is rebuilt in both outcomes, and errorMessage
        // tells which one happened.
        try {
            OperatorMaint.updateOperator(operator);
        } catch (SysException e) {
            errorMessage = e.getMessage();
        }

        //更新页面所有里面的信息
        // get session
        HttpSession session = request.getSession();
        //登录用户
        String Account = (String) session.getAttribute("Account");
        //用户树组织机构代码
        String organCode = (String) session.getAttribute("OrganCode");
        //send log message
        String functionName = "update";
        String infoMessage = "Now in update()";
        // Debug entries ignore Account and go under devuser; see log.
        log(1, functionName, infoMessage, Account);
        //登录用户管理角色代码
        int adminRoleId = (Integer) session.getAttribute("AdminRoleID");

        // The refreshed operator list comes from the operator's new region, so after a move the
        // page lists the operators of the region it moved to.
        OperatorCollection opc = OperatorMaint.getOperatorCityByRegion(regionCodeUpdate, organCode, adminRoleId);
        int cityLevelSession = ((Integer) session.getAttribute("CityLevel")).intValue();

        CityCollection cc = null;
        // The city tree is built from the submitted, unshortened city code.
        cc = CityMaint.getCityCollection(currentCityCode);

        // owner 得到owner角色管理操作员的角色集合
        RoleCollection rc = RoleMaint.getRoleCollection(cityCodeUpdate, organCode, adminRoleId);

        // owner 得到owner角色的参数角色集合
        ParamRoleCollection paramRoleCollection = ParamRoleMaint.getParamRoleCol(cityCodeUpdate);

        // 获得所有职级
        PersonLevelCollection plc = PersonLevelMaint.getPersonLevel();

        // 得到所有性别
        SexCollection sc = SexMaint.getSex();
        String opDealer_id = null;
        String opRegion_code = null;
        DepartmentCollection dc = null;
        if (operator != null) {
            opDealer_id = operator.getDepartment();
            opRegion_code = operator.getRegion_code();
            //通过经销商id取部门信息
            dc = DepartmentMaint.getDepartmentBydealer(opDealer_id);
            // Departments are read back from the dealer id just stored, with the fallback used on
            // a null or empty result.
            if (dc == null || dc.getRowCount() == 0) {
                //通过经销商id取部门信息
                dc = DepartmentMaint.getDepartmentByDealerId(opDealer_id);
            }
        }
        //封装数据到Request
        request.setAttribute("operator", operator);
        request.setAttribute("operatorCollection", opc);
        request.setAttribute("cityCollection", cc);
        request.setAttribute("roleCollection", rc);
        request.setAttribute("paramRoleCollection", paramRoleCollection);
        request.setAttribute("personLevelCollection", plc);
        request.setAttribute("sexCollection", sc);
        request.setAttribute("departmentCollection", dc);
        request.setAttribute("errorMessage", errorMessage);
        // The info entry reads like update operator : 'acc1' , result is : followed by the success
        // text or the exception message, logged under the session account.
        functionName = "ACB";
        infoMessage = new StringBuffer().append("update operator : '")
                .append(AccountUpdate).append("' , result is : ").append(
                        errorMessage).toString();
        log(2, functionName, infoMessage, Account);

        //转发请求
        RequestDispatcher rd = context.getRequestDispatcher(response
                .encodeURL(new StringBuffer().append(
                        "/jsp/popedom/OperatorUpdate/OperatorUpdate.jsp?")
                        .append("AccountUpdate=").append(AccountUpdate).toString()));
        // AccountUpdate is appended to the path, so the forwarded page also receives it as a
        // request parameter.
        rd.forward(request, response);

    }

//  引用区域TAB
    private void queryRegion(HttpServletRequest request,
                             HttpServletResponse response) {
        // Forwards to RegionManage.jsp with the region tree for the session CityCode as CityColl
        // and the departments of the session Department as departmentColl. Forward failures are
        // printed rather than thrown, since the method declares no checked exceptions.
        String functionName = "queryRegion";
        String infoMessage = "Now in queryRegion()";
        String operator = (String) request.getSession().getAttribute("Account");
        String operatorCity = (String) request.getSession().getAttribute(
                "CityCode");
        String operatorDepartment = (String) request.getSession()
                .getAttribute("Department");
        // send log message
        log(1, functionName, infoMessage, operator);
        // get the region tree
        CityCollection cityColl = CityMaint.getReigonCollection(operatorCity);
        request.setAttribute("CityColl", cityColl);
        DepartmentCollection departmentColl = DepartmentMaint
                .getDepartmentByDealer(operatorDepartment);
        request.setAttribute("departmentColl", departmentColl);
        RequestDispatcher rd = context.getRequestDispatcher(response
                .encodeURL("/jsp/popedom/OperatorUpdate/RegionManage.jsp"));
        try {
            rd.forward(request, response);
        } catch (ServletException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

//  引用组织机构TAB
    private void queryOrganize(HttpServletRequest request,
                               HttpServletResponse response) {
        // Forwards to OrganizeManage.jsp with the sub-departments of the dealer_id parameter as
        // departmentColl. Like queryRegion, it prints forward failures instead of throwing them.
        String functionName = "queryOrganize";
        String infoMessage = "Now in queryOrganize()";
        String operator = (String) request.getSession().getAttribute("Account");
        // send log message
        log(1, functionName, infoMessage, operator);
        // get the organization tree
        String dealer_id = request.getParameter("dealer_id");
        DepartmentCollection departmentColl = DepartmentMaint
                .getSubDepartmentByDealerId(dealer_id);
        request.setAttribute("departmentColl", departmentColl);
        RequestDispatcher rd = context.getRequestDispatcher(response
                .encodeURL("/jsp/popedom/OperatorUpdate/OrganizeManage.jsp"));
        try {
            rd.forward(request, response);
        } catch (ServletException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //radio区域TAB
    private void radio(HttpServletRequest request,
                       HttpServletResponse response) {
        // Redraws the form after a pick in the region picker. A non-empty dealer_id selects by
        // department, otherwise a non-empty regionCode selects by region. Both parameters must be
        // sent, because intern() on an absent one throws NullPointerException.
        String functionName = "radio";
        String infoMessage = "Now in radio()";
        String operator = (String) request.getSession().getAttribute("Account");
        // send log message
        log(1, functionName, infoMessage, operator);
        String regionCode = request.getParameter("regionCode");
        String dealer_id = request.getParameter("dealer_id");
        String Account = request.getParameter("Account");
        String selectCityCode = request.getParameter("CityCode");
        String cityCode = (String) request.getSession().getAttribute("CityCode");
        String organCode = (String) request.getSession().getAttribute("OrganCode");
        int city_level = ((Integer) request.getSession().getAttribute("CityLevel")).intValue();
        int adminRoleId = (Integer) request.getSession().getAttribute("AdminRoleID");
        Operator op = null;
        OperatorCollection opc = null;
        String roleCityCode = null;
        RoleCollection rc = null;
        String error = null;
        ParamRoleCollection paramRoleCollection = null;
        int cityLevel = 0;
        // Person levels and sexes are loaded on every path. If both dealer_id and regionCode are
        // empty, these and null operator data are all that reach the page.
        PersonLevelCollection plc = PersonLevelMaint.getPersonLevel(); //获得所有职级
        SexCollection sc = SexMaint.getSex(); //得到所有性别

        if (dealer_id.intern() != "".intern()) {
            // Here the dealer-id lookup comes first and getDepartmentBydealer is the fallback on a
            // null or empty result, the reverse of the other handlers. The city comes from the
            // region of the first department.
            DepartmentCollection departmentColl = DepartmentMaint.getDepartmentByDealerId(dealer_id);
            if (departmentColl == null || departmentColl.getRowCount() == 0) {
                departmentColl = DepartmentMaint.getDepartmentBydealer(dealer_id);
            }
            CityCollection cityColl = new CityCollection();
            City city = CityMaint.getCityByRegion(departmentColl.getDepartment(0).getRegion_code());
            selectCityCode = city.getCity_code();
            cityColl.addCity(city);
            City currentCity = CityMaint.getCity(selectCityCode);
            String acarea_code = null;
            String searea_code = currentCity.getArea_code();
            // With an account given, the operator list follows that operator's region, and its
            // stored city code becomes the default role code; acarea_code takes the area code of
            // that city.
            if (Account != null && Account.intern() != "".intern()) {
                op = OperatorMaint.getOperator(Account);
                opc = OperatorMaint.getOperatorCityByRegion(op.getRegion_code(), organCode, adminRoleId);
                roleCityCode = op.getCity_code();
                acarea_code = (CityMaint.getCity(roleCityCode)).getArea_code();
            }
            // When the session city level is below 3 and the selected city's area code differs
            // from the account's, refreshAccount2 redraws the form with the mismatch message.
            // Because equals(null) is false, a request with no account also takes this path at
            // those levels; at level 3 or above no comparison is made.
            if (city_level < 3 && !searea_code.equals(acarea_code)) {
                UpdateOperatorServlet up = new UpdateOperatorServlet();
                try {
                    // refreshAccount2 does its own forward; the return keeps the forward at the
                    // end of this method from running a second time.
                    up.refreshAccount2(request, response, Account);
                } catch (ServletException se) {
                    se.printStackTrace();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
                return;
            } else {
                // Above level 3 the role code becomes characters four to six of the department
                // city's region code. Otherwise it stays the account's city code, or null when no
                // account was given.
                cityLevel = cityColl.getCity(0).getCity_level();
                if (cityLevel > 3) {
                    roleCityCode = (cityColl.getCity(0).getRegion_code())
                            .substring(3, 6);
                }
                rc = RoleMaint.getRoleCollection(roleCityCode, organCode, adminRoleId);
                paramRoleCollection = ParamRoleMaint.getParamRoleCol(roleCityCode);
                request.setAttribute("cityCollection", cityColl);
                request.setAttribute("departmentCollection", departmentColl);
                request.setAttribute("dealer_id", dealer_id);
                // dealer_id, cityCode and Account are sent back so the page keeps the current
                // selection.
                request.setAttribute("cityCode", selectCityCode);
                request.setAttribute("Account", Account);
            }
        } else if (regionCode.intern() != "".intern()) {
            // Builds a one-city collection for the chosen region. Its code keys the role and
            // parameter-role lookups, shortened above level 3 as in the other branch, and the
            // region's first operator is the one shown.
            CityCollection cityColl = new CityCollection();
            cityColl.addCity(CityMaint.getCityByRegion(regionCode));
            roleCityCode = cityColl.getCity(0).getCity_code();
            cityLevel = cityColl.getCity(0).getCity_level();
            if (cityLevel > 3) {
                roleCityCode = (cityColl.getCity(0).getRegion_code())
                        .substring(3, 6);
            }
            rc = RoleMaint.getRoleCollection(roleCityCode, organCode, adminRoleId);
            paramRoleCollection = ParamRoleMaint.getParamRoleCol(roleCityCode);
            opc = OperatorMaint.getOperatorCityByRegion(regionCode, organCode, adminRoleId);
            op = opc.getOperator(0);
            request.setAttribute("cityCode", cityColl.getCity(0).getCity_code());
            request.setAttribute("cityCollection", cityColl);
        }
        // Shared tail for both branches and the empty case; departmentCollection is set only in
        // the dealer branch.
        request.setAttribute("operator", op);
        request.setAttribute("operatorCollection", opc);
        request.setAttribute("roleCollection", rc);
        request.setAttribute("paramRoleCollection", paramRoleCollection);
        request.setAttribute("personLevelCollection", plc);
        request.setAttribute("sexCollection", sc);
        request.setAttribute("errorMessage", error);
        RequestDispatcher rd = context.getRequestDispatcher(response
                .encodeURL("/jsp/popedom/OperatorUpdate/OperatorUpdate.jsp"));
        // As in the other picker handlers, forward failures are printed rather than passed on.
        try {
            rd.forward(request, response);
        } catch (ServletException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
