package com.selverix.d2e.system.parm;

/**
 * Parm definition for the IoCacheGlobal settings.
 */
public class IoCacheGlobalParm extends IoCacheGlobalParmHandler {
}
