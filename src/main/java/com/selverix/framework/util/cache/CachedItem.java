package com.selverix.framework.util.cache;

/** 
 * Wrapper around a blob that may exist in the Cache.<p>
 * 
 * This instance is produced by the nearest instance 
 * of a {@link Cache} and holds the blob state. <p>
 * 
 * This indirection is needed as the {@link Cache}
 * may do some form of memory to disk caching or 
 * memory mapping *behind* the instance of the
 * blob.
 * 
 */
public class CachedItem
{
	
	private Cache m_cache;
	private Object m_blob;    //  Cached Blob 
	private String m_uid;    //  Id of the blob in m_cache
	/**
	 * For DiskMemCache this is the per-uid entry, so every wrapper for the same uid shares one
	 * lock.
	 */
	private Object m_lock;   //  Lock object (synchronized critical sections with threads sharing blob) 
	
	//---

	final void initialize( Cache cache, String uid, Object blob, Object lock )
	{
		m_cache = cache;
		m_uid = uid;
		m_blob = blob;
		m_lock = lock ;
	}
	
	//---
	
	/**
	 * Gets the current blob.<p>
	 * 
	 * If <code>null</code> then blob may have 
	 * expired or otherwise been removed from {@link Cache}
	 * and need to be reloaded.
	 *
	 */
	public Object getBlob() 	{ return m_blob; }

	//---

	/** 
	 * Set the current Blob.<p>
	 * 
	 * Calling this method will ask the cache to update 
	 * itself to this new current Blob.  This will enable
	 * incremental updates.
	 * 
	 */
	public void setBlob( Object blob )
	{
		m_blob = blob ;
		// The blob is stored locally first, so the cache reads the new value back from this
		// wrapper.
		m_cache.loadCachedItem(this) ;
	}

	//----
	
	public Object getLock()
	{
		return m_lock ;
	}
	//---
	
	public void clear()
	{
		// The cache reference is saved before the fields are cleared so the wrapper can still go
		// back to its pool; calling clear twice fails because m_cache is null by then.
		Cache cache = m_cache ;
		m_blob = null ;
		m_uid = null ;
		m_cache = null ;
		m_lock = null ;
		
		// After this the wrapper may be handed out for a different uid, so callers must drop their
		// reference to it.
		cache.returnItem(this) ;
	}

}
