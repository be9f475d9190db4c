package com.selverix.framework.util.parmobject;

import com.selverix.d2e.parm.FileDefList;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.parmdef.parm.ModeEnum;

/**
 * Holds one FileDefList found by FileDefScanner together with its property info, its dotted path
 * key and its file mode.
 */
public class FileDefWrapper {
	private FileDefList m_fileDef;
	private PropertyInfo m_propertyInfo;
	private String		m_key;
	private ModeEnum 		m_mode;
	
	/**
	 * Constructor 
	 */
	public FileDefWrapper() {
		m_fileDef = null;
		m_propertyInfo = null;
		m_key = null;
		m_mode = null;
	}

	/**
	 * Constructor 
	 * @param fileDef
	 * @param propertyInfo
	 * @param key
	 * @param mode
	 */
	public FileDefWrapper(FileDefList fileDef, PropertyInfo propertyInfo, String key, ModeEnum mode) {
		m_fileDef = fileDef;
		m_propertyInfo = propertyInfo;
		m_key = key;
		m_mode = mode;
	}
	
	/**
	 * Returns the m_fileDef.
	 * @return FileDefList
	 */
	public FileDefList getFileDef() {
		return m_fileDef;
	}

	/**
	 * Sets the m_fileDef.
	 * @param m_fileDef The m_fileDef to set
	 */
	public void setFileDef(FileDefList m_fileDef) {
		this.m_fileDef = m_fileDef;
	}

	/**
	 * Returns the m_key.
	 * @return String
	 */
	public String getKey() {
		return m_key;
	}

	/**
	 * Sets the m_key.
	 * @param m_fileName The key to set
	 */
	public void setKey(String m_fileName) {
		this.m_key = m_fileName;
	}


	/**
	 * Returns the m_propertyInfo.
	 * @return PropertyInfo
	 */
	public PropertyInfo getPropertyInfo() {
		return m_propertyInfo;
	}

	/**
	 * Sets the m_propertyInfo.
	 * @param m_parmInfo The property info to set
	 */
	public void setParmInfo(PropertyInfo m_parmInfo) {
		this.m_propertyInfo = m_parmInfo;
	}

	/**
	 * Returns the fileMode
	 * @return ModeEnum
	 */
	public ModeEnum getMode() {
		return m_mode;
	}

	/**
	 * Sets FileDef Mode 
	 * @param mode
	 */
	public void setMode(ModeEnum mode) {
		m_mode = mode;
	}

}
