package com.selverix.framework.tools.parmgen;

import com.selverix.d2e.exceptions.ExceptionUtil;
import com.selverix.d2e.exceptions.SelverixRuntimeException;
import com.selverix.d2e.parmdef.parm.AliasParm;
import com.selverix.d2e.parmdef.parm.BooleanParm;
import com.selverix.d2e.parmdef.parm.ClasSParm;
import com.selverix.d2e.parmdef.parm.EnumParm;
import com.selverix.d2e.parmdef.parm.FiledefParm;
import com.selverix.d2e.parmdef.parm.FloatParm;
import com.selverix.d2e.parmdef.parm.IntParm;
import com.selverix.d2e.parmdef.parm.ObjectParm;
import com.selverix.d2e.parmdef.parm.ParmDefParm;
import com.selverix.d2e.parmdef.parm.PropertyParm;
import com.selverix.d2e.parmdef.parm.StatusEnum;
import com.selverix.d2e.parmdef.parm.StringParm;
import com.selverix.d2e.parmdef.parm.StringTypeEnum;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;
import com.selverix.framework.util.FileUtil;
import com.selverix.framework.util.TemplateMerger;
import com.selverix.framework.util.message.SystemOutLogger;
import com.selverix.framework.util.parmobject.ParmObjectReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

/** Generate *Parm and *ParmInfo source files per the parmdef XML file. */
public class ParmGen {
    /** Debug context used for trace output. */
    private static DebugContext debugContext = Debug.getDC("com.selverix.framework.tools.parmgen.ParmGen");

    private String baseOutputPath = null; /* Where generated files go */
    private String baseTemplatePath = null; /* Where we look for .template files */

    /* If true, we synthesize baseTemplatePath at runtime and look to classpath */
    private boolean usingClasspathTemplates = false;

    /* Current files we are focused on */
    private String currentFileName; /* Name of input .parmdef file we are processing */
    private String style = ""; /* We're classic or xml parms? */
    private boolean isLicense = false; /* Should we do a setIsLicense on the objects? */

    /* These containers hold all the info for one parmdef file */
    private String parmFilePath = "";
    private String parmHandlerFilePath = "";
    private String parmInfoFilePath = "";
    private String outputDirectory = "";
    private byte[] parmOutputBytes;
    private byte[] parmHandlerOutputBytes;
    private byte[] parmInfoOutputBytes;

    private TemplateMerger parmTemplate = new TemplateMerger();
    private TemplateMerger parmHandlerTemplate = new TemplateMerger();
    private TemplateMerger parmInfoTemplate = new TemplateMerger();
    private TemplateMerger enumTemplate = new TemplateMerger();

    private java.util.HashMap mainHash = null;
    private java.util.Vector propertyMaps = null;
    private java.util.Vector enumOutputBytes = null;

    /** Get the path where we look for templates (*.template). Default is to look in the packages directory. */
    public String getBaseTemplatePath() {
        return baseTemplatePath;
    }

    /** Specify the path where we look for templates (*.template). */
    public void setBaseTemplatePath(String path) {
        // A trailing separator is added so file names can be appended directly.
        if ((path != null) && (!path.endsWith("/")) && (!path.endsWith("\\"))) {
            path += "/";
        }
        baseTemplatePath = path;
    }

    /** Get the path where we put generated files (*Parm.java, ect). Default is the parent of the parmdef file's directory. */
    public String getBaseOutputPath() {
        return baseOutputPath;
    }

    /** Specify the path where we put generated files (*Parm.java, ect). */
    public void setBaseOutputPath(String path) {
        if ((path != null) && (!path.endsWith("/")) && (!path.endsWith("\\"))) {
            path += "/";
        }
        baseOutputPath = path;
    }

