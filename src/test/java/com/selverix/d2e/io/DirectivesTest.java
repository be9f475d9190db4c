/*
 * Drives IoUtility's directive strings against files in a temporary directory, using the read and
 * write helpers shared from RecordFormatsTest. Each test writes input bytes, opens a stream with
 * directives such as {NOCRLF}, {F5}, {LIST} or a [start,length] range, and compares the records
 * read back or the bytes written. JUnit creates a new test instance for each method by default, so
 * a transtab registered on iou is seen only by the test that added it.
 */
package com.selverix.d2e.io;

import static com.selverix.d2e.io.RecordFormatsTest.read;
import static com.selverix.d2e.io.RecordFormatsTest.write;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selverix.d2e.exceptions.SelverixIOException;
import com.selverix.d2e.exceptions.SelverixRuntimeException;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.translate.Translate;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The directives that translate, filter, join, append, discard, dump and skip, and the answer to
 * a missing input.
 */
class DirectivesTest {
    @TempDir
    File dir;

    private final IoUtility iou = new IoUtility();

    @Test
    void translationBothWaysAndNamedTables() throws Exception {
        File f = new File(dir, "ebcdic");
        // A2E converts the text to EBCDIC, IBM037 here, and NOCRLF adds no line end, so the file
        // holds exactly the eight converted bytes.
        write(iou, "{A2E}{NOCRLF}", f, "Hello 09");
        assertArrayEquals("Hello 09".getBytes("IBM037"), Files.readAllBytes(f.toPath()));
        // Read back with E2A and five-byte records, the eight bytes give "Hello" and a last,
        // three-byte record " 09".
        assertEquals(Arrays.asList("Hello", " 09"), read(iou, "{F5}{E2A}", f));

        char[] upper = new char[256];
        for (int i = 0; i < 256; i++) {
            upper[i] = Character.toUpperCase((char) i);
        }
        // E2A-A2E:UP below refers to the table by this name, so "abc" reads back as "ABC".
        iou.addNamedTranstab("UP", new Translate.Trantab(upper), Boolean.TRUE);
        Files.write(f.toPath(), "abc".getBytes());
        assertEquals(Arrays.asList("ABC"), read(iou, "{E2A-A2E:UP}{NOCRLF}", f));
        // A table name that was never registered fails when the stream is created, and the message
        // names it in braces.
        SelverixRuntimeException e = assertThrows(SelverixRuntimeException.class,
            () -> iou.createInputStream("{E2A-A2E:NONE}{NOCRLF}", f.getPath(), ""));
        assertTrue(RecordFormatsTest.messages(e).contains("No transtab called {NONE}"), RecordFormatsTest.messages(e));
    }

    @Test
    void listReadsSeveralInputsAsOne() throws Exception {
        File a = new File(dir, "a.txt");
        File b = new File(dir, "b.txt");
        Files.write(a.toPath(), "one\r\ntwo\r\n".getBytes());
        Files.write(b.toPath(), "threefour".getBytes());
        File list = new File(dir, "list.txt");
        // The line starting with // and the blank line add no inputs; each listed input keeps its
        // own directive, CRLF lines for a and five-byte records for b.
        Files.write(list.toPath(), ("// inputs\n{CRLF} " + a.getPath() + "\n\n{F5} " + b.getPath() + "\n").getBytes());
        D2EInputStream is = iou.createInputStream("{LIST}", list.getPath(), "");
        assertTrue(is.isMultiStream());
        // Records come back in list order as one stream: "threefour" splits by F5 into "three" and
        // "four".
        assertEquals(Arrays.asList("one", "two", "three", "four"), read(is));
    }

