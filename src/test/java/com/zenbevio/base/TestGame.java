package com.zenbevio.base;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The game's part in tests: its native side, its clock, and what it reads in the log.
 */
public final class TestGame {
    /** The game's native side, which counts the rewards that reach rvcb. */
    @Implements(MainActivity.class)
    public static class NativeSide extends ShadowActivity {
        int rewards;

        @Implementation
        protected void rvcb() {
            rewards++;
        }
    }

    private static long hours;

    /**
     * The video windows are static and outlive a test, while each test's clock starts again: this
     * moves the clock an hour past the last test that called it.
     */
    static void passVideoWindows() {
        SystemClock.setCurrentTimeMillis(++hours * 3_600_000L);
    }

    /** Runs what the main looper has due, as Android does between the game's calls. */
    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** What was logged under these tags, in order. */
    static List<String> logs(String... tags) {
        return ShadowLog.getLogs().stream().filter(item -> List.of(tags).contains(item.tag))
                .map(item -> item.msg).collect(Collectors.toList());
    }
}
