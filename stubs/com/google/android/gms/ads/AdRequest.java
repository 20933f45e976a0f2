// Stand-in for Google Mobile Ads' AdRequest: an empty request, as no ad service is contacted.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    /**
     * No targeting options, unlike the SDK.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
