package com.selverix.d2e.io;

import com.selverix.d2e.exceptions.SelverixIOException;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;

/**
 * Return instance of JrioOutputStream or JrioInputStream. The stream classes
 * are loaded by reflection.
 */
public class JrioStreamFactory {
	/**
	 * These classes are named by string and loaded by reflection, so they need not be on the class
	 * path unless a Jrio stream is actually requested.
	 */
	public static final String JRIO_OUTPUT_STREAM_CLASS = "com.selverix.d2e.io.JrioOutputStream";
	public static final String JRIO_INPUT_STREAM_CLASS = "com.selverix.d2e.io.JrioInputStream";

	// create a JrioOutputStream
	public static OutputStream createJrioOutputStream(String dsn)
			throws SelverixIOException {
		Constructor constructor = null;
		Object[] args = null;

		try {
			// The argument types must match the public constructor exactly, or getConstructor
			// fails.
			Class[] classes = { Class
					.forName("java.lang.String") };
			args = new Object[] { dsn };
			constructor = Class.forName(JRIO_OUTPUT_STREAM_CLASS)
					.getConstructor(classes);
			// Any failure, including a SelverixIOException thrown by the constructor (which arrives
			// wrapped in InvocationTargetException), is wrapped again in a new SelverixIOException.
			return (OutputStream) constructor.newInstance(args);
		} catch (Exception ex) {
			throw new SelverixIOException(ex);
		}
	}

	// create a JrioOutputStream
	public static OutputStream createJrioOutputStream(String dsn,
			int recordLength, int recordFormat) throws SelverixIOException {
		Constructor constructor = null;
		Object[] args = null;
		try {
			// Integer.TYPE is used instead of Integer.class because the target constructor takes
			// primitive ints.
			Class[] classes = {
					Class.forName("java.lang.String"),
					Integer.TYPE,
					Integer.TYPE

			};
			args = new Object[] { dsn, new Integer(recordLength),
					new Integer(recordFormat) };
			constructor = Class.forName(JRIO_OUTPUT_STREAM_CLASS)
					.getConstructor(classes);
			return (OutputStream) constructor.newInstance(args);
		} catch (Exception ex) {
			throw new SelverixIOException(ex);
		}
	}

	// create a JrioInputStream
	public static InputStream createJrioInputStream(String dsn)
			throws SelverixIOException {

		Constructor constructor = null;
		Object[] args = null;
		try {
			Class[] classes = { Class
					.forName("java.lang.String") };
			args = new Object[] { dsn };
			constructor = Class.forName(JRIO_INPUT_STREAM_CLASS)
					.getConstructor(classes);
			return (InputStream) constructor.newInstance(args);
		} catch (Exception ex) {
			throw new SelverixIOException(ex);
		}
	}
}
