package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.IHasPreferredDefaults;
import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parm.PropertyInfoString;
import com.selverix.d2e.parm.PropertyItemPrimitive;
import com.selverix.d2e.parm.PropertyItemString;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

/**
 * <p>
 * The base for string parms to inherit.
 */

public abstract class StringParmHandler extends ParmHandler implements IHasPreferredDefaults {

  /**
   * The debug context used for the <code>init</code> method.
   */
  private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.parmdef.parm.StringParmHandler.init");

  /**
   * The debug context used for the <code>setParmByName</code> method.
   */
  private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.parmdef.parm.StringParmHandler.setParmByName");

  /**
   * The debug context used for the <code>writeXml</code> method.
   */
  private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.parmdef.parm.StringParmHandler.writeXml");

  /**
   * The debug context used for the <code>toString</code> method.
   */
  private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.parmdef.parm.StringParmHandler.toString");

  /**
   * The debug context used for the <code>clone</code> method.
   */
  private static final DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.parmdef.parm.StringParmHandler.clone");

  /**
   * The XML name for this element.
   */
  public static final String XML_ELEMENT = "string";
 
  /**
   *  The tips for writing this out.
   */
  private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

  /**
   * Default Constructor
   */
  public StringParmHandler() {
    // Runs before any subclass constructor body, resetting all four holders without preferred
    // defaults.
    privateInit(false);
  }

  /**
   * Init method to clear data structures and establish references for parent and child objects.
   */
  public void init() {
    m_dcInit.entry();
    // Own holders are reset before the parent so the parent sees a consistent state if it inspects
    // them.
    privateInit(false);
    super.init();
    m_dcInit.exit();
  }

  /**
   * Init method to clear data structures and establish references for parent and child objects.
   */
  public void init(boolean withPreferredDefaults) {
    m_dcInit.entry();
    privateInit(withPreferredDefaults);

    // init parent, falling back to the plain init if it throws
    try {super.init(withPreferredDefaults);}
    catch (Exception e) {super.init();}
    // Holders are initialised a second time here with preferred defaults after the parent init has
    // run.
    if (withPreferredDefaults) initPreferredDefaults();
    m_dcInit.exit();
  }

  /**
   * Use the preferred defaults
   */
  protected void initPreferredDefaults() {
    // Only holders that report handling preferred defaults are touched; the rest keep whatever
    // privateInit set.
    if (m_default.handlesPreferredDefaults()) m_default.init(true);
    if (m_preferredDefault.handlesPreferredDefaults()) m_preferredDefault.init(true);
    if (m_stringType.handlesPreferredDefaults()) m_stringType.init(true);
    if (m_template.handlesPreferredDefaults()) m_template.init(true);
    // init parent but suppress exceptions
    try {super.init(true);}
    catch (Exception ignored) {}
  }

  /**
   * Init method to clear data structures and establish references for parent and child objects,
   * taking preferred defaults flag into account.
   */
  private void privateInit(boolean preferredDefaults) {
    // Each holder gets the flagged init only when it supports preferred defaults, otherwise the
    // plain reset.
    if (m_default.handlesPreferredDefaults()) m_default.init(preferredDefaults);
    else m_default.init();
    if (m_preferredDefault.handlesPreferredDefaults()) m_preferredDefault.init(preferredDefaults);
    else m_preferredDefault.init();
    if (m_stringType.handlesPreferredDefaults()) m_stringType.init(preferredDefaults);
    else m_stringType.init();
    if (m_template.handlesPreferredDefaults()) m_template.init(preferredDefaults);
    else m_template.init();
  }

  /**
   * Sets one of the parm values in the parm hash table.
   * @param parmName Name of the parm being set.
   * @param value String representing the new value of the parm.
   */
  public void setParmByName(String parmName, String value) throws ParmException {
    m_dcSetParmByName.entry();
    if (m_dcSetParmByName.isEnabled(5)) {
      m_dcSetParmByName.log(5, "name=" + parmName + " : value=" + value);
    }

    // Names are matched ignoring case; anything unrecognised is passed to the parent, which
    // decides whether it is valid.
    if (parmName.equalsIgnoreCase("Default")) parseDefault(value);
    else if (parmName.equalsIgnoreCase("PreferredDefault")) parsePreferredDefault(value);
    else if (parmName.equalsIgnoreCase("StringType")) parseStringType(value);
    else if (parmName.equalsIgnoreCase("Template")) parseTemplate(value);
    else super.setParmByName(parmName, value);
    m_dcSetParmByName.exit();
  }

