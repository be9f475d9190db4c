package com.selverix.d2e.io;

import java.io.InputStream;

/**
 * An input stream that can keep a copy of the bytes read between startSaving and stopSaving.
 */
public interface IDataSaver {
	void startSaving();

	void startSaving(int size);

	/**
	 * Ends saving and gives back the kept bytes as a stream.
	 */
	InputStream stopSaving();

	boolean isSaving();

	int getBytesSaved();
}
