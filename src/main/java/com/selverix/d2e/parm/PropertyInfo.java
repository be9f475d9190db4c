/*
 * Describes one configurable property: its name, description, textual default and optional
 * preferred default, a TYPE_ code for the value kind and a MULTI_ code for whether it holds one
 * value, a vector or a hashtable. Static factories pick a constructor and then fill in the extras
 * a kind needs, such as string kind, template, enum items, class name, subtypes or file
 * definition. Every constructor ends in the five-argument primitive constructor. The item classes
 * read these settings through the getters to initialise and validate values.
 */
package com.selverix.d2e.parm;

import com.selverix.d2e.parmdef.parm.StringTypeEnum;
import com.selverix.d2e.parmdef.parm.TemplateEnum;

public class PropertyInfo {
	//types
	public final static int TYPE_INT = 0;
	public final static int TYPE_FLOAT = 1;
	public final static int TYPE_STRING = 2;
	public final static int TYPE_BOOLEAN = 3;
	public final static int TYPE_ENUM = 4;
	public final static int TYPE_FILEDEF = 5;
	public final static int TYPE_OBJECT = 6;
	public final static int TYPE_BYTES = 7;

	/**
	 * Multiplicity codes stored in m_multiple; factories pass the caller's value through
	 * unchanged, except newBytes, which always uses MULTI_SINGLE.
	 */
	public final static int MULTI_SINGLE = 0;
	public final static int MULTI_VECTOR = 1;
	public final static int MULTI_HASHTABLE = 2;
	
	protected String m_name;
	protected String m_description;
	protected String m_defaultValue;
	/**
	 * Stays null unless a prefValue factory, setPreferredDefaultValue or a subclass constructor
	 * sets it, so callers of getPreferredDefaultValue must allow for null.
	 */
	protected String m_preferredDefaultValue;
	protected int m_type;
	protected int m_multiple;
	/**
	 * Only the enum constructor sets m_enumItems, and only the object and enum constructors set
	 * m_className. m_subTypes is set only by the object constructor that takes subtypes and is
	 * null otherwise.
	 */
	protected String[] m_enumItems;
	protected String m_className;
	protected String[] m_subTypes;

	/**
	 * These initialisers run before any constructor body, so every instance starts with the ANY
	 * string kind, no template and no file definition. Factories and subclasses overwrite them
	 * only for the kinds that need them.
	 */
	protected StringTypeEnum m_stringType = StringTypeEnum.ANY;
	protected TemplateEnum m_template = TemplateEnum.NONE;
	protected FiledefInfo m_filedefInfo = null;

	/**
	 * The five-argument factories leave the preferred default null; the six-argument forms call
	 * setPreferredDefaultValue with prefValue after construction.
	 */
	public static PropertyInfo newInt(
		String name,
		int multiple,
		String value,
		String description) {
		return new PropertyInfo(name, TYPE_INT, multiple, value, description);
	}

	public static PropertyInfo newInt(
		String name,
		int multiple,
		String value,
		String description,
		String prefValue) {
		PropertyInfo rc = new PropertyInfo(name, TYPE_INT, multiple, value, description);
  		rc.setPreferredDefaultValue(prefValue);
		return rc;
	}
	public static PropertyInfo newFloat(
		String name,
		int multiple,
		String value,
		String description) {
		return new PropertyInfo(name, TYPE_FLOAT, multiple, value, description);
	}

	public static PropertyInfo newFloat(
		String name,
		int multiple,
		String value,
		String description,
		String prefValue) {
		PropertyInfo rc = new PropertyInfo(name, TYPE_FLOAT, multiple, value, description);
  		rc.setPreferredDefaultValue(prefValue);
		return rc;
	}
	public static PropertyInfo newBoolean(
		String name,
		int multiple,
		String value,
		String description) {
		return new PropertyInfo(name, TYPE_BOOLEAN, multiple, value, description);
	}

	public static PropertyInfo newBoolean(
		String name,
		int multiple,
		String value,
		String description,
		String prefValue) {
		PropertyInfo rc = new PropertyInfo(name, TYPE_BOOLEAN, multiple, value, description);
  		rc.setPreferredDefaultValue(prefValue);
		return rc;
	}
	
	/**
	 * Sets the string kind on the new instance directly, because no constructor takes one.
	 */
	public static PropertyInfo newString(
		String name,
		int multiple,
		String value,
		String description,
		StringTypeEnum stringType) {
		PropertyInfo rc = new PropertyInfo(name, TYPE_STRING, multiple, value, description);
		rc.m_stringType = stringType;
		return rc;
	}
	
	public static PropertyInfo newString(
		String name,
		int multiple,
		String value,
		String description,
		StringTypeEnum stringType,
		String prefValue) {
		PropertyInfo rc = new PropertyInfo(name, TYPE_STRING, multiple, value, description);
		rc.m_stringType = stringType;
  		rc.setPreferredDefaultValue(prefValue);
		return rc;
	}
	/**
	 * A template-based string is always given the USER_CLASS kind; only the template varies
	 * between callers.
	 */
	public static PropertyInfo newString(
		String name,
		int multiple,
		String value,
		String description,
		TemplateEnum templateType) {
		PropertyInfo rc = new PropertyInfo(name, TYPE_STRING, multiple, value, description);
		rc.m_stringType = StringTypeEnum.USER_CLASS;
		rc.m_template = templateType;
		return rc;
	}

