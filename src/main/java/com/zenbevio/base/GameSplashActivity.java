/*
 * Shows a splash ad at launch through the ad SDK's splash manager. onCreate first registers a
 * listener, then names MainActivity as the activity to start after the splash, and only then shows
 * the splash with the splash placement id, so both are set before showing.
 */
package com.zenbevio.base;

import android.os.Bundle;
import android.util.Log;

import com.ec.union.ad.sdk.api.ECSplashActivity;
import com.ec.union.ad.sdk.api.ECSplashMgr;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

public class GameSplashActivity extends ECSplashActivity {
    /**
     * Evaluates to "GameSplashActivity", the class's simple name.
     */
    private static final String TAG = GameSplashActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle bundle) {
        // Android requires the superclass onCreate to run before the activity does its own setup.
        super.onCreate(bundle);

        // Each callback only writes an info log under TAG; none changes state or starts another
        // screen.
        ECSplashMgr.getInstance().createSplash(new IECAdListener() {

            @Override
            public void onAdShow() {
                Log.i(TAG, "splash onAdShow");
            }

            @Override
            public void onAdFailed(ECAdError error) {
                Log.i(TAG, "splash onAdFailed: " + error.toString());
            }

            @Override
            public void onAdReady() {
                Log.i(TAG, "splash onAdReady");
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "splash onAdClick");
            }

            @Override
            public void onAdDismissed() {
                Log.i(TAG, "splash onAdDismissed");
            }

            @Override
            public void onAdReward() {
                Log.i(TAG, "splash onAdReward");
            }
        }); // 创建闪屏广告。

        // 设置闪屏结束以后启动的 Activity 全类名。
        ECSplashMgr.getInstance().setSplashEntryClsNm(MainActivity.class.getName());

        // 显示闪屏。
        showSplash();
    }

    private void showSplash() {
        // 显示闪屏，代码入参：闪屏广告位 id。
        ECSplashMgr.getInstance().showSplash(AdConstant.SPLASH_ID);
    }
}
