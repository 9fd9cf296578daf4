/*
 * Drives the ads gateway's string commands through startSession, banner, interstitial, rewarded
 * video, user id and purchase reporting, and checks the AdMob and Chartboost modules beneath it.
 * Most tests open a session first; answers are YES or NO, or a number for the banner height, and
 * effects are read from module state, the view tree, the mediation's log tags and
 * NativeCallbacks.calls. Cfg is static and shared by later tests, so a value a test changes is put
 * back in a finally block.
 */
package com.jalvenex.Gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.belnebex.ads.banner.AdBannerHolder;
import com.belnebex.core.Cfg;
import com.belnebex.core.Controller;
import com.belnebex.mediation.admob.AdmobModuleInterstitial;
import com.belnebex.mediation.admob.AdmobModuleRewardedVideo;
import com.belnebex.mediation.admob.AdmobProvider;
import com.belnebex.utils.HlpSilent;
import com.google.android.gms.ads.AdView;
import com.jalvenex.game.GameHost;
import com.jalvenex.game.NativeCallbacks;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsGatewayTest {

    /**
     * Kept so tests can reach the activity's window and step its lifecycle.
     */
    private ActivityController<AppActivity> activity;

    @Before
    public void startTheGame() {
        activity = GameHost.start();
        NativeCallbacks.calls.clear();
    }

    /**
     * Settles after each command so callbacks, precaching and view changes have finished before
     * the answer is checked.
     */
    private static String ads(String command, String data1, String data2) {
        String answer = AdsGateway.execute(command, data1, data2);
        GameHost.settle();
        return answer;
    }

    private static String ads(String command) {
        return ads(command, "", "");
    }

    /**
     * Counts exact matches, so a test can demand an event exactly once rather than at least once.
     */
    private static long logCount(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(message)).count();
    }

    /**
     * Searches the view tree depth first and returns the first AdView found, or null when none is
     * attached.
     */
    private static AdView findBanner(View view) {
        if (view instanceof AdView) return (AdView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdView banner = findBanner(((ViewGroup) view).getChildAt(i));
                if (banner != null) return banner;
            }
        }
        return null;
    }

    @Test
    public void startSessionInitializesTheNetworksOnce() {
        assertEquals("YES", ads("startSession"));
        assertTrue(AdmobProvider.getInstance().isInitialized());
        // A second startSession still answers YES but must not initialize MobileAds again, so the
        // count taken after the first call stays the same.
        long initializations = logCount("MobileAds", "initialize");
        assertEquals("YES", ads("startSession"));
        assertEquals(initializations, logCount("MobileAds", "initialize"));
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() {
        ads("startSession");
        assertEquals("YES", ads("banner_startRequestsAndShowIt"));
        View content = activity.get().getWindow().getDecorView();
        assertNotNull(findBanner(content));
        // Height at the default display; the wide display in the next test yields 180 instead.
        assertEquals("50", ads("banner_getHeight"));

        assertEquals("YES", ads("banner_stopRequestsAndHideIt"));
        // Hiding detaches the AdView from the decor view rather than only making it invisible.
        assertNull(findBanner(content));
    }

    /**
     * The qualifiers give a 900 dp wide xhdpi screen; the expected 180 matches a 90 dp leaderboard
     * at xhdpi's scale of 2, and no session is opened before the query.
     */
    @Test
    @Config(qualifiers = "w900dp-h500dp-xhdpi")
    public void bannerOnAWideDisplayIsALeaderboard() {
        assertEquals("180", ads("banner_getHeight"));
    }

    @Test
    public void interstitialShowsAndIsPrecachedAgain() {
        ads("startSession");
        // Clearing the log drops the session's first precache, so each event below must occur
        // exactly once for this single show.
        ShadowLog.clear();
        assertEquals("YES", ads("interstitial_isReady"));
        assertEquals("YES", ads("interstitial_showAdIfReady"));
        List<String> events = Arrays.asList("onInterstitialAdOpened: ADMOB", "onInterstitialAdClosed: ADMOB",
                "onInterstitialAdStartCache: ADMOB", "onInterstitialAdLoaded: ADMOB");
        for (String event : events) {
            assertEquals(event, 1, logCount("Mediation.EventsGate", event));
        }
        // After closing, the interstitial is loaded again and ready for the next show.
        assertTrue(AdmobModuleInterstitial.getInstance().isReadyAd());
    }

    @Test
    public void rewardedVideoEarnsItsReward() {
        ads("startSession");
        assertEquals("YES", ads("rewardedVideo_isReady"));
        assertEquals("YES", ads("rewardedVideo_play"));
        // A finished video reports YES to the game exactly once.
        assertEquals(Arrays.asList("rewardedVideoDidCompleteRewardedVideo(YES)"), NativeCallbacks.calls);
    }

    @Test
    public void rewardedVideoLeftBeforeItsRewardReportsNo() {
        ads("startSession");
        // AdMob's video plays first; an earlier test's destroyed activity may have dropped it
        AdmobModuleRewardedVideo.getInstance().precacheAd();
        GameHost.settle();
        // Executed without settling so the activity is finished while the video is showing;
        // leaving it that way reports NO.
        assertEquals("YES", AdsGateway.execute("rewardedVideo_play", "", ""));
        activity.get().finish();
        GameHost.settle();
        assertEquals(Arrays.asList("rewardedVideoDidCompleteRewardedVideo(NO)"), NativeCallbacks.calls);
    }

    @Test
    public void rewardedVideoThatFailsToShowIsDropped() {
        ads("startSession");
        AdmobModuleRewardedVideo.getInstance().precacheAd();
        GameHost.settle();
        // With no activity in the controller the show fails, yet playAd still returns true; the
        // failure drops the loaded video, so it is no longer ready.
        Controller.setAppActivity(null);
        assertTrue(AdmobModuleRewardedVideo.getInstance().playAd());
        GameHost.settle();
        assertFalse(AdmobModuleRewardedVideo.getInstance().isReadyAd());
    }

    @Test
    public void userIdAndPurchasesReachTheMediation() {
        ads("startSession");
        assertEquals("YES", ads("setUserId", "u42", ""));
        // The mediation logs the custom id, and the later purchase line names that user, the
        // product, the price and USD.
        assertEquals(1, logCount("BelneBex", "setUserCustomId: userCustomId=u42"));
        assertEquals("YES", ads("fixInAppPurchase", "gems", "0.99"));
        assertEquals(1, logCount("BelneBex", "fixInAppPurchase: user u42 bought [gems 0.99 USD]"));
        // A price that is not a number answers NO, as does an unknown command.
        assertEquals("NO", ads("fixInAppPurchase", "gems", "abc"));
        assertEquals("NO", ads("no_such_command"));
    }

    @Test
    public void activityLifecycleReachesEveryProviderOnceTheSessionRuns() {
        ads("startSession");
        // Lifecycle events only reach the providers once a session runs; each provider must log
        // pause, resume and destroy.
        activity.pause().resume().pause().stop().destroy();
        for (String event : Arrays.asList("onPause: ", "onResume: ", "onDestroy: ")) {
            assertTrue(event, logCount("BelneBex", event + "ADMOB") > 0);
            assertTrue(event, logCount("BelneBex", event + "CHARTBOOST") > 0);
        }
    }

    @Test
    public void failedLoadSilencesTheModuleForAWhile() {
        ads("startSession");
        AdmobModuleInterstitial module = AdmobModuleInterstitial.getInstance();
        String unitId = Cfg.Admob_interstitialUnitId;
        // An invalid unit id makes the precache that follows this show fail, which the event gate
        // logs as failure #1.
        Cfg.Admob_interstitialUnitId = "not-an-ad-unit";
        try {
            // the shown ad is gone; its precache fails
            assertTrue(module.showAd());
            GameHost.settle();
            assertEquals(1, ShadowLog.getLogsForTag("Mediation.EventsGate").stream()
                    .filter(log -> log.msg.startsWith("onInterstitialAdFailedToLoad: ADMOB #1")).count());
        } finally {
            Cfg.Admob_interstitialUnitId = unitId;
        }
        // While silent, a precache is ignored, logged once, and nothing loads.
        module.precacheAd();
        GameHost.settle();
        assertFalse(module.isReadyAd());
        assertEquals(1, logCount("Mediation.Admob.Interstitial", "precacheAd: Ignore, because has silent-state"));

        // Once the clock passes the silent period, precaching with the restored unit id loads
        // again.
        ShadowSystemClock.advanceBy(Duration.ofMillis(HlpSilent.SILENT_MS));
        module.precacheAd();
        GameHost.settle();
        assertTrue(module.isReadyAd());
    }

    @Test
    public void bannerHolderRefusesASecondView() {
        ads("startSession");
        AdBannerHolder holder = AdBannerHolder.getInstance();
        View first = new View(activity.get());
        // The holder takes one banner view at a time; a second is refused until the first is
        // dropped.
        assertTrue(holder.addBannerView(first));
        assertFalse(holder.addBannerView(new View(activity.get())));
        holder.dropBannerView(first);
        assertTrue(holder.addBannerView(new View(activity.get())));
    }
}
