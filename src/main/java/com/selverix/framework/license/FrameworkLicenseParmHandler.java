/*
 * Holds a license description as parameter items: customer name and key, a license type, a config
 * id and a checksum as single values, four string lists (transform features, transport features,
 * hosts, platforms), and a nested date object. Values come in by name through setParmByName, or
 * through the typed setters and adders. They are read back resolved through getParmByName or
 * unresolved through getUnresolvedValueByName. toWriter serializes them as one element: single
 * values as attributes, then each list as a CDATA array, then the date child. The constructor and
 * init reset every item through privateInit, and clone copies each item onto the new instance. The
 * job-variable resolver is pushed down to the date object both when the date is replaced and when
 * the resolver is set.
 */
package com.selverix.framework.license;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parm.PropertyInfoString;
import com.selverix.d2e.parm.PropertyItemPrimitive;
import com.selverix.d2e.parm.PropertyItemString;
import com.selverix.d2e.parm.PropertyItemStringVector;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

public abstract class FrameworkLicenseParmHandler extends ParmHandler
{
	/**
	 * One debug context per traced method, so tracing can be switched on for a single operation
	 * such as setParmByName without the others.
	 */
	private static final DebugContext
		m_dcInit =
			Debug.getDC("com.selverix.framework.license.FrameworkLicenseParmHandler.init"),
		
		m_dcSetParmByName =
			Debug.getDC("com.selverix.framework.license.FrameworkLicenseParmHandler.setParmByName"),

		m_dcWriteXml =
			Debug.getDC("com.selverix.framework.license.FrameworkLicenseParmHandler.writeXml"),
			
		m_dcToString =
			Debug.getDC("com.selverix.framework.license.FrameworkLicenseParmHandler.toString"),
			
		m_dcClone =
			Debug.getDC("com.selverix.framework.license.FrameworkLicenseParmHandler.clone"),
			
		m_dcGetDate =
			Debug.getDC("com.selverix.framework.license.FrameworkLicenseParmHandler.getDate"),

		m_dcSetDate =
			Debug.getDC("com.selverix.framework.license.FrameworkLicenseParmHandler.setDate");

	public static final String	
		XML_ELEMENT = "frameworklicense";

	/**
	 * Applied in toWriter before the start tag. It is applied again after the nested date is
	 * written, so the rest of this element's output returns to this layout.
	 */
	private static final WritingTips
		WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

	/**
	 * Constructs a FrameworkLicenseParmHandler object.
	 */
	public FrameworkLicenseParmHandler()
	{
		// Java runs the field initializers below before this body, so every property item and
		// m_date already exist when privateInit resets them.
		privateInit();
	}

	public void init()
	{
		// The entry and exit calls bracket the reset in the init trace.
		DebugContext dc = m_dcInit;
		dc.entry();
		
		// Resets this class's own items first, then lets super.init reset the inherited state.
		privateInit();
		super.init();
		
		dc.exit();
	}
	
	/**
	 * Fills this instance with default values. 
	 * A reference to this PO's PO<code>JobVar</code> Resolver will
	 * not be reset by this initialization.  
	 */
	private void privateInit()
	{
		// Each item's init restores its own default in place. The item objects are reset, not
		// replaced, so they stay bound to this handler.
		m_customerName.init();
		m_customerKey.init();
		m_transformFeatures.init();
		m_transportFeatures.init();
		m_licenseType.init();
		m_configId.init();
		m_host.init();
		m_platform.init();
		m_checksum.init();

		// The date is reset in place, so a DateParm passed in earlier through setDate is itself
		// cleared.
		if(m_date != null)
			m_date.init();
		
	}


	/**
	 * Sets a parm attribute (parm or property) by name. <br>
	 * <br>
	 * Valid names defined by the <code>parmdef</code> directory are: <br>
	 * <br>
	 * customerName <br>
	 * customerKey <br>
	 * transformFeatures <br>
	 * transportFeatures <br>
	 * licenseType <br>
	 * configId <br>
	 * host <br>
	 * platform <br>
	 * checksum <br>
	 * <br>
	 * 
	 * @param name String
	 * @param value String
	 * @throws ParmException
	 */
	public void setParmByName(String name, String value) throws ParmException
	{
		DebugContext dc = m_dcSetParmByName;
		dc.entry();

		// The level check avoids building the concatenated message when level 5 is off.
		if (dc.isEnabled(5))
		{
			dc.log(5, "name="
				+ name
				+ " : value="
				+ value);
		}

		// Names match case-insensitively, so "customername" and "CUSTOMERNAME" both reach
		// parseCustomerName. Values go through each item's parse method rather than its typed
		// setter. The date is not set here; it is applied through applyParmObjectByName. Any other
		// name goes to the superclass.
		if (name.equalsIgnoreCase("CustomerName"))
			parseCustomerName(value);
		else if (name.equalsIgnoreCase("CustomerKey"))
			parseCustomerKey(value);
		else if (name.equalsIgnoreCase("TransformFeatures"))
			parseTransformFeatures(value);
		else if (name.equalsIgnoreCase("TransportFeatures"))
			parseTransportFeatures(value);
		else if (name.equalsIgnoreCase("LicenseType"))
			parseLicenseType(value);
		else if (name.equalsIgnoreCase("ConfigId"))
			parseConfigId(value);
		else if (name.equalsIgnoreCase("Host"))
			parseHost(value);
		else if (name.equalsIgnoreCase("Platform"))
			parsePlatform(value);
		else if (name.equalsIgnoreCase("Checksum"))
			parseChecksum(value);
		else
			super.setParmByName(name, value);

		dc.exit();
	}

