/*
 * Holds a repository index in memory (address sections, document index names, file-level
 * name/value attributes and a list of topics) and reads and writes it in three text layouts.
 * loadIndex clears the storage, picks the layout from the first line and fills the same fields
 * through one of three private loaders, recording the layout in two flags. saveIndex uses those
 * flags to write the data back, and the RE layout is written in the tab-delimited CSV layout.
 * Topics are kept in a list plus a Hashtable from topic to list position, and addTopic keeps the
 * two in step so equal topics are merged rather than stored twice.
 */
package com.selverix.d2e.util.repositoryindex;

import com.selverix.d2e.util.StringUtil;
import com.selverix.framework.util.IntFactory;
import com.selverix.framework.util.SplitHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;

public class Index50Storage extends AbstractIndexStorage {
	/**
	 * Line ending written only by the 5.0 writer; the CSV writer uses println and so the platform
	 * line separator, while the loaders add 2 per line to their byte counts as if every line ended
	 * in CRLF.
	 */
	public static final String		EOL = "\r\n";

	/**
	 * Header of the angle-bracket RE layout; loadIndex compares it after upper-casing the first
	 * line, so its case in the file does not matter.
	 */
	public static final String		SECTION_VERSION_RE = "INDEX VERSION=RE.1.0";
	public static final String		SECTION_Sections = "<Sections>";
	public static final String		SECTION_DocIndexNames = "<DocIndexNames>";
	public static final String		SECTION_FileIndexNames = "<FileIndexNameValuePair>";
	public static final String		SECTION_Documents = "<Documents>";
	public static final String		SECTION_End = "<End>";

	/**
	 * Header of the tab-delimited layout, compared exactly without upper-casing.
	 */
	public static final String		SECTION_VERSION_RE_CSV = "INDEX(Selverix-ESRE-CSV)";

	public static final String		CSV_Delimiter = "\t";

	/**
	 * Directive names that start each non-comment CSV line; the loader splits on CSV_Delimiter and
	 * dispatches on the first field.
	 */
	public static final String		CSV_Sections = "S";
	public static final String		CSV_DocIndexNames = "DIN";
	public static final String		CSV_FileIndexNames = "FIN";
	public static final String		CSV_FileIndexValues = "FIV";
	public static final String		CSV_DocIndexValues = "DIV";
	public static final String		CSV_LogicalDoc = "LD";
	public static final String		CSV_End = "END";

	/**
	 * Control characters framing the 5.0 layout: STX starts the header line, GS starts each named
	 * section header and a line starting with ETX ends the data.
	 */
	public static final char		STX = (char) 2;
	public static final char		ETX = (char) 3;
	public static final char		GS = (char) 29;

	public static final String		SECTION_VERSION_50 = STX + "INDEX VERSION=5.0";
	public static final String		SECTION_ATTRIBUTES = GS + "ATTRIBUTES";
	public static final String		SECTION_CATEGORIES = GS + "CATEGORIES";
	public static final String		SECTION_TOPICS = GS + "TOPICS";

	/**
	 * Layout flags set by loadIndex and read by saveIndex; both false, as on a new instance,
	 * selects the 5.0 writer, and reFormat alone still ends up writing CSV through
	 * saveIndexReFormat.
	 */
	private boolean					reFormat = false;
	private boolean					csvFormat = false;

	/**
	 * Parallel arrays of file attribute names and values; setFileIndex keeps them equal in length,
	 * which the writers rely on when reading fileIndexValues by name position.
	 */
	protected String[]				fileIndexNames;
	protected String[]				fileIndexValues;

	protected String[]				docIndexNames;

	protected IndexSectionHolder	sectionHolder;

	/**
	 * Topics in insertion order; topicIndexes maps each topic to its position here, found through
	 * the topic's equals and hashCode, so the two must be changed together as addTopic and clone
	 * do.
	 */
	protected ArrayList				topics;

	protected Hashtable				topicIndexes;


	public Index50Storage() {
		this(10);
	}

