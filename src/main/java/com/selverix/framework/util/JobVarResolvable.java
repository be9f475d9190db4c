/*
 * Splits a string into an ordered list of segments over one shared original string: literal text,
 * job variable references written ${...}, and function references starting with @. The static
 * parse first scans for ${ pairs and cuts out the literal pieces between them. Any literal piece
 * that contains @ is rescanned by the private parse overload, which splits out function
 * references. Each segment is a Ref holding only a position and a length into the original, and
 * JobVarRef and FunctionRef decode their own syntax when they are constructed. The list is copied
 * into an array only when some segment is resolvable; otherwise parse returns unescaped text or
 * null.
 */
package com.selverix.framework.util;

import com.selverix.framework.util.function.FunctionResolvable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Stores a string that contains Variable Data and can be resolved using {@link JobVarResolver}.
 * The Original String can be retrieved together with references to the segments of the String that contain Variable Data.
 * The main method in this class can be used to do some testing.
 */

public class JobVarResolvable {
    // Job Var markers
    private static final char START_DELIMITER = '$';
    private static final char START_DELIMITER_2 = '{';
    private static final char END_DELIMITER = '}';
    /**
     * A tilde directly before the $ of a ${ pair, or directly before @, makes that marker literal,
     * and the tilde itself is dropped from the segments.
     */
    private static final char ESCAPE = '~';
    private static final char COLON = ':';
    private static final char SEMI_COLON = ';';

    // Function markers
    private static final char FUNC_DELIMITER = '@';

    /**
     * Every Ref position and length indexes into this string, not into any unescaped copy.
     */
    private final String m_original;
    /**
     * Set only when parse returns this object, as an array copy of m_list in text order.
     */
    private Ref[] m_allRefs;
    /**
     * Segments in text order, appended as scanning proceeds.
     */
    private ArrayList m_list = new ArrayList();

    /**
     * parses the given String for embedded job variable references, ie ${...}, and function references, ie @...
     *
     * @param text - the String to parse.
     * @return a JobVarResolvable, the unescaped String if it contains escaped but no resolvable references, or null otherwise.
     */
    public static Object parse(String text) {

        // Null, empty and single-character input return null, since no two-character ${ marker
        // fits.
        if (text == null || text.length() <= 1) {
            return null;
        }

        // c is the current character and d the previous one, so each step tests the pair (d, c); i
        // marks the start of literal text not yet emitted.
        int length = text.length();
        int begin = length - 1;
        char c = text.charAt(0);
        char d = c;
        int j = 1;
        int i = 0;

        boolean escaping = false;
        JobVarResolvable jvr = null;

        for (; j <= begin; j++) {
            d = c;
            c = text.charAt(j);
            // escaping means d was a tilde one step earlier, so it only applies to a ${ whose $
            // comes right after the tilde; any other character clears it.
            if (d == ESCAPE) escaping = true;
            else if (d == START_DELIMITER && c == START_DELIMITER_2) {
                if (escaping) {
                    escaping = false;
                    // Escaped ${: emit literal text up to but not including the tilde, then
                    // restart the literal at the $, so the tilde disappears. For "ab~${x" with i=0
                    // and j=4, the literal is "ab" (length 4-0-2) and i becomes 3.
                    if (i + 2 != j) {
                        jvr = addConstantData(jvr, text, i, j - i - 2);

                        i = j - 1;
                    } else {
                        // The tilde is the first pending character, so the literal start simply
                        // steps past it.
                        i++;
                    }
                } else {
                    // Unescaped ${: flush pending literal text before the $, which sits at j - 1.
                    if (i + 1 < j) {
                        jvr = addConstantData(jvr, text, i, j - i - 1);
                    }
                    if (jvr == null) jvr = new JobVarResolvable(text);
                    // addVarRef returns the index just past the closing }, which becomes the new
                    // literal start; j is set one below it because the loop increments j before
                    // reading.
                    i = jvr.addVarRef(j - 1);
                    j = i - 1;
                    // With c reset to }, the next step's previous character is a harmless }, so a
                    // $ or tilde read inside the reference cannot pair with the text that follows.
                    d = END_DELIMITER;
                    c = END_DELIMITER;
                }
            } else {
                escaping = false;
            }
        }

        if (jvr != null) {
            // Flush the trailing literal text after the last reference.
            if (i < length) jvr = addConstantData(jvr, text, i, length - i);
            if (hasResolvable(jvr)) {
                jvr.m_allRefs = new Ref[jvr.m_list.size()];
                jvr.m_list.toArray(jvr.m_allRefs);
                return jvr;
            } else {
                // Nothing resolvable was found, so the segments' raw text is joined; this gives
                // the input without the tildes dropped at escaped ${ pairs.
                StringBuffer xyz = new StringBuffer();
                for (int k = 0; k < jvr.m_list.size(); k++)
                    xyz.append(jvr.m_list.get(k));
                return new String(xyz);
            }
        } else {
            // No ${ segment was produced, but the whole text is still scanned for function
            // references when it contains @.
            if (text.indexOf(FUNC_DELIMITER) > -1) {
                jvr = new JobVarResolvable(text);
                parse(jvr, 0, text.length());

                if (hasResolvable(jvr)) {
                    jvr.m_allRefs = new Ref[jvr.m_list.size()];
                    jvr.m_list.toArray(jvr.m_allRefs);
                    return jvr;
                } else {
                    jvr = null;
                }
            }

            // i is 1 only when a tilde at index 0 escaped a ${ and nothing else was cut, e.g.
            // "~${a}" returns "${a}"; any other text without references yields null.
            if (jvr == null && i == 1) {
                String str = text.substring(i);
                return str;
            } else {
                return null;
            }
        }
    }

