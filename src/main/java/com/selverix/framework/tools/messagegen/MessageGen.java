/*
 * Generates Java source files from message definition files. For each message group it builds a
 * nested map of template data: messages with their arguments, severity levels and locale texts,
 * plus enums with their items and locales. It also routes each message to a message class file, an
 * exception class file or no class file, and merges six templates into in-memory buffers.
 * process(String) fills in default output and template paths, loads the templates, then reads one
 * file or each file in a directory whose name matches a suffix. Each group runs prepareOutputDirs,
 * prepareGroupData, mergeTemplates and writeOutputFiles in that order, because each step reads
 * fields the step before it set. A file on disk is rewritten only when its generated bytes differ
 * from what is already there.
 */
package com.selverix.framework.tools.messagegen;

import com.selverix.d2e.exceptions.ExceptionUtil;
import com.selverix.d2e.util.StringUtil;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.framework.tools.messagegen.parm.ArgParm;
import com.selverix.framework.tools.messagegen.parm.EnumParm;
import com.selverix.framework.tools.messagegen.parm.ItemParm;
import com.selverix.framework.tools.messagegen.parm.LocaleParm;
import com.selverix.framework.tools.messagegen.parm.MessageDefParm;
import com.selverix.framework.tools.messagegen.parm.MessageGroupParm;
import com.selverix.framework.tools.messagegen.parm.MessageParm;
import com.selverix.framework.tools.messagegen.parm.SeverityEnum;
import com.selverix.framework.util.TemplateMerger;
import com.selverix.framework.util.parmobject.ParmObjectReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Per-group state lives in instance fields, so one instance handles groups strictly one after
 * another.
 */
public class MessageGen
{

    /**
     * When left null, process(String) derives this from the input file's location; the setter
     * guarantees a trailing separator.
     */
    private String baseOutputPath   = null;
    /**
     * When left null, process(String) points this at the templates bundled next to this class and
     * loads them by resource name instead of as files.
     */
    private String baseTemplatePath = null;
    /**
     * Set by process(String) and read by loadTemplate to choose between loading by name string and
     * loading from a File.
     */
    private boolean usingDefaultTemplates = false;

    /**
     * These three lists run in parallel: entry i of each describes one generated file.
     * createOutputWriter appends to all three together, and writeOutputFiles reads them by the
     * same index.
     */
    private ArrayList fileWriters     = new ArrayList();
    private ArrayList fileStreams     = new ArrayList();
    private ArrayList filePaths       = new ArrayList();

    /**
     * Set by prepareOutputDirs for the current group and read by prepareGroupData when it builds
     * output file names.
     */
    private String messagesFilePath       = "";
    private String i18nDirectory          = "";
    private String messagesDirectory      = "";
    private String exceptionsDirectory    = "";

    /**
     * Set by prepareOutputDirs from the group's severities to decide which subdirectories to
     * create.
     */
    private boolean hasMessages;
    private boolean hasExceptions;

    /**
     * Created by prepareGroupData, each backed by a byte buffer; each array element is the writer
     * for the class data at the same index in the matching templateData array.
     */
    private PrintWriter                 messagesWriter          = null;
    private PrintWriter                 retrieverWriter         = null;
    private PrintWriter[]               messageWriters          = null;
    private PrintWriter[]               exceptionWriters        = null;
    private PrintWriter[]               enumWriters             = null;
    private PrintWriter[]               resourceWriters         = null;

    // messages master section generator
    private TemplateMerger messagesTemplate = new TemplateMerger();
    /**
     * Produces the retriever interface file, written to the i18n directory.
     */
    private TemplateMerger retrieverTemplate = new TemplateMerger();

    private TemplateMerger messageTemplate = new TemplateMerger();

    // exception classes 
    private TemplateMerger exceptionTemplate = new TemplateMerger();

    // enum classes
    private TemplateMerger enumTemplate = new TemplateMerger();

    // locale resource classes
    private TemplateMerger resourcesTemplate = new TemplateMerger();

    /**
     * Root map passed to every template merger; prepareGroupData replaces it for each group.
     */
    private HashMap templateData                 = null;


    public MessageGen()
    {
    }


    /**
     * @return Returns the baseTemplatePath.
     */
    public String getBaseTemplatePath()
    {
        return baseTemplatePath;
    }


