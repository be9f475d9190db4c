/*
 * Represents an xsd:all group as an XsdContainer; instances come only from getInstance, and the
 * private constructor passes the schema element and its owning schema to the inherited init.
 */
package com.selverix.framework.util.xml.schema.xsd;

import com.selverix.framework.util.xml.schema.SchemaException;

import org.jdom.Element;

public class XsdAll extends XsdContainer
{
	public static XsdAll getInstance() throws SchemaException
	{
		return getInstance( null, null );
	}
	
	public static XsdAll getInstance(Element e, XsdSchema sm) throws SchemaException
	{
		return new XsdAll( e, sm );
	}
	
	private XsdAll(Element e, XsdSchema sm) throws SchemaException 
	{
		super();
		init( e, sm );
	}

	public static void main(String[] args) 
	{	
	}

}
