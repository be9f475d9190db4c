/*
 * Holds a file-definition parameter object with five scalar properties: four strings (directives,
 * location, ioHandlerFactoryInstance, cache) and one boolean (createDirs). It also holds an
 * optional nested IoCacheParm. Each name-driven operation (set, get, metadata lookup,
 * nested-object access) matches names case-insensitively and hands unmatched names to ParmHandler.
 * Serialization, equality, default checks, reporting and cloning each process this class's
 * properties first and then delegate to the parent. The job-variable resolver is shared with the
 * nested IoCache through setIoCache and setPoJobVarResolver, so both resolve values against the
 * same job.
 */
package com.selverix.d2e.parm;

import com.selverix.d2e.parmdef.parm.StringTypeEnum;
import com.selverix.d2e.system.parm.IoCacheParm;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

public abstract class FileDefParmHandler extends ParmHandler implements IHasPreferredDefaults
{
    private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.parm.FileDefParmHandler.init");
    private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.parm.FileDefParmHandler.setParmByName");
    private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.parm.FileDefParmHandler.writeXml");
    private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.parm.FileDefParmHandler.toString");
    private static final DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.parm.FileDefParmHandler.clone");
    private static final DebugContext m_dcGetIoCache = Debug.getDC("com.selverix.d2e.parm.FileDefParmHandler.getIoCache");
    private static final DebugContext m_dcSetIoCache = Debug.getDC("com.selverix.d2e.parm.FileDefParmHandler.setIoCache");

    ///////////////////////////////////
    // CONSTRUCTION & INITIALIZATION //
    ///////////////////////////////////
    public static final String XML_ELEMENT        = "filedef";
    private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

    /**
     * Field initializers run after super() returns and before this body, so the property items
     * already exist when privateInit touches them.
     */
    public FileDefParmHandler()
    {
        super();
        privateInit(false);
    }

    public void init()
    {
        final DebugContext dc = m_dcInit;
        dc.entry();
        // Resets this class's properties before the parent resets its own, with plain (not
        // preferred) defaults.
        privateInit(false);
        super.init();
        dc.exit();
    }

    public void init(boolean usePreferredDefaults)
    {
        final DebugContext dc = m_dcInit;
        dc.entry();
        privateInit(usePreferredDefaults);
        // If the parent rejects the preferred-defaults variant by throwing anything, it falls back
        // to the parent's plain init so initialization still completes.
        try
        {
            super.init(usePreferredDefaults);
        }
        catch (Exception e)
        {
            super.init();
        }
        // YES!, we initialize once more, with all the parent classes initted before
        // we have an object ot always returns the new defaults for everything.
        if (usePreferredDefaults)
        {
            privateInit(usePreferredDefaults);
        }
        dc.exit();
    }

    /**
     * Unlike privateInit, properties that do not support preferred defaults are left untouched
     * here rather than reset. IoCache is checked for null first because it can be cleared through
     * setIoCache.
     */
    protected void initPreferredDefaults()
    {
        if (m_directives.handlesPreferredDefaults())
        {
            m_directives.init(true);
        }
        if (m_location.handlesPreferredDefaults())
        {
            m_location.init(true);
        }
        if (m_ioHandlerFactoryInstance.handlesPreferredDefaults())
        {
            m_ioHandlerFactoryInstance.init(true);
        }
        if (m_cache.handlesPreferredDefaults())
        {
            m_cache.init(true);
        }
        if (m_createDirs.handlesPreferredDefaults())
        {
            m_createDirs.init(true);
        }
        if (m_ioCache != null && getIoCache().handlesPreferredDefaults())
        {
            getIoCache().init(true);
        }


        try
        {
            // Any exception from the parent is swallowed, so this class's preferred defaults stay
            // applied even when the parent cannot apply its own.
            super.init(true);
        }
        catch (Exception e)
        {}
    }

