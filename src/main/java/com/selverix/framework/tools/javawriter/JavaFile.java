package com.selverix.framework.tools.javawriter;

import java.util.ArrayList;

/**
 * Representation of a JavaFile, containing comments, a package name, imports
 * and a class.
 * 
 */

public class JavaFile implements IJavaWritable {

	/** the generator contained in this object. */
	private String generator = "";

	/** the preamble comments contained in this object. */
	private ArrayList preambleComments = new ArrayList();

	/** the postamble comments contained in this object. */
	private ArrayList postambleComments = new ArrayList();

	/** the package name contained in this object. */
	private String packageName = "";

	/** the imports contained in this object. */
	private ArrayList imports = new ArrayList();

	/** the javaclass contained in this object. */
	private JavaClass javaClass;

	public JavaFile(String aPackageName, JavaClass aJavaclass, String aGenerator) {
		packageName = aPackageName;
		javaClass = aJavaclass;
		generator = aGenerator;

		// Insert the generator name into the comments by default.
		preambleComments.add("This class was created by " + aGenerator);
		preambleComments.add("DO NOT EDIT");
	}

	public String getPreambleCommentsAt(int anIndex) {
		return (String) preambleComments.get(anIndex);
	}

	public void addPreambleComments(String aPreambleComments) {
		preambleComments.add(aPreambleComments);
	}

	public void clearPreambleComments() {
		preambleComments.clear();
	}

	public ArrayList getPreambleCommentsArrayList() {
		return preambleComments;
	}

	public String getPostambleCommentsAt(int anIndex) {
		return (String) postambleComments.get(anIndex);
	}

	public void addPostambleComments(String aPostambleComments) {
		postambleComments.add(aPostambleComments);
	}

	public void clearPostambleComments() {
		postambleComments.clear();
	}

	public ArrayList getPostambleCommentsArrayList() {
		return postambleComments;
	}

	public String getImportsAt(int anIndex) {
		return (String) imports.get(anIndex);
	}

	public void addImports(String anImports) {
		imports.add(anImports);
	}

	public void clearImports() {
		imports.clear();
	}

	public ArrayList getImportsArrayList() {
		return imports;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String aPackageName) {
		packageName = aPackageName;
	}

	public JavaClass getJavaClass() {
		return javaClass;
	}

	public void setJavaClass(JavaClass aJavaClass) {
		this.javaClass = aJavaClass;
	}

	public void writeTo(JavaWriter p) {
		p.stringout("//GEN-BEGIN:");
		p.lineout(generator);

		int n = preambleComments.size();
		if (n > 0) {
			String preString = "/* ";
			for (int i = 0; i < n; i++) {
				String c = (String) preambleComments.get(i);
				p.stringout(preString);
				p.lineout(c);
				preString = " * ";
			}
			p.lineout(" */");
			p.lineout("");
		}

		p.outSpace("package");
		p.outSemicolon(packageName);
		p.lineout("");

		n = imports.size();
		if (n > 0) {
			for (int i = 0; i < n; i++) {
				String importName = (String) imports.get(i);
				p.outSpace("import");
				p.outSemicolon(importName);
			}
			p.lineout("");
		}

		javaClass.writeTo(p);

		n = postambleComments.size();
		if (n > 0) {
			p.lineout("");
			String preString = "/* ";
			for (int i = 0; i < n; i++) {
				String c = (String) postambleComments.get(i);
				p.stringout(preString);
				p.lineout(c);
				preString = " * ";
			}
			p.lineout(" */");
		}
		p.stringout("//GEN-END:");
		p.lineout(generator);
	}
}
