package com.selverix.d2e.io;

import com.selverix.d2e.exceptions.SelverixException;
import com.selverix.d2e.mail.messages.Message;

/**
 * Thrown when an IoRes archive or one of its entries cannot be read or written.
 */
public class IoResException extends SelverixException {
	/**
	 * The message carries the message id and its arguments for the error text.
	 */
	public IoResException(Message message) {
		super(message);
	}
}
