/*
 * Keeps one Item per uid in a map and hands out pooled CachedItem wrappers that use that Item as
 * their lock; a wrapper's setBlob flows back through loadCachedItem into the Item's soft
 * reference, so the blob can be reclaimed under memory pressure.
 */
package com.selverix.framework.util.cache;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class DiskMemCache extends Cache
{
	
	private HashMap m_hash = new HashMap(); 
	private final File m_diskCacheDir ;
	private long m_diskSize ;
	private int  m_memSize ;
	
	public DiskMemCache(File diskCacheDir, long diskSize, int memSize)
	{
		m_diskCacheDir = diskCacheDir ;
		m_diskSize = diskSize;
		m_memSize = memSize ;
		
	}
	
	public CachedItem obtainBlob(String uid)
	{
		Item item = null ;
		synchronized (m_hash)
		{
			item = (Item)m_hash.get(uid);
			if ( item == null )
			{
				item = new Item() ;
				m_hash.put(uid, item) ;
			}
		}
		// The wrapper is filled outside the map lock; the blob it holds is null if none was ever
		// set or the soft reference was cleared.
		CachedItem cachedItem = newCachedItem();
		cachedItem.initialize(this, uid, item.getBlob(), item ) ;
		
		return cachedItem ;
	}
	
	//-----
	
	final  void loadCachedItem(CachedItem item)
	{
		((Item)item.getLock()).setBlob(item.getBlob()) ;
	}
	
	//======
	
	private class Item 
	{
		private SoftReference ref ;
		
		final Object getBlob()
		{
			Object blob = null ;
			// there is a race condition here for
			// possible sync with another thread
			// setting toplevel Entry. However, it is
			// not big deal.
			if ( this.ref != null )
			{
				blob = this.ref.get() ;  // may be null
			}
		
			return blob ;		  
		}
		final void setBlob(Object obj)
		{
			this.ref  = new SoftReference(obj) ;
		}
	}	
}
