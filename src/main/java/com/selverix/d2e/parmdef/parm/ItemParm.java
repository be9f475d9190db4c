package com.selverix.d2e.parmdef.parm;

/**
 * Parm definition for Item.
 */
public class ItemParm
    extends ItemParmHandler
{
}
