/*
 * Checks DualCache.create and DualCache.keyFor against Properties files written into a temporary
 * folder. One test stores two oversized entry sets and a key; the other stores nothing. The
 * helpers write files in the format CacheKeyFactory reads, and they read the cache's private key
 * by reflection.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import config.Options;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicMarkableReference;

public class DualCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a string of the given length from 'a' by replacing the NUL chars of a new char array;
     * repeat(3) is "aaa".
     */
    private static String repeat(int length) {
        return new String(new char[length]).replace('\0', 'a');
    }

    private void store(String fileName, Properties properties) throws IOException {
        try (OutputStream out = new FileOutputStream(new File(folder.getRoot(), fileName))) {
            properties.store(out, null);
        }
    }

    /**
     * The key sits in a private AtomicMarkableReference named keyRef; this returns the reference
     * and ignores the mark.
     */
    private static Object key(DualCache cache) throws Exception {
        Field field = DualCache.class.getDeclaredField("keyRef");
        field.setAccessible(true);
        return ((AtomicMarkableReference) field.get(cache)).getReference();
    }

    @Test
    public void createLoadsBothSetsWithTheirLimitsAndTheKey() throws Exception {
        Properties small = new Properties();
        // Seventy entries plus the two long ones make 72, more than the 64 the small set keeps.
        for (int i = 0; i < 70; i++) {
            small.setProperty("entry" + i, "value" + i);
        }
        small.setProperty("a-long", repeat(2000));
        small.setProperty(repeat(1500), "long key");
        store("rates.small.properties", small);
        Properties large = new Properties();
        large.setProperty("long", repeat(2000));
        large.setProperty("longer", repeat(10000));
        store("rates.large.properties", large);
        Properties keyFile = new Properties();
        keyFile.setProperty("key", "k-42");
        store("rates.properties", keyFile);
        Options options = new Options(folder.getRoot());

        DualCache cache = DualCache.create("rates", options, null);

        // Over the limit, the entries first in key order are kept
        Map smallMap = cache.getSmallMap();
        // In key order, "a-long" and the 1500-character run of 'a' come before every "entry" key,
        // because '-' and 'a' sort before 'e', so both survive the cut from 72 to 64.
        assertEquals(64, smallMap.size());
        assertEquals(1024, ((String) smallMap.get("a-long")).length());
        // Keys are cut too: the 1500-character key is found under its first 1024 characters.
        assertEquals("long key", smallMap.get(repeat(1024)));
        Map largeMap = cache.getLargeMap();
        assertEquals(2000, ((String) largeMap.get("long")).length());
        // The large set allows longer strings: 2000 characters fit, and 10000 are cut to 8192.
        assertEquals(8192, ((String) largeMap.get("longer")).length());
        assertEquals("k-42", key(cache));
        // keyFor returns the same key straight from the name and the options.
        assertEquals("k-42", DualCache.keyFor("rates", options));
        assertThrows(UnsupportedOperationException.class, () -> smallMap.put("new", "value"));
        assertThrows(UnsupportedOperationException.class, () -> largeMap.clear());
    }

    @Test
    public void nameWithNothingStoredGivesEmptySetsAndNoKey() throws Exception {
        Options options = new Options(folder.getRoot());
        DualCache cache = DualCache.create("missing", options, null);
        assertTrue(cache.getSmallMap().isEmpty());
        assertTrue(cache.getLargeMap().isEmpty());
        assertNull(key(cache));
        assertNull(DualCache.keyFor("missing", options));
    }
}
