package com.selverix.framework.util.xml;

import com.selverix.framework.environment.EnvironmentClassLoader;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 *
 * XML읽는 기능과 관련된 메소드와 각종 XML 관련 함수를 제공하고 있습니다</br>
 * </br></br>
 */
public class XmlReaderUtil {

    public static final String DEFAULT_SAX_DRIVER = "org.apache.xerces.parsers.SAXParser";

    /**
     * XML 파서를 생성합니다.</br>
     * Xerces를 우선 사용하고,</br>
     * 사용할 수 없으면 JAXP를 통해 생성합니다.
     */
    public static XMLReader newXMLReader() throws SAXException {

        XMLReader parser = null;

        // A missing Xerces driver raises SAXException, which is swallowed so the JAXP fallback can
        // run.
        try {
            parser = XMLReaderFactory.createXMLReader(DEFAULT_SAX_DRIVER);
        } catch (SAXException e) {
        }

        if (parser != null)
            return parser;

        // 여기부터는 Xerces를 사용할 수 없는 경우,
        // JDK에 포함된 JAXP 드라이버를 Reflection으로 확인후 사용한다.

        try {

            Class parserFactoryClass = Class.forName("javax.xml.parsers.SAXParserFactory");

            // The factory is reached through reflection, so this class has no compile-time link to
            // javax.xml.parsers.
            Object parserFactory = parserFactoryClass.getMethod("newInstance", null).invoke(null, null);

            // 검증하지 않는 파서로 설정한다.
            parserFactoryClass.getMethod("setValidating", new Class[] {Boolean.TYPE}).invoke(parserFactory, new Boolean(false));

            Object parser1 = parserFactoryClass.getMethod("newSAXParser", null).invoke(parserFactory, null);
            return (XMLReader) (parser1.getClass().getMethod("getXMLReader", null).invoke(parser1, null));

        } catch (ClassNotFoundException e) {
            throw new SAXException(e);
        } catch (InvocationTargetException e) {
            throw new SAXException(e);
        } catch (NoSuchMethodException e) {
            throw new SAXException(e);
        } catch (IllegalAccessException e) {
            throw new SAXException(e);
        }

    }

    /**
     * Systeme ID를 조회합니다.</br>
     * @param filename : Systeme ID 검색할 파일명
     * @return String : Systeme ID
     */
    public static String getSystemID(String filename) {
        return getSystemID(filename, EnvironmentClassLoader.getInstance().getLoader());
    }

    /**
     * Systeme ID를 조회합니다.</br>
     * @param filename : Systeme ID 검색할 파일명
     * @param cl : 클래스로더
     * @return String : Systeme ID
     */
    public static String getSystemID(String filename, ClassLoader cl) {
        String systemID = null;

        try {
            // A string that already parses as a URL is returned in its normalized form unchanged.
            systemID = new URL(filename).toString();
        } catch (MalformedURLException e) {
            try {
                File f = new File(filename);
                // An existing file path wins over a classpath resource with the same name.
                if (f.exists()) {
                    systemID = f.toURL().toString();
                } else {
                    // With no loader the system class loader is searched; a missing resource gives
                    // a null URL, and the resulting exception falls through to returning the plain
                    // filename.
                    URL url = ((cl != null) ? cl.getResource(filename) : ClassLoader.getSystemResource(filename));
                    systemID = url.toString();
                }
            } catch (Exception _e) {
                systemID = filename;
            }
        }

        return systemID;
    }

    /**
     * Output uses four-space indent, newline line ends and normalized text; a null stream writes
     * to standard output, and name is not used.
     */
    public static void writeOut(String name, Element e, PrintStream ps) throws Exception {


        Format f = Format.getRawFormat();
        f.setIndent("    ");
        f.setLineSeparator("\n");
        f.setTextMode(Format.TextMode.NORMALIZE);

        XMLOutputter out = new org.jdom.output.XMLOutputter(f);
        // Wrapping the element in a new Document makes it that document's root, so it must not
        // already belong to another parent.
        Document doc = new org.jdom.Document(e);

        if (ps == null) {
            ps = System.out;
        }

        out.output(doc, ps);
    }


}
