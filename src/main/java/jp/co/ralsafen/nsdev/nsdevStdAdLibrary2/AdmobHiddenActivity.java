/*
 * Offers to hide ads in exchange for watching a rewarded video, with the ad settings taken from
 * the Intent extras. OK picks one rewarded unit ID from the list and shows that video once it has
 * loaded. Earning the reward raises the persisted rewarded count and sets RESULT_OK; closing the
 * video then finishes the screen through the base class. Cancel finishes with the default result,
 * and a load failure only shows the SDK's message in a toast, leaving the screen open.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * 広告非表示画面: リワード動画を最後まで見ると広告を非表示にして RESULT_OK を返す。
 * 見なければ広告はそのまま（RESULT_CANCELED）。
 */
public class AdmobHiddenActivity extends NSDEV_adViewStdActivity {

	private boolean bAdvDebugFlag;
	private String[] sAdHidden_admob_id_rw_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		bAdvDebugFlag = intent.getBooleanExtra("bAdvDebugFlag", false);
		sAdHidden_admob_id_rw_list = intent.getStringArrayExtra("sAdHidden_admob_id_rw_list");

		setContentView(R.layout.nsdev_admob_hidden);
		findViewById(R.id.nsdev_btn_adhidden_ok).setOnClickListener(v -> loadRewardedAd());
		findViewById(R.id.nsdev_btn_adhidden_cancel).setOnClickListener(v -> finishActivity());

		// バナー広告
		setAdDebug(bAdvDebugFlag);
		setAdBannerAdLinearLayoutID(R.id.nsdev_ll_adhidden_ad);
		setAdBannerAdID(intent.getIntExtra("iAdHidden_admob_Banner_ID", 0));
		super.onCreate(savedInstanceState);
	}

	// リワード動画を読み込み（IDは一覧から選ぶ）、読めたら表示する
	private void loadRewardedAd() {
		// IntRandom gets the bounds 0 and length - 1, so each OK press can use a different unit
		// from the list.
		String adUnitId = sAdHidden_admob_id_rw_list[Nsdev_stdCommon.NSDNumeric.IntRandom(0, sAdHidden_admob_id_rw_list.length - 1)];
		RewardedAd.load(this, adUnitId, bAdvDebugFlag ? nsdev_AdView.getadRequest() : nsdev_AdView.getReleaseadRequest(), new RewardedAdLoadCallback() {
			@Override
			public void onAdLoaded(RewardedAd rewardedAd) {
				// 閉じたら画面を終える
				rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						finishActivity();
					}
				});
				rewardedAd.show(AdmobHiddenActivity.this, rewardItem -> {
					// 報酬: 広告非表示を記録
					nsdev_AdView.addRewardedCount(AdmobHiddenActivity.this);
					// The result is set here, before dismissal reaches finishActivity, so the
					// finishing screen returns RESULT_OK. Without the reward the result stays at
					// the default.
					setResult(RESULT_OK);
				});
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				Nsdev_stdCommon.NSDToast.dispToastMessage(AdmobHiddenActivity.this, loadAdError.getMessage(), Toast.LENGTH_SHORT);
			}
		});
	}
}
