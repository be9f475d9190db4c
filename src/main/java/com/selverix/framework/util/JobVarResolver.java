/*
 * Turns parsed JobVarResolvable segments back into text. Literal segments are copied, variable
 * references are looked up through the inherited Resolver and then formatted and truncated as
 * requested, and function references are evaluated by a FunctionResolver. A static system resolver
 * exposes the JVM system properties under the pool name "system". Each job resolver registers its
 * properties under "job", links to that system resolver and builds a FunctionResolver over the
 * same properties. resolve runs one substitution pass, resolveRecursively repeats parsing and
 * substitution, and addEscapeAsNeeded escapes text so parse treats its ${ pairs as literal.
 */
package com.selverix.framework.util;

import com.selverix.framework.exceptions.GenericRuntimeException;
import com.selverix.framework.util.function.FunctionResolvable;
import com.selverix.framework.util.function.FunctionResolver;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

/**
 * Resolves data contained in a {@link JobVarResolvable} ie strings containing Variable Data.
 * SYSTEM_RESOLVER can be shared across the runtime.
 */
public class JobVarResolver extends Resolver {
    /**
     * Null in the system resolver, whose function references are then left as written.
     */
    private FunctionResolver m_functionResolver;

    /**
     * Built once at class initialisation; the Properties-only constructor links every job resolver
     * to it.
     */
    private static JobVarResolver SYSTEM_RESOLVER = constructSystemResolver();

    private static JobVarResolver constructSystemResolver() {
        JobVarResolver systemResolver = new JobVarResolver();
        systemResolver.addNamedProperties("system", System.getProperties());
        return systemResolver;
    }

    private JobVarResolver() {
    }

    /**
     * One job's resolver: props become the "job" pool, linked to the shared system resolver.
     */
    public JobVarResolver(Properties props) {
        this(getSharedSystemResolver(), "job", props);
    }

    public JobVarResolver(JobVarResolver systemResolver, String name, Properties props) {
        m_linkedResolver = systemResolver;
        addNamedProperties(name, props);
        // The same props back both the named variable pool and the function resolver.
        m_functionResolver = new FunctionResolver(props);
    }

    public static JobVarResolver getSharedSystemResolver() {
        return SYSTEM_RESOLVER;
    }

    public static Object parse(String value) {
        return JobVarResolvable.parse(value);
    }

    private final String formatVariable(JobVarResolvable.JobVarRef ref) {

        String value = null;
        // getValue comes from the base Resolver; a null result keeps the reference text, e.g.
        // "${missing}", in the output.
        Object o = getValue(ref.getPoolName(), ref.getVarName());

        if (o == null) return ref.toString();

        //format
        String datatype = ref.getDataType();
        if (datatype != null)
            value = format(o, datatype, ref.getFormatPattern(), ref.getLocale());
        else value = o.toString();

        //truncate
        int begin = ref.getBeginIndex();
        int end = ref.getEndIndex();

        // Truncation runs when a c: field set a nonzero limit and either begin < end or end is 0,
        // meaning up to the end. For "this_is_X", c:0,4 gives "this", c:3 gives "s_is_X", c:2,100
        // clamps end to 9 giving "is_is_X", and c:5,2 leaves the value whole. A begin past the
        // value's length throws.
        if (begin + end != 0 && (begin < end || end == 0)) {
            if (end == 0 || value.length() < end) end = value.length();
            try {
                value = value.substring(begin, end);
            } catch (java.lang.IndexOutOfBoundsException e) {
                throw new GenericRuntimeException("Failed to truncate.", e);
            }
        }

        return value;
    }

