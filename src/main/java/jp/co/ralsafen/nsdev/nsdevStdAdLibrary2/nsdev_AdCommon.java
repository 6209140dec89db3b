/*
 * Holds the settings an Activity passes to the ad and menu helpers, and runs the shared steps for
 * AdMob banners, interstitials, menus and finishing. From onCreate a caller fills NSDEV_STD_INFO
 * and NSDEV_ACTIVITY_INFO. It then starts the SDK, loads the banner, hands the returned AdRequest
 * to the interstitial setup and wires the title view as the context menu anchor. Menu callbacks
 * inflate the configured XML, and the item handler matches the selected ID against the fixed ID
 * fields, then against the Google site list and the help list. Finish paths copy
 * _finishAndRemoveTask into nsdev_AdView, then choose a dialog or none, with or without an
 * interstitial.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.search.SearchAdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 広告共通
 */

public class nsdev_AdCommon {

	/**
	 * Holds the Intent extra key under which onOptionsItemSelected_Ad passes the help entry ID to
	 * the help Activity.
	 */
	public static class NSDEV_KEY_NAME{

		// ヘルプメニューIDのキー名
		public static final String KEY_HELP_MENU_ID = "menuID";
	}

	/**
	 Googleサイトの表示スタイル
	 */
	public static class NSDEV_GOOGLE_SITE_STYLE{

		/**
		 * Values of NSDEV_GOOGLE_SITE._iSiteStyle. onOptionsItemSelected_Ad opens Style_Normal and
		 * Style_MyGoogleSite the same way, and handles any value outside these three like
		 * Style_Normal.
		 */
		public static final int Style_Normal = 0;						//　通常
		public static final int Style_MyGoogleSite = 1;					//　マイグーグルサイト
		public static final int Style_YoutubeSite = 2;					//　Youtube説明サイト
	}

	/**
	 Googleサイト情報
	 */
	public static class NSDEV_GOOGLE_SITE{

		/**
		 * Passed unchanged to the menu function that opens the page, which is reached only when
		 * _menu_ID equals the selected item ID.
		 */
		public String _google_site_AddUrl;										// 表示するサイトのURL
		public int _menu_ID;													// MenuID
		/**
		 * Defaults to Style_MyGoogleSite, so an entry that never sets it is opened with the Google
		 * site call.
		 */
		public int _iSiteStyle = NSDEV_GOOGLE_SITE_STYLE.Style_MyGoogleSite;	// 表示スタイル
	}

	/**
	 広告表示スタイル
	 */
	public static class NSDEV_AD_DISP_STYLE{

		/**
		 * Values for the _DispStyle fields of the banner and interstitial settings. No method in
		 * this class reads them.
		 */
		public static final int StyleAuto = 0;						//　自動表示
		public static final int StyleON = 1;						//　明示的にON
		public static final int StyleOFF = 2;						//　明示的にOFF
	}

	/**
	 * Key names for saved counter values. Nothing in this class reads or writes them.
	 */
	public static class NSDEV_AD_COUNT_NAME{
		// カウント値の保存キー名
		public static final String KEY_COUNT = "AdvCount";
		// リワード広告のカウント値の保存キー名
		public static final String KEY_COUNT_REWARDED = "AdvRewardedCount";
	}

	/**
	 Activity情報
	 */
	public static class NSDEV_ACTIVITY_INFO {

		// Activity
		public Activity activity = null;

		// Context
		public Context context = null;

		// finishフラグ
		public boolean bfinish = false;

		// mainactivityフラグ
		public boolean mainActivity = false;
	}


	/**
	 Alert Dialog 情報
	 */
	public static class NSDEV_ALERT_DIALOG_INFO {

		// Style指定
		public int  StyleID = 0;

		// Styleを使用するVersion
		public int StyleUsedApiVersion = 0;
	}

	/**
	 バナー広告情報
	 */
	public static class NSDEV_BANNERAD_INFO {

		// 広告表示スタイル
		// 0:自動表示
		// 1:ONで表示
		// 2:OFFで表示
		public int  _DispStyle = nsdev_AdCommon.NSDEV_AD_DISP_STYLE.StyleAuto;

		// Banner広告ID（文字列リソース）
		public int  _BannerAd_ID = 0;

		// バナー広告サイズ
		public AdSize _BannerAd_AdSize = AdSize.BANNER;

		// バナー広告サイズ2
		public AdSize _BannerAd_AdSize2 = AdSize.MEDIUM_RECTANGLE;
	}

	/**
	 インターステシャル広告情報
	 */
	public static class NSDEV_INTERSTITIALAD_INFO {
		// 広告情報 インタースティシャル広告
		public InterstitialAd mInterstitialAd = null;

		// インタースティシャル広告の表示指定
		public boolean _bInterstitialAd = false;

		// 広告カウント
		public int		_InterstitialAdCount = 10;

		// インタースティシャル広告ID（文字列リソース）
		public int		_InterstitialAd_ID = 10;

		// 広告のミュート状態
		public boolean  _bInterstitialAd_Mute = false;

		// インタースティシャル広告をActivity終了時に表示
		public boolean  _bInterstitialAd_CloseActivity = true;

		// インタースティシャル広告を毎回表示
		public boolean  _bInterstitialAd_EveryTimeOpen = false;

		// インタースティシャル広告の再設定
		public boolean  _bInterstitialAd_reSetting = false;

		// Activity終了時にインタースティシャル広告を使用しないフラグ
		public boolean _bInterstitialAd_NotUsedCloseActivity = false;

