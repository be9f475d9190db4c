/*
 * Compresses and decompresses image rows with CCITT fax coding by passing the reader's whole byte
 * buffer to the TIFF fax encoder or decoder, then installing the newly filled array in the writer
 * with its length in bits.
 */
package com.selverix.d2e.util.compress;

import com.selverix.d2e.util.compress.jai.TIFFFaxDecoder;
import com.selverix.d2e.util.compress.jai.TIFFFaxEncoder;

public class Group32D extends CCITTFaxImageCompressor{
	private TIFFFaxEncoder enc;
	private long encodeFlags = 0;

	public Group32D(){

	}
	public Group32D(long encodeFlags){
		this.encodeFlags = encodeFlags;
	}

	@Override
	public void compress(BitReader reader, BitWriter writer, int width, int height, int offsets, ImageCompressor.CompressOptions options)
			throws Exception {

		// The encoder is built on first use and then reused, while decompress builds a fresh
		// decoder on every call.
		if(enc==null){
			enc = new TIFFFaxEncoder(false);
		}
		// Width is halved with integer division; for example, width 8 and height 1 give
		// (9/2)*9+2=38, ceil(38/8)=5, plus 2 is 7, times 1 row, plus 12 is 19 bytes.
		int compress_len = (int)(height*((int)Math.ceil(((width+1)/2*9+2)/(double)8)+2)+12);

		byte[] src = reader.getBuffer();
		// Output is sized for the worst case computed above, which can exceed the uncompressed image.
		byte[] dest = new byte[compress_len];

		int rows = enc.encodeT4(false, true, src, offsets, 0, width, height, dest);

		writer.setBuffer(dest, rows << 3);

	}

	@Override
	public void decompress(BitReader reader, BitWriter writer, int width, int height, int offsets,
			ImageCompressor.DecompressOptions options) throws Exception {
		TIFFFaxDecoder dec = new TIFFFaxDecoder(1, width, height);
		// The output array holds offsets bytes for each of height rows.
		int uncompress_len = offsets*height;
		byte[] src = reader.getBuffer();
		byte[] dest = new byte[uncompress_len];

		dec.decode2D(dest, src, 0, height, options);

		writer.setBuffer(dest, uncompress_len<<3);
	}

	@Override
	public CompressionType getType() {
		return GROUP32D_COMPRESSION;
	}

}
