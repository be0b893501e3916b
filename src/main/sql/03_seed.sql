-- Seed data of the stand-in database: the plainest set with which every job can be used.
-- City codes: province 00001000 (level 1, the notice target BoardListServlet uses), cities 101
-- and 102 (level 2), county 10101 (level 4, region code 00010101: its characters 4-6 are the
-- city code, as the operator and department servlets expect).

INSERT INTO bm_city_id_t (city_code, city_name, city_level, subcompany_code, area_code, b_area_code, region_code)
  VALUES ('00001000', '省公司', 1, NULL, '0000', '0000', '00001000');
INSERT INTO bm_city_id_t VALUES ('101', '东城市', 2, '00001000', '0101', '0101', '101');
INSERT INTO bm_city_id_t VALUES ('102', '西城市', 2, '00001000', '0102', '0102', '102');
INSERT INTO bm_city_id_t VALUES ('10101', '东城市南县', 4, '101', '0101', '010101', '00010101');

INSERT INTO bm_ext_city_id_t (city_code, open_method, account, country_code) VALUES ('00001000', 0, 'admin', '86');
INSERT INTO bm_ext_city_id_t VALUES ('101', 0, 'oper1', '86');
INSERT INTO bm_ext_city_id_t VALUES ('102', 1, NULL, '86');

INSERT INTO bm_area_code_t VALUES ('00001000', '0000', '省中心');
INSERT INTO bm_area_code_t VALUES ('101', '0101', '东城区');
INSERT INTO bm_area_code_t VALUES ('102', '0102', '西城区');

INSERT INTO bm_person_level_t VALUES ('1', '省级');
INSERT INTO bm_person_level_t VALUES ('2', '市级');
INSERT INTO bm_person_level_t VALUES ('3', '县级');

INSERT INTO bm_sex_t VALUES (0, '男');
INSERT INTO bm_sex_t VALUES (1, '女');

INSERT INTO bm_department_kind_t VALUES (1, '营业厅');
INSERT INTO bm_department_kind_t VALUES (2, '代理商');
INSERT INTO bm_department_kind_t VALUES (3, '管理部门');

INSERT INTO bm_department_t (city_code, dealer_id, dealer_kind, dealer_name, parent_dealer_id, remark, area_code, region_code, department_level)
  VALUES ('00001000', '1', 3, '省公司办公室', NULL, '省级管理部门', '0000', '00001000', 1);
INSERT INTO bm_department_t (city_code, dealer_id, dealer_kind, dealer_name, parent_dealer_id, remark, area_code, region_code, department_level)
  VALUES ('101', '2', 3, '东城市分公司', '1', '市级管理部门', '0101', '101', 2);
INSERT INTO bm_department_t (city_code, dealer_id, dealer_kind, dealer_name, parent_dealer_id, remark, area_code, region_code, department_level)
  VALUES ('101', '3', 1, '东城中心营业厅', '2', '营业厅', '0101', '101', 3);
INSERT INTO bm_department_t (city_code, dealer_id, dealer_kind, dealer_name, parent_dealer_id, remark, area_code, region_code, department_level,
    acptsiteaddr, acptsitephone, acptsiterepname, acptsiterepphone, acptsiterepmobphone, acptsiterepemail, acptsiterepfax, acptsitestat, acptsitestatdate, acptsitelvlid)
  VALUES ('101', '4', 2, '东城代理商', '2', '代理商受理点', '0101', '101', 3,
    '东城路1号', '0101-1234567', '张三', '0101-1234568', '13900000001', 'agent@example.com', '0101-1234569', '1', SYSDATE, 1);
INSERT INTO bm_department_t (city_code, dealer_id, dealer_kind, dealer_name, parent_dealer_id, remark, area_code, region_code, department_level)
  VALUES ('102', '5', 1, '西城营业厅', '1', '营业厅', '0102', '102', 2);
INSERT INTO bm_department_t (city_code, dealer_id, dealer_kind, dealer_name, parent_dealer_id, remark, area_code, region_code, department_level)
  VALUES ('101', '6', 1, '南县营业厅', '2', '县营业厅', '010101', '00010101', 3);

