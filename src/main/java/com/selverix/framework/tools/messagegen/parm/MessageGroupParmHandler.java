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
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds all information associated with a group of messages
 */
public abstract class MessageGroupParmHandler extends ParmHandler
{
  /**
   * This is the debug context for the init method
   */
  private static final DebugContext m_dcInit = Debug.getDC(MessageGroupParmHandler.class.getName() + ".init");

  /**
   * This is the debug context for the setParmByName method
   */
  private static final DebugContext m_dcSetParmByName = Debug.getDC(MessageGroupParmHandler.class.getName() + ".setParmByName");

  /**
   * This is the debug context for the writeXml method
   */
  private static final DebugContext m_dcWriteXml = Debug.getDC(MessageGroupParmHandler.class.getName() + ".writeXml");

  /**
   * This is the debug context for the toString method
   */
  private static final DebugContext m_dcToString = Debug.getDC(MessageGroupParmHandler.class.getName() + ".toString");

  /**
   * This is the debug context for the clone method
   */
  private static final DebugContext m_dcClone = Debug.getDC(MessageGroupParmHandler.class.getName() + ".clone");

  /**
   * This is the debug context for the getMessageCount method
   */
  private static final DebugContext m_dcGetMessageCount = Debug.getDC(MessageGroupParmHandler.class.getName() + ".getMessageCount");

  /**
   * This is the debug context for the getMessage method
   */
  private static final DebugContext m_dcGetMessage = Debug.getDC(MessageGroupParmHandler.class.getName() + ".getMessage");

  /**
   * This is the debug context for the addMessage method
   */
  private static final DebugContext m_dcAddMessage = Debug.getDC(MessageGroupParmHandler.class.getName() + ".addMessage");

  /**
   * This is the debug context for the removeMessage method
   */
  private static final DebugContext m_dcRemoveMessage = Debug.getDC(MessageGroupParmHandler.class.getName() + ".removeMessage");

  /**
   * This is the debug context for the removeAllMessage method
   */
  private static final DebugContext m_dcRemoveAllMessage = Debug.getDC(MessageGroupParmHandler.class.getName() + ".removeAllMessage");

  /**
   * This is the debug context for the getEnumCount method
   */
  private static final DebugContext m_dcGetEnumCount = Debug.getDC(MessageGroupParmHandler.class.getName() + ".getEnumCount");

  /**
   * This is the debug context for the getEnum method
   */
  private static final DebugContext m_dcGetEnum = Debug.getDC(MessageGroupParmHandler.class.getName() + ".getEnum");

  /**
   * This is the debug context for the addEnum method
   */
  private static final DebugContext m_dcAddEnum = Debug.getDC(MessageGroupParmHandler.class.getName() + ".addEnum");

  /**
   * This is the debug context for the removeEnum method
   */
  private static final DebugContext m_dcRemoveEnum = Debug.getDC(MessageGroupParmHandler.class.getName() + ".removeEnum");

  /**
   * This is the debug context for the removeAllEnum method
   */
  private static final DebugContext m_dcRemoveAllEnum = Debug.getDC(MessageGroupParmHandler.class.getName() + ".removeAllEnum");

  //##############################################################################################
  //  generated blocks
  //##############################################################################################
  /**
   * This is the XML element name.
   */
  public static final String XML_ELEMENT = "messagegroup";


  /**
   * Writing tips for writing.
   */
  private final static WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

  /**
   * This is the constructor for the MessageGroupParmHandler class.
   */
  public MessageGroupParmHandler()
  {
    // The constructor runs privateInit even though the fields were just built, so a new handler
    // and one reset through init start from the same empty property and vector state.
    privateInit();
  }

  /**
   * This initializes the MessageGroupParmHandler class.
   */
  @Override
  public void init()
  {
    final DebugContext dc = m_dcInit;

    dc.entry();

    // Own fields are reset before super.init so the base class sees this object already cleared;
    // init can be called again on a used handler to wipe messages and enums.
    privateInit();
    super.init();

    dc.exit();
  }

