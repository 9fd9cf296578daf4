/*
 * Holds the banner size for the current request as a lazily created singleton. It starts at 50,
 * and AdBanner writes it before asking any module to load.
 */
package com.belnebex.ads.banner;

import com.belnebex.enums.BannerSize;

/**
 * The banner size that the current request asks for.
 */
public class AdBannerIn {

    private static AdBannerIn sInstance = null;
    private AdBannerIn() {}
    public synchronized static AdBannerIn getInstance() {
        if (sInstance == null) {
            sInstance = new AdBannerIn();
        }
        return sInstance;
    }

    private BannerSize bannerSize = BannerSize.BANNER_HEIGHT_50;

    public BannerSize getBannerSize() {
        return bannerSize;
    }

    public void setBannerSize(BannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }

}
