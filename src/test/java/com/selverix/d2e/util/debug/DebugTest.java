/*
 * Tests the Debug tracing singleton through its config file format. handleDebugArg removes the
 * -debug= argument and loads the named file. Context lines then decide, for each dotted name, the
 * trace level, whether entry and exit lines are written and whether output goes to the console, to
 * disk or both. getDC finds the nearest configured prefix, within a context's depth, and alt
 * levels apply to a named method or a range of source lines. DebugConfigFileWriter writes a config
 * that reads back the same. All tests share Debug.getInstance(), so each readConfigFile replaces
 * the config, and settings not given again, such as the column delimiter, carry over between
 * tests.
 */
package com.selverix.d2e.util.debug;

import static org.junit.jupiter.api.Assertions.*;

import com.selverix.framework.util.message.MessageFilterParm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DebugTest {

    /**
     * Trace lines for calls on MessageFilterParm carry this class name, as the assertions below
     * show.
     */
    private static final String MF = "com.selverix.framework.util.message.MessageFilterParmHandler";

    /**
     * Writes text to a file in dir and returns it as a File for readConfigFile and the -debug=
     * argument.
     */
    private static File write(Path dir, String name, String text) throws Exception {
        return Files.writeString(dir.resolve(name), text).toFile();
    }

    /** What a tool's main does: handleDebugArg, then the tool's classes trace as configured. */
    @Test
    void debugArgTracesToConsoleAndDisk(@TempDir Path dir) throws Exception {
        Path trace = dir.resolve("trace.log");
        // The package context traces entries to console and disk. The toString context is more
        // specific and turns the console off.
        File cfg = write(dir, "debug.cfg", "// trace the message filter\noutputFile=" + trace
                + "\nshowMemory=n\n"
                + "context=com.selverix.framework.util.message level=med entry=y console=y disk=y\n"
                + "context=" + MF + ".toString level=low console=n disk=y\n");
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // Set before handleDebugArg so that every trace line from the calls below is captured.
        Debug.getInstance().setConsoleStream(new PrintStream(console, true));

        // The -debug= argument is consumed, and the other arguments come back in their original
        // order.
        String[] rest = Debug.handleDebugArg(new String[] {"in.xml", "-debug=" + cfg, "out.xml"});
        assertArrayEquals(new String[] {"in.xml", "out.xml"}, rest);
        MessageFilterParm mf = new MessageFilterParm();
        mf.setParmByName("Enabled", "false");
        mf.toReportString(0);

        String out = console.toString();
        // Each trace line is the context name, a tab and a marker: > for entry, ? for a logged
        // message with its level and text, < for exit.
        assertTrue(out.contains(MF + ".setParmByName\t>\t"), out);
        assertTrue(out.contains(MF + ".setParmByName\t?\t5\tname=Enabled : value=false"), out);
        assertTrue(out.contains(MF + ".setParmByName\t<"), out);
        assertFalse(out.contains(".toString"), "console is off for toString: " + out);
        String disk = Files.readString(trace);
        assertTrue(disk.contains(MF + ".setParmByName\t?\t5"), disk);
        // entry is off for toString (its own config), but its sub-calls inherit the package config
        assertFalse(disk.contains(MF + ".toString\t>"), disk);
        // getFilterEntryCount is reached through toReportString and is traced by the package
        // context; toString's own context turns off only toString's entry line.
        assertTrue(disk.contains(MF + ".getFilterEntryCount\t>"), disk);
    }

    @Test
    void writerWritesAConfigThatReadsBackTheSame(@TempDir Path dir) throws Exception {
        // Covers comments, global keywords and two context lines, one with an alt level set by
        // name and by a start and stop line.
        File cfg = write(dir, "in.cfg", "// header comment\nrootContext=com.selverix\n"
                + "outputFile=" + dir.resolve("t.log") + "\ncolumndelim=,\nshowMemory=n\ndateFormat=short,millis\n"
                + "context=a.b level=hi entry=x disk=y console=n caller=y depth=2\n"
                + "// between\ncontext=a.c level=7 altlevel=dump altlevelname=run altlevelstart=10 altlevelstop=20\n");
        Debug debug = Debug.getInstance();
        debug.readConfigFile(cfg);
        // The configs' string forms stand for all their settings, so equal strings after the
        // reread mean nothing was lost.
        String before = debug.getConfig("a.b") + "|" + debug.getConfig("a.c") + "|" + debug.getConfig("a.c").getAltLevelFor("run");
        File out = dir.resolve("out.cfg").toFile();
        new DebugConfigFileWriter(out).write(debug);

        debug.readConfigFile(out);
        assertEquals(before, debug.getConfig("a.b") + "|" + debug.getConfig("a.c") + "|" + debug.getConfig("a.c").getAltLevelFor("run"));
        // getAltLevelFor also takes an int, here 15, which lies inside the 10 to 20 range from
        // altlevelstart and altlevelstop.
        assertEquals(15, debug.getConfig("a.c").getAltLevelFor(15));
        assertEquals(",", debug.getColumnDelimiter());
        // dateFormat=short,millis gives the pattern HH:mm:ss.SSS.
        assertEquals("HH:mm:ss.SSS", debug.getTimeStyleString());
        String text = Files.readString(out.toPath());
        // Comments are written back where they stood, first the header and then the one between
        // the context lines.
        assertTrue(text.startsWith("// header comment\n"), text);
        assertTrue(text.contains("// between"), text);
        File again = dir.resolve("again.cfg").toFile();
        new DebugConfigFileWriter(again).write(debug);
        // Writing the reread config again gives the same text, so repeated writes do not drift.
        assertEquals(text, Files.readString(again.toPath()));
    }

    @Test
    void badConfigLinesAreReported(@TempDir Path dir) throws Exception {
        // Config errors are printed to System.out rather than thrown, so it is swapped for a
        // buffer and restored in finally.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            Debug.handleDebugArg(new String[] {"-debug=" + write(dir, "a.cfg", "// c\ncontext=a.b level=loud\n")});
            Debug.handleDebugArg(new String[] {"-debug=" + write(dir, "b.cfg", "context=a.b entry=q\n")});
            Debug.handleDebugArg(new String[] {"-debug=" + write(dir, "c.cfg", "context=a.b level=hi\nfoo=bar\n")});
            Debug.handleDebugArg(new String[] {"-debug=" + dir.resolve("missing.cfg")});
        } finally {
            System.setOut(old);
        }
        String msg = out.toString();
        assertTrue(msg.contains("DebugConfigException: error reading config file on line 2"), msg);
        assertTrue(msg.contains("unrecognized entry value 'q' on line 1"), msg);
        assertTrue(msg.contains("unrecognised keyword 'foo' on line 2"), msg);
        assertTrue(msg.contains("config file not found"), msg);
    }

    @Test
    void contextsTakeTheNearestConfigWithinItsDepthAndAltLevel(@TempDir Path dir) throws Exception {
        Debug debug = Debug.getInstance();
        // x.y matches names at most one level below it and has an alt level for the method named
        // deep; x.z has no depth limit.
        debug.readConfigFile(write(dir, "d.cfg",
                "context=x.y level=med depth=1 altlevel=hi altlevelname=deep\ncontext=x.z level=low\n"));
        // x.y.a is one level below x.y, so x.y's med level lets level 5 through but not level 9.
        assertTrue(Debug.getDC("x.y.a").isEnabled(5));
        assertFalse(Debug.getDC("x.y.a").isEnabled(9));
        assertTrue(Debug.getDC("x.y.a.deep").isEnabled(9), "alt level for the named method");
        // x.y.a.b.c is three levels below x.y, past depth 1, and no other context matches it.
        assertFalse(Debug.getDC("x.y.a.b.c").isEnabled(1), "beyond the search depth");
        assertTrue(Debug.getDC("x.z.q.r.s").isEnabled(1), "no depth limit");
        assertFalse(Debug.getDC("other").isEnabled(1));
        debug.readConfigFile(write(dir, "e.cfg", "context=x.z level=0\n"));
        assertFalse(Debug.getDC("x.z.q.r.s").isEnabled(1), "contexts follow a new config");
        // The new file does not mention x.y, so x.y.a matches no context and is disabled.
        assertFalse(Debug.getDC("x.y.a").isEnabled(5));
    }

    // the line of the isEnabled check in traced(), four lines below
    private static final int GUARD_LINE = new Throwable().getStackTrace()[0].getLineNumber() + 4;

    /**
     * GUARD_LINE counts four lines from its own declaration to the isEnabled line here, so adding
     * or removing lines between them moves the alt-level range off the guard.
     */
    private static void traced(DebugContext dc) {
        dc.entry();
        if (dc.isEnabled(Debug.HI))
            dc.log(Debug.HI, "guarded");
    }

    @Test
    void callerAndAltLevelLinesAreThoseOfTheCodeUsingTheContext(@TempDir Path dir) throws Exception {
        Debug debug = Debug.getInstance();
        // The context's low level would keep the HI log out; the alt level hi, active from
        // GUARD_LINE to GUARD_LINE+1, covers the guard and its log call.
        debug.readConfigFile(write(dir, "f.cfg", "showMemory=n\ncontext=t.alt level=low entry=y caller=y console=y altlevel=hi"
                + " altlevelstart=" + GUARD_LINE + " altlevelstop=" + (GUARD_LINE + 1) + "\n"));
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        debug.setConsoleStream(new PrintStream(console, true));
        traced(Debug.getDC("t.alt"));
        String out = console.toString();
        // the column delimiter is the one an earlier config set
        assertTrue(out.matches("(?s).*>.1.\\S*DebugTest\\.callerAndAltLevelLines.*"), out);
        // The guarded log appears at level 9, showing that the alt level applied on those lines.
        assertTrue(out.matches("(?s).*\\?.9.guarded.*"), out);
    }

    @Test
    void byteDumpShowsAsciiEbcdicAndHexRows() {
        // 0x41 is A in ASCII, 0xC1 is A in EBCDIC and 0x0A is printable in neither, so each of the
        // rows below differs.
        String dump = Debug.buildDumpBytesString("ctx", "", 3, new byte[] {0x41, (byte) 0xC1, 0x0A}, 0, 10, 8);
        String[] l = dump.split("\n");
        assertEquals("@ctx: rec=3, bytes=3 ------------------------", l[0]);
        // The ASCII row shows A only for the first byte, with dots for the others.
        assertEquals("@00000-   A..", l[1]);
        assertEquals("@00007-   .A.", l[2]);
        // The two hex rows give the high nibbles (4, C, 0) and then the low nibbles (1, 1, A) of
        // each byte.
        assertEquals("@00000x-  4C0", l[3]);
        assertEquals("@00007x-  11A", l[4]);
    }
}
