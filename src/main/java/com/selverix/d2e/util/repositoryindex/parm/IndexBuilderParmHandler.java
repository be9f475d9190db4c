/*
 * Holds the settings for an index builder as nine scalar properties (four integers and five
 * strings) plus two ordered lists of PropertyDefParm children, one for file properties and one for
 * document properties. Values arrive by name through setParmByName and the parse methods or
 * through the typed setters, and children arrive through getParmObjectByName followed by
 * applyParmObjectByName, which stores them with the add methods. toWriter writes the scalars as
 * attributes of one element and then each list as an array of child objects, and the element names
 * it uses match the names the lookup methods accept. init and privateInit reset every property and
 * empty both lists, and clone copies the items and the lists in depth. The handler's job variable
 * resolver is handed to each child when the child is added and again whenever setPoJobVarResolver
 * is called.
 */
package com.selverix.d2e.util.repositoryindex.parm;

import com.selverix.d2e.parm.IHasPreferredDefaults;
import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parm.PropertyInfoInt;
import com.selverix.d2e.parm.PropertyInfoString;
import com.selverix.d2e.parm.PropertyItemInt;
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

/**
 *
 * <p>Description: Parmhandler for IndexBuilder.</p>
 *
 */
public abstract class IndexBuilderParmHandler extends ParmHandler implements IHasPreferredDefaults {

    /**
     * Each traced method has its own debug context, looked up once when the class loads; both init
     * overloads share m_dcInit, and the methods bracket their work with entry() and exit() calls
     * on it.
     */
    private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.IndexBuilderParmHandler.init");
    private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.IndexBuilderParmHandler.setParmByName");
    private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.IndexBuilderParmHandler.writeXml");
    private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.IndexBuilderParmHandler.toString");
    private static final DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.IndexBuilderParmHandler.clone");
    private static final DebugContext m_dcGetFilePropertiesCount = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.IndexBuilderParmHandler.getFilePropertiesCount");
    private static final DebugContext m_dcGetFileProperties = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.IndexBuilderParmHandler.getFileProperties");
    private static final DebugContext m_dcAddFileProperties = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.IndexBuilderParmHandler.addFileProperties");
    private static final DebugContext m_dcRemoveFileProperties = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.IndexBuilderParmHandler.removeFileProperties");
    private static final DebugContext m_dcRemoveAllFileProperties = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.IndexBuilderParmHandler.removeAllFileProperties");
    private static final DebugContext m_dcGetDocPropertiesCount = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.IndexBuilderParmHandler.getDocPropertiesCount");
    private static final DebugContext m_dcGetDocProperties = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.IndexBuilderParmHandler.getDocProperties");
    private static final DebugContext m_dcAddDocProperties = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.IndexBuilderParmHandler.addDocProperties");
    private static final DebugContext m_dcRemoveDocProperties = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.IndexBuilderParmHandler.removeDocProperties");
    private static final DebugContext m_dcRemoveAllDocProperties = Debug.getDC("com.selverix.d2e.util.repositoryindex.parm.IndexBuilderParmHandler.removeAllDocProperties");

    public static final String XML_ELEMENT = "indexbuilder";
    /**
     * Layout hint that toWriter applies before opening its element and that writeObjects applies
     * again after each child object is written.
     */
    private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

    /**
     * Java runs super(), then this class's field initializers, then this body, so every property
     * item and both vectors already exist when privateInit runs here; it resets them without
     * preferred defaults and leaves both lists empty.
     */
    public IndexBuilderParmHandler() {
        super();
        privateInit(false);
    }

    @Override
    public void init() {
        // Resets this class's properties before calling the superclass init, and never applies
        // preferred defaults; the lists are emptied because privateInit clears them.
        DebugContext logger = m_dcInit;
        logger.entry();
        privateInit(false);
        super.init();
        logger.exit();
    }

    @Override
    public void init(boolean resetToPreferredDefaults) {
        // privateInit runs first with the flag, so each property that handles preferred defaults
        // is reset to them when the flag is true and to its plain default when it is false, and
        // both lists are emptied.
        DebugContext logger = m_dcInit;
        logger.entry();
        privateInit(resetToPreferredDefaults);
        // If the superclass init with the flag throws any exception, the plain superclass init
        // runs instead, so the inherited state is still reset and no exception reaches the caller.
        try {
            super.init(resetToPreferredDefaults);
        } catch (Exception ex) {
            super.init();
        }
        // When preferred defaults were requested, privateInit runs again after the superclass
        // step, so the last reset applied to this class's properties is the preferred-default one
        // whatever the superclass step did; it also clears the lists a second time.
        if (resetToPreferredDefaults) {
            privateInit(resetToPreferredDefaults);
        }
        logger.exit();
    }

    @Override
    protected void initPreferredDefaults() {
        // Unlike privateInit, this method never clears the lists and never touches a property
        // without preferred-default support; those keep their current values.
        if (m_numberOfSections.handlesPreferredDefaults()) {
            m_numberOfSections.init(true);
        }
        if (m_numberOfFilesPerSection.handlesPreferredDefaults()) {
            m_numberOfFilesPerSection.init(true);
        }
        if (m_numberOfDocPerFile.handlesPreferredDefaults()) {
            m_numberOfDocPerFile.init(true);
        }
        if (m_pagesPerSection.handlesPreferredDefaults()) {
            m_pagesPerSection.init(true);
        }
        if (m_pageCountIndexName.handlesPreferredDefaults()) {
            m_pageCountIndexName.init(true);
        }
        if (m_pagesPerDoc.handlesPreferredDefaults()) {
            m_pagesPerDoc.init(true);
        }
        if (m_filenamePattern.handlesPreferredDefaults()) {
            m_filenamePattern.init(true);
        }
        if (m_outputPath.handlesPreferredDefaults()) {
            m_outputPath.init(true);
        }
        // List elements are reset in place rather than removed, so the number of children and
        // their order stay as they were and only each child's own values go back to its preferred
        // defaults.
        if (getFilePropertiesCount() != 0) {
            for (int i = 0; i < getFilePropertiesCount(); i++) {
                if (getFileProperties(i).handlesPreferredDefaults()) {
                    getFileProperties(i).init(true);
                }
            }
        }
        if (getDocPropertiesCount() != 0) {
            for (int i = 0; i < getDocPropertiesCount(); i++) {
                if (getDocProperties(i).handlesPreferredDefaults()) {
                    getDocProperties(i).init(true);
                }
            }
        }
        if (m_binaryDocFile.handlesPreferredDefaults()) {
            m_binaryDocFile.init(true);
        }
        // Any exception from the superclass preferred-default reset is swallowed, so the resets
        // already made to this class's properties stay in place.
        try {
            super.init(true);
        } catch (Exception ex) {
        }
    }

