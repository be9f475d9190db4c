package com.selverix.framework.util;

import com.selverix.d2e.util.StringUtil;

import java.util.ArrayList;

public class SplitHelper {

	private static final String EMPTY_STRING = "";
	private static char QUOTE = '"';
	private static String QUOTE_STRING = "\"";
	private static String DBL_QUOTE_STRING = "\"\"";

	private ArrayList m_list;
	private boolean m_respectQuotes;

	private SplitHelper m_tokenHelper;

	/**
	 * The given list is used directly and is overwritten by every split call.
	 */
	public SplitHelper(ArrayList list) {
		m_list = list;
	}

	public SplitHelper(final int initCapacity) {
		m_list = new ArrayList(initCapacity);
	}

	public SplitHelper() {
		this(10);
	}

	/**
	 * Set to true to process tokens embedded within double quotes. Note that doubled quotes
	 * within double quotes are respected - "Donald ""Duck""" will be a token with the text: Donald "Duck"
	 * set to false to process existing quotes as part of tokens. Default false.
	 */
	public void respectQuotes(boolean b) {
		m_respectQuotes = b;
	}

	public boolean respectQuotes() {
		return m_respectQuotes;
	}

	/**
	 * Split the given string at each occurrence of the specified string.
	 * The results are stored in the list provided at construction time
	 * @param str the string to split
	 * @param separator the separator between tokens
	 * @return ArrayList the list specified at construction time
	 */
	public ArrayList split(final String str, final String separator) {
		splitString(str, separator, m_list, 0, false, m_respectQuotes);
		return m_list;
	}

	/**
	 * Split the given string at each occurrence of the specified string.
	 * The results are stored in the list provided at construction time
	 * @param str the string to split
	 * @param separator the separator between tokens
	 * @param limit the maximum number of tokens to split the string into. A value of
	 * -1 will result in all separator occurrences being used to split the string into the maximum
	 * possible number of tokens.
	 * @return ArrayList the list specified at construction time
	 */
	public ArrayList split(final String str, final String separator, final int limit) {
		splitString(str, separator, m_list, limit, false, m_respectQuotes);
		return m_list;
	}

	/**
	 * Split the given string at each occurrence of the specified string.
	 * The results are stored in the list provided at construction time
	 * @param str the string to split
	 * @param separator the separator between tokens
	 * @param limit the maximum number of tokens to split the string into. A value of
	 * -1 will result in all separator occurrences being used to split the string into the maximum
	 * possible number of tokens.
	 * @param trim - true to trim resulting tokens
	 * @return ArrayList the list
	 */
	public ArrayList split(final String str, final String separator, final int limit, final boolean trim) {
		splitString(str, separator, m_list, limit, trim, m_respectQuotes);
		return m_list;
	}

	/**
	 * Split the given String at each occurrence of the specified character.
	 * The results are stored in the list provided at construction time
	 * @param str the string to split
	 * @param separator the character between tokens
	 * @return ArrayList the list specified at construction time
	 */
	public ArrayList split(final String str, final char separator) {
		splitChar(str, separator, m_list, 0, false, m_respectQuotes);
		return m_list;
	}

	/**
	 * Split the given String at each occurrence of the specified character.
	 * The results are stored in the list provided at construction time
	 * @param str the string to split
	 * @param separator the character between tokens
	 * @param limit the maximum number of tokens to split the string into. A value of
	 * -1 will result in all separator occurrences being used to split the string into the maximum
	 * possible number of tokens.
	 * @return ArrayList the list specified at construction time
	 */
	public ArrayList split(final String str, final char separator, final int limit) {
		splitChar(str, separator, m_list, limit, false, m_respectQuotes);
		return m_list;
	}

	/**
	 * Split the given String at each occurrence of the specified character.
	 * The results are stored in the list provided at construction time
	 * @param str the string to split
	 * @param separator the character between tokens
	 * @param limit the maximum number of tokens to split the string into. A value of
	 * -1 will result in all separator occurrences being used to split the string into the maximum
	 * possible number of tokens.
	 * @param trim - true to trim resulting tokens
	 * @return ArrayList the list specified at construction time
	 */
	public ArrayList split(final String str, final char separator, final int limit, final boolean trim) {
		splitChar(str, separator, m_list, limit, trim, m_respectQuotes);
		return m_list;
	}