  /**
   * Writes this object through the passed writer.
   * @param writer a object implementing the IParmObjectWriter interface
   * @param writeClassName whether or not to include the handler class name
   * @param startingElement the parent element's name before this object
   * @exception IOException anything that goes wrong in the writing
   */
  public void toWriter(IParmObjectWriter writer, boolean writeClassName, String startingElement) throws IOException {
    // use the passed element name if given, otherwise the default node
    String elementName = (startingElement == null ||
                          startingElement.length() == 0 ?
                          getParmDefaultNode() :
                          startingElement);

    // Tips are set before the element starts so the attributes below are written one per line.
    writer.setWritingTips(WRITING_TIPS);
    // The class name is written only when asked, so a reader can rebuild the concrete subclass.
    if (writeClassName) writer.startElement(elementName, this.getClass().getName());
    else writer.startElement(elementName);
    // Attributes must be written before child objects, while the start tag is still open.
    writePrimatives(writer);
    writeObjects(writer);
    writer.endElement(elementName);
  }

  /**
   * Write all primative parm values through the passed writer.
   * @param writer - a object implementing the IParmObjectWriter interface
   * @exception IOException anything that goes wrong during the write operation
   */
  protected void writePrimatives(IParmObjectWriter writer) throws IOException {
    boolean wantsDefaults = writer.wantsDefaults();

    // An attribute is written when the writer wants defaults, when it holds an unresolved
    // job-variable expression, or when its value differs from the default; the unresolved text is
    // written so expressions survive a round trip.
    if (wantsDefaults ||
        m_default.isResolvable() ||
        ! isDefaultDefaultValue()) writer.writePrimativeAsAttribute("default", m_default.getUnresolvedValue());
    if (wantsDefaults ||
        m_preferredDefault.isResolvable() ||
        ! isPreferredDefaultDefaultValue()) writer.writePrimativeAsAttribute("preferredDefault", m_preferredDefault.getUnresolvedValue());
    if (wantsDefaults ||
        m_stringType.isResolvable() ||
        ! isStringTypeDefaultValue()) writer.writePrimativeAsAttribute("stringType", m_stringType.getUnresolvedValue());
    if (wantsDefaults ||
        m_template.isResolvable() ||
        ! isTemplateDefaultValue()) writer.writePrimativeAsAttribute("template", m_template.getUnresolvedValue());
    super.writePrimatives(writer);
  }

  /**
   * Write all object contained by this object through the passed writer.
   * @param writer A object implementing the IParmObjectWriter interface
   * @exception IOException anything that goes wrong during the write operation
   */
  protected void writeObjects(IParmObjectWriter writer) throws IOException {
    // The result of this call is not used; the parent decides which child objects are written.
    writer.wantsDefaultObjects();
    super.writeObjects(writer);
  }

  /**
   * Indicate if this object is in the default state.
   * @return boolean value true if the state indicates it is in the default state.
   */
  public boolean isDefault() {
    // Each own property is checked before the parent's state, and any non-default value ends the
    // test early.
    if (! isDefaultDefaultValue()) return false;
    if (! isPreferredDefaultDefaultValue()) return false;
    if (! isStringTypeDefaultValue()) return false;
    if (! isTemplateDefaultValue()) return false;
    return super.isDefault();
  }

  /**
   * Compares this object with another object for equality.
   * @param obj the object to match this against
   * @return boolean value true if the objects match.
   */
  public boolean equals(Object obj) {
    if (obj == null) return false;
    // Subclasses of StringParmHandler can compare equal to each other when all properties match.
    if (! (obj instanceof StringParmHandler)) return false;
    StringParmHandler that = (StringParmHandler) obj;
    if (! m_default.equals(that.m_default)) return false;
    if (! m_preferredDefault.equals(that.m_preferredDefault)) return false;
    if (! m_stringType.equals(that.m_stringType)) return false;
    if (! m_template.equals(that.m_template)) return false;
    return super.equals(obj);
  }

  /**
   * Formatted String to print or save for human consumption.
   * @param indent the number of spaced to indent the parms.
   * @return a String containing the objects contents.
   * @see #toReportString
   */
  public String toReportString(int indent) {
    return toReportString(indent, 
                          new StringBuffer()).toString();
  }

