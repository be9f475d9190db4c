/*
 * Abstract parameter handler for a bytes parameter definition that adds no properties of its own.
 * It keeps the same skeleton as the boolean handler: init, setParmByName, serialisation, equality,
 * reporting, cloning and lookup by name. Each step only traces and defers to ParmHandler. The
 * exceptions are naming its element Bytes and returning BytesParmInfo, whose property list is
 * empty.
 */
package com.selverix.d2e.parmdef.parm;

import com.selverix.d2e.parm.IHasPreferredDefaults;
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

public abstract class BytesParmHandler extends ParmHandler implements IHasPreferredDefaults
{
   /** tracing contexts for this class **/
   private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.parmdef.parm.BytesParmHandler.init");
   private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.parmdef.parm.BytesParmHandler.setParmByName");
   private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.parmdef.parm.BytesParmHandler.writeXml");
   private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.parmdef.parm.BytesParmHandler.toString");
   private static final DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.parmdef.parm.BytesParmHandler.clone");
   
   public static final String XML_ELEMENT = "bytes";
   private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;
   
   /**
    * Calls the empty privateInit, so construction leaves all state to the superclass.
    */
   public BytesParmHandler() {
      super();
      privateInit(false);
   }
   
   public void init() {
      m_dcInit.entry();
      privateInit(false);
      super.init();
      m_dcInit.exit();
   }


   /**
    * A failing super.init(boolean) falls back to super.init(); with defaults requested,
    * super.init(true) then runs a second time through initPreferredDefaults, whose exceptions are
    * swallowed.
    */
   public void init(boolean useDefaultBehavior) {
      m_dcInit.entry();
      privateInit(useDefaultBehavior);
      try {
         super.init(useDefaultBehavior);
      } catch (Exception foo) {
         super.init();
      }
      if (useDefaultBehavior)
         initPreferredDefaults();
      m_dcInit.exit();
   }

  /**
   * initPreferredDefaults is called from init(boolean) when defaults are requested.
   * This class has no own properties, so only the superclass is re-initialised.
   **/
   protected void initPreferredDefaults() {
      try{
         super.init(true);
      }catch(Exception e) {}
   }


   private void privateInit(boolean useDefaults) {
   }


   /**
    * Sets a property from its name and string value.
    * This class has no own properties, so all names are passed to the superclass.
    **/
   public void setParmByName(String name, String value) throws ParmException
   {
      m_dcSetParmByName.entry();
      if(m_dcSetParmByName.isEnabled(5))
         m_dcSetParmByName.log(5, "name="+name+" : value="+value);
         
        // Every name, whatever its case, is handled by the superclass.
        super.setParmByName(name, value);
      m_dcSetParmByName.exit();
   }


    public void toWriter(IParmObjectWriter writer, boolean forcePackage, String rename) throws IOException
   {
      // A null or empty rename gives the element name Bytes from getParmDefaultNode.
      String nodeName = (rename!=null && rename.length()!=0)?rename:getParmDefaultNode();
      writer.setWritingTips(WRITING_TIPS);
      // The runtime class name is used, which is always that of the concrete subclass.
      if(forcePackage)
         writer.startElement(nodeName, getClass().getName());
      else
         writer.startElement(nodeName);
      writePrimatives(writer);
      writeObjects(writer);
      writer.endElement(nodeName);
   }


   /**
    * There are no own attributes, so the superclass writes all primitives.
    */
   protected void writePrimatives(IParmObjectWriter writer) throws IOException {
      writer.wantsDefaults();
      super.writePrimatives(writer);
   }


   protected void writeObjects(IParmObjectWriter writer)  throws IOException  {
      writer.wantsDefaultObjects();
      super.writeObjects(writer);
   }



   public boolean isDefault() {
      return super.isDefault();
   }


   public boolean equals(Object obj) {
      if(obj==null) return false;
      // Only BytesParmHandler instances, including subclasses, can be equal; the rest of the
      // comparison belongs to the superclass.
      if(!(obj instanceof BytesParmHandler)) return false;
      BytesParmHandler that = (BytesParmHandler)obj;
      return super.equals(obj);
   }

   public String toReportString(int depth){
   	StringBuffer sb = new StringBuffer();
      return toReportString(depth, sb).toString();
   }


   /**
    * Adds nothing of its own to the buffer before returning it.
    */
   public StringBuffer toReportString(int depth, StringBuffer sb) {
      m_dcToString.entry();
      super.toReportString(depth, sb);
      m_dcToString.exit();
      return sb;
   }




   public Object clone() throws CloneNotSupportedException {
      m_dcClone.entry();
      // There are no own fields to copy, so the superclass clone is returned as is.
      BytesParmHandler that = (BytesParmHandler)super.clone();
      m_dcClone.exit();
      return that;
   }



public Object getParmByName(String name){
Object value=null;
if(value==null)value=super.getParmByName(name);
return value;}
/**
 * Returns null for every name; the superclass is not consulted.
 */
public Object getUnresolvedValueByName(String name){
Object value=null;
return value;
}
public static final BytesParmInfo PARM_INFO = new BytesParmInfo();

public IParmInfo getParmInfo(){ return(PARM_INFO); }
public PropertyInfo getParmInfoByName(String name){
PropertyInfo value=null;
   // Every lookup goes to the superclass, since BytesParmInfo lists no properties.
   if(value==null)value=super.getParmInfoByName(name);
   return(value);
}

public boolean isStandardStyle(){ return( false ); }
public ParmHandler getParmObjectByName(String name){
ParmHandler value=null;
if(value==null)value=super.getParmObjectByName(name);
return value;}

public void applyParmObjectByName(String name,ParmHandler value)throws ParmException{ super.applyParmObjectByName(name,value); }

/**
 * Element name that toWriter uses when no rename is given.
 */
public String getParmDefaultNode(){ return( "Bytes" ); }
public void setPoJobVarResolver(JobVarResolver resolver){
super.setPoJobVarResolver(resolver);
}
}
