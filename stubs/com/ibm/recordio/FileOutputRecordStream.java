package com.ibm.recordio;

import com.ibm.jzos.RcException;
import com.ibm.jzos.ZFile;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for IBM JRIO com.ibm.recordio.FileOutputRecordStream (z/OS only, served by no package
 * registry): writes a record file one record per write, through the com.ibm.jzos.ZFile stand-in.
 * A sequential data set that does not exist yet is created with the record format, record length
 * and block size of its RecordFile; a new member is added to an existing PDS.
 */
public class FileOutputRecordStream implements IFileOutputRecordStream {

	private final OutputStream m_out;

	public FileOutputRecordStream(IRecordFile recordFile) throws IOException {
		this(recordFile, false);
	}

	private FileOutputRecordStream(IRecordFile recordFile, boolean append) throws IOException {
		String name = recordFile.getAbsolutePath();
		if (!recordFile.exists() && name.indexOf('(') < 0) {
			try {
				ZFile.bpxwdyn("ALLOC DA('" + ZFile.getFullyQualifiedDSN(name) + "') NEW CATALOG RECFM("
						+ recordFile.getRecordFormat() + ") LRECL(" + recordFile.getRecordLength() + ") BLKSIZE("
						+ recordFile.getBlockSize() + ")");
			} catch (RcException e) {
				throw new FileNotFoundException(e.getMessage());
			}
		}
		m_out = new ZFile(name, (append ? "ab" : "wb") + ",type=record").getOutputStream();
	}

	/**
	 * @param append true to add records after the existing ones.
	 */
	public static IFileOutputRecordStream getInstanceOf(IRecordFile recordFile, boolean append) throws IOException {
		return new FileOutputRecordStream(recordFile, append);
	}

	public void write(byte[] record) throws IOException {
		m_out.write(record, 0, record.length);
	}

	public void write(byte[] record, int offset, int length) throws IOException {
		m_out.write(record, offset, length);
	}

	public void close() throws IOException {
		m_out.close();
	}
}
