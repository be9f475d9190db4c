package com.selverix.framework.util.parmobject.i18n;

import com.selverix.framework.util.ResourceBundleWrapper;

import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * The resource bundle.
 */
public class PoMessageResources extends ResourceBundle implements IPoRetriever
{
	/**
	 * The resources for this package.
	 */
	private final static ResourceBundleWrapper m_myResources;

	/**
	 * The wrapper is looked up by this class's own fully qualified name and class loader. The
	 * retrieve getters cast whatever bundle it returns to IPoRetriever, so each locale's bundle
	 * must implement that interface.
	 */
	static
	{
		m_myResources = ResourceBundleWrapper.getBundleWrapper("com.selverix.framework.util.parmobject.i18n.PoMessageResources",
		                                                       PoMessageResources.class.getClassLoader());
	}


	/**
	 * The resource properties for the default locale.
	 */
	private final static Properties m_properties;

	static
	{
		// These default-locale strings must stay identical to the private *_text and *_help
		// constants below. getKeys and handleGetObject read this table, while the getLocalized*
		// methods read the constants.
		Properties props = new Properties();

		// InitMessage
		props.setProperty("InitMessage_text", "The SAXParser used by ParmObjectReader could not be initialized - see related exception.");
		// Each message has a "_text" and a "_help" entry, and the keys must match the KEY_FOR_*
		// constants.
		props.setProperty("InitMessage_help", "The related exception should be reviewed and fixed.");

		// ParsingMessage
		props.setProperty("ParsingMessage_text", "A SAX or IO Exception occurred during parsing; see related exception.");
		props.setProperty("ParsingMessage_help", "The related exception should be reviewed and fixed.");

		// RootObjectMessage
		props.setProperty("RootObjectMessage_text", "The root parm object could not be loaded or resolved, class name is {0}, root node is {1}.");
		// {0} is the class name and {1} is the root node, matching the argument order of
		// RootObjectException.
		props.setProperty("RootObjectMessage_help", "The class name for the root parm object may not be in the class path, or the first node in the XML is not recognized as a known parm object type.");

		// UnrecognizedParmMessage
		props.setProperty("UnrecognizedParmMessage_text", "The parameter {0} is not recognized for parm object {1} and will be ignored, line {2}.");
		props.setProperty("UnrecognizedParmMessage_help", "The parameter is not known.  Check the spelling.");

		// InvalidValueMessage
		props.setProperty("InvalidValueMessage_text", "The value ''{3}'' for parameter {0} is not recognized for parm object {1} and will be ignored, line {2}.");
		props.setProperty("InvalidValueMessage_help", "The parameter value was rejected by the parm object.");

		// InvalidStructureMessage
		props.setProperty("InvalidStructureMessage_text", "The parameter {0} is a primative yet its definition contains nested structure; for parm object {1}, line {2}.");
		props.setProperty("InvalidStructureMessage_help", "There should be a single value for this parameter, <parm>value</parm> yet it contains a complex structure, <parm><abc>...</abc></parm>.");

		// UnresolvedParmObjectMessage
		props.setProperty("UnresolvedParmObjectMessage_text", "The abstract parameter {0} cannot be resolved for parm object {1} and will be ignored, line {2}.");
		// Empty help is a real value, so handleGetObject returns "" for this key rather than null.
		props.setProperty("UnresolvedParmObjectMessage_help", "");

		// ClassNotFoundMessage
		props.setProperty("ClassNotFoundMessage_text", "The class {3} for abstract parameter {0} cannot be loaded; for parm object {1}, line {2}.");
		props.setProperty("ClassNotFoundMessage_help", "");

		// SAXParsingErrorMessage
		props.setProperty("SAXParsingErrorMessage_text", "A SAX Parsing Exception occurred at line {0}, column {1}");
		props.setProperty("SAXParsingErrorMessage_help", "");

		// Assigned only after every entry is set, so the table is complete before anything can
		// read it.
		m_properties = props;
	}


	/**
	 * The resource bundle constructor.
	 */
	public PoMessageResources()
	{
		// Public no-argument constructor, as ResourceBundle lookup needs to create the bundle
		// reflectively.
		super();
	}


	/**
	 * The resource bundle wrappers for this package.
	 */
	public static ResourceBundleWrapper getResources()
	{
		return m_myResources;
	}


