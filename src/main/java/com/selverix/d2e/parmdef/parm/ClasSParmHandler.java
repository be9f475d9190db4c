/*
 * Holds the definition of one parm class (its name, description, superclass, interfaces and
 * external-storage flag, plus lists of property, alias and sub-type child objects and an optional
 * writing-tips object). It moves that definition between text name/value pairs, a parm object
 * writer, a report string and clones. Scalar fields live in PropertyItem wrappers whose
 * PropertyInfo descriptors supply their defaults, while the three lists are Vectors of child
 * ParmHandlers. Text values arrive through setParmByName, and child objects through
 * getParmObjectByName and applyParmObjectByName. Each child added receives this object's job
 * variable resolver, and setPoJobVarResolver pushes a new resolver down to all current children.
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
import com.selverix.d2e.parm.PropertyItemString;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 * ClasS ParmObject
 */
public abstract class ClasSParmHandler extends ParmHandler implements IHasPreferredDefaults {
  /**
   * One DebugContext per traced method, keyed by this class's name plus the method name; that
   * method's entry, exit and log calls go through it.
   */
  private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.parmdef.parm.ClasSParmHandler.init");
  private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.parmdef.parm.ClasSParmHandler.setParmByName");
  private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.parmdef.parm.ClasSParmHandler.writeXml");
  private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.parmdef.parm.ClasSParmHandler.toString");
  private static final DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.parmdef.parm.ClasSParmHandler.clone");
  private static final DebugContext m_dcGetPropertyCount = Debug.getDC("com.selverix.d2e.parmdef.parm.ClasSParmHandler.getPropertyCount");
  private static final DebugContext m_dcGetProperty = Debug.getDC("com.selverix.d2e.parmdef.parm.ClasSParmHandler.getProperty");
  private static final DebugContext m_dcAddProperty = Debug.getDC("com.selverix.d2e.parmdef.parm.ClasSParmHandler.addProperty");
  private static final DebugContext m_dcRemoveProperty = Debug.getDC("com.selverix.d2e.parmdef.parm.ClasSParmHandler.removeProperty");
  private static final DebugContext m_dcRemoveAllProperty = Debug.getDC("com.selverix.d2e.parmdef.parm.ClasSParmHandler.removeAllProperty");
  private static final DebugContext m_dcGetAliasCount = Debug.getDC("com.selverix.d2e.parmdef.parm.ClasSParmHandler.getAliasCount");
  private static final DebugContext m_dcGetAlias = Debug.getDC("com.selverix.d2e.parmdef.parm.ClasSParmHandler.getAlias");
  private static final DebugContext m_dcAddAlias = Debug.getDC("com.selverix.d2e.parmdef.parm.ClasSParmHandler.addAlias");
  private static final DebugContext m_dcRemoveAlias = Debug.getDC("com.selverix.d2e.parmdef.parm.ClasSParmHandler.removeAlias");
  private static final DebugContext m_dcRemoveAllAlias = Debug.getDC("com.selverix.d2e.parmdef.parm.ClasSParmHandler.removeAllAlias");
  private static final DebugContext m_dcGetWritingTips = Debug.getDC("com.selverix.d2e.parmdef.parm.ClasSParmHandler.getWritingTips");
  private static final DebugContext m_dcSetWritingTips = Debug.getDC("com.selverix.d2e.parmdef.parm.ClasSParmHandler.setWritingTips");
  private static final DebugContext m_dcGetSubTypesCount = Debug.getDC("com.selverix.d2e.parmdef.parm.ClasSParmHandler.getSubTypesCount");
  private static final DebugContext m_dcGetSubTypes = Debug.getDC("com.selverix.d2e.parmdef.parm.ClasSParmHandler.getSubTypes");
  private static final DebugContext m_dcAddSubTypes = Debug.getDC("com.selverix.d2e.parmdef.parm.ClasSParmHandler.addSubTypes");
  private static final DebugContext m_dcRemoveSubTypes = Debug.getDC("com.selverix.d2e.parmdef.parm.ClasSParmHandler.removeSubTypes");
  private static final DebugContext m_dcRemoveAllSubTypes = Debug.getDC("com.selverix.d2e.parmdef.parm.ClasSParmHandler.removeAllSubTypes");

  /**
   * toWriter does not use this constant; its default node name comes from getParmDefaultNode,
   * which returns "ClasS".
   */
  public static final String XML_ELEMENT = "class";
  /**
   * Attribute layout set on the writer in toWriter and set again after each nested object in
   * writeObjects.
   */
  private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

  /**
   * Instance field initializers have already built the item wrappers and Vectors when this body
   * runs, so privateInit can reset them; the constructor does not call the superclass init.
   */
  public ClasSParmHandler() {
    super();
    privateInit(false);
  }

