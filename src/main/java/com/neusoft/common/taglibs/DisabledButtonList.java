/*
 * JSP tag that writes, at its end tag, an XML-like <Button> block listing the results of
 * SysMaint.getFunctionDiabled for each comma-separated function name. The lookup uses the organ
 * code, city level, account and role id held in the session, plus the system_id set on the tag.
 * The container or caller must set the page context, session and function_string before doEndTag
 * runs.
 */
package com.neusoft.common.taglibs;

import com.neusoft.common.SysMaint;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class DisabledButtonList
  implements Tag
{
  private PageContext pageContext;
  private Tag parent;
  private HttpSession session;
  private int system_id;
  private String function_string;

  public void setSession(HttpSession session)
  {
    this.session = session;
  }
  public HttpSession getSession() {
    return this.session;
  }

  public void setSystem_id(int system_id) {
    this.system_id = system_id;
  }
  public int getSystem_id() {
    return this.system_id;
  }

  public void setFunction_string(String function_string) {
    this.function_string = function_string;
  }
  public String getFunction_string() {
    return this.function_string;
  }

  public int doStartTag() throws JspException
  {
    // The body is skipped, so all output happens in doEndTag.
    return SKIP_BODY;
  }

  // Writes the disabled functions as <Button>/<Function> markup
  public int doEndTag() throws JspException
  {
    StringBuffer ret = new StringBuffer(""); 

    HttpSession session = getSession();

    // Without a session, nothing is written and the page continues.
    if (session == null) {
      return EVAL_PAGE;
    }

    String city_code = (String)session.getAttribute("OrganCode");
    int city_level = ((Integer)session.getAttribute("CityLevel")).intValue();

    // Except at city level 1, the code is cut to characters 3 to 5: "1234567" at level 2 becomes
    // "456".
    if ((city_code.length() > 3) && (city_level != 1)) {
      city_code = city_code.substring(3, 6);
    }
    String account = (String)session.getAttribute("Account");
    int role_id = ((Integer)session.getAttribute("RoleId")).intValue();

    String functionString = getFunction_string();
    if (functionString == null) {
      return EVAL_PAGE;
    }

    ret.append("\t<Button>\n");

    // StringTokenizer skips empty entries such as in "a,,b", and tokens keep any surrounding
    // spaces.
    StringTokenizer tokens = new StringTokenizer(functionString, ",");
    while (tokens.hasMoreTokens()) {
      String function = tokens.nextToken();

      String page_link = null;
      try {
        page_link = SysMaint.getFunctionDiabled(city_code, account, role_id, this.system_id, function);
      }
      catch (Exception e) {
        e.printStackTrace();
        // Any lookup failure aborts the tag before anything is written.
        throw new JspException("功能按钮设置失败:" + e.getMessage());
      }
      // Null or empty results add no entry, but the <Button> wrapper is still written.
      if ((page_link != null) && (page_link.length() > 0)) {
        ret.append("\t\t").append("<Function>").append(page_link).append("\t\t").append("</Function>\n");
      }

    }

    ret.append("\t</Button>\n");

    try {
      this.pageContext.getOut().write(ret.toString());
      return EVAL_PAGE;
    } catch (IOException ioexception) {
      throw new JspException("IO Error: " + ioexception.getMessage()); }
  }

  public Tag getParent() {
    return this.parent;
  }

  public void setParent(Tag tag) {
    this.parent = tag;
  }

  public void release()
  {
  }

  public PageContext getPageContext() {
    return this.pageContext;
  }

  public void setPageContext(PageContext pageContext)
  {
    this.pageContext = pageContext;
  }
}
