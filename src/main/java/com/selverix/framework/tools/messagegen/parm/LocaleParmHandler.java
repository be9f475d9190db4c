package com.selverix.framework.tools.messagegen.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parm.PropertyInfoString;
import com.selverix.d2e.parm.PropertyItemString;
import com.selverix.d2e.parmdef.parm.StringTypeEnum;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

/**
*  Native parameter object holding the values of a locale entry: language code, country code, text and help.
* All of its parameters are String values.
*/
public abstract class LocaleParmHandler  extends ParmHandler
{
  /** Debug context for {@link #init}.*/
  private static final DebugContext m_dcInit = Debug.getDC("com.selverix.framework.tools.messagegen.parm.LocaleParmHandler.init");
  /** Debug context for {@link #setParmByName}.*/
  private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.framework.tools.messagegen.parm.LocaleParmHandler.setParmByName");
  /** Debug context for writeXml.*/
  private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.framework.tools.messagegen.parm.LocaleParmHandler.writeXml");
  /** Debug context for {@link #toString}.*/
  private static final DebugContext m_dcToString = Debug.getDC("com.selverix.framework.tools.messagegen.parm.LocaleParmHandler.toString");
  /** Debug context for {@link #clone}.*/
  private static final DebugContext m_dcClone = Debug.getDC("com.selverix.framework.tools.messagegen.parm.LocaleParmHandler.clone");
  /** XML element tag (XML_ELEMENT = "locale").*/
  public static final String XML_ELEMENT = "locale";

  /** The preferred format for writing stuff that can have multiple attributes.*/
  private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

  public LocaleParmHandler()
  {
    super();
    // The property fields are initialized before the constructor body runs, so privateInit can
    // already call init on them here.
    privateInit();
  }

  /** Prepares the object to accept brand new data (values from XML are applied after this method completes).*/
  public void init()
  {
    final DebugContext dc = m_dcInit;
    dc.entry();
    // Own properties are reset before super.init so the base class sees a cleared object; values
    // read from XML arrive later through setParmByName.
    privateInit();
    super.init();
    dc.exit();
  }

  private void privateInit()
  {
m_languageCode.init();
m_countryCode.init();
m_text.init();
m_help.init();
  }

  /** Sets a value for a scalar property of this class or one if it's bases based on the name of the property
  (as defined in the property info) given on the string indicated plus it's value.
  This method will throw an exeption if the property cannot be set.
  A Xml Reader will call this for all values of all properties that are found in the XML.*/
  public void setParmByName(String name, String value) throws ParmException
  {
    final DebugContext dc = m_dcSetParmByName;
    dc.entry();
    if (dc.isEnabled(5))
      dc.log(5, "name="+name +" : value="+value);
    // Names match case-insensitively; any name other than these four goes to the base class, which
    // may throw ParmException for an unknown name.
    if (name.equalsIgnoreCase("LanguageCode")) { parseLanguageCode(value); } else
    if (name.equalsIgnoreCase("CountryCode")) { parseCountryCode(value); } else
    if (name.equalsIgnoreCase("Text")) { parseText(value); } else
    if (name.equalsIgnoreCase("Help")) { parseHelp(value); } else
      super.setParmByName(name, value);
    dc.exit();
  }

  /** Writes this object to the writer.
  The implementation of this method determines how and what to write {@link IParmObjectWriter}.*/
  public void toWriter(IParmObjectWriter writer, boolean withClassName, String element) throws IOException
  {
    String elementName;
    // A null or empty element name falls back to getParmDefaultNode, so the tag is "Locale", not
    // XML_ELEMENT.
    if (element == null || element.length() == 0)
      elementName = getParmDefaultNode();
    else
      elementName = element;
    // The writing tips are set before startElement so that the attributes of this element use the
    // many-lines layout.
    writer.setWritingTips(WRITING_TIPS);
    if (withClassName)
      writer.startElement(elementName, this.getClass().getName());
    else
      writer.startElement(elementName);
    // Attributes come before child objects because they belong to the start tag opened just above.
    writePrimatives(writer);
    writeObjects(writer);
    writer.endElement(elementName);
  }

  protected void writePrimatives(IParmObjectWriter writer) throws IOException
  {
    boolean defaults = writer.wantsDefaults();
    // An attribute is written when the writer asks for defaults, when the value is resolvable, or
    // when it differs from its default; the unresolved text is written so a resolvable value keeps
    // its source form.
    if (defaults || m_languageCode.isResolvable() || !isLanguageCodeDefaultValue()) writer.writePrimativeAsAttribute("languageCode", m_languageCode.getUnresolvedValue());
    if (defaults || m_countryCode.isResolvable() || !isCountryCodeDefaultValue()) writer.writePrimativeAsAttribute("countryCode", m_countryCode.getUnresolvedValue());
    if (defaults || m_text.isResolvable() || !isTextDefaultValue()) writer.writePrimativeAsAttribute("text", m_text.getUnresolvedValue());
    if (defaults || m_help.isResolvable() || !isHelpDefaultValue()) writer.writePrimativeAsAttribute("help", m_help.getUnresolvedValue());
    super.writePrimatives(writer);
  }

