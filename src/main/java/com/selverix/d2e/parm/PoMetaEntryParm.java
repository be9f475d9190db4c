/*
 * Writes the parameter through the inherited handler only when getIsRuntime() is false; runtime
 * entries produce no output.
 */
package com.selverix.d2e.parm;

import com.selverix.framework.util.parmobject.IParmObjectWriter;

import java.io.IOException;

public class PoMetaEntryParm extends PoMetaEntryParmHandler {

	public void toWriter(IParmObjectWriter writer, boolean tagOutput,
			String tagName) throws IOException {
		if (!getIsRuntime()) {
			super.toWriter(writer, tagOutput, tagName);
		}
	}

}
