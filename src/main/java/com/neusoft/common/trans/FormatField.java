/*
 * Holds one field definition built from a Properties set (Name, Length, LR, Fill, Value, Fixed,
 * Before, After, Description) and turns a single value into its wire text and back. format picks
 * the input or the configured value through getValue, pads it with the fill character to Length
 * bytes or cuts it to Length bytes, and wraps it with the resolved Before and After text. unFormat
 * reverses this by stripping the affixes and then the fill characters on the padded side. The
 * placeholders %date%, %datetime%, %flownumber% and %tab% are resolved here, while other values
 * starting with '%' pass through unchanged so the owning collection can substitute a length and
 * call format again.
 */
package com.neusoft.common.trans;

import com.neusoft.common.Sequence;
import com.neusoft.common.SysException;
import com.neusoft.common.SysMaint;

import java.util.Properties;

/**
 * 格式化字段类，提供格式化、反格式化功能
 */

public final class FormatField {
	private String name;
	/**
	 * Width in bytes; 0 marks a variable-length field that format neither pads nor cuts and that
	 * unFormat returns after removing only the affixes.
	 */
	private int length;
	private boolean fixed;
	/**
	 * Exactly "L" or "R" once setLr succeeds: with "L" the value sits on the left and fill follows
	 * it, with "R" fill comes first.
	 */
	private String lr = null;
	/**
	 * Padding character; a space when Fill is absent or empty.
	 */
	private char fill;
	/**
	 * Configured value; with Fixed it replaces any input, otherwise it is used only when the input
	 * is null.
	 */
	private String value = null;
	private String description = null;

	// 前缀后缀
	private String before = null;
	private String after = null;

	private void setName(String value) {
		name = value;
	}

	private void setLength(int value) {
		length = value;
	}

	private void setLr(String strLf) throws Exception {
		if (strLf == null) {
			throw new Exception("左右对齐不能为空");
		} else
			lr = strLf;

		// Any other text is rejected, lowercase "l" and "r" included.
		if (lr.intern() != "L".intern() & lr.intern() != "R".intern()) {
			throw new Exception("左右填充设置必须填写L或R!");
		}
	}

	private void setFill(String value) throws Exception {
		if (value == null || value.intern() == "".intern())
			fill = ' ';
		else if (value.length() > 1) {
			throw new Exception("填充字符设置太长!");
		} else
			fill = value.charAt(0);
	}

	private void setValue(String value) {
		this.value = value;
	}

	private void setAfter(String value) {
		this.after = value;
	}

	private void setBefore(String value) {
		this.before = value;
	}

	private void setFixed(String value) throws Exception {
		if (value == null) {
			throw new Exception(name + " Fixed字段没有设置");
		}
		if (value.toUpperCase().intern() == "TRUE".intern()) {
			fixed = true;
		} else {
			fixed = false;
		}

		// Reads name, length and value, so the constructor has to call it after setName, setLength
		// and setValue; a fixed field with no Value becomes length spaces, e.g. Length 3 gives
		// three spaces.
		if (fixed) {
			if (length == 0)
				;
			else if (this.value == null) {
				// 没有设置取值时，用空格填满设置的长度
				this.value = "";
				for (int i = 0; i < length; i++) {
					this.value = this.value + " ";
				}
			} else if (this.value.charAt(0) == '%') {
				// Placeholders are kept as written because their resolved width is not known yet.
				return;
			} else if (this.value.length() > length) {
				TransLogger.debug("包名: ", name, 107);
				TransLogger.debug("配置取值: ", this.value, 108);
				TransLogger.debug("配置取值的长度: ", String.valueOf(this.value.length()), 109);
				TransLogger.debug("配置长度: ", String.valueOf(length), 110);
				TransLogger.debug("配置长度错误: ", "固定取值的长度必须小于或等于设置的长度!", 111);
				throw new Exception("固定取值的长度必须小于或等于设置的长度!");
			}

		}
	}

	public FormatField(Properties props) throws Exception {
		this.setName(props.getProperty("Name"));
		// A missing or non-numeric Length makes Integer.parseInt throw NumberFormatException, so
		// each field definition needs one.
		this.setLength(Integer.parseInt((props.getProperty("Length"))));
		this.setLr(props.getProperty("LR"));
		this.setFill(props.getProperty("Fill"));

		// 取到值信息
		this.setValue(props.getProperty("Value"));

		// 取到是否固定长度信息
		this.setFixed(props.getProperty("Fixed"));

		// 取到前缀后缀
		this.setBefore(props.getProperty("Before"));
		this.setAfter(props.getProperty("After"));

		description = props.getProperty("Description");
	}

	/**
	 * 格式化输入的值
	 * 
	 * @param inValue
	 *            输入值
	 * @return String 转换后的字符串
	 */

