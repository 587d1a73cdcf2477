/*
 * Drives MainActivity under Robolectric, with TestGame.NativeSide standing in for its native
 * reward callback and the stubbed ad and sign-in SDKs answering on the main looper. Each test
 * builds the activity with start(), sends game commands through onJniCall, runs the looper with
 * idle(), and then checks three things: the messages logged under each tag, the visibility of the
 * ad views, and the rewards the shadow counted. The stubs' static switches outlive a test, so
 * restoreTheNetworks puts them back after every test.
 */
package com.zenbevio.base;

import static com.zenbevio.base.TestGame.idle;
import static com.zenbevio.base.TestGame.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.ec.union.ad.sdk.api.ECAd;
import com.ec.union.ad.sdk.api.ECAdType;
import com.ec.union.ecu.pub.ECUnionSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGame.NativeSide.class)
public class MainActivityTest {
    /**
     * Kept so the lifecycle test can drive the same activity through further lifecycle steps after
     * setup.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * JUnit runs this after every test, including failing ones, so a test that turned off fill or
     * login cannot leak that into the next test in the same JVM.
     */
    @After
    public void restoreTheNetworks() {
        ECAd.sNoFill = false;
        ECUnionSDK.sLoginError = null;
    }

    private void start() {
        // setup() takes the activity through create, start and resume; the ad and login stubs only
        // post their answers, so idle() is needed before anything they report can be seen.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * All commands go in before one idle(), so their posted work runs together afterwards; a test
     * that needs the looper to run between commands calls send again.
     */
    private void send(String... commands) {
        for (String command : commands) {
            activity.onJniCall(command);
        }
        idle();
    }

    /**
     * Counts whole-message matches among MainActivity's log entries only; a message with extra
     * text around it is not counted.
     */
    private static int count(String message) {
        return Collections.frequency(logs("MainActivity"), message);
    }

    /**
     * The shadow belongs to this activity instance, so the count starts at zero in each test.
     */
    private int rewards() {
        return ((TestGame.NativeSide) Shadow.extract(activity)).rewards;
    }

    /**
     * Finds the view the ECAd stub tagged with its type; the stub adds it on the first show of a
     * banner or feed, so before that this returns null.
     */
    private View ad(ECAdType type) {
        return activity.findViewById(android.R.id.content).findViewWithTag(type);
    }

    @Test
    public void mainScreenHasNoTitleTellsTheSdkAndCreatesTheAds() {
        start();
        assertNull(activity.getActionBar());
        assertSame(activity, MainActivity.mGameMainActivity);
        assertTrue(logs("ECUnionSDK").contains("onMainActivityCreate"));
        assertTrue(logs("MainActivity").containsAll(List.of("banner onAdShow", "rewardVideo onAdReady",
                "fullVideo onAdReady", "feed onAdShow")));
        assertTrue(logs("ECAd").contains("onStart INTERSTITIAL"));
    }

    @Test
    public void loginLogsTheUserOrTheFailure() {
        start();
        // The match is exact, trailing space included; the user's details appear in a separate
        // message, which the next line finds by the stub's guest name.
        assertEquals(1, count("login onSuccess "));
        assertTrue(logs("MainActivity").stream().anyMatch(message -> message.contains("guest")));

        // The stub reads the error when login is called, so it has to be set before
        // MainActivity.login(); idle() then delivers the posted failure.
        ECUnionSDK.sLoginError = "network down";
        MainActivity.login();
        idle();
        assertEquals(1, count("login onFailure errMsg=network down"));
    }

    @Test
    public void videosShowWhenReadyOutsideTheirOwnWindowsAndOnlyTheRewardReachesTheGame() {
        start();
        TestGame.passVideoWindows();
        // The second srv and sfv fall inside the windows opened by the first ones and are dropped;
        // only the reward video's show reaches rvcb, so one show each gives one reward.
        send("srv", "sfv", "srv", "sfv");
        assertEquals(1, count("rewardVideo onAdShow"));
        assertEquals(1, count("fullVideo onAdShow"));
        assertEquals(1, rewards());

        // 3000 ms after the last accepted request is still inside the window, 3001 ms is not;
        // by then the dismissed videos have been loaded again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        send("srv", "sfv");
        assertEquals(1, count("rewardVideo onAdShow"));
        assertEquals(1, count("fullVideo onAdShow"));
        // Since 3001 ms succeeds, the requests rejected at 3000 ms did not restart the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        send("srv", "sfv");
        assertEquals(2, count("rewardVideo onAdShow"));
        assertEquals(2, count("fullVideo onAdShow"));
        assertEquals(2, rewards());
        // Every request that got through found its video ready, so no not-ready toast was shown.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void videosNotReadyAreLoadedAgainAndOnlyTheRewardVideoFailureShowsTheToast() {
        // Set before start() so that even the loads made while the activity starts get no fill.
        ECAd.sNoFill = true;
        start();
        // Taken as a baseline so only toasts caused by the two requests below are counted.
        int toasts = ShadowToast.shownToastCount();
        TestGame.passVideoWindows();
        send("srv", "sfv");
        assertEquals(1, count("reward video ad is not ready"));
        assertEquals(1, count("full video ad is not ready"));
        // The start's load failed once; the load of each request fails again.
        assertEquals(2, logs("MainActivity").stream().filter(m -> m.startsWith("rewardVideo onAdFailed")).count());
        assertEquals(2, logs("MainActivity").stream().filter(m -> m.startsWith("fullVideo onAdFailed")).count());
        // Two failed requests but one toast: only the reward video failure shows one.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("暂无广告，请稍后再试~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rewards());
    }

    @Test
    public void bannerAndFeedFollowEveryRequestAndReloadOnTheFirstOfEveryThreeShows() {
        start();
        // Each row holds the show command, the hide command, the ECAdType name that tags the view,
        // and the ready message to count.
        String[][] ads = {{"sba", "hba", "BANNER", "banner onAdReady"}, {"sfd", "hfd", "FEED", "feed onAdReady"}};
        for (String[] ad : ads) {
            View view = ad(ECAdType.valueOf(ad[2]));
            // The visibility set before the ad was ready, hidden, applies once it is.
            assertEquals(View.GONE, view.getVisibility());
            send(ad[0]);
            assertEquals(View.VISIBLE, view.getVisibility());
            // As the test name has it, the ready count is expected to rise only on the first of
            // every three show requests: it stays at 2 through the next two sends of the show
            // command and reaches 3 on the one after.
            assertEquals(2, count(ad[3]));
            send(ad[0], ad[1]);
            assertEquals(View.GONE, view.getVisibility());
            send(ad[0]);
            assertEquals(View.VISIBLE, view.getVisibility());
            assertEquals(2, count(ad[3]));
            send(ad[0]);
            assertEquals(View.VISIBLE, view.getVisibility());
            assertEquals(3, count(ad[3]));
        }
    }

    @Test
    public void commandsFromAnyThreadRunOnTheMainThreadInOrder() throws InterruptedException {
        start();
        List<String> commands = List.of("sin", "dance", "sfd", "hfd");
        // Sending from another thread must leave the log under this tag empty until the main
        // looper runs, proving onJniCall posts each command instead of running it.
        Thread game = new Thread(() -> commands.forEach(activity::onJniCall));
        game.start();
        game.join();
        assertTrue(logs("FFFFUUUUKKKK").isEmpty());

        idle();
        // The order is kept, unknown commands such as dance included, and sfd then hfd leave the
        // feed hidden.
        assertEquals(commands, logs("FFFFUUUUKKKK"));
        assertEquals(1, count("interstitial onAdShow"));
        assertEquals(View.GONE, ad(ECAdType.FEED).getVisibility());
    }

    @Test
    public void backOpensTheQuitDialogAndCancelKeepsTheGame() {
        start();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The negative button is the stub dialog's cancel button, which calls onCancel on the quit
        // listener.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesTheSdkThenEachAdAndTheApplicationHooksReachTheSdk() {
        start();
        // Copied from the current configuration so orientation is the only thing that changes.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.newIntent(new Intent()).configurationChange(landscape).saveInstanceState(new Bundle())
                .pause().stop().restart().resume().pause().stop().destroy();
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        app.onConfigurationChanged(landscape);
        app.onLowMemory();
        app.onTerminate();

        List<String> hooks = logs("ECUnionSDK", "ECAd");
        for (String hook : List.of("onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy",
                "onNewIntent", "onConfigurationChanged", "onSaveInstanceState")) {
            List<String> expected = new ArrayList<>();
            // The stub has no SDK hook for onSaveInstanceState, so for it only the ad hooks are
            // expected; for onPause the run is onPause, onPause BANNER, onPause INTERSTITIAL,
            // onPause REWARDVIDEO, onPause FULLVIDEO, onPause FEED.
            if (!hook.equals("onSaveInstanceState")) {
                expected.add(hook);
            }
            for (ECAdType type : ECAdType.values()) {
                expected.add(hook + " " + type);
            }
            // indexOfSubList needs the run to be contiguous, so the SDK hook must come first, then
            // each ad in ECAdType order, with nothing else logged under these tags in between.
            assertTrue(hook, Collections.indexOfSubList(hooks, expected) >= 0);
        }
        // attachBaseContext and onApplicationCreate are logged when Robolectric creates MyApp,
        // before any test code runs.
        assertTrue(hooks.containsAll(List.of("attachBaseContext", "onApplicationCreate", "onActivityResult",
                "onRequestPermissionsResult", "onApplicationConfigurationChanged", "onApplicationLowMemory",
                "onApplicationTerminate")));
    }
}
