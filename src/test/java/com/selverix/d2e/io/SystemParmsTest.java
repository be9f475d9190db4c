/*
 * Reads the system parms from XML parm files and checks how IoUtility applies them. The global and
 * per-file IoCache parms set the cache buffer of a new output stream, and cacheSize is checked
 * against its range. A user IoHandlerFactory named on a FileDef is created through the passback
 * and used as an input filter. readParm writes each XML text to the same parm.xml, overwriting the
 * last one, before importing it.
 */
package com.selverix.d2e.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selverix.d2e.parm.FileDef;
import com.selverix.d2e.parm.FileDefList;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.system.parm.IoCacheGlobalParm;
import com.selverix.d2e.system.parm.IoCacheParm;
import com.selverix.d2e.system.parm.IoHandlerFactoryParm;
import com.selverix.framework.util.parmobject.ParmObjectReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The system parms as they are read from parm files and used by IoUtility.
 */
class SystemParmsTest {
    @TempDir
    File dir;

    private Object readParm(String xml) throws Exception {
        File f = new File(dir, "parm.xml");
        Files.write(f.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" + xml).getBytes());
        return ParmObjectReader.importParmObject(f.getPath(), null, null);
    }

    /**
     * Opens the output through a one-entry FileDefList and reads the buffer size from the
     * SeekableFileOutputStream underneath. The result is in bytes while cacheSize is in kilobytes,
     * so 64 gives 64 << 10 = 65536.
     */
    private int cacheBytesOfNewOutput(IoUtility iou, FileDef fd) throws Exception {
        FileDefList fdl = new FileDefList();
        fdl.addEntry(fd);
        D2EOutputStream os = iou.createOutputStream(fdl);
        int size = ((SeekableFileOutputStream) os.m_outCastedToD2EFilter).getIOCacheBufferSize();
        os.close();
        return size;
    }

    @Test
    void ioCacheParmsSetTheBufferOfEachStream() throws Exception {
        IoCacheGlobalParm system = (IoCacheGlobalParm) readParm(
            "<IoCacheGlobal po-class=\"com.selverix.d2e.system.parm.IoCacheGlobalParm\" enabled=\"true\" cacheSize=\"64\"/>");
        assertEquals(64, system.getCacheSize());
        IoUtility iou = new IoUtility();
        iou.setSystemIOCache(system);
        FileDef fd = new FileDef(new File(dir, "out").getPath(), "{NOCRLF}", "job");
        assertEquals(64 << 10, cacheBytesOfNewOutput(iou, fd));
        // the file definition's own cache beats a system cache that does not override
        IoCacheParm own = (IoCacheParm) readParm(
            "<IoCache po-class=\"com.selverix.d2e.system.parm.IoCacheParm\" enabled=\"true\" cacheSize=\"8\"/>");
        // A non-overriding system cache of 64 gives way to the file definition's own 8, giving
        // 8192 bytes.
        fd.setIoCache(own);
        assertEquals(8 << 10, cacheBytesOfNewOutput(iou, fd));
        // an overriding system cache wins, and a disabled one turns caching off
        system.setOverrides(true);
        // With overrides set, the system's 64 wins even though the file definition has its own
        // cache.
        assertEquals(64 << 10, cacheBytesOfNewOutput(iou, fd));
        system.setEnabled(false);
        // Disabling the overriding system cache turns caching off for the file as well, giving a
        // 0-byte buffer.
        assertEquals(0, cacheBytesOfNewOutput(iou, fd));
    }

    @Test
    void cacheSizeOutsideItsRangeIsRefused() throws Exception {
        // Set by name, 201 is just above the 1 to 200 range and throws with the range in the
        // message; 0 through the setter is refused the same way.
        ParmException e = assertThrows(ParmException.class, () -> new IoCacheParm().setParmByName("CacheSize", "201"));
        assertEquals("The value 201 for property CacheSize is not within the value range: 1 - 200", e.getLocalizedMessage());
        assertThrows(ParmException.class, () -> new IoCacheGlobalParm().setCacheSize(0));

        // Read from a file, an out-of-range 500 does not throw: cacheSize falls back to 32 and a
        // message naming cacheSize is printed, so stdout is captured to check it.
        PrintStream old = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        IoCacheGlobalParm p;
        try {
            p = (IoCacheGlobalParm) readParm(
                "<IoCacheGlobal po-class=\"com.selverix.d2e.system.parm.IoCacheGlobalParm\" cacheSize=\"500\"/>");
        } finally {
            System.setOut(old);
        }
        assertEquals(32, p.getCacheSize());
        assertTrue(printed.toString().contains("cacheSize"), printed.toString());
    }

    /** A user factory whose input data filter upper-cases what it reads. */
    public static class UpperCaseFactory extends AbstractIoHandlerFactory {
        public UpperCaseFactory() {
            // Tells the I/O code that this factory supplies an input data filter.
            m_hasInputDataFilter = true;
        }

        public D2EFilterInputStream getInputDataFilter(Object context, FileDef fileDef) {
            return new D2EFilterInputStream() {
                public int read() throws IOException {
                    int c = in.read();
                    // End of stream (-1) is passed on unchanged instead of being upper-cased.
                    return c == -1 ? c : Character.toUpperCase(c);
                }

                public int read(byte[] b, int off, int len) throws IOException {
                    // When read returns -1 the loop does not run and -1 is returned as is.
                    int n = in.read(b, off, len);
                    for (int i = off; i < off + n; i++) {
                        b[i] = (byte) Character.toUpperCase((char) b[i]);
                    }
                    return n;
                }
            };
        }

        public void release() {
        }
    }

    @Test
    void userIoHandlerFactoryNamedInAFileDefIsCreatedAndUsed() throws Exception {
        final IoHandlerFactoryParm parm = (IoHandlerFactoryParm) readParm(
            "<IoHandlerFactory po-class=\"com.selverix.d2e.system.parm.IoHandlerFactoryParm\" instanceName=\"upper\""
                + " className=\"" + UpperCaseFactory.class.getName() + "\">"
                + "<parameter name=\"mode\" value=\"upper\"/></IoHandlerFactory>");
        assertEquals("upper", parm.getParameter("mode").getValue());
        final ArrayList<String> created = new ArrayList<>();
        // Creates the factory by reflection only for the instance name in the parm, calls init
        // with that parm and records each creation, so the test can check it was made once.
        IIoHandlerFactoryPassback passback = new IIoHandlerFactoryPassback() {
            public IJobIoOverride getJobIoOverride() {
                // A non-null override whose streams are both null.
                return new IJobIoOverride() {
                    public InputStream getInputStream() {
                        return null;
                    }

                    public OutputStream getOutputStream() {
                        return null;
                    }
                };
            }

            public AbstractIoHandlerFactory getIoHandlerFactory(String instanceName) {
                if (!instanceName.equals(parm.getInstanceName())) {
                    return null;
                }
                try {
                    AbstractIoHandlerFactory f = (AbstractIoHandlerFactory) Class.forName(parm.getClassName())
                        .getDeclaredConstructor().newInstance();
                    f.init(parm);
                    created.add(instanceName);
                    return f;
                } catch (Exception e) {
                    // Checked reflection failures are wrapped because this interface method
                    // declares none.
                    throw new RuntimeException(e);
                }
            }

            public ArrayList getInputIoResFactories() {
                return null;
            }

            public IoResFactory getOutputIoResFactory() {
                return null;
            }
        };
        File in = new File(dir, "in.txt");
        Files.write(in.toPath(), "abc\r\ndef\r\n".getBytes());
        FileDef fd = new FileDef(in.getPath(), "{CRLF}", "job");
        // Links the file definition to the "upper" instance, so IoUtility asks the passback for
        // that factory when the input is opened.
        fd.setIoHandlerFactoryInstance("upper");
        FileDefList fdl = new FileDefList();
        fdl.addEntry(fd);
        // {CRLF} splits the file into records without their line ends, and the filter upper-cases
        // each one: "abc" and "def" come back as "ABC" and "DEF".
        assertEquals(Arrays.asList("ABC", "DEF"), RecordFormatsTest.read(new IoUtility(passback).createInputStream(fdl)));
        assertEquals(Arrays.asList("upper"), created);
    }
}