    /**
     * Each property gets init(usePreferredDefaults) when it supports preferred defaults, and plain
     * init() otherwise. A null IoCache is skipped, not recreated.
     */
    private void privateInit(boolean usePreferredDefaults)
    {
        if (m_directives.handlesPreferredDefaults())
        {
            m_directives.init(usePreferredDefaults);
        }
        else
        {
            m_directives.init();
        }
        if (m_location.handlesPreferredDefaults())
        {
            m_location.init(usePreferredDefaults);
        }
        else
        {
            m_location.init();
        }
        if (m_ioHandlerFactoryInstance.handlesPreferredDefaults())
        {
            m_ioHandlerFactoryInstance.init(usePreferredDefaults);
        }
        else
        {
            m_ioHandlerFactoryInstance.init();
        }
        if (m_cache.handlesPreferredDefaults())
        {
            m_cache.init(usePreferredDefaults);
        }
        else
        {
            m_cache.init();
        }
        if (m_createDirs.handlesPreferredDefaults())
        {
            m_createDirs.init(usePreferredDefaults);
        }
        else
        {
            m_createDirs.init();
        }
        if (m_ioCache != null)
        {
            if (m_ioCache.handlesPreferredDefaults())
            {
                m_ioCache.init(usePreferredDefaults);
            }
            else
            {
                m_ioCache.init();
            }
        }
    }

    /**
     * Takes textual values (for example from configuration) and converts them through each item's
     * parse. IoCache is not reachable here because it is object-valued; it goes through
     * applyParmObjectByName. The name is dereferenced, so it must be non-null.
     */
    public void setParmByName(String name, String value) throws ParmException
    {
        final DebugContext dc = m_dcSetParmByName;
        dc.entry();
        // The level check avoids building the concatenated log string when level-5 logging is off.
        if (dc.isEnabled(5))
        {
            dc.log(5, "name=" + name + " : value=" + value);
        }
        if (name.equalsIgnoreCase("Directives"))
        {
            parseDirectives(value);
        }
        else if (name.equalsIgnoreCase("Location"))
        {
            parseLocation(value);
        }
        else if (name.equalsIgnoreCase("IoHandlerFactoryInstance"))
        {
            parseIoHandlerFactoryInstance(value);
        }
        else if (name.equalsIgnoreCase("Cache"))
        {
            parseCache(value);
        }
        else if (name.equalsIgnoreCase("CreateDirs"))
        {
            parseCreateDirs(value);
        }
        else
        {
            super.setParmByName(name, value);
        }
        dc.exit();
    }

    /////////////////////////////
    // PROPERTY: Directives //
    /////////////////////////////

    static final PropertyInfoString PROPERTY_INFO_Directives = new PropertyInfoString("Directives", 0,
                                                                                      "", "",
                                                                                      StringTypeEnum.ANY,
                                                                                      "");
    /**
     * The item is bound to this handler as owner; clone rebinds a copy to the new owner.
     */
    protected PropertyItemString m_directives = new PropertyItemString(this,
                                                                       PROPERTY_INFO_Directives);

    ///////////////////
    // PROPERTY: Directives.getter/setters //
    ///////////////////
    public String getDirectives()
    {
        // Returns the item's value as held by the item; the raw form is available through
        // getUnresolvedValueByName.
        return m_directives.getValue();
    }

    public void setDirectives(String Directives) throws ParmException
    {
        m_directives.setValue(Directives);
    }

    /**
     * Text goes through the item's own parsing, while setDirectives passes a typed value; both
     * routes update the same item.
     */
    protected void parseDirectives(String value) throws ParmException
    {
        m_directives.parse(value);
    }

    /**
     * isDefault and writePrimatives both consult this check to decide whether the property differs
     * from its default.
     */
    public boolean isDirectivesDefaultValue()
    {
        return m_directives.isDefaultValue();
    }


    /////////////////////////////
    // PROPERTY: Location //
    /////////////////////////////

    static final PropertyInfoString PROPERTY_INFO_Location = new PropertyInfoString("Location", 0, "", "",
                                                                                    StringTypeEnum.ANY, "");
    /**
     * Same pattern as directives: one PropertyItemString owned by this handler.
     */
    protected PropertyItemString m_location = new PropertyItemString(this, PROPERTY_INFO_Location);

    ///////////////////
    // PROPERTY: Location.getter/setters //
    ///////////////////
    public String getLocation()
    {
        return m_location.getValue();
    }

    public void setLocation(String Location) throws ParmException
    {
        m_location.setValue(Location);
    }

    protected void parseLocation(String value) throws ParmException
    {
        m_location.parse(value);
    }

    public boolean isLocationDefaultValue()
    {
        return m_location.isDefaultValue();
    }


    /////////////////////////////
    // PROPERTY: IoHandlerFactoryInstance //
    /////////////////////////////

    static final PropertyInfoString PROPERTY_INFO_IoHandlerFactoryInstance = new PropertyInfoString(
                                                                                   "IoHandlerFactoryInstance", 0,
                                                                                   "", "", StringTypeEnum.ANY,
                                                                                   "");
    /**
     * Same string-property pattern as directives and location.
     */
    protected PropertyItemString m_ioHandlerFactoryInstance = new PropertyItemString(this,
                                                                                     PROPERTY_INFO_IoHandlerFactoryInstance);

