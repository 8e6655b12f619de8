/*
 * Wraps an LruCache so that every stored value carries the generation it was stored in. One call
 * can then mark all current entries stale without clearing them. put wraps values through newEntry
 * into GenerationEntry objects that share this instance's counter, and incrementGeneration bumps
 * that counter. get returns the value even when it is stale, so callers that care must check
 * getEntry(k).isStale().
 */
package com.huawei.phoneplus.util;

import android.support.v4.util.LruCache;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Caching with Generation mechanism.
 * 
 */
public class VersionedCache {

    private LruCache cache;

    private final AtomicInteger generation;

    /**
     * Creates a VersionedCache backed by the given LruCache.
     * 
     * @param c 
     *          the LruCache parameter.
     * 
     * @return the VersionedCache.
     */
    @SuppressWarnings("unchecked")
    public static VersionedCache of(LruCache c) {
        return new VersionedCache(c);
    }

    /**
     * Creates a VersionedCache with a specific size.
     * 
     * @param maxSize
     *            the cache max size.
     * 
     * @return the VersionedCache.
     */
    @SuppressWarnings("unchecked")
    public static VersionedCache ofSize(int maxSize) {
        return VersionedCache.of(new LruCache(maxSize));
    }

    /**
     * Get value from cache.
     * 
     * @param k
     *            the key.
     * 
     * @return the value as Object.
     */
    public Object get(Object k) {
        CacheEntry entry = getEntry(k);
        return entry == null ? null : entry.getValue();
    }

    /**
     * Get an entry from cache.
     * 
     * @param k
     *            The key.
     * 
     * @return The entry as {@link CacheEntry}
     */
    public CacheEntry getEntry(Object k) {
        // The cast assumes every value in the backing LruCache is a CacheEntry, which holds when
        // values reach it only through put.
        return (CacheEntry) cache.get(k);
    }

    /**
     * Put a value wrapped in a GenerationEntry.
     * 
     * @param k
     *            the key.
     * @param value
     *            the value.
     */
    public void put(Object k, Object value) {
        cache.put(k, newEntry(value));
    }

    /**
     * Generate an new entry bound to the current generation.
     * 
     * @param value
     *            the value.
     * 
     * @return the new {@link CacheEntry}.
     */
    public CacheEntry newEntry(final Object value) {
        // Only builds the entry; nothing is stored.
        return new GenerationEntry(value, generation);
    }

    /**
     * Increments the generation, so existing entries become stale.
     */
    public void incrementGeneration() {
        // Entries already stored stay in the cache and count towards its size until they are
        // evicted or overwritten.
        generation.incrementAndGet();
    }

    private VersionedCache(LruCache cache) {
        this.cache = cache;
        this.generation = new AtomicInteger(0);
    }
}
