package com.selverix.d2e.io;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Streams a job supplies in place of its FDINPUT and FDOUTPUT file definitions; it is also the
 * context handed to the IO handler factories. Either stream may be null.
 */
public interface IJobIoOverride {
	/**
	 * Null when the job keeps its FDINPUT file definition.
	 */
	InputStream getInputStream();

	OutputStream getOutputStream();
}
