/*
 * Keeps an ordered list of FormatField definitions for one message body, optionally paired with a
 * shared header list, and converts between a Properties map and the wire string. format looks up
 * each field's input by its Name, formats the fields in order and replaces length placeholders,
 * then puts in front the header built with the finished body length. unFormat walks the string by
 * byte offset, first through the header fields and then the body fields, and stores each stripped
 * value under the field name. Byte counts come from getBytes and new String with the platform
 * default charset throughout.
 */
package com.neusoft.common.trans;

import com.neusoft.common.ObjectCollection;
import com.neusoft.common.SysException;

import java.util.Properties;

/**
 * 格式化数据域的集合
 */
public class FormatFieldCollection extends ObjectCollection {
	/**
	 * Sum of the declared lengths of the added fields; variable-length fields add 0, so this
	 * covers only the fixed part.
	 */
	private int length = 0;

	/**
	 * Header fields for the message; null means the string carries no header.
	 */
	private FormatFieldCollection headFormatFieldCollection = null;

	/**
	 * 根据数据项集合，返回该集合的总字段长度
	 * 
	 * @return int
	 */
	public int getLength() {
		return length;
	}

	/**
	 * 增加一个字段
	 * 
	 * @param field
	 */

	public void addFormatField(FormatField field) {
		length += field.getLength();
		addElement(field);
	}

	/**
	 * 根据数据项下标获取数据项字段
	 * 
	 * @param i
	 *            数据项下标
	 * @return 格式化数据字段
	 */

	public FormatField getFormatField(int i) {
		return (FormatField) getElement(i);
	}

	/**
	 * 设置包头字段 在程序中发送的报文集合与格式化文件记录的包头的字段是分开的，代码中的字段不含有包头字段，而在格式化的时候向其中添加包头
	 * 
	 * @param headColl
	 */

	public void setHeadFormatFieldCollection(FormatFieldCollection headColl) {
		this.headFormatFieldCollection = headColl;
	}

	/**
	 * 获取包头字段
	 * 
	 * @return
	 */

	public FormatFieldCollection getHeadFormatFieldCollection() {
		return headFormatFieldCollection;
	}
	
	/**
	 * 根据Properties直接获取转换后的结果
	 * 
	 * @param p
	 * @return
	 * @throws SysException
	 */

	public String format(Properties p) throws SysException {
		StringBuffer strBuff = new StringBuffer();
		int bodyLength = 0;
		// Fields are emitted in the order they were added.
		for (int i = 0; i < this.getRowCount(); i++) {
			FormatField f = getFormatField(i);
			String value = f.format(p.getProperty(f.getName()));

			TransLogger.debug("FormatFieldCollection.format", "Name: "
					+ f.getName(), 79);
			TransLogger.debug("FormatFieldCollection.format", "OldValue: "
					+ p.getProperty(f.getName()), 80);
			TransLogger.debug("FormatFieldCollection.format", "NewValue: "
					+ value, 80);

			// 对于%bodylength%类型的配置内容进行特别处理
			if (value.length() > 0 && value.charAt(0) == '%') {
				// bodyLength here is the byte total of the fields before this one, so a
				// %bodylength% field in the middle counts only what precedes it; e.g. after fields
				// of 5 and 10 bytes it receives "15".
				value = f.format(getValue(value, bodyLength));
			}

			strBuff.append(value);

			// Counted after the placeholder is replaced, so later length placeholders include this
			// field's bytes.
			bodyLength += value.getBytes().length;
		}

		if (headFormatFieldCollection != null) {
			// The header is built last, once the whole body length is known, and then placed in
			// front of the body.
			strBuff.insert(0, this.headFormat(p, bodyLength));
			TransLogger.debug("FormatFieldCollection.format", "head length : "
					+ headFormatFieldCollection.getLength(), 99);
		}

		TransLogger.debug("FormatFieldCollection.format", "body length : "
				+ bodyLength, 100);

		return strBuff.toString();
	}

	/**
	 * 格式化头字段
	 */

	private String headFormat(Properties p, int bodyLength)
			throws SysException {
		StringBuffer strBuff = new StringBuffer();
		for (int i = 0; i < this.headFormatFieldCollection.getRowCount(); i++) {
			FormatField f = this.headFormatFieldCollection
					.getFormatField(i);
			String value = f.format(p.getProperty(f.getName()));
			if (value.length() > 0 && value.charAt(0) == '%') {
				// Header placeholders see the full body length; e.g. %totallength% with a 20-byte
				// declared header and a 42-byte body gives "62".
				value = f.format(getValue(value, bodyLength));
			}

			TransLogger.debug("FormatFieldCollection.headFormat", "Name: "
					+ f.getName(), 107);
			TransLogger.debug("FormatFieldCollection.headFormat", "Value: "
					+ value, 108);
			TransLogger.debug("FormatFieldCollection.headFormat", "Length: "
					+ value.getBytes().length, 109);

			strBuff.append(value);
		}
		return strBuff.toString();
	}
	
