package com.selverix.d2e.io;

/**
 * A JRIO record output stream; IoUtility asks it the record length of the data set it opened.
 */
public interface IJrioOutputStream {
	/**
	 * Record length of the data set this stream opened.
	 */
	int getRecordLength();
}