    /**
     * @param baseInputPath
     *            The baseTemplatePath to set.
     */
    public void setBaseTemplatePath(String baseInputPath)
    {
        // A trailing "/" is added unless one is already present, because loadTemplate concatenates
        // names straight onto this path; for example "tmpl" becomes "tmpl/" while "tmpl\" is kept.
        // Null stays null so process(String) falls back to the bundled templates.
        if (baseInputPath != null)
        {
            if (!(baseInputPath.endsWith("/") || baseInputPath.endsWith("\\")))
            {
                baseInputPath = baseInputPath + "/";
            }
        }
        this.baseTemplatePath = baseInputPath;
    }


    /**
     * @return Returns the baseOutputPath.
     */
    public String getBaseOutputPath()
    {
        return baseOutputPath;
    }


    /**
     * @param baseOutputPath
     *            The baseOutputPath to set.
     */
    public void setBaseOutputPath(String baseOutputPath)
    {
        // The trailing separator matters because prepareOutputDirs appends the package path
        // directly; for example "out" becomes "out/". Null stays null so process(String) derives a
        // default.
        if (baseOutputPath != null)
        {
            if (!(baseOutputPath.endsWith("/") || baseOutputPath.endsWith("\\")))
            {
                baseOutputPath = baseOutputPath + "/";
            }
        }
        this.baseOutputPath = baseOutputPath;
    }


    public void process(String filename)
    {
        // Default output root is one level above the input file's directory:
        // "/work/defs/a.messagedef" gives "/work/defs/../". If the absolute path has no separator,
        // the field stays null.
        if (this.baseOutputPath == null)
        {
            // default output path is the parent of the input file's directory
            String basePath = new File(filename).getAbsolutePath();
            int i = basePath.lastIndexOf(File.separatorChar);
            if (i > -1)
            {
                basePath = basePath.substring(0, i + 1);
                this.baseOutputPath = basePath + ".." + File.separator;
            }
        }

        // if a base template path isn't passed in then assume the use of standard template file names
        // and load them from the classpath by prepending the package path of this class to the file name passed in.
        if (this.baseTemplatePath == null)
        {
            // Strips the simple class name and turns dots into slashes, so
            // com.selverix.framework.tools.messagegen.MessageGen yields
            // "com/selverix/framework/tools/messagegen/templates/".
            String thisClassname = MessageGen.class.getName();
            String templatePath = thisClassname.substring(0, thisClassname.lastIndexOf('.'));
            this.baseTemplatePath = templatePath.replace('.', '/') + "/templates/";
            usingDefaultTemplates = true;
        }
        else
        {
        	// An explicit template path means templates are read as files from disk.
        	usingDefaultTemplates = false;
        }
        try
        {
            // All templates are loaded once, before any definition file is read; a failure here
            // aborts the run with nothing generated. Each name gets ".template" appended in
            // loadTemplate.
            loadTemplate(this.messagesTemplate, "XxxMessages");
            loadTemplate(this.retrieverTemplate, "IXxxRetriever");

            loadTemplate(this.messageTemplate, "XxxMessage");

            loadTemplate(this.exceptionTemplate, "XxxException");

            loadTemplate(this.enumTemplate, "XxxEnum");

            loadTemplate(this.resourcesTemplate, "XxxMessageResources");
        }
        catch (Exception e)
        {
            System.out.println("Exception caught loading templates");
            e.printStackTrace();
            return;
        }

        MessageDefParm messagedef;
        try
        {
            String[] fileList = null;
            String inputPath = "";
            String fileTail = "";
            // Without '&' the argument is a single file; inputPath and fileTail stay empty, so the
            // endsWith check below always passes. With '&', for example "defs/&.messagedef", the
            // directory "defs/" is listed and only names ending in ".messagedef" are kept. The
            // directory part is split at the last '/' only.
            if (filename.indexOf('&') == -1)
            {
                fileList = new String[] {filename};
            }
            else
            {
                inputPath = filename.substring(0, filename.lastIndexOf('/') + 1);
                File inputDir = new File(inputPath);
                fileTail = filename.substring(filename.indexOf('&') + 1);
                // File.list returns null when the path is not a readable directory; an empty array
                // lets the loop run zero times.
                fileList = inputDir.list();
                if (fileList == null)
                {
                    fileList = new String[0];
                    System.out.println("No files found to process");
                }
            }

            int messagedefsProcessed = 0;
            for (int i = 0; i < fileList.length; i++)
            {
                // Listed names are bare file names, so the directory prefix is added back before
                // reading.
                filename = inputPath + fileList[i];
                if (filename.endsWith(fileTail))
                {
                    messagedef = new MessageDefParm();
                    // Fills messagedef in place from the file's contents.
                    ParmObjectReader.importParmObject(filename, messagedef, null);
                    if (messagedef != null)
                    {
                        process(messagedef);
                        messagedefsProcessed += 1;
                    }
                }
            }
            System.out.println("Processed " + messagedefsProcessed + " messagedef files");
        }
        catch (Exception e)
        {
            System.out.println("Exception caught processing " + filename);
            System.out.println(ExceptionUtil.getFullString(e));
        }
    }


