package com.selverix.d2e.util.debug;

import com.selverix.d2e.exceptions.ExceptionUtil;
import com.selverix.d2e.util.ModifiableInt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Debug: central debug class, using static and instance elements.<br>
 * Debug determines which objects (DebugContext) are valid logging objects,<br>
 * and their corresponding configuration, assigns config to context,<br>
 * and cares about the output of the debug message. Even formatting is done<br>
 * here.<p>
 * In your application, you only have to get the debug context
 * using one of the static getDC() methods of this class, and use this
 * context to do your logging. The static getDC() will lookup an already
 * configured, or newly create a context.<p>
 * For each context you defined in the configuration file, you get a 'hierarchical tree'
 * in which it is located, this way you can fine-grain configure your logging.
 */
public class Debug {
    /** Low debug event level */
    public static final int LOW = 1;
    /** Medium debug event level */
    public static final int MED = 5;
    /** High debug event level */
    public static final int HI = 9;
    /** Byte dump debug event level */
    public static final int DUMP = 15;
    /** (Bytes) dump to external file(s) */
    public static final int EXTERNAL = 20;
    
    // Internal help intelligence:-)
    /** Info entry type for an event */
    protected static final int INFO = 0;
    /** Method entry type for an event */
    protected static final int ENTRY = 1;
    /** Method exit type for an event */
    protected static final int EXIT = 2;
    /** Exception type for an event */
    protected static final int EXCEPTION = 3;

    /** Column marker for 'method entry' */
    private static final String ENTRY_MSG = ">";
    /** Column marker for 'event return' */
    private static final String EXIT_MSG = "<";
    /** Column marker for 'info' */
    private static final String INFO_MSG = "?";
    /** Column marker for 'exception' */
    private static final String EXCEPTION_MSG = "!";

    // Instance variable for singleton
    private static Debug m_instance = null;

    // Holds the context, mapped per context name & config info per context name
    private Hashtable m_contextTable = new Hashtable();
    private Hashtable m_configTable = new Hashtable();

    // Input to config info  
    private IDebugConfigReader m_configReader;

    // Output to file writer (if enabled)
    private PrintWriter m_diskWriter = null;
    // Output to console writer (if enabled)
    private PrintStream m_consoleStream = System.out;

    // Root context used to 'skip' when printing context name
    private String m_rootContext = "";
    // Internal flag for showing memory in disk output
    private boolean m_showMemory = true;
    // Internal flag for showing thread info in disk output
    private boolean m_showThread = true;
    // Internal flag for splitting thread info accross seperate files
    private static boolean m_splitThread = false;
    // Internal reference table keeping track of each thread's seperate output file
    private static Hashtable m_printWritersPerThread = new Hashtable();
	// Internal reference for date formatting
    private DateFormat m_dateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
	// Internal styles for prefix output
    private int m_timeStyle = DateFormat.MEDIUM;
    private int m_dateStyle = -1;
    private String m_timeStyleStr = "off";
    private String m_dateStyleStr = "off";
    // Internal use for column delimiter (',', '\t' etc.)
    private String m_columnDelim = "\t";

    // Internal control for number of bytes per line when printing byte data
    private static int m_byteDumpWidth = 64;
    
    // Internal flag forcing logged exceptions to the disk output,
    // even when disk logging is off for the debug context
    private boolean m_showExceptions = false;
    
    /** Name of the standard output filename */
    private String m_outputFile = null;
    /** Name of the dir where an output file(s) will be written in */
    private String m_outputDir = "";
    
    /**
     * Here all external files will be put in for 
     * some structured output
     */
    private Hashtable m_externalFilesUsed = new Hashtable();
    
    /**
     * Disabled constructor, for Singleton
     */
    private Debug() {
    }

    /**
     * Gets global instance of Debug object
     * @return global instance
     */
    public static Debug getInstance() {
        // Lazy creation without synchronization: two threads racing on the first call can each
        // construct an instance.
        if (m_instance == null) {
            m_instance = new Debug();
        }
        return m_instance;
    }

    /**
     * Gets debug context from global instance (using context name)
     * @param name debug context name (preferably qualified name of class)
     * @return context object
     */
    public static DebugContext getDC(String name) {
        return getInstance().getContext(name);
    }

    /**
     * Gets debug context from global instance (using parent context (hierarchy) and
     * method in it)
     * @param context parent context
     * @param methodName name of method in which this call will be made
     * @return context object
     */
    public static DebugContext getDC(DebugContext context, String methodName) {
        return getInstance().getContext(context.getName() + '.' + methodName);
    }
    
