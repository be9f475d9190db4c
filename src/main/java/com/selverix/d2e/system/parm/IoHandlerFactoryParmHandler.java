/*
 * Holds the settings behind an IoHandlerFactory element: an instance name, a class name and a
 * keyed, index-addressable collection of ParameterParm children. The name-based methods
 * (setParmByName, getParmByName, getParmInfoByName, getParmObjectByName, applyParmObjectByName)
 * send "instanceName", "className" and "parameter" to these fields, matching names
 * case-insensitively, and pass other names to ParmHandler. toWriter opens the element, writes both
 * strings as attributes through writePrimatives, then writes the children as an array through
 * writeObjects. The instance name also serves as this object's key. Every child is given this
 * handler's job variable resolver when it is stored, and again when the resolver is replaced.
 */
package com.selverix.d2e.system.parm;

import com.selverix.d2e.parm.ParmHandler;

import java.util.Enumeration;

public abstract class IoHandlerFactoryParmHandler extends com.selverix.d2e.parm.ParmHandler {

    /**
     * One debug context per traced method, each looked up once when the class loads and shared by
     * all instances.
     */
    private final static com.selverix.d2e.util.debug.DebugContext m_dcInit = com.selverix.d2e.util.debug.Debug.getDC("com.selverix.d2e.system.parm.IoHandlerFactoryParmHandler.init");

    private final static com.selverix.d2e.util.debug.DebugContext m_dcSetParmByName = com.selverix.d2e.util.debug.Debug.getDC("com.selverix.d2e.system.parm.IoHandlerFactoryParmHandler.setParmByName");

    private final static com.selverix.d2e.util.debug.DebugContext m_dcWriteXml = com.selverix.d2e.util.debug.Debug.getDC("com.selverix.d2e.system.parm.IoHandlerFactoryParmHandler.writeXml");

    private final static com.selverix.d2e.util.debug.DebugContext m_dcToString = com.selverix.d2e.util.debug.Debug.getDC("com.selverix.d2e.system.parm.IoHandlerFactoryParmHandler.toString");

    private final static com.selverix.d2e.util.debug.DebugContext m_dcClone = com.selverix.d2e.util.debug.Debug.getDC("com.selverix.d2e.system.parm.IoHandlerFactoryParmHandler.clone");

    public final static String XML_ELEMENT = "iohandlerfactory";

    /**
     * writeObjects sets these tips again after each child is written, so tips a child leaves on
     * the writer do not carry over to the rest of this element.
     */
    private static final com.selverix.framework.util.parmobject.WritingTips WRITING_TIPS = com.selverix.framework.util.parmobject.WritingTips.ATTS_ON_MANY_LINES;

    /**
     * Resets only this class's three fields; unlike init(), it does not call super.init().
     */
    public IoHandlerFactoryParmHandler () {
        privateInit();
    }

    /**
     * This class's fields are reset before the base class runs its own init.
     */
    public void init() {
        m_dcInit.entry();
        privateInit();
        super.init();
        m_dcInit.exit();
    }

    /**
     * Relies on the field initializers having already run. It returns both string items to their
     * defaults and empties the parameter collection.
     */
    private void privateInit() {
        m_instanceName.init();
        m_className.init();
        m_parameterHashArray.clear();
    }

    /**
     * Names are matched ignoring case, so "classname" and "CLASSNAME" both reach parseClassName.
     * Values go through parse rather than setValue, and unknown names are handed to the base
     * class, which decides whether to reject them.
     */
    public void setParmByName(String name, String value) throws com.selverix.d2e.parm.ParmException {
        m_dcSetParmByName.entry();
        // The isEnabled guard avoids building the concatenated message when level 5 tracing is
        // off.
        if (m_dcSetParmByName.isEnabled(5))
            m_dcSetParmByName.log(5, "name=" + name + " : value=" + value);
        if (name.equalsIgnoreCase("InstanceName"))
            parseInstanceName(value);
        else if (name.equalsIgnoreCase("ClassName"))
            parseClassName(value);
        else
            super.setParmByName(name, value);
        m_dcSetParmByName.exit();
    }

