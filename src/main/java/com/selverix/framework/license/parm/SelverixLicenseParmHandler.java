package com.selverix.framework.license.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parm.PropertyInfoBoolean;
import com.selverix.d2e.parm.PropertyInfoString;
import com.selverix.d2e.parm.PropertyItemBoolean;
import com.selverix.d2e.parm.PropertyItemString;
import com.selverix.d2e.parm.PropertyItemStringVector;
import com.selverix.d2e.parmdef.parm.StringTypeEnum;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.WritingTips;

import java.io.IOException;

/**
 * A handler for the &lt;SelverixLicense&gt; element.
 *
 */
public abstract class SelverixLicenseParmHandler extends ParmHandler
{
    private static final DebugContext m_dcInit = Debug.getDC("com.selverix.framework.license.parm.SelverixLicenseParmHandler.init");
    private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.framework.license.parm.SelverixLicenseParmHandler.setParmByName");
    private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.framework.license.parm.SelverixLicenseParmHandler.writeXml");
    private static final DebugContext m_dcToString = Debug.getDC("com.selverix.framework.license.parm.SelverixLicenseParmHandler.toString");
    private static final DebugContext m_dcClone = Debug.getDC("com.selverix.framework.license.parm.SelverixLicenseParmHandler.clone");
    private static final DebugContext m_dcGetDate = Debug.getDC("com.selverix.framework.license.parm.SelverixLicenseParmHandler.getDate");
    private static final DebugContext m_dcSetDate = Debug.getDC("com.selverix.framework.license.parm.SelverixLicenseParmHandler.setDate");
    public static final String XML_ELEMENT = "xenoslicense";

    /** Tells how to instruct ParmObjectWriter to write this SelverixLicense */
    private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;

    /**
     * Constructs a SelverixLicense object with default values.
     */
    public SelverixLicenseParmHandler()
    {
        // privateInit is private, so a subclass that overrides init is not run from this
        // constructor. The field initializers below run before this body despite their position,
        // so every property item already exists.
        privateInit();
    }

    /**
     * Initializes all properties to their default values. Any old properties are lost.
     */
    public void init()
    {
        m_dcInit.entry();
        // This class's properties are reset before the superclass's, the reverse of the order in
        // which the writers emit them.
        privateInit();
        super.init();
        m_dcInit.exit();
    }

    /**
     * Initializes all properties to their default values. Any old properties are lost.
     */
    private void privateInit()
    {
        m_product.init();
        m_customer.init();
        m_contactRef.init();
        m_eval.init();
        m_configId.init();
        m_auditRequired.init();
        m_host.init();
        m_platform.init();
        m_components.init();
        m_checksum.init();
        // The date is the only child that may be absent, so it is reset only when present and is
        // never recreated here.
        if (m_date != null)
        {
            m_date.init();
        }
    }

    /**
     * Set a property using a parm file entry.
     *
     * @param parmName the name of the parameter to set
     * @param value the unparsed value converted to a string
     */
    public void setParmByName(String parmName, String value) throws ParmException
    {
        m_dcSetParmByName.entry();
        // The level-5 check avoids building the log string when that level is off.
        if(m_dcSetParmByName.isEnabled(5))
        {
            m_dcSetParmByName.log(5, "name=" + parmName + " : value="  + value);
        }

        // Names match case-insensitively, so "product" and "PRODUCT" both reach parseProduct.
        // Names not listed here go to the superclass, which decides whether they are accepted.
        if (parmName.equalsIgnoreCase("Product"))
        {
            parseProduct(value);
        }
        else if (parmName.equalsIgnoreCase("Customer"))
        {
            parseCustomer(value);
        }
        else if (parmName.equalsIgnoreCase("ContactRef"))
        {
            parseContactRef(value);
        }
        else if (parmName.equalsIgnoreCase("Eval"))
        {
            parseEval(value);
        }
        else if (parmName.equalsIgnoreCase("ConfigId"))
        {
            parseConfigId(value);
        }
        else if (parmName.equalsIgnoreCase("AuditRequired"))
        {
            parseAuditRequired(value);
        }
        else if (parmName.equalsIgnoreCase("Host"))
        {
            parseHost(value);
        }
        else if (parmName.equalsIgnoreCase("Platform"))
        {
            parsePlatform(value);
        }
        else if (parmName.equalsIgnoreCase("Components"))
        {
            // Each Components entry goes through the vector's parse, which adds to the vector
            // rather than replacing its contents.
            parseComponents(value);
        }
        else if (parmName.equalsIgnoreCase("Checksum"))
        {
            parseChecksum(value);
        }
        else
        {
            super.setParmByName(parmName, value);
        }
        m_dcSetParmByName.exit();
    }

