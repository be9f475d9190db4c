package com.selverix.d2e.parmdef.parm;

/**
 * Parm definition for Boolean.
 */
public class BooleanParm
    extends BooleanParmHandler
{
}
