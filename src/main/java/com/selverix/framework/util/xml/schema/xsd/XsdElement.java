package com.selverix.framework.util.xml.schema.xsd;

import com.selverix.framework.util.xml.schema.SchemaException;
import com.selverix.framework.util.xml.schema.xsd.datatype.DataTypeFactory;

import java.util.Iterator;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * XSDElement includes：\
 * 1. complexType：attributes , content model（with possible sub contents）\
 * 2. elementWithoutType：nothing inside, no attributes either. \
 */
public class XsdElement
{
	public static XsdElement getInstance(final String typeName,	final XsdSchema schema)
	{
		
		// The prefix is removed before it is stored, so checkName later finds no colon in names
		// made here.
		String name = XsdSchema.getNameOnly(typeName);
		Namespace ns = null;
		String prefix = XsdSchema.getPrefixOnly(typeName);
        XsdElement element;
		
		//get ns from prefix
		if(prefix == null)
		{
			ns = schema.getTargetNS();
		}else
		{
			ns = schema.getNsFromPrefix(prefix);
		}
		
        element = new XsdElement(name,  ns);
		element.m_schema=schema;
		return element;
	}

	/**
	 * make element from jdom 
	 * if ref="XXXXX" the referenced element is used, else m_name is taken from "name" 
	 * @param element
	 * @param schema
	 * @return
	 * @throws SchemaException
	 */
	public static XsdElement getInstance(final Element element,
		final XsdSchema schema) throws SchemaException
	{
		// A null element or schema gives null rather than an exception, so callers must check the
		// result.
		if (element == null || schema == null)
		{
			return null;
		}
		String tmp = null;
		final Attribute refAttr = element.getAttribute("ref");
		final Attribute typeAttr = element.getAttribute("type");
		XsdElement retObj;
		if (refAttr != null)
		{
			final String tmpRef = refAttr.getValue();
			// A referenced element reuses the schema's instance from makeXsdElement, so setting
			// m_type below also changes that shared instance.
			retObj = schema.makeXsdElement(tmpRef);
		} else
		{
			tmp = element.getAttributeValue("name");
			retObj = new XsdElement(tmp, schema.getTargetNS());
			retObj.init(element, schema);
		}
		// A type attribute or inline simpleType on the node overrides the type that init or the
		// reference supplied.
		if (typeAttr != null)
		{
			//type="内部预定义类型 string..."
			retObj.m_type = DataTypeFactory.getTypeByName(typeAttr.getValue(), schema); 
		} else
		{
			//type = simpleType
			final Element simpleType = element.getChild("simpleType", W3CSchema.XSD_NS);
			if (simpleType != null)
			{
				retObj.m_type = XsdSimpleType.getInstance(simpleType, schema);
			}
		}
		return retObj;
	}
	
	/**
	 *构造器
	 */
	private XsdElement(final String name, final Namespace ns)
	{
		m_name = name;
		m_ns = ns;
	}
	
	/**
	 *构造器
	 */
	private XsdElement(final String name, final Namespace ns,final XsdType type)
	{
		m_name = name;
		m_ns = ns;
		m_type=type;
	}

	/**
	 * @param element		XSD node of jdom
	 * @param schema		reference schema
	 * @throws SchemaException
	 */
	protected void init(final Element element, final XsdSchema schema)
			throws SchemaException
	{
		Attribute startType = element.getAttribute("type");
		Element complexType = element.getChild("complexType", W3CSchema.XSD_NS);
		Element simpleType = element.getChild("simpleType", W3CSchema.XSD_NS);
		m_id = element.getAttributeValue("id");

		m_schema = schema;		//keep schema link here
		//case1 : start with attribute 'type'
		if (startType != null)
		{
			// xsd type, xml/soap/xsd/xsi specific type or user defined type.
			m_type = DataTypeFactory.getTypeByName(startType.getValue(), schema);
		}
		//case2 : start with child 'complexType'
		else if (complexType != null)
		{
			// An anonymous complex type takes this element's qualified name, so recursion tracking
			// and the global type map use the element's name.
			m_type = XsdComplexType.getInstance(complexType, schema,
				getQualifiedName());
		}
		//case3 : start with child 'simpleType'
		else if (simpleType != null)
		{
			m_type = XsdSimpleType.getInstance(simpleType, schema);
		}
		m_isDone = true;
	}

	/**
	 * if this xsdelement has name invoking
	 * @return
	 */
	public String getName()
	{
		// Throws NullPointerException when the element was built without a name.
		return m_name.trim();
	}
	/**
	 * @return
	 */
	public String getID()
	{
		//The ID type is used to apply unique identifiers to elements
		return m_id;
	}
	/**
	 * get Qualified Name;
	 * @return the name if it already contains '#', else namespaceURI#name
	 */
	public String getQualifiedName()
	{
		 // The check uses > 0, so a name that starts with '#' still gets a namespace prefix added.
		 if (m_name.trim().indexOf("#")>0)
		 {
			 return m_name.trim();
		 }
		
		if (m_ns != null && m_ns.getURI() != null)
		{
			//ns是namespace
			return m_ns.getURI().trim() + '#' + m_name.trim();//namespace.trim+name;
		} else
		{
			// Without a namespace the result is "#name", for example "#order".
			return "#" + m_name.trim();
		}
	}

