package com.selverix.framework.tools.messagegen.parm;

/**
 * Parm definition for Enum.
 */
public class EnumParm
    extends EnumParmHandler
{
}
