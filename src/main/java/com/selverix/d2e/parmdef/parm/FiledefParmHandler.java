/*
 * Holds five filedef properties: an enum mode, an enum resource-substitution setting, a boolean
 * single-entry flag, a default IoDir string and a list of common extensions. Each is wrapped in a
 * property item that keeps its value, any pending unresolved text and its parse logic. The
 * name-based calls match names case-insensitively and pass unknown names to ParmHandler, except
 * getUnresolvedValueByName. Writing puts the scalars out as attributes and the extensions as an
 * array of CDATA entries. init, isDefault, equals, the report and clone each visit the items in
 * the same order before deferring to the super class.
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
import com.selverix.d2e.parm.PropertyItemPrimitive;
import com.selverix.d2e.parm.PropertyItemString;
import com.selverix.d2e.parm.PropertyItemStringVector;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

/**
 * Parm handler for a file definition whose properties are read from and written to xml.
 */
public abstract class FiledefParmHandler extends ParmHandler implements IHasPreferredDefaults {
	//------------------------------------------------------------------------------
	private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.parmdef.parm.FiledefParmHandler.init");

	/**
	 * Each context is keyed by class and method name, so tracing can be enabled per method; both
	 * init overloads share m_dcInit.
	 */
	private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.parmdef.parm.FiledefParmHandler.setParmByName");

	private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.parmdef.parm.FiledefParmHandler.writeXml");

	private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.parmdef.parm.FiledefParmHandler.toString");

	private static final DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.parmdef.parm.FiledefParmHandler.clone");

	//------------------------------------------------------------------------------
	public static final String XML_ELEMENT = "filedef";

	/**
	 * Applied to the writer at the start of every toWriter call, so this element's attributes use
	 * the many-lines layout whatever the writer held before.
	 */
	private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

	//------------------------------------------------------------------------------
	// Constructor
	public FiledefParmHandler() {
		super();

		// Field initializers run after super() returns and before this line, so all five items
		// exist here and are reset to their ordinary, non-preferred defaults.
		privateInit(false);
	}

	//------------------------------------------------------------------------------
	@Override
	public void init() {
		DebugContext dc = m_dcInit;

		dc.entry();

		// The local items are reset first and the inherited state second.
		privateInit(false);
		super.init();

		dc.exit();
	}

	/**
	 * Initializes the properties
	 * @param bInitWithPreferredDefaults Do we use preferred defaults or not
	 */
	@Override
	public void init(boolean bInitWithPreferredDefaults) {
		DebugContext dc = m_dcInit;

		dc.entry();

		privateInit(bInitWithPreferredDefaults);

		// If the base class cannot initialise with the flag, its plain init runs instead and the
		// exception is dropped, so the base state is still reset.
		try {
			super.init(bInitWithPreferredDefaults);
		} catch (Exception ex) {
			super.init();
		}

		// With the flag set, items that support preferred defaults get init(true) again and the
		// base class gets a second init(true) inside initPreferredDefaults.
		if (bInitWithPreferredDefaults) {
			initPreferredDefaults();
		}

		dc.exit();
	}

	@Override
	protected void initPreferredDefaults() {
		// Only items reporting handlesPreferredDefaults are touched; the rest keep whatever value
		// they hold now.
		if (m_mode.handlesPreferredDefaults()) {
			m_mode.init(true);
		}

		if (m_resourceSub.handlesPreferredDefaults()) {
			m_resourceSub.init(true);
		}

		if (m_isSingleEntry.handlesPreferredDefaults()) {
			m_isSingleEntry.init(true);
		}

		if (m_defaultIoDir.handlesPreferredDefaults()) {
			m_defaultIoDir.init(true);
		}

		if (m_commonExts.handlesPreferredDefaults()) {
			m_commonExts.init(true);
		}

		// Exceptions from the base init(true) are swallowed, so this method never propagates them
		// to init(boolean).
		try {
			super.init(true);
		} catch (Exception ignore) {
		}
	}