    /**
     * Shared by the constructor and both init overloads: each scalar uses init(flag) when it
     * supports preferred defaults and plain init() otherwise, so a false flag gives plain defaults
     * either way.
     */
    private void privateInit(boolean resetToPreferredDefaults) {
        if (m_numberOfSections.handlesPreferredDefaults()) {
            m_numberOfSections.init(resetToPreferredDefaults);
        } else {
            m_numberOfSections.init();
        }
        if (m_numberOfFilesPerSection.handlesPreferredDefaults()) {
            m_numberOfFilesPerSection.init(resetToPreferredDefaults);
        } else {
            m_numberOfFilesPerSection.init();
        }
        if (m_numberOfDocPerFile.handlesPreferredDefaults()) {
            m_numberOfDocPerFile.init(resetToPreferredDefaults);
        } else {
            m_numberOfDocPerFile.init();
        }
        if (m_pagesPerSection.handlesPreferredDefaults()) {
            m_pagesPerSection.init(resetToPreferredDefaults);
        } else {
            m_pagesPerSection.init();
        }
        if (m_pageCountIndexName.handlesPreferredDefaults()) {
            m_pageCountIndexName.init(resetToPreferredDefaults);
        } else {
            m_pageCountIndexName.init();
        }
        if (m_pagesPerDoc.handlesPreferredDefaults()) {
            m_pagesPerDoc.init(resetToPreferredDefaults);
        } else {
            m_pagesPerDoc.init();
        }
        if (m_filenamePattern.handlesPreferredDefaults()) {
            m_filenamePattern.init(resetToPreferredDefaults);
        } else {
            m_filenamePattern.init();
        }
        if (m_outputPath.handlesPreferredDefaults()) {
            m_outputPath.init(resetToPreferredDefaults);
        } else {
            m_outputPath.init();
        }
        // Both child lists are emptied on every reset; the old children are dropped, not reset.
        m_filePropertiesVector.clear();
        m_docPropertiesVector.clear();
        if (m_binaryDocFile.handlesPreferredDefaults()) {
            m_binaryDocFile.init(resetToPreferredDefaults);
        } else {
            m_binaryDocFile.init();
        }
    }

    @Override
    public void setParmByName(String name, String stringValue)
            throws ParmException {
        DebugContext logger = m_dcSetParmByName;
        logger.entry();
        // The log text is built only when level 5 is enabled, which avoids the string
        // concatenation on every call.
        if (logger.isEnabled(5)) {
            logger.log(5, "name=" + name + " : value=" + stringValue);
        }

        // Names match case-insensitively, so "numberofsections" and the attribute name
        // "numberOfSections" written by writePrimatives both reach parseNumberOfSections; name
        // must not be null, since equalsIgnoreCase is called on it.
        if (name.equalsIgnoreCase("NumberOfSections")) {
            parseNumberOfSections(stringValue);

        } else if (name.equalsIgnoreCase("NumberOfFilesPerSection")) {
            parseNumberOfFilesPerSection(stringValue);

        } else if (name.equalsIgnoreCase("NumberOfDocPerFile")) {
            parseNumberOfDocPerFile(stringValue);

        } else if (name.equalsIgnoreCase("PagesPerSection")) {
            parsePagesPerSection(stringValue);

        } else if (name.equalsIgnoreCase("PageCountIndexName")) {
            parsePageCountIndexName(stringValue);

        } else if (name.equalsIgnoreCase("PagesPerDoc")) {
            parsePagesPerDoc(stringValue);

        } else if (name.equalsIgnoreCase("FilenamePattern")) {
            parseFilenamePattern(stringValue);

        } else if (name.equalsIgnoreCase("OutputPath")) {
            parseOutputPath(stringValue);

        } else if (name.equalsIgnoreCase("BinaryDocFile")) {
            parseBinaryDocFile(stringValue);

        } else {
            // Any name other than the nine scalars goes to the superclass, including
            // fileProperties and docProperties, which reach this class only as child objects
            // through applyParmObjectByName.
            super.setParmByName(name, stringValue);
        }
        logger.exit();
    }

    @Override
    public void toWriter(IParmObjectWriter writer,
                         boolean writeRootObjectClassName, String nodeName)
            throws IOException {
        String elementName;
        // A null or empty node name falls back to getParmDefaultNode, so the element is named
        // "IndexBuilder" unless the caller supplies another name.
        if (nodeName == null || nodeName.length() == 0) {
            elementName = getParmDefaultNode();
        } else {
            elementName = nodeName;
        }
        // The tips are set before the start element is written so this element's attributes use
        // the many-lines layout.
        writer.setWritingTips(WRITING_TIPS);
        // When requested, the concrete class name is written with the start element; getClass()
        // gives the runtime subclass, since this class is abstract.
        if (writeRootObjectClassName) {
            writer.startElement(elementName, getClass().getName());
        } else {
            writer.startElement(elementName);
        }

        // Attributes have to be written before any child content of the element, so the scalar
        // properties go out before the two lists.
        writePrimatives(writer);
        writeObjects(writer);

        writer.endElement(elementName);
    }

