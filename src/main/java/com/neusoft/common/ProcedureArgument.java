/*
 * Holds one stored procedure parameter for Procedure: its name, a type code choosing the JDBC
 * setter or output type, an IN/OUT flag, and the value as text.
 */
package com.neusoft.common;

/**
 类名称
 		ProcedureArgument

 功能描述
 	管理调用存储过程的参数
 */
public class ProcedureArgument{
	
  /**
   * Type codes matched by Procedure.execute; any other code makes execute throw SQLException.
   */
  public final static int INTEGER_TYPE = 0;
  public final static int VARCHAR2_TYPE = 1;
  public final static int FLOAT_TYPE = 2;
  public final static int LONG_TYPE = 3;
 
  
  /**
   * Procedure.execute binds only IN as input and treats every other value as an output.
   */
  public final static int IN = 0;
  public final static int OUT = 1;
  

  private String name;   	//参数名称
  private int    dataType;	//数据类型
  /**
   * Input values are kept as text and parsed by Procedure.execute according to dataType.
   */
  private String dataValue; //数据值
  private int    inOutType; //输入/输出类型 
  
  /**
   * Fields keep Java defaults here, so the argument reads as INTEGER_TYPE and IN with a null name
   * and value.
   */
  public ProcedureArgument(){ }
  public ProcedureArgument(String name,int dataType,int inOutType) {
    this.name = name;
    this.dataType = dataType; 
    this.inOutType = inOutType;  
  }
  public void setName(String name) {
    this.name = name;
  }
  public void setDataType(int dataType) {
    this.dataType = dataType;
  } 
  public void setDataValue(String dataValue) {
    this.dataValue = dataValue;
  }   
  public void setInOutType(int inOutType) {
    this.inOutType = inOutType;
  } 
   
  public String getName() {
    return name;
  }
  public int getDataType() {
    return dataType;
  } 
  
  public String getDataValue() { 
    return dataValue;
  }
  public int getInOutType() {
    return inOutType;
  } 
  
  public String toString(){ 
    String ret = null;
    ret = "INTEGER_TYPE = 0\n";
    ret += "VARCHAR2_TYPE = 1\n"; 
    ret += "FLOAT_TYPE = 2\n";
    ret += "IN = 0\n";
    ret += "OUT = 1\n";   
    ret += "name = " + name + "\n"; 
    ret += "dataType = " + dataType + "\n"; 	
    ret += "dataValue = " + dataValue + "\n"; 
    ret += "inOutType = " + inOutType + "\n";	
    return ret;  
  }
 
}
