/*
 * Serves as the launch screen: it copies every ad unit id from string resources into AppConstants.
 * When Firebase is initialised, it then fetches remote config, which overwrites those ids and
 * triggers the splash interstitial load, even when the fetch fails. Three events can leave the
 * screen: the 9-second timer, the interstitial loading, or the interstitial failing to load.
 * nextScreenStarted lets only the first of them open the next screen and finish. That screen is
 * MainActivity when the language-selected preference is set, otherwise LanguagesActivity with
 * LocaleUtils.language set to "SPLASH".
 */
package com.minerel.emicalculator.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.minerel.emicalculator.Constants.AppConstants;
import com.minerel.emicalculator.Constants.LocaleUtils;
import com.minerel.emicalculator.Constants.PreferenceUtils;
import com.minerel.emicalculator.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity extends AppCompatActivity {

    Handler splashHandler;
    // Makes sure the next screen is opened only once
    AtomicBoolean nextScreenStarted;
    FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the light theme from this point on.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        setContentView(R.layout.activity_splash);
        nextScreenStarted = new AtomicBoolean(false);
        // These resource ids are the defaults; a successful remote fetch replaces them.
        AppConstants.splashInterId = getResources().getString(R.string.splash_inter);
        AppConstants.appOpenId = getResources().getString(R.string.app_open);
        AppConstants.exitBannerId = getResources().getString(R.string.exit_banner);
        AppConstants.detailNativeId = getResources().getString(R.string.detail_native);
        AppConstants.chartBannerId = getResources().getString(R.string.chart_banner);
        AppConstants.backInterId = getResources().getString(R.string.back_inter);
        AppConstants.mainBannerId = getResources().getString(R.string.main_banner);
        AppConstants.langNativeId = getResources().getString(R.string.lang_native);

        // Remote config, and with it the splash interstitial, is set up only when
        // FirebaseApp.getApps returns a non-empty result. Otherwise only the timer leaves this
        // screen.
        if(!FirebaseApp.getApps(this).isEmpty()){
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();


            // Fetched values are cached for at least 3600 s (one hour) before a fetch goes back to
            // the server.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            // set in-app defaults
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            fetchRemoteConfig();

        }

        splashHandler = new Handler();

        // Fallback exit after 9000 ms, for when no ad callback arrives in time or remote config
        // was never set up.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checking and setting the flag keeps this from opening a second screen after an
                // ad callback has already opened one.
                if (!nextScreenStarted.get()) {
                    nextScreenStarted.set(true);
                    Log.d("ASD", "Start From---Handler 8000" + nextScreenStarted.get());
                    if (PreferenceUtils.getBoolean(SplashActivity.this, "language_selected_first_time", false)) {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("from", "splash"));
                    } else {
                        LocaleUtils.language = "SPLASH";
                        startActivity(new Intent(SplashActivity.this, LanguagesActivity.class));
                    }
                    // Finishing removes the splash from the back stack.
                    finish();
                }
            }
        }, 9000);

    }





    private void loadSplashInterstitial() {

        // Falls back to the resource id when the field is null.
        if (AppConstants.splashInterId == null) {
            AppConstants.splashInterId = getString(R.string.splash_inter);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.e("4444","process to load");

        InterstitialAd.load(this, AppConstants.splashInterId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);

                        Log.e("4444","Ads Failed");

                        // A failed load moves on at once instead of waiting for the timer.
                        if (!nextScreenStarted.get()) {
                            nextScreenStarted.set(true);
                            if (PreferenceUtils.getBoolean(SplashActivity.this, "language_selected_first_time", false)) {
                                startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("from", "splash"));
                            } else {
                                LocaleUtils.language = "SPLASH";
                                startActivity(new Intent(SplashActivity.this, LanguagesActivity.class));
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        // Stored in a static field where code outside this activity can reach it;
                        // this activity never shows it.
                        AppConstants.interstitialAd = interstitialAd;

                        Log.e("4444","Load");
                        if (!nextScreenStarted.get()) {
                            nextScreenStarted.set(true);
                            if (PreferenceUtils.getBoolean(SplashActivity.this, "language_selected_first_time", false)) {
                                startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("from", "splash"));
                            } else {
                                LocaleUtils.language = "SPLASH";
                                startActivity(new Intent(SplashActivity.this, LanguagesActivity.class));
                            }
                            finish();
                        }

                    }
                });

    }



    private void fetchRemoteConfig() {

        Log.e("4444","fffff");

        if (mFirebaseRemoteConfig != null) {
            Log.e("4444","nulllllll");
            // This plain fetch runs alongside fetchAndActivate below; because fetch() does not
            // activate, its callback reads the currently active or default splash_inter value.
            mFirebaseRemoteConfig.fetch().addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {

                    AppConstants.splashInterId = mFirebaseRemoteConfig.getString("splash_inter");

                }
            });

            // A failure still loads the interstitial, using the ids taken from resources.
            mFirebaseRemoteConfig.fetchAndActivate().addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    exception.printStackTrace();
                    Log.e("data", " firebase error");
                    loadSplashInterstitial();

                }
            }).addOnCompleteListener(this, new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    // A failed fetch is left to the failure listener above.
                    if (!task.isSuccessful()) return;

                    Log.d("ASD", "AppDefaultConfig params updated----");

                    // After activation every ad id in AppConstants is replaced from remote config,
                    // and only then is the interstitial loaded with the new splash id.
                    AppConstants.splashInterId = mFirebaseRemoteConfig.getString("splash_inter");
                    AppConstants.appOpenId = mFirebaseRemoteConfig.getString("app_open");
                    AppConstants.exitBannerId = mFirebaseRemoteConfig.getString("exit_banner");
                    AppConstants.chartBannerId = mFirebaseRemoteConfig.getString("chart_banner");
                    AppConstants.detailNativeId = mFirebaseRemoteConfig.getString("detail_native");
                    AppConstants.backInterId = mFirebaseRemoteConfig.getString("back_inter");
                    AppConstants.langNativeId = mFirebaseRemoteConfig.getString("lang_native");
                    AppConstants.mainBannerId = mFirebaseRemoteConfig.getString("main_banner");

                    loadSplashInterstitial();


                }

            }
            );


        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the delay ends must not open the next screen anyway.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
