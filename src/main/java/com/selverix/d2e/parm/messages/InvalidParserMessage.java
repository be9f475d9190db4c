/*
 * Carries a warning that a parameter file names a missing or invalid parser type, holding that
 * type and the line number as strings. The framework reads it through the BaseMessage overrides.
 * getArgCount, getArgName and formatArg expose the two values by index. formatShortMessage builds
 * a fixed key=value line, and formatLocalizedMessage fills the template from PoMessageResources.
 * The static format and getHelp give the same localized text without an instance.
 */
package com.selverix.d2e.parm.messages;

import com.selverix.d2e.parm.i18n.PoMessageResources;
import com.selverix.framework.util.message.BaseMessage;
import com.selverix.framework.util.message.ISelverixLogger;
import com.selverix.framework.util.message.Severity;

import java.text.MessageFormat;

/**
 * Missing or invalid parser type.
 * <p>
 * Severity: WARNING
 */
public class InvalidParserMessage extends BaseMessage {

    //----------------------------------------------------------------------
    // Component Values
    //----------------------------------------------------------------------
    public static final String NAME = "InvalidParser";
    /**
     * The component to which this message belongs.
     */
    public static final String PART_OF = "Po";
    /**
     * The fully-qualified name of this message.
     * <p>
     * For example:
     * InvalidParser(Po)
     */
    public static final String ID = "InvalidParser(Po)";
    /**
     * The Severity of this message.
     */
    public static final Severity SEVERITY = Severity.WARNING;
    /**
     * Both values are stored as passed. A missing parser type can arrive as null and then shows as
     * "null" in formatArg and formatShortMessage.
     */
    private final String m_parserType;
    private final String m_lineNumber;

    /**
     * Cache for formatShortMessage. It is null until the first call and never goes stale, since
     * both fields are final.
     */
    private String m_shortMessageResult = null;
    /**
     * Index 0 is the parser type and 1 the line number. This order must match the switch in
     * formatArg and placeholders {0} and {1} in the localized text.
     */
    private static String[] ARG_NAMES = {"parserType", "lineNumber" };

    
    public InvalidParserMessage(String parserType, String lineNumber) { 
        super();
        m_parserType = parserType;
        m_lineNumber = lineNumber;
    }


    /**
     * parser type
     */
    public final String getParserType() 
    { 
        return m_parserType;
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
        // String.valueOf keeps the result non-null, even for a null parser type.
        switch(index) {
            case 0 : 
               return String.valueOf(m_parserType);
            case 1 : 
               return String.valueOf(m_lineNumber);
        }
        // Any index other than 0 or 1 falls out of the switch and is reported with the bad index
        // as the exception text.
        throw new IndexOutOfBoundsException(String.valueOf(index));
    }
    
    @Override
    public final int getArgCount() {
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
        // There is no bounds check of its own, so any index other than 0 or 1 fails in the array
        // access with ArrayIndexOutOfBoundsException.
        return ARG_NAMES[i];
    }

    @Override
    public final String formatShortMessage() {
        // Built on the first call only. For example, new InvalidParserMessage("xml2", "3") gives
        // "InvalidParser(Po), parserType=xml2, lineNumber=3".
        if (m_shortMessageResult == null) {
            m_shortMessageResult = new StringBuilder( ID )
                        .append(", ").append("parserType").append('=').append(String.valueOf(m_parserType))
                        .append(", ").append("lineNumber").append('=').append(String.valueOf(m_lineNumber))
                        .toString();
        }
        return m_shortMessageResult;
    }
    
    
    @Override
    public final String formatLocalizedMessage() {
        // Rebuilt on every call, unlike the short form, and stored in the inherited
        // m_localizedMessage field.
        m_localizedMessage = format(m_parserType, m_lineNumber);
        return m_localizedMessage;                     
    }

    public static String format(String parserType, String lineNumber) {
        // The template receives the parser type as {0} and the line number as {1}.
        return MessageFormat.format(
        	PoMessageResources.getLocalizedInvalidParserMessageText(), 
			new Object[] {parserType, lineNumber });
    }

    @Override
    public final String getLocalizedHelp() {
        // Shares the static getHelp, so instance and static callers see the same help text.
        return getHelp();
    }    

    public static final String getHelp() {
	    return PoMessageResources.getLocalizedInvalidParserMessageHelp();
    }
}
