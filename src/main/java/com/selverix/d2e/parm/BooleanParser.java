package com.selverix.d2e.parm;

/**
 * Parses the boolean values of parm files.
 */
public class BooleanParser {

	/**
	 * "true" or "false" in any case, with surrounding blanks ignored.
	 *
	 * @throws NumberFormatException for any other text, or null
	 */
	public static boolean parseBoolean(String s) {
		// Null stays null, so both checks below fail and the exception is thrown.
		String t = (s == null) ? null : s.trim();
		if ("true".equalsIgnoreCase(t)) {
			return true;
		}
		if ("false".equalsIgnoreCase(t)) {
			return false;
		}
		// The message shows the text as given, blanks included.
		throw new NumberFormatException("Not a boolean: " + s);
	}
}