INSERT INTO bd_dealer_t VALUES ('00001000', '1', 3, '省公司办公室', NULL, '0000', '00001000', '省级管理部门');
INSERT INTO bd_dealer_t VALUES ('101', '2', 3, '东城市分公司', '1', '0101', '101', '市级管理部门');
INSERT INTO bd_dealer_t VALUES ('102', '5', 1, '西城营业厅', '1', '0102', '102', '营业厅');
INSERT INTO bd_dealer_t VALUES ('101', '6', 1, '南县营业厅', '2', '010101', '00010101', '县营业厅');
INSERT INTO bd_dealer_t VALUES ('101', '4', 2, '东城代理商', '2', '0101', '101', '代理商');
INSERT INTO bd_dealer_t VALUES ('101', '3', 1, '东城中心营业厅', '2', '0101', '101', '营业厅');
INSERT INTO bd_dealer_main_t VALUES ('4', 2, '101', '东城代理商', '0101', '101', '2', '2');
INSERT INTO bd_dealer_main_t VALUES ('3', 1, '101', '东城中心营业厅', '0101', '101', '2', '2');

INSERT INTO bm_organization_t VALUES (1, '省公司', '00001000', 0);
INSERT INTO bm_organization_t VALUES (2, '综合部', '00001000', 1);
INSERT INTO bm_person_organization_t VALUES ('admin', 2, '00001000');

-- subsystems: 40 = this permission management program, 21 = the business (CRM) system
INSERT INTO bm_mainmenu_t VALUES (40, '权限管理', '操作员与权限管理子系统');
INSERT INTO bm_mainmenu_t VALUES (21, '业务系统', '营业受理子系统');

-- functions of subsystem 40: layer 1 = menus (function_sign 2), layer 2 = windows (sign 1)
-- opening the servlets' entry URLs; order_sequence is the depth-first order.
INSERT INTO bm_function_t (function_id, function_name, system_id, function_string, function_sign, open_method, page_link, if_inuse, if_log, remark, order_sequence, parent_string, layer, other_container) VALUES
 (1,  '操作员管理',     40, 'A',  2, 0, NULL, 1, 1, NULL, 1,  NULL, 1, 0),
 (2,  '修改密码',       40, 'AA', 1, 0, '/power/jsp/popedom/PasswordUpdate/PasswordUpdate.jsp', 1, 1, NULL, 2, 'A', 2, 0),
 (3,  '增加操作员',     40, 'AB', 1, 0, '/power/AddOperatorServlet', 1, 1, NULL, 3, 'A', 2, 0),
 (4,  '修改操作员',     40, 'AC', 1, 0, '/power/UpdateOperatorServlet', 1, 1, NULL, 4, 'A', 2, 0),
 (5,  '删除操作员',     40, 'AD', 1, 0, '/power/DeleteOperatorServlet', 1, 1, NULL, 5, 'A', 2, 0),
 (6,  '操作员权限微调', 40, 'AE', 1, 0, '/power/OperatorModifyServlet?OptrType=init', 1, 1, NULL, 6, 'A', 2, 0),
 (7,  '密码重置',       40, 'AF', 1, 0, '/power/RenewPasswordServlet', 1, 1, NULL, 7, 'A', 2, 0),
 (8,  '身份绑定',       40, 'AG', 1, 0, '/power/IdentityManageServlet', 1, 1, NULL, 8, 'A', 2, 0),
 (9,  '操作员查询',     40, 'AH', 1, 0, '/power/OperatorQuery', 1, 1, NULL, 9, 'A', 2, 0),
 (10, '操作员角色',     40, 'AI', 1, 0, '/power/OperatorRoleServlet', 1, 1, NULL, 10, 'A', 2, 0),
 (11, 'LDAP同步',       40, 'AJ', 1, 0, '/power/jsp/popedom/OperatorLdap/OperatorLdapInit.jsp', 1, 1, NULL, 11, 'A', 2, 0),
 (12, '角色管理',       40, 'B',  2, 0, NULL, 1, 1, NULL, 12, NULL, 1, 0),
 (13, '角色查询',       40, 'BA', 1, 0, '/power/RoleQueryServlet?OprType=init', 1, 1, NULL, 13, 'B', 2, 0),
 (14, '增加角色',       40, 'BB', 1, 0, '/power/RoleAddServlet?OptrType=init', 1, 1, NULL, 14, 'B', 2, 0),
 (15, '修改角色',       40, 'BC', 1, 0, '/power/RoleUpdateServlet?OptrType=init', 1, 1, NULL, 15, 'B', 2, 0),
 (16, '删除角色',       40, 'BD', 1, 0, '/power/RoleDeleteServlet?OptrType=init', 1, 1, NULL, 16, 'B', 2, 0),
 (17, '组织管理',       40, 'C',  2, 0, NULL, 1, 1, NULL, 17, NULL, 1, 0),
 (18, '部门管理',       40, 'CA', 1, 0, '/power/DepartmentServlet', 1, 1, NULL, 18, 'C', 2, 0),
 (19, '受理点管理',     40, 'CB', 1, 0, '/power/DepartmentTwoServlet', 1, 1, NULL, 19, 'C', 2, 0),
 (20, '区域管理',       40, 'CC', 1, 0, '/power/RegionManageServlet?OprType=init', 1, 1, NULL, 20, 'C', 2, 0),
 (21, '地市通用操作员', 40, 'CD', 1, 0, '/power/GeneralOperatorServlet', 1, 1, NULL, 21, 'C', 2, 0),
 (22, '系统管理',       40, 'E',  2, 0, NULL, 1, 1, NULL, 22, NULL, 1, 0),
 (23, '功能管理',       40, 'EA', 1, 0, '/power/FunctionManageServlet', 1, 1, NULL, 23, 'E', 2, 0),
 (24, '子系统管理',     40, 'EB', 1, 0, '/power/SysManageServlet?optrType=init', 1, 1, NULL, 24, 'E', 2, 0),
 (25, '系统角色',       40, 'EC', 1, 0, '/power/SysRoleServlet', 1, 1, NULL, 25, 'E', 2, 0),
 (26, '参数权限',       40, 'F',  2, 0, NULL, 1, 1, NULL, 26, NULL, 1, 0),
 (27, '参数角色',       40, 'FA', 1, 0, '/power/ParamRoleServlet', 1, 1, NULL, 27, 'F', 2, 0),
 (28, '帐号参数角色',   40, 'FB', 1, 0, '/power/AccountParamRoleServlet', 1, 1, NULL, 28, 'F', 2, 0),
 (29, '帐号参数权限',   40, 'FC', 1, 0, '/power/AccountParamServlet', 1, 1, NULL, 29, 'F', 2, 0),
 (30, '日志与公告',     40, 'G',  2, 0, NULL, 1, 1, NULL, 30, NULL, 1, 0),
 (31, '操作日志',       40, 'GA', 1, 0, '/power/LogManageServlet', 1, 1, NULL, 31, 'G', 2, 0),
 (32, '公告发布',       40, 'GB', 1, 0, '/power/BoardListServlet?OprType=init', 1, 1, NULL, 32, 'G', 2, 0),
 (33, '我的公告',       40, 'GC', 1, 0, '/power/BoardQueryServlet?OprType=query', 1, 1, NULL, 33, 'G', 2, 0),
 (34, '营业受理',       21, 'A',  2, 0, NULL, 1, 1, NULL, 1,  NULL, 1, 0);