	private void privateInit(boolean bInitWithPreferredDefaults) {
		// Items that support preferred defaults receive the caller's flag; the others get the
		// no-argument init, which takes no flag.
		if (m_mode.handlesPreferredDefaults()) {
			m_mode.init(bInitWithPreferredDefaults);
		} else {
			m_mode.init();
		}

		if (m_resourceSub.handlesPreferredDefaults()) {
			m_resourceSub.init(bInitWithPreferredDefaults);
		} else {
			m_resourceSub.init();
		}

		if (m_isSingleEntry.handlesPreferredDefaults()) {
			m_isSingleEntry.init(bInitWithPreferredDefaults);
		} else {
			m_isSingleEntry.init();
		}

		if (m_defaultIoDir.handlesPreferredDefaults()) {
			m_defaultIoDir.init(bInitWithPreferredDefaults);
		} else {
			m_defaultIoDir.init();
		}

		if (m_commonExts.handlesPreferredDefaults()) {
			m_commonExts.init(bInitWithPreferredDefaults);
		} else {
			m_commonExts.init();
		}

	}

	//------------------------------------------------------------------------------
	/**
	 * @see com.selverix.d2e.parm.ParmHandler#setParmByName(String, String)
	 */
	@Override
	public void setParmByName(String strName, String strValue) throws ParmException {
		DebugContext dc = m_dcSetParmByName;

		dc.entry();

		// The guard skips building the concatenated message when level 5 is off.
		if (dc.isEnabled(5)) {
			dc.log(5, "name=" + strName + " : value=" + strValue);
		}

		// Names match case-insensitively, so "mode" and "MODE" both reach parseMode; a null
		// strName throws NullPointerException here, before the super class is reached.
		if (strName.equalsIgnoreCase("Mode")) {
			parseMode(strValue);
		} else if (strName.equalsIgnoreCase("ResourceSub")) {
			parseResourceSub(strValue);
		} else if (strName.equalsIgnoreCase("IsSingleEntry")) {
			parseIsSingleEntry(strValue);
		} else if (strName.equalsIgnoreCase("DefaultIoDir")) {
			parseDefaultIoDir(strValue);
		} else if (strName.equalsIgnoreCase("CommonExts")) {
			parseCommonExts(strValue);
		} else {
			// Names this class does not own are handed to the base class, which decides whether
			// they are valid.
			super.setParmByName(strName, strValue);
		}

		dc.exit();
	}

	//------------------------------------------------------------------------------
	@Override
	public void toWriter(IParmObjectWriter destination, boolean withClassName, String node) throws IOException {
		String nodeName;

		// A null or empty node falls back to getParmDefaultNode; for example toWriter(w, false,
		// "") opens an element named "Filedef".
		if (node != null && node.length() != 0) {
			nodeName = node;
		} else {
			nodeName = getParmDefaultNode();
		}

		destination.setWritingTips(WRITING_TIPS);
		// getClass gives the runtime class, which is always a concrete subclass, since this class
		// is abstract.
		if (withClassName) {
			destination.startElement(nodeName, getClass().getName());
		} else {
			destination.startElement(nodeName);
		}

		// Attributes are written while the element start is still open, before the nested array.
		writePrimatives(destination);

		writeObjects(destination);

		destination.endElement(nodeName);
	}

	@Override
	protected void writePrimatives(IParmObjectWriter destination) throws IOException {
		// STD_BEGIN[tee]

		boolean s = destination.wantsDefaults();

		// An attribute is written when the writer wants defaults, when the item reports
		// isResolvable, or when the value differs from its default; for example mode READ_WRITE
		// with nothing pending and no defaults wanted writes no attribute. The unresolved value is
		// written, so variable references are kept as text.
		if (s || m_mode.isResolvable() || !isModeDefaultValue()) {
			destination.writePrimativeAsAttribute("mode", m_mode.getUnresolvedValue());
		}

		if (s || m_resourceSub.isResolvable() || !isResourceSubDefaultValue()) {
			destination.writePrimativeAsAttribute("resourceSub", m_resourceSub.getUnresolvedValue());
		}

		if (s || m_isSingleEntry.isResolvable() || !isIsSingleEntryDefaultValue()) {
			destination.writePrimativeAsAttribute("isSingleEntry", m_isSingleEntry.getUnresolvedValue());
		}

		if (s || m_defaultIoDir.isResolvable() || !isDefaultIoDirDefaultValue()) {
			destination.writePrimativeAsAttribute("defaultIoDir", m_defaultIoDir.getUnresolvedValue());
		}

		// STD_END[tee]

		super.writePrimatives(destination);
	}

