/*
 * Builds the home screen and checks where each control leads. Every tile starts its screen: the
 * first four all open EMI_calculator with a "type" extra naming the mode, and the overflow menu
 * offers share, privacy policy and languages. It also checks the back order: an open menu is
 * closed first, and only the next back shows the exit bottom sheet. @Before clears the
 * interstitial, open-app manager and language statics so that a previous test's state cannot
 * change which screen starts.
 */
package com.minerel.emicalculator.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.minerel.emicalculator.Constants.AppConstants;
import com.minerel.emicalculator.Constants.LocaleUtils;
import com.minerel.emicalculator.Host;
import com.minerel.emicalculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.startProviders();
        AppConstants.interstitialAd = null;
        AppConstants.openAppManager = null;
        LocaleUtils.language = "";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private Intent click(int id) {
        // Returns the next intent the shadow recorded, or null if the click started nothing. Each
        // call consumes one intent, so a later call never sees an earlier one.
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachTileStartsItsScreen() {
        int[] emiTiles = {R.id.emi, R.id.loan, R.id.tenure, R.id.interest};
        String[] types = {"emi", "loan", "tenure", "interest"};
        // The two arrays run in step: the emi, loan, tenure and interest tiles map to the mode
        // names of the same order.
        for (int i = 0; i < emiTiles.length; i++) {
            Intent intent = click(emiTiles[i]);
            assertEquals(EMI_calculator.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getStringExtra("type"));
        }
        int[] tiles = {R.id.comparison, R.id.loan_eligibility, R.id.banks, R.id.gstCalc, R.id.sipCalc};
        Class<?>[] screens = {Compare_loan.class, Loan_eligibility.class, All_Banks.class,
                GST_calculator.class, SIP_calculator.class};
        // Index i of tiles and screens must refer to the same screen.
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(screens[i].getName(), click(tiles[i]).getComponent().getClassName());
        }
    }

    @Test
    public void overflowMenuSharesOpensPrivacyPolicyAndLanguages() {
        View menu = activity.findViewById(R.id.popupMenuLayout);
        click(R.id.threeDots);
        // threeDots shows the popup, and picking an item hides it again before its intent starts.
        assertEquals(View.VISIBLE, menu.getVisibility());
        Intent chooser = click(R.id.shareApp);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must carry the app's store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.minerel.emicalculator"));
        Intent privacy = click(R.id.privacyPolicy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // Only the scheme is checked, so any https address passes.
        assertEquals("https", privacy.getData().getScheme());
        Intent languages = click(R.id.langu);
        assertEquals(LanguagesActivity.class.getName(), languages.getComponent().getClassName());
        LanguagesActivity picker = Robolectric.buildActivity(LanguagesActivity.class, languages).setup().get();
        // Opened from the menu, the language picker shows its back button; started from the splash
        // on a first start, it hides it, as StartTest checks.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.mImgBack).getVisibility());
    }

    @Test
    public void backClosesTheMenuThenShowsTheExitSheetThatCancelCloses() {
        click(R.id.threeDots);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.popupMenuLayout).getVisibility());
        // The first back only closes the menu, and no dialog may have been created yet.
        assertNull(ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.cancel).performClick();
        assertFalse(sheet.isShowing());
        // Cancel dismisses the sheet and keeps the activity running.
        assertFalse(activity.isFinishing());
    }
}
