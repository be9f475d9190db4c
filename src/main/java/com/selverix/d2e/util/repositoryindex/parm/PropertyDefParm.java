package com.selverix.d2e.util.repositoryindex.parm;

/**
 * Parm definition for the PropertyDef type of the IndexBuilder parm file.
 */
public class PropertyDefParm
	extends PropertyDefParmHandler
{
}
