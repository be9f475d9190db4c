package com.ibm.recordio;

import java.io.IOException;

/**
 * Stand-in for IBM JRIO com.ibm.recordio.IFileOutputRecordStream (z/OS only, served by no package
 * registry): writes a record file, one record per write call.
 */
public interface IFileOutputRecordStream {

	void write(byte[] record) throws IOException;

	void write(byte[] record, int offset, int length) throws IOException;

	void close() throws IOException;
}
