// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback: the result of InterstitialAd.load.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /**
     * The loader hands the ad here. Callers override either this form or the typed one below; this
     * one passes the ad on to the typed one.
     */
    public void onAdLoaded(Object ad) {
        onAdLoaded((InterstitialAd) ad);
    }

    public void onAdLoaded(InterstitialAd ad) {
    }
}