	/**
	 * The Hashtable is sized from capacity divided by the 0.75 load factor plus 100, e.g. capacity
	 * 10 gives (int) 13.33 + 100 = 113 buckets, so the first capacity topics fit without a rehash.
	 */
	public Index50Storage(int capacity) {
		sectionHolder = new IndexSectionHolder(capacity);

		topics				= new ArrayList(capacity);
		topicIndexes	= new Hashtable((int) (capacity / 0.75) + 100);
		super.version		= new IndexVersion(1, 0);
	}



	/**
	 * Adds a section with page number 0, which the 5.0 writer treats as no page and leaves off the
	 * line.
	 */
	public void	addSection(long lo, long hi) {
		this.addSection(lo, hi, 0);
	}

	public void	addSection(long lo, long hi, int pageNum) {
		sectionHolder.addSection(lo, hi, pageNum);
	}


	/**
	 * Ignores null topics and those with no values or no sections. An equal topic already stored
	 * absorbs the new one's section numbers instead of being added again; otherwise the position
	 * is recorded before the add so it equals the index the topic gets in the list.
	 */
	public void	addTopic(AbstractIndexTopic newTopic) {
		if (newTopic == null) {
			return;
		}

		int vlen = newTopic.getValueSize();
		if (vlen == 0) {
			return;
		}

		int snum = newTopic.getSectionCount();
		if (snum == 0) {
			return;
		}

		// see if we have this topic already given that the values must be the same
		int ix = this.indexOfTopic(newTopic);
		if (ix != -1) {
			// add the section numbers to the existing topic
			Index50Topic myTopic = (Index50Topic) topics.get(ix);
			for (int i = 0; i < snum; i++) {
				myTopic.addSectionNumber(newTopic.getSectionNumber(i), newTopic.getSectionNumber(i));
			}
		} else {
			topicIndexes.put(newTopic, IntFactory.valueOf(topics.size()));
			topics.add(newTopic);
		}
	}


	/**
	 * Resets every loaded part but not the layout flags, which loadIndex sets right after calling
	 * this.
	 */
	public void	clear() {
		sectionHolder.clear();
		docIndexNames = null;

		fileIndexNames = null;
		fileIndexValues = null;

		topics.clear();
		topicIndexes.clear();
	}


	/**
	 * Returns the stored array itself, so changes made by a caller show up in this storage and in
	 * what is saved.
	 */
	public String[]	getFileIndexNames() {
		return fileIndexNames;
	}

	public String[]	getFileIndexValues() {
		return fileIndexValues;
	}

	/**
	 * Throws NullPointerException when no names are set and ArrayIndexOutOfBoundsException for ix
	 * outside 0 to getDocIndexCount() - 1.
	 */
	public String	getDocIndexName(int ix) {
		return docIndexNames[ix];
	}

	/**
	 * Returns 0 rather than failing when no doc index names have been set.
	 */
	public int	getDocIndexCount() {
		int num = 0;
		if (docIndexNames != null) {
			num = docIndexNames.length;
		}
		return num;
	}

	public String[]	getDocIndexNames() {
		return docIndexNames;
	}

	public void	setDocIndexNames(String[] names) {
		this.docIndexNames = names;
	}

	public IndexSectionHolder	getSectionHolder() {
		return sectionHolder;
	}

	public int	getSectionCount() {
		return sectionHolder.size();
	}

	public ArrayList	getPageNumbers(Index50Topic topic) {
		// not implemented
		return null;
	}
	public AbstractIndexTopic	getTopic(int ix) {
		return (AbstractIndexTopic) topics.get(ix);
	}

	public int	getTopicCount() {
		return topics.size();
	}

	public IndexVersion	getVersion() {
		return super.version;
	}


	/**
	 * Returns -1 for null or for a topic with no equal stored one; otherwise the list position
	 * recorded by addTopic.
	 */
	public int	indexOfTopic(AbstractIndexTopic topic) {
		if (topic == null) {
			return -1;
		}

		int ix = -1;

		Integer i = (Integer) topicIndexes.get(topic);
		if (i != null) {
			ix = i;
		}
		return ix;
	}


