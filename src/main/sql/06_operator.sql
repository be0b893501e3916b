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
