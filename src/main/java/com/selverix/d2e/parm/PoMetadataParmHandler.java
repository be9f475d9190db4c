package com.selverix.d2e.parm;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.HashArray;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Parameter handler holding two child collections: an ordered Vector of PoAnnotationParm and a
 * keyed HashArray of PoMetaEntryParm. Both are emptied on construction and on init, and every
 * child added through this class receives this handler's job variable resolver.
 */
public abstract class PoMetadataParmHandler extends ParmHandler {

    public PoMetadataParmHandler() {
        privateInit();
    }

    /**
     * Children are cleared before super.init() runs, so the superclass resets its own state on an
     * already empty object.
     */
    public void init() {
        DebugContext dc = m_dcInit;
        dc.entry();
        privateInit();
        super.init();
        dc.exit();
    }

    private void privateInit() {
        // Start - annotion
        m_annotationVector.clear();
        // End - annotion

        // Start - metaEntry
        m_metaEntryHashArray.clear();
        // End - metaEntry

    }

    /**
     * Adds only a level 5 trace of the name/value pair; all handling is left to the superclass.
     */
    public void setParmByName(String name, String value) throws ParmException {
        DebugContext dc = m_dcSetParmByName;
        dc.entry();

        if (dc.isEnabled(5)) {
            dc.log(5, "name=" + name + " : value=" + value);
        }

        super.setParmByName(name, value);

        dc.exit();
    }

    /**
     * A null or empty node falls back to "PoMetadata". With writeClass true the element also
     * carries the runtime class name, so subclasses write their own class rather than this one.
     */
    public void toWriter(IParmObjectWriter writer, boolean writeClass, String node) throws IOException {
        String nodeName;
        if ((node != null) && (node.length() != 0)) {
            nodeName = node;
        }
        else {
            nodeName = getParmDefaultNode();
        }
        // Writing tips are set before the element starts so its attributes use ATTS_ON_MANY_LINES.
        writer.setWritingTips(WRITING_TIPS);
        if (writeClass) {
            writer.startElement(nodeName, getClass().getName());
        }
        else {
            writer.startElement(nodeName);
        }
        writePrimatives(writer);
        writeObjects(writer);
        writer.endElement(nodeName);
    }

    protected void writePrimatives(IParmObjectWriter writer) throws IOException {
        writer.wantsDefaults();
        super.writePrimatives(writer);
    }

    /**
     * Each collection is written as one array sized by its element count, annotations first and
     * meta entries second, and only then the superclass objects. Changing this order changes the
     * output layout.
     */
    protected void writeObjects(IParmObjectWriter writer) throws IOException {
        writer.wantsDefaultObjects();
        // Write out Annotation annotation
        {
            Iterator i = m_annotationVector.iterator();
            writer.beginArray(getAnnotationCount());
            while (i.hasNext()) {
                writeObject(writer, (PoAnnotationParm) i.next(), false, "annotation");
                // Tips are set again after each child, because a child's writeObject may leave the
                // writer with tips of its own.
                writer.setWritingTips(WRITING_TIPS);
            }
            writer.endArray();
        }
        // Write out MetaEntry metaEntry
        {
            Iterator i = m_metaEntryHashArray.iterator();
            writer.beginArray(getMetaEntrySize());
            while (i.hasNext()) {
                // Meta entries come out in HashArray iteration order, and their keys are not
                // written separately.
                writeObject(writer, (PoMetaEntryParm) i.next(), false, "metaEntry");
                writer.setWritingTips(WRITING_TIPS);
            }
            writer.endArray();
        }
        super.writeObjects(writer);
    }

    /**
     * The object counts as default only when both collections are empty and the superclass reports
     * default.
     */
    public boolean isDefault() {

        // Start - annotion
        if (getAnnotationCount() > 0)
            return false;
        // End - annotion

        // Start - metaEntry
        if (getMetaEntrySize() > 0)
            return false;
        // End - metaEntry

        return super.isDefault();
    }

