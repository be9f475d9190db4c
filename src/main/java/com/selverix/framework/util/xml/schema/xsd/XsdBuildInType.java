package com.selverix.framework.util.xml.schema.xsd;

import com.selverix.framework.util.xml.schema.xsd.datatype.WhiteSpaceProcessor;

import java.util.LinkedList;
import java.util.List;

/**
 * XSD build-in type : containing type, facet informations.
 */
public class XsdBuildInType extends XsdType
{

	/** build-in type : string  */
	public static final String TYPE_STRING = "string";

	/** build-in type : boolean  */
	public static final String TYPE_BOOLEAN = "boolean";

	/** build-in type : decimal  */
	public static final String TYPE_DECIMAL = "decimal";

	/** build-in type : float  */
	public static final String TYPE_FLOAT = "float";

	/** build-in type : double  */
	public static final String TYPE_DOUBLE = "double";

	/** build-in type : duration  */
	public static final String TYPE_DURATIONG = "duration";

	/** build-in type : date time  */
	public static final String TYPE_DATETIME = "dateTime";

	/** build-in type : time  */
	public static final String TYPE_TIME = "time";

	/** build-in type : date  */
	public static final String TYPE_DATE = "date";

	/** build-in type : g year-month  */
	public static final String TYPE_GYEARMONTH = "gYearMonth";

	/** build-in type : g year  */
	public static final String TYPE_GYEAR = "gYear";

	/** build-in type : g month-day  */
	public static final String TYPE_GMONTHDAY = "gMonthDay";

	/** build-in type : g day  */
	public static final String TYPE_GDAY = "gDay";

	/** build-in type : g month  */
	public static final String TYPE_GMONTH = "gMonth";

	/** build-in type : hex binary  */
	public static final String TYPE_HEXBINARY = "hexBinary";

	/** build-in type : base64 binary  */
	public static final String TYPE_BASE64BINARY = "base64Binary";

	/** build-in type : any URI  */
	public static final String TYPE_ANYURI = "anyURI";

	/** build-in type : Qname  */
	public static final String TYPE_QNAME = "QName";

	/** build-in type : notation  */
	public static final String TYPE_NOTATION = "NOTATION";

	/** build-in type : integer  */
	public static final String TYPE_INTEGER = "integer";

	/** build-in type : non-positive integer  */
	public static final String TYPE_NONPOSINT = "nonPositiveInteger";

	/** build-in type : non-negative integer  */
	public static final String TYPE_NONNEGINT = "nonNegativeInteger";

	/** names of all build-in types */
	public static final List BUILD_IN_TYPES;

	/**
	 * Each call returns a new instance, so two built-in types with the same name are never the
	 * same object.
	 */
	public static XsdType getInstance(final String name)
	{
		return new XsdBuildInType(name);
	}

	/**
	 * constructor with type name
	 */
	protected XsdBuildInType(final String name)
	{
		// The white-space processor is left unset here; only the two-argument constructor supplies
		// one.
		this.name = name;
	}

	protected XsdBuildInType(final String name, final WhiteSpaceProcessor whiteSpace)
	{
		this.name = name; // type's name 
		this.whiteSpace = whiteSpace; // type's white space
	}

	private final void init()
	{

	}

	@Override
	public boolean isAtomType()
	{
		return true;
	}

	@Override
	public boolean isFinal(final int key)
	{
		return false;
	}

	@Override
	public int isFacetApplicable(String facetName)
	{

		// Only the five string-style facets are accepted; range facets such as minInclusive return
		// -2 even for numeric types like decimal.
		if (facetName.equals("length")
				|| facetName.equals("minLength")
				|| facetName.equals("maxLength")
				|| facetName.equals("pattern")
				|| facetName.equals("enumeration"))
		{
			return 0; // applicable
		}else
		{
			return -2; // not applicable
		}

	}

	public static void main(final String[] args)
	{
	}

	public static boolean isBuildInType(final String name)
	{
		// The lookup is case-sensitive and uses the bare local name, so a prefixed name like
		// "xsd:string" is not found.
		return BUILD_IN_TYPES.contains(name);
	}

	static
	{
		// The list is filled once at class load and stays mutable; anything added later also
		// counts as a built-in type for isBuildInType.
		BUILD_IN_TYPES = new LinkedList();
		BUILD_IN_TYPES.add(TYPE_STRING);
		BUILD_IN_TYPES.add(TYPE_BOOLEAN);
		BUILD_IN_TYPES.add(TYPE_DECIMAL);
		BUILD_IN_TYPES.add(TYPE_FLOAT);
		BUILD_IN_TYPES.add(TYPE_DOUBLE);
		BUILD_IN_TYPES.add(TYPE_DURATIONG);
		BUILD_IN_TYPES.add(TYPE_DATETIME);
		BUILD_IN_TYPES.add(TYPE_TIME);
		BUILD_IN_TYPES.add(TYPE_DATE);
		BUILD_IN_TYPES.add(TYPE_GYEARMONTH);
		BUILD_IN_TYPES.add(TYPE_GYEAR);
		BUILD_IN_TYPES.add(TYPE_GMONTHDAY);
		BUILD_IN_TYPES.add(TYPE_GDAY);
		BUILD_IN_TYPES.add(TYPE_GMONTH);
		BUILD_IN_TYPES.add(TYPE_HEXBINARY);
		BUILD_IN_TYPES.add(TYPE_BASE64BINARY);
		BUILD_IN_TYPES.add(TYPE_ANYURI);
		BUILD_IN_TYPES.add(TYPE_QNAME);
		BUILD_IN_TYPES.add(TYPE_NOTATION);
		BUILD_IN_TYPES.add(TYPE_INTEGER);
		BUILD_IN_TYPES.add(TYPE_NONPOSINT);
		BUILD_IN_TYPES.add(TYPE_NONNEGINT);
	}
}
