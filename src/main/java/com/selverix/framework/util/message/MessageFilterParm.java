package com.selverix.framework.util.message;

/**
 * Parm definition for the message filter.
 */
public class MessageFilterParm
    extends MessageFilterParmHandler
{
}
