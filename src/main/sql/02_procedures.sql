-- Stored procedures of the stand-in database (MariaDB, sql_mode=ORACLE), one per {call} of the
-- Java code, plus to_date. Convention of the callers: the last two OUT parameters are a code
-- (negative = failure, the message becomes the SysException text) and a message.
-- Id lists arrive '-'-delimited ('-12-15-301-', '40-60'); empty tokens are skipped.
-- Parameters are prefixed (p_ in, o_ out) so that they never shadow column names.

DELIMITER $$

-- to_date(string, 'yyyy-mm-dd hh24:mi:ss'): the one Oracle mask the Java SQL uses
CREATE OR REPLACE FUNCTION to_date(p_str IN VARCHAR2, p_fmt IN VARCHAR2) RETURN DATE AS
BEGIN
  RETURN STR_TO_DATE(p_str, REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(p_fmt),
           'yyyy', '%Y'), 'hh24', '%H'), 'mi', '%i'), 'ss', '%s'), 'mm', '%m'), 'dd', '%d'));
END;
$$

------------------------------------------------------------------------
-- operation log, notices
------------------------------------------------------------------------
CREATE OR REPLACE PROCEDURE bm_write_log_record_p(p_operator IN VARCHAR2, p_system_id IN NUMBER,
    p_function_string IN VARCHAR2, p_host IN VARCHAR2, p_para_info IN VARCHAR2,
    o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_city     VARCHAR2(20);
  v_fname    VARCHAR2(100);
  v_wstring  VARCHAR2(50);
  v_wname    VARCHAR2(100);
BEGIN
  BEGIN
    SELECT city_code INTO v_city FROM bm_person_name_t WHERE account = p_operator;
  EXCEPTION WHEN NO_DATA_FOUND THEN v_city := NULL;
  END;
  BEGIN
    SELECT f.function_name, f.parent_string INTO v_fname, v_wstring
      FROM bm_function_t f WHERE f.system_id = p_system_id AND f.function_string = p_function_string;
    SELECT MAX(w.function_name) INTO v_wname
      FROM bm_function_t w WHERE w.system_id = p_system_id AND w.function_string = v_wstring;
  EXCEPTION WHEN NO_DATA_FOUND THEN v_fname := p_function_string;
  END;
  INSERT INTO bm_workrecord_t (sequence_id, city_code, account, system_id, window_string, function_string,
      window_name, function_name, oper_date, log_host, log_mac, remark, month_part)
    VALUES (NEXTVAL(bm_workrecord_s), v_city, p_operator, p_system_id, v_wstring, p_function_string,
      v_wname, v_fname, SYSDATE, p_host, NULL, SUBSTR(p_para_info, 1, 2000), EXTRACT(MONTH FROM SYSDATE));
  COMMIT;
  o_code := 0; o_msg := '写日志成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

CREATE OR REPLACE PROCEDURE bm_new_board_list_p(p_create_person IN VARCHAR2, p_info IN VARCHAR2,
    p_info_level IN NUMBER, p_target IN VARCHAR2, p_valid_time IN VARCHAR2, p_invalid_time IN VARCHAR2,
    o_list_id OUT NUMBER, o_code OUT VARCHAR2, o_prompt OUT VARCHAR2) AS
  v_valid   DATE;
  v_invalid DATE;
BEGIN
  -- only a time written exactly as yyyy-mm-dd hh24:mi:ss is taken: the program reads it back so
  BEGIN
    v_valid := to_date(p_valid_time, 'yyyy-mm-dd hh24:mi:ss');
    v_invalid := to_date(p_invalid_time, 'yyyy-mm-dd hh24:mi:ss');
  EXCEPTION WHEN OTHERS THEN v_valid := NULL;
  END;
  IF v_valid IS NULL OR v_invalid IS NULL OR TO_CHAR(v_valid, 'YYYY-MM-DD HH24:MI:SS') <> p_valid_time
      OR TO_CHAR(v_invalid, 'YYYY-MM-DD HH24:MI:SS') <> p_invalid_time THEN
    o_list_id := -1; o_code := '-1'; o_prompt := '时间格式错误,应为yyyy-MM-dd HH:mm:ss';
    RETURN;
  END IF;
  SELECT NEXTVAL(bm_board_list_s) INTO o_list_id FROM dual;
  INSERT INTO bm_board_list_t (list_id, create_person, create_date, info, info_level, target,
      public_flag, public_time, valid_time, invalid_time)
    VALUES (o_list_id, p_create_person, SYSDATE, p_info, p_info_level, p_target, 0, NULL, v_valid, v_invalid);
  COMMIT;
  o_code := '0'; o_prompt := '公告已保存';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_list_id := -1; o_code := '-1'; o_prompt := SQLERRM;
END;
$$

-- flag 1: publish (every operator of the target city and the cities below it, or the target
-- account, gets an unread copy); flag 2: expired
CREATE OR REPLACE PROCEDURE bm_update_board_list_p(p_list_id IN NUMBER, p_update_flag IN NUMBER,
    o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_target VARCHAR2(200);
BEGIN
  BEGIN
    SELECT target INTO v_target FROM bm_board_list_t WHERE list_id = p_list_id;
  EXCEPTION WHEN NO_DATA_FOUND THEN
    o_code := -1; o_msg := '公告不存在'; RETURN;
  END;
  START TRANSACTION;
  IF p_update_flag = 1 THEN
    UPDATE bm_board_list_t SET public_flag = 1, public_time = SYSDATE WHERE list_id = p_list_id;
    INSERT INTO bm_private_board_list_t (account, list_id, read_flag, read_date)
      WITH RECURSIVE c AS (SELECT city_code FROM bm_city_id_t WHERE city_code = v_target
                           UNION ALL
                           SELECT s.city_code FROM bm_city_id_t s, c WHERE s.subcompany_code = c.city_code)
      SELECT p.account, p_list_id, 0, NULL FROM bm_person_name_t p
       WHERE (p.city_code IN (SELECT city_code FROM c) OR p.account = v_target)
         AND NOT EXISTS (SELECT 1 FROM bm_private_board_list_t b WHERE b.account = p.account AND b.list_id = p_list_id);
  ELSE
    UPDATE bm_board_list_t SET public_flag = p_update_flag WHERE list_id = p_list_id;
  END IF;
  COMMIT;
  o_code := 0; o_msg := '公告状态已更新';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

CREATE OR REPLACE PROCEDURE bm_read_private_board_list_p(p_account IN VARCHAR2, p_list_id IN NUMBER,
    o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
BEGIN
  UPDATE bm_private_board_list_t SET read_flag = 1, read_date = SYSDATE
   WHERE account = p_account AND list_id = p_list_id AND read_flag = 0;
  COMMIT;
  o_code := 0; o_msg := '已阅读';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

------------------------------------------------------------------------
-- parameter (data) powers on the city table
------------------------------------------------------------------------
CREATE OR REPLACE PROCEDURE bm_update_city_role_p(p_city_code IN VARCHAR2, p_table_name IN VARCHAR2,
    p_role_id IN NUMBER, p_delete IN VARCHAR2, p_add IN VARCHAR2, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_rest VARCHAR2(4000);
  v_pos  NUMBER(10);
  v_tok  VARCHAR2(60);
BEGIN
  START TRANSACTION;
  v_rest := p_delete || '-';
  WHILE LENGTH(v_rest) > 0 LOOP
    v_pos := INSTR(v_rest, '-');
    v_tok := SUBSTR(v_rest, 1, v_pos - 1);
    v_rest := SUBSTR(v_rest, v_pos + 1);
    IF LENGTH(v_tok) > 0 THEN
      DELETE FROM bm_param_role_power_t
       WHERE r_city_code = p_city_code AND role_id = p_role_id AND table_name = p_table_name AND ids = v_tok;
    END IF;
  END LOOP;
  v_rest := p_add || '-';
  WHILE LENGTH(v_rest) > 0 LOOP
    v_pos := INSTR(v_rest, '-');
    v_tok := SUBSTR(v_rest, 1, v_pos - 1);
    v_rest := SUBSTR(v_rest, v_pos + 1);
    IF LENGTH(v_tok) > 0 THEN
      INSERT INTO bm_param_role_power_t (r_city_code, role_id, table_name, ids)
        SELECT p_city_code, p_role_id, p_table_name, v_tok FROM dual
         WHERE NOT EXISTS (SELECT 1 FROM bm_param_role_power_t
                            WHERE r_city_code = p_city_code AND role_id = p_role_id
                              AND table_name = p_table_name AND ids = v_tok);
    END IF;
  END LOOP;
  COMMIT;
  o_code := 0; o_msg := '修改成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

-- account overrides: param_sign 1 revokes a grant of the account's parameter role, param_sign 0
-- adds a value the role does not grant (the read side is CityMaint.getCityAllInfoByAccId)
CREATE OR REPLACE PROCEDURE bm_update_city_accrole_p(p_city_code IN VARCHAR2, p_table_name IN VARCHAR2,
    p_account IN VARCHAR2, p_delete IN VARCHAR2, p_add IN VARCHAR2, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_role   NUMBER(10);
  v_rest   VARCHAR2(4000);
  v_pos    NUMBER(10);
  v_tok    VARCHAR2(60);
  v_grant  NUMBER(10);
BEGIN
  SELECT NVL(MAX(param_role_id), -1) INTO v_role FROM bm_ext_person_name_t WHERE account = p_account;
  START TRANSACTION;
  v_rest := p_delete || '-';
  WHILE LENGTH(v_rest) > 0 LOOP
    v_pos := INSTR(v_rest, '-');
    v_tok := SUBSTR(v_rest, 1, v_pos - 1);
    v_rest := SUBSTR(v_rest, v_pos + 1);
    IF LENGTH(v_tok) > 0 THEN
      SELECT COUNT(*) INTO v_grant FROM bm_param_role_power_t
       WHERE r_city_code = p_city_code AND role_id = v_role AND table_name = p_table_name AND ids = v_tok;
      DELETE FROM bm_param_account_power_t
       WHERE a_city_code = p_city_code AND account = p_account AND table_name = p_table_name AND ids = v_tok;
      IF v_grant > 0 THEN
        INSERT INTO bm_param_account_power_t (a_city_code, account, table_name, ids, param_sign)
          VALUES (p_city_code, p_account, p_table_name, v_tok, 1);
      END IF;
    END IF;
  END LOOP;
  v_rest := p_add || '-';
  WHILE LENGTH(v_rest) > 0 LOOP
    v_pos := INSTR(v_rest, '-');
    v_tok := SUBSTR(v_rest, 1, v_pos - 1);
    v_rest := SUBSTR(v_rest, v_pos + 1);
    IF LENGTH(v_tok) > 0 THEN
      SELECT COUNT(*) INTO v_grant FROM bm_param_role_power_t
       WHERE r_city_code = p_city_code AND role_id = v_role AND table_name = p_table_name AND ids = v_tok;
      DELETE FROM bm_param_account_power_t
       WHERE a_city_code = p_city_code AND account = p_account AND table_name = p_table_name AND ids = v_tok;
      IF v_grant = 0 THEN
        INSERT INTO bm_param_account_power_t (a_city_code, account, table_name, ids, param_sign)
          VALUES (p_city_code, p_account, p_table_name, v_tok, 0);
      END IF;
    END IF;
  END LOOP;
  COMMIT;
  o_code := 0; o_msg := '修改成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

------------------------------------------------------------------------
-- regions (bm_city_id_t)
------------------------------------------------------------------------
CREATE OR REPLACE PROCEDURE bm_region_add_proc(p_city_code IN VARCHAR2, p_city_level IN NUMBER,
    p_area_code IN VARCHAR2, p_subcompany_code IN VARCHAR2, p_b_area_code IN VARCHAR2,
    p_city_name IN VARCHAR2, p_region_code IN VARCHAR2, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n NUMBER(10);
BEGIN
  IF p_city_code IS NULL OR LENGTH(p_city_code) = 0 THEN
    o_code := -1; o_msg := '地区编码不能为空'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_city_id_t WHERE city_code = p_city_code;
  IF v_n > 0 THEN
    o_code := -1; o_msg := '地区编码已存在'; RETURN;
  END IF;
  IF p_city_level > 1 THEN
    SELECT COUNT(*) INTO v_n FROM bm_city_id_t WHERE city_code = p_subcompany_code;
    IF v_n = 0 THEN
      o_code := -2; o_msg := '上级地区不存在'; RETURN;
    END IF;
  END IF;
  INSERT INTO bm_city_id_t (city_code, city_name, city_level, subcompany_code, area_code, b_area_code, region_code)
    VALUES (p_city_code, p_city_name, p_city_level, NULLIF(p_subcompany_code, ''), p_area_code, p_b_area_code,
            NVL(NULLIF(p_region_code, ''), p_city_code));
  INSERT INTO bm_ext_city_id_t (city_code, open_method, account, country_code) VALUES (p_city_code, 0, NULL, NULL);
  COMMIT;
  o_code := 0; o_msg := '增加成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

CREATE OR REPLACE PROCEDURE bm_region_delete_proc(p_city_code IN VARCHAR2, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n NUMBER(10);
BEGIN
  SELECT COUNT(*) INTO v_n FROM bm_city_id_t WHERE city_code = p_city_code;
  IF v_n = 0 THEN
    o_code := -1; o_msg := '地区不存在'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_city_id_t WHERE subcompany_code = p_city_code;
  IF v_n > 0 THEN
    o_code := -2; o_msg := '该地区有下级地区,不能删除'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_person_name_t WHERE city_code = p_city_code;
  IF v_n > 0 THEN
    o_code := -3; o_msg := '该地区有操作员,不能删除'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_department_t WHERE city_code = p_city_code;
  IF v_n > 0 THEN
    o_code := -4; o_msg := '该地区有部门,不能删除'; RETURN;
  END IF;
  START TRANSACTION;
  DELETE FROM bm_ext_city_id_t WHERE city_code = p_city_code;
  DELETE FROM bm_area_code_t WHERE city_code = p_city_code;
  DELETE FROM bm_city_id_t WHERE city_code = p_city_code;
  COMMIT;
  o_code := 0; o_msg := '删除成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

CREATE OR REPLACE PROCEDURE bm_region_modify_proc(p_city_code IN VARCHAR2, p_area_code IN VARCHAR2,
    p_b_area_code IN VARCHAR2, p_city_name IN VARCHAR2, p_region_code IN VARCHAR2,
    o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
BEGIN
  UPDATE bm_city_id_t
     SET area_code = p_area_code, b_area_code = p_b_area_code, city_name = p_city_name,
         region_code = NVL(NULLIF(p_region_code, ''), region_code)
   WHERE city_code = p_city_code;
  IF ROW_COUNT() = 0 THEN
    o_code := -1; o_msg := '地区不存在'; RETURN;
  END IF;
  COMMIT;
  o_code := 0; o_msg := '修改成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

------------------------------------------------------------------------
-- operation roles (bm_role_name_t, bm_rolepower_t)
------------------------------------------------------------------------
-- role ids are unique over all cities (FunctionMaint.getFunctionCollection reads
-- bm_rolepower_t by role_id alone)
CREATE OR REPLACE PROCEDURE bm_role_insert_p(p_city_code IN VARCHAR2, p_sys_role_id IN NUMBER,
    p_parent_city IN VARCHAR2, p_admin_role_id IN NUMBER, p_role_name IN VARCHAR2, p_remark IN VARCHAR2,
    p_fcstr IN VARCHAR2, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n    NUMBER(10);
  v_id   NUMBER(10);
  v_rest VARCHAR2(4000);
  v_pos  NUMBER(10);
  v_tok  VARCHAR2(60);
BEGIN
  IF p_role_name IS NULL OR LENGTH(p_role_name) = 0 THEN
    o_code := -1; o_msg := '角色名称不能为空'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_role_name_t WHERE city_code = p_city_code AND name = p_role_name;
  IF v_n > 0 THEN
    o_code := -1; o_msg := '角色名称已存在'; RETURN;
  END IF;
  START TRANSACTION;
  SELECT NVL(MAX(role_id), 0) + 1 INTO v_id FROM bm_role_name_t;
  INSERT INTO bm_role_name_t (city_code, role_id, name, sys_role_id, parent_city, admin_role_id, remark)
    VALUES (p_city_code, v_id, p_role_name, p_sys_role_id, p_parent_city, p_admin_role_id, p_remark);
  v_rest := p_fcstr || '-';
  WHILE LENGTH(v_rest) > 0 LOOP
    v_pos := INSTR(v_rest, '-');
    v_tok := SUBSTR(v_rest, 1, v_pos - 1);
    v_rest := SUBSTR(v_rest, v_pos + 1);
    IF LENGTH(v_tok) > 0 THEN
      INSERT INTO bm_rolepower_t (city_code, role_id, function_id)
        SELECT p_city_code, v_id, f.function_id FROM bm_function_t f
         WHERE f.function_id = v_tok
           AND NOT EXISTS (SELECT 1 FROM bm_rolepower_t r
                            WHERE r.city_code = p_city_code AND r.role_id = v_id AND r.function_id = f.function_id);
    END IF;
  END LOOP;
  COMMIT;
  o_code := v_id; o_msg := '增加成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

CREATE OR REPLACE PROCEDURE bm_role_func_modify_p(p_city_code IN VARCHAR2, p_role_id IN NUMBER,
    p_fcstr IN VARCHAR2, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n    NUMBER(10);
  v_rest VARCHAR2(4000);
  v_pos  NUMBER(10);
  v_tok  VARCHAR2(60);
BEGIN
  SELECT COUNT(*) INTO v_n FROM bm_role_name_t WHERE city_code = p_city_code AND role_id = p_role_id;
  IF v_n = 0 THEN
    o_code := -1; o_msg := '角色不存在'; RETURN;
  END IF;
  START TRANSACTION;
  DELETE FROM bm_rolepower_t WHERE city_code = p_city_code AND role_id = p_role_id;
  v_rest := p_fcstr || '-';
  WHILE LENGTH(v_rest) > 0 LOOP
    v_pos := INSTR(v_rest, '-');
    v_tok := SUBSTR(v_rest, 1, v_pos - 1);
    v_rest := SUBSTR(v_rest, v_pos + 1);
    IF LENGTH(v_tok) > 0 THEN
      INSERT INTO bm_rolepower_t (city_code, role_id, function_id)
        SELECT p_city_code, p_role_id, f.function_id FROM bm_function_t f
         WHERE f.function_id = v_tok
           AND NOT EXISTS (SELECT 1 FROM bm_rolepower_t r
                            WHERE r.city_code = p_city_code AND r.role_id = p_role_id AND r.function_id = f.function_id);
    END IF;
  END LOOP;
  COMMIT;
  o_code := 0; o_msg := '修改成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

CREATE OR REPLACE PROCEDURE bm_role_delete_p(p_city_code IN VARCHAR2, p_role_id IN NUMBER,
    o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n NUMBER(10);
BEGIN
  SELECT COUNT(*) INTO v_n FROM bm_role_name_t WHERE city_code = p_city_code AND role_id = p_role_id;
  IF v_n = 0 THEN
    o_code := -1; o_msg := '角色不存在'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_person_name_t WHERE role_id = p_role_id;
  IF v_n > 0 THEN
    o_code := -2; o_msg := '该角色已分配给操作员,不能删除'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_role_name_t
   WHERE parent_city = p_city_code AND admin_role_id = p_role_id AND role_id <> p_role_id;
  IF v_n > 0 THEN
    o_code := -3; o_msg := '该角色管理着其他角色,不能删除'; RETURN;
  END IF;
  START TRANSACTION;
  DELETE FROM bm_rolepower_t WHERE city_code = p_city_code AND role_id = p_role_id;
  DELETE FROM bm_role_name_t WHERE city_code = p_city_code AND role_id = p_role_id;
  COMMIT;
  o_code := 0; o_msg := '删除成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

------------------------------------------------------------------------
-- departments (bm_department_t); new dealer ids come from bm_dealer_s
------------------------------------------------------------------------
CREATE OR REPLACE PROCEDURE bm_department_insert_two_proc(p_city_code IN VARCHAR2, p_dealer_name IN VARCHAR2,
    p_remark IN VARCHAR2, p_addr IN VARCHAR2, p_phone IN VARCHAR2, p_rep_name IN VARCHAR2,
    p_rep_phone IN VARCHAR2, p_rep_mob_phone IN VARCHAR2, p_rep_email IN VARCHAR2, p_rep_fax IN VARCHAR2,
    p_stat IN VARCHAR2, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n NUMBER(10);
BEGIN
  IF p_dealer_name IS NULL OR LENGTH(p_dealer_name) = 0 THEN
    o_code := -1; o_msg := '名称不能为空'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_department_t WHERE city_code = p_city_code AND dealer_name = p_dealer_name;
  IF v_n > 0 THEN
    o_code := -1; o_msg := '营业厅名称已存在'; RETURN;
  END IF;
  -- acceptance sites are business halls (dealer_kind 1, the kind DepartmentTwoServlet lists)
  INSERT INTO bm_department_t (city_code, dealer_id, dealer_kind, dealer_name, parent_dealer_id, remark,
      area_code, region_code, department_level, acptsiteaddr, acptsitephone, acptsiterepname, acptsiterepphone,
      acptsiterepmobphone, acptsiterepemail, acptsiterepfax, acptsitestat, acptsitestatdate, acptsitelvlid)
    VALUES (p_city_code, CAST(NEXTVAL(bm_dealer_s) AS VARCHAR(20)), 1, p_dealer_name, NULL, p_remark,
           (SELECT area_code FROM bm_city_id_t WHERE city_code = p_city_code),
           (SELECT region_code FROM bm_city_id_t WHERE city_code = p_city_code),
           NULL, p_addr, p_phone, p_rep_name, p_rep_phone,
           p_rep_mob_phone, p_rep_email, p_rep_fax, p_stat, SYSDATE, 0);
  COMMIT;
  o_code := 0; o_msg := '增加成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

CREATE OR REPLACE PROCEDURE bm_department_update_two_proc(p_city_code IN VARCHAR2, p_dealer_name IN VARCHAR2,
    p_dealer_id IN VARCHAR2, p_addr IN VARCHAR2, p_phone IN VARCHAR2, p_rep_name IN VARCHAR2,
    p_rep_phone IN VARCHAR2, p_rep_mob_phone IN VARCHAR2, p_rep_email IN VARCHAR2, p_rep_fax IN VARCHAR2,
    p_stat IN VARCHAR2, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n NUMBER(10);
BEGIN
  SELECT COUNT(*) INTO v_n FROM bm_department_t
   WHERE city_code = p_city_code AND dealer_name = p_dealer_name AND dealer_id <> p_dealer_id;
  IF v_n > 0 THEN
    o_code := -1; o_msg := '营业厅名称已存在'; RETURN;
  END IF;
  UPDATE bm_department_t
     SET dealer_name = p_dealer_name, acptsiteaddr = p_addr, acptsitephone = p_phone,
         acptsiterepname = p_rep_name, acptsiterepphone = p_rep_phone, acptsiterepmobphone = p_rep_mob_phone,
         acptsiterepemail = p_rep_email, acptsiterepfax = p_rep_fax,
         acptsitestatdate = CASE WHEN NVL(acptsitestat, '#') = NVL(p_stat, '#') THEN acptsitestatdate ELSE SYSDATE END,
         acptsitestat = p_stat
   WHERE city_code = p_city_code AND dealer_id = p_dealer_id;
  IF ROW_COUNT() = 0 THEN
    o_code := -2; o_msg := '营业厅不存在'; RETURN;
  END IF;
  COMMIT;
  o_code := 0; o_msg := '修改成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

CREATE OR REPLACE PROCEDURE bm_department_delete_two_proc(p_city_code IN VARCHAR2, p_dealer_id IN VARCHAR2,
    o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n NUMBER(10);
BEGIN
  SELECT COUNT(*) INTO v_n FROM bm_department_t WHERE city_code = p_city_code AND dealer_id = p_dealer_id;
  IF v_n = 0 THEN
    o_code := -1; o_msg := '营业厅不存在'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_department_t WHERE parent_dealer_id = p_dealer_id;
  IF v_n > 0 THEN
    o_code := -2; o_msg := '有下级部门,不能删除'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_person_name_t WHERE department = p_dealer_id;
  IF v_n > 0 THEN
    o_code := -3; o_msg := '有操作员属于该营业厅,不能删除'; RETURN;
  END IF;
  DELETE FROM bm_department_t WHERE city_code = p_city_code AND dealer_id = p_dealer_id;
  COMMIT;
  o_code := 0; o_msg := '删除成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

CREATE OR REPLACE PROCEDURE bm_department_insert_proc(p_city_code IN VARCHAR2, p_dealer_kind IN NUMBER,
    p_dealer_name IN VARCHAR2, p_remark IN VARCHAR2, p_parent_dealer_id IN VARCHAR2, p_area_code IN VARCHAR2,
    p_region_code IN VARCHAR2, p_department_level IN NUMBER, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n      NUMBER(10);
  v_parent VARCHAR2(20);
BEGIN
  IF p_dealer_name IS NULL OR LENGTH(p_dealer_name) = 0 THEN
    o_code := -1; o_msg := '部门名称不能为空'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_department_t WHERE city_code = p_city_code AND dealer_name = p_dealer_name;
  IF v_n > 0 THEN
    o_code := -1; o_msg := '部门名称已存在'; RETURN;
  END IF;
  v_parent := NULLIF(NULLIF(p_parent_dealer_id, ''), '0');
  IF v_parent IS NOT NULL THEN
    SELECT COUNT(*) INTO v_n FROM bm_department_t WHERE dealer_id = v_parent;
    IF v_n = 0 THEN
      o_code := -2; o_msg := '上级部门不存在'; RETURN;
    END IF;
  END IF;
  INSERT INTO bm_department_t (city_code, dealer_id, dealer_kind, dealer_name, parent_dealer_id, remark,
      area_code, region_code, department_level)
    VALUES (p_city_code, CAST(NEXTVAL(bm_dealer_s) AS VARCHAR(20)), p_dealer_kind, p_dealer_name, v_parent, p_remark,
      p_area_code, p_region_code, p_department_level);
  COMMIT;
  o_code := 0; o_msg := '增加成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

CREATE OR REPLACE PROCEDURE bm_department_update_proc(p_city_code IN VARCHAR2, p_dealer_kind IN NUMBER,
    p_dealer_id IN VARCHAR2, p_dealer_name IN VARCHAR2, p_remark IN VARCHAR2, p_parent_dealer_id IN VARCHAR2,
    p_area_code IN VARCHAR2, p_region_code IN VARCHAR2, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n      NUMBER(10);
  v_parent VARCHAR2(20);
BEGIN
  SELECT COUNT(*) INTO v_n FROM bm_department_t WHERE dealer_id = p_dealer_id;
  IF v_n = 0 THEN
    o_code := -1; o_msg := '部门不存在'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_department_t
   WHERE city_code = p_city_code AND dealer_name = p_dealer_name AND dealer_id <> p_dealer_id;
  IF v_n > 0 THEN
    o_code := -2; o_msg := '部门名称已存在'; RETURN;
  END IF;
  v_parent := NULLIF(NULLIF(p_parent_dealer_id, ''), '0');
  IF v_parent = p_dealer_id THEN
    o_code := -3; o_msg := '上级部门不能是本部门'; RETURN;
  END IF;
  UPDATE bm_department_t
     SET city_code = p_city_code, dealer_kind = p_dealer_kind, dealer_name = p_dealer_name, remark = p_remark,
         parent_dealer_id = v_parent, area_code = p_area_code, region_code = p_region_code
   WHERE dealer_id = p_dealer_id;
  COMMIT;
  o_code := 0; o_msg := '修改成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

CREATE OR REPLACE PROCEDURE bm_department_delete_proc(p_city_code IN VARCHAR2, p_dealer_id IN VARCHAR2,
    o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n NUMBER(10);
BEGIN
  SELECT COUNT(*) INTO v_n FROM bm_department_t WHERE city_code = p_city_code AND dealer_id = p_dealer_id;
  IF v_n = 0 THEN
    o_code := -1; o_msg := '部门不存在'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_department_t WHERE parent_dealer_id = p_dealer_id;
  IF v_n > 0 THEN
    o_code := -2; o_msg := '该部门有下级部门,不能删除'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_person_name_t WHERE department = p_dealer_id;
  IF v_n > 0 THEN
    o_code := -3; o_msg := '该部门有操作员,不能删除'; RETURN;
  END IF;
  DELETE FROM bm_department_t WHERE city_code = p_city_code AND dealer_id = p_dealer_id;
  COMMIT;
  o_code := 0; o_msg := '删除成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

------------------------------------------------------------------------
-- subsystems (bm_mainmenu_t)
------------------------------------------------------------------------
CREATE OR REPLACE PROCEDURE bm_system_insert_proc(p_system_id IN NUMBER, p_system_name IN VARCHAR2,
    p_remark IN VARCHAR2, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n NUMBER(10);
BEGIN
  SELECT COUNT(*) INTO v_n FROM bm_mainmenu_t WHERE system_id = p_system_id;
  IF v_n > 0 THEN
    o_code := -1; o_msg := '子系统编号已存在'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_mainmenu_t WHERE system_name = p_system_name;
  IF v_n > 0 THEN
    o_code := -2; o_msg := '子系统名称已存在'; RETURN;
  END IF;
  INSERT INTO bm_mainmenu_t (system_id, system_name, remark) VALUES (p_system_id, p_system_name, p_remark);
  COMMIT;
  o_code := 0; o_msg := '增加成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

CREATE OR REPLACE PROCEDURE bm_system_delete_proc(p_system_id IN NUMBER, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n NUMBER(10);
BEGIN
  SELECT COUNT(*) INTO v_n FROM bm_mainmenu_t WHERE system_id = p_system_id;
  IF v_n = 0 THEN
    o_code := -1; o_msg := '子系统不存在'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_function_t WHERE system_id = p_system_id;
  IF v_n > 0 THEN
    o_code := -2; o_msg := '该子系统下有功能,不能删除'; RETURN;
  END IF;
  START TRANSACTION;
  DELETE FROM bm_sys_role_power_t WHERE system_id = p_system_id;
  DELETE FROM bm_mutex_mainmenu_t WHERE system_id_1 = p_system_id OR system_id_2 = p_system_id;
  DELETE FROM bm_quick_function_t WHERE system_id = p_system_id;
  DELETE FROM bm_mainmenu_t WHERE system_id = p_system_id;
  COMMIT;
  o_code := 0; o_msg := '删除成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

CREATE OR REPLACE PROCEDURE bm_system_update_proc(p_system_name IN VARCHAR2, p_remark IN VARCHAR2,
    p_system_id IN NUMBER, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n NUMBER(10);
BEGIN
  SELECT COUNT(*) INTO v_n FROM bm_mainmenu_t WHERE system_name = p_system_name AND system_id <> p_system_id;
  IF v_n > 0 THEN
    o_code := -2; o_msg := '子系统名称已存在'; RETURN;
  END IF;
  UPDATE bm_mainmenu_t SET system_name = p_system_name, remark = p_remark WHERE system_id = p_system_id;
  IF ROW_COUNT() = 0 THEN
    o_code := -1; o_msg := '子系统不存在'; RETURN;
  END IF;
  COMMIT;
  o_code := 0; o_msg := '修改成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

------------------------------------------------------------------------
-- external identities, parameter role of an account, general operator of a city
------------------------------------------------------------------------
CREATE OR REPLACE PROCEDURE bm_ext_person_name_insert_proc(p_account IN VARCHAR2, p_ext_kind IN NUMBER,
    p_ext_id IN VARCHAR2, p_city_code IN VARCHAR2, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n NUMBER(10);
BEGIN
  SELECT COUNT(*) INTO v_n FROM bm_person_name_t WHERE account = p_account;
  IF v_n = 0 THEN
    o_code := -1; o_msg := '操作员不存在'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_ext_login_info_t WHERE city_code = p_city_code AND kind = p_ext_kind AND id = p_ext_id;
  IF v_n = 0 THEN
    o_code := -2; o_msg := '外部身份不存在'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_ext_person_name_t WHERE account = p_account AND ext_id IS NOT NULL;
  IF v_n > 0 THEN
    o_code := -3; o_msg := '该操作员已绑定外部身份'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_ext_person_name_t
   WHERE city_code = p_city_code AND ext_kind = p_ext_kind AND ext_id = p_ext_id;
  IF v_n > 0 THEN
    o_code := -4; o_msg := '该外部身份已绑定其他操作员'; RETURN;
  END IF;
  -- a row made by update_person_param_role_p (parameter role only) keeps its role
  UPDATE bm_ext_person_name_t SET ext_kind = p_ext_kind, ext_id = p_ext_id, city_code = p_city_code
   WHERE account = p_account;
  IF ROW_COUNT() = 0 THEN
    INSERT INTO bm_ext_person_name_t (account, ext_kind, ext_id, city_code, param_role_id)
      VALUES (p_account, p_ext_kind, p_ext_id, p_city_code, NULL);
  END IF;
  COMMIT;
  o_code := 0; o_msg := '增加成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

CREATE OR REPLACE PROCEDURE bm_ext_person_name_update_proc(p_account IN VARCHAR2, p_ext_kind IN NUMBER,
    p_ext_id IN VARCHAR2, p_city_code IN VARCHAR2, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n NUMBER(10);
BEGIN
  SELECT COUNT(*) INTO v_n FROM bm_ext_login_info_t WHERE city_code = p_city_code AND kind = p_ext_kind AND id = p_ext_id;
  IF v_n = 0 THEN
    o_code := -2; o_msg := '外部身份不存在'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_ext_person_name_t
   WHERE city_code = p_city_code AND ext_kind = p_ext_kind AND ext_id = p_ext_id AND account <> p_account;
  IF v_n > 0 THEN
    o_code := -4; o_msg := '该外部身份已绑定其他操作员'; RETURN;
  END IF;
  UPDATE bm_ext_person_name_t SET ext_kind = p_ext_kind, ext_id = p_ext_id, city_code = p_city_code
   WHERE account = p_account;
  IF ROW_COUNT() = 0 THEN
    SELECT COUNT(*) INTO v_n FROM bm_person_name_t WHERE account = p_account;
    IF v_n = 0 THEN
      o_code := -1; o_msg := '操作员不存在'; RETURN;
    END IF;
    INSERT INTO bm_ext_person_name_t (account, ext_kind, ext_id, city_code, param_role_id)
      VALUES (p_account, p_ext_kind, p_ext_id, p_city_code, NULL);
  END IF;
  COMMIT;
  o_code := 0; o_msg := '修改成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

-- a role id below 1 clears the parameter role
CREATE OR REPLACE PROCEDURE update_person_param_role_p(p_account IN VARCHAR2, p_city_code IN VARCHAR2,
    p_param_role_id IN NUMBER, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n    NUMBER(10);
  v_role NUMBER(10);
BEGIN
  v_role := CASE WHEN p_param_role_id < 1 THEN NULL ELSE p_param_role_id END;
  IF v_role IS NOT NULL THEN
    SELECT COUNT(*) INTO v_n FROM bm_param_role_t WHERE role_id = v_role;
    IF v_n = 0 THEN
      o_code := -2; o_msg := '参数角色不存在'; RETURN;
    END IF;
  END IF;
  UPDATE bm_ext_person_name_t SET param_role_id = v_role WHERE account = p_account;
  IF ROW_COUNT() = 0 THEN
    SELECT COUNT(*) INTO v_n FROM bm_person_name_t WHERE account = p_account;
    IF v_n = 0 THEN
      o_code := -1; o_msg := '操作员不存在'; RETURN;
    END IF;
    INSERT INTO bm_ext_person_name_t (account, ext_kind, ext_id, city_code, param_role_id)
      VALUES (p_account, NULL, NULL, p_city_code, v_role);
  END IF;
  COMMIT;
  o_code := 0; o_msg := '修改成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

CREATE OR REPLACE PROCEDURE bm_update_ext_city_p(p_city_code IN VARCHAR2, p_account IN VARCHAR2,
    o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n NUMBER(10);
BEGIN
  SELECT COUNT(*) INTO v_n FROM bm_city_id_t WHERE city_code = p_city_code;
  IF v_n = 0 THEN
    o_code := -1; o_msg := '地区不存在'; RETURN;
  END IF;
  IF LENGTH(p_account) > 0 THEN
    SELECT COUNT(*) INTO v_n FROM bm_person_name_t WHERE account = p_account;
    IF v_n = 0 THEN
      o_code := -2; o_msg := '操作员不存在'; RETURN;
    END IF;
  END IF;
  UPDATE bm_ext_city_id_t SET account = NULLIF(p_account, '') WHERE city_code = p_city_code;
  IF ROW_COUNT() = 0 THEN
    INSERT INTO bm_ext_city_id_t (city_code, open_method, account, country_code)
      VALUES (p_city_code, 0, NULLIF(p_account, ''), NULL);
  END IF;
  COMMIT;
  o_code := 0; o_msg := '修改成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

------------------------------------------------------------------------
-- functions (bm_function_t): order_sequence is the depth-first order within a subsystem
------------------------------------------------------------------------
CREATE OR REPLACE PROCEDURE BM_DEAL_FUNCTION_INSERT_PROC(p_admin_role_id IN NUMBER, p_city_code IN VARCHAR2,
    p_system_id IN NUMBER, p_new_function_string IN VARCHAR2, p_function_string IN VARCHAR2,
    p_new_layer IN NUMBER, p_parent_layer IN NUMBER, p_function_sign IN NUMBER, p_function_name IN VARCHAR2,
    p_open_method IN NUMBER, p_page_link IN VARCHAR2, p_if_inuse IN NUMBER, p_if_log IN NUMBER,
    p_remark IN VARCHAR2, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n      NUMBER(10);
  v_id     NUMBER(10);
  v_order  NUMBER(10);
  v_parent VARCHAR2(50);
BEGIN
  IF p_new_function_string IS NULL OR LENGTH(p_new_function_string) = 0 THEN
    o_code := -1; o_msg := '功能编码不能为空'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_mainmenu_t WHERE system_id = p_system_id;
  IF v_n = 0 THEN
    o_code := -1; o_msg := '子系统不存在'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_function_t WHERE system_id = p_system_id AND function_string = p_new_function_string;
  IF v_n > 0 THEN
    o_code := -2; o_msg := '功能编码已存在'; RETURN;
  END IF;
  v_parent := CASE WHEN p_parent_layer > 0 THEN NULLIF(p_function_string, '') ELSE NULL END;
  START TRANSACTION;
  IF v_parent IS NULL THEN
    SELECT NVL(MAX(order_sequence), 0) + 1 INTO v_order FROM bm_function_t WHERE system_id = p_system_id;
  ELSE
    SELECT COUNT(*) INTO v_n FROM bm_function_t WHERE system_id = p_system_id AND function_string = v_parent;
    IF v_n = 0 THEN
      ROLLBACK;
      o_code := -3; o_msg := '上级功能不存在'; RETURN;
    END IF;
    -- after the parent's last descendant
    WITH RECURSIVE d AS (SELECT function_string, order_sequence FROM bm_function_t
                          WHERE system_id = p_system_id AND function_string = v_parent
                         UNION ALL
                         SELECT f.function_string, f.order_sequence FROM bm_function_t f, d
                          WHERE f.system_id = p_system_id AND f.parent_string = d.function_string)
    SELECT MAX(order_sequence) + 1 INTO v_order FROM d;
    UPDATE bm_function_t SET order_sequence = order_sequence + 1
     WHERE system_id = p_system_id AND order_sequence >= v_order;
  END IF;
  SELECT NEXTVAL(seq_function_id) INTO v_id FROM dual;
  INSERT INTO bm_function_t (function_id, function_name, system_id, function_string, function_sign, open_method,
      page_link, if_inuse, if_log, remark, order_sequence, parent_string, layer, other_container)
    VALUES (v_id, p_function_name, p_system_id, p_new_function_string, p_function_sign, p_open_method,
      p_page_link, p_if_inuse, p_if_log, p_remark, v_order, v_parent, p_new_layer, 0);
  -- the administrator's own role gets the new function
  INSERT INTO bm_rolepower_t (city_code, role_id, function_id)
    SELECT p_city_code, p_admin_role_id, v_id FROM dual
     WHERE EXISTS (SELECT 1 FROM bm_role_name_t WHERE city_code = p_city_code AND role_id = p_admin_role_id);
  COMMIT;
  o_code := v_id; o_msg := '增加成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

CREATE OR REPLACE PROCEDURE BM_DEAL_FUNCTION_UPDATE_PROC(p_system_id IN NUMBER, p_function_string IN VARCHAR2,
    p_function_sign IN NUMBER, p_function_name IN VARCHAR2, p_open_method IN NUMBER, p_page_link IN VARCHAR2,
    p_if_inuse IN NUMBER, p_if_log IN NUMBER, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
BEGIN
  UPDATE bm_function_t
     SET function_sign = p_function_sign, function_name = p_function_name, open_method = p_open_method,
         page_link = p_page_link, if_inuse = p_if_inuse, if_log = p_if_log
   WHERE system_id = p_system_id AND function_string = p_function_string;
  IF ROW_COUNT() = 0 THEN
    o_code := -1; o_msg := '功能不存在'; RETURN;
  END IF;
  COMMIT;
  o_code := 0; o_msg := '修改成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

-- deletes the function with its descendants and every grant of them
CREATE OR REPLACE PROCEDURE BM_DEAL_FUNCTION_DELETE_PROC(p_system_id IN NUMBER, p_function_string IN VARCHAR2,
    p_function_sign IN NUMBER, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n   NUMBER(10);
  v_ids VARCHAR2(4000);
BEGIN
  SELECT COUNT(*) INTO v_n FROM bm_function_t WHERE system_id = p_system_id AND function_string = p_function_string;
  IF v_n = 0 THEN
    o_code := -1; o_msg := '功能不存在'; RETURN;
  END IF;
  WITH RECURSIVE d AS (SELECT function_id, function_string FROM bm_function_t
                        WHERE system_id = p_system_id AND function_string = p_function_string
                       UNION ALL
                       SELECT f.function_id, f.function_string FROM bm_function_t f, d
                        WHERE f.system_id = p_system_id AND f.parent_string = d.function_string)
  SELECT GROUP_CONCAT(function_id) INTO v_ids FROM d;
  START TRANSACTION;
  DELETE FROM bm_rolepower_t WHERE FIND_IN_SET(function_id, v_ids) > 0;
  DELETE FROM bm_userpower_t WHERE FIND_IN_SET(function_id, v_ids) > 0;
  DELETE FROM bm_function_t WHERE FIND_IN_SET(function_id, v_ids) > 0;
  COMMIT;
  o_code := 0; o_msg := '删除成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

------------------------------------------------------------------------
-- system roles (bm_sys_role_t, bm_sys_role_power_t); ids are max+1 per city
------------------------------------------------------------------------
CREATE OR REPLACE PROCEDURE bm_sys_role_insert_proc(p_city_code IN VARCHAR2, p_role_name IN VARCHAR2,
    p_remark IN VARCHAR2, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n  NUMBER(10);
  v_id NUMBER(10);
BEGIN
  IF p_role_name IS NULL OR LENGTH(p_role_name) = 0 THEN
    o_code := -1; o_msg := '系统角色名称不能为空'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_sys_role_t WHERE city_code = p_city_code AND role_name = p_role_name;
  IF v_n > 0 THEN
    o_code := -1; o_msg := '系统角色名称已存在'; RETURN;
  END IF;
  SELECT NVL(MAX(role_id), 0) + 1 INTO v_id FROM bm_sys_role_t WHERE city_code = p_city_code;
  INSERT INTO bm_sys_role_t (role_id, city_code, role_name, remark) VALUES (v_id, p_city_code, p_role_name, p_remark);
  COMMIT;
  o_code := v_id; o_msg := '增加成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

CREATE OR REPLACE PROCEDURE bm_sys_role_delete_proc(p_city_code IN VARCHAR2, p_sys_role_id IN NUMBER,
    o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n NUMBER(10);
BEGIN
  SELECT COUNT(*) INTO v_n FROM bm_sys_role_t WHERE city_code = p_city_code AND role_id = p_sys_role_id;
  IF v_n = 0 THEN
    o_code := -1; o_msg := '系统角色不存在'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_role_name_t WHERE city_code = p_city_code AND sys_role_id = p_sys_role_id;
  IF v_n > 0 THEN
    o_code := -2; o_msg := '该系统角色已被操作角色使用,不能删除'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_person_name_t WHERE city_code = p_city_code AND sys_role_id = p_sys_role_id;
  IF v_n > 0 THEN
    o_code := -3; o_msg := '该系统角色已分配给操作员,不能删除'; RETURN;
  END IF;
  START TRANSACTION;
  DELETE FROM bm_sys_role_power_t WHERE city_code = p_city_code AND role_id = p_sys_role_id;
  DELETE FROM bm_sys_role_t WHERE city_code = p_city_code AND role_id = p_sys_role_id;
  COMMIT;
  o_code := 0; o_msg := '删除成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

CREATE OR REPLACE PROCEDURE bm_sys_role_update_proc(p_role_id IN NUMBER, p_city_code IN VARCHAR2,
    p_role_name IN VARCHAR2, p_remark IN VARCHAR2, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n NUMBER(10);
BEGIN
  SELECT COUNT(*) INTO v_n FROM bm_sys_role_t
   WHERE city_code = p_city_code AND role_name = p_role_name AND role_id <> p_role_id;
  IF v_n > 0 THEN
    o_code := -2; o_msg := '系统角色名称已存在'; RETURN;
  END IF;
  UPDATE bm_sys_role_t SET role_name = p_role_name, remark = p_remark
   WHERE city_code = p_city_code AND role_id = p_role_id;
  IF ROW_COUNT() = 0 THEN
    o_code := -1; o_msg := '系统角色不存在'; RETURN;
  END IF;
  COMMIT;
  o_code := 0; o_msg := '修改成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

-- replaces the subsystems of a system role; the operation roles built on it lose the
-- functions of the subsystems taken away
CREATE OR REPLACE PROCEDURE bm_sys_role_power_modify_p(p_city_code IN VARCHAR2, p_role_id IN NUMBER,
    p_sysrolstr IN VARCHAR2, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n    NUMBER(10);
  v_rest VARCHAR2(4000);
  v_pos  NUMBER(10);
  v_tok  VARCHAR2(60);
BEGIN
  SELECT COUNT(*) INTO v_n FROM bm_sys_role_t WHERE city_code = p_city_code AND role_id = p_role_id;
  IF v_n = 0 THEN
    o_code := -1; o_msg := '系统角色不存在'; RETURN;
  END IF;
  START TRANSACTION;
  DELETE FROM bm_sys_role_power_t WHERE city_code = p_city_code AND role_id = p_role_id;
  v_rest := p_sysrolstr || '-';
  WHILE LENGTH(v_rest) > 0 LOOP
    v_pos := INSTR(v_rest, '-');
    v_tok := SUBSTR(v_rest, 1, v_pos - 1);
    v_rest := SUBSTR(v_rest, v_pos + 1);
    IF LENGTH(v_tok) > 0 THEN
      SELECT COUNT(*) INTO v_n FROM bm_mainmenu_t WHERE system_id = v_tok;
      IF v_n = 0 THEN
        ROLLBACK;
        o_code := -2; o_msg := '子系统' || v_tok || '不存在'; RETURN;
      END IF;
      INSERT INTO bm_sys_role_power_t (role_id, city_code, system_id)
        SELECT p_role_id, p_city_code, v_tok FROM dual
         WHERE NOT EXISTS (SELECT 1 FROM bm_sys_role_power_t
                            WHERE city_code = p_city_code AND role_id = p_role_id AND system_id = v_tok);
    END IF;
  END LOOP;
  DELETE FROM bm_rolepower_t
   WHERE city_code = p_city_code
     AND role_id IN (SELECT role_id FROM bm_role_name_t WHERE city_code = p_city_code AND sys_role_id = p_role_id)
     AND function_id IN (SELECT f.function_id FROM bm_function_t f
                          WHERE f.system_id NOT IN (SELECT system_id FROM bm_sys_role_power_t
                                                     WHERE city_code = p_city_code AND role_id = p_role_id));
  COMMIT;
  o_code := 0; o_msg := '修改成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

------------------------------------------------------------------------
-- parameter roles
------------------------------------------------------------------------
CREATE OR REPLACE PROCEDURE bm_param_role_add_p(p_city_code IN VARCHAR2, p_role_name IN VARCHAR2,
    o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n  NUMBER(10);
  v_id NUMBER(10);
BEGIN
  IF p_role_name IS NULL OR LENGTH(p_role_name) = 0 THEN
    o_code := -1; o_msg := '参数角色名称不能为空'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_param_role_t WHERE city_code = p_city_code AND name = p_role_name;
  IF v_n > 0 THEN
    o_code := -1; o_msg := '参数角色名称已存在'; RETURN;
  END IF;
  SELECT NEXTVAL(param_role_seq) INTO v_id FROM dual;
  INSERT INTO bm_param_role_t (city_code, role_id, name) VALUES (p_city_code, v_id, p_role_name);
  COMMIT;
  o_code := v_id; o_msg := '增加成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

------------------------------------------------------------------------
-- city power check: '1' when the city is the operator's city or lies below it, '0' when not,
-- any other text is an error message
------------------------------------------------------------------------
CREATE OR REPLACE PROCEDURE bm_check_city_power_p(p_account IN VARCHAR2, p_city_code IN VARCHAR2,
    o_flag OUT VARCHAR2) AS
  v_city VARCHAR2(20);
  v_n    NUMBER(10);
BEGIN
  BEGIN
    SELECT city_code INTO v_city FROM bm_person_name_t WHERE account = p_account;
  EXCEPTION WHEN NO_DATA_FOUND THEN
    o_flag := '操作员' || p_account || '不存在'; RETURN;
  END;
  WITH RECURSIVE c AS (SELECT city_code FROM bm_city_id_t WHERE city_code = v_city
                       UNION ALL
                       SELECT s.city_code FROM bm_city_id_t s, c WHERE s.subcompany_code = c.city_code)
  SELECT COUNT(*) INTO v_n FROM c WHERE city_code = p_city_code;
  o_flag := CASE WHEN v_n > 0 THEN '1' ELSE '0' END;
EXCEPTION WHEN OTHERS THEN o_flag := SQLERRM;
END;
$$

------------------------------------------------------------------------
-- organizations (bm_organization_t); ids come from bm_organization_s
------------------------------------------------------------------------
CREATE OR REPLACE PROCEDURE bm_organization_insert_p(p_city_code IN VARCHAR2, p_org_name IN VARCHAR2,
    p_parent_id IN NUMBER, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n  NUMBER(10);
  v_id NUMBER(10);
BEGIN
  IF p_org_name IS NULL OR LENGTH(p_org_name) = 0 THEN
    o_code := -1; o_msg := '机构名称不能为空'; RETURN;
  END IF;
  IF p_parent_id > 0 THEN
    SELECT COUNT(*) INTO v_n FROM bm_organization_t WHERE city_code = p_city_code AND id = p_parent_id;
    IF v_n = 0 THEN
      o_code := -2; o_msg := '上级机构不存在'; RETURN;
    END IF;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_organization_t
   WHERE city_code = p_city_code AND NVL(parent_id, 0) = NVL(p_parent_id, 0) AND name = p_org_name;
  IF v_n > 0 THEN
    o_code := -1; o_msg := '机构名称已存在'; RETURN;
  END IF;
  SELECT NEXTVAL(bm_organization_s) INTO v_id FROM dual;
  INSERT INTO bm_organization_t (id, name, city_code, parent_id) VALUES (v_id, p_org_name, p_city_code, NVL(p_parent_id, 0));
  COMMIT;
  o_code := v_id; o_msg := '增加成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

CREATE OR REPLACE PROCEDURE bm_organization_update_p(p_city_code IN VARCHAR2, p_org_id IN NUMBER,
    p_org_name IN VARCHAR2, o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
BEGIN
  UPDATE bm_organization_t SET name = p_org_name WHERE city_code = p_city_code AND id = p_org_id;
  IF ROW_COUNT() = 0 THEN
    o_code := -1; o_msg := '机构不存在'; RETURN;
  END IF;
  COMMIT;
  o_code := 0; o_msg := '修改成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

CREATE OR REPLACE PROCEDURE bm_organization_delete_p(p_city_code IN VARCHAR2, p_org_id IN NUMBER,
    o_code OUT NUMBER, o_msg OUT VARCHAR2) AS
  v_n NUMBER(10);
BEGIN
  SELECT COUNT(*) INTO v_n FROM bm_organization_t WHERE city_code = p_city_code AND id = p_org_id;
  IF v_n = 0 THEN
    o_code := -1; o_msg := '机构不存在'; RETURN;
  END IF;
  SELECT COUNT(*) INTO v_n FROM bm_organization_t WHERE city_code = p_city_code AND parent_id = p_org_id;
  IF v_n > 0 THEN
    o_code := -2; o_msg := '该机构有下级机构,不能删除'; RETURN;
  END IF;
  START TRANSACTION;
  DELETE FROM bm_person_organization_t WHERE city_code = p_city_code AND org_id = p_org_id;
  DELETE FROM bm_organization_t WHERE city_code = p_city_code AND id = p_org_id;
  COMMIT;
  o_code := 0; o_msg := '删除成功';
EXCEPTION WHEN OTHERS THEN ROLLBACK; o_code := -1; o_msg := SQLERRM;
END;
$$

------------------------------------------------------------------------
-- business database (pool 21): login bookkeeping; returns the server time and the host and
-- MAC the client reported (there is no login table in this program)
------------------------------------------------------------------------
CREATE OR REPLACE PROCEDURE bb_operator_login_deal_p(p_vis_person IN VARCHAR2, p_is_host IN VARCHAR2,
    p_is_mac IN VARCHAR2, o_os_date OUT VARCHAR2, o_os_host OUT VARCHAR2, o_os_mac OUT VARCHAR2) AS
BEGIN
  o_os_date := TO_CHAR(SYSDATE, 'YYYY-MM-DD HH24:MI:SS');
  o_os_host := NVL(p_is_host, '');
  o_os_mac := NVL(p_is_mac, '');
END;
$$

DELIMITER ;