    /**
     * Main "do it" routine. Passed in file name may be a single parmdef file (with extension) or a string which pulls
     * in all files with that extension in the directory specified. For example: ../files/launcher/x.parmdef or
     * ../files/launcher/&parmdef.
     */
    public void process(String parmdefFile) {
        String absolutePath, parmdef;

        // With no output path given, output goes to the parent of the parmdef file's directory,
        // for example /a/b/x.parmdef gives /a/b/../.
        if (baseOutputPath == null) {
            absolutePath = new File(parmdefFile).getAbsolutePath();
            int separatorIndex = absolutePath.lastIndexOf(File.separatorChar);
            if (separatorIndex > -1) {
                baseOutputPath = absolutePath.substring(0, separatorIndex + 1) + ".." + File.separator;
            }
        }

        // With no template path given, templates are loaded as classpath resources from the
        // templates folder beside this class.
        if (baseTemplatePath == null) {
            /* Synthesize something like "com/selverix/framework/tools/parmgen/templates/" where filenames can be
             * added directly (for example: XxxParm.template).
             */
            String className = ParmGen.class.getName();
            className = className.substring(0, className.lastIndexOf('.'));
            baseTemplatePath = className.replace('.', '/') + "/templates/";
            usingClasspathTemplates = true;
        } else {
            usingClasspathTemplates = false;
        }

        /* First, compile the template(s) */
        try {
            loadTemplate(parmTemplate, "XxxParm");
            loadTemplate(parmHandlerTemplate, "XxxParmHandler");
            loadTemplate(parmInfoTemplate, "XxxParmInfo");
            loadTemplate(enumTemplate, "XxxEnum");
        } catch (Exception e) {
            System.out.println("Exception caught loading templates");
            e.printStackTrace();
            return;
        }

        /* Compile all the parmdef files */
        try {
            File f = null;
            String[] dirContents = null;
            String directory = "";

            parmdef = "";

            /* Do one file if no & specified so new error checking is in effect. Do multiples if & specified. We have
             * to do all this because we don't know until runtime how many files we're going to do.
             */
            if (parmdefFile.indexOf('&') == -1) {
                dirContents = new String[1]; // 1 file to do
                dirContents[0] = parmdefFile;
            } else {
                // Only '/' is taken as the directory separator in the pattern.
                directory = parmdefFile.substring(0, parmdefFile.lastIndexOf('/') + 1);
                f = new File(directory);
                parmdef = parmdefFile.substring(parmdefFile.indexOf('&') + 1);
                dirContents = f.list();

                // list() returns null when the directory is missing or unreadable.
                if (dirContents == null) {
                    dirContents = new String[0]; /* Process 0 if nothing found */
                    System.out.println("No files found to process");
                }
            }

            int parmdefCount = 0;

            for (int i = 0; i < dirContents.length; i++) {
                currentFileName = dirContents[i];
                parmdefFile = directory + dirContents[i];

                if (parmdefFile.endsWith(parmdef)) {
                    /* Extract the parmdef properties and store in object */
                    ParmDefParm parmdefParm = new ParmDefParm();
                    new ParmObjectReader(new SystemOutLogger()).parse(parmdefFile, parmdefParm);

                    // parmdefParm was created just above, so this test always passes.
                    if (parmdefParm != null) {
                        process(parmdefParm);
                        parmdefCount += 1;
                    }
                }
            }

            System.out.println("Processed " + parmdefCount + " parmdef files");
        } catch (Exception e) {
            System.out.println("Exception caught processing " + parmdefFile);
            System.out.println(ExceptionUtil.getFullString(e));
        }
    }

    /** Process a passed in ParmDefParm. */
    public void process(ParmDefParm parmdefParm) {
        /* Stuff the parmdef properties into the global variables */
        style = parmdefParm.getStyle().toString();
        isLicense = parmdefParm.getIsLicense();

        /* Process the classes */
        int numClasses = parmdefParm.getClassCount();

        for (int i = 0; i < numClasses; i++) {
            processClass(parmdefParm.getClass(i));
        }
    }

    /** Process one parmdef class and generate its *Parm.java, etc. */
    public void processClass(ClasSParm parm) {
        // The order matters: the paths and main hash must be built before the templates run, and
        // the templates before the files are written.
        setFilePaths(parm);
        buildMainHash(parm);
        processTemplates();
        writeGeneratedFiles();
    }

    /* Writes the *Parm.java, *ParmHandler.java, etc to files if they've changed. */
    private final void writeGeneratedFiles() {
        byte[] b = readFile(parmFilePath);

        /* An existing *Parm.java is never overwritten */
        if (b == null) {
            writeFile(parmFilePath, parmOutputBytes);
        } else if (!Arrays.equals(b, parmOutputBytes)) {
        }

        // The other outputs are rewritten only when their bytes differ, which leaves unchanged
        // files untouched.
        if (!Arrays.equals(readFile(parmHandlerFilePath), parmHandlerOutputBytes)) {
            writeFile(parmHandlerFilePath, parmHandlerOutputBytes);
        }

        if (!Arrays.equals(readFile(parmInfoFilePath), parmInfoOutputBytes)) {
            writeFile(parmInfoFilePath, parmInfoOutputBytes);
        }

        // propertyMaps and enumOutputBytes are filled in the same order, so index i names the file
        // for output i.
        for (int i = 0; i < propertyMaps.size(); i++) {
            byte[] bytes = (byte[]) enumOutputBytes.get(i);
            String propertyName = (String) ((java.util.HashMap) propertyMaps.get(i)).get("uPropertyName");
            String filePath = outputDirectory + propertyName + "Enum.java";

            if (!Arrays.equals(readFile(filePath), bytes))
                writeFile(filePath, bytes);
        }
    }

