package com.selverix.framework.util;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Merges a template of text lines with values from nested Maps. %%LOOP and %%IF lines open a block
 * that a %%END line closes, %%SET stores a value, and {name} in any other line is replaced by the
 * value it resolves to. One instance keeps its loaded template and its per-run state in fields, so
 * a single process() call should run at a time.
 */
public class TemplateMerger {
	private DebugContext m_dc = Debug
			.getDC("com.selverix.framework.util.TemplateMerger");

	/**
	 * One parsed template unit. Nested blocks hold their own element arrays, so the parsed
	 * template is a tree.
	 */
	private static interface IElement {
		public static final int LINE = 1;
		public static final int LOOP = 2;
		public static final int IF = 3;
		public static final int SET = 4;

		public int getType();

		public void toPrintWriter(PrintWriter wtr);
	}

	private IElement[] m_allElements;
	private Map m_mainHash;
	private Map m_systemHash;
	private PrintWriter[] m_multiOutput = null;
	private boolean m_doMultiOutputs = false;

	// * ********************************************************************
	// * ********************************************************************
	// * ********************************************************************
	// * Public methods
	// * ********************************************************************
	// * ********************************************************************
	// * ********************************************************************

	/**
	 * load Template array of String - each String is considered a template
	 * line. The String array may be empty. This method may Throw
	 * RuntimeExceptions caused by %%IF, %%LOOP or %%END mismatches.
	 **/
	private int m_loadingIndex;

	/**
	 * m_loadingIndex is shared by every recursive loadAllElements call. The top level only stops
	 * before the last line when it meets an %%END, so a shorter index means an %%END had no block
	 * to close.
	 */
	public void loadTemplate(String[] template) {
		m_loadingIndex = 0;
		m_allElements = loadAllElements(template);
		if (m_loadingIndex != template.length)
			throw new RuntimeException(
					"TemplateMerger: %%END was found out of %%IF or %%LOOP at line "
							+ (m_loadingIndex + 1));
		return;
	}

	/**
	 * load Template from path and filename - each file line is considered a
	 * template line. The template file may be empty. This method may Throw
	 * RuntimeExceptions caused by %%IF, %%LOOP or %%END mismatches.
	 **/
	public void loadTemplate(File tmplFile) {
		// The two loadTemplate overloads below only differ in where the lines come from. Both read
		// every line first, then parse the whole array.
		LineNumberReader in = null;
		try {
			FileReader fr = new FileReader(tmplFile);
			in = new LineNumberReader(fr);
		} catch (Exception e) {
			throw new RuntimeException("File cannot open/read template file"
					+ ": " + e.toString());
		}
		ArrayList alList = new ArrayList();
		String buf = null;
		try {
			buf = in.readLine();
			while (buf != null) {
				alList.add(buf);
				buf = in.readLine();
			}
			in.close();
		} catch (Exception e) {
			throw new RuntimeException("File cannot open/read template file"
					+ ": " + e.toString());
		}
		String[] template = new String[alList.size()];
		alList.toArray(template);
		loadTemplate(template);
		return;
	}

	/**
	 * load Template from a resource name - assumes it can be accessed by
	 * ClassLoader - each file line is considered a template line. The template
	 * file may be empty. This method may throw RuntimeExceptions caused by %%IF,
	 * %%LOOP or %%END mismatches.
	 **/
	public void loadTemplate(String resourceName) {
		LineNumberReader in = null;
		DebugContext dc = m_dc;
		try {
			// An unresolved resource gives a null stream, which fails when the reader is built.
			// That failure is then reported through the catch block below.
			InputStream instream = getClass().getClassLoader()
					.getResourceAsStream(resourceName);
			if (dc.isEnabled(5))
				dc.log(5, "stream is " + instream + " for resource "
						+ resourceName);
			InputStreamReader instreamReader = new InputStreamReader(instream);
			in = new LineNumberReader(instreamReader);
		} catch (Exception e) {
			throw new RuntimeException(
					"File cannot open/read template file " + resourceName
							+ " :" + e.toString());
		}
		ArrayList alList = new ArrayList();
		String buf = null;
		try {
			buf = in.readLine();
			while (buf != null) {
				alList.add(buf);
				buf = in.readLine();
			}
			if (dc.isEnabled(5))
				dc.log(5, "Loaded template from classpath");
			in.close();
		} catch (Exception e) {
			throw new RuntimeException(
					"File cannot open/read template file " + resourceName
							+ " :" + e.toString());
		}
		String[] template = new String[alList.size()];
		alList.toArray(template);
		loadTemplate(template);
		return;
	}

