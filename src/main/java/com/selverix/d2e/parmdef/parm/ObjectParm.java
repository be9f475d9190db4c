package com.selverix.d2e.parmdef.parm;

/**
 * Parm definition for Object.
 */
public class ObjectParm
    extends ObjectParmHandler
{
}
