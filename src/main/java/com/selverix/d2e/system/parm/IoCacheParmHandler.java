/*
 * Holds the IO cache settings as two typed properties, a boolean Enabled and an integer CacheSize
 * in Kb, and connects them to the generic parameter handling of ParmHandler. Text set by name is
 * parsed into the matching property item, other names go to the superclass, and reads by name
 * return string forms. Initialisation, default checks, equality, reports and cloning all walk the
 * two items in the same order, Enabled then CacheSize, before or after delegating to the
 * superclass. The element is written as "IoCache", with each property as an attribute when it is
 * non-default or resolvable, or when the writer wants defaults.
 */
package com.selverix.d2e.system.parm;

import com.selverix.d2e.parm.IHasPreferredDefaults;
import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parm.PropertyInfoBoolean;
import com.selverix.d2e.parm.PropertyInfoInt;
import com.selverix.d2e.parm.PropertyItemBoolean;
import com.selverix.d2e.parm.PropertyItemInt;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

public abstract class IoCacheParmHandler extends ParmHandler implements IHasPreferredDefaults {
    private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.system.parm.IoCacheParmHandler.init");
    private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.system.parm.IoCacheParmHandler.setParmByName");
    private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.system.parm.IoCacheParmHandler.writeXml");
    private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.system.parm.IoCacheParmHandler.toString");
    private static final DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.system.parm.IoCacheParmHandler.clone");

    /**
     * Field initialisers have already created both items when this runs, and privateInit(false)
     * puts each one in its plain default state.
     */
    public IoCacheParmHandler() {
        privateInit(false);
    }

    public void init() {
        DebugContext dc = m_dcInit;
        dc.entry();
        privateInit(false);
        super.init();
        dc.exit();
    }

    /**
     * The items are initialised before the superclass and, when asDefaults is true, again after
     * it, so they finish in their preferred-default state. If super.init(asDefaults) throws, the
     * no-argument init is used instead.
     */
    public void init(boolean asDefaults) {
        DebugContext dc = m_dcInit;
        dc.entry();
        privateInit(asDefaults);
        try {
            super.init(asDefaults);
        } catch (Exception e) {
            super.init();
        }
        if (asDefaults)
            privateInit(asDefaults);
        dc.exit();
    }

    /**
     * Each item is reset to its preferred default only if it supports one, and the others keep
     * their value. Superclass failures are ignored.
     */
    protected void initPreferredDefaults() {
        if (m_enabled.handlesPreferredDefaults())
            m_enabled.init(true);
        if (m_cacheSize.handlesPreferredDefaults())
            m_cacheSize.init(true);
        try {
            super.init(true);
        } catch (Exception exception) {
        }
    }

    /**
     * Enabled and CacheSize each choose independently between init(asDefaults) and the plain
     * init().
     */
    private void privateInit(boolean asDefaults) {
        if (m_enabled.handlesPreferredDefaults())
            m_enabled.init(asDefaults);
        else
            m_enabled.init();
        if (m_cacheSize.handlesPreferredDefaults())
            m_cacheSize.init(asDefaults);
        else
            m_cacheSize.init();
    }

    public void setParmByName(String name, String value)
            throws ParmException {
        DebugContext dc = m_dcSetParmByName;
        dc.entry();
        if (dc.isEnabled(5))
            dc.log(5, "name=".concat(String.valueOf(name)).concat(" : value=").concat(String.valueOf(value)));
        // Matching is case-insensitive, so setParmByName("cachesize", "64") goes to
        // parseCacheSize. A null name throws NullPointerException here.
        if (name.equalsIgnoreCase("Enabled"))
            parseEnabled(value);
        else if (name.equalsIgnoreCase("CacheSize"))
            parseCacheSize(value);
        else
            super.setParmByName(name, value);
        dc.exit();
    }

