package com.selverix.d2e.parm;

/**
 * Static description of PoMetadata. Its property list holds Annotation and MetaEntry, in that
 * order, taken from the handler's PropertyInfo constants.
 */
public class PoMetadataParmInfo implements IParmInfo {
    
    private static final String m_name = "com.selverix.d2e.parm.PoMetadata";
    private static final String m_description = "";
    /**
     * Every call to getProperties returns this same array, so a caller that changes it changes
     * what every later caller sees.
     */
    private static final PropertyInfo [] m_properties = new PropertyInfo  [] {
                PoMetadataParmHandler.PROPERTY_INFO_Annotation,
               PoMetadataParmHandler.PROPERTY_INFO_MetaEntry,
    };

    public PoMetadataParmInfo() {
        
    }


    /**
      * Returns the name of the element.
      *
      * @return
      *      <BR>      java.lang.String
      */
    public String getName() {
    
        return m_name;
    
    } 


    /**
      * Returns a description of this element.
      *
      * @return
      *      <BR>      java.lang.String
      */
    public String getDescription() {
    
        return m_description;
    
    } 


    /**
      * Returns a collection of the properties for this element.
      *
      * @return
      *      <BR>      PropertyInfo []
      */
    public PropertyInfo [] getProperties() {
    
        return m_properties;
    
    } 

} // class PoMetadataParmInfo