    /**
     * A null or empty nodeName falls back to "IoHandlerFactory". As root, the runtime class name
     * is written too, so a subclass instance records its own class instead of this one.
     */
    public void toWriter (com.selverix.framework.util.parmobject.IParmObjectWriter object, boolean asRoot, String nodeName) throws java.io.IOException {
        String myNodeName;
        if (nodeName == null || nodeName.length() == 0)
            myNodeName = getParmDefaultNode();
        else
            myNodeName = nodeName;
        object.setWritingTips(WRITING_TIPS);
        if (asRoot)
            object.startElement(myNodeName, this.getClass().getName());
        else
            object.startElement(myNodeName);
        writePrimatives(object);
        writeObjects(object);
        object.endElement(myNodeName);

    }

    /**
     * Each attribute is written when the writer asks for defaults, when the item is resolvable, or
     * when it differs from its default. The unresolved text is written, not the getValue() result.
     */
    protected void writePrimatives (com.selverix.framework.util.parmobject.IParmObjectWriter object) throws java.io.IOException {
        boolean defaultVal = object.wantsDefaults();
        if (defaultVal || m_instanceName.isResolvable() || !isInstanceNameDefaultValue())
            object.writePrimativeAsAttribute("instanceName", m_instanceName.getUnresolvedValue());
        if (defaultVal || m_className.isResolvable() || !isClassNameDefaultValue())
            object.writePrimativeAsAttribute("className", m_className.getUnresolvedValue());
        super.writePrimatives(object);
    }

    /**
     * The array is begun with the current child count and closed even when there are no children.
     * Each child is written as a non-root element named "parameter".
     */
    protected void writeObjects (com.selverix.framework.util.parmobject.IParmObjectWriter object) throws java.io.IOException {
        object.wantsDefaultObjects();
        java.util.Iterator itor;
        itor = m_parameterHashArray.iterator();
        object.beginArray(getParameterSize());
        while (itor.hasNext()) {
            ParameterParm obj = (ParameterParm)itor.next();
            writeObject(object, obj, false, "parameter");
            object.setWritingTips(WRITING_TIPS);
        }
        object.endArray();
        super.writeObjects(object);
    }

    /**
     * True only when both strings hold their defaults, there are no children and the base class
     * also reports default.
     */
    public boolean isDefault() {
        if (!isInstanceNameDefaultValue())
            return false;
        if (!isClassNameDefaultValue())
            return false;
        if (getParameterSize() > 0)
            return false;
        return super.isDefault();
    }


    /**
     * The two string items and the whole child collection must all compare equal before the base
     * class gets the final say.
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (!(obj instanceof IoHandlerFactoryParmHandler))
            return false;
        IoHandlerFactoryParmHandler other = (IoHandlerFactoryParmHandler)obj;
        if (!m_instanceName.equals(other.m_instanceName))
            return false;
        if (!m_className.equals(other.m_className))
            return false;
        if (!m_parameterHashArray.equals(other.m_parameterHashArray))
            return false;

        return super.equals(obj);
    }


    public String toReportString(int indent) {
        return toReportString(indent, new StringBuffer()).toString();
    }

    /**
     * Output order: the instance-name line, the class-name line, then either "Parameter... 0
     * items." or, for each child, "Parameter[key]..." followed by that child's report at indent +
     * 4 (indent 2 gives children at 6). The base report is appended straight after, with no
     * separator added here.
     */
    public StringBuffer toReportString(int indent, StringBuffer buf) {
        m_dcToString.entry();
        m_instanceName.fillReportBuffer(buf, indent);
        buf.append(LINE_SEPARATOR);
        m_className.fillReportBuffer(buf, indent);
        buf.append(LINE_SEPARATOR);
        if (getParameterSize() == 0) {
            fillWithIndentation(buf, indent);
            buf.append("Parameter... 0 items.");
        }
        else {
            for (int i = 0; i < getParameterSize(); i++) {
                if (i != 0)
                    buf.append(LINE_SEPARATOR);
                fillWithIndentation(buf, indent);
                buf.append("Parameter[");
                buf.append(m_parameterHashArray.getKeyFor(i));
                buf.append("]...");
                buf.append(LINE_SEPARATOR);
                getParameterForIndex(i).toReportString(indent + 4, buf);
            }
        }
        super.toReportString(indent, buf);
        m_dcToString.exit();
        return buf;
    }