  /**
   * Resets this class's fields to plain defaults first, then lets the superclass reset its own
   * part; the Vectors are emptied, so all child objects are dropped.
   */
  public void init() {
    m_dcInit.entry();
    privateInit(false);
    super.init();
    m_dcInit.exit();
  }
  /**
   * If the superclass throws on the preferred-defaults variant, its plain init is used instead, so
   * the reset still completes. With true, initPreferredDefaults runs afterwards; privateInit has
   * just cleared the three Vectors, so on this path its loops over children do nothing and only
   * the scalar items and writing tips are touched again.
   */
  public void init(boolean bUsePreferredDefaults) {
    m_dcInit.entry();
    privateInit(bUsePreferredDefaults);
    try {
      super.init(bUsePreferredDefaults);
    } catch (Exception e) {
      super.init();
    }
    if (bUsePreferredDefaults) {
      initPreferredDefaults();
    } // fi
    m_dcInit.exit();
  }
  /**
   * Re-initializes with preferred defaults each item and child that reports
   * handlesPreferredDefaults, leaves the others as they are, then asks the superclass to do the
   * same.
   */
  protected void initPreferredDefaults() {
    // initialize each PropertyParm
    if (m_name.handlesPreferredDefaults()) {
      m_name.init(true);
    } // fi

    if (m_description.handlesPreferredDefaults()) {
      m_description.init(true);
    } // fi

    // An empty list skips its loop; the count is read again on each pass through getPropertyCount.
    if (getPropertyCount() != 0) {
      for (int i=0; i< getPropertyCount(); i++) {
        if (getProperty(i).handlesPreferredDefaults()) {
          getProperty(i).init(true);
        } // fi
      } // for
    } // fi

    if (getAliasCount() != 0) {
      for (int i=0; i< getAliasCount(); i++) {
        if (getAlias(i).handlesPreferredDefaults()) {
          getAlias(i).init(true);
        } // fi
      } // for
    } // fi

    // A null writing-tips object is skipped instead of being initialized.
    if (m_writingTips != null && getWritingTips().handlesPreferredDefaults()) {
      getWritingTips().init(true);
    } // fi
    if (m_extends.handlesPreferredDefaults()) {
      m_extends.init(true);
    } // fi

    if (m_implements.handlesPreferredDefaults()) {
      m_implements.init(true);
    } // fi

    if (m_canBeExternal.handlesPreferredDefaults()) {
      m_canBeExternal.init(true);
    } // fi

    if (getSubTypesCount() != 0) {
      for (int i=0; i< getSubTypesCount(); i++) {
        if (getSubTypes(i).handlesPreferredDefaults()) {
          getSubTypes(i).init(true);
        } // fi
      } // for
    } // fi

    // Any exception from the superclass is discarded, so the fields set above keep their preferred
    // values.
    try {
      super.init(true);
    } catch (Exception e) {
    }

  } // initPreferredDefaults
  /**
   * Shared by the constructor and both init overloads: an item that supports preferred defaults
   * receives the flag, any other item gets the plain init, and the lists are emptied instead of
   * initialized.
   */
  private void privateInit(boolean bUsePreferredDefaults) {
    // initialize each PropertyParm
    if (m_name.handlesPreferredDefaults()) {
      m_name.init(bUsePreferredDefaults);
    } else {
      m_name.init();
    } // fi

    if (m_description.handlesPreferredDefaults()) {
      m_description.init(bUsePreferredDefaults);
    } else {
      m_description.init();
    } // fi

    // Clearing drops the children without resetting them one by one.
    m_propertyVector.clear();

    m_aliasVector.clear();

    if (m_writingTips != null) {
      if (m_writingTips.handlesPreferredDefaults()) {
        m_writingTips.init(bUsePreferredDefaults);
      } else {
        m_writingTips.init();
      } // fi
    } // fi
    if (m_extends.handlesPreferredDefaults()) {
      m_extends.init(bUsePreferredDefaults);
    } else {
      m_extends.init();
    } // fi

    if (m_implements.handlesPreferredDefaults()) {
      m_implements.init(bUsePreferredDefaults);
    } else {
      m_implements.init();
    } // fi

    if (m_canBeExternal.handlesPreferredDefaults()) {
      m_canBeExternal.init(bUsePreferredDefaults);
    } else {
      m_canBeExternal.init();
    } // fi

    m_subTypesVector.clear();

  } // privateInit

  /*.-.-.-.-.-.-
 setParmByName
   .-.-.-.-.-.-*/
  public void setParmByName(String strName, String strValue) throws ParmException {
    m_dcSetParmByName.entry();
    if (m_dcSetParmByName.isEnabled(5)) {
      m_dcSetParmByName.log(5, "name="+strName+" : value="+strValue);
    } // fi
    // Names match regardless of case, so "CANBEEXTERNAL" reaches parseCanBeExternal; the list and
    // writing-tips names are not handled here and go to the superclass along with every other
    // unknown name.
    if (strName.equalsIgnoreCase("Name")) {
      parseName(strValue);
    } else if (strName.equalsIgnoreCase("Description")) {
      parseDescription(strValue);
    } else if (strName.equalsIgnoreCase("Extends")) {
      parseExtends(strValue);
    } else if (strName.equalsIgnoreCase("Implements")) {
      parseImplements(strValue);
    } else if (strName.equalsIgnoreCase("CanBeExternal")) {
      parseCanBeExternal(strValue);
    } else {
      super.setParmByName(strName, strValue);
    } // fi
    m_dcSetParmByName.exit();
  } // setParmByName

  /*.-.-.-.-.-.-
 toWriter
   .-.-.-.-.-.-*/