    /**
     * Writes out this object to the specified IParmObjectWriter
     * with the specified name.
     *
     * @param poWriter the writer for writing this object
     * @param poName the name of this property -- if null or empty, the default node name is used
     */
    public void toWriter(IParmObjectWriter poWriter, boolean bRefMode, String poName) throws IOException
    {
        // A null or empty name falls back to getParmDefaultNode, "SelverixLicense".
        String elementName = null == poName || 0 == poName.length() ? 
             getParmDefaultNode() : poName;
        // The tips are set before the element starts, so they apply to this element's attributes.
        poWriter.setWritingTips(WRITING_TIPS);

        poWriter.startElement(elementName);
        writePrimatives(poWriter);
        writeObjects(poWriter);
        poWriter.endElement(elementName);
    }

    /**
     * Only the scalar properties are written as attributes here. Host, Platform and Components are
     * written by writeObjects, and Date as a nested object.
     */
    protected void writePrimatives(IParmObjectWriter poWriter) throws IOException
    {
        boolean bWritingDefaults = poWriter.wantsDefaults();
        // An attribute is written when the writer asks for defaults, when the value is resolvable
        // even if it equals the default, or when it differs from the default. The unresolved form
        // is written, not the resolved value.
        if (bWritingDefaults || m_product.isResolvable() || ! isProductDefaultValue())
        {
            poWriter.writePrimativeAsAttribute("product", m_product.getUnresolvedValue());
        }
        if (bWritingDefaults || m_customer.isResolvable() || ! isCustomerDefaultValue())
        {
            poWriter.writePrimativeAsAttribute("customer", m_customer.getUnresolvedValue());
        }
        if (bWritingDefaults || m_contactRef.isResolvable() || ! isContactRefDefaultValue())
        {
            poWriter.writePrimativeAsAttribute("contactRef", m_contactRef.getUnresolvedValue());
        }
        if (bWritingDefaults || m_eval.isResolvable() || ! isEvalDefaultValue())
        {
            poWriter.writePrimativeAsAttribute("eval", m_eval.getUnresolvedValue());
        }
        if (bWritingDefaults || m_configId.isResolvable() || ! isConfigIdDefaultValue())
        {
            poWriter.writePrimativeAsAttribute("configId", m_configId.getUnresolvedValue());
        }
        if (bWritingDefaults || m_auditRequired.isResolvable() || ! isAuditRequiredDefaultValue())
        {
            poWriter.writePrimativeAsAttribute("auditRequired", m_auditRequired.getUnresolvedValue());
        }
        if (bWritingDefaults || m_checksum.isResolvable() || ! isChecksumDefaultValue())
        {
            poWriter.writePrimativeAsAttribute("checksum", m_checksum.getUnresolvedValue());
        }
        // This class's attributes are written before the superclass's.
        super.writePrimatives(poWriter);
    }

    protected void writeObjects(IParmObjectWriter poWriter) throws IOException
    {
        // This flag governs only the date. The three string vectors are written whatever it says.
        boolean bWritingDefaults = poWriter.wantsDefaultObjects();
        int iLen = getHostCount();
        // Each vector is bracketed as an array even when it is empty, so beginArray(0) followed by
        // endArray is emitted for an empty list. Each element is written as CDATA under the
        // singular name.
        poWriter.beginArray(iLen);
        for (int i = 0; i < iLen; i++)
        {
            poWriter.writePrimativeAsCData("host",
                      m_host.getUnresolvedValue(i));
        }
        poWriter.endArray();
        iLen = getPlatformCount();
        poWriter.beginArray(iLen);
        for (int i = 0; i < iLen; i++)
        {
            poWriter.writePrimativeAsCData("platform",
                      m_platform.getUnresolvedValue(i));
        }
        poWriter.endArray();
        iLen = getComponentsCount();
        poWriter.beginArray(iLen);
        for (int i = 0; i < iLen; i++)
        {
            poWriter.writePrimativeAsCData("components",
                      m_components.getUnresolvedValue(i));
        }
        poWriter.endArray();
        
        if (null != m_date && (bWritingDefaults || ! getDate().isDefault()))
        {
            writeObject(poWriter, getDate(), false, "date");
            // writeObject may leave the writer holding the child's writing tips, so this object's
            // tips are set again before the superclass writes its objects.
            poWriter.setWritingTips(WRITING_TIPS);
        }
        super.writeObjects(poWriter);
    }

