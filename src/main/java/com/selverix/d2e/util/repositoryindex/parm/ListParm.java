package com.selverix.d2e.util.repositoryindex.parm;

/**
 * Parm definition for the List type of the IndexBuilder parm file.
 */
public class ListParm
	extends ListParmHandler
{
}
