/*
 * Follows the launch from the manifest's launcher activity to MainActivity, then sends one of each
 * game command. The launcher is found from the package's launch intent, its posted dismissal runs
 * on idle(), and the intent it started is reused to build MainActivity.
 */
package com.zenbevio.base;

import static com.zenbevio.base.TestGame.idle;
import static com.zenbevio.base.TestGame.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The start run: Android's part as the manifest gives it, then the game's, sending its commands
 * through onJniCall.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashHandsOverToMainActivityWhoseAdsServeTheGamesCommands() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A launcher class that is not an Activity makes asSubclass throw a ClassCastException,
        // which fails the test.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        idle();

        // Robolectric records the started intent without launching it, so MainActivity is built
        // from it below.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(logs("GameSplashActivity").containsAll(List.of("splash onAdShow", "splash onAdDismissed")));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        // The video windows are static, so without this a request could be dropped by a window
        // left over from an earlier test.
        TestGame.passVideoWindows();
        for (String command : new String[] {"srv", "sfv", "sin", "sba", "hba", "sfd", "hfd"}) {
            main.onJniCall(command);
            // Running the looper after each command lets each ad's posted show finish before the
            // next command arrives.
            idle();
        }
        assertTrue(logs("MainActivity").containsAll(List.of("rewardVideo onAdShow", "rewardVideo onAdReward",
                "fullVideo onAdShow", "interstitial onAdShow", "设置banner广告Visibility：true",
                "设置banner广告Visibility：false", "设置feed广告Visibility：true", "设置feed广告Visibility：false")));
    }
}