    @Override
    protected void writePrimatives(IParmObjectWriter writer) throws IOException {
        // An attribute is written when the writer wants defaults, when the property is resolvable,
        // or when it differs from its default. For example, with wantsDefaults false,
        // numberOfSections left at 1 is skipped, while 3 is written as numberOfSections="3".
        boolean writeDefaults = writer.wantsDefaults();

        //If it's resolvable, we want to write it out no matter what value it is.
        //Or if it's not default
        if (writeDefaults || (m_numberOfSections.isResolvable() || !isNumberOfSectionsDefaultValue())) {
            // The unresolved value is written rather than the resolved one, so a value that is
            // resolved later is saved as it was entered, not as it currently resolves.
            writer.writePrimativeAsAttribute("numberOfSections", m_numberOfSections.getUnresolvedValue());
        }
        //If it's resolvable, we want to write it out no matter what value it is.
        //Or if it's not default
        if (writeDefaults || (m_numberOfFilesPerSection.isResolvable() || !isNumberOfFilesPerSectionDefaultValue())) {
            writer.writePrimativeAsAttribute("numberOfFilesPerSection", m_numberOfFilesPerSection.getUnresolvedValue());
        }
        //If it's resolvable, we want to write it out no matter what value it is.
        //Or if it's not default
        if (writeDefaults || (m_numberOfDocPerFile.isResolvable() || !isNumberOfDocPerFileDefaultValue())) {
            writer.writePrimativeAsAttribute("numberOfDocPerFile", m_numberOfDocPerFile.getUnresolvedValue());
        }
        //If it's resolvable, we want to write it out no matter what value it is.
        //Or if it's not default
        if (writeDefaults || (m_pagesPerSection.isResolvable() || !isPagesPerSectionDefaultValue())) {
            writer.writePrimativeAsAttribute("pagesPerSection", m_pagesPerSection.getUnresolvedValue());
        }
        //If it's resolvable, we want to write it out no matter what value it is.
        //Or if it's not default
        if (writeDefaults || (m_pageCountIndexName.isResolvable() || !isPageCountIndexNameDefaultValue())) {
            writer.writePrimativeAsAttribute("pageCountIndexName", m_pageCountIndexName.getUnresolvedValue());
        }
        //If it's resolvable, we want to write it out no matter what value it is.
        //Or if it's not default
        if (writeDefaults || (m_pagesPerDoc.isResolvable() || !isPagesPerDocDefaultValue())) {
            writer.writePrimativeAsAttribute("pagesPerDoc", m_pagesPerDoc.getUnresolvedValue());
        }
        //If it's resolvable, we want to write it out no matter what value it is.
        //Or if it's not default
        if (writeDefaults || (m_filenamePattern.isResolvable() || !isFilenamePatternDefaultValue())) {
            writer.writePrimativeAsAttribute("filenamePattern", m_filenamePattern.getUnresolvedValue());
        }
        //If it's resolvable, we want to write it out no matter what value it is.
        //Or if it's not default
        if (writeDefaults || (m_outputPath.isResolvable() || !isOutputPathDefaultValue())) {
            writer.writePrimativeAsAttribute("outputPath", m_outputPath.getUnresolvedValue());
        }
        //If it's resolvable, we want to write it out no matter what value it is.
        //Or if it's not default
        if (writeDefaults || (m_binaryDocFile.isResolvable() || !isBinaryDocFileDefaultValue())) {
            writer.writePrimativeAsAttribute("binaryDocFile", m_binaryDocFile.getUnresolvedValue());
        }
        // The superclass attributes are written after this class's own nine, on the same element.
        super.writePrimatives(writer);
    }

    @Override
    protected void writeObjects(IParmObjectWriter writer) throws IOException {
        int index = 0;
        writer.wantsDefaultObjects();
        // fileProperties write started
        Iterator fileProperties = m_filePropertiesVector.iterator();
        // Whether PropertyDefParm has registered subtypes is worked out once per list and passed
        // to writeObject for every element of that list.
        boolean resolveObjectType = resolveSubTypes(PropertyDefParm.class.getName()) != null;
        // The array is opened with the current list size and closed even when the list is empty,
        // in which case beginArray receives 0 and the loop body never runs.
        writer.beginArray(getFilePropertiesCount());

        for (; fileProperties.hasNext(); ) {
            PropertyDefParm subObject = (PropertyDefParm) fileProperties.next();
            // Each child is written under the name "fileProperties", which is also the name
            // getParmObjectByName and applyParmObjectByName accept for creating and adding a
            // file-properties child.
            writeObject(writer, subObject, resolveObjectType, "fileProperties");
            // A child's own toWriter can set its own tips, as this class's does, so this handler's
            // layout is set again before the next child and before the end element.
            writer.setWritingTips(WRITING_TIPS);
        }
        writer.endArray();
        // fileProperties write ended
        // docProperties write started
        Iterator docProperties = m_docPropertiesVector.iterator();
        // Same subtype check and array handling as for the file properties, with children named
        // "docProperties" so that they are added to the document list.
        boolean resolveObjectType1 = resolveSubTypes(PropertyDefParm.class.getName()) != null;
        writer.beginArray(getDocPropertiesCount());

        for (; docProperties.hasNext(); ) {
            PropertyDefParm subObject = (PropertyDefParm) docProperties.next();
            writeObject(writer, subObject, resolveObjectType1, "docProperties");
            writer.setWritingTips(WRITING_TIPS);
        }
        writer.endArray();
        // docProperties write ended
        super.writeObjects(writer);
    }

    /**
     * @return true if all elements are DEFAULT, false if any element is not default.
     */
    @Override
    public boolean isDefault() {

        // Checks the nine scalars in declaration order and returns false on the first one that is
        // not at its default.
        if (!isNumberOfSectionsDefaultValue()) {
            return false;
        }

        if (!isNumberOfFilesPerSectionDefaultValue()) {
            return false;
        }

        if (!isNumberOfDocPerFileDefaultValue()) {
            return false;
        }

        if (!isPagesPerSectionDefaultValue()) {
            return false;
        }

        if (!isPageCountIndexNameDefaultValue()) {
            return false;
        }

        if (!isPagesPerDocDefaultValue()) {
            return false;
        }

        if (!isFilenamePatternDefaultValue()) {
            return false;
        }

        if (!isOutputPathDefaultValue()) {
            return false;
        }

        if (!isBinaryDocFileDefaultValue()) {
            return false;
        }
        // Any child in either list makes the handler non-default, whatever values the child holds;
        // privateInit is the only reset here that empties the lists.
        if (getFilePropertiesCount() > 0) {
            return false;
        }
        if (getDocPropertiesCount() > 0) {
            return false;
        }
        // Only when all of this class's state is at its defaults does the superclass decide the
        // result.
        return super.isDefault();
    }

