package com.selverix.d2e.io;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.IOException;

/**
 * Provides an output stream that trashes its input.
 * 
 */
public class NullOutputStream extends D2EFilterOutputStream {

	private static final DebugContext m_dc = Debug
			.getDC("com.selverix.d2e.io.NullOutputStream");

	/**
	 * This counts bytes that would have been written, so callers can use it for sizing without any
	 * real output.
	 */
	long m_currentOffset = 0; // next read or write position

	/**
	 * Default constructor
	 */
	public NullOutputStream() {
		m_dc.entry();
		if (m_dc.isEnabled(9)) {
			m_dc.log(9, this.toString());
		}
		m_dc.exit();
	}

	/**
	 * Resets current offset to zero.
	 */
	public void close() throws IOException {
		m_currentOffset = 0;
	}

	/**
	 * Returns current offset.
	 * 
	 * @return a <code>long</code> representing current offset.
	 * @throws IOException
	 *             if any IOException occurs.
	 */
	public long getCurrentOffset() throws IOException {
		return m_currentOffset;
	}

	
	/**
	 * Seeks relative to the current location.
	 * 
	 * @param offset
	 *            a long.
	 * @throws IOException
	 *             if any IOException occurs.
	 */
	public void seekFromCurrent(long offset) throws IOException {
		m_currentOffset += offset;
		// Seeking backwards is clamped at 0; seekTo below does not clamp, so it can store a
		// negative offset.
		if (m_currentOffset < 0) {
			m_currentOffset = 0;
		}
	}

	/**
	 * Seeks to a specific location.
	 * 
	 * @param offset
	 *            a long.
	 * @throws IOException
	 *             if any IOException occurs.
	 */
	public void seekTo(long offset) throws IOException {
		m_currentOffset = offset;
	}

	/**
	 * Writes an integer to the stream (trashes it).
	 * 
	 * @param bite
	 *            an int.
	 * @throws IOException
	 *             if any IOException occurs.
	 */
	public void write(int bite) throws IOException {
		m_currentOffset += 1;
	}

	/**
	 * Writes a byte buffer to the stream (trashes it).
	 * 
	 * @param buff
	 *            a <code>byte</code> array.
	 * @throws IOException
	 *             if any IOException occurs.
	 */
	public void write(byte[] buff) throws IOException {
		m_currentOffset += buff.length;
	}

	/**
	 * Writes a specific section of a byte buffer to the stream (trashes it).
	 * 
	 * @param buff
	 *            a <code>byte</code> array.
	 * @param offset
	 *            an int.
	 * @param lent
	 *            an int.
	 * @throws IOException
	 *             if any IO Exception occurs.
	 */
	public void write(byte[] buff, int offset, int lent) throws IOException {
		// Only the length is counted; offset and the buffer contents are never checked.
		m_currentOffset += lent;
	}

	/**
	 * Returns true.
	 * 
	 * @return a <code>boolean</code>.
	 */
	public boolean isSeekable() {
		return true;
	}

	// nothing to flush
	public void flush() throws IOException {
	}

}
