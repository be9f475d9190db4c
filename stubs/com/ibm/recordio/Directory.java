package com.ibm.recordio;

/**
 * Stand-in for IBM JRIO com.ibm.recordio.Directory (z/OS only, served by no package registry): a
 * partitioned data set. Data sets live where the com.ibm.jzos.ZFile stand-in keeps them.
 */
public class Directory implements IDirectory {

	private final String m_name;

	private Directory(String name) {
		m_name = name;
	}

	public static IDirectory getInstanceOf(String name) {
		return new Directory(name);
	}

	public String getAbsolutePath() {
		return new RecordFile(m_name).getAbsolutePath();
	}
}