    /**
     * Return true if this object has default values, false otherwise.
     *
     * @return true if this object has default values and false otherwise
     */
    public boolean isDefault()
    {
        // The scalars are checked first, then the vectors, which count as default only when empty.
        // A missing date also counts as default.
        if (! isProductDefaultValue()) return false;
        if (! isCustomerDefaultValue()) return false;
        if (! isContactRefDefaultValue()) return false;
        if (! isEvalDefaultValue()) return false;
        if (! isConfigIdDefaultValue()) return false;
        if (! isAuditRequiredDefaultValue()) return false;
        if (! isChecksumDefaultValue()) return false;
        if (getHostCount() > 0)
        {
            return false;
        }
        if (getPlatformCount() > 0)
        {
            return false;
        }
        if (getComponentsCount() > 0)
        {
            return false;
        }
        if (null != m_date && ! getDate().isDefault()) return false;
        return super.isDefault();
    }

    /**
     * Compare this object to the specified object and
     * return true if they are equal, false otherwise.
     *
     * @param o the object to compare this object to
     * @return a boolean indicating whether the specified object and this object are equal (true) or not equal (false)
     */
    public boolean equals(Object o)
    {
        // Every property is compared by its item's equals, including the vectors and the date, and
        // the superclass fields are compared last.
        if(o == null) return false;
        if(! (o instanceof SelverixLicenseParmHandler)) return false;
        SelverixLicenseParmHandler lTmp = (SelverixLicenseParmHandler) o;
        if (! m_product.equals(lTmp.m_product)) return false;
        if (! m_customer.equals(lTmp.m_customer)) return false;
        if (! m_contactRef.equals(lTmp.m_contactRef)) return false;
        if (! m_eval.equals(lTmp.m_eval)) return false;
        if (! m_configId.equals(lTmp.m_configId)) return false;
        if (! m_auditRequired.equals(lTmp.m_auditRequired)) return false;
        if (! m_host.equals(lTmp.m_host)) return false;
        if (! m_platform.equals(lTmp.m_platform)) return false;
        if (! m_components.equals(lTmp.m_components)) return false;
        if (! m_checksum.equals(lTmp.m_checksum)) return false;
        if (! m_date.equals(lTmp.m_date)) return false;
        return super.equals(o);
    }

    /**
     * Returns a formatted string representation of this object.
     *
     * @return formatted string contents of this object
     */
    public String toReportString(int iIndent)
    {
        return toReportString(iIndent, new StringBuffer()).toString();
    }

    /**
     * Add a report representation of this object to the end of the buffer
     *
     * @param iIndent the indent level (i.e.: amount of leading whitespace to add)
     * @param szBuff the buffer to use to add the report to. The buffer that this
     * function appends to is returned so it can be chained.
     * @return the buffer (szBuff) provided as a parameter, but with the contents
     * of this object appended.
     */
    public StringBuffer toReportString(int iIndent, StringBuffer szBuff)
    {
        // Each property's report is followed by one line separator. The date follows, indented
        // four more than the other properties.
        m_dcToString.entry();
        m_product.fillReportBuffer(szBuff, iIndent);
        szBuff.append(ParmHandler.LINE_SEPARATOR);
        m_customer.fillReportBuffer(szBuff, iIndent);
        szBuff.append(ParmHandler.LINE_SEPARATOR);
        m_contactRef.fillReportBuffer(szBuff, iIndent);
        szBuff.append(ParmHandler.LINE_SEPARATOR);
        m_eval.fillReportBuffer(szBuff, iIndent);
        szBuff.append(ParmHandler.LINE_SEPARATOR);
        m_configId.fillReportBuffer(szBuff, iIndent);
        szBuff.append(ParmHandler.LINE_SEPARATOR);
        m_auditRequired.fillReportBuffer(szBuff, iIndent);
        szBuff.append(ParmHandler.LINE_SEPARATOR);
        m_host.fillReportBuffer(szBuff, iIndent);
        szBuff.append(ParmHandler.LINE_SEPARATOR);
        m_platform.fillReportBuffer(szBuff, iIndent);
        szBuff.append(ParmHandler.LINE_SEPARATOR);
        m_components.fillReportBuffer(szBuff, iIndent);
        szBuff.append(ParmHandler.LINE_SEPARATOR);
        m_checksum.fillReportBuffer(szBuff, iIndent);
        szBuff.append(ParmHandler.LINE_SEPARATOR);
        fillWithIndentation(szBuff, iIndent);
        if(null != m_date)
        {
            szBuff.append("Date...");
            szBuff.append(ParmHandler.LINE_SEPARATOR);
            getDate().toReportString(iIndent + 4, szBuff);
        }
        else
        {
            // No line separator follows here, so the superclass report starts on the same line.
            szBuff.append("Date = null");
        }
        super.toReportString(iIndent, szBuff);
        m_dcToString.exit();
        return szBuff;
    }

