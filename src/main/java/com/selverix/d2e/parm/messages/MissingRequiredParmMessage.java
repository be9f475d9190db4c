/*
 * Carries a warning that a required element of a parameter file is missing or empty, holding only
 * the parameter name. Unlike the other parameter-file messages, it has no line number. The
 * framework reads it through the BaseMessage overrides, where the single argument sits at index 0.
 * formatShortMessage builds a fixed key=value line, and formatLocalizedMessage fills the template
 * from PoMessageResources. The static format and getHelp give the same localized text without an
 * instance.
 */
package com.selverix.d2e.parm.messages;

import com.selverix.d2e.parm.i18n.PoMessageResources;
import com.selverix.framework.util.message.BaseMessage;
import com.selverix.framework.util.message.ISelverixLogger;
import com.selverix.framework.util.message.Severity;

import java.text.MessageFormat;

/**
 * Missing required parameter.
 * <p>
 * One or more required parmFile elements are missing or empty.
 * <p>
 * Severity: WARNING
 */
public class MissingRequiredParmMessage extends BaseMessage {

    //----------------------------------------------------------------------
    // Component Values
    //----------------------------------------------------------------------
    public static final String NAME = "MissingRequiredParm";
    /**
     * The component to which this message belongs.
     */
    public static final String PART_OF = "Po";
    /**
     * The fully-qualified name of this message.
     * <p>
     * For example:
     * MissingRequiredParm(Po)
     */
    public static final String ID = "MissingRequiredParm(Po)";
    /**
     * The Severity of this message.
     */
    public static final Severity SEVERITY = Severity.WARNING;
    /**
     * Stored as passed. A null name shows as "null" in formatArg and formatShortMessage.
     */
    private final String m_parameterName;

    /**
     * Cache for formatShortMessage. It is null until the first call and cannot go stale, since the
     * only field it reads is final.
     */
    private String m_shortMessageResult = null;
    /**
     * The single entry gives index 0 to parameterName, which matches case 0 of formatArg and
     * placeholder {0} in the localized text.
     */
    private static String[] ARG_NAMES = {"parameterName" };

    
    public MissingRequiredParmMessage(String parameterName) { 
        super();
        m_parameterName = parameterName;
    }


    /**
     * parameter name
     */
    public final String getParameterName() 
    { 
        return m_parameterName;
    }


	// ====================================================================
	// Public Methods
	// ====================================================================

    @Override
    public final String formatArg(int index) {
        String arg = null;
        // Only index 0 is valid, and String.valueOf keeps the result non-null.
        switch(index) {
            case 0 : 
               return String.valueOf(m_parameterName);
        }
        // Any index other than 0 is reported with that index as the exception text.
        throw new IndexOutOfBoundsException(String.valueOf(index));
    }
    
    @Override
    public final int getArgCount() {
        // Taken from ARG_NAMES, so it is 1.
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
        // Any index other than 0 fails in the array access with ArrayIndexOutOfBoundsException.
        return ARG_NAMES[i];
    }

    @Override
    public final String formatShortMessage() {
        // Built on the first call only. For example, new MissingRequiredParmMessage("outputDir")
        // gives "MissingRequiredParm(Po), parameterName=outputDir".
        if (m_shortMessageResult == null) {
            m_shortMessageResult = new StringBuilder( ID )
                        .append(", ").append("parameterName").append('=').append(String.valueOf(m_parameterName))
                        .toString();
        }
        return m_shortMessageResult;
    }
    
    
    @Override
    public final String formatLocalizedMessage() {
        // Rebuilt on every call, unlike the short form, and stored in the inherited
        // m_localizedMessage field.
        m_localizedMessage = format(m_parameterName);
        return m_localizedMessage;                     
    }

    public static String format(String parameterName) {
        // The template receives the parameter name as {0}.
        return MessageFormat.format(
        	PoMessageResources.getLocalizedMissingRequiredParmMessageText(), 
			new Object[] {parameterName });
    }

    @Override
    public final String getLocalizedHelp() {
        // Shares the static getHelp, so instance and static callers see the same help text.
        return getHelp();
    }    

    public static final String getHelp() {
	    return PoMessageResources.getLocalizedMissingRequiredParmMessageHelp();
    }
}