  /**
   * Generic method to write a ParmObject to the given ParmObjectWriter
   * @param writer The ParmObjectWriter being written to.
   * @param bWriteClassName true if the class name is to be written.
   * @param strNodeName The node name; the default node is used when null or empty.
   * @throws IOException
   */
  public void toWriter(IParmObjectWriter writer, boolean bWriteClassName, String strNodeName) throws IOException {
    String nodeName;
    // Example: a null or "" node name gives the element "ClasS", while "myClass" is used as given.
    if (strNodeName == null || strNodeName.length() == 0) {
      nodeName = getParmDefaultNode();
    } else {
      nodeName = strNodeName;
    } // fi
    // The tips are set before the element starts, so its attributes follow the many-lines layout.
    writer.setWritingTips(WRITING_TIPS);
    if (bWriteClassName) {
      // getClass returns the runtime class, which is always a concrete subclass because this class
      // is abstract.
      writer.startElement(nodeName, getClass().getName());
    } else {
      writer.startElement(nodeName);
    } // fi
    // Attributes are written first, then nested objects, and the element is closed with the same
    // node name that opened it.
    writePrimatives(writer);
    writeObjects(writer);
    writer.endElement(nodeName);
  } // toWriter


  protected void writePrimatives(IParmObjectWriter writer) throws IOException {
    final boolean bWriteAll = writer.wantsDefaults();
    // An attribute is written when the writer wants defaults, when the item is resolvable, or when
    // it differs from its default, and it carries the unresolved text. Example: extends left at
    // ParmHandler and not resolvable is omitted for a writer that does not want defaults, whereas
    // "BaseParm" is written.
    if (bWriteAll || m_name.isResolvable() || !isNameDefaultValue()) {
      writer.writePrimativeAsAttribute("name", m_name.getUnresolvedValue());
    } // fi

    if (bWriteAll || m_description.isResolvable() || !isDescriptionDefaultValue()) {
      writer.writePrimativeAsAttribute("description", m_description.getUnresolvedValue());
    } // fi

    if (bWriteAll || m_extends.isResolvable() || !isExtendsDefaultValue()) {
      writer.writePrimativeAsAttribute("extends", m_extends.getUnresolvedValue());
    } // fi

    if (bWriteAll || m_implements.isResolvable() || !isImplementsDefaultValue()) {
      writer.writePrimativeAsAttribute("implements", m_implements.getUnresolvedValue());
    } // fi

    if (bWriteAll || m_canBeExternal.isResolvable() || !isCanBeExternalDefaultValue()) {
      writer.writePrimativeAsAttribute("canBeExternal", m_canBeExternal.getUnresolvedValue());
    } // fi
    // Superclass attributes follow the five of this class.
    super.writePrimatives(writer);
  } // writePrimatives
  protected void writeObjects(IParmObjectWriter writer) throws IOException{
    // This reads wantsDefaultObjects, not wantsDefaults, and only the writing-tips object depends
    // on it; the three lists are written whatever they contain.
    final boolean bWriteAll = writer.wantsDefaultObjects();
    Iterator iter = null;

    iter = m_propertyVector.iterator();
    // The array is opened with its element count even when that count is zero, so an empty list
    // still yields a begin/end pair.
    writer.beginArray(getPropertyCount());
    while (iter.hasNext()) {
      // Each child is written under the fixed name "property" without its class name; writing the
      // child may change the tips on the shared writer, so WRITING_TIPS is restored after each
      // one.
      writeObject(writer, (PropertyParm)iter.next(), false, "property");
      writer.setWritingTips(WRITING_TIPS);
    } // while
    writer.endArray();
    iter = m_aliasVector.iterator();
    writer.beginArray(getAliasCount());
    while (iter.hasNext()) {
      writeObject(writer, (AliasParm)iter.next(), false, "alias");
      writer.setWritingTips(WRITING_TIPS);
    } // while
    writer.endArray();
    // The writing-tips object is written only when it is present and the writer either wants
    // default objects or the object differs from its default.
    if (m_writingTips != null && (bWriteAll || !getWritingTips().isDefault())) {
      writeObject(writer, getWritingTips(), false,  "writingTips");
      writer.setWritingTips(WRITING_TIPS);
    } // fi
    iter = m_subTypesVector.iterator();
    writer.beginArray(getSubTypesCount());
    while (iter.hasNext()) {
      // Sub-types go out under "subTypes", the same name that getParmObjectByName and
      // applyParmObjectByName recognize.
      writeObject(writer, (EnumParm)iter.next(), false, "subTypes");
      writer.setWritingTips(WRITING_TIPS);
    } // while
    writer.endArray();
    super.writeObjects(writer);
  } // writeObjects

  /*.-.-.-.-.-.-
 isDefault
   .-.-.-.-.-.-*/
  public boolean isDefault() {
    // check each property
    if (!isNameDefaultValue()) {
      return false;
    } // fi

    if (!isDescriptionDefaultValue()) {
      return false;
    } // fi
    // Any element in a list makes the object non-default, whatever that element's own state.
    if (getPropertyCount() > 0) {
      return false;
    } // fi
    if (getAliasCount() > 0) {
      return false;
    } // fi

    // A null writing-tips object counts as default.
    if (m_writingTips != null && !getWritingTips().isDefault()) {
      return false;
    } // fi

    if (!isExtendsDefaultValue()) {
      return false;
    } // fi
    if (!isImplementsDefaultValue()) {
      return false;
    } // fi
    if (!isCanBeExternalDefaultValue()) {
      return false;
    } // fi
    if (getSubTypesCount() > 0) {
      return false;
    } // fi
    return super.isDefault();
  } // isDefault
  /*.-.-.-.-.-.-
 equals
   .-.-.-.-.-.-*/

