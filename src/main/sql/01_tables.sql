-- Stand-in for the Oracle server: tables, view and sequences of pool 40 (permission database)
-- and pool 21 (business database); both pools point at the same database here.
-- Loaded by scripts/db.sh under sql_mode=ORACLE (VARCHAR2 -> VARCHAR, NUMBER(p) -> DECIMAL(p),
-- DATE -> DATETIME). Integer columns use NUMBER(10): a bare NUMBER is DOUBLE in this mode.

------------------------------------------------------------------------
-- Permission database (pool id 40)
------------------------------------------------------------------------
CREATE TABLE bm_city_id_t (              -- city / region hierarchy
  city_code        VARCHAR2(20)  NOT NULL,
  city_name        VARCHAR2(100),
  city_level       NUMBER(10),            -- 1 = province ... >3 = county
  subcompany_code  VARCHAR2(20),          -- parent city_code (tree edge)
  area_code        VARCHAR2(20),
  b_area_code      VARCHAR2(20),
  region_code      VARCHAR2(20),          -- looked up alone: getCityByRegion
  CONSTRAINT bm_city_id_pk PRIMARY KEY (city_code)
);
CREATE INDEX bm_city_id_sub_i ON bm_city_id_t (subcompany_code);
CREATE INDEX bm_city_id_reg_i ON bm_city_id_t (region_code);

CREATE TABLE bm_ext_city_id_t (          -- per-city extension (window mode, general operator)
  city_code     VARCHAR2(20) NOT NULL,
  open_method   NUMBER(10),               -- 0 MAX_WINDOW, 1 FULL_SCREEN
  account       VARCHAR2(30),             -- "general operator" (bm_update_ext_city_p)
  country_code  VARCHAR2(20),
  CONSTRAINT bm_ext_city_id_pk PRIMARY KEY (city_code)
);

CREATE TABLE bm_area_code_t (
  city_code  VARCHAR2(20) NOT NULL,
  area_code  VARCHAR2(20) NOT NULL,
  area_name  VARCHAR2(100),
  CONSTRAINT bm_area_code_pk PRIMARY KEY (city_code, area_code)
);

CREATE TABLE bm_mainmenu_t (             -- subsystems
  system_id    NUMBER(10) NOT NULL,
  system_name  VARCHAR2(100),
  remark       VARCHAR2(200),
  CONSTRAINT bm_mainmenu_pk PRIMARY KEY (system_id)
);

CREATE TABLE bm_mutex_mainmenu_t (       -- pairs of subsystems that may not be granted together
  system_id_1  NUMBER(10) NOT NULL,
  system_id_2  NUMBER(10) NOT NULL,
  CONSTRAINT bm_mutex_mainmenu_pk PRIMARY KEY (system_id_1, system_id_2)
);

CREATE TABLE bm_function_t (             -- menu tree / functions
  function_id      NUMBER(10) NOT NULL,   -- from seq_function_id
  function_name    VARCHAR2(100),
  system_id        NUMBER(10),
  function_string  VARCHAR2(50),          -- code, unique within system_id
  function_sign    NUMBER(10),
  open_method      NUMBER(10),
  page_link        VARCHAR2(255),
  if_inuse         NUMBER(10),
  if_log           NUMBER(10),
  remark           VARCHAR2(200),
  order_sequence   NUMBER(10),
  parent_string    VARCHAR2(50),          -- parent function_string
  layer            NUMBER(10),            -- depth, 1..n
  other_container  NUMBER(10),            -- 1 = tab page
  CONSTRAINT bm_function_pk PRIMARY KEY (function_id),
  CONSTRAINT bm_function_uk UNIQUE (system_id, function_string)
);

CREATE TABLE bm_quick_function_t (
  system_id        NUMBER(10),
  function_string  VARCHAR2(50),
  function_name    VARCHAR2(100),
  page_link        VARCHAR2(255),
  image_name       VARCHAR2(100)
);

CREATE TABLE bm_sys_role_t (             -- system roles (which subsystems)
  role_id    NUMBER(10)   NOT NULL,        -- per city max(role_id)+1
  city_code  VARCHAR2(20) NOT NULL,
  role_name  VARCHAR2(100),
  remark     VARCHAR2(200),
  CONSTRAINT bm_sys_role_pk PRIMARY KEY (city_code, role_id)
);