  /**
   * This method performs the private initialization for the
   * constructor and the init method.
   */
  private void privateInit()
  {
    // initialize any property parms
    m_package.init();
    m_baseClass.init();

    // initialize any vectors
    m_messageVector.clear();
    m_enumVector.clear();
    
  }

  /**
   * This method sets a parm by name to the passed value.
   *
   * @param  name Name of the parm to set.
   * @param  value Value to assign to the parm.
   */
  @Override
  public void setParmByName(final String name, final String value)
    throws ParmException
  {
    final DebugContext dc = m_dcSetParmByName;

    dc.entry();

    if (dc.isEnabled(5))
    {
      dc.log(5,"name=" + name + " : value=" + value);
    }

    // Names match case-insensitively, so "package", "PACKAGE" and "Package" all reach
    // parsePackage; any other name falls through to the base class, which decides how unknown
    // names fail.
    if (name.equalsIgnoreCase("Package"))
    {
      // Parsing goes through the property item rather than setValue, so text read from a parm file
      // keeps its unresolved form for later writing.
      parsePackage(value);
    }
    else
    if (name.equalsIgnoreCase("BaseClass"))
    {
      parseBaseClass(value);
    }
    else
    {
      super.setParmByName(name,value);
    }

    dc.exit();
  }

  /**
   * This method writes the parm object to a writer.
   *
   * @param writer  Writer to which the parm object should be written.
   * @param writeElement True if should include the element name, otherwise false.
   * @param elementName Name of the element. null to use the default.
   */
  @Override
  public void toWriter(final IParmObjectWriter writer, final boolean writeElement, final String elementName)
    throws IOException
  {
    String currentElementName = null;

    // A null or empty element name both fall back to the default node "MessageGroup"; the
    // XML_ELEMENT constant "messagegroup" is not used here.
    if ( (elementName == null)
         || (elementName.length() == 0))
    {
      currentElementName = getParmDefaultNode();
    }
    else
    {
      currentElementName = elementName;
    }

    // Writing tips are set before the start tag so the attributes written next follow this class's
    // layout.
    writer.setWritingTips(WRITING_TIPS);

    if (writeElement)
    {
      // Only when writeElement is true is the class name passed with the start tag, letting a
      // reader rebuild the concrete subclass.
      writer.startElement(currentElementName,getClass().getName());
    }
    else
    {
      writer.startElement(currentElementName);
    }
    // Primitives are written before objects because attributes must precede child elements inside
    // the start tag.
    writePrimatives(writer);
    writeObjects(writer);
    writer.endElement(currentElementName);
  }

  /**
   * This method writes primatives parms to the passed xml statement.
   *
   * @param writer Writer to write the parms to.
   */
  @Override
  protected void writePrimatives(final IParmObjectWriter writer)
    throws IOException
  {
    final boolean wantsDefaults = writer.wantsDefaults();

    // package
    if ( (wantsDefaults)
        || (m_package.isResolvable())
        || (isPackageDefaultValue() == false))
    {
      writer.writePrimativeAsAttribute("package",m_package.getUnresolvedValue());
    }

    // baseClass
    if ( (wantsDefaults)
        || (m_baseClass.isResolvable())
        || (isBaseClassDefaultValue() == false))
    {
      writer.writePrimativeAsAttribute("baseClass",m_baseClass.getUnresolvedValue());
    }

    super.writePrimatives(writer);
  }

