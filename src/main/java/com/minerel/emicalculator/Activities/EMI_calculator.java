/*
 * Runs four loan calculators on one screen, chosen by the launching intent's "type" extra: it
 * solves for the EMI, the loan amount, the tenure in months or the interest rate from the other
 * three inputs. onCreate hides the input row for the value being solved and relabels the result
 * table. One click handler validates, parses, computes and either fills the table or hides it with
 * a toast. Inputs and results go into public static fields, so each run overwrites the last. A
 * native ad and a back-press interstitial load on open, and the share item stays hidden until a
 * result is shown.
 */
package com.minerel.emicalculator.Activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.minerel.emicalculator.Constants.AppConstants;
import com.minerel.emicalculator.Constants.CurrencyFormatter;
import com.minerel.emicalculator.Constants.ScreenshotHelper;

import com.minerel.emicalculator.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EMI_calculator extends AppCompatActivity {


    /**
     * Each run rewrites only the fields its mode uses, for example computedLoanAmount in "loan"
     * mode and computedTenureMonths in "tenure" mode; the others keep values from earlier runs or
     * earlier instances of this activity.
     */
    public static double loanAmount, emiAmount, computedLoanAmount;
    /**
     * tenureMonths is always in months: a year entry is multiplied by 12 before it is stored, so 2
     * years becomes 24.
     */
    public static double tenureMonths, totalPayment;
    public static double annualInterestRate;
    /**
     * periodUnit records the spinner choice as "Month" or "Year" next to tenureValue, the number
     * as typed.
     */
    public static String periodUnit;
    public static double computedTenureMonths, computedRate;
    public static double monthlyEmi, totalInterest;
    public static double tenureValue;
    /**
     * Spinner positions follow this array, with 0 for months and 1 for years; the switches in the
     * click handler rely on that order.
     */
    private static final String[] tenureUnits = {"Month", "Year"};
    /**
     * calculatorType holds one of "emi", "loan", "tenure" or "interest". startDate holds the
     * chosen month as text in the sdf pattern.
     */
    public static String calculatorType, startDate, screenTitle;

    /**
     * Keeps at most two fraction digits and drops trailing zeros, so 7.5 formats as "7.5".
     */
    public static DecimalFormat dfT = new DecimalFormat("##.##");
    /**
     * Only month and year survive this pattern, so every day within a month formats to the same
     * text.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
    EditText amt, interest, tenure, emi, datepicker;
    TextView clc, reset, details;
    ImageView cal;
    /**
     * mEmi shows whichever value is being solved (EMI, loan amount, tenure or rate). IntrestEmi
     * and TatalEmi always show total interest and total payment.
     */
    TextView mEmi, IntrestEmi, TatalEmi, tableTv;

    TableLayout table_cal;
    LinearLayout ll_emi, ll_amt, ll_rate, ll_tenure;
    /**
     * tale_ll is hidden just before a screenshot is taken and shown again after it, so it stays
     * out of shared images.
     */
    LinearLayout tale_ll;
    RelativeLayout rl;
    public Spinner spinner;
    /**
     * Assigned in onCreateOptionsMenu; resetResults and each successful calculation toggle its
     * visibility.
     */
    MenuItem share;

    // view for shimmer
    View shimmerLayout;

    /**
     * The container and the shimmer placeholder swap visibility when the native ad loads or fails.
     */
    FrameLayout fl_adContainer;
    NativeAd nativeAd;

    /**
     * Set by either load callback in loadInterstitialAd; onBackPressed shows it if present and
     * otherwise finishes at once.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Read from ScreenshotHelper's static field when the instance is created.
     */
    File screenshotFile = ScreenshotHelper.screenshotFile;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onDestroy() {
        // The loaded native ad is released with the screen that shows it.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * With a loaded interstitial, finish() waits until the ad is dismissed or fails to show; with
     * none, the screen closes at once. The home arrow also routes here.
     */
    @Override
    public void onBackPressed() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(EMI_calculator.this);
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    if (AppConstants.openAppManager != null) {
                        AppConstants.openAppManager.isAdDisabled = false;
                    }
                    // Drops the shown ad before finishing. isAdDisabled is set true in
                    // onAdShowedFullScreenContent() and back to false in this callback.
                    mInterstitialAd = null;
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Even when the ad cannot be shown, the screen still closes.
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    // The null check lets this callback run when no openAppManager exists.
                    if (AppConstants.openAppManager != null) {
                        AppConstants.openAppManager.isAdDisabled = true;
                    }
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Binds the views, starts both ad loads, sets up the layout for the chosen mode, fills the
     * tenure spinner and start-date picker, and wires the calculate, reset and details buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emi_calculator);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Read once here; every later branch compares against this value.
        calculatorType = getIntent().getStringExtra("type");

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Each opening of the screen logs one "PageView" event whose "Page" value is "Calculate".
        Bundle bundle = new Bundle();
        bundle.putString("Page", "Calculate");
        mFirebaseAnalytics.logEvent("PageView", bundle);

        rl = findViewById(R.id.rl);
        ll_emi = findViewById(R.id.ll_emi);
        ll_amt = findViewById(R.id.ll_amount);
        ll_rate = findViewById(R.id.ll_rate);
        ll_tenure = findViewById(R.id.ll_tenure);

        amt = findViewById(R.id.amount);
        interest = findViewById(R.id.interest);
        tenure = findViewById(R.id.tenure);
        emi = findViewById(R.id.emi);
        datepicker = findViewById(R.id.date);
        clc = findViewById(R.id.calculate);
        reset = findViewById(R.id.reset);
        details = findViewById(R.id.details);
        spinner = findViewById(R.id.spinner);
        cal = findViewById(R.id.cal);

        table_cal = findViewById(R.id.table_calculate);
        // Find Views in Result Table
        mEmi = findViewById(R.id.monthly_emi);
        IntrestEmi = findViewById(R.id.total_interest);
        TatalEmi = findViewById(R.id.total_payment);
        tableTv = findViewById(R.id.table_tv);
        tale_ll = findViewById(R.id.tale_ll);

        shimmerLayout = findViewById(R.id.layoutShimmerView);
        // The shimmer stays visible until the native ad load either succeeds or fails.
        shimmerLayout.setVisibility(View.VISIBLE);

        fl_adContainer = findViewById(R.id.fl_adplaceholder);

        //Ad Implementation
        loadNativeAd();
        // Both requests start before any input is handled, giving the interstitial time to load
        // before the user presses back.
        loadInterstitialAd();

        // Determine which layout must be hidden
        if (calculatorType.toString().equals("emi")) {
            // In "emi" mode the table heading keeps its layout text; the other three modes relabel
            // tableTv to name their solved value.
            screenTitle = getResources().getString(R.string.emi_calculator_title);
            // Hide EMI Layout
            ll_emi.setVisibility(View.GONE);

        } else if (calculatorType.toString().equals("loan")) {
            screenTitle = getResources().getString(R.string.loan_amount_calculator);

            // Hide Amount Layout and change table
            ll_amt.setVisibility(View.GONE);
            // The first result cell now holds a loan amount instead of an EMI, so its heading
            // changes with it.
            tableTv.setText(getResources().getString(R.string.loan_amount_rs_sym));
        } else if (calculatorType.toString().equals("tenure")) {
            screenTitle = getResources().getString(R.string.loan_period_calculator);

            ll_tenure.setVisibility(View.GONE);
            tableTv.setText(getResources().getString(R.string.loan_period));
        } else if (calculatorType.toString().equals("interest")) {
            screenTitle = getResources().getString(R.string.interest_rate_calculato);

            ll_rate.setVisibility(View.GONE);
            tableTv.setText(getResources().getString(R.string.interest_rate_per_sym));
        }

        // The title comes from whichever branch above matched the type.
        getSupportActionBar().setTitle(screenTitle);
        // Set Up Spinner With ArrayAdapter


        // Setup ArrayAdapter
        ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(EMI_calculator.this,
                android.R.layout.simple_spinner_dropdown_item, tenureUnits);
        // The adapter lists tenureUnits in order, so the selected position maps straight to months
        // or years.
        spinner.setAdapter(adapter_state);


        //set current month&year to datepicker in emicalculator screen

        final Calendar c = Calendar.getInstance();
        // The field starts at the current month, and startDate below reads it back, so it is set
        // even if the dialog is never opened.
        datepicker.setText(sdf.format(c.getTime()));


        // Create Object OF DatePickerDialog
        final DatePickerDialog datePickerDialog = new DatePickerDialog(EMI_calculator.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // A fresh Calendar takes the picked year, month and day, but sdf keeps only month
                // and year.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                datepicker.setText(sdf.format(newDate.getTime()));
                // startDate is refreshed on each pick, keeping it in step with the field.
                startDate = datepicker.getText().toString();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        //set current date to start date for date picker
        startDate = datepicker.getText().toString();


        // Logs the starting month for debugging.
        Log.d("Month", "" + startDate);


        //Add Onclick Listener to Calender image and opening Date Picker dialog

        cal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog was built once with today as its initial selection and is reused on
                // every tap.
                datePickerDialog.show();
            }
        });


        // Add On Click Listener To Calculation Button
        View.OnClickListener calculation = new View.OnClickListener() {
            // Each branch checks for empty fields, hides the keyboard, parses the inputs,
            // range-checks them and computes. A failed check calls resetResults and shows a toast;
            // success fills the table and shows the details button and share item. It is not
            // attached to a view directly but run through the wrapper that catches parse errors.
            @Override
            public void onClick(View view) {

                // ...Calculate EMI...
                if (calculatorType.toString().equals("emi")) {
                    // Only empty fields are caught here. Text that is not a number fails later in
                    // parseDouble, which the click wrapper handles.
                    if (tenure.getText().toString().equals("") || amt.getText().toString().equals("") || interest.getText().toString().equals("")) {
                        Toast.makeText(EMI_calculator.this, "Please Enter Manditory Field.", Toast.LENGTH_LONG).show();
                        resetResults();
                        return;
                    }
                    // The keyboard closes only once all required fields hold text.
                    hideKeyboard();
                    // Store Tenure Value and Unit
                    switch (spinner.getSelectedItemPosition()) {
                        // Position 0 takes the number as months and position 1 as years, so
                        // entering 5 with "Year" gives tenureMonths 60.
                        case 0:
                            tenureValue = Double.parseDouble(tenure.getText().toString());
                            tenureMonths = tenureValue;
                            periodUnit = "Month";
                            break;
                        case 1:
                            tenureValue = Double.parseDouble(tenure.getText().toString());
                            tenureMonths = tenureValue * 12;
                            periodUnit = "Year";
                            break;
                    }

                    // Store Other Values
                    loanAmount = Double.parseDouble(amt.getText().toString());

                    // The rate is entered as an annual percentage.
                    annualInterestRate = Double.parseDouble(interest.getText().toString());
                    // Check if Interest Rate is Valid
                    if (annualInterestRate > 50 || annualInterestRate <= 0) {
                        // Rates outside (0, 50] are rejected. Zero must be excluded because the
                        // formula below would divide zero by zero and give NaN.
                        resetResults();
                        Toast.makeText(EMI_calculator.this, "Interest rate should between 0-50% .", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Check if Tenure is valid
                    if (tenureMonths > 360) {
                        // The limit is 360 months, so 31 years (372 months) is rejected, while 30
                        // years passes.
                        resetResults();
                        Toast.makeText(EMI_calculator.this, "Max Loan Period should be 30 Years. ", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Calculate Monthly Rate
                    double monthlyInterestRate = annualInterestRate / (100 * 12);

                    // Calculate EMI
                    monthlyEmi = loanAmount * (monthlyInterestRate + (monthlyInterestRate / (Math.pow((1 + monthlyInterestRate), tenureMonths) - 1)));

                    // Calculate Total Amount Payable
                    totalPayment = monthlyEmi * tenureMonths;

                    // Calculate Interest Total
                    totalInterest = totalPayment - loanAmount;

                    // The EMI is P*(r + r/((1+r)^n - 1)), a rearranged form of
                    // P*r*(1+r)^n/((1+r)^n - 1). Example: P = 100000 at 12% a year gives r = 0.01;
                    // over 12 months (1.01)^12 ≈ 1.1268, so EMI ≈ 100000*(0.01 + 0.01/0.1268) ≈
                    // 8885, total ≈ 106619 and interest ≈ 6619. Negative interest or any infinite
                    // value sends the user back with the table hidden.
                    if ((totalInterest < 0) || Double.isInfinite(monthlyEmi) ||
                            Double.isInfinite(totalPayment) ||
                            Double.isInfinite(totalInterest)) {
                        resetResults();
                        Toast.makeText(EMI_calculator.this, "Please Enter Valid Details.", Toast.LENGTH_LONG).show();
                        return;
                    }


                    // Set Values To the Result Table
                    mEmi.setText(CurrencyFormatter.getFormattedAmount(monthlyEmi)+"  \u20b9");
                    // Amounts go through CurrencyFormatter and get a rupee-sign suffix.
                    IntrestEmi.setText(CurrencyFormatter.getFormattedAmount(totalInterest) + "  \u20b9");
                    TatalEmi.setText(CurrencyFormatter.getFormattedAmount(totalPayment) + "  \u20b9");
                    // The table, details button and share item appear together for a valid result;
                    // resetResults hides the same three.
                    table_cal.setVisibility(View.VISIBLE);
                    details.setVisibility(View.VISIBLE);
                    share.setVisible(true);
                }
                // ...Calculate Original Credit Amount
                else if (calculatorType.toString().equals("loan")) {

                    // "loan" mode needs tenure, EMI and rate, because the amount row is hidden.
                    if (tenure.getText().toString().equals("") || emi.getText().toString().equals("") || interest.getText().toString().equals("")) {
                        Toast.makeText(EMI_calculator.this, "Please Enter Manditory Field.", Toast.LENGTH_LONG).show();
                        resetResults();
                        return;
                    }

                    hideKeyboard();
                    // Store Tenure Value and Unit
                    switch (spinner.getSelectedItemPosition()) {
                        case 0:
                            tenureValue = Double.parseDouble(tenure.getText().toString());
                            tenureMonths = tenureValue;
                            periodUnit = "Month";
                            break;
                        case 1:
                            tenureValue = Double.parseDouble(tenure.getText().toString());
                            tenureMonths = tenureValue * 12;
                            periodUnit = "Year";
                            break;
                    }

                    // Store Other Values
                    emiAmount = Double.parseDouble(emi.getText().toString());
                    annualInterestRate = Double.parseDouble(interest.getText().toString());

                    // Check If Interest Rate Is Valid
                    if (annualInterestRate > 50 || annualInterestRate <= 0) {
                        resetResults();
                        Toast.makeText(EMI_calculator.this, "Interest rate should between 0-50% .", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Check if Tenure is valid
                    if (tenureMonths > 360) {
                        resetResults();
                        Toast.makeText(EMI_calculator.this, "Max Loan Period should be 30 Years. ", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Calculate Monthly Rate
                    double monthlyInterestRate = annualInterestRate / (100 * 12);

                    // Calculate Financed Original Amount
                    double denominator = monthlyInterestRate / (Math.pow((1 + monthlyInterestRate), tenureMonths) - 1);
                    // Inverts the EMI formula as amount = EMI / (r + r/((1+r)^n - 1)). With EMI
                    // 8885, r = 0.01 and n = 12, the divisor is about 0.08885, giving roughly
                    // 100000.
                    computedLoanAmount = emiAmount / (monthlyInterestRate + denominator);

                    // Calculate The Total Amount Payable
                    totalPayment = emiAmount * (tenureMonths);

                    // Calculate Total Interest
                    totalInterest = totalPayment - computedLoanAmount;

                    // The total paid is EMI times months, and interest is what remains after the
                    // computed principal; the same negative and infinite checks as in the EMI
                    // branch apply.
                    if ((totalInterest < 0) || Double.isInfinite(computedLoanAmount) ||
                            Double.isInfinite(totalPayment) ||
                            Double.isInfinite(totalInterest)) {
                        resetResults();
                        Toast.makeText(EMI_calculator.this, "Please Enter Valid Details.", Toast.LENGTH_LONG).show();

                        return;
                    }


                    // Send New Values To The Result Table
                    mEmi.setText(CurrencyFormatter.getFormattedAmount(computedLoanAmount)+ "  \u20b9");
                    IntrestEmi.setText(CurrencyFormatter.getFormattedAmount(totalInterest)  + "  \u20b9");
                    TatalEmi.setText(CurrencyFormatter.getFormattedAmount(totalPayment) + "  \u20b9");
                    table_cal.setVisibility(View.VISIBLE);
                    details.setVisibility(View.VISIBLE);
                    share.setVisible(true);
                } else if (calculatorType.toString().equals("tenure")) {
                    // Tenure is the solved value here, so the spinner is not read, and tenureValue
                    // and periodUnit keep their earlier values.
                    if (emi.getText().toString().equals("") || amt.getText().toString().equals("") || interest.getText().toString().equals("")) {
                        resetResults();
                        Toast.makeText(EMI_calculator.this, "Please Enter Manditory Field", Toast.LENGTH_LONG).show();
                        return;
                    }
                    hideKeyboard();
                    loanAmount = Double.parseDouble(amt.getText().toString());
                    annualInterestRate = Double.parseDouble(interest.getText().toString());
                    emiAmount = Double.parseDouble(emi.getText().toString());

                    // Only an EMI larger than the amount is rejected. An equal EMI passes and, at
                    // 12% a year, gives a tenure of about 1.01 months.
                    if (loanAmount < emiAmount) {

                        resetResults();

                        Toast.makeText(EMI_calculator.this, "Please Enter Valid Amount & EMI.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Check If Interest Rate Is Valid
                    if ( annualInterestRate>50 || annualInterestRate <= 0) {
                        resetResults();
                        Toast.makeText(EMI_calculator.this, "Interest rate should between 0-50% .", Toast.LENGTH_LONG).show();
                        return;
                    }

                    double monthlyInterestRate = annualInterestRate / (100 * 12);
                    // The divisor is the EMI minus the first month's interest, and the log below
                    // needs it to be positive.
                    double divisor = emiAmount - loanAmount * monthlyInterestRate;
                    // n = log(E/(E - P*r)) / log(1+r). With P = 100000, r = 0.01 and EMI 8885:
                    // divisor 7885, ratio ≈ 1.1268, so n ≈ 0.1194/0.00995 ≈ 12.0. An EMI at or
                    // below the monthly interest makes the divisor zero or negative, giving
                    // infinity or NaN, which the check below rejects.
                    computedTenureMonths = Math.log(emiAmount / divisor) / Math.log(1 + monthlyInterestRate);
                    // The totals use the unrounded month count; only the displayed tenure is
                    // rounded.
                    totalPayment = emiAmount * computedTenureMonths;

                    // Calculate Total Interest
                    totalInterest = totalPayment - loanAmount;

                    if (Double.isNaN(totalPayment) ||
                            Double.isNaN(totalInterest) ||
                            Double.isInfinite(totalPayment) ||
                            Double.isInfinite(totalInterest)) {
                        resetResults();
                        Toast.makeText(EMI_calculator.this, "Please Enter Valid Details.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Send New Values To The Result Table
                    mEmi.setText((long) Math.ceil(computedTenureMonths) + " Month");
                    // The tenure cell shows months rounded up, so 12.0 stays 12 and 12.3 shows 13.
                    IntrestEmi.setText( CurrencyFormatter.getFormattedAmount(totalInterest)+"  \u20b9");
                    TatalEmi.setText(CurrencyFormatter.getFormattedAmount(totalPayment) + "  \u20b9");
                    table_cal.setVisibility(View.VISIBLE);
                    details.setVisibility(View.VISIBLE);
                    share.setVisible(true);


                } else if (calculatorType.toString().equals("interest")) {

                    // "interest" mode needs tenure, amount and EMI, because the rate row is
                    // hidden.
                    if (tenure.getText().toString().equals("") || amt.getText().toString().equals("") || emi.getText().toString().equals("")) {
                        Toast.makeText(EMI_calculator.this, "Please Enter Manditory Field.", Toast.LENGTH_LONG).show();
                        resetResults();

                        return;
                    }
                    hideKeyboard();
                    loanAmount = Double.parseDouble(amt.getText().toString());

                    emiAmount = Double.parseDouble(emi.getText().toString());

                    switch (spinner.getSelectedItemPosition()) {
                        case 0:
                            tenureValue = Double.parseDouble(tenure.getText().toString());
                            tenureMonths = tenureValue;
                            periodUnit = "Month";
                            break;
                        case 1:
                            tenureValue = Double.parseDouble(tenure.getText().toString());
                            tenureMonths = tenureValue * 12;
                            periodUnit = "Year";
                            break;
                    }


                    // Same check as in tenure mode: only an EMI greater than the amount is
                    // refused.
                    if (loanAmount < emiAmount) {

                        resetResults();

                        Toast.makeText(EMI_calculator.this, "Please Enter Valid Amount & EMI.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Check if Tenure is valid
                    if (tenureMonths > 360) {
                        resetResults();
                        Toast.makeText(EMI_calculator.this, "Max Loan Period should be 30 Years. ", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Calculate the base-2 logarithm of (1 + 1 / tenure)
                    double x = 1 + (1 / tenureMonths);
                    // With n months, x = 1 + 1/n and logOfTwo = log2(x); n = 12 gives x ≈ 1.0833
                    // and logOfTwo ≈ 0.1155.
                    double logOfTwo = Math.log(x) / Math.log(2);

                    // Approximate the rate from the EMI to amount ratio
                    double monthlyInterestRate = Math.pow(((emiAmount / loanAmount) + 1), (1 / logOfTwo)) - 1;
                    // Traced with P = 100000, EMI 8885 and n = 12: (1.08885)^(1/0.1155) - 1 ≈ 1.09
                    // is held in monthlyInterestRate; then 1.09^0.1155 - 1 ≈ 0.00999, and times
                    // 1200 gives about 11.99, close to the 12% that produced that EMI.
                    computedRate = 1200 * (Math.pow(monthlyInterestRate, logOfTwo) - 1);
                    // The total payment here uses the entered months, not anything derived from
                    // the computed rate.
                    totalPayment = emiAmount * tenureMonths;

                    // Calculate Total Interest
                    totalInterest = totalPayment - loanAmount;

                    // Only the computed rate is range-checked here; rates below 0 or at 100 and
                    // above are refused.
                    if (computedRate < 0 || computedRate >= 100) {
                        resetResults();
                        Toast.makeText(EMI_calculator.this, "Please Enter Valid Details.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Send New Values To The Result Table
                    mEmi.setText( CurrencyFormatter.getFormattedAmount(computedRate)  + " %");
                    // The rate cell gets a percent suffix, while the other two cells show amounts.
                    IntrestEmi.setText(CurrencyFormatter.getFormattedAmount(totalInterest) + "  \u20b9");
                    TatalEmi.setText(CurrencyFormatter.getFormattedAmount(totalPayment) + "  \u20b9");
                    table_cal.setVisibility(View.VISIBLE);
                    details.setVisibility(View.VISIBLE);

                    share.setVisible(true);
                }
            }
        };
        // A lone "." passes the empty checks but is no number.
        clc.setOnClickListener(view -> {
            // A NumberFormatException from any branch ends with the same hidden table and toast as
            // other invalid input. Fields parsed before the failing one keep their new values in
            // the static fields.
            try {
                calculation.onClick(view);
            } catch (NumberFormatException e) {
                resetResults();
                Toast.makeText(EMI_calculator.this, "Please Enter Valid Details.", Toast.LENGTH_LONG).show();
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears all four inputs and sets the date field back to the month held in c,
                // which was captured when the screen was created.
                amt.setText("");
                interest.setText("");
                tenure.setText("");
                emi.setText("");
                datepicker.setText(sdf.format(c.getTime()));

                // The non-short-circuit | evaluates all three comparisons. Focus goes to the
                // amount field except in "loan" mode, where the amount row is hidden and the EMI
                // field takes focus.
                if (calculatorType.toString().equals("emi") |
                        calculatorType.toString().equals("interest") |
                        calculatorType.toString().equals("tenure")) {

                    amt.requestFocus();
                } else if (calculatorType.toString().equals("loan")) {
                    emi.requestFocus();
                }
                // Inputs are already empty here; this call hides the result table, details button
                // and share item.
                resetResults();

            }
        });

        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no extras.
                Intent intent = new Intent(EMI_calculator.this, EMI_Details.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Hides the soft keyboard from the window of the focused view; it is called only after a
     * branch's empty-field check has passed.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Leaves the inputs as typed. Called by every failed check, by the parse-error wrapper and by
     * reset.
     */
    private void resetResults() {
        table_cal.setVisibility(View.GONE);
        details.setVisibility(View.GONE);
        share.setVisible(false);

    }


    // Capture the result screen, save it and share it
    private void shareResult() {

        // The capture follows the first child's measured size rather than rl's own bounds.
        int scrollChildHeight = rl.getChildAt(0).getHeight();
        int scrollChildWidth = rl.getChildAt(0).getWidth();

        ScreenshotHelper.saveScreenshotToFile(ScreenshotHelper.captureView(rl, scrollChildHeight, scrollChildWidth), EMI_calculator.this);
        ScreenshotHelper.shareScreenshot(EMI_calculator.this);

        // Restores the row that the share menu action hid before scheduling this method.
        tale_ll.setVisibility(View.VISIBLE);

    }

    //Native ad
    private void loadNativeAd() {
        // The ad unit id is read from resources on first use and cached in AppConstants for later
        // screens.
        if (AppConstants.detailNativeId == null) {
            AppConstants.detailNativeId = getString(R.string.detail_native);
        }
        AdLoader adLoader = new AdLoader.Builder(EMI_calculator.this, AppConstants.detailNativeId)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // On failure both the container and the shimmer disappear, so no empty ad
                        // slot is left.
                        fl_adContainer.setVisibility(View.GONE);
                        shimmerLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdClicked() {
                    }
                })
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {

                        fl_adContainer.setVisibility(View.VISIBLE);
                        shimmerLayout.setVisibility(View.GONE);

                        // Kept so onDestroy can destroy it and a later call skips the load.
                        nativeAd = unifiedNativeAd;
                        NativeAdView adView = (NativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_unified_details_native, null);
                        populateNativeAdView(nativeAd, adView);
                        // Clearing the container first means it holds only the newest ad view.
                        fl_adContainer.removeAllViews();
                        fl_adContainer.addView(adView);
                    }
                }).build();
        // loadNativeAd runs only from onCreate on a new instance, where nativeAd is still null, so
        // each opening makes one request.
        if (nativeAd == null) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }
    // Interstitial Ad
    private void loadInterstitialAd(){


        AdRequest adRequest = new AdRequest.Builder().build();
        // The interstitial id is cached in AppConstants the same way as the native id.
        if (AppConstants.backInterId == null) {
            AppConstants.backInterId = this.getResources().getString(R.string.back_inter);
        }
        InterstitialAd.load(this, AppConstants.backInterId, adRequest, new InterstitialAdLoadCallback() {


            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                // Retry loading once
                AdRequest adRequest = new AdRequest.Builder().build();
                // A single retry with a fresh request. If it also fails, mInterstitialAd stays
                // null and back simply finishes.
                InterstitialAd.load(EMI_calculator.this, AppConstants.backInterId, adRequest, new InterstitialAdLoadCallback() {


                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        mInterstitialAd = interstitialAd;

                    }
                });
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                // Stored for onBackPressed to show.
                mInterstitialAd = interstitialAd;

            }
        });

    }

    /**
     * Binds each asset view before calling setNativeAd. A missing body or call-to-action becomes
     * INVISIBLE, keeping its space, while a missing icon becomes GONE.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        // Set up the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set up other views.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // The headline and media are set without null checks; only body, call-to-action and icon
        // are checked below.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());


        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }


        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Called after all assets are bound, so the ad is registered with the filled views.
        adView.setNativeAd(nativeAd);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The share item starts hidden; only a successful calculation shows it.
        share = menu.findItem(R.id.share);
        share.setVisible(false);
        invalidateOptionsMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.share:
                // Hides tale_ll, then runs shareResult 100 ms later on the main thread, after the
                // hidden row has had a chance to lay out before capture.
                tale_ll.setVisibility(View.GONE);

                new Handler().postDelayed(EMI_calculator.this::shareResult,100);
                return true;
            case android.R.id.home:

                // The home arrow takes the same route as back, including the interstitial.
                onBackPressed();

                return true;

        }


        // Items not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
