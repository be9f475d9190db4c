package com.selverix.framework.util.carriageControl;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

/**
 * Carriage Control attribute object.<p>
 *
 * This CC encapsulate the following attributes:<p>
 *
 * m_skipBefore    <br>
 * m_beforeAmount  <br>
 * m_print         <br>
 * m_skipAfter     <br>
 * m_afterAmount   <p>
 *
 * Where:<p>
 *
 * <b>m_skipBefore</b> is a boolean and indicates if data should be skipped before printing a line <br>
 * <b>m_beforeAmount</b> is count to indicate how many lines (or channel positions of line depending on type) to skip before printing the line <br>
 * <b>m_print</b> indicates if data should be printed <br>
 * <b>m_skipAfter</b> is a boolean and indicates if data should be skipped after printing a line <br>
 * <b>m_afterAmount</b> is count to indicate how many lines (or channel positions of line depending on type) to skip after printing the line <p>
 */
public class Cc
{

    private static final DebugContext m_dc = Debug.getDC("com.selverix.d2e.transform.common.cc");
    /**
     * Shared sentinel built by the private constructor, so the range checks never run for it.
     */
    public static final Cc UNDEFINED = new Cc(); // define undefined here, so can use constructor checks for properties  (don't have to validate in CcTable)
    /**
     * Not final: CcTable clears it on the table default, which changes equals and toString for
     * every holder of that instance.
     */
    public boolean m_isDefined;
    public final boolean m_skipBefore;
    public final int m_beforeAmount;
    public final boolean m_print;
    public final boolean m_skipAfter;
    public final int m_afterAmount;

    /**
     * Cached after the first call; a later setIsDefined change does not update text that is
     * already cached.
     */
    private String m_toStringInfo = null; // String representation of this Cc's properties (used in toString()). (lazy loading of toString info)

    //------

    /**
     * Constructor for the undefined Cc, hidden to all outsiders.
     */
    private Cc()
    {
        // The undefined Cc prints nothing and moves nothing.
        m_skipBefore = m_print = m_skipAfter = m_isDefined = false;
        m_beforeAmount = m_afterAmount = 0;
    }

    //-------

    /**
     * Create a new instance of Carriage Control. <p>
     *
     * If the values are not in acceptable ranges then a {@link CcException} is thrown.
     *
     * @param skipBefore
     * @param beforeAmount
     * @param print
     * @param skipAfter
     * @param afterAmount
     * @exception CcException if before/after values are negative, or greater than 15 when skipping channels.
     */
    public Cc(boolean skipBefore,
              int beforeAmount,
              boolean print,
              boolean skipAfter,
              int afterAmount)
            throws CcException
    {
        DebugContext dc = m_dc;
        dc.entry();

        // Check args
        if (beforeAmount < 0 || afterAmount < 0)
            throw new CcException("Negative positioning values are not allowed " +
                    "(beforeAmt=" + beforeAmount + ", afterAmt=" + afterAmount + ").");
        // Channel numbers run up to 15; line counts have no upper bound, e.g. skipBefore=false
        // with 40 is accepted.
        if ((skipBefore && beforeAmount > 15) ||
                (skipAfter && afterAmount > 15))
            throw new CcException("Cannot skip more than 15 channels " +
                    "(beforeAmt=" + beforeAmount + ", afterAmt=" + afterAmount + ").");

        this.m_skipBefore = skipBefore;
        this.m_beforeAmount = beforeAmount;
        this.m_print = print;
        this.m_skipAfter = skipAfter;
        this.m_afterAmount = afterAmount;
        this.m_isDefined = true;
        // Logs only at debug level 9, and the log call fills the toString cache as a side effect.
        if (dc.isEnabled(9))
            dc.log(9, toString());

        dc.exit();
    }

    //------

    /**
     * Get String value of this Cc properties. <p>
     *
     */
    public String toString()
    {
        String info = null;

        // Check if toString info was already generated
        if (m_toStringInfo != null)
        {
            info = m_toStringInfo;
        } else
        {

            StringBuffer cc = new StringBuffer(150);

            // Add additional information to Cc string if it's the default
            if (!this.m_isDefined)
                cc.append("CC is undefined, or the default, ");

            cc.append("CC Properties: ");
            cc.append(this.m_skipBefore ? "BeforeSkipType=channels" : "BeforeSkipType=lines");
            cc.append(", BeforeAmt=");
            cc.append(this.m_beforeAmount);
            cc.append(", ");
            cc.append(this.m_print ? "Print=yes" : "Print=no");
            cc.append(", ");
            cc.append(this.m_skipAfter ? "AfterSkipType=channels" : "AfterSkipType=lines");
            cc.append(", AfterAmt=");
            cc.append(this.m_afterAmount);

            // Convert buffer to string
            info = cc.toString();

            // Save string for later toString calls
            m_toStringInfo = info;
        }
        return info;

    }

    //------

    final void setIsDefined(boolean defaultCc)
    {
        this.m_isDefined = defaultCc;
    }


    /**
     * This overloads equals and does not override Object.equals, and no hashCode is defined, so
     * collections compare by identity; other must not be null.
     */
    public boolean equals(Cc other)
    {
        return (m_isDefined == other.m_isDefined &&
                m_print == other.m_print &&
                m_skipAfter == other.m_skipAfter &&
                m_skipBefore == other.m_skipBefore &&
                m_afterAmount == other.m_afterAmount &&
                m_beforeAmount == other.m_beforeAmount);
    }
    //-------------------------------
}
