package com.selverix.framework.util.xml.schema.xsd;

import com.selverix.framework.util.xml.schema.SchemaException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * XSD complex type.
 */
public class XsdComplexType extends XsdType
{
	/**
	 * build type with schema and typeName. */
	public static XsdType getInstance(final String typeName, final XsdSchema schema)
	{
		// A name without a prefix resolves to the target namespace; a prefix the schema does not
		// know leaves whatever getNsFromPrefix returns.
		Namespace ns = null;
		final String name = XsdSchema.getNameOnly(typeName);
		final String prefix = XsdSchema.getPrefixOnly(typeName);

		//　we get prefix namespace
		if (prefix == null)
			ns = schema.getTargetNS();
		else
			ns = schema.getNsFromPrefix(prefix);
		return new XsdComplexType(name, ns);
	}

	/**
	 * build type from a jdom node.
	 * @param element
	 * @param schema
	 * @return
	 * @throws SchemaException
	 */
	public static XsdType getInstance(final Element element, final XsdSchema schema)
			throws SchemaException
	{
		String tmp = element.getAttributeValue("name");
		// A node without a "name" attribute gives a type with a null name; the three-argument
		// overload supplies a fallback.
		final XsdComplexType retObj = new XsdComplexType(tmp, schema.getTargetNS());
		retObj.init(element, schema);
		return retObj;

	}

	/**
	 * build type from a jdom node; typeName is used when the node has no name.
	 * @param element
	 * @param schema
	 * @param typeName
	 * @return
	 * @throws SchemaException
	 */
	public static XsdType getInstance(final Element element,
		final XsdSchema schema, final String typeName) throws SchemaException
	{
		String tmp = element.getAttributeValue("name");
		if (tmp == null)
		{
			tmp = typeName;
		}
		final XsdComplexType retObj = new XsdComplexType(tmp, schema.getTargetNS());
		retObj.init(element, schema);
		return retObj;

	}

	private XsdComplexType(final String name, final Namespace ns)
	{
		super();
		this.name = name;
		this.ns = ns;
	}

	/**
	 * reads complexContent, simpleContent or a container, then the attributes.
	 * @param element
	 * @param schema
	 * @throws SchemaException
	 */
	protected void init(final Element element, final XsdSchema schema)
			throws SchemaException
	{
		// complexContent wins over simpleContent; if neither is present the element's own
		// sequence, choice, all or group children are read.
		final Element complexContent = element.getChild("complexContent", W3CSchema.XSD_NS);
		final Element simpleContent = element.getChild("simpleContent", W3CSchema.XSD_NS);
		if (complexContent != null)
		{
			m_contentType = "complexContent";
			handleComplexContent(complexContent, schema);
		} else if (simpleContent != null)
		{
			m_contentType = "simpleContent";
			handleSimpleContent(simpleContent, schema);
		} else
		{
			handleContainer(element, schema);
		}
		// Attributes declared directly on the type are read after the content, so they follow any
		// declared inside extension or restriction.
		handleAttribute(element, schema);
		isDone = true;
	}

	/**
	 * content 
	 */
	public List					content					= new ArrayList();

	/**
	 * attribute 
	 */
	protected List				attributes				= new ArrayList();

	/**
	 * common attributeGroups 
	 */
	protected List				attributeGroups			= new ArrayList();

	/**
	 * baseType
	 */
	protected XsdType			baseType				= null;

	/**derivation : 基本类型来源
	 * derive method : \
	 * 0 : no derivation（基本派生） \
	 * 1 : extension（扩展） \
	 * 2 : restriction(限制)
	 */
	protected int				m_deriveType			= 0;

	/**
	 *  content type
	 */
	protected String			m_contentType			= "";

	/**
	 * adds the attributes of this type and its base types to element.
	 * @param element
	 * @throws SchemaException
	 */
	public void getStructureAttributes(final Element element) throws SchemaException
	{
		// Base-type attributes are added first, recursing up a chain of complex base types; a
		// cyclic base chain would not terminate.
		if (baseType != null && baseType instanceof XsdComplexType)
			((XsdComplexType) baseType).getStructureAttributes(element);
		getAttributes(element);
	}

	public void getAttributes(final Element element) throws SchemaException
	{
		// Plain attributes are always written before attribute groups, whatever their order in the
		// schema.
		for (Iterator ite = attributes.iterator(); ite.hasNext();)
		{
			XsdAttribute xsdAttr = (XsdAttribute) ite.next();
			xsdAttr.getStructure(element);
		}
		// attribute group
		for (Iterator ite = attributeGroups.iterator(); ite.hasNext();)
		{
			XsdAttributeGroup xsdAttr = (XsdAttributeGroup) ite.next();
			xsdAttr.getStructure(element);
		}
	}

	public void getStructureDynamicLoading(final Element element) throws SchemaException
	{
		getAttributes(element);
	}

	/**
	 * 以xml的DOM形式返回内容.
	 * @param element
	 * @throws SchemaException
	 */
	public void getStructure(final Element element) throws SchemaException
	{
		// Extension (1) copies the whole base structure, content included, before this type's own
		// content; restriction (2) copies only the base attributes.
		if (baseType != null && baseType instanceof XsdComplexType && m_deriveType == 1)
			((XsdComplexType) baseType).getStructure(element);

		// restriction: only the attributes of the base type
		if (baseType != null && baseType instanceof XsdComplexType && m_deriveType == 2)
			((XsdComplexType) baseType).getStructureAttributes(element);
		// Only the first content entry is written; if handleContainer added a sequence and a
		// choice, the choice is ignored here.
		if (content.size() > 0)
		{
			((XsdContainer) content.get(0)).getStructure(element);
		}
		// attribute
		getAttributes(element);
	}

