package com.ibm.recordio;

import com.ibm.jzos.ZFile;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for IBM JRIO com.ibm.recordio.FileInputRecordStream (z/OS only, served by no package
 * registry): reads a record file one record per read, through the com.ibm.jzos.ZFile stand-in.
 */
public class FileInputRecordStream implements IFileInputRecordStream {

	private final InputStream m_in;

	private FileInputRecordStream(IRecordFile recordFile) throws IOException {
		m_in = new ZFile(recordFile.getAbsolutePath(), "rb,type=record").getInputStream();
	}

	/**
	 * @throws IOException (a com.ibm.jzos.ZFileException) when the record file does not exist.
	 */
	public static IFileInputRecordStream getInstanceOf(IRecordFile recordFile) throws IOException {
		return new FileInputRecordStream(recordFile);
	}

	public int read(byte[] record) throws IOException {
		return m_in.read(record);
	}

	public void close() throws IOException {
		m_in.close();
	}
}
