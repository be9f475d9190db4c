/*
 * Checks ParmObjectReader and ParmObjectWriter, which turn XML into parm objects and back. Each
 * element with a po-class attribute becomes an object of that class, and its values come from
 * attributes, child element text or p elements with n and v attributes. Values holding ${...} stay
 * as written until a JobVarResolver is set on the list, and are then resolved on each get.
 * Exporting and reading again must give an equal object; wrong values and unknown names are logged
 * with their line number and reading goes on. The classes' main methods run in a child JVM with
 * the temporary directory as working directory, since they use fixed relative file names.
 */
package com.selverix.framework.util.parmobject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selverix.d2e.parm.FileDef;
import com.selverix.d2e.parm.FileDefList;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.message.AbstractSelverixLogger;
import com.selverix.framework.util.message.BaseMessage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

/** ParmObjectReader and ParmObjectWriter: their mains, reading and writing. */
class ParmObjectReaderTest {

    /** A FileDefList with two FileDefs, values given as attribute, child text and p element. */
    static final String LIST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<FileDefList po-class=\"com.selverix.d2e.parm.FileDefList\">\n"
        + "  <filedef po-class=\"com.selverix.d2e.parm.FileDef\" location=\"in/${name}.afp\">\n"
        + "    <directives>{nocrlf}</directives>\n"
        + "    <p n=\"createDirs\" v=\"TRUE\"/>\n"
        + "    <ioCache po-class=\"com.selverix.d2e.system.parm.IoCacheParm\" enabled=\"true\"><cacheSize>64</cacheSize></ioCache>\n"
        + "  </filedef>\n"
        + "  <filedef po-class=\"com.selverix.d2e.parm.FileDef\"><p n=\"location\" v=\"other.afp\"/></filedef>\n"
        + "</FileDefList>\n";

    /** Logs every message it is given, with its id and text. */
    static class ListLogger extends AbstractSelverixLogger {
        /**
         * Messages in the order they were logged, so tests compare the whole list at once.
         */
        final List<String> lines = new ArrayList<>();
        public void log(String message) { lines.add(message); }
        /**
         * A message is recorded as its id, a space and its localized text, the form the expected
         * lines use.
         */
        public void log(BaseMessage m) { lines.add(m.getId() + " " + m.getLocalizedMessage()); }
        public void log(Throwable e) { lines.add(e.toString()); }
        public void forceMessage(String severity, String text) { lines.add(text); }
    }

    static String runMain(Path dir, String mainClass) throws Exception {
        // The child JVM's classpath is the single location ParmHandler was loaded from, a
        // directory or a jar.
        String cp = new File(ParmHandler.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // java comes from the running JDK, and the working directory is the temporary one, so
        // relative files land there.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", cp, mainClass).directory(dir.toFile()).redirectErrorStream(true).start();
        // Standard error is merged into standard output and all output is read before waitFor, so
        // the child cannot stall on a full pipe.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A nonzero exit code fails the test and shows the child's output.
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    static FileDefList read(Path file, ListLogger log) throws Exception {
        // The second argument is passed as null, and the logger may be null too, as several tests
        // pass it.
        return (FileDefList) ParmObjectReader.importParmObject(file.toFile(), null, log);
    }

    @Test
    void readerMainRoundTripsTestparm(@TempDir Path dir) throws Exception {
        // The reader main reads testparm.xml from its working directory and writes testparm3.xml,
        // which the last assertion compares.
        Files.writeString(dir.resolve("testparm.xml"), LIST);
        String out = runMain(dir, "com.selverix.framework.util.parmobject.ParmObjectReader");
        for (String s : new String[] { "po equals po2", "po equals po3", "po2 equals po3", "Location = other.afp", "Done!" }) {
            assertTrue(out.contains(s), out);
        }
        // Reading back the file written by the main gives an object equal to reading the input.
        assertEquals(read(dir.resolve("testparm.xml"), null), read(dir.resolve("testparm3.xml"), null));
    }

    @Test
    void writerMainWritesWellFormedEscapedXml(@TempDir Path dir) throws Exception {
        // The writer main writes test.xml, which must then parse as XML.
        assertTrue(runMain(dir, "com.selverix.framework.util.parmobject.ParmObjectWriter").contains("Done!"));
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(dir.resolve("test.xml").toFile()).getDocumentElement();
        assertEquals("primAsAttValue2", root.getAttribute("primAsAtt2"));
        // The attribute comes back as 37 characters: positions 1 to 15 read as question marks
        // except tab, newline and carriage return, which survive, and the last five are U+00FF to
        // U+0103 unchanged.
        String junk = root.getAttribute("primAsAtt");
        assertEquals(37, junk.length());
        assertEquals("????????\t\n??\r??", junk.substring(1, 16));
        assertEquals("\u00ff\u0100\u0101\u0102\u0103", junk.substring(32));
        // The same string written as CDATA reads back identical to the attribute value.
        assertEquals(junk, root.getElementsByTagName("primAsCdata").item(0).getTextContent());
        assertEquals("value", ((Element) root.getElementsByTagName("node").item(0)).getAttribute("attrib"));
    }

    @Test
    void valuesLandInTypedPropertiesAndVariablesWaitForTheirResolver(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("list.xml"), LIST);
        ListLogger log = new ListLogger();
        FileDefList list = read(dir.resolve("list.xml"), log);
        // A clean file logs nothing.
        assertEquals(List.of(), log.lines);
        assertEquals(2, list.getEntriesCount());
        FileDef fd = list.getEntry(0);
        // directives comes from child text, createDirs from a p element, and ioCache is a nested
        // object whose enabled is an attribute and cacheSize child text.
        assertEquals("{nocrlf}", fd.getDirectives());
        assertTrue(fd.getCreateDirs());
        assertTrue(fd.getIoCache().getEnabled());
        assertEquals(64, fd.getIoCache().getCacheSize());
        assertEquals("other.afp", list.getEntry(1).getLocation());
        // The second FileDef never names createDirs, so it keeps false.
        assertFalse(list.getEntry(1).getCreateDirs());

        assertEquals("in/${name}.afp", fd.getUnresolvedValueByName("location"));
        // Without a resolver the getter returns the text as written.
        assertEquals("in/${name}.afp", fd.getLocation());
        Properties props = new Properties();
        props.setProperty("name", "june");
        // A resolver set on the list reaches its entries, so the first FileDef now resolves
        // ${name} to june.
        list.setPoJobVarResolver(new JobVarResolver(props));
        assertEquals("in/june.afp", fd.getLocation());
        // Resolution never overwrites the stored raw text.
        assertEquals("in/${name}.afp", fd.getUnresolvedValueByName("location"));
        // a new reference is resolved again with the same resolver
        fd.setParmByName("location", "out/${name}.txt");
        // The new value is resolved on get with the resolver already set.
        assertEquals("out/june.txt", fd.getLocation());
    }

    @Test
    void exportThenReadGivesAnEqualObject(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("list.xml"), LIST);
        FileDefList first = read(dir.resolve("list.xml"), null);
        // The export runs once with both flags true and once with both false; each file must read
        // back equal to the first object.
        for (boolean defaults : new boolean[] { true, false }) {
            Path out = dir.resolve("out" + defaults + ".xml");
            ParmObjectWriter.export(first, out.toString(), defaults, defaults);
            FileDefList again = read(out, null);
            assertEquals(first, again);
            // The unresolved reference is written as written, not as a resolved value.
            assertEquals("in/${name}.afp", again.getEntry(0).getUnresolvedValueByName("location"));
            assertEquals(64, again.getEntry(0).getIoCache().getCacheSize());
            // With the flags true the output holds an empty cache attribute, with them false it
            // does not.
            assertEquals(defaults, Files.readString(out).contains("cache=\"\""));
        }
        // Every write fails, so export must pass the IOException on to the caller.
        OutputStream broken = new OutputStream() {
            public void write(int b) throws IOException { throw new IOException("disk full"); }
        };
        assertThrows(IOException.class, () -> ParmObjectWriter.export(first, broken, true, true));
    }

