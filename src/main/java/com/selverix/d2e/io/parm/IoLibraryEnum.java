/*
 * A two-valued, serializable type-safe enumeration of I/O library choices: JZOS with id 1 and JRIO
 * with id 2. parseString maps a name to its shared constant or throws ParmException, and
 * readResolve sends deserialized copies back through parseString so that callers can keep
 * comparing with ==.
 */
package com.selverix.d2e.io.parm;

import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmMessage;
import com.selverix.d2e.parm.ParmMessageID;
import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.Serializable;

public class IoLibraryEnum implements Serializable {

    private int m_id;
    private String m_name;

    private IoLibraryEnum(int id, String name) {
        m_id = id;
        m_name = name;
    }

    public final int getId() {
        return m_id;
    }

    /**
     * Matching ignores case, so "jrio" returns JRIO; any other text, including the empty string,
     * raises an INVALID_ENUM ParmException naming "IoLibrary", and a null str fails with
     * NullPointerException.
     */
    public static IoLibraryEnum parseString(String str) throws ParmException {
        m_dcParseString.entry();

        if (str.equalsIgnoreCase("JZOS")) {
            return JZOS;
        }
        if (str.equalsIgnoreCase("JRIO")) {
            return JRIO;
        } else {
            ParmException pe = new ParmException(new ParmMessage(
                    ParmMessageID.INVALID_ENUM, "IoLibrary", str));
            m_dcParseString.exception(pe);
            throw pe;
        }
    }

    /**
     * This overloads rather than overrides Object.equals and is case-sensitive, so equals("jzos")
     * on JZOS is false even though parseString accepts that text.
     */
    public boolean equals(String name) {
        m_dcEquals.entry();
        boolean result = name.equals(m_name);
        m_dcEquals.exit(result);
        return result;
    }

    public String toString() {
        return m_name;
    }

    private static final DebugContext m_dcParseString = Debug
            .getDC("com.selverix.d2e.io.parm.IoLibraryEnum.parseString");

    private static final DebugContext m_dcEquals = Debug
            .getDC("com.selverix.d2e.io.parm.IoLibraryEnum.equals");

    public static final IoLibraryEnum JZOS = new IoLibraryEnum(1, "JZOS");

    public static final IoLibraryEnum JRIO = new IoLibraryEnum(2, "JRIO");

    private Object readResolve() {
        // A deserialized instance is replaced by the constant of the same name.
        try {
            return parseString(m_name);
        } catch (ParmException pe) {
            // A name that matches no constant keeps the deserialized instance as it is.
            return this;
        }
    }
}