    ///////////////////
    // PROPERTY: IoHandlerFactoryInstance.getter/setters //
    ///////////////////
    public String getIoHandlerFactoryInstance()
    {
        return m_ioHandlerFactoryInstance.getValue();
    }

    public void setIoHandlerFactoryInstance(String IoHandlerFactoryInstance) throws ParmException
    {
        m_ioHandlerFactoryInstance.setValue(IoHandlerFactoryInstance);
    }

    protected void parseIoHandlerFactoryInstance(String value) throws ParmException
    {
        m_ioHandlerFactoryInstance.parse(value);
    }

    public boolean isIoHandlerFactoryInstanceDefaultValue()
    {
        return m_ioHandlerFactoryInstance.isDefaultValue();
    }


    /////////////////////////////
    // PROPERTY: Cache //
    /////////////////////////////

    static final PropertyInfoString PROPERTY_INFO_Cache = new PropertyInfoString("Cache", 0, "", "",
                                                                                 StringTypeEnum.ANY, "");
    /**
     * Same string-property pattern as the other string items.
     */
    protected PropertyItemString m_cache = new PropertyItemString(this, PROPERTY_INFO_Cache);

    ///////////////////
    // PROPERTY: Cache.getter/setters //
    ///////////////////
    public String getCache()
    {
        return m_cache.getValue();
    }

    public void setCache(String Cache) throws ParmException
    {
        m_cache.setValue(Cache);
    }

    protected void parseCache(String value) throws ParmException
    {
        m_cache.parse(value);
    }

    public boolean isCacheDefaultValue()
    {
        return m_cache.isDefaultValue();
    }


    /////////////////////////////
    // PROPERTY: CreateDirs //
    /////////////////////////////

    static final PropertyInfoBoolean PROPERTY_INFO_CreateDirs = new PropertyInfoBoolean("CreateDirs", 0,
                                                                                        "false",
                                                                                        "When true, the IoUtility will create any required directories\n                which do not exist on the file system when output files are\n                being created.",
                                                                                        false, "true",
                                                                                        true);
    /**
     * The only boolean property. parseCreateDirs converts text to the boolean, and getParmByName
     * hands it back as a string.
     */
    protected PropertyItemBoolean m_createDirs = new PropertyItemBoolean(this, PROPERTY_INFO_CreateDirs);

    ///////////////////
    // PROPERTY: CreateDirs.getter/setters //
    ///////////////////
    public boolean getCreateDirs()
    {
        // Returns a primitive boolean from the boolean item.
        return m_createDirs.getValue();
    }

    public void setCreateDirs(boolean CreateDirs) throws ParmException
    {
        m_createDirs.setValue(CreateDirs);
    }

    protected void parseCreateDirs(String value) throws ParmException
    {
        m_createDirs.parse(value);
    }

    public boolean isCreateDirsDefaultValue()
    {
        return m_createDirs.isDefaultValue();
    }


    /////////////////////////////
    // PROPERTY: IoCache //
    /////////////////////////////


    static final PropertyInfo PROPERTY_INFO_IoCache = PropertyInfo.newObject("IoCache", 0,
                                                                             "com.selverix.d2e.system.parm.IoCacheParm",
                                                                             resolveSubTypes("com.selverix.d2e.system.parm.IoCacheParm"),
                                                                             "Local iocache options, overrides global settings for this fildeDef (if local caching is enabled)");

    /**
     * Starts as a fresh IoCacheParm. It can later become null through setIoCache or
     * applyParmObjectByName, which is why every use below checks for null.
     */
    protected IoCacheParm m_ioCache = new IoCacheParm();

    /**
     * Returns the live field reference rather than a copy, so changes made by a caller affect this
     * handler. The result is logged on exit.
     */
    public IoCacheParm getIoCache()
    {
        final DebugContext dc = m_dcGetIoCache;
        dc.entry();
        IoCacheParm result = m_ioCache;
        dc.exit(result);
        return result;
    }

    /**
     * The new IoCache inherits this handler's job-variable resolver so its values resolve against
     * the same job. Passing null clears the IoCache.
     */
    public void setIoCache(final IoCacheParm newIoCache)
    {
        final DebugContext dc = m_dcSetIoCache;
        dc.entry();
        m_ioCache = newIoCache;
        if (m_ioCache != null) m_ioCache.setPoJobVarResolver(getPoJobVarResolver());
        dc.exit(newIoCache);
    }


