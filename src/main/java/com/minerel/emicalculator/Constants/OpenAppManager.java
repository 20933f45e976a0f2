/*
 * Loads app-open ads and shows one each time the whole process comes to the foreground. Activity
 * callbacks keep currentActivity pointing at the most recently started or resumed activity, which
 * is where the ad is shown. Process ON_START events reach onStart through the generated adapter,
 * and onStart calls showAdIfAvailable. A loaded ad waits in appOpenAd until it is shown. Dismissal
 * or a failed show clears it and starts a new load. Destroying MainActivity unregisters both
 * listeners.
 */
package com.minerel.emicalculator.Constants;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.minerel.emicalculator.Activities.MainActivity;
import com.minerel.emicalculator.R;

public class OpenAppManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * This is static, so every instance shares it. The constructor and each onStart set it from
     * AppConstants.appOpenId, or from the app_open string resource when that id is empty.
     */
    private static String adUnitId;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final Application application;
    private Activity currentActivity;
    private AppOpenAd appOpenAd = null;
    /**
     * This is static, so it guards across instances. It is set when an ad appears on screen and
     * cleared when the ad is dismissed.
     */
    private static boolean isFullScreenShowing = false;
    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }
    /**
     * Does nothing while an ad is already held. A failed load leaves appOpenAd null, so the next
     * showAdIfAvailable call starts another load.
     */
    public void loadAd() {
        if (isAdAvailable()) return;
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }

        };
        AdRequest request = createAdRequest();
        try {
            // An IllegalArgumentException from load is printed and swallowed, leaving no ad
            // loaded.
            AppOpenAd.load(application, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }
        catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }
    /**
     * When true, showAdIfAvailable returns at once without loading or showing.
     */
    public boolean isAdDisabled=false;
    public boolean isAdAvailable() { return appOpenAd != null; }

    public void showAdIfAvailable(){
        if (isAdDisabled) return;
        // If the app open ad is already showing, do not show the ad again.
        if (isFullScreenShowing || !isAdAvailable()){
            Log.d("OpenAppManager", "Can not show ad.");
            // When nothing can be shown, a load is started so that a later foreground finds an ad
            // ready.
            loadAd();
            return;
        }
        Log.d("OpenAppManager", "Will show ad.");

        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // A shown ad is used up, so it is dropped and a fresh one is requested for
                        // the next foreground.
                        appOpenAd = null;
                        isFullScreenShowing = false;
                        loadAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // An ad that cannot be shown is used up as well.
                        appOpenAd = null;
                        loadAd();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        isFullScreenShowing = true;
                    }
                };
        // The callback must be attached before show so that dismissal and failure events can reset
        // the state.
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        // The ad appears over whichever activity last passed through onActivityStarted or
        // onActivityResumed.
        appOpenAd.show(currentActivity);
    }
    public OpenAppManager(Application application) {
        this.application = application;
        // A missing or empty configured id falls back to the ad unit id stored in resources.
        if(TextUtils.isEmpty(AppConstants.appOpenId) || AppConstants.appOpenId==null){
            adUnitId = application.getResources().getString(R.string.app_open);
        }else {
            adUnitId = AppConstants.appOpenId;
        }
        // Both registrations are needed. The first feeds currentActivity, and the second delivers
        // process ON_START to onStart.
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, so show has no activity until another one
        // starts or resumes.
        currentActivity = null;
        // Only when the destroyed activity's local class name equals MainActivity's simple name
        // does the manager stop listening. After that, later foregrounds show no ads.
        if(activity!=null && activity.getLocalClassName().equals(MainActivity.class.getSimpleName())){
            if(application != null){
                try {
                    application.unregisterActivityLifecycleCallbacks(this);
                    ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
            Log.d("ASD","Callback Removed--");
        }
    }

    /**
     * The ad unit id is recomputed on every foreground, so a changed AppConstants.appOpenId takes
     * effect without a new instance.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if(TextUtils.isEmpty(AppConstants.appOpenId) || AppConstants.appOpenId==null){
            adUnitId = application.getResources().getString(R.string.app_open);
        }else {
            adUnitId = AppConstants.appOpenId;
        }
        showAdIfAvailable();
        Log.d("OpenAppManager", "onStart");
    }
}
