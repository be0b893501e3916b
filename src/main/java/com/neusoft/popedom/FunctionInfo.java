/*
 * Serializable bean for one function entry: its id, name, system, function string, sign, open
 * method, link, usage and log flags, and its tree position (layer, order within the layer,
 * parent). setAttribute fills it from a ResultSet row by column name. setAttributeBySystemId
 * instead turns it into a layer-0 entry named after a MainMenu system. ifselect and ifChild never
 * come from the database; they are changed only through their setters or setAttributeBySystemId.
 */
package com.neusoft.popedom;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/***
 * @see 功能信息类
 */
public class FunctionInfo implements java.io.Serializable {
    /**
     * open_method is a plain int; setOpen_method does not check it against these two values.
     */
    public static final int BY_FRAME = 0; //同框架打开
    public static final int BY_NEW_WINDOW = 1;//重新打开一个窗口
    private int function_id;//功能ID
    private String function_name;//功能中文名称
    private int system_id;//系统标识
    private String function_string;//功能字符串
    private int function_sign;//功能标识 值requestUrl server进行对应转换
    private int open_method;//打开方式
    
    
    
    private String page_link;//链接地址
    private int  if_inuse;//是否使用
    private String remark;//备注
    /**
     * Defaults to false and is not loaded by setAttribute; setAttributeBySystemId sets it to true.
     */
    private boolean ifselect;
    private int layer;//功能所在层次
    /**
     * Not loaded by setAttribute, so it stays false unless a caller sets it.
     */
    private boolean ifChild;
    private int if_log; //是否记录日志
    /**
     * setAttribute copies parent_string into this field, so both hold the same value right after a
     * row is loaded.
     */
    private String parentFunction;
    private int order_sequence;//同一层次中的序列
    private String parent_string;
    private int other_container; //功能是否是tab 页 0：不是 1：是
    
    
   //功能标识 
    public static final int FUNCTION_MENU= 2;
    public static final int FUNCTION_WINDOW = 1;
    public static final int FUNCTION_BUTTON = 0;
    
    /**
     * 获取同一层次中的序列
     * @return
     */
    public int getOrder_sequence(){
    	return order_sequence;
    }
    
    /**
     * 获取功能id
     * @return
     */
    public int getFunction_id() {
        return function_id;
    }

    /**
     * 设置功能id
     * @param function_id
     */
    public void setFunction_id(int function_id) {
        this.function_id = function_id;
    }

    /**
     * 获取功能名称
     * @return
     */
    public String getFunction_name() {
        return function_name;
    }

    /**
     * 设置功能名称
     * @param function_name
     */
    public void setFunction_name(String function_name) {
        this.function_name = function_name;
    }

    /**
     * 获取系统标识
     * @return
     */
    public int getSystem_id() {
        return system_id;
    }

    /**
     * 设置系统标识
     * @param system_id
     */
    public void setSystem_id(int system_id) {
        this.system_id = system_id;
    }

    /**
     * 获取功能字符串
     * @return
     */
    public String getFunction_string() {
        return function_string;
    }

    /**
     * 设置功能字符
     * @param function_string
     */
    public void setFunction_string(String function_string) {
        this.function_string = function_string;
    }

    /**
     * 获取功能标志
     * @return
     */
    public int getFunction_sign() {
        return function_sign;
    }

    /**
     *设置功能标志
     * @param function_sign
     */
    public void setFunction_sign(int function_sign) {
        this.function_sign = function_sign;
    }

    /**
     * 功能打开方式
     * @return
     */
    public int getOpen_method() {
        return open_method;
    }

    /**
     * 功能打开方式
     * @param open_method
     */
    public void setOpen_method(int open_method) {
        this.open_method = open_method;
    }

    /**
     * 获取功能页链接
     * @return
     */
    public String getPage_link() {
        return page_link;
    }

    /**
     * 设置链接地址
     * @param page_link
     */
    public void setPage_link(String page_link) {
        this.page_link = page_link;
    }

    /**
     * 获取功能是否在使用
     * @return
     */
    public int getIf_inuse() {
        return if_inuse;
    }

    /**
     * 设置功能是否在使用
     * @param if_inuse
     */
    public void setIf_inuse(int if_inuse) {
        this.if_inuse = if_inuse;
    }

    /**
     * 获取备注
     * @return
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 设置备注
     * @param remark
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
    
    
    public boolean getIfSelect(){
    	return ifselect;
    }
    public void setIfSelect(boolean ifselect){
    	this.ifselect=ifselect;
    }
    
    /**
     * 获取功能所在层次
     * @return
     */
    public int getLayer() {
		return layer;
	}

    /**
     * 设置功能所在层次
     * @param layer
     */
	public void setLayer(int layer) {
		this.layer = layer;
	}