    /**
     * Return a cloned copy of this object.
     *
     * @return cloned copy of this object
     */
    public Object clone() throws CloneNotSupportedException
    {
        m_dcClone.entry();
        SelverixLicenseParmHandler lTmp = (SelverixLicenseParmHandler) super.clone();
        // Each property item is cloned with the new handler as its owner, because super.clone
        // copies only references and the copy would otherwise share, and write through, this
        // object's items.
        lTmp.m_product = (PropertyItemString) m_product.clone(lTmp);
        lTmp.m_customer = (PropertyItemString) m_customer.clone(lTmp);
        lTmp.m_contactRef = (PropertyItemString) m_contactRef.clone(lTmp);
        lTmp.m_eval = (PropertyItemBoolean) m_eval.clone(lTmp);
        lTmp.m_configId = (PropertyItemString) m_configId.clone(lTmp);
        lTmp.m_auditRequired = (PropertyItemBoolean) m_auditRequired.clone(lTmp);
        lTmp.m_host = (PropertyItemStringVector) m_host.clone(lTmp);
        lTmp.m_platform = (PropertyItemStringVector) m_platform.clone(lTmp);
        lTmp.m_components = (PropertyItemStringVector) m_components.clone(lTmp);
        lTmp.m_checksum = (PropertyItemString) m_checksum.clone(lTmp);
        if(null != m_date)
        {
            // The date is cloned without an owner argument, and only when present, so a null date
            // stays null in the copy.
            lTmp.m_date = (DateParm) m_date.clone();
        }
        m_dcClone.exit();
        return lTmp;
    }

    /**
     * The second argument is 0 for the scalar properties and 1 only for the vector properties
     * Host, Platform and Components. The default value for each string property is the empty
     * string.
     */
    static final PropertyInfoString PROPERTY_INFO_Product = new PropertyInfoString(
        "Product",
        0,
        "",
        "",
        StringTypeEnum.ANY);
    protected PropertyItemString m_product =
        new PropertyItemString(this, PROPERTY_INFO_Product);

    public String getProduct()
    {
        return m_product.getValue();
    }

    /**
     * Set the Product property.
     *
     * @param product  The new property value.
     */

    public void setProduct(String product ) throws ParmException
    {
        m_product.setValue(product);
    }

    protected void parseProduct(String szProduct ) throws ParmException
    {
        m_product.parse(szProduct);
    }

    public boolean isProductDefaultValue() 
    { 
        return m_product.isDefaultValue();
    }

    
    static final PropertyInfoString PROPERTY_INFO_Customer = new PropertyInfoString(
        "Customer",
        0,
        "",
        "",
        StringTypeEnum.ANY);
    protected PropertyItemString m_customer =
        new PropertyItemString(this, PROPERTY_INFO_Customer);

    public String getCustomer()
    {
        return m_customer.getValue();
    }

    /**
     * Set the Customer property.
     *
     * @param customer  The new property value.
     */

    public void setCustomer(String customer ) throws ParmException
    {
        m_customer.setValue(customer);
    }

    protected void parseCustomer(String szCustomer ) throws ParmException
    {
        m_customer.parse(szCustomer);
    }

