package com.selverix.d2e.util.compress;

import com.selverix.d2e.util.EnumerationValue;

/**
 * The kind of compression an ImageCompressor does; the constants are in ImageCompressor.
 */
public class CompressionType extends EnumerationValue {

	/**
	 * This constructor is package-private, so only classes of this package can create types.
	 */
	CompressionType(int id, String name) {
		super(id, name);
	}
}
