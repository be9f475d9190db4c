/*
 * Writes a small document through PrintStreamXmlWriter, with attribute and text values full of
 * markup characters and non-ASCII characters, then parses the bytes with the JDK DOM parser. The
 * parse has to succeed and return the same attribute and text values, which checks the writer's
 * escaping and encoding.
 */
package com.selverix.d2e.util.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class PrintStreamXmlWriterTest
{
	@Test
	void writesWellFormedEscapedXml() throws Exception
	{
		String value = "x<y & \"z\" > 'q'";
		// The last two chars form one supplementary code point, which has to come back whole after
		// the parse.
		String text = "1 < 2 & 'a' \"b\" > \u00e9\u20ac\ud83d\ude00";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		IXmlWriter w = new PrintStreamXmlWriter(new PrintStream(bytes));
		w.startDocument();
		w.startElement("doc", new Attribute[] {new Attribute("a", value), new Attribute("n", 5)});
		w.comment("note");
		w.startElement("empty");
		w.endElement("empty");
		w.startElement("t");
		w.characters(text);
		w.endElement("t");
		w.processingInstruction("pi", "data");
		w.endElement("doc");
		w.endDocument();

		String xml = bytes.toString("UTF-8");
		// An element opened and closed with nothing in between is expected in its short empty-tag
		// form.
		assertTrue(xml.contains("<empty/>"), xml);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(new ByteArrayInputStream(bytes.toByteArray()));
		Element root = doc.getDocumentElement();
		assertEquals(value, root.getAttribute("a"));
		assertEquals("5", root.getAttribute("n"));
		assertEquals(text, root.getElementsByTagName("t").item(0).getTextContent());
	}
}
