/*
 * Holds an ordered list of FileDef parameter objects as one parm handler, exposed under the names
 * "entries" and "filedef". getParmObjectByName hands out a fresh FileDef for either name, and
 * applyParmObjectByName appends a filled one through addEntries. Each entry carries the handler's
 * job var resolver: it is given on add and pushed again by setPoJobVarResolver. toWriter writes
 * the superclass primitives, then the entries as one array, then the superclass objects. clone
 * deep-copies the list so the copies share no entries.
 */
package com.selverix.d2e.parm;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

//***************************************************************************************
@SuppressWarnings("unchecked")
public abstract class FileDefListParmHandler extends ParmHandler implements IHasPreferredDefaults
{
  /**
   * One debug context per traced method; both init overloads share this one.
   */
  private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.parm.FileDefListParmHandler.init");
  private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.parm.FileDefListParmHandler.setParmByName");
  private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.parm.FileDefListParmHandler.writeXml");
  private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.parm.FileDefListParmHandler.toString");
  private static final DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.parm.FileDefListParmHandler.clone");
  private static final DebugContext m_dcGetEntriesCount = Debug.getDC("com.selverix.d2e.parm.FileDefListParmHandler.getEntriesCount");
  private static final DebugContext m_dcGetEntries = Debug.getDC("com.selverix.d2e.parm.FileDefListParmHandler.getEntries");
  private static final DebugContext m_dcAddEntries = Debug.getDC("com.selverix.d2e.parm.FileDefListParmHandler.addEntries");
  private static final DebugContext m_dcRemoveEntries = Debug.getDC("com.selverix.d2e.parm.FileDefListParmHandler.removeEntries");
  private static final DebugContext m_dcRemoveAllEntries = Debug.getDC("com.selverix.d2e.parm.FileDefListParmHandler.removeAllEntries");

  public static final String XML_ELEMENT = "filedeflist"; //$NON-NLS-1$
  
  /**
   * Attributes go on many lines; writeObjects reapplies this after every nested entry.
   */
  private final static WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

  //===========================================================================================
  public FileDefListParmHandler()
  {
    // Field initializers run before this body, so m_entriesVector already exists when it is
    // cleared.
    privateInit(false);
    return;
  }

  //===========================================================================================
  @Override public void init()
  {
    DebugContext dc = m_dcInit;
    dc.entry();
    // Entries are cleared before the superclass resets its own state.
    privateInit(false);
    super.init();
    dc.exit();
  }

  //===========================================================================================
  @Override public void init(boolean forPreferredDefaults)
  {
    DebugContext dc = m_dcInit;
    dc.entry();
    privateInit(forPreferredDefaults);
    // Any exception from the preferred-defaults init is dropped and the plain init runs instead.
    boolean error=false;
    try
    { super.init(forPreferredDefaults); }
    catch(Exception e)
    { error=true; }
    if (error==true)
    { super.init(); }
    // Clearing again after the superclass has run leaves the list empty whatever that init did.
    if (forPreferredDefaults==true)
    { privateInit(forPreferredDefaults); }
    dc.exit();
  }

  //===========================================================================================
  @Override protected void initPreferredDefaults()
  {
    // getEntriesCount is read on every pass, so the loop follows the current size; only entries
    // reporting handlesPreferredDefaults are initialised.
    if (getEntriesCount()!=0)
    {
      int ii=0;
      while (ii<getEntriesCount())
      {
        if (getEntries(ii).handlesPreferredDefaults()==true)
        { getEntries(ii).init(true); }
        ii=ii+1;
      }
    }
    // This calls the superclass's init(boolean), not this class's override, so the entries just
    // initialised are not cleared; any exception is ignored.
    try
    { super.init(true); }
    catch(Exception e)
    {}
  }

  //===========================================================================================
  private void privateInit(boolean forPreferredDefaults)
  {
    // The flag is not used; both kinds of init only empty the list here.
    m_entriesVector.clear();
    return;
  }

  //===========================================================================================
  @Override public void setParmByName(String parmName, String parmObj) throws ParmException
  {
    DebugContext dc = m_dcSetParmByName;
    dc.entry();

    // The level check skips building the log string when level 5 is off.
    if (dc.isEnabled(5)==true)
    { dc.log(5, "name="+parmName+" : value="+parmObj); }

    // No names are handled here; every value goes to the superclass.
    super.setParmByName(parmName,parmObj);

    dc.exit();
    return;
  }

  //===========================================================================================
  @Override public void toWriter(IParmObjectWriter po, boolean writeClassName, String parmObjectName) throws IOException
  {
    String name=null;
    // A null or empty name falls back to the default node, "FileDefList".
    if ((parmObjectName==null)||(parmObjectName.length()==0))
    { name = getParmDefaultNode(); }
    else
    { name = parmObjectName; }

    po.setWritingTips(WRITING_TIPS);
    
    // getClass gives the runtime class, so a subclass writes its own name.
    if (writeClassName==true)
    { po.startElement(name, this.getClass().getName()); }
    else
    { po.startElement(name); }

    // Order inside the element: primitives, then the entries array, then superclass objects.
    writePrimatives(po);

    writeObjects(po);
    
    po.endElement(name);

    return;
  }