  protected void writeObjects(IParmObjectWriter writer) throws IOException
  {
    // The return value is ignored; this class has no child objects of its own.
    writer.wantsDefaultObjects();
    super.writeObjects(writer);
  }

  /** A true response indicates that the object is has all of it's "default" values.*/
  public boolean isDefault()
  {
    // Any property holding a non-default value makes the whole object non-default before the base
    // class is asked.
    if (!isLanguageCodeDefaultValue()) return false;
    if (!isCountryCodeDefaultValue()) return false;
    if (!isTextDefaultValue()) return false;
    if (!isHelpDefaultValue()) return false;
    return super.isDefault();
  }

  /** A true response indicates that the object has the same values of all of it's properties as the object given.
  You may optimize this method to quickly check values but you ALWAYS call super.equals(other) and insure that it...
  returns true.*/
  public boolean equals(Object obj)
  {
    if (obj == null) return false;
    // Any subclass instance counts as comparable; the base equals still runs last and can veto the
    // match.
    if (!(obj instanceof LocaleParmHandler)) return false;
    LocaleParmHandler that = (LocaleParmHandler) obj;
    if (!m_languageCode.equals(that.m_languageCode)) return false;
    if (!m_countryCode.equals(that.m_countryCode)) return false;
    if (!m_text.equals(that.m_text)) return false;
    if (!m_help.equals(that.m_help)) return false;
    return super.equals(obj);
  }

  /** Generate a report string for this object including all sub-objects.*/
  public String toReportString(int indent)
  {
    StringBuffer sb = new StringBuffer();
    return toReportString(indent, sb).toString();
  }

  /** Append A report string of the object's values.*/
  public StringBuffer toReportString(int indent, StringBuffer sb)
  {
    final DebugContext dc = m_dcToString;
    dc.entry();
    m_languageCode.fillReportBuffer(sb, indent);
    sb.append(LINE_SEPARATOR);
    m_countryCode.fillReportBuffer(sb, indent);
    sb.append(LINE_SEPARATOR);
    m_text.fillReportBuffer(sb, indent);
    sb.append(LINE_SEPARATOR);
    m_help.fillReportBuffer(sb, indent);
    // No separator is added after the help entry; the base class appends its own part straight
    // after it.
    super.toReportString(indent, sb);
    dc.exit();
    return sb;
  }

  /** Creates an exact copy of this object.*/
  public Object clone() throws CloneNotSupportedException
  {
    final DebugContext dc = m_dcClone;
    dc.entry();
    // super.clone copies the field references, so each property item is cloned with the copy as
    // its new owner; otherwise both objects would share and edit the same items.
    LocaleParmHandler co = (LocaleParmHandler) super.clone();
    co.m_languageCode = (PropertyItemString) m_languageCode.clone(co);
    co.m_countryCode = (PropertyItemString) m_countryCode.clone(co);
    co.m_text = (PropertyItemString) m_text.clone(co);
    co.m_help = (PropertyItemString) m_help.clone(co);
    dc.exit();
    return co;
  }

  /**
   * The name given here is the one setParmByName and the property info lookups match on, ignoring
   * case.
   */
  final static PropertyInfoString PROPERTY_INFO_LanguageCode = new PropertyInfoString("LanguageCode", // Name
    0,
    "", // Aliases
    "", //Description
    StringTypeEnum.ANY); //Basetype of String (any)


  /**
   * Each item is bound to this handler as its owner; clone rebinds it to the copy.
   */
  protected PropertyItemString m_languageCode = new PropertyItemString(this, PROPERTY_INFO_LanguageCode);
  public String getLanguageCode()
  {
    return m_languageCode.getValue();
  }
  public void setLanguageCode(String value) throws ParmException
  {
    m_languageCode.setValue(value);
  }
  protected void parseLanguageCode(String str) throws ParmException
  {
    m_languageCode.parse(str);
  }

  private boolean isLanguageCodeDefaultValue()
  {
    return m_languageCode.isDefaultValue();
  }


  final static PropertyInfoString PROPERTY_INFO_CountryCode = new PropertyInfoString("CountryCode", // Name
    0,
    "", // Aliases
    "", //Description
    StringTypeEnum.ANY); //Basetype of String (any)


  protected PropertyItemString m_countryCode = new PropertyItemString(this, PROPERTY_INFO_CountryCode);
  public String getCountryCode()
  {
    return m_countryCode.getValue();
  }
  public void setCountryCode(String value) throws ParmException
  {
    m_countryCode.setValue(value);
  }
  protected void parseCountryCode(String str) throws ParmException
  {
    m_countryCode.parse(str);
  }

