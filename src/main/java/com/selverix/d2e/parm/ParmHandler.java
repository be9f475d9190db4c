package com.selverix.d2e.parm;

import com.selverix.d2e.exceptions.ExceptionUtil;
import com.selverix.d2e.resource.IResource;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.framework.environment.EnvironmentClassLoader;
import com.selverix.framework.exceptions.GenericRuntimeException;
import com.selverix.framework.util.Base64;
import com.selverix.framework.util.JobVarResolvable;
import com.selverix.framework.util.JobVarResolver;
import com.selverix.framework.util.parmobject.ExternalPoFileProvider;
import com.selverix.framework.util.parmobject.IParmObjectWriter;
import com.selverix.framework.util.parmobject.ParmObjectReader;
import com.selverix.framework.util.parmobject.ParmObjectWriter;

import java.io.IOException;
import java.util.Arrays;

/**
 * Base class for parm objects. Subclasses supply their own properties and writing; this class
 * holds the metadata, the config location and the job variable resolver.
 */
public abstract class ParmHandler implements IResource, Cloneable
{

	/**
	* An XML element to represent any PoMetadataParm objects node name
	*/
	public static String METADATA_NODE_NAME = "po-metadata";
	/**
	 * Metadata is exposed as an object property under this name, next to the "po-metadata" node
	 * name.
	 */
	private static PropertyInfo METADATA_PROPERTY_INFO =
		PropertyInfo.newObject(
			"PoMetaData",
			0,
			"com.selverix.d2e.parm.PoMetadataParm",
			"Contains metadata: Annotations and Runtime/Persisted Metadata");

	/**
	* The line separator of the current platform.
	*/
	public static final String LINE_SEPARATOR =
		System.getProperty("line.separator");
	public static final int NUMBER_OF_SPACES = 80;
	public static final char[] BUNCH_OF_SPACES = new char[NUMBER_OF_SPACES];
	public static final int INDENT_AMOUNT = 4;

	/**
	 * Fills the shared space buffer once, so indentation can be appended from it without building
	 * new strings.
	 */
	static
	{
		Arrays.fill(BUNCH_OF_SPACES, ' ');
	}

	public static final String INT_ELEMENT = "int";
	public static final String FLOAT_ELEMENT = "float";
	public static final String ENUM_ELEMENT = "enum";
	public static final String STRING_ELEMENT = "string";
	public static final String BOOLEAN_ELEMENT = "boolean";
	public static final String OBJECT_ELEMENT = "object";
	public static final String PARSER_ELEMENT = "parms";
	public static final String GENERATOR_ELEMENT = "parms";
	public static final String PARMS_ELEMENT = "parms";

	private PoMetadataParm m_poMetadata = null;
	private String m_poConfigLocation = "";

	//  This is the default that is used when a parm object writes itself out with the possibility of
	//  a variable being in any of its properties but there is no declared job var resolver.
	private JobVarResolver m_poJobVarResolver =
		JobVarResolver.getSharedSystemResolver();

	public boolean handlesPreferredDefaults()
	{
		return (this instanceof IHasPreferredDefaults);
	}

	/**
	* Returns the name of the .xml file where this parm object is read from.
	*
	* @return String the name of the file, or an empty string if there is no
	* file name
	*/
	public String getPoConfigLocation()
	{
		return m_poConfigLocation;
	}

	/**
	 * A null file name is stored as an empty string, so the getter never returns null.
	 */
	public void setPoConfigLocation(final String poFileName)
	{
		if (poFileName == null)
		{
			m_poConfigLocation = "";
		}
		else
		{
			m_poConfigLocation = poFileName;
		}
	}

	/**
	* Returns the report string of this parm object at the given indentation.
	*/
	public String toString(int indent)
	{
		return toReportString(indent);
	}

	/**
	* Returns a copy of this object.
	*/
	public Object clone() throws CloneNotSupportedException
	{
		// Shallow copy: the metadata and the resolver stay shared with the original. Subclasses
		// that own mutable items must replace them in the copy.
		return (ParmHandler) super.clone();
	}

	/**
	* Returns the parameter info object for this Parm handler.
	*/
	public IParmInfo getParmInfo()
	{
		return null;
	}

	/**
	* Returns the value of the named parameter
	*/
	public Object getParmByName(String name)
	{
		return null;
	}