    /**
     * Any subclass instance is accepted. Annotations compare in order through Vector.equals, and
     * meta entries through HashArray.equals. hashCode is not overridden here.
     */
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        }
        if (!(o instanceof PoMetadataParmHandler)) {
            return false;
        }
        // Convert to correct type.
        PoMetadataParmHandler rhs = (PoMetadataParmHandler) o;

        // Start - annotion
        if (!m_annotationVector.equals(rhs.m_annotationVector))
            return false;
        // End - annotion

        // Start - metaEntry
        if (!m_metaEntryHashArray.equals(rhs.m_metaEntryHashArray))
            return false;
        // End - metaEntry

        return super.equals(o);
    }

    public String toReportString(int level) {
        return toReportString(level, new StringBuffer()).toString();
    }

    /**
     * Appends to sb and returns that same buffer, so calls can be chained. Children are indented 4
     * more than level. An empty collection prints one "0 items." line.
     */
    public StringBuffer toReportString(int level, StringBuffer sb) {
        DebugContext dc = m_dcToString;
        dc.entry();

        // Start - annotation
        {
            if (getAnnotationCount() == 0) {
                fillWithIndentation(sb, level);
                sb.append("Annotation...0 items.");
            }
            else {
                for (int index = 0; index < getAnnotationCount(); index++) {
                    if (index != 0)
                        sb.append(ParmHandler.LINE_SEPARATOR);
                    fillWithIndentation(sb, level);
                    sb.append("Annotation[");
                    sb.append(index);
                    sb.append("]...");
                    sb.append(ParmHandler.LINE_SEPARATOR);
                    this.getAnnotation(index).toReportString(level + 4, sb);
                }
                // End of loop
            }
            // Only the annotation block ends with a line separator, so the meta entry block and
            // the superclass text follow with no separator between them.
            sb.append(ParmHandler.LINE_SEPARATOR);
        }
        // End - annotation

        // Start - metaEntry
        {
            if (getMetaEntrySize() == 0) {
                fillWithIndentation(sb, level);
                sb.append("MetaEntry... 0 items.");
            }
            else {
                for (int index = 0; index < getMetaEntrySize(); index++) {
                    if (index != 0)
                        sb.append(ParmHandler.LINE_SEPARATOR);
                    fillWithIndentation(sb, level);
                    sb.append("MetaEntry[");
                    // The key looked up here is never appended, so each line reads
                    // "MetaEntry[]...".
                    this.m_metaEntryHashArray.getKeyFor(index);
                    sb.append("]...");
                    sb.append(ParmHandler.LINE_SEPARATOR);
                    this.getMetaEntryForIndex(index).toReportString(level + 4, sb);
                }
                // End of loop
            }
        }
        // End - metaEntry
        super.toReportString(level, sb);

        dc.exit();

        return sb;
    }

    /**
     * Deep copy: both collections are rebuilt from each child's clone, so the clone and the
     * original share no children. A child that cannot be cloned aborts the whole clone.
     */
    public Object clone() throws CloneNotSupportedException {
        DebugContext dc = m_dcClone;
        dc.entry();

        // Clone the superclass first
        PoMetadataParmHandler clone = (PoMetadataParmHandler) super.clone();

        // Start - annotion
        // Explicitly declared - Array of subobjects
        clone.m_annotationVector = new Vector();
        for (int index = 0; index < m_annotationVector.size(); index++) {
            clone.m_annotationVector.addElement(((PoAnnotationParm) m_annotationVector.elementAt(index)).clone());
        }
        // End - annotion

        // Start - metaEntry
        // Hash Array of subobjects
        clone.m_metaEntryHashArray = new HashArray();
        // Keys are copied with plain put, so the clone's entry order follows the key enumeration
        // and not any index positions given earlier.
        Enumeration e = m_metaEntryHashArray.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            clone.m_metaEntryHashArray.put(key, ((PoMetaEntryParm) m_metaEntryHashArray.get(key)).clone());
        }
        // End - metaEntry

        dc.exit();

        return clone;
    }

    // Start - annotion

    static final PropertyInfo PROPERTY_INFO_Annotation = PropertyInfo.newObject("Annotation",
            1, "com.selverix.d2e.parm.PoAnnotationParm", "");
    /**
     * Position in this Vector is the annotation index, and it is also the order used for output
     * and for the report.
     */
    protected Vector m_annotationVector = new Vector();

    /**
     * Returns the number of times this element occurs in a particular object.
     * 
     * @return int
     */
    public int getAnnotationCount() {
        DebugContext dc = m_dcGetAnnotationCount;
        dc.entry();
        int count = m_annotationVector.size();
        dc.exit(count);
        return count;
    }

    /**
     * Returns this element from a particular instance of this object.
     * 
     * @param index
     *            <BR>
     *            The index of the item to be returned
     * @return PoAnnotationParm
     */
    public PoAnnotationParm getAnnotation(int index) {
        DebugContext dc = m_dcGetAnnotation;
        dc.entry();
        // Throws ArrayIndexOutOfBoundsException when index is outside 0..count-1.
        PoAnnotationParm a = (PoAnnotationParm) m_annotationVector.elementAt(index);
        dc.exit(a);
        return a;
    }

    /**
     * Adds an instance of this element to the object instance.
     * 
     * @param newAnnotation
     *            <BR>
     *            The newAnnotation to add
     * @return void
     */
    public void addAnnotation(PoAnnotationParm newAnnotation) throws ParmException {
        DebugContext dc = m_dcAddAnnotation;
        dc.entry();

        newAnnotation.setPoJobVarResolver(getPoJobVarResolver());
        m_annotationVector.addElement(newAnnotation);

        dc.exit();
    }

    /**
     * Removes an instance of this element from the object instance.
     * 
     * @param index
     *            <BR>
     *            The index of the item to be removed
     * @return void
     */
    public void removeAnnotation(int index) {
        DebugContext dc = m_dcRemoveAnnotation;
        dc.entry();
        m_annotationVector.removeElementAt(index);
        dc.exit();
    }

    /**
     * Removes all instances of this element from the object instance.
     * 
     * @return void
     */
    public void removeAllAnnotation() {
        DebugContext dc = m_dcRemoveAllAnnotation;
        dc.entry();
        m_annotationVector.removeAllElements();
        dc.exit();
    }

    // End - annotion

    // Start - metaEntry

    static final PropertyInfo PROPERTY_INFO_MetaEntry = PropertyInfo.newObject("MetaEntry",
            2, "com.selverix.d2e.parm.PoMetaEntryParm", "");
    /**
     * Meta entries are keyed by each entry's getPoKey() and can also be reached by integer index.
     */
    protected HashArray m_metaEntryHashArray = new HashArray();

    /**
     * Returns the number of times this element occurs in a particular object.
     * 
     * @return int
     */
    public int getMetaEntrySize() {
        DebugContext dc = m_dcGetMetaEntrySize;
        dc.entry();
        int count = m_metaEntryHashArray.size();
        dc.exit(count);
        return count;
    }

    public Enumeration getMetaEntryKeys() {
        DebugContext dc = m_dcGetMetaEntryKeys;
        dc.entry();
        dc.exit();
        return m_metaEntryHashArray.keys();
    }

    public java.util.Iterator getMetaEntryElements() {
        return m_metaEntryHashArray.elements();
    }

    public Object getMetaEntryKeyFor(int index) {
        return m_metaEntryHashArray.getKeyFor(index);
    }

    public int getMetaEntryIndexFor(Object key) {
        return m_metaEntryHashArray.getIndexFor(key);
    }

    /**
     * Returns this element from a particular instance of this object.
     * 
     * @param index
     *            <BR>
     *            The index of the item to be returned
     * @return PoMetaEntryParm
     */
    public PoMetaEntryParm getMetaEntryForIndex(int index) {
        DebugContext dc = m_dcGetMetaEntry;
        dc.entry();
        // Looks up by integer position, as opposed to getMetaEntry(String), which looks up by key.
        PoMetaEntryParm a = (PoMetaEntryParm) m_metaEntryHashArray.get(index);
        dc.exit(a);
        return a;
    }

    /**
     * Adds an instance of this element to the object instance.
     * 
     * @param newMetaEntry
     *            <BR>
     *            The newMetaEntry to add
     * @return void
     */
    public void putMetaEntryForIndex(PoMetaEntryParm newMetaEntry, int index) throws ParmException {
        DebugContext dc = m_dcPutMetaEntry;
        dc.entry();

        newMetaEntry.setPoJobVarResolver(getPoJobVarResolver());
        m_metaEntryHashArray.put(newMetaEntry.getPoKey(), newMetaEntry, index);

        dc.exit();
    }

    /**
     * Removes an instance of this element from the object instance.
     * 
     * @param index
     *            <BR>
     *            The index of the item to be removed
     * @return void
     */
    public void removeMetaEntryForIndex(int index) {
        DebugContext dc = m_dcRemoveMetaEntry;
        dc.entry();
        m_metaEntryHashArray.remove(index);
        dc.exit();
    }

    /**
     * Returns this element from a particular instance of this object.
     * 
     * @param key
     *            <BR>
     *            The key of the item to be returned
     * @return PoMetaEntryParm
     */
    public PoMetaEntryParm getMetaEntry(String key) {
        DebugContext dc = m_dcGetMetaEntry;
        dc.entry();
        PoMetaEntryParm a = (PoMetaEntryParm) m_metaEntryHashArray.get(key);
        dc.exit(a);
        return a;
    }

    /**
     * Adds an instance of this element to the object instance.
     * 
     * @param newMetaEntry
     *            <BR>
     *            The newMetaEntry to add
     * @return void
     */
    public void putMetaEntry(PoMetaEntryParm newMetaEntry) throws ParmException {
        DebugContext dc = m_dcPutMetaEntry;
        dc.entry();

        newMetaEntry.setPoJobVarResolver(getPoJobVarResolver());
        m_metaEntryHashArray.put(newMetaEntry.getPoKey(), newMetaEntry);

        dc.exit();
    }

    /**
     * Removes an instance of this element from the object instance.
     * 
     * @param key
     *            <BR>
     *            The key of the item to be removed
     * @return void
     */
    public void removeMetaEntry(String key) {
        DebugContext dc = m_dcRemoveMetaEntry;
        dc.entry();
        m_metaEntryHashArray.remove(key);
        dc.exit();
    }

    /**
     * Clears the hash table to contain no more entries
     * 
     * @return void
     */
    public void clearMetaEntry() {
        DebugContext dc = m_dcClearMetaEntry;
        dc.entry();
        m_metaEntryHashArray.clear();
        dc.exit();
    }

    // End - metaEntry

    public Object getParmByName(String name) {
        Object t = null;

        // Start - annotion
        if (name.equalsIgnoreCase("annotation")) {
            t = m_annotationVector;
        }
        // End - annotion
        // Start - metaEntry
        else if (name.equalsIgnoreCase("metaEntry")) {
            t = m_metaEntryHashArray;
        }
        // End - metaEntry

        if (t == null) {
            t = super.getParmByName(name);
        }

        return t;
    }

    /**
     * Returns null for any name other than annotation or metaEntry. Unlike getParmByName, there is
     * no superclass fallback.
     */
    public Object getUnresolvedValueByName(String name) {
        Object t = null;
        // Start - annotion
        if (name.equalsIgnoreCase("annotation")) {
            t = m_annotationVector;
        }
        // End - annotion
        // Start - metaEntry
        else if (name.equalsIgnoreCase("metaEntry")) {
            t = m_metaEntryHashArray;
        }
        // End - metaEntry

        return t;
    }

    public static final PoMetadataParmInfo PARM_INFO = new PoMetadataParmInfo();

    public IParmInfo getParmInfo() {
        return PARM_INFO;
    }

    public PropertyInfo getParmInfoByName(String name) {
        PropertyInfo t = null;

        // Start - annotation
        if (name.equalsIgnoreCase("annotation")) {
            t = PROPERTY_INFO_Annotation;
        }
        // End - annotation

        // Start - metaEntry
        else if (name.equalsIgnoreCase("metaEntry")) {
            t = PROPERTY_INFO_MetaEntry;
        }
        // End - metaEntry

        if (t == null) {
            t = super.getParmInfoByName(name);
        }

        return t;
    }

    public boolean isStandardStyle() {
        return true;
    }

    /**
     * Creates an empty child that already has this handler's resolver. It is not added here;
     * applyParmObjectByName does that.
     */
    public ParmHandler getParmObjectByName(String name) {
        ParmHandler parm = null;

        // Start - annotation
        if (name.equalsIgnoreCase("annotation")) {
            parm = new PoAnnotationParm();
            parm.setPoJobVarResolver(getPoJobVarResolver());
        }
        // End - annotation

        // Start - metaEntry
        else if (name.equalsIgnoreCase("metaEntry")) {
            parm = new PoMetaEntryParm();
            parm.setPoJobVarResolver(getPoJobVarResolver());
        }
        // End - metaEntry

        if (parm == null) {
            parm = super.getParmObjectByName(name);
        }
        return parm;
    }

    /**
     * Casts the child to the type matching the name. A child of the wrong type throws
     * ClassCastException.
     */
    public void applyParmObjectByName(String name, ParmHandler child) throws ParmException {

        // Start - annotation
        if (name.equalsIgnoreCase("annotation")) {
            addAnnotation((PoAnnotationParm) child);
        }
        // End - annotation

        // Start - metaEntry
        else if (name.equalsIgnoreCase("metaEntry")) {
            putMetaEntry((PoMetaEntryParm) child);
        }
        // End - metaEntry

        else {
            super.applyParmObjectByName(name, child);
        }
    }

    public String getParmDefaultNode() {
        return "PoMetadata";
    }

    /**
     * Passes the new resolver down to every child already held, so children added earlier and
     * later end up sharing the same resolver.
     */
    public void setPoJobVarResolver(JobVarResolver resolver) {
        super.setPoJobVarResolver(resolver);

        for (int index = 0; index < m_annotationVector.size(); index++) {
            getAnnotation(index).setPoJobVarResolver(resolver);
        }
        for (int index = 0; index < m_metaEntryHashArray.size(); index++) {
            getMetaEntryForIndex(index).setPoJobVarResolver(resolver);
        }
    }

    /**
     * Default debug context for init
     */
    private static final DebugContext m_dcInit = Debug
            .getDC("com.selverix.d2e.parm.PoMetadataParmHandler.init");
    private static final DebugContext m_dcSetParmByName = Debug
            .getDC("com.selverix.d2e.parm.PoMetadataParmHandler.setParmByName");
    private static final DebugContext m_dcWriteXml = Debug
            .getDC("com.selverix.d2e.parm.PoMetadataParmHandler.writeXml");
    private static final DebugContext m_dcToString = Debug
            .getDC("com.selverix.d2e.parm.PoMetadataParmHandler.toString");

    // Start - annotion
    private static final DebugContext m_dcGetAnnotationCount = Debug
            .getDC("com.selverix.d2e.parm.PoMetadataParmHandler.getAnnotationCount");
    private static final DebugContext m_dcGetAnnotation = Debug
            .getDC("com.selverix.d2e.parm.PoMetadataParmHandler.getAnnotation");
    private static final DebugContext m_dcAddAnnotation = Debug
            .getDC("com.selverix.d2e.parm.PoMetadataParmHandler.addAnnotation");
    private static final DebugContext m_dcRemoveAnnotation = Debug
            .getDC("com.selverix.d2e.parm.PoMetadataParmHandler.removeAnnotation");
    private static final DebugContext m_dcRemoveAllAnnotation = Debug
            .getDC("com.selverix.d2e.parm.PoMetadataParmHandler.removeAllAnnotation");
    // End - annotion

    // Start - metaEntry
    private static final DebugContext m_dcGetMetaEntrySize = Debug
            .getDC("com.selverix.d2e.parm.PoMetadataParmHandler.getMetaEntrySize");
    private static final DebugContext m_dcGetMetaEntryKeys = Debug
            .getDC("com.selverix.d2e.parm.PoMetadataParmHandler.getMetaEntryKeys");
    private static final DebugContext m_dcGetMetaEntry = Debug
            .getDC("com.selverix.d2e.parm.PoMetadataParmHandler.getMetaEntry");
    private static final DebugContext m_dcPutMetaEntry = Debug
            .getDC("com.selverix.d2e.parm.PoMetadataParmHandler.putMetaEntry");
    private static final DebugContext m_dcRemoveMetaEntry = Debug
            .getDC("com.selverix.d2e.parm.PoMetadataParmHandler.removeMetaEntry");
    private static final DebugContext m_dcClearMetaEntry = Debug
            .getDC("com.selverix.d2e.parm.PoMetadataParmHandler.clearMetaEntry");
    // End - metaEntry

    private static final DebugContext m_dcClone = Debug
            .getDC("com.selverix.d2e.parm.PoMetadataParmHandler.clone");

    /**
     * Also restored after each child write in writeObjects.
     */
    private final static WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

}
