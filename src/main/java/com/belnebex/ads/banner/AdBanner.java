/*
 * Starts and stops the banner. It picks a height from the display width, stores it in AdBannerIn,
 * then asks the banner modules of the initialized providers to load, in priority order.
 */
package com.belnebex.ads.banner;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.belnebex.BelneBex;
import com.belnebex.enums.BannerSize;
import com.belnebex.mediation.MediationModuleBanner;
import com.belnebex.mediation.MediationProvider;

/**
 * The banner at the bottom of the activity, from the first network that loads one.
 */
public class AdBanner {

    private final static int LEADERBOARD_WIDTH_DP = 728;

    public static void startRequestAndShowBanner() {
        AdBannerIn.getInstance().setBannerSize(detectBestBannerSize());
        // loadAd serves as the test, so each module is asked in turn until one reports a placed
        // banner; later modules are not asked.
        BelneBex.firstModule(MediationProvider::getInstanceModuleBanner, MediationModuleBanner::loadAd);
    }

    public static void stopRequestsAndHideBanner() {
        BelneBex.eachModule(null, MediationProvider::getInstanceModuleBanner, MediationModuleBanner::destroyAd);
    }

    /**
     * 90 where the display is wide enough for a leaderboard, else 50.
     */
    public static BannerSize detectBestBannerSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Width in dp: 1536 px at density 2.0 is 768 dp and gets 90, while 1080 px at density
        // 2.625 is about 411 dp and gets 50.
        if (metrics.widthPixels / metrics.density >= LEADERBOARD_WIDTH_DP) {
            return BannerSize.BANNER_HEIGHT_90;
        }
        return BannerSize.BANNER_HEIGHT_50;
    }

    public static int getBannerHeightPx(BannerSize bannerSize) {
        // For example, 50 dp at density 2.625 is 131.25, which rounds to 131 px.
        return Math.round(bannerSize.heightDp * Resources.getSystem().getDisplayMetrics().density);
    }

}
