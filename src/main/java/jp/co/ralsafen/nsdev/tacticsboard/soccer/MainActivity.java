/*
 * Runs the main tactics-board screen. Two drawing surfaces sit over a court background, and 65
 * image views (30 red players, 30 blue players, 5 balls) are bound to the player and ball records
 * in the static PgCommon.PgInfo. In the board state, dragging a marker appends or overwrites its
 * coordinate and pushes a run entry that onClickReturn can undo. In the animation state those
 * entries become recorded frames: MoveList holds indexes into MoveRunInfoList, and -1 stands for
 * the start snapshot kept in MoveStartMInfo and MoveStartBInfo. A main-looper Runnable advances
 * MovePlayNo on a timer and animeOneDisp draws one frame, while setEditLineInfo folds lines added
 * during editing into the recording before most navigation. State is written to SharedPreferences
 * on pause, on stop and after menu actions, with a temporary file for the recording and separate
 * list files naming the user's save slots.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import jp.co.ralsafen.nsdev.colorpickerlibrary.NSDEV_ColorPicker_Activity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdView;

/**
 * The fields below are shared by the touch, layout and drawing code. img_item is filled by
 * initImageView: indexes 0-29 are the red team, 30-59 the blue team and 60-64 the balls, and the
 * inclusive ranges are kept in Red_IndexInfo, Blue_IndexInfo and Ball_IndexInfo. iViewIndex, set
 * by DrawData, picks which coordinate entry each item shows, with -1 meaning its latest one. Most
 * board and recording data lives in PgCommon.PgInfo rather than in this activity.
 */
