package com.selverix.d2e.util.repositoryindex;

import com.selverix.d2e.util.StringUtil;
import com.selverix.framework.util.SplitHelper;

import java.io.PrintStream;
import java.util.ArrayList;

/**
 * This class represents the Topic properties
 * as stored in a standard Index 50: the topic values and the
 * section numbers the topic is made of.
 * Comes with serialization/deserialization methods.
 */
public class Index50Topic extends AbstractIndexTopic {
	/**
	 * Control chars used as record (RS) and unit (US) separators.
	 */
	public static final char	RS	= (char)30;
	public static final char	US	= (char)31;

	public static final String	HEADER	= RS + "TOPIC=";

	public Index50Topic() {
		super(10);
	}


	/**
	 * Allocate this topic with a given capacity for later usage.
	 * @param capacity
	 */
	public Index50Topic(int capacity) {
		super(capacity);
	}


	/**
	 * Initializes this topic with the deserialized string contents.
	 * <p>
	 * Contents starts with HEADER and contents is a CRLF separated list.
	 * The first line is the contents of the topic values, separated by US.
	 * The second line is a comma separated list of section numbers or ranges with a '-' as range separator.
	 * </p>
	 * as a sample (RS and US shown as &lt;RS&gt; and &lt;US&gt;):
	 * 
	<pre>
	<blockquote>
	&lt;RS&gt;TOPIC=value1&lt;US&gt;value2&lt;US&gt;value3
	2,3-4,8,10,13
	</blockquote>
	</pre>
	
	 * @param topicString
	 * @throws Exception in any case of parsing or conversion errors.
	 */

	@Override
	public void fromString(String topicString) throws Exception {
		// Splits only on CRLF; a topic string without a second line makes lines[1] throw
		// ArrayIndexOutOfBoundsException rather than the documented parse error.
		String[] lines = topicString.split("\r\n");
		fromString(lines[0], lines[1]);
	}


	/**
	 * Initializes this topic with the deserialized string contents.
	 * @param topicValuesString
	 * @param sectionString
	 * @throws Exception in any case of parsing or conversion errors.
	 */
	public void fromString(String topicValuesString, String sectionString) throws Exception {
		String	topicString;
		if (topicValuesString.startsWith(HEADER))
		{
			topicString = topicValuesString.substring(HEADER.length());
		}
		else 
		{
			throw new Exception("Corrupt topic or unsupported index version.");
		}

		// The -1 limit keeps trailing empty values, so "a<US><US>" yields three values, not one.
		String[]	sa	= topicString.split(String.valueOf(US), -1);
		// Previous values and section numbers are dropped before the new ones are set, so a parse
		// failure below leaves the topic partly filled.
		clear();
		setValues(sa);
		
		// An empty section line yields one empty token, which makes parseInt throw
		// NumberFormatException.
		sa	= sectionString.split(",");
		for (int sai = 0; sai < sa.length; sai++){
			// A token like "3-4" gives n0=3 and n1=4; "7" gives n0=n1=7. More than one dash is
			// rejected, and a negative number such as "-5" splits into an empty first part that
			// fails in parseInt.
			String ssa[] = sa[sai].split("-");
			int			n0, n1;
			n0	= Integer.parseInt(ssa[0]);
			if (ssa.length == 2){
				n1	= Integer.parseInt(ssa[1]);
			}
			else if (ssa.length == 1){
				n1	= n0;
			}
			else {
				throw new Exception("Corrupt topic or unsupported index version.");
			}
			addSectionNumber(n0, n1);
		}
		
		
	}


	/**
	 * Returns a readable representation of the topic as it would be stored in an Index50 file.
	 */
	@Override
	public String toString() {
		int		vni, vnil;

		StringBuffer	sb	= new StringBuffer();
		sb.append(HEADER);
		// values
		for (vni = 0; vni < getValueSize(); vni++){
			sb.append(getValue(vni));
			sb.append(US);
		}
		// Assumes at least one value; with zero values this deletes the last character of HEADER.
		sb.deleteCharAt(sb.length() - 1);	//remove last US char
		sb.append("\r\n");

		// serialize the section numbers as ranges
		boolean	isPreviousInRange	= false;
		int		currentSectionNumber;
		// Assumes at least one section number; getSectionNumber(0) is read unconditionally.
		int		maxSectionNumber	= getSectionNumber(0);
		sb.append(maxSectionNumber);
		for (vni = 1, vnil = getSectionCount(); vni < vnil; vni++){
			currentSectionNumber	= getSectionNumber(vni);
			// Runs collapse only when numbers are ascending by exactly one, e.g. 2,3,4,8 is
			// written as "2-4,8".
			if (currentSectionNumber == maxSectionNumber + 1){
				isPreviousInRange	= true;
			}
			else {
				if (isPreviousInRange){	// close range
					sb.append('-').append(maxSectionNumber);
					isPreviousInRange	= false;
				}
				sb.append(',').append(currentSectionNumber);
			}
			// Tracks the last number seen, which is the upper end of any open range.
			maxSectionNumber	= currentSectionNumber;
		}
		if (isPreviousInRange){	// close range
			sb.append('-').append(maxSectionNumber);
		}

		return sb.toString();
	}