    //////////////////////
    // INTROSPECTION
    //////////////////////

    public Object getParmByName(String name)
    {
        // Scalars come back as strings via getValueAsString, so createDirs yields text, not a
        // Boolean, while ioCache yields the object itself. If nothing matched, or the matched
        // value is null (for instance, a cleared IoCache), the lookup continues in the parent.
        Object result = null;
        if (name.equalsIgnoreCase("directives"))
        {
            result = m_directives.getValueAsString();
        }
        else if (name.equalsIgnoreCase("location"))
        {
            result = m_location.getValueAsString();
        }
        else if (name.equalsIgnoreCase("ioHandlerFactoryInstance"))
        {
            result = m_ioHandlerFactoryInstance.getValueAsString();
        }
        else if (name.equalsIgnoreCase("cache"))
        {
            result = m_cache.getValueAsString();
        }
        else if (name.equalsIgnoreCase("createDirs"))
        {
            result = m_createDirs.getValueAsString();
        }
        else if (name.equalsIgnoreCase("ioCache"))
        {
            result = m_ioCache;
        }


        if (result == null)
        {
            result = super.getParmByName(name);
        }
        return result;
    }

    /**
     * Returns raw, unresolved values for the same names. Unlike getParmByName there is no parent
     * fallback, so a name this class does not own returns null.
     */
    public Object getUnresolvedValueByName(String name)
    {
        Object result = null;
        if (name.equalsIgnoreCase("directives"))
        {
            result = m_directives.getUnresolvedValue();
        }
        else if (name.equalsIgnoreCase("location"))
        {
            result = m_location.getUnresolvedValue();
        }
        else if (name.equalsIgnoreCase("ioHandlerFactoryInstance"))
        {
            result = m_ioHandlerFactoryInstance.getUnresolvedValue();
        }
        else if (name.equalsIgnoreCase("cache"))
        {
            result = m_cache.getUnresolvedValue();
        }
        else if (name.equalsIgnoreCase("createDirs"))
        {
            result = m_createDirs.getUnresolvedValue();
        }
        else if (name.equalsIgnoreCase("ioCache"))
        {
            result = m_ioCache;
        }

        return result;
    }
    /**
     * One shared metadata instance serves every handler of this class.
     */
    public static final FileDefParmInfo PARM_INFO = new FileDefParmInfo();

    public IParmInfo getParmInfo()
    {
        return PARM_INFO;
    }
    /**
     * Returns the static PropertyInfo describing a property rather than its current value;
     * unmatched names are looked up in the parent.
     */
    public PropertyInfo getParmInfoByName(String name)
    {
        PropertyInfo result = null;
        if (name.equalsIgnoreCase("directives"))
        {
            result = PROPERTY_INFO_Directives;
        }
        else if (name.equalsIgnoreCase("location"))
        {
            result = PROPERTY_INFO_Location;
        }
        else if (name.equalsIgnoreCase("ioHandlerFactoryInstance"))
        {
            result = PROPERTY_INFO_IoHandlerFactoryInstance;
        }
        else if (name.equalsIgnoreCase("cache"))
        {
            result = PROPERTY_INFO_Cache;
        }
        else if (name.equalsIgnoreCase("createDirs"))
        {
            result = PROPERTY_INFO_CreateDirs;
        }
        else if (name.equalsIgnoreCase("ioCache"))
        {
            result = PROPERTY_INFO_IoCache;
        }
        else if (name.equalsIgnoreCase("iocache"))
        {
            result = PROPERTY_INFO_IoCache;
        }

        if (result == null)
        {
            result = super.getParmInfoByName(name);
        }
        return result;
    }

    public boolean isStandardStyle()
    {
        return false;
    }

    /**
     * IoCache is this class's only object-valued property; a null IoCache or any other name falls
     * through to the parent.
     */
    public ParmHandler getParmObjectByName(String name)
    {
        ParmHandler result = null;
        if (name.equalsIgnoreCase("ioCache"))
        {
            result = m_ioCache;
        }


        if (result == null)
        {
            result = super.getParmObjectByName(name);
        }
        return result;
    }

    /**
     * The object is cast to IoCacheParm, so any other type throws ClassCastException. Going
     * through setIoCache also passes this handler's resolver to the new object.
     */
    public void applyParmObjectByName(String name, ParmHandler parmObject) throws ParmException
    {
        if (name.equalsIgnoreCase("ioCache"))
        {
            setIoCache((IoCacheParm) parmObject);
        }
        else
        {
            super.applyParmObjectByName(name, parmObject);
        }
    }