    /**
     * Compare two parmhandler instances for equality
     */
    @Override
    public boolean equals(Object in) {

        if (in == null) {
            return false;
        }

        // The check accepts any IndexBuilderParmHandler subclass, so two different subclasses with
        // equal values compare equal here unless the superclass check tells them apart.
        if (!(in instanceof IndexBuilderParmHandler)) {
            return false;
        }

        IndexBuilderParmHandler compare2 = (IndexBuilderParmHandler) in;

        // Property items are compared with their own equals, in the same field order as the rest
        // of the class.
        if (!m_numberOfSections.equals(compare2.m_numberOfSections)) {
            return false;
        }
        if (!m_numberOfFilesPerSection.equals(compare2.m_numberOfFilesPerSection)) {
            return false;
        }
        if (!m_numberOfDocPerFile.equals(compare2.m_numberOfDocPerFile)) {
            return false;
        }
        if (!m_pagesPerSection.equals(compare2.m_pagesPerSection)) {
            return false;
        }
        if (!m_pageCountIndexName.equals(compare2.m_pageCountIndexName)) {
            return false;
        }
        if (!m_pagesPerDoc.equals(compare2.m_pagesPerDoc)) {
            return false;
        }
        if (!m_filenamePattern.equals(compare2.m_filenamePattern)) {
            return false;
        }
        if (!m_outputPath.equals(compare2.m_outputPath)) {
            return false;
        }
        // Vector equality compares elements pairwise in order with their equals, so the same
        // children in a different order are not equal, and lists of different sizes are not equal.
        if (!m_filePropertiesVector.equals(compare2.m_filePropertiesVector)) {
            return false;
        }
        if (!m_docPropertiesVector.equals(compare2.m_docPropertiesVector)) {
            return false;
        }
        if (!m_binaryDocFile.equals(compare2.m_binaryDocFile)) {
            return false;
        }
        // Equal only if this class's state matches and the superclass also reports equality.
        return super.equals(in);
    }

    @Override
    public String toReportString(int indentLevel) {
        // Builds into a fresh buffer and returns its text, with the same content as the
        // two-argument overload.
        return toReportString(indentLevel, new StringBuffer()).toString();
    }

    @Override
    public StringBuffer toReportString(int indentLevel, StringBuffer buff) {
        DebugContext logger = m_dcToString;
        logger.entry();

        // Each scalar fills its own report entry at the given indent, and a line separator follows
        // each one; the list sections and then BinaryDocFile come after the eight scalars.
        m_numberOfSections.fillReportBuffer(buff, indentLevel);
        buff.append(LINE_SEPARATOR);
        m_numberOfFilesPerSection.fillReportBuffer(buff, indentLevel);
        buff.append(LINE_SEPARATOR);
        m_numberOfDocPerFile.fillReportBuffer(buff, indentLevel);
        buff.append(LINE_SEPARATOR);
        m_pagesPerSection.fillReportBuffer(buff, indentLevel);
        buff.append(LINE_SEPARATOR);
        m_pageCountIndexName.fillReportBuffer(buff, indentLevel);
        buff.append(LINE_SEPARATOR);
        m_pagesPerDoc.fillReportBuffer(buff, indentLevel);
        buff.append(LINE_SEPARATOR);
        m_filenamePattern.fillReportBuffer(buff, indentLevel);
        buff.append(LINE_SEPARATOR);
        m_outputPath.fillReportBuffer(buff, indentLevel);
        buff.append(LINE_SEPARATOR);
        // An empty list still gets a line, "FileProperties...0 items.", at the caller's indent, so
        // every report shows both list sections.
        if (getFilePropertiesCount() == 0) {
            fillWithIndentation(buff, indentLevel);
            buff.append("FileProperties...0 items.");
        } else {
            // With two children the output is a "FileProperties[0]..." header, the first child's
            // report indented four more, a line separator, then "FileProperties[1]..." and the
            // second child's report; separators go only between entries, not before the first.
            for (int i = 0; i < getFilePropertiesCount(); i++) {
                if (i != 0) {
                    buff.append(LINE_SEPARATOR);
                }
                fillWithIndentation(buff, indentLevel);
                buff.append("FileProperties[");
                buff.append(i);
                buff.append("]...");
                buff.append(LINE_SEPARATOR);
                getFileProperties(i).toReportString(indentLevel + 4, buff);
            }
        }
        buff.append(LINE_SEPARATOR);
        // The document list follows the same layout as the file list, with "DocProperties"
        // headers.
        if (getDocPropertiesCount() == 0) {
            fillWithIndentation(buff, indentLevel);
            buff.append("DocProperties...0 items.");
        } else {
            for (int i = 0; i < getDocPropertiesCount(); i++) {
                if (i != 0) {
                    buff.append(LINE_SEPARATOR);
                }
                fillWithIndentation(buff, indentLevel);
                buff.append("DocProperties[");
                buff.append(i);
                buff.append("]...");
                buff.append(LINE_SEPARATOR);
                getDocProperties(i).toReportString(indentLevel + 4, buff);
            }
        }
        buff.append(LINE_SEPARATOR);
        // BinaryDocFile is reported after both lists, and the superclass report is appended
        // directly after it.
        m_binaryDocFile.fillReportBuffer(buff, indentLevel);
        super.toReportString(indentLevel, buff);
        logger.exit();
        return buff;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        DebugContext logger = m_dcClone;
        logger.entry();
        // super.clone gives a shallow copy whose fields still refer to this object's items and
        // vectors, so each one is replaced below.
        IndexBuilderParmHandler copy = (IndexBuilderParmHandler) super.clone();

        // clone(copy) gives each new item the copy as its owner, so the copy's items belong to the
        // copy rather than to this handler.
        copy.m_numberOfSections = (PropertyItemInt) m_numberOfSections.clone(copy);
        copy.m_numberOfFilesPerSection = (PropertyItemInt) m_numberOfFilesPerSection.clone(copy);
        copy.m_numberOfDocPerFile = (PropertyItemInt) m_numberOfDocPerFile.clone(copy);
        copy.m_pagesPerSection = (PropertyItemInt) m_pagesPerSection.clone(copy);
        copy.m_pageCountIndexName = (PropertyItemString) m_pageCountIndexName.clone(copy);
        copy.m_pagesPerDoc = (PropertyItemString) m_pagesPerDoc.clone(copy);
        copy.m_filenamePattern = (PropertyItemString) m_filenamePattern.clone(copy);
        copy.m_outputPath = (PropertyItemString) m_outputPath.clone(copy);

        // Deep copy, so both objects do not share the same element instances
        copy.m_filePropertiesVector = new Vector();
        // Each child is cloned on its own and added in the same order, so the copy's list has
        // equal elements that are separate objects.
        for (int i = 0; i < m_filePropertiesVector.size(); i++) {
            copy.m_filePropertiesVector.addElement(((PropertyDefParm) m_filePropertiesVector.elementAt(i)).clone());
        }

        // Deep copy, so both objects do not share the same element instances
        copy.m_docPropertiesVector = new Vector();
        for (int i = 0; i < m_docPropertiesVector.size(); i++) {
            copy.m_docPropertiesVector.addElement(((PropertyDefParm) m_docPropertiesVector.elementAt(i)).clone());
        }

        // BinaryDocFile is declared after the lists and is copied last, following the same field
        // order as the other methods.
        copy.m_binaryDocFile = (PropertyItemString) m_binaryDocFile.clone(copy);
        logger.exit();
        return copy;
    }

