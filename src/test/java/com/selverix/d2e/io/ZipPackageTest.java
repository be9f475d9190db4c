/*
 * Builds a zip with ZipPackage, then lists and extracts its entries with a second ZipPackage. Text
 * added or extracted with newline replacement has its line ends changed, while other data is kept
 * byte for byte. The calls run in order: createZip, addFiletoZip, closeZipOutput, then
 * getListFromZip before any lookup or extraction.
 */
package com.selverix.d2e.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipPackageTest {
    @TempDir
    File dir;

    @Test
    void createAddListAndExtract() throws Exception {
        File a = new File(dir, "a.txt");
        Files.write(a.toPath(), "one\ntwo\n".getBytes());
        File b = new File(dir, "b.bin");
        Files.write(b.toPath(), new byte[] { 0, 1, 2, '\n', 3 });

        ZipPackage zip = new ZipPackage();
        zip.setFileName(new File(dir, "pack.zip").getPath());
        zip.createZip();
        // The true flag turns each "\n" into "\r\n" as the text is stored under the name
        // "text/a.txt".
        zip.addFiletoZip(a.getPath(), "text/a.txt", true);
        // The two-argument form names the entry by the path it was given; findFile matches it even
        // in upper case, at index 1.
        zip.addFiletoZip(b.getPath());
        zip.closeZipOutput();

        // text added with newline replacement is stored with CR LF line ends
        try (ZipFile zf = new ZipFile(zip.getFileName())) {
            assertEquals("one\r\ntwo\r\n", new String(zf.getInputStream(zf.getEntry("text/a.txt")).readAllBytes()));
        }

        ZipPackage reader = new ZipPackage();
        reader.setFileName(zip.getFileName());
        reader.getListFromZip();
        assertEquals(2, reader.getNumberOfFiles());
        assertEquals("text/a.txt", reader.getnthFilename(0));
        assertEquals(1, reader.findFile(b.getPath().toUpperCase()));
        assertEquals(-1, reader.findFile("missing"));

        File outA = new File(dir, "a.out");
        // Extracting with true turns the stored CR LF ends back into the system line separator.
        reader.extractnthFile(0, outA.getPath(), true);
        assertEquals("one" + System.lineSeparator() + "two" + System.lineSeparator(), new String(Files.readAllBytes(outA.toPath())));
        File outB = new File(dir, "b.out");
        // Without the flag the bytes, including the lone '\n', come out exactly as added.
        reader.extractnthFile(1, outB.getPath());
        assertEquals(new String(Files.readAllBytes(b.toPath())), new String(Files.readAllBytes(outB.toPath())));
    }

    @Test
    void textWithACharacterAcrossTheReadChunksKeepsItsBytes() throws Exception {
        // 2048-byte chunks: the two bytes of the é fall in different chunks
        String text = "x".repeat(2047) + "é\nline2 ü\n";
        File t = new File(dir, "utf8.txt");
        Files.write(t.toPath(), text.getBytes(StandardCharsets.UTF_8));
        ZipPackage zip = new ZipPackage();
        zip.setFileName(new File(dir, "utf8.zip").getPath());
        zip.createZip();
        zip.addFiletoZip(t.getPath(), "utf8.txt", true);
        zip.closeZipOutput();
        try (ZipFile zf = new ZipFile(zip.getFileName())) {
            String stored = new String(zf.getInputStream(zf.getEntry("utf8.txt")).readAllBytes(), StandardCharsets.UTF_8);
            assertEquals("x".repeat(2047), stored.substring(0, 2047));
            // The é must come through whole, and each '\n' must still become "\r\n".
            assertEquals("\u00e9\r\nline2 \u00fc\r\n", stored.substring(2047));
        }
    }
}
