package com.selverix.d2e.util.repositoryindex.parm;

/**
 * Parm definition for the Counter type of the IndexBuilder parm file.
 */
public class CounterParm
	extends CounterParmHandler
{
}
