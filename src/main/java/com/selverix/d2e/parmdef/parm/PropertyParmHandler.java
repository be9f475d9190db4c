/*
 * Models one property definition as a parameter object: nine single-valued settings (three
 * strings, two booleans, four enums) plus eight ordered lists of typed child parms, all layered
 * over the ParmHandler base. Values arrive by name through setParmByName or by typed setters and
 * are read back by name, as raw text, or as metadata through the getParm* and
 * getUnresolvedValueByName lookups; a name not matched here goes to the superclass, except in
 * getUnresolvedValueByName. toWriter serialises the settings as attributes and the child lists as
 * arrays in a fixed order. The init methods reset everything, and clone builds a copy that shares
 * no items or child lists with the original. A job-variable resolver is handed to every child as
 * it is added and again whenever a new resolver is set.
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
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/***
 * Description of a property.
 */
public abstract class PropertyParmHandler extends ParmHandler implements IHasPreferredDefaults {

  // --------------------------------- ---------------------------------- --
  // --------------------------------- Static Data      ---------------------------------- --
  // --------------------------------- ---------------------------------- --
  private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.init");
  /**
   * Each context is fetched once per class and brackets one method with entry and exit calls; the
   * one for setParmByName also logs the name and value when level 5 is enabled.
   */
  private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.setParmByName");
  private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.writeXml");
  private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.toString");
  private static final DebugContext m_dcClone    = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.clone");

  /**
   * There is one context per accessor of each child list; the count and get accessors pass their
   * result to exit, so a trace records the returned count or element.
   */
  private static final DebugContext m_dcGetIntCount = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.getIntCount");
  private static final DebugContext m_dcGetInt = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.getInt");
  private static final DebugContext m_dcAddInt = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.addInt");
  private static final DebugContext m_dcRemoveInt = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.removeInt");
  private static final DebugContext m_dcRemoveAllInt = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.removeAllInt");
  private static final DebugContext m_dcGetBytesCount = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.getBytesCount");
  private static final DebugContext m_dcGetBytes = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.getBytes");
  private static final DebugContext m_dcAddBytes = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.addBytes");
  private static final DebugContext m_dcRemoveBytes = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.removeBytes");
  private static final DebugContext m_dcRemoveAllBytes = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.removeAllBytes");
  private static final DebugContext m_dcGetStringCount = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.getStringCount");
  private static final DebugContext m_dcGetString = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.getString");
  private static final DebugContext m_dcAddString = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.addString");
  private static final DebugContext m_dcRemoveString = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.removeString");
  private static final DebugContext m_dcRemoveAllString = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.removeAllString");
  private static final DebugContext m_dcGetBooleanCount = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.getBooleanCount");
  private static final DebugContext m_dcGetBoolean = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.getBoolean");
  private static final DebugContext m_dcAddBoolean = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.addBoolean");
  private static final DebugContext m_dcRemoveBoolean = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.removeBoolean");
  private static final DebugContext m_dcRemoveAllBoolean = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.removeAllBoolean");
  private static final DebugContext m_dcGetFloatCount = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.getFloatCount");
  private static final DebugContext m_dcGetFloat = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.getFloat");
  private static final DebugContext m_dcAddFloat = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.addFloat");
  private static final DebugContext m_dcRemoveFloat = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.removeFloat");
  private static final DebugContext m_dcRemoveAllFloat = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.removeAllFloat");
  private static final DebugContext m_dcGetFiledefCount = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.getFiledefCount");
  private static final DebugContext m_dcGetFiledef = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.getFiledef");
  private static final DebugContext m_dcAddFiledef = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.addFiledef");
  private static final DebugContext m_dcRemoveFiledef = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.removeFiledef");
  private static final DebugContext m_dcRemoveAllFiledef = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.removeAllFiledef");
  private static final DebugContext m_dcGetObjectCount = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.getObjectCount");
  private static final DebugContext m_dcGetObject = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.getObject");
  private static final DebugContext m_dcAddObject = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.addObject");
  private static final DebugContext m_dcRemoveObject = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.removeObject");
  private static final DebugContext m_dcRemoveAllObject = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.removeAllObject");
  private static final DebugContext m_dcGetEnumCount = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.getEnumCount");
  private static final DebugContext m_dcGetEnum = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.getEnum");
  private static final DebugContext m_dcAddEnum = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.addEnum");
  private static final DebugContext m_dcRemoveEnum = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.removeEnum");
  private static final DebugContext m_dcRemoveAllEnum = Debug.getDC("com.selverix.d2e.parmdef.parm.PropertyParmHandler.removeAllEnum");


  // --------------------------------- ---------------------------------- --
  // --------------------------------- Constants         ---------------------------------- --
  // --------------------------------- ---------------------------------- --
  public static final String XML_ELEMENT = "property";
  /**
   * These tips are set before the element starts and set again after each child is written, so
   * tips a child's writing may set do not carry over to the attributes or children that follow.
   */
  private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

  // --------------------------------- ---------------------------------- --
  // --------------------------------- Constructors      ---------------------------------- --
  // --------------------------------- ---------------------------------- --
  public PropertyParmHandler(){
    // Field initializers have run by this point, so every item and vector exists;
    // privateInit(false) gives each item its plain default and empties all eight child lists.
    privateInit(false);
  }

  /**
   * This object's items and lists are reset before the superclass resets its own part, and the
   * entry/exit pair brackets both steps.
   */
  public void init() {
    m_dcInit.entry();
    privateInit(false);
    super.init();
    m_dcInit.exit();
  }

  /**
   * Resets this object's items, then the base part, and then, when the flag is set, re-initialises
   * with preferred defaults whatever handles them.
   */
  public void init(boolean initWithPreferredDefaults) {
    m_dcInit.entry();
    privateInit(initWithPreferredDefaults);
    // If the superclass throws anything from its preferred-defaults init, the plain init runs
    // instead, so the base part is still reset.
    try{
      super.init(initWithPreferredDefaults);
    } catch (Exception de) {
      // fall back to the plain init
      super.init();
    }
    // privateInit has just emptied the child lists, so the loops in initPreferredDefaults find
    // children only if the superclass init added some.
    if (initWithPreferredDefaults){
      initPreferredDefaults();
    }
    m_dcInit.exit();
  }

  /**
   * Calls init(true) on each scalar item and on each held child that reports
   * handlesPreferredDefaults, and leaves the others as they are. Unlike privateInit, it does not
   * clear the lists and does not plain-init the items that decline. It ends by asking the
   * superclass for its preferred defaults.
   */
  protected void initPreferredDefaults() {
    // these items declare that they handle preferred defaults, so lets init with preferred defaults
    if (m_name.handlesPreferredDefaults()) {
      m_name.init(true);
    }
    if (m_description.handlesPreferredDefaults()) {
      m_description.init(true);
    }
    if (m_altNodeName.handlesPreferredDefaults()) {
      m_altNodeName.init(true);
    }
    if (m_writeDefault.handlesPreferredDefaults()) {
      m_writeDefault.init(true);
    }
    if (m_excludeFromHash.handlesPreferredDefaults()) {
      m_excludeFromHash.init(true);
    }
    if (m_required.handlesPreferredDefaults()) {
      m_required.init(true);
    }
    if (m_status.handlesPreferredDefaults()) {
      m_status.init(true);
    }
    if (m_key.handlesPreferredDefaults()) {
      m_key.init(true);
    }
    if (m_multiple.handlesPreferredDefaults()) {
      m_multiple.init(true);
    }

    // check the array members for preferred handling
    if (getIntCount() != 0) {
      // Children are visited by index and asked one at a time, so a child that does not handle
      // preferred defaults keeps its current values.
      for(int i = 0; i < getIntCount(); i++) {
        if (getInt(i).handlesPreferredDefaults()) {
          getInt(i).init(true);
        }
      }
    }
    if (getBytesCount() != 0) {
      for(int i = 0; i < getBytesCount(); i++) {
        if (getBytes(i).handlesPreferredDefaults()) {
          getBytes(i).init(true);
        }
      }
    }
    if (getStringCount() != 0) {
      for(int i = 0; i < getStringCount(); i++) {
        if (getString(i).handlesPreferredDefaults()) {
          getString(i).init(true);
        }
      }
    }
    if (getBooleanCount() != 0) {
      for(int i = 0; i < getBooleanCount(); i++) {
        if (getBoolean(i).handlesPreferredDefaults()) {
          getBoolean(i).init(true);
        }
      }
    }
    if (getFloatCount() != 0) {
      for(int i = 0; i < getFloatCount(); i++) {
        if (getFloat(i).handlesPreferredDefaults()) {
          getFloat(i).init(true);
        }
      }
    }
    if (getFiledefCount() != 0) {
      for(int i = 0; i < getFiledefCount(); i++) {
        if (getFiledef(i).handlesPreferredDefaults()) {
          getFiledef(i).init(true);
        }
      }
    }
    if (getObjectCount() != 0) {
      for(int i = 0; i < getObjectCount(); i++) {
        if (getObject(i).handlesPreferredDefaults()) {
          getObject(i).init(true);
        }
      }
    }
    if (getEnumCount() != 0) {
      for(int i = 0; i < getEnumCount(); i++) {
        if (getEnum(i).handlesPreferredDefaults()) {
          getEnum(i).init(true);
        }
      }
    }

    // Any exception from the superclass's preferred-defaults init is swallowed, so this method
    // does not fail on that step and the base part keeps whatever the earlier init gave it.
    try{
      super.init(true);
    } catch (Exception de) {
      // ignored
    }
  }