	/**
	 * Clears existing data first so a load replaces rather than merges. The returned count starts
	 * with the header line's length plus 2, and the chosen loader's result is added to it.
	 */
	public int	loadIndex(InputStream src) throws Exception {
		int		bytes = 0;

		// re-init data
		this.clear();

		BufferedReader	rdr = new BufferedReader(new InputStreamReader(src));

		// dispatch based on first line
		String	line = rdr.readLine();
		bytes += line.length() + 2;

		if (line.equals(SECTION_VERSION_RE_CSV)) {
			reFormat = true;
			csvFormat = true;
			bytes += this.loadFormatCsv(rdr);
		} else {
			// Only the 5.0 and RE headers are compared case-insensitively, by upper-casing; the
			// CSV header was checked before this and must match exactly.
			line = line.toUpperCase();
			if (line.equals(SECTION_VERSION_50)) {
				reFormat = false;
				csvFormat = false;
				bytes += this.loadFormat50(rdr);
			} else if (line.equals(SECTION_VERSION_RE)) {
				reFormat = true;
				csvFormat = false;
				bytes += this.loadFormatRe(rdr);
			} else {
				throw new Exception("Corrupt header or unsupported index version.");
			}
		}

		return bytes;
	}



	/**
	 * Reads the 5.0 layout: first the section lines, then GS-headed sections until a line starting
	 * with ETX.
	 */
	private final int	loadFormat50(BufferedReader rdr) throws Exception {
		int bytes = 0;

		String	line = rdr.readLine();
		bytes += line.length() + 2;

		// read the section pair lines on this.
		// a line starting with GS ends the section list
		while ((line != null) && (line.charAt(0) != GS) && (line.charAt(0) != ETX)) {
			// A section line is two 16-digit hex addresses joined by '-', as saveIndex50Format
			// writes them, so 16 + 1 + 16 = 33 characters, with an optional '-page' after;
			// anything shorter is rejected.
			if (line.length() < 33) {
				throw new Exception("Corrupt page offset or unsupported index version.");
			}

			sectionHolder.fromString(line);

			line = rdr.readLine();
			bytes += line.length() + 2;
		}

		// Each pass handles one GS-headed section; its inner loop leaves line on the next GS or
		// ETX line so the outer loop sees that header next. Header names are compared exactly,
		// case included.
		while ((line != null) && (line.charAt(0) != ETX)) {
			if (line.equals(SECTION_CATEGORIES)) {
				// Categories section
				ArrayList	strs = new ArrayList();
				// Every line up to the next section header is one doc index name, kept in file
				// order.
				line = rdr.readLine();
				bytes += line.length() + 2;
				while ((line != null) && (line.charAt(0) != GS) && (line.charAt(0) != ETX)) {
					strs.add(line);
					line = rdr.readLine();
					bytes += line.length() + 2;
				} // end while not ref section or etx
				String[] catStrs = (String[]) strs.toArray(new String[strs.size()]);
				setDocIndexNames(catStrs);
			} else if (line.equals(SECTION_TOPICS)) {
				// documents
				line = rdr.readLine();
				bytes += line.length() + 2;
				// Topics take two lines each: the values line already held in line, then the
				// section numbers line read below; both go to Index50Topic.fromString and the
				// topic is merged through addTopic.
				while ((line != null) && (line.charAt(0) != GS) && (line.charAt(0) != ETX)) {
					// read in the values, then the section numbers
					Index50Topic	topic = new Index50Topic();

					// at this point, the first line is the values,
					// the second line is the convoluted section numbers
					String textLine = rdr.readLine();
					bytes += textLine.length() + 2;

					topic.fromString(line, textLine);
					addTopic(topic);

					line = rdr.readLine();
					bytes += line.length() + 2;
				} // end while not index section or etx
			} else if (line.equals(SECTION_ATTRIBUTES)) {
				// indexed attributes
				line = rdr.readLine();
				bytes += line.length() + 2;
				ArrayList	nstrs = new ArrayList();
				ArrayList	vstrs = new ArrayList();
				while ((line != null) && (line.charAt(0) != GS) && (line.charAt(0) != ETX)) {
					// Splits at the first '=', so a value may itself contain '='; e.g. a=b=c gives
					// name a and value b=c.
					int ix = line.indexOf('=');
					nstrs.add(line.substring(0, ix));
					vstrs.add(line.substring(ix + 1));
					line = rdr.readLine();
					bytes += line.length() + 2;
				}

				String[] nstrarr = (String[]) nstrs.toArray(new String[nstrs.size()]);
				String[] vstrarr = (String[]) vstrs.toArray(new String[vstrs.size()]);

				setFileIndex(nstrarr, vstrarr);
			} else {
				// a generic section.  skip this one for now.
				line = rdr.readLine();
				// Unknown sections are skipped line by line: this drops the header, and the outer
				// loop keeps dropping lines until a known header or ETX.
				bytes += line.length() + 2;
			} // end if-else
		} // end while not eof or not end section

		return bytes;
	}


