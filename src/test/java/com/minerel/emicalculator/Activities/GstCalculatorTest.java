/*
 * Fills the GST screen's amount and rate fields, presses calculate, and checks the shown tax and
 * total, whether the result block is visible, and the toasts for bad input. Focus is also set on
 * the shadow so that getCurrentFocus returns the amount field during the click.
 */
package com.minerel.emicalculator.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.minerel.emicalculator.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GstCalculatorTest {
    private GST_calculator activity;

    @Before
    public void startScreen() throws Exception {
        Host.startProviders();
        activity = Robolectric.buildActivity(GST_calculator.class).setup().get();
        ShadowLooper.idleMainLooper();
        // A user types into the amount first.
        activity.amountInput.requestFocus();
        shadowOf(activity).setCurrentFocus(activity.amountInput);
    }

    @Test
    public void calculateAddsTheGstToTheAmount() {
        activity.amountInput.setText("1000");
        activity.rateInput.setText("18");
        activity.calculateButton.performClick();

        // 18% of 1,000 is 180.00, and 1,000 + 180 = 1,180.00. Amounts are shown with two decimals
        // and grouped thousands, followed by two spaces and the rupee sign.
        assertEquals("180.00  \u20b9", activity.gstAmountText.getText().toString());
        assertEquals("1,180.00  \u20b9", activity.totalAmountText.getText().toString());
        assertEquals(View.VISIBLE, activity.resultLayout.getVisibility());
    }

    @Test
    public void anEmptyFieldOrALoneDecimalPointIsRefusedAndHidesTheResult() {
        activity.amountInput.setText("1000");
        activity.rateInput.setText("18");
        activity.calculateButton.performClick();
        // A first good calculation makes the result visible, so this checks that a refused input
        // hides it again instead of leaving stale figures.
        activity.rateInput.setText("");
        activity.calculateButton.performClick();

        assertEquals("Please Enter Manditory Field", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.resultLayout.getVisibility());

        // "." is not empty, so it gets past the empty check and is refused with a different
        // message.
        activity.rateInput.setText(".");
        activity.calculateButton.performClick();
        assertEquals("Please Enter Valid Details.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.resultLayout.getVisibility());
    }
}