    public void process(MessageDefParm messagedef)
    {
        MessageGroupParm messageGroup;
        // Each group gets its own independent set of output files and template data.
        int nGroups = messagedef.getMessagegroupCount();
        for (int i = 0; i < nGroups; i++)
        {
            messageGroup = messagedef.getMessagegroup(i);
            processGroup(messageGroup);
        }
    }


    public void processGroup(MessageGroupParm messageGroup)
    {
        // The lists are emptied so that writeOutputFiles sees only the files created for this
        // group.
        fileWriters.clear();
        fileStreams.clear();
        filePaths.clear();

        // make sure all needed directories exist
        prepareOutputDirs(messageGroup);

        // set up all the data and PrintWriters for output
        prepareGroupData(messageGroup);

        // merge all output templates
        mergeTemplates();

        writeOutputFiles();
    }


    /**
     * compare all the files that were generated with any files with same path/name that may already
     * exist. If the contents are the same then don't rewrite the file. Otherwise get rid of the
     * existing file (if needed) and write the new files contents.
     */
    private final void writeOutputFiles()
    {
        // Closing each writer flushes it into its byte buffer before the bytes are taken. A
        // missing file reads as null, and Arrays.equals of null against the new bytes is false, so
        // new files are always written while unchanged ones keep their timestamps.
        PrintWriter pw;
        String filePath;
        byte[] existingFileContents;
        byte[] outputContents;
        ByteArrayOutputStream baos;
        for (int i = 0; i < fileWriters.size(); i++)
        {
            pw = (PrintWriter) fileWriters.get(i);
            filePath = (String) filePaths.get(i);
            baos = (ByteArrayOutputStream) fileStreams.get(i);
            pw.close();
            existingFileContents = readFile(filePath);
            outputContents = baos.toByteArray();
            if (!Arrays.equals(existingFileContents, outputContents))
            {
                writeFile(filePath, outputContents);
            }
        }
    }


    private final void writeFile(String filePath, byte[] contents)
    {
        File outFile = new File(filePath);

        boolean gtg = true;
        // A file that exists but is read-only is deleted first, so the FileOutputStream below can
        // create it anew.
        if (outFile.canRead() && !outFile.canWrite())
        {
            try
            {
                outFile.delete();
            }
            catch (Exception e)
            {
                System.out.println("!!!Error: Cannot overwrite file " + filePath);
                gtg = false;
            }
        }
        if (gtg)
        {
            FileOutputStream fos;
            try
            {
                // Write errors are printed rather than thrown, so writeOutputFiles goes on to the
                // next file.
                fos = new FileOutputStream(outFile);
                fos.write(contents);
                fos.close();
                System.out.println("Writing file: " + filePath);
            }
            catch (Exception e)
            {
                System.out.println("Error while writing file " + filePath);
                e.printStackTrace();
            }
        }
    }


    /**
     * @param filePath
     * @return the file's contents, or null if it cannot be read
     */
    private final byte[] readFile(String filePath)
    {
        byte[] result = null;
        File inputFile = new File(filePath);
        // Returns null when the file cannot be read, including when it does not exist; a failure
        // during reading becomes a RuntimeException that propagates out of processGroup.
        if (inputFile.canRead())
        {
            FileInputStream fis;
            try
            {
                fis = new FileInputStream(new File(filePath));
                result = new byte[fis.available()];
                fis.read(result);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw new RuntimeException("Error reading file " + filePath);
            }
        }
        return (result);
    }