    public void toWriter(IParmObjectWriter writer, boolean writeClass, String elementName)
            throws IOException {
        if (elementName == null || elementName.length() == 0)
            elementName = getParmDefaultNode();
        writer.setWritingTips(WRITING_TIPS);
        if (writeClass)
            writer.startElement(elementName, this.getClass().getName());
        else
            writer.startElement(elementName);
        writePrimatives(writer);
        writeObjects(writer);
        writer.endElement(elementName);
    }

    protected void writePrimatives(IParmObjectWriter writer)
            throws IOException {
        boolean wantsDefaults = writer.wantsDefaults();
        // The attribute is written when defaults are wanted, when the value is resolvable, or when
        // it differs from the default; for example, cacheSize 64 is written, while a default 32 is
        // left out unless one of the other conditions holds. The unresolved text is written, not
        // the resolved value.
        if (wantsDefaults || m_enabled.isResolvable() || !isEnabledDefaultValue())
            writer.writePrimativeAsAttribute("enabled", m_enabled.getUnresolvedValue());
        if (wantsDefaults || m_cacheSize.isResolvable() || !isCacheSizeDefaultValue())
            writer.writePrimativeAsAttribute("cacheSize", m_cacheSize.getUnresolvedValue());
        super.writePrimatives(writer);
    }

    /**
     * This class has no child objects of its own; the superclass writes any.
     */
    protected void writeObjects(IParmObjectWriter writer)
            throws IOException {
        boolean wantsDefaults = writer.wantsDefaultObjects();
        super.writeObjects(writer);
    }

    /**
     * Returns true only when both items and every superclass setting hold defaults, and checking
     * stops at the first non-default.
     */
    public boolean isDefault() {
        if (!isEnabledDefaultValue())
            return false;
        if (!isCacheSizeDefaultValue())
            return false;
        else
            return super.isDefault();
    }

    /**
     * Items are compared in declaration order, and the superclass comparison runs last, only when
     * both items match.
     */
    public boolean equals(Object comparee) {
        if (comparee == null)
            return false;
        if (!(comparee instanceof IoCacheParmHandler))
            return false;
        IoCacheParmHandler temp = (IoCacheParmHandler) comparee;
        if (!m_enabled.equals(temp.m_enabled))
            return false;
        if (!m_cacheSize.equals(temp.m_cacheSize))
            return false;
        else
            return super.equals(comparee);
    }

    public String toReportString(int indentLevel) {
        return toReportString(indentLevel, new StringBuffer()).toString();
    }

    public StringBuffer toReportString(int indentLevel, StringBuffer work) {
        DebugContext dc = m_dcToString;
        dc.entry();
        m_enabled.fillReportBuffer(work, indentLevel);
        // LINE_SEPARATOR separates the two item reports; the superclass report follows CacheSize
        // directly, with no separator added here.
        work.append(LINE_SEPARATOR);
        m_cacheSize.fillReportBuffer(work, indentLevel);
        super.toReportString(indentLevel, work);
        dc.exit();
        return work;
    }

    public Object clone()
            throws CloneNotSupportedException {
        DebugContext dc = m_dcClone;
        dc.entry();
        IoCacheParmHandler obj = (IoCacheParmHandler) super.clone();
        // Each item in the copy is replaced with a clone owned by obj, instead of the reference
        // super.clone() left.
        obj.m_enabled = (PropertyItemBoolean) m_enabled.clone(obj);
        obj.m_cacheSize = (PropertyItemInt) m_cacheSize.clone(obj);
        dc.exit();
        return obj;
    }

    /**
     * Default text is "false"; the field is package-visible so IoCacheParmInfo can list it. Both
     * property infos must stay declared before PARM_INFO, whose creation loads IoCacheParmInfo,
     * which reads them.
     */
    static final PropertyInfoBoolean PROPERTY_INFO_Enabled =
            new PropertyInfoBoolean("Enabled", 0, "false", "Indicates whether IOCACHE is enabled.", false, "false", false);

    protected PropertyItemBoolean m_enabled = new PropertyItemBoolean(this, PROPERTY_INFO_Enabled);

    public boolean getEnabled() {
        return m_enabled.getValue();
    }