    /* Write the passed in byte[] out to a file. Don't writes if read-only. */
    private final void writeFile(String filePath, byte[] data) {
        File f = new File(filePath);
        boolean doWrite = true;

        /* We check beforehand for read only cause file input stream doesn't give a decent error when file exists,
         * can't be written, but can be read.
         */
        if (f.canRead() && !f.canWrite()) {
            try {
                f.delete();
            } catch (Exception e) {
                System.out.println("!!!Error: Cannot overwrite file " + filePath);
                doWrite = false;
            }
        }

        if (doWrite) {
            try {
                FileOutputStream out = new FileOutputStream(f);
                out.write(data);
                out.close();
                System.out.println("Writing file: " + filePath);
            } catch (Exception e) {
                System.out.println("Error while writing file " + filePath);
                e.printStackTrace();
            }
        }
    }

    /** Read contents of file into a byte[]. */
    private final byte[] readFile(String filePath) {
        FileInputStream in;
        File f = new File(filePath);
        byte[] bytes = null;

        if (f.canRead()) {
            try {
                in = new FileInputStream(new File(filePath));
                // available() is used as the file size; this holds for local files read in one go.
                bytes = new byte[in.available()];
                in.read(bytes);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("Error reading file " + filePath);
            }
        }

        // Returns null when the file cannot be read, which callers take to mean the file does not
        // exist.
        return (bytes);
    }

