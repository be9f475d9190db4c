/*
 * Singleton for nonPositiveInteger under XsdInteger; it adds no behaviour, so its facets are
 * exactly XsdDecimal's final list.
 */
package com.selverix.framework.util.xml.schema.xsd.datatype.derived;

import com.selverix.framework.util.xml.schema.xsd.datatype.WhiteSpaceProcessor;

public class XsdNonPosInt extends XsdInteger {
	public static final XsdNonPosInt theInstance
	= new XsdNonPosInt("nonPositiveInteger", WhiteSpaceProcessor.thePreserve);

	protected XsdNonPosInt(final String name, final WhiteSpaceProcessor whiteSpaceProcessor) {
		super(name, whiteSpaceProcessor);
	}
}
