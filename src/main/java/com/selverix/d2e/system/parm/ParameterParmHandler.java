package com.selverix.d2e.system.parm;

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

/**
 * The ParameterParmHandler is a named parameter.  This handles the parsing and writing
 * for a single instance.
 */
public abstract class ParameterParmHandler extends ParmHandler { 
    //Cached Debug Context
    private static final DebugContext m_dcInit = Debug.getDC("com.selverix.d2e.system.parm.ParameterParmHandler.init"); 
    /**
     * Each method reuses its own cached context so the hot paths do not look one up by name on
     * every call.
     */
    private static final DebugContext m_dcSetParmByName = Debug.getDC("com.selverix.d2e.system.parm.ParameterParmHandler.setParmByName"); 
    private static final DebugContext m_dcWriteXml = Debug.getDC("com.selverix.d2e.system.parm.ParameterParmHandler.writeXml");
    private static final DebugContext m_dcToString = Debug.getDC("com.selverix.d2e.system.parm.ParameterParmHandler.toString");
    private static final DebugContext m_dcClone = Debug.getDC("com.selverix.d2e.system.parm.ParameterParmHandler.clone");

    /** The Xml element name of a parameter. */
    public static final String XML_ELEMENT = "parameter";

    /**
     * Construct with no arguments, always zero-arg constructors!
     */
    public ParameterParmHandler() {
        // The field initializers for m_name and m_value have already run when the constructor body
        // starts, so privateInit can reset them here.
        privateInit();
    }
    
    /**
     * Reset this to its initial state.
     */
    public void init() {
        //Cached DebugContext.
        DebugContext dc = m_dcInit;
        // Every entry() is paired with an exit() before the method returns; an exception thrown by
        // super.init() skips the exit.
        dc.entry();

        //Do Private init so we do not waste time calling supers common logic.
        privateInit();
        
        //Initialize super
        super.init();
        
        // The entry/exit pair is only reached on normal completion.
        dc.exit();    
    }

    /**
     * Actual initialization code for this object.
     */
    private void privateInit() {
        // Both properties go back to their PropertyInfo defaults, which are the empty string for
        // Name and Value.
        m_name.init();
        m_value.init();
    }

    /**
     * Set a parameter value using a string.  This is typically used for getting parameter values from an attribute.
     * Text is just not plugged in.
     * @param parmName The parameter name.
     * @param valueStr The string representation of this parameter's value.
     * @throws ParmException Thrown when there is an error setting the value of the parm.
     */
    public void setParmByName(String parmName, String valueStr) throws ParmException {
        //Cached DebugContext.
        DebugContext dc = m_dcSetParmByName;
        dc.entry();
        
        // The level check keeps the string concatenation from running when level-5 logging is off.
        if (dc.isEnabled(5))
            dc.log(5, "name=" + parmName + " : value=" + valueStr);
        
        // Attribute names match without regard to case, so "name", "NAME" and "Name" all set the
        // Name property. Any other name goes to the superclass.
        if (parmName.equalsIgnoreCase("Name"))
          parseName(valueStr);
        else if (parmName.equalsIgnoreCase("Value"))
          parseValue(valueStr);
        else
          super.setParmByName(parmName, valueStr);
        
        // A ParmException from parsing leaves the method before this exit() runs.
        dc.exit();

    }

    /**
     * Write this parm handler to an IParmObjectWriter stream.
     * @param writer Writer for the IParmObjectWriter stream.
     * @param writeClassNameAttribute A flag indicating if the classname attribute should be written in the start 
     * element.  This attribute is a feature of the serialization mechansim in the EFF Framework.
     * @param nodeName The name of the node to be written to the output document.
     * @throws IOException In the case where a stream error occurs.
     */
    public void toWriter(IParmObjectWriter writer, boolean writeClassNameAttribute, String nodeName) throws IOException {
        //If node is null and there is a default, use that.
        if ((nodeName == null) || (nodeName.length() == 0))
            nodeName = this.getParmDefaultNode();
        
        //Set the writing tips to the XML Element desired.
        writer.setWritingTips(WRITING_TIPS);
        
        //Start the element in the data stream.
        if (writeClassNameAttribute)
            writer.startElement(nodeName, this.getClass().getName());
        else
            writer.startElement(nodeName);
        
        //Write out all of the primatives.
        writePrimatives(writer);
        
        //Write out all of the parm objects.
        writeObjects(writer);
        
        //End the parm object set
        writer.endElement(nodeName);
    }
    
