/*
 * Converts a zip to an IoRes archive and back with Zip2IoRes and IoRes2Zip, checks the usage and
 * error messages of both tools, and repeats the Add, Remove, Save and Open work of IoResBuilder.
 * That last part goes through IoResTableModel and the iores2 stream classes. console captures what
 * a main prints by swapping System.out, and the conversions are expected to print nothing when
 * they succeed. Entries are matched by path plus name throughout: zipContents keys file entries by
 * their full name, and the builder test saves and finds each entry's bytes by that joined key.
 */
package com.selverix.framework.tools.iores;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selverix.d2e.io.D2EOutputStream;
import com.selverix.d2e.io.D2ESeekableBufferedOutputStream;
import com.selverix.d2e.io.IoUtility;
import com.selverix.d2e.io.iores2.IoResEntry;
import com.selverix.d2e.io.iores2.IoResFile;
import com.selverix.d2e.io.iores2.IoResOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Zip2IoRes, IoRes2Zip and the archive work of IoResBuilder through its table model. */
class IoResToolsTest {

    @TempDir
    Path dir;

    /**
     * System.out is restored in finally, so a main that throws does not leave later output
     * captured.
     */
    static String console(Runnable main) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            main.run();
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    /**
     * Directory entries are skipped, so only file names and contents take part in the comparison.
     */
    static Map<String, byte[]> zipContents(Path zip) throws Exception {
        Map<String, byte[]> m = new TreeMap<>();
        try (ZipFile z = new ZipFile(zip.toFile())) {
            for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements();) {
                ZipEntry ze = e.nextElement();
                if (!ze.isDirectory()) {
                    m.put(ze.getName(), z.getInputStream(ze).readAllBytes());
                }
            }
        }
        return m;
    }

    @Test
    void zipToIoResAndBackKeepsNamesAndBytes() throws Exception {
        byte[] big = new byte[300_000];
        // A fixed seed gives the same 300,000 bytes on every run.
        new Random(1).nextBytes(big);
        Path zip = dir.resolve("in.zip");
        try (ZipOutputStream z = new ZipOutputStream(Files.newOutputStream(zip))) {
            z.putNextEntry(new ZipEntry("root.txt"));
            z.write("in the root".getBytes(StandardCharsets.US_ASCII));
            // A directory entry, a nested path and an empty file check that names and zero-length
            // contents survive both conversions; the directory itself is left out of the
            // comparison.
            z.putNextEntry(new ZipEntry("a/"));
            z.putNextEntry(new ZipEntry("a/b/c.txt"));
            z.write("nested".getBytes(StandardCharsets.US_ASCII));
            z.putNextEntry(new ZipEntry("a/empty.txt"));
            z.putNextEntry(new ZipEntry("big/data.bin"));
            z.write(big);
        }
        String ior = dir.resolve("out.ior").toString(), back = dir.resolve("back.zip").toString();
        assertEquals("", console(() -> Zip2IoRes.main(new String[] { zip.toString(), ior })));
        assertEquals("", console(() -> IoRes2Zip.main(new String[] { ior, back })));
        Map<String, byte[]> in = zipContents(zip), out = zipContents(Path.of(back));
        assertEquals(in.keySet(), out.keySet());
        for (String name : in.keySet()) {
            assertArrayEquals(in.get(name), out.get(name), name);
        }
    }

    @Test
    void wrongArgumentsAndMissingInputsGiveTheToolsOwnMessages() throws Exception {
        // The tools run in a separate JVM with this class's code location as class path, because a
        // wrong argument count is expected to end the process with status 1.
        String cp = new File(Zip2IoRes.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        for (String tool : new String[] { "Zip2IoRes", "IoRes2Zip" }) {
            Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", cp,
                "com.selverix.framework.tools.iores." + tool, "only-one-argument").redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(1, p.waitFor(), out);
            assertTrue(out.startsWith("Usage: java " + tool + " <input "), out);
        }
        String missing = dir.resolve("missing.zip").toString();
        // A missing input must be named in the message and must leave no output file behind.
        assertTrue(console(() -> Zip2IoRes.main(new String[] { missing, dir.resolve("x.ior").toString() })).contains("missing.zip"));
        assertFalse(Files.exists(dir.resolve("x.ior")));
        String out = console(() -> IoRes2Zip.main(new String[] { dir.resolve("missing.ior").toString(), dir.resolve("x.zip").toString() }));
        assertTrue(out.contains("Could not obtain an input stream") && out.contains("missing.ior"), out);
        // a file that is no IoRes archive is refused with the resource file message
        Files.writeString(dir.resolve("plain.ior"), "not an archive at all");
        out = console(() -> IoRes2Zip.main(new String[] { dir.resolve("plain.ior").toString(), dir.resolve("x.zip").toString() }));
        assertTrue(out.contains("plain.ior") && out.contains("Not a version 2 IoRes archive"), out);
    }

    @Test
    void builderArchiveWorkThroughItsTableModel() throws Exception {
        // Add, as IoResBuilder.addFiles names entries: folders as "docs/img/", the root as ""
        Map<String, byte[]> sources = new TreeMap<>();
        // sources maps path plus name to content; new byte[70_000] is zero-filled, so deflate
        // shrinks it far below the 1000 bytes checked later.
        sources.put("a.txt", "file a".getBytes(StandardCharsets.US_ASCII));
        sources.put("docs/img/pic.bin", new byte[70_000]);
        sources.put("gone.txt", "removed".getBytes(StandardCharsets.US_ASCII));
        IoResTableModel model = new IoResTableModel();
        model.addEntry(new IoResEntry("a.txt", ""));
        model.addEntry(new IoResEntry("pic.bin", "docs/img/"));
        // gone.txt is added here with path / and again later with null, and both times it is
        // removed, so it never reaches the save.
        model.addEntry(new IoResEntry("gone.txt", "/"));
        // Remove takes the row as shown and tells the table, sorted or not
        int[] events = { 0 };
        model.addTableModelListener(e -> events[0]++);
        // Row 2 is gone.txt while the model is unsorted; a single table event is expected.
        model.removeEntry(2);
        assertEquals(1, events[0]);
        model.addEntry(new IoResEntry("gone.txt", null));
        // Sorted by name, the rows are a.txt, gone.txt and pic.bin, so gone.txt is row 1 and
        // removing the row as shown leaves two entries.
        model.sortByColumn(0);
        assertEquals("gone.txt", model.getValueAt(1, 0));
        model.removeEntry(1);
        assertEquals(2, model.getRowCount());

        // Save, as IoResBuilder.saveArchive does: every entry deflated, its bytes found by path + name
        IoUtility iou = new IoUtility();
        String ior = dir.resolve("builder.ior").toString();
        D2EOutputStream os = iou.createOutputStream("", ior, "");
        IoResOutputStream archive = new IoResOutputStream(os, new D2ESeekableBufferedOutputStream(os, iou));
        // Every entry is deflated, which the compression and size checks after the reopen rely on.
        archive.setCompression(ZipEntry.DEFLATED);
        for (Object o : model.getEntries()) {
            IoResEntry e = (IoResEntry) o;
            // The bytes are found by path plus name, '' + a.txt and docs/img/ + pic.bin, the same
            // keys as in sources.
            archive.writeEntry(e, new ByteArrayInputStream(sources.get(e.getPath() + e.getName())));
        }
        archive.close();

        // Open, Properties and Extract: entries in file order, found and read by path + name
        IoResFile opened = new IoResFile(iou.createInputStream("", ior, ""));
        IoResTableModel openedModel = new IoResTableModel();
        // Entries are added to a fresh model in the order the archive returns them, as on Open.
        for (Enumeration e = opened.entries(); e.hasMoreElements();) {
            openedModel.addEntry((IoResEntry) e.nextElement());
        }
        // After sorting by column 2, pic.bin is row 1; column 0 holds the name, column 1 the size
        // as a Long, and column 3 the path.
        openedModel.sortByColumn(2);
        assertEquals("docs/img/", openedModel.getValueAt(1, 3));
        // The entry is looked up by its full name, docs/img/pic.bin.
        IoResEntry pic = opened.getEntry(openedModel.getValueAt(1, 3) + "" + openedModel.getValueAt(1, 0));
        assertEquals(70_000L, openedModel.getValueAt(1, 1));
        assertEquals(ZipEntry.DEFLATED, pic.getCompression());
        assertTrue(pic.getCompressedSize() < 1000);
        // The stored CRC must equal a CRC32 of the original bytes, so the checksum is taken before
        // compression.
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(sources.get("docs/img/pic.bin"));
        assertEquals(crc.getValue(), pic.getCrc());
        assertArrayEquals(sources.get("docs/img/pic.bin"), opened.getInputStream(pic).readAllBytes());
        // An entry in the root has the path '', so its bare name finds it.
        assertArrayEquals(sources.get("a.txt"), opened.getInputStream("a.txt").readAllBytes());
        opened.close();
    }
}
