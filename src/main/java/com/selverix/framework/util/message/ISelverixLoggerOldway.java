/*
 * Declares logging calls for the classic Message and MessageID types: a built message, one with a
 * throwable, an id with its parameters, or typed plain text.
 */
package com.selverix.framework.util.message;

import com.selverix.d2e.mail.messages.Message;
import com.selverix.d2e.mail.messages.MessageID;

/**
 * The logging calls for the classic messages (com.selverix.d2e.mail.messages).
 */
public interface ISelverixLoggerOldway {

	public void logMessage(Message theMessage);

	public void logMessage(Message theMessage, Throwable theException);

	public void logMessage(MessageID theMessageID, Object[] theParms);

	public void logSimpleMessage(char theType, String theMessage);
}
