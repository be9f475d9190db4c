package com.selverix.d2e.parm;

/**
 * Parses the int values of parm files.
 */
public class IntegerParser {

	/**
	 * A decimal number, with surrounding blanks ignored.
	 *
	 * @throws NumberFormatException for any other text, or null
	 */
	public static int parseInt(String s) {
		// Checked here so that null gives the same exception type as bad text.
		if (s == null) {
			throw new NumberFormatException("null");
		}
		// A leading + or - is accepted. Values outside the int range throw NumberFormatException.
		return Integer.parseInt(s.trim());
	}
}
