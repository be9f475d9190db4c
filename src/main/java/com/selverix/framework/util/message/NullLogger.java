/*
 * Implements ISelverixLogger so that nothing is ever logged: every enabled check returns false,
 * and every log or forceMessage call ignores its argument.
 */
package com.selverix.framework.util.message;

/**
 * This logger does nothing.
 */
public class NullLogger implements ISelverixLogger {
	/**
	 * The class holds no state, so the one shared instance from getInstance can serve every
	 * caller; the public default constructor still allows more instances.
	 */
	private static final NullLogger DEFAULT_INSTANCE = new NullLogger();

	public static final NullLogger getInstance() {
		return DEFAULT_INSTANCE;
	}

	public boolean isConfigEnabled(String packageName) {
		return false;
	}

	public boolean isDebugEnabled() {
		return false;
	}

	public boolean isErrorEnabled(String packageName) {
		return false;
	}

	public boolean isFatalEnabled(String packageName) {
		return false;
	}

	public boolean isInfoEnabled(String packageName) {
		return false;
	}

	public boolean isSummaryEnabled(String packageName) {
		return false;
	}

	public boolean isWarningEnabled(String packageName) {
		return false;
	}

	public void log(String message) {
	}

	public void log(BaseMessage baseMessage) {
	}

	public void log(Throwable exception) {
	}

	/**
	 * @see com.selverix.framework.util.message.ISelverixLogger#forceMessage(java.lang.String, java.lang.String)
	 */
	public void forceMessage(String severity, String text) {
	}
}