	public static PropertyInfo newString(
		String name,
		int multiple,
		String value,
		String description,
		TemplateEnum templateType,
		String prefValue) {
		PropertyInfo rc = new PropertyInfo(name, TYPE_STRING, multiple, value, description);
		rc.m_stringType = StringTypeEnum.USER_CLASS;
		rc.m_template = templateType;
  		rc.setPreferredDefaultValue(prefValue);
		return rc;
	}
	/**
	 * A plain string keeps the ANY kind from the field initialiser. Passing a bare null as the
	 * fifth argument to newString does not compile, because the StringTypeEnum, TemplateEnum and
	 * String overloads all match.
	 */
	public static PropertyInfo newString(
		String name,
		int multiple,
		String value,
		String description) {
		return new PropertyInfo(name, TYPE_STRING, multiple, value, description);
	}
	
	public static PropertyInfo newString(
			String name,
			int multiple,
			String value,
			String description,
			String prefValue) {
		PropertyInfo rc = new PropertyInfo(name, TYPE_STRING, multiple, value, description);
  		rc.setPreferredDefaultValue(prefValue);
		return rc;
	}
	 
	/**
	 * The enum items and class name go through the six-argument enum constructor. value becomes
	 * the textual default and is not checked against enums here.
	 */
	public static PropertyInfo newEnum(
		String name,
		int multiple,
		String[] enums,
		String className,
		String value,
		String description) {
		return new PropertyInfo(name, multiple, className, enums, value, description);
	}

	public static PropertyInfo newEnum(
		String name,
		int multiple,
		String[] enums,
		String className,
		String value,
		String description,
		String prefValue) {
		PropertyInfo rc = new PropertyInfo(name, multiple, className, enums, value, description);
  		rc.setPreferredDefaultValue(prefValue);
		return rc;
	}
	
	/**
	 * Byte properties get an empty-string default and are always single-valued.
	 */
	public static PropertyInfo newBytes(String name, String description) {
		return new PropertyInfo(name, TYPE_BYTES, MULTI_SINGLE, "", description);
	}
	
	/**
	 * File-definition properties carry an empty-string default. This overload stores the
	 * FiledefInfo after construction, while the overload below leaves it null.
	 */
	public static PropertyInfo newFileDef(
			String name, 
			int multiple, 
			String description,
			FiledefInfo filedefInfo) {
		PropertyInfo rc = new PropertyInfo(name, TYPE_FILEDEF, multiple, "", description);
		rc.m_filedefInfo = filedefInfo;
		return rc;
	}
	
	public static PropertyInfo newFileDef(
			String name, 
			int multiple, 
			String description) {
		return new PropertyInfo(name, TYPE_FILEDEF, multiple, "", description);
	}
	
	/**
	 * Delegates with null subtypes, so getSubTypes returns null for objects built this way.
	 */
	public static PropertyInfo newObject(
		String name,
		int multiple,
		String className,
		String description) {
		return newObject(name, multiple, className, null, description);
	}

	public static PropertyInfo newObject(
		String name,
		int multiple,
		String className,
		String[] subTypes,
		String description) {
		return new PropertyInfo(name, multiple, className, subTypes, description);
	}

	/**
	 * Object constructor that also records permitted subtypes; the default value is fixed to the
	 * empty string.
	 */
	public PropertyInfo(
		String name,
		int multiple,
		String className,
		String[] subTypes,
		String description) {
		this(name, TYPE_OBJECT, multiple, "", description);
		m_subTypes = subTypes;
		m_className = className;
	}

	/**
	 * constructor for a primitive
	 */
	public PropertyInfo(
		String name,
		int type,
		int multiple,
		String defaultValue,
		String description) {
		// Only copies its arguments; type and multiple are not checked against the constants
		// above.
		super();
		m_name = name;
		m_type = type;
		m_multiple = multiple;
		m_defaultValue = defaultValue;
		m_description = description;
	}

	/**
	 * Constructor for an object
	 */
	public PropertyInfo(
		String name,
		int multiple,
		String className,
		String description) {
		// Same as the subtype constructor, but m_subTypes stays null.
		this(name, TYPE_OBJECT, multiple, "", description);
		m_className = className;
	}

	/**
	 * Constructor for an Enum
	 */
	public PropertyInfo(
		String name,
		int multiple,
		String className,
		String[] enumItems,
		String value,
		String description) {
		// Uses TYPE_ENUM and keeps value as the textual default.
		this(name, TYPE_ENUM, multiple, value, description);
		m_className = className;
		m_enumItems = enumItems;
	}

	public String getName() {
		return m_name;
	}
	public String getDescription() {
		return m_description;
	}
	public String getDefaultValue() {
		return m_defaultValue;
	}
	/**
	 * Overwrites any earlier preferred default, including one set by a factory; a null argument is
	 * stored as is.
	 */
	public void setPreferredDefaultValue(String prefValue) { 
		m_preferredDefaultValue  = prefValue; 
	}
	
	public String getPreferredDefaultValue() {
			return m_preferredDefaultValue;
	}
	 
	public int getType() {
		return m_type;
	}
	public int getMultiple() {
		return m_multiple;
	}
	/**
	 * Returns the stored array reference itself, so a caller's changes to its elements are seen by
	 * this instance.
	 */
	public String[] getEnumItems() {
		return m_enumItems;
	}
	/**
	 * Returns null for kinds other than enum and object.
	 */
	public String getclassName() {
		return m_className;
	}
	public StringTypeEnum getStringType() {
		return m_stringType;
	}
	public FiledefInfo getFiledefInfo() {
		return m_filedefInfo;
	}
	public TemplateEnum getTemplate() { 
		return m_template; 
	}
	public String[] getSubTypes() {
		return m_subTypes;
	}

}
