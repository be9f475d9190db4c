package com.selverix.framework.util.message;

import com.selverix.d2e.parm.IHasPreferredDefaults;
import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parm.PropertyInfoString;
import com.selverix.d2e.parm.PropertyItemPrimitive;
import com.selverix.d2e.parm.PropertyItemString;
import com.selverix.d2e.parmdef.parm.StringTypeEnum;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

/**
 * Generated-style parm handler for one message filter entry: a message type enum plus three regex
 * strings for category name, message name and message text. Every per-property method here lists
 * the four properties in the same order, so a new property must be added to each list.
 */
public abstract class MessageFilterEntryParmHandler 
	extends ParmHandler
	implements IHasPreferredDefaults
{

	private static final DebugContext m_dcInit
        = Debug.getDC("com.selverix.framework.util.message.MessageFilterEntryParmHandler.init");
	private static final DebugContext m_dcSetParmByName
        = Debug.getDC("com.selverix.framework.util.message.MessageFilterEntryParmHandler.setParmByName");
	private static final DebugContext m_dcWriteXml
        = Debug.getDC("com.selverix.framework.util.message.MessageFilterEntryParmHandler.writeXml");
    private static final DebugContext m_dcToString
        = Debug.getDC("com.selverix.framework.util.message.MessageFilterEntryParmHandler.toString");
    private static final DebugContext m_dcClone
        = Debug.getDC("com.selverix.framework.util.message.MessageFilterEntryParmHandler.clone");

    /**
	 * Default constructor.
	 */
	public MessageFilterEntryParmHandler()
	{
		// Field initializers have already built the four property items by this point, so
		// privateInit can call init on them safely.
		privateInit(false);
	}

    /** The name of this element in an XML document. */
    public static final String XML_ELEMENT = "messagefilterentry";

    private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

    /**
     * Initializes this parm to the default values.
     */
    public void init()
    {
        DebugContext dc = m_dcInit;
        dc.entry();

        privateInit(false);

        super.init();

        dc.exit();
    }

    /**
     * Optionally initializes this object to the preferred defaults.
     * The preferred defaults are the preferred values for a production system
     * and may be different than initializing with init().
     */
    public void init(boolean bInitToPreferredDefaults)
    {
        DebugContext dc = m_dcInit;
        dc.entry();

        privateInit(bInitToPreferredDefaults);

        try
        {
            // Preferred-default initialization of the super class may throw; when it does, the
            // plain init() is used instead, so this method itself never throws from the super
            // call.
            super.init(bInitToPreferredDefaults);
        }
        catch (Exception e)
        {
            super.init();
        }

        if (bInitToPreferredDefaults)
        {
            // Runs the typed initialization a second time after the super class, so any property
            // values the super class touched during init(true) are reset to the preferred defaults
            // again.
            privateInit(bInitToPreferredDefaults);
        }

        dc.exit();
    }

    /**
     * Initializes this parm handler to the preferred defaults.  Invokes
     * init(true) on the properties that handle preferred defaults and on
     * the super class.
     */
    protected void initPreferredDefaults()
    {
        if (m_messageType.handlesPreferredDefaults())
            m_messageType.init(true);
        if (m_categoryName.handlesPreferredDefaults())
            m_categoryName.init(true);
        if (m_messageName.handlesPreferredDefaults())
            m_messageName.init(true);
        if (m_messageText.handlesPreferredDefaults())
            m_messageText.init(true);

        try
        {
            // Any exception from the super class is swallowed, so the four properties stay at
            // preferred defaults even if the super class cannot do the same.
            super.init(true);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * This private method performs the 'typed' initialization of this object.
     */
    private void privateInit(boolean bInitToPreferredDefaults)
    {
        // Properties that do not handle preferred defaults always get the plain init(), whatever
        // the flag says.
        if (m_messageType.handlesPreferredDefaults())
            m_messageType.init(bInitToPreferredDefaults);
        else
            m_messageType.init();

        if (m_categoryName.handlesPreferredDefaults())
            m_categoryName.init(bInitToPreferredDefaults);
        else
            m_categoryName.init();

        if (m_messageName.handlesPreferredDefaults())
            m_messageName.init(bInitToPreferredDefaults);
        else
            m_messageName.init();

        if (m_messageText.handlesPreferredDefaults())
            m_messageText.init(bInitToPreferredDefaults);
        else
            m_messageText.init();

    }

    /**
     * Sets a named property using string value.  If the property is not found
     * by name then the super class is given the opportunity to find it.
     */
    public void setParmByName(String sName, String sValue)
        throws ParmException
    {
        DebugContext dc = m_dcSetParmByName;
        dc.entry();

        if (dc.isEnabled(5))
            dc.log(5, "name=" + sName + " : value=" + sValue);

        // Names are matched case-insensitively; any name not listed here goes to the super class,
        // which decides whether an unknown name is an error.
        if (sName.equalsIgnoreCase("MessageType"))
            parseMessageType(sValue);
        else if (sName.equalsIgnoreCase("CategoryName"))
            parseCategoryName(sValue);
        else if (sName.equalsIgnoreCase("MessageName"))
            parseMessageName(sValue);
        else if (sName.equalsIgnoreCase("MessageText"))
            parseMessageText(sValue);
        else
        	super.setParmByName(sName, sValue);

        dc.exit();
    }

    /**
     * Writes this parm out to the specified parm writer object using the associated
     * XML element name.
     */
    public void toWriter(IParmObjectWriter writer, boolean bWriteClassName, String sName)
        throws IOException
    {
        String sNode;
        // A null or empty name falls back to "MessageFilterEntry". That differs in case from
        // XML_ELEMENT, so code matching element names must not assume the two are equal.
        if (sName != null && sName.length() != 0)
            sNode = sName;
        else
            sNode = getParmDefaultNode();
        writer.setWritingTips(WRITING_TIPS);
        // With bWriteClassName the concrete runtime class is recorded, so a subclass such as
        // MessageFilterParm writes its own class name.
        if (bWriteClassName)
            writer.startElement(sNode, this.getClass().getName());
        else
            writer.startElement(sNode);

        // Attributes are written before child objects, so the writer can place them on the start
        // element before any nested content.
        writePrimatives(writer);
        writeObjects(writer);

        writer.endElement(sNode);
    }

    /**
     * Writes the primative properties out to the specified parm writer object.
     */
    protected void writePrimatives(IParmObjectWriter writer)
        throws IOException
    {
        boolean bWantDefaults = writer.wantsDefaults();

        // A property is written when the writer wants defaults, when it holds an unresolved
        // job-variable reference, or when it differs from its default. The unresolved text is
        // written, so a reference survives a round trip rather than being replaced by its resolved
        // value.
        if (bWantDefaults || m_messageType.isResolvable() || !isMessageTypeDefaultValue())
            writer.writePrimativeAsAttribute("messageType", m_messageType.getUnresolvedValue());
        if (bWantDefaults || m_categoryName.isResolvable() || !isCategoryNameDefaultValue())
            writer.writePrimativeAsAttribute("categoryName", m_categoryName.getUnresolvedValue());
        if (bWantDefaults || m_messageName.isResolvable() || !isMessageNameDefaultValue())
            writer.writePrimativeAsAttribute("messageName", m_messageName.getUnresolvedValue());
        if (bWantDefaults || m_messageText.isResolvable() || !isMessageTextDefaultValue())
            writer.writePrimativeAsAttribute("messageText", m_messageText.getUnresolvedValue());

        super.writePrimatives(writer);
    }

    /**
     * Writes the object properties out to the specified parm writer object.
     */
    protected void writeObjects(IParmObjectWriter writer)
        throws IOException
    {
        // This handler has no object properties of its own, so only the super class writes
        // objects. The local values here are not used.
        int iWriteStartCount = 0;
        {
            boolean bWantDefaultObjects = writer.wantsDefaultObjects();
            super.writeObjects(writer); // No object properties for this handler
        }
    }

    /**
     * Returns true if this object contains all default values.
     */
    public boolean isDefault()
    {
        // Returns false as soon as one property differs; the super class is only consulted when
        // all four are at their defaults.
        if (!isMessageTypeDefaultValue())
            return false;
        if (!isCategoryNameDefaultValue())
            return false;
        if (!isMessageNameDefaultValue())
            return false;
        if (!isMessageTextDefaultValue())
            return false;
        return super.isDefault();
    }

    /** Returns true only if the specified Object is logically equal to 'this'. */
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        // Any subclass instance passes this check, so a parent object and a subclass object with
        // the same property values can compare equal here unless the super class tells them apart.
        if (!(obj instanceof MessageFilterEntryParmHandler))
            return false;

        MessageFilterEntryParmHandler other = (MessageFilterEntryParmHandler)obj;

        if (!this.m_messageType.equals(other.m_messageType))
            return false;
        if (!this.m_categoryName.equals(other.m_categoryName))
            return false;
        if (!this.m_messageName.equals(other.m_messageName))
            return false;
        if (!this.m_messageText.equals(other.m_messageText))
            return false;

        return super.equals(obj);
    }

    /**
     * Returns a report string.  This method is for debug purposes only, and
     * does no transformation of the property value.
     * @param nArgAnchorColumn The column number at which the property values
     * will be aligned.
     */
    public String toReportString(int nArgAnchorColumn)
    {
        StringBuffer sb = new StringBuffer();
        return toReportString(nArgAnchorColumn, sb).toString();
    }

    /**
     * Fills the specified StringBuffer with report string contents.
     * This method is for debug purposes only, and does no transformation of the
     * property value.
     * @param nArgAnchorColumn The column number at which the property values
     * will be aligned.
     * @param sb The StringBuffer to fill with report string contents.
     * @return The specified StringBuffer, for method chaining.
     */
    public StringBuffer toReportString(int nArgAnchorColumn, StringBuffer sb)
    {
        DebugContext dc = m_dcToString;
        dc.entry();

        m_messageType.fillReportBuffer(sb, nArgAnchorColumn);
        sb.append(LINE_SEPARATOR);
        m_categoryName.fillReportBuffer(sb, nArgAnchorColumn);
        sb.append(LINE_SEPARATOR);
        m_messageName.fillReportBuffer(sb, nArgAnchorColumn);
        sb.append(LINE_SEPARATOR);
        m_messageText.fillReportBuffer(sb, nArgAnchorColumn);

        // The super class output follows directly after the message text line, with no separator
        // added here.
        super.toReportString(nArgAnchorColumn, sb);

        dc.exit();
        return sb;
    }

     /**
      * Returns a new object cloned from this object, with each property
      * item cloned against the new object.
      */
     public Object clone()
         throws CloneNotSupportedException
      {
          DebugContext dc = m_dcClone;
          dc.entry();

          // super.clone() copies only the field references, so each property item is cloned
          // against the new object. Otherwise both objects would share items whose owner is the
          // original handler.
          MessageFilterEntryParmHandler other = (MessageFilterEntryParmHandler)super.clone();

          other.m_messageType = (PropertyItemEnum_MessageType)this
              .m_messageType.clone(other);
          other.m_categoryName = (PropertyItemString)this
              .m_categoryName.clone(other);
          other.m_messageName = (PropertyItemString)this
              .m_messageName.clone(other);
          other.m_messageText = (PropertyItemString)this
              .m_messageText.clone(other);

          dc.exit();
          return other; // return the cloned copy.
      } // end clone()

    // ######################################################################

    /** PropertyInfo object used by all PropertyItem objects. */
    static final PropertyInfo PROPERTY_INFO_MessageType
        = PropertyInfo.newEnum("MessageType", 0,
            new String[]{
                "Any",
                "None",
                "Debug",
                "Info",
                "Warning",
                "Error",
                "Fatal",
                "Config",
                "Summary",
                "Exception",	
            },        
            "com.selverix.framework.util.message.MessageTypeEnum",
            "Any",
            "Selects the type of messages to be filtered.  The None option effectively disables the filter, "
            + "which can be useful during testing.",
            "Any");


    /** The value for MessageType. */
    protected PropertyItemEnum_MessageType m_messageType
        = new PropertyItemEnum_MessageType(this, PROPERTY_INFO_MessageType);

    /**
     * Returns the value for the property MessageType.
     */
    public MessageTypeEnum getMessageType()
    {
        return m_messageType.getValue();
    }

    /**
     * Sets the value of the property <tt>MessageType</tt>.
     * @param messageType The new value for the property.
     * @throws ParmException If there is an error setting the value.
     */
    public void setMessageType(MessageTypeEnum messageType)
        throws ParmException
    {
        m_messageType.setValue(messageType);
    }

    /**
     * Parses and sets the value of the property <tt>MessageType</tt> from
     * the specified string value.
     * The string value is a MessageTypeEnum name.
     * @throws ParmException If the string value cannot be parsed to
     * a MessageTypeEnum.
     */
    protected void parseMessageType(String sMessageType)
        throws ParmException
    {
        m_messageType.parse(sMessageType);
    }

    /**
     * Returns true if the property <tt>MessageType</tt> has the default value,
     * MessageTypeEnum.ANY.
     * @return True if <tt>MessageType</tt> is the default value.
     */
    public boolean isMessageTypeDefaultValue()
    {
        return m_messageType.isDefault();
    }

    /**
     * Property item object for property MessageType.
     */
    private class PropertyItemEnum_MessageType extends PropertyItemPrimitive
    {
        /** The MessageTypeEnum value for this property item object. */
        private MessageTypeEnum m_value = MessageTypeEnum.ANY;

        PropertyItemEnum_MessageType(ParmHandler owner, PropertyInfo info)
        {
            super(owner, info);
        }

        /** Inits object to default values. */
        public void init()
        {
            m_resolvable = null;
            m_value = MessageTypeEnum.ANY;
        }

        /** Inits object to default values, or preferred if true. */
        public void init(boolean bInitToPreferredDefaults)
        {
            m_resolvable = null;
            // Both branches set ANY, so the default and preferred values for this property are the
            // same.
            if (bInitToPreferredDefaults)
                m_value = MessageTypeEnum.ANY;
            else
                m_value = MessageTypeEnum.ANY;
        }

        /** Returns true if this PropertyItem is the default value. */
        public boolean isDefault()
        {
            // Calling getValue resolves any job-variable reference first, so a reference that
            // resolves to ANY also counts as default.
            return getValue() == MessageTypeEnum.ANY;
        }

        /** Sets the property's value of the specified string value. */
        protected void parseResolvedString(String sValue) throws ParmException
        {
            m_value = MessageTypeEnum.parseString(sValue);
        }

        /** Return Resolved value. */
        public MessageTypeEnum getValue()
        {
            // Resolves a pending job-variable reference and parses it into m_value before
            // returning it, so the getter always reflects the current resolver.
            resolveAndParse();
            return m_value;
        }

        /** Returns the MessageTypeEnum value as a string. */
        public String getValueAsString()
        {
            String sValue;
            // While a reference is unresolved, its raw text is returned rather than the last
            // parsed enum value.
            if (m_resolvable != null)
                sValue = m_resolvable.toString();
            else
                sValue = m_value.toString();

            return sValue;
        }

        /** Sets the MessageTypeEnum value of this PropertyItem. */
        public void setValue(MessageTypeEnum value)
        {
            m_resolvable = null;
            m_value = value;
        }

        /** Override of Object.equals() to perform value comparison. */
        public boolean equals(Object objArg)
        {
            boolean bResult = false;
            if (objArg instanceof PropertyItemEnum_MessageType)
            {
                PropertyItemEnum_MessageType other = (PropertyItemEnum_MessageType)objArg;
                // Resolved values are compared by identity. The second test compares an enum with
                // a String, and its result depends on MessageTypeEnum.equals.
                bResult = other.getValue() == this.getValue()
                        || this.m_value.equals(other.m_value.toString());
            }
            return bResult;
        }

    }

    /**
     * An empty default means an unset category name is written only when the writer asks for
     * defaults. The description says the value is treated as a regular expression.
     */
    static final PropertyInfoString PROPERTY_INFO_CategoryName
			= new PropertyInfoString("CategoryName", 0,
			"",
            "This parameter is a Regex(Regular Expression) which filters "
			+ "the source where message is from, such as \"AfpParser\". "
			+ " For example, in the following message header \"Info DocumentsCreated(PdfGenerator)\""
			+ ", the category name is \"PdfGenerator\". "
			+ " Use \".*\" to filter any categories.", 
    		StringTypeEnum.ANY,
			"");

	protected PropertyItemString m_categoryName
			= new PropertyItemString(this, PROPERTY_INFO_CategoryName);

    public String getCategoryName()
    {
        return m_categoryName.getValue();
    }

    public void setCategoryName(String str)
        throws ParmException
    {
        m_categoryName.setValue(str);
    }


    protected void parseCategoryName(String sValue)
        throws ParmException
    {
        m_categoryName.parse(sValue);
    }
    
    public boolean isCategoryNameDefaultValue()
    {
      return m_categoryName.isDefaultValue();
    }

	
    static final PropertyInfoString PROPERTY_INFO_MessageName
			= new PropertyInfoString("MessageName", 0,
			"",
            "This parameter is a Regex(Regular Expression) which filters "
			+ "the name of message, such as \"ResNotLoaded\". "
			+ " For example, in the following message header \"Info DocumentsCreated(PdfGenerator)\""
			+ ", the message name is \"DocumentsCreated\". "
			+ " Use \".*\" to filter any message names.", 
    		StringTypeEnum.ANY,
			"");

	protected PropertyItemString m_messageName
			= new PropertyItemString(this, PROPERTY_INFO_MessageName);

    public String getMessageName()
    {
        return m_messageName.getValue();
    }

    public void setMessageName(String str)
        throws ParmException
    {
        m_messageName.setValue(str);
    }


    protected void parseMessageName(String sValue)
     throws ParmException
    {
        m_messageName.parse(sValue);
    }
    
    public boolean isMessageNameDefaultValue()
    {
      return m_messageName.isDefaultValue();
    }

    static final PropertyInfoString PROPERTY_INFO_MessageText
			= new PropertyInfoString("MessageText", 0,
			"",
            "This parameter is a Regex(Regular Expression) which filters "
			+ "the text of message. For example, using \".*Arial-Bold.*\" will filter "
			+ "any messages that contain the text \"Arial-Bold\" anywhere in the message text.", 
    		StringTypeEnum.ANY,
			"");

	protected PropertyItemString m_messageText
			= new PropertyItemString(this, PROPERTY_INFO_MessageText);

    public String getMessageText()
    {
        return m_messageText.getValue();
    }

    public void setMessageText(String str)
        throws ParmException
    {
        m_messageText.setValue(str);
    }


    protected void parseMessageText(String sValue)
        throws ParmException
    {
        m_messageText.parse(sValue);
    }
    
    public boolean isMessageTextDefaultValue()
    {
      return m_messageText.isDefaultValue();
    }

    /**
     * Gets the value of a named property as a string.  If the property is not
     * found by name then the super class is asked for it.
     * @param sName The name of the property to get.
     * @return The property value or null.
     */
    public Object getParmByName(String sName)
    {
        Object obj = null;
        // A null item value falls through to the super class, which also happens for any name not
        // listed here.
        if (sName.equalsIgnoreCase("messageType"))
            obj = m_messageType.getValueAsString();
        else if (sName.equalsIgnoreCase("categoryName"))
            obj = m_categoryName.getValueAsString();
        else if (sName.equalsIgnoreCase("messageName"))
            obj = m_messageName.getValueAsString();
        else if (sName.equalsIgnoreCase("messageText"))
            obj = m_messageText.getValueAsString();
        if (obj == null)
            obj = super.getParmByName(sName);
        return obj;
    }

	/**
	 * Unlike getParmByName, unknown names are not passed to the super class; null is returned for
	 * them.
	 */
	public Object getUnresolvedValueByName(String sName)
	{
		String sValue = null;
		if (sName.equalsIgnoreCase("messageType")) sValue = m_messageType.getUnresolvedValue();
		else if (sName.equalsIgnoreCase("categoryName")) sValue = m_categoryName.getUnresolvedValue();
		else if (sName.equalsIgnoreCase("messageName")) sValue = m_messageName.getUnresolvedValue();
		else if (sName.equalsIgnoreCase("messageText")) sValue = m_messageText.getUnresolvedValue();
		return sValue;
	}

    public static final MessageFilterEntryParmInfo PARM_INFO = new MessageFilterEntryParmInfo();

    /** Returns an IParmInfo object that desribes this object's meta information. */
    public IParmInfo getParmInfo()
    {
        return PARM_INFO;
    }

    /** Returns the PropertyInfo object for a named property. */
    public PropertyInfo getParmInfoByName(String name)
    {
        PropertyInfo info = null;
        if (name.equalsIgnoreCase("messageType"))
            info = PROPERTY_INFO_MessageType;
        else if (name.equalsIgnoreCase("categoryName"))
            info = PROPERTY_INFO_CategoryName;
        else if (name.equalsIgnoreCase("messageName"))
            info = PROPERTY_INFO_MessageName;
        else if (name.equalsIgnoreCase("messageText"))
            info = PROPERTY_INFO_MessageText;
        if (info == null)
            info = super.getParmInfoByName(name);
        return info;
    }

    //#########################################################################

	/**
	 * Indicates if this parm object implements any of the methods normally found in a
	 * standard parm object, such as setParmByName(), getParmByName(), writeToXml(),
	 * etc.
	 */
	public boolean isStandardStyle()
	{
		// Returns false even though this class overrides setParmByName and the other standard
		// methods; the framework reads this flag, not the method overrides.
		return false;
	}

    /**
     * Gets a named parm object or parm object collection.
     * @param sName The name of the parm object to get.
     * @return The requested parm object or null.
     */
	public ParmHandler getParmObjectByName(String sName)
    {
        ParmHandler parm = null;
        // parm is always null here, so every lookup goes to the super class.
        if (parm == null)
            parm = super.getParmObjectByName(sName);
        return parm;
    }

	/**
     * Applies a child parm object to this object by passing it to the
     * super class.
	 * @param sName The name of the property that will 'refer' to the specified parm object.
	 * @param parm The parm object to attach to this object and referred to by the named property.
	 * @throws ParmException If there is an error finding or setting the named property.
     */
	public void applyParmObjectByName(String sName, ParmHandler parm)
        throws ParmException
	{
        super.applyParmObjectByName(sName, parm);
	}

    /**
     * Sets a job variable resolver object for this object and 
     * sub objects where appropriate.
     */
    public void setPoJobVarResolver(JobVarResolver jvr)
    {
		super.setPoJobVarResolver(jvr);
    }

    /**
     * Returns the name to use for this object when written out to an xml file
     * and no value is given for the name parameter.
     * @return The default name to use for this object in an xml file.
     */
    public String getParmDefaultNode()
    {
        return "MessageFilterEntry";
    }

}
