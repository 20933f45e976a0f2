// Stand-in for Google Mobile Ads' InitializationStatus: what MobileAds.initialize reports once it
// is done.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
