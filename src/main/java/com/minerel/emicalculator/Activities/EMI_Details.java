/*
 * Builds the EMI details screen from the static results EMI_calculator leaves behind, since
 * nothing comes through the Intent, so EMI_calculator must have calculated before this screen
 * opens. onCreate picks the figures for the current calculatorType and fills the six summary
 * views. It then hands the loan, EMI, monthly rate and month count to populateTable, which adds
 * one TableRow per month and builds each of the row's four columns with createCell.
 */
package com.minerel.emicalculator.Activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import base.BaseActivity;

import com.minerel.emicalculator.Constants.CurrencyFormatter;
import com.minerel.emicalculator.R;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Summary and month-by-month repayment schedule of the calculation EMI_calculator has just shown,
 * read from its public static fields.
 */
public class EMI_Details extends BaseActivity {

    /**
     * Summary views, bound in onCreate before any text is set.
     */
    TextView loanAmountText, emiText, rateText, periodText, totalInterestText, totalPaymentText;
    TableLayout tableMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emi_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.emi_details_title);

        loanAmountText = findViewById(R.id.emi_details_loan_amount);
        emiText = findViewById(R.id.emi_details_emi);
        rateText = findViewById(R.id.emi_details_rate);
        periodText = findViewById(R.id.emi_details_period);
        totalInterestText = findViewById(R.id.emi_details_total_interest);
        totalPaymentText = findViewById(R.id.emi_details_total_payment);
        tableMain = findViewById(R.id.emi_details_table);

        // Each mode shows its own result in place of the input it computed.
        double loanAmount = EMI_calculator.loanAmount;
        double emi = EMI_calculator.emiAmount;
        double rate = EMI_calculator.annualInterestRate;
        // Rounded up so a fractional tenure still gets a full last row, e.g. 11.4 months gives 12.
        double months = Math.ceil(EMI_calculator.tenureMonths);
        // The label shows the tenure as entered with EMI_calculator's unit, not the month count.
        String period = EMI_calculator.dfT.format(EMI_calculator.tenureValue) + " " + EMI_calculator.periodUnit;

        // Only one branch applies; an unknown type leaves every default in place.
        if (EMI_calculator.calculatorType.equals("emi")) {
            emi = EMI_calculator.monthlyEmi;
        } else if (EMI_calculator.calculatorType.equals("loan")) {
            loanAmount = EMI_calculator.computedLoanAmount;
        } else if (EMI_calculator.calculatorType.equals("tenure")) {
            // Rounded up the same way EMI_calculator shows it.
            months = Math.ceil(EMI_calculator.computedTenureMonths);
            // A computed tenure is shown in months only, e.g. 11.2 computed months becomes "12
            // Month".
            period = (long) months + " Month";
        } else if (EMI_calculator.calculatorType.equals("interest")) {
            rate = EMI_calculator.computedRate;
        }

        loanAmountText.setText(CurrencyFormatter.getFormattedAmount(loanAmount) + "  \u20b9");
        emiText.setText(CurrencyFormatter.getFormattedAmount(emi) + "  \u20b9");
        // The rate is an annual percent, formatted with the same dfT formatter used for the
        // tenure.
        rateText.setText(EMI_calculator.dfT.format(rate) + " %");
        periodText.setText(period);
        totalInterestText.setText(CurrencyFormatter.getFormattedAmount(EMI_calculator.totalInterest) + "  \u20b9");
        totalPaymentText.setText(CurrencyFormatter.getFormattedAmount(EMI_calculator.totalPayment) + "  \u20b9");

        // Dividing the annual percent by 1200 gives the monthly fraction: 12 % becomes 0.01.
        populateTable(loanAmount, emi, rate / 1200, (int) months);
    }

    /**
     * One row a month: interest is charged on the balance left, the rest of the EMI repays
     * principal, and the last month (or the one that clears the loan) pays off what is left.
     */
    private void populateTable(double balance, double emi, double monthlyRate, int months) {
        Calendar month = Calendar.getInstance();
        try {
            // The schedule starts at EMI_calculator's start date; if that cannot be parsed, the
            // calendar keeps today's date.
            month.setTime(EMI_calculator.sdf.parse(EMI_calculator.startDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Typeface typeface = ResourcesCompat.getFont(this, R.font.lato_medium);

        // Stops early once the balance reaches zero, so a loan cleared ahead of time gets no empty
        // rows.
        for (int i = 0; i < months && balance > 0; i++) {
            // First row for 100,000 at 0.01 with an EMI of 8,884.88: interest 1,000, principal
            // 7,884.88, balance 92,115.12.
            double interest = balance * monthlyRate;
            double principal = emi - interest;
            // Paying the whole remaining balance in the last month absorbs the rounding left by
            // the EMI, and capping principal at the balance stops an overpayment.
            if (i == months - 1 || principal > balance) {
                principal = balance;
            }
            // Keeps the shown balance from going below zero.
            balance = Math.max(0, balance - principal);

            TableRow tableRow = new TableRow(this);
            tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 4f));
            // Columns are the month's date, principal, interest, and the balance after the
            // payment.
            tableRow.addView(createCell(EMI_calculator.sdf.format(month.getTime()), R.color.colorPrimary, typeface));
            tableRow.addView(createCell(CurrencyFormatter.getFormattedAmount(principal), R.color.amount_grey_color, typeface));
            tableRow.addView(createCell(CurrencyFormatter.getFormattedAmount(interest), R.color.amount_grey_color, typeface));
            tableRow.addView(createCell(CurrencyFormatter.getFormattedAmount(balance), R.color.amount_grey_color, typeface));
            tableMain.addView(tableRow);

            // Calendar carries months over into the next year, so December is followed by January.
            month.add(Calendar.MONTH, 1);
        }
    }

    /**
     * Builds one bordered, centred cell; colorId is a color resource id, not a color value.
     */
    private TextView createCell(String text, int colorId, Typeface typeface) {
        TextView cell = new TextView(this);
        cell.setBackgroundResource(R.drawable.cell_border);
        cell.setPadding(5, 20, 5, 20);
        // Zero width with weight 1 makes the four cells share the row width equally.
        cell.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f));
        cell.setText(text);
        cell.setTextColor(ContextCompat.getColor(this, colorId));
        cell.setGravity(Gravity.CENTER);
        cell.setTypeface(typeface);
        cell.setTextSize(12f); // Sets size of the text in sp
        return cell;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar's up arrow returns to the previous screen.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
