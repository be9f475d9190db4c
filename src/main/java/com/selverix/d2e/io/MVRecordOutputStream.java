package com.selverix.d2e.io;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Data Re-Engineering implementation for simple record format.
 */
class MVRecordOutputStream extends RecordOutputStream {

	/**
	 * This uses the same debug context name as MVBRecordOutputStream, so the logging of both
	 * classes is switched on and off together.
	 */
	private static final DebugContext m_dc = Debug
			.getDC("com.selverix.d2e.io.MvsVBRecordOutputStream");
	private static DebugContext m_dcPutRecord = Debug.getDC(m_dc, "putRecord");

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
		// Both branches write the same bytes; this class does no blocking, unlike
		// MVBRecordOutputStream.
		if (m_systemDataProvided) {
			out.write(m_buffer, 0, offSet);
		} else {

			out.write(m_buffer, 0, offSet);

			m_dcPutRecord.exit();
		}
	}

}
