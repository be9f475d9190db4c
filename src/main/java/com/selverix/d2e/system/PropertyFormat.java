package com.selverix.d2e.system;

import java.util.Properties;

/**
 * Resolves <code>${name}</code> references in a string from a set of properties.
 */
public class PropertyFormat {

	private PropertyFormat() {
	}

	/**
	 * Replaces each <code>${name}</code> in the text by the value of the property of that name.
	 * A reference whose property is not set, and an unclosed <code>${</code>, are kept as they
	 * are. One pass is made: a value that holds a reference itself is left for the next call.
	 *
	 * @param props the properties to take the values from
	 * @param text the text to resolve
	 * @return the resolved text
	 */
	public static String format(Properties props, String text) {
		// A null text or a null property set returns the text as given, so null in gives null out.
		if (text == null || props == null) {
			return text;
		}
		StringBuffer sb = new StringBuffer(text.length());
		int pos = 0;
		while (pos < text.length()) {
			int start = text.indexOf("${", pos);
			// The closing brace is searched for only after "${". With no "${", or no "}" after it,
			// the rest of the text is copied as is.
			int end = (start == -1) ? -1 : text.indexOf('}', start + 2);
			if (end == -1) {
				sb.append(text.substring(pos));
				break;
			}
			sb.append(text.substring(pos, start));
			String value = props.getProperty(text.substring(start + 2, end));
			sb.append(value != null ? value : text.substring(start, end + 1));
			// Scanning resumes after the brace, so an inserted value is never scanned again.
			// Example: "x${a}y" with a=1 gives "x1y".
			pos = end + 1;
		}
		return sb.toString();
	}
}
