/*
 * Tests three things: ParmHandler's main run as a separate process, how a job variable that
 * resolves to a bad value is reported, and two message formatters. runMain starts a new JVM on the
 * class path of ParmHandler, with the temporary folder as its working directory. That lets main
 * find sampleparm.xml and write testparm2.xml and testparm3.xml there. The test then checks that
 * each written file is well-formed XML and imports to an object equal to the one imported from the
 * sample.
 */
package com.selverix.d2e.parm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selverix.d2e.parm.exceptions.InvalidResolvedValueRuntimeException;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.message.MessageFilterParm;
import com.selverix.framework.util.parmobject.ParmObjectReader;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ParmHandler main and the rules of resolving and reporting it rests on. */
class ParmHandlerTest {

    /**
     * Two filter entries, one given only by attributes and one with a nested messageName and a p
     * element, so the written files must handle both forms; ${word} is kept as text.
     */
    static final String SAMPLE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<MessageFilter po-class=\"com.selverix.framework.util.message.MessageFilterParm\" enabled=\"true\">\n"
        + "  <filterEntry messageType=\"Warning\" categoryName=\"Po\"/>\n"
        + "  <filterEntry><messageName>Unknown.*</messageName><p n=\"messageText\" v=\".*${word}.*\"/></filterEntry>\n"
        + "</MessageFilter>\n";

    /** Runs a main class in dir, as a user would from that folder, and gives what it printed. */
    static String runMain(Path dir, String mainClass) throws Exception {
        // The folder or jar that ParmHandler was loaded from, used as the child JVM's class path.
        String cp = new File(ParmHandler.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // Uses the java of the running JVM; the working directory lets main's relative file names
        // resolve in dir, and merging stderr puts stack traces into the output shown on failure.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", cp, mainClass).directory(dir.toFile()).redirectErrorStream(true).start();
        // All output is read before waitFor, so a child that fills its output pipe cannot block.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A non-zero exit fails the test with everything the child printed.
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    @Test
    void mainImportsExportsAndReimportsEqualObjects(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("sampleparm.xml"), SAMPLE);
        String out = runMain(dir, "com.selverix.d2e.parm.ParmHandler");
        for (String s : new String[] { "po equals po2", "po equals po3", "po2 equals po3", "MessageName = Unknown.*", "Done!" }) {
            assertTrue(out.contains(s), out);
        }
        MessageFilterParm first = (MessageFilterParm) ParmObjectReader.importParmObject(dir.resolve("sampleparm.xml").toFile(), null, null);
        assertEquals(2, first.getFilterEntryCount());
        for (String f : new String[] { "testparm2.xml", "testparm3.xml" }) {
            // Parsing throws if the file is not well-formed XML, which the equality check alone
            // would not show.
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dir.resolve(f).toFile());
            assertEquals(first, ParmObjectReader.importParmObject(dir.resolve(f).toFile(), null, null), f);
        }
        // written with defaults, testparm2 holds values the minimal testparm3 leaves out
        assertTrue(Files.readString(dir.resolve("testparm2.xml")).contains("messageType=\"Any\""));
        assertTrue(!Files.readString(dir.resolve("testparm3.xml")).contains("messageType=\"Any\""));
    }

    @Test
    void jobVariableResolvingToABadValueIsReportedWithItsText() throws Exception {
        FileDef fd = new FileDef();
        // setParmByName keeps the text ${size} unresolved; it is only resolved, and checked, when
        // getCacheSize is called.
        fd.getIoCache().setParmByName("cacheSize", "${size}");
        Properties props = new Properties();
        props.setProperty("size", "abc");
        // The resolver is built on props, and the later setProperty calls are seen by
        // getCacheSize, so values are looked up at each call.
        fd.setPoJobVarResolver(new JobVarResolver(props));
        InvalidResolvedValueRuntimeException x = assertThrows(InvalidResolvedValueRuntimeException.class,
            () -> fd.getIoCache().getCacheSize());
        // The message quotes both the unresolved text and what it resolved to, and the
        // ParmException for the bad number is attached as the cause.
        assertEquals("The value '${size}' for property 'CacheSize' resolved to a runtime value of 'abc'"
            + " which was invalid or out of range.  See related exception.", x.getMessage());
        assertTrue(x.getCause() instanceof ParmException);
        // out of range is reported the same way; a good value is taken once the resolver holds it
        props.setProperty("size", "500");
        // 500 is refused the same way as a non-number, while 64 below is accepted.
        assertThrows(InvalidResolvedValueRuntimeException.class, () -> fd.getIoCache().getCacheSize());
        props.setProperty("size", "64");
        assertEquals(64, fd.getIoCache().getCacheSize());
    }

    @Test
    void messageTextsShowEveryArgument() {
        // Each expected string holds both arguments in the order they were given, so neither is
        // dropped or swapped.
        assertEquals("Invalid component type Parser on line Generator", PoMessages.formatInvalidComponent("Parser", "Generator"));
        assertEquals("Parameter CacheSize, invalid int value abc on line 7", PoMessages.formatInvalidInt("CacheSize", "abc", "7"));
    }
}
