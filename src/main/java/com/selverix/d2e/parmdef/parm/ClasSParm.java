package com.selverix.d2e.parmdef.parm;

/**
 * Parm definition for ClasS.
 */
public class ClasSParm
    extends ClasSParmHandler
{
}
