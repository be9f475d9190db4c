/*
 * Abstract parameter handler that adds three properties, ClasS as a string and AppendParm and
 * WritePoClass as booleans, to what ParmHandler already holds. Each property lives in an item
 * owned by the handler and described by a static PropertyInfo that ObjectParmInfo also lists.
 * Setting or getting by name, writing, default checks, equality, reporting and cloning all deal
 * with the three items first and then pass on to the superclass. Construction and the init methods
 * reset the items, optionally to preferred defaults.
 */
package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.IHasPreferredDefaults;
import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parm.PropertyInfoBoolean;
import com.selverix.d2e.parm.PropertyInfoString;
import com.selverix.d2e.parm.PropertyItemBoolean;
import com.selverix.d2e.parm.PropertyItemString;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

public abstract class ObjectParmHandler
	extends ParmHandler
	implements IHasPreferredDefaults
{

	private static final DebugContext m_dcInit					= Debug.getDC("com.selverix.d2e.parmdef.parm.ObjectParmHandler.init");
	private static final DebugContext m_dcSetParmByName			= Debug.getDC("com.selverix.d2e.parmdef.parm.ObjectParmHandler.setParmByName");
	private static final DebugContext m_dcWriteXml				= Debug.getDC("com.selverix.d2e.parmdef.parm.ObjectParmHandler.writeXml");
	private static final DebugContext m_dcToString				= Debug.getDC("com.selverix.d2e.parmdef.parm.ObjectParmHandler.toString");
	private static final DebugContext m_dcClone					= Debug.getDC("com.selverix.d2e.parmdef.parm.ObjectParmHandler.clone");

	public static final String	XML_ELEMENT		= "object";
	private static final WritingTips WRITING_TIPS	= WritingTips.ATTS_ON_MANY_LINES;



	/**
	 * Field initializers have run once super() returns, so the three items exist when privateInit
	 * resets them.
	 */
	public ObjectParmHandler()
	{
		super();
		privateInit(false);
	}

	public void init()
	{
		m_dcInit.entry();
		privateInit(false);
		super.init();
		m_dcInit.exit();
	}

	/**
	 * The items are reset before the superclass; if super.init(boolean) throws anything, plain
	 * super.init() is used instead. With preferred defaults requested, initPreferredDefaults then
	 * re-initialises the items and the superclass a second time.
	 */
	public void init(boolean bPreferredDefaults)
	{
		m_dcInit.entry();
		privateInit(bPreferredDefaults);
		try {super.init(bPreferredDefaults);}
		catch(Exception e){super.init();}
		if(bPreferredDefaults)
		{
			initPreferredDefaults();
		}
		m_dcInit.exit();
	}

	/**
	 * Only items that report handling preferred defaults get init(true). Any exception from
	 * super.init(true) is swallowed, so this step never fails.
	 */
	protected void initPreferredDefaults()
	{
		if(m_clasS.handlesPreferredDefaults())
		{
			m_clasS.init(true);
		}
		if(m_appendParm.handlesPreferredDefaults())
		{
			m_appendParm.init(true);
		}
		if(m_writePoClass.handlesPreferredDefaults())
		{
			m_writePoClass.init(true);
		}
		try
		{
			 super.init(true);
		}
		catch(Exception e)
		{
			 // ignore
		}
	}

	/**
	 * Items that cannot handle preferred defaults get plain init(), so for them bPreferredDefaults
	 * makes no difference.
	 */
	private void privateInit(boolean bPreferredDefaults)
	{
		if(m_clasS.handlesPreferredDefaults())
		{
			m_clasS.init(bPreferredDefaults);
		}
		else
		{
			m_clasS.init();
		}
		if(m_appendParm.handlesPreferredDefaults())
		{
			m_appendParm.init(bPreferredDefaults);
		}
		else
		{
			m_appendParm.init();
		}
		if(m_writePoClass.handlesPreferredDefaults())
		{
			m_writePoClass.init(bPreferredDefaults);
		}
		else
		{
			m_writePoClass.init();
		}
	}

	/**
	* Sets the parameter value by name.
	*
	* @param name    Name of the parameter, case-insensitive.
	* @param value   New value as a string
	*
	* @throws ParmException
	*/
	public void setParmByName(String name, String value)
		throws ParmException
	{
		m_dcSetParmByName.entry();
		if(m_dcSetParmByName.isEnabled(5))
			m_dcSetParmByName.log(5,"name="+name+" : value="+value);
		
		// Names match ignoring case, so "CLASS" reaches parseClasS; the item parses the text and
		// may throw ParmException. Unknown names go to the superclass.
		if		(name.equalsIgnoreCase( "ClasS" ))parseClasS( value );
		else if	(name.equalsIgnoreCase( "AppendParm" ))parseAppendParm( value );
		else if	(name.equalsIgnoreCase( "WritePoClass" ))parseWritePoClass( value );
		else super.setParmByName(name,value);
			
		m_dcSetParmByName.exit();
	}


	public void toWriter(IParmObjectWriter writer,boolean bIncludePoClass,String nodeName)
    	throws IOException
    {
    	String node;
    	// A null or empty nodeName falls back to getParmDefaultNode, which gives "Object".
    	if(nodeName != null && nodeName.length() != 0 )
    	{
    		node = nodeName;
    	}
    	else
    	{
    		node = getParmDefaultNode();
    	}

    	writer.setWritingTips(WRITING_TIPS);
	    // The class name written is the runtime subclass's, since this class is abstract.
	    if (bIncludePoClass)
    	{
    		writer.startElement(node,this.getClass().getName());
    	}
    	else
    	{
    		writer.startElement(node);
    	}
		// Primitives are written as attributes of the element just started, so they go before
		// child objects and before endElement closes it.
		writePrimatives(writer);
		writeObjects(writer);
    	writer.endElement(node);
    }

	protected void writePrimatives(IParmObjectWriter writer)
    	throws IOException
    {
		// A property is written when the writer wants defaults, when its item reports itself
		// resolvable, or when it differs from its default; the unresolved text is what gets
		// written. Example: AppendParm left at its default true is skipped unless the writer wants
		// defaults.
		boolean bDefaults = writer.wantsDefaults();
		if(bDefaults || m_clasS.isResolvable() || ! isClasSDefaultValue() )
		{
			writer.writePrimativeAsAttribute("clasS",m_clasS.getUnresolvedValue());
		}
		if(bDefaults || m_appendParm.isResolvable() || ! isAppendParmDefaultValue() )
		{
			writer.writePrimativeAsAttribute("appendParm",m_appendParm.getUnresolvedValue());
		}
		if(bDefaults || m_writePoClass.isResolvable() || ! isWritePoClassDefaultValue() )
		{
			writer.writePrimativeAsAttribute("writePoClass",m_writePoClass.getUnresolvedValue());
		}
		super.writePrimatives(writer);
	}

	protected void writeObjects(IParmObjectWriter writer)
    	throws IOException
    {
		writer.wantsDefaultObjects();
		super.writeObjects(writer);
	}

    /**
     * The first property off its default stops the check; all three must be at default before the
     * superclass decides.
     */
    public boolean isDefault()
    {
    	if(! isClasSDefaultValue() )return false;
    	if(! isAppendParmDefaultValue() )return false;
    	if(! isWritePoClassDefaultValue() )return false;
    	return super.isDefault();
    }

	/**
	 * Any instance of an ObjectParmHandler subclass passes the type check; the three items are
	 * compared first, then the superclass comparison gives the final answer.
	 */
	public boolean equals(Object obj)
	{
		if(obj == null)return false;
		if(!(obj instanceof ObjectParmHandler))return false;
		ObjectParmHandler ph = (ObjectParmHandler)obj;
		
		if(! m_clasS.equals(ph.m_clasS))return false;
		if(! m_appendParm.equals(ph.m_appendParm))return false;
		if(! m_writePoClass.equals(ph.m_writePoClass))return false;
		return super.equals(obj);
	}


    public String toReportString(int iIndentLevel)
    {
    	StringBuffer sb = new StringBuffer();
    	toReportString(iIndentLevel,sb);
        return sb.toString();
    }

    public StringBuffer toReportString(int iIndentLevel,StringBuffer sb)
    {
    	m_dcToString.entry();

		// The three items' lines are separated by LINE_SEPARATOR; none is added after WritePoClass
		// before the superclass appends its own part.
		m_clasS.fillReportBuffer(sb,iIndentLevel);
		sb.append(LINE_SEPARATOR);
        m_appendParm.fillReportBuffer(sb,iIndentLevel);
		sb.append(LINE_SEPARATOR);
        m_writePoClass.fillReportBuffer(sb,iIndentLevel);

		super.toReportString(iIndentLevel,sb);
		m_dcToString.exit();
		return sb;
	}

	public Object clone()
		throws CloneNotSupportedException
  	{
  		m_dcClone.entry();
  		// super.clone copies fields shallowly, so each item field would still point at this
  		// handler's item; each is replaced by the item's clone, given the new handler as owner.
  		ObjectParmHandler clone = (ObjectParmHandler) super.clone();
  		clone.m_clasS			= (PropertyItemString)m_clasS.clone(clone);
  		clone.m_appendParm			= (PropertyItemBoolean)m_appendParm.clone(clone);
  		clone.m_writePoClass			= (PropertyItemBoolean)m_writePoClass.clone(clone);
  		
		m_dcClone.exit();
    	return clone;
  	}

  	/**
  	 * One shared info for all instances; ObjectParmInfo lists it and getParmInfoByName returns
  	 * this same object for "ClasS".
  	 */
  	static final PropertyInfoString PROPERTY_INFO_ClasS = new PropertyInfoString(
		  "ClasS",
		  0,
		  "",
		  "The name of the Parm Object class, or \"ParmHandler\" if this is an abstract reference",
		  StringTypeEnum.ANY,
		  ""
		   );
  	/**
  	 * Each instance owns its own item, created with this handler and the shared info; clone
  	 * replaces it in copies.
  	 */
  	protected PropertyItemString m_clasS = new PropertyItemString(
		this,
		PROPERTY_INFO_ClasS
		);
 	public String getClasS()
    {
    	return m_clasS.getValue();
    }
    public  void setClasS(String newValue )
    	throws ParmException
    {
    	m_clasS.setValue(newValue);
    }
    protected void parseClasS( String newValue)
    	throws ParmException
    {
    	m_clasS.parse(newValue);
    }
    public boolean isClasSDefaultValue()
    {
    	return m_clasS.isDefaultValue();
	}

  	static final PropertyInfoBoolean PROPERTY_INFO_AppendParm = new PropertyInfoBoolean(
		  "AppendParm",
		  0,
		  "true",
		  "True is 'Parm' is appended to the class name",
		  true,
		  "true",
		  true
		   );
  	/**
  	 * Same pattern as ClasS: per-instance item over the shared AppendParm info.
  	 */
  	protected PropertyItemBoolean m_appendParm = new PropertyItemBoolean(
		this,
		PROPERTY_INFO_AppendParm
		);
 	public boolean getAppendParm()
    {
    	return m_appendParm.getValue();
    }
    public  void setAppendParm(boolean newValue )
    	throws ParmException
    {
    	m_appendParm.setValue(newValue);
    }
    protected void parseAppendParm( String newValue)
    	throws ParmException
    {
    	m_appendParm.parse(newValue);
    }
    public boolean isAppendParmDefaultValue()
    {
    	return m_appendParm.isDefaultValue();
	}

  	static final PropertyInfoBoolean PROPERTY_INFO_WritePoClass = new PropertyInfoBoolean(
		  "WritePoClass",
		  0,
		  "true",
		  "True if the po-class attribute is written IF this class is the abstact ParmHandler",
		  true,
		  "true",
		  true
		   );
  	protected PropertyItemBoolean m_writePoClass = new PropertyItemBoolean(
		this,
		PROPERTY_INFO_WritePoClass
		);
 	public boolean getWritePoClass()
    {
    	return m_writePoClass.getValue();
    }
    public  void setWritePoClass(boolean newValue )
    	throws ParmException
    {
    	m_writePoClass.setValue(newValue);
    }
    protected void parseWritePoClass( String newValue)
    	throws ParmException
    {
    	m_writePoClass.parse(newValue);
    }
    public boolean isWritePoClassDefaultValue()
    {
    	return m_writePoClass.isDefaultValue();
	}


	/**
	 * Values come back as text from getValueAsString. The superclass is asked when the name
	 * matches none of the three or the matched item returns null.
	 */
	public Object getParmByName(String name)
    {
		Object value = null;
        if (name.equalsIgnoreCase( "clasS" )) value = m_clasS.getValueAsString();
        else if (name.equalsIgnoreCase( "appendParm" )) value = m_appendParm.getValueAsString();
        else if (name.equalsIgnoreCase( "writePoClass" )) value = m_writePoClass.getValueAsString();
        if(value == null)
        {
        	value = super.getParmByName(name);
		}
		return value;
	}

	/**
	 * Unlike getParmByName, this never asks the superclass, so any other name gives null.
	 */
	public Object getUnresolvedValueByName(String name)
    {
		String value = null;
		if (name.equalsIgnoreCase( "clasS" )) value = m_clasS.getUnresolvedValue();
        else if (name.equalsIgnoreCase( "appendParm" )) value = m_appendParm.getUnresolvedValue();
        else if (name.equalsIgnoreCase( "writePoClass" )) value = m_writePoClass.getUnresolvedValue();

		return value;
	}
	public static final ObjectParmInfo PARM_INFO = new ObjectParmInfo();
	public IParmInfo getParmInfo()
    {
		return PARM_INFO;
	}

	/**
	 * Falls back to the superclass for names other than the three, or returns its null.
	 */
	public PropertyInfo getParmInfoByName(String name)
	{
		PropertyInfo pi = null;
		if(name.equalsIgnoreCase("ClasS"))pi= PROPERTY_INFO_ClasS;
		else if(name.equalsIgnoreCase("AppendParm"))pi= PROPERTY_INFO_AppendParm;
		else if(name.equalsIgnoreCase("WritePoClass"))pi= PROPERTY_INFO_WritePoClass;
		if(pi == null)pi = super.getParmInfoByName(name);
		return pi;
	}

	public boolean isStandardStyle()
	{
		return false;
	}

	/**
	 * ph is still null at the check, so the result is whatever the superclass finds.
	 */
	public ParmHandler getParmObjectByName(String name)
	{
		ParmHandler ph = null;

		if( ph == null )
		{
			ph = super.getParmObjectByName(name);
		}
		return ph;
	}

	public void applyParmObjectByName(String name,ParmHandler obj)
		throws ParmException
	{
		super.applyParmObjectByName(name,obj);
	}

	public String getParmDefaultNode()
    {
    	// Takes the text after the last '.', so "com.selverix.d2e.parmdef.parm.Object" gives
    	// "Object".
    	return  PARM_INFO.getName().substring( PARM_INFO.getName().lastIndexOf('.')+1);
    }

	public void setPoJobVarResolver(JobVarResolver jobVarResolver)
	{
		super.setPoJobVarResolver(jobVarResolver);
	}


}
