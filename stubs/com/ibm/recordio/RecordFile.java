package com.ibm.recordio;

import com.ibm.jzos.ZFile;
import com.ibm.jzos.ZFileException;

import java.io.IOException;

/**
 * Stand-in for IBM JRIO com.ibm.recordio.RecordFile (z/OS only, served by no package registry), with
 * only the members this project calls. Data sets live where the com.ibm.jzos.ZFile stand-in keeps
 * them (see there: a plain file per data set under the zos.datasets.dir folder, its attributes
 * beside it), so both libraries see the same data sets. Names: //'HLQ.NAME', //HLQ.NAME,
 * //HLQ.PDS(MEMBER) and //DD:DDNAME.
 */
public class RecordFile implements IRecordFile {

	private final String m_name;
	// Set only for a data set that getInstanceOf(name, length, format) describes before it exists.
	String m_recordFormat;
	int m_recordLength;
	int m_blockSize = -1;

	public RecordFile(String name) {
		m_name = name;
	}

	public static IRecordFile getInstanceOf(String name) {
		return new RecordFile(name);
	}

	/**
	 * Describes a new data set; FileOutputRecordStream creates it with these attributes and the
	 * block size (0, system-determined, unless set).
	 */
	public static IRecordFile getInstanceOf(String name, int recordLength, String recordFormat) {
		RecordFile rf = new RecordFile(name);
		rf.m_recordLength = recordLength;
		rf.m_recordFormat = recordFormat;
		rf.m_blockSize = 0;
		return rf;
	}

	public boolean exists() {
		try {
			return ZFile.exists(m_name);
		} catch (ZFileException e) {
			return false;
		}
	}

	public String getRecordFormat() throws IOException {
		if (m_recordFormat != null && !exists()) {
			return m_recordFormat;
		}
		ZFile file = new ZFile(m_name, "rb,type=record");
		file.close();
		return file.getRecfm();
	}

	public int getRecordLength() throws IOException {
		if (m_recordFormat != null && !exists()) {
			return m_recordLength;
		}
		ZFile file = new ZFile(m_name, "rb,type=record");
		file.close();
		return file.getLrecl();
	}

	public int getBlockSize() throws IOException {
		if (m_blockSize >= 0) {
			return m_blockSize;
		}
		ZFile file = new ZFile(m_name, "rb,type=record");
		file.close();
		return file.getBlksize();
	}

	public void setBlockSize(int blockSize) {
		m_blockSize = blockSize;
	}

	public String getAbsolutePath() {
		try {
			if (m_name.toUpperCase().startsWith("//DD:")) {
				ZFile file = new ZFile(m_name, "rb,type=record");
				file.close();
				return "//" + file.getActualFilename();
			}
			return "//" + ZFile.getFullyQualifiedDSN(m_name);
		} catch (ZFileException e) {
			// not a data set name or an unallocated DD: the name is answered as given
			return m_name;
		}
	}
}
