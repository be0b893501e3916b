package com.neusoft.common;

import static org.junit.Assert.assertEquals;

import com.neusoft.common.net.BaseSocketData;

import java.util.ArrayList;
import java.util.Properties;

import org.junit.Test;

public class ReadXMLTest {
	@Test
	public void socketDataReadsBackRootSystemCodeAndData() throws Exception {
		Properties attrs = new Properties();
		attrs.setProperty("Account", "op01");
		BaseSocketData data = new BaseSocketData(new BaseSocketData("MIND", "80110", attrs).getXML());
		assertEquals("MIND", data.getSystem());
		assertEquals("80110", data.getCode());
		assertEquals(attrs, data.getAttrs());
	}

	@Test
	public void transFieldsBecomeOnePropertiesEach() throws Exception {
		String xml = "<TransInfo><Input><Head>"
			+ "<Field><Name>code</Name><Length>6</Length><Fill> </Fill></Field>"
			+ "<Field><Name>flow</Name><Length>0</Length></Field>"
			+ "</Head></Input><Output><Head><Field><Name>ret</Name></Field></Head></Output></TransInfo>";
		ArrayList fields = ReadXML.getNodeBeanCollection(ReadXML.readString(xml), "TransInfo/Input/Head/Field");
		assertEquals(2, fields.size());
		Properties first = (Properties) fields.get(0);
		assertEquals("code", first.getProperty("Name"));
		assertEquals("6", first.getProperty("Length"));
		assertEquals(" ", first.getProperty("Fill"));
		assertEquals("flow", ((Properties) fields.get(1)).getProperty("Name"));
	}
}
