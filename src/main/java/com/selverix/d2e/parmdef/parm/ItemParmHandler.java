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
 * One item of an enum property: its value.
 **/
public class  ItemParmHandler  extends ParmHandler implements IHasPreferredDefaults
{
   /**
    * Each debug context is named after this class plus a method, so tracing can be enabled per
    * method.
    */
   private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.parmdef.parm." + "ItemParmHandler" + ".init");
   private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.parmdef.parm." + "ItemParmHandler" + ".setParmByName");
   private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.parmdef.parm." + "ItemParmHandler" + ".writeXml");
   private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.parmdef.parm." + "ItemParmHandler" + ".toString");
   private static final DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.parmdef.parm." + "ItemParmHandler" + ".clone");

   /**
    * The field initializer for m_value has already run when this body starts, so
    * privateInit can use it.
    */
   public ItemParmHandler()
   {
      // During super() m_value is still null; it is assigned only after the parent constructor
      // returns.
      super();
      // Construction always loads the programmed defaults; preferred defaults come only through
      // init(true).
      privateInit(false);
   }

   /**
    * Call this to reset all parms in the object to their default values.
    * If the derived class does not have user parms, then you do not need
    * to override this unless you need to call this method on your derived
    * class explicitly.
    **/
   public void init()
   {
      // Own properties are reset before the parent's, matching the order used in init(boolean).
      m_dcInit.entry();
      // privateInit runs again here, so values set since construction go back to their defaults.
      privateInit(false);
      // The parent gets the no-argument init, so it also returns to programmed defaults.
      super.init();
      m_dcInit.exit();
   }

   /**
    * This method takes the parm defaults, either "programmed" or "preferred",
    * and sets the parms to their default values.  Sub-classes should override
    * this and call privateInit(boolean).
    *
    * @param preferredParms
    *   True if the preferred defaults should be loaded.
    *   Opposed to the default that might have been programmed.
    */
   public void init(final boolean preferredParms)
   {
      // Resets this handler's property first, using preferred defaults only where the
      // property supports them.
      m_dcInit.entry();
      privateInit(preferredParms);

      // initialize the parent; fall back to init() if init(boolean) fails
      try
      {
         // If the parent's init(boolean) throws, plain init() still resets the parent so it is
         // never left half-initialized.
         super.init(preferredParms);
      }
      catch (Exception e)
      {
         // This fallback is outside the try, so an exception from it reaches the caller and
         // m_dcInit.exit() is not called.
         super.init();
      }

      if (preferredParms)
      {
         // With preferred defaults, the properties and the parent's init(true) are applied a
         // second time by this call.
         initPreferredDefaults();
      }

      m_dcInit.exit();
   }

   /**
    * Calls init(true) on the properties that handle preferred defaults
    * and on the parent.
    */
   protected void initPreferredDefaults()
   {
      // initialize the value
      if (m_value.handlesPreferredDefaults())
      {
         // A property without preferred-default support keeps what privateInit gave it.
         m_value.init(true);
      }

      // initialize the parent with preferred defaults
      try
      {
         // Exceptions from the parent are swallowed, so a parent without preferred-default support
         // leaves its earlier init in place.
         super.init(true);
      }
      catch (Exception e)
      {
         // ignored
      }
   }

   /**
    * Do all of the initialization for this handler that is not already
    * done by a super-class.
    */
   private void privateInit(final boolean preferredParms)
   {
      // initialize the value
      if (m_value.handlesPreferredDefaults())
      {
         m_value.init(preferredParms);
      }
      else
      {
         // Properties without preferred-default support always get the no-argument init, whatever
         // preferredParms says.
         m_value.init();
      }
   }

