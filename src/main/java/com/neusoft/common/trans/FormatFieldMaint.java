/*
 * Loads the transaction XML once from the classpath path held in the TRANS_CONFIG system parameter
 * and builds FormatFieldCollection objects from it on demand. Request layouts come from
 * TransInfo/Input/F<name>/Field and reply layouts from TransInfo/Output/F<name>/Field, each joined
 * to the shared header list of its direction. All of them are cached in static fields keyed by
 * interface name and kept for the life of the class. unPack parses a reply string with the Output
 * layout of the same name.
 */
package com.neusoft.common.trans;

import com.neusoft.common.ReadXML;
import com.neusoft.common.SysMaint;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * 管理类，获取配置文件，完成交易报文的组装、解包
 */
public class FormatFieldMaint {

	// 交易配置XML文件
	private static Document doc = null;

	/**
	 * Request layouts by interface name; an entry is built on first use and then returned as is.
	 */
	private static HashMap input = new HashMap();

	/**
	 * Reply layouts by interface name, filled the same way as input.
	 */
	private static HashMap output = new HashMap();

	private static FormatFieldCollection inHeadFields = null;

	private static FormatFieldCollection outHeadFields = null;

	// 得到Trans配置文件的XML对象
	private static Document getDoc() throws Exception {
		// Once loaded, the parsed document serves every later lookup.
		if (doc != null) {
			return doc;
		}
		String filePath = SysMaint.getSysParams("TRANS_CONFIG");
		ClassLoader cl = FormatFieldMaint.class.getClassLoader();
		// Resolved through the class loader, so the path is relative to the classpath root.
		InputStream in = cl.getResourceAsStream(filePath);

		InputSource ins = new InputSource(in);
		doc = ReadXML.readDoc(ins);
		return doc;
	}

	/**
	 * 根据接口名称和内容获取socket发送的信息
	 * 
	 * @param head
	 * @param p
	 * @return
	 * @throws Exception
	 */
	public static String getSocketInFormat(String head, Properties p)
			throws Exception {
		return getSocketInFormat(head).format(p);
	}

	/**
	 * 根据接口名称得到发送socket的配置
	 * 
	 * @param head
	 * @return
	 * @throws Exception
	 */

	public static FormatFieldCollection getSocketInFormat(String head)
			throws Exception {
		FormatFieldCollection f = (FormatFieldCollection) input.get(head);
		if (f != null) {
			return f;
		}

		f = new FormatFieldCollection();

		Document d = getDoc();

		ArrayList result = ReadXML.getNodeBeanCollection(d,
				"TransInfo/Input/F" + head + "/Field");
		for (int i = 0; i < result.size(); i++) {
			Properties p = (Properties) result.get(i);
			// Fields keep the order of the Field nodes in the document, which is their order on
			// the wire.
			f.addFormatField(new FormatField(p));
		}

		// Every request layout gets the same header collection object, so the input header is read
		// only once.
		f.setHeadFormatFieldCollection(getInHeadFields());
		input.put(head, f);
		return f;
	}

	/**
	 * @param head
	 * @param p
	 */
	public static String getSocketOutFormat(String head, Properties p)
			throws Exception {
		return getSocketOutFormat(head).format(p);
	}

	/**
	 * @param head
	 * @return
	 */
	public static FormatFieldCollection getSocketOutFormat(String head)
			throws Exception {
		FormatFieldCollection f = (FormatFieldCollection) output.get(head);
		if (f != null) {
			return f;
		}

		f = new FormatFieldCollection();
		Document d = getDoc();
		ArrayList result = ReadXML.getNodeBeanCollection(d, "TransInfo/Output/F"
				+ head + "/Field");
		for (int i = 0; i < result.size(); i++) {
			Properties p = (Properties) result.get(i);
			f.addFormatField(new FormatField(p));
		}
		f.setHeadFormatFieldCollection(getOutHeadFields());
		output.put(head, f);
		return f;
	}

	/**
	 * 获取输入包的包头字段
	 * 
	 * @return
	 */
	public static FormatFieldCollection getInHeadFields() throws Exception {
		// Built from TransInfo/Input/Head/Field on the first call and reused afterwards.
		if (inHeadFields == null) {
			inHeadFields = new FormatFieldCollection();

			Document d = getDoc();

			ArrayList result = ReadXML.getNodeBeanCollection(d,
					"TransInfo/Input/Head/Field");
			for (int i = 0; i < result.size(); i++) {
				Properties p = (Properties) result.get(i);
				inHeadFields.addFormatField(new FormatField(p));
			}
		}
		return inHeadFields;
	}

	/**
	 * 获取输出包的包头字段
	 * 
	 * @return
	 */
	public static FormatFieldCollection getOutHeadFields() throws Exception {
		// Built from TransInfo/Output/Head/Field on the first call and reused afterwards.
		if (outHeadFields == null) {
			outHeadFields = new FormatFieldCollection();

			Document d = getDoc();

			ArrayList result = ReadXML.getNodeBeanCollection(d,
					"TransInfo/Output/Head/Field");
			for (int i = 0; i < result.size(); i++) {
				Properties p = (Properties) result.get(i);
				outHeadFields.addFormatField(new FormatField(p));
			}
		}
		return outHeadFields;
	}

	/**
	 * 对字符串进行解包
	 * 
	 * @param head
	 * @param transInfo
	 * @return
	 * @throws Exception
	 */
	public static Properties unPack(String head, String transInfo)
			throws Exception {
		// Replies are parsed with the Output layout, so the name must match the one used to send
		// the request.
		FormatFieldCollection f = getSocketOutFormat(head);
		
		return f.unFormat(head, transInfo);
	}

	private static final boolean DEBUG = true;

	private static void log(String msg) {
		if (DEBUG)
			System.out.println("DEBUG\n" + msg);
	}

	public static void main(String[] args) {
		Properties p = new Properties();
		p.setProperty("First_name", "sample");
		p.setProperty("Second_name", "tester");

		try {
			// Sends the same request 100 times to the Business target, printing each reply with
			// surrounding whitespace trimmed.
			for (int i = 0; i < 100; i++) {
				String result = SocketUtil.socketSend("Business",
						getSocketInFormat("003211", p));
				System.out.println(result.trim());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