	@Override
	protected void writeObjects(IParmObjectWriter destination) throws IOException {
		// STD_BEGIN[tee]

		destination.wantsDefaultObjects();

		// The array is always begun and ended, even with zero extensions; with a count of 0 the
		// loop body never runs. Entries go out in index order as CDATA, each holding its
		// unresolved text.
		int nLen = getCommonExtsCount();
		destination.beginArray(nLen);
		for (int i = 0; i < nLen; ++i) {
			destination.writePrimativeAsCData("commonExts", m_commonExts.getUnresolvedValue(i));
		}

		destination.endArray();

		// STD_END[tee]

		super.writeObjects(destination);
	}

	//------------------------------------------------------------------------------
	/**
	 * Help answer the question is either empty or contains
	 * only nested default objects. the implication is that
	 * if it contains a non-default value then this would
	 * return false.
	 */
	@Override
	public boolean isDefault() {
		// STD_BEGIN[isDefault]

		if (!isModeDefaultValue()) {
			// Checks stop at the first property that differs from its default.
			return false;
		}

		if (!isResourceSubDefaultValue()) {
			return false;
		}

		if (!isIsSingleEntryDefaultValue()) {
			return false;
		}

		if (!isDefaultIoDirDefaultValue()) {
			return false;
		}

		// Only the count is checked, so any extension, even an empty string, makes the handler
		// non-default.
		if (getCommonExtsCount() > 0) {
			return false;
		}

		// STD_END[isDefault]

		return super.isDefault();
	}

	//------------------------------------------------------------------------------
	/**
	 * Help answer the question are we equal to the passed in object.
	 * we partially implement this; the rest is left to the super class.
	 */
	@Override
	public boolean equals(Object pObject) {

		if (pObject == null) {
			return false;
		}

		// instanceof accepts any subclass, so two different concrete subclasses can pass this part
		// and leave the decision to super.equals.
		if (!(pObject instanceof FiledefParmHandler)) {
			return false;
		}

		// Each item comparison below uses that item's equals, which resolves pending text on both
		// sides before comparing.
		FiledefParmHandler pCompare = (FiledefParmHandler) pObject;

		// STD_BEGIN[equals]

		if (!this.m_mode.equals(pCompare.m_mode)) {
			return false;
		}

		if (!this.m_resourceSub.equals(pCompare.m_resourceSub)) {
			return false;
		}

		if (!this.m_isSingleEntry.equals(pCompare.m_isSingleEntry)) {
			return false;
		}

		if (!this.m_defaultIoDir.equals(pCompare.m_defaultIoDir)) {
			return false;
		}

		if (!this.m_commonExts.equals(pCompare.m_commonExts)) {
			return false;
		}

		// STD_END[equals]

		// the super class properties need to compare as well.
		return super.equals(pObject);
	}

	//------------------------------------------------------------------------------
	/**
	 * generate a human readable string seperated by the line seperator
	 * initally for debugging and log messages.
	 */
	@Override
	public String toReportString(int nLevel) {
		// A fresh buffer is used on each call; the two-argument overload fills it.
		return toReportString(nLevel, new StringBuffer()).toString();
	}

	/**
	 * generate a human readable string seperated by the line seperator
	 * initally for debugging and log messages.
	 * @param nLevel indent level
	 * @param sbResult buffer to fill
	 */
	@Override
	public StringBuffer toReportString(int nLevel, StringBuffer sbResult) {
		DebugContext dc = m_dcToString;
		dc.entry();

		// STD_BEGIN[toString]

		m_mode.fillReportBuffer(sbResult, nLevel);
		// A separator follows every item except commonExts, so the super class output starts right
		// after the extension list.
		sbResult.append(LINE_SEPARATOR);

		m_resourceSub.fillReportBuffer(sbResult, nLevel);
		sbResult.append(LINE_SEPARATOR);

		m_isSingleEntry.fillReportBuffer(sbResult, nLevel);
		sbResult.append(LINE_SEPARATOR);

		m_defaultIoDir.fillReportBuffer(sbResult, nLevel);
		sbResult.append(LINE_SEPARATOR);

		m_commonExts.fillReportBuffer(sbResult, nLevel);

		// STD_END[toString]

		super.toReportString(nLevel, sbResult);

		dc.exit();
		return sbResult;
	}