INSERT INTO bm_quick_function_t VALUES (40, 'AB', '增加操作员', '/power/AddOperatorServlet', 'add.gif');
INSERT INTO bm_quick_function_t VALUES (40, 'GA', '操作日志', '/power/LogManageServlet', 'log.gif');

-- system role 1 (per city) with both subsystems
INSERT INTO bm_sys_role_t VALUES (1, '00001000', '系统管理员', '全部子系统');
INSERT INTO bm_sys_role_t VALUES (1, '101', '系统管理员', '全部子系统');
INSERT INTO bm_sys_role_t VALUES (1, '102', '系统管理员', '全部子系统');
INSERT INTO bm_sys_role_power_t SELECT 1, city_code, 40 FROM bm_sys_role_t;
INSERT INTO bm_sys_role_power_t SELECT 1, city_code, 21 FROM bm_sys_role_t;

-- operation roles: 0 = the administrators' own role (AdminRoleID 0 of the province
-- administrator), 1 = all functions (province), 2 = operator role of city 101
INSERT INTO bm_role_name_t VALUES ('00001000', 0, '超级管理员', 1, '00001000', 0, '管理角色');
INSERT INTO bm_role_name_t VALUES ('00001000', 1, '系统管理员', 1, '00001000', 0, '全部功能');
INSERT INTO bm_role_name_t VALUES ('101', 2, '营业员', 1, '00001000', 0, '密码与公告');
INSERT INTO bm_rolepower_t SELECT '00001000', 0, function_id FROM bm_function_t;
INSERT INTO bm_rolepower_t SELECT '00001000', 1, function_id FROM bm_function_t;
INSERT INTO bm_rolepower_t SELECT '101', 2, function_id FROM bm_function_t WHERE function_id IN (1, 2, 30, 33);

-- operators: admin / admin123, oper1 / oper123 (passwords as com.neusoft.common.PassWord.encode
-- gives them); pager = password-change date
INSERT INTO bm_person_name_t (account, city_code, region_code, name, password, role_id, sys_role_id, admin_role_id,
    person_level, status, sex, department, work_no, email, fax, home_address, home_phone, mobile, office_address, office_phone, post_code, pager)
  VALUES ('admin', '00001000', '00001000', '系统管理员', '3B58FB88497C680F', 1, 1, 0,
    1, 0, 0, '1', 'A0001', 'admin@example.com', NULL, NULL, NULL, '13900000000', '省公司', '0000-1000000', '100000',
    TO_CHAR(SYSDATE, 'YYYY-MM-DD HH24:MI:SS'));
