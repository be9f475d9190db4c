package com.selverix.d2e.util.repositoryindex.parm;

import com.selverix.d2e.parm.ParmException;

/**
 * Parm definition of the IndexBuilder, read from its IndexBuilderParm.txt.
 */
public class IndexBuilderParm
	extends IndexBuilderParmHandler
{
	/**
	 * PagesPerDoc is a weighted formula; an empty value is left for IndexBuilder's default.
	 */
	protected void parsePagesPerDoc(String strValue) throws ParmException
	{
		super.parsePagesPerDoc(strValue);
		if (strValue.length() > 0)
			WeightedFormulaParm.checkFormula(m_pagesPerDoc, "PagesPerDoc");
	}
}
