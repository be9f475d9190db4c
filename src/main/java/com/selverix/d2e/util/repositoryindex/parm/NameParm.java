package com.selverix.d2e.util.repositoryindex.parm;

/**
 * Parm definition for the Name type of the IndexBuilder parm file.
 */
public class NameParm
	extends NameParmHandler
{
}
