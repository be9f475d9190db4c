/*
 * Holds an annotation as two properties, an annotation type that starts as TEXT and a free string
 * value, on top of the ParmHandler base. Properties are set by name through setParmByName, read
 * back through getParmByName or getUnresolvedValueByName, and written by toWriter, which opens an
 * element, writes qualifying properties as attributes, then lets the base write metadata. Each
 * property lives in a property item built with this handler as its parent, so clone rebuilds both
 * items for the copy, and init resets both.
 */
package com.selverix.d2e.parm;

import com.selverix.d2e.parmdef.parm.StringTypeEnum;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

public abstract class PoAnnotationParmHandler extends ParmHandler
{
	//////////////////////////////////////////////////////////////////////////////////////////
	//                                     Debug Contexts

	private static final DebugContext m_dcInit =
		Debug.getDC("com.selverix.d2e.parm.PoAnnotationParmHandler.init");
	private static final DebugContext m_dcSetParmByName =
		Debug.getDC("com.selverix.d2e.parm.PoAnnotationParmHandler.setParmByName");
	private static final DebugContext m_dcWriteXml =
		Debug.getDC("com.selverix.d2e.parm.PoAnnotationParmHandler.writeXml");
	private static final DebugContext m_dcToString =
		Debug.getDC("com.selverix.d2e.parm.PoAnnotationParmHandler.toString");
	private static final DebugContext m_dcClone =
		Debug.getDC("com.selverix.d2e.parm.PoAnnotationParmHandler.clone");

	// this is a class constant because this value is never going to change
	private static final WritingTips WRITING_TIPS =
		WritingTips.ATTS_ON_MANY_LINES;

	//////////////////////////////////////////////////////////////////////////////////////////
	//                                      Constructors