    /**
     * Write all properties that are primatives to the parmObject output stream.
     * @param writer Output stream to write this objects properties to. 
     * @throws IOException In the case where a stream error occurs.
     */
    protected void writePrimatives(IParmObjectWriter writer) throws IOException {
        //Get a flag indicating if defaults are being written.
        boolean writeDefaults = writer.wantsDefaults();
        
        //Write the Name out as an attribute if it is resolvable or not the default value.
        if (writeDefaults || m_name.isResolvable() || (!isNameDefaultValue()))
            writer.writePrimativeAsAttribute("name", m_name.getUnresolvedValue());
          
        //Write the Value out as an attribute if it is resolvable or not the default value.
        if (writeDefaults || m_value.isResolvable() || (!isValueDefaultValue()))
            writer.writePrimativeAsAttribute("value", m_value.getUnresolvedValue());
          
        //Call supers writePrimatives
        super.writePrimatives(writer);
    }
    
    /**
     * Write all properties that are of type IParmObject or are Array/Collections
     * of IParmObjects.
     * @param writer Output stream to write this objects properties to.
     * @throws IOException In the case where a stream error occurs.
     */
    protected void writeObjects(IParmObjectWriter writer) throws IOException {
        //Get a flag for writting defaults. 
        //NOTE: Not required however good code drill.
        @SuppressWarnings("unused")
        boolean writeDefaultObjects = writer.wantsDefaultObjects();

        //Call on supber to write out any defined parm objects in super.
        super.writeObjects(writer);
    }
    
    /**
     * Test to determine if this handler represents a default values. Typuically used to 
     * determine if a parm object should be persisted or not.  
     * @return True if this instance represents a default object.
     */
    public boolean isDefault() {
        //Test our properties. Name knows how to determine default values.
        if (!isNameDefaultValue())
            return false;
        // A handler counts as default only if Name, Value and every superclass property are all
        // default.
        if (!isValueDefaultValue())
            return false;
        
        //Call on super
        return super.isDefault();
    }
    
    /**
     * Determine if two objects are equal.
     * @param objToTest The object to be compared.
     * @return True if equal. Otherwise False is returned.
     */
    public boolean equals(Object objToTest) {
        //Null is never equal.
        if (objToTest == null)
            return false;
        
        //Only another ParameterParmHandler can be equal.
        if (!(objToTest instanceof ParameterParmHandler))
            return false;
        
        //Cast the object.
        ParameterParmHandler toTest = (ParameterParmHandler)objToTest;
        
        //Test the ParameterNamed Item objects
        if (!m_name.equals(toTest.m_name))
            return false;
        // Equality needs both properties and the superclass state to match. hashCode is not
        // overridden in this class.
        if (!m_value.equals(toTest.m_value))
            return false;
        
        //Call on super
        return super.equals(objToTest);      
    }
    
    /**
     * Get this object as a String.  Since this object contains explicit properties based on its definition,
     * no attempt is made to display the explicit values introspectively.
     * @param tabLevel This level is the number of tabs to place infront of a line.
     * @return Formated string representing this object.
     */
    public String toReportString(int tabLevel) {
        // A new buffer is made per call; the two-argument overload lets callers fill one shared
        // buffer instead.
        StringBuffer buffer = new StringBuffer();
        
        //Call the String buffer version
        return toReportString(tabLevel, buffer).toString();
    }
    