    //-----------------------------------------------------------------------
    //<property> NumberOfSections
    //-----------------------------------------------------------------------
    static final PropertyInfoInt PROPERTY_INFO_NumberOfSections =
            new PropertyInfoInt("NumberOfSections",
                                0,
                                "1",
                                "How many sets of data will be generated?",
                                1,
                                Integer.MIN_VALUE,
                                Integer.MAX_VALUE,
                                "1",
                                1);

    /**
     * These property items are protected and not final because clone assigns new ones to the copy;
     * the same item is used for getting, setting, parsing, writing and reporting this property.
     */
    protected PropertyItemInt m_numberOfSections = new PropertyItemInt(this,
            PROPERTY_INFO_NumberOfSections);

    /**
     * Typed access to the integer value; the setter and parse both go through the item, which
     * raises ParmException when it rejects a value.
     */
    public int getNumberOfSections() {
        return m_numberOfSections.getValue();
    }

    public void setNumberOfSections(int num) throws ParmException {
        m_numberOfSections.setValue(num);
    }

    /**
     * Called by setParmByName with the raw text for this property, so text values pass through the
     * item's own parsing.
     */
    protected void parseNumberOfSections(String strValue) throws ParmException {
        m_numberOfSections.parse(strValue);
    }

    /**
     * isDefault and writePrimatives use this check to decide whether the property differs from its
     * default.
     */
    public boolean isNumberOfSectionsDefaultValue() {
        return m_numberOfSections.isDefaultValue();
    }

    //-----------------------------------------------------------------------
    //<property> NumberOfFilesPerSection
    //-----------------------------------------------------------------------
    static final PropertyInfoInt PROPERTY_INFO_NumberOfFilesPerSection =
            new PropertyInfoInt("NumberOfFilesPerSection",
                                0,
                                "1",
                                "How many files per sections will be generated.",
                                1,
                                Integer.MIN_VALUE,
                                Integer.MAX_VALUE,
                                "1",
                                1);

    protected PropertyItemInt m_numberOfFilesPerSection = new PropertyItemInt(this,
            PROPERTY_INFO_NumberOfFilesPerSection);

    public int getNumberOfFilesPerSection() {
        return m_numberOfFilesPerSection.getValue();
    }

    public void setNumberOfFilesPerSection(int num) throws ParmException {
        m_numberOfFilesPerSection.setValue(num);
    }

    protected void parseNumberOfFilesPerSection(String strValue) throws ParmException {
        m_numberOfFilesPerSection.parse(strValue);
    }

    public boolean isNumberOfFilesPerSectionDefaultValue() {
        return m_numberOfFilesPerSection.isDefaultValue();
    }

    //-----------------------------------------------------------------------
    //<property> NumberOfDocPerFile
    //-----------------------------------------------------------------------
    static final PropertyInfoInt PROPERTY_INFO_NumberOfDocPerFile =
            new PropertyInfoInt("NumberOfDocPerFile",
                                0,
                                "1",
                                "How many documents per file will be generated.",
                                1,
                                1,
                                Integer.MAX_VALUE,
                                "1",
                                1);

    /**
     * Holds the documents-per-file count with typed getter, setter and parse just like the other
     * integer properties, and it is reset, written, compared, reported and cloned in the same way.
     */
    protected PropertyItemInt m_numberOfDocPerFile = new PropertyItemInt(this,
            PROPERTY_INFO_NumberOfDocPerFile);

    public int getNumberOfDocPerFile() {
        return m_numberOfDocPerFile.getValue();
    }

    public void setNumberOfDocPerFile(int num) throws ParmException {
        m_numberOfDocPerFile.setValue(num);
    }

    protected void parseNumberOfDocPerFile(String strValue) throws ParmException {
        m_numberOfDocPerFile.parse(strValue);
    }

    public boolean isNumberOfDocPerFileDefaultValue() {
        return m_numberOfDocPerFile.isDefaultValue();
    }

    //-----------------------------------------------------------------------
    //<property> PagesPerSection
    //-----------------------------------------------------------------------
    static final PropertyInfoInt PROPERTY_INFO_PagesPerSection =
            new PropertyInfoInt("PagesPerSection",
                                0,
                                "100",
                                "How many pages can fit into a section.",
                                100,
                                1,
                                Integer.MAX_VALUE,
                                "100",
                                100);

    /**
     * Holds the pages-per-section count; like the other items it is written only when it is
     * resolvable or no longer at its default.
     */
    protected PropertyItemInt m_pagesPerSection = new PropertyItemInt(this,
            PROPERTY_INFO_PagesPerSection);

    public int getPagesPerSection() {
        return m_pagesPerSection.getValue();
    }