	/**
	 * return the number of tokens
	 */
	public int numTokens() {
		return m_list.size();
	}

	/**
	 * Return the token at the given location as a string
	 * @throws <code>IndexOutOfBoundsException</code> if the specified location is beyond the
	 * tokens of the last split.
	 */
	public String getTokenAsString(final int loc) {
		return (String) m_list.get(loc);
	}

	/**
	 * Return the token at the given location as an int - NumberFormat exceptions can be
	 * expected if the token is not an int
	 * @throws <code>IndexOutOfBoundsException</code> if the specified location is beyond the
	 * tokens of the last split.
	 */
	public int getTokenAsInt(final int loc) {
		return Integer.parseInt((String) m_list.get(loc));
	}

	/**
	 * Return true if the specified token slot contains a non-null and non-empty string
	 */
	public boolean hasTokenAt(int index) {
		boolean b = false;
		if (m_list.size() > index) {
			b = StringUtil.isNotEmptyOrNull((String)m_list.get(index));
		}
		return b;
	}

	/**
	 * Built lazily and reused, so each call to getTokenAsStringArray overwrites the list of the
	 * previous call; only the returned array survives.
	 */
	private final SplitHelper getTokenHelper() {
		if (m_tokenHelper == null) {
			m_tokenHelper = new SplitHelper(20);
		}
		return m_tokenHelper;
	}

	/**
	 * The nested split always uses this helper's defaults: no limit, no trim, quotes not
	 * respected.
	 */
	public String[] getTokenAsStringArray(final int loc, final char separator) {
		ArrayList results = getTokenHelper().split(getTokenAsString(loc), separator);
		return (String[]) results.toArray( new String[results.size()]);
	}