    /** Build the HashMap which is given to the template(s). */
    private final HashMap buildMainHash(ClasSParm classParm) {
        String packageClassName;
        String uPackageClassName;
        String packageName;
        String className;
        String uClassName;
        String xmlElementName;
        String p;
        HashMap propertyMap;
        HashMap[] allPropertyMaps, aliases;
        StringBuffer subTypes;
        AliasParm aliasParm;
        EnumParm enumParm;
        StringParm stringParm;

        HashMap h = new HashMap();
        mainHash = h;
        propertyMaps = new Vector(); // enum property maps, used in processTemplates

        /* Set the fields that don't depend on the properties */

        h.put("fileInProgress", FileUtil.removePathPrefix(currentFileName));
        h.put("classDescription", escapeForJava(classParm.getDescription()));

        p = className = classParm.getName().trim();
        h.put("packageClassName", packageClassName = p);
        h.put("uPackageClassName", uPackageClassName = capitalizeFirst(packageClassName));

        // The class name must be package-qualified; without a '.', lastIndexOf returns -1 and
        // substring throws.
        p = p.substring(0, p.lastIndexOf('.'));
        h.put("packageName", packageName = p);

        p = className.substring(className.lastIndexOf('.') + 1); // shortClassName
        h.put("uClassName", uClassName = capitalizeFirst(p));
        h.put("className", className = decapitalizeFirst(p));
        // this should usually be the same as uClassName with just the first letter lowercase.
        p = p.toLowerCase();
        if (!p.equals("parmdef") && !p.equals("jobsubmitter") && !p.equals("license") && !p.equals("system")
                && !p.equals("sysinfo") && p.equals("mfct")) {
        }
        // The XML element name is the short class name in lower case; the check above has no
        // effect on it.
        h.put("xmlElementName", xmlElementName = p);
        h.put("style", style);
        h.put("isLicense", isLicense + "");
        h.put("canBeExternal", classParm.getCanBeExternal() + "");
        h.put("extends", classParm.getExtends());
        h.put("implements", classParm.getImplements());
        h.put("hasRegularExpressions", "false");

        // subTypes
        subTypes = null;

        if (classParm.getSubTypesCount() != 0) {
            subTypes = new StringBuffer("new String[] {");

            enumParm = classParm.getSubTypes(0);

            int cnt = enumParm.getItemCount();
            String quote = "\"";
            String comma = "\",";

            // All but the last item get a trailing comma, so items a and b give new String[]
            // {"a","b"}; a subtype enum with no items throws at cnt - 1.
            for (int i = 0; i < cnt - 1; i++) {
                subTypes.append(quote);
                subTypes.append(enumParm.getItem(i).getValue());
                subTypes.append(comma);
            }

            subTypes.append(quote);
            subTypes.append(enumParm.getItem(cnt - 1).getValue());
            subTypes.append(quote);
            subTypes.append("}");

            h.put("subTypes", subTypes.toString());
        } else {
            h.put("subTypes", "null");
        }

        h.put("hasSubTypes", Boolean.toString(subTypes != null));

        HashMap[] allProperties = newHashMapArray(classParm.getPropertyCount());

        int totalPropertyCount = allProperties.length;

        h.put("allProperties", allProperties);

        /* aliases */

        allPropertyMaps = allProperties;

        aliases = newHashMapArray(classParm.getAliasCount());

        for (int i = 0; i < aliases.length; i++) {
            aliasParm = classParm.getAlias(i);

            String oldName = aliasParm.getOldName();
            String newName = aliasParm.getNewName();

            aliases[i].put("oldName", oldName);
            aliases[i].put("newName", newName);
        }

        h.put("allAliases", aliases);
        h.put("aliasCount", aliases.length + "");
        h.put("putAttsOnOneLine", classParm.getWritingTips().getPutAttsOnOneLine() + "");

        int countFiledefs = 0;
        int countObjects = 0;
        int countSimpleTypes = 0;
        int countSetByNames = 0;
        boolean isSimpleType = false; // reflects the last property processed

        propertyMap = null;

        for (int i = 0; i < totalPropertyCount; i++) {
            PropertyParm propertyParm = classParm.getProperty(i);

            /* We already have empty propertyMaps, fill them from the parmdef. */

            propertyMap = allPropertyMaps[i];

            propertyMap.put("comma", ",");

            /* Property Name and nodeName are capitalized/decapitalized if and only if the first char is lower/upper case, respectively. */

            p = capitalizeFirst(propertyParm.getName()).replaceAll("-", "_");
            propertyMap.put("uPropertyName", p);
            p = propertyParm.getAltNodeName();

            // An empty altNodeName means the node is named after the property itself.
            if (p.length() == 0) {
                propertyMap.put("nodeName", decapitalizeFirst(propertyParm.getName()));
            } else {
                propertyMap.put("nodeName", decapitalizeFirst(p));
            }

            propertyMap.put("propertyName", decapitalizeFirst(p = capitalizeFirst(propertyParm.getName()).replaceAll(
                    "-", "_")));
            propertyMap.put("propertyname", p.toLowerCase());
            propertyMap.put("required", propertyParm.getRequired().toString());
            propertyMap.put("writeDefault", propertyParm.getWriteDefault() + "");
            propertyMap.put("status", propertyParm.getStatus().toString());
            propertyMap.put("excludeFromHash", propertyParm.getExcludeFromHash() + "");
            propertyMap.put("key", propertyParm.getKey().toString());

            String multiple = propertyParm.getMultiple().toString();

            if (multiple.equalsIgnoreCase("single")) {
                multiple = "MULTI_SINGLE";
            } else if (multiple.equalsIgnoreCase("vector")) {
                multiple = "MULTI_VECTOR";
            } else if (multiple.equalsIgnoreCase("hashtable")) {
                multiple = "MULTI_HASHTABLE";
            }

            propertyMap.put("multiple", multiple);

            propertyMap.put("propertyDescription", escapeForJava(propertyParm.getDescription()));

            // Each type block below increments typeCount, and the check after them requires
            // exactly one.
            int typeCount = 0; // each property must have 1, and only 1 type.
            isSimpleType = false;

            /* To know if we have just 1 simple (non-type) property, the property should be a simple type and have
             * status active.
             */
            if (propertyParm.getStatus().equals(StatusEnum.ACTIVE)) {
                isSimpleType = true;
            }

            /* handle int property */
            if (propertyParm.getIntCount() == 1) {
                // attributeNum is the count of active simple properties before this one, so
                // inactive properties share the number of the next active one, for example active,
                // inactive, active gives 0, 1, 1.
                propertyMap.put("attributeNum", countSimpleTypes + "");
                typeCount++;

                if (propertyParm.getStatus().equals(StatusEnum.ACTIVE)) {
                    countSimpleTypes++; // we give each property an attribute number if it is active.
                }

                countSetByNames++;
                propertyMap.put("type", "int");

                IntParm intParm = propertyParm.getInt(0);

                propertyMap.put("min", defaultIfEmpty(intParm.getMin(), "Integer.MIN_VALUE"));
                propertyMap.put("max", defaultIfEmpty(intParm.getMax(), "Integer.MAX_VALUE"));

                String sysDefault = intParm.getDefault();
                propertyMap.put("default", sysDefault); // real value or empty string
                // "default" keeps the empty string so templates can tell a missing default, while
                // "defaultFixed" always holds a usable literal.
                if (sysDefault.length() == 0) {
                    sysDefault = "0";
                }
                propertyMap.put("defaultFixed", sysDefault); // real value, or 0 if empty

                String preferredDefault = intParm.getPreferredDefault();
                if (preferredDefault.length() == 0) {
                    preferredDefault = sysDefault;
                }
                propertyMap.put("preferredDefault", preferredDefault); // real value or same as default
                propertyMap.put("preferredDefaultFixed", preferredDefault); // real value, or 0 if empty
            }

            /* handle boolean property */
            if (propertyParm.getBooleanCount() == 1) {
                propertyMap.put("attributeNum", countSimpleTypes + "");
                typeCount++;

                if (propertyParm.getStatus().equals(StatusEnum.ACTIVE)) {
                    countSimpleTypes++; // we give each property an attribute number if it is active.
                }

                countSetByNames++;
                propertyMap.put("type", "boolean");

                BooleanParm booleanParm = propertyParm.getBoolean(0);
                String sysDefault = booleanParm.getDefault();
                propertyMap.put("default", sysDefault); // real value or empty string
                // An empty boolean default falls back to true, not false.
                if (sysDefault.length() == 0) {
                    sysDefault = "true";
                }
                propertyMap.put("defaultFixed", sysDefault); // real value, or true if empty

                String preferredDefault = booleanParm.getPreferredDefault();
                if (preferredDefault.length() == 0) {
                    preferredDefault = sysDefault;
                }
                propertyMap.put("preferredDefault", preferredDefault); // real value or same as default
                propertyMap.put("preferredDefaultFixed", preferredDefault); // real value, or true if empty
            }

            /* handle float property */
            if (propertyParm.getFloatCount() == 1) {
                propertyMap.put("attributeNum", countSimpleTypes + "");
                typeCount++;

                if (propertyParm.getStatus().equals(StatusEnum.ACTIVE)) {
                    countSimpleTypes++; // we give each property an attribute number if it is active.
                }

                countSetByNames++;
                propertyMap.put("type", "float");

                FloatParm floatParm = propertyParm.getFloat(0);

                propertyMap.put("min", defaultIfEmpty(floatParm.getMin(), "Float.NEGATIVE_INFINITY"));
                propertyMap.put("max", defaultIfEmpty(floatParm.getMax(), "Float.MAX_VALUE"));

                String sysDefault = floatParm.getDefault();
                propertyMap.put("default", sysDefault); // real value or empty string
                if (sysDefault.length() == 0) {
                    sysDefault = "0";
                }
                propertyMap.put("defaultFixed", sysDefault); // real value, or 0 if empty

                String preferredDefault = floatParm.getPreferredDefault();
                if (preferredDefault.length() == 0) {
                    preferredDefault = sysDefault;
                }
                propertyMap.put("preferredDefault", preferredDefault); // real value or same as default
                propertyMap.put("preferredDefaultFixed", preferredDefault); // real value, or 0 if empty
            }

            /* handle string property */
            if (propertyParm.getStringCount() == 1) {
                countSetByNames++; // every string property counts.

                // A string takes an attribute number only when it is single; vector and hashtable
                // strings count toward countSetByNames only.
                if (multiple.equals("MULTI_SINGLE")) {
                    propertyMap.put("attributeNum", countSimpleTypes + "");

                    if (propertyParm.getStatus().equals(StatusEnum.ACTIVE)) {
                        countSimpleTypes++; // we give each property an attribute number if it is multi-single and active.
                    }
                }

                typeCount++;
                propertyMap.put("type", "string");

                stringParm = propertyParm.getString(0);

                propertyMap.put("default", stringParm.getDefault()); // real value or empty string
                String preferredDefault = stringParm.getPreferredDefault();

                if (preferredDefault.length() == 0) {
                    preferredDefault = stringParm.getDefault();
                }
                propertyMap.put("preferredDefault", preferredDefault); // real value or same as default

                propertyMap.put("stringType", stringParm.getStringType().toString().toUpperCase());

                if (stringParm.getStringType() == StringTypeEnum.USER_CLASS) {
                    propertyMap.put("template", stringParm.getTemplate().toString().toUpperCase());
                }

                if (stringParm.getStringType() == StringTypeEnum.REGULAR_EXPRESSION) {
                    h.put("hasRegularExpressions", "true");
                }
            }

            /* handle filedef property */
            if (propertyParm.getFiledefCount() == 1) {
                // Filedef and object properties clear the flag set above, so isSimpleType ends
                // true only when the last property is active and neither filedef nor object.
                isSimpleType = false;
                typeCount++;
                countFiledefs++;
                propertyMap.put("type", "filedef");

                FiledefParm fdParm = propertyParm.getFiledef(0);

                propertyMap.put("fdMode", fdParm.getMode().toString().toUpperCase());
                propertyMap.put("fdResourceSub", fdParm.getResourceSub().toString().toUpperCase());
                propertyMap.put("fdIsSingleEntry", fdParm.getIsSingleEntry() + "");
                propertyMap.put("fdDefaultIoDir", fdParm.getDefaultIoDir());
                propertyMap.put("fdCommonExtsCount", fdParm.getCommonExtsCount() + "");

                HashMap[] fdCommonExts = newHashMapArray(fdParm.getCommonExtsCount());

                propertyMap.put("fdCommonExts", fdCommonExts);

                for (int j = 0; j < fdParm.getCommonExtsCount(); j++) {
                    fdCommonExts[j].put("ext", fdParm.getCommonExts(j));
                }
            }

            /* handle object property. */
            if (propertyParm.getObjectCount() == 1) {
                isSimpleType = false;
                countObjects++; // every object counts.
                typeCount++;
                propertyMap.put("type", "object");

                ObjectParm objectParm = propertyParm.getObject(0);

                propertyMap.put("writePoClass", objectParm.getWritePoClass() + ""); // true or false
                p = objectParm.getClasS().trim();

                // ParmHandler is used as given, without the Parm suffix or package shortening.
                if (p.equals("ParmHandler")) {
                    propertyMap.put("objectFullName", p);
                    propertyMap.put("objectName", p);
                } else {
                    if (objectParm.getAppendParm()) {
                        p += "Parm";
                    }

                    propertyMap.put("endsWithParm", Boolean.toString(p.endsWith("Parm")));
                    propertyMap.put("objectFullName", p);

                    /* Tests if the object comes from the same package. */
                    String pkg = p.substring(0, p.lastIndexOf('.'));

                    if (pkg.equals(packageName)) {
                        // same package: use the short class name
                        p = p.substring(p.lastIndexOf('.') + 1);
                    }
                    propertyMap.put("objectName", p);
                }
            }

            /* handle enum property. Must generate *Enum.java also. */
            if (propertyParm.getEnumCount() == 1) {
                propertyMap.put("attributeNum", countSimpleTypes + "");
                typeCount++;

                if (propertyParm.getStatus().equals(StatusEnum.ACTIVE)) {
                    countSimpleTypes++; // we give each property an attribute number if it is active.
                }

                countSetByNames++;
                propertyMap.put("type", "enum");

                enumParm = propertyParm.getEnum(0);

                propertyMap.put("default", p = enumParm.getDefault().replaceAll("-", "_")); // real value or empty string

                // An empty enum default throws StringIndexOutOfBoundsException here, so every enum
                // property needs a non-empty default in the parmdef.
                if (Character.isDigit(p.charAt(0))) {
                    propertyMap.put("default", p = "VALUE_" + p);
                }
                propertyMap.put("defaultMixedCase", p);

                propertyMap.put("default", p.toUpperCase());

                p = enumParm.getPreferredDefault();

                if (p.length() == 0) {
                    p = enumParm.getDefault();
                }
                p = p.replaceAll("-", "_");

                // The same digit check applies to the preferred default, which falls back to the
                // default when empty, so an empty default fails here too.
                if (Character.isDigit(p.charAt(0))) {
                    p = "VALUE_" + p;
                }

                propertyMap.put("preferredDefault", p.toUpperCase());
                propertyMap.put("preferredDefaultMixedCase", p);

                p = "";

                HashMap[] allItems = newHashMapArray(enumParm.getItemCount());

                propertyMap.put("allItems", allItems); // see the next block of code dealing with allItems

                for (int j = 0; j < allItems.length; j++) {
                    HashMap item = allItems[j];
                    String value = enumParm.getItem(j).getValue();
                    String valueName = value;

                    /* value numbers are not valid as static constants so prepend "VALUE_" */
                    if (Character.isDigit(valueName.charAt(0))) {
                        value = valueName;
                        valueName = "VALUE_" + value;
                    }

                    String valueNameSaved = valueName.replaceAll("-", "_");
                    p += ", \"" + value + "\"";
                    item.put("value", value);
                    item.put("valueName", valueNameSaved.toUpperCase());
                    item.put("itemNum", j + 1 + "");
                }

                // substring(2) drops the leading ", " from the first item, so items a and b give
                // new String[]{"a", "b"}; an enum with no items throws here.
                propertyMap.put("enumList", "new String[]{" + p.substring(2) + '}'); // stick in comma list for parmInfo
                // Only enum properties are collected; writeGeneratedFiles and processTemplates
                // pair propertyMaps and enumOutputBytes by index, so the two must stay the same
                // length and order.
                propertyMaps.add(propertyMap);
            }

            /* handle bytes property. */
            if (propertyParm.getBytesCount() == 1) {
                propertyMap.put("attributeNum", countSimpleTypes + "");
                typeCount++;

                if (propertyParm.getStatus().equals(StatusEnum.ACTIVE)) {
                    countSimpleTypes++; // we give each property an attribute number if it is active.
                }

                countSetByNames++;
                propertyMap.put("type", "bytes");

                propertyParm.getBytes(0);
            }

            // A property with zero types, or with two such as int and string, stops generation of
            // the whole class.
            if (typeCount != 1) // validate this property
            {
                throw new RuntimeException("There must be 1 and only 1 type of property defined for "
                        + classParm.getName() + "(" + propertyParm.getName() + ")");
            }
        }

        h.put("numFiledefs", countFiledefs + "");
        // This holds the value for the last property processed, not for the class as a whole.
        h.put("isSimpleType", isSimpleType + "");
        h.put("numObjects", countObjects + "");
        h.put("numSimpleTypes", countSimpleTypes + "");
        h.put("numSetByNames", countSetByNames + "");

        if (propertyMap != null) {
            // The last property gets an empty "comma" so templates can join properties into lists
            // without a trailing comma; this relies on propertyMap holding the final element after
            // the loop.
            propertyMap.put("comma", ""); // clear comma from last property defined
        }

        return h;
    }

