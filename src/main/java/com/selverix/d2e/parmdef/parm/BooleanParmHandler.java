/*
 * Abstract parameter handler for a boolean parameter definition that carries two string
 * properties, Default and PreferredDefault. Each is held in a PropertyItemString and described by
 * a static PropertyInfoString that BooleanParmInfo also lists. Construction and init set up the
 * two items, and setParmByName and the name-based getters route names to them case-insensitively
 * while passing any other name to ParmHandler. toWriter writes the two items as attributes of a
 * Boolean element. equals, isDefault, clone and the report methods each handle the two items first
 * and then defer to the superclass.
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

public abstract class BooleanParmHandler extends ParmHandler implements IHasPreferredDefaults
{
   /** tracing contexts for this class **/
   private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.parmdef.parm.BooleanParmHandler.init");
   private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.parmdef.parm.BooleanParmHandler.setParmByName");
   private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.parmdef.parm.BooleanParmHandler.writeXml");
   private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.parmdef.parm.BooleanParmHandler.toString");
   private static final DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.parmdef.parm.BooleanParmHandler.clone");
   
   public static final String XML_ELEMENT = "boolean";
   /**
    * Set on the writer in toWriter before the element is started.
    */
   private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;
   
   /**
    * Instance field initialisers, including m_default and m_preferredDefault, run after super()
    * returns and before privateInit, so both items exist when privateInit(false) initialises them.
    */
   public BooleanParmHandler() {
      super();
      privateInit(false);
   }
   
   /**
    * Resets both items without preferred-default behaviour, then lets the superclass reset its own
    * state.
    */
   public void init() {
      m_dcInit.entry();
      privateInit(false);
      super.init();
      m_dcInit.exit();
   }


   /**
    * If super.init(boolean) throws anything it falls back to super.init(); when defaults are
    * requested, initPreferredDefaults then runs, so the items that handle preferred defaults are
    * initialised with true a second time and super.init(true) is called again.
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
   * Re-initialises the properties that handle preferred defaults, then the superclass.
   **/
   protected void initPreferredDefaults() {
      if(m_default.handlesPreferredDefaults())
         m_default.init(true);
      if(m_preferredDefault.handlesPreferredDefaults())
         m_preferredDefault.init(true);
      // Any exception from the superclass is swallowed, so init(boolean) completes even when
      // super.init(true) fails.
      try{
         super.init(true);
      }catch(Exception e) {}
   }


   /**
    * Items that report handlesPreferredDefaults get the flag passed through; the others always get
    * the plain init(), so useDefaults has no effect on them.
    */
   private void privateInit(boolean useDefaults) {
      if(m_default.handlesPreferredDefaults())
         m_default.init(useDefaults);
      else
         m_default.init();
      if(m_preferredDefault.handlesPreferredDefaults())
         m_preferredDefault.init(useDefaults);
      else
         m_preferredDefault.init();
   }


   /**
    * Sets a property from its name and string value.
    * Names not handled here are passed to the superclass.
    **/
   public void setParmByName(String name, String value) throws ParmException
   {
      m_dcSetParmByName.entry();
      if(m_dcSetParmByName.isEnabled(5))
         m_dcSetParmByName.log(5, "name="+name+" : value="+value);
         
      // Matching ignores case, so "default" or "PREFERREDDEFAULT" also reach the items, and values
      // go through parse rather than setValue.
      if(name.equalsIgnoreCase("Default"))
         parseDefault(value);
      else if(name.equalsIgnoreCase("PreferredDefault"))
         parsePreferredDefault(value);
      else
        super.setParmByName(name, value);
      m_dcSetParmByName.exit();
   }


    public void toWriter(IParmObjectWriter writer, boolean forcePackage, String rename) throws IOException
   {
      // A null or empty rename falls back to getParmDefaultNode, so the element is named Boolean
      // unless a non-empty name is passed.
      String nodeName = (rename!=null && rename.length()!=0)?rename:getParmDefaultNode();
      writer.setWritingTips(WRITING_TIPS);
      // The runtime class name is used, which for this abstract class is always the name of the
      // concrete subclass.
      if(forcePackage)
         writer.startElement(nodeName, getClass().getName());
      else
         writer.startElement(nodeName);
      // Primitive properties go out as attributes of the element just started, ahead of the
      // objects and the closing tag.
      writePrimatives(writer);
      writeObjects(writer);
      writer.endElement(nodeName);
   }


   protected void writePrimatives(IParmObjectWriter writer) throws IOException {
      boolean wantDefaults = writer.wantsDefaults();
      // An attribute is written when the writer wants defaults, when the item is resolvable, or
      // when it differs from its default; for example, an unset, unresolvable Default with a
      // writer that does not want defaults is left out. The unresolved value is what gets written.
      if( wantDefaults || m_default.isResolvable() || !isDefaultDefaultValue() )
         writer.writePrimativeAsAttribute("default", m_default.getUnresolvedValue());
      if( wantDefaults || m_preferredDefault.isResolvable() || !isPreferredDefaultDefaultValue() )
         writer.writePrimativeAsAttribute("preferredDefault", m_preferredDefault.getUnresolvedValue());
      super.writePrimatives(writer);
   }


   protected void writeObjects(IParmObjectWriter writer)  throws IOException  {
      writer.wantsDefaultObjects();
      super.writeObjects(writer);
   }



   /**
    * Both items must hold their default values before the superclass is asked, so a single set
    * property makes the handler non-default.
    */
   public boolean isDefault() {
      if(!isDefaultDefaultValue())
         return false;
      if(!isPreferredDefaultDefaultValue())
         return false;
      return super.isDefault();
   }


   public boolean equals(Object obj) {
      if(obj==null) return false;
      // Any BooleanParmHandler subclass passes this check; the two items are compared before the
      // superclass state.
      if(!(obj instanceof BooleanParmHandler)) return false;
      BooleanParmHandler that = (BooleanParmHandler)obj;
      if(!m_default.equals(that.m_default)) return false;
      if(!m_preferredDefault.equals(that.m_preferredDefault)) return false;
      return super.equals(obj);
   }

   public String toReportString(int depth){
   	StringBuffer sb = new StringBuffer();
      return toReportString(depth, sb).toString();
   }


   /**
    * Appends the Default report, a line separator, the PreferredDefault report and then the
    * superclass report to the same buffer, and returns that buffer for chaining.
    */
   public StringBuffer toReportString(int depth, StringBuffer sb) {
      m_dcToString.entry();
      m_default.fillReportBuffer(sb, depth);
      sb.append(LINE_SEPARATOR);
      m_preferredDefault.fillReportBuffer(sb, depth);
      super.toReportString(depth, sb);
      m_dcToString.exit();
      return sb;
   }




   public Object clone() throws CloneNotSupportedException {
      m_dcClone.entry();
      BooleanParmHandler that = (BooleanParmHandler)super.clone();
      // Each item is cloned with the copy passed as its owner, matching how the field initialisers
      // pass this.
      that.m_default = (PropertyItemString)m_default.clone(that);
      that.m_preferredDefault = (PropertyItemString)m_preferredDefault.clone(that);
      m_dcClone.exit();
      return that;
   }


