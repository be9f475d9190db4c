package com.selverix.d2e.util.repositoryindex.parm;

import com.selverix.d2e.parm.IHasPreferredDefaults;
import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parm.PropertyInfoString;
import com.selverix.d2e.parm.PropertyItemString;
import com.selverix.d2e.parmdef.parm.StringTypeEnum;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

/** 
* This class is the parameter handler for the following type:
* com.selverix.d2e.util.repositoryindex.parm.Name
*/

public abstract class NameParmHandler extends PropertyDefParm // to inherit the common properties
	implements IHasPreferredDefaults
{

	private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.NameParmHandler.init");
	private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.NameParmHandler.setParmByName");
	private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.NameParmHandler.writeXml");
	private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.NameParmHandler.toString");
	private static final DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.NameParmHandler.clone");

	public static final String XML_ELEMENT = "name";
	
    /** Writing tips for ParmObjectWriter */
    private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;


	//
	// Constructors and initialization
	//
	public NameParmHandler()
	{
        privateInit(false);
	}

	/** 
	* Returns the object to an initialized state, initializing its own
	* properties and then those of the base class.
	*/ 
	public void init()
	{
		m_dcInit.entry();
        privateInit(false);
		super.init();
		m_dcInit.exit();
	}

	/**
	 * Initializes this class's property first, then the base class. If the base preferred-defaults
	 * init throws, the plain base init is used instead. When preferred defaults are wanted,
	 * CsvFileOfNames is initialized again after the base, so privateInit sets its final value.
	 */
	public void init( boolean getPreferredDefaults )
	{
		m_dcInit.entry();
                
        // Initialize our own properties before the base class.
        privateInit( getPreferredDefaults );
                    
        try {
			super.init( getPreferredDefaults );
		} catch(Exception e) {
			super.init();
		}
        if ( getPreferredDefaults ) {
            // Initialize again after the base class when preferred
            // defaults are wanted.
            privateInit( getPreferredDefaults );
        }
		m_dcInit.exit();
	}
	
    // Sets the preferred defaults of this parm's properties.
    protected void initPreferredDefaults()
    {
        // CsvFileOfNames is reset only if it handles preferred defaults. Any exception from the
        // base class is swallowed.
        if ( m_csvFileOfNames.handlesPreferredDefaults() ) {
            m_csvFileOfNames.init( true );
        }
        try {
            super.init( true );
        } catch(Exception e) { }
    }

	/**
	 * Called from the constructor. The field initializer for m_csvFileOfNames has already run by
	 * then.
	 */
	private void privateInit( boolean getPreferredDefaults )
	{
        if ( m_csvFileOfNames.handlesPreferredDefaults() ) {
            m_csvFileOfNames.init( getPreferredDefaults );
        } else {
            m_csvFileOfNames.init();
        }
    }
    
    public void setParmByName( String name, String value )
		throws ParmException
    {
		m_dcSetParmByName.entry();
		if(m_dcSetParmByName.isEnabled(5) == true) {
			m_dcSetParmByName.log(
				5,
				"name=" + name +
				" : value=" + value
			);
		}

        // The name is matched ignoring case; any other name is passed to the base class.
        if ( name.equalsIgnoreCase("CsvFileOfNames") ) {
            parseCsvFileOfNames(value);
        } else {
            super.setParmByName( name, value );
        }
        
		m_dcSetParmByName.exit();
	}

    public void toWriter( IParmObjectWriter pow, boolean writeClassAttribute, String xmlElement )
        throws IOException
    {
        // A null or empty element name falls back to "Name".
        String element = (xmlElement != null && xmlElement.length() != 0) ? xmlElement : getParmDefaultNode();
        
        pow.setWritingTips( WRITING_TIPS );
        if ( writeClassAttribute ) {
        	pow.startElement( element, getClass().getName() );
        } else {
        	pow.startElement( element );
        }
        // Allow sub-classes to write primative members first and then
        // write objects next.
        writePrimatives( pow );
        // Primitives are always written before objects.
        writeObjects( pow );
        pow.endElement( element );
    }

	/**
	* Write the parm object to an object writer.
	*/
	protected void writePrimatives( IParmObjectWriter pow )
		throws IOException
	{
        // The attribute is written when the writer asks for defaults, when the value holds a
        // resolvable reference (even one that resolves to the default), or when it differs from
        // the default. In all three cases the unresolved text is what gets written.
        if ( pow.wantsDefaults() || m_csvFileOfNames.isResolvable() || !isCsvFileOfNamesDefaultValue() ) {
	    	pow.writePrimativeAsAttribute( "csvFileOfNames", m_csvFileOfNames.getUnresolvedValue() );
        }
        super.writePrimatives( pow );
	}

	protected void writeObjects( IParmObjectWriter pow )
		throws IOException
	{
		int i=0;
		
		pow.wantsDefaultObjects();
		super.writeObjects( pow );
	}
	
    /**
    * Called to determine if an instance of the Java class is in a 
    * default state.  Should return true if default.
    * 
    * Returns false if CsvFileOfNames is not at its default value, otherwise
    * the result of the base class.
    */
    public boolean isDefault()
    {
        // A non-default CsvFileOfNames is enough to make the whole object non-default.
        if ( !isCsvFileOfNamesDefaultValue() ) return false;

        return super.isDefault();
	} 

	/**
	* Compares with another Java object for equivelance.  True will be returned
	* if the objects are of the same type and their base properties are the same.
	* 
	* NOTE: Also see the clone() method.  Most likely any base class property added
	* must be added in two places.
	* 
	* @param   obj   The object to be compared to.
	*/
	public boolean equals( Object obj )
	{
        if ( obj == null ) {
            return false;
        }
        // Any subclass instance can compare equal. CsvFileOfNames is compared first, then the base
        // properties.
        if ( !( obj instanceof NameParmHandler ) ) {
            return false;
        }
        NameParmHandler nameParm = (NameParmHandler)obj;
	    if ( !m_csvFileOfNames.equals( nameParm.m_csvFileOfNames ) ) {
			return false;
		}
		return super.equals( obj );
	}

	/**
	* Called to determine the values of the Java class instance.
	* This method is intended to support application debugging.
	* 
	* @param   msgHeader   Passed on to the report output of each property.
	*/
	public String toReportString(int msgHeader)
	{
		return toReportString(msgHeader, new StringBuffer()).toString();
	}

	/**
	* Called to determine the values of the Java class instance.
	* This method is intended to support application debugging.  The subclass's
	* output is followed by the base class output.  Appends the output to the
	* given string buffer.
	* 
	* @param   msgHeader   Passed on to the report output of each property.
	* @param   sb          A string buffer that will have the resulting value appended to.
	*/
	public StringBuffer toReportString(int msgHeader, StringBuffer sb)
	{
		m_dcToString.entry();
		m_csvFileOfNames.fillReportBuffer( sb, msgHeader );
		super.toReportString(msgHeader, sb);
		
		m_dcToString.exit();
		return sb;
	}

	/** 
	* Make a clone of this object, including a copy of its property item
	* bound to the clone.
	*/
	public Object clone()
		throws CloneNotSupportedException
	{
		m_dcClone.entry();
		// Re-cloning the property item binds the copy to the clone instead of sharing the
		// original's item.
		NameParmHandler ph = (NameParmHandler)super.clone();
		ph.m_csvFileOfNames = (PropertyItemString)m_csvFileOfNames.clone( ph );
		
		m_dcClone.exit();
		return ph;
	}


    /**
     * CsvFileOfNames is a single string that may be any text, with an empty default.
     */
    final static PropertyInfoString PROPERTY_INFO_CsvFileOfNames 
        = new PropertyInfoString(
            "CsvFileOfNames", 0, "",
            "Filename, relative or absolute, of the CSV file; first two columns are first and last name.  The first line is tossed assume it's a header", 
            StringTypeEnum.ANY, "" ) ;

    protected PropertyItemString m_csvFileOfNames = new PropertyItemString( this, PROPERTY_INFO_CsvFileOfNames );
    public String getCsvFileOfNames()
    {
        return m_csvFileOfNames.getValue();
    }
    public void setCsvFileOfNames( String v )
        throws ParmException
    {
        m_csvFileOfNames.setValue( v );
    }
    protected void parseCsvFileOfNames( String v )
        throws ParmException
    {
        m_csvFileOfNames.parse( v );
    }
    /**
    * Returns true if property CsvFileOfNames is set to the default value.
    */
    public boolean isCsvFileOfNamesDefaultValue()
    {
        return m_csvFileOfNames.isDefaultValue();
    }

    // Our implementation of ParmHandler
    public Object getParmByName( final String name )
	{
        Object o = null;
        if ( name.equalsIgnoreCase("csvFileOfNames") ) {
            // Returns the value as a string for "csvFileOfNames", matched ignoring case. Any other
            // name is passed to the base class.
            o = m_csvFileOfNames.getValueAsString(); 
        }
        if ( o == null ) {
            o = super.getParmByName( name );
        }
		return o;
	}

    public Object getUnresolvedValueByName( final String name )
    {
        Object o = null;
        if ( name.equalsIgnoreCase("csvFileOfNames") ) {
            o = m_csvFileOfNames.getUnresolvedValue(); 
        }
        if ( o == null ) {
            o = super.getUnresolvedValueByName( name );
        }
        return o;
    }

    /**
    * Returns info about the properties the parm supports.
    * 
    * A single static NameParmInfo is shared; it combines the properties of
    * this class with those of PropertyDefParmHandler.
    */
	public static final NameParmInfo PARM_INFO 
		= new NameParmInfo();

	public IParmInfo getParmInfo()
	{
		return PARM_INFO;
	}

	public PropertyInfo getParmInfoByName( final String name )
	{
        PropertyInfo pi = null;
        // Name lookup ignores case; unknown names are passed to the base class.
        if ( name.equalsIgnoreCase("csvFileOfNames") ) {
            pi = PROPERTY_INFO_CsvFileOfNames;
        }
        if ( pi == null ) {
            pi = super.getParmInfoByName( name );
        }
        return pi;
	}

	public boolean isStandardStyle()
	{ return false; }

	public ParmHandler getParmObjectByName(String name)
	{
		ParmHandler ph = null;
		// This class adds no nested parm objects, so every lookup is passed to the base class.
		if ( ph == null ) {
			ph = super.getParmObjectByName( name );
		}
		return ph;
	}
	
	public void applyParmObjectByName(
		String name,
		ParmHandler ph )
		throws ParmException
	{
		super.applyParmObjectByName( name, ph );
	}
	
	public String getParmDefaultNode()
	{
		return "Name";
	}
    
	public void setPoJobVarResolver( JobVarResolver jdr )
	{
		super.setPoJobVarResolver( jdr );
	}
}
