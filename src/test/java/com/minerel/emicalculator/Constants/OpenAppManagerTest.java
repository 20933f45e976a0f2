/*
 * Checks that the manager in AppConstants.openAppManager loads an ad once MainActivity is up and
 * keeps it while isAdDisabled is set. Otherwise, the manager uses the ad when the process returns
 * to the foreground and then loads a fresh one. The test watches the private appOpenAd field
 * through reflection: the same object means nothing was shown, and a new one means the old ad was
 * used and replaced.
 */
package com.minerel.emicalculator.Constants;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.minerel.emicalculator.Activities.MainActivity;
import com.minerel.emicalculator.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OpenAppManagerTest {

    @Before
    public void startProcess() throws Exception {
        AppConstants.appOpenId = null;
        AppConstants.openAppManager = null;
        AppConstants.interstitialAd = null;
        // Robolectric keeps one ProcessLifecycleOwner for all tests, and earlier tests leave
        // their activities started: count none, as in a new process.
        Object owner = ProcessLifecycleOwner.get();
        ReflectionHelpers.setField(owner, "mStartedCounter", 0);
        ReflectionHelpers.setField(owner, "mResumedCounter", 0);
        // Marking pause and stop as already sent makes the next activity start count as the
        // process coming to the foreground.
        ReflectionHelpers.setField(owner, "mPauseSent", true);
        ReflectionHelpers.setField(owner, "mStopSent", true);
        Host.startProviders();
    }

    @Test
    public void showsTheLoadedAdWhenTheProcessComesToTheForegroundUnlessMuted() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Two seconds of looper time let the first ad load before the field is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        OpenAppManager manager = AppConstants.openAppManager;
        Object loaded = ReflectionHelpers.getField(manager, "appOpenAd");
        assertNotNull(loaded);

        manager.isAdDisabled = true;
        leaveAndReturn(home);
        assertSame(loaded, ReflectionHelpers.getField(manager, "appOpenAd"));

        manager.isAdDisabled = false;
        leaveAndReturn(home);
        // Shown and dismissed, then the next ad is loaded in its place
        Object next = ReflectionHelpers.getField(manager, "appOpenAd");
        assertNotNull(next);
        assertNotSame(loaded, next);
    }

    private static void leaveAndReturn(ActivityController<MainActivity> home) {
        home.pause().stop();
        // ProcessLifecycleOwner sends its stop only after a short delay, so the clock moves a
        // second before the activity comes back. Without this, the return would not count as a new
        // foreground.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        home.restart().resume();
        ShadowLooper.idleMainLooper();
    }
}
