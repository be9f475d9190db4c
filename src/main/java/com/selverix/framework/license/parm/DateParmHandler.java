package com.selverix.framework.license.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parm.PropertyInfoInt;
import com.selverix.d2e.parm.PropertyItemInt;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

/** 
 *  Extends auto-generated ParmHandler for a specific application parm.
 **/
public abstract class DateParmHandler extends ParmHandler
{
	private static final DebugContext m_dcInit = Debug.getDC( "com.selverix.framework.license.parm.DateParmHandler.init" );
	private static final DebugContext m_dcSetParmByName = Debug.getDC( "com.selverix.framework.license.parm.DateParmHandler.setParmByName" );
	private static final DebugContext m_dcWriteXml = Debug.getDC( "com.selverix.framework.license.parm.DateParmHandler.writeXml" );
	private static final DebugContext m_dcToString = Debug.getDC( "com.selverix.framework.license.parm.DateParmHandler.toString" );
	private static final DebugContext m_dcClone = Debug.getDC( "com.selverix.framework.license.parm.DateParmHandler.clone" );
	
	/** Default element name */
	public static final String XML_ELEMENT = "date";
	private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

	public DateParmHandler()
	{
		// The constructor resets only this class's three properties, while init() resets the
		// superclass as well.
		privateInit();
	}
	
	/**
	 *  Initialize the class to the default state for all its values
	 **/
	@Override
	public void init()
	{
		m_dcInit.entry();
		// This class's properties are reset before the superclass init runs.
		privateInit();
		super.init();
		m_dcInit.exit();
	}

	/**
	 * Initialize the class to the default state for all its values
	 */
	private void privateInit()
	{
		// Initialize all the properties
		m_day.init();
		m_month.init();
		m_year.init();
	}

	/**
	 * Similar to ParmHandler#setParmByName, except that instead of a pointer
	 * to the object, a single string is passed in for the new value.
	 */
	@Override
	public void setParmByName( String name, String sValue ) throws ParmException
	{
		m_dcSetParmByName.entry();
		if( m_dcSetParmByName.isEnabled( 5 ) )
		{
			m_dcSetParmByName.log( 5, "name=" + name + " : value=" + sValue );
		}
		
		// Property names match ignoring case, so "day", "DAY" and "Day" all reach parseDay;
		// unknown names go to the superclass.
		if( name.equalsIgnoreCase( "Day" ) )
		{
			parseDay( sValue );
		}
		else if( name.equalsIgnoreCase( "Month" ) )
		{
			parseMonth( sValue );
		}
		else if( name.equalsIgnoreCase( "Year" ) )
		{
			parseYear( sValue );
		}
		else
		{
			super.setParmByName( name, sValue );
		}
		
		m_dcSetParmByName.exit();
	}

	/**
	 * Writes this object and its properties as an element through the given writer.
	 * @param writer the parm object writer
	 * @param bInsideWrapper determines if we're inside a wrapper element
	 * @param name element name, or null or empty for the default node name
	 * @throws IOException from the underlying writer
	 */
	@Override
	public void toWriter( IParmObjectWriter writer, boolean bInsideWrapper, String name ) throws IOException
	{
		// A null or empty name falls back to the element name "Date".
		String eleName = (name == null || name.length() == 0) ? getParmDefaultNode() : name;
		
		writer.setWritingTips( WRITING_TIPS );
		writer.startElement( eleName );
		
		writePrimatives( writer );
		writeObjects( writer );
		
		writer.endElement( eleName );
	}

	/**
	 * Writes the primitive properties as attributes through the given writer.
	 * @param writer the parm object writer
	 * @throws IOException from the underlying writer
	 */
	@Override
	protected void writePrimatives( IParmObjectWriter writer ) throws IOException
	{
		boolean bWantDefaults = writer.wantsDefaults();
		
		// A property is written if defaults are wanted, if it holds a resolvable value, or if it
		// differs from its default. The unresolved text is written so the value keeps its original
		// form when read back.
		if ( bWantDefaults || m_day.isResolvable() || !isDayDefaultValue() )
		{
			writer.writePrimativeAsAttribute( "day", m_day.getUnresolvedValue() ); // attribute
		}
		if ( bWantDefaults || m_month.isResolvable() || !isMonthDefaultValue() )
		{
			writer.writePrimativeAsAttribute( "month", m_month.getUnresolvedValue() ); // attribute
		}
		if ( bWantDefaults || m_year.isResolvable() || !isYearDefaultValue() )
		{
			writer.writePrimativeAsAttribute( "year", m_year.getUnresolvedValue() ); // attribute
		}
		
		super.writePrimatives( writer );
	}