    private final void prepareGroupData(MessageGroupParm group)
    {
        // localeSuffixes collects every distinct locale suffix met in messages and enum items of
        // this group. Each suffix maps to a small map that later becomes one entry of
        // allOutputLocales.
        templateData = new HashMap();
        HashMap localeSuffixes = new HashMap();

        templateData.put("packageName", group.getPackage());
        templateData.put("baseClass", group.getBaseClass());
        int messageCount = group.getMessageCount();
        int enumCount = group.getEnumCount();
        // Maps are created in advance so that allMessages[i] and allEnums[i] line up with the
        // group's message i and enum i.
        HashMap[] messageDataMaps = newHashMapArray(messageCount);
        HashMap[] enumDataMaps = newHashMapArray(enumCount);
        templateData.put("allMessages", messageDataMaps);
        templateData.put("allEnums", enumDataMaps);

        // Writers are registered in creation order: messages file, retriever, message and
        // exception classes, enums, then locale resources. writeOutputFiles processes them in that
        // same order.
        this.messagesWriter = createOutputWriter(this.messagesFilePath);

        String baseClass = group.getBaseClass();
        // For example, base class "Core" gives i18n/ICoreRetriever.java.
        String retrieverFileName = this.i18nDirectory + "/I" + baseClass + "Retriever.java";
        this.retrieverWriter = createOutputWriter(retrieverFileName);

        // Only allocated here; the enum loop below fills one writer per enum.
        this.enumWriters = new PrintWriter[enumCount];
        MessageParm message;
        HashMap messageDataMap;
        ArrayList messagesList = new ArrayList();
        ArrayList messagesWriterList = new ArrayList();
        ArrayList exceptionsList = new ArrayList();
        ArrayList exceptionsWriterList = new ArrayList();
        for (int i = 0; i < messageCount; i++)
        {
            message = group.getMessage(i);
            messageDataMap = messageDataMaps[i];

            messageDataMap.put("uMessageName", toUpperFirst(message.getName()));
            messageDataMap.put("messageName", toLowerFirst(message.getName()));

            // Maps severity to a level name and a level for Apache Commons Logging. For example,
            // WARNING gives "warning" and "warn", CONFIG and SUMMARY both map to "info", and FATAL
            // maps to "fatalError". INFO, DEBUG and ERROR reuse their own level for the Apache
            // level. Any other severity, such as EXCEPTION, leaves all four values empty.
            SeverityEnum severity = message.getSeverity();
            messageDataMap.put("severity", severity.toString());
            String logLevel = "";
            String ulogLevel = "";
            String apacheCommonsLogLevel = null;
            String uApacheCommonsLogLevel = null;
            if (severity == SeverityEnum.CONFIG)
            {
                logLevel = "config";
                ulogLevel = "Config";
                apacheCommonsLogLevel = "info";
                uApacheCommonsLogLevel = "Info";
            }
            else if (severity == SeverityEnum.SUMMARY)
            {
                logLevel = "summary";
                ulogLevel = "Summary";
                apacheCommonsLogLevel = "info";
                uApacheCommonsLogLevel = "Info";
            }
            else if (severity == SeverityEnum.INFO)
            {
                logLevel = "info";
                ulogLevel = "Info";
            }
            else if (severity == SeverityEnum.DEBUG)
            {
                logLevel = "debug";
                ulogLevel = "Debug";
            }
            else if (severity == SeverityEnum.WARNING)
            {
                logLevel = "warning";
                ulogLevel = "Warning";
                apacheCommonsLogLevel = "warn";
                uApacheCommonsLogLevel = "Warn";
            }
            else if (severity == SeverityEnum.ERROR)
            {
                logLevel = "error";
                ulogLevel = "Error";
            }
            else if (severity == SeverityEnum.FATAL)
            {
                logLevel = "fatal";
                ulogLevel = "Fatal";
                apacheCommonsLogLevel = "fatalError";
                uApacheCommonsLogLevel = "FatalError";
            }
            messageDataMap.put("level", logLevel);
            messageDataMap.put("uLevel", ulogLevel);
            if (apacheCommonsLogLevel == null)
            {
                apacheCommonsLogLevel = logLevel;
                uApacheCommonsLogLevel = ulogLevel;
            }
            messageDataMap.put("apacheLevel", apacheCommonsLogLevel);
            messageDataMap.put("uApacheLevel", uApacheCommonsLogLevel);

            // loop over arg parms, get them set in allArgs as individual maps, 
            // and string them together in the various argListX elements (for use in the template)
            int argCount = message.getArgCount();
            HashMap[] allArgs = newHashMapArray(argCount);
            messageDataMap.put("allArgs", allArgs);
            HashMap argMap;
            ArgParm arg;
            String argName;
            String uArgName;
            String argType;
            String argList1 = "";
            String argList2 = "";
            String argList3 = "";
            String argList4 = "";
            String comma = "";
            // The separator is only set when there are several arguments and is cleared before the
            // last one. For (String name, int count) this gives argList1 "name, count", argList2
            // "String name, int count", argList3 "name, String.valueOf(count)" and argList4
            // "m_name, m_count".
            if (argCount > 1)
            {
                comma = ", ";
            }
            for (int j = 0; j < argCount; j++)
            {
                arg = message.getArg(j);
                argMap = allArgs[j];
                argName = toLowerFirst(arg.getName());
                uArgName = toUpperFirst(arg.getName());
                argType = arg.getType();
                argMap.put("argName", argName);
                // Stored as a string so templates can print it directly.
                argMap.put("argIndex", j + "");
                argMap.put("uArgName", uArgName);
                argMap.put("argType", argType);
                argMap.put("doc", arg.getDoc());
                if (j + 1 == argCount)
                {
                    comma = "";
                }
                argList1 += argName + comma;
                argList4 += "m_" + argName + comma;
                argList2 += argType + " " + argName + comma;
                // argList3 converts each argument to a String, and the checks are tried in this
                // order: a dotted type uses toString(), a type ending in "Enum" uses
                // getLocalizedSubstitutionText(), a plain String is passed as is, and anything
                // else goes through String.valueOf. A dotted type ending in "Enum" therefore takes
                // the toString() branch.
                if (argType.indexOf(".") > -1)
                {
                    argList3 += argName + ".toString()" + comma;
                }
                else if (argType.endsWith("Enum"))
                {
                    argList3 += argName + ".getLocalizedSubstitutionText()" + comma;
                }
                else if (argType.equals("String"))
                {
                    argList3 += argName + comma;
                }
                else
                {
                    argList3 += "String.valueOf(" + argName + ")" + comma;
                }
            }
            messageDataMap.put("argList1", argList1);
            messageDataMap.put("argList2", argList2);
            messageDataMap.put("argList3", argList3);
            messageDataMap.put("argList4", argList4);

            // add in locales and detemine any output locales which will be used 
            // to control a single resource file with all international locales in it
            int nLocales = message.getLocaleCount();
            HashMap[] allLocales = newHashMapArray(nLocales);
            messageDataMap.put("allLocales", allLocales);
            LocaleParm locale;
            HashMap localeDataMap;
            String localeOutputSuffix;
            for (int j = 0; j < nLocales; j++)
            {
                locale = message.getLocale(j);
                localeDataMap = allLocales[j];

                // Registering the suffix here guarantees a resource file exists for every locale a
                // message uses.
                localeOutputSuffix = registerLocaleSuffix(locale.getLanguageCode(), locale.getCountryCode(), localeSuffixes);

                localeDataMap.put("localeSuffix", localeOutputSuffix);
                localeDataMap.put("text", escapeNewlines(locale.getText()));
                localeDataMap.put("help", escapeNewlines(locale.getHelp()));
                // A locale with no language code is the default one; its text and help become the
                // message-level fields. If several default locales are given, the last one wins.
                if (localeOutputSuffix == "")
                {
                    // default template wants a short description and help field available
                    messageDataMap.put("messageText", escapeNewlines(locale.getText()));
                    messageDataMap.put("messageHelp", escapeNewlines(locale.getHelp()));
                }
            }

            // determine if this is a message or an exception so appropriate PrintWriter can be set up.
            if (severity != SeverityEnum.DEBUG)
            {
                if (severity == SeverityEnum.EXCEPTION)
                {
                    String exceptionRuntime = "";
                    // For a message named "BadInput", the file is BadInputRuntimeException.java
                    // when runtime is set and BadInputException.java otherwise. An explicit
                    // extends value overrides the BaseRuntimeException or BaseException default.
                    if (message.getIsRuntime())
                    {
                        exceptionRuntime = "Runtime";
                    }
                    messageDataMap.put("uRuntime", exceptionRuntime);
                    if (message.getExtends() != "")
                    {
                        messageDataMap.put("extends", message.getExtends());
                    }
                    else if (message.getIsRuntime())
                    {
                        messageDataMap.put("extends", "BaseRuntimeException");
                    }
                    else
                    {
                        messageDataMap.put("extends", "BaseException");
                    }
                    // Data map and writer are appended together, so exception writer k receives
                    // allExceptionClasses[k].
                    exceptionsList.add(messageDataMap);
                    String fileName = this.exceptionsDirectory + "/" + message.getName() + exceptionRuntime + "Exception.java";
                    exceptionsWriterList.add(createOutputWriter(fileName));
                }
                else
                {
                    messagesList.add(messageDataMap);
                    String fileName = this.messagesDirectory + "/" + message.getName() + "Message.java";
                    messagesWriterList.add(createOutputWriter(fileName));
                }
            }
        }
        // The lists become arrays for the templates; allMessageClasses excludes DEBUG and
        // EXCEPTION messages.
        int nMessages = messagesList.size();
        this.messageWriters = new PrintWriter[nMessages];
        HashMap[] allMessageClasses = new HashMap[nMessages];
        messagesList.toArray(allMessageClasses);
        messagesWriterList.toArray(this.messageWriters);
        templateData.put("allMessageClasses", allMessageClasses);
        int nExceptions = exceptionsList.size();
        this.exceptionWriters = new PrintWriter[nExceptions];
        HashMap[] allExceptionClasses = new HashMap[nExceptions];
        exceptionsList.toArray(allExceptionClasses);
        exceptionsWriterList.toArray(this.exceptionWriters);
        templateData.put("allExceptionClasses", allExceptionClasses);

        EnumParm enumeration;
        HashMap enumDataMap;
        ItemParm item;
        LocaleParm locale;
        HashMap itemDataMap;
        HashMap itemLocaleDataMap;
        for (int i = 0; i < enumCount; i++)
        {
            enumeration = group.getEnum(i);
            enumDataMap = enumDataMaps[i];
            // The enum is named from its ref value, and its file is <ref>Enum.java in the messages
            // directory.
            String enumName = enumeration.getRef();
            enumDataMap.put("uEnumName", toUpperFirst(enumName));
            enumDataMap.put("enumName", toLowerFirst(enumName));

            String fileName = this.messagesDirectory + "/" + enumName + "Enum.java";
            this.enumWriters[i] = createOutputWriter(fileName);

            int itemCount = enumeration.getItemCount();
            HashMap[] allItems = newHashMapArray(itemCount);
            enumDataMap.put("allItems", allItems);
            for (int j = 0; j < itemCount; j++)
            {
                item = enumeration.getItem(j);
                itemDataMap = allItems[j];
                itemDataMap.put("itemName", item.getName());
                // These placeholders remain when an item has no default-locale entry.
                String itemHelp = "<no help avaialble>";
                String itemText = "<no short description available>";


                // add in locales and detemine any output locales which will be used 
                // to control a single resource file with all international locales in it
                int nLocales = item.getLocaleCount();
                HashMap[] allItemLocales = newHashMapArray(nLocales);
                itemDataMap.put("allLocales", allItemLocales);
                for (int k = 0; k < nLocales; k++)
                {
                    locale = item.getLocale(k);
                    itemLocaleDataMap = allItemLocales[k];

                    String localeOutputSuffix = registerLocaleSuffix(locale.getLanguageCode(), locale.getCountryCode(), localeSuffixes);

                    itemLocaleDataMap.put("localeSuffix", localeOutputSuffix);
                    itemLocaleDataMap.put("text", escapeNewlines(locale.getText()));
                    itemLocaleDataMap.put("help", escapeNewlines(locale.getHelp()));
                    if (localeOutputSuffix.equals(""))
                    {
                        itemHelp = escapeNewlines(locale.getHelp());
                        itemText = escapeNewlines(locale.getText());
                    }
                }
                itemDataMap.put("itemText", itemText);
                itemDataMap.put("itemHelp", itemHelp);
            }
        }

        // The order of allOutputLocales follows HashMap iteration, not first appearance.
        // resourceWriters[i] still matches allOutputLocales[i] because both are built from the
        // same array. Suffixes "", "_fr" and "_fr_CA" with base class "Core" give
        // CoreMessageResources.java, CoreMessageResources_fr.java and
        // CoreMessageResources_fr_CA.java.
        int nOutputLocales = localeSuffixes.size();
        HashMap[] allOutputLocales = new HashMap[nOutputLocales];
        localeSuffixes.values().toArray(allOutputLocales);
        templateData.put("allOutputLocales", allOutputLocales);
        this.resourceWriters = new PrintWriter[nOutputLocales];
        for (int i = 0; i < nOutputLocales; i++)
        {
            String outputSuffix = (String) allOutputLocales[i].get("localeOutputSuffix");
            String localeOutputFile = this.i18nDirectory + "/" + group.getBaseClass() + "MessageResources" + outputSuffix + ".java";
            resourceWriters[i] = createOutputWriter(localeOutputFile);
        }
    }