	/**
	 * Writes the XML representation to the supplied <code>IParmObjectWriter</code>.
	 * Writes the element using the supplied tag name, or the default tag name if the
	 * supplied name is null or empty.
	 * 
	 * @param writer
	 * @param atRootLevel
	 * @param tag
	 * @exception IOException
	 */
	public void toWriter(IParmObjectWriter writer, boolean atRootLevel, String tag) throws IOException
	{
		String elt;
		// A null or empty tag falls back to getParmDefaultNode, so toWriter(w, true, "") writes a
		// "FrameworkLicense" element.
		if (tag == null || tag.length() == 0)
			elt = getParmDefaultNode();
		else
			elt = tag;

		// The tips are set before startElement so that this element's attributes use the
		// many-lines layout.
		writer.setWritingTips(WRITING_TIPS);
		writer.startElement(elt);
		// Attributes are written right after startElement and before any child content, because
		// attributes belong to the start tag.
		writePrimatives(writer);
		writeObjects(writer);
		writer.endElement(elt);
	}

	/**
	 *  Writes only the XML representation of primative attributes
	 * 
	 * @param writer
	 * @exception IOException
	 */
	protected void writePrimatives(IParmObjectWriter writer) throws IOException
	{
		// An attribute is written when the writer asks for defaults, when the item holds a
		// resolvable, or when its value differs from the default. What gets written is the
		// unresolved value, not the resolved one from getValue. The four list properties are not
		// written here; writeObjects handles them.
		boolean writeDefaults = writer.wantsDefaults();
	
		if (writeDefaults || m_customerName.isResolvable() || !isCustomerNameDefaultValue())
			writer.writePrimativeAsAttribute("customerName", m_customerName.getUnresolvedValue());

		if (writeDefaults || m_customerKey.isResolvable() || !isCustomerKeyDefaultValue())
			writer.writePrimativeAsAttribute("customerKey", m_customerKey.getUnresolvedValue());

		// For licenseType, "default" means the resolved enum equals TERMINALONE (see
		// LicenseTypeProperty.isDefault).
		if (writeDefaults || m_licenseType.isResolvable() || !isLicenseTypeDefaultValue())
			writer.writePrimativeAsAttribute("licenseType", m_licenseType.getUnresolvedValue());

		if (writeDefaults || m_configId.isResolvable() || !isConfigIdDefaultValue())
			writer.writePrimativeAsAttribute("configId", m_configId.getUnresolvedValue());

		if (writeDefaults || m_checksum.isResolvable() || !isChecksumDefaultValue())
			writer.writePrimativeAsAttribute("checksum", m_checksum.getUnresolvedValue());
		
		// Inherited attributes follow this class's own.
		super.writePrimatives(writer);
	}
	
	protected void writeObjects(IParmObjectWriter writer) throws IOException
	{
		// This flag only governs the date. Each of the four lists is always bracketed by
		// beginArray and endArray, even when its count is 0, which gives beginArray(0) followed
		// directly by endArray.
		boolean writeDefaults = writer.wantsDefaultObjects();

		int TransformFeaturesCount = getTransformFeaturesCount();
		writer.beginArray(TransformFeaturesCount);
		for (int i = 0; i < TransformFeaturesCount; i++)
			writer.writePrimativeAsCData("transformFeatures", m_transformFeatures.getUnresolvedValue(i));
		writer.endArray();

		int TransportFeaturesCount = getTransportFeaturesCount();
		writer.beginArray(TransportFeaturesCount);
		for (int i = 0; i < TransportFeaturesCount; i++)
			writer.writePrimativeAsCData("transportFeatures", m_transportFeatures.getUnresolvedValue(i));
		writer.endArray();

		int HostCount = getHostCount();
		writer.beginArray(HostCount);
		for (int i = 0; i < HostCount; i++)
			writer.writePrimativeAsCData("host", m_host.getUnresolvedValue(i));
		writer.endArray();

		int PlatformCount = getPlatformCount();
		writer.beginArray(PlatformCount);
		for (int i = 0; i < PlatformCount; i++)
			writer.writePrimativeAsCData("platform", m_platform.getUnresolvedValue(i));
		writer.endArray();

		if (m_date != null)
		{	
	   		// The date child is skipped when it is in its default state, unless the writer wants
	   		// default objects.
	   		if (writeDefaults || !getDate().isDefault())
			{
				writeObject(writer, getDate(), false, "date");
				// Restores this element's writing tips after the nested write.
				writer.setWritingTips(WRITING_TIPS);
			}
		}	

		// Inherited child objects are written after this class's lists and date.
		super.writeObjects(writer);
	}

