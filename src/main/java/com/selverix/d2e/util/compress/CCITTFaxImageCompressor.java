package com.selverix.d2e.util.compress;

/**
 * Base of the CCITT fax codecs (Group31D, Group32D, Group4) with the options they share.
 */
public abstract class CCITTFaxImageCompressor extends ImageCompressor {

	/**
	 * Whether the coder writes EOL codes.
	 */
	public static class CompressOptions extends ImageCompressor.CompressOptions {
		/**
		 * The constructor is private, so WITH_EOL and WITHOUT_EOL are the only instances and can
		 * be compared by identity.
		 */
		public static final CompressOptions WITH_EOL = new CompressOptions();
		public static final CompressOptions WITHOUT_EOL = new CompressOptions();

		private CompressOptions() {
		}
	}

	/**
	 * How the coded data is laid out: whether each row (or EOL) ends on a byte boundary, and
	 * whether the data ends with an end-of-block code (EOFB/RTC) rather than after a known
	 * number of rows.
	 */
	public static class DecompressOptions extends ImageCompressor.DecompressOptions {
		private final boolean m_byteAligned;
		private final boolean m_hasEOB;

		/**
		 * Passing false for byteAligned makes TIFFFaxDecoder.decode2D read EOLs without fill bits
		 * before them.
		 */
		public DecompressOptions(boolean byteAligned, boolean hasEOB) {
			m_byteAligned = byteAligned;
			m_hasEOB = hasEOB;
		}

		public boolean isByteAligned() {
			return m_byteAligned;
		}

		public boolean hasEOB() {
			return m_hasEOB;
		}
	}
}
