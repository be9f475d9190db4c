/*
 * Checks that XMLStructureViewer reduces a document to a skeleton in which repeated sibling
 * elements are merged into one, with the union of their attributes and children and attribute
 * values emptied. The constructor flag decides whether element namespaces are kept.
 */
package com.selverix.framework.util.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.jdom.Element;
import org.jdom.Namespace;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XMLStructureViewerTest
{
	@Test
	void repeatedElementsMergeIntoOneSkeleton(@TempDir Path dir) throws Exception
	{
		Path xml = dir.resolve("lib.xml");
		Files.writeString(xml, "<lib xmlns:x=\"urn:x\" version=\"1\">"
			+ "<book id=\"1\"><title>A</title><x:tag/></book>"
			+ "<book lang=\"en\"><title>B</title><author>C</author></book>"
			+ "<mag><title>M</title></mag></lib>");

		Element lib = new XMLStructureViewer(false).getXMLStructure(xml.toFile());
		assertEquals("lib", lib.getName());
		// Attribute values are replaced by empty strings; only their names remain.
		assertEquals("", lib.getAttributeValue("version"));
		// The two book elements merge into one, so lib has book and mag.
		assertEquals(2, lib.getChildren().size());
		Element book = lib.getChild("book");
		assertNotNull(book.getAttribute("id"));
		assertNotNull(book.getAttribute("lang"));
		// title, tag and author from both books make three children, and both id and lang are
		// kept.
		assertEquals(3, book.getChildren().size());
		// With the flag false the prefixed x:tag is found by its local name with no namespace.
		assertNotNull(book.getChild("tag"));
		assertNotNull(lib.getChild("mag").getChild("title"));

		Element nsLib = new XMLStructureViewer(true).getXMLStructure(xml.toFile());
		assertNotNull(nsLib.getChild("book").getChild("tag", Namespace.getNamespace("x", "urn:x")));
		// With the flag true it is found only in its own namespace.
		assertNull(nsLib.getChild("book").getChild("tag"));
	}
}
