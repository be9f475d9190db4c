/*
 * Describes a string property; each constructor sets the preferred default from value or
 * prefValue, plus either a string kind or a template. Unlike the base factories without prefValue,
 * every constructor here fills the preferred default, so it is null only when null is passed in.
 * Template constructors force the USER_CLASS kind.
 */
package com.selverix.d2e.parm;

import com.selverix.d2e.parmdef.parm.StringTypeEnum;
import com.selverix.d2e.parmdef.parm.TemplateEnum;

public class PropertyInfoString extends PropertyInfo {

	public PropertyInfoString(
		String name,
		int multiple,
		String value,
		String description,
		StringTypeEnum stringType) {
		super(name, TYPE_STRING, multiple, value, description); 
		super.setPreferredDefaultValue(value);
		m_stringType = stringType;
	}

	public PropertyInfoString(
		String name,
		int multiple,
		String value,
		String description,
		TemplateEnum templateType) {
		super(name, TYPE_STRING, multiple, value, description);
		super.setPreferredDefaultValue(value);
		m_stringType = StringTypeEnum.USER_CLASS;
		m_template = templateType;
	}

	public PropertyInfoString(
		String name,
		int multiple,
		String value,
		String description,
		StringTypeEnum stringType,
		String prefValue) {
		super(name, TYPE_STRING, multiple, value, description); 
		super.setPreferredDefaultValue(prefValue);
		m_stringType = stringType;
	}

	public PropertyInfoString(
		String name,
		int multiple,
		String value,
		String description,
		TemplateEnum templateType,
		String prefValue) {
		super(name, TYPE_STRING, multiple, value, description);
		super.setPreferredDefaultValue(prefValue);
		m_stringType = StringTypeEnum.USER_CLASS;
		m_template = templateType;
	}

	/**
	 * These return the inherited string fields, so they give the same values as getDefaultValue
	 * and getPreferredDefaultValue.
	 */
	public String getDefault() {
		return m_defaultValue;
	}

	public String getPreferredDefault() {
		return m_preferredDefaultValue;
	}
	
	/**
	 * True only for the REGULAR_EXPRESSION kind. The template constructors set USER_CLASS, so they
	 * always give false.
	 */
	public boolean isRegEx() {
		return m_stringType==StringTypeEnum.REGULAR_EXPRESSION;
	}
}