  /**
   * An item that handles preferred defaults gets init(flag) and any other item gets init(), so
   * passing true only reaches items that support it. All eight child lists are then emptied, which
   * drops any children held before.
   */
  private void privateInit(boolean initWithPreferredDefaults) {
    if (m_name.handlesPreferredDefaults()){
      m_name.init(initWithPreferredDefaults);
    } else {
      m_name.init();
    }
    if (m_description.handlesPreferredDefaults()){
      m_description.init(initWithPreferredDefaults);
    } else {
      m_description.init();
    }
    if (m_altNodeName.handlesPreferredDefaults()){
      m_altNodeName.init(initWithPreferredDefaults);
    } else {
      m_altNodeName.init();
    }
    if (m_writeDefault.handlesPreferredDefaults()){
      m_writeDefault.init(initWithPreferredDefaults);
    } else {
      m_writeDefault.init();
    }
    if (m_excludeFromHash.handlesPreferredDefaults()){
      m_excludeFromHash.init(initWithPreferredDefaults);
    } else {
      m_excludeFromHash.init();
    }
    if (m_required.handlesPreferredDefaults()){
      m_required.init(initWithPreferredDefaults);
    } else {
      m_required.init();
    }
    if (m_status.handlesPreferredDefaults()){
      m_status.init(initWithPreferredDefaults);
    } else {
      m_status.init();
    }
    if (m_key.handlesPreferredDefaults()){
      m_key.init(initWithPreferredDefaults);
    } else {
      m_key.init();
    }
    if (m_multiple.handlesPreferredDefaults()){
      m_multiple.init(initWithPreferredDefaults);
    } else {
      m_multiple.init();
    }
    // Clearing keeps the same Vector instances, so a caller holding a list returned by
    // getParmByName sees it emptied.
    m_intVector.clear();
    m_bytesVector.clear();
    m_stringVector.clear();
    m_booleanVector.clear();
    m_floatVector.clear();
    m_filedefVector.clear();
    m_objectVector.clear();
    m_enumVector.clear();
  }

  // --------------------------------- ---------------------------------- --
  // --------------------------------- IParmObject Implementation ---------------------------------- --
  // --------------------------------- ---------------------------------- --

  public void setParmByName(String parmName, String value) throws ParmException {
    m_dcSetParmByName.entry();
    // The level check avoids building the log text when level 5 is off.
    if ( m_dcSetParmByName.isEnabled(5) ) {
      m_dcSetParmByName.log(5,"name=" + parmName + " : value=" + value );
    }
    // Names match ignoring case, so "name", "NAME" and "Name" all reach parseName. Child-list
    // names such as "Int" are not matched here and go to the superclass, as does any name this
    // class does not know.
    if (parmName.equalsIgnoreCase("Name")) {
      parseName(value);
    } else if (parmName.equalsIgnoreCase("Description")) {
      parseDescription(value);
    } else if (parmName.equalsIgnoreCase("AltNodeName")) {
      parseAltNodeName(value);
    } else if (parmName.equalsIgnoreCase("WriteDefault")) {
      parseWriteDefault(value);
    } else if (parmName.equalsIgnoreCase("ExcludeFromHash")) {
      parseExcludeFromHash(value);
    } else if (parmName.equalsIgnoreCase("Required")) {
      parseRequired(value);
    } else if (parmName.equalsIgnoreCase("Status")) {
      parseStatus(value);
    } else if (parmName.equalsIgnoreCase("Key")) {
      parseKey(value);
    } else if (parmName.equalsIgnoreCase("Multiple")) {
      parseMultiple(value);
    } else {
      // not one of ours - try finding the parm in the base class
      super.setParmByName(parmName,value);
    }
    m_dcSetParmByName.exit();
  }

  /**
   * A null or empty nodeName falls back to getParmDefaultNode; for example, toWriter(w, false, "")
   * starts and ends an element named Property. With writeClassAttributeIfObject set, the element
   * also carries the runtime class name of this object, which is always a subclass because this
   * class is abstract.
   */
  public void toWriter(IParmObjectWriter writer, boolean writeClassAttributeIfObject, String nodeName) throws IOException {
    String nodeToUse = (nodeName == null || nodeName.length() == 0 ) ? getParmDefaultNode() : nodeName;
    // The tips are set before startElement so they govern the attributes that writePrimatives
    // writes next.
    writer.setWritingTips(WRITING_TIPS);

    if (writeClassAttributeIfObject) {
      writer.startElement(nodeToUse,this.getClass().getName());
    } else{
      writer.startElement(nodeToUse);
    }

    // Attributes are written before child objects while the element is still open, and endElement
    // gets the same node name that startElement got.
    writePrimatives(writer);
    writeObjects(writer);

    writer.endElement(nodeToUse);
  }

  /**
   * wantsDefaults is read once and governs all nine attributes. An attribute is written if
   * defaults are wanted, if its item holds text still awaiting resolution, or if its value differs
   * from the default.
   */
  protected void writePrimatives(IParmObjectWriter writer) throws IOException{
    boolean writeDefaults = writer.wantsDefaults();

    // write a primative if defaults are wanted, it is resolvable or it has a non default value
    if (writeDefaults || m_name.isResolvable() || !isNameDefaultValue()) {
      // Example: with defaults not wanted, a Name still at its default and not resolvable is
      // skipped, while a Name set to "id" is written as name="id". The unresolved value is
      // written, so text that still awaits resolution goes out raw rather than as its resolved
      // result.
      writer.writePrimativeAsAttribute("name", m_name.getUnresolvedValue());
    }
    if (writeDefaults || m_description.isResolvable() || !isDescriptionDefaultValue()) {
      writer.writePrimativeAsAttribute("description", m_description.getUnresolvedValue());
    }
    if (writeDefaults || m_altNodeName.isResolvable() || !isAltNodeNameDefaultValue()) {
      writer.writePrimativeAsAttribute("altNodeName", m_altNodeName.getUnresolvedValue());
    }
    if (writeDefaults || m_writeDefault.isResolvable() || !isWriteDefaultDefaultValue()) {
      // The two booleans declare "false" as their default in their info, so under the same rule
      // each is normally written only when it is true, when it is resolvable, or when defaults are
      // wanted.
      writer.writePrimativeAsAttribute("writeDefault", m_writeDefault.getUnresolvedValue());
    }
    if (writeDefaults || m_excludeFromHash.isResolvable() || !isExcludeFromHashDefaultValue()) {
      writer.writePrimativeAsAttribute("excludeFromHash", m_excludeFromHash.getUnresolvedValue());
    }
    if (writeDefaults || m_required.isResolvable() || !isRequiredDefaultValue()) {
      // The enum items test for default against NO, ACTIVE, NO and SINGLE respectively, so, for
      // example, Required holding anything but NO is written even when defaults are not wanted.
      writer.writePrimativeAsAttribute("required", m_required.getUnresolvedValue());
    }
    if (writeDefaults || m_status.isResolvable() || !isStatusDefaultValue()) {
      writer.writePrimativeAsAttribute("status", m_status.getUnresolvedValue());
    }
    if (writeDefaults || m_key.isResolvable() || !isKeyDefaultValue()) {
      writer.writePrimativeAsAttribute("key", m_key.getUnresolvedValue());
    }
    if (writeDefaults || m_multiple.isResolvable() || !isMultipleDefaultValue()) {
      writer.writePrimativeAsAttribute("multiple", m_multiple.getUnresolvedValue());
    }


    // let the parent write its own primatives
    super.writePrimatives(writer);
  }

  /**
   * Writes the child lists in a fixed order: int, bytes, string, boolean, float, filedef, object,
   * enum. Each list is framed by beginArray with its count and by endArray, even when the list is
   * empty, and the superclass writes its objects last.
   */
  protected void writeObjects(IParmObjectWriter writer) throws IOException{
    writer.wantsDefaultObjects();

    // write all objects
    Iterator<IntParm> intIter = m_intVector.iterator();
    // The count is taken before iteration, so it matches the elements written as long as the list
    // is not changed while it is being written.
    writer.beginArray(getIntCount());
    while (intIter.hasNext()) {
      IntParm obj = intIter.next();
      // The node name passed here is the same name that getParmObjectByName and
      // applyParmObjectByName accept, so a reader can map each child element back to its list;
      // false is passed for the class-attribute option.
      writeObject(writer, obj, false, "int");
      writer.setWritingTips(WRITING_TIPS);
    }
    writer.endArray();

    Iterator<BytesParm> bytesIter = m_bytesVector.iterator();
    writer.beginArray(getBytesCount());
    while (bytesIter.hasNext()) {
      BytesParm obj = bytesIter.next();
      writeObject(writer, obj, false, "bytes");
      writer.setWritingTips(WRITING_TIPS);
    }
    writer.endArray();

    Iterator<StringParm> stringIter = m_stringVector.iterator();
    writer.beginArray(getStringCount());
    while (stringIter.hasNext()) {
      StringParm obj = stringIter.next();
      writeObject(writer, obj, false, "string");
      writer.setWritingTips(WRITING_TIPS);
    }
    writer.endArray();

    Iterator<BooleanParm> booleanIter = m_booleanVector.iterator();
    writer.beginArray(getBooleanCount());
    while (booleanIter.hasNext()) {
      BooleanParm obj = booleanIter.next();
      writeObject(writer, obj, false, "boolean");
      writer.setWritingTips(WRITING_TIPS);
    }
    writer.endArray();

    Iterator<FloatParm> floatIter = m_floatVector.iterator();
    writer.beginArray(getFloatCount());
    while (floatIter.hasNext()) {
      FloatParm obj = floatIter.next();
      writeObject(writer, obj, false, "float");
      writer.setWritingTips(WRITING_TIPS);
    }
    writer.endArray();

    Iterator<FiledefParm> filedefIter = m_filedefVector.iterator();
    writer.beginArray(getFiledefCount());
    while (filedefIter.hasNext()) {
      FiledefParm obj = filedefIter.next();
      writeObject(writer, obj, false, "filedef");
      writer.setWritingTips(WRITING_TIPS);
    }
    writer.endArray();

    Iterator<ObjectParm> objectIter = m_objectVector.iterator();
    writer.beginArray(getObjectCount());
    while (objectIter.hasNext()) {
      ObjectParm obj = objectIter.next();
      writeObject(writer, obj, false, "object");
      writer.setWritingTips(WRITING_TIPS);
    }
    writer.endArray();

    Iterator<EnumParm> enumIter = m_enumVector.iterator();
    writer.beginArray(getEnumCount());
    while (enumIter.hasNext()) {
      EnumParm obj = enumIter.next();
      writeObject(writer, obj, false, "enum");
      writer.setWritingTips(WRITING_TIPS);
    }
    writer.endArray();


    // let the parent write its own objects
    super.writeObjects(writer);
  }

