package com.selverix.d2e.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 *  This base class for all output streams handles some of the handshaking that
 *  is needed between D2E kernel code and the IO filter and handler classes
 *  written by users. It is the output twin of D2EFilterInputStream: the read,
 *  length and seek calls are passed up the chain to the next D2E filter.
 */
public abstract class D2EFilterOutputStream extends FilterOutputStream implements ISeekable {
	/**
	 * Set by init only when the downstream stream is itself a D2E filter. While it is null, every
	 * call below that is passed up has nowhere to go.
	 */
	protected D2EFilterOutputStream m_outCastedToD2EFilter = null;

	public D2EFilterOutputStream() {
		// The downstream stream is set later through init(OutputStream).
		super(null);
	}

	/**
	 *  This method should initialize the stream and then call this super's method
	 *  to do the common stuff.
	 */
	public void init(OutputStream out) {
		this.out = out;
		if (out instanceof D2EFilterOutputStream) {
			m_outCastedToD2EFilter = (D2EFilterOutputStream) out;
		} else {
			// Cleared, not left as it was, so calling init again with a plain stream stops calls
			// from going to an earlier filter.
			m_outCastedToD2EFilter = null;
		}
	}

	/**
	 *  Override if your stream supports reading back what was written.
	 */
	public boolean canRead() {
		// At the end of the chain the can and is queries answer false and getLength answers -1;
		// the operations themselves throw IOException there.
		return (m_outCastedToD2EFilter != null) ? m_outCastedToD2EFilter.canRead() : false;
	}

	/**
	 *  Override if your stream supports reading back what was written.
	 */
	public int read(byte[] b) throws IOException {
		// Passes the whole array, so a subclass that overrides only the three-argument read also
		// serves this one.
		return read(b, 0, b.length);
	}

	/**
	 *  Override if your stream supports reading back what was written.
	 */
	public int read(byte[] b, int off, int len) throws IOException {
		if (m_outCastedToD2EFilter == null) {
			throw new IOException("Read functionality not allowed");
		}
		return m_outCastedToD2EFilter.read(b, off, len);
	}

	/**
	 *  Override if your stream supports setLength().
	 */
	public boolean canSetLength() {
		return (m_outCastedToD2EFilter != null) ? m_outCastedToD2EFilter.canSetLength() : false;
	}

	/**
	 *  Override if your stream supports setLength().
	 */
	public void setLength(long newLength) throws IOException {
		if (m_outCastedToD2EFilter == null) {
			throw new IOException("setLength functionality not allowed");
		}
		m_outCastedToD2EFilter.setLength(newLength);
	}

	/**
	 *  Override if your stream supports ISeekable. Returns -1 when the length is unknown.
	 */
	public long getLength() throws IOException {
		return (m_outCastedToD2EFilter != null) ? m_outCastedToD2EFilter.getLength() : -1;
	}

	/**
	 *  Override if your stream supports ISeekable
	 */
	public boolean isSeekable() {
		return (m_outCastedToD2EFilter != null) ? m_outCastedToD2EFilter.isSeekable() : false;
	}

	/**
	 *  Override if your stream supports ISeekable
	 */
	public long getCurrentOffset() throws IOException {
		if (m_outCastedToD2EFilter == null) {
			throw new IOException("ISeekable functionality not allowed");
		}
		return m_outCastedToD2EFilter.getCurrentOffset();
	}

	/**
	 *  Override if your stream supports ISeekable
	 */
	public void seekFromCurrent(long offset) throws IOException {
		if (m_outCastedToD2EFilter == null) {
			throw new IOException("ISeekable functionality not allowed");
		}
		m_outCastedToD2EFilter.seekFromCurrent(offset);
	}

	/**
	 *  Override if your stream supports ISeekable
	 */
	public void seekTo(long offset) throws IOException {
		if (m_outCastedToD2EFilter == null) {
			throw new IOException("ISeekable functionality not allowed");
		}
		m_outCastedToD2EFilter.seekTo(offset);
	}
}
