package com.selverix.d2e.parmdef.parm;

/**
 * Parm definition for Enum.
 */
public class EnumParm
    extends EnumParmHandler
{
}