	/**
	 * Matches the property name exactly but the node name ignoring case. Any other name gives
	 * null. Asking by either name creates the metadata if it does not exist yet.
	 */
	public ParmHandler getParmObjectByName(final String name)
	{
		// The metadata is reachable by its property name or by its node name
		PoMetadataParm value = null;

		if (name.equals(METADATA_PROPERTY_INFO.getName())
			|| name.equalsIgnoreCase(METADATA_NODE_NAME))
			value = getPoMetadata();

		return value;
	}

	/**
	 * Only the node name is accepted here, not the property name. A value that is not a
	 * PoMetadataParm throws ClassCastException.
	 */
	public void applyParmObjectByName(String name, ParmHandler value)
		throws ParmException
	{
		if (name.equalsIgnoreCase(METADATA_NODE_NAME))
			setPoMetadata((PoMetadataParm) value);
	}

	/**
	* Sets the parameter 'name' to the string value of 'val'.
	*
	* @param name the name of the parm
	* @param val the value of the parm
	* @throws com.selverix.d2e.parm.ParmException if there is an error parsing the parm
	* into it's apropriate internal type.
	*/
	public void setParmByName(String name, String val) throws ParmException
	{
		// Base case for names no subclass recognised, so every unknown name becomes an
		// UNKNOWN_PARM error.
		throw new ParmException(new ParmMessage(ParmMessageID.UNKNOWN_PARM, name));
	}

	public PropertyInfo getParmInfoByName(String name)
	{
		PropertyInfo value = null;
		if (name.equalsIgnoreCase(METADATA_NODE_NAME))
			value = METADATA_PROPERTY_INFO;

		return value;
	}

	public abstract boolean isStandardStyle();

	/**
	* Initializes this parm object; does nothing by default.
	*/
	public void init(boolean forRuntime)
	{
	}

	public void init()
	{
		init(false);
	}

	/**
	 * Hook for subclasses; does nothing here.
	 */
	protected void initPreferredDefaults()
	{
	}

	/**
	* Finalize any changes to the content of this parm object.
	*/
	public void complete()
	{
	}

	/**
	* Returns a report based string of the data within the ParmHandler.
	*
	* @param indent the indentation to use
	* @return String the report text
	*/
	public String toReportString(int indent)
	{
		return "";
	}

	/**
	* Adds a report based string of the data within the ParmHandler
	* to the buffer at one spot past the current cursor.
	*
	* @param buffer the StringBuffer to add the text to
	* @return StringBuffer the same buffer passed in with the string
	* filled in.
	*/
	public StringBuffer toReportString(int indent, StringBuffer buffer)
	{
		return buffer;
	}

	/**
	* Is everything in this parm file in the default state or can the defaults
	* be assumed ...
	*
	* @return boolean a flag that determines if everything can be assumed to
	* be the default or one of the attributes is not the default
	*/
	public boolean isDefault()
	{
		return true;
	}

	/**
	* Use to compare two PO's which should be deep compare!!
	*/
	public boolean equals(Object po)
	{
		// Always true here; subclasses compare their own fields and then defer to this.
		return true;
	}

	/**
	* Interface method to write an xml based parm object out to an IParmObjectWriter
	*
	* @param writer The writer to write the parm object to.
	* @param writeElemName A boolean indicating whether or not we will write the current element.
	* @param nodeName The fully qualified (interfaceHierarchy) name of item we are writing
	* out.  Used instead of the parm name because multiple interface heirarchies create
	* parm names/elements that are not unique within the client.
	*/
	public abstract void toWriter(
		final IParmObjectWriter writer,
		final boolean writeElemName,
		final String nodeName)
		throws IOException;

	protected void writePrimatives(IParmObjectWriter writer)
		throws IOException
	{
	}

	protected void writeObjects(final IParmObjectWriter writer)
		throws IOException
	{
		// Metadata is written only when it is not in its default state, so empty metadata adds
		// nothing to the output.
		if (hasPoMetadata())
			getPoMetadata().toWriter(writer, false, "po-Metadata");
	}

	public abstract String getParmDefaultNode();

	/**
	* Tack on n of these: NUMBER_OF_SPACES spaces
	* Uses the BUNCH_OF_SPACES variable
	*/
	public final void fillWithIndentation(StringBuffer buffer, int indentSize)
	{
		// Appends in chunks of at most 80 spaces; for example 170 gives 80, then 80, then 10. Zero
		// or a negative size appends nothing.
		while (indentSize > NUMBER_OF_SPACES)
		{
			buffer.append(BUNCH_OF_SPACES, 0, NUMBER_OF_SPACES);
			indentSize -= NUMBER_OF_SPACES;
		}
		if (indentSize > 0)
			buffer.append(BUNCH_OF_SPACES, 0, indentSize);
	}