  /**
   * This method writes objects parms to the passed xml statement.
   *
   * @param writer Writer to write the parms to.
   */
  @Override
  protected void writeObjects(final IParmObjectWriter writer)
    throws IOException
  {
    final boolean wantDefaultObjects = writer.wantsDefaultObjects();

    // message
    {
      final Iterator it = m_messageVector.iterator();

      // The array is opened with the count even when it is zero, so an empty message list is still
      // written as an empty array.
      writer.beginArray(getMessageCount());
      while (it.hasNext() == true)
      {
        final MessageParm parm = (MessageParm)it.next();

        writeObject(writer,parm,false,"message");
        // Each nested write may change the writer's tips, so they are restored after every element
        // before the next sibling is written.
        writer.setWritingTips(WRITING_TIPS);
      }
      writer.endArray();
    }

    // enum
    {
      final Iterator it = m_enumVector.iterator();

      writer.beginArray(getEnumCount());
      while (it.hasNext() == true)
      {
        final EnumParm parm = (EnumParm)it.next();

        writeObject(writer,parm,false,"enum");
        writer.setWritingTips(WRITING_TIPS);
      }
      writer.endArray();
    }
    super.writeObjects(writer);
  }

  /**
   * This returns if the object represents default values.
   *
   * @return True if representation of default values. Otherwise false.
   */
  @Override
  public boolean isDefault()
  {
    // Any non-default property or any single message or enum makes the group non-default; only an
    // all-default, empty group defers to the base class.
    if (isPackageDefaultValue() == false)
    {
      return false;
    }

    if (isBaseClassDefaultValue() == false)
    {
      return false;
    }

    if (getMessageCount() > 0)
    {
      return false;
    }

    if (getEnumCount() > 0)
    {
      return false;
    }

    return super.isDefault();
  }

  /**
   * Determines if two parm objects are the same.
   *
   * @param other Object to compare with.
   * @return True if this object and the passed in object are the same,
   *         otherwise false.
   */
  @Override
  public boolean equals(final Object other)
  {
    // Equality requires the same property values and the same vector contents in the same order,
    // since Vector.equals compares element by element.
    if (other == null)
    {
      return false;
    }

    // Any MessageGroupParmHandler subclass passes this test, so two different subclasses with
    // equal fields can compare equal here unless the base check tells them apart.
    if ((other instanceof MessageGroupParmHandler) == false)
    {
      return false;
    }

    final MessageGroupParmHandler test = (MessageGroupParmHandler)other;

    // package
    if (m_package.equals(test.m_package) == false)
    {
      return false;
    }

    // baseClass
    if (m_baseClass.equals(test.m_baseClass) == false)
    {
      return false;
    }

    // message
    if (m_messageVector.equals(test.m_messageVector) == false)
    {
      return false;
    }

    // enum
    if (m_enumVector.equals(test.m_enumVector) == false)
    {
      return false;
    }
    return super.equals(other);
  }

  /**
   * This method returns a String representation of this object. The returned
   * string has the following format:
   * <ul>Parm : Value</ul>
   * <ul>...</ul>
   *
   * @return String representation of the object.
   */
  @Override
  public String toReportString(final int padding)
  {
    StringBuffer sb = new StringBuffer();

    return toReportString(padding,sb).toString();
  }

