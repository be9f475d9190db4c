/*
 * Extends the inherited IO cache parameters with one boolean "Overrides" setting, which marks a
 * global cache setting as taking precedence over more local ones. Each name-based entry point
 * (set, get, unresolved value, property info) matches "overrides" case-insensitively and hands
 * every other name to the superclass, so the superclass keeps its own settings. Initialisation
 * resets the overrides item before the superclass runs. Serialisation writes the overrides
 * attribute ahead of the superclass attributes, under the node name "IoCacheGlobal" unless the
 * caller supplies a name.
 */
package com.selverix.d2e.system.parm;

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

public abstract class IoCacheGlobalParmHandler extends IoCacheParm implements IHasPreferredDefaults {
    private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.system.parm.IoCacheGlobalParmHandler.init");
    private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.system.parm.IoCacheGlobalParmHandler.setParmByName");
    private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.system.parm.IoCacheGlobalParmHandler.writeXml");
    private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.system.parm.IoCacheGlobalParmHandler.toString");
    private static final DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.system.parm.IoCacheGlobalParmHandler.clone");
    private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

    /**
     * Field initialisers have already created m_overrides when this body runs, and
     * privateInit(false) puts it in its plain, non-preferred default state.
     */
    public IoCacheGlobalParmHandler() {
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
     * When asDefaults is true, the overrides item is initialised both before and after the
     * superclass call, so it finishes in its preferred-default state whatever the superclass init
     * did. If super.init(asDefaults) throws, the exception is swallowed and the no-argument init
     * runs instead.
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
     * Overrides is reset only when its item supports preferred defaults; otherwise it keeps its
     * current value. Exceptions from the superclass are discarded, after this class's item has
     * already been set.
     */
    protected void initPreferredDefaults() {
        if (m_overrides.handlesPreferredDefaults())
            m_overrides.init(true);
        try {
            super.init(true);
        } catch (Exception exception) {
        }
    }

    /**
     * Shared by the constructor and both init methods: an item that supports preferred defaults
     * takes the asDefaults flag, and any other item gets the plain init().
     */
    private void privateInit(boolean asDefaults) {
        if (m_overrides.handlesPreferredDefaults())
            m_overrides.init(asDefaults);
        else
            m_overrides.init();
    }

    /**
     * Names compare case-insensitively, so "overrides" and "OVERRIDES" both match; a null name
     * throws NullPointerException at the comparison. The level-5 check avoids building the log
     * string when logging is off.
     */
    public void setParmByName(String name, String value)
            throws ParmException {
        DebugContext dc = m_dcSetParmByName;
        dc.entry();
        if (dc.isEnabled(5))
            dc.log(5, "name=".concat(String.valueOf(name)).concat(" : value=").concat(String.valueOf(value)));
        if (name.equalsIgnoreCase("Overrides"))
            parseOverrides(value);
        else
            super.setParmByName(name, value);
        dc.exit();
    }

    public void toWriter(IParmObjectWriter writer, boolean writeClass, String elementName)
            throws IOException {
        // A null or empty element name falls back to getParmDefaultNode(), which is
        // "IoCacheGlobal" unless a subclass overrides it.
        if (elementName == null || elementName.length() == 0)
            elementName = getParmDefaultNode();
        writer.setWritingTips(WRITING_TIPS);
        // Because this class is abstract, the runtime class name passed here is always that of a
        // concrete subclass.
        if (writeClass)
            writer.startElement(elementName, this.getClass().getName());
        else
            writer.startElement(elementName);
        // Attributes go out before child objects, and the element is closed with the same name it
        // was opened with.
        writePrimatives(writer);
        writeObjects(writer);
        writer.endElement(elementName);
    }

    protected void writePrimatives(IParmObjectWriter writer)
            throws IOException {
        // The attribute is left out only when the writer does not want defaults, the value is not
        // resolvable, and it still holds its default; for example, a default "false" sent to a
        // writer that skips defaults produces no attribute. The unresolved text is written, not
        // the resolved value.
        if (writer.wantsDefaults() || m_overrides.isResolvable() || !isOverridesDefaultValue())
            writer.writePrimativeAsAttribute("overrides", m_overrides.getUnresolvedValue());
        super.writePrimatives(writer);
    }

    /**
     * This class has no child objects of its own, so only the superclass writes any.
     */
    protected void writeObjects(IParmObjectWriter writer)
            throws IOException {
        boolean wantsDefaults = writer.wantsDefaultObjects();
        super.writeObjects(writer);
    }

    /**
     * A handler counts as default only when overrides and every superclass setting hold their
     * defaults, and the overrides check comes first.
     */
    public boolean isDefault() {
        if (!isOverridesDefaultValue())
            return false;
        else
            return super.isDefault();
    }

    /**
     * Overrides is compared first, and the superclass comparison runs only when the two overrides
     * items match.
     */
    public boolean equals(Object comparee) {
        if (comparee == null)
            return false;
        if (!(comparee instanceof IoCacheGlobalParmHandler))
            return false;
        IoCacheGlobalParmHandler temp = (IoCacheGlobalParmHandler) comparee;
        if (!m_overrides.equals(temp.m_overrides))
            return false;
        else
            return super.equals(comparee);
    }

    public String toReportString(int indentLevel) {
        return toReportString(indentLevel, new StringBuffer()).toString();
    }

    /**
     * Appends to the caller's buffer and returns that same buffer: the overrides report comes
     * first, then the superclass report at the same indent.
     */
    public StringBuffer toReportString(int indentLevel, StringBuffer work) {
        DebugContext dc = m_dcToString;
        dc.entry();
        m_overrides.fillReportBuffer(work, indentLevel);
        super.toReportString(indentLevel, work);
        dc.exit();
        return work;
    }

    public Object clone()
            throws CloneNotSupportedException {
        DebugContext dc = m_dcClone;
        dc.entry();
        // The copy gets an overrides item cloned with obj as its owner, instead of the reference
        // super.clone() left in the field.
        IoCacheGlobalParmHandler obj = (IoCacheGlobalParmHandler) super.clone();
        obj.m_overrides = (PropertyItemBoolean) m_overrides.clone(obj);
        dc.exit();
        return obj;
    }





    /**
     * Package-visible so IoCacheGlobalParmInfo can list it; the default text is "false". It must
     * stay declared before PARM_INFO, because creating PARM_INFO runs that class's static
     * initialiser, which reads this field and would otherwise store null.
     */
    static final PropertyInfoBoolean PROPERTY_INFO_Overrides =
            new PropertyInfoBoolean("Overrides", 0, "false", "Indicates whether this global IOCACHE overrides more local IOCACHE settings.  System level IOCACHE can override everything, Job level IOCACHE can override FileDef IOCACHE but not system IOCACHE.", false, "false", false);
    /**
     * Owned by this handler (built with this), and clone() gives each copy its own item.
     */
    protected PropertyItemBoolean m_overrides = new PropertyItemBoolean(this, PROPERTY_INFO_Overrides);

    public boolean getOverrides() {
        return m_overrides.getValue();
    }

    public void setOverrides(boolean value)
            throws ParmException {
        m_overrides.setValue(value);
    }

    protected void parseOverrides(String value)
            throws ParmException {
        m_overrides.parse(value);
    }

    public boolean isOverridesDefaultValue() {
        return m_overrides.isDefaultValue();
    }

    /**
     * Returns the resolved value as a string; any other name, or a null string from the item,
     * falls through to the superclass.
     */
    public Object getParmByName(String name) {
        Object returnObj = null;
        if (name.equalsIgnoreCase("overrides"))
            returnObj = m_overrides.getValueAsString();
        if (returnObj == null)
            returnObj = super.getParmByName(name);
        return returnObj;
    }

    public Object getUnresolvedValueByName(String name) {
        Object returnObj = null;
        if (name.equalsIgnoreCase("overrides"))
            returnObj = m_overrides.getUnresolvedValue();
        // For names this class does not own, the fallback returns the superclass's unresolved
        // value.
        if (returnObj == null)
            returnObj = super.getUnresolvedValueByName(name);
        return returnObj;
    }


    /**
     * Shared metadata instance listing the inherited properties followed by Overrides.
     */
    public static final IoCacheGlobalParmInfo PARM_INFO = new IoCacheGlobalParmInfo();

    public IParmInfo getParmInfo() {
        return PARM_INFO;
    }

    /**
     * Uses the same case-insensitive dispatch as getParmByName, but returns the static description
     * instead of a value.
     */
    public PropertyInfo getParmInfoByName(String name) {
        PropertyInfo info = null;
        if (name.equalsIgnoreCase("overrides"))
            info = PROPERTY_INFO_Overrides;
        if (info == null)
            info = super.getParmInfoByName(name);
        return info;
    }

    public boolean isStandardStyle() {
        return true;
    }

    /**
     * There are no nested parm objects here: rc is still null at the check, so every lookup goes
     * to the superclass.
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
     * Element name that toWriter uses when the caller gives none.
     */
    public String getParmDefaultNode() {
        return "IoCacheGlobal";
    }

    public void setPoJobVarResolver(JobVarResolver jobVarResolver) {
        super.setPoJobVarResolver(jobVarResolver);
    }


}
