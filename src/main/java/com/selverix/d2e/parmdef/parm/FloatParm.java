package com.selverix.d2e.parmdef.parm;

/**
 * Parm definition for Float.
 */
public class FloatParm
    extends FloatParmHandler
{
}