		// 広告表示スタイル
		// 0:自動表示
		// 1:ONで表示
		// 2:OFFで表示
		public int  _DispStyle = nsdev_AdCommon.NSDEV_AD_DISP_STYLE.StyleAuto;
	}

	/**
	 * Static, so one value serves every Activity in the process. _getAdRequest passes it to the
	 * release request only when _ReleaseSetTestDevice is true and NSDStr.isNull does not report
	 * this string as null.
	 */
	static String _TestDeviceId = "";
	/**
	 * Consulted only when _bDebug is false. In debug builds the test devices come from
	 * stdInfo._arrayListTestDevic instead.
	 */
	static boolean _ReleaseSetTestDevice = false;

	/**
	 * Startup Messageボタン情報
	 */
	public static class NSDEV_STARTUP_MESSAGE_BUTTON_INFO{

		public boolean bVisibled = true;						// ボタンの表示
		/**
		 * The NSDEV_STARTUP_MESSAGE_INFO constructor sets this to the button's array index. That
		 * index equals the matching NSDEV_STARTUP_MESSAGE_BUTTON_STYLE_INFO value: 0 positive, 1
		 * neutral, 2 negative.
		 */
		public int iStyle = 0;									// Style
		public String sDisp = null;								// 表示する文字列
		public Interface_State Interface_State = null;			// クリック時の処理

		/**
		 * Startup Messageボタン Interface
		 */
		public interface Interface_State{
			public abstract void click(NSDEV_STARTUP_MESSAGE_BUTTON_INFO startupMessageButtonInfo);
		}
	}

	/**
	 * Startup Message表示情報
	 */
	public static class NSDEV_STARTUP_MESSAGE_DISP_INFO{

		public String sDisp = null;							// 表示する文字列
		public boolean bSetBackColor = false;					// 背景色を設定するか
		/**
		 * Paired with bSetBackColor, which records whether this value was chosen, since 0 is also
		 * a valid int colour.
		 */
		public int iBackColor = 0;							// 背景色
		public boolean bSetTextColor = false;					// 文字色を設定するか
		/**
		 * Paired with bSetTextColor in the same way as the background colour.
		 */
		public int iTextColor = 0;							// 文字色

		public int iFrameSize = 0;								// サイズ

		public int iStyle = 0;									// 調整用Style

	}

	/**
	 * Startup Message情報
	 */
	public static class NSDEV_STARTUP_MESSAGE_INFO{

		/**
		 * Startup Messageスタイル
		 */
		public static class NSDEV_STARTUP_MESSAGE_STYLE_INFO{

			public static final int Style_AdHidden = 0;						// 広告を非表示
			public static final int Style_Other = 1;						// その他
		}

		/**
		 * Startup Messageボタンスタイル
		 */
		public static class NSDEV_STARTUP_MESSAGE_BUTTON_STYLE_INFO{

			public static final int Style_Positive = 0;						// Positive
			public static final int Style_Neutral = 1;						// Neutral
			public static final int Style_Negative = 2;						// Negative
		}

		public int iMessageStyle = 0;								// Message Style

		public boolean bMessageDisp = true;							// Messageの表示フラグ

		public Calendar calendar_disp = null;						// メッセージ表示判定用

		/**
		 * Each part of the startup message gets its own display settings object, created here so
		 * none of them starts null.
		 */
		public NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_Title = new NSDEV_STARTUP_MESSAGE_DISP_INFO();						// Message Title
		public NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_Message = new NSDEV_STARTUP_MESSAGE_DISP_INFO();						// Message 本文
		public NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_Checkbox = new NSDEV_STARTUP_MESSAGE_DISP_INFO();						// Message チェックボックス
		public NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_CheckboxFrame = new NSDEV_STARTUP_MESSAGE_DISP_INFO();						// Message チェックボックスのフレーム
		/**
		 * Indexes into button. The constructor uses these both as array positions and as iStyle
		 * values, so changing one changes the style that button reports.
		 */
		public int button_PositiveNo = 0;						// 配列no.
		public int button_NeutralNo = 1;						// 配列no.
		public int button_NegativeNo = 2;						// 配列no.
		public NSDEV_STARTUP_MESSAGE_BUTTON_INFO[] button;		// Message ボタン
		/**
		 * Package-private, so only code in this package can build one. NSDEV_STD_INFO creates its
		 * instance when it is constructed.
		 */
		NSDEV_STARTUP_MESSAGE_INFO(){
			// ボタンの配列番号をそのままStyleとして設定
			button = new NSDEV_STARTUP_MESSAGE_BUTTON_INFO[3];
			button[button_PositiveNo] = new NSDEV_STARTUP_MESSAGE_BUTTON_INFO();
			button[button_PositiveNo].iStyle = button_PositiveNo;
			button[button_NeutralNo] = new NSDEV_STARTUP_MESSAGE_BUTTON_INFO();
			button[button_NeutralNo].iStyle = button_NeutralNo;
			button[button_NegativeNo] = new NSDEV_STARTUP_MESSAGE_BUTTON_INFO();
			button[button_NegativeNo].iStyle = button_NegativeNo;
		}
	}

	// Help画面用ＩＤ情報
	public static class NSDEV_HELP_MENU{
		/**
		 * _ID is what the help Activity receives as the KEY_HELP_MENU_ID extra when the menu item
		 * whose ID equals _menu_ID is chosen.
		 */
		public int _ID = 0;							// HelpのID
		public int _menu_ID = 0;					// HelpのMenuID
		public int _menu_help_string_ID = 0;		// HelpのMenu名称ID
		public Object _Obj = null;					// 任意データ（Object）
	}

