/*
 * Keeps a process-wide registry of named IGlyphRecognitionService instances, guarded by the m_map
 * lock, with a cached array of names that add and a successful remove reset to null so
 * getNamesOfServices rebuilds it on its next call.
 */
package com.selverix.framework.util.ocr;

import java.util.HashMap;

public class GlyphRecognitionHook {

    public static void addService(String name, IGlyphRecognitionService service) {
        synchronized (m_map) {
            m_map.put(name, service);
            m_names = null;
        }
    }

    public static IGlyphRecognitionService getService(String name) {
        synchronized (m_map) {
            return (IGlyphRecognitionService) m_map.get(name);
        }
    }

    public static void removeService(String name) {
        synchronized (m_map) {
            Object result = m_map.remove(name);
            if (result != null) m_names = null;
        }
    }

    public static String[] getNamesOfServices() {
        synchronized (m_map) {
            if (m_names == null) {
                // The same array goes to every caller until the registry changes.
                m_names = (String[]) m_map.keySet().toArray(new String[m_map.size()]);
            }
            return m_names;
        }
    }

    private static HashMap m_map = new HashMap();

    private static String[] m_names = new String[0];
}