    private final String format(Object value, String datatype, String pattern, Locale locale) {

        String formatted = null;
        // Only the exact types "d" and "n" with a pattern are formatted; anything else falls back
        // to toString.
        if (datatype != null && pattern != null) {
            //Format
            if (datatype.equals("d")) {
                SimpleDateFormat formatter = null;
                try {
                    if (locale == null) {
                        formatter = new SimpleDateFormat(pattern);
                    } else {
                        formatter = new SimpleDateFormat(pattern, locale);
                    }
                } catch (Exception e) {
                    throw new GenericRuntimeException("Failed to format variable.", e);
                }
                formatted = formatter.format(value);
            } else if (datatype.equals("n")) {
                NumberFormat formatter = null;
                if (locale == null) formatter = NumberFormat.getInstance();
                else formatter = NumberFormat.getInstance(locale);
                // The cast to DecimalFormat is inside the try, so a ClassCastException, like a
                // rejected pattern, is rethrown as GenericRuntimeException.
                try {
                    ((DecimalFormat) formatter).applyPattern(pattern);
                    formatted = ((DecimalFormat) formatter).format(value);
                } catch (Exception e) {
                    throw new GenericRuntimeException("Failed to format variable.", e);
                }
            }
        }
        if (formatted == null) formatted = value.toString();
        return formatted;
    }

    private final String resolveFunction(JobVarResolvable.FunctionRef ref) {
        // Starts from the raw @... text, which is returned when there is no function resolver or
        // resolution throws.
        String s = ref.toString();
        FunctionResolvable funcResolvable = ref.getFunctionResolvable();
        if (m_functionResolver != null) {
            try {
                s = (String) m_functionResolver.resolve(funcResolvable);
            } catch (Throwable th) {
                // resolve function failed, so just return the input string un-resolved
                th.printStackTrace();
            }
        }
        return s;
    }

    private final String substitute(JobVarResolvable jvrs) {
        StringBuffer sb = null;
        String str = "";
        if (jvrs != null) {
            JobVarResolvable.Ref[] allRef = jvrs.getJobVarRef();
            // With a single segment, its string is returned directly without a buffer; with no
            // segments, the result is empty.
            if (allRef.length > 1) sb = new StringBuffer();
            JobVarResolvable.Ref ref;
            for (int i = 0; i < allRef.length; i++) {
                ref = allRef[i];
                if (ref.isVarRef()) str = formatVariable((JobVarResolvable.JobVarRef) ref);
                else if (ref.isFunctionRef()) str = resolveFunction((JobVarResolvable.FunctionRef) ref);
                else str = ref.toString();

                if (sb != null)
                    sb.append(str);
            }
        }
        return (sb != null ? sb.toString() : str);
    }

    public String resolve(JobVarResolvable jvrs) {
        String sResult = "";
        if (jvrs != null)
            sResult = substitute(jvrs);
        return sResult;
    }

    public String resolveRecursively(JobVarResolvable jvrs) {
        String sResult = "";
        int do_loop_cnt = -1;
        // Each pass substitutes and reparses its own output, so values that contain references get
        // expanded: with var3 = "out-3-${x;c:0,4}" and x = "this_is_X", pass 1 gives
        // "out-3-${x;c:0,4}" and pass 2 gives "out-3-this". A tilde is dropped by the pass that
        // reads it, so an escaped ${ is resolved in the next pass. A reference that never resolves
        // keeps its text and is reparsed until 100 passes have run.
        while (jvrs != null && ++do_loop_cnt < 100) {
            sResult = substitute(jvrs);
            Object obj = parse(sResult);
            // A String means only escaped text remained; it is returned unescaped and the loop
            // stops.
            if (obj != null) {
                if (obj instanceof JobVarResolvable) jvrs = (JobVarResolvable) obj;
                else if (obj instanceof String) {
                    jvrs = null;
                    sResult = (String) obj;
                }
            } else jvrs = null;
        }

        return sResult;
    }