CREATE TABLE bm_sys_role_power_t (       -- system role -> subsystem
  role_id    NUMBER(10)   NOT NULL,
  city_code  VARCHAR2(20) NOT NULL,
  system_id  NUMBER(10)   NOT NULL,
  CONSTRAINT bm_sys_role_power_pk PRIMARY KEY (city_code, role_id, system_id)
);

CREATE TABLE bm_role_name_t (            -- function roles
  city_code      VARCHAR2(20) NOT NULL,
  role_id        NUMBER(10)   NOT NULL,
  name           VARCHAR2(100),
  sys_role_id    NUMBER(10),
  parent_city    VARCHAR2(20),             -- city of the administering operator
  admin_role_id  NUMBER(10),               -- role that administers this role
  remark         VARCHAR2(200),
  CONSTRAINT bm_role_name_pk PRIMARY KEY (city_code, role_id)
);

CREATE TABLE bm_rolepower_t (            -- role -> function
  city_code    VARCHAR2(20) NOT NULL,
  role_id      NUMBER(10)   NOT NULL,
  function_id  NUMBER(10)   NOT NULL,
  CONSTRAINT bm_rolepower_pk PRIMARY KEY (city_code, role_id, function_id)
);

CREATE TABLE bm_person_name_t (          -- operators (only OperatorMaint writes it)
  account         VARCHAR2(30)  NOT NULL,
  city_code       VARCHAR2(20),
  region_code     VARCHAR2(20),
  name            VARCHAR2(60),
  password        VARCHAR2(100),           -- PassWord.encode()
  role_id         NUMBER(10),
  sys_role_id     NUMBER(10),
  admin_role_id   NUMBER(10),
  person_level    NUMBER(10),
  status          NUMBER(10),              -- 1 = disabled (CommonAuth)
  sex             NUMBER(10),
  department      VARCHAR2(20),            -- dealer_id
  work_no         VARCHAR2(30),
  email           VARCHAR2(100),
  fax             VARCHAR2(30),
  home_address    VARCHAR2(200),
  home_phone      VARCHAR2(30),
  mobile          VARCHAR2(30),
  office_address  VARCHAR2(200),
  office_phone    VARCHAR2(30),
  post_code       VARCHAR2(10),
  pager           VARCHAR2(30),            -- abused as password-change date (CommonAuth)
  CONSTRAINT bm_person_name_pk PRIMARY KEY (account)
);
CREATE INDEX bm_person_name_city_i ON bm_person_name_t (city_code, role_id);

CREATE TABLE bm_userpower_t (            -- per-operator overrides of role functions
  account        VARCHAR2(30) NOT NULL,
  function_id    NUMBER(10)   NOT NULL,
  function_sign  NUMBER(10),               -- 1 = granted, 0 = revoked
  CONSTRAINT bm_userpower_pk PRIMARY KEY (account, function_id)
);

CREATE TABLE bm_person_level_t (
  level_code  VARCHAR2(10) NOT NULL,
  level_name  VARCHAR2(60),
  CONSTRAINT bm_person_level_pk PRIMARY KEY (level_code)
);

CREATE TABLE bm_sex_t (
  sex_kind  NUMBER(10) NOT NULL,
  name      VARCHAR2(20),
  CONSTRAINT bm_sex_pk PRIMARY KEY (sex_kind)
);

CREATE TABLE bm_department_kind_t (
  kind  NUMBER(10) NOT NULL,
  name  VARCHAR2(60),
  CONSTRAINT bm_department_kind_pk PRIMARY KEY (kind)
);

CREATE TABLE bm_department_t (           -- departments / acceptance sites
  city_code            VARCHAR2(20) NOT NULL,
  dealer_id            VARCHAR2(20) NOT NULL,   -- INT on Sybase
  dealer_kind          NUMBER(10),
  dealer_name          VARCHAR2(100),
  parent_dealer_id     VARCHAR2(20),
  remark               VARCHAR2(200),
  area_code            VARCHAR2(20),
  region_code          VARCHAR2(20),
  department_level     NUMBER(10),
  acptsiteaddr         VARCHAR2(200),
  acptsitephone        VARCHAR2(30),
  acptsiterepname      VARCHAR2(60),
  acptsiterepphone     VARCHAR2(30),
  acptsiterepmobphone  VARCHAR2(30),
  acptsiterepemail     VARCHAR2(100),
  acptsiterepfax       VARCHAR2(30),
  acptsitestat         VARCHAR2(10),
  acptsitestatdate     DATE,
  acptsitelvlid        NUMBER(10),
  CONSTRAINT bm_department_pk PRIMARY KEY (dealer_id)
);
CREATE INDEX bm_department_city_i ON bm_department_t (city_code, dealer_kind);
CREATE INDEX bm_department_par_i  ON bm_department_t (parent_dealer_id);

