package com.selverix.framework.util.xml.schema.xsd;

import com.selverix.framework.util.xml.schema.xsd.datatype.WhiteSpaceProcessor;

import org.jdom.Namespace;

/**
 * Base of all XSD types : built-in, simple and complex types.
 */
public abstract class XsdType
{
	/** type name; may already be a qualified name (URI#name) */
	protected String				name		= null;

	/** namespace of the type */
	protected Namespace				ns			= null;

	/** white space handling of the type */
	protected WhiteSpaceProcessor	whiteSpace	= null;

	/** true once the type has been read from its declaration */
	protected boolean				isDone		= false;

	public String getName()
	{
		return name;
	}

	public void setName(final String name)
	{
		this.name = name;
	}

	/**
	 * Qualified name as XsdSchema.makeQualifiedName builds it: a name already holding '#' is
	 * returned as it is, else namespaceURI#name ("#name" without namespace); null for an anonymous
	 * type.
	 */
	public String getQualifiedName()
	{
		// An anonymous type has no name, hence no qualified name.
		if (name == null)
		{
			return null;
		}
		// A name already holding a namespace is kept, or prefixing again would give URI#URI#name;
		// "urn:a#T" stays "urn:a#T".
		if (name.indexOf('#') != -1)
		{
			return name;
		}
		// Name T in namespace urn:a gives "urn:a#T"; with no namespace it gives "#T".
		return (ns != null ? ns.getURI() : "") + "#" + name;
	}

	/**
	 * Tells if a (possibly prefixed) type name names a build-in XSD type: its local name must be
	 * one of XsdBuildInType.BUILD_IN_TYPES and its prefix, or the default namespace when there is no
	 * prefix, must be bound to the XML Schema namespace in the schema.
	 */
	public static boolean isBuildInType(final String typeName, final XsdSchema schema)
	{
		// A null name, or a local name outside the build-in list, is never build-in whatever its
		// prefix.
		if (typeName == null || !XsdBuildInType.isBuildInType(XsdSchema.getNameOnly(typeName)))
		{
			return false;
		}
		// Without a schema the prefix cannot be resolved, so the local name alone decides.
		if (schema == null)
		{
			return true;
		}
		final String prefix = XsdSchema.getPrefixOnly(typeName);
		// An unprefixed name is checked against the default namespace; "xs:string" counts only
		// when xs is bound to the XML Schema namespace.
		return W3CSchema.XSD_NS_URI.equals(schema.getNamespaceURIFromPrefix(prefix == null ? "" : prefix));
	}

	/**
	 * @return true if the type may not be derived by the given derivation method
	 */
	public abstract boolean isFinal(int derivation);

	/**
	 * @return true for a type without element content
	 */
	public abstract boolean isAtomType();

	/**
	 * @return 0 when the facet is applicable to this type, -2 otherwise
	 */
	public abstract int isFacetApplicable(String facetName);
}