    /**
     * Get this object as a String.  Since this object contains explicit properties based on its definition,
     * no attempt is made to display the explicit values introspectively.
     * @param tabLevel This level is the number of tabs to place infront of a line.
     * @param buffer String buffer to fill as a String buffer
     * @return Formated string representing this object.
     */
    public StringBuffer toReportString(int tabLevel, StringBuffer buffer) {
        //Cached DebugContext.
        DebugContext dc = m_dcToString;
        // Name comes first, then a line separator, then Value, then whatever the superclass
        // appends. Callers reading the report depend on this order.
        dc.entry();
        
        //Have all daughter properties fill the buffer
        m_name.fillReportBuffer(buffer, tabLevel);
        // This separates the Name block from the Value block.
        buffer.append(LINE_SEPARATOR);
        // No separator follows Value; the superclass output is appended straight after it.
        m_value.fillReportBuffer(buffer, tabLevel);
        
        //Tag on information from the super object
        super.toReportString(tabLevel, buffer);

        //Return the filled buffer.
        dc.exit();
        
        // The same buffer that was passed in is returned, so calls can be chained.
        return buffer;
    }

    /**
     * Get a clone of this object.  Deep or shallow cloning depends on the derived class.
     * By default it is a shallow clone or field by field copy for base types.
     * This is an deep implementation of the clone.  The Clone method is a deep clone.
     *
     * @return A clone of this object.
     * @exception CloneNotSupportedException Thrown if the clone fails.  That should never happen.
     */
    public Object clone() throws CloneNotSupportedException {
        //Cached DebugContext.
        DebugContext dc = m_dcClone;
        // super.clone() copies the field references, so the clone at first shares m_name and
        // m_value with this object.
        dc.entry();
        
        //Make a shallow copy of ourselves.
        ParameterParmHandler cloned = (ParameterParmHandler)super.clone();

        //Deep copy the PropertyItems
        cloned.m_name = (PropertyItemString)m_name.clone(cloned);
        // Each property is cloned with the new handler as its owner. Without this, the clone's
        // properties would still belong to the original handler.
        cloned.m_value = (PropertyItemString)m_value.clone(cloned);

        // This exit is skipped if a property clone throws.
        dc.exit();
        // The clone owns separate Name and Value items, so changing one handler does not change
        // the other.
        return cloned;
    }

    /** 
     * Property Info that describes the Name Property.  This is used to describe
     * and access a properties meta data such as the xml attribute name, the 
     * default value, and flags describing how to properties should be used.
     */
    final static PropertyInfoString PROPERTY_INFO_Name = new PropertyInfoString(
        "Name", 
        0, 
        "", 
        "", 
        StringTypeEnum.ANY);

    
    /** This represents and maintains the Name property */
    protected PropertyItemString m_name = new PropertyItemString(this, PROPERTY_INFO_Name);

    /**
     * Get the Name Property
     * @return The String representing the Name property.
     */
    public String getName() {
        // This returns the value from getValue(); the writer output uses getUnresolvedValue()
        // instead.
        return m_name.getValue();
    }

    /**
     * Set the Name Property (raw value, not unresolved)
     * @param name The String describing the Name property.
     * @throws ParmException In the case where an error occurs.  This could be an 
     * ill formed string.
     */
    public void setName(String name) throws ParmException {
        // setValue stores the raw string, while parseName goes through the property's parse path.
        m_name.setValue(name);
    }

    /**
     * Parse and set the Name Property from a String
     * @param propertyStr The String describing the Name property.
     * @throws ParmException In the case where an error occurs.  This could be an 
     * ill formed string.
     */
    protected void parseName(String propertyStr) throws ParmException {
        // This is the path used for attribute text arriving through setParmByName.
        m_name.parse(propertyStr);
    }

    /**
     * Determine iff the value of the Name property is the default value.
     * @return true if the value is the default or false.
     */
    private boolean isNameDefaultValue() {
        // The default is the empty string given in PROPERTY_INFO_Name.
        return m_name.isDefaultValue();
    }
    
    /** 
     * This property's key value for s key-value pair.  This really returns 
     * the value of the Property's name.  This method is here by convention 
     * where we use the term key instead of name.
     */
    public String getKey() { 
        // Key, PoKey and Name all read the same Name property.
        return getPoKey();
    }
    