	/**
	 * See super-class for description.
	 */
	public Enumeration getKeys()
	{
		// Lists only the keys set in the static table; it adds no parent-bundle keys.
		return m_properties.propertyNames();
	}


	/**
	 * See super-class for description.
	 */
	public Object handleGetObject
		(String p_key)
	{
		// Returns null for an unknown key, which lets ResourceBundle go on to the parent or throw
		// MissingResourceException.
		return m_properties.getProperty(p_key);
	}


//--------------------------------------------------------------------------------
// Message: InitMessage
//--------------------------------------------------------------------------------
	/**
	 * The key for the message text for: InitMessage
	 */
	public static final String KEY_FOR_InitMessage_text = "InitMessage_text";

	/**
	 * The key for the message help for: InitMessage
	 */
	public static final String KEY_FOR_InitMessage_help = "InitMessage_help";


	/**
	 * The message text for: InitMessage
	 */
	private static final String InitMessage_text = "The SAXParser used by ParmObjectReader could not be initialized - see related exception.";

	/**
	 * The help for: InitMessage
	 */
	private static final String InitMessage_help = "The related exception should be reviewed and fixed.";


	/**
	 * Returns the localized message text for: InitMessage
	 */
	public static String getLocalizedInitMessageText()
	{
		// The cast fails with ClassCastException if the bundle found for the locale does not
		// implement IPoRetriever. The text returned comes from the bundle's retrieve method, not
		// from the properties table.
		IPoRetriever call = (IPoRetriever)m_myResources.getBundle();

		return call.retrieveInitMessageText();
	}


	/**
	 * See IPoRetriever for description.
	 */
	public final String retrieveInitMessageText()
	{
		// This default bundle returns its constant, and a localized subclass of the bundle
		// supplies its own text.
		return InitMessage_text;
	}


	/**
	 * Returns the localized help for: InitMessage
	 */
	public static String getLocalizedInitMessageHelp()
	{
		IPoRetriever call = (IPoRetriever)m_myResources.getBundle();

		return call.retrieveInitMessageHelp();
	}


	/**
	 * See IPoRetriever for description.
	 */
	public final String retrieveInitMessageHelp()
	{
		return InitMessage_help;
	}


//--------------------------------------------------------------------------------
// Message: ParsingMessage
//--------------------------------------------------------------------------------
	/**
	 * The key for the message text for: ParsingMessage
	 */
	public static final String KEY_FOR_ParsingMessage_text = "ParsingMessage_text";

	/**
	 * The key for the message help for: ParsingMessage
	 */
	public static final String KEY_FOR_ParsingMessage_help = "ParsingMessage_help";


	/**
	 * The message text for: ParsingMessage
	 */
	private static final String ParsingMessage_text = "A SAX or IO Exception occurred during parsing; see related exception.";

	/**
	 * The help for: ParsingMessage
	 */
	private static final String ParsingMessage_help = "The related exception should be reviewed and fixed.";


	/**
	 * Returns the localized message text for: ParsingMessage
	 */
	public static String getLocalizedParsingMessageText()
	{
		// Same dispatch as for InitMessage: the bundle picked for the locale supplies the text
		// through IPoRetriever.
		IPoRetriever call = (IPoRetriever)m_myResources.getBundle();

		return call.retrieveParsingMessageText();
	}


	/**
	 * See IPoRetriever for description.
	 */
	public final String retrieveParsingMessageText()
	{
		return ParsingMessage_text;
	}


	/**
	 * Returns the localized help for: ParsingMessage
	 */
	public static String getLocalizedParsingMessageHelp()
	{
		IPoRetriever call = (IPoRetriever)m_myResources.getBundle();

		return call.retrieveParsingMessageHelp();
	}


	/**
	 * See IPoRetriever for description.
	 */
	public final String retrieveParsingMessageHelp()
	{
		return ParsingMessage_help;
	}


//--------------------------------------------------------------------------------
// Message: RootObjectMessage
//--------------------------------------------------------------------------------
	/**
	 * The key for the message text for: RootObjectMessage
	 */
	public static final String KEY_FOR_RootObjectMessage_text = "RootObjectMessage_text";