    /* Return string s, or deft if s is empty */
    private final String defaultIfEmpty(String s, String deft) {
        if (s.length() == 0) {
            s = deft;
        }
        return s;
    }

    /* Replace newlines and tabs with \n and \t respectively. */
    private final String escapeForJava(String s) {
        // Leading and trailing whitespace is dropped, and newlines and tabs become the escapes \n
        // and \t so the text fits in a Java string or comment.
        return s.trim().replaceAll("\n", "\\\\n").replaceAll("\t", "\\\\t");
    }

    /* Convert float to String, strips a trailing ".0" */
    private final String floatToString(float f) {
        String s = f + "";
        return (stripTrailingZero(s));
    }

    /* Convert String to trim down to integer value if the string has .0 at the end */
    private final String stripTrailingZero(String f) {
        // For example, "3.0" becomes "3" while "3.5" is left unchanged.
        if (f.endsWith(".0")) {
            f = f.substring(0, f.length() - 2);
        }

        return (f);
    }

    private final PrintWriter openWriter(String fileName) {
        try {
            return (new PrintWriter(new FileOutputStream(fileName)));
        } catch (java.lang.Exception e) {
            throw new SelverixRuntimeException(e, "ParmGen: Cannot open file " + fileName);
        }
    }

    private final HashMap[] newHashMapArray(int size) {
        HashMap[] a = new HashMap[size];

        for (int i = 0; i < size; i++) {
            a[i] = new HashMap();
        }

        return a;
    }

