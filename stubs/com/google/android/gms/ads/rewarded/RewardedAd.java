// Stand-in for the AdMob SDK (not served here): a load reports no fill, so no reward is granted,
// unless a test has called setTestReward(true): then the load succeeds and show() grants the reward
// and closes at once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
	private static boolean testReward = false;

	private FullScreenContentCallback callback;

	private RewardedAd() {
	}

	// Test hook of this stand-in only: whether the next rewarded videos load and grant their reward.
	public static void setTestReward(boolean granted) {
		testReward = granted;
	}

	public static void load(Context context, String adUnitId, AdRequest adRequest, final RewardedAdLoadCallback loadCallback) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (testReward) {
				loadCallback.onAdLoaded(new RewardedAd());
			} else {
				loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
			}
		});
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	public void show(Activity activity, OnUserEarnedRewardListener listener) {
		// Granted at once with nothing shown; the SDK grants only after viewing.
		listener.onUserEarnedReward(new RewardItem() {});
		if (callback != null) {
			callback.onAdDismissedFullScreenContent();
		}
	}
}
