package com.selverix.d2e.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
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
        zip.addFiletoZip(a.getPath(), "text/a.txt", true);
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
        reader.extractnthFile(0, outA.getPath(), true);
        assertEquals("one" + System.lineSeparator() + "two" + System.lineSeparator(), new String(Files.readAllBytes(outA.toPath())));
        File outB = new File(dir, "b.out");
        reader.extractnthFile(1, outB.getPath());
        assertEquals(new String(Files.readAllBytes(b.toPath())), new String(Files.readAllBytes(outB.toPath())));
    }
}
