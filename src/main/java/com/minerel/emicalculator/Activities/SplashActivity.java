package com.minerel.emicalculator.Activities;

import a8.n_2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import c8.a_2;

import com.minerel.emicalculator.Constants.AppConstants;
import com.minerel.emicalculator.Constants.LocaleUtils;
import com.minerel.emicalculator.Constants.PreferenceUtils;
import com.minerel.emicalculator.R;

import d4.g_2;
import d4.m_2;

import java.util.concurrent.atomic.AtomicBoolean;

import x5.j_2;

/**
 * Entry screen. It seeds the ad unit ids, may refresh them from remote config, and then opens
 * either the language picker or the main screen.
 */
public class SplashActivity extends a_2 {

    Handler splashHandler;
    // Makes sure the next screen is opened only once
    AtomicBoolean atomicBoolean;
    com.google.firebase.remoteconfig.a_2 mFirebaseRemoteConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.appcompat.app.f_2.M(1);

        setContentView(R.layout.activity_splash);
        atomicBoolean = new AtomicBoolean(false);
        // Resource ids are set first so every id has a value even if remote config never answers.
        AppConstants.splashInterId = getResources().getString(R.string.splash_inter);
        AppConstants.appOpenId = getResources().getString(R.string.app_open);
        AppConstants.exitBannerId = getResources().getString(R.string.exit_banner);
        AppConstants.detailNativeId = getResources().getString(R.string.detail_native);
        AppConstants.chartBannerId = getResources().getString(R.string.chart_banner);
        AppConstants.backInterId = getResources().getString(R.string.back_inter);
        AppConstants.mainBannerId = getResources().getString(R.string.main_banner);
        AppConstants.langNativeId = getResources().getString(R.string.lang_native);

        // Remote config, and with it the splash interstitial, is set up only when s6.e_2.k returns
        // a non-empty result. Otherwise only the timer leaves this screen.
        if(!s6.e_2.k(this).isEmpty()){
            mFirebaseRemoteConfig = com.google.firebase.remoteconfig.a_2.j();


            n_2 configSettings = new n_2.b_2().d(3600L).c();
            mFirebaseRemoteConfig.t(configSettings);

            // set in-app defaults
            mFirebaseRemoteConfig.v(R.xml.remote_config_defaults);
            fetchRemoteConfig();

        }

        splashHandler = new Handler();

        // Upper bound on the splash: after 9000 ms the next screen opens even if no ad result has
        // arrived.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!atomicBoolean.get()) {
                    atomicBoolean.set(true);
                    Log.d("ASD", "Start From---Handler 8000" + atomicBoolean.get());
                    // First run goes to the language picker, with LocaleUtils.language marking the
                    // splash as the caller; later runs go to the main screen.
                    if (PreferenceUtils.getBoolean2(SplashActivity.this, "language_selected_first_time", false)) {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("from", "splash"));
                    } else {
                        LocaleUtils.language = "SPLASH";
                        startActivity(new Intent(SplashActivity.this, LanguagesActivity.class));
                    }
                    // Finishing keeps the splash out of the back stack.
                    finish();
                }
            }
        }, 9000);

    }





    private void loadSplashInterstitial() {

        // Falls back to the resource id if none is set.
        if (AppConstants.splashInterId == null) {
            AppConstants.splashInterId = getString(R.string.splash_inter);
        }
        g_2 adRequest = new g_2.a_2().g();
        Log.e("4444","process to load");

        q4.a_2.b(this, AppConstants.splashInterId, adRequest,
                new q4.b_2() {
                    @Override
                    public void a(m_2 loadAdError) {
                        super.a(loadAdError);

                        Log.e("4444","Ads Failed");

                        if (!atomicBoolean.get()) {
                            atomicBoolean.set(true);
                            if (PreferenceUtils.getBoolean2(SplashActivity.this, "language_selected_first_time", false)) {
                                startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("from", "splash"));
                            } else {
                                LocaleUtils.language = "SPLASH";
                                startActivity(new Intent(SplashActivity.this, LanguagesActivity.class));
                            }
                            finish();
                        }
                    }

                    @Override
                    public void b(Object o) {
                        onInterstitialLoaded((q4.a_2) o);
                    }

                    public void onInterstitialLoaded(q4.a_2 interstitialAd) {
                        super.b((Object) interstitialAd);
                        // Kept in AppConstants for a later screen; it is not shown here.
                        AppConstants.splashInterstitial = interstitialAd;

                        Log.e("4444","Load");
                        if (!atomicBoolean.get()) {
                            atomicBoolean.set(true);
                            if (PreferenceUtils.getBoolean2(SplashActivity.this, "language_selected_first_time", false)) {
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
            // This completion refreshes only the splash id and does not load the ad.
            mFirebaseRemoteConfig.g().d(new x5.e_2() {
                @Override
                public void a(j_2 task) {

                    AppConstants.splashInterId = mFirebaseRemoteConfig.l("splash_inter");

                }
            });

            // On failure the interstitial loads with the resource ids. On success all ids are
            // replaced first, so the load has to stay after those assignments.
            mFirebaseRemoteConfig.i().e(this, new x5.f_2() {
                @Override
                public void e(Exception exception) {
                    exception.printStackTrace();
                    Log.e("data", " firebase error");
                    loadSplashInterstitial();

                }
            }).b(this, new x5.e_2() {
                @Override
                public void a(j_2 task) {

                    Log.d("ASD", "AppDefaultConfig params updated----");

                    AppConstants.splashInterId = mFirebaseRemoteConfig.l("splash_inter");
                    AppConstants.appOpenId = mFirebaseRemoteConfig.l("app_open");
                    AppConstants.exitBannerId = mFirebaseRemoteConfig.l("exit_banner");
                    AppConstants.chartBannerId = mFirebaseRemoteConfig.l("chart_banner");
                    AppConstants.detailNativeId = mFirebaseRemoteConfig.l("detail_native");
                    AppConstants.backInterId = mFirebaseRemoteConfig.l("back_inter");
                    AppConstants.langNativeId = mFirebaseRemoteConfig.l("lang_native");
                    AppConstants.mainBannerId = mFirebaseRemoteConfig.l("main_banner");

                    loadSplashInterstitial();


                }

            }
            );


        }
    }


}
