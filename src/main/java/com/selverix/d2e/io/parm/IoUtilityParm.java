package com.selverix.d2e.io.parm;

/**
 * Parm definition for the IoUtility settings.
 */
public class IoUtilityParm extends IoUtilityParmHandler {
}
