package com.neusoft.popedom.taglibs;

import com.neusoft.popedom.NestNode;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
 * 生成节点树HTML的标签
 */
public class NestTreeTag implements Tag {
	/**
	 * Image path for an expanded node. It is embedded unescaped both in the script and in img src
	 * attributes.
	 */
	private String openGif;

	private String closeGif;

	private String rightGif;

	private NestNode nestNode = null;

	/** Highest index handed out in the current rendering; each node takes the next one. */
	private int lastIndex;

	private PageContext pageContext;

	private Tag parent;

	/**
	 * No body is evaluated. All output is produced in doEndTag from the nestNode property.
	 */
	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		try {
			// A null nestNode writes only the script block, with an empty targett array.
			pageContext.getOut().write(getHTMLStr(nestNode));
		} catch (IOException ioexception) {
			throw new JspException("IO Error: " + ioexception.getMessage());
		}
		return EVAL_PAGE;

	}

	/**
	 * 得到javascript开始部分字符串
	 * 
	 * @return javascript开始部分字符串
	 */
	public String getJSBegin() {
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("<SCRIPT language=\"JavaScript\">\n");
		return strBuffer.toString();
	}

	/**
	 * 得到相应的HTML字符串
	 * 
	 * @param _node
	 *            节点
	 * @return 树形结构HTML字符串
	 */
	public String getHTMLStr(NestNode _node) {
		// getNestNodeElement must run before getScript. It fills arrayBuffer with the targett
		// assignments that the script declares.
		StringBuffer strBuffer = new StringBuffer();
		StringBuffer arrayBuffer = new StringBuffer();
		lastIndex = 0;
		strBuffer.append(getNestNodeElement(_node, arrayBuffer, 0));

		StringBuffer retBuffer = new StringBuffer();
		// Output order is the script block first, then the tree markup. The click handler is bound
		// to document, so it works on elements rendered after it.
		retBuffer.append(getJSBegin());
		retBuffer.append(getScript(arrayBuffer.toString()));
		retBuffer.append(getJSEnd());
		retBuffer.append(strBuffer.toString());
		return retBuffer.toString();
	}

	/**
	 * 得到Javascript代码
	 * 
	 * @param array
	 *            数组元素赋值脚本
	 * @return Javascript代码
	 */
	public String getScript(String array) {
		// Builds a document-wide click handler. Clicking an img or span with class "index" swaps
		// its image and toggles the span whose id is the clicked id plus "details". Only ids
		// listed in targett are toggled.
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("var targett=new Array;");
		strBuf.append(array);
		strBuf.append("function clickHandler() {");
		strBuf.append("var targetId, srcElement, targetElement;");
		strBuf.append("var i;");
		strBuf.append("srcElement = window.event.srcElement;");
		strBuf
				.append("if (srcElement.className == \"index\" && srcElement.src != null) {");
		// search() returning a position above 0 is taken as "currently open". The image then swaps
		// to closeGif, and otherwise to openGif.
		strBuf.append("if(srcElement.src.search(\"");
		strBuf.append(this.openGif);
		strBuf.append("\") >0 )");
		strBuf.append("srcElement.src=\"").append(closeGif).append("\";");
		strBuf.append(" else \n");
		strBuf.append("srcElement.src=\"").append(openGif).append("\";");
		strBuf.append("targetId = srcElement.id + \"details\";");
		strBuf.append("for(i=0;i<targett.length;i++){");
		// document.all and window.event are used here, so the toggle relies on a browser that
		// provides them.
		strBuf.append("targetElement = document.all(targett[i]);");
		strBuf.append("if (targetId==targett[i]) {");
		strBuf.append("if (targetElement.style.display == \"none\") {");
		strBuf.append("targetElement.style.display = \"\";");
		strBuf.append("} else {");
		strBuf.append("targetElement.style.display = \"none\";");
		strBuf.append("}");
		strBuf.append("}");
		strBuf.append("}");
		strBuf.append("}");
		strBuf.append("}");
		strBuf.append("document.onclick = clickHandler;");
		return strBuf.toString();

	}

	/**
	 * 得到javascript结束部分字符串
	 * 
	 * @return javascript结束部分字符串
	 */
	public String getJSEnd() {
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("</SCRIPT>\n");
		return strBuffer.toString();
	}

	/**
	 * 节点的HTML字符串
	 * 
	 * @param _node
	 *            节点
	 * @param arrayBuf
	 *            数组
	 * @param index
	 *            序号
	 * @return HTML字符串
	 */
	public String getNestNodeElement(NestNode _node, StringBuffer arrayBuf,
			int index) {
		// A null node renders as an empty string and adds no targett entry.
		if (_node == null)
			return "";
		StringBuffer strBuffer = new StringBuffer();
		// Nodes with children get a clickable header and a hidden "Out<index>details" span holding
		// the children. Nodes without children render as a leaf line only.
		if (_node.getNestNodeSize() > 0) {
			strBuffer
					.append("<table bordercolor=\"#A2BEE1\" bgcolor=\"#F0F0F0\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=100% height=21>");
			strBuffer.append("<tr>");
			strBuffer.append("<td>");
			strBuffer.append("<span class=index id=Out").append(index).append(
					" >&nbsp;");
			// The img and the span share the id Out<index>. Either can be clicked, and each yields
			// the target id Out<index>details.
			strBuffer.append("<img class=index id=Out").append(index).append(
					" src=\"").append(closeGif).append(
					"\" border=0 width=\"10\" height=\"11\" style=\"cursor:hand\">");
			// The radio value is id, a literal "&amp;", then name. A browser decodes the attribute
			// to "id&name". Escaped ampersands inside id or name stay distinct from this
			// separator.
			strBuffer
					.append(
							"<input type=radio name=\"check\" onclick=\"clickRadio()\" value=\"")
					.append(escapeHtml(_node.getId())).append("&amp;").append(escapeHtml(_node.getName()))
					.append("\">&nbsp;").append(escapeHtml(_node.getName())).append(
							"</span>");
			strBuffer.append("</td>");
			strBuffer.append("</tr>");
			strBuffer.append("</table>");
			// Children start hidden (display:none) and the header starts with closeGif. This
			// matches the handler's first click, which opens the span.
			strBuffer.append("<span id=Out").append(index).append(
					"details align=left style=\"display:none; left:15px; position:relative\">");

			// Registers this node's details span so the click handler will toggle it. Leaves never
			// register.
			arrayBuf.append("targett[").append(index).append("]=\"Out").append(
					index).append("details\";\n");
			for (int i = 0; i < _node.getNestNodeSize(); i++) {
				// Each child takes the next index not yet used anywhere in the tree, so a sibling
				// that follows a child with its own children does not reuse their indexes.
				strBuffer.append(getNestNodeElement(_node.getNestNode(i),
						arrayBuf, ++lastIndex));
			}
			strBuffer.append("</span>");
		} else {
			strBuffer.append("&nbsp;<img class=detail src=\"").append(
					rightGif).append("\" ");
			strBuffer.append("border=0 width=\"10\" height=\"11\">");
			strBuffer
					.append(
							"<input type=radio name=\"check\" onclick=\"clickRadio()\" value=\"")
					.append(escapeHtml(_node.getId())).append("&amp;").append(escapeHtml(_node.getName()))
					.append("\">&nbsp;");

			strBuffer.append("<A target=\"right\" class = detail>").append(
					escapeHtml(_node.getName())).append("</a><br>");
		}
		return strBuffer.toString();
	}

	/**
	 * Escapes the five HTML-special characters for text and quoted attributes. A null value
	 * becomes the text "null".
	 */
	private static String escapeHtml(Object value) {
		String s = String.valueOf(value);
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': buf.append("&amp;"); break;
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '"': buf.append("&quot;"); break;
			case '\'': buf.append("&#39;"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Getter for property openGif.
	 * 
	 * @return Value of property openGif.
	 */
	public String getOpenGif() {
		return openGif;
	}

	/**
	 * Setter for property openGif.
	 * 
	 * @param _openGif
	 *            New value of property openGif.
	 */
	public void setOpenGif(String _openGif) {
		this.openGif = _openGif;
	}

	/**
	 * Getter for property closeGif.
	 * 
	 * @return Value of property closeGif.
	 */
	public String getCloseGif() {
		return closeGif;
	}

	/**
	 * Setter for property closeGif.
	 * 
	 * @param _closeGif
	 *            New value of property closeGif.
	 */
	public void setCloseGif(String _closeGif) {
		this.closeGif = _closeGif;
	}

	/**
	 * Getter for property rightGif.
	 * 
	 * @return Value of property rightGif.
	 */
	public String getRightGif() {
		return rightGif;
	}

	/**
	 * Setter for property rightGif.
	 * 
	 * @param _rightGif
	 *            New value of property rightGif.
	 */
	public void setRightGif(String _rightGif) {
		this.rightGif = _rightGif;
	}

	/**
	 * Getter for property nestNode.
	 * 
	 * @return Value of property nestNode.
	 */
	public NestNode getNestNode() {
		return nestNode;
	}

	/**
	 * Setter for property nestNode.
	 * 
	 * @param _node
	 *            New value of property nestNode.
	 */
	public void setNestNode(NestNode _node) {
		this.nestNode = _node;
	}

	public Tag getParent() {
		return this.parent;
	}

	public void setParent(Tag tag) {
		this.parent = tag;
	}

	public void release() {
		// Only nestNode is cleared. The gif paths and page context stay set across reuse.
		nestNode = null;
	}

	public void setPageContext(PageContext pagecontext) {
		this.pageContext = pagecontext;
	}

	/**
	 * Builds a sample tree of three levels but renders nothing.
	 */
	public static void main(String[] args) {
		NestNode nodetest = new NestNode(1, "root", 1);
		NestNode node1 = new NestNode(11, "name1", 1);
		nodetest.addNestNode(node1);
		NestNode node2 = new NestNode(12, "name2", 0);
		nodetest.addNestNode(node2);
		NestNode node3 = new NestNode(2, "name3", 1);
		NestNode node22 = new NestNode(21, "name4", 1);
		node3.addNestNode(node22);
		NestNode node23 = new NestNode(22, "name5", 0);
		node3.addNestNode(node23);
		nodetest.addNestNode(node3);
	}
}