CREATE TABLE bm_organization_t (
  id         NUMBER(10)   NOT NULL,
  name       VARCHAR2(100),
  city_code  VARCHAR2(20) NOT NULL,
  parent_id  NUMBER(10),
  CONSTRAINT bm_organization_pk PRIMARY KEY (city_code, id)
);

CREATE TABLE bm_person_organization_t (  -- column ORDER matters: positional literal INSERT
  account    VARCHAR2(30) NOT NULL,
  org_id     NUMBER(10)   NOT NULL,
  city_code  VARCHAR2(20) NOT NULL,
  CONSTRAINT bm_person_org_pk PRIMARY KEY (city_code, org_id, account)
);

CREATE TABLE bm_ext_person_kind_t (
  kind  NUMBER(10) NOT NULL,
  name  VARCHAR2(60),
  CONSTRAINT bm_ext_person_kind_pk PRIMARY KEY (kind)
);

CREATE TABLE bm_ext_login_info_t (       -- external identities (proxy ids)
  id               VARCHAR2(30) NOT NULL,
  city_code        VARCHAR2(20) NOT NULL,
  kind             NUMBER(10)   NOT NULL,
  name             VARCHAR2(100),
  department       VARCHAR2(20),
  department_name  VARCHAR2(100),
  CONSTRAINT bm_ext_login_info_pk PRIMARY KEY (city_code, kind, id)
);

CREATE TABLE bm_ext_person_name_t (      -- operator -> external identity + parameter role
  account        VARCHAR2(30) NOT NULL,
  ext_kind       NUMBER(10),
  ext_id         VARCHAR2(30),
  city_code      VARCHAR2(20),
  param_role_id  NUMBER(10),
  CONSTRAINT bm_ext_person_name_pk PRIMARY KEY (account)
);

CREATE SEQUENCE param_role_seq START WITH 100 INCREMENT BY 1;
CREATE TABLE bm_param_role_t (           -- column ORDER matters: INSERT ... VALUES(?,seq,?)
  city_code  VARCHAR2(20) NOT NULL,
  role_id    NUMBER(10)   DEFAULT NEXTVAL(param_role_seq) NOT NULL,  -- DB2 branch inserts DEFAULT
  name       VARCHAR2(100),
  CONSTRAINT bm_param_role_pk PRIMARY KEY (city_code, role_id)
);

CREATE TABLE bm_param_role_power_t (     -- parameter role -> allowed ids of a parameter table
  r_city_code       VARCHAR2(20)  NOT NULL,
  role_id           NUMBER(10)    NOT NULL,
  table_name        VARCHAR2(60)  NOT NULL,  -- e.g. 'bm_city_id_t'
  ids               VARCHAR2(60),            -- string key of the parameter row
  id                NUMBER(15),              -- numeric key (ParamPowerInfo.id)
  p_city_code       VARCHAR2(20),
  service_kind      NUMBER(10),
  apply_event       NUMBER(10),
  sub_service_kind  NUMBER(10),
  innet_method      NUMBER(10),
  pre_num1          NUMBER(15),
  pre_num2          NUMBER(15),
  pre_var1          VARCHAR2(60),
  pre_var2          VARCHAR2(60)
);
CREATE INDEX bm_param_role_power_i ON bm_param_role_power_t (r_city_code, role_id, table_name);

CREATE TABLE bm_param_account_power_t (  -- per-account overrides of parameter powers
  a_city_code       VARCHAR2(20)  NOT NULL,
  account           VARCHAR2(30)  NOT NULL,
  table_name        VARCHAR2(60)  NOT NULL,
  ids               VARCHAR2(60),
  param_sign        NUMBER(10),              -- 0 = extra grant, 1 = revoke
  id                NUMBER(15),
  p_city_code       VARCHAR2(20),
  service_kind      NUMBER(10),
  apply_event       NUMBER(10),
  sub_service_kind  NUMBER(10),
  innet_method      NUMBER(10),
  pre_num1          NUMBER(15),
  pre_num2          NUMBER(15),
  pre_var1          VARCHAR2(60),
  pre_var2          VARCHAR2(60)
);
CREATE INDEX bm_param_account_power_i ON bm_param_account_power_t (a_city_code, account, table_name);