  /**
   * Formatted String to print or save for human consumption.
   * @param indent <i>Int</i> The number of spaced to indent the parms.
   * @param buf <i>StringBuffer</i> to fill.
   * @return A StringBuffer containing the objects contents.
   * @see #toString
   */
  public StringBuffer toReportString(int indent, StringBuffer buf) {
    m_dcToString.entry();
    // preformated parms
    m_default.fillReportBuffer(buf, indent);
    // Each property report is separated by a line break; the template report gets none, so the
    // parent's text follows it directly.
    buf.append(LINE_SEPARATOR);
    m_preferredDefault.fillReportBuffer(buf, indent);
    buf.append(LINE_SEPARATOR);
    m_stringType.fillReportBuffer(buf, indent);
    buf.append(LINE_SEPARATOR);
    m_template.fillReportBuffer(buf, indent);
    super.toReportString(indent, buf);
    m_dcToString.exit();
    return buf;
  }

  /**
   * Creates a deep copy of this object.
   * @return a cloned version of this or <code>null</code>
   */
  public Object clone() throws CloneNotSupportedException {
    m_dcClone.entry();
    // The shallow parent copy still shares the holders, so each one is replaced by a clone bound
    // to the new object c.
    StringParmHandler c = (StringParmHandler) super.clone();
    // Default parm cloning
    c.m_default = (PropertyItemString) this.m_default.clone(c);
    // PreferredDefault parm cloning
    c.m_preferredDefault = (PropertyItemString) this.m_preferredDefault.clone(c);
    // StringType parm cloning
    c.m_stringType = (PropertyItemEnum_StringType) this.m_stringType.clone(c);
    // Template parm cloning
    c.m_template = (PropertyItemEnum_Template) this.m_template.clone(c);
    m_dcClone.exit();
    return c;
  }

  /**
   * The default value for the parameter.
   */
  static final PropertyInfoString PROPERTY_INFO_Default = new PropertyInfoString("Default",
                                                                                 0,
                                                                                 "",
                                                                                 "",
                                                                                 StringTypeEnum.ANY,
                                                                                 "");
  /**
   * Holder for the value of Default.
   */
  protected PropertyItemString m_default = new PropertyItemString(this, PROPERTY_INFO_Default);

  /**
   * Returns the value of Default.
   * @return     The value of Default as a java.lang.String object.
   */
  public String getDefault(){
    return m_default.getValue();
  }

  /**
   * Sets Default to the specified value.
   */
  public void setDefault(String value) throws ParmException{
    m_default.setValue(value);
  }

  /**
   * Parses and sets Default to the specified value.
   */
  protected void parseDefault(String name) throws ParmException{
    m_default.parse(name);
  }

  /**
   * Indicates whether or not the value of Default is the default for the object.
   * Returns true if it is.
   */
  public boolean isDefaultDefaultValue(){
    return m_default.isDefaultValue();
  }

  /**
   * The preferred default value for the parameter.
   */
  static final PropertyInfoString PROPERTY_INFO_PreferredDefault = new PropertyInfoString("PreferredDefault",
                                                                                          0,
                                                                                          "",
                                                                                          "",
                                                                                          StringTypeEnum.ANY,
                                                                                          "");
  /**
   * Holder for the value of PreferredDefault.
   */
  protected PropertyItemString m_preferredDefault = new PropertyItemString(this, PROPERTY_INFO_PreferredDefault);

  /**
   * Returns the value of PreferredDefault.
   * @return     The value of PreferredDefault as a java.lang.String object.
   */
  public String getPreferredDefault(){
    return m_preferredDefault.getValue();
  }

  /**
   * Sets PreferredDefault to the specified value.
   */
  public void setPreferredDefault(String value) throws ParmException{
    m_preferredDefault.setValue(value);
  }

  /**
   * Parses and sets PreferredDefault to the specified value.
   */
  protected void parsePreferredDefault(String name) throws ParmException{
    m_preferredDefault.parse(name);
  }

  /**
   * Indicates whether or not the value of PreferredDefault is the default for the object.
   * Returns true if it is.
   */
  public boolean isPreferredDefaultDefaultValue(){
    return m_preferredDefault.isDefaultValue();
  }

