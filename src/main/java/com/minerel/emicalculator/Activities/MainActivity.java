/*
 * Home screen of a loan and finance calculator app: it binds a grid of tiles to the calculator
 * screens, logs each tap to Firebase Analytics, and shows a bottom banner plus any interstitial
 * already held in AppConstants. onCreate wires every view and listener, loads both banners and,
 * after a delay, creates the shared OpenAppManager. Other code can reach this screen and the ad
 * objects through static fields on MainActivity and AppConstants. The back button first closes the
 * overflow menu if it is open. Otherwise it shows an exit sheet that holds the exit banner, or
 * ends the process directly when there is no banner.
 */
package com.minerel.emicalculator.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import base.BaseActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.minerel.emicalculator.R;
import com.minerel.emicalculator.Constants.AppConstants;
import com.minerel.emicalculator.Constants.LocaleUtils;
import com.minerel.emicalculator.Constants.OpenAppManager;

/**
 * Works with static state in AppConstants and LocaleUtils, so its ad and language behaviour
 * depends on what other screens leave in those fields.
 */
public class MainActivity extends BaseActivity {

    LinearLayout emiButton;
    LinearLayout loanButton;
    LinearLayout tenureButton;
    LinearLayout interestButton;

    LinearLayout comparisonButton;

    LinearLayout loanEligibilityButton;

    LinearLayout banksButton;

    LinearLayout gstButton;

    LinearLayout sipButton;

    ImageView threeDotsIcon;
    /**
     * Overlay holding the share, rate, privacy and language items; its visibility is the menu's
     * open state, and onBackPressed checks it before anything else.
     */
    RelativeLayout popupMenuLayout;

    TextView shareAppView;

    TextView rateUsView;
    TextView privacyPolicyView;

    TextView languageView;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Assigned in onCreate and again in loadExitBanner; whether it is null picks the branch
     * onBackPressed takes.
     */
    private AdView exitBannerAd;

    /**
     * Built on the first back press that reaches the exit path, then reused, so the sheet view and
     * its listeners are set up only once.
     */
    BottomSheetDialog exitSheet;

    LinearLayout adContainer;


    /**
     * Static handle to the live home screen, set in onCreate and cleared on both exit paths before
     * the process is ended.
     */
    public static MainActivity instance;

    /**
     * Converts the screen width from pixels to dp for an adaptive banner; for example, 1080 px at
     * density 2.75 gives 392.7, which the int cast truncates to 392 dp.
     */
    private AdSize computeAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Each tile handler logs a "Home" event whose "Button" value names the tile, then starts the
     * matching screen.
     */
    private void openEmiCalculator(View view) {

        Bundle bundle = new Bundle();

        bundle.putString("Button", "EMI Cal");

        mFirebaseAnalytics.logEvent("Home", bundle);

        Intent intent = new Intent(MainActivity.this, EMI_calculator.class);
        // The same calculator screen serves four tiles; the "type" extra ("emi", "loan", "tenure"
        // or "interest") tells it which value to solve for.
        intent.putExtra("type", "emi");
        startActivity(intent);
    }

    private void openLoanCalculator(View view) {

        Bundle bundle = new Bundle();

        bundle.putString("Button", "Loan Amount");

        mFirebaseAnalytics.logEvent("Home", bundle);

        Intent intent = new Intent(MainActivity.this, EMI_calculator.class);
        intent.putExtra("type", "loan");
        startActivity(intent);
    }

    private void hidePopupMenu(View view) {
        popupMenuLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the menu first so it is closed when the user returns; any failure while building or
     * starting the share chooser is only printed, not shown to the user.
     */
    private void shareApp(View view) {
        popupMenuLayout.setVisibility(View.GONE);
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String shareMessage = "Check out this EMI Interest Calculator to calculate your EMI easily! 🚀\n";
            // Builds the store link from the running package name, so it follows whatever
            // application id the build uses.
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the market: scheme so an installed store app opens the listing.
     */
    private void rateUs(View view) {
        popupMenuLayout.setVisibility(View.GONE);
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Falls back to the web listing when no app handles market: links; this second start
            // is outside the try block, so a failure here is not caught.
            Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent2);
        }
    }