	/**
	 * Splits the provided text into the given list at each occurrence of the separator.
	 * The separator is not included in the resulting tokens. Separators of length one are
	 * handled by {@link #splitChar}.
	 *
	 * @param str
	 *            the String to parse
	 * @param separator
	 *            the string used as the delimiter
	 * @param list
	 *            - list to use for the results
	 * @param limit
	 *            the maximum number of tokens to split the string into. A value of -1 will result
	 *            in all separator occurrences being used to split the string into the maximum
	 *            possible number of tokens. A value of 0 removes trailing empty tokens.
	 * @param trim
	 * 		true to trim the tokens in the result
	 * @param respectQuotes
	 * 		true if tokens can be surrounded by quotes
	 */
	public static final void splitString(final String str, final String separator, ArrayList list, final int limit, final boolean trim,
		boolean respectQuotes) {

		// A one-character separator goes through the char version, so both paths must keep the
		// same token rules.
		if (separator.length() == 1) {
			splitChar(str, separator.charAt(0), list, limit, trim, respectQuotes);
			return;
		}

		// The caller's list is always cleared first, so results from an earlier split are lost.
		list.clear();
		int curPos = 0, endPos;
		String tokenString;
		final int len = str.length();
		// An empty input gives exactly one empty token, never an empty list.
		if (len == 0) {
			list.add(EMPTY_STRING);
			return;
		}
		final int separatorLen = separator.length();

		// loop thru the String
		while (curPos < len) {

			final int startPos = curPos;
			if (trim || respectQuotes) {
				// skip leading spaces
				while (str.charAt(curPos) == ' ') {
					if (++curPos == len) {
						break;
					}
				}
				if (curPos == len) {
					if (trim) {
						// only spaces left
						if (list.size() == 0) {
							list.add(EMPTY_STRING);
							return;
						}
						break;
					}
					// keep the trailing spaces as a token when not trimming
					curPos = startPos;
				}
			}

			// snag surrounding quotes
			boolean inQuotes = false;
			if (respectQuotes) {
				if (str.charAt(curPos) == QUOTE) {
					inQuotes = true;
					curPos++;
				} else {
					// Without trim, a token that does not start with a quote keeps its leading
					// spaces, so the position set while skipping them is undone.
					if (!trim) {
						curPos = startPos;
					}
				}
			}

			int tokenStart = curPos;
			endPos = curPos;
			boolean lastCharRSquare = false;
			boolean hasTwoByteQuote = false;
			int length;

			// look for end quote
			if (inQuotes) {

				while (true) {
					// Doubled quotes inside a quoted token are stepped over two at a time; the
					// first single quote ends the token. A missing closing quote throws instead of
					// returning a partial list.
					endPos = str.indexOf(QUOTE, endPos);
					if (endPos < 0) {
						throw new RuntimeException("Ending quote not found starting with: "
							+ str.substring(tokenStart));
					} else if ((endPos + 1 >= str.length())
						|| (str.charAt(endPos + 1) != QUOTE)) {
						break;
					} else {
						hasTwoByteQuote = true;
						endPos += 2;
					}
				}

				// Length spans from just after the opening quote to just before the closing one,
				// still holding any doubled quotes until they are collapsed below.
				length = endPos - curPos;
				// distance between end and one after startPos quote
				endPos++; // skip the endPos quote character

				// make sure there is only space between our endPos quote and
				// the next separator
				int sep = str.indexOf(separator, endPos);
				if (sep < 0) {
					// rest of string is quoted data - get the rest of it
					curPos = len;
				} else {
					// When the next token would be the last one allowed, the token is taken again
					// from its opening quote to the end of the input, so the quotes stay in the
					// text and no doubled-quote collapsing happens.
					if ((limit > 0) && (list.size() + 1 == limit)) {
						// we are at the end of the allowed results
						// last token gets the rest of the string, opening quote included,
						// and no search for separators is done.
						tokenStart--;
						length = len - tokenStart;
						curPos = len;
					} else {

						// make sure there is only whitespace between the endPos quote and
						// next separator
						while (endPos < sep) {
							if (str.charAt(endPos) != ' ') {
								// A quote-opened token must be followed only by spaces before the
								// next separator; any other character aborts the whole split with
								// a RuntimeException.
								throw new RuntimeException(
									"Non-blank data outside quotes starting with: "
										+ str.substring(endPos));
							}
							endPos++;
						}

						// point to next start search there
						curPos = endPos + separatorLen;
						lastCharRSquare = true;
					}
				}

			} else {
				if ((limit > 0) && ((list.size() + 1) == limit)) {
					// if we are at the end of the result, no point in searching
					// for the separators, the last token gets the rest of the
					// data
					endPos = -1;
				} else {
					// search for remainder
					endPos = str.indexOf(separator, tokenStart);
				}

				if (endPos < 0) {
					length = len - curPos;
					curPos = len;
				} else if (endPos >= len) {
					length = len - curPos;
					curPos = len;
				} else {
					length = endPos - tokenStart;
					curPos = endPos + separatorLen;
					lastCharRSquare = true;
					// an empty separator yields one character per token
					if (curPos == tokenStart && list.size() != 0) {
						curPos++;
						length++;
					}
				}

				if (trim) {
					// trim trailing spaces
					int trimPos = tokenStart + length - 1;
					while (length > 0 && str.charAt(trimPos--) == ' ') {
						length--;
					}
				}
			}

			if (length == 0) {
				tokenString = EMPTY_STRING;
			} else {
				tokenString = str.substring(tokenStart, tokenStart + length);
				// collapse doubled quotes
				if (hasTwoByteQuote) {
					tokenString = StringUtil.replaceAll(tokenString, DBL_QUOTE_STRING, QUOTE_STRING);
				}
			}

			list.add(tokenString);
			// A separator at the very end of the input yields one extra empty token, as in "a;"
			// giving ["a", ""]; with limit 0 that token is never added.
			if (curPos == len && lastCharRSquare && limit != 0) {
				// add one last empty token to the list,
				// since the last character was just a single token separator
				list.add(EMPTY_STRING);
			}
		}

		if (limit == 0) {
			// lets do some trimming of trailing empties based on the last token
			for (int i = list.size() - 1; (i >= 0) && (list.get(i) == EMPTY_STRING); i--) {
				list.remove(i);
			}
		}
	}