	// 同じメニューを持つItemの情報
	public static class NSDEV_EQUAL_MENU_IFNO{

		/**
		 * Both menu-creation methods inflate this menu resource into the submenu of the item
		 * _menuItem_ID. An entry with either ID set to 0 is skipped.
		 */
		public int _menuXmlFile_ID = 0;									// サブメニューとして展開するメニューファイル
		public int _menuItem_ID = 0;									// 展開先のメニューＩＤ
	}

	/**
	 標準情報
	 */
	public static class NSDEV_STD_INFO {

		// ActivityのLayoutID
		public int	_LayoutID = 0;

		// デバッグフラグ
		public boolean _bDebug = false;

		// Activity 管理番号
		public int	_ActivityID  = 0;

		// ADMOB初期化
		public boolean _bInitAd = false;

		// ADMOB ID
		public int _admob_ID = 0;

		// Startup Message Info
		public NSDEV_STARTUP_MESSAGE_INFO startupMessageInfo = new NSDEV_STARTUP_MESSAGE_INFO();

		// バナー広告
		public AdView _adView1 = null;
		public SearchAdView _searchAdView = null;
		/**
		 * Used only when _lladView_ID is 0. onCreate_Ad_loadAd then looks the banner up by this ID
		 * instead of creating one.
		 */
		public int 		_adView_ID = 0;

		// バナー広告を配置するレイアウト
		public LinearLayout _lladView1 = null;
		/**
		 * When non-zero, onCreate_Ad_loadAd creates an AdView in code and adds it to this layout,
		 * and _adView_ID is ignored.
		 */
		public int 		_lladView_ID = 0;

		// インタースティシャル広告
		public NSDEV_INTERSTITIALAD_INFO _interstitialad = new NSDEV_INTERSTITIALAD_INFO();

		// バナー広告
		public NSDEV_BANNERAD_INFO _bennerad = new NSDEV_BANNERAD_INFO();

		// アプリタイトルバー
		public String _app_titlename = "";
		/**
		 * When non-zero, onCreate_Ad_setAppNameTextView looks up tv_appname by this ID, replacing
		 * any view already assigned. That view is also the anchor for the context menu.
		 */
		public int	tv_appname_ID = 0;
		public TextView	tv_appname = null;

		/**
		 * When true, the menu button finishes the Activity through finishActivity_Ad instead of
		 * opening a menu. This is checked before _bMenuNotOpen.
		 */
		public boolean _bMenuClickEnd = false;

		// Menu情報
		public int _iMenuID = 0;			// 呼び出すMenuID
		/**
		 * Takes precedence over _iMenuID for the context menu. With both at 0 nothing is inflated
		 * from them, though equal-menu submenus are still tried.
		 */
		public int _iContextMenuID = 0;			// 呼び出すMenuID for ContextMenu
		/**
		 * Also stops onContextItemSelected_Ad from forwarding selections to the Activity.
		 */
		public boolean _bSkipContextMenu = false;			// ContextMenu 不要フラグ
		/**
		 * Takes precedence over _iMenuID for the options menu.
		 */
		public int _iOptionsMenuID = 0;			// 呼び出すMenuID for OptionsMenu
		public boolean _bSkipOptionsMenu = false;			// OptionsMenu 不要フラグ

		/**
		 * Menu未表示指定
		 */
		public boolean _bMenuNotOpen = false;									// Menuを開かない
		/**
		 * Shown as a short toast when _bMenuNotOpen blocks the menu button.
		 */
		public String _sMenuNotOpenMsg = "";									// Menuを開かない時のメッセージを指定
		/**
		 同じMenuをもつItemを持つ場合の処理指定
		 */
		public ArrayList<NSDEV_EQUAL_MENU_IFNO> equalMenuIfnoArrayList = new ArrayList<NSDEV_EQUAL_MENU_IFNO>();

		/**
		 * Read by MenuOnClick_Ad. A value matching neither open style leaves the menu button with
		 * no effect.
		 */
		public int _MenuButtonOpenStyle = nsdev_MenuFunction.NSDEV_MENU_BUTTON_OPEN_STYLE.OPEN_STYLE_CONTEXT;						// OpenMenuStyle 0:ContextMenu, 1:OptionsMenu
		/**
		 * When true, every finish path skips the confirmation message even if _finishMessage is
		 * set.
		 */
		public boolean _finishNoMessage = false;					// finish()する前のメッセージ非表示フラグ

		// finish()ダイアログ表示時のメッセージ
		public String		 _finishMessage = "";


		// AlertDialogのStyle（テーマ）
		public NSDEV_ALERT_DIALOG_INFO alertDialogInfo = null;

		// ヘルプ画面のActivity
		public Class<?> _helpActivity = null;

		// アプリ名、著作権の文字列ID
		public int _app_name_string_ID = 0;
		/**
		 * Passed together with the app name ID to the version information call.
		 */
		public int _copyright_string_ID = 0;

		// メニューボタン、メニュー項目のID
		public int _btn_menu_ID = 0;
		/**
		 * onOptionsItemSelected_Ad compares these IDs with the selected item ID in this order:
		 * help, all apps, friends, update, review, privacy policy, version, return, end. The first
		 * equal field wins, so when two fields hold the same ID the later one is never reached.
		 * _menu_AdHidden_ID is not part of that chain.
		 */
		public int _menu_help_ID = 0;
		public int _menu_AdHidden_ID = 0;
		public int _menu_all_apps_ID = 0;
		public int _menu_friends_ID = 0;
		public int _menu_update_ID = 0;
		public int _menu_review_ID = 0;
		public int _menu_PrivacyPolicy_ID = 0;
		public int _menu_verinfo_ID = 0;
		/**
		 * When non-zero, finishActivity_Ad also shows the return message instead of the end
		 * message if no interstitial is used.
		 */
		public int _menu_ret_ID = 0;
		public int _menu_end_ID = 0;

