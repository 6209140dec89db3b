package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdView;

////////////////////////////////////////////////////////////////////////////////////////////////////////////////
public class MainActivity extends NSDEV_adViewStdActivity {

    private PgCommon.NSDVibration nsdVibration = null;

    private TextView tv_name;
    private ImageView iv_state;

    private LinearLayout lladViewAnime;
    private LinearLayout ll_anime_rec;
    private ImageButton ib_anime_rec_left;
    private ImageButton ib_anime_rec_playstop;
    private ImageButton ib_anime_rec_right;
    private LinearLayout ll_anime_edit;
    private ImageButton ib_anime_edit_left;
    private ImageButton ib_anime_playstop;
    private ImageButton ib_anime_edit_right;
    private ImageButton img_btn_01;
    private ImageView iv_mode;
    private ImageView img_back;
    private nsdev_touchpenSV img_main;
    private ImageView[] img_item = null;
    private ListView lv_menu;

    private PgCommon.OneItemInfo Ball_IndexInfo = new PgCommon.OneItemInfo();

    private int[][] groudOnOffInfo;

    ArrayList<PgCommon.CoatInfo> CoatInfoList = new ArrayList<>();
    ArrayList<PgCommon.BallStyle> BallStyleList = new ArrayList<>();
    private final Context _ct = this;