	/**
	 * Reads the RE layout as a state machine driven by angle-bracket tag lines. Doc index names
	 * and file attributes are gathered in lists and committed only when the next tag line arrives,
	 * <End> included, so pending data is stored only if another tag follows it.
	 */
	private final int	loadFormatRe(BufferedReader rdr) throws Exception {
		// length of the last line read
		int bytes = 0;

		final int dispSection = 0;
		final int pageSection = 1;
		final int docSection = 2;
		final int fileSection = 3;
		final int textSection = 4;

		int	 			state = dispSection;
		// Starts at 1 because loadIndex already read the header line, so error messages give the
		// file's own line number.
		int				lineno = 1;
		ArrayList	colonStrs = new ArrayList();
		ArrayList	delimStrs = new ArrayList();
		String 		term = null;

		String	line;
		String	tline;
		while ((line = rdr.readLine()) != null) {
			bytes = line.length() + 2;
			lineno++;

			tline = line.trim();
			// Blank lines and lines starting with // are comments and are skipped, though they
			// still count in lineno.
			if ((tline.length() == 0) || tline.startsWith("//")) {
				continue;
			}

			if (tline.charAt(0) == '<') {
				// handle prior section
				switch (state) {
					case dispSection:
						break;
					case pageSection:
						break;
					case docSection:
							// strings
							setDocIndexNames((String[]) colonStrs.toArray(new String[colonStrs.size()]));
							colonStrs.clear();
						break;
					case fileSection:
						// get attribute or attributes
							setFileIndex((String[]) colonStrs.toArray(new String[colonStrs.size()]), (String[]) delimStrs.toArray(new String[delimStrs.size()]));

							// cleanup
							colonStrs.clear();
							delimStrs.clear();
						break;
					case textSection:
						break;
					default:
						break;
				} // end prior section switch

				// Tags match by prefix, so text after a tag on the same line is ignored; an
				// unrecognised tag is an error.
				if (tline.startsWith(SECTION_Sections)) {
					// switch to section holder
					state = pageSection;
					continue;
				} else if (tline.startsWith(SECTION_DocIndexNames)) {
					// switch to document index names
					state = docSection;
					continue;
				} else if (tline.startsWith(SECTION_FileIndexNames)) {
					// switch to file index
					state = fileSection;
					continue;
				} else if (tline.startsWith(SECTION_Documents)) {
					// switch to documents
					state = textSection;
					continue;
				} else if (tline.startsWith(SECTION_End)) {
					// end of loading
					break;
				}
				// unknown section tag
				throw new RuntimeException("Error parsing Index50Storage, RE format, line " + lineno);
			}

			// handle directed section data
			switch (state) {
				// Data before the first tag has no section to go to and is rejected.
				case dispSection:
					throw new RuntimeException("Error parsing Index50Storage, RE format, line " + lineno);
				case pageSection:
					sectionHolder.fromReString(tline);
					break;
				case docSection:
					// strings
					colonStrs.add(tline);
					break;
				case fileSection:
					// name=value pairs
					int ix = tline.indexOf("=");

					if (ix == -1) {
						throw new RuntimeException("Error parsing Index50Storage, RE format, line " + lineno + "; Expecting name=value pair.");
					}
					// Only the name is trimmed; the value keeps everything after '=' up to the end
					// of the already trimmed line.
					String nmStr = tline.substring(0, ix).trim();
					String valStr = tline.substring(ix + 1);
					colonStrs.add(nmStr);
					delimStrs.add(valStr);
					break;
				case textSection:
					// Document lines come in pairs: the first is held as term and the second
					// completes a topic; delimStrs is handed to fromReString and cleared
					// afterwards.
					if (term == null) {
						term = tline;
					} else {
						// handle a representative document
						Index50Topic	topic = new Index50Topic();
						topic.fromReString(term, tline, delimStrs);
						delimStrs.clear();
						addTopic(topic);
						term = null;
					}
					break;
				default:
					break;
			}
		}

		return bytes;
	}