  /**
   * This method returns a String representation of this object. The returned
   * string has the following format:
   * <ul>Parm : value</ul>
   * <ul>...</ul>
   *
   * @return String representation of the object.
   */
  @Override
  public StringBuffer toReportString(final int padding, final StringBuffer sb)
  {
    final DebugContext dc = m_dcToString;

    dc.entry();

    String parmName = null;

    // package
    m_package.fillReportBuffer(sb,padding);
    sb.append(ParmHandler.LINE_SEPARATOR);

    // baseClass
    m_baseClass.fillReportBuffer(sb,padding);
    sb.append(ParmHandler.LINE_SEPARATOR);

    // message
    parmName = "Message";
    // An empty collection prints one line such as "Message...0 items."; otherwise each entry
    // prints a header like "Message[0]..." and its own report indented four more spaces.
    if (getMessageCount() == 0)
    {
      fillWithIndentation(sb,padding);
      sb.append(parmName + "...0 items.");
    }
    else
    {
      for (int x = 0; x < getMessageCount(); x++)
      {
        // A separator goes before every entry except the first, so the list does not start with a
        // blank line.
        if (x != 0)
        {
          sb.append(LINE_SEPARATOR);;
        }
        fillWithIndentation(sb,padding);
        sb.append(parmName + "[" + x + "]...");
        sb.append(LINE_SEPARATOR);
       getMessage(x).toReportString(padding + 4,sb);
      }
    }
    // This separator closes the message section so the enum section begins on its own line.
    sb.append(ParmHandler.LINE_SEPARATOR);

    // enum
    parmName = "Enum";
    if (getEnumCount() == 0)
    {
      fillWithIndentation(sb,padding);
      sb.append(parmName + "...0 items.");
    }
    else
    {
      for (int x = 0; x < getEnumCount(); x++)
      {
        if (x != 0)
        {
          sb.append(LINE_SEPARATOR);;
        }
        fillWithIndentation(sb,padding);
        sb.append(parmName + "[" + x + "]...");
        sb.append(LINE_SEPARATOR);
       getEnum(x).toReportString(padding + 4,sb);
      }
    }
    super.toReportString(padding,sb);

    dc.exit();
    return sb;
  }

  /**
   * This method returns a clone.
   *
   * @return Cloned object.
   * @exception CloneNotSupportedException Occurs if any of the elements in
   *            the object aren't clonable.
   */
  @Override
  public Object clone()
    throws CloneNotSupportedException
  {
    final DebugContext dc = m_dcClone;

    dc.entry();

    // super.clone gives a shallow copy, so the property items and vectors are replaced below;
    // without that the clone would share and mutate the original's state.
    final MessageGroupParmHandler results = (MessageGroupParmHandler)super.clone();

    // parms
    results.m_package = (PropertyItemString)m_package.clone(results);
    results.m_baseClass = (PropertyItemString)m_baseClass.clone(results);

    // vectors
    {
      // A fresh vector holding cloned elements keeps adding or removing in the clone from touching
      // the original's lists.
      results.m_messageVector = new Vector();
      for (int i = 0; i < m_messageVector.size(); i++)
      {
        final MessageParm value = (MessageParm)m_messageVector.elementAt(i);

        results.m_messageVector.addElement(value.clone());
      }
    }
    {
      results.m_enumVector = new Vector();
      for (int i = 0; i < m_enumVector.size(); i++)
      {
        final EnumParm value = (EnumParm)m_enumVector.elementAt(i);

        results.m_enumVector.addElement(value.clone());
      }
    }
    dc.exit();

    return results;
  }

  //##############################################################################################
  //  generated parms
  //##############################################################################################
  static final PropertyInfoString PROPERTY_INFO_Package = 
    new PropertyInfoString("Package",
                           0,
 "", "", StringTypeEnum.ANY);

  protected PropertyItemString m_package =
    new PropertyItemString(this,PROPERTY_INFO_Package);

  /**
   * This method returns the value of the package property.
   *
   * @return Value of the property.
   */
  public String getPackage()
  {
    return m_package.getValue();
  }

  /**
   * This method sets the package property to the passed value.
   * Set the package property
   *
   * @param value Value to set the property to.
   */
  public void setPackage(final String value)
    throws ParmException
  {
    m_package.setValue(value);
  }

  /**
   * Parses a string and sets the value associated
   * with the property.
   *
   * @param value Value to parse.
   */
  protected void parsePackage(final String value)
    throws ParmException
  {
    m_package.parse(value);
  }

  /**
   * This method returns if the package value is the default value.
   *
   * @return True if the value is the default, otherwise false.
   */
  private boolean isPackageDefaultValue()
  {
    return m_package.isDefaultValue();
  }

  static final PropertyInfoString PROPERTY_INFO_BaseClass = 
    new PropertyInfoString("BaseClass",
                           0,
 "", "", StringTypeEnum.ANY);

