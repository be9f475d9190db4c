/*
 * Reports a warning that a parm file asks for a component of another type. It has two string
 * arguments, the requested and the actual component name, addressed by index in ARG_NAMES order.
 * The short form is cached after its first build, while the localized text is formatted from the
 * PoMessageResources pattern on every call. Logging depends on warnings being enabled for this
 * message's ID.
 */
package com.selverix.d2e.parm.messages;

import com.selverix.d2e.parm.i18n.PoMessageResources;
import com.selverix.framework.util.message.BaseMessage;
import com.selverix.framework.util.message.ISelverixLogger;
import com.selverix.framework.util.message.Severity;

import java.text.MessageFormat;

/**
 * Invalid component type.
 * <p>
 * The parmFile asks for a component of another type.
 * <p>
 * Severity: WARNING
 */
public class InvalidComponentMessage extends BaseMessage {

    //----------------------------------------------------------------------
    // Component Values
    //----------------------------------------------------------------------
    public static final String NAME = "InvalidComponent";
    /**
     * The component to which this message belongs.
     */
    public static final String PART_OF = "Po";
    /**
     * The fully-qualified name of this message.
     * <p>
     * For example:
     * InvalidComponent(Po)
     */
    public static final String ID = "InvalidComponent(Po)";
    /**
     * The Severity of this message.
     */
    public static final Severity SEVERITY = Severity.WARNING;
    /**
     * Both names are final and set only by the constructor. A null shows as "null" in the
     * formatted forms.
     */
    private final String m_requestedName;
    private final String m_actualName;

    /**
     * Built lazily by formatShortMessage. The final arguments keep the cached text valid for the
     * life of the message.
     */
    private String m_shortMessageResult = null;
    /**
     * Order here fixes the argument indexes used by formatArg, getArgName and getArgCount. A third
     * argument needs a matching case and short-form term.
     */
    private static String[] ARG_NAMES = {"requestedName", "actualName" };

    
    public InvalidComponentMessage(String requestedName, String actualName) { 
        super();
        m_requestedName = requestedName;
        m_actualName = actualName;
    }


    /**
     * requested component name
     */
    public final String getRequestedName() 
    { 
        return m_requestedName;
    }

    /**
     * actual component name
     */
    public final String getActualName() 
    { 
        return m_actualName;
    }


	// ====================================================================
	// Public Methods
	// ====================================================================

    @Override
    public final String formatArg(int index) {
        // Index 0 is the requested name and 1 the actual one. Every other index throws below.
        switch(index) {
            case 0 : 
               return String.valueOf(m_requestedName);
            case 1 : 
               return String.valueOf(m_actualName);
        }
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
        // Warnings are enabled per message ID, matching SEVERITY.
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
        // An index beyond the two names throws ArrayIndexOutOfBoundsException.
        return ARG_NAMES[i];
    }

    @Override
    public final String formatShortMessage() {
        if (m_shortMessageResult == null) {
            // For example, requestedName "Parser" and actualName "Generator" give
            // "InvalidComponent(Po), requestedName=Parser, actualName=Generator".
            m_shortMessageResult = new StringBuilder( ID )
                        .append(", ").append("requestedName").append('=').append(String.valueOf(m_requestedName))
                        .append(", ").append("actualName").append('=').append(String.valueOf(m_actualName))
                        .toString();
        }
        return m_shortMessageResult;
    }
    
    
    @Override
    public final String formatLocalizedMessage() {
        // Formatted again on each call and stored in the inherited m_localizedMessage.
        m_localizedMessage = format(m_requestedName, m_actualName);
        return m_localizedMessage;                     
    }

    public static String format(String requestedName, String actualName) {
        // requestedName fills {0} and actualName {1}. It can be called without a message instance.
        return MessageFormat.format(
        	PoMessageResources.getLocalizedInvalidComponentMessageText(), 
			new Object[] {requestedName, actualName });
    }

    @Override
    public final String getLocalizedHelp() {
        return getHelp();
    }    

    public static final String getHelp() {
	    // Fetched per call and shared by all instances, since the help takes no arguments.
	    return PoMessageResources.getLocalizedInvalidComponentMessageHelp();
    }
}