    @Test
    void noSnaDropsTheSnaBytesAndEnds() throws Exception {
        File f = new File(dir, "sna");
        // Only ABCD survives NOSNA; the bytes 0x35,2,'x','y' and the trailing 0x35,0 are removed.
        Files.write(f.toPath(), new byte[] { 'A', 'B', 0x35, 2, 'x', 'y', 'C', 'D', 0x35, 0 });
        // The preemptive timeout turns a read that never ends on this input into a failure instead
        // of a hung build.
        assertEquals(Arrays.asList("ABCD"),
            assertTimeoutPreemptively(Duration.ofSeconds(10), () -> read(iou, "{NOSNA}{NOCRLF}", f)));
        // With F2 the kept bytes form two records, so the removed bytes do not count toward record
        // length.
        assertEquals(Arrays.asList("AB", "CD"),
            assertTimeoutPreemptively(Duration.ofSeconds(10), () -> read(iou, "{NOSNA}{F2}", f)));
    }

    @Test
    void appendNullAndDump() throws Exception {
        File f = new File(dir, "out.txt");
        write(iou, "{NOCRLF}", f, "one");
        write(iou, "{NOCRLF}{APPEND}", f, "two");
        assertEquals("onetwo", new String(Files.readAllBytes(f.toPath())));
        // Without APPEND the file is replaced, so only "three" remains.
        write(iou, "{NOCRLF}", f, "three");
        assertEquals("three", new String(Files.readAllBytes(f.toPath())));

        File nowhere = new File(dir, "no/such/dir/out.txt");
        D2EOutputStream os = iou.createOutputStream("{NULL}", nowhere.getPath(), "");
        os.write("discarded".getBytes());
        os.close();
        // NULL discards the bytes yet still counts them, nine here, and the missing parent
        // directory is not created.
        assertEquals(9, os.getByteCount());
        assertFalse(nowhere.getParentFile().exists());

        StringWriter dump = new StringWriter();
        // DUMP output goes to the Debug disk writer, swapped for a StringWriter here and reset in
        // finally so other tests are not affected; the cast picks the PrintWriter overload.
        Debug.getInstance().setDiskWriter(new PrintWriter(dump, true));
        try {
            read(iou, "{CRLF}{DUMP}", new File(dir, "out.txt"));
        } finally {
            Debug.getInstance().setDiskWriter((PrintWriter) null);
        }
        // The file still holds "three" from the earlier overwrite, so the dump must show it.
        assertTrue(dump.toString().contains("three"), dump.toString());
    }

    @Test
    void skipRangeStartsAndStopsWhereItSays() throws Exception {
        File f = new File(dir, "digits");
        Files.write(f.toPath(), "0123456789".getBytes());
        // The range is [start,length]: start 2, length 5 gives "23456"; F2 with [2,4] gives "2345"
        // as two records; a length of 0 reads to the end, so [7,0] gives "789".
        assertEquals(Arrays.asList("23456"), read(iou, "{NOCRLF}[2,5]", f));
        assertEquals(Arrays.asList("23", "45"), read(iou, "{F2}[2,4]", f));
        assertEquals(Arrays.asList("789"), read(iou, "{NOCRLF}[7,0]", f));
        // a stream that cannot seek is skipped by reading
        D2EInputStream is = iou.createInputStream("{NOCRLF}[3,2]", "memory",
            new ByteArrayInputStream("0123456789".getBytes()));
        assertEquals(Arrays.asList("34"), read(is));
        // A range with a single number is rejected with IllegalArgumentException when the stream
        // is created.
        assertThrows(IllegalArgumentException.class, () -> iou.createInputStream("{NOCRLF}[3]", f.getPath(), ""));
    }

    @Test
    void missingInputNamesTheFile() {
        File missing = new File(dir, "missing.txt");
        SelverixIOException e = assertThrows(SelverixIOException.class,
            () -> iou.createInputStream("{CRLF}", missing.getPath(), ""));
        // The messages gathered by RecordFormatsTest.messages must contain the full path of the
        // missing file.
        assertTrue(RecordFormatsTest.messages(e).contains(missing.getPath()), RecordFormatsTest.messages(e));
    }
}