  /**
   * A hint for the GUIs as to what kind of String value this is likely to contain.
   */
  static final PropertyInfo PROPERTY_INFO_StringType = PropertyInfo.newEnum("StringType",
                                                                        0,
                                                                        new String[]{"any", "classpath", "filename", "directory", "class", "package", "multi_line", "xml", "password", "uri", "ip_address", "connent_string", "user_class", "regular_expression" },
                                                                        "com.selverix.d2e.parmdef.parm.StringTypeEnum",
                                                                        "any",
                                                                        "A hint for the GUIs as to what kind of String value this is likely to contain.",
                                                                        "any");
  /**
   * Holder for the value of StringType.
   */
  protected PropertyItemEnum_StringType m_stringType = new PropertyItemEnum_StringType(this, PROPERTY_INFO_StringType);

  /**
   * Returns the value of StringType.
   * @return     The value of StringType as a com.selverix.d2e.parmdef.parm.StringTypeEnum object.
   */
  public StringTypeEnum getStringType(){
    return m_stringType.getValue();
  }

  /**
   * Sets StringType to the specified value.
   */
  public void setStringType(StringTypeEnum value) throws ParmException{
    m_stringType.setValue(value);
  }

  /**
   * Parses and sets StringType to the specified value.
   */
  protected void parseStringType(String name) throws ParmException{
    m_stringType.parse(name);
  }

  /**
   * Indicates whether or not the value of StringType is the default for the object.
   * Returns true if it is.
   */
  public boolean isStringTypeDefaultValue(){
    return m_stringType.isDefault();
  }

  /**
   * <p>
   * Object holder implementation for enumerated StringType type.
   */
  private class PropertyItemEnum_StringType extends PropertyItemPrimitive{

    /**
     * Nested object instance.
     */
    private StringTypeEnum m_value = StringTypeEnum.ANY;

    /**
     * Object constructor.
     */
    PropertyItemEnum_StringType(ParmHandler pa, PropertyInfo parmInfo){
      super(pa, parmInfo);
    }

    /**
     * Resets the contained object to the default state.
     */
    public void init(){
      m_resolvable = null;
      // Both init variants reset to ANY, so preferred defaults make no difference for this
      // property.
      m_value = StringTypeEnum.ANY;
    }

    /**
     * Resets the contained object to the default state either using (or ignoring)
     * the preferred defaults depending on the passed flag.
     */
    public void init(boolean withPreferredDefaults){
      m_resolvable = null;
      if (withPreferredDefaults){
        m_value = StringTypeEnum.ANY;
      }
      else {
        m_value = StringTypeEnum.ANY;
      }
    }

    /**
     * Indicates whether or not the contained value is the default for the object.
     * Returns true if it is.
     */
    public boolean isDefault(){
      // Calls getValue, so a pending job-variable expression is resolved and parsed before the
      // comparison.
      return getValue() == StringTypeEnum.ANY;
    }

    /**
     * Fill in this value from a string.
     */
    protected void parseResolvedString(String strVal) throws ParmException{
      m_value = StringTypeEnum.parseString(strVal);
    }

    /**
     * Returns the value of this object.
     */
    public StringTypeEnum getValue(){
      // Any pending resolvable expression is resolved and parsed into m_value before it is
      // returned.
      resolveAndParse();
      return m_value;
    }

    /**
     * Returns the String value of this object as unresolved unparsed string.
     */
    public String getValueAsString(){
      String rc;
      // An unresolved expression is returned as written rather than its parsed value.
      if (m_resolvable != null) rc = m_resolvable.toString();
      else rc = m_value.toString();
      return rc;
    }

    /**
     * Sets this object to the given value.
     */
    public void setValue(StringTypeEnum value){
      // Clearing the resolvable makes the directly set value take precedence over any earlier
      // expression.
      m_resolvable = null;
      m_value = value;
    }

    /**
     * Compare this object to another for equality.  This object is equal
     * to another either on same object instance, or on same type and parsed
     * value.
     */
    public boolean equals(Object obj){
      boolean rc = false;
      if (obj instanceof PropertyItemEnum_StringType){
        PropertyItemEnum_StringType rhs = (PropertyItemEnum_StringType) obj;
        // Both values are resolved first; enum values are shared instances, so reference equality
        // is the main test and the name comparison is a fallback.
        rc = rhs.getValue() == getValue() || m_value.equals(rhs.m_value.toString());
      }
      return rc;
    }
  }

