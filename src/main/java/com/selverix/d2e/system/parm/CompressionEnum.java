package com.selverix.d2e.system.parm;

import com.selverix.d2e.parm.ParmException;
import com.selverix.d2e.parm.ParmMessage;
import com.selverix.d2e.parm.ParmMessageID;

import java.io.Serializable;

/**
 * Type-safe enumeration of the IoRes output compression, NONE and DEFLATED; the constructor is
 * private, so no other values can exist.
 */
public class CompressionEnum implements Serializable {

    private int m_id;
    private String m_name;

    private CompressionEnum(int id, String name) {
        m_id = id;
        m_name = name;
    }

    public final int getId() {
        return m_id;
    }

    /**
     * Matching ignores case; any other text is reported as an invalid Compression value.
     */
    public static CompressionEnum parseString(String str) throws ParmException {
        // str must not be null. Matching ignores case, so "NONE" and "None" both give NONE.
        if (str.equalsIgnoreCase("none")) {
            return NONE;
        }
        if (str.equalsIgnoreCase("deflated")) {
            return DEFLATED;
        }
        throw new ParmException(new ParmMessage(ParmMessageID.INVALID_ENUM, "Compression", str));
    }

    public boolean equals(String name) {
        return name.equals(m_name);
    }

    public String toString() {
        return m_name;
    }

    /**
     * getId reports 1 and 2. The names are what toString and readResolve use.
     */
    public static final CompressionEnum NONE = new CompressionEnum(1, "none");

    public static final CompressionEnum DEFLATED = new CompressionEnum(2, "deflated");

    /**
     * Keeps one instance per value after deserialization, so == against NONE and DEFLATED still
     * holds. An unknown name keeps the instance that was read.
     */
    private Object readResolve() {
        // A deserialized instance is replaced by the constant of the same name.
        try {
            return parseString(m_name);
        } catch (ParmException pe) {
            return this;
        }
    }
}