    public void setEnabled(boolean value)
            throws ParmException {
        m_enabled.setValue(value);
    }

    protected void parseEnabled(String value)
            throws ParmException {
        m_enabled.parse(value);
    }

    public boolean isEnabledDefaultValue() {
        return m_enabled.isDefaultValue();
    }

    /**
     * The default is 32, and the description gives a range of 1 to 200 Kb, matching the 1 and 200
     * arguments.
     */
    static final PropertyInfoInt PROPERTY_INFO_CacheSize =
            new PropertyInfoInt("CacheSize", 0, "32", "Sets the value of IOCACHE in Kb.  Default is 32 Kb.  Min is 1 Kb. Max is 200 Kb.", 32, 1, 200, "32", 32);
    /**
     * Holds CacheSize for this handler; getCacheSize() returns its int value.
     */
    protected PropertyItemInt m_cacheSize = new PropertyItemInt(this, PROPERTY_INFO_CacheSize);


    public int getCacheSize() {
        return m_cacheSize.getValue();
    }

    public void setCacheSize(int value)
            throws ParmException {
        m_cacheSize.setValue(value);
    }

    protected void parseCacheSize(String value)
            throws ParmException {
        m_cacheSize.parse(value);
    }

    public boolean isCacheSizeDefaultValue() {
        return m_cacheSize.isDefaultValue();
    }

    /**
     * Returns the value as a string; unmatched names, or a null from the item, fall back to
     * super.getParmByName.
     */
    public Object getParmByName(String name) {
        Object returnObj = null;
        if (name.equalsIgnoreCase("enabled"))
            returnObj = m_enabled.getValueAsString();
        else if (name.equalsIgnoreCase("cacheSize"))
            returnObj = m_cacheSize.getValueAsString();
        if (returnObj == null)
            returnObj = super.getParmByName(name);
        return returnObj;
    }

    /**
     * Only the two names this class owns are answered; unlike getParmByName, any other name
     * returns null without asking the superclass.
     */
    public Object getUnresolvedValueByName(String name) {
        String returnObj = null;
        if (name.equalsIgnoreCase("enabled"))
            returnObj = m_enabled.getUnresolvedValue();
        else if (name.equalsIgnoreCase("cacheSize"))
            returnObj = m_cacheSize.getUnresolvedValue();
        return returnObj;
    }

    /**
     * Static metadata listing Enabled and CacheSize; IoCacheGlobalParmInfo reads this list to
     * build its own.
     */
    public static final IoCacheParmInfo PARM_INFO = new IoCacheParmInfo();

    public IParmInfo getParmInfo() {
        return PARM_INFO;
    }

    /**
     * Uses the same case-insensitive dispatch as getParmByName but returns the static description;
     * other names go to the superclass.
     */
    public PropertyInfo getParmInfoByName(String name) {
        PropertyInfo info = null;
        if (name.equalsIgnoreCase("enabled"))
            info = PROPERTY_INFO_Enabled;
        else if (name.equalsIgnoreCase("cacheSize"))
            info = PROPERTY_INFO_CacheSize;
        if (info == null)
            info = super.getParmInfoByName(name);
        return info;
    }

    public boolean isStandardStyle() {
        return true;
    }

    /**
     * There are no nested parm objects, so every lookup goes to the superclass.
     */
    public ParmHandler getParmObjectByName(String name) {
        ParmHandler rc = null;
        if (rc == null)
            rc = super.getParmObjectByName(name);
        return rc;
    }

    public void applyParmObjectByName(String name, ParmHandler value)
            throws ParmException {
        super.applyParmObjectByName(name, value);
    }

    /**
     * Element name that toWriter uses when none is given.
     */
    public String getParmDefaultNode() {
        return "IoCache";
    }

    public void setPoJobVarResolver(JobVarResolver jobVarResolver) {
        super.setPoJobVarResolver(jobVarResolver);
    }


    /**
     * Being static, this constant is set when the class loads, so toWriter can use it even though
     * it is declared last.
     */
    private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;
}
