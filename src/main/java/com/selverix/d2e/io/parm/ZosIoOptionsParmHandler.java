/*
 * Holds the z/OS IO option IoLibrary (JZOS or JRIO, JZOS by default) as a nested property item,
 * and passes every other setting, the XML writing, the equality, default and report checks, and
 * cloning on to ParmHandler after handling IoLibrary itself. IoLibrary is reached by name
 * case-insensitively, through setParmByName, getParmByName, getUnresolvedValueByName and
 * getParmInfoByName. A value is kept as its unresolved text until read, so a job-variable
 * reference survives a write.
 */
package com.selverix.d2e.io.parm;

import com.selverix.d2e.parm.IHasPreferredDefaults;
import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parm.PropertyItemPrimitive;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

/**
 * Handler for the z/OS IO options: IoLibrary, the library (JZOS or JRIO) that IoUtility opens
 * MVS data sets with. The name is matched case-insensitively; any other name is passed to the
 * superclass.
 */
public abstract class ZosIoOptionsParmHandler extends ParmHandler implements IHasPreferredDefaults {

    public ZosIoOptionsParmHandler() {
        super();
        // Field initializers have run once super() returns, so m_ioLibrary exists here; this sets
        // it to JZOS with no unresolved text.
        privateInit(false);
    }

    protected void initPreferredDefaults() {
        if (m_ioLibrary.handlesPreferredDefaults()) {
            m_ioLibrary.init(true);
        }
        // Exceptions from the superclass are dropped, so IoLibrary keeps the default just set even
        // if the rest fails.
        try {
            super.init(true);
        } catch (Exception e) {
            // nothing to be done here
        }
    }

    public void init() {
        m_dcInit.entry();
        privateInit(false);
        super.init();
        m_dcInit.exit();
    }

    public void init(boolean preferredDefaults) {
        m_dcInit.entry();
        privateInit(preferredDefaults);
        // If the preferred-defaults init of the superclass throws, the plain init is used instead.
        try {
            super.init(preferredDefaults);
        } catch (Exception e) {
            super.init();
        }
        // IoLibrary is reset a second time after the superclass init, so the preferred default is
        // the last value applied to it.
        if (preferredDefaults) privateInit(preferredDefaults);
        m_dcInit.exit();
    }

    /**
     * Both branches end the same way, since the item's init(boolean) calls init(): the value
     * becomes JZOS and the unresolved text is cleared.
     */
    private void privateInit(boolean preferredDefaults) {
        if (m_ioLibrary.handlesPreferredDefaults()) {
            m_ioLibrary.init(preferredDefaults);
        } else {
            m_ioLibrary.init();
        }
    }

    public void setParmByName(String nameStr, String valueStr) throws ParmException {
        m_dcSetParmByName.entry();
        // Level 5 logging is checked first so the message string is only built when it will be
        // written.
        if (m_dcSetParmByName.isEnabled(5)) {
            m_dcSetParmByName.log(5, "name=" + nameStr + " : value=" + valueStr);
        }
        if (nameStr.equalsIgnoreCase("IoLibrary")) {
            parseIoLibrary(valueStr);
        } else {
            super.setParmByName(nameStr, valueStr);
        }
        m_dcSetParmByName.exit();
    }

    public void toWriter(IParmObjectWriter writer, boolean explicitType, String tagName) throws IOException {
        String parentElement;
        // An empty or null tagName falls back to "ZosIoOptions" as the element name.
        if (tagName != null && tagName.length() != 0) {
            parentElement = tagName;
        } else {
            parentElement = this.getParmDefaultNode();
        }

        writer.setWritingTips(s_writingTips);
        if (explicitType) {
            writer.startElement(parentElement, this.getClass().getName());
        } else {
            writer.startElement(parentElement);
        }

        writePrimatives(writer);
        writeObjects(writer);

        writer.endElement(parentElement);
    }

    protected void writePrimatives(IParmObjectWriter writer) throws IOException {
        boolean defaults = writer.wantsDefaults();
        // The attribute is written when the writer asks for defaults, when the value is still an
        // unresolved reference, or when it is not JZOS; the unresolved text is written so a
        // reference is not replaced by its current value.
        if (defaults || m_ioLibrary.isResolvable() || !isIoLibraryDefaultValue()) {
            writer.writePrimativeAsAttribute("ioLibrary", m_ioLibrary.getUnresolvedValue());
        }
        super.writePrimatives(writer);
    }

    /**
     * Not default as soon as IoLibrary is anything but JZOS; otherwise the superclass decides.
     */
    public boolean isDefault() {
        if (!isIoLibraryDefaultValue()) return false;
        return super.isDefault();
    }

    public boolean equals(Object object) {
        if (object == null) return false;
        if (!(object instanceof ZosIoOptionsParmHandler)) return false;
        ZosIoOptionsParmHandler parm = (ZosIoOptionsParmHandler) object;
        // Compares the resolved values, so "jrio" set as text and JRIO set as an enum count as
        // equal.
        if (!m_ioLibrary.equals(parm.m_ioLibrary)) return false;
        return super.equals(object);
    }

    public String toReportString(int level) {
        return toReportString(level, new StringBuffer()).toString();
    }