	/**
	 * Reads the tab-delimited layout one directive line at a time until END. Any exception in the
	 * loop is rethrown with the line number and text, keeping the original as its cause.
	 */
	private final int	loadFormatCsv(BufferedReader rdr) throws Exception {
		// length of the last line read
		int bytes = 0;

		int				lineNo = 1;
		ArrayList	colonStrs = new ArrayList(20);

		String[] docValues = null;

		String[] fiNames = null;
		String[] fiValues = null;

		String	line = "";
		try {
			while ((line = rdr.readLine()) != null) {
				bytes = line.length() + 2;

				lineNo++;

				line = line.trim();
				// Lines starting with * are comments, as the CSV writer emits them.
				if ((line.length() == 0) || line.startsWith("*")) {
					continue;
				}

				// Section lines are parsed directly by the section holder with a tab separator,
				// after the two-character S-and-tab prefix.
				if (line.startsWith(CSV_Sections + "\t")) {
					sectionHolder.fromReString(line.substring(2), '\t');
					continue;
				}

				// The directive is the first field; the rest are its values.
				SplitHelper.splitString(line, CSV_Delimiter, colonStrs, -1, true, true);

				String	directive = (String) colonStrs.get(0);
				// DIV values are held until the next LD line, which builds a topic from them; an
				// LD with no new DIV before it reuses the same array.
				if (directive.equals(CSV_DocIndexValues)) {
					docValues = new String[colonStrs.size() - 1];
					int j = 0;
					for (int i = 1; i < colonStrs.size(); i++) {
						docValues[j++] = (String) colonStrs.get(i);
					}
				} else if (directive.equals(CSV_LogicalDoc)) {
					// handle topic
					String snums = "";
					// The second field is the section string; the whole field list is also passed
					// to parseSectionString.
					if (colonStrs.size() > 0) {
						snums = (String) colonStrs.get(1);
					}

					Index50Topic	topic = new Index50Topic();

					topic.setValues(docValues);
					topic.parseSectionString(snums, colonStrs);
					this.addTopic(topic);
				} else if (directive.equals(CSV_FileIndexNames)) {
					fiNames = new String[colonStrs.size() - 1];
					int j = 0;
					for (int i = 1; i < colonStrs.size(); i++) {
						fiNames[j++] = (String) colonStrs.get(i);
					}

					if (fiValues != null) {
						setFileIndex(fiNames, fiValues);
						fiNames = null;
						fiValues = null;
					}
				} else if (directive.equals(CSV_FileIndexValues)) {
					fiValues = new String[colonStrs.size() - 1];
					int j = 0;
					for (int i = 1; i < colonStrs.size(); i++) {
						fiValues[j++] = (String) colonStrs.get(i);
					}

					if (fiNames != null) {
						setFileIndex(fiNames, fiValues);
						fiNames = null;
						fiValues = null;
					}
				} else if (directive.equals(CSV_DocIndexNames)) {
					String[] dinStrs = new String[colonStrs.size() - 1];
					int j = 0;
					for (int i = 1; i < colonStrs.size(); i++) {
						dinStrs[j++] = (String) colonStrs.get(i);
					}
					setDocIndexNames(dinStrs);
				} else if (directive.equals(CSV_Sections)) {
					long lo = Long.parseLong((String) colonStrs.get(1));
					long hi = Long.parseLong((String) colonStrs.get(2));
					int pnum = 0;
					if (colonStrs.size() > 3) {
						pnum = Integer.parseInt((String) colonStrs.get(3));
					}
					sectionHolder.addSection(lo, hi, pnum);
				} else if (directive.equals(CSV_End)) {
					break;
				} else {
					throw new RuntimeException("Error parsing Index50Storage, RE format, line " + lineNo);
				}
			} // end while loop
		} catch (Exception ex) {
			throw new Exception("Error loading ESRE-csv index, line " + lineNo + ": " + line, ex);
		}

		return bytes;
	}


