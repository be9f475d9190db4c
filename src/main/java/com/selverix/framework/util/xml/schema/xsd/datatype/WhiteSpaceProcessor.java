package com.selverix.framework.util.xml.schema.xsd.datatype;

/**
 * White space handling of a data type (the whiteSpace facet).
 */
public final class WhiteSpaceProcessor {

	/** whiteSpace="preserve" : the text is kept as it is */
	public static final WhiteSpaceProcessor thePreserve = new WhiteSpaceProcessor();

	/**
	 * Private, so thePreserve is the only instance and processors compare by identity.
	 */
	private WhiteSpaceProcessor() {
	}
}
