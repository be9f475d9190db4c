/*
 * Carries a warning about an invalid generator type in a parm file, holding two values: the class
 * name and the generator string. Callers read them through getArgCount, getArgName and formatArg,
 * and check isEnabledFor before logging. The short text is built once from the fixed ID. The
 * localized text fills the resource pattern with className as MessageFormat argument 0 and genStr
 * as argument 1.
 */
package com.selverix.d2e.parm.messages;

import com.selverix.d2e.parm.i18n.PoMessageResources;
import com.selverix.framework.util.message.BaseMessage;
import com.selverix.framework.util.message.ISelverixLogger;
import com.selverix.framework.util.message.Severity;

import java.text.MessageFormat;

/**
 * Invalid generator type.
 * <p>
 * The parmFile has an invalid generator type.
 * <p>
 * Severity: WARNING
 */
public class InvalidGeneratorMessage extends BaseMessage {

    //----------------------------------------------------------------------
    // Component Values
    //----------------------------------------------------------------------
    public static final String NAME = "InvalidGenerator";
    /**
     * The component to which this message belongs.
     */
    public static final String PART_OF = "Po";
    /**
     * The fully-qualified name of this message.
     * <p>
     * For example:
     * InvalidGenerator(Po)
     */
    public static final String ID = "InvalidGenerator(Po)";
    /**
     * The Severity of this message.
     */
    public static final Severity SEVERITY = Severity.WARNING;
    private final String m_className;
    private final String m_genStr;

    private String m_shortMessageResult = null;
    /**
     * Only two names here, so getArgCount returns 2 and valid indexes are 0 and 1.
     */
    private static String[] ARG_NAMES = {"className", "genStr" };

    
    /**
     * Stores both values as given. A null later prints as "null".
     */
    public InvalidGeneratorMessage(String className, String genStr) { 
        super();
        m_className = className;
        m_genStr = genStr;
    }


    /**
     * class name
     */
    public final String getClassName() 
    { 
        return m_className;
    }

    /**
     * generator string
     */
    public final String getGenStr() 
    { 
        return m_genStr;
    }


	// ====================================================================
	// Public Methods
	// ====================================================================

    @Override
    public final String formatArg(int index) {
        // Index 0 is className and 1 is genStr, the reverse of the other messages that put the
        // class name last. String.valueOf prints a null as "null".
        switch(index) {
            case 0 : 
               return String.valueOf(m_className);
            case 1 : 
               return String.valueOf(m_genStr);
        }
        // An index of 2 or more, or a negative one, ends here, with the index as the exception
        // text.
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
     * Checks the logger's warning level for this ID, matching SEVERITY.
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
     * Only 0 and 1 are valid; any other index throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public final String getArgName(int i) {
        return ARG_NAMES[i];
    }

    @Override
    public final String formatShortMessage() {
        // Built once and cached, which is sound because both fields are final. For example,
        // className Foo and genStr xyz give "InvalidGenerator(Po), className=Foo, genStr=xyz".
        if (m_shortMessageResult == null) {
            m_shortMessageResult = new StringBuilder( ID )
                        .append(", ").append("className").append('=').append(String.valueOf(m_className))
                        .append(", ").append("genStr").append('=').append(String.valueOf(m_genStr))
                        .toString();
        }
        return m_shortMessageResult;
    }
    
    
    @Override
    public final String formatLocalizedMessage() {
        // Not cached: the pattern is fetched and formatted on each call, and the result is stored
        // in the inherited m_localizedMessage.
        m_localizedMessage = format(m_className, m_genStr);
        return m_localizedMessage;                     
    }

    /**
     * Static, so the localized text can be made without an instance. The argument order here must
     * match the pattern's 0 and 1.
     */
    public static String format(String className, String genStr) {
        return MessageFormat.format(
        	PoMessageResources.getLocalizedInvalidGeneratorMessageText(), 
			new Object[] {className, genStr });
    }

    /**
     * Delegates to the static getHelp, which reads the help text from the resources on each call.
     */
    @Override
    public final String getLocalizedHelp() {
        return getHelp();
    }    

    public static final String getHelp() {
	    return PoMessageResources.getLocalizedInvalidGeneratorMessageHelp();
    }
}
