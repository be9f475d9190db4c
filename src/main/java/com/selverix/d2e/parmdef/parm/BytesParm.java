package com.selverix.d2e.parmdef.parm;

/**
 * Parm definition for Bytes.
 */
public class BytesParm
    extends BytesParmHandler
{
}
