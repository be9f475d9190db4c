package com.selverix.d2e.parm;

/**
 * Parses the int values of parm files.
 */
public class IntegerParser {

	/**
	 * A decimal number, or a hexadecimal one starting with 0x, with surrounding blanks ignored.
	 *
	 * @throws NumberFormatException for any other text, or null
	 */
	public static int parseInt(String s) {
		if (s == null) {
			throw new NumberFormatException("null");
		}
		String t = s.trim();
		if (t.startsWith("0x") || t.startsWith("0X")) {
			return Integer.parseInt(t.substring(2), 16);
		}
		return Integer.parseInt(t);
	}
}