    /**
     * Trimming and turning each newline into backslash-n lets the text sit inside a single-line
     * Java string literal; null text throws NullPointerException from trim.
     */
    private final String escapeNewlines(String text)
    {
        // trim leading and trailing whitespace and change each newline to a literal \n
        return StringUtil.replaceAll(text.trim(), "\n", "\\n", false);
    }


    /**
     * Maps language "fr" with country "CA" to "_fr_CA", "fr" alone to "_fr", and no language to
     * "". A country without a language throws, which ends the whole process(String) run in its
     * catch. A suffix already registered is returned without adding a new entry.
     */
    private final String registerLocaleSuffix(String languageCode, String countryCode, HashMap localeSuffixes)
    {
        // if the locale doesn't exists as an output locale add it in.
        //  ie en_US is different from en
        String localeOutputSuffix = null;
        if (languageCode.equals(""))
        {
            if (!countryCode.equals(""))
            {
                throw new RuntimeException("A countryCode cannot be specified without a LanguageCode");
            }
            localeOutputSuffix = "";
        }
        else if (countryCode.equals(""))
        {
            localeOutputSuffix = "_" + languageCode;
        }
        else
        {
            localeOutputSuffix = "_" + languageCode + "_" + countryCode;
        }
        HashMap outputSuffixData = (HashMap) localeSuffixes.get(localeOutputSuffix);
        if (outputSuffixData == null)
        {
            outputSuffixData = new HashMap();
            localeSuffixes.put(localeOutputSuffix, outputSuffixData);
            outputSuffixData.put("localeOutputSuffix", localeOutputSuffix);
        }
        return localeOutputSuffix;
    }