  /**
   * Returns true only when all nine items are at their defaults, all eight lists are empty and the
   * superclass also reports default, and it returns at the first difference. Holding even one
   * child makes the result false, whatever that child's own state.
   */
  public boolean isDefault() {
    // check value(s)
    if (!isNameDefaultValue()) {
      return false;
    }
    if (!isDescriptionDefaultValue()) {
      return false;
    }
    if (!isAltNodeNameDefaultValue()) {
      return false;
    }
    if (!isWriteDefaultDefaultValue()) {
      return false;
    }
    if (!isExcludeFromHashDefaultValue()) {
      return false;
    }
    if (!isRequiredDefaultValue()) {
      return false;
    }
    if (!isStatusDefaultValue()) {
      return false;
    }
    if (!isKeyDefaultValue()) {
      return false;
    }
    if (!isMultipleDefaultValue()) {
      return false;
    }

    // check vectored object(s)
    if (getIntCount() > 0) {
      return false;
    }
    if (getBytesCount() > 0) {
      return false;
    }
    if (getStringCount() > 0) {
      return false;
    }
    if (getBooleanCount() > 0) {
      return false;
    }
    if (getFloatCount() > 0) {
      return false;
    }
    if (getFiledefCount() > 0) {
      return false;
    }
    if (getObjectCount() > 0) {
      return false;
    }
    if (getEnumCount() > 0) {
      return false;
    }

    // ask parent to finish check
    return super.isDefault();
  }

  /**
   * Compares the nine items with their own equals, then each child list with Vector.equals, which
   * checks the size and the elements pairwise in order; the same children in a different order
   * therefore compare unequal. The superclass decides last on its own state.
   */
  public boolean equals(Object obj) {
    // check if the parm is a class we support
    if(obj == null)  return false;

    // Any PropertyParmHandler subclass passes this check, so instances of two different subclasses
    // can compare equal here unless the superclass comparison tells them apart.
    if (!(obj instanceof PropertyParmHandler)) { return false; }

    PropertyParmHandler l_obj = (PropertyParmHandler)obj;

    // compare values
    if (!m_name.equals(l_obj.m_name)) {
      return false;
    }
    if (!m_description.equals(l_obj.m_description)) {
      return false;
    }
    if (!m_altNodeName.equals(l_obj.m_altNodeName)) {
      return false;
    }
    if (!m_writeDefault.equals(l_obj.m_writeDefault)) {
      return false;
    }
    if (!m_excludeFromHash.equals(l_obj.m_excludeFromHash)) {
      return false;
    }
    if (!m_required.equals(l_obj.m_required)) {
      return false;
    }
    if (!m_status.equals(l_obj.m_status)) {
      return false;
    }
    if (!m_key.equals(l_obj.m_key)) {
      return false;
    }
    if (!m_multiple.equals(l_obj.m_multiple)) {
      return false;
    }

    // compare objects
    if (!m_intVector.equals(l_obj.m_intVector)) {
      return false;
    }
    if (!m_bytesVector.equals(l_obj.m_bytesVector)) {
      return false;
    }
    if (!m_stringVector.equals(l_obj.m_stringVector)) {
      return false;
    }
    if (!m_booleanVector.equals(l_obj.m_booleanVector)) {
      return false;
    }
    if (!m_floatVector.equals(l_obj.m_floatVector)) {
      return false;
    }
    if (!m_filedefVector.equals(l_obj.m_filedefVector)) {
      return false;
    }
    if (!m_objectVector.equals(l_obj.m_objectVector)) {
      return false;
    }
    if (!m_enumVector.equals(l_obj.m_enumVector)) {
      return false;
    }

    // ask parent to finish compare
    return super.equals(obj);
  }

  /**
   * Writes the report into a fresh buffer and returns its text.
   */
  public String toReportString(int reportIndentationLevel) {
    return toReportString(reportIndentationLevel, new StringBuffer()).toString() ;
  }

  /**
   * Appends each scalar item's report followed by a line separator, then one section per child
   * list, then the superclass's part. An empty list prints a single line such as "Int...0 items.";
   * otherwise each child gets a header such as "Int[0]..." and then its own report four
   * indentation levels deeper.
   */
  public StringBuffer toReportString(int reportIndentationLevel, StringBuffer buf) {
    m_dcToString.entry();
    m_name.fillReportBuffer(buf, reportIndentationLevel);
    buf.append(LINE_SEPARATOR);
    m_description.fillReportBuffer(buf, reportIndentationLevel);
    buf.append(LINE_SEPARATOR);
    m_altNodeName.fillReportBuffer(buf, reportIndentationLevel);
    buf.append(LINE_SEPARATOR);
    m_writeDefault.fillReportBuffer(buf, reportIndentationLevel);
    buf.append(LINE_SEPARATOR);
    m_excludeFromHash.fillReportBuffer(buf, reportIndentationLevel);
    buf.append(LINE_SEPARATOR);
    m_required.fillReportBuffer(buf, reportIndentationLevel);
    buf.append(LINE_SEPARATOR);
    m_status.fillReportBuffer(buf, reportIndentationLevel);
    buf.append(LINE_SEPARATOR);
    m_key.fillReportBuffer(buf, reportIndentationLevel);
    buf.append(LINE_SEPARATOR);
    m_multiple.fillReportBuffer(buf, reportIndentationLevel);
    buf.append(LINE_SEPARATOR);
    if (getIntCount() == 0) {
      fillWithIndentation(buf, reportIndentationLevel);
      buf.append("Int...0 items.");
    } else {
      for(int i = 0; i < getIntCount(); i++) {
        // A separator goes only between children and never before the first; the separator
        // appended after the loop ends the section.
        if (i != 0) {
          buf.append(LINE_SEPARATOR);
        }
        fillWithIndentation(buf, reportIndentationLevel);
        buf.append("Int[");
        buf.append(i);
        buf.append("]...");
        buf.append(LINE_SEPARATOR);
        // Example: at level 2 the header line is indented at level 2 and the child reports at
        // level 6, so a grandchild would report at level 10.
        getInt(i).toReportString(reportIndentationLevel + 4, buf);
      }
    }
    buf.append(LINE_SEPARATOR);
    if (getBytesCount() == 0) {
      fillWithIndentation(buf, reportIndentationLevel);
      buf.append("Bytes...0 items.");
    } else {
      for(int i = 0; i < getBytesCount(); i++) {
        if (i != 0) {
          buf.append(LINE_SEPARATOR);
        }
        fillWithIndentation(buf, reportIndentationLevel);
        buf.append("Bytes[");
        buf.append(i);
        buf.append("]...");
        buf.append(LINE_SEPARATOR);
        getBytes(i).toReportString(reportIndentationLevel + 4, buf);
      }
    }
    buf.append(LINE_SEPARATOR);
    if (getStringCount() == 0) {
      fillWithIndentation(buf, reportIndentationLevel);
      buf.append("String...0 items.");
    } else {
      for(int i = 0; i < getStringCount(); i++) {
        if (i != 0) {
          buf.append(LINE_SEPARATOR);
        }
        fillWithIndentation(buf, reportIndentationLevel);
        buf.append("String[");
        buf.append(i);
        buf.append("]...");
        buf.append(LINE_SEPARATOR);
        getString(i).toReportString(reportIndentationLevel + 4, buf);
      }
    }
    buf.append(LINE_SEPARATOR);
    if (getBooleanCount() == 0) {
      fillWithIndentation(buf, reportIndentationLevel);
      buf.append("Boolean...0 items.");
    } else {
      for(int i = 0; i < getBooleanCount(); i++) {
        if (i != 0) {
          buf.append(LINE_SEPARATOR);
        }
        fillWithIndentation(buf, reportIndentationLevel);
        buf.append("Boolean[");
        buf.append(i);
        buf.append("]...");
        buf.append(LINE_SEPARATOR);
        getBoolean(i).toReportString(reportIndentationLevel + 4, buf);
      }
    }
    buf.append(LINE_SEPARATOR);
    if (getFloatCount() == 0) {
      fillWithIndentation(buf, reportIndentationLevel);
      buf.append("Float...0 items.");
    } else {
      for(int i = 0; i < getFloatCount(); i++) {
        if (i != 0) {
          buf.append(LINE_SEPARATOR);
        }
        fillWithIndentation(buf, reportIndentationLevel);
        buf.append("Float[");
        buf.append(i);
        buf.append("]...");
        buf.append(LINE_SEPARATOR);
        getFloat(i).toReportString(reportIndentationLevel + 4, buf);
      }
    }
    buf.append(LINE_SEPARATOR);
    if (getFiledefCount() == 0) {
      fillWithIndentation(buf, reportIndentationLevel);
      buf.append("Filedef...0 items.");
    } else {
      for(int i = 0; i < getFiledefCount(); i++) {
        if (i != 0) {
          buf.append(LINE_SEPARATOR);
        }
        fillWithIndentation(buf, reportIndentationLevel);
        buf.append("Filedef[");
        buf.append(i);
        buf.append("]...");
        buf.append(LINE_SEPARATOR);
        getFiledef(i).toReportString(reportIndentationLevel + 4, buf);
      }
    }
    buf.append(LINE_SEPARATOR);
    if (getObjectCount() == 0) {
      fillWithIndentation(buf, reportIndentationLevel);
      buf.append("Object...0 items.");
    } else {
      for(int i = 0; i < getObjectCount(); i++) {
        if (i != 0) {
          buf.append(LINE_SEPARATOR);
        }
        fillWithIndentation(buf, reportIndentationLevel);
        buf.append("Object[");
        buf.append(i);
        buf.append("]...");
        buf.append(LINE_SEPARATOR);
        getObject(i).toReportString(reportIndentationLevel + 4, buf);
      }
    }
    buf.append(LINE_SEPARATOR);
    if (getEnumCount() == 0) {
      fillWithIndentation(buf, reportIndentationLevel);
      buf.append("Enum...0 items.");
    } else {
      for(int i = 0; i < getEnumCount(); i++) {
        if (i != 0) {
          buf.append(LINE_SEPARATOR);
        }
        fillWithIndentation(buf, reportIndentationLevel);
        buf.append("Enum[");
        buf.append(i);
        buf.append("]...");
        buf.append(LINE_SEPARATOR);
        getEnum(i).toReportString(reportIndentationLevel + 4, buf);
      }
    }


    // The superclass's part is appended directly after the Enum section, with no separator added
    // here.
    super.toReportString(reportIndentationLevel, buf);

    m_dcToString.exit();
    return buf;
  }