    /**
     * Opens a fixed policy page in whatever app handles ACTION_VIEW for that URI.
     */
    private void openPrivacyPolicy(View view) {
        popupMenuLayout.setVisibility(View.GONE);
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);

            i.setData(Uri.parse("https://sites.example/view/app-developer/home"));

            startActivity(i);

        } catch (ActivityNotFoundException anfe) {
            // Shown when no app on the device can open web links.
            Toast.makeText(this, getString(R.string.application_not_found_for_this_action), Toast.LENGTH_SHORT).show();
        }
    }

    private void openLanguages(View view) {
        popupMenuLayout.setVisibility(View.GONE);
        // Sets the static LocaleUtils.language field before the languages screen starts, so the
        // value is in place when that screen runs.
        LocaleUtils.language = "OTHER";
        Intent intent = new Intent(MainActivity.this, LanguagesActivity.class);
        startActivity(intent);
    }

    private void openTenureCalculator(View view) {

        Bundle bundle = new Bundle();

        bundle.putString("Button", "Loan Period");

        mFirebaseAnalytics.logEvent("Home", bundle);

        Intent intent = new Intent(MainActivity.this, EMI_calculator.class);
        intent.putExtra("type", "tenure");
        startActivity(intent);
    }

    private void openInterestCalculator(View view) {

        Bundle bundle = new Bundle();

        bundle.putString("Button", "Interest Rate");

        mFirebaseAnalytics.logEvent("Home", bundle);

        Intent intent = new Intent(MainActivity.this, EMI_calculator.class);
        intent.putExtra("type", "interest");
        startActivity(intent);
    }

    private void openLoanComparison(View view) {

        Bundle bundle = new Bundle();

        bundle.putString("Button", "Compare Loan");

        mFirebaseAnalytics.logEvent("Home", bundle);


        Intent intent = new Intent(MainActivity.this, Compare_loan.class);
        startActivity(intent);
    }

    private void openLoanEligibility(View view) {

        Bundle bundle = new Bundle();

        bundle.putString("Button", "Loan Eligibility");

        mFirebaseAnalytics.logEvent("Home", bundle);

        Intent intent = new Intent(MainActivity.this, Loan_eligibility.class);
        startActivity(intent);
    }

    private void openBanks(View view) {

        Bundle bundle = new Bundle();

        bundle.putString("Button", "Home Loan Interest");

        mFirebaseAnalytics.logEvent("Home", bundle);

        Intent intent = new Intent(MainActivity.this, All_Banks.class);
        startActivity(intent);
    }

    private void openGstCalculator(View view) {

        Bundle bundle = new Bundle();

        bundle.putString("Button", "GST Cal.");

        mFirebaseAnalytics.logEvent("Home", bundle);

        Intent intent = new Intent(MainActivity.this, GST_calculator.class);
        startActivity(intent);
    }

    private void openSipCalculator(View view) {

        Bundle bundle = new Bundle();

        bundle.putString("Button", "SIP Cal.");

        mFirebaseAnalytics.logEvent("Home", bundle);


        Intent intent = new Intent(MainActivity.this, SIP_calculator.class);
        startActivity(intent);
    }

    private void showPopupMenu(View view) {
        popupMenuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh AdView for the exit sheet; the ad unit comes from AppConstants.exitBannerId,
     * or from the string resource when that field is null.
     */
    private void loadExitBanner() {

        exitBannerAd = new AdView(this);



        String adId = AppConstants.exitBannerId;

        // Unlike the main banner in onCreate, the resource fallback is not written back to
        // AppConstants, so the lookup repeats on every call.
        if(adId == null )
            adId = getString(R.string.exit_banner);

        exitBannerAd.setAdUnitId(adId);

        computeAdSize();

        // The fixed BANNER size is applied; the value computed on the line above is not used.
        exitBannerAd.setAdSize(AdSize.BANNER);

        AdRequest adRequest = new AdRequest.Builder().build();

        exitBannerAd.removeAllViews();
        exitBannerAd.loadAd(adRequest);

        // The listener is attached after loadAd, and its overrides only delegate to the base
        // class, so the load result has no effect here.
        exitBannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    /**
     * Back press closes an open overflow menu and stops there; only a press with the menu hidden
     * leads to exiting.
     */
    @Override
    public void onBackPressed() {

        if(popupMenuLayout.getVisibility() == View.VISIBLE )
            popupMenuLayout.setVisibility(View.GONE);
        else{


            // With an exit banner present, exit goes through a confirmation sheet; without one,
            // the app ends immediately.
            if(exitBannerAd != null) {

                if (exitSheet == null) {
                    exitSheet = new BottomSheetDialog(this);
                    View sheetView = getLayoutInflater().inflate(R.layout.exit_bottom_sheet, null);
                    exitSheet.setContentView(sheetView);

                    LinearLayout adPlaceholder = sheetView.findViewById(R.id.li_adplaceholder);

                    if (exitBannerAd != null) {
                        // An AdView can have only one parent, so it is removed from the
                        // placeholder before being added.
                        adPlaceholder.removeView(exitBannerAd);
                        adPlaceholder.addView(exitBannerAd);
                    }

                    TextView exit = sheetView.findViewById(R.id.exit);
                    TextView cancel = sheetView.findViewById(R.id.cancel);

                    exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Exit clears the static handle, finishes this screen and every
                            // activity below it in the same affinity, then System.exit(0) ends the
                            // whole process.
                            instance = null;
                            MainActivity.this.finish();
                            MainActivity.this.finishAffinity();
                            System.exit(0);
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            exitSheet.dismiss();
                        }
                    });

                    // Showing a dialog while the activity is finishing can throw, so the show is
                    // skipped then, and any exception from show() dismisses the sheet.
                    if (!isFinishing()) {
                        try {
                            exitSheet.show();
                        } catch (Exception e) {
                            exitSheet.dismiss();
                        }
                    }
                } else {
                    // Later presses reuse the existing sheet and the banner already inside it, so
                    // no new views or listeners are created.
                    if (!isFinishing()) {
                        try {
                            exitSheet.show();
                        } catch (Exception e) {
                            exitSheet.dismiss();
                        }
                    }
                }
            }else {
                // Same shutdown sequence as the sheet's exit button, used when there is no exit
                // banner.
                instance = null;
                MainActivity.this.finish();
                MainActivity.this.finishAffinity();
                System.exit(0);
            }

        }

    }

    /**
     * Order matters: the layout is set before any findViewById, and every view must be bound
     * before its listener is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Published right after the layout is set, so code that reads MainActivity.instance sees
        // this screen while it is alive.
        instance = this;



        // Forces light mode for the whole app regardless of the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);


        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();

        bundle.putString("Page", "Home");

        mFirebaseAnalytics.logEvent("PageView", bundle);

        adContainer = findViewById(R.id.adView);

        BaseAdView mAdView = new AdView(this);

        // The resource fallback is stored back into AppConstants, so later screens find the id
        // already set.
        if(AppConstants.mainBannerId == null )
            AppConstants.mainBannerId = getString(R.string.main_banner);

        mAdView.setAdUnitId(AppConstants.mainBannerId);
        mAdView.setAdSize(AdSize.BANNER);

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        // The container's visibility follows the load result: onAdFailedToLoad hides it and
        // onAdLoaded shows it.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }
        });

        // The banner is added to the container right away; its visible state is then set by the
        // listener once loading ends.
        adContainer.addView(mAdView);

        // Reads an interstitial that other code may have loaded into AppConstants; when the field
        // is null, nothing is shown.
        InterstitialAd interstitialAd = AppConstants.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.show(this);
            // The callback is set on the static field, so it applies to the same shared ad object
            // that show() was called on.
            AppConstants.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {

                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // onAdShowedFullScreenContent and onAdDismissedFullScreenContent toggle
                    // isAdDisabled on the shared OpenAppManager, which may still be null if the
                    // delayed creation below has not run yet.
                    OpenAppManager appOpenManager = AppConstants.openAppManager;

                    if(appOpenManager != null )
                        appOpenManager.isAdDisabled = true;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("ContentValues", "Ad dismissed fullscreen content.");

                    OpenAppManager appOpenManager = AppConstants.openAppManager;

                    if(appOpenManager != null )
                        appOpenManager.isAdDisabled = false;

                    // Drops the shared instance after onAdDismissedFullScreenContent, so this one
                    // is not handed to any later screen.
                    AppConstants.interstitialAd = null;
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });
        }

        // An empty VmPolicy builder has no detections or penalties, so this replaces any VM policy
        // set earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        emiButton = findViewById(R.id.emi);
        loanButton = findViewById(R.id.loan);
        tenureButton = findViewById(R.id.tenure);
        interestButton = findViewById(R.id.interest);

        comparisonButton = findViewById(R.id.comparison);

        loanEligibilityButton = findViewById(R.id.loan_eligibility);

        banksButton = findViewById(R.id.banks);

        gstButton = findViewById(R.id.gstCalc);

        sipButton = findViewById(R.id.sipCalc);

        threeDotsIcon = findViewById(R.id.threeDots);

        popupMenuLayout = findViewById(R.id.popupMenuLayout);

        shareAppView = findViewById(R.id.shareApp);

        rateUsView = findViewById(R.id.rateUs);

        privacyPolicyView = findViewById(R.id.privacyPolicy);

        languageView = findViewById(R.id.langu);

        exitBannerAd = new AdView(this);



        emiButton.setOnClickListener(view -> {
            openEmiCalculator(view);
        });

        loanButton.setOnClickListener(view -> {
            openLoanCalculator(view);
        });

        tenureButton.setOnClickListener(view -> {
            openTenureCalculator(view);
        });

        interestButton.setOnClickListener(view -> {
            openInterestCalculator(view);
        });

        comparisonButton.setOnClickListener(view -> {
            openLoanComparison(view);
        });

        loanEligibilityButton.setOnClickListener(view -> {
            openLoanEligibility(view);
        });

        banksButton.setOnClickListener(view -> {
            openBanks(view);
        });

        gstButton.setOnClickListener(view -> {
            openGstCalculator(view);
        });

        sipButton.setOnClickListener(view -> {
            openSipCalculator(view);
        });

        // The menu starts hidden, so the first back press goes to the exit path, not to closing
        // the menu.
        popupMenuLayout.setVisibility(View.GONE);

        threeDotsIcon.setOnClickListener(view -> {
            showPopupMenu(view);
        });

        popupMenuLayout.setOnClickListener(view -> {
            hidePopupMenu(view);
        });

        shareAppView.setOnClickListener(view -> {
            shareApp(view);
        });

        rateUsView.setOnClickListener(view -> {
            rateUs(view);
        });

        privacyPolicyView.setOnClickListener(view -> {
            openPrivacyPolicy(view);
        });

        languageView.setOnClickListener(view -> {
            openLanguages(view);
        });

        // Create the app-open ad manager after a short delay
        Handler h = new Handler();
        // The no-argument Handler posts to this thread's looper, here the main thread; the run
        // happens 2000 ms after onCreate.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The null check means the manager is created once per process, even when the home
                // screen is created again.
                if(AppConstants.openAppManager == null)
                    AppConstants.openAppManager = new OpenAppManager(getApplication());
            }
        },2000);

        // Runs last, after the views are bound, and replaces the AdView assigned earlier in this
        // method.
        loadExitBanner();



    }


}
