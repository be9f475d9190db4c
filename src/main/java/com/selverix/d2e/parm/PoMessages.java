package com.selverix.d2e.parm;

import com.selverix.d2e.parm.messages.InvalidBooleanMessage;
import com.selverix.d2e.parm.messages.InvalidComponentMessage;
import com.selverix.d2e.parm.messages.InvalidEnumMessage;
import com.selverix.d2e.parm.messages.InvalidFileDefMessage;
import com.selverix.d2e.parm.messages.InvalidFloatMessage;
import com.selverix.d2e.parm.messages.InvalidGeneratorMessage;
import com.selverix.d2e.parm.messages.InvalidIntMessage;
import com.selverix.d2e.parm.messages.InvalidMaxMessage;
import com.selverix.d2e.parm.messages.InvalidMinMaxMessage;
import com.selverix.d2e.parm.messages.InvalidMinMessage;
import com.selverix.d2e.parm.messages.InvalidParserMessage;
import com.selverix.d2e.parm.messages.MissingRequiredParmMessage;
import com.selverix.d2e.parm.messages.UnknownElementMessage;
import com.selverix.d2e.parm.messages.UnknownObjectMessage;
import com.selverix.d2e.parm.messages.UnknownParmMessage;
import com.selverix.d2e.parm.messages.ValueOutOfRangeMessage;
import com.selverix.framework.util.message.ISelverixLogger;

/** Message helper for Po */
public final class PoMessages {

    /**
     * Tests whether the <code>UnknownParm</code> message is enabled.
     * 
     * @param parmLog
     *          The logger to test.
     * @return Whether the message is enabled.
     */
    public static boolean testUnknownParm(ISelverixLogger parmLog) {
        // Every level-check key is the message name with the "(Po)" suffix. Renaming a key here
        // silently detaches it from the logger configuration that enables it.
        return parmLog.isWarningEnabled("UnknownParm(Po)");
    }

    /**
     * Issues the <code>UnknownParm</code> message. This function builds the
     * message content and then calls the general issue procedure.
     * 
     * @param parmLog
     *          The logger to receive the message.
     * @param parmName
     *          Parameter name {String}
     * @param className
     *          Class name {String}
     */
    public static void issueUnknownParm(ISelverixLogger parmLog, String parmName,
            String className) {
        // A null related exception means no exception is attached to the message.
        issueUnknownParm(parmLog, parmName, className, null);
    }

    /**
     * Issues the <code>UnknownParm</code> message. This function builds the
     * message content and then calls the general issue procedure.
     *
     * @param parmLog
     *          The logger to receive the message.
     * @param parmName
     *          Parameter name {String}
     * @param className
     *          Class name {String}
     * @param relatedException
     *          Exception to be logged.
     */
    public static void issueUnknownParm(ISelverixLogger parmLog, String parmName,
            String className, Throwable relatedException) {
        // The message object is built only when the warning is enabled, so a disabled message
        // costs just this check.
        if (testUnknownParm(parmLog)) {
            UnknownParmMessage msg = new UnknownParmMessage(parmName,
                    className);
            // Attaching is skipped for null, so the message keeps whatever default it has for its
            // related exception.
            if (relatedException != null) {
                msg.setRelatedException(relatedException);
            }
            parmLog.log(msg);
        }
    }

    /**
     * Formats the <code>UnknownParm</code> message.
     * 
     * @param parmName
     *          Parameter name {String}
     * @param className
     *          Class name {String}
     * @return The formatted message.
     */
    public static String formatUnknownParm(String parmName, String className) {
        // Formatting does not consult the logger, so the text is produced even when the message is
        // disabled.
        return UnknownParmMessage.format(parmName, className);
    }

    /**
     * Tests whether the <code>UnknownObject</code> message is enabled.
     * 
     * @param parmLog
     *          The logger to test.
     * @return Whether the message is enabled.
     */
    public static boolean testUnknownObject(ISelverixLogger parmLog) {
        // Checked at warning level, like every message here except ValueOutOfRange.
        return parmLog.isWarningEnabled("UnknownObject(Po)");
    }

