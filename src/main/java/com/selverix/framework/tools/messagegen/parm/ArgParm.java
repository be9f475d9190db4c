package com.selverix.framework.tools.messagegen.parm;

/**
 * Parm definition for Arg.
 */
public class ArgParm
    extends ArgParmHandler
{
}
