/*
 * Checks the ASCII to EBCDIC table pair in Translate. All 256 byte values are converted one way,
 * spot-checked against known code points, and converted back. singleByte and bytesToString are
 * checked on the same tables.
 */
package com.selverix.d2e.util.translate;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TranslateTest {

    @Test
    void a2eThenE2aGivesEveryByteBack() {
        byte[] all = new byte[256];
        for (int i = 0; i < 256; i++) {
            all[i] = (byte) i;
        }
        byte[] data = all.clone();
        // The table is applied in place over the whole array, so data[i] becomes the code for byte
        // i.
        Translate.bytes(Translate.A2E, data, 0, 256);
        // code page 037: 'A' C1, 'a' 81, '0' F0, space 40, LF 25, NEL 15
        assertEquals(0xC1, data['A'] & 0xFF);
        assertEquals(0x81, data['a'] & 0xFF);
        assertEquals(0xF0, data['0'] & 0xFF);
        assertEquals(0x40, data[' '] & 0xFF);
        assertEquals(0x25, data['\n'] & 0xFF);
        assertEquals(0x15, data[0x85] & 0xFF);
        assertEquals("Ab0 \n", Translate.bytesToString(Translate.E2A,
            new byte[] { data['A'], data['b'], data['0'], data[' '], data['\n'] }));
        // Getting every byte back needs E2A to undo A2E for all 256 values, not just the printable
        // ones.
        Translate.bytes(Translate.E2A, data, 0, 256);
        assertArrayEquals(all, data);
        assertEquals((byte) 0xE8, Translate.singleByte(Translate.A2E, 'Y'));
    }
}
