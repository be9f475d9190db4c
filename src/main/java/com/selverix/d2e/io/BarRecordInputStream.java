package com.selverix.d2e.io;

import java.io.IOException;
import java.io.InputStream;

class BarRecordInputStream extends RecordInputStream {
	/**
	 * Holds the delimiter that ended the previous record. It starts as '@' so the first record
	 * gets the same marker as one following a newline.
	 */
	private int m_preEndByte = '@';

	protected void init(Directives directives, InputStream in) {
		super.init(directives, in);
	}

	/**
	 * Reads one line into m_buffer behind a one byte marker that encodes the previous delimiter.
	 * Returns the record end index, or -1 at EOF with nothing read.
	 */
	protected int getRecord() throws IOException {
		int inByte = -1; // cache byte from in
		int ndx = 1;    // start recBuffer from index 1

		// build the body marker according to last record end
		switch (m_preEndByte) {
			case 0x0a:
				m_buffer[0] = (byte) '@';
				break;
			case 0x0c:
				m_buffer[0] = (byte) 0xf1;
				break;
			case 0x0d:
				m_buffer[0] = (byte) 'N';
				break;
			default:
				m_buffer[0] = (byte) '@';
		}

		// build the record, stopping at EOF, newline, PAGE, or CR
		inByte = in.read();
		while (inByte != -1 && inByte != 0x0a && inByte != 0x0c && inByte != 0x0d) {
			// Index 0 holds the marker, so a line of m_buffer.length - 1 bytes fits and a longer
			// one throws.
			if (ndx == m_buffer.length) {
				throw new IOException("Buffer too small");
			}
			m_buffer[ndx++] = (byte) inByte;
			inByte = in.read();
		}
		// EOF
		if (inByte == -1 && ndx == 1) {
			return -1;
		}
		// delimiter
		m_preEndByte = inByte;
		m_currentPosition = 0;
		m_recordEnd = ndx;
		
		return m_recordEnd;
	}
}
