package com.selverix.framework.util.message;

/**
 * A logger for BaseMessages, plain text and exceptions. The isXxxEnabled checks take the id of the
 * message (or a package name) so a logger can filter before a message is built.
 */
public interface ISelverixLogger {

	/**
	 * Every check except debug takes a message id or a package name, so a logger can drop a
	 * message per package before it is built.
	 */
	public boolean isConfigEnabled(String packageName);

	/**
	 * Takes no id or package name, so debug output cannot be filtered per message.
	 */
	public boolean isDebugEnabled();

	public boolean isErrorEnabled(String packageName);

	public boolean isFatalEnabled(String packageName);

	public boolean isInfoEnabled(String packageName);

	public boolean isSummaryEnabled(String packageName);

	public boolean isWarningEnabled(String packageName);

	public void log(String message);

	public void log(BaseMessage baseMessage);

	public void log(Throwable exception);

	/**
	 * Logs a text whatever the settings, as a tamper-proof block.
	 * @param severity the name of the block
	 * @param text the text
	 */
	public void forceMessage(String severity, String text);
}
