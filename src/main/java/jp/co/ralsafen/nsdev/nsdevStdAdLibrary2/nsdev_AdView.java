/*
 * Keeps the persistent ad state in one SharedPreferences file: the rewarded view count, the
 * threshold that turns ads off, the interstitial call counter and the startup-message opt-out.
 * Interstitials load into NSDEV_INTERSTITIALAD_INFO, either every call or on every count-th call,
 * and are skipped entirely while ads are hidden. At finish, a loaded ad is shown first and the
 * activity ends when it closes. The confirm variants put a yes/no dialog in front of that. Two
 * static fields, _finishAndRemoveTask and beforeFinish, decide how every finish path ends.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 広告の表示と終了処理
 */
public class nsdev_AdView {

	// 保存先と、広告非表示チェックカウント・起動メッセージ非表示のキー名
	private static final String PREFS_NAME = "nsdev_AdView";
	/**
	 * This is the number of rewarded views needed before ads are hidden; it is read with a default
	 * of 1.
	 */
	private static final String KEY_HIDDEN_CHECK_COUNT = "AdvHiddenCheckCount";
	static final String KEY_STARTUP_MESSAGE_OFF = "StartupMessageOff";

	// 終了時にタスクも削除するか（終了処理の直前に nsdev_AdCommon が設定する）
	public static boolean _finishAndRemoveTask = true;

	// 終了前に呼ばれる関数（メイン画面の終了時のみ）
	public static Beforefinish beforeFinish = null;

	public interface Beforefinish {
		void beforeFinishCall();
	}

	// 広告非表示の状態
	public static class HiddenAdvInfo {
		public boolean bAdHidden = false;
	}

	static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Ads are hidden once the rewarded videos watched reach the check count (1 when none is set).
	 */
	public static HiddenAdvInfo isHiddenAdv(Context context) {
		SharedPreferences prefs = getPrefs(context);
		HiddenAdvInfo info = new HiddenAdvInfo();
		// The stored threshold is clamped to at least 1. With threshold 3, two rewards give 2 >=
		// 3, false, and the third gives true. A stored 0 acts as 1.
		info.bAdHidden = prefs.getInt(nsdev_AdCommon.NSDEV_AD_COUNT_NAME.KEY_COUNT_REWARDED, 0) >= Math.max(1, prefs.getInt(KEY_HIDDEN_CHECK_COUNT, 1));
		return info;
	}

	// リワード広告を1回見た（AdmobHiddenActivity から）
	static void addRewardedCount(Context context) {
		SharedPreferences prefs = getPrefs(context);
		// apply writes asynchronously but updates the in-memory preferences at once, so
		// isHiddenAdv right after this already sees the new count.
		prefs.edit().putInt(nsdev_AdCommon.NSDEV_AD_COUNT_NAME.KEY_COUNT_REWARDED, prefs.getInt(nsdev_AdCommon.NSDEV_AD_COUNT_NAME.KEY_COUNT_REWARDED, 0) + 1).apply();
	}

	public static int getHiddenAdvCheckCount(Activity activity) {
		// The stored value is returned unclamped; isHiddenAdv treats anything below 1 as 1.
		return getPrefs(activity).getInt(KEY_HIDDEN_CHECK_COUNT, 1);
	}

	public static void setHiddenAdvCheckCount(Activity activity, int value) {
		getPrefs(activity).edit().putInt(KEY_HIDDEN_CHECK_COUNT, value).apply();
	}

	// 広告リクエスト（デバッグ）
	public static AdRequest getadRequest() {
		return new AdRequest.Builder().build();
	}

	public static AdRequest getadRequest(ArrayList<String> testDeviceIds) {
		// The test device list goes into the global MobileAds configuration, so it affects every
		// later request, not only the one returned here.
		MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
		return new AdRequest.Builder().build();
	}

	// 広告リクエスト（リリース）
	public static AdRequest getReleaseadRequest() {
		return new AdRequest.Builder().build();
	}

	public static AdRequest getReleaseadRequest(String testDeviceId) {
		// The single ID goes through the list overload, so it also changes the global request
		// configuration.
		return getadRequest(new ArrayList<String>(Collections.singletonList(testDeviceId)));
	}

