/*
 * Writes several IoUtility output streams into one IoRes archive and reads them back by entry
 * name, checking the archive's entries directly with IoResFile in between. A hand-built version 1
 * archive is also read through the same {IORES-IN} path. The ioUtility helper wires IoResFactory
 * objects built from an IoResParm into an IoUtility's passback. The order matters: streams are
 * written, the output factory is released, and only then is the archive file opened or read.
 */
package com.selverix.d2e.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.selverix.d2e.exceptions.SelverixIOException;
import com.selverix.d2e.io.iores2.IoResEntry;
import com.selverix.d2e.io.iores2.IoResFile;
import com.selverix.d2e.system.parm.IoResParm;
import com.selverix.framework.util.parmobject.ParmObjectReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** IoUtility streams collected into one IoRes archive and read back through IoResFactory. */
class IoResFactoryTest {

    @TempDir
    Path dir;

    /** An IoUtility whose {IORES-OUT} streams go to the IoRes parm's output collection and whose {IORES-IN} reads its input collections. */
    static IoUtility ioUtility(IoResParm parm, IoResFactory[] output) {
        // Raw list shared with the passback, which hands back this same list on each call, so
        // factories added below after the IoUtility exists are still seen by it.
        ArrayList inputs = new ArrayList();
        IoUtility[] iou = new IoUtility[1];
        // The passback reads inputs and output[0] when it is called, not when it is built, because
        // the factories can only be made once this IoUtility exists.
        iou[0] = new IoUtility(new IIoHandlerFactoryPassback() {
            public IJobIoOverride getJobIoOverride() { return null; }
            public AbstractIoHandlerFactory getIoHandlerFactory(String name) { return null; }
            public ArrayList getInputIoResFactories() { return inputs; }
            public IoResFactory getOutputIoResFactory() { return output[0]; }
        });
        // Without an output collection output[0] keeps whatever the caller passed in; the
        // read-back in the first test passes the array holding the released writer.
        if (parm.getOutputCollection() != null) {
            output[0] = new IoResFactory(iou[0]);
            output[0].init(parm.getOutputCollection());
        }
        for (int i = 0; i < parm.getInputCollectionCount(); i++) {
            IoResFactory f = new IoResFactory(iou[0]);
            f.init(parm.getInputCollection(i));
            inputs.add(f);
        }
        return iou[0];
    }

    /**
     * The po-class attribute on the IoRes root is what makes ParmObjectReader build an IoResParm
     * from the given body.
     */
    IoResParm parm(String body) throws Exception {
        String xml = "<IoRes po-class=\"com.selverix.d2e.system.parm.IoResParm\">" + body + "</IoRes>";
        return (IoResParm) ParmObjectReader.importParmObject(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null, null);
    }

    void write(IoUtility iou, String directives, String name, String text) throws Exception {
        // With IORES-OUT the file name of this location becomes the entry name, so "one.txt" under
        // path docs/txt is stored as "docs/txt/one.txt"; try-with-resources closes each stream
        // before the next is opened.
        try (D2EOutputStream os = iou.createOutputStream(directives, dir.resolve(name).toString(), "")) {
            os.write(text.getBytes(StandardCharsets.US_ASCII));
        }
    }

    /**
     * With {IORES-IN} the location is an entry name looked up in the input collections, not a file
     * path.
     */
    String read(IoUtility iou, String directives, String location) throws Exception {
        try (D2EInputStream is = iou.createInputStream(directives, location, "")) {
            return new String(is.readAllBytes(), StandardCharsets.US_ASCII);
        }
    }

