/*
 * Represents an attributeGroup declaration as an ordered list of attributes and nested groups, and
 * replays them onto a JDOM element. A named group collects its attribute and attributeGroup
 * children and ignores other children; a ref is resolved as a global group of the owning schema.
 */
package com.selverix.framework.util.xml.schema.xsd;

import com.selverix.framework.util.xml.schema.SchemaException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.Namespace;

public class XsdAttributeGroup
{
	protected String name = null;
	protected Namespace ns = null;
	protected List content = new ArrayList();
	
	public static XsdAttributeGroup getInstance() throws SchemaException
	{
		return getInstance( null, null );
	}
	
	/**
	 * Returns null for null input or when neither name nor ref is set; when both are present, name
	 * takes precedence.
	 */
	public static XsdAttributeGroup getInstance(Element e, XsdSchema sm) throws SchemaException
	{
		if( e == null || sm == null ) return null;
		
		XsdAttributeGroup ag = null;
		String name = e.getAttributeValue( W3CSchema.NAME );
		String ref = e.getAttributeValue( W3CSchema.REF );
		
		if( name != null )
		{
			ag = new XsdAttributeGroup( name, sm.getTargetNS() );
			// element structure
			Element el;
			List lst = e.getChildren();
			String elName;
			sm.checkXsdNs( lst );
			for( Iterator it = lst.iterator(); it.hasNext(); )
			{
				el = ( Element )it.next();
				elName = el.getName();
				if( W3CSchema.XSD_ATTRIBUTE.equals( elName ) )
				{
					// A child that resolves to null is still added; getStructure passes over it
					// because null matches neither type.
					ag.addChild( XsdAttribute.getInstance( el, sm ) );
				}
				else if( W3CSchema.XSD_ATTRIBUTE_GROUP.equals( elName ) )
				{
					ag.addChild( XsdAttributeGroup.getInstance( el, sm ) );
				}
			}
		}
		else if( ref != null )
		{
			ag = sm.findGlobalAttributeGroup( ref );
		}
		
		return ag;
	}
	
	private XsdAttributeGroup(String name, Namespace ns)
	{
		super();
		this.name = name;
		this.ns = ns;
	}
	
	private final void init()
	{
		
	}
	
	protected void addChild(Object o)
	{
		content.add( o );
	}
	
	/**
	 * Writes each member onto e in declaration order, recursing into nested groups so their
	 * attributes land on the same element.
	 */
	public void getStructure(Element e) throws SchemaException 
	{
		Object o;
		XsdAttribute at;
		XsdAttributeGroup ag;
		for( Iterator it = content.iterator(); it.hasNext(); )
		{
			o = it.next();
			
			if( o instanceof XsdAttribute )
			{
				at = ( XsdAttribute )o;
				at.getStructure( e );
			}
			else if( o instanceof XsdAttributeGroup )
			{
				ag = ( XsdAttributeGroup )o;
				ag.getStructure( e );
			}
		}
	}
	
	public String getName()
	{
		return name;
	}

	/**
	 * Key of the form uri#name, or #name when the group has no namespace.
	 */
	public String getQName()
	{
		return ( ns != null ? ns.getURI() + "#" + name : "#" + name );
	}

	public static void main(String[] args) 
	{	
	}

}
