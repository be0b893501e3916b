/*
 * Callbacks that AttributeXmlParser makes for each start tag and for each parse problem.
 */
package com.neusoft.common.xml;

import org.xml.sax.Attributes;

/**
 * 解析XML文档的接口
 */


public interface XmlHandler {
    public void readTag(String tagName, Attributes attributes);
    public void error(String error);
}
