/*
 * Carries a warning about an invalid integer value in a parm file, holding the parameter name, its
 * value and the owning class name. Callers read the arguments through getArgCount, getArgName and
 * formatArg, and check isEnabledFor before logging. The short text is built once from the fixed
 * ID. The localized text formats the resource pattern with the three values as MessageFormat
 * arguments 0, 1 and 2, in constructor order.
 */
package com.selverix.d2e.parm.messages;

import com.selverix.d2e.parm.i18n.PoMessageResources;
import com.selverix.framework.util.message.BaseMessage;
import com.selverix.framework.util.message.ISelverixLogger;
import com.selverix.framework.util.message.Severity;

import java.text.MessageFormat;

/**
 * Invalid int value.
 * <p>
 * The parmFile has an invalid integer value.
 * <p>
 * Severity: WARNING
 */
public class InvalidIntMessage extends BaseMessage {

    //----------------------------------------------------------------------
    // Component Values
    //----------------------------------------------------------------------
    public static final String NAME = "InvalidInt";
    /**
     * The component to which this message belongs.
     */
    public static final String PART_OF = "Po";
    /**
     * The fully-qualified name of this message.
     * <p>
     * For example:
     * InvalidInt(Po)
     */
    public static final String ID = "InvalidInt(Po)";
    /**
     * The Severity of this message.
     */
    public static final Severity SEVERITY = Severity.WARNING;
    private final String m_parmName;
    private final String m_parmValue;
    private final String m_className;

    private String m_shortMessageResult = null;
    /**
     * Argument names in formatArg's order. getArgCount reports this length, so adding an argument
     * means updating both.
     */
    private static String[] ARG_NAMES = {"parmName", "parmValue", "className" };

    
    /**
     * Values are stored as given. Nulls are allowed and show up as "null" in the output.
     */
    public InvalidIntMessage(String parmName, String parmValue, String className) { 
        super();
        m_parmName = parmName;
        m_parmValue = parmValue;
        m_className = className;
    }


    /**
     * parameter name
     */
    public final String getParmName() 
    { 
        return m_parmName;
    }

    /**
     * parameter value
     */
    public final String getParmValue() 
    { 
        return m_parmValue;
    }

    /**
     * class name
     */
    public final String getClassName() 
    { 
        return m_className;
    }


	// ====================================================================
	// Public Methods
	// ====================================================================

    @Override
    public final String formatArg(int index) {
        // Index 0 maps to parmName, 1 to parmValue and 2 to className, as in ARG_NAMES.
        // String.valueOf writes a null as "null".
        switch(index) {
            case 0 : 
               return String.valueOf(m_parmName);
            case 1 : 
               return String.valueOf(m_parmValue);
            case 2 : 
               return String.valueOf(m_className);
        }
        // Any index outside 0..2 ends here, with the index as the exception text.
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

    /**
     * Asks the logger whether warnings are on for this ID, consistent with SEVERITY.
     */
    @Override
    public final boolean isEnabledFor(ISelverixLogger logger) {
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
    
    /**
     * There is no bounds check, so an index outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public final String getArgName(int i) {
        return ARG_NAMES[i];
    }

    @Override
    public final String formatShortMessage() {
        // Cached after the first call; the final fields keep it accurate. For example, parmName
        // count, parmValue 12x and className Foo produce "InvalidInt(Po), parmName=count,
        // parmValue=12x, className=Foo".
        if (m_shortMessageResult == null) {
            m_shortMessageResult = new StringBuilder( ID )
                        .append(", ").append("parmName").append('=').append(String.valueOf(m_parmName))
                        .append(", ").append("parmValue").append('=').append(String.valueOf(m_parmValue))
                        .append(", ").append("className").append('=').append(String.valueOf(m_className))
                        .toString();
        }
        return m_shortMessageResult;
    }
    
    
    @Override
    public final String formatLocalizedMessage() {
        // Re-formatted on each call from the current localized pattern, with the result also saved
        // in the inherited m_localizedMessage.
        m_localizedMessage = format(m_parmName, m_parmValue, m_className);
        return m_localizedMessage;                     
    }

    /**
     * Static, so the localized text is usable without an instance. The values fill MessageFormat
     * arguments 0, 1 and 2 in parameter order.
     */
    public static String format(String parmName, String parmValue, String className) {
        return MessageFormat.format(
        	PoMessageResources.getLocalizedInvalidIntMessageText(), 
			new Object[] {parmName, parmValue, className });
    }

    /**
     * Delegates to the static getHelp, which reads the help text from the resources on each call.
     */
    @Override
    public final String getLocalizedHelp() {
        return getHelp();
    }    

    public static final String getHelp() {
	    return PoMessageResources.getLocalizedInvalidIntMessageHelp();
    }
}