    /**
     * create a PrintWriter for generating a file and also put the PrintWriter on the list of open
     * filewriters so it can be closed and properly flushed later on.
     * 
     * @param file
     * @return a PrintWriter ready to create the file
     */
    private final PrintWriter createOutputWriter(String file)
    {
        // Output goes to memory only; nothing touches disk until writeOutputFiles compares and
        // writes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintWriter outWriter = new PrintWriter(baos);
        this.fileWriters.add(outWriter);
        this.fileStreams.add(baos);
        this.filePaths.add(file);
        return (outWriter);
    }


    /**
     * create an array of new hashmaps
     * @param size
     * @return an array of hashmaps where each element is a new hashmap
     */
    private final HashMap[] newHashMapArray(int size)
    {
        // Each slot gets its own map, so callers can fill entries without null checks or shared
        // state.
        HashMap[] array = new HashMap[size];
        for (int i = 0; i < size; i++)
        {
            array[i] = new HashMap();
        }
        return array;
    }


    private final void mergeTemplates()
    {
        // All mergers share the same templateData. The messages and retriever templates each write
        // to one writer. The other templates receive their whole writer array through
        // setMultiOutput and start on the first writer, and they are skipped when the array is
        // empty so index 0 is never read.
        TemplateMerger merger = this.messagesTemplate;
        merger.setMainHash(templateData);
        merger.process(this.messagesWriter);

        merger = this.retrieverTemplate;
        merger.setMainHash(templateData);
        merger.process(this.retrieverWriter);

        if (messageWriters.length > 0)
        {
            merger = this.messageTemplate;
            merger.setMultiOutput(this.messageWriters);
            merger.setMainHash(templateData);
            merger.process(this.messageWriters[0]);
        }
        if (exceptionWriters.length > 0)
        {
            merger = this.exceptionTemplate;
            merger.setMultiOutput(this.exceptionWriters);
            merger.setMainHash(templateData);
            merger.process(this.exceptionWriters[0]);
        }

        if (enumWriters.length > 0)
        {
            merger = this.enumTemplate;
            merger.setMultiOutput(this.enumWriters);
            merger.setMainHash(templateData);
            merger.process(this.enumWriters[0]);
        }

        if (resourceWriters.length > 0)
        {
            merger = this.resourcesTemplate;
            merger.setMultiOutput(this.resourceWriters);
            merger.setMainHash(templateData);
            merger.process(this.resourceWriters[0]);
        }
    }