    /** 
     * This property's key value for s key-value pair.  This really sets 
     * the value of the Property's name.  This method is here by convention 
     * where we use the term key instead of name.
     */
    public void setKey(String key) throws ParmException  {
        // Setting the key overwrites Name.
        setPoKey(key);
    }
    
    /** 
     * This property's key value for s key-value pair.  This value can be null
     * and is typiaclly not so.  For multi-property key schemes this value should be 
     * any unique value or convenient value by which this <K,T> type pair can be
     * referenced by.  This value should represent a unique value in the Object Map
     * or ParmObject Map.
     * @return A String Object representing the key value for the Key-Value pair.
     */
    public String getPoKey() { 
        // The container key is the resolved Name, so changing Name changes how this entry is
        // keyed.
        return getName();
    }

    /**
     * This property's key value for s key-value pair used to identify 
     * the entry's/parm object's in its container.  <P>
     * The value will be significant to the application 
     * but not necessarily any D2E grammatical or syntactical construct.
     * @param key The key value.  This method will state exactly 
     * what it has stored!
     * @throws ParmException Thrown if the key could not be set.
     */
    public void setPoKey(String key) throws ParmException {
        // This goes through setName, so it stores the raw value and does not parse it.
        setName(key);
    }
    
    /** 
     * Property Info that describes the Value Property.  This is used to describe
     * and access a properties meta data such as the xml attribute name, the 
     * default value, and flags describing how to properties should be used.
     */
    final static PropertyInfoString PROPERTY_INFO_Value = new PropertyInfoString(
        "Value", 
        0, 
        "", 
        "", 
        StringTypeEnum.ANY);

    
    /** This represents and maintains the Value property */
    protected PropertyItemString m_value = new PropertyItemString(this, PROPERTY_INFO_Value);

    /**
     * Get the Value Property
     * @return The String representing the Value property.
     */
    public String getValue() {
        // This returns the value from getValue(), not the unresolved text.
        return m_value.getValue();
    }

    /**
     * Set the Value Property (raw value, not unresolved)
     * @param value The String describing the Value property.
     * @throws ParmException In the case where an error occurs.  This could be an 
     * ill formed string.
     */
    public void setValue(String value) throws ParmException {
        // setValue stores the raw string without parsing.
        m_value.setValue(value);
    }

    /**
     * Parse and set the Value Property from a String
     * @param propertyStr The String describing the Value property.
     * @throws ParmException In the case where an error occurs.  This could be an 
     * ill formed string.
     */
    protected void parseValue(String propertyStr) throws ParmException {
        // This is the parse path used by setParmByName for the "Value" attribute.
        m_value.parse(propertyStr);
    }

    /**
     * Determine iff the value of the Value property is the default value.
     * @return true if the value is the default or false.
     */
    private boolean isValueDefaultValue() {
        // The default is the empty string given in PROPERTY_INFO_Value.
        return m_value.isDefaultValue();
    }
    
    /**
     * Return a parameter based on the parameters string name.  This should reflect the value without any
     * writing transformations. It is important to note that an empty string would be returned as such.
     * This would differ from a 0 length string and potentialy cause an invalid value. 
     * @param parmName The name of the parameter to acquire.
     * @return the Object representing the parameter.
     */
    public Object getParmByName(String parmName) {
        // A null result here means neither local property matched, and the lookup moves on to the
        // superclass.
        Object parmValue = null;

        //Check the properties of this level.
        if (parmName.equalsIgnoreCase("name"))
            parmValue = m_name.getValueAsString();
        else if (parmName.equalsIgnoreCase("value"))
            parmValue = m_value.getValueAsString();

        //Call on Super.
        if (parmValue == null)
            parmValue = super.getParmByName(parmName);

        // A local property gives a non-null string unless getValueAsString returns null. In that
        // case the superclass is asked even though the name matched.
        return parmValue;
    }
    
