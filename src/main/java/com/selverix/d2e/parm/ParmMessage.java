package com.selverix.d2e.parm;

import com.selverix.d2e.mail.messages.Message;

/**
 * A parm message: a ParmMessageID with the name of the parm and, where there is one, the value
 * that was given for it.
 */
public class ParmMessage extends Message {

	/**
	 * The parm name becomes argument {0}. The value, when given, becomes {1}.
	 */
	public ParmMessage(ParmMessageID id, String parmName) {
		super(id, new Object[] { parmName });
	}

	public ParmMessage(ParmMessageID id, String parmName, String parmValue) {
		super(id, new Object[] { parmName, parmValue });
	}
}