	/**
	 * 获取是否有子节点
	 * @return
	 */
    public boolean getIfChild(){
    	return ifChild;
    }
    
    /**
     * 设置是否有子节点
     * @param ifChild
     */
    public void setIfChild(boolean ifChild){
    	this.ifChild=ifChild;
    }
    
    
    /**
     * 设置是否做日志标识
     * @param if_log
     */
    public void setIf_log(int if_log){
    	this.if_log=if_log;
    }
    
    /**
     * 获取是否需要进行日志
     * @return
     */
    public int getIf_log(){
    	return if_log;
    }
    
    /**
     * 设置序列
     * @param order_sequence
     */
    public void setOrder_sequence(int order_sequence) {
		this.order_sequence = order_sequence;
	}
    
    
	public String getParent_string() {
		return parent_string;
	}
    public void setParent_string(String parent_string){
		this.parent_string=parent_string;
	}
	public String getParentFunction() {
		return  parentFunction;
	}
	
	/**
	 * Despite the parameter name, this writes only parentFunction and leaves the function_string
	 * field untouched.
	 */
	public void setParentFunction(String function_string) {
		this.parentFunction = function_string;
	}
	
	    /**
	     * 获取是否是其他容器
	     * @return
	     */
	    public int getOther_container() {
			return other_container;
		}
	    
	    /**
	     * 设置是否是其他容器
	     * @param other_container
	     */
		public void setOther_container(int other_container) {
			this.other_container = other_container;
		}
    /**
     * 设置功能属性
     * @param resultSet
     * @throws SQLException
     */
    public void setAttribute(ResultSet resultSet) throws SQLException {
        // Matches on the lowercased column name from getColumnName, not the label. Unmatched
        // columns are ignored, and fields with no column keep their previous values. getInt turns
        // SQL NULL into 0.
        ResultSetMetaData metaData = resultSet.getMetaData();
        for (int i = 1; i <= metaData.getColumnCount(); i++) {
            String columnName = metaData.getColumnName(i).toLowerCase();
            if (columnName.intern() == "function_id".intern()) {
                setFunction_id(resultSet.getInt(i));
            } else if (columnName.intern() == "function_name".intern()) {
                setFunction_name(resultSet.getString(i));
            } else if (columnName.intern() == "system_id".intern()) {
                setSystem_id(resultSet.getInt(i));
            } else if (columnName.intern() == "function_string".intern()) {
                setFunction_string(resultSet.getString(i));
            } else if (columnName.intern() == "function_sign".intern()) {
                setFunction_sign(resultSet.getInt(i));
            } else if (columnName.intern() == "open_method".intern()) {
                setOpen_method(resultSet.getInt(i));
            } else if (columnName.intern() == "page_link".intern()) {
                setPage_link(resultSet.getString(i));
            } else if (columnName.intern() == "if_inuse".intern()) {
                setIf_inuse(resultSet.getInt(i));
            }  else if (columnName.intern() == "if_log".intern()) { 
                setIf_log(resultSet.getInt(i));
            } else if (columnName.intern() == "remark".intern()) {
                setRemark(resultSet.getString(i));
            } else if (columnName.intern() == "order_sequence".intern()) {
                setOrder_sequence(resultSet.getInt(i));
            } else if (columnName.intern() == "parent_string".intern()) {
                // Loading parent_string also sets parentFunction, but a later setParent_string
                // call does not keep the two in step.
                setParent_string(resultSet.getString(i));
                this.setParentFunction(this.parent_string);
            }else if(columnName.intern() == "layer".intern()){
            	setLayer(resultSet.getInt(i));
            } else if (columnName.intern() == "other_container".intern()) {
                setOther_container(resultSet.getInt(i));
            } 
        }
    }
    
    /**
     * 设置功能属性
     * @param mm
     */
    public void setAttributeBySystemId(MainMenu mm) {
        // Clears the id to 0 and the function string to empty; the direct assignments and the
        // setter calls write the same values.
        this.function_id=0;
        this.function_string="";
        this.setFunction_id(0);
        this.setFunction_string("");
        // With a null MainMenu, system_id and function_name keep their earlier values. Fields such
        // as page_link, remark and order_sequence are not reset in either case.
        if (mm != null) {
            this.setSystem_id(mm.getSystem_id());
            this.setFunction_name(mm.getSystem_name());
        }
        // The entry always ends at layer 0 with ifselect true, whether or not a MainMenu was
        // given.
        this.setLayer(0);
        this.setIfSelect(true);
    }
    
    /**
     * Sets layer to 1 on a fresh instance and prints it, so running it prints 1.
     */
    public static void main(String args[]){
    		FunctionInfo function = new FunctionInfo();
    		function.setLayer(1);
    		System.out.println(function.getLayer());
    }
}
