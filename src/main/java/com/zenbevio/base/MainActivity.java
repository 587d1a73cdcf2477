/*
 * Hosts a Unity game activity that drives five ad slots (banner, interstitial, reward video,
 * full-screen video and feed) and a login through ECUnionSDK. Native code sends short command
 * strings to onJniCall, which posts them to a main-looper Handler, and callJava maps each string
 * to a static show or visibility method. Those static methods reach the ads through
 * mGameMainActivity, so they work only after onCreate has assigned it. Most lifecycle callbacks
 * are forwarded to ECUnionSDK and to each ad that exists, and a granted reward is reported back to
 * native code through rvcb.
 */
package com.zenbevio.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.ec.union.ad.sdk.api.ECAd;
import com.ec.union.ad.sdk.api.ECAdType;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.ecu.pub.ECUnionSDK;
import com.ec.union.ecu.spg.intface.IECELoginResultListener;
import com.ec.union.ecu.spg.intface.IECQuitResultListener;
import com.ec.union.ecu.spg.model.UserInfo;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity implements JniBridge{
	private static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * Time in milliseconds of the last accepted full-video request; 0 means none has been accepted
	 * yet, which lets the first request through. Being static, it is shared by every instance in
	 * the process.
	 */
	private static long mFullVideoTime;
	private static long mRewardVideoTime;

	/**
	 * Implemented in native code; onCreate passes it this activity.
	 */
	public  native void rcb(Object obj);

	/**
	 * Implemented in native code; called from the reward video's onAdReward.
	 */
	public  native void rvcb();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		rcb(this);
		// Must be set before initAd and login, because they and every static ad method dereference
		// mGameMainActivity; reaching them earlier would throw NullPointerException.
		mGameMainActivity = this;
		ECUnionSDK.onMainActivityCreate(this);

		initAd();
		login();
	}

	/**
	 * Message.what tag for commands posted by onJniCall; handleMessage passes any other value only
	 * to super.
	 */
	static final int HANDLER_MSG_CALLJAVA = 1000;
	public static MainActivity mGameMainActivity;

	private ECAd bannerAd;
	private ECAd interstitialAd;
	private ECAd rewardVideoAd;
	private ECAd fullVideoAd;
	private ECAd feedAd;

	/**
	 * Creates each ad only while its field is still null, then starts it: banner and feed are
	 * shown, the two video ads are preloaded so isReady can already be true at the first show
	 * request, and the interstitial waits for showInterstitialAd.
	 */
	private void initAd(){
		if(bannerAd == null){
			bannerAd = new ECAd(this, new IECAdListener(){
				@Override
				public void onAdShow() {
					Log.i(TAG, "banner onAdShow");
				}

				@Override
				public void onAdFailed(ECAdError ecAdError) {
					Log.i(TAG, "banner onAdFailed: " + ecAdError.toString());
				}

				@Override
				public void onAdReady() {
					Log.i(TAG, "banner onAdReady");
					// Reapplies the last requested visibility once the banner has loaded.
					// mBannerIsShow starts false, so the banner shown by initAd stays hidden until
					// an "sba" command arrives, and a hide that came in while loading is not
					// undone.
					MainActivity.setBannerShow(mBannerIsShow);
				}

				@Override
				public void onAdClick() {
					Log.i(TAG, "banner onAdClick");
				}

				@Override
				public void onAdDismissed() {
					Log.i(TAG, "banner onAdDismissed");
				}

				@Override
				public void onAdReward() {
					Log.i(TAG, "banner onAdReward");
				}
			}, ECAdType.BANNER);
		}
		showBanner();

		if(interstitialAd == null){
			interstitialAd = new ECAd(this, new IECAdListener(){
				@Override
				public void onAdShow() {
					Log.i(TAG, "interstitial onAdShow");
				}

				@Override
				public void onAdFailed(ECAdError ecAdError) {
					Log.i(TAG, "interstitial onAdFailed: " + ecAdError.toString());
				}

				@Override
				public void onAdReady() {
					Log.i(TAG, "interstitial onAdReady");
				}

				@Override
				public void onAdClick() {
					Log.i(TAG, "interstitial onAdClick");
				}

				@Override
				public void onAdDismissed() {
					Log.i(TAG, "interstitial onAdDismissed");
				}

				@Override
				public void onAdReward() {
					Log.i(TAG, "interstitial onAdReward");
				}
			}, ECAdType.INTERSTITIAL);
		}

		if(rewardVideoAd == null){
			rewardVideoAd = new ECAd(this, new IECAdListener(){
				@Override
				public void onAdShow() {
					Log.i(TAG, "rewardVideo onAdShow");
				}

				@Override
				public void onAdFailed(ECAdError ecAdError) {
					Log.i(TAG, "rewardVideo onAdFailed: " + ecAdError.toString());
					// Reward video is the only slot whose failure is shown to the player, as a
					// toast.
					Toast.makeText(mGameMainActivity, "暂无广告，请稍后再试~", Toast.LENGTH_LONG).show();
				}

				@Override
				public void onAdReady() {
					Log.i(TAG, "rewardVideo onAdReady");
				}

				@Override
				public void onAdClick() {
					Log.i(TAG, "rewardVideo onAdClick");
				}

				@Override
				public void onAdDismissed() {
					Log.i(TAG, "rewardVideo onAdDismissed");
					if(rewardVideoAd != null){
						// Reloads after each dismissal so the next showRewardVideoAd finds an ad
						// ready instead of falling into its load branch.
						rewardVideoAd.loadAd(AdConstant.REWARDVIDEO_ID);
					}
				}

				@Override
				public void onAdReward() {
					Log.i(TAG, "rewardVideo onAdReward");
					rvcb();
				}
			}, ECAdType.REWARDVIDEO);
		}
		loadRewardVideoAd();

		if(fullVideoAd == null){
			fullVideoAd = new ECAd(this, new IECAdListener(){
				@Override
				public void onAdShow() {
					Log.i(TAG, "fullVideo onAdShow");
				}

				@Override
				public void onAdFailed(ECAdError ecAdError) {
					Log.i(TAG, "fullVideo onAdFailed: " + ecAdError.toString());
				}

				@Override
				public void onAdReady() {
					Log.i(TAG, "fullVideo onAdReady");
				}

				@Override
				public void onAdClick() {
					Log.i(TAG, "fullVideo onAdClick");
				}

				@Override
				public void onAdDismissed() {
					Log.i(TAG, "fullVideo onAdDismissed");
					if(fullVideoAd != null){
						// Same reload-on-dismiss as the reward video, ready for the next
						// showFullVideoAd.
						fullVideoAd.loadAd(AdConstant.FULLVIDEO_ID);
					}
				}

				@Override
				public void onAdReward() {
					Log.i(TAG, "rewardVideo onAdReward");
				}
			}, ECAdType.FULLVIDEO);
		}
		loadFullVideoAd();

		if(feedAd == null){
			feedAd = new ECAd(this, new IECAdListener(){
				@Override
				public void onAdShow() {
					Log.i(TAG, "feed onAdShow");
				}

				@Override
				public void onAdFailed(ECAdError ecAdError) {
					Log.i(TAG, "feed onAdFailed: " + ecAdError.toString());
				}

				@Override
				public void onAdReady() {
					Log.i(TAG, "feed onAdReady");
					// Same as the banner: mFeedIsShow starts false, so the feed stays hidden until
					// an "sfd" command.
					MainActivity.setFeedShow(mFeedIsShow);
				}

				@Override
				public void onAdClick() {
					Log.i(TAG, "feed onAdClick");
				}

				@Override
				public void onAdDismissed() {
					Log.i(TAG, "feed onAdDismissed");
				}

				@Override
				public void onAdReward() {
					Log.i(TAG, "feed onAdReward");
				}
			}, ECAdType.FEED);
		}
		showFeedAd();
	}

	// Only every third "show" request reloads the feed ad; the others just toggle visibility
	static public void showFeedAdForVisibility(boolean visibility) {
		setFeedShow(visibility);
		if(visibility){
			// The count starts at 0 and grows only on show requests: shows 1, 4 and 7 (counts 0,
			// 3, 6) call showFeedAd, while shows 2, 3, 5 and 6 only set visibility. Hide requests
			// leave the count alone.
			if(mGameMainActivity.mFeedShowNum % 3 == 0){
				showFeedAd();
			}
			mGameMainActivity.mFeedShowNum++;
		}
	}

	static public void showFeedAd() {
		Log.i(TAG, "展示feed广告---->");
		if(mGameMainActivity.feedAd != null){
			mGameMainActivity.feedAd.showAd(AdConstant.FEED_ID);
		}
	}

	static public void setFeedShow(boolean show){
		// Stored even when feedAd is null, so onAdReady can apply it later.
		mGameMainActivity.mFeedIsShow = show;
		if(mGameMainActivity.feedAd != null){
			Log.i(TAG, "设置feed广告Visibility：" + show);
			mGameMainActivity.feedAd.setVisibility(show);
		}
	}

	static public void loadFullVideoAd() {
		if(mGameMainActivity.fullVideoAd != null){
			Log.i(TAG, "加载全屏视频广告---->");
			mGameMainActivity.fullVideoAd.loadAd(AdConstant.FULLVIDEO_ID);
		}
	}

	// Requests within 3 seconds of the last accepted one are ignored
	static public void showFullVideoAd() {
		// Example: a request at t=10000 is accepted; one at t=12000 (2000 ms later) is dropped
		// without touching the timestamp; one at t=13001 (3001 ms) is accepted. The timestamp is
		// set before the readiness check, so a request that only triggers a load still opens a new
		// 3-second window.
		boolean show = mFullVideoTime == 0 || System.currentTimeMillis() - mFullVideoTime > 3000;
		if (show) {
			mFullVideoTime = System.currentTimeMillis();
		}
		if(mGameMainActivity.fullVideoAd != null){
			if(show){
				if(mGameMainActivity.fullVideoAd.isReady()){
					Log.i(TAG, "展示全屏视频广告...");
					mGameMainActivity.fullVideoAd.showAd(AdConstant.FULLVIDEO_ID);
				}
				else{
					Log.i(TAG, "full video ad is not ready");
					// Not ready: starts a load instead, so this request shows nothing and a later
					// request is needed once the ad has loaded.
					mGameMainActivity.fullVideoAd.loadAd(AdConstant.FULLVIDEO_ID);
				}
			}
		}
	}

	static public void loadRewardVideoAd() {
		if(mGameMainActivity.rewardVideoAd != null){
			Log.i(TAG, "加载激励视频广告---->");
			mGameMainActivity.rewardVideoAd.loadAd(AdConstant.REWARDVIDEO_ID);
		}
	}

	// Requests within 3 seconds of the last accepted one are ignored
	static public void showRewardVideoAd() {
		// Same throttle as showFullVideoAd but with its own timestamp, so the two video types
		// never block each other.
		boolean show = mRewardVideoTime == 0 || System.currentTimeMillis() - mRewardVideoTime > 3000;
		if (show) {
			mRewardVideoTime = System.currentTimeMillis();
		}
		if(mGameMainActivity.rewardVideoAd != null){
			if(show){
				if(mGameMainActivity.rewardVideoAd.isReady()){
					Log.i(TAG, "展示激励视频广告...");
					mGameMainActivity.rewardVideoAd.showAd(AdConstant.REWARDVIDEO_ID);
				}
				else{
					Log.i(TAG, "reward video ad is not ready");
					mGameMainActivity.rewardVideoAd.loadAd(AdConstant.REWARDVIDEO_ID);
				}
			}
		}
	}

	/**
	 * Unlike the video ads, no readiness check, throttle or reload happens here.
	 */
	static public void showInterstitialAd() {
		if(mGameMainActivity.interstitialAd != null){
			Log.i(TAG, "展示插屏---->");
			mGameMainActivity.interstitialAd.showAd(AdConstant.INTERSTITIAL_ID);
		}
	}

	private long mBannerShowNum = 0;
	private boolean mBannerIsShow;
	// Only every third "show" request reloads the banner; the others just toggle visibility
	static public void showBannerAdForVisibility(boolean visibility) {
		setBannerShow(visibility);
		if(visibility){
			// Same counting as the feed: shows 1, 4 and 7 reload the banner, the rest only toggle
			// visibility, and hides are not counted.
			if(mGameMainActivity.mBannerShowNum % 3 == 0){
				showBanner();
			}
			mGameMainActivity.mBannerShowNum++;
		}
	}

	static public void showBanner() {
		if(mGameMainActivity.bannerAd != null){
			Log.i(TAG, "展示banner---->");
			mGameMainActivity.bannerAd.showAd(AdConstant.BANNER_ID);
		}
	}

	static public void setBannerShow(boolean show){
		mGameMainActivity.mBannerIsShow = show;
		if(mGameMainActivity.bannerAd != null){
			Log.i(TAG, "设置banner广告Visibility：" + show);
			mGameMainActivity.bannerAd.setVisibility(show);
		}
	}

	/**
	 * Static and uses mGameMainActivity, so it works only after onCreate has set it. The result
	 * arrives through the listener; a failure is only logged.
	 */
	static public void login(){
		ECUnionSDK.login(mGameMainActivity, new IECELoginResultListener() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				Log.i(TAG, "login onSuccess ");
				if (userInfo != null) {
					Log.i(TAG, userInfo.toString());
					String uid = null;
					if (!TextUtils.isEmpty(userInfo.getUserId())) {
						uid = userInfo.getUserId();
					}
					String token = null;
					if (!TextUtils.isEmpty(userInfo.getUserId())) {
						token = userInfo.getUserName();
					}
				}
			}

			@Override
			public void onFailure(String msg) {
				Log.i(TAG, "login onFailure errMsg=" + msg);
			}
		});
	}

	// Called from native code; the command is handed to the main thread
	@Override
	public void onJniCall(String command) {
		// Any thread may call this; the handler runs callJava on the main looper, so the ad calls
		// and the Toast run on the UI thread.
		Message msg = new Message();
		msg.what = HANDLER_MSG_CALLJAVA;
		msg.obj = command;
		handler.sendMessage(msg);
	}

	private void callJava(String command){
		Logger.log(command);
		// Strings matching no case are ignored. A null command would throw NullPointerException
		// here, since switching on a null String does.
		switch (command) {
			case "srv":
				showRewardVideoAd();
				break;
			case "sfv":
				showFullVideoAd();
				break;
			case "sin":
				showInterstitialAd();
				break;
			case "sba":
				showBannerAdForVisibility(true);
				break;
			case "hba":
				showBannerAdForVisibility(false);
				break;
			case "sfd":
				showFeedAdForVisibility(true);
				break;
			case "hfd":
				showFeedAdForVisibility(false);
				break;
		}
	}

	private long mFeedShowNum = 0;
	private boolean mFeedIsShow;
	/**
	 * Created during construction, before onCreate, so the handler already exists when native code
	 * first calls onJniCall.
	 */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_MSG_CALLJAVA) {
				callJava((String)msg.obj);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back-down events return without calling super.dispatchKeyEvent, which is where onKeyDown
		// would otherwise be reached. Key-up events pass through.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The SDK decides whether to quit; onCancel does nothing, leaving the game running.
			ECUnionSDK.quit(MainActivity.this, new IECQuitResultListener() {
				@Override
				public void onCancel() {

				}

				@Override
				public void onQuit() {
					// Finishes the activity, then ends the process, so no game state survives a
					// confirmed quit.
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			});
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Same quit flow as dispatchKeyEvent, returning false for the back key instead of
			// passing it to super.
			ECUnionSDK.quit(MainActivity.this, new IECQuitResultListener() {
				@Override
				public void onCancel() {
				}

				@Override
				public void onQuit() {
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			});
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// ECUnionSDK is notified before the individual ads, after super; the other lifecycle
		// forwarders below keep the same order.
		ECUnionSDK.onStart(MainActivity.this);
		if(bannerAd != null){
			bannerAd.onStart();
		}
		if(interstitialAd != null){
			interstitialAd.onStart();
		}
		if(rewardVideoAd != null){
			rewardVideoAd.onStart();
		}
		if(fullVideoAd != null){
			fullVideoAd.onStart();
		}
		if(feedAd != null){
			feedAd.onStart();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		ECUnionSDK.onRestart(MainActivity.this);
		if(bannerAd != null){
			bannerAd.onRestart();
		}
		if(interstitialAd != null){
			interstitialAd.onRestart();
		}
		if(rewardVideoAd != null){
			rewardVideoAd.onRestart();
		}
		if(fullVideoAd != null){
			fullVideoAd.onRestart();
		}
		if(feedAd != null){
			feedAd.onRestart();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		ECUnionSDK.onResume(MainActivity.this);
		if(bannerAd != null){
			bannerAd.onResume();
		}
		if(interstitialAd != null){
			interstitialAd.onResume();
		}
		if(rewardVideoAd != null){
			rewardVideoAd.onResume();
		}
		if(fullVideoAd != null){
			fullVideoAd.onResume();
		}
		if(feedAd != null){
			feedAd.onResume();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		ECUnionSDK.onPause(MainActivity.this);
		if(bannerAd != null){
			bannerAd.onPause();
		}
		if(interstitialAd != null){
			interstitialAd.onPause();
		}
		if(rewardVideoAd != null){
			rewardVideoAd.onPause();
		}
		if(fullVideoAd != null){
			fullVideoAd.onPause();
		}
		if(feedAd != null){
			feedAd.onPause();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		ECUnionSDK.onStop(MainActivity.this);
		if(bannerAd != null){
			bannerAd.onStop();
		}
		if(interstitialAd != null){
			interstitialAd.onStop();
		}
		if(rewardVideoAd != null){
			rewardVideoAd.onStop();
		}
		if(fullVideoAd != null){
			fullVideoAd.onStop();
		}
		if(feedAd != null){
			feedAd.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		// Here the SDK and ads are torn down before super.onDestroy, the reverse of the other
		// callbacks, where super runs first.
		ECUnionSDK.onDestroy(MainActivity.this);
		if(bannerAd != null){
			bannerAd.onDestroy();
		}
		if(interstitialAd != null){
			interstitialAd.onDestroy();
		}
		if(rewardVideoAd != null){
			rewardVideoAd.onDestroy();
		}
		if(fullVideoAd != null){
			fullVideoAd.onDestroy();
		}
		if(feedAd != null){
			feedAd.onDestroy();
		}

		super.onDestroy();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ECUnionSDK.onNewIntent(MainActivity.this, intent);
		if(bannerAd != null){
			bannerAd.onNewIntent(intent);
		}
		if(interstitialAd != null){
			interstitialAd.onNewIntent(intent);
		}
		if(rewardVideoAd != null){
			rewardVideoAd.onNewIntent(intent);
		}
		if(fullVideoAd != null){
			fullVideoAd.onNewIntent(intent);
		}
		if(feedAd != null){
			feedAd.onNewIntent(intent);
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the ads receive the saved state; ECUnionSDK is not called here.
		super.onSaveInstanceState(outState);
		if(bannerAd != null){
			bannerAd.onSaveInstanceState(outState);
		}
		if(interstitialAd != null){
			interstitialAd.onSaveInstanceState(outState);
		}
		if(rewardVideoAd != null){
			rewardVideoAd.onSaveInstanceState(outState);
		}
		if(fullVideoAd != null){
			fullVideoAd.onSaveInstanceState(outState);
		}
		if(feedAd != null){
			feedAd.onSaveInstanceState(outState);
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ECUnionSDK.onConfigurationChanged(MainActivity.this, newConfig);
		if(bannerAd != null){
			bannerAd.onConfigurationChanged(newConfig);
		}
		if(interstitialAd != null){
			interstitialAd.onConfigurationChanged(newConfig);
		}
		if(rewardVideoAd != null){
			rewardVideoAd.onConfigurationChanged(newConfig);
		}
		if(fullVideoAd != null){
			fullVideoAd.onConfigurationChanged(newConfig);
		}
		if(feedAd != null){
			feedAd.onConfigurationChanged(newConfig);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// These results go only to ECUnionSDK, not to the individual ads.
		ECUnionSDK.onActivityResult(MainActivity.this, requestCode, resultCode, data);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ECUnionSDK.onRequestPermissionsResult(MainActivity.this, requestCode, permissions, grantResults);
	}
}