public class MainActivity
    extends NSDEV_adViewStdActivity
{
    //-----   メンバ変数   -----
	/** 録画ファイル名の接頭辞 */
	private static final String RecordingBaseName = "Rec_";

	/**
	 * Created in onCreate and used only for the short buzz on long presses. onDestroy releases it
	 * and sets it to null, which is why every use checks for null first.
	 */
	private PgCommon.NSDVibration nsdVibration = null;
	
    //アイテムのView
	/** 選手 */
	private ImageView[] img_item = null;
	/** タッチ箇所画面表示データのインデックス */
	private int iViewIndex = -1;
	/** 赤人数情報 */
	private PgCommon.OneItemInfo Red_IndexInfo = new PgCommon.OneItemInfo();
	/** 青人数情報 */
	private PgCommon.OneItemInfo Blue_IndexInfo = new PgCommon.OneItemInfo();
    //一時的に使用するためのBall_IndexInfo
	/** ボール人数情報 */
	private PgCommon.OneItemInfo Ball_IndexInfo = new PgCommon.OneItemInfo();
	
	/**
	 * Court background view. init_view tags it with a CoatTagInfo, onCreate gives it a one-shot
	 * layout listener, and MainSub.CoatInfo.DrawBack paints into it whenever the coat, background
	 * colour or view size changes.
	 */
	private ImageView img_back;
	/**
	 * Shown only in the board state; setchangeState hides it while the animation controls are
	 * visible.
	 */
	private ImageButton img_btn_01;

    //  部品
	private nsdev_touchpenSV img_main;
	/**
	 * Top drawing surface. It is added to the frame after img_main, so it is drawn above it; it is
	 * linked to img_main through setTouchpenSV and receives the same Paint in every changePen
	 * call.
	 */
	private nsdev_touchpenSV2 img_main2;
	/**
	 * Stroke paint shared by both drawing surfaces. init_pen creates it with round joins and caps,
	 * and changePen later copies colour, width, alpha and fill style into it from the selected
	 * pen's UsedPenInfo.
	 */
	Paint p_line;

	/**
	 * List view of the menu dialog opened most recently. onActivityResult rebuilds its adapter
	 * when a colour, coat or ball picker returns, so the dialog still on screen shows the new
	 * value.
	 */
	private ListView lv_menu;
	/**
	 * Alpha choices built by init_pen. The alpha dialog uses the chosen row index directly as an
	 * index into this list, and getPenStyleAdapter searches it to label the current alpha.
	 */
	private ArrayList<PgCommon.MenuAlphaInfo> menuAlphaInfoArrayList;

	/**
	 * Adapter for the long-press pen list dialog. setUsedPenStyleAdapter rebuilds it and
	 * setUsedPen_ItemClick attaches its click handler, so both run again whenever the visible pens
	 * change.
	 */
	MainSub.PenRelation.PenStyleAdapter penStyleAdapter;
	/**
	 * One entry per row of the penstyle_list resource, in resource order. getPenStyleAdapter reads
	 * the entry at MainSub.PenRelation.getPenListIndex of the current pen to get its icon.
	 */
	private ArrayList<PenStyleItemData> penStyleItemDataArrayList;
	/**
	 * One pen-style row parsed from a resource string. bmp stays null until ReadOneSquareBmpTask
	 * has decoded the icon on the main thread.
	 */
	public class PenStyleItemData {
		Bitmap bmp = null;
		int iPicId;				// リソースID
		String sName;
		int index;
	}

	/**
	 * Mode icon. changePen sets it to the icon of the selected pen; depending on
	 * iModeIconBehaviorStyle, a tap or a long press either opens the pen list or steps to the next
	 * pen.
	 */
	private ImageView iv_mode;
	/**
	 * State icon; setchangeState sets it to the board or the animation drawable.
	 */
	private ImageView iv_state;
	
	/**
	 * Recording-mode left button. A tap steps back one frame and a long press jumps to the first
	 * frame; while recording, both ask whether to stop instead.
	 */
	private ImageButton ib_anime_rec_left;
	/**
	 * Record/stop button; setAnime_Image_rec_button switches its image to the stop drawable while
	 * StateAnimeState is State_Rec.
	 */
	private ImageButton ib_anime_rec_playstop;
	private ImageButton ib_anime_rec_right;
	private ImageButton ib_anime_edit_left;
	private ImageButton ib_anime_edit_right;
	/**
	 * Play/pause button; setPlayButton and setAnime_Image_rec_button choose its image, and
	 * AnimePlayIconStyle remembers which one is shown.
	 */
	private ImageButton ib_anime_playstop;
	
	/**
	 * Set just before the picture list activity is launched from the coat or ball menu, and
	 * cleared at the start of onActivityResult, so repeated taps do not launch it twice.
	 */
	private boolean bPictureListActivity;
	/**
	 * The same guard for the colour picker launched from the coat and pen menus.
	 */
	private boolean bNSDEV_ColorPicker_Activity;
	
	// 上部モード
	private LinearLayout lladViewAnime;			// Anime用
	/**
	 * Container of the controls shown only in the recording style of the animation state.
	 */
	private LinearLayout ll_anime_rec;
	/**
	 * Container of the controls shown only in the editing style of the animation state.
	 */
	private LinearLayout ll_anime_edit;
	
	// アニメ開始前マーカー・追加線分
	ArrayList<PgCommon.PenSelectInfo> penSelectInfoArrayList_Longpress = null;
	/**
	 * Set when the pen menu's line-erase item is confirmed during recording or editing. The menu's
	 * return button then records an erase-all line instead of clearing the run list at once. It is
	 * reset each time the pen menu opens.
	 */
	private boolean movies_lineAllErase = false;		// アニメ設定時ライン削除
	/**
	 * Set while moviesPlayToNo_back or moviesPlayNo is drawing. A call that arrives while it is
	 * set returns without drawing, and each method clears it again when done.
	 */
	private boolean movies_PlayStart = false;			// アニメ設定中、再生
	
	/**
	 * Ground on/off value of every player, per team. It is saved before the team editor opens and
	 * reloaded when the editor returns, so onActivityResult can record a Run_ChangeMember entry
	 * for each player whose value changed.
	 */
	private int[][] groudOnOffInfo;
    //  データ
	/** プレファレンスで指定したスタイル */
	ArrayList<PgCommon.CoatInfo> CoatInfoList = new ArrayList<PgCommon.CoatInfo>();
    //ボールスタイル
	/** プレファレンスで指定したボール */
	ArrayList<PgCommon.BallStyle> BallStyleList = new ArrayList<PgCommon.BallStyle>();
	
	/**
	 * Template text view. The drawing and sizing code sets a player's display name into it and
	 * then measures or renders the marker from it, so its text size (NameSize) decides the size of
	 * player markers.
	 */
	private TextView tv_name;
	/**
	 * Receives the context menu registered at the end of onCreate.
	 */
	private TextView tv_appname;
	/** 切り替えボールを一時的に記憶しておくNo */
	private int iBallIDTmp = 0;
	
	/**
	 * Width of img_main seen at the last focus change. It is -1 until then, so the first focus
	 * change with a measured view always reruns the size set-up.
	 */
	int ipic_Width = -1;
	/**
	 * Height counterpart of ipic_Width, compared the same way in onWindowFocusChanged.
	 */
	int ipic_Height = -1;
	
	/**
	 * Decodes a drawable scaled down for the small square icons. The first pass reads only the
	 * image size, PgCommon.calculateInSampleSize turns that and iOneSquareSize into a sample
	 * factor, and the second pass decodes at that factor. Any exception leaves the result null, so
	 * callers get null for a missing resource.
	 */
	private Bitmap readOneSquareBmp(int ResId)
	{
		Bitmap bmp = null;
		
		try {
			// サイズ取得しておきたい場合
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, the decode returns no bitmap and only fills outWidth
			// and outHeight.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(MainActivity.this.getResources(),
					ResId, options);
			// The sample size is computed against iOneSquareSize for both width and height.
			options.inSampleSize = PgCommon.calculateInSampleSize(options,
					PgCommon.PgInfo.iOneSquareSize,
					PgCommon.PgInfo.iOneSquareSize);
			
			// Must be cleared again, or the second decode would also return only the size.
			options.inJustDecodeBounds = false;
			bmp = BitmapFactory.decodeResource(MainActivity.this.getResources(), ResId, options);
		} catch (Exception e) {
		}
		
		return bmp;
	}

    //Activity接続時に固定される変数

    //コンテクスト
		private final Context _ct = this;

		/** アニメ再生の更新間隔(ms) */
		private long updatetime = 50L;
		/**
		 * Short delay used by animeCheckOneDisp, so the next tick runs almost at once and turns
		 * the one-frame display state into the matching waiting state.
		 */
		private long updatetime5 = 5L;
		/** 現在のコマの表示開始時刻 */
		long mstartTime = 0L;
		/**
		 * Runs mUpdateTimeTask on the main thread, so the timer shares the UI thread with every
		 * draw; onDestroy removes the task and sets this handler to null.
		 */
		Handler mHandler = new Handler(Looper.getMainLooper());
		/** アニメ再生用の定期処理 */
		private Runnable mUpdateTimeTask = new Runnable() {
			// One playback tick. After the state checks, it advances MovePlayNo once the current
			// frame has been shown long enough, draws the new frame, and reposts itself every
			// updatetime ms until the last frame is passed or the state leaves playback.
			@Override
			public void run() {
				PgCommon.PgInfoC pgInfo = PgCommon.PgInfo;
				// Measured before the checks from mstartTime, which playMovies and each frame
				// advance reset.
				long lElapsed = SystemClock.uptimeMillis() - mstartTime;
				// Outside the animation state the tick ends without reposting, which stops the
				// loop.
				if (!PgCommon.isStateAnime()) {
					return;
				}
				// Only the recording and editing styles play back.
				if (pgInfo.StateAnimeStyle != PgCommonConstants.StateInfo_Anime.Style_Rec && pgInfo.StateAnimeStyle != PgCommonConstants.StateInfo_Anime.Style_Edit) {
					return;
				}
				int iState = pgInfo.StateAnimeState;
				// The one-frame states come from animeCheckOneDisp. Here the tick only switches
				// them to the matching waiting state and does not repost.
				if (iState == PgCommonConstants.StateInfo_AnimeState.State_Rec_Play_OneDisp || iState == PgCommonConstants.StateInfo_AnimeState.State_Edit_OneDisp) {
					// 停止状態へ切り替え
					if (pgInfo.StateAnimeStyle == PgCommonConstants.StateInfo_Anime.Style_Rec) {
						pgInfo.StateAnimeState = PgCommonConstants.StateInfo_AnimeState.State_Rec_Play_Waite;
					} else if (pgInfo.StateAnimeStyle == PgCommonConstants.StateInfo_Anime.Style_Edit) {
						pgInfo.StateAnimeState = PgCommonConstants.StateInfo_AnimeState.State_Edit_Waite;
					}
					return;
				}
				// Any other state, such as active recording or a waiting state, ends the loop
				// here.
				if (iState != PgCommonConstants.StateInfo_AnimeState.State_Rec_Play && iState != PgCommonConstants.StateInfo_AnimeState.State_Edit) {
					return;
				}
				PgCommon.RecordingInfo recordingInfo = pgInfo.recordingInfo;
				// 1コマの表示時間(未設定時は300ms)
				long lOnePicTime = (long) (recordingInfo.fMovies_OnePicTime * 1000.0F);
				boolean bContinue = true;
				// A zero frame time falls back to Default_OnePicTimeMS. With 500 ms per frame and
				// 50 ms ticks, the frame advances on about the tenth tick.
				if (lElapsed > (lOnePicTime == 0L ? PgCommonConstants.Default_OnePicTimeMS : lOnePicTime)) {
					recordingInfo.MovePlayNo++;
					// Past the last entry of MoveList: stop playback, clamp MovePlayNo back to the
					// last index so the final frame stays on screen, and do not repost.
					if (recordingInfo.MoveList.size() - 1 < recordingInfo.MovePlayNo) {
						// 最後まで再生した
						stopPlaying();
						recordingInfo.MovePlayNo = recordingInfo.MoveList.size() - 1;
						bContinue = false;
					} else {
						// Draws the new frame and restarts its display time from now.
						animeOneDisp(recordingInfo.MovePlayNo, false);
						mstartTime = SystemClock.uptimeMillis();
					}
				}
				if (bContinue) {
					// postAtTime uses the uptime clock, the same clock as mstartTime.
					mHandler.postAtTime(this, SystemClock.uptimeMillis() + updatetime);
				}
			}
		};
		
		/**
		 * The order matters here. The preference files are bound before anything loads,
		 * _nsdev_std_info is filled before the base onCreate is called, the views exist before
		 * initImageView looks them up, and img_item is complete before the ball pictures and the
		 * touch listeners are set.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			//--------------------------------------
			 setMySharedPreferences();
			//-----------------------------------------------------------
			// スタイライズをロード
			PgCommon.loadFormation();
			// 共有データ取得
			PgCommon.load_preferences_all();
			// The one-shot layout listener on img_back later reads and sets PgInfo.bInitSave,
			// which this load prepares.
			PgCommon.load_preferences_InitSave();
			//-----------------------------------------------------------
			
			setContentView(R.layout.main);
			
			// InitAd(true) and the calls below configure the base activity's banner; debug builds
			// use the *_debug resource IDs.
			InitAd(true);
		//---
	        setMainActivity(true);		// AdView復帰時、このActivityにする
			// Layout container that receives the banner.
			setAdBannerAdLinearLayoutID(R.id.lladView1);
	    
	    	// デバッグ時、テスト広告を使用する。その時使用するデータを元のデータとは別にする。
	        if (BuildConfig.bDEBUG) {
			    // Debug builds switch to the debug identifiers from resources instead of the
			    // release ones.
			    setAdDebug(true);
				//admobID
		        setAdadmobID(R.string.admob_debug);
				//BannerAdID
				setAdBannerAdID(R.string.admob_id_debug);			// デバッグ時
	        } else {
	        	//admobID
		        setAdadmobID(R.string.admob);
				//BannerAdID
				setAdBannerAdID(R.string.admob_id);					// 正式
	        }

	        
			//-----------------------------------------------------------
			// Menu Resource読み込み
			setAdMenuID(R.menu.main_menu);
			
			//--------------------------------------------
			// 振動
			nsdVibration = new PgCommon.NSDVibration(MainActivity.this);
			//--------------------------------------------
		
		//--------------------------------------------
		// 基本情報入力
 	   	//--------------------------------------------
	 	   //---------
	 	   // 「アプリ」メニューID
	 	   PgCommon.setMenuId(_nsdev_std_info, 0);
	 	   
	 	   //---------
	 	   // 「ヘルプ」メニュー設定
	 	   PgCommon.setHelpMenu(_nsdev_std_info, 0);
	 	   
	 	  //---------
		  // アプリ名やコピーライトを表示する領域があった場
		  // その表示領域のIDを指定します。
		  _nsdev_std_info.tv_appname_ID = R.id.tv_appname;
		  // String resources shown in the tv_appname area.
		  _nsdev_std_info._app_name_string_ID = R.string.app_name;
		  _nsdev_std_info._copyright_string_ID = R.string.copyright;
	 	
	 	   //---------
	 	   // 自分自身のメニューボタンのＩＤ
	 	   _nsdev_std_info._btn_menu_ID = R.id.btn_menu;
	 	   
	 	   
	 	   //---------
			// ヘルプ用Activity設定（ＡｃｔｉｖｉｔｙをActivity型で設定）
			_nsdev_std_info._helpActivity = HelpActivity.class;
			
			//---------
			// 起動メッセージ用
			// タイトルの色などを変更
			nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_INFO smi = _nsdev_std_info.startupMessageInfo;
			// タイトルの文字色やタイトルの背景色
			smi.startupMessageDispInfo_Title.bSetBackColor = true;
			// The startup message title, message and checkbox areas each get an explicit
			// background and text colour from resources; the bSet flags enable each colour.
			smi.startupMessageDispInfo_Title.iBackColor = Nsdev_stdCommon.NSDResource.getColor(this, R.color.gray);
			smi.startupMessageDispInfo_Title.bSetTextColor = true;
			smi.startupMessageDispInfo_Title.iTextColor = Nsdev_stdCommon.NSDResource.getColor(this, R.color.white);
		    //--------------------
			// メッセージの背景色・文字色
			smi.startupMessageDispInfo_Message.bSetBackColor = true;
			smi.startupMessageDispInfo_Message.iBackColor = Nsdev_stdCommon.NSDResource.getColor(this, R.color.black);
			smi.startupMessageDispInfo_Message.bSetTextColor = true;
			smi.startupMessageDispInfo_Message.iTextColor = Nsdev_stdCommon.NSDResource.getColor(this, R.color.white);
		    //--------------------
			// チェックボックス枠の色,チェックボックスの色・文字色
			smi.startupMessageDispInfo_CheckboxFrame.bSetBackColor = true;
			smi.startupMessageDispInfo_CheckboxFrame.iBackColor = Nsdev_stdCommon.NSDResource.getColor(this, R.color.gray);
			// The checkbox frame is 1 dp thick, converted to pixels for the current screen
			// density.
			smi.startupMessageDispInfo_CheckboxFrame.iFrameSize = Nsdev_stdCommon.NSDResource.convertDpToPx(this, 1);		// 枠の太さ
			smi.startupMessageDispInfo_Checkbox.bSetBackColor = true;
			smi.startupMessageDispInfo_Checkbox.iBackColor = Nsdev_stdCommon.NSDResource.getColor(this, R.color.black);
			smi.startupMessageDispInfo_Checkbox.bSetTextColor = true;
			smi.startupMessageDispInfo_Checkbox.iTextColor = Nsdev_stdCommon.NSDResource.getColor(this, R.color.white);
			
			// The startup message's positive button opens PgCommonMenu.show_AdHidden for this
			// activity.
			smi.button[smi.button_PositiveNo].Interface_State = new nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_BUTTON_INFO.Interface_State() {
				@Override
				public void click(nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_BUTTON_INFO nsdev_startup_message_button_info) {
					PgCommonMenu.show_AdHidden(_activity_info.activity, _activity_info.context);
				}
			};
			// ニュートラルボタンは非表示
			smi.button[smi.button_NeutralNo].bVisibled = false;
		//-----------------------------------------------
	 	   
		//--------------------------------------------
		// Super
		//--------------------------------------------
		super.onCreate(savedInstanceState);
		//---
		// 終了前に呼ばれる関数
		nsdev_AdView.beforeFinish = new nsdev_AdView.Beforefinish() {
			// Static hook on nsdev_AdView, called before the activity finishes. Stopping an active
			// recording there runs rec_Stop, so the pending run entries become frames.
			@Override
			public void beforeFinishCall() {
				// 録画中の場合は停止する
				if (rec_isStopCheck()) {
					rec_Stop();
				}
			}
		};
			
		//--------------------------------------------
		
		PgCommon.setSportsIDInfo();
		
		//--------------------------
		// ボードをセット
		img_main = new nsdev_touchpenSV(MainActivity.this);
		// Two stacked surfaces share one frame; img_main2 is told about img_main through
		// setTouchpenSV.
		img_main2 = new nsdev_touchpenSV2(MainActivity.this);
		img_main2.setTouchpenSV(img_main);
		FrameLayout fl_image = findViewById(R.id.fl_image);
		img_main.setPen(p_line);
		// One LayoutParams object, filling the frame, is shared by both surfaces.
		LinearLayout.LayoutParams lpTemp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		img_main.setLayoutParams(lpTemp);
		img_main2.setPen(p_line);
		img_main2.setLayoutParams(lpTemp);
		
		// Children added later are drawn on top, so img_main2 lies over img_main.
		fl_image.addView(img_main);
		fl_image.addView(img_main2);
		
		// 配置のため、初期化処理追加
		init_view();
		
		// イメージボタンセット
		initImageButton();
		//--------------------------
		// 筆セット
		init_pen();
		//--------------------------------
		
		// コントロールセット
		initImageView();
		//---------------------------------
		// 選手セット
		CoatInfoList = MainSub.CoatInfo.initCoatInfo(this);
		
		// ボールセット
		BallStyleList = MainSub.BallInfo.initBallStyle(this);
		// Needs img_item and Ball_IndexInfo, which initImageView filled just before.
		MainSub.BallInfo.setPictureBall(Ball_IndexInfo, img_item, BallStyleList);
		
		
		// One row per team and one column per possible player; load_preferences_groudOnOffInfo
		// fills it from the stored snapshot.
		groudOnOffInfo = new int[PgCommonConstants.MemberInfo.Count][PgCommonConstants.MaxHumanCount];
		PgCommon.load_preferences_groudOnOffInfo(groudOnOffInfo);
		
        // タッチイベント用の処理
		View.OnTouchListener ButtonTouchListener = new View.OnTouchListener()
		{
			// Drag state kept in the listener. One instance serves all 65 item views, so only one
			// drag is tracked at a time.
			private float downX;
			private float downY;
			private int downLeftMargin;
			private int downTopMargin;
			// True from an accepted ACTION_DOWN until ACTION_UP; MOVE and UP do nothing while it
			// is false.
			private boolean bOkMove = false;
			// Whether this drag appends a new coordinate and run entry (true) or moves the latest
			// existing coordinate (false).
			private boolean bAddNewData = false;							// 新規データ追加
			
			
			// Drags a player or ball marker when the item-move pen is selected and records the
			// result. ACTION_DOWN prepares the coordinate entry, ACTION_MOVE shifts the view's
			// margins, and ACTION_UP turns the margins back into the marker's center point and
			// saves it.
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				
				// Assumes the item sits in a layout that uses MarginLayoutParams; the margins hold
				// the item's position.
				ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
				
				PgCommon.PgRunInfo PgRunInfo = PgCommon.getPgRunInfo();
				
				//---------------------------------------------------------------
				// 現在のペンスタイル
				int iPenStyle = MainSub.PenRelation.getNowPenStyle();
				
				// Returned at the end; only unhandled actions clear it.
				boolean bReturn = true;
				switch (event.getAction()) {
					//------------------------------------------------------------------------------------------------------------------------
					case MotionEvent.ACTION_DOWN:
					{
						// Reset on every new gesture, so the previous drag's choice does not carry
						// over.
						bAddNewData = false;			// 初期化
						
						//----
						// 選択移動用のペン以外は処理しない
						if (iPenStyle != PgCommonConstants.PenSelectStyle.Style_ItemMove) {
							// With any other pen the gesture is left unconsumed, so this view does
							// not receive the rest of it.
							return false;
						}
						
						//----------------------------------------------------
						// データ追加チェック
						if (PgCommon.isStateAnime())
						{
							// In the animation state, a new entry is appended only while recording
							// or in any editing state. In the other recording-style states
							// (stopped, playing or waiting) the latest entry is overwritten
							// instead.
							if (PgCommon.PgInfo.StateAnimeState == PgCommonConstants.StateInfo_AnimeState.State_Rec
									 || PgCommon.PgInfo.StateAnimeState == PgCommonConstants.StateInfo_AnimeState.State_Edit
									 || PgCommon.PgInfo.StateAnimeState == PgCommonConstants.StateInfo_AnimeState.State_Edit_OneDisp
									 || PgCommon.PgInfo.StateAnimeState == PgCommonConstants.StateInfo_AnimeState.State_Edit_Waite)
							{
								bAddNewData = true;							// 新規データ追加			
							} else {
								bAddNewData = false;						// 新規データ追加しない
							}
							
						} else {
							// In the board state every drag appends, giving onClickReturn one undo
							// step per drag.
							bAddNewData = true;								// 新規データ追加			
						}
						//-----------
						// 移動判定フラグセット
						bOkMove = true;
						//-----------
						downX = event.getRawX();
						// Raw screen coordinates, used only as placeholders: ACTION_UP recomputes
						// the point from the view's margins and size.
						downY = event.getRawY();
						downLeftMargin = param.leftMargin;
						downTopMargin = param.topMargin;
						
						//-----------
						// タグから識別データ読み込み
						PgCommon.ItemTagInfo iti = (PgCommon.ItemTagInfo)view.getTag();
						//----
						PgCommon.XYInfo xyInfo = null;
						// Append path. A new XY entry goes onto the item's XYList, and a RunInfo
						// describing the move goes onto RunInfoList. Its iLineNo is the index of
						// the newest line, -1 when none is drawn, so 3 lines give 2; this records
						// which lines existed at this step.
						if (bAddNewData != false)		// 新規データ追加
						{
							// Run込みの新データ追加準備
							PgCommon.RunInfo pgRunInfo = new PgCommon.RunInfo();
							// 座標データ追加
							PgCommon.XYInfo xyInfo1 = new PgCommon.XYInfo();
							// setfxfy marks the point as an explicit position; in the start frame,
							// DrawData passes a point through setStateXY only when this flag is
							// false.
							xyInfo1.setfxfy = true;				// 座標設定あり
							xyInfo1.pf.x = downX;
							xyInfo1.pf.y = downY;
							//----
							switch (iti.iItemStyle) {
								// Players are identified by team (iMemberNo) and slot
								// (iItemIndex), both read from the view's tag.
								case PgCommonConstants.ItemStyle.Style_Human:			// 選手
									PgCommon.HumanInfo HInfo = PgCommon.getHumanInfo(iti.iMemberNo, iti.iItemIndex);
									//----
									pgRunInfo.RunStyle = PgCommonConstants.RunStyle.Run_MoveMember;
									pgRunInfo.iMemberInfo = iti.iMemberNo;
									pgRunInfo.iHumanNo = iti.iItemIndex;
									//-----------
									// 座標追加
									HInfo.XYList.add(xyInfo1);
		
									break;
								// Balls use only iItemIndex; their RunInfo sets iBallInfo instead
								// of the team and player fields.
								case PgCommonConstants.ItemStyle.Style_Ball:			// ボール
									PgCommon.BallInfo BInfo = PgCommon.getBallInfo(iti.iItemIndex);
									//----
									pgRunInfo.RunStyle = PgCommonConstants.RunStyle.Run_MoveBall;
									pgRunInfo.iBallInfo = iti.iItemIndex;
									//-----------
									// 座標追加
									BInfo.XYList.add(xyInfo1);
		
									break;
								default:
									break;
							}
							//----
							PgCommon.setRunHumanBallInfo(pgRunInfo);
							//-----------------------------------------------------------------------------------
							// 線分番号を記憶
							pgRunInfo.iLineNo = PgRunInfo.LineList.size() - 1;		// 線分番号
							//------------
							PgRunInfo.RunInfoList.add(pgRunInfo);
							pgRunInfo.bEditChange = true;							// 編集変更あり、セーブデータ格納
						}
						else
						{
							// Overwrite path: the latest coordinate is reused instead of adding
							// one.
							xyInfo = null;		// null:データ追加しない場合
							switch (iti.iItemStyle) {
								case PgCommonConstants.ItemStyle.Style_Human:			// 選手
									PgCommon.HumanInfo HInfo = PgCommon.getHumanInfo(iti.iMemberNo, iti.iItemIndex);
									// Overwrites only when at least two entries exist. With one
									// entry, a new entry is appended instead, so XYList.get(0)
									// keeps its original value.
									if (HInfo.XYList.size() >= 2) {
										// 最後のデータ
										xyInfo = HInfo.XYList.get(HInfo.XYList.size() - 1);
									} else {
										//-----------
										// 新規追加状態始まり
										bAddNewData = true;
									}
									break;
								case PgCommonConstants.ItemStyle.Style_Ball:			// ボール
									PgCommon.BallInfo BInfo = PgCommon.getBallInfo(iti.iItemIndex);
									if (BInfo.XYList.size() >= 2) {
										// 最後のデータ
										xyInfo = BInfo.XYList.get(BInfo.XYList.size() - 1);
									} else {
										//-----------
										// 新規追加状態始まり
										bAddNewData = true;
									}
									break;
								default:
									break;
							}
							//-----------
							if (xyInfo != null) {
								// Sets the placeholder point and the explicit flag on the reused
								// entry; ACTION_UP then writes the real center into this same
								// object.
								xyInfo.setfxfy = true;				// 座標設定あり
								xyInfo.pf.x = downX;
								xyInfo.pf.y = downY;
							}
							else
							{
								// ここで追加データが必要な場合(新規追加データを作成)
			                  if (bAddNewData != false) {
								// Run込みの新データ追加準備
								PgCommon.RunInfo pgRunInfo = new PgCommon.RunInfo();
								// 座標データ追加
								PgCommon.XYInfo xyInfo1 = new PgCommon.XYInfo();
								xyInfo1.setfxfy = true;				// 座標設定あり
								xyInfo1.pf.x = downX;
								xyInfo1.pf.y = downY;
								//----
								switch (iti.iItemStyle) {
									case PgCommonConstants.ItemStyle.Style_Human:			// 選手
										PgCommon.HumanInfo HInfo = PgCommon.getHumanInfo(iti.iMemberNo, iti.iItemIndex);
										//----
										pgRunInfo.RunStyle = PgCommonConstants.RunStyle.Run_MoveMember;
										pgRunInfo.iMemberInfo = iti.iMemberNo;
										pgRunInfo.iHumanNo = iti.iItemIndex;
										//-----------
										// 座標追加
										HInfo.XYList.add(xyInfo1);
			
										break;
									case PgCommonConstants.ItemStyle.Style_Ball:			// ボール
										PgCommon.BallInfo BInfo = PgCommon.getBallInfo(iti.iItemIndex);
										//----
										pgRunInfo.RunStyle = PgCommonConstants.RunStyle.Run_MoveBall;
										pgRunInfo.iBallInfo = iti.iItemIndex;
										//-----------
										// 座標追加
										BInfo.XYList.add(xyInfo1);
			
										break;
									default:
										break;
								}
								//----
								PgCommon.setRunHumanBallInfo(pgRunInfo);
								//-----------------------------------------------------------------------------------
								// 線分番号を記憶
								pgRunInfo.iLineNo = PgRunInfo.LineList.size() - 1;		// 線分番号
								//------------
								PgRunInfo.RunInfoList.add(pgRunInfo);
								// Same append steps as above, reached when the item had fewer than
								// two coordinates.
								pgRunInfo.bEditChange = true;							// 編集変更あり、セーブデータ格納
			                  }
							}
						}
						//-----------
						// カウント表示
						if (PgCommon.PgInfo.StateAnimeStyle == PgCommonConstants.StateInfo_Anime.Style_Rec)
						{
							// In the recording style but not recording, the counter shows the
							// 1-based frame number, so MovePlayNo 4 shows 5.
							if (PgCommon.PgInfo.StateAnimeState != PgCommonConstants.StateInfo_AnimeState.State_Rec) {
								// 現在積まれているデータ分の + 1を表示
								PgCommon.setTV_Count(_ct, PgCommon.PgInfo.recordingInfo.MovePlayNo + 1);
							} else if (PgCommon.PgInfo.RecordingFrameStyle == PgCommonConstants.RecordingFrameStyle.style_auto) {
								// While recording in the automatic frame style, the counter
								// receives -1 and setTV_Count decides what to show.
								PgCommon.setTV_Count(_ct, -1);
							} else {
								// While recording one frame at a time, the counter gets
								// MoveList.size() - 1, so 6 stored frames show 5.
								PgCommon.setTV_Count(_ct, PgCommon.PgInfo.recordingInfo.MoveList.size() - 1);	// 1引いて表示
							}
						} else if (PgCommon.PgInfo.StateAnimeStyle == PgCommonConstants.StateInfo_Anime.Style_Edit) {
							// Editing with no frames shows 0.
							if (PgCommon.PgInfo.recordingInfo.MoveList.size() == 0) {
								PgCommon.setTV_Count(_ct, 0);
							} else {
								// Maps the play position to a run index, where -1 is the start
								// snapshot. MovePlayNo is used here without a range check.
								int iMoveNo = PgCommon.PgInfo.recordingInfo.MoveList.get(PgCommon.PgInfo.recordingInfo.MovePlayNo);
								// An edit on the start snapshot marks the recording itself as
								// changed; an edit on a stored frame marks that frame's RunInfo.
								if (iMoveNo == -1) {
									// ベースシートデータを編集
									PgCommon.PgInfo.recordingInfo.bEditChange = true;			// 線分追加がある
								} else {
									PgCommon.RunInfo RunInfo1 = PgCommon.PgInfo.recordingInfo.MoveRunInfoList.get(iMoveNo);
									RunInfo1.bEditChange = true;			// 線分追加がある
								}
								// 現在積まれているデータ分の + 1を表示
								PgCommon.setTV_Count(_ct, PgCommon.PgInfo.recordingInfo.MovePlayNo + 1);
							}
						}

						//-----------
						break;
					}
					case MotionEvent.ACTION_MOVE:
						if (bOkMove != false)
						{
							// New margin = margin at touch-down + finger travel. A view at
							// leftMargin 100, touched at raw x 300 and now at 340, moves to 140.
							param.leftMargin = downLeftMargin + (int)(event.getRawX() - downX);
							param.topMargin = downTopMargin + (int)(event.getRawY() - downY);
		
							// Keeps the item from leaving the parent at the top or left.
							if(param.leftMargin < 0)
								param.leftMargin = 0;
							if(param.topMargin < 0)
								param.topMargin = 0;
		
							//------------------------------
							//Viewのはみ出しチェック
							ViewGroup  prt = (ViewGroup)view.getParent();
							// Also clamps against the parent's right and bottom edges: a 60 px
							// item in a 1080 px wide parent stops at leftMargin 1020.
							if(prt != null) {
								if(param.leftMargin + view.getWidth() > prt.getWidth())
									param.leftMargin = prt.getWidth()-view.getWidth();
								if(param.topMargin + view.getHeight() > prt.getHeight())
									param.topMargin = prt.getHeight()-view.getHeight();
							}
							// Positions the view directly. Because param is the view's own
							// LayoutParams object, the next layout pass keeps the new margins.
							view.layout(param.leftMargin, param.topMargin, param.leftMargin + view.getWidth(), param.topMargin + view.getHeight());
						}
						break;
					case MotionEvent.ACTION_UP:
						// Only an accepted drag writes anything back.
						if (bOkMove != false)
						{
							//-----------
							// 選手の移動が終わった段階の処理（最新状態の保存など）
							PgCommon.ItemTagInfo iTagInfo = (PgCommon.ItemTagInfo)view.getTag();
							
							// 座標を修正
							int iselect = iViewIndex;
							//----
							PgCommon.HumanInfo HInfo = null;
							// The moved record, its chosen coordinate and the matching recorded
							// point are collected here; bData1 marks a player and bData2 a ball
							// for the animation step below.
							PgCommon.BallInfo BInfo = null;
							PgCommon.XYInfo xyInfo = null;
							PgCommon.XYInfo xyMoveInfo = null;		// 動画用座標
							boolean bData1 = false, bData2 = false;
							//----
							switch (iTagInfo.iItemStyle) {
								case PgCommonConstants.ItemStyle.Style_Human:			// 選手
									bData1 = true;
									HInfo = PgCommon.getHumanInfo(iTagInfo.iMemberNo, iTagInfo.iItemIndex);
									// -1 selects the latest entry. An index past the end of XYList
									// selects none, and then only the save below runs.
									if (iselect == -1) {
										iselect = HInfo.XYList.size() - 1;
									} else {
										if (iselect >= HInfo.XYList.size())
										{
											// エラー
											iselect = -1;
										}
									}
									if (iselect != -1) {
										//----
										xyInfo = HInfo.XYList.get(iselect);
										//---
										int iWidth = view.getWidth();
										// The center uses at least OneData_Width and
										// OneData_Height: leftMargin 200 with a 40 px view and a
										// 48 px setting gives x = 224.
										if (iWidth < PgCommon.PgInfo.OneData_Width) {
											iWidth = PgCommon.PgInfo.OneData_Width;
										}
										xyInfo.pf.x =  param.leftMargin + (iWidth) / 2.0f;
										//---
										int iHeight = view.getHeight();
										if (iHeight < PgCommon.PgInfo.OneData_Height) {
											iHeight = PgCommon.PgInfo.OneData_Height;
										}
										xyInfo.pf.y =  param.topMargin + (iHeight) / 2.0f;
										//-----------
									}
									// The moved player is saved at once, so the drop survives the
									// activity being killed.
									PgCommon.save_preferences_OneMember(iTagInfo.iMemberNo, iTagInfo.iItemIndex, HInfo, PgCommon.prefShared.edit(), false, true, false, false);
									break;
								case PgCommonConstants.ItemStyle.Style_Ball:			// ボール
									bData2 = true;
									BInfo = PgCommon.getBallInfo(iTagInfo.iItemIndex);
									if (iselect == -1) {
										iselect = BInfo.XYList.size() - 1;
									} else {
										if (iselect >= BInfo.XYList.size())
										{
											// エラー
											iselect = -1;
										}
									}
									if (iselect != -1) {
										//----
										xyInfo = BInfo.XYList.get(iselect);
										// Ball centers always use the configured ball size, not
										// the view's measured size.
										xyInfo.pf.x =  param.leftMargin + PgCommon.PgInfo.OneBall_Width / 2.0f;
										xyInfo.pf.y =  param.topMargin + PgCommon.PgInfo.OneBall_Height / 2.0f;
									}
									// The moved ball is saved at once as well.
									PgCommon.save_preferences_OneBall(iTagInfo.iItemIndex, BInfo, PgCommon.prefShared.edit(), false);
									break;
								default:
									break;
							}
							//-----------------------------------------------------------------
							// 動画用情報があるか
							// 上で線分移動を実行中。それにあわせて下の処理を行う。
							if ((PgCommon.isStateAnime())
									&& (PgCommon.PgInfo.StateAnimeStyle == PgCommonConstants.StateInfo_Anime.Style_Edit))
							{
								// Runs only in the editing style, and only when
								// PgCommon.isOkMovePlayNo accepts the current play position.
								if (PgCommon.isOkMovePlayNo() != false) {
									// 選択番号が範囲内の場合のみ処理
									int ilastNo = (PgCommon.PgInfo.recordingInfo.MoveList.get(PgCommon.PgInfo.recordingInfo.MovePlayNo));
									// -1 means the displayed frame is the start snapshot, so the
									// point to update is the first entry in MoveStartMInfo or
									// MoveStartBInfo. Otherwise it is the point stored in that
									// frame's RunInfo.
									if (ilastNo == -1) {
										// 開始時の座標
										if (bData1 != false) {
											PgCommon.HumanInfo HInfo1 = PgCommon.PgInfo.recordingInfo.MoveStartMInfo[iTagInfo.iMemberNo].HInfo[iTagInfo.iItemIndex];
											if (HInfo1.XYList.size() > 0) {
												xyMoveInfo = HInfo1.XYList.get(0);
											}
										}
										else if (bData2 != false) {
											PgCommon.BallInfo BInfo1 = PgCommon.PgInfo.recordingInfo.MoveStartBInfo[iTagInfo.iItemIndex];
											if (BInfo1.XYList.size() > 0) {
												xyMoveInfo = BInfo1.XYList.get(0);
											}
										}
									} else {
										// 追加線分あり。選択中の線分の座標として処理する。
										PgCommon.RunInfo RInfo1 = PgCommon.PgInfo.recordingInfo.MoveRunInfoList.get(ilastNo);
										if (bData1 != false) {
											xyMoveInfo = RInfo1.HumanXY[iTagInfo.iMemberNo][iTagInfo.iItemIndex];
										}
										else if (bData2 != false) {
											xyMoveInfo = RInfo1.BallXY[iTagInfo.iItemIndex];
										}
									}
									//-------------------------------------------
									// 表示状態同じ座標更新 (only when both points exist)
									if (xyMoveInfo != null && xyInfo != null) {
										// Copies the dropped position into the recorded frame, so
										// playback shows the edit.
										xyMoveInfo.pf.x = xyInfo.pf.x;
										xyMoveInfo.pf.y = xyInfo.pf.y;
									}
									//-------------------------------------------
								}
							}
						
						}	// if (bOkMove != false)
						//--------------
						// 移動判定フラグリセット(処理の最後)
						bOkMove = false;
						break;
					default:
						// Other actions such as ACTION_CANCEL are reported as not handled, and
						// bOkMove stays as it was.
						bReturn = false;
						break;
					//--------------------------------------------------------------------
				} // switch (event.getAction()) {
				
				//--------------------------------------------------------------------------------
				// 実行状態をTrue:このままEventを継続、False:終了などの場合
				return bReturn;
				
			} // public boolean onTouch(View v, MotionEvent event) {
		};// OnTouchListener ButtonTouchListener = new OnTouchListener()
		
		//======================================================================
		// 選手・ボール実体をタッチイベントに追加処理
		for (int i=0; i<img_item.length; i++) {
			// All 65 items share the single listener instance created above.
			img_item[i].setOnTouchListener(ButtonTouchListener);
			// Each item also gets a permanent layout listener that puts it back at its record's
			// coordinate after every layout pass.
			setaddOnGlobalLayoutListener( img_item[i] );
		}
		
		// The background gets a one-shot listener that prepares the initial placement on the first
		// layout.
		setaddOneOnGlobalLayoutListener( img_back );
		
		// Paint変更
		changePen();
		
        //=============================================
        // 再生停止ボタン変更
		setchangeState();
		
	   
		//---------------
	    // コンテキストメニュー登録
	    tv_appname = findViewById(R.id.tv_appname);
	    // A long press on the app name opens the context menu built by onCreateContextMenu.
	    registerForContextMenu(tv_appname);   
	   
	}
	
	

   @Override
   protected void onStart() {
		
		super.onStart();

   }

	/**
	 * Saves before the activity can be killed. In the animation state the recording goes to the
	 * temporary file that onResume reads back; then all shared data is saved.
	 */
	@Override
	protected void onPause() {
		
		// アニメ表示時(動画記録・再生共)はデータを記録しておく
		if (PgCommon.isStateAnime())
		{
			PgCommon.save_preferences_RecordingInfo(PgCommon.prefShared_temp.edit(), PgCommon.PgInfo.recordingInfo, -1 , true);
		}
		// 共有データ保存
		PgCommon.save_preferences_all(null);
		//
		
		super.onPause();
	}
	
	/**
	 * Saves all shared data again when the activity stops.
	 */
	@Override
	protected void onStop() {
		//--------------
		// 共有データ保存
		PgCommon.save_preferences_all(null);
		//--------------
		super.onStop();
	}

	


    ////////////////////////////////////////////////////////////////////////
    // このアクティビティがリジュームされたときに実行されるメソッド
    @Override
    protected void onResume() {

        // Reloads all shared data first, so values written to the preference files while the
        // activity was in the background are used.
        PgCommon.load_preferences_all();

        if (PgCommon.isStateAnime()) {
            // In the animation state the recording is restored from the temporary copy written by
            // onPause and onActivityResult.
            PgCommon.load_preferences_RecordingInfo(PgCommon.prefShared_temp, PgCommon.PgInfo.recordingInfo, -1, true);
            // Except while recording, the current frame is redrawn; during recording, all lines of
            // the live line list are selected instead.
            if (PgCommon.PgInfo.StateAnimeState != PgCommonConstants.StateInfo_AnimeState.State_Rec) {
                animeOneDisp(PgCommon.PgInfo.recordingInfo.MovePlayNo, false);
            } else {
                img_main.SelectAndAllLine(nsdev_touchpenSV.ViewLineKind.Kind_LineList, -1);
            }
            setAnime_Image_rec_button();
            PgCommon.setTV_Color(this);
        } else {
            // In the board state, the surfaces are redrawn only once the item size has been set up
            // (OneDataCheck).
            if (PgCommon.PgInfo.OneDataCheck) {
                if (img_main != null) {
                    img_main.ReView();
                    img_main.AllLine();
                }
            }
        }

        super.onResume();
    }

    ////////////////////////////////////////////////////////////////////////
    // このアクティビティがリスタートされたときに実行されるメソッド
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    ////////////////////////////////////////////////////////////////////////
    // このアクティビティが消滅して呼び出されるメソッド
    @Override
    protected void onDestroy() {

        // The pending tick is removed before the handler is dropped, so no frame is drawn after
        // destruction.
        if (mHandler != null && mUpdateTimeTask != null) {
            mHandler.removeCallbacks(mUpdateTimeTask);
            mUpdateTimeTask = null;
            mHandler = null;
        }

        // Releases the vibration helper and drops the reference.
        if (nsdVibration != null) {
            nsdVibration.release();
            nsdVibration = null;
        }

        super.onDestroy();
    }

    private void debugPrintMInfo(int iOpponentNo)
    {
        for (int iHumanNo = 0; iHumanNo < 1; iHumanNo++) {
            if (PgCommon.PgInfo.MInfo[iHumanNo].HInfo != null) {
                for (int iHInfoNo = 0; iHInfoNo < 3; iHInfoNo++) {
                    if (PgCommon.PgInfo.MInfo[iHumanNo].HInfo[iHInfoNo] != null) {
                        int iIndex = PgCommon.PgInfo.MInfo[iHumanNo].HInfo[iHInfoNo].XYList.size() - 1;
                        PgCommon.XYInfo XYInfo_P = PgCommon.PgInfo.MInfo[iHumanNo].HInfo[iHInfoNo].XYList.get(iIndex);
                    }
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // リクエストコードに対して、アクションを起こすメソッド
    // 【引数】
    //  requestCode
    //   リクエストコード
    //  resultCode
    //   結果
    //  intent
    //   インテント
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Results are handled in three passes. First, per request code, the preference files are
        // rebound and reloaded, or an adapter or the banner area is refreshed. Second, on
        // RESULT_OK the returned value is applied and saved. Finally the background and items are
        // redrawn and, in the animation state, the current frame is shown again.
        super.onActivityResult(requestCode, resultCode, intent);

        // 一通りの初期化
        int iOpponentNo = 0;
        // The launch guards are cleared for every result, including cancel, so the pickers can be
        // opened again.
        bPictureListActivity = false;
        bNSDEV_ColorPicker_Activity = false;
        // bRun marks active recording; in that state the frame redraw at the end is skipped.
        boolean bRun = false;
        boolean backFlag = false;
        switch (requestCode) {
            // Returning from the pen mode list rebuilds the long-press pen list, since the visible
            // pens may have changed.
            case PgCommonMenu.REQUEST_CODE_INFO.PEN_MODE_REQUEST_CODE: // 使用する楕円設定呼び出し
                setUsedPenStyleAdapter();
                break;
            // Returning from the ad settings shows or hides lladViewAnime: in the board state only
            // while ads are not hidden, in the animation state always.
            case PgCommonMenu.REQUEST_CODE_INFO.AdHidden_REQUEST_CODE: // 設定呼び出し
                switch (PgCommon.PgInfo.StateStyle) {
                    case PgCommonConstants.StateInfo.State_Board: // 楕円入力モード
                        if (!nsdev_AdView.isHiddenAdv(this).bAdHidden) {
                            setViewVisible(lladViewAnime,  View.VISIBLE);
                        }else{
                            setViewVisible(lladViewAnime,  View.GONE);
                        }
                        break;
                    case PgCommonConstants.StateInfo.State_Anime: // アニメーション再生モード
                        setViewVisible(lladViewAnime,  View.VISIBLE);
                        break;
                    default:
                        break;
                }
                // backFlag makes DrawBack below redraw even when the court is unchanged.
                backFlag = true;
                break;
            // For activities that write to the preference files, the files are rebound and all
            // shared data reloaded before the result is applied.
            case PgCommonMenu.REQUEST_CODE_INFO.COLORPICKER_CODE1: // 楕円カラー呼び出し
            case PgCommonMenu.REQUEST_CODE_INFO.COLORPICKER_CODE2: // 背景カラー呼び出し
            case PgCommonMenu.REQUEST_CODE_INFO.DATAEDIT_REQUEST_CODE: // ファイルセーブ呼び出し
            case PgCommonMenu.REQUEST_CODE_INFO.TEAM_A_REQUEST_CODE: case PgCommonMenu.REQUEST_CODE_INFO.TEAM_B_REQUEST_CODE:
            case PgCommonMenu.REQUEST_CODE_INFO.COAT_REQUEST_CODE: // 背景選択呼び出し
            case PgCommonMenu.REQUEST_CODE_INFO.BALL_REQUEST_CODE: // ボール選択呼び出し
            case PgCommonMenu.REQUEST_CODE_INFO.RECDATAEDIT_REQUEST_CODE: // ファイルオープン呼び出し
                setMySharedPreferences();
                PgCommon.load_preferences_all();
                break;
        }

        if (resultCode == RESULT_OK) { // 正常動作

            switch (requestCode) { // 「startActivityForResult」で指定したリクエストコードを判定して、処理を切り替える
                case PgCommonMenu.REQUEST_CODE_INFO.COLORPICKER_CODE1:	// カラーピッカー呼び出し (楕円カラー)
                {
                    // The colour goes into the pen slot chosen by getMenuPenStyleIndex; without
                    // the extra, the old colour stays.
                    PgCommon.UsedPenInfo usedPenInfo_tmp = PgCommon.PgInfo.usedPenInfo[getMenuPenStyleIndex()];

                    usedPenInfo_tmp.PenColor = intent.getIntExtra("int_new_color", usedPenInfo_tmp.PenColor);

                    // Pg_RW_Style values are bit flags, so OR saves both the mode group and the
                    // pen group in one call.
                    PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_ModeInfo | PgCommonConstants.Pg_RW_Style.Style_PenInfo, null, false, false, false, false);

                    changePen();

                    // lv_menu is the pen menu still on screen; a new adapter makes it show the new
                    // colour.
                    if (lv_menu != null) {
                        lv_menu.setAdapter(getPenStyleAdapter(lv_menu));
                    }
                    break;
                }
                case PgCommonMenu.REQUEST_CODE_INFO.COLORPICKER_CODE2:	// カラーピッカー呼び出し (背景カラーの変更)
                {
                    // The new background colour is stored, and backFlag makes DrawBack repaint
                    // with it.
                    PgCommon.PgInfo.iBackColor = intent.getIntExtra("int_new_color", PgCommon.PgInfo.iBackColor);
                    PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_CoatInfo, null, false, false, false, false);
                    backFlag = true;
                    if (lv_menu != null) {
                        lv_menu.setAdapter(MainSub.CoatInfo.getBackInfoAdapter(_ct, CoatInfoList, lv_menu));
                    }
                    break;
                }
                case PgCommonMenu.REQUEST_CODE_INFO.DATAEDIT_REQUEST_CODE:	// コマ選択呼び出し
                {
                    // saveData treats 0 as a new slot and n as list entry n-1. Adding 1 therefore
                    // maps -1 (new) to a new slot and 0 to the first saved entry.
                    int iSelectNo = intent.getIntExtra("iSelectNo", 0);
                    String Name = intent.getStringExtra("Name");

                    try {
                        // For an existing slot, a non-empty name only renames it and an empty name
                        // saves the current board into it; slot 0 creates a new entry with the
                        // name.
                        saveData(iSelectNo+1, Name, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case PgCommonMenu.REQUEST_CODE_INFO.RECDATAEDIT_REQUEST_CODE: // ファイルオープン呼び出し
                {
                    int iSelectNo = intent.getIntExtra("iSelectNo", 0);
                    String Name = intent.getStringExtra("Name");

                    try {
                        // The same mapping, applied to recording slots.
                        saveData(iSelectNo+1, Name, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case PgCommonMenu.REQUEST_CODE_INFO.TEAM_A_REQUEST_CODE: // 出撃表 → 試合 (ホーム)
                case PgCommonMenu.REQUEST_CODE_INFO.TEAM_B_REQUEST_CODE: // 出撃表 → 試合 (アウエー)
                {
                    // Team A is myInfo and team B is PartnerInfo.
                    if (requestCode == PgCommonMenu.REQUEST_CODE_INFO.TEAM_A_REQUEST_CODE){
                        iOpponentNo = PgCommonConstants.MemberInfo.myInfo;
                    }
                    else if(requestCode == PgCommonMenu.REQUEST_CODE_INFO.TEAM_B_REQUEST_CODE){
                        iOpponentNo = PgCommonConstants.MemberInfo.PartnerInfo;
                    }

                    // 変更前後の出場情報の差異を抽出して、それをデータ化する
                    PgCommon.load_preferences_groudOnOffInfo(groudOnOffInfo);
                    PgCommon.load_preferences_RunInfo(null);
                    PgCommon.PgRunInfo pgRunInfo = PgCommon.getPgRunInfo();
                    boolean bInfoCountUpdate = false;
                    for (int i=0; i<PgCommonConstants.MaxHumanCount; i++) {
                        PgCommon.HumanInfo humanInfo = PgCommon.getHumanInfo(iOpponentNo, i);
                        // Each player whose ground flag differs from the saved snapshot gets a
                        // Run_ChangeMember entry holding the old and new values; onClickReturn
                        // uses the old value to undo.
                        if (groudOnOffInfo[iOpponentNo][i] != humanInfo.iGround) {
                            PgCommon.RunInfo runinfo = new PgCommon.RunInfo();
                            runinfo.RunStyle = PgCommonConstants.RunStyle.Run_ChangeMember;
                            runinfo.iMemberInfo = iOpponentNo;
                            runinfo.iHumanNo = i;
                            runinfo.iGround_Before = groudOnOffInfo[iOpponentNo][i];
                            runinfo.iGround_After = humanInfo.iGround;
                            PgCommon.setRunHumanBallInfo(runinfo);
                            // Tied to the newest line, as with moves.
                            runinfo.iLineNo = pgRunInfo.LineList.size() - 1;
                            pgRunInfo.RunInfoList.add(runinfo);
                            PgCommon.setTV_Count(this, -1);
                            bInfoCountUpdate = true;
                        }
                    }

                    // Saves the run data only when at least one entry was added.
                    if (bInfoCountUpdate) {
                        PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_RunInfo, null, false, false, false, false);
                    }
                    break;
                }
                case PgCommonMenu.REQUEST_CODE_INFO.COAT_REQUEST_CODE:	// カラーピッカー呼び出し (背景選択)
                {
                    int iSelectNo = intent.getIntExtra("int_selectno", 0);

                    // An index past the coat list leaves the coat unchanged; the ball visibility
                    // and list refresh below still run.
                    if (iSelectNo < CoatInfoList.size()){
                        PgCommon.CoatInfo coatInfo = CoatInfoList.get(iSelectNo);
                        // In the animation state the coat belongs to the recording's start state,
                        // otherwise to the board.
                        if (PgCommon.isStateAnime()) {
                            PgCommon.PgInfo.recordingInfo.MoveStartCoatID = coatInfo.ID;
                        } else {
                            PgCommon.PgInfo.iCoatID = coatInfo.ID;
                        }
                        PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_CoatInfo, null, false, false, false, false);
                    }

                    // Ball views are shown or hidden according to the coat just chosen.
                    MainSub.BallInfo.setBallVisibled(CoatInfoList, Ball_IndexInfo, img_item, BallStyleList);
                    if (lv_menu != null) {
                        lv_menu.setAdapter(MainSub.CoatInfo.getBackInfoAdapter(_ct, CoatInfoList, lv_menu));
                    }
                    break;
                }
                case PgCommonMenu.REQUEST_CODE_INFO.BALL_REQUEST_CODE:	// ボール選択
                {
                    int iSelectNo = intent.getIntExtra("int_selectno", 0);

                    // An index past the ball list leaves the ball unchanged.
                    if (iSelectNo < BallStyleList.size()){
                        PgCommon.BallStyle ballStyle = BallStyleList.get(iSelectNo);
                        // As with the coat, animation mode stores the recording's start ball.
                        if (PgCommon.isStateAnime()) {
                            PgCommon.PgInfo.recordingInfo.MoveStartBallID = ballStyle.ID;
                        } else {
                            PgCommon.PgInfo.iBallID = ballStyle.ID;
                        }

                        PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_BallInfo, null, false, false, false, false);
                    }

                    // Reloads the ball pictures into the ball views, whether or not the ID
                    // changed.
                    MainSub.BallInfo.setPictureBall(Ball_IndexInfo, img_item, BallStyleList);
                    if (lv_menu != null) {
                        lv_menu.setAdapter(MainSub.BallInfo.getBallInfoAdapter(_ct, BallStyleList, img_main, lv_menu));
                    }
                    break;
                }
            }
            // onResume reads the recording back from the temporary copy, so it follows the result.
            if (PgCommon.isStateAnime()) {
                // The recording is written to the temporary file after any result, so onResume
                // restores the same data.
                PgCommon.save_preferences_RecordingInfo(PgCommon.prefShared_temp.edit(), PgCommon.PgInfo.recordingInfo, -1 , true);
            }
        }

        // backFlag forces a repaint even when the coat did not change, e.g. after only the
        // background colour changed.
        MainSub.CoatInfo.DrawBack(_ct, CoatInfoList, img_back, backFlag);
        // Redraws every item at its latest coordinate.
        DrawData(-1);

        if (PgCommon.isStateAnime()) { // アニメーションモード
            switch (PgCommon.PgInfo.StateAnimeStyle) {
                case PgCommonConstants.StateInfo_Anime.Style_Rec: // 再生モード
                    switch (PgCommon.PgInfo.StateAnimeState) {
                        case PgCommonConstants.StateInfo_AnimeState.State_Rec: // 停止時
                            // While actively recording, the live positions are already shown, so
                            // no frame is redrawn.
                            bRun = true;  // コマ表示はない
                            break;
                    }
                    break;
            }
            setAnime_Image_rec_button();

            if (!bRun) {
                // The other animation states show the frame at MovePlayNo again.
                animeOneDisp(PgCommon.PgInfo.recordingInfo.MovePlayNo, false);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Reruns the size-dependent set-up when img_main has a nonzero size that differs from the
        // last one seen. The first call after layout always qualifies, because the stored size
        // starts at -1.
        if ((img_main.getWidth() != 0 && ipic_Width != img_main.getWidth()) || // メインの画面サイズの変更
                (img_main.getHeight() != 0 && ipic_Height != img_main.getHeight())) {
            PgCommon.load_preferences_all();
            MainSub.CoatInfo.DrawBack(this, CoatInfoList, img_back);
            // Computes the item size from the view size only while OneDataCheck is false.
            setSizeOneDataItem();
            changeItemViewSize(PgCommonConstants.ItemStyle.Style_Human);
            changeItemViewSize(PgCommonConstants.ItemStyle.Style_Ball);
            DrawData(-1);
        }

        // Stored after the check, so the next focus change compares against this size.
        ipic_Width = img_main.getWidth();
        ipic_Height = img_main.getHeight();

        super.onWindowFocusChanged(hasFocus);
    }

    private void init_view() {

        // Only looks up views in the layout loaded by setContentView, so it must run after that
        // call.
        lladViewAnime = findViewById(R.id.lladViewAnime);

        // 背景の設定
        img_back = findViewById(R.id.img_back);
        // The background carries a CoatTagInfo tag, as the items carry ItemTagInfo tags.
        img_back.setTag(new PgCommon.CoatTagInfo());

        // 選択モード時用の画面構築
        ll_anime_rec = findViewById(R.id.ll_anime_rec);
        // The counter text views are kept in static PgCommon fields rather than in this activity.
        PgCommon.tv_anime_rec_numer = findViewById(R.id.tv_anime_rec_numer);
        PgCommon.tv_anime_rec_denom = findViewById(R.id.tv_anime_rec_denom);

        ib_anime_playstop = findViewById(R.id.ib_anime_playstop);
        ib_anime_rec_playstop = findViewById(R.id.ib_anime_rec_playstop);
        ib_anime_rec_left = findViewById(R.id.ib_anime_rec_left);
        ib_anime_rec_right = findViewById(R.id.ib_anime_rec_right);

        // 編集モードの画面構築
        ll_anime_edit = findViewById(R.id.ll_anime_edit);
        PgCommon.tv_anime_edit_numer = findViewById(R.id.tv_anime_edit_numer);
        PgCommon.tv_anime_edit_denom = findViewById(R.id.tv_anime_edit_denom);

        ib_anime_edit_left = findViewById(R.id.ib_anime_edit_left);
        ib_anime_edit_right = findViewById(R.id.ib_anime_edit_right);

        tv_name = findViewById(R.id.tv_name);
        // Applies the stored name text size before any marker is measured from tv_name.
        tv_name.setTextSize(PgCommon.PgInfo.NameSize);

        img_btn_01 = findViewById(R.id.img_btn_01);
        iv_state = findViewById(R.id.iv_state);
        iv_mode = findViewById(R.id.iv_mode);

        // 楕円設定
        penStyleItemDataArrayList = new ArrayList<PenStyleItemData>();
        // Each entry holds comma-separated fields: an index, a display name and a drawable
        // resource name.
        String[] penStyleLists = getResources().getStringArray(R.array.penstyle_list);
        for (int i = 0; i < penStyleLists.length; i++){

            // Two commas are appended before splitting so that an entry with fewer than three
            // fields still yields strings[1] and strings[2]; "3,Circle" becomes "3,Circle,," and
            // splits, with trailing empty fields kept, into "3", "Circle", "", "".
            String []strings = (penStyleLists[i] + ",,").split(",", -1);
            PenStyleItemData penStyleItemData = new PenStyleItemData();
            // The first field gives the pen's index number.
            penStyleItemData.index = Nsdev_stdCommon.NSDNumeric.ToInt(strings[0]);
            penStyleItemData.sName = strings[1];
            // getIdentifier returns 0 when no drawable has that name, and readOneSquareBmp then
            // returns null.
            penStyleItemData.iPicId = getResources().getIdentifier(strings[2], "drawable", getPackageName());

            new ReadOneSquareBmpTask().execute(penStyleItemData);
            penStyleItemDataArrayList.add(penStyleItemData);
        }
        // Builds the long-press list once all pen rows exist.
        setUsedPenStyleAdapter();
    }

    /**
     * Wraps one icon load. execute stores the item and hands an AsyncRunnable to a one-off
     * executor, and that runnable posts the decode back to the main looper, where bmp is assigned.
     */
    class ReadOneSquareBmpTask
    {
        PenStyleItemData _penStyleItemData;
        void onPreExecute(){};
        void onPostExecute(){};
        void execute(PenStyleItemData penStyleItemData){
            // Stored before submission, because the posted code reads it later.
            _penStyleItemData = penStyleItemData;
            onPreExecute();

            // A new single-thread executor is created for every task and shut down once the task
            // is submitted, so its worker ends when the task has run.
            ExecutorService executor = Executors.newSingleThreadExecutor();

            // 非同期タスクを別スレッドへ送る
            executor.submit(new AsyncRunnable());
            executor.shutdown();

        }
        /**
         * Runs on the executor thread and only forwards the work to the main thread.
         */
        private class AsyncRunnable implements Runnable {

            // 画像の読み込みはメインスレッドへ戻して行う
            Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void run() {

                // The worker thread only posts back to the main looper, so readOneSquareBmp runs
                // on the UI thread and bmp is written there; callers must not expect the decode to
                // happen off the main thread.
				// readOneSquareBmp also runs on the main thread via the handler; the bitmap is set
				// on the item after execute returns, so a menu built before the post runs shows
				// bmp as null.
                handler.post(new Runnable() {

                    @Override
                    public void run() {

                        // Assigns the decoded icon; onPostExecute is an empty hook here.
                        _penStyleItemData.bmp = readOneSquareBmp(_penStyleItemData.iPicId);
                        onPostExecute();
                    }
                });
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // リストビューに選択楕円設定表示
    private void setUsedPenStyleAdapter() {

        // The previous adapter is dropped before a new one is built.
        if (penStyleAdapter != null) {
            penStyleAdapter = null;
        }

        // List of the pens marked for the long-press list; it is created once, then cleared and
        // refilled on each rebuild.
        if (penSelectInfoArrayList_Longpress == null){
            penSelectInfoArrayList_Longpress = new ArrayList<PgCommon.PenSelectInfo>();
        } else {
            penSelectInfoArrayList_Longpress.clear();
        }

        PgCommon.PenSelectInfo penSelectInfo_tmp;
        for (int i = 0; i < PgCommon.PgInfo.penSelectInfoViewArrayList.size(); i++){
            penSelectInfo_tmp = PgCommon.PgInfo.penSelectInfoViewArrayList.get(i);
            // Only pens with bVisibled_longClick appear in the list.
            if (penSelectInfo_tmp.bVisibled_longClick){
                penSelectInfoArrayList_Longpress.add(penSelectInfo_tmp);
            }
        }

        String []arrayMenu;
        int []arrayPenStylePicId;
        int []arrayPenStyleIndex;
        // One extra row for the trailing pen-mode entry: 3 marked pens give 4 rows, with the last
        // at index -1.
        int icount = penSelectInfoArrayList_Longpress.size() + 1;
        arrayMenu= new String[icount];
        arrayPenStylePicId = new int[icount];
        arrayPenStyleIndex = new int[icount];

        // アイコンとコマンドを設定
        if (penSelectInfoArrayList_Longpress.size() > 0){
            for (int i = 0; i < penSelectInfoArrayList_Longpress.size(); i++) {
                MainSub.PenRelation.PenIdInfo penIdInfo = MainSub.PenRelation.getIdInfo(penSelectInfoArrayList_Longpress.get(i).iPenStyle);
                arrayMenu[i] = getString(penIdInfo.nameId);
                arrayPenStylePicId[i] = penIdInfo.iconId;
                // Row index i refers to penSelectInfoArrayList_Longpress.get(i) in ItemClick.
                arrayPenStyleIndex[i] = i;
            }
        }

        arrayMenu[icount-1] = getString(R.string.menu_mode_init_select);
        arrayPenStylePicId[icount-1] = R.drawable.ic_baseline_build_48;
        // -1 makes ItemClick open the pen mode list instead of selecting a pen.
        arrayPenStyleIndex[icount-1] = -1;

        penStyleAdapter = new MainSub.PenRelation.PenStyleAdapter(
                this,
                R.layout.penstyle,
                arrayMenu,
                arrayPenStylePicId,
                arrayPenStyleIndex);

        // The click handler is attached to each newly built adapter.
        setUsedPen_ItemClick();
    }

    // リスト選択後の動き
    private void setUsedPen_ItemClick() {

        // Exceptions while attaching the handler are ignored, which leaves the adapter without
        // one.
        try {
            if (penStyleAdapter != null) {
                penStyleAdapter.methodInfo = new MainSub.PenRelation.PenStyleAdapter.MethodInfo() {
                    // 選択時
                    public void ItemClick(int index, final AlertDialog dialog) {
                        if (index == -1){
                            mode_init_select();
                        }else{
                            PgCommon.PenSelectInfo penSelectInfo = null;
                            if ((penSelectInfoArrayList_Longpress != null)
                                    && (penSelectInfoArrayList_Longpress.size() > index)) {
                                // The row's pen is matched by iPenStyle to its position in
                                // penSelectInfoViewArrayList, the index that changePen reads.
                                penSelectInfo = penSelectInfoArrayList_Longpress.get(index); // 選択ボタンで選択したインデックス

                                PgCommon.PenSelectInfo penSelectInfo_tmp = null;
                                // Cleared before the search, so a pen that is not found falls back
                                // to 0 below.
                                PgCommon.PgInfo.iPenSelectStyleUsedNo = -1;

                                for (int i = 0; i < PgCommon.PgInfo.penSelectInfoViewArrayList.size(); i++){
                                    penSelectInfo_tmp = PgCommon.PgInfo.penSelectInfoViewArrayList.get(i);
                                    PgCommon.setLog("ItemClick", 1, new String[]{"i", "penSelectInfo.id", "penSelectInfo.iPenStyle", "penSelectInfo_tmp.id", "penSelectInfo_tmp.iPenStyle"}, new Object[]{i, penSelectInfo.id, penSelectInfo.iPenStyle, penSelectInfo_tmp.id, penSelectInfo_tmp.iPenStyle});
                                    if (penSelectInfo_tmp.iPenStyle == penSelectInfo.iPenStyle) {
                                        PgCommon.PgInfo.iPenSelectStyleUsedNo = i; // 設定楕円情報楕円情報の選択楕円インデックスを設定
                                        break;
                                    }
                                }
                            }
                            // An unknown pen or an out-of-range row selects the first pen.
                            if (PgCommon.PgInfo.iPenSelectStyleUsedNo == -1){
                                PgCommon.PgInfo.iPenSelectStyleUsedNo = 0;
                            }
                            PgCommon.setLog("ItemClick", 2, new String[]{"index", "PgCommon.PgInfo.penSelectInfoViewArrayList.size()", "PgCommon.PgInfo.penSelectInfoArrayList.size()", "PgCommon.PgInfo.iPenSelectStyleUsedNo"}, new Object[]{index, PgCommon.PgInfo.penSelectInfoViewArrayList.size(), PgCommon.PgInfo.penSelectInfoArrayList.size(), PgCommon.PgInfo.iPenSelectStyleUsedNo});
                            // Applies the selected pen to the paints and the mode icon.
                            changePen();

                        }
                        // Closes the pen list dialog whether a pen or the mode entry was chosen.
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    }
                };
            }
        } catch (Exception ex) {
        }
    }

    // 画像ボタンの設定
    private void initImageButton() {

        // コマ選択ボタン（長押し）
        View.OnLongClickListener rec_anime_longlick = new View.OnLongClickListener() {
            // 長押しをクリックした時の処理
            // 【引数】
            //  v
            //   ビュー
            // 【戻り値】
            //  boolean
            //   結果
            @Override
            public boolean onLongClick(View v) {
                // Short vibration as feedback for the long press.
                if (nsdVibration != null) {
                    nsdVibration.VibPlay(1);
                }
                // While recording, asks whether to stop; otherwise jumps to the first frame.
                if (rec_isStopCheck()) {
                    rec_isStop();
                } else {
                    animeCheckOneDisp(0, true, false);
                }
                return true;
            }
        };
        // Shared by the recording and editing left buttons.
        ib_anime_rec_left.setOnLongClickListener(rec_anime_longlick);
        ib_anime_edit_left.setOnLongClickListener(rec_anime_longlick);

        // コマ選択ボタン（長押し）
        rec_anime_longlick = new View.OnLongClickListener() {
            // 長押しをクリックした時の処理
            // 【引数】
            //  v
            //   ビュー
            // 【戻り値】
            //  boolean
            //   結果
            @Override
            public boolean onLongClick(View v) {
                if (nsdVibration != null) {
                    nsdVibration.VibPlay(1);
                }
                // Same check; otherwise jumps to the last frame.
                if (rec_isStopCheck()) {
                    rec_isStop();
                } else{
                    animeCheckOneDisp(0, false, true);
                }
                return true;
            }
        };
        // Shared by both right buttons.
        ib_anime_rec_right.setOnLongClickListener(rec_anime_longlick);
        ib_anime_edit_right.setOnLongClickListener(rec_anime_longlick);

        // 使用する選択楕円の設定
        setUsedPen_ItemClick();

        // モードアイコン長押し時の動作
        View.OnLongClickListener mode_longlick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (nsdVibration != null) {
                    nsdVibration.VibPlay(1);
                }
                // デフォルトは楕円設定
                switch (PgCommon.PgInfo.iModeIconBehaviorStyle) {
                    // A long press does the opposite of a tap: with tap-to-toggle it opens the
                    // list, and with tap-for-list it steps to the next pen (see
                    // onClickChangeMode).
                    case PgCommonConstants.ModeIconBehaviorStyle.Mode_Tap_Toggle_Longpress_List:
                        Dialog_PenSelectList();
                        break;
                    case PgCommonConstants.ModeIconBehaviorStyle.Mode_Tap_List_Longpress_Toggle:
                        ChangeMode();
                        break;
                }
                return true;
            }
        };
        iv_mode.setOnLongClickListener(mode_longlick);
    }

    /**
     * Fills img_item, tags each view with its kind, team and slot, and links each player and ball
     * record to its view.
     */
    private void initImageView() {
        PgCommon.OneItemInfo OneInfo;
        // 30 red + 30 blue players + 5 balls
        img_item =new ImageView[65];

        // OneInfo is a cursor passed through every setImageViewID call: iAllIndex counts across
        // all views, while iItemIndex counts within the current team or the balls.
        OneInfo =new PgCommon.OneItemInfo();
        OneInfo.iAllIndex=0;
        OneInfo.iItemIndex=0;
        OneInfo.iItemStyle=PgCommonConstants.ItemStyle.Style_Human;
        // The nested calls below run innermost first, so img_red_00 gets index 0 and img_red_29
        // index 29. Afterwards iAllIndex is 30 and the red range is 0-29.
        OneInfo.iMemberNo=PgCommonConstants.MemberInfo.myInfo;
        //------------------------------------------------------------------------------
        Red_IndexInfo.iStartIndex=OneInfo.iAllIndex;
        //------------------------------------------------------------------------------
        OneInfo=setImageViewID(R.id.img_red_29,setImageViewID(R.id.img_red_28,setImageViewID(R.id.img_red_27,setImageViewID(R.id.img_red_26,
                setImageViewID(R.id.img_red_25,setImageViewID(R.id.img_red_24,setImageViewID(R.id.img_red_23,setImageViewID(R.id.img_red_22,
                        setImageViewID(R.id.img_red_21,setImageViewID(R.id.img_red_20,setImageViewID(R.id.img_red_19,setImageViewID(R.id.img_red_18,
                                setImageViewID(R.id.img_red_17,setImageViewID(R.id.img_red_16,setImageViewID(R.id.img_red_15,setImageViewID(R.id.img_red_14,
                                        setImageViewID(R.id.img_red_13,setImageViewID(R.id.img_red_12,setImageViewID(R.id.img_red_11,setImageViewID(R.id.img_red_10,
                                                setImageViewID(R.id.img_red_09,setImageViewID(R.id.img_red_08,setImageViewID(R.id.img_red_07,setImageViewID(R.id.img_red_06,
                                                        setImageViewID(R.id.img_red_05,setImageViewID(R.id.img_red_04,setImageViewID(R.id.img_red_03,setImageViewID(R.id.img_red_02,
                                                                setImageViewID(R.id.img_red_01,setImageViewID(R.id.img_red_00,OneInfo))))))))))))))))))))))))))))));
        //------------------------------------------------------------------------------
        Red_IndexInfo.iEndIndex=OneInfo.iAllIndex-1;
        // Blue players follow at indexes 30-59.
        Blue_IndexInfo.iStartIndex=OneInfo.iAllIndex;
        //------------------------------------------------------------------------------
        OneInfo.iItemIndex=0;
        // Slots restart at 0, so blue player n is HInfo[n] of the PartnerInfo team.
        OneInfo.iMemberNo=PgCommonConstants.MemberInfo.PartnerInfo;
        //------------------------------------------------------------------------------
        OneInfo=setImageViewID(R.id.img_blue_29,setImageViewID(R.id.img_blue_28,setImageViewID(R.id.img_blue_27,setImageViewID(R.id.img_blue_26,
                setImageViewID(R.id.img_blue_25,setImageViewID(R.id.img_blue_24,setImageViewID(R.id.img_blue_23,setImageViewID(R.id.img_blue_22,
                        setImageViewID(R.id.img_blue_21,setImageViewID(R.id.img_blue_20,setImageViewID(R.id.img_blue_19,setImageViewID(R.id.img_blue_18,
                                setImageViewID(R.id.img_blue_17,setImageViewID(R.id.img_blue_16,setImageViewID(R.id.img_blue_15,setImageViewID(R.id.img_blue_14,
                                        setImageViewID(R.id.img_blue_13,setImageViewID(R.id.img_blue_12,setImageViewID(R.id.img_blue_11,setImageViewID(R.id.img_blue_10,
                                                setImageViewID(R.id.img_blue_09,setImageViewID(R.id.img_blue_08,setImageViewID(R.id.img_blue_07,setImageViewID(R.id.img_blue_06,
                                                        setImageViewID(R.id.img_blue_05,setImageViewID(R.id.img_blue_04,setImageViewID(R.id.img_blue_03,setImageViewID(R.id.img_blue_02,
                                                                setImageViewID(R.id.img_blue_01,setImageViewID(R.id.img_blue_00,OneInfo))))))))))))))))))))))))))))));
        //------------------------------------------------------------------------------
        Blue_IndexInfo.iEndIndex=OneInfo.iAllIndex-1;
        // Balls follow at indexes 60-64.
        Ball_IndexInfo.iStartIndex=OneInfo.iAllIndex;
        //------------------------------------------------------------------------------
        OneInfo.iItemIndex=0;
        // Switching the style makes setImageViewID link the views to BInfo instead of a team.
        OneInfo.iItemStyle=PgCommonConstants.ItemStyle.Style_Ball;
        //------------------------------------------------------------------------------
        OneInfo=setImageViewID(R.id.img_ball_04,setImageViewID(R.id.img_ball_03,setImageViewID(R.id.img_ball_02,setImageViewID(R.id.img_ball_01,setImageViewID(R.id.img_ball_00,OneInfo)))));
        // Inclusive end index, 64 with the counts above.
        Ball_IndexInfo.iEndIndex=OneInfo.iAllIndex-1;
        //------------------------------------------------------------------------------
    }


    //----------------------------------
    private void setSizeOneDataItem() {

        // Runs once: the item size is derived from the view size only until OneDataCheck is saved
        // as true.
        if (PgCommon.PgInfo.OneDataCheck == false) {
            float view_width = img_main.getWidth();
            float view_height = img_main.getHeight();

            PgCommon.FormationInfo FItem = PgCommon.PgInfo.FormationList.get(0);
            // Cell size from the first formation's grid; a 1080x1500 view on a 10x15 grid gives
            // 108 and 100.
            float splitWidth = view_width / (FItem.All_split_x);
            float splitHeight = view_height / (FItem.All_split_y);

            // Takes the smaller cell side, capped by the current player width and height, with a
            // floor of 10 px. In the example rate is 100, unless OneData_Width or OneData_Height
            // is smaller.
            float rate = splitHeight;
            if (splitWidth <= splitHeight) rate = splitWidth;
            if (PgCommon.PgInfo.OneData_Width < rate) rate = PgCommon.PgInfo.OneData_Width;
            if (PgCommon.PgInfo.OneData_Height < rate) rate = PgCommon.PgInfo.OneData_Height;

            if (rate < 10) rate = 10;

            // Players and balls get the same square size.
            PgCommon.PgInfo.OneData_Width = (int) rate;
            PgCommon.PgInfo.OneData_Height = (int) rate;
            PgCommon.PgInfo.OneBall_Width = (int) rate;
            PgCommon.PgInfo.OneBall_Height = (int) rate;

            // Set and saved, so later calls keep this size even when the view size changes.
            PgCommon.PgInfo.OneDataCheck = true;
            PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_OneSizeInfo, null, false, false, false, false);
        }
    }

    /**
     * Resizes the item views of one group. Style_Human covers both teams (red start to blue end),
     * the team styles cover one team, Style_Ball the balls, and an unknown style only index 0.
     */
    private void changeItemViewSize(int style) {
        int i,iMax,iMin;

        if(img_item!=null) {
            switch (style) {
                case PgCommonConstants.ItemStyle.Style_Human:
                    iMin = Red_IndexInfo.iStartIndex;
                    iMax = Blue_IndexInfo.iEndIndex;
                    break;
                case PgCommonConstants.ItemStyle.Style_Ball:
                    iMin = Ball_IndexInfo.iStartIndex;
                    iMax = Ball_IndexInfo.iEndIndex;
                    break;
                case PgCommonConstants.ItemStyle.Style_Human_MyInfo:
                    iMin = Red_IndexInfo.iStartIndex;
                    iMax = Red_IndexInfo.iEndIndex;
                    break;
                case PgCommonConstants.ItemStyle.Style_Human_PartnerInfo:
                    iMin = Blue_IndexInfo.iStartIndex;
                    iMax = Blue_IndexInfo.iEndIndex;
                    break;
                default:
                    iMin = 0;
                    iMax = 0;
                    break;
            }

            for(i=iMin;i<=iMax;i++) {
                ViewGroup.LayoutParams params = img_item[i].getLayoutParams();

                // Balls use the configured ball size; players use the size of their name bitmap,
                // measured through tv_name.
                if (i>=Ball_IndexInfo.iStartIndex && i<=Ball_IndexInfo.iEndIndex) {
                    params.width = PgCommon.PgInfo.OneBall_Width;
                    params.height = PgCommon.PgInfo.OneBall_Height;
                } else {
                    // Each player's tag gives the record whose name decides the size.
                    PgCommon.ItemTagInfo Ti = (PgCommon.ItemTagInfo)img_item[i].getTag();
                    tv_name.setText(PgCommon.getDispviewName(PgCommon.PgInfo.MInfo[Ti.iMemberNo].HInfo[Ti.iItemIndex]));
                    PgCommon.SizeInfo si = PgCommon.getCreateBmpSize(tv_name);
                    params.width=si.width;
                    params.height=si.height;
                }
                img_item[i].setLayoutParams(params);
                // Visible items are hidden and shown again, so they are laid out with the new
                // size.
                if(img_item[i].getVisibility()==View.VISIBLE) {
                    img_item[i].setVisibility(View.GONE);
                    img_item[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }



    //----------------------------------
    private PgCommon.OneItemInfo setImageViewID(int rid,PgCommon.OneItemInfo OneInfo) {
        // Binds the view with ID rid to slot iAllIndex, tags it, links the player or ball record
        // to it, and returns the same cursor advanced by one in both counters.
        PgCommon.OneItemInfo OneReturnInfo=OneInfo;

        img_item[OneReturnInfo.iAllIndex]=findViewById(rid);
        PgCommon.ItemTagInfo Ti=new PgCommon.ItemTagInfo();
        Ti.iItemStyle=OneReturnInfo.iItemStyle;
        Ti.iItemIndex=OneReturnInfo.iItemIndex;
        if(OneReturnInfo.iItemStyle==PgCommonConstants.ItemStyle.Style_Human) {
            // Players are linked into MInfo by team and slot, balls into BInfo by slot.
            PgCommon.PgInfo.MInfo[OneReturnInfo.iMemberNo].HInfo[OneReturnInfo.iItemIndex].iv=img_item[OneReturnInfo.iAllIndex];
            Ti.iMemberNo=OneReturnInfo.iMemberNo;
        } else {
            PgCommon.PgInfo.BInfo[OneReturnInfo.iItemIndex].iv=img_item[OneReturnInfo.iAllIndex];
        }
        img_item[OneReturnInfo.iAllIndex].setTag(Ti);
        // Both counters advance; after img_red_29, iItemIndex and iAllIndex are both 30.
        OneReturnInfo.iItemIndex++;
        OneReturnInfo.iAllIndex++;
        return OneReturnInfo;
    }

    //---------------------------------------------------------------------------
    private void setaddOneOnGlobalLayoutListener(final ImageView iv) {
        // Runs on the first layout only. When bInitSave is false, it clears the explicit flag on
        // every player's and ball's first coordinate, so DrawData passes those points through
        // setStateXY again. It also sets each player on or off the ground from iMemberCount: with
        // 11 members, slots 0-10 are on and 11-29 off.
        iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!PgCommon.PgInfo.bInitSave) {
                    if (PgCommon.PgInfo.MInfo != null) {
                        for (int i = 0, iMax1 = PgCommon.PgInfo.MInfo.length; i < iMax1; i++) {
                            for (int j = 0, jMax = PgCommon.PgInfo.MInfo[i].HInfo.length; j < jMax; j++) {
                                if (PgCommon.PgInfo.MInfo[i].HInfo[j] != null) {
                                    PgCommon.HumanInfo getHInfo = PgCommon.PgInfo.MInfo[i].HInfo[j];
                                    if (getHInfo.XYList.size() > 0) getHInfo.XYList.get(0).setfxfy = false;
                                    if (j >= PgCommon.PgInfo.MInfo[i].iMemberCount) {
                                        getHInfo.iGround = PgCommonConstants.GroundInfo.GroundOff;
                                    } else {
                                        getHInfo.iGround = PgCommonConstants.GroundInfo.GroundOn;
                                    }
                                }
                            }
                        }
                    }
                    if (PgCommon.PgInfo.BInfo != null) {
                        for (int i = 0, iMax1 = PgCommon.PgInfo.BInfo.length; i < iMax1; i++) {
                            PgCommon.BallInfo getBInfo = PgCommon.PgInfo.BInfo[i];
                            if (getBInfo.XYList.size() > 0) getBInfo.XYList.get(0).setfxfy = false;
                        }
                    }
                    // Marks the initial set-up as done in the shared state.
                    PgCommon.PgInfo.bInitSave = true;
                }
                // Removed after its first call, so this runs once per activity creation.
                iv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    //---------------------------------------------------------------------------
    private void setaddOnGlobalLayoutListener(final ImageView iv) {
        // Kept for the life of the view. After every layout pass the item is moved back to the
        // coordinate its record selects, which restores its position if a layout pass reset its
        // margins.
        iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Hidden or detached items are skipped.
                if(iv.getVisibility()==View.VISIBLE) {
                    if (iv.getParent() != null) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
                        PgCommon.ItemTagInfo Ti = (PgCommon.ItemTagInfo) iv.getTag();
                        PgCommon.XYInfo getXYInfo=null;
                        ArrayList<PgCommon.XYInfo> XYList=null;

                        // Starts from the index set by DrawData; -1 means the latest entry.
                        int individual_index=iViewIndex;
                        int index;
                        boolean bRecording=false;

                        // Empty default list, so the index logic below works even when no branch
                        // assigns a list.
                        XYList=new ArrayList<PgCommon.XYInfo>();

                        if(PgCommon.isStateAnime()) {
                            if(PgCommon.PgInfo.StateAnimeStyle==PgCommonConstants.StateInfo_Anime.Style_Rec) {
                                // While recording, the item follows its latest live coordinate.
                                if (PgCommon.PgInfo.StateAnimeState == PgCommonConstants.StateInfo_AnimeState.State_Rec) {
                                    bRecording = true;
                                }
                            }
                            if(bRecording) {
                                switch (Ti.iItemStyle) {
                                    case PgCommonConstants.ItemStyle.Style_Human: {
                                        PgCommon.HumanInfo WorkHInfo = PgCommon.getHumanInfo(Ti.iMemberNo, Ti.iItemIndex);
                                        getXYInfo = WorkHInfo.XYList.get(WorkHInfo.XYList.size() - 1);
                                        break;
                                    }
                                    case PgCommonConstants.ItemStyle.Style_Ball: {
                                        PgCommon.BallInfo WorkBInfo = PgCommon.getBallInfo(Ti.iItemIndex);
                                        getXYInfo = WorkBInfo.XYList.get(WorkBInfo.XYList.size()-1);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            } else if((Ti.iItemStyle==PgCommonConstants.ItemStyle.Style_Human && PgCommon.PgInfo.recordingInfo.MoveStartMInfo!=null) ||
                                    (Ti.iItemStyle==PgCommonConstants.ItemStyle.Style_Ball && PgCommon.PgInfo.recordingInfo.MoveStartBInfo!=null)
                                    ) {

                                // Otherwise, in the animation state, the frame at MovePlayNo
                                // decides; getRunInfoNo returns -1 for the start snapshot or for
                                // an out-of-range position.
                                index=PgCommon.PgInfo.recordingInfo.MovePlayNo;
                                index=getRunInfoNo(index);
                                if(index==-1) {
                                    switch (Ti.iItemStyle) {
                                        case PgCommonConstants.ItemStyle.Style_Human:
                                            // In the start snapshot, its single first entry is
                                            // used.
                                            XYList = PgCommon.PgInfo.recordingInfo.MoveStartMInfo[Ti.iMemberNo].HInfo[Ti.iItemIndex].XYList;
                                            individual_index = 0;
                                            break;
                                        case PgCommonConstants.ItemStyle.Style_Ball:
                                            XYList = PgCommon.PgInfo.recordingInfo.MoveStartBInfo[Ti.iItemIndex].XYList;
                                            individual_index = 0;
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    // A run index past the run list leaves the item where it is.
                                    if(PgCommon.PgInfo.recordingInfo.MoveRunInfoList.size()>index) {
                                        PgCommon.RunInfo RInfo = PgCommon.PgInfo.recordingInfo.MoveRunInfoList.get(index);
                                        switch (Ti.iItemStyle) {
                                            case PgCommonConstants.ItemStyle.Style_Human:
                                                getXYInfo = RInfo.HumanXY[Ti.iMemberNo][Ti.iItemIndex];
                                                break;
                                            case PgCommonConstants.ItemStyle.Style_Ball: {
                                                getXYInfo = RInfo.BallXY[Ti.iItemIndex];
                                                break;
                                            }
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Board state: the item's live coordinate list is used.
                            switch (Ti.iItemStyle) {
                                case PgCommonConstants.ItemStyle.Style_Human:
                                    XYList = PgCommon.PgInfo.MInfo[Ti.iMemberNo].HInfo[Ti.iItemIndex].XYList;
                                    break;
                                case PgCommonConstants.ItemStyle.Style_Ball:
                                    XYList = PgCommon.PgInfo.BInfo[Ti.iItemIndex].XYList;
                                    break;
                                default:
                                    break;
                            }
                        }

                            // Without a frame point, the index picks from XYList: -1 takes the
                            // last entry and a too-large index takes none, so index 5 on a 3-entry
                            // list leaves the item unmoved.
                            if(getXYInfo==null) {
                                if (individual_index==-1) {
                                    individual_index = XYList.size() - 1;
                                } else {
                                    if (individual_index >= XYList.size()) individual_index = -1;
                                }
                                if (individual_index != -1) {
                                    getXYInfo = XYList.get(individual_index);
                                }
                            }

                            if(getXYInfo!=null) {
                                // A point without initial coordinates is converted by
                                // MainSub.StateRelation.setStateXY, using the board size and the
                                // view.
                                if(getXYInfo.bSetXYInitInfo==false) {
                                    int w=img_main.getWidth();
                                    int h=img_main.getHeight();
                                    switch (Ti.iItemStyle) {
                                        case PgCommonConstants.ItemStyle.Style_Human:
                                            getXYInfo=MainSub.StateRelation.setStateXY(getXYInfo,w,h,iv,Ti.iItemStyle,Ti.iMemberNo,Ti.iItemIndex);
                                            break;
                                        case PgCommonConstants.ItemStyle.Style_Ball:
                                            getXYInfo=MainSub.StateRelation.setStateXY(getXYInfo,w,h,iv,Ti.iItemStyle,Ti.iMemberNo,Ti.iItemIndex);
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                switch (Ti.iItemStyle) {
                                    case PgCommonConstants.ItemStyle.Style_Human: {
                                        int iWidth=iv.getWidth();
                                        int iHeight=iv.getHeight();
                                        if (iWidth<PgCommon.PgInfo.OneData_Width) iWidth=PgCommon.PgInfo.OneData_Width;
                                        if (iHeight<PgCommon.PgInfo.OneData_Height) iHeight=PgCommon.PgInfo.OneData_Height;

                                        // The margins put the item's center on the point, with the
                                        // size at least the configured player size: x 300 with a
                                        // 48 px item gives leftMargin 276.
                                        layoutParams.leftMargin = (int)(getXYInfo.pf.x - iWidth / 2.0F);
                                        layoutParams.topMargin = (int)(getXYInfo.pf.y - iHeight / 2.0F);
                                        break;
                                    }
                                    case PgCommonConstants.ItemStyle.Style_Ball:
                                        // Balls are centred on the point using the configured ball
                                        // size.
                                        layoutParams.leftMargin = (int)(getXYInfo.pf.x - PgCommon.PgInfo.OneBall_Width / 2.0F);
                                        layoutParams.topMargin = (int)(getXYInfo.pf.y - PgCommon.PgInfo.OneBall_Height / 2.0F);
                                        break;
                                    default:
                                        break;
                                }
                                //----------------------------------------------------------------------
                                iv.layout(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.leftMargin+iv.getWidth(), layoutParams.topMargin+iv.getHeight());
                                //----------------------------------------------------------------------

                            }
                    }
                }
            }
        });
    }

    //---------------------------------------------------------------
    // preference関連
    //---------------------------------------------------------------

    private void setMySharedPreferences() {
        // Binds the main preference file and a second file with the suffix _tmp, which holds the
        // copy of the recording used across pause and resume. Also points PgCommon.ct at this
        // activity.
        PgCommon.prefShared = MainActivity.this.getSharedPreferences(
                getString(R.string.Preferences),
                Context.MODE_PRIVATE
        );
        PgCommon.prefShared_temp = MainActivity.this.getSharedPreferences(
                getString(R.string.Preferences)+"_tmp",
                Context.MODE_PRIVATE
        );

        PgCommon.ct = MainActivity.this;
    }





	/**
	 * Draws all players, from the live records in the board state or from the start snapshot and
	 * current frame in the animation state, then the board lines, then the balls. If every
	 * displayed player in the board state ends up on the same point, both teams and the first ball
	 * are reset to their initial positions and the drawing is repeated once.
	 */
	public void DrawData(int iViewIndex) {
		// Stored in the field, so the layout listeners pick the same coordinate index.
		this.iViewIndex = iViewIndex;
		int width = img_main.getWidth();
		int height = img_main.getHeight();
		//最初に表示したメンバーの座標
		PgCommon.XYInfo xyFirst = new PgCommon.XYInfo();
		// Counters for the overlap check: players drawn, and players drawn on the same point as
		// the first one.
		int iDispCount = 0;
		int iSamePosCount = 0;
		// Allows at most one retry; after it, the loop ends without checking again.
		int iRetryCount = 0;
		boolean bRetry;
		do {
			boolean bStateAnime = PgCommon.isStateAnime();
			PgCommon.BallInfo[] bInfos;
			PgCommon.MemberInfo[] mInfos;
			// The animation state draws from the recording's start snapshot, the board state from
			// the live records.
			if (bStateAnime) {
				mInfos = PgCommon.PgInfo.recordingInfo.MoveStartMInfo;
				bInfos = PgCommon.PgInfo.recordingInfo.MoveStartBInfo;
			} else {
				mInfos = PgCommon.PgInfo.MInfo;
				bInfos = PgCommon.PgInfo.BInfo;
			}
			// Names, colours and marks always come from the live records, even when positions come
			// from the snapshot.
			PgCommon.MemberInfo[] mInfosOrg = PgCommon.PgInfo.MInfo;
			if (mInfos != null) {
				for (int iMember = 0; iMember < mInfos.length; iMember++) {
					if (mInfos[iMember].HInfo != null) {
						for (int iHuman = 0; iHuman < mInfos[iMember].HInfo.length; iHuman++) {
							PgCommon.HumanInfo hi = mInfos[iMember].HInfo[iHuman];
							PgCommon.HumanInfo hi_org = mInfosOrg[iMember].HInfo[iHuman];
							ImageView humanIV = getHumanIV(iMember, iHuman);
							PgCommon.XYInfo xy;
							boolean bDisp;
							if (bStateAnime) {
								// Run index of the current play position; -1 is the start
								// snapshot.
								int iRunInfoNo = getRunInfoNo(PgCommon.PgInfo.recordingInfo.MovePlayNo);
								if (iRunInfoNo == -1) {
									// In the start snapshot, players off the ground are hidden and
									// the rest use their first coordinate, or their latest one
									// while recording.
									if (hi.iGround != PgCommonConstants.GroundInfo.GroundOn) {
										xy = null;
										bDisp = false;
									} else {
										xy = hi.XYList.get(0);
										if (PgCommon.PgInfo.StateAnimeStyle == PgCommonConstants.StateInfo_Anime.Style_Rec && PgCommon.PgInfo.StateAnimeState == PgCommonConstants.StateInfo_AnimeState.State_Rec) {
											xy = hi.XYList.get(hi.XYList.size() - 1);
										}
										// A point without explicit coordinates is converted
										// through setStateXY first.
										if (!xy.setfxfy) {
											xy = MainSub.StateRelation.setStateXY(xy, width, height, humanIV, PgCommonConstants.ItemStyle.Style_Human, iMember, iHuman);
										}
										bDisp = true;
									}
								} else {
									PgCommon.RunInfo ri = PgCommon.PgInfo.recordingInfo.MoveRunInfoList.get(iRunInfoNo);
									//ビットが立っているメンバーだけ表示
									if ((ri.MemberViewInfo[iMember] & 1 << iHuman) == 0L) {
										xy = null;
										bDisp = false;
									} else {
										xy = ri.HumanXY[iMember][iHuman];
										bDisp = true;
									}
								}
							} else if (hi.iGround == PgCommonConstants.GroundInfo.GroundOn) {
								int iXY;
								// -1 takes the latest coordinate and a too-large index takes none;
								// the player is then still shown but not moved.
								if (iViewIndex == -1) {
									iXY = hi.XYList.size() - 1;
								} else if (iViewIndex >= hi.XYList.size()) {
									iXY = -1;
								} else {
									iXY = iViewIndex;
								}
								if (iXY != -1) {
									xy = MainSub.StateRelation.setStateXY(hi.XYList.get(iXY), width, height, humanIV, PgCommonConstants.ItemStyle.Style_Human, iMember, iHuman);
									// The first drawn point is remembered, and every later one on
									// exactly the same point is counted.
									if (iDispCount == 0) {
										xyFirst = xy;
									} else if (xyFirst.pf.x == xy.pf.x && xyFirst.pf.y == xy.pf.y) {
										iSamePosCount++;
									}
									iDispCount++;
								} else {
									xy = null;
								}
								bDisp = true;
							} else {
								xy = null;
								bDisp = false;
							}
							if (bDisp) {
								// Only a known point changes the layout; the view is shown either
								// way.
								if (xy != null) {
									setStateImageView(hi_org, null, xy, humanIV);
								}
								// Setting GONE before VISIBLE makes the view be laid out again.
								if (humanIV.getVisibility() != View.GONE) {
									humanIV.setVisibility(View.GONE);
								}
								humanIV.setVisibility(View.VISIBLE);
								PgCommon.XYInfo xyCenter = new PgCommon.XYInfo();
								// Center of a player cell, passed to the mark drawing routines.
								xyCenter.pf.x = PgCommon.PgInfo.OneData_Width / 2.0F;
								xyCenter.pf.y = PgCommon.PgInfo.OneData_Height / 2.0F;
								int iColor = hi_org.iColor;
								int iStringColor = hi_org.iStringColor;
								tv_name.setText(PgCommon.getDispviewName(hi_org));
								//マークの形で描画を切り替え
								switch (hi_org.iMarkNo) {
								case PgCommonConstants.MarkStyle.Style_Circle:
									PgCommon.DrawCircle(tv_name, iColor, iStringColor, hi_org, xyCenter, humanIV);
									break;
								case PgCommonConstants.MarkStyle.Style_Square:
									PgCommon.DrawSquare(tv_name, iColor, iStringColor, hi_org, xyCenter, humanIV);
									break;
								case PgCommonConstants.MarkStyle.Style_Triangle: {
									// Triangles point by coat orientation. On a horizontal coat
									// the direction is iMember + 1; on a vertical coat team 0
									// points to the bottom and team 1 to the top; any other
									// orientation points to the top.
									int iOrientation = MainSub.CoatInfo.getCoatInfo(PgCommon.PgInfo.iCoatID, CoatInfoList).iOrientation;
									int iDirection;
									if (iOrientation != PgCommonConstants.OrientationStyle.Style_Vertical) {
										if (iOrientation == PgCommonConstants.OrientationStyle.Style_Horizontal) {
											iDirection = iMember + 1;
										} else {
											iDirection = PgCommonConstants.TriangleStyle.Style_Top;
										}
									} else if (iMember == 0) {
										iDirection = PgCommonConstants.TriangleStyle.Style_Bottom;
									} else {
										iDirection = PgCommonConstants.TriangleStyle.Style_Top;
									}
									PgCommon.DrawTriangle(tv_name, iColor, iStringColor, hi_org, xyCenter, iDirection, humanIV);
									break;
								}
								case PgCommonConstants.MarkStyle.Style_Rectangle: {
									// Rectangles use direction 1 on a vertical coat and 0
									// otherwise.
									int iDirection = MainSub.CoatInfo.getCoatInfo(PgCommon.PgInfo.iCoatID, CoatInfoList).iOrientation != PgCommonConstants.OrientationStyle.Style_Vertical ? 0 : 1;
									PgCommon.DrawRectangle(tv_name, iColor, iStringColor, hi_org, xyCenter, iDirection, humanIV);
									break;
								}
								}
							} else {
								humanIV.setVisibility(View.GONE);
							}
						}
					}
				}
				// After one retry the result is accepted as it is.
				if (iRetryCount >= 1) {
					bRetry = false;
					continue;
				}
				//表示したメンバーが全員同じ位置に重なっている場合は初期配置に戻してやり直す
				if (iDispCount == iSamePosCount + 1) {
					// With two or more such players, both teams and ball 0 are reset, the run
					// entries cleared, the positions saved and the drawing repeated; a single
					// player does not count as an overlap.
					if (iDispCount >= 2) {
						PgCommon.PgRunInfo pi = PgCommon.getPgRunInfo();
						PgCommon.setInitData_Member(PgCommonConstants.MemberInfo.myInfo, PgCommonConstants.MemberInitInfo.StateXY);
						PgCommon.setInitData_Member(PgCommonConstants.MemberInfo.PartnerInfo, PgCommonConstants.MemberInitInfo.StateXY);
						pi.RunInfoList.clear();
						PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_MemberInfo_myInfo, null, false, true, false, false);
						PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_MemberInfo_PartnerInfo, null, false, true, false, false);
						PgCommon.XYInfo xyBall = new PgCommon.XYInfo();
						xyBall.setfxfy = false;
						xyBall.ix_No = 1;
						xyBall.iy_No = 1;
						// Ball 0 is reduced to one grid point (1, 1), and a matching Run_MoveBall
						// entry is added.
						bInfos[0].XYList.clear();
						bInfos[0].XYList.add(xyBall);
						PgCommon.RunInfo ri = new PgCommon.RunInfo();
						ri.RunStyle = PgCommonConstants.RunStyle.Run_MoveBall;
						ri.iBallInfo = 0;
						ri.iLineNo = pi.LineList.size() - 1;
						pi.RunInfoList.add(ri);
						PgCommon.setTV_Count(_ct, -1);
						bRetry = true;
					} else {
						bRetry = false;
					}
					iRetryCount++;
					// continue in a do-while jumps to the loop condition, so bRetry decides
					// whether to draw again.
					continue;
				}
			}
			// Reached when there are no member records at all.
			bRetry = false;
		} while (bRetry);
		// Lines are drawn here only in the board state; the frame code draws them in the animation
		// state.
		if (!PgCommon.isStateAnime()) {
			img_main.AllLine();
		}
		// Balls are drawn last, with the same coordinate index.
		DrawData_Ball(iViewIndex);
	}

	/**
	 * Returns the player's view, or null when any link in the chain is missing.
	 */
	private ImageView getHumanIV(int iMember, int iHuman) {
		if (PgCommon.PgInfo.MInfo != null && PgCommon.PgInfo.MInfo[iMember] != null
				&& PgCommon.PgInfo.MInfo[iMember].HInfo != null && PgCommon.PgInfo.MInfo[iMember].HInfo[iHuman] != null) {
			return PgCommon.PgInfo.MInfo[iMember].HInfo[iHuman].iv;
		}
		return null;
	}

	/**
	 * Shows each ball that is on the ground at its chosen coordinate, but only when the coat uses
	 * exactly one ball.
	 */
	private void DrawData_Ball(int iIndex) {
		int width = img_main.getWidth();
		int height = img_main.getHeight();
		//コートの範囲があればその大きさを使う
		if (MainSub.CoatInfo.rf_coat != null) {
			width = (int) (MainSub.CoatInfo.rf_coat.right - MainSub.CoatInfo.rf_coat.left);
			height = (int) (MainSub.CoatInfo.rf_coat.bottom - MainSub.CoatInfo.rf_coat.top);
		}
		PgCommon.BallInfo[] bInfos = PgCommon.isStateAnime() ? PgCommon.PgInfo.recordingInfo.MoveStartBInfo
				: PgCommon.PgInfo.BInfo;
		int usedBallCount = MainSub.BallInfo.getUsedBallCount(CoatInfoList);
		if (bInfos != null) {
			boolean bDisp = false;
			for (int iBall = 0; iBall < bInfos.length; iBall++) {
				if (bInfos[iBall].XYList.size() > 0) {
					ImageView ballIV = MainSub.BallInfo.getBallIV(iBall);
					// Every ball with coordinates is hidden first and shown again only if it
					// qualifies below.
					if (ballIV.getVisibility() != View.GONE) {
						ballIV.setVisibility(View.GONE);
					}
					if (bInfos[iBall].iGround == PgCommonConstants.GroundInfo.GroundOn && usedBallCount == 1) {
						int iXY;
						// Same index rule as for players: -1 takes the latest entry and a
						// too-large index takes none.
						if (iIndex == -1) {
							iXY = bInfos[iBall].XYList.size() - 1;
						} else if (iIndex >= bInfos[iBall].XYList.size()) {
							iXY = -1;
						} else {
							iXY = iIndex;
						}
						if (iXY != -1) {
							PgCommon.XYInfo xy = MainSub.StateRelation.setStateXY(bInfos[iBall].XYList.get(iXY), width,
									height, ballIV, PgCommonConstants.ItemStyle.Style_Ball, 0, iBall);
							setStateImageView(null, bInfos[iBall], xy, ballIV);
						}
						ballIV.setVisibility(View.VISIBLE);
						bDisp = true;
					}
				}
			}
			//表示したボールがなければ1個目をグランドに戻す
			if (usedBallCount == 1 && !bDisp) {
				bInfos[0].iGround = PgCommonConstants.GroundInfo.GroundOn;
			}
		}
	}

	/**
	 * Places a view centred on xy. Players take their size from the name bitmap and balls from the
	 * ball size: xy (300, 200) with a 48x40 marker gives margins 276 and 180. New LayoutParams are
	 * set only when size or position differ.
	 */
	private void setStateImageView(PgCommon.HumanInfo hi, PgCommon.BallInfo bi, PgCommon.XYInfo xy,
			ImageView iv) {
		if (xy != null && xy.pf != null) {
			int width;
			int height;
			if (hi != null) {
				//メンバーは名前の表示サイズに合わせる
				tv_name.setText(PgCommon.getDispviewName(hi));
				PgCommon.SizeInfo bmpSize = PgCommon.getCreateBmpSize(tv_name);
				width = bmpSize.width;
				height = bmpSize.height;
			} else {
				width = PgCommon.PgInfo.OneBall_Width;
				height = PgCommon.PgInfo.OneBall_Height;
			}
			// Assumes the item sits in a FrameLayout.
			FrameLayout.LayoutParams lpNow = (FrameLayout.LayoutParams) iv.getLayoutParams();
			int left = (int) (xy.pf.x - width / 2.0F);
			int top = (int) (xy.pf.y - height / 2.0F);
			//変化があるときだけ再設定
			if (lpNow.width != width || lpNow.height != height || lpNow.leftMargin != left
					|| lpNow.topMargin != top) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
				lp.leftMargin = left;
				lp.topMargin = top;
				iv.setLayoutParams(lp);
			}
		}
	}

	/**
	 * Toggles between the board and animation states. During recording it only asks whether to
	 * stop. Leaving the animation state restores board sizes; leaving the board starts a fresh
	 * recording when the current one has no frames. setchangeState then applies the new state.
	 */
	public void onClickChangeState(View v) {

		if(rec_isStopCheck() == true) {
			rec_isStop();
			return;
		}

		if (PgCommon.isStateAnime()) {
			PgCommon.PgInfo.StateStyle = PgCommonConstants.StateInfo.State_Board;
			// Redraws the coat for the board and reruns the size set-up.
			MainSub.CoatInfo.DrawBack(this, CoatInfoList, img_back);

			setSizeOneDataItem();

			changeItemViewSize(PgCommonConstants.ItemStyle.Style_Human);
			changeItemViewSize(PgCommonConstants.ItemStyle.Style_Ball);
		} else {
			PgCommon.PgInfo.AnimePlayIconStyle = PgCommonConstants.IconStyle.Style_control_play;
			setEditLineInfo();
			// With no frames, a new RecordingInfo is built, its start buffers are created, the
			// last positions are copied in, and the current coat and ball are stored as its start.
			if (PgCommon.PgInfo.recordingInfo.MoveList.size() == 0) {
				PgCommon.PgInfo.recordingInfo = null;
				PgCommon.PgInfo.recordingInfo = new PgCommon.RecordingInfo();
				PgCommon.createMoveStartBuff();

				MainSub.StateRelation.copyLastXY();
				setCoatBallidToRec();
			}
			PgCommon.PgInfo.StateStyle = PgCommonConstants.StateInfo.State_Anime;
		}

		setchangeState();
	}

	/**
	 * Switches the animation style. ib_anime_edit first folds added lines into the recording and
	 * then selects the recording style in the stopped state; ib_anime_rec selects the editing
	 * style in the waiting state.
	 */
	public void onClickAnimeChange(View v) {

		// During recording it only asks whether to stop.
		if(rec_isStopCheck() == true) {
			rec_isStop();
			return;
		}

		switch(v.getId()) {
		case R.id.ib_anime_edit:
			setEditLineInfo();

			PgCommon.PgInfo.StateAnimeStyle = PgCommonConstants.StateInfo_Anime.Style_Rec;
			PgCommon.PgInfo.StateAnimeState = PgCommonConstants.StateInfo_AnimeState.State_Rec_Stop;
			break;
		case R.id.ib_anime_rec:
			PgCommon.PgInfo.StateAnimeStyle = PgCommonConstants.StateInfo_Anime.Style_Edit;
			PgCommon.PgInfo.StateAnimeState = PgCommonConstants.StateInfo_AnimeState.State_Edit_Waite;
			break;
		}
		setchangeState();
	}

	/**
	 * Applies StateStyle to the screen: the banner area and ad view, the recording or editing
	 * controls and the state icon. It then redraws the items and either the board lines or the
	 * current frame, and saves the state.
	 */
	private void setchangeState() {
		int iStateStyle = PgCommon.PgInfo.StateStyle;
		int ad_vis = View.GONE;
		int bg_id = 0;
		int rec_vis = View.GONE;
		int edit_vis = View.GONE;

		switch(iStateStyle) {
		case PgCommonConstants.StateInfo.State_Board:

			// The ad views are visible only in the board state, and only when ads are not hidden.
			if (nsdev_AdView.isHiddenAdv(this).bAdHidden == false) {
				ad_vis = View.VISIBLE;
			}
			setViewVisible(lladViewAnime, ad_vis);
			bg_id = R.drawable.mode_board;
			break;
		case PgCommonConstants.StateInfo.State_Anime:
			// Makes sure the start snapshot exists before DrawData reads it.
			InitMoveStartBuff();
			setViewVisible(lladViewAnime, View.VISIBLE);

			bg_id = R.drawable.mode_ani;
			switch(PgCommon.PgInfo.StateAnimeStyle) {
			case PgCommonConstants.StateInfo_Anime.Style_Rec:
				rec_vis = View.VISIBLE;
				break;
			case PgCommonConstants.StateInfo_Anime.Style_Edit:

				edit_vis = View.VISIBLE;
				break;
			}
			break;
		}

		setViewVisible(ll_anime_rec, rec_vis);
		setViewVisible(ll_anime_edit, edit_vis);

		setViewVisible(_nsdev_std_info._adView1, ad_vis);

		iv_state.setImageResource(bg_id);

		DrawData(-1);

		switch(iStateStyle) {
		case PgCommonConstants.StateInfo.State_Board:

			if (img_main != null) {
				img_main.ReView();
				img_main.AllLine();
			}

			img_btn_01.setVisibility(View.VISIBLE);
			break;
		case PgCommonConstants.StateInfo.State_Anime:

			img_btn_01.setVisibility(View.GONE);
			// Clamps MovePlayNo to the last frame only when it is past the end, then shows that
			// frame.
			setLastNoToMovePlayNo(true);
			animeOneDisp(PgCommon.PgInfo.recordingInfo.MovePlayNo, false);

			break;
		}

		// Saves the state values changed above.
		PgCommon.save_preferences_State();
	}

	/**
	 * Creates the recording, or its start snapshot arrays, if anything is missing. Any missing
	 * piece makes createMoveStartBuff rebuild the buffers and stores the current coat and ball as
	 * the start.
	 */
	private void InitMoveStartBuff(){

		int buffSetCount = 0;
		//アニメーション開始時のメンバーとボール情報の保持領域を用意する

		if (PgCommon.PgInfo.recordingInfo == null) {
			PgCommon.PgInfo.recordingInfo = new PgCommon.RecordingInfo();

			// Each missing piece adds to the count; only a count of zero skips the rebuild.
			buffSetCount += 1;
		} else {
			if (PgCommon.PgInfo.recordingInfo.MoveStartMInfo == null) {
				PgCommon.PgInfo.recordingInfo.MoveStartMInfo = new PgCommon.MemberInfo[PgCommonConstants.MemberInfo.Count];

				buffSetCount += 1;
			} else {
				// Null team entries also count as missing.
				for (int i=0; i < PgCommon.PgInfo.recordingInfo.MoveStartMInfo.length; i++ ) {
					if (PgCommon.PgInfo.recordingInfo.MoveStartMInfo[i] == null) {
						buffSetCount += 1;
					}
				}

			}
			if (PgCommon.PgInfo.recordingInfo.MoveStartBInfo == null) {
				PgCommon.PgInfo.recordingInfo.MoveStartBInfo = new PgCommon.BallInfo[PgCommonConstants.MaxBallCount];

				buffSetCount += 1;
			}
		}

		if (buffSetCount != 0) {
			PgCommon.createMoveStartBuff();

			setCoatBallidToRec();
		}
	}

	/**
	 * Null-safe visibility setter. VISIBLE is applied after GONE, so the view is laid out again
	 * even when it was already visible.
	 */
	private void setViewVisible(View v, int viewVisib) {

		if (v != null) {

			if (viewVisib == View.VISIBLE) {

				v.setVisibility(View.GONE);
			}

			v.setVisibility(viewVisib);
		}
	}

	/**
	 * Chooses the record and play button images: stop while recording, pause while playing with
	 * the pause icon style, otherwise record and play.
	 */
	private void setAnime_Image_rec_button() {
		int iImageID_Play = R.drawable.control_play;
		int iImageID_Rec = R.drawable.control_rec;
		switch(PgCommon.PgInfo.StateAnimeStyle) {
		case PgCommonConstants.StateInfo_Anime.Style_Rec:
			switch(PgCommon.PgInfo.StateAnimeState) {
			case PgCommonConstants.StateInfo_AnimeState.State_Rec:
				iImageID_Rec = R.drawable.control_stop;
				break;
			case PgCommonConstants.StateInfo_AnimeState.State_Rec_Play://再生タップ
				switch(PgCommon.PgInfo.AnimePlayIconStyle) {
				case PgCommonConstants.IconStyle.Style_control_pause:
					iImageID_Play = R.drawable.control_pause ;
					break;
				}
				break;
			}
			break;
		}


		if (iImageID_Rec != 0) {
			ib_anime_rec_playstop.setImageResource(iImageID_Rec);
		}
		if (iImageID_Play != 0) {
			ib_anime_playstop.setImageResource(iImageID_Play);
		}
	}



	public void onClickChangeMode(View v) {

		// Tap behaviour depends on iModeIconBehaviorStyle; the long-press listener uses the
		// opposite action.
		switch (PgCommon.PgInfo.iModeIconBehaviorStyle) {
		case PgCommonConstants.ModeIconBehaviorStyle.Mode_Tap_Toggle_Longpress_List:
			ChangeMode();
			// A short toast follows each toggle.
			Nsdev_stdCommon.NSDToast.dispToastMessage(this, R.string.msg_ClickChangeMode, Toast.LENGTH_SHORT);
			break;
		case PgCommonConstants.ModeIconBehaviorStyle.Mode_Tap_List_Longpress_Toggle:
			Dialog_PenSelectList();
			break;
		}
	}

	/**
	 * Steps to the next pen in MainSub.PenRelation's order and applies it.
	 */
	private void ChangeMode() {
		//順に切り替え
		MainSub.PenRelation.setNextPenStyle();
		changePen();
	}

	/**
	 * Shows the long-press pen list in a dialog. The adapter keeps the dialog so ItemClick can
	 * close it; nothing happens without an adapter, and exceptions are ignored.
	 */
	private void Dialog_PenSelectList() {
		try {

			if (penStyleAdapter != null){
				ListView lv_penStyle = new ListView(_ct);
				  //ListViewにアダプタを設定します
				  lv_penStyle.setAdapter(penStyleAdapter);

					//一行ごとに線をひく
					setSeparateLine(lv_penStyle);

				AlertDialog.Builder ad = new AlertDialog.Builder(_ct);

				ad.setTitle(R.string.menu_mode_select);
				ad.setView(lv_penStyle);
				ad.setCancelable(true);
				AlertDialog a = ad.create();
				penStyleAdapter.setAlertDialog(a);
				a.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Undoes the newest run entry. Moves drop the last coordinate and re-place the item, ground
	 * changes restore the previous value, lines are undone on img_main, and ball changes restore
	 * the previous ball picture. An entry is removed only when it was undone, so a move whose item
	 * has a single coordinate stays at the top of the list.
	 */
	public void onClickReturn(View v) {
		PgCommon.PgRunInfo pi = PgCommon.getPgRunInfo();

		if (pi.RunInfoList.size() != 0 ) {
			PgCommon.RunInfo ri = pi.RunInfoList.get(pi.RunInfoList.size() - 1 );
			boolean b_delete = false;
			switch(ri.RunStyle) {
			case PgCommonConstants.RunStyle.Run_MoveMember:
				//メンバー最終記録XYを取り消し
				PgCommon.HumanInfo hi_func = PgCommon.getHumanInfo(ri.iMemberInfo, ri.iHumanNo);
				PgCommon.HumanInfo hi_org = PgCommon.PgInfo.MInfo[ri.iMemberInfo].HInfo[ri.iHumanNo];
				// The first coordinate is never removed.
				if (hi_func.XYList.size() >= 2 ) {
					hi_func.XYList.remove(hi_func.XYList.size() - 1 );
					// iXYWriteCount is clamped to the shorter list: 5 written with 4 left becomes
					// 4.
					if (hi_func.iXYWriteCount > hi_func.XYList.size()) {
						hi_func.iXYWriteCount = hi_func.XYList.size();
					}
					setStateImageView(hi_org, null, hi_func.XYList.get(hi_func.XYList.size() - 1),
							getHumanIV(ri.iMemberInfo, ri.iHumanNo));

					// Hiding and showing the view makes it lay out at the restored position.
					hi_func.iv.setVisibility(View.GONE);
					hi_func.iv.setVisibility(View.VISIBLE);

					b_delete = true;
				}
				break;
			case PgCommonConstants.RunStyle.Run_MoveBall:
				//ボール最終記録XYを取り消し
				PgCommon.BallInfo bi_func = PgCommon.getBallInfo(ri.iBallInfo);
				if (bi_func.XYList.size() >= 2 ) {
					bi_func.XYList.remove(bi_func.XYList.size() - 1 );
					if (bi_func.iXYWriteCount > bi_func.XYList.size()) {
						bi_func.iXYWriteCount = bi_func.XYList.size();
					}
					setStateImageView(null, bi_func, bi_func.XYList.get(bi_func.XYList.size() - 1),
							MainSub.BallInfo.getBallIV(ri.iBallInfo));

					bi_func.iv.setVisibility(View.GONE);
					bi_func.iv.setVisibility(View.VISIBLE);

					b_delete = true;
				}
				break;
			case PgCommonConstants.RunStyle.Run_ChangeMember:
				//メンバー配置取り消し
				PgCommon.HumanInfo hi_sub = PgCommon.getHumanInfo(ri.iMemberInfo, ri.iHumanNo);

				// The player is shown again only when the restored value is on the ground.
				hi_sub.iGround = ri.iGround_Before;
				hi_sub.iv.setVisibility(View.GONE);
				if (hi_sub.iGround == PgCommonConstants.GroundInfo.GroundOn) {
					hi_sub.iv.setVisibility(View.VISIBLE);
				}

				// Saves only the team that changed; any other team value leaves the flag at 0.
				int iSaveFlag = 0;
				if (ri.iMemberInfo == PgCommonConstants.MemberInfo.myInfo ) {
					iSaveFlag = PgCommonConstants.Pg_RW_Style.Style_MemberInfo_myInfo;
				} else if (ri.iMemberInfo == PgCommonConstants.MemberInfo.PartnerInfo) {
					iSaveFlag = PgCommonConstants.Pg_RW_Style.Style_MemberInfo_PartnerInfo;
				}
				PgCommon.save_preferences(iSaveFlag, null, false, false, false, false);
				b_delete = true;
				break;
			case PgCommonConstants.RunStyle.Run_Line:
				img_main.UndoLine();
				b_delete = true;
				break;
			case PgCommonConstants.RunStyle.Run_ChangeBall:
				//ボールの種類を戻す
				PgCommon.PgInfo.iBallID = ri.iGround_Before;
				MainSub.BallInfo.setPictureBall(Ball_IndexInfo, img_item, BallStyleList);

				b_delete = true;

				break;
			}

			if (b_delete == true) {
				pi.RunInfoList.remove(pi.RunInfoList.size() - 1 );
			}
		}
	}


	/**
	 * onClickアニメ記録停止 
	 */
	public void onClickAnimeRecStop(View v) {

		//押されたボタンのIDを取得
		final int id = v.getId();

		// The record button stops an active recording after confirmation. In the stopped,
		// one-frame or waiting states it opens a dialog with the frame-style list, from which
		// recording starts.
		if (id == R.id.ib_anime_rec_playstop) 
		{
			//記録中なら停止、それ以外は記録開始
			if( PgCommon.PgInfo.StateAnimeState == PgCommonConstants.StateInfo_AnimeState.State_Rec ) {
				rec_isStop();
			}
			else if( (PgCommon.PgInfo.StateAnimeState == PgCommonConstants.StateInfo_AnimeState.State_Rec_Stop) 
			||       (PgCommon.PgInfo.StateAnimeState == PgCommonConstants.StateInfo_AnimeState.State_Rec_Play_OneDisp)
			||       (PgCommon.PgInfo.StateAnimeState == PgCommonConstants.StateInfo_AnimeState.State_Rec_Play_Waite) ) {
				//アダプターのリスト作成
				lv_menu = new ListView(this);
				
				InflaterAlertListAdapter ia = getRecordingFrameStyleAdapter(lv_menu);
				lv_menu.setChoiceMode(ListView.CHOICE_MODE_NONE);
				lv_menu.setAdapter(ia);
			    // リストの行ごとのセレクタを設定
				lv_menu.setSelector( R.drawable.listselector );
				setSeparateLine(lv_menu, true);
				
				// Preselection: 0 with no frames (a fresh start that clears), 1 when the play
				// position is on the last frame, 2 when it is before the end. Both 1 and 2
				// continue from the current frame.
				int msgNo = R.string.isRecStart;
				int SelectS = 2;
				if( PgCommon.PgInfo.recordingInfo != null
				&&  PgCommon.PgInfo.recordingInfo.MoveList.size() > 0 )
				{
					if( PgCommon.PgInfo.recordingInfo.MovePlayNo >= PgCommon.PgInfo.recordingInfo.MoveList.size()-1 )
					{
						SelectS = 1;
						msgNo = R.string.isRecStart2;
					}
					else 
					{
						msgNo   = R.string.isRecStart3; 
					}
				}
				else
				{
					SelectS = 0; 
				}
			
				// A one-element list, because the anonymous listener can only read effectively
				// final variables.
				final ArrayList<Integer> SelectNo = new ArrayList<Integer>();
				SelectNo.add(SelectS);
				
				// OKボタン押下時のリスナー
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				setAlertTitle(this, alertDialogBuilder, this.getString(R.string.recStyle));
				alertDialogBuilder.setMessage(this.getString(msgNo));
				DialogInterface.OnClickListener onClickOk = new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						// 0 clears the recording; 1 and 2 keep it.
						switch(SelectNo.get(0)) {
						case 0:
							rec_Start(true);
							break;
						case 1:
						case 2:
							rec_Start(false);
							break;
						}
						setAnime_Image_rec_button();
					}
				};
                alertDialogBuilder.setPositiveButton(this.getString(R.string.msg_ok), onClickOk);

				// Cancelボタン押下時のリスナー
				DialogInterface.OnClickListener onClickCancel = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				};
                alertDialogBuilder.setNegativeButton(this.getString(R.string.msg_cancel), onClickCancel);
                
                alertDialogBuilder.setCancelable(true);
                AlertDialog alertDialog = alertDialogBuilder.create();
                // The frame-style list is placed into the dialog; tapping a row saves
                // RecordingFrameStyle.
                alertDialog.setView(lv_menu);
                
				// 表示
				alertDialog.show();
			}
		}
	}

	public void onClickEditCommand(View v) {

    	// Copy stores the current frame, cut asks before copying and deleting it, and paste
    	// inserts the stored frame after the current one.
    	switch (v.getId()) {			
	    	case R.id.ib_anime_edit_copy:	// コピー
	    		MoviesCopy();
	    		Nsdev_stdCommon.NSDToast.dispToastMessage(_ct, R.string.msg_tst_RecCopy, Toast.LENGTH_SHORT);
	    		break;
	    	case R.id.ib_anime_edit_cut:		// カット
                isMoviesDelete();
	    		break;
     		case R.id.ib_anime_edit_past:	// 貼付
	    		MoviesPast();
	    		break;
		}
	}

	
	/**
	 *  選択中のコマを削除するか確認 
	 **/
    public void isMoviesDelete(){
    
    	// Offered only when the recording has frames.
    	if(0 < PgCommon.PgInfo.recordingInfo.MoveList.size()){		
			
			//アラームダイアログ設定
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(R.string.MoveDeleteTitle);
				
			// OKボタン押下時のリスナー
			DialogInterface.OnClickListener onClickOk = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Cut copies the frame first, so it can be pasted back.
					MoviesCopy();
					rec_delete();
					Nsdev_stdCommon.NSDToast.dispToastMessage(_ct, R.string.msg_tst_RecCut, Toast.LENGTH_SHORT);
			    	dialog.cancel();
				}
			};
			
            alertDialogBuilder.setMessage(this.getString(R.string.isMoveDelete));
            alertDialogBuilder.setPositiveButton(this.getString(R.string.msg_ok), onClickOk);
			
			// Cancelボタン押下時のリスナー
			DialogInterface.OnClickListener onClickCancel = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			};
			
            alertDialogBuilder.setNegativeButton(this.getString(R.string.msg_cancel), onClickCancel);
			
            alertDialogBuilder.setCancelable(true);
		
            AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();			
					
		}
	
	}

	/**
	 * 現在のコマをコピー  
	 **/
	public void MoviesCopy(){
		// Builds PgInfo.CInfo from the current frame: a copy of its RunInfo, plus team and ball
		// records whose coordinate lists hold only that frame's point.
		if(PgCommon.isOkMovePlayNo()) {
			int MoveNo = PgCommon.PgInfo.recordingInfo.MoveList.get(PgCommon.PgInfo.recordingInfo.MovePlayNo);

			PgCommon.PgInfo.CInfo = null;
			PgCommon.PgInfo.CInfo = new PgCommon.CopyInfo();
			
			PgCommon.PgInfo.CInfo.RInfo = new PgCommon.RunInfo();
			PgCommon.RunInfo RunInfo = PgCommon.PgInfo.CInfo.RInfo;
			
			PgCommon.RunInfo RInfo;
			// For the start snapshot, a RunInfo is built from each first coordinate, with a
			// visibility bit set for each player or ball on the ground; slots 0, 1 and 3 on the
			// ground give mask 11 (binary 1011).
			if(MoveNo == -1) 
			{
				//記録開始時点の状態からコマを作成
				RInfo = new PgCommon.RunInfo();
				RInfo.RunStyle	  = PgCommonConstants.RunStyle.Run_AddRec;
				for(int m=0;m < PgCommon.PgInfo.recordingInfo.MoveStartMInfo.length;m++)
				{
					RInfo.MemberViewInfo[m] = 0;
					for(int h=0;h < PgCommon.PgInfo.recordingInfo.MoveStartMInfo[m].HInfo.length;h++)
					{
						PgCommon.HumanInfo HInfo = PgCommon.PgInfo.recordingInfo.MoveStartMInfo[m].HInfo[h];
						RInfo.HumanXY[m][h] = HInfo.XYList.get(0);
						if( HInfo.iGround == PgCommonConstants.GroundInfo.GroundOn ) {
							RInfo.MemberViewInfo[m] = RInfo.MemberViewInfo[m]  | (1<<h);
						}
					}
				}
				
				RInfo.BallViewInfo = 0;
				for(int b=0;b < PgCommon.PgInfo.recordingInfo.MoveStartBInfo.length;b++) {
					PgCommon.BallInfo BInfo = PgCommon.PgInfo.recordingInfo.MoveStartBInfo[b];
					RInfo.BallXY[b] = BInfo.XYList.get(0);
					if( BInfo.iGround == PgCommonConstants.GroundInfo.GroundOn ) {
						RInfo.BallViewInfo = RInfo.BallViewInfo  | (1<<b);
					}
				}
				RInfo.iBallID = PgCommon.PgInfo.recordingInfo.MoveStartBallID;
			}
			else {
				// A stored frame is used as it is.
				RInfo = PgCommon.PgInfo.recordingInfo.MoveRunInfoList.get(MoveNo);
			}
			
			// Copies the chosen frame into CInfo.RInfo.
			PgCommon.copy_RunInfo(RInfo, RunInfo,PgCommon.PgInfo.recordingInfo.MoveStartMInfo );

			PgCommon.PgInfo.CInfo.MInfo = new PgCommon.MemberInfo[PgCommon.PgInfo.recordingInfo.MoveStartMInfo.length];
			for(int i = 0;i < PgCommon.PgInfo.MInfo.length;i++) {
				PgCommon.PgInfo.CInfo.MInfo[i] = new PgCommon.MemberInfo();
				PgCommon.Copy_MemberInfo(PgCommon.PgInfo.recordingInfo.MoveStartMInfo[i], PgCommon.PgInfo.CInfo.MInfo[i]);
			}
			// Each copied player's list is replaced by the single point taken from the frame.
			for(int m=0;m < PgCommon.PgInfo.CInfo.MInfo.length;m++)
			{
				for(int h=0;h < PgCommon.PgInfo.CInfo.MInfo[m].HInfo.length;h++)
				{
					PgCommon.HumanInfo HInfo2 = PgCommon.PgInfo.CInfo.MInfo[m].HInfo[h];
					PgCommon.XYInfo XyInfo = new PgCommon.XYInfo();
					PgCommon.Copy_XYInfo(RunInfo.HumanXY[m][h], XyInfo, HInfo2);
					HInfo2.XYList.clear();
					HInfo2.XYList.add(XyInfo);
				}
			}
			PgCommon.PgInfo.CInfo.BInfo = new PgCommon.BallInfo[PgCommon.PgInfo.recordingInfo.MoveStartBInfo.length];
			for(int b=0;b < PgCommon.PgInfo.CInfo.BInfo.length;b++) {
				PgCommon.PgInfo.CInfo.BInfo[b] = new PgCommon.BallInfo();
				PgCommon.Copy_BallInfo(PgCommon.PgInfo.recordingInfo.MoveStartBInfo[b], PgCommon.PgInfo.CInfo.BInfo[b]);
			}
			// The same for balls, with the point's HInfo link cleared.
			for(int b=0;b < PgCommon.PgInfo.CInfo.BInfo.length;b++) {
			
				PgCommon.BallInfo BInfo2 = PgCommon.PgInfo.CInfo.BInfo[b];
				PgCommon.XYInfo Xyinfo = new PgCommon.XYInfo();
				PgCommon.Copy_XYInfo(RunInfo.BallXY[b], Xyinfo,null);
				Xyinfo.HInfo = null;
				BInfo2.XYList.clear();
				BInfo2.XYList.add(Xyinfo);
			}
		}
	}
	
	/**
	 *  コピーしたコマを貼付  
	 **/
	public void MoviesPast(){
		
		// Needs a valid play position and a copied frame. The run list is replaced by that one
		// entry and handed to MoviesInsert, so any pending run entries are discarded.
		if(PgCommon.isOkMovePlayNo()){	
			
			if(PgCommon.PgInfo.CInfo != null){
				if(PgCommon.PgInfo.CInfo.RInfo != null){
		
					PgCommon.PgRunInfo PRInfo = PgCommon.getPgRunInfo();
					PRInfo.RunInfoList.clear();
					PRInfo.RunInfoList.add(PgCommon.PgInfo.CInfo.RInfo);										
					MoviesInsert();						
	                Nsdev_stdCommon.NSDToast.dispToastMessage(_ct, R.string.msg_tst_RecPast, Toast.LENGTH_SHORT);
					
				}
	
			}
		}	
	}



	/**
	 *  複数の指定されたコマを挿入  
	 **/
	  public void MoviesInsert(){	
		 
		// Inserts every entry of RunInfoList as a new frame right after the current one. Example:
		// MoveList [-1, 0, 1, 2] at MovePlayNo 1 with one entry. The tail [1, 2] is saved as [2,
		// 3], MoveList is cut to [-1, 0], the new run goes to index 1, MoveList becomes [-1, 0, 1,
		// 2, 3], and MovePlayNo moves to 2.
		PgCommon.PgRunInfo PRInfo = PgCommon.getPgRunInfo();
		
		// Position -1 is treated as 0 when cutting the list.
		int startp = PgCommon.PgInfo.recordingInfo.MovePlayNo;
		if(startp == -1) startp = 0;
		int size=PRInfo.RunInfoList.size();
		// Run index just after the current frame's run; for the start snapshot (-1) it is 0.
		int playno = PgCommon.PgInfo.recordingInfo.MoveList.get(PgCommon.PgInfo.recordingInfo.MovePlayNo)+1;
		
		ArrayList<Integer> MoveList = new ArrayList<Integer>();
		for(int i=PgCommon.PgInfo.recordingInfo.MovePlayNo+1;i < PgCommon.PgInfo.recordingInfo.MoveList.size();i++) {
			int pno = PgCommon.PgInfo.recordingInfo.MoveList.get(i);
			// Later frames are saved shifted by the number of inserted runs, because the
			// insertions move those runs up.
			MoveList.add(pno+size);
		}			
		// Cuts MoveList after the current position; the saved tail is appended again below.
		while(PgCommon.PgInfo.recordingInfo.MoveList.size() - 1 > startp) {  //　既存を削除
			PgCommon.PgInfo.recordingInfo.MoveList.remove(startp+1);
		}

		for(int i=0;i < PRInfo.RunInfoList.size();i++) {
			PgCommon.RunInfo rinfo1 = PRInfo.RunInfoList.get(i);
			PgCommon.RunInfo rinfo2 = new PgCommon.RunInfo();
			PgCommon.copy_RunInfo(rinfo1, rinfo2, PgCommon.PgInfo.recordingInfo.MoveStartMInfo );
			// Past the end of the run list the frame is appended and its new index recorded;
			// otherwise it is inserted at playno, which shifts later entries and matches the
			// offset applied to the saved tail.
			if(playno >= PgCommon.PgInfo.recordingInfo.MoveRunInfoList.size()) {
				PgCommon.PgInfo.recordingInfo.MoveRunInfoList.add(rinfo2);
				PgCommon.PgInfo.recordingInfo.MoveList.add(PgCommon.PgInfo.recordingInfo.MoveRunInfoList.size()-1);
			}				
			else {
				PgCommon.PgInfo.recordingInfo.MoveRunInfoList.add(playno, rinfo2);
				PgCommon.PgInfo.recordingInfo.MoveList.add(playno);
			}
			playno++;
		}
		
		while(MoveList.size() > 0) {
			PgCommon.PgInfo.recordingInfo.MoveList.add(MoveList.get(0));		
			MoveList.remove(0);
		}
		
		// Moves to the first inserted frame and shows it.
		PgCommon.PgInfo.recordingInfo.MovePlayNo++;
		animeOneDisp(PgCommon.PgInfo.recordingInfo.MovePlayNo, false);
	}


	/**
	 * 記録の削除 
	 */
	private void rec_delete() {
		// Removes only the MoveList entry at the play position; the RunInfo stays in
		// MoveRunInfoList. An empty list returns to setchangeState; otherwise the position is
		// clamped and the frame redrawn.
		if(PgCommon.isOkMovePlayNo()) {
			PgCommon.PgInfo.recordingInfo.MoveList.remove(PgCommon.PgInfo.recordingInfo.MovePlayNo);
			if( PgCommon.PgInfo.recordingInfo.MoveList.size() == 0 ) {
				setchangeState();
			}
			else {
				setLastNoToMovePlayNo(true);
				animeOneDisp(PgCommon.PgInfo.recordingInfo.MovePlayNo, false);
			}
		}
	}

	/**
	 * 記録の記録開始 
	 */
	private void rec_Start(boolean allClear) {
		// Starts recording. A fresh start (no frames) makes the current positions and lines the
		// start snapshot. A continued start cuts the recording after the current frame and puts
		// the live records on that frame's positions. Both end by setting MoveStartRunIndex to the
		// last pending run entry.
		PgCommon.PgRunInfo PRInfo = PgCommon.getPgRunInfo();
		
		PgCommon.PgInfo.StateAnimeState = PgCommonConstants.StateInfo_AnimeState.State_Rec;
		if( PgCommon.PgInfo.recordingInfo == null ) {
			PgCommon.PgInfo.recordingInfo = new PgCommon.RecordingInfo();
		}
		if( allClear ) {
			PgCommon.PgInfo.recordingInfo.MoveList.clear();
		}
		
		// No frames left, including just after clearing, means a fresh start.
		boolean fstart = ( PgCommon.PgInfo.recordingInfo.MoveList.size() == 0 );

		if( fstart ) {	
			//開始時点の情報が無ければ作成する
			boolean fcreate;
			try {
				// Missing snapshot arrays or an empty first list make createMoveStartBuff build
				// the snapshot; the exception thrown by missing arrays is caught as that case.
				fcreate = ( PgCommon.PgInfo.recordingInfo.MoveStartMInfo[0].HInfo[0].XYList.size() == 0 );
			} catch (Exception e) {
				fcreate = true;
			}
			if( fcreate ) 
			{
				PgCommon.createMoveStartBuff();
			}
			for(int i=0;i < PgCommon.PgInfo.recordingInfo.MoveStartMInfo.length;i++) {
				for(int j=0;j < PgCommon.PgInfo.recordingInfo.MoveStartMInfo[i].HInfo.length;j++) {
					PgCommon.HumanInfo HInfo = PgCommon.getHumanInfo(i,j);
					// Live coordinate lists keep only their latest point, so recording starts from
					// where the items are now.
					deleteXYList_leaveLast(HInfo.XYList);
				}
			}
			for(int b=0;b < PgCommon.PgInfo.recordingInfo.MoveStartBInfo.length;b++) {
				PgCommon.BallInfo BInfo = PgCommon.getBallInfo(b);
				deleteXYList_leaveLast(BInfo.XYList);
			}
			
			int idx = 0;
			// Pending moves, ground changes and ball changes are dropped; line entries stay.
			while(PRInfo.RunInfoList.size() > idx) {
				PgCommon.RunInfo rinfo = PRInfo.RunInfoList.get(idx);
				if(     (rinfo.RunStyle == PgCommonConstants.RunStyle.Run_MoveMember)
					||  (rinfo.RunStyle == PgCommonConstants.RunStyle.Run_MoveBall)
					||  (rinfo.RunStyle == PgCommonConstants.RunStyle.Run_ChangeMember)
					||  (rinfo.RunStyle == PgCommonConstants.RunStyle.Run_ChangeBall) ) {
					PRInfo.RunInfoList.remove(idx);
				}
				else {
					idx++;
				}
			}
			
			// Lines before the last erase-all line are dropped, and the run line numbers shifted
			// to match.
			removeEraserAllLine();

			// The remaining lines become the snapshot's lines.
			PgCommon.PgInfo.recordingInfo.MoveStartLineList.clear();
			for(int i=0;i < PRInfo.LineList.size();i++) {
				PgCommon.LineInfo line1 = PRInfo.LineList.get(i);
				PgCommon.LineInfo line2 = new PgCommon.LineInfo();
				PgCommon.Copy_LineInfo(line1, line2);
				PgCommon.PgInfo.recordingInfo.MoveStartLineList.add(line2);
			}	
			PgCommon.PgInfo.recordingInfo.MoveRunInfoList.clear();
			PgCommon.PgInfo.recordingInfo.MoveLineList.clear();
			setCoatBallidToRec();
		}
		else {
			// Continued start: pending runs are dropped and the play position is clamped to the
			// last frame.
			PRInfo.RunInfoList.clear();
			if( PgCommon.PgInfo.recordingInfo.MovePlayNo >= PgCommon.PgInfo.recordingInfo.MoveList.size() ) {
				PgCommon.PgInfo.recordingInfo.MovePlayNo = PgCommon.PgInfo.recordingInfo.MoveList.size()-1;
			}

			animeOneDisp(PgCommon.PgInfo.recordingInfo.MovePlayNo, false);
			
			PgCommon.RunInfo RunInfo = null;
			// Run index of the current frame; -1 (the start snapshot) leaves RunInfo null.
			int playno = PgCommon.PgInfo.recordingInfo.MoveList.get(PgCommon.PgInfo.recordingInfo.MovePlayNo);
			if( playno >= 0 ) {
				RunInfo = PgCommon.PgInfo.recordingInfo.MoveRunInfoList.get(playno);
			}
			
			//現在のコマより後ろのコマを削除
			int selectno = Integer.MAX_VALUE;
			// Frames after the current one are removed from both lists, newest first, stopping at
			// a -1 entry. selectno tracks the smallest line number among them and stays
			// Integer.MAX_VALUE when none is removed.
			while( PgCommon.PgInfo.recordingInfo.MoveList.size() > PgCommon.PgInfo.recordingInfo.MovePlayNo+1 ) {
				int mv = PgCommon.PgInfo.recordingInfo.MoveList.get(PgCommon.PgInfo.recordingInfo.MoveList.size()-1);
				if( mv < 0 ) {
					break;
				}
				PgCommon.RunInfo rinfo = PgCommon.PgInfo.recordingInfo.MoveRunInfoList.get(mv);
				if( rinfo.iLineNo < selectno ) {
					selectno = rinfo.iLineNo;
				}
				PgCommon.PgInfo.recordingInfo.MoveRunInfoList.remove(mv);
				PgCommon.PgInfo.recordingInfo.MoveList.remove(PgCommon.PgInfo.recordingInfo.MoveList.size()-1);
			}

			// Pending lines are cleared.
			PRInfo.LineList.clear();
			// If a removed frame had no line, all recorded lines are cleared.
			if( selectno == -1 ) {
				PgCommon.PgInfo.recordingInfo.MoveLineList.clear();
			}
			else if( RunInfo != null ) {
				if( RunInfo.iLineNo == -1 ) {
					PgCommon.PgInfo.recordingInfo.MoveLineList.clear();
				}
				else {
					// Otherwise lines after the current frame's line are removed from the end:
					// with iLineNo 3 and 7 lines, 3 are removed and 4 remain.
					for(int lineno=RunInfo.iLineNo+1;lineno < PgCommon.PgInfo.recordingInfo.MoveLineList.size();) {
						if( PgCommon.PgInfo.recordingInfo.MoveLineList.size() == 0 ) {
							break;
						}
						PgCommon.PgInfo.recordingInfo.MoveLineList.remove(PgCommon.PgInfo.recordingInfo.MoveLineList.size()-1);
					}
				}
			}				
			
			//選手位置の設定
			for(int i=0;i < PgCommon.PgInfo.MInfo.length;i++) {
				for(int j=0;j < PgCommon.PgInfo.MInfo[i].HInfo.length;j++) {
					PgCommon.HumanInfo HInfo = PgCommon.getHumanInfo(i,j);
					deleteXYList_leaveFirst(HInfo.XYList);
					if( RunInfo != null ) {
						PgCommon.XYInfo xyinfo = RunInfo.HumanXY[i][j];
						HInfo.XYList.add(xyinfo);
					}
				}
			}
				
			//ボールの移動先の設定
			for(int b=0;b < PgCommon.PgInfo.BInfo.length;b++) {
				PgCommon.BallInfo BInfo = PgCommon.getBallInfo(b);
				deleteXYList_leaveFirst(BInfo.XYList);
				if( RunInfo != null ) {
					PgCommon.XYInfo xyinfo = RunInfo.BallXY[b];
					BInfo.XYList.add(xyinfo);
				}
			}
		}
		
		// In one-frame style the MoveList size at the start is remembered, and rec_Stop trims back
		// to it plus one frame.
		if( PgCommon.PgInfo.RecordingFrameStyle == PgCommonConstants.RecordingFrameStyle.style_OneFrame ) {
			PgCommon.PgInfo.RecordingStartMoveListSize = PgCommon.PgInfo.recordingInfo.MoveList.size();
		}
		// Last pending run entry at the start; rec_Stop lists only entries after it as frames. A
		// continued start gives -1, because the list was cleared.
		PgCommon.PgInfo.recordingInfo.MoveStartRunIndex = PRInfo.RunInfoList.size()-1;
		if( fstart ) {
			// A fresh start adds this index as the first frame, e.g. -1 (the start snapshot) when
			// no line entries remain.
			PgCommon.PgInfo.recordingInfo.MoveList.add(PgCommon.PgInfo.recordingInfo.MoveStartRunIndex);
		}
		
		// Refreshes the counter with -1.
		PgCommon.setTV_Count(this, -1);
	}

	/**
	 * リストの先頭以外を削除 
	 */
	private void deleteXYList_leaveFirst(ArrayList<PgCommon.XYInfo> XYList) {
		// Keeps only the first entry: [a, b, c] becomes [a].
		while( XYList.size() > 1 ) {
			XYList.remove(1);
		}		
	}

	/**
	 * リストの末尾以外を削除 
	 */
	private void deleteXYList_leaveLast(ArrayList<PgCommon.XYInfo> XYList) {
		// Keeps only the last entry: [a, b, c] becomes [c].
		while( XYList.size() > 1 ) {
			XYList.remove(0);
		}		
	}

	/**
	 * コート Ball idの設定 
	 */
	private void setCoatBallidToRec() {
		//コートとBallの現状を保存する
		PgCommon.PgInfo.recordingInfo.MoveStartCoatID = PgCommon.PgInfo.iCoatID;
		// The background colour is also recorded as part of the start state.
		PgCommon.PgInfo.recordingInfo.iBackColor = PgCommon.PgInfo.iBackColor;
		PgCommon.PgInfo.recordingInfo.MoveStartBallID = PgCommon.PgInfo.iBallID;
	}

	/**
	 * 消しゴムのLine削除 
	 */
	private void removeEraserAllLine() {	
		PgCommon.PgRunInfo PRInfo = PgCommon.getPgRunInfo();
		int n = 0, cnt=0;
		while( n < PRInfo.LineList.size() ) {
			if( PRInfo.LineList.get(n).LineStyle == PgCommonConstants.LineStyle.Style_EraserAllLine ) {
				// n becomes the number of lines to remove, counting the erase-all line itself.
				n++;
				while( n > 0 ) {
					PRInfo.LineList.remove(0);
					n--;
					cnt++;
				}
				// The scan restarts from the new first line, so later erase-all lines are found
				// too.
				n = 0;
			}
			else {
				n++;
			}
		}
		
		for(int i=0;i < PRInfo.RunInfoList.size();i++) {
			PgCommon.RunInfo RInfo = PRInfo.RunInfoList.get(i);
			RInfo.iLineNo -= cnt;
			// Runs that pointed at removed lines end up with no line (-1).
			if( RInfo.iLineNo < -1 ) {
				RInfo.iLineNo = -1;
			}
		}
	}

	/**
	 * 記録停止チェック 
	 */
	private boolean rec_isStopCheck() {
		// アニメステータスが「記録中」の場合
		if (PgCommon.isStateAnime()) {
			// True only in the animation state, in the recording style, while actually recording.
			if (PgCommon.PgInfo.StateAnimeStyle == PgCommonConstants.StateInfo_Anime.Style_Rec) {
				if (PgCommon.PgInfo.StateAnimeState == PgCommonConstants.StateInfo_AnimeState.State_Rec) 
				{
					return true;
				}
			}
		}
		return false;
	}

	
	/**
	 *  追加された線情報を記録に反映
	 **/
	private void setEditLineInfo() {
		// Folds lines added during editing into the recording. From the current frame on, each
		// frame's AddLineList is merged into MoveLineList, and every frame's iLineNo is shifted by
		// the number of lines added so far. The pass stops at once if the current frame has no
		// added lines.
		if( PgCommon.isStateAnime() ) {
			if( PgCommon.PgInfo.StateAnimeStyle == PgCommonConstants.StateInfo_Anime.Style_Edit
			&&  PgCommon.isOkMovePlayNo() ) 
			{
				// Line count before merging; it decides between appending and inserting, and
				// whether to save.
				int CLineCount = PgCommon.PgInfo.recordingInfo.MoveLineList.size();
				boolean flag=false, lvflag=false;
				int count=0;
				for(int i=PgCommon.PgInfo.recordingInfo.MovePlayNo;i < PgCommon.PgInfo.recordingInfo.MoveList.size();i++) {
					int no = PgCommon.PgInfo.recordingInfo.MoveList.get(i);
					if( no != -1 ) {
						PgCommon.RunInfo RInfo = PgCommon.PgInfo.recordingInfo.MoveRunInfoList.get(no);
						if( RInfo.AddLineList.size() > 0 ) {
							// Appends when no lines exist yet or the frame's line is at or past
							// the end; otherwise inserts the new lines further in.
							if( CLineCount == 0
							||  (RInfo.iLineNo != -1 && CLineCount-1 <= RInfo.iLineNo) ) 
							{
								PgCommon.PgInfo.recordingInfo.MoveLineList.addAll(RInfo.AddLineList);
							}
							else {
								// after the frame's own line, moved on by the lines added for the frames before it
								PgCommon.PgInfo.recordingInfo.MoveLineList.addAll(RInfo.iLineNo+1+count, RInfo.AddLineList);
							}
							count += RInfo.AddLineList.size();
							RInfo.iLineNo = RInfo.iLineNo + count;
						}								
						else if( !lvflag ) {
							// 先頭のコマに追加線が無ければ終了
							flag = true; break;
						}
						else {
							// Frames after the first that have no additions are only shifted.
							RInfo.iLineNo += count;
						}
						// Cleared so a later call does not merge the same lines again.
						RInfo.AddLineList.clear();
					}
					if( flag ) break;
					lvflag = true;
				}							

				if( PgCommon.PgInfo.StateAnimeStyle == PgCommonConstants.StateInfo_Anime.Style_Rec ) {
					setLastNoToMovePlayNo(false);
					// プレファレンスの保存
					PgCommon.save_preferences_RecordingInfo(null,PgCommon.PgInfo.recordingInfo,0);
				}
				else if( CLineCount != PgCommon.PgInfo.recordingInfo.MoveLineList.size() ) {		
					// Saves the line data only when the merge changed the line count.
					PgCommon.save_preferences_RecordingInfo_LineInfo(null,PgCommon.PgInfo.recordingInfo,0);
				}
			}
		}
	}


    //録画の終了確認
    private void rec_isStop() {
        // Asks whether to stop recording; OK runs rec_Stop, and cancel leaves recording on.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(getString(R.string.isRecStop));
        builder.setPositiveButton(getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                rec_Stop();
            }
        });
        builder.setNegativeButton(getString(R.string.msg_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //録画停止処理
    private void rec_Stop() {
        // Ends recording. Every pending run entry is copied into MoveRunInfoList, entries after
        // MoveStartRunIndex get frames in MoveList, the pending lines are appended to
        // MoveLineList, and in one-frame style MoveList is trimmed to one new frame. The last
        // frame is then shown.
        PgCommon.PgRunInfo pri = PgCommon.getPgRunInfo();
        PgCommon.PgInfo.StateAnimeState = PgCommonConstants.StateInfo_AnimeState.State_Rec_Stop;
        //MoveRunで番号とRunを追加

        boolean bLastangFlag = false; //最終行の処理フラグ、falseなら最初、trueなら2件目以降
        if (PgCommon.PgInfo.recordingInfo.MoveRunInfoList.size() > 0) {
            bLastangFlag = true;
        }

        for (int i = 0; i < pri.RunInfoList.size(); i++) {
            PgCommon.RunInfo _ang = new PgCommon.RunInfo();
            PgCommon.copy_RunInfo(pri.RunInfoList.get(i), _ang,PgCommon.PgInfo.recordingInfo.MoveStartMInfo);
            if (bLastangFlag == true) {
                // When the recording already has steps, line numbers are shifted past the lines
                // already recorded. For example, with 5 recorded lines a new step with line 0
                // becomes 5 and line 2 becomes 7. This keeps each recorded step pointing at the
                // matching entry after the new lines are appended to MoveLineList below.
                _ang.iLineNo += PgCommon.PgInfo.recordingInfo.MoveLineList.size();
            }
            PgCommon.PgInfo.recordingInfo.MoveRunInfoList.add(_ang);
            // Entries up to MoveStartRunIndex are stored but not listed: with start index 1 and 4
            // entries, only entries 2 and 3 become frames.
            if (i >= PgCommon.PgInfo.recordingInfo.MoveStartRunIndex + 1) {
                PgCommon.PgInfo.recordingInfo.MoveList.add(PgCommon.PgInfo.recordingInfo.MoveRunInfoList.size() - 1);
            }
        }
        //線もコピーする
        if (pri.LineList.size() > 0) {
            PgCommon.PgInfo.recordingInfo.MoveLineList.addAll(pri.LineList);
        }

        // 上書きモード処理
        if (PgCommon.PgInfo.RecordingFrameStyle == PgCommonConstants.RecordingFrameStyle.style_OneFrame) {
            boolean _bSame = true;
            do {
                if (PgCommon.PgInfo.recordingInfo.MoveList.size() - 1 > PgCommon.PgInfo.RecordingStartMoveListSize) {
                    PgCommon.PgInfo.recordingInfo.MoveList.remove(PgCommon.PgInfo.RecordingStartMoveListSize);
                    _bSame = false;
                } else {
                    _bSame = true;
                }
            } while (_bSame == false);
        }

        // Moves to the last frame and shows it.
        setLastNoToMovePlayNo(false);
        animeOneDisp(PgCommon.PgInfo.recordingInfo.MovePlayNo, false);
    }

    /**
     * true clamps MovePlayNo to the last index only when it is past the end; false always moves to
     * the last index, which is -1 for an empty list.
     */
    private void setLastNoToMovePlayNo(boolean bMaxVerify) { //bMaxVerify：最終行を超えた場合のみ最終行に合わせたい場合true
        if (bMaxVerify == true) { //余りをカットしたい時
            if (PgCommon.PgInfo.recordingInfo.MoveList.size() - 1 < PgCommon.PgInfo.recordingInfo.MovePlayNo) {
                PgCommon.PgInfo.recordingInfo.MovePlayNo = PgCommon.PgInfo.recordingInfo.MoveList.size() - 1;
            }
        } else {
            PgCommon.PgInfo.recordingInfo.MovePlayNo = PgCommon.PgInfo.recordingInfo.MoveList.size() - 1;
        }
    }

    // MoviesNext ＜ button
    public void onClickMoviesPreviousNext(View view) {
        // Left and right step one frame back or forward; while recording they ask whether to stop
        // instead.
        switch (view.getId()) {
            case R.id.ib_anime_edit_left:// 編集画面
            case R.id.ib_anime_rec_left:// 録画画面
                if (rec_isStopCheck() == true) { //録画停止対象の処理
                    rec_isStop();
                } else {
                    animeCheckOneDisp(-1, false, false);
                }
                break;
            case R.id.ib_anime_edit_right:// 編集画面
            case R.id.ib_anime_rec_right:// 録画画面
                if (rec_isStopCheck() == true) { //録画停止対象の処理
                    rec_isStop();
                } else {
                    animeCheckOneDisp(1, false, false);
                }
                break;
            default:
                break;
        }
    }

    //MoviesStartPause button
    public void onClickMoviesPlay(View view) {
        switch (view.getId()) {
            case R.id.ib_anime_playstop:
                // A tap while playing stops playback. Otherwise it starts playback from the
                // current frame, unless recording is active, in which case it asks to stop first.
                if (PgCommon.PgInfo.StateAnimeState == PgCommonConstants.StateInfo_AnimeState.State_Rec_Play ||
                        PgCommon.PgInfo.StateAnimeState == PgCommonConstants.StateInfo_AnimeState.State_Edit) {//再生途中なら
                    stopPlaying();
                } else {
                    if (rec_isStopCheck() == true) { //録画停止対象の処理
                        rec_isStop();
                    } else {
                        playMovies(false);
                    }
                }
                break;
        }
    }

    //録画または再生を停止
    private void stopPlaying() {

        // Removes the pending tick, shows the play image, and turns a playing state into its
        // waiting state; other states are left unchanged.
        mHandler.removeCallbacks(mUpdateTimeTask);

        setPlayButton(true);

        //StateAnimeStateの再生状態に応じて停止状態に変更する
        switch (PgCommon.PgInfo.StateAnimeState) {
            case PgCommonConstants.StateInfo_AnimeState.State_Rec_Play:
                PgCommon.PgInfo.StateAnimeState = PgCommonConstants.StateInfo_AnimeState.State_Rec_Play_Waite;
                break;
            case PgCommonConstants.StateInfo_AnimeState.State_Edit:
                PgCommon.PgInfo.StateAnimeState = PgCommonConstants.StateInfo_AnimeState.State_Edit_Waite;
                break;
            default:
                break;
        }
    }

    //play/pause の設定
    private void setPlayButton(boolean bPlayResource) { //trueの時はplay設定
        // Only the recording style changes the play image and AnimePlayIconStyle.
        if (PgCommon.PgInfo.StateAnimeStyle == PgCommonConstants.StateInfo_Anime.Style_Rec) {
            if (bPlayResource == true) { //true:play
                ib_anime_playstop.setImageResource(R.drawable.control_play);
                PgCommon.PgInfo.AnimePlayIconStyle = PgCommonConstants.IconStyle.Style_control_play;
            } else { //false:pause
                ib_anime_playstop.setImageResource(R.drawable.control_pause);
                PgCommon.PgInfo.AnimePlayIconStyle = PgCommonConstants.IconStyle.Style_control_pause;
            }
        }
    }

    //録画/再生スタートボタン
    private void playMovies(boolean bForceMoviesTop) {
        // Plays only with at least two frames; otherwise it just removes any pending tick.
        if (PgCommon.PgInfo.recordingInfo.MoveList.size() > 1) {
            setPlayButton(false);
            switch (PgCommon.PgInfo.StateAnimeStyle) {
                case PgCommonConstants.StateInfo_Anime.Style_Rec:
                    PgCommon.PgInfo.StateAnimeState = PgCommonConstants.StateInfo_AnimeState.State_Rec_Play;
                    break;
                case PgCommonConstants.StateInfo_Anime.Style_Edit:
                    PgCommon.PgInfo.StateAnimeState = PgCommonConstants.StateInfo_AnimeState.State_Edit;
                    break;
            }
            //先頭から再生する場合
            if (bForceMoviesTop == true) {
                // Starting from the top sets the position to -1, which is drawn like position 0;
                // the first advancing tick then moves to 0.
                PgCommon.PgInfo.recordingInfo.MovePlayNo = -1;
                animeOneDisp(PgCommon.PgInfo.recordingInfo.MovePlayNo, false);
            }
            // Sets the start time and schedules the first tick after updatetime; earlier ticks are
            // removed, so only one loop runs.
            this.mstartTime = SystemClock.uptimeMillis();
            mHandler.removeCallbacks(mUpdateTimeTask);
            mHandler.postDelayed(mUpdateTimeTask, updatetime);
        } else {
            mHandler.removeCallbacks(mUpdateTimeTask);
        }
    }

    //一コマ移動して表示する
    private void animeCheckOneDisp(int iMoveNum, boolean bTop, boolean bLast) {//bTop:1つ目に行く bLast:最後に行く
        // Moves one step, or to the first or last frame, and shows it. Lines are merged, playback
        // is stopped, the one-frame state is set, the position is clamped to the list, and a quick
        // tick is scheduled that switches to the waiting state. With an empty MoveList the
        // position ends at -1.
        setEditLineInfo();
        //再生を停止する
        stopPlaying();
        //再生状態の設定
        switch (PgCommon.PgInfo.StateAnimeStyle) {
            case PgCommonConstants.StateInfo_Anime.Style_Rec:
                PgCommon.PgInfo.StateAnimeState = PgCommonConstants.StateInfo_AnimeState.State_Rec_Play_OneDisp;
                break;
            case PgCommonConstants.StateInfo_Anime.Style_Edit:
                PgCommon.PgInfo.StateAnimeState = PgCommonConstants.StateInfo_AnimeState.State_Edit_OneDisp;
                break;
        }
        //再生プレイ番号の位置を変更する
        if (bTop == true) {
            PgCommon.PgInfo.recordingInfo.MovePlayNo = 0;
        } else if (bLast == true) {
            setLastNoToMovePlayNo(false);
        } else {
            PgCommon.PgInfo.recordingInfo.MovePlayNo = PgCommon.PgInfo.recordingInfo.MovePlayNo + iMoveNum;
        }
        // Moving back from 0 stays at 0.
        if (PgCommon.PgInfo.recordingInfo.MovePlayNo < 0) {
            PgCommon.PgInfo.recordingInfo.MovePlayNo = 0;
        }

        if (PgCommon.PgInfo.recordingInfo.MovePlayNo >= PgCommon.PgInfo.recordingInfo.MoveList.size()) {
            PgCommon.PgInfo.recordingInfo.MovePlayNo = PgCommon.PgInfo.recordingInfo.MoveList.size() - 1;
        }
        //再生処理を行う
        animeOneDisp(PgCommon.PgInfo.recordingInfo.MovePlayNo, false);
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, updatetime5);

    }


    /**
     * Shows one frame: first the background and ball pictures, then players, balls and lines, then
     * the button images.
     */
    private void animeOneDisp(int iMoveNo, boolean bStartMode) {
        //描き順
        //１背景
        moviesPlayToNo_back(iMoveNo, bStartMode);
        //２選手・ボール
        moviesPlayNo(iMoveNo, bStartMode);
        //ボタン状態の変更
        setAnime_Image_rec_button();
    }

    //選手・ボールを動かす bStartMode:trueなら最後の位置、falseなら最初の位置
    private void moviesPlayNo(int iMoveNo, boolean bStartMode) {

        // Draws the frame at iMoveNo. The start snapshot is drawn instead for a -1 entry or a
        // position past the end, and -1 is treated as 0. bStartMode picks the last snapshot
        // coordinate instead of the first.
        if (movies_PlayStart == false) {
            movies_PlayStart = true;

            if (iMoveNo == -1) {
                iMoveNo = 0;
            }
            try {

                int iUsedBallCount = MainSub.BallInfo.getUsedBallCount(CoatInfoList);

                boolean bEnd = false;
                boolean bLineDisp = false;      //線画ですでにdispしたかのフラグ

                //動画の最後を超えたら処理しない
                int iRunInfoNo = -1;//MoveRunInfoListのIndex
                // iMoveNo becomes 1-based for the counter, and the run index comes from entry
                // iMoveNo - 1: position 2 reads MoveList[2] and shows 3.
                if (PgCommon.PgInfo.recordingInfo.MoveList.size() > iMoveNo) {
                    iMoveNo++;
                    if (PgCommon.PgInfo.recordingInfo.MoveList.size() > 0) {
                        iRunInfoNo = PgCommon.PgInfo.recordingInfo.MoveList.get(iMoveNo - 1);
                    } else {
                        iRunInfoNo = -1;
                        iMoveNo = 0;
                    }
                    // -1 is the start snapshot, drawn by the bEnd branch below.
                    if (iRunInfoNo == -1) {
                        bEnd = true;
                    } else if (iRunInfoNo >= 0 && PgCommon.PgInfo.recordingInfo.MoveRunInfoList.size() > iRunInfoNo) {
                        //この情報で動かすRun情報を取り出す
                        PgCommon.RunInfo ang = PgCommon.PgInfo.recordingInfo.MoveRunInfoList.get(iRunInfoNo);

                        //編集情報リストの初期化
                        PgCommon.clearEditRunInfo(ang);

                        //選手人数分動かす
                        for (int m = 0; m < ang.HumanXY.length; m++) {

                            for (int h = 0; h < ang.HumanXY[m].length; h++) {
                                // Visibility flags go into the snapshot records, while the marker
                                // size comes from the live record.
                                PgCommon.HumanInfo HInfo = PgCommon.PgInfo.recordingInfo.MoveStartMInfo[m].HInfo[h];
                                PgCommon.HumanInfo HInfo_now = PgCommon.PgInfo.MInfo[m].HInfo[h];

                                //Run情報のMemberViewInfoを見て表示・非表示を変更する
                                if (((1 << h) & ang.MemberViewInfo[m]) != 0) {
                                    setStateImageView(HInfo_now, null, ang.HumanXY[m][h], getHumanIV(m, h));
                                    HInfo.movies_visibled = true;
                                } else {
                                    HInfo.movies_visibled = false;
                                }
                                setImgVisibility(HInfo.iv, HInfo.movies_visibled);
                            }
                        }

                        //ボール
                        for (int b = 0; b < ang.BallXY.length; b++) {
                            PgCommon.BallInfo BInfo = PgCommon.PgInfo.recordingInfo.MoveStartBInfo[b];
                            if (((1 << b) & ang.BallViewInfo) != 0) {
                                // Balls are shown only when the coat uses exactly one ball.
                                if (1 == iUsedBallCount) {
                                    setStateImageView(null, BInfo, ang.BallXY[b], MainSub.BallInfo.getBallIV(b));
                                    BInfo.movies_visibled = true;
                                } else {
                                    BInfo.movies_visibled = false;
                                }
                            } else {
                                BInfo.movies_visibled = false;
                            }
                            setImgVisibility(BInfo.iv, BInfo.movies_visibled);
                        }
                        //選択線描画
                        if (ang.iLineNo != -1) {//－１は線なし
                            if (PgCommon.PgInfo.recordingInfo.MoveLineList.size() > 0) {
                                img_main.SelectLine(nsdev_touchpenSV.ViewLineKind.Kind_LineList, ang.iLineNo);
                                bLineDisp = true;
                            }
                        }
                        // Without a frame line, the snapshot's start lines are shown, if any.
                        if (bLineDisp == false) {
                            //次に最初線をチェックする
                            if (PgCommon.PgInfo.recordingInfo.MoveStartLineList.size() > 0) {
                                img_main.SelectLine(nsdev_touchpenSV.ViewLineKind.MoveStartLineList, -1);
                                bLineDisp = true;
                            }
                        }
                    }

                } else {
                    // Past the end, the start state is shown and the counter gets 0.
                    bEnd = true;
                    iMoveNo = 0;
                }

                //最初の状態に戻す
                if (bEnd == true) {
                    // Showing the start state clears the recording's change flag.
                    PgCommon.PgInfo.recordingInfo.bEditChange = false;
                    for (int m = 0; m < PgCommon.PgInfo.recordingInfo.MoveStartMInfo.length; m++) {
                        for (int h = 0; h < PgCommon.PgInfo.recordingInfo.MoveStartMInfo[m].HInfo.length; h++) {
                            PgCommon.HumanInfo HInfo = PgCommon.PgInfo.recordingInfo.MoveStartMInfo[m].HInfo[h];
                            PgCommon.HumanInfo HInfo_now = PgCommon.PgInfo.MInfo[m].HInfo[h];
                            if (HInfo.iGround == PgCommonConstants.GroundInfo.GroundOn) {
                                PgCommon.XYInfo xy;
                                // bStartMode picks the last snapshot coordinate, otherwise the
                                // first.
                                if (bStartMode == true) {
                                    xy = HInfo.XYList.get(HInfo.XYList.size() - 1);
                                } else {
                                    xy = HInfo.XYList.get(0);
                                }
                                setStateImageView(HInfo_now, null, xy, getHumanIV(m, h));
                                HInfo.movies_visibled = true;
                            } else {
                                HInfo.movies_visibled = false;
                            }
                            setImgVisibility(HInfo.iv, HInfo.movies_visibled);
                        }
                    }
                    //ボール
                    for (int m = 0; m < PgCommon.PgInfo.recordingInfo.MoveStartBInfo.length; m++) {
                        PgCommon.BallInfo BInfo = PgCommon.PgInfo.recordingInfo.MoveStartBInfo[m];
                        if (BInfo.iGround == PgCommonConstants.GroundInfo.GroundOn) {
                            //ボールの描画
                            if (1 == iUsedBallCount) {
                                PgCommon.XYInfo xy;
                                if (bStartMode == true) {
                                    xy = BInfo.XYList.get(BInfo.XYList.size() - 1);
                                } else {
                                    xy = BInfo.XYList.get(0);
                                }
                                setStateImageView(null, BInfo, xy, MainSub.BallInfo.getBallIV(m));
                                BInfo.movies_visibled = true;
                            } else {
                                BInfo.movies_visibled = false;
                            }

                        } else {
                            BInfo.movies_visibled = false;
                        }
                        setImgVisibility(BInfo.iv, BInfo.movies_visibled);
                    }
                    if (PgCommon.PgInfo.recordingInfo.MoveStartLineList.size() > 0) {
                        img_main.SelectLine(nsdev_touchpenSV.ViewLineKind.MoveStartLineList, -1);
                        bLineDisp = true;
                    }

                }
                // The counter shows the 1-based frame number, or 0 for the start.
                PgCommon.setTV_Count(this, iMoveNo);
                //表示する線がない時は線を全部クリアする
                if (bLineDisp == false) {
                    Paint p = new Paint();
                    p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));//透明にする
                    img_main.setFullRect(p);
                }
            } catch (Exception e) {
            }

            movies_PlayStart = false;

        }

    }


    //表示の有無に応じてVISIBLE/GONEを切り替える
    private void setImgVisibility(ImageView _iv, boolean bVisibled) {
        // Changes visibility only between VISIBLE and GONE, and only when the wanted state
        // differs; an INVISIBLE view is left as it is.
        switch (_iv.getVisibility()) {
            case View.VISIBLE:
                if (bVisibled == false) {
                    _iv.setVisibility(View.GONE);
                }
                break;
            case View.GONE:
                if (bVisibled == true) {
                    _iv.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    //背景とボール画像を戻す
    private void moviesPlayToNo_back(int iMoveNo, boolean bAll) {
        // Redraws the coat and the ball pictures for the frame. Positions outside 0 to
        // MoveList.size() return early unless bAll is true.
        if (movies_PlayStart == false) {
            movies_PlayStart = true;
            if (iMoveNo == -1) {
                iMoveNo = 0;
            }
            try {
                if (iMoveNo >= 0 && PgCommon.PgInfo.recordingInfo.MoveList.size() >= iMoveNo) { //Moveの最後を超えたら処理しない
                } else {
                    if (bAll == false) {
                        movies_PlayStart = false;
                        return;
                    }
                }

                //1.背景/コートをセットする
                MainSub.CoatInfo.DrawBack(_ct, CoatInfoList, img_back);

                //2.ボール表示
                MainSub.BallInfo.setPictureBall(Ball_IndexInfo, img_item, BallStyleList);

            } catch (Exception e) {
            }

            movies_PlayStart = false;
        }
    }


    //MovePlayNo位置のIndex情報runinfolistのIndex
    private int getRunInfoNo(int iMoveNo) {
        // With MoveList [-1, 0, 2], position 2 gives 2, and position 3 or -1 gives -1.
        int iRunInfoNo = -1;
        if (iMoveNo >= 0 && PgCommon.PgInfo.recordingInfo.MoveList.size() > iMoveNo) {
            iRunInfoNo = PgCommon.PgInfo.recordingInfo.MoveList.get(iMoveNo);
        }
        return iRunInfoNo;
    }

    //データの読込処理
    private void readAnyData(final boolean bRecData) {


        //ファイル名リストの取得
        readWriteAnyDataInfo(bRecData);

        //リストの中身を表示する
        String[] dataNameList = getDataNameList(false, bRecData);

        //ダイアログを開く
        AlertDialog.Builder builder;

        // Loading a recording switches to the animation recording style in the waiting state and
        // plays it from the top.
        if (bRecData == true) {
            builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle(R.string.menu_movies_selectreaddata);//ダイアログタイトル
            builder.setItems(dataNameList, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    readData(which, bRecData);
                    PgCommon.PgInfo.StateStyle = PgCommonConstants.StateInfo.State_Anime;
                    PgCommon.PgInfo.StateAnimeStyle = PgCommonConstants.StateInfo_Anime.Style_Rec;
                    PgCommon.PgInfo.StateAnimeState = PgCommonConstants.StateInfo_AnimeState.State_Rec_Play_Waite;
                    // Position 0 keeps setchangeState in range; playMovies(true) then restarts at
                    // -1.
                    PgCommon.PgInfo.recordingInfo.MovePlayNo = 0;
                    setchangeState();
                    // 再生
                    playMovies(true);
                }
            });
        } else {
            builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle(R.string.menu_selectreaddata);//ダイアログタイトル
            builder.setItems(dataNameList, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Loading a board reapplies the loaded pen, item sizes, coat and ball
                    // pictures, then redraws.
                    readData(which, bRecData);
                    changePen();	// 読み込んだペンを使う
                    changeItemViewSize(PgCommonConstants.ItemStyle.Style_Human);
                    changeItemViewSize(PgCommonConstants.ItemStyle.Style_Ball);
                    //コート背景/コートをセットする
                    MainSub.CoatInfo.DrawBack(_ct, CoatInfoList, img_back);
                    MainSub.BallInfo.setPictureBall(Ball_IndexInfo, img_item, BallStyleList);
                    DrawData(-1);
                }
            });
        }
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();//アラートダイアログ作成
        dialog.show();
    }

    private void readData(int iSelectNo, boolean bRecData) {
        PgCommon.PgRunInfo pgRunInfo = PgCommon.getPgRunInfo();
        if (bRecData == true) {
            // Recording slots load into the current recording object; iMode keeps the value it had
            // before the load.
            PgCommon.WriteOneDataInfo WDI = PgCommon.WriteRecordingAnyDataInfo.WList.get(iSelectNo);
            int iSaveMode = PgCommon.PgInfo.iMode;
            //プレファレンスからデータ読込
            PgCommon.load_preferences_RecordingInfo(getSharedPreferences(WDI.DataFileName, Context.MODE_PRIVATE), PgCommon.PgInfo.recordingInfo, 0);
            //モードは読込前のものを使う
            PgCommon.PgInfo.iMode = iSaveMode;
        } else {
            PgCommon.WriteOneDataInfo WDI = PgCommon.WriteAnyDataInfo.WList.get(iSelectNo);
            int iSaveMode = PgCommon.PgInfo.iMode;
            //プレファレンスからデータ読込
            PgCommon.load_preferences(getSharedPreferences(WDI.DataFileName, Context.MODE_PRIVATE));
            //モードは読込前のものを使う
            PgCommon.PgInfo.iMode = iSaveMode;
            // Board slots also restore the saved picture of the drawing surface, and the undo list
            // is cleared.
            readPic(getFilesDir().toString() + "/" + WDI.DataPicFileName);
            pgRunInfo.RunInfoList.clear();
        }
    }

    //データセーブのダイアログに関すること
    private void writeAnyData(final boolean bRecData) {

        //ファイル名リストの取得
        readWriteAnyDataInfo(bRecData);

        // The save dialog list starts with a "new" row, so row n maps to saved entry n-1, matching
        // saveData's numbering.
        final String[] dataNameList = getDataNameList(true, bRecData);

        //ダイアログを開く
        final List<Integer> checkedItems = new ArrayList<Integer>();
        // Row 0 is preselected.
        checkedItems.add(0);
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        if (bRecData == true) {
            builder.setTitle(R.string.menu_movies_selectwritedata);//ダイアログタイトル
        } else {
            builder.setTitle(R.string.menu_selectwritedata);//ダイアログタイトル
        }
        builder.setSingleChoiceItems(dataNameList, 0, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                checkedItems.clear();
                checkedItems.add(which);
            }
        });

        //上書き確認ダイアログ
        AlertDialog.Builder al = new AlertDialog.Builder(MainActivity.this);
        if (bRecData == true) {
            al.setTitle(R.string.menu_movies_selectwritedata);//ダイアログタイトル
        } else {
            al.setTitle(R.string.menu_selectwritedata);//ダイアログタイトル
        }

        // The confirmation dialog's OK saves into the chosen row.
        al.setPositiveButton(getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                //1か所しか選択できない
                if (!checkedItems.isEmpty()) {
                    int itemNo = checkedItems.get(0);
                    try {
                        saveData(itemNo, "", bRecData);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        final MainActivity ct = this;
        DialogInterface.OnClickListener onClickOk = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //1か所しか選択できない
                if (!checkedItems.isEmpty()) {
                    int itemNo = checkedItems.get(0);
                    // An existing row asks before overwriting. Row 0 opens the name editor, and
                    // its result is saved through onActivityResult.
                    if (itemNo != 0) {
                        //上書き確認のアラートを出す
                        String strAlert = "";
                        if (bRecData == true) {
                            strAlert = "No" + String.valueOf(itemNo) + ":" + getString(R.string.menu_movies_overwritecheck);
                        } else {
                            strAlert = "No" + String.valueOf(itemNo) + ":" + getString(R.string.menu_overwritecheck);
                        }
                        al.setMessage(strAlert);
                        al.setNegativeButton(getString(R.string.msg_cancel), null);
                        al.show();
                    } else {
                        //新規の場合は名前入力画面を開く
                        Intent intent = new Intent(ct, editOneTextActivity.class);
                        // -1 tells the editor this is a new entry; onActivityResult adds 1, giving
                        // saveData the new-slot value 0.
                        intent.putExtra("iSelectNo", -1);//新規を渡す

                        int iRequestCode;
                        if (bRecData == true) {
                            // RecMode 1 marks a recording and 0 a board.
                            intent.putExtra("RecMode", 1);
                            iRequestCode = PgCommonMenu.REQUEST_CODE_INFO.RECDATAEDIT_REQUEST_CODE;
                        } else {
                            intent.putExtra("RecMode", 0);
                            iRequestCode = PgCommonMenu.REQUEST_CODE_INFO.DATAEDIT_REQUEST_CODE;
                        }

                        startActivityForResult(intent, iRequestCode);
                    }

                }
            }
        };
        builder.setPositiveButton(getString(R.string.msg_ok), onClickOk);

        builder.setNegativeButton(getString(R.string.msg_cancel), null);

        builder.setCancelable(true);

        AlertDialog dialog = builder.create();//アラートダイアログ作成
        dialog.show();
    }


    /**
     * 全ての保存データを保存するタスク
     * 擬似マルチタスク用
     */
    class Save_preferences_allTask {
        /** 前処理 */
        void onPreExecute(){
        }
        /**
         * Posts save_preferences_all to the main looper from a one-off executor thread, so the
         * save runs on the main thread after the current click handler has returned.
         */
        void execute(){
            onPreExecute();
            ExecutorService ex = Executors.newSingleThreadExecutor();
            ex.submit(new AsyncRunnable());
            ex.shutdown();
        }
        /** Async処理 */
        private class AsyncRunnable implements Runnable {
            Handler handler = new Handler(Looper.getMainLooper());
            public void run() {
                handler.post(new Runnable(){
                    public void run(){
                        PgCommon.save_preferences_all(null);
                        onPostExecute();
                    }
                });
            }
        }
        /** 後処理 */
        void onPostExecute(){
        }
    }

    /**
     * 任意のデータの削除を行う
     * @param bRecData	true:アニメモードの保存データを削除。false:作戦モードの保存データを削除
     */
    private void deleteAnyData(boolean bRecData) {
        // Two dialogs: the first picks a saved entry, the second confirms and deletes it.
        readWriteAnyDataInfo(bRecData);

        final String[] arreditText = getDataNameList(false, bRecData);
        final List<Integer> checkedItems = new ArrayList<Integer>();
        checkedItems.add(0);

        // 削除する一つの任意のデータ項目を選択する
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (bRecData) {
            builder.setTitle(R.string.menu_movies_deletedata);
        } else {
            builder.setTitle(R.string.menu_deletedata);
        }
        builder.setSingleChoiceItems(arreditText, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkedItems.clear();
                checkedItems.add(which);
            }
        });
        final AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        if (bRecData) {
            builder1.setTitle(R.string.menu_movies_deletedata);
        } else {
            builder1.setTitle(R.string.menu_deletedata);
        }
        builder1.setPositiveButton(getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!checkedItems.isEmpty()) {
                    int iSelectNo = checkedItems.get(0);
                    try {
                        deleteData(iSelectNo, bRecData);			//保存データの削除
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        DialogInterface.OnClickListener OnClick  = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!checkedItems.isEmpty()) {
                    String StrDataName;
                    int iSelectNo = checkedItems.get(0);
                    if (bRecData) {
                        // Entry numbers shown to the user are 1-based.
                        StrDataName = "No" + String.valueOf(iSelectNo + 1) + ":" + getString(R.string.menu_movies_deletecheck);
                    } else {
                        StrDataName = "No" + String.valueOf(iSelectNo + 1) + ":" + getString(R.string.menu_deletecheck);
                    }
                    builder1.setMessage(StrDataName);
                    builder1.setNegativeButton(getString(R.string.msg_cancel), null);
                    builder1.show();
                }
            }
        };
        builder.setPositiveButton(getString(R.string.msg_ok), OnClick);
        builder.setNegativeButton(getString(R.string.msg_cancel), null);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 任意のデータタイトル変更を行う
     * @param bRecData	true:アニメモードの保存データの名前変更。false:作戦モードの保存データの名前変更
     */
    private void NameChangeAnyData(boolean bRecData) {
        // Lets the user pick an entry and opens the name editor for it. The result comes back to
        // onActivityResult, which passes index + 1 to saveData, so a non-empty name renames the
        // entry.
        final MainActivity context = this;

        readWriteAnyDataInfo(bRecData);

        final String[] arreditText = getDataNameList(false, bRecData);
        final List<Integer> checkedItems = new ArrayList<Integer>();
        checkedItems.add(0);

        // 編集したい一つの任意のデータ項目を選択する
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (bRecData) {
            builder.setTitle(R.string.menu_movies_selectwritedata);
        } else {
            builder.setTitle(R.string.menu_selectwritedata);
        }
        builder.setSingleChoiceItems(arreditText, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkedItems.clear();
                checkedItems.add(which);
            }
        });
        DialogInterface.OnClickListener OnClick  = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!checkedItems.isEmpty()) {
                    int iSelectNo = checkedItems.get(0);
                    Intent intent = new Intent(context, editOneTextActivity.class);		//データ名変更
                    intent.putExtra("iSelectNo", iSelectNo);
                    int iRequestCode;
                    int iRecMode;
                    if (bRecData) {
                        iRequestCode = PgCommonMenu.REQUEST_CODE_INFO.RECDATAEDIT_REQUEST_CODE;
                        iRecMode = 1;
                    } else {
                        iRequestCode = PgCommonMenu.REQUEST_CODE_INFO.DATAEDIT_REQUEST_CODE;
                        iRecMode = 0;
                    }
                    intent.putExtra("RecMode", iRecMode);
                    startActivityForResult(intent, iRequestCode);
                }
            }
        };
        builder.setPositiveButton(getString(R.string.msg_ok), OnClick);
        builder.setNegativeButton(getString(R.string.msg_cancel), null);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 保存データ一覧の項目名を取得記録
     * @param isNew		true:新規の場合のタイトルを先頭に付加する場合
     * @param bRecData	true:アニメーションモードの任意のタイトルを返す場合 false:作戦モードの任意のタイトルを返す場合
     * @return 任意の項目のタイトル
     */
    private String[] getDataNameList(boolean isNew, boolean bRecData) {
        // Builds display labels "No<n>: name", using the save time when the name is empty. With
        // isNew a "new" row comes first: two saves a and b give ["new", "No1: a", "No2: b"], and
        // without it ["No1: a", "No2: b"].
        String[] arreditText;
        PgCommon.WriteOneDataInfo WriteOneDataInfo;
        int iWriteCountNo;
        int iWritePosi;
        int iNewFlag;
        if (bRecData) {
            if (isNew) {
                arreditText = new String[PgCommon.WriteRecordingAnyDataInfo.WList.size() + 1];
                arreditText[0] = getString(R.string.menu_movies_newwritedata);
                iWriteCountNo = 1;
                iWritePosi = 0;
                iNewFlag = -1;
            } else {
                arreditText = new String[PgCommon.WriteRecordingAnyDataInfo.WList.size()];
                iWriteCountNo = 0;
                iWritePosi = 1;
                iNewFlag = 0;
            }
        } else {
            if (isNew) {
                arreditText = new String[PgCommon.WriteAnyDataInfo.WList.size() + 1];
                arreditText[0] = getString(R.string.menu_newwritedata);
                iWriteCountNo = 1;
                iWritePosi = 0;
                iNewFlag = -1;
            } else {
                iWriteCountNo = 0;
                iWritePosi = 1;
                iNewFlag = 0;
                arreditText = new String[PgCommon.WriteAnyDataInfo.WList.size()];
            }
        }
        // iNewFlag undoes the row offset, so with the new row present, list entry i - 1 fills row
        // i.
        for (int i = iWriteCountNo;i < arreditText.length;i++) {
            if (bRecData) {
                WriteOneDataInfo = PgCommon.WriteRecordingAnyDataInfo.WList.get(i + iNewFlag);
            } else {
                WriteOneDataInfo = PgCommon.WriteAnyDataInfo.WList.get(i + iNewFlag);
            }
            String StrDataName;
            // Unnamed entries show the save time from WTime.
            if (Nsdev_stdCommon.NSDStr.isNull(WriteOneDataInfo.DataName)) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(WriteOneDataInfo.WTime);
                StrDataName = cal.getTime().toString();
            } else {
                StrDataName = WriteOneDataInfo.DataName;
            }
            arreditText[i] = "No" + String.valueOf(i + iWritePosi) + ": " + StrDataName;
        }

        return arreditText;
    }

    /**
     * 保存されたデータ情報を読み込む
     * @param bRecData	true:アニメモードの保存データの設定。false:作戦モードの保存データの設定
     */
    private void readWriteAnyDataInfo(boolean bRecData) {
        // Reads the save list for boards or recordings from its list file. Entries are keyed by
        // index 0 to iDataCount - 1, and recording keys carry the Rec_ prefix.
        SharedPreferences prefs = getDataListSharedPreferences(bRecData);
        if (bRecData) {
            PgCommon.WriteRecordingAnyDataInfo.WCount = prefs.getLong(RecordingBaseName + "WCount", 0);
            // A missing count keeps the value already in memory.
            PgCommon.WriteRecordingAnyDataInfo.iDataCount = prefs.getInt(RecordingBaseName + "iDataCount", PgCommon.WriteRecordingAnyDataInfo.iDataCount);
            PgCommon.WriteRecordingAnyDataInfo.WList.clear();
            for(int i=0;i<PgCommon.WriteRecordingAnyDataInfo.iDataCount;i++) {
                PgCommon.WriteOneDataInfo WriteOneDataInfo = new PgCommon.WriteOneDataInfo();
                WriteOneDataInfo.WTime = prefs.getLong(RecordingBaseName + "WTime" + String.valueOf(i), WriteOneDataInfo.WTime);
                WriteOneDataInfo.DataName = prefs.getString(RecordingBaseName + "DataName" + String.valueOf(i), WriteOneDataInfo.DataName);
                WriteOneDataInfo.DataFileName = prefs.getString(RecordingBaseName + "DataFileName" + String.valueOf(i), WriteOneDataInfo.DataFileName);
                PgCommon.WriteRecordingAnyDataInfo.WList.add(WriteOneDataInfo);
            }
        } else {
            PgCommon.WriteAnyDataInfo.WCount = prefs.getLong("WCount", 0);
            PgCommon.WriteAnyDataInfo.iDataCount = prefs.getInt("iDataCount", PgCommon.WriteAnyDataInfo.iDataCount);
            PgCommon.WriteAnyDataInfo.WList.clear();
            for(int i=0;i<PgCommon.WriteAnyDataInfo.iDataCount;i++) {
                PgCommon.WriteOneDataInfo WriteOneDataInfo = new PgCommon.WriteOneDataInfo();
                WriteOneDataInfo.WTime = prefs.getLong("WTime" + String.valueOf(i), WriteOneDataInfo.WTime);
                WriteOneDataInfo.DataName = prefs.getString("DataName" + String.valueOf(i), WriteOneDataInfo.DataName);
                WriteOneDataInfo.DataFileName = prefs.getString("DataFileName" + String.valueOf(i), WriteOneDataInfo.DataFileName);
                WriteOneDataInfo.DataPicFileName = prefs.getString("DataPicFileName" + String.valueOf(i), WriteOneDataInfo.DataPicFileName);
                PgCommon.WriteAnyDataInfo.WList.add(WriteOneDataInfo);
            }
        }
    }

    /**
     * 任意のデータを保存する
     */
    public void saveData(int iSelectNoView, String strDataName, boolean bRecData) throws IOException {
        // 0 creates a new slot and n selects entry n-1. For an existing slot a non-empty name only
        // renames it, while an empty name writes the current data into it.
        int iSelectNo;
        PgCommon.WriteOneDataInfo WriteOneDataInfo;
        if (bRecData) {
            if (iSelectNoView != 0) {
                iSelectNo = iSelectNoView - 1;
                WriteOneDataInfo = PgCommon.WriteRecordingAnyDataInfo.WList.get(iSelectNo);
                if (!Nsdev_stdCommon.NSDStr.isNull(strDataName)) {
                    WriteOneDataInfo.DataName = strDataName;	//データ名を上書きする
                    // A rename: the slot keeps its data and picture, only the list is written.
                    writeSharedPreferencesDataInfo(bRecData);
                    return;
                }
            } else {
                // WCount numbers new data files and wraps to 1 instead of overflowing.
                if (PgCommon.WriteRecordingAnyDataInfo.WCount == Long.MAX_VALUE) {
                    PgCommon.WriteRecordingAnyDataInfo.WCount = 1;
                } else {
                    PgCommon.WriteRecordingAnyDataInfo.WCount++;
                }
                WriteOneDataInfo = new PgCommon.WriteOneDataInfo();
                Calendar cal = Calendar.getInstance();
                WriteOneDataInfo.WTime = cal.getTime().getTime();
                WriteOneDataInfo.DataName = strDataName;
                // The data file name is built from the preference name, the Rec_ prefix, "_D_" and
                // the counter, so counter 7 ends in Rec__D_7.
                WriteOneDataInfo.DataFileName = getString(R.string.Preferences) + RecordingBaseName + "_D_" + String.valueOf(PgCommon.WriteRecordingAnyDataInfo.WCount);
                PgCommon.WriteRecordingAnyDataInfo.WList.add(WriteOneDataInfo);
            }
            //アニメ情報ファイルの保存
            SharedPreferences prefs = getSharedPreferences(WriteOneDataInfo.DataFileName, MODE_PRIVATE);
            // The recording is written into the slot's own preference file.
            PgCommon.save_preferences_RecordingInfo(prefs.edit(), PgCommon.PgInfo.recordingInfo, 0);
        } else {
            if (iSelectNoView != 0) {
                iSelectNo = iSelectNoView - 1;
                WriteOneDataInfo = PgCommon.WriteAnyDataInfo.WList.get(iSelectNo);
                if (!Nsdev_stdCommon.NSDStr.isNull(strDataName)) {
                    WriteOneDataInfo.DataName = strDataName;	//データ名を上書きする
                    // A rename: the slot keeps its data and picture, only the list is written.
                    writeSharedPreferencesDataInfo(bRecData);
                    return;
                }
            } else {
                if (PgCommon.WriteAnyDataInfo.WCount == Long.MAX_VALUE) {
                    PgCommon.WriteAnyDataInfo.WCount = 1;
                } else {
                    PgCommon.WriteAnyDataInfo.WCount++;
                }
                WriteOneDataInfo = new PgCommon.WriteOneDataInfo();
                Calendar cal = Calendar.getInstance();
                WriteOneDataInfo.WTime = cal.getTime().getTime();
                WriteOneDataInfo.DataName = strDataName;
                // Board slots get a data file and a picture file numbered with the same counter.
                WriteOneDataInfo.DataFileName = getString(R.string.Preferences)+"_D_" + String.valueOf(PgCommon.WriteAnyDataInfo.WCount);
                WriteOneDataInfo.DataPicFileName = getString(R.string.Preferences)+"_P_" + String.valueOf(PgCommon.WriteAnyDataInfo.WCount);
                PgCommon.WriteAnyDataInfo.WList.add(WriteOneDataInfo);
            }
            //作戦ボード情報ファイルの保存

            SharedPreferences prefs = getSharedPreferences(WriteOneDataInfo.DataFileName, MODE_PRIVATE);
            // All board data goes into the slot's preference file.
            PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_All, prefs, true, false, true, false);
            //画面内容の保存（イメージ）
            createPicFile(getFilesDir().toString() + "/" + WriteOneDataInfo.DataPicFileName);
        }
        // The list file is rewritten after every save.
        writeSharedPreferencesDataInfo(bRecData);	// 任意のデータ一覧情報更新、保存
    }

    /**
     * 任意のデータを削除する
     */
    public void deleteData(int iSelectNo, boolean bRecData) throws IOException {
        // Clears the slot's preference file, deletes the board picture if it exists, removes the
        // list entry and rewrites the list, so later entries move down one index.
        if (bRecData) {
            PgCommon.WriteOneDataInfo WriteOneDataInfo = PgCommon.WriteRecordingAnyDataInfo.WList.get(iSelectNo);
            //削除するファイルが保存してあるSharedPreferencesの設定値の削除
            SharedPreferences prefs = getSharedPreferences(WriteOneDataInfo.DataFileName, MODE_PRIVATE);
            // commit writes synchronously before the list is rewritten.
            prefs.edit().clear().commit();
            PgCommon.WriteRecordingAnyDataInfo.WList.remove(iSelectNo);
        } else {
            PgCommon.WriteOneDataInfo WriteOneDataInfo = PgCommon.WriteAnyDataInfo.WList.get(iSelectNo);
            //削除するファイルが保存してあるSharedPreferencesの設定値の削除
            SharedPreferences prefs = getSharedPreferences(WriteOneDataInfo.DataFileName, MODE_PRIVATE);
            prefs.edit().clear().commit();

            //削除するファイルが保存してある画像データの削除
            String mStrFileName = getFilesDir().toString() + "/" + WriteOneDataInfo.DataPicFileName;
            File mFile = new File(mStrFileName);
            if (mFile.exists() == true) {
                mFile.delete();
            }
            PgCommon.WriteAnyDataInfo.WList.remove(iSelectNo);
        }
        writeSharedPreferencesDataInfo(bRecData);	// 任意のデータ一覧情報更新、保存
    }

    /**
     * 任意のデータ一覧情報をsharedpreferenceに保存
     * @param bRecData true:アニメーションデータの場合	false:作戦データの場合
     */
    private void writeSharedPreferencesDataInfo(boolean bRecData) {
        // Rewrites the count and entries 0 to size - 1. Keys beyond that, left from a longer
        // earlier list, remain in the file but are not read, because reading stops at iDataCount.
        PgCommon.WriteOneDataInfo WriteOneDataInfo;

        //データをsharedpreference領域に記録
        SharedPreferences prefs = getDataListSharedPreferences(bRecData);
        SharedPreferences.Editor prefEdit = prefs.edit();
        if (bRecData) {
            prefEdit.putLong(RecordingBaseName + "WCount", PgCommon.WriteRecordingAnyDataInfo.WCount);
            PgCommon.WriteRecordingAnyDataInfo.iDataCount = PgCommon.WriteRecordingAnyDataInfo.WList.size();
            prefEdit.putInt(RecordingBaseName + "iDataCount", PgCommon.WriteRecordingAnyDataInfo.iDataCount);
            for(int i=0;i<PgCommon.WriteRecordingAnyDataInfo.WList.size();i++) {
                WriteOneDataInfo = PgCommon.WriteRecordingAnyDataInfo.WList.get(i);
                prefEdit.putLong(RecordingBaseName + "WTime" + String.valueOf(i), WriteOneDataInfo.WTime);
                prefEdit.putString(RecordingBaseName + "DataName" + String.valueOf(i), WriteOneDataInfo.DataName);
                prefEdit.putString(RecordingBaseName + "DataFileName" + String.valueOf(i), WriteOneDataInfo.DataFileName);
            }
        } else {
            prefEdit.putLong("WCount", PgCommon.WriteAnyDataInfo.WCount);
            PgCommon.WriteAnyDataInfo.iDataCount = PgCommon.WriteAnyDataInfo.WList.size();
            prefEdit.putInt("iDataCount", PgCommon.WriteAnyDataInfo.iDataCount);
            for(int i=0;i<PgCommon.WriteAnyDataInfo.WList.size();i++) {
                WriteOneDataInfo = PgCommon.WriteAnyDataInfo.WList.get(i);
                prefEdit.putLong("WTime" + String.valueOf(i), WriteOneDataInfo.WTime);
                prefEdit.putString("DataName" + String.valueOf(i), WriteOneDataInfo.DataName);
                prefEdit.putString("DataFileName" + String.valueOf(i), WriteOneDataInfo.DataFileName);
                prefEdit.putString("DataPicFileName" + String.valueOf(i), WriteOneDataInfo.DataPicFileName);
            }
        }
        // commit writes synchronously.
        prefEdit.commit();
    }

    /**
     * 画像ファイルの作成（保存）
     */
    private boolean createPicFile(String FileName) throws IOException {
        // Writes img_main's bitmap as a PNG file. Returns false when there is no surface or
        // bitmap, and rethrows I/O errors to the caller.
        boolean bRet = false;
        try {
            //画像の保存
            if ((null != img_main) && (null != img_main.getBmp())) {
                // The stream is closed also when a write fails.
                try (FileOutputStream fos = new FileOutputStream( FileName )) {
                Bitmap bmp =  img_main.getBmp();
                // PNG is lossless, so the quality value 0 has no effect.
                bmp.compress(Bitmap.CompressFormat.PNG, 0, fos );
                fos.flush();
                bRet = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            //  Exceptionは呼び元でわからないので再度throw
            throw e;
        }
        return bRet;
    }

    /**
     * 画像ファイルの読み込み
     */
    private void readPic(String FileName) {
        // Does nothing when the surface has no bitmap yet or the file is missing; a read error is
        // printed and ignored.
        if ((null == img_main) || (null == img_main.getBmp())) return ;		//イメージにビットマップが未設定の場合は何もしない

        File f = new File(FileName);
        if (f.exists()) {
            try (FileInputStream fis = new FileInputStream(f)) {
                Bitmap bmp = BitmapFactory.decodeStream(fis);
                // The decoded picture replaces the surface content through ClearCopyBmp.
                img_main.ClearCopyBmp(bmp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存データの一覧情報を保存しているSharedPreferenceを取得する
     * @param bRecData	true:アニメーションデータ用
     */
    private SharedPreferences getDataListSharedPreferences(boolean bRecData) {
        // Recordings and boards use separate list files, ending in _RecDList and _DList.
        if (bRecData) {
            return getSharedPreferences(getString(R.string.Preferences)+"_RecDList", Context.MODE_PRIVATE);
        } else {
            return getSharedPreferences(getString(R.string.Preferences)+"_DList", Context.MODE_PRIVATE);
        }
    }

    /**
     *
     * ペン設定
     */
    private void init_pen() {
        // Prepares the alpha choices and a round-capped stroke paint, then applies the current
        // pen.
        menuAlphaInfoArrayList = PgCommon.setMenu_penAlphaList(MainActivity.this);
        p_line = new Paint();
        p_line.setStyle(Paint.Style.STROKE);
        p_line.setStrokeJoin(Paint.Join.ROUND);    // 線の角を丸く
        p_line.setStrokeCap(Paint.Cap.ROUND); // 線の端を丸く
        changePen();
    }

    private void changePen() {
        // Applies the currently selected pen.
        changePen(null);
    }
    private void changePen(PgCommon.PenSelectInfo PenSelectInfo) {
        if (null == PenSelectInfo) {
            // null means the pen at iPenSelectStyleUsedNo.
            PenSelectInfo = PgCommon.PgInfo.penSelectInfoViewArrayList.get(PgCommon.PgInfo.iPenSelectStyleUsedNo);
        }
        //ペンの種類によって直前のペン番号を記録するかどうかの判断
        if ((PgCommonConstants.PenSelectStyle.Style_EraserLine != PenSelectInfo.iPenStyle)
                && (PgCommonConstants.PenSelectStyle.Style_ItemMove != PenSelectInfo.iPenStyle)) {
            // Only drawing pens are remembered, so the line menu can return to the last drawing
            // pen after the eraser or move pen.
            PgCommon.PgInfo.iBeforePenSelectStyleUsedLineNo = PgCommon.PgInfo.iPenSelectStyleUsedNo;
        }

        MainSub.PenRelation.PenIdInfo PenIdInfo = MainSub.PenRelation.getIdInfo(PenSelectInfo.iPenStyle);
        iv_mode.setImageResource(PenIdInfo.iconId);
        PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_PenInfo, null, false, false, false, false);
        // Pen settings are indexed by pen style.
        PgCommon.UsedPenInfo UsedPenInfo = PgCommon.PgInfo.usedPenInfo[PenSelectInfo.iPenStyle];
        switch (PenSelectInfo.iPenStyle) {
            case PgCommonConstants.PenSelectStyle.Style_EraserLine:
                //消しゴムペンの場合、描画をクリアするペンを設定する
                Paint p_erase = new Paint();
                p_erase.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                p_erase.setStrokeWidth(UsedPenInfo.PenWidth);
                img_main.setPen(p_erase);
                img_main2.setPen(p_erase);
                break;
            case PgCommonConstants.PenSelectStyle.Style_ItemMove:
                //ペンの設定は変更しない
                break;
            default:
                // Drawing pens set colour, width, alpha and fill on the shared paint and hand it
                // to both surfaces.
                p_line.setColor(UsedPenInfo.PenColor);            //ペン設定
                p_line.setStrokeWidth(UsedPenInfo.PenWidth);      //setStrokeWidth で線の太さを指定できる
                //alphaのセット
                p_line.setAlpha(UsedPenInfo.iAlpha);		//ペンの透明度
                if (UsedPenInfo.bStrokeFull) {
                    p_line.setStyle(Paint.Style.FILL_AND_STROKE); //四角や丸の縁取り
                } else {
                    p_line.setStyle(Paint.Style.STROKE); //四角や丸の縁取り
                }
                if (null != img_main) {
                    img_main.setPen(p_line);
                }
                if (null != img_main2) {
                    img_main2.setPen(p_line);
                }
                break;
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // BACKキーの ACTION_DOWN の時のみ終了処理を行う
        switch (event.getKeyCode()) {
            // BACK on key down merges edited lines and finishes the activity. Returning false
            // without calling super keeps the default back handling from running.
            case KeyEvent.KEYCODE_BACK:
                if (KeyEvent.ACTION_DOWN == event.getAction()) {
                    setEditLineInfo();
                    finishActivity();                    //終了処理
                    return(false);
                }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * メニュータップ時の処理
     * コンテキストメニュー表示時の共通処理
     */
    @Override
    public void MenuOnClick(View v) {

        // The record and edit buttons open the context menu, the edit button after merging lines.
        // The menu button first tidies an empty recording and saves all data asynchronously; then
        // the base class handles the tap.
        int id = v.getId();
        if (id == R.id.ib_anime_rec || id == R.id.ib_anime_edit) {	//アニメーション記録・編集押下時
            if (R.id.ib_anime_edit == v.getId()) {
                setEditLineInfo();
            }
            openContextMenu(v);	//コンテキストメニュー表示
        } else if (id == R.id.btn_menu) {					//メニューボタン押下時
            if (PgCommon.isStateAnime()) {
                // With no frames, live coordinates keep only their last point and movement run
                // entries are removed, as at the start of a recording.
                if (PgCommon.PgInfo.recordingInfo.MoveList.size() == 0) {		//アニメーションの動きが未設定の場合
                    //座標リストを最後の１点のみ残して削除する
                    for (int iLayerNo = 0;iLayerNo < PgCommon.PgInfo.recordingInfo.MoveStartMInfo.length;iLayerNo++) {
                        for (int iHumanNo = 0;iHumanNo < PgCommon.PgInfo.recordingInfo.MoveStartMInfo[iLayerNo].HInfo.length;iHumanNo++) {
                            deleteXYList_leaveLast(PgCommon.getHumanInfo(iLayerNo, iHumanNo).XYList);
                        }
                    }
                    for (int iBallNo = 0;iBallNo < PgCommon.PgInfo.recordingInfo.MoveStartBInfo.length;iBallNo++) {
                        deleteXYList_leaveLast(PgCommon.getBallInfo(iBallNo).XYList);
                    }
                    //実行情報から種類1・2・3・5の項目を削除する
                    PgCommon.PgRunInfo PgRunInfo = PgCommon.getPgRunInfo();
                    int i = 0;
                    while (PgRunInfo.RunInfoList.size() > i) {
                        switch (PgRunInfo.RunInfoList.get(i).RunStyle) {
                        case PgCommonConstants.RunStyle.Run_MoveMember:
                        case PgCommonConstants.RunStyle.Run_MoveBall:
                        case PgCommonConstants.RunStyle.Run_ChangeMember:
                        case PgCommonConstants.RunStyle.Run_ChangeBall:
                            PgRunInfo.RunInfoList.remove(i);
                            break;
                        default:
                            i++;
                            break;
                        }
                    }
                }
            }
            new Save_preferences_allTask().execute();	//擬似マルチタスク
        }
    	super.MenuOnClick(v);
    }

    /**
     * メニューの表示の前準備（アクティブ・イナアクティブの制御）
     */
    private void setMenu(Menu menu, View v) {
        // Reads the slot count from the list file of the current state before the menu is built.
        SharedPreferences prefs = getDataListSharedPreferences(PgCommon.isStateAnime());
        if (PgCommon.isStateAnime()) {
            PgCommon.WriteRecordingAnyDataInfo.iDataCount = prefs.getInt(RecordingBaseName + "iDataCount", PgCommon.WriteRecordingAnyDataInfo.iDataCount);
        } else {
            PgCommon.WriteAnyDataInfo.iDataCount = prefs.getInt("iDataCount", PgCommon.WriteAnyDataInfo.iDataCount);
        }

        // Ball management is enabled only when the coat uses exactly one ball.
        boolean bIsUsedBall = (1 == MainSub.BallInfo.getUsedBallCount(CoatInfoList));
        MenuItem mi_menu_ball_management = menu.findItem(R.id.menu_ball_management);
        if (null != mi_menu_ball_management) {
            mi_menu_ball_management.setEnabled(bIsUsedBall);
        }
        // Coat management is disabled outside the board state.
        if (PgCommon.PgInfo.StateStyle != PgCommonConstants.StateInfo.State_Board) {    //状態がボード以外の場合はコート管理メニューを無効にする
            MenuItem mi_menu_coat_management = menu.findItem(R.id.menu_coat_management);
            if (null != mi_menu_coat_management) {
                mi_menu_coat_management.setEnabled(false);
            }
        }
        PgCommonMenu.setMenu(MainActivity.this, menu);    //共通メニューの設定
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // The context menu and the options menu share setMenu.
        super.onCreateContextMenu(menu, v, menuInfo);
        setMenu(menu, v);
    }
    @Override
    public boolean onPrepareOptionsMenu (Menu menu){
        setMenu(menu,null);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Rebuilds a ball list adapter on the main thread through a one-off executor, in the same way
     * as the icon task.
     */
    class SetBallInfoAdapterTask {
        private ListView _lv = null;
        void onPreExecute() {}
        void onPostExecute() {}
        void execute(ListView lvData) {
            onPreExecute();
            // The list view is stored after onPreExecute and used by the posted runnable.
            _lv = lvData;
            // A new single-thread executor is created on every call and shut down once the task is
            // submitted, so no idle worker thread stays behind.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(new AsyncRunnable());
            executorService.shutdown();
        }

        private class AsyncRunnable implements Runnable {
            Handler handler = new Handler(Looper.getMainLooper()) ;
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        _lv.setAdapter(MainSub.BallInfo.getBallInfoAdapter(_ct, BallStyleList, img_main, _lv));
                        onPostExecute();
                    }
                }) ;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lines added while editing are merged before any menu action.
        setEditLineInfo();
        switch (item.getItemId()) {
            case R.id.menu_member_size:
                PgCommon.setMenu_No(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface inDialog, int which) {
                        // Dialog rows are 0-based, so row n gives size n + 1, up to 100.
                        PgCommon.PgInfo.OneData_Width = which + 1;
                        PgCommon.PgInfo.OneData_Height = PgCommon.PgInfo.OneData_Width;
                        inDialog.cancel();
                        // After saving, players are resized and redrawn.
                        PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_OneSizeInfo, null, false, false, false,  false);
                        changeItemViewSize(PgCommonConstants.ItemStyle.Style_Human);
                        DrawData(-1);
                    }
                }, R.string.menu_member_size,  PgCommon.PgInfo.OneData_Width, 100);
                break;
            case R.id.menu_member_textsize:
                PgCommon.setMenu_No(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface inDialog, int which) {
                        // The same for the name text size; tv_name takes the new size before the
                        // redraw.
                        PgCommon.PgInfo.NameSize = which + 1;
                        inDialog.cancel();
                        PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_OneSizeInfo, null, false, false, false,  false);
                        tv_name.setTextSize(PgCommon.PgInfo.NameSize);
                        DrawData(-1);
                    }
                }, R.string.menu_member_textsize,  PgCommon.PgInfo.NameSize,100);
                break;
            case R.id.menu_coat_management: {
                // Member data is saved before the coat menu opens.
                PgCommon.save_preferences_MemberAll(null);
                lv_menu = new ListView(this);
                InflaterAlertListAdapter ia;
                ia = MainSub.CoatInfo.getBackInfoAdapter(this._ct, CoatInfoList, lv_menu);

                lv_menu.setChoiceMode(ListView.CHOICE_MODE_NONE);
                lv_menu.setAdapter(ia);
                lv_menu.setSelector(R.drawable.listselector);// 1つのアイテムが選択された状態を表す
                setSeparateLine(lv_menu);

                final Context ct = this;
                // クリックした時のイベントをセット、アイテムやボタンなどのViewがクリックされた時に呼び出されるコールバックリスナーを登録
                lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        boolean animeStyle = PgCommon.isStateAnime();
                        switch (position) {
                            // Row 0 opens the colour picker for the background, and row 1 the coat
                            // picture list.
                            case 0:
                                if (bNSDEV_ColorPicker_Activity) {
                                    return;
                                }
                                bNSDEV_ColorPicker_Activity = true;

                                // インテントのインスタンス生成
                                Intent intentbackground = new Intent(ct, NSDEV_ColorPicker_Activity.class);

                                intentbackground.putExtra("str_title", getString(R.string.label_color_select));
                                // In the animation state the old colour comes from the recording.
                                if (animeStyle) {
                                    intentbackground.putExtra("int_old_color", PgCommon.PgInfo.recordingInfo.iBackColor);
                                } else {
                                    intentbackground.putExtra("int_old_color", PgCommon.PgInfo.iBackColor);
                                }

                                // 別画面の呼び出し
                                startActivityForResult(intentbackground, PgCommonMenu.REQUEST_CODE_INFO.COLORPICKER_CODE2);
                                break;
                            case 1:
                                if (bPictureListActivity) {
                                    return;
                                }
                                bPictureListActivity = true;
                                //背景画面 select
                                // インテントのインスタンス生成
                                Intent intentbackground2 = new Intent(ct, pictureListActivity.class);
                                // 次画面のアクティビティ指定
                                intentbackground2.putExtra("str_title", getString(R.string.select_backpicno));
                                intentbackground2.putExtra("int_pic_count", CoatInfoList.size());
                                PgCommon.CoatInfo itemTMP = null;
                                int iCoatIDTmp = 0;
                                if (animeStyle) {
                                    intentbackground2.putExtra("int_backcolor", PgCommon.PgInfo.recordingInfo.iBackColor);
                                    iCoatIDTmp = PgCommon.PgInfo.recordingInfo.MoveStartCoatID;
                                } else {
                                    intentbackground2.putExtra("int_backcolor", PgCommon.PgInfo.iBackColor);
                                    iCoatIDTmp = PgCommon.PgInfo.iCoatID;
                                }

                                // Coat ID 0 falls back to the coat returned by getCoatInfo(0,
                                // ...).
                                if (iCoatIDTmp == 0) {
                                    itemTMP = MainSub.CoatInfo.getCoatInfo(0, CoatInfoList);
                                    iCoatIDTmp = itemTMP.ID;
                                }

                                int iCoatNoTmp = 0;
                                // The preselected row is the last coat whose ID matches; no match
                                // gives row 0.
                                for (int i = 0; i < CoatInfoList.size(); i++) {
                                    itemTMP = CoatInfoList.get(i);
                                    if (iCoatIDTmp == itemTMP.ID) {
                                        iCoatNoTmp = i;
                                    }

                                    // Each picture is passed as numbered extras, with
                                    // int_pic_count giving how many.
                                    intentbackground2.putExtra("int_pic_id_" + String.valueOf(i), itemTMP.picID);
                                    intentbackground2.putExtra("int_pic_Rotate_" + String.valueOf(i), itemTMP.iRotate);
                                    intentbackground2.putExtra("str_pic_name_" + String.valueOf(i), itemTMP.CoatName);
                                }
                                intentbackground2.putExtra("int_selectno", iCoatNoTmp);

                                startActivityForResult(intentbackground2, PgCommonMenu.REQUEST_CODE_INFO.COAT_REQUEST_CODE);
                                break;
                        }
                    }
                });
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                setAlertTitle(this, dialog, getString(R.string.menu_coat_management));
                dialog.setView(lv_menu);

                dialog.setPositiveButton(getString(R.string.msg_return), new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing the menu redraws the current frame in the animation state.
                        if(PgCommon.isStateAnime() == true){
                            animeOneDisp(PgCommon.PgInfo.recordingInfo.MovePlayNo, false);
                        }
                    }
                });
                dialog.show();
                break;
            }
            case R.id.menu_ball_management: {
                PgCommon.save_preferences_MemberAll(null);
                lv_menu = new ListView(this);
                InflaterAlertListAdapter ia;
                ia = MainSub.BallInfo.getBallInfoAdapter(this._ct, BallStyleList, img_main, lv_menu);

                lv_menu.setChoiceMode(ListView.CHOICE_MODE_NONE);
                lv_menu.setAdapter(ia);
                lv_menu.setSelector(R.drawable.listselector);// 1つのアイテムが選択された状態を表す
                // Ball ID when the menu opens; the return button compares against it to record a
                // ball change.
                iBallIDTmp = PgCommon.PgInfo.iBallID;
                setSeparateLine(lv_menu);

                final Context ct = this;
                // クリックした時のイベントをセット、アイテムやボタンなどのViewがクリックされた時に呼び出されるコールバックリスナーを登録
                lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        final ListView lv = (ListView) parent;
                        switch (position) {
                            case 0:
                                if (bPictureListActivity) {
                                    return;
                                }
                                bPictureListActivity = true;

                                //球画面 select
                                // インテントのインスタンス生成
                                Intent intentBall = new Intent(ct, pictureListActivity.class);
                                // 次画面のアクティビティ指定
                                intentBall.putExtra("str_title", getString(R.string.select_backballno));
                                intentBall.putExtra("int_pic_count", BallStyleList.size());

                                intentBall.putExtra("int_backcolor", Color.BLACK);

                                // A local variable, separate from the field of the same name.
                                int iBallIDTmp = 0;
                                if (PgCommon.isStateAnime()) {
                                    iBallIDTmp = PgCommon.PgInfo.recordingInfo.MoveStartBallID;
                                } else {
                                    iBallIDTmp = PgCommon.PgInfo.iBallID;
                                }
                                PgCommon.BallStyle item;
                                int iBallNoTmp = 0;
                                for (int i = 0; i < BallStyleList.size(); i++) {
                                    item = BallStyleList.get(i);
                                    if (iBallIDTmp == item.ID) {
                                        iBallNoTmp = i;
                                    }

                                    intentBall.putExtra("int_pic_id_" + String.valueOf(i), item.picID);
                                    intentBall.putExtra("int_pic_Rotate_" + String.valueOf(i), 0);
                                    intentBall.putExtra("str_pic_name_" + String.valueOf(i), item.BallName);
                                }
                                intentBall.putExtra("int_selectno", iBallNoTmp);

                                startActivityForResult(intentBall, PgCommonMenu.REQUEST_CODE_INFO.BALL_REQUEST_CODE);
                                break;
                            case 1:
                                PgCommon.setMenu_No(ct, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface inDialog, int which) {
                                        // Ball size from the 0-based row, up to 100; the list is
                                        // then refreshed to show it.
                                        PgCommon.PgInfo.OneBall_Width = which + 1;
                                        PgCommon.PgInfo.OneBall_Height = PgCommon.PgInfo.OneBall_Width;
                                        inDialog.cancel();
                                        PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_OneSizeInfo, null, false, false, false,  false);
                                        changeItemViewSize(PgCommonConstants.ItemStyle.Style_Ball);
                                        DrawData(-1);

                                        lv.setAdapter(MainSub.BallInfo.getBallInfoAdapter(_ct, BallStyleList, img_main, lv));
                                    }
                                }, R.string.menu_ball_size, PgCommon.PgInfo.OneBall_Width,100);
                                break;
                            case 2: {
                                // Row 2 puts ball 0 back at grid point (1, 1) as a new coordinate
                                // with a Run_MoveBall entry, so the step can be undone.
                                PgCommon.PgRunInfo pgRunInfo = PgCommon.getPgRunInfo();
                                PgCommon.XYInfo xyinfo = new PgCommon.XYInfo();
                                xyinfo.setfxfy = false;
                                xyinfo.ix_No = 1;
                                xyinfo.iy_No = 1;
                                pgRunInfo.BInfo[0].XYList.add(xyinfo);

                                PgCommon.RunInfo newRunInfo = new PgCommon.RunInfo();
                                newRunInfo.RunStyle = PgCommonConstants.RunStyle.Run_MoveBall;
                                newRunInfo.iBallInfo = 0;
                                PgCommon.setRunHumanBallInfo(newRunInfo);
                                newRunInfo.iLineNo = pgRunInfo.LineList.size() - 1;
                                pgRunInfo.RunInfoList.add(newRunInfo);

                                if ((PgCommon.PgInfo.StateStyle == PgCommonConstants.StateInfo.State_Anime) && (PgCommon.PgInfo.StateAnimeStyle == PgCommonConstants.StateInfo_Anime.Style_Edit)) {
                                    // In the editing style the entry is marked as changed.
                                    newRunInfo.bEditChange = true;
                                }
                                PgCommon.setTV_Count(ct, -1);

                                DrawData_Ball(-1);

                                // Refreshes the ball list on the main thread after this click
                                // returns.
                                SetBallInfoAdapterTask task = new SetBallInfoAdapterTask(){
                                    @Override
                                    void onPreExecute() { }
                                    @Override
                                    void onPostExecute() { }
                                };
                                task.execute(lv);
                                break;
                            }
                        }
                    }
                });

                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                setAlertTitle(this, dialog, getString(R.string.menu_ball_management));
                dialog.setView(lv_menu);

                dialog.setPositiveButton(getString(R.string.msg_return), new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        // A changed ball ID becomes a Run_ChangeBall entry whose iGround fields
                        // carry the old and new ball IDs.
                        if(iBallIDTmp != PgCommon.PgInfo.iBallID) {
                            PgCommon.PgRunInfo pgRunInfo = PgCommon.getPgRunInfo();
                            PgCommon.RunInfo newRunInfo = new PgCommon.RunInfo();
                            newRunInfo.RunStyle = PgCommonConstants.RunStyle.Run_ChangeBall;

                            {
                                newRunInfo.iGround_Before = iBallIDTmp;
                                newRunInfo.iGround_After = PgCommon.PgInfo.iBallID;
                            }
                            PgCommon.setRunHumanBallInfo(newRunInfo);
                            newRunInfo.iLineNo = pgRunInfo.LineList.size() - 1;
                            pgRunInfo.RunInfoList.add(newRunInfo);

                            PgCommon.setTV_Count(_ct, -1);
                        }
                        if(PgCommon.isStateAnime() == true){
                            animeOneDisp(PgCommon.PgInfo.recordingInfo.MovePlayNo, false);
                        }
                    }
                });
                dialog.show();

                break;
            }
            case R.id.menu_data_write:
                // Save, load, rename and delete use the board list when false and the recording
                // list when true.
                writeAnyData(false);
                break;
            case R.id.menu_movies_write:
                writeAnyData(true);
                break;
            case R.id.menu_data_read:
                readAnyData(false);
                break;
            case R.id.menu_movies_read:
                readAnyData(true);
                break;
            case R.id.menu_data_changename:
                NameChangeAnyData(false);
                break;
            case R.id.menu_movies_changename:
                NameChangeAnyData(true);
                break;
            case R.id.menu_data_delete:
                deleteAnyData(false);
                break;
            case R.id.menu_movies_delete:
                deleteAnyData(true);
                break;

            case R.id.menu_mode_init_select:
                mode_init_select();
                break;
            case R.id.menu_mode_move:
            case R.id.menu_mode_line:
            case R.id.menu_mode_erase:
                // The eraser is applied first; the chosen mode is then set and applied below.
                PgCommon.PgInfo.iPenSelectStyleUsedNo = MainSub.PenRelation.getPenViewListNo(PgCommonConstants.PenSelectStyle.Style_EraserLine);
                changePen();

                switch (item.getItemId()) {
                    case R.id.menu_mode_move:
                        PgCommon.PgInfo.iPenSelectStyleUsedNo = MainSub.PenRelation.getPenViewListNo(PgCommonConstants.PenSelectStyle.Style_ItemMove);
                        break;
                    case R.id.menu_mode_line:
                        // Line mode returns to the last drawing pen. If that index holds an eraser
                        // or move pen, the first other pen in the list is used.
                        PgCommon.PgInfo.iPenSelectStyleUsedNo = PgCommon.PgInfo.iBeforePenSelectStyleUsedLineNo;
                        int iStyle = PgCommon.PgInfo.penSelectInfoViewArrayList.get(PgCommon.PgInfo.iPenSelectStyleUsedNo).iPenStyle;
                        if ((iStyle == PgCommonConstants.PenSelectStyle.Style_EraserLine) || (iStyle == PgCommonConstants.PenSelectStyle.Style_ItemMove)) {
                            boolean bViewTmp = false;
                            for (int i1 = 0; i1 < PgCommon.PgInfo.penSelectInfoViewArrayList.size(); i1++) {
                                iStyle = PgCommon.PgInfo.penSelectInfoViewArrayList.get(i1).iPenStyle;
                                if ((iStyle == PgCommonConstants.PenSelectStyle.Style_EraserLine) || (iStyle == PgCommonConstants.PenSelectStyle.Style_ItemMove)) {

                                } else {
                                    bViewTmp = true;
                                }
                                if (true == bViewTmp) {
                                    PgCommon.PgInfo.iPenSelectStyleUsedNo = i1;
                                    break;
                                }
                            }
                        }
                        break;
                    case R.id.menu_mode_erase:
                        PgCommon.PgInfo.iPenSelectStyleUsedNo = MainSub.PenRelation.getPenViewListNo(PgCommonConstants.PenSelectStyle.Style_EraserLine);
                        break;
                }
                changePen();
                break;
            case R.id.menu_pen_style: {
                PgCommon.save_preferences_MemberAll(null); // ペン状態の保存のためメンバー情報保存
                lv_menu = new ListView(this);
                InflaterAlertListAdapter ia;
                ia = getPenStyleAdapter(lv_menu);

                lv_menu.setChoiceMode(ListView.CHOICE_MODE_NONE);//アイテムは選択状態なし
                lv_menu.setAdapter(ia);
                lv_menu.setSelector(R.drawable.listselector);// 1つのアイテムが選択された状態を表す
                // Clears the pending erase-all flag each time the menu opens.
                movies_lineAllErase = false; // チェックフラグをOFF
                setSeparateLine(lv_menu);

                final Context ct = this;
                // クリックした時のイベントをセット、アイテムやボタンなどのViewがクリックされた時に呼び出されるコールバックリスナーを登録
                lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        final ListView lv = (ListView) parent;
                        // Pen slot edited by the rows, read when a row is tapped.
                        final int iPenIndex = getMenuPenStyleIndex();
                        switch (position) {
                            case 1:
                                if (bNSDEV_ColorPicker_Activity) {
                                    return;
                                }
                                bNSDEV_ColorPicker_Activity = true;

                                // インテントのインスタンス生成
                                Intent intentPenColor = new Intent(ct, NSDEV_ColorPicker_Activity.class);

                                intentPenColor.putExtra("str_title", getString(R.string.label_color_select));
                                intentPenColor.putExtra("int_old_color", PgCommon.PgInfo.usedPenInfo[iPenIndex].PenColor);

                                startActivityForResult(intentPenColor, PgCommonMenu.REQUEST_CODE_INFO.COLORPICKER_CODE1);
                                break;
                            case 2:
                                PgCommon.setMenu_penWidth(ct, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Width from the 0-based row: row n gives n + 1.
                                        PgCommon.PgInfo.usedPenInfo[iPenIndex].PenWidth = which + 1;

                                        // display close
                                        dialog.cancel();
                                        PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_ModeInfo | PgCommonConstants.Pg_RW_Style.Style_PenInfo, null, false, false, false,  false);
                                        changePen();
                                        refreshPenStyleAdapter(lv);
                                    }
                                }, R.string.menu_pen_width,  PgCommon.PgInfo.usedPenInfo[iPenIndex].PenWidth);
                                break;
                            case 3:
                                PgCommon.setMenu_penAlpha(ct, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The row index is used directly as an index into the
                                        // alpha list.
                                        PgCommon.MenuAlphaInfo ai = menuAlphaInfoArrayList.get(which);
                                        PgCommon.PgInfo.usedPenInfo[iPenIndex].iAlpha = ai.iAlphaValue;

                                        // display close
                                        dialog.cancel();
                                        PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_ModeInfo | PgCommonConstants.Pg_RW_Style.Style_PenInfo, null, false, false, false,  false);
                                        changePen();

                                        refreshPenStyleAdapter(lv);
                                    }
                                }, R.string.menu_pen_alpha, PgCommon.PgInfo.usedPenInfo[iPenIndex].iAlpha, menuAlphaInfoArrayList);
                                break;
                            case 5:
                                new AlertDialog.Builder(ct)//AlertDialog.Builderオブジェクトを作成
                                        .setTitle(getString(R.string.lineerase_title))//setTitle()メソッドで、ダイアログのタイトルを設定
                                        .setMessage(getString(R.string.lineerase_yesno))//setMessage()メソッドでメッセージを設定
                                        .setPositiveButton(getString(R.string.msg_yes), new DialogInterface.OnClickListener(){//setPositiveButton()メソッドで、「Yes」ボタンのコールバックを設定
                                            public void onClick(DialogInterface dialog, int which) {
                                                boolean animeStyle = PgCommon.isStateAnime();
                                                boolean bFirstMoves = false;
                                                // During recording or editing, the erase is deferred
                                                // to the return button. Otherwise line run entries
                                                // and all lines are removed and saved at once.
                                                if (animeStyle) {
                                                    if (PgCommon.PgInfo.StateAnimeStyle == PgCommonConstants.StateInfo_Anime.Style_Rec) {
                                                        if (PgCommon.PgInfo.StateAnimeState == PgCommonConstants.StateInfo_AnimeState.State_Rec) {
                                                            bFirstMoves = true;
                                                        }
                                                    } else if (PgCommon.PgInfo.StateAnimeStyle == PgCommonConstants.StateInfo_Anime.Style_Edit) {
                                                        bFirstMoves = true;
                                                    }
                                                }
                                                if (!bFirstMoves) {
                                                    PgCommon.PgRunInfo pgRunInfo = PgCommon.getPgRunInfo();
                                                    int index = 0;
                                                    while (true) {
                                                        if (pgRunInfo.RunInfoList.size() == 0) {
                                                            break;
                                                        } else {
                                                            if (index < pgRunInfo.RunInfoList.size()) {
                                                                PgCommon.RunInfo run = pgRunInfo.RunInfoList.get(index);
                                                                if (run.RunStyle == PgCommonConstants.RunStyle.Run_Line) { // Line消し
                                                                    pgRunInfo.RunInfoList.remove(index);
                                                                } else {
                                                                    index++;
                                                                }
                                                            } else {
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    pgRunInfo.LineList.clear();
                                                    PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_LineInfo, null, false, false, false,  false);
                                                    if (PgCommon.isStateAnime()) {
                                                        // Write counts follow the now empty line list.
                                                        PgCommon.PgInfo.recordingInfo.iLineWriteCount = pgRunInfo.LineList.size();
                                                    } else {
                                                        PgCommon.PgInfo.iLineWriteCount = pgRunInfo.LineList.size();
                                                    }
                                                } else {
                                                    movies_lineAllErase = true;// チェックフラグをON
                                                }

                                                // The canvas is cleared in both cases.
                                                Paint paint = new Paint();
                                                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                                                img_main.setFullRect(paint);

                                                refreshPenStyleAdapter(lv);
                                            }
                                        })

                                        .setNegativeButton(getString(R.string.msg_no), null) //setNegativeButton()メソッドで、「No」ボタンのコールバックを設定
                                        .show();//show()メソッドで、ダイアログを表示。
                                break;
                        }
                    }
                });
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                setAlertTitle(this, dialog, getString(R.string.menu_pen_style));
                dialog.setPositiveButton(getString(R.string.msg_return), new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        if (PgCommon.isStateAnime()){
                            PgCommon.PgRunInfo pgRunInfo = PgCommon.getPgRunInfo();
                            if(PgCommon.PgInfo.StateAnimeStyle == PgCommonConstants.StateInfo_Anime.Style_Rec) {
                                // During recording, the deferred erase becomes an erase-all line
                                // with a single point at (0, 0), plus a Run_Line entry.
                                if((PgCommon.PgInfo.StateAnimeState == PgCommonConstants.StateInfo_AnimeState.State_Rec) && (movies_lineAllErase == true)) {// チェックフラグがＯＮなら
                                    PgCommon.LineInfo lneTmp = new PgCommon.LineInfo();
                                    Paint paint = new Paint();
                                    paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                                    lneTmp.LineColor = paint.getColor();
                                    lneTmp.LineWidth = paint.getStrokeWidth();
                                    lneTmp.LineStyle = PgCommonConstants.LineStyle.Style_EraserAllLine;
                                    lneTmp.PFList.add(new PointF(0f, 0f));

                                    pgRunInfo.LineList.add(lneTmp);
                                    PgCommon.RunInfo newRunInfo = new PgCommon.RunInfo();
                                    PgCommon.setRunHumanBallInfo(newRunInfo);
                                    newRunInfo.RunStyle = PgCommonConstants.RunStyle.Run_Line;
                                    newRunInfo.iLineNo = pgRunInfo.LineList.size() - 1;
                                    pgRunInfo.RunInfoList.add(newRunInfo);
                                    PgCommon.setTV_Count(_ct, -1);
                                }

                            } else if (PgCommon.PgInfo.StateAnimeStyle == PgCommonConstants.StateInfo_Anime.Style_Edit) {
                                if(movies_lineAllErase == true) {// チェックフラグがＯＮなら
                                    if (PgCommon.isOkMovePlayNo()) {
                                        int iRunIndex = PgCommon.PgInfo.recordingInfo.MoveList.get(PgCommon.PgInfo.recordingInfo.MovePlayNo).intValue();

                                        // While editing, the start snapshot simply loses its
                                        // lines; a stored frame gets the erase-all line in its
                                        // AddLineList, for setEditLineInfo to merge.
                                        if (iRunIndex == -1) {
                                            PgCommon.PgInfo.recordingInfo.MoveStartLineList.clear();
                                        } else {
                                            PgCommon.RunInfo runinfoTmp2 = PgCommon.PgInfo.recordingInfo.MoveRunInfoList.get(iRunIndex);

                                            PgCommon.LineInfo lneTmp = new PgCommon.LineInfo();
                                            Paint paint = new Paint();
                                            paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                                            lneTmp.LineColor = paint.getColor();
                                            lneTmp.LineWidth = paint.getStrokeWidth();
                                            lneTmp.LineStyle = PgCommonConstants.LineStyle.Style_EraserAllLine;
                                            lneTmp.PFList.add(new PointF(0f, 0f));

                                            runinfoTmp2.AddLineList.add(lneTmp);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
                dialog.setView(lv_menu);
                dialog.show();
                break;
            }
            case R.id.menu_movies_onetime: {
                String[] strings = getResources().getStringArray(R.array.menu_movies_onetime_list);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle(getResources().getString(R.string.menu_movies_onetime) +  getResources().getString(R.string.menu_movies_onetime2));
                // The preselected row comes from the frame time: 0.3 s gives row 2, and choosing
                // row n stores (n + 1) / 10 s.
                builder.setSingleChoiceItems(strings, (int)(  PgCommon.PgInfo.recordingInfo.fMovies_OnePicTime * 10) -1, new DialogInterface.OnClickListener() {//setSingleChoiceItems()メソッドで、ラジオ形式のリストを設定
                    public void onClick(DialogInterface dialog, int which) {
                        PgCommon.PgInfo.recordingInfo.fMovies_OnePicTime = (1+ which) / 10f;
                        dialog.cancel();
                    }
                });
                builder.setCancelable(true);
                builder.create().show();

                break;
            }
            case R.id.menu_team_a_management:
                // Snapshots team A's ground flags and saves the members before the editor opens,
                // so onActivityResult can record each change.
                for (int i1 = 0; i1 < PgCommonConstants.MaxHumanCount; i1++) {
                    PgCommon.HumanInfo hi = PgCommon.getHumanInfo(PgCommonConstants.MemberInfo.myInfo, i1);
                    groudOnOffInfo[PgCommonConstants.MemberInfo.myInfo][i1] = hi.iGround;
                }
                PgCommon.save_preferences_groudOnOffInfo(groudOnOffInfo);
                PgCommon.save_preferences_MemberAll(null);

                // 次画面のアクティビティ指定
                Intent intentTeamA = new Intent(this, editMemberListActivity.class);
                intentTeamA.putExtra("MemberInfo", PgCommonConstants.MemberInfo.myInfo);

                startActivityForResult(intentTeamA, PgCommonMenu.REQUEST_CODE_INFO.TEAM_A_REQUEST_CODE);
                break;
            case R.id.menu_team_b_management:
                for (int i1 = 0; i1 < PgCommonConstants.MaxHumanCount; i1++) {
                    PgCommon.HumanInfo hi = PgCommon.getHumanInfo(PgCommonConstants.MemberInfo.PartnerInfo,i1);
                    groudOnOffInfo[PgCommonConstants.MemberInfo.PartnerInfo][i1] = hi.iGround;
                }
                PgCommon.save_preferences_groudOnOffInfo(groudOnOffInfo);
                PgCommon.save_preferences_MemberAll(null);
                Intent intentTeamB = new Intent(this, editMemberListActivity.class);
                intentTeamB.putExtra("MemberInfo", PgCommonConstants.MemberInfo.PartnerInfo);
                startActivityForResult(intentTeamB, PgCommonMenu.REQUEST_CODE_INFO.TEAM_B_REQUEST_CODE);
                break;
            case R.id.menu_init_a_member:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.menu_init_a_member)
                        .setMessage(R.string.init_a_member)
                        .setPositiveButton(getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PgCommon.PgRunInfo pgRunInfo = PgCommon.getPgRunInfo();
                                // Team A returns to its initial positions and the run list is
                                // cleared.
                                PgCommon.setInitData_Member(PgCommonConstants.MemberInfo.myInfo, PgCommonConstants.MemberInitInfo.StateXY);
                                pgRunInfo.RunInfoList.clear();
                                PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_RunInfo | PgCommonConstants.Pg_RW_Style.Style_MemberInfo_myInfo, null, false, true, false,  true);
                                DrawData(-1);
                            }
                        })
                        .setNegativeButton(getString(R.string.msg_cancel), null)
                        .show();
                break;
            case R.id.menu_init_b_member:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.menu_init_b_member)
                        .setMessage(R.string.init_b_member)
                        .setPositiveButton(getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PgCommon.PgRunInfo pgRunInfo = PgCommon.getPgRunInfo();
                                PgCommon.setInitData_Member(PgCommonConstants.MemberInfo.PartnerInfo, PgCommonConstants.MemberInitInfo.StateXY);
                                pgRunInfo.RunInfoList.clear();
                                PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_RunInfo | PgCommonConstants.Pg_RW_Style.Style_MemberInfo_PartnerInfo, null, false, true, false, true);
                                DrawData(-1);
                            }
                        })
                        .setNegativeButton(getString(R.string.msg_cancel), null)
                        .show();
                break;
            case R.id.menu_init_all:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.menu_init_all)
                        .setMessage(R.string.init_all)
                        .setPositiveButton(getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PgCommon.PgRunInfo pgRunInfo = PgCommon.getPgRunInfo();
                                PgCommon.setInitData_Member(PgCommonConstants.MemberInfo.myInfo, PgCommonConstants.MemberInitInfo.StateXY);
                                PgCommon.setInitData_Member(PgCommonConstants.MemberInfo.PartnerInfo, PgCommonConstants.MemberInitInfo.StateXY);

                                // Resets both teams, ball 0 to grid point (1, 1), all lines, the
                                // run entries and the recording's frames, then saves and clears
                                // the surface.
                                PgCommon.XYInfo xyinfo = new PgCommon.XYInfo();
                                xyinfo.setfxfy = false;
                                xyinfo.ix_No = 1;
                                xyinfo.iy_No = 1;
                                pgRunInfo.BInfo[0].XYList.clear();
                                pgRunInfo.BInfo[0].XYList.add(xyinfo);

                                pgRunInfo.LineList.clear();
                                PgCommon.PgInfo.recordingInfo.MoveLineList.clear();
                                pgRunInfo.RunInfoList.clear();
                                PgCommon.PgInfo.recordingInfo.MoveRunInfoList.clear();
                                PgCommon.PgInfo.recordingInfo.MoveList.clear();

                                PgCommon.save_preferences_all(null);

                                // CopyBmp(null) followed by setClearAll empties the drawing
                                // surface.
                                img_main.CopyBmp(null);
                                img_main.setClearAll();
                                DrawData(-1);
                            }
                        })
                        .setNegativeButton(getString(R.string.msg_cancel), null)
                        .show();
                break;
            case R.id.menu_init_line:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.menu_init_line)
                        .setMessage(R.string.init_line)
                        .setPositiveButton(getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                img_main.CopyBmp(null);
                                img_main.setClearAll();
                            }
                        })
                        .setNegativeButton(getString(R.string.msg_cancel), null)
                        .show();
                break;

            case R.id.menu_init_recdata:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.menu_init_recdata)
                        .setMessage(R.string.init_recdata)
                        .setPositiveButton(getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // A new recording is built from the current positions, coat and
                                // ball, and the screen switches to the stopped recording style.
                                PgCommon.PgInfo.recordingInfo = null;
                                PgCommon.PgInfo.recordingInfo = new PgCommon.RecordingInfo();
                                PgCommon.createMoveStartBuff();
                                MainSub.StateRelation.copyLastXY();
                                setCoatBallidToRec();
                                PgCommon.PgInfo.StateStyle = PgCommonConstants.StateInfo.State_Anime;
                                PgCommon.PgInfo.StateAnimeStyle = PgCommonConstants.StateInfo_Anime.Style_Rec;
                                PgCommon.PgInfo.StateAnimeState = PgCommonConstants.StateInfo_AnimeState.State_Rec_Stop;
                                setchangeState();
                             }
                        })
                        .setNegativeButton(getString(R.string.msg_cancel), null)
                        .show();
                break;
            default:
                break;
        }
        // The shared menu handling runs for every item after the cases above; the method always
        // returns false.
        PgCommonMenu.onOptionsItemSelected(this, this,item);
        super.onOptionsItemSelected(item);
        return false;
    }


	/**
	 * ペンの種類を選択(使う時･作る時に使用)
	 */
	private void mode_init_select(){
		// Opens the pen mode list; its result rebuilds the long-press pen list.
		Intent intent = new Intent(this, penModeListActivity.class);
		startActivityForResult(intent, PgCommonMenu.REQUEST_CODE_INFO.PEN_MODE_REQUEST_CODE);
	}

	private int getMenuPenStyleIndex(){
		// Pen slot of the current pen, or 0 when the pen style has no PenIdInfo.
		int ret = MainSub.PenRelation.getPenListIndex(PgCommon.PgInfo.iPenSelectStyleUsedNo);
		if(!MainSub.PenRelation.isPenIdInfo(PgCommon.PgInfo.penSelectInfoViewArrayList.get(PgCommon.PgInfo.iPenSelectStyleUsedNo).iPenStyle)){
			ret = 0;
		}
		return ret;
	}

	/**
	 * Custom dialog title with a white background, black text and the system dialog title
	 * appearance; before VERSION_CODES.M it uses the older setTextAppearance overload.
	 */
	private void setAlertTitle(Context ctx, AlertDialog.Builder builder, String title){
		TextView _alertTitle = new TextView(this);
		_alertTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		_alertTitle.setPadding(15,20,15,20);


		_alertTitle.setText(title);

		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M){
			setTextAppearance_BeforeAPI23(_alertTitle, ctx, android.R.style.TextAppearance_DeviceDefault_DialogWindowTitle);
		}else{
			_alertTitle.setTextAppearance(android.R.style.TextAppearance_DeviceDefault_DialogWindowTitle);
		}

		_alertTitle.setBackgroundColor(Color.WHITE);
		_alertTitle.setTextColor(Color.BLACK);
		builder.setCustomTitle(_alertTitle);
	}
	@SuppressWarnings("deprecation")
	private void setTextAppearance_BeforeAPI23(final TextView textView, final Context ctx, int id){
		textView.setTextAppearance(ctx,id);
	}

	/**
	 * Builds the six rows of the pen menu for the current pen: kind, colour, width, alpha, fill
	 * and line erase. An unknown pen style falls back to slot 0 and kind 0, and rows 1, 3 and 4
	 * are disabled for the eraser.
	 */
	private InflaterAlertListAdapter getPenStyleAdapter(ListView lv){

		ArrayList<InflaterAlertData> data = new ArrayList<>();
		int penSelectStyleIndex = MainSub.PenRelation.getPenListIndex(PgCommon.PgInfo.iPenSelectStyleUsedNo);
		int penKindNo = PgCommon.PgInfo.penSelectInfoViewArrayList.get(PgCommon.PgInfo.iPenSelectStyleUsedNo).iPenStyle;
		if(!MainSub.PenRelation.isPenIdInfo(penKindNo)){
			penSelectStyleIndex = 0;
			penKindNo = 0;
		}
		MainSub.PenRelation.PenIdInfo piInfo =  MainSub.PenRelation.getIdInfo(penKindNo);

		boolean hasContent;

		for(int i = 0 ; i < 6 ; i++){
			InflaterAlertData iaData = new InflaterAlertData();
			iaData.setCheckView(false);
			iaData.setCheckStyle(1);
			iaData.setBmpView(false);
			iaData.setIndex(i);

			switch(i){
                case 0:// ペンの種類を選択
                    iaData.setBmpView(true);
                    iaData.setBmp(penStyleItemDataArrayList.get(penSelectStyleIndex).bmp);
                    iaData.setName(getString(R.string.menu_pen_kind) + " (" + getString(piInfo.nameId) + " )");

                    final int id = penSelectStyleIndex;
                    final MainActivity context= this;
                    iaData.methodInfo = new InflaterAlertData.MethodInfo(){
                        @Override
                        public void ItemClick(int position){
                            PgCommon.setMenu_penKind(context, new DialogInterface.OnClickListener(){

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Rows 1-12 map to the same pen kind and any other row to 0;
                                    // the kind is then turned into a position in the view list.
                                    int listNo = 0;
                                    switch(which){
                                        case 1:
                                            listNo = 1;
                                            break;
                                        case 2:
                                            listNo = 2;
                                            break;
                                        case 3:
                                            listNo = 3;
                                            break;
                                        case 4:
                                            listNo = 4;
                                            break;
                                        case 5:
                                            listNo = 5;
                                            break;
                                        case 6:
                                            listNo = 6;
                                            break;
                                        case 7:
                                            listNo = 7;
                                            break;
                                        case 8:
                                            listNo = 8;
                                            break;
                                        case 9:
                                            listNo = 9;
                                            break;
                                        case 10:
                                            listNo = 10;
                                            break;
                                        case 11:
                                            listNo = 11;
                                            break;
                                        case 12:
                                            listNo = 12;
                                            break;
                                        default:
                                            listNo = 0;
                                            break;
                                    }
                                    PgCommon.PgInfo.iPenSelectStyleUsedNo = MainSub.PenRelation.getPenViewListNo(listNo);
                                    dialog.cancel();

                                    PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_ModeInfo | PgCommonConstants.Pg_RW_Style.Style_PenInfo,null,false,false,false,false);
                                    changePen();

                                    // リストってる物を更新
                                    refreshPenStyleAdapter(lv_menu);

                                }

                            },R.string.menu_pen_kind,id,null);
                        }
                    };
                    break;
                case 1:// 色
                    iaData.setColorView(true);
                    iaData.setColor(PgCommon.PgInfo.usedPenInfo[penSelectStyleIndex].PenColor);
                    iaData.setAlpha(PgCommon.PgInfo.usedPenInfo[penSelectStyleIndex].iAlpha);
                    iaData.setName(getString(R.string.menu_pen_color));
                    if(penKindNo == PgCommonConstants.PenSelectStyle.Style_EraserLine){
                        iaData.setEnabled(false);
                    }
                    break;
                case 2:// 幅
                    iaData.setColorView(false);
                    iaData.setName(getString(R.string.menu_pen_width) + " (" + PgCommon.PgInfo.usedPenInfo[penSelectStyleIndex].PenWidth +")");
                    break;
                case 3:// 透明度
                    iaData.setColorView(false);

                    // 現在の透明度以上の値を持つ最初の項目を探す
                    int menuAlphaInfoIndex = 0;
                    // The loop ends on the lowest list position whose alpha is at least the
                    // current alpha. With values 64, 128, 192, 255 in that order and alpha 150 it
                    // gives position 2; if no value qualifies it gives 0.
                    for(int idx = menuAlphaInfoArrayList.size() - 1 ; idx >= 0 ;--idx){
                        if(menuAlphaInfoArrayList.get(idx).iAlphaValue >= PgCommon.PgInfo.usedPenInfo[penSelectStyleIndex].iAlpha){
                            menuAlphaInfoIndex = idx;
                        }
                    }
                    PgCommon.MenuAlphaInfo mAInfo = menuAlphaInfoArrayList.get(menuAlphaInfoIndex);
                    iaData.setName(getString(R.string.menu_pen_alpha) + " (" + mAInfo.sName + ")");
                    if(penKindNo == PgCommonConstants.PenSelectStyle.Style_EraserLine){
                        iaData.setEnabled(false);
                    }
                    break;
                case 4:// フル
                    iaData.setCheckView(true);
                    iaData.setName(getString(R.string.menu_pen_full));
                    iaData.setCheckedView(true);
                    iaData.setChecked(PgCommon.PgInfo.usedPenInfo[penSelectStyleIndex].bStrokeFull);
                    iaData.setColorView(false);
                    final int iPenIndex = penSelectStyleIndex;

                    iaData.methodInfo = new InflaterAlertData.MethodInfo(){
                        @Override
                        public void ItemClick(int position){
                            // Toggling fill saves and applies the pen at once.
                            PgCommon.PgInfo.usedPenInfo[iPenIndex].bStrokeFull = !PgCommon.PgInfo.usedPenInfo[iPenIndex].bStrokeFull;
                            PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_ModeInfo | PgCommonConstants.Pg_RW_Style.Style_PenInfo,null,false,false,false,false);
                            changePen();
                        }
                    };
                    if(penKindNo == PgCommonConstants.PenSelectStyle.Style_EraserLine){
                        iaData.setEnabled(false);
                    }
                    break;
                case 5:// 「線消し」項目
                    iaData.setColorView(false);
                    iaData.setName(getString(R.string.menu_pen_lineerase));

                    // データが存在する場合は有効化、
                    //  存在しない場合は無効化
                    if(PgCommon.isStateAnime()){
                        // Line erase is enabled only when there are lines to erase; in the
                        // animation state both recording line lists are counted.
                        if(PgCommon.PgInfo.recordingInfo.LineList.size() == 0 && PgCommon.PgInfo.recordingInfo.MoveLineList.size() == 0){
                            hasContent = false;
                        }else{
                            hasContent = true;
                        }
                    }else{
                        if(PgCommon.PgInfo.LineList.size() == 0){
                            hasContent = false;
                        }else{
                            hasContent = true;
                        }
                    }
                    iaData.setEnabled(hasContent);
                    break;
            }
            data.add(iaData);
		}
		return new InflaterAlertListAdapter(this, data);
	}


	private void refreshPenStyleAdapter(ListView lv){
		// A fresh adapter replaces the old one, so every row shows current values.
		InflaterAlertListAdapter adapter = getPenStyleAdapter(lv);
		adapter.notifyDataSetChanged();
		lv.setAdapter(adapter);
	}

	/**
	 * One checkbox row per frame style, checked for the current style; tapping a row stores its
	 * position as the style and saves the state.
	 */
	private InflaterAlertListAdapter getRecordingFrameStyleAdapter(ListView lv){
		ArrayList<InflaterAlertData> data = new ArrayList<>();
		for(int i = 0 ; i < PgCommonConstants.RecordingFrameStyle.Count ; i++){
			InflaterAlertData iaData = new InflaterAlertData();
			iaData.setCheckView(true);
			iaData.setCheckStyle(0);
			iaData.setBmpView(false);
			iaData.setIndex(i);
			String sFrameName = "" ;
			switch (i){
				case PgCommonConstants.RecordingFrameStyle.style_auto:
					sFrameName = getString(R.string.recStyle_auto);
					break;
				case PgCommonConstants.RecordingFrameStyle.style_OneFrame:
					sFrameName = getString(R.string.recStyle_oneframe);
					break;
			}
			iaData.setCheck(PgCommon.PgInfo.RecordingFrameStyle == i);
			iaData.setChecked(true);
			iaData.setName(sFrameName);
			iaData.methodInfo = new InflaterAlertData.MethodInfo(){
				public void ItemClick(int position){
					PgCommon.PgInfo.RecordingFrameStyle = position;
					PgCommon.save_preferences_State();
				}
			};
			data.add(iaData);

		}
		return new InflaterAlertListAdapter(this, data);
	}

	private void setSeparateLine(ListView lv){
		setSeparateLine(lv,false);
	}
	/**
	 * 2 px dividers in the separate_line colour; with bMarginTop, an empty header view adds space
	 * above the first row.
	 */
	private void setSeparateLine(ListView lv,boolean bMarginTop){
		lv.setDivider(new ColorDrawable(Nsdev_stdCommon.NSDResource.getColor(this, R.color.separate_line)));
		lv.setDividerHeight(2);
		lv.setHeaderDividersEnabled(true);
		lv.setFooterDividersEnabled(true);
		if(bMarginTop){
			View marginView = new View(_activity_info.activity);
			lv.addHeaderView(marginView, null, true);
		}
	}

}
