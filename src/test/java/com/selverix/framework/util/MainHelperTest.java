/*
 * Drives MainHelper through a small subclass whose three ArgDefs take a string, an int and a
 * boolean, set through the matching setters. The tests cover arguments given on the command line
 * and in an argument file, name case, a flag with and without a value, the help request, and the
 * message for an unknown argument.
 */
package com.selverix.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainHelperTest {

    public static class Tool extends MainHelper {
        private static ArgDef[] defs = {
            new ArgDef("Name", ARG_TYPE_STRING, Tool.class),
            new ArgDef("Count", ARG_TYPE_INT, Tool.class),
            new ArgDef("Flag", ARG_TYPE_BOOLEAN, Tool.class),
        };
        String name;
        int count;
        boolean flag;

        Tool() { super("Tool", defs, 0); }
        public void setName(String s) { name = s; }
        public void setCount(int i) { count = i; }
        public void setFlag(boolean b) { flag = b; }
    }

    @Test
    void argsAndArgFiles(@TempDir Path dir) throws Exception {
        Path args = dir.resolve("args.txt");
        // The argument file holds a comment line and a blank line, both skipped. The value is
        // split at the first =, so name gets "a=b".
        Files.writeString(args, "// comment\n\n-count=7\n-name=a=b\n");
        Tool t = new Tool();
        // -FLAG without a value sets the flag to true, and the name matches regardless of case.
        t.parseArgs(new String[] { "-FLAG", "positional", "-ArgFile=" + args });
        assertTrue(t.flag);
        assertEquals(7, t.count);
        assertEquals("a=b", t.name);
        // A second parse on the same object can set the flag back with =false.
        t.parseArgs(new String[] { "-flag=false", "-help" });
        assertEquals(false, t.flag);
        assertTrue(t.isHelpRequested());
    }

    @Test
    void unknownArgumentTellsWhere() throws Exception {
        Tool t = new Tool();
        MainHelper.UnknownArgumentException u = assertThrows(MainHelper.UnknownArgumentException.class,
            () -> t.parseArgs(new String[] { "-name=x", "-bogus" }));
        assertEquals("Unknown argument bogus; line 2 of Command Line Args", u.getMessage());
    }
}