    @Test
    void wrongValuesAndUnknownNamesAreReportedWithTextAndLine(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("bad.xml"), "<?xml version=\"1.0\"?>\n"
            + "<FileDefList po-class=\"com.selverix.d2e.parm.FileDefList\">\n"
            + "  <filedef po-class=\"com.selverix.d2e.parm.FileDef\" createDirs=\"maybe\">\n"
            + "    <ioCache po-class=\"com.selverix.d2e.system.parm.IoCacheParm\">\n"
            + "      <cacheSize>abc</cacheSize>\n"
            + "      <enabled>true</enabled>\n"
            + "    </ioCache>\n"
            + "    <bogus/>\n"
            + "    <p n=\"nothing\" v=\"1\"/>\n"
            + "  </filedef>\n"
            + "</FileDefList>\n");
        ListLogger log = new ListLogger();
        FileDef fd = read(dir.resolve("bad.xml"), log).getEntry(0);
        String cls = "com.selverix.d2e.parm.FileDef";
        // Messages come in document order; the number parameter is named CacheSize in its message
        // although the element is cacheSize.
        assertEquals(List.of(
            "InvalidValue(Po) The value 'maybe' for parameter createDirs is not recognized for parm object " + cls + " and will be ignored, line 3.",
            "InvalidValue(Po) The value 'abc' for parameter CacheSize is not recognized for parm object com.selverix.d2e.system.parm.IoCacheParm and will be ignored, line 5.",
            "UnrecognizedParm(Po) The parameter bogus is not recognized for parm object " + cls + " and will be ignored, line 8.",
            "UnrecognizedParm(Po) The parameter nothing is not recognized for parm object " + cls + " and will be ignored, line 9."),
            log.lines);
        // reading goes on after a rejected value; the rejected ones keep their defaults
        assertTrue(fd.getIoCache().getEnabled());
        // The rejected 'abc' leaves cacheSize at its default of 32.
        assertEquals(32, fd.getIoCache().getCacheSize());
        // The rejected 'maybe' leaves createDirs false.
        assertFalse(fd.getCreateDirs());

        // filterEntry carries no po-class, yet the message names MessageFilterEntryParm as the
        // object whose enum value was rejected.
        Files.writeString(dir.resolve("enum.xml"), "<?xml version=\"1.0\"?>\n"
            + "<MessageFilter po-class=\"com.selverix.framework.util.message.MessageFilterParm\">\n"
            + "  <filterEntry><p n=\"messageType\" v=\"Sometimes\"/></filterEntry>\n"
            + "</MessageFilter>\n");
        // Clearing the list leaves only the messages of the second read to compare.
        log.lines.clear();
        ParmObjectReader.importParmObject(dir.resolve("enum.xml").toFile(), null, log);
        assertEquals(List.of("InvalidValue(Po) The value 'Sometimes' for parameter messageType is not recognized for parm object"
            + " com.selverix.framework.util.message.MessageFilterEntryParm and will be ignored, line 3."), log.lines);
    }
}
