/*
 * Runs D2EDataOutputStreamTester.main against a temporary folder and checks its console report and
 * the size of the file it writes. It then tests ASCII real formatting and positioned puts on
 * D2eByteArrayOutputStream and D2EDataOutputStream directly. Console output is captured by
 * swapping System.out and restoring it in finally.
 */
package com.selverix.d2e.util.test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.selverix.d2e.util.D2EDataOutputStream;
import com.selverix.d2e.util.D2eByteArrayOutputStream;

class D2EDataOutputStreamTesterTest {

    @Test
    void writesItsRecordsAndReadsThemBackEqual(@TempDir Path dir) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            // The trailing slash lets main append file names such as tempData.binary straight onto
            // the folder.
            D2EDataOutputStreamTester.main(new String[] { dir + "/" });
        } finally {
            System.setOut(old);
        }
        // Line ends are normalised, so the checks hold where println writes CRLF.
        String log = buf.toString("UTF-8").replace("\r\n", "\n");
        assertTrue(log.contains(" Equal!\n"), log);
        assertTrue(log.contains("01-In:  123456789\n01-Out: 123456789\n02-In:  -12345\n02-Out: -12345\n"), log);
        // six 200 byte strings, three 4 byte and three 3 byte ints
        assertEquals(6 * 200 + 12 + 9, Files.size(dir.resolve("tempData.binary")));
    }

    @Test
    void realsKeepTheirLastDigitAndPutsSurviveANewBuffer() throws Exception {
        // prices at two decimals keep their last digit, e.g. 0.29 is not truncated to 0.28
        D2eByteArrayOutputStream bytes = new D2eByteArrayOutputStream("reals");
        bytes.writeAsciiReal(0.29, 2);
        bytes.write(' ');
        bytes.writeAsciiReal(0.59f, 2);
        assertEquals("0.29 0.59", bytes.toString("US-ASCII"));
        D2EDataOutputStream data = new D2EDataOutputStream("reals");
        // putAsciiReal writes at an offset without moving the position; the count it returns is
        // added to the position so the four bytes get exported.
        data.incrementPosition(data.putAsciiReal(0, 0.29, 2));
        assertEquals("0.29", new String(data.exportAllData(), "US-ASCII"));

        // bytes put up to the very end of a buffer are all carried into the next buffer
        D2EDataOutputStream s = new D2EDataOutputStream("carry", 8);
        s.write(new byte[] { 1, 2 });
        // After writing 1 and 2 the position is 2, so offset 0 lands at byte 2 and offsets 5 and 6
        // at bytes 7 and 8; moving on by 7 gives 9 bytes, and the bytes never put stay zero.
        s.putByte(0, 3);
        s.putByte(5, 8);
        s.putByte(6, 9);
        s.incrementPosition(7);
        assertArrayEquals(new byte[] { 1, 2, 3, 0, 0, 0, 0, 8, 9 }, s.exportAllData());
    }
}
