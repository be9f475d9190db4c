package com.selverix.d2e.parmdef.parm;

/**
 * Parm definition for ParmDef.
 */
public class ParmDefParm
    extends ParmDefParmHandler
{
}
