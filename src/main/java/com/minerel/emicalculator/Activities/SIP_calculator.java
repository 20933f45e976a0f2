/*
 * Computes a monthly SIP projection from three text inputs and a Month/Year spinner, then shows
 * the invested amount, the maturity value and the gain. It also records one MonthlyEntry per month
 * in the static schedule list. Tapping calculate checks that the fields are non-empty, then
 * calculate() parses them, fills the public static result fields and reveals the result table, the
 * Details button and the share menu item; reset and invalid input hide them again through
 * hideResults(). Alongside this the activity loads a native ad into a placeholder and a back
 * interstitial. Once that interstitial has loaded, back opens an exit dialog with rating and
 * feedback options, and its OK button shows the ad before finishing.
 */
package com.minerel.emicalculator.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.minerel.emicalculator.Constants.AppConstants;
import com.minerel.emicalculator.Constants.CurrencyFormatter;
import com.minerel.emicalculator.Constants.MonthlyEntry;
import com.minerel.emicalculator.Constants.ScreenshotHelper;
import com.minerel.emicalculator.R;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class SIP_calculator extends AppCompatActivity {
    EditText rateInput, amountInput, durationInput;
    public Spinner periodSpinner;
    /**
     * Order matters: calculate() reads the spinner position, so index 0 means the duration is
     * counted in months and index 1 means it is counted in years.
     */
    private static final String[] periodUnits = {"Month", "Year"};

    TextView calculateButton, resetButton, detailsButton;
    TextView investmentText, returnText, profitText;
    /**
     * Pattern with no fraction digits, used only to round the total invested for a log line.
     */
    DecimalFormat wholeFormat = new DecimalFormat("#");
    TableLayout resultTable;
    LinearLayout resultLayout;
    private FirebaseAnalytics analytics;
    MenuItem shareItem;
    RelativeLayout rootLayout;
    LinearLayout amountLayout, rateLayout;
    View shimmerView;
    FrameLayout adContainer;
    /**
     * Results of the last calculate() run, kept public static so they persist beyond this instance
     * and can be read from other classes.
     */
    public static double futureValue, totalInvested, totalGain, annualRate, totalMonths, monthlyInvestment;
    public static double spareValue;
    public static int periodType = 0;
    /**
     * One MonthlyEntry (opening balance, interest, closing balance) per month of the last
     * calculation; cleared at the start of each calculate() so rows never pile up across runs.
     */
    public static ArrayList schedule = new ArrayList<>();
    /**
     * Two-decimal formatter built in onCreate; calculate() parses its output back with
     * Double.parseDouble.
     */
    public static DecimalFormat amountFormat;
    NativeAd nativeAd;
    /**
     * Non-null only after loadBackInterstitial() succeeds; whether it is set decides what back
     * does.
     */
    private InterstitialAd backInterstitial;

    @Override
    public void onBackPressed() {

        // Until the back interstitial has loaded, back behaves normally; afterwards it opens the
        // exit dialog, whose OK button shows the ad and then finishes.
        if (backInterstitial != null)
            showExitDialog();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sip_calculator);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Logs one PageView event tagged with this page's name each time the activity is created.
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("Page", "SIP Calculator");
        analytics.logEvent("PageView", bundle);

        // Locale.ENGLISH fixes '.' as the decimal separator, because calculate() feeds this
        // formatter's output into Double.parseDouble, which rejects a comma separator.
        amountFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        amountFormat.setMaximumFractionDigits(2);

        rootLayout = findViewById(R.id.rl);
        rateLayout = findViewById(R.id.ll_interestRate);
        amountLayout = findViewById(R.id.ll_amount);
        amountInput = findViewById(R.id.monthlyAmount);
        rateInput = findViewById(R.id.annual_interest);
        durationInput = findViewById(R.id.duration);
        calculateButton = findViewById(R.id.calculate);
        resetButton = findViewById(R.id.reset);
        detailsButton = findViewById(R.id.details);
        periodSpinner = findViewById(R.id.spinner);
        resultTable = findViewById(R.id.table_calculate);
        resultLayout = findViewById(R.id.tale_ll);
        investmentText = findViewById(R.id.totalInvestment);
        returnText = findViewById(R.id.totalReturn);
        profitText = findViewById(R.id.totalProfit);
        shimmerView = findViewById(R.id.layoutShimmerView);
        // The shimmer placeholder stays until the native ad either loads or fails.
        shimmerView.setVisibility(View.VISIBLE);
        adContainer = findViewById(R.id.fl_adplaceholder);
        loadNativeAd();
        loadBackInterstitial();
        // Results stay hidden until a successful calculate().
        resultTable.setVisibility(View.GONE);

        getSupportActionBar().setTitle(getString(R.string.sip_calculator));

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, periodUnits);
        periodSpinner.setAdapter(adapter);

        Log.d("TAG", "format: " + amountFormat.format(123456789.02465));

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only emptiness is checked here; parse failures are caught below. For example
                // "1000", "12", "2" goes on to calculate, while a blank rate shows the
                // mandatory-field toast.
                if (!amountInput.getText().toString().equals("") && !rateInput.getText().toString().equals("")
                        && !durationInput.getText().toString().equals("")) {
                    hideKeyboard();
                    // A lone "." or a fractional duration passes the empty check but is no number.
                    try {
                        calculate();
                    } catch (NumberFormatException e) {
                        hideResults();
                        Toast.makeText(SIP_calculator.this, "Please Enter Valid Details.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    hideResults();
                    Toast.makeText(SIP_calculator.this, "Please Enter Manditory Field.", Toast.LENGTH_LONG).show();
                }
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears all three inputs, moves focus to the amount field and hides the results;
                // the spinner selection and the static results are left as they were.
                amountInput.setText("");
                durationInput.setText("");
                rateInput.setText("");
                amountInput.requestFocus();
                hideResults();
            }
        });

        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The intent carries no extras.
                Intent intent = new Intent(SIP_calculator.this, SIP_Details.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Closes the soft keyboard using the window token of the view that currently holds focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Reverses what calculate() reveals. shareItem is assigned in onCreateOptionsMenu, so this
     * depends on the menu having been created.
     */
    private void hideResults() {
        resultTable.setVisibility(View.GONE);
        detailsButton.setVisibility(View.GONE);
        shareItem.setVisible(false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        // Kept so calculate() and hideResults() can toggle the share action; it starts hidden
        // because no result exists yet.
        shareItem = menu.findItem(R.id.share);
        shareItem.setVisible(false);
        invalidateOptionsMenu();


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.share) {
            // The result panel is hidden first and the capture runs 100 ms later, giving the
            // layout time to redraw without it; shareResult() makes it visible again.
            resultLayout.setVisibility(View.GONE);
            new Handler().postDelayed(() -> {
                shareResult();
            }, 100);

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void shareResult() {
        // Capture size comes from the root layout's first child; the height is passed first, then
        // the width.
        int d = rootLayout.getChildAt(0).getHeight();
        int w = rootLayout.getChildAt(0).getWidth();
        // Captures, saves and shares in this order, each step delegating to ScreenshotHelper.
        Bitmap bitmap = ScreenshotHelper.captureView(rootLayout, d, w);
        ScreenshotHelper.saveScreenshotToFile(bitmap, this);
        ScreenshotHelper.shareScreenshot(this);
        resultLayout.setVisibility(View.VISIBLE);

    }
    private void loadNativeAd() {
        // Falls back to the string resource when no id has been set.
        if(AppConstants.detailNativeId==null){
            AppConstants.detailNativeId=getString(R.string.detail_native);
        }
        AdLoader adLoader = new AdLoader.Builder(this, AppConstants.detailNativeId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {

                        // Swaps the shimmer for the ad container and keeps the ad in the field, so
                        // a later call to this method will not request another one.
                        adContainer.setVisibility(View.VISIBLE);
                        shimmerView.setVisibility(View.GONE);
                        SIP_calculator.this.nativeAd = nativeAd;

                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_details_native, null);
                        populateAdView(SIP_calculator.this.nativeAd, adView);
                        // Removes any earlier ad view so the container never holds more than one.
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                    }
                })

                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        // On failure neither the placeholder nor the container stays visible, so
                        // the area collapses.
                        shimmerView.setVisibility(View.GONE);
                        adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }
                })
                .build();
        // A request is made only when no ad is held yet.
        if (nativeAd == null) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }
    /**
     * Asset views are registered on the NativeAdView first, so that setNativeAd() at the end can
     * bind the ad to them.
     */
    private void populateAdView(NativeAd nativeAd, NativeAdView adView) {

        adView.setMediaView((com.google.android.gms.ads.nativead.MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Missing body or call-to-action text leaves its view INVISIBLE, which keeps its space; a
        // missing icon is set GONE and frees its space.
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
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Builds the schedule month by month: each month the running value plus the instalment grows
     * by one month of interest. Example: 1000 per month, 12 % a year and duration 2 in Month mode
     * give a monthlyRate of 0.01. Month one ends at 1010 (interest 10) and month two at (1010 +
     * 1000) × 1.01 = 2030.1 (interest 20.1). The final value rounds to 2030, invested is 2000 and
     * the gain is 30. Integer.parseInt requires a whole-number duration, and its
     * NumberFormatException reaches the click handler.
     */
    public void calculate() {
        schedule.clear();
        monthlyInvestment = Double.parseDouble(amountInput.getText().toString());
        annualRate = Double.parseDouble(rateInput.getText().toString());
        int years = Integer.parseInt(durationInput.getText().toString());

        // Read at calculation time, so changing the spinner afterwards does not alter the shown
        // results until calculate runs again.
        periodType = periodSpinner.getSelectedItemPosition();

        // Position 0 ("Month") takes the duration as months exactly as entered; position 1
        // ("Year") multiplies it by 12.
        if (periodType == 0) {
            totalMonths = years;
        } else {
            totalMonths = years * 12;
        }
        // Turns an annual percentage into a monthly fraction: 12 becomes 0.01.
        double monthlyRate = (annualRate / 12) / 100;
        futureValue = 0f;
        // The invested total is instalment times months and does not depend on the rate.
        totalInvested = monthlyInvestment * totalMonths;
        double startBalance = 0;

        for (int i = 0; i < totalMonths; i++) {
            // The instalment is added before interest is applied, so even the first month earns
            // interest.
            double endBalance = (futureValue + monthlyInvestment) * (1 + monthlyRate);
            futureValue = endBalance;
            // The month's interest is the closing balance minus the opening balance and the new
            // instalment.
            double monthlyInterest = endBalance - startBalance - monthlyInvestment;
            Log.d("TAG", "calcSIP:startBalance = " + startBalance + ", monthlyIntRS = " + monthlyInterest + ", endBalance = " + endBalance);
            schedule.add(new MonthlyEntry(startBalance, monthlyInterest, endBalance));
            // The next row's opening balance is the closing value rounded to two decimals, while
            // futureValue keeps full precision, so the next month's interest absorbs the rounding
            // difference.
            startBalance = Double.parseDouble(amountFormat.format(futureValue));
        }
        // Rounded to a whole unit before the gain is derived, so invested plus gain equals the
        // displayed value exactly.
        futureValue = Math.round(futureValue);
        totalGain = futureValue - totalInvested;
        // Used only in the log line below.
        String s = CurrencyFormatter.getAmountWithoutDecimals(Double.parseDouble(wholeFormat.format(totalInvested)));
        shareItem.setVisible(true);
        resultTable.setVisibility(View.VISIBLE);
        detailsButton.setVisibility(View.VISIBLE);
        detailsButton.setVisibility(View.VISIBLE);
        Log.d("TAG", "calcSIP:first " + s);
        // Each amount is shown without decimals, followed by the rupee sign.
        investmentText.setText(String.format("%s  \u20B9", CurrencyFormatter.getAmountWithoutDecimals(totalInvested)));
        returnText.setText(String.format("%s  \u20B9", CurrencyFormatter.getAmountWithoutDecimals(futureValue)));
        profitText.setText(String.format("%s  \u20B9", CurrencyFormatter.getAmountWithoutDecimals(totalGain)));

        Log.d("calcSIP", "Estimated future value of your SIP after " + years + " years: " + futureValue);

    }

    /**
     * On success the ad is stored with callbacks that finish this activity whether the ad is
     * dismissed or cannot be shown. A load failure leaves backInterstitial null, so back keeps its
     * default behaviour.
     */
    public void loadBackInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();
        if (AppConstants.backInterId == null) {
            AppConstants.backInterId = getResources().getString(R.string.back_inter);
        }

        InterstitialAd.load(this, AppConstants.backInterId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        super.onAdFailedToLoad(loadAdError);
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        backInterstitial = interstitialAd;
                        backInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // Clears the flag raised in onAdShowedFullScreenContent() before
                                // closing.
                                if (AppConstants.openAppManager != null)
                                    AppConstants.openAppManager.isAdDisabled = false;
                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // The activity still closes when the ad cannot be shown.
                                finish();
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();

                                // Raised here and cleared again in
                                // onAdDismissedFullScreenContent().
                                if (AppConstants.openAppManager != null)
                                    AppConstants.openAppManager.isAdDisabled = true;

                            }
                        });
                    }
                });
    }

    public void showExitDialog() {

        // The dialog is built from a custom layout on a transparent window, so only the layout's
        // own background shows.
        View v = LayoutInflater.from(this).inflate(R.layout.back_dialog2, null);
        AlertDialog exitDialog = new AlertDialog.Builder(this).create();
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.setView(v);

        SimpleRatingBar simpleRatingBar = v.findViewById(R.id.stars);
        SharedPreferences share = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Once any rating has been given, the stars are hidden in later dialogs; the flag is
        // written in the listener below.
        boolean isSubmit = share.getBoolean("review", false);
        if (isSubmit) {
            simpleRatingBar.setVisibility(View.GONE);
        }

        simpleRatingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating,
                          boolean fromUser) {

                // Ratings of 3 or less open an email chooser addressed to the support address;
                // higher ratings start the in-app review flow.
                if (rating <= 3) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", AppConstants.supportEmail, null));

                    // Stays empty if the package lookup fails, and the subject then has no version
                    // suffix.
                    String version = "";
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        version = pInfo.versionName;

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback EMI Interest Calculator" +
                            version);

                    startActivity(Intent.createChooser(emailIntent, "Send email..."));

                } else {

                    ReviewManager reviewManager = ReviewManagerFactory.create(SIP_calculator.this);
                    Task request = reviewManager.requestReviewFlow();

                    request.addOnCompleteListener(new OnCompleteListener() {
                        @Override
                        public void onComplete(Task task) {
                            // If no ReviewInfo can be obtained, the store listing opens instead:
                            // first through the market scheme, then through the web URL when no
                            // app handles that scheme.
                            if (task.isSuccessful()) {
                                // We can get the ReviewInfo object
                                ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                                Log.d("ASD", "Review--" + reviewInfo);
                                Task flow = reviewManager.launchReviewFlow(SIP_calculator.this, reviewInfo);
                                flow.addOnCompleteListener(new OnCompleteListener() {
                                    @Override
                                    public void onComplete(Task completeTask) {
                                        Log.d("ASD", "Complete Review--" + completeTask.toString());

                                    }
                                });
                            } else {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + getPackageName())));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                            }
                        }
                    });
                }

                // Any rating, high or low, marks the review as done and closes the dialog.
                getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE).edit()
                        .putBoolean("review", true).apply();
                exitDialog.dismiss();

            }
        });

        // OK closes the dialog and shows the interstitial, whose dismiss or show-failure callback
        // then finishes the activity; with no ad loaded it finishes at once.
        v.findViewById(R.id.okey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                if (backInterstitial != null) {
                    backInterstitial.show(SIP_calculator.this);
                } else {

                    finish();
                }
            }
        });
        v.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();

                // Opens the store page in a separate document task without history; if no app
                // handles the market scheme, the web page opens instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        exitDialog.show();
    }
}
