package com.selverix.d2e.io;

/**
 * Told by a FileListSequenceInputStream each time it moves on to its next input.
 */
public interface IMultiStreamChangeListener {
	/**
	 * Called with the stream that will be read next, at each switch.
	 */
	void streamHasChanged(D2EInputStream newStream);
}
