package com.selverix.framework.util.xml.schema;

import java.io.Reader;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Loads a schema and builds instance skeletons from its top level elements.
 */
public interface SchemaInterface {

    /**
     * Reader, URL text and URL are three sources for the same schema; each reports failure as
     * SchemaException.
     */
    public void setSchema(Reader reader) throws SchemaException;

    public void setSchema(String url) throws SchemaException;

    public void setSchema(URL url) throws SchemaException;

    /**
     * @return the sorted names of the top level elements that can be a root
     */
    public List getTopLevel() throws SchemaException;

    /**
     * @param isRoot true to keep only the elements that can be a root
     * @return the sorted names of the top level elements
     */
    public List getTopLevel(boolean isRoot) throws SchemaException;

    /**
     * @return the skeleton of each root element, keyed by the element's ID
     */
    public Map getTopLevelElements() throws SchemaException;

    /**
     * @return the instance skeleton of the given top level element
     */
    public Element getStructure(String root) throws SchemaException;

    public boolean isValidSubElement(Element e);

    public void setSubstructureRoot(Element e) throws SchemaException;

    /**
     * Declares SchemaException like the other builders; isValidSubElement alone cannot fail.
     */
    public Element getSubStructure(String root) throws SchemaException;
}
