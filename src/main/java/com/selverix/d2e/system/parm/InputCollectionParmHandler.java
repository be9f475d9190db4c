/*
 * Holds one FdInput file-definition list and connects it to the ParmHandler framework:
 * initialization, stream writing, default and equality checks, report text, cloning, and lookup or
 * replacement by name. The list is built in privateInit from FILEDEF_INFO_FdInput, which asks for
 * read mode and carries the single extension entry "ior". A lookup by name matches "fdInput"
 * ignoring case and hands any other name to the superclass. Setting a new list, or a new job
 * variable resolver, passes the handler's resolver down to the list so the two stay in step.
 */
package com.selverix.d2e.system.parm;

import com.selverix.d2e.parm.FileDefList;
import com.selverix.d2e.parm.FiledefInfo;
import com.selverix.d2e.parm.IHasPreferredDefaults;
import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parmdef.parm.ModeEnum;
import com.selverix.d2e.parmdef.parm.ResourceSubEnum;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

/**
 * Parm group for an input collection: one input file list (FdInput) of IoRes files, the input
 * twin of OutputCollectionParmHandler. Names handled here are matched case-insensitively; any
 * other name is passed to the superclass.
 */
public abstract class InputCollectionParmHandler extends ParmHandler implements IHasPreferredDefaults
{
   /**
    * One debug context per traced method, fetched once when the class loads and shared by all
    * instances.
    */
   private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.system.parm.InputCollectionParmHandler.init");
   private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.system.parm.InputCollectionParmHandler.toString");
   private static final DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.system.parm.InputCollectionParmHandler.clone");
   private static final DebugContext m_dcGetFdInput = Debug.getDC("com.selverix.d2e.system.parm.InputCollectionParmHandler.getFdInput");
   private static final DebugContext m_dcSetFdInput = Debug.getDC("com.selverix.d2e.system.parm.InputCollectionParmHandler.setFdInput");

   /**
    * Applied at the start of toWriter and again after FdInput is written, so that tips set by the
    * nested write do not carry over to the elements written after it.
    */
   private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

   /*******************************************************************************************************************
    *  The default constructor.
    ******************************************************************************************************************/
   public InputCollectionParmHandler()
   {
      // Building the list here means the getters and writers never see a null m_fdInput, even
      // before init is called.
      privateInit(false);
   }

   /*******************************************************************************************************************
    * Initializes the object.
    ******************************************************************************************************************/
   public void init()
   {
      DebugContext dc = m_dcInit;
      dc.entry();
      // privateInit runs before super.init and replaces any existing list with a fresh one, so
      // settings held in the old list are dropped.
      privateInit(false);
      super.init();
      dc.exit();
   }

   /*******************************************************************************************************************
    * Initializes the object to preferred defaults if preferred set true.
    ******************************************************************************************************************/
   public void init(boolean preferredDefaults)
   {
      DebugContext dc = m_dcInit;
      dc.entry();
      privateInit(preferredDefaults);
      try
      {
         // If the superclass rejects the preferred-defaults init with any exception, the plain
         // init is used instead, and construction still finishes.
         super.init(preferredDefaults);
      }
      catch (Exception ex)
      {
         super.init();
      }
      if (preferredDefaults)
      {
         // Runs after the superclass init so that the preferred defaults are applied over the
         // plain ones.
         initPreferredDefaults();
      }
      dc.exit();
   }

   /*******************************************************************************************************************
    * Sets all the settings to the preferred "generated" defaults.
    ******************************************************************************************************************/
   protected void initPreferredDefaults()
   {
      // The list is reset to preferred defaults only when it reports that it supports them;
      // otherwise it keeps the state privateInit gave it.
      if (getFdInput().handlesPreferredDefaults())
      {
         getFdInput().init(true);
      }
      try
      {
         // Any exception from the superclass is ignored here, so preferred defaults are applied as
         // far as the superclass allows.
         super.init(true);
      }
      catch (Exception ex)
      {
         //nothing
      }
   }

   private void privateInit(boolean preferredDefaults)
   {
      // A new list named "FdInput", described by FILEDEF_INFO_FdInput; the preferredDefaults flag
      // does not change what is built.
      m_fdInput = new FileDefList("FdInput", FILEDEF_INFO_FdInput);
   }