  /**
   * super.clone yields a shallow copy in which every item and list is still shared with this
   * object, so each field is replaced. Each item is cloned with the copy passed in, the role the
   * constructors give to this; each list is rebuilt from clones of its elements, so editing the
   * copy's children leaves the original's children untouched.
   */
  public Object clone() throws CloneNotSupportedException {
    m_dcClone.entry();
    PropertyParmHandler cloned = (PropertyParmHandler) super.clone();
    cloned.m_name = (PropertyItemString) m_name.clone(cloned);
    cloned.m_description = (PropertyItemString) m_description.clone(cloned);
    cloned.m_altNodeName = (PropertyItemString) m_altNodeName.clone(cloned);
    cloned.m_writeDefault = (PropertyItemBoolean) m_writeDefault.clone(cloned);
    cloned.m_excludeFromHash = (PropertyItemBoolean) m_excludeFromHash.clone(cloned);
    cloned.m_required = (PropertyItemEnum_Required) m_required.clone(cloned);
    cloned.m_status = (PropertyItemEnum_Status) m_status.clone(cloned);
    cloned.m_key = (PropertyItemEnum_Key) m_key.clone(cloned);
    cloned.m_multiple = (PropertyItemEnum_Multiple) m_multiple.clone(cloned);
   
    // make a disconnected copy of the arrayed object(s)
    cloned.m_intVector = new Vector<IntParm>();
    // An exception from any element's clone propagates out of this method, so no partial copy is
    // returned.
    for (int i = 0; i < m_intVector.size(); i++) {
      cloned.m_intVector.addElement(((IntParm) m_intVector.elementAt(i)).clone());
    }
    cloned.m_bytesVector = new Vector<BytesParm>();
    for (int i = 0; i < m_bytesVector.size(); i++) {
      cloned.m_bytesVector.addElement(((BytesParm) m_bytesVector.elementAt(i)).clone());
    }
    cloned.m_stringVector = new Vector<StringParm>();
    for (int i = 0; i < m_stringVector.size(); i++) {
      cloned.m_stringVector.addElement(((StringParm) m_stringVector.elementAt(i)).clone());
    }
    cloned.m_booleanVector = new Vector<BooleanParm>();
    for (int i = 0; i < m_booleanVector.size(); i++) {
      cloned.m_booleanVector.addElement(((BooleanParm) m_booleanVector.elementAt(i)).clone());
    }
    cloned.m_floatVector = new Vector<FloatParm>();
    for (int i = 0; i < m_floatVector.size(); i++) {
      cloned.m_floatVector.addElement(((FloatParm) m_floatVector.elementAt(i)).clone());
    }
    cloned.m_filedefVector = new Vector<FiledefParm>();
    for (int i = 0; i < m_filedefVector.size(); i++) {
      cloned.m_filedefVector.addElement(((FiledefParm) m_filedefVector.elementAt(i)).clone());
    }
    cloned.m_objectVector = new Vector<ObjectParm>();
    for (int i = 0; i < m_objectVector.size(); i++) {
      cloned.m_objectVector.addElement(((ObjectParm) m_objectVector.elementAt(i)).clone());
    }
    cloned.m_enumVector = new Vector<EnumParm>();
    for (int i = 0; i < m_enumVector.size(); i++) {
      cloned.m_enumVector.addElement(((EnumParm) m_enumVector.elementAt(i)).clone());
    }
    
    m_dcClone.exit();
    return cloned;
  }

  // --------------------------------- ---------------------------------- --
  // --------------------------------- Member Properties ---------------------------------- --
  // --------------------------------- ---------------------------------- --

  // ---------- Property Name ----------
  static final PropertyInfoString PROPERTY_INFO_Name = new PropertyInfoString("Name", 0 , "", "", StringTypeEnum.ANY, "");

  /**
   * Each item is built with this handler as its parent and with the shared static info whose name
   * setParmByName and getParmInfoByName match.
   */
  protected PropertyItemString m_name = new PropertyItemString(this, PROPERTY_INFO_Name);

  /**
   * getValue, setValue and parse are the item's typed read, typed write and text input; this class
   * only forwards to them.
   */
  public String getName() {
    return m_name.getValue();
  }
  public void setName(String name) throws ParmException {
    m_name.setValue(name);
  }

  /**
   * This is the text path used by setParmByName; setName is the typed path for code.
   */
  protected void parseName(String value) throws ParmException {
    m_name.parse(value);
  }
  /**
   * Used by writePrimatives to decide whether to write the attribute and by isDefault to decide
   * whether the whole object is default.
   */
  public boolean isNameDefaultValue() {
    return m_name.isDefaultValue();
  }

  // ---------- Property Description ----------
  static final PropertyInfoString PROPERTY_INFO_Description = new PropertyInfoString("Description", 0 , "", "", StringTypeEnum.ANY, "");

  /**
   * Same string-item pattern as Name, with its own static info.
   */
  protected PropertyItemString m_description = new PropertyItemString(this, PROPERTY_INFO_Description);

  public String getDescription() {
    return m_description.getValue();
  }
  public void setDescription(String description) throws ParmException {
    m_description.setValue(description);
  }

  protected void parseDescription(String value) throws ParmException {
    m_description.parse(value);
  }
  public boolean isDescriptionDefaultValue() {
    return m_description.isDefaultValue();
  }

  // ---------- Property AltNodeName ----------
  static final PropertyInfoString PROPERTY_INFO_AltNodeName = new PropertyInfoString("AltNodeName", 0 , "", "", StringTypeEnum.ANY, "");

  /**
   * Same string-item pattern as Name; the value is held and reported like any other setting, and
   * toWriter does not read it.
   */
  protected PropertyItemString m_altNodeName = new PropertyItemString(this, PROPERTY_INFO_AltNodeName);

  public String getAltNodeName() {
    return m_altNodeName.getValue();
  }
  public void setAltNodeName(String altNodeName) throws ParmException {
    m_altNodeName.setValue(altNodeName);
  }

  protected void parseAltNodeName(String value) throws ParmException {
    m_altNodeName.parse(value);
  }
  public boolean isAltNodeNameDefaultValue() {
    return m_altNodeName.isDefaultValue();
  }

  // ---------- Property WriteDefault ----------
  static final PropertyInfoBoolean PROPERTY_INFO_WriteDefault = new PropertyInfoBoolean("WriteDefault", 0 , "false", "", false, "false", false);

  /**
   * A boolean item whose info gives "false" as its default text; parse takes its text form, and
   * setWriteDefault takes a primitive.
   */
  protected PropertyItemBoolean m_writeDefault = new PropertyItemBoolean(this, PROPERTY_INFO_WriteDefault);

  public boolean getWriteDefault() {
    return m_writeDefault.getValue();
  }
  public void setWriteDefault(boolean writeDefault) throws ParmException {
    m_writeDefault.setValue(writeDefault);
  }

  protected void parseWriteDefault(String value) throws ParmException {
    m_writeDefault.parse(value);
  }
  public boolean isWriteDefaultDefaultValue() {
    return m_writeDefault.isDefaultValue();
  }

  // ---------- Property ExcludeFromHash ----------
  static final PropertyInfoBoolean PROPERTY_INFO_ExcludeFromHash = new PropertyInfoBoolean("ExcludeFromHash", 0 , "false", "", false, "false", false);

  /**
   * The same boolean pattern as WriteDefault, with its own info and the same declared default.
   */
  protected PropertyItemBoolean m_excludeFromHash = new PropertyItemBoolean(this, PROPERTY_INFO_ExcludeFromHash);

  public boolean getExcludeFromHash() {
    return m_excludeFromHash.getValue();
  }
  public void setExcludeFromHash(boolean excludeFromHash) throws ParmException {
    m_excludeFromHash.setValue(excludeFromHash);
  }

