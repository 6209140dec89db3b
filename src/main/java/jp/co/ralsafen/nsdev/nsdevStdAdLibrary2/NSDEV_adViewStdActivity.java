/*
 * Base Activity for screens with a banner, an interstitial, menus and a startup message.
 * Subclasses store settings through the setters; super.onCreate then passes the shared
 * NSDEV_STD_INFO and NSDEV_ACTIVITY_INFO to the nsdev_AdCommon steps in a fixed order. The startup
 * dialog is built here from the configured display and button info, and a ticked checkbox is saved
 * so the dialog does not come back. Menu callbacks, finishing and the back key all go through
 * nsdev_AdCommon with the same two info objects.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

/**
 * 広告・メニュー付きActivityの基底クラス。処理は nsdev_AdCommon の関数に任せる。
 * Subclasses call setContentView and the setters below before super.onCreate.
 */
public class NSDEV_adViewStdActivity extends Activity {

	// 標準情報とActivity情報（生成時に用意）
	protected nsdev_AdCommon.NSDEV_STD_INFO _nsdev_std_info = new nsdev_AdCommon.NSDEV_STD_INFO();
	protected nsdev_AdCommon.NSDEV_ACTIVITY_INFO _activity_info = new nsdev_AdCommon.NSDEV_ACTIVITY_INFO();

	{
		// This is an instance initializer, so the info already points at this activity before any
		// setter or onCreate of a subclass runs.
		_activity_info.activity = this;
		_activity_info.context = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		nsdev_AdCommon.onCreate_Ad_Initialize(_activity_info, _nsdev_std_info);
		// The request built for the banner is reused for the interstitial load on the next line.
		AdRequest adRequest = nsdev_AdCommon.onCreate_Ad_loadAd(_activity_info, _nsdev_std_info);
		nsdev_AdCommon.onCreate_Ad_CreateInterstitialAd(_activity_info, _nsdev_std_info._interstitialad, adRequest, _nsdev_std_info);
		nsdev_AdCommon.onCreate_Ad_setAppNameTextView(_activity_info, _nsdev_std_info);

		// The bundle is null only on first creation, so a recreated screen, for example after
		// rotation, does not show the startup message again.
		if (savedInstanceState == null) {
			showStartupMessage();
		}
	}

	/**
	 * 起動メッセージ（メイン画面のみ。広告を隠す案内は広告非表示中には出さない。
	 * 「今後表示しない」にチェックして閉じた後は出さない）
	 */
	private void showStartupMessage() {
		final nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_INFO smi = _nsdev_std_info.startupMessageInfo;
		// There are three gates: this is not the main screen, the message is switched off in the
		// info, or the user ticked the checkbox earlier and it was saved under
		// KEY_STARTUP_MESSAGE_OFF.
		if (!_activity_info.mainActivity || !smi.bMessageDisp || nsdev_AdView.getPrefs(this).getBoolean(nsdev_AdView.KEY_STARTUP_MESSAGE_OFF, false)) {
			return;
		}
		// The ad-hiding prompt is pointless once rewarded views have already hidden the ads.
		if (smi.iMessageStyle == nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_INFO.NSDEV_STARTUP_MESSAGE_STYLE_INFO.Style_AdHidden && nsdev_AdView.isHiddenAdv(this).bAdHidden) {
			return;
		}

		AlertDialog.Builder adb = nsdev_AdCommon.getAlertDialogBuilder(this, _nsdev_std_info);
		adb.setCustomTitle(dispText(new TextView(this), smi.startupMessageDispInfo_Title, Nsdev_stdCommon.NSDevMessage.NSDEV_STD_STRING_STYLE.Style_msg_stdad_ad_start_title));
		// メッセージと、その下に枠付きのチェックボックス
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(dispText(new TextView(this), smi.startupMessageDispInfo_Message, Nsdev_stdCommon.NSDevMessage.NSDEV_STD_STRING_STYLE.Style_msg_stdad_ad_start_msg));
		// dispText is generic, so the CheckBox comes back with its own type and click can read its
		// checked state.
		final CheckBox cb = dispText(new CheckBox(this), smi.startupMessageDispInfo_Checkbox, Nsdev_stdCommon.NSDevMessage.NSDEV_STD_STRING_STYLE.Style_msg_stdad_ad_start_msg_check);
		FrameLayout frame = new FrameLayout(this);
		// Equal padding on all four sides lets the frame's background show as a border of that
		// width around the checkbox.
		int f = smi.startupMessageDispInfo_CheckboxFrame.iFrameSize;
		frame.setPadding(f, f, f, f);
		if (smi.startupMessageDispInfo_CheckboxFrame.bSetBackColor) {
			frame.setBackgroundColor(smi.startupMessageDispInfo_CheckboxFrame.iBackColor);
		}
		frame.addView(cb);
		ll.addView(frame);
		adb.setView(ll);
		// Each visible button goes into the dialog slot of its style. A later visible button of
		// the same style replaces an earlier one, because the builder keeps one button per slot. A
		// style outside the three cases is skipped.
		for (final nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_BUTTON_INFO b : smi.button) {
			if (!b.bVisibled) {
				continue;
			}
			switch (b.iStyle) {
				case nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_INFO.NSDEV_STARTUP_MESSAGE_BUTTON_STYLE_INFO.Style_Positive:
					adb.setPositiveButton(textOr(b.sDisp, Nsdev_stdCommon.NSDevMessage.NSDEV_STD_STRING_STYLE.Style_msg_stdad_yes), (dialog, which) -> click(b, cb));
					break;
				case nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_INFO.NSDEV_STARTUP_MESSAGE_BUTTON_STYLE_INFO.Style_Neutral:
					adb.setNeutralButton(textOr(b.sDisp, Nsdev_stdCommon.NSDevMessage.NSDEV_STD_STRING_STYLE.Style_msg_stdad_cancel), (dialog, which) -> click(b, cb));
					break;
				case nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_INFO.NSDEV_STARTUP_MESSAGE_BUTTON_STYLE_INFO.Style_Negative:
					adb.setNegativeButton(textOr(b.sDisp, Nsdev_stdCommon.NSDevMessage.NSDEV_STD_STRING_STYLE.Style_msg_stdad_no), (dialog, which) -> click(b, cb));
					break;
			}
		}
		adb.show();
	}