    /**
     * super.clone() alone would leave the copy sharing these fields. Each string item is therefore
     * cloned against the new owner, and a fresh collection is filled with a clone of every child
     * under the same key, so changes to the copy's children never reach the original.
     */
    public Object clone () throws CloneNotSupportedException {
        m_dcClone.entry();
        IoHandlerFactoryParmHandler obj = (IoHandlerFactoryParmHandler)super.clone();
        obj.m_instanceName = (com.selverix.d2e.parm.PropertyItemString)m_instanceName.clone((com.selverix.d2e.parm.ParmHandler)obj);
        obj.m_className = (com.selverix.d2e.parm.PropertyItemString)m_className.clone((com.selverix.d2e.parm.ParmHandler)obj);
        obj.m_parameterHashArray = new com.selverix.framework.util.HashArray();
        String key;
        for (Enumeration itor = m_parameterHashArray.keys(); itor.hasMoreElements(); ) {
            key = (String)itor.nextElement();
            obj.m_parameterHashArray.put(key, ((ParameterParm)m_parameterHashArray.get(key)).clone());
        }
        m_dcClone.exit();
        return obj;
    }

    /**
     * Shared descriptor for InstanceName, also listed by IoHandlerFactoryParmInfo.
     */
    static final com.selverix.d2e.parm.PropertyInfoString PROPERTY_INFO_InstanceName =
        new com.selverix.d2e.parm.PropertyInfoString("InstanceName", 0, "", "",
            com.selverix.d2e.parmdef.parm.StringTypeEnum.ANY);

    /**
     * The item is built with this handler as its owner. clone() rebuilds it against the copy for
     * that reason.
     */
    protected com.selverix.d2e.parm.PropertyItemString m_instanceName =
        new com.selverix.d2e.parm.PropertyItemString(this, PROPERTY_INFO_InstanceName);

    public String getInstanceName() {
        return m_instanceName.getValue();
    }

    public void setInstanceName(String value) throws com.selverix.d2e.parm.ParmException {
        m_instanceName.setValue(value);
    }

    /**
     * setParmByName uses this path for textual input, while setInstanceName goes through setValue.
     */
    protected void parseInstanceName(String value) throws com.selverix.d2e.parm.ParmException {
        m_instanceName.parse(value);
    }

    private boolean isInstanceNameDefaultValue() {
        return m_instanceName.isDefaultValue();
    }

    /**
     * getKey, getPoKey and getInstanceName form one chain, so the key is the instance name, and
     * setKey(x) stores x through setInstanceName.
     */
    public String getKey() {
        return getPoKey();
    }

    public void setKey(String value) throws com.selverix.d2e.parm.ParmException {
        setPoKey(value);
    }

    public String getPoKey() {
        return getInstanceName();
    }

    public void setPoKey(String value) throws com.selverix.d2e.parm.ParmException {
        setInstanceName(value);
    }

    /**
     * Shared descriptor for ClassName, also listed by IoHandlerFactoryParmInfo.
     */
    static final com.selverix.d2e.parm.PropertyInfoString PROPERTY_INFO_ClassName =
        new com.selverix.d2e.parm.PropertyInfoString("ClassName", 0, "", "",
            com.selverix.d2e.parmdef.parm.TemplateEnum.USERIOHANDLERFACTORY);

    protected com.selverix.d2e.parm.PropertyItemString m_className =
        new com.selverix.d2e.parm.PropertyItemString(this, PROPERTY_INFO_ClassName);

    public String getClassName() {
        return m_className.getValue();
    }

    public void setClassName(String value) throws com.selverix.d2e.parm.ParmException {
        m_className.setValue(value);
    }

    /**
     * setParmByName uses this path for textual input, while setClassName goes through setValue.
     */
    protected void parseClassName(String value) throws com.selverix.d2e.parm.ParmException {
        m_className.parse(value);
    }

    private boolean isClassNameDefaultValue() {
        return m_className.isDefaultValue();
    }

