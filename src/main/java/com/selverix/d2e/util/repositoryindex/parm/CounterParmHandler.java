package com.selverix.d2e.util.repositoryindex.parm;

import com.selverix.d2e.parm.IHasPreferredDefaults;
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
 * Parameter object for a counter definition that adds a Start value to the properties of
 * PropertyDefParm.
 */
public abstract class CounterParmHandler
extends PropertyDefParm
implements IHasPreferredDefaults
{
	
	// =======================================
	// attributes
	// =======================================
	
private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.CounterParmHandler.init");
private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.CounterParmHandler.setParmByName");
private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.CounterParmHandler.writeXml");
private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.CounterParmHandler.toString");
private static final DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.CounterParmHandler.clone");
	
	// =======================================
	// Constants
	// =======================================
public static final String XML_ELEMENT = "counter";
private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;
	
	// =======================================
	// constructors
	// =======================================
	/**
	 * Constructor
	 */
public CounterParmHandler()
	{
	super();
	// m_start is set up here, before any init call from outside, so the other methods can rely on
	// it.
	privateInit(false);
	}
	
	// =======================================
	// methods
	// =======================================
	
	/**
	 * Initailize instance to defualt values, must also set po
	 */
public void init()
	{
	m_dcInit.entry();
	privateInit(false);
	super.init();
	m_dcInit.exit();
	} // End Method init()
	
	/**
	 * Initailize instance to defualt values
	 * Used the setting of the values depend on variables that are not already initialized.
	 * Falls back to the plain init of the super class if its preferred-default init fails.
	 * @param preferredDefaults boolean flag to indicate whether to use prefered values 
	          as when rebuilding the object, or use the true defaults 
	 */
public void init(boolean preferredDefaults)
	{
	m_dcInit.entry();
	// m_start is set before and, for preferred defaults, again after the super init. This way the
	// super init cannot leave it out of step.
	privateInit(preferredDefaults);
	try
		{
		super.init(preferredDefaults);
		}
	catch (Exception ex)
	  	{
		super.init();
		}
	if (preferredDefaults)
		{
		privateInit(preferredDefaults);
		}
	m_dcInit.exit();
	} // End Method init()
	

	/**
	 * Sets values that should override 
	 *  normal default values
	 */
protected void initPreferredDefaults()
	{
	// m_start receives preferred defaults only if its property supports them; errors from the
	// parent are ignored.
	if (m_start.handlesPreferredDefaults())
		{
		m_start.init(true);
		}
	try
		{
		super.init(true);
		}
	catch (Exception ex)
	  	{
		}
	} // End initPreferredDefaults
	
private void privateInit(boolean preferredDefaultFlag)
   {
   if (m_start.handlesPreferredDefaults())
	 {
	 m_start.init(preferredDefaultFlag);
	 }
   else
	 {
	 m_start.init();
	 }
	
   } // end privateInit
	/**
	 * Called by the XML factory to set named values into the object. 
	 * This method is not normally called by user code.
	 *
	 * @param name is attribute name
	 * @param value is the string representation of the property to be set
	 * needs to conver this to properrt's data type as necessary
	 * @throws ParmException
	 */
public void setParmByName(String name, String value) throws ParmException
	{
	m_dcSetParmByName.entry();
	// Logging is done only at level 5, so the string is built only when that level is on.
	if (m_dcSetParmByName.isEnabled(5))
		{
		m_dcSetParmByName.log(5, 
		                     "name=" + name + " : value=" + value);
		}
	// The attribute name is matched without regard to case; any other name goes to the parent.
	if (name.equalsIgnoreCase("Start"))
		{
		parseStart(value);
		}
	else
		{
		super.setParmByName(name, value);
		}
	m_dcSetParmByName.exit();
	} // End setParmByName
	
	/**
	 * Write ParmObject in XML format.
	 * If no label is passed in, the default node name is used as the wrapper label.
	 */
public void toWriter(IParmObjectWriter writer, boolean isWrapper, String label) throws IOException
	{
	String s;
	if (label != null && label.length() != 0)
	  	{
		s = label;
		}
	else
	  	{
		s = getParmDefaultNode();
		} // End if label is empty
	
	writer.setWritingTips(WRITING_TIPS);
	if (isWrapper)
		{
		writer.startElement(s, getClass().getName());
		}
	else
		{
		writer.startElement(s);
		}
	
	writePrimatives(writer);
	writeObjects(writer);
	
	writer.endElement(s);
	
	} // end method toWriter
	
	/**
	 * Write primative values of ParmObject in XML format.
	 */
protected void writePrimatives(IParmObjectWriter writer) throws IOException
	{
	// Start is written when the writer asks for defaults, when it holds an unresolved variable, or
	// when it is not the default. A resolvable value is always written so the variable survives a
	// round trip.
	if (writer.wantsDefaults() 
		|| m_start.isResolvable()
	    || !isStartDefaultValue())
	  	{
		//calls the write attribute by mapping in 
		//properties class depending on parm type
		writer.writePrimativeAsAttribute(
		          "start", 
		          m_start.getUnresolvedValue());
		} //End if should write
	
	// now call super's writePrimatives so properties get
	// written in sub classes
	super.writePrimatives(writer);

	} // end method writePrimatives
	
protected void writeObjects(IParmObjectWriter writer) throws IOException
	{
	int accum = 0;
	
	// this class has no parm objects of its own to write
	if (writer.wantsDefaultObjects()
	   )
	  	{
		} //End if should write
	
	super.writeObjects(writer);
	} // end writeObjects
	
public boolean isDefault()
	{
	// This object counts as default only if Start and every property of the parent are default.
	if (!(isStartDefaultValue()))
		{
		return false;
		}
	
	return super.isDefault();
	} // end isDefault
	
public boolean equals(Object o)
	{
	if (o == null)
		{
		return false;
		}
	if (!(o instanceof CounterParmHandler))
		return false;
		
	CounterParmHandler that = (CounterParmHandler)o;
	
	// if any values are different return false
	
		if (!(this.m_start.equals(that.m_start)))
			return false;
		
	return super.equals(o);
	} // End method equals

public String toReportString(int indent)
	{
	return toReportString(indent, new StringBuffer()).toString();
	} // End toString

public StringBuffer toReportString(int indent, StringBuffer reportBuffer)
	{
	m_dcToString.entry();
	m_start.fillReportBuffer(reportBuffer, indent);
	super.toReportString(indent, reportBuffer);
	m_dcToString.exit();
	return reportBuffer;
	} // End toString
	
public Object clone() throws CloneNotSupportedException
	{
	m_dcClone.entry();
	CounterParmHandler copy = (CounterParmHandler)super.clone();
		// Each copy gets its own Start item bound to the copy, so changing the clone does not
		// change this object.
		copy.m_start = (PropertyItemInt)m_start.clone(copy);
	m_dcClone.exit();
	return copy;
	} // End clone
	
/**
 * Start defaults to 1 and can be any int value.
 */
static final PropertyInfoInt PROPERTY_INFO_Start = 
	new PropertyInfoInt("Start", // name 
	                    0,
	                    "1",
	               	    "What value to start with" , // description
	               	    1, // level
	               	    Integer.MIN_VALUE,
	               	    Integer.MAX_VALUE, 
	               	    "1",
	               	    1);
protected PropertyItemInt m_start = 
				new PropertyItemInt(this, PROPERTY_INFO_Start);
public int getStart() { return m_start.getValue();}

public void setStart(int newValue) throws ParmException
	{ m_start.setValue(newValue); }

protected void parseStart(String newValue) throws ParmException
	{  m_start.parse(newValue); }

public boolean isStartDefaultValue()
	{
	return m_start.isDefaultValue();
	} // end isStartDefaultValue
	
	/*****************************************************/
	/*                    ParmObject Data          		 */
	/*****************************************************/ 
	/**** Property Getters and Setters ****/
public Object getParmByName(String propertyName)
	{
	Object val = null;
	// Start is returned as a string; any other name, or a null value, goes to the parent.
	if (propertyName.equalsIgnoreCase("start"))
	  	{
		val = m_start.getValueAsString();
		}
	if (val == null)
	  	{
		val = super.getParmByName(propertyName);
		}
	
	return val;
	} // end getParmByName

public Object getUnresolvedValueByName(String propertyName)
	{
	Object val = null;
	if (propertyName.equalsIgnoreCase("start"))
	  	{
		val = m_start.getUnresolvedValue();
		}
	if (val == null)
	  	{
		val = super.getUnresolvedValueByName(propertyName);
		}
	
	return val;
	} // end getUnresolvedValueByName

	// =======================================
	// Overides of AbstractParmObject
	// =======================================
public static final CounterParmInfo PARM_INFO = new CounterParmInfo();
	
public IParmInfo getParmInfo()
	{
	return PARM_INFO;
	} //

	/**
	 * Used by the UI to display info about the properties in an object
	 * This object contains an array of all properties of this class:
	 *   PropertyInfo contains meta-data about a property like data type,
	 *   labels for UI display, minimum value for numerics, description, etc.
	 *   Used for such functions as validating property settings and for displays
	 * 
	 * @param propertyName 
	 * @return PropertyInfo object for this property, or 
	 *   null if not found
	 */
public PropertyInfo getParmInfoByName(String propertyName)
	{
	PropertyInfo propInfo = null;
	if (propertyName.equalsIgnoreCase("start"))
	  	{
		propInfo =  PROPERTY_INFO_Start;
		}
	if (propInfo == null)
	  	{
		propInfo =  super.getParmInfoByName(propertyName);
		}
	
	return propInfo;
	} // end getParmInfoByName
	
	/**
	 * @return boolean true if this object's class 
	 * has the standard style
	 */
public boolean isStandardStyle() 
	{
	// This class does not use the standard style.
	return false; 
	} // End method isStandardStyle()
	/*****************************************************/
	/*                   ParmObject Obects        		 */
	/*****************************************************/ 
	/**** Property Getters and Setters ****/
public ParmHandler getParmObjectByName(String propertyName)
	{
	// This class has no child parameter objects of its own, so every lookup goes to the parent.
	ParmHandler parmObj = null;
	if (parmObj == null)
		{
		parmObj = super.getParmObjectByName(propertyName);
		} //end if
	
	return parmObj;
	} // end getParmObjectByName
	/**
	 * Called by lib to apply the object found under the named property
	   from the Job xml into this PO.
	 
	 * @param propertyName String - name of the property that was just parsed from XML
	 * @param loadedPhasePO ParmHandler - the value that was parsed from the xml.
	 */
public void applyParmObjectByName(String propertyName, ParmHandler loadedPhasePO) throws ParmException
	{
	super.applyParmObjectByName(propertyName, loadedPhasePO);
	} // end applyParmObjectByName
	
public String getParmDefaultNode() // return something like "FileSet";
	{
	return "Counter";
	}

public void setPoJobVarResolver (JobVarResolver jvr)
	{
	super.setPoJobVarResolver(jvr);
	} // end setJobVarResolver
	
} // End Class CounterParmHandler
