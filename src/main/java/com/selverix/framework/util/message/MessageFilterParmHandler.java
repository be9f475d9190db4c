/*
 * Holds a message filter configuration for the parameter framework: a boolean enabled property and
 * an ordered list of MessageFilterEntryParm entries, layered on ParmHandler. The name-based
 * methods match names against these two properties, ignoring case, and pass any other name to the
 * parent. toWriter writes the enabled attribute, then the entries as an array, then the parent's
 * objects. clone gives the copy its own cloned entries. Entries receive the job variable resolver
 * both when they are added and when the resolver changes.
 */
package com.selverix.framework.util.message;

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
import java.util.Iterator;
import java.util.Vector;

public abstract class MessageFilterParmHandler
	extends ParmHandler
	implements IHasPreferredDefaults {
	private static final DebugContext m_dcInit =
		Debug.getDC(
			"com.selverix.framework.util.message.MessageFilterParmHandler.init");
	private static final DebugContext m_dcSetParmByName =
		Debug.getDC(
			"com.selverix.framework.util.message.MessageFilterParmHandler.setParmByName");
	private static final DebugContext m_dcWriteXml =
		Debug.getDC(
			"com.selverix.framework.util.message.MessageFilterParmHandler.writeXml");
	private static final DebugContext m_dcToString =
		Debug.getDC(
			"com.selverix.framework.util.message.MessageFilterParmHandler.toString");
	private static final DebugContext m_dcClone =
		Debug.getDC(
			"com.selverix.framework.util.message.MessageFilterParmHandler.clone");
	private static final DebugContext m_dcGetFilterEntryCount =
		Debug.getDC(
			"com.selverix.framework.util.message.MessageFilterParmHandler.getFilterEntryCount");
	private static final DebugContext m_dcGetFilterEntry =
		Debug.getDC(
			"com.selverix.framework.util.message.MessageFilterParmHandler.getFilterEntry");
	private static final DebugContext m_dcAddFilterEntry =
		Debug.getDC(
			"com.selverix.framework.util.message.MessageFilterParmHandler.addFilterEntry");
	private static final DebugContext m_dcRemoveFilterEntry =
		Debug.getDC(
			"com.selverix.framework.util.message.MessageFilterParmHandler.removeFilterEntry");
	private static final DebugContext m_dcRemoveAllFilterEntry =
		Debug.getDC(
			"com.selverix.framework.util.message.MessageFilterParmHandler.removeAllFilterEntry");

	public MessageFilterParmHandler() {
		// Field initializers run before this body, so m_enabled and m_filterEntryVector already
		// exist when privateInit resets enabled and empties the list.
		privateInit(false);
	}

	public void init() {
		DebugContext dc = m_dcInit;
		dc.entry();
		privateInit(false);
		super.init();
		dc.exit();
	}

	public void init(boolean setPreferredDefaults) {
		DebugContext dc = m_dcInit;
		dc.entry();
		// We must init first to set defaults, then super may override
		privateInit(setPreferredDefaults);
		try {
			super.init(setPreferredDefaults);
		} catch (Exception e) {
			// If the parent cannot take preferred defaults, it still gets a plain init, so its
			// state is reset either way.
			super.init();
		}
		if (setPreferredDefaults) {
			// Reset our preferred defaults for all of our items
			privateInit(setPreferredDefaults);
		}
		dc.exit();
	}

	/**
	 * Unlike privateInit, this keeps the entries and only moves enabled, and each entry that
	 * supports it, to preferred values; the parent's init(true) follows, and any exception it
	 * throws is ignored.
	 */
	protected void initPreferredDefaults() {
		//init all the easy stuff to preferred values
		if (m_enabled.handlesPreferredDefaults())
			m_enabled.init(true);
		if (getFilterEntryCount() != 0) {
			int i;
			for (i = 0; i < getFilterEntryCount(); i++)
				if (getFilterEntry(i).handlesPreferredDefaults())
					getFilterEntry(i).init(true);
		}
		try {
			super.init(true);
		} catch (Exception e) {
		}
	}

	/**
	 * An item that supports preferred defaults gets init with the flag as given, so the ordinary
	 * path calls init(false); otherwise the plain init runs. The entry list is emptied on every
	 * call.
	 */
	private void privateInit(boolean setPreferredDefaults) {
		//we should totally init everything
		if (m_enabled.handlesPreferredDefaults())
			m_enabled.init(setPreferredDefaults);
		else
			m_enabled.init();
		m_filterEntryVector.clear();
	}

	public void setParmByName(String preName, String preString)
		throws ParmException {
		DebugContext dc = m_dcSetParmByName;
		dc.entry();
		if (dc.isEnabled(5)) {
			dc.log(5, "name=" + preName + " : value=" + preString);
		}
		// check if we understand this name
		if (preName.equalsIgnoreCase("Enabled")) {
			parseEnabled(preString);
		} else {
			//anything else is either another nested object or junk - in which case base class will know
			super.setParmByName(preName, preString);
		}
		dc.exit();
	}

	/**
	 * The node name is sAltNodeName unless it is null or empty, in which case it is MessageFilter;
	 * only a root element also carries the concrete class name from getClass. Attributes are
	 * written before child objects, and the element is closed after both.
	 */
	public void toWriter(
		IParmObjectWriter writer,
		boolean isRoot,
		String sAltNodeName)
		throws IOException {
		//if we need to do a <[className]> tag...
		String nodeName =
			((sAltNodeName == null) || (sAltNodeName.length() == 0))
				? getParmDefaultNode()
				: sAltNodeName;
		writer.setWritingTips(WRITING_TIPS);
		if (isRoot)
			writer.startElement(nodeName, this.getClass().getName());
		else
			writer.startElement(nodeName);
		writePrimatives(writer);
		writeObjects(writer);
		writer.endElement(nodeName);
	}
	protected void writePrimatives(IParmObjectWriter writer) throws IOException {
		// The enabled attribute is left out only when the writer does not want defaults, the value
		// is not resolvable, and it is at its default. A value set away from its default, or any
		// resolvable value, is therefore written. The unresolved value is what goes out.
		if (writer.wantsDefaults()
			|| m_enabled.isResolvable()
			|| (!isEnabledDefaultValue())) {
			writer.writePrimativeAsAttribute(
				"enabled",
				m_enabled.getUnresolvedValue());
		}
		super.writePrimatives(writer);
	}
	protected void writeObjects(IParmObjectWriter writer) throws IOException {
		Iterator iter;
		writer.wantsDefaultObjects();
		//filterEntry
		iter = m_filterEntryVector.iterator();
		boolean amArrayConform =
			(resolveSubTypes(
				"com.selverix.framework.util.message.MessageFilterEntryParm")
				!= null);
		//must be last
		writer.beginArray(getFilterEntryCount());
		// The array is opened with the entry count, then the entries follow in list order under
		// the name filterEntry.
		while (iter.hasNext()) {
			MessageFilterEntryParm obj = (MessageFilterEntryParm) iter.next();
			writeObject(writer, obj, amArrayConform, "filterEntry");
			// Tips are set back after each entry, so whatever writing an entry left on the writer
			// does not carry into the next entry or into the parent's objects.
			writer.setWritingTips(WRITING_TIPS);
		}
		writer.endArray();
		//now we can call our parent
		super.writeObjects(writer);
	}
	private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

	/**
	 * The handler is default only when enabled is at its default, there are no entries, and the
	 * parent agrees; a single entry makes it non-default even if that entry is itself default.
	 */
	public boolean isDefault() {
		if (!isEnabledDefaultValue())
			return false;
		if (getFilterEntryCount() > 0)
			return false;
		return super.isDefault();
	}

	/**
	 * Any subclass instance may compare equal. Vector.equals needs the same count and pairwise
	 * equal entries in the same order, so a reordered list is unequal; the parent's checks run
	 * last.
	 */
	public boolean equals(Object right) {
		if (right == null)
			return false;
		if (!(right instanceof MessageFilterParmHandler))
			return false;
		MessageFilterParmHandler rhp = (MessageFilterParmHandler) right;
		//check the primitives
		if (!m_enabled.equals(rhp.m_enabled))
			return false;
		if (!m_filterEntryVector.equals(rhp.m_filterEntryVector))
			return false;
		return super.equals(right);
	}

	public String toReportString(int indentLevel) {
		StringBuffer sb = new StringBuffer();
		return this.toReportString(indentLevel, sb).toString();
	}

	/**
	 * Appends enabled and a line break, then either FilterEntry...0 items. or, for each entry, a
	 * FilterEntry[i]... header, a line break and the entry's report indented four more. Line
	 * breaks separate entries but do not follow the last one, and the parent's report comes at the
	 * end. For indent 2, headers sit at 2 and entry bodies at 6.
	 */
	public StringBuffer toReportString(int indentLevel, StringBuffer sb) {
		DebugContext dc = m_dcToString;
		dc.entry();

		m_enabled.fillReportBuffer(sb, indentLevel);
		sb.append(LINE_SEPARATOR);
		int i;
		if (getFilterEntryCount() == 0) {
			fillWithIndentation(sb, indentLevel);
			sb.append("FilterEntry...0 items.");
		} else {
			for (i = 0; i < getFilterEntryCount(); i++) {
				if (i != 0)
					sb.append(LINE_SEPARATOR);
				fillWithIndentation(sb, indentLevel);
				sb.append("FilterEntry[");
				sb.append(i);
				sb.append("]...");
				sb.append(LINE_SEPARATOR);
				getFilterEntry(i).toReportString(
					indentLevel + 4,
					sb);
			}
		}
		super.toReportString(indentLevel, sb);

		dc.exit();
		return sb;
	}

	public Object clone() throws CloneNotSupportedException {
		DebugContext dc = m_dcClone;
		dc.entry();

		// m_enabled is built with its handler as first argument, so it is cloned against the copy.
		MessageFilterParmHandler aCopy = (MessageFilterParmHandler) super.clone();
		aCopy.m_enabled = (PropertyItemBoolean) m_enabled.clone(aCopy);
		//Clone our vector
		aCopy.m_filterEntryVector = new Vector();
		int i;
		for (i = 0; i < m_filterEntryVector.size(); i++) {
			MessageFilterEntryParm p =
				(MessageFilterEntryParm) m_filterEntryVector.elementAt(i);
			aCopy.m_filterEntryVector.addElement(p.clone());
		}
		dc.exit();
		return aCopy;
	}

	static final PropertyInfoBoolean PROPERTY_INFO_Enabled =
		new PropertyInfoBoolean("Enabled", 0, "false", "Indicates if this message filter should be enabled.", false, "false", false);
	protected PropertyItemBoolean m_enabled =
		new PropertyItemBoolean(this, PROPERTY_INFO_Enabled);
	public boolean getEnabled() {
		return m_enabled.getValue();
	}
	public void setEnabled(boolean enabled) throws ParmException {
		m_enabled.setValue(enabled);
	}
	protected void parseEnabled(String enabled) throws ParmException {
		m_enabled.parse(enabled);
	}
	public boolean isEnabledDefaultValue() {
		return (m_enabled.isDefaultValue());
	}

	static final PropertyInfo PROPERTY_INFO_FilterEntry =
		PropertyInfo.newObject("FilterEntry", 1, "com.selverix.framework.util.message.MessageFilterEntryParm", resolveSubTypes("com.selverix.framework.util.message.MessageFilterEntryParm"), "");
	protected java.util.Vector m_filterEntryVector = new Vector();
	public int getFilterEntryCount() {
		DebugContext dc = m_dcGetFilterEntryCount;
		dc.entry();
		int count = m_filterEntryVector.size();
		dc.exit(count);
		return (count);
	}
	public MessageFilterEntryParm getFilterEntry(int index) {
		DebugContext dc = m_dcGetFilterEntry;
		dc.entry();
		MessageFilterEntryParm obj =
			(MessageFilterEntryParm) m_filterEntryVector.elementAt(index);
		dc.exit(obj);
		return (obj);
	}
	/**
	 * The entry gets this handler's current resolver before it is appended; a null entry throws
	 * NullPointerException before the list changes. Duplicates are not checked.
	 */
	public void addFilterEntry(MessageFilterEntryParm filterEntry)
		throws ParmException {
		DebugContext dc = m_dcAddFilterEntry;
		dc.entry();
		filterEntry.setPoJobVarResolver(getPoJobVarResolver());
		m_filterEntryVector.addElement(filterEntry);
		dc.exit();
	}
	/**
	 * Later entries shift down one index; an index outside 0 to count minus 1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void removeFilterEntry(int j) {
		DebugContext dc = m_dcRemoveFilterEntry;
		dc.entry();
		m_filterEntryVector.removeElementAt(j);
		dc.exit();
	}
	public void removeAllFilterEntry() {
		DebugContext dc = m_dcRemoveAllFilterEntry;
		dc.entry();
		m_filterEntryVector.removeAllElements();
		dc.exit();
	}

	/**
	 * enabled gives the resolved value as text, and filterEntry gives the live Vector, so changes
	 * made through it reach this handler directly without passing through addFilterEntry. Any
	 * other name, or a null result, goes to the parent.
	 */
	public Object getParmByName(String pn) {
		Object parmValue = null;
		if (pn.equalsIgnoreCase("enabled"))
			parmValue = m_enabled.getValueAsString();
		else if (pn.equalsIgnoreCase("filterEntry"))
			parmValue = m_filterEntryVector;
		// Fall back to the parent
		if (parmValue == null)
			parmValue = super.getParmByName(pn);
		return parmValue;
	}
	public Object getUnresolvedValueByName(String pn) {
		Object parmValue = null;
		if (pn.equalsIgnoreCase("enabled"))
			parmValue = m_enabled.getUnresolvedValue();
		else if (pn.equalsIgnoreCase("filterEntry"))
			parmValue = m_filterEntryVector;
		// We don't search parent - only unresolve our primitives.
		return parmValue;
	}
	/**
	 * Both PropertyInfo constants are declared above this, so they are set before static
	 * initialization reaches PARM_INFO.
	 */
	public final static MessageFilterParmInfo PARM_INFO =
		new MessageFilterParmInfo();
	public IParmInfo getParmInfo() {
		return PARM_INFO;
	}
	/**
	 * The name messagefilterentry is a second name for the entry descriptor; unmatched names fall
	 * back to the parent.
	 */
	public PropertyInfo getParmInfoByName(String pn) {
		PropertyInfo breed = null;
		if (pn.equalsIgnoreCase("enabled"))
			breed = PROPERTY_INFO_Enabled;
		else if (pn.equalsIgnoreCase("filterEntry"))
			breed = PROPERTY_INFO_FilterEntry;
		else if (pn.equalsIgnoreCase("messagefilterentry"))
			breed = PROPERTY_INFO_FilterEntry;
		// Fall back to the parent
		if (breed == null)
			breed = super.getParmInfoByName(pn);
		return breed;
	}
	public boolean isStandardStyle() {
		return false;
	}
	/**
	 * For filterEntry, returns a new empty entry that already has this handler's resolver;
	 * applyParmObjectByName under the same name appends such an entry.
	 */
	public ParmHandler getParmObjectByName(String pn) {
		ParmHandler obj = null;
		if (pn.equalsIgnoreCase("filterEntry")) {
			obj = new MessageFilterEntryParm();
			obj.setPoJobVarResolver(getPoJobVarResolver());
		}
		if (obj == null)
			obj = super.getParmObjectByName(pn);
		return obj;
	}
	/**
	 * A filterEntry object must be a MessageFilterEntryParm, or the cast throws
	 * ClassCastException; addFilterEntry then sets its resolver again.
	 */
	public void applyParmObjectByName(String pn, ParmHandler parm)
		throws ParmException {
		boolean done = false;
		if (pn.equalsIgnoreCase("filterEntry")) {
			done = true;
			addFilterEntry((MessageFilterEntryParm) parm);
		}
		if (!done)
			super.applyParmObjectByName(pn, parm);
	}

	public String getParmDefaultNode() {
		return "MessageFilter";
	}

	/**
	 * Updates the entries already in the list; addFilterEntry covers entries added afterwards.
	 */
	public void setPoJobVarResolver(JobVarResolver poJobVarResolver) {
		super.setPoJobVarResolver(poJobVarResolver);

		for (int i = 0; i < this.m_filterEntryVector.size(); i++) {
			MessageFilterEntryParm entry = this.getFilterEntry(i);
			entry.setPoJobVarResolver(poJobVarResolver);
		}
	}

	public final static String XML_ELEMENT = "messagefilter";
}
