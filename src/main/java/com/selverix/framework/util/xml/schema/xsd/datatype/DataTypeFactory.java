/*
 * Keeps one table of the built-in XSD datatype singletons and resolves type names either to those
 * singletons or to types held by an XsdSchema. The table is filled once, when the class loads,
 * keyed by upper-cased type name, so built-in lookups ignore case. Names that the schema reports
 * as built-in go through the table. Other names are looked up as simple types, then as complex
 * types, and a complex type is created when neither exists.
 */
package com.selverix.framework.util.xml.schema.xsd.datatype;

import com.selverix.framework.util.xml.schema.SchemaException;
import com.selverix.framework.util.xml.schema.xsd.XsdBuildInType;
import com.selverix.framework.util.xml.schema.xsd.XsdComplexType;
import com.selverix.framework.util.xml.schema.xsd.XsdSchema;
import com.selverix.framework.util.xml.schema.xsd.XsdSimpleType;
import com.selverix.framework.util.xml.schema.xsd.XsdType;
import com.selverix.framework.util.xml.schema.xsd.datatype.derived.XsdInteger;
import com.selverix.framework.util.xml.schema.xsd.datatype.derived.XsdNonNegInt;
import com.selverix.framework.util.xml.schema.xsd.datatype.derived.XsdNonPosInt;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdAnyURI;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdBase64Binary;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdBoolean;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdDate;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdDateTime;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdDecimal;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdDouble;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdDuration;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdFloat;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdGDay;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdGMonth;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdGMonthDay;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdGYear;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdGYearMonth;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdHexBinary;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdNotation;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdQname;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdString;
import com.selverix.framework.util.xml.schema.xsd.datatype.primitive.XsdTime;

import java.util.HashMap;
import java.util.Map;

public class DataTypeFactory {

	/**
	 * Maps the upper-cased name to the singleton instance, for example STRING to
	 * XsdString.theInstance. If createStaticTypes throws, the class fails to initialise and every
	 * method here becomes unusable.
	 */
	private static final Map builtinType = createStaticTypes();
	// 不能被初始化
	private DataTypeFactory() {
	}

	/**
	 * Returns null for a name that isBuildInType accepts but the table lacks. For a non-built-in
	 * name it never returns null unless makeXsdComplexType does. For example, a name that
	 * getNameOnly reduces to decimal is looked up as DECIMAL and yields XsdDecimal.theInstance.
	 */
	public static XsdType getTypeByName(String typeName, XsdSchema schema) throws SchemaException {
		Object oldType = null;
		XsdType xsdType;

		if (XsdType.isBuildInType(typeName, schema)) {
			typeName = XsdSchema.getNameOnly(typeName).toUpperCase();
			oldType = builtinType.get(typeName);
			xsdType = (XsdType)oldType;
		}
		else {
			xsdType = schema.findXsdSimpleType(typeName);
			if (xsdType == null) {
				xsdType = schema.findXsdComplexType(typeName);
				if (xsdType == null) {
					xsdType = (XsdComplexType)schema.makeXsdComplexType(typeName);
				}
			}
		}

		return xsdType;
	}

	/**
	 * With a schema, only names it accepts as built-in are looked up, and any other name yields
	 * null. Without a schema, the name is upper-cased as given with no getNameOnly step, and a
	 * null name throws NullPointerException.
	 */
	public static XsdBuildInType getBuildInTypeByName(String typeName, XsdSchema xsdSchema) {
		XsdBuildInType result = null;
		if (xsdSchema != null) {
			if (XsdType.isBuildInType(typeName, xsdSchema)) {
				typeName = XsdSchema.getNameOnly(typeName).toUpperCase();
				result = (XsdBuildInType)builtinType.get(typeName);
			}
		}
		else {
			result = (XsdBuildInType)builtinType.get(typeName.toUpperCase());
		}
		return result;
	}

	/**
	 * Has no built-in check and no fallback, so the result is whatever the schema's simple-type
	 * lookup gives.
	 */
	public static XsdSimpleType getSimpleTypeByName(String typeName, XsdSchema schema) throws SchemaException {
		return schema.findXsdSimpleType(typeName);
	}

	/**
	 * Find-or-create: a second call with the same name finds the type created by the first only if
	 * makeXsdComplexType stores it in the schema.
	 */
	public static XsdComplexType getComplexTypeByName(String typeName, XsdSchema schema) throws SchemaException {
		Object oldType = null;
		XsdComplexType xsdType = schema.findXsdComplexType(typeName);
		if (xsdType == null) {
			xsdType = (XsdComplexType)schema.makeXsdComplexType(typeName);
		}
		return xsdType;
	}

	/**
	 * Uses the same upper-cased key as the lookups, so duplicates are caught case-insensitively.
	 * For example, registering string and STRING would throw "multiple definition".
	 */
	private static void add(final Map dst, final XsdType src) {
		final String name = src.getName();
		if (name == null) {
			throw new IllegalArgumentException("anonymous type");
		}
		if (dst.containsKey(name.toUpperCase())) {
			throw new IllegalArgumentException("multiple definition");
		}
		dst.put(name.toUpperCase(), src);
	}

	/**
	 * Reading each theInstance field runs that class's static initialiser, so the twenty-two
	 * entries are built here.
	 */
	private static Map createStaticTypes() {
		final Map dst = new HashMap();
		add(dst, XsdString.theInstance);
		add(dst, XsdBoolean.theInstance);
		add(dst, XsdDecimal.theInstance);
		add(dst, XsdFloat.theInstance);
		add(dst, XsdDouble.theInstance);
		add(dst, XsdDuration.theInstance);
		add(dst, XsdDateTime.theInstance);
		add(dst, XsdTime.theInstance);
		add(dst, XsdDate.theInstance);
		add(dst, XsdGYearMonth.theInstance);
		add(dst, XsdGYear.theInstance);
		add(dst, XsdGMonthDay.theInstance);
		add(dst, XsdGDay.theInstance);
		add(dst, XsdGMonth.theInstance);
		add(dst, XsdHexBinary.theInstance);
		add(dst, XsdBase64Binary.theInstance);
		add(dst, XsdAnyURI.theInstance);
		add(dst, XsdQname.theInstance);
		add(dst, XsdNotation.theInstance);
		add(dst, XsdInteger.theInstance);
		add(dst, XsdNonPosInt.theInstance);
		add(dst, XsdNonNegInt.theInstance);
		return dst;
	}

}
