package com.selverix.framework.util.xml.schema.xsd;

import com.selverix.framework.util.xml.XmlReaderUtil;
import com.selverix.framework.util.xml.schema.SchemaException;

import java.io.FileNotFoundException;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

public class XsdSchema
{

    // Begin instance variables
    // 
    // these are not static
    protected String xsdFileName = null;
    protected Map m_topLevelXsdElements = new HashMap();
    protected static Map m_globalComplexTypes = null;
    protected Map m_globalSimpleTypes = new HashMap();
    protected Map m_xsdGroups = new HashMap();
    //
    //
    // these are static
    // imported and included schemas
    // List( XsdSchema )
    protected static Map m_globalXsdAttributes = null;
    protected static Map m_globalXsdAttributeGroups = null;
    protected static Map m_importSchemas = null;
    protected static Map m_includeSchemas = null;
    //
    // parsered schema
    // Map( <xsd File Name> XsdSchema )
    protected static Map m_xsdSchemas = null;


    protected Namespace m_targetNS = null;
    protected String m_targetNS_URL = null;

    // These are all Namespace objects
    // This is important to always deal with the namespaces and not with the
    // prefixes
    protected List m_allNameSpaces = new ArrayList();

    // This map is obtained from doc.getRootElement().getDeclaredNamespaces()
    // It contains the namespaces that are currently visible in the current file
    // If there's an address.xsd for example, addrSchema.m_mainPrefixNS will
    // contain
    // all the namespaces in that schema declared as "xmlns:p"
    protected Map m_mainPrefixNS = new HashMap();
    protected String m_xsdPrefix = null;
    protected Namespace m_defaultNS = Namespace.NO_NAMESPACE;
    // 
    // End instance variables

    /**
     * address.xsd may contain types, elements defined
     * by multiple namespaces. m_schemaLocation stores
     * such element path.
     * <base>/address.xsd for example
     */
    protected String m_schemaLocation = "";

    private Stack m_traceStack = new Stack();
    private Stack m_groupTraceStack = new Stack();
    private int m_currentLevel = 0;
    private static int m_maxLevel = -1;

    private int m_currentGroupLevel = 0;

    // 0 = static loading, 1 = dynamic loading
    private int m_loadingMode = 0;

    // One should access this object by calling getInstance( filepath )
    private XsdSchema() {
        if ( m_importSchemas == null ) {
            m_importSchemas = new HashMap();
        }
        if ( m_includeSchemas == null ) {
            m_includeSchemas = new HashMap();
        }
        if ( m_globalComplexTypes == null ) {
            m_globalComplexTypes = new HashMap();
        }
        if ( m_globalXsdAttributes == null ) {
            m_globalXsdAttributes = new HashMap();
        }
        if ( m_globalXsdAttributeGroups == null ) {
            m_globalXsdAttributeGroups = new HashMap();
        }
    }

    /**
     * Returns the cached schema for this file, parsing it only on first use or when reparse is
     * true. The cache key is the shrunk system ID, so different spellings of the same path that
     * shrink to one key share one instance.
     */
    public static XsdSchema getInstance(String file, Namespace codeNS,
            boolean reparse) throws Exception {
        XsdSchema xsdSchema = null;
        if ( m_xsdSchemas == null ) {
            m_xsdSchemas = new HashMap();
        }
        String shrunkKey = XsdSchemaParser.shrinkPath( XmlReaderUtil
                .getSystemID( file ) );
        if ( shrunkKey == null ) {
            throw new SchemaException( 20,
                    "file name is null" );
        }
        // On some platform, a URL or URI starting with "file:/" is made;
        // It surely won't be found in the cache, we force it transform
        // into normal path
        if ( shrunkKey.toUpperCase().startsWith( "FILE:/" ) )
            shrunkKey = shrunkKey.substring( 5 );
        XsdSchema found = ( XsdSchema )m_xsdSchemas.get( shrunkKey );
        if ( found == null ) {
            if ( codeNS != null ) {
                debug( "    add         " + shrunkKey + "    "
                        + codeNS.getURI() );
            }
            try {
                // The instance is cached before parsing, so any lookup of the same key made while
                // this file is being parsed returns this instance instead of starting a second
                // parse.
                xsdSchema = new XsdSchema();
                m_xsdSchemas.put( shrunkKey, xsdSchema );
                XsdSchemaParser p = XsdSchemaParser.getInstance( xsdSchema );
                p.parseSchema( file, codeNS );
            } catch ( FileNotFoundException fex ) {
                // remove it from the cache
                // don't cache this one
                m_xsdSchemas.remove( shrunkKey );
                throw new Exception( "Unable to find: " + shrunkKey );
            } catch ( Exception ex ) {
                // don't cache a schema that failed to parse
                m_xsdSchemas.remove( shrunkKey );
                throw ex;
            }
            // Set only after a successful parse; the location is the same shrunk key used for
            // caching.
            xsdSchema.m_schemaLocation = shrunkKey;
        } else {
            xsdSchema = found;
            // A cached schema is parsed again into the same instance, keeping the entries it
            // already has.
            if ( reparse ) {
                // reparse the schema. Why ? because there are implicit import/include
                // in the current schema which will not be recognized properly otherwise
                XsdSchemaParser p = XsdSchemaParser.getInstance( xsdSchema );
                p.parseSchema( file, codeNS );
            }
        }
        return xsdSchema;
    }

