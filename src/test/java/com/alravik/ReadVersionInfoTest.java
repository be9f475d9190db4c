/*
 * Builds a jar whose manifest carries known specification and implementation values and whose only
 * entry is the compiled ReadVersionInfo class. It then runs that class's main through a loader
 * over the jar, with System.out captured, and checks that each value is printed as name, tab,
 * value on a line of its own.
 */
package com.alravik;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ReadVersionInfo run from a jar prints the values of the jar's manifest. */
class ReadVersionInfoTest {

    @Test
    void printsManifestValues(@TempDir Path dir) throws Exception {
        Manifest mf = new Manifest();
        Attributes a = mf.getMainAttributes();
        a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        a.put(Attributes.Name.SPECIFICATION_TITLE, "SpecT");
        a.put(Attributes.Name.SPECIFICATION_VERSION, "1.2");
        a.put(Attributes.Name.IMPLEMENTATION_TITLE, "ImplT");
        a.put(Attributes.Name.IMPLEMENTATION_VERSION, "1.2.3");
        a.put(Attributes.Name.IMPLEMENTATION_VENDOR, "Vend");
        Path jar = dir.resolve("t.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), mf);
             InputStream in = ReadVersionInfo.class.getResourceAsStream("ReadVersionInfo.class")) {
            // The entry path mirrors the package so the loader finds com.alravik.ReadVersionInfo
            // inside the jar.
            out.putNextEntry(new JarEntry("com/alravik/ReadVersionInfo.class"));
            in.transferTo(out);
        }
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // With a null parent only the bootstrap loader is asked first, so the class is defined
        // from the temporary jar and not from the test classpath.
        try (URLClassLoader cl = new URLClassLoader(new URL[] { jar.toUri().toURL() }, null)) {
            // System.out is restored in finally, so later tests print normally even if main
            // throws.
            System.setOut(new PrintStream(buf, true));
            // The cast to Object makes the empty array the single String[] argument instead of
            // spreading it as varargs.
            cl.loadClass("com.alravik.ReadVersionInfo").getMethod("main", String[].class)
                .invoke(null, (Object) new String[0]);
        } finally {
            System.setOut(old);
        }
        String s = buf.toString();
        for (String line : new String[] { "Specification-Version:\t1.2", "Specification-Title:\tSpecT",
                "Implementation-Vendor:\tVend", "Implementation-Version:\t1.2.3", "Implementation-Title:\tImplT" }) {
            // The expected text includes the platform line separator, so a value followed by more
            // text on the same line fails; the captured output is shown on failure.
            assertTrue(s.contains(line + System.lineSeparator()), s);
        }
    }
}
