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
         * listview picks the slot: true gives the 8192 limit, false the 1024 one; both pass 64 as
         * the first SizedCache argument.
         */
        public CacheSlot(boolean listview) {
            reference = new AtomicReference(null);
            large = listview;
            // The large slot allows longer entries than the small one
            SizedCache cache = new SizedCache(64, listview ? 8192 : 1024);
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
    public DualCache(String s, Options options, Logger logger1) {
        smallSlot = new CacheSlot(false);
        largeSlot = new CacheSlot(true);
        keyRef = new AtomicMarkableReference(null, false);
        cacheName = s;
        keyFactory = new CacheKeyFactory(options);
        logger = logger1;
    }

    /**
     * Loads the small slot with readKeys(s, false) and the large with readKeys(s, true), matching
     * each slot's listview flag, then stores the key unmarked.
     */
    public static DualCache create(String s, Options options, Logger logger1) {
        CacheKeyFactory cachekeyfactory = new CacheKeyFactory(options);
        DualCache dualcache = new DualCache(s, options, logger1);
        ((SizedCache)dualcache.smallSlot.markedRef.getReference()).setEntries(cachekeyfactory.readKeys(s, false));
        ((SizedCache)dualcache.largeSlot.markedRef.getReference()).setEntries(cachekeyfactory.readKeys(s, true));
        dualcache.keyRef.set(cachekeyfactory.readKey(s), false);
        return dualcache;
    }

    /**
     * Reads the key without building a cache.
     */
    public static String keyFor(String s, Options options) {
        return (new CacheKeyFactory(options)).readKey(s);
    }

    public Map getLargeMap() {
        return largeSlot.getMap();
    }

    public Map getSmallMap() {
        return smallSlot.getMap();
    }
}
