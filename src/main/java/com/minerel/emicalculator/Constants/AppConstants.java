/*
 * Static holders that let the splash, MainActivity and later screens share ad unit ids, a loaded
 * interstitial and the open-app ad manager without passing them between activities.
 */
package com.minerel.emicalculator.Constants;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Values shared between screens. The splash sets the ad unit ids from resources and then from
 * remote config; a screen falls back to the resource while an id is still null.
 */
public class AppConstants {
    /**
     * Public and mutable, so any code can reset them; CalculatorsTest sets two of them back to
     * null before each test.
     */
    public static String splashInterId = null;
    public static String appOpenId = null;
    public static String exitBannerId = null;
    public static String detailNativeId = null;
    public static String chartBannerId = null;
    public static String backInterId = null;
    public static String mainBannerId = null;
    public static String langNativeId = null;

    // Loaded by the splash, shown and cleared by the next screen
    public static InterstitialAd interstitialAd = null;

    // Created by MainActivity; a screen mutes it while its own full-screen ad shows
    public static OpenAppManager openAppManager = null;

    // Where the low-rating feedback mail goes; a placeholder address
    public static String supportEmail = "support@emicalculator.example";
}