  protected PropertyItemString m_baseClass =
    new PropertyItemString(this,PROPERTY_INFO_BaseClass);

  /**
   * This method returns the value of the baseClass property.
   *
   * @return Value of the property.
   */
  public String getBaseClass()
  {
    return m_baseClass.getValue();
  }

  /**
   * This method sets the baseClass property to the passed value.
   * Set the baseClass property
   *
   * @param value Value to set the property to.
   */
  public void setBaseClass(final String value)
    throws ParmException
  {
    m_baseClass.setValue(value);
  }

  /**
   * Parses a string and sets the value associated
   * with the property.
   *
   * @param value Value to parse.
   */
  protected void parseBaseClass(final String value)
    throws ParmException
  {
    m_baseClass.parse(value);
  }

  /**
   * This method returns if the baseClass value is the default value.
   *
   * @return True if the value is the default, otherwise false.
   */
  private boolean isBaseClassDefaultValue()
  {
    return m_baseClass.isDefaultValue();
  }

  static final PropertyInfo PROPERTY_INFO_Message = PropertyInfo.newObject(
                         "Message",
                         1,
                         "com.selverix.framework.tools.messagegen.parm.MessageParm", "");

  /**
   * Holds only MessageParm instances; getMessage, writeObjects and clone cast every element and
   * fail on anything else.
   */
  protected Vector m_messageVector = new Vector();

  /**
   * This method returns the number of members in the message vector.
   *
   * @return Number of members in the collection.
   */
  public int getMessageCount()
  {
    final DebugContext dc = m_dcGetMessageCount;

    dc.entry();

    int returnValue = m_messageVector.size();

    dc.exit(returnValue);
    return returnValue;
  }

  /**
   * This method returns the MessageParm object at the passed
   * index in the message vector.
   *
   * @param index Index of the value desired.
   * @return Value in the collection.
   */
  public MessageParm getMessage(final int index)
  {
    final DebugContext dc = m_dcGetMessage;

    dc.entry();

    // An index outside 0..count-1 throws ArrayIndexOutOfBoundsException from Vector.
    MessageParm returnValue = (MessageParm)m_messageVector.elementAt(index);

    dc.exit(returnValue);
    return returnValue;
  }

  /**
   * This method adds the passed MessageParm to the message vector.
   *
   * @param value Value to add to the vector.
   */
  public void addMessage(final MessageParm value)
    throws ParmException
  {
    final DebugContext dc = m_dcAddMessage;

    dc.entry();

    // The added message is given this group's job variable resolver before it is stored, so its
    // values resolve in the same context; a null value fails here and is never added.
    value.setPoJobVarResolver(getPoJobVarResolver());
    m_messageVector.addElement(value);

    dc.exit();
  }

  /**
   * This method removes the MessageParm at the passed
   * index from the message vector.
   *
   * @param index Index of the value to remove.
   */
  public void removeMessage(final int index)
  {
    final DebugContext dc = m_dcRemoveMessage;

    dc.entry();

    m_messageVector.removeElementAt(index);

    dc.exit();
  }

  /**
   * This method removes all the members in the message vector.
   *
   */
  public void removeAllMessage()
  {
    final DebugContext dc = m_dcRemoveAllMessage;

    dc.entry();

    m_messageVector.removeAllElements();

    dc.exit();
  }

  static final PropertyInfo PROPERTY_INFO_Enum = PropertyInfo.newObject(
                         "Enum",
                         1,
                         "com.selverix.framework.tools.messagegen.parm.EnumParm", "");

  /**
   * Holds only EnumParm instances; getEnum, writeObjects and clone cast every element.
   */
  protected Vector m_enumVector = new Vector();

  /**
   * This method returns the number of members in the enum vector.
   *
   * @return Number of members in the collection.
   */
  public int getEnumCount()
  {
    final DebugContext dc = m_dcGetEnumCount;

    dc.entry();

    int returnValue = m_enumVector.size();

    dc.exit(returnValue);
    return returnValue;
  }