	//------------------------------------------------------------------------------
	/**
	 * Does a deep copy of iteself to return
	 * @return a handler with the same data
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		DebugContext dc = m_dcClone;
		dc.entry();

		// super.clone yields a copy whose item fields still refer to this handler's items. Each
		// one is replaced below by a clone that is given the new handler as its parent, so the
		// copies do not share item objects.
		FiledefParmHandler theClone = (FiledefParmHandler) super.clone();

		// STD_BEGIN[clone]

		theClone.m_mode = (PropertyItemEnum_Mode) m_mode.clone(theClone);
		// The casts require each item's clone to return its own type; any other type would raise
		// ClassCastException.
		theClone.m_resourceSub = (PropertyItemEnum_ResourceSub) m_resourceSub.clone(theClone);
		theClone.m_isSingleEntry = (PropertyItemBoolean) m_isSingleEntry.clone(theClone);
		theClone.m_defaultIoDir = (PropertyItemString) m_defaultIoDir.clone(theClone);
		theClone.m_commonExts = (PropertyItemStringVector) m_commonExts.clone(theClone);

		// STD_END[clone]

		dc.exit();
		return theClone;
	}

	//------------------------------------------------------------------------------
	// Mode

	static final PropertyInfo PROPERTY_INFO_Mode = PropertyInfo.newEnum("Mode", 0, new String[] { "read_write", "read", "write" }, "com.selverix.d2e.parmdef.parm.ModeEnum", "read_write", "Specifies if the files will be for reading, writting or both.", "read_write");

	/**
	 * The static PROPERTY_INFO above is set when the class loads, so it is ready when each
	 * instance builds this item.
	 */
	protected PropertyItemEnum_Mode m_mode = new PropertyItemEnum_Mode(this, PROPERTY_INFO_Mode);

	//readMode
	public ModeEnum getMode() {
		// getValue resolves and parses any pending text before returning, so the result reflects
		// the latest setting.
		return m_mode.getValue();
	}

	//writeMode
	public void setMode(ModeEnum value) throws ParmException {
		m_mode.setValue(value);
	}

	//parseMode
	protected void parseMode(String value) throws ParmException {
		// Text goes to the inherited parse; the item's parseResolvedString is the step that turns
		// resolved text into a ModeEnum.
		m_mode.parse(value);
	}

	//isDefaultMode
	public boolean isModeDefaultValue() {
		// Because isDefault goes through getValue, pending text that resolves to read_write also
		// counts as the default.
		return m_mode.isDefault();
	}

	//------------------------------------------------------------------------------
	private class PropertyItemEnum_Mode extends PropertyItemPrimitive {

		/**
		 * The last parsed or set mode; the inherited m_resolvable, when not null, holds text still
		 * waiting to be resolved.
		 */
		private ModeEnum m_value = ModeEnum.READ_WRITE;

		PropertyItemEnum_Mode(ParmHandler parent, PropertyInfo info) {
			super(parent, info);
		}

		@Override
		public void init() {
			// Clearing m_resolvable discards pending text, so the reset value is what getValue
			// returns next.
			m_resolvable = null;
			m_value = ModeEnum.READ_WRITE;
		}

		@Override
		public void init(boolean bInitWithPreferredDefaults) {
			m_resolvable = null;
			if (bInitWithPreferredDefaults) {
				m_value = ModeEnum.READ_WRITE;
			} else {
				m_value = ModeEnum.READ_WRITE;
			}
		}

		public boolean isDefault() {
			// getValue is used rather than m_value, so pending text is resolved before the
			// comparison.
			return getValue() == ModeEnum.READ_WRITE;
		}

		@Override
		protected void parseResolvedString(String value) throws ParmException {
			m_value = ModeEnum.parseString(value);
		}

		public ModeEnum getValue() {
			resolveAndParse();
			return m_value;
		}

		/**
		 * Visually what is being shown or was last set
		 * @return Current valie what is shown or will be shown
		 */
		@Override
		public String getValueAsString() {
			// Unlike getValue this does not resolve: pending text is shown as written, otherwise
			// the enum's string form.
			String result = null;
			if (m_resolvable != null) {
				result = m_resolvable.toString();
			} else {
				result = m_value.toString();
			}
			return result;
		}

