/*
 * Holds the settings of one output-collection parameter group: an output file definition list
 * (FdOutput), a compression choice (none or deflated) and a maximum buffer size. Values come in by
 * name through setParmByName and applyParmObjectByName, or through the typed setters. They are
 * held in property item objects and go out through toWriter, the report string and the by-name
 * getters. Each by-name override handles only its own names and passes every other name to
 * ParmHandler. Construction and each init call privateInit to rebuild the members; with preferred
 * defaults, initPreferredDefaults runs afterwards. clone deep-copies the three members, and the
 * static PropertyInfo constants are shared with OutputCollectionParmInfo.
 */
package com.selverix.d2e.system.parm;

import com.selverix.d2e.parm.FileDefList;
import com.selverix.d2e.parm.FiledefInfo;
import com.selverix.d2e.parm.IHasPreferredDefaults;
import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parm.PropertyInfoInt;
import com.selverix.d2e.parm.PropertyItemInt;
import com.selverix.d2e.parm.PropertyItemPrimitive;
import com.selverix.d2e.parmdef.parm.ModeEnum;
import com.selverix.d2e.parmdef.parm.ResourceSubEnum;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

/**
 * Supports preferred defaults through init(boolean) and initPreferredDefaults. Every override
 * below deals with its own three properties first and then calls the ParmHandler version.
 */
public abstract class OutputCollectionParmHandler extends ParmHandler implements IHasPreferredDefaults
                                                                         
{
   /**
    * One static debug context per traced method. Each traced method calls entry on start and exit
    * before returning, and logs at level 5 only when that level is enabled.
    */
   private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.system.parm.OutputCollectionParmHandler.init");
   private static final DebugContext m_dcSetParmByName = Debug.getDC
      ("com.selverix.d2e.system.parm.OutputCollectionParmHandler.setParmByName");
   
   private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.system.parm.OutputCollectionParmHandler.writeXml");
   private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.system.parm.OutputCollectionParmHandler.toString");
   private static final DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.system.parm.OutputCollectionParmHandler.clone");
   private static final DebugContext m_dcGetFdOutput = Debug.getDC("com.selverix.d2e.system.parm.OutputCollectionParmHandler.getFdOutput");
   private static final DebugContext m_dcSetFdOutput = Debug.getDC("com.selverix.d2e.system.parm.OutputCollectionParmHandler.setFdOutput");
   
   /**
    * Set at the start of toWriter and set again after the fdOutput child is written, because the
    * child's own toWriter sets tips on the same writer.
    */
   private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;
   
   /*******************************************************************************************************************
    *  The default constructor.
    ******************************************************************************************************************/
   public OutputCollectionParmHandler()
   {
      // The field initializers for m_compression and m_maxBufferSize have already run at this
      // point, so privateInit can call init on them.
      privateInit(false);
    }

   /*******************************************************************************************************************
    * Initializes the object.
    ******************************************************************************************************************/
   public void init()
   {
      DebugContext dc = m_dcInit;
      dc.entry();
      // Resets this class's members first, then lets ParmHandler reset its own state.
      privateInit(false);
      super.init();
      dc.exit();
   }

   /*******************************************************************************************************************
    * Initializes the object to preferred defaults
    * ("If you wanted these objects probably you want these settings") if preferred set true. 
    ******************************************************************************************************************/
   public void init(boolean preferredDefaults)
   {
      DebugContext dc = m_dcInit;
      dc.entry();
      privateInit(preferredDefaults);
      // If super.init(boolean) throws any exception, the plain super.init() is used instead and
      // the exception is dropped.
      try
      {
         super.init(preferredDefaults);
      }
      catch (Exception ex)
      {
         super.init();
      }
      // initPreferredDefaults repeats init(true) on the members that support it and calls
      // super.init(true) a second time.
      if (preferredDefaults)
      {
         initPreferredDefaults();
      }
      dc.exit();
   }

   /*******************************************************************************************************************
    * Sets all the settings to the preferred "generated" defaults.
    ******************************************************************************************************************/
   protected void initPreferredDefaults()
   {
      // A member is re-initialized with preferred defaults only when it reports that it handles
      // them. Otherwise it keeps the state privateInit gave it.
      if (getFdOutput().handlesPreferredDefaults())
      {
         getFdOutput().init(true);
      }

      if (m_compression.handlesPreferredDefaults())
      {
         m_compression.init(true);
      }

      if (m_maxBufferSize.handlesPreferredDefaults())
      {
         m_maxBufferSize.init(true);
      }
      
      // Any exception from the superclass preferred-default init is swallowed, so this method
      // never fails on that step.
      try
      {
         super.init(true);
      }
      catch (Exception ex)
      {
         //nothing
      }
   }
   
