package com.selverix.framework.util.message;

/**
 * Base for loggers that log every message: all severities are enabled, debug output is not.
 */
public abstract class AbstractSelverixLogger implements ISelverixLogger {

	/**
	 * packageName is ignored by every check here. A subclass must override a check to filter by
	 * package.
	 */
	public boolean isConfigEnabled(String packageName) {
		return true;
	}

	public boolean isDebugEnabled() {
		// Debug output stays off unless a subclass overrides this.
		return false;
	}

	public boolean isErrorEnabled(String packageName) {
		return true;
	}

	public boolean isFatalEnabled(String packageName) {
		return true;
	}

	public boolean isInfoEnabled(String packageName) {
		return true;
	}

	public boolean isSummaryEnabled(String packageName) {
		return true;
	}

	public boolean isWarningEnabled(String packageName) {
		return true;
	}
}
