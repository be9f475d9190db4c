/*
 * Carries a warning about an invalid minimum value in a parameter file: the parameter name, the
 * rejected value, the limit and the line number, all as strings. The framework reads it through
 * the BaseMessage overrides. getArgCount, getArgName and formatArg expose the four values by index
 * in ARG_NAMES order. formatShortMessage builds a fixed key=value line, and formatLocalizedMessage
 * fills the template from PoMessageResources. The static format and getHelp produce the same
 * localized text without an instance.
 */
package com.selverix.d2e.parm.messages;

import com.selverix.d2e.parm.i18n.PoMessageResources;
import com.selverix.framework.util.message.BaseMessage;
import com.selverix.framework.util.message.ISelverixLogger;
import com.selverix.framework.util.message.Severity;

import java.text.MessageFormat;

/**
 * Invalid minimum value.
 * <p>
 * The parmFile has an invalid minimum value.
 * <p>
 * Severity: WARNING
 */
public class InvalidMinMessage extends BaseMessage {

    //----------------------------------------------------------------------
    // Component Values
    //----------------------------------------------------------------------
    public static final String NAME = "InvalidMin";
    /**
     * The component to which this message belongs.
     */
    public static final String PART_OF = "Po";
    /**
     * The fully-qualified name of this message.
     * <p>
     * For example:
     * InvalidMin(Po)
     */
    public static final String ID = "InvalidMin(Po)";
    /**
     * The Severity of this message.
     */
    public static final Severity SEVERITY = Severity.WARNING;
    /**
     * The four values are stored exactly as passed, with no parsing or range check. A null is kept
     * and only becomes the text "null" when formatArg or formatShortMessage runs it through
     * String.valueOf.
     */
    private final String m_parameterName;
    private final String m_parameterValue;
    private final String m_minValue;
    private final String m_lineNumber;

    /**
     * Cache for formatShortMessage. It is null until the first call, and because every field it
     * reads is final, the cached text cannot fall out of date.
     */
    private String m_shortMessageResult = null;
    /**
     * The order here fixes each argument's index. getArgName(i), case i of formatArg and
     * placeholder {i} in the localized text must all name the same value, so a reorder has to
     * change the switch and the array in format as well.
     */
    private static String[] ARG_NAMES = {"parameterName", "parameterValue", "minValue", "lineNumber" };

    
    /**
     * No argument is validated here; even the line number is free text, such as "4".
     */
    public InvalidMinMessage(String parameterName, String parameterValue, String minValue, String lineNumber) { 
        super();
        m_parameterName = parameterName;
        m_parameterValue = parameterValue;
        m_minValue = minValue;
        m_lineNumber = lineNumber;
    }


    /**
     * parameter name
     */
    public final String getParameterName() 
    { 
        return m_parameterName;
    }

    /**
     * parameter value
     */
    public final String getParameterValue() 
    { 
        return m_parameterValue;
    }

    /**
     * min value
     */
    public final String getMinValue() 
    { 
        return m_minValue;
    }

    /**
     * line number
     */
    public final String getLineNumber() 
    { 
        return m_lineNumber;
    }


	// ====================================================================
	// Public Methods
	// ====================================================================

    @Override
    public final String formatArg(int index) {
        String arg = null;
        // Indexes 0 to 3 follow ARG_NAMES order, and String.valueOf guarantees a non-null result
        // even for a null field.
        switch(index) {
            case 0 : 
               return String.valueOf(m_parameterName);
            case 1 : 
               return String.valueOf(m_parameterValue);
            case 2 : 
               return String.valueOf(m_minValue);
            case 3 : 
               return String.valueOf(m_lineNumber);
        }
        // Any index outside 0..3, negatives included, falls out of the switch and is reported with
        // the bad index as the exception text.
        throw new IndexOutOfBoundsException(String.valueOf(index));
    }
    
    @Override
    public final int getArgCount() {
        // Taken from ARG_NAMES, so it is 4 and must equal the number of cases in formatArg.
        return ARG_NAMES.length;
    }

    @Override
    public final String getId() {
        return ID;
    }

    @Override
    public final Severity getSeverity() {
        return SEVERITY;
    }

    @Override
    public final boolean isEnabledFor(ISelverixLogger logger) {
        // Checks the warning level for this ID, matching SEVERITY; the two must change together.
        return logger.isWarningEnabled(ID);
    }
    
    @Override
    public final String getName() {
        return NAME;
    }

    @Override
    public final String getPartOf() {
        return PART_OF;
    }
    
    @Override
    public final String getArgName(int i) {
        // There is no bounds check of its own, so an index outside 0..3 fails in the array access
        // with ArrayIndexOutOfBoundsException.
        return ARG_NAMES[i];
    }

    @Override
    public final String formatShortMessage() {
        // Built on the first call only. For example, new InvalidMinMessage("timeout", "-1", "0",
        // "4") gives "InvalidMin(Po), parameterName=timeout, parameterValue=-1, minValue=0,
        // lineNumber=4", with literal, unlocalized key names.
        if (m_shortMessageResult == null) {
            m_shortMessageResult = new StringBuilder( ID )
                        .append(", ").append("parameterName").append('=').append(String.valueOf(m_parameterName))
                        .append(", ").append("parameterValue").append('=').append(String.valueOf(m_parameterValue))
                        .append(", ").append("minValue").append('=').append(String.valueOf(m_minValue))
                        .append(", ").append("lineNumber").append('=').append(String.valueOf(m_lineNumber))
                        .toString();
        }
        return m_shortMessageResult;
    }
    
    
    @Override
    public final String formatLocalizedMessage() {
        // Unlike the short form, this is rebuilt on every call and also stored in the inherited
        // m_localizedMessage field.
        m_localizedMessage = format(m_parameterName, m_parameterValue, m_minValue, m_lineNumber);
        return m_localizedMessage;                     
    }

    public static String format(String parameterName, String parameterValue, String minValue, String lineNumber) {
        // The resource template receives the values as {0} to {3} in the same order as ARG_NAMES.
        return MessageFormat.format(
        	PoMessageResources.getLocalizedInvalidMinMessageText(), 
			new Object[] {parameterName, parameterValue, minValue, lineNumber });
    }

    @Override
    public final String getLocalizedHelp() {
        // Shares the static getHelp, so instance and static callers see the same help text.
        return getHelp();
    }    

    public static final String getHelp() {
	    return PoMessageResources.getLocalizedInvalidMinMessageHelp();
    }
}
