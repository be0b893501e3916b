-- Configuration classes of each system (pool id 21), read by ParamClassMaint.getParamClassColl
-- into ParamClassCollection (BusinessParamMaint.getParamClasses).
CREATE TABLE bs_param_class_t (
  system_id   NUMBER(10)    NOT NULL,
  param_id    NUMBER(10)    NOT NULL,
  param_name  VARCHAR2(100),
  CONSTRAINT bs_param_class_pk PRIMARY KEY (system_id, param_id)
);
