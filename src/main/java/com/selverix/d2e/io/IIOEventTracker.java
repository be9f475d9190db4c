package com.selverix.d2e.io;

/**
 * Registered with IoUtility.registerEventTracker; told of each stream IoUtility creates.
 */
public interface IIOEventTracker {
	/**
	 * Called once for each stream IoUtility creates.
	 */
	void trackEvent(IoEvent event);
}
