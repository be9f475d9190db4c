package com.selverix.d2e.parm;

import com.selverix.d2e.parmdef.parm.StringTypeEnum;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

/**
 * Parm handler for a PO meta entry, holding a name, a runtime flag,
 * a string value and an optional nested parm object value.
 */
public abstract class PoMetaEntryParmHandler extends ParmHandler {

    private static final DebugContext m_dcInit = Debug.getDC ("com.selverix.d2e.parm.PoMetaEntryParmHandler.init"); 
    private static final DebugContext m_dcSetParmByName = Debug.getDC ("com.selverix.d2e.parm.PoMetaEntryParmHandler.setParmByName"); 
    private static final DebugContext m_dcWriteXml = Debug.getDC ("com.selverix.d2e.parm.PoMetaEntryParmHandler.writeXml"); 
    private static final DebugContext m_dcToString = Debug.getDC ("com.selverix.d2e.parm.PoMetaEntryParmHandler.toString"); 
    private static final DebugContext m_dcClone = Debug.getDC ("com.selverix.d2e.parm.PoMetaEntryParmHandler.clone"); 
    private static final DebugContext m_dcGetObjectValue = Debug.getDC ("com.selverix.d2e.parm.PoMetaEntryParmHandler.getObjectValue"); 
    private static final DebugContext m_dcSetObjectValue = Debug.getDC ("com.selverix.d2e.parm.PoMetaEntryParmHandler.setObjectValue"); 

    private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

    /**
     * default constructor
     */
    public PoMetaEntryParmHandler() 
        {
        // The constructor resets the three property items and, if present, the nested value,
        // without calling super.init().
        privateInit();
        }

    /**
     * Initializes all properties to their default values.
     */
    @Override
    public void init ()
        {
        DebugContext dc = m_dcInit;
        dc.entry();
        // Own properties are reset before super.init(); m_objectValue is reset in place rather
        // than cleared, so a nested object survives init() and keeps isDefault() false.
        privateInit();
        super.init ();
        dc.exit();
        }
    
    private void privateInit ()
        {
        m_name.init ();
        m_isRuntime.init ();
        m_stringValue.init ();
        
        if (m_objectValue != null) m_objectValue.init();
        }
    
    /* (non-Javadoc)
     * @see com.selverix.d2e.parm.ParmHandler#setParmByName(java.lang.String, java.lang.String)
     */
    @Override
    public void setParmByName (String n, String v) throws ParmException
        {
        DebugContext dc = m_dcSetParmByName;
        dc.entry();
        
        if (dc.isEnabled(5))
            {
            dc.log (5,
                    "name=" + n + " : value=" + v);
            }
        
        // Only these three names are handled here, matched case-insensitively; ObjectValue is not
        // a string parm and arrives through applyParmObjectByName instead.
        if (n.equalsIgnoreCase ("Name"))
            {
            parseName (v);
            }
        else if (n.equalsIgnoreCase ("IsRuntime"))
            {
            parseIsRuntime (v);
            }
        else if (n.equalsIgnoreCase ("StringValue"))
            {
            parseStringValue (v);
            }
        else
            {
            // have our super try to handle
            super.setParmByName (n, v);
            }

        dc.exit();
        }

    /**
     * Writes this parm object to the given writer.
     * When node is specified, it is used as the starting tag for 
     * the parm object, otherwise the parm object's own parm node
     * is used.
     */
    @Override
    public void toWriter(IParmObjectWriter writer, 
            boolean includingClass, String node) 
        throws IOException
        {
        // Decide what to call the parm object
        String parmNodeName;
        // A null or empty node falls back to "PoMetaEntry" from getParmDefaultNode().
        if (node == null || node.length() == 0)
            parmNodeName = getParmDefaultNode();
        else
            parmNodeName = node;
        
        // Tips are set before the start element so this element's attributes are written across
        // many lines.
        writer.setWritingTips(WRITING_TIPS);
        
        // Start the writing
        if (includingClass)
            {
            // With includingClass the element also carries the runtime class name, which for a
            // subclass differs from this class.
            writer.startElement(parmNodeName, this.getClass().getName());
            }
        else 
            {
            writer.startElement(parmNodeName);
            }
        // Attributes go out before nested objects; the writer cannot add attributes to an element
        // once a child has been started.
        writePrimatives(writer);
        writeObjects(writer);
        writer.endElement(parmNodeName);
        }

