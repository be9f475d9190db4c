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

    private final boolean m_putAttributesOnOneLine;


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
