/*
 * Runs IoUtility.main the way the command line does, with AFP input built from structured fields
 * made by sf and joined by concat. In-process runs capture System.out and check the printed
 * document and page report and the copied output file. A wrong argument count is tested in a
 * separate JVM so that its exit status can be read.
 */
package com.selverix.d2e.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * IoUtility main as the command line runs it.
 */
class IoUtilityMainTest {
    @TempDir
    File dir;

    /** A structured field: 5A, 2-byte length, 3-byte id, flag, 2 reserved bytes, data. */
    static byte[] sf(int id, String data) {
        byte[] d = data.getBytes();
        // len counts the 8 bytes after the 5A plus the data; the 5A itself is not counted, hence
        // len + 1 bytes. "DOC1" gives len 12 in a 13-byte array, and the flag and reserved bytes
        // stay zero from array creation.
        int len = 8 + d.length;
        byte[] b = new byte[len + 1];
        b[0] = 0x5A;
        // Big-endian 2-byte length, then the 3-byte id: 0xD3A8A8 becomes D3 A8 A8.
        b[1] = (byte) (len >> 8);
        b[2] = (byte) len;
        b[3] = (byte) (id >> 16);
        b[4] = (byte) (id >> 8);
        b[5] = (byte) id;
        System.arraycopy(d, 0, b, 9, d.length);
        return b;
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            b.write(p, 0, p.length);
        }
        return b.toByteArray();
    }

    /**
     * System.out is swapped for a buffer and put back in finally, so a failing main does not leave
     * the test run's output redirected.
     */
    static String runMain(String... args) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            IoUtility.main(args);
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    @Test
    void mainCountsPagesAndCopiesTheRecords() throws Exception {
        // One document opened by D3A8A8 and closed by D3A9A8, holding two pages each opened by
        // D3A8AF and closed by D3A9AF: six records, one document and two pages.
        byte[] afp = concat(sf(0xD3A8A8, "DOC1"), sf(0xD3A8AF, "P1"), sf(0xD3A9AF, "P1"),
            sf(0xD3A8AF, "P2"), sf(0xD3A9AF, "P2"), sf(0xD3A9A8, "DOC1"));
        File in = new File(dir, "in.afp");
        Files.write(in.toPath(), afp);
        File out = new File(dir, "out.afp");

        // Arguments are input directives, input file, output directives and output file; with
        // {NOCRLF} the copy must equal the input byte for byte.
        String printed = runMain("{AFP}", in.getPath(), "{NOCRLF}", out.getPath());
        assertTrue(printed.contains("Doc 1 had 2 pages starting with file page 1"), printed);
        assertTrue(printed.contains("Total of 6 records were read"), printed);
        assertTrue(printed.contains("Total of 1 BDTs and 2 Pages were found"), printed);
        assertArrayEquals(afp, Files.readAllBytes(out.toPath()));

        File out6 = new File(dir, "out6.afp");
        // Under {RDW} each of the 6 records gains a 4-byte length word, so the file is 24 bytes
        // longer than the input.
        printed = runMain("{AFP}", in.getPath(), "{RDW}", out6.getPath(), "8", "8");
        assertTrue(printed.contains("Total of 1 BDTs and 2 Pages were found"), printed);
        assertEquals(afp.length + 6 * 4, Files.size(out6.toPath()));

        // two pages after the document are counted on from the document's pages
        Files.write(in.toPath(), concat(afp, sf(0xD3A8AF, "P3"), sf(0xD3A9AF, "P3"), sf(0xD3A8AF, "P4"), sf(0xD3A9AF, "P4")));
        printed = runMain("{AFP}", in.getPath());
        assertTrue(printed.contains("Total of 10 records were read"), printed);
        // The two extra pages after D3A9A8 are reported as outside the document and keep counting
        // as file pages 3 and 4.
        assertTrue(printed.contains("Page found outside of doc, file page 3\n") && printed.contains("file page 4\n"), printed);
    }

    @Test
    void wrongArgumentCountPrintsTheSyntaxAndExits100() throws Exception {
        // Run in its own JVM from IoUtility's class path because main ends that process with
        // status 100 for three arguments.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", new File(IoUtility.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(),
            IoUtility.class.getName(), "a", "b", "c")
            .redirectErrorStream(true).start();
        // Output is read to its end before waitFor, and stderr is merged into it, so the syntax
        // text is caught whichever stream main uses.
        String printed = new String(p.getInputStream().readAllBytes());
        assertEquals(100, p.waitFor());
        assertTrue(printed.startsWith("Arg Syntax: inputIoDir inputFile"), printed);
    }
}