		/**
		 Googleサイト情報
		 */
		public ArrayList<NSDEV_GOOGLE_SITE> googleSiteArrayList = new ArrayList<NSDEV_GOOGLE_SITE>();

		/**
		 ヘルプメニュー情報
		 */
		public ArrayList<NSDEV_HELP_MENU> helpMenuArrayList = new ArrayList<NSDEV_HELP_MENU>();

		public boolean _finishAndkillProcess = false;	// killProcess 可否

		/**
		 * Copied into nsdev_AdView._finishAndRemoveTask at the start of every finish path, so
		 * nsdev_AdView holds the value last copied.
		 */
		public boolean _finishAndRemoveTask = true;	// タスク削除可否

		// テストデバイスID一覧
		public ArrayList<String> _arrayListTestDevic = new ArrayList<String>();

		// 広告非表示チェックカウント
		public int _iAdHiddenCheckCount = 0;

		// 終了時の処理
		public Beforefinish_ad beforefinishAd = null;

		// 終了時の終了処理
		public interface Beforefinish_ad{
			public abstract void before_InterstitialAd();
		}

		// バナースタイル
		public static class NSDEV_ADVIEW_STYLE{

			public static final int Style_1 = 0;						//　Style 1
			public static final int Style_2 = 1;						//　Style 2
		}
	}

	/**
	 * Returns true only when a running process reports IMPORTANCE_FOREGROUND and its process name
	 * equals this app's package name. A null process list or any exception gives false. The finish
	 * paths use it to attempt an interstitial only while the app is in front.
	 */
	private static boolean isAppForeground(Context context) {

		try {

			ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

			// 実行中のアプリケーションの一覧を取得
			List<ActivityManager.RunningAppProcessInfo> appList = manager.getRunningAppProcesses();

			// getRunningAppProcesses can return null. In that case the loop is skipped and the
			// result is false.
			if ( appList != null )
			{
				String packageName = context.getPackageName();		// 自分のパッケージ名を取得
				for (ActivityManager.RunningAppProcessInfo app : appList)
				{

					// 自分のプロセスがフォアグラウンドかをチェックします。
					if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && Nsdev_stdCommon.NSDStr.isEqual(app.processName, packageName))
					{
						return true;
					}
				}
			}
		}catch(Exception e)
		{
		}


