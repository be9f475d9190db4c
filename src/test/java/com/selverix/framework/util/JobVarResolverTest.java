/*
 * Builds a JobVarResolver over four properties and checks how ${...} references are parsed and
 * resolved. The checks cover unknown names and pools, the system pool, the c: substring option, ~
 * escapes, and function calls that FunctionResolver hands to a pluggable manager.
 */
package com.selverix.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.selverix.framework.exceptions.GenericRuntimeException;
import com.selverix.framework.util.function.FunctionResolvable;
import com.selverix.framework.util.function.FunctionResolver;

import java.util.Properties;
import org.junit.jupiter.api.Test;

class JobVarResolverTest {

    private final JobVarResolver jvr;

    JobVarResolverTest() {
        Properties p = new Properties();
        p.put("x", "abcdef");
        // v3's value itself holds a reference, so resolving ${v3} fully needs a second pass.
        p.put("v3", "out-${x;c:0,3}");
        p.put("a", "A");
        p.put("b", "B");
        jvr = new JobVarResolver(p);
    }

    private String resolve(String text) {
        // resolveRecursively also expands references inside resolved values, as ${v3} needs.
        // resolveOnce resolves a single level only.
        return jvr.resolveRecursively((JobVarResolvable) JobVarResolver.parse(text));
    }

    private String resolveOnce(String text) {
        return jvr.resolve((JobVarResolvable) JobVarResolver.parse(text));
    }

    @Test
    void variablesPoolsAndTruncation() {
        // An unknown name is left as written, and so is a pool other than job or system.
        assertEquals("a_${nope}_b", resolve("a_${nope}_b"));
        assertEquals("[abcdef]", resolve("[${job:x}]"));
        assertEquals("${other:x}", resolve("${other:x}"));
        assertEquals(System.getProperty("java.version"), resolve("${system:java.version}"));
        // c:2 keeps from index 2 to the end, giving "cdef". c:1,3 keeps indexes 1 to 2, giving
        // "bc". An end of 99, beyond the length of 6, keeps everything. A start of 10 throws.
        assertEquals("cdef|bc|abcdef", resolve("${x;c:2}|${x;c:1,3}|${x;c:0,99}"));
        assertEquals("out-abc", resolve("${v3}"));
        assertThrows(GenericRuntimeException.class, () -> resolve("${x;c:10,12}"));
    }

    @Test
    void escapesComeBackAsText() {
        // parse gives back plain text with the escape removed, or null when the text has nothing
        // to resolve.
        assertEquals("${x}", JobVarResolver.parse("~${x}"));
        assertNull(JobVarResolver.parse("plain"));
        String text = "a${b${c";
        // addEscapeAsNeeded escapes the unclosed ${ sequences, so parsing the result returns the
        // original text.
        assertEquals(text, JobVarResolver.parse(JobVarResolver.addEscapeAsNeeded(text)));
    }

    @Test
    void referencesNextToEachOtherAndEscapesAfterThem() {
        assertEquals("AB", resolveOnce("${a}${b}"));
        assertEquals("A${b}", resolveOnce("${a}~${b}"));
        assertEquals("x@fA", resolveOnce("x~@f${a}"));
    }

    @Test
    void functionsGoToTheManager() {
        assertNull(FunctionResolvable.parse("noBrackets"));
        assertNull(FunctionResolvable.parse("(x)"));
        // The manager gets the name and the resolved arguments: x becomes abcdef, the quoted "-y"
        // loses its quotes and the unknown nope becomes null. It is reset to null in finally.
        FunctionResolver.setFunctionManager((name, args, ctx) -> name + args);
        try {
            assertEquals("<concat[abcdef, -y, null]>", resolve("<@concat(x,\"-y\",nope)>"));
        } finally {
            FunctionResolver.setFunctionManager(null);
        }
    }
}