    /**
     * True as soon as one segment is a variable reference, or a function reference whose
     * expression parsed; literal segments alone give false.
     */
    private static boolean hasResolvable(JobVarResolvable jvr) {
        boolean b = false;
        for (Iterator it = jvr.m_list.iterator(); it.hasNext(); ) {
            Ref ref = (Ref) it.next();
            if (ref.isFunctionRef() || ref.isVarRef()) {
                b = true;
                break;
            }
        }

        return b;
    }

    /**
     * Creates the result object lazily, then adds pos..pos+len as one literal segment, or hands it
     * to the function scanner when it contains @.
     */
    private static JobVarResolvable addConstantData(JobVarResolvable jvr, String original, int pos, int len) {
        if (jvr == null) jvr = new JobVarResolvable(original);
        if (original.substring(pos, pos + len).indexOf(FUNC_DELIMITER) == -1) jvr.addConstantRef(pos, len);
        else parse(jvr, pos, len);
        return jvr;
    }

    /**
     * Function scanner over the slice pos..pos+len of the original; j is the pending literal start
     * relative to the slice, and each ref position is offset by pos.
     */
    private static void parse(JobVarResolvable jvr, int pos, int len) {
        String text = jvr.m_original.substring(pos, pos + len);
        if (text == null || text.length() <= 1) return;

        int length = text.length();
        boolean escaping = false;
        int j = 0;
        for (int i = j; i < length; i++) {
            char c = text.charAt(i);

            // Here the escape flag is cleared by any character other than a tilde or @, so only a
            // tilde directly before @ escapes it.
            if (c == ESCAPE) escaping = true;
            else if (c == FUNC_DELIMITER) {
                if (escaping) {
                    escaping = false;
                    // Escaped @: emit literal text up to the tilde and restart at the @, which
                    // then stays in the next literal segment.
                    if (j + 1 != i) {
                        jvr.addConstantRef(pos + j, i - j - 1);
                        j = i;
                    } else {
                        //the Escape char starts the segment, skip it
                        j++;
                    }
                } else {
                    if (j < i) {
                        jvr.addConstantRef(pos + j, i - j);
                        j = i;
                    }
                    // The function ref receives the rest of the slice and trims itself to its
                    // expression; j jumps past it, and i is set so the loop resumes at j.
                    j += jvr.addFunctionRef(pos + j, length - j);
                    i = j - 1;
                }
            } else escaping = false;
        }

        // Flush any literal text after the last function reference.
        if (j < length) jvr.addConstantRef(pos + j, length - j);
    }

    private JobVarResolvable(String original) {
        m_original = original;
    }

    private final void addConstantRef(int pos, int len) {
        Ref ref = new Ref(pos, len);
        m_list.add(ref);
    }

    private final int addVarRef(int pos) {
        JobVarRef ref = new JobVarRef(pos);
        m_list.add(ref);
        return pos + ref.getLength();
    }

    private final int addFunctionRef(int pos, int len) {
        FunctionRef ref = new FunctionRef(pos, len);
        m_list.add(ref);
        return ref.getLength();
    }

    public Ref[] getJobVarRef() {
        return m_allRefs;
    }

    public String getOriginalString() {
        return m_original;
    }

    public String toString() {
        return m_original;
    }

    // JobVar syntax: ${ [pool:] name [; type:format] ... }
    // Function syntax: @function(arguments)

    public class Ref {
        /**
         * Non-static inner class, so each segment reads its text through the enclosing object's
         * m_original; m_len is not final because FunctionRef shortens it after construction.
         */
        protected int m_len;
        protected final int m_pos;

        public boolean isVarRef() {
            return false;
        }

        public boolean isFunctionRef() {
            return false;
        }

