/*
 * Runs a monthly investment through SIP_calculator, then opens SIP_Details from its details
 * button. It checks the yearly period, the month-by-month table, the chart points and the PDF
 * shared from the menu. The PDF is written under the app's files folder and handed to a share
 * chooser as a content URI from the app's FileProvider, which Host.startProviders creates. A
 * second case checks that a lone decimal point is refused and that the results stay hidden.
 */
package com.minerel.emicalculator.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SipTest {
    @Before
    public void startApp() throws Exception {
        Host.startProviders();
        AppConstants.detailNativeId = null;
        AppConstants.backInterId = null;
        AppConstants.chartBannerId = null;
    }

    @Test
    public void sipShowsTheResultAndDetailsShowTheScheduleChartAndPdf() throws Exception {
        SIP_calculator calculator = Robolectric.buildActivity(SIP_calculator.class).setup().get();
        ShadowLooper.idleMainLooper();
        calculator.amountInput.setText("1000");
        calculator.rateInput.setText("12");
        calculator.durationInput.setText("1");
        // Selection 1 makes the duration count in years: the details screen then reports "1 Year"
        // and 12 monthly rows.
        calculator.periodSpinner.setSelection(1);
        calculator.durationInput.requestFocus();
        shadowOf(calculator).setCurrentFocus(calculator.durationInput);
        calculator.calculateButton.performClick();
        // 1,000 a month at 12% a year for 12 months puts in 12 × 1,000 = 12,000. Each payment
        // grows at 1% a month from the start of its month, so the total is 1,000 × ((1.01^12 − 1)
        // / 0.01) × 1.01 ≈ 12,809.33, shown as 12,809. The profit is 12,809 − 12,000 = 809. These
        // figures are shown without decimals.
        assertEquals("12,000  ₹", calculator.investmentText.getText().toString());
        assertEquals("12,809  ₹", calculator.returnText.getText().toString());
        assertEquals("809  ₹", calculator.profitText.getText().toString());

        calculator.detailsButton.performClick();
        Intent next = shadowOf(calculator).getNextStartedActivity();
        assertEquals(SIP_Details.class.getName(), next.getComponent().getClassName());
        SIP_Details details = Robolectric.buildActivity(SIP_Details.class, next).setup().get();
        ShadowLooper.idleMainLooper();

        TableLayout table = details.findViewById(R.id.table_main);
        assertEquals("1 Year", details.totalPeriodText.getText().toString());
        // One header row, plus one row per month.
        assertEquals(1 + 12, table.getChildCount());
        assertEquals(12, details.chartEntries.size());
        // Month 1 is 1,000 × 1.01 = 1,010. Month 2 is (1,010 + 1,000) × 1.01 = 2,030.1, yet the
        // check expects exactly 2,030 with zero tolerance, so the points are whole numbers.
        assertEquals(1010f, ((Entry) details.chartEntries.get(0)).getY(), 0f);
        assertEquals(2030f, ((Entry) details.chartEntries.get(1)).getY(), 0f);

        shadowOf(details).clickMenuItem(R.id.share);
        // The path is the files folder, then a subfolder named by the app_name string, then
        // EMICalculator.pdf.
        File pdf = new File(details.getFilesDir(), details.getString(R.string.app_name) + "/EMICalculator.pdf");
        assertTrue(pdf.exists());
        byte[] start = new byte[4];
        try (InputStream in = new FileInputStream(pdf)) {
            assertEquals(4, in.read(start));
        }
        // A PDF starts with the bytes "%PDF", so an empty file or a file that is not a PDF fails
        // here.
        assertEquals("%PDF", new String(start, StandardCharsets.US_ASCII));
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.minerel.emicalculator.fileprovider", uri.getAuthority());
        // The URI is set both as the intent's data and as EXTRA_STREAM, and the two must be equal.
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aLoneDecimalPointIsRefused() {
        SIP_calculator calculator = Robolectric.buildActivity(SIP_calculator.class).setup().get();
        ShadowLooper.idleMainLooper();
        calculator.amountInput.setText(".");
        calculator.rateInput.setText("12");
        calculator.durationInput.setText("1");
        calculator.amountInput.requestFocus();
        shadowOf(calculator).setCurrentFocus(calculator.amountInput);
        calculator.calculateButton.performClick();
        assertEquals("Please Enter Valid Details.", ShadowToast.getTextOfLatestToast());
        // Both the result table and the details button stay hidden, so a refused input cannot lead
        // to the details screen.
        assertEquals(View.GONE, calculator.resultTable.getVisibility());
        assertEquals(View.GONE, calculator.detailsButton.getVisibility());
    }
}