    public boolean isCustomerDefaultValue() 
    { 
        return m_customer.isDefaultValue();
    }

    
    static final PropertyInfoString PROPERTY_INFO_ContactRef = new PropertyInfoString(
        "ContactRef",
        0,
        "",
        "",
        StringTypeEnum.ANY);
    protected PropertyItemString m_contactRef =
        new PropertyItemString(this, PROPERTY_INFO_ContactRef);

    public String getContactRef()
    {
        return m_contactRef.getValue();
    }

    /**
     * Set the ContactRef property.
     *
     * @param contactRef  The new property value.
     */

    public void setContactRef(String contactRef ) throws ParmException
    {
        m_contactRef.setValue(contactRef);
    }

    protected void parseContactRef(String szContactRef ) throws ParmException
    {
        m_contactRef.parse(szContactRef);
    }

    public boolean isContactRefDefaultValue() 
    { 
        return m_contactRef.isDefaultValue();
    }

    
    /**
     * The Eval default is given both as the string "false" and as the boolean false. Both forms
     * should be kept equal if the default changes.
     */
    static final PropertyInfoBoolean PROPERTY_INFO_Eval = new PropertyInfoBoolean(
        "Eval",
        0,
        "false",
        "",
        false);
    protected PropertyItemBoolean m_eval =
        new PropertyItemBoolean(this, PROPERTY_INFO_Eval);

    public boolean getEval()
    {
        return m_eval.getValue();
    }

    /**
     * Set the Eval property.
     *
     * @param eval  The new property value.
     */

    public void setEval(boolean eval ) throws ParmException
    {
        m_eval.setValue(eval);
    }

    protected void parseEval(String szEval ) throws ParmException
    {
        m_eval.parse(szEval);
    }

    public boolean isEvalDefaultValue() 
    { 
        return m_eval.isDefaultValue();
    }

    static final PropertyInfoString PROPERTY_INFO_ConfigId = new PropertyInfoString(
        "ConfigId",
        0,
        "",
        "",
        StringTypeEnum.ANY);
    protected PropertyItemString m_configId =
        new PropertyItemString(this, PROPERTY_INFO_ConfigId);

    public String getConfigId()
    {
        return m_configId.getValue();
    }

    /**
     * Set the ConfigId property.
     *
     * @param configId  The new property value.
     */

    public void setConfigId(String configId ) throws ParmException
    {
        m_configId.setValue(configId);
    }

    protected void parseConfigId(String szConfigId ) throws ParmException
    {
        m_configId.parse(szConfigId);
    }

    public boolean isConfigIdDefaultValue() 
    { 
        return m_configId.isDefaultValue();
    }

    
    static final PropertyInfoBoolean PROPERTY_INFO_AuditRequired = new PropertyInfoBoolean(
        "AuditRequired",
        0,
        "false",
        "",
        false);
    protected PropertyItemBoolean m_auditRequired =
        new PropertyItemBoolean(this, PROPERTY_INFO_AuditRequired);

    public boolean getAuditRequired()
    {
        return m_auditRequired.getValue();
    }

    /**
     * Set the AuditRequired property.
     *
     * @param auditRequired  The new property value.
     */

    public void setAuditRequired(boolean auditRequired ) throws ParmException
    {
        m_auditRequired.setValue(auditRequired);
    }

    protected void parseAuditRequired(String szAuditRequired ) throws ParmException
    {
        m_auditRequired.parse(szAuditRequired);
    }

    public boolean isAuditRequiredDefaultValue() 
    { 
        return m_auditRequired.isDefaultValue();
    }

    
    /**
     * Host uses the same string info as the scalars, but it is held in a PropertyItemStringVector,
     * so it can take any number of values.
     */
    static final PropertyInfoString PROPERTY_INFO_Host = new PropertyInfoString(
        "Host",
        1,
        "",
        "",
        StringTypeEnum.ANY);
    protected PropertyItemStringVector m_host =
        new PropertyItemStringVector(this, PROPERTY_INFO_Host);

    public int getHostCount()
    {
        return m_host.size();
    }

    /**
     * The index must lie in the range from 0 up to, but not including, getHostCount().
     */
    public String getHost(int iIndex)
    {
        return m_host.get(iIndex);
    }