		return false;
	}

	public enum NSDEV_AD_STYLE{
		Unknown,						//　Unknown
		InterstitialAd,					//　インタースティシャル
		Rewarded						//　リワードアド
	}

	/**
	 * Starts the Mobile Ads SDK only when _bInitAd is set. The completion listener is empty, so
	 * nothing waits for initialization to finish.
	 */
	public static void onCreate_Ad_Initialize(NSDEV_ACTIVITY_INFO activityInfo, NSDEV_STD_INFO stdInfo){

		if(!stdInfo._bInitAd){
			return;
		}

		// Admob Init
		MobileAds.initialize(activityInfo.context, new OnInitializationCompleteListener(){
			@Override public void onInitializationComplete(InitializationStatus initializationStatus){}});
	}

	/**
	 * 広告非表示チェックカウントを設定する（0以下は無視）
	 * 	@param stdInfo
	 */
	public static void setAdHiddenCheckCount(NSDEV_ACTIVITY_INFO activityInfo, NSDEV_STD_INFO stdInfo, int value){
		// A value of 0 or below leaves both the stored field and nsdev_AdView's count unchanged.
		// For example, 5 stores 5 in both places, while -1 stores nothing.
		if(value > 0) {
			stdInfo._iAdHiddenCheckCount = value;
	        nsdev_AdView.setHiddenAdvCheckCount(activityInfo.activity, value);
		}
	}

	/**
	 * Reads the count back from nsdev_AdView for this Activity, not from
	 * stdInfo._iAdHiddenCheckCount.
	 */
	public static int getAdHiddenCheckCount(NSDEV_ACTIVITY_INFO activityInfo){
		return (nsdev_AdView.getHiddenAdvCheckCount(activityInfo.activity));
	}

	/**
	 * Prepares the banner and returns the AdRequest it loaded. Callers pass that request on to
	 * onCreate_Ad_CreateInterstitialAd, so both ads use the same request.
	 */
	public static AdRequest onCreate_Ad_loadAd(NSDEV_ACTIVITY_INFO activityInfo, NSDEV_STD_INFO stdInfo){

		if(stdInfo._lladView_ID != 0) {
			// Existing layout and AdView objects are reused, so only the first call creates them.
			if(stdInfo._lladView1 == null) {
				stdInfo._lladView1 = activityInfo.activity.findViewById(stdInfo._lladView_ID);
			}
			if(stdInfo._adView1 == null) {
				stdInfo._adView1 = new AdView(activityInfo.activity);
			}
			// _BannerAd_ID is a string resource ID resolved through the Context. Only
			// _BannerAd_AdSize is applied here, not _BannerAd_AdSize2.
			stdInfo._adView1.setAdUnitId(activityInfo.context.getString(stdInfo._bennerad._BannerAd_ID));
			stdInfo._adView1.setAdSize(stdInfo._bennerad._BannerAd_AdSize);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
			);
			// The banner fills the width, wraps its height and sits centred horizontally at the
			// bottom of the container.
			llp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			stdInfo._lladView1.addView(stdInfo._adView1, llp);
		}
		else{
			// XML mode: if _adView_ID matches no view, _adView1 stays null and the load below is
			// skipped.
			stdInfo._adView1 = activityInfo.activity.findViewById(stdInfo._adView_ID);
		}

		// Chosen from the debug flag and the test device settings in _getAdRequest.
		AdRequest adRequest = _getAdRequest(stdInfo);

		if(stdInfo._adView1 != null) {
			stdInfo._adView1.loadAd(adRequest);
		}
		if(stdInfo._lladView1 != null) {
			// Going through GONE to VISIBLE leaves the container visible even if it had been
			// hidden, and the change requests a new layout that includes the added banner.
			stdInfo._lladView1.setVisibility(View.GONE);
			stdInfo._lladView1.setVisibility(View.VISIBLE);
		}

		return adRequest;
	}
	//	広告リクエストの取得
	private static AdRequest _getAdRequest(NSDEV_STD_INFO stdInfo) {
		AdRequest adRequest;

		// Debug builds use the test device list when it has entries, otherwise the plain debug
		// request. Release builds add the static _TestDeviceId only when _ReleaseSetTestDevice is
		// true and the ID is set.
		if (stdInfo._bDebug){
			if(stdInfo._arrayListTestDevic != null && stdInfo._arrayListTestDevic.size() > 0) {
				adRequest = nsdev_AdView.getadRequest(stdInfo._arrayListTestDevic);		// デバッグリクエスト
			}
			else{
				adRequest = nsdev_AdView.getadRequest();		// デバッグリクエスト
			}
		}
		else{
			if(_ReleaseSetTestDevice && !Nsdev_stdCommon.NSDStr.isNull(_TestDeviceId)){
				adRequest = nsdev_AdView.getReleaseadRequest(_TestDeviceId);		// リリースリクエスト
			}
			else{
				adRequest = nsdev_AdView.getReleaseadRequest();		// リリースリクエスト
			}
		}

		return adRequest;
	}

	/*
		 ＊注意＊ onCreate だけの初期化
	 */
	public static void onCreate_Ad_CreateInterstitialAd(NSDEV_ACTIVITY_INFO activityInfo, NSDEV_INTERSTITIALAD_INFO interstitialInfo, AdRequest adRequest, NSDEV_STD_INFO stdInfo){
		if(!interstitialInfo._bInterstitialAd){
			return;
		}

		// There are three modes. EveryTimeOpen takes precedence and uses setCreateInterstitialAd.
		// Otherwise CreateInterstitialAd gets _InterstitialAdCount, with an extra false argument
		// when the ad is not tied to closing the Activity. In each mode the unit ID is resolved
		// from the string resource _InterstitialAd_ID.
		if(interstitialInfo._bInterstitialAd_EveryTimeOpen){	// インターステシャルを毎回表示
			nsdev_AdView.setCreateInterstitialAd(activityInfo, interstitialInfo, adRequest, activityInfo.context.getString(interstitialInfo._InterstitialAd_ID), interstitialInfo._bInterstitialAd_Mute);
		}
		else{
			if(interstitialInfo._bInterstitialAd_CloseActivity) {
				// Activity終了時に表示
				nsdev_AdView.CreateInterstitialAd(activityInfo, interstitialInfo, adRequest, activityInfo.context.getString(interstitialInfo._InterstitialAd_ID), interstitialInfo._bInterstitialAd_Mute, interstitialInfo._InterstitialAdCount);
			}
			else {
				// Activity終了時以外に表示
				nsdev_AdView.CreateInterstitialAd(activityInfo, interstitialInfo, adRequest, activityInfo.context.getString(interstitialInfo._InterstitialAd_ID), interstitialInfo._bInterstitialAd_Mute, interstitialInfo._InterstitialAdCount, false);
			}
		}
	}

	/**
	 * インターステシャル広告の作成を再度行う。
	 * @param activityInfo
	 * @param interstitialInfo
	 * @param stdInfo
	 */
	public static void onCreate_Ad_resetCreateInterstitialAd(NSDEV_ACTIVITY_INFO activityInfo, NSDEV_INTERSTITIALAD_INFO interstitialInfo, AdRequest adRequest, NSDEV_STD_INFO stdInfo){
		// Ignores every flag that onCreate_Ad_CreateInterstitialAd checks, including
		// _bInterstitialAd, and always takes the every-time path through setCreateInterstitialAd.
		nsdev_AdView.setCreateInterstitialAd(activityInfo, interstitialInfo, adRequest, activityInfo.context.getString(interstitialInfo._InterstitialAd_ID), interstitialInfo._bInterstitialAd_Mute);
	}

	/**
	 * Appのタイトルname setting
	 * @param stdInfo
	 */
	public static void onCreate_Ad_setAppNameTextView(NSDEV_ACTIVITY_INFO activityInfo, NSDEV_STD_INFO stdInfo){

		// アプリタイトルname setting
		if(stdInfo.tv_appname_ID != 0) {
			// A non-zero ID overwrites any tv_appname already assigned. A lookup that finds
			// nothing leaves it null, and the steps below are skipped.
			stdInfo.tv_appname = activityInfo.activity.findViewById(stdInfo.tv_appname_ID);
		}
		if(stdInfo.tv_appname != null) {
			// The title is set only when NSDStr.isNull does not report _app_titlename as null;
			// otherwise the layout's own text stays.
			if (!Nsdev_stdCommon.NSDStr.isNull(stdInfo._app_titlename)) {							// アプリタイトルnamesetting
				stdInfo.tv_appname.setText(stdInfo._app_titlename);
			}

			// Registering the title view lets MenuOnClick_Ad open the context menu on it. This
			// method must therefore run before the menu button is used in context style.
			activityInfo.activity.registerForContextMenu(stdInfo.tv_appname);
		}
	}

	public static void MenuOnClick_Ad(View v, NSDEV_ACTIVITY_INFO activityInfo, NSDEV_STD_INFO stdInfo) {

		// Clicks from any other view are ignored.
		if (v.getId() == stdInfo._btn_menu_ID) {    // menuボタンがクリックされたとき

			// _bMenuClickEnd finishes the Activity before _bMenuNotOpen or the open style are
			// looked at.
			if(stdInfo._bMenuClickEnd) {
				finishActivity_Ad(activityInfo, stdInfo);
				return;
			}
			if(stdInfo._bMenuNotOpen) {
				Nsdev_stdCommon.NSDToast.dispToastMessage(activityInfo.context, stdInfo._sMenuNotOpenMsg, Toast.LENGTH_SHORT);
				return;
			}

			switch(stdInfo._MenuButtonOpenStyle){
				case nsdev_MenuFunction.NSDEV_MENU_BUTTON_OPEN_STYLE.OPEN_STYLE_CONTEXT:		// ContextMenu
					// Anchored on the tv_appname view that onCreate_Ad_setAppNameTextView
					// registered for context menus.
					activityInfo.activity.openContextMenu(stdInfo.tv_appname);


				break;

				case nsdev_MenuFunction.NSDEV_MENU_BUTTON_OPEN_STYLE.OPEN_STYLE_OPTIONS:		// OptionsMenu
					activityInfo.activity.openOptionsMenu();
				break;
			}
		}
	}

	public static void onCreateContextMenu_Ad(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo, NSDEV_ACTIVITY_INFO activityInfo, NSDEV_STD_INFO stdInfo) {
		if (!stdInfo._bSkipContextMenu) {              // Menuの生成
			MenuInflater inflater = activityInfo.activity.getMenuInflater();
			// The context-specific ID wins. For example, with _iContextMenuID 0 and _iMenuID set,
			// the shared menu is inflated.
			if (stdInfo._iContextMenuID != 0) {
				inflater.inflate(stdInfo._iContextMenuID, menu);        // Menu IDが指定されたとき
			} else {
				if (stdInfo._iMenuID != 0) {
					inflater.inflate(stdInfo._iMenuID, menu);               // Menu IDが指定されたとき
				}
			}

			// Runs after the main inflate so that findItem can see its items. Each entry whose
			// item exists gets its menu XML inflated into that item's submenu. Entries with a zero
			// ID or a missing item are skipped.
			for(int ii = 0 ; ii < stdInfo.equalMenuIfnoArrayList.size() ; ii++){
				NSDEV_EQUAL_MENU_IFNO equalMenuInfo = stdInfo.equalMenuIfnoArrayList.get(ii);
				if(equalMenuInfo._menuItem_ID != 0){
					if(equalMenuInfo._menuXmlFile_ID != 0){
						MenuItem menuItem = menu.findItem(equalMenuInfo._menuItem_ID);
						if(menuItem != null) {
							inflater.inflate(equalMenuInfo._menuXmlFile_ID, menuItem.getSubMenu());
						}
					}
				}
			}

		}
	}

	public static void onContextItemSelected_Ad(MenuItem item, NSDEV_ACTIVITY_INFO activityInfo, NSDEV_STD_INFO stdInfo) {
		if(!stdInfo._bSkipContextMenu) {
			// Routes context selections through the Activity's onOptionsItemSelected, so both
			// menus share a single item handler, which can in turn call onOptionsItemSelected_Ad.
			activityInfo.activity.onOptionsItemSelected(item);
		}
	}

	public static void onCreateOptionsMenu_Ad(Menu menu, NSDEV_ACTIVITY_INFO activityInfo, NSDEV_STD_INFO stdInfo) {
		if (!stdInfo._bSkipOptionsMenu) {
			// Menuの生成
			MenuInflater inflater = activityInfo.activity.getMenuInflater();
			// Same precedence as the context menu: _iOptionsMenuID first, then _iMenuID.
			if (stdInfo._iOptionsMenuID != 0) {
				inflater.inflate(stdInfo._iOptionsMenuID, menu);
			} else {
				if (stdInfo._iMenuID != 0) {
					inflater.inflate(stdInfo._iMenuID, menu);
				}
			}

			// Repeats the submenu expansion from onCreateContextMenu_Ad for the options menu.
			for(int ii = 0 ; ii < stdInfo.equalMenuIfnoArrayList.size() ; ii++){
				NSDEV_EQUAL_MENU_IFNO equalMenuInfo = stdInfo.equalMenuIfnoArrayList.get(ii);
				if(equalMenuInfo._menuItem_ID != 0){
					if(equalMenuInfo._menuXmlFile_ID != 0){
						MenuItem menuItem = menu.findItem(equalMenuInfo._menuItem_ID);
						if(menuItem != null) {
							inflater.inflate(equalMenuInfo._menuXmlFile_ID, menuItem.getSubMenu());
						}
					}
				}
			}

		}
	}

	public static void onOptionsItemSelected_Ad(MenuItem item, NSDEV_ACTIVITY_INFO activityInfo, NSDEV_STD_INFO stdInfo) {

		// Delegates by item ID, so callers that hold only an ID can call the int overload
		// directly.
		onOptionsItemSelected_Ad(item.getItemId(), activityInfo, stdInfo);
	}

	public static void onOptionsItemSelected_Ad(int itemId, NSDEV_ACTIVITY_INFO activityInfo, NSDEV_STD_INFO stdInfo) {
		// A null stdInfo makes the call do nothing. activityInfo is not checked.
		if(stdInfo == null){
			return;
		}

		// The plain help item always sends -1 as the help ID, while entries of helpMenuArrayList
		// send their own _ID.
		int helpMenuID = -1;		// ヘルプメニューID
		if (itemId == stdInfo._menu_help_ID) {         // ヘルプ
			// Without _helpActivity the help items do nothing.
			if(stdInfo._helpActivity != null) {
				Intent intent = new Intent(activityInfo.context, stdInfo._helpActivity);
				intent.putExtra(NSDEV_KEY_NAME.KEY_HELP_MENU_ID, helpMenuID);
				activityInfo.context.startActivity(intent);
			}
		} else if(itemId == stdInfo._menu_all_apps_ID){		// すべてのアプリ
			nsdev_MenuFunction.menu_show_all_Apps(activityInfo.context);
		} else if(itemId == stdInfo._menu_friends_ID){		// 友達に教える
			nsdev_MenuFunction.menu_show_friends(activityInfo.context, stdInfo._app_name_string_ID, stdInfo);
		} else if(itemId == stdInfo._menu_update_ID){		// 最新のアプリ情報
			nsdev_MenuFunction.dispMyAppInfo(activityInfo.context, nsdev_MenuFunction.AppInfoStyle.Style_googlePlay);
		} else if(itemId == stdInfo._menu_review_ID){		// レビュー
			nsdev_MenuFunction.menu_show_review(activityInfo);
		} else if(itemId == stdInfo._menu_PrivacyPolicy_ID){
			nsdev_MenuFunction.menu_show_PrivacyPolicy(activityInfo.context);	// Privacy Policy
		} else if (itemId == stdInfo._menu_verinfo_ID) {         // バージョン情報
			nsdev_MenuFunction.menu_show_versionInfo(activityInfo.context, stdInfo._app_name_string_ID, stdInfo._copyright_string_ID, stdInfo);
		} else if (itemId == stdInfo._menu_ret_ID) {   // 戻る
			// Marks the Activity as finishing before any dialog or ad is shown.
			activityInfo.bfinish = true;
			nsdev_AdView._finishAndRemoveTask = stdInfo._finishAndRemoveTask;
			// メッセージがあれば確認後に広告表示、なければそのまま広告表示して終了
			if (Nsdev_stdCommon.NSDStr.isNull(stdInfo._finishMessage) || stdInfo._finishNoMessage) {
				// With no message set, or with messages suppressed, an interstitial is attempted
				// only if the app is in the foreground; otherwise the Activity ends without one. A
				// set message shows the return dialog first.
				if(isAppForeground(activityInfo.context)) {
					nsdev_AdView.finishNoMessage_CheckAndShowAdv(activityInfo, stdInfo._interstitialad);
				}
				else{
					nsdev_AdView.finishNoMessage_NotAdv(activityInfo.activity);
				}
			} else {
				nsdev_AdView.returnmessage_CheckAndShowAdv(activityInfo, stdInfo._interstitialad, stdInfo._app_name_string_ID, stdInfo);
			}
		} else if (itemId == stdInfo._menu_end_ID) {   // 終了
			activityInfo.bfinish = true;
			nsdev_AdView._finishAndRemoveTask = stdInfo._finishAndRemoveTask;
			// The end item calls the no-ad path whatever the interstitial settings are.
			nsdev_AdView.finishmessage_NotAdv(activityInfo.activity, stdInfo._app_name_string_ID, stdInfo);
		} else {

			NSDEV_GOOGLE_SITE nsdev_google_site;
			boolean bfind = false;
			// Items matching none of the fixed IDs are looked up first in googleSiteArrayList and
			// then, if not found there, in helpMenuArrayList. In each list the first entry with an
			// equal _menu_ID wins.
			for (int ii = 0; ii < stdInfo.googleSiteArrayList.size(); ii++) {
				nsdev_google_site = stdInfo.googleSiteArrayList.get(ii);

				if (itemId == nsdev_google_site._menu_ID) {
					bfind = true;
					// Google Site スタイル
					switch(nsdev_google_site._iSiteStyle){

						// default shares its branch with Style_Normal, so an unknown style opens
						// the URL the same way as the normal and my-site styles.
						default:
						case NSDEV_GOOGLE_SITE_STYLE.Style_Normal:			// 通常
							nsdev_MenuFunction.menu_show_mygooglesite(activityInfo.context, nsdev_google_site._google_site_AddUrl);
							break;
						case NSDEV_GOOGLE_SITE_STYLE.Style_MyGoogleSite:		// マイグーグルサイト
							nsdev_MenuFunction.menu_show_mygooglesite(activityInfo.context, nsdev_google_site._google_site_AddUrl);
							break;

						case NSDEV_GOOGLE_SITE_STYLE.Style_YoutubeSite:		// Youtube説明サイト
							nsdev_MenuFunction.menu_show_VideoExplanation(activityInfo.context, nsdev_google_site._google_site_AddUrl);
							break;
					}
					break;
				}
			}

			if (!bfind) {
				// ヘルプメニュー
				NSDEV_HELP_MENU nsdev_help_menu;
				for (int ii = 0; ii < stdInfo.helpMenuArrayList.size(); ii++) {
					nsdev_help_menu = stdInfo.helpMenuArrayList.get(ii);
					if (itemId == nsdev_help_menu._menu_ID) {
						if(stdInfo._helpActivity != null) {
							Intent intent = new Intent(activityInfo.context, stdInfo._helpActivity);
							// Sends this entry's _ID, not its menu ID.
							intent.putExtra(NSDEV_KEY_NAME.KEY_HELP_MENU_ID, nsdev_help_menu._ID);
							activityInfo.context.startActivity(intent);
						}
						// Stops at the first match even when no help Activity is set.
						break;
					}
				}
			}
		}
		return;
	}

	/**
	 * Chooses how the Activity ends. With no interstitial in use, it finishes silently when
	 * _finishNoMessage is set or the app name ID is 0; otherwise it shows the return or end
	 * message depending on _menu_ret_ID. With an interstitial, it makes the same
	 * foreground-checked choice as the return menu item.
	 */
	public static void finishActivity_Ad(NSDEV_ACTIVITY_INFO activityInfo, NSDEV_STD_INFO stdInfo){
		activityInfo.bfinish = true;
		nsdev_AdView._finishAndRemoveTask = stdInfo._finishAndRemoveTask;

		// _bInterstitialAd_NotUsedCloseActivity lets an Activity keep interstitials enabled
		// elsewhere but skip them when closing.
		if(stdInfo._interstitialad._bInterstitialAd == false || stdInfo._interstitialad._bInterstitialAd_NotUsedCloseActivity) {

			if(stdInfo._finishNoMessage){
				nsdev_AdView.finishNoMessage_NotAdv(activityInfo.activity);
			}
			else {
				// The messages need the app name resource, so an unset ID of 0 falls back to
				// finishing without a message.
				if (stdInfo._app_name_string_ID == 0) {
					nsdev_AdView.finishNoMessage_NotAdv(activityInfo.activity);
				} else {
					// 戻るメニューがあるかで分岐
					if (stdInfo._menu_ret_ID != 0) {
						nsdev_AdView.returnmessage_NotAdv(activityInfo.activity, stdInfo._app_name_string_ID, stdInfo);
					} else {
						nsdev_AdView.finishmessage_NotAdv(activityInfo.activity, stdInfo._app_name_string_ID, stdInfo);
					}
				}
			}

		}
		else{

			// 1：メッセージ表示で終了
			// 2：メッセージなしで終了
			if (Nsdev_stdCommon.NSDStr.isNull(stdInfo._finishMessage) || stdInfo._finishNoMessage) {
				// isAppForeground is checked just before showing, so an Activity finished while
				// the app is in the background ends without an ad.
				if(isAppForeground(activityInfo.context)) {
					nsdev_AdView.finishNoMessage_CheckAndShowAdv(activityInfo, stdInfo._interstitialad);
				}
				else{
					nsdev_AdView.finishNoMessage_NotAdv(activityInfo.activity);
				}
			} else {
				nsdev_AdView.returnmessage_CheckAndShowAdv(activityInfo, stdInfo._interstitialad, stdInfo._app_name_string_ID, stdInfo);
			}
		}
	}

	/**
	 * Builderの取得
	 * @return Builder
	 */
	public static AlertDialog.Builder getAlertDialogBuilder(Activity activity, NSDEV_STD_INFO stdInfo){
		AlertDialog.Builder adb;

		int iStyleID = 0;

		if(stdInfo != null && stdInfo.alertDialogInfo != null) {
			// The style is used only when the device API level reaches StyleUsedApiVersion. For
			// example, a value of 21 on an API 19 device gives the default builder. A StyleID of 0
			// also means the default theme.
			if(stdInfo.alertDialogInfo.StyleUsedApiVersion <= Build.VERSION.SDK_INT) {
				iStyleID = stdInfo.alertDialogInfo.StyleID;
			}
		}
		if(iStyleID == 0){
			adb = new AlertDialog.Builder(activity);
		}
		else {
			adb = new AlertDialog.Builder(activity, iStyleID);
		}
		return adb;
	}

	public static AlertDialog.Builder getAlertDialogBuilder(Context context, NSDEV_STD_INFO stdInfo){
		AlertDialog.Builder adb;

		int iStyleID = 0;

		if(stdInfo != null && stdInfo.alertDialogInfo != null) {
			// This overload applies StyleID without the API level check made by the Activity
			// overload.
			iStyleID = stdInfo.alertDialogInfo.StyleID;
		}
		if(iStyleID == 0){
			adb = new AlertDialog.Builder(context);
		}
		else {
			adb = new AlertDialog.Builder(context, iStyleID);
		}
		return adb;
	}

	// A null target gets a new object; the copy is returned either way.
	public static NSDEV_HELP_MENU HelpMenuCopy(NSDEV_HELP_MENU source, NSDEV_HELP_MENU target){
		// A null source returns target unchanged, and that target may itself be null.
		if(source == null){
			return target;
		}

		if(target == null){
			target = new NSDEV_HELP_MENU();
		}

		target._ID = source._ID;
		target._menu_ID = source._menu_ID;
		target._menu_help_string_ID = source._menu_help_string_ID;
		// _Obj is copied as a reference, so source and target share the same object afterwards.
		target._Obj = source._Obj;
		return target;
	}

	// Help画面用ＩＤ情報
	public static ArrayList<NSDEV_HELP_MENU> nsdevHelpMenuArrayList = new ArrayList<NSDEV_HELP_MENU>();

}
