/*
 * Robolectric tests for EMI_calculator in its four modes, chosen by the "type" extra. calculate
 * opens the screen, fills the fields, gives focus to a visible field and clicks Calculate. The
 * tests then check either the shown result or, through assertRefused, the toast and that both
 * result views stay hidden. The last test follows the share menu item through ScreenshotHelper and
 * the FileProvider.
 */
package com.minerel.emicalculator.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.minerel.emicalculator.Constants.ScreenshotHelper;
import com.minerel.emicalculator.Host;
import com.minerel.emicalculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EmiCalculatorTest {
    @Before
    public void startProviders() throws Exception {
        Host.startProviders();
    }

    /** Fills the mode's fields (null leaves one empty), tenure in months, and clicks Calculate. */
    static EMI_calculator calculate(String type, String amount, String rate, String months, String emi) {
        // The "type" extra is one of emi, loan, tenure or interest, the same values EMI_Details
        // checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EMI_calculator.class).putExtra("type", type);
        EMI_calculator activity = Robolectric.buildActivity(EMI_calculator.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        activity.amt.setText(amount);
        activity.interest.setText(rate);
        activity.tenure.setText(months);
        activity.emi.setText(emi);
        // Robolectric's getCurrentFocus() answers only what setCurrentFocus() was given.
        EditText field = activity.amt.isShown() ? activity.amt : activity.emi;
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        activity.clc.performClick();
        return activity;
    }

    private static double shownNumber(EMI_calculator activity) {
        // Strips grouping, currency and percent signs, so "1,00,000.00  ₹" reads as 100000.0.
        return Double.parseDouble(activity.mEmi.getText().toString().replaceAll("[^\\d.]", ""));
    }

    private static void assertRefused(EMI_calculator activity, String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A refusal hides both the result table and the details view.
        assertEquals(View.GONE, activity.table_cal.getVisibility());
        assertEquals(View.GONE, activity.details.getVisibility());
    }

    @Test
    public void emiModeShowsTheMonthlyEmi() {
        EMI_calculator activity = calculate("emi", "100000", "12", "12", null);
        // The same 100,000 at 12 % over 12 months as in CalculatorsTest gives 8,884.88.
        assertEquals("8,884.88  \u20b9", activity.mEmi.getText().toString());
        assertEquals(View.VISIBLE, activity.table_cal.getVisibility());
        assertEquals(View.VISIBLE, activity.details.getVisibility());
    }

    @Test
    public void loanModeGivesBackTheLoanAmount() {
        EMI_calculator activity = calculate("loan", null, "12", "12", "8884.88");
        // Reversing that EMI gives back the loan only to within 1, because 8,884.88 is itself
        // rounded.
        assertEquals(100000, shownNumber(activity), 1);
    }

    @Test
    public void tenureModeGivesTheMonths() {
        // The tenure comes out in whole months, rounded up.
        assertEquals("12 Month", calculate("tenure", "100000", "12", null, "8884.88").mEmi.getText().toString());
    }

    @Test
    public void interestModeGivesTheRate() {
        EMI_calculator activity = calculate("interest", "100000", null, "12", "8884.88");
        // The rate is recovered to within 0.1 of 12 and is shown with a percent sign.
        assertEquals(12, shownNumber(activity), 0.1);
        assertTrue(activity.mEmi.getText().toString().endsWith(" %"));
    }

    @Test
    public void anEmptyFieldIsRefusedInEachMode() {
        // The tenure mode's toast has no final full stop, unlike the other three.
        assertRefused(calculate("emi", "100000", "", "12", null), "Please Enter Manditory Field.");
        assertRefused(calculate("loan", null, "12", "12", ""), "Please Enter Manditory Field.");
        assertRefused(calculate("tenure", "", "12", null, "8884.88"), "Please Enter Manditory Field");
        assertRefused(calculate("interest", "100000", null, "", "8884.88"), "Please Enter Manditory Field.");
    }

    @Test
    public void aLoneDecimalPointIsRefused() {
        // A lone point passes the empty check but cannot be parsed.
        assertRefused(calculate("emi", ".", "12", "12", null), "Please Enter Valid Details.");
    }

    @Test
    public void aRateOutsideZeroToFiftyIsRefused() {
        // Both ends are refused: 0 as well as 51 and 60.
        String toast = "Interest rate should between 0-50% .";
        assertRefused(calculate("emi", "100000", "51", "12", null), toast);
        assertRefused(calculate("emi", "100000", "0", "12", null), toast);
        assertRefused(calculate("loan", null, "60", "12", "8884.88"), toast);
        assertRefused(calculate("tenure", "100000", "0", null, "8884.88"), toast);
    }

    @Test
    public void moreThanThreeHundredSixtyMonthsIsRefused() {
        // 361 is one past 30 years of 12 months; the expected toast text ends in a space.
        String toast = "Max Loan Period should be 30 Years. ";
        assertRefused(calculate("emi", "100000", "12", "361", null), toast);
        assertRefused(calculate("loan", null, "12", "361", "8884.88"), toast);
        assertRefused(calculate("interest", "100000", null, "361", "8884.88"), toast);
    }

    @Test
    public void anEmiAboveTheLoanIsRefusedInTenureAndInterestModes() {
        // An EMI of 8,884.88 on a loan of 1,000 is refused in the two modes that take both values.
        assertRefused(calculate("tenure", "1000", "12", null, "8884.88"), "Please Enter Valid Amount & EMI.");
        assertRefused(calculate("interest", "1000", null, "12", "8884.88"), "Please Enter Valid Amount & EMI.");
    }

    @Test
    public void resetClearsTheFieldsAndHidesTheResult() {
        EMI_calculator activity = calculate("emi", "100000", "12", "12", null);
        // Reset empties the three inputs checked here and hides both result views.
        activity.reset.performClick();
        assertEquals("", activity.amt.getText().toString());
        assertEquals("", activity.interest.getText().toString());
        assertEquals("", activity.tenure.getText().toString());
        assertEquals(View.GONE, activity.table_cal.getVisibility());
        assertEquals(View.GONE, activity.details.getVisibility());
    }

    @Test
    public void shareSendsTheResultAsAPngThroughTheFileProvider() {
        EMI_calculator activity = calculate("emi", "100000", "12", "12", null);
        shadowOf(activity).clickMenuItem(R.id.share);
        // Advances the main looper 200 ms, so posted and delayed tasks from the menu click run
        // before the started activity is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        // The chooser wraps the ACTION_SEND intent as its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the package's fileprovider authority, not a file path.
        assertTrue(stream.toString().startsWith("content://com.minerel.emicalculator.fileprovider/"));
        assertTrue(stream.toString().endsWith(".png"));
        // ScreenshotHelper recorded the saved file, and that file exists on disk.
        assertTrue(ScreenshotHelper.screenshotFile.isFile());
    }
}
