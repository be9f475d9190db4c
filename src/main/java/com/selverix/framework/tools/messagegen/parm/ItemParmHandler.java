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
 * The parameter file for the element item
 */

public abstract class ItemParmHandler extends ParmHandler
{
    /**
     * Constructor
     */
    public ItemParmHandler()
    {
        // Runs while the field initializers have already created m_name and m_localeVector, so
        // both exist before the first call.
        privateInit();
    }

    /**
     * Post-construction initialization
     */
    public void init()
    {
        DebugContext dc = m_dcInit;
        dc.entry();
        // The properties of this class are reset before the superclass init, so the superclass
        // sees an empty locale list and a default name.
        privateInit();
        super.init();
        dc.exit();
    }

    private void privateInit()
    {
        // initialize all properties
        m_name.init();
        m_localeVector.clear();
    }

    /**
     * Set parameter by name
     *
     * @param name  - the name of the parameter
     * @param value - the value of the parameter
     */
    public void setParmByName(String name, String value)
            throws ParmException
    {
        DebugContext dc = m_dcSetParmByName;
        dc.entry();

        if (dc.isEnabled(5))
        {
            StringBuffer sb = new StringBuffer();
            sb.append("name=");
            sb.append(name);
            sb.append(" : value=");
            sb.append(value);
            dc.log(5, sb.toString());
        }

        // Only "Name" is handled here, matched case-insensitively; any other name goes to the
        // superclass, which decides what happens with it.
        if (name.equalsIgnoreCase("Name"))
        {
            parseName(value);
        }
        else
        {
            super.setParmByName(name, value);
        }

        dc.exit();
    }

    /**
     * Generate xml
     * @param writer - place to write xml
     * @param bOpeningTag - true to generate the opening tag
     * @param elementName - tag name to use
     */
    public void toWriter(IParmObjectWriter writer, boolean bOpeningTag,
            String elementName) throws IOException
    {
        String eleName; // the name of the element to use
        if (elementName == null || elementName.length() == 0)
        {
            // A null or empty element name both fall back to "Item".
            eleName = getParmDefaultNode(); // get default
        }
        else
        {
            eleName = elementName;
        }

        // The tips are set here and again after each locale, because writing a nested locale can
        // leave the writer with that child's tips.
        writer.setWritingTips(WRITING_TIPS);
        if (bOpeningTag)
        {
            writer.startElement(eleName, getClass().getName());
        }
        else
        {
            writer.startElement(eleName);
        }
        writePrimatives(writer);
        writeObjects(writer);
        writer.endElement(eleName);
    }

    protected void writePrimatives(IParmObjectWriter writer) throws IOException
    {
        // Name is written when defaults are requested, when it holds a job variable, or when it
        // differs from the default. The unresolved text is written so job variables survive a
        // round trip.
        if (writer.wantsDefaults() || m_name.isResolvable()
                || !isNameDefaultValue())
            writer.writePrimativeAsAttribute("name", m_name
                    .getUnresolvedValue());

        super.writePrimatives(writer);
    }

    protected void writeObjects(IParmObjectWriter writer) throws IOException
    {
        // write all objects
        writer.wantsDefaultObjects();

        Iterator iter = m_localeVector.iterator();
        // The array is always opened, even with zero locales, so readers see an empty array rather
        // than a missing one.
        writer.beginArray(getLocaleCount());

        while (iter.hasNext())
        {
            writeObject(writer, (LocaleParm) iter.next(), false, "locale");
            writer.setWritingTips(WRITING_TIPS);

        }
        writer.endArray();

        super.writeObjects(writer);
    }

    /**
     * Determines if the object is in its default state
     * @return true if the object is in its default state
     */
    public boolean isDefault()
    {
        if (!isNameDefaultValue())
            return false;
        // Any locale at all makes the item non-default, whatever the locales contain.
        if (getLocaleCount() > 0)
            return false;

        return super.isDefault();
    }

    /**
     * Determines if two ItemParmHandler objects are equal.
     * @return true if they are equal
     */
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        if (!(obj instanceof ItemParmHandler))
            return false;

        ItemParmHandler objComp = (ItemParmHandler) obj;

        if (!m_name.equals(objComp.m_name))
            return false;
        // Locales are compared in order, so the same locales in a different order make the items
        // unequal.
        if (!m_localeVector.equals(objComp.m_localeVector))
            return false;

