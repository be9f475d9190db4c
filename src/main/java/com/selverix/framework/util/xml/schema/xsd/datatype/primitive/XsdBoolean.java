/*
 * Holds a shared instance of the built-in boolean type, built with TYPE_BOOLEAN and preserve white
 * space, and tells which facets may restrict it.
 */
package com.selverix.framework.util.xml.schema.xsd.datatype.primitive;

import com.selverix.framework.util.xml.schema.xsd.XsdBuildInType;
import com.selverix.framework.util.xml.schema.xsd.datatype.WhiteSpaceProcessor;

public class XsdBoolean extends XsdBuildInType {
	public static final XsdBoolean theInstance
	= new XsdBoolean(TYPE_BOOLEAN, WhiteSpaceProcessor.thePreserve);

	protected XsdBoolean(final String name, final WhiteSpaceProcessor whiteSpaceProcessor) {
		super(name, whiteSpaceProcessor);
	}

	// 0 when the facet applies, -2 otherwise
	@Override
	public final int isFacetApplicable(String facetName) {
		// Only pattern and whiteSpace pass, so "enumeration" or "length" returns -2.
		if ("pattern".equals(facetName)
			|| "whiteSpace".equals(facetName)) {
			return 0;
		}
		return -2;
	}
}