  /**
   * The template name. Should only be used if StringType is user_class.
   */
  static final PropertyInfo PROPERTY_INFO_Template = PropertyInfo.newEnum("Template",
                                                                        0,
                                                                        new String[]{"none", "BaseIndexWriter", "IXifIndexFilter", "IXftTableRowBreaker", "IXftValidateTableRow", "IXftValidateField", "IXftColumnLocator", "IXftValidateTableCell", "IXftEventHandler", "IXftPattern", "UserIoHandlerFactory", "IResourceVersionController", "IInputMonitorListener" },
                                                                        "com.selverix.d2e.parmdef.parm.TemplateEnum",
                                                                        "none",
                                                                        "The template name. Should only be used if StringType is user_class.",
                                                                        "none");
  /**
   * Holder for the value of Template.
   */
  protected PropertyItemEnum_Template m_template = new PropertyItemEnum_Template(this, PROPERTY_INFO_Template);

  /**
   * Returns the value of Template.
   * @return     The value of Template as a com.selverix.d2e.parmdef.parm.TemplateEnum object.
   */
  public TemplateEnum getTemplate(){
    return m_template.getValue();
  }

  /**
   * Sets Template to the specified value.
   */
  public void setTemplate(TemplateEnum value) throws ParmException{
    m_template.setValue(value);
  }

  /**
   * Parses and sets Template to the specified value.
   */
  protected void parseTemplate(String name) throws ParmException{
    m_template.parse(name);
  }

  /**
   * Indicates whether or not the value of Template is the default for the object.
   * Returns true if it is.
   */
  public boolean isTemplateDefaultValue(){
    return m_template.isDefault();
  }

  /**
   * <p>
   * Object holder implementation for enumerated Template type.
   */
  private class PropertyItemEnum_Template extends PropertyItemPrimitive{

    /**
     * Nested object instance.
     */
    private TemplateEnum m_value = TemplateEnum.NONE;

    /**
     * Object constructor.
     */
    PropertyItemEnum_Template(ParmHandler pa, PropertyInfo parmInfo){
      super(pa, parmInfo);
    }

    /**
     * Resets the contained object to the default state.
     */
    public void init(){
      m_resolvable = null;
      // Both init variants reset to NONE, so preferred defaults make no difference for this
      // property.
      m_value = TemplateEnum.NONE;
    }

    /**
     * Resets the contained object to the default state either using (or ignoring)
     * the preferred defaults depending on the passed flag.
     */
    public void init(boolean withPreferredDefaults){
      m_resolvable = null;
      if (withPreferredDefaults){
        m_value = TemplateEnum.NONE;
      }
      else {
        m_value = TemplateEnum.NONE;
      }
    }

    /**
     * Indicates whether or not the contained value is the default for the object.
     * Returns true if it is.
     */
    public boolean isDefault(){
      // Calls getValue, so a pending job-variable expression is resolved and parsed before the
      // comparison.
      return getValue() == TemplateEnum.NONE;
    }

    /**
     * Fill in this value from a string.
     */
    protected void parseResolvedString(String strVal) throws ParmException{
      m_value = TemplateEnum.parseString(strVal);
    }

    /**
     * Returns the value of this object.
     */
    public TemplateEnum getValue(){
      // Any pending resolvable expression is resolved and parsed into m_value before it is
      // returned.
      resolveAndParse();
      return m_value;
    }

    /**
     * Returns the String value of this object as unresolved unparsed string.
     */
    public String getValueAsString(){
      String rc;
      // An unresolved expression is returned as written rather than its parsed value.
      if (m_resolvable != null) rc = m_resolvable.toString();
      else rc = m_value.toString();
      return rc;
    }

    /**
     * Sets this object to the given value.
     */
    public void setValue(TemplateEnum value){
      // Clearing the resolvable makes the directly set value take precedence over any earlier
      // expression.
      m_resolvable = null;
      m_value = value;
    }

    /**
     * Compare this object to another for equality.  This object is equal
     * to another either on same object instance, or on same type and parsed
     * value.
     */
    public boolean equals(Object obj){
      boolean rc = false;
      if (obj instanceof PropertyItemEnum_Template){
        PropertyItemEnum_Template rhs = (PropertyItemEnum_Template) obj;
        // Both values are resolved first; reference equality is the main test and the name
        // comparison is a fallback.
        rc = rhs.getValue() == getValue() || m_value.equals(rhs.m_value.toString());
      }
      return rc;
    }
  }