	/**
	 * setMainHash is necessary for the process() method to be able to resolve
	 * data references. Keys are matched exactly against the names used in the
	 * template. Nested data is supported by having String keys pointing to
	 * arrays of Map. For example, a top level key "FiveRecord" could point to
	 * an array of five Maps; in this case the %%LOOP FiveRecord would loop
	 * five times, and a field reference like "Name" (of form {Name}) inside
	 * the loop would, for each loop, be resolved against a different Map, and
	 * therefore, get the Name field for that record.
	 */
	public void setMainHash(Map mainHash) {
		m_mainHash = mainHash;
	}

	/**
	 * setMultiOutput is only necessary if, for the case where the whole
	 * template file is enclosed by a %%loop, you want to send the generated
	 * output into different output files instead of a single output file. In
	 * other words, if your whole document consists of only a %%LOOP statement
	 * and an %%END statment (with no blank lines before the %%LOOP) in your
	 * template file, the generated files will be sent to the alternate outputs
	 * - effectively ignoring the PrintWriter method arg of process(). If
	 * setMultiOutput is used in other ways, the extra output streams are
	 * ignored.
	 * */
	public void setMultiOutput(PrintWriter[] multiOutput) {
		m_multiOutput = multiOutput;
	}

	/**
	 * process does the main work of taking the template lines and mapping it to
	 * the output. Therefore, you need to call setMainHash() before calling
	 * process().
	 * 
	 * If this process method encounters run-time errors, a warning is placed in
	 * the out PrintWriter and continues. The process method returns true if
	 * processing occurred with errors (an error was caught by the code of
	 * process()), return value of false means no errors where encountered.
	 */

	private boolean m_processingErrorsOccurred = false;

	/**
	 * Resets the scope stack and the %%SET values, so each run starts from the main hash alone.
	 */
	public boolean process(PrintWriter out) {
		m_processingErrorsOccurred = false;
		m_allHashs.clear();
		m_systemHash = new HashMap();
		m_allHashs.add(m_mainHash);
		m_doMultiOutputs = false;
		// * check if the whole thing is a loop
		if (m_allElements.length == 1
				&& m_allElements[0].getType() == IElement.LOOP
				&& m_multiOutput != null) {
			m_doMultiOutputs = true;
		}
		processElementArray(out, m_allElements);
		return m_processingErrorsOccurred;
	} /* END process */

	private final void processElementArray(PrintWriter out, IElement[] elemArr) {
		for (IElement anElemArr : elemArr) anElemArr.toPrintWriter(out);
		return;
	} /* END processElementArray */

	/**
	 * A missing value does not stop the run. The error text is written into the output in place of
	 * the value.
	 */
	public String getSubValue(String subKey) {
		DebugContext dc = m_dc;
		String sValue = "";

		if (m_mainHash == null) {
			m_processingErrorsOccurred = true;
			sValue = "%%Error for {" + subKey
					+ "} - no MainHash is present - call setMainHash() before process()";
		} else {
			Object oVal = findMapValue(subKey);
			if (oVal == null) {
				m_processingErrorsOccurred = true;
				sValue = "%%Error for {" + subKey + "} - the key was not found in the MainHash";
			} else { /* BINGO! that is, we have an answer! */
				sValue = oVal.toString();
			}
		}
		if (dc.isEnabled(10))
			dc.log(10, "Value for " + subKey + " - " + sValue);

		return sValue;
	} /* END getSubValue */

	private ArrayList m_allHashs = new ArrayList();

