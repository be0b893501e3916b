/*
 * Writes two XML elements that describe the current user's standing: an Authorization code for one
 * function and a Relogin flag. The page must call setSession, and normally setFunction_string,
 * before the end tag. doEndTag reads the "funColl" and "Account" attributes from that session. The
 * output is built only in doEndTag, and the tag body is skipped.
 */
package com.neusoft.popedom.taglibs;

import com.neusoft.common.SysLog;
import com.neusoft.popedom.FunctionCollection;

import java.io.IOException;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class SessionChecking implements Tag {
  private PageContext pageContext = null;
  private Tag parent = null;
  private SysLog sysLog = SysLog.getInstance(new Long(40));
  /** Creates a new instance of SessionChecking */
  public SessionChecking() {
    className = com.neusoft.popedom.taglibs.FunctionTag.class.getName();
    function_string = null;
    session = null;
  }

  public void setPageContext(PageContext pageContext){
    this.pageContext = pageContext;
  }
  
  public Tag getParent() {
    return parent;
  }

  public void setParent(Tag t) {  
    this.parent = t;
  }

  public void release() {
  }


  public int doStartTag() throws JspException {
     return(this.SKIP_BODY);
  }

  public int doEndTag() throws JspException {
    StringBuffer stb=new StringBuffer();
    String   relogin = "Y";
    int      ifAuth = -1;
    
    // 得到此用户的功能提示信息
    FunctionCollection funColl = (FunctionCollection)session.getAttribute("funColl");
    // With no function collection in the session, the code stays -1; otherwise
    // FunctionCollection.getFunctionInfo derives it from the function string.
    if(funColl == null)
      ifAuth = -1;
    else
      ifAuth = funColl.getFunctionInfo(this.getFunction_string());
    
    stb.append("<Authorization>").append(ifAuth).append("</Authorization>\n");

    // 判断是否还有此用户
    if(this.session.getAttribute("Account") == null){
        relogin = "Y";  
    }else{
      relogin = "N";
    }
    // Relogin is N only when an Account attribute exists in the session, and Y otherwise.
    stb.append("<Relogin>").append(relogin).append("</Relogin>");
    
    try {
        pageContext.getOut().write(stb.toString());
    } catch (IOException ioe) {
        throw new JspException("IO Error: " + ioe.getMessage());
    }      
    return(this.EVAL_PAGE);
  }
  public void setFunction_string(String function_string) {
    this.function_string = function_string;
  }
  
  public void setSession(HttpSession session) {
    this.session = session;
  }
  
  public String getFunction_string() {
    return function_string;
  }
  
  public HttpSession getSession() {
    return session;
  }
  
  //用来记录属性
  private String className;
  /**
   * Names the function whose authorization is looked up; it is null until the page sets it.
   */
  private String function_string;
  /**
   * Set by the page through setSession and read on every doEndTag for both the function collection
   * and the account check.
   */
  private HttpSession session;
}
