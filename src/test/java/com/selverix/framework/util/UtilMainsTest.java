/*
 * Runs the main methods of utility classes in this framework and in the d2e library, capturing
 * what each prints. Some outputs are compared exactly; others are checked for a known part, a date
 * or a regex pattern. run swaps System.out for a UTF-8 buffer for the length of one call.
 */
package com.selverix.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selverix.d2e.util.ByteArrayStringComparer;
import com.selverix.d2e.util.hash.HashUtil;
import com.selverix.d2e.util.text.IndentedTextTester;
import com.selverix.d2e.util.xml.Attribute;
import com.selverix.framework.util.function.FunctionResolvable;
import com.selverix.framework.util.stringBuilder.TestIt;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

/** Runs the utility mains and checks what each prints. */
class UtilMainsTest {

    /**
     * Lets method references to static main methods be passed to run.
     */
    interface Main { void run(String[] args) throws Exception; }

    static String run(Main main, String... args) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            main.run(args);
        } finally {
            System.setOut(old);
        }
        // System.out is restored in finally even if main throws. CRLF is turned into LF so the
        // expected strings work on any platform.
        return buf.toString("UTF-8").replace("\r\n", "\n");
    }

    @Test
    void frameworkUtilMains() throws Exception {
        assertTrue(run(SplitHelper::main).contains("\nAbd\n   Hij;--;--;-;xyz\n"));
        assertTrue(run(HashArray::main).endsWith("HashArray: size=6;[0]=(NewKey,new)[1]=(DogKey,dog)"
            + "[2]=(CatKey,cat)[3]=(RedKey,red)[4]=(AbcKey,abc)[5]=(NewKey2,new2)\n"));
        assertEquals("home/exampleuser/can/swin\n/home/exampleuser/can/swin/\n/home/exampleuser/can/swim/\n",
            run(FolderPathSeparator::main));
        assertTrue(run(JobVarResolvable::main).endsWith(
            "Test1_\n${var1; d:yyyy.MM.dd~{~}}\n_abc\n@test2(a,b)\n_\n${var2}\n@test3(\"a\",\"b\")\n"));
        // Today's date in the same form and locale that JobVarResolver's main prints.
        String day = new SimpleDateFormat("EEE,MMM,d,''yy", Locale.US).format(new Date());
        String out = run(JobVarResolver::main);
        assertTrue(out.contains("Output 1: " + day + " -- "), out);
        assertTrue(out.contains("Output 2: " + day + " -- "), out);
        assertEquals("Name: concat\nExp: concat(var1,\"\"\"_cd\")\narg 0: var1\narg 1: \"\"_cd\n",
            run(FunctionResolvable::main));
        assertEquals("Hi!\nDone!\n", run(MainHelper::main));
        assertTrue(run(IntFactory::main).startsWith("Delta is "));
        out = run(DigestUtil::main);
        // (?m) makes ^ and $ match at each line. Every 40-digit hex line must equal the first, and
        // there must be exactly ten of them.
        Matcher m = Pattern.compile("(?m)^0x[0-9A-F]{40}$").matcher(out);
        int n = 0;
        String first = null;
        while (m.find()) {
            first = first == null ? m.group() : first;
            assertEquals(first, m.group());
            n++;
        }
        assertEquals(10, n, out);
        assertTrue(run(VersionInfo::main).startsWith("Version Info for Selverix-framework-gui\n"));
        assertTrue(run(TestIt::main).contains(
            "Synchronized: CachedStringBuilder: 4 Strings cached. 12 Strings requested. 10 Strings reused."));
    }

    @Test
    void d2eUtilMains() throws Exception {
        String out = run(HashUtil::main);
        // Three pairs of hash codes are expected, and the two codes in each pair must be equal.
        Matcher m = Pattern.compile("Hash code 1 = (-?\\d+)\nHash code 2 = (-?\\d+)").matcher(out);
        for (int i = 0; i < 3; i++) {
            assertTrue(m.find(), out);
            assertEquals(m.group(1), m.group(2));
        }
        out = run(ByteArrayStringComparer::main);
        assertTrue(out.contains("Contains key isfalse\n") && out.endsWith("Contains key istrue\n"), out);
        assertTrue(run(IndentedTextTester::main).contains("  CCPList: count=5\n    CCP id=1\n      name=fred\n"));
        assertEquals("test1=\"test1\"\ntest1=\"\"\ntest1=\"'&amp;\"\ntest1=\"Hello&quot;There&quot;'\"\n"
            + "test1=\"B&amp;R\"\ntest1=\"Hello\u00ff&#x100;&#x4d2;There\"\n", run(Attribute::main));
    }
}