  /**
   * This method returns the EnumParm object at the passed
   * index in the enum vector.
   *
   * @param index Index of the value desired.
   * @return Value in the collection.
   */
  public EnumParm getEnum(final int index)
  {
    final DebugContext dc = m_dcGetEnum;

    dc.entry();

    EnumParm returnValue = (EnumParm)m_enumVector.elementAt(index);

    dc.exit(returnValue);
    return returnValue;
  }

  /**
   * This method adds the passed EnumParm to the enum vector.
   *
   * @param value Value to add to the vector.
   */
  public void addEnum(final EnumParm value)
    throws ParmException
  {
    final DebugContext dc = m_dcAddEnum;

    dc.entry();

    // As with messages, the enum takes this group's resolver before it joins the vector; a null
    // value is rejected by this call.
    value.setPoJobVarResolver(getPoJobVarResolver());
    m_enumVector.addElement(value);

    dc.exit();
  }

  /**
   * This method removes the EnumParm at the passed
   * index from the enum vector.
   *
   * @param index Index of the value to remove.
   */
  public void removeEnum(final int index)
  {
    final DebugContext dc = m_dcRemoveEnum;

    dc.entry();

    m_enumVector.removeElementAt(index);

    dc.exit();
  }

  /**
   * This method removes all the members in the enum vector.
   *
   */
  public void removeAllEnum()
  {
    final DebugContext dc = m_dcRemoveAllEnum;

    dc.entry();

    m_enumVector.removeAllElements();

    dc.exit();
  }

  /**
   * This method returns a property object by name.
   *
   * @param name Name of the property desired.
   * @return Object value of the property..
   */
  @Override
  public Object getParmByName(final String name)
  {
    // Package and baseClass return resolved text, while message and enum return the live vectors,
    // so callers changing them change this object.
    Object returnValue = null;

    if (name.equalsIgnoreCase("package"))
    {
     returnValue = m_package.getValueAsString();
    }
    else
    if (name.equalsIgnoreCase("baseClass"))
    {
     returnValue = m_baseClass.getValueAsString();
    }
    else
    if (name.equalsIgnoreCase("message"))
    {
      returnValue = m_messageVector;
    }
    else
    if (name.equalsIgnoreCase("enum"))
    {
      returnValue = m_enumVector;
    }
    // A null resolved value also falls through to the base class lookup, not only an unknown name.
    if (returnValue == null)
    {
      returnValue = super.getParmByName(name);
    }
    return returnValue;
  }

  /**
   * This method returns a property object by name.
   *
   * @param name Name of the property desired.
   * @return Object value of the property..
   */
  @Override
  public Object getUnresolvedValueByName(final String name)
  {
    // Unlike getParmByName, unknown names return null here without asking the base class.
    Object returnValue = null;

    if (name.equalsIgnoreCase("package"))
    {
      returnValue = m_package.getUnresolvedValue();
    }
    else
    if (name.equalsIgnoreCase("baseClass"))
    {
      returnValue = m_baseClass.getUnresolvedValue();
    }
    else
    if (name.equalsIgnoreCase("message"))
    {
      returnValue = m_messageVector;
    }
    else
    if (name.equalsIgnoreCase("enum"))
    {
      returnValue = m_enumVector;
    }
    return returnValue;
  }

  /**
   * This holds the singleton of the parm info for the
   * MessageGroup parm handler.
   */
  public final static MessageGroupParmInfo PARM_INFO =
    new MessageGroupParmInfo();

  /**
   * This method returns the IParmInfo for the MessageGroup parm handler.
   *
   * @return IParmInfo for the MessageGroup parm handler.
   */
  @Override
  public IParmInfo getParmInfo()
  {
    return PARM_INFO;
  }

