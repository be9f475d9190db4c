package com.selverix.framework.util.carriageControl;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.util.Arrays;

/**
 * A table of {@link Cc carriage control} objects.<p>
 *
 * This class indicates the table to use to perform carriage control operations.<p>
 *
 * There are two types of tables currently: IBM and ANSI (keyed by EBCDIC or ASCII values). Given a value of a byte, lookup the table
 * to get the Cc object to determine 1) if printing is required and 2) to determine the positioning
 * before and or after printing.
 *
 */
public class CcTable
{

    private static final DebugContext m_dc = Debug.getDC("com.selverix.d2e.transform.common.cc");
    private static final DebugContext m_dcSetCc = Debug.getDC("com.selverix.d2e.transform.common.cc.CcTable");
    private static final DebugContext m_dcSetupIbmTable = Debug.getDC("com.selverix.d2e.transform.common.cc.setupIbmTable");
    private static final DebugContext m_dcSetupAnsiTable = Debug.getDC("com.selverix.d2e.transform.common.cc.setupAnsiTable");

    // IBM based table
    public static final CcTable IBM_CC_TABLE = setupIbmTable();

    // ANSI based table, keyed by EBCDIC values
    public static final CcTable ANSI_CC_TABLE = setupAnsiTable();

    // ANSI based table, keyed by ASCII values
    public static final CcTable ASCII_ANSI_CC_TABLE = setupAsciiAnsiTable();

    protected final String m_name; // name associated with this table
    protected final Cc m_defaultCc; // the default Cc to use when nothing is passed and lookup is made
    /**
     * Holds one entry per unsigned byte value, 0 to 255; no entry is ever null, as long as the Cc
     * passed in is not null.
     */
    protected final Cc[] m_ccTable = new Cc[256]; // main table for carriage control values
    /**
     * Set by lock() but never checked; setCc still writes after locking.
     */
    protected boolean m_tableLocked; // flag to indicate if this table is finalized or not
    protected boolean m_isIbmCcBased = false; // indicates if this table is IBM based or not


    //--------

    /**
     * Public Constructor to create a blank carriage control table.<p>
     *
     * It initialize the state of the table to the defaultCC; specific values
     * can then be set with {@link #setCc(byte, Cc)}.  <p>
     *
     * This allows one to have a CC for all 256 values and then specifiy the few values of interest.
     */
    public CcTable(String name,
                   Cc defaultCc)
    {
        DebugContext dc = m_dc;
        dc.entry();

        // This changes the Cc passed in, so a Cc shared with another table or used elsewhere also
        // becomes "undefined".
        defaultCc.setIsDefined(false); // indiate this is the default
        this.m_name = name;
        this.m_defaultCc = defaultCc;
        this.m_tableLocked = false;
        // Every slot holds the same default instance, so a lookup can check identity against
        // getDefaultCc.
        Arrays.fill(m_ccTable, defaultCc); // set all entries to the default
        dc.exit();

    }

    //-------

    /**
     * Public Consttuctor that does not define a default Cc conversion.<p>
     */
    public CcTable(String name)
    {
        this(name, Cc.UNDEFINED);
    }

    //-------
    //  Use to get a Cc using numeric value (i.e. masking bit value)

    /**
     * Get a Carriage Control object using a byte value as index.
     * The value has it's bits masked + 0x0ff and the result is the
     * ordinal (i.e. index) into the table that represents the value of this byte.
     *
     */
    public Cc getCc(byte index)
    {
        // The mask maps a signed byte to 0..255, e.g. (byte)0xf1, which is -15, gives index 241.
        return  m_ccTable[index & 0xff];
    }

    //-------
    //  Use when need to use non-numeric value (i.e. when byte is unsigned and above 7f)

    public Cc getCc(int index)
    {
        // No masking here; the index must already be in 0..255 or this throws
        // ArrayIndexOutOfBoundsException.
        return  m_ccTable[index];
    }

    //-------

    /**
     * Gets the default Cc used to initialize all the values in the table.
     */
    public Cc getDefaultCc()
    {
        return m_defaultCc;
    }