INSERT INTO bm_person_name_t (account, city_code, region_code, name, password, role_id, sys_role_id, admin_role_id,
    person_level, status, sex, department, work_no, email, fax, home_address, home_phone, mobile, office_address, office_phone, post_code, pager)
  VALUES ('oper1', '101', '101', '营业员一', '354CF393167F69', 2, 1, 0,
    2, 0, 1, '3', 'B0001', 'oper1@example.com', NULL, NULL, NULL, '13900000002', '东城中心营业厅', '0101-1234500', '100101',
    TO_CHAR(SYSDATE, 'YYYY-MM-DD HH24:MI:SS'));
INSERT INTO bm_userpower_t VALUES ('oper1', 31, 0);
-- testuser / admin123 and system role 0 of city 01111001: the rows RemoteEJB.main asks the Power EJB for
INSERT INTO bm_person_name_t (account, city_code, region_code, name, password, role_id, sys_role_id, admin_role_id,
    person_level, status, sex, department, work_no, pager)
  VALUES ('testuser', '00001000', '00001000', '测试用户', '3B58FB88497C680F', 0, 0, 0, 1, 0, 0, '1', 'T0001',
    TO_CHAR(SYSDATE, 'YYYY-MM-DD HH24:MI:SS'));
INSERT INTO bm_sys_role_t VALUES (0, '01111001', '测试系统角色', '权限管理');
INSERT INTO bm_sys_role_power_t VALUES (0, '01111001', 40);

-- external identities and parameter roles
INSERT INTO bm_ext_person_kind_t VALUES (1, '代理商');
INSERT INTO bm_ext_person_kind_t VALUES (2, '合作伙伴');
INSERT INTO bm_ext_login_info_t VALUES ('D001', '101', 1, '东城代理商工号', '4', '东城代理商');
INSERT INTO bm_ext_login_info_t VALUES ('D002', '101', 1, '东城代理商二号', '4', '东城代理商');
INSERT INTO bm_ext_login_info_t VALUES ('P001', '101', 2, '合作伙伴工号', '3', '东城中心营业厅');
INSERT INTO bm_ext_login_info_t VALUES ('D101', '00001000', 1, '省代理商工号', '1', '省公司办公室');

INSERT INTO bm_param_role_t VALUES ('00001000', 1, '全省参数');
INSERT INTO bm_param_role_t VALUES ('101', 2, '东城参数');
INSERT INTO bm_param_role_power_t (r_city_code, role_id, table_name, ids) VALUES ('00001000', 1, 'bm_city_id_t', '101');
INSERT INTO bm_param_role_power_t (r_city_code, role_id, table_name, ids) VALUES ('00001000', 1, 'bm_city_id_t', '102');
INSERT INTO bm_param_role_power_t (r_city_code, role_id, table_name, ids) VALUES ('101', 2, 'bm_city_id_t', '101');
INSERT INTO bm_ext_person_name_t VALUES ('oper1', 1, 'D001', '101', 2);
INSERT INTO bm_param_account_power_t (a_city_code, account, table_name, ids, param_sign) VALUES ('101', 'oper1', 'bm_city_id_t', '10101', 0);

-- notices: one published (read by admin), one waiting
INSERT INTO bm_board_list_t VALUES (1, 'admin', ADDDATE(SYSDATE, -1), '系统将于周末升级。', 1, '00001000', 1, ADDDATE(SYSDATE, -1), ADDDATE(SYSDATE, -1), ADDDATE(SYSDATE, 365));
INSERT INTO bm_board_list_t VALUES (2, 'admin', SYSDATE, '新版本下月上线。', 1, '00001000', 0, NULL, ADDDATE(SYSDATE, 30), ADDDATE(SYSDATE, 365));
INSERT INTO bm_private_board_list_t VALUES ('admin', 1, 1, SYSDATE);
INSERT INTO bm_private_board_list_t VALUES ('oper1', 1, 0, NULL);

