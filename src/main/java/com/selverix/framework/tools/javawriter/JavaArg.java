package com.selverix.framework.tools.javawriter;

/**
 * Representation of a argument for a method, containing a type, argument name
 * and comment.
 * 
 */

public class JavaArg implements IJavaWritable {

	/** the name of the argument. */
	private String name = "";

	/** the java type of the arg. */
	private String type = "";

	/** the doc comment. */
	private String doc = "";

	/**
	 * Arguments are stored as given; null values are printed as "null" by writeTo.
	 */
	public JavaArg(String aName, String aType, String aDoc) {
		name = aName;
		type = aType;
		doc = aDoc;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getDoc() {
		return doc;
	}

	public void setDoc(String aDoc) {
		doc = aDoc;
	}

	public void setType(String aType) {
		type = aType;
	}

	public void setName(String aName) {
		name = aName;
	}

	/**
	 * Write the JavaArg to the specified output stream.
	 */
	public void writeTo(JavaWriter p) {
		// Writes only type and name; the doc string is not part of the output.
		p.stringout(type + " " + name);
	}

	public String toString() {
		return "Java: " + type + " " + name + " (" + doc + ")";
	}
}
