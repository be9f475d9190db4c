package com.selverix.d2e.io;

import java.io.IOException;
import java.io.InputStream;

/* internal class */
abstract class RecordInputStream extends D2EFilterInputStream {

	protected Directives m_directives = null;
	protected Format m_recordFormat = null;
    /**
     * The buffer holds one record, and m_currentPosition..m_recordEnd is the unread part.
     */
    protected byte m_buffer[] = null;
    protected byte[] m_preamble = null;
    protected byte[] m_postamble = null;
    
	protected int m_currentPosition = 0;
	protected int m_recordEnd = 0;

	/**
	 * Specification should be defined in derived classes. <br>
	 * 
	 * @return byte[]
	 */
	public byte[] getPostamble() {
		return m_postamble;
	}

	/**
	 * Specification should be defined in derived classes. <br>
	 * 
	 * @return byte[]
	 */
	public byte[] getPreamble() {
		return m_preamble;
	}

	/**
	 * Read into byte.
	 * 
	 * @return one single byte
	 * @exception java.io.IOException -
	 *                any error encountered reading the stream
	 */
	public int read() throws IOException {
		// A new record is fetched only when the current one is used up; a result of zero or less
		// from getRecord means end of stream.
		if ((m_currentPosition == m_recordEnd) && (getRecord() <= 0)) {
			return -1;
		} else {
			// Masking with 0xFF keeps values in 0..255, so a 0xFF byte is not confused with the -1
			// end marker.
			return m_buffer[m_currentPosition++] & 0xFF;
		}
	}

	/**
	 * Same as read(b, 0, b.length)
	 * 
	 * @param b
	 *            array of bytes to read data into
	 * @return the amount of data read to the end of file
	 * @exception java.io.IOException
	 *                - any errors encountered reading the stream
	 */
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	/**
	 * Read data from the RecordInputStream and place it into b[]
	 * 
	 * @param b
	 *            array of bytes to read data into
	 * @param offset
	 *            where to start reading in b.
	 * @param len
	 *            starts reading in b and continues until len bytes are read.
	 * @return the size of bytes read from the record
	 * @exception java.io.IOException -
	 *                errors encountered reading the record
	 */
	public int read(byte[] b, int offset, int len) throws IOException {
		// No data left, get a new record
		int available;
		// A read returns at most the rest of one record, never more, so callers must loop to get
		// more.
		if (m_currentPosition == m_recordEnd) {
			available = getRecord();
		} else {
			// Calculate the amount of bytes left
			available = m_recordEnd - m_currentPosition;
		}
		if (available > 0) {
			// Set the amount of bytes to copy to b to the minimum
			// available or how many are requested
			available = Math.min(available, len);
			System.arraycopy(m_buffer, m_currentPosition, b, offset, available);
			// Advance the position
			m_currentPosition += available;
		}
		// This can return 0 when getRecord returns 0, which InputStream callers may treat as no
		// progress rather than end of stream.
		return available;
	}

	/**
	 * Initialize the filter.
	 * 
	 * @param directives
	 *            a <code>Directives</code> object
	 * @param in
	 *            the base <code>InputStream</code>
	 */
	void init(Directives directives, InputStream in) {
		super.init(in);
		m_directives = directives;
		m_recordFormat = directives.getRecordFormat();

		// When no record length is configured, a 32768-byte buffer is used.
		if (m_recordFormat.getLength() > 0)
			m_buffer = new byte[m_recordFormat.getLength()];
		else
			m_buffer = new byte[32768];
	}

	/**
	 * Retrieve a record from the stream and store in m_buffer.
	 * 
	 * @return the size of the record retrieved from m_buffer.
	 * @exception java.io.IOException -
	 *                if any errors are encountered reading the stream
	 */
	protected abstract int getRecord() throws java.io.IOException;

	/**
	 * Ensure that the requested number of bytes are read off of the input
	 * stream.
	 * 
	 * @param buffer
	 *            a <code>byte</code> array.
	 * @param offset
	 *            an int.
	 * @param length
	 *            an int.
	 * @exception java.io.IOException
	 *                if an IO Exception occurs.
	 * @return a <code>int</code> value of how many bytes were actually read.
	 */
	protected int readFully(byte[] buffer, int offset, int length)
			throws IOException {
		int totalRead = 0;
		while (length > 0) {
			int amountRead = in.read(buffer, offset, length);
			// A read of 0 bytes keeps looping, so a stream that keeps returning 0 would spin here.
			if (amountRead > -1) {
				length -= amountRead;
				offset += amountRead;
				totalRead += amountRead;
			} else {
				// Check for whether this was a 1st read as described
				// by the Javadoc for InputStream. If the read
				// was unsuccessful, return nothing.
				if (totalRead == 0) {
					totalRead = -1;
				}
				break;
			}
		}

		return totalRead;
	}

}
