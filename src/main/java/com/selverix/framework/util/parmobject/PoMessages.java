/*
 * Logs warnings and errors found while reading parm files through an ISelverixLogger. Six message
 * kinds share one pattern. A test method asks the logger whether the kind's key is enabled: at
 * warning level for unrecognized parms, invalid values and invalid structure, and at error level
 * for unresolved parm objects, missing classes and SAX parse errors. An issue method builds the
 * message only when that test passes, attaches a related Throwable if one is given, and logs it,
 * while a format method returns message text without logging. The shorter issue overloads pass a
 * null Throwable, so no related exception is attached.
 */
package com.selverix.framework.util.parmobject;

import com.selverix.framework.util.message.ISelverixLogger;
import com.selverix.framework.util.parmobject.messages.ClassNotFoundMessage;
import com.selverix.framework.util.parmobject.messages.InvalidStructureMessage;
import com.selverix.framework.util.parmobject.messages.InvalidValueMessage;
import com.selverix.framework.util.parmobject.messages.SAXParsingErrorMessage;
import com.selverix.framework.util.parmobject.messages.UnrecognizedParmMessage;
import com.selverix.framework.util.parmobject.messages.UnresolvedParmObjectMessage;

/**
 * Messages to go along with the parsing and importing of the
 * parameter files.
 * 
 */
public final class PoMessages {

	/**
	 * The key passed here decides whether the warning is reported; the issue methods consult only
	 * this test.
	 */
	public static boolean testUnrecognizedParm(ISelverixLogger logger) {
		return logger.isWarningEnabled("UnrecognizedParm(Po)");
	}

	public static void issueUnrecognizedParm(ISelverixLogger logger, String name,
			String text, int lineNum) {
		issueUnrecognizedParm(logger, name, text, lineNum, null);
	}

	public static void issueUnrecognizedParm(ISelverixLogger logger, String name,
			String text, int lineNum, Throwable related) {
		// Testing first skips building the message when this kind is disabled.
		if (testUnrecognizedParm(logger)) {
			UnrecognizedParmMessage m = new UnrecognizedParmMessage(name, text,
					lineNum);
			if (related != null) {
				m.setRelatedException(related);
			}
			logger.log(m);
		}
	}

	/**
	 * Delegates to the message class's static format, so the text can be produced without a logger
	 * or an enabled check.
	 */
	public static String formatUnrecognizedParm(String name, String text,
			int lineNum) {
		return UnrecognizedParmMessage.format(name, text, lineNum);
	}

	public static boolean testInvalidValue(ISelverixLogger logger) {
		return logger.isWarningEnabled("InvalidValue(Po)");
	}

	public static void issueInvalidValue(ISelverixLogger logger, String parm,
			String objectText, int lineNum, String errorText) {
		issueInvalidValue(logger, parm, objectText, lineNum, errorText, null);
	}

	public static void issueInvalidValue(ISelverixLogger logger, String parm,
			String objectText, int lineNum, String errorText, Throwable related) {
		// When related is null the message is logged without a related exception.
		if (testInvalidValue(logger)) {
			InvalidValueMessage m = new InvalidValueMessage(parm, objectText,
					lineNum, errorText);
			if (related != null) {
				m.setRelatedException(related);
			}
			logger.log(m);
		}
	}

	public static String formatInvalidValue(String parm, String objectText,
			int lineNum, String errorText) {
		return InvalidValueMessage.format(parm, objectText, lineNum, errorText);
	}

	public static boolean testInvalidStructure(ISelverixLogger logger) {
		return logger.isWarningEnabled("InvalidStructure(Po)");
	}

	public static void issueInvalidStructure(ISelverixLogger logger, String text,
			String type, int lineNum) {
		issueInvalidStructure(logger, text, type, lineNum, null);
	}

	public static void issueInvalidStructure(ISelverixLogger logger, String text,
			String type, int lineNum, Throwable related) {
		if (testInvalidStructure(logger)) {
			InvalidStructureMessage m = new InvalidStructureMessage(text, type,
					lineNum);
			if (related != null) {
				m.setRelatedException(related);
			}
			logger.log(m);
		}
	}

	public static String formatInvalidStructure(String text, String type,
			int lineNum) {
		return InvalidStructureMessage.format(text, type, lineNum);
	}

	/**
	 * Checked at error level, unlike the three kinds above, which test the warning level.
	 */
	public static boolean testUnresolvedParmObject(ISelverixLogger logger) {
		return logger.isErrorEnabled("UnresolvedParmObject(Po)");
	}

	public static void issueUnresolvedParmObject(ISelverixLogger logger,
			String objectText, String poClassName, int lineNum) {
		issueUnresolvedParmObject(logger, objectText, poClassName, lineNum,
				null);
	}

	public static void issueUnresolvedParmObject(ISelverixLogger logger,
			String objectText, String poClassName, int lineNum,
			Throwable related) {
		if (testUnresolvedParmObject(logger)) {
			UnresolvedParmObjectMessage m = new UnresolvedParmObjectMessage(
					objectText, poClassName, lineNum);
			if (related != null) {
				m.setRelatedException(related);
			}
			logger.log(m);
		}
	}

	public static String formatUnresolvedParmObject(String objectText,
			String poClassName, int lineNum) {
		return UnresolvedParmObjectMessage.format(objectText, poClassName,
				lineNum);
	}

	public static boolean testClassNotFound(ISelverixLogger logger) {
		return logger.isErrorEnabled("ClassNotFound(Po)");
	}

	public static void issueClassNotFound(ISelverixLogger logger, String objectText,
			String poClassName, int lineNum, String className) {
		issueClassNotFound(logger, objectText, poClassName, lineNum, className,
				null);
	}

	public static void issueClassNotFound(ISelverixLogger logger, String objectText,
			String poClassName, int lineNum, String className, Throwable related) {
		// className travels separately from poClassName, and both are handed to the message.
		if (testClassNotFound(logger)) {
			ClassNotFoundMessage m = new ClassNotFoundMessage(objectText,
					poClassName, lineNum, className);
			if (related != null) {
				m.setRelatedException(related);
			}
			logger.log(m);
		}
	}

	public static String formatClassNotFound(String objectText,
			String poClassName, int lineNum, String className) {
		return ClassNotFoundMessage.format(objectText, poClassName, lineNum,
				className);
	}

	public static boolean testSAXParsingError(ISelverixLogger logger) {
		return logger.isErrorEnabled("SAXParsingError(Po)");
	}

	/**
	 * Takes only a position; a parser exception can be attached through the other overload as the
	 * related Throwable.
	 */
	public static void issueSAXParsingError(ISelverixLogger logger, int line, int column) {
		issueSAXParsingError(logger, line, column, null);
	}

	public static void issueSAXParsingError(ISelverixLogger logger, int line, int column,
			Throwable related) {
		if (testSAXParsingError(logger)) {
			SAXParsingErrorMessage m = new SAXParsingErrorMessage(line, column);
			if (related != null) {
				m.setRelatedException(related);
			}
			logger.log(m);
		}
	}

	/**
	 * Returns the same kind of position text without logging.
	 */
	public static String formatSAXParsingError(int line, int column) {
		return SAXParsingErrorMessage.format(line, column);
	}

}
