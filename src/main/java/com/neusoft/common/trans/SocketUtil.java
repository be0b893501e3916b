/*
 * Sends a formatted request over a fresh socket and reads the reply until the peer closes the
 * connection. The Properties overload formats the request with the named Input layout, sends it,
 * and parses the reply with the Output layout of the same name.
 */
package com.neusoft.common.trans;

import com.neusoft.common.SysMaint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.Properties;

/**
 * 
 * 发送包类，传入数据包，形成通讯包，返回之后进行解析
 */
public class SocketUtil {

	public static final int MAX_LENGTH = 5000;

	/**
	 * 综合使用socketSend和FormatFieldMaint解包
	 * 
	 * @param target
	 * @param formatName
	 * @param transProps
	 * @return
	 * @throws Exception
	 */
	public static Properties socketSend(String target, String formatName,
			Properties transProps) throws Exception {
		// The caller's Properties is changed: OperateType is set to the interface name before
		// formatting, so any field named OperateType picks it up.
		TransLogger.debug("SocketUtil.socketSend", "接口名称: " + formatName, 47);
		// 发送前需要将接口名称加到发送配置字段
		transProps.setProperty("OperateType", formatName);
		
		// 发送信息转化为格式化之后的内容
		String transInfo = FormatFieldMaint.getSocketInFormat(formatName,
				transProps);
		
		TransLogger.info("发送的消息包-" + formatName,transInfo);
		
		// This length is only logged; the reply is read to end of stream, not by this length.
		int backDefLength = FormatFieldMaint.getSocketOutFormat(formatName).getLength();
		
		TransLogger.debug("SocketUtil.socketSend", "定义的返回消息包长度: " + backDefLength, 59);
		
		String backInfo = socketSend(target, transInfo);

		TransLogger.info("返回的消息包-" + formatName,backInfo);
		
		
		
		// 最后通过接口名称对返回值进行解析
		return FormatFieldMaint.unPack(formatName, backInfo);
	}

	/**
	 * 发送数据到指定机构, 返回字符串数据
	 * 
	 * @param target
	 * @param transInfo
	 * @return
	 */
	public static String socketSend(String target, String transInfo)
			throws SocketException, IOException {
		// Null or empty text is refused before any connection is opened.
		if (transInfo == null || transInfo.length() == 0) {
			throw new SocketException("Error for null information!");
		}

		Socket s = SocketFactory.getSocket(target);

		// 返回的信息为不定长的，读取到主机关闭连接（流结束）为止
		try {
		InputStream is = s.getInputStream();
		OutputStream os = s.getOutputStream();
		// Encoded with the platform default charset, matching the byte counts used when
		// formatting.
		os.write(transInfo.getBytes());

		int i;
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		byte bytes[] = new byte[1024];

		// The reply may arrive in several reads; each chunk is appended until read returns -1 at
		// end of stream, so a peer that keeps the connection open keeps this loop waiting.
		while ((i = is.read(bytes)) != -1) {
			byteStream.write(bytes, 0, i);
		}
		return new String(byteStream.toByteArray());
		} finally {
			// Closing in finally releases the socket both on success and when a read or write
			// fails.
			s.close();
		}
	}

	public static void main(String[] args) {
		Properties p = new Properties();
		p.setProperty("Ip_card_kind", "1");
		p.setProperty("PackageKind", "00");
		p.setProperty("Card_no", "110100000105");

		try {
			// Sample call of interface 80110 against the MIND target, printing the parsed reply
			// through SysMaint.getXML.
			Properties _p = SocketUtil.socketSend("MIND", "80110", p);
			System.out.println(SysMaint.getXML(_p));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void log(String s) {
		System.out.println(s);
	}
}