    /**
     * Same as the three-argument form with reparse false, so a cached schema is returned
     * unchanged.
     */
    public static XsdSchema getInstance(String file, Namespace codeNS)
            throws Exception {
        return getInstance( file, codeNS, false );
    }

    /**
     * Schemas read from a Reader are never cached and get no schema location.
     */
    public static XsdSchema getInstance(Reader reader, Namespace codeNS)
            throws Exception {
        XsdSchema xsdSchema = null;

        if ( m_xsdSchemas == null ) {
            m_xsdSchemas = new HashMap();
        }

        xsdSchema = new XsdSchema();

        XsdSchemaParser p = XsdSchemaParser.getInstance( xsdSchema );
        p.parseSchema( reader, codeNS );

        return xsdSchema;
    }

    /**
     * Schemas read from a URL are never cached; the location is the URL text.
     */
    public static XsdSchema getInstance(URL url, Namespace codeNS) throws Exception {
        XsdSchema xsdSchema = null;

        if ( m_xsdSchemas == null ) {
            m_xsdSchemas = new HashMap();
        }

        xsdSchema = new XsdSchema();

        XsdSchemaParser p = XsdSchemaParser.getInstance( xsdSchema );
        p.parseSchema( url, codeNS );
        xsdSchema.m_schemaLocation = url.toString();
        return xsdSchema;
    }

    /**
     * Tries to find a NS that has the same uri value
     * if so, returns the first one
     * if not, returns null
     */
    protected Namespace findNameSpace(String uri) {
        Namespace temp = null;
        int size = this.m_allNameSpaces.size();
        for ( int i = 0; i < size; i++ ) {
            temp = ( Namespace )this.m_allNameSpaces.get( i );
            // if contains then the first is returned
            if ( temp.getURI().equals( uri ) ) {
                return temp;
            }
        }
        return null;
    }

    protected Element getRootElement(String file) throws Exception {
        Document doc = getSAXBuilder().build( XmlReaderUtil.getSystemID( file ) );
        return doc.getRootElement();
    }

    protected Element getRootElement(Reader reader) throws Exception {
        Document doc = getSAXBuilder().build( reader );
        return doc.getRootElement();
    }

    protected Element getRootElement(URL url) throws Exception {
        Document doc = getSAXBuilder().build( url.openStream() );
        return doc.getRootElement();
    }

    /**
     * Each call builds a new SAXBuilder, so no parser state is shared between documents.
     */
    protected SAXBuilder getSAXBuilder() throws Exception {

        SAXBuilder builder = new SAXBuilder();
        // do not resolve external entities from schema documents
        builder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
        builder.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
        return builder;
    }

    /**
     * Also records the file as this schema's file name. Returns the directory part with its
     * trailing slash, e.g. "a/b/c.xsd" gives "a/b/"; a path with no slash gives "".
     */
    protected String getPath(String file) {
        xsdFileName = file;
        String path = XmlReaderUtil.getSystemID( file );
        int last = path.lastIndexOf( "/" );
        return path.substring( 0, last + 1 );
    }

    /**
     * Returns the schemas imported for the namespace bound to the prefix of qn. Returns null for a
     * name that already contains '#', has no prefix, or has a prefix not declared in this file.
     */
    protected List findImportSchema(String qn) {
        // #xxxx    or    yyyy
        if ( qn.indexOf( '#' ) != -1 ) {
            // internal
            return null;
        }
        // ns:xxxxx
        String prefix = getPrefixOnly( qn );
        if ( prefix == null ) {
            // no prefix, nothing to look up
            return null;
        }
        String ns = getNamespaceURIFromPrefix( prefix );
        if ( ns == null ) {
            return null;
        }
        List xsdSchemas = ( List )m_importSchemas.get( ns );
        return xsdSchemas;
    }