  public boolean equals(Object obj) {
    if (obj == null)
      return false;

    if (!(obj instanceof ClasSParmHandler)) {
      return false;
    } // fi

    ClasSParmHandler b = (ClasSParmHandler)obj;

    // test each property
    if (!m_name.equals(b.m_name)) {
      return false;
    } // fi

    if (!m_description.equals(b.m_description)) {
      return false;
    } // fi

    // Vector equality compares elements pairwise in order, so the same children in a different
    // order make the objects unequal.
    if (!m_propertyVector.equals(b.m_propertyVector)) {
      return false;
    } // fi

    if (!m_aliasVector.equals(b.m_aliasVector)) {
      return false;
    } // fi

    if (!m_writingTips.equals(b.m_writingTips)) {
      return false;
    } // fi

    if (!m_extends.equals(b.m_extends)) {
      return false;
    } // fi
    if (!m_implements.equals(b.m_implements)) {
      return false;
    } // fi
    if (!m_canBeExternal.equals(b.m_canBeExternal)) {
      return false;
    } // fi
    if (!m_subTypesVector.equals(b.m_subTypesVector)) {
      return false;
    } // fi
    // The superclass comparison decides only after every field of this class has matched.
    return super.equals(obj);
  } // equals

  /*.-.-.-.-.-.-
 toReportString
   .-.-.-.-.-.-*/
  public String toReportString(int nIndentAmount) {
    // Builds the report into a fresh buffer and returns its text.
    return toReportString(nIndentAmount, new StringBuffer()).toString();
  } // toReportString

  /**
   * Appends one section per field in declaration order, each followed by LINE_SEPARATOR, then the
   * superclass section. A list gets one header per element, with that element's report indented
   * four more. Example at indent 0 with two properties: "Property[0]...", a newline, the first
   * property at indent 4, a newline, "Property[1]...", a newline, and the second property at
   * indent 4. With no properties the section is the single line "Property...0 items."
   */
  public StringBuffer toReportString(int nIndentAmount, StringBuffer sb) {
    m_dcToString.entry();
    // do each property
    m_name.fillReportBuffer(sb, nIndentAmount);
    sb.append(LINE_SEPARATOR);

    m_description.fillReportBuffer(sb, nIndentAmount);
    sb.append(LINE_SEPARATOR);

    if (getPropertyCount() == 0) {
      fillWithIndentation(sb, nIndentAmount);
      sb.append("Property...0 items.");
    } else {
      for(int i=0; i<getPropertyCount(); i++) {
        if (i != 0) {
          sb.append(LINE_SEPARATOR);
        } // fi
        fillWithIndentation(sb, nIndentAmount);
        sb.append("Property[");
        sb.append(i);
        sb.append("]...");
        sb.append(LINE_SEPARATOR);
        getProperty(i).toReportString(nIndentAmount+4, sb);
      } // for
    } // fi
    sb.append(LINE_SEPARATOR);

    if (getAliasCount() == 0) {
      fillWithIndentation(sb, nIndentAmount);
      sb.append("Alias...0 items.");
    } else {
      for(int i=0; i<getAliasCount(); i++) {
        if (i != 0) {
          sb.append(LINE_SEPARATOR);
        } // fi
        fillWithIndentation(sb, nIndentAmount);
        sb.append("Alias[");
        sb.append(i);
        sb.append("]...");
        sb.append(LINE_SEPARATOR);
        getAlias(i).toReportString(nIndentAmount+4, sb);
      } // for
    } // fi
    sb.append(LINE_SEPARATOR);
    // Indentation comes before either writing-tips message, so that line lines up with the other
    // headers.
    fillWithIndentation(sb, nIndentAmount);
    if (m_writingTips != null) {
      sb.append("WritingTips...");
      sb.append(LINE_SEPARATOR);
      getWritingTips().toReportString(nIndentAmount+4, sb);
    } else {
      sb.append("WritingTips = null");
    } // fi
    sb.append(LINE_SEPARATOR);

    m_extends.fillReportBuffer(sb, nIndentAmount);
    sb.append(LINE_SEPARATOR);

    m_implements.fillReportBuffer(sb, nIndentAmount);
    sb.append(LINE_SEPARATOR);

    m_canBeExternal.fillReportBuffer(sb, nIndentAmount);
    sb.append(LINE_SEPARATOR);

    if (getSubTypesCount() == 0) {
      fillWithIndentation(sb, nIndentAmount);
      sb.append("SubTypes...0 items.");
    } else {
      for(int i=0; i<getSubTypesCount(); i++) {
        if (i != 0) {
          sb.append(LINE_SEPARATOR);
        } // fi
        fillWithIndentation(sb, nIndentAmount);
        sb.append("SubTypes[");
        sb.append(i);
        sb.append("]...");
        sb.append(LINE_SEPARATOR);
        getSubTypes(i).toReportString(nIndentAmount+4, sb);
      } // for
    } // fi

    // The superclass section follows the sub-types section directly, with no separator between
    // them.
    super.toReportString(nIndentAmount, sb);
    m_dcToString.exit();
    return sb;
  } // toReportString(StringBuffer)

