package com.selverix.framework.tools.messagegen.parm;

/**
 * Parm definition for MessageGroup.
 */
public class MessageGroupParm
    extends MessageGroupParmHandler
{
}