/**
 * Static metadata for the Default property, shared by every instance and listed by
 * BooleanParmInfo; getParmInfoByName returns it for the name default.
 */
static final PropertyInfoString PROPERTY_INFO_Default = new PropertyInfoString(
      "Default",
      0 ,
      "",
      "",
      StringTypeEnum.ANY,
      "" );

/**
 * Created with this as owner; privateInit and init reinitialise it in place, and only clone
 * replaces it.
 */
protected PropertyItemString m_default = new PropertyItemString(
      this,
      PROPERTY_INFO_Default );

public String getDefault()
{
 return(m_default.getValue());
}

public void setDefault( String value )throws ParmException
{
 m_default.setValue(value);
}

/**
 * Used by setParmByName for the Default name, so string input goes through the item's parse path
 * while setDefault calls setValue directly.
 */
protected void parseDefault( String value )throws ParmException
{
   m_default.parse(value);
}
public boolean isDefaultDefaultValue()
{
 return(m_default.isDefaultValue());
}
/**
 * Static metadata for the PreferredDefault property, listed second by BooleanParmInfo.
 */
static final PropertyInfoString PROPERTY_INFO_PreferredDefault = new PropertyInfoString(
      "PreferredDefault",
      0 ,
      "",
      "",
      StringTypeEnum.ANY,
      "" );

protected PropertyItemString m_preferredDefault = new PropertyItemString(
      this,
      PROPERTY_INFO_PreferredDefault );

public String getPreferredDefault()
{
 return(m_preferredDefault.getValue());
}

public void setPreferredDefault( String value )throws ParmException
{
 m_preferredDefault.setValue(value);
}

protected void parsePreferredDefault( String value )throws ParmException
{
   m_preferredDefault.parse(value);
}
public boolean isPreferredDefaultDefaultValue()
{
 return(m_preferredDefault.isDefaultValue());
}

public Object getParmByName(String name){
Object value=null;
 // A null from getValueAsString, like an unknown name, makes the lookup fall through to the
 // superclass with the same name.
 if(name.equalsIgnoreCase("default"))value=m_default.getValueAsString();
    else if(name.equalsIgnoreCase("preferredDefault"))value=m_preferredDefault.getValueAsString();
if(value==null)value=super.getParmByName(name);
return value;}
/**
 * Only the two own names are answered; any other name yields null without consulting the
 * superclass.
 */
public Object getUnresolvedValueByName(String name){
Object value=null;
if(name.equalsIgnoreCase("default"))value=m_default.getUnresolvedValue();
        else if(name.equalsIgnoreCase("preferredDefault"))value=m_preferredDefault.getUnresolvedValue();return value;
}
public static final BooleanParmInfo PARM_INFO = new BooleanParmInfo();

public IParmInfo getParmInfo(){ return(PARM_INFO); }
public PropertyInfo getParmInfoByName(String name){
PropertyInfo value=null;
 // Case-insensitive lookup of the static metadata, falling back to the superclass for other names.
 if(name.equalsIgnoreCase("default"))value=PROPERTY_INFO_Default;
  else if(name.equalsIgnoreCase("preferredDefault"))value=PROPERTY_INFO_PreferredDefault;
   if(value==null)value=super.getParmInfoByName(name);
   return(value);
}

public boolean isStandardStyle(){ return( false ); }
public ParmHandler getParmObjectByName(String name){
ParmHandler value=null;
// There are no object-valued properties here, so every name goes to the superclass.
if(value==null)value=super.getParmObjectByName(name);
return value;}

public void applyParmObjectByName(String name,ParmHandler value)throws ParmException{ super.applyParmObjectByName(name,value); }

/**
 * Element name that toWriter uses when no rename is given.
 */
public String getParmDefaultNode(){ return( "Boolean" ); }
public void setPoJobVarResolver(JobVarResolver resolver){
super.setPoJobVarResolver(resolver);
}
}