		//---------------------------------------------------------------------------
		public void setValue(ModeEnum value) {
			// Dropping the pending text makes the directly set value win over any earlier parse.
			m_resolvable = null;
			m_value = value;
		}

		@Override
		public boolean equals(Object obj) {

			boolean result = false;

			if (obj instanceof PropertyItemEnum_Mode) {
				// Both sides are read through getValue, so pending text on either item is resolved
				// here before the identity test.
				result = ((PropertyItemEnum_Mode) obj).getValue() == this.getValue() || this.m_value.equals(((PropertyItemEnum_Mode) obj).m_value.toString());
			}

			return result;
		}

	}

	//------------------------------------------------------------------------------
	// ResourceSub

	static final PropertyInfo PROPERTY_INFO_ResourceSub = PropertyInfo.newEnum("ResourceSub", 0, new String[] { "allow", "yes", "no" }, "com.selverix.d2e.parmdef.parm.ResourceSubEnum", "allow", "Will the filedef's allow, require or not require a named resource substitution using {0}.", "allow");

	/**
	 * The item starts at ALLOW, the default named in PROPERTY_INFO_ResourceSub.
	 */
	protected PropertyItemEnum_ResourceSub m_resourceSub = new PropertyItemEnum_ResourceSub(this, PROPERTY_INFO_ResourceSub);

	//readResourceSub
	public ResourceSubEnum getResourceSub() {
		return m_resourceSub.getValue();
	}

	//writeResourceSub
	public void setResourceSub(ResourceSubEnum value) throws ParmException {
		m_resourceSub.setValue(value);
	}

	//parseResourceSub
	protected void parseResourceSub(String value) throws ParmException {
		m_resourceSub.parse(value);
	}

	//isDefaultResourceSub
	public boolean isResourceSubDefaultValue() {
		// As with mode, getValue runs first, so pending text resolving to allow counts as the
		// default.
		return m_resourceSub.isDefault();
	}

	//------------------------------------------------------------------------------
	private class PropertyItemEnum_ResourceSub extends PropertyItemPrimitive {

		/**
		 * Same layout as the mode item: a parsed value here plus the inherited pending text.
		 */
		private ResourceSubEnum m_value = ResourceSubEnum.ALLOW;

		PropertyItemEnum_ResourceSub(ParmHandler parent, PropertyInfo info) {
			super(parent, info);
		}

		@Override
		public void init() {
			m_resolvable = null;
			m_value = ResourceSubEnum.ALLOW;
		}

		@Override
		public void init(boolean bInitWithPreferredDefaults) {
			m_resolvable = null;
			if (bInitWithPreferredDefaults) {
				m_value = ResourceSubEnum.ALLOW;
			} else {
				m_value = ResourceSubEnum.ALLOW;
			}
		}

		public boolean isDefault() {
			// Resolves any pending text before comparing with ALLOW.
			return getValue() == ResourceSubEnum.ALLOW;
		}

		@Override
		protected void parseResolvedString(String value) throws ParmException {
			m_value = ResourceSubEnum.parseString(value);
		}

		public ResourceSubEnum getValue() {
			resolveAndParse();
			return m_value;
		}

		/**
		 * Visually what is being shown or was last set
		 * @return Current valie what is shown or will be shown
		 */
		@Override
		public String getValueAsString() {
			String result = null;
			if (m_resolvable != null) {
				// Returns pending text as written when present, without resolving it.
				result = m_resolvable.toString();
			} else {
				result = m_value.toString();
			}
			return result;
		}

		//---------------------------------------------------------------------------
		public void setValue(ResourceSubEnum value) {
			// Clears pending text so this value is what getValue returns.
			m_resolvable = null;
			m_value = value;
		}

		@Override
		public boolean equals(Object obj) {

			boolean result = false;

			if (obj instanceof PropertyItemEnum_ResourceSub) {
				result = ((PropertyItemEnum_ResourceSub) obj).getValue() == this.getValue() || this.m_value.equals(((PropertyItemEnum_ResourceSub) obj).m_value.toString());
			}

			return result;
		}

	}

	//------------------------------------------------------------------------------
	// IsSingleEntry

	static final PropertyInfoBoolean PROPERTY_INFO_IsSingleEntry = new PropertyInfoBoolean("IsSingleEntry", 0, "false", "Is the number of filedef entries limited to 1.", false, "false", false);

