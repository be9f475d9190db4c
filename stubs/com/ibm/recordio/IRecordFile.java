package com.ibm.recordio;

import java.io.IOException;

/**
 * Stand-in for IBM JRIO com.ibm.recordio.IRecordFile (z/OS only, served by no package registry):
 * a record file (MVS data set or PDS member), with only the members this project calls.
 */
public interface IRecordFile {

	boolean exists();

	/**
	 * @return the record format, e.g. "FB" or "VB".
	 * @throws IOException when the data set does not exist.
	 */
	String getRecordFormat() throws IOException;

	/**
	 * @return the record length (LRECL; for a variable format it counts the 4-byte descriptor).
	 * @throws IOException when the data set does not exist.
	 */
	int getRecordLength() throws IOException;

	/**
	 * @return the fully qualified name in the form //HLQ.NAME[(MEMBER)]; a DD name gives the data
	 *         set it is allocated to.
	 */
	String getAbsolutePath();

	int getBlockSize() throws IOException;

	/**
	 * Sets the block size a new data set is created with.
	 */
	void setBlockSize(int blockSize);
}