	/**
	 * Writes in the layout recorded by the last loadIndex, or 5.0 for a storage that was never
	 * loaded.
	 */
	public void	saveIndex(OutputStream dest) throws IOException {
		if (reFormat) {
			if (csvFormat) {
				saveIndexReCsvFormat(dest);
			} else {
				saveIndexReFormat(dest);
			}
		} else {
			saveIndex50Format(dest);
		}
	}

	/**
	 * Writes the 5.0 layout that loadFormat50 reads: header, hex section lines, optional
	 * ATTRIBUTES and CATEGORIES sections, TOPICS, then ETX. The writer is flushed but not closed,
	 * so the caller keeps ownership of dest.
	 */
	public void	saveIndex50Format(OutputStream dest) throws IOException {
		OutputStreamWriter	wtr = null;

		try {
			wtr = new OutputStreamWriter(dest);

			// header line
			wtr.write(SECTION_VERSION_50);
			wtr.write(EOL);

			// sections
			HexWriter		helper = new HexWriter();
			// One HexWriter serves every value; toHex returns its shared buffer, so each result is
			// written out before the next call.
			for (int i = 0; i < sectionHolder.size(); i++) {
				wtr.write(helper.toHex(sectionHolder.getLo(i)));
				wtr.write('-');
				wtr.write(helper.toHex(sectionHolder.getHi(i)));

				// finally, write the page number, if there's one
				int pageNum = sectionHolder.getPages(i);
				if (pageNum > 0) {
					wtr.write('-');
					wtr.write(Integer.toString(pageNum));
				}

				wtr.write(EOL);
			}

			// attributes
			if (fileIndexNames != null) {
				wtr.write(SECTION_ATTRIBUTES);
				wtr.write(EOL);
				for (int i = 0; i < fileIndexNames.length; i++) {
					wtr.write(fileIndexNames[i]);
					wtr.write('=');
					// Null values are written as empty, which loadFormat50 reads back as an empty
					// string after '='.
					String nextVal = fileIndexValues[i];
					if (nextVal == null) {
						nextVal = "";
					}
					wtr.write(nextVal);
					wtr.write(EOL);
				}
			}

			// document indexes
			// The categories section is written only when docIndexNames is set, as in the CSV writer.
			if (docIndexNames != null) {
				wtr.write(SECTION_CATEGORIES);
				wtr.write(EOL);
				for (int i = 0; i < docIndexNames.length; i++) {
					wtr.write(docIndexNames[i]);
					wtr.write(EOL);
				}
			}

			// topics section
			wtr.write(SECTION_TOPICS);
			wtr.write(EOL);
			// loadFormat50 reads two lines per topic, values then section numbers, so each topic's
			// toString has to produce both for a round trip.
			for (int i = 0; i < topics.size(); i++) {
				wtr.write(topics.get(i).toString());
				wtr.write(EOL);
			}

			// end tag
			wtr.write(ETX);
			wtr.write(EOL);
		} finally {
			wtr.flush();
		}
	}


	/**
	 * The RE layout has no writer of its own; it is saved as CSV, so a file loaded as RE comes
	 * back with the CSV header.
	 */
	public void	saveIndexReFormat(OutputStream dest) throws IOException {
		PrintStream wtr = null;

		saveIndexReCsvFormat(dest);
	}