        // The superclass receives the original object so it can compare its own fields too.
        return super.equals(obj);
    }

    /**
     * Get the object as a string
     *
     * @return the object as a string
     */
    public String toReportString(int indent)
    {
        StringBuffer sb = new StringBuffer();
        return toReportString(indent, sb).toString();
    }

    /**
     * Get the object as a string
     *
     * @return the object as a string
     */
    public StringBuffer toReportString(int indent, StringBuffer sb)
    {
        DebugContext dc = m_dcToString;
        dc.entry();

        int i;

        m_name.fillReportBuffer(sb, indent);
        sb.append(LINE_SEPARATOR);

        // An empty list still yields a "Locale...0 items." line so the report never silently omits
        // the property.
        if (getLocaleCount() == 0)
        {
            fillWithIndentation(sb, indent);
            sb.append("Locale...");
            sb.append("0");
            sb.append(" items.");
        }
        else
        {
            for (i = 0; i < getLocaleCount(); i++)
            {

                if (i != 0)
                    sb.append(LINE_SEPARATOR);
                fillWithIndentation(sb, indent);
                sb.append("Locale[").append(i).append("]...");
                sb.append(LINE_SEPARATOR);
                // Each locale is nested four columns deeper than the item; with indent 2 the
                // locale prints at 6.
                getLocale(i).toReportString(indent + 4, sb);

            }
        }

        super.toReportString(indent, sb);

        dc.exit();
        return (sb);
    }

    /**
     * Creates a clone of the ItemParmHandler object.
     * @return clone
     * @exception CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException
    {
        DebugContext dc = m_dcClone;
        dc.entry();

        ItemParmHandler other = (ItemParmHandler) super.clone();

        // The name property is cloned against the new owner, so the copy does not report changes
        // back to this object.
        other.m_name = (PropertyItemString) m_name.clone(other);
        // A new vector of cloned locales keeps the clone and the original from sharing mutable
        // children.
        other.m_localeVector = new Vector();
        for (int i = 0; i < m_localeVector.size(); i++)
        {
            other.m_localeVector.addElement(((LocaleParm) m_localeVector
                    .elementAt(i)).clone());
        }

        dc.exit();
        return other;
    }

    /**
     * Property info for property Name
     */
    static final PropertyInfoString PROPERTY_INFO_Name = new PropertyInfoString(
            "Name", 0, "", "", StringTypeEnum.ANY);
    /**
     * property Name
     */
    protected PropertyItemString m_name = new PropertyItemString(this,
            PROPERTY_INFO_Name);

    /**
     * Get method for property Name
     */
    public String getName()
    {
        return m_name.getValue();
    }

    /**
     * Set method for property Name
     */
    public void setName(String v) throws ParmException
    {
        m_name.setValue(v);
    }

    /**
     * Parse method for property Name
     */
    protected void parseName(String v) throws ParmException
    {
        m_name.parse(v);
    }

    /**
     * Checks for property Name is in default state
     * @return true if in default state
     */
    private boolean isNameDefaultValue()
    {
        return m_name.isDefaultValue();
    }

    /**
     * Property info for property Locale
     */
    static final PropertyInfo PROPERTY_INFO_Locale = PropertyInfo
            .newObject(
                    "Locale",
                    1,
                    "com.selverix.framework.tools.messagegen.parm.LocaleParm",
                    "");
    /**
     * property Locale
     */
    protected Vector m_localeVector = new Vector();

    /**
     * Get method for property Locale
     */
    public int getLocaleCount()
    {
        DebugContext dc = m_dcGetLocaleCount;
        dc.entry();

        int count = m_localeVector.size();

        dc.exit(count);
        return (count);
    }

    /**
     * Get method for property Locale
     * @param index the index of the item in the vector
     */
    public LocaleParm getLocale(int index)
    {
        LocaleParm po;
        DebugContext dc = m_dcGetLocale;
        dc.entry();

        po = (LocaleParm) m_localeVector.elementAt(index);

        dc.exit(po);
        return (po);
    }

    /**
     * Add method for property Locale
     * @param po the property item to add
     */
    public void addLocale(LocaleParm po) throws ParmException
    {
        DebugContext dc = m_dcAddLocale;
        dc.entry();

        // The locale takes over this item's resolver when added, so job variables in it resolve
        // the same way as in the parent.
        po.setPoJobVarResolver(getPoJobVarResolver());
        m_localeVector.addElement(po);

        dc.exit();
    }

    /**
     * Remove method for property Locale
     * @param index the index of the item to remove
     */
    public void removeLocale(int index)
    {
        DebugContext dc = m_dcRemoveLocale;
        dc.entry();

        // An index outside 0..size-1 throws ArrayIndexOutOfBoundsException from Vector.
        m_localeVector.removeElementAt(index);

        dc.exit();
    }

    /**
     * Remove all method for property Locale
     */
    public void removeAllLocale()
    {
        DebugContext dc = m_dcRemoveAllLocale;
        dc.entry();

        m_localeVector.removeAllElements();

        dc.exit();
    }

    /**
     * Get the object associated with the specified parameter
     * name.
     * @param name the name of the parameter to get.
     * @return the object corresponding to the parameter requested.
     */
    public Object getParmByName(String name)
    {

        Object oRetVal = null;
        if (name.equalsIgnoreCase("name"))
        {
            oRetVal = m_name.getValueAsString();
        }
        else if (name.equalsIgnoreCase("locale"))
        {
            // The live vector is returned, so changes made by the caller act directly on this
            // item's locales.
            oRetVal = m_localeVector;
        }

        if (oRetVal == null)
            oRetVal = super.getParmByName(name);
        return oRetVal;
    }

    /**
     * Get the unresolved object associated with the specified parameter
     * name.
     * @param name the name of the parameter to get.
     * @return the unresolved string value of the parameter requested.
     */
    public Object getUnresolvedValueByName(String name)
    {
        Object oRetVal = null;
        if (name.equalsIgnoreCase("name"))
        {
            oRetVal = m_name.getUnresolvedValue();
        }
        else if (name.equalsIgnoreCase("locale"))
        {
            oRetVal = m_localeVector;
        }

        // Unlike getParmByName, unknown names give null here without asking the superclass.
        return oRetVal;
    }

    /**
     * Parameter information singleton
     */
    public static final ItemParmInfo PARM_INFO = new ItemParmInfo();

    /**
     * Get the parameter information.
     * @return the parameter information for this object.
     */
    public IParmInfo getParmInfo()
    {
        return PARM_INFO;
    }

    /**
     * Get the parameter information.
     * @param name property name
     * @return the parameter information for this object's property.
     */
    public PropertyInfo getParmInfoByName(String name)
    {
        PropertyInfo pi = null;
        if (name.equalsIgnoreCase("name"))
        {
            pi = PROPERTY_INFO_Name;
        }
        else if (name.equalsIgnoreCase("locale"))
        {
            pi = PROPERTY_INFO_Locale;
        }
        else if (name.equalsIgnoreCase("locale"))
        {
            pi = PROPERTY_INFO_Locale;
        }

        if (pi == null)
            pi = super.getParmInfoByName(name);
        return pi;
    }

    /**
     * Get the style of the object.
     * @return true if this is a "standard style" object.
     */
    public boolean isStandardStyle()
    {
        return false;
    }

    /**
     * Get an empty ParmOject with the specified name.
     * @param name the name of the property.
     * @return An empty object of the correct type for the property, or null if no
     * corresponding property can be found.
     */
    public ParmHandler getParmObjectByName(String name)
    {

        ParmHandler poRetVal = null;

        if (name.equalsIgnoreCase("locale"))
        {
            // The fresh locale shares this item's resolver before it is filled in and later
            // applied.
            poRetVal = new LocaleParm();
            poRetVal.setPoJobVarResolver(getPoJobVarResolver());
        }

        if (poRetVal == null)
            poRetVal = super.getParmObjectByName(name);
        return poRetVal;
    }

    /**
     * Apply a ParmOject to the property with the specified name
     * @param name the name of the parm object
     * @param po the object to apply
     */
    public void applyParmObjectByName(String name, ParmHandler po)
            throws ParmException
    {
        if (name.equalsIgnoreCase("locale"))
        {
            // Every applied locale is appended, so applying the same name twice yields two
            // entries.
            addLocale((LocaleParm) po);
        }
        else
            super.applyParmObjectByName(name, po);
    }

    /**
     * Get the default node for the parm file
     *
     * @return the default node for the parm file
     */
    public String getParmDefaultNode()
    {
        return "Item";
    }

    /**
     * Sets the JobVarResolver to be used to replace
     * job variable strings within the object's value with
     * their actual values.
     * @param resolver
     */
    public void setPoJobVarResolver(JobVarResolver resolver)
    {
        // The resolver is passed on to every locale already held; locales added later get it
        // through addLocale.
        super.setPoJobVarResolver(resolver);
        int i;
        for (i = 0; i < m_localeVector.size(); i++)
        {
            this.getLocale(i).setPoJobVarResolver(resolver);
        }
    }

    /**
     * XML element
     */
    public final static String XML_ELEMENT = "item";

    // Global debugging information
    private static final DebugContext m_dcInit = Debug
            .getDC("com.selverix.framework.tools.messagegen.parm.ItemParmHandler.init");
    private static final DebugContext m_dcSetParmByName = Debug
            .getDC("com.selverix.framework.tools.messagegen.parm.ItemParmHandler.setParmByName");
    private static final DebugContext m_dcWriteXml = Debug
            .getDC("com.selverix.framework.tools.messagegen.parm.ItemParmHandler.writeXml");
    private static final DebugContext m_dcToString = Debug
            .getDC("com.selverix.framework.tools.messagegen.parm.ItemParmHandler.toString");
    private static final DebugContext m_dcClone = Debug
            .getDC("com.selverix.framework.tools.messagegen.parm.ItemParmHandler.clone");
    private static final DebugContext m_dcGetLocaleCount = Debug
            .getDC("com.selverix.framework.tools.messagegen.parm.ItemParmHandler.getLocaleCount");
    private static final DebugContext m_dcGetLocale = Debug
            .getDC("com.selverix.framework.tools.messagegen.parm.ItemParmHandler.getLocale");
    private static final DebugContext m_dcAddLocale = Debug
            .getDC("com.selverix.framework.tools.messagegen.parm.ItemParmHandler.addLocale");
    private static final DebugContext m_dcRemoveLocale = Debug
            .getDC("com.selverix.framework.tools.messagegen.parm.ItemParmHandler.removeLocale");
    private static final DebugContext m_dcRemoveAllLocale = Debug
            .getDC("com.selverix.framework.tools.messagegen.parm.ItemParmHandler.removeAllLocale");

    private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;
}
