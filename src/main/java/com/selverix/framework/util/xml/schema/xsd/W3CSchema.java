/*
 * Loads a W3C XML Schema through XsdSchema and turns it into a sample JDOM instance tree for a
 * chosen root element. It also provides command-line entry points to generate that tree, validate
 * an instance document and list the local files a schema pulls in. A setSchema call loads the main
 * schema, and the Reader and String forms then fold imported schemas into it through mergeAll;
 * getTopLevel lists candidate roots, and getStructure builds the tree, adds the xsi schema
 * location and rewrites namespaces through postProcess. The import, include and schema maps are
 * static fields of XsdSchema shared by every caller, so the String form of setSchema clears them
 * before loading, and getStructure and getIncludedFiles empty them when done. The class also
 * serves as a SAX ErrorHandler that records whether an error or fatal error was seen.
 */
package com.selverix.framework.util.xml.schema.xsd;

import com.selverix.framework.util.xml.IXmlConstants;
import com.selverix.framework.util.xml.XmlReaderUtil;
import com.selverix.framework.util.xml.schema.SchemaException;
import com.selverix.framework.util.xml.schema.SchemaInterface;

import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Namespace;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public class W3CSchema implements SchemaInterface, ErrorHandler 
{
	/**
	 * Local names of schema components and their attributes, compared against the names of
	 * elements and attributes read from a schema document.
	 */
	public static final String XSD_ANNOTATION			= "annotation";
	public static final String XSD_ELEMENT				= "element";
	public static final String XSD_COMPLEX_TYPE			= "complexType";
	public static final String XSD_SIMPLE_TYPE			= "simpleType";
	public static final String XSD_COMPLEX_CONTENT		= "complexContent";
	public static final String XSD_SIMPLE_CONTENT		= "simpleContent";
	public static final String XSD_EXTENSION			= "extension";
	public static final String XSD_RESTRICTION			= "restriction";
	public static final String XSD_LIST					= "list";
	public static final String XSD_UNION				= "union";
	public static final String XSD_GROUP				= "group";
	public static final String XSD_SEQUENCE 			= "sequence";
	public static final String XSD_CHOICE				= "choice";
	public static final String XSD_ALL					= "all";
	public static final String XSD_ATTRIBUTE			= "attribute";
	public static final String XSD_ATTRIBUTE_GROUP		= "attributeGroup";
	public static final String XSD_INCLUDE              = "include";
	public static final String XSD_IMPORT               = "import";
	public static final String XSD_SCHEMA_LOCATION      = "schemaLocation";
	public static final String XSD_NONAMESPACE_SCHEMA_LOCATION      = "noNamespaceSchemaLocation";
	public static final String XSD_NAME_SPACE          	= "namespace";
	public static final String NAME						= "name";
	public static final String ID						= "id";
	public static final String TYPE						= "type";
	public static final String REF						= "ref";
	public static final String BASE						= "base";
	public static final String TARGET_NAMESPACE			= "targetNamespace";
	public static final int DERIVE_TYPE_UNKNOWN			= 0;
	public static final int DERIVE_TYPE_EXTENSION		= 1;
	public static final int DERIVE_TYPE_RESTRICTION		= 2;
	/**
	 * Name of the template-namespace attribute that postProcess removes from each element of a
	 * generated tree.
	 */
	public static final String XCHG_TYPE_ATTRIBUTE		= "datatype";
	/**
	 * Put before a type name to form attribute placeholder values, as XsdAttribute does for
	 * built-in and simple types.
	 */
	public static final String XSD_PREFIX				= "xsd:";
	public static final String XSD_NS_URI				= "http://www.w3.org/2001/XMLSchema";
	public static final Namespace XSD_NS				= Namespace.getNamespace(XSD_NS_URI);
	public static final String XSD_INSTANCE_NS_URI		= "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD_INSTANCE_NS_PREFIX	= "xsi";
	public static final Namespace XSD_INSTANCE_NS		= Namespace.getNamespace(XSD_INSTANCE_NS_PREFIX, XSD_INSTANCE_NS_URI);

	/**
	 * Prefix under which getStructure looks up the template namespace on a generated root;
	 * getTemplateNSPrefix throws when it is null.
	 */
	private static String XCHG_PREFIX					= "mg";
	public static final String XSD_ENUMERATION			= "enumeration";
	/**
	 * Names XsdAttribute uses to describe enumerations: one Enum element naming the attribute,
	 * with one EnumValue child per allowed value.
	 */
	public static final String XSD_ENU_ELEMENT_NAME     = "Enum";
	public static final String XSD_ENU_ELEMENT_ATTRIBUTE_NAME   = "attribute";
	public static final String XSD_ENU_ELEMENT_VALUE_NAME       = "EnumValue";
	public static final String XSD_ENU_ELEMENT_VALUE_ATTRIBUTE_NAME   = "defaultValue";
	
	public static final String UNIXFILESEPARATOR    = "/";
	
	/**
	 * Schema set by the last setSchema call, null until then; before each new load the previous
	 * one is cleared through clearSchema.
	 */
	private XsdSchema mainSchema = null;
	/**
	 * When false, postProcess moves element and attribute names into no namespace; the flag is
	 * also passed to XsdSchema.getStructure.
	 */
	private boolean supportNS = false;
	private boolean supportDataType = false;
	/**
	 * Element whose subtree getSubStructure expands; it has to be set through setSubstructureRoot
	 * first.
	 */
	private Element   m_substructureRoot = null;
	/**
	 * Set by error and fatalError only, so a run that raised nothing but warnings still counts as
	 * valid in doVerify.
	 */
	private boolean m_hasError = false;

	public W3CSchema()
	{
		this(false);
	}
	
	public W3CSchema(boolean supportNS)
	{
		this.supportNS = supportNS;
	}
	
	/**
	 * Returns the shared template namespace, failing with code 30 when it is unset, so callers
	 * need no null check.
	 */
	public static Namespace getTemplateNS() throws SchemaException
	{
		Namespace ns = IXmlConstants.selverixTemplateNS;
		if (ns == null)
		{
			throw new SchemaException(30, "Template Namespace cannot be null");
		}
		
		return ns;
	}
	
	public static String getTemplateNSPrefix() throws SchemaException
	{
		String prefix = XCHG_PREFIX;
		if (prefix != null)
		{
			return prefix;
		}
		else
		{
			throw new SchemaException(30, "Template Namespace cannot be null");
		}
	}
	
	/**
	 * Command-line entry: args[0] picks the action (1 builds a sample tree, 2 validates, 3 lists
	 * included files) and args[1] is the file. A non-numeric args[0] makes parseInt throw out of
	 * main.
	 */
	public static void main(String[] args)
	{
		if (args.length < 2)
		{
			System.out.println("java command[1 for xsd, 2 for verify, 3 for list files] W3CSchema schema root");
		}
		else
		{
			switch(Integer.parseInt(args[0]))
			{
				case 1:
				{
					String root = null;
					String filename = args[1];
					// The optional root name is read only when exactly three arguments are given;
					// any other count leaves it null.
					if (args.length == 3)
					{
						root = args[2];
					}
					doXSD(filename, root);
				}
				break;
				
				case 2:
				{
					doVerify(args[1]);
				}
				break;
				
				case 3:
				{
					// list include files
					try
					{
						List urlList = getIncludedFiles(args[1]);
						print("   ---------------------  ");
						for (Iterator it = urlList.iterator(); it.hasNext();)
						{
							print((String)it.next());
						}
						print("   ------------  "+urlList.size()+"------");
					}
					catch (SchemaException e)
					{
						print("      ERROR");
					}
				}
				break;
				
				default:
					print("wrong command");
			}
		}
	}
	
	/**
	 * Validates an instance document against its declared schema with namespaces and schema
	 * validation on. Parse errors go to print through this class's ErrorHandler methods; "they are
	 * good!!!" is printed only when none was reported.
	 */
	public static void doVerify(String filename)
	{
		try
		{
			XMLReader parser = XmlReaderUtil.newXMLReader();
			W3CSchema handler = new W3CSchema();
			parser.setErrorHandler(handler);
			parser.setFeature("http://xml.org/sax/features/namespaces", true);
			parser.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
			parser.setFeature("http://xml.org/sax/features/validation", true);
			parser.setFeature("http://apache.org/xml/features/validation/schema", true);
			parser.parse(filename);
			if (!handler.m_hasError)
			{
				print("they are good!!!");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
    /**
     * Recoverable parse errors, which include schema validity violations, mark the run as failed
     * and print the message; because this returns normally, parsing goes on and further errors are
     * reported too.
     */
    public void error(SAXParseException exception)
    {
        m_hasError = true;
        print(exception.getMessage());
    }
    
    /**
     * Recorded like error; after a fatal error the parser may stop, and the exception it then
     * throws is printed by doVerify's catch.
     */
    public void fatalError (SAXParseException exception)
    {
        m_hasError = true;
        print(exception.getMessage());
    }
	
	public void warning (SAXParseException exception)
    {
		print(exception.getMessage());
    }
	
	/**
	 * Loads the schema and settles the root. When exactly one top-level element qualifies as a
	 * root, it replaces the root argument; otherwise the candidates are printed and the passed
	 * root, if any, is used. The tree is then written through writeOut to standard output, and any
	 * failure is only printed.
	 */
	public static void doXSD(String filename, String root)
	{
		try
		{
			W3CSchema schema = new W3CSchema(false);
			print("Processing " + filename +" ... ");
			schema.setSchema(filename);
			print("      END        Processing " + filename +" ... ");
			List elements = schema.getTopLevel(true);
			
			// For example, top-level Order (complex type, m_isChild false) and Price (simple type)
			// give a one-element list, so Order becomes the root whatever was passed.
			if (elements.size() == 1)
			{
				root = (String)elements.get(0);
				print("get the root element - " + root );
			}
			else
			{
				if (elements.size() == 0)
				{
					// When no element qualifies, every top-level name is listed instead, so the
					// user still has names to choose from.
					elements = schema.getTopLevel(false);
					print("There is no root element");
				}
				else
				{
					print("More than one element look like root");
				}
				StringBuffer buffer = new StringBuffer(200);
				for (Iterator iter = elements.iterator(); iter.hasNext();)
				{
					String name = (String)iter.next();
					buffer.append(name+"\n");
				}
				
				print("Top level are : \n" + buffer.toString());
				print("please select one as root");
			}
			
			if (root != null)
			{
				schema.writeOut("fda", schema.getStructure(root));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike the String form, this leaves the static XsdSchema maps as they are before loading;
	 * mergeAll then merges every schema that m_importSchemas holds.
	 */
	public void setSchema(Reader reader) throws SchemaException
	{
		if (mainSchema != null)
		{
			mainSchema.clearSchema();
		}
		
		try
		{
			mainSchema = XsdSchema.getInstance(reader, null);
			mergeAll();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any load or merge failure, checked or not, is printed and rethrown as
			// SchemaException code 3 that carries only the message.
			throw new SchemaException(3, e.getMessage());
		}
	}
	
	/**
	 * Clears the previous schema and all three static maps before loading, so mergeAll only sees
	 * schemas registered while this location was read.
	 */
	public void setSchema(String url) throws SchemaException
	{
		if (mainSchema != null)
		{
			mainSchema.clearSchema();
		}
		
		if (XsdSchema.m_importSchemas != null)
		{
			XsdSchema.m_importSchemas.clear();
		}
		
		if (XsdSchema.m_includeSchemas != null)
		{
			XsdSchema.m_includeSchemas.clear();
		}
		
		if (XsdSchema.m_xsdSchemas != null)
		{
			XsdSchema.m_xsdSchemas.clear();
		}
		
		try
		{
			mainSchema = XsdSchema.getInstance(url, null);
			mergeAll();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new SchemaException(3, e.getMessage());
		}
	}

	/**
	 * Loads without calling mergeAll and without clearing the static maps, so imported schemas are
	 * not folded into the main schema here.
	 */
	public void setSchema(URL url) throws SchemaException
	{
		if (mainSchema != null)
		{
			mainSchema.clearSchema();
		}
		
		try
		{
			mainSchema = XsdSchema.getInstance(url, null);
		}
		catch (Exception e)
		{
			throw new SchemaException(3, e.getMessage());
		}
	}
	
	public XsdSchema getMainSchema()
	{
		return mainSchema;
	}

	public List getTopLevel() throws SchemaException 
	{
		return getTopLevel(true);
	}

	/**
	 * Returns top-level element names sorted alphabetically. With isRoot, only elements whose type
	 * is an XsdComplexType and whose m_isChild flag is false are kept. Any failure, including a
	 * call made before any schema was loaded, becomes SchemaException code 4.
	 */
	public List getTopLevel(boolean isRoot) throws SchemaException 
	{
		
		List list = new ArrayList(50);
		
		try
		{
			Set set = mainSchema.m_topLevelXsdElements.keySet();
		
			for (Iterator iter = set.iterator(); iter.hasNext();)
			{
				String name = (String)iter.next();
				XsdElement element = (XsdElement)mainSchema.m_topLevelXsdElements.get(name);
				
				if (isRoot)
				{
					if (element.m_isChild || !(element.m_type instanceof XsdComplexType))
					{
						continue;
					}
				}
				
				list.add(name);
			}
			
			// sort
			Collections.sort(list);
		}
		catch (Exception e)
		{
			throw new SchemaException(4, e.getMessage());
		}
		
		return list;
	}
	
	/**
	 * Builds a full tree for each top-level element that passes the same filter as
	 * getTopLevel(true), keyed by the element's getID() rather than its name; a repeated ID keeps
	 * the tree built last. Failures are not wrapped here, and each getStructure call empties the
	 * static XsdSchema maps.
	 */
	public Map getTopLevelElements() throws SchemaException
	{
		Map map = new HashMap();
		
		Set set = mainSchema.m_topLevelXsdElements.keySet();
			
		for (Iterator iter = set.iterator(); iter.hasNext();)
		{
			String name = (String)iter.next();
			XsdElement element = (XsdElement)mainSchema.m_topLevelXsdElements.get(name);
				
			if (element.m_isChild || !(element.m_type instanceof XsdComplexType))
			{
				continue;
			}
				
			Element structure = getStructure(name);
			map.put(element.getID(), structure);
		}
		
		return map;
	}
	
	/**
	 * Builds the instance tree for the named top-level element, declares the xsi namespace on it
	 * and points it at the schema through the attribute that matches whether the schema has a
	 * target namespace.
	 */
	public Element getStructure(String root) throws SchemaException 
	{
		Element  rootElement = mainSchema.getStructure(root, supportNS);
		rootElement.addNamespaceDeclaration(XSD_INSTANCE_NS);
		
		// schema location
		if (mainSchema.getTargetNS().equals(Namespace.NO_NAMESPACE))
		{
			rootElement.setAttribute(XSD_NONAMESPACE_SCHEMA_LOCATION, mainSchema.m_schemaLocation, XSD_INSTANCE_NS);
		}
		else
		{
			// The value pairs the target namespace with the location, e.g. namespace urn:a and
			// location a.xsd give "urn:a a.xsd".
			rootElement.setAttribute(XSD_SCHEMA_LOCATION, mainSchema.getTargetNS().getURI() + " " + mainSchema.m_schemaLocation, XSD_INSTANCE_NS);
		}
		// Must run after the schema location attributes are added; their xsi namespace is kept.
		postProcess(rootElement, rootElement.getNamespace(getTemplateNSPrefix()));

		// The static maps are shared by all XsdSchema users; they are emptied once the tree is
		// finished.
		XsdSchema.m_importSchemas.clear();
		XsdSchema.m_includeSchemas.clear();
		XsdSchema.m_xsdSchemas.clear();
		
		return rootElement;
	}
	
	/**
	 * Merges all imported schemas into the main schema.
	 */
	private final void mergeAll() throws Exception
	{
		if (XsdSchema.m_importSchemas != null)
		{
			Iterator it = XsdSchema.m_importSchemas.keySet().iterator();
			while (it.hasNext())
			{
				// Each map value is a list of schemas, merged into mainSchema in list order, so
				// mainSchema must already be set.
				List list = (List)XsdSchema.m_importSchemas.get(it.next());
				for (int i = 0; i < list.size(); i++)
				{
					XsdSchema schema = (XsdSchema)list.get(i);
					mainSchema.mergeToMainXsd(schema);
				}
			}
		}
	}
	
	public void writeOut(String filename, Element root) throws Exception
	{	
		XmlReaderUtil.writeOut( filename, root, System.out );
	}

	public static void  print(String msg)
	{
		System.out.println( msg );
	}
	
	public static void  debug(Object msg)
	{
	}
	
	/**
	 * Walks the tree depth-first from element and removes the template datatype attribute at each
	 * level. When supportNS is false, it also moves names into no namespace and drops extra
	 * namespace declarations. The template argument is passed down the recursion unchanged.
	 */
	public void postProcess(Element element, Namespace template)
	{
		Attribute att = element.getAttribute(XCHG_TYPE_ATTRIBUTE, template);
		Namespace ns = null;
		if (att != null)
		{
			// Removal uses the attribute's own name together with the template namespace, matching
			// the lookup above.
			element.removeAttribute(att.getName(), template);
		}
		
		if (!this.supportNS)
		{
			List atts = element.getAttributes();
			for (Iterator it = atts.iterator(); it.hasNext();)
			{
				Attribute at = (Attribute)it.next();
				Namespace n = at.getNamespace();
				// The template namespace is kept so template-only attributes such as MoreElement
				// survive, and the xsi namespace so the schema location stays usable.
				if (n != null && !IXmlConstants.selverixTemplateNS.equals(n) && !XSD_INSTANCE_NS.equals(n))
				{
					// change namespace
					at.setNamespace(Namespace.NO_NAMESPACE);
				}
			}
			
			// The element keeps the template namespace; any other namespace is replaced by no
			// namespace.
			Namespace elmentNS = element.getNamespace();
			if (elmentNS != null && !IXmlConstants.selverixTemplateNS.equals(elmentNS))
			{
				element.setNamespace(Namespace.NO_NAMESPACE);
			}
			
			// Walked backwards, as declarations are removed from the same list.
			List ans = element.getAdditionalNamespaces();
			for (int i = ans.size() - 1; i >= 0; i--)
			{
				Namespace n = (Namespace)ans.get(i);
				if (n != null)
				{
					element.removeNamespaceDeclaration(n);
				}
			}
		}
		
		// process the children recursively
		List elements = element.getChildren();
		// getChildren yields only child elements, so text and comments are not visited.
		for (Iterator it = elements.iterator(); it.hasNext();)
		{
			postProcess((Element)it.next(), template);
		}
	}
	
	/**
	 * Loads the schema at root only to fill XsdSchema's static maps, then collects local paths
	 * from each imported schema's location and each include key, shortened by
	 * XsdSchemaParser.shrinkPath and passed through URLFilter. A null root gives code 20, an empty
	 * one code 5, and load failures code 3.
	 */
	public static List getIncludedFiles(String root) throws SchemaException
	{
		List urlList = null;
		
		if (root == null)
		{
			throw new SchemaException(20, "file name is null");
		}
		
		if (root.length() == 0)
		{
			throw new SchemaException(5, "wrong root");
		}
		
		urlList = new Vector();
		// This instance is needed only because addImportList and URLFilter are instance methods.
		W3CSchema schema = new W3CSchema(false); 
		try
		{
			XsdSchema.getInstance(root, null, true);
			
			Iterator it = XsdSchema.m_importSchemas.keySet().iterator();
			while (it.hasNext())
			{
				schema.addImportList(urlList, (List)XsdSchema.m_importSchemas.get(it.next()));
			}
			
			Set include = XsdSchema.m_includeSchemas.keySet();
			
			for (Iterator iter = include.iterator(); iter.hasNext();)
			{
				schema.URLFilter(XsdSchemaParser.shrinkPath((String)iter.next()), urlList);
			}
			
			XsdSchema.m_importSchemas.clear();
			XsdSchema.m_includeSchemas.clear();
			
			return urlList;
		}
		catch( Exception e )
		{
			e.printStackTrace();
			throw new SchemaException(3, e.getMessage());
		}
	}
	
	/*
	 * put all the imported schemas into the list.
	 * also resolve url
	 */
	private final void addImportList( List list, Collection col)
	{
		if (col == null)
		{
			return;
		}
		
		if (list == null)
		{
			return;
		}
		
		for (Iterator it = col.iterator(); it.hasNext();)
		{
			XsdSchema schema = (XsdSchema)it.next();
			URLFilter(XsdSchemaParser.shrinkPath(schema.m_schemaLocation), list);
		}
	}
	
	private final void URLFilter( String url, Collection col)
	{
		if (url == null | col == null)
		{
			return;
		}
		
		if( url.toUpperCase().startsWith( "FILE://" ) ) 
		{
			col.add( url.substring( 5 ) );
		}
		else if( url.toUpperCase().startsWith( "FILE" ) ) 
		{
			col.add( url.substring( 5 ) );
		}
		else if( !url.toUpperCase().startsWith( "HTTP:/" ) && !url.toUpperCase().startsWith( "HTTPS:/" ) ) 
		{
			col.add( url );
		}
	}

	/**
	 * True when the template MoreElement attribute exists with any value other than "false", e.g.
	 * "true" or "yes"; a missing attribute gives false.
	 */
	public boolean isValidSubElement(Element e){
		Attribute a = e.getAttribute("MoreElement", IXmlConstants.selverixTemplateNS);
		if(a != null && !"false".equals(a.getValue())){
			return true;
		}
		return false;
	}
	
	/**
	 * A null element is rejected with code 7, so getSubStructure never sees a null root set
	 * through here.
	 */
	public void setSubstructureRoot(Element e) throws SchemaException
	{
		if (e != null)
		{
			m_substructureRoot = e;
		}
		else
		{
			throw new SchemaException(7, "Substructure element could not not be null!");
		}
	}
	
	/**
	 * Expands m_substructureRoot in place through the main schema, then resets its MoreElement
	 * marker to "false" so isValidSubElement reports false for it, and returns that same element.
	 * It fails with code 8 until setSubstructureRoot has been called.
	 */
	public Element getSubStructure(String root) throws SchemaException
	{
		if (m_substructureRoot == null)
		{
			throw new SchemaException(8, "Invalid substructure element !");
		}
		getMainSchema().getSubStructure(m_substructureRoot);
		removeReservedTag(m_substructureRoot);
	    return m_substructureRoot;
	}
	
	
	private final void removeReservedTag(Element e)
	{
		  e.removeAttribute("MoreElement", IXmlConstants.selverixTemplateNS);
		  e.setAttribute("MoreElement", "false", IXmlConstants.selverixTemplateNS);
	}
	
	/**
	 * Marks e so that isValidSubElement returns true for it.
	 */
	public static void addMoreElementTag(Element e) throws SchemaException
	{
	    e.setAttribute("MoreElement", "true", IXmlConstants.selverixTemplateNS);  
	}
}