    /* (non-Javadoc)
     * @see com.selverix.d2e.parm.ParmHandler#writePrimatives(com.selverix.framework.util.parmobject.IParmObjectWriter)
    */
    @Override
    protected void writePrimatives (IParmObjectWriter writer) throws IOException
        {
        // Each attribute is written when defaults are wanted, when the value is resolvable (holds
        // a job variable reference), or when it differs from its default. The unresolved text is
        // written so references survive a round trip.
        boolean writingDefaults = (writer.wantsDefaults());
        
        if (writingDefaults ||
            m_name.isResolvable() ||
            (! isNameDefaultValue()))
            {
            writer.writePrimativeAsAttribute (
                "name", m_name.getUnresolvedValue());
            }
        if (writingDefaults ||
            m_isRuntime.isResolvable() ||
            (! isIsRuntimeDefaultValue()))
            {
            writer.writePrimativeAsAttribute (
                "isRuntime", m_isRuntime.getUnresolvedValue());
            }
        if (writingDefaults ||
            m_stringValue.isResolvable() ||
            (! isStringValueDefaultValue()))
            {
            writer.writePrimativeAsAttribute (
                "stringValue", m_stringValue.getUnresolvedValue());
            }
        super.writePrimatives(writer);
        }
    
    /* (non-Javadoc)
     * @see com.selverix.d2e.parm.ParmHandler#writeObjects(com.selverix.framework.util.parmobject.IParmObjectWriter)
    */
    @Override
    protected void writeObjects(IParmObjectWriter writer) throws IOException
        {
        // The return value is ignored here; the nested object is written whenever it is non-null.
        writer.wantsDefaultObjects();
        
        if (m_objectValue != null)
            {
            writeObject (writer, getObjectValue(), true, "objectValue");
            // Writing the nested object may change the writer's tips, so they are restored before
            // the superclass writes further content.
            writer.setWritingTips(WRITING_TIPS);
            }
        super.writeObjects(writer);
        }
    
    /* (non-Javadoc)
     * @see com.selverix.d2e.parm.ParmHandler#isDefault()
     */
    @Override
    public boolean isDefault ()
        {

        if (! isNameDefaultValue())
            {
            return false;
            }
        
        if (! isIsRuntimeDefaultValue())
            {
            return false;
            }
        
        if (! isStringValueDefaultValue())
            {
            return false;
            }
        
        // Any nested object, even one that is itself default, makes this entry non-default.
        if (m_objectValue != null)
            {
            return false;
            }
        
        return super.isDefault();
        }
    
    /* (non-Javadoc)
     * @see com.selverix.d2e.parm.ParmHandler#equals(java.lang.Object)
     */
    @Override
    public boolean equals (Object thatObject)
        {
        // Any subclass instance passes the instanceof check; the superclass comparison runs last,
        // after all fields here match.
        if (thatObject == null)
            {
            return false;
            }

        if (! (thatObject instanceof PoMetaEntryParmHandler))
            {
            return false;
            }

        PoMetaEntryParmHandler that = 
            (PoMetaEntryParmHandler) thatObject;

        if (! (this.m_name.equals (that.m_name)))
            {
            return false;
            }
        
        if (! (this.m_isRuntime.equals (that.m_isRuntime)))
            {
            return false;
            }
        
        if (! (this.m_stringValue.equals (that.m_stringValue)))
            {
            return false;
            }
        
        // Two null nested values are equal; null on one side only is unequal.
        if (this.m_objectValue == null
            ? that.m_objectValue != null
            : ! (this.m_objectValue.equals (that.m_objectValue)))
            {
            return false;
            }
        
        return super.equals(thatObject);
        }
    
    /* (non-Javadoc)
     * @see com.selverix.d2e.parm.ParmHandler#toReportString(int)
     */
    @Override
    public String toReportString(int indent)
        {
        return toReportString(indent, new StringBuffer()).toString();
        }
    
    /* (non-Javadoc)
     * @see com.selverix.d2e.parm.ParmHandler#toReportString(int, java.lang.StringBuffer)
     */
    @Override
    public StringBuffer toReportString(int indent, StringBuffer b)
        {
        DebugContext dc = m_dcToString;
        dc.entry();
        
        m_name.fillReportBuffer(b, indent);
        b.append (LINE_SEPARATOR);

        m_isRuntime.fillReportBuffer(b, indent);
        b.append (LINE_SEPARATOR);

        m_stringValue.fillReportBuffer(b, indent);
        b.append (LINE_SEPARATOR);

        // Indentation is written before either branch. The null branch adds no line separator of
        // its own.
        fillWithIndentation (b, indent);
        if (m_objectValue != null)
            {
            b.append ("ObjectValue...");
            b.append (LINE_SEPARATOR);
            // The nested report is indented four columns further than this entry.
            getObjectValue().toReportString(indent + 4, b);
            }
        else
            {
            b.append ("ObjectValue = null");
            }

        super.toReportString(indent, b);

        dc.exit();
        return b;
        }
    
