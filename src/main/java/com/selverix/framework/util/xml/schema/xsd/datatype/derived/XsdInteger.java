/*
 * Gives integer its own singleton and name on top of XsdDecimal. It keeps preserve whitespace and
 * inherits the decimal facet list, because that check is final.
 */
package com.selverix.framework.util.xml.schema.xsd.datatype.derived;

import com.selverix.framework.util.xml.schema.xsd.datatype.WhiteSpaceProcessor;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdDecimal;

public class XsdInteger extends XsdDecimal {
	public static final XsdInteger theInstance
	= new XsdInteger("integer", WhiteSpaceProcessor.thePreserve);

	protected XsdInteger(final String name, final WhiteSpaceProcessor whiteSpaceProcessor) {
		super(name, whiteSpaceProcessor);
	}
}