    public void addHost(String host) throws ParmException
    {
        m_host.add(host);
    }

    /**
     * modify and modifyAsIs both replace the entry at index. The AsIs form hands the string over
     * by a separate path in the vector item.
     */
    public void modifyHost(int index, String host) throws ParmException
    {
        m_host.modify(index, host);
    }

    public void modifyAsIsHost(int index, String host) throws ParmException
    {
        m_host.modifyAsIs(index, host);
    }

    public void removeHost(int iIndex)
    {
        m_host.remove(iIndex);
    }

    public void removeAllHost()
    {
        m_host.removeAll();
    }

    /**
     * Parse a vector of Host properties.
     *
     * @param szValue the new property value.
     */
    protected void parseHost( String szValue ) throws ParmException
    {
        m_host.parse(szValue);
    }

    static final PropertyInfoString PROPERTY_INFO_Platform = new PropertyInfoString(
        "Platform",
        1,
        "",
        "",
        StringTypeEnum.ANY);
    protected PropertyItemStringVector m_platform =
        new PropertyItemStringVector(this, PROPERTY_INFO_Platform);

    public int getPlatformCount()
    {
        return m_platform.size();
    }

    public String getPlatform(int iIndex)
    {
        return m_platform.get(iIndex);
    }

    public void addPlatform(String platform) throws ParmException
    {
        m_platform.add(platform);
    }

    public void modifyPlatform(int index, String platform) throws ParmException
    {
        m_platform.modify(index, platform);
    }

    public void modifyAsIsPlatform(int index, String platform) throws ParmException
    {
        m_platform.modifyAsIs(index, platform);
    }

    public void removePlatform(int iIndex)
    {
        m_platform.remove(iIndex);
    }

    public void removeAllPlatform()
    {
        m_platform.removeAll();
    }

    /**
     * Parse a vector of Platform properties.
     *
     * @param szValue the new property value.
     */
    protected void parsePlatform( String szValue ) throws ParmException
    {
        m_platform.parse(szValue);
    }

    static final PropertyInfoString PROPERTY_INFO_Components = new PropertyInfoString(
        "Components",
        1,
        "",
        "",
        StringTypeEnum.ANY);
    protected PropertyItemStringVector m_components =
        new PropertyItemStringVector(this, PROPERTY_INFO_Components);

    public int getComponentsCount()
    {
        return m_components.size();
    }

    public String getComponents(int iIndex)
    {
        return m_components.get(iIndex);
    }

    public void addComponents(String components) throws ParmException
    {
        m_components.add(components);
    }

    public void modifyComponents(int index, String components) throws ParmException
    {
        m_components.modify(index, components);
    }

    public void modifyAsIsComponents(int index, String components) throws ParmException
    {
        m_components.modifyAsIs(index, components);
    }

    public void removeComponents(int iIndex)
    {
        m_components.remove(iIndex);
    }

    public void removeAllComponents()
    {
        m_components.removeAll();
    }

    /**
     * Parse a vector of Components properties.
     *
     * @param szValue the new property value.
     */
    protected void parseComponents( String szValue ) throws ParmException
    {
        m_components.parse(szValue);
    }

    static final PropertyInfoString PROPERTY_INFO_Checksum = new PropertyInfoString(
        "Checksum",
        0,
        "",
        "",
        StringTypeEnum.ANY);
    protected PropertyItemString m_checksum =
        new PropertyItemString(this, PROPERTY_INFO_Checksum);

    public String getChecksum()
    {
        return m_checksum.getValue();
    }

    /**
     * Set the Checksum property.
     *
     * @param checksum  The new property value.
     */

    public void setChecksum(String checksum ) throws ParmException
    {
        m_checksum.setValue(checksum);
    }

    protected void parseChecksum(String szChecksum ) throws ParmException
    {
        m_checksum.parse(szChecksum);
    }

    public boolean isChecksumDefaultValue() 
    { 
        return m_checksum.isDefaultValue();
    }

    /**
     * The date is described by class name and created as a DateParm field, not through a
     * PropertyItem, so it is cloned, reset and written separately from the other properties.
     */
    static final PropertyInfo PROPERTY_INFO_Date =
        PropertyInfo.newObject(
            "Date",
            0,
            "com.selverix.framework.license.parm.DateParm",
            "");
    /**
     * The date starts out present. Every read except equals checks for null.
     */
    protected DateParm m_date = new DateParm();
    