    /**
     * toWriter uses this element name whenever no non-empty node name is supplied.
     */
    public String getParmDefaultNode()
    {
        return "FileDef";
    }

    //////////////////////////////
    // IO
    //////////////////////////////

    public void toWriter(IParmObjectWriter writer, boolean writeClassName, String nodeName) throws IOException
    {
        String elementName;
        // A null or empty nodeName both select the default node name.
        if (nodeName != null && nodeName.length() != 0)
        {
            elementName = nodeName;
        }
        else
        {
            elementName = getParmDefaultNode();
        }
        // Tips are set before the element starts so they govern how its attributes are laid out.
        writer.setWritingTips(WRITING_TIPS);
        if (writeClassName)
        {
            // Records the runtime class name, which for this abstract class is always a concrete
            // subclass.
            writer.startElement(elementName, getClass().getName());
        }
        else
        {
            writer.startElement(elementName);
        }
        // Scalars are written as attributes first, nested objects next, and the element is closed
        // last.
        writePrimatives(writer);
        writeObjects(writer);
        writer.endElement(elementName);
    }

    protected void writePrimatives(IParmObjectWriter writer) throws IOException
    {
        // A property is written when the writer wants defaults, when the item reports
        // isResolvable(), or when the value differs from its default. For example, an untouched
        // location at its default is skipped unless one of the first two holds. The unresolved
        // value is written so variable references are saved as typed rather than as resolved text.
        final boolean writeDefaults = writer.wantsDefaults();
        if (writeDefaults || m_directives.isResolvable() || !isDirectivesDefaultValue())
        {
            writer.writePrimativeAsAttribute("directives", m_directives.getUnresolvedValue());
        }
        if (writeDefaults || m_location.isResolvable() || !isLocationDefaultValue())
        {
            writer.writePrimativeAsAttribute("location", m_location.getUnresolvedValue());
        }
        if (writeDefaults || m_ioHandlerFactoryInstance.isResolvable()
            || !isIoHandlerFactoryInstanceDefaultValue())
        {
            writer.writePrimativeAsAttribute("ioHandlerFactoryInstance",
                                             m_ioHandlerFactoryInstance.getUnresolvedValue());
        }
        if (writeDefaults || m_cache.isResolvable() || !isCacheDefaultValue())
        {
            writer.writePrimativeAsAttribute("cache", m_cache.getUnresolvedValue());
        }
        if (writeDefaults || m_createDirs.isResolvable() || !isCreateDirsDefaultValue())
        {
            writer.writePrimativeAsAttribute("createDirs", m_createDirs.getUnresolvedValue());
        }


        // The parent's attributes follow this class's attributes on the same element.
        super.writePrimatives(writer);
    }
    protected void writeObjects(IParmObjectWriter writer) throws IOException
    {
        int imsg = 0;
        final boolean writeDefaultObjects = writer.wantsDefaultObjects();
        // A null IoCache writes nothing at all.
        if (m_ioCache != null)
        {
            // When the IoCacheParm type has registered subtypes, the object is written with
            // subtype information even if every value is at its default.
            final boolean writeSubType = (resolveSubTypes("com.selverix.d2e.system.parm.IoCacheParm") != null);
            if (writeSubType || writeDefaultObjects || !getIoCache().isDefault())
            {
                writeObject(writer, getIoCache(), writeSubType, "ioCache");
                // Re-applies this element's writing tips after the nested object has been written.
                writer.setWritingTips(WRITING_TIPS);
            }
        }

        super.writeObjects(writer);
    }


    /**
     * Returns false at the first property that differs from its default. A null IoCache counts as
     * default. If everything here matches, the parent decides.
     */
    public boolean isDefault()
    {
        if (!isDirectivesDefaultValue())
        {
            return false;
        }
        if (!isLocationDefaultValue())
        {
            return false;
        }
        if (!isIoHandlerFactoryInstanceDefaultValue())
        {
            return false;
        }
        if (!isCacheDefaultValue())
        {
            return false;
        }
        if (!isCreateDirsDefaultValue())
        {
            return false;
        }
        if (m_ioCache != null && !getIoCache().isDefault())
        {
            return false;
        }


        return super.isDefault();
    }

