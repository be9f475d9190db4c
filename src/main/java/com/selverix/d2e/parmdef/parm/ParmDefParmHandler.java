package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.IHasPreferredDefaults;
import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parm.PropertyInfoBoolean;
import com.selverix.d2e.parm.PropertyItemBoolean;
import com.selverix.d2e.parm.PropertyItemPrimitive;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 * This is the outermost layer of a parmdef structure. ParmDefParmHandler defines
 * the parm properties for parmdef parm classes, defines the data structure for
 * the classes, and provides the basic methods for interacting with it.
 * 
 */
public abstract class ParmDefParmHandler extends ParmHandler implements IHasPreferredDefaults {
	private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.parmdef.parm.ParmDefParmHandler.init");
	private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.parmdef.parm.ParmDefParmHandler.setParmByName");
	private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.parmdef.parm.ParmDefParmHandler.writeXml");
	private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.parmdef.parm.ParmDefParmHandler.toString");
	private static final DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.parmdef.parm.ParmDefParmHandler.clone");
	private static final DebugContext m_dcGetClassCount = Debug.getDC("com.selverix.d2e.parmdef.parm.ParmDefParmHandler.getClassCount");
	private static final DebugContext m_dcGetClass = Debug.getDC("com.selverix.d2e.parmdef.parm.ParmDefParmHandler.getClass");
	private static final DebugContext m_dcAddClass = Debug.getDC("com.selverix.d2e.parmdef.parm.ParmDefParmHandler.addClass");
	private static final DebugContext m_dcRemoveClass = Debug.getDC("com.selverix.d2e.parmdef.parm.ParmDefParmHandler.removeClass");
	private static final DebugContext m_dcRemoveAllClass = Debug.getDC("com.selverix.d2e.parmdef.parm.ParmDefParmHandler.removeAllClass");

	public static final String XML_ELEMENT = "parmdef";

	private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

	/**
	 * Field initializers run before this body, so m_style and m_isLicense already exist when
	 * privateInit resets them here.
	 */
	public ParmDefParmHandler() {
		privateInit(false);
	}

	/** Initialize to factory defaults. */
	public void init() {
		m_dcInit.entry();
		privateInit(false);
		super.init();
		m_dcInit.exit();
	}

	/**
	 * Initialize to preferred defaults.
	 * 
	 * @param preferred
	 *            True = use preferred instead of factory defaults.
	 */
	public void init(boolean preferred) {
		// Order matters: local fields are reset first, the superclass is initialized next, and
		// preferred defaults are applied last so they override what the superclass set.
		m_dcInit.entry();
		privateInit(preferred);
		// A failure in the superclass's preferred init falls back to its factory init rather than
		// leaving it half initialized.
		try {
			super.init(preferred);
		} catch (Exception recoverable) {
			super.init();
		}
		if (preferred) {
			initPreferredDefaults();
		}
		m_dcInit.exit();
	}

	/** Initialize preferred defaults. */
	protected void initPreferredDefaults() {
		// With no classes the loop body is never reached.
		if (getClassCount() != 0) {
			for (int i = 0; i < getClassCount(); i++) {
				if (getClass(i).handlesPreferredDefaults()) {
					getClass(i).init(true);
				}
			}
		}
		if (m_style.handlesPreferredDefaults()) {
			m_style.init(true);
		}
		if (m_isLicense.handlesPreferredDefaults()) {
			m_isLicense.init(true);
		}
		try {
			super.init(true);
		} catch (Exception recoverable) {
			// ignore exception
		}
	}

	/** Private initialization. */
	private void privateInit(boolean preferred) {
		m_classVector.clear();
		if (m_style.handlesPreferredDefaults()) {
			m_style.init(preferred);
		} else {
			m_style.init();
		}
		if (m_isLicense.handlesPreferredDefaults()) {
			m_isLicense.init(preferred);
		} else {
			m_isLicense.init();
		}
	}

