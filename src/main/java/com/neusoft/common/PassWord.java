package com.neusoft.common;

import java.nio.charset.StandardCharsets;

/**
 类名称
 		PassWord
 关联类
  	无
 功能描述
  	口令的加密与解密(可逆): 保存到数据库或配置文件中的口令为 encode 的结果,
  	即口令的 UTF-8 字节逐个与密钥字节异或后, 每字节写成两位大写十六进制数
 */
public class PassWord {
	// 密钥, 改变它会使已保存的口令全部失效
	private static final byte[] KEY = {(byte) 0x5A, (byte) 0x3C, (byte) 0x96, (byte) 0xE1, (byte) 0x27, (byte) 0x4D};

	/**
	 * Upper-case digits, so encode output is upper case; decode accepts either case.
	 */
	private static final String HEX = "0123456789ABCDEF";

	private PassWord() {
	}

	/**
	 加密口令
	 @param plain 明文口令
	 @return String 密文
	 */
	public static String encode(String plain) {
		byte[] data = plain.getBytes(StandardCharsets.UTF_8);
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			// Key bytes repeat every KEY.length positions. The mask keeps the value in 0..255 so
			// it fits two hex digits.
			int b = (data[i] ^ KEY[i % KEY.length]) & 0xFF;
			result.append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0x0F));
		}
		return result.toString();
	} // encode

	/**
	 解密口令
	 @param encoded 密文
	 @return String 明文口令
	 */
	public static String decode(String encoded) {
		// Each byte takes two characters, e.g. 12 characters give 6 bytes; an odd last character
		// is dropped.
		byte[] data = new byte[encoded.length() / 2];
		for (int i = 0; i < data.length; i++) {
			int b = Integer.parseInt(encoded.substring(i * 2, i * 2 + 2), 16);
			data[i] = (byte) (b ^ KEY[i % KEY.length]);
		}
		return new String(data, StandardCharsets.UTF_8);
	} // decode
} // PassWord
