/*
 * Holds the four attributes of an argument element (an int id and the strings name, type and doc),
 * each kept in a property item created with this handler as owner. Text values arrive through
 * setParmByName, which matches known names without regard to case, sends each to its parse method
 * and passes any other name to ParmHandler; the typed setters and getters act on the same items.
 * toWriter opens one element, writes these attributes and then the superclass attributes and
 * objects, and closes it. equals, isDefault, clone and the report all walk the same four items
 * before handing over to the superclass.
 */
package com.selverix.framework.tools.messagegen.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parm.PropertyInfoInt;
import com.selverix.d2e.parm.PropertyInfoString;
import com.selverix.d2e.parm.PropertyItemInt;
import com.selverix.d2e.parm.PropertyItemString;
import com.selverix.d2e.parmdef.parm.StringTypeEnum;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

 /** Definition of argument object.*/

public abstract class ArgParmHandler
extends ParmHandler
{
    /**
     * One tracing context per method, used to bracket entry and exit; setParmByName builds its log
     * message only when level 5 is enabled.
     */
    private static final DebugContext m_dcInit = Debug.getDC( "com.selverix.framework.tools.messagegen.parm.ArgParmHandler.init" );
    private static final DebugContext m_dcSetParmByName = Debug.getDC( "com.selverix.framework.tools.messagegen.parm.ArgParmHandler.setParmByName" );
    private static final DebugContext m_dcWriteXml = Debug.getDC( "com.selverix.framework.tools.messagegen.parm.ArgParmHandler.writeXml" );
    private static final DebugContext m_dcToString = Debug.getDC( "com.selverix.framework.tools.messagegen.parm.ArgParmHandler.toString" );
    private static final DebugContext m_dcClone = Debug.getDC( "com.selverix.framework.tools.messagegen.parm.ArgParmHandler.clone" );

    public static final String XML_ELEMENT = "arg";

    private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

    public ArgParmHandler()
    {
        super();
        // Field initializers, including the four property items, run after super() returns and
        // before this line, so privateInit finds every item non-null.
        privateInit();

    }

    /**
     * Resets the four items first and then the superclass state, so a reused handler starts from
     * defaults.
     */
    public void init()
    {
        m_dcInit.entry();
        privateInit();
        super.init();
        m_dcInit.exit();
    }

    private void privateInit()
    {
        m_id.init();
        m_name.init();
        m_type.init();
        m_doc.init();

    }

    /**
     * "ID", "id" and "Id" all reach parseId because the match ignores case; any other name goes to
     * ParmHandler. A null p_name throws NullPointerException at the first comparison, and parse
     * failures come back as ParmException.
     */
    public void setParmByName( String p_name, String p_value )
    throws ParmException
    {
        m_dcSetParmByName.entry();
        if (m_dcSetParmByName.isEnabled( 5 )) m_dcSetParmByName.log( 5, "name=" + p_name + " : value=" + p_value );
        if ( p_name.equalsIgnoreCase( "Id" ) )
        {
            parseId( p_value );
        }
        else if ( p_name.equalsIgnoreCase( "Name" ) )
        {
            parseName( p_value );
        }
        else if ( p_name.equalsIgnoreCase( "Type" ) )
        {
            parseType( p_value );
        }
        else if ( p_name.equalsIgnoreCase( "Doc" ) )
        {
            parseDoc( p_value );
        }
        else
            super.setParmByName( p_name, p_value );
        m_dcSetParmByName.exit();
    }

    public void toWriter( IParmObjectWriter p_objWriter, boolean p_withClassName, String p_elName )
    throws IOException
    {
        // A null or empty element name falls back to getParmDefaultNode: toWriter(w, false, null)
        // and toWriter(w, false, "") both open "Arg", while a name such as "arg" is used as given.
        String l_elName = (p_elName != null && p_elName.length() != 0) ? p_elName : getParmDefaultNode();
        p_objWriter.setWritingTips( WRITING_TIPS );
        // With p_withClassName set, the runtime class name is passed, so the concrete subclass is
        // recorded rather than this abstract class.
        if (p_withClassName) p_objWriter.startElement( l_elName, getClass().getName() );
        else p_objWriter.startElement( l_elName );
        // Attributes have to be written right after startElement and before any child object,
        // since they belong to the element just opened.
        writePrimatives( p_objWriter );
        writeObjects( p_objWriter );
        p_objWriter.endElement( l_elName );
    }

    protected void writePrimatives( IParmObjectWriter p_objWriter )
    throws IOException
    {
        boolean l_wantsDefaults = p_objWriter.wantsDefaults();
        // Each attribute is written if the writer asks for defaults, if the value is resolvable,
        // or if it differs from its default. For example, an id that is at its default and not
        // resolvable is left out unless wantsDefaults() is true. The unresolved text is what gets
        // written, not the value getId returns.
        if (l_wantsDefaults || m_id.isResolvable() || !isIdDefaultValue()) p_objWriter.writePrimativeAsAttribute( "id" , m_id.getUnresolvedValue() );
        if (l_wantsDefaults || m_name.isResolvable() || !isNameDefaultValue()) p_objWriter.writePrimativeAsAttribute( "name" , m_name.getUnresolvedValue() );
        if (l_wantsDefaults || m_type.isResolvable() || !isTypeDefaultValue()) p_objWriter.writePrimativeAsAttribute( "type" , m_type.getUnresolvedValue() );
        if (l_wantsDefaults || m_doc.isResolvable() || !isDocDefaultValue()) p_objWriter.writePrimativeAsAttribute( "doc" , m_doc.getUnresolvedValue() );
        // Superclass attributes follow this class's four, which appear in the order id, name,
        // type, doc.
        super.writePrimatives( p_objWriter );
    }

    protected void writeObjects( IParmObjectWriter p_objWriter )
    throws IOException
    {
        p_objWriter.wantsDefaultObjects();
        super.writeObjects( p_objWriter );
    }

    /**
     * Returns at the first property that differs from its default; the superclass decides only
     * when all four are default.
     */
    public boolean isDefault()
    {
        if (!isIdDefaultValue()) return false;
        if (!isNameDefaultValue()) return false;
        if (!isTypeDefaultValue()) return false;
        if (!isDocDefaultValue()) return false;
        return super.isDefault();
	}

    /** Compare objects and return true iff objects have same values.
        Comparison is done against values themselves.
    */
    public boolean equals( Object p_obj )
    {
        if (p_obj == null) return  false;
        if( !(p_obj instanceof ArgParmHandler) ) return  false;
        ArgParmHandler l_obj = (ArgParmHandler) p_obj;
        // Items are compared pair by pair through their own equals, stopping at the first
        // mismatch; the superclass comparison runs last.
        if (!m_id.equals( l_obj.m_id )) return false;
        if (!m_name.equals( l_obj.m_name )) return false;
        if (!m_type.equals( l_obj.m_type )) return false;
        if (!m_doc.equals( l_obj.m_doc )) return false;
        return super.equals( p_obj );
    }

    public String toReportString( int p_indent )
    {
        return toReportString( p_indent, new StringBuffer() ).toString();
    }

    /**
     * Appends to the caller's buffer and returns that same buffer. Id, name, type and doc each add
     * their report at p_indent, with LINE_SEPARATOR between them but none after doc; the
     * superclass then appends to the same buffer.
     */
    public StringBuffer toReportString( int p_indent, StringBuffer p_buffer )
    {
        m_dcToString.entry();
        m_id.fillReportBuffer( p_buffer, p_indent );
        p_buffer.append( LINE_SEPARATOR );
        m_name.fillReportBuffer( p_buffer, p_indent );
        p_buffer.append( LINE_SEPARATOR );
        m_type.fillReportBuffer( p_buffer, p_indent );
        p_buffer.append( LINE_SEPARATOR );
        m_doc.fillReportBuffer( p_buffer, p_indent );
        super.toReportString( p_indent, p_buffer );
        m_dcToString.exit();
        return p_buffer;
    }

    public Object clone()
    throws CloneNotSupportedException
    {
        m_dcClone.entry();
        // super.clone copies the field references, so the copy would share these items with the
        // original. Each item is replaced by a clone made for the copy, so later changes to one
        // object do not reach the other's items.
        ArgParmHandler l_obj = (ArgParmHandler) super.clone();
        l_obj.m_id = (PropertyItemInt) m_id.clone( l_obj );
        l_obj.m_name = (PropertyItemString) m_name.clone( l_obj );
        l_obj.m_type = (PropertyItemString) m_type.clone( l_obj );
        l_obj.m_doc = (PropertyItemString) m_doc.clone( l_obj );
        m_dcClone.exit();
        return l_obj;
    }

    /**
     * These descriptors must stay declared above PARM_INFO. Creating ArgParmInfo during this
     * class's static initialization reads them, and a descriptor declared below it would still be
     * null at that moment.
     */
    static final PropertyInfoInt PROPERTY_INFO_Id = new PropertyInfoInt(
    "Id", 0, "", "",
           0,0,Integer.MAX_VALUE
    );
    protected PropertyItemInt m_id = new PropertyItemInt( this, PROPERTY_INFO_Id );

    /** Property resolver for id.
        (PropertyPrimativeInt)
    */
    public int getId()
    {
        return( m_id.getValue() );
    }

    /** Property setter for id.
        (PropertyPrimativeInt)
    */
    public void setId( int p_id )
    throws ParmException
    {
        m_id.setValue( p_id );
    }

    /** Property parser for id.
        (PropertyPrimativeInt)
    */
    protected void parseId( String p_id )
    throws ParmException
    {
        m_id.parse( p_id );
    }

    /** Checks if current value is default.
        (PropertyPrimativeInt)
    */
    private boolean isIdDefaultValue()
    {
        return m_id.isDefaultValue();
    }

    static final PropertyInfoString PROPERTY_INFO_Name = new PropertyInfoString(
    "Name", 0, "", "",
        StringTypeEnum.ANY
    );
    protected PropertyItemString m_name = new PropertyItemString( this, PROPERTY_INFO_Name );

    /** Property resolver for name.
        (PropertyPrimativeString)
    */
    public String getName()
    {
        return( m_name.getValue() );
    }

    /** Property setter for name.
        (PropertyPrimativeString)
    */
    public void setName( String p_name )
    throws ParmException
    {
        m_name.setValue( p_name );
    }

    /** Property parser for name.
        (PropertyPrimativeString)
    */
    protected void parseName( String p_name )
    throws ParmException
    {
        m_name.parse( p_name );
    }

    /** Checks if current value is default.
        (PropertyPrimativeString)
    */
    private boolean isNameDefaultValue()
    {
        return m_name.isDefaultValue();
    }

    static final PropertyInfoString PROPERTY_INFO_Type = new PropertyInfoString(
    "Type", 0, "", "",
        StringTypeEnum.ANY
    );
    protected PropertyItemString m_type = new PropertyItemString( this, PROPERTY_INFO_Type );

    /** Property resolver for type.
        (PropertyPrimativeString)
    */
    public String getType()
    {
        return( m_type.getValue() );
    }

    /** Property setter for type.
        (PropertyPrimativeString)
    */
    public void setType( String p_type )
    throws ParmException
    {
        m_type.setValue( p_type );
    }

    /** Property parser for type.
        (PropertyPrimativeString)
    */
    protected void parseType( String p_type )
    throws ParmException
    {
        m_type.parse( p_type );
    }

    /** Checks if current value is default.
        (PropertyPrimativeString)
    */
    private boolean isTypeDefaultValue()
    {
        return m_type.isDefaultValue();
    }

    static final PropertyInfoString PROPERTY_INFO_Doc = new PropertyInfoString(
    "Doc", 0, "", "",
        StringTypeEnum.ANY
    );
    protected PropertyItemString m_doc = new PropertyItemString( this, PROPERTY_INFO_Doc );

    /** Property resolver for doc.
        (PropertyPrimativeString)
    */
    public String getDoc()
    {
        return( m_doc.getValue() );
    }

    /** Property setter for doc.
        (PropertyPrimativeString)
    */
    public void setDoc( String p_doc )
    throws ParmException
    {
        m_doc.setValue( p_doc );
    }

    /** Property parser for doc.
        (PropertyPrimativeString)
    */
    protected void parseDoc( String p_doc )
    throws ParmException
    {
        m_doc.parse( p_doc );
    }

    /** Checks if current value is default.
        (PropertyPrimativeString)
    */
    private boolean isDocDefaultValue()
    {
        return m_doc.isDefaultValue();
    }

    public Object getParmByName( String p_name )
    {
        Object l_value = null;
        if ( p_name.equalsIgnoreCase( "id" ) )
        {
            l_value = m_id.getValueAsString();
        }
        else if ( p_name.equalsIgnoreCase( "name" ) )
        {
            l_value = m_name.getValueAsString();
        }
        else if ( p_name.equalsIgnoreCase( "type" ) )
        {
            l_value = m_type.getValueAsString();
        }
        else if ( p_name.equalsIgnoreCase( "doc" ) )
        {
            l_value = m_doc.getValueAsString();
        }
        // The superclass lookup is used when no name matches, or when the matched item gives null.
        if (l_value == null) l_value = super.getParmByName( p_name );
        return l_value;
    }

    public Object getUnresolvedValueByName( String p_name )
    {
        String l_value = null;
        if ( p_name.equalsIgnoreCase( "id" ) )
        {
            l_value = m_id.getUnresolvedValue();
        }
        else if ( p_name.equalsIgnoreCase( "name" ) )
        {
            l_value = m_name.getUnresolvedValue();
        }
        else if ( p_name.equalsIgnoreCase( "type" ) )
        {
            l_value = m_type.getUnresolvedValue();
        }
        else if ( p_name.equalsIgnoreCase( "doc" ) )
        {
            l_value = m_doc.getUnresolvedValue();
        }
        // Only the four names above are recognised; any other name returns null.
        return l_value;
    }

    /**
     * A single descriptor shared by every instance and returned by getParmInfo.
     */
    public static final ArgParmInfo PARM_INFO = new ArgParmInfo();

    public IParmInfo getParmInfo()
    {
        return PARM_INFO;
    }

    /**
     * Case-insensitive match onto the static descriptors, so all instances return the same
     * objects; unknown names go to the superclass.
     */
    public PropertyInfo getParmInfoByName( String p_name )
    {
        PropertyInfo l_pInfo = null;

        if ( p_name.equalsIgnoreCase( "id" ) )
        {
            l_pInfo = PROPERTY_INFO_Id;
        }
        else if ( p_name.equalsIgnoreCase( "name" ) )
        {
            l_pInfo = PROPERTY_INFO_Name;
        }
        else if ( p_name.equalsIgnoreCase( "type" ) )
        {
            l_pInfo = PROPERTY_INFO_Type;
        }
        else if ( p_name.equalsIgnoreCase( "doc" ) )
        {
            l_pInfo = PROPERTY_INFO_Doc;
        }
        if ( l_pInfo == null ) l_pInfo = super.getParmInfoByName( p_name );
        return l_pInfo;
	}

    public boolean isStandardStyle()
    {
        return false;
    }
    
    public ParmHandler getParmObjectByName( String p_name )
    {
        ParmHandler l_object = null;
        // This class has no nested objects of its own, so the lookup always delegates.
        if ( l_object == null ) l_object = super.getParmObjectByName( p_name );
        return l_object;
    }

    public void applyParmObjectByName( String p_name, ParmHandler p_parmHandler )
    throws ParmException
    {
        super.applyParmObjectByName( p_name, p_parmHandler );
    }

    public String getParmDefaultNode()
    {
        return "Arg";
    }

    public void setPoJobVarResolver( com.selverix.framework.util.JobVarResolver p_jobVarResolver )
    {
        // There are no child handlers here to pass the resolver on to, so only the superclass
        // receives it.
        super.setPoJobVarResolver( p_jobVarResolver );
    }

}
