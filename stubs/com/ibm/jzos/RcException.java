package com.ibm.jzos;

/**
 * Stand-in for IBM JZOS com.ibm.jzos.RcException (z/OS only, served by no package registry):
 * thrown by the ZFile stand-in's bpxwdyn when a dynamic allocation request fails.
 */
public class RcException extends Exception {

	public RcException(String message) {
		super(message);
	}
}
