/*
 * Copies a map into a bounded, read-only LinkedHashMap. setEntries walks the source in its own
 * iteration order, shortens long strings through cut, and stops once maxEntries distinct keys are
 * kept; getEntries returns the stored map.
 */
package app.cache;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds at most maxEntries entries, in the order given; keys and values longer than
 * maxEntryLength are cut to that length.
 */
public class SizedCache {
    private final int maxEntries;
    private final int maxEntryLength;
    /**
     * Starts empty and read-only, so getEntries before any setEntries returns an empty map that
     * rejects changes.
     */
    private Map entries = Collections.unmodifiableMap(new LinkedHashMap());

    public SizedCache(int maxEntries, int maxEntryLength) {
        this.maxEntries = maxEntries;
        this.maxEntryLength = maxEntryLength;
    }

    /**
     * Replaces all entries. Entries past maxEntries are dropped.
     */
    public void setEntries(Map map) {
        LinkedHashMap kept = new LinkedHashMap();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext() && kept.size() < maxEntries) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Keys that become equal after cutting collapse into one entry holding the later
            // value, so more source entries are read to fill the limit.
            kept.put(cut(entry.getKey()), cut(entry.getValue()));
        }
        entries = Collections.unmodifiableMap(kept);
    }

    public Map getEntries() {
        return entries;
    }

    private Object cut(Object value) {
        // With maxEntryLength 1024, a 2000-character string keeps its first 1024 characters;
        // values that are not strings pass unchanged.
        if (value instanceof String && ((String) value).length() > maxEntryLength) {
            return ((String) value).substring(0, maxEntryLength);
        }
        return value;
    }
}
