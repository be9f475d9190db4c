/*
 * Checks that IoUtility copies fixed-length records into MVS data sets and back, unchanged,
 * through both the default library and JRIO. Before each test the system property zos.datasets.dir
 * points into that test's own temporary folder, and it is cleared afterwards. setUp also writes
 * in.txt, five 80-byte ASCII records with no separators. The tests either go through
 * IoUtilityMainTest.runMain, the command-line path, or call createInputStream and
 * createOutputStream directly. For direct calls the library is picked by the IoUtilityParm given
 * to setIoUtilityParm.
 */
package com.selverix.d2e.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.jzos.ZFile;
import com.selverix.d2e.exceptions.ExceptionUtil;
import com.selverix.d2e.exceptions.SelverixIOException;
import com.selverix.d2e.io.parm.IoUtilityParm;
import com.selverix.framework.util.parmobject.ParmObjectReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** MVS data sets through IoUtility, on the JZOS and JRIO stand-ins. */
class ZosDataSetTest {

    /**
     * JUnit makes a new folder for each test, so in.txt and the data set folder start fresh every
     * time.
     */
    @TempDir
    Path dir;

    /**
     * The 400 bytes of in.txt, which every round trip must give back byte for byte.
     */
    byte[] records;

    @BeforeEach
    void setUp() throws Exception {
        // Set before any data set is opened, so each test's data sets are kept apart from those of
        // other tests.
        System.setProperty("zos.datasets.dir", dir.resolve("datasets").toString());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            // "%-80s" pads on the right to 80 characters, so "RECORD 0" (8 characters) gets 72
            // spaces; five of these make 400 bytes.
            sb.append(String.format("%-80s", "RECORD " + i));
        }
        records = sb.toString().getBytes(StandardCharsets.US_ASCII);
        Files.write(dir.resolve("in.txt"), records);
    }

    @AfterEach
    void tearDown() {
        // Cleared so that later tests in the same JVM do not look in a temporary folder JUnit has
        // already removed.
        System.clearProperty("zos.datasets.dir");
    }

    /**
     * Opens the location with the given directives and an empty third argument, reads to the end
     * and closes the stream even when the read fails.
     */
    static byte[] readAll(IoUtility iou, String directives, String location) throws Exception {
        try (D2EInputStream is = iou.createInputStream(directives, location, "")) {
            return is.readAllBytes();
        }
    }

    @Test
    void recordsRoundTripThroughADataSetWithTheDefaultLibrary() throws Exception {
        String in = dir.resolve("in.txt").toString(), back = dir.resolve("back.txt").toString();
        // The {F80} input gives 5 records from the 400 bytes, and {NOCRLF} on the output adds
        // nothing between them; the printed total proves the count.
        String out = IoUtilityMainTest.runMain("{F80}", in, "{NOCRLF}", "//DSN:TEST.DATA");
        assertTrue(out.contains("Total of 5 records were read"), out);
        out = IoUtilityMainTest.runMain("{NOCRLF}", "//DSN:TEST.DATA", "{F80}", back);
        assertTrue(out.contains("Total of 5 records were read"), out);
        // Byte equality shows neither direction added or dropped separators or padding.
        assertArrayEquals(records, Files.readAllBytes(Path.of(back)));
    }

    @Test
    void recordsRoundTripThroughJrioChosenByTheIoUtilityParm() throws Exception {
        String xml = "<IoUtility po-class=\"com.selverix.d2e.io.parm.IoUtilityParm\">"
            + "<zosIoOptions IoLibrary=\"JRIO\"/></IoUtility>";
        // The XML names the parm class in po-class and sets only IoLibrary; both null arguments
        // are accepted.
        IoUtilityParm parm = (IoUtilityParm) ParmObjectReader.importParmObject(
            new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null, null);
        IoUtility iou = new IoUtility();
        iou.setIoUtilityParm(parm);
        try (D2EInputStream is = iou.createInputStream("{F80}", dir.resolve("in.txt").toString(), "");
             D2EOutputStream os = iou.createOutputStream("{F80}", "//'TEST.JRIO'", "")) {
            // A 200-byte buffer is not a multiple of 80, so a write can end partway through a
            // record and the output stream must join the pieces.
            byte[] b = new byte[200];
            for (int n; (n = is.read(b)) != -1;) {
                os.write(b, 0, n);
            }
        }
        // the new data set was made FB with the records' length, and reads back record by record
        ZFile zf = new ZFile("//'TEST.JRIO'", "rb,type=record");
        assertEquals("FB/80", zf.getRecfm() + "/" + zf.getLrecl());
        zf.close();
        D2EInputStream is = iou.createInputStream("{NOCRLF}", "//'TEST.JRIO'", "");
        byte[] b = new byte[200];
        // One read of a 200-byte buffer returns only 80 bytes, a single record, rather than
        // filling the buffer.
        assertEquals(80, is.read(b));
        is.close();
        assertArrayEquals(records, readAll(iou, "{NOCRLF}", "//'TEST.JRIO'"));
        // byte by byte the records follow one another with no byte added
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (D2EInputStream in = iou.createInputStream("{NOCRLF}", "//'TEST.JRIO'", "")) {
            for (int c; (c = in.read()) != -1;) {
                bytes.write(c);
            }
        }
        assertArrayEquals(records, bytes.toByteArray());
        // an existing data set is not reshaped: another record length is refused
        SelverixIOException x = assertThrows(SelverixIOException.class, () -> iou.createOutputStream("{F100}", "//'TEST.JRIO'", ""));
        assertTrue(ExceptionUtil.getFullString(x).contains("(80/FB) does not match requested 100/FB"), ExceptionUtil.getFullString(x));
    }

    @Test
    void anEmptyRecordDoesNotEndByteByByteReading() throws Exception {
        // A VB data set written directly; each write on a record stream is one record, so the
        // middle write makes an empty record.
        ZFile zf = new ZFile("//'TEST.VB'", "wb,type=record,recfm=vb,lrecl=100");
        OutputStream os = zf.getOutputStream();
        for (String r : new String[] { "AB", "", "CD" }) {
            os.write(r.getBytes(StandardCharsets.US_ASCII));
        }
        zf.close();
        IoUtility jrio = new IoUtility();
        IoUtilityParm parm = new IoUtilityParm();
        parm.getZosIoOptions().setIoLibrary(com.selverix.d2e.io.parm.IoLibraryEnum.JRIO);
        jrio.setIoUtilityParm(parm);
        // Reading would stop at "AB" if the empty record were taken as the end; "ABCD" shows it is
        // skipped. The default library takes the //DSN: form, JRIO the quoted form.
        assertEquals("ABCD", readByteByByte(new IoUtility(), "//DSN:TEST.VB"), "JZOS");
        assertEquals("ABCD", readByteByByte(jrio, "//'TEST.VB'"), "JRIO");
    }

    /**
     * Uses the single-byte read, the path where an empty record could be mistaken for the end, and
     * decodes the result as ASCII.
     */
    static String readByteByByte(IoUtility iou, String location) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (D2EInputStream in = iou.createInputStream("{NOCRLF}", location, "")) {
            for (int c; (c = in.read()) != -1;) {
                bytes.write(c);
            }
        }
        return bytes.toString(StandardCharsets.US_ASCII);
    }

    @Test
    void ddNamesAndPdsMembersResolveAndAMissingDataSetIsRefused() throws Exception {
        // Creates and catalogs a partitioned data set with 80-byte FB records so that a member can
        // be written into it.
        ZFile.bpxwdyn("ALLOC DA('MY.PDS') NEW CATALOG LRECL(80) RECFM(FB) DIR(1)");
        String out = IoUtilityMainTest.runMain("{F80}", dir.resolve("in.txt").toString(), "{F80}", "//DSN:MY.PDS(MEM1)");
        assertTrue(out.contains("Total of 5 records were read"), out);
        // Allocates the DD name PDSDD to the same PDS, so the //DD: form below reaches the member
        // written above.
        ZFile.bpxwdyn("ALLOC FI(PDSDD) DA('MY.PDS') SHR");
        IoUtility iou = new IoUtility();
        // //DSN:NAME, //NAME (the first two characters dropped) and //DD:DDNAME(MEMBER) all name the member
        assertArrayEquals(records, readAll(iou, "{NOCRLF}", "//MY.PDS(MEM1)"));
        assertArrayEquals(records, readAll(iou, "{NOCRLF}", "//DD:PDSDD(MEM1)"));
        IoUtilityParm jrio = new IoUtilityParm();
        jrio.getZosIoOptions().setIoLibrary(com.selverix.d2e.io.parm.IoLibraryEnum.JRIO);
        // The same IoUtility is switched to JRIO to show that the DD-and-member form also resolves
        // there.
        iou.setIoUtilityParm(jrio);
        assertArrayEquals(records, readAll(iou, "{NOCRLF}", "//DD:PDSDD(MEM1)"));

        // A data set that does not exist is refused with a message that lists every location
        // tried, this one included.
        SelverixIOException x = assertThrows(SelverixIOException.class,
            () -> new IoUtility().createInputStream("{NOCRLF}", "//DSN:NO.SUCH.DATA", ""));
        assertTrue(x.getMessage().startsWith("Could not obtain an input stream from any of the following:"), x.getMessage());
        assertTrue(x.getMessage().contains("//DSN:NO.SUCH.DATA"), x.getMessage());
        x = assertThrows(SelverixIOException.class,
            () -> new IoUtility().createInputStream("{NOCRLF}", "//DD:NODD", ""));
        assertTrue(x.getMessage().contains("//DD:NODD"), x.getMessage());
    }
}
