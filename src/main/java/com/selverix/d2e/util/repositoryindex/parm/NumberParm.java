package com.selverix.d2e.util.repositoryindex.parm;

/**
 * Parm definition for the Number type of the IndexBuilder parm file.
 */
public class NumberParm
	extends NumberParmHandler
{
}
