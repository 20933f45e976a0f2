/*
 * Starts the Mobile Ads SDK on a new background thread when the process is created, so onCreate
 * does not wait for it. The initialization status passed to the callback is ignored.
 */
package com.minerel.emicalculator.Constants;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

public class MyApplication extends Application {
    private static void onInitComplete(InitializationStatus status) {
        // The initialization status is not used.
    }
    private void initializeMobileAds(){
        MobileAds.initialize(this, status -> onInitComplete(status));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new Thread(() -> initializeMobileAds()).start();
    }
}
