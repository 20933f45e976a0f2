/*
 * Shows a one-column list of app languages built from parallel string arrays, lets the user pick
 * one, and on confirm saves the choice to preferences and restarts MainActivity. attachBaseContext
 * applies any saved language code before views exist. onResume falls back to matching the device
 * language's display name when the adapter's static selectedPosition is still 0. That static field
 * is the shared selection state: it is set from preferences, read when scrolling and saving, and
 * changed on resume. Separately, onCreate shows any pending interstitial from AppConstants and
 * loads a native ad whose layout depends on screen height.
 */
package com.minerel.emicalculator.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.language.LanguageAdapter;

import base.BaseActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.minerel.emicalculator.Constants.AppConstants;
import com.minerel.emicalculator.Constants.LocaleUtils;
import com.minerel.emicalculator.Constants.PreferenceUtils;
import com.minerel.emicalculator.R;
import com.minerel.emicalculator.model.LanguageModel;

import listener.LanguageSelectListener;

import java.util.ArrayList;
import java.util.Locale;

public class LanguagesActivity extends BaseActivity
{

    private LanguagesActivity activity;
    private RecyclerView languagesRecycler;
    private Resources resources;
    /**
     * Raw list holding one LanguageModel per language, filled in setupLanguageList, so reads cast
     * each element back to LanguageModel.
     */
    private ArrayList languages;
    private ImageView backButton;
    public  ImageView doneButton;
    private LanguageAdapter languageAdapter;
    /**
     * Overwritten in attachBaseContext with the display name of the configuration locale, then
     * compared case-insensitively against array_app_languages entries in onResume.
     */
    private String currentLanguageName = "English";
    private FirebaseAnalytics analytics;

    FrameLayout adContainer;
    /**
     * Static, so it outlives this activity; once a small-layout ad has loaded, later instances
     * show it again without a new request.
     */
    public static  NativeAd loadedExitAd = null;
    View smallShimmerView;
    View bigShimmerView;
    String sourceScreen;

