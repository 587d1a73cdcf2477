package com.ec.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ec.union.ad.sdk.platform.IECAdListener;

/**
 * Stand-in for the ad SDK's splash manager: a blank splash that ends as soon as the main looper
 * runs, then starts the entry activity and finishes the splash screen.
 */
public class ECSplashMgr {
    private static final ECSplashMgr INSTANCE = new ECSplashMgr();

    Activity activity;
    private IECAdListener listener;
    private String entryClassName;

    public static ECSplashMgr getInstance() {
        return INSTANCE;
    }

    public void createSplash(IECAdListener listener) {
        this.listener = listener;
    }

    public void setSplashEntryClsNm(String className) {
        entryClassName = className;
    }

    public void showSplash(String id) {
        Activity splash = activity;
        IECAdListener shown = listener;
        shown.onAdShow();
        new Handler(Looper.getMainLooper()).post(() -> {
            shown.onAdDismissed();
            splash.startActivity(new Intent().setClassName(splash, entryClassName));
            splash.finish();
        });
    }
}