	/**
	 * Writes the tab-delimited layout that loadFormatCsv reads. PrintStream does not throw on
	 * write errors, so checkError at the end turns any failure into an IOException; dest is
	 * flushed but not closed.
	 */
	public void	saveIndexReCsvFormat(OutputStream dest) throws IOException {
		PrintStream wtr = null;

		wtr = new PrintStream(dest);

		// directives
		wtr.println(SECTION_VERSION_RE_CSV);

		wtr.println("*");
		wtr.println("*\tSections: LoAddress, HiAddress, Pages");
		// Addresses are written in decimal here, unlike the hex of the 5.0 layout.
		for (int j = 0; j < sectionHolder.size(); j++) {
			wtr.print(CSV_Sections);
			wtr.print(CSV_Delimiter);
			wtr.print(sectionHolder.getLo(j));
			wtr.print(CSV_Delimiter);
			wtr.print(sectionHolder.getHi(j));
			wtr.print(CSV_Delimiter);
			wtr.println(sectionHolder.getPages(j));
		}

		if (docIndexNames != null) {
			wtr.println("*");
			wtr.println("*\tDocIndexNames");
			wtr.print(CSV_DocIndexNames);
			for (int j = 0; j < docIndexNames.length; j++) {
				wtr.print(CSV_Delimiter);
				handleQuotation(docIndexNames[j], wtr);
			}
			wtr.println("");
		}

		if (fileIndexNames != null) {
			wtr.println("*");
			wtr.println("*\tFileIndexNames");
			wtr.print(CSV_FileIndexNames);
			for (int j = 0; j < fileIndexNames.length; j++) {
				wtr.print(CSV_Delimiter);
				handleQuotation(fileIndexNames[j], wtr);
			}
			wtr.println();

			wtr.println("*");
			wtr.println("*\tFileIndexValues");
			wtr.print(CSV_FileIndexValues);
			// Values are read by name position, relying on setFileIndex keeping both arrays equal
			// in length.
			for (int j = 0; j < fileIndexNames.length; j++) {
				wtr.print(CSV_Delimiter);
				handleQuotation(fileIndexValues[j], wtr);
			}
			wtr.println();
		}

		// topics with doc values follow up
		wtr.println("*");
		wtr.println("*\tDocIndexValues (DIV) followed by Section numbers of the logical document (LD)");
		// Each topic becomes a DIV line of its values followed by an LD line of its sections, the
		// pair loadFormatCsv turns back into one topic.
		for (int j = 0; j < topics.size(); j++) {
			wtr.print(CSV_DocIndexValues);
			Index50Topic	topic = (Index50Topic) topics.get(j);
			String[] values = topic.getValues();
			for (int k = 0; k < values.length; k++) {
				wtr.print(CSV_Delimiter);
				handleQuotation(values[k], wtr);
			}
			wtr.println();

			wtr.print(CSV_LogicalDoc);
			wtr.print(CSV_Delimiter);
			topic.writeTo(wtr);
			wtr.println();
		}

		wtr.println("*");
		wtr.println("*\tThe end");
		wtr.println(CSV_End);

		if (wtr != null) {
			if (wtr.checkError()) {
				throw new IOException("Error detected while writing Index50Storage RE format.");
			}
		}
		wtr.flush();
	}



	public int	getFileIndexCount() {
		int	count = 0;
		if (fileIndexNames != null) {
			count = fileIndexNames.length;
		}
		return count;
	}

	/**
	 * Stores both arrays by reference after checking their lengths match; a null argument fails
	 * with NullPointerException.
	 */
	public void	setFileIndex(String[] names, String[] values) {
		if (names.length != values.length) {
			throw new IllegalArgumentException("Name/Value lengths must be same");
		}

		this.fileIndexNames = names;
		this.fileIndexValues = values;
	}



	/**
	 * Formats a long as exactly 16 upper-case hex digits, zero-padded, in a reused buffer. pos is
	 * the index just left of the highest digit written last time, so a call only has to zero the
	 * cells a previous, longer value used.
	 */
	private static class HexWriter {
		private char[] buff;
		private int pos;
		HexWriter() {
			buff = new char[16];
			Arrays.fill(buff, '0');
			pos = buff.length;
		}

