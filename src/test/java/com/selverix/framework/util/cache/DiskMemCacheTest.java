/*
 * Checks that DiskMemCache hands a cleared CachedItem back out for the same uid, keeping its blob
 * and lock, while another uid gets an empty item with a different lock.
 */
package com.selverix.framework.util.cache;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

class DiskMemCacheTest {

	@Test
	void blobSetThroughOneWrapperIsSeenByTheNextForTheSameUid() {
		DiskMemCache cache = new DiskMemCache(new File(System.getProperty("java.io.tmpdir")), 1024, 16);
		CachedItem first = cache.obtainBlob("doc-1");
		assertNull(first.getBlob());
		byte[] blob = { 1, 2, 3 };
		first.setBlob(blob);
		Object lock = first.getLock();
		first.clear();

		CachedItem again = cache.obtainBlob("doc-1");
		// the cleared wrapper is handed out again from the pool
		assertSame(first, again);
		assertSame(blob, again.getBlob());
		assertSame(lock, again.getLock());
		CachedItem other = cache.obtainBlob("doc-2");
		assertNull(other.getBlob());
		assertNotSame(lock, other.getLock());
	}
}
