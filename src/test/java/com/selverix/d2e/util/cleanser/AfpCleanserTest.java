package com.selverix.d2e.util.cleanser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** AfpCleanser run from its main (parseArgs, then processFiles) on AFP files built here. */
class AfpCleanserTest {

    /**
     * Code page IBM037, so e() gives one EBCDIC byte for each character.
     */
    private static final Charset EBCDIC = Charset.forName("IBM037");

    static byte[] e(String s) {
        return s.getBytes(EBCDIC);
    }

    static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            b.writeBytes(p);
        }
        return b.toByteArray();
    }

    /**
     * Two hex digits make one byte. An odd last digit is dropped, because the length is h.length()
     * / 2 rounded down.
     */
    static byte[] hex(String h) {
        byte[] b = new byte[h.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** A structured field: 0x5A, length, identifier, flags, two reserved bytes, data. */
    static byte[] sf(String sfid, byte[] data) {
        // The length counts itself, the 3-byte identifier, the 3 zero bytes and the data, but not
        // the 0x5A. For example, 8 data bytes give 16 = 0x0010. Only the low 16 bits are kept.
        int n = 8 + data.length;
        return cat(new byte[] { 0x5A, (byte) (n >> 8), (byte) n }, hex(sfid), new byte[3], data);
    }

    /** Records with a 4 byte record descriptor each, as the cleanser's {rdw} detection expects. */
    static byte[] rdw(List<byte[]> recs) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (byte[] r : recs) {
            // The descriptor length counts its own 4 bytes: a 16-byte record gives 20, written as
            // 0x00 0x14 followed by two zero bytes.
            int n = r.length + 4;
            b.writeBytes(new byte[] { (byte) (n >> 8), (byte) n, 0, 0 });
            b.writeBytes(r);
        }
        return b.toByteArray();
    }

    // Presentation text: AMI (parameter 0x00C1, an EBCDIC 'A'), chained TRN of 10 bytes split over
    // two records, chained RPS with 6 bytes of text, unchained NOP, then text outside any chain.
    static final String PTX1 = "2BD304C700C10CDB";
    static final String PTX2 = "0AEF0010";

    static List<byte[]> page(boolean cleaned) {
        List<byte[]> r = new ArrayList<>();
        // A line record that is not a structured field: its first two bytes stay as they are. In
        // the text, letters become Y or y, digits become 9, and spaces stay.
        r.add(cat(hex("F140"), e(cleaned ? "Yyyyy Yyyyy 999" : "Hello World 123")));
        r.add(sf("D3A8AF", e("PAGE0001")));
        r.add(sf("D3A89B", e("PTX00001")));
        // This text ends part way through a chain, and the next text field begins with its last
        // bytes, "r1".
        r.add(sf("D3EE9B", cat(hex(PTX1), e(cleaned ? "Yyyyy Yy" : "Hello Wo"))));
        // A field that is not text; its bytes are the same in both versions.
        r.add(sf("D3EEEE", e("NOP 1")));
        r.add(sf("D3EE9B", cat(e(cleaned ? "y9" : "r1"), hex(PTX2), e(cleaned ? "YyY9yy" : "AbC9ef"),
            hex("04F8"), e("NO"), e(cleaned ? " yyy Yyyy 99" : " end Text 42"))));
        r.add(sf("D3A99B", e("PTX00001")));
        return r;
    }

    static List<byte[]> images() {
        List<byte[]> r = new ArrayList<>();
        r.add(sf("D3A87B", e("IMG1")));
        r.add(sf("D3EE7B", e("IMAGEDATA")));
        r.add(sf("D3A97B", e("IMG1")));
        r.add(sf("D3A8FB", e("IOCA1")));
        r.add(sf("D3EEFB", e("IOCADATA")));
        r.add(sf("D3A9FB", e("IOCA1")));
        return r;
    }

    /**
     * The cleaned file has the same fields as the original, with only text bytes changed, so the
     * same builder makes both the input and the expected output.
     */
    static List<byte[]> file(boolean cleaned, boolean withImages) {
        List<byte[]> r = page(cleaned);
        if (withImages) {
            r.addAll(images());
        }
        r.add(sf("D3A9AF", e("PAGE0001")));
        return r;
    }

    static String runMain(String... args) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Output is captured as UTF-8 and read back the same way. finally restores System.out even
        // when main throws.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            AfpCleanser.main(args);
        } finally {
            System.setOut(old);
        }
        return buf.toString("UTF-8");
    }

    @Test
    void cleansEveryFileOfAFolderPatternAndStripsImagesOnlyWhenAsked(@TempDir Path dir) throws Exception {
        Path in = Files.createDirectory(dir.resolve("in"));
        Files.write(in.resolve("a.afp"), rdw(file(false, true)));
        Files.write(in.resolve("b.afp"), rdw(file(false, true)));
        // skip.txt does not match *.afp, so only two files are processed.
        Files.write(in.resolve("skip.txt"), new byte[] { 1 });

        // {0}.{1} rebuilds each input's name and extension, so a.afp is written to out/a.afp.
        String log = runMain("-Input=" + in + "/*.afp", "-Output=" + dir + "/out/{0}.{1}", "-OutputIoDir={rdw}");
        assertTrue(log.contains("Processing 2 AFP files"), log);
        for (String name : new String[] { "a.afp", "b.afp" }) {
            assertArrayEquals(rdw(file(true, true)), Files.readAllBytes(dir.resolve("out/" + name)), name);
        }

        // The first run kept the image fields; only -StripImages removes them.
        runMain("-Input=" + in + "/a.afp", "-Output=" + dir + "/strip/{0}.{1}", "-OutputIoDir={rdw}", "-StripImages");
        assertArrayEquals(rdw(file(true, false)), Files.readAllBytes(dir.resolve("strip/a.afp")));
    }

    @Test
    void anUnknownArgumentPrintsTheUsage() throws Exception {
        String log = runMain("-Bogus=1");
        assertTrue(log.contains("Unknown argument Bogus"), log);
        assertTrue(log.contains("Valid args are:"), log);
    }

    /** Which bytes are kept: introducers, control sequence heads and parameters, non-text fields. */
    @Test
    void cleanserRules(@TempDir Path dir) throws Exception {
        // Without descriptors the format is detected as {afpline}; PTX outside BPT/EPT is cleaned
        // at once, and an RPS or TRN head and a repeated length are kept.
        byte[] plain = cat(sf("D3A8AF", e("P1")), sf("D3EE9B", cat(hex("2BD30CDA"), e("Ab 12 cd:Z"))),
            sf("D3EEEE", e("Keep 1")));
        byte[] expect = cat(sf("D3A8AF", e("P1")), sf("D3EE9B", cat(hex("2BD30CDA"), e("Yy 99 yy:Y"))),
            sf("D3EEEE", e("Keep 1")));
        Files.write(dir.resolve("p.afp"), plain);
        // With no -OutputIoDir, the output keeps the detected format and is written without record
        // descriptors, like its input.
        String log = runMain("-Input=" + dir + "/p.afp", "-Output=" + dir + "/o/{0}.{1}");
        assertTrue(log.contains("with io directive {afpline}"), log);
        assertArrayEquals(expect, Files.readAllBytes(dir.resolve("o/p.afp")));

        // ASCII line data: the first two bytes stay, letters and digits become Y, y and 9.
        List<byte[]> ascii = List.of("1 Total: 42 EUR".getBytes("US-ASCII"));
        Files.write(dir.resolve("l.afp"), rdw(ascii));
        runMain("-Input=" + dir + "/l.afp", "-Output=" + dir + "/o/{0}.{1}", "-OutputIoDir={rdw}", "-IsEbcdic=false");
        // "1 " stays, "Total" becomes "Yyyyy", ":" stays, "42" becomes "99" and "EUR" becomes
        // "YYY".
        assertArrayEquals(rdw(List.of("1 Yyyyy: 99 YYY".getBytes("US-ASCII"))), Files.readAllBytes(dir.resolve("o/l.afp")));

        // An escape other than 0x2BD3 in text is refused, and the file is reported.
        Files.write(dir.resolve("bad.afp"), sf("D3EE9B", hex("2B00")));
        log = runMain("-Input=" + dir + "/bad.afp", "-Output=" + dir + "/o/{0}.{1}");
        assertTrue(log.contains("Error parsing") && log.contains("Invalid PTX"), log);
    }
}