  private boolean isCountryCodeDefaultValue()
  {
    return m_countryCode.isDefaultValue();
  }


  final static PropertyInfoString PROPERTY_INFO_Text = new PropertyInfoString("Text", // Name
    0,
    "", // Aliases
    "", //Description
    StringTypeEnum.ANY); //Basetype of String (any)


  protected PropertyItemString m_text = new PropertyItemString(this, PROPERTY_INFO_Text);
  public String getText()
  {
    return m_text.getValue();
  }
  public void setText(String value) throws ParmException
  {
    m_text.setValue(value);
  }
  protected void parseText(String str) throws ParmException
  {
    m_text.parse(str);
  }

  private boolean isTextDefaultValue()
  {
    return m_text.isDefaultValue();
  }


  final static PropertyInfoString PROPERTY_INFO_Help = new PropertyInfoString("Help", // Name
    0,
    "", // Aliases
    "", //Description
    StringTypeEnum.ANY); //Basetype of String (any)


  protected PropertyItemString m_help = new PropertyItemString(this, PROPERTY_INFO_Help);
  public String getHelp()
  {
    return m_help.getValue();
  }
  public void setHelp(String value) throws ParmException
  {
    m_help.setValue(value);
  }
  protected void parseHelp(String str) throws ParmException
  {
    m_help.parse(str);
  }

  private boolean isHelpDefaultValue()
  {
    return m_help.isDefaultValue();
  }


  /** Get a property by name.*/
  public Object getParmByName(String name)
  {
    Object value = null;
    // Returns the value as a string; a null result here, or an unknown name, falls through to the
    // base class lookup.
    if (name.equalsIgnoreCase("languageCode")) value = m_languageCode.getValueAsString();
    else if (name.equalsIgnoreCase("countryCode")) value = m_countryCode.getValueAsString();
    else if (name.equalsIgnoreCase("text")) value = m_text.getValueAsString();
    else if (name.equalsIgnoreCase("help")) value = m_help.getValueAsString();

    if (value == null)
      value = super.getParmByName(name);
    return value;
  }

  public Object getUnresolvedValueByName(String name)
  {
    String value = null;
    // Unlike getParmByName, unknown names give null and the base class is never consulted.
    if (name.equalsIgnoreCase("languageCode")) value = m_languageCode.getUnresolvedValue();
    else if (name.equalsIgnoreCase("countryCode")) value = m_countryCode.getUnresolvedValue();
    else if (name.equalsIgnoreCase("text")) value = m_text.getUnresolvedValue();
    else if (name.equalsIgnoreCase("help")) value = m_help.getUnresolvedValue();

    return value;
  }



// Parameter information stuff
  public static final LocaleParmInfo PARM_INFO = new LocaleParmInfo();

  /** Retrieves the parm info for the parameter.*/
  public IParmInfo getParmInfo()
  {
    return PARM_INFO;
  }

  /** Retrieves the parm info for the parameter by it's name value.*/
  public PropertyInfo getParmInfoByName(String name)
  {
    PropertyInfo pi = null;
    if (name.equalsIgnoreCase("languageCode")) pi = PROPERTY_INFO_LanguageCode;
    else if (name.equalsIgnoreCase("countryCode")) pi = PROPERTY_INFO_CountryCode;
    else if (name.equalsIgnoreCase("text")) pi = PROPERTY_INFO_Text;
    else if (name.equalsIgnoreCase("help")) pi = PROPERTY_INFO_Help;

    if (pi == null)
      pi = super.getParmInfoByName(name);
    return pi;
  }

  /** A true result indicates that the <i>current</i> value of one or more properties in the parameter
object affects one or more other properties values.*/
  public boolean isStandardStyle()
  {
    // Always false: no property's value affects another property here.
    boolean result = false;
    return result;
  }

  /** Returns the possible sub-element's parameter objects.*/
  public ParmHandler getParmObjectByName(String name)
  {
    ParmHandler parm = null;
    // This class has no sub-elements, so every name is handed to the base class.
    if (parm == null) 
      parm = super.getParmObjectByName(name);
    return parm;
  }

  /* Applys a sub-element parameter object to this object by name.*/
  public void applyParmObjectByName(String name, ParmHandler parm) throws ParmException
  {
    super.applyParmObjectByName(name, parm);
  }

  /** The default xml node for the parm handler.*/
  public String getParmDefaultNode()
  {
    // Used as the element name when toWriter gets no explicit element.
    return "Locale";
  }

  public void setPoJobVarResolver(JobVarResolver poJobVarResolver)
  {
    super.setPoJobVarResolver(poJobVarResolver);
  }


}