    @Override
    public Object clone () throws CloneNotSupportedException
        {
        DebugContext dc = m_dcClone;
        dc.entry();
        
        // super.clone() copies field references, so each property item is cloned with the new
        // instance as owner; otherwise both copies would share and modify the same items.
        PoMetaEntryParmHandler that = 
            (PoMetaEntryParmHandler) super.clone();
        
        that.m_name = 
            (PropertyItemString) this.m_name.clone(that);
        that.m_isRuntime = 
            (PropertyItemBoolean) this.m_isRuntime.clone(that);
        that.m_stringValue = 
            (PropertyItemString) this.m_stringValue.clone(that);
        
        // The nested value is deep-copied when present; a null stays null.
        if (this.m_objectValue != null)
            {
            that.m_objectValue = 
                (ParmHandler) this.m_objectValue.clone();
            }
        
        dc.exit();
        return that;
        }



/*=====================================================================
    Property declarations for the ''Name'' 
    property:
=====================================================================*/

    /**
     * Contains the property information for the 
     * <em>Name</em> property.
     */
    static final PropertyInfoString PROPERTY_INFO_Name =
        new PropertyInfoString
        ( "Name" 
        , 0
        , ""
        , ""
        , StringTypeEnum.ANY
        );
        
    /**
     * Contains the property value handler for the
     * <em>Name</em> property.
     */
    protected PropertyItemString m_name = 
        new PropertyItemString (this, PROPERTY_INFO_Name);

    /**
     * Returns the value of the <em>Name</em> property.
     * @return the String value of the property.
     */
    public String getName()
        {
        return m_name.getValue();
        }
    
    /**
     * Sets the value of the <em>Name</em> property.
     * @param v - the String value to set for the property
     * @throws ParmException if the v String cannot be parsed into a native value.
     */
    public void setName (String v) throws ParmException
        {
        m_name.setValue (v);
        }
    
    /**
     * Parses the string value and initializes the property.
     */
    protected void parseName (String value) throws ParmException
        {
        m_name.parse (value);
        }

    /**
     * Checks if the property is currently the default value.
     */
    private boolean isNameDefaultValue ()
        {
        return m_name.isDefaultValue();
        }

/*=====================================================================
    End of Property declarations for the ''Name'' property.
=====================================================================*/



/*=====================================================================
    Property declarations for the ''Key'' 
    property:
=====================================================================*/

    /**
     * Sets the value of the <em>Key</em> property for this PoMetaEntryParmHandler.
     * @param v the String value to set for this property
     * @throws ParmException 
     */
    public void setKey(String v)
    throws ParmException
        {
        // Key is an alias: it writes the Name property, so setKey, setPoKey and setName all change
        // the same value.
        this.setPoKey(v);// sets the name
        }    

    /**
     * Returns the value of the <em>Key</em>property.
     * @return the String value of this property
     */
    public String getKey ()
        {
        // Reads Name through getPoKey, so overriding getPoKey also changes getKey.
        return this.getPoKey();// here key is the po key
        }    
    
    /** @see com.selverix.d2e.parm.ParmHandler#getPoKey() */
    @Override
    public String getPoKey() 
        {
        // The PO key of an entry is its Name.
        return getName();
        }

    public void setPoKey(String v) throws ParmException 
        {
        this.setName(v);
        }
        
/*=====================================================================
*    End of Property declarations for the ''Key'' property.
=====================================================================*/
    
    

/*=====================================================================
    Property declarations for the ''IsRuntime'' 
    property:
=====================================================================*/

    /**
     * Contains the property information for the 
     * <em>IsRuntime</em> property.
     */
    static final PropertyInfoBoolean PROPERTY_INFO_IsRuntime =
        new PropertyInfoBoolean
        ( "IsRuntime" 
        , 0
        , "false"
        , ""
        , false
        );
        
    /**
     * Contains the property value handler for the
     * <em>IsRuntime</em> property.
     */
    protected PropertyItemBoolean m_isRuntime = 
        new PropertyItemBoolean (this, PROPERTY_INFO_IsRuntime);

