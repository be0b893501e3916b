/*
 * Checks that AttributeXmlParser passes each start tag of a resource to its handler, with that
 * tag's attributes. It also checks that a resource that cannot be found reaches the handler's
 * error method instead.
 */
package com.neusoft.common.xml;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.xml.sax.Attributes;

public class AttributeXmlParserTest {
	private final List tags = new ArrayList();
	private final List errors = new ArrayList();
	private final XmlHandler handler = new XmlHandler() {
		public void readTag(String tagName, Attributes attributes) {
			// Records each tag as its name, attribute count and the dir and layer values, so a
			// single string comparison checks all of them.
			tags.add(tagName + " " + attributes.getLength() + " " + attributes.getValue("dir") + " "
				+ attributes.getValue("layer"));
		}

		public void error(String error) {
			errors.add(error);
		}
	};

	@Test
	public void everyStartTagIsReportedWithItsAttributes() {
		AttributeXmlParser parser = new AttributeXmlParser(handler);
		// a second parser made meanwhile keeps its own handler
		new AttributeXmlParser(new MyXmlHandler());
		// Parsing starts here, after the second parser was created, so the recorded tags show the
		// first parser still reports to its own handler.
		parser.parse("MyXml.xml");
		assertEquals("[menu 2 /power 0, item 2 /power/jsp/operator 1, item 2 /power/jsp/role 1, "
			+ "item 2 /power/jsp/role/sysrole 2]", tags.toString());
		assertEquals(0, errors.size());
	}

	@Test
	public void missingResourceIsReportedAsError() {
		// A missing resource gives exactly one error and no tags.
		new AttributeXmlParser(handler).parse("NoSuchFile.xml");
		assertEquals(0, tags.size());
		assertEquals(1, errors.size());
	}
}
