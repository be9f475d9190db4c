package com.selverix.framework.util.xml.schema.xsd;

import com.selverix.framework.util.xml.schema.SchemaException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * This class contains an abstraction layer for group-logic of XSD elements:
 * sequence, choice, group and element children of a container.
 * XsdComplexType和XsdGroup都包括sequence,choice
 */
public class XsdContainer
{
	/**XsdSequence, XsdChoice, XsdGroup, XsdElement*/
	protected List	m_children	= new ArrayList();
	
	private XsdSchema m_schema = null;

	public List getChildren()
	{
		return m_children;
	}

	/**
	 * @param container
	 * @param schema
	 */
	protected void init(final Element container, final XsdSchema schema)
			throws SchemaException
	{
		// The schema is kept because getStructure later needs to check dynamic mode.
		m_schema = schema;//keep schema;
		//1. get children jdom 
		final List children = container.getChildren();
		/**
		 *  2. check namespaces between schema and containers; there is a default namespaces:
		 * 	<xsd:xxx> 
		 */
		schema.checkXsdNs(children);

		/**
		 * 3. assume container ::== ("sequence" | "choice" | "group" | "element")*; 
		 */
		for (Iterator ite = children.iterator(); ite.hasNext();)
		{
			final Element element = (Element) ite.next();
			final String tag = element.getName();
			XsdSequence seq = null;
			XsdGroup group = null;
			XsdChoice choice = null;
			XsdElement ele = null;

			// Tags other than these four, such as "any" or "annotation", are skipped without
			// error.
			if ("sequence".equals(tag))
			{
				seq = XsdSequence.getInstance(element, schema);//keep children according to jdom line
				m_children.add(seq);
			} else if ("choice".equals(tag))
			{
				choice = XsdChoice.getInstance(element, schema);//keep children according to jdom line
				m_children.add(choice);

			} else if ("group".equals(tag))
			{
				group = XsdGroup.getInstance(element, schema);//keep children according to jdom line
				m_children.add(group);

			} else if ("element".equals(tag))
			{
				ele = XsdElement.getInstance(element, schema);//keep children according to jdom line
				//this is a member of parent,so we give it m_ischild to be true
				ele.m_isChild = true;
				m_children.add(ele);
			}
		}
	}

	public void getStructure(final Element element) throws SchemaException
	{
		//a choice in dynamic mode loads its elements without their content
		if(m_schema.isDynamicMode() && this instanceof XsdChoice)
		{
			for (Iterator ite = m_children.iterator(); ite.hasNext();)
			{
				final Object obj = ite.next();
				if(obj instanceof XsdElement)
				{
					final XsdElement xsdEle = (XsdElement)obj;
					xsdEle.getStructureDynamicLoading(element);
				}else if(obj instanceof XsdGroup)
				{
					final XsdGroup xsdEle = (XsdGroup)obj;
					xsdEle.getStructure(element);
				} else if(obj instanceof XsdSequence)
				{
					final XsdSequence xsdEle = (XsdSequence)obj;
					xsdEle.getStructure(element);
				} else if(obj instanceof XsdChoice)
				{
					final XsdChoice xsdEle = (XsdChoice)obj;
					xsdEle.getStructure(element);
				}
			}
		}else
		{			
			for (Iterator ite = m_children.iterator(); ite.hasNext();)
			{
				final Object obj = ite.next();
				if(obj instanceof XsdElement)
				{
					final XsdElement xsdEle = (XsdElement)obj;
					xsdEle.getStructure(element);				
				}else if(obj instanceof XsdGroup)
				{
					final XsdGroup xsdEle = (XsdGroup)obj;
					xsdEle.getStructure(element);
				} else if(obj instanceof XsdSequence)
				{
					final XsdSequence xsdEle = (XsdSequence)obj;
					xsdEle.getStructure(element);
				} else if(obj instanceof XsdChoice)
				{
					final XsdChoice xsdEle = (XsdChoice)obj;
					xsdEle.getStructure(element);
				}
			}				
		}
	}

	public static void main(final String[] args)
	{

	}

}