    /**
     * Return parameter value based on the parameters string name.  This will return the unresolved version
     * of a parameter value if and only if that property represents a resolvable value.
     * @param parmName The name of the parameter to acquire.
     * @return the Object representing the parameter.
     */
    public Object getUnresolvedValueByName(String parmName) {
        // Unlike getParmByName, names other than Name and Value are not passed to the superclass;
        // they return null.
        String unresolvedValue = null;
        
        //Check the properties of this level.
        if (parmName.equalsIgnoreCase("name"))
            unresolvedValue = m_name.getUnresolvedValue();
        else if (parmName.equalsIgnoreCase("value"))
            unresolvedValue = m_value.getUnresolvedValue();
        
        // The result is null for any other property name.
        return unresolvedValue;
    }

    /**
     * Static class object for describing this handler.  This can be used to acquire information on this handler.
     */
    public static final ParameterParmInfo PARM_INFO = new ParameterParmInfo(); 

    /**
     * Get an IParmInfo for this object.  The IParmInfo allows one to introspect on the object instance.
     * For static information on this class, reference the static field PARM_INFO.
     * @return The IParmInfo object for this parm handler.
     */
    public IParmInfo getParmInfo() {
        // This returns the shared static instance, so every handler gives back the same IParmInfo
        // object.
        return PARM_INFO;
    }

    /**
     * Return a PropertyInfo object respresenting the metadata for a property.
     * @param propertyName The name of the property object to return.
     * @return Property information or null if the property is not found.
     */
    public PropertyInfo getParmInfoByName(String propertyName) {
        //Result found
        PropertyInfo parmInfo = null;
        
        //Check this level
        if (propertyName.equalsIgnoreCase("name"))
            parmInfo = PROPERTY_INFO_Name;
        else if (propertyName.equalsIgnoreCase("value"))
            parmInfo = PROPERTY_INFO_Value;
        
        //Call super's info as well.
        if (parmInfo == null)
            parmInfo = super.getParmInfoByName(propertyName);
        
        // The result is null when neither this class nor the superclass knows the property.
        return parmInfo;
    }
   
    /**
     * Not a Standard Parameter Style
     * @return Always false.
     */
    public boolean isStandardStyle() {
        // Always false for this handler.
        return false;
    }

    /**
      * Returns the value of the specified property of this IParmObject. The desired property is
      * specified by a string and returned as an ParmObject.
      * @param propertyName The name of the IParmObject property referenced as an IParmObject.
      * @return An IParmObject value or null if the property cannot be found or is of a different
      * type.
      */
    public ParmHandler getParmObjectByName(String propertyName) {
         //Result found
         ParmHandler parmObject = null;
         
         //All others fall into class names
         if (parmObject == null)
             parmObject = super.getParmObjectByName(propertyName);
         
         // This class adds no object-valued properties, so every lookup is answered by the
         // superclass.
         return parmObject;
     }

     /**
      * Sets the value of a properties that refers to an IParmObject. If the source IParmObject
      * does not coorelate (have the same properties) of the target IParmObject,
      * then an error is thrown.  This is one way to encapsulate Properties when using 
      * multiple/different versions of IParmObjects.
      * @param propertyName The name of the parameter object to acquire.
      * @param parmObject The IParmObject representing the parameter.  
      * @throws ParmException In the case where a property does not
      * coorespond or is corrupted.
      */
     public void applyParmObjectByName(String propertyName, ParmHandler parmObject) throws ParmException {
         //All others fall into class names
        super.applyParmObjectByName(propertyName, parmObject);
     }
     
    /**
     * Get the default node/element name to be generated in serialized output.
     * @return The default parent element that this object will generate as parent element.
     */
    public String getParmDefaultNode() {
        // Used by toWriter when nodeName is null or empty. Note that it is capitalised, unlike
        // XML_ELEMENT.
        return "Parameter";
    }
   
    /** Writing tips to write attributes across multiple lines */
    private static final WritingTips WRITING_TIPS = WritingTips.ATTS_ON_MANY_LINES;
    
    /**
     * Assign and set Resolver for resolving job variables.  This should propagate itself to
     * all internal names, values and drivers.  This method is idempotent.  
     * @param resolver The job variable resolver object.
     */
    public void setPoJobVarResolver(JobVarResolver resolver) {
        // Name and Value are not touched here; propagation is left to the superclass.
        super.setPoJobVarResolver(resolver);
    }
}