    /**
     * Builds entry i from index i of array_app_languages, array_app_languages_in_text and
     * array_app_languages_codes, so the last two arrays must be at least as long as the first.
     * flags has 14 entries, so a 15th language would throw ArrayIndexOutOfBoundsException.
     */
    private void setupLanguageList() {
        languagesRecycler.setLayoutManager(new GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false));
        languagesRecycler.setMotionEventSplittingEnabled(false);
        languagesRecycler.setItemAnimator(new DefaultItemAnimator());
        languages = new ArrayList();
        int flags[] = {R.drawable.ic_language,R.drawable.ic_language,R.drawable.ic_language,R.drawable.ic_language,R.drawable.ic_language,R.drawable.ic_language,R.drawable.ic_language,
                R.drawable.ic_language,R.drawable.ic_language,R.drawable.ic_language,R.drawable.ic_language,R.drawable.ic_language
                ,R.drawable.ic_language,R.drawable.ic_language};
        for(int i = 0; i < resources.getStringArray(R.array.array_app_languages).length; i++) {
            LanguageModel model = new LanguageModel(flags[i], resources.getStringArray(R.array.array_app_languages)[i], resources.getStringArray(R.array.array_app_languages_in_text)[i],
                    resources.getStringArray(R.array.array_app_languages_codes)[i]);
            languages.add(model);
        }
        // The click callback is empty; onDoneClicked and the scroll helpers read the choice from
        // the static LanguageAdapter.selectedPosition instead.
        languageAdapter = new LanguageAdapter(activity, languages, new LanguageSelectListener() {
            @Override
            public void onLanguageClick(View view, int position) {

            }
        }, R.layout.item_language);
        languagesRecycler.setAdapter(languageAdapter);
        // Restores the saved index, defaulting to 0 when nothing was stored, and
        // notifyDataSetChanged redraws the rows with that selection.
        LanguageAdapter.selectedPosition = PreferenceUtils.getInt(this,"selected_language_index",0);
        languageAdapter.notifyDataSetChanged();
        // The scroll is posted 500 ms later on this thread's looper instead of running immediately
        // after setAdapter.
        new Handler().postDelayed(() -> scrollToSelectedLanguage(),500);
    }

    private void scrollToSelectedLanguage() {
        languagesRecycler.scrollToPosition(LanguageAdapter.selectedPosition);
    }
    /**
     * Uses the large ad_unified layout and replaces anything already in adContainer, then hides
     * the large shimmer placeholder.
     */
    private void showNativeAd(NativeAd unifiedNativeAd) {
        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
        populateAdView(unifiedNativeAd, adView);

        adContainer.removeAllViews();
        adContainer.addView(adView);

        bigShimmerView.setVisibility(View.GONE);


    }

    private void onBackClicked(View view) {finish();}

    /**
     * Does nothing when the list is empty or selectedPosition is -1. Otherwise, with index 3
     * selected, it stores the code at array_app_languages_codes[3] as selected_language and 3 as
     * selected_language_index. It finishes any running MainActivity through its static instance,
     * starts a fresh one, and finishAffinity closes this task's activities so back does not return
     * here.
     */
    private void onDoneClicked(View view) {

        if (languages.size()>0 && LanguageAdapter.selectedPosition != -1){
            LocaleUtils.wrapWithLanguage(activity,((LanguageModel)languages.get(LanguageAdapter.selectedPosition)).getmLanguageCode());
            PreferenceUtils.putString(this,"selected_language",((LanguageModel)languages.get(LanguageAdapter.selectedPosition)).getmLanguageCode());
            PreferenceUtils.putBoolean(this,"language_selected_first_time",true);
            PreferenceUtils.putInt(this,"selected_language_index", LanguageAdapter.selectedPosition);
            if(MainActivity.instance != null)
            {
                MainActivity.instance.finish();
            }
            startActivity(new Intent(activity, MainActivity.class));
            finish();
            finishAffinity();
        }
    }

    private void scrollToSelectedOnResume() {

        languagesRecycler.scrollToPosition(LanguageAdapter.selectedPosition);
    }

    /**
     * Reads the current locale from the first entry of getLocales() on API 24 and up, or the
     * legacy locale field below that. The saved language code, when not empty, is applied through
     * LocaleUtils.wrapWithLanguage. The device locale is then made the JVM default and written
     * into config, and the final context is created from the wrapped context with that config.
     * Because the default was just set, getDisplayLanguage names the language in its own language;
     * for French that is "français".
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration config = newBase.getResources().getConfiguration();
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            locale = config.getLocales().get(0);
        }
        else
        {
            locale = config.locale;
        }
        String lang = PreferenceUtils.getString(newBase, "selected_language", "");

        Context mcontext = newBase;
        if (!TextUtils.isEmpty(lang)) {
            mcontext = LocaleUtils.wrapWithLanguage(newBase, lang);
        }

        Locale.setDefault(locale);
        config.setLocale(locale);
        Context context = mcontext.createConfigurationContext(config);
        currentLanguageName = locale.getDisplayLanguage();
        // Any exception thrown by the superclass attach is only printed, not rethrown.
        try
        {
            super.attachBaseContext(context);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Logs a PageView analytics event with Page set to Language, then shows a pending interstitial
     * left in AppConstants by an earlier screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languages);

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("Page", "Language");
        analytics.logEvent("PageView",bundle);

        activity = this;
        resources = getResources();
        if (AppConstants.interstitialAd != null) {
            AppConstants.interstitialAd.show(LanguagesActivity.this);

            // The callback bodies set openAppManager.isAdDisabled to true in
            // onAdShowedFullScreenContent. In onAdDismissedFullScreenContent they set it back to
            // false and drop the interstitial reference so it cannot be used again.
            AppConstants.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {

                    Log.d("ContentValues", "Ad dismissed fullscreen content.");
                    if (AppConstants.openAppManager != null)
                        AppConstants.openAppManager.isAdDisabled=false;

                    AppConstants.interstitialAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {

                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    if (AppConstants.openAppManager != null)
                        AppConstants.openAppManager.isAdDisabled=true;
                }
            });
        }

        // These three views must be found before loadAd, because it changes shimmer visibility
        // right away and its callbacks add the ad to adContainer.
        adContainer = findViewById(R.id.fl_adplaceholder);
        smallShimmerView = findViewById(R.id.layoutSmallShimmer);
        bigShimmerView = findViewById(R.id.layoutBigShimmer);

        loadAd();


        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        sourceScreen = getIntent().getStringExtra("from");
        backButton = findViewById(R.id.mImgBack);
        backButton.setOnClickListener(v->onBackClicked(v));

        // The back arrow is hidden only when LocaleUtils.language equals "SPLASH", ignoring case.
        backButton.setVisibility(LocaleUtils.language.equalsIgnoreCase("SPLASH")? View.GONE: View.VISIBLE);

        languagesRecycler = findViewById(R.id.mRvLanguages);
        doneButton = findViewById(R.id.mImgDone);
        doneButton.setOnClickListener(v->onDoneClicked(v));

        // Runs after languagesRecycler and resources are assigned, since it uses both.
        setupLanguageList();

        // Back simply finishes; nothing is written to preferences unless the done button was used.
        getOnBackPressedDispatcher().addCallback(this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        Log.e("TAG", "handleOnBackPressed");
                        finish();
                    }
                });
    }

    /**
     * Runs only while selectedPosition is 0, which is both the default and the index of the first
     * language. For example, if currentLanguageName matches entry 5, selectedPosition becomes 5
     * and the list scrolls there. With no match it stays 0. The loop does not break, so the last
     * matching entry wins, and each match posts its own scroll.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(LanguageAdapter.selectedPosition == 0)
        {
            for(int i = 0; i < resources.getStringArray(R.array.array_app_languages).length; i++) {
                if(currentLanguageName.equalsIgnoreCase(resources.getStringArray(R.array.array_app_languages)[i]))
                {
                    LanguageAdapter.selectedPosition = i;
                    languageAdapter.notifyDataSetChanged();
                    new Handler().postDelayed(() -> scrollToSelectedOnResume(),500);
                }
            }
        }
    }

    /**
     * Height in dp is pixels divided by density. For example, 2400 px at density 3.0 is 800 dp,
     * which takes the large branch, while 1920 px at 3.0 is 640 dp, which takes the small one.
     */
    private void loadAd()
    {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float screenHeight = displayMetrics.heightPixels / displayMetrics.density;
        // Taller screens get the large native ad layout
        if (screenHeight > 653) {
            bigShimmerView.setVisibility(View.VISIBLE);
            // langNativeId is filled from resources only when it is null, and that value is then
            // reused by every later request.
            if (AppConstants.langNativeId == null) {
                AppConstants.langNativeId = getString(R.string.lang_native);
            }

            AdLoader adLoader = new AdLoader.Builder(this, AppConstants.langNativeId)
                    .forNativeAd(unifiedNativeAd -> {
                        showNativeAd(unifiedNativeAd);
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            Log.d("ASD", "error----" + adError.getMessage());
                            bigShimmerView.setVisibility(View.GONE);
                        }
                    })
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
        else {
            // The small branch caches its ad in the static loadedExitAd and uses the
            // ad_unified_details_native layout instead of ad_unified.
            smallShimmerView.setVisibility(View.VISIBLE);
            AdLoader adLoader = new AdLoader.Builder(this, AppConstants.langNativeId)
                    .withAdListener(new AdListener() {

                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            Log.d("ASD", "Exit Main Error--" + adError.getMessage());
                            smallShimmerView.setVisibility(View.GONE);

                        }

                    })
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                            Log.d("ASD", "Main Exit Loaded");
                            // Stored before populating so later instances can reuse it through the
                            // cached-ad path below.
                            loadedExitAd = unifiedNativeAd;
                            NativeAdView adView;

                            Log.e("unifiedNativeAd", "not null");
                            adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_details_native, null);

                            populateAdView(loadedExitAd, adView);

                            adContainer.removeAllViews();
                            adContainer.addView(adView);

                                smallShimmerView.setVisibility(View.GONE);



                        }
                    })
                    .build();


            // A request is sent only when no ad is cached. When one is sent, the check below still
            // sees null and only logs, and the ad appears later through onNativeAdLoaded.
            if (loadedExitAd == null) {

                adLoader.loadAd(new AdRequest.Builder().build());
            }

            // A cached ad is inflated and shown immediately, with no network request.
            if (loadedExitAd != null) {
                NativeAdView adView;

                Log.e("unifiedNativeAd", "not null");
                adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_details_native, null);

                populateAdView(loadedExitAd, adView);

                adContainer.removeAllViews();
                adContainer.addView(adView);

            } else {
                Log.e("unifiedNativeAd", "null");
            }
        }
    }
    /**
     * Registers the asset views by id, so both ad layouts must contain ad_media, ad_headline,
     * ad_body, ad_call_to_action and ad_app_icon. The headline must be a TextView, the call to
     * action a Button and the icon an ImageView, or the casts throw.
     */
    private void populateAdView(NativeAd nativeAd, NativeAdView adView) {

        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // A missing body is made INVISIBLE, keeping its space, while a missing icon below is made
        // GONE and collapses.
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

        // Binds the ad to the view only after every asset view has been registered and filled, so
        // the Google Mobile Ads SDK sees the complete layout.
        adView.setNativeAd(nativeAd);
    }



    }