   /*******************************************************************************************************************
    * Writes this object to an object stream.
    ******************************************************************************************************************/
   public void toWriter(IParmObjectWriter writer, boolean withClass, String nodeName) throws IOException
   {
      // A null or empty node name falls back to the default node, so toWriter(w, true, null) opens
      // "InputCollection" and records this object's runtime class name with it.
      String outterName = (nodeName == null || nodeName.length() == 0) ? getParmDefaultNode() : nodeName;
      writer.setWritingTips(WRITING_TIPS);
      if (withClass)
      {
         writer.startElement(outterName, getClass().getName());
      }
      else
      {
         writer.startElement(outterName);
      }
      // Primitive values are written first, then nested objects, and the element is closed with
      // the same name it was opened with.
      writePrimatives(writer);
      writeObjects(writer);
      writer.endElement(outterName);
   }

   /*******************************************************************************************************************
    * Reimplemented to write the object properties of this object (called internally)
    ******************************************************************************************************************/
   protected void writeObjects(IParmObjectWriter writer) throws IOException
   {
      // FdInput is written, without a class name and under the node "fdInput", only when the
      // writer wants defaults or the list has been changed from its defaults.
      if (writer.wantsDefaultObjects() || !getFdInput().isDefault())
      {
         getFdInput().toWriter(writer, false, "fdInput");
         writer.setWritingTips(WRITING_TIPS);
      }
      // Objects from the superclass are written after FdInput, inside the same element.
      super.writeObjects(writer);
   }

   /*******************************************************************************************************************
    *  Returns true if all values stored in this object are defaults.
    ******************************************************************************************************************/
   public boolean isDefault()
   {
      // The superclass check runs only when FdInput is at its defaults.
      if (!getFdInput().isDefault()) {return false;}
      return super.isDefault();
   }

   /*******************************************************************************************************************
    * Standard Object method.
    ******************************************************************************************************************/
   public boolean equals(Object obj)
   {
      if (obj == null) {return false;}
      if (!(obj instanceof InputCollectionParmHandler)) {return false;}
      InputCollectionParmHandler other = (InputCollectionParmHandler)obj;
      // The lists are compared directly through the field, not through the traced getter; a null
      // m_fdInput on this side would throw here.
      if (!m_fdInput.equals(other.m_fdInput)) {return false;}
      return super.equals(obj);
   }

   /*******************************************************************************************************
    * Get a report string of this object
    ******************************************************************************************************/
   public String toReportString(int indentLevel)
   {
      return toReportString(indentLevel, new StringBuffer()).toString();
   }

   /****************************************************************************************
    * Appends a report string of this object into buffer.
    ***************************************************************************************/
   public StringBuffer toReportString(int indentLevel, StringBuffer buffer)
   {
      final DebugContext dc = m_dcToString;
      dc.entry();
      // The report has a "FdInput..." header at indentLevel and the list four columns deeper,
      // followed by the superclass lines. For example, with indentLevel 2 the header sits at
      // column 2 and the list at column 6.
      fillWithIndentation(buffer, indentLevel);
      buffer.append("FdInput...");
      buffer.append(LINE_SEPARATOR);
      getFdInput().toReportString(indentLevel + 4, buffer);
      super.toReportString(indentLevel, buffer);
      dc.exit();
      return buffer;
   }

   /****************************************************************************************
    * Clones and returns this object.
    **************************************************************************************/
   public Object clone() throws CloneNotSupportedException
   {
      final DebugContext dc = m_dcClone;
      dc.entry();
      // The list reference copied by super.clone is replaced with a clone, so changes to the
      // copy's list do not reach the original.
      InputCollectionParmHandler newObj = (InputCollectionParmHandler)super.clone();
      newObj.m_fdInput = (FileDefList)m_fdInput.clone();
      dc.exit();
      return newObj;
   }

   /*-----------------------------------------
     Start FdInput
   -----------------------------------------*/

