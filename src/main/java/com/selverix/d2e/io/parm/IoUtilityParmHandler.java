/*
 * Abstract parameter handler that adds one nested object property, zosIoOptions (a
 * ZosIoOptionsParm), to what ParmHandler already does. Initialization, XML writing, isDefault,
 * equals, clone, report text and name-based lookup each deal with the nested options first and
 * then hand the rest to the superclass. The field starts as a fresh ZosIoOptionsParm but
 * setZosIoOptions accepts null, so the paths that touch it check for null first. The job-variable
 * resolver is pushed down to the nested options whenever either the resolver or the options are
 * replaced.
 */
package com.selverix.d2e.io.parm;

import com.selverix.d2e.parm.IHasPreferredDefaults;
import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

public abstract class IoUtilityParmHandler extends ParmHandler implements IHasPreferredDefaults {

    // Default Constructor
    public IoUtilityParmHandler() {
        super();
        // Instance field initializers have already run once super() returns, so m_zosIoOptions
        // here is the freshly created default object.
        privateInit(false);
    }

    /**
     * The nested options get preferred defaults only if they support them, and any exception from
     * the superclass's preferred-default init is swallowed, leaving it in whatever state it
     * reached.
     */
    protected void initPreferredDefaults() {
        if (m_zosIoOptions != null && this.getZosIoOptions().handlesPreferredDefaults()) {
            this.getZosIoOptions().init(true);
        }
        try {
            super.init(true);
        } catch (Exception e) {
            // nothing to be done here
        }

    }

    @Override
    public void init() {
        m_dcInit.entry();
        privateInit(false);
        super.init();
        m_dcInit.exit();
    }

    public void init(boolean preferredDefaults) {
        m_dcInit.entry();

        // The nested options are initialized before the superclass step and, when
        // preferredDefaults is true, again afterwards, so their preferred-default initialization
        // is the last one applied.
        privateInit(preferredDefaults);
        try {
            super.init(preferredDefaults);
        } catch (Exception e) {
            // If the superclass rejects the flagged init with any exception, its plain init is
            // used instead and preferred defaults are lost at that level.
            super.init();
        }
        if (preferredDefaults) privateInit(preferredDefaults);

        m_dcInit.exit();
    }

    private void privateInit(boolean preferredDefaults) {
        if (m_zosIoOptions != null) {
            if (m_zosIoOptions.handlesPreferredDefaults()) {
                m_zosIoOptions.init(preferredDefaults);
            } else {
                m_zosIoOptions.init();
            }
        }
    }

    public void setParmByName(String nameStr, String valueStr) throws ParmException {
        m_dcSetParmByName.entry();
        // Checking the level first avoids building the name/value string when level-5 tracing is
        // off.
        if (m_dcSetParmByName.isEnabled(5)) {
            m_dcSetParmByName.log(5, "name=" + nameStr + " : value=" + valueStr);
        }

        super.setParmByName(nameStr, valueStr);

        m_dcSetParmByName.exit();
    }

    /**
     * This method will write itself to a parameter writer. The object passed in is
     * the object that will write this xml for us
     * 
     * @param writer - IParmObject Writer of any of the concrete classes
     * @param explicitType - true when we are a sub type
     * @param tagName - if value is null or "", we use getParmDefaultNode()
     */
    public void toWriter(IParmObjectWriter writer, boolean explicitType, String tagName) throws IOException {
        String parentElement;
        // With a null or empty tagName the element takes the default node name, so toWriter(w,
        // false, "") opens and closes "IoUtility"; with explicitType true the opening element also
        // carries the runtime class name.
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

        // Primitive values are written before nested objects, and the element is closed with the
        // same name it was opened with.
        writePrimatives(writer);
        writeObjects(writer);

        writer.endElement(parentElement);
    }

    protected void writePrimatives(IParmObjectWriter writer) throws IOException {
        writer.wantsDefaults();
        super.writePrimatives(writer);
    }

    protected void writeObjects(IParmObjectWriter writer) throws IOException {
        boolean defaultObjects = writer.wantsDefaultObjects();

        boolean writetype;
        if (m_zosIoOptions != null) {
            // The nested options are written when ZosIoOptionsParm has resolved subtypes, when the
            // writer wants default objects, or when the options differ from their defaults; with
            // none of these, for example no subtypes, no default objects wanted and untouched
            // options, nothing is written for them.
            writetype = (resolveSubTypes("com.selverix.d2e.io.parm.ZosIoOptionsParm") != null);
            if (writetype || defaultObjects || !this.getZosIoOptions().isDefault()) {
                this.writeObject(writer, this.getZosIoOptions(), writetype, "zosIoOptions");
                // This handler's tips are set again after the nested write, in case that write
                // changed them, so the superclass's objects use this handler's layout.
                writer.setWritingTips(s_writingTips);
            }
        }

        super.writeObjects(writer);
    }

    public boolean isDefault() {
        // Null options count as default here, so only non-default nested options make the handler
        // non-default.
        if (m_zosIoOptions != null && !this.getZosIoOptions().isDefault()) return false;
        return super.isDefault();
    }

    public boolean equals(Object object) {
        if (object == null) return false;
        if (!(object instanceof IoUtilityParmHandler)) return false;
        IoUtilityParmHandler parm = (IoUtilityParmHandler) object;
        // Null-safe comparison: both null is equal, exactly one null is unequal, otherwise the
        // options' own equals decides before the superclass fields are compared.
        if (m_zosIoOptions == null ? parm.m_zosIoOptions != null : !m_zosIoOptions.equals(parm.m_zosIoOptions)) return false;
        return super.equals(object);
    }

    public String toReportString(int level) {
        return toReportString(level, new StringBuffer()).toString();
    }