  /*.-.-.-.-.-.-
 clone
   .-.-.-.-.-.-*/
  public Object clone() throws CloneNotSupportedException {
    m_dcClone.entry();
    ClasSParmHandler newObj = null;
    // Below, the item wrappers are cloned with newObj as their owner, and each list is rebuilt as
    // a new Vector of cloned children, so the copy has its own items and lists.
    newObj = (ClasSParmHandler) super.clone();

    // clone each property
     newObj.m_name = (PropertyItemString)m_name.clone(newObj);

     newObj.m_description = (PropertyItemString)m_description.clone(newObj);

    newObj.m_propertyVector = new Vector();
    for (int i=0; i < m_propertyVector.size(); i++) {
      newObj.m_propertyVector.addElement(((PropertyParm)m_propertyVector.elementAt(i)).clone());
    } // for
    newObj.m_aliasVector = new Vector();
    for (int i=0; i < m_aliasVector.size(); i++) {
      newObj.m_aliasVector.addElement(((AliasParm)m_aliasVector.elementAt(i)).clone());
    } // for
    if (m_writingTips != null) {
      newObj.m_writingTips = (WritingTipsParm)m_writingTips.clone();
    } // fi
     newObj.m_extends = (PropertyItemString)m_extends.clone(newObj);

     newObj.m_implements = (PropertyItemString)m_implements.clone(newObj);

     newObj.m_canBeExternal = (PropertyItemBoolean)m_canBeExternal.clone(newObj);

    newObj.m_subTypesVector = new Vector();
    for (int i=0; i < m_subTypesVector.size(); i++) {
      newObj.m_subTypesVector.addElement(((EnumParm)m_subTypesVector.elementAt(i)).clone());
    } // for
    m_dcClone.exit();
    return newObj;
  } // clone
  // property methods for member m_name
  static final PropertyInfoString PROPERTY_INFO_Name =
    new PropertyInfoString("Name", 0, "", "The name of the parmdef class, complete with package", StringTypeEnum.ANY, "");
  /**
   * Item wrapper owned by this object; its PropertyInfoString descriptor provides the name, help
   * text and default used by init and the default checks.
   */
  protected PropertyItemString m_name = new PropertyItemString(this, PROPERTY_INFO_Name);
  /**
   * Returns the item's value; writePrimatives and getUnresolvedValueByName read the unresolved
   * form instead.
   */
  public String getName() {
    return m_name.getValue();
  } // getName
  
  /**
   * setName stores a value directly, while parseName, reached through setParmByName, converts text
   * through the item.
   */
  public void setName(String strValue) throws ParmException {
    m_name.setValue(strValue);
  } // setName
  
  protected void parseName(String strValue) throws ParmException {
    m_name.parse(strValue);
  } // parseName
  
  public boolean isNameDefaultValue() {
    return m_name.isDefaultValue();
  } // isNameDefaultValue
  

  // property methods for member m_description
  static final PropertyInfoString PROPERTY_INFO_Description =
    new PropertyInfoString("Description", 0, "", "Human readable description/help message about the class", StringTypeEnum.ANY, "");
  protected PropertyItemString m_description = new PropertyItemString(this, PROPERTY_INFO_Description);
  public String getDescription() {
    return m_description.getValue();
  } // getDescription
  
  public void setDescription(String strValue) throws ParmException {
    m_description.setValue(strValue);
  } // setDescription
  
  protected void parseDescription(String strValue) throws ParmException {
    m_description.parse(strValue);
  } // parseDescription
  
  public boolean isDescriptionDefaultValue() {
    return m_description.isDefaultValue();
  } // isDescriptionDefaultValue
  

  // property methods for member m_property
  static final PropertyInfo PROPERTY_INFO_Property =
    PropertyInfo.newObject("Property", 1, "com.selverix.d2e.parmdef.parm.PropertyParm", "An array of properties (stoppage, fdInput, etc)");
  /**
   * Raw Vector; addProperty accepts only PropertyParm, and the casts in getProperty, writeObjects
   * and clone rely on that.
   */
  protected Vector  m_propertyVector = new Vector();
  public int getPropertyCount() {
    m_dcGetPropertyCount.entry();
    int result = m_propertyVector.size();
    m_dcGetPropertyCount.exit(result);
    return result;
  } // getPropertyCount
  /**
   * idx must be in 0..count-1, otherwise Vector.elementAt throws ArrayIndexOutOfBoundsException.
   */
  public PropertyParm getProperty(int idx) {
    m_dcGetProperty.entry();
    PropertyParm result = (PropertyParm)m_propertyVector.elementAt(idx);
    m_dcGetProperty.exit(result);
    return result;
  } // getProperty
  /**
   * The child takes this object's current resolver before it is stored, so obj must be non-null; a
   * duplicate is kept as a separate element.
   */
  public void addProperty(PropertyParm obj) throws ParmException {
    m_dcAddProperty.entry();
    obj.setPoJobVarResolver(getPoJobVarResolver());
    m_propertyVector.addElement(obj);
    m_dcAddProperty.exit();
  } // addProperty
  /**
   * Later elements shift down by one index.
   */
  public void removeProperty(int idx) {
    m_dcRemoveProperty.entry();
    m_propertyVector.removeElementAt(idx);
    m_dcRemoveProperty.exit();
  }// removeProperty
  public void removeAllProperty() {
    m_dcRemoveAllProperty.entry();
    m_propertyVector.removeAllElements();
    m_dcRemoveAllProperty.exit();
  }// removeAllProperty

