package com.ec.union.ad.sdk.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the ad SDK's splash screen: it hands itself to ECSplashMgr, which ends it.
 */
public class ECSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ECSplashMgr.getInstance().activity = this;
    }
}
