/*
 * Checks that IbmOdDocList reads a generic index, a text of KEY:value lines with a name and value
 * pair per field and the source file, offset and length of each document, into a list of items,
 * and writes it back in a form that reads to the same items. load always encodes the text as
 * ISO-8859-1 bytes before parsing, which lets the test show the declared code page, not the
 * platform default, decides how bytes become characters. Malformed input is expected to raise a
 * RuntimeException.
 */
package com.selverix.framework.util.ibmod;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

class IbmOdDocListTest {

	private static IbmOdDocList load(String text) throws Exception {
		IbmOdDocList list = new IbmOdDocList();
		// ISO-8859-1 stores each character used here, including the accented letters, as one byte.
		list.loadFromOdIndex(new ByteArrayInputStream(text.getBytes("ISO-8859-1")));
		return list;
	}

	@Test
	void genericIndexIsWrittenAndReadBack() throws Exception {
		// Three documents are found although only the first is followed by a blank line.
		IbmOdDocList list = load("COMMENT: sample\nCODEPAGE:819\n"
			+ "GROUP_FIELD_NAME:acct\nGROUP_FIELD_VALUE:1001\nGROUP_FIELD_NAME:name\nGROUP_FIELD_VALUE:Smith\n"
			+ "GROUP_FIELD_NAME:date\nGROUP_FIELD_VALUE:2024-01-31\n"
			+ "GROUP_OFFSET:0\nGROUP_LENGTH:1200\nGROUP_FILENAME:/data/stmt.afp\n\n"
			+ "GROUP_FIELD_NAME:acct\nGROUP_FIELD_VALUE:1002\nGROUP_FIELD_NAME:name\nGROUP_FIELD_VALUE:Jones\n"
			+ "GROUP_FILENAME:/data/stmt.afp\n"
			+ "GROUP_FIELD_NAME:acct\nGROUP_FIELD_VALUE:1003\nGROUP_FIELD_NAME:name\nGROUP_FIELD_VALUE:Brown\n"
			+ "GROUP_FIELD_NAME:branch\nGROUP_FIELD_VALUE:North\nGROUP_OFFSET:1200\nGROUP_FILENAME:/data/b.afp\n");
		List<IbmOdDocItem> items = list.getAllDocItems();
		assertEquals(3, items.size());
		assertArrayEquals(new String[] { "acct", "name", "date" }, items.get(0).getPropertyNames());
		// GROUP_LENGTH of the first document arrives as its source length, 1200.
		assertEquals(1200, items.get(0).getSourceLength());
		// the second document names fewer fields, the third a new one
		assertArrayEquals(new String[] { "acct", "name" }, items.get(1).getPropertyNames());
		// The second document has no GROUP_OFFSET, and its offset reads as -1.
		assertEquals(-1, items.get(1).getSourceOffset());
		assertArrayEquals(new String[] { "acct", "name", "branch" }, items.get(2).getPropertyNames());
		assertArrayEquals(new String[] { "1003", "Brown", "North" }, items.get(2).getPropertyValues());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// toOdIndex writes into the byte buffer, which is decoded as ISO-8859-1 and parsed again
		// for the comparison.
		list.toOdIndex(new PrintStream(out, true));
		List<IbmOdDocItem> back = load(out.toString("ISO-8859-1")).getAllDocItems();
		assertEquals(3, back.size());
		for (int i = 0; i < 3; i++) {
			assertArrayEquals(items.get(i).getPropertyNames(), back.get(i).getPropertyNames());
			assertArrayEquals(items.get(i).getPropertyValues(), back.get(i).getPropertyValues());
			assertEquals(items.get(i).getSourceFilename(), back.get(i).getSourceFilename());
			assertEquals(items.get(i).getSourceOffset(), back.get(i).getSourceOffset());
			assertEquals(items.get(i).getSourceLength(), back.get(i).getSourceLength());
		}
		// the index is read in its code page, whatever the platform default
		IbmOdDocItem latin = load("CODEPAGE:819\nGROUP_FIELD_NAME:name\nGROUP_FIELD_VALUE:M\u00fcller\n"
			+ "GROUP_FILENAME:/d/\u00e9.afp\n").getAllDocItems().get(0);
		assertArrayEquals(new String[] { "M\u00fcller" }, latin.getPropertyValues());
		assertEquals("/d/\u00e9.afp", latin.getSourceFilename());
		// A field value with no field name before it is rejected.
		assertThrows(RuntimeException.class, () -> load("GROUP_FIELD_VALUE:1\n"));
		// A key the parser does not know is rejected too.
		assertThrows(RuntimeException.class, () -> load("GROUP_SIZE:1\n"));
	}
}