    /**
     * Issues the <code>UnknownObject</code> message. This function builds the
     * message content and then calls the general issue procedure.
     * 
     * @param parmLog
     *          The logger to receive the message.
     * @param objectName
     *          Parameter name {String}
     * @param objectID
     *          Object ID {String}
     */
    public static void issueUnknownObject(ISelverixLogger parmLog,
            String objectName, String objectID) {
        // Delegates with a null exception, so both overloads share one enable check and one log
        // call.
        issueUnknownObject(parmLog, objectName, objectID, null);
    }

    /**
     * Issues the <code>UnknownObject</code> message. This function builds the
     * message content and then calls the general issue procedure.
     *
     * @param parmLog
     *          The logger to receive the message.
     * @param objectName
     *          Parameter name {String}
     * @param objectID
     *          Object ID {String}
     * @param relatedException
     *          Exception to be logged.
     */
    public static void issueUnknownObject(ISelverixLogger parmLog,
            String objectName, String objectID, Throwable relatedException) {
        // Nothing is logged and no message is built when the warning is disabled.
        if (testUnknownObject(parmLog)) {
            UnknownObjectMessage msg = new UnknownObjectMessage(objectName,
                    objectID);
            if (relatedException != null) {
                msg.setRelatedException(relatedException);
            }
            parmLog.log(msg);
        }
    }

    /**
     * Formats the <code>UnknownObject</code> message.
     * 
     * @param objectName
     *          Parameter name {String}
     * @param objectID
     *          Object ID {String}
     * @return The formatted message.
     */
    public static String formatUnknownObject(String objectName, String objectID) {
        return UnknownObjectMessage.format(objectName, objectID);
    }

    /**
     * Tests whether the <code>UnknownElement</code> message is enabled.
     * 
     * @param parmLog
     *          The logger to test.
     * @return Whether the message is enabled.
     */
    public static boolean testUnknownElement(ISelverixLogger parmLog) {
        // The key must match the "UnknownElement(Po)" entry the logger is configured with.
        return parmLog.isWarningEnabled("UnknownElement(Po)");
    }

    /**
     * Issues the <code>UnknownElement</code> message. This function builds the
     * message content and then calls the general issue procedure.
     * 
     * @param parmLog
     *          The logger to receive the message.
     * @param className
     *          Class name {String}
     * @param elementname
     *          The name of the parameter. {String} 
     */
    public static void issueUnknownElement(ISelverixLogger parmLog,
            String className, String elementname) {
        // Delegates with a null exception, so no related exception is attached.
        issueUnknownElement(parmLog, className, elementname, null);
    }

    /**
     * Issues the <code>UnknownElement</code> message. This function builds the
     * message content and then calls the general issue procedure.
     *
     * @param parmLog
     *          The logger to receive the message.
     * @param className
     *          Class name {String}
     * @param elementname
     *          The name of the parameter. {String} 
     * @param relatedException
     *          Exception to be logged.
     */
    public static void issueUnknownElement(ISelverixLogger parmLog,
            String className, String elementname, Throwable relatedException) {
        // The constructor takes the class name before the element name. Keep this order in line
        // with formatUnknownElement.
        if (testUnknownElement(parmLog)) {
            UnknownElementMessage msg = new UnknownElementMessage(className, elementname);
            if (relatedException != null) {
                msg.setRelatedException(relatedException);
            }
            parmLog.log(msg);
        }
    }

    /**
     * Formats the <code>UnknownElement</code> message.
     * 
     * @param className
     *          Class name {String}
     * @param elementName
     *          The name of the parameter. {String} 
     * @return The formatted message.
     */
    public static String formatUnknownElement(String className,String elementName) {
    	return UnknownElementMessage.format(className,elementName);
    }

    
    
    /**
     * Tests whether the <code>InvalidBoolean</code> message is enabled.
     * 
     * @param parmLog
     *          The logger to test.
     * @return Whether the message is enabled.
     */
    public static boolean testInvalidBoolean(ISelverixLogger parmLog) {
        // Warning-level key for InvalidBoolean.
        return parmLog.isWarningEnabled("InvalidBoolean(Po)");
    }

