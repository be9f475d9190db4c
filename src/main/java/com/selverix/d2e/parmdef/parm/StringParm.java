package com.selverix.d2e.parmdef.parm;

/**
 * Parm definition for String.
 */
public class StringParm
    extends StringParmHandler
{
}
