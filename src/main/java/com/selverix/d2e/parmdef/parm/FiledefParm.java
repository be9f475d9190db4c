package com.selverix.d2e.parmdef.parm;

/**
 * Parm definition for Filedef.
 */
public class FiledefParm
    extends FiledefParmHandler
{
}
