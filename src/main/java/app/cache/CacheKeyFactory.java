/*
 * Loads Properties files named after a cache name from the folder Options gives. readKeys returns
 * one of two entry sets as a sorted map, and readKey returns the single key. Both go through load,
 * which resolves the file name against that folder on every call, so nothing is kept between
 * reads.
 */
package app.cache;

import config.Options;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Reads what is stored for a name as java.util.Properties files in the Options folder:
 * name.small.properties and name.large.properties hold the two sets of entries, and the property
 * "key" of name.properties holds the one key. A set comes back in key order; a missing file reads
 * as empty, or a null key.
 */
public class CacheKeyFactory {
    private final Options options;

    public CacheKeyFactory(Options options) {
        this.options = options;
    }

    public Map readKeys(String name, boolean large) {
        // For name "rates", large true reads rates.large.properties and false reads
        // rates.small.properties.
        Properties properties = load(name + (large ? ".large" : ".small") + ".properties");
        // Sorted by key, so the cache keeps the same entries when a set is over its limit
        return new TreeMap(properties);
    }

    public String readKey(String name) {
        return load(name + ".properties").getProperty("key");
    }

    private Properties load(String fileName) {
        Properties properties = new Properties();
        File file = new File(options.getDirectory(), fileName);
        // A directory at that path counts as missing too.
        if (!file.isFile()) return properties;
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            // Rethrown unchecked, so neither readKeys nor readKey declares a checked exception.
            throw new UncheckedIOException(e);
        }
        return properties;
    }
}