    public void setPagesPerSection(int num) throws ParmException {
        m_pagesPerSection.setValue(num);
    }

    protected void parsePagesPerSection(String strValue) throws ParmException {
        m_pagesPerSection.parse(strValue);
    }

    public boolean isPagesPerSectionDefaultValue() {
        return m_pagesPerSection.isDefaultValue();
    }

    //-----------------------------------------------------------------------
    //<property> PageCountIndexName
    //-----------------------------------------------------------------------
    static final PropertyInfoString PROPERTY_INFO_PageCountIndexName =
            new PropertyInfoString("PageCountIndexName",
                                   0,
                                   "",
                                   "If non-blank, PagesPerDoc value is included in the DocIndex as this given name.",
                                   StringTypeEnum.ANY,
                                   "");

    /**
     * A string property whose info says it names a DocIndex entry; its info gives an empty
     * default.
     */
    protected PropertyItemString m_pageCountIndexName = new PropertyItemString(this,
            PROPERTY_INFO_PageCountIndexName);

    public String getPageCountIndexName() {
        return m_pageCountIndexName.getValue();
    }

    public void setPageCountIndexName(String pageCountIndexName) throws ParmException {
        m_pageCountIndexName.setValue(pageCountIndexName);
    }

    protected void parsePageCountIndexName(String strValue) throws ParmException {
        m_pageCountIndexName.parse(strValue);
    }

    public boolean isPageCountIndexNameDefaultValue() {
        return m_pageCountIndexName.isDefaultValue();
    }

    //-----------------------------------------------------------------------
    //<property> PagesPerDoc
    //-----------------------------------------------------------------------
    static final PropertyInfoString PROPERTY_INFO_PagesPerDoc =
            new PropertyInfoString("PagesPerDoc",
                                   0,
                                   "1",
                                   "How many pages are in each document, default 1.  To simulate weighted variances, syntax is complicated. formula,weight;formula,weight... weight: is some integer default is 1.  Example: f1,40;f2,60 means formula f1 is used 40% of the time, f2 used 60% of the time (since 40+60 is 100). formula: n1[+|*]n1-n2[+|*]n3.  when n1 without -n2, random number between 1 an n1 is used, which is either added or multiplied by the next n1-n2 until the formula ends.",
                                   StringTypeEnum.ANY,
                                   "1");

    /**
     * Stored as a string because the value can be a weighted formula rather than a single number,
     * so getPagesPerDoc returns the text and does not evaluate it.
     */
    protected PropertyItemString m_pagesPerDoc = new PropertyItemString(this,
            PROPERTY_INFO_PagesPerDoc);

    public String getPagesPerDoc() {
        return m_pagesPerDoc.getValue();
    }

    public void setPagesPerDoc(String pagesPerDoc) throws ParmException {
        m_pagesPerDoc.setValue(pagesPerDoc);
    }

    protected void parsePagesPerDoc(String strValue) throws ParmException {
        m_pagesPerDoc.parse(strValue);
    }

    public boolean isPagesPerDocDefaultValue() {
        return m_pagesPerDoc.isDefaultValue();
    }

    //-----------------------------------------------------------------------
    //<property> FilenamePattern
    //-----------------------------------------------------------------------
    static final PropertyInfoString PROPERTY_INFO_FilenamePattern =
            new PropertyInfoString("FilenamePattern",
                                   0,
                                   "",
                                   "Using file index values as variables, build out the naming scheme for the files.",
                                   StringTypeEnum.ANY,
                                   "");

    /**
     * String property for the file naming scheme; this handler only stores the text and never
     * expands it.
     */
    protected PropertyItemString m_filenamePattern = new PropertyItemString(this,
            PROPERTY_INFO_FilenamePattern);

    public String getFilenamePattern() {
        return m_filenamePattern.getValue();
    }

    public void setFilenamePattern(String filenamePattern) throws ParmException {
        m_filenamePattern.setValue(filenamePattern);
    }

    protected void parseFilenamePattern(String strValue) throws ParmException {
        m_filenamePattern.parse(strValue);
    }

    public boolean isFilenamePatternDefaultValue() {
        return m_filenamePattern.isDefaultValue();
    }

    //-----------------------------------------------------------------------
    //<property> OutputPath
    //-----------------------------------------------------------------------
    static final PropertyInfoString PROPERTY_INFO_OutputPath =
            new PropertyInfoString("OutputPath",
                                   0,
                                   "",
                                   "Absolute or relative from the parm object of where to place the generated files.",
                                   StringTypeEnum.ANY,
                                   "");

    /**
     * String property for the output location; this handler stores the text without checking or
     * resolving the path.
     */
    protected PropertyItemString m_outputPath = new PropertyItemString(this,
            PROPERTY_INFO_OutputPath);

    public String getOutputPath() {
        return m_outputPath.getValue();
    }

    public void setOutputPath(String outputPath) throws ParmException {
        m_outputPath.setValue(outputPath);
    }

    protected void parseOutputPath(String strValue) throws ParmException {
        m_outputPath.parse(strValue);
    }

    public boolean isOutputPathDefaultValue() {
        return m_outputPath.isDefaultValue();
    }

    //-----------------------------------------------------------------------
    //<singleobject> FileProperties
    //-----------------------------------------------------------------------
    static final PropertyInfo PROPERTY_INFO_FileProperties =
            PropertyInfo.newObject("FileProperties",
                                   1,
                                   PropertyDefParm.class.getName(),
                                   resolveSubTypes(PropertyDefParm.class.getName()),
                                   "What file properties to use?");
    /**
     * Raw Vector holding only PropertyDefParm objects in insertion order; the getters cast each
     * element, and writing, reporting and equality all keep this order.
     */
    protected Vector m_filePropertiesVector = new Vector();

    /**
     * Returns the live size, which the loops in initPreferredDefaults, toReportString and
     * writeObjects read as they go.
     */
    public int getFilePropertiesCount() {
        DebugContext logger = m_dcGetFilePropertiesCount;
        logger.entry();
        int count = m_filePropertiesVector.size();
        logger.exit(count);
        return count;
    }

    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index below 0 or at or beyond
     * the count.
     */
    public PropertyDefParm getFileProperties(int i) {
        DebugContext logger = m_dcGetFileProperties;
        logger.entry();
        PropertyDefParm result = (PropertyDefParm) m_filePropertiesVector.elementAt(
                i);
        logger.exit(result);
        return result;
    }