	/**
	 * @return <code>boolean</code> true if this instance is in an uninitialized state
	 */
	public boolean isDefault()
	{
		// Returns false at the first non-default item. Single values are tested with their default
		// checks, lists by being empty, and the date by its own isDefault. Only when all of these
		// pass does the inherited state decide.
		if (!isCustomerNameDefaultValue())
			return false;
		if (!isCustomerKeyDefaultValue())
			return false;
		if (!isLicenseTypeDefaultValue())
			return false;
		if (!isConfigIdDefaultValue())
			return false;
		if (!isChecksumDefaultValue())
			return false;

		if (getTransformFeaturesCount() > 0)
			return false;
		if (getTransportFeaturesCount() > 0)
			return false;
		if (getHostCount() > 0)
			return false;
		if (getPlatformCount() > 0)
			return false;

		if (m_date != null && !getDate().isDefault())
			return false;

		return super.isDefault();
	}

	/**
	 * @return <code>boolean</code> true only if all properties of this instance are equivalent.
	 */
	public boolean equals(Object obj)
	{
		// Anything that is not a FrameworkLicenseParmHandler, including null, is unequal.
		if (obj == null)
			return false;
		if (!(obj instanceof FrameworkLicenseParmHandler))
			return false;

		FrameworkLicenseParmHandler parent = (FrameworkLicenseParmHandler) obj;

		// Compares item by item in declaration order and stops at the first difference. The
		// inherited state is compared last through super.equals.
		if (!m_customerName.equals(parent.m_customerName))
			return false;
		if (!m_customerKey.equals(parent.m_customerKey))
			return false;
		if (!m_transformFeatures.equals(parent.m_transformFeatures))
			return false;
		if (!m_transportFeatures.equals(parent.m_transportFeatures))
			return false;
		if (!m_licenseType.equals(parent.m_licenseType))
			return false;
		if (!m_configId.equals(parent.m_configId))
			return false;
		if (!m_host.equals(parent.m_host))
			return false;
		if (!m_platform.equals(parent.m_platform))
			return false;
		if (!m_checksum.equals(parent.m_checksum))
			return false;
		if (!m_date.equals(parent.m_date))
			return false;

		return super.equals(obj);
	}

	/**
	 *
	 * Returns this PO's report information as a <code>String</code>.
	 * 
	 * @param <code>indent</code> has the leading indentation.
	 * @return the PO's report.
	 */
	public String toReportString(int indent)
	{
		// Starts from an empty buffer and returns its text.
		return toReportString(indent, new StringBuffer()).toString();
	}

	/**
 	 * 
	 * Fills <code>buf<code> with this PO's XML report information
 	 * 
	 * @param <code>indent</code> has the leading indentation.
	 * @param <code>buf</code> is a <code>StringBuffer</code> containing the XML report.
	 * @return <code>buf</code>, which is fill with the PO's XML report format.
 	 */
	public StringBuffer toReportString(int indent, StringBuffer buf)
	{
		DebugContext dc = m_dcToString;
		dc.entry();

		// Each item writes itself at the same indent, followed by a line separator.
		m_customerName.fillReportBuffer(buf, indent);
		buf.append(LINE_SEPARATOR);
		m_customerKey.fillReportBuffer(buf, indent);
		buf.append(LINE_SEPARATOR);
		m_transformFeatures.fillReportBuffer(buf, indent);
		buf.append(LINE_SEPARATOR);
		m_transportFeatures.fillReportBuffer(buf, indent);
		buf.append(LINE_SEPARATOR);
		m_licenseType.fillReportBuffer(buf, indent);
		buf.append(LINE_SEPARATOR);
		m_configId.fillReportBuffer(buf, indent);
		buf.append(LINE_SEPARATOR);
		m_host.fillReportBuffer(buf, indent);
		buf.append(LINE_SEPARATOR);
		m_platform.fillReportBuffer(buf, indent);
		buf.append(LINE_SEPARATOR);
		m_checksum.fillReportBuffer(buf, indent);
		buf.append(LINE_SEPARATOR);

		// Indents the date label to the same level. Its contents are nested 4 deeper; for example,
		// with indent 2 the date report starts at indent 6.
		fillWithIndentation(buf, indent);
		if (m_date != null)
	{
			buf.append("Date...");
			buf.append(LINE_SEPARATOR);
			getDate().toReportString(indent + 4, buf);
		}
		else
			buf.append("Date = null");

		super.toReportString(indent, buf);

		dc.exit();

		return buf;
	}

