/*
 * Estimates how large a loan a user can take from their monthly income, existing EMIs, interest
 * rate and tenure, and shows ads around that screen. onCreate binds the views, starts the native
 * and interstitial ad loads, and wires the calculate and reset buttons. A successful calculation
 * fills the result table and reveals the share menu item, and each validation failure hides both
 * again through hideResults. The share item swaps the result layout for a divider, and after a
 * short delay shareResult captures the screen and restores the layout. Back navigation shows a
 * loaded interstitial before finishing.
 */
package com.minerel.emicalculator.Activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import base.BaseActivity;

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

public class Loan_eligibility extends BaseActivity {
    EditText incomeInput, emiInput, interestInput, tenureInput;
    TextView calculateButton, resetButton, monthlyEmiText, loanAmountText;
    LinearLayout resultTable;
    Spinner periodSpinner;
    RelativeLayout screenLayout;
    /**
     * Values parsed from the inputs on each calculation; tenureMonths is the tenure converted to
     * months using the spinner unit, and it is the only tenure value the formula and the 360-month
     * limit read.
     */
    Double income, emi, interestRate, tenure, tenureMonths;

    /**
     * Assigned in onCreateOptionsMenu; hideResults and a successful calculation toggle its
     * visibility, so sharing is offered only while a result is shown.
     */
    MenuItem shareItem;
    String unitName;
    LinearLayout resultLayout;
    View divider;
    private FirebaseAnalytics fAnalytics;
    View shimmerView;

    /**
     * Order matters: the calculation switch treats spinner position 0 as months and position 1 as
     * years.
     */
    private static final String[] periodUnits = {"Month", "Year"};
    FrameLayout adPlaceholder;
    NativeAd nativeAd;
    private InterstitialAd interstitialAd;

    DecimalFormat decimalFormat = EMI_calculator.dfT;
    File shareFile = ScreenshotHelper.screenshotFile;

    /**
     * Shared by every rejection path and by reset, so a stale result is never left on screen or
     * shareable after bad input.
     */
    private void hideResults() {
        resultTable.setVisibility(View.GONE);
        shareItem.setVisible(false);
    }

