package com.calvodor.allbox.xmlparsing;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reads a downloaded XML file and gives the text values of its elements through the DOM.
 */
public class XMLParser {

	/**
	 * Reads the whole file at path as UTF-8 text.
	 */
	public String getXmlFromFile(Context context, String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			// The whole file is held in memory.
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				content.write(buffer, 0, n);
			}
			// The text is decoded as UTF-8, whatever encoding the XML declaration names.
			return content.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * Parses the XML text into a DOM document. Text that is not well-formed XML throws an
	 * IllegalArgumentException.
	 */
	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new IllegalArgumentException("Not well-formed XML", e);
		}
	}

	/**
	 * Gives the text of the first element named tagName under item, or "" when there is none or
	 * it has no text.
	 */
	public String getValue(Element item, String tagName) {
		// This searches all descendants in document order, not only direct children, and only the
		// first match is used.
		NodeList nodes = item.getElementsByTagName(tagName);
		StringBuilder text = new StringBuilder();
		if (nodes.getLength() > 0) {
			// All text and CDATA children are joined, so a<![CDATA[b]]>c gives "abc". Text inside
			// child elements is left out.
			for (Node child = nodes.item(0).getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
					text.append(child.getNodeValue());
				}
			}
		}
		return text.toString();
	}
}
