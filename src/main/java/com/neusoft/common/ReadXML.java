package com.neusoft.common;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 类名称
 		ReadXML
 关联类
  	无
 功能描述
  	读取XML(DOM). 路径为从根元素起以 '/' 分隔的元素名, 如 root/data, TransInfo/Input/Head/Field
 */
public class ReadXML {

	private ReadXML() {
	}

	/**
	 解析XML字符串
	 @param xml String
	 @return Document
	 */
	public static Document readString(String xml) throws Exception {
		return readDoc(new InputSource(new StringReader(xml)));
	} // readString

	/**
	 解析XML输入源
	 @param in InputSource
	 @return Document
	 */
	public static Document readDoc(InputSource in) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
	} // readDoc

	/**
	 取得路径上第一个元素的文本, 没有该元素时返回null
	 @param doc Document
	 @param path String
	 @return String
	 */
	public static String getNodeText(Document doc, String path) {
		ArrayList nodes = getNodes(doc, path);
		if (nodes.size() == 0)
			return null;
		// getTextContent joins the text of all descendants, not only the element's own text.
		return ((Element) nodes.get(0)).getTextContent();
	} // getNodeText

	/**
	 把路径上第一个元素的子元素转换为Properties(子元素名 -> 文本), 没有该元素时返回null
	 @param doc Document
	 @param path String
	 @return Properties
	 */
	public static Properties getNodeBean(Document doc, String path) {
		ArrayList nodes = getNodes(doc, path);
		if (nodes.size() == 0)
			return null;
		return getBean((Element) nodes.get(0));
	} // getNodeBean

	/**
	 把路径上的每个元素转换为Properties(子元素名 -> 文本)
	 @param doc Document
	 @param path String
	 @return ArrayList (Properties)
	 */
	public static ArrayList getNodeBeanCollection(Document doc, String path) {
		ArrayList nodes = getNodes(doc, path);
		ArrayList result = new ArrayList();
		for (int i = 0; i < nodes.size(); i++)
			result.add(getBean((Element) nodes.get(i)));
		return result;
	} // getNodeBeanCollection

	// 元素的子元素 -> Properties
	private static Properties getBean(Element element) {
		Properties prop = new Properties();
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			// Only element children count; text and comment nodes are skipped. A repeated child
			// name keeps the last value.
			if (child.getNodeType() == Node.ELEMENT_NODE)
				prop.setProperty(child.getNodeName(), child.getTextContent());
		}
		return prop;
	} // getBean

	// 取得路径上的全部元素
	private static ArrayList getNodes(Document doc, String path) {
		// A leading '/' yields an empty first name, which matches nothing. Trailing separators are
		// dropped by split.
		String[] names = path.split("/");
		ArrayList nodes = new ArrayList();
		Element root = doc.getDocumentElement();
		// The first name must be the root element's name, otherwise the result is empty.
		if (root.getNodeName().equals(names[0]))
			nodes.add(root);
		for (int n = 1; n < names.length; n++) {
			ArrayList children = new ArrayList();
			for (int i = 0; i < nodes.size(); i++) {
				// Each step collects the matching children of every element found so far. So
				// TransInfo/Input/Head/Field returns all Field elements under every Head.
				for (Node child = ((Node) nodes.get(i)).getFirstChild(); child != null; child = child.getNextSibling()) {
					if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(names[n]))
						children.add(child);
				}
			}
			nodes = children;
		}
		return nodes;
	} // getNodes
} // ReadXML