	/**
	* Returns the metadata for this parm, creating it on first use.
	*/
	public synchronized PoMetadataParm getPoMetadata()
	{
		// Created lazily, so a getter call alone makes hasPoMetadata's null check pass. It still
		// returns false while the metadata is default.
		if (m_poMetadata == null)
			m_poMetadata = new PoMetadataParm();
		return m_poMetadata;
	}

	/**
	* Set the metadata for this parm
	*/
	public void setPoMetadata(PoMetadataParm poMetadata)
	{
		m_poMetadata = poMetadata;
	}

	/**
	* Return true if the metadata is not default and should be written
	*/
	public boolean hasPoMetadata()
	{
		boolean result = false;
		if (m_poMetadata != null)
		{
			if (!m_poMetadata.isDefault())
				result = true;
		}
		return result;
	}

	/**
	* Get a unique key for this ParmObject for use in StoreBase objects
	*/
	public String getPoKey()
	{
		// Unkeyed objects throw here; keyed subclasses override this.
		throw new java.lang.RuntimeException(
			"This ParmObject is not keyed so it cannot be stored in a HashArray");
	}

	/**
	* Is this parmobject defined in an external parms file?
	*/
	public boolean isExternal()
	{
		return false;
	}

	/**
	* Can this parm object be made External
	* Assume that you cannot ..... Some objects will overide this method
	* and return true depending on their runtime state
	*/
	public boolean canBeExternal()
	{
		return false;
	}

	/**
	* This parmobject has been moved into an external parms file
	*/
	public void setPoExternalLocation(String poExternalLocation)
	{
		throw new java.lang.RuntimeException(
			"This parm object cannot be made External");
	}

	/**
	* Location of the external parms file
	*/
	public String getPoExternalLocation()
	{
		throw new java.lang.RuntimeException("This parm object is not External");
	}

	// External parm objects are written as a reference here and exported to their own file
	protected void writeObject(
		final IParmObjectWriter writer,
		final ParmHandler value,
		final boolean writeElemName,
		final String nodeName)
		throws IOException
	{

		// An external object is written as an empty element that only carries its location
		// attribute. Its content is then exported to that file, with both export flags off.
		if (value.isExternal())
		{
			String exlocation = value.getPoExternalLocation();

			writer.startElement(nodeName, value.getClass().getName());
			writer.writePrimativeAsAttribute(
				"po-extLoc",
				exlocation);
			writer.endElement(nodeName);

			ParmObjectWriter.export(
				value,
				ExternalPoFileProvider.getFileLocation(exlocation),
				false,
				false);

		}
		else
			value.toWriter(writer, writeElemName, nodeName);
	}

	// Prefix that marks a string as protected
	private static final String PROTECT_HEADER =
		new String(new char[] { (char) 0xFE, (char) 0xFF });

	/**
	* Encodes each character as two bytes, high byte first, and Base64 encodes the result.
	*
	* @param s the string to protect
	* @return String the protected representation of the passed in string
	*/
	protected static String protectString(final String s)
	{
		// Two bytes per UTF-16 char; for example "Ab" becomes 00 41 00 62 before Base64.
		byte[] rawBytes = new byte[s.length() * 2];

		for (int n = 0; n < rawBytes.length; n += 2)
		{
			char tmpC = s.charAt(n / 2);
			rawBytes[n] = (byte) ((tmpC & 0xFF00) >> 8);
			rawBytes[n + 1] = (byte) (tmpC & 0xFF);
		}

		return PROTECT_HEADER + Base64.encode(rawBytes);
	}

	/**
	* @param s the string to unprotect
	* @return String the unprotected representation of the passed in string
	*/
	protected static String unprotectString(final String s)
	{
		String result = s;
		// A string without the prefix is returned unchanged, so plain values pass through. A null
		// argument throws NullPointerException.
		if (result.startsWith(PROTECT_HEADER))
		{
			result = result.substring(2);
			byte[] rawBytes = Base64.decode(result);

			// An odd byte count drops the last byte.
			char[] unprotectedChars = new char[rawBytes.length / 2];

			for (int n = 0; n < unprotectedChars.length; n++)
			{
				// Translate two next up bytes into a character
				unprotectedChars[n] =
					(char)(
						((rawBytes[n * 2] & 0xFF) << 8)
							| ((rawBytes[n * 2 + 1] & 0xFF)));
			}

			result = new String(unprotectedChars);
		}
		return result;
	}

