package com.ibm.recordio;

import java.io.IOException;

/**
 * Stand-in for IBM JRIO com.ibm.recordio.IFileInputRecordStream (z/OS only, served by no package
 * registry): reads a record file one record at a time.
 */
public interface IFileInputRecordStream {

	/**
	 * Reads the next record into the array (cut to its length).
	 *
	 * @return the number of bytes read, or -1 at the end of the file.
	 */
	int read(byte[] record) throws IOException;

	void close() throws IOException;
}