	public Object clone() throws CloneNotSupportedException
	{
		DebugContext dc = m_dcClone;
		dc.entry();

		// super.clone gives the copy first. Each item field is then replaced by a clone built with
		// newObject as its owner, so the copy's items are bound to the copy rather than to the
		// original handler.
		FrameworkLicenseParmHandler newObject = (FrameworkLicenseParmHandler) super.clone();
		newObject.m_customerName = (PropertyItemString) m_customerName.clone(newObject);
		newObject.m_customerKey = (PropertyItemString) m_customerKey.clone(newObject);
		newObject.m_transformFeatures = (PropertyItemStringVector) m_transformFeatures.clone(newObject);
		newObject.m_transportFeatures = (PropertyItemStringVector) m_transportFeatures.clone(newObject);
		newObject.m_licenseType = (LicenseTypeProperty) m_licenseType.clone(newObject);
		newObject.m_configId = (PropertyItemString) m_configId.clone(newObject);
		newObject.m_host = (PropertyItemStringVector) m_host.clone(newObject);
		newObject.m_platform = (PropertyItemStringVector) m_platform.clone(newObject);
		newObject.m_checksum = (PropertyItemString) m_checksum.clone(newObject);

		// The date is cloned without an owner argument because it is a handler of its own, not a
		// property item.
		if (m_date != null)
	   		newObject.m_date = (DateParm) m_date.clone();

		dc.exit();
	
		return newObject;
	}


	// ************************************************************************************
	/**
	 * The processing methods for the primative and
	 * non-primative properties of this class.
	 */
	// ************************************************************************************

	/////////////////////////////////////////////
	// customerName property
	/////////////////////////////////////////////

	static final PropertyInfoString PROPERTY_INFO_CustomerName =
		new PropertyInfoString(
			"CustomerName",
			0,
			"",
			"",
      com.selverix.d2e.parmdef.parm.StringTypeEnum.ANY);

	/**
	 * Bound to this handler through the constructor argument. PROPERTY_INFO_CustomerName supplies
	 * its name, type and default metadata.
	 */
	protected PropertyItemString m_customerName =
		new PropertyItemString(
			this,
			PROPERTY_INFO_CustomerName);

	public String getCustomerName()
	{
		return m_customerName.getValue();
	}

	/**
	 * The typed setter. setParmByName uses parseCustomerName instead, which goes through the
	 * item's parse method.
	 */
	public void setCustomerName(String customerName) throws ParmException
	{
			m_customerName.setValue(customerName);
	}
	
	protected void parseCustomerName(String customerName) throws ParmException
	{
		m_customerName.parse(customerName);
	}

	/**
	 * String items answer through isDefaultValue. The license type item answers through isDefault
	 * instead.
	 */
	private boolean isCustomerNameDefaultValue()
	{
		return m_customerName.isDefaultValue();
	}

	/////////////////////////////////////////////
	// customerKey property
	/////////////////////////////////////////////

	static final PropertyInfoString PROPERTY_INFO_CustomerKey =
		new PropertyInfoString(
			"CustomerKey",
			0,
			"",
			"",
      com.selverix.d2e.parmdef.parm.StringTypeEnum.ANY);

	protected PropertyItemString m_customerKey =
		new PropertyItemString(
			this,
			PROPERTY_INFO_CustomerKey);

	public String getCustomerKey()
	{
		return m_customerKey.getValue();
	}

	public void setCustomerKey(String customerKey) throws ParmException
	{
			m_customerKey.setValue(customerKey);
	}
	
	protected void parseCustomerKey(String customerKey) throws ParmException
	{
		m_customerKey.parse(customerKey);
	}

	private boolean isCustomerKeyDefaultValue()
	{
		return m_customerKey.isDefaultValue();
	}

	/////////////////////////////////////////////
	// transformFeatures property
	/////////////////////////////////////////////

	static final PropertyInfoString PROPERTY_INFO_TransformFeatures =
		new PropertyInfoString(
			"TransformFeatures",
			1,
			"",
			"",
      com.selverix.d2e.parmdef.parm.StringTypeEnum.ANY);

	/**
	 * A list item; its size drives the array written by writeObjects and the emptiness test in
	 * isDefault.
	 */
	protected PropertyItemStringVector m_transformFeatures =
		new PropertyItemStringVector(
			this,
			PROPERTY_INFO_TransformFeatures);

	public int getTransformFeaturesCount()
	{
		return m_transformFeatures.size();
	}

	/**
	 * Index range and behaviour on a bad index are whatever PropertyItemStringVector.get enforces.
	 */
	public String getTransformFeatures(int index)
	{
		return m_transformFeatures.get(index);
	}

	public void addTransformFeatures(String transformFeatures) throws ParmException
	{
			m_transformFeatures.add(transformFeatures);
	}

	public void modifyTransformFeatures(int index, String transformFeatures) throws ParmException
	{
			m_transformFeatures.modify(index, transformFeatures);
	}

