package com.selverix.framework.tools.messagegen.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
*  Native parameter object definition for a messagedef xml file.
*/
public abstract class MessageDefParmHandler  extends ParmHandler
{
  /** Debug context for {@link #init}.*/
  private static final DebugContext m_dcInit = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageDefParmHandler.init");
  /** Debug context for {@link #setParmByName}.*/
  private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageDefParmHandler.setParmByName");
  /** Debug context for writeXml.*/
  private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageDefParmHandler.writeXml");
  /** Debug context for {@link #toString}.*/
  private static final DebugContext m_dcToString = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageDefParmHandler.toString");
  /** Debug context for {@link #clone}.*/
  private static final DebugContext m_dcClone = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageDefParmHandler.clone");
  /** Debug context for {@link #getMessagegroupCount}.*/
  private static final DebugContext m_dcGetMessagegroupCount = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageDefParmHandler.getMessagegroupCount");
  /** Debug context for {@link #getMessagegroup}.*/
  private static final DebugContext m_dcGetMessagegroup = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageDefParmHandler.getMessagegroup");
  /** Debug context for {@link #addMessagegroup}.*/
  private static final DebugContext m_dcAddMessagegroup = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageDefParmHandler.addMessagegroup");
  /** Debug context for {@link #removeMessagegroup}.*/
  private static final DebugContext m_dcRemoveMessagegroup = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageDefParmHandler.removeMessagegroup");
  /** Debug context for {@link #removeAllMessagegroup}.*/
  private static final DebugContext m_dcRemoveAllMessagegroup = Debug.getDC("com.selverix.framework.tools.messagegen.parm.MessageDefParmHandler.removeAllMessagegroup");
  /** XML element tag (XML_ELEMENT = "messagedef").*/
  public static final String XML_ELEMENT = "messagedef";

  /** The preferred format for writing stuff that can have multiple attributes.*/
  private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

  public MessageDefParmHandler()
  {
    super();
    privateInit();
  }

  /** Prepares the object to accept brand new data (values from XML are applied after this method completes).*/
  public void init()
  {
    final DebugContext dc = m_dcInit;
    dc.entry();
    privateInit();
    super.init();
    dc.exit();
  }

  private void privateInit()
  {
 // Clearing the vector, not replacing it, keeps the same Vector instance across init calls.
 m_messagegroupVector.removeAllElements();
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
    super.setParmByName(name, value);
    dc.exit();
  }

  /** Writes this object to the writer.
  The implementation of this method determines how and what to write {@link IParmObjectWriter}.*/
  public void toWriter(IParmObjectWriter writer, boolean withClassName, String element) throws IOException
  {
    String elementName;
    if (element == null || element.length() == 0)
      elementName = getParmDefaultNode();
    else
      elementName = element;
    writer.setWritingTips(WRITING_TIPS);
    if (withClassName)
      writer.startElement(elementName, this.getClass().getName());
    else
      writer.startElement(elementName);
    writePrimatives(writer);
    writeObjects(writer);
    writer.endElement(elementName);
  }

  protected void writePrimatives(IParmObjectWriter writer) throws IOException
  {
    // The return value is ignored; this class writes no attributes of its own.
    writer.wantsDefaults();
    super.writePrimatives(writer);
  }

  protected void writeObjects(IParmObjectWriter writer) throws IOException
  {
    writer.wantsDefaultObjects();
    // Each group is written as a "messagegroup" element inside an array sized by the current
    // count.
    Iterator iter = m_messagegroupVector.iterator();
    writer.beginArray(getMessagegroupCount());
    while (iter.hasNext())
    {
      writeObject(writer, (MessageGroupParm) iter.next(), false, "messagegroup");
      // Writing a child can change the writer's tips, so they are restored after every group for
      // the next one.
      writer.setWritingTips(WRITING_TIPS);
    }
    writer.endArray();
    super.writeObjects(writer);
  }

  /** A true response indicates that the object is has all of it's "default" values.*/
  public boolean isDefault()
  {
    // Any message group at all makes the object non-default.
    if (getMessagegroupCount() > 0) return false;
    return super.isDefault();
  }

  /** A true response indicates that the object has the same values of all of it's properties as the object given.
  You may optimize this method to quickly check values but you ALWAYS call super.equals(other) and insure that it...
  returns true.*/
  public boolean equals(Object obj)
  {
    if (obj == null) return false;
    if (!(obj instanceof MessageDefParmHandler)) return false;
    MessageDefParmHandler that = (MessageDefParmHandler) obj;
    // Vector.equals compares the groups in order, so the same groups in a different order are not
    // equal.
    if (!m_messagegroupVector.equals(that.m_messagegroupVector)) return false;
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
    // An empty list still writes a line, so the report shows the section with zero items.
    if (getMessagegroupCount() == 0)
    {
      fillWithIndentation(sb, indent);
      sb.append("Messagegroup...0 items.");
    }
    else
      for(int i = 0; i < getMessagegroupCount(); i++)
      {
        if (i != 0)
          sb.append(LINE_SEPARATOR);
        fillWithIndentation(sb, indent);
        sb.append("Messagegroup[");
        sb.append(i);
        sb.append("]...");
        sb.append(LINE_SEPARATOR);
        // Each group is nested four columns deeper than its header line.
        getMessagegroup(i).toReportString(indent+4, sb);
      }
    super.toReportString(indent, sb);
    dc.exit();
    return sb;
  }

