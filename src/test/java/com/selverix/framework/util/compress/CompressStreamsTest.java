/*
 * Checks that CompressedInputStream and DeflatedInputStream, which compress the bytes they read
 * from a wrapped stream, produce output that the JDK's ZIP, GZIP and inflater streams decode back
 * to the original bytes. One generated block of about 300000 bytes of repeated words is the input
 * for every case. readAll drains each stream through a buffer of a chosen size, so compressed
 * output is pulled in pieces of 10000, 7 and 1 bytes. The boolean constructor argument of
 * CompressedInputStream selects gzip output when true, and ZIP output with an entry named through
 * setEntry when false.
 */
package com.selverix.framework.util.compress;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.junit.jupiter.api.Test;

/** Both streams compress what they read; the JDK's streams read the result back. */
class CompressStreamsTest {

    static final byte[] DATA = data();

    static byte[] data() {
        StringBuilder sb = new StringBuilder();
        // The fixed seed gives the same word sequence, and so the same bytes, on every run.
        Random r = new Random(1);
        String[] words = { "alpha ", "beta ", "gamma ", "record\n" };
        // The loop stops at the first length of 300000 or more, so the data can run a few
        // characters past that.
        while (sb.length() < 300000) {
            sb.append(words[r.nextInt(words.length)]);
        }
        // Every word is plain ASCII, so the default charset used here yields the same bytes on any
        // platform.
        return sb.toString().getBytes();
    }

    /** Reads all of a stream in chunks of the given size. */
    static byte[] readAll(InputStream in, int chunk) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[chunk];
        int n;
        // read may return fewer bytes than the buffer holds, so only the first n are copied; -1
        // marks the end.
        while ((n = in.read(b)) != -1) {
            out.write(b, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    void compressedInputStreamGivesZipAndGzip() throws Exception {
        CompressedInputStream zip = new CompressedInputStream(new ByteArrayInputStream(DATA), false);
        // The entry name is set before any byte is read, and the ZIP reader below expects exactly
        // this name on the first entry.
        zip.setEntry("testEntry");
        ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(readAll(zip, 10000)));
        ZipEntry entry = zin.getNextEntry();
        assertEquals("testEntry", entry.getName());
        assertArrayEquals(DATA, readAll(zin, 4096));

        // A 7-byte buffer makes the gzip stream hand out its output in many small reads.
        byte[] gz = readAll(new CompressedInputStream(new ByteArrayInputStream(DATA), true), 7);
        assertArrayEquals(DATA, readAll(new GZIPInputStream(new ByteArrayInputStream(gz)), 4096));
    }

    @Test
    void deflatedInputStreamIsReadBackByInflater() throws Exception {
        // A 1-byte buffer pulls the deflated output one byte per read call.
        byte[] z = readAll(new DeflatedInputStream(new ByteArrayInputStream(DATA)), 1);
        assertArrayEquals(DATA, readAll(new InflaterInputStream(new ByteArrayInputStream(z)), 4096));
    }
}