  // property methods for member m_alias
  static final PropertyInfo PROPERTY_INFO_Alias =
    PropertyInfo.newObject("Alias", 1, "com.selverix.d2e.parmdef.parm.AliasParm", "An array of alias parm name.");
  /**
   * Raw Vector of AliasParm, filled through addAlias.
   */
  protected Vector  m_aliasVector = new Vector();
  public int getAliasCount() {
    m_dcGetAliasCount.entry();
    int result = m_aliasVector.size();
    m_dcGetAliasCount.exit(result);
    return result;
  } // getAliasCount
  /**
   * idx must be in 0..count-1, as for getProperty.
   */
  public AliasParm getAlias(int idx) {
    m_dcGetAlias.entry();
    AliasParm result = (AliasParm)m_aliasVector.elementAt(idx);
    m_dcGetAlias.exit(result);
    return result;
  } // getAlias
  /**
   * Gives the child the current resolver, then appends it; obj must be non-null.
   */
  public void addAlias(AliasParm obj) throws ParmException {
    m_dcAddAlias.entry();
    obj.setPoJobVarResolver(getPoJobVarResolver());
    m_aliasVector.addElement(obj);
    m_dcAddAlias.exit();
  } // addAlias
  public void removeAlias(int idx) {
    m_dcRemoveAlias.entry();
    m_aliasVector.removeElementAt(idx);
    m_dcRemoveAlias.exit();
  }// removeAlias
  public void removeAllAlias() {
    m_dcRemoveAllAlias.entry();
    m_aliasVector.removeAllElements();
    m_dcRemoveAllAlias.exit();
  }// removeAllAlias

  // property methods for member m_writingTips
  static final PropertyInfo PROPERTY_INFO_WritingTips =
    PropertyInfo.newObject("WritingTips", 0, "com.selverix.d2e.parmdef.parm.WritingTipsParm", "Hints on how this parm object should be written.");
  /**
   * Created eagerly here, unlike the lists, which start empty.
   */
  protected WritingTipsParm m_writingTips = new WritingTipsParm();
  public WritingTipsParm getWritingTips() {
    m_dcGetWritingTips.entry();
    WritingTipsParm result = m_writingTips;
    m_dcGetWritingTips.exit(result);
    return result;
  } // getWritingTips
  /**
   * Replaces the object and hands it the current resolver; obj must not be null, since the
   * resolver call dereferences it.
   */
  public void setWritingTips(WritingTipsParm obj) {
    m_dcSetWritingTips.entry();
    m_writingTips = obj;
    m_writingTips.setPoJobVarResolver(getPoJobVarResolver());
    m_dcSetWritingTips.exit(m_writingTips);
  } //setWritingTips

  // property methods for member m_extends
  static final PropertyInfoString PROPERTY_INFO_Extends =
    new PropertyInfoString("Extends", 0, "ParmHandler", "The class which this class extends, generally ParmHandler.", StringTypeEnum.ANY, "ParmHandler");
  /**
   * The descriptor carries ParmHandler as its default text, which init restores and
   * isExtendsDefaultValue compares against.
   */
  protected PropertyItemString m_extends = new PropertyItemString(this, PROPERTY_INFO_Extends);
  public String getExtends() {
    return m_extends.getValue();
  } // getExtends
  
  public void setExtends(String strValue) throws ParmException {
    m_extends.setValue(strValue);
  } // setExtends
  
  protected void parseExtends(String strValue) throws ParmException {
    m_extends.parse(strValue);
  } // parseExtends
  
  public boolean isExtendsDefaultValue() {
    return m_extends.isDefaultValue();
  } // isExtendsDefaultValue
  

  // property methods for member m_implements
  static final PropertyInfoString PROPERTY_INFO_Implements =
    new PropertyInfoString("Implements", 0, "", "Any interfaces the final parm class must implement, comma separated.", StringTypeEnum.ANY, "");
  /**
   * Holds the interface names as one string; this class does not split it on commas.
   */
  protected PropertyItemString m_implements = new PropertyItemString(this, PROPERTY_INFO_Implements);
  public String getImplements() {
    return m_implements.getValue();
  } // getImplements
  
  public void setImplements(String strValue) throws ParmException {
    m_implements.setValue(strValue);
  } // setImplements
  
  protected void parseImplements(String strValue) throws ParmException {
    m_implements.parse(strValue);
  } // parseImplements
  
  public boolean isImplementsDefaultValue() {
    return m_implements.isDefaultValue();
  } // isImplementsDefaultValue
  

