/*
 * Checks the IBM, ANSI and ASCII ANSI carriage-control tables: which skip or space positioning
 * each control byte maps to, and the shared default for bytes without an entry. It also checks the
 * range checks in Cc's constructor.
 */
package com.selverix.framework.util.carriageControl;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CcTableTest {

	/**
	 * Compares the five public positioning fields of a Cc, using toString as the failure message.
	 */
	private static void assertCc(Cc cc, boolean skipBefore, int before, boolean print, boolean skipAfter, int after) {
		assertEquals(skipBefore, cc.m_skipBefore, cc.toString());
		assertEquals(before, cc.m_beforeAmount, cc.toString());
		assertEquals(print, cc.m_print, cc.toString());
		assertEquals(skipAfter, cc.m_skipAfter, cc.toString());
		assertEquals(after, cc.m_afterAmount, cc.toString());
	}

	@Test
	void tablesMapControlBytesToTheirPositioning() throws Exception {
		CcTable ibm = CcTable.IBM_CC_TABLE;
		assertTrue(ibm.isIbmBased());
		assertCc(ibm.getCc((byte) 0x09), false, 0, true, false, 1);
		assertCc(ibm.getCc((byte) 0x8b), true, 1, false, false, 0);
		// getCc also accepts an int, here 0xe1, which maps to printing followed by a skip to 12.
		assertCc(ibm.getCc(0xe1), false, 0, true, true, 12);
		// a byte without an entry answers the table default
		assertSame(ibm.getDefaultCc(), ibm.getCc((byte) 0x02));
		assertFalse(ibm.getDefaultCc().m_isDefined);

		assertFalse(CcTable.ANSI_CC_TABLE.isIbmBased());
		assertCc(CcTable.ANSI_CC_TABLE.getCc((byte) 0xf1), true, 1, true, false, 0);
		assertCc(CcTable.ANSI_CC_TABLE.getCc((byte) 0x60), false, 3, true, false, 0);
		assertCc(CcTable.ASCII_ANSI_CC_TABLE.getCc((byte) '0'), false, 2, true, false, 0);
		assertCc(CcTable.ASCII_ANSI_CC_TABLE.getCc((byte) 'C'), true, 12, true, false, 0);
		assertCc(CcTable.ASCII_ANSI_CC_TABLE.getCc((byte) 'x'), false, 1, true, false, 0);

		// A skip of 16 and a negative after-amount are rejected. A plain space count of 40 is
		// accepted when no skip is asked.
		assertThrows(CcException.class, () -> new Cc(true, 16, true, false, 0));
		assertThrows(CcException.class, () -> new Cc(false, 0, true, false, -1));
		assertEquals(40, new Cc(false, 40, true, false, 0).m_beforeAmount);
	}
}