	/**
	 * Set a parameter based on a name/value pair. This may throw an exception
	 * if the value does not parse for the parameter.
	 * 
	 * @param name
	 *            The name of the parameter to set.
	 * @param value
	 *            The value to be parsed and set for the parameter.
	 * 
	 */
	public void setParmByName(String name, String value) throws ParmException {
		m_dcSetParmByName.entry();
		if (m_dcSetParmByName.isEnabled(5)) {
			m_dcSetParmByName.log(5, "name=" + name + " : value=" + value);
		}

		// Names are matched case-insensitively, so "style" and "STYLE" both reach parseStyle;
		// anything unmatched goes to the superclass.
		if (name.equalsIgnoreCase("Style")) {
			parseStyle(value);
		} else if (name.equalsIgnoreCase("IsLicense")) {
			parseIsLicense(value);
		} else {
			super.setParmByName(name, value);
		}
		m_dcSetParmByName.exit();
	}

	/**
	 * Write object to writer.
	 * 
	 * @param writer
	 *            The writer to write to.
	 * @param writeClassName
	 *            Write class to XML.
	 */
	public void toWriter(IParmObjectWriter writer, boolean writeClassName, String node) throws IOException {
		String nodeName;
		// A null or empty node falls back to getParmDefaultNode, which is "ParmDef".
		if (node == null || node.length() == 0) {
			nodeName = getParmDefaultNode();
		} else {
			nodeName = node;
		}
		// The writing tips are set again after every child in writeObjects, because writing a
		// child can change them.
		writer.setWritingTips(WRITING_TIPS);
		if (writeClassName) {
			writer.startElement(nodeName, this.getClass().getName());
		} else {
			writer.startElement(nodeName);
		}
		writePrimatives(writer);
		writeObjects(writer);
		writer.endElement(nodeName);
	}

	/**
	 * Write primative parameters.
	 * 
	 * @param writer The writer object, writes output.
	 */
	protected void writePrimatives(IParmObjectWriter writer) throws IOException {
		boolean wantsDefaults = writer.wantsDefaults();
		// A value is written if the writer wants defaults, if it is still an unresolved
		// job-variable expression, or if it differs from its default. The unresolved text is
		// written so that the expression survives a round trip.
		if (wantsDefaults || m_style.isResolvable() || !isStyleDefaultValue()) {
			writer.writePrimativeAsAttribute("style", m_style.getUnresolvedValue());
		}
		if (wantsDefaults || m_isLicense.isResolvable() || !isIsLicenseDefaultValue()) {
			writer.writePrimativeAsAttribute("isLicense", m_isLicense.getUnresolvedValue());
		}
		super.writePrimatives(writer);
	} // end writePrimatives

	/**
	 * Write object parameters.
	 * 
	 * @param writer
	 *            The writer object, writes output.
	 */
	protected void writeObjects(IParmObjectWriter writer) throws IOException {
		// The return value is not used, so every class is written whether or not the writer wants
		// default objects.
		writer.wantsDefaultObjects();
		Iterator iterator = m_classVector.iterator();
		// The array length is taken before the loop, so the list must not change while it is being
		// written.
		writer.beginArray(getClassCount());
		while (iterator.hasNext()) {
			writeObject(writer, (ClasSParm) iterator.next(), false, "class");
			writer.setWritingTips(WRITING_TIPS);
		}
		writer.endArray();
		super.writeObjects(writer);
	} // end writeObjects

	/**
	 * Tests for default values for all parameters.
	 * 
	 * @return True = all parameters are default values.
	 */
	public boolean isDefault() {
		if (!isStyleDefaultValue()) {
			return false;
		}
		if (!isIsLicenseDefaultValue()) {
			return false;
		}
		if (getClassCount() > 0) {
			return false;
		}
		return super.isDefault();
	} // end isDefault