   /**
    * Names are matched without regard to case, so "value" and "VALUE" both set Value. A null
    * attName throws NullPointerException.
    */
   public void setParmByName(final String attName, final String attValue)
      throws ParmException
   {
      m_dcSetParmByName.entry();
      if (m_dcSetParmByName.isEnabled(5))
      {
         // The message is built only when level 5 is enabled, so the concatenation costs nothing
         // otherwise.
         m_dcSetParmByName.log(5, "name=" + attName + " : value=" + attValue);
      }

      // parse is used rather than setValue, so the raw text from the parameter file goes through
      // the property's own parsing.
      if (attName.equalsIgnoreCase("Value"))
      {
         // A ParmException from parsing reaches the caller, and m_dcSetParmByName.exit() is then
         // not called.
         parseValue(attValue);
      }
      else
      {
                                        // let the parent handle inherited parms
         super.setParmByName(attName, attValue);
      }

      m_dcSetParmByName.exit();
   }

   //--------------------------------------------------------------------------
   // toWriter()
   //--------------------------------------------------------------------------

   /**
    * Writes this object and all contained objects to the specified
    * IParmObjectWriter.
    * @param w The IParmObjectWriter to write this set of parms to.
    * @param showClassName true if an attribute should be added to the node
    * indicating to the reader which class to read. The reading class uses
    * this node to try to ensure it is reading an element of the correct type.
    * @param elementName If not null or empty then the name to use to write this set of
    * parms. Otherwise, the parm's default name will be used.
    **/
   public void toWriter( final IParmObjectWriter w,
                         final boolean showClassName,
                         String elementName )
      throws IOException
   {
      // A null or empty name falls back to "Item".
      if( (elementName == null) || (elementName.length() == 0) )
      {
         elementName = getParmDefaultNode();
      }

      // Tips must be set before startElement so the attributes are laid out one per line.
      w.setWritingTips(WRITING_TIPS);
      // showClassName only adds the class attribute; the element name is the same either way.
      if( showClassName )
      {
         // The class name lets a reader check it is building the right handler type.
         w.startElement(elementName, this.getClass().getName());
      }
      else
      {
         w.startElement(elementName);
      }

      // First write all primatives and object
      // values that this class controls.
      writePrimatives(w);
      // Objects follow primitives inside the same element, so endElement below closes both.
      writeObjects(w);

      // Uses the same name as startElement, including the "Item" fallback, so the element is
      // balanced.
      w.endElement(elementName);
   }

   /**
    * Write all of the primative values contained in this parm object.
    *
    * @param w The IParmObjectWriter to use to write the
    * attributes and attribute values with.
    */
   protected void writePrimatives(final IParmObjectWriter w)
      throws IOException
   {
      // whether default values should be written as well
      final boolean doubleCheck = w.wantsDefaults();

      // write if defaults are wanted, resolvable or non-default
      if ( doubleCheck || m_value.isResolvable() || !this.isValueDefaultValue() )
      {
        // write the attribute name and the unresolved value
        w.writePrimativeAsAttribute("value", m_value.getUnresolvedValue());
      }

      // write the parent's parm attributes
      super.writePrimatives(w);
   }

   /**
    * Write all of the object values contained in this parm object.
    *
    * @param w The IParmObjectWriter to use to write the
    * objects with.
    */
   protected void writeObjects(final IParmObjectWriter w)
      throws IOException
   {
      final boolean doubleCheck = w.wantsDefaultObjects();
      // This class holds no object values, so only the parent's objects are written.
      super.writeObjects(w);
   }

   /**
    * Provides a way to determine if any of the current parms
    * are at their default value
    *
    * @return boolean.
    */
   public boolean isDefault()
   {
      // Check all attributes w/ the programmed
      // default value. Place the code above the
      // super.  This allows subclasses to override
      // since we return false if we are not default
      // and don't continue on.

      if (!isValueDefaultValue())
      {
        return false;
      }

      // Reached only when Value is at its default; the parent then decides for its own parms.
      return super.isDefault();
   }

   /**
    * Two handlers are equal only if the values match and the parent's state matches too.
    */
   public boolean equals(final Object v)
   {
      if (v == null)
      {
         // A null argument gives false rather than an exception.
         return false;
      }

      // instanceof lets a subclass instance equal an ItemParmHandler as long as the fields
      // compare equal.
      if ( ! (v instanceof ItemParmHandler))
      {
         return false;
      }

      final ItemParmHandler pg = (ItemParmHandler) v;

      // Values are compared through PropertyItemString.equals; the parent's fields are compared
      // afterwards.
      if (!m_value.equals(pg.m_value))
      {
         return false;
      }

      // The original argument is passed on, so the parent applies its own type and field checks.
      return super.equals(v);
   }

