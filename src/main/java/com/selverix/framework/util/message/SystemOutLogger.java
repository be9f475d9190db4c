/*
 * Writes log output as plain lines to a PrintStream, either an override set by the caller or
 * System.out. Each method prints its message's text, and throwables are added as a stack trace or
 * as ExceptionUtil's full string. forceMessage sends the hashed message from TamperProofLog
 * through log.
 */
package com.selverix.framework.util.message;

import com.selverix.d2e.exceptions.ExceptionUtil;
import com.selverix.d2e.mail.messages.Message;
import com.selverix.d2e.mail.messages.MessageID;
import com.selverix.framework.util.tamperProof.TamperProofLog;

import java.io.PrintStream;

public class SystemOutLogger extends AbstractSelverixLogger 
    implements ISelverixLogger, ISelverixLoggerOldway {

    /**
     * Passing null to setOverridePrintStream goes back to System.out.
     */
    private PrintStream m_ps = null;

    public void logMessage(Message theMessage) {
        PrintStream ps = obtainPrintStream();
        ps.println(theMessage.toString());
    }
    public void logMessage(Message theMessage, Throwable theException) {
        PrintStream ps = obtainPrintStream();
        ps.println(theMessage.toString());
        theException.printStackTrace(ps);
    }
    /**
     * Builds a Message from the id and parameters and prints its toString form.
     */
    public void logMessage(MessageID theMessageID, Object[] theParms) {
        PrintStream ps = obtainPrintStream();
        ps.println(new Message(theMessageID, theParms));
    }
    /**
     * The type character is not used; only the text is printed.
     */
    public void logSimpleMessage(char theType, String theMessage) {
        PrintStream ps = obtainPrintStream();
        ps.println(theMessage);
    }

    public void log(String message) {
        PrintStream ps = obtainPrintStream();
        ps.println(message); 
    }

    /**
     * Prints the localized text and, only when a related exception is attached, that exception's
     * full string on the next line.
     */
    public void log(BaseMessage baseMessage) {
        PrintStream ps = obtainPrintStream();
        ps.println(baseMessage.getLocalizedMessage());
        Throwable t = baseMessage.getRelatedException();
        if (t != null)
            ps.println(ExceptionUtil.getFullString(t));
    }

    public void log(Throwable e) {
        PrintStream ps = obtainPrintStream();
        ps.println(ExceptionUtil.getFullString(e));
    }
/**
 * Sets the PrintStream to use
 * instead of System.out.
 * If this is never called the
 * dynamically resolved System.out
 * will be used at all times.
 * @param ps The PrintStream to use.
 */
    public final void setOverridePrintStream(PrintStream ps) {
        m_ps = ps;
    }

    public final PrintStream getOverridePrintStream() {
        return m_ps;
    }

    private final PrintStream obtainPrintStream() {
        return (m_ps != null ? m_ps : System.out);
    }

	/**
	 * @see com.selverix.framework.util.message.ISelverixLogger#forceMessage(java.lang.String, java.lang.String)
	 */
	public void forceMessage(String severity, String text) {
		log(TamperProofLog.getHashedMessage(severity, text));
	}

}
