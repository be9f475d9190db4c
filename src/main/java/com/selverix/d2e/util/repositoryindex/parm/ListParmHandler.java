package com.selverix.d2e.util.repositoryindex.parm;

import com.selverix.d2e.parm.IHasPreferredDefaults;
import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parm.PropertyInfoInt;
import com.selverix.d2e.parm.PropertyInfoString;
import com.selverix.d2e.parm.PropertyItemIntVector;
import com.selverix.d2e.parm.PropertyItemStringVector;
import com.selverix.d2e.parmdef.parm.StringTypeEnum;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

/** 
* This class is the parameter handler for the following type:
* com.selverix.d2e.util.repositoryindex.parm.List
*/

public abstract class ListParmHandler extends PropertyDefParm // to inherit the common properties
	implements IHasPreferredDefaults
{

	/**
	 * m_dcWriteXml and the other debug contexts are created once per class load and shared by all
	 * instances.
	 */
	private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.ListParmHandler.init");
	private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.ListParmHandler.setParmByName");
	private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.ListParmHandler.writeXml");
	private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.ListParmHandler.toString");
	private static final DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.ListParmHandler.clone");

	public static final String XML_ELEMENT = "list";
	
    /** Writing tips for ParmObjectWriter */
    private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;


	//
	// Constructors and initialization
	//
	public ListParmHandler()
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
	 * Initializes this class's properties first, then the base class. If the base
	 * preferred-defaults init throws, the plain base init is used instead, so the object still
	 * ends up initialized. When preferred defaults are wanted, this class's properties are
	 * initialized a second time after the base, so the last values set on m_value and m_weight
	 * come from privateInit.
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
        // Only properties that report handling preferred defaults are reset here; the others keep
        // their current values. Any exception from the base preferred-defaults init is swallowed,
        // so this method never fails.
        if ( m_value.handlesPreferredDefaults() ) {
            m_value.init( true );
        }
        if ( m_weight.handlesPreferredDefaults() ) {
            m_weight.init( true );
        }
        try {
            super.init( true );
        } catch(Exception e) { }
    }

	/**
	 * Properties that do not handle preferred defaults get a plain init, so the flag is ignored
	 * for them. This is called from the constructor, which is safe to do because field
	 * initializers such as m_value and m_weight run before the constructor body.
	 */
	private void privateInit( boolean getPreferredDefaults )
	{
        if ( m_value.handlesPreferredDefaults() ) {
            m_value.init( getPreferredDefaults );
        } else {
            m_value.init();
        }
        if ( m_weight.handlesPreferredDefaults() ) {
            m_weight.init( getPreferredDefaults );
        } else {
            m_weight.init();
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

        // Names are matched ignoring case. The whole list text goes to the property parser.
        // Unrecognized names are passed to the base class, which decides whether to throw.
        if ( name.equalsIgnoreCase("Value") ) {
            parseValue(value);
        } else 
        if ( name.equalsIgnoreCase("Weight") ) {
            parseWeight(value);
        } else {
            super.setParmByName( name, value );
        }
        
		m_dcSetParmByName.exit();
	}

    public void toWriter( IParmObjectWriter pow, boolean writeClassAttribute, String xmlElement )
        throws IOException
    {
        // A null or empty element name falls back to getParmDefaultNode(), giving "List".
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
        // Primitives are always written before objects, and sub-classes that override either step
        // keep this order.
        writeObjects( pow );
        pow.endElement( element );
    }

	/**
	* Write the parm object to an object writer.
	*/
	protected void writePrimatives( IParmObjectWriter pow )
		throws IOException
	{
		pow.wantsDefaults();
        super.writePrimatives( pow );
	}

	protected void writeObjects( IParmObjectWriter pow )
		throws IOException
	{
		int i=0;
		
		pow.wantsDefaultObjects();
		
		// Value
		i=0;
		// The array size is announced before any entry is written, so it must match the number of
		// entries that follow. An empty list writes an empty array. Each entry is written
		// unresolved as CDATA, so job variable references are kept as typed rather than replaced
		// by resolved values.
		i = getValueCount();
		pow.beginArray( i );
		for ( i=0; i < getValueCount(); ++i ) {
			pow.writePrimativeAsCData("value", m_value.getUnresolvedValue(i));
		}
		pow.endArray();
		// Weight
		i=0;
		// Weights are written as a separate array after the values; the two arrays are not checked
		// against each other for length.
		i = getWeightCount();
		pow.beginArray( i );
		for ( i=0; i < getWeightCount(); ++i ) {
			pow.writePrimativeAsCData("weight", m_weight.getUnresolvedValue(i));
		}
		pow.endArray();
		super.writeObjects( pow );
	}
	
    /**
    * Called to determine if an instance of the Java class is in a 
    * default state.  Should return true if default.
    * 
    * Returns false if any value or weight is present, otherwise the
    * result of the base class.
    */
    public boolean isDefault()
    {
        // Any single value or weight makes the object non-default, whatever the base class
        // reports.
        if ( getValueCount() > 0 ) return false;
        if ( getWeightCount() > 0 ) return false;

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
        // Any instance of a subclass of ListParmHandler can compare equal. Both lists are compared
        // before the base properties.
        if ( !( obj instanceof ListParmHandler ) ) {
            return false;
        }
        ListParmHandler listParm = (ListParmHandler)obj;
	    if ( !m_value.equals( listParm.m_value ) ) {
			return false;
		}
	    if ( !m_weight.equals( listParm.m_weight ) ) {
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

 		m_value.fillReportBuffer( sb, msgHeader );
		sb.append( ParmHandler.LINE_SEPARATOR );
 		m_weight.fillReportBuffer( sb, msgHeader );

		super.toReportString(msgHeader, sb);
		
		m_dcToString.exit();
		return sb;
	}

	/** 
	* Make a clone of this object, including copies of its property items
	* bound to the clone.
	*/
	public Object clone()
		throws CloneNotSupportedException
	{
		m_dcClone.entry();
		// super.clone() leaves the clone sharing this object's property items. Each item is
		// therefore cloned again and bound to the clone, so later edits on one object do not reach
		// the other.
		ListParmHandler ph = (ListParmHandler)super.clone();
		ph.m_value = (PropertyItemStringVector)m_value.clone( ph );
		ph.m_weight = (PropertyItemIntVector)m_weight.clone( ph );
		
		m_dcClone.exit();
		return ph;
	}


    /**
     * Describes the Value list; entries may be any string and the default is empty.
     */
    final static PropertyInfoString PROPERTY_INFO_Value 
        = new PropertyInfoString(
            "Value", 1, "",
            "One of the values to us", 
            StringTypeEnum.ANY, "" ) ;

    protected PropertyItemStringVector m_value = new PropertyItemStringVector( this, PROPERTY_INFO_Value );
    
    public int getValueCount()
    {
        return m_value.size();        
    }
    public String getValue( int i )
    {
        return m_value.get( i );
    }
    
    public void addValue( String v )
        throws ParmException
    {
        m_value.add( v );
    }
    public void modifyValue( int i, String v )
        throws ParmException
    {
        m_value.modify( i, v );
    }
    public void modifyAsIsValue( int i, String v )
        throws ParmException
    {
        m_value.modifyAsIs( i, v );
    }
    public void removeValue( int i )
    {
        m_value.remove( i );
    }
    public void removeAllValue()
    {
        m_value.removeAll();
    }

    protected void parseValue( String list )
        throws ParmException
    {
        m_value.parse( list );
    }


    /**
     * Weight accepts the full int range with a default of "0". Weights are paired with values by
     * position.
     */
    final static PropertyInfoInt PROPERTY_INFO_Weight 
        = new PropertyInfoInt(
            "Weight", 1, "",
            "Matched with Value, how much weight is given to the value.  If not filled in, the values will be used one after another and repeated.",
            0, Integer.MIN_VALUE, Integer.MAX_VALUE, "0", 0  );

    protected PropertyItemIntVector m_weight = new PropertyItemIntVector( this, PROPERTY_INFO_Weight );
    
    public int getWeightCount()
    {
        return m_weight.size();        
    }
    public int getWeight( int i )
    {
        return m_weight.get( i );
    }
    
    public void addWeight( int v )
        throws ParmException
    {
        m_weight.add( v );
    }
    public void modifyWeight( int i, int v )
        throws ParmException
    {
        m_weight.modify( i, v );
    }
    public void modifyWeight( int i, String v )
        throws ParmException
    {
        m_weight.modify( i, v );
    }
    public void removeWeight( int i )
    {
        m_weight.remove( i );
    }
    public void removeAllWeight()
    {
        m_weight.removeAll();
    }

    protected void parseWeight( String list )
        throws ParmException
    {
        m_weight.parse( list );
    }

    // Our implementation of ParmHandler
    public Object getParmByName( final String name )
	{
        Object o = null;
        // Returns the value lists as vectors for the two known names, matched ignoring case. For
        // any other name the lookup is passed to the base class.
        if ( name.equalsIgnoreCase("value") ) {
            o = m_value.getValuesAsVector(); 
        } else
        if ( name.equalsIgnoreCase("weight") ) {
            o = m_weight.getValuesAsVector(); 
        }
        if ( o == null ) {
            o = super.getParmByName( name );
        }
		return o;
	}
    
    public Object getUnresolvedValueByName( final String name )
    {
        Object o = null;
        if ( name.equalsIgnoreCase("value") ) {
            // Returns the unresolved entries, so job variable references appear as written.
            o = m_value.getUnresolvedValuesAsVector(); 
        } else
        if ( name.equalsIgnoreCase("weight") ) {
            o = m_weight.getUnresolvedValuesAsVector(); 
        }
        if ( o == null ) {
            o = super.getUnresolvedValueByName( name );
        }
        return o;
    }

    /**
    * Returns info about the properties the parm supports.
    * 
    * A single static ListParmInfo is shared; it combines the properties of
    * this class with those of PropertyDefParmHandler.
    */
	public static final ListParmInfo PARM_INFO 
		= new ListParmInfo();

	public IParmInfo getParmInfo()
	{
		return PARM_INFO;
	}

	/**
	 * Returns this class's property info for Value or Weight, matched ignoring case. Any other
	 * name is passed to the base class.
	 */
	public PropertyInfo getParmInfoByName( final String name )
	{
        PropertyInfo pi = null;
        if ( name.equalsIgnoreCase("value") ) {
            pi = PROPERTY_INFO_Value;
        } else 
        if ( name.equalsIgnoreCase("weight") ) {
            pi = PROPERTY_INFO_Weight;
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
		return "List";
	}
    
	public void setPoJobVarResolver( JobVarResolver jdr )
	{
		super.setPoJobVarResolver( jdr );
	}
}
