/*
 * Compares two loans side by side: the user enters amount, annual rate and tenure for loans A and
 * B, and the compare handler in onCreate validates them, computes each monthly instalment, total
 * payment and total interest, and fills a result card. A share menu item appears only while
 * results are shown; it briefly swaps the visible layouts, captures the scroll view as a bitmap
 * and hands it to ScreenshotHelper to save and share. A native ad and an interstitial ad load in
 * onCreate. Pressing back while an interstitial is loaded opens a rating dialog, and closing that
 * dialog shows the ad before the screen finishes.
 */
package com.minerel.emicalculator.Activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.minerel.emicalculator.Constants.AppConstants;
import com.minerel.emicalculator.Constants.CurrencyFormatter;
import com.minerel.emicalculator.Constants.ScreenshotHelper;
import com.minerel.emicalculator.R;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.io.File;
import java.text.DecimalFormat;

public class Compare_loan extends AppCompatActivity {
    /**
     * Placeholder made visible in onCreate and hidden once the native ad either loads or fails.
     */
    View shimmerView;
    FrameLayout adContainer;
    /**
     * Kept so loadNativeAd does not request a second ad while one is held, and so onDestroy can
     * release it.
     */
    NativeAd nativeAd;
    /**
     * Null until a load succeeds; whether it is set decides if back opens the rating dialog or
     * leaves at once.
     */
    private InterstitialAd interstitialAd;
    EditText amountAInput, amountBInput, rateAInput, rateBInput, tenureAInput, tenureBInput;
    TextView emiAText, emiBText, totalInterestAText, totalInterestBText, paymentAText, paymentBText;
    DecimalFormat currencyFormat = EMI_calculator.dfT;
    TextView compareButton, resetButton;
    ScrollView scrollView;
    LinearLayout resultLayout, resultCard;
    RelativeLayout rootLayout;
    View dividerView;
    /**
     * Assigned in onCreateOptionsMenu; hideResults and the compare handler toggle it, so it must
     * exist before either runs.
     */
    MenuItem shareItem;
    File screenshotFile = ScreenshotHelper.screenshotFile;
    private FirebaseAnalytics firebaseAnalytics;
    //Loan A input variables
    double principalA, annualRateA, tenureYearsA;
    /**
     * Results written by the compare handler and read back by it to fill the result texts.
     */
    double emiA, totalInterestA, totalPaymentA;

    //Loan B input variables
    double principalB, annualRateB, tenureYearsB;
    double emiB, totalInterestB, totalPaymentB;


    /**
     * Called on every rejected input and on reset, so stale figures from an earlier comparison are
     * never left on screen or shared.
     */
    private void hideResults() {
        resultCard.setVisibility(View.GONE);
        shareItem.setVisible(false);
    }