    /**
     * Search
     *
     * fieldcase#Address
     */
    public XsdComplexType findXsdComplexType(String name) throws SchemaException {
        XsdComplexType ct = null;
        String qn = makeQualifiedName( name );
        // Complex types are shared by all schemas, so a type defined in any parsed schema is found
        // here first.
        ct = ( XsdComplexType )m_globalComplexTypes.get( qn );
        if ( ct == null ) {
            // findImportSchema will return null if there is no
            // prefix for this qn
            List xsdSchemas = findImportSchema( name );
            if ( xsdSchemas != null ) {
                // if can find in the xsdSchemas list, then it should exist.
                XsdSchema x = null;
                for ( Iterator it = xsdSchemas.iterator(); it.hasNext(); ) {
                    if ( ( x = ( XsdSchema )it.next() ) != null ) {
                        // The imported schema is searched with the already qualified name, so its
                        // own prefix bindings do not affect the lookup. The first schema in the
                        // list that has the type wins.
                        ct = x.findXsdComplexType( qn );
                        if ( ct != null ) {
                            break;
                        }
                    }
                }
            }
        }
        return ct;
    }

    /**
     * Search
     * 
     * fieldcase#Address
     */
    public XsdSimpleType findXsdSimpleType(String name) throws SchemaException {
        XsdSimpleType st = null;
        String qn = makeQualifiedName( name );
        // Simple types are looked up only in this schema; imports are not searched.
        st = ( XsdSimpleType )m_globalSimpleTypes.get( qn );
        return st;
    }

    /**
     * Try to find the XsdElement for this QName
     * 
     * Looks in m_topLevelXsdElements first. If not found there:
     * 1.If QName has a prefix, search the schemas imported for its namespace
     * 2.If QName has no prefix, search the schemas imported for the namespace
     *     part of the qualified name
     */
    protected XsdElement findXsdElement(String name) throws SchemaException {
        XsdElement xe = null;
        String qn = makeQualifiedName( name );

        debug( "FIND:  " + name + "   ||   " + qn );

        xe = ( XsdElement )m_topLevelXsdElements.get( qn );

        if ( xe == null ) {
            debug( "FIND: NOT in TOP" );
            List xsdSchemas = null;
            // A name without a prefix has been qualified with the target namespace, so the text
            // before '#' picks the imported schemas for that namespace. For "urn:x#Addr" the key
            // is "urn:x".
            if( getPrefixOnly( name ) == null ){
                // internal
                int pos = qn.indexOf( '#' );
                if( pos != -1){
                    xsdSchemas = ( List )m_importSchemas.get( qn.substring(0,pos) );
                }
            } else{
                // findImportSchema will return null if there is no
                // prefix for this qn
                xsdSchemas = findImportSchema( name );
            }
            if( xsdSchemas != null ) {
                XsdSchema x = null;
                for( Iterator it = xsdSchemas.iterator(); it.hasNext(); ) {
                    if( (x = (XsdSchema) it.next()) != null ) {
                        // Searches each imported schema with the qualified name, and the first one
                        // that has the element wins.
                        xe = x.findXsdElement( qn );
                        if( xe != null ) {
                            break;
                        }
                    }
                }
            } else {
                debug( " find NULL schema:  " + name + "  | " + qn + " ||  " +
                        this.getTargetNS() );
                debug( m_importSchemas.size() + "" );
            }
        }

        debug( "FIND RETURN: " + this.hashCode() + " |  " + xe );
        return xe;
    }

    /**
     * Try to find the XsdGroup for this QName
     * 
     * Looks in m_xsdGroups first. If not found there and the QName has a
     * prefix, search the schemas imported for its namespace.
     * A QName without prefix is only looked up in m_xsdGroups.
     */
    protected XsdGroup findXsdGroup(String name) throws SchemaException {
        XsdGroup xg = null;
        String qn = makeQualifiedName( name );
        xg = ( XsdGroup )m_xsdGroups.get( qn );

        if ( xg == null ) {
            List xsdSchemas = findImportSchema( name );
            if ( xsdSchemas != null ) {
                // if can find in the xsdSchemas list, then it should exist.
                XsdSchema x = null;
                for ( Iterator it = xsdSchemas.iterator(); it.hasNext(); ) {
                    if ( ( x = ( XsdSchema )it.next() ) != null ) {
                        xg = x.findXsdGroup( qn );
                        if ( xg != null ) {
                            break;
                        }
                    }
                }
            }
        }

        return xg;
    }