   /**
    * Replaces m_fdOutput with a new empty FileDefList tied to FILEDEF_INFO_FdOutput, discarding
    * the old list and anything set on it. Each primitive item gets the preferred flag only when it
    * supports one, and plain init() otherwise.
    */
   private void privateInit(boolean preferredDefaults)
   {
      m_fdOutput = new FileDefList("FdOutput", FILEDEF_INFO_FdOutput);
      if (m_compression.handlesPreferredDefaults())
      {
         m_compression.init(preferredDefaults);
      }
      else
      {
         m_compression.init();
      }
      if (m_maxBufferSize.handlesPreferredDefaults())
      {
         m_maxBufferSize.init(preferredDefaults);
      }
      else
      {
         m_maxBufferSize.init();
      }
   }

   /*******************************************************************************************************************
    *  Sets a parameter property by name.
    *  
    * @param  name        The name of the parm.
    *   IN
    * @param  value       The value of the parm.
    *   IN
    ******************************************************************************************************************/
   public void setParmByName(String name, String value) throws ParmException
   {
      DebugContext dc = m_dcSetParmByName;
      dc.entry();
      
      // The isEnabled guard avoids building the log string when level 5 is off.
      if (dc.isEnabled(5)) { dc.log(5, "name=" + name + " : value=" + value); }
      
      // Names are matched without regard to case, so "COMPRESSION" and "compression" both reach
      // parseCompression. FdOutput is not set here as a string; it goes through
      // applyParmObjectByName. All other names, including unknown ones, are left to the
      // superclass.
      if (name.equalsIgnoreCase("Compression")) 
      {
         parseCompression(value);
      }
      else if (name.equalsIgnoreCase("MaxBufferSize")) 
      {
         parseMaxBufferSize(value);
      }
      else 
      {
         super.setParmByName(name, value);
      }
      
      dc.exit();
   }
   /*******************************************************************************************************************
    * Writes this object to an object stream.
    * @param  writer      The IParmObjectWriter to write to.
    *   IN
    * @param  withClass   Set this true if you want to put a "class" attribute on the outer tag that indicates the type.
    *            (set false if the element type will indicate the type)
    *   IN
    * @param  nodeName    The value to use for the node name - if you pass null or empty string the parmInfo
    *                     default node name will be used instead
    *   IN
    ******************************************************************************************************************/
   public void toWriter(IParmObjectWriter writer, boolean withClass, String nodeName) throws IOException
   {
      // A null or empty nodeName falls back to getParmDefaultNode, which gives "OutputCollection".
      // Any other text is used as given.
      String outterName = (nodeName == null || nodeName.length() == 0) ? getParmDefaultNode() : nodeName;
      writer.setWritingTips(WRITING_TIPS);
      if (withClass)
      {
         // getClass() gives the runtime class, so a subclass instance writes its own class name.
         writer.startElement(outterName, getClass().getName());
      }
      else
      {
         writer.startElement(outterName);
      }
      // Attributes are written before child elements, so primitives come first, then objects, then
      // the closing tag.
      writePrimatives(writer);
      writeObjects(writer);
      writer.endElement(outterName);
   }
   
   /*******************************************************************************************************************
    * Reimplemented to write the primitive properties of this object (called internally)
    ******************************************************************************************************************/
   protected void writePrimatives(IParmObjectWriter writer) throws IOException 
   {
      // An attribute is written when the writer wants defaults, when the item reports
      // isResolvable, or when the value differs from the default. For example, compression NONE
      // that is not resolvable, with a writer that does not want defaults, writes no attribute at
      // all.
      boolean includeAll = writer.wantsDefaults();
      
      if (includeAll || m_compression.isResolvable() || !isCompressionDefaultValue())
      {         
         // Writes the item's unresolved value rather than the value getValue resolves.
         writer.writePrimativeAsAttribute("compression", m_compression.getUnresolvedValue());
      }
      
      if (includeAll || m_maxBufferSize.isResolvable() || !isMaxBufferSizeDefaultValue())
      {         
         writer.writePrimativeAsAttribute("maxBufferSize", m_maxBufferSize.getUnresolvedValue());
      }

      // This class's attributes come before the superclass attributes.
      super.writePrimatives(writer);
   }
 