    /**
     * Issues the <code>InvalidBoolean</code> message. This function builds the
     * message content and then calls the general issue procedure.
     * 
     * @param parmLog
     *          The logger to receive the message.
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     */
    public static void issueInvalidBoolean(ISelverixLogger parmLog,
            String parmName, String parmValue, String className) {
        // Delegates with a null exception.
        issueInvalidBoolean(parmLog, parmName, parmValue, className, null);
    }

    /**
     * Issues the <code>InvalidBoolean</code> message. This function builds the
     * message content and then calls the general issue procedure.
     *
     * @param parmLog
     *          The logger to receive the message.
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     * @param relatedException
     *          Exception to be logged.
     */
    public static void issueInvalidBoolean(ISelverixLogger parmLog,
            String parmName, String parmValue, String className,
            Throwable relatedException) {
        // Argument order is name, value, class. It must match the InvalidBooleanMessage
        // constructor and its format method.
        if (testInvalidBoolean(parmLog)) {
            InvalidBooleanMessage msg = new InvalidBooleanMessage(parmName,
                    parmValue, className);
            if (relatedException != null) {
                msg.setRelatedException(relatedException);
            }
            parmLog.log(msg);
        }
    }

    /**
     * Formats the <code>InvalidBoolean</code> message.
     * 
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     * @return The formatted message.
     */
    public static String formatInvalidBoolean(String parmName,
            String parmValue, String className) {
        return InvalidBooleanMessage.format(parmName, parmValue, className);
    }

    /**
     * Tests whether the <code>InvalidInt</code> message is enabled.
     * 
     * @param parmLog
     *          The logger to test.
     * @return Whether the message is enabled.
     */
    public static boolean testInvalidInt(ISelverixLogger parmLog) {
        // Warning-level key for InvalidInt.
        return parmLog.isWarningEnabled("InvalidInt(Po)");
    }

    /**
     * Issues the <code>InvalidInt</code> message. This function builds the
     * message content and then calls the general issue procedure.
     * 
     * @param parmLog
     *          The logger to receive the message.
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     */
    public static void issueInvalidInt(ISelverixLogger parmLog, String parmName,
            String parmValue, String className) {
        issueInvalidInt(parmLog, parmName, parmValue, className, null);
    }

    /**
     * Issues the <code>InvalidInt</code> message. This function builds the
     * message content and then calls the general issue procedure.
     *
     * @param parmLog
     *          The logger to receive the message.
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     * @param relatedException
     *          Exception to be logged.
     */
    public static void issueInvalidInt(ISelverixLogger parmLog, String parmName,
            String parmValue, String className, Throwable relatedException) {
        // The message is built only when enabled. Arguments are name, value, class.
        if (testInvalidInt(parmLog)) {
            InvalidIntMessage msg = new InvalidIntMessage(parmName, parmValue,
                    className);
            if (relatedException != null) {
                msg.setRelatedException(relatedException);
            }
            parmLog.log(msg);
        }
    }

    /**
     * Formats the <code>InvalidInt</code> message.
     * 
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     * @return The formatted message.
     */
    public static String formatInvalidInt(String parmName, String parmValue,
            String className) {
        return InvalidIntMessage.format(parmName, parmValue, className);
    }

    /**
     * Tests whether the <code>InvalidFloat</code> message is enabled.
     * 
     * @param parmLog
     *          The logger to test.
     * @return Whether the message is enabled.
     */
    public static boolean testInvalidFloat(ISelverixLogger parmLog) {
        // Warning-level key for InvalidFloat.
        return parmLog.isWarningEnabled("InvalidFloat(Po)");
    }

    /**
     * Issues the <code>InvalidFloat</code> message. This function builds the
     * message content and then calls the general issue procedure.
     * 
     * @param parmLog
     *          The logger to receive the message.
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     */
    public static void issueInvalidFloat(ISelverixLogger parmLog, String parmName,
            String parmValue, String className) {
        issueInvalidFloat(parmLog, parmName, parmValue, className, null);
    }

    /**
     * Issues the <code>InvalidFloat</code> message. This function builds the
     * message content and then calls the general issue procedure.
     *
     * @param parmLog
     *          The logger to receive the message.
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     * @param relatedException
     *          Exception to be logged.
     */
    public static void issueInvalidFloat(ISelverixLogger parmLog, String parmName,
            String parmValue, String className, Throwable relatedException) {
        // The message is built only when enabled. Arguments are name, value, class.
        if (testInvalidFloat(parmLog)) {
            InvalidFloatMessage msg = new InvalidFloatMessage(parmName,
                    parmValue, className);
            if (relatedException != null) {
                msg.setRelatedException(relatedException);
            }
            parmLog.log(msg);
        }
    }