    public DateParm getDate()
    {
        m_dcGetDate.entry();
        // The value is passed to exit so the debug context can log what is returned.
        DateParm value = m_date;
        m_dcGetDate.exit(value);
        return value;
    }

    public void setDate( DateParm date)
    {
        m_dcSetDate.entry();
        m_date = date;
        // The new date takes this handler's current resolver, so a date built elsewhere resolves
        // job variables the same way as the other properties. A null argument throws
        // NullPointerException here, after m_date has already been replaced.
        m_date.setPoJobVarResolver(getPoJobVarResolver());
        m_dcSetDate.exit(date);
    }
    
    // Support for IParmObject
    
    /**
     * Gets a property value. Names not handled here are passed on to the
     * superclass.
     * 
     * @param propName name of the property to be retrieved
     * @return the property value as an Object
     */
    public Object getParmByName(String propName)
    {
        // A null result, whether from an unknown name or from a value that is itself null, is
        // passed on to the superclass lookup.
        Object oRet = null;
        if (propName.equalsIgnoreCase("product"))
        {
            oRet = m_product.getValueAsString();
        }
        else if (propName.equalsIgnoreCase("customer"))
        {
            oRet = m_customer.getValueAsString();
        }
        else if (propName.equalsIgnoreCase("eval"))
        {
            oRet = m_eval.getValueAsString();
        }
        else if (propName.equalsIgnoreCase("configId"))
        {
            oRet = m_configId.getValueAsString();
        }
        else if (propName.equalsIgnoreCase("auditRequired"))
        {
            oRet = m_auditRequired.getValueAsString();
        }
        else if (propName.equalsIgnoreCase("host"))
        {
            // Vector properties are returned as a vector of values, and scalars as strings.
            oRet = m_host.getValuesAsVector();
        }
        else if (propName.equalsIgnoreCase("platform"))
        {
            oRet = m_platform.getValuesAsVector();
        }
        else if (propName.equalsIgnoreCase("components"))
        {
            oRet = m_components.getValuesAsVector();
        }
        else if (propName.equalsIgnoreCase("date"))
        {
            oRet = m_date;
        }
       
        if (oRet == null)
        {
            oRet = super.getParmByName(propName);
        }
        return oRet;
    }
    
    /**
     * Get the unresolved value of a property. Objects are returned as they are.
     * @param propName name of the property to be retrieved
     * @return the unresolved property value, or null if the name is not handled here
     */
    public Object getUnresolvedValueByName(String propName)
    {
        // Unlike getParmByName, there is no fallback to the superclass, so names not listed here
        // return null.
        Object oRet = null;
        if (propName.equalsIgnoreCase("product"))
        {
            oRet = m_product.getUnresolvedValue();
        }
        else if (propName.equalsIgnoreCase("customer"))
        {
            oRet = m_customer.getUnresolvedValue();
        }
        else if (propName.equalsIgnoreCase("eval"))
        {
            oRet = m_eval.getUnresolvedValue();
        }
        else if (propName.equalsIgnoreCase("configId"))
        {
            oRet = m_configId.getUnresolvedValue();
        }
        else if (propName.equalsIgnoreCase("auditRequired"))
        {
            oRet = m_auditRequired.getUnresolvedValue();
        }
        else if (propName.equalsIgnoreCase("host"))
        {
            oRet = m_host.getUnresolvedValuesAsVector();
        }
        else if (propName.equalsIgnoreCase("platform"))
        {
            oRet = m_platform.getUnresolvedValuesAsVector();
        }
        else if (propName.equalsIgnoreCase("components"))
        {
            oRet = m_components.getUnresolvedValuesAsVector();
        }
        else if (propName.equalsIgnoreCase("date"))
        {
            // The date is returned as the object itself, not a copy, so changes to it affect this
            // handler.
            oRet = m_date;
        }
        return oRet;
    }
    
    /**
     * The shared IParmInfo instance for this class.
     */
    public static final SelverixLicenseParmInfo PARM_INFO = new SelverixLicenseParmInfo();
    
    /**
     * Returns an instance of a class that implements the IParmInfo interface
     * for this class.
     * 
     * @return an IParmInfo reference to this class
     */
    public IParmInfo getParmInfo()
    {
        // The same static instance is returned for every object.
        return PARM_INFO;
    }
    
