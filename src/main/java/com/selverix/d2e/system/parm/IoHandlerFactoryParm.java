package com.selverix.d2e.system.parm;

/**
 * Parm definition for the IoHandlerFactory settings.
 */
public class IoHandlerFactoryParm extends IoHandlerFactoryParmHandler {
}