    /** Process the templates for one class and generate their text into byte[]s various containers. */
    private final void processTemplates() {
        // One buffer is reused for every template; each output is flushed, copied and then reset
        // so no text carries over to the next.
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        PrintWriter out = new PrintWriter(bOut);

        /* First, do the main template */
        TemplateMerger template = parmTemplate;

        template.setMainHash(mainHash);
        template.process(out);
        out.flush();
        parmOutputBytes = bOut.toByteArray();
        bOut.reset();

        /* Next, do the parmHandler */
        template = parmHandlerTemplate;

        template.setMainHash(mainHash);
        template.process(out);
        out.flush();
        parmHandlerOutputBytes = bOut.toByteArray();
        bOut.reset();

        /* Next, do the parmInfo */
        template = parmInfoTemplate;

        template.setMainHash(mainHash);
        template.process(out);
        out.flush();
        parmInfoOutputBytes = bOut.toByteArray();
        bOut.reset();

        /* Next, do the propertyEnums (multiple) */
        template = enumTemplate;

        /* One output per enum property, each merged with the main hash. */
        enumOutputBytes = new Vector();

        for (int i = 0; i < propertyMaps.size(); i++) {
            java.util.HashMap propertyMap = (java.util.HashMap) propertyMaps.get(i);
            // putAll copies the main hash over this property map, so a class-level key with the
            // same name as a property key, for example "default", replaces the property's value
            // for the enum template.
            propertyMap.putAll(mainHash);
            template.setMainHash(propertyMap);
            template.process(out);
            out.flush();
            enumOutputBytes.add(bOut.toByteArray());
            bOut.reset();
        }
    }

