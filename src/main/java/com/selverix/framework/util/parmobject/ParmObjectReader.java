/*
 * Reads an XML document with SAX and builds a tree of ParmHandler objects from it. startElement,
 * characters and endElement work as one state machine: each accepted element pushes one entry on
 * m_infoStack, and child objects also become the current handler through nextHandler. endElement
 * pops the matching entry and either hands a finished child to its parent or sets a primitive from
 * the collected text. Elements that cannot be handled are logged and skipped together with their
 * subtree, using the m_ignoreLevel counter. A failure on the root element is stored and rethrown
 * by parse, and the static importParmObject helpers create a fresh reader for each document.
 */
package com.selverix.framework.util.parmobject;

import com.selverix.d2e.exceptions.ExceptionUtil;
import com.selverix.d2e.parm.FileDefList;
import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmHandler;
import com.selverix.d2e.parm.PropertyInfo;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.HashArray;
import com.selverix.framework.util.message.BaseException;
import com.selverix.framework.util.message.ISelverixLogger;
import com.selverix.framework.util.message.SystemOutLogger;
import com.selverix.framework.util.parmobject.exceptions.InitException;
import com.selverix.framework.util.parmobject.exceptions.ParsingException;
import com.selverix.framework.util.parmobject.exceptions.RootObjectException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class ParmObjectReader extends DefaultHandler {
  /**
   * Debug contexts are shared by every reader; the static block creates them, one per logging
   * method, all under m_dc.
   */
  private static DebugContext m_dc;
  private static DebugContext m_dcNextHandler; //nextHandler
  private static DebugContext m_dcPreviousHandler;  //previousHandler
  private static DebugContext m_dcStartElement;
  private static DebugContext m_dcCharacters;
  private static DebugContext m_dcEndElement;
  private static DebugContext m_dcError;

  /**
   * Maps root element names to the classes to instantiate when the root element has no class
   * attribute; resolveClassName(String) looks names up here.
   */
  private static HashArray NODE_LOOKUP_HASHARRAY;
  /**
   * Default that each new reader copies into m_loadMetadata; changing it does not affect readers
   * already constructed.
   */
  private static boolean m_globalLoadMetadata;
  /**
   * When false, any element below the root named ParmHandler.METADATA_NODE_NAME (any case) is
   * skipped with its whole subtree.
   */
  private boolean m_loadMetadata;

  /**
   * Parent handlers saved by nextHandler and restored by previousHandler; the top entry is the
   * handler that was current before the current one.
   */
  private Stack m_callStack;
  /**
   * Holds one entry per accepted element, including a null for the root, so each endElement pops
   * exactly what its startElement pushed; a type 5 or 6 entry means a handler must be popped,
   * another non-null entry means a primitive to set, and null means nothing to do.
   */
  private Stack m_infoStack;
  /**
   * Text of the current element; it is cleared at every start and end tag, so only text directly
   * inside a leaf element is kept.
   */
  private StringBuffer m_cdata;

  private ParmHandler m_currentHandler;
  private ParmHandler m_rootParmObject;
  private Locator m_locator;
  private ISelverixLogger m_logger;
  private SAXParser m_saxParser;
  /**
   * SAX callbacks can throw only SAXException, so a root failure is kept here and parse rethrows
   * it in place of a generic ParsingException.
   */
  private BaseException m_savedException;
  /**
   * Depth of the subtree being skipped, where 0 means elements are processed. Setting it to 1 for
   * a skipped element makes nested starts add one and nested ends subtract one, so it returns to 0
   * at that element's own end tag.
   */
  private int m_ignoreLevel;
  /**
   * True between the start and end tags of a primitive element; any element nested in that range
   * is reported as an invalid structure and skipped.
   */
  private boolean m_collectingPrimative;
  private String m_primativeName;
  /**
   * Name attribute of an output element; it is used as the primitive's value when the element has
   * no text.
   */
  private String m_nameAttribOfOutput;
  /**
   * Set only when the root start tag has no attributes, and cleared by the next startNextElement,
   * so only the root's first child can be treated as a wrapper node.
   */
  private boolean m_potentialWrapperNode;
  private boolean m_hadWrapperNode;
  
  /**
   * Loader used to instantiate parameter object classes; when null, the one-argument Class.forName
   * is used.
   */
  private ClassLoader m_loader;

  static {
      m_dc = Debug.getDC("com.selverix.framework.util.parmobject.ParmdefReader");
      m_dcNextHandler = Debug.getDC(m_dc, "nextHandler"); //nextHandler
      m_dcPreviousHandler = Debug.getDC(m_dc, "previousHandler"); //previousHandler
      m_dcStartElement = Debug.getDC(m_dc, "startElement");
      m_dcCharacters = Debug.getDC(m_dc, "characters");
      m_dcEndElement = Debug.getDC(m_dc, "endElement");
      m_dcError = Debug.getDC(m_dc, "error");

      NODE_LOOKUP_HASHARRAY = new HashArray();
      NODE_LOOKUP_HASHARRAY.put("parmdef", "com.selverix.d2e.parmdef.parm.ParmDefParm");
      NODE_LOOKUP_HASHARRAY.put(
          "messagedef", "com.selverix.framework.tools.messagegen.parm.MessageDefParm");
      NODE_LOOKUP_HASHARRAY.put("system", "com.selverix.d2e.system.parm.SystemParm");
      NODE_LOOKUP_HASHARRAY.put("mfct", "com.selverix.d2e.transform.common.mfct.parm.MfctParm");
      m_globalLoadMetadata = false;
  }

  public ParmObjectReader(ISelverixLogger logger) throws InitException {
    super();
    // Takes a snapshot of the global flag at construction.
    m_loadMetadata = m_globalLoadMetadata;
    m_callStack = new Stack();
    m_infoStack = new Stack();
    m_cdata = new StringBuffer();
    m_currentHandler = null;
    m_rootParmObject = null;
    m_locator = null;
    m_logger = null;
    m_saxParser = null;
    m_savedException = null;
    m_ignoreLevel = 0;
    m_collectingPrimative = false;
    m_primativeName = "";
    m_nameAttribOfOutput = null;
    m_potentialWrapperNode = false;
    m_hadWrapperNode = false;
    // A null logger becomes a SystemOutLogger, so m_logger is never null after construction.
    setLogger(logger);
  }//end ParmObjectReader
  
  public ParmObjectReader( ISelverixLogger logger, ClassLoader loader ) throws InitException {
	    this( logger );
	    // Assigned after the other constructor has set up all other state; a null loader behaves
	    // like the one-argument constructor.
	    m_loader = loader;
  }

  /**
   * Sets the logger to use for messaging. If null, a SystemOutLogger will be used.
   */
  public void setLogger(ISelverixLogger v) {
    ISelverixLogger logger = v;
    if (logger == null) {
      logger = new SystemOutLogger();
    }
    m_logger = logger;
  }

  /**
   * Gets the current message writer
   */
  public ISelverixLogger getLogger() {
    return m_logger;
  }

  public void setDocumentLocator(Locator locator) {
    super.setDocumentLocator(locator);
    // Kept so that messages can report the line the parser is currently on.
    m_locator = locator;
  }

  /**
   * Returns 0 before the parser has supplied a locator.
   */
  public int getLineNumber() {
    if (m_locator != null) {
      return m_locator.getLineNumber();
    }
    return 0;
  }

  /**
   * Call this whenever you set m_currentHandler
   */
  private final void nextHandler(ParmHandler ph) {
    m_dcNextHandler.entry();
    // The previous handler is pushed even when it is null, so previousHandler restores the exact
    // prior state.
    m_callStack.push(m_currentHandler);
    m_currentHandler = ph;
    if (m_dcNextHandler.isEnabled(1)) {
      m_dcNextHandler.log(1, "current handler = " + m_currentHandler.getClass().getName());
    }
    m_dcNextHandler.exit();
  }

  /**
   * Call this anytime you need to go up a level to a previous handler
   */
  private final void previousHandler() {
    m_dcPreviousHandler.entry();
    // An empty stack leaves no current handler.
    if (m_callStack.size() > 0) {
      m_currentHandler = (ParmHandler) m_callStack.pop();
    } else {
      m_currentHandler = null;
    }
    if (m_dcPreviousHandler.isEnabled(1)) {
      if (m_currentHandler == null) {
        m_dcPreviousHandler.log(1, "current handler = null");
      } else {
        m_dcPreviousHandler.log(1, "current handler = " + m_currentHandler.getClass().getName());
      }
    }
    m_dcPreviousHandler.exit();
  }

  /**
   * Handler called when a "start element" is encountered by the parser
   */
  public void startElement(String uri, String localName, String rawName, Attributes atts)
      throws SAXException {
    m_dcStartElement.entry();
    if (m_dcStartElement.isEnabled(5)) {
      m_dcStartElement.log(
          5,
          "StartElement: localName={0}, namespaceURI={1}, rawName={2}, atts={3}",
          new Object[] {localName, uri, rawName, atts});
    }

    if (m_ignoreLevel > 0) {
      // Inside a skipped subtree only the depth is counted; endElement counts it back down.
      ++m_ignoreLevel;

    } else if (m_collectingPrimative) {
      // A primitive cannot contain elements, so the nested element is skipped with its subtree.
      PoMessages.issueInvalidStructure(
          m_logger, m_primativeName, m_currentHandler.getClass().getName(), getLineNumber());
      m_ignoreLevel = 1;

    } else if (m_currentHandler == null) {
      // this is the first element
      startFirstElement(uri, localName, rawName, atts);

    } else {
      // just a next element
      if (localName.equalsIgnoreCase(ParmHandler.METADATA_NODE_NAME) && (!m_loadMetadata)) {
        m_ignoreLevel = 1;

      } else {
        startNextElement(uri, localName, rawName, atts);
      }
    }

    // Clearing here ensures an element's value comes only from text after its own start tag.
    resetCdata();
    m_dcStartElement.exit();
  }

  private final void startFirstElement(String uri, String localName, String rawName, Attributes atts)
      throws SAXException {
    // A root object passed to parse is used as it is, and neither the class attributes nor the
    // element name are consulted.
    if (m_rootParmObject == null) {
      String className = resolveClassName(atts);
      if (className == null) {
        className = resolveClassName(localName);
      }
      if (className == null) {
        PoMessages.issueUnresolvedParmObject(
            m_logger, "initialObject", localName, getLineNumber());
        m_savedException = new RootObjectException("\"unresolved\"", localName);
        // The empty SAXException only stops the parser; parse throws the stored
        // RootObjectException in its place.
        throw new SAXException("");
      } else {
        try {
        	if( m_loader == null ){
        		// newInstance needs an accessible no-argument constructor; any failure, including
        		// a class that is not a ParmHandler, goes to the catch below.
        		m_rootParmObject = (ParmHandler) (Class.forName(className).newInstance());
        	} else {
        		m_rootParmObject = (ParmHandler) (Class.forName( className, true, m_loader ).newInstance());
        	}
        } catch (Exception e) {
          // there is no current handler yet for the first element
          PoMessages.issueClassNotFound(
              m_logger,
              localName,
              "initialObject",
              getLineNumber(),
              className,
              e);
          m_savedException = new RootObjectException(className, localName, e);
          throw new SAXException("");
        }
      }
    }
    // The root is made current directly rather than through nextHandler, so the call stack stays
    // empty at root level.
    m_currentHandler = m_rootParmObject;

    //check for infamous wrapper node...
    if (atts.getLength() == 0) {
      // A root with no attributes may have a first child whose attributes are read as the root's
      // primitives.
      m_potentialWrapperNode = true;
    } else {
      m_potentialWrapperNode = false;
    }

    processPrimativesInAttributes(atts, null);

    // Because this entry is null, the root's endElement pops it without touching any handler.
    m_infoStack.push(null); // <- used for matching endElements
  }

  private final void startNextElement(String uri, String localName, String rawName, Attributes atts)
      throws SAXException {
    // The element name is first looked up as a property of the current handler; on a miss, the
    // generic forms are tried in turn: object, parms, p, typed primitives, filedeflist, and the
    // wrapper node.
    PropertyInfo pinfo = m_currentHandler.getParmInfoByName(localName);

    String name = null;
    String val = null;

    if (pinfo != null) {
      // 5 = list of parm objects, 6 = parm object
      if ((pinfo.getType() == 5)
          || (pinfo.getType() == 6)) {
        ParmHandler ph = null;

        if (pinfo.getSubTypes() == null) {
          // only reuse the existing object when there are no sub-types
          ph = m_currentHandler.getParmObjectByName(pinfo.getName());
        }

        if (ph == null) {
          // When no object exists yet, or sub-types allow several classes, the class must come
          // from po-class or className; without either, the element is logged and skipped.
          String className = resolveClassName(atts);
          if (className == null) {
            PoMessages.issueUnresolvedParmObject(
                m_logger, localName, m_currentHandler.getClass().getName(), getLineNumber());
          } else {
            try {
            	if( m_loader == null ){
            		ph = (ParmHandler) (Class.forName(className).newInstance());
            	} else {
            		ph = (ParmHandler) (Class.forName( className, true, m_loader ).newInstance());
            	}
            } catch (Exception e) {
              PoMessages.issueClassNotFound(
                  m_logger,
                  localName,
                  m_currentHandler.getClass().getName(),
                  getLineNumber(),
                  className,
                  e);
            }
          }
        }

        if (ph == null) {
          // No object could be obtained, so the element's subtree is skipped.
          m_ignoreLevel = 1;

        } else {
          nextHandler(ph);
          // Pushing pinfo lets endElement hand the finished object to its parent under pinfo's
          // name.
          m_infoStack.push(pinfo);

          if (pinfo.getType() == 6) {
            // Runs after nextHandler, so the attributes are set on the new object; for lists, the
            // entries come from child elements instead.
            processPrimativesInAttributes(atts, ph);

          } else {
            // nothing else to do here for poLists
            FileDefList poList = (FileDefList) ph;
          }
        }

      } else {
        // For example, <output name="x"/> with no text ends up with the value "x" in endElement.
        if (localName.equalsIgnoreCase("output")
            && (atts.getLength() == 1)
            && (pinfo.getType() == 2)) {
          // read the name of the output ref...
          m_nameAttribOfOutput = atts.getValue("name");
        }

        m_infoStack.push(pinfo);
        m_collectingPrimative = true;
        // The value is read from the collected text when the element ends.
        m_primativeName = localName;
      }

    } else {
      if (localName.equalsIgnoreCase("object")) {
        // automated style parm object...
        name = atts.getValue("name");
        pinfo = m_currentHandler.getParmInfoByName(name);
        ParmHandler ph = m_currentHandler.getParmObjectByName(name);

        if ((ph != null) && (pinfo != null)) {
          nextHandler(ph);
          m_infoStack.push(pinfo);
        } else {
          PoMessages.issueUnrecognizedParm(
              m_logger, name, m_currentHandler.getClass().getName(), getLineNumber());
          m_ignoreLevel = 1;
        }

      } else if (localName.equalsIgnoreCase("parms") && (atts.getLength() == 0)) {
        // middle node... don't care about this
        m_infoStack.push(null);

      } else {
        // primitive (p = parm)
        if (localName.equalsIgnoreCase("p")) {
          name = atts.getValue("n");
          val = atts.getValue("v");

        } else if (localName.equalsIgnoreCase("int")
            || localName.equalsIgnoreCase("string")
            || localName.equalsIgnoreCase("boolean")
            || localName.equalsIgnoreCase("enum")
            || localName.equalsIgnoreCase("float")) {
          name = atts.getValue("name");
          val = atts.getValue("value");

        } else if (localName.equalsIgnoreCase("filedeflist")) {
          name = atts.getValue("name");
          // An empty value; the name is only used to find an existing list.
          val = "";
        }

        if (name != null) {
          pinfo = m_currentHandler.getParmInfoByName(name);

          if (pinfo == null) {
            PoMessages.issueUnrecognizedParm(
                m_logger, name, m_currentHandler.getClass().getName(), getLineNumber());

            m_ignoreLevel = 1;

          } else if (pinfo.getType() == 5) {
            FileDefList poList;

            // An existing list becomes current so that its entries are read into it; when there is
            // none, null is pushed and the children are handled by the current handler.
            poList = (FileDefList) m_currentHandler.getParmObjectByName(name);

            if (poList == null) {
              m_infoStack.push(null);
            } else {
              nextHandler(poList);
              m_infoStack.push(pinfo);
            }

          } else {
            try {
              // The value comes from the attribute, and null is pushed so that endElement ignores
              // any text inside the element.
              m_currentHandler.setParmByName(name, val);
              m_infoStack.push(null);

            } catch (ParmException e) {
              PoMessages.issueInvalidValue(
                  m_logger,
                  name,
                  m_currentHandler.getClass().getName(),
                  getLineNumber(),
                  val);

              // The invalid element is skipped with its subtree.
              m_ignoreLevel = 1;
            }
          }

        } else if (m_potentialWrapperNode
            && (m_currentHandler.getParmDefaultNode().equalsIgnoreCase(localName))) {
          // wrapper node named after the default node: its attributes are
          // read as primitives of the current handler
          m_infoStack.push(null);

          processPrimativesInAttributes(atts, null);

        } else {
          PoMessages.issueUnrecognizedParm(
              m_logger, localName, m_currentHandler.getClass().getName(), getLineNumber());
          m_ignoreLevel = 1;
        }
      }
    }

    // Cleared after every non-root element, so only the root's first child can be a wrapper node.
    m_potentialWrapperNode = false;

  }

  private final void resetCdata() {
    // Resets the length and keeps the buffer for reuse.
    m_cdata.setLength(0);
  }

  private final String resolveClassName(Attributes atts) {
    String className;

    // po-class takes precedence over className; the result is null when neither attribute is
    // present.
    className = atts.getValue("po-class");
    if (className == null) {
      className = atts.getValue("className");
    }

    return className;
  }

  private final String resolveClassName(String localName) {
    String resStr = null;
    int i;
    // The exact lookup comes first, then a case-insensitive scan of the keys by index; for
    // example, "System" misses the exact lookup and matches the "system" key in the scan. The
    // result is null when no key matches.
    resStr = (String) NODE_LOOKUP_HASHARRAY.get(localName);

    if (resStr == null) {
      for (i = 0; i < NODE_LOOKUP_HASHARRAY.size(); ++i) {
        if (((String) NODE_LOOKUP_HASHARRAY.getKeyFor(i)).equalsIgnoreCase(localName)) {
          return (String) NODE_LOOKUP_HASHARRAY.get(i);
        }
      }
    } else {
      return resStr;
    }
    return resStr;
  }

  /**
   * The po-ExtLoc import goes to subProp (or the current handler when subProp is null), and every
   * other attribute is set on m_currentHandler.
   */
  private final void processPrimativesInAttributes(Attributes atts, ParmHandler subProp) {
    int i;
    String name;
    String val;

    for (i = 0; i < atts.getLength(); ++i) {
      // Attributes are matched by local name, so any namespace prefix is not part of the compared
      // name.
      name = atts.getLocalName(i);
      val = atts.getValue(i);
      try {
        if (name.equalsIgnoreCase("po-ExtLoc")) {
          try {
            // The value is mapped to a file that is imported into the target object by a new
            // reader; because a root object is passed, that file's root element does not choose a
            // class. The original value is then recorded on the object. Import failures are logged
            // and the remaining attributes are still processed.
            String loc = ExternalPoFileProvider.getFileLocation(val);
            if (subProp == null) {
              // no sub-object given: the attributes belong to the current handler
              subProp = m_currentHandler;
            }

            if( m_loader == null ){
            	importParmObject( loc, subProp, m_logger );
            } else {
            	importParmObject( loc, subProp, m_logger, m_loader );
            }

            subProp.setPoExternalLocation(val);

          } catch (BaseException e) {
            m_logger.log(e);
          }

        } else if (name.startsWith("po-")) {
          // do nothing... this is one of our reserved attribute names

        } else {
          // An attribute that is neither reserved nor known to the handler makes setParmByName
          // throw, which is reported below.
          m_currentHandler.setParmByName(name, val);
        }

      } catch (ParmException e) {
    	  // A known name means the value was rejected; an unknown name is reported as
    	  // unrecognized, except className, which is accepted silently because it only selects the
    	  // class.
    	  if (m_currentHandler.getParmInfoByName(name) != null) {
    		  // a known parameter with a value it does not accept
    		  PoMessages.issueInvalidValue(
    				  m_logger, name, m_currentHandler.getClass().getName(), getLineNumber(), val);
    	  } else if (!name.equalsIgnoreCase("className")) {
    		  PoMessages.issueUnrecognizedParm(
    				  m_logger, name, m_currentHandler.getClass().getName(), getLineNumber());
    	  }
      }
    }
  }

  /**
   * Handler called when character data is encountered by the Parser
   */
  public void characters(char[] ch, int start, int length) {
    m_dcCharacters.entry();

    // While nothing has been collected, a chunk made only of whitespace is dropped. For example, "
    // \n" is scanned until length reaches 0 and nothing is appended, while "  ab" restores start
    // and length and appends all four characters. Once text exists, later chunks are appended
    // unchanged, whitespace included.
    if (m_cdata.length() == 0) {
      // skip chunks that are only whitespace while nothing has been collected yet
      int originalStart = start;
      int originalLength = length;

      while (length > 0) {
        if (!Character.isWhitespace(ch[start])) {
          start = originalStart;
          length = originalLength;
          break;
        }
        --length;
        ++start;
      }
    }

    if (length > 0) {
      m_cdata.append(ch, start, length);

      if (m_dcCharacters.isEnabled(5)) {
        m_dcCharacters.log(5, "cdata is now: <" + m_cdata.toString() + ">");
      }
    }
    m_dcCharacters.exit();
  }

  /**
   * Hanlder called when the XML parser finds an end element
   */
  public void endElement(String uri, String localName, String rawName) throws SAXException {
    m_dcEndElement.entry();
    if (m_dcEndElement.isEnabled(5)) {
      m_dcEndElement.log(
          5,
          "EndElement: localName={0}, namespaceURI={1}, qName={2}",
          new Object[] {localName, uri, rawName});
    }

    if (m_ignoreLevel > 0) {
      // Counts back out of a skipped subtree without popping m_infoStack.
      --m_ignoreLevel;

    } else {
      PropertyInfo pinfo;
      pinfo = (PropertyInfo) m_infoStack.pop();
      // This placeholder appears in the error message if applying a child object fails.
      String value = "'an object'";

      try {
        if (pinfo != null) {
          if ((pinfo.getType() == 5)
              || (pinfo.getType() == 6)) {
            ParmHandler tempHandler;

            tempHandler = m_currentHandler;
            // The parent is restored first, then the child is completed and applied to the parent
            // under the property name.
            previousHandler();

            tempHandler.complete();
            m_currentHandler.applyParmObjectByName(pinfo.getName(), tempHandler);

          } else {
            value = m_cdata.toString();
            // The stored output name is used only when the element has no text, and it is cleared
            // once used.
            if ((m_nameAttribOfOutput != null) && (m_nameAttribOfOutput.length() > 0)) {
              if (value.length() == 0) {
                value = m_nameAttribOfOutput;
                m_nameAttribOfOutput = null;
              }
            }
            m_currentHandler.setParmByName(pinfo.getName(), value);
            m_collectingPrimative = false;
          }
        }
      } catch (ParmException e) {
        // Reset on failure too, so the next element is not treated as nested in a primitive.
        m_collectingPrimative = false;
        PoMessages.issueInvalidValue(
            m_logger, pinfo.getName(), m_currentHandler.getClass().getName(), getLineNumber(), value);
      }
    }

    resetCdata();
    m_dcEndElement.exit();
  }

  /**
   * Method is called whenever the parser encounters a recoverable error
   */
  public void error(SAXParseException e) throws SAXException {
    m_dcError.entry();
    int col = e.getColumnNumber();
    int line = e.getLineNumber();

    // Recoverable errors are only logged; since nothing is thrown, parsing continues.
    PoMessages.issueSAXParsingError(m_logger, line, col, e);

    m_dcError.exception(e);
    m_dcError.exit();
  }

  public ParmHandler parse(String path, ParmHandler rootParmObject)
      throws BaseException {

    return parse(new File(path), rootParmObject);
  }

  public ParmHandler parse(File file, ParmHandler rootParmObject) throws BaseException {

    // The InputStream overload closes the stream once parsing ends.
    FileInputStream in = null;
    try {
      in = new FileInputStream(file);
    } catch (FileNotFoundException e) {
      throw new ParsingException(e);
    }

    return parse(in, rootParmObject);
  }

  public ParmHandler parse(InputStream in, ParmHandler rootParmObject) throws BaseException {
    try {
      // A default parser is created on first use, and a parser set earlier is kept.
      setSaxParser(m_saxParser);

      // The caller's object, possibly null, replaces any root left over from an earlier parse.
      m_rootParmObject = rootParmObject;

      m_saxParser.parse(in, this);

    } catch (SAXException e) {
      // The saved root failure is cleared before being thrown, so a later parse on this reader
      // does not throw it again.
      if (m_savedException != null) {
        BaseException ce = m_savedException;
        m_savedException = null;
        throw ce;
      }

      Exception cause = e;
      if (e.getException() != null) {
        cause = e.getException();
      }
      throw new ParsingException(e);

    } catch (IOException e) {
      throw new ParsingException(e);

    } finally {
      // A close failure thrown here replaces any exception already propagating from the try block.
      try {
        if (in != null) {
          in.close();
          in = null;
        }
      } catch (IOException e) {
        throw new ParsingException(e);
      }
    }

    // complete runs on the root only after a parse with no exception; the root is null only when
    // none was given and the document had no elements.
    if (m_rootParmObject != null) {
      m_rootParmObject.complete();
    }

    return m_rootParmObject;
  }

  public void setSaxParser(SAXParser p) throws InitException {
    // A null argument builds a non-validating, namespace-aware parser whose entity resolver
    // returns an empty stream for every external entity, so such entities add no content; creation
    // failures become InitException. A non-null parser is used as given.
    if (p == null) {
      try {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setValidating(false);
        spf.setNamespaceAware(true);
        p = spf.newSAXParser();
        
        //tell the parser to totally ignore external entities
        p.getXMLReader().setEntityResolver(
        	new EntityResolver(){
        		public InputSource resolveEntity( String publicId, String systemId ){
        			InputSource source = new InputSource( new ByteArrayInputStream( new byte[0] ) );
        			return source;
        		}
        	}
        );
      
      } catch (Exception e) {
        throw new InitException(e);
      }
    }

    m_saxParser = p;
  }

  public static ParmHandler importParmObject(String fileName, ParmHandler rootParmObject, ISelverixLogger l)
  	throws BaseException {
      // The overloads without a loader pass null, so classes are loaded with the one-argument
      // Class.forName.
      return importParmObject( fileName, rootParmObject, l, null );
  }
  public static ParmHandler importParmObject(
      String fileName, ParmHandler rootParmObject, ISelverixLogger l, ClassLoader loader)
      throws BaseException {
    // Each import uses a new reader, so no parsing state is shared between documents.
    ParmObjectReader pr = new ParmObjectReader(l, loader);
    return pr.parse(fileName, rootParmObject);
  }

  public static ParmHandler importParmObject(File file, ParmHandler rootParmObject, ISelverixLogger l )
  	  throws BaseException {
      return importParmObject( file, rootParmObject, l, null );
  }
  public static ParmHandler importParmObject(File file, ParmHandler rootParmObject, ISelverixLogger l, ClassLoader loader )
	  throws BaseException {
        ParmObjectReader pr = new ParmObjectReader(l, loader );
        return pr.parse(file, rootParmObject);
  }

  public static ParmHandler importParmObject(InputStream in, ParmHandler rootParmObject, ISelverixLogger l)
  	throws BaseException {
      return importParmObject( in, rootParmObject, l, null );
  }
  public static ParmHandler importParmObject(
	      InputStream in, ParmHandler rootParmObject, ISelverixLogger l, ClassLoader loader )
	      throws BaseException {
    ParmObjectReader pr = new ParmObjectReader(l, loader );
    return pr.parse(in, rootParmObject);
  }

  public void setLoadMetadata(boolean v) {
    // Applies to elements started after the call, so set it before parse.
    m_loadMetadata = v;
  }

  public boolean isLoadMetadata() {
    return m_loadMetadata;
  }

  public static void setGlobalLoadMetadata(boolean v) {
    // Affects only readers constructed after the call.
    m_globalLoadMetadata = v;
  }

  public static boolean setGlobalLoadMetadata() {
    // Returns the default that new readers copy.
    return m_globalLoadMetadata;
  }

  public InputSource resolveEntity( String publicId, String systemId ){
	  // Every external entity requested from this handler is answered with an empty stream.
	  InputSource source = new InputSource( new ByteArrayInputStream( new byte[0] ) );
	  return source;
  }
  
  public static void main(String args[]) {
    // Debug arguments are applied before any parsing so that the contexts log from the start.
    Debug.handleDebugArg(args);

    try {
      String parmobjFileIn = "testparm.xml";
      String parmobjFileOut = "testparm2.xml";
      String parmobjFileOut2 = "testparm3.xml";

      	// With a null root and a null logger, the root class comes from the document and messages
      	// go to a SystemOutLogger.
      	ParmHandler po = ParmObjectReader.importParmObject( parmobjFileIn, null, null );

      	System.out.println( po.toReportString( 0 ) );
      	System.out.println();
      	System.out.println();
      	System.out.println();
      	System.out.println();

      	// Writes the object back out, then reads and writes again, checking that a round trip
      	// reproduces an equal object.
      	ParmObjectWriter.export( po, parmobjFileOut, false, false );
      
      	ParmHandler po2 = ParmObjectReader.importParmObject( parmobjFileOut, null, null );

      	System.out.println( po2.toReportString( 0 ) );
      	ParmObjectWriter.export( po2, parmobjFileOut2, false, false );
      
      	ParmHandler po3 = ParmObjectReader.importParmObject( parmobjFileOut2, null, null );

      	if(po.equals( po2 )){
      		System.out.println( "po equals po2" );
      	} else {
      		System.out.println( "po does not equal po2" );
      	}
      	if(po.equals( po3 )){
      		System.out.println( "po equals po3" );
      	} else {
      		System.out.println( "po does not equal po3" );
      	}
      	if(po2.equals( po3 )){
      		System.out.println( "po2 equals po3" );
      	} else {
      		System.out.println( "po2 does not equal po3" );
      	}

    } catch (Exception e) {
      // Any failure in the round trip is printed in full instead of ending the program with a
      // stack trace.
      System.out.println(ExceptionUtil.getFullString(e));
    }

    System.out.println("Done!");
  }

}//end ParmObjectReader
