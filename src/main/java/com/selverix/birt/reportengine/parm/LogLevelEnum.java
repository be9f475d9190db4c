/*
 * Models nine log levels as constants, each with an id and an upper-case name. parseString maps
 * text to a constant and throws ParmException naming "LogLevel" for anything else. readResolve
 * sends deserialized copies back through parseString, so a copy is replaced by the shared
 * constant.
 */
package com.selverix.birt.reportengine.parm;

import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmMessage;
import com.selverix.d2e.parm.ParmMessageID;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.Serializable;

/**
 * This class represents an enumeration of the BIRT Report Engine
 * log levels.
 */
public class LogLevelEnum implements Serializable
{
    private static final DebugContext m_dcParseString = Debug.getDC( "com.selverix.birt.reportengine.parm.LogLevelEnum.parseString") ;
    private static final DebugContext m_dcEquals = Debug.getDC( "com.selverix.birt.reportengine.parm.LogLevelEnum.equals") ;

    /**
     * Ids follow declaration order, OFF = 1 through ALL = 9. Because the constructor is private,
     * these nine are the only instances apart from deserialized ones.
     */
    public static final LogLevelEnum OFF =  new LogLevelEnum( 1, "OFF") ;
    public static final LogLevelEnum SEVERE = new LogLevelEnum( 2, "SEVERE") ;
    public static final LogLevelEnum WARNING =  new LogLevelEnum( 3, "WARNING") ;
    public static final LogLevelEnum INFO =  new LogLevelEnum( 4, "INFO") ;
    public static final LogLevelEnum CONFIG =  new LogLevelEnum( 5, "CONFIG") ;
    public static final LogLevelEnum FINE =  new LogLevelEnum( 6, "FINE") ;
    public static final LogLevelEnum FINER =  new LogLevelEnum( 7, "FINER") ;
    public static final LogLevelEnum FINEST =  new LogLevelEnum( 8, "FINEST") ;
    public static final LogLevelEnum ALL =  new LogLevelEnum( 9, "ALL") ;

    private int m_id ;
    private String m_name ;

    private LogLevelEnum( int id, String name)
    {
        m_id = id ;
        m_name = name ;
    }

    public final int getId()
    {
        return m_id ;
    }

    public static LogLevelEnum parseString( String str) throws ParmException
    {
    	DebugContext dc = m_dcParseString ;
    	dc.entry() ;

        // Matching ignores case, so "warning" and "Warning" both return WARNING. A null str throws
        // NullPointerException here.
        if( str.equalsIgnoreCase( "OFF" ) ) return OFF ;
        if( str.equalsIgnoreCase( "SEVERE" ) ) return SEVERE ;
        if( str.equalsIgnoreCase( "WARNING" ) ) return WARNING ;
        if( str.equalsIgnoreCase( "INFO" ) ) return INFO ;
        if( str.equalsIgnoreCase( "CONFIG" ) ) return CONFIG ;
        if( str.equalsIgnoreCase( "FINE" ) ) return FINE ;
        if( str.equalsIgnoreCase( "FINER" ) ) return FINER ;
        if( str.equalsIgnoreCase( "FINEST" ) ) return FINEST ;
        if( str.equalsIgnoreCase( "ALL" ) ) return ALL ;

        // Any other text, including an empty string, reaches this point. The exception is recorded
        // on the debug context before it is thrown.
        ParmException e = new ParmException( new ParmMessage( ParmMessageID.INVALID_ENUM, "LogLevel", str) ) ;
        dc.exception( e ) ;
        throw e ;
    }

    /**
     * The comparison is case-sensitive, so equals("info") is false even though parseString("info")
     * returns INFO. This method overloads Object.equals rather than overriding it.
     */
    public boolean equals( String otherName)
    {
    	DebugContext dc = m_dcEquals ;
    	dc.entry() ;
        boolean equal = otherName.equals( m_name) ;
        dc.exit( equal ) ;
        return equal ;
    }

    @Override
    public String toString()
    {
        return m_name ;
    }

    private Object readResolve()
    {
        // A deserialized instance is replaced by the constant of the same name.
        try
        {
            return parseString(m_name);
        }
        catch (ParmException pe)
        {
            return this;
        }
    }
}