   /*******************************************************************************************************************
    * Reimplemented to write the object properties of this object (called internally)
    ******************************************************************************************************************/
   protected void writeObjects(IParmObjectWriter writer) throws IOException
   {
      // The file list is written as a child element "fdOutput" with no class attribute. It is
      // skipped when it is default and the writer does not ask for default objects.
      if (writer.wantsDefaultObjects() || !getFdOutput().isDefault())
      {  
         getFdOutput().toWriter(writer, false, "fdOutput");
         // Restores this object's writing tips after the child has changed them, so later output
         // from super.writeObjects uses them.
         writer.setWritingTips(WRITING_TIPS);
      }

      super.writeObjects(writer);
   }
   
   /*******************************************************************************************************************
    *  Returns true if all values stored in this object are defaults.
    *  
    * @return    True if the object is flagged as default, false if not.
    ******************************************************************************************************************/
   public boolean isDefault()
   {
      // Returns false at the first member that is not default, checking compression, then max
      // buffer size, then the file list. Only when all three pass does the superclass decide.
      if (!isCompressionDefaultValue()) {return false;}
      if (!isMaxBufferSizeDefaultValue()) {return false;}
      if (!getFdOutput().isDefault()) {return false;}
      
      return super.isDefault();
   }

   /*******************************************************************************************************************
    * Standard Object method.
    * 
    * @param  obj         The object to compare to.
    *   IN
    *         
    * @return    True if the two objects contain the same values.
    ******************************************************************************************************************/
   public boolean equals(Object obj)
   {
      // Uses instanceof, so any subclass instance can compare equal. Own members are compared
      // first, then ParmHandler state through super.equals.
      if (obj == null) {return false;}
      if (!(obj instanceof OutputCollectionParmHandler)) {return false;}
      
      OutputCollectionParmHandler other = (OutputCollectionParmHandler)obj;
      
      if (!m_fdOutput.equals(other.m_fdOutput)) {return false;}
      if (!m_compression.equals(other.m_compression)) {return false;}
      if (!m_maxBufferSize.equals(other.m_maxBufferSize)) {return false;}
      
      return super.equals(obj);
   }

   /*******************************************************************************************************
    * Get a report string of this object
    ******************************************************************************************************/
   public String toReportString(int indentLevel)
   {
      // Builds the report in a new buffer and returns it as text.
      return toReportString(indentLevel, new StringBuffer()).toString();
   }


   
  /****************************************************************************************
   * Appends a report string of this object into buffer.
   ***************************************************************************************/
   public StringBuffer toReportString(int indentLevel, StringBuffer buffer)
   {
      final DebugContext dc = m_dcToString;
      dc.entry();
      
      // Layout: one indented "FdOutput..." header line, then the list at indentLevel + 4. The two
      // items follow, each given the original indentLevel and separated by LINE_SEPARATOR, and the
      // superclass appends its part last.
      fillWithIndentation(buffer, indentLevel);

      buffer.append("FdOutput...");
      buffer.append(LINE_SEPARATOR);
      getFdOutput().toReportString(indentLevel + 4, buffer);
      buffer.append(LINE_SEPARATOR);
      m_compression.fillReportBuffer(buffer, indentLevel);
      buffer.append(LINE_SEPARATOR);
      m_maxBufferSize.fillReportBuffer(buffer, indentLevel);
      
      super.toReportString(indentLevel, buffer);
   
      dc.exit();
      return buffer;
   }

   
   
   /****************************************************************************************
    * Clones and returns this object.
    * 
    * @return The cloned object.
    **************************************************************************************/
   public Object clone() throws CloneNotSupportedException
   {
      final DebugContext dc = m_dcClone;
      dc.entry();
      // super.clone copies the references, so the three members are replaced below to keep the
      // copy from sharing them with this object.
      OutputCollectionParmHandler newObj = (OutputCollectionParmHandler)super.clone();

      newObj.m_fdOutput = (FileDefList)m_fdOutput.clone(); 
      // The primitive items are cloned with newObj as parent, so the copies belong to the new
      // handler and not to this one.
      newObj.m_compression = (PropertyItemEnum_Compression)m_compression.clone(newObj);
      newObj.m_maxBufferSize = (PropertyItemInt)m_maxBufferSize.clone(newObj);
      
   
      dc.exit();
      return newObj;
   }
         