	/**
	 * インタースティシャル広告を読み込む（回数は数えない）。読み込めたら終了時に表示する。
	 */
	public static void setCreateInterstitialAd(nsdev_AdCommon.NSDEV_ACTIVITY_INFO activityInfo, nsdev_AdCommon.NSDEV_INTERSTITIALAD_INFO interstitialInfo, AdRequest adRequest, String adUnitId, boolean mute) {
		// showOnLoad is false, so the loaded ad is kept for finishNoMessage_CheckAndShowAdv and
		// the persisted counter is not touched.
		loadInterstitialAd(activityInfo, interstitialInfo, adRequest, adUnitId, mute, false);
	}

	/**
	 * Activity終了時に表示するインタースティシャル広告: count回に1回だけ読み込む
	 */
	public static void CreateInterstitialAd(nsdev_AdCommon.NSDEV_ACTIVITY_INFO activityInfo, nsdev_AdCommon.NSDEV_INTERSTITIALAD_INFO interstitialInfo, AdRequest adRequest, String adUnitId, boolean mute, int count) {
		CreateInterstitialAd(activityInfo, interstitialInfo, adRequest, adUnitId, mute, count, true);
	}

	/**
	 * The persisted count (KEY_COUNT) goes up by one per call; on every count-th call the ad is
	 * loaded, to be shown at finish (closeActivity) or as soon as it has loaded.
	 */
	public static void CreateInterstitialAd(nsdev_AdCommon.NSDEV_ACTIVITY_INFO activityInfo, nsdev_AdCommon.NSDEV_INTERSTITIALAD_INFO interstitialInfo, AdRequest adRequest, String adUnitId, boolean mute, int count, boolean closeActivity) {
		SharedPreferences prefs = getPrefs(activityInfo.context);
		// With count 3, the first two calls store 1 and 2 and return. The third gives n = 3,
		// resets the counter to 0 and loads. A count of 1 or less loads on every call.
		int n = prefs.getInt(nsdev_AdCommon.NSDEV_AD_COUNT_NAME.KEY_COUNT, 0) + 1;
		if (n < count) {
			prefs.edit().putInt(nsdev_AdCommon.NSDEV_AD_COUNT_NAME.KEY_COUNT, n).apply();
			return;
		}
		prefs.edit().putInt(nsdev_AdCommon.NSDEV_AD_COUNT_NAME.KEY_COUNT, 0).apply();
		// closeActivity true keeps the ad for finish; false shows it as soon as it loads.
		loadInterstitialAd(activityInfo, interstitialInfo, adRequest, adUnitId, mute, !closeActivity);
	}

