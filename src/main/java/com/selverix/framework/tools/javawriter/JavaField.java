package com.selverix.framework.tools.javawriter;

/**
 * Representation of a field on a java class. The visibility of the field, type
 * and optionally initialisation code can be set.
 */

public class JavaField implements IJavaWritable {

	/** the name of the field. */
	private String name;

	/** the type of the field. */
	private String type;

	/** the doc comment. */
	private String doc;

	/** the attributes. */
	private String attributes;

	/** the init value. */
	private String initValue;

	/**
	 * initValue must not be null; writeTo reads its length. An empty string writes a field without
	 * an initializer.
	 */
	public JavaField(String aAttributes, String aType, String aName, String aInitValue, String aDoc) {
		name = aName;
		type = aType;
		doc = aDoc;
		attributes = aAttributes;
		initValue = aInitValue;
	}

	public JavaField(String aAttributes, String aType, String aName, String aInitValue) {
		this(aAttributes, aType, aName, aInitValue, "");
	}

	public JavaField(String aAttributes, String aType, String aName) {
		this(aAttributes, aType, aName, "", "");
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getAttributes() {
		return attributes;
	}

	public String getInitValue() {
		return initValue;
	}

	public String getDoc() {
		return doc;
	}

	public void setDoc(String aDoc) {
		doc = aDoc;
	}

	public void setInitValue(String aInitValue) {
		initValue = aInitValue;
	}

	public void setAttributes(String aAttributes) {
		attributes = aAttributes;
	}

	public void setType(String aType) {
		type = aType;
	}

	public void setName(String aName) {
		name = aName;
	}

	/**
	 * Write the JavaField to the specified output stream.
	 */
	public void writeTo(JavaWriter p) {
		p.docOut(doc);

		p.outSpace(attributes);

		p.outSpace(type);

		// With an init value the output is "attributes type name = value;", otherwise "attributes
		// type name;".
		if (initValue.length() == 0) {
			p.outSemicolon(name);
		} else {
			p.outSpace(name);
			p.outSpace("=");
			p.outSemicolon(initValue);
		}
	}

	/**
	 * Returns a String that represents the value of this object.
	 */
	public String toString() {
		return "JavaField: " + attributes + " " + type + " " + name;
	}

}
