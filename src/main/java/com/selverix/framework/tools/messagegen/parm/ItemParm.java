package com.selverix.framework.tools.messagegen.parm;

/**
 * Parm definition for Item.
 */
public class ItemParm
    extends ItemParmHandler
{
}