	/**
	 * Writes the object properties through the given writer.
	 * @param writer the parm object writer
	 * @throws IOException from the underlying writer
	 */
	@Override
	protected void writeObjects( IParmObjectWriter writer ) throws IOException
	{
		// The result of this call is not used; object properties are left entirely to the
		// superclass.
		writer.wantsDefaultObjects();
		
		super.writeObjects( writer );
	}

	/**
	 * Determine if the properties match their defaults
	 * @return true if all default values and false otherwise
	 */
	@Override
	public boolean isDefault()
	{
		// Day, month or year away from its default is enough to make the object non-default,
		// without asking the superclass.
		if ( !isDayDefaultValue() || !isMonthDefaultValue() || !isYearDefaultValue() )
		{
			return false;
		}
		
		return super.isDefault();
	}

	/**
	 * Determine if two instances of this class are functionally equal.
	 * @param obj instance to compare current instance against
	 * @return true if objects are equal and false otherwise
	 */
	@Override
	public boolean equals( Object obj )
	{
		boolean bReturn = true;

		// The loop runs only once and serves as a block that break can leave early at the first
		// difference found.
		while( true )
		{
			if( obj == null )
			{
				bReturn = false;
				break;
			}

			// Any DateParmHandler subclass can compare equal, provided the three fields and the
			// superclass state match.
			if( !(obj instanceof DateParmHandler) )
			{
				bReturn = false;
				break;
			}

			DateParmHandler cmp = (DateParmHandler)obj;

			// Primatives
			if ( !m_day.equals( cmp.m_day ) )
			{
				bReturn = false;
				break;
			}
			// Primatives
			if ( !m_month.equals( cmp.m_month ) )
			{
				bReturn = false;
				break;
			}
			// Primatives
			if ( !m_year.equals( cmp.m_year ) )
			{
				bReturn = false;
				break;
			}

			// Only when all three fields match does the superclass decide the result.
			bReturn = super.equals( obj );
			break;
		}

		return bReturn;
	}

	/**
	 * Formats the properties of the class into a presentable form
	 * @param indentLevel the indentation level
	 * @return String indented version of this object
	 */
	@Override
	public String toReportString( int indentLevel )
	{
		return toReportString( indentLevel, new StringBuffer() ).toString();
	}

	/**
	 * Formats the properties of the class into a presentable form
	 * @param indentLevel the indentation level
	 * @param buf buffer to append to
	 * @return the given buffer
	 */
	@Override
	public StringBuffer toReportString( int indentLevel, StringBuffer buf )
	{
		m_dcToString.entry();

		// Each property is followed by a line separator except the last; the superclass appends
		// its own part after year.
		m_day.fillReportBuffer( buf, indentLevel );
		buf.append( LINE_SEPARATOR );
		m_month.fillReportBuffer( buf, indentLevel );
		buf.append( LINE_SEPARATOR );
		m_year.fillReportBuffer( buf, indentLevel );
		
		super.toReportString( indentLevel, buf );

		m_dcToString.exit();
		return buf;
	}

	/**
	 * Clone the state of this class to a new instance.
	 * @return Object a new instance initialized with this one's state
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		m_dcClone.entry();
		
		// clone our state
		DateParmHandler clone = (DateParmHandler)super.clone();
		// Each property is cloned against the new owner so that the copy does not share or point
		// back to this instance's items.
		clone.m_day = (PropertyItemInt)m_day.clone( clone );
		clone.m_month = (PropertyItemInt)m_month.clone( clone );
		clone.m_year = (PropertyItemInt)m_year.clone( clone );
		
		m_dcClone.exit();
		
		return clone;
	}

	/**
	 * Day accepts 1 to 31 whatever the month, so a value such as 31 for month 2 passes range
	 * checks.
	 */
	static final PropertyInfoInt PROPERTY_INFO_Day = new PropertyInfoInt(
	  "Day",
	  0,
	  "1", // default string
	  "",
	  1, // default value
	  1, // min()
	  31 // max()
	);
	protected PropertyItemInt m_day = new PropertyItemInt( this, PROPERTY_INFO_Day );
	public int getDay() { return m_day.getValue(); }
	public void setDay( int value ) throws ParmException { m_day.setValue( value ); }
	protected void parseDay( String value ) throws ParmException { m_day.parse( value ); }
	public boolean isDayDefaultValue() { return m_day.isDefaultValue(); }
	static final PropertyInfoInt PROPERTY_INFO_Month = new PropertyInfoInt(
	  "Month",
	  0,
	  "1", // default string
	  "",
	  1, // default value
	  1, // min()
	  12 // max()
	);
	protected PropertyItemInt m_month = new PropertyItemInt( this, PROPERTY_INFO_Month );
	public int getMonth() { return m_month.getValue(); }
	public void setMonth( int value ) throws ParmException { m_month.setValue( value ); }
	protected void parseMonth( String value ) throws ParmException { m_month.parse( value ); }
	public boolean isMonthDefaultValue() { return m_month.isDefaultValue(); }
	/**
	 * Year has no practical lower limit, Integer.MIN_VALUE, and is capped at 9999; its default is
	 * 2002.
	 */
	static final PropertyInfoInt PROPERTY_INFO_Year = new PropertyInfoInt(
	  "Year",
	  0,
	  "2002", // default string
	  "",
	  2002, // default value
	  java.lang.Integer.MIN_VALUE, // min()
	  9999 // max()
	);
	protected PropertyItemInt m_year = new PropertyItemInt( this, PROPERTY_INFO_Year );
	public int getYear() { return m_year.getValue(); }
	public void setYear( int value ) throws ParmException { m_year.setValue( value ); }
	protected void parseYear( String value ) throws ParmException { m_year.parse( value ); }
	public boolean isYearDefaultValue() { return m_year.isDefaultValue(); }
	
