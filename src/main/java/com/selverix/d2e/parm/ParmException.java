package com.selverix.d2e.parm;

import com.selverix.d2e.exceptions.SelverixException;
import com.selverix.framework.util.message.BaseMessage;

/**
 * Thrown when a parm value can not be set or parsed; it carries the message that tells why.
 */
public class ParmException extends SelverixException {

	/**
	 * Callers may pass either a classic ParmMessage or a framework BaseMessage.
	 */
	public ParmException(ParmMessage message) {
		super(message);
	}

	public ParmException(BaseMessage message) {
		super(message);
	}
}
