package com.selverix.d2e.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** DataRecord reads back what D2EDataOutputStream writes. */
class DataRecordTest {

    @Test
    void readsBackTheStreamLayout() {
        D2EDataOutputStream out = new D2EDataOutputStream("t");
        out.writeEbcdicString("Hello 1", 10);
        out.writeMvsInt4(-12345);
        out.writeMvsInt3(0xD3A89B);
        byte[] b = out.exportAllData();
        assertEquals(17, b.length);

        DataRecord rec = new DataRecord(b, 0, b.length);
        assertEquals("Hello 1", rec.getEbcdicString(0, 10, true));
        assertEquals("Hello 1   ", rec.getEbcdicString(0, 10, false));
        rec.incrementPosition(10);
        assertEquals(-12345, (int) rec.getMvsUInt4(0));
        assertEquals(0xFFFFCFC7L, rec.getMvsUInt4(0));
        assertEquals(0xD3A89B, rec.getMvsUInt3(4));
        assertEquals(0xD3, rec.getUByte(4));
        assertEquals(7, rec.getBytesLeft());
        // findByte answers relative to the current position
        assertEquals(5, rec.findByte(0, (byte) 0xA8));
        assertEquals(-1, rec.findByte(6, (byte) 0xA8));
        assertArrayEquals(new byte[] { (byte) 0xD3, (byte) 0xA8 }, rec.exportToByteArray(4, 2));
    }

    @Test
    void rangeSharesTheArrayAndReadsStayInsideTheRecord() {
        byte[] b = { 1, 2, 3, 4, 5, 6 };
        DataRecord rec = new DataRecord();
        rec.setBytes(b, 1, 4);
        rec.incrementPosition(1);
        ByteArrayRange r = rec.getByteArrayRange(0, 2);
        r.m_data[r.m_offset] = 9;
        assertEquals(9, b[2]);
        assertEquals(3, rec.getBytesLeft());
        assertThrows(IndexOutOfBoundsException.class, () -> rec.getUByte(3));
        assertThrows(IndexOutOfBoundsException.class, () -> rec.getMvsUInt3(1));
        assertThrows(IndexOutOfBoundsException.class, () -> rec.setBytes(b, 4, 3));
    }
}
