package com.selverix.framework.util.xml.schema.xsd;

import com.selverix.framework.util.xml.schema.SchemaException;

import org.jdom.Element;

/**
 * XSD choice container.
 */
public class XsdChoice extends XsdContainer
{
	/**
	 * Passing a null element gives super.init a null container, whose getChildren call then
	 * throws.
	 */
	public static XsdChoice getInstance() throws SchemaException
	{
		return XsdChoice.getInstance(null, null);
	}

	/** build instance with a jdom node and associated schema:以jdom为结点分析xsdchoice;
	 * @param schema jdom结点中涉及到的命名空间或引用文件 */
	public static XsdChoice getInstance(Element choice, XsdSchema schema) throws SchemaException
	{
		return new XsdChoice(choice, schema);
	}

	private XsdChoice(Element choice, XsdSchema schema) throws SchemaException
	{
		super();
		// init records the schema and parses the child particles, so the choice is complete once
		// the constructor returns.
		super.init(choice, schema);
	}

	public static void main(final String[] args)
	{

	}
}
