-- Parameter tables on which account-level parameter permissions can be set
-- (ParamCommonTool.getParamTable: ids = table_name, name = table_desc, in order_sequence order).
-- bm_city_id_t is handled through CityMaint (AccountParamPowerServlet); any other table listed
-- here is read with "select *" and must expose the ParamPowerInfo columns (ids or id, name, ...).
CREATE TABLE bm_param_table_t (
  table_name      VARCHAR2(60)  NOT NULL,
  table_desc      VARCHAR2(100),
  order_sequence  NUMBER(10),
  CONSTRAINT bm_param_table_pk PRIMARY KEY (table_name)
);
INSERT INTO bm_param_table_t (table_name, table_desc, order_sequence) VALUES ('bm_city_id_t', '城市', 1);

-- Parameter tables of the business database (pool 21), offered through views that name their
-- key column id (numeric) or ids (text) and their caption name, as ParamCommonTool reads them.
CREATE VIEW bb_product_v (id, name, service_kind, innet_method) AS
  SELECT product_id, remark, service_kind, innet_method FROM bb_product_t;
CREATE VIEW br_pstn_area_v (ids, name, p_city_code) AS
  SELECT area_id, area_name, city_code FROM br_pstn_area_t;
CREATE VIEW bb_accept_way_v (id, name) AS
  SELECT accept_way, remark FROM bb_accept_way_t;
INSERT INTO bm_param_table_t (table_name, table_desc, order_sequence) VALUES ('bb_product_v', '产品', 2);
INSERT INTO bm_param_table_t (table_name, table_desc, order_sequence) VALUES ('br_pstn_area_v', '营业区', 3);
INSERT INTO bm_param_table_t (table_name, table_desc, order_sequence) VALUES ('bb_accept_way_v', '受理方式', 4);