  protected void parseExcludeFromHash(String value) throws ParmException {
    m_excludeFromHash.parse(value);
  }
  public boolean isExcludeFromHashDefaultValue() {
    return m_excludeFromHash.isDefaultValue();
  }

  // ---------- Property Required ----------
  static final PropertyInfo PROPERTY_INFO_Required = PropertyInfo.newEnum("Required", 0 , new String[] {"no","yes"} , "com.selverix.d2e.parmdef.parm.RequiredEnum", "no", "", "no");

  /**
   * An enum setting kept in the private inner item type below, whose allowed texts in the info are
   * "no" and "yes".
   */
  protected PropertyItemEnum_Required m_required = new PropertyItemEnum_Required(this, PROPERTY_INFO_Required);

  /**
   * The item's getValue runs resolveAndParse first, so text given through parseRequired is turned
   * into the enum when it is first read.
   */
  public RequiredEnum getRequired() {
    return m_required.getValue();
  }
  public void setRequired(RequiredEnum required) throws ParmException {
    m_required.setValue(required);
  }

  protected void parseRequired(String value) throws ParmException {
    m_required.parse(value);
  }
  /**
   * Delegates to the inner isDefault, which also reads through getValue and so resolves any
   * pending text first.
   */
  public boolean isRequiredDefaultValue() {
    return m_required.isDefault();
  }

  // Enumeration property of PropertyParmHandler
  private class PropertyItemEnum_Required extends PropertyItemPrimitive {
    /**
     * Holds the last parsed or set constant and starts at NO, the value isDefault tests against.
     */
    private RequiredEnum m_value = RequiredEnum.NO;

    /**
     * The parent and info go to PropertyItemPrimitive, which supplies parse, resolveAndParse and
     * m_resolvable.
     */
    PropertyItemEnum_Required(ParmHandler parent, PropertyInfo info) {
      super(parent,info);
    }

    /**
     * Clearing m_resolvable drops any pending raw text, so getValue afterwards returns NO without
     * parsing.
     */
    public void init() {
      m_resolvable = null;
      m_value = RequiredEnum.NO;
    }

    /**
     * Both branches set NO, so this item's preferred default is the same as its plain default.
     */
    public void init(boolean initWithPreferredDefaults) {
      m_resolvable = null;
      if (initWithPreferredDefaults) {
        m_value = RequiredEnum.NO;
      } else {
        m_value = RequiredEnum.NO;
      }
    }
    
    /**
     * Goes through getValue, so pending raw text is parsed before the comparison with NO.
     */
    public boolean isDefault() {
      return getValue() == RequiredEnum.NO;
    }

    /**
     * Called from resolveAndParse with the resolved text; RequiredEnum.parseString decides which
     * constant the text maps to and how text it does not recognise is handled.
     */
    protected void parseResolvedString(String resovedValue) throws ParmException {
      m_value = RequiredEnum.parseString(resovedValue);
    }

    public RequiredEnum getValue() {
      resolveAndParse();
      return m_value;
    }
    /**
     * Returns the raw pending text when there is any, without resolving it, and otherwise the
     * current constant's toString. getParmByName uses this, so a lookup by name does not trigger
     * parsing.
     */
    public String getValueAsString() {
      String val = null;
      if (m_resolvable != null) {
        val = m_resolvable.toString();
      } else {
        val = m_value.toString();
      }
      return val;
    }
    /**
     * Dropping the pending text means a later getValue returns this value rather than whatever the
     * old text would have parsed to.
     */
    public void setValue(RequiredEnum value) {
      m_resolvable = null;
      m_value = value;
    }

    /**
     * Only another item of this same inner type can be equal. Both sides are read through
     * getValue, so pending text on either side is parsed before the first comparison.
     */
    public boolean equals(Object obj) {
      boolean retVal = false;
      if (obj instanceof PropertyItemEnum_Required) {
        PropertyItemEnum_Required itemObj = (PropertyItemEnum_Required) obj;
        retVal = itemObj.getValue() == getValue() || m_value.equals( itemObj.m_value.toString() );
      }
      return retVal;
    }
  }

  // ---------- Property Status ----------
  static final PropertyInfo PROPERTY_INFO_Status = PropertyInfo.newEnum("Status", 0 , new String[] {"ACTIVE","RETIRED","REPURPOSED"} , "com.selverix.d2e.parmdef.parm.StatusEnum", "ACTIVE", "", "ACTIVE");

  /**
   * An enum setting whose allowed texts are ACTIVE, RETIRED and REPURPOSED, with ACTIVE as the
   * default.
   */
  protected PropertyItemEnum_Status m_status = new PropertyItemEnum_Status(this, PROPERTY_INFO_Status);

  public StatusEnum getStatus() {
    return m_status.getValue();
  }
  public void setStatus(StatusEnum status) throws ParmException {
    m_status.setValue(status);
  }

  protected void parseStatus(String value) throws ParmException {
    m_status.parse(value);
  }
  /**
   * True when the resolved status is ACTIVE.
   */
  public boolean isStatusDefaultValue() {
    return m_status.isDefault();
  }

  // Enumeration property of PropertyParmHandler
  private class PropertyItemEnum_Status extends PropertyItemPrimitive {
    /**
     * Starts at ACTIVE, the value isDefault tests against.
     */
    private StatusEnum m_value = StatusEnum.ACTIVE;

    PropertyItemEnum_Status(ParmHandler parent, PropertyInfo info) {
      super(parent,info);
    }

    public void init() {
      m_resolvable = null;
      m_value = StatusEnum.ACTIVE;
    }

    /**
     * Both branches set ACTIVE, so this item's preferred default equals its plain default.
     */
    public void init(boolean initWithPreferredDefaults) {
      m_resolvable = null;
      if (initWithPreferredDefaults) {
        m_value = StatusEnum.ACTIVE;
      } else {
        m_value = StatusEnum.ACTIVE;
      }
    }
    
    public boolean isDefault() {
      return getValue() == StatusEnum.ACTIVE;
    }

    /**
     * Called from resolveAndParse; StatusEnum.parseString maps the resolved text to a constant.
     */
    protected void parseResolvedString(String resovedValue) throws ParmException {
      m_value = StatusEnum.parseString(resovedValue);
    }

    public StatusEnum getValue() {
      resolveAndParse();
      return m_value;
    }
    /**
     * Returns the pending raw text unresolved if there is any, and otherwise the constant's text.
     */
    public String getValueAsString() {
      String val = null;
      if (m_resolvable != null) {
        val = m_resolvable.toString();
      } else {
        val = m_value.toString();
      }
      return val;
    }
    /**
     * Clears pending text so this typed value is not replaced by a later resolve.
     */
    public void setValue(StatusEnum value) {
      m_resolvable = null;
      m_value = value;
    }

    public boolean equals(Object obj) {
      boolean retVal = false;
      if (obj instanceof PropertyItemEnum_Status) {
        PropertyItemEnum_Status itemObj = (PropertyItemEnum_Status) obj;
        retVal = itemObj.getValue() == getValue() || m_value.equals( itemObj.m_value.toString() );
      }
      return retVal;
    }
  }

  // ---------- Property Key ----------
  static final PropertyInfo PROPERTY_INFO_Key = PropertyInfo.newEnum("Key", 0 , new String[] {"no","yes"} , "com.selverix.d2e.parmdef.parm.KeyEnum", "no", "", "no");

  /**
   * An enum setting with allowed texts "no" and "yes" and a default of no, built the same way as
   * Required.
   */
  protected PropertyItemEnum_Key m_key = new PropertyItemEnum_Key(this, PROPERTY_INFO_Key);

  public KeyEnum getKey() {
    return m_key.getValue();
  }
  public void setKey(KeyEnum key) throws ParmException {
    m_key.setValue(key);
  }

  protected void parseKey(String value) throws ParmException {
    m_key.parse(value);
  }
  public boolean isKeyDefaultValue() {
    return m_key.isDefault();
  }

  // Enumeration property of PropertyParmHandler
  private class PropertyItemEnum_Key extends PropertyItemPrimitive {
    /**
     * Starts at NO, the value isDefault tests against.
     */
    private KeyEnum m_value = KeyEnum.NO;

    PropertyItemEnum_Key(ParmHandler parent, PropertyInfo info) {
      super(parent,info);
    }

    public void init() {
      m_resolvable = null;
      m_value = KeyEnum.NO;
    }

    public void init(boolean initWithPreferredDefaults) {
      m_resolvable = null;
      if (initWithPreferredDefaults) {
        m_value = KeyEnum.NO;
      } else {
        m_value = KeyEnum.NO;
      }
    }
    
    /**
     * Reads through getValue, so any pending text is resolved and parsed before the comparison.
     */
    public boolean isDefault() {
      return getValue() == KeyEnum.NO;
    }

    /**
     * KeyEnum.parseString maps the resolved text to a constant.
     */
    protected void parseResolvedString(String resovedValue) throws ParmException {
      m_value = KeyEnum.parseString(resovedValue);
    }

    public KeyEnum getValue() {
      resolveAndParse();
      return m_value;
    }
    public String getValueAsString() {
      String val = null;
      if (m_resolvable != null) {
        val = m_resolvable.toString();
      } else {
        val = m_value.toString();
      }
      return val;
    }
    /**
     * Clears pending text so this typed value survives the next getValue.
     */
    public void setValue(KeyEnum value) {
      m_resolvable = null;
      m_value = value;
    }

    public boolean equals(Object obj) {
      boolean retVal = false;
      if (obj instanceof PropertyItemEnum_Key) {
        PropertyItemEnum_Key itemObj = (PropertyItemEnum_Key) obj;
        retVal = itemObj.getValue() == getValue() || m_value.equals( itemObj.m_value.toString() );
      }
      return retVal;
    }
  }

