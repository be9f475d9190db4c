/*
 * Decodes CCITT MMR bitmap data by delegating to TIFFFaxDecoder, and reports its type as
 * MMR_COMPRESSION. decompress sizes the output as rowBytes times height, has the decoder fill it
 * from the reader's whole buffer, and gives it to the writer with a bit length of eight times the
 * byte count.
 */
package com.selverix.d2e.util.compress;

import com.selverix.d2e.util.compress.jai.TIFFFaxDecoder;
import com.selverix.d2e.util.compress.jai.TIFFFaxEncoder;

/**
 * This class wraps the TIFFFaxDecoder class. It implements TIFF CCITT Modified Modified READ (MMR)
 * decoding. Compression is not implemented.
 */
public class Mmr extends ImageCompressor {

    private TIFFFaxEncoder encoder;
    private long flags = 0;


    public Mmr() {

    }

    public Mmr(long flags) {
        this.flags = flags;
    }

    @Override
    public void compress(BitReader reader, BitWriter writer, int width, int height, int rowBytes,
            CompressOptions params) throws Exception {

    }


    @Override
    public void decompress(BitReader reader, BitWriter writer, int width, int height, int rowBytes,
            DecompressOptions params) throws Exception {
        TIFFFaxDecoder decoder = new TIFFFaxDecoder(1, width, height);
        int imageSize = rowBytes * height;
        byte data[] = reader.getBuffer();
        byte[] uncompressedData = new byte[imageSize];
        // Decodes all height rows, starting at offset 0 of data, directly into uncompressedData.
        decoder.decodeMMR(uncompressedData, data, 0, height);
        writer.setBuffer(uncompressedData, imageSize << 3);
    }

    @Override
    public CompressionType getType() {
        return MMR_COMPRESSION;
    }
}
