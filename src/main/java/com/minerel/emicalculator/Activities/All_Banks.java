/*
 * Shows a bank interest-rate table, with a native ad and an exit interstitial loaded beside it.
 * onCreate reads three parallel string arrays, starts both ad loads and fills the table. Back and
 * Up both go through onBackPressed, which opens an exit dialog with stars, OK and rate actions
 * only once the interstitial has loaded. The interstitial's callbacks finish the activity and
 * toggle isAdDisabled on the shared AppConstants.openAppManager. Ad unit ids are read from
 * resources lazily and kept in static AppConstants fields.
 */
package com.minerel.emicalculator.Activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.minerel.emicalculator.Constants.AppConstants;
import com.minerel.emicalculator.R;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

public class All_Banks extends BaseActivity {
    TableLayout tableBank;
    /**
     * fillBankTable reads these three arrays with the same index, so row i pairs bankNames[i],
     * interestRates[i] and emiValues[i].
     */
    String[] bankNames, interestRates, emiValues;
    private InterstitialAd interstitialAd;
    /**
     * The shimmer view is visible from onCreate until the native ad either loads or fails.
     */
    View shimmerView;
    private FirebaseAnalytics firebaseAnalytics;
    private void loadNativeAd() {
        // The id is read from resources only when the static field is still null, and later calls
        // reuse the cached value.
        if (AppConstants.detailNativeId == null) {
            AppConstants.detailNativeId = getString(R.string.detail_native);
        }
        AdLoader adLoader = new AdLoader.Builder(this, AppConstants.detailNativeId)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {

                        // On failure both the placeholder and the shimmer are hidden, so no ad
                        // area remains on screen.
                        adPlaceholder.setVisibility(View.GONE);
                        shimmerView.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }
                })
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        adPlaceholder.setVisibility(View.VISIBLE);
                        shimmerView.setVisibility(View.GONE);
                        // Show the ad.
                        All_Banks.this.nativeAd = nativeAd;

                        // Each loaded ad gets a fresh view, and removeAllViews below replaces
                        // whatever the placeholder held before.
                        NativeAdView adView = (NativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_unified_details_native, null);
                        populateAdView(All_Banks.this.nativeAd, adView);
                        adPlaceholder.removeAllViews();
                        adPlaceholder.addView(adView);
                    }

                })
                .build();

        // The request is sent only when no ad is held yet. onCreate calls this once, so the first
        // call always loads.
        if (nativeAd == null) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }

    }
    /**
     * The loaded ad is kept here so that onDestroy can release it.
     */
    NativeAd nativeAd;
    FrameLayout adPlaceholder;
    private void populateAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // Each asset view has to be registered on the NativeAdView and filled before setNativeAd
        // at the end binds the ad to this view.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // A missing body or call to action is made INVISIBLE, which keeps its layout space. A
        // missing icon is made GONE, which frees its space.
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

        adView.setNativeAd(nativeAd);
    }

    private void fillBankTable() {
        // The bound is fixed at 42. Each array must hold at least 42 entries or an
        // ArrayIndexOutOfBoundsException is thrown, and entries past index 41 are not shown.
        for (int i = 0; i < 42; i++) {
            Typeface type = ResourcesCompat.getFont(this, R.font.lato_semibold);
            TableRow row = new TableRow(this);
            row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 3f));

            // Width 0 with weight 1 lets the three cells share the row width equally. The same
            // params object is reused for all three.
            TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);
            TextView tv = new TextView(this);
            tv.setBackgroundResource(R.drawable.cell_border);
            // Padding values are in pixels, so the cell height is not scaled by screen density.
            tv.setPadding(10, 40, 10, 40);
            tv.setLayoutParams(params);
            tv.setText(bankNames[i]);
            // Only the bank-name column uses the primary color, and the other two columns are
            // black.
            tv.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv.setGravity(Gravity.CENTER);
            tv.setTypeface(type);
            TextView tv1 = new TextView(this);
            tv1.setBackgroundResource(R.drawable.cell_border);
            tv1.setPadding(10, 40, 10, 40);
            tv1.setLayoutParams(params);
            tv1.setText(interestRates[i]);
            tv1.setTextColor(Color.BLACK);
            tv1.setGravity(Gravity.CENTER);
            tv1.setTypeface(type);
            TextView tv2 = new TextView(this);
            tv2.setBackgroundResource(R.drawable.cell_border);
            tv2.setPadding(10, 40, 10, 40);
            tv2.setLayoutParams(params);
            tv2.setText(emiValues[i]);
            tv2.setTextColor(Color.BLACK);
            tv2.setGravity(Gravity.CENTER);
            tv2.setTypeface(type);
            row.addView(tv);
            row.addView(tv1);
            row.addView(tv2);
            tableBank.addView(row);
        }
    }

    /**
     * The ad is stored only on a successful load. After a failure interstitialAd stays null and
     * back navigation exits without the dialog.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest;
        adRequest = new AdRequest.Builder().build();
   if(AppConstants.backInterId==null)
   AppConstants.backInterId=getResources().getString(R.string.back_inter);
        InterstitialAd.load(this, AppConstants.backInterId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd1) {
                        super.onAdLoaded(interstitialAd1);

                        // The ad is stored before its callback is attached. From then on
                        // onBackPressed treats the interstitial as ready.
                        interstitialAd = interstitialAd1;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // This callback finishes the activity, so it ends the exit path
                                // after the interstitial, and it clears the isAdDisabled flag that
                                // onAdShowedFullScreenContent() sets.
                                super.onAdDismissedFullScreenContent();
                                if(AppConstants.openAppManager!=null){
                                    AppConstants.openAppManager.isAdDisabled=false;
                                }
                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Failing to show still ends the screen. No flag reset is needed
                                // because isAdDisabled is set only in onAdShowedFullScreenContent,
                                // which did not run.
                                finish();
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                if(AppConstants.openAppManager!=null){
                                    AppConstants.openAppManager.isAdDisabled=true;
                                }
                            }
                        });

                    }
                });
    }
    /**
     * The window background is made transparent so that only the inflated dialog layout is drawn.
     */
    public void showExitDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.back_dialog2, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setView(dialogView);
        SimpleRatingBar stars = (SimpleRatingBar) dialogView.findViewById(R.id.stars);

        SharedPreferences sharedPref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        // The "review" flag lives in preferences named after the package. Once it is true, the
        // stars stay hidden in every later dialog.
        boolean review = sharedPref.getBoolean("review", false);
        if (review)
            stars.setVisibility(View.GONE);

        stars.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float v, boolean b) {
                // Ratings of 3 or less open a feedback email, and higher ones start the in-app
                // review. For example, 3.0 sends mail and 3.5 requests a review.
                if (v <= 3) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", AppConstants.supportEmail, null
                    ));
                    // versionName stays empty if the lookup fails. It is appended with no
                    // separator, so version 1.2 gives the subject "Feedback EMI Interest
                    // Calculator1.2".
                    String versionName = "";
                    try {
                        PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        versionName = pinfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback EMI Interest Calculator" + versionName);
                    startActivity(Intent.createChooser(intent, "Send email..."));
                } else {
                    // If the review request fails, the store app is opened instead, and the web
                    // page is used if no app handles the market link.
                    ReviewManager reviewManager = ReviewManagerFactory.create(All_Banks.this);
                    Task<ReviewInfo> request = reviewManager.requestReviewFlow();
                    request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                        @Override
                        public void onComplete(Task<ReviewInfo> task) {
                            if (task.isSuccessful()) {
                                // We can get the ReviewInfo object
                                ReviewInfo reviewInfo = task.getResult();
                                Log.d("ASD", "Review--" + reviewInfo);
                                Task<Void> flow = reviewManager.launchReviewFlow(All_Banks.this, reviewInfo);
                                flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        Log.d("ASD", "Complete Review--" + task.toString());
                                    }
                                });
                            } else {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                            }
                        }
                    });
                }
                // This runs right after either branch starts, without waiting for the email or
                // review to finish. Any star change therefore stores the flag and closes the
                // dialog.
                Context context = All_Banks.this;
                SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor;
                editor = pref.edit();
                editor.putBoolean("review", true);
                editor.apply();
                dialog.dismiss();
            }
        });
        // With an interstitial, the activity is finished later by its dismiss or show-failure
        // callback. Without one, it is finished here.
        dialogView.findViewById(R.id.okey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (interstitialAd != null) {
                    interstitialAd.show(All_Banks.this);
                } else {
                    finish();
                }
            }
        });
        // Rating from here does not store the "review" flag and does not finish the activity. The
        // flags open the store as a separate task that is not kept in history.
        dialogView.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    // This fallback runs only when no app can handle the market link.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // The loaded native ad is released with the screen that shows it.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The exit dialog appears only when an interstitial is ready. Otherwise the normal back
        // behavior closes the screen.
        if (interstitialAd != null) {
            showExitDialog();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all__banks);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.bank_interest_rate);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Each opening of this screen logs one PageView event with a Page parameter.
        Bundle params = new Bundle();
        params.putString("Page", "Bank Interest Rate");
        firebaseAnalytics.logEvent("PageView", params);
        // The arrays and the table view must be read before fillBankTable, which uses them.
        tableBank = findViewById(R.id.table_bank);
        bankNames = getResources().getStringArray(R.array.bank_name);
        interestRates = getResources().getStringArray(R.array.interest);
        emiValues = getResources().getStringArray(R.array.emi);
        shimmerView = findViewById(R.id.layoutShimmerView);
        // The shimmer is made visible before the ad request, so it is already showing if the load
        // fails quickly.
        shimmerView.setVisibility(View.VISIBLE);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        // Both ad loads are asynchronous. The table is filled right away without waiting for
        // either one.
        loadNativeAd();
        loadInterstitialAd();
        fillBankTable();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up is routed through onBackPressed, so it shows the same exit dialog as the back
                // button.
                onBackPressed();
                return true;
        }
        return (super.onOptionsItemSelected(item));
    }
}