    //-------

    /**
     * Sets the Cc for a single byte value.
     *
     */
    public void setCc(byte index,
                      Cc cc)
    {
        DebugContext dcSetCc = m_dcSetCc;
        dcSetCc.entry();

        m_ccTable[index & 0xff] = cc;
        dcSetCc.exit();
    }

    //-------

    /**
     * Marks the table as locked.
     */
    public void lock()
    {
        m_tableLocked = true;

    }

    //-------
    private static CcTable setupIbmTable()
    {
        DebugContext dc = m_dcSetupIbmTable;
        dc.entry();

        // Declare return value
        CcTable ibmCcTable = null;

        // A CcException would leave the table null, and this static field would then stay null.
        try
        {
            // Create default for table: print with no spacing before or after.
            Cc defaultCc = new Cc(false, 0, true, false, 0);

            // Create table using default
            ibmCcTable = new CcTable("IBM", defaultCc);

            // Add the specific Cc codes
            addIbmCcs(ibmCcTable);

            // Lock the table
            ibmCcTable.lock();
        }
        catch (CcException e)
        {
            dc.exception(e);
        }

        // Unlike the ANSI setups, this method never calls dc.exit.
        return ibmCcTable;
    }

    //------

    private static CcTable setupAnsiTable()
    {
        DebugContext dc = m_dcSetupAnsiTable;
        dc.entry();

        // Declare return value
        CcTable ansiCcTable = null;

        try
        {
            // Create default for table: space one line before printing.
            Cc defaultCc = new Cc(false, 1, true, false, 0);

            // Create table using default
            ansiCcTable = new CcTable("ANSI", defaultCc);

            // Add the specific Cc codes
            addAnsiCcs(ansiCcTable);

            // Lock the table
            ansiCcTable.lock();
        }
        catch (CcException e)
        {
            dc.exception(e);
        }

        // Exit
        dc.exit(ansiCcTable);
        return ansiCcTable;
    }

    //------

    private static CcTable setupAsciiAnsiTable()
    {

        DebugContext dc = m_dcSetupAnsiTable;
        dc.entry();

        // Declare return value
        CcTable ansiCcTable = null;

        try
        {
            // Create default for table: space one line before printing.
            Cc defaultCc = new Cc(false, 1, true, false, 0);

            // Create table using default
            ansiCcTable = new CcTable("ASCII_ANSI", defaultCc);

            // Add the specific Cc codes
            addAsciiAnsiCcs(ansiCcTable);

            // Lock the table
            ansiCcTable.lock();
        }
        catch (CcException e)
        {
            dc.exception(e);
        }

        // Exit
        dc.exit(ansiCcTable);
        return ansiCcTable;
    }

    //------

    /**
     * Add all the specific CCs for ANSI (EBCDIC values), all of these position before printing.
     *
     */
    protected static void addAnsiCcs(CcTable table)
            throws CcException
    {
        // lines before.
        table.setCc((byte) 0x40, new Cc(false, 1, true, false, 0));  //  ANSI ( ) Blank
        table.setCc((byte) 0xf0, new Cc(false, 2, true, false, 0));  //  ANSI 0
        table.setCc((byte) 0x60, new Cc(false, 3, true, false, 0));  //  ANSI -

        // Odd characters
        table.setCc((byte) 0x4e, new Cc(false, 0, true, false, 0));  //  ANSI +
        // channel skip before
        table.setCc((byte) 0xf1, new Cc(true, 1, true, false, 0));  //  ANSI 1
        table.setCc((byte) 0xf2, new Cc(true, 2, true, false, 0));  //  ANSI 2
        table.setCc((byte) 0xf3, new Cc(true, 3, true, false, 0));  //  ANSI 3
        table.setCc((byte) 0xf4, new Cc(true, 4, true, false, 0));  //  ANSI 4
        table.setCc((byte) 0xf5, new Cc(true, 5, true, false, 0));  //  ANSI 5
        table.setCc((byte) 0xf6, new Cc(true, 6, true, false, 0));  //  ANSI 6
        table.setCc((byte) 0xf7, new Cc(true, 7, true, false, 0));  //  ANSI 7
        table.setCc((byte) 0xf8, new Cc(true, 8, true, false, 0));  //  ANSI 8
        table.setCc((byte) 0xf9, new Cc(true, 9, true, false, 0));  //  ANSI 9

        table.setCc((byte) 0xc1, new Cc(true, 10, true, false, 0));  //  ANSI A
        table.setCc((byte) 0xc2, new Cc(true, 11, true, false, 0));  //  ANSI B
        table.setCc((byte) 0xc3, new Cc(true, 12, true, false, 0));  //  ANSI C
        table.setCc((byte) 0xc4, new Cc(true, 13, true, false, 0));  //  ANSI D
        table.setCc((byte) 0xc5, new Cc(true, 14, true, false, 0));  //  ANSI E
        table.setCc((byte) 0xc6, new Cc(true, 15, true, false, 0));  //  ANSI F
        // Set last, so a CcException partway through leaves the flag unchanged.
        table.m_isIbmCcBased = false;
    }

