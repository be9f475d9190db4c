package com.selverix.framework.tools.javawriter;

import com.selverix.d2e.exceptions.SelverixRuntimeException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * JavaWriter is responsible for writing the defined structure representing a
 * java file to the OS file system or any other destination defined by the
 * printwriter object.
 */

public class JavaWriter {

	/** the base output path to be written to. */
	private String baseOutputPath = "";

	/** the PrintWriter object on which to flush written strings. */
	private PrintWriter printWriter = null;

	/** the current indentation in spaces. */
	private int indent = 0;

	/** reserved section flag; not used. */
	private boolean reservedFlag = false;

	/**
	 * boolean that represents whether or not the current line has begun writing
	 * indentation.
	 */
	private boolean indentWritten = false;

	/** reserved section text; not used. */
	private String reservedText = "";

	/** contructs a new instance of JavaWriter. */
	public JavaWriter(String aBaseOutputPath) {
		baseOutputPath = aBaseOutputPath;
	}

	/** contructs a new instance of JavaWriter with a PrintWriter. */
	public JavaWriter(PrintWriter aPrintWriter) {
		printWriter = aPrintWriter;
	}

	/**
	 * Retrieves the base output path.
	 * 
	 * @return the base output path.
	 */
	public String getBaseOutputPath() {
		return baseOutputPath;
	}

	/**
	 * Sets the base output path.
	 * 
	 * @param aBaseOutputPath
	 *            the new base path to be used.
	 */
	public void setBaseOutputPath(String aBaseOutputPath) {
		baseOutputPath = aBaseOutputPath;
	}

	/**
	 * Retrieves the current print writer.
	 * 
	 * @return the currently used printwriter.
	 */
	public PrintWriter getPrintWriter() {
		return printWriter;
	}

	/**
	 * Sets the current print writer.
	 * 
	 * @param aPrintWriter
	 *            the new print writer to be used.
	 */
	public void setPrintWriter(PrintWriter aPrintWriter) {
		this.printWriter = aPrintWriter;
	}

	/**
	 * Writes the java file below the base output path, in the folder of its
	 * package.
	 */
	public void writeFile(JavaFile aJavaFile) {
		// The writer of an earlier call is dropped, and indentation state is reset so the file
		// starts at column zero.
		printWriter = null;
		indentWritten = false;

		String fileName = "error-building-filename";

		try {
			// Package "a.b" and class "C" give "<base>/a/b/C.java". The folders must already
			// exist, since the stream does not create them.
			fileName = baseOutputPath + "/" + aJavaFile.getPackageName().replace('.', '/') + "/" + aJavaFile.getJavaClass().getName() + ".java";

			File file = new File(fileName);
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			printWriter = new PrintWriter(fileOutputStream);
			aJavaFile.writeTo(this);
			printWriter.close();
		} catch (Exception e) {
			// Every failure, including a null package or class, is rethrown unchecked with the
			// file name built so far.
			throw new SelverixRuntimeException(e, "Error writing file " + fileName);
		}
	}

	/**
	 * Writes a string followed by a new line.
	 */
	public void lineout(String aString) {
		// Empty lines get no indentation, so blank lines carry no trailing spaces.
		if (aString.length() > 0) {
			writeIndentIfNeeded();
		}
		printWriter.println(aString);
		// The next write on the new line has to write the indentation again.
		indentWritten = false;
	}

	/**
	 * Indents to the right.
	 */
	public void indentRight() {
		indent += 4;
	}

	/**
	 * Indents to the left.
	 */
	public void indentLeft() {
		// Calls must pair with indentRight; a negative indent simply writes no spaces.
		indent -= 4;
	}

	/**
	 * Writes the string passed as-is to the JavaWriter's output.
	 */
	public void stringout(String aString) {
		writeIndentIfNeeded();
		printWriter.print(aString);
	}

	/**
	 * Attaches the passed string to the JavaWriter's output, appending a space.
	 */
	public void outSpace(String aString) {
		stringout(aString);
		// The space is printed directly, since the indent is already written by stringout.
		printWriter.print(" ");
	}

	/**
	 * Writes the string followed by a semicolon and a new line.
	 */
	public void outSemicolon(String aString) {
		stringout(aString);
		lineout(";");
	}

	/**
	 * Does nothing; documentation strings are not written.
	 */
	public void docOut(String aDocString) {
		// Not implemented.
	}

	/**
	 * Writes the current indentation once at the start of a line.
	 */
	private final void writeIndentIfNeeded() {
		if (!indentWritten) {
			indentWritten = true;
			// Indentation is written in spaces, four per level.
			for (int i = 0; i < indent; i++) {
				printWriter.print(" ");
			}
		}
	}
}
