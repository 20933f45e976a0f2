/*
 * Drives the EMI calculator through EmiCalculatorTest.calculate, clicks its details link and
 * builds EMI_Details from the intent that click records, then reads the repayment schedule out of
 * the table's rows. The @Before resets the calculator's static tenure and period fields so that
 * one test's loan cannot reach the next test's details screen. Both cases describe the same loan,
 * once by its EMI and once by its tenure, so they expect the same schedule.
 */
package com.minerel.emicalculator.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TableRow;
import android.widget.TextView;

import com.minerel.emicalculator.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmiDetailsTest {
    @Before
    public void startProviders() throws Exception {
        Host.startProviders();
        // The calculator's statics outlive a test; a new process starts them empty.
        EMI_calculator.tenureMonths = 0;
        EMI_calculator.tenureValue = 0;
        EMI_calculator.periodUnit = null;
    }

    /** Clicks the details link of the shown result and starts the screen it asks for. */
    private static EMI_Details openDetails(EMI_calculator calculator) {
        // Clicking records the started intent on the shadow instead of launching it, and the
        // assert fails fast if the link points at another screen.
        calculator.details.performClick();
        Intent intent = shadowOf(calculator).getNextStartedActivity();
        assertEquals(EMI_Details.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EMI_Details.class, intent).setup().get();
    }

    /** The cells of the schedule's row (row 0 is the header): month, principal, interest, balance. */
    private static String[] row(EMI_Details details, int index) {
        // Each row must hold at least four TextView cells; a shorter row or another view type
        // throws.
        TableRow row = (TableRow) details.tableMain.getChildAt(index);
        String[] cells = new String[4];
        for (int i = 0; i < 4; i++) {
            cells[i] = ((TextView) row.getChildAt(i)).getText().toString();
        }
        return cells;
    }

    @Test
    public void detailsLinkShowsTheScheduleOfTheCalculatedLoan() {
        EMI_Details details = openDetails(EmiCalculatorTest.calculate("emi", "100000", "12", "12", null));

        assertEquals("8,884.88  \u20b9", details.emiText.getText().toString());
        assertEquals("12 Month", details.periodText.getText().toString());
        assertEquals(13, details.tableMain.getChildCount());
        // Month one on 100,000 at 1% a month: interest is 1,000.00, principal is 8,884.88 −
        // 1,000.00 = 7,884.88, and the balance drops to 100,000 − 7,884.88 = 92,115.12. The month
        // cell is whatever EMI_calculator.startDate holds.
        assertArrayEquals(new String[] {EMI_calculator.startDate, "7,884.88", "1,000.00", "92,115.12"}, row(details, 1));
        assertEquals("0.00", row(details, 12)[3]);
    }

    @Test
    public void tenureModeShowsTheComputedMonths() {
        // Given the 8,884.88 payment, tenure mode must arrive back at 12 months and the same first
        // balance.
        EMI_Details details = openDetails(EmiCalculatorTest.calculate("tenure", "100000", "12", null, "8884.88"));

        assertEquals("12 Month", details.periodText.getText().toString());
        assertEquals(13, details.tableMain.getChildCount());
        assertEquals("92,115.12", row(details, 1)[3]);
        assertEquals("0.00", row(details, 12)[3]);
    }
}