	/**
	 * A shared boolean item whose info gives "false" as its default.
	 */
	protected PropertyItemBoolean m_isSingleEntry = new PropertyItemBoolean(this, PROPERTY_INFO_IsSingleEntry);

	//readIsSingleEntry
	public boolean getIsSingleEntry() {
		return m_isSingleEntry.getValue();
	}

	//writeIsSingleEntry
	public void setIsSingleEntry(boolean value) throws ParmException {
		m_isSingleEntry.setValue(value);
	}

	//parseIsSingleEntry
	protected void parseIsSingleEntry(String value) throws ParmException {
		m_isSingleEntry.parse(value);
	}

	//isDefaultIsSingleEntry
	public boolean isIsSingleEntryDefaultValue() {
		// Uses the item's isDefaultValue, compared against the default held in
		// PROPERTY_INFO_IsSingleEntry.
		return m_isSingleEntry.isDefaultValue();
	}

	//------------------------------------------------------------------------------
	// DefaultIoDir

	static final PropertyInfoString PROPERTY_INFO_DefaultIoDir = new PropertyInfoString("DefaultIoDir", 0, "", "If non-blank contains the detault IoDir including the {}s", StringTypeEnum.ANY, "");

	/**
	 * Its info gives an empty string as the default, so any non-empty value is written out.
	 */
	protected PropertyItemString m_defaultIoDir = new PropertyItemString(this, PROPERTY_INFO_DefaultIoDir);

	//readDefaultIoDir
	public String getDefaultIoDir() {
		return m_defaultIoDir.getValue();
	}

	//writeDefaultIoDir
	public void setDefaultIoDir(String value) throws ParmException {
		m_defaultIoDir.setValue(value);
	}

	//parseDefaultIoDir
	protected void parseDefaultIoDir(String value) throws ParmException {
		m_defaultIoDir.parse(value);
	}

	//isDefaultDefaultIoDir
	public boolean isDefaultIoDirDefaultValue() {
		// True while the value still matches the empty default from its info.
		return m_defaultIoDir.isDefaultValue();
	}

	//------------------------------------------------------------------------------
	// CommonExts

	static final PropertyInfoString PROPERTY_INFO_CommonExts = new PropertyInfoString("CommonExts", 1, "", "A list of common extensions that start with a period.", StringTypeEnum.ANY, "");

	/**
	 * The list starts empty, which isDefault treats as the default state.
	 */
	protected PropertyItemStringVector m_commonExts = new PropertyItemStringVector(this, PROPERTY_INFO_CommonExts);

	//readCommonExts
	public int getCommonExtsCount() {
		// writeObjects and isDefault both rely on this count.
		return m_commonExts.size();
	}

	public String getCommonExts(int index) {
		return m_commonExts.get(index);
	}

	//addCommonExts
	public void addCommonExts(String value) throws ParmException {
		m_commonExts.add(value);
	}

	//modifyCommonExts
	public void modifyCommonExts(int index, String value) throws ParmException {
		m_commonExts.modify(index, value);
	}

	//modifyAsIsCommonExts
	public void modifyAsIsCommonExts(int index, String value) throws ParmException {
		m_commonExts.modifyAsIs(index, value);
	}

	//removeCommonExts
	public void removeCommonExts(int index) {
		m_commonExts.remove(index);
	}

	//removeAllCommonExts
	public void removeAllCommonExts() {
		m_commonExts.removeAll();
	}

	//parseCommonExts
	protected void parseCommonExts(String value) throws ParmException {
		m_commonExts.parse(value);
	}

	//------------------------------------------------------------------------------
	/**
	 * Returns the resolved value of the named property, falling back to the super class.
	 * @see com.selverix.d2e.parm.ParmHandler#getParmByName(String)
	 */
	@Override
	public Object getParmByName(String name) {
		// For the scalars this returns getValueAsString, which gives pending text when present and
		// otherwise the current value; for commonExts it returns the values as a vector.
		Object oRet = null;
		if (name.equalsIgnoreCase("mode")) {
			oRet = m_mode.getValueAsString();
		} else if (name.equalsIgnoreCase("resourceSub")) {
			oRet = m_resourceSub.getValueAsString();
		} else if (name.equalsIgnoreCase("isSingleEntry")) {
			oRet = m_isSingleEntry.getValueAsString();
		} else if (name.equalsIgnoreCase("defaultIoDir")) {
			oRet = m_defaultIoDir.getValueAsString();
		} else if (name.equalsIgnoreCase("commonExts")) {
			oRet = m_commonExts.getValuesAsVector();
		}

		// A null result from an item, as well as an unknown name, falls through to the super
		// class.
		if (oRet == null) {
			oRet = super.getParmByName(name);
		}

		return oRet;
	}

