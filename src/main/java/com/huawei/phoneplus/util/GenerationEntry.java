/*
 * Cache entry that records the shared counter's value when it is created and reports itself stale
 * once that counter has moved on. One increment therefore ages every entry built from the same
 * counter.
 */
package com.huawei.phoneplus.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 分代机制过期.
 * 
 */
class GenerationEntry implements CacheEntry {

    public final Object value;

    private final AtomicInteger generation;

    private final int snapshotGeneration;

    /**
     * Constructor of GenerationEntry.
     * 
     * @param value
     *            the cached value
     * @param generation
     *            the shared generation counter
     */
    public GenerationEntry(Object value, AtomicInteger generation) {
        this.value = value;
        this.generation = generation;
        // Read once here, so later increments do not change it.
        this.snapshotGeneration = this.generation.get();
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public boolean isStale() {
        return this.snapshotGeneration != this.generation.get();
    }
}
