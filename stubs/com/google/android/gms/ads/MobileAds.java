// Stand-in for Google Mobile Ads' MobileAds: initialization only reports back, as there is no ad
// service to start.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /**
     * May be called from any thread; the listener is called on the main thread.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The status is empty; the SDK's reports each adapter's state.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