    /**
     * Create an empty XsdElement with name 'name'
     * Place this element in one of two places:
     * 
     * 1. If there's an import for 'name', which
     *    has the same NS URI as 'name' has: put in
     *    that XSD the element
     * 2. otherwise put it in this schema's top level elements
     */
    // name - use a qualified name
    protected XsdElement makeXsdElement(String name) throws SchemaException {
        XsdElement xe = findXsdElement( name );

        if ( xe == null ) {
            String qn = makeQualifiedName( name );
            // #address
            debug( "** Making element " + name + " | " + qn + " |  " +
                    this.hashCode() );
            // Only imports are consulted here; when the namespace is not imported, the new element
            // goes into this schema.
            XsdSchema x = getImportSchemaFromQualifiedName( qn );
            if( x == null ){
                // qn is not found, put it into global list first then deal with
                // the reference
                // this is usually part of the case when a global element declaration:
                // <xs:element name="IP" type="xsd:string"/> results in 'name' being #IP
                xe = XsdElement.getInstance( name, this );
                m_topLevelXsdElements.put( xe.getQualifiedName(), xe );
                debug( this.hashCode() + " **1  top level element is   " + xe.getQualifiedName() + " || " +
                        this.getTargetNS() );
            } else{
                // qn is found, so x exits. case like: xsd:tds#td_DataOrSignalConnection simple
                xe = x.findXsdElement( name );
                if( xe == null ){
                    xe = XsdElement.getInstance( name, x );
                    x.m_topLevelXsdElements.put( xe.getQualifiedName(), xe );
                    debug( x.hashCode() + "  **2  top level element is   " + xe.getQualifiedName() + " || " +
                            x.getTargetNS() );
                } else{
                    debug( "FIND !!!   " + x.hashCode() );
                }
            }
        }

        return xe;
    }

    /**
     * Create an XsdElement based on a DOM element
     */
    protected XsdElement makeXsdElement(Element ele) throws SchemaException {
        XsdElement xe = null;
        String name = null;

        name = ele.getAttributeValue( "name" );

        xe = findXsdElement( name );

        if ( xe == null ) {
            xe = XsdElement.getInstance( ele, this );

            if( xe.m_type != null ){
                // An element whose type has no name gets a complex type built from its own
                // declaration, and the type takes the element's qualified name.
                if( xe.m_type.getName() == null ){
                    // this is possible when we have something like:
                    // <xsd:element name="type_alias_enum_DH_ModulusLength" type=""/>
                    // <xsd:simpleType>
                    //     <xsd:restriction base="xsd:enumeration">
                    //         <xsd:value value="_1024"/>
                    //         <xsd:value value="_2048"/>
                    //         <xsd:value value="_3076"/>
                    //         <xsd:simpleType/>
                    //     </xsd:restriction>
                    // </xsd:simpleType>
                    makeXsdComplexType( ele );
                    xe.m_type.setName( xe.getQualifiedName() );
                }
                debug( "CREATE TYPE:  " + xe.m_type.getName() );
            }

            m_topLevelXsdElements.put( xe.getQualifiedName(), xe );

            debug( " $$  MakeELEMEMT   " + name + "   " + xe.getQualifiedName() + "   " + hashCode() );
        } else {

            this.debug( " ##  MakeELEMEMT   " + name + "   " + xe.getQualifiedName() + hashCode() );

            // An element is initialised only once; a second declaration with the same name leaves
            // a finished element as it is.
            if ( !xe.m_isDone ) {
                this.debug( " ##  init    " + name );
                xe.init( ele, this );
            }
            m_topLevelXsdElements.put( xe.getQualifiedName(), xe );
        }

        return xe;
    }

    /**
     * Registers the type in the complex type map shared by all schemas, replacing any type with
     * the same qualified name.
     */
    public XsdType makeXsdComplexType(String name) {
        XsdComplexType xsdct = null;
        xsdct = ( XsdComplexType )XsdComplexType.getInstance( name, this );
        m_globalComplexTypes.put( xsdct.getQualifiedName(), xsdct );
        return xsdct;
    }

    /**
     * Try to find the XsdComplexType for this QName:
     * - Search the global complex types list. If found - use it
     * - if not, search in imports - use it
     * - if not, create the type from the element.
     * - if found the type and it is not done yet then call init( element, this )
     */
    protected XsdType makeXsdComplexType(Element ele) throws SchemaException {
        XsdType xct = null;
        String name = null;
        name = ele.getAttributeValue( "name" );
        xct = findXsdComplexType( name );

        if ( xct == null ) {
            xct = XsdComplexType.getInstance( ele, this );
            m_globalComplexTypes.put( xct.getQualifiedName(), xct );
        } else if ( !xct.isDone ) {
            (( XsdComplexType )xct).init( ele, this );
        }
        return xct;
    }

    /**
     * Replaces any group already stored under the same QName in this schema.
     */
    protected XsdGroup makeXsdGroup(String name) {
        XsdGroup g = null;
        g = XsdGroup.getInstance( name, this );
        m_xsdGroups.put( g.getQName(), g );
        return g;
    }

    /**
     * 1. search for QN(name) in m_xsdGroups, if it's there use it, if not,
     *     look in all the imported schemas, use it. or else
     *     make it
     * 2. if the found 'g' is not done yet, init it from the element
     */
    protected XsdGroup makeXsdGroup(Element ele) throws SchemaException {
        XsdGroup g = null;
        String name = null;
        name = ele.getAttributeValue( "name" );
        g = findXsdGroup( name );

        if ( g == null ) {
            g = XsdGroup.getInstance( ele, this );
            m_xsdGroups.put( g.getQName(), g );
        } else if ( !g.isDone ) {
            g.init( ele, this );
        }
        return g;
    }