  /********* general parm methods ************/

  /**
   * Returns the value of a parameter given it's name.
   * @param name name of the parameter
   * @return the value
   */
  public Object getParmByName(String name){
    Object value = null;
    // Names match ignoring case; when none matches, or the matched holder yields null, the parent
    // is asked.
    if (name.equalsIgnoreCase("default")) value = m_default.getValueAsString();
    else if (name.equalsIgnoreCase("preferredDefault")) value = m_preferredDefault.getValueAsString();
    else if (name.equalsIgnoreCase("stringType")) value = m_stringType.getValueAsString();
    else if (name.equalsIgnoreCase("template")) value = m_template.getValueAsString();
    if (value == null) value = super.getParmByName(name);
    return value;
  }

  /**
   * Returns the unresolved value of a parameter given it's name.
   * @param name name of the parameter
   * @return the value
   */
  public Object getUnresolvedValueByName(String name){
    String value = null;
    // Unlike getParmByName there is no parent fallback, so unknown names return null.
    if (name.equalsIgnoreCase("default")) value = m_default.getUnresolvedValue();
    else if (name.equalsIgnoreCase("preferredDefault")) value = m_preferredDefault.getUnresolvedValue();
    else if (name.equalsIgnoreCase("stringType")) value = m_stringType.getUnresolvedValue();
    else if (name.equalsIgnoreCase("template")) value = m_template.getUnresolvedValue();
    return value;
  }
  
  /**
   * All info relevant to this type of parameter, name, description, and parameter list.
   */
  public static final StringParmInfo PARM_INFO = new StringParmInfo();

  /**
   * Returns the object holding this parms name, description, and parm list.
   * @return the parm info.
   */
  public IParmInfo getParmInfo(){
    return PARM_INFO;
  }

  /**
   * Returns the given parameter infomation given the name of the parameter tag.
   * @return the parm info
   */
  public PropertyInfo getParmInfoByName(String name){
    PropertyInfo parmInfo = null;
    // Names match ignoring case; unmatched names fall through to the parent's lookup.
    if (name.equalsIgnoreCase("default")) parmInfo = PROPERTY_INFO_Default;
    else if (name.equalsIgnoreCase("preferredDefault")) parmInfo = PROPERTY_INFO_PreferredDefault;
    else if (name.equalsIgnoreCase("stringType")) parmInfo = PROPERTY_INFO_StringType;
    else if (name.equalsIgnoreCase("template")) parmInfo = PROPERTY_INFO_Template;
    if (parmInfo == null) parmInfo = super.getParmInfoByName(name);
    return parmInfo;
  }

  /**
   * A method to indicate whether the standard Parm Handler models are used.
   * @return True if the subclass utilizes the standard Parm Handler model, False if not
   */
  public boolean isStandardStyle(){
    return false;
  }

  /********* parm object methods ************/

  /**
   * This method is used by the parm parsers to get a child parm handler.
   * @param className The name of the object that should be returned.  The value
   *   had been assigned before through the startElement method.
   * @return a ParmHandler object with a matching name, or null if the name doesn't match
   *   any contained objects.
   * @see ParmHandler
   */
  public ParmHandler getParmObjectByName(String className){
    ParmHandler parmObject = null;
    // This class owns no child objects, so lookup always goes to the parent.
    if (parmObject == null) parmObject = super.getParmObjectByName(className);
    return parmObject;
  }

  /**
   * This method is used by the parm parsers to allow the object to apply it's
   * contained parm.  It will be executed for each contained parm object after being
   * created and having it's parse methods executed (it's parm values set).
   * @param className The name of the object.  The value
   *   had been assigned before through the getParmObjectByName method.
   * @exception ParmException
   * @see ParmHandler
   */
  public void applyParmObjectByName(String className, ParmHandler childObject) throws ParmException{
    super.applyParmObjectByName(className, childObject);
  }

  /**
   * Returns the default location in the parm document this objects parms are defined.
   * The format is similar to a path statement and is handled by each ParmHandler object.
   */
  public String getParmDefaultNode(){
    // Used as the element name when toWriter gets a null or empty starting element.
    return "String";
  }

  /**
   * Sets the pointer to the JobVarResolver object.
   */
  public void setPoJobVarResolver(JobVarResolver resolver){
    super.setPoJobVarResolver(resolver);
  }
}
