/*
 * Runs SplashActivity from three starting states and checks which screen it starts. @Before clears
 * every id in AppConstants, the interstitial and the language, and drops the Firebase instances,
 * so Firebase exists only in tests that call Host.startProviders. With the providers, the splash
 * moves on as soon as the looper idles. It goes to LanguagesActivity on a first start, with every
 * id filled and an interstitial loaded, or to MainActivity once a language has been chosen.
 * Without the providers, only a timer moves it on.
 */
package com.minerel.emicalculator.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.firebase.FirebaseApp;
import com.minerel.emicalculator.Constants.AppConstants;
import com.minerel.emicalculator.Constants.LocaleUtils;
import com.minerel.emicalculator.Constants.PreferenceUtils;
import com.minerel.emicalculator.Host;
import com.minerel.emicalculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppConstants.splashInterId = AppConstants.appOpenId = AppConstants.exitBannerId = null;
        AppConstants.detailNativeId = AppConstants.chartBannerId = AppConstants.backInterId = null;
        AppConstants.mainBannerId = AppConstants.langNativeId = null;
        AppConstants.interstitialAd = null;
        LocaleUtils.language = "";
        FirebaseApp.clearInstancesForTest();
    }

    /**
     * Returns the screen the splash started, or null if it started none by the time the looper
     * went idle.
     */
    private Intent runSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstStartGoesThroughRemoteConfigToLanguagesWithoutBackButton() throws Exception {
        Host.startProviders();
        Intent next = runSplash();
        assertEquals(LanguagesActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(AppConstants.interstitialAd);
        String[] ids = {AppConstants.splashInterId, AppConstants.appOpenId, AppConstants.exitBannerId,
                AppConstants.chartBannerId, AppConstants.detailNativeId, AppConstants.backInterId,
                AppConstants.langNativeId, AppConstants.mainBannerId};
        String[] defaults = {"test-splash-inter", "test-app-open", "test-exit-banner", "test-chart-banner",
                "test-detail-native", "test-back-inter", "test-lang-native", "test-main-banner"};
        // Each id must equal its test default, in the same order as the two arrays.
        assertArrayEquals(defaults, ids);
        LanguagesActivity languages = Robolectric.buildActivity(LanguagesActivity.class, next).setup().get();
        // Started from the splash, the picker hides its back button.
        assertEquals(View.GONE, languages.findViewById(R.id.mImgBack).getVisibility());
    }

    @Test
    public void savedLanguageLeadsToMain() throws Exception {
        Host.startProviders();
        PreferenceUtils.putBoolean(app, "language_selected_first_time", true);
        Intent next = runSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The "from" extra marks that MainActivity was started by the splash.
        assertEquals("splash", next.getStringExtra("from"));
    }

    @Test
    public void withoutFirebaseOnlyTheTimerLeavesTheSplash() {
        // Without Firebase, nothing is started and no interstitial is loaded at the first idle.
        assertNull(runSplash());
        assertNull(AppConstants.interstitialAd);
        // Advancing the clock 9 seconds runs the splash timer, and the id still ends up holding
        // its default.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LanguagesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("test-splash-inter", AppConstants.splashInterId);
    }
}
