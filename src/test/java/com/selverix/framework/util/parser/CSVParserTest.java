/*
 * Checks that CSVParser returns one record per parseLine call as a list of field strings, where
 * quoted fields keep their quotes and may contain commas and line breaks, a trailing comma gives
 * an empty last field, blank lines between records are skipped and the end of input gives an empty
 * list.
 */
package com.selverix.framework.util.parser;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;

import org.junit.jupiter.api.Test;

class CSVParserTest {

	@Test
	void recordsSpanLinesInsideQuotesAndKeepEmptyLastValues() throws Exception {
		CSVParser p = new CSVParser(new BufferedReader(new StringReader(
			"a,\"b,c\",d\n\"multi\nline, too\",x,\n")));
		// The quotes stay in the field and the comma inside them does not split it.
		assertEquals(List.of("a", "\"b,c\"", "d"), p.parseLine());
		// The newline inside quotes continues the record, and the trailing comma adds the empty
		// string.
		assertEquals(List.of("\"multi\nline, too\"", "x", ""), p.parseLine());
		// Past the last record parseLine returns an empty list, not null.
		assertTrue(p.parseLine().isEmpty());
	}

	@Test
	void blankLineBetweenRecordsIsSkipped() throws Exception {
		CSVParser p = new CSVParser(new BufferedReader(new StringReader("a,b\n\nc,d\n")));
		assertEquals(List.of("a", "b"), p.parseLine());
		// The blank line between the records produces no empty record.
		assertEquals(List.of("c", "d"), p.parseLine());
	}
}
