package com.ibm.recordio;

/**
 * Stand-in for IBM JRIO com.ibm.recordio.IConstants (z/OS only, served by no package registry).
 * The project's JRIO streams implement it but use none of its constants, so it holds none.
 */
public interface IConstants {
}