    /**
     * Describes Parameter as an object property whose elements are ParameterParm instances.
     */
    static final com.selverix.d2e.parm.PropertyInfo PROPERTY_INFO_Parameter = com.selverix.d2e.parm.PropertyInfo.newObject("Parameter", 2, "com.selverix.d2e.system.parm.ParameterParm", "");

    /**
     * Children are keyed by their getPoKey() value at the moment they are stored. They can also be
     * reached by position, which toReportString and setPoJobVarResolver rely on.
     */
    protected com.selverix.framework.util.HashArray m_parameterHashArray =
        new com.selverix.framework.util.HashArray();

    public int getParameterSize() {
        m_dcGetParameterSize.entry();
        int rv = m_parameterHashArray.size();
        m_dcGetParameterSize.exit(rv);
        return rv;
    }

    public Enumeration getParameterKeys() {
        m_dcGetParameterKeys.entry();
        m_dcGetParameterKeys.exit();
        return m_parameterHashArray.keys();
    }

    public java.util.Iterator getParameterElements() {
        return m_parameterHashArray.elements();
    }

    public Object getParameterKeyFor(int index) {
        return m_parameterHashArray.getKeyFor(index);
    }

    public int getParameterIndexFor(Object key) {
        return m_parameterHashArray.getIndexFor(key);
    }

    /**
     * Index-based access; the cast assumes only ParameterParm objects were stored, which every put
     * method here ensures through its parameter type.
     */
    public ParameterParm getParameterForIndex(int index) {
        m_dcGetParameter.entry();
        ParameterParm rv = (ParameterParm)m_parameterHashArray.get(index);
        m_dcGetParameter.exit(rv);
        return rv;
    }

    /**
     * The child gets this handler's resolver before being inserted at the given position under its
     * own key.
     */
    public void putParameterForIndex(ParameterParm object, int index) throws com.selverix.d2e.parm.ParmException {
        m_dcPutParameter.entry();
        object.setPoJobVarResolver(getPoJobVarResolver());
        m_parameterHashArray.put(object.getPoKey(), object, index);
        m_dcPutParameter.exit();
    }

    public void removeParameterForIndex(int index) {
        m_dcRemoveParameter.entry();
        m_parameterHashArray.remove(index);
        m_dcRemoveParameter.exit();
    }

    public ParameterParm getParameter(String key) {
        m_dcGetParameter.entry();
        ParameterParm rv = (ParameterParm)m_parameterHashArray.get(key);
        m_dcGetParameter.exit(rv);
        return rv;
    }

    /**
     * The resolver is attached before the child is stored, so a stored child always resolves with
     * the same resolver as this handler.
     */
    public void putParameter(ParameterParm object) throws com.selverix.d2e.parm.ParmException {
        m_dcPutParameter.entry();
        object.setPoJobVarResolver(getPoJobVarResolver());
        m_parameterHashArray.put(object.getPoKey(), object);
        m_dcPutParameter.exit();
    }

    public void removeParameter(String key) {
        m_dcRemoveParameter.entry();
        m_parameterHashArray.remove(key);
        m_dcRemoveParameter.exit();
    }

    public void clearParameter() {
        m_dcClearParameter.entry();
        m_parameterHashArray.clear();
        m_dcClearParameter.exit();
    }

    private static final com.selverix.d2e.util.debug.DebugContext m_dcGetParameterSize = com.selverix.d2e.util.debug.Debug.getDC("com.selverix.d2e.system.parm.IoHandlerFactoryParmHandler.getParameterSize");
    private static final com.selverix.d2e.util.debug.DebugContext m_dcGetParameterKeys = com.selverix.d2e.util.debug.Debug.getDC("com.selverix.d2e.system.parm.IoHandlerFactoryParmHandler.getParameterKeys");
    private static final com.selverix.d2e.util.debug.DebugContext m_dcGetParameter = com.selverix.d2e.util.debug.Debug.getDC("com.selverix.d2e.system.parm.IoHandlerFactoryParmHandler.getParameter");
    private static final com.selverix.d2e.util.debug.DebugContext m_dcPutParameter = com.selverix.d2e.util.debug.Debug.getDC("com.selverix.d2e.system.parm.IoHandlerFactoryParmHandler.putParameter");
    private static final com.selverix.d2e.util.debug.DebugContext m_dcRemoveParameter = com.selverix.d2e.util.debug.Debug.getDC("com.selverix.d2e.system.parm.IoHandlerFactoryParmHandler.removeParameter");
    private static final com.selverix.d2e.util.debug.DebugContext m_dcClearParameter = com.selverix.d2e.util.debug.Debug.getDC("com.selverix.d2e.system.parm.IoHandlerFactoryParmHandler.clearParameter");