	/**
	 * The key for the message help for: RootObjectMessage
	 */
	public static final String KEY_FOR_RootObjectMessage_help = "RootObjectMessage_help";


	/**
	 * The message text for: RootObjectMessage
	 */
	private static final String RootObjectMessage_text = "The root parm object could not be loaded or resolved, class name is {0}, root node is {1}.";

	/**
	 * The help for: RootObjectMessage
	 */
	private static final String RootObjectMessage_help = "The class name for the root parm object may not be in the class path, or the first node in the XML is not recognized as a known parm object type.";


	/**
	 * Returns the localized message text for: RootObjectMessage
	 */
	public static String getLocalizedRootObjectMessageText()
	{
		// The returned pattern is passed to MessageFormat by RootObjectException, so any
		// translation must keep the {0} and {1} placeholders.
		IPoRetriever call = (IPoRetriever)m_myResources.getBundle();

		return call.retrieveRootObjectMessageText();
	}


	/**
	 * See IPoRetriever for description.
	 */
	public final String retrieveRootObjectMessageText()
	{
		return RootObjectMessage_text;
	}


	/**
	 * Returns the localized help for: RootObjectMessage
	 */
	public static String getLocalizedRootObjectMessageHelp()
	{
		IPoRetriever call = (IPoRetriever)m_myResources.getBundle();

		return call.retrieveRootObjectMessageHelp();
	}


	/**
	 * See IPoRetriever for description.
	 */
	public final String retrieveRootObjectMessageHelp()
	{
		return RootObjectMessage_help;
	}


//--------------------------------------------------------------------------------
// Message: UnrecognizedParmMessage
//--------------------------------------------------------------------------------
	/**
	 * The key for the message text for: UnrecognizedParmMessage
	 */
	public static final String KEY_FOR_UnrecognizedParmMessage_text = "UnrecognizedParmMessage_text";

	/**
	 * The key for the message help for: UnrecognizedParmMessage
	 */
	public static final String KEY_FOR_UnrecognizedParmMessage_help = "UnrecognizedParmMessage_help";


	/**
	 * The message text for: UnrecognizedParmMessage
	 */
	private static final String UnrecognizedParmMessage_text = "The parameter {0} is not recognized for parm object {1} and will be ignored, line {2}.";

	/**
	 * The help for: UnrecognizedParmMessage
	 */
	private static final String UnrecognizedParmMessage_help = "The parameter is not known.  Check the spelling.";


	/**
	 * Returns the localized message text for: UnrecognizedParmMessage
	 */
	public static String getLocalizedUnrecognizedParmMessageText()
	{
		// The caller must supply arguments 0 to 2 (parameter, parm object, line), since this class
		// does not format the text.
		IPoRetriever call = (IPoRetriever)m_myResources.getBundle();

		return call.retrieveUnrecognizedParmMessageText();
	}


	/**
	 * See IPoRetriever for description.
	 */
	public final String retrieveUnrecognizedParmMessageText()
	{
		return UnrecognizedParmMessage_text;
	}


	/**
	 * Returns the localized help for: UnrecognizedParmMessage
	 */
	public static String getLocalizedUnrecognizedParmMessageHelp()
	{
		IPoRetriever call = (IPoRetriever)m_myResources.getBundle();

		return call.retrieveUnrecognizedParmMessageHelp();
	}


	/**
	 * See IPoRetriever for description.
	 */
	public final String retrieveUnrecognizedParmMessageHelp()
	{
		return UnrecognizedParmMessage_help;
	}


//--------------------------------------------------------------------------------
// Message: InvalidValueMessage
//--------------------------------------------------------------------------------
	/**
	 * The key for the message text for: InvalidValueMessage
	 */
	public static final String KEY_FOR_InvalidValueMessage_text = "InvalidValueMessage_text";

	/**
	 * The key for the message help for: InvalidValueMessage
	 */
	public static final String KEY_FOR_InvalidValueMessage_help = "InvalidValueMessage_help";


	/**
	 * The message text for: InvalidValueMessage
	 */
	private static final String InvalidValueMessage_text = "The value ''{3}'' for parameter {0} is not recognized for parm object {1} and will be ignored, line {2}.";

	/**
	 * The help for: InvalidValueMessage
	 */
	private static final String InvalidValueMessage_help = "The parameter value was rejected by the parm object.";


