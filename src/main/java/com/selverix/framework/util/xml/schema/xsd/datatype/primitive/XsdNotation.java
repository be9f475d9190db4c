/*
 * Defines the NOTATION built-in singleton with preserve whitespace and the string-like facets it
 * accepts.
 */
package com.selverix.framework.util.xml.schema.xsd.datatype.primitive;

import com.selverix.framework.util.xml.schema.xsd.XsdBuildInType;
import com.selverix.framework.util.xml.schema.xsd.datatype.WhiteSpaceProcessor;

public class XsdNotation extends XsdBuildInType {
	public static final XsdNotation theInstance
	= new XsdNotation("NOTATION", WhiteSpaceProcessor.thePreserve);

	protected XsdNotation(final String name, final WhiteSpaceProcessor whiteSpaceProcessor) {
		super(name, whiteSpaceProcessor);
	}

	// 0 when the facet applies, -2 otherwise
	@Override
	public final int isFacetApplicable(String facetName) {
		// facetName must not be null, since equals is called on it. Matching is case-sensitive, so
		// Length gives -2 while length gives 0.
		if (facetName.equals("pattern")
			|| facetName.equals("enumeration")
			|| facetName.equals("whiteSpace")
			|| facetName.equals("length")
			|| facetName.equals("maxLength")
			|| facetName.equals("minLength")) {
			return 0;
		}
		return -2;
	}
}