   /**
    * Creates a printable string that shows the
    *    values of the properties set on the parm handler.
    * @param indent The amount of indentation to add in front of lines, in number of spaces.
    * @return The report string.
    **/
   public String toReportString(final int indent)
   {
      final StringBuffer retSb = new StringBuffer();
      // Each call starts a fresh buffer; use the two-argument form to append to an existing one.
      return toReportString(indent, retSb).toString();
   }

   /**
    * Builds a printable string that shows the
    *    values of the properties set on the parm handler.
    * @param indent the amount of indentation to insert in front of lines.
    * @param retSb the string buffer that all text is appended to.
    * @return retSb The report string.
    **/
   public StringBuffer toReportString(final int indent, final StringBuffer retSb)
   {

      m_dcToString.entry();
      // This class's property is written before the parent's, so reports list Value first.
      m_value.fillReportBuffer(retSb, indent);
      super.toReportString(indent, retSb);
      m_dcToString.exit();
      // The same buffer that was passed in is returned, so calls can be chained.
      return retSb;
   }

   /**
    * Clone this object.
    * @return A deep copy of this object.
    */
   public Object clone()
      throws CloneNotSupportedException
   {
      m_dcClone.entry();
      // super.clone copies field references only. Without the line below, the copy would
      // share and change the original's properties.
      final ItemParmHandler ph = (ItemParmHandler)super.clone();

      // The property is cloned with ph as its owner, so it belongs to the new handler and not to
      // this one.
      ph.m_value = (PropertyItemString)(m_value.clone(ph));

      m_dcClone.exit();
      return ph;
   }

   //--------------------------------------------------------------------------
   // PROPERTY info
   // propertyName: Value
   // propertyDescription: Value
   // m_properties type: STRING_ITEM
   // Defaults: default_default
   // validations: stringType="ANY"
   //--------------------------------------------------------------------------
   static final PropertyInfoString PROPERTY_INFO_Value = new PropertyInfoString("Value", 0, "", "", StringTypeEnum.ANY, "");

   /**
    * Created in a field initializer, so it exists before any constructor body or init call uses
    * it.
    */
   protected PropertyItemString m_value = new PropertyItemString(this, PROPERTY_INFO_Value);
   // getter
   public String getValue()
   {
      // Returns the property's value; getUnresolvedValueByName gives the raw unresolved text
      // instead.
      return m_value.getValue();
   }

   // setter
   public void setValue(final String val)
      throws ParmException
   {
      // Unlike parseValue, this takes an already-formed value; setParmByName does not call it.
      m_value.setValue(val);
   }

   protected void parseValue(final String val)
      throws ParmException
   {
      // Also used by setParmByName for the "Value" attribute.
      m_value.parse(val);
   }
   // default value checker
   public boolean isValueDefaultValue()
   {
      // isDefault and writePrimatives both rely on this to decide whether Value counts as default.
      return m_value.isDefaultValue();
   }
   //--------------------------------------------------------------------------
   // getParmByName()
   //--------------------------------------------------------------------------
   public Object getParmByName(final String p)
   {
      // declare the return object
      Object ret = null;

      // Matching ignores case; other names, or a null value from a known name, fall
      // through to the parent.
      if (p.equalsIgnoreCase("value"))
      {
         ret = m_value.getValueAsString();
      }

      // call down to parent if not found
      if (ret == null)
      {
         // p is dereferenced above, so a null name throws NullPointerException before the parent
         // is asked.
         ret = super.getParmByName(p);
      }

      // return
      return ret;
   }

