/*
 * Singleton for nonNegativeInteger under XsdInteger; it adds no behaviour, so its facets are
 * exactly XsdDecimal's final list.
 */
package com.selverix.framework.util.xml.schema.xsd.datatype.derived;

import com.selverix.framework.util.xml.schema.xsd.datatype.WhiteSpaceProcessor;

public class XsdNonNegInt extends XsdInteger {
	public static final XsdNonNegInt theInstance
	= new XsdNonNegInt("nonNegativeInteger", WhiteSpaceProcessor.thePreserve);

	protected XsdNonNegInt(final String name, final WhiteSpaceProcessor whiteSpaceProcessor) {
		super(name, whiteSpaceProcessor);
	}
}
