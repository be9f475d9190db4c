package com.selverix.d2e.parmdef.parm;

/**
 * Parm definition for WritingTips.
 */
public class WritingTipsParm
    extends WritingTipsParmHandler
{
}