    /**
     * Formats the <code>InvalidFloat</code> message.
     * 
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     * @return The formatted message.
     */
    public static String formatInvalidFloat(String parmName, String parmValue,
            String className) {
        return InvalidFloatMessage.format(parmName, parmValue, className);
    }

    /**
     * Tests whether the <code>InvalidEnum</code> message is enabled.
     * 
     * @param parmLog
     *          The logger to test.
     * @return Whether the message is enabled.
     */
    public static boolean testInvalidEnum(ISelverixLogger parmLog) {
        // Warning-level key for InvalidEnum.
        return parmLog.isWarningEnabled("InvalidEnum(Po)");
    }

    /**
     * Issues the <code>InvalidEnum</code> message. This function builds the
     * message content and then calls the general issue procedure.
     * 
     * @param parmLog
     *          The logger to receive the message.
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     */
    public static void issueInvalidEnum(ISelverixLogger parmLog, String parmName,
            String parmValue, String className) {
        issueInvalidEnum(parmLog, parmName, parmValue, className, null);
    }

    /**
     * Issues the <code>InvalidEnum</code> message. This function builds the
     * message content and then calls the general issue procedure.
     *
     * @param parmLog
     *          The logger to receive the message.
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     * @param relatedException
     *          Exception to be logged.
     */
    public static void issueInvalidEnum(ISelverixLogger parmLog, String parmName,
            String parmValue, String className, Throwable relatedException) {
        // The message is built only when enabled. Arguments are name, value, class.
        if (testInvalidEnum(parmLog)) {
            InvalidEnumMessage msg = new InvalidEnumMessage(parmName,
                    parmValue, className);
            if (relatedException != null) {
                msg.setRelatedException(relatedException);
            }
            parmLog.log(msg);
        }
    }

    /**
     * Formats the <code>InvalidEnum</code> message.
     * 
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     * @return The formatted message.
     */
    public static String formatInvalidEnum(String parmName, String parmValue,
            String className) {
        return InvalidEnumMessage.format(parmName, parmValue, className);
    }

    /**
     * Tests whether the <code>InvalidFileDef</code> message is enabled.
     * 
     * @param parmLog
     *          The logger to test.
     * @return Whether the message is enabled.
     */
    public static boolean testInvalidFileDef(ISelverixLogger parmLog) {
        // Warning-level key for InvalidFileDef.
        return parmLog.isWarningEnabled("InvalidFileDef(Po)");
    }

    /**
     * Issues the <code>InvalidFileDef</code> message. This function builds the
     * message content and then calls the general issue procedure.
     * 
     * @param parmLog
     *          The logger to receive the message.
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     */
    public static void issueInvalidFileDef(ISelverixLogger parmLog,
            String parmName, String parmValue, String className) {
        issueInvalidFileDef(parmLog, parmName, parmValue, className, null);
    }

    /**
     * Issues the <code>InvalidFileDef</code> message. This function builds the
     * message content and then calls the general issue procedure.
     *
     * @param parmLog
     *          The logger to receive the message.
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     * @param relatedException
     *          Exception to be logged.
     */
    public static void issueInvalidFileDef(ISelverixLogger parmLog,
            String parmName, String parmValue, String className,
            Throwable relatedException) {
        // The message is built only when enabled. Arguments are name, value, class.
        if (testInvalidFileDef(parmLog)) {
            InvalidFileDefMessage msg = new InvalidFileDefMessage(parmName,
                    parmValue, className);
            if (relatedException != null) {
                msg.setRelatedException(relatedException);
            }
            parmLog.log(msg);
        }
    }

    /**
     * Formats the <code>InvalidFileDef</code> message.
     * 
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     * @return The formatted message.
     */
    public static String formatInvalidFileDef(String parmName,
            String parmValue, String className) {
        return InvalidFileDefMessage.format(parmName, parmValue, className);
    }