    /**
     * Gets debug context from global instance (using class from whom on this call will be made
     * and the method in which this call will be done, and yes, unfortunately, the method need to be
     * sent as well as method reflectiveness feels to heavy:-))
     * @param parentClass class which will call this method
     * @param methodName name of the method in which this call will be made
     * @return context object
     */
    public static DebugContext getDC(Class parentClass, String methodName) {
        // Only the package name is kept, not the class name, so every class in a package shares
        // the same context for a given method name.
        Package classPackage = parentClass.getPackage();
        String packageName = "";
        if (classPackage != null) {
            packageName = classPackage.getName();
        } else {
            // When no Package object is available, the package is cut from the class name at its
            // last '.'. A class with no dot keeps its full name.
            packageName = parentClass.getName();
            int posPeriod = packageName.lastIndexOf('.');
            if (posPeriod > 0) {
                packageName = packageName.substring(0, posPeriod);
            }
        }
        return getInstance().getContext(packageName + '.' + methodName);
    }

    /**
     * Dumps bytes to log
     * @param contextName name of the calling method (or adhoc context name)
     * @param record byte number (important for identification) (index)
     * @param data byte array
     */
    public static void dump(String contextName, long record, byte[] data) {
        // A null data array throws here, before any clamping takes place.
        dump(contextName, "", record, data, 0, data.length);
    }

    /**
     * Dumps bytes to log
     * @param contextName name of the calling method (or adhoc context name)
     * @param record byte number (important for identification) (index)
     * @param data byte array
     * @param offset offset within array
     * @param len max. amount of bytes to dump (default, if len > actual amount -> fine, nothing happens)
     */
    public static void dump(String contextName, long record, byte[] data, int offset, int len) {
        dump(contextName, "", record, data, offset, len);
    }

    /**
     * Dumps bytes to log
     * @param contextName name of the calling method (or adhoc context name)
     * @param record byte number (important for identification) (index)
     * @param data byte array
     * @param offset offset within array
     * @param len max. amount of bytes to dump (default, if len > actual amount -> fine, nothing happens)
     * @param pw optional PrintWriter (e.g. an external output file will be written on)
     */
    public static void dump(String contextName, long record, byte[] data, int offset, int len, PrintWriter pw) {
        dump(contextName, "", record, data, offset, len, pw);
    }

    /**
     * Dumps bytes to log
     * @param contextName name of the calling method (or adhoc context name)
     * @param tag extra info for the dump after bytes
     * @param record byte number (important for identification) (index)
     * @param data byte array
     * @param offset offset within array
     * @param len max. amount of bytes to dump (default, if len > actual amount -> fine, nothing happens)
     */
    public static void dump(String contextName, String tag, long record, byte[] data, int offset, int len) {
        getInstance().dumpBytes(contextName, tag, record, data, offset, len, null);
    }

    /**
     * Dumps bytes to log
     * @param contextName name of the calling method (or adhoc context name)
     * @param tag extra info for the dump after bytes
     * @param record byte number (important for identification) (index)
     * @param data byte array
     * @param offset offset within array
     * @param len max. amount of bytes to dump (default, if len > actual amount -> fine, nothing happens)
     * @param pw optional PrintWriter (e.g. an external output file will be written on)
     */
    public static void dump(String contextName, String tag, long record, byte[] data, int offset, int len, PrintWriter pw) {
        getInstance().dumpBytes(contextName, tag, record, data, offset, len, pw);
    }

    /**
     * Gets debug context, preferred using qualified context name
     * @param name qualified context name
     * @return requested DebugContext
     */
    public DebugContext getContext(String name) {
        // Contexts are cached by full name. The first request creates and configures one, and
        // later calls return the same object until refreshContexts reconfigures it.
        DebugContext dc = (DebugContext) m_contextTable.get(name);
        if (dc == null) {
            dc = new DebugContext(this, name);
            configureContext(dc);
            m_contextTable.put(name, dc);
        }
        return dc;
    }

