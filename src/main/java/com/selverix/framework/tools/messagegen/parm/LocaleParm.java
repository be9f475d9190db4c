package com.selverix.framework.tools.messagegen.parm;

/**
 * Parm definition for Locale.
 */
public class LocaleParm
    extends LocaleParmHandler
{
}