	/**
	 * Returns the unresolved value of the named property, or null if unknown.
	 * @see com.selverix.d2e.parm.ParmHandler#getUnresolvedValueByName(String)
	 */
	@Override
	public Object getUnresolvedValueByName(String name) {
		// There is no super-class fallback here, so any name outside these five returns null.
		Object oRet = null;
		if (name.equalsIgnoreCase("mode")) {
			oRet = m_mode.getUnresolvedValue();
		} else if (name.equalsIgnoreCase("resourceSub")) {
			oRet = m_resourceSub.getUnresolvedValue();
		} else if (name.equalsIgnoreCase("isSingleEntry")) {
			oRet = m_isSingleEntry.getUnresolvedValue();
		} else if (name.equalsIgnoreCase("defaultIoDir")) {
			oRet = m_defaultIoDir.getUnresolvedValue();
		} else if (name.equalsIgnoreCase("commonExts")) {
			oRet = m_commonExts.getUnresolvedValuesAsVector();
		}

		return oRet;
	}

	//------------------------------------------------------------------------------
	public static final FiledefParmInfo PARM_INFO = new FiledefParmInfo();

	/**
	* Returns a reference to my constant static list of the
	* properties and their attributes.
	*/
	@Override
	public IParmInfo getParmInfo() {
		// Every handler returns the same static instance.
		return PARM_INFO;
	}

	@Override
	public PropertyInfo getParmInfoByName(String name) {
		// Each name maps to the static info that describes its property; unmatched names go to the
		// super class.
		PropertyInfo oRet = null;
		if (name.equalsIgnoreCase("mode")) {
			oRet = PROPERTY_INFO_Mode;
		} else if (name.equalsIgnoreCase("resourceSub")) {
			oRet = PROPERTY_INFO_ResourceSub;
		} else if (name.equalsIgnoreCase("isSingleEntry")) {
			oRet = PROPERTY_INFO_IsSingleEntry;
		} else if (name.equalsIgnoreCase("defaultIoDir")) {
			oRet = PROPERTY_INFO_DefaultIoDir;
		} else if (name.equalsIgnoreCase("commonExts")) {
			oRet = PROPERTY_INFO_CommonExts;
		}

		if (oRet == null) {
			oRet = super.getParmInfoByName(name);
		}

		return oRet;
	}

	/**
	 * Will the handler be serialized in the standard way
	 */
	@Override
	public boolean isStandardStyle() {
		// Returns false unconditionally.
		return false;
	}

	/**
	 * Gets the parm object named by the name arg; this class has none of its
	 * own, so the lookup is left to the super class.
	 * @param name Name of the property
	 * @return Reference to the property or null if not found
	 */
	@Override
	public ParmHandler getParmObjectByName(String name) {
		// This class owns no nested parm objects, so the result is always whatever the super class
		// returns.
		ParmHandler oRet = null;

		if (oRet == null) {
			oRet = super.getParmObjectByName(name);
		}

		return oRet;
	}

	/**
	 * Will take the read parm object and give the current parm object
	 * with the same name the same value. 
	 * @param name Name to match 
	 * @param po Value to use
	 */
	@Override
	public void applyParmObjectByName(String name, ParmHandler po) throws ParmException {
		// No local objects to match, so the whole call is delegated.
		super.applyParmObjectByName(name, po);
	}

	/**
	 * Default sub node name for writing an array of objects
	 */
	@Override
	public String getParmDefaultNode() {
		// toWriter uses this element name whenever its node argument is null or empty.
		return "Filedef";
	}

	/**
	 * @param poVarResolver The value to set.
	 */
	@Override
	public void setPoJobVarResolver(JobVarResolver poVarResolver) {
		// Only delegates; the local items gain nothing from this override.
		super.setPoJobVarResolver(poVarResolver);
	}

}
