package com.selverix.framework.util.message;

/**
 * A named, described constant whose subclasses supply localized text that can be substituted into
 * message arguments.
 */
public abstract class BaseMessageEnum
{

    private String m_name;
    private String m_description;

    public BaseMessageEnum (String name, String description)
    {
        m_name = name;
        m_description = description;
    }

    public String getName()
    {
        return m_name;
    }

    public String getDescription()
    {
        return m_description;
    }

    public String toString()
    {
        // super.toString() is Object's, so the result ends with the class name and hash code.
        return m_name + " (" + m_description + ") " + super.toString();
    }

    /******** begin abstract methods that must be overridden in subclass       ********/
    /******** that is especially for getting localized substitution text      ********/
    /******** possibly associated with an enumeration instance and which text ********/
    /******** could be substituted into a message argument.                   ********/

    public abstract String getLocalizedSubstitutionText();

    public abstract String getLocalizedHelp();

    /******** end abstract methods that must be overridden in subclass        ********/
}
