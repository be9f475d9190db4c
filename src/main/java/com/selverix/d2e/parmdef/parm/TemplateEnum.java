/*
 * Defines a closed set of thirteen template values, each pairing a numeric id with a mixed-case
 * name. parseString turns text into a constant by case-insensitive name match and throws a
 * ParmException labelled Template for anything else. toString returns the name exactly as
 * declared. readResolve reuses parseString on the stored name, so a deserialized object collapses
 * onto the shared constant whenever its name is still known.
 */
package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmMessage;
import com.selverix.d2e.parm.ParmMessageID;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class TemplateEnum implements Serializable
{
    //=========================================================================
    // class members
    //=========================================================================

    // debug contexts
    private static final DebugContext m_dcParseString = Debug.getDC("com.selverix.d2e.parmdef.parm.TemplateEnum.parseString");
    private static final DebugContext m_dcEquals      = Debug.getDC("com.selverix.d2e.parmdef.parm.TemplateEnum.equals");


    //=========================================================================
    // instance members
    //=========================================================================

    private int m_id = 0;
    /**
     * The name is the lookup key: parseString and readResolve both find constants by it, while
     * within this class the id is read only by getId.
     */
    private String m_name = null;

    /**
     * Ids run from 1 to 13; names must stay distinct ignoring case, because every lookup here
     * compares them case-insensitively.
     */
    public final static TemplateEnum NONE = new TemplateEnum(1, "none");
    /**
     * toString returns the name with its declared case, e.g. "BaseIndexWriter", even when the
     * constant was parsed from "baseindexwriter".
     */
    public final static TemplateEnum BASEINDEXWRITER = new TemplateEnum(2, "BaseIndexWriter");
    public final static TemplateEnum IXIFINDEXFILTER = new TemplateEnum(3, "IXifIndexFilter");
    public final static TemplateEnum IXFTTABLEROWBREAKER = new TemplateEnum(4, "IXftTableRowBreaker");
    public final static TemplateEnum IXFTVALIDATETABLEROW = new TemplateEnum(5, "IXftValidateTableRow");
    public final static TemplateEnum IXFTVALIDATEFIELD = new TemplateEnum(6, "IXftValidateField");
    public final static TemplateEnum IXFTCOLUMNLOCATOR = new TemplateEnum(7, "IXftColumnLocator");
    public final static TemplateEnum IXFTVALIDATETABLECELL = new TemplateEnum(8, "IXftValidateTableCell");
    public final static TemplateEnum IXFTEVENTHANDLER = new TemplateEnum(9, "IXftEventHandler");
    public final static TemplateEnum IXFTPATTERN = new TemplateEnum(10, "IXftPattern");
    public final static TemplateEnum USERIOHANDLERFACTORY = new TemplateEnum(11, "UserIoHandlerFactory");
    public final static TemplateEnum IRESOURCEVERSIONCONTROLLER = new TemplateEnum(12, "IResourceVersionController");
    public final static TemplateEnum IINPUTMONITORLISTENER = new TemplateEnum(13, "IInputMonitorListener");

    //-------------------------------------------------------------------------
    // constructor
    //-------------------------------------------------------------------------

    private TemplateEnum(int id, String name)
    {
        m_id = id;
        m_name = name;
    }

    //-------------------------------------------------------------------------
    // getId: returns the id
    //-------------------------------------------------------------------------

    public final int getId()
    {
        return m_id;
    }

    //-------------------------------------------------------------------------
    // parseString: parses a string to an enum.
    //-------------------------------------------------------------------------

    public static TemplateEnum parseString(String value)
        throws ParmException
    {
        // value must be non-null: a null argument throws NullPointerException at the first
        // comparison.
        m_dcParseString.entry();

        // Checks run in declaration order and return on the first case-insensitive match; because
        // no two names are equal ignoring case, the order does not change the result.
        if (value.equalsIgnoreCase("none"))
        {
            return NONE;
        }
        if (value.equalsIgnoreCase("BaseIndexWriter"))
        {
            return BASEINDEXWRITER;
        }
        if (value.equalsIgnoreCase("IXifIndexFilter"))
        {
            return IXIFINDEXFILTER;
        }
        if (value.equalsIgnoreCase("IXftTableRowBreaker"))
        {
            return IXFTTABLEROWBREAKER;
        }
        if (value.equalsIgnoreCase("IXftValidateTableRow"))
        {
            return IXFTVALIDATETABLEROW;
        }
        if (value.equalsIgnoreCase("IXftValidateField"))
        {
            return IXFTVALIDATEFIELD;
        }
        if (value.equalsIgnoreCase("IXftColumnLocator"))
        {
            return IXFTCOLUMNLOCATOR;
        }
        if (value.equalsIgnoreCase("IXftValidateTableCell"))
        {
            return IXFTVALIDATETABLECELL;
        }
        if (value.equalsIgnoreCase("IXftEventHandler"))
        {
            return IXFTEVENTHANDLER;
        }
        if (value.equalsIgnoreCase("IXftPattern"))
        {
            return IXFTPATTERN;
        }
        if (value.equalsIgnoreCase("UserIoHandlerFactory"))
        {
            return USERIOHANDLERFACTORY;
        }
        if (value.equalsIgnoreCase("IResourceVersionController"))
        {
            return IRESOURCEVERSIONCONTROLLER;
        }
        if (value.equalsIgnoreCase("IInputMonitorListener"))
        {
            // A new constant needs its own check here too; without one, parseString rejects its
            // name and readResolve keeps deserialized copies of it.
            return IINPUTMONITORLISTENER;
        }

        // Unmatched text, such as "IXftTable", ends here: the error carries the Template label and
        // the rejected value, and is logged to the debug context before being thrown.
        ParmException pe = new ParmException(new ParmMessage(
            ParmMessageID.INVALID_ENUM,"Template",value));
        m_dcParseString.exception(pe);
        throw pe;
    }

    //-------------------------------------------------------------------------
    // equals: Compare this enum to a string.
    //-------------------------------------------------------------------------

    public boolean equals(String s)
    {
        m_dcEquals.entry();
        // This check is case-sensitive, unlike parseString: IXFTPATTERN.equals("IXftPattern") is
        // true, but equals("ixftpattern") is false.
        boolean result = s.equals(m_name);
        m_dcEquals.exit(result);
        return result;
    }

    //-------------------------------------------------------------------------
    // toString: returns a string representation
    //-------------------------------------------------------------------------

    public String toString()
    {
        return m_name;
    }

    //-------------------------------------------------------------------------
    // readResolve: maps a deserialized instance to its constant
    //-------------------------------------------------------------------------

    private Object readResolve()
        throws ObjectStreamException
    {
        try
        {
            // The id is not consulted: a stored name of "IXftPattern" returns the shared
            // IXFTPATTERN, whatever id the stream held.
            return parseString(m_name);
        }
        catch (ParmException pe)
        {
            // An unknown name makes parseString log and throw; catching that keeps the
            // deserialized object as it is instead of failing the read.
            return this;
        }
    }
}
