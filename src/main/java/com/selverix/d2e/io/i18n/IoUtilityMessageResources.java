/*
 * Supplies the default texts for two IoUtility messages, each as a text and a help string, in two
 * ways. One is the ResourceBundle lookup, where getKeys and handleGetObject read a static
 * Properties table. The other is the IIoUtilityRetriever accessors, which return the constants
 * directly. Each static getLocalized method takes the bundle held by the shared wrapper and calls
 * the matching retriever method on it.
 */
package com.selverix.d2e.io.i18n;

import com.selverix.framework.util.ResourceBundleWrapper;

import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * IoUtilityMessageResources, a Java ResourceBundle containing messages which are
 * raised by the application:
 * IoUtility.
 */
public class IoUtilityMessageResources extends ResourceBundle implements IIoUtilityRetriever {

    /**
     * Built once at class load with this class's own name and class loader; the getLocalized
     * methods cast its bundle to IIoUtilityRetriever, so that bundle must implement the interface
     * or a ClassCastException follows.
     */
    private static final ResourceBundleWrapper m_myResources = ResourceBundleWrapper
        .getBundleWrapper("com.selverix.d2e.io.i18n.IoUtilityMessageResources",
                          IoUtilityMessageResources.class.getClassLoader());

    /*
     * default messages keyed by property name
     */
    private static final Properties m_properties;

    /**
     * These key values must equal the literal keys set in the static block, or lookups by these
     * constants get null from handleGetObject.
     */
    public final static String KEY_FOR_FilePathCreatedMessage_text = "FilePathCreatedMessage_text"; 
    public final static String KEY_FOR_FilePathCreatedMessage_help = "FilePathCreatedMessage_help"; 

    /*
     * initialize strings with the default messages
     */
    private static final String FilePathCreatedMessage_text = "File path created for FileDef {0}:\n\t{1}";
    private static final String FilePathCreatedMessage_help = "Indicates one or more parent directories have been created on the filesystem as required by the filedef.";

    public final static String KEY_FOR_ErrorCreatingFilePathMessage_text = "ErrorCreatingFilePathMessage_text"; 
    public final static String KEY_FOR_ErrorCreatingFilePathMessage_help = "ErrorCreatingFilePathMessage_help"; 

    /*
     * initialize strings with the default messages
     */
    private static final String ErrorCreatingFilePathMessage_text = "File path could not be created for FileDef {0}:\n\t{1}\n\t Cause: {2}";
    private static final String ErrorCreatingFilePathMessage_help = "Indicates one or more parent directories have been created on the filesystem as required by the filedef.";

    static {
        // Filled in a static initializer, so the table is complete before any getKeys or
        // handleGetObject call; the keys here are repeated as literals, not taken from the KEY_FOR
        // constants.
        Properties p = new Properties();
        p.setProperty("FilePathCreatedMessage_text", FilePathCreatedMessage_text);
        p.setProperty("FilePathCreatedMessage_help", FilePathCreatedMessage_help);
        p.setProperty("ErrorCreatingFilePathMessage_text", ErrorCreatingFilePathMessage_text);
        p.setProperty("ErrorCreatingFilePathMessage_help", ErrorCreatingFilePathMessage_help);
        
        m_properties = p;
    }

    /**
     * Returns a ResourceBundle singleton for the localized messages for the
     * application: IoUtility.
     * 
     * @return a ResourceBundle singleton for the localized messages for the
     *         application: IoUtility.
     */
    public static ResourceBundleWrapper getResources() {
        return m_myResources;
    }

    public Enumeration getKeys() {
        return m_properties.propertyNames();
    }

    /**
     * Returns null for a key not in the table; ResourceBundle then tries its parent, and getString
     * or getObject throw MissingResourceException if none has it.
     */
    public Object handleGetObject(String key) {
        return m_properties.getProperty(key);
    }
      
    public static String getLocalizedFilePathCreatedMessageText() {
        // The text comes from whichever bundle the wrapper holds, not necessarily this class's
        // constant; the other three getLocalized methods work the same way.
        return ((IIoUtilityRetriever)getResources().getBundle()).retrieveFilePathCreatedMessageText();
    }

    /**
     * Final, so a subclass cannot override it; it returns the constant without going through
     * m_properties.
     */
    final public String retrieveFilePathCreatedMessageText() {
        return FilePathCreatedMessage_text;
    }

    public static String getLocalizedFilePathCreatedMessageHelp() {
        return ((IIoUtilityRetriever)getResources().getBundle()).retrieveFilePathCreatedMessageHelp();
    }

    final public String retrieveFilePathCreatedMessageHelp() {
        return FilePathCreatedMessage_help;
    }
      
    public static String getLocalizedErrorCreatingFilePathMessageText() {
        return ((IIoUtilityRetriever)getResources().getBundle()).retrieveErrorCreatingFilePathMessageText();
    }

    final public String retrieveErrorCreatingFilePathMessageText() {
        return ErrorCreatingFilePathMessage_text;
    }

    public static String getLocalizedErrorCreatingFilePathMessageHelp() {
        return ((IIoUtilityRetriever)getResources().getBundle()).retrieveErrorCreatingFilePathMessageHelp();
    }

    final public String retrieveErrorCreatingFilePathMessageHelp() {
        return ErrorCreatingFilePathMessage_help;
    }
      
}