    public StringBuffer toReportString(int level, StringBuffer sb) {
        m_dcToString.entry();
        fillWithIndentation(sb, level);
        // Nested report lines are indented four levels deeper than this handler's; null options
        // produce a single marker line.
        if (m_zosIoOptions != null) {
            sb.append("ZosIoOptions...");
            sb.append(ParmHandler.LINE_SEPARATOR);
            getZosIoOptions().toReportString(level + 4, sb);
        } else {
            sb.append("ZosIoOptions = null");
        }

        super.toReportString(level, sb);
        m_dcToString.exit();
        return sb;
    }

    public Object clone() throws CloneNotSupportedException {
        m_dcClone.entry();
        IoUtilityParmHandler other = (IoUtilityParmHandler) super.clone();
        if (m_zosIoOptions != null) {
            // The nested options are replaced by their own clone, so changing one handler's
            // options does not reach the other.
            other.m_zosIoOptions = (ZosIoOptionsParm) m_zosIoOptions.clone();
        }
        m_dcClone.exit();
        return other;
    }

    private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.io.parm.IoUtilityParmHandler.init");

    private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.io.parm.IoUtilityParmHandler.setParmByName");

    private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.io.parm.IoUtilityParmHandler.writeXml");

    private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.io.parm.IoUtilityParmHandler.toString");

    private static final DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.io.parm.IoUtilityParmHandler.clone");

    private static final DebugContext m_dcGetZosIoOptions = Debug.getDC("com.selverix.d2e.io.parm.IoUtilityParmHandler.getZosIoOptions");

    private static final DebugContext m_dcSetZosIoOptions = Debug.getDC("com.selverix.d2e.io.parm.IoUtilityParmHandler.setZosIoOptions");

    public static final String XML_ELEMENT = "ioutility";

    private static final WritingTips s_writingTips = WritingTips.ATTS_ON_MANY_LINES;

    /**
     * Describes the ZosIoOptions object property, with its subtypes resolved once when the class
     * is initialized; IoUtilityParmInfo lists it as its only property.
     */
    static final PropertyInfo PROPERTY_INFO_ZosIoOptions = PropertyInfo.newObject("ZosIoOptions",
                                                                                0,
                                                                                "com.selverix.d2e.io.parm.ZosIoOptionsParm",
                                                                                resolveSubTypes("com.selverix.d2e.io.parm.ZosIoOptionsParm"),
                                                                                "");

    protected ZosIoOptionsParm m_zosIoOptions = new ZosIoOptionsParm();

    public ZosIoOptionsParm getZosIoOptions() {
        m_dcGetZosIoOptions.entry();
        m_dcGetZosIoOptions.exit(m_zosIoOptions);
        return m_zosIoOptions;
    }

    public void setZosIoOptions(ZosIoOptionsParm parm) {
        m_dcSetZosIoOptions.entry();
        // Null is accepted and disables the nested options everywhere; a non-null value takes on
        // this handler's current resolver.
        m_zosIoOptions = parm;
        if (m_zosIoOptions != null) {
            m_zosIoOptions.setPoJobVarResolver(getPoJobVarResolver());
        }
        m_dcSetZosIoOptions.exit(m_zosIoOptions);
    }

    public Object getParmByName(String name) {
        Object retval = null;
        // Matching ignores case; when the options are null the lookup falls through to the
        // superclass.
        if (name.equalsIgnoreCase("zosIoOptions")) retval = m_zosIoOptions;
        if (retval == null) retval = super.getParmByName(name);
        return retval;
    }

    public Object getUnresolvedValueByName(String name) {
        Object retval = null;
        // Only zosIoOptions is answered here; every other name yields null without asking the
        // superclass.
        if (name.equalsIgnoreCase("zosIoOptions")) retval = m_zosIoOptions;
        return retval;
    }

    // Register the parm info
    public static final IoUtilityParmInfo PARM_INFO = new IoUtilityParmInfo();

    public IParmInfo getParmInfo() {
        return PARM_INFO;
    }

    public PropertyInfo getParmInfoByName(String name) {
        PropertyInfo retval = null;
        // Both branches compare case-insensitively, so any spelling of zosIoOptions maps to the
        // same PropertyInfo.
        if (name.equalsIgnoreCase("zosIoOptions")) {
            retval = PROPERTY_INFO_ZosIoOptions;
        } else if (name.equalsIgnoreCase("zosiooptions")) {
            retval = PROPERTY_INFO_ZosIoOptions;
        }

        if (retval == null) retval = super.getParmInfoByName(name);
        return retval;
    }

    public boolean isStandardStyle() {
        return false;
    }

    public ParmHandler getParmObjectByName(String name) {
        ParmHandler retval = null;
        if (name.equalsIgnoreCase("zosIoOptions")) {
            retval = m_zosIoOptions;
        }
        if (retval == null) retval = super.getParmObjectByName(name);
        return retval;
    }

    public void applyParmObjectByName(String name, ParmHandler parm) throws ParmException {
        if (name.equalsIgnoreCase("zosIoOptions")) {
            // Going through the setter keeps the resolver propagation; a parm that is not a
            // ZosIoOptionsParm fails the cast with ClassCastException.
            this.setZosIoOptions((ZosIoOptionsParm) parm);
        } else {
            super.applyParmObjectByName(name, parm);
        }
    }

    public String getParmDefaultNode() {
        // Also the element name toWriter uses when no tagName is given.
        return "IoUtility";
    }

    public void setPoJobVarResolver(JobVarResolver resolver) {
        // The resolver is handed down so nested values resolve job variables the same way as this
        // handler.
        super.setPoJobVarResolver(resolver);
        if (m_zosIoOptions != null) {
            m_zosIoOptions.setPoJobVarResolver(resolver);
        }
    }

}
