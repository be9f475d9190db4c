package com.selverix.d2e.parmdef.parm;

/**
 * Parm definition for Property.
 */
public class PropertyParm
    extends PropertyParmHandler
{
}
