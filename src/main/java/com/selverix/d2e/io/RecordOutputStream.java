package com.selverix.d2e.io;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base class for record structure output streams like MvsVB
 */
abstract class RecordOutputStream extends D2EFilterOutputStream {

	private static final DebugContext m_dc = Debug
			.getDC("com.selverix.d2e.io.RecordOutputStream");
	private static DebugContext m_dcInit = Debug.getDC(m_dc, "init");
	private static DebugContext m_dcWrite = Debug.getDC(m_dc, "write");

	protected Directives m_directives = null;
	protected Format m_recordFormat = null;

	protected byte[] m_buffer = null;
	protected byte[] m_preamble = null;
	protected byte[] m_postamble = null;

	protected int m_currentPosition = 0;

	protected boolean m_systemDataProvided = false;

	/**
	 * Filter implementation of <code>write</code>. Writes one <code>byte</code>
	 * to the stream.
	 * 
	 * @param bite
	 *            the <code>byte</code>.
	 * @exception java.io.IOException
	 *                if unable to write to the StreamOutput
	 */
	public void write(int bite) throws java.io.IOException {
		// Put the byte in the buffer
		m_dc.entry();
		// The buffer is emitted as a full record only when the next byte arrives, so a trailing
		// partial record stays buffered until something else writes it out.
		if (m_currentPosition >= m_buffer.length) {
			if (m_dc.isEnabled(9)) {
				m_dc.log(9, "write whole buffer by  putRecord() ");
			}

			putRecord(m_buffer.length);
			m_currentPosition = 0;

		}
		if (m_dc.isEnabled(9)) {
			m_dc.log(9, "write one byte to m_buffer ");
			m_dc.log(9, "m_buffer[" + m_currentPosition + " ]=" + (byte) bite);
		}
		m_buffer[m_currentPosition++] = (byte) bite;
		m_dc.exit();
	}

	/**
	 * Filter implementation of <code>write</code>. Writes <code>byte</code>
	 * array to the stream.
	 * 
	 * @param bytes
	 *            the <code>byte</code> array.
	 * @exception java.io.IOException
	 *                if unable to write to the StreamOutput
	 */
	public void write(byte[] bytes) throws java.io.IOException {
		write(bytes, 0, bytes.length);
	}

	/**
	 * Filter implementation of <code>write</code>. Writes <code>byte</code>
	 * array to the stream.
	 * 
	 * @param bytes
	 *            the <code>byte</code> array.
	 * @param offset
	 *            an index into the <code>byte</code> array out
	 * @param length
	 *            the amount of data to write
	 * @exception java.io.IOException
	 *                if unable to write to the StreamOutput
	 */
	public void write(byte[] bytes, int offset, int length)
			throws java.io.IOException {

		m_dc.entry();

		// Bytes left over from single-byte writes are written out as their own record first, so
		// they never merge with the array data.
		if (m_currentPosition > 0) {
			if (m_dc.isEnabled(9)) {
				m_dc.log(9, "write  by  putRecord(m_currentPosition) ");
				m_dc.log(9, "m_currentPosition-->" + m_currentPosition);
			}
			putRecord(m_currentPosition);
			m_currentPosition = 0;
		}

		// Only the first m_buffer.length bytes become one record; the rest of the array is dropped
		// without warning, so callers must pass at most one record per call.
		int copyLength = Math.min(m_buffer.length, length);

		if (m_dc.isEnabled(9)) {
			m_dc.log(9, "copy buffer to m_buffer");
			m_dc.log(9, "start at:" + offset + "    length=" + copyLength);
			m_dc.log(9, "write  by  putRecord(length) ");
		}
		// copy at most m_buffer.length bytes, starting at offset, to the
		// start of the buffer
		System.arraycopy(bytes, offset, m_buffer, 0, copyLength);

		putRecord(copyLength);
		m_dc.exit();

	}

	/**
	 * Write (put out) the data in the buffer to the output stream.
	 * 
	 * @param length
	 *            amount of data to write
	 * @exception java.io.IOException
	 *                if the write to the OutputStream fails.
	 */
	protected abstract void putRecord(int length) throws java.io.IOException;

	/**
	 * Initialize the filter.
	 * 
	 * @param directives
	 *            a <code>Directives</code> object
	 * @param out
	 *            an <code>OutputStream</code> object
	 */
	void init(Directives directives, OutputStream out) {

		super.init(out);
		m_directives = directives;

		m_recordFormat = m_directives.getRecordFormat();
		m_systemDataProvided = m_directives.isSystemDataProvided();
		
		// prepare the buffer
		if (m_recordFormat.getLength() > 0)
			m_buffer = new byte[m_recordFormat.getLength()];
		else
			m_buffer = new byte[32768];

		// Preamble and postamble buffers exist only when the caller is not already supplying
		// system data; otherwise they stay null.
		if (m_recordFormat.getPreambleLength() > 0 && !m_systemDataProvided) {
			m_preamble = new byte[m_recordFormat.getPreambleLength()];
		}

		if (m_recordFormat.getPostambleLength() > 0 && !m_systemDataProvided) {
			m_postamble = new byte[m_recordFormat.getPostambleLength()];
		}
	}
}
