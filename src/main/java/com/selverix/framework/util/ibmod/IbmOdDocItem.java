package com.selverix.framework.util.ibmod;

/**
 * One document from an OD index. Names and values are parallel arrays, so index i of each forms a
 * pair; toOdIndex relies on this.
 */
public class IbmOdDocItem
{
    /**
     * Field property names.
     */
    private String[] m_propertyNames;
    /**
     * Field property values.
     */
    private String[] m_propertyValues;
    /**
     * Path and filename of document.
     */
    private String m_sourceFilename;
    /**
     * Offset of the document within the source file.
     */
    private long m_sourceOffset;
    /**
     * Length of the document within the source file.
     */
    private long m_sourceLength;


    /**
     * Constructor with specified parms.
     * @param sourceFilename The Document filename.
     * @param propertyNames Field names or group names.
     * @param propertyValues Field values or group values.
     * @param sourceOffset Offset of document within input file.
     * @param sourceLength Length of document within input file.
     */
    public IbmOdDocItem(
        String sourceFilename,
        String propertyNames[],
        String propertyValues[],
        long sourceOffset,
        long sourceLength)
    {
        m_sourceFilename = sourceFilename;
        // The arrays are stored as passed, not copied. The loader hands the same names array to
        // several items, so changing one item's array changes the others.
        m_propertyNames = propertyNames;
        m_propertyValues = propertyValues;
        m_sourceOffset = sourceOffset;
        m_sourceLength = sourceLength;
    }


    /**
     * Get property names.
     */
    public String[] getPropertyNames()
    {
        return m_propertyNames;
    }


    /**
     * Get property values.
     */
    public String[] getPropertyValues()
    {
        return m_propertyValues;
    }


    /**
     * Get source filename.
     */
    public String getSourceFilename()
    {
        return m_sourceFilename;
    }


    /**
     * Get source offset.
     */
    public long getSourceOffset()
    {
        return m_sourceOffset;
    }


    /**
     * Get source length.
     */
    public long getSourceLength()
    {
        return m_sourceLength;
    }


    /**
     * Set new source.
     */
    public void setSource(String filename, long offset, long length)
    {
        // Only the location changes; the property arrays are kept. An offset or length of -1 means
        // toOdIndex leaves that line out.
        m_sourceFilename = filename;
        m_sourceOffset = offset;
        m_sourceLength = length;
    }

}