    /**
     * Tests whether the <code>InvalidMin</code> message is enabled.
     * 
     * @param parmLog
     *          The logger to test.
     * @return Whether the message is enabled.
     */
    public static boolean testInvalidMin(ISelverixLogger parmLog) {
        // Warning-level key for InvalidMin.
        return parmLog.isWarningEnabled("InvalidMin(Po)");
    }

    /**
     * Issues the <code>InvalidMin</code> message. This function builds the
     * message content and then calls the general issue procedure.
     * 
     * @param parmLog
     *          The logger to receive the message.
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     * @param min
     *          Minimum value {String}
     */
    public static void issueInvalidMin(ISelverixLogger parmLog, String parmName,
            String parmValue, String className, String min) {
        // The bound is passed as a String and reaches the message text unchanged.
        issueInvalidMin(parmLog, parmName, parmValue, className, min, null);
    }

    /**
     * Issues the <code>InvalidMin</code> message. This function builds the
     * message content and then calls the general issue procedure.
     *
     * @param parmLog
     *          The logger to receive the message.
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     * @param min
     *          Minimum value {String}
     * @param relatedException
     *          Exception to be logged.
     */
    public static void issueInvalidMin(ISelverixLogger parmLog, String parmName,
            String parmValue, String className, String min,
            Throwable relatedException) {
        // The minimum goes last, after the class name. It must match the order InvalidMinMessage
        // expects.
        if (testInvalidMin(parmLog)) {
            InvalidMinMessage msg = new InvalidMinMessage(parmName, parmValue,
                    className, min);
            if (relatedException != null) {
                msg.setRelatedException(relatedException);
            }
            parmLog.log(msg);
        }
    }

    /**
     * Formats the <code>InvalidMin</code> message.
     * 
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     * @param min
     *          Minimum value {String}
     * @return The formatted message.
     */
    public static String formatInvalidMin(String parmName, String parmValue,
            String className, String min) {
        return InvalidMinMessage.format(parmName, parmValue, className, min);
    }

    /**
     * Tests whether the <code>InvalidMax</code> message is enabled.
     * 
     * @param parmLog
     *          The logger to test.
     * @return Whether the message is enabled.
     */
    public static boolean testInvalidMax(ISelverixLogger parmLog) {
        // Warning-level key for InvalidMax.
        return parmLog.isWarningEnabled("InvalidMax(Po)");
    }

    /**
     * Issues the <code>InvalidMax</code> message. This function builds the
     * message content and then calls the general issue procedure.
     * 
     * @param parmLog
     *          The logger to receive the message.
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     * @param max
     *          Maximum value {String}
     */
    public static void issueInvalidMax(ISelverixLogger parmLog, String parmName,
            String parmValue, String className, String max) {
        issueInvalidMax(parmLog, parmName, parmValue, className, max, null);
    }

    /**
     * Issues the <code>InvalidMax</code> message. This function builds the
     * message content and then calls the general issue procedure.
     *
     * @param parmLog
     *          The logger to receive the message.
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     * @param max
     *          Maximum value {String}
     * @param relatedException
     *          Exception to be logged.
     */
    public static void issueInvalidMax(ISelverixLogger parmLog, String parmName,
            String parmValue, String className, String max,
            Throwable relatedException) {
        // The maximum goes last, after the class name. It must match the order InvalidMaxMessage
        // expects.
        if (testInvalidMax(parmLog)) {
            InvalidMaxMessage msg = new InvalidMaxMessage(parmName, parmValue,
                    className, max);
            if (relatedException != null) {
                msg.setRelatedException(relatedException);
            }
            parmLog.log(msg);
        }
    }

    /**
     * Formats the <code>InvalidMax</code> message.
     * 
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     * @param max
     *          Maximum value {String}
     * @return The formatted message.
     */
    public static String formatInvalidMax(String parmName, String parmValue,
            String className, String max) {
        return InvalidMaxMessage.format(parmName, parmValue, className, max);
    }

    /**
     * Tests whether the <code>InvalidMinMax</code> message is enabled.
     * 
     * @param parmLog
     *          The logger to test.
     * @return Whether the message is enabled.
     */
    public static boolean testInvalidMinMax(ISelverixLogger parmLog) {
        // Warning-level key for InvalidMinMax.
        return parmLog.isWarningEnabled("InvalidMinMax(Po)");
    }