	/**
	 * Returns the localized message text for: InvalidValueMessage
	 */
	public static String getLocalizedInvalidValueMessageText()
	{
		// The text uses four arguments, with {3} the rejected value, and the caller does the
		// formatting.
		IPoRetriever call = (IPoRetriever)m_myResources.getBundle();

		return call.retrieveInvalidValueMessageText();
	}


	/**
	 * See IPoRetriever for description.
	 */
	public final String retrieveInvalidValueMessageText()
	{
		return InvalidValueMessage_text;
	}


	/**
	 * Returns the localized help for: InvalidValueMessage
	 */
	public static String getLocalizedInvalidValueMessageHelp()
	{
		IPoRetriever call = (IPoRetriever)m_myResources.getBundle();

		return call.retrieveInvalidValueMessageHelp();
	}


	/**
	 * See IPoRetriever for description.
	 */
	public final String retrieveInvalidValueMessageHelp()
	{
		return InvalidValueMessage_help;
	}


//--------------------------------------------------------------------------------
// Message: InvalidStructureMessage
//--------------------------------------------------------------------------------
	/**
	 * The key for the message text for: InvalidStructureMessage
	 */
	public static final String KEY_FOR_InvalidStructureMessage_text = "InvalidStructureMessage_text";

	/**
	 * The key for the message help for: InvalidStructureMessage
	 */
	public static final String KEY_FOR_InvalidStructureMessage_help = "InvalidStructureMessage_help";


	/**
	 * The message text for: InvalidStructureMessage
	 */
	private static final String InvalidStructureMessage_text = "The parameter {0} is a primative yet its definition contains nested structure; for parm object {1}, line {2}.";

	/**
	 * The help for: InvalidStructureMessage
	 */
	private static final String InvalidStructureMessage_help = "There should be a single value for this parameter, <parm>value</parm> yet it contains a complex structure, <parm><abc>...</abc></parm>.";


	/**
	 * Returns the localized message text for: InvalidStructureMessage
	 */
	public static String getLocalizedInvalidStructureMessageText()
	{
		IPoRetriever call = (IPoRetriever)m_myResources.getBundle();

		return call.retrieveInvalidStructureMessageText();
	}


	/**
	 * See IPoRetriever for description.
	 */
	public final String retrieveInvalidStructureMessageText()
	{
		return InvalidStructureMessage_text;
	}


	/**
	 * Returns the localized help for: InvalidStructureMessage
	 */
	public static String getLocalizedInvalidStructureMessageHelp()
	{
		IPoRetriever call = (IPoRetriever)m_myResources.getBundle();

		return call.retrieveInvalidStructureMessageHelp();
	}


	/**
	 * See IPoRetriever for description.
	 */
	public final String retrieveInvalidStructureMessageHelp()
	{
		return InvalidStructureMessage_help;
	}


//--------------------------------------------------------------------------------
// Message: UnresolvedParmObjectMessage
//--------------------------------------------------------------------------------
	/**
	 * The key for the message text for: UnresolvedParmObjectMessage
	 */
	public static final String KEY_FOR_UnresolvedParmObjectMessage_text = "UnresolvedParmObjectMessage_text";

	/**
	 * The key for the message help for: UnresolvedParmObjectMessage
	 */
	public static final String KEY_FOR_UnresolvedParmObjectMessage_help = "UnresolvedParmObjectMessage_help";


	/**
	 * The message text for: UnresolvedParmObjectMessage
	 */
	private static final String UnresolvedParmObjectMessage_text = "The abstract parameter {0} cannot be resolved for parm object {1} and will be ignored, line {2}.";

	/**
	 * The help for: UnresolvedParmObjectMessage
	 */
	private static final String UnresolvedParmObjectMessage_help = "";


	/**
	 * Returns the localized message text for: UnresolvedParmObjectMessage
	 */
	public static String getLocalizedUnresolvedParmObjectMessageText()
	{
		IPoRetriever call = (IPoRetriever)m_myResources.getBundle();

		return call.retrieveUnresolvedParmObjectMessageText();
	}


	/**
	 * See IPoRetriever for description.
	 */
	public final String retrieveUnresolvedParmObjectMessageText()
	{
		return UnresolvedParmObjectMessage_text;
	}