  // ---------- Property Multiple ----------
  static final PropertyInfo PROPERTY_INFO_Multiple = PropertyInfo.newEnum("Multiple", 0 , new String[] {"single","vector","hashtable"} , "com.selverix.d2e.parmdef.parm.MultipleEnum", "single", "", "single");

  /**
   * An enum setting with allowed texts single, vector and hashtable, defaulting to single.
   */
  protected PropertyItemEnum_Multiple m_multiple = new PropertyItemEnum_Multiple(this, PROPERTY_INFO_Multiple);

  public MultipleEnum getMultiple() {
    return m_multiple.getValue();
  }
  public void setMultiple(MultipleEnum multiple) throws ParmException {
    m_multiple.setValue(multiple);
  }

  protected void parseMultiple(String value) throws ParmException {
    m_multiple.parse(value);
  }
  public boolean isMultipleDefaultValue() {
    return m_multiple.isDefault();
  }

  // Enumeration property of PropertyParmHandler
  private class PropertyItemEnum_Multiple extends PropertyItemPrimitive {
    /**
     * Starts at SINGLE, the value isDefault tests against.
     */
    private MultipleEnum m_value = MultipleEnum.SINGLE;

    PropertyItemEnum_Multiple(ParmHandler parent, PropertyInfo info) {
      super(parent,info);
    }

    public void init() {
      m_resolvable = null;
      m_value = MultipleEnum.SINGLE;
    }

    /**
     * Both branches set SINGLE, so this item's preferred default equals its plain default.
     */
    public void init(boolean initWithPreferredDefaults) {
      m_resolvable = null;
      if (initWithPreferredDefaults) {
        m_value = MultipleEnum.SINGLE;
      } else {
        m_value = MultipleEnum.SINGLE;
      }
    }
    
    public boolean isDefault() {
      return getValue() == MultipleEnum.SINGLE;
    }

    /**
     * MultipleEnum.parseString maps the resolved text to a constant.
     */
    protected void parseResolvedString(String resovedValue) throws ParmException {
      m_value = MultipleEnum.parseString(resovedValue);
    }

    public MultipleEnum getValue() {
      resolveAndParse();
      return m_value;
    }
    public String getValueAsString() {
      String val = null;
      if (m_resolvable != null) {
        val = m_resolvable.toString();
      } else {
        val = m_value.toString();
      }
      return val;
    }
    /**
     * Clears pending text so this typed value survives the next getValue.
     */
    public void setValue(MultipleEnum value) {
      m_resolvable = null;
      m_value = value;
    }

    public boolean equals(Object obj) {
      boolean retVal = false;
      if (obj instanceof PropertyItemEnum_Multiple) {
        PropertyItemEnum_Multiple itemObj = (PropertyItemEnum_Multiple) obj;
        retVal = itemObj.getValue() == getValue() || m_value.equals( itemObj.m_value.toString() );
      }
      return retVal;
    }
  }

  // --------------------------------- ---------------------------------- --
  // --------------------------------- Member Objects   ---------------------------------- --
  // --------------------------------- ---------------------------------- --

  // ---------- IntParm ----------
  static final PropertyInfo PROPERTY_INFO_Int = PropertyInfo.newObject("Int", 1 , "com.selverix.d2e.parmdef.parm.IntParm", "");

  /**
   * A raw Vector holding IntParm children in insertion order. getInt casts each element on read,
   * so an element of another type put in through the list returned by getParmByName would fail
   * there with a ClassCastException.
   */
  protected Vector m_intVector = new Vector();

  /**
   * Same as the size of the list; the traced exit records the count.
   */
  public int getIntCount(){
    m_dcGetIntCount.entry();
    int count = m_intVector.size();
    m_dcGetIntCount.exit(count);
    return count;
  }

  /**
   * elementAt throws ArrayIndexOutOfBoundsException for an index below 0 or at or past the count.
   */
  public IntParm getInt(int index){
    m_dcGetInt.entry();
    IntParm parm = (IntParm) m_intVector.elementAt(index);
    m_dcGetInt.exit(parm);
    return parm;
  }

  /**
   * The child gets this handler's current resolver before it is stored, so resolution in the child
   * uses the same resolver. A null parm fails with NullPointerException before anything is added,
   * and adding the same child twice stores it twice.
   */
  public void addInt(IntParm parm)throws ParmException{
    m_dcAddInt.entry();
    parm.setPoJobVarResolver( getPoJobVarResolver() );
    m_intVector.addElement(parm);
    m_dcAddInt.exit();
  }

  /**
   * Later elements shift down by one, so a loop that removes by ascending index skips the element
   * after each removal; loop downward to remove several.
   */
  public void removeInt(int index){
    m_dcRemoveInt.entry();
    // throws an IndexOutOfBoundsException if index is out of range
    m_intVector.removeElementAt(index);
    m_dcRemoveInt.exit();
  }

  /**
   * Empties the list in place; the Vector instance stays the same.
   */
  public void removeAllInt() {
    m_dcRemoveAllInt.entry();
    m_intVector.removeAllElements();
    m_dcRemoveAllInt.exit();
  }

  // ---------- BytesParm ----------
  static final PropertyInfo PROPERTY_INFO_Bytes = PropertyInfo.newObject("Bytes", 1 , "com.selverix.d2e.parmdef.parm.BytesParm", "");

  /**
   * A raw Vector of BytesParm children in insertion order, read back through a cast in getBytes.
   */
  protected Vector m_bytesVector = new Vector();

  public int getBytesCount(){
    m_dcGetBytesCount.entry();
    int count = m_bytesVector.size();
    m_dcGetBytesCount.exit(count);
    return count;
  }

  /**
   * Throws ArrayIndexOutOfBoundsException for an index outside 0 to count minus 1.
   */
  public BytesParm getBytes(int index){
    m_dcGetBytes.entry();
    BytesParm parm = (BytesParm) m_bytesVector.elementAt(index);
    m_dcGetBytes.exit(parm);
    return parm;
  }

  /**
   * Wires the child to this handler's resolver, then appends it; duplicates are kept.
   */
  public void addBytes(BytesParm parm)throws ParmException{
    m_dcAddBytes.entry();
    parm.setPoJobVarResolver( getPoJobVarResolver() );
    m_bytesVector.addElement(parm);
    m_dcAddBytes.exit();
  }

  /**
   * Later elements shift down one index after the removal.
   */
  public void removeBytes(int index){
    m_dcRemoveBytes.entry();
    // throws an IndexOutOfBoundsException if index is out of range
    m_bytesVector.removeElementAt(index);
    m_dcRemoveBytes.exit();
  }

  public void removeAllBytes() {
    m_dcRemoveAllBytes.entry();
    m_bytesVector.removeAllElements();
    m_dcRemoveAllBytes.exit();
  }

  // ---------- StringParm ----------
  static final PropertyInfo PROPERTY_INFO_String = PropertyInfo.newObject("String", 1 , "com.selverix.d2e.parmdef.parm.StringParm", "");

  /**
   * A raw Vector of StringParm children in insertion order.
   */
  protected Vector m_stringVector = new Vector();

  public int getStringCount(){
    m_dcGetStringCount.entry();
    int count = m_stringVector.size();
    m_dcGetStringCount.exit(count);
    return count;
  }

  public StringParm getString(int index){
    m_dcGetString.entry();
    StringParm parm = (StringParm) m_stringVector.elementAt(index);
    m_dcGetString.exit(parm);
    return parm;
  }

  /**
   * The resolver is set on the child before the append, the same as for the other lists.
   */
  public void addString(StringParm parm)throws ParmException{
    m_dcAddString.entry();
    parm.setPoJobVarResolver( getPoJobVarResolver() );
    m_stringVector.addElement(parm);
    m_dcAddString.exit();
  }

  /**
   * Removing shifts later indices down by one.
   */
  public void removeString(int index){
    m_dcRemoveString.entry();
    // throws an IndexOutOfBoundsException if index is out of range
    m_stringVector.removeElementAt(index);
    m_dcRemoveString.exit();
  }

  public void removeAllString() {
    m_dcRemoveAllString.entry();
    m_stringVector.removeAllElements();
    m_dcRemoveAllString.exit();
  }

  // ---------- BooleanParm ----------
  static final PropertyInfo PROPERTY_INFO_Boolean = PropertyInfo.newObject("Boolean", 1 , "com.selverix.d2e.parmdef.parm.BooleanParm", "");

  /**
   * A raw Vector of BooleanParm children in insertion order.
   */
  protected Vector m_booleanVector = new Vector();

  public int getBooleanCount(){
    m_dcGetBooleanCount.entry();
    int count = m_booleanVector.size();
    m_dcGetBooleanCount.exit(count);
    return count;
  }

  public BooleanParm getBoolean(int index){
    m_dcGetBoolean.entry();
    BooleanParm parm = (BooleanParm) m_booleanVector.elementAt(index);
    m_dcGetBoolean.exit(parm);
    return parm;
  }

  /**
   * Wires the resolver, then appends; a null parm fails before the list changes.
   */
  public void addBoolean(BooleanParm parm)throws ParmException{
    m_dcAddBoolean.entry();
    parm.setPoJobVarResolver( getPoJobVarResolver() );
    m_booleanVector.addElement(parm);
    m_dcAddBoolean.exit();
  }

  public void removeBoolean(int index){
    m_dcRemoveBoolean.entry();
    // throws an IndexOutOfBoundsException if index is out of range
    m_booleanVector.removeElementAt(index);
    m_dcRemoveBoolean.exit();
  }

