package com.selverix.d2e.io;

import com.selverix.d2e.parm.FileDef;
import com.selverix.d2e.resource.CacheType;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  This class is an internal class used by the Kernel code and should never be
 *  used directly by run-time customer code. It allows us to provide limited 
 *  functionality such as record, offset, and cache maintenance. 
 */
public class D2EOutputStream extends D2EFilterOutputStream implements IIoStreamNameAvailable {
	private Directives m_directives = null;
	private FileDef m_filedef;
	private String m_fdName;
	private String m_locationName;
	private boolean m_seekAllowed = false;
	private boolean m_flushRequested = false;
	private boolean m_dumpRequested = false;
	private int m_recordCount = 0;
	private long m_byteCount = 0;

	private static final DebugContext m_dc = Debug.getDC("com.selverix.d2e.io.D2EOutputStream");
	private static final DebugContext m_dcWrite = Debug.getDC(m_dc, "write");
	private static final DebugContext m_dcClose = Debug.getDC(m_dc, "close");

 	protected D2EOutputStream() {
	}

	D2EOutputStream(Directives dirs, Object[] streams, FileDef fileDef, String fdName,
		String locationName) {
		m_directives = dirs;
		m_filedef = fileDef;
		m_fdName = fdName;
		m_locationName = locationName;
		m_dumpRequested = m_directives.isDumpRequested();
		init(streams);
	}

	public void close() throws java.io.IOException {
		DebugContext dc = m_dcClose;
		dc.entry();
		if (dc.isEnabled(5)) dc.log(5, "Closing <" + m_locationName + ">");
		super.close();
		dc.exit();
	}

	public long getByteCount() { return m_byteCount; }

	/**
	 *  When the current record format is being used to write fixed 
	 *  length records and the preamble length is greater than zero 
	 *  we need to calculate that to get an accurate byte count.
	 */
	public long getByteCount(boolean includePreamble) {
		// The preamble is added once per record. For example, 10 records of 80 bytes with a 4 byte
		// preamble give 800 + 40 = 840.
		long retVal = m_byteCount;
		if (includePreamble) {
			int preambleLength = 0;
			if (m_directives != null && m_directives.getRecordFormat() != null) { 
				preambleLength += m_directives.getRecordFormat().getPreambleLength();
			}
			retVal += (m_recordCount * preambleLength);
		}
		return retVal;
	}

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
	public String getLocationName() { return m_locationName; }
	
	/**
	 * Strips the directory part for either separator. For example, "a/b\\c.txt" gives "c.txt"; a
	 * name with no separator gives the whole name.
	 */
	public String getBaseName() {
		String retVal = m_locationName;

		if (retVal != null) {
			int lastForwardslash = m_locationName.lastIndexOf('/');
			int lastBackslash = m_locationName.lastIndexOf('\\');
			int lastDirSeparator = (lastForwardslash > lastBackslash) ? lastForwardslash : lastBackslash; 
			retVal = m_locationName.substring(lastDirSeparator + 1);
		}
		
		return retVal;
	}

	public int getRecordCount() { return m_recordCount; }

	/**
	 *  Override when your stream supports seeking.
	 */
	public boolean isSeekAllowed() { return isSeekable(); }

	public void writeAfterSeek(byte[] b) throws IOException {
		write(b);
	}

	public void writeAfterSeek(byte[] b, int off, int len) throws IOException {
		write(b, off, len);
	}

	public int readAfterSeek(byte[] b) throws IOException {
		return read(b);
	}

	public int readAfterSeek(byte[] b, int off, int len) throws IOException {
		return read(b, off, len);
	}

	public void write(int b) throws java.io.IOException {
		DebugContext dc = m_dcWrite;
		dc.entry();
		// A single byte write adds to the byte count but not to the record count, unlike the array
		// form.
		if (dc.isEnabled(9)) dc.log(9, "write one byte-->" + b);
		out.write(b);
		if (m_flushRequested) out.flush();
		m_byteCount++;
		dc.exit();
	}

	public void write(byte[] b) throws java.io.IOException {
		write(b, 0, b.length);
	}

	public void write(byte[] b, int off, int len) throws java.io.IOException {
		DebugContext dc = m_dcWrite;
		dc.entry();
		if (dc.isEnabled(9)) dc.log(9, "write : offset=" + off + "  length=" + len);
		out.write(b, off, len);
		// The array form calls this class's flush, while write(int) flushes out directly.
		if (m_flushRequested) flush();
		m_byteCount += len;
		m_recordCount++;
		if (m_dumpRequested) {
			Debug.dump(m_locationName, m_recordCount, b, off, len);
		}
		dc.exit();
	}

	public void write(InputStream in) throws java.io.IOException {
		// Each chunk read from the source is counted as one record.
		byte[] buf = new byte[32756];

		for (int r = in.read(buf); r != -1; r = in.read(buf)) {
			write(buf, 0, r);
		}
	}

	/**
	 * Flushes pending output when the object is collected, and ignores any IOException because
	 * there is no caller to report to.
	 */
	protected void finalize() {
		try {
			flush();
		}
		catch (IOException ioe) {
		}
	}

	private void init(Object[] objs) {
		// We always take one and only one element in the array of Objects
		super.init((OutputStream)objs[0]);

		// When set, every write is flushed at once.
		if (m_directives.isFlushAfterWriteRequested()) m_flushRequested = true;
	}
}