    /**
     * Refreshes the configuration of the existing contexts
     */
    public void refreshContexts() {
        try {
            Enumeration contexts = m_contextTable.elements();
            while (contexts.hasMoreElements()) {
                // Contexts keep their own copied settings, so after the config table changes, each
                // existing context must be configured again or it keeps the old values.
                DebugContext dc = (DebugContext) contexts.nextElement();
                configureContext(dc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads config file
     * @param filePath path to debug configuration file
     */
    public void readConfigFile(String filePath) throws Exception {
        readConfigFile(new File(filePath));
    }

    /**
     * Removes every '-debug=&lt;file&gt;' argument from the arguments,
     * reading the named config file for each non-empty one.
     * @param args program arguments
     * @return remaining arguments
     */
    public static String[] handleDebugArg(String[] args) {
        int p = 0;
        while (p < args.length) {
            String a = args[p];
            if (a.startsWith("-debug=")) {
                String str = a.substring("-debug=".length());
                if (str.length() > 0) {
                    try {
                        getInstance().readConfigFile(str);
                    } catch (Exception e) {
                        // A config that fails to load is reported on stdout, and the remaining
                        // arguments are still processed.
                        System.out.println(e.toString());
                    }
                }
                // Remove the matched argument by copying around it. p is not advanced, because the
                // next argument has slid into slot p. All '-debug=' entries are removed, even
                // empty ones.
                String[] newArgs = new String[args.length - 1];
                System.arraycopy(args, 0, newArgs, 0, p);
                System.arraycopy(args, p + 1, newArgs, p, newArgs.length - p);
                args = newArgs;
            } else {
                p++;
            }
        }
        return args;
    }

    /**
     * Reads config from a supported config reader
     * @param configReader
     */
    public void readConfigFile(IDebugConfigReader configReader) throws DebugConfigException {
        this.m_configReader = configReader;
        // Clear the old config first, so names missing from the new config fall back to their
        // parents or to off instead of staying in force.
        m_configTable.clear();
        configReader.parse(this);
        // refresh config for available contexts
        refreshContexts();
    }

    /**
     * Reads debug config file
     * @param file debug config file
     */
    public void readConfigFile(File file) throws DebugConfigException {
        m_configReader = new DebugConfigFileReader(file);
        readConfigFile(m_configReader);
    }

    /**
     * Assigns configuration data to the context, based on context name.<br>
     * if no config is found for context, the nearest 'parent' config (if exists, and<br>
     * within its search depth) is assigned, otherwise default to disabled.
     * @param context DebugContext object
     */
    private final void configureContext(DebugContext context) {
        // Failures are printed and swallowed, so a broken config never stops the caller from
        // getting a context.
        try {
            DebugConfig config = (DebugConfig) m_configTable.get(context.getName());
            int step = -1;
            if (config == null) {
                // Not found, try parent config
                String configName = getParent(context.getName());
                // Walk up the dotted name one level at a time. step counts the levels climbed
                // above the direct parent, so a match on the direct parent leaves step at 0.
                while (config == null && configName != null) {
                    config = (DebugConfig) m_configTable.get(configName);
                    configName = getParent(configName);
                    step++;
                }
            }
            if (config != null) {
                // found, but check depth
                int depth = config.getSearchDepth();
                // A search depth of -1 means unlimited. Otherwise a parent config more than depth
                // levels above the direct parent is ignored, and the context falls back to
                // all-off.
                if ((depth != -1) && step > depth) {
                    config = null;
                } else {
                    // if found, then copy elements to context
                    context.copy(config);
                }
            }
            // No usable config leaves the context fully disabled: level 0, no console, no disk
            // output.
            if (config == null) {
                // if not found, set everything off.
                context.setLevel(0);
                context.setConsoleEnabled(false);
                context.setDiskEnabled(false);
                context.setEntryMethod('N');
                context.setSearchDepth(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets parent name for context name
     * @param contextName context name to get parent on
     * @return parent name, or null if no parent.
     */
    private final String getParent(String contextName) {
        int p = contextName.lastIndexOf(".");
        if (p != -1) {
            return contextName.substring(0, p);
        }
        return null;
    }

    /**
     * Gets method to read DebugConfig from config file
     * @return configReader (instance), or null if not available (e.g. configure via properties)
     */
    protected IDebugConfigReader getReader() {
        return m_configReader;
    }

    /**
     * Put Configuration for context (replacing old if any)
     * @param contextName context name
     * @param dc DebugConfig object
     */
    public void putConfig(String contextName, DebugConfig dc) {
        m_configTable.put(contextName, dc);
    }

    /**
     * Removes DebugConfig for context
     * @param contextName context name
     */
    public void removeConfig(String contextName) {
        m_configTable.remove(contextName);
    }

    /**
     * Gets DebugConfig for context
     * @param contextName context name
     * @return DebugConfig for context, or null if not available
     */
    public DebugConfig getConfig(String contextName) {
        return (DebugConfig) m_configTable.get(contextName);
    }

    /**
     * Gets enumeration of config names, for config maintenance
     */
    public Enumeration getConfigNames() {
        return m_configTable.keys();
    }

    /**
     * Gets enumeration of context names, for config maintenance
     */
    public Enumeration getContextNames() {
        return m_contextTable.keys();
    }

    /**
     * Sets root context which will not be 'printed', but causing sub-contexts<br>
     * to be 'shorter' where possible, makes it easier to read the output.
     * @param rootContext root context, e.g "com.example.app"
     */
    public void setRootContext(String rootContext) {
        m_rootContext = rootContext;
    }

    /**
     * Gets root context name
     * @return root context name
     */
    public String getRootContext() {
        return m_rootContext;
    }

    /**
     * Returns the name of the 'standard' output file
     */
    public String getOutputFile() {
        return m_outputFile;
    }

    /**
     * Sets PrintWriter for writing disk output to. Can be any printWriter
     * @param pw printWriter to write output to
     */
    public void setDiskWriter(PrintWriter pw) {
        m_diskWriter = pw;
    }

    /**
     * Set outputfile, will be used for writing PrintWriter, when enabled
     * @param outputFile name of output file
     * @throws IOException on IO errors, from FileWriter
     */
    public void setDiskWriter(String outputFile) throws IOException {
        this.m_outputFile = outputFile;
        // The file is opened without append, so any existing content is truncated.
        setDiskWriter(new PrintWriter(new FileWriter(outputFile, false)));
    }

    /**
     * Sets the dir in which output files (e.g. evt byte dumps etc.)<br>
     * will be created or written in.
     * @param dir base dir for output files
     * @throws IOException If the dir doesn't exist.
     */
    public void setOutputDir(String dir) throws IOException {
        // The trimmed value is stored before the check, so a nonexistent dir still replaces the
        // previous one before the exception is thrown.
        this.m_outputDir = dir.trim();
        // Check existence of this dir
        File f = new File(m_outputDir);
        if (f.exists() && f.isDirectory()) {
            // A trailing separator is added once here, so later paths can be built by plain
            // concatenation.
            if (!m_outputDir.endsWith("\\") && !m_outputDir.endsWith("/")) {
                m_outputDir = m_outputDir + System.getProperty("file.separator");
            }
        } else {
            throw new IOException("Directory does not exist or is a file");
        }
    }

    /**
     * Creates external file in debug output dir.<br>
     * If multiple calls to this, the name used for the specified 'basefilename'
     * will be appended by a unique number between base and ext.<br>
     * Example, number 12, calls with 'myDesc1' and 'txt' will be called 'myDesc1-12.txt'<br>
     * increment is automatic.
     * @param baseFileName base part of filename
     * @param fileExt part of filename after baseFileName
     * @return PrintWriter reference
     * @throws IOException on IO error
     */
    public synchronized static PrintWriter getExternalFileWriter(String baseFileName, String fileExt) throws IOException {
        Debug dbg = Debug.getInstance();
        // Determine 1st the increment to use..
        ModifiableInt refInt = (ModifiableInt) dbg.m_externalFilesUsed.get(baseFileName + fileExt);
        if (refInt == null) {
            refInt = new ModifiableInt(1);
            dbg.m_externalFilesUsed.put(baseFileName + fileExt, refInt);
        } else {
            refInt.m_i = refInt.m_i + 1;
        }
        // The counter is zero-padded to two digits: 1 gives "-01", and 12 gives "-12". The first
        // file for a base name is number 01.
        String incNumberStr = refInt.m_i < 10 ? "0" + refInt.m_i : "" + refInt.m_i;
        // m_outputDir is "" by default, so files land in the working directory until setOutputDir
        // is called.
        String nameInEffect = dbg.m_outputDir + baseFileName + '-' + incNumberStr + '.' + fileExt;
        FileWriter f = new FileWriter(nameInEffect);
        return new PrintWriter(f, true);
    }
    
    /**
     * Creates external file in debug output dir.<br>
     * If multiple calls to this, the name used for the specified 'basefilename'
     * will be appended by a unique number between base and ext.<br>
     * Example, number 12, calls with 'myDesc1' and 'txt' will be called 'myDesc1-12.txt'<br>
     * increment is automatic.
     * @param baseFileName base part of filename
     * @param fileExt part of filename after baseFileName
     * @return OutputStream reference
     * @throws IOException on IO error
     */
    public synchronized static OutputStream getExternalFileStream(String baseFileName, String fileExt) throws IOException {
        Debug dbg = Debug.getInstance();
        String validFileName = inspectFileName(baseFileName);
        // Determine 1st the increment to use..
        ModifiableInt refInt = (ModifiableInt) dbg.m_externalFilesUsed.get((validFileName + fileExt).toLowerCase());
        if (refInt == null) {
            refInt = new ModifiableInt(1);
            dbg.m_externalFilesUsed.put((validFileName + fileExt).toLowerCase(), refInt);
        } else {
            refInt.m_i = refInt.m_i + 1;
        }
        String incNumberStr = refInt.m_i < 10 ? "0" + refInt.m_i : "" + refInt.m_i;
        String nameInEffect = dbg.m_outputDir + validFileName + '-' + incNumberStr + '.' + fileExt;
        return new FileOutputStream(nameInEffect);
    }

    /**
     * Inspects filename for chars, which cannot be used in file names (certain operating systems),<br>
     * if found, these will be replaced with a '_'.<br>
     * used chars in inspection: ':', ';', ''', '"', '\', '/'
     * @param filename filename to inspect
     * @return inspected filename
     */
    private static String inspectFileName(String filename) {
        final char[] INVALID_CHARS = new char[] {':', ';', '\'', '"', '\\', '/'}; 
        for (int cpos=0; cpos<INVALID_CHARS.length; cpos++) {
            filename = filename.replace(INVALID_CHARS[cpos], '_');
        }
        return filename;
    }

    /**
     * Sets PrintStream for writing console output to (default is System.out)
     * @param ps printStream to write to
     */
    public void setConsoleStream(PrintStream ps) {
        m_consoleStream = ps;
    }

    /**
     * Sets the column delimiter for the output lines (<tab> = '\t', <comma> = ',' etc.)
     */
    public void setColumnDelimiter(String delim) {
        m_columnDelim = delim;
    }

    /**
     * Gets column delimiter for output lines
     */
    public String getColumnDelimiter() {
        return m_columnDelim;
    }

    /**
     * Sets byteDumpWidth (num bytes to print per 'output line', offset<br>
     * and lines are divided)
     */
    public void setByteDumpWidth(int byteDumpWidth) {
        // The width is static, so setting it on the instance changes it for every dump. It must be
        // positive: 0 yields an empty dump and a negative value yields an empty or partial one.
        m_byteDumpWidth = byteDumpWidth;
    }

    /**
     * Gets byteDumpWidth
     */
    public int getByteDumpWidth() {
        return(m_byteDumpWidth);
    }

    /**
     * Sets flag for showing thread info in file output (for sorting purpose)
     * @param showThreads true to show thread info, false to skip
     */
    public void setShowThreads(boolean showThreads) {
        m_showThread = showThreads;
    }

    /**
     * Sets flag for splitting thread out-ups.
     * @param splitThread true when splitting, false to append all threads into one
     */
    public void setSplitThreads(boolean splitThread) {
        // This flag is static, so it applies to all output regardless of instance.
        m_splitThread = splitThread;
    }

    /**
     * Returns true when showing thread info in output, otherwise false
     * @return showThread
     */
    public boolean isShowThreads() {
        return m_showThread;
    }

    /**
     * Returns flag whether each thread's output is presented 
     * in a seperate file or not
     * @return true when splitting on thread (seperate (<thread name>.out) file per thread name), otherwise false
     */
    public boolean isSplitThreads() {
        return m_splitThread;
    }

    /**
     * Sets flag for showing memory (in bytes) in file output (for sorting purpose)
     * @param showMemory true to show memory info, false to skip
     */
    public void setShowMemory(boolean showMemory) {
        m_showMemory = showMemory;
    }

    /**
     * Returns true when showing memory info in output, otherwise false
     * @return showMemory
     */
    public boolean isShowMemory() {
        return m_showMemory;
    }

    /**
     * Sets flag for writing logged exceptions (stack trace) to the disk output,
     * even when disk logging is not enabled for the context in which it occurs
     * @param showExceptions whether exception stacks are written to disk
     */
    public void setShowExceptions(boolean showExceptions) {
        this.m_showExceptions = showExceptions;
    }

    /**
     * Whether or not the exception stack will be written to disk when it is logged,
     * regardless of the disk logging setting of the context in which it occurs.
     * @return true when exception stack will be written, otherwise false
     */
    public boolean isShowExceptions() {
        return m_showExceptions;
    }

    /**
     * Sets formatting for date & time (local) (initializes formatter)
     * @param dateFormat {@link java.text.DateFormat} style constant for date output, -1 for none
     * @param timeFormat {@link java.text.DateFormat} style constant for time output, -1 for none
     * @see java.text.DateFormat
     */
    public void setDateFormat(int dateFormat, int timeFormat) {
        // -1 for both the date and the time style disables the formatter (null). The styles set
        // here are separate from the string styles that log() uses.
        if (dateFormat == -1) {
            if (timeFormat == -1) {
                m_dateFormat = null;
            } else {
                m_dateFormat = DateFormat.getTimeInstance(timeFormat);
            }
        } else {
            if (timeFormat == -1) {
                m_dateFormat = DateFormat.getDateInstance(dateFormat);
            } else {
                m_dateFormat = DateFormat.getDateTimeInstance(dateFormat, timeFormat);
            }
        }
        this.m_dateStyle = dateFormat;
        this.m_timeStyle = timeFormat;
    }

    /**
     * Sets date & time format from date / style string as in java.text.MessageFormat<br>
     * @param dateStyleStr date style string (short, long, medium, full)
     * @param timeStyleStr time style string (short, long, medium, full)
     * @see java.text.MessageFormat
     * @see java.text.DateFormat
     */
    public void setDateFormat(String dateStyleStr, String timeStyleStr) {
        // These strings go straight into MessageFormat's date and time patterns. An invalid style
        // disables that column on the first log call.
        this.m_dateStyleStr = dateStyleStr;
        this.m_timeStyleStr = timeStyleStr;
    }

    /**
     * Gets (set) date style (as int)
     * @return date format style as java.text.DateFormat style constant.
     * @see DateFormat
     */
    public int getDateStyle() {
        return m_dateStyle;
    }

    /**
     * Gets (set) time style (as int)
     * @return time format style as java.text.DateFormat style constant.
     * @see DateFormat
     */
    public int getTimeStyle() {
        return m_timeStyle;
    }

    /**
     * Gets the date style string used in the output, as the config's dateFormat gives it
     * @return date style string, "off" for none
     */
    public String getDateStyleString() {
        return m_dateStyleStr;
    }

    /**
     * Gets the time style string used in the output, as the config's dateFormat gives it
     * @return time style string, "off" for none
     */
    public String getTimeStyleString() {
        return m_timeStyleStr;
    }

    /**
     * Formats context name, currently cutting away the rootcontext.
     * @param contextName context name to format
     * @return formated name
     */
    private final String formatContext(String contextName) {
        if (m_rootContext == null) {
            return contextName;
        }
        if (m_rootContext.equals("")) {
            return contextName;
        }
        // When the name equals the root context, only the root's last segment is printed. Example:
        // root "a.b.c" prints as "c".
        if (m_rootContext.equals(contextName)) {
            // Some weirdo debug call on the root context
            return contextName.substring(m_rootContext.lastIndexOf(".") + 1);
        }
        // This is a plain prefix test, so root "a.b" also matches "a.bc.d" and cuts it to "c.d".
        // The +1 skips the separating dot, and assumes the name is longer than the root.
        if (contextName.startsWith(m_rootContext)) {
            return contextName.substring(m_rootContext.length() + 1);
        }
        return contextName;
    }

    /**
     * Log method, logs context message of specified event type.
     * @param context context on which this message display is requested.
     * @param entryType entry type for this message (INFO etc.)
     * @param messageType user defined message type
     * @param message message in plain text or in MessageFormat pattern.
     * @param args optional arguments (when message in messageformatspecification)
     * @see java.text.MessageFormat
     */
    protected void log(DebugContext context, int entryType, int messageType, String message, Object[] args) {
        try {
            StringBuffer sb = new StringBuffer();
            boolean diskEnabled = context.isDiskEnabled();

            // Set timestamp (from systemtime CAL)
            Object[] dateArgs = new Object[] {
                Calendar.getInstance().getTime()
            };
            // Below just check to turn off formatting on error (save some time on MessageFormat)
            try {
                // The style strings are compared by reference to the "off" literal. After a
                // formatting error each one is reset to that same literal, so the column is
                // skipped from then on.
                if (m_dateStyleStr != "off") {
                    sb.append(MessageFormat.format("{0,date," + m_dateStyleStr + "}", dateArgs));
                }
            } catch (Exception e) {
                // Formatting failed, probably due to an incorrect format style
                m_dateStyleStr = "off"; // turn off date formatting
            }
            try {
                if (m_timeStyleStr != "off") {
                    if (m_dateStyleStr != "off") {
                        sb.append(" ");
                    }
                    sb.append(MessageFormat.format("{0,time," + m_timeStyleStr + "}", dateArgs));
                }
            } catch (Exception e) {
                // Formatting failed, probably due to an incorrect format style
                m_timeStyleStr = "off"; // turn off time formatting
            }
            Calendar cal = null;

            // Memory, thread and context columns are always delimited even when left empty, so the
            // column positions in the output stay fixed.
            sb.append(m_columnDelim);

            // Set memory (if enabled)
            if (m_showMemory) {
                sb.append(Runtime.getRuntime().freeMemory());
            }
            sb.append(m_columnDelim);

            // Set thread (if enabled)
            if (m_showThread) {
                sb.append(Thread.currentThread().getName());
            }
            sb.append(m_columnDelim);

            // Set context
            sb.append(formatContext(context.getName()));
            sb.append(m_columnDelim);

            // Set messagetype and message
            switch (entryType) {
                case INFO :
                    sb.append(Debug.INFO_MSG);
                    sb.append(m_columnDelim);
                    sb.append(messageType);
                    // Default: print user's message to file/console
                    if (message != null) {
                        sb.append(m_columnDelim);
                        if (args == null) {
                            sb.append(message);
                        } else {
                            sb.append(MessageFormat.format(message, args));
                        }                        
                    }
                    break;                
                case ENTRY :
                    sb.append(Debug.ENTRY_MSG);
                    sb.append(m_columnDelim);
                    // An entry event prints the context's entry count, and args[0] when present is
                    // taken as the caller's context name.
                    sb.append(context.getEntryCount());
                    // append calling context name
                    if (args != null) {
                        sb.append(m_columnDelim);
                        sb.append(formatContext((String) args[0]));
                    }
                    break;
                case EXIT :
                    sb.append(Debug.EXIT_MSG);
                    // Append place from where called
                    if (args != null) {
                        sb.append(m_columnDelim);
                        sb.append(args[0]);
                    }
                    break;
                case EXCEPTION :
                    StringWriter sw = new StringWriter();
                    // An exception event expects args[0] to be a Throwable. When showExceptions is
                    // set, the line goes to disk even if the context has disk output off.
                    sw.write(ExceptionUtil.getFullString((Throwable) args[0]));
                    sb.append(Debug.EXCEPTION_MSG);
                    sb.append(m_columnDelim);
                    sb.append(sw.toString());
                    if (m_showExceptions) {
                        diskEnabled = true;
                    }
                    break;
                default :
            };
            // Disk and console output are decided separately, so one event may go to both, to one,
            // or to neither.
            if (diskEnabled && m_diskWriter != null) {
                writeToDisk(sb.toString());
            }
            if (context.isConsoleEnabled() && m_consoleStream != null) {
                m_consoleStream.println(sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes entire text to diskfile (if enabled, or log to external file is requested)
     * @param text entire text to write
     */
    private final synchronized void writeToDisk(String text) {
        PrintWriter output = m_diskWriter;
        // Determine writer (Thread control), if more than 1, this one
        if (m_splitThread) {
            // In split mode each thread name gets its own "<name>.out" file in the output dir,
            // with ':' replaced by '_'. Writers are kept in a static table and never closed.
            String name = Thread.currentThread().getName();
            output = (PrintWriter)m_printWritersPerThread.get(name);
            if (output==null) {
                // new thread -> new output stream
                String fileName = Debug.getInstance().m_outputDir + name.replace(':','_') + ".out";
                try {
                    output  = new PrintWriter(new FileWriter(fileName, false));
                } catch (IOException ioe) {
                    m_consoleStream.println("Couldn't open "+fileName+" for thread "+name);
                    m_consoleStream.println(ioe.toString());
                    output = m_diskWriter;
                }
                m_printWritersPerThread.put(name, output);
            }
        }
        if (output != null) {
            writeTo(text, output);
        }
    }
    
    /**
     * Writes entire text to specified PrintWriter<br>
     * The text is split on '\n' and written line by line
     * @param text text to write
     * @param pw PrintWriter object
     */
    private final synchronized void writeTo(String text, PrintWriter pw) {
        // StringTokenizer drops empty tokens, so blank lines in the text are not written. A flush
        // follows every call.
        StringTokenizer st = new StringTokenizer(text, "\n");
        while (st.hasMoreTokens()) {
            pw.println(st.nextToken());
        }
        pw.flush();        
    }

    /**
     * Byte dump to debug output - great for debugging.
     * @param contextName contextname on which dump is requested.
     * @param recNumber recnumber (important for identification)
     * @param data byte array
     */
    public void dumpBytes(String contextName, long recNumber, byte[] data) {
        dumpBytes(contextName, "", recNumber, data, 0, data.length);
    }

    /**
     * Byte dump to debug output - great for debugging.
     * @param contextName contextname on which dump is requested.
     * @param tag extra info for the dump after bytes
     * @param recNumber recnumber (important for identification)
     * @param data byte array
     */
    public void dumpBytes(String contextName, String tag, long recNumber, byte[] data) {
        dumpBytes(contextName, tag, recNumber, data, 0, data.length);
    }

    /**
     * Dumps (bytes) record to output stream
     * @param contextName context name shown in the dump header
     * @param recNumber record number of record to dump
     * @param data byte[] data
     * @param offset offset within contents of record
     * @param len length to print (max)
     */
    public void dumpBytes(String contextName, long recNumber, byte[] data, int offset, int len) {
        dumpBytes(contextName, "", recNumber, data, offset, len);
    }

    /**
     * Dumps (bytes) record to output stream
     * @param contextName context name shown in the dump header
     * @param tag extra info for the dump after bytes
     * @param recNumber record number of record to dump
     * @param data byte[] data
     * @param offset offset within contents of record
     * @param len length to print (max)
     */
    public void dumpBytes(String contextName, String tag, long recNumber, byte[] data, int offset, int len) {
        dumpBytes(contextName, tag, recNumber, data, offset, len, null);
    }

    /**
     * Dumps (bytes) record to output stream
     * @param contextName context name shown in the dump header
     * @param tag extra info for the dump after bytes
     * @param recNumber record number of record to dump
     * @param data byte[] data
     * @param offset offset within contents of record
     * @param len length to print (max)
     * @param pw PrintWriter, or null to write to the disk output
     */
    public void dumpBytes(String contextName, String tag, long recNumber, byte[] data, int offset, int len, PrintWriter pw) {
        String dumpText;
        try {
            dumpText = buildDumpBytesString(contextName, tag, recNumber, data, offset, len, m_byteDumpWidth);
            if (pw == null) {
                writeToDisk(dumpText);
            } else {
                // Print bytes to the specified pw only (e.g. external)
                writeTo(dumpText, pw);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a {@link String} using the specified data in byte dump format.<br>
     * For example:
     * // Generate full byte dump
     * {@link #buildDumpBytesString}(contextName, "", 0, testdata, 0, 1024, 8);
     * // Generate patial bytes dump
     * {@link #buildDumpBytesString}(contextName, "", 0, testdata, 512, 100, 8);
     * // Generate patial bytes dump WITH tag
     * {@link #buildDumpBytesString}(contextName, "the end", 0, testdata, 1000, 100, 8);
     * @param contextName context name for the byte dump, e.g., debug parent context
     * @param tag extra info for the dump after bytes
     * @param recNumber record number of data
     * @param data byte[] data containing bytes to convert
     * @param offset offset into the data to start generating the dump
     * @param len len in bytes to generate the dump from
     * @param byteDumpWidth the width to dump per header (cols).
     * @return String containing dump of individual bytes from supplied data.
     */
    public static String buildDumpBytesString(String contextName, String tag, long recNumber, byte[] data, int offset, int len, int byteDumpWidth) {
        String result = "";
        try {
            StringBuffer sb;
            StringBuffer sbAscii;
            StringBuffer sbEbcdic;
            StringBuffer sbHexH;
            StringBuffer sbHexL;
            char asciibyte;
            char ebcdicbyte;
            String hexbyte;
            // Validate input
            if (offset > data.length) {
                // Make sure at least it will be in the data (partially);
                offset = data.length;
            } else if (offset < 0) {
                offset = 0;
            }
            if (len < 0) {
                len = 0;
            }
            // Clamp the end: when offset+len overruns the array, the end becomes data.length;
            // otherwise it is offset+len. From here on "len" holds an exclusive end position, not
            // a length, so every later "len - offset" is the real byte count.
            if ((offset + len) > data.length) {
                len = data.length;
            } else {
                len = (offset + len); // end position
            }
            // We got our min/maxval, determine num lines its gonna take
            int numlines = (len - offset) / byteDumpWidth;
            if (numlines * byteDumpWidth < (len - offset)) {
                numlines++;
            }
            // allocate the output buffer
            sb = new StringBuffer(5 * byteDumpWidth * numlines);
            sb.append("@");
            sb.append(contextName);
            sb.append(": rec=");
            sb.append(recNumber);
            sb.append(", bytes=");
            sb.append((len - offset));
            sb.append(" ------------------------\n");
            for (int cntr = 0; cntr < numlines; cntr++) {
                int curOffset = (cntr * byteDumpWidth) + offset; // beginning offset
                int endOffset = curOffset + byteDumpWidth - 1;
                sbAscii = new StringBuffer(byteDumpWidth);
                sbEbcdic = new StringBuffer(byteDumpWidth);
                sbHexH = new StringBuffer(byteDumpWidth);
                sbHexL = new StringBuffer(byteDumpWidth);
                // The inner loop stops at the exclusive end as well as at the width, so a short
                // last line holds fewer columns. endOffset on the last line still shows curOffset
                // + width - 1, even past the real end.
                for (int cntr2 = 0; (cntr2 < byteDumpWidth) && ((curOffset + cntr2) < len); cntr2++) {
                    asciibyte = (char) data[curOffset + cntr2];
                    // Control chars are not displayable, limit to space -> del, below this range
                    // is control. convert to dot
                    if (asciibyte < ' ' || asciibyte > 127) {
                        asciibyte = '.';
                    }
                    sbAscii.append(asciibyte);
                    // The same byte is shown twice: as raw ASCII on the first row and converted
                    // from EBCDIC on the second, so either encoding can be read.
                    ebcdicbyte = (char) AsciiEbcdic.ebcdicToAscii(data[curOffset + cntr2]);
                    // Control chars are not displayable, limit to space -> del, below this range
                    // is control. convert to dot
                    if (ebcdicbyte < ' ' || ebcdicbyte > 127) {
                        ebcdicbyte = '.';
                    }
                    sbEbcdic.append(ebcdicbyte);
                    // Each byte's two hex digits are split across two rows, high nibble above low,
                    // so every byte keeps one column in all four rows.
                    hexbyte = ByteFormat.toHexString(data[curOffset + cntr2]);
                    sbHexH.append(hexbyte.charAt(0));
                    sbHexL.append(hexbyte.charAt(1));
                }
                sb.append("@");
                // Each line gets four rows. The left prefixes are the start offset and the end
                // offset in decimal, then the same two offsets in hex ("x-"), all zero-padded to 5
                // places.
                sb.append(padString(Integer.toString(curOffset), 5, '0'));
                sb.append("-   ");
                sb.append(sbAscii.toString());
                sb.append("\n");
                sb.append("@");
                sb.append(padString(Integer.toString(endOffset), 5, '0'));
                sb.append("-   ");
                sb.append(sbEbcdic.toString());
                sb.append("\n");
                sb.append("@");
                sb.append(padString(Integer.toHexString(curOffset), 5, '0'));
                sb.append("x-  ");
                sb.append(sbHexH.toString());
                sb.append("\n");
                sb.append("@");
                sb.append(padString(Integer.toHexString(endOffset), 5, '0'));
                sb.append("x-  ");
                sb.append(sbHexL.toString());
                sb.append("\n");
                // Lines are separated by "@-". Only the last line gets the closing rule, with the
                // tag in it when one is given.
                if (cntr < (numlines - 1)) {
                    sb.append("@-\n");
                } else {
                    // tag is compared by reference to "", so an empty tag built at runtime still
                    // takes the tagged branch.
                    if (tag != null && tag != "") {
                        sb.append("@----- ");
                        sb.append(tag);
                        sb.append(" -----\n");
                    } else {
                        sb.append("@--------------------------------------------\n");
                    }
                }
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Pads string to specified size
     * @param str String to fill up to specified length
     * @param newSize new size of string
     * @param padChar char to pad string with
     * @return padded String, if str.length >= newSize, str returned
     */
    private static String padString(String str, int newSize, char padChar) {
        StringBuffer sb = new StringBuffer(newSize);
        // No truncation: a string already at or over newSize comes back unchanged. Example: "123"
        // padded to 5 with '0' gives "00123".
        for (int cntr = str.length(); cntr < newSize; cntr++) {
            sb.append(padChar);
        }
        sb.append(str);
        return (sb.toString());
    }
}
