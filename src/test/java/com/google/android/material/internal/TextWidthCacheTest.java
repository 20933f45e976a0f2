/*
 * Robolectric tests of o_2 through a Delegate that counts calls. The first test expects f to keep
 * returning its first value for a different text until i(true) or h is called. The second expects
 * h to notify the delegate only when the TextAppearance it is given differs from the last one,
 * null included.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.google.android.material.resources.TextAppearance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextWidthCacheTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Counts a() calls in textChanges and onStateChange calls in stateChanges; the tests read only
     * these counts.
     */
    private static class Delegate implements o_2.b_2 {
        int textChanges;
        int stateChanges;

        @Override
        public void a() {
            textChanges++;
        }

        @Override
        public int[] getState() {
            return new int[0];
        }

        @Override
        public boolean onStateChange(int[] stateSet) {
            stateChanges++;
            return false;
        }
    }

    @Test
    public void cachedWidthIsKeptUntilMarkedDirty() {
        o_2 cache = new o_2(new Delegate());
        float shortWidth = cache.f("ab");
        // The longer text gets the short text's value while nothing has been marked dirty.
        assertEquals(shortWidth, cache.f("a much longer text"), 0f);

        cache.i(true);
        float longWidth = cache.f("a much longer text");
        assertNotEquals(shortWidth, longWidth, 0f);

        // A new text appearance marks the width dirty too
        cache.h(new TextAppearance(app, android.R.style.TextAppearance_Large), app);
        assertEquals(shortWidth, cache.f("ab"), 0f);
    }

    @Test
    public void delegateIsToldOnlyWhenTheTextAppearanceChanges() {
        Delegate delegate = new Delegate();
        o_2 cache = new o_2(delegate);
        TextAppearance small = new TextAppearance(app, android.R.style.TextAppearance_Small);

        cache.h(small, app);
        assertEquals(1, delegate.textChanges);
        assertEquals(1, delegate.stateChanges);

        // Passing the same TextAppearance object again adds no call.
        cache.h(small, app);
        assertEquals(1, delegate.textChanges);

        // Going from an appearance to null counts as a change.
        cache.h(null, app);
        assertEquals(2, delegate.textChanges);
        assertEquals(2, delegate.stateChanges);
    }
}
