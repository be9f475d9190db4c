/*
 * Runs Compare, TemplateMerger and UUIDGenerator through their main methods or the calls main
 * makes, capturing standard output where they print. out swaps System.out for a UTF-8 buffer and
 * restores it in finally, turning CRLF into LF so the expected text holds on any platform. Compare
 * is judged by its printed return code for equal, differing and longer files. TemplateMerger is
 * judged by the whole merged text of templates using SET, LOOP, IF and key prefixes, and
 * UUIDGenerator by uniqueness and the shapes of its two id forms.
 */
package com.selverix.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Compare, TemplateMerger and UUIDGenerator, each through the calls its main makes. */
class CommandToolsTest {

    static String out(Runnable r) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            r.run();
        } finally {
            System.setOut(old);
        }
        return buf.toString("UTF-8").replace("\r\n", "\n");
    }

    @Test
    void compareGivesItsReturnCodes(@TempDir Path dir) throws Exception {
        Path a = Files.write(dir.resolve("a"), "hello\n".getBytes());
        Path same = Files.write(dir.resolve("same"), "hello\n".getBytes());
        Path diff = Files.write(dir.resolve("diff"), "hellp\n".getBytes());
        Path big = Files.write(dir.resolve("big"), "hello!\n".getBytes());
        // Traced from the files: a against same gives 0; a against diff, same length with one byte
        // changed, gives 2; big, the longer file, first gives 4; big second gives 6.
        String[][] cases = { { "" + a, "" + same, "0" }, { "" + a, "" + diff, "2" }, { "" + big, "" + a, "4" },
            { "" + a, "" + big, "6" } };
        for (String[] c : cases) {
            assertEquals("Return code: " + c[2] + "\n", out(() -> Compare.main(new String[] { c[0], c[1] })));
        }
        // Bytes that are no valid text still count: 0x80 and 0x81 differ.
        Path b1 = Files.write(dir.resolve("b1"), new byte[] { 'x', (byte) 0x80 });
        Path b2 = Files.write(dir.resolve("b2"), new byte[] { 'x', (byte) 0x81 });
        // Compare is called directly here to check the same code the constant names without going
        // through printed output.
        assertEquals(Compare.CODE_DIFF_CONTENT, new Compare(b1.toFile(), b2.toFile()).compare());
    }

    @Test
    void templateMergerMergesLoopsIfsSetsAndNames(@TempDir Path dir) throws Exception {
        Path tmpl = Files.write(dir.resolve("t.txt"), String.join("\n",
            "package {packageName};",
            "%%SET kind = \"Msg\"",
            "%%SET cls = MainClassName",
            "// {{x} {cls} {kind}",
            "%%LOOP messages",
            "%%IF severity == \"warning\"",
            "W {MessageName} \"{q:severity}\"",
            "%%END",
            "%%IF severity != \"warning\"",
            " * {ml:javadoc}",
            "%%END",
            "%%END",
            "{missing}").getBytes());
        Path o1 = dir.resolve("o1.txt");
        out(() -> TemplateMerger.main(new String[] { "" + tmpl, "" + o1 }));
        // Traced: a quoted SET stores the literal Msg, while an unquoted SET copies
        // MainClassName's value MyClass; {{ writes one brace. The messages loop has a warning
        // record and another whose javadoc spans three lines, and ml: repeats the ' * ' prefix on
        // each. The missing key becomes an error line rather than an exception.
        assertEquals(String.join("\n",
            "package com.selverix.d2e;",
            "// {x} MyClass Msg",
            "W ResourceNotFound \"warning\"",
            " * TraceFileOpen", " * line1", " * line2", " * line3",
            "%%Error for {missing} - the key was not found in the MainHash", ""),
            Files.readString(o1).replace("\r\n", "\n"));

        // A template that is one loop sends each record to its own output.
        Files.write(tmpl, "%%LOOP messages\n{MessageName} {packageName}\n%%END\n".getBytes());
        Path o2 = dir.resolve("o2.txt");
        // Two loop records and two outputs: the first record goes to o1 and the second to o2, and
        // packageName from the main hash still resolves inside the loop.
        out(() -> TemplateMerger.main(new String[] { "" + tmpl, "" + o1, "" + o2 }));
        assertEquals("ResourceNotFound com.selverix.d2e", Files.readString(o1).trim());
        assertEquals("TraceFileOpen com.selverix.d2e", Files.readString(o2).trim());

        // A stray %%END is refused while the template loads, and the message gives its 1-based
        // line.
        RuntimeException x = assertThrows(RuntimeException.class, () -> new TemplateMerger().loadTemplate(new String[] { "x", "%%END" }));
        assertEquals("TemplateMerger: %%END was found out of %%IF or %%LOOP at line 2", x.getMessage());
    }

    @Test
    void templateMergerReportsMissingKeysAndCanBeReused() {
        TemplateMerger tm = new TemplateMerger();
        tm.setMainHash(Map.of("recs", new Map[] { Map.of("n", "1"), Map.of("n", "2") }));
        tm.loadTemplate(new String[] { "{nope}" });
        // An unknown key still lets process return true.
        assertTrue(tm.process(new PrintWriter(new StringWriter())));

        // After a run with multiple outputs, a template that is not one loop writes to its own output.
        tm.loadTemplate(new String[] { "%%LOOP recs", "{n}", "%%END" });
        tm.setMultiOutput(new PrintWriter[] { new PrintWriter(new StringWriter()), new PrintWriter(new StringWriter()) });
        tm.process(new PrintWriter(new StringWriter()));
        // Setting multi-output back to null must send a template that is not just one loop to the
        // writer given to process, as the head line followed by each record shows.
        tm.setMultiOutput(null);
        tm.loadTemplate(new String[] { "head", "%%LOOP recs", "{n}", "%%END" });
        StringWriter all = new StringWriter();
        tm.process(new PrintWriter(all));
        assertEquals("head\n1\n2\n", all.toString().replace("\r\n", "\n"));
    }

    @Test
    void uuidGeneratorGivesDistinctIds() {
        UUIDGenerator g = UUIDGenerator.getSharedInstance();
        Set<String> ids = new HashSet<>();
        // 1500 rounds of two calls give 3000 ids, so a set of that size proves no id repeats
        // across nextUUID and generateUUID.
        for (int i = 0; i < 1500; i++) {
            ids.add(g.nextUUID());
            ids.add(g.generateUUID());
        }
        assertEquals(3000, ids.size());
        UUIDGenerator a = new UUIDGenerator("sysA");
        assertNotEquals(a.nextUUID(), new UUIDGenerator("sysB").nextUUID());
        // Ids from a named generator start with its system name, and the second call on a ends in
        // 002.
        assertTrue(a.nextUUID().matches("sysA_\\d{8}_\\d{4}_002"));
        // generateUUID gives the URN form, with lowercase hex groups of 8, 4, 4, 4 and 12.
        assertTrue(g.generateUUID().matches("urn:uuid:[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
    }
}