    /**
     * Issues the <code>InvalidMinMax</code> message. This function builds the
     * message content and then calls the general issue procedure.
     * 
     * @param parmLog
     *          The logger to receive the message.
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     * @param min
     *          Minimum value {String}
     * @param max
     *          Maximum value {String}
     */
    public static void issueInvalidMinMax(ISelverixLogger parmLog,
            String parmName, String parmValue, String className, String min,
            String max) {
        // Delegates with a null exception. Min comes before max in both overloads.
        issueInvalidMinMax(parmLog, parmName, parmValue, className, min, max,
                null);
    }

    /**
     * Issues the <code>InvalidMinMax</code> message. This function builds the
     * message content and then calls the general issue procedure.
     *
     * @param parmLog
     *          The logger to receive the message.
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     * @param min
     *          Minimum value {String}
     * @param max
     *          Maximum value {String}
     * @param relatedException
     *          Exception to be logged.
     */
    public static void issueInvalidMinMax(ISelverixLogger parmLog,
            String parmName, String parmValue, String className, String min,
            String max, Throwable relatedException) {
        // Swapping min and max here would print the bounds reversed, because both are Strings and
        // the compiler cannot catch it.
        if (testInvalidMinMax(parmLog)) {
            InvalidMinMaxMessage msg = new InvalidMinMaxMessage(parmName,
                    parmValue, className, min, max);
            if (relatedException != null) {
                msg.setRelatedException(relatedException);
            }
            parmLog.log(msg);
        }
    }

    /**
     * Formats the <code>InvalidMinMax</code> message.
     * 
     * @param parmName
     *          Parameter name {String}
     * @param parmValue
     *          Parameter value {String}
     * @param className
     *          Class name {String}
     * @param min
     *          Minimum value {String}
     * @param max
     *          Maximum value {String}
     * @return The formatted message.
     */
    public static String formatInvalidMinMax(String parmName, String parmValue,
            String className, String min, String max) {
        return InvalidMinMaxMessage.format(parmName, parmValue, className, min,
                max);
    }

    /**
     * Tests whether the <code>InvalidParser</code> message is enabled.
     * 
     * @param parmLog
     *          The logger to test.
     * @return Whether the message is enabled.
     */
    public static boolean testInvalidParser(ISelverixLogger parmLog) {
        // Warning-level key for InvalidParser.
        return parmLog.isWarningEnabled("InvalidParser(Po)");
    }

    /**
     * Issues the <code>InvalidParser</code> message. This function builds the
     * message content and then calls the general issue procedure.
     * 
     * @param parmLog
     *          The logger to receive the message.
     * @param className
     *          Class name {String}
     * @param parseStr
     *          Parse string {String}
     */
    public static void issueInvalidParser(ISelverixLogger parmLog,
            String className, String parseStr) {
        issueInvalidParser(parmLog, className, parseStr, null);
    }

    /**
     * Issues the <code>InvalidParser</code> message. This function builds the
     * message content and then calls the general issue procedure.
     *
     * @param parmLog
     *          The logger to receive the message.
     * @param className
     *          Class name {String}
     * @param parseStr
     *          Parse string {String}
     * @param relatedException
     *          Exception to be logged.
     */
    public static void issueInvalidParser(ISelverixLogger parmLog,
            String className, String parseStr, Throwable relatedException) {
        // The message is built only when enabled. Arguments are class name, then parse string.
        if (testInvalidParser(parmLog)) {
            InvalidParserMessage msg = new InvalidParserMessage(className,
                    parseStr);
            if (relatedException != null) {
                msg.setRelatedException(relatedException);
            }
            parmLog.log(msg);
        }
    }

    /**
     * Formats the <code>InvalidParser</code> message.
     * 
     * @param className
     *          Class name {String}
     * @param parseStr
     *          Parse string {String}
     * @return The formatted message.
     */
    public static String formatInvalidParser(String className, String parseStr) {
        return InvalidParserMessage.format(className, parseStr);
    }