	public String format(String inValue) throws SysException {
		String fieldValue = getValue(inValue);
		// Placeholder values skip padding and get only the affixes, leaving the collection to
		// resolve them.
		if (fieldValue.length() > 0 && fieldValue.charAt(0) == '%') {
			return addBeforeAndAfter(fieldValue);
		}

		// Length counts bytes, as FormatFieldCollection slices by bytes, so multi-byte text keeps
		// the declared width.
		int bytes = fieldValue.getBytes().length;
		// Width is measured on the value's bytes alone in the platform default charset, so Before
		// and After add to the declared width; e.g. Length 6, fill '0', LR "R" and value "AB" give
		// "0000AB".
		if (bytes != length && length != 0) {
			if (bytes > length) {
				// 直接截取子字符串，有可能会将汉字进行拆分
				return addBeforeAndAfter(new String(fieldValue.getBytes(), 0, length));
			}
			StringBuffer fillStrBuf = new StringBuffer();
			int max = length - bytes;
			for (int i = 1; i <= max; i++) {
				fillStrBuf.append(fill);
			}

			if (lr.intern() == "L".intern()) {
				return (fillStrBuf.insert(0, addBeforeAndAfter(fieldValue))).toString();
			} else if (lr.intern() == "R".intern()) {
				return (fillStrBuf.append(addBeforeAndAfter(fieldValue))).toString();
			}
			return null;
		} else
			return addBeforeAndAfter(fieldValue);
	}

	/**
	 * Affixes go through getEntityValue, so a Before or After of %tab% becomes a tab character.
	 */
	private String addBeforeAndAfter(String text) throws SysException {
		String result = text;
		if (before != null) {
			result = getEntityValue(before) + result;
		}
		if (after != null) {
			result = result + getEntityValue(after);
		}
		return result;
	}

	/**
	 * 将输入的字符串反格式化，获取需要的信息
	 * 
	 * @param inValue
	 *            字符串
	 * @return String 转换后的字符串
	 */

	public String unFormat(String inValue) throws SysException {
		String value = inValue;
		// 先将前缀去掉，再将后缀去掉

		// 如果不为空，需要将前缀去掉
		if (before != null && before.intern() != "".intern()) {
			value = SysMaint.right(value, getEntityValue(before), value);
		}

		// 如果不为空，需要将后缀去掉
		if (after != null && after.intern() != "".intern()) {
			value = SysMaint.left(value, getEntityValue(after), value);
		}
		
		// 如果为不定长字段，不进行进一步解包
		if(this.length==0){
			return value;
		}
		
		// 然后根据设置的填充字符进行去除。

		int length = value.length();
		// The local length above counts characters and shadows the field, which is why the zero
		// check uses this.length; with "R" leading fill is dropped, e.g. "0000AB" with fill '0'
		// gives "AB", and with "L" trailing fill is dropped.
		if (lr.intern() == "R".intern()) {
			for (int i = 0; i < length; i++) {
				if (value.charAt(i) != fill) {
					return value.substring(i, length);
				}
			}
		} else {
			for (int i = length - 1; i >= 0; i--) {
				if (value.charAt(i) != fill) {
					return value.substring(0, i + 1);
				}
			}
		}
		// Reached only when the text is empty or made entirely of the fill character; the result
		// is then the fill character as a one-character string, e.g. "0" for an all-zero field.
		String fillString = String.valueOf(fill);
		if(fillString == null){
			return "";
		}else{
			return fillString;
		}
	}

	public String getName() {
		return name;
	}

	public int getLength() {
		return length;
	}

	// 如果没有输入值而有设置的值，或者为固定取值，则取设置的值
	// 否则取输入值
	// 如果输入值为null，则返回空值

	public String getValue(String inString) throws SysException {
		// A fixed field always ignores the input and uses the configured value, which may be a
		// placeholder such as %date%; only a length placeholder (%bodylength%...) takes the
		// resolved length that FormatFieldCollection passes back in.
		if ((value != null && inString == null) || fixed == true) {
			String entityValue = getEntityValue(value);
			// Example: a fixed Value of %bodylength% returns "%bodylength%" for a null input; when
			// the collection calls again with "42", the input "42" is returned and then padded.
			if (inString != null && entityValue != null && entityValue.length() > 0 && entityValue.charAt(0) == '%') {
				return inString;
			}
			return entityValue;
		}
		// With neither a configured value nor an input the result is an empty string, which format
		// then pads to the full width.
		if (inString == null) {
			return "";
		} else
			return inString;
	}

	/**
	 * Only the four exact placeholders below are replaced; any other text, %bodylength% included,
	 * comes back unchanged, and null stays null.
	 */
	private String getEntityValue(String value) throws SysException {
		if (value == null) {
			return null;
		}

		if (value.intern() == "%date%".intern()
		/* 格式化日期 */
		)

		{
			// yyyyMMdd yields eight digits and yyyyMMddHHmmss fourteen.
			return SysMaint.stringDateTime(SysMaint.today(), "yyyyMMdd");
		} else if (value.intern() == "%flownumber%".intern())

		{
			// Each call draws a new number from the sequence, so formatting the same field twice
			// gives different values.
			return String.valueOf(getFlownumber());
		} else if (value.intern() == "%datetime%".intern())

		{
			return SysMaint.stringDateTime(SysMaint.today(), "yyyyMMddHHmmss");
		} else if (value.intern() == "%tab%".intern())

		{
			return "\t";
		} else {
			return value;
		}

	}

	private static long getFlownumber() throws SysException {
		return (Sequence.getInstance(40, "bm_socket_flow_s")).nextVal();
	}

	/**
	 * Returns the suffix with placeholders resolved, so FormatFieldCollection searches for the
	 * real text, e.g. a tab for %tab%.
	 */
	public String getAfter() throws SysException {
		return getEntityValue(after);
	}

	public String getBefore() throws SysException {
		return getEntityValue(before);
	}

	private void log(String msg) {
		System.out.println(msg);
	}

}
