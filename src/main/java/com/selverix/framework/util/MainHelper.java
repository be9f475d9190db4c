/*
 * Parses program arguments of the form -Name or -Name=value and passes each value to a setter
 * named set plus the argument name, found by reflection and called on this object. Each argument
 * definition pairs a name with one of three value types and resolves its setter once, when the
 * definition is built. The constructor appends the built-in Debug, Help and ArgFile definitions
 * after the caller's. parseArgs feeds each command-line string to parseOneArg, and an ArgFile
 * argument reads a file and feeds each of its lines back to parseOneArg. Fields holding the
 * current source, line and argument name feed where(), which locates errors in exception messages.
 */
package com.selverix.framework.util;

import com.selverix.d2e.exceptions.SelverixRuntimeException;
import com.selverix.d2e.util.debug.Debug;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** handles passing arguments to a program main() */
public class MainHelper {
    /**
     * Maps a type name to the single-element parameter type array used to look up a setter; any
     * name other than int, boolean or String leaves the array null.
     */
    protected static class ArgType {
        String m_type;
        Class[] m_classArray;

        private ArgType(String type) {
            m_type = type;
            if (type.equals("int"))
                m_classArray = new Class[] {Integer.TYPE};
            else if (type.equals("boolean"))
                m_classArray = new Class[] {Boolean.TYPE};
            else if (type.equals("String"))
                m_classArray = new Class[] {String.class};
        }

        public String toString() {
            return m_type;
        }

        private final Class[] getClassArray() {
            return m_classArray;
        }
    }

    /**
     * These must be initialized before the ArgDef constants below, since building an ArgDef reads
     * its type's class array, and static fields initialize in textual order.
     */
    protected static ArgType ARG_TYPE_INT = new ArgType("int");
    protected static ArgType ARG_TYPE_BOOLEAN = new ArgType("boolean");
    protected static ArgType ARG_TYPE_STRING = new ArgType("String");

    protected static class ArgDef {
        private String m_name;
        private ArgType m_type;
        private Method m_method;

        public ArgDef(String name, ArgType type, Class c) {
            m_name = name;
            m_type = type;
            initMethod(c);
        }

        protected String getName() {
            return m_name;
        }

        protected ArgType getType() {
            return m_type;
        }

        /**
         * Resolves the setter at construction, so a definition with no matching method fails as
         * soon as it is built; getDeclaredMethod finds only methods declared directly on c, not
         * inherited ones, and the name match is case-sensitive, e.g. Debug with String needs
         * setDebug(String).
         */
        private final void initMethod(Class c) {
            try {
                m_method = c.getDeclaredMethod("set" + m_name, m_type.getClassArray());
            } catch (Exception e) {
                throw new SelverixRuntimeException(e, "cannot find methods associated with argument " + m_name);
            }
        }

        private final Method getMethod() {
            return m_method;
        }
    }

    public class UnknownArgumentException extends RuntimeException {
        public UnknownArgumentException(String message) {
            super(message);
        }
    }

    public class ArgumentException extends RuntimeException {
        public ArgumentException(String message) {
            super(message);
        }

        public ArgumentException(String message, Throwable rootCause) {
            super(message, rootCause);
        }
    }

    protected boolean m_helpRequested;
    protected String m_debugFile;
    protected String m_appName;
    protected ArgDef[] m_allArgDefs;
    protected static ArgDef DEBUG_ARGDEF = new ArgDef("Debug", ARG_TYPE_STRING, MainHelper.class);
    protected static ArgDef HELP_ARGDEF = new ArgDef("Help", ARG_TYPE_BOOLEAN, MainHelper.class);
    protected static ArgDef ARGFILE_ARGDEF = new ArgDef("ArgFile", ARG_TYPE_STRING, MainHelper.class);

    protected String[] m_positionalArgs;
    protected int m_positionalArgsSpecified;

    protected void setDebug(String filename) {
        m_debugFile = filename;
        try {
            // An empty file name, as from a bare -Debug, is recorded but loads no configuration.
            if (filename.length() > 0) {
                Debug.getInstance().readConfigFile(filename);
            }
        } catch (Exception e) {
            throw new SelverixRuntimeException(e, "unable to read debug config file");
        }
    }

    protected void setHelp(boolean helpRequested) {
        m_helpRequested = helpRequested;
    }

    protected boolean isHelpRequested() {
        return m_helpRequested;
    }

