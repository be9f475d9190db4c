package com.selverix.d2e.parmdef.parm;

/**
 * Parm definition for Int.
 */
public class IntParm
    extends IntParmHandler
{
}