  public void removeAllBoolean() {
    m_dcRemoveAllBoolean.entry();
    m_booleanVector.removeAllElements();
    m_dcRemoveAllBoolean.exit();
  }

  // ---------- FloatParm ----------
  static final PropertyInfo PROPERTY_INFO_Float = PropertyInfo.newObject("Float", 1 , "com.selverix.d2e.parmdef.parm.FloatParm", "");

  /**
   * A raw Vector of FloatParm children in insertion order.
   */
  protected Vector m_floatVector = new Vector();

  public int getFloatCount(){
    m_dcGetFloatCount.entry();
    int count = m_floatVector.size();
    m_dcGetFloatCount.exit(count);
    return count;
  }

  public FloatParm getFloat(int index){
    m_dcGetFloat.entry();
    FloatParm parm = (FloatParm) m_floatVector.elementAt(index);
    m_dcGetFloat.exit(parm);
    return parm;
  }

  /**
   * Wires the resolver, then appends to the end of the list.
   */
  public void addFloat(FloatParm parm)throws ParmException{
    m_dcAddFloat.entry();
    parm.setPoJobVarResolver( getPoJobVarResolver() );
    m_floatVector.addElement(parm);
    m_dcAddFloat.exit();
  }

  public void removeFloat(int index){
    m_dcRemoveFloat.entry();
    // throws an IndexOutOfBoundsException if index is out of range
    m_floatVector.removeElementAt(index);
    m_dcRemoveFloat.exit();
  }

  public void removeAllFloat() {
    m_dcRemoveAllFloat.entry();
    m_floatVector.removeAllElements();
    m_dcRemoveAllFloat.exit();
  }

  // ---------- FiledefParm ----------
  static final PropertyInfo PROPERTY_INFO_Filedef = PropertyInfo.newObject("Filedef", 1 , "com.selverix.d2e.parmdef.parm.FiledefParm", "");

  /**
   * A raw Vector of FiledefParm children in insertion order.
   */
  protected Vector m_filedefVector = new Vector();

  public int getFiledefCount(){
    m_dcGetFiledefCount.entry();
    int count = m_filedefVector.size();
    m_dcGetFiledefCount.exit(count);
    return count;
  }

  public FiledefParm getFiledef(int index){
    m_dcGetFiledef.entry();
    FiledefParm parm = (FiledefParm) m_filedefVector.elementAt(index);
    m_dcGetFiledef.exit(parm);
    return parm;
  }

  /**
   * Wires the resolver, then appends to the end of the list.
   */
  public void addFiledef(FiledefParm parm)throws ParmException{
    m_dcAddFiledef.entry();
    parm.setPoJobVarResolver( getPoJobVarResolver() );
    m_filedefVector.addElement(parm);
    m_dcAddFiledef.exit();
  }

  public void removeFiledef(int index){
    m_dcRemoveFiledef.entry();
    // throws an IndexOutOfBoundsException if index is out of range
    m_filedefVector.removeElementAt(index);
    m_dcRemoveFiledef.exit();
  }

  public void removeAllFiledef() {
    m_dcRemoveAllFiledef.entry();
    m_filedefVector.removeAllElements();
    m_dcRemoveAllFiledef.exit();
  }

  // ---------- ObjectParm ----------
  static final PropertyInfo PROPERTY_INFO_Object = PropertyInfo.newObject("Object", 1 , "com.selverix.d2e.parmdef.parm.ObjectParm", "");

  /**
   * A raw Vector of ObjectParm children in insertion order.
   */
  protected Vector m_objectVector = new Vector();

  public int getObjectCount(){
    m_dcGetObjectCount.entry();
    int count = m_objectVector.size();
    m_dcGetObjectCount.exit(count);
    return count;
  }

  public ObjectParm getObject(int index){
    m_dcGetObject.entry();
    ObjectParm parm = (ObjectParm) m_objectVector.elementAt(index);
    m_dcGetObject.exit(parm);
    return parm;
  }

  /**
   * Wires the resolver, then appends to the end of the list.
   */
  public void addObject(ObjectParm parm)throws ParmException{
    m_dcAddObject.entry();
    parm.setPoJobVarResolver( getPoJobVarResolver() );
    m_objectVector.addElement(parm);
    m_dcAddObject.exit();
  }

  public void removeObject(int index){
    m_dcRemoveObject.entry();
    // throws an IndexOutOfBoundsException if index is out of range
    m_objectVector.removeElementAt(index);
    m_dcRemoveObject.exit();
  }

  public void removeAllObject() {
    m_dcRemoveAllObject.entry();
    m_objectVector.removeAllElements();
    m_dcRemoveAllObject.exit();
  }

  // ---------- EnumParm ----------
  static final PropertyInfo PROPERTY_INFO_Enum = PropertyInfo.newObject("Enum", 1 , "com.selverix.d2e.parmdef.parm.EnumParm", "");

  /**
   * A raw Vector of EnumParm children in insertion order; this is the last list written by
   * writeObjects and reported by toReportString.
   */
  protected Vector m_enumVector = new Vector();

  public int getEnumCount(){
    m_dcGetEnumCount.entry();
    int count = m_enumVector.size();
    m_dcGetEnumCount.exit(count);
    return count;
  }

  public EnumParm getEnum(int index){
    m_dcGetEnum.entry();
    EnumParm parm = (EnumParm) m_enumVector.elementAt(index);
    m_dcGetEnum.exit(parm);
    return parm;
  }

  /**
   * Wires the resolver, then appends to the end of the list.
   */
  public void addEnum(EnumParm parm)throws ParmException{
    m_dcAddEnum.entry();
    parm.setPoJobVarResolver( getPoJobVarResolver() );
    m_enumVector.addElement(parm);
    m_dcAddEnum.exit();
  }

  public void removeEnum(int index){
    m_dcRemoveEnum.entry();
    // throws an IndexOutOfBoundsException if index is out of range
    m_enumVector.removeElementAt(index);
    m_dcRemoveEnum.exit();
  }

  public void removeAllEnum() {
    m_dcRemoveAllEnum.entry();
    m_enumVector.removeAllElements();
    m_dcRemoveAllEnum.exit();
  }

  // --------------------------------- ---------------------------------- --
  // --------------------------------- IParmInfo Implementation ---------------------------------- --
  // --------------------------------- ---------------------------------- --
  public Object getParmByName(String parmName) {
    // Scalars come back as strings from getValueAsString and child lists as the live Vector
    // itself, so changes made through a returned Vector change this object. Names are matched
    // ignoring case.
    Object retValue = null;
    if (parmName.equalsIgnoreCase("name")) {
      retValue = m_name.getValueAsString();
    } else if (parmName.equalsIgnoreCase("description")) {
      retValue = m_description.getValueAsString();
    } else if (parmName.equalsIgnoreCase("altNodeName")) {
      retValue = m_altNodeName.getValueAsString();
    } else if (parmName.equalsIgnoreCase("writeDefault")) {
      retValue = m_writeDefault.getValueAsString();
    } else if (parmName.equalsIgnoreCase("excludeFromHash")) {
      retValue = m_excludeFromHash.getValueAsString();
    } else if (parmName.equalsIgnoreCase("required")) {
      retValue = m_required.getValueAsString();
    } else if (parmName.equalsIgnoreCase("status")) {
      retValue = m_status.getValueAsString();
    } else if (parmName.equalsIgnoreCase("key")) {
      retValue = m_key.getValueAsString();
    } else if (parmName.equalsIgnoreCase("multiple")) {
      retValue = m_multiple.getValueAsString();
    } else if (parmName.equalsIgnoreCase("int")) {
      retValue = m_intVector;
    } else if (parmName.equalsIgnoreCase("bytes")) {
      retValue = m_bytesVector;
    } else if (parmName.equalsIgnoreCase("string")) {
      retValue = m_stringVector;
    } else if (parmName.equalsIgnoreCase("boolean")) {
      retValue = m_booleanVector;
    } else if (parmName.equalsIgnoreCase("float")) {
      retValue = m_floatVector;
    } else if (parmName.equalsIgnoreCase("filedef")) {
      retValue = m_filedefVector;
    } else if (parmName.equalsIgnoreCase("object")) {
      retValue = m_objectVector;
    } else if (parmName.equalsIgnoreCase("enum")) {
      retValue = m_enumVector;
    }

    // if we didn't find the parm in our list, ask our parent
    if (retValue == null) {
      // Only a null result falls through here, which happens for names not matched above and for a
      // matched scalar whose string form is null.
      retValue = super.getParmByName(parmName);
    }
    return retValue;
  }

