package com.selverix.d2e.io;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Implements an OutputStream that filters the data according to the Record
 * descriptions, keeping track of the current block position.
 * 
 */
class MVBRecordOutputStream extends RecordOutputStream {
	private static final DebugContext m_dc = Debug.getDC("com.selverix.d2e.io.MvsVBRecordOutputStream");
	private static DebugContext m_dcPutRecord = Debug.getDC(m_dc, "putRecord");
	private Format m_blockFormat = null;

	protected int m_blockCurrentPosition = 0;

	private int m_blockBufferSize = 0;

	/**
	 * Initialize the filter.
	 * 
	 * @param directives
	 *            a <code>Directives</code> object
	 * @param out
	 *            an <code>OutputStream</code> object
	 */
	protected void init(Directives directives, OutputStream out) {
		super.init(directives, out);
		// The block size limits how many bytes go out before the stream is flushed; 32760 is used
		// when no length is configured.
		m_blockFormat = m_directives.getBlockFormat();
		// no block length given: use a default block size
		if (m_blockFormat.getLength() > 0) {
			m_blockBufferSize = m_blockFormat.getLength();
		} else {
			m_blockBufferSize = 32760;
		}
	}

	/**
	 * Output (write, put) the data in the buffer.
	 * 
	 * @param offSet
	 *            the number of bytes of the buffer to write
	 * @exception java.io.IOException
	 *                if unable to write to the OutputStream
	 */
	protected void putRecord(int offSet) throws IOException {
		m_dcPutRecord.entry();
		if (m_dcPutRecord.isEnabled(9)) {
			m_dcPutRecord.log(9, "putRecord---> length" + offSet);
			m_dcPutRecord.log(9, "current pos-->" + m_blockCurrentPosition);
			m_dcPutRecord.log(9, "left bytes -->"
					+ (m_blockBufferSize - m_blockCurrentPosition));
			if (out != null) {
				m_dcPutRecord.log(9, "write by " + out.getClass());
			} else {
				m_dcPutRecord.log(9, "error: out==null ");
			}
			if (m_preamble != null) {
				Debug.dump("m_preamble", 0L, m_preamble);
			}
			Debug.dump("m_buffer", 0L, m_buffer);
		}
		// When system data is provided, blocking is left to the caller and the block position is
		// not tracked.
		if (m_systemDataProvided) {
			out.write(m_buffer, 0, offSet);
		} else {
			// offset size > left bytes
			if (offSet > (m_blockBufferSize - m_blockCurrentPosition)) {
				super.flush();
				// flush current blockSize buffer, and reset block Pointor
				m_blockCurrentPosition = 0;

			}
			out.write(m_buffer, 0, offSet);
			m_blockCurrentPosition = m_blockCurrentPosition + offSet;
			m_dcPutRecord.exit();
		}
	}
}