    /**
     * Compares properties field by field, then defers to the parent. A null m_ioCache on this
     * object matches only a null m_ioCache on the other.
     */
    public boolean equals(Object compareTo)
    {
        if (compareTo == null)
        {
            return false;
        }
        if (!(compareTo instanceof FileDefParmHandler))
        {
            return false;
        }
        FileDefParmHandler checkObj = (FileDefParmHandler) compareTo;
        if (!this.m_directives.equals(checkObj.m_directives))
        {
            return false;
        }
        if (!this.m_location.equals(checkObj.m_location))
        {
            return false;
        }
        if (!this.m_ioHandlerFactoryInstance.equals(checkObj.m_ioHandlerFactoryInstance))
        {
            return false;
        }
        if (!this.m_cache.equals(checkObj.m_cache))
        {
            return false;
        }
        if (!this.m_createDirs.equals(checkObj.m_createDirs))
        {
            return false;
        }
        if (this.m_ioCache == null ? checkObj.m_ioCache != null : !this.m_ioCache.equals(checkObj.m_ioCache))
        {
            return false;
        }


        // After all fields here match, the parent compares its own properties; being the same
        // subclass is not checked.
        return super.equals(compareTo);

    }

    public String toReportString(int maxIndent)
    {
        // Starts from an empty buffer with the given indent and returns the filled text.
        return toReportString(maxIndent, new StringBuffer()).toString();
    }

    public StringBuffer toReportString(int startingIndent, StringBuffer inputBuffer)
    {
        final DebugContext dc = m_dcToString;
        dc.entry();

        // Each scalar property writes its own line at the same indent, followed by a line
        // separator.
        m_directives.fillReportBuffer(inputBuffer, startingIndent);
        inputBuffer.append(LINE_SEPARATOR);
        m_location.fillReportBuffer(inputBuffer, startingIndent);
        inputBuffer.append(LINE_SEPARATOR);
        m_ioHandlerFactoryInstance.fillReportBuffer(inputBuffer, startingIndent);
        inputBuffer.append(LINE_SEPARATOR);
        m_cache.fillReportBuffer(inputBuffer, startingIndent);
        inputBuffer.append(LINE_SEPARATOR);
        m_createDirs.fillReportBuffer(inputBuffer, startingIndent);
        inputBuffer.append(LINE_SEPARATOR);


        // The IoCache heading gets the base indent. Its nested report is indented four more, for
        // example 8 when startingIndent is 4.
        fillWithIndentation(inputBuffer, startingIndent);
        if (m_ioCache != null)
        {
            inputBuffer.append("IoCache...");
            inputBuffer.append(LINE_SEPARATOR);
            getIoCache().toReportString(startingIndent + 4, inputBuffer);
        }
        else
        {
            inputBuffer.append("IoCache = null");
        }


        // The parent appends its report into the same buffer after this class's report.
        super.toReportString(startingIndent, inputBuffer);


        dc.exit();
        return inputBuffer;
    }

    /**
     * Passes the resolver down to the nested IoCache so nested values resolve against the same
     * job. A null IoCache is skipped; one set later receives the resolver in setIoCache.
     */
    public void setPoJobVarResolver(JobVarResolver resolver)
    {
        super.setPoJobVarResolver(resolver);
        if (m_ioCache != null)
        {
            m_ioCache.setPoJobVarResolver(resolver);
        }
    }

    public Object clone() throws CloneNotSupportedException
    {
        final DebugContext dc = m_dcClone;
        dc.entry();

        // super.clone() copies only field references, so each property item is cloned with the
        // copy as its new owner. Without that step, a setLocation on the copy would also change
        // the original.
        FileDefParmHandler newParmHandler = (FileDefParmHandler) super.clone();
        newParmHandler.m_directives = (PropertyItemString) m_directives.clone(newParmHandler);
        newParmHandler.m_location = (PropertyItemString) m_location.clone(newParmHandler);
        newParmHandler.m_ioHandlerFactoryInstance = (PropertyItemString) m_ioHandlerFactoryInstance.clone(newParmHandler);
        newParmHandler.m_cache = (PropertyItemString) m_cache.clone(newParmHandler);
        newParmHandler.m_createDirs = (PropertyItemBoolean) m_createDirs.clone(newParmHandler);
        if (m_ioCache != null)
        {
            // The IoCache is cloned too, so the two handlers do not share one mutable nested
            // object; a null IoCache stays null in the copy.
            newParmHandler.m_ioCache = (IoCacheParm) m_ioCache.clone();
        }


        dc.exit();
        return newParmHandler;
    }
}