	public void modifyAsIsTransformFeatures(int index, String transformFeatures) throws ParmException
	{
			m_transformFeatures.modifyAsIs(index, transformFeatures);
	}

	public void removeTransformFeatures(int index)
	{
		m_transformFeatures.remove(index);
	}

	public void removeAllTransformFeatures()
	{
		m_transformFeatures.removeAll();
	}

	/**
	 * Target of setParmByName for the name "TransformFeatures".
	 */
	protected void parseTransformFeatures(String transformFeatures) throws ParmException
	{
		m_transformFeatures.parse(transformFeatures);
	}

	/////////////////////////////////////////////
	// transportFeatures property
	/////////////////////////////////////////////

	static final PropertyInfoString PROPERTY_INFO_TransportFeatures =
		new PropertyInfoString(
			"TransportFeatures",
			1,
			"",
			"",
      com.selverix.d2e.parmdef.parm.StringTypeEnum.ANY);

	/**
	 * Same structure as the transform feature list, under the name "TransportFeatures".
	 */
	protected PropertyItemStringVector m_transportFeatures =
		new PropertyItemStringVector(
			this,
			PROPERTY_INFO_TransportFeatures);

	public int getTransportFeaturesCount()
	{
		return m_transportFeatures.size();
	}

	public String getTransportFeatures(int index)
	{
		return m_transportFeatures.get(index);
	}

	public void addTransportFeatures(String transportFeatures) throws ParmException
	{
			m_transportFeatures.add(transportFeatures);
	}

	public void modifyTransportFeatures(int index, String transportFeatures) throws ParmException
	{
			m_transportFeatures.modify(index, transportFeatures);
	}

	public void modifyAsIsTransportFeatures(int index, String transportFeatures) throws ParmException
	{
			m_transportFeatures.modifyAsIs(index, transportFeatures);
	}

	public void removeTransportFeatures(int index)
	{
		m_transportFeatures.remove(index);
	}

	public void removeAllTransportFeatures()
	{
		m_transportFeatures.removeAll();
	}

	/**
	 * Target of setParmByName for the name "TransportFeatures".
	 */
	protected void parseTransportFeatures(String transportFeatures) throws ParmException
	{
		m_transportFeatures.parse(transportFeatures);
	}

	/////////////////////////////////////////////
	// licenseType property
	/////////////////////////////////////////////

	static final PropertyInfo PROPERTY_INFO_LicenseType =
		PropertyInfo.newEnum(
			"LicenseType",
			0,
			new String[] {"GoXML_Eval", "GoXML_Lite", "GoXML_SmallBusiness", "GoXML_Transform", "terminalONE"},
			"com.selverix.framework.license.LicenseTypeEnum",
			"terminalONE",
			"");

	/**
	 * Uses the inner LicenseTypeProperty rather than a generic item, so the value is held as a
	 * LicenseTypeEnum. Its default TERMINALONE lines up with the "terminalONE" entry in
	 * PROPERTY_INFO_LicenseType.
	 */
	protected LicenseTypeProperty m_licenseType =
		new LicenseTypeProperty(
			this,
			PROPERTY_INFO_LicenseType);

	public com.selverix.framework.license.LicenseTypeEnum getLicenseType()
	{
		// Goes through LicenseTypeProperty.getValue, which calls resolveAndParse before returning
		// the enum.
		return m_licenseType.getValue();
	}

	public void setLicenseType(com.selverix.framework.license.LicenseTypeEnum licenseType) throws ParmException
	{
			m_licenseType.setValue(licenseType);
	}

	protected void parseLicenseType (String licenseType) throws ParmException
	{
		m_licenseType.parse(licenseType);
	}
	
	private boolean isLicenseTypeDefaultValue()
	{
		// The comparison itself resolves first, because isDefault reads the value through
		// getValue.
		return m_licenseType.isDefault();
	}

	/**
	 * Property item holding a <code>LicenseTypeEnum</code> value,
	 * defaulting to <code>TERMINALONE</code>.
	 */
	private class LicenseTypeProperty extends PropertyItemPrimitive
	{
		/**
		 * The starting value for a new item; init restores the same value.
		 */
		private LicenseTypeEnum value = LicenseTypeEnum.TERMINALONE;

		LicenseTypeProperty(ParmHandler handler, PropertyInfo info)
		{
			super(handler, info);
		}

		public void init()
		{
			// Drops any pending resolvable as well as restoring the enum, so no earlier text is
			// parsed again later.
			m_resolvable = null;
			value = LicenseTypeEnum.TERMINALONE;
		}

		public boolean isDefault()
		{
			// Reads through getValue rather than the field, so a pending resolvable is resolved
			// and parsed before the comparison with TERMINALONE.
			return getValue() == LicenseTypeEnum.TERMINALONE;
		}

		protected void parseResolvedString(String resolved) throws ParmException
		{
			// Receives already-resolved text and converts it with LicenseTypeEnum.parseString. Any
			// ParmException from that conversion propagates to the caller.
			value = LicenseTypeEnum.parseString(resolved);
		}

