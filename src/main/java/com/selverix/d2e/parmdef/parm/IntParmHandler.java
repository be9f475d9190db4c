/*
 * Handles the min, max, default and preferredDefault properties of an int parameter definition,
 * each held in its own PropertyItemString, and sends every other name to ParmHandler. Attribute
 * text set by name goes through parse, while the typed setters use setValue. init resets the four
 * items before the superclass, and the preferred-defaults variant re-inits the items that support
 * it. toWriter writes one element whose attributes come from writePrimatives. clone deep-copies
 * the four items, and equals, isDefault and toReportString each handle the four items before
 * deferring to the superclass.
 */
package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.IHasPreferredDefaults;
import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parm.PropertyInfoString;
import com.selverix.d2e.parm.PropertyItemString;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

/**
 * Parameter-definition handler for an int parameter, holding four string-valued properties (min,
 * max, default, preferredDefault) on top of the state kept by ParmHandler. Abstract, so a concrete
 * subclass supplies any remaining behaviour.
 */
public abstract class IntParmHandler
 extends ParmHandler
 implements IHasPreferredDefaults
{
  ////////////////////////////////////////////////////////////////////////////////////////////////////
  // constants
  ////////////////////////////////////////////////////////////////////////////////////////////////////

  private static final DebugContext m_dcInit             = Debug.getDC("com.selverix.d2e.parmdef.parm.IntParmHandler.init");
  /**
   * Used by setParmByName for entry, exit and level-5 logging of each name and value. m_dcInit
   * above is shared by both init overloads.
   */
  private static final DebugContext m_dcSetParmByName    = Debug.getDC("com.selverix.d2e.parmdef.parm.IntParmHandler.setParmByName");
  private static final DebugContext m_dcWriteXml         = Debug.getDC("com.selverix.d2e.parmdef.parm.IntParmHandler.writeXml");
  private static final DebugContext m_dcToString         = Debug.getDC("com.selverix.d2e.parmdef.parm.IntParmHandler.toString");
  /**
   * Brackets clone with entry and exit; m_dcToString does the same for toReportString.
   */
  private static final DebugContext m_dcClone            = Debug.getDC("com.selverix.d2e.parmdef.parm.IntParmHandler.clone");

  public static final String XML_ELEMENT = "int";

  /**
   * Set on the writer in toWriter before startElement is called.
   */
  private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

  ////////////////////////////////////////////////////////////////////////////////////////////////////
  // methods
  ////////////////////////////////////////////////////////////////////////////////////////////////////

  /*------------------------------------------------------------------------------------------------*
   * constructors
   *------------------------------------------------------------------------------------------------*/

  /**
   * Creates handler for instances of Int
  **/
  public  IntParmHandler()
  {
    // The property fields' initializers have already run when this body executes, so privateInit
    // can call init on them. The constructor does not call the superclass init.
    privateInit( false );
  }// end of IntParmHandler()

  /**
   * Resets the properties first, then the superclass, both without preferred defaults.
   */
  public            void            init()
  {
    m_dcInit.entry();
    privateInit(false);
    super.init();
    m_dcInit.exit();
  }// end of init()

  public            void            init(boolean preferredDefaults)
  {
    DebugContext dc = m_dcInit;
    dc.entry();

    // The properties are reset before the superclass, so a failure in the superclass cannot leave
    // them uninitialized.
    privateInit(preferredDefaults);
    try
    {
      // If the preferred-defaults init throws anything, the no-argument super.init() is used
      // instead, so the superclass is still initialized.
      super.init(preferredDefaults);
    }
    catch (Exception pe)
    {
      super.init();
    }

    // Preferred defaults get a second pass: items that handle them are re-inited with true, and
    // super.init(true) is tried again.
    if (preferredDefaults)
    {
      initPreferredDefaults();
    }
    m_dcInit.exit();
  }

  /**
   * Touches only items whose handlesPreferredDefaults is true; the rest keep the state privateInit
   * gave them.
   */
  protected         void            initPreferredDefaults()
  {
    if (m_min.handlesPreferredDefaults())
    {
      m_min.init(true);
    }
    if (m_max.handlesPreferredDefaults())
    {
      m_max.init(true);
    }
    if (m_default.handlesPreferredDefaults())
    {
      m_default.init(true);
    }
    if (m_preferredDefault.handlesPreferredDefaults())
    {
      m_preferredDefault.init(true);
    }

    // Any exception here is ignored, so the item re-inits above stand whether or not the
    // superclass accepts preferred defaults.
    try
    {
      super.init(true);
    }
    catch (Exception pe)
    {
    }
  }

  /**
   * For each item, init(boolean) is called when it handles preferred defaults and the no-argument
   * init otherwise, so the flag reaches only the items that take it.
   */
  private           void            privateInit(boolean preferredDefaults)
  {
    if (m_min.handlesPreferredDefaults())
    {
      m_min.init(preferredDefaults);
    }
    else
    {
      m_min.init();
    }
    if (m_max.handlesPreferredDefaults())
    {
      m_max.init(preferredDefaults);
    }
    else
    {
      m_max.init();
    }
    if (m_default.handlesPreferredDefaults())
    {
      m_default.init(preferredDefaults);
    }
    else
    {
      m_default.init();
    }
    if (m_preferredDefault.handlesPreferredDefaults())
    {
      m_preferredDefault.init(preferredDefaults);
    }
    else
    {
      m_preferredDefault.init();
    }
  }

  public            void            setParmByName(String attributeName, String attributeValue)
    throws ParmException
  {
    DebugContext dc = m_dcSetParmByName;
    dc.entry();

    // The log string is concatenated only when level 5 is enabled.
    if (dc.isEnabled(5))
    {
      dc.log(5, "name=" + attributeName + " : value=" + attributeValue);
    }

    // Names match without regard to case, so "min", "MIN" and "Min" all reach parseMin. A null
    // name throws NullPointerException here, before any delegation.
    if (attributeName.equalsIgnoreCase("Min"))
    {
      parseMin(attributeValue);
    }
    else if (attributeName.equalsIgnoreCase("Max"))
    {
      parseMax(attributeValue);
    }
    else if (attributeName.equalsIgnoreCase("Default"))
    {
      parseDefault(attributeValue);
    }
    else if (attributeName.equalsIgnoreCase("PreferredDefault"))
    {
      parsePreferredDefault(attributeValue);
    }
    else
    {
      // Names other than the four go to the superclass, which decides whether to accept them or
      // throw ParmException.
      super.setParmByName(attributeName, attributeValue);
    }

    dc.exit();
  }

  public          void              toWriter(IParmObjectWriter writer, boolean writeClassNames, String nodeName) throws IOException
  {
    // A null or empty node name falls back to "Int", the value from getParmDefaultNode().
    if (nodeName == null || nodeName.length() == 0)
    {
      nodeName = getParmDefaultNode();
    }

    writer.setWritingTips(WRITING_TIPS);

    if (writeClassNames)
    {
      // With class names requested, the concrete runtime class is written, not IntParmHandler,
      // so a subclass can be recreated on read.
      writer.startElement(nodeName, getClass().getName());
    }
    else
    {
      writer.startElement(nodeName);
    }

    // Attributes are written before child objects, and the element is closed only after both.
    writePrimatives( writer );

    writeObjects( writer );

    writer.endElement(nodeName);
  }// end of toWriter()

  protected         void              writePrimatives(IParmObjectWriter writer) throws IOException
  {
    boolean wantsDefaults = writer.wantsDefaults();
    // An attribute is written when the writer wants defaults, when the item is resolvable, or when
    // its value differs from its default. For example, an untouched min that is not resolvable is
    // omitted unless the writer wants defaults. The unresolved form is written rather than
    // getValue.
    if (wantsDefaults || m_min.isResolvable() || !isMinDefaultValue())
    {
      writer.writePrimativeAsAttribute("min", m_min.getUnresolvedValue());
    }
    if (wantsDefaults || m_max.isResolvable() || !isMaxDefaultValue())
    {
      writer.writePrimativeAsAttribute("max", m_max.getUnresolvedValue());
    }
    if (wantsDefaults || m_default.isResolvable() || !isDefaultDefaultValue())
    {
      writer.writePrimativeAsAttribute("default", m_default.getUnresolvedValue());
    }
    if (wantsDefaults || m_preferredDefault.isResolvable() || !isPreferredDefaultDefaultValue())
    {
      writer.writePrimativeAsAttribute("preferredDefault", m_preferredDefault.getUnresolvedValue());
    }

    // Superclass attributes follow these four on the same element.
    super.writePrimatives(writer);
  }

  protected         void              writeObjects(IParmObjectWriter writer) throws IOException
  {
    writer.wantsDefaultObjects();
    // no writable Objects at this level so this section is left empty

    super.writeObjects( writer );
  }

  /**
   * True only when all four items hold their defaults and the superclass agrees; the first
   * non-default item returns false.
   */
  public          boolean           isDefault()
  {
    if (!isMinDefaultValue()) { return false; }
    if (!isMaxDefaultValue()) { return false; }
    if (!isDefaultDefaultValue()) { return false; }
    if (!isPreferredDefaultDefaultValue()) { return false; }

    return super.isDefault();
  }

  public          boolean           equals(Object rhsO)
  {
    // A null argument is never equal.
    if (rhsO == null) { return false; }
    // Accepts any IntParmHandler subclass. The runtime class is not compared here, so any
    // further check is left to the superclass.
    if (!(rhsO instanceof IntParmHandler)) { return false; }
    IntParmHandler rhs = (IntParmHandler)rhsO;

    // Each item is compared through its own equals, in declaration order, before the superclass
    // check.
    if (!m_min.equals(rhs.m_min)) { return false; }
    if (!m_max.equals(rhs.m_max)) { return false; }
    if (!m_default.equals(rhs.m_default)) { return false; }
    if (!m_preferredDefault.equals(rhs.m_preferredDefault)) { return false; }

    return super.equals(rhsO);
  }

  public            String          toReportString(int toReportStringType)
  {
    // Builds into a fresh buffer and returns its text.
    return toReportString(toReportStringType, new StringBuffer()).toString();
  }

  public            StringBuffer    toReportString(int toReportStringType, StringBuffer sb)
  {
    DebugContext dc = m_dcToString;
    dc.entry();

    // Items are written in the order min, max, default, preferredDefault, with a line separator
    // between each pair. The superclass then appends to the same buffer.
    m_min.fillReportBuffer( sb, toReportStringType );
    sb.append(LINE_SEPARATOR);

    m_max.fillReportBuffer( sb, toReportStringType );
    sb.append(LINE_SEPARATOR);

    m_default.fillReportBuffer( sb, toReportStringType );
    sb.append(LINE_SEPARATOR);

    m_preferredDefault.fillReportBuffer( sb, toReportStringType );

    super.toReportString( toReportStringType, sb );
    
    dc.exit();
    return sb;
  }// end of toReportString()

  public            Object clone()
                                throws CloneNotSupportedException

  {
    DebugContext dc = m_dcClone;
    dc.entry();
    
    // clone already does a manual bit wise copy of all values and references, so we don't need to do that
    // all we need to do is deep copy the 'sub-classes'
    IntParmHandler o = (IntParmHandler)super.clone();

    // Each item is cloned with o passed in, and the copies replace the references that super.clone
    // left shared between the two handlers.
    o.m_min = (PropertyItemString)m_min.clone(o);
    o.m_max = (PropertyItemString)m_max.clone(o);
    o.m_default = (PropertyItemString)m_default.clone(o);
    o.m_preferredDefault = (PropertyItemString)m_preferredDefault.clone(o);

    dc.exit();

    return o;
  }// end of clone()

  ////////////////////////////////////////////////////////////////////////////////////////////////////
  // property: Min
  ////////////////////////////////////////////////////////////////////////////////////////////////////
  static final PropertyInfoString PROPERTY_INFO_Min = 
        new PropertyInfoString("Min", 0, "", "", StringTypeEnum.ANY, "");
  
  /**
   * PROPERTY_INFO_Min is static and shared by every instance, while each handler owns its own
   * item, created with itself as the first argument.
   */
  protected  PropertyItemString m_min = new PropertyItemString(this, PROPERTY_INFO_Min);

  /**
   * Getter for property min.
   *
   * @return Value of property min.
  **/
  public  String getMin()
  {
    return m_min.getValue();
  }// end of getMin()

  /**
   * Setter for property min.
   *
   * @param value New value of property min.
  **/
  public  void setMin(String value)
             throws ParmException
  {
    m_min.setValue(value);
  }// end of setMin()

  /**
   * Used by setParmByName for attribute text, whereas setMin goes through setValue.
   */
  protected void parseMin(String value)
             throws ParmException
  {
    m_min.parse(value);
  }// end of parseMin()

  public  boolean   isMinDefaultValue()
  {
    return m_min.isDefaultValue();
  }// end of isMinDefaultValue()

  ////////////////////////////////////////////////////////////////////////////////////////////////////
  // property: Max
  ////////////////////////////////////////////////////////////////////////////////////////////////////
  static final PropertyInfoString PROPERTY_INFO_Max = 
        new PropertyInfoString("Max", 0, "", "", StringTypeEnum.ANY, "");
  
  /**
   * Each handler owns its own max item; PROPERTY_INFO_Max is shared.
   */
  protected  PropertyItemString m_max = new PropertyItemString(this, PROPERTY_INFO_Max);

  /**
   * Getter for property max.
   *
   * @return Value of property max.
  **/
  public  String getMax()
  {
    return m_max.getValue();
  }// end of getMax()

  /**
   * Setter for property max.
   *
   * @param value New value of property max.
  **/
  public  void setMax(String value)
             throws ParmException
  {
    m_max.setValue(value);
  }// end of setMax()

  protected void parseMax(String value)
             throws ParmException
  {
    m_max.parse(value);
  }// end of parseMax()

  public  boolean   isMaxDefaultValue()
  {
    return m_max.isDefaultValue();
  }// end of isMaxDefaultValue()

  ////////////////////////////////////////////////////////////////////////////////////////////////////
  // property: Default
  ////////////////////////////////////////////////////////////////////////////////////////////////////
  static final PropertyInfoString PROPERTY_INFO_Default = 
        new PropertyInfoString("Default", 0, "", "", StringTypeEnum.ANY, "");
  
  /**
   * Each handler owns its own default item; PROPERTY_INFO_Default is shared.
   */
  protected  PropertyItemString m_default = new PropertyItemString(this, PROPERTY_INFO_Default);

  /**
   * Getter for property default.
   *
   * @return Value of property default.
  **/
  public  String getDefault()
  {
    return m_default.getValue();
  }// end of getDefault()

  /**
   * Setter for property default.
   *
   * @param value New value of property default.
  **/
  public  void setDefault(String value)
             throws ParmException
  {
    m_default.setValue(value);
  }// end of setDefault()

  protected void parseDefault(String value)
             throws ParmException
  {
    m_default.parse(value);
  }// end of parseDefault()

  public  boolean   isDefaultDefaultValue()
  {
    return m_default.isDefaultValue();
  }// end of isDefaultDefaultValue()

  ////////////////////////////////////////////////////////////////////////////////////////////////////
  // property: PreferredDefault
  ////////////////////////////////////////////////////////////////////////////////////////////////////
  static final PropertyInfoString PROPERTY_INFO_PreferredDefault = 
        new PropertyInfoString("PreferredDefault", 0, "", "", StringTypeEnum.ANY, "");
  
  /**
   * Each handler owns its own preferredDefault item; PROPERTY_INFO_PreferredDefault is shared.
   */
  protected  PropertyItemString m_preferredDefault = new PropertyItemString(this, PROPERTY_INFO_PreferredDefault);

  /**
   * Getter for property preferredDefault.
   *
   * @return Value of property preferredDefault.
  **/
  public  String getPreferredDefault()
  {
    return m_preferredDefault.getValue();
  }// end of getPreferredDefault()

  /**
   * Setter for property preferredDefault.
   *
   * @param value New value of property preferredDefault.
  **/
  public  void setPreferredDefault(String value)
             throws ParmException
  {
    m_preferredDefault.setValue(value);
  }// end of setPreferredDefault()

  protected void parsePreferredDefault(String value)
             throws ParmException
  {
    m_preferredDefault.parse(value);
  }// end of parsePreferredDefault()

  public  boolean   isPreferredDefaultDefaultValue()
  {
    return m_preferredDefault.isDefaultValue();
  }// end of isPreferredDefaultDefaultValue()


  /**
   * Returns getValueAsString for the four names, matched without regard to case. An unknown name,
   * or a null string from a matched item, falls through to the superclass.
   */
  public  Object              getParmByName(String attributeName)
  {
    Object rv = null;

    if (attributeName.equalsIgnoreCase("min"))
    {
      rv = m_min.getValueAsString();
    }
    else
    if (attributeName.equalsIgnoreCase("max"))
    {
      rv = m_max.getValueAsString();
    }
    else
    if (attributeName.equalsIgnoreCase("default"))
    {
      rv = m_default.getValueAsString();
    }
    else
    if (attributeName.equalsIgnoreCase("preferredDefault"))
    {
      rv = m_preferredDefault.getValueAsString();
    }

    if (rv == null)
    {
      rv = super.getParmByName(attributeName);
    }

    return rv;
  }

  /**
   * Unlike getParmByName, any name other than the four returns null without asking the superclass.
   */
  public  Object              getUnresolvedValueByName(String attributeName)
  {
    String rv = null;

    if (attributeName.equalsIgnoreCase("min"))
    {
      rv = m_min.getUnresolvedValue();
    }
    else
    if (attributeName.equalsIgnoreCase("max"))
    {
      rv = m_max.getUnresolvedValue();
    }
    else
    if (attributeName.equalsIgnoreCase("default"))
    {
      rv = m_default.getUnresolvedValue();
    }
    else
    if (attributeName.equalsIgnoreCase("preferredDefault"))
    {
      rv = m_preferredDefault.getUnresolvedValue();
    }

    return rv;
  }


  /**
   * A single static IntParmInfo is returned by getParmInfo for every instance.
   */
  public  static final IntParmInfo PARM_INFO = new IntParmInfo();

  public      IParmInfo           getParmInfo()
  {
    return PARM_INFO;
  }

  /**
   * Uses the same name matching as getParmByName but returns the static descriptors; unknown names
   * go to the superclass.
   */
  public  PropertyInfo            getParmInfoByName(String attributeName)
  {
    PropertyInfo rv = null;

    if (attributeName.equalsIgnoreCase("min"))
    {
      rv = PROPERTY_INFO_Min;
    }
    else
    if (attributeName.equalsIgnoreCase("max"))
    {
      rv = PROPERTY_INFO_Max;
    }
    else
    if (attributeName.equalsIgnoreCase("default"))
    {
      rv = PROPERTY_INFO_Default;
    }
    else
    if (attributeName.equalsIgnoreCase("preferredDefault"))
    {
      rv = PROPERTY_INFO_PreferredDefault;
    }

    if (rv == null)
    {
      rv = super.getParmInfoByName(attributeName);
    }

    return rv;
  }


  /*------------------------------------------------------------------------------------------------*
   * access methods
   *------------------------------------------------------------------------------------------------*/

  public              boolean         isStandardStyle()
  {
    return false;
  }

  public      ParmHandler             getParmObjectByName(String parmName)
  {
    ParmHandler rv = null;

    // No child objects are defined at this level, so every lookup is answered by the superclass.
    if (rv == null)
    {
      rv = super.getParmObjectByName(parmName);
    }
        
    return rv;
  }

  public      void                    applyParmObjectByName(String parmName, ParmHandler parmHandler)
                                          throws ParmException
  {
    super.applyParmObjectByName(parmName, parmHandler);
  }

  public	  String		  getParmDefaultNode()
  {
    // toWriter uses this as the element name when the node name given is null or empty.
    return "Int";
  }

  public  void setPoJobVarResolver(JobVarResolver jobVarResolver)
  {
    super.setPoJobVarResolver( jobVarResolver );
  }

}// end of class
