package com.selverix.d2e.util.repositoryindex.parm;

import com.selverix.d2e.parm.IParmInfo;
import com.selverix.d2e.parm.PropertyInfo;

/**
 * Type information for the index builder parameters, which create random line data and index
 * files.
 */
public class IndexBuilderParmInfo implements IParmInfo
{
private static final String m_name =
"com.selverix.d2e.util.repositoryindex.parm.IndexBuilder";
private static final String m_description = 
"Create random sets of linedata and indexes";
	// Note this lists only this class's own
	// properties; the properties of the parent
	// are not added
private static final PropertyInfo[] m_properties =
	      { 
IndexBuilderParmHandler.PROPERTY_INFO_NumberOfSections,
IndexBuilderParmHandler.PROPERTY_INFO_NumberOfFilesPerSection,
IndexBuilderParmHandler.PROPERTY_INFO_NumberOfDocPerFile,
IndexBuilderParmHandler.PROPERTY_INFO_PagesPerSection,
IndexBuilderParmHandler.PROPERTY_INFO_PageCountIndexName,
IndexBuilderParmHandler.PROPERTY_INFO_PagesPerDoc,
IndexBuilderParmHandler.PROPERTY_INFO_FilenamePattern,
IndexBuilderParmHandler.PROPERTY_INFO_OutputPath,
IndexBuilderParmHandler.PROPERTY_INFO_FileProperties,
IndexBuilderParmHandler.PROPERTY_INFO_DocProperties,
IndexBuilderParmHandler.PROPERTY_INFO_BinaryDocFile,
		}; // end new PropertyInfo[]
	/**
	 * return description of the input type
	 * @return String short description of the type
	 */
public String getDescription()
	{
	return m_description;
	}

	/**
	 * Return name of the input type. This
	 * can be the fully qualified class name
	 * 
	 * @return String name of the type
	 */
public String getName()
	{
	return m_name;
	}

	/**
	 *  Returns array of ParmInfo describing the properties 
	 * 
	 * @return ParmInfo[] array of property information for the ParmObject
	 */
public PropertyInfo[] getProperties()
	{
	return m_properties;
	} //end getProperties

} // End Class IndexBuilderParmInfo
