package com.selverix.framework.tools.messagegen.parm;

/**
 * Parm definition for MessageDef.
 */
public class MessageDefParm
    extends MessageDefParmHandler
{
}
