package com.selverix.d2e.io;

import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * This class extends the PushbackInputStream so that we can create a newly
 * sized buffer for push back without giving up our pointer to it.
 */
public class D2EPushbackInputStream extends PushbackInputStream {

	/**
	 * Creates a <code>PushbackInputStream</code>
	 * and saves its  argument, the input stream
	 * <code>in</code>, for later use.
	 *
	 * @param in the input stream to be pushed back.
	 */
	public D2EPushbackInputStream(InputStream in) {
		super(in);
	}

	/**
	 * Creates a <code>PushbackInputStream</code>
	 * with a pushback buffer of the specified
	 * <code>size</code>, and saves its  argument, the input stream
	 * <code>in</code>, for later use.
	 *
	 * @param in the input stream to be pushed back.
	 * @param size the size of the pushback buffer.
	 * @exception IllegalArgumentException if size is <= 0
	 */
	public D2EPushbackInputStream(InputStream in, int size) {
		super(in, size);
	}

	/**
	 * Return the size of the buffer
	 */
	final int getBufferSize() {
		return (buf.length);
	}

	/**
	 * Return the number of bytes in the buffer still
	 * available for read.
	 */
	final int getCount() {
		// pos counts down from buf.length as bytes are pushed back, so buf.length - pos is the
		// number of bytes waiting to be read.
		return (buf.length - pos);
	}

	/**
	 * Set the size of the pushback buffer. The buffer is only replaced
	 * when the value passed in is greater than the current size, and the
	 * buffer must be empty in order to reset the size.
	 */
	final void setBufferSize(int size) throws IllegalStateException {
		// Resizing only while nothing is pushed back ensures no pending bytes are lost. A smaller
		// or equal size is a no-op.
		if (getCount() == 0) {
			if (size > buf.length) {
				buf = new byte[size];
				// Setting pos to the new length marks the new buffer as empty.
				pos = buf.length;
			}
		} else {
			throw new IllegalStateException("Pushback buffer is not empty");
		}
	}
}
