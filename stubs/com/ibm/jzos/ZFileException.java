package com.ibm.jzos;

import java.io.IOException;

/**
 * Stand-in for IBM JZOS com.ibm.jzos.ZFileException (z/OS only, served by no package registry):
 * the IOException that the ZFile stand-in throws when a data set cannot be found, opened, read
 * or written.
 */
public class ZFileException extends IOException {

	public ZFileException(String message) {
		super(message);
	}
}
