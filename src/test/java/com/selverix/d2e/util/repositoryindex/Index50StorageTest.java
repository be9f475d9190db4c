package com.selverix.d2e.util.repositoryindex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class Index50StorageTest {
	static final String SAMPLE = "\u0002INDEX VERSION=5.0\r\n"
		+ "0000000000000001-0000000000000064-2\r\n"
		+ "0000000000000065-00000000000000C8-1\r\n"
		+ "00000000000000C9-000000000000012C\r\n"
		+ "\u001dATTRIBUTES\r\nCustomer=ACME\r\nBatch=a=7\r\n"
		+ "\u001dCATEGORIES\r\nName\r\nAccount\r\n"
		+ "\u001dTOPICS\r\n"
		+ "\u001eTOPIC= Smith\u001f1001\r\n1-2\r\n"
		+ "\u001eTOPIC=Jones\u001f\r\n3\r\n"
		+ "\u0003\r\n";

	private static Index50Storage load(byte[] b) throws Exception {
		Index50Storage s = new Index50Storage();
		s.loadIndex(new ByteArrayInputStream(b));
		return s;
	}

	private static byte[] saveCsv(Index50Storage s) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		s.saveIndexReCsvFormat(out);
		return out.toByteArray();
	}

	/** The steps of Index50Storage.main: 5.0 in, RE-CSV out, read back, RE-CSV out again. */
	@Test
	void index50ReadsBackFromReCsvWithTheSameTopicsAndSections() throws Exception {
		Index50Storage first = load(SAMPLE.getBytes("ISO-8859-1"));
		byte[] reindex = saveCsv(first);
		Index50Storage second = load(reindex);
		assertArrayEquals(reindex, saveCsv(second));

		for (Index50Storage s : new Index50Storage[] { first, second }) {
			assertEquals(3, s.getSectionCount());
			assertEquals(0xC9, s.getSectionHolder().getLo(2));
			assertEquals(0x12C, s.getSectionHolder().getHi(2));
			assertEquals(2, s.getSectionHolder().getPages(0));
			assertArrayEquals(new String[] { "Customer", "Batch" }, s.getFileIndexNames());
			assertArrayEquals(new String[] { "ACME", "a=7" }, s.getFileIndexValues());
			assertArrayEquals(new String[] { "Name", "Account" }, s.getDocIndexNames());
			assertEquals(2, s.getTopicCount());
			assertArrayEquals(new String[] { " Smith", "1001" }, s.getTopic(0).getValues());
			assertArrayEquals(new String[] { "Jones", "" }, s.getTopic(1).getValues());
			assertEquals(2, s.getTopic(0).getSectionCount());
			assertEquals(3, s.getTopic(1).getSectionNumber(0));
		}
		assertEquals(first.getTopic(0), second.getTopic(0));
		// a value with a leading space is quoted in RE-CSV
		assertTrue(new String(reindex).contains("DIV\t\" Smith\"\t1001"));
	}

	@Test
	void index50TopicMainPrintsItsMergedSections() throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			Index50Topic.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		String text = out.toString();
		assertTrue(text.contains("Count = 32; \n1-6,15-40\n"), text);
		assertTrue(text.endsWith("Count = 1077; \n1-1003,1010-1083\n\n1-1003,1010-1083\n"), text);
	}

	@Test
	void freshStorageSavesAndLoadsBackEmpty() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Index50Storage().saveIndex(out);
		assertEquals(0, load(out.toByteArray()).getTopicCount());
	}

	@Test
	void unknownHeaderIsRefused() {
		Exception e = assertThrows(Exception.class, () -> load("INDEX VERSION=4.0\r\n".getBytes()));
		assertEquals("Corrupt header or unsupported index version.", e.getMessage());
	}
}
