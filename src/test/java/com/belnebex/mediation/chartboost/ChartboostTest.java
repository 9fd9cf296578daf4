/*
 * Checks that ads run through Chartboost when it is the only initialized network, and how its
 * rewarded-video close and load-failure callbacks reach the game. Each test starts the game,
 * clears the recorded native callbacks and opens an ads session, then reads results from the
 * mediation event gate's log and from NativeCallbacks.calls.
 */
package com.belnebex.mediation.chartboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnebex.core.Cfg;
import com.belnebex.mediation.admob.AdmobProvider;
import com.belnebex.utils.HlpSilent;
import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Model.CBError;
import com.jalvenex.Gateway.AdsGateway;
import com.jalvenex.game.GameHost;
import com.jalvenex.game.NativeCallbacks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

/**
 * Chartboost as the only network: AdMob's app id is empty, so AdMob stays uninitialized.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartboostTest {

    @Before
    public void startTheGameWithoutAdmob() {
        Cfg.Admob_appId = "";
        GameHost.start();
        // Cleared after start so the assertions see only callbacks caused by the test itself.
        NativeCallbacks.calls.clear();
        assertEquals("YES", ads("startSession"));
        assertFalse(AdmobProvider.getInstance().isInitialized());
        assertTrue(ChartboostProvider.getInstance().isInitialized());
    }

    /**
     * Settles after every command so the callbacks it triggers have run before the answer is
     * checked.
     */
    private static String ads(String command) {
        String answer = AdsGateway.execute(command, "", "");
        GameHost.settle();
        return answer;
    }

    private static boolean gateLogged(String event) {
        return ShadowLog.getLogsForTag("Mediation.EventsGate").stream().anyMatch(log -> log.msg.equals(event));
    }

    @Test
    public void interstitialAndRewardedVideoRunThroughChartboost() {
        assertEquals("YES", ads("interstitial_isReady"));
        assertEquals("YES", ads("interstitial_showAdIfReady"));
        assertTrue(gateLogged("onInterstitialAdOpened: CHARTBOOST"));
        assertTrue(gateLogged("onInterstitialAdClosed: CHARTBOOST"));

        assertEquals("YES", ads("rewardedVideo_isReady"));
        assertEquals("YES", ads("rewardedVideo_play"));
        // The closed event carries the network, the completion state and a count of 1, and must
        // match exactly, including its trailing space.
        assertTrue(gateLogged("onRewardedVideoAdClosed: CHARTBOOST COMPLETED 1 "));
        assertEquals(Arrays.asList("rewardedVideoDidCompleteRewardedVideo(YES)"), NativeCallbacks.calls);
    }

    @Test
    public void closeWithoutCompletionReportsNo() {
        // Called without settling so the close below arrives while the video is still playing.
        assertEquals("YES", AdsGateway.execute("rewardedVideo_play", "", ""));
        // the network reports the video closed before its end
        ChartboostProvider.getInstance().didCloseRewardedVideo(CBLocation.LOCATION_DEFAULT);
        GameHost.settle();
        // A close that comes before completion reports NO to the game.
        assertEquals(Arrays.asList("rewardedVideoDidCompleteRewardedVideo(NO)"), NativeCallbacks.calls);
    }

    @Test
    public void failedCacheSilencesTheModuleForAWhile() {
        // A failed interstitial load puts the module into its silent state, in which precaching is
        // ignored.
        ChartboostProvider.getInstance().didFailToLoadInterstitial(CBLocation.LOCATION_DEFAULT,
                CBError.CBImpressionError.NO_AD_FOUND);
        // showAdIfReady still answers YES here; it is the readiness query that reports NO.
        assertEquals("YES", ads("interstitial_showAdIfReady"));
        assertEquals("NO", ads("interstitial_isReady"));
        assertTrue(ShadowLog.getLogsForTag("Mediation.Chartboost.Interstitial").stream()
                .anyMatch(log -> log.msg.equals("precacheAd: Ignore, because has silent-state")));

        // The test expects the first query after the silent period to still answer NO and the next
        // one YES, once the settle after the first query has let a new load complete.
        ShadowSystemClock.advanceBy(Duration.ofMillis(HlpSilent.SILENT_MS));
        assertEquals("NO", ads("interstitial_isReady"));
        assertEquals("YES", ads("interstitial_isReady"));
    }
}