	public PoAnnotationParmHandler()
	{
		// Instance field initializers run before this body, so both property items already exist
		// when privateInit resets them.
		privateInit();
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	//                                     Parm Methods

	public void init()
	{
		DebugContext dc = m_dcInit;
		dc.entry();
		// Resets both properties, then runs the base init, which in ParmHandler calls init(false).
		privateInit();
		super.init();
		dc.exit();
	}

	private void privateInit()
	{
		m_poAnnotationType.init();
		m_value.init();
	}

	public void setParmByName(String name, String value) throws ParmException
	{
		DebugContext dc = m_dcSetParmByName;
		dc.entry();
		if (dc.isEnabled(5))
		{
			dc.log(
				5,
				"name=" + name + " : value=" + value);
		}

		// Names match case-insensitively, so "value" and "VALUE" both reach parseValue; any other
		// name goes to the base, which throws a ParmException with UNKNOWN_PARM.
		if (name.equalsIgnoreCase("PoAnnotationType"))
		{
			parsePoAnnotationType(value);
		}
		else
			if (name.equalsIgnoreCase("Value"))
			{
				parseValue(value);
			}
		else
		{
			super.setParmByName(name, value);
		}

		dc.exit();
	}

	/**
	* Interface method to write an xml based parm object out to an IParmObjectWriter
	*
	* @param writer The writer to write the parm object to.
	* @param writeElemName A boolean indicating whether or not we will write this object as a child.
	* @param nodeName The fully qualified name of item to output including all interface parents
	*/
	public void toWriter(
		final IParmObjectWriter writer,
		final boolean writeElemName,
		final String nodeName)
		throws IOException
	{
		String elemName;

		// A null or empty node name falls back to getParmDefaultNode, giving "PoAnnotation".
		if ((nodeName == null) || (nodeName.length() == 0))
		{
			elemName = getParmDefaultNode();
		}
		else
		{
			elemName = nodeName;
		}

		writer.setWritingTips(WRITING_TIPS);

		// With writeElemName true the concrete class name is passed along with the element name;
		// otherwise only the element name is.
		if (writeElemName)
			writer.startElement(elemName, getClass().getName());
		else
			writer.startElement(elemName);

		// Order: property attributes, then child objects, then the closing element.
		writePrimatives(writer);

		writeObjects(writer);

		writer.endElement(elemName);
	}

	protected void writePrimatives(IParmObjectWriter writer)
		throws IOException
	{
		boolean wantsDefaults = writer.wantsDefaults();

		// An attribute is written when the writer wants defaults, the item is resolvable, or the
		// value differs from its default; for example an empty Value that is not resolvable, with
		// a writer not wanting defaults, is left out. The unresolved value is written, not the
		// resolved one.
		if (wantsDefaults
			|| m_poAnnotationType.isResolvable()
			|| !isPoAnnotationTypeDefaultValue())
		{
			writer.writePrimativeAsAttribute(
				"poAnnotationType",
				m_poAnnotationType.getUnresolvedValue());
		}

		if (wantsDefaults
			|| m_value.isResolvable()
			|| !isValueDefaultValue())
		{
			writer.writePrimativeAsAttribute(
				"value",
				m_value.getUnresolvedValue());
		}

		super.writePrimatives(writer);
	}

	protected void writeObjects(IParmObjectWriter writer)
		throws IOException
	{
		writer.wantsDefaultObjects();

		// The base writes the metadata child, named "po-Metadata", only when hasPoMetadata finds
		// it non-default.
		super.writeObjects(writer);
	}

	public boolean isDefault()
	{
		if (!(isPoAnnotationTypeDefaultValue()))
			return false;
		if (!(isValueDefaultValue()))
			return false;

		// ParmHandler.isDefault always returns true, so only the two properties decide the result;
		// metadata is not checked.
		return super.isDefault();
	}

	public boolean equals(Object po)
	{
		if (po == null)
			return false;

		if (!(po instanceof PoAnnotationParmHandler))
			return false;

		PoAnnotationParmHandler p = (PoAnnotationParmHandler) po;

		// Each property item is compared with its own equals; the base equals always returns true.
		if (!(m_poAnnotationType.equals(p.m_poAnnotationType)))
			return false;

		if (!(m_value.equals(p.m_value)))
			return false;

		return super.equals(po);
	}

	public String toReportString(int indent)
	{
		StringBuffer response = new StringBuffer();
		toReportString(indent, response);
		return response.toString();
	}

	public StringBuffer toReportString(int indent, StringBuffer response)
	{
		DebugContext dc = m_dcToString;
		dc.entry();

		// The separator goes only between the two properties; the base adds nothing and returns
		// the same buffer.
		m_poAnnotationType.fillReportBuffer(response, indent);
		response.append(LINE_SEPARATOR);

		m_value.fillReportBuffer(response, indent);
		super.toReportString(indent, response);

		dc.exit();
		return response;
	}

	/**
	* Returns a copy of this object with its own property items.
	*/
	public Object clone() throws CloneNotSupportedException
	{
		DebugContext dc = m_dcClone;
		dc.entry();

		// Object.clone copies field references, so without the next two assignments the copy and
		// the original would share property items; each item is replaced by its clone, given the
		// new handler.
		PoAnnotationParmHandler clonedPo = (PoAnnotationParmHandler) super.clone();

		clonedPo.m_poAnnotationType =
			(PropertyItemEnum_PoAnnotationType) m_poAnnotationType.clone(
			clonedPo);
		clonedPo.m_value = (PropertyItemString) m_value.clone(clonedPo);

		dc.exit();
		return clonedPo;
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	//                                         Enum

	static final PropertyInfo PROPERTY_INFO_PoAnnotationType =
		PropertyInfo.newEnum(
			"PoAnnotationType",
			0,
			new String[] { "Text" },
			"com.selverix.d2e.parm.PoAnnotationTypeEnum",
			"Text",
			"");

	protected PropertyItemEnum_PoAnnotationType m_poAnnotationType =
		new PropertyItemEnum_PoAnnotationType(
			this,
			PROPERTY_INFO_PoAnnotationType);

	public PoAnnotationTypeEnum getPoAnnotationType()
	{
		return m_poAnnotationType.getValue();
	}

	public void setPoAnnotationType(PoAnnotationTypeEnum theItem)
		throws ParmException
	{
		m_poAnnotationType.setValue(theItem);
	}

	protected void parsePoAnnotationType(String strValue) throws ParmException
	{
		m_poAnnotationType.parse(strValue);
	}

	private boolean isPoAnnotationTypeDefaultValue()
	{
		return m_poAnnotationType.isDefault();
	}

	private class PropertyItemEnum_PoAnnotationType
		extends PropertyItemPrimitive
	{
		private PoAnnotationTypeEnum m_value = PoAnnotationTypeEnum.TEXT;

		PropertyItemEnum_PoAnnotationType(ParmHandler p, PropertyInfo i)
		{
			super(p, i);
		};

		public void init()
		{
			m_resolvable = null;
			m_value = PoAnnotationTypeEnum.TEXT;
		}

		public boolean isDefault()
		{
			// Judged through getValue, not the field directly.
			return (getValue() == PoAnnotationTypeEnum.TEXT);
		}

		protected void parseResolvedString(String str) throws ParmException
		{
			m_value = PoAnnotationTypeEnum.parseString(str);
		}

		public PoAnnotationTypeEnum getValue()
		{
			// The inherited resolveAndParse runs on every read, before m_value is returned.
			resolveAndParse();
			return m_value;
		}

		public String getValueAsString()
		{
			String retVal;

			// A set resolvable wins, so its text is returned instead of the enum's string.
			if (m_resolvable != null)
			{
				retVal = m_resolvable.toString();
			}
			else
			{
				retVal = m_value.toString();
			}

			return retVal;
		}

		public void setValue(PoAnnotationTypeEnum v)
		{
			// Clearing m_resolvable makes getValueAsString report the enum set here.
			m_resolvable = null;
			m_value = v;
		}

		public boolean equals(Object other)
		{
			boolean equal = false;

			// Items of any other class are never equal; for two annotation-type items the first
			// test compares the values from getValue by reference.
			if (other instanceof PropertyItemEnum_PoAnnotationType)
			{
				PropertyItemEnum_PoAnnotationType thisOne =
					(PropertyItemEnum_PoAnnotationType) other;

				equal =
					((thisOne.getValue() == this.getValue())
						|| (m_value.equals(thisOne.m_value.toString())));
			}

			return equal;
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	//                                        String

	static final PropertyInfoString PROPERTY_INFO_Value =
		new PropertyInfoString(
			"Value",
			0,
			"",
			"",
			StringTypeEnum.ANY);
	protected PropertyItemString m_value =
		new PropertyItemString(this, PROPERTY_INFO_Value);

	public String getValue()
	{
		return m_value.getValue();
	}

	public void setValue(java.lang.String theItem) throws ParmException
	{
		m_value.setValue(theItem);
	}

	protected void parseValue(String strValue) throws ParmException
	{
		m_value.parse(strValue);
	}

	private boolean isValueDefaultValue()
	{
		return m_value.isDefaultValue();
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	//                               Primitive Declarative Info

	public Object getParmByName(String name)
	{
		Object retVal = null;

		// Returns string forms, matched case-insensitively; an unmatched name, or a null from an
		// item, falls through to the base, which returns null.
		if (name.equalsIgnoreCase("poAnnotationType"))
		{
			retVal = m_poAnnotationType.getValueAsString();
		}
		else
			if (name.equalsIgnoreCase("value"))
			{
				retVal = m_value.getValueAsString();
			}

		// if we get null then just pass it up the hierarchy
		if (null == retVal)
			retVal = super.getParmByName(name);

		return retVal;
	}

	/**
	* Returns the value of the unresolvable of the PropertyItem
	* that is the named property for this object
	*/
	public Object getUnresolvedValueByName(String name)
	{
		Object retVal = null;

		// Unlike getParmByName, unmatched names are not passed to the base and yield null.
		if (name.equalsIgnoreCase("poAnnotationType"))
		{
			retVal = m_poAnnotationType.getUnresolvedValue();
		}
		else
			if (name.equalsIgnoreCase("value"))
			{
				retVal = m_value.getUnresolvedValue();
			}

		return retVal;
	}

	/**
	 * Declared after both PropertyInfo constants: creating this instance can start initializing
	 * PoAnnotationParmInfo, whose static array reads those constants and would get null if they
	 * were not yet set.
	 */
	public static final PoAnnotationParmInfo PARM_INFO =
		new PoAnnotationParmInfo();

	public IParmInfo getParmInfo()
	{
		return PARM_INFO;
	}

	public PropertyInfo getParmInfoByName(String name)
	{
		PropertyInfo retval = null;

		if (name.equalsIgnoreCase("poAnnotationType"))
			retval = PROPERTY_INFO_PoAnnotationType;
		else
			if (name.equalsIgnoreCase("value"))
				retval = PROPERTY_INFO_Value;

		// Unmatched names go to the base, which maps "po-metadata" in any case to the metadata
		// PropertyInfo.
		if (retval == null)
			retval = super.getParmInfoByName(name);

		return retval;
	}

	public boolean isStandardStyle()
	{
		return true;
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	//                                         Objects

	public ParmHandler getParmObjectByName(final String name)
	{
		ParmHandler value = null;

		// value is still null here, so every lookup goes to the base, which returns the metadata
		// for exactly "PoMetaData" or any case of "po-metadata" and null otherwise.
		if (value == null)
			value = super.getParmObjectByName(name);

		return value;
	}

	public void applyParmObjectByName(
		final String name,
		final ParmHandler value)
		throws ParmException
	{
		// The base acts only on "po-metadata", in any case, casting the value to PoMetadataParm.
		super.applyParmObjectByName(name, value);
	}
	public String getParmDefaultNode()
	{
		return "PoAnnotation";
	}

	public void setPoJobVarResolver(JobVarResolver r)
	{
		super.setPoJobVarResolver(r);
	}
}