  // property methods for member m_canBeExternal
  static final PropertyInfoBoolean PROPERTY_INFO_CanBeExternal =
    new PropertyInfoBoolean("CanBeExternal", 0, "false", "True if this parm object can be stored externally and references by other parm objects.", false, "false", false);
  /**
   * Boolean item whose descriptor gives false as the default.
   */
  protected PropertyItemBoolean m_canBeExternal = new PropertyItemBoolean(this, PROPERTY_INFO_CanBeExternal);
  public boolean getCanBeExternal() {
    return m_canBeExternal.getValue();
  } // getCanBeExternal
  
  public void setCanBeExternal(boolean bValue) throws ParmException {
    m_canBeExternal.setValue(bValue);
  } // setCanBeExternal
  
  /**
   * Text is converted by PropertyItemBoolean, which decides which strings count as true.
   */
  protected void parseCanBeExternal(String strValue) throws ParmException {
    m_canBeExternal.parse(strValue);
  } // parseCanBeExternal
  
  public boolean isCanBeExternalDefaultValue() {
    return m_canBeExternal.isDefaultValue();
  } // isCanBeExternalDefaultValue
  

  // property methods for member m_subTypes
  static final PropertyInfo PROPERTY_INFO_SubTypes =
    PropertyInfo.newObject("SubTypes", 1, "com.selverix.d2e.parmdef.parm.EnumParm", "");
  /**
   * Raw Vector of EnumParm, filled through addSubTypes.
   */
  protected Vector  m_subTypesVector = new Vector();
  public int getSubTypesCount() {
    m_dcGetSubTypesCount.entry();
    int result = m_subTypesVector.size();
    m_dcGetSubTypesCount.exit(result);
    return result;
  } // getSubTypesCount
  public EnumParm getSubTypes(int idx) {
    m_dcGetSubTypes.entry();
    EnumParm result = (EnumParm)m_subTypesVector.elementAt(idx);
    m_dcGetSubTypes.exit(result);
    return result;
  } // getSubTypes
  /**
   * Gives the child the current resolver, then appends it; obj must be non-null.
   */
  public void addSubTypes(EnumParm obj) throws ParmException {
    m_dcAddSubTypes.entry();
    obj.setPoJobVarResolver(getPoJobVarResolver());
    m_subTypesVector.addElement(obj);
    m_dcAddSubTypes.exit();
  } // addSubTypes
  public void removeSubTypes(int idx) {
    m_dcRemoveSubTypes.entry();
    m_subTypesVector.removeElementAt(idx);
    m_dcRemoveSubTypes.exit();
  }// removeSubTypes
  public void removeAllSubTypes() {
    m_dcRemoveAllSubTypes.entry();
    m_subTypesVector.removeAllElements();
    m_dcRemoveAllSubTypes.exit();
  }// removeAllSubTypes

  /**
   * Scalars come back as strings. Lists and the writing tips come back as the live objects, so
   * changes made through the result alter this object. A null result, such as for an unknown name
   * or a null writing-tips object, falls through to the superclass.
   */
  public Object getParmByName(String strName) {
    Object result = null;
    if (strName.equalsIgnoreCase("name")) {
        result = m_name.getValueAsString();
    } else if (strName.equalsIgnoreCase("description")) {
        result = m_description.getValueAsString();
    } else if (strName.equalsIgnoreCase("property")) {
        result = m_propertyVector;
    } else if (strName.equalsIgnoreCase("alias")) {
        result = m_aliasVector;
    } else if (strName.equalsIgnoreCase("writingTips")) {
        result = m_writingTips;
    } else if (strName.equalsIgnoreCase("extends")) {
        result = m_extends.getValueAsString();
    } else if (strName.equalsIgnoreCase("implements")) {
        result = m_implements.getValueAsString();
    } else if (strName.equalsIgnoreCase("canBeExternal")) {
        result = m_canBeExternal.getValueAsString();
    } else if (strName.equalsIgnoreCase("subTypes")) {
        result = m_subTypesVector;
    } // fi
    if (result == null) {
      result = super.getParmByName(strName);
    } // fi
    return result;
  } // getParmByName


  /**
   * Same lookup with raw unresolved values; unlike getParmByName, an unknown name returns null
   * without asking the superclass.
   */
  public Object getUnresolvedValueByName(String strName) {
    Object result = null;
    if (strName.equalsIgnoreCase("name")) {
        result = m_name.getUnresolvedValue();
    } else if (strName.equalsIgnoreCase("description")) {
        result = m_description.getUnresolvedValue();
    } else if (strName.equalsIgnoreCase("property")) {
        result = m_propertyVector;
    } else if (strName.equalsIgnoreCase("alias")) {
        result = m_aliasVector;
    } else if (strName.equalsIgnoreCase("writingTips")) {
        result = m_writingTips;
    } else if (strName.equalsIgnoreCase("extends")) {
        result = m_extends.getUnresolvedValue();
    } else if (strName.equalsIgnoreCase("implements")) {
        result = m_implements.getUnresolvedValue();
    } else if (strName.equalsIgnoreCase("canBeExternal")) {
        result = m_canBeExternal.getUnresolvedValue();
    } else if (strName.equalsIgnoreCase("subTypes")) {
        result = m_subTypesVector;
    } // fi
    return result;
  } // getUnresolvedValueByName


/**
 * One shared instance, returned by getParmInfo for every object of this class.
 */
public static final ClasSParmInfo PARM_INFO = new ClasSParmInfo();

