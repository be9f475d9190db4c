package com.selverix.d2e.io;

import com.selverix.d2e.parm.FileDef;
import com.selverix.d2e.resource.CacheType;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.IOException;
import java.io.InputStream;

/**
 *  This class is an internal class used by the Kernel code and should never be
 *  used directly by run-time customer code. It allows us to provide limited 
 *  functionality such as record, offset, and cache maintenance. This provides
 *  support for DUMP, SEEK, and SKIP or any other maintenance functionality.
 */
public class D2EInputStream extends D2EFilterInputStream implements IIoStreamNameAvailable {
	private static final DebugContext m_dc = Debug.getDC("com.selverix.d2e.io.D2EInputStream");
	private static final DebugContext m_dcClose = Debug.getDC(m_dc, "close");

	private Directives m_directives = null;
	private FileDef m_filedef;
	private String m_fdName;
	private String m_locationName;
	private boolean m_dumpRequested = false;
	private boolean m_skipRequested = false;
	/**
	 * Long.MAX_VALUE means no byte limit until a positive skip length is set in init.
	 */
	private long m_skipLength = Long.MAX_VALUE;
	private int m_recordCount = 0;
	private long m_byteCount = 0;

	D2EInputStream(Directives dirs, Object[] streams, FileDef fileDef, 
		String fdName, String locationName) throws IOException {
		m_directives = dirs;
		m_filedef = fileDef;
		m_fdName = fdName;
		m_locationName = locationName;
		// Directive flags are read before init(streams), because init uses m_skipRequested.
		m_dumpRequested = m_directives.isDumpRequested();
		m_skipRequested = m_directives.isSkipRequested();
		init(streams);
	}

    public D2EInputStream() {
    }
   
    public void close() throws java.io.IOException {
    	DebugContext dc = m_dcClose;
    	dc.entry();
    	if (dc.isEnabled(5)) dc.log(5, "Closing <" + m_locationName + ">");
		super.close();
    	dc.exit();
    }

    public long getByteCount() { return m_byteCount; }

	public CacheType getCacheType() { return m_filedef.getCacheType(); }

	/**
	 *  Returns the File Def that this stream is working on.
	 */
	public FileDef getFileDef() { return m_filedef; }

	/**
	 *  Returns the File Def name refering to file def being acted upon.
	 */
	public String getFileDefName() { return m_fdName; }

	/**
	 *  Returns the file or JAR name being accessed.
	 */
	public String getLocationName() {
		// With a file list upstream, the name follows the file currently being read.
		if (isMultiStream()) {
			return ((com.selverix.d2e.io.FileListSequenceInputStream) m_inCastedToD2EFilter).getLocationName();
		} else {
			return m_locationName;
		}
	}
	
	public int getRecordCount() { return m_recordCount; }

	/**
	 *  Override when your stream supports seeking.
	 */
	public boolean isSeekAllowed() { return isSeekable(); }

	public int read() throws IOException {
		// Reports EOF once the skip length limit is reached.
		if (m_byteCount >= m_skipLength) return -1;
		
		int retVal = in.read();

		if (retVal != -1) m_byteCount++;

		return retVal;
	}

	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	public int read(byte[] b, int off, int len) throws IOException {
		// A read is cut at the limit. For example, with a limit of 100 and 90 bytes read, a request
		// for 50 returns 10.
		if (m_byteCount >= m_skipLength) return -1;

		int retVal = in.read(b, off, (int) Math.min(len, m_skipLength - m_byteCount));

		// Each successful bulk read counts as one record; single byte reads never add to the
		// record count.
		if (retVal >= 0) {
			m_recordCount++;
			m_byteCount += retVal;
			if (m_dumpRequested) {
				Debug.dump(m_locationName, m_recordCount, b, off, retVal);
			}
		}

		return retVal;
	}

	/**
	 * Only objs[0] is used. The skip start is applied by seeking if possible, else by reading past
	 * it.
	 */
	private void init(Object[] objs) throws IOException {
		// We always take one and only one element in the array of Objects
		super.init((InputStream)objs[0]);
		
		if (m_skipRequested) {
			long lenSkip = m_directives.getSkipLength();
			// A skip length of zero or less keeps the unlimited default.
			if (lenSkip > 0) m_skipLength = lenSkip;

			long startSkip = m_directives.getSkipStart();
			if (isSeekable()) {
				seekTo(startSkip);
			} else {
				long remaining = startSkip;
				while (remaining > 0) {
					long skipped = this.skip(remaining);
					if (skipped <= 0) {
						if (in.read() == -1) break;
						skipped = 1;
					}
					remaining -= skipped;
				}
			}
		}
	}

	/**
	 *  Reads after a seek. Override this method when
	 *  you need to do record based IO.
	 */
	public int readAfterSeek() throws IOException {
		return read();
	}

	/**
	 *  Reads after a seek. Override this method when
	 *  you need to do record based IO.
	 */
	public int readAfterSeek(byte[] b) throws IOException {
		return read(b);
	}

	/**
	 *  Reads after a seek. Override this method when
	 *  you need to do record based IO.
	 */
	public int readAfterSeek(byte[] b, int off, int len) throws IOException {
		return read(b, off, len);
	}
}
