package com.selverix.d2e.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *  This base class for all input streams handles some of the handshaking that
 *  is needed between D2E kernel code and the IO filter and handler classes
 *  written by users.
 */
public abstract class D2EFilterInputStream extends FilterInputStream implements ISeekable {
	protected D2EFilterInputStream m_inCastedToD2EFilter = null;
	protected IoUtility m_ioUtility;

	public D2EFilterInputStream() {
		// The upstream stream is set later through init(InputStream).
		super(null); // We don't know upstream stream yet
	}
	
	/**
	 *  This method should initialize the stream and then call this super's method
	 *  to do the common stuff.
	 */
	public void init(InputStream in) {
		this.in = in;
		// The cast is cached so the seek calls can be passed up the chain. A plain InputStream
		// ends the chain, and then seeking is refused.
		if (in instanceof D2EFilterInputStream) {
			m_inCastedToD2EFilter = (D2EFilterInputStream) in;
		} else {
			m_inCastedToD2EFilter = null;
		}
	}
	
	/** 
	 *  Override if your stream supports ISeekable
	 */
	public boolean isSeekable() {
		// A stream is seekable only if some D2E filter upstream says so; the default is false.
		boolean retVal = false;
		
		if (m_inCastedToD2EFilter != null) {
			retVal = m_inCastedToD2EFilter.isSeekable();
		}
		
		return retVal;
	}

	/**
	 *  Override if your stream supports ISeekable
	 */
	public long getCurrentOffset() throws java.io.IOException {
		// Passes the call upstream, and throws when the upstream stream is not a D2E filter.
		long retVal = 0;
		
		if (m_inCastedToD2EFilter != null) {
			retVal = m_inCastedToD2EFilter.getCurrentOffset();
		} else {
			throw new IOException("ISeekable functionality not allowed");
		}
		
		return retVal;
	}

	/**
	 *  Override if your stream supports ISeekable
	 */
	public void seekFromCurrent(long offset) throws java.io.IOException {
		if (m_inCastedToD2EFilter != null) {
			m_inCastedToD2EFilter.seekFromCurrent(offset);
		} else {
			throw new IOException("ISeekable functionality not allowed");
		}
	}
	
	/**
	 *  Override if your stream supports ISeekable
	 */
	public void seekTo(long offset) throws java.io.IOException {
		if (m_inCastedToD2EFilter != null) {
			m_inCastedToD2EFilter.seekTo(offset);
		} else {
			throw new IOException("ISeekable functionality not allowed");
		}
	}
	
	/**
	 *  Override if your stream supports ISeekable
	 */
	public long getLength() throws IOException {
		// Returns -1 when the length is unknown because there is no D2E filter upstream.
		long retVal = -1;
		
		if (m_inCastedToD2EFilter != null) {
			retVal = m_inCastedToD2EFilter.getLength();
		}
		
		return retVal;
	}

	public void setIoUtility(IoUtility ioUtil) {
		m_ioUtility = ioUtil;
	}
	
	public IoUtility getIoUtility() {
		return m_ioUtility;
	}

	/**
	 * True only when the stream directly upstream is a FileListSequenceInputStream; deeper nesting
	 * is not searched.
	 */
	public boolean isMultiStream() {
		return (m_inCastedToD2EFilter != null && m_inCastedToD2EFilter instanceof com.selverix.d2e.io.FileListSequenceInputStream) ? true : false;
	}

	/**
	 * Listeners are silently dropped when the stream is not multi-stream.
	 */
	public void addMultiStreamChangeListener(IMultiStreamChangeListener listener) {
		if (isMultiStream()) {
			((com.selverix.d2e.io.FileListSequenceInputStream) m_inCastedToD2EFilter).addMultiStreamChangeListener(listener);
		}
	}
	public boolean removeMultiStreamChangeListener(IMultiStreamChangeListener listener) {
		if (isMultiStream()) {
			return ((com.selverix.d2e.io.FileListSequenceInputStream) m_inCastedToD2EFilter).removeMultiStreamChangeListener(listener);
		} else {
			return false;
		}
	}
}