   /**
    * Don't use this method unless you know what you are doing!
    * This method returns the unresolved property value contained by the given
    * propertyName, without converting or resolving it.
    *
    * @param propertyName The property name associated with the unresolved
    * value the user wants.
    * @see #getParmByName(String)
    *
    * @return The unresolved property value associated with the given
    * property name, or null if the name is unknown.
    */
   public Object getUnresolvedValueByName(final String propertyName)
   {
        // Only this class's name is known here; the parent is never asked, so any other name
        // gives null.
        String ret = null;
        // A null propertyName throws NullPointerException here.
        if (propertyName.equalsIgnoreCase("value"))
        {
           // This is the same unresolved text that writePrimatives writes as the "value"
           // attribute.
           ret = m_value.getUnresolvedValue();
        }
        return ret;
   }
   //--------------------------------------------------------------------------
   // getParmInfo()
   //--------------------------------------------------------------------------
   /**  Parameter information for this handler. */
   public static final ItemParmInfo PARM_INFO = new ItemParmInfo();

   // called by parent to return ParmInfo for this class
   public IParmInfo getParmInfo()
   {
      // Every instance returns the same static ItemParmInfo object.
      return PARM_INFO;
   }
   //--------------------------------------------------------------------------
   // getParmInfoByName()
   //--------------------------------------------------------------------------
   /**
    *  Return the PropertyInfo object for a specific parm name.
    * @param p Parameter name.
    * @return PropertyInfo for the parmName parameter if found, otherwise null.
    */
   public PropertyInfo getParmInfoByName(final String p)
   {
      // declare the return object
      PropertyInfo ret = null;

      // Returns the shared static PropertyInfo; callers get the same instance that ItemParmInfo
      // lists.
      if (p.equalsIgnoreCase("value"))
      {
         ret = PROPERTY_INFO_Value;
      }

      // call down to parent if not found
      if (ret == null)
      {
         // The parent is asked only for names other than "value", since PROPERTY_INFO_Value is
         // never null.
         ret = super.getParmInfoByName(p);
      }

      // return
      return ret;
   }

   /**
    *  Is the output mode STANDARD mode. Returns
    *  true if standard; otherwise, false.
    * @return true if standard; otherwise, false.
    */
   public boolean isStandardStyle()
   {
      // This handler always reports non-standard output style.
      return false;
   }

   //--------------------------------------------------------------------------
   // getParmObjectByName
   //--------------------------------------------------------------------------
   /**
    * Using the parm name, get a ParmHandler
    *
    * @param parmName
    * @return ParmHandler
    */
   public ParmHandler getParmObjectByName(String parmName)
   {
      ParmHandler retParmHandler = null;

      // call the parent
      if (retParmHandler == null)
      {
        // This class has no sub parm objects, so every name is looked up in the parent.
        retParmHandler = super.getParmObjectByName(parmName);
      }

      // return
      return retParmHandler;
   }

   //--------------------------------------------------------------------------
   // applyParmObjectByName
   //--------------------------------------------------------------------------
   /**
    * Using the parm name, apply a ParmHandler
    *
    * @param parmObjectName The parm name of the sub
    *    parmObject to apply the given parm handler.
    * @param parmHandler The parmhandler to apply.
    */
   public void applyParmObjectByName(String parmObjectName, ParmHandler parmHandler)
      throws ParmException
   {
      // call parent
      super.applyParmObjectByName(parmObjectName, parmHandler);
   }

   //--------------------------------------------------------------------------
   // getParmDefaultNode()
   //--------------------------------------------------------------------------
   /**
    * Returns the parm default node string for this handler.
    * @return ParmDefaultNode.
    **/
   public String getParmDefaultNode()
   {
      // Used as the element name by toWriter when none is given.
      return "Item";
   }
   //--------------------------------------------------------------------------
   // setPoJobVarResolver
   //--------------------------------------------------------------------------
   /**
    * Sets the JobVarResolver that is used at the PO phase
    * @param jobVarResolver The JobVarResolver for this parm handler
    *
    */
   public void setPoJobVarResolver(JobVarResolver jobVarResolver)
   {
      // This class keeps no resolver of its own; the parent holds it.
      super.setPoJobVarResolver(jobVarResolver);
   }


   /**
    * toWriter does not use this constant; its default element name comes from getParmDefaultNode.
    */
   public static final String XML_ELEMENT = "item";


   /**
    * Static and shared, and set on the writer at the start of every toWriter call.
    */
   private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

}
