/*
 * Writes a selection list as an XML fragment at the end tag. An element named by the name
 * attribute holds one option per entry of mainMenuCollection, each with the system id as value and
 * the system name as caption, followed by the code attribute as the selected value.
 */
package com.neusoft.popedom.taglibs;

import com.neusoft.popedom.MainMenu;
import com.neusoft.popedom.MainMenuCollection;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class MainMenuList implements Tag {
	public int doStartTag() throws JspException {
		return Tag.SKIP_BODY;
	}

	private String name = null;
	private String code = null;

	/**
	 * Used as constructed here unless setMainMenuCollection replaces it.
	 */
	private MainMenuCollection mainMenuCollection = new MainMenuCollection();

	private PageContext pageContext;

	private Tag parent;

	public int doEndTag() throws JspException {
		StringBuffer stb = new StringBuffer("");
		// Values are appended as they are, with no XML escaping; a null name or code is written as
		// the text null.
		stb.append(new StringBuffer("<").append(name).append("> \n").toString());

		MainMenu mainMenu = new MainMenu();
		for (int i = 0; i < mainMenuCollection.getRowCount(); i++) {
			mainMenu = mainMenuCollection.getMainMenu(i);
			stb.append("<option> \n");
			stb.append(new StringBuffer("<value>").append(mainMenu.getSystem_id()).append("</value> \n")
					.toString());
			stb.append(new StringBuffer("<caption>").append(mainMenu.getSystem_name()).append(
					"</caption> \n").toString());
			stb.append("</option> \n");
		}
		stb.append(new StringBuffer("<selected>").append(code).append("</selected> \n").toString());
		stb.append(new StringBuffer("</").append(name).append("> \n").toString());

		try {
			pageContext.getOut().write(stb.toString());
		} catch (IOException ioe) {
			throw new JspException("IO Error: " + ioe.getMessage());
		}
		return Tag.EVAL_PAGE;
	}

	public String getName() {
		return name;
	}

	public void setName(String string) {
		name = string;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String string) {
		code = string;
	}

	public Tag getParent() {
		return parent;
	}

	public void setParent(Tag tag) {
		parent = tag;
	}

	/**
	 * Clears only name; code and the collection stay set on a reused instance.
	 */
	public void release() {
		name = null;
	}

	public PageContext getPageContext() {
		return pageContext;
	}

	public void setPageContext(PageContext context) {
		pageContext = context;
	}

	public MainMenuCollection getMainMenuCollection() {
		return mainMenuCollection;
	}

	public void setMainMenuCollection(MainMenuCollection menuCollection) {
		mainMenuCollection = menuCollection;
	}

}