    /**
     * Retrieves the PropertyInfo instance associated with the property
     * specified by propName.
     * 
     * @param propName The case-insensitive name of the property to be retrieved
     * @return PropertyInfo instance associated with the property specified by
     *         propName
     */
    public PropertyInfo getParmInfoByName(String propName)
    {
        PropertyInfo oRet = null;
        if (propName.equalsIgnoreCase("product"))
        {
            oRet = PROPERTY_INFO_Product;
        }
        else if (propName.equalsIgnoreCase("customer"))
        {
            oRet = PROPERTY_INFO_Customer;
        }
        else if (propName.equalsIgnoreCase("contactRef"))
        {
            oRet = PROPERTY_INFO_ContactRef;
        }
        else if (propName.equalsIgnoreCase("eval"))
        {
            oRet = PROPERTY_INFO_Eval;
        }
        else if (propName.equalsIgnoreCase("configId"))
        {
            oRet = PROPERTY_INFO_ConfigId;
        }
        else if (propName.equalsIgnoreCase("auditRequired"))
        {
            oRet = PROPERTY_INFO_AuditRequired;
        }
        else if (propName.equalsIgnoreCase("host"))
        {
            oRet = PROPERTY_INFO_Host;
        }
        else if (propName.equalsIgnoreCase("platform"))
        {
            oRet = PROPERTY_INFO_Platform;
        }
        else if (propName.equalsIgnoreCase("components"))
        {
            oRet = PROPERTY_INFO_Components;
        }
        else if (propName.equalsIgnoreCase("checksum"))
        {
            oRet = PROPERTY_INFO_Checksum;
        }
        else if (propName.equalsIgnoreCase("date"))
        {
            oRet = PROPERTY_INFO_Date;
        }
        else if (propName.equalsIgnoreCase("date"))
        {
            oRet = PROPERTY_INFO_Date;
        }
        
        if (oRet == null)
        {
            oRet = super.getParmInfoByName(propName);
        }
        return oRet;
    }
    
    /**
     * Subclass-style accesses override.
     * @return false
     */
    public boolean isStandardStyle()
    {
        return false;          
    }
    
    /**
     * Returns an instance of a subclass of a ParmObject.
     * 
     * @param propName case-insensitive property name of a subclass of a
     *            ParmObject
     * @return a reference to an instance of a subclass of ParmObject or null if
     *         propName is invalid
     */
    public ParmHandler getParmObjectByName(String propName)
    {
        ParmHandler oRet = null;
        // If the date is null, the lookup falls through to the superclass.
        if (propName.equalsIgnoreCase("date"))
        {
            oRet = m_date;
        }
        
        if (oRet == null)
        {
            oRet = super.getParmObjectByName(propName);
        }
        return oRet;
    }
    
    /**
     * Applies the specified value to the specified subclass of a ParmObject.
     * 
     * @param propName the case-insensitive property name that specifies a
     *            subclass of a ParmObject to be initialized with value
     * @param value the value for propName, a typed subclass of a ParmObject
     * @throws ParmException
     */
    public void applyParmObjectByName(String propName, ParmHandler value)
            throws ParmException
    {
        if (propName.equalsIgnoreCase("date"))
        {
            // The value is cast to DateParm, so a handler of another type throws
            // ClassCastException. setDate then gives it this handler's resolver.
            setDate((DateParm)value);
        }
        else
        {
            super.applyParmObjectByName(propName, value);
        }
    }
    
    /**
     * Report the name that this object uses as a default in serialization.
     * This is "SelverixLicense".
     *
     * @return the default node name.
     */
    public String getParmDefaultNode()
    {
        return "SelverixLicense";
    }
    
    /**
     * Set the POJobVarResolver for the ParmObject and propagate the value to
     * all children.
     * 
     * @param resolver The POJobVarResolver for this ParmObject
     */
    public void setPoJobVarResolver(JobVarResolver resolver)
    {
        // The resolver is stored first and then pushed to the date, the only child handler. A date
        // set later receives it through setDate.
        super.setPoJobVarResolver(resolver);
        if (m_date != null)
        {
            m_date.setPoJobVarResolver(resolver);
        }
    }

}