        private Ref(int pos, int len) {
            m_pos = pos;
            m_len = len;
        }

        public int getLength() {
            return m_len;
        }

        public int getPos() {
            return m_pos;
        }

        public String toString() {
            return m_original.substring(m_pos, m_pos + m_len);
        }
    }

    /**
     * Function segment; isFunctionRef is true only when its expression text parsed into a
     * FunctionResolvable.
     */
    public class FunctionRef extends Ref {
        private FunctionResolvable m_funcResolvable;

        private FunctionRef(int pos, int len) {
            super(pos, len);
            // Any failure while measuring or parsing leaves m_funcResolvable null, so the segment
            // counts as literal text in hasResolvable and in the resolver.
            try {
                findFuncExpLength();


                // Rebuilds the expression text: a tilde followed by @ becomes a plain @, and each
                // unescaped @, including the leading one, is dropped, so "@f(a~@b)" yields
                // "f(a@b)". Each step emits only the previous character, so the last one is
                // appended after the loop.
                StringBuffer sb = new StringBuffer();
                String s = this.toString();
                char d = s.charAt(0);
                char c = d;
                for (int i = 1; i < s.length(); i++) {
                    d = c;
                    c = s.charAt(i);
                    if (d == ESCAPE && c == FUNC_DELIMITER) sb.append(c);
                    else if (d != FUNC_DELIMITER) sb.append(d);
                }
                sb.append(c);

                m_funcResolvable = FunctionResolvable.parse(sb.toString());
            } catch (Throwable th) {
            }
        }

        public void findFuncExpLength() {
            String str = toString();
            int pos = str.indexOf('(');
            if (pos == -1) return;

            pos++;
            char c = '(';
            int level = 1;
            boolean inQuote = false;
            // An unbalanced '(' leaves m_len unchanged, so the whole remaining segment belongs to
            // the function. Brackets inside a quoted literal are not counted.
            while (level != 0 && pos < str.length()) {
                c = str.charAt(pos);
                if (c == FunctionResolvable.quota) inQuote = !inQuote;
                if (c == '(' && !inQuote) level++;
                if (c == ')' && !inQuote) level--;
                pos++;
            }

            if (level == 0) m_len = pos;
        }

        public boolean isFunctionRef() {
            return m_funcResolvable != null;
        }

        public FunctionResolvable getFunctionResolvable() {
            return m_funcResolvable;
        }
    }

    /**
     * Variable segment decoded from ${[pool:]name[;type:pattern]...}: the first field gives pool
     * and variable name, and each later field goes to parseFormat.
     */
    public class JobVarRef extends Ref {
        private Locale m_locale;
        private String m_poolName;
        private String m_varName;
        private String m_dataType;
        private String m_formatPattern;
        /**
         * Substring limits from a c: field; both stay 0 when it is absent.
         */
        private int m_beginIndex;
        private int m_endIndex;

        public boolean isVarRef() {
            return true;
        }

        // pos is the location of the first $
        public JobVarRef(int pos) {
            // m_len starts at 0 and is set when the closing } is reached.
            super(pos, 0);
            boolean escaped = false;
            char d;
            char c = 0;
            StringBuffer sb = null;

            // Scanning starts after ${ and runs one step past the text, where a } is synthesized
            // with d = 0, so an unterminated reference ends at the end of the string.
            int begin = pos + 2;
            int end = m_original.length();
            int last = end + 1;

            int i = begin;
            int i2 = begin;
            String pool = null;
            String var = null;

            //read until the ending }, start loop after {
            for (; i < last; i++) {
                d = c;

                if (i == end) {
                    c = END_DELIMITER;
                    d = 0;
                } else c = m_original.charAt(i);

                // The first tilde switches to buffered mode: text since i2 is copied into sb
                // without the tilde. The next character skips the separator tests, because d is
                // the tilde, and is appended literally. Once sb exists, it collects every
                // remaining field.
                if (c == ESCAPE) {
                    if (i2 < i && sb == null) {
                        sb = new StringBuffer();
                        sb.append(m_original.substring(i2, i));
                    }
                } else if (d != ESCAPE && c == COLON && pool == null) {
                    if (sb != null) {
                        pool = sb.toString();
                        sb.setLength(0);
                    } else {
                        pool = m_original.substring(i2, i);
                        i2 = i + 1;
                    }
                } else if (d != ESCAPE && (c == SEMI_COLON || c == END_DELIMITER)) {
                    String format;
                    if (sb != null) {
                        format = sb.toString();
                        sb.setLength(0);
                    } else {
                        format = m_original.substring(i2, i);
                        i2 = i + 1;
                    }
                    if (m_varName == null) {
                        m_poolName = pool;
                        m_varName = format;
                    } else parseFormat(pool, format);

                    pool = null;
                    if (c == END_DELIMITER) {
                        // Math.min keeps the length within the text when the } was synthesized at
                        // i == end.
                        m_len = Math.min(end, i + 1) - pos;
                        break;
                    }
                } else if (sb != null) sb.append(c);
            }
        }

