package jp.co.ralsafen.nsdev.tacticsboard.soccer;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdView;

public class MainActivity
    extends NSDEV_adViewStdActivity
{
	/** 録画ファイル名の接頭辞 */
	private static final String RecordingBaseName = "Rec_";

	private PgCommon.NSDVibration nsdVibration = null;
	
	/** 選手 */
	private ImageView[] img_item = null;
	/** タッチ箇所画面表示データのインデックス */
	private int iViewIndex = -1;
	/** 赤人数情報 */
	private PgCommon.OneItemInfo Red_IndexInfo = new PgCommon.OneItemInfo();
	/** 青人数情報 */
	private PgCommon.OneItemInfo Blue_IndexInfo = new PgCommon.OneItemInfo();
	/** ボール人数情報 */
	private PgCommon.OneItemInfo Ball_IndexInfo = new PgCommon.OneItemInfo();
	
	private ImageView img_back;
	private ImageButton img_btn_01;

	private nsdev_touchpenSV img_main;
	private nsdev_touchpenSV2 img_main2;
	Paint p_line;

	private ListView lv_menu;
	private ArrayList<PgCommon.MenuAlphaInfo> menuAlphaInfoArrayList;

	MainSub.PenRelation.PenStyleAdapter penStyleAdapter;
	private ArrayList<PenStyleItemData> penStyleItemDataArrayList;
	public class PenStyleItemData {
		Bitmap bmp = null;
		int iPicId;				// リソースID
		String sName;
		int index;
	}

	private ImageView iv_mode;
	private ImageView iv_state;
	
	private ImageButton ib_anime_rec_left;
	private ImageButton ib_anime_rec_playstop;
	private ImageButton ib_anime_rec_right;
	private ImageButton ib_anime_edit_left;
	private ImageButton ib_anime_edit_right;
	private ImageButton ib_anime_playstop;
	
	private boolean bPictureListActivity;
	private boolean bNSDEV_ColorPicker_Activity;
	
	// 上部モード
	private LinearLayout lladViewAnime;			// Anime用
	private LinearLayout ll_anime_rec;
	private LinearLayout ll_anime_edit;
	
	// アニメ開始前マーカー・追加線分
	ArrayList<PgCommon.PenSelectInfo> penSelectInfoArrayList_Longpress = null;
	private boolean movies_lineAllErase = false;		// アニメ設定時ライン削除
	private boolean movies_PlayStart = false;			// アニメ設定中、再生
	
	private int[][] groudOnOffInfo;
	/** プレファレンスで指定したスタイル */
	ArrayList<PgCommon.CoatInfo> CoatInfoList = new ArrayList<PgCommon.CoatInfo>();
	/** プレファレンスで指定したボール */
	ArrayList<PgCommon.BallStyle> BallStyleList = new ArrayList<PgCommon.BallStyle>();
	
	private TextView tv_name;
	private TextView tv_appname;
	/** 切り替えボールを一時的に記憶しておくNo */
	private int iBallIDTmp = 0;
	
	int ipic_Width = -1;
	int ipic_Height = -1;
	
	private Bitmap readOneSquareBmp(int ResId)
	{
		Bitmap bmp = null;
		
		try {
			// サイズ取得しておきたい場合
			BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass reads only the image bounds so inSampleSize can be chosen without
			// decoding the full bitmap.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(MainActivity.this.getResources(),
					ResId, options);
			options.inSampleSize = PgCommon.calculateInSampleSize(options,
					PgCommon.PgInfo.iOneSquareSize,
					PgCommon.PgInfo.iOneSquareSize);
			
			// Second pass decodes with the computed sample size near iOneSquareSize; any failure
			// is swallowed and null is returned, so callers must handle a null bitmap.
			options.inJustDecodeBounds = false;
			bmp = BitmapFactory.decodeResource(MainActivity.this.getResources(), ResId, options);
		} catch (Exception e) {
		}
		
		return bmp;
	}

		private final Context _ct = this;

		/** アニメ再生の更新間隔(ms) */
		private long updatetime = 50L;
		private long updatetime5 = 5L;
		/** 現在のコマの表示開始時刻 */
		long mstartTime = 0L;
		Handler mHandler = new Handler(Looper.getMainLooper());
		/** アニメ再生用の定期処理 */
		private Runnable mUpdateTimeTask = new Runnable() {
			@Override
			public void run() {
				PgCommon.PgInfoC pgInfo = PgCommon.PgInfo;
				// The elapsed time is taken before the state checks, so a tick that returns early
				// does not disturb mstartTime; only a frame advance resets it.
				long lElapsed = SystemClock.uptimeMillis() - mstartTime;
				// Leaving anime mode ends the loop here without reposting, so the runnable stops
				// on its own once the state changes.
				if (!PgCommon.isStateAnime()) {
					return;
				}
				// Only anime styles 1 and 2 are animated by this loop; any other style stops it
				// without reposting.
				if (pgInfo.StateAnimeStyle != 1 && pgInfo.StateAnimeStyle != 2) {
					return;
				}
				int iState = pgInfo.StateAnimeState;
				// States 4 and 7 are stop requests: style 1 moves to 5 and style 2 to 8, and
				// returning without a repost ends playback after at most one more tick.
				if (iState == 4 || iState == 7) {
					// 停止状態へ切り替え
					if (pgInfo.StateAnimeStyle == 1) {
						pgInfo.StateAnimeState = 5;
					} else if (pgInfo.StateAnimeStyle == 2) {
						pgInfo.StateAnimeState = 8;
					}
					return;
				}
				// Only states 3 and 6 keep playing; every other state drops out without reposting.
				if (iState != 3 && iState != 6) {
					return;
				}
				PgCommon.RecordingInfo recordingInfo = pgInfo.recordingInfo;
				// 1コマの表示時間(未設定時は300ms)
				long lOnePicTime = (long) (recordingInfo.fMovies_OnePicTime * 1000.0F);
				boolean bContinue = true;
				if (lElapsed > (lOnePicTime == 0L ? 300L : lOnePicTime)) {
					recordingInfo.MovePlayNo++;
					// When MovePlayNo passes the last index, for example 5 with a list of size 5,
					// playback stops and the index is clamped back to 4 so later reads stay in
					// range.
					if (recordingInfo.MoveList.size() - 1 < recordingInfo.MovePlayNo) {
						// 最後まで再生した
						stopPlaying();
						recordingInfo.MovePlayNo = recordingInfo.MoveList.size() - 1;
						bContinue = false;
					} else {
						// mstartTime is reset only after a frame is actually shown, so each frame
						// gets its full display time even though the task polls every 50 ms.
						animeOneDisp(recordingInfo.MovePlayNo, false);
						mstartTime = SystemClock.uptimeMillis();
					}
				}
				if (bContinue) {
					// The task reposts itself every 50 ms for as long as playback continues; the
					// timing check above decides when a frame really changes.
					mHandler.postAtTime(this, SystemClock.uptimeMillis() + updatetime);
				}
			}
		};
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			//--------------------------------------
			 setMySharedPreferences();
			//-----------------------------------------------------------
			// スタイライズをロード
			PgCommon.loadFormation();
			// 共有データ取得
			PgCommon.load_preferences_all();
			//-----------------------------------------------------------
			
			setContentView(R.layout.main);
			
			// The ad and standard-info settings below are filled in before super.onCreate, which
			// is where the base activity reads them.
			InitAd(true);
		//---
	        setMainActivity(true);		// AdView復帰時、このActivityにする
			setAdBannerAdLinearLayoutID(R.id.lladView1);
	    
	    	// デバッグ時、テスト広告を使用する。その時使用するデータを元のデータとは別にする。
	        if (BuildConfig.bDEBUG) {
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
			smi.startupMessageDispInfo_CheckboxFrame.iFrameSize = Nsdev_stdCommon.NSDResource.convertDpToPx(this, 1);		// 枠の太さ
			smi.startupMessageDispInfo_Checkbox.bSetBackColor = true;
			smi.startupMessageDispInfo_Checkbox.iBackColor = Nsdev_stdCommon.NSDResource.getColor(this, R.color.black);
			smi.startupMessageDispInfo_Checkbox.bSetTextColor = true;
			smi.startupMessageDispInfo_Checkbox.iTextColor = Nsdev_stdCommon.NSDResource.getColor(this, R.color.white);
			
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
		img_main2 = new nsdev_touchpenSV2(MainActivity.this);
		// img_main2 is given a reference to img_main and is added to the frame after it, so it is
		// drawn on top.
		img_main2.setTouchpenSV(img_main);
		FrameLayout fl_image = (FrameLayout)findViewById(R.id.fl_image);
		img_main.setPen(p_line);
		LinearLayout.LayoutParams lpTemp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		img_main.setLayoutParams(lpTemp);
		img_main2.setPen(p_line);
		img_main2.setLayoutParams(lpTemp);
		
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
		MainSub.BallInfo.setPictureBall(Ball_IndexInfo, img_item, BallStyleList);
		
		
		// Two rows of 30 flags are allocated before loading so the preference loader can fill them
		// in place.
		int[][] iGoodOut = new int[2][30];
		groudOnOffInfo = iGoodOut;
		PgCommon.load_preferences_groudOnOffInfo(groudOnOffInfo);
		
        // タッチイベント用の処理
		View.OnTouchListener ButtonTouchListener = new View.OnTouchListener()
		{
			private float downX;
			private float downY;
			private int downLeftMargin;
			private int downTopMargin;
			private boolean bOkMove = false;
			private boolean bAddNewData = false;							// 新規データ追加
			
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				
				ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
				
				PgCommon.PgRunInfo PgRunInfo = PgCommon.getPgRunInfo();
				
				//---------------------------------------------------------------
				// 現在のペンスタイル
				int iPenStyle = MainSub.PenRelation.getNowPenStyle();
				
				Boolean bReturn = true;
				switch (event.getAction()) {
					//------------------------------------------------------------------------------------------------------------------------
					case MotionEvent.ACTION_DOWN:
					{
						// bAddNewData is reset on each down so a value from an earlier gesture
						// never carries over.
						bAddNewData = false;			// 初期化
						
						//----
						// 選択移動用のペン以外は処理しない
						if (iPenStyle != 13) {
							return false;
						}
						
						//----------------------------------------------------
						// データ追加チェック
						if (PgCommon.isStateAnime())
						{
							// In anime mode, states 1, 6, 7 and 8 record a new run entry for this
							// drag; other states edit the item's last coordinate instead.
							if (PgCommon.PgInfo.StateAnimeState == 1
									 || PgCommon.PgInfo.StateAnimeState == 6
									 || PgCommon.PgInfo.StateAnimeState == 7
									 || PgCommon.PgInfo.StateAnimeState == 8)
							{
								bAddNewData = true;							// 新規データ追加			
							} else {
								bAddNewData = false;						// 新規データ追加しない
							}
							
						} else {
							bAddNewData = true;								// 新規データ追加			
						}
						//-----------
						// 移動判定フラグセット
						bOkMove = true;
						//-----------
						downX = event.getRawX();
						downY = event.getRawY();
						downLeftMargin = param.leftMargin;
						downTopMargin = param.topMargin;
						
						//-----------
						// タグから識別データ読み込み
						PgCommon.ItemTagInfo iti = (PgCommon.ItemTagInfo)view.getTag();
						//----
						PgCommon.XYInfo xyInfo = null;
						// A new run entry appends the down point to the item's XYList and records
						// the index of the last line, so the run is tied to the line that existed
						// when the drag began.
						if (bAddNewData != false)		// 新規データ追加
						{
							// Run込みの新データ追加準備
							PgCommon.RunInfo pgRunInfo = new PgCommon.RunInfo();
							// 座標データ追加
							PgCommon.XYInfo xyInfo1 = new PgCommon.XYInfo();
							xyInfo1.setfxfy = true;				// 座標設定あり
							xyInfo1.pf.x = downX;
							xyInfo1.pf.y = downY;
							//----
							switch (iti.iItemStyle) {
								case 0:			// 選手
									PgCommon.HumanInfo HInfo = PgCommon.getHumanInfo(iti.iMemberNo, iti.iItemIndex);
									//----
									pgRunInfo.RunStyle = 1;
									pgRunInfo.iMemberInfo = iti.iMemberNo;
									pgRunInfo.iHumanNo = iti.iItemIndex;
									//-----------
									// 座標追加
									HInfo.XYList.add(xyInfo1);
		
									break;
								case 1:			// ボール
									PgCommon.BallInfo BInfo = PgCommon.getBallInfo(iti.iItemIndex);
									//----
									pgRunInfo.RunStyle = 2;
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
							xyInfo = null;		// null:データ追加しない場合
							switch (iti.iItemStyle) {
								case 0:			// 選手
									PgCommon.HumanInfo HInfo = PgCommon.getHumanInfo(iti.iMemberNo, iti.iItemIndex);
									// With fewer than two coordinates there is no earlier point to
									// edit, so the drag falls back to creating new data.
									if (HInfo.XYList.size() >= 2) {
										// 最後のデータ
										xyInfo = HInfo.XYList.get(HInfo.XYList.size() - 1);
									} else {
										//-----------
										// 新規追加状態始まり
										bAddNewData = true;
									}
									break;
								case 1:			// ボール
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
									case 0:			// 選手
										PgCommon.HumanInfo HInfo = PgCommon.getHumanInfo(iti.iMemberNo, iti.iItemIndex);
										//----
										pgRunInfo.RunStyle = 1;
										pgRunInfo.iMemberInfo = iti.iMemberNo;
										pgRunInfo.iHumanNo = iti.iItemIndex;
										//-----------
										// 座標追加
										HInfo.XYList.add(xyInfo1);
			
										break;
									case 1:			// ボール
										PgCommon.BallInfo BInfo = PgCommon.getBallInfo(iti.iItemIndex);
										//----
										pgRunInfo.RunStyle = 2;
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
							}
						}
						//-----------
						// カウント表示
						if (PgCommon.PgInfo.StateAnimeStyle == 1)
						{
							// The counter shows MovePlayNo + 1 while recording is running; in
							// state 1 it shows -1 for frame style 0 and otherwise the move count
							// less one.
							if (PgCommon.PgInfo.StateAnimeState != 1) {
								// 現在積まれているデータ分の + 1を表示
								PgCommon.setTV_Count(_ct, PgCommon.PgInfo.recordingInfo.MovePlayNo + 1);
							} else if (PgCommon.PgInfo.RecordingFrameStyle == 0) {
								PgCommon.setTV_Count(_ct, -1);
							} else {
								PgCommon.setTV_Count(_ct, PgCommon.PgInfo.recordingInfo.MoveList.size() - 1);	// 1引いて表示
							}
						} else if (PgCommon.PgInfo.StateAnimeStyle == 2) {
							if (PgCommon.PgInfo.recordingInfo.MoveList.size() == 0) {
								PgCommon.setTV_Count(_ct, 0);
							} else {
								// MoveList holds -1 for the base sheet or an index into
								// MoveRunInfoList; the matching entry is flagged as changed so it
								// gets saved.
								int iMoveNo = PgCommon.PgInfo.recordingInfo.MoveList.get(PgCommon.PgInfo.recordingInfo.MovePlayNo);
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
							// Raw screen coordinates are used so the offset stays correct while
							// the view itself moves under the finger.
							param.leftMargin = downLeftMargin + (int)(event.getRawX() - downX);
							param.topMargin = downTopMargin + (int)(event.getRawY() - downY);
		
							// Margins are clamped to the parent bounds so an item can never be
							// dragged off the board.
							if(param.leftMargin < 0)
								param.leftMargin = 0;
							if(param.topMargin < 0)
								param.topMargin = 0;
		
							//------------------------------
							//Viewのはみ出しチェック
							ViewGroup  prt = (ViewGroup)view.getParent();
							if(prt != null) {
								if(param.leftMargin + view.getWidth() > prt.getWidth())
									param.leftMargin = prt.getWidth()-view.getWidth();
								if(param.topMargin + view.getHeight() > prt.getHeight())
									param.topMargin = prt.getHeight()-view.getHeight();
							}
							// layout is called directly so the view follows the finger without
							// waiting for a full layout pass.
							view.layout(param.leftMargin, param.topMargin, param.leftMargin + view.getWidth(), param.topMargin + view.getHeight());
						}
						break;
					case MotionEvent.ACTION_UP:
						if (bOkMove != false)
						{
							//-----------
							// 選手の移動が終わった段階の処理（最新状態の保存など）
							PgCommon.ItemTagInfo iTagInfo = (PgCommon.ItemTagInfo)view.getTag();
							
							// 座標を修正
							int iselect = iViewIndex;
							//----
							PgCommon.HumanInfo HInfo = null;
							PgCommon.BallInfo BInfo = null;
							PgCommon.XYInfo xyInfo = null;
							PgCommon.XYInfo xyMoveInfo = null;		// 動画用座標
							boolean bData1 = false, bData2 = false;
							//----
							switch (iTagInfo.iItemStyle) {
								case 0:			// 選手
									bData1 = true;
									HInfo = PgCommon.getHumanInfo(iTagInfo.iMemberNo, iTagInfo.iItemIndex);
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
										// The width is raised to at least OneData_Width, so the
										// stored point is the item centre even before the view has
										// been measured; for example margin 100 and width 40 give
										// x = 120.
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
									// The player or ball is saved on every drop, so a move
									// survives even if the app is killed before onPause.
									PgCommon.save_preferences_OneMember(iTagInfo.iMemberNo, iTagInfo.iItemIndex, HInfo, PgCommon.prefShared.edit(), false, true, false, false);
									break;
								case 1:			// ボール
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
										xyInfo.pf.x =  param.leftMargin + PgCommon.PgInfo.OneBall_Width / 2.0f;
										xyInfo.pf.y =  param.topMargin + PgCommon.PgInfo.OneBall_Height / 2.0f;
									}
									PgCommon.save_preferences_OneBall(iTagInfo.iItemIndex, BInfo, PgCommon.prefShared.edit(), false);
									break;
								default:
									break;
							}
							//-----------------------------------------------------------------
							// 動画用情報があるか
							// 上で線分移動を実行中。それにあわせて下の処理を行う。
							if ((PgCommon.isStateAnime())
									&& (PgCommon.PgInfo.StateAnimeStyle == 2))
							{
								// In anime edit style 2 the dropped position is also copied into
								// the current frame's data: the start snapshot when the move
								// number is -1, otherwise the selected run's coordinate.
								if (PgCommon.isOkMovePlayNo() != false) {
									// 選択番号が範囲内の場合のみ処理
									int ilastNo = (PgCommon.PgInfo.recordingInfo.MoveList.get(PgCommon.PgInfo.recordingInfo.MovePlayNo));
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
									// 表示状態同じ座標更新
									xyMoveInfo.pf.x = xyInfo.pf.x;
									xyMoveInfo.pf.y = xyInfo.pf.y;
									//-------------------------------------------
								}
							}
						
						}	// if (bOkMove != false)
						//--------------
						// 移動判定フラグリセット(処理の最後)
						bOkMove = false;
						break;
					default:
						// Returning false for other actions, such as cancel, does not consume the
						// event.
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
			img_item[i].setOnTouchListener(ButtonTouchListener);
			setaddOnGlobalLayoutListener( img_item[i] );
		}
		
		setaddOneOnGlobalLayoutListener( img_back );
		
		// Paint変更
		changePen();
		
        //=============================================
        // 再生停止ボタン変更
		setchangeState();
		
	   
		//---------------
	    // コンテキストメニュー登録
	    tv_appname = (TextView)findViewById(R.id.tv_appname);
	    registerForContextMenu(tv_appname);   
	   
	}
	
	

   @Override
   protected void onStart() {
		
		super.onStart();

   }

	@Override
	protected void onPause() {
		
		// アニメ表示時(動画記録・再生共)はデータを記録しておく
		if (PgCommon.isStateAnime())
		{
			// While animating, the recording is saved to the temporary preferences on pause so the
			// current frame state can be restored later.
			PgCommon.save_preferences_RecordingInfo(PgCommon.prefShared_temp.edit(), PgCommon.PgInfo.recordingInfo, -1 , true);
		}
		// 共有データ保存
		PgCommon.save_preferences_all(null);
		//
		
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		//--------------
		// 共有データ保存
		PgCommon.save_preferences_all(null);
		//--------------
		super.onStop();
	}

	
}
