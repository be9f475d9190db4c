/*
 * Defines a closed set of two style values, STANDARD and SPECIAL. Each one pairs a numeric id with
 * a lowercase name, and only the private constructor sets them. parseString turns text into a
 * constant by case-insensitive match and reports any other text as a ParmException. toString and
 * the String equals give the name back. readResolve maps each deserialized object onto its
 * constant, so identity checks against STANDARD or SPECIAL keep working.
 */
package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmMessage;
import com.selverix.d2e.parm.ParmMessageID;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class StyleEnum implements Serializable
{
    //=========================================================================
    // class members
    //=========================================================================

    // debug contexts
    private static final DebugContext m_dcParseString = Debug.getDC("com.selverix.d2e.parmdef.parm.StyleEnum.parseString");
    private static final DebugContext m_dcEquals      = Debug.getDC("com.selverix.d2e.parmdef.parm.StyleEnum.equals");


    //=========================================================================
    // instance members
    //=========================================================================

    private int m_id = 0;
    /**
     * The name is what toString returns and what equals(String) compares; the id is what
     * readResolve matches on.
     */
    private String m_name = null;

    /**
     * Ids 1 and 2 must stay distinct, because readResolve tells the constants apart by id alone.
     */
    public final static StyleEnum STANDARD = new StyleEnum(1, "standard");
    public final static StyleEnum SPECIAL = new StyleEnum(2, "special");

    //-------------------------------------------------------------------------
    // constructor
    //-------------------------------------------------------------------------

    private StyleEnum(int id, String name)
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

    public static StyleEnum parseString(String value)
        throws ParmException
    {
        // value must be non-null: a null argument throws NullPointerException at the first
        // comparison.
        m_dcParseString.entry();

        // Case is ignored, so "Standard" and "STANDARD" both return STANDARD.
        if (value.equalsIgnoreCase("standard"))
        {
            return STANDARD;
        }
        if (value.equalsIgnoreCase("special"))
        {
            return SPECIAL;
        }

        // Any other text, such as "plain", ends here: the error carries the label Style and the
        // rejected value, and is logged to the debug context before being thrown.
        ParmException pe = new ParmException(new ParmMessage(
            ParmMessageID.INVALID_ENUM,"Style",value));
        m_dcParseString.exception(pe);
        throw pe;
    }

    //-------------------------------------------------------------------------
    // equals: Compare this enum to a string.
    //-------------------------------------------------------------------------

    public boolean equals(String s)
    {
        m_dcEquals.entry();
        // This check is case-sensitive, unlike parseString: SPECIAL.equals("special") is true but
        // SPECIAL.equals("Special") is false.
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

    private Object readResolve() throws ObjectStreamException
    {
        // A stream carrying id 2 resolves to SPECIAL here, replacing the freshly built copy.
        if (m_id == STANDARD.m_id)
        {
            return STANDARD;
        }
        if (m_id == SPECIAL.m_id)
        {
            return SPECIAL;
        }
        // An id that matches neither constant keeps the deserialized object as it is.
        return this;
    }
}
