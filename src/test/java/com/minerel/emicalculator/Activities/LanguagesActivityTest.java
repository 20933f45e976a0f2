/*
 * Picks Hindi in the language list and checks both ways out. Done stores the choice in the
 * "VoiceRecorder" preferences, finishes the running home screen and starts a new one that shows
 * Hindi text. Back, or the back button, leaves without storing anything or starting a screen.
 * @Before resets the static language, selection, loaded ad and MainActivity.instance, so a home
 * screen from an earlier test is never the one that gets finished.
 */
package com.minerel.emicalculator.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minerel.emicalculator.Constants.AppConstants;
import com.minerel.emicalculator.Constants.LocaleUtils;
import com.minerel.emicalculator.Host;
import com.minerel.emicalculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.language.LanguageAdapter;

@RunWith(RobolectricTestRunner.class)
public class LanguagesActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The screen's choices are checked in this preferences file; mode 0 is private.
     */
    private final SharedPreferences preferences = app.getSharedPreferences("VoiceRecorder", 0);

    @Before
    public void setUp() throws Exception {
        Host.startProviders();
        AppConstants.interstitialAd = null;
        LocaleUtils.language = "";
        LanguageAdapter.selectedPosition = 0;
        LanguagesActivity.loadedExitAd = null;
        MainActivity.instance = null;
    }

    private LanguagesActivity chooseHindi() {
        LanguagesActivity activity = Robolectric.buildActivity(LanguagesActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.mRvLanguages);
        // The list is measured and laid out by hand at 480 by 800 so that its view holders are
        // bound. Without a layout, findViewHolderForAdapterPosition can return null and the click
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Position 1 is the row the tests treat as Hindi: Done then stores "hi" with index 1.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        return activity;
    }

    @Test
    public void doneSavesHindiAndRestartsHomeInHindi() {
        MainActivity runningHome = Robolectric.buildActivity(MainActivity.class).setup().get();
        chooseHindi().findViewById(R.id.mImgDone).performClick();
        assertEquals("hi", preferences.getString("selected_language", null));
        assertEquals(1, preferences.getInt("selected_language_index", -1));
        assertTrue(preferences.getBoolean("language_selected_first_time", false));
        // The home screen built before the choice is finished by Done, so only the new one
        // remains.
        assertTrue(runningHome.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The tile's first child holds its label. Reading it in Devanagari shows that the new home
        // screen picked up the saved language.
        TextView emiTile = (TextView) home.<ViewGroup>findViewById(R.id.emi).getChildAt(0);
        assertEquals("ईएमआई कैलकुलेटर", emiTile.getText().toString());
    }

    @Test
    public void backLeavesWithoutSaving() {
        LanguagesActivity activity = chooseHindi();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        // The two passes differ both in the current language and in how back is pressed, and
        // neither may save.
        LocaleUtils.language = "OTHER";
        activity = chooseHindi();
        activity.findViewById(R.id.mImgBack).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(preferences.contains("selected_language"));
        assertFalse(preferences.contains("selected_language_index"));
    }
}
