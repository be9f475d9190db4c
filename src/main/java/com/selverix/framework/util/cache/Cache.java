/*
 * Abstract base for caches that recycles CachedItem wrappers through a shared pool: newCachedItem
 * takes the last pooled wrapper or makes a new one, and returnItem puts cleared wrappers back,
 * keeping at most 100 idle.
 */
package com.selverix.framework.util.cache;

import java.util.ArrayList;

/**
 * Base cache object.
 * 
 */
public abstract class Cache
{

	protected ArrayList m_cachedItemPool = new ArrayList(100) ;
	
	/**
	 * Obtain a CacheItem wrapper around blob.<p>
	 * 
	 *
	 */
	public abstract CachedItem obtainBlob(String uid) ;
	
	//----
	
	abstract void loadCachedItem(CachedItem item) ;
	
	//-----

	final void returnItem(CachedItem item)
	{
		synchronized(m_cachedItemPool)
		{
			// Once 100 wrappers sit idle, extra returned wrappers are simply dropped for garbage
			// collection.
			if ( m_cachedItemPool.size() < 100 )
			{
				m_cachedItemPool.add(item);
			}
		}
	}
	
	//-----
	
	protected  CachedItem newCachedItem()
	{
		CachedItem item = null ;
		
		synchronized(m_cachedItemPool)
		{
			int last = m_cachedItemPool.size()-1; 
			if ( last >= 0 )
			{
				item = (CachedItem)m_cachedItemPool.remove(last);
			}
			else
			{
				item = new CachedItem() ;
			}
					
		}	
		return item ;
	}
	
	//-----------
	
	
}
