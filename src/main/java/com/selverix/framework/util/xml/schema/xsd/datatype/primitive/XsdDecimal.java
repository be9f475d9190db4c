/*
 * Defines the decimal built-in singleton that the integer types extend, and fixes the facets that
 * decimal and every subclass accept.
 */
package com.selverix.framework.util.xml.schema.xsd.datatype.primitive;

import com.selverix.framework.util.xml.schema.xsd.XsdBuildInType;
import com.selverix.framework.util.xml.schema.xsd.datatype.WhiteSpaceProcessor;

public class XsdDecimal extends XsdBuildInType {
	public static final XsdDecimal theInstance
	= new XsdDecimal("decimal", WhiteSpaceProcessor.thePreserve);

	protected XsdDecimal(final String name, final WhiteSpaceProcessor whiteSpaceProcessor) {
		super(name, whiteSpaceProcessor);
	}

	// 0 when the facet applies, -2 otherwise
	@Override
	public final int isFacetApplicable(String facetName) {
		// Matching is exact and case-sensitive, so maxinclusive gives -2. A null name also gives
		// -2, because the literal is the receiver of equals. Being final, this list also applies
		// to integer and its subclasses.
		if ("totalDigits".equals(facetName)
			|| "fractionDigits".equals(facetName)
			|| "pattern".equals(facetName)
			|| "enumeration".equals(facetName)
			|| "whiteSpace".equals(facetName)
			|| "maxInclusive".equals(facetName)
			|| "minInclusive".equals(facetName)
			|| "maxExclusive".equals(facetName)
			|| "minExclusive".equals(facetName)) {
			return 0;
		}
		return -2;
	}
}
