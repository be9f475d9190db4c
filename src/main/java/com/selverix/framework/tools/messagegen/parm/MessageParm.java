package com.selverix.framework.tools.messagegen.parm;

/**
 * Parm definition for Message.
 */
public class MessageParm
    extends MessageParmHandler
{
}
