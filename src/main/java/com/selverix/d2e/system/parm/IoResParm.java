package com.selverix.d2e.system.parm;

/**
 * Parm definition for the IoRes settings.
 */
public class IoResParm extends IoResParmHandler {
}
