/*
 * Application subclass that loads the il2cppbase library when the class loads, then at each early
 * stage calls a native method before forwarding that stage to ECUnionSDK.
 */
package com.zenbevio.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.ec.union.ecu.pub.ECUnionSDK;

public class MyApp extends Application {

    private native void gdex(Context context);
    private native void gapp(Application application);

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        gdex(base);

        ECUnionSDK.attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        gapp(this);

        ECUnionSDK.onApplicationCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ECUnionSDK.onApplicationConfigurationChanged(this, newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ECUnionSDK.onApplicationLowMemory(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ECUnionSDK.onApplicationTerminate(this);
    }

    static {
        // Runs when the class loads, before attachBaseContext, so gdex and gapp can be bound when
        // first called.
        System.loadLibrary("il2cppbase");
    }
}
