// Stand-in for Google Mobile Ads' AdListener: the events of a banner or native ad load.
package com.google.android.gms.ads;

/**
 * Lacks onAdOpened and onAdClosed.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
