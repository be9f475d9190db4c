package com.selverix.d2e.util;

/**
 * String helpers shared across the framework.
 */
public class StringUtil
{
    /** The line separator of this platform. */
    public static final String NEWLINE = System.getProperty("line.separator");

    /**
     * Returns true when the string holds at least one character.
     */
    public static boolean isNotEmptyOrNull(String s)
    {
        return s != null && s.length() > 0;
    }

    /**
     * Returns the string, or an empty string for null.
     */
    public static String notNull(String s)
    {
        return s == null ? "" : s;
    }

    /**
     * Counts the non-overlapping occurrences of find in s, starting at fromIndex.
     */
    public static int occurrances(String s, String find, int fromIndex)
    {
        int count = 0;
        // A null or empty find counts as none, so the loop cannot stall at one index.
        if (s == null || find == null || find.length() == 0)
        {
            return 0;
        }
        int pos = s.indexOf(find, fromIndex);
        while (pos != -1)
        {
            count++;
            // Skipping the whole match keeps counts non-overlapping. For example, "aa" occurs once
            // in "aaa".
            pos = s.indexOf(find, pos + find.length());
        }
        return count;
    }

    /**
     * Replaces every occurrence of find in s by replace (plain text, not a pattern).
     */
    public static String replaceAll(String s, String find, String replace)
    {
        return replaceAll(s, find, replace, false);
    }

    /**
     * Replaces every occurrence of find in s by replace (plain text, not a pattern), matching
     * case-insensitively when ignoreCase is true.
     */
    public static String replaceAll(String s, String find, String replace, boolean ignoreCase)
    {
        // A null or empty find returns s unchanged.
        if (s == null || find == null || find.length() == 0)
        {
            return s;
        }
        // Only the search copies are lowered. The text copied out keeps its case.
        String search = ignoreCase ? s.toLowerCase() : s;
        String what = ignoreCase ? find.toLowerCase() : find;
        int pos = search.indexOf(what);
        if (pos == -1)
        {
            // Without a match, the same instance is returned rather than a copy.
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        int start = 0;
        while (pos != -1)
        {
            sb.append(s, start, pos).append(replace);
            start = pos + find.length();
            pos = search.indexOf(what, start);
        }
        sb.append(s, start, s.length());
        return sb.toString();
    }
}