  /**
   * This method returns the property info of any property.
   *
   *  @param name Name of the property.
   *  @return PropertyInfo for that property or null if
   *          no property of that name exists.
   */
  @Override
  public PropertyInfo getParmInfoByName(final String name)
  {
    PropertyInfo returnValue = null;

    if (name.equalsIgnoreCase("package"))
    {
      returnValue = PROPERTY_INFO_Package;
    }
    else
    if (name.equalsIgnoreCase("baseClass"))
    {
      returnValue = PROPERTY_INFO_BaseClass;
    }
    else
    if (name.equalsIgnoreCase("message"))
    {
      returnValue = PROPERTY_INFO_Message;
    }
    else
    if (name.equalsIgnoreCase("enum"))
    {
      returnValue = PROPERTY_INFO_Enum;
    }
    else
    if (name.equalsIgnoreCase("message"))
    {
      returnValue = PROPERTY_INFO_Message;
    }
    else
    if (name.equalsIgnoreCase("enum"))
    {
      returnValue = PROPERTY_INFO_Enum;
    }
    if (returnValue == null)
    {
      returnValue = super.getParmInfoByName(name);
    }
    return returnValue;
  }

  /**
   * This method returns if the representation of the object follows
   * the standard style. The standard style means that all objects
   * themselves or and array of them follow the representation of
   * <item>.Name.
   *
   * @return True if follows the standard style, false if doesn't.
   */
  @Override
  public boolean isStandardStyle()
  {
    // False tells callers this handler's layout does not follow the standard item-name form.
    return false;
  }

  /**
   * This method returns the default parm object for a parm
   * name. This method is useful when initializing arrays
   * of parms.
   *
   * @param name Name of the parm.
   * @return Default parm object.
   */
  @Override
  public ParmHandler getParmObjectByName(final String name)
  {
    ParmHandler returnValue = null;

    // New child objects start with this group's resolver so values parsed into them before adding
    // already resolve correctly.
    if (name.equalsIgnoreCase("message"))
    {
      returnValue = new MessageParm();
      returnValue.setPoJobVarResolver(getPoJobVarResolver());
    }
    else
    if (name.equalsIgnoreCase("enum"))
    {
      returnValue = new EnumParm();
      returnValue.setPoJobVarResolver(getPoJobVarResolver());
    }
    if (returnValue == null)
    {
      returnValue = super.getParmObjectByName(name);
    }
    return returnValue;
  }

  /**
   * This method applies the passed parm object to an array
   * parm. This method is useful when initializing arrays
   * of parm objects.
   *
   * @param name Name of the parm to apply the parm object to.
   * @param parmObject Parm object to apply to the parm.
   */
  @Override
  public void applyParmObjectByName(final String name, final ParmHandler parmObject)
    throws ParmException
  {
    if (name.equalsIgnoreCase("message"))
    {
      // The cast throws ClassCastException if the object does not match the named collection.
      addMessage((MessageParm)parmObject);
    }
    else
    if (name.equalsIgnoreCase("enum"))
    {
      addEnum((EnumParm)parmObject);
    }
    else
    {
      super.applyParmObjectByName(name,parmObject);
    }
  }

  /**
   * This method returns the default node for the parm object.
   *
   * @return Default node of the parm object.
   */
  @Override
  public String getParmDefaultNode()
  {
    return "MessageGroup";
  }

  /**
   * Sets the job variable resolver on this object and on all
   * contained messages and enums.
   */
  @Override
  public void setPoJobVarResolver(final JobVarResolver resolver)
  {
    // The resolver is passed down to every existing message and enum so the whole tree resolves
    // against the same job variables.
    super.setPoJobVarResolver(resolver);

    for (int i = 0; i < m_messageVector.size(); i++)
    {
      getMessage(i).setPoJobVarResolver(resolver);
    }

    for (int i = 0; i < m_enumVector.size(); i++)
    {
      getEnum(i).setPoJobVarResolver(resolver);
    }
  }
}
