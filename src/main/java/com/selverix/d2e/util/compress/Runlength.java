/*
 * Expands a run-length bitmap into bits. Each group starts with a byte giving the number of
 * identical rows minus one, followed by run lengths that alternate off and on until the row width
 * in pixels is covered. decompress writes every row of a group through the writer, pads it to
 * rowBytes, then moves past the run bytes that row used. Bad data is reported as
 * SelverixRuntimeException, either from explicit checks through dataError or from index errors.
 */
package com.selverix.d2e.util.compress;

import com.selverix.d2e.exceptions.ExceptionUtil;
import com.selverix.d2e.exceptions.SelverixRuntimeException;

public class Runlength extends ImageCompressor {

    public Runlength() {}

    @Override
    public void compress(BitReader reader, BitWriter writer, int width, int height, int rowBytes,
            CompressOptions params) throws Exception {}

    @Override
    public void decompress(BitReader reader, BitWriter writer, int width, int height, int rowBytes,
            DecompressOptions params) throws Exception {
        byte[] input = reader.getBuffer();
        byte[] runs = new byte[width];
        int inOffset = 0;
        int runBytes = 0;
        int h = 0;
        int runCount = 0;
        byte val = 0;
        int val1 = 0;
        int runCount1 = 0;
        int runCount2 = 0;
        writer.reset(); // set to 0

        try {
            while (h < height) {
                // Bytes are signed, so a stored 0 to 127 means 1 to 128 rows, while any negative
                // byte gives a count below 1 and is rejected.
                runCount2 = input[(inOffset++)] + 1;
                if (runCount2 < 1) {
                    throw dataError(new IllegalArgumentException(
                            "Invalid row repeat count " + runCount2));
                }
                runBytes = width;
                // Near the end of input only the remaining bytes are copied, so runs may hold
                // fewer than width valid bytes.
                if (inOffset + width > input.length) {
                    runBytes = input.length - inOffset;
                }

                // copy run to buffer for easy access
                System.arraycopy(input, inOffset, runs, 0, runBytes);

                for (int i = 0; i < runCount2; i++) {
                    runCount1 = 0;
                    val1 = 0;
                    // Runs alternate starting with off, so with width 8 the runs 3, 2, 3 write 3
                    // off, 2 on and 3 off bits. A zero-length run adds no bits but switches the
                    // colour, which lets a row begin with on pixels, and a single run is at most
                    // 127 pixels.
                    for (int z = 0; z < width; z += val) {
                        val = runs[(runCount1++)];
                        if (val < 0) {
                            throw dataError(
                                    new IllegalArgumentException("Invalid run length " + val));
                        }
                        if (val1 == 0) {
                            writer.writeOff(val);
                        } else {
                            writer.writeOn(val);
                        }
                        val1 = val1 == 0 ? 1 : 0;
                    }

                    // pad the rest of the row
                    writer.writeOff((rowBytes * 8) - width);
                }

                // runCount1 counts the run bytes one row consumed; every repeated row reuses the
                // same runs, so the offset advances once per group, for example by 3 for header 1
                // and runs 3, 2, 3, while h advances by 2.
                inOffset += runCount1;
                h += runCount2;
            }

        } catch (ArrayIndexOutOfBoundsException e) {
            throw new SelverixRuntimeException(e, "Data error during bmp runlength decompression ("
                    + ExceptionUtil.getRootCauseDescription(e) + ")");
        }

    }

    /**
     * Uses the same message as the index-error handler, so both kinds of bad data look alike to
     * callers.
     */
    private static SelverixRuntimeException dataError(RuntimeException e) {
        return new SelverixRuntimeException(e, "Data error during bmp runlength decompression ("
                + ExceptionUtil.getRootCauseDescription(e) + ")");
    }

    @Override
    public CompressionType getType() {
        return RL_COMPRESSION;
    }
}