    /**
     * Returns the value of the <em>IsRuntime</em> property.
     * @return the boolean value of the property.
     */
    public boolean getIsRuntime()
        {
        return m_isRuntime.getValue();
        }
    
    /**
     * Sets the value of the <em>IsRuntime</em> property.
     * @param v - the boolean value to set for the property
     */
    public void setIsRuntime (boolean v) throws ParmException
        {
        m_isRuntime.setValue (v);
        }
    
    /**
     * Parses the string value and initializes the property.
     */
    protected void parseIsRuntime (String value) throws ParmException
        {
        m_isRuntime.parse (value);
        }

    /**
     * Checks if the property is currently the default value.
     */
    private boolean isIsRuntimeDefaultValue ()
        {
        return m_isRuntime.isDefaultValue();
        }

/*=====================================================================
    End of Property declarations for the ''IsRuntime'' property.
=====================================================================*/



/*=====================================================================
    Property declarations for the ''StringValue'' 
    property:
=====================================================================*/

    /**
     * Contains the property information for the 
     * <em>StringValue</em> property.
     */
    static final PropertyInfoString PROPERTY_INFO_StringValue =
        new PropertyInfoString
        ( "StringValue" 
        , 0
        , ""
        , ""
        , StringTypeEnum.ANY
        );
        
    /**
     * Contains the property value handler for the
     * <em>StringValue</em> property.
     */
    protected PropertyItemString m_stringValue = 
        new PropertyItemString (this, PROPERTY_INFO_StringValue);

    /**
     * Returns the value of the <em>StringValue</em> property.
     * @return the String value of the property.
     */
    public String getStringValue()
        {
        return m_stringValue.getValue();
        }
    
    /**
     * Sets the value of the <em>StringValue</em> property.
     * @param v - the String value to set for the property
     * @throws ParmException if the v String cannot be parsed into a native value.
     */
    public void setStringValue (String v) throws ParmException
        {
        m_stringValue.setValue (v);
        }
    
    /**
     * Parses the string value and initializes the property.
     */
    protected void parseStringValue (String value) throws ParmException
        {
        m_stringValue.parse (value);
        }

    /**
     * Checks if the property is currently the default value.
     */
    private boolean isStringValueDefaultValue ()
        {
        return m_stringValue.isDefaultValue();
        }

/*=====================================================================
    End of Property declarations for the ''StringValue'' property.
=====================================================================*/



/*=====================================================================
    Property declarations for the ''ObjectValue'' 
    property:
=====================================================================*/

    /**
     * Contains the property information for the 
     * <em>ObjectValue</em> property.
     */
    static final PropertyInfo PROPERTY_INFO_ObjectValue =
        PropertyInfo.newObject
        ( "ObjectValue" 
        , 0
        , "ParmHandler"
        , ""
        );
        
    /**
     * Holds the actual parm object for the <em>ObjectValue</em> property.
     */
    protected ParmHandler m_objectValue = null;

    /**
     * Returns the value of the <em>ObjectValue</em> property.
     * @return the ParmHandler referenced by the property.
     */
    public ParmHandler getObjectValue()
        {
        // Returns the field itself, not a copy, so callers modify the nested object in place.
        ParmHandler returnValue = null;
        final DebugContext dc = m_dcGetObjectValue;
        dc.entry();
        returnValue = m_objectValue;
        dc.exit(returnValue);
        return returnValue;
        }    

    /**
     * Sets the value of the <em>ObjectValue</em> property.
     * @param newValue - the ParmHandler to set for the property
     */
    public void setObjectValue (ParmHandler newValue)
        {
        final DebugContext dc = m_dcSetObjectValue;
        dc.entry();
        // A null argument clears the nested value.
        m_objectValue = newValue;
        // pass the current job var resolver on to the new value
        if (m_objectValue != null) m_objectValue.setPoJobVarResolver (getPoJobVarResolver());
        dc.exit(newValue);
        }    
    

/*=====================================================================
    End of Property declarations for the ''ObjectValue'' property.
=====================================================================*/