    /**
     * Puts a tilde before every ${ so that JobVarResolvable.parse treats each one as literal; text
     * without ${ comes back as the same instance.
     */
    public static String addEscapeAsNeeded(String text) {
        if (text == null) return null;

        int i = text.indexOf("${");
        if (i < 0) return text;

        String str;
        int ni = text.indexOf("${", i + 1);
        if (ni < 0) {
            // With one occurrence, a single tilde is inserted at index i, either prepended or
            // copied in between the two halves.
            if (i == 0) str = "~" + text;
            else {
                char c[] = new char[text.length() + 1];
                text.getChars(0, i, c, 0);
                c[i] = '~';
                text.getChars(i, text.length(), c, i + 1);
                str = new String(c);
            }
        } else {
            // With several occurrences, the prefix is copied and each span from one ${ to the next
            // gets a leading tilde; ni > 0 works as the end test because searching from i + 1
            // never returns 0. "###${${" becomes "###~${~${".
            StringBuffer sb = new StringBuffer(text.length() + 10);
            char[] c = text.toCharArray();
            int pi = 0;
            if (i > 0) sb.append(c, pi, i);

            pi = i;
            i = ni;
            sb.append('~');
            sb.append(c, pi, i - pi);
            sb.append('~');

            ni = text.indexOf("${", i + 1);
            while (ni > 0) {
                sb.append(c, i, ni - i);
                sb.append('~');
                i = ni;
                ni = text.indexOf("${", i + 1);
            }

            sb.append(c, i, c.length - i);
            str = new String(sb);
        }
        return str;
    }

    public FunctionResolver getFunctionResolver() {
        return m_functionResolver;
    }

    /**
     * Pairs of input and expected output; an unchanged input must come back as the same instance,
     * and each changed result is parsed again, which should return the input as a String.
     */
    public static void main2(String[] args) {
        String[] tests = {
                "", "",
                null, null,
                "HiThere", "HiThere",
                // Single start delimiter
                "${", "~${",
                "###${", "###~${",
                "${###", "~${###",
                "###${###", "###~${###",
                // Repeated start delimiters
                "${${${${$", "~${~${~${~${$",
                "###${${", "###~${~${",
                "###${${###", "###~${~${###",
                "###${${###${${###", "###~${~${###~${~${###",
                // All start delimiter
                "${${${${${${${${${${${${${${${${${${${${${$", "~${~${~${~${~${~${~${~${~${~${~${~${~${~${~${~${~${~${~${~${~${$",
        };

        for (int i = 0; i < tests.length; i += 2) {
            String text = tests[i];
            String expectedResult = tests[i + 1];
            String result = JobVarResolver.addEscapeAsNeeded(text);
            if (text == result) {
                System.out.println(text + " stays the same");
                if (result != expectedResult) {
                    System.out.println("!!! But is not the expected result: should be ->> " + expectedResult);
                }
            } else {
                if (expectedResult.equals(result)) {
                    System.out.println(text + " is as expected ---> " + result);
                } else {
                    System.out.println(text + " is NOT as expected ---> " + result);
                    System.out.println("!!! Should be " + expectedResult);
                }
                Object o = JobVarResolvable.parse(result);
                if (o instanceof String) {
                    if (!o.toString().equals(text)) {
                        System.out.println("!!!! Parsing returned a different String --> " + o);
                    }
                } else {
                    System.out.println("!!!! Parsing did not return a String -->" + o);
                }
            }
        }
    }

    public static void main(String[] args) {
        String s = "Test1_${var1; d:yyyy.MM.dd}_Test2_${var2;c:0,5;n:# ###,###,##0.###;l:gr_GR}_Test3_${var3}_Test4_${system:java.version}_Test5_${var5;n:0000000000}_Test10_${engine:var10}";
        String x = "${com.selverix.framework.i18n.GenericMessageResources:DebugMessage_help}";

        String y = "${var1;d:EEE,MMM,d,''yy;l:en_US} -- ${var1;d:EEE,MMM,d,''yy;l:fr_FR}";

        Properties props = new Properties();
        props.put("var1", new Date());
        props.put("var2", new Double(1.234567566E06));
        props.put("var3", "out-3-${x;c:0,4}");
        props.put("x", "this_is_X");
        props.put("var5", new Long(1));

        Properties engineProps = new Properties();
        engineProps.put("var10", "Engine");
        getSharedSystemResolver().setEngineVariables(engineProps);

        // Resolves y, whose two references format var1 as dates for the en_US and fr_FR locales,
        // once and then recursively.
        System.out.println("Input: " + y);
        final JobVarResolver jvr = new JobVarResolver(props);
        JobVarResolvable parsed = (JobVarResolvable) parse(y);
        System.out.println("Output 1: " + jvr.resolve(parsed));
        System.out.println("Output 2: " + jvr.resolveRecursively(parsed));
    }

}