  //===========================================================================================
  @Override protected void writePrimatives(IParmObjectWriter po) throws IOException
  {
    po.wantsDefaults();
    super.writePrimatives(po);
    return;
  }

  //===========================================================================================
  @Override protected void writeObjects(IParmObjectWriter po) throws IOException
  {
    po.wantsDefaultObjects();

    FileDef entries = null;
    Iterator it = null;
    
    it = m_entriesVector.iterator();

    //SEE IF TYPE WRAPPING WILL BE REQUIRED FOR ALL ELEMENTS
    boolean wrapTypes = resolveSubTypes("com.selverix.d2e.parm.FileDef")!=null;

    //CHANGE THE ARRAY SIZE TO CURRENT SIZE
    po.beginArray(getEntriesCount());

    //LOOP THROUGH OBJECTS
    while (it.hasNext()==true)
    {
      // The raw Vector holds Objects, so each element is cast back to FileDef.
      entries = (FileDef)it.next();

      writeObject(po,entries,wrapTypes,"filedef");
      //RESTORE THE WRITING TIPS AFTER EACH NESTED OBJECT
      po.setWritingTips(WRITING_TIPS);
    }
    po.endArray();

    // Superclass objects follow the array inside the same element.
    super.writeObjects(po);

    return;
  }

  //===========================================================================================
  @Override public boolean isDefault()
  {
    // Any entry makes the handler non-default; an empty list defers to the superclass.
    if (getEntriesCount()!=0)
    { return false; }    
    return super.isDefault();
  }

  //===========================================================================================
  @Override public boolean equals(Object otherObj)
  {
    if (otherObj==null)
    { return false; }
    // instanceof also accepts subclasses, which are compared by their entry lists as well.
    if ((otherObj instanceof FileDefListParmHandler)==false)
    { return false; }
    FileDefListParmHandler other = (FileDefListParmHandler)otherObj;
    // Vector.equals compares element by element in order, so the same entries in another order are
    // unequal.
    if (m_entriesVector.equals(other.m_entriesVector)==false)
    { return false; }
    return super.equals(otherObj);
  }

  //===========================================================================================
  @Override public String toReportString(int level)
  {
    StringBuffer ret = new StringBuffer();
    toReportString(level,ret);

    return ret.toString();
  }

  //===========================================================================================
  @Override public StringBuffer toReportString(int level, StringBuffer ret)
  {
    DebugContext dc = m_dcToString;
    dc.entry();

    // An empty list still writes one indented line, "Entries...0 items.".
    if (getEntriesCount()==0)
    {
      fillWithIndentation(ret,level);
      ret.append("Entries...0 items.");
    }
    else
    {
      int ii=0;
      while (ii<getEntriesCount())
      {
        // Line separators go between entries only. For two entries at level 0: "Entries[0]...",
        // newline, entry 0's report at level 4, newline, "Entries[1]...", newline, entry 1 at
        // level 4.
        if (ii!=0)
        { ret.append(ParmHandler.LINE_SEPARATOR); }
        fillWithIndentation(ret,level);
        ret.append("Entries[");
        ret.append(ii);
        ret.append("]...");
        ret.append(ParmHandler.LINE_SEPARATOR);
        getEntries(ii).toReportString(level+4,ret);
        ii=ii+1;
      }
    }
    // The superclass report is appended straight after the last entry, with no separator added
    // here.
    super.toReportString(level,ret);

    dc.exit();
    return ret;
  }

  //===========================================================================================
  @Override public Object clone() throws CloneNotSupportedException
  {
    DebugContext dc = m_dcClone;
    dc.entry();

    FileDefListParmHandler ret = (FileDefListParmHandler)super.clone();
    // A new vector replaces whatever list the superclass clone left, so adding to or removing from
    // the clone never changes this list.
    ret.m_entriesVector = new Vector();

    for (int ii=0; ii<m_entriesVector.size(); ii++)
    {
      // Each entry is cloned too; the copies share no FileDef objects.
      Object entry = ((FileDef)(m_entriesVector.elementAt(ii))).clone();
      ret.m_entriesVector.addElement(entry);
    }
    
    dc.exit();
    return ret;
  }

  //===========================================================================================
  static final PropertyInfo PROPERTY_INFO_Entries = PropertyInfo.newObject("Entries", 1, "com.selverix.d2e.parm.FileDef", resolveSubTypes("com.selverix.d2e.parm.FileDef"), "");
  /**
   * Entries in insertion order; duplicates are allowed.
   */
  protected Vector m_entriesVector = new Vector();
  