   /*-----------------------------------------
     Start FdOutput
   -----------------------------------------*/  
   
   static final FiledefInfo FILEDEF_INFO_FdOutput = new FiledefInfo(ModeEnum.WRITE, ResourceSubEnum.NO, true, "", new String[] {"ior"});
      
   /**
    * The FdOutput property description, built from the write-mode FiledefInfo above.
    * getParmInfoByName and OutputCollectionParmInfo both return this same instance.
    */
   static final PropertyInfo PROPERTY_INFO_FdOutput = PropertyInfo.newFileDef("FdOutput", 0, "The filename.", FILEDEF_INFO_FdOutput);
   
   /**
    * Replaced on every init and by setFdOutput. setFdOutput and setPoJobVarResolver both call
    * methods on it, so it must not be null when they run.
    */
   protected FileDefList m_fdOutput;

   /**********************************************************************************************
    * Get the FdOutput property as a FileDefList.
    * 
    * @return  the FileDefList . The file name.
    *********************************************************************************************/
   public FileDefList getFdOutput() 
   {
      final DebugContext dc = m_dcGetFdOutput;
      dc.entry();
      // Returns the live list and not a copy, so changes a caller makes to it change this handler.
      FileDefList retValue = m_fdOutput;
      dc.exit(retValue);
      return retValue;
   }

   /**********************************************************************************************
    * Set the FdOutput property using a FileDefList.
    * 
    * @param value the FileDefList . The file name.
    * 
    * @throws ParmException - for validation failure
    *********************************************************************************************/
   public void setFdOutput(FileDefList value) throws ParmException
   {
      final DebugContext dc = m_dcSetFdOutput;
      dc.entry();
      if (dc.isEnabled(5))
      {
         dc.log(5, "value = " + value);
      }
      // value must not be null, because the next line calls a method on it. The new list gets this
      // handler's current job variable resolver, so its names resolve the same way as the rest of
      // the group.
      m_fdOutput = value;
      m_fdOutput.setPoJobVarResolver(getPoJobVarResolver());
      dc.exit();
   }

   
   

  /*-----------------------------------------
  Start  Compression
  -----------------------------------------*/      
      
   static final PropertyInfo  PROPERTY_INFO_Compression =  PropertyInfo.newEnum("Compression", 0, 
      new String [] {"none", "deflated"},"com.selverix.d2e.system.parm.CompressionEnum", "none", 
      "The compression type.", "none");

   /**
    * Bound to this handler as parent. Per PROPERTY_INFO_Compression above, the allowed strings are
    * "none" and "deflated", with "none" as the default.
    */
   protected PropertyItemEnum_Compression  m_compression = new PropertyItemEnum_Compression(this, PROPERTY_INFO_Compression);
   
	/**
	 * getValue resolves and parses any pending text before returning the constant.
	 */
	public CompressionEnum getCompression()
   {
      return m_compression.getValue();
   }
   
   /**
    * Setting a constant clears any unresolved text held by the item.
    */
   public void setCompression(CompressionEnum value) throws ParmException
   {
     m_compression.setValue(value);
      
   }
   
    /**
     * Hands the raw string to the item's inherited parse. The override that converts resolved text
     * into a constant is parseResolvedString, which uses CompressionEnum.parseString.
     */
    protected void parseCompression(String value) throws ParmException
    {
      m_compression.parse(value);      
    }
    
    /**
     * True only when the resolved value is CompressionEnum.NONE, so a resolvable item whose text
     * resolves to none still counts as default.
     */
    public boolean isCompressionDefaultValue()
    {
      return m_compression.isDefault();
    }
                       
	// Enumerated member class    
	private class PropertyItemEnum_Compression extends PropertyItemPrimitive
	{

      /**
       * Starts at NONE, the same default named in PROPERTY_INFO_Compression.
       */
      private CompressionEnum m_value = CompressionEnum.NONE;

      PropertyItemEnum_Compression(ParmHandler parent, PropertyInfo info)
      {
         super(parent, info);
      }
      
      /**
       * Clears the pending unresolved text as well as the value, so a later getValue returns NONE.
       */
      public void init()
      {
         m_resolvable = null;
         m_value = CompressionEnum.NONE;
      }
      
