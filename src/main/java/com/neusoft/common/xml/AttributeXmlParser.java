/*
 * Parses an XML resource with SAX and forwards each start tag's name and attributes, and every
 * warning, error and fatal-error message, to an XmlHandler. The static block sets the
 * org.xml.sax.driver property to the Xerces parser before XMLReaderFactory creates any reader.
 * init creates the reader and registers this object as both its content handler and its error
 * handler. parse loads the named resource through the handler's class loader, so a handler must be
 * set before parse is called; the no-argument constructor leaves it null.
 */
package com.neusoft.common.xml;

import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * 属性XML解析类
 */


public class AttributeXmlParser
    extends DefaultHandler {
    private XmlHandler xmlHandler = null;
    /**
     * Each instance has its own reader, with itself as content and error handler.
     */
    private XMLReader xmlReader = null;
    public static final String SAX_DRIVER = "org.apache.xerces.parsers.SAXParser";
    static {
        System.setProperty("org.xml.sax.driver", SAX_DRIVER);
    }
    public AttributeXmlParser(XmlHandler _xmlHandler) {
        setXmlHandler(_xmlHandler);
        init();
    }
    public AttributeXmlParser() {
        init();
    }
    private void init() {
        if (xmlReader == null) {
            try {
                xmlReader = XMLReaderFactory.createXMLReader();
            }
            catch (SAXException ex) {
                xmlHandler.error(ex.getMessage());
            }
        }
        xmlReader.setContentHandler(this);
        xmlReader.setErrorHandler(this);
    }
    public void setXmlHandler(XmlHandler _xmlHandler) {
        xmlHandler = _xmlHandler;
    }
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) {
        // Only the qualified name is passed on; uri and localName are dropped, and end tags and
        // character data are not forwarded.
        xmlHandler.readTag(qName, attributes);
    }
    public void error(SAXParseException exception) {
        xmlHandler.error(exception.getMessage());
    }
    public void fatalError(SAXParseException exception) {
        xmlHandler.error(exception.getMessage());
    }
    public void warning(SAXParseException exception) {
        // Warnings go through the same error callback as errors, so the handler cannot tell the
        // two apart.
        xmlHandler.error(exception.getMessage());
    }
    public void parse(String sourceXML) {
        ClassLoader loader = xmlHandler.getClass().getClassLoader();
        // getResourceAsStream returns null when the loader finds no resource with this name.
        InputStream in = loader.getResourceAsStream(sourceXML);
        InputSource ins = new InputSource(in);
        if (xmlReader == null) {
            xmlHandler.error("解析失败！解析器为空。");
        }
        try {
            xmlReader.parse(ins);
        }
        catch (Exception ex) {
            xmlHandler.error(ex.getMessage());
        }
    }
    public static void main(String[] argv) {
        AttributeXmlParser xmlParser = new AttributeXmlParser(new MyXmlHandler());
        xmlParser.parse("MyXml.xml");
    }
}