	// 指定の文字列、なければライブラリの既定文字列
	private String textOr(String s, int style) {
		// A null string, as judged by NSDStr.isNull, falls back to the library string resource for
		// the given style.
		return Nsdev_stdCommon.NSDStr.isNull(s) ? getString(Nsdev_stdCommon.NSDevMessage.getStringID(style)) : s;
	}

	// 表示情報の文字列（なければ既定文字列）と、設定された背景色・文字色
	private <T extends TextView> T dispText(T tv, nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_DISP_INFO info, int style) {
		// Padding is 8 dp converted to pixels for the screen density.
		int p = Nsdev_stdCommon.NSDResource.convertDpToPx(this, 8);
		tv.setPadding(p, p, p, p);
		tv.setText(textOr(info.sDisp, style));
		if (info.bSetBackColor) {
			tv.setBackgroundColor(info.iBackColor);
		}
		if (info.bSetTextColor) {
			tv.setTextColor(info.iTextColor);
		}
		return tv;
	}

	// チェックされていれば次回から起動メッセージを出さない
	private void click(nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_BUTTON_INFO b, CheckBox cb) {
		// The opt-out is saved before the button's own handler runs, whichever button was pressed.
		if (cb.isChecked()) {
			nsdev_AdView.getPrefs(this).edit().putBoolean(nsdev_AdView.KEY_STARTUP_MESSAGE_OFF, true).apply();
		}
		if (b.Interface_State != null) {
			b.Interface_State.click(b);
		}
	}

	//--------------------------------------------
	// 設定（super.onCreate の前に呼ぶ）
	//--------------------------------------------
	public void InitAd(boolean b) {
		// Every setter in this block only stores a value in the shared info; nothing is applied
		// until super.onCreate reads it.
		_nsdev_std_info._bInitAd = b;
	}

	public void setMainActivity(boolean b) {
		_activity_info.mainActivity = b;
	}

	public void setAdBannerAdLinearLayoutID(int id) {
		_nsdev_std_info._lladView_ID = id;
	}

	public void setAdDebug(boolean b) {
		_nsdev_std_info._bDebug = b;
	}

	public void setAdadmobID(int id) {
		_nsdev_std_info._admob_ID = id;
	}

	public void setAdBannerAdID(int id) {
		_nsdev_std_info._bennerad._BannerAd_ID = id;
	}

	public void setAdBannerAdID(int id, AdSize adSize) {
		_nsdev_std_info._bennerad._BannerAd_ID = id;
		_nsdev_std_info._bennerad._BannerAd_AdSize = adSize;
	}

	public void setAdMenuID(int id) {
		_nsdev_std_info._iMenuID = id;
	}

	public void bInterstitialAd(boolean b) {
		_nsdev_std_info._interstitialad._bInterstitialAd = b;
	}

	public void setAdInterstitialAdID(int id, boolean mute, boolean closeActivity) {
		_nsdev_std_info._interstitialad._InterstitialAd_ID = id;
		_nsdev_std_info._interstitialad._bInterstitialAd_Mute = mute;
		_nsdev_std_info._interstitialad._bInterstitialAd_CloseActivity = closeActivity;
	}

	// 広告の最大表示数（間隔）
	public void _setAdMaxValue(nsdev_AdCommon.NSDEV_AD_STYLE style, int value) {
		// Only the interstitial style is stored; any other style passed here is ignored.
		if (style == nsdev_AdCommon.NSDEV_AD_STYLE.InterstitialAd) {
			_nsdev_std_info._interstitialad._InterstitialAdCount = value;
		}
	}

	public void menuAdClickEnd(boolean b) {
		_nsdev_std_info._bMenuClickEnd = b;
	}

	//--------------------------------------------
	// メニュー・終了
	//--------------------------------------------
	public void MenuOnClick(View v) {
		nsdev_AdCommon.MenuOnClick_Ad(v, _activity_info, _nsdev_std_info);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		nsdev_AdCommon.onCreateContextMenu_Ad(menu, v, menuInfo, _activity_info, _nsdev_std_info);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		nsdev_AdCommon.onContextItemSelected_Ad(item, _activity_info, _nsdev_std_info);
		// The item is always reported as handled, whatever nsdev_AdCommon did with it.
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		nsdev_AdCommon.onCreateOptionsMenu_Ad(menu, _activity_info, _nsdev_std_info);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		nsdev_AdCommon.onOptionsItemSelected_Ad(item, _activity_info, _nsdev_std_info);
		return true;
	}

	// 終了処理（インタースティシャル広告や確認メッセージは設定に従う）
	public void finishActivity() {
		nsdev_AdCommon.finishActivity_Ad(_activity_info, _nsdev_std_info);
	}

	// バックキーも終了処理を通す
	@Override
	public void onBackPressed() {
		// Back goes through the same path as a finish button, so the configured interstitial or
		// confirmation dialog applies to it as well.
		finishActivity();
	}
}