    private final void loadTemplate(TemplateMerger merger, String template)
    {
        // if templates were not specified as a path then simply loading them into the template merger
        // as a resource, otherwise get a file reference and give that to the template merger for loading.
        if (usingDefaultTemplates)
        {
            merger.loadTemplate(this.baseTemplatePath + template + ".template");    
        }
        else
        {
            merger.loadTemplate(new File(baseTemplatePath + template + ".template"));
        }
    }


    private final void closeAllWriters()
    {
        // Closes every writer in fileWriters and empties that list; fileStreams and filePaths are
        // left as they are.
        int n = fileWriters.size();
        PrintWriter outWriter = null;
        for (int i = 0; i < n; i++)
        {
            outWriter = (PrintWriter) fileWriters.get(i);
            outWriter.close();
        }
        fileWriters.clear();
    }


    private final void prepareOutputDirs(MessageGroupParm messageGroup)
    {
        // assume no messages or exceptions until one is found
        this.hasMessages = false;
        this.hasExceptions = false;

        //determine if any messages or exceptions exist so folders can be prepared
        int n = messageGroup.getMessageCount();
        MessageParm message;
        for (int i = 0; i < n; i++)
        {
            message = messageGroup.getMessage(i);
            if (message.getSeverity() == SeverityEnum.EXCEPTION)
            {
                this.hasExceptions = true;
            }
            else
            {
                this.hasMessages = true;
            }
        }
        // make sure output directories exist
        String outputDir = messageGroup.getPackage().replace('.', '/');
        outputDir = this.baseOutputPath + outputDir;

        this.messagesFilePath = outputDir + "/" + messageGroup.getBaseClass() + "Messages.java";
        this.i18nDirectory = outputDir + "/i18n";
        this.messagesDirectory = outputDir + "/messages";
        this.exceptionsDirectory = outputDir + "/exceptions";

        // mkdirs builds the full package path, after which plain mkdir is enough for the direct
        // subdirectories; existing directories are left as they are.
        new File(outputDir).mkdirs();
        new File(i18nDirectory).mkdir();
        // Enum files are also written to the messages directory, so it is needed even when no
        // message class is produced.
        if (this.hasMessages || messageGroup.getEnumCount() > 0)
        {
            new File(this.messagesDirectory).mkdir();
        }
        if (this.hasExceptions)
        {
            new File(this.exceptionsDirectory).mkdir();
        }
    }