      /**
       * Both branches set NONE, so the preferred default and the plain default are the same.
       */
      public void init(boolean preferredDefaults)
      {
         m_resolvable = null;
         if (preferredDefaults)
         {
            m_value = CompressionEnum.NONE;
         }
         else
         {
            m_value = CompressionEnum.NONE; 
         }
      }
      
      /**
       * Goes through getValue, so the item is resolved before the comparison.
       */
      public boolean isDefault()
      {
        return (getValue() == CompressionEnum.NONE); 
      }
      
      /**
       * Accepts whatever CompressionEnum.parseString accepts and stores the resulting constant.
       */
      protected void parseResolvedString(String value) throws ParmException
      {
         m_value = CompressionEnum.parseString(value);
      }
      
      /**
       * Calls resolveAndParse on every read, so m_value reflects the current resolution before it
       * is returned.
       */
      public com.selverix.d2e.system.parm.CompressionEnum getValue()
      {
         resolveAndParse();
         return m_value;
      }
      
      /**
       * Returns the unresolved text when some is held, without resolving it. Otherwise it returns
       * the constant's toString.
       */
      public String getValueAsString()	
      {
         String retVal;
         if (m_resolvable != null)
         {
            retVal = m_resolvable.toString();
         }
         else
         {
            retVal = m_value.toString();
         }
         return retVal;
      }
         
      /**
       * Dropping m_resolvable makes the given constant final; a later getValue has no pending text
       * to resolve over it.
       */
      public void setValue(com.selverix.d2e.system.parm.CompressionEnum value )
      {
         m_resolvable = null;
         m_value=value;;
      }
      
      /**
       * Returns false for any object that is not a PropertyItemEnum_Compression. Two items that
       * resolve to the same constant are equal through the first test.
       */
      public boolean equals(Object obj)
      {
         boolean retVal = false;
         if (obj instanceof PropertyItemEnum_Compression)
         {
            PropertyItemEnum_Compression other = (PropertyItemEnum_Compression)obj;
            retVal = (other.getValue() == getValue() || m_value.equals(other.m_value.toString()));
         }
         return retVal;      
      }
   }
   
   
  /*-----------------------------------------
  Start  MaxBufferSize
  -----------------------------------------*/       
     
   static final PropertyInfoInt PROPERTY_INFO_MaxBufferSize = new PropertyInfoInt("MaxBufferSize", 0, "0", 
      "The maximum buffer size (in kilobytes) per entry.", 0, 0, Integer.MAX_VALUE, "0", 0 );
      
   /**
    * Bound to this handler as parent. Its PropertyInfoInt has default text "0" and describes the
    * value as kilobytes per entry.
    */
   protected PropertyItemInt m_maxBufferSize = new PropertyItemInt(this, PROPERTY_INFO_MaxBufferSize);

	/**
	 * Returns the item's current value as an int.
	 */
	public int getMaxBufferSize()
   {
	   return m_maxBufferSize.getValue();
   }
   
   /*************************************************************************************************
    * Set the MaxBufferSize property.
    ***********************************************************************************************/
   public void setMaxBufferSize(int value) throws ParmException
   {
     // Hands the int to the item's setValue, which may throw ParmException.
     m_maxBufferSize.setValue(value);
      
   }
   
    /**
     * Receives the raw string from setParmByName for "MaxBufferSize".
     */
    protected void parseMaxBufferSize(String value) throws ParmException
    {
      m_maxBufferSize.parse(value);      
    }
    
    /**
     * Uses the item's isDefaultValue, which is also what writePrimatives and isDefault check.
     */
    public boolean isMaxBufferSizeDefaultValue()
    {
      return m_maxBufferSize.isDefaultValue();
    }
                                 
   // End MaxBufferSize
   
   
   /********************************************************************************************
    * Get the value of a parameter by name.
    *   
    * @return returns the value of a parameter by name.
    *******************************************************************************************/
   public Object getParmByName(String name)
   {
      // Returns string forms of the two primitives. fdOutput and every other name go to the
      // superclass, and so does an item that returns null text.
      Object retVal = null;                  
      if (name.equalsIgnoreCase("compression"))
      {
        retVal = m_compression.getValueAsString();
      }
      else if (name.equalsIgnoreCase("maxBufferSize"))
      {
        retVal = m_maxBufferSize.getValueAsString();
      } 
      if (retVal == null) 
      {
         retVal = super.getParmByName(name);
      }
      return retVal;
   }
   