	/**
	 * Returns the localized help for: UnresolvedParmObjectMessage
	 */
	public static String getLocalizedUnresolvedParmObjectMessageHelp()
	{
		// The default help is an empty string, not null, so callers get "" when there is no help.
		IPoRetriever call = (IPoRetriever)m_myResources.getBundle();

		return call.retrieveUnresolvedParmObjectMessageHelp();
	}


	/**
	 * See IPoRetriever for description.
	 */
	public final String retrieveUnresolvedParmObjectMessageHelp()
	{
		return UnresolvedParmObjectMessage_help;
	}


//--------------------------------------------------------------------------------
// Message: ClassNotFoundMessage
//--------------------------------------------------------------------------------
	/**
	 * The key for the message text for: ClassNotFoundMessage
	 */
	public static final String KEY_FOR_ClassNotFoundMessage_text = "ClassNotFoundMessage_text";

	/**
	 * The key for the message help for: ClassNotFoundMessage
	 */
	public static final String KEY_FOR_ClassNotFoundMessage_help = "ClassNotFoundMessage_help";


	/**
	 * The message text for: ClassNotFoundMessage
	 */
	private static final String ClassNotFoundMessage_text = "The class {3} for abstract parameter {0} cannot be loaded; for parm object {1}, line {2}.";

	/**
	 * The help for: ClassNotFoundMessage
	 */
	private static final String ClassNotFoundMessage_help = "";


	/**
	 * Returns the localized message text for: ClassNotFoundMessage
	 */
	public static String getLocalizedClassNotFoundMessageText()
	{
		// The text uses four arguments, with {3} the class that could not be loaded.
		IPoRetriever call = (IPoRetriever)m_myResources.getBundle();

		return call.retrieveClassNotFoundMessageText();
	}


	/**
	 * See IPoRetriever for description.
	 */
	public final String retrieveClassNotFoundMessageText()
	{
		return ClassNotFoundMessage_text;
	}


	/**
	 * Returns the localized help for: ClassNotFoundMessage
	 */
	public static String getLocalizedClassNotFoundMessageHelp()
	{
		IPoRetriever call = (IPoRetriever)m_myResources.getBundle();

		return call.retrieveClassNotFoundMessageHelp();
	}


	/**
	 * See IPoRetriever for description.
	 */
	public final String retrieveClassNotFoundMessageHelp()
	{
		return ClassNotFoundMessage_help;
	}


//--------------------------------------------------------------------------------
// Message: SAXParsingErrorMessage
//--------------------------------------------------------------------------------
	/**
	 * The key for the message text for: SAXParsingErrorMessage
	 */
	public static final String KEY_FOR_SAXParsingErrorMessage_text = "SAXParsingErrorMessage_text";

	/**
	 * The key for the message help for: SAXParsingErrorMessage
	 */
	public static final String KEY_FOR_SAXParsingErrorMessage_help = "SAXParsingErrorMessage_help";


	/**
	 * The message text for: SAXParsingErrorMessage
	 */
	private static final String SAXParsingErrorMessage_text = "A SAX Parsing Exception occurred at line {0}, column {1}";

	/**
	 * The help for: SAXParsingErrorMessage
	 */
	private static final String SAXParsingErrorMessage_help = "";


	/**
	 * Returns the localized message text for: SAXParsingErrorMessage
	 */
	public static String getLocalizedSAXParsingErrorMessageText()
	{
		// Takes two arguments, the line and then the column, in that order.
		IPoRetriever call = (IPoRetriever)m_myResources.getBundle();

		return call.retrieveSAXParsingErrorMessageText();
	}


	/**
	 * See IPoRetriever for description.
	 */
	public final String retrieveSAXParsingErrorMessageText()
	{
		return SAXParsingErrorMessage_text;
	}


	/**
	 * Returns the localized help for: SAXParsingErrorMessage
	 */
	public static String getLocalizedSAXParsingErrorMessageHelp()
	{
		IPoRetriever call = (IPoRetriever)m_myResources.getBundle();

		return call.retrieveSAXParsingErrorMessageHelp();
	}


	/**
	 * See IPoRetriever for description.
	 */
	public final String retrieveSAXParsingErrorMessageHelp()
	{
		return SAXParsingErrorMessage_help;
	}
}
