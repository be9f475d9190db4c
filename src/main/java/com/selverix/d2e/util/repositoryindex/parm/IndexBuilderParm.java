package com.selverix.d2e.util.repositoryindex.parm;

/**
 * Parm definition of the IndexBuilder, read from its IndexBuilderParm.txt.
 */
public class IndexBuilderParm
	extends IndexBuilderParmHandler
{
}
