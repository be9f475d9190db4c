/*
 * Keeps one shared wrapper per bundle base name around a ResourceBundle, and reloads every wrapper
 * when the process-wide locale changes. getBundleWrapper creates and caches wrappers under a lock
 * on the map, and resetLocale takes the same lock before walking the list of wrappers. The map
 * answers lookups by name, while the list keeps wrappers in creation order for reloading. The
 * accessors delegate to the bundle loaded for the current locale.
 */
package com.selverix.framework.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

public class ResourceBundleWrapper {
    /**
     * Keyed by base name only, so a later request with a different class loader gets the wrapper
     * built with the first loader.
     */
    private static HashMap m_wrapperHash = new HashMap();

    private static ArrayList m_wrapperArray = new ArrayList();

    /**
     * New wrappers load with this locale; resetLocale replaces it.
     */
    private static Locale m_locale = Locale.getDefault();

    /**
     * Uses the class's fully qualified name as the base name, so the bundle is named after the
     * class and found through that class's own loader.
     */
    public static ResourceBundleWrapper getBundleWrapper(Class actionClass) {
        return ResourceBundleWrapper.getBundleWrapper(actionClass.getName(),
            actionClass.getClassLoader());
    }

    public static ResourceBundleWrapper getBundleWrapper(String baseName) {
        return ResourceBundleWrapper.getBundleWrapper(baseName,
            ResourceBundleWrapper.class.getClassLoader());
    }

    public static ResourceBundleWrapper getBundleWrapper(String baseName, ClassLoader classLoader) {
        ResourceBundleWrapper wrapper = null;
        synchronized (m_wrapperHash) {
            wrapper = (ResourceBundleWrapper) m_wrapperHash.get(baseName);
            // If no bundle can be found, the constructor throws MissingResourceException before
            // anything is stored, so a later call tries the load again.
            if (wrapper == null) {
                wrapper = new ResourceBundleWrapper(baseName, m_locale, classLoader);
                m_wrapperHash.put(baseName, wrapper);
                m_wrapperArray.add(wrapper);
            }
        }
        return wrapper;
    }

    public static void resetLocale(Locale locale) {
        if (locale != m_locale) {
            synchronized (m_wrapperHash) {
                // Locales are compared by reference; the check is repeated under the lock so that
                // two concurrent calls with the same locale object reload only once.
                if (locale != m_locale) {
                    m_locale = locale;
                    for (int i = 0; i < m_wrapperArray.size(); i++) {
                        ResourceBundleWrapper wrapper = (ResourceBundleWrapper) m_wrapperArray.get(i);
                        wrapper.reload(m_locale);
                    }
                }
            }
        }
    }

    protected ResourceBundle m_bundle;

    private final String m_baseName;

    ClassLoader m_classLoader;

    private ResourceBundleWrapper (String baseName, Locale locale, ClassLoader classLoader) {
        super();

        m_baseName = baseName;

        m_classLoader = classLoader;
        reload(locale);
    }

    private final void reload(Locale locale) {
        // Throws MissingResourceException if no bundle exists for the base name and locale.
        m_bundle = ResourceBundle.getBundle(m_baseName, locale, m_classLoader);
    }

    public ResourceBundle getBundle() {
        return m_bundle;
    }

    public String getString(String key) {
        return m_bundle.getString(key);
    }

    public Object getObject(String key) {
        return m_bundle.getObject(key);
    }

    public String[] getStringArray(String key) {
        return m_bundle.getStringArray(key);
    }

    public Enumeration getKeys() {
        return m_bundle.getKeys();
    }

    public Locale getLocale() {
        return m_bundle.getLocale();
    }
}