	private static void loadInterstitialAd(final nsdev_AdCommon.NSDEV_ACTIVITY_INFO activityInfo, final nsdev_AdCommon.NSDEV_INTERSTITIALAD_INFO interstitialInfo, AdRequest adRequest, String adUnitId, boolean mute, final boolean showOnLoad) {
		// While ads are hidden nothing is requested, and mInterstitialAd is left unchanged.
		if (isHiddenAdv(activityInfo.context).bAdHidden) {
			return;
		}
		// Muting is an app-wide MobileAds setting, not a setting of this one ad.
		MobileAds.setAppMuted(mute);
		InterstitialAd.load(activityInfo.context, adUnitId, adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				if (showOnLoad) {
					interstitialAd.show(activityInfo.activity);
				} else {
					// A later successful load overwrites this reference.
					interstitialInfo.mInterstitialAd = interstitialAd;
				}
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				// Clearing the reference makes finish go straight to finishNoMessage_NotAdv.
				interstitialInfo.mInterstitialAd = null;
			}
		});
	}

	/**
	 * 読み込み済みのインタースティシャル広告があれば表示し、閉じたら終了。なければそのまま終了。
	 * (広告非表示中は読み込まれない)
	 */
	public static void finishNoMessage_CheckAndShowAdv(nsdev_AdCommon.NSDEV_ACTIVITY_INFO activityInfo, nsdev_AdCommon.NSDEV_INTERSTITIALAD_INFO interstitialInfo) {
		final Activity activity = activityInfo.activity;
		InterstitialAd ad = interstitialInfo.mInterstitialAd;
		if (ad == null) {
			finishNoMessage_NotAdv(activity);
			return;
		}
		// The reference is cleared before showing, so the same ad object is not shown again by a
		// second finish.
		interstitialInfo.mInterstitialAd = null;
		// Both dismissal and a failure to show end the activity, so finishing does not depend on
		// the ad working.
		ad.setFullScreenContentCallback(new FullScreenContentCallback() {
			@Override
			public void onAdDismissedFullScreenContent() {
				finishNoMessage_NotAdv(activity);
			}

			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError) {
				finishNoMessage_NotAdv(activity);
			}
		});
		ad.show(activity);
	}

	/**
	 * 広告もメッセージもなしで終了
	 */
	public static void finishNoMessage_NotAdv(Activity activity) {
		// beforeFinish runs only when the activity is an NSDEV_adViewStdActivity marked as the
		// main screen.
		if (beforeFinish != null && activity instanceof NSDEV_adViewStdActivity && ((NSDEV_adViewStdActivity) activity)._activity_info.mainActivity) {
			beforeFinish.beforeFinishCall();
		}
		// finishAndRemoveTask also removes the task from the recent tasks list; finish only ends
		// this activity.
		if (_finishAndRemoveTask) {
			activity.finishAndRemoveTask();
		} else {
			activity.finish();
		}
	}

	/**
	 * 終了確認（メッセージがなければ既定の文言）
	 */
	public static void finishmessage_NotAdv(final Activity activity, int appNameStrRes, nsdev_AdCommon.NSDEV_STD_INFO stdInfo) {
		// Without a configured message, the library's default finish text is used.
		String msg = Nsdev_stdCommon.NSDStr.isNull(stdInfo._finishMessage) ? activity.getString(Nsdev_stdCommon.NSDevMessage.getStringID(Nsdev_stdCommon.NSDevMessage.NSDEV_STD_STRING_STYLE.Style_msg_stdad_finish)) : stdInfo._finishMessage;
		confirm(activity, appNameStrRes, msg, stdInfo, () -> finishNoMessage_NotAdv(activity));
	}

	/**
	 * 戻る確認: メッセージがあれば確認後に終了、なければそのまま終了
	 */
	public static void returnmessage_NotAdv(final Activity activity, int appNameStrRes, nsdev_AdCommon.NSDEV_STD_INFO stdInfo) {
		// Unlike finishmessage_NotAdv there is no default text here; without a message no dialog
		// appears at all.
		if (Nsdev_stdCommon.NSDStr.isNull(stdInfo._finishMessage)) {
			finishNoMessage_NotAdv(activity);
			return;
		}
		confirm(activity, appNameStrRes, stdInfo._finishMessage, stdInfo, () -> finishNoMessage_NotAdv(activity));
	}

	/**
	 * 戻る確認の後、広告があれば表示して終了
	 */
	public static void returnmessage_CheckAndShowAdv(final nsdev_AdCommon.NSDEV_ACTIVITY_INFO activityInfo, final nsdev_AdCommon.NSDEV_INTERSTITIALAD_INFO interstitialInfo, int appNameStrRes, nsdev_AdCommon.NSDEV_STD_INFO stdInfo) {
		// Any loaded interstitial appears only after the user answers yes.
		confirm(activityInfo.activity, appNameStrRes, stdInfo._finishMessage, stdInfo, () -> finishNoMessage_CheckAndShowAdv(activityInfo, interstitialInfo));
	}

	// はい／いいえの確認ダイアログ（はいで yes を実行）
	private static void confirm(Activity activity, int titleStrRes, String msg, nsdev_AdCommon.NSDEV_STD_INFO stdInfo, final Runnable yes) {
		AlertDialog.Builder adb = nsdev_AdCommon.getAlertDialogBuilder(activity, stdInfo);
		// A title resource of 0 means the dialog has no title.
		if (titleStrRes != 0) {
			adb.setTitle(titleStrRes);
		}
		adb.setMessage(msg);
		adb.setPositiveButton(Nsdev_stdCommon.NSDevMessage.getStringID(Nsdev_stdCommon.NSDevMessage.NSDEV_STD_STRING_STYLE.Style_msg_stdad_yes), (dialog, which) -> yes.run());
		// A null listener on No just closes the dialog and leaves the activity open.
		adb.setNegativeButton(Nsdev_stdCommon.NSDevMessage.getStringID(Nsdev_stdCommon.NSDevMessage.NSDEV_STD_STRING_STYLE.Style_msg_stdad_no), null);
		adb.show();
	}
}