		public LicenseTypeEnum getValue()
		{
			// Resolves and parses any pending text into value before returning it.
			resolveAndParse();
			return value;
		}

		public String getValueAsString()
		{
			String result;
			// Does not resolve. While a resolvable is pending it returns that resolvable's text;
			// otherwise it returns the enum's string. getParmByName("licenseType") uses this
			// method.
			if (m_resolvable != null)
				result = m_resolvable.toString();
			else
				result = value.toString();
			return result;
		}

		public void setValue(LicenseTypeEnum licenseType)
		{
			// Clearing m_resolvable makes getValueAsString report the new enum instead of earlier
			// pending text.
			m_resolvable = null;
			value = licenseType;
		}

		public boolean equals(Object obj)
		{
			boolean equal = false;
			// Only another LicenseTypeProperty can compare equal; any other object gives false.
			if (obj instanceof LicenseTypeProperty)
			{
				LicenseTypeProperty other = (LicenseTypeProperty) obj;
				equal = other.getValue() == getValue() || value.equals(other.value.toString());
			}
			return equal;
		}
	}

	/////////////////////////////////////////////
	// configId property
	/////////////////////////////////////////////

	static final PropertyInfoString PROPERTY_INFO_ConfigId =
		new PropertyInfoString(
			"ConfigId",
			0,
			"",
			"",
      com.selverix.d2e.parmdef.parm.StringTypeEnum.ANY);

	/**
	 * Single string item, written as the configId attribute when not default.
	 */
	protected PropertyItemString m_configId =
		new PropertyItemString(
			this,
			PROPERTY_INFO_ConfigId);

	public String getConfigId()
	{
		return m_configId.getValue();
	}

	public void setConfigId(String configId) throws ParmException
	{
			m_configId.setValue(configId);
	}
	
	/**
	 * Target of setParmByName for the name "ConfigId".
	 */
	protected void parseConfigId(String configId) throws ParmException
	{
		m_configId.parse(configId);
	}

	private boolean isConfigIdDefaultValue()
	{
		return m_configId.isDefaultValue();
	}

	/////////////////////////////////////////////
	// host property
	/////////////////////////////////////////////

	static final PropertyInfoString PROPERTY_INFO_Host =
		new PropertyInfoString(
			"Host",
			1,
			"",
			"",
      com.selverix.d2e.parmdef.parm.StringTypeEnum.ANY);

	/**
	 * List item; each entry is written as a "host" CDATA value inside its array.
	 */
	protected PropertyItemStringVector m_host =
		new PropertyItemStringVector(
			this,
			PROPERTY_INFO_Host);

	public int getHostCount()
	{
		return m_host.size();
	}

	public String getHost(int index)
	{
		return m_host.get(index);
	}

	public void addHost(String host) throws ParmException
	{
			m_host.add(host);
	}

	public void modifyHost(int index, String host) throws ParmException
	{
			m_host.modify(index, host);
	}

	public void modifyAsIsHost(int index, String host) throws ParmException
	{
			m_host.modifyAsIs(index, host);
	}

	public void removeHost(int index)
	{
		m_host.remove(index);
	}

	public void removeAllHost()
	{
		m_host.removeAll();
	}

	/**
	 * Target of setParmByName for the name "Host".
	 */
	protected void parseHost(String host) throws ParmException
	{
		m_host.parse(host);
	}

	/////////////////////////////////////////////
	// platform property
	/////////////////////////////////////////////

	static final PropertyInfoString PROPERTY_INFO_Platform =
		new PropertyInfoString(
			"Platform",
			1,
			"",
			"",
      com.selverix.d2e.parmdef.parm.StringTypeEnum.ANY);

	/**
	 * List item; each entry is written as a "platform" CDATA value inside its array.
	 */
	protected PropertyItemStringVector m_platform =
		new PropertyItemStringVector(
			this,
			PROPERTY_INFO_Platform);

	public int getPlatformCount()
	{
		return m_platform.size();
	}

	public String getPlatform(int index)
	{
		return m_platform.get(index);
	}

	public void addPlatform(String platform) throws ParmException
	{
			m_platform.add(platform);
	}

	public void modifyPlatform(int index, String platform) throws ParmException
	{
			m_platform.modify(index, platform);
	}

	public void modifyAsIsPlatform(int index, String platform) throws ParmException
	{
			m_platform.modifyAsIs(index, platform);
	}

	public void removePlatform(int index)
	{
		m_platform.remove(index);
	}

	public void removeAllPlatform()
	{
		m_platform.removeAll();
	}

	/**
	 * Target of setParmByName for the name "Platform".
	 */
	protected void parsePlatform(String platform) throws ParmException
	{
		m_platform.parse(platform);
	}

	/////////////////////////////////////////////
	// checksum property
	/////////////////////////////////////////////