	/**
	 * Scopes are searched from the innermost loop record out to the main hash, and %%SET values
	 * are checked last. A key found in any map therefore hides a %%SET of the same name. Null maps
	 * in the stack are skipped.
	 */
	public Object findMapValue(String keyName) {
		Object oVal = null;

		for (int i = m_allHashs.size() - 1; i >= 0; i--) {
			Map mapValues = (Map) m_allHashs.get(i);
			if (mapValues != null) {
				oVal = mapValues.get(keyName);
				if (oVal != null) {
					break;
				}
			}
		}
		if (oVal == null) {
			oVal = m_systemHash.get(keyName);
		}

		return oVal;
	} /* END findMapValue */

	public static void main(String[] args) {
		PrintWriter dataWtr = null;
		PrintWriter dataWtr1 = null;
		try {
			System.out.println("TemplateMerger: starting!");

			TemplateMerger tm = new TemplateMerger();
			File arg0 = new File(args[0]);
			tm.loadTemplate(arg0);
			if (args.length > 1) {
				dataWtr = new PrintWriter(new FileOutputStream(args[1]));
				if (args.length > 2) { /* testMultiModel */
					dataWtr1 = new PrintWriter(new FileOutputStream(args[2]));
					tm.setMultiOutput(new PrintWriter[] { dataWtr, dataWtr1 });
				}
				/* BuildMainHash */
				Map mainHash = new HashMap();

				mainHash.put("packageName", "com.selverix.d2e");
				mainHash.put("MainClassName", "MyClass");

				Map m1 = new HashMap();
				m1.put("MessageName", "ResourceNotFound");
				m1.put("severity", "warning");
				m1.put("javadoc", "\n\n\nResourceNotFound"
						+ "\n\n\nline1\nline2\nline3\n\n\n");

				Map m2 = new HashMap();
				m2.put("MessageName", "TraceFileOpen");
				m2.put("severity", "debug");
				m2.put("javadoc", "TraceFileOpen\nline1\nline2\nline3");

				Map[] msgArray = { m1, m2 };
				mainHash.put("messages", msgArray);

				tm.setMainHash(mainHash);
				/* END BuildMainHash */

				tm.process(dataWtr);
				dataWtr.close();
				if (dataWtr1 != null)
					dataWtr1.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (dataWtr != null)
				dataWtr.close();
			if (dataWtr1 != null)
				dataWtr1.close();
		}
		System.out.println("TemplateMerger: done!");
		return;
	} /* END main */

	// * ********************************************************************
	// * ********************************************************************
	// * ********************************************************************
	// * Private implementation of methods and inner classes
	// * ********************************************************************
	// * ********************************************************************
	// * ********************************************************************

	private final IElement[] loadAllElements(String[] template) {

		ArrayList alList = new ArrayList();
		// Parses lines until %%END or the end of input, starting at m_loadingIndex. An %%END is
		// left unconsumed here; the caller's final increment steps past it. For "%%LOOP a", "x",
		// "%%END", the inner call returns [x] with the index still on %%END.
		while (m_loadingIndex < template.length) {
			String templateLine = template[m_loadingIndex];
			String trimmedTemplateLine = templateLine.trim();
			String ucTrimmedTemplateLine;
			// Only directive lines are upper-cased, and only for keyword matching. Names and
			// values are taken from the original trimmed text, so their case is kept.
			if (trimmedTemplateLine.startsWith("%%"))
				ucTrimmedTemplateLine = trimmedTemplateLine.toUpperCase();
			else { /* regular line */
				alList.add(new LineElement(templateLine));
				m_loadingIndex++;
				continue;
			}
			int templateLineNumber = m_loadingIndex + 1;

			if (ucTrimmedTemplateLine.startsWith("%%LOOP ")) {
				// Drops the 7 characters of "%%LOOP ", leaving the loop name.
				String loopName = trimmedTemplateLine.substring(7);
				LoopElement loopElem = new LoopElement(loopName);
				m_loadingIndex++;
				loopElem.setElements(loadAllElements(template));
				alList.add(loopElem);
				// Reaching the end of input means the nested call never found a closing %%END.
				if (m_loadingIndex == template.length)
					throw new RuntimeException(
							"TemplateMerger: %%LOOP at line "
									+ templateLineNumber
									+ " did not end properly");
			} else if (ucTrimmedTemplateLine.equals("%%END")) {
				break;
			} else if (ucTrimmedTemplateLine.startsWith("%%SET")) {
				// Drops the 6 characters of "%%SET" plus the separator after it, leaving "name =
				// value".
				String setNameValue = trimmedTemplateLine.substring(6);
				SetElement setElem = new SetElement(setNameValue);
				alList.add(setElem);
			} else if (ucTrimmedTemplateLine.startsWith("%%IF ")) {
				String ifNameValue = trimmedTemplateLine.substring(5);
				IfElement ifElem = new IfElement(ifNameValue);
				m_loadingIndex++;
				ifElem.setElements(loadAllElements(template));
				alList.add(ifElem);
				if (m_loadingIndex == template.length)
					throw new RuntimeException("TemplateMerger: %%IF at line "
							+ templateLineNumber + " did not end properly");
			}
			// Also reached for %%-lines that match no keyword, so those lines produce no output.
			m_loadingIndex++;
		} /* END loop while template has lines */

		/* return the elements found at this nesting level */
		IElement[] allElemArr = new IElement[alList.size()];
		alList.toArray(allElemArr);

		return allElemArr;
	} /* END loadAllElements */

	// ***************************************************************************

	private class LineElement implements IElement {

		public int getType() {
			return IElement.LINE;
		}

		public String m_data;
		public String[] m_fixedData = null;
		public String[] m_subs = null;
		public boolean m_doMultiLine = false;

		LineElement(String templateLine) {

			// Splits the line into fixed text and substitution names. For "a{x}b{y}c", m_fixedData
			// becomes [a, b, c] and m_subs becomes [x, y]. The fixed list always ends up one entry
			// longer than the subs.
			int startPos = templateLine.indexOf('{');
			// The scratch lists belong to the outer instance and are shared by every LineElement,
			// so they are emptied before each use.
			m_subList.clear();
			m_fixedList.clear();

			while (startPos >= 0 && startPos < templateLine.length() - 1) {
				int endPos = templateLine.indexOf('}', startPos);
				int nextStartPos = templateLine.indexOf('{', startPos + 1);

				if (nextStartPos == -1)
					nextStartPos = templateLine.length();

				// "{{" is cut down to a single "{", and the scan continues after it.
				if (startPos + 1 == nextStartPos) {
					/* a doubled '{' stands for a literal '{' character */
					templateLine = templateLine.substring(0, startPos)
							+ templateLine.substring(startPos + 1);
					startPos = templateLine.indexOf('{', startPos + 1);
				} else if (endPos > -1 && endPos < nextStartPos) {
					String subRef = templateLine.substring(startPos + 1, endPos);
					if (subRef.startsWith("ml:")) {
						m_doMultiLine = true;
						subRef = subRef.substring(3); /* lop ml: off */
					}
					m_subList.add(subRef);
					if (startPos == 0) {
						m_fixedList.add("");
					} else {
						m_fixedList.add(templateLine.substring(0, startPos));
					}
					// The rest of the line is rescanned from its start. Each stored prefix is
					// therefore relative to the previous substitution.
					templateLine = templateLine.substring(endPos + 1);
					startPos = templateLine.indexOf('{');
				} else {
					/* no closing '}' before the next '{' - move on to it */
					startPos = nextStartPos;
				}
			} /* END loop while templateLine can be scanned */

			if (m_subList.size() > 0) {
				m_fixedList.add(templateLine);

				m_subs = new String[m_subList.size()];
				m_subList.toArray(m_subs);
				m_subList.clear();

				m_fixedData = new String[m_fixedList.size()];
				m_fixedList.toArray(m_fixedData);
				m_fixedList.clear();
			} else {
				/* no substitutions - just set the data */
				m_data = templateLine;
			}
			return;
		}

		/* LineElement constructor */

		public void toPrintWriter(PrintWriter out) {
			if (m_data != null) {
				out.println(m_data);
			} else if (m_doMultiLine && m_subs.length == 1) {
				String multiLineText = getSubValue(m_subs[0]); /* only 1 sub */
				String textBeg = m_fixedData[0];
				int textBegLen = textBeg.length();
				String textEnd = m_fixedData[1 /* len - 1 */];
				int textEndLen = textEnd.length();
				for (int i = 0; i <= multiLineText.length();) {
					int endSegment = multiLineText.indexOf("\n", i);
					if (endSegment == -1) {
						endSegment = multiLineText.length();
					}
					out.print(textBeg);
					out.print(multiLineText.substring(i, endSegment));
					out.println(textEnd);
					i = endSegment + 1;
				}
			} else {
				for (int i = 0; i < m_subs.length; i++) {
					out.print(m_fixedData[i]);
					// q: puts a backslash before every double quote. sPos stays on the quote, so
					// the quote itself goes out with the next chunk: ab"c is written as ab\"c.
					if (m_subs[i].startsWith("q:")) {
						String aValue = getSubValue(m_subs[i].substring(2));
						int qStart = aValue.indexOf('"');
						int sPos = 0;
						while (qStart > -1) {
							out.print(aValue.substring(sPos, qStart));
							out.print("\\"); /* escape the quote with a backslash */
							sPos = qStart;
							qStart = aValue.indexOf('"', sPos + 1);
						}
						out.print(aValue.substring(sPos));
					} else { /* no quote processing here */
						out.print(getSubValue(m_subs[i]));
					}
				}
				out.println(m_fixedData[m_fixedData.length - 1]);
			}
			return;
		}

		/* toPrintWriter */
	}

	/* End LineElement inner class */

	// ***************************************************************************

	private class SetElement implements IElement {

		public int getType() {
			return IElement.SET;
		}

		public String m_leftPart;
		public String m_rightPart;
		public boolean m_rightPartIsConstant = false;

		public SetElement(String setNameValue) {

			int sPos = setNameValue.indexOf("=");
			// Requires at least two characters before "=". Values in double quotes are taken
			// literally with the quotes removed; anything else is a name, looked up when the
			// element runs.
			if (sPos > 1) {
				m_leftPart = setNameValue.substring(0, sPos).trim();
				m_rightPart = setNameValue
						.substring(sPos + 1).trim();
			} else {
				throw new RuntimeException("TemplateMerger: invalid syntax: %%SET "
						+ setNameValue);
			}
			if (m_rightPart.startsWith("\"") && m_rightPart.endsWith("\"")) {
				m_rightPartIsConstant = true;
				if (m_rightPart.length() > 2) {
					m_rightPart = m_rightPart.substring(1, m_rightPart.length() - 1);
				} else {
					m_rightPart = "";
				}
			}

			return;
		}

		/* SetElement constructor */

		public void setElements(IElement[] m_elements) {
		/* do nothing */
		}

		public void toPrintWriter(PrintWriter out) {
			String rightValue = "";
			if (m_rightPartIsConstant)
				rightValue = m_rightPart;
			else {
				Object oVal = findMapValue(m_rightPart);
				// A name that cannot be resolved stores an empty string and does not report an
				// error.
				if (oVal == null)
					/* do nothing */;
				else
					rightValue = oVal.toString();
			}
			/* set the key/value pair into the local system hash */
			m_systemHash.put(m_leftPart, rightValue);
			return;
		}

		/* toPrintWriter */
	}

	/* End SetElement inner class */

	// ***************************************************************************

	private class IfElement implements IElement {

		public int getType() {
			return IElement.IF;
		}

		public String m_leftPart;
		public String m_rightPart;
		public String m_op;
		public boolean m_leftPartIsConstant = false;
		public boolean m_rightPartIsConstant = false;
		public IElement[] m_elements = null;

		public IfElement(String ifNameValue) {

			// "!=" is searched for before "==". As with %%SET, the operator must have at least two
			// characters before it.
			int sPos = ifNameValue.indexOf("!=");
			m_op = "";
			if (sPos > 1) {
				m_leftPart = ifNameValue.substring(0, sPos).trim();
				m_rightPart = ifNameValue.substring(sPos + 2).trim();
				m_op = "!=";
			} else {
				sPos = ifNameValue.indexOf("==");
				if (sPos > 1) {
					m_leftPart = ifNameValue.substring(0, sPos).trim();
					m_rightPart = ifNameValue.substring(sPos + 2).trim();
					m_op = "==";
				}
			}
			if (m_op.equals("")) {
				throw new RuntimeException("TemplateMerger: invalid syntax: %%IF " + ifNameValue);
			}
			if (m_leftPart.startsWith("\"") && m_leftPart.endsWith("\"")) {
				m_leftPartIsConstant = true;
				if (m_leftPart.length() > 2) {
					m_leftPart = m_leftPart.substring(1, m_leftPart.length() - 1);
				} else {
					m_leftPart = "";
				}
			}
			if (m_rightPart.startsWith("\"") && m_rightPart.endsWith("\"")) {
				m_rightPartIsConstant = true;
				if (m_rightPart.length() > 2) {
					m_rightPart = m_rightPart.substring(1, m_rightPart.length() - 1);
				} else {
					m_rightPart = "";
				}
			}

			return;
		}

		/* IfElement constructor */

		public void setElements(IElement[] m_elements) {
			this.m_elements = m_elements;
			return;
		}

		public void toPrintWriter(PrintWriter out) {
			String leftValue = "";
			String rightValue = "";
			boolean noErrors = true;
			if (m_leftPartIsConstant)
				leftValue = m_leftPart;
			else {
				Object oVal = findMapValue(m_leftPart);
				// An operand that cannot be resolved writes an error line and skips the block,
				// whichever operator is used.
				if (oVal == null) {
					out.println("%%Error: %%IF" + 
							" cannot resolve value for " + m_leftPart);
					m_processingErrorsOccurred = true;
					noErrors = false;
				} else {
					leftValue = oVal.toString();
				}
			}
			if (m_rightPartIsConstant)
				rightValue = m_rightPart;
			else {
				Object oVal = findMapValue(m_rightPart);
				if (oVal == null) {
					out.println("%%Error: %%IF" + 
							" cannot resolve value for " + m_rightPart);
					m_processingErrorsOccurred = true;
					noErrors = false;
				} else {
					rightValue = oVal.toString();
				}
			}
			if (noErrors) {
				boolean doIt = false;
				if (m_op.equals("!=")) {
					if (!leftValue.equals(rightValue))
						doIt = true;
				} else {
					if (leftValue.equals(rightValue))
						doIt = true;
				}
				if (doIt)
					processElementArray(out, m_elements);
			}
			return;
		}

		/* toPrintWriter */
	}

	/* End IfElement inner class */

	// ***************************************************************************

	private class LoopElement implements IElement {

		public int getType() {
			return IElement.LOOP;
		}
		public String m_name;
		public IElement[] m_elements = null;

		public LoopElement(String loopNameValue) {
			m_name = loopNameValue.trim();
			return;
		}

		/* LoopElement constructor */

		public void setElements(IElement[] m_elements) {
			this.m_elements = m_elements;
			return;
		}

		/**
		 * The value must be a Map[]. Each record is pushed as the innermost scope while the loop
		 * body runs, then removed by index, so the stack returns to its earlier depth.
		 */
		public void toPrintWriter(PrintWriter defOut) {
			Map[] mapArray = null;
			Object oVal = findMapValue(m_name);
			if (oVal == null) {
				defOut.println("%%Error: %%LOOP named " + m_name
						+ " has no mapping value");
				m_processingErrorsOccurred = true;
			} else if (oVal instanceof Map[])
				mapArray = (Map[]) oVal;
			else {
				defOut.println("%%Error: %%LOOP named " + m_name
						+ " has no mapping value");
				m_processingErrorsOccurred = true;
			}
			if (mapArray != null) { /* have something to do */
				int pushLevel = m_allHashs.size();
				int numLoop = mapArray.length;
				PrintWriter currentOut = defOut;
				for (int i = 0; i < numLoop; i++) {
					/* when testing for loop selection - must be at base level */
					if (pushLevel == 1 && m_doMultiOutputs)
						currentOut = m_multiOutput[i];
					Map loopMap = mapArray[i];
					m_allHashs.add(loopMap);
					processElementArray(currentOut, m_elements);
					m_allHashs.remove(pushLevel);
				}
			}
			return;
		}

		/* toPrintWriter */
	}

	/* End LoopElement inner class */

	// *********************************************************************************************************

	private ArrayList m_subList = new ArrayList();
	private ArrayList m_fixedList = new ArrayList();

	/* End TemplateMerger outer class */
}
