package com.selverix.d2e.system.parm;

/**
 * Parm definition for the Parameter settings.
 */
public class ParameterParm extends ParameterParmHandler {
}