    public StringBuffer toReportString(int level, StringBuffer sb) {
        m_dcToString.entry();
        m_ioLibrary.fillReportBuffer(sb, level);
        super.toReportString(level, sb);
        m_dcToString.exit();
        return sb;
    }

    public Object clone() throws CloneNotSupportedException {
        m_dcClone.entry();
        ZosIoOptionsParmHandler other = (ZosIoOptionsParmHandler) super.clone();
        // super.clone() leaves the copy sharing this item; cloning it with the copy as parent
        // gives the copy its own IoLibrary.
        other.m_ioLibrary = (PropertyItemEnum_IoLibrary) m_ioLibrary.clone(other);
        m_dcClone.exit();
        return other;
    }

    private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.io.parm.ZosIoOptionsParmHandler.init");

    private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.io.parm.ZosIoOptionsParmHandler.setParmByName");

    private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.io.parm.ZosIoOptionsParmHandler.toString");

    private static final DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.io.parm.ZosIoOptionsParmHandler.clone");

    public static final String XML_ELEMENT = "zosiooptions";

    private static final WritingTips s_writingTips = WritingTips.ATTS_ON_MANY_LINES;

    /*-----------------------------------------
      Start IoLibrary
    -----------------------------------------*/

    static final PropertyInfo PROPERTY_INFO_IoLibrary = PropertyInfo.newEnum("IoLibrary", 0,
        new String[] {"JZOS", "JRIO"}, "com.selverix.d2e.io.parm.IoLibraryEnum", "JZOS",
        "The library used to read and write MVS data sets.", "JZOS");

    protected PropertyItemEnum_IoLibrary m_ioLibrary = new PropertyItemEnum_IoLibrary(this, PROPERTY_INFO_IoLibrary);

    public IoLibraryEnum getIoLibrary() {
        return m_ioLibrary.getValue();
    }

    public void setIoLibrary(IoLibraryEnum value) throws ParmException {
        m_ioLibrary.setValue(value);
    }

    protected void parseIoLibrary(String value) throws ParmException {
        m_ioLibrary.parse(value);
    }

    public boolean isIoLibraryDefaultValue() {
        return m_ioLibrary.isDefault();
    }

    // Enumerated member class
    private class PropertyItemEnum_IoLibrary extends PropertyItemPrimitive {

        /**
         * Starts as JZOS, the same value init() restores and isDefault() tests for.
         */
        private IoLibraryEnum m_value = IoLibraryEnum.JZOS;

        PropertyItemEnum_IoLibrary(ParmHandler parent, PropertyInfo info) {
            super(parent, info);
        }

        public void init() {
            m_resolvable = null;
            m_value = IoLibraryEnum.JZOS;
        }

        public void init(boolean preferredDefaults) {
            init();
        }

        public boolean isDefault() {
            return (getValue() == IoLibraryEnum.JZOS);
        }

        /**
         * Called with the resolved text; IoLibraryEnum.parseString turns it into the enum value.
         */
        protected void parseResolvedString(String value) throws ParmException {
            m_value = IoLibraryEnum.parseString(value);
        }

        public IoLibraryEnum getValue() {
            // resolveAndParse runs before the value is read, so text given through parse or
            // setParmByName is turned into m_value first.
            resolveAndParse();
            return m_value;
        }

        /**
         * Gives the unresolved text when there is one, else the enum name, without resolving
         * anything.
         */
        public String getValueAsString() {
            return (m_resolvable != null) ? m_resolvable.toString() : m_value.toString();
        }

        /**
         * Clearing the unresolved text keeps a later getValue from overwriting this value by
         * parsing old text.
         */
        public void setValue(IoLibraryEnum value) {
            m_resolvable = null;
            m_value = value;
        }

        public boolean equals(Object obj) {
            return (obj instanceof PropertyItemEnum_IoLibrary)
                && ((PropertyItemEnum_IoLibrary) obj).getValue() == getValue();
        }
    }

    public Object getParmByName(String name) {
        Object retval = null;
        if (name.equalsIgnoreCase("ioLibrary")) retval = m_ioLibrary.getValueAsString();
        // Any name other than ioLibrary returns null from the branch above and goes to the
        // superclass.
        if (retval == null) retval = super.getParmByName(name);
        return retval;
    }

    public Object getUnresolvedValueByName(String name) {
        Object retval = null;
        // Unlike getParmByName there is no superclass fallback: every other name returns null.
        if (name.equalsIgnoreCase("ioLibrary")) retval = m_ioLibrary.getUnresolvedValue();
        return retval;
    }

    // Register the parm info
    public static final ZosIoOptionsParmInfo PARM_INFO = new ZosIoOptionsParmInfo();

    public IParmInfo getParmInfo() {
        return PARM_INFO;
    }

    public PropertyInfo getParmInfoByName(String name) {
        PropertyInfo retval = null;
        if (name.equalsIgnoreCase("ioLibrary")) {
            retval = PROPERTY_INFO_IoLibrary;
        }
        if (retval == null) retval = super.getParmInfoByName(name);
        return retval;
    }

    /**
     * Returns false, marking this handler as not standard style.
     */
    public boolean isStandardStyle() {
        return false;
    }

    public String getParmDefaultNode() {
        return "ZosIoOptions";
    }

    public void setPoJobVarResolver(JobVarResolver resolver) {
        super.setPoJobVarResolver(resolver);
    }

}
