/*
 * Carries a warning that a parameter file gives an invalid pair of minimum and maximum bounds. It
 * holds the parameter name, its value, both bounds and the line number, all as strings. The
 * framework reads it through the BaseMessage overrides. getArgCount, getArgName and formatArg
 * expose the five values by index in ARG_NAMES order, formatShortMessage builds a fixed key=value
 * line, and formatLocalizedMessage fills the template from PoMessageResources. The static format
 * and getHelp give the same localized text without an instance.
 */
package com.selverix.d2e.parm.messages;

import com.selverix.d2e.parm.i18n.PoMessageResources;
import com.selverix.framework.util.message.BaseMessage;
import com.selverix.framework.util.message.ISelverixLogger;
import com.selverix.framework.util.message.Severity;

import java.text.MessageFormat;

/**
 * Invalid minimum and maximum values.
 * <p>
 * The parmFile has invalid values for both the minimum and maximum values.
 * <p>
 * Severity: WARNING
 */
public class InvalidMinMaxMessage extends BaseMessage {

    //----------------------------------------------------------------------
    // Component Values
    //----------------------------------------------------------------------
    public static final String NAME = "InvalidMinMax";
    /**
     * The component to which this message belongs.
     */
    public static final String PART_OF = "Po";
    /**
     * The fully-qualified name of this message.
     * <p>
     * For example:
     * InvalidMinMax(Po)
     */
    public static final String ID = "InvalidMinMax(Po)";
    /**
     * The Severity of this message.
     */
    public static final Severity SEVERITY = Severity.WARNING;

    //----------------------------------------------------------------------
    // Member Data
    //----------------------------------------------------------------------
    
    
    private final String m_parameterName;
    /**
     * Like the parameter name, these values are kept exactly as passed, with no parsing and no
     * check that the minimum is below the maximum. A null stays null until String.valueOf turns it
     * into "null" in formatArg or formatShortMessage.
     */
    private final String m_parameterValue;
    private final String m_minValue;
    private final String m_maxValue;
    private final String m_lineNumber;

    /**
     * Cache for formatShortMessage. It is null until the first call, and since every field it
     * reads is final, the cached text stays correct.
     */
    private String m_shortMessageResult = null;
    /**
     * The order here fixes each argument's index. getArgName(i), case i of formatArg and
     * placeholder {i} in the localized text must name the same value, so moving minValue or
     * maxValue means changing the switch and the array in format too.
     */
    private static String[] ARG_NAMES = {"parameterName", "parameterValue", "minValue", "maxValue", "lineNumber" };

    
    /**
     * The parameters take the minimum before the maximum, the same order as ARG_NAMES, and none is
     * validated.
     */
    public InvalidMinMaxMessage(String parameterName, String parameterValue, String minValue, String maxValue, String lineNumber) { 
        super();
        m_parameterName = parameterName;
        m_parameterValue = parameterValue;
        m_minValue = minValue;
        m_maxValue = maxValue;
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
     * max value
     */
    public final String getMaxValue() 
    { 
        return m_maxValue;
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
        // Indexes 0 to 4 follow ARG_NAMES order. Index 2 is the minimum and 3 the maximum, and
        // String.valueOf keeps the result non-null.
        switch(index) {
            case 0 : 
               return String.valueOf(m_parameterName);
            case 1 : 
               return String.valueOf(m_parameterValue);
            case 2 : 
               return String.valueOf(m_minValue);
            case 3 : 
               return String.valueOf(m_maxValue);
            case 4 : 
               return String.valueOf(m_lineNumber);
        }
        // Any index outside 0..4, negatives included, falls out of the switch and is reported with
        // the bad index as the exception text.
        throw new IndexOutOfBoundsException(String.valueOf(index));
    }
    
    @Override
    public final int getArgCount() {
        // Taken from ARG_NAMES, so it is 5 and must equal the number of cases in formatArg.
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
        // There is no bounds check of its own, so an index outside 0..4 fails in the array access
        // with ArrayIndexOutOfBoundsException.
        return ARG_NAMES[i];
    }

    @Override
    public final String formatShortMessage() {
        // Built on the first call only. For example, new InvalidMinMaxMessage("retries", "9", "1",
        // "5", "7") gives "InvalidMinMax(Po), parameterName=retries, parameterValue=9, minValue=1,
        // maxValue=5, lineNumber=7", with literal, unlocalized key names.
        if (m_shortMessageResult == null) {
            m_shortMessageResult = new StringBuilder( ID )
                        .append(", ").append("parameterName").append('=').append(String.valueOf(m_parameterName))
                        .append(", ").append("parameterValue").append('=').append(String.valueOf(m_parameterValue))
                        .append(", ").append("minValue").append('=').append(String.valueOf(m_minValue))
                        .append(", ").append("maxValue").append('=').append(String.valueOf(m_maxValue))
                        .append(", ").append("lineNumber").append('=').append(String.valueOf(m_lineNumber))
                        .toString();
        }
        return m_shortMessageResult;
    }
    
    
    @Override
    public final String formatLocalizedMessage() {
        // Unlike the short form, this is rebuilt on every call and also stored in the inherited
        // m_localizedMessage field.
        m_localizedMessage = format(m_parameterName, m_parameterValue, m_minValue, m_maxValue, m_lineNumber);
        return m_localizedMessage;                     
    }

    public static String format(String parameterName, String parameterValue, String minValue, String maxValue, String lineNumber) {
        // The resource template receives the values as {0} to {4}, with {2} the minimum and {3}
        // the maximum.
        return MessageFormat.format(
        	PoMessageResources.getLocalizedInvalidMinMaxMessageText(), 
			new Object[] {parameterName, parameterValue, minValue, maxValue, lineNumber });
    }

    @Override
    public final String getLocalizedHelp() {
        // Shares the static getHelp, so instance and static callers see the same help text.
        return getHelp();
    }    

    public static final String getHelp() {
	    return PoMessageResources.getLocalizedInvalidMinMaxMessageHelp();
    }
}
