/*
 * Login reads sLoginError when called and answers only once the main looper runs; quit shows a
 * two-button dialog whose buttons call onQuit or onCancel; every other method only logs its name
 * under this tag.
 */
package com.ec.union.ecu.pub;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ec.union.ecu.spg.intface.IECELoginResultListener;
import com.ec.union.ecu.spg.intface.IECQuitResultListener;
import com.ec.union.ecu.spg.model.UserInfo;

import java.util.UUID;

/**
 * Stand-in for the sign-in SDK: a guest login, a plain quit dialog, and hooks that only log their
 * name.
 */
public class ECUnionSDK {
    private static final String TAG = "ECUnionSDK";

    /** Set only by tests: login then fails with this message. */
    public static String sLoginError;

    public static void login(Activity activity, IECELoginResultListener listener) {
        hook("login");
        String error = sLoginError;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onFailure(error);
            } else {
                listener.onSuccess(new UserInfo(UUID.randomUUID().toString(), "guest"));
            }
        });
    }

    public static void quit(Activity activity, IECQuitResultListener listener) {
        hook("quit");
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> listener.onQuit())
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .show();
    }

    private static void hook(String name) {
        Log.i(TAG, name);
    }

    public static void attachBaseContext(Application application) {
        hook("attachBaseContext");
    }

    public static void onApplicationCreate(Application application) {
        hook("onApplicationCreate");
    }

    public static void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        hook("onApplicationConfigurationChanged");
    }

    public static void onApplicationLowMemory(Application application) {
        hook("onApplicationLowMemory");
    }

    public static void onApplicationTerminate(Application application) {
        hook("onApplicationTerminate");
    }

    public static void onMainActivityCreate(Activity activity) {
        hook("onMainActivityCreate");
    }

    public static void onStart(Activity activity) {
        hook("onStart");
    }

    public static void onRestart(Activity activity) {
        hook("onRestart");
    }

    public static void onResume(Activity activity) {
        hook("onResume");
    }

    public static void onPause(Activity activity) {
        hook("onPause");
    }

    public static void onStop(Activity activity) {
        hook("onStop");
    }

    public static void onDestroy(Activity activity) {
        hook("onDestroy");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        hook("onNewIntent");
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        hook("onConfigurationChanged");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        hook("onActivityResult");
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        hook("onRequestPermissionsResult");
    }
}