    //------

    protected static void addAsciiAnsiCcs(CcTable table)
            throws CcException
    {

        // lines before.
        table.setCc((byte) 0x20, new Cc(false, 1, true, false, 0));  //  ASCII_ANSI ( ) Blank
        table.setCc((byte) 0x30, new Cc(false, 2, true, false, 0));  //  ASCII_ANSI (0) Zero
        table.setCc((byte) 0x2d, new Cc(false, 3, true, false, 0));  //  ASCII_ANSI (-) Dash

        // Odd characters
        table.setCc((byte) 0x2b, new Cc(false, 0, true, false, 0));  //  ASCII_ANSI (+) Plus
        // channel skip before
        table.setCc((byte) 0x31, new Cc(true, 1, true, false, 0));  //  ASCII_ANSI (1)
        table.setCc((byte) 0x32, new Cc(true, 2, true, false, 0));  //  ASCII_ANSI (2)
        table.setCc((byte) 0x33, new Cc(true, 3, true, false, 0));  //  ASCII_ANSI (3)
        table.setCc((byte) 0x34, new Cc(true, 4, true, false, 0));  //  ASCII_ANSI (4)
        table.setCc((byte) 0x35, new Cc(true, 5, true, false, 0));  //  ASCII_ANSI (5)
        table.setCc((byte) 0x36, new Cc(true, 6, true, false, 0));  //  ASCII_ANSI (6)
        table.setCc((byte) 0x37, new Cc(true, 7, true, false, 0));  //  ASCII_ANSI (7)
        table.setCc((byte) 0x38, new Cc(true, 8, true, false, 0));  //  ASCII_ANSI (8)
        table.setCc((byte) 0x39, new Cc(true, 9, true, false, 0));  //  ASCII_ANSI (9)

        table.setCc((byte) 0x41, new Cc(true, 10, true, false, 0));  //  ASCII_ANSI (A)
        table.setCc((byte) 0x42, new Cc(true, 11, true, false, 0));  //  ASCII_ANSI (B)
        table.setCc((byte) 0x43, new Cc(true, 12, true, false, 0));  //  ASCII_ANSI (C)
        table.setCc((byte) 0x44, new Cc(true, 13, true, false, 0));  //  ASCII_ANSI (D)
        table.setCc((byte) 0x45, new Cc(true, 14, true, false, 0));  //  ASCII_ANSI (E)
        table.setCc((byte) 0x46, new Cc(true, 15, true, false, 0));  //  ASCII_ANSI (F)

        table.m_isIbmCcBased = false;
    }

    //-----

