/*
 * Carries one operation-log record: account and area code, system id, window and function codes
 * and names, operation date, host and MAC, plus a sequence number, remark and month partition
 * value. It can be built empty, from all thirteen values, or as a field-by-field copy of another
 * record. toString(int) renders it as tagged lines at a chosen indent, for embedding in a larger
 * text.
 */
package com.neusoft.popedom;

import com.neusoft.common.SysMaint;

public class WorkRecord
{

    private int    sequence_id; //序列号
    private String city_code;	//区域地址
    private String account;	    //用户账号
    private int    system_id;	//系统标识
    private String window_string; //窗口编码
    private String function_string; //功能编码
    private String window_name;	 //窗口名
    private String function_name; //功能名
    private String oper_date;     //操作日期
    private String log_host;	 //主机地址
    private String log_mac;		//MAC
    private String remark;		//备注
    private int    month_part;	//分区标识


    /**
     * Default constructor.
     */
    public WorkRecord()
    {
    }

    /**
     * Assigns fields directly rather than through the setters. Arguments are stored as given, with
     * no checks on nulls, formats or ranges.
     */
    public WorkRecord(int sequence_id, String city_code, String account,
                      int system_id, String window_string,
                      String function_string, String window_name,
                      String function_name, String oper_date, String log_host,
                      String log_mac, String remark, int month_part)
    {
        this.sequence_id = sequence_id;
        this.city_code = city_code;
        this.account = account;
        this.system_id = system_id;
        this.window_string = window_string;
        this.function_string = function_string;
        this.window_name = window_name;
        this.function_name = function_name;
        this.oper_date = oper_date;
        this.log_host = log_host;
        this.log_mac = log_mac;
        this.remark = remark;
        this.month_part = month_part;
    }

    /**
     * Copy constructor.
     *
     * @param other the object to copy.
     */
    public WorkRecord(WorkRecord other)
    {

        // Every field is a String or an int, so copying them gives a record that later setter
        // calls on either object do not affect. A null other throws NullPointerException on the
        // first field read.
        if (this != other)
        {
            this.sequence_id = other.sequence_id;
            this.city_code = other.city_code;
            this.account = other.account;
            this.system_id = other.system_id;
            this.window_string = other.window_string;
            this.function_string = other.function_string;
            this.window_name = other.window_name;
            this.function_name = other.function_name;
            this.oper_date = other.oper_date;
            this.log_host = other.log_host;
            this.log_mac = other.log_mac;
            this.remark = other.remark;
            this.month_part = other.month_part;
        }
    }

    public void setSequence_id(int sequence_id)
    {
          this.sequence_id = sequence_id;
    }

    public int getSequence_id()
    {
          return this.sequence_id;
    }
    public void setCity_code(String city_code)
    {
          this.city_code = city_code;
    }
    public String getCity_code()
    {
          return this.city_code;
    }
    public void setAccount(String account)
    {
          this.account = account;
    }
    public String getAccount()
    {
        return this.account;
    }
    public void setSystem_id(int system_id)
    {
          this.system_id = system_id;
    }
    public int getSystem_id()
    {
          return this.system_id;
    }
    public void setWindow_string(String window_string)
    {
          this.window_string = window_string;
    }
    public String getWindow_string()
    {
          return this.window_string;
    }
    public void setFunction_string(String function_string)
    {
          this.function_string = function_string;
    }
    public String getFunction_string()
    {
          return this.function_string;
    }
    public void setWindow_name(String window_name)
    {
          this.window_name = window_name;
    }
    public String getWindow_name()
    {
          return this.window_name;
    }
    public void setFunction_name(String function_name)
    {
          this.function_name = function_name;
    }
    public String getFunction_name()
    {
          return this.function_name;
    }
    public void setOper_date(String oper_date)
    {
          this.oper_date = oper_date;
    }
    public String getOper_date()
    {
          return this.oper_date;
    }
    public void setLog_host(String log_host)
    {
          this.log_host = log_host;
    }
    public String getLog_host()
    {
          return this.log_host;
    }
    public void setLog_mac(String log_mac)
    {
          this.log_mac = log_mac;
    }
    public String getLog_mac()
    {
          return this.log_mac;
    }
    public void setRemark(String remark)
    {
          this.remark = remark;
    }
    public String getRemark()
    {
          return this.remark;
    }
    public void setMonth_part(int month_part)
    {
          this.month_part = month_part;
    }
    public int getMonth_part()
    {
          return this.month_part;
    }

    /**
     * Overloads rather than overrides Object.toString, so plain string concatenation of a
     * WorkRecord does not use this format. It emits thirteen lines, one per field in declaration
     * order, each starting with the indent and ending with a newline.
     */
    public String toString(int tabs)
    {
        StringBuffer ret = new StringBuffer();
        // Computed once and reused as the prefix of every line, so all fields sit at the same
        // depth. Which string a given depth yields is decided by SysMaint.tabs.
        String str_tab = SysMaint.tabs(tabs);
        // For example, sequence_id 1005 becomes <Sequence_id>1005</Sequence_id> and a newline,
        // after the indent. Ints are appended as decimal text.
        ret.append(str_tab).append("<Sequence_id>").append(this.sequence_id).append("</Sequence_id>\n");
        // String values are appended as raw text, with no escaping of characters such as < or &. A
        // null field prints as the word null.
        ret.append(str_tab).append("<City_code>").append(this.city_code).append("</City_code>\n");
        ret.append(str_tab).append("<Account>").append(this.account).append("</Account>\n");
        ret.append(str_tab).append("<System_id>").append(this.system_id).append("</System_id>\n");
        ret.append(str_tab).append("<Window_string>").append(this.window_string).append("</Window_string>\n");
        ret.append(str_tab).append("<Function_string>").append(this.function_string).append("</Function_string>\n");
        ret.append(str_tab).append("<Window_name>").append(this.window_name).append("</Window_name>\n");
        ret.append(str_tab).append("<Function_name>").append(this.function_name).append("</Function_name>\n");
        ret.append(str_tab).append("<Oper_date>").append(this.oper_date).append("</Oper_date>\n");
        ret.append(str_tab).append("<Log_host>").append(this.log_host).append("</Log_host>\n");
        ret.append(str_tab).append("<Log_mac>").append(this.log_mac).append("</Log_mac>\n");
        ret.append(str_tab).append("<Remark>").append(this.remark).append("</Remark>\n");
        // month_part is written last. A record from the empty constructor shows 0 here and in the
        // other int fields.
        ret.append(str_tab).append("<Month_part>").append(this.month_part).append("</Month_part>\n");
        return ret.toString();
    }
}
