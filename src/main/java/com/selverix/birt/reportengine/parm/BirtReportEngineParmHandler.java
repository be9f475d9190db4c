package com.selverix.birt.reportengine.parm;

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
import com.selverix.d2e.parmdef.parm.StringTypeEnum;
import com.selverix.d2e.system.parm.ParameterParm;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.HashArray;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;

public abstract class BirtReportEngineParmHandler
   extends ParmHandler
   implements IHasPreferredDefaults
{

   private static final DebugContext m_dcInit = Debug.getDC("com.selverix.birt.reportengine.parm.BirtReportEngineParmHandler.init");
   private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.birt.reportengine.parm.BirtReportEngineParmHandler.setParmByName");
   private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.birt.reportengine.parm.BirtReportEngineParmHandler.writeXml");
   private static final DebugContext m_dcToString = Debug.getDC("com.selverix.birt.reportengine.parm.BirtReportEngineParmHandler.toString");
   private static final DebugContext m_dcClone = Debug.getDC("com.selverix.birt.reportengine.parm.BirtReportEngineParmHandler.clone");
   private static final DebugContext m_dcGetAdditionalPropsSize = Debug.getDC("com.selverix.birt.reportengine.parm.BirtReportEngineParmHandler.getAdditionalPropsSize");
   private static final DebugContext m_dcGetAdditionalPropsKeys = Debug.getDC("com.selverix.birt.reportengine.parm.BirtReportEngineParmHandler.getAdditionalPropsKeys");
   private static final DebugContext m_dcGetAdditionalProps = Debug.getDC("com.selverix.birt.reportengine.parm.BirtReportEngineParmHandler.getAdditionalProps");
   private static final DebugContext m_dcPutAdditionalProps = Debug.getDC("com.selverix.birt.reportengine.parm.BirtReportEngineParmHandler.putAdditionalProps");
   private static final DebugContext m_dcRemoveAdditionalProps = Debug.getDC("com.selverix.birt.reportengine.parm.BirtReportEngineParmHandler.removeAdditionalProps");
   private static final DebugContext m_dcClearAdditionalProps = Debug.getDC("com.selverix.birt.reportengine.parm.BirtReportEngineParmHandler.clearAdditionalProps");

   public static final String XML_ELEMENT = "birtreportengine"; //$NON-NLS-1$
   private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

   /**
    * Constructor. Subordinate arrays are in place and defaults are set.
    */
   public BirtReportEngineParmHandler()
   {
      super();

      // Field initializers have already run by this point, so the property items exist when
      // privateInit resets them.
      privateInit(false);
   }

   /**
    * Sets the BirtReportEngineParmHandler object to default values.
    * Subordinate arrays are cleared. NOTE: All machine-specific
    * values are lost with this call.
    */
   public void init()
   {
      DebugContext dc = m_dcInit;
      dc.entry();

      // Set all values to default
      privateInit(false);

      // Ensure that all objects are defaulted
      super.init();

      dc.exit();
   }

   /**
    * Sets the BirtReportEngineParmHandler object to default values. For
    * those values which have defaults defined to be machine-specific,
    * either the specified default or the machine-specific default value
    * will be used.
    */
   public void init(boolean bUseDefaultsOnMachine)
   {
      DebugContext dc = m_dcInit;
      dc.entry();

      // This runs before the superclass init so this class's own fields are already reset if the
      // superclass throws and the fallback path is taken.
      privateInit(bUseDefaultsOnMachine);
      try
      {
         super.init(bUseDefaultsOnMachine);
      }
      catch (Exception e)
      {
         // If the superclass cannot apply machine-specific defaults, it falls back to plain
         // defaults instead of leaving itself partly initialized.
         super.init();
      }

      // The superclass init may have reset shared state, so the machine-specific defaults are
      // applied again afterwards so they are the values left in place.
      if (bUseDefaultsOnMachine)
         privateInit(bUseDefaultsOnMachine);

      dc.exit();
   }

   /**
    * Initializes to their machine-specific defaults all values of this
    * handler and of its additional props which handle preferred defaults,
    * then does the same for the superclass.
    */
   protected void initPreferredDefaults()
   {
      if (m_enabled.handlesPreferredDefaults())
         m_enabled.init(true);
      if (m_engineHome.handlesPreferredDefaults())
         m_engineHome.init(true);
      if (m_logDirectory.handlesPreferredDefaults())
         m_logDirectory.init(true);
      if (m_logLevel.handlesPreferredDefaults())
         m_logLevel.init(true);

      if (getAdditionalPropsSize() != 0)
      {
         for (int i = 0; i < getAdditionalPropsSize(); i++)
            if (getAdditionalPropsForIndex(i).handlesPreferredDefaults())
               getAdditionalPropsForIndex(i).init(true);
      }

      try
      {
         // Failures from the superclass are ignored here, so this handler's own fields keep their
         // preferred defaults even when the superclass cannot supply its own.
         super.init(true);
      }
      catch (Exception e)
      {
         //Intentionally Empty
      }
   }

   /**
    * Internal initialization of BirtReportEngineParmHandler values used to limit the
    * number of initializers which must be reimplemented when later overriding
    * init().
    *
    * @param bUseDefaultsOnMachine
    *   true to use the machine-specific defaults for values which handle them
    */
   private void privateInit(boolean bUseDefaultsOnMachine)
   {
      if (m_enabled.handlesPreferredDefaults())
         m_enabled.init(bUseDefaultsOnMachine);
      else
         m_enabled.init();
      if (m_engineHome.handlesPreferredDefaults())
         m_engineHome.init(bUseDefaultsOnMachine);
      else
         m_engineHome.init();
      if (m_logDirectory.handlesPreferredDefaults())
         m_logDirectory.init(bUseDefaultsOnMachine);
      else
         m_logDirectory.init();
      if (m_logLevel.handlesPreferredDefaults())
         m_logLevel.init(bUseDefaultsOnMachine);
      else
         m_logLevel.init();

      // Clear Contained Object Arrays
      m_additionalPropsHashArray.clear();
   }

   /**
    * Sets a property within the ParmHandler by its human readable name.
    * Unknown names are passed to the superclass.
    *
    * @param sName
    *   The human readable name of the variable.
    * @param sValue
    *   The value to set the variable to.
    * @throws ParmException
    *   is thrown if the value is not accepted or the superclass rejects the name
    */
   public void setParmByName(String sName,
                             String sValue)
      throws ParmException
   {
      DebugContext dc = m_dcSetParmByName;
      dc.entry();
      if (dc.isEnabled(5))
         dc.log(5, "name=" + sName + " : value=" + sValue);

      // Names are matched case-insensitively; the parse methods take in variable text and check
      // the value.
      if (sName.equalsIgnoreCase("Enabled"))
      {
         parseEnabled(sValue);
      }
      else if (sName.equalsIgnoreCase("EngineHome"))
      {
         parseEngineHome(sValue);
      }
      else if (sName.equalsIgnoreCase("LogDirectory"))
      {
         parseLogDirectory(sValue);
      }
      else if (sName.equalsIgnoreCase("LogLevel"))
      {
         parseLogLevel(sValue);
      }
      else
      {
         super.setParmByName(sName, sValue);
      }

      dc.exit();
   }

   /**
    * Writes the values for the current object to a new node of the parm tree
    * being written by the writer.
    *
    * @param writer
    *           The writer to write to.
    * @param writeObject
    *           True to write the class for the object
    * @param node
    *           The data model node the properties belong to. If null or
    *           empty, the default node is used.
    */
   public void toWriter(IParmObjectWriter writer,
                        boolean writeObject,
                        String node)
      throws IOException
   {
      // A null or empty node name falls back to "BirtReportEngine".
      String actualNode = ((node == null || node.length() == 0) ? getParmDefaultNode() : node);

      writer.setWritingTips(WRITING_TIPS);
      if (writeObject)
         writer.startElement(actualNode, getClass().getName());
      else
         writer.startElement(actualNode);

      writePrimatives(writer);
      writeObjects(writer);

      writer.endElement(actualNode);
   }

   /**
    * Writes all attributes for the class.
    */
   protected void writePrimatives(IParmObjectWriter writer)
      throws IOException
   {
      // When the writer wants defaults, every attribute is written; otherwise only values that
      // hold an unresolved variable or differ from their default are written.
      boolean isSerializing = writer.wantsDefaults();

      // Write all the attributes for this class
      boolean handlePreferredDefaults = isSerializing || m_enabled.isResolvable() || !isEnabledDefaultValue();
      if (handlePreferredDefaults)
         writer.writePrimativeAsAttribute("enabled", m_enabled.getUnresolvedValue());
      handlePreferredDefaults = isSerializing || m_engineHome.isResolvable() || !isEngineHomeDefaultValue();
      if (handlePreferredDefaults)
         writer.writePrimativeAsAttribute("engineHome", m_engineHome.getUnresolvedValue());
      handlePreferredDefaults = isSerializing || m_logDirectory.isResolvable() || !isLogDirectoryDefaultValue();
      if (handlePreferredDefaults)
         writer.writePrimativeAsAttribute("logDirectory", m_logDirectory.getUnresolvedValue());
      handlePreferredDefaults = isSerializing || m_logLevel.isResolvable() || !isLogLevelDefaultValue();
      if (handlePreferredDefaults)
         writer.writePrimativeAsAttribute("logLevel", m_logLevel.getUnresolvedValue());

      // Call the superclass to write its values
      super.writePrimatives(writer);
   }

   /**
    * Writes all contained objects.
    */
   protected void writeObjects(IParmObjectWriter writer)
      throws IOException
   {
      boolean hasSubTypes = false;
      boolean writeDefaultObjects = writer.wantsDefaultObjects();

      // Write additionalProps
      Iterator compIterator = m_additionalPropsHashArray.iterator();
      // This tells writeObject whether subtypes of ParameterParm exist, and therefore whether each
      // element has to record its concrete class.
      hasSubTypes = resolveSubTypes("com.selverix.d2e.system.parm.ParameterParm") != null; //$NON-NLS-1$
      // The array is sized from the current count before iterating, so the count written and the
      // elements written must come from the same unchanged HashArray.
      writer.beginArray(getAdditionalPropsSize());
      while (compIterator.hasNext())
      {
         ParameterParm value = (ParameterParm)compIterator.next();

         this.writeObject(writer, value, hasSubTypes, "additionalProps");
         // Writing a nested object can change the writer's tips, so they are restored after each
         // element before the next element or endArray.
         writer.setWritingTips(WRITING_TIPS);
      }
      writer.endArray();

      // Call the superclass to write its values
      super.writeObjects(writer);
   }

   /**
    * @return Whether all the values are the default.
    */
   public boolean isDefault()
   {
      // Any single non-default primitive returns false right away; any additional prop counts as
      // non-default even if its own values are defaults.
      boolean isDefault = true;

      if (!this.isEnabledDefaultValue())
         return false;
      else if (!this.isEngineHomeDefaultValue())
         return false;
      else if (!this.isLogDirectoryDefaultValue())
         return false;
      else if (!this.isLogLevelDefaultValue())
         return false;
      else if (getAdditionalPropsSize() > 0)
         isDefault = false;

      return isDefault && super.isDefault();
   }

   /**
    * Compares other with this.
    *
    * @return boolean
    *   <b>true</b> if the content of obj is same with the
    *   content of this one.
    */
   public boolean equals(Object other)
   {
      if (other == null)
      {
         // Not equal -> return false
         return false;
      }
      if (!(other instanceof BirtReportEngineParmHandler))
      {
         // Not equal -> return false
         return false;
      }

      BirtReportEngineParmHandler value = (BirtReportEngineParmHandler)other;

      // The fields are compared in declaration order, and any mismatch stops the comparison before
      // the superclass state is checked.
      if (!m_enabled.equals(value.m_enabled))
         return false;
      if (!m_engineHome.equals(value.m_engineHome))
         return false;
      if (!m_logDirectory.equals(value.m_logDirectory))
         return false;
      if (!m_logLevel.equals(value.m_logLevel))
         return false;

      if (!m_additionalPropsHashArray.equals(value.m_additionalPropsHashArray))
         return false;

      // Only matching this class's fields is checked here; the superclass decides the rest, so
      // subclasses compare equal only if the superclass agrees.
      return super.equals(other);
   }

   /**
    * Returns a textual representation of the object.
    *
    * @param  indent
    *      the number of times the line should be indented.
    */
   public String toReportString(int indent)
   {
      return toReportString(indent, new StringBuffer()).toString();
   }

   /**
    * Fills a StringBuffer with a textual representation of the object.
    *
    * @param  indent
    *      the number of times the line should be indented.
    * @param  s
    *      a StringBuffer provided by the caller
    */
   public StringBuffer toReportString(int indent,
                                      StringBuffer s)
   {
      DebugContext dc = m_dcToString;
      dc.entry();
      m_enabled.fillReportBuffer(s, indent);
      s.append(LINE_SEPARATOR);
      m_engineHome.fillReportBuffer(s, indent);
      s.append(LINE_SEPARATOR);
      m_logDirectory.fillReportBuffer(s, indent);
      s.append(LINE_SEPARATOR);
      m_logLevel.fillReportBuffer(s, indent);
      s.append(LINE_SEPARATOR);

      // An empty list still writes one line saying 0 items, so the report always has an
      // AdditionalProps line.
      if (getAdditionalPropsSize() == 0)
      {
         fillWithIndentation(s, indent);
         s.append("AdditionalProps..." + 0 + " items.");
      }
      else
      {
         for (int i = 0; i < getAdditionalPropsSize(); i++)
         {
            // Separators go only between items, so no blank line appears before the first item.
            if (i != 0)
               s.append(LINE_SEPARATOR);

            fillWithIndentation(s, indent);
            s.append("AdditionalProps[");
            s.append(m_additionalPropsHashArray.getKeyFor(i));
            s.append("]...");
            s.append(LINE_SEPARATOR);
            // Nested parameters are indented 4 more than this handler, for example indent 2
            // becomes 6.
            getAdditionalPropsForIndex(i).toReportString(indent + 4, s);
         }
      }

      super.toReportString(indent, s);
      dc.exit();
      return s;
   }

   /**
    * Returns a cloned instance of the object.
    *
    * @return java.lang.Object
    */
   public Object clone()
      throws CloneNotSupportedException
   {
      DebugContext dc = m_dcClone;
      dc.entry();

      // The superclass clone copies field references, so every mutable property item below must be
      // replaced or the clone and the original would share them.
      BirtReportEngineParmHandler result = (BirtReportEngineParmHandler)super.clone();

      // Each item is cloned with result as its parent, so that changes to the copy report back to
      // the copy and not to the original.
      result.m_enabled = (PropertyItemBoolean)m_enabled.clone(result);
      result.m_engineHome = (PropertyItemString)m_engineHome.clone(result);
      result.m_logDirectory = (PropertyItemString)m_logDirectory.clone(result);
      result.m_logLevel = (PropertyItemEnum_LogLevel)m_logLevel.clone(result);

      // A fresh HashArray is filled with cloned elements so the two instances never share a
      // ParameterParm.
      result.m_additionalPropsHashArray = new HashArray();
      Enumeration keys = m_additionalPropsHashArray.keys();
      while(keys.hasMoreElements())
      {
         String key = (String)keys.nextElement();
         // Entries are copied key by key; the copy keeps the same keys, but the index order of the
         // copy follows the order the key enumeration returns.
         result.m_additionalPropsHashArray.put(key, ((ParameterParm)m_additionalPropsHashArray.get(key)).clone());
      }

      dc.exit();
      return result;
   }

   static final PropertyInfoBoolean PROPERTY_INFO_Enabled =
      new PropertyInfoBoolean("Enabled", 0,
         "false",
         "Indicates if the BIRT Report Engine should be enabled.",
         false, "false", false);

   protected PropertyItemBoolean m_enabled =
      new PropertyItemBoolean(this, PROPERTY_INFO_Enabled);

   /**
    * @return boolean enabled. Indicates if the BIRT Report Engine should be enabled.
    */
   public boolean getEnabled()
   {
      return m_enabled.getValue();
   }

   /**
    * @param value Indicates if the BIRT Report Engine should be enabled.
    * @throws ParmException is thrown if the value is not accepted.
    */
   public void setEnabled(boolean value)
      throws ParmException
   {
      m_enabled.setValue(value);
   }

   /**
    * @throws ParmException
    *    is thrown if the value is not accepted.
    */
   protected void parseEnabled(String enabled)
      throws ParmException
   {
      m_enabled.parse(enabled);
   }

   /**
    * @return boolean
    *  returns true it this object value has not been changed from its default value
    */
   public boolean isEnabledDefaultValue()
   {
      return m_enabled.isDefaultValue();
   }

   static final PropertyInfoString PROPERTY_INFO_EngineHome =
      new PropertyInfoString("EngineHome", 0,
         "",
         "Base directory of the BIRT Report Engine, generally something like /somepath/actuatebirtengine-110B/ReportEngine",
         StringTypeEnum.ANY, "");

   protected PropertyItemString m_engineHome =
      new PropertyItemString(this, PROPERTY_INFO_EngineHome);

   /**
    * @return String engineHome. Base directory of the BIRT Report Engine, generally something like /somepath/actuatebirtengine-110B/ReportEngine
    */
   public String getEngineHome()
   {
      return m_engineHome.getValue();
   }

   /**
    * @param value Base directory of the BIRT Report Engine, generally something like /somepath/actuatebirtengine-110B/ReportEngine
    * @throws ParmException is thrown if the value is not accepted.
    */
   public void setEngineHome(String value)
      throws ParmException
   {
      m_engineHome.setValue(value);
   }

   /**
    * @throws ParmException
    *    is thrown if the value is not accepted.
    */
   protected void parseEngineHome(String engineHome)
      throws ParmException
   {
      m_engineHome.parse(engineHome);
   }

   /**
    * @return boolean
    *  returns true it this object value has not been changed from its default value
    */
   public boolean isEngineHomeDefaultValue()
   {
      return m_engineHome.isDefaultValue();
   }

   static final PropertyInfoString PROPERTY_INFO_LogDirectory =
      new PropertyInfoString("LogDirectory", 0,
         "",
         "Location for BIRT Report Engine logs.",
         StringTypeEnum.ANY, "");

   protected PropertyItemString m_logDirectory =
      new PropertyItemString(this, PROPERTY_INFO_LogDirectory);

   /**
    * @return String logDirectory. Location for BIRT Report Engine logs.
    */
   public String getLogDirectory()
   {
      return m_logDirectory.getValue();
   }

   /**
    * @param value Location for BIRT Report Engine logs.
    * @throws ParmException is thrown if the value is not accepted.
    */
   public void setLogDirectory(String value)
      throws ParmException
   {
      m_logDirectory.setValue(value);
   }

   /**
    * @throws ParmException
    *    is thrown if the value is not accepted.
    */
   protected void parseLogDirectory(String logDirectory)
      throws ParmException
   {
      m_logDirectory.parse(logDirectory);
   }

   /**
    * @return boolean
    *  returns true it this object value has not been changed from its default value
    */
   public boolean isLogDirectoryDefaultValue()
   {
      return m_logDirectory.isDefaultValue();
   }

   static final PropertyInfo PROPERTY_INFO_LogLevel =
      PropertyInfo.newEnum("LogLevel", 0,
                           new String[] { "OFF", "SEVERE", "WARNING", "INFO", "CONFIG", "FINE", "FINER", "FINEST", "ALL" },
                           "com.selverix.birt.reportengine.parm.LogLevelEnum",
                           "CONFIG",
                           "The preferred amount of logging.",
                           "CONFIG");

   protected PropertyItemEnum_LogLevel m_logLevel =
      new PropertyItemEnum_LogLevel(this, PROPERTY_INFO_LogLevel);

   /**
    * @return LogLevelEnum logLevel. The preferred amount of logging.
    */
   public LogLevelEnum getLogLevel()
   {
      return m_logLevel.getValue();
   }

   /**
    * @param value The preferred amount of logging.
    * @throws ParmException is thrown if the value is not accepted.
    */
   public void setLogLevel(LogLevelEnum value)
      throws ParmException
   {
      m_logLevel.setValue(value);
   }

   /**
    * @throws ParmException
    *    is thrown if the value is not accepted.
    */
   protected void parseLogLevel(String logLevel)
      throws ParmException
   {
      m_logLevel.parse(logLevel);
   }

   /**
    * @return boolean
    *  returns true it this object value has not been changed from its default value
    */
   public boolean isLogLevelDefaultValue()
   {
      // This uses the enum item's own isDefault, which resolves the value before comparing it with
      // CONFIG.
      return m_logLevel.isDefault();
   }

   /**
    * Property item holding the LogLevel enumeration value.
    */
   private class PropertyItemEnum_LogLevel extends PropertyItemPrimitive
   {
      private LogLevelEnum m_value = null;

      PropertyItemEnum_LogLevel(ParmHandler parent, PropertyInfo info)
      {
         super(parent, info);

         // Set the default value
         m_value = LogLevelEnum.CONFIG;
      }

      public void init()
      {
         // Clearing the unresolved text makes the plain enum value take effect again.
         m_resolvable = null;
         m_value = LogLevelEnum.CONFIG;
      }

      /**
       * Both branches give CONFIG, so the machine flag makes no difference for LogLevel.
       */
      public void init(boolean useDefaultsOnMachine)
      {
         m_resolvable = null;
         if (useDefaultsOnMachine)
         {
            m_value = LogLevelEnum.CONFIG;
         }
         else
         {
            m_value = LogLevelEnum.CONFIG;
         }
      }

      public boolean isDefault()
      {
         return getValue() == LogLevelEnum.CONFIG;
      }

      protected void parseResolvedString(String value)
         throws ParmException
      {
        m_value = LogLevelEnum.parseString(value);
      }

      /**
       * Get the current value for the enumerated type.
       */
      public LogLevelEnum getValue()
      {
         // The unresolved text is resolved and parsed before every read, so a variable value
         // always reflects the current resolver.
         resolveAndParse();
         return m_value;
      }

      /**
       * Returns the string value for the enumeration.
       *
       * @return
       *    the unresolved text if one is set, else the enumeration value as a string.
       */
      public String getValueAsString()
      {
         String rc = null;
         // Unresolved variable text takes priority, so the string returned may not be a valid enum
         // name until it is resolved.
         if (m_resolvable != null)
            rc = m_resolvable.toString();
         else
            rc = m_value.toString();
         return rc;
      }

      public void setValue(LogLevelEnum val)
      {
         // Setting a concrete value drops any variable text that was there before, so it no longer
         // overrides this value.
         m_resolvable = null;
         PropertyItemEnum_LogLevel.this.m_value = val;
      }

      public boolean equals(Object obj)
      {
         boolean equal = false;
         if (obj instanceof PropertyItemEnum_LogLevel)
         {
            PropertyItemEnum_LogLevel value = (PropertyItemEnum_LogLevel)obj;

            // Both sides are resolved first, so two items are equal when their resolved levels
            // match, even if only one of them holds variable text.
            equal = (value.getValue() == getValue() ||
                     m_value.equals(value.m_value.toString()));
         }
         return equal;
      }
   }

   /**
    * The 2 in this definition marks it as an object list, unlike the 0 used for the primitive
    * properties above.
    */
   static final PropertyInfo PROPERTY_INFO_AdditionalProps =
      PropertyInfo.newObject("AdditionalProps", 2,
                             "com.selverix.d2e.system.parm.ParameterParm",
                             resolveSubTypes("com.selverix.d2e.system.parm.ParameterParm"),
                             "Any name/value pair which will be passed to BIRT's EngineConfig.");

   /**
    * Additional name/value parameters, keyed by their parm key.
    */
   protected HashArray m_additionalPropsHashArray = new HashArray();

   /**
    * Use this to get the size of the HashArray.
    */
   public int getAdditionalPropsSize()
   {
      DebugContext dc = m_dcGetAdditionalPropsSize;
      dc.entry();
      int size = m_additionalPropsHashArray.size();
      dc.exit(size);

      return size;
   }

   public Enumeration getAdditionalPropsKeys()
   {
      DebugContext dc = m_dcGetAdditionalPropsKeys;
      dc.entry();
      dc.exit();

      return m_additionalPropsHashArray.keys();
   }

   public Iterator getAdditionalPropsElements()
   {
      return m_additionalPropsHashArray.elements();
   }

   public Object getAdditionalPropsKeyFor(int index)
   {
      return m_additionalPropsHashArray.getKeyFor(index);
   }

   public int getAdditionalPropsIndexFor(Object key)
   {
      return m_additionalPropsHashArray.getIndexFor(key);
   }

   public ParameterParm getAdditionalPropsForIndex(int index)
   {
      DebugContext dc = m_dcGetAdditionalProps;
      dc.entry();
      ParameterParm value = (ParameterParm)m_additionalPropsHashArray.get(index);
      dc.exit(value);

      return value;
   }

   /**
    * Put an element in additionalProps.
    */
   public void putAdditionalPropsForIndex(ParameterParm value,
                                          int index)
      throws ParmException
   {
      DebugContext dc = m_dcPutAdditionalProps;
      dc.entry();

      // Make sure all variable will be resolved properly
      value.setPoJobVarResolver(getPoJobVarResolver());
      // Add the object to additionalProps
      m_additionalPropsHashArray.put(value.getPoKey(), value, index);

      dc.exit();
   }

   /**
    * Remove the element at the given index from additionalProps.
    */
   public void removeAdditionalPropsForIndex(int index)
   {
      DebugContext dc = m_dcRemoveAdditionalProps;
      dc.entry();

      // Remove the object from additionalProps
      m_additionalPropsHashArray.remove(index);

      dc.exit();
   }

   /**
    * Use this to get the element from the HashArray.
    *
    * @param key
    *   the key of the element
    */
   public ParameterParm getAdditionalProps(String key)
   {
      DebugContext dc = m_dcGetAdditionalProps;
      dc.entry();
      ParameterParm value = (ParameterParm)m_additionalPropsHashArray.get(key);
      dc.exit(value);

      return value;
   }

   /**
    * Use this to put an element into the HashArray.
    *
    * @param value
    *   the element, stored under its parm key.
    */
   public void putAdditionalProps(ParameterParm value)
      throws ParmException
   {
      DebugContext dc = m_dcPutAdditionalProps;
      dc.entry();

      // Make sure all variable will be resolved properly
      value.setPoJobVarResolver(getPoJobVarResolver());
      // Add the object to additionalProps
      m_additionalPropsHashArray.put(value.getPoKey(), value);

      dc.exit();
   }

   /**
    * Use this to remove an element from the HashArray.
    *
    * @param key
    *   the key of the element
    */
   public void removeAdditionalProps(String key)
   {
      DebugContext dc = m_dcRemoveAdditionalProps;
      dc.entry();

      // Remove the object from additionalProps
      m_additionalPropsHashArray.remove(key);

      dc.exit();
   }

   public void clearAdditionalProps()
   {
      DebugContext dc = m_dcClearAdditionalProps;
      dc.entry();

      m_additionalPropsHashArray.clear();

      dc.exit();
   }

   /**
    * Use this method if you want to get the value for anything within the
    * ParmHandler by name. Unknown names are passed to the superclass.
    *
    * @param sName
    *   name of the property you want to get the value of.
    * @return Object
    *   the value as a String for primitive properties, the HashArray for
    *   additionalProps, else the superclass value
    */
   public Object getParmByName(String sName)
   {
      Object value = null;

      if      (sName.equalsIgnoreCase("enabled"))
      {
         value = m_enabled.getValueAsString();
      }
      else if (sName.equalsIgnoreCase("engineHome"))
      {
         value = m_engineHome.getValueAsString();
      }
      else if (sName.equalsIgnoreCase("logDirectory"))
      {
         value = m_logDirectory.getValueAsString();
      }
      else if (sName.equalsIgnoreCase("logLevel"))
      {
         value = m_logLevel.getValueAsString();
      }

      // ObjectList
      else if (sName.equalsIgnoreCase("additionalProps"))
      {
         value = m_additionalPropsHashArray;
      }

      // Call to super
      if (value == null)
         value = super.getParmByName(sName);

      return value;
   }

   /**
    * Returns the unresolved value of the named property, or null if the
    * name is unknown.
    *
    * @param sName
    *   name of the property you want to get the unresolved value of.
    * @return Object
    *   the unresolved value, or the HashArray for additionalProps
    */
   public Object getUnresolvedValueByName(String sName)
   {
      Object value = null;

      if      (sName.equalsIgnoreCase("enabled"))
      {
         value = m_enabled.getUnresolvedValue();
      }
      else if (sName.equalsIgnoreCase("engineHome"))
      {
         value = m_engineHome.getUnresolvedValue();
      }
      else if (sName.equalsIgnoreCase("logDirectory"))
      {
         value = m_logDirectory.getUnresolvedValue();
      }
      else if (sName.equalsIgnoreCase("logLevel"))
      {
         value= m_logLevel.getUnresolvedValue();
      }

      // ObjectList
      else if (sName.equalsIgnoreCase("additionalProps"))
      {
         value = m_additionalPropsHashArray;
      }

      // Unlike getParmByName, unknown names give null here and are not passed to the superclass.
      return value;
   }

   public static final BirtReportEngineParmInfo PARM_INFO = new BirtReportEngineParmInfo();

   /**
    * This method returns the class which provides meta data about
    * the attributes or properties of the parm handler class.
    *
    * @return
    *   the class for the parmInfo
    */
   public IParmInfo getParmInfo()
   {
      return PARM_INFO;
   }

   /**
    * Returns the PropertyInfo for the named property, falling back to
    * the superclass for unknown names.
    *
    * @param sName
    *    name of the property within the persistence document you want to
    *    get the information for.
    */
   public PropertyInfo getParmInfoByName(String sName)
   {
      PropertyInfo info = null;

      if      (sName.equalsIgnoreCase("enabled"))
      {
         info = PROPERTY_INFO_Enabled;
      }
      else if (sName.equalsIgnoreCase("engineHome"))
      {
         info = PROPERTY_INFO_EngineHome;
      }
      else if (sName.equalsIgnoreCase("logDirectory"))
      {
         info = PROPERTY_INFO_LogDirectory;
      }
      else if (sName.equalsIgnoreCase("logLevel"))
      {
         info = PROPERTY_INFO_LogLevel;
      }
      else if (sName.equalsIgnoreCase("additionalProps"))
      {
         info = PROPERTY_INFO_AdditionalProps;
      }
      else if (sName.equalsIgnoreCase("parameter")) //$NON-NLS-1$
      {
         info = PROPERTY_INFO_AdditionalProps;
      }
      if (info == null)
         info = super.getParmInfoByName(sName);
      return info;
   }

   /**
    * @return boolean always false for this handler.
    */
   public boolean isStandardStyle()
   {
      return false;
   }

   /**
    * Returns a new object for the named contained property, falling back
    * to the superclass for unknown names.
    *
    * @param sName
    *    name of the property within the Parameter Handler you want to
    *    get the information for.
    */
   public ParmHandler getParmObjectByName(String sName)
   {
      ParmHandler value = null;

      // Parm Objects
      if (sName.equalsIgnoreCase("additionalProps"))
      {
         // Each call returns a new, empty ParameterParm that already has this handler's resolver;
         // the caller fills it and hands it back through applyParmObjectByName.
         value = new ParameterParm();
         value.setPoJobVarResolver(this.getPoJobVarResolver());
      }

      if (value == null)
         value = super.getParmObjectByName(sName);

      return value;
   }

   /**
    * This method provides support for property mutators for object item
    * properties and calls the parent class if one can not be found.
    *
    * @param sName
    *    name of the value you want to apply within the parameter handler.
    * @param value
    *    value of the parameter
    */
   public void applyParmObjectByName(String sName,
                                     ParmHandler value)
      throws ParmException
   {
      boolean used = true;

      // Parm Objects
      if (sName.equalsIgnoreCase("additionalProps"))
         putAdditionalProps((ParameterParm)value);
      else
         used = false;

      if (!used)
         super.applyParmObjectByName(sName, value);
   }

   /**
    * @return the default node name for this handler.
    */
   public String getParmDefaultNode()
   {
      return ("BirtReportEngine");
   }

   /**
    * Use this method to set the ParmHandler resolver for unresolved
    * job and global variables.
    */
   public void setPoJobVarResolver(JobVarResolver jobVarResolver)
   {
      super.setPoJobVarResolver(jobVarResolver);

      // Register the resolver with each ObjectList
      for (int i = 0; i < m_additionalPropsHashArray.size(); i++)
         getAdditionalPropsForIndex(i).setPoJobVarResolver(jobVarResolver);
   }
}