    @Test
    void streamsGoIntoOneArchiveAndReadBackByName() throws Exception {
        // Each compression setting runs the whole write, check and read cycle against its own .ior
        // file.
        for (String compression : new String[] { "none", "deflated" }) {
            String ior = dir.resolve(compression + ".ior").toString();
            IoResFactory[] out = new IoResFactory[1];
            IoUtility iou = ioUtility(parm("<outputCollection MaxBufferSize=\"1\" Compression=\"" + compression + "\">"
                + "<fdOutput><filedef location=\"" + ior + "\"/></fdOutput></outputCollection>"), out);
            // 13 characters repeated 100 times give the 1300-byte size checked below; {IORES-OUT:}
            // with an empty path puts "two.txt" at the root, whose path is "".
            write(iou, "{NOCRLF}{IORES-OUT:docs/txt}", "one.txt", "first stream ".repeat(100));
            write(iou, "{IORES-OUT:}", "two.txt", "second stream");
            // The archive file is opened and checked only after the output factory is released.
            out[0].release();

            IoResFile archive = new IoResFile(new IoUtility().createInputStream("", ior, ""));
            IoResEntry one = archive.getEntry("docs/txt/one.txt");
            assertEquals("docs/txt/", one.getPath());
            assertEquals(1300, one.getSize());
            assertEquals(compression.equals("none") ? ZipEntry.STORED : ZipEntry.DEFLATED, one.getCompression());
            // Only the stored entry keeps a compressed size equal to its 1300 bytes; the deflated
            // one differs.
            assertEquals(compression.equals("none"), one.getCompressedSize() == 1300);
            assertEquals("", archive.getEntry("two.txt").getPath());
            archive.close();

            IoUtility reader = ioUtility(parm("<inputCollection><fdInput><filedef location=\"" + ior + "\"/></fdInput></inputCollection>"), out);
            assertEquals("first stream ".repeat(100), read(reader, "{IORES-IN}", "docs/txt/one.txt"));
            assertEquals("second stream", read(reader, "{IORES-IN}", "two.txt"));
            // A name in no input collection raises SelverixIOException, and its message must name
            // the missing entry.
            SelverixIOException x = assertThrows(SelverixIOException.class, () -> read(reader, "{IORES-IN}", "three.txt"));
            assertEquals(true, x.getMessage().contains("three.txt"), x.getMessage());
        }
    }

    @Test
    void aVersion1ArchiveIsReadWhenItIsNoVersion2Archive() throws Exception {
        Path ior = dir.resolve("v1.ior");
        Files.write(ior, version1Archive("Old.TXT", "old resource".getBytes(StandardCharsets.US_ASCII)));
        IoUtility reader = ioUtility(parm("<inputCollection><fdInput><filedef location=\"" + ior + "\"/></fdInput></inputCollection>"), new IoResFactory[1]);
        // version 1 finds names ignoring case
        assertEquals("old resource", read(reader, "{IORES-IN}", "old.txt"));
    }

    /** One entry with one data section of one record, in the layout iores1.IoResFile reads (little-endian ints, ASCII). */
    static byte[] version1Archive(String name, byte[] data) {
        // Each offset is the byte count of the puts before it: the directory record takes 9 + 21 +
        // name + 1 bytes. The locator takes 21 bytes and the section header 13. For "Old.TXT" (7
        // bytes) this gives locator 262, section 283 and an array of 283 + 13 + 12 = 308 bytes.
        int dir = 224, locator = dir + 9 + 21 + name.length() + 1, section = locator + 21;
        ByteBuffer b = ByteBuffer.allocate(section + 13 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put("IORS".getBytes()).put((byte) 1).put((byte) 2).put((byte) 2).put((byte) 0).putInt(1).putLong(0).putInt(dir);
        // Moving to dir leaves zeros between the 24-byte header and offset 224; the chained puts
        // then end exactly at locator, so the next line starts there.
        b.position(dir).put("IORS".getBytes()).put((byte) 2).putInt(1)
            .putLong(0).putInt(locator).putInt(0).putInt(name.length() + 6).put((byte) 1).put(name.getBytes()).put((byte) 0);
        b.put(new byte[4]).put((byte) 3).putInt(1).putLong(0).putInt(section);
        // The section ends exactly at the buffer's end, since the allocation counted 13 header
        // bytes plus the data.
        b.put(new byte[4]).put((byte) 4).putInt(1).putInt(data.length + 4).put(data);
        return b.array();
    }
}
