package com.ibm.recordio;

/**
 * Stand-in for IBM JRIO com.ibm.recordio.IDirectory (z/OS only, served by no package registry):
 * a partitioned data set, with only the member this project calls.
 */
public interface IDirectory {

	/**
	 * @return the fully qualified name in the form //HLQ.PDS, to which "(MEMBER)" can be appended;
	 *         a DD name gives the data set it is allocated to.
	 */
	String getAbsolutePath();
}
