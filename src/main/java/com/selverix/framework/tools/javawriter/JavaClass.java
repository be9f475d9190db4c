/*
 * Holds a class declaration as editable strings and lists (doc lines, attributes, name,
 * superclass, interfaces, fields, constructors, methods) and prints it through a JavaWriter in
 * writeTo. Each list has getters by index, a count, add and clear, plus a getter that returns the
 * list field itself, so edits made through it appear in the output. writeTo emits the header line,
 * then fields, constructors and methods in that order, each followed by a blank line and indented
 * one level, and closes with a brace.
 */
package com.selverix.framework.tools.javawriter;

import java.util.ArrayList;

/**
 * Dynamic representation of a java class. Properties can be modified and then
 * re-written to a file destination.
 */

public class JavaClass implements IJavaWritable {

	/** the interfaces contained in this object. */
	private ArrayList interfaces = new ArrayList();

	/** the java docs contained in this object. */
	private ArrayList javaDocs = new ArrayList();

	/** the name contained in this object. */
	private String name = "";

	/** the attributes contained in this object. */
	private String attributes = "public";

	/** the extends contained in this object. */
	private String extendsType = "";

	/** the methods contained in this object. */
	private ArrayList methods = new ArrayList();

	/** the constructors contained in this object. */
	private ArrayList constructors = new ArrayList();

	/** the fields contained in this object. */
	private ArrayList fields = new ArrayList();

	/**
	 * attributes start as public and extendsType as empty, so new JavaClass("Foo") prints the
	 * header "public class Foo {".
	 */
	public JavaClass(String aName) {
		name = aName;
	}

	public JavaMethod getConstructorsAt(int anIndex) {
		return (JavaMethod) constructors.get(anIndex);
	}

	public int getConstructorsCount() {
		return constructors.size();
	}

	public void addConstructors(JavaMethod aConstructors) {
		constructors.add(aConstructors);
	}

	public void clearConstructors() {
		constructors.clear();
	}

	public ArrayList getConstructorsArrayList() {
		return constructors;
	}

	public JavaMethod getMethodsAt(int anIndex) {
		return (JavaMethod) methods.get(anIndex);
	}

	public int getMethodsCount() {
		return methods.size();
	}

	public void addMethods(JavaMethod aMethods) {
		methods.add(aMethods);
	}

	public void clearMethods() {
		methods.clear();
	}

	public ArrayList getMethodsArrayList() {
		return methods;
	}

	public JavaField getFieldsAt(int anIndex) {
		return (JavaField) fields.get(anIndex);
	}

	public int getFieldsCount() {
		return fields.size();
	}

	public void addFields(JavaField aFields) {
		fields.add(aFields);
	}

	public void clearFields() {
		fields.clear();
	}

	public ArrayList getFieldsArrayList() {
		return fields;
	}

	public String getName() {
		return name;
	}

	public void setName(String aName) {
		name = aName;
	}

	public String getAttributes() {
		return attributes;
	}

	public void setAttributes(String anAttributes) {
		attributes = anAttributes;
	}

	public String getExtends() {
		return extendsType;
	}

	public void setExtends(String aType) {
		extendsType = aType;
	} // end Extends

	public String getInterfacesAt(int anIndex) {
		return (String) interfaces.get(anIndex);
	}

	public int getInterfacesCount() {
		return interfaces.size();
	}

	public void addInterfaces(String anInterfaces) {
		interfaces.add(anInterfaces);
	}

	public void clearInterfaces() {
		interfaces.clear();
	}

	public ArrayList getInterfacesArrayList() {
		return interfaces;
	}

	public String getJavaDocAt(int anIndex) {
		return (String) javaDocs.get(anIndex);
	}

	public int getJavaDocCount() {
		return javaDocs.size();
	}

	public void addJavaDoc(String aJavaDoc) {
		javaDocs.add(aJavaDoc);
	}

	public void clearJavaDoc() {
		javaDocs.clear();
	}

	public ArrayList getJavaDocArrayList() {
		return javaDocs;
	}

	public void writeTo(JavaWriter p) {
		int n = javaDocs.size();
		for (int i = 0; i < n; i++) {
			p.docOut((String) javaDocs.get(i));
		}
		p.outSpace(attributes);
		// The keyword is added unless attributes already end with it, e.g. "public abstract" gives
		// "public abstract class Foo" while "public interface" adds nothing.
		if (!attributes.endsWith("class") && !attributes.endsWith("interface")) {
			p.outSpace("class");
		}
		p.outSpace(name);
		// An empty superclass leaves out the extends clause entirely.
		if (extendsType.length() > 0) {
			p.outSpace("extends");
			p.outSpace(extendsType);
		}
		n = interfaces.size();
		if (n > 0) {
			// Interface names are separated by commas.
			p.outSpace("implements");
			for (int i = 0; i < n; i++) {
				// outSpace appends a space after each name, so interfaces A and B print as
				// "implements A, B " before the brace.
				p.outSpace((String) interfaces.get(i) + (i < n - 1 ? "," : ""));
			}
		}
		p.lineout("{");
		p.lineout("");
		// Members are written four spaces deeper; indentLeft before the closing brace restores the
		// level, so nested writes must stay balanced.
		p.indentRight();
		n = fields.size();
		for (int i = 0; i < n; i++) {
			// Fields keep the order in which they were added.
			getFieldsAt(i).writeTo(p);
			p.lineout("");
		}
		n = constructors.size();
		for (int i = 0; i < n; i++) {
			JavaMethod m = getConstructorsAt(i);
			m.writeTo(p);
			p.lineout("");
		}
		n = methods.size();
		for (int i = 0; i < n; i++) {
			JavaMethod m = getMethodsAt(i);
			m.writeTo(p);
			p.lineout("");
		}
		p.indentLeft();
		p.lineout("}");
	}
}
