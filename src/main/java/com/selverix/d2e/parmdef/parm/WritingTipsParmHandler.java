package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.IHasPreferredDefaults;
import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parm.PropertyInfoBoolean;
import com.selverix.d2e.parm.PropertyItemBoolean;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

/**
 * Parm handler adding a single boolean property, PutAttsOnOneLine, on top of ParmHandler. Each
 * method handles that property and then delegates to the superclass for everything else.
 */
public abstract class WritingTipsParmHandler extends ParmHandler
    implements IHasPreferredDefaults
{

	//=========================================================================
	// constants
	//=========================================================================

	// debug contexts
	private static final DebugContext m_dcInit = Debug.getDC
		("com.selverix.d2e.parmdef.parm.WritingTipsParmHandler.init");
	private static final DebugContext m_dcSetParmByName = Debug.getDC
		("com.selverix.d2e.parmdef.parm.WritingTipsParmHandler.setParmByName");
	private static final DebugContext m_dcWriteXml = Debug.getDC
		("com.selverix.d2e.parmdef.parm.WritingTipsParmHandler.writeXml");
	private static final DebugContext m_dcToString = Debug.getDC
		("com.selverix.d2e.parmdef.parm.WritingTipsParmHandler.toString");
	private static final DebugContext m_dcClone = Debug.getDC
		("com.selverix.d2e.parmdef.parm.WritingTipsParmHandler.clone");

	// XML element
	public static final String XML_ELEMENT = "writingtips";

	// XML params
	private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

	//=========================================================================
	// init methods
	//=========================================================================

	//-------------------------------------------------------------------------
	// constructor: performs the common initialization logic
	//-------------------------------------------------------------------------

	public WritingTipsParmHandler()
	{
		// Uses m_putAttsOnOneLine, which field initialisers have already set before this
		// constructor body runs.
		privateInit(false);
	}

	//-------------------------------------------------------------------------
	// init: used to initialize the object back to clean.  Must reinitialize
	//		 values which need to be reset for reprocessing.
	//-------------------------------------------------------------------------

	public void init()
	{
		m_dcInit.entry();
		privateInit(false);
		// Resets the local property first, then the inherited state.
		super.init();
		m_dcInit.exit();
	}

    //-------------------------------------------------------------------------
    // init: used to initialize the object back to clean.  Must reinitialize
    //       values which need to be reset for reprocessing.
    //-------------------------------------------------------------------------

    public void init(boolean initWithPreferredDefaults)
    {
        m_dcInit.entry();
        privateInit(initWithPreferredDefaults);

        try
        {
            // If the superclass rejects the preferred-defaults form, it falls back to a plain init
            // so the object still ends up reset.
            super.init(initWithPreferredDefaults);
        }
        catch (Exception e)
        {
            super.init();
        }

        if (initWithPreferredDefaults)
        {
            // Runs after the super init so the preferred defaults are applied on top of the reset
            // state and are not cleared by it.
            initPreferredDefaults();
        }

        m_dcInit.exit();
    }

    //-------------------------------------------------------------------------
    // initPreferredDefaults: Initializes the preferred defaults across the
    //                        implementation hierarchy.  Called from
    //                        init(boolean).
    //-------------------------------------------------------------------------

    protected void initPreferredDefaults()
    {
        if (m_putAttsOnOneLine.handlesPreferredDefaults())
        {
            m_putAttsOnOneLine.init(true);
        }

        try
        {
            // Any exception is swallowed, so a superclass that cannot take preferred defaults
            // keeps its plain-init values.
            super.init(true);
        }
        catch (Exception e) {} // ignore failed super.init(b)
    }

	//-------------------------------------------------------------------------
	// privateInit: used to perform common logic on init and constructor
	//-------------------------------------------------------------------------

	private void privateInit(boolean initWithPreferredDefaults)
	{
	    // Properties without preferred-default support get the plain init, even when preferred
	    // defaults are requested.
	    if (m_putAttsOnOneLine.handlesPreferredDefaults())
	    {
	        m_putAttsOnOneLine.init(initWithPreferredDefaults);
	    }
	    else
	    {
	        m_putAttsOnOneLine.init();
	    }
	}


	//=========================================================================
	// IParmHandler methods
	//=========================================================================

	//-------------------------------------------------------------------------
	// setParmByName: sets the input variable by property name
	//-------------------------------------------------------------------------

	public void setParmByName(String propertyName, String propertyValue)
		throws ParmException
	{
		m_dcSetParmByName.entry();
		if (m_dcSetParmByName.isEnabled(5))
		{
			m_dcSetParmByName.log(5,
				"name=" + propertyName + " : value=" + propertyValue);
		}

		// The match ignores case, so "putattsononeline" is handled here. All other names go up the
		// hierarchy, which decides how unknown names are reported. A null name throws
		// NullPointerException.
		if (propertyName.equalsIgnoreCase("PutAttsOnOneLine"))
		{
			parsePutAttsOnOneLine(propertyValue);
		}
		else
		{
			super.setParmByName(propertyName, propertyValue);
		}
		m_dcSetParmByName.exit();
	}

	//-------------------------------------------------------------------------
	// toWriter: writes the class or struct to a parm object writer
	//-------------------------------------------------------------------------

	public void toWriter(IParmObjectWriter writer, boolean includeClassName, String node)
		throws IOException
	{
		String localNode = node;
		// Both null and an empty node fall back to "WritingTips".
		if ( (localNode == null) || (localNode.length() == 0) )
		{
			localNode = getParmDefaultNode();
		}
        // The writing tips are set before startElement, so they are in force for this element's
        // attributes.
        writer.setWritingTips(WRITING_TIPS);
		if (includeClassName)
		{
			writer.startElement(localNode, this.getClass().getName());
		}
		else
		{
			writer.startElement(localNode);
		}
		// Primitives must come before objects, because they are written as attributes of the
		// element just started.
		writePrimatives(writer);
		writeObjects(writer);
		writer.endElement(localNode);
	}

	//-------------------------------------------------------------------------
	// writePrimatives: writes the primatives.  This should only be called
	//				    from within toWriter.
	//-------------------------------------------------------------------------

	protected void writePrimatives(IParmObjectWriter writer)
		throws IOException
	{
		// Writes the attribute when the writer wants defaults, when the value is unresolved so its
		// raw text is kept, or when it differs from the "false" default. The raw unresolved text
		// is written, not the resolved boolean.
		if (writer.wantsDefaults() ||
		    m_putAttsOnOneLine.isResolvable() ||
			!isPutAttsOnOneLineDefaultValue())
		{
			writer.writePrimativeAsAttribute("putAttsOnOneLine",
			m_putAttsOnOneLine.getUnresolvedValue());
		}

		super.writePrimatives(writer);
	}

	//-------------------------------------------------------------------------
	// writeObjects: writes the parm objects.  This should only be called
	//				 from within toWriter.
	//-------------------------------------------------------------------------

	protected void writeObjects(IParmObjectWriter writer)
		throws IOException
	{
		// The return value is ignored; this class has no object members of its own to filter.
		writer.wantsDefaultObjects();

		super.writeObjects(writer);
	}

	//-------------------------------------------------------------------------
	// isDefault: Return true if the entire object is at its default value(s).
	//-------------------------------------------------------------------------

	public boolean isDefault()
	{
	    // False as soon as the local property differs from its default; otherwise the superclass
	    // decides.
	    if (!isPutAttsOnOneLineDefaultValue())
        {
            return false;
        }

		return super.isDefault();
	}

	//=========================================================================
	//
	// C L O N I N G   M E T H O D S
	//
	//=========================================================================

	//-------------------------------------------------------------------------
	// equals: Tests two ParmHandler objects for equality.
	//-------------------------------------------------------------------------

	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}

		// The instanceof test accepts any subclass, so equality can hold between different
		// concrete handlers if the inherited parts also match.
		if (!(o instanceof WritingTipsParmHandler))
		{
			return false;
		}

		WritingTipsParmHandler that = (WritingTipsParmHandler)o;

		if ( !m_putAttsOnOneLine.equals(
			that.m_putAttsOnOneLine) )
		{
			return false;
		}

		return super.equals(o);
	}

	//-------------------------------------------------------------------------
	// toReportString: Converts the parm handler to a string that can be
	//					written to a report file.
	//-------------------------------------------------------------------------

	public String toReportString(int indent)
	{
		return toReportString(indent, new StringBuffer()).toString();
	}

	//-------------------------------------------------------------------------
	// toReportString: Converts the parm handler to a string that can be
	//					written to a report file.
	//-------------------------------------------------------------------------

	public StringBuffer toReportString(int indent, StringBuffer sb)
	{
		m_dcToString.entry();

		// Appends the local property first, then the inherited ones, to the same shared buffer.
		m_putAttsOnOneLine.fillReportBuffer(sb, indent);

		super.toReportString(indent, sb);

		m_dcToString.exit();
		return sb;
	}

	//-------------------------------------------------------------------------
	// clone: Makes a deep copy of the ParmHandler.
	//-------------------------------------------------------------------------

	public Object clone()
		throws CloneNotSupportedException
	{
		m_dcClone.entry();

		WritingTipsParmHandler that = (WritingTipsParmHandler)super.clone();

		// update the properties
		that.m_putAttsOnOneLine = (PropertyItemBoolean) this.m_putAttsOnOneLine.
			clone(that);

		m_dcClone.exit();
		return that;
	}

	//=========================================================================
	//
	// M E M B E R   A C C E S S O R   M E T H O D S
	//
	//=========================================================================

	//=========================================================================
	// member data
	//=========================================================================

	//-------------------------------------------------------------------------
	// putAttsOnOneLine: True if the parm object's attributes should be placed
	//                   on one line.(Boolean)
	//-------------------------------------------------------------------------

	static final PropertyInfoBoolean PROPERTY_INFO_PutAttsOnOneLine =
		new PropertyInfoBoolean(
		"PutAttsOnOneLine",
		0,
		"false",
		"True if the parm object's attributes should be placed on one line.",
		false,"false",false);

	/**
	 * Initialised at field declaration, so it is already present when the constructor calls
	 * privateInit.
	 */
	protected PropertyItemBoolean m_putAttsOnOneLine = new PropertyItemBoolean(
		this,PROPERTY_INFO_PutAttsOnOneLine);

	//=========================================================================
	// member accessors
	//=========================================================================

	//-------------------------------------------------------------------------
	// putAttsOnOneLine: Access method to get PutAttsOnOneLine.
	//-------------------------------------------------------------------------

	public boolean getPutAttsOnOneLine()
	{
		return m_putAttsOnOneLine.getValue();
	}

	//-------------------------------------------------------------------------
	// setPutAttsOnOneLine: Access method to set PutAttsOnOneLine
	//-------------------------------------------------------------------------

	public void setPutAttsOnOneLine(boolean value)
		throws ParmException
	{
		m_putAttsOnOneLine.setValue(value);
	}

	//-------------------------------------------------------------------------
	// parsePutAttsOnOneLine: Access method to parse PutAttsOnOneLine.
	//-------------------------------------------------------------------------

	protected void parsePutAttsOnOneLine(String value)
		throws ParmException
	{
		m_putAttsOnOneLine.parse(value);
	}

	//-------------------------------------------------------------------------
	// isPutAttsOnOneLineDefaultValue: returns true if the value of PutAttsOnOneLine is the
	//                       default value.
	//-------------------------------------------------------------------------

	public boolean isPutAttsOnOneLineDefaultValue()
	{
		return m_putAttsOnOneLine.isDefaultValue();
	}



	//-------------------------------------------------------------------------
	// getParmByName: Returns a parameter value in string form.  If the
	//                parameter requested is not handled by this level, the
	//                super's version of getParmByName() is called.
	//-------------------------------------------------------------------------

	public Object getParmByName(String name)
	{
		Object result = null;
		if (name.equalsIgnoreCase("putAttsOnOneLine"))
		{
			// If this is null, the lookup falls through to the superclass, just as an unknown name
			// does.
			result = m_putAttsOnOneLine.getValueAsString();
		}

		if (result == null)
		{
			result = super.getParmByName(name);
		}

		return result;
	}

	//-------------------------------------------------------------------------
	// getUnresolvedValueByName: Returns the unresolved property value based
	//                           on the property name as a string.  Returns
	//                           null if the property is not handled by this
	//                           level.
	//-------------------------------------------------------------------------

	public Object getUnresolvedValueByName(String name)
	{
		String result = null;
		if (name.equalsIgnoreCase("putAttsOnOneLine"))
		{
			// Unlike getParmByName, this does not delegate: unknown names return null. A null name
			// throws NullPointerException.
			result = m_putAttsOnOneLine.getUnresolvedValue();
		}
		return result;
	}

	//=========================================================================
	//
	// M E M B E R   O B J E C T   A C C E S S O R   M E T H O D S
	//
	//=========================================================================

	//-------------------------------------------------------------------------
	// getParmObjectByName: Access method to get an embeded object by name.
	//-------------------------------------------------------------------------

	public ParmHandler getParmObjectByName(String name)
	{
		ParmHandler result = null;
		// This is always true; every lookup is delegated because this level has no embedded
		// objects.
		if (result == null)
		{
			result = super.getParmObjectByName(name);
		}
		return result;
	}

	//-------------------------------------------------------------------------
	// applyParmObjectByName: Access method to change a ParmObject
	//-------------------------------------------------------------------------

	public void applyParmObjectByName(String name, ParmHandler newParm)
		throws ParmException
	{
		super.applyParmObjectByName(name, newParm);
	}

	//=========================================================================
	//
	// P R O P E R T Y   M E T H O D S
	//
	//=========================================================================

	//-------------------------------------------------------------------------
	// getParmInfo: Returns the interface metadata.
	//-------------------------------------------------------------------------

	public static final WritingTipsParmInfo PARM_INFO = new WritingTipsParmInfo();

	/**
	 * Every instance shares the single static PARM_INFO.
	 */
	public IParmInfo getParmInfo()
	{
		return PARM_INFO;
	}

	//-------------------------------------------------------------------------
	// getParmDefaultNode: Returns the default node name for this parm object.
	//-------------------------------------------------------------------------

	public String getParmDefaultNode()
	{
		return "WritingTips";
	}


	//=========================================================================
	//
	// M I S C E L L A N E O U S   M E T H O D S
	//
	//=========================================================================

	//-------------------------------------------------------------------------
	// getParmInfoByName: Returns a property info by name.
	//-------------------------------------------------------------------------

	public PropertyInfo getParmInfoByName(String name)
	{
		PropertyInfo info = null;
		if (name.equalsIgnoreCase("putAttsOnOneLine"))
		{
			info = PROPERTY_INFO_PutAttsOnOneLine;
		}
		if (info == null)
		{
			info = super.getParmInfoByName(name);
		}
		return info;
	}

	//-------------------------------------------------------------------------
	// isStandardStyle: Returns true if the parm object follows standard
	//                  method style and false if it uses a hand-written style.
	//-------------------------------------------------------------------------

	public boolean isStandardStyle()
	{
		// Returns false because this handler is hand-written rather than in the standard method
		// style.
		return false;
	}

	//-------------------------------------------------------------------------
	// setPoJobVarResolver: Sets the job variable resolver for a parm object.
	//-------------------------------------------------------------------------

	public void setPoJobVarResolver(JobVarResolver poJobVarResolver)
	{
		super.setPoJobVarResolver(poJobVarResolver);
	}

}
