package app.cache;

import logging.Logger;

import config.Options;

import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds a small and a large slot of entries, plus one key read through CacheKeyFactory.
 */
public class DualCache  {
    private final CacheSlot smallSlot;
    private final CacheSlot largeSlot;
    private final AtomicMarkableReference keyRef;

    private class CacheSlot  {
        private final AtomicReference reference;
        private final boolean large;
        final AtomicMarkableReference markedRef;

        /**
         * large picks the slot: true gives the 8192 limit, false the 1024 one; both pass 64 as
         * the first SizedCache argument.
         */
        public CacheSlot(boolean large) {
            reference = new AtomicReference(null);
            this.large = large;
            // The large slot allows longer entries than the small one
            SizedCache cache = new SizedCache(64, large ? 8192 : 1024);
            markedRef = new AtomicMarkableReference(cache, false);
        }

        public Map getMap() {
            return ((SizedCache)(markedRef.getReference())).getEntries();
        }
    }


    private final String cacheName;
    private final CacheKeyFactory keyFactory;
    private final Logger logger;

    /**
     * A cache built here starts with empty slots and a null key; create fills them.
     */
    public DualCache(String name, Options options, Logger logger) {
        smallSlot = new CacheSlot(false);
        largeSlot = new CacheSlot(true);
        keyRef = new AtomicMarkableReference(null, false);
        cacheName = name;
        keyFactory = new CacheKeyFactory(options);
        this.logger = logger;
    }

    /**
     * Loads the small slot with readKeys(name, false) and the large with readKeys(name, true),
     * matching each slot's large flag, then stores the key unmarked.
     */
    public static DualCache create(String name, Options options, Logger logger) {
        CacheKeyFactory cachekeyfactory = new CacheKeyFactory(options);
        DualCache dualcache = new DualCache(name, options, logger);
        ((SizedCache)dualcache.smallSlot.markedRef.getReference()).setEntries(cachekeyfactory.readKeys(name, false));
        ((SizedCache)dualcache.largeSlot.markedRef.getReference()).setEntries(cachekeyfactory.readKeys(name, true));
        dualcache.keyRef.set(cachekeyfactory.readKey(name), false);
        return dualcache;
    }

    /**
     * Reads the key without building a cache.
     */
    public static String keyFor(String name, Options options) {
        return (new CacheKeyFactory(options)).readKey(name);
    }

    public Map getLargeMap() {
        return largeSlot.getMap();
    }

    public Map getSmallMap() {
        return smallSlot.getMap();
    }
}
