/*
 * Exercises the seekable stream family: ForceSeekableInputStream's main and its forceSeekable
 * wrapper, SeekableFileOutputStream and SeekableFileInputStream with and without an I/O cache,
 * D2ESeekableBufferedOutputStream spilling into a temp folder, and DataSaverInputStream's putBack.
 * Each test writes a known pattern from bytes(n), seeks to chosen offsets and compares what the
 * reads return against slices of that same pattern. Temp folders under the JUnit temp directory
 * are checked after close, so spill files that are left behind fail the test.
 */
package com.selverix.d2e.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ForceSeekableInputStream main, and the seekable file and buffered streams seeking and reading
 * back what was written.
 */
class SeekableStreamsTest {
    @TempDir
    File dir;

    /**
     * Byte i is i*7 cut to a byte, so neighbouring offsets differ and the pattern wraps; for
     * example b[10] is 70 and b[40] is 280 & 0xFF = 24.
     */
    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (i * 7);
        }
        return b;
    }

    @Test
    void forceSeekableMainDumpsWhatItReads() throws Exception {
        File in = new File(dir, "in.bin");
        Files.write(in.toPath(), bytes(300));
        File dump = new File(dir, "dump.txt");
        File cfg = new File(dir, "debug.cfg");
        Files.write(cfg.toPath(), ("outputFile=" + dump.getPath() + "\n").getBytes());
        PrintStream old = System.out;
        // Standard output is discarded while main runs, because the checked text goes to the dump
        // file named in the debug config.
        System.setOut(new PrintStream(new ByteArrayOutputStream()));
        try {
            ForceSeekableInputStream.main(new String[] { "{nocrlf}", in.getPath(), "-debug=" + cfg.getPath() });
        } finally {
            System.setOut(old);
            // The Debug instance is shared, so its disk writer is reset to null here so that later
            // code does not keep writing into this dump.
            com.selverix.d2e.util.debug.Debug.getInstance().setDiskWriter((java.io.PrintWriter) null);
        }
        String text = new String(Files.readAllBytes(dump.toPath()));
        assertTrue(text.contains("Big read: rec=0, bytes=300"), text);
        assertTrue(text.contains("From 128 for 50: rec=0, bytes=50"), text);
        // A start of -20 with 50 requested reports only 20 bytes read.
        assertTrue(text.contains("From -20 for 50: rec=0, bytes=20"), text);
    }

    @Test
    void forcedSeekingInMemoryAndInATempFile() throws Exception {
        IoUtility iou = new IoUtility();
        byte[] data = bytes(1000);
        // Three buffer sizes are tried: one larger than the 1000 bytes, one smaller, and zero.
        // Each must give the same seek and read results.
        for (int numToBuffer : new int[] { 5000, 100, 0 }) {
            D2EInputStream plain = iou.createInputStream("{NOCRLF}", "memory", new ByteArrayInputStream(data));
            assertFalse(plain.isSeekable());
            D2EInputStream in = ForceSeekableInputStream.forceSeekable(plain, numToBuffer, null, null, dir);
            assertTrue(in.isSeekable());
            assertEquals(1000, in.getLength());
            byte[] b = new byte[50];
            in.seekTo(900);
            assertEquals(50, in.read(b));
            assertArrayEquals(Arrays.copyOfRange(data, 900, 950), b);
            // After the 50-byte read at 900 the offset is 950, and -940 lands on 10.
            in.seekFromCurrent(-940);
            assertEquals(10, in.getCurrentOffset());
            assertEquals(data[10] & 0xFF, in.read());
            // Seeking past the 1000-byte length is accepted, and the next read reports end of
            // stream with -1.
            in.seekTo(2000);
            assertEquals(-1, in.read(b));
            in.close();
        }
        // No .d2etmp file may remain in dir once every forced stream is closed.
        assertEquals(0, dir.listFiles((d, n) -> n.endsWith(".d2etmp")).length);
    }

    @Test
    void seekableFileStreamsSeekWithAndWithoutTheirCache() throws Exception {
        // With cache 64, the 200-byte write and the patch at offset 10 can still sit in the cache,
        // so the file check after close shows they reach the disk.
        for (int cache : new int[] { 0, 64 }) {
            File f = new File(dir, "seek" + cache);
            SeekableFileOutputStream out = new SeekableFileOutputStream(f, false);
            out.setIOCacheBufferSize(cache);
            out.write(bytes(200));
            out.seekTo(10);
            out.write(new byte[] { 1, 2, 3 });
            assertEquals(13, out.getCurrentOffset());
            // Going back 13 from offset 13 returns to 0, so the read gets the first five bytes,
            // which the patch did not touch.
            out.seekFromCurrent(-13);
            byte[] head = new byte[5];
            assertEquals(5, out.read(head));
            assertArrayEquals(Arrays.copyOf(bytes(200), 5), head);
            // Overwriting inside the file leaves its length at 200.
            assertEquals(200, out.getLength());
            out.close();

            byte[] expected = bytes(200);
            expected[10] = 1;
            expected[11] = 2;
            expected[12] = 3;
            assertArrayEquals(expected, Files.readAllBytes(f.toPath()));

            SeekableFileInputStream in = new SeekableFileInputStream(f);
            in.setIOCacheBufferSize(cache);
            byte[] b = new byte[20];
            in.seekTo(150);
            assertEquals(20, in.read(b));
            assertArrayEquals(Arrays.copyOfRange(expected, 150, 170), b);
            in.seekTo(9);
            assertEquals(expected[9] & 0xFF, in.read());
            // Reading byte 9 leaves the offset at 10, and +100 gives 110.
            in.seekFromCurrent(100);
            assertEquals(110, in.getCurrentOffset());
            assertEquals(expected[110] & 0xFF, in.read());
            in.close();

            // bytes still in the cache do not outlast a shorter length
            out = new SeekableFileOutputStream(f, false);
            out.setIOCacheBufferSize(cache);
            out.write(bytes(20));
            // The 20 bytes may still be only in the cache when the length is cut to 10.
            out.setLength(10);
            out.close();
            assertEquals(10, f.length());
        }
    }

    @Test
    void bufferedOutputSpillsToItsTempFileAndCopiesOnClose() throws Exception {
        File target = new File(dir, "target.bin");
        File tmp = new File(dir, "tmp");
        D2ESeekableBufferedOutputStream buf = bufferedOutput(target, tmp);

        // Forty bytes fit in the 64-byte buffer, so the tmp folder stays empty.
        buf.write(bytes(40));
        assertEquals(0, tmp.list().length);
        buf.seekTo(4);
        byte[] b = new byte[4];
        assertEquals(4, buf.read(b));
        assertArrayEquals(Arrays.copyOfRange(bytes(40), 4, 8), b);

        buf.seekTo(40);
        // Writing 260 more bytes from offset 40 passes the 64-byte buffer and creates one spill
        // file; the read at 250 then comes back from the spilled data.
        buf.write(Arrays.copyOfRange(bytes(300), 40, 300));
        assertEquals(1, tmp.list().length);
        assertEquals(300, buf.getByteCount());
        buf.seekTo(250);
        assertEquals(4, buf.read(b));
        assertArrayEquals(Arrays.copyOfRange(bytes(300), 250, 254), b);
        // On close, all 300 bytes are copied to the target and the spill file is removed from tmp.
        buf.close();

        assertArrayEquals(bytes(300), Files.readAllBytes(target.toPath()));
        assertEquals(0, tmp.list().length);
    }

    @Test
    void bufferedOutputFilledToTheLastByte() throws Exception {
        File target = new File(dir, "full.bin");
        D2ESeekableBufferedOutputStream buf = bufferedOutput(target, new File(dir, "tmp"));
        buf.write(bytes(40));
        // Forty plus 24 bytes fill the 64-byte buffer exactly, which tests the boundary case
        // before close copies to the target.
        buf.write(Arrays.copyOfRange(bytes(64), 40, 64));
        buf.close();
        assertArrayEquals(bytes(64), Files.readAllBytes(target.toPath()));
    }

    @Test
    void readsFillTheGivenRangeOfTheArray() throws Exception {
        D2EFilterOutputStream[] streams = { new SeekableByteArrayOutputStream(),
            bufferedOutput(new File(dir, "buf.bin"), new File(dir, "tmp")) };
        for (D2EFilterOutputStream out : streams) {
            out.write(bytes(40));
            out.seekTo(4);
            byte[] b = new byte[8];
            // Reading 3 bytes into b from index 2 must fill only b[2] to b[4] and move the offset
            // from 4 to 7; the rest of b stays zero.
            assertEquals(3, out.read(b, 2, 3));
            assertArrayEquals(new byte[] { 0, 0, bytes(40)[4], bytes(40)[5], bytes(40)[6], 0, 0, 0 }, b);
            assertEquals(7, out.getCurrentOffset());
            out.close();
        }
    }

    @Test
    void aBytePutBackWhileSavingIsSavedOnce() throws Exception {
        DataSaverInputStream in = new DataSaverInputStream(new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
        in.startSaving();
        in.read();
        in.read();
        // Byte 2 is handed back and read again, yet the saved copy must hold it once, giving 1, 2,
        // 3 rather than 1, 2, 2, 3.
        in.putBack();
        assertEquals(2, in.read());
        in.read();
        assertArrayEquals(new byte[] { 1, 2, 3 }, in.stopSaving().readAllBytes());
    }

    /** A 64 byte buffered output to target that spills into a temp file in the folder tmp. */
    private static D2ESeekableBufferedOutputStream bufferedOutput(File target, File tmp) throws Exception {
        IoUtility iou = new IoUtility();
        D2EOutputStream os = iou.createOutputStream("{NOCRLF}", target.getPath(), "");
        tmp.mkdir();
        com.selverix.d2e.parm.FileDefList tempDef = new com.selverix.d2e.parm.FileDefList();
        tempDef.addEntry(new com.selverix.d2e.parm.FileDef(tmp.getPath() + "/{0}", "{NOCRLF}", "job"));
        // 64 is the in-memory size; the buffer spills past it into files whose path comes from
        // tempDef.
        return new D2ESeekableBufferedOutputStream(os, 64, tempDef, iou);
    }
}