    /* Load a template to use. If usingClasspathTemplates is true, look to classpath. Otherwise, look to a file. */
    private final void loadTemplate(TemplateMerger template, String name) {
        if (usingClasspathTemplates) {
            debugContext.log(5, "Loading from classpath");
            template.loadTemplate(baseTemplatePath + name + ".template");
        } else {
            template.loadTemplate(new File(baseTemplatePath + name + ".template"));
        }
    }

    /* Set the file paths to use */
    private final void setFilePaths(ClasSParm classParm) {
        String fullName = classParm.getName().replace('.', '/');
        String packageDir = fullName.substring(0, fullName.lastIndexOf('/'));
        // className keeps its leading '/', so adding it to packageDir gives a full path, for
        // example a/b + /C.
        String className = fullName.substring(fullName.lastIndexOf('/'));
        String fullDir = baseOutputPath + packageDir;

        // Creates the package directories under the output path before any file is written.
        new File(fullDir).mkdirs();

        String path = baseOutputPath + packageDir + className;

        parmFilePath = path + "Parm.java";
        parmHandlerFilePath = path + "ParmHandler.java";
        parmInfoFilePath = path + "ParmInfo.java";
        outputDirectory = baseOutputPath + packageDir + '/';
    }

    /*
     * Arguments: parmdefFile [outputPath [templatePath]]
     *
     * Templates used: XxxParm, XxxParmHandler, XxxParmInfo and XxxEnum (one *Enum.java per enum property).
     */
    public static void main(String[] args) {
        String[] filteredArgs = Debug.handleDebugArg(args);

        for (int i = 0; i < filteredArgs.length; i++) {
            System.out.println("Arg " + i + ":" + filteredArgs[i]);
        }

        System.out.println("usage: ParmGen.main filename.parmdef <outputPath/> <templatePath/>");

        // One to three arguments: parmdef file, optional output path, optional template path.
        if ((filteredArgs.length < 1) || (filteredArgs.length > 3)) {
            System.out.println("arguments not correct - ParmGen aborting");
            System.exit(100);
        }

        try {
            ParmGen gen = new ParmGen();

            if (filteredArgs.length > 1) {
                gen.setBaseOutputPath(filteredArgs[1]);
            }
            if (filteredArgs.length > 2) {
                gen.setBaseTemplatePath(filteredArgs[2]);
            }
            gen.process(filteredArgs[0]); // <name to process>
        } catch (java.lang.Throwable e) {
            System.out.println("ParmGen has an exception");
            System.out.println(ExceptionUtil.getFullString(e));
        }
        print("ParmGen done!");
    }

    private static void print(String s) {
        System.out.println(s);
    }

    private final String capitalizeFirst(String startWithLower) {
        // An empty string throws here; the same applies to decapitalizeFirst.
        char first = startWithLower.charAt(0);

        // Only ASCII a to z is changed; other first characters are returned as they are.
        if ((first >= 'a') && (first <= 'z')) {
            return (startWithLower.substring(0, 1).toUpperCase() + startWithLower.substring(1));
        } else {
            return (startWithLower);
        }
    }

    private final String decapitalizeFirst(String startWithUpper) {
        char first = startWithUpper.charAt(0);

        if ((first >= 'A') && (first <= 'Z')) {
            return (startWithUpper.substring(0, 1).toLowerCase() + startWithUpper.substring(1));
        } else {
            return (startWithUpper);
        }
    }
}
