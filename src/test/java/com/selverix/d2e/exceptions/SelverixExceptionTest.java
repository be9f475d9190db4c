/*
 * Checks how messages render as text. A classic Message, on its own or inside
 * SelverixRuntimeException, shows its component, number, severity letter and id name before the
 * text with its arguments filled in. A parm message lists its arguments after the id, and a
 * WarningMessage shows only its bare text.
 */
package com.selverix.d2e.exceptions;

import static org.junit.jupiter.api.Assertions.*;

import com.selverix.d2e.mail.messages.IoUtilityMessageID;
import com.selverix.d2e.mail.messages.Message;
import com.selverix.d2e.mail.messages.SystemMessageID;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmMessage;
import com.selverix.d2e.parm.ParmMessageID;
import com.selverix.framework.messages.WarningMessage;

import org.junit.jupiter.api.Test;

class SelverixExceptionTest {

    @Test
    void messagesAreFormattedWithTheirIdAndArguments() {
        SelverixRuntimeException e = new SelverixRuntimeException(
            new Message(SystemMessageID.GENERIC_ERROR, "No transtab called {X} could be found."));
        // GENERIC_ERROR shows its single argument as the whole text, so the {X} inside it stays as
        // written.
        assertEquals("System1000E GENERIC_ERROR: No transtab called {X} could be found.", e.getLocalizedMessage());
        Message m = new Message(IoUtilityMessageID.RESOURCE_FILE_ERROR, "a.res", "lib.ior", "bad crc");
        assertEquals("IoUtility2000E RESOURCE_FILE_ERROR: resource a.res in lib.ior can not be read: bad crc", m.toString());
        ParmException pe = new ParmException(new ParmMessage(ParmMessageID.INVALID_INT, "Count", "ten"));
        assertEquals("Parm9004W INVALID_INT: Count, ten", pe.getLocalizedMessage());
        assertEquals("careful", new SelverixException(null, new WarningMessage("careful")).getLocalizedMessage());
    }
}