    /**
     * Tests whether the <code>InvalidGenerator</code> message is enabled.
     * 
     * @param parmLog
     *          The logger to test.
     * @return Whether the message is enabled.
     */
    public static boolean testInvalidGenerator(ISelverixLogger parmLog) {
        // Warning-level key for InvalidGenerator.
        return parmLog.isWarningEnabled("InvalidGenerator(Po)");
    }

    /**
     * Issues the <code>InvalidGenerator</code> message. This function
     * builds the message content and then calls the general issue procedure.
     * 
     * @param parmLog
     *          The logger to receive the message.
     * @param className
     *          Class name {String}
     * @param genStr
     *          Generate string {String}
     */
    public static void issueInvalidGenerator(ISelverixLogger parmLog,
            String className, String genStr) {
        issueInvalidGenerator(parmLog, className, genStr, null);
    }

    /**
     * Issues the <code>InvalidGenerator</code> message. This function
     * builds the message content and then calls the general issue procedure.
     *
     * @param parmLog
     *          The logger to receive the message.
     * @param className
     *          Class name {String}
     * @param genStr
     *          Generate string {String}
     * @param relatedException
     *          Exception to be logged.
     */
    public static void issueInvalidGenerator(ISelverixLogger parmLog,
            String className, String genStr, Throwable relatedException) {
        // The message is built only when enabled. Arguments are class name, then generate string.
        if (testInvalidGenerator(parmLog)) {
            InvalidGeneratorMessage msg = new InvalidGeneratorMessage(
                    className, genStr);
            if (relatedException != null) {
                msg.setRelatedException(relatedException);
            }
            parmLog.log(msg);
        }
    }

    /**
     * Formats the <code>InvalidGenerator</code> message.
     * 
     * @param className
     *          Class name {String}
     * @param genStr
     *          Generate string {String}
     * @return The formatted message.
     */
    public static String formatInvalidGenerator(String className, String genStr) {
        return InvalidGeneratorMessage.format(className, genStr);
    }

    /**
     * Tests whether the <code>MissingRequiredParm</code> message is
     * enabled.
     * 
     * @param parmLog
     *          The logger to test.
     * @return Whether the message is enabled.
     */
    public static boolean testMissingRequiredParm(ISelverixLogger parmLog) {
        // Warning-level key for MissingRequiredParm.
        return parmLog.isWarningEnabled("MissingRequiredParm(Po)");
    }

    /**
     * Issues the <code>MissingRequiredParm</code> message. This
     * function builds the message content and then calls the general issue
     * procedure.
     * 
     * @param parmLog
     *          The logger to receive the message.
     * @param className
     *          Class name {String}
     */
    public static void issueMissingRequiredParm(ISelverixLogger parmLog,
            String className) {
        issueMissingRequiredParm(parmLog, className, null);
    }

    /**
     * Issues the <code>MissingRequiredParm</code> message. This
     * function builds the message content and then calls the general issue
     * procedure.
     *
     * @param parmLog
     *          The logger to receive the message.
     * @param className
     *          Class name {String}
     * @param relatedException
     *          Exception to be logged.
     */
    public static void issueMissingRequiredParm(ISelverixLogger parmLog,
            String className, Throwable relatedException) {
        // Only the class name is carried, so the message does not name the missing parameter.
        if (testMissingRequiredParm(parmLog)) {
            MissingRequiredParmMessage msg = new MissingRequiredParmMessage(
                    className);
            if (relatedException != null) {
                msg.setRelatedException(relatedException);
            }
            parmLog.log(msg);
        }
    }

    /**
     * Formats the <code>MissingRequiredParm</code> message.
     * 
     * @param className
     *          Class name {String}
     * @return The formatted message.
     */
    public static String formatMissingRequiredParm(String className) {
        return MissingRequiredParmMessage.format(className);
    }

    /**
     * Tests whether the <code>InvalidComponent</code> message is enabled.
     * 
     * @param parmLog
     *          The logger to test.
     * @return Whether the message is enabled.
     */
    public static boolean testInvalidComponent(ISelverixLogger parmLog) {
        // Warning-level key for InvalidComponent.
        return parmLog.isWarningEnabled("InvalidComponent(Po)");
    }

