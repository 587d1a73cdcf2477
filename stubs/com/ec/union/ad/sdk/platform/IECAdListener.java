package com.ec.union.ad.sdk.platform;

/**
 * Stand-in for the ad SDK's listener: what an ad tells the app.
 */
public interface IECAdListener {
    void onAdShow();

    void onAdFailed(ECAdError error);

    void onAdReady();

    void onAdClick();

    void onAdDismissed();

    void onAdReward();
}