CREATE TABLE bm_board_list_t (           -- bulletin board notices
  list_id        NUMBER(10) NOT NULL,
  create_person  VARCHAR2(30),
  create_date    DATE,
  info           VARCHAR2(2000),
  info_level     NUMBER(10),
  target         VARCHAR2(200),
  public_flag    NUMBER(10),               -- 0 waiting, 1 published, 2 expired
  public_time    DATE,
  valid_time     DATE,
  invalid_time   DATE,
  CONSTRAINT bm_board_list_pk PRIMARY KEY (list_id)
);

CREATE TABLE bm_private_board_list_t (   -- per-recipient read state
  account    VARCHAR2(30) NOT NULL,
  list_id    NUMBER(10)   NOT NULL,
  read_flag  NUMBER(10),                   -- 0 unread, 1 read
  read_date  DATE,
  CONSTRAINT bm_private_board_list_pk PRIMARY KEY (account, list_id)
);

CREATE TABLE bm_workrecord_t (           -- operation log (written by bm_write_log_record_p)
  sequence_id      NUMBER(15)   NOT NULL,
  city_code        VARCHAR2(20),
  account          VARCHAR2(30),
  system_id        NUMBER(10),
  window_string    VARCHAR2(50),
  function_string  VARCHAR2(50),
  window_name      VARCHAR2(100),
  function_name    VARCHAR2(100),
  oper_date        DATE,
  log_host         VARCHAR2(60),
  log_mac          VARCHAR2(60),
  remark           VARCHAR2(2000),
  month_part       NUMBER(10),             -- partition key (month 1..12)
  CONSTRAINT bm_workrecord_pk PRIMARY KEY (sequence_id)
);
CREATE INDEX bm_workrecord_q_i ON bm_workrecord_t (city_code, month_part, system_id, oper_date);

CREATE SEQUENCE seq_function_id START WITH 1000 INCREMENT BY 1;
CREATE SEQUENCE bm_socket_flow_s START WITH 1 INCREMENT BY 1;

-- dealer tables shared with the business system (read only here)
CREATE TABLE bd_dealer_t (
  city_code     VARCHAR2(20) NOT NULL,
  dealer_id     VARCHAR2(20) NOT NULL,
  dealer_kind   NUMBER(10),
  dealer_name   VARCHAR2(100),
  belongs_part  VARCHAR2(20),              -- parent dealer
  area_code     VARCHAR2(20),
  region_code   VARCHAR2(20),
  remark        VARCHAR2(200),
  CONSTRAINT bd_dealer_pk PRIMARY KEY (city_code, dealer_id)
);

CREATE TABLE bd_dealer_main_t (
  dealer_id      VARCHAR2(20) NOT NULL,
  dealer_kind    NUMBER(10),
  city_code      VARCHAR2(20),
  dealer_name    VARCHAR2(100),
  area_code      VARCHAR2(20),
  region_code    VARCHAR2(20),
  belongs_part   VARCHAR2(20),
  dealer_parent  VARCHAR2(20),
  CONSTRAINT bd_dealer_main_pk PRIMARY KEY (dealer_id)
);

------------------------------------------------------------------------
-- Business database (pool id 21) - parameter tables cached by BusinessParamMaint
------------------------------------------------------------------------
CREATE TABLE bb_device_use_type_t (service_kind NUMBER(10), kind NUMBER(10), remark VARCHAR2(100));
CREATE TABLE bb_apply_event_t     (service_kind NUMBER(10), apply_event NUMBER(10), name VARCHAR2(100));
CREATE TABLE bb_user_level_t      (service_kind NUMBER(10), user_level NUMBER(10), remark VARCHAR2(100));
CREATE TABLE bb_install_group_t   (city_code VARCHAR2(20), group_id NUMBER(10), remark VARCHAR2(100));
CREATE TABLE bs_relative_unit_t   (city_code VARCHAR2(20), solution_id NUMBER(10), remark VARCHAR2(100),
                                   service_kind NUMBER(10), favour_kind NUMBER(10), if_valid NUMBER(10));