	/**
	 * @param obj
	 */
	protected void addContent(final Object obj)
	{
		content.add(obj);
	}

	/**
	 * @param xsdAttribute
	 */
	protected void addAttribute(final XsdAttribute xsdAttribute)
	{
		attributes.add(xsdAttribute);
	}

	/**
	 * @param xsdAttributeGroup
	 */
	protected void addAttributeGroup(final XsdAttributeGroup xsdAttributeGroup)
	{
		attributeGroups.add(xsdAttributeGroup);
	}

	protected String getContentType()
	{
		return m_contentType;
	}

	protected int getDeriveType()
	{
		return m_deriveType;
	}

	/**
	 * @param i
	 */
	protected void setDeriveType(final int i)
	{
		m_deriveType = i;
	}

	/**
	 * @param type
	 */
	protected void setBaseType(final XsdType type)
	{
		baseType = type;
	}

	protected void handleSimpleContent(final Element element, final XsdSchema schema)
			throws SchemaException
	{
		final Element tmpExten = element.getChild("extension", W3CSchema.XSD_NS);
		final Element tmpRestr = element.getChild("restriction", W3CSchema.XSD_NS);
		Element handle = null; // handle tmpExten or tempRestr
		if (tmpExten != null)
		{
			// extension = 1
			setDeriveType(1);
			handle = tmpExten;
		} else if (tmpRestr != null)
		{
			handle = tmpRestr;
			// restriction = 2
			setDeriveType(2);
		}

		if (handle != null)
		{
			final String baseTypeName = handle.getAttributeValue("base");
			// look up the base type among the global complex types
			XsdType tmpBaseType = schema.findXsdComplexType(baseTypeName);
			// An unknown base is created as a placeholder complex type, even when the base is a
			// simple or built-in type.
			if (tmpBaseType == null)
			{
				tmpBaseType = schema.makeXsdComplexType(baseTypeName);
			}
			setBaseType(tmpBaseType);
			// Simple content has no particles, so only attributes are read from the extension or
			// restriction.
			handleAttribute(handle, schema);
		}
	}

	/**
	 * sequence , all, choice and group
	 * @param element
	 * @param schema
	 */
	protected void handleContainer(final Element element, final XsdSchema schema)
			throws SchemaException
	{

		// Each kind of particle is looked up once, so only the first sequence, choice, all or
		// group child is kept.
		final Element sequence = element.getChild("sequence", W3CSchema.XSD_NS);
		if (sequence != null)
		{
			addContent(XsdSequence.getInstance(sequence, schema));
		}
		final Element choice = element.getChild("choice", W3CSchema.XSD_NS);
		if (choice != null)
		{
			addContent(XsdChoice.getInstance(choice, schema));
		}
		final Element all = element.getChild("all", W3CSchema.XSD_NS);
		if (all != null)
		{
			addContent(XsdAll.getInstance(all, schema));
		}
		final Element group = element.getChild("group", W3CSchema.XSD_NS);
		if (group != null)
		{
			addContent(XsdGroup.getInstance(group, schema));
		}
	}

	protected void handleAttribute(final Element element, final XsdSchema schema)
			throws SchemaException
	{
		final List attributes = element.getChildren("attribute", W3CSchema.XSD_NS);
		if (attributes != null && attributes.size() > 0)
		{
			for (Iterator ite = attributes.iterator(); ite.hasNext();)
			{
				final Element choice = (Element) ite.next();
				addAttribute(XsdAttribute.getInstance(choice, schema));
			}
		}
		// attribute Group
		final List attributeGroups = element.getChildren("attributeGroup",
			W3CSchema.XSD_NS);
		if (attributeGroups != null && attributeGroups.size() > 0)
		{
			for (Iterator ite = attributeGroups.iterator(); ite.hasNext();)
			{
				final Element choice = (Element) ite.next();
				addAttributeGroup(XsdAttributeGroup.getInstance(choice, schema));
			}
		}

	}

	protected void handleComplexContent(final Element element, final XsdSchema schema)
			throws SchemaException
	{
		// extension or restriction
		final Element tmpExten = element.getChild("extension", W3CSchema.XSD_NS);
		final Element tmpRestr = element.getChild("restriction", W3CSchema.XSD_NS);
		Element handle = null; // handle tmpExten or tempRestr
		if (tmpExten != null)
		{
			// extension = 1
			setDeriveType(1);
			handle = tmpExten;
		} else if (tmpRestr != null)
		{
			handle = tmpRestr;
			// restriction = 2
			setDeriveType(2);
		}
		if (handle != null)
		{
			final String baseTypeName = handle.getAttributeValue("base");
			// check base type name first
			XsdType tmpBaseType = schema.findXsdComplexType(baseTypeName);
			if (tmpBaseType == null)
			{
				tmpBaseType = schema.makeXsdComplexType(baseTypeName);
			}
			setBaseType(tmpBaseType);

			// Particles come before the attributes inside the extension or restriction, matching
			// the order in init.
			handleContainer(handle, schema);

			handleAttribute(handle, schema);
		}

	}

	/**
	 * return facet isFinal
	 * @return boolean
	 */
	@Override
	public boolean isFinal(final int key)
	{
		return false;
	}

	/**
	* 检查类型是否原子类型
	* @return boolean
	*/
	@Override
	public boolean isAtomType()
	{
		return false;
	}

	/**
	 * facet operator
	 * @return 
	 * 0	----	applicable
	 * -2	----	not applicable
	 */
	@Override
	public final int isFacetApplicable(String facetName)
	{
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

	public static void debug(final Object info)
	{
		System.out.println(">>XsdComplexType: " + info);
	}

	public static void main(final String[] args)
	{

	}
}
