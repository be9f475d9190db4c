package com.selverix.d2e.system.parm;

/**
 * Parm definition for the InputCollection settings.
 */
public class InputCollectionParm extends InputCollectionParmHandler {
}