  /**
   * Takes the same names as getParmByName and returns the lists the same way, but a scalar comes
   * back as getUnresolvedValue, the raw form that writePrimatives writes. A name not matched here
   * returns null, with no superclass lookup.
   */
  public Object getUnresolvedValueByName(String parmName) {
    // returns the raw values without any lookups done
    Object retValue = null;
    if (parmName.equalsIgnoreCase("name")) {
      retValue = m_name.getUnresolvedValue();
    } else if (parmName.equalsIgnoreCase("description")) {
      retValue = m_description.getUnresolvedValue();
    } else if (parmName.equalsIgnoreCase("altNodeName")) {
      retValue = m_altNodeName.getUnresolvedValue();
    } else if (parmName.equalsIgnoreCase("writeDefault")) {
      retValue = m_writeDefault.getUnresolvedValue();
    } else if (parmName.equalsIgnoreCase("excludeFromHash")) {
      retValue = m_excludeFromHash.getUnresolvedValue();
    } else if (parmName.equalsIgnoreCase("required")) {
      retValue = m_required.getUnresolvedValue();
    } else if (parmName.equalsIgnoreCase("status")) {
      retValue = m_status.getUnresolvedValue();
    } else if (parmName.equalsIgnoreCase("key")) {
      retValue = m_key.getUnresolvedValue();
    } else if (parmName.equalsIgnoreCase("multiple")) {
      retValue = m_multiple.getUnresolvedValue();
    } else if (parmName.equalsIgnoreCase("int")) {
      retValue = m_intVector;
    } else if (parmName.equalsIgnoreCase("bytes")) {
      retValue = m_bytesVector;
    } else if (parmName.equalsIgnoreCase("string")) {
      retValue = m_stringVector;
    } else if (parmName.equalsIgnoreCase("boolean")) {
      retValue = m_booleanVector;
    } else if (parmName.equalsIgnoreCase("float")) {
      retValue = m_floatVector;
    } else if (parmName.equalsIgnoreCase("filedef")) {
      retValue = m_filedefVector;
    } else if (parmName.equalsIgnoreCase("object")) {
      retValue = m_objectVector;
    } else if (parmName.equalsIgnoreCase("enum")) {
      retValue = m_enumVector;
    }

    return retValue;
  }

  /**
   * One shared instance serves every object of this class and its subclasses.
   */
  public static final PropertyParmInfo PARM_INFO = new PropertyParmInfo();
  public IParmInfo getParmInfo() {
    return PARM_INFO;
  }

  /**
   * Maps a name, ignoring case, to the static info for a scalar setting or a child list; any other
   * name goes to the superclass, and null comes back only if the superclass also returns null.
   */
  public PropertyInfo getParmInfoByName(String name) {

    PropertyInfo retValue = null;
    if (name.equalsIgnoreCase("name") ) {
      retValue = PROPERTY_INFO_Name;
    } else if (name.equalsIgnoreCase("description") ) {
      retValue = PROPERTY_INFO_Description;
    } else if (name.equalsIgnoreCase("altNodeName") ) {
      retValue = PROPERTY_INFO_AltNodeName;
    } else if (name.equalsIgnoreCase("writeDefault") ) {
      retValue = PROPERTY_INFO_WriteDefault;
    } else if (name.equalsIgnoreCase("excludeFromHash") ) {
      retValue = PROPERTY_INFO_ExcludeFromHash;
    } else if (name.equalsIgnoreCase("required") ) {
      retValue = PROPERTY_INFO_Required;
    } else if (name.equalsIgnoreCase("status") ) {
      retValue = PROPERTY_INFO_Status;
    } else if (name.equalsIgnoreCase("key") ) {
      retValue = PROPERTY_INFO_Key;
    } else if (name.equalsIgnoreCase("multiple") ) {
      retValue = PROPERTY_INFO_Multiple;
    } else if (name.equalsIgnoreCase("int") ) {
      retValue = PROPERTY_INFO_Int;
    } else if (name.equalsIgnoreCase("bytes") ) {
      retValue = PROPERTY_INFO_Bytes;
    } else if (name.equalsIgnoreCase("string") ) {
      retValue = PROPERTY_INFO_String;
    } else if (name.equalsIgnoreCase("boolean") ) {
      retValue = PROPERTY_INFO_Boolean;
    } else if (name.equalsIgnoreCase("float") ) {
      retValue = PROPERTY_INFO_Float;
    } else if (name.equalsIgnoreCase("filedef") ) {
      retValue = PROPERTY_INFO_Filedef;
    } else if (name.equalsIgnoreCase("object") ) {
      retValue = PROPERTY_INFO_Object;
    } else if (name.equalsIgnoreCase("enum") ) {
      retValue = PROPERTY_INFO_Enum;
    } else if (name.equalsIgnoreCase("int") ) {
      retValue = PROPERTY_INFO_Int;
    } else if (name.equalsIgnoreCase("bytes") ) {
      retValue = PROPERTY_INFO_Bytes;
    } else if (name.equalsIgnoreCase("string") ) {
      retValue = PROPERTY_INFO_String;
    } else if (name.equalsIgnoreCase("boolean") ) {
      retValue = PROPERTY_INFO_Boolean;
    } else if (name.equalsIgnoreCase("float") ) {
      retValue = PROPERTY_INFO_Float;
    } else if (name.equalsIgnoreCase("filedef") ) {
      retValue = PROPERTY_INFO_Filedef;
    } else if (name.equalsIgnoreCase("object") ) {
      retValue = PROPERTY_INFO_Object;
    } else if (name.equalsIgnoreCase("enum") ) {
      retValue = PROPERTY_INFO_Enum;
    }

    if ( retValue == null) {
      retValue = super.getParmInfoByName(name);
    }

    return retValue;
  }

  public boolean isStandardStyle() {
    return false;
  }

  /**
   * Makes a new, empty child for a list name and wires it to this handler's resolver, but does not
   * add it. applyParmObjectByName with the same name is what adds such a child to its list; an
   * unknown name goes to the superclass.
   */
  public ParmHandler getParmObjectByName(String parmName) {
    ParmHandler retValue = null;
    if (parmName.equalsIgnoreCase("int")) {
      retValue = new IntParm();
      retValue.setPoJobVarResolver( getPoJobVarResolver() );
    } else if (parmName.equalsIgnoreCase("bytes")) {
      retValue = new BytesParm();
      retValue.setPoJobVarResolver( getPoJobVarResolver() );
    } else if (parmName.equalsIgnoreCase("string")) {
      retValue = new StringParm();
      retValue.setPoJobVarResolver( getPoJobVarResolver() );
    } else if (parmName.equalsIgnoreCase("boolean")) {
      retValue = new BooleanParm();
      retValue.setPoJobVarResolver( getPoJobVarResolver() );
    } else if (parmName.equalsIgnoreCase("float")) {
      retValue = new FloatParm();
      retValue.setPoJobVarResolver( getPoJobVarResolver() );
    } else if (parmName.equalsIgnoreCase("filedef")) {
      retValue = new FiledefParm();
      retValue.setPoJobVarResolver( getPoJobVarResolver() );
    } else if (parmName.equalsIgnoreCase("object")) {
      retValue = new ObjectParm();
      retValue.setPoJobVarResolver( getPoJobVarResolver() );
    } else if (parmName.equalsIgnoreCase("enum")) {
      retValue = new EnumParm();
      retValue.setPoJobVarResolver( getPoJobVarResolver() );
    }

    // did we find the object. If not, ask the parent to find it.
    if( retValue == null) {
      retValue = super.getParmObjectByName(parmName);
    }

    return retValue;
  }

  /**
   * Casts the value to the list's type and appends it through the matching add method, which sets
   * the resolver on it again. A value of the wrong class for the name fails with
   * ClassCastException before anything is added.
   */
  public void applyParmObjectByName(String parmName, ParmHandler value) throws ParmException {
    if (parmName.equalsIgnoreCase("int")) {
      IntParm typedValue = (IntParm) value;
      addInt(typedValue);
    } else if (parmName.equalsIgnoreCase("bytes")) {
      BytesParm typedValue = (BytesParm) value;
      addBytes(typedValue);
    } else if (parmName.equalsIgnoreCase("string")) {
      StringParm typedValue = (StringParm) value;
      addString(typedValue);
    } else if (parmName.equalsIgnoreCase("boolean")) {
      BooleanParm typedValue = (BooleanParm) value;
      addBoolean(typedValue);
    } else if (parmName.equalsIgnoreCase("float")) {
      FloatParm typedValue = (FloatParm) value;
      addFloat(typedValue);
    } else if (parmName.equalsIgnoreCase("filedef")) {
      FiledefParm typedValue = (FiledefParm) value;
      addFiledef(typedValue);
    } else if (parmName.equalsIgnoreCase("object")) {
      ObjectParm typedValue = (ObjectParm) value;
      addObject(typedValue);
    } else if (parmName.equalsIgnoreCase("enum")) {
      EnumParm typedValue = (EnumParm) value;
      addEnum(typedValue);
    } else {
    // not one of ours - try finding it in the base class
      super.applyParmObjectByName(parmName,value);
    }
  }

  /**
   * The element name toWriter uses when it is given no node name.
   */
  public String getParmDefaultNode() {
    return "Property";
  }

  /**
   * Sets the resolver on the base part and then on every child held now, and each child applies it
   * in turn to its own part. Children added later get the resolver through the add methods.
   */
  public void setPoJobVarResolver(JobVarResolver jobVarResolver){
    super.setPoJobVarResolver(jobVarResolver);

    // propagate the resolver down the tree
    for( int i = 0; i < m_intVector.size(); i++ ) {
      getInt(i).setPoJobVarResolver(jobVarResolver);
    }
    for( int i = 0; i < m_bytesVector.size(); i++ ) {
      getBytes(i).setPoJobVarResolver(jobVarResolver);
    }
    for( int i = 0; i < m_stringVector.size(); i++ ) {
      getString(i).setPoJobVarResolver(jobVarResolver);
    }
    for( int i = 0; i < m_booleanVector.size(); i++ ) {
      getBoolean(i).setPoJobVarResolver(jobVarResolver);
    }
    for( int i = 0; i < m_floatVector.size(); i++ ) {
      getFloat(i).setPoJobVarResolver(jobVarResolver);
    }
    for( int i = 0; i < m_filedefVector.size(); i++ ) {
      getFiledef(i).setPoJobVarResolver(jobVarResolver);
    }
    for( int i = 0; i < m_objectVector.size(); i++ ) {
      getObject(i).setPoJobVarResolver(jobVarResolver);
    }
    for( int i = 0; i < m_enumVector.size(); i++ ) {
      getEnum(i).setPoJobVarResolver(jobVarResolver);
    }
  }

}
