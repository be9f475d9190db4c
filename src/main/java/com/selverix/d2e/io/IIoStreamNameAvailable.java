package com.selverix.d2e.io;

/**
 * A stream that can name the file or location it reads or writes.
 */
public interface IIoStreamNameAvailable {
	/**
	 * The file or location the stream reads or writes, by name.
	 */
	String getLocationName();
}