	/**
	 * 解包
	 * @param formatName
	 * @param transInfo
	 * @return
	 * @throws Exception
	 */
	public Properties unFormat(String formatName, String transInfo) throws Exception {

		Properties p = new Properties();
		int fromIndex = 0;

		if (headFormatFieldCollection != null) {
			for (int i = 0; i < headFormatFieldCollection.getRowCount(); i++) {
				FormatField f = headFormatFieldCollection.getFormatField(i);
				// Header fields, like the body fields below, are cut by byte index.
				String itemValue = bSubString(transInfo, fromIndex, f.getLength());
				TransLogger.debug("FormatFieldCollection.unFormat", "Item Name: "
						+ f.getName(), 132);
				TransLogger.debug("FormatFieldCollection.unFormat", "Item Value: "
						+ itemValue, 133);

				p.setProperty(f.getName(), f.unFormat(itemValue));
				// A header field of length 0 consumes no bytes.
				fromIndex += f.getLength();
			}
		}

		for (int i = 0; i < getRowCount(); i++) {
			FormatField f = getFormatField(i);
			String itemValue = null;

			// 定长字段按字节截取
			if (f.getLength() > 0) {
				// fromIndex counts bytes throughout, so multi-byte text keeps later fields in place.
				itemValue = bSubString(transInfo, fromIndex, f.getLength());
				fromIndex += f.getLength();
			} else {
				// 不定长字段，判断是否是最后一个字段
				// 如果是最后一个字段，则直接取剩余部分（fromIndex为字节位置）
				String rest = bSubString(transInfo, fromIndex, transInfo.getBytes().length - fromIndex);
				if (i == getRowCount() - 1) {
					itemValue = rest;
				} else {
					// 不是最后一个字段，则必须有后缀
					if (f.getAfter() == null) {
						throw new Exception("接口 " + formatName + "--"
								+ f.getName() + "解包失败: 不定长字段必须要有后缀分隔符号!");
					}
					// 查找后缀出现的位置，截取到后缀结束处
					int index = rest.indexOf(f.getAfter());
					if (index == -1) {
						throw new Exception("接口 " + formatName + "--"
								+ f.getName() + "解包失败: 非最后的不定长字段必须要有后缀!");
					}
					itemValue = rest.substring(0, index
							+ f.getAfter().length());
					fromIndex += itemValue.getBytes().length;
				}
			}

			TransLogger.debug("FormatFieldCollection.unFormat", "Item Name: "
					+ f.getName(), 133);
			TransLogger.debug("FormatFieldCollection.unFormat", "Item Value: "
					+ itemValue, 133);

			// A body value overwrites a header value stored under the same name.
			p.setProperty(f.getName(), f.unFormat(itemValue));

		}
		return p;
	}

	// 计算%bodylength%、%headlength%、%totallength%等特殊取值
	private String getValue(String value, int bodyLength) {
		// %bodylength% becomes the byte count passed in, %headlength% the declared header length
		// or "0" with no header, and any other text is returned unchanged.
		if (value.intern() == "%bodylength%".intern()) {
			return String.valueOf(bodyLength);
		} else if (value.intern() == "%headlength%") {
			if (headFormatFieldCollection == null) {
				return "0";
			}
			return String.valueOf(headFormatFieldCollection.getLength());
		} else if (value.intern() == "%totallength%") {
			// totallength 为包头长度+包体长度
			if (headFormatFieldCollection == null) {
				return String.valueOf(bodyLength);
			}
			return String.valueOf(bodyLength
					+ headFormatFieldCollection.getLength());

		}
		return value;
	}

	/**
	 * 按字节截取，解决汉字处理的问题
	 * 
	 * @param str
	 * @param from
	 * @param length
	 * @return
	 */

	private String bSubString(String str, int from, int length) {

		byte result[];
		// If str has fewer than from + length bytes, reading source throws
		// ArrayIndexOutOfBoundsException.
		result = new byte[length];

		byte source[] = str.getBytes();
		for (int i = 0; i < length; i++) {
			result[i] = source[from + i];
		}

		return new String(result);
	}

	private void log(String s) {
		System.out.println(s);
	}

	public static void main(String[] args) {
		String s = "中国人";
		// Prints the second character, showing that String.substring counts characters, not the
		// bytes bSubString counts.
		System.out.println(s.substring(1, 2));
	}
}
