package com.selverix.d2e.parmdef.parm;

/**
 * Parm definition for Alias.
 */
public class AliasParm
    extends AliasParmHandler
{
}