    /**
     * Add all the specific CCs for IBM.
     *
     */
    protected static void addIbmCcs(CcTable table)
            throws CcException
    {
        // no space
        table.setCc((byte) 0x01, new Cc(false, 0, true, false, 0));  //  IBM 0x01 Normal

        // no print
        table.setCc((byte) 0x03, new Cc(false, 0, false, false, 0));  //  IBM 0x03 no print

        // print, then space lines after
        table.setCc((byte) 0x09, new Cc(false, 0, true, false, 1)); //  IBM 0x09 1 after
        table.setCc((byte) 0x11, new Cc(false, 0, true, false, 2)); //  IBM 0x11 02 after
        table.setCc((byte) 0x19, new Cc(false, 0, true, false, 3)); //  IBM 0x19 03 after

        // space lines, no print
        table.setCc((byte) 0x0b, new Cc(false, 1, false, false, 0)); //  IBM 0x0b space 1, no print
        table.setCc((byte) 0x13, new Cc(false, 2, false, false, 0)); //  IBM 0x13 space 2, no print
        table.setCc((byte) 0x1b, new Cc(false, 3, false, false, 0)); //  IBM 0x1b space 3, no print

        // print, then skip to channel after
        table.setCc((byte) 0x89, new Cc(false, 0, true, true, 1)); //  IBM 0x89 01 after
        table.setCc((byte) 0x91, new Cc(false, 0, true, true, 2)); //  IBM 0x91 02 after
        table.setCc((byte) 0x99, new Cc(false, 0, true, true, 3)); //  IBM 0x99 03 after
        table.setCc((byte) 0xa1, new Cc(false, 0, true, true, 4)); //  IBM 0xa1 04 after
        table.setCc((byte) 0xa9, new Cc(false, 0, true, true, 5)); //  IBM 0xa9 05 after
        table.setCc((byte) 0xb1, new Cc(false, 0, true, true, 6)); //  IBM 0xb1 06 after
        table.setCc((byte) 0xb9, new Cc(false, 0, true, true, 7)); //  IBM 0xb9 07 after
        table.setCc((byte) 0xc1, new Cc(false, 0, true, true, 8)); //  IBM 0xc1 08 after
        table.setCc((byte) 0xc9, new Cc(false, 0, true, true, 9)); //  IBM 0xc9 09 after
        table.setCc((byte) 0xd1, new Cc(false, 0, true, true, 10)); //  IBM 0xd1 10 after
        table.setCc((byte) 0xd9, new Cc(false, 0, true, true, 11)); //  IBM 0xd9 11 after
        table.setCc((byte) 0xe1, new Cc(false, 0, true, true, 12)); //  IBM 0xe1 12 after

        // skip to channel, no print
        table.setCc((byte) 0x83, new Cc(true, 0, false, false, 0)); //  IBM 0x83 suppress  before
        table.setCc((byte) 0x8b, new Cc(true, 1, false, false, 0)); //  IBM 0x8b suppress 01 before
        table.setCc((byte) 0x93, new Cc(true, 2, false, false, 0)); //  IBM 0x93 suppress 02 before
        table.setCc((byte) 0x9b, new Cc(true, 3, false, false, 0)); //  IBM 0x9b suppress 03 before
        table.setCc((byte) 0xa3, new Cc(true, 4, false, false, 0)); //  IBM 0xa3 suppress 04 before
        table.setCc((byte) 0xab, new Cc(true, 5, false, false, 0)); //  IBM 0xab suppress 05 before
        table.setCc((byte) 0xb3, new Cc(true, 6, false, false, 0)); //  IBM 0xb3 suppress 06 before
        table.setCc((byte) 0xbb, new Cc(true, 7, false, false, 0)); //  IBM 0xbb suppress 07 before
        table.setCc((byte) 0xc3, new Cc(true, 8, false, false, 0)); //  IBM 0xc3 suppress 08 before
        table.setCc((byte) 0xcb, new Cc(true, 9, false, false, 0)); //  IBM 0xcb suppress 09 before
        table.setCc((byte) 0xd3, new Cc(true, 10, false, false, 0)); //  IBM 0xd3 suppress 10 before
        table.setCc((byte) 0xdb, new Cc(true, 11, false, false, 0)); //  IBM 0xdb suppress 11 before
        table.setCc((byte) 0xe3, new Cc(true, 12, false, false, 0)); //  IBM 0xe3 suppress 12 before
        table.m_isIbmCcBased = true;
    }

    //------

    public boolean isIbmBased()
    {
        return m_isIbmCcBased;
    }

}
