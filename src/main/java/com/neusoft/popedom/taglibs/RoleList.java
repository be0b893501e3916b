/*
 * Renders a role picker as a small XML fragment that is written straight to the JSP output when
 * the tag closes. Before the end tag, the page sets three attributes: name for the wrapper
 * element, code to pick the branch or the preselected role, and roleColl. doStartTag skips the
 * body. doEndTag builds one option per collection row, using the role id as the value and the
 * name, passed through SysMaint.prepareXml, as the caption. With no collection, a single empty
 * option is written instead.
 */
package com.neusoft.popedom.taglibs;

import com.neusoft.common.SysMaint;
import com.neusoft.popedom.Role;
import com.neusoft.popedom.RoleCollection;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class RoleList implements Tag {
  
  private String name	=null;
  private String code	=null;
  /**
   * Null means no roles are available; doEndTag then emits one empty option and never looks at
   * code.
   */
  private RoleCollection roleColl = null;
  private PageContext pageContext;
  private Tag parent;
  
  public RoleList() {
    
  }

  public int doStartTag() throws JspException {
    return(SKIP_BODY);
  }

  public int doEndTag() throws JspException {
    StringBuffer stb=new StringBuffer("");
    stb.append("<"+name+"> \n");
    // "aaa": only the "all" option; "bbb": "all" plus every role; otherwise every role with code selected
    if(roleColl == null){
        stb.append("<option><value></value><caption></caption></option>");
    }else if(code.intern() == "aaa".intern()){
        stb.append("<option>\n<value>"+"all" + "</value>\n");
        stb.append("<caption>"+"全部"+"</caption>\n");
        stb.append("</option>\n");
    }else if(code.intern() == "bbb".intern()){
        stb.append("<option>\n<value>"+"all" + "</value>\n");
        stb.append("<caption>"+"全部"+"</caption>\n");
        stb.append("</option>\n");
        Role temp=new Role();
        for(int i=0;i<roleColl.getRowCount();i++) {
          temp=roleColl.getRole(i);
          stb.append("<option > \n");
          stb.append("<value>"+temp.getRole_id()+"</value> \n");
          stb.append("<caption>"+SysMaint.prepareXml(temp.getRole_name())+"</caption> \n");
          stb.append("</option>");
        }
    }else if(!(code.intern() == "aaa".intern() || code.intern() == "bbb".intern())){
        Role temp=new Role();
        for(int i=0;i<roleColl.getRowCount();i++) {
          temp=roleColl.getRole(i);
          stb.append("<option > \n");
          stb.append("<value>"+temp.getRole_id()+"</value> \n");
          stb.append("<caption>"+SysMaint.prepareXml(temp.getRole_name())+"</caption> \n");
          stb.append("</option>");
        }        
        stb.append("<selected>"+SysMaint.prepareXml(code)+"</selected>");
    }	
    stb.append("</"+name+">");	
    
    // An IOException from the page writer is rethrown as a JspException carrying only its message.
    try {
      pageContext.getOut().write(stb.toString());
    } catch (IOException ioe) {
      throw new JspException("IO Error: " + ioe.getMessage());
    }
    return(EVAL_PAGE);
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

  public RoleCollection getRoleColl() {
    return roleColl;
  }

  public void setRoleColl(RoleCollection roleColl) {
    this.roleColl = roleColl;
  }

  public void release() {
    
  }

  public Tag getParent() {
    return parent;
  }

  public void setParent(Tag t) {
    parent = t;
  }  

  public void setPageContext(PageContext pageContext) {
    this.pageContext = pageContext;
  }  
}