	/**
	 *  Extract the element's alike structure whose "maxLevel" must be defined through XsdSchema.
	 * the root label node is subtend by the "element".
	 * 
	 * @throws SchemaException
	 */
	private final Element doRecursive() throws SchemaException
	{
		// m_type must be set; getStructure only calls this once the type has a qualified name.
		String parentName=m_type.getQualifiedName();
		/**
		 * Warning : all implements of this XsdElement think the layer is the 
		 * current parse layer(not really layers the filestream readed)
		 *  We will increase( decrease )the layer at the begin( end )
		 * of a sub call(at the condition: recursive )
		 */
		m_schema.increaseCurrentLevel();
		/**
		 * // We treat this element as the root for the next layer's StructureLoad job
		 */
		final Element ele = new Element(checkName(m_name));
		//already the maxLevel, return nothing for childrens
		if (m_schema.isMaxLevel() )
		{
			// At the limit the element comes back empty, which ends the recursion.
			return ele;
		}
		/**
		 * this is basically the same as m_type.getStructure ,We shall not throw exception here
		 * if there is problem related the layer, rather than put the element empty here
		 * and the upper layer will do the following layer getStructure properly 
		 */
		
		final XsdComplexType parent =(XsdComplexType) XsdSchema.m_globalComplexTypes.get(parentName);
		if (parent != null )
		{
			parent.getStructure(ele);
		}
		
		return ele;
	}

	/**
	  * this is a xsdelement (node) by carefully skipping over the following layer of the 
	  * local complextype hierarchy. Good for dynamic loading schema analysis 
	 * @param fatherEle
	 * @throws SchemaException
	 */
	public void getStructureDynamicLoading(final Element fatherEle) throws SchemaException 
	{
		final Element ele = new Element(checkName(m_name));
	
		
		//it is a xsdcomplextype
		if (m_type instanceof XsdComplexType)
		{
			try
			{
				final XsdComplexType cmpTp= (XsdComplexType) m_type;
				cmpTp.getStructureDynamicLoading(ele);		
					// This compares references, not text; it works only while the content type
					// comes from the same literal as in init.
					if(cmpTp.getContentType() != "simpleContent")
					{
						W3CSchema.addMoreElementTag(ele);
					}
			} catch (Exception ex)
			{
				// Exceptions other than SchemaException are dropped, leaving the element with
				// whatever was added before the failure.
				if (ex instanceof SchemaException)
					throw (SchemaException) ex;
			}
		} else
		/**
		 * this is not a xsdcomplextype
		 */
		{
			processOtherTypes(ele);
		}
		
		fatherEle.addContent(ele);
		// The namespace is set after the element is attached to the parent; a null m_ns gives the
		// no-namespace element.
		ele.setNamespace(m_ns);
	}


	/**
	 * handle the situation when element type is simple and not recursive 
	 * 
	 * @param ele
	 * @throws SchemaException
	 */
	private final void processOtherTypes(final Element ele) throws SchemaException
	{
		if (m_type instanceof XsdSimpleType)
		{
			final XsdSimpleType simpleTp = (XsdSimpleType)m_type;
			//only a simpletype with a basetype is handled
			if(simpleTp.baseType != null)
			{
			    // Only the direct base name is used, so a base from another namespace is still
			    // written with the "xsd:" prefix.
			    ele.setAttribute(new Attribute("datatype", "xsd:"+simpleTp.baseType.getName(),W3CSchema.getTemplateNS()));
			    
			    //add the enumeration values
				if(simpleTp.getEnuerations().size() >0)
				{
					 final Element enumEle = new Element("Enum",W3CSchema.getTemplateNS());
					
					 for(final Iterator ite = simpleTp.getEnuerations().iterator(); ite.hasNext();)
					 {
					    final String value = (String)ite.next();
					    final Element enumValEle = new Element("EnumValue",W3CSchema.getTemplateNS());
					  
					    // Each enum value also carries the element's own name, e.g. an element
					    // "color" with enumerations red and blue gives two EnumValue nodes named
					    // "color".
					    enumValEle.setAttribute("name", getName(),W3CSchema.getTemplateNS());
					    enumValEle.setAttribute("defaultValue",value,W3CSchema.getTemplateNS());
					    enumEle.addContent(enumValEle);
					 }
					 ele.addContent(enumEle);
				 }
			}
		}
	}
	/**
	 * 获取Element的Structure.这里的Structure为这个element再次被引用根下的树型描述.
	 * 具体方法将这个结点构建成Element.
	 * @param fatherEle
	 * @throws SchemaException
	 */

