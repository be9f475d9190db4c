/*
 * Checks W3CSchema, which reads an XML Schema with its included and imported files. Its main takes
 * a mode and a file: mode 1 prints a skeleton of the root element, or the candidate roots when
 * there are several; mode 2 validates an instance document; mode 3 lists the schema files
 * referenced. The other tests call getIncludedFiles, getTopLevel and getStructure directly, and
 * check built-in type lookup through DataTypeFactory and the facet rules of several built-in
 * types. Schemas are written into a fresh temporary directory for each test, and main's console
 * output is captured by swapping System.out.
 */
package com.selverix.framework.util.xml.schema.xsd;

import static org.junit.jupiter.api.Assertions.*;

import com.selverix.framework.util.xml.schema.SchemaException;
import com.selverix.framework.util.xml.schema.xsd.datatype.DataTypeFactory;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdBoolean;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdDate;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdDecimal;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdString;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class W3CSchemaTest
{
	/**
	 * The xsd prefix is bound to the XML Schema namespace and no target namespace is declared.
	 */
	static final String HEAD = "<?xml version=\"1.0\"?>\n<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n";

	/**
	 * JUnit fills this field with a new directory for each test.
	 */
	@TempDir
	Path dir;

	/** order.xsd includes sub/common.xsd, which holds a complex and an enumerated simple type */
	private Path writeOrderSchema() throws Exception
	{
		Files.createDirectories(dir.resolve("sub"));
		Files.writeString(dir.resolve("sub/common.xsd"), HEAD
			+ "<xsd:complexType name=\"AddressType\"><xsd:sequence><xsd:element name=\"city\" type=\"xsd:string\"/>"
			+ "</xsd:sequence></xsd:complexType>"
			+ "<xsd:simpleType name=\"StatusType\"><xsd:restriction base=\"xsd:string\">"
			+ "<xsd:enumeration value=\"open\"/><xsd:enumeration value=\"closed\"/></xsd:restriction></xsd:simpleType>"
			+ "</xsd:schema>");
		Path xsd = dir.resolve("order.xsd");
		// The include path is relative to order.xsd, so common.xsd must be found in its sub
		// directory.
		Files.writeString(xsd, HEAD + "<xsd:include schemaLocation=\"sub/common.xsd\"/>"
			+ "<xsd:element name=\"order\" type=\"OrderType\"/>"
			+ "<xsd:complexType name=\"OrderType\"><xsd:sequence>"
			+ "<xsd:element name=\"customer\" type=\"xsd:string\"/><xsd:element name=\"address\" type=\"AddressType\"/>"
			+ "<xsd:choice><xsd:element name=\"card\" type=\"xsd:string\"/><xsd:element name=\"cash\" type=\"xsd:decimal\"/></xsd:choice>"
			+ "<xsd:element name=\"status\" type=\"StatusType\"/></xsd:sequence>"
			+ "<xsd:attribute name=\"id\" type=\"xsd:integer\" use=\"required\"/></xsd:complexType>"
			+ "</xsd:schema>");
		return xsd;
	}

	private static String runMain(String... args)
	{
		// System.out is global, so it is restored in finally even when main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try
		{
			W3CSchema.main(args);
		}
		finally
		{
			System.setOut(out);
		}
		return buf.toString();
	}

	@Test
	void mode1PrintsSkeletonListsRootsAndRefusesWrongRoot() throws Exception
	{
		Path xsd = writeOrderSchema();
		// With a single top-level element, mode 1 picks it as root, named #order with an empty
		// namespace before the hash.
		String out = runMain("1", xsd.toString());
		assertTrue(out.contains("get the root element - #order"), out);
		assertTrue(out.contains("<customer>xsd:string</customer>"), out);
		assertTrue(out.contains("<city>xsd:string</city>"), out);
		assertTrue(out.contains("<card>xsd:string</card>") && out.contains("<cash>xsd:decimal</cash>"), out);
		assertTrue(out.contains("id=\"xsd:integer\""), out);
		// The status element, typed by the enumeration, carries mg:defaultValue "closed" in the
		// skeleton.
		assertTrue(out.contains("mg:defaultValue=\"closed\""), out);
		// The skeleton points at the schema by its absolute path.
		assertTrue(out.contains("xsi:noNamespaceSchemaLocation=\"" + xsd.toAbsolutePath() + "\""), out);

		Path multi = dir.resolve("multi.xsd");
		Files.writeString(multi, HEAD
			+ "<xsd:element name=\"alpha\"><xsd:complexType><xsd:sequence><xsd:element name=\"a\" type=\"xsd:string\"/></xsd:sequence></xsd:complexType></xsd:element>"
			+ "<xsd:element name=\"beta\"><xsd:complexType><xsd:sequence><xsd:element name=\"b\" type=\"xsd:boolean\"/></xsd:sequence></xsd:complexType></xsd:element>"
			+ "</xsd:schema>");
		out = runMain("1", multi.toString());
		// Two top-level elements make mode 1 stop and list both, one per line.
		assertTrue(out.contains("More than one element look like root"), out);
		assertTrue(out.contains("#alpha\n#beta\n"), out);
		// A third argument names the root, and the skeleton is then built for it.
		assertTrue(runMain("1", multi.toString(), "#beta").contains("<b>xsd:boolean</b>"));

		W3CSchema schema = new W3CSchema();
		schema.setSchema(multi.toString());
		// A root name that is not top-level raises SchemaException with message "wrong root" and
		// type WRONG_ROOT.
		SchemaException e = assertThrows(SchemaException.class, () -> schema.getStructure("#gamma"));
		assertEquals("wrong root", e.getMessage());
		assertEquals(SchemaException.WRONG_ROOT, e.getErrType());
	}

	@Test
	void mode2ValidatesAndMode3ListsReferencedFiles() throws Exception
	{
		Path xsd = writeOrderSchema();
		// The instance names order.xsd relative to its own location, the same temporary directory.
		String doc = "<order xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"order.xsd\" id=\"7\">"
			+ "<customer>A</customer><address><city>Oslo</city></address><cash>1.5</cash><status>%s</status></order>";
		Files.writeString(dir.resolve("good.xml"), String.format(doc, "open"));
		Files.writeString(dir.resolve("bad.xml"), String.format(doc, "lost"));

		assertTrue(runMain("2", dir.resolve("good.xml").toString()).contains("they are good!!!"));
		String out = runMain("2", dir.resolve("bad.xml").toString());
		// The value lost is not in the enumeration, so the validator's cvc-enumeration-valid error
		// is printed and the success text is not.
		assertTrue(out.contains("cvc-enumeration-valid"), out);
		assertFalse(out.contains("they are good!!!"), out);

		out = runMain("3", xsd.toString());
		// Mode 3 prints each referenced file as an absolute path on its own line.
		assertTrue(out.contains("\n" + dir.resolve("sub/common.xsd").toAbsolutePath() + "\n"), out);
		assertTrue(out.contains("------------  1------"), out);
	}

	@Test
	void importedSchemaIsListedAndMergedWithTargetNamespace() throws Exception
	{
		Files.createDirectories(dir.resolve("sub"));
		Files.writeString(dir.resolve("sub/addr.xsd"), "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"urn:addr\">"
			+ "<xs:element name=\"address\"><xs:complexType><xs:sequence><xs:element name=\"city\" type=\"xs:string\"/>"
			+ "</xs:sequence></xs:complexType></xs:element></xs:schema>");
		Path xsd = dir.resolve("ns.xsd");
		Files.writeString(xsd, "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"urn:ord\" xmlns:o=\"urn:ord\" xmlns:a=\"urn:addr\">"
			+ "<xs:import namespace=\"urn:addr\" schemaLocation=\"sub/addr.xsd\"/>"
			+ "<xs:element name=\"order\"><xs:complexType><xs:sequence><xs:element name=\"when\" type=\"xs:date\"/>"
			+ "<xs:element ref=\"a:address\"/></xs:sequence></xs:complexType></xs:element></xs:schema>");

		// An import is listed like an include, as an absolute path.
		List files = W3CSchema.getIncludedFiles(xsd.toString());
		assertEquals(List.of(dir.resolve("sub/addr.xsd").toAbsolutePath().toString()), files);

		W3CSchema schema = new W3CSchema();
		schema.setSchema(xsd.toString());
		// Top-level names take the form targetNamespace#name.
		assertEquals(List.of("urn:ord#order"), schema.getTopLevel());
		Element root = schema.getStructure("urn:ord#order");
		assertEquals("xsd:date", root.getChildText("when"));
		assertEquals("xsd:string", root.getChild("address").getChildText("city"));
		// The schemaLocation attribute, in the instance namespace, holds the target namespace, a
		// space and the schema's absolute path.
		assertEquals("urn:ord " + xsd.toAbsolutePath(),
			root.getAttributeValue("schemaLocation", W3CSchema.XSD_INSTANCE_NS));
	}

	@Test
	void includeThroughParentDirectoriesIsListedAsTheFileItNames() throws Exception
	{
		Files.createDirectories(dir.resolve("sub"));
		Files.createDirectories(dir.resolve("other"));
		Files.writeString(dir.resolve("inc.xsd"), HEAD + "<xsd:element name=\"e\" type=\"xsd:string\"/></xsd:schema>");
		Path xsd = dir.resolve("top.xsd");
		Files.writeString(xsd, HEAD + "<xsd:include schemaLocation=\"sub/../other/../inc.xsd\"/></xsd:schema>");
		// The .. steps are resolved, so the listed path is the file the include names.
		assertEquals(List.of(dir.resolve("inc.xsd").toAbsolutePath().toString()), W3CSchema.getIncludedFiles(xsd.toString()));
	}

	@Test
	void builtInTypeNamesResolveByPrefixNamespace() throws Exception
	{
		Path xsd = dir.resolve("t.xsd");
		// The default namespace is XML Schema, so unprefixed type names are built-in, while u maps
		// to the user namespace.
		Files.writeString(xsd, "<schema xmlns=\"http://www.w3.org/2001/XMLSchema\" xmlns:u=\"urn:user\" targetNamespace=\"urn:user\">"
			+ "<element name=\"e\" type=\"string\"/></schema>");
		W3CSchema w = new W3CSchema();
		w.setSchema(xsd.toString());
		XsdSchema schema = w.getMainSchema();

		assertTrue(XsdType.isBuildInType("string", schema));
		assertFalse(XsdType.isBuildInType("u:string", schema));
		assertFalse(XsdType.isBuildInType("u:date", schema));
		// int is not among the built-in names this code knows.
		assertFalse(XsdType.isBuildInType("int", schema));
		assertSame(XsdString.theInstance, DataTypeFactory.getTypeByName("string", schema));
		// An unknown prefixed name yields an XsdComplexType rather than null.
		assertTrue(DataTypeFactory.getTypeByName("u:date", schema) instanceof XsdComplexType);

		// Every name in BUILD_IN_TYPES must resolve with a null schema to a type of the same name.
		for (Iterator it = XsdBuildInType.BUILD_IN_TYPES.iterator(); it.hasNext();)
		{
			String name = (String) it.next();
			XsdBuildInType type = DataTypeFactory.getBuildInTypeByName(name, null);
			assertNotNull(type, name);
			assertEquals(name, type.getName());
		}
	}

	@Test
	void facetApplicabilityFollowsTheBuiltInType()
	{
		// isFacetApplicable returns 0 for a facet the type allows and -2 for one it does not.
		assertEquals(0, XsdDecimal.theInstance.isFacetApplicable("totalDigits"));
		assertEquals(0, XsdDecimal.theInstance.isFacetApplicable("minInclusive"));
		assertEquals(-2, XsdDecimal.theInstance.isFacetApplicable("length"));
		assertEquals(0, XsdString.theInstance.isFacetApplicable("maxLength"));
		assertEquals(-2, XsdString.theInstance.isFacetApplicable("minInclusive"));
		assertEquals(0, XsdBoolean.theInstance.isFacetApplicable("pattern"));
		assertEquals(-2, XsdBoolean.theInstance.isFacetApplicable("enumeration"));
		assertEquals(0, XsdDate.theInstance.isFacetApplicable("maxExclusive"));
		assertEquals(-2, XsdDate.theInstance.isFacetApplicable("length"));
	}
}