   static final FiledefInfo FILEDEF_INFO_FdInput = new FiledefInfo(ModeEnum.READ, ResourceSubEnum.NO, true, "", new String[] {"ior"});

   /**
    * Registered under "FdInput"; InputCollectionParmInfo lists this same object and
    * getParmInfoByName returns it for "fdInput".
    */
   static final PropertyInfo PROPERTY_INFO_FdInput = PropertyInfo.newFileDef("FdInput", 0, "The filename.", FILEDEF_INFO_FdInput);

   /**
    * Protected, so subclasses can reach the list directly, skipping the resolver hand-off that
    * setFdInput performs.
    */
   protected FileDefList m_fdInput;

   /**********************************************************************************************
    * Get the FdInput property as a FileDefList.
    *********************************************************************************************/
   public FileDefList getFdInput()
   {
      final DebugContext dc = m_dcGetFdInput;
      dc.entry();
      // The live list is returned, not a copy, so edits made through it change this handler.
      FileDefList retValue = m_fdInput;
      dc.exit(retValue);
      return retValue;
   }

   /**********************************************************************************************
    * Set the FdInput property using a FileDefList.
    *********************************************************************************************/
   public void setFdInput(FileDefList value) throws ParmException
   {
      final DebugContext dc = m_dcSetFdInput;
      dc.entry();
      // The value must be non-null: the resolver call on the next line dereferences it after the
      // field has already been assigned.
      m_fdInput = value;
      // The new list gets the handler's current resolver, so job variables in its file names
      // resolve the same way as in the rest of the handler.
      m_fdInput.setPoJobVarResolver(getPoJobVarResolver());
      dc.exit();
   }

   /***************************************************************************************************
    * Makes the single instance of <class>InputCollectionParmInfo<class>
    **************************************************************************************************/
   public static final InputCollectionParmInfo PARM_INFO = new InputCollectionParmInfo();

   public IParmInfo getParmInfo()
   {
      // Every instance returns the same static PARM_INFO object.
      return PARM_INFO;
   }

   /***********************************************************************************************
    * Returns the parm info for the property of the given name (case insensitive)
    **********************************************************************************************/
   public PropertyInfo getParmInfoByName(String name)
   {
      PropertyInfo retVal = null;
      // The name must be non-null. Any capitalization matches, so "FDINPUT" and "fdinput" both
      // return FdInput's property info.
      if (name.equalsIgnoreCase("fdInput"))
      {
         retVal = PROPERTY_INFO_FdInput;
      }
      if (retVal == null)
      {
         // Every other name goes to the superclass, which decides what an unknown name yields.
         retVal = super.getParmInfoByName(name);
      }
      return retVal;
   }

   public boolean isStandardStyle()
   {
      return true;
   }

   /***********************************************************************************************
    * Returns the parm object of the given name (case insensitive)
    **********************************************************************************************/
   public ParmHandler getParmObjectByName(String name)
   {
      ParmHandler retVal = null;
      if (name.equalsIgnoreCase("fdInput"))
      {
         // The live list is returned, as in getFdInput.
         retVal = m_fdInput;
      }
      if (retVal == null)
      {
         retVal = super.getParmObjectByName(name);
      }
      return retVal;
   }

   /***********************************************************************************************
    * Changes the value in the object of the given name to "valueObject".
    **********************************************************************************************/
   public void applyParmObjectByName(String objectName, ParmHandler valueObject) throws ParmException
   {
      if (objectName.equalsIgnoreCase("fdInput"))
      {
         // valueObject must be a FileDefList, or the cast throws ClassCastException. Going through
         // setFdInput ensures the new list also gets the resolver.
         setFdInput((FileDefList)valueObject);
      }
      else
      {
         super.applyParmObjectByName(objectName, valueObject);
      }
   }

   public String getParmDefaultNode()
   {
      // The node name that toWriter uses when no node name is given.
      return "InputCollection";
   }

   public void setPoJobVarResolver(JobVarResolver resolver)
   {
      // The superclass is updated first, then the current list, so a list installed later through
      // setFdInput picks up this same resolver.
      super.setPoJobVarResolver(resolver);
      m_fdInput.setPoJobVarResolver(resolver);
   }
}
