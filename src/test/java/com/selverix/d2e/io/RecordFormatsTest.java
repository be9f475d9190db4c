package com.selverix.d2e.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selverix.d2e.exceptions.SelverixIOException;
import com.selverix.d2e.parm.FileDef;
import com.selverix.d2e.parm.FileDefList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each record format written through IoUtility.createOutputStream and read back through
 * createInputStream, and the length fields each one puts in the file.
 */
class RecordFormatsTest {
    @TempDir
    File dir;

    private final IoUtility iou = new IoUtility();

    static List<String> write(IoUtility iou, String directives, File f, String... recs) throws Exception {
        D2EOutputStream os = iou.createOutputStream(directives, f.getPath(), "");
        for (String r : recs) {
            os.write(r.getBytes("ISO-8859-1"));
        }
        os.close();
        return Arrays.asList(recs);
    }

    static List<String> read(D2EInputStream is) throws Exception {
        List<String> recs = new ArrayList<>();
        byte[] buf = new byte[70000];
        for (int n = is.read(buf); n != -1; n = is.read(buf)) {
            recs.add(new String(buf, 0, n, "ISO-8859-1"));
        }
        is.close();
        return recs;
    }

    static List<String> read(IoUtility iou, String directives, File f) throws Exception {
        return read(iou.createInputStream(directives, f.getPath(), ""));
    }

    private static String rep(char c, int n) {
        char[] a = new char[n];
        Arrays.fill(a, c);
        return new String(a);
    }

    @Test
    void eachFormatReadsBackWhatItWrote() throws Exception {
        String[] recs = { rep('x', 5000), "first", "third record", "" };
        for (String dirs : new String[] { "{RDW}", "{BDW}", "{CRLF}" }) {
            File f = new File(dir, "rt" + dirs.length() + dirs.charAt(1));
            assertEquals(write(iou, dirs, f, recs), read(iou, dirs, f), dirs);
        }
        File f80 = new File(dir, "f80");
        write(iou, "{F80}", f80, rep('a', 80), rep('b', 80));
        assertEquals(Arrays.asList(rep('a', 80), rep('b', 80)), read(iou, "{F80}", f80));
        // blocked fixed input: two 80-byte records per 160-byte block
        assertEquals(Arrays.asList(rep('a', 80), rep('b', 80)), read(iou, "{F80,160}", f80));
        File raw = new File(dir, "raw");
        write(iou, "{NOCRLF}", raw, "ab", "cd");
        assertEquals(Arrays.asList("abcd"), read(iou, "{NOCRLF}", raw));
    }

    @Test
    void lengthFieldsOfEachFormat() throws Exception {
        File v = new File(dir, "v");
        write(iou, "{RDW}", v, "abc", "");
        // RDW: 2-byte big-endian length counting its own 4 bytes, then 2 zero bytes
        assertArrayEquals(new byte[] { 0, 7, 0, 0, 'a', 'b', 'c', 0, 4, 0, 0 }, Files.readAllBytes(v.toPath()));
        // a last record shorter than its RDW says is returned with what is there
        Files.write(v.toPath(), new byte[] { 0, 5, 0, 0, 'x', 0, 10, 0, 0, 'a', 'b', 'c' });
        assertEquals(Arrays.asList("x", "abc"), read(iou, "{RDW}", v));
        File vb = new File(dir, "vb");
        write(iou, "{BDW}", vb, "abc", "");
        assertArrayEquals(new byte[] { 0, 15, 0, 0, 0, 7, 0, 0, 'a', 'b', 'c', 0, 4, 0, 0 },
            Files.readAllBytes(vb.toPath()));
        // a record bigger than the first block gets a block of its own, not an empty block before it
        File big = new File(dir, "big");
        write(iou, "{BDW}", big, rep('y', 5000));
        byte[] b = Files.readAllBytes(big.toPath());
        assertEquals(5008, b.length);
        assertEquals(5008, ((b[0] & 0xFF) << 8) | (b[1] & 0xFF));
        File f = new File(dir, "f");
        write(iou, "{F4}", f, "ab", "cdef");
        assertArrayEquals(new byte[] { 'a', 'b', 0, 0, 'c', 'd', 'e', 'f' }, Files.readAllBytes(f.toPath()));
        File u = new File(dir, "u");
        write(iou, "{CRLF}", u, "a", "b");
        assertEquals("a\r\nb\r\n", new String(Files.readAllBytes(u.toPath()), "ISO-8859-1"));
        Files.write(u.toPath(), "a\nb\r\nc".getBytes("ISO-8859-1"));
        assertEquals(Arrays.asList("a", "b", "c"), read(iou, "{CRLF}", u));
    }