         /*
         * - c:0,4  ( from index 0 up to, not including, index 4 )
         * - c:,4   ( same as c:0,4 )
         */
        private final void parseFormat(String name, String pattern) {
            // A field without a colon has no type and is ignored; types are told apart by the
            // first letter of the trimmed, lowercased word.
            if (name == null) return;
            String format_type = name.trim().toLowerCase();

            if (format_type.startsWith("c")) {
                int index = pattern.indexOf(",");
                String begin = "";
                String end = "";

                // c:3 sets only begin, giving begin 3 and end 0; a non-numeric part resets both
                // limits to 0.
                if (index != -1) {
                    begin = pattern.substring(0, index).trim();
                    end = pattern.substring(index + 1).trim();
                } else begin = pattern.trim();

                try {
                    if (begin.length() > 0) m_beginIndex = Integer.parseInt(begin);
                    if (end.length() > 0) m_endIndex = Integer.parseInt(end);
                } catch (NumberFormatException e) {
                    m_beginIndex = 0;
                    m_endIndex = 0;
                }
            } else if (format_type.startsWith("l")) {
                String language = null;
                String country = null;
                String variant = null;
                // The locale is built from language[_country[_variant]]: "gr_GR" gives language gr
                // and country GR, and anything after a second underscore is the variant.
                int i = pattern.indexOf('_');

                if (i == -1) {
                    m_locale = new Locale(pattern);
                } else {
                    language = pattern.substring(0, i);
                    String tmp = pattern.substring(i + 1);
                    i = tmp.indexOf('_');
                    if (i > -1) {
                        variant = tmp.substring(i + 1);
                        country = tmp.substring(0, i);
                        m_locale = new Locale(language, country, variant);
                    } else m_locale = new Locale(language, tmp);
                }
            } else if (format_type.startsWith("n")) {
                // The whole lowercased word is stored, and the resolver formats only when it is
                // exactly "n" or "d", so a word like "num" falls back to toString.
                m_dataType = format_type;
                m_formatPattern = pattern;
            } else if (format_type.startsWith("d")) {
                m_dataType = format_type;
                m_formatPattern = pattern;
            }
        }

        /**
         * Raw reference text including the ${ and }, the same text as toString.
         */
        public String getJobVarRef() {
            return m_original.substring(m_pos, m_pos + m_len);
        }

        public String getPoolName() {
            return m_poolName;
        }

        public String getVarName() {
            return m_varName;
        }

        public String getDataType() {
            return m_dataType;
        }

        public String getFormatPattern() {
            return m_formatPattern;
        }

        public Locale getLocale() {
            return m_locale;
        }

        public int getBeginIndex() {
            return m_beginIndex;
        }

        public int getEndIndex() {
            return m_endIndex;
        }

        /**
         * Multi-line dump of the decoded fields; the substring limits are shown only when they
         * differ.
         */
        public String toDebugString() {
            StringBuffer sb = new StringBuffer(super.toString());
            sb.append("\npool = ");
            sb.append(m_poolName);

            sb.append("\nvar = ");
            sb.append(m_varName);

            if (m_locale != null) {
                sb.append("\nlocale = ");
                sb.append(m_locale.toString());
            }
            if (m_dataType != null) {
                sb.append("\ndatatype = ");
                sb.append(m_dataType);
                sb.append("\npattern = ");
                sb.append(m_formatPattern);
            }

            if (m_beginIndex != m_endIndex) {
                sb.append("\nbeginIndex = ");
                sb.append(m_beginIndex);
                sb.append("\nendIndex = ");
                sb.append(m_endIndex);
            }
            return sb.toString();
        }

    }

    /**
     * Prints each segment's raw text for a sample with an escaped brace in a date pattern, a
     * function call and an escaped @.
     */
    public static void main(String[] args) {
        String str = "Test1_${var1; d:yyyy.MM.dd~{~}}_abc@test2(a,b)_${var2}~@test3(\"a\",\"b\")";
        System.out.println(str);
        Object parsed = parse(str);
        if (parsed instanceof JobVarResolvable) {
            JobVarResolvable jvr = (JobVarResolvable) parsed;
            System.out.println(jvr.getOriginalString());
            Ref[] refs = jvr.getJobVarRef();
            for (int i = 0; i < refs.length; i++)
                System.out.println(refs[i]);
        }
    }
}
