package com.selverix.framework.util;

import com.selverix.framework.environment.EnvironmentClassLoader;

import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * <p>Special utility class to cascade the lookup</p>
 */
public abstract class Resolver
{
    public static final String SYSTEM_POOL = "system";
    public static final String ENGINE_POOL = "engine";
    public static final String JOB_POOL = "job";

    /**
     * Marker cached for bundle names that failed to load, so a missing bundle is not looked up
     * again.
     */
    protected static Object DUMMY = new Object();

    /** Maintains a hash array of common Properties using its name as a key. */
    protected HashArray m_allProps = new HashArray();

    /** Caches all obtained resource bundles using their names as a key. */
    protected static Hashtable m_allResBundles = new Hashtable();

    /** Another Resolver linked to this Resolver. */
    protected Resolver m_linkedResolver = null;

    /**
     * Creates a new Resolver instance.
     */
    public Resolver()
    {
        m_linkedResolver = null;
    }

    /**
     * Creates a new Resolver instance with specified linked Resolver.
     *
     * @param linkedResolver a parent Resolver
     */
    public Resolver(Resolver linkedResolver)
    {
        m_linkedResolver = linkedResolver;
    }

    /**
     * Adds a Properties.
     *
     * @param id a pool identifier
     * @param properties a Properties specific to identifier
     */

    public void addNamedProperties(String id, Properties properties)
    {
        m_allProps.put(id, properties);
    }

    /**
     * Removes a named Properties.
     *
     * @param id a pool identifier
     */
    public void removeNamedProperties(String id)
    {
        m_allProps.remove(id);
    }

    /**
     * Sets the Properties at engine level.
     *
     * @param properties a Properties
     */
    public void setEngineVariables(Properties properties)
    {
        addNamedProperties(ENGINE_POOL, properties);
    }

    /**
     * Removes engine Properties.
     *
     * @param properties a Properties
     */
    public void removeEngineVariables(Properties properties)
    {
        removeNamedProperties(ENGINE_POOL);
    }

    /**
     * Sets the Properties at job level.
     *
     * @param properties a Properties
     */
    public void setJobVariables(Properties properties)
    {
        addNamedProperties(JOB_POOL, properties);
    }

    /**
     * Removes job Properties
     */
    public void removeJobVariables()
    {
        removeNamedProperties(JOB_POOL);
    }

    /**
     * Gets the Properties for a specified pool.
     *
     * @param poolName a pool identifier
     * @return the Properties for a specified pool
     */
    public Properties getJobVarsFromPool(String poolName)
    {
        return (Properties) m_allProps.get(poolName);
    }

    /**
     * Gets the value of a key in a specified pool identifier
     * in priority order and propagates to linked Resolver.
     *
     * @param poolName a pool identifier or <code>null</code> for all
     * @param key a key property
     * @return the value of a key in first specified pool
     */
    public Object getValue(String poolName, String key)
    {
        Object value = null;

        if (poolName == null)
        {
            // search all resources pool in priority order
            for (int i = m_allProps.size() - 1; i >= 0; i--)
            {
                Properties element = (Properties) m_allProps.get(i);
                value = element.get(key);

                if (value != null)
                {
                    break;
                }
            }
        }
        else
        {
            Properties props = (Properties) m_allProps.get(poolName);

            if (props != null)
            {
                value = props.get(key);
            }
        }

        // A linked resolver takes over the whole fallback; only the end of the chain consults
        // resource bundles.
        if (value == null)
        {
            if (m_linkedResolver != null)
            {
                value = m_linkedResolver.getValue(poolName, key);
            }
            else if ((poolName != null) && (poolName.length() > 0))
            {
                ResourceBundle bundle = obtainResourceBundle(poolName);

                if (bundle != null)
                {
                    try
                    {
                        value = bundle.getObject(key);
                    }
                    catch (MissingResourceException e)
                    { // Ok, resource may not exist

                    }
                }
            }
        }

        return value;
    }

    /**
     * Gets the resource bundle for a specified pool identifier.
     *
     * @param poolName a pool identifier
     * @return the resource bundle
     */
    public static ResourceBundle obtainResourceBundle(String poolName)
    {
        // The check and put are not done under one lock, so two threads may both load a bundle;
        // the last put wins.
        ResourceBundle bundle = null;
        Object bundleObj = m_allResBundles.get(poolName);

        if (bundleObj == null)
        {
            try
            {
                // Bundles load with the default locale at first request; later locale changes do
                // not refresh this cache.
                bundle = ResourceBundle.getBundle(poolName,
                    Locale.getDefault(),
                    EnvironmentClassLoader.getInstance().getLoader());
                m_allResBundles.put(poolName, bundle);
            }
            catch (MissingResourceException mre)
            {
                bundle = null;
                m_allResBundles.put(poolName, DUMMY);
            }
        }
        else if (bundleObj instanceof ResourceBundle)
        {
            bundle = (ResourceBundle) bundleObj;
        }

        return bundle;
    }


}