		final char[] toHex(long value) {
			int i = buff.length - 1;
			int j = pos;
			char[] b = buff;

			while (value != 0) {
				// '7' + 10 is 'A', so digits 10 to 15 become A to F; e.g. 0x1A fills the last two
				// cells with '1' and 'A'.
				int dbl = (int) (0xfL & value);
				if (dbl < 10) {
					b[i] = (char) ('0' + dbl);
				} else {
					b[i] = (char) ('7' + dbl);
				}
				// Unsigned shift, so negative values also stop after 16 digits instead of looping
				// on sign bits.
				value >>>= 4;
				i--;
			}

			// record new position
			pos = i;

			// fill trailing zeroes from the location
			// of the last known hex value to the old location
			while (i > j) {
				// Example: after 0x1234, pos is 11; then 0x5 writes cell 15, leaves i at 14, and
				// this loop zeros cells 14 down to 12, giving fifteen zeros then 5.
				b[i] = '0';
				i--;
			}

			return b;
		}
	}


	/**
	 * Replaces the section holder, the name and value arrays and the topics with copies so the
	 * clone does not share those containers; the format flags keep the values super.clone gives.
	 */
	public Object	clone() throws CloneNotSupportedException {
		Index50Storage	theClone = (Index50Storage) super.clone();

		theClone.sectionHolder = (IndexSectionHolder) sectionHolder.clone();

		if (fileIndexNames != null) {
			theClone.fileIndexNames = fileIndexNames.clone();
		}

		if (fileIndexValues != null) {
			theClone.fileIndexValues = fileIndexValues.clone();
		}

		if (docIndexNames != null) {
			theClone.docIndexNames = docIndexNames.clone();
		}

		// topicIndexes is rebuilt rather than copied because its keys must be the clone's own
		// topic objects, with positions assigned the same way addTopic does.
		theClone.topics = new ArrayList();
		theClone.topicIndexes = new Hashtable();

		AbstractIndexTopic cloneTopic;
		Iterator topicList = topics.iterator();
		while (topicList.hasNext()) {
			cloneTopic = (AbstractIndexTopic) ((AbstractIndexTopic) topicList.next()).clone();
			theClone.topicIndexes.put(cloneTopic, IntFactory.valueOf(theClone.topics.size()));
			theClone.topics.add(cloneTopic);
		}

		return theClone;
	}


	/**
	 * Round trip over fixed file names in the working directory: load any supported layout, save
	 * as CSV, reload that CSV and save it again. Errors are printed, and "done" is printed either
	 * way.
	 */
	public static void main(String args[]) {
		try {
			Index50Storage idx50 = new Index50Storage();
			FileInputStream	is = new FileInputStream(new File("sample.index.txt"));
			idx50.loadIndex(is);
			is.close();

    	FileOutputStream	os = new FileOutputStream(new File("sample.reindex.txt"));
			idx50.saveIndexReCsvFormat(os);
			os.close();

			Index50Storage idx50Load = new Index50Storage();
			is = new FileInputStream(new File("sample.reindex.txt"));
			idx50Load.loadIndex(is);
			is.close();

    	os = new FileOutputStream(new File("sample2.index.txt"));
			idx50Load.saveIndexReCsvFormat(os);
			os.close();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		System.out.println("done");
	}


	/**
	* utility method to handle quoting a string for printing to a csv file
	*/
	public static void	handleQuotation(String str, PrintStream wtr) {
		boolean needsQuotation = false;
		// Quoting applies to a leading space or quote, a trailing space, an embedded tab, or an
		// empty value (the loader trims each line, which would drop an empty last value). Inner
		// quotes are doubled, e.g. ` a"b` becomes `" a""b"`. str must be non-null.
		if (str.length() == 0) {
			needsQuotation = true;
		} else {
			char ch = str.charAt(0);
			if ((ch == ' ') || (ch == '\"')) {
				needsQuotation = true;
			} else if (str.charAt(str.length() - 1) == ' ') {
				needsQuotation = true;
			} else if (str.indexOf("\t") != -1) {
				needsQuotation = true;
			}
		}

		// E.g. an empty value is written as two quote characters, and a value holding a tab is
		// written wrapped in quotes.
		if (needsQuotation) {
			wtr.print("\"");
			wtr.print(StringUtil.replaceAll(str, "\"", "\"\""));
			wtr.print("\"");
		} else {
			wtr.print(str);
		}
	}

} // end class Index50Storage
