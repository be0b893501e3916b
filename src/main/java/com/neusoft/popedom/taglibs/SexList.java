/*
 * Renders a sex picker as an XML fragment written to the JSP output when the tag closes. doEndTag
 * loops over the rows of sexCollection, emitting each entry's kind as the value and its name as
 * the caption. It then appends code as the selected value and wraps everything in an element named
 * by name.
 */
package com.neusoft.popedom.taglibs;

import com.neusoft.popedom.Sex;
import com.neusoft.popedom.SexCollection;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class SexList implements Tag {
  
  private String name	= null;
  private String code	= null;
  /**
   * Starts as a fresh collection, so the tag produces output even when the page never sets one;
   * setSexCollection replaces it.
   */
  private SexCollection sexCollection = new SexCollection();
  private PageContext       pageContext ;
  private Tag parent ;
  

  public SexList() {
    
  }


  public int doStartTag() throws JspException {
    return(SKIP_BODY);
  }

 
  public int doEndTag() throws JspException {
    StringBuffer stb=new StringBuffer("");
    stb.append("<"+name+"> \n");

    Sex temp = new Sex();
    for(int i=0;i<sexCollection.getRowCount();i++) {
      temp=sexCollection.getSex(i);
      stb.append("<option> \n");
      stb.append("<value>"+temp.getSex_kind()+"</value> \n");
      stb.append("<caption>"+temp.getName()+"</caption> \n");
      stb.append("</option> \n");
    }	
    
    // code is written as given; if it was never set, string concatenation puts the text null
    // between the tags.
    stb.append("<selected>"+code+"</selected> \n");
    stb.append("</"+name+"> \n");	
    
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

 
  /**
   * Only name is cleared; code and the collection keep their values on this instance.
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


  public SexCollection getSexCollection() {
    return sexCollection;
  }


  public void setSexCollection(SexCollection sexCollection) {
    this.sexCollection = sexCollection;
  }
  
}
