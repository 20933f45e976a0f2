/*
 * Robolectric tests for the Compare_loan, Loan_eligibility and All_Banks screens. Each test builds
 * the activity, types into its fields through type, clicks the button, and checks the shown
 * results, toasts and visibility. Ad ids are reset to null before each test so the screens use
 * their resource ids. The worked figures follow the standard EMI formula at a monthly rate of the
 * annual percent divided by 1200.
 */
package com.minerel.emicalculator.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.minerel.emicalculator.Constants.AppConstants;
import com.minerel.emicalculator.Host;
import com.minerel.emicalculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {
    @Before
    public void startApp() throws Exception {
        Host.startProviders();
        // Cleared because these are static fields, and a value set by an earlier test would
        // otherwise carry over.
        AppConstants.detailNativeId = null;
        AppConstants.backInterId = null;
    }

    /** Robolectric's getCurrentFocus() answers only what was set on the shadow. */
    private static void type(Activity activity, EditText field, String text) {
        field.setText(text);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
    }

    /** The amount a result shows, whatever digit grouping the host's currency format uses. */
    private static double amount(TextView text) {
        // Keeps only digits and the point, so "1,06,618.55  ₹" and "106,618.55  ₹" both give
        // 106618.55.
        return Double.parseDouble(text.getText().toString().replaceAll("[^\\d.]", ""));
    }

    @Test
    public void compareLoanShowsBothLoansAndRefusesBadInput() {
        Compare_loan activity = Robolectric.buildActivity(Compare_loan.class).setup().get();
        // Runs the tasks the activity posted during setup before any field is typed into.
        ShadowLooper.idleMainLooper();
        type(activity, activity.amountAInput, "100000");
        type(activity, activity.rateAInput, "12");
        type(activity, activity.tenureAInput, "12");
        type(activity, activity.amountBInput, "200000");
        type(activity, activity.rateBInput, "10");
        type(activity, activity.tenureBInput, "24");
        activity.compareButton.performClick();
        assertEquals(View.VISIBLE, activity.resultCard.getVisibility());
        // 100,000 at 1 % a month for 12 months: 100000 × 0.01 × 1.01^12 / (1.01^12 − 1) ≈
        // 8,884.88, and 12 payments total 106,618.55, of which 6,618.55 is interest.
        assertEquals("8,884.88", activity.emiAText.getText().toString());
        assertEquals("6,618.55", activity.totalInterestAText.getText().toString());
        assertEquals(106618.55, amount(activity.paymentAText), 0.001);
        assertEquals("9,228.99", activity.emiBText.getText().toString());
        // Loan B's interest comes from the unrounded EMI: 24 × 9,228.99 would give 21,495.76, not
        // 21,495.65.
        assertEquals("21,495.65", activity.totalInterestBText.getText().toString());

        // 51 is above the accepted 0–50 range, so the result card and the share item are hidden.
        type(activity, activity.rateBInput, "51");
        activity.compareButton.performClick();
        assertEquals("Interest rate should between 0-50% .", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.resultCard.getVisibility());
        assertFalse(activity.shareItem.isVisible());

        type(activity, activity.rateBInput, "");
        activity.compareButton.performClick();
        assertEquals("Please Enter Manditory Field", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.resultCard.getVisibility());

        // A lone point passes the empty check and then fails parsing.
        type(activity, activity.rateBInput, ".");
        activity.compareButton.performClick();
        assertEquals("Please Enter Valid Details.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.resultCard.getVisibility());
    }

    @Test
    public void loanEligibilityShowsTheLoanAndRefusesALowIncomeOrNoNumber() {
        Loan_eligibility activity = Robolectric.buildActivity(Loan_eligibility.class).setup().get();
        ShadowLooper.idleMainLooper();
        type(activity, activity.incomeInput, "50000");
        type(activity, activity.emiInput, "5000");
        type(activity, activity.interestInput, "12");
        type(activity, activity.tenureInput, "12");
        activity.calculateButton.performClick();
        assertEquals(View.VISIBLE, activity.resultTable.getVisibility());
        assertEquals("10,000.00  ₹", activity.monthlyEmiText.getText().toString());
        // 10,000 a month over 12 months at 1 % a month repays 10000 × (1 − 1.01^−12) / 0.01 ≈
        // 112,550.77.
        assertEquals(112550.77, amount(activity.loanAmountText), 0.001);

        // An income of 15,000 is refused with the minimum-income toast.
        type(activity, activity.incomeInput, "15000");
        activity.calculateButton.performClick();
        assertEquals("Your Income should be minimum 15,000 ₹ per Month.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.resultTable.getVisibility());
        assertFalse(activity.shareItem.isVisible());

        // A lone point in the tenure gives the invalid-details toast.
        type(activity, activity.tenureInput, ".");
        activity.calculateButton.performClick();
        assertEquals("Please Enter Valid Details.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allBanksListsFortyTwoBanks() {
        All_Banks activity = Robolectric.buildActivity(All_Banks.class).setup().get();
        TableLayout table = activity.findViewById(R.id.table_bank);
        // The first row is the layout's header.
        assertEquals(1 + 42, table.getChildCount());
        String[] banks = activity.getResources().getStringArray(R.array.bank_name);
        // Child 42 is the last bank row, and its first cell shows banks[41], the array's 42nd
        // name.
        TableRow lastRow = (TableRow) table.getChildAt(42);
        assertEquals(banks[41], ((TextView) lastRow.getChildAt(0)).getText().toString());
    }
}