    public void addFileProperties(PropertyDefParm value) throws ParmException {
        DebugContext logger = m_dcAddFileProperties;
        logger.entry();
        // The child gets this handler's current resolver before it is stored, so a child added
        // after setPoJobVarResolver still resolves job variables the same way; a null value throws
        // NullPointerException here.
        value.setPoJobVarResolver(getPoJobVarResolver());
        // Duplicates are allowed: adding the same object twice stores it twice and it is written
        // twice.
        m_filePropertiesVector.addElement(value);
        logger.exit();
    }

    public void removeFileProperties(int i) {
        DebugContext logger = m_dcRemoveFileProperties;
        logger.entry();
        // Later elements shift down by one, so indexes above i change; when removing several, go
        // from the highest index down.
        m_filePropertiesVector.removeElementAt(i);
        logger.exit();
    }

    public void removeAllFileProperties() {
        DebugContext logger = m_dcRemoveAllFileProperties;
        logger.entry();
        // Empties the list without resetting anything else.
        m_filePropertiesVector.removeAllElements();
        logger.exit();
    }

    //-----------------------------------------------------------------------
    //<singleobject> DocProperties
    //-----------------------------------------------------------------------
    static final PropertyInfo PROPERTY_INFO_DocProperties =
            PropertyInfo.newObject("DocProperties",
                                   1,
                                   PropertyDefParm.class.getName(),
                                   resolveSubTypes(PropertyDefParm.class.getName()),
                                   "What doc properties to use?");
    /**
     * Same rules as the file list: only PropertyDefParm objects, kept in insertion order.
     */
    protected Vector m_docPropertiesVector = new Vector();

    public int getDocPropertiesCount() {
        DebugContext logger = m_dcGetDocPropertiesCount;
        logger.entry();
        int count = m_docPropertiesVector.size();
        logger.exit(count);
        return count;
    }

    /**
     * Cast and bounds behave as in getFileProperties.
     */
    public PropertyDefParm getDocProperties(int i) {
        DebugContext logger = m_dcGetDocProperties;
        logger.entry();
        PropertyDefParm result = (PropertyDefParm) m_docPropertiesVector.elementAt(i);
        logger.exit(result);
        return result;
    }

    public void addDocProperties(PropertyDefParm value) throws ParmException {
        DebugContext logger = m_dcAddDocProperties;
        logger.entry();
        // Passes the resolver to the child before storing it, as addFileProperties does.
        value.setPoJobVarResolver(getPoJobVarResolver());
        m_docPropertiesVector.addElement(value);
        logger.exit();
    }

    public void removeDocProperties(int i) {
        DebugContext logger = m_dcRemoveDocProperties;
        logger.entry();
        // Later elements shift down by one, as with removeFileProperties.
        m_docPropertiesVector.removeElementAt(i);
        logger.exit();
    }

    public void removeAllDocProperties() {
        DebugContext logger = m_dcRemoveAllDocProperties;
        logger.entry();
        // Empties the document list only.
        m_docPropertiesVector.removeAllElements();
        logger.exit();
    }

    //-----------------------------------------------------------------------
    //<property> BinaryDocFile
    //-----------------------------------------------------------------------
    static final PropertyInfoString PROPERTY_INFO_BinaryDocFile =
            new PropertyInfoString("BinaryDocFile",
                                   0,
                                   "",
                                   "If present, this file will be used for the document instead of generating linedata",
                                   StringTypeEnum.ANY,
                                   "");

    /**
     * String property that is reset, written, compared, reported and cloned after the two lists.
     */
    protected PropertyItemString m_binaryDocFile = new PropertyItemString(this,
            PROPERTY_INFO_BinaryDocFile);

    public String getBinaryDocFile() {
        return m_binaryDocFile.getValue();
    }

    public void setBinaryDocFile(String binaryDocFile) throws ParmException {
        m_binaryDocFile.setValue(binaryDocFile);
    }

    protected void parseBinaryDocFile(String strValue) throws ParmException {
        m_binaryDocFile.parse(strValue);
    }

    public boolean isBinaryDocFileDefaultValue() {
        return m_binaryDocFile.isDefaultValue();
    }

    @Override
    public Object getParmByName(String name) {
        Object result = null;

        // For a scalar the item's value text is returned; names match case-insensitively, as in
        // setParmByName.
        if (name.equalsIgnoreCase("numberOfSections")) {
            result = m_numberOfSections.getValueAsString();
        } else if (name.equalsIgnoreCase("numberOfFilesPerSection")) {
            result = m_numberOfFilesPerSection.getValueAsString();
        } else if (name.equalsIgnoreCase("numberOfDocPerFile")) {
            result = m_numberOfDocPerFile.getValueAsString();
        } else if (name.equalsIgnoreCase("pagesPerSection")) {
            result = m_pagesPerSection.getValueAsString();
        } else if (name.equalsIgnoreCase("pageCountIndexName")) {
            result = m_pageCountIndexName.getValueAsString();
        } else if (name.equalsIgnoreCase("pagesPerDoc")) {
            result = m_pagesPerDoc.getValueAsString();
        } else if (name.equalsIgnoreCase("filenamePattern")) {
            result = m_filenamePattern.getValueAsString();
        } else if (name.equalsIgnoreCase("outputPath")) {
            result = m_outputPath.getValueAsString();
        } else if (name.equalsIgnoreCase("fileProperties")) {
            // The live Vector itself is returned, not a copy, so changes a caller makes to it
            // change this handler's list.
            result = m_filePropertiesVector;

        } else if (name.equalsIgnoreCase("docProperties")) {
            result = m_docPropertiesVector;

        } else if (name.equalsIgnoreCase("binaryDocFile")) {
            result = m_binaryDocFile.getValueAsString();

        }

        // A name this class does not know, or a scalar whose value text is null, falls through to
        // the superclass lookup.
        if (result == null) {
            result = super.getParmByName(name);
        }
        return result;
    }