    /**
     * For xmlns:p="xxxxxxxxxxxxxxxx"
     *     p -> xxxxxxxxxxxxxxxx (URI)
     *     Namespace object
     * return null if file doesn't contain these, thus we need to find them in imported files
     */
    protected Namespace getNsFromPrefix(String prefix) {
        Namespace ns = ( Namespace )m_mainPrefixNS.get( prefix );
        return ns;
    }

    /**
     * For xmlns:p="xxxxxxxxxxxxxxxx"
     * getNamespaceURIFromPrefix(p) == xxxxxxxxxxxxxxxx
     *
     * Returns null if 'prefix' not found in m_mainPrefixNS
     */
    protected String getNamespaceURIFromPrefix(String prefix) {
        String uri = null;
        Namespace ns = getNsFromPrefix( prefix );

        if ( ns != null ) {
            uri = ns.getURI();
        }
        return uri;
    }

    /**
     * For a qualified name 'p:xxxxx' returns the namespace URI bound to
     * prefix p, or null if there is no prefix or it is not declared.
     */
    protected String getNamespaceURIFromQualifiedName(String qn) {
        String namespace = null;
        String prefixOnly = getPrefixOnly( qn );
        if ( prefixOnly == null ) {
            return null;
        }
        namespace = this.getNamespaceURIFromPrefix( prefixOnly );
        return namespace;
    }

    /**
     * 1. "#"     - case [ #list_item ]  returned as it is
     * 2. "ns:"   - case [ xsd:long ]    returned as [ NS#long ]
     * 3. others  - case [ name ]        returned as [ targetNS#name ]
     */
    protected String makeQualifiedName(String name) throws SchemaException {
        String qlyname = null;

        if ( name == null ) {
            // SchemaException( <ERROR_CODE>, <EXCEPTION MESSAGE>)
            throw new SchemaException( 23,
                    "Qulified name cannot be null" );
        }

        qlyname = name;
        if ( name.indexOf( '#' ) == -1 ) {
            // there is not '#'
            StringBuffer qn = new StringBuffer( 50 );

            // case [ xsd:long ]
            // p -> namespace -> # -> name
            String prefixOnly = getPrefixOnly( name );

            if ( prefixOnly != null ) {
                String namespace = getNamespaceURIFromPrefix( prefixOnly );
                if ( namespace != null ) {
                    qn.append( namespace );
                }
                qn.append( "#" );
                qn.append( getNameOnly( name ) );
            } else {
                // When the target namespace is not set yet, it is taken from the namespaces
                // declared in this file that match the target namespace URL. If none matches,
                // unprefixed names cannot be qualified and code 3 is thrown.
                if ( this.getTargetNS() == null ) {
                    // source code schema does not have a targetNS.
                    // now try to find it from this schema
                    this.setTargetNS( this.findNameSpace( this.m_targetNS_URL ) );
                    if ( this.getTargetNS() == null ) {
                        throw new SchemaException( 3,
                                "require namespace for [" +
                                        this.m_targetNS_URL + "]" +
                                        " in xsd:schema" );
                    }
                }
                // case [ name ]
                qn.append( this.getTargetNS().getURI() );
                qn.append( "#" );
                qn.append( name );
            }
            qlyname = qn.toString();
        }
        return qlyname;
    }

    /**
     * Returns the first schema imported for the namespace part of 'qn',
     * or null if there is none.
     */
    protected XsdSchema getImportSchemaFromQualifiedName(String qn) {
        XsdSchema xsdSchema = null;
        int index = qn.indexOf( '#' );
        if ( index != -1 ) {
            // has namespace which means only in import/include

                debug("getImportSchemaFromQualifiedName: 1  " + qn.substring(0, index) + "  " + m_importSchemas.size());

                List l = ( List )m_importSchemas.get( qn.substring( 0, index ) );
                if( l != null ) {
                    debug( "getImportSchemaFromQualifiedName:  2 " +
                            l.size() );
                    xsdSchema = ( XsdSchema )l.get( 0 );
                    return xsdSchema;
                }

                l = ( List )m_includeSchemas.get( qn.substring( 0, index ) );

                debug( "getImportSchemaFromQualifiedName: 3  " + l );
        }
        return xsdSchema;
    }

    /**
     * p:xxxxxx will return xxxxxx
     * xxxxxx will return xxxxxx
     */
    public static String getNameOnly(String in) {
        String out = in;
        int index = in.indexOf( ':' );
        if ( index != -1 ) {
            out = in.substring( index + 1 );
        }
        return out;
    }

    /**
     * p:xxxxxx will return p
     * xxxxxx will return null
     */
    public static String getPrefixOnly(String in) {
        String out = null;
        int index = in.indexOf( ':' );
        if ( index != -1 ) {
            out = in.substring( 0, index );
        }
        return out;
    }

