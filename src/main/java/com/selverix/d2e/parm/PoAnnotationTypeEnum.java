/*
 * Type-safe enumeration of annotation types with a single constant, TEXT (id 1, name "Text").
 * parseString maps a string to that constant or throws ParmException. readResolve sends
 * deserialization back through parseString, so a restored instance collapses to TEXT.
 */
package com.selverix.d2e.parm;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.io.Serializable;

public class PoAnnotationTypeEnum implements Serializable {

    /** parseString flow trace */
    private static final DebugContext m_dcParseString = Debug
            .getDC("com.selverix.d2e.parm.PoAnnotationTypeEnum.parseString");

    /** equals flow trace */
    private static final DebugContext m_dcEquals = Debug
            .getDC("com.selverix.d2e.parm.PoAnnotationTypeEnum.equals");

    private int m_id;

    private String m_name;

    public static final PoAnnotationTypeEnum TEXT = new PoAnnotationTypeEnum(
            1, "Text");

    private PoAnnotationTypeEnum(int id, String name) {
        m_id = id;
        m_name = name;
    }

    public final int getId() {
        return m_id;
    }

    public static PoAnnotationTypeEnum parseString(String value)
            throws ParmException {
        DebugContext dcParseString = m_dcParseString;
        dcParseString.entry();
        // Matching ignores case, so "TEXT" and "text" both return TEXT. Any other value, such as
        // "Image", is traced and then thrown as INVALID_ENUM.
        if (value.equalsIgnoreCase("Text")) {
            return TEXT;
        } else {
            ParmException e = new ParmException(new ParmMessage(
                    ParmMessageID.INVALID_ENUM, "PoAnnotationType", value));
            dcParseString.exception(e);
            throw e;
        }
    }

    public boolean equals(String value) {

        DebugContext dcEquals = m_dcEquals;
        dcEquals.entry();
        // Unlike parseString, this comparison is case-sensitive: for TEXT, equals("text") is
        // false.
        boolean result = value.equals(m_name);
        dcEquals.exit(result);

        return result;
    }

    public String toString() {
        return m_name;
    }

    private Object readResolve() {
        // A deserialized instance is replaced by the constant of the same name.
        try {
            return parseString(m_name);
        } catch (ParmException pe) {
            // If the stored name no longer parses, the deserialized object is kept as it is
            // instead of failing deserialization.
            return this;
        }
    }
}