    /**
     * Strings are returned through getValueAsString, while "parameter" returns the live collection
     * itself, so callers can change it. A null from a known name also falls through to the base
     * class.
     */
    public Object getParmByName(String name) {
        Object rv = null;
        if (name.equalsIgnoreCase("instanceName"))
            rv = m_instanceName.getValueAsString();
        else if (name.equalsIgnoreCase("className"))
            rv = m_className.getValueAsString();
        else if (name.equalsIgnoreCase("parameter"))
            rv = m_parameterHashArray;
        if (rv == null)
            rv = super.getParmByName(name);
        return rv;
    }

    /**
     * Unlike getParmByName, this has no base-class fallback, so any other name yields null.
     */
    public Object getUnresolvedValueByName(String name) {
        Object rv = null;
        if (name.equalsIgnoreCase("instanceName"))
            rv = m_instanceName.getUnresolvedValue();
        else if (name.equalsIgnoreCase("className"))
            rv = m_className.getUnresolvedValue();
        else if (name.equalsIgnoreCase("parameter"))
            rv = m_parameterHashArray;
        return rv;
    }

    /**
     * One shared description object, returned by every instance's getParmInfo.
     */
    static final public IoHandlerFactoryParmInfo PARM_INFO = new IoHandlerFactoryParmInfo();

    public com.selverix.d2e.parm.IParmInfo getParmInfo() {
        return PARM_INFO;
    }

    /**
     * Returns the shared static descriptors; names not handled here are looked up in the base
     * class.
     */
    public com.selverix.d2e.parm.PropertyInfo getParmInfoByName(String name) {
        com.selverix.d2e.parm.PropertyInfo rv = null;
        if (name.equalsIgnoreCase("instanceName"))
            rv = PROPERTY_INFO_InstanceName;
        else if (name.equalsIgnoreCase("className"))
            rv = PROPERTY_INFO_ClassName;
        else if (name.equalsIgnoreCase("parameter"))
            rv = PROPERTY_INFO_Parameter;
        else if (name.equalsIgnoreCase("parameter"))
            rv = PROPERTY_INFO_Parameter;
        if (rv == null)
            rv = super.getParmInfoByName(name);
        return rv;
    }

    public boolean isStandardStyle() {
        return false;
    }

    /**
     * For "parameter", this returns a new empty child that already shares this handler's resolver.
     * applyParmObjectByName later stores such a child through putParameter.
     */
    public ParmHandler getParmObjectByName(String name) {
        ParmHandler rv = null;
        if (name.equalsIgnoreCase("parameter")) {
            ParameterParm obj = new ParameterParm();
            obj.setPoJobVarResolver(getPoJobVarResolver());
            rv = obj;
        }
        if (rv == null)
            rv = super.getParmObjectByName(name);
        return rv;
    }

    /**
     * For "parameter", obj must be a ParameterParm or the cast throws ClassCastException.
     */
    public void applyParmObjectByName(String name, ParmHandler obj) throws com.selverix.d2e.parm.ParmException {
        if (name.equalsIgnoreCase("parameter"))
            putParameter((ParameterParm)obj);
        else
            super.applyParmObjectByName(name, obj);
    }

    public String getParmDefaultNode () {
        return "IoHandlerFactory";
    }

    /**
     * The new resolver is pushed to every existing child by index. Children added later receive it
     * in putParameter and putParameterForIndex.
     */
    public void setPoJobVarResolver(com.selverix.framework.util.JobVarResolver jobVarResolver) {
        super.setPoJobVarResolver(jobVarResolver);
        ParameterParm obj;
        for (int i = 0; i < m_parameterHashArray.size(); i++) {
            obj = getParameterForIndex(i);
            obj.setPoJobVarResolver(jobVarResolver);
        }
    }
}