    /**
     * Runs about 100 ms after onOptionsItemSelected has hidden resultLayout and shown the divider,
     * so the captured bitmap reflects that layout. It takes the size of the first child because
     * that content can be larger than the visible RelativeLayout.
     */
    private void shareResult() {

        int height = screenLayout.getChildAt(0).getHeight();
        int width = screenLayout.getChildAt(0).getWidth();
        Bitmap screenShot = ScreenshotHelper.captureView(screenLayout, height, width);
        ScreenshotHelper.saveScreenshotToFile(screenShot,Loan_eligibility.this);

        ScreenshotHelper.shareScreenshot(this);
        // Undo the swap made before the capture so the on-screen results return once sharing has
        // started.
        divider.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Requests one native ad for the placeholder. The shimmer stays visible until either callback
     * hides it; a failure also collapses the placeholder so no empty space remains.
     */
    private void loadNativeAd() {
        // The ad unit id is read from resources once and cached in AppConstants for later screens.
        if (AppConstants.detailNativeId == null)
            AppConstants.detailNativeId = getString(R.string.detail_native);

        AdLoader.Builder builder = new AdLoader.Builder(this, AppConstants.detailNativeId);


        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                adPlaceholder.setVisibility(View.GONE);
                shimmerView.setVisibility(View.GONE);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        }).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                adPlaceholder.setVisibility(View.VISIBLE);
                shimmerView.setVisibility(View.GONE);
                // The loaded ad is stored in the field, so a later call to loadNativeAd sees a
                // non-null ad and sends no new request.
                Loan_eligibility.this.nativeAd = nativeAd;
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified_details_native, null);
                populateNativeAdView(Loan_eligibility.this.nativeAd, adView);
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);
            }
        }).build();


        // On the call from onCreate the field is still null, so a request is always sent there.
        if (nativeAd == null) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Loads the interstitial that onBackPressed shows. A first failure triggers exactly one more
     * attempt with a fresh request; if that also fails, interstitialAd stays null and back
     * navigation simply finishes.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        if (AppConstants.backInterId == null)
            AppConstants.backInterId = getResources().getString(R.string.back_inter);

        InterstitialAd.load(this, AppConstants.backInterId, adRequest, new
                InterstitialAdLoadCallback() {


                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);

                        // Retry the load once
                        AdRequest adRequest1 = new AdRequest.Builder().build();

                        InterstitialAd.load(Loan_eligibility.this,
                                AppConstants.backInterId, adRequest1, new
                                        InterstitialAdLoadCallback() {


                                            @Override
                                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                                super.onAdFailedToLoad(loadAdError);

                                            }

                                            @Override
                                            public void onAdLoaded(@NonNull
                                                          InterstitialAd inter) {
                                                storeInterstitial(inter);
                                            }

                                            // Keeps the loaded ad in the activity field, which is
                                            // the only place onBackPressed looks for it.
                                            public void storeInterstitial(@NonNull
                                                                   InterstitialAd inter) {
                                                super.onAdLoaded(inter);
                                                interstitialAd = inter;
                                            }
                                        });
                    }

                    @Override
                    public void onAdLoaded(@NonNull
                                  InterstitialAd inter) {
                        storeInterstitial(inter);
                    }

                    // Same storing step as the retry path, so either successful load leaves the ad
                    // ready for onBackPressed.
                    public void storeInterstitial(@NonNull
                                           InterstitialAd interstitial) {
                        super.onAdLoaded(interstitial);

                        interstitialAd = interstitial;
                    }

                });
    }

    /**
     * Registers each asset view with the NativeAdView, then fills it from the ad. A missing body
     * or call to action is made INVISIBLE, which keeps its space in the layout, while a missing
     * icon is GONE and collapses.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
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
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Called after all asset views are bound, so the SDK links the ad to the complete view.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onBackPressed() {
        // When an interstitial is ready, finish() waits until the ad is dismissed or fails to
        // show. Otherwise the activity closes immediately.
        if (interstitialAd != null) {
            interstitialAd.show(this);
            // The callback toggles openAppManager.isAdDisabled while the interstitial is on screen
            // and clears the field after dismissal, so the same ad is not shown twice.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();

                    if (AppConstants.openAppManager != null)
                        AppConstants.openAppManager.isAdDisabled = false;

                    interstitialAd = null;
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();

                    if (AppConstants.openAppManager != null)
                        AppConstants.openAppManager.isAdDisabled = true;
                }
            });


        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_eligibility);

        // The layout is expected to provide an action bar here; the home button is routed to
        // onBackPressed in onOptionsItemSelected.
        getSupportActionBar().setTitle(R.string.loan_eligibility);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString("Page", "Loan Eligibility");
        fAnalytics.logEvent("PageView", bundle);

        shimmerView = findViewById(R.id.layoutShimmerView);
        shimmerView.setVisibility(View.VISIBLE);

        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        loadNativeAd();
        loadInterstitialAd();

        incomeInput = (EditText) findViewById(R.id.income);
        emiInput = (EditText) findViewById(R.id.emi);
        interestInput = (EditText) findViewById(R.id.interest);
        tenureInput = (EditText) findViewById(R.id.tenure);
        calculateButton = (TextView) findViewById(R.id.calculate);
        resetButton = (TextView) findViewById(R.id.reset);
        monthlyEmiText = (TextView) findViewById(R.id.monthly_emi);
        loanAmountText = (TextView) findViewById(R.id.loan_amount);
        resultTable = (LinearLayout) findViewById(R.id.table_calculate);
        periodSpinner = (Spinner) findViewById(R.id.spinner);
        screenLayout = (RelativeLayout) findViewById(R.id.rl);
        resultLayout = (LinearLayout) findViewById(R.id.resCalLoanEgLayout);
        divider = (View) findViewById(R.id.leDivider);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout
                .simple_spinner_dropdown_item, periodUnits);
        periodSpinner.setAdapter(adapter);
        resultTable.setVisibility(View.GONE);

        // Kept as a separate listener so the calculate button can wrap it in a
        // NumberFormatException handler. Income, interest and tenure are required; the existing
        // EMI field may be empty and then counts as 0.
        View.OnClickListener calculation = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (incomeInput.getText().toString().equals("") || interestInput.getText().toString()
                        .equals("") || tenureInput.getText().toString().equals("")) {
                    hideResults();
                    Toast.makeText(Loan_eligibility.this, "Please Enter Manditory Field", Toast.LENGTH_LONG).show();

                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus is used for the window token, so some view must hold focus
                    // when calculate is pressed.
                    imm.hideSoftInputFromWindow(Loan_eligibility.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    emi = emiInput.getText().toString().equals("") ? 0 : Double.parseDouble(emiInput.getText().toString());
                    int unit = periodSpinner.getSelectedItemPosition();
                    tenure = Double.parseDouble(tenureInput.getText().toString());

                    switch (unit) {
                        case 0:
                            tenureMonths = tenure;
                            unitName = "month";
                            break;
                        case 1:
                            // Years become months, e.g. 30 years gives 360 months, which passes
                            // the limit below, while 31 years gives 372 and is rejected.
                            tenureMonths = tenure * 12;
                            unitName = "year";
                            break;
                    }
                    income = Double.parseDouble(incomeInput.getText().toString());
                    interestRate = Double.parseDouble(interestInput.getText().toString());
                    // Checks run in this order and the first failure wins, each hiding results and
                    // showing its own message; note the income test rejects exactly 15000 as well.
                    if (income <= 15000) {
                        hideResults();
                        Toast.makeText(Loan_eligibility.this, "Your Income should be minimum 15,000 ₹ per Month.", Toast.LENGTH_LONG).show();
                    } else if (income < emi) {
                        hideResults();
                        Toast.makeText(Loan_eligibility.this, "Your Income should be more then total EMI's.", Toast.LENGTH_LONG).show();
                    } else if (interestRate > 50 || interestRate <= 0) {
                        hideResults();
                        Toast.makeText(Loan_eligibility.this, "Interest rate should be between 0-50%", Toast.LENGTH_LONG).show();
                    } else if (tenureMonths > 360) {
                        hideResults();
                        Toast.makeText(Loan_eligibility.this, "Max Loan Period should be 30 Years.", Toast.LENGTH_LONG).show();
                    } else {
                        // Affordable EMI is 30% of income minus existing EMIs; the loan amount is its present value
                        Double availableAmount = (income * 30 / 100);
                        availableAmount = availableAmount - emi;
                        // The divisor r + r/((1+r)^n − 1), with r = rate/1200, equals the EMI per
                        // unit of principal, so dividing the affordable EMI by it gives the loan
                        // amount. Example: income 50000, EMI 5000, rate 12, 12 months: available
                        // 15000 − 5000 = 10000, r = 0.01, divisor ≈ 0.088849, loan ≈ 112551.
                        Double emiAmount = availableAmount / (((interestRate / 1200) + ((interestRate / 1200) / (Math.pow((1 + (interestRate / 1200)), tenureMonths) - 1))));
                        // availableAmount is zero or negative when existing EMIs reach 30% of
                        // income, e.g. income 20000 with EMI 6000 gives 6000 − 6000 = 0 and is
                        // rejected.
                        if (availableAmount <= 0 || emiAmount <= 0) {
                            hideResults();
                            Toast.makeText(Loan_eligibility.this, "Please Enter Valid Details.", Toast.LENGTH_LONG).show();
                        } else {
                            // The affordable monthly EMI is shown in monthlyEmiText and the
                            // derived loan amount in loanAmountText.
                            monthlyEmiText.setText(String.format("%s  ₹", CurrencyFormatter.getFormattedAmount(availableAmount)));
                            loanAmountText.setText(String.format("%s  ₹", CurrencyFormatter.getFormattedAmount(emiAmount)));
                            resultTable.setVisibility(View.VISIBLE);
                            shareItem.setVisible(true);
                        }
                    }
                }
            }
        };
        // A lone "." passes the empty checks but is no number.
        calculateButton.setOnClickListener(view -> {
            // Parsing happens inside calculation.onClick, so a bad number in any field ends that
            // run here with the results hidden.
            try {
                calculation.onClick(view);
            } catch (NumberFormatException e) {
                hideResults();
                Toast.makeText(Loan_eligibility.this, "Please Enter Valid Details.", Toast.LENGTH_LONG).show();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                incomeInput.setText("");
                emiInput.setText("");
                interestInput.setText("");
                tenureInput.setText("");
                // Clears all four inputs and hides the result table and share item, leaving the
                // form as it was after onCreate.
                interestInput.requestFocus();
                hideResults();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        shareItem = menu.findItem(R.id.share);
        shareItem.setVisible(false);
        // The share item starts hidden on every menu creation; only a successful calculation makes
        // it visible.
        invalidateOptionsMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.share:
                // The divider replaces the result layout in the capture; the 100 ms delay gives
                // the view a chance to redraw before shareResult reads it.
                divider.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                Loan_eligibility activity = this;
                (new Handler()).postDelayed(() -> activity.shareResult(), 100);
                return true;

            case android.R.id.home:
                // The up arrow goes through onBackPressed so it also shows a loaded interstitial
                // before finishing.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
