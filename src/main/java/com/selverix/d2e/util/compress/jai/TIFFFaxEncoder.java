package com.selverix.d2e.util.compress.jai;

import com.github.jaiimageio.impl.plugins.tiff.TIFFT4Compressor;

/**
 * CCITT T.4 (Group 3) encoder: hands on to the TIFF T.4 compressor of jai-imageio-core.
 * Pixels are 1 bit each, most significant bit first, 0 white.
 */
public class TIFFFaxEncoder {

	private final TIFFT4Compressor m_compressor = new TIFFT4Compressor();

	/**
	 * @param inverseFill true to write each output byte with its bits reversed (TIFF fill order 2)
	 */
	public TIFFFaxEncoder(boolean inverseFill) {
		// inverseFill is a field of the shared compressor, so the setting applies to every later
		// encodeT4 call.
		m_compressor.inverseFill = inverseFill;
	}

	/**
	 * Encodes h rows of w pixels, each row starting lineStride bytes after the previous one and
	 * colOffset pixels into it, ending with an RTC.
	 *
	 * @param is1D true for one-dimensional coding, false for two-dimensional
	 * @param eolAligned true to pad before each EOL so that it ends on a byte boundary
	 * @return the number of bytes written to dst
	 */
	public int encodeT4(boolean is1D, boolean eolAligned, byte[] src, int lineStride, int colOffset, int w, int h, byte[] dst) {
		return m_compressor.encodeT4(is1D, eolAligned, src, lineStride, colOffset, w, h, dst);
	}
}
