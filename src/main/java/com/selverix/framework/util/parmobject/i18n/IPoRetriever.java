/*
 * Supplies a text and a help string for each of the nine Po messages: init, parsing, root object,
 * unrecognized parm, invalid value, invalid structure, unresolved parm object, class not found and
 * SAX parsing error, each as a Text and Help call pair.
 */
package com.selverix.framework.util.parmobject.i18n;

/**
 * Gives the text and help of each Po message; PoMessageResources holds the defaults.
 */
public interface IPoRetriever
{
	String retrieveInitMessageText();
	String retrieveInitMessageHelp();
	String retrieveParsingMessageText();
	String retrieveParsingMessageHelp();
	String retrieveRootObjectMessageText();
	String retrieveRootObjectMessageHelp();
	String retrieveUnrecognizedParmMessageText();
	String retrieveUnrecognizedParmMessageHelp();
	String retrieveInvalidValueMessageText();
	String retrieveInvalidValueMessageHelp();
	String retrieveInvalidStructureMessageText();
	String retrieveInvalidStructureMessageHelp();
	String retrieveUnresolvedParmObjectMessageText();
	String retrieveUnresolvedParmObjectMessageHelp();
	String retrieveClassNotFoundMessageText();
	String retrieveClassNotFoundMessageHelp();
	String retrieveSAXParsingErrorMessageText();
	String retrieveSAXParsingErrorMessageHelp();
}