	/**
	 * Splits the provided text into the given list at each occurrence of the separator character.
	 * The separator is not included in the resulting tokens.
	 *
	 * @param str
	 *            the String to parse
	 * @param separatorChar
	 *            the character used as the delimiter
	 * @param list
	 *            - list to use for the results
	 * @param limit
	 *            the maximum number of tokens to split the string into. A value of -1 will result
	 *            in all separator occurrences being used to split the string into the maximum
	 *            possible number of tokens. A value of 0 removes trailing empty tokens.
	 * @param trim
	 *            true to trim the tokens in the result
	 * @param respectQuotes
	 *            true if tokens can be surrounded by quotes
	 */
	public static final void splitChar(final String str, final char separatorChar, ArrayList list,
		final int limit, final boolean trim, boolean respectQuotes) {
		// Same rules as splitString, but the separator is one character, so the position always
		// advances by one past it.
		list.clear();
		int curPos = 0, endPos;
		String tokenString;
		final int len = str.length();
		if (len == 0) {
			list.add(EMPTY_STRING);
			return;
		}
		// loop thru the String
		while (curPos < len) {
			final int startPos = curPos;
			if (trim || respectQuotes) {
				// skip leading spaces
				while (str.charAt(curPos) == ' ') {
					if (++curPos == len) {
						break;
					}
				}
				if (curPos == len) {
					if (trim) {
						// only spaces left
						if (list.size() == 0) {
							list.add(EMPTY_STRING);
							return;
						}
						break;
					}
					// keep the trailing spaces as a token when not trimming
					curPos = startPos;
				}
			}
			// snag surrounding quotes
			boolean inQuotes = false;
			if (respectQuotes) {
				if (str.charAt(curPos) == QUOTE) {
					inQuotes = true;
					curPos++;
				} else {
					if (!trim) {
						curPos = startPos;
					}
				}
			}
			int tokenStart = curPos;
			endPos = curPos;
			boolean lastCharRSquare = false;
			boolean hasTwoByteQuote = false;
			int length;

			// look for endPos quote
			if (inQuotes) {

				while (true) {
					endPos = str.indexOf(QUOTE, endPos);
					if (endPos < 0) {
						throw new RuntimeException("Ending quote not found starting with: " + str.substring(tokenStart));
					} else if ((endPos + 1 >= str.length()) || (str.charAt(endPos + 1) != QUOTE)) {
						break;
					} else {
						hasTwoByteQuote = true;
						endPos += 2;
					}
				}

				length = endPos - curPos; // distance between endPos and one
											// after startPos quote
				endPos++; // skip the endPos quote character

				// make sure there is only space between our endPos quote and the
				// next separator
				int sep = str.indexOf(separatorChar, endPos);
				if (sep < 0) {
					// rest of string is quoted data - get the rest of it
					curPos = len;
				} else {
					// See splitString: the last allowed token keeps its opening quote and the raw
					// rest of the input.
					if ((limit > 0) && (list.size() + 1 == limit)) {
						// we are at the end of the allowed results
						// last token gets the rest of the string, opening quote
						// included, and no search for separators is done.
						tokenStart--;
						length = len - tokenStart;
						curPos = len;
					} else {

						// make sure there is only whitespace between the endPos
						// quote and next separator
						while (endPos < sep) {
							if (str.charAt(endPos) != ' ') {
								throw new RuntimeException("Non-blank data outside quotes starting with: " + str.substring(endPos));
							}
							endPos++;
						}

						// point to next start search there
						curPos = endPos + 1;
						lastCharRSquare = true;
					}
				}

			} else {
				if ((limit > 0) && ((list.size() + 1) == limit)) {
					// if we are at the end of the result, no point in searching
					// for the
					// separators, the last token gets the rest of the data
					endPos = -1;
				} else {
					// search for remainder
					endPos = str.indexOf(separatorChar, tokenStart);
				}

				if (endPos < 0) {
					length = len - curPos;
					curPos = len;
				} else if (endPos >= len) {
					length = len - curPos;
					curPos = len;
				} else {
					length = endPos - tokenStart;
					curPos = endPos + 1;
					lastCharRSquare = true;
				}

				if (trim) {
					// trim trailing spaces
					int trimPos = tokenStart + length - 1;
					while (length > 0 && str.charAt(trimPos--) == ' ') {
						length--;
					}
				}
			}

			if (length == 0) {
				tokenString = EMPTY_STRING;
			} else {
				tokenString = str.substring(tokenStart, tokenStart + length);
				// collapse doubled quotes
				if (hasTwoByteQuote) {
					tokenString = StringUtil.replaceAll(tokenString, DBL_QUOTE_STRING, QUOTE_STRING);
				}
			}

			list.add(tokenString);
			// A trailing separator adds a final empty token unless limit is 0.
			if (curPos == len && lastCharRSquare && limit != 0) {
				// add one last empty token to the list,
				// since the last character was just a single token separator
				list.add(EMPTY_STRING);
			}
		}

		if (limit == 0) {
			// lets do some trimming of trailing empties based on the last token
			for (int i = list.size() - 1; (i >= 0) && (list.get(i) == EMPTY_STRING); i--) {
				list.remove(i);
			}
		}
	}

