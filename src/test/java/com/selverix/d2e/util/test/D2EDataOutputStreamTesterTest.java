package com.selverix.d2e.util.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class D2EDataOutputStreamTesterTest {

    @Test
    void writesItsRecordsAndReadsThemBackEqual(@TempDir Path dir) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            D2EDataOutputStreamTester.main(new String[] { dir + "/" });
        } finally {
            System.setOut(old);
        }
        String log = buf.toString("UTF-8").replace("\r\n", "\n");
        assertTrue(log.contains(" Equal!\n"), log);
        assertTrue(log.contains("01-In:  123456789\n01-Out: 123456789\n02-In:  -12345\n02-Out: -12345\n"), log);
        // six 200 byte strings, three 4 byte and three 3 byte ints
        assertEquals(6 * 200 + 12 + 9, Files.size(dir.resolve("tempData.binary")));
    }
}