  /**
   * @return The ParmInfo object for this class.
   */
    public IParmInfo getParmInfo() {
      return PARM_INFO;
  } // getParmInfo

  /**
   * Case-insensitive; "enum" is also accepted as a name for the sub-types descriptor, and
   * unmatched names go to the superclass.
   */
  public PropertyInfo getParmInfoByName(String strName) {
    PropertyInfo propertyInfo = null;
    if (strName.equalsIgnoreCase("name")) {
        propertyInfo = PROPERTY_INFO_Name;
    } else if (strName.equalsIgnoreCase("description")) {
        propertyInfo = PROPERTY_INFO_Description;
    } else if (strName.equalsIgnoreCase("property")) {
        propertyInfo = PROPERTY_INFO_Property;
    } else if (strName.equalsIgnoreCase("alias")) {
        propertyInfo = PROPERTY_INFO_Alias;
    } else if (strName.equalsIgnoreCase("writingTips")) {
        propertyInfo = PROPERTY_INFO_WritingTips;
    } else if (strName.equalsIgnoreCase("extends")) {
        propertyInfo = PROPERTY_INFO_Extends;
    } else if (strName.equalsIgnoreCase("implements")) {
        propertyInfo = PROPERTY_INFO_Implements;
    } else if (strName.equalsIgnoreCase("canBeExternal")) {
        propertyInfo = PROPERTY_INFO_CanBeExternal;
    } else if (strName.equalsIgnoreCase("subTypes")) {
        propertyInfo = PROPERTY_INFO_SubTypes;
    } else if (strName.equalsIgnoreCase("property")) {
        propertyInfo = PROPERTY_INFO_Property;
    } else if (strName.equalsIgnoreCase("alias")) {
        propertyInfo = PROPERTY_INFO_Alias;
    } else if (strName.equalsIgnoreCase("writingtips")) {
        propertyInfo = PROPERTY_INFO_WritingTips;
    } else if (strName.equalsIgnoreCase("enum")) {
        propertyInfo = PROPERTY_INFO_SubTypes;
    } // fi
    if (propertyInfo == null) {
      propertyInfo = super.getParmInfoByName(strName);
    } // fi
    return propertyInfo;
  } // getParmInfoByName

  public boolean isStandardStyle() {
    return false;
  } // isStandardStyle

  /**
   * A list name yields a new empty child that carries this object's resolver and has the type
   * applyParmObjectByName expects for the same name. "writingTips" returns the existing instance,
   * so it is filled in place.
   */
  public ParmHandler getParmObjectByName(String strName) {
    ParmHandler result = null;
    if (strName.equalsIgnoreCase("property")) {
        result = new PropertyParm();
        result.setPoJobVarResolver(getPoJobVarResolver());
    } else if (strName.equalsIgnoreCase("alias")) {
        result = new AliasParm();
        result.setPoJobVarResolver(getPoJobVarResolver());
    } else if (strName.equalsIgnoreCase("writingTips")) {
        result = m_writingTips;
    } else if (strName.equalsIgnoreCase("subTypes")) {
        result = new EnumParm();
        result.setPoJobVarResolver(getPoJobVarResolver());
    } // fi
    if (result == null) {
        result = super.getParmObjectByName(strName);
    } // fi
    return result;
  } // getParmObjectByName

  /**
   * Each cast assumes obj has the type that matches its name, otherwise a ClassCastException is
   * thrown. List names append, so applying twice adds two elements, while writingTips replaces the
   * object.
   */
  public void applyParmObjectByName(String strName, ParmHandler obj) throws ParmException {
    if (strName.equalsIgnoreCase("property")) {
        addProperty((PropertyParm) obj);
    } else if (strName.equalsIgnoreCase("alias")) {
        addAlias((AliasParm) obj);
    } else if (strName.equalsIgnoreCase("writingTips")) {
        setWritingTips((WritingTipsParm) obj);
    } else if (strName.equalsIgnoreCase("subTypes")) {
        addSubTypes((EnumParm) obj);
    } else {
      super.applyParmObjectByName(strName, obj);
    } // fi
  } // applyParmObjectByName

  /**
   * toWriter uses this when no node name is given; its spelling and case differ from XML_ELEMENT.
   */
  public String getParmDefaultNode() {
    return "ClasS";
  } // getParmDefaultNode

  /**
   * Sets the superclass first, then every current child and the writing tips; children added later
   * receive the resolver through the add methods.
   */
  public void setPoJobVarResolver(JobVarResolver jobVarResolver) {
    super.setPoJobVarResolver(jobVarResolver);
    // do each property
    for(int i=0; i<getPropertyCount(); i++) {
      getProperty(i).setPoJobVarResolver(jobVarResolver);
    } // for
    for(int i=0; i<getAliasCount(); i++) {
      getAlias(i).setPoJobVarResolver(jobVarResolver);
    } // for
    if (m_writingTips != null) {
      m_writingTips.setPoJobVarResolver(jobVarResolver);
    } // fi
    for(int i=0; i<getSubTypesCount(); i++) {
      getSubTypes(i).setPoJobVarResolver(jobVarResolver);
    } // for
  } // setPoJobVarResolver
} // ClasSParmHandler
