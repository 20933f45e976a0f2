// Stand-in for Google Mobile Ads' BaseAdView: a banner that, once its ad unit id is set, shows a
// plain placeholder instead of an ad fetched from a server.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener;

    protected BaseAdView(Context context) {
        super(context);
    }

    /**
     * This stub lets the id be set again; the SDK's AdView throws if it is set twice.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Answers later on the main thread, so a listener set right after this call still hears the
     * result.
     */
    public void loadAd(AdRequest request) {
        final String requestedUnitId = adUnitId;
        new Handler(Looper.getMainLooper()).post(() -> {
            // A missing id is reported to the listener here, while the SDK's loadAd throws when
            // the ad unit id or size is unset.
            if (TextUtils.isEmpty(requestedUnitId)) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError("The ad unit id is missing."));
                }
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(Color.DKGRAY);
            removeAllViews();
            addView(placeholder, new LayoutParams((int) (adSize.width * density),
                    (int) (adSize.height * density), Gravity.CENTER_HORIZONTAL));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }
}