	/**
	 * Returns the value of the named property as a string,
	 * falling back to the superclass for unknown names.
	 * @param name property name
	 * @return value of the property
	 */
	@Override
	public Object getParmByName( String name )
	{
		Object rv = null;
		
		// The resolved value is returned as a string; other names are passed to the superclass.
		if( name.equalsIgnoreCase( "day" ) )
		{
			rv = m_day.getValueAsString();
		}
		else if( name.equalsIgnoreCase( "month" ) )
		{
			rv = m_month.getValueAsString();
		}
		else if( name.equalsIgnoreCase( "year" ) )
		{
			rv = m_year.getValueAsString();
		}

		// Perform a lookup if we didn't find it
		if( rv == null )
		{
			rv = super.getParmByName( name );
		}
		
		return rv;
	}
	
	/**
	 * Returns the unresolved string of the named property, or null for unknown names.
	 * @param name property name
	 * @return unresolved value of the property
	 */
	@Override
	public Object getUnresolvedValueByName( String name )
	{
		// Unlike getParmByName, unknown names give null here and are never passed to the
		// superclass.
		String rv = null;

		if( name.equalsIgnoreCase( "day" ) )
		{
			rv = m_day.getUnresolvedValue();
		}
		else if( name.equalsIgnoreCase( "month" ) )
		{
			rv = m_month.getUnresolvedValue();
		}
		else if( name.equalsIgnoreCase( "year" ) )
		{
			rv = m_year.getUnresolvedValue();
		}

		return rv;
	}

	/**
	 * The parm info object for this class. It holds formatting and meta info.
	 */
	public static final DateParmInfo PARM_INFO = new DateParmInfo();
	@Override
	public IParmInfo getParmInfo() { return PARM_INFO; }
	
	/**
	 * Returns the parm info for the given string property in this object
	 * @param name the property we want info for
	 * @return PropertyInfo for the given property
	 */
	@Override
	public PropertyInfo getParmInfoByName( String name )
	{
		PropertyInfo pi = null;

		if( name.equalsIgnoreCase( "day" ) )
		{
			pi = PROPERTY_INFO_Day;
		}
		else if( name.equalsIgnoreCase( "month" ) )
		{
			pi = PROPERTY_INFO_Month;
		}
		else if( name.equalsIgnoreCase( "year" ) )
		{
			pi = PROPERTY_INFO_Year;
		}

		// Perform a lookup if we didn't find it
		if( pi == null )
		{
			pi = super.getParmInfoByName( name );
		}
		
		return pi;
	}
	
	/** Returns whether the parm object follows Standard Parm Object Serialization.
	 */
	@Override
	public boolean isStandardStyle()
	{
		// Returning false tells the framework this object does not use the standard parm
		// serialization style.
		return false;
	}
	
	@Override
	public ParmHandler getParmObjectByName( String name )
	{
		// This class has no object properties of its own, so every lookup is passed to the
		// superclass.
		ParmHandler rv = null;
		
		if ( null == rv )
		{
			rv = super.getParmObjectByName( name );
		}
		
		return rv;
	}
	
	/**
	 * Applies the named object property by delegating to the superclass.
	 * @param name the name of the property we're accessing
	 * @param h the new object
	 * @see #getParmByName
	 * @see #getParmInfoByName
	 */
	@Override
	public void applyParmObjectByName( String name, ParmHandler h ) throws ParmException
	{
		super.applyParmObjectByName( name, h );
	}
	
	@Override
	public String getParmDefaultNode()
	{
		return "Date";
	}
	
	@Override
	public void setPoJobVarResolver( JobVarResolver jobVarResolver )
	{
		super.setPoJobVarResolver( jobVarResolver );
	}
}
