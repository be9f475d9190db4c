package com.selverix.framework.tools.javawriter;

import java.util.ArrayList;

/**
 * Representation of a java method. A method consists of a return type, name,
 * modification attributes and argument list.
 */

public class JavaMethod implements IJavaWritable {

	/** the throwsList contained in this object. */
	private ArrayList throwsList = new ArrayList();

	/** the code lines contained in this object. */
	private ArrayList code = new ArrayList();

	/** the args contained in this object. */
	private ArrayList args = new ArrayList();

	/** the docs contained in this object. */
	private ArrayList docs = new ArrayList();

	/** the name contained in this object. */
	private String name;

	/** the attributes contained in this object. */
	private String attributes;

	/** the type contained in this object. */
	private String type;

	/** the returns contained in this object. */
	private String returns = "";

	/**
	 * An empty type is used for constructors; writeTo then writes no return type.
	 */
	public JavaMethod(String aAttributes, String aType, String aName) {
		attributes = aAttributes;
		type = aType;
		name = aName;
	}

	public String getReturns() {
		return returns;
	}

	public void setReturns(String aReturns) {
		returns = aReturns;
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

	public void setAttributes(String aAttributes) {
		attributes = aAttributes;
	}

	public void setType(String aType) {
		type = aType;
	}

	public void setName(String aName) {
		name = aName;
	}

	public String getThrowsAt(int anIndex) {
		return (String) throwsList.get(anIndex);
	}

	public void addThrows(String aThrows) {
		throwsList.add(aThrows);
	}

	public void clearThrows() {
		throwsList.clear();
	}

	public ArrayList getThrowsArrayList() {
		return throwsList;
	}

	public String getDocAt(int anIndex) {
		return (String) docs.get(anIndex);
	}

	public void addDoc(String aDoc) {
		docs.add(aDoc);
	}

	public void clearDoc() {
		docs.clear();
	}

	public ArrayList getDocArrayList() {
		return docs;
	}

	public JavaArg getArgsAt(int anIndex) {
		return (JavaArg) args.get(anIndex);
	}

	public void addArgs(JavaArg anArgs) {
		args.add(anArgs);
	}

	public void clearArgs() {
		args.clear();
	}

	public ArrayList getArgsArrayList() {
		return args;
	}

	public String getCodeAt(int anIndex) {
		return (String) code.get(anIndex);
	}

	public void addCode(String anCode) {
		code.add(anCode);
	}

	public void clearCode() {
		code.clear();
	}

	public ArrayList getCodeArrayList() {
		return code;
	}

	/**
	 * Write the JavaMethod to the specified output stream.
	 */
	public void writeTo(JavaWriter p) {
		int n = docs.size();
		for (int i = 0; i < n; i++) {
			String doc = (String) docs.get(i);
			p.docOut(doc);
		}

		// Attributes are always written with a trailing space, even when empty.
		p.outSpace(attributes);

		if (type.length() > 0) {
			p.outSpace(type);
		}

		p.outSpace(name);

		p.stringout("(");
		n = args.size();
		for (int i = 0; i < n; i++) {
			JavaArg a = (JavaArg) args.get(i);
			a.writeTo(p);
			// A comma goes between arguments only, never after the last one.
			if ((i + 1) < n) {
				p.stringout(", ");
			}
		}
		p.stringout(")");

		// Without code lines only a declaration is written.
		n = code.size();
		// With no code lines the method ends in a semicolon, as an abstract or interface method
		// would.
		if (n == 0) {
			p.lineout(";");
		} else {
			// Each code line is written on its own line one indent level in; the lines themselves
			// are not checked.
			p.lineout(" {");
			p.indentRight();
			for (int i = 0; i < n; i++) {
				String c = (String) code.get(i);
				p.lineout(c);
			}
			p.indentLeft();
			p.lineout("}");
		}
	}
}