	/**
	 * Manual check that prints each split and compares it with String.split where quotes are off.
	 */
	public static void main(final String[] args) {

		final String test = "";
		test(test, "", 0, true, false);

		test(test, ";", 0, true, false);

		final String test0 = " ";
		test(test0, " ", 0, true, false);

		final String test1 = "Abd;-;   Hij;--;--;-;xyz";
		test(test1, ";-;", 0, true, true);
		test(test1, ";-;", 0, false, true);
		test(test1, ";-;", 2, false, true);

		String s;
		s = "   Abd Hij xyz    ";
		test(s, " ", 0, true, false);

		s = "   Abd   Hij xyz    ";
		test(s, " ", 0, false, false);
		test(s, " ", 20, false, false);

		s = ",12345";
		test(s, "", 0, false, false);

		s = "\"Hello __ There\"__12345__   \"Hello __ There   \"  __";
		test(s, "__", 4, true, true);

		s = "\"Hello __ There\"__12345__   \"Hello __ There   \"  __";
		test(s, "_", 0, true, true);

		s = "\"Abcde\"\"fghik\",";
		test(s, ",", 0, true, true);

	}

	private static void test(final String input, final String separator, final int limit, boolean trim, final boolean quotes) {

		System.out.println("Testing: <" + input + "> <" + separator + "> trim=" + trim + ", quotes=" + quotes);

		SplitHelper helper = new SplitHelper(10);
		helper.respectQuotes(quotes);

		ArrayList list = helper.split(input, separator, limit, trim);

		String[] results;

		// String.split knows nothing of quotes, so with quotes on the helper's own output is
		// printed instead of compared, and trimming is turned off for the comparison.
		if (quotes) {
			results = (String[]) list.toArray(new String[list.size()]);
			trim = false;
		} else {
			String s = input;
			if (trim) {
				s = s.trim();
			}
			// String.split takes a regular expression, so separators with special regex characters
			// are not compared literally.
			results = s.split(separator, limit);
		}

		if (results.length != list.size()) {
			System.out.println("Size difference: " + results.length + " and " + list.size());
		}

		for (int i = 0; i < results.length; i++) {
			String old = results[i];
			if (trim) {
				old = old.trim();
			}
			String nuu = null;
			if (i < list.size()) {
				nuu = (String) list.get(i);
			}
			if (!old.equals(nuu)) {
				System.out.println("Not equal: <" + old + "> and <" + nuu + ">");
			} else {
				System.out.println(old);
			}
		}
	}
}