    /**
     * Reads one argument per line; the current source, line and argument name are saved here and
     * restored in the finally block, so a nested ArgFile, or an error reported after this returns,
     * points back at the outer location.
     */
    protected void setArgFile(String filename) {
        int saveLine = m_currentLine;
        String saveArgName = m_argName;
        String saveArgFile = m_argFile;

        if (filename.length() > 0) {
            BufferedReader reader = null;
            try {
                m_argFile = filename;
                m_currentLine = 0;
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename)));
                String str;
                while ((str = reader.readLine()) != null) {
                    m_currentLine++;
                    str = str.trim();
                    // Lines are trimmed first, so indented // comments and whitespace-only lines
                    // are skipped too.
                    if (str.startsWith("//") || str.length() <= 0)
                        continue;
                    parseOneArg(str);
                }
            } catch (UnknownArgumentException e) {
                throw e;
            } catch (ArgumentException e) {
                throw e;
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new SelverixRuntimeException(e, "error processing ArgFile " + filename);
            } finally {
                m_currentLine = saveLine;
                m_argFile = saveArgFile;
                m_argName = saveArgName;
                if (reader != null) {
                    try { reader.close(); } catch (IOException ignore) {}
                }
            }
        }
    }

    /** constructor */
    protected MainHelper(String appName, ArgDef[] allArgDefs, int numPositionalArgs) {
        m_helpRequested = false;
        m_debugFile = "";

        m_appName = appName;
        int len = allArgDefs.length;
        // Caller definitions come first, and the lookup stops at the first name match, so a caller
        // definition with the same name as a built-in one takes precedence.
        m_allArgDefs = new ArgDef[len + 3];
        System.arraycopy(allArgDefs, 0, m_allArgDefs, 0, len);
        m_allArgDefs[len] = DEBUG_ARGDEF;
        m_allArgDefs[len+1] = HELP_ARGDEF;
        m_allArgDefs[len+2] = ARGFILE_ARGDEF;

        m_positionalArgs = new String[numPositionalArgs];
    }

    private int m_currentLine;
    private String m_argName;
    private String m_argFile;

    public void parseArgs(String[] args) {
        m_argFile = "Command Line Args";
        m_currentLine = 0;
        for (int i = 0; i < args.length; i++) {
            m_currentLine++;
            parseOneArg(args[i]);
        }
    }

    protected void parseOneArg(String str) {
        if (!str.startsWith("-")) {
            // not a string argument, must be a positional argument
        } else {
            // The name is everything between the dash and the first '=', and the value is
            // everything after it: -Debug=a=b gives name Debug and value a=b; with no '=' the
            // value is empty.
            int index = str.indexOf('=');
            String value;
            String name;
            if (index == -1) {
                value = "";
                name = str.substring(1);
            } else {
                value = str.substring(index + 1);
                name = str.substring(1, index);
            }
            m_argName = name;
            boolean processed = false;
            // Names match case-insensitively, so -debug and -DEBUG both reach setDebug.
            for (int i = 0; i < m_allArgDefs.length; i++) {
                ArgDef def = m_allArgDefs[i];
                if (!name.equalsIgnoreCase(def.getName()))
                    continue;
                // found the definition
                ArgType t = def.getType();
                Method m = def.getMethod();
                Object[] args = new Object[1];
                if (t == ARG_TYPE_INT)
                    args[0] = new Integer(value);
                else if (t == ARG_TYPE_STRING)
                    args[0] = value;
                else if (t == ARG_TYPE_BOOLEAN) {
                    // A bare flag gets the literal empty string above, which makes it true;
                    // -Help=false, or any text other than true in any case, gives false.
                    if (value == "")
                        args[0] = Boolean.TRUE;
                    else
                        args[0] = Boolean.valueOf(value);
                }
                try {
                    m.invoke(this, args);
                    processed = true;
                } catch (UnknownArgumentException e) {
                    throw e;
                } catch (ArgumentException e) {
                    throw e;
                } catch (InvocationTargetException e) {
                    // A failure inside the setter arrives wrapped; argument exceptions are
                    // unwrapped and rethrown as they are, keeping the location already given by a
                    // nested ArgFile, while other causes, such as a SelverixRuntimeException from
                    // reading a file, are wrapped with this argument's location.
                    Throwable cause = e.getTargetException();
                    if (cause == null)
                        cause = e;
                    if (cause instanceof UnknownArgumentException)
                        throw (UnknownArgumentException) cause;
                    else if (cause instanceof ArgumentException)
                        throw (ArgumentException) cause;
                    throw new ArgumentException("Cannot process argument " + where(), cause);
                } catch (Exception e) {
                    throw new ArgumentException("Cannot process argument " + where(), e);
                }
                // Only the first matching definition is applied.
                break;
            }
            // A dash argument whose name matches no definition ends parsing here, e.g. a lone '-'
            // has an empty name.
            if (!processed)
                throw new UnknownArgumentException("Unknown argument " + where());
        }
    }

    protected String where() {
        return m_argName + "; line " + m_currentLine + " of " + m_argFile;
    }

    /**
     * Demonstration entry point with no extra definitions, so only -Debug, -Help and -ArgFile are
     * accepted.
     */
    public static void main(String[] args) {
        System.out.println("Hi!");

        ArgDef[] allArgDefs = {};
        MainHelper me = new MainHelper("MainHelper.main", allArgDefs, 3);
        me.parseArgs(args);

        System.out.println("Done!");
    }
}