    /** @see com.selverix.d2e.parm.ParmHandler#getParmByName(java.lang.String) */
    @Override
    public Object getParmByName (String name)
        {
        // Unknown names, and known names whose value comes back null, fall through to the
        // superclass.
        Object o = null;
    
        if (name.equalsIgnoreCase("name"))
            {
            // Getters here return resolved values as strings; getUnresolvedValueByName returns the
            // raw text.
            o = m_name.getValueAsString();
            }
        else if (name.equalsIgnoreCase("isRuntime"))
            {
            o = m_isRuntime.getValueAsString();
            }
        else if (name.equalsIgnoreCase("stringValue"))
            {
            o = m_stringValue.getValueAsString();
            }
        else if (name.equalsIgnoreCase("objectValue"))
            {
            o = m_objectValue;
            }

        if (o == null)
            {
            o = super.getParmByName(name);
            }
    
        return o;
        }    
    
    /** @see com.selverix.d2e.parm.ParmHandler#getUnresolvedValueByName(java.lang.String) */
    @Override
    public Object getUnresolvedValueByName (String name)
        {
        // Unlike getParmByName, unknown names return null here without asking the superclass.
        Object o = null;
    
        if (name.equalsIgnoreCase("name"))
            {
            o = m_name.getUnresolvedValue();
            }
        else if (name.equalsIgnoreCase("isRuntime"))
            {
            o = m_isRuntime.getUnresolvedValue();
            }
        else if (name.equalsIgnoreCase("stringValue"))
            {
            o = m_stringValue.getUnresolvedValue();
            }
        else if (name.equalsIgnoreCase("objectValue"))
            {
            o = m_objectValue;
            }
        return o;
        }    
    
    /**
     * One info instance is shared by all entries; its property list refers to the static
     * PROPERTY_INFO fields of this class.
     */
    public static final PoMetaEntryParmInfo PARM_INFO = new PoMetaEntryParmInfo();    
    
    @Override
    public IParmInfo getParmInfo()
        {
        return PARM_INFO;
        }

    /** @see com.selverix.d2e.parm.ParmHandler#getParmInfoByName(java.lang.String) */
    @Override
    public PropertyInfo getParmInfoByName (String name)
        {
        // Lookup is case-insensitive and falls back to the superclass for names not listed here.
        PropertyInfo info = null;
    
        if (name.equalsIgnoreCase("name"))
            {
            info = PROPERTY_INFO_Name;
            }
        else if (name.equalsIgnoreCase("isRuntime"))
            {
            info = PROPERTY_INFO_IsRuntime;
            }
        else if (name.equalsIgnoreCase("stringValue"))
            {
            info = PROPERTY_INFO_StringValue;
            }
        else if (name.equalsIgnoreCase("objectValue"))
            {
            info = PROPERTY_INFO_ObjectValue;
            }
    
        if (info == null)
            {
            info = super.getParmInfoByName(name);
            }
    
        return info;
        }    

    /** @see com.selverix.d2e.parm.ParmHandler#isStandardStyle() */
    @Override
    public boolean isStandardStyle ()
        {
        return true;
        }    

    /** @see com.selverix.d2e.parm.ParmHandler#getParmObjectByName(java.lang.String) */
    @Override
    public ParmHandler getParmObjectByName (String name)
        {
        ParmHandler off = null;
    
        // A null nested value falls through to the superclass for the same name.
        if (name.equalsIgnoreCase("objectValue"))
            {
            off = m_objectValue;
            }
    
        if (off == null)
            {
            off = super.getParmObjectByName(name);
            }
    
        return off;
        }    

    /** @see com.selverix.d2e.parm.ParmHandler#applyParmObjectByName(java.lang.String, com.selverix.d2e.parm.ParmHandler) */
    @Override
    public void applyParmObjectByName (String name, ParmHandler off)
    throws ParmException
        {
         // The name is matched case-insensitively, and the value goes through setObjectValue so it
         // receives the resolver.
         if (name.equalsIgnoreCase("objectValue"))
             {
             setObjectValue (off);
             }
         else
             {
             super.applyParmObjectByName(name, off);
             }
        }    

    /** @see com.selverix.d2e.parm.ParmHandler#getParmDefaultNode() */
    @Override
    public String getParmDefaultNode ()
        {
        // Used as the element name when toWriter receives no node name.
        return "PoMetaEntry";
        }    

    /** @see com.selverix.d2e.parm.ParmHandler#setPoJobVarResolver(com.selverix.framework.util.JobVarResolver) */
    @Override
    public void setPoJobVarResolver (JobVarResolver jobVarResolver)
        {
        // Take care of the job var resolver
        super.setPoJobVarResolver (jobVarResolver);
        // Now take care of any contained parm objects
        if (m_objectValue != null) m_objectValue.setPoJobVarResolver (jobVarResolver);
        }
}