	/**
	 * Compares this object with another.
	 * 
	 * @param other
	 *            The other object to compare to.
	 * 
	 * @return True = objects are equal.
	 */
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}
		if (!(other instanceof ParmDefParmHandler)) {
			return false;
		}
		ParmDefParmHandler otherObj = (ParmDefParmHandler) other;
		// Vector equality compares the classes in order, so the same classes in a different order
		// are not equal.
		if (!m_classVector.equals(otherObj.m_classVector)) {
			return false;
		}
		if (!m_style.equals(otherObj.m_style)) {
			return false;
		}
		if (!m_isLicense.equals(otherObj.m_isLicense)) {
			return false;
		}
		return super.equals(other);
	}

	/**
	 * Returns a formatted string representation of class.
	 *  
	 */
	public String toReportString(int indent) {
		return toReportString(indent, new StringBuffer()).toString();
	}

	/**
	 * Returns a formatted string representation of class.
	 *  
	 */
	public StringBuffer toReportString(int indent, StringBuffer buffer) {
		m_dcToString.entry();
		// With no classes the report still prints a "Class...0 items." line, so style and
		// isLicense always follow a class section.
		if (getClassCount() == 0) {
			fillWithIndentation(buffer, indent);
			buffer.append("Class...0 items.");
		} else {
			for (int i = 0; i < getClassCount(); i++) {
				if (i != 0) {
					buffer.append(ParmHandler.LINE_SEPARATOR);
				}
				fillWithIndentation(buffer, indent);
				buffer.append("Class[");
				buffer.append(i);
				buffer.append("]...");
				buffer.append(ParmHandler.LINE_SEPARATOR);
				getClass(i).toReportString(indent + 4, buffer); // parms
			}
		}
		buffer.append(ParmHandler.LINE_SEPARATOR);
		m_style.fillReportBuffer(buffer, indent);
		buffer.append(ParmHandler.LINE_SEPARATOR);
		m_isLicense.fillReportBuffer(buffer, indent);
		super.toReportString(indent, buffer);
		m_dcToString.exit();
		return buffer;
	}

	/**
	 * Creates a deep copy of the object.
	 * 
	 * @return The cloned object.
	 * 
	 * @throws CloneNotSupportedException
	 *             If object cannot be cloned.
	 */
	public Object clone() throws CloneNotSupportedException {
		m_dcClone.entry();
		ParmDefParmHandler clone = (ParmDefParmHandler) super.clone();
		clone.m_classVector = new Vector();
		for (int i = 0; i < m_classVector.size(); i++) {
			clone.m_classVector.addElement(((ClasSParm) m_classVector.elementAt(i)).clone());
		}
		clone.m_style = (PropertyItemEnum_Style) m_style.clone(clone);
		clone.m_isLicense = (PropertyItemBoolean) m_isLicense.clone(clone);
		m_dcClone.exit();
		return clone;
	} // end clone

	/**
	 * Multiplicity 1 marks Class as a repeated child object, against 0 for the single-valued Style
	 * and IsLicense.
	 */
	static final PropertyInfo PROPERTY_INFO_Class = PropertyInfo.newObject("Class", // name
			1, // multiplicity
			"com.selverix.d2e.parmdef.parm.ClasSParm", // parmname
			"Each class's unique properties"); // description
	protected Vector m_classVector = new Vector();
	/**
	 * Returns number of class parms.
	 */
	public int getClassCount() {
		m_dcGetClassCount.entry();
		int count = m_classVector.size();
		m_dcGetClassCount.exit(count);
		return count;
	}

	/**
	 * Returns the ClasSParm indexed by index.
	 *  
	 */
	public ClasSParm getClass(int index) {
		m_dcGetClass.entry();
		ClasSParm object = (ClasSParm) m_classVector.elementAt(index);
		m_dcGetClass.exit(object);
		return object;
	}
	/**
	 * Add a ClasSParm to the indexed array.
	 *  
	 */
	public void addClass(ClasSParm object) throws ParmException {
		m_dcAddClass.entry();
		object.setPoJobVarResolver(this.getPoJobVarResolver());
		m_classVector.addElement(object);
		m_dcAddClass.exit();
	}

	/**
	 * Remove a ClasSParm from the indexed array.
	 *  
	 */
	public void removeClass(int index) {
		m_dcRemoveClass.entry();
		m_classVector.removeElementAt(index);
		m_dcRemoveClass.exit();
	}

	/** Remove ClasSParm objects from the indexed array. */
	public void removeAllClass() {
		m_dcRemoveAllClass.entry();
		m_classVector.removeAllElements();
		m_dcRemoveAllClass.exit();
	}

	/**
	 * The default string "standard" must stay consistent with StyleEnum.STANDARD, which is used by
	 * init and isDefault below.
	 */
	static final PropertyInfo PROPERTY_INFO_Style = PropertyInfo
			.newEnum("Style", 0, // multiplicity
					new String[] // String array of enum names
					{ "standard", //
							"special" }, //
					"com.selverix.d2e.parmdef.parm.StyleEnum", // parmname
					"standard", // defaultValue
					"Determines the type of parmdef to use -" + //
							" standard or special", // description
					"standard"); // exampleValue

	protected PropertyItemEnum_Style m_style = new PropertyItemEnum_Style(this, PROPERTY_INFO_Style);

	public StyleEnum getStyle() {
		return m_style.getValue();
	}

	public void setStyle(StyleEnum value) throws ParmException {
		m_style.setValue(value);
	}

	protected void parseStyle(String value) throws ParmException {
		m_style.parse(value);
	}

	public boolean isStyleDefaultValue() {
		return m_style.isDefault();
	}

	private class PropertyItemEnum_Style extends PropertyItemPrimitive {

		private StyleEnum m_value = StyleEnum.STANDARD;

		PropertyItemEnum_Style(ParmHandler parent, PropertyInfo parmInfo) {
			super(parent, parmInfo);
		}

		/**
		 * Initialize value to factory defaults.
		 */
		public void init() {
			m_resolvable = null;
			m_value = StyleEnum.STANDARD;
		}

		/**
		 * Initialize value to preferred defaults.
		 * 
		 * @param preferred
		 *            True = use preferred instead of factory defaults.
		 */
		public void init(boolean preferred) {
			m_resolvable = null;
			if (preferred) {
				m_value = StyleEnum.STANDARD;
			} else {
				m_value = StyleEnum.STANDARD;
			}
		}

		/**
		 * Test for default value.
		 * 
		 * @return True == default value.
		 */
		public boolean isDefault() {
			return getValue() == StyleEnum.STANDARD;
		}

		/**
		 * Parse the value.
		 * 
		 * @param value
		 *            The string to parse into enum.
		 * 
		 * @throws ParmException
		 *             If value cannot be parsed.
		 */
		protected void parseResolvedString(String value) throws ParmException {
			m_value = StyleEnum.parseString(value);
		}

		/**
		 * Get the object's value, value is parsed from the resolvable string.
		 * 
		 * @return The object's value.
		 */
		public StyleEnum getValue() {
			// Every read resolves and parses first, so m_value reflects the current job-variable
			// value.
			resolveAndParse();
			return m_value;
		}

		/**
		 * Returns the unresolved expression text when there is one, otherwise the enum name, for
		 * example "standard".
		 */
		public String getValueAsString() {
			String str;
			if (m_resolvable != null) {
				str = m_resolvable.toString();
			} else {
				str = m_value.toString();
			}
			return str;
		}

		/**
		 * Set the object value.
		 * 
		 * @param value
		 *            The object's value.
		 */
		public void setValue(StyleEnum value) {
			m_resolvable = null;
			m_value = value;
		}

		/**
		 * Compare this object to another.
		 * 
		 * @param other
		 *            The other object.
		 * 
		 * @return True: The objects are the same.
		 */
		public boolean equals(Object other) {
			boolean equals = false;
			if (other instanceof PropertyItemEnum_Style) {
				PropertyItemEnum_Style otherItem = (PropertyItemEnum_Style) other;
				// Values are compared after resolution on both sides.
				equals = (otherItem.getValue() == this.getValue()) || m_value.equals(otherItem.m_value.toString());
			}
			return equals;
		}
	} // end private class PropertyItemEnum_Style

	static final PropertyInfoBoolean PROPERTY_INFO_IsLicense = new PropertyInfoBoolean(
			"IsLicense", // name
			0, // multiplicity
			"false", // defaultString
			"", // expressionString
			false, // scalar
			"false", // exampleString
			false); // required

	protected PropertyItemBoolean m_isLicense = new PropertyItemBoolean(this, PROPERTY_INFO_IsLicense);

	public boolean getIsLicense() {
		return m_isLicense.getValue();
	}

	public void setIsLicense(boolean value) throws ParmException {
		m_isLicense.setValue(value);
	}

	protected void parseIsLicense(String value) throws ParmException {
		m_isLicense.parse(value);
	}

	public boolean isIsLicenseDefaultValue() {
		return m_isLicense.isDefaultValue();
	}

	/**
	 * Returns the value of a property as an Object.
	 * 
	 * @param name
	 *            The name of the property to return.
	 */
	public Object getParmByName(String name) {
		// "class" returns the live Vector rather than a copy, so callers can change this handler's
		// class list through it.
		Object parmValue = null;
		if (name.equalsIgnoreCase("class")) {
			parmValue = m_classVector;
		} else if (name.equalsIgnoreCase("style")) {
			parmValue = m_style.getValueAsString();
		} else if (name.equalsIgnoreCase("isLicense")) {
			parmValue = m_isLicense.getValueAsString();
		}
		// A null local result, whether from an unknown name or a null value string, falls through
		// to the superclass.
		if (null == parmValue) {
			parmValue = super.getParmByName(name);
		}
		return parmValue;
	}

	/**
	 * If a property is unresolved, it will return the unresolved value,
	 * otherwise it will return the resolved value.
	 * 
	 * @param name
	 *            The propertyname to find.
	 * 
	 * @return The found or null value.
	 */
	public Object getUnresolvedValueByName(String name) {
		// Unlike getParmByName, unknown names return null here and are not passed to the
		// superclass.
		Object parmValue = null;
		if (name.equalsIgnoreCase("class")) {
			parmValue = m_classVector;
		} else if (name.equalsIgnoreCase("style")) {
			parmValue = m_style.getUnresolvedValue();
		} else if (name.equalsIgnoreCase("isLicense")) {
			parmValue = m_isLicense.getUnresolvedValue();
		}
		return parmValue;
	}

	public static final ParmDefParmInfo PARM_INFO = new ParmDefParmInfo();

	/** Get parm info for this parm class. */
	public IParmInfo getParmInfo() {
		return PARM_INFO;
	}

	/**
	 * Returns parminfo object by name.
	 * 
	 * @param name
	 *            The name of the parm to return parmInfo for.
	 */
	public PropertyInfo getParmInfoByName(String name) {
		PropertyInfo parmInfo = null;
		if (name.equalsIgnoreCase("class")) {
			parmInfo = PROPERTY_INFO_Class;
		} else if (name.equalsIgnoreCase("style")) {
			parmInfo = PROPERTY_INFO_Style;
		} else if (name.equalsIgnoreCase("isLicense")) {
			parmInfo = PROPERTY_INFO_IsLicense;
		} else if (name.equalsIgnoreCase("class")) {
			parmInfo = PROPERTY_INFO_Class;
		}
		if (parmInfo == null) {
			parmInfo = super.getParmInfoByName(name);
		}
		return parmInfo;
	}

	/**
	 * @return False: Standard Style.
	 */
	public boolean isStandardStyle() {
		return false;
	}

	public ParmHandler getParmObjectByName(String name) {
		ParmHandler parmHandler = null;
		// Each call creates a new ClasSParm wired to this resolver; it becomes part of the list
		// only through applyParmObjectByName.
		if (name.equalsIgnoreCase("class")) {
			parmHandler = new ClasSParm();
			parmHandler.setPoJobVarResolver(this.getPoJobVarResolver());
		}
		if (parmHandler == null) {
			parmHandler = super.getParmObjectByName(name);
		}
		return parmHandler;
	}

	public void applyParmObjectByName(String name, ParmHandler parm) throws ParmException {
		if (name.equalsIgnoreCase("class")) {
			addClass((ClasSParm) parm);
		} else {
			super.applyParmObjectByName(name, parm);
		}
	}

	/** The element to be used for the 'top' node when writing parmdef. */
	public String getParmDefaultNode() {
		return "ParmDef";
	}
	
	/**
	 * Sets the job var resolver to be used to resolved $(jobvar)
	 * values. If handler is a container, also sets resolver on
	 * children.
	 * 
	 * @param poJobVarResolver The resolver to be used.
	 */
	public void setPoJobVarResolver(JobVarResolver poJobVarResolver) {
		// The resolver is passed down to the existing classes so that children and parent resolve
		// the same way.
		super.setPoJobVarResolver(poJobVarResolver);
		for (int i = 0; i < this.m_classVector.size(); i++) {
			this.getClass(i).setPoJobVarResolver(poJobVarResolver);
		}
	}

}
