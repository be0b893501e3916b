/*
 * Renders the system roles as an XML option list written to the JSP output when the tag closes.
 * doEndTag walks systemRoleCollection row by row, taking each role's id as the value and its name
 * as the caption. It closes with code as the selected value, all inside an element named after the
 * name attribute.
 */
package com.neusoft.popedom.taglibs;

import com.neusoft.popedom.SystemRole;
import com.neusoft.popedom.SystemRoleCollection;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class SystemRoleList implements Tag {
  private String name	=null;
  
  private String code	=null;
  
  /**
   * Defaults to a freshly constructed collection; the page normally supplies one through
   * setSystemRoleCollection before the end tag runs.
   */
  private SystemRoleCollection systemRoleCollection=new SystemRoleCollection();
  
  private PageContext pageContext;
  
  private Tag parent;
  
  
  public SystemRoleList() {
    
  }
  
  public int doStartTag() throws JspException {
    return SKIP_BODY;
  }
  
  public int doEndTag() throws JspException {
    StringBuffer stb=new StringBuffer("");
    stb.append("<"+name+"> \n");
    // This placeholder is replaced on each pass by the row returned from getSystemRole(i).
    SystemRole temp=new SystemRole();
    for(int i=0;i<systemRoleCollection.getRowCount();i++) {
      temp=systemRoleCollection.getSystemRole(i);
      stb.append("<option> \n");
      stb.append("<value>"+temp.getRole_id()+"</value> \n");
      stb.append("<caption>"+temp.getRole_name()+"</caption> \n");
      stb.append("</option> \n");
    }
    // An unset code produces the text null inside the selected element, because of string
    // concatenation.
    stb.append("<selected>"+code+"</selected> \n");
    stb.append("</"+name+"> \n");
    
    try{
      pageContext.getOut().write(stb.toString());
    }catch(IOException ioe) {
      throw new JspException("IO Error: " + ioe.getMessage());
    }
    return EVAL_PAGE;
  }
  
  
  public String getName() {
    return name;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public String getCode() {
    return code;
  }
  
  public void setCode(String code) {
    this.code = code;
  }
  
  /**
   * Clearing only name leaves code and the collection set on the instance for its next use.
   */
  public void release() {
    name = null;
  }
  
  public Tag getParent() {
    return parent;
  }
  
  public void setParent(Tag t) {
    parent = t;
  }
  
  public PageContext getPageContext() {
    return(pageContext);
  }
  
  public void setPageContext(PageContext pageContext) {
    this.pageContext = pageContext;
  }
  
  public SystemRoleCollection getSystemRoleCollection() {
    return systemRoleCollection;
  }
  
  public void setSystemRoleCollection(SystemRoleCollection systemRoleCollection) {
    this.systemRoleCollection = systemRoleCollection;
  }
  
}