    /**
     * Runs 100 ms after the share item is tapped, once the layout swap made in
     * onOptionsItemSelected has been drawn; the capture therefore shows the divider in place of
     * the result layout, and the last two lines undo that swap.
     */
    private void shareScreenshot() {
        int height = scrollView.getHeight();
        int width = scrollView.getWidth();
        Bitmap screenshot = ScreenshotHelper.captureView(scrollView, height, width);
        ScreenshotHelper.saveScreenshotToFile(screenshot, this);
        ScreenshotHelper.shareScreenshot(this);
        resultLayout.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.GONE);
    }

    /**
     * The ad unit id is read from resources only the first time and cached in the shared
     * AppConstants field for later screens.
     */
    private void loadNativeAd() {
        if (AppConstants.detailNativeId == null) {
            AppConstants.detailNativeId = getString(R.string.detail_native);
        }
        AdLoader adLoader = new AdLoader.Builder(this, AppConstants.detailNativeId)

                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    // On failure both the container and the shimmer are hidden, so no empty ad
                    // slot is left on screen.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        adContainer.setVisibility(View.GONE);
                        shimmerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }
                })
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(final NativeAd nativeAd) {
                        adContainer.setVisibility(View.VISIBLE);
                        shimmerView.setVisibility(View.GONE);
                        Compare_loan.this.nativeAd = nativeAd;
                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_details_native, null);
                        populateAdView(Compare_loan.this.nativeAd, adView);
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                    }
                }).build();
        // The loader is only built-and-fired when no ad is held; a held ad is kept rather than
        // replaced.
        if (nativeAd == null) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Binds each asset view to the NativeAdView first, then fills those views from the ad, and
     * registers the ad last with setNativeAd.
     */
    private void populateAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        // 1.set the view,
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        // 2. Populate ads/assets
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // A missing body or call to action is made INVISIBLE, which keeps its space in the layout,
        // while a missing icon below is made GONE and frees its space.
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

        // Must follow the asset binding above, since the ad view registers the views that were set
        // on it.
        adView.setNativeAd(nativeAd);
    }

    @Override
    protected void onDestroy() {
        // The loaded native ad is released with the screen that shows it.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * With no interstitial loaded, back behaves normally and skips the dialog.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd != null) {
            showBackDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The interstitial id is cached in AppConstants the same way as the native id; on a failed
     * load the field stays null, so back never shows the dialog.
     */
    public void loadInterstitialAd() {


        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        if (AppConstants.backInterId == null) {
            AppConstants.backInterId = getResources().getString(R.string.back_inter);
        }
        InterstitialAd.load(this, AppConstants.backInterId, adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd newAd) {
                super.onAdLoaded(newAd);
                // Storing the ad here is what makes onBackPressed route through showBackDialog
                // from now on.
                interstitialAd = newAd;

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The flag on the shared openAppManager is set while the interstitial is
                        // on screen and cleared when it closes; the activity then finishes, so the
                        // ad stands between the dialog and leaving.
                        super.onAdDismissedFullScreenContent();
                        if (AppConstants.openAppManager != null)
                            AppConstants.openAppManager.isAdDisabled = false;
                        finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // If the ad cannot be shown the screen still closes, so the user is never
                        // stuck after confirming.
                        finish();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        if (AppConstants.openAppManager != null)
                            AppConstants.openAppManager.isAdDisabled = true;
                    }
                });
            }

        });

    }

    /**
     * Builds the exit dialog with three paths: a star rating, an ok button that shows the
     * interstitial or finishes, and a rate button that opens the store listing.
     */
    public void showBackDialog() {
        View mView = LayoutInflater.from(this).inflate(R.layout.back_dialog2, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setView(mView);

        SimpleRatingBar ratingBar = (SimpleRatingBar) mView.findViewById(R.id.stars);

        // Once any rating has been given the "review" preference is true and the stars are hidden
        // on later visits.
        if (getSharedPreferences(getPackageName(), 0).getBoolean("review", false))
            ratingBar.setVisibility(View.GONE);

        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // Ratings of 3 or less, for example 2.5, open an email chooser to the support
                // address; anything above 3 starts the in-app review flow.
                if (rating <= 3) {
                    Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", AppConstants.supportEmail, null));

                    // Stays empty if the package lookup fails, so the subject then ends without a
                    // version.
                    String version = "";
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        version = pInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    email.putExtra(Intent.EXTRA_SUBJECT, "Feedback EMI Interest Calculator" + version);
                    startActivity(Intent.createChooser(email, "Send email..."));
                } else {
                    final ReviewManager reviewManager = ReviewManagerFactory.create(Compare_loan.this);
                    Task<ReviewInfo> reviewTask = reviewManager.requestReviewFlow();
                    reviewTask.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                        @Override
                        public void onComplete(@NonNull Task<ReviewInfo> task) {
                            // If the review request fails, the store app is tried through a market
                            // link, and if no app handles that, the web listing is opened instead.
                            if (task.isSuccessful()) {
                                ReviewInfo reviewInfo = task.getResult();
                                Log.d("ASD", "Review--" + reviewInfo);
                                reviewManager.launchReviewFlow(Compare_loan.this, reviewInfo).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        Log.d("ASD", "Complete Review--" + task.toString());
                                    }
                                });
                            } else {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                            }
                        }
                    });
                }
                // Recorded for both low and high ratings, so the stars are offered only until the
                // first rating.
                getSharedPreferences(getPackageName(), 0).edit().putBoolean("review", true).apply();
                dialog.dismiss();
            }
        });

        ((View) mView.findViewById(R.id.okey)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Closing by ok shows the interstitial, whose callbacks finish the activity;
                // without one the screen finishes directly.
                if (interstitialAd != null) {
                    interstitialAd.show(Compare_loan.this);

                } else {
                    finish();
                }
            }
        });
        ((View) mView.findViewById(R.id.rate)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                Uri uri = Uri.parse("market://details?id=" + getPackageName());

                Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                // Opens the listing as a separate, history-free task; if no app handles the market
                // link, an http listing link is used.
                goMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        dialog.show();

    }

    /**
     * Sets up the action bar, logs a page view event, binds all views, starts both ad loads and
     * wires the compare and reset buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_loan);
        getSupportActionBar().setTitle(R.string.compare_loan);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("Page", "Compare Loan");
        firebaseAnalytics.logEvent("PageView", params);


        // Initialize input fields
        amountAInput = findViewById(R.id.amountA);
        amountBInput = findViewById(R.id.amountB);
        rateAInput = findViewById(R.id.rateA);
        rateBInput = findViewById(R.id.rateB);
        tenureAInput = findViewById(R.id.tenureA);
        tenureBInput = findViewById(R.id.tenureB);

        // Initialize result TextViews
        emiAText = findViewById(R.id.emiA);
        emiBText = findViewById(R.id.emiB);
        totalInterestAText = findViewById(R.id.totalInterestA);
        totalInterestBText = findViewById(R.id.totalInterestB);
        paymentAText = findViewById(R.id.paymentA);
        paymentBText = findViewById(R.id.paymentB);

        // Initialize buttons
        compareButton = findViewById(R.id.btnCompare);
        resetButton = findViewById(R.id.reset);
        resultCard = findViewById(R.id.card);
        rootLayout = findViewById(R.id.rl);
        scrollView = findViewById(R.id.comLL);
        resultLayout = findViewById(R.id.resCalLayout);

        dividerView = findViewById(R.id.divider);
        // The divider is only shown while a screenshot is being prepared.
        dividerView.setVisibility(View.GONE);

        shimmerView = findViewById(R.id.layoutShimmerView);
        shimmerView.setVisibility(View.VISIBLE);

        adContainer = findViewById(R.id.fl_adplaceholder);
        loadNativeAd();
        loadInterstitialAd();

        // Set click listener on the Compare button
        View.OnClickListener compare = new View.OnClickListener() {
            // Validation runs in a fixed order before anything is computed: empty fields, then
            // rate range, then tenure cap, then a check on the computed values; each rejection
            // hides old results and returns early.
            @Override
            public void onClick(View view) {
                // Check if all input fields are filled
                if (amountAInput.getText().toString().equals("") ||
                        amountBInput.getText().toString().equals("") ||
                        rateAInput.getText().toString().equals("") ||
                        rateBInput.getText().toString().equals("") ||
                        tenureAInput.getText().toString().equals("") ||
                        tenureBInput.getText().toString().equals("")) {

                    // Show a message if any field is empty
                    hideResults();
                    Toast.makeText(Compare_loan.this, "Please Enter Manditory Field", Toast.LENGTH_LONG).show();
                    return;
                }

                // Hide the soft keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard so the result card is not covered once it appears.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Fetch the input values for both loans
                principalA = Double.parseDouble(amountAInput.getText().toString());
                annualRateA = Double.parseDouble(rateAInput.getText().toString());
                tenureYearsA = Double.parseDouble(tenureAInput.getText().toString());

                principalB = Double.parseDouble(amountBInput.getText().toString());
                annualRateB = Double.parseDouble(rateBInput.getText().toString());
                tenureYearsB = Double.parseDouble(tenureBInput.getText().toString());

                // Both rates must lie in (0, 50], so 50 passes and 0 or 50.5 is rejected; loan B's
                // tenure must also be positive here.
                if (annualRateA > 50 || annualRateB > 50 || annualRateA <= 0 || annualRateB <= 0 || tenureYearsB <= 0) {
                    hideResults();
                    Toast.makeText(Compare_loan.this, "Interest rate should between 0-50% .", Toast.LENGTH_LONG).show();
                    return;
                }
                // The tenure value is capped at 30 × 12 = 360, matching the formula below, which
                // treats it as a count of monthly instalments.
                if (tenureYearsA > 30 * 12 || tenureYearsB > 30 * 12) {
                    hideResults();
                    Toast.makeText(Compare_loan.this, "Max Loan Period should be 30 Years. ", Toast.LENGTH_LONG).show();
                    return;
                }

                // Calculate EMI for Loan A
                double monthlyRateA = annualRateA / (12 * 100);  // Monthly interest rate
                // Equals r(1+r)^n / ((1+r)^n − 1) times the principal; e.g. 100000 at 12% over 12
                // gives r = 0.01, (1.01)^12 − 1 ≈ 0.126825, so EMI ≈ (0.01 + 0.078849) × 100000 ≈
                // 8884.88.
                emiA = (monthlyRateA + monthlyRateA / (Math.pow(1 + monthlyRateA, tenureYearsA) - 1)) * principalA;

                // Calculate total payment and interest for Loan A
                totalPaymentA = emiA * tenureYearsA;
                totalInterestA = totalPaymentA - principalA;

                // Calculate EMI for Loan B
                double monthlyRateB = annualRateB / (12 * 100);  // Monthly interest rate
                emiB = (monthlyRateB + monthlyRateB / (Math.pow(1 + monthlyRateB, tenureYearsB) - 1)) * principalB;

                // Calculate total payment and interest for Loan B
                totalPaymentB = emiB * tenureYearsB;
                totalInterestB = totalPaymentB - principalB;

                // Display the result for both loans
                if (totalInterestB < 0 || totalInterestA < 0 || Double.isInfinite(emiA) || Double.isInfinite(totalInterestA) || Double.isInfinite(totalInterestA) || Double.isInfinite(emiB) || Double.isInfinite(totalInterestB) || Double.isInfinite(totalInterestB)) {
                    hideResults();
                    Toast.makeText(Compare_loan.this, "Please Enter Valid Details.", Toast.LENGTH_LONG).show();
                    return;
                }
                emiAText.setText(CurrencyFormatter.getFormattedAmount(emiA));
                totalInterestAText.setText(CurrencyFormatter.getFormattedAmount(totalInterestA));
                paymentAText.setText(CurrencyFormatter.getFormattedAmount(totalPaymentA));
                emiBText.setText(CurrencyFormatter.getFormattedAmount(emiB));
                totalInterestBText.setText(CurrencyFormatter.getFormattedAmount(totalInterestB));
                paymentBText.setText(CurrencyFormatter.getFormattedAmount(totalPaymentB));

                // The card and the share item become visible together, and only after all six
                // texts are filled.
                resultCard.setVisibility(View.VISIBLE);
                shareItem.setVisible(true);
            }
        };
        // A lone "." passes the empty check but is no number.
        compareButton.setOnClickListener(view -> {
            try {
                compare.onClick(view);
            } catch (NumberFormatException e) {
                hideResults();
                Toast.makeText(Compare_loan.this, "Please Enter Valid Details.", Toast.LENGTH_LONG).show();
            }
        });

        // Reset button clears all fields
        resetButton.setOnClickListener(view -> {
            amountAInput.setText("");
            amountBInput.setText("");
            rateAInput.setText("");
            rateBInput.setText("");
            tenureAInput.setText("");
            tenureBInput.setText("");
            // Focus returns to the first field so the user can start typing again straight away.
            amountAInput.requestFocus();
            hideResults();
        });
    }


    /**
     * The share item starts hidden; the compare handler shows it once results exist.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        shareItem = menu.findItem(R.id.share);
        shareItem.setVisible(false);
        // Asks the framework to rebuild the menu so the item's hidden state is applied.
        invalidateOptionsMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // The result layout is hidden and the divider shown first, and the capture is delayed
            // 100 ms so the screen redraws with these changes before shareScreenshot reads it.
            case R.id.share:
                resultLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(this::shareScreenshot, 100);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