	/**
	 * Writes the values as one comma-separated line, quoting a value when a reader would otherwise
	 * misread it, then the section list via writeTo on the next line.
	 */
	public void toReFormat(PrintStream out)  {
		for (int vni = 0; vni < getValueSize(); vni++){
			if (vni != 0){
				out.print(",");
			}
			String	value	= getValue(vni);
			boolean		quote;
			quote	= false;
			if (value.length() > 0){
				char	c0	= value.charAt(0);
				// quoting rules
				if (c0 == ' '){ // a. leading spaces
					quote	= true;
				}
				else if (c0 == '"'){ // b. leading quotes
					quote	= true;
				}
				else if (c0 == '<'){ // c. leading brackets
					quote	= true;
				}
				else if (vni == 0 && c0 == '/' && value.length() > 1 && value.charAt(1) == '/'){
					// d. if filename starts with '//'
					quote	= true;
				}
				else if (value.charAt(value.length() - 1) == ' '){
					// e. ends with spaces
					quote	= true;
				}
				else if (value.indexOf(',') != -1){
					// f. has commas
					quote	= true;
				}
			}
			if (quote){
				out.print("\"");
				// Inside quotes each embedded double quote is doubled, e.g. a"b becomes "a""b".
				out.print(StringUtil.replaceAll(value, "\"", "\"\""));
				out.print("\"");
			}
			else {
				out.print(value);
			}
		}
		out.println();
		writeTo(out);
		out.println();

	}

	/**
	 * The list a is scratch space and is reused for the section parse, so its contents after the
	 * call are the section tokens.
	 */
	public void fromReString(String topicstrings, String sectionNumbers, ArrayList a)  throws Exception {

		SplitHelper.splitChar(topicstrings, ',', a, -1, true, true);
		// Values are snapshotted into an array before parseSectionString refills the same list.
		String[]	sa	= (String[])a.toArray(new String[a.size()]);

		clear();
		setValues(sa);

		parseSectionString(sectionNumbers, a);
	}



	public void parseSectionString(String s, ArrayList a)  {
		// s 1-3,4,  6-8
		SplitHelper.splitChar(s, ',', a, -1, true, true);
		for (int sai = 0; sai < a.size(); sai++){
			int			n0, n1;
			String	ss	= ((String)a.get(sai));
			// Unlike fromString, any text after the first dash is taken as the upper bound, so
			// "1-2-3" fails in parseInt rather than with the version error.
			int	dashIndex	= ss.indexOf('-');
			if (dashIndex != -1)
			{
				n0	= Integer.parseInt(ss.substring(0, dashIndex));
				n1	= Integer.parseInt(ss.substring(dashIndex + 1));
			}
			else
			{
				n0	= Integer.parseInt(ss);
				n1	= n0;
			}
			addSectionNumber(n0, n1);
		}
	}

	/**
	 * Exercises addSectionNumber with overlapping, adjacent and disjoint ranges and prints the
	 * result after each call.
	 */
	public static void main(String[] args) {
		Index50Topic	t;

		t	= new Index50Topic();
		t.addSectionNumber(5, 6);
		System.out.println("Count = " + t.getSectionCount() + "; ");
		t.writeTo(System.out);
		System.out.println();
		t.toReFormat(System.out);
		t.addSectionNumber(20, 30);
		System.out.println("Count = " + t.getSectionCount() + "; ");
		t.writeTo(System.out);
		System.out.println();
		t.toReFormat(System.out);
		t.addSectionNumber(1, 3);
		System.out.println("Count = " + t.getSectionCount() + "; ");
		t.writeTo(System.out);
		System.out.println();
		t.toReFormat(System.out);
		t.addSectionNumber(4, 4);
		System.out.println("Count = " + t.getSectionCount() + "; ");
		t.writeTo(System.out);
		System.out.println();
		t.toReFormat(System.out);
		t.addSectionNumber(25, 27);
		System.out.println("Count = " + t.getSectionCount() + "; ");
		t.writeTo(System.out);
		System.out.println();
		t.toReFormat(System.out);
		t.addSectionNumber(25, 40);
		System.out.println("Count = " + t.getSectionCount() + "; ");
		t.writeTo(System.out);
		System.out.println();
		t.toReFormat(System.out);
		t.addSectionNumber(15, 27);
		System.out.println("Count = " + t.getSectionCount() + "; ");
		t.writeTo(System.out);
		System.out.println();
		t.toReFormat(System.out);
		t.addSectionNumber(1, 999);
		System.out.println("Count = " + t.getSectionCount() + "; ");
		t.writeTo(System.out);
		System.out.println();
		t.toReFormat(System.out);
		t.addSectionNumber(1000, 1003);
		System.out.println("Count = " + t.getSectionCount() + "; ");
		t.writeTo(System.out);
		System.out.println();
		t.toReFormat(System.out);
		t.addSectionNumber(1010, 1083);
		System.out.println("Count = " + t.getSectionCount() + "; ");
		t.writeTo(System.out);
		System.out.println();
		t.toReFormat(System.out);
		
	}
}
