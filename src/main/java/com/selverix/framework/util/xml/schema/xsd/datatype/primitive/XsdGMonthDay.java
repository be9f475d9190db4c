/*
 * Holds a shared instance of the built-in gMonthDay type, built with TYPE_GMONTHDAY and preserve
 * white space, and tells which facets a schema may apply to it.
 */
package com.selverix.framework.util.xml.schema.xsd.datatype.primitive;

import com.selverix.framework.util.xml.schema.xsd.XsdBuildInType;
import com.selverix.framework.util.xml.schema.xsd.datatype.WhiteSpaceProcessor;

public class XsdGMonthDay extends XsdBuildInType {
	public static final XsdGMonthDay theInstance
	= new XsdGMonthDay(TYPE_GMONTHDAY, WhiteSpaceProcessor.thePreserve);

	protected XsdGMonthDay(final String name, final WhiteSpaceProcessor whiteSpaceProcessor) {
		super(name, whiteSpaceProcessor);
	}

	// 0 when the facet applies, -2 otherwise
	@Override
	public final int isFacetApplicable(String facetName) {
		// Same seven names as the other date types; a null or unknown facet name returns -2.
		if ("pattern".equals(facetName)
			|| "enumeration".equals(facetName)
			|| "whiteSpace".equals(facetName)
			|| "maxInclusive".equals(facetName)
			|| "maxExclusive".equals(facetName)
			|| "minInclusive".equals(facetName)
			|| "minExclusive".equals(facetName)) {
			return 0;
		}
		return -2;
	}
}
