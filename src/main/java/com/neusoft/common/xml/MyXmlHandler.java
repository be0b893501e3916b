/*
 * An example XmlHandler that prints each tag name, its attribute count and its dir and layer
 * values, and prints each error message, to standard output.
 */
package com.neusoft.common.xml;

import org.xml.sax.Attributes;

/**
 * 实现XmlHandler接口的示例
 */


public class MyXmlHandler implements XmlHandler {
    public void readTag(String tagName, Attributes attributes) {
        System.out.println(tagName);
        System.out.println("属性个数：" + attributes.getLength());
        System.out.println("dir: " + attributes.getValue("dir"));
        System.out.println("layer: " + attributes.getValue("layer"));
    }
    public void error(String error) {
        System.out.println(error);
    }
}
