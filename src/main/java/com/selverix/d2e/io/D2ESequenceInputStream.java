package com.selverix.d2e.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Allows to combine multiple input streams into one input stream. It uses a Vector
 * to hold InputStream instances. 
 *
 * @see     java.io.InputStream
 * @see		java.util.Vector
 */
public class D2ESequenceInputStream extends InputStream{
  
    /* The vector of InputStreams that need to be read in order to supply data
     * for this stream.
     */
    Vector m_v = null;
    /* The stream that is currently being read.
     */
    InputStream m_currentIs = null;
    /* The index in m_v of the next stream to read; the current stream is
     * m_v.get(currentIndex - 1) while it is not null.
     */
    int currentIndex = 0;


    /**
     * Creates a new instance of D2ESequenceInputStream with no elements in it.
     */
    public D2ESequenceInputStream() {
	m_v = new Vector();
	this.currentIndex = 0;
    }

    /**
     * Add another stream to the end of this sequence.
     * @param inputStream the stream to be added.
     */
    public void appendInputStream(InputStream inputStream) throws IOException {
	this.m_v.addElement(inputStream);
	// The first stream appended becomes current at once; later appends simply queue behind it.
	if (this.currentIndex == 0)
	    this.nextStream();
    }

    /**
     * Gets the input stream currently being read.
     * @return the current input stream.
     */
    public InputStream getCurrentInputStream() {
	return this.m_currentIs;
    }

    /**
     * Move to the next input stream.
     */
    final void nextStream() throws IOException {
	// Each stream is closed as the sequence moves past it.
	if (this.m_currentIs != null) {
	    this.m_currentIs.close();
	}
	if (this.currentIndex < this.m_v.size()) {
	    this.m_currentIs = (InputStream)this.m_v.get(currentIndex++);
	    // A null entry is rejected only when reached, not when appended.
	    if (this.m_currentIs == null) {
		throw new NullPointerException();
	    }
	} else {
	    // Past the last stream, current becomes null and reads return -1; a later append does not
	    // revive the sequence, since the index is no longer 0.
	    this.m_currentIs = null;
	}
    }
	
    /**
     * Returns an estimate of the number of bytes that can be read (or skipped
     * over) from current stream of this sequence stream without blocking. returns the
     * available method on the current stream.
     *
     * @exception  IOException  if an I/O error occurs.
     * @see		java.io.InputStream#available()
     */
    public int available() throws IOException {
	if (this.m_currentIs == null) {
	    return 0;
	} 
	return this.m_currentIs.available();
    }

    /**
     * Reads the next byte of data from the current input stream.  The value byte is
     * returned as an <code>int</code> in the range <code>0</code> to
     * <code>255</code>.  If no byte is available because the end of the stream
     * has been reached, the value <code>-1</code> is returned.  This method
     * blocks until input data is available, the end of the stream is detected,
     * or an exception is thrown.
     * <p>
     *
     * @return     the next byte of data, or <code>-1</code> if the end of the
     *             stream is reached.
     * @exception  IOException  if an I/O error occurs.
     */
    public int read() throws IOException {
	if (this.m_currentIs == null) {
	    return -1;
	}
	int retval = this.m_currentIs.read();
	if (retval == -1) {
	    this.nextStream();
	    // Recursion moves through exhausted streams; a long run of empty streams deepens the call
	    // stack.
	    return this.read();
	}
	return retval;
    }

    /**
     * Reads up to <code>len</code> bytes of data from the current input stream
     * into <code>b</code> starting at <code>off</code>. When the current stream
     * yields no data, the next stream in the sequence is read.
     *
     * @param      b   the buffer into which the data is read.
     * @param      off the start offset in <code>b</code>.
     * @param      len the maximum number of bytes to read.
     * @return     the total number of bytes read into the buffer, or
     *             <code>-1</code> is there is no more data because the end of
     *             the stream has been reached.
     * @exception  IOException  if an I/O error occurs.
     * @see        java.io.ByteArrayInputStream#read(byte[], int, int)
     */
    public int read(byte b[], int off, int len) throws IOException {
	// Checked before argument validation, so a bad buffer after the end still returns -1 rather
	// than throwing.
	if (this.m_currentIs == null) {
	    return -1;
	}
        if (b == null) {
            throw new NullPointerException();
        } 
	if ((off < 0) || (len < 0) || (len > (b.length - off))) {
	    throw new IndexOutOfBoundsException();
	}
        if (len == 0)
           return 0;
	int retval = this.m_currentIs.read(b, off, len);
	// A 0 return from the current stream is also treated as its end.
	if (retval <= 0) {
	    this.nextStream();
	    return this.read(b,off,len);
	}
	return retval;
    }

    /**
     * Closes all streams and releases any system resources
     * associated with them. Once the stream has been closed,
     * read() returns -1 and available() returns 0.
     * Closing a previously-closed stream, however, has no effect. <p>
     *
     * All streams are closed, by calling nextStream() until m_currentIs
     * is null.
     * 
     * @exception  IOException  if an I/O error occurs.
     */
    public void close() throws IOException {
	// Runs nextStream at least once, so it also closes the current stream when it is the last; a
	// second close is harmless because current is already null.
	do {
	    this.nextStream();
	} while (this.m_currentIs != null);
    }
}