    public static void main(String[] args)
    {
        // The array returned by Debug.handleDebugArg replaces the raw arguments for all later
        // steps.
        args = Debug.handleDebugArg(args);

        for (int i = 0; i < args.length; i++)
        {
            System.out.println("Arg " + i + ":" + args[i]);
        }

        System.out.println("usage: MessageGen.main filename.messagedef <outputPath/> <templatePath/>");
        // A wrong argument count ends the program with exit status 100.
        if (args.length < 1 || args.length > 3)
        {
            System.out.println("arguments not correct - MessageGen aborting");
            System.exit(100);
        }

        try
        {
            // args[0]: all or one specific messagedef file or directory and file
            // filter. "&" is a divider for "&message.xml", ie path&ext
            // args[1]: base output path
            // args[2]: base path for templates

            MessageGen gen = new MessageGen();
            // Optional arguments are positional: the output path must be given before a template
            // path can be.
            if (args.length > 1)
            {
                gen.setBaseOutputPath(args[1]);
            }
            if (args.length > 2)
            {
                gen.setBaseTemplatePath(args[2]);
            }
            gen.process(args[0]);
        }
        catch (Throwable t)
        {
            System.out.println("MessageGen has an exception");
            System.out.println(ExceptionUtil.getFullString(t));
        }
        System.out.println("MessageGen done!");

    }


    /**
     * convert first letter to uppercase if it is a letter
     * @param name
     * @return the name with the first letter made uppercase.
     */
    private final String toUpperFirst(String name)
    {
        // Only ASCII a-z is changed, so "errorCode" becomes "ErrorCode"; an empty name throws
        // StringIndexOutOfBoundsException from charAt(0).
        String result = name;
        char firstLetter = name.charAt(0);
        if (firstLetter >= 'a' && firstLetter <= 'z')
        {
            result = name.substring(0, 1).toUpperCase() + name.substring(1);
        }
        return result;
    }


    /**
     * convert first letter to lowercase if it is a letter
     * @param name
     * @return the name with the first uppercase letter made lowercase.
     */
    private final String toLowerFirst(String name)
    {
        // Only ASCII A-Z is changed, so "ErrorCode" becomes "errorCode"; an empty name throws from
        // charAt(0).
        String result = name;
        char firstLetter = name.charAt(0);
        if (firstLetter >= 'A' && firstLetter <= 'Z')
        {
            result = name.substring(0, 1).toLowerCase() + name.substring(1);
        }
        return result;
    }
}