  //===========================================================================================
  public int getEntriesCount()
  {
    DebugContext dc = m_dcGetEntriesCount;
    dc.entry();
    
    int ret = 0;
    ret = m_entriesVector.size();
    
    dc.exit(ret);
    return ret;
  }

  //===========================================================================================
  public FileDef getEntries(int index)
  {
    DebugContext dc = m_dcGetEntries;
    dc.entry();
    
    FileDef ret = null;
    // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index below 0 or at or past
    // the size.
    ret = (FileDef)m_entriesVector.elementAt(index);
    
    dc.exit(ret);
    return ret;
  }

  //===========================================================================================
  public void addEntries(FileDef entries) throws ParmException
  {
    DebugContext dc = m_dcAddEntries;
    dc.entry();
    
    // A null entry fails here with NullPointerException before anything is added.
    entries.setPoJobVarResolver(getPoJobVarResolver());
    m_entriesVector.addElement(entries);
    
    dc.exit();
    return;
  }

  //===========================================================================================
  public void removeEntries(int index)
  {
    DebugContext dc = m_dcRemoveEntries;
    dc.entry();
    
    // Later entries shift down by one index; a bad index throws as in getEntries.
    m_entriesVector.removeElementAt(index);
    
    dc.exit();
    return;
  }

  //===========================================================================================
  public void removeAllEntries()
  {
    DebugContext dc = m_dcRemoveAllEntries;
    dc.entry();
   
    m_entriesVector.removeAllElements();
    
    dc.exit();
    return;
  }


  //===========================================================================================
  @Override public Object getParmByName(String name)
  {
    Object ret = null;
    // A null name throws NullPointerException. The live vector itself is returned, so changes made
    // through it change this handler.
    if (name.equalsIgnoreCase("entries")) //$NON-NLS-1$
    { ret = m_entriesVector; }
    if (ret==null)
    { ret = super.getParmByName(name); }
    return ret;
  }

  //===========================================================================================
  @Override public Object getUnresolvedValueByName(String name)
  {
    Object ret = null;

    // Unlike getParmByName there is no superclass fallback; any other name gives null.
    if (name.equalsIgnoreCase("entries")) //$NON-NLS-1$
    { ret = m_entriesVector; }

    return ret;
  }

  //===========================================================================================
  public static final FileDefListParmInfo PARM_INFO = new FileDefListParmInfo();

  //===========================================================================================
  @Override public IParmInfo getParmInfo()
  {
    return PARM_INFO;
  }

  //===========================================================================================
  @Override public PropertyInfo getParmInfoByName(String name)
  {
    PropertyInfo ret = null;
    // "filedef" and "entries" both map to the single Entries property.
    if (name.equalsIgnoreCase("filedef"))
    { ret = PROPERTY_INFO_Entries; }
    else
    if (name.equalsIgnoreCase("entries"))
    { ret = PROPERTY_INFO_Entries; }
    else
    if (name.equalsIgnoreCase("filedef"))
    { ret = PROPERTY_INFO_Entries; }
    if (ret==null)
    { ret = super.getParmInfoByName(name); }
    return ret;
  }

  //===========================================================================================
  @Override public boolean isStandardStyle()
  { return false; }

  //===========================================================================================
  @Override public ParmHandler getParmObjectByName(String name)
  {
    ParmHandler ret=null;
    // Each call builds a new FileDef with this handler's resolver; it joins the list only when
    // passed to applyParmObjectByName.
    if (name.equalsIgnoreCase("entries"))
    { ret = new FileDef(); ret.setPoJobVarResolver(getPoJobVarResolver()); }
    else
    if (name.equalsIgnoreCase("filedef"))
    { ret = new FileDef(); ret.setPoJobVarResolver(getPoJobVarResolver()); }
    if (ret==null)
    { ret = super.getParmObjectByName(name); }
    return ret;
  }
  
  //===========================================================================================
  @Override public void applyParmObjectByName(String name, ParmHandler obj) throws ParmException
  {
    // obj is cast to FileDef, so any other handler type throws ClassCastException.
    if (name.equalsIgnoreCase("entries"))
    { this.addEntries((FileDef)obj); }
    else
    if (name.equalsIgnoreCase("filedef"))
    { this.addEntries((FileDef)obj); }
    else
    { super.applyParmObjectByName(name,obj); }
    return;
  }

  //===========================================================================================
  @Override public String getParmDefaultNode()
  {
    return "FileDefList";
  }

  //===========================================================================================
  @Override public void setPoJobVarResolver(JobVarResolver pojv)
  {
    super.setPoJobVarResolver(pojv);
    // Only entries present now are updated; later ones get the resolver in addEntries.
    for (int ii=0; ii<m_entriesVector.size(); ii++)
    { getEntries(ii).setPoJobVarResolver(pojv); }
    return;
  }
}