    /**
     * Tells if two namespace objects are identical:
     * equal and with the same prefix, blank prefixes counting as the same
     */
    public static boolean sameNS(Namespace ns1, Namespace ns2) {
        if ( ( ns1 == null ) || ( ns2 == null ) )
            return false;
        if ( !ns1.equals( ns2 ) )
            return false;
        String prefix1 = ns1.getPrefix();
        String prefix2 = ns2.getPrefix();

        if ( !( ( ( prefix1 == null ) || ( prefix1.trim().length() == 0 ) ) &&
                ( ( prefix2 == null ) || ( prefix2.trim().length() == 0 ) ) ) ) {
            if ( ( prefix1 == null ) || ( prefix2 == null ) )
                return false;
            else if ( prefix1.equals( prefix2 ) )
                return true;
            else
                return false;
        }
        return true;
    }

    /**
     * List<Namespace>
     */
    public static boolean containNS(List nsList, Namespace nspace) {
        List listOfNS = nsList;
        for ( Iterator it = listOfNS.iterator(); it.hasNext(); ) {
            Namespace temp = ( Namespace )it.next();
            if ( sameNS( temp, nspace ) == true ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only in this schema's groups, by the qualified value of the element's "ref" attribute.
     */
    protected XsdGroup findXsdGroup(Element ele) throws SchemaException {
        String key = this.makeQualifiedName( ele.getAttributeValue( "ref" ) );
        XsdGroup xsdGroup = ( XsdGroup )m_xsdGroups.get( key );
        return xsdGroup;
    }

    protected XsdAttribute findGlobalAttribute(String name) throws SchemaException {
        XsdAttribute thisItem = null;
        String key = this.makeQualifiedName( name );
        // The attribute map is shared and may hold entries under either the raw name or the
        // qualified name, so both keys are tried before imports are searched.
        thisItem = ( XsdAttribute )m_globalXsdAttributes.get( name );
        if ( thisItem == null ) {
            thisItem = ( XsdAttribute )m_globalXsdAttributes.get( key );
            if ( thisItem != null ) {
                return thisItem;
            }

            List xsdSchemas = findImportSchema( name );
            if ( xsdSchemas != null ) {
                XsdSchema x = null;
                for ( Iterator it = xsdSchemas.iterator(); it.hasNext(); ) {
                    if ( ( x = ( XsdSchema )it.next() ) != null ) {
                        thisItem = x.findGlobalAttribute( key );
                        if ( thisItem != null ) {
                            break;
                        }
                    }
                }
            }
        }
        return thisItem;
    }

    protected XsdAttributeGroup findGlobalAttributeGroup(String name) throws SchemaException {
        XsdAttributeGroup thisItem = null;

        String key = this.makeQualifiedName( name );
        // Same lookup order as attributes: raw name, then qualified name, then imported schemas.
        thisItem = ( XsdAttributeGroup )m_globalXsdAttributeGroups.get( name );
        if ( thisItem == null ) {
            thisItem = ( XsdAttributeGroup )m_globalXsdAttributeGroups.get( key );
            if ( thisItem != null ) {
                return thisItem;
            }

            List xsdSchemas = findImportSchema( name );
            if ( xsdSchemas != null ) {
                XsdSchema x = null;
                for ( Iterator it = xsdSchemas.iterator(); it.hasNext(); ) {
                    if ( ( x = ( XsdSchema )it.next() ) != null ) {
                        thisItem = x.findGlobalAttributeGroup( key );
                        if ( thisItem != null ) {
                            break;
                        }
                    }
                }
            }
        }
        return thisItem;
    }

    /**
     * Removes, in place, every element outside the XML Schema namespace. The index steps back
     * after a removal so the element that moved into that slot is checked too.
     */
    protected void checkXsdNs(List elements) {
        for ( int i = 0; i < elements.size(); i++ ) {
            Element temp = ( Element )elements.get( i );
            if ( !"http://www.w3.org/2001/XMLSchema".equals( temp.getNamespaceURI() ) ) {
                elements.remove( i );
                i--;
            }
        }
    }

    protected void mergeToMainXsd(XsdSchema anotherXsd) {
        // root element
        // m_topLevelXsdElements -> qname, XsdElement
        m_topLevelXsdElements.putAll( anotherXsd.m_topLevelXsdElements );
        // complex types
        // m_globalComplexTypes -> qname, XsdComplexType
        m_globalComplexTypes.putAll( ( Map )m_globalComplexTypes );
        // simple types
        // m_globalSimpleTypes -> qname, XsdSimpleType
        m_globalSimpleTypes.putAll( anotherXsd.m_globalSimpleTypes );
        // groups
        // m_xsdGroups -> qname, XsdGroup
        m_xsdGroups.putAll( anotherXsd.m_xsdGroups );

        m_globalXsdAttributes.putAll( m_globalXsdAttributes );
        m_globalXsdAttributeGroups.putAll( m_globalXsdAttributeGroups );
    }

    /**
     * Also empties the static complex type, attribute and attribute group maps, which affects
     * every other schema instance as well.
     */
    public void clearSchema() {
        // m_topLevelXsdElements -> qname, XsdElement
        m_topLevelXsdElements.clear();
        // complex types
        // m_globalComplexTypes -> qname, XsdComplexType
        m_globalComplexTypes.clear();
        // simple types
        // m_globalSimpleTypes -> qname, XsdSimpleType
        m_globalSimpleTypes.clear();
        // groups
        // m_xsdGroups -> qname, XsdGroup
        m_xsdGroups.clear();

        m_globalXsdAttributes.clear();
        m_globalXsdAttributeGroups.clear();
    }

    /**
     * name - qualified name
     */
    public Element getStructure(String name) throws SchemaException {
        return this.getStructure( name, false );
    }

    /**
     * @param showComments boolean
     *
     * name - qualified name
     */
    public Element getStructure(String name, boolean showComments)
            throws SchemaException {
        Element result = null;
        Element rootGhost = new Element( "root" );

        XsdElement xe = ( XsdElement )m_topLevelXsdElements.get( name );

        if ( xe == null ) {
            throw new SchemaException( 5,
                    "wrong root" );
        }

        xe.getStructure( rootGhost );

        // The top level element must produce exactly one child under the temporary root; anything
        // else throws code 4.
        List conns = rootGhost.getChildren();
        if ( conns == null || conns.size() != 1 ) {
            throw new SchemaException( 4,
                    "wrong structure" );
        }

        result = ( Element )conns.get( 0 );
        // The result takes the target namespace only when it has none of its own, so getTargetNS
        // must be set by then.
        Namespace ns = Namespace.getNamespace( this.getTargetNS().getURI() );
        if ( result.getNamespace() == null || result.getNamespace() == Namespace.NO_NAMESPACE ) {
            result.setNamespace( ns );
        }

        result.addNamespaceDeclaration( W3CSchema.getTemplateNS() );

        // Detached from the temporary root, so the caller can attach the result to another
        // document.
        result.detach();
        return result;
    }

    /**
     * Expands the given element in place and returns the same object.
     */
    public Element getSubStructure(Element paramXsd) throws SchemaException {

        XsdElement xe = findXsdElement( paramXsd.getQualifiedName() );

        if ( xe == null ) {
            throw new SchemaException( 5,
                    "wrong root" );
        }

        xe.getSubStructure( paramXsd );

        return paramXsd;
    }

    protected String dumpTopLevelXsdElements() {
        StringBuffer xe = new StringBuffer( 200 );
        if ( !m_topLevelXsdElements.isEmpty() ) {
            String key = null;
            XsdElement eachXe = null;
            xe.append( "------------ dump XE ------------\n" );
            for ( Iterator it = m_topLevelXsdElements.keySet().iterator();
                    it.hasNext(); ) {
                key = ( String )it.next();
                eachXe = ( XsdElement )m_topLevelXsdElements.get( key );
                xe.append( "key is " + key + " and xe is " +
                        eachXe.toString() + "\n" );
            }
            xe.append( "------------ dump XE ------------\n" );
        } else {
            xe.append( "xe is empty ... " );
        }
        return xe.toString();
    }

    protected String dumpGlobalComplexTypes() {
        StringBuffer ct = new StringBuffer( 200 );
        if ( !m_globalComplexTypes.isEmpty() ) {
            String key = null;
            XsdComplexType eachCt = null;
            ct.append( "------------ dump XCT ------------\n" );
            for ( Iterator it = m_globalComplexTypes.keySet().iterator();
                    it.hasNext(); ) {
                key = ( String )it.next();
                eachCt = ( XsdComplexType )m_globalComplexTypes.get( key );
                ct.append( "key is " + key + " and xct is " +
                        eachCt.toString() + "\n" );
            }
            ct.append( "------------ dump XCT ------------\n" );
        } else {
            ct.append( "xct is empty" );
        }
        return ct.toString();
    }

    protected String dumpMainPrefixNS() {
        StringBuffer ns = new StringBuffer( 200 );
        if ( !m_mainPrefixNS.isEmpty() ) {
            String key = null;
            Namespace eachNS = null;
            ns.append( " -- dump all NS of " + this.xsdFileName + " -- \n" );
            for ( Iterator it = m_mainPrefixNS.keySet().iterator();
                    it.hasNext(); ) {
                key = ( String )it.next();
                eachNS = ( Namespace )m_mainPrefixNS.get( key );
                ns.append( "key is " + key + " and ns is " +
                        eachNS.toString() + "\n" );
            }
            ns.append( " -- dump all NS of " + this.xsdFileName + " -- \n" );
        }
        return ns.toString();
    }

    protected String dumpAllNS() {
        StringBuffer ns = new StringBuffer( 200 );
        ns.append( " -- dump all NS of " + this.xsdFileName + " -- \n" );
        ns.append( "target ns is " + this.getTargetNS() + "\n" );
        Namespace temp = null;
        for ( Iterator it = m_allNameSpaces.iterator(); it.hasNext(); ) {
            temp = ( Namespace )it.next();
            ns.append( temp + "\n" );
        }
        ns.append( " -- dump all NS of " + this.xsdFileName + " -- \n" );
        return ns.toString();
    }

    /**
     * Prints the internal data members
     */
    @Override
    public String toString() {
        StringBuffer xsd = new StringBuffer( 200 );
        // xsdFileName
        xsd.append( this.xsdFileName + " [ " );
        // m_globalComplexTypes
        xsd.append( "xct is " + this.dumpGlobalComplexTypes() + ", " );
        // m_topLevelXsdElements
        xsd.append( "xe is " + this.dumpTopLevelXsdElements() + " ]" );
        return xsd.toString();
    }

    static boolean _debug = true;

    // Debug support; output is disabled
    public static void debug(Object obj) {
    }

    /**
     * The trace stack holds the names on the current expansion path, and a name already on it
     * means the structure refers back to itself. Every push must be matched by a pop.
     */
    public boolean isRecursive(String name) {
        return this.m_traceStack.contains( name );
    }

    public void pushTrace(String name) {
        this.m_traceStack.push( name );
    }

    public void popTrace() {
        if ( !this.m_traceStack.isEmpty() ) {
            this.m_traceStack.pop();
        }
    }

    public boolean isDynamicMode() {
        return this.m_loadingMode == 1;
    }

    public boolean isStaticMode() {
        return this.m_loadingMode == 0;
    }

    /**
     * 0 selects static loading and 1 dynamic loading; any other value makes both checks false.
     */
    public void setLoadingMode(int mode) {
        this.m_loadingMode = mode;
    }

    public int getRecursiveLevel() {
        return m_maxLevel;
    }

    /**
     * Stores one more than the given level. The limit is static, so it applies to all schemas. For
     * example, setRecursiveLevel(2) stores 3, and isMaxLevel becomes true when the current level
     * reaches 4.
     */
    public void setRecursiveLevel(int paramLevel) {
        m_maxLevel = paramLevel + 1;
    }

    public int getCurrentLevel() {
        return this.m_currentLevel;
    }

    /**
     * While the limit still has its initial value of -1, any attempt to go deeper throws code 9.
     */
    public void increaseCurrentLevel() throws SchemaException {
        if ( this.getRecursiveLevel() >= 0 ) {
            this.m_currentLevel += 1;
        } else {
            throw new SchemaException( 9, "Contains cross references!" );
        }
    }

    /**
     * Stops at zero, so extra calls do nothing.
     */
    public void decreaseCurrentLevel() {
        if ( this.m_currentLevel > 0 ) {
            this.m_currentLevel -= 1;
        }
    }

    public boolean isMaxLevel() {
        return this.m_currentLevel > this.getRecursiveLevel();
    }

    public void pushGroupTrace(String name) {
        this.m_groupTraceStack.push( name );
    }

    public void popGroupTrace() {
        if ( !this.m_groupTraceStack.isEmpty() ) {
            this.m_groupTraceStack.pop();
        }
    }

    public boolean isRecursiveGroup(String name) {
        return this.m_groupTraceStack.contains( name );
    }

    /**
     * Fixed limit: isMaxGroupLevel is true once the group level reaches 3.
     */
    public int getMaxGroupRecursiveLevel() {
        return 2;
    }

    public int getCurrentGroupLevel() {
        return this.m_currentGroupLevel;
    }

    /**
     * Uses the element recursion limit to decide whether group nesting is allowed at all, so
     * groups also throw code 9 until that limit is set.
     */
    public void increaseGroupCurrentLevel() throws SchemaException {
        if ( this.getRecursiveLevel() >= 0 ) {
            this.m_currentGroupLevel += 1;
        } else {
            throw new SchemaException( 9, "Contains cross references!" );
        }
    }

    /**
     * Unlike decreaseCurrentLevel this has no floor at zero, so every call must pair with an
     * earlier increase.
     */
    public void decreaseGroupCurrentLevel() {
        this.m_currentGroupLevel -= 1;
    }

    public boolean isMaxGroupLevel() {
        return this.m_currentGroupLevel > this.getMaxGroupRecursiveLevel();
    }

    public Namespace getTargetNS() {
        return m_targetNS;
    }

    public void setTargetNS( Namespace targetNS ) {
        m_targetNS = targetNS;
    }

    public String getXsdPrefix() {
        return m_xsdPrefix;
    }

    public void setXsdPrefix( String xsdPrefix ) {
        m_xsdPrefix = xsdPrefix;
    }

}