    /********************************************************************************************
    * Get the unresolved value of a parameter by name.
    *   
    * @return returns the unresolved value of a parameter by name, null if unknown.
    *******************************************************************************************/
   public Object getUnresolvedValueByName(String name)
   {
      // Unlike getParmByName, this method never asks the superclass, so fdOutput and any other
      // name give null.
      Object retVal = null;
      if (name.equalsIgnoreCase("compression"))
      {
         retVal = m_compression.getUnresolvedValue();
      }
      else if (name.equalsIgnoreCase("maxBufferSize"))
      {
         retVal = m_maxBufferSize.getUnresolvedValue();
      } 
      return retVal;
   }
   
  /***************************************************************************************************
   * Makes the single instance of <class>OutputCollectionParmInfo<class>
   **************************************************************************************************/
  public static final OutputCollectionParmInfo PARM_INFO = new OutputCollectionParmInfo();
   /**********************************************************************************************
    * Gets the ParmInfo for this group.
    * 
    * @return the parm info.
    *********************************************************************************************/
   public IParmInfo getParmInfo()
   {
      // Every instance returns the same shared static PARM_INFO object.
      return PARM_INFO;
   }
 
   /***********************************************************************************************
    * Returns the parm info for the property of the given name (case insensitive)
    * @return - the property info, null if "name" is unknown to this object.
    **********************************************************************************************/
   public PropertyInfo getParmInfoByName(String name) 
   {
      // Covers fdOutput as well as the two primitives, and returns the same static PropertyInfo
      // objects that OutputCollectionParmInfo lists.
      PropertyInfo retVal = null;                  
      if (name.equalsIgnoreCase("fdOutput"))
      {
         retVal = PROPERTY_INFO_FdOutput;
      }
      else if (name.equalsIgnoreCase("compression"))
      {
         retVal = PROPERTY_INFO_Compression;                           
      }
      else if (name.equalsIgnoreCase("maxBufferSize"))
      {
         retVal = PROPERTY_INFO_MaxBufferSize;                           
      }
      if (retVal == null) 
      {
         retVal = super.getParmInfoByName(name);
      }
      return retVal;
   }

   /**********************************************************************************************  
    * Determine whether this object uses the "StandardEventProcessor" configuration style.
    * @return - true 
    *********************************************************************************************/
   public boolean isStandardStyle()
   {
      // Returns true for every instance.
      return true;
   }   

   /***********************************************************************************************
    * Returns the parm object of the given name (case insensitive)
    * Returns null if "name" is unknown to this object.
    **********************************************************************************************/
   public ParmHandler getParmObjectByName(String name)
   {
      // Only fdOutput is an object property here, and the live list is returned. Other names go to
      // the superclass.
      ParmHandler retVal = null;                  
      if (name.equalsIgnoreCase("fdOutput"))
      {
         retVal = m_fdOutput;
      }
      if (retVal == null) 
      {
         retVal = super.getParmObjectByName(name);
      }
      return retVal;
   }
   
   /***********************************************************************************************
   * Changes the value in the object of the given name to "valueObject".
   * IN objectName 
   * IN valueObject 
   * @throws ParmException 
   **********************************************************************************************/
  public void applyParmObjectByName(String objectName, ParmHandler valueObject) throws ParmException
  {
     // done stays true only when the name is fdOutput; every other name goes to the superclass. A
     // valueObject that is not a FileDefList throws ClassCastException at the cast.
     boolean done = true;
     if (objectName.equalsIgnoreCase("fdOutput"))
     {
        // Goes through setFdOutput, so the new list also gets the current job variable resolver.
        setFdOutput((FileDefList)valueObject);
     }
     else
     {
        done = false;
     }
     
     if (!done)
     {
        super.applyParmObjectByName(objectName, valueObject);
     }
  }
  
    /***********************************************************************************************
    * Returns the default node name for this object
    * 
    **********************************************************************************************/
   public String getParmDefaultNode()
   {
      // The element name toWriter uses when no node name is given.
      return "OutputCollection";
   }

  /****************************************************************************************************************
   * Set the job variable resolver object for resolving job variables in strings.
   ***************************************************************************************************************/
   public void setPoJobVarResolver(JobVarResolver resolver)
   {
      // Passes the resolver to the current file list as well. setFdOutput hands the same resolver
      // to any list that replaces it later.
      super.setPoJobVarResolver(resolver);
      m_fdOutput.setPoJobVarResolver(resolver);
   }
 


}