	static final PropertyInfoString PROPERTY_INFO_Checksum =
		new PropertyInfoString(
			"Checksum",
			0,
			"",
			"",
      com.selverix.d2e.parmdef.parm.StringTypeEnum.ANY);

	/**
	 * Single string item. It takes part in setParmByName, writePrimatives, isDefault and
	 * getParmInfoByName, but has no branch in getParmByName or getUnresolvedValueByName.
	 */
	protected PropertyItemString m_checksum =
		new PropertyItemString(
			this,
			PROPERTY_INFO_Checksum);

	public String getChecksum()
	{
		return m_checksum.getValue();
	}

	public void setChecksum(String checksum) throws ParmException
	{
			m_checksum.setValue(checksum);
	}
	
	protected void parseChecksum(String checksum) throws ParmException
	{
		m_checksum.parse(checksum);
	}

	private boolean isChecksumDefaultValue()
	{
		return m_checksum.isDefaultValue();
	}

	/////////////////////////////////////////////
	// date property
	/////////////////////////////////////////////

	static final PropertyInfo PROPERTY_INFO_Date =
		PropertyInfo.newObject(
			"Date",
			0,
			"com.selverix.framework.license.DateParm",
			"");

	/**
	 * Created eagerly, so a new handler already has a date child; privateInit then resets it.
	 */
	protected DateParm m_date = new DateParm();

	public DateParm getDate()
	{
		DebugContext dc = m_dcGetDate;

		dc.entry();

		// Returns the live object rather than a copy, so changes made through it alter this
		// handler.
		DateParm value = m_date;

		dc.exit(value);

		return value;
	}

	public void setDate(DateParm date)
	{
		DebugContext dc = m_dcSetDate;

		dc.entry();

		// Stores the caller's object itself, and gives it this handler's resolver so its values
		// resolve against the same job variables. The date must be non-null, because the next line
		// dereferences it.
		m_date = date;
		m_date.setPoJobVarResolver(getPoJobVarResolver());
		
		dc.exit(date);
	}

	//////////////////////////////////////////////////
	// Property retrieval methods
	//////////////////////////////////////////////////

	/**
	 *
	 * Gets a resolved parm attribute (parm or property) by name. <br>
	 * <br>
	 * Valid names defined by the <code>parmdef</code> directory are: <br>
	 * <br>
	 * customerName <br>
	 * customerKey <br>
	 * transformFeatures <br>
	 * transportFeatures <br>
	 * licenseType <br>
	 * configId <br>
	 * host <br>
	 * platform <br>
	 * date <br>
	 * 
	 * @param name String
	 * @return <code>Object</code> the result of an attribute retrieval.
	 */
	public Object getParmByName(String name)
	{
		Object value = null;

		// Case-insensitive dispatch. Single values come back as strings, lists as vectors, and the
		// date as the live DateParm object.
		if (name.equalsIgnoreCase("customerName"))
			value = m_customerName.getValueAsString();
		else if (name.equalsIgnoreCase("customerKey"))
			value = m_customerKey.getValueAsString();
		else if (name.equalsIgnoreCase("transformFeatures"))
			value = m_transformFeatures.getValuesAsVector();
		else if (name.equalsIgnoreCase("transportFeatures"))
			value = m_transportFeatures.getValuesAsVector();
		else if (name.equalsIgnoreCase("licenseType"))
			value = m_licenseType.getValueAsString();
		else if (name.equalsIgnoreCase("configId"))
			value = m_configId.getValueAsString();
		else if (name.equalsIgnoreCase("host"))
			value = m_host.getValuesAsVector();
		else if (name.equalsIgnoreCase("platform"))
			value = m_platform.getValuesAsVector();
		else if (name.equalsIgnoreCase("date"))
			value = m_date;

		// The superclass is consulted whenever value is still null. That covers unmatched names,
		// including "checksum", and also a matched item that itself returned null.
		if (value == null) 
			value = super.getParmByName(name);

		return value;
	}
	
	public Object getUnresolvedValueByName(String name)
	{
		Object value = null;

		// Same dispatch as getParmByName, but using the items' unresolved forms. Here licenseType
		// yields its unresolved value rather than getValueAsString.
		if (name.equalsIgnoreCase("customerName"))
			value = m_customerName.getUnresolvedValue();
		else if (name.equalsIgnoreCase("customerKey"))
			value = m_customerKey.getUnresolvedValue();
		else if (name.equalsIgnoreCase("transformFeatures"))
			value = m_transformFeatures.getUnresolvedValuesAsVector();
		else if (name.equalsIgnoreCase("transportFeatures"))
			value = m_transportFeatures.getUnresolvedValuesAsVector();
		else if (name.equalsIgnoreCase("licenseType"))
			value = m_licenseType.getUnresolvedValue();
		else if (name.equalsIgnoreCase("configId"))
			value = m_configId.getUnresolvedValue();
		else if (name.equalsIgnoreCase("host"))
			value = m_host.getUnresolvedValuesAsVector();
		else if (name.equalsIgnoreCase("platform"))
			value = m_platform.getUnresolvedValuesAsVector();
		else if (name.equalsIgnoreCase("date"))
			value = m_date;

		// Unmatched names, including "checksum", return null here with no superclass fallback.
		return value;
	}

