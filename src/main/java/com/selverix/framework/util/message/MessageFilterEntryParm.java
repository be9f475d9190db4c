package com.selverix.framework.util.message;

/**
 * Parm definition for one entry of the message filter.
 */
public class MessageFilterEntryParm
    extends MessageFilterEntryParmHandler
{
}
