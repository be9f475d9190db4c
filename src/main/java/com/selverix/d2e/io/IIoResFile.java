package com.selverix.d2e.io;

import java.io.InputStream;

/**
 * An opened IoRes archive of either version.
 */
public interface IIoResFile {
	/**
	 * @return a stream of the named entry's bytes.
	 * @throws IoResException when the archive has no such entry or it cannot be read.
	 */
	InputStream getInputStream(String resourceName) throws IoResException;
}