------------------------------------------------------------------------
-- Business database (pool 21): parameter tables
------------------------------------------------------------------------
INSERT INTO bb_service_kind_t VALUES (1, '固定电话', 3, 1);
INSERT INTO bb_service_kind_t VALUES (2, '宽带', 3, 1);
INSERT INTO bb_service_kind_t VALUES (3, '增值业务', 1, 0);
INSERT INTO bs_service_kind_t VALUES (1, '固定电话', 3, 1);
INSERT INTO bs_service_kind_t VALUES (2, '宽带', 3, 1);
INSERT INTO bb_device_use_type_t VALUES (1, 1, '住宅');
INSERT INTO bb_device_use_type_t VALUES (1, 2, '商用');
INSERT INTO bb_apply_event_t VALUES (1, 1, '新装');
INSERT INTO bb_apply_event_t VALUES (1, 2, '拆机');
INSERT INTO bb_apply_event_t VALUES (2, 1, '新装');
INSERT INTO bb_user_level_t VALUES (1, 1, '普通用户');
INSERT INTO bb_user_level_t VALUES (1, 2, 'VIP用户');
INSERT INTO bb_install_group_t VALUES ('101', 1, '东城装机一组');
INSERT INTO bb_install_group_t VALUES ('101', 2, '东城装机二组');
INSERT INTO bs_relative_unit_t VALUES ('101', 1, '东城集团客户', 1, 1, 1);
INSERT INTO bs_relative_unit_t VALUES ('101', 2, '东城学校', 2, 1, 1);
INSERT INTO bb_accept_way_t VALUES (1, '营业厅受理');
INSERT INTO bb_accept_way_t VALUES (2, '电话受理');
INSERT INTO bb_bus_fee_kind_t VALUES (1, 1, '安装费');
INSERT INTO bb_bus_fee_kind_t VALUES (1, 2, '月租费');
INSERT INTO bs_info_type_t VALUES (1, 'user_name', '用户名称');
INSERT INTO bs_info_type_t VALUES (2, 'user_addr', '用户地址');
INSERT INTO bs_apply_reason_t VALUES (1, '搬家', '101', 1, 1, 2);
INSERT INTO bs_apply_reason_t VALUES (2, '不再使用', '101', 1, 1, 2);
INSERT INTO bb_access_phone_t VALUES ('16900', '拨号上网', 2, 1, 1);
INSERT INTO bb_access_phone_t VALUES ('16300', '拨号上网二', 2, 1, 1);
INSERT INTO bb_product_t VALUES (1, '普通电话', 1, 1, 1);
INSERT INTO bb_product_t VALUES (2, 'ADSL宽带', 2, 1, 1);
INSERT INTO bs_favour_gather_t VALUES (1, '新装优惠', '101', 1, 1, 1);
INSERT INTO bs_favour_gather_t VALUES (2, '宽带包年', '101', 2, 1, 1);
INSERT INTO br_pstn_area_t VALUES ('01', '东城营业区', '101', 1);
INSERT INTO br_pstn_area_t VALUES ('02', '南县营业区', '101', 1);
INSERT INTO br_pstn_bureau_t VALUES ('0101', '东城局', '101', 1);
INSERT INTO br_pstn_bureau_t VALUES ('0102', '南县局', '101', 1);
INSERT INTO bb_innet_method_t VALUES (1, 1, '普通入网', 1);
INSERT INTO bb_innet_method_t VALUES (2, 1, '宽带入网', 1);
INSERT INTO bb_169_roam_kind_t VALUES (1, '省内漫游', 1);
INSERT INTO bb_169_roam_kind_t VALUES (2, '全国漫游', 1);
INSERT INTO bb_credit_level_t VALUES ('101', 1, 1, '一级信用');
INSERT INTO bb_credit_level_t VALUES ('101', 1, 2, '二级信用');
INSERT INTO bb_169_node_t VALUES ('101', 1, 1, '东城节点', 1);
INSERT INTO bb_169_node_t VALUES ('101', 2, 2, '南县节点', 1);
INSERT INTO bb_169_domain_t VALUES (1, 'example.com', 100, 1);
INSERT INTO bb_169_domain_t VALUES (2, 'example.net', 50, 1);
INSERT INTO bb_tele_comp_t VALUES (1, '本地电信');
INSERT INTO bb_tele_comp_t VALUES (2, '其他运营商');
INSERT INTO bb_device_kind_t VALUES (1, 1, '普通话机', 1, 1);
INSERT INTO bb_device_kind_t VALUES (2, 2, 'ADSL调制解调器', 1, 0);
INSERT INTO br_color_info_t VALUES (1, '白色', 1);
INSERT INTO br_color_info_t VALUES (2, '黑色', 1);
INSERT INTO pm_brand_t VALUES ('B01', '品牌一', 1);
INSERT INTO pm_brand_t VALUES ('B02', '品牌二', 1);

COMMIT;
