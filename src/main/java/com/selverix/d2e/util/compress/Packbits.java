/*
 * Encodes and decodes PackBits byte runs for bitmap rows. compress encodes each of the height rows
 * separately through encodeRow, so no run crosses a row boundary, and passes the joined result to
 * the writer. decompress expands header-led runs until rowBytes times height bytes have been
 * produced.
 */
package com.selverix.d2e.util.compress;

import com.selverix.d2e.exceptions.ExceptionUtil;
import com.selverix.d2e.exceptions.SelverixRuntimeException;

public class Packbits extends ImageCompressor {

    public Packbits() {}

    @Override
    public void compress(BitReader reader, BitWriter writer, int width, int height, int rowBytes,
            CompressOptions params) throws Exception {
        byte[] input = reader.getBuffer();

        // Allows one header byte for each started 128-byte chunk of a row, so rowBytes 200 needs
        // 200 + 1 + 1 = 202 bytes per row.
        byte[] output =
                new byte[height * (rowBytes + (rowBytes >> 7) + ((rowBytes % 128 == 0) ? 0 : 1))];
        int count = height;
        int inputOffset = 0;
        int outputOffset = 0;
        for (int ii = 0; ii < count; ii++) {
            outputOffset = encodeRow(input, inputOffset, rowBytes, output, outputOffset);
            inputOffset += rowBytes;
        }

        // Only the outputOffset bytes actually written are counted, converted to bits.
        writer.setBuffer(output, outputOffset << 3);
    }

    private static int encodeRow(byte[] input, int inputOffset, int rowbytes, byte[] output,
            int outputOffset) {
        int src = inputOffset;
        int dst = outputOffset;
        int count;
        // lim is the index of the row's last byte and lim2 the one before it; the look-ahead tests
        // use them to keep input[src + 1] and input[src + 2] inside the row.
        int lim = src + rowbytes - 1;
        int lim2 = lim - 1;

        while (src <= lim) {
            count = 1;
            byte data = input[src];

            // encode dup bytes
            while (count < 127 && src < lim && input[src] == input[src + 1]) {
                count++;
                src++;
            }
            // A repeat run of count equal bytes becomes the header -(count - 1) followed by the
            // byte, so five 0x00 bytes give -4, 0x00, and count is capped at 127. The scan left
            // src on the run's last byte, so it is advanced past it here.
            if (count > 1) {
                src++;
                output[dst++] = (byte) -(count - 1);
                output[dst++] = data;
            }

            count = 0;
            // dstCnt reserves the header slot for a literal run, whose bytes go into the slots
            // after it; if no literal follows, dst is not moved and the slot is overwritten by the
            // next write.
            int dstCnt = dst;

            // encode non-dup bytes
            while (count < 128 && ((src < lim && input[src] != input[src + 1])
                    || (src < lim2 && input[src] != input[src + 2]))) {
                // A literal run continues until three equal bytes start at src, or until the end
                // of the row leaves too few bytes to compare, so a pair of equal bytes inside
                // differing data stays literal.
                count++;
                output[++dst] = input[src++];
            }
            if (count > 0) {
                output[dstCnt] = (byte) (count - 1 & 0xFF);
                dst++;
            }

            // The row's last byte is never taken by the look-ahead loops. It joins the open
            // literal run if that run has room, raising its header by one, or otherwise becomes
            // its own one-byte literal with header 0.
            if (src == lim) {
                if (count > 0 && count < 128) {
                    output[dstCnt]++;
                    output[dst++] = input[src++];
                } else {
                    output[dst++] = 0;
                    output[dst++] = input[src++];
                }
            }
        }

        return dst;
    }


    @Override
    public void decompress(BitReader reader, BitWriter writer, int width, int height, int rowBytes,
            DecompressOptions params) throws Exception {
        byte[] input = reader.getBuffer();

        int length = rowBytes * height;
        byte[] output = new byte[length];
        int index = 0;
        int outIndex = 0;
        try {
            while (outIndex < length) {
                byte x = input[index++];

                // A header of 0 to 127 copies the next x + 1 bytes, and -1 to -127 repeats the
                // next byte 1 - x times, so -4 followed by 0x00 gives five zeros.
                if ((x >= 0) && (x <= 127)) {// literal run

                    for (int i = 0; i < x + 1; i += 1) {
                        output[(outIndex++)] = input[(index++)];
                    }
                } else if ((x <= -1) && (x >= -127)) {// repeated byte run
                    byte value = input[(index++)];

                    for (int j = 0; j < -x + 1; j++) {
                        output[(outIndex++)] = value;
                    }
                } else {
                    index++;
                }

            }


        } catch (ArrayIndexOutOfBoundsException e) {
            // Input that ends mid-run, or a run longer than the remaining output, surfaces as a
            // SelverixRuntimeException with the index error as its cause.
            throw new SelverixRuntimeException(e, "Data error during Packbits decompression ("
                    + ExceptionUtil.getRootCauseDescription(e) + ")");
        }
        writer.setBuffer(output, output.length << 3);
    }


    @Override
    public CompressionType getType() {
        return PACKBITS_COMPRESSION;
    }

}
