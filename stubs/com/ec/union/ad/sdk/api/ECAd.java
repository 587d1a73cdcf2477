package com.ec.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

/**
 * Stand-in for the ad SDK's ad: a network that serves a blank ad for any id and answers on the
 * main looper, never inside the call. A banner shows as a blue strip at the bottom, a feed as an
 * orange one at the top; videos play at once and interstitials close at once.
 */
public class ECAd {
    private static final String TAG = "ECAd";

    /** Set only by tests: the network then has no fill, and every load and show fails. */
    public static boolean sNoFill;

    private final Activity activity;
    private final IECAdListener listener;
    private final ECAdType type;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;
    private View view;

    public ECAd(Activity activity, IECAdListener listener, ECAdType type) {
        this.activity = activity;
        this.listener = listener;
        this.type = type;
    }

    public void loadAd(String id) {
        handler.post(() -> {
            if (fill()) {
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String id) {
        handler.post(() -> {
            boolean video = type == ECAdType.REWARDVIDEO || type == ECAdType.FULLVIDEO;
            if (!fill()) {
                return;
            }
            if (video && !ready) {
                listener.onAdFailed(new ECAdError(2, "not ready"));
                return;
            }
            if (!video) {
                placeView();
                listener.onAdReady();
            }
            ready = false;
            listener.onAdShow();
            if (type == ECAdType.REWARDVIDEO) {
                listener.onAdReward();
            }
            if (type != ECAdType.BANNER && type != ECAdType.FEED) {
                listener.onAdDismissed();
            }
        });
    }

    /** Shows or hides a banner or feed once it has been shown; before that there is nothing to set. */
    public void setVisibility(boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private boolean fill() {
        if (sNoFill) {
            listener.onAdFailed(new ECAdError(1, "no fill"));
        }
        return !sNoFill;
    }

    private void placeView() {
        boolean banner = type == ECAdType.BANNER;
        if (view != null || !banner && type != ECAdType.FEED) {
            return;
        }
        view = new View(activity);
        view.setTag(type);
        view.setBackgroundColor(banner ? Color.rgb(30, 136, 229) : Color.rgb(251, 140, 0));
        activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                banner ? 150 : 300, banner ? Gravity.BOTTOM : Gravity.TOP));
    }

    private void hook(String name) {
        Log.i(TAG, name + " " + type);
    }

    public void onStart() {
        hook("onStart");
    }

    public void onRestart() {
        hook("onRestart");
    }

    public void onResume() {
        hook("onResume");
    }

    public void onPause() {
        hook("onPause");
    }

    public void onStop() {
        hook("onStop");
    }

    public void onDestroy() {
        hook("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        hook("onNewIntent");
    }

    public void onSaveInstanceState(Bundle outState) {
        hook("onSaveInstanceState");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        hook("onConfigurationChanged");
    }
}
