/*
 * Represents one attribute declaration of a schema and writes it into generated instance trees.
 * getInstance either resolves a ref to a global attribute through the schema, or builds a named
 * attribute typed by its type attribute or an inline simpleType. getStructure then adds the
 * attribute to a JDOM element with a placeholder value naming its type, plus an Enum element in
 * the template namespace when the simple type lists enumeration values.
 */
package com.selverix.framework.util.xml.schema.xsd;

import com.selverix.framework.util.xml.schema.SchemaException;
import com.selverix.framework.util.xml.schema.xsd.datatype.DataTypeFactory;

import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Namespace;

public class XsdAttribute
{
	protected String m_name = null;
	protected XsdType m_type = null;
	protected Namespace m_ns = null;
	
	public static XsdAttribute getInstance() throws SchemaException
	{
		return getInstance( null, null );
	}
	
	/**
	 * Returns null when e or sm is null, or when the declaration has neither ref nor name; ref
	 * wins when both are present. A named declaration with no type and no inline simpleType keeps
	 * a null type.
	 */
	public static XsdAttribute getInstance(Element e, XsdSchema sm) throws SchemaException
	{
		XsdAttribute a = null;
		if( e == null || sm == null ) return a;

		String name = e.getAttributeValue( W3CSchema.NAME );
		String ref = e.getAttributeValue( W3CSchema.REF );
		String type = e.getAttributeValue( W3CSchema.TYPE );

		if( ref != null )
		{
			a = sm.findGlobalAttribute( ref );
		}
		else if( name != null )
		{
			a = new XsdAttribute( name, sm.getTargetNS() );
			
			if( type != null  )
			{
				a.m_type = DataTypeFactory.getTypeByName( type, sm );
			}
			else
			{
				Element simpleType = e.getChild( W3CSchema.XSD_SIMPLE_TYPE, W3CSchema.XSD_NS );
				if( simpleType != null )
				{
					a.m_type = XsdSimpleType.getInstance( simpleType, sm );
				}
			}
		}
		
		return a;
	}
	
	private XsdAttribute(String name, Namespace ns)
	{
		m_name = name;
		if( ns != null ) m_ns = ns;
	}
	
	public String getName()
	{
		return m_name;
	}
	
	/**
	 * The namespace is attached only when it has a non-empty prefix. The value is xsd: followed by
	 * the built-in type's name, or by the base type's name for a simple type; any other type
	 * leaves the value empty.
	 */
	public void getStructure(Element e) throws SchemaException 
	{
		if (m_ns == null)
		{
			// A null namespace is replaced permanently, so later calls and toString see no
			// namespace instead of null.
			m_ns = Namespace.NO_NAMESPACE;
		}
		
		Attribute a = null;
		if (m_ns.getPrefix() == null || m_ns.getPrefix().length() <= 0)
		{
			a = new Attribute(m_name, "");
		}
		else
		{
			a = new Attribute(m_name, "", m_ns);
		}
		
		if( m_type instanceof XsdBuildInType )
		{
			a.setValue(W3CSchema.XSD_PREFIX + (( XsdBuildInType )m_type).getName());
		}
		else if( m_type instanceof XsdSimpleType )
		{
			a.setValue(W3CSchema.XSD_PREFIX + (( XsdSimpleType )m_type).baseType.getName());
			XsdSimpleType t = ( XsdSimpleType)m_type;
			List lst = t.getEnuerations();
			// For values Red and Blue on attribute color, this adds one Enum element naming color,
			// with two EnumValue children that each carry name color and one value as
			// defaultValue.
			if (lst.size() > 0)
			{
				Element enu = new Element(W3CSchema.XSD_ENU_ELEMENT_NAME, W3CSchema.getTemplateNS());
				enu.setAttribute(W3CSchema.XSD_ENU_ELEMENT_ATTRIBUTE_NAME, getName(), W3CSchema.getTemplateNS());
				for (Iterator it = lst.iterator(); it.hasNext();)
				{
					String s = (String)it.next();
					Element enuEle = new Element(W3CSchema.XSD_ENU_ELEMENT_VALUE_NAME, W3CSchema.getTemplateNS());
					enuEle.setAttribute(W3CSchema.NAME, getName(), W3CSchema.getTemplateNS());
					enuEle.setAttribute(W3CSchema.XSD_ENU_ELEMENT_VALUE_ATTRIBUTE_NAME, s, W3CSchema.getTemplateNS());
					enu.addContent(enuEle);
				}
				e.addContent(enu);
			}
		}
		
		e.setAttribute(a);
	}

	public String toString()
	{
		return ( m_ns != null ? m_ns.getURI() + "#" + m_name : "#" + m_name );
	}

	/**
	 * Key of the form uri#name; a null namespace or no namespace gives #name.
	 */
	public String getQName()
	{
		return ( m_ns == null || m_ns.equals( Namespace.NO_NAMESPACE ) ? "#" + m_name : m_ns.getURI() + "#" + m_name );
	}

	public static void main(String[] args) 
	{
	}

}