CREATE TABLE bb_accept_way_t      (accept_way NUMBER(10), remark VARCHAR2(100));
CREATE TABLE bb_service_kind_t    (service_kind NUMBER(10), service_name VARCHAR2(100), service_flag NUMBER(10), if_open NUMBER(10));
CREATE TABLE bs_service_kind_t    (service_kind NUMBER(10), service_name VARCHAR2(100), service_flag NUMBER(10), if_open NUMBER(10));
CREATE TABLE bb_bus_fee_kind_t    (service_kind NUMBER(10), fee_id NUMBER(10), fee_name VARCHAR2(100));
CREATE TABLE bs_info_type_t       (info_id NUMBER(10), info_name VARCHAR2(100), show_info_name VARCHAR2(100));
CREATE TABLE bs_apply_reason_t    (reason_id NUMBER(10), remark VARCHAR2(100), city_code VARCHAR2(20),
                                   service_kind NUMBER(10), source_kind NUMBER(10), apply_event NUMBER(10));
CREATE TABLE bb_access_phone_t    (access_phone VARCHAR2(30), remark VARCHAR2(100), service_kind NUMBER(10),
                                   user_kind NUMBER(10), if_valid NUMBER(10));
CREATE TABLE bb_product_t         (product_id NUMBER(10), remark VARCHAR2(100), service_kind NUMBER(10),
                                   innet_method NUMBER(10), if_valid NUMBER(10));
CREATE TABLE bs_favour_gather_t   (favour_id NUMBER(10), gather_name VARCHAR2(100), city_code VARCHAR2(20),
                                   service_kind NUMBER(10), use_way NUMBER(10), is_all NUMBER(10));
CREATE TABLE br_pstn_area_t       (area_id VARCHAR2(20), area_name VARCHAR2(100), city_code VARCHAR2(20), if_valid NUMBER(10));
CREATE TABLE br_pstn_bureau_t     (bureau_id VARCHAR2(20), bureau_name VARCHAR2(100), city_code VARCHAR2(20), if_valid NUMBER(10));
CREATE TABLE bb_innet_method_t    (service_kind NUMBER(10), innet_method NUMBER(10), name VARCHAR2(100), check_resource NUMBER(10));
CREATE TABLE bb_169_roam_kind_t   (roam_kind NUMBER(10), remark VARCHAR2(100), if_valid NUMBER(10));
CREATE TABLE bb_credit_level_t    (city_code VARCHAR2(20), service_kind NUMBER(10), credit_level NUMBER(10), remark VARCHAR2(100));
CREATE TABLE bb_169_node_t        (city_code VARCHAR2(20), node_level NUMBER(10), node_id NUMBER(10), node_name VARCHAR2(100), if_valid NUMBER(10));
CREATE TABLE bb_169_domain_t      (domain_type NUMBER(10), domain_name VARCHAR2(100), user_count NUMBER(10), if_valid NUMBER(10));
CREATE TABLE bb_tele_comp_t       (tele_comp NUMBER(10), remark VARCHAR2(100));
CREATE TABLE bb_device_kind_t     (service_kind NUMBER(10), device_kind NUMBER(10), remark VARCHAR2(100),
                                   if_visual NUMBER(10), if_visual1 NUMBER(10));
CREATE TABLE br_color_info_t      (color_id NUMBER(10), color_depict VARCHAR2(100), if_valid NUMBER(10));
CREATE TABLE pm_brand_t           (f_brand_id VARCHAR2(20), f_remark VARCHAR2(100), f_if_use NUMBER(10));
-- BR_DEPARTMENT_DEALER_V is a view (name ends in _V); stand-in definition:
CREATE VIEW br_department_dealer_v AS
  SELECT dealer_id, dealer_name, city_code, 1 AS if_valid FROM bd_dealer_main_t;

-- sequences used only inside the stored procedures (02_procedures.sql)
CREATE SEQUENCE bm_workrecord_s START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE bm_board_list_s START WITH 100 INCREMENT BY 1;
CREATE SEQUENCE bm_dealer_s START WITH 1000 INCREMENT BY 1;
CREATE SEQUENCE bm_organization_s START WITH 100 INCREMENT BY 1;
