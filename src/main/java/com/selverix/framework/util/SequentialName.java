package com.selverix.framework.util;

/** create a sequential series of names.
 *
 * the pattern  consists of a character array, with two special characters. '@' means
 * that at this position, a letter will be substituted. '#' means a digit will be substituted.
 * All other characters will be treated literally. Thus, a pattern such as "ABC@@###" would result
 * in the following names:
 * <pre>
 *  ABCAA000
 *  ABCAA001
 *  ...
 *  ABCAA009
 *  ABCAA010
 *  ...
 *  ABCAA999
 *  ABCAB000
 *  ...
 *  ABCZZ999
 *  ABCAA000
 *  ...
 *  </pre>
 *
 * The basic model is as follows: each '@' or '#' position of the pattern is backed by a CharSequence.
 * The last position is incremented on each call. When a letter or digit "wraps", this causes the
 * next higher position to be incremented.
 */
public class SequentialName {
    /**
     * m_name holds the current name; m_patIndexes[k] is the pattern position driven by
     * m_sequenceArray[k].
     */
    private char[] m_name;
    private int[] m_patIndexes;
    private CharSequence[] m_sequenceArray;
    String m_pattern;
    boolean m_init = false;

    /** CharSequenceS are classes that generate a sequence of characters. They recycle after incrementing all
     * the way through the series
     */
    private abstract class CharSequence {
        /**
         * Holds the current character as a char, so m_max compares as that character's code.
         */
        protected char m_pos;
        protected int m_max;

        public CharSequence() {
            reset();
        }

        public abstract void reset();
        public boolean isMax() {
            return m_pos >= m_max;
        }

        /**
         * Never moves past the maximum; wrapping is done by the caller through reset.
         */
        public char getNextChar() {
            if ( !isMax())
                m_pos++;
            return m_pos;
        }
    }

    private class AlphaSequence extends CharSequence {
        public void reset() {
            m_pos = 'A';
            m_max = 'Z';
        }
    }

    private class NumericSequence extends CharSequence {
        public void reset() {
            m_pos = '0';
            m_max = '9';
        }
    }

    public SequentialName(String pattern) {
        m_pattern = pattern;
    }

    /**
     * Runs lazily on the first getNextName, so a bad pattern shows up only then; a pattern with no
     * '@' or '#' always yields the same name.
     */
    private final void parsePattern(String pattern) {
        int length = pattern.length();
        char[] patChars = pattern.toCharArray();
        int CharSequenceCount = 0;
        // Sized to the full pattern length as an upper bound, then trimmed to the real count
        // below.
        int[] patIndexes = new int[length];
        CharSequence[] sequenceArray = new CharSequence[length];

        m_name = new char[length];

        for (int i = 0; i < length; i++) {
            char c = patChars[i];
            if (c == '@') {
                m_name[i] = 'A';
                patIndexes[CharSequenceCount] = i;
                sequenceArray[CharSequenceCount] = new AlphaSequence();
                ++CharSequenceCount;
            } else if (c == '#') {
                m_name[i] = '0';
                patIndexes[CharSequenceCount] = i;
                sequenceArray[CharSequenceCount] = new NumericSequence();
                ++CharSequenceCount;
            } else {
                m_name[i] = c;
            }
        }
        m_patIndexes = new int[CharSequenceCount];
        m_sequenceArray = new CharSequence[CharSequenceCount];
        System.arraycopy(patIndexes, 0, m_patIndexes, 0, CharSequenceCount);
        System.arraycopy(sequenceArray, 0, m_sequenceArray, 0, CharSequenceCount);
    }

    public String getNextName() {
        String name;

        // The first call returns the starting name, e.g. "ABCAA000", without incrementing.
        if (m_sequenceArray == null) {
            // first time
            parsePattern(m_pattern);
            name = new String(m_name);
        } else {
            calculateSequence();
            name = new String(m_name);
        }
        return name;
    }

    private final void calculateSequence() {
        // Works like an odometer from the rightmost position: maxed positions reset and carry
        // left; "ABCAA009" becomes "ABCAA010". If every position is at its maximum, all reset, so
        // "ABCZZ999" wraps to "ABCAA000".
        for (int i = m_sequenceArray.length - 1; i >= 0; i--) {
            CharSequence sequence = m_sequenceArray[i];
            if (sequence.isMax()) {
                sequence.reset();
                int posIndex = m_patIndexes[i];
                m_name[posIndex] = sequence.m_pos;
            } else {
                int posIndex = m_patIndexes[i];
                m_name[posIndex] = sequence.getNextChar();
                break;
            }
        }
    }
}