    ////////////////////////////////////////////////////////////////////////
    // このアクティビティがリジュームされたときに実行されるメソッド
    @Override
    protected void onResume() {

        PgCommon.load_preferences_all();

        // In animation mode the recording is reloaded from the temporary preferences before
        // drawing; state 1 draws all lines, any other state shows the frame at MovePlayNo.
        if (PgCommon.isStateAnime()) {
            PgCommon.load_preferences_RecordingInfo(PgCommon.prefShared_temp, PgCommon.PgInfo.recordingInfo, -1, true);
            if (PgCommon.PgInfo.StateAnimeState != 1) {
                animeOneDisp(PgCommon.PgInfo.recordingInfo.MovePlayNo, false);
            } else {
                img_main.SelectAndAllLine(0, -1);
            }
            setAnime_Image_rec_button();
            PgCommon.setTV_Color(this);
        } else {
            if (PgCommon.PgInfo.OneDataCheck) {
                // img_main may still be null here if onResume runs before the view is set up, so
                // it is checked before redrawing.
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

        // Pending callbacks are removed before dropping the handler so no queued task runs against
        // a destroyed activity.
        if (mHandler != null && mUpdateTimeTask != null) {
            mHandler.removeCallbacks(mUpdateTimeTask);
            mUpdateTimeTask = null;
            mHandler = null;
        }

        // The vibration helper is released once and nulled, so a second destroy path does nothing.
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

    private boolean bNSDEV_ColorPicker_Activity;
    private boolean bPictureListActivity;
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

        super.onActivityResult(requestCode, resultCode, intent);

        // 一通りの初期化
        int iOpponentNo = 0;
        bPictureListActivity = false;
        bNSDEV_ColorPicker_Activity = false;
        boolean bRun = false;
        boolean backFlag = false;
        // This first switch runs whatever the result code is, so preferences are reloaded even
        // when the called screen was cancelled.
        switch (requestCode) {
            case 10: // 使用する楕円設定呼び出し
                setUsedPenStyleAdapter();
                break;
            case 11: // 設定呼び出し
                switch (PgCommon.PgInfo.StateStyle) {
                    case 1: // 楕円入力モード
                        if (!nsdev_AdView.isHiddenAdv(this).bAdHidden) {
                            setViewVisible(lladViewAnime,  View.VISIBLE);
                        }else{
                            setViewVisible(lladViewAnime,  View.GONE);
                        }
                        break;
                    case 2: // アニメーション再生モード
                        setViewVisible(lladViewAnime,  View.VISIBLE);
                        break;
                    default:
                        break;
                }
                // backFlag is passed to DrawBack below; only the settings screen sets it.
                backFlag = true;
                break;
            case 1: // 楕円カラー呼び出し
            case 2: // 背景カラー呼び出し
            case 3: // ファイルセーブ呼び出し
            case 4: case 5:
            case 6: // 背景選択呼び出し
            case 7: // ボール選択呼び出し
            case 8: // ファイルオープン呼び出し
                setMySharedPreferences();
                PgCommon.load_preferences_all();
                break;
        }

        // Results are applied only on RESULT_OK; on cancel the intent may be null, and every case
        // below reads extras from it.
        if (resultCode == RESULT_OK) { // 正常動作

            switch (requestCode) { // 「startActivityForResult」で指定したリクエストコードを判定して、処理を切り替える
                case 1:	// カラーピッカー呼び出し (楕円カラー)
                {
                    // The colour is written into the used pen entry for the current menu pen
                    // style, then saved and applied to the pen.
                    PgCommon.PenSelectInfo penSelectInfo_tmp = PgCommon.PgInfo.usedPenInfo[getMenuPenStyleIndex()];

                    // If the picker returns no colour, the pen keeps its current colour.
                    penSelectInfo_tmp.PenColor = intent.getIntExtra("int_new_color", penSelectInfo_tmp.PenColor);

                    PgCommon.save_preferences(1536, null, false, false, false, false);

                    changePen();

                    if (lv_menu != null) {
                        lv_menu.setAdapter(getPenStyleAdapter(lv_menu));
                    }
                    break;
                }
                case 2:	// カラーピッカー呼び出し (背景カラーの変更)
                {
                    PgCommon.PgInfo.iBackColor = intent.getIntExtra("int_new_color", PgCommon.PgInfo.iBackColor);
                    PgCommon.save_preferences(256, null, false, false, false, false);
                    if (lv_menu != null) {
                        lv_menu.setAdapter(MainSub.CoatInfo.getBackInfoAdapter(_ct, CoatInfoList, lv_menu));
                    }
                    break;
                }
                case 3:	// コマ選択呼び出し
                {
                    // The chosen slot arrives 0-based and saveData is given it 1-based; the third
                    // argument is false for save and true for open.
                    int iSelectNo = intent.getIntExtra("iSelectNo", 0);
                    String Name = intent.getStringExtra("Name");

                    try {
                        saveData(iSelectNo+1, Name, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 8: // ファイルオープン呼び出し
                {
                    int iSelectNo = intent.getIntExtra("iSelectNo", 0);
                    String Name = intent.getStringExtra("Name");

                    try {
                        saveData(iSelectNo+1, Name, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 4: // 出撃表 → 試合 (ホーム)
                case 5: // 出撃表 → 試合 (アウエー)
                {
                    // Request code 4 is the home side (0) and 5 the away side (1), matching the
                    // first index of groudOnOffInfo.
                    if (requestCode == 4){
                        iOpponentNo = 0;
                    }
                    else if(requestCode == 5){
                        iOpponentNo = 1;
                    }

                    // 変更前後の出場情報の差異を抽出して、それをデータ化する
                    PgCommon.load_preferences_groudOnOffInfo(groudOnOffInfo);
                    PgCommon.load_preferences_RunInfo(null);
                    PgCommon.PgRunInfo pgRunInfo = PgCommon.getPgRunInfo();
                    boolean bInfoCountUpdate = false;
                    for (int i=0; i<30; i++) {
                        PgCommon.HumanInfo humanInfo = PgCommon.getHumanInfo(iOpponentNo, i);
                        if (groudOnOffInfo[iOpponentNo][i] != humanInfo.iGround) {
                            PgCommon.RunInfo runinfo = new PgCommon.RunInfo();
                            runinfo.RunStyle = 3;
                            runinfo.iMemberInfo = iOpponentNo;
                            runinfo.iHumanNo = i;
                            runinfo.iGround_Before = groudOnOffInfo[iOpponentNo][i];
                            runinfo.iGround_After = humanInfo.iGround;
                            PgCommon.setRunHumanBallInfo(runinfo);
                            // The new entry is tied to the last line in LineList; with an empty
                            // LineList this is -1.
                            runinfo.iLineNo = pgRunInfo.LineList.size() - 1;
                            pgRunInfo.RunInfoList.add(runinfo);
                            PgCommon.setTV_Count(this, -1);
                            bInfoCountUpdate = true;
                        }
                    }

                    // Preferences are saved only when at least one player changed, avoiding a
                    // write when the lineup is untouched.
                    if (bInfoCountUpdate) {
                        PgCommon.save_preferences(4096, null, false, false, false, false);
                    }
                    break;
                }
                case 6:	// カラーピッカー呼び出し (背景選択)
                {
                    int iSelectNo = intent.getIntExtra("int_selectno", 0);

                    // The selection is applied only when it is within CoatInfoList; an
                    // out-of-range index still refreshes the ball visibility and the list below.
                    if (iSelectNo < CoatInfoList.size()){
                        PgCommon.CoatInfo coatInfo = CoatInfoList.get(iSelectNo);
                        // In animation mode the coat is stored as the recording's start coat,
                        // otherwise as the board's coat.
                        if (PgCommon.isStateAnime()) {
                            PgCommon.PgInfo.recordingInfo.MoveStartCoatID = coatInfo.ID;
                        } else {
                            PgCommon.PgInfo.iCoatID = coatInfo.ID;
                        }
                        PgCommon.save_preferences(256, null, false, false, false, false);
                    }

                    MainSub.BallInfo.setBallVisibled(CoatInfoList, Ball_IndexInfo, img_item, BallStyleList);
                    if (lv_menu != null) {
                        lv_menu.setAdapter(MainSub.CoatInfo.getBackInfoAdapter(_ct, CoatInfoList, lv_menu));
                    }
                    break;
                }
                case 7:	// ボール選択
                {
                    int iSelectNo = intent.getIntExtra("int_selectno", 0);

                    // Same bounds rule as the coat selection: an out-of-range index changes
                    // nothing but the picture is still refreshed.
                    if (iSelectNo < BallStyleList.size()){
                        PgCommon.BallStyle ballStyle = BallStyleList.get(iSelectNo);
                        PgCommon.PgInfo.iBallID = ballStyle.ID;

                        PgCommon.save_preferences(32, null, false, false, false, false);
                    }

                    MainSub.BallInfo.setPictureBall(Ball_IndexInfo, img_item, BallStyleList);
                    if (lv_menu != null) {
                        lv_menu.setAdapter(MainSub.BallInfo.getBallInfoAdapter(_ct, BallStyleList, img_main, lv_menu));
                    }
                    break;
                }
            }
        }

        MainSub.CoatInfo.DrawBack(_ct, CoatInfoList, img_back, backFlag);
        DrawData(-1);

        if (PgCommon.isStateAnime()) { // アニメーションモード
            switch (PgCommon.PgInfo.StateAnimeStyle) {
                case 1: // 再生モード
                    // Only play mode while stopped (state 1) skips showing a frame; every other
                    // animation state redraws the current MovePlayNo.
                    switch (PgCommon.PgInfo.StateAnimeState) {
                        case 1: // 停止時
                            bRun = true;  // コマ表示はない
                            break;
                    }
                    break;
            }
            setAnime_Image_rec_button();

            if (!bRun) {
                animeOneDisp(PgCommon.PgInfo.recordingInfo.MovePlayNo, false);
            }
        }
    }

    int ipic_Width = -1;
    int ipic_Height = -1;

    ////////////////////////////////////////////////////////////////////////
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // The redraw runs only when a dimension is non-zero and differs from the last seen value,
        // so focus changes before layout (size 0) and focus changes without a resize do nothing.
        if ((img_main.getWidth() != 0 && ipic_Width != img_main.getWidth()) || // メインの画面サイズの変更
                (img_main.getHeight() != 0 && ipic_Height != img_main.getHeight())) {
            PgCommon.load_preferences_all();
            MainSub.CoatInfo.DrawBack(this, CoatInfoList, img_back);
            setSizeOneDataItem();
            changeItemViewSize(0);
            changeItemViewSize(1);
            DrawData(-1);
        }

        // The size is stored after the check so the next focus change compares against it, even
        // when this one was skipped.
        ipic_Width = img_main.getWidth();
        ipic_Height = img_main.getHeight();

        super.onWindowFocusChanged(hasFocus);
    }

    private void init_view() {

        lladViewAnime = (LinearLayout) findViewById(R.id.lladViewAnime);

        // 背景の設定
        img_back = (ImageView)findViewById(R.id.img_back);
        img_back.setTag(new PgCommon.CoatTagInfo());

        // 選択モード時用の画面構築
        ll_anime_rec = (LinearLayout) findViewById(R.id.ll_anime_rec);
        PgCommon.tv_anime_rec_numer = (TextView) findViewById(R.id.tv_anime_rec_numer);
        PgCommon.tv_anime_rec_denom = (TextView) findViewById(R.id.tv_anime_rec_denom);

        ib_anime_playstop = (ImageButton) findViewById(R.id.ib_anime_playstop);
        ib_anime_rec_playstop = (ImageButton) findViewById(R.id.ib_anime_rec_playstop);
        ib_anime_rec_left = (ImageButton) findViewById(R.id.ib_anime_rec_left);
        ib_anime_rec_right = (ImageButton) findViewById(R.id.ib_anime_rec_right);

        // 編集モードの画面構築
        ll_anime_edit = (LinearLayout) findViewById(R.id.ll_anime_edit);
        PgCommon.tv_anime_edit_numer = (TextView) findViewById(R.id.tv_anime_edit_numer);
        PgCommon.tv_anime_edit_denom = (TextView) findViewById(R.id.tv_anime_edit_denom);

        ib_anime_edit_left = (ImageButton) findViewById(R.id.ib_anime_edit_left);
        ib_anime_edit_right = (ImageButton) findViewById(R.id.ib_anime_edit_right);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setTextSize(PgCommon.PgInfo.NameSize);

        img_btn_01 = (ImageButton) findViewById(R.id.img_btn_01);
        iv_state = findViewById(R.id.iv_state);
        iv_mode = findViewById(R.id.iv_mode);

        // 楕円設定
        penStyleItemDataArrayList = new ArrayList<PenStyleItemData>();
        String[] penStyleLists = getResources().getStringArray(R.array.penstyle_list);
        for (int i = 0; i < penStyleLists.length; i++){

            // Two commas are appended before splitting so that an entry with fewer than three
            // fields still yields strings[1] and strings[2]; "3,Circle" becomes "3,Circle,," and
            // splits into "3", "Circle", "".
            String []strings = (penStyleLists[i] + ",,").split(",");
            PenStyleItemData penStyleItemData = new PenStyleItemData();
            penStyleItemData.index = Nsdev_stdCommon.NSDNumeric.ToInt(strings[0]);
            penStyleItemData.sName = strings[1];
            // getIdentifier returns 0 when no drawable has that name, so an empty or unknown third
            // field leaves iPicId at 0.
            penStyleItemData.iPicId = getResources().getIdentifier(strings[2], "drawable", getPackageName());

            ReadOneSquareBmpTask readOneSquareBmpTask = new ReadOneSquareBmpTask();
            readOneSquareBmpTask.execute(penStyleItemData);
            penStyleItemDataArrayList.add(penStyleItemData);
        }
        setUsedPenStyleAdapter();
    }
    public class PenStyleItemData{
        int index;
        String sName;
        Bitmap bmp = null;
        int iPicId;
    }
    private ArrayList<PenStyleItemData> penStyleItemDataArrayList;

    Handler mHandler = new Handler(Looper.getMainLooper());
    class ReadOneSquareBmpTask
    {
        PenStyleItemData _penStyleItemData;
        void onPreExecute(){};
        void onPostExecute(){};
        void execute(PenStyleItemData penStyleItemData){
            _penStyleItemData = penStyleItemData;
            onPreExecute();

            // A new single-thread executor is created for every task and is never shut down, so
            // each pen style entry gets its own executor.
            ExecutorService executor = Executors.newSingleThreadExecutor();

            Runnable asyncTask = new AsyncRunnable();

            // 非同期タスクを別スレッドへ送る
            executor.submit(asyncTask);

        }
        private class AsyncRunnable implements Runnable {

            // 画像の読み込みはメインスレッドへ戻して行う
            Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void run() {

                // The worker thread only posts back to the main looper, so readOneSquareBmp runs
                // on the UI thread and bmp is written there; callers must not expect the decode to
                // happen off the main thread.
                handler.post(new Runnable() {

                    @Override
                    public void run() {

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

        // The old adapter is dropped and the long-press list is rebuilt in place from the view
        // list, keeping only entries with bVisibled_longClick.
        if (penStyleAdapter != null) {
            penStyleAdapter = null;
        }

        if (penSelectInfoArrayList_Longpress == null){
            penSelectInfoArrayList_Longpress = new ArrayList<PgCommon.PenSelectInfo>();
        } else {
            penSelectInfoArrayList_Longpress.clear();
        }

        PgCommon.PenSelectInfo penSelectInfo_tmp;
        for (int i = 0; i < PgCommon.PgInfo.penSelectInfoViewArrayList.size(); i++){
            penSelectInfo_tmp = PgCommon.PgInfo.penSelectInfoViewArrayList.get(i);
            if (penSelectInfo_tmp.bVisibled_longClick){
                penSelectInfoArrayList_Longpress.add(penSelectInfo_tmp);
            }
        }

        String []arrayMenu;
        int []arrayPenStylePicId;
        int []arrayPenStyleIndex;
        // One slot more than the long-press list holds, because the last entry is always the
        // mode-reset command; with two visible pens icount is 3 and index 2 holds the reset item.
        int icount = penSelectInfoArrayList_Longpress.size() + 1;;
        arrayMenu= new String[icount];
        arrayPenStylePicId = new int[icount];
        arrayPenStyleIndex = new int[icount];

        // アイコンとコマンドを設定
        if (penSelectInfoArrayList_Longpress.size() > 0){
            for (int i = 0; i < penSelectInfoArrayList_Longpress.size(); i++) {
                MainSub.PenRelation.PenIdInfo penIdInfo = MainSub.PenRelation.getIdInfo(penSelectInfoArrayList_Longpress.get(i).iPenStyle);
                arrayMenu[i] = getString(penIdInfo.nameId);
                arrayPenStylePicId[i] = penIdInfo.iconId;
                // The stored index is the position in penSelectInfoArrayList_Longpress, not in
                // penSelectInfoViewArrayList; ItemClick maps it back by matching iPenStyle.
                arrayPenStyleIndex[i] = i;
            }
        }

        arrayMenu[icount-1] = getString(R.string.menu_mode_init_select);
        arrayPenStylePicId[icount-1] = R.drawable.ic_baseline_build_48;
        // Index -1 marks the reset entry; ItemClick checks for -1 to call mode_init_select instead
        // of changing the pen.
        arrayPenStyleIndex[icount-1] = -1;

        penStyleAdapter = new MainSub.PenRelation.PenStyleAdapter(
                this,
                R.layout.penstyle,
                arrayMenu,
                arrayPenStylePicId,
                arrayPenStyleIndex);

        setUsedPen_ItemClick();
    }

    MainSub.PenRelation.PenStyleAdapter penStyleAdapter;
    ArrayList<PgCommon.PenSelectInfo> penSelectInfoArrayList_Longpress = null;
    // リスト選択後の動き
    private void setUsedPen_ItemClick() {

        try {
            if (penStyleAdapter != null) {
                penStyleAdapter.methodInfo = new MainSub.PenRelation.PenStyleAdapter.MethodInfo() {
                    // 選択時
                    public void ItemClick(int index, final AlertDialog dialog) {
                        // After any choice, including the reset item, the dialog is cancelled when
                        // one was passed in.
                        if (index == -1){
                            mode_init_select();
                        }else{
                            PgCommon.PenSelectInfo penSelectInfo = null;
                            if ((penSelectInfoArrayList_Longpress != null)
                                    && (penSelectInfoArrayList_Longpress.size() > index)) {
                                penSelectInfo = penSelectInfoArrayList_Longpress.get(index); // 選択ボタンで選択したインデックス

                                PgCommon.PenSelectInfo penSelectInfo_tmp = null;
                                PgCommon.PgInfo.iPenSelectStyleUsedNo = -1;

                                for (int i = 0; i < PgCommon.PgInfo.penSelectInfoViewArrayList.size(); i++){
                                    penSelectInfo_tmp = PgCommon.PgInfo.penSelectInfoViewArrayList.get(i);
                                    PgCommon.setLog("ItemClick", 1, new String[]{"i", "penSelectInfo.id", "penSelectInfo.iPenStyle", "penSelectInfo_tmp.id", "penSelectInfo_tmp.iPenStyle"}, new Object[]{i, penSelectInfo.id, penSelectInfo.iPenStyle, penSelectInfo_tmp.id, penSelectInfo_tmp.iPenStyle});
                                    // Matching is by iPenStyle, not by id, so the first view entry
                                    // with the same style wins when styles repeat.
                                    if (penSelectInfo_tmp.iPenStyle == penSelectInfo.iPenStyle) {
                                        PgCommon.PgInfo.iPenSelectStyleUsedNo = i; // 設定楕円情報楕円情報の選択楕円インデックスを設定
                                        break;
                                    }
                                }
                            }
                            // If no view entry matched, or the index was out of range, selection
                            // falls back to the first view entry.
                            if (PgCommon.PgInfo.iPenSelectStyleUsedNo == -1){
                                PgCommon.PgInfo.iPenSelectStyleUsedNo = 0;
                            }
                            PgCommon.setLog("ItemClick", 2, new String[]{"index", "PgCommon.PgInfo.penSelectInfoViewArrayList.size()", "PgCommon.PgInfo.penSelectInfoArrayList.size()", "PgCommon.PgInfo.iPenSelectStyleUsedNo"}, new Object[]{index, PgCommon.PgInfo.penSelectInfoViewArrayList.size(), PgCommon.PgInfo.penSelectInfoArrayList.size(), PgCommon.PgInfo.iPenSelectStyleUsedNo});
                            changePen();

                        }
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
                if (nsdVibration != null) {
                    nsdVibration.VibPlay(1);
                }
                // When recording can be stopped, a long press stops it instead of stepping; the
                // left button steps back and the right one steps forward.
                if (rec_isStopCheck()) {
                    rec_isStop();
                } else {
                    animeCheckOneDisp(0, true, false);
                }
                return true;
            }
        };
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
                if (rec_isStopCheck()) {
                    rec_isStop();
                } else{
                    animeCheckOneDisp(0, false, true);
                }
                return true;
            }
        };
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
                    case 0:
                        Dialog_PenSelectList();
                        break;
                    case 1:
                        ChangeMode();
                        break;
                }
                return true;
            }
        };
        iv_mode.setOnLongClickListener(mode_longlick);
    }
}
