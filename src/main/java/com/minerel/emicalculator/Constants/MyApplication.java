package com.minerel.emicalculator.Constants;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public class MyApplication extends Application {
    private static void onInitComplete(j4.b_2 status) {
        // The initialization status is not used.
    }
    private void initializeMobileAds(){
        MobileAds.a(this, status -> onInitComplete(status));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The MobileAds call runs on its own thread, so onCreate returns without waiting for it.
        new Thread(() -> initializeMobileAds()).start();
    }
}