    /**
     * Issues the <code>InvalidComponent</code> message. This
     * function builds the message content and then calls the general issue
     * procedure.
     * 
     * @param parmLog
     *          The logger to receive the message.
     * @param requestedName
     *          requested component name {String}
     * @param actualName
     *          component name {String}
     */
    public static void issueInvalidComponent(ISelverixLogger parmLog,
            String requestedName, String actualName) {
        issueInvalidComponent(parmLog, requestedName, actualName, null);
    }

    /**
     * Issues the <code>InvalidComponent</code> message. This
     * function builds the message content and then calls the general issue
     * procedure.
     *
     * @param parmLog
     *          The logger to receive the message.
     * @param requestedName
     *          requested component name {String}
     * @param actualName
     *          component name {String}
     * @param relatedException
     *          Exception to be logged.
     */
    public static void issueInvalidComponent(ISelverixLogger parmLog,
		     String requestedName, String actualName, Throwable relatedException) {
        // Requested name comes first, then actual name. Both are Strings, so a swap would not be
        // caught at compile time.
        if (testInvalidComponent(parmLog)) {
            InvalidComponentMessage msg = new InvalidComponentMessage(
                  requestedName, actualName );
        
            if (relatedException != null) {
                msg.setRelatedException(relatedException);
            }
            parmLog.log(msg);
        }
    }


    /**
     * Formats the <code>InvalidComponent</code> message.
     * 
     * @param requestedName
     *          requested component name {String}
     * @param actualName
     *          component name {String}
     * @return The formatted message.
     */
    public static String formatInvalidComponent(String requestedName,
						String actualName) {
     
        return InvalidComponentMessage.format(requestedName, actualName);
    }



    /**
     * Tests whether the <code>ValueOutOfRange</code> message is enabled.
     * 
     * @param parmLog
     *          The logger to test.
     * @return Whether the message is enabled.
     */
    public static boolean testValueOutOfRange(ISelverixLogger parmLog) {
        // The only message here checked at error level. Enabling warnings alone does not turn it
        // on.
        return parmLog.isErrorEnabled("ValueOutOfRange(Po)");
    }

    /**
     * Issues the <code>ValueOutOfRange</code> message. This function
     * builds the message content and then calls the general issue procedure.
     * 
     * @param parmLog
     *          The logger to receive the message.
     * @param parmName
     *          Parameter name {String}
     * @param objectID
     *          Object ID {String}
     * @param parmValue
     *          Parameter value {String}
     * @param range
     *          Legal range {String}
     */
    public static void issueValueOutOfRange(ISelverixLogger parmLog,
            String parmName, String objectID, String parmValue, String range) {
        issueValueOutOfRange(parmLog, parmName, objectID, parmValue, range,
                null);
    }

    /**
     * Issues the <code>ValueOutOfRange</code> message. This function
     * builds the message content and then calls the general issue procedure.
     *
     * @param parmLog
     *          The logger to receive the message.
     * @param parmName
     *          Parameter name {String}
     * @param objectID
     *          Object ID {String}
     * @param parmValue
     *          Parameter value {String}
     * @param range
     *          Legal range {String}
     * @param relatedException
     *          Exception to be logged.
     */
    public static void issueValueOutOfRange(ISelverixLogger parmLog,
            String parmName, String objectID, String parmValue, String range,
            Throwable relatedException) {
        // This check goes through isErrorEnabled, so the message logs only when errors are enabled
        // for this key.
        if (testValueOutOfRange(parmLog)) {
            // Argument order is name, object ID, value, range. It must match
            // formatValueOutOfRange.
            ValueOutOfRangeMessage msg = new ValueOutOfRangeMessage(parmName,
                    objectID, parmValue, range);
            if (relatedException != null) {
                msg.setRelatedException(relatedException);
            }
            parmLog.log(msg);
        }
    }

    /**
     * Formats the <code>ValueOutOfRange</code> message.
     * 
     * @param parmName
     *          Parameter name {String}
     * @param objectID
     *          Object ID {String}
     * @param parmValue
     *          Parameter value {String}
     * @param range
     *          Legal range {String}
     * @return The formatted message.
     */
    public static String formatValueOutOfRange(String parmName,
            String objectID, String parmValue, String range) {
        return ValueOutOfRangeMessage.format(parmName, objectID, parmValue,
                range);
    }
}
