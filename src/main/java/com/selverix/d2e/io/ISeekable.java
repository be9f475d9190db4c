package com.selverix.d2e.io;

import java.io.IOException;

/**
 * A stream that can report its position and length and move to another position.
 */
public interface ISeekable {
	/**
	 * When false, the offset and seek calls below are not expected to work.
	 */
	boolean isSeekable();

	long getCurrentOffset() throws IOException;

	void seekFromCurrent(long offset) throws IOException;

	void seekTo(long offset) throws IOException;

	long getLength() throws IOException;
}