	/**
	* This method, when given a parm object type, will return a string array
	* representing the list of subtypes, if any, that are defined for the parm object.
	* It resolves this by using the classloader and reading the static SUBTYPES field of the
	* interface info class. This method returns null if there is a problem resolving the type
	* into its objects ... the design here is that it should be a best effort thing.
	*
	* @param parmType the fully qualified name of the parm object
	* @return String[] of the subtypes defined for this parm type. null if there is a problem or
	* if there are no subtypes defined
	*/
	protected static String[] resolveSubTypes(String parmType)
	{
		String[] result = null;
		try
		{
			// Looks up the class named parmType + "Info" through the environment loader and
			// initialises it, so the static field is set. Any failure, including a missing class
			// or field, gives null.
			Class infoObjectClass =
				Class.forName(
					parmType + "Info",
					true,
					EnvironmentClassLoader.getInstance().getLoader());

			java.lang.reflect.Field f = infoObjectClass.getDeclaredField("SUBTYPES");

			result = (String[]) (String[]) f.get(null);
		}
		catch (Throwable oops)
		{
		}

		return result;
	}

	public void setPoJobVarResolver(JobVarResolver r)
	{
		m_poJobVarResolver = r;
	}

	/**
	 * Same as setPoJobVarResolver, which subclasses may override.
	 */
	public void setJobVarResolver(JobVarResolver r)
	{
		setPoJobVarResolver(r);
	}

	public JobVarResolver getPoJobVarResolver()
	{
		return m_poJobVarResolver;
	}

	public static void main2(String[] args)
	{
		String tmp = protectString("Casey");
		String tmp2 = unprotectString(tmp);
		System.out.println(tmp + " <===> " + tmp2);
	}

	public String resolve(final JobVarResolvable poAttribute)
	{
		// Null is possible only after an explicit setter call with null, since the field starts
		// with the shared system resolver.
		if (m_poJobVarResolver == null)
		{
			throw new GenericRuntimeException("No JobVarResolver available");
		}
		return m_poJobVarResolver.resolve(poAttribute);
	}

	public Object getUnresolvedValueByName(String name)
	{
		return getParmByName(name);
	}

	public static void main(String[] args)
	{
		Debug.handleDebugArg(args);
		try
		{
			String fn1 = "sampleparm.xml";
			String fn2 = "testparm2.xml";
			String fn3 = "testparm3.xml";

			// Imports, exports and re-imports in turn, with different export flags, then compares
			// the three objects.
			ParmHandler po = ParmObjectReader.importParmObject(fn1, null, null);
			JobVarResolver poAttributeResolver =
				JobVarResolver.getSharedSystemResolver();
			// Engine variables are set on the shared system resolver, so this affects every object
			// that uses it.
			poAttributeResolver.setEngineVariables(System.getProperties());
			po.setPoJobVarResolver(poAttributeResolver);

			System.out.println();
			System.out.println("*********************************");
			System.out.println();
			System.out.println();

			ParmObjectWriter.export(po, fn2, true, true);

			ParmHandler po2 = ParmObjectReader.importParmObject(fn2, null, null);
			po2.setPoJobVarResolver(poAttributeResolver);

			ParmObjectWriter.export(po2, fn3, false, false);

			ParmHandler po3 = ParmObjectReader.importParmObject(fn3, null, null);
			po3.setPoJobVarResolver(poAttributeResolver);

			if (po.equals(po2))
				System.out.println("po equals po2");
			else
				System.out.println("po does not equal po2");

			if (po.equals(po3))
				System.out.println("po equals po3");
			else
				System.out.println("po does not equal po3");

			if (po2.equals(po3))
				System.out.println("po2 equals po3");
			else
				System.out.println("po2 does not equal po3");

			System.out.println(po.toReportString(0));
			System.out.println("string = " + po.getParmByName("string"));
		}
		catch (Exception e)
		{
			System.out.println(ExceptionUtil.getFullString(e));
		}
		System.out.println("Done!");
	}
}
