package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads: a banner view. A loaded banner shows as a plain solid block of
 * its size.
 */
public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Can be set again here, unlike the SDK's AdView, which throws when the id is set a second
     * time.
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

    public void loadAd(AdRequest request) {
        request.answer(adUnitId, () -> {
            // Shows a solid block of the banner's size in place of ad content.
            float density = getResources().getDisplayMetrics().density;
            setMinimumWidth(Math.round(adSize.getWidth() * density));
            setMinimumHeight(Math.round(adSize.getHeight() * density));
            setBackgroundColor(Color.rgb(40, 90, 160));
            if (adListener != null) adListener.onAdLoaded();
        }, error -> {
            if (adListener != null) adListener.onAdFailedToLoad(error);
        });
    }

    public void destroy() {
        adListener = null;
    }
}
