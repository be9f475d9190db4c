/*
 * Holds the parameters of one message definition: four scalar properties (name, severity,
 * isRuntime, extends) and two ordered lists of child handlers (locales and args). Text values
 * arrive by name through setParmByName and are parsed into property items. Child objects are built
 * by getParmObjectByName, filled by the caller, and then stored by applyParmObjectByName. The
 * job-variable resolver is copied into every child when it is created, when it is added, and
 * whenever it is replaced. toWriter writes the scalars as attributes, then both lists as arrays,
 * then the base class content; most name-based lookups try this class's names first and pass
 * unknown names to ParmHandler.
 */
package com.selverix.framework.tools.messagegen.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parm.PropertyInfoBoolean;
import com.selverix.d2e.parm.PropertyInfoString;
import com.selverix.d2e.parm.PropertyItemBoolean;
import com.selverix.d2e.parm.PropertyItemPrimitive;
import com.selverix.d2e.parm.PropertyItemString;
import com.selverix.d2e.parmdef.parm.StringTypeEnum;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public abstract class MessageParmHandler extends ParmHandler {
	/*==============================================================*/
	/*  Methods overriding methods from this package at this level  */
	/*==============================================================*/

	public MessageParmHandler() {
		super();
		// Field initializers have already run at this point, so the property items exist;
		// resetting them here gives a new handler the same state as one reset through init().
		privateInit();
	}

	public void init() {
		// Resets this class's properties and empties both lists before the base class resets its
		// own state, so a reused handler keeps no children from earlier parsing.
		m_dcInit.entry();
		privateInit();
		super.init();
		m_dcInit.exit();
	}

	private void privateInit() {
		m_name.init();
		m_severity.init();
		// Clearing only drops the children from the lists; the child handlers themselves are not
		// reset.
		m_localeVector.clear();
		m_argVector.clear();
		m_isRuntime.init();
		m_extends.init();
	}

	/**
	 * Names are matched case-insensitively, so "severity" with "ERROR" reaches parseSeverity.
	 * Locale and Arg are not handled here because they arrive as objects through
	 * applyParmObjectByName; any other name goes to the base class.
	 */
	public void setParmByName(String parmName, String value) throws ParmException {
		m_dcSetParmByName.entry();
		if (m_dcSetParmByName.isEnabled(5))
			m_dcSetParmByName.log(5, "name=" + parmName + " : value=" + value);

		if (parmName.equalsIgnoreCase("Name")) {
			parseName(value);
		} else if (parmName.equalsIgnoreCase("Severity")) {
			parseSeverity(value);
		} else if (parmName.equalsIgnoreCase("IsRuntime")) {
			parseIsRuntime(value);
		} else if (parmName.equalsIgnoreCase("Extends")) {
			parseExtends(value);
		} else {
			super.setParmByName(parmName, value);
		}
		m_dcSetParmByName.exit();
	}
	
	
	public void toWriter(IParmObjectWriter writer, boolean explicitRepresentation, String nodeName)
			throws IOException {

		// A null or empty node name falls back to getParmDefaultNode(), which gives "Message".
		if ((nodeName == null) || (nodeName.length() == 0)) {
			nodeName = getParmDefaultNode();
		}
		// The tips must be set before the element starts. They are set again after each child in
		// writeObjects, so that the rest of this element is written with its own tips even if
		// writing a child changed them.
		writer.setWritingTips(WRITING_TIPS);
		
		// getClass() gives the runtime subclass, so an explicit representation records the
		// concrete handler class rather than this abstract one.
		if (explicitRepresentation)
			writer.startElement(nodeName, getClass().getName());
		else
			writer.startElement(nodeName);

		// Attributes must be written before nested objects because they belong to the element that
		// was just opened.
		writePrimatives(writer);
		writeObjects(writer);
		writer.endElement(nodeName);
	}
	

	protected void writePrimatives(IParmObjectWriter writer) throws IOException {
		// For each scalar, the attribute is skipped only when the writer does not want defaults,
		// no unresolved value is pending and the value is the default. For example, a severity
		// left at WARNING is omitted, while ERROR is written. The unresolved text is written, so
		// job-variable references stay as written instead of being replaced by their values.
		boolean wantsAll = writer.wantsDefaults();
		
		if (wantsAll || m_name.isResolvable() || !isNameDefaultValue() ) {
			// write only if the writer wants defaults, the value is resolvable or non-default
			writer.writePrimativeAsAttribute("name", m_name.getUnresolvedValue());
		}
		if (wantsAll || m_severity.isResolvable() || !isSeverityDefaultValue() ) {
			// write only if the writer wants defaults, the value is resolvable or non-default
			writer.writePrimativeAsAttribute("severity", m_severity.getUnresolvedValue());
		}
		if (wantsAll || m_isRuntime.isResolvable() || !isIsRuntimeDefaultValue() ) {
			// write only if the writer wants defaults, the value is resolvable or non-default
			writer.writePrimativeAsAttribute("isRuntime", m_isRuntime.getUnresolvedValue());
		}
		if (wantsAll || m_extends.isResolvable() || !isExtendsDefaultValue() ) {
			// write only if the writer wants defaults, the value is resolvable or non-default
			writer.writePrimativeAsAttribute("extends", m_extends.getUnresolvedValue());
		}

		// Base-class attributes follow this class's own attributes.
		super.writePrimatives(writer);
	}

	protected void writeObjects(IParmObjectWriter writer) throws IOException {
		Iterator localeIterator;
		LocaleParm localeParm;
		Iterator argIterator;
		ArgParm argParm;
		
		// the lists are always written, whatever the writer answers here
		writer.wantsDefaultObjects();

		localeIterator = m_localeVector.iterator();
		// The array is opened with the current count even when it is zero, so an empty locale list
		// still produces an empty array.
		writer.beginArray(getLocaleCount());
		while (localeIterator.hasNext()) {
			localeParm = (LocaleParm)localeIterator.next();
			// Each child is written under the node name "locale", in list order.
			writeObject(writer, localeParm, false, "locale");
			writer.setWritingTips(WRITING_TIPS);
		}
		writer.endArray();

		argIterator = m_argVector.iterator();
		// Same pattern as for locales, with each arg written under "arg".
		writer.beginArray(getArgCount());
		while (argIterator.hasNext()) {
			argParm = (ArgParm)argIterator.next();
			writeObject(writer, argParm, false, "arg");
			writer.setWritingTips(WRITING_TIPS);
		}
		writer.endArray();


		// Base-class objects are written after both lists.
		super.writeObjects(writer);
	}


	/**
	 * Returns true only when all four scalars hold their defaults, both lists are empty and the
	 * base class also reports default. Severity is checked through its item's isDefault, which
	 * resolves any pending value first.
	 */
	public boolean isDefault() {
		if (!isNameDefaultValue())
			return false;

		if (!isSeverityDefaultValue())
			return false;

		if (!isIsRuntimeDefaultValue())
			return false;

		if (!isExtendsDefaultValue())
			return false;

		if (getLocaleCount()>0)
			return false;

		if (getArgCount()>0)
			return false;

		return super.isDefault();
	}

	/**
	 * Compares the fields one by one and then defers to the base class. Vector.equals compares
	 * children in order using their own equals, so the same locales in a different order make the
	 * handlers unequal.
	 */
	public boolean equals(Object other) {
		if (other == null)
			return false;
		if (!(other instanceof MessageParmHandler))
			return false;

		MessageParmHandler otherMessageParmHandler = (MessageParmHandler) other;

		if (!m_name.equals(otherMessageParmHandler.m_name))
			return false;

		if (!m_severity.equals(otherMessageParmHandler.m_severity))
			return false;

		if (!m_localeVector.equals(otherMessageParmHandler.m_localeVector))
			return false;

		if (!m_argVector.equals(otherMessageParmHandler.m_argVector))
			return false;

		if (!m_isRuntime.equals(otherMessageParmHandler.m_isRuntime))
			return false;

		if (!m_extends.equals(otherMessageParmHandler.m_extends))
			return false;

		return super.equals(other);
	}

	public String toReportString(int indent) {
		// Starts a new buffer and returns its text.
		return toReportString(indent, new StringBuffer()).toString();
	}

	/**
	 * Writes name and severity, then a Locale section, then an Arg section, then isRuntime and
	 * extends, then the base class report, with line separators between them. Each child is listed
	 * under a header such as "Locale[1]..." and reported at indent+4. For example, at indent 2 the
	 * children are indented by 6, and an empty list prints a single "Locale...0 items." line.
	 */
	public StringBuffer toReportString(int indent, StringBuffer buffer) {
		m_dcToString.entry();
		m_name.fillReportBuffer(buffer, indent);
		buffer.append(LINE_SEPARATOR);
		m_severity.fillReportBuffer(buffer, indent);
		buffer.append(LINE_SEPARATOR);
		if (getLocaleCount()==0) {
			fillWithIndentation(buffer, indent);
			buffer.append("Locale...0 items.");
		} else {
			for (int i = 0; i < getLocaleCount(); i++) {
				if (i!=0)
					buffer.append(LINE_SEPARATOR);
				fillWithIndentation(buffer, indent);
				buffer.append("Locale[").append(i).append("]...").append(LINE_SEPARATOR);
				getLocale(i).toReportString(indent+4, buffer);
			}
		}
		buffer.append(LINE_SEPARATOR);
		if (getArgCount()==0) {
			fillWithIndentation(buffer, indent);
			buffer.append("Arg...0 items.");
		} else {
			for (int i = 0; i < getArgCount(); i++) {
				if (i!=0)
					buffer.append(LINE_SEPARATOR);
				fillWithIndentation(buffer, indent);
				buffer.append("Arg[").append(i).append("]...").append(LINE_SEPARATOR);
				getArg(i).toReportString(indent+4, buffer);
			}
		}
		buffer.append(LINE_SEPARATOR);
		m_isRuntime.fillReportBuffer(buffer, indent);
		buffer.append(LINE_SEPARATOR);
		m_extends.fillReportBuffer(buffer, indent);
		super.toReportString(indent, buffer);
		
		m_dcToString.exit();
		return buffer;
	}
	
	public Object clone() throws CloneNotSupportedException {
		m_dcClone.entry();
		// super.clone copies references only. Each property item is therefore cloned with the new
		// handler as its owner, and each list is replaced by a new Vector of cloned children;
		// otherwise the two handlers would share items and lists.
		MessageParmHandler cloneParmHandler = (MessageParmHandler) super.clone();
		cloneParmHandler.m_name = (PropertyItemString)m_name.clone(cloneParmHandler);
		cloneParmHandler.m_severity = (PropertyItemEnum_Severity)m_severity.clone(cloneParmHandler);
		cloneParmHandler.m_localeVector = new Vector<LocaleParm>();
		for (int i = 0; i < m_localeVector.size(); i++) {
			cloneParmHandler.m_localeVector.addElement(
				((LocaleParm) m_localeVector.elementAt(i)).clone());
		}
		cloneParmHandler.m_argVector = new Vector<ArgParm>();
		for (int i = 0; i < m_argVector.size(); i++) {
			cloneParmHandler.m_argVector.addElement(
				((ArgParm) m_argVector.elementAt(i)).clone());
		}
		cloneParmHandler.m_isRuntime = (PropertyItemBoolean)m_isRuntime.clone(cloneParmHandler);
		cloneParmHandler.m_extends = (PropertyItemString)m_extends.clone(cloneParmHandler);

		m_dcClone.exit();
		return cloneParmHandler;
	}

	/*==============================================================*/
	/*  This class's version of this cruft  */
	/*==============================================================*/

	public static final String XML_ELEMENT = "message";
   
	/**
	 * Every element this class writes uses these tips, which put attributes on separate lines.
	 */
	private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

   
	/**
	 * One debug context is kept per traced method, named after the class and the method.
	 */
	private static final DebugContext m_dcInit = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageParmHandler.init");
   
	private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageParmHandler.setParmByName");
   
	private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageParmHandler.writeXml");
   
	private static final DebugContext m_dcToString = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageParmHandler.toString");
   
	private static final DebugContext m_dcClone = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageParmHandler.clone");
   
	private static final DebugContext m_dcGetLocaleCount = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageParmHandler.getLocaleCount");
   
	private static final DebugContext m_dcGetLocale = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageParmHandler.getLocale");
   
	private static final DebugContext m_dcAddLocale = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageParmHandler.addLocale");
   
	private static final DebugContext m_dcRemoveLocale = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageParmHandler.removeLocale");
   
	private static final DebugContext m_dcRemoveAllLocale = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageParmHandler.removeAllLocale");
   
	private static final DebugContext m_dcGetArgCount = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageParmHandler.getArgCount");
   
	private static final DebugContext m_dcGetArg = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageParmHandler.getArg");
   
	private static final DebugContext m_dcAddArg = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageParmHandler.addArg");
   
	private static final DebugContext m_dcRemoveArg = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageParmHandler.removeArg");
   
	private static final DebugContext m_dcRemoveAllArg = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageParmHandler.removeAllArg");
   

	/*==============================================================*/
	/*  Base property and method set for Name */
	/*==============================================================*/

	static final PropertyInfoString PROPERTY_INFO_Name = new PropertyInfoString("Name", // name
			0, // flags
			"",
			"",
			StringTypeEnum.ANY);
    /**
     * The item is owned by this handler, and clone() rebinds it to the copy.
     */
    protected PropertyItemString m_name = new PropertyItemString(this, PROPERTY_INFO_Name);

	public String getName() {
		return m_name.getValue();
	}

	public void setName(String value) throws ParmException {
		m_name.setValue(value);
	}

	protected void parseName(String value) throws ParmException {
		m_name.parse(value);
	}

	/**
	 * Used by writePrimatives to skip the attribute and by isDefault.
	 */
	private boolean isNameDefaultValue() {
		return m_name.isDefaultValue();
	}

	/*==============================================================*/
	/*  Base property and method set for Severity */
	/*==============================================================*/

	static final PropertyInfo PROPERTY_INFO_Severity = PropertyInfo.newEnum("Severity", 0,
			new String[] {"DEBUG", "INFO", "CONFIG", "WARNING", "ERROR", "FATAL", "SUMMARY", "EXCEPTION" },
			"com.selverix.framework.tools.messagegen.parm.SeverityEnum",
			"WARNING", "");
    /**
     * A class-specific item holds the enum value, because the severity is a SeverityEnum rather
     * than a string or boolean.
     */
    protected PropertyItemEnum_Severity m_severity = new PropertyItemEnum_Severity(this, PROPERTY_INFO_Severity);

    public SeverityEnum getSeverity() {
		return m_severity.getValue();
	}

    public void setSeverity(SeverityEnum value) throws ParmException {
		m_severity.setValue(value);
	}

	protected void parseSeverity(String value) throws ParmException {
		m_severity.parse(value);
	}

	private boolean isSeverityDefaultValue() {
		// This calls the item's own isDefault, which compares against WARNING after resolving any
		// pending value.
		return m_severity.isDefault();
	}
	
	/**
	 * Keeps the parsed enum in m_value and pending unresolved text in the inherited m_resolvable.
	 * getValue runs the inherited resolveAndParse before reading m_value, and parseResolvedString
	 * is the hook that turns resolved text into the enum.
	 */
	private class PropertyItemEnum_Severity extends PropertyItemPrimitive {
		
		/**
		 * WARNING here, in init and in isDefault must match the "WARNING" default declared in
		 * PROPERTY_INFO_Severity.
		 */
		private SeverityEnum m_value = SeverityEnum.WARNING;
		
		PropertyItemEnum_Severity(ParmHandler parmHandler, PropertyInfo propertyInfo) {
			super(parmHandler, propertyInfo);
		}
		
		public void init() {
			// Dropping the pending text matters; otherwise the next getValue could parse it again
			// and overwrite the reset value.
			m_resolvable = null;
			m_value = SeverityEnum.WARNING;
		}

		public boolean isDefault() {
			// Goes through getValue, so a pending value such as "ERROR" is resolved and parsed
			// before the comparison.
			return getValue() == SeverityEnum.WARNING;
		}

		protected void parseResolvedString(String anyString) throws ParmException {
			// Any failure to parse the text surfaces from SeverityEnum.parseString as a
			// ParmException.
			m_value = SeverityEnum.parseString(anyString);
		}
		
		public SeverityEnum getValue() {
			resolveAndParse();
			return m_value;
		}
		
		public String getValueAsString() {
			String stringValue;
			
			if (m_resolvable != null) {
				// an unresolved value takes precedence
				stringValue = m_resolvable.toString();
			} else {
				// otherwise the value set directly
				stringValue = m_value.toString();				
			}
			return stringValue;
		}
		
		/**
		 * Clearing m_resolvable makes the value set directly win over any text parsed earlier.
		 */
		public void setValue(SeverityEnum aSeverityEnum) {
			m_resolvable = null;
			m_value = aSeverityEnum;
		}
		
		public boolean equals(Object other) {
			boolean isEqual = false;
			
			// Only another severity item can be equal, and both sides are resolved through
			// getValue before they are compared.
			if (other instanceof PropertyItemEnum_Severity) {
				PropertyItemEnum_Severity otherItem = (PropertyItemEnum_Severity) other;
				isEqual = (otherItem.getValue() == getValue())
						|| m_value.equals(otherItem.m_value.toString());
			}
			return isEqual;
		}
	}
	
	/*==============================================================*/
	/*  List callback methods for Locale */
	/*==============================================================*/

	static final PropertyInfo PROPERTY_INFO_Locale = PropertyInfo.newObject("Locale", 1,
			"com.selverix.framework.tools.messagegen.parm.LocaleParm", "");
   
    /**
     * This is a raw Vector that holds only LocaleParm instances, which is why reads cast each
     * element back to LocaleParm.
     */
    protected Vector m_localeVector = new Vector<LocaleParm>();

	public int getLocaleCount() {
		m_dcGetLocaleCount.entry();
		int localeCount = m_localeVector.size();
		m_dcGetLocaleCount.exit(localeCount);
		return localeCount;
	}

	public LocaleParm getLocale(int i) {
		m_dcGetLocale.entry();
		// Vector.elementAt throws ArrayIndexOutOfBoundsException when i is outside 0..count-1.
		LocaleParm localeParm = (LocaleParm) m_localeVector.elementAt(i);
		m_dcGetLocale.exit(localeParm);
		return localeParm;
	}
	
	public void addLocale(LocaleParm localeParm) throws ParmException {
		m_dcAddLocale.entry();
		// The child gets this handler's resolver before it is stored, so it resolves job variables
		// the same way. A null child fails here with NullPointerException, and duplicates are
		// allowed.
		localeParm.setPoJobVarResolver(getPoJobVarResolver());
		m_localeVector.addElement(localeParm);
		m_dcAddLocale.exit();
	}

	public void removeLocale(int i) {
		m_dcRemoveLocale.entry();
		// Later elements shift down by one, so the indexes of the remaining locales change.
		m_localeVector.removeElementAt(i);
		m_dcRemoveLocale.exit();
	}

	public void removeAllLocale() {
		m_dcRemoveAllLocale.entry();
		m_localeVector.removeAllElements();
		m_dcRemoveAllLocale.exit();
	}


	/*==============================================================*/
	/*  List callback methods for Arg */
	/*==============================================================*/

	static final PropertyInfo PROPERTY_INFO_Arg = PropertyInfo.newObject("Arg", 1,
			"com.selverix.framework.tools.messagegen.parm.ArgParm", "");
   
    /**
     * A raw Vector that holds ArgParm children in the order they were added.
     */
    protected Vector m_argVector = new Vector<ArgParm>();

	public int getArgCount() {
		m_dcGetArgCount.entry();
		int argCount = m_argVector.size();
		m_dcGetArgCount.exit(argCount);
		return argCount;
	}

	public ArgParm getArg(int i) {
		m_dcGetArg.entry();
		// Throws ArrayIndexOutOfBoundsException for an index outside 0..count-1.
		ArgParm argParm = (ArgParm) m_argVector.elementAt(i);
		m_dcGetArg.exit(argParm);
		return argParm;
	}
	
	public void addArg(ArgParm argParm) throws ParmException {
		m_dcAddArg.entry();
		// As in addLocale, the resolver is copied before the child is stored; a null child throws
		// NullPointerException.
		argParm.setPoJobVarResolver(getPoJobVarResolver());
		m_argVector.addElement(argParm);
		m_dcAddArg.exit();
	}

	public void removeArg(int i) {
		m_dcRemoveArg.entry();
		// Later args shift down one index after a removal.
		m_argVector.removeElementAt(i);
		m_dcRemoveArg.exit();
	}

	public void removeAllArg() {
		m_dcRemoveAllArg.entry();
		m_argVector.removeAllElements();
		m_dcRemoveAllArg.exit();
	}


	/*==============================================================*/
	/*  Base property and method set for IsRuntime */
	/*==============================================================*/

	static final PropertyInfoBoolean PROPERTY_INFO_IsRuntime = new PropertyInfoBoolean(
			"IsRuntime", // name
			0, // flags
			"false",
			"",
			false);
    /**
     * The default is false, so an unset isRuntime is omitted from output unless the writer wants
     * defaults.
     */
    protected PropertyItemBoolean m_isRuntime = new PropertyItemBoolean(this, PROPERTY_INFO_IsRuntime);

	public boolean getIsRuntime() {
		return m_isRuntime.getValue();
	}

	public void setIsRuntime(boolean value) throws ParmException {
		m_isRuntime.setValue(value);
	}

	protected void parseIsRuntime(String value) throws ParmException {
		m_isRuntime.parse(value);
	}

	private boolean isIsRuntimeDefaultValue() {
		return m_isRuntime.isDefaultValue();
	}

	/*==============================================================*/
	/*  Base property and method set for Extends */
	/*==============================================================*/

	static final PropertyInfoString PROPERTY_INFO_Extends = new PropertyInfoString("Extends", // name
			0, // flags
			"",
			"",
			StringTypeEnum.ANY);
    /**
     * A string item like name, compared against its declared default when deciding whether to
     * write it.
     */
    protected PropertyItemString m_extends = new PropertyItemString(this, PROPERTY_INFO_Extends);

	public String getExtends() {
		return m_extends.getValue();
	}

	public void setExtends(String value) throws ParmException {
		m_extends.setValue(value);
	}

	protected void parseExtends(String value) throws ParmException {
		m_extends.parse(value);
	}

	private boolean isExtendsDefaultValue() {
		return m_extends.isDefaultValue();
	}


	/**
	 * Scalars are returned as text, which for severity is the pending unresolved text if there is
	 * one. The lists are returned as the live Vectors, so changes made by the caller alter this
	 * handler. A name not matched here leaves o null and is looked up in the base class.
	 */
	public Object getParmByName(String name) {
		Object o = null;
		if (name.equalsIgnoreCase("name")) {
			o = m_name.getValueAsString();
		} else if (name.equalsIgnoreCase("severity")) {
			o = m_severity.getValueAsString();
		} else if (name.equalsIgnoreCase("locale")) {
			o = m_localeVector;
		} else if (name.equalsIgnoreCase("arg")) {
			o = m_argVector;
		} else if (name.equalsIgnoreCase("isRuntime")) {
			o = m_isRuntime.getValueAsString();
		} else if (name.equalsIgnoreCase("extends")) {
			o = m_extends.getValueAsString();
		} 
		
		if (o == null) {
			o = super.getParmByName(name);
		}
		return o;
	}

	/**
	 * Unlike getParmByName, there is no fallback to the base class, so an unknown name returns
	 * null.
	 */
	public Object getUnresolvedValueByName(String name) {
		Object value = null;

		if (name.equalsIgnoreCase("name")) {
			value = m_name.getUnresolvedValue();
		} else if (name.equalsIgnoreCase("severity")) {
			value = m_severity.getUnresolvedValue();
		} else if (name.equalsIgnoreCase("locale")) {
			value = m_localeVector;
		} else if (name.equalsIgnoreCase("arg")) {
			value = m_argVector;
		} else if (name.equalsIgnoreCase("isRuntime")) {
			value = m_isRuntime.getUnresolvedValue();
		} else if (name.equalsIgnoreCase("extends")) {
			value = m_extends.getUnresolvedValue();
		} 
		return value;
	}

	/*===================================================*/
	/*  ParmHandler overriding methods set               */
	/*===================================================*/

	public static final MessageParmInfo PARM_INFO = new MessageParmInfo();
	
	/**
	 * PARM_INFO is declared after every PROPERTY_INFO field. Creating it initialises
	 * MessageParmInfo, whose array reads those fields, so moving it above them would put nulls
	 * into the array.
	 */
	public IParmInfo getParmInfo() {
		return PARM_INFO;
	}
	
	public PropertyInfo getParmInfoByName(String name) {
		PropertyInfo pi = null;
		// Names are matched case-insensitively; anything not listed here is looked up in the base
		// class.
		if (name.equalsIgnoreCase("name")) {
			pi = PROPERTY_INFO_Name;
		} else if (name.equalsIgnoreCase("severity")) {
			pi = PROPERTY_INFO_Severity;
		} else if (name.equalsIgnoreCase("locale")) {
			pi = PROPERTY_INFO_Locale;
		} else if (name.equalsIgnoreCase("arg")) {
			pi = PROPERTY_INFO_Arg;
		} else if (name.equalsIgnoreCase("isRuntime")) {
			pi = PROPERTY_INFO_IsRuntime;
		} else if (name.equalsIgnoreCase("extends")) {
			pi = PROPERTY_INFO_Extends;
		} else if (name.equalsIgnoreCase("locale")) {
			pi = PROPERTY_INFO_Locale;
		} else if (name.equalsIgnoreCase("arg")) {
			pi = PROPERTY_INFO_Arg;
		}
		
		if (pi == null) {
			pi = super.getParmInfoByName(name);
		}
		return pi;
	}
	
	public boolean isStandardStyle() {
		return false;
	}

	/**
	 * Returns a new, empty child that already carries this handler's resolver for the caller to
	 * fill. Once it is filled, it is passed back to applyParmObjectByName under the same name.
	 */
	public ParmHandler getParmObjectByName(String parmName) {
		ParmHandler parmHandler = null;
		if (parmName.equalsIgnoreCase("locale")) {
			parmHandler = new LocaleParm();
			parmHandler.setPoJobVarResolver(getPoJobVarResolver());
		} else if (parmName.equalsIgnoreCase("arg")) {
			parmHandler = new ArgParm();
			parmHandler.setPoJobVarResolver(getPoJobVarResolver());
		}
		
		if (parmHandler == null) {
			parmHandler = super.getParmObjectByName(parmName);
		}
		return parmHandler;
	}

	public void applyParmObjectByName(String parmName, ParmHandler parmHandler) throws ParmException {
		if (parmName.equalsIgnoreCase("locale")) {
			// The cast throws ClassCastException if a handler of another type is applied under
			// "locale"; the same applies to "arg" below.
			addLocale((LocaleParm) parmHandler);
		} else if (parmName.equalsIgnoreCase("arg")) {
			addArg((ArgParm) parmHandler);
		} else {
			super.applyParmObjectByName(parmName, parmHandler);
		}
	}


	public String getParmDefaultNode() {
		// This is the node name toWriter uses when the caller gives none.
		return	"Message";
	}

	public void setPoJobVarResolver(JobVarResolver jobVarResolver) {
		// Updates this handler and then every child already in the lists; children added later get
		// the resolver through addLocale or addArg.
		super.setPoJobVarResolver(jobVarResolver);
		LocaleParm localeParm;
		ArgParm argParm;


		for (int i = 0; i < m_localeVector.size(); i++) {
			localeParm = getLocale(i);
			localeParm.setPoJobVarResolver(jobVarResolver);
		}

		for (int i = 0; i < m_argVector.size(); i++) {
			argParm = getArg(i);
			argParm.setPoJobVarResolver(jobVarResolver);
		}
	}




}
