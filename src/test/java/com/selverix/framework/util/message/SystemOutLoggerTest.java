/*
 * Checks SystemOutLogger against a captured print stream: plain messages are printed as their
 * text, and forced messages are framed by BEGIN and END lines whose hash lets
 * TamperProofLogVerifier detect a later change to the framed text. A second test covers a message
 * with a related exception and the NullLogger, for which the message is not enabled.
 */
package com.selverix.framework.util.message;

import static org.junit.jupiter.api.Assertions.*;

import com.selverix.framework.messages.ErrorMessage;
import com.selverix.framework.messages.SummaryMessage;
import com.selverix.framework.util.tamperProof.Block;
import com.selverix.framework.util.tamperProof.TamperProofLogVerifier;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SystemOutLoggerTest {

    @Test
    void logsGenericMessagesAndVerifiesForcedBlocks(@TempDir Path dir) throws Exception {
        SystemOutLogger logger = new SystemOutLogger();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // All output goes to this buffer instead of standard output, written as UTF-8 and read
        // back with the same charset.
        logger.setOverridePrintStream(new PrintStream(bytes, true, "UTF-8"));
        ErrorMessage error = new ErrorMessage("disk full");
        assertTrue(error.isEnabledFor(logger));
        logger.log(error);
        // The forced text is wrapped in BEGIN:HASH and END:HASH lines, the END line carrying a
        // quoted hash.
        logger.forceMessage("HASH", "job done: 3 files");
        logger.log(new SummaryMessage("all good"));

        String out = bytes.toString("UTF-8");
        // The hash itself is not predicted, so only the text before and after it is checked.
        assertTrue(out.startsWith("disk full\nBEGIN:HASH\njob done: 3 files\nEND:HASH hash=\""), out);
        assertTrue(out.endsWith("\"\nall good\n"), out);

        Path log = Files.writeString(dir.resolve("job.log"), out);
        // The verifier reads the saved log and returns one block per BEGIN/END pair, one here.
        Block[] blocks = new TamperProofLogVerifier(log.toString()).verify();
        assertEquals(1, blocks.length);
        assertEquals("HASH", blocks[0].getBlockName());
        assertTrue(blocks[0].isVerified());

        // Changing a single character of the framed text must make the stored hash no longer
        // match.
        Files.writeString(log, out.replace("3 files", "4 files"));
        blocks = new TamperProofLogVerifier(log.toString()).verify();
        assertEquals(1, blocks.length);
        assertFalse(blocks[0].isVerified());
    }

    @Test
    void relatedExceptionIsPrintedAndNullLoggerFiltersAll() {
        SystemOutLogger logger = new SystemOutLogger();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        logger.setOverridePrintStream(new PrintStream(bytes, true));
        // A null message text is printed as "null", followed by the related exception's toString
        // after "Exception:".
        ErrorMessage error = new ErrorMessage(null);
        error.setRelatedException(new IllegalStateException("boom"));
        logger.log(error);
        assertTrue(bytes.toString().startsWith("null\nException:java.lang.IllegalStateException: boom"), bytes.toString());
        // The NullLogger enables no messages, so even an error is filtered out.
        assertFalse(error.isEnabledFor(NullLogger.getInstance()));
    }
}