    @Test
    void streamBasedFormsWriteTheBytesAsGiven() throws Exception {
        // a stream already holding its RDWs, longer than one 32K chunk, written in two pieces
        ByteArrayOutputStream rdws = new ByteArrayOutputStream();
        List<String> recs = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            String r = rep((char) ('a' + i), 2000 + i);
            recs.add(r);
            int len = r.length() + 4;
            rdws.write(new byte[] { (byte) (len >> 8), (byte) len, 0, 0 });
            rdws.write(r.getBytes("ISO-8859-1"));
        }
        for (String dirs : new String[] { "{SRDW}", "{SBDW}", "{SF80}" }) {
            File f = new File(dir, "s" + dirs.charAt(2));
            D2EOutputStream os = iou.createOutputStream(dirs, f.getPath(), "");
            os.write(rdws.toByteArray(), 0, 100);
            os.write(rdws.toByteArray(), 100, rdws.size() - 100);
            os.close();
            assertArrayEquals(rdws.toByteArray(), Files.readAllBytes(f.toPath()), dirs);
        }
        assertEquals(recs, read(iou, "{RDW}", new File(dir, "sR")));
        // closed without a flush first, the VB stream still writes its pending block
        SVBRecordOutputStream vb = new SVBRecordOutputStream();
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        vb.init(new Directives(iou, "{SBDW}"), sink);
        vb.write(rdws.toByteArray());
        vb.close();
        assertArrayEquals(rdws.toByteArray(), sink.toByteArray());
    }

    @Test
    void afpInputInItsThreeForms() throws Exception {
        File afp = new File(dir, "in.afp");
        byte[] bdt = IoUtilityMainTest.sf(0xD3A8A8, "DOC");
        byte[] edt = IoUtilityMainTest.sf(0xD3A9A8, "DOC");
        ByteArrayOutputStream crlf = new ByteArrayOutputStream();
        crlf.write(bdt);
        crlf.write("\r\n".getBytes());
        crlf.write(edt);
        crlf.write("\r\n".getBytes());
        List<String> expected = Arrays.asList(new String(bdt, "ISO-8859-1"), new String(edt, "ISO-8859-1"));
        // S2 (any file definition name): 5A records, with or without a line end after each
        Files.write(afp.toPath(), crlf.toByteArray());
        assertEquals(expected, read(iou, "{AFP}", afp));
        Files.write(afp.toPath(), IoUtilityMainTest.concat(bdt, edt));
        assertEquals(expected, read(iou, "{AFP}", afp));
        // S2 without the 5A: it is put back in front of each record
        Files.write(afp.toPath(), IoUtilityMainTest.concat(Arrays.copyOfRange(bdt, 1, bdt.length),
            Arrays.copyOfRange(edt, 1, edt.length)));
        assertEquals(expected, read(iou, "{AFP}", afp));
        // S1 (the file definition named fdInput): 5A records mixed with delimited line data
        Files.write(afp.toPath(), IoUtilityMainTest.concat(bdt, "line data\r\n".getBytes(), edt));
        FileDefList fdl = new FileDefList("fdInput", null);
        fdl.addEntry(new FileDef(afp.getPath(), "{AFP}", "job"));
        assertEquals(Arrays.asList(expected.get(0), "line data", expected.get(1)), read(iou.createInputStream(fdl)));
        // S1 line data whose last line has no line end
        Files.write(afp.toPath(), "one\r\ntwo".getBytes("ISO-8859-1"));
        assertEquals(Arrays.asList("one", "two"), read(iou, "{AFPCRLF}", afp));
    }

    @Test
    void spurAndBarInputMarkEachRecordWithItsControlByte() throws Exception {
        File f = new File(dir, "print.txt");
        Files.write(f.toPath(), "AB\nCD\fEF\n".getBytes("ISO-8859-1"));
        // Bar: the marker tells how the previous record ended ('@' new line, 0xF1 new page)
        assertEquals(Arrays.asList("@AB", "@CD", "\u00f1EF"), read(iou, "{METABAR}", f));
        // Spur: control byte, then the data translated to EBCDIC
        List<String> spur = read(iou, "{METASPUR}", f);
        assertEquals(Arrays.asList("\u000b\u00c1\u00c2", "\u0089\u00c3\u00c4", "\u000b\u00c5\u00c6"), spur);
        // the last record keeps its last byte when no line end follows it
        Files.write(f.toPath(), "AB\nCD".getBytes("ISO-8859-1"));
        assertEquals(Arrays.asList("\u000b\u00c1\u00c2", "\u000b\u00c3\u00c4"), read(iou, "{METASPUR}", f));
    }

    @Test
    void recordDelimiterWithAHighByte() throws Exception {
        File f = new File(dir, "delim");
        Files.write(f.toPath(), new byte[] { 'a', 'b', (byte) 0xFF, 'c', 'd', (byte) 0xFF });
        assertEquals(Arrays.asList("ab", "cd"), read(iou, "{RECDELIM-FF}", f));
    }

    @Test
    void badDirectivesAreRefused() throws Exception {
        File f = new File(dir, "x");
        Files.write(f.toPath(), "abc".getBytes());
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
            () -> iou.createInputStream("{BOGUS}", f.getPath(), ""));
        assertEquals("Invalid I/O directives", e.getMessage());
        SelverixIOException out = assertThrows(SelverixIOException.class,
            () -> iou.createOutputStream("{BOGUS}", new File(dir, "y").getPath(), ""));
        assertTrue(rootMessage(out).contains("Invalid I/O directives"), rootMessage(out));
        // blocked fixed output has no record class
        out = assertThrows(SelverixIOException.class,
            () -> iou.createOutputStream("{F80,800}", new File(dir, "z").getPath(), ""));
        assertTrue(messages(out).contains("Could not locate class: com.selverix.d2e.io.FBRecordOutputStream"),
            messages(out));
    }

    static String rootMessage(Throwable t) {
        while (t.getCause() != null && t.getCause() != t) {
            t = t.getCause();
        }
        return t.getMessage();
    }

    static String messages(Throwable t) {
        StringBuilder sb = new StringBuilder();
        for (; t != null; t = (t.getCause() == t ? null : t.getCause())) {
            sb.append(t.getLocalizedMessage()).append('\n');
        }
        return sb.toString();
    }
}