    @Override
    public Object getUnresolvedValueByName(String name) {
        // Unlike getParmByName, a name outside this class's eleven returns null without asking the
        // superclass, and lists again come back as the live vectors.
        Object result = null;

        if (name.equalsIgnoreCase("numberOfSections")) {
            return m_numberOfSections.getUnresolvedValue();
        } else if (name.equalsIgnoreCase("numberOfFilesPerSection")) {
            return m_numberOfFilesPerSection.getUnresolvedValue();
        } else if (name.equalsIgnoreCase("numberOfDocPerFile")) {
            return m_numberOfDocPerFile.getUnresolvedValue();
        } else if (name.equalsIgnoreCase("pagesPerSection")) {
            return m_pagesPerSection.getUnresolvedValue();
        } else if (name.equalsIgnoreCase("pageCountIndexName")) {
            return m_pageCountIndexName.getUnresolvedValue();
        } else if (name.equalsIgnoreCase("pagesPerDoc")) {
            return m_pagesPerDoc.getUnresolvedValue();
        } else if (name.equalsIgnoreCase("filenamePattern")) {
            return m_filenamePattern.getUnresolvedValue();
        } else if (name.equalsIgnoreCase("outputPath")) {
            return m_outputPath.getUnresolvedValue();
        } else if (name.equalsIgnoreCase("fileProperties")) {
            return m_filePropertiesVector;

        } else if (name.equalsIgnoreCase("docProperties")) {
            return m_docPropertiesVector;

        } else if (name.equalsIgnoreCase("binaryDocFile")) {
            return m_binaryDocFile.getUnresolvedValue();

        }

        return result;
    }

    //------------------------------------------------------------------------------------------
    //----                                      PARM INFO SECTION                                          ----
    //------------------------------------------------------------------------------------------

    public static final IndexBuilderParmInfo PARM_INFO = new IndexBuilderParmInfo();

    @Override
    public IParmInfo getParmInfo() {
        // Every instance returns the same static PARM_INFO object.
        return PARM_INFO;
    }

    @Override
    public PropertyInfo getParmInfoByName(String name) {
        PropertyInfo result = null;

        // Maps each property name, case-insensitively, to the static info describing it.
        if (name.equalsIgnoreCase("numberOfSections")) {
            return PROPERTY_INFO_NumberOfSections;
        } else if (name.equalsIgnoreCase("numberOfFilesPerSection")) {
            return PROPERTY_INFO_NumberOfFilesPerSection;
        } else if (name.equalsIgnoreCase("numberOfDocPerFile")) {
            return PROPERTY_INFO_NumberOfDocPerFile;
        } else if (name.equalsIgnoreCase("pagesPerSection")) {
            return PROPERTY_INFO_PagesPerSection;
        } else if (name.equalsIgnoreCase("pageCountIndexName")) {
            return PROPERTY_INFO_PageCountIndexName;
        } else if (name.equalsIgnoreCase("pagesPerDoc")) {
            return PROPERTY_INFO_PagesPerDoc;
        } else if (name.equalsIgnoreCase("filenamePattern")) {
            return PROPERTY_INFO_FilenamePattern;
        } else if (name.equalsIgnoreCase("outputPath")) {
            return PROPERTY_INFO_OutputPath;
        } else if (name.equalsIgnoreCase("fileProperties")) {
            return PROPERTY_INFO_FileProperties;
        } else if (name.equalsIgnoreCase("docProperties")) {
            return PROPERTY_INFO_DocProperties;
        } else if (name.equalsIgnoreCase("binaryDocFile")) {
            return PROPERTY_INFO_BinaryDocFile;
        }

        else if (name.equalsIgnoreCase("propertydef")) {
            // The name "propertydef" is answered with the file-properties info.
            return PROPERTY_INFO_FileProperties;
        } else if (name.equalsIgnoreCase("propertydef")) {
            return PROPERTY_INFO_DocProperties;
        }

        // Names not matched here are looked up in the superclass.
        if (result == null) {
            result = super.getParmInfoByName(name);
        }
        return result;
    }

    @Override
    public boolean isStandardStyle() {
        return false;
    }

    @Override
    public ParmHandler getParmObjectByName(String name) {
        ParmHandler result = null;

        // Creates an empty PropertyDefParm for the child names that writeObjects uses and hands it
        // the current resolver, so a child built here can resolve job variables before it is
        // filled and added.
        if (name.equalsIgnoreCase("fileProperties")) {
            result = new PropertyDefParm();
            result.setPoJobVarResolver(getPoJobVarResolver());
        } else if (name.equalsIgnoreCase("docProperties")) {
            result = new PropertyDefParm();
            result.setPoJobVarResolver(getPoJobVarResolver());
        }

        if (result == null) {
            // Any other name gets its object from the superclass, which may give null.
            result = super.getParmObjectByName(name);
        }
        return result;
    }

    @Override
    public void applyParmObjectByName(String name, ParmHandler parmObject) throws ParmException {
        // Stores the child through the add methods, which set the resolver again; an object that
        // is not a PropertyDefParm throws ClassCastException.
        if (name.equalsIgnoreCase("fileProperties")) {
            addFileProperties((PropertyDefParm) parmObject);
        } else if (name.equalsIgnoreCase("docProperties")) {
            addDocProperties((PropertyDefParm) parmObject);
        } else {
            super.applyParmObjectByName(name, parmObject);
        }
    }

    @Override
    public String getParmDefaultNode() {
        // Element name that toWriter uses when no node name is given; its capitalisation differs
        // from XML_ELEMENT.
        return "IndexBuilder";
    }

    @Override
    public void setPoJobVarResolver(JobVarResolver poJobVarResolver) {
        super.setPoJobVarResolver(poJobVarResolver);

        // Passes the new resolver to every child already in both lists; children added later get
        // it through addFileProperties and addDocProperties.
        for (int i = 0; i < m_filePropertiesVector.size(); i++) {
            getFileProperties(i).setPoJobVarResolver(poJobVarResolver);
        }
        for (int i = 0; i < m_docPropertiesVector.size(); i++) {
            getDocProperties(i).setPoJobVarResolver(poJobVarResolver);
        }
    }
}
