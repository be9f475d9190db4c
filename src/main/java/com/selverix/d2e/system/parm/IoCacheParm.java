package com.selverix.d2e.system.parm;

/**
 * Parm definition for the IoCache settings. Not final: IoCacheGlobalParmHandler extends it.
 */
public class IoCacheParm extends IoCacheParmHandler {
}
