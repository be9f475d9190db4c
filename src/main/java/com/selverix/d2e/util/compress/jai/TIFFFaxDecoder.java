package com.selverix.d2e.util.compress.jai;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.stream.MemoryCacheImageInputStream;

import com.github.jaiimageio.impl.plugins.tiff.TIFFFaxDecompressor;
import com.selverix.d2e.util.compress.CCITTFaxImageCompressor;
import com.selverix.d2e.util.compress.ImageCompressor;

/**
 * CCITT T.4 (Group 3) and T.6 (Group 4, MMR) decoder: hands on to the TIFF fax decompressor of
 * jai-imageio-core. The output holds 1 bit per pixel, most significant bit first, 1 black, each
 * row (w + 7) / 8 bytes long. Invalid codes raise an IOException.
 */
public class TIFFFaxDecoder {

	private final int m_fillOrder;
	private final int m_width;

	/**
	 * @param fillOrder TIFF fill order of the coded data: 1 most significant bit first, 2 least
	 * @param w image width in pixels
	 * @param h image height in rows (each decode call gives its own row count)
	 */
	public TIFFFaxDecoder(int fillOrder, int w, int h) {
		m_fillOrder = fillOrder;
		m_width = w;
	}

	/**
	 * Decodes T.4 data whose lines are one- or two-dimensionally coded, each starting with an EOL
	 * and a tag bit. The EOLs are taken as byte aligned unless options (a
	 * CCITTFaxImageCompressor.DecompressOptions) say otherwise.
	 *
	 * @param startX first pixel column of each output row; must be a multiple of 8
	 */
	public void decode2D(byte[] out, byte[] comp, int startX, int rows, ImageCompressor.DecompressOptions options)
			throws IOException {
		// A null options counts as byte aligned. Any other options must be a
		// CCITTFaxImageCompressor.DecompressOptions, or the cast throws ClassCastException.
		boolean byteAligned = options == null || ((CCITTFaxImageCompressor.DecompressOptions) options).isByteAligned();
		// Compression 3 is the TIFF code for T.4. A fill bits value of 1 means each EOL is padded
		// to end on a byte boundary.
		decode(out, comp, startX, rows, 3, byteAligned ? 1 : 0);
	}

	/**
	 * Decodes T.6 (MMR) data.
	 *
	 * @param startX first pixel column of each output row; must be a multiple of 8
	 */
	public void decodeMMR(byte[] out, byte[] comp, int startX, int rows) throws IOException {
		// Compression 4 is the TIFF code for T.6, which has no EOLs, so no fill bits apply.
		decode(out, comp, startX, rows, 4, 0);
	}

	private void decode(byte[] out, byte[] comp, int startX, int rows, int compression, int fillBits)
			throws IOException {
		// A new decompressor is made on each call, so no state carries over from one decode to the
		// next.
		Decompressor dec = new Decompressor(m_fillOrder, compression, fillBits);
		dec.setStream(new MemoryCacheImageInputStream(new ByteArrayInputStream(comp)));
		dec.setOffset(0);
		dec.setByteCount(comp.length);
		dec.setSrcWidth(m_width);
		dec.setSrcHeight(rows);
		// startX / 8 is the byte offset into each output row, e.g. startX 16 starts at byte 2. The
		// 1 is bits per pixel, and rows lie (w + 7) / 8 bytes apart, e.g. w 10 gives 2.
		dec.decodeRaw(out, startX / 8, 1, (m_width + 7) / 8);
	}

	/**
	 * Takes its settings from the constructor instead of TIFF metadata.
	 */
	private static class Decompressor extends TIFFFaxDecompressor {
		Decompressor(int fillOrder, int compression, int fillBits) {
			this.fillOrder = fillOrder;
			this.compression = compression;
			this.oneD = 1; // T4Options bit 0: lines may be two-dimensionally coded
			// 0 means the data may not use uncompressed mode.
			this.uncompressedMode = 0;
			this.fillBits = fillBits;
		}
	}
}
