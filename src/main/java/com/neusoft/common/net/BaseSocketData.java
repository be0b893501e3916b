/*
 * Holds a socket request as a system name, a transaction code and a set of name-value properties.
 * It is built either from those parts or by parsing an XML string, and can be rendered back to
 * XML. The parsing constructor reads root/system, root/code and root/data through ReadXML. getXML
 * writes the same element paths, with the data section produced by SysMaint.getXML.
 */
package com.neusoft.common.net;

import com.neusoft.common.ReadXML;
import com.neusoft.common.SysMaint;

import java.util.Properties;

import org.w3c.dom.Document;

/**
 * <p>Title: BaseSocketData</p>
 * <p>Description:
 * 基于Server的交易模式，定制的SocketData交易包。
 * 定义了《系统名称》、《交易码》和《交易数据（NV类型）》的数据结构。
 * 可转换成XML的字符串输出。使得Socket的数据包，有一定的规范流程。
 * 作为客户端的SocketData
 * </p>
 *
 */
public class BaseSocketData {
  private String code = null;
  private String system = null;
  private Properties attrs = null;
  
  public BaseSocketData(String xmlInfo) throws Exception{
    Document doc = ReadXML.readString(xmlInfo);
    this.system = ReadXML.getNodeText(doc, "root/system");
    this.code = ReadXML.getNodeText(doc, "root/code");
    this.attrs = ReadXML.getNodeBean(doc, "root/data");
  }
  
  public BaseSocketData(String system, String code, Properties attrs){
    this.system = system;
    this.code = code;
    this.attrs = attrs;
  }
  
  public void setCode(String code) {
    this.code = code;
  }
  public void setSystem(String system) {
    this.system = system;
  }
  public String getSystem() {
    return system;
  }
  public void setAttrs(Properties attrs) {
    this.attrs = attrs;
  }
  public String getCode() {
    return code;
  }
  public Properties getAttrs() {
    return attrs;
  }
  
  /**
   * Values are appended without XML escaping, and a null system or code is written as the text
   * null. The gb2312 declaration is only a label; the caller's conversion of the returned String
   * to bytes decides the actual encoding.
   */
  public String getXML(){
    StringBuffer xmlString = new StringBuffer(
        "<?xml version=\"1.0\" encoding=\"gb2312\"?>\n");
    xmlString.append("<root>\n");
    xmlString.append("\t<system>").append(this.system)
      .append("</system>\n");
    xmlString.append("\t<code>").append(this.code)
      .append("</code>\n");
    xmlString.append("\t<data>\n");
    xmlString.append(SysMaint.getXML(this.attrs));
    xmlString.append("\t</data>\n");
    xmlString.append("</root>\n");
    return xmlString.toString();
  }
  public static void main(String[] args) {
  }

}