	// ************************************************************************************

	public static final FrameworkLicenseParmInfo PARM_INFO =
		new FrameworkLicenseParmInfo();
	
	/**
	 * Returns the single static PARM_INFO instance, which all handlers of this class share.
	 */
	public IParmInfo getParmInfo()
	{
		return PARM_INFO;
	}
	
	/**
	 * Returns this Node's PropertyInfo item for the given name. <br>
	 * <br>
	 * Valid names defined by the <code>parmdef</code> directory are: <br>
	 * <br>
	 * customerName <br>
	 * customerKey <br>
	 * transformFeatures <br>
	 * transportFeatures <br>
	 * licenseType <br>
	 * configId <br>
	 * host <br>
	 * platform <br>
	 * checksum <br>
	 * date <br>
	 * 
	 * @param name a <code>String</code> value
	 * @return a <code>PropertyInfo</code> value if the given name relates to a Property of this Node, otherwise the parent's result.
	 */
	public PropertyInfo getParmInfoByName(String name)
	{
		PropertyInfo ret = null;
		// Maps a case-insensitive name to the static property info. An unmatched name leaves ret
		// null, so the superclass answers.
		if (name.equalsIgnoreCase("customerName"))
			ret = PROPERTY_INFO_CustomerName;
		else if (name.equalsIgnoreCase("customerKey"))
			ret = PROPERTY_INFO_CustomerKey;
		else if (name.equalsIgnoreCase("transformFeatures"))
			ret = PROPERTY_INFO_TransformFeatures;
		else if (name.equalsIgnoreCase("transportFeatures"))
			ret = PROPERTY_INFO_TransportFeatures;
		else if (name.equalsIgnoreCase("licenseType"))
			ret = PROPERTY_INFO_LicenseType;
		else if (name.equalsIgnoreCase("configId"))
			ret = PROPERTY_INFO_ConfigId;
		else if (name.equalsIgnoreCase("host"))
			ret = PROPERTY_INFO_Host;
		else if (name.equalsIgnoreCase("platform"))
			ret = PROPERTY_INFO_Platform;
		else if (name.equalsIgnoreCase("checksum"))
			ret = PROPERTY_INFO_Checksum;
		else if (name.equalsIgnoreCase("date"))
			ret = PROPERTY_INFO_Date;
		else if (name.equalsIgnoreCase("date"))
			ret = PROPERTY_INFO_Date;

		if (ret == null)
			ret = super.getParmInfoByName(name);

		return ret;
	}

	/**
	 * Returns whether or not this instance represents a standard style structure.
	 * 
	 * @return true if this is a standard style, false if not
	 */
	public boolean isStandardStyle()
	{
		// Always false for this class.
		return false;
	}
	
	////////////////////////////////////////
	// ParmObject processing methods.
	////////////////////////////////////////

	/**
	 * Gets a ParmObject by the given name. <br>
	 * <br>
	 * Each object name is defined by the <code>parmdef</code> directory.
	 * 
	 * @param name
	 *            a <code>String</code> value
	 * @return a <code>ParmObject</code> if the named Object exists, otherwise the parent's result.
	 */
	public ParmHandler getParmObjectByName(String name)
	{
		ParmHandler value = null;

		// The date is the only child object this class owns by name; every other name goes to the
		// superclass.
		if (name.equalsIgnoreCase("date"))
			value = m_date;

		if (value == null) 
			value = super.getParmObjectByName(name);

		return value;
	}

	/**
	 * Assigns a ParmObject by the given name. <br>
	 * <br>
	 * Each object name is defined by the <code>parmdef</code> directory.
	 * 
	 * @param name
	 *            a <code>String</code> name of the ParmObject.
	 * @param parmObject
	 *            a <code>ParmHandler</code> value as the new assignment.
	 * @exception ParmException
	 */
	public void applyParmObjectByName(String name, ParmHandler parmObject) throws ParmException
	{
		// Goes through setDate, so the new object also receives this handler's job-variable
		// resolver. A parmObject that is not a DateParm fails the cast with ClassCastException.
		if (name.equalsIgnoreCase("date"))
			setDate((DateParm) parmObject);
		else
			super.applyParmObjectByName(name, parmObject);
	}
	
	/**
	 * The element name toWriter uses when no tag is given.
	 */
	public String getParmDefaultNode()
	{
		return "FrameworkLicense";
	}

	public void setPoJobVarResolver(JobVarResolver resolver)
	{
		// Passes the resolver on to the date too. setDate covers a date replaced after the
		// resolver was set; this covers a resolver set after the date.
		super.setPoJobVarResolver(resolver);
		
		if(m_date != null)
			m_date.setPoJobVarResolver(resolver);

	}

}
