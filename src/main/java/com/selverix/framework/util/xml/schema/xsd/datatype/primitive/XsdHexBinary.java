/*
 * Holds a shared instance of the built-in hexBinary type, built with TYPE_HEXBINARY and preserve
 * white space, and tells which facets may restrict it.
 */
package com.selverix.framework.util.xml.schema.xsd.datatype.primitive;

import com.selverix.framework.util.xml.schema.xsd.XsdBuildInType;
import com.selverix.framework.util.xml.schema.xsd.datatype.WhiteSpaceProcessor;

public class XsdHexBinary extends XsdBuildInType {
	public static final XsdHexBinary theInstance
	= new XsdHexBinary(TYPE_HEXBINARY, WhiteSpaceProcessor.thePreserve);

	protected XsdHexBinary(final String name, final WhiteSpaceProcessor whiteSpaceProcessor) {
		super(name, whiteSpaceProcessor);
	}

	// 0 when the facet applies, -2 otherwise
	@Override
	public final int isFacetApplicable(String facetName) {
		// Length facets pass but bounds do not: "length" gives 0, "maxInclusive" gives -2.
		if ("length".equals(facetName)
			|| "minLength".equals(facetName)
			|| "maxLength".equals(facetName)
			|| "pattern".equals(facetName)
			|| "enumeration".equals(facetName)
			|| "whiteSpace".equals(facetName)) {
			return 0;
		}
		return -2;
	}
}
