package com.selverix.d2e.system.parm;

/**
 * Parm definition for the OutputCollection settings.
 */
public class OutputCollectionParm extends OutputCollectionParmHandler {
}