  /** Creates an exact copy of this object.*/
  public Object clone() throws CloneNotSupportedException
  {
    final DebugContext dc = m_dcClone;
    dc.entry();
    MessageDefParmHandler co = (MessageDefParmHandler) super.clone();
    // The vector shared by super.clone is replaced with a new one holding clones of each group, so
    // changes to the copy's list or groups leave the original untouched.
    co.m_messagegroupVector = new Vector();
    for(int i = 0; i < m_messagegroupVector.size(); i++)
    {
      co.m_messagegroupVector.addElement(((MessageGroupParm)m_messagegroupVector.elementAt(i)).clone());
    }
    dc.exit();
    return co;
  }

  final static PropertyInfo PROPERTY_INFO_Messagegroup = PropertyInfo.newObject("Messagegroup",
    1,
    "com.selverix.framework.tools.messagegen.parm.MessageGroupParm",
    "");
  protected Vector m_messagegroupVector = new Vector();
  public int getMessagegroupCount()
  {
    final DebugContext dc = m_dcGetMessagegroupCount;
    dc.entry();
    int cnt = m_messagegroupVector.size();
    dc.exit(cnt);
    return cnt;
  }
  public MessageGroupParm getMessagegroup(int index)
  {
    final DebugContext dc = m_dcGetMessagegroup;
    dc.entry();
    // Throws ArrayIndexOutOfBoundsException for an index outside 0 to count-1.
    MessageGroupParm parm = (MessageGroupParm) m_messagegroupVector.elementAt(index);
    dc.exit(parm);
    return parm;
  }
  public void addMessagegroup(MessageGroupParm parm) throws ParmException
  {
    final DebugContext dc = m_dcAddMessagegroup;
    dc.entry();
    // A group added here takes over this object's resolver so its values resolve the same way as
    // the parent's.
    parm.setPoJobVarResolver(getPoJobVarResolver());
    m_messagegroupVector.addElement(parm);
    dc.exit();
  }
  public void removeMessagegroup(int index)
  {
    final DebugContext dc = m_dcRemoveMessagegroup;
    dc.entry();
    // Later groups shift down one index.
    m_messagegroupVector.removeElementAt(index);
    dc.exit();
  }
  public void removeAllMessagegroup()
  {
    final DebugContext dc = m_dcRemoveAllMessagegroup;
    dc.entry();
    m_messagegroupVector.removeAllElements();
    dc.exit();
  }
  /** Get a property by name.*/
  public Object getParmByName(String name)
  {
    Object value = null;
    // Returns the live vector, so changes by the caller affect this object.
    if (name.equalsIgnoreCase("messagegroup"))
      value = m_messagegroupVector;

    if (value == null)
      value = super.getParmByName(name);
    return value;
  }

  public Object getUnresolvedValueByName(String name)
  {
    Vector value = null;
    if (name.equalsIgnoreCase("messagegroup"))
      value = m_messagegroupVector;

    return value;
  }



  // Parameter information stuff
  public static final MessageDefParmInfo PARM_INFO = new MessageDefParmInfo();

  /** Retrieves the parm info for the parameter.*/
  public IParmInfo getParmInfo()
  {
    return PARM_INFO;
  }

  /** Retrieves the parm info for the parameter by it's name value.*/
  public PropertyInfo getParmInfoByName(String name)
  {
    PropertyInfo pi = null;
    if (name.equalsIgnoreCase("messagegroup"))
      pi = PROPERTY_INFO_Messagegroup;
    else
    if (name.equalsIgnoreCase("messagegroup"))
      pi = PROPERTY_INFO_Messagegroup;

    if (pi == null)
      pi = super.getParmInfoByName(name);
    return pi;
  }

  /** A true result indicates that the <i>current</i> value of one or more properties in the parameter
object affects one or more other properties values.*/
  public boolean isStandardStyle()
  {
    boolean result = false;
    return result;
  }

  /** Returns the possible sub-element's parameter objects.*/
  public ParmHandler getParmObjectByName(String name)
  {
    ParmHandler parm = null;
    if (name.equalsIgnoreCase("messagegroup"))
    {
      // A fresh group is created for each messagegroup element read; the reader later passes it
      // back through applyParmObjectByName.
      parm =  new MessageGroupParm();
      parm.setPoJobVarResolver(getPoJobVarResolver());
    }
    if (parm == null) 
      parm = super.getParmObjectByName(name);
    return parm;
  }

  /* Applys a sub-element parameter object to this object by name.*/
  public void applyParmObjectByName(String name, ParmHandler parm) throws ParmException
  {
    // The cast fails with ClassCastException if a handler of another type is passed under this
    // name.
    if (name.equalsIgnoreCase("messagegroup"))
      addMessagegroup((MessageGroupParm)parm);
    else
      super.applyParmObjectByName(name, parm);
  }

  /** The default xml node for the parm handler.*/
  public String getParmDefaultNode()
  {
    return "MessageDef";
  }

  public void setPoJobVarResolver(JobVarResolver poJobVarResolver)
  {
    super.setPoJobVarResolver(poJobVarResolver);
  // The new resolver is passed down to every group already held, keeping them in step with the
  // parent.
  for (int i=0; i < m_messagegroupVector.size(); i++)
    getMessagegroup(i).setPoJobVarResolver(poJobVarResolver);
  }


}