	public void getStructure(final Element fatherEle) throws SchemaException
	{
		String typeName=null;
		//ready to branch according to 
		if (m_type == null)
		{
			// An untyped element, usually from a ref, borrows the type of the global element with
			// the same qualified name.
			typeName=getQualifiedName(); 
			
			XsdElement ele = m_schema.findXsdElement(typeName);
			if(ele!=null)
			{
				m_type= ele.m_type;
				if(m_type !=null) typeName=m_type.getQualifiedName();
			}
		} else 
		{
			typeName = m_type.getQualifiedName();
		}
		//for preventing recursive , we try to skip to next layer.
		Element ele;
		// A type already on the trace is expanded through doRecursive and the depth limit instead
		// of being pushed again.
		if(typeName!=null && m_schema.isRecursive(typeName))
		{
			ele = this.doRecursive();
			fatherEle.addContent(ele);
			// This balances the increaseCurrentLevel call made inside doRecursive.
			m_schema.decreaseCurrentLevel();
		}else
		{
			// The push is matched by popTrace below; an exception thrown in between leaves the
			// type on the trace.
			m_schema.pushTrace(typeName);
			ele = new Element(checkName(m_name));
			// it is a xsdcomplextype
			if (m_type instanceof XsdComplexType)
			{
				try
				{
					((XsdComplexType) m_type).getStructure(ele);
				} catch (Exception ex)
				{
					if (ex instanceof SchemaException)
					{
						throw (SchemaException) ex;
					} else
					{
						ex.printStackTrace();
						throw new SchemaException(4,
							"Invalid substructure element !");
					}
				}
			}
			else if (m_type instanceof XsdBuildInType)
			{
				// A built-in type writes its name as sample text, for example "xsd:string".
				ele.setText("xsd:" + m_type.getName());
				//and xsd attr type
				ele.setAttribute(new Attribute("datatype", "xsd:"+ m_type.getName(),
					W3CSchema.getTemplateNS()));
			}
			else
			{
				processOtherTypes(ele);
			}
			fatherEle.addContent(ele);
			m_schema.popTrace();
		}
		ele.setNamespace(m_ns);
		
	}

	/**
	 * 用于动态加载内容时,对node做单路径加载的情况.
	 * @param fatherEle 将要读入内容的element
	 * @throws SchemaException
	 */
	public void getSubStructure(final Element fatherEle) throws SchemaException
	{
		String typeName;

		//ready to branch according to type
		if (m_type == null)
		{
			typeName = getQualifiedName();
		} else 
		{
			typeName = m_type.getQualifiedName();
		}
	
		// Content is written straight into the given element; no wrapper element is created for
		// this element itself.
		final Element ele = fatherEle;	

		//it is a complextype
		if (m_type instanceof XsdComplexType)
		{
			try
			{
				((XsdComplexType) m_type).getStructure(ele);
			} catch (Exception ex)
			{
				if (ex instanceof SchemaException)
					throw (SchemaException) ex;
			}
		}
		else
		{
			// Only a complex type can serve as the root for partial loading.
			throw new SchemaException(5,"wrong root"); 	
		}
	}
  	/**
	 * 用于在有命名空间时从命名空间中获得真正的名称部分
	 * @param aName
	 * @return
	 */
	public static String checkName(final String aName)
	{
		// Only the first colon counts: "a:b:c" becomes "b:c".
		final int index = aName.indexOf(':');
		if (index != -1)
		{
			return aName.substring(index + 1).trim();
		}
		return aName.trim();
	}

	/**
	 * Dump information about XsdElement
	 */
	public String dumpMe()
	{
		return "\n ---------------- \nName = " + getName() + "\n"
				+ "Type = " + m_type + "\n" + "Qname = " + getQualifiedName()
				+ "\n" + "Namespace = " + m_ns + "\n--------------\n";

	}

	/**
	 * for stdout print.
	 */
	@Override
	public String toString()
	{
		return m_name;
	}

	/** 复杂类型(complexType/BaseType) 或者 xsd内部预定义类型*/
	protected XsdType			m_type		= null;
	/** namespace ns */
	protected Namespace				m_ns		= null;
	/** XsdElement name : id*/
	protected String				m_name		= null;
	/** a String ID for this element. */
	protected String				m_id		= null;
	/** as its name indicated. Generally initialized as false when constructor finished */
	protected boolean					m_isDone	= false;

	/** this is a extra element for XSD fetures. set true for any xsdelement who is logic child of others */
	protected boolean	m_isChild	= false;
	
	/** 
	 * reference to the schema inside of which the instance was created
	 * important!!!
	 */
	protected XsdSchema	    m_schema = null;

	static boolean	_debug		= true;

	public static void debug(final Object info)
	{
	}
	/**
	 * this method is used to test this class;
	 * @param args
	 */
	public static void main(final String[] args)
	{

	}

}
