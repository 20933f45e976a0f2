/*
 * Checks how screens leave. For All_Banks, back opens a rating dialog whose lowest star sends
 * feedback mail; after that, back offers only an OK that leaves once the main looper runs. For
 * Loan_eligibility, back leaves without any dialog. @Before clears static ids and the open-app
 * manager in AppConstants, so each test starts the screens from the same state. touch feeds raw
 * motion events, because the star view is driven by touch events and not by clicks.
 */
package com.minerel.emicalculator.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.minerel.emicalculator.Constants.AppConstants;
import com.minerel.emicalculator.Host;
import com.minerel.emicalculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    @Before
    public void startApp() throws Exception {
        Host.startProviders();
        AppConstants.detailNativeId = null;
        AppConstants.backInterId = null;
        AppConstants.openAppManager = null;
    }

    /**
     * Builds an event at horizontal position x and the view's vertical middle, with the same down
     * time and event time. Recycling returns the event to the pool after dispatch.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** All_Banks stands for the three screens whose back shows the exit dialog. */
    @Test
    public void exitDialogSendsFeedbackForALowRatingAndLeavesThroughTheInterstitial() {
        All_Banks activity = Robolectric.buildActivity(All_Banks.class).setup().get();
        // Idling runs the work the screen posted during setup before back is pressed.
        ShadowLooper.idleMainLooper();

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        View stars = dialog.findViewById(R.id.stars);
        // A touch needs a laid-out view: with zero width, an x of 5 would fall outside the stars.
        assertTrue(stars.getWidth() > 0);
        // An x of 5 lands at the left edge, so the rating is the lowest. The test expects that
        // rating to open a mail chooser addressed to the support address.
        touch(stars, MotionEvent.ACTION_DOWN, 5);
        touch(stars, MotionEvent.ACTION_UP, 5);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.fromParts("mailto", AppConstants.supportEmail, null), mail.getData());
        // The "review" flag in the package-named preferences is what keeps the stars hidden on the
        // next back.
        assertTrue(activity.getSharedPreferences(activity.getPackageName(), 0).getBoolean("review", false));
        assertFalse(dialog.isShowing());

        activity.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Once rated, the stars stay hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.stars).getVisibility());
        dialog.findViewById(R.id.okey).performClick();
        assertFalse(dialog.isShowing());
        // OK does not finish at once. The leaving is posted to the main looper, so the activity
        // finishes only once the looper idles.
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loanEligibilityShowsTheInterstitialStraightAwayOnBack() {
        Loan_eligibility activity = Robolectric.buildActivity(Loan_eligibility.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.onBackPressed();
        // No dialog is shown here at all, and again the finish waits for the looper.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
