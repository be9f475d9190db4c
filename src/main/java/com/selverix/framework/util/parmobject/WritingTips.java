package com.selverix.framework.util.parmobject;

/**
 * Tells a parm object writer how a parm object wants to be laid out.
 */
public
class WritingTips
{
    /**
     * Each attribute after the first goes on a line of its own.
     */
    public static final WritingTips ATTS_ON_MANY_LINES = new WritingTips(false);

    /**
     * All attributes stay on the element's line (a parmdef class with putAttsOnOneLine).
     */
    public static final WritingTips ATTS_ON_ONE_LINE = new WritingTips(true);

    private final boolean m_putAttributesOnOneLine;


    /**
     * Private, so the two constants are the only instances and tips can be compared with ==.
     */
    private
    WritingTips(boolean putAttributesOnOneLine)
    {
        m_putAttributesOnOneLine = putAttributesOnOneLine;
    }


    public
    boolean putAttributesOnOneLine()
    {
        return m_putAttributesOnOneLine;
    }
}
