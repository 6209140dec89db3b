/*
 * Shows the shared pen-mode list as a reorderable table in which each entry carries two visibility
 * flags, bVisibled and bVisibled_longClick, and a radio choice for iModeIconBehaviorStyle.
 * onCreate sets PgCommon.prefShared, loads the settings and fills the _nsdev_std_info fields
 * before super.onCreate, and then builds the adapter from
 * PgCommon.PgInfo.penSelectInfoViewArrayList. Row clicks set iSelectNo, which the up/down buttons
 * and the menu items then act on. Each change edits the shared PenSelectInfo objects in place and
 * calls refreshListView, which rebuilds the adapter from the list. The settings are saved when a
 * radio button is clicked and when the return button is pressed.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.Collections;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon;

/**
 * Subclass of the ad-enabled standard activity; the ad and _nsdev_std_info settings made in
 * onCreate are read by the base class's own onCreate.
 */
public class penModeListActivity extends NSDEV_adViewStdActivity {

    /**
     * Row position of the selected entry, or -1 for none; it indexes penSelectInfoViewArrayList
     * directly because rows are built in list order, and it is mirrored into
     * PgCommon.PgInfo.iPenModeListView_SelectIndex.
     */
    private int iSelectNo = -1;       // 選択中の列
    ListView lv_main;

    private RadioGroup rg_button_style;
    private RadioButton rb_button_style_1;
    private RadioButton rb_button_style_2;

    /**
     * Order matters here: prefShared must be set before load_preferences_Mode, and the ad and
     * _nsdev_std_info fields must be filled before super.onCreate, which consumes them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // SharedPreference
        PgCommon.prefShared = getSharedPreferences(getString(R.string.Preferences), MODE_PRIVATE);

        // 設定の読み込み(注意：リーダを準備してから呼び出し)
        PgCommon.load_preferences_Mode(null);    // 全データの読み込み

        // コンテントビュー指定
        setContentView(R.layout.pen_mode_list);

        //-------------------------------------------------------------------------------
        // [広告設定]
        // インタースティシャル広告を使用する
        bInterstitialAd(true);
        // 広告を表示するリニアレイアウトのIDを設定する
        setAdBannerAdLinearLayoutID(R.id.lladView1);
        // AdMob 広告IDの指定
        if (BuildConfig.bDEBUG) {
            // Debug builds use the debug AdMob banner and interstitial IDs; the else branch uses
            // the regular admob_id strings.
            setAdDebug(true);
            setAdBannerAdID(R.string.admob_id_debug);
            setAdInterstitialAdID(R.string.admob_id_is_debug, true, true);
        } else {
            setAdBannerAdID(R.string.admob_id);
            setAdInterstitialAdID(R.string.admob_id_is, true, true);
        }
        // インタースティシャル広告の間隔の指定
        _setAdMaxValue(nsdev_AdCommon.NSDEV_AD_STYLE.InterstitialAd, PgCommonConstants.InterstitialAd.iOpenCount);
        // その他の広告設定
        setAdMenuID(R.menu.penmode_menu);
        //-------------------------------------------------------------------------------

        //---------------------------------------------------------
        // NSDEV_StdActivity 画面専用設定
        PgCommon.setMenuId(_nsdev_std_info, PgCommon.NSDevMenuIDInfo.Style_Sub_Ret);
        // Both the menu and help settings use the Style_Sub_Ret variant for this sub-screen.
        PgCommon.setHelpMenu(_nsdev_std_info, PgCommon.NSDevMenuIDInfo.Style_Sub_Ret);
        // アプリ名などの表示設定
        _nsdev_std_info.tv_appname_ID = R.id.tv_appname;
        _nsdev_std_info._app_name_string_ID = R.string.app_name;
        _nsdev_std_info._copyright_string_ID = R.string.copyright;
        _nsdev_std_info._btn_menu_ID = R.id.btn_menu;
        _nsdev_std_info._helpActivity = HelpActivity.class;
        // Called only after every _nsdev_std_info field above is assigned, so the base class sees
        // the complete setup.
        super.onCreate(savedInstanceState);
        //---------------------------------------------------------


        // 選択アイテムを未選択にする
        PgCommon.PgInfo.iPenModeListView_SelectIndex = -1;      // 選択中の行無し

        // 初期化など
        init_view();

        // The adapter is a snapshot of penSelectInfoViewArrayList at this moment; later edits show
        // up only when refreshListView builds a new one.
        final InflaterPenModeListAdapter adapter = getListAdapter();

        lv_main = findViewById(R.id.lv_main);
        lv_main.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_main.setAdapter(adapter);

        // リストビューの各アイテムの境界線の色、高さを設定する

        //Create the new color.( 画像オブジェクト新規作成 )
        ColorDrawable dividerColorDrawable = new ColorDrawable(Nsdev_stdCommon.NSDResource.getColor(this, R.color.separate_line)) ;
        //Set list view divider color to line. ( 境界線色変更 )
        lv_main.setDivider(dividerColorDrawable);
        //Set list view divider height.( 境界線太さ設定 )
        lv_main.setDividerHeight(2);
        //Enable list view header line. ( リストビューヘッダ境界線有効 )
        lv_main.setHeaderDividersEnabled(true);
        //Enable list view footer line.( リストビューフッタ境界線有効 )
        lv_main.setFooterDividersEnabled(true);

        // Selection highlighting is manual: every visible child is reset to transparent before the
        // clicked row turns orange. The up/down buttons are then enabled from the position. For
        // example, with 5 rows, position 0 disables up, and position 4 disables down.
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView lv = (ListView) parent;

                for (int i=0; i<lv.getChildCount(); i++) {
                    lv.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                }

                iSelectNo = position;
                PgCommon.PgInfo.iPenModeListView_SelectIndex = iSelectNo;
                view.setBackgroundColor(Nsdev_stdCommon.NSDResource.getColor(_activity_info.context, R.color.orange));

                // 選択アイテムが「一番最初」か「一番最後」の場合の上下ボタンのEnabled処理
                // 最初
                setEnabledImageButton(bt_up, position != 0);
                // 最後
                setEnabledImageButton(bt_down, position != lv.getAdapter().getCount()-1);
            }
        });


        // ジェスチャー初期化
        gestureDetector = new GestureDetector(this, new myGestureDetector());
        // Touches on the list go through the gesture detector first; a true result would consume
        // the event before the ListView handles it.
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
        lv_main.setOnTouchListener(gestureListener);
    }

    /**
     * Both arrow buttons start disabled because nothing is selected yet. The radio buttons write
     * iModeIconBehaviorStyle and save at once, and the current stored style picks which button
     * starts checked.
     */
    private void init_view()
    {
        // 上下ボタンイベント
        // --------------------------------------------------------------------------------
        // 上
        bt_up = findViewById(R.id.btn_up);
        // Stays disabled until a row click or refreshListView finds a valid selection.
        setEnabledImageButton(bt_up, false);

        // 下
        bt_down = findViewById(R.id.btn_down);
        setEnabledImageButton(bt_down, false);
        // --------------------------------------------------------------------------------

        rb_button_style_1 = findViewById(R.id.rb_button_style_1);
        rb_button_style_2 = findViewById(R.id.rb_button_style_2);
        rb_button_style_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved immediately, so the choice persists even if the screen is left without
                // pressing return.
                PgCommon.PgInfo.iModeIconBehaviorStyle = PgCommonConstants.ModeIconBehaviorStyle.Mode_Tap_Toggle_Longpress_List;
                PgCommon.save_preferences_PenMode(PgCommon.prefShared);
            }
        });
        rb_button_style_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PgCommon.PgInfo.iModeIconBehaviorStyle = PgCommonConstants.ModeIconBehaviorStyle.Mode_Tap_List_Longpress_Toggle;
                PgCommon.save_preferences_PenMode(PgCommon.prefShared);
            }
        });

        // Any other value leaves both radio buttons unchecked.
        switch (PgCommon.PgInfo.iModeIconBehaviorStyle) {
            case PgCommonConstants.ModeIconBehaviorStyle.Mode_Tap_Toggle_Longpress_List:
                rb_button_style_1.setChecked(true);
                break;
            case PgCommonConstants.ModeIconBehaviorStyle.Mode_Tap_List_Longpress_Toggle:
                rb_button_style_2.setChecked(true);
                break;
        }
    }

    /**
     * Keeps the look and the behaviour in step: a white tint means clickable, and a gray tint
     * means disabled.
     */
    private void setEnabledImageButton(ImageButton btn, boolean bEnabled)
    {
        if (bEnabled) {
            btn.setColorFilter(Nsdev_stdCommon.NSDResource.getColor(this, R.color.white));
        } else {
            btn.setColorFilter(Nsdev_stdCommon.NSDResource.getColor(this, R.color.gray));
        }
        btn.setEnabled(bEnabled);
    }

    /**
     * These lifecycle overrides only delegate to the standard base activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
//--------------------------------------
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // NSDスタンダードクラスも呼び出す
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     *  指定のリストビューをリフレッシュします
     */
    private void refreshListView() {
        // Rebuilds the list after the shared data changes. It records the scroll offset, swaps in
        // a fresh adapter, restores the offset, and recomputes the arrow buttons from the shared
        // selection index.
        int iPos;
        int iTop;
        InflaterPenModeListAdapter adapter;
        boolean bBtnEnabled;

        // 全般
        // 表示位置の保存
        iPos = lv_main.getFirstVisiblePosition();
        iTop = lv_main.getChildAt(0).getTop();

        adapter = getListAdapter();
        // Clearing the adapter first makes the ListView drop its existing row views, so every row
        // is rebuilt from the new data.
        lv_main.setAdapter(null);
        lv_main.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // 項目を再選択する
        if (iSelectNo != -1 && lv_main.getChildCount()-1 >= iSelectNo) {
            // Reselection is tried only when iSelectNo is below the number of row views currently
            // laid out. The saved iPos/iTop are applied afterwards, so the view returns to where
            // the user had scrolled.
            lv_main.setSelection(iSelectNo);
        }

        // 表示位置を戻す
        lv_main.setSelectionFromTop(iPos, iTop);

        // 上下ボタンの表示・非表示処理
        bBtnEnabled = ((PgCommon.PgInfo.iPenModeListView_SelectIndex != -1) && (PgCommon.PgInfo.iPenModeListView_SelectIndex != 0));
        // Up needs a selection that is not the first row; down needs one that is not the last. For
        // example, with 4 rows and index 3, up is enabled and down is disabled.
        setEnabledImageButton(bt_up, bBtnEnabled);
        bBtnEnabled = ((PgCommon.PgInfo.iPenModeListView_SelectIndex != -1) && (adapter.getCount()-1 != PgCommon.PgInfo.iPenModeListView_SelectIndex));
        setEnabledImageButton(bt_down, bBtnEnabled);
    }

    /**
     * リストアダプターを作成します
     * @return  作成したリストアダプター
     */
    private InflaterPenModeListAdapter getListAdapter()
    {
        // リストデータの作成
        ArrayList<InflaterPenModeData> DataList = new ArrayList<InflaterPenModeData>();
        // One row per PenSelectInfo, in list order. Each row gets its id, both visibility flags,
        // and the name and icon looked up by iPenStyle, and it holds the PenSelectInfo object
        // itself.
        for (int i=0; i<PgCommon.PgInfo.penSelectInfoViewArrayList.size(); i++) {
            PgCommon.PenSelectInfo penSelectInfo = PgCommon.PgInfo.penSelectInfoViewArrayList.get(i);
            InflaterPenModeData data = new InflaterPenModeData();
            data.setIndex(penSelectInfo.id);
            data.setCheck(penSelectInfo.bVisibled);
            data.setCheck2(penSelectInfo.bVisibled_longClick);
            MainSub.PenRelation.PenIdInfo penIdInfo = MainSub.PenRelation.getIdInfo(penSelectInfo.iPenStyle);
            data.setContents(getString(penIdInfo.nameId));
            // Icons are 48x48, not rotated, and drawn on a black square.
            data.setBmp(getBmp(this, 48, 48, penIdInfo.iconId, 0, Nsdev_stdCommon.NSDResource.getColor(this, R.color.black)));
            data.setAllBackSelectColor(Nsdev_stdCommon.NSDResource.getColor(this, R.color.orange));
            data.setPenSelectInfo(penSelectInfo);
            DataList.add(data);
        }
        // アダプタ作成
        return new InflaterPenModeListAdapter(this, DataList);
    }

// button [image button] setting( ボタン[ImageButton]設定 )
    private ImageButton bt_up;
    /**
     * Both arrow buttons are looked up in init_view and re-tinted on every selection change.
     */
    private ImageButton bt_down;

    /**
     *  ImageButtonクリック処理
     */
    public void btnClickUpDown(final View v) {
        // The board's current pen and last line pen are kept as positions in this list; they
        // move with their pens.
        PgCommon.PenSelectInfo penNow = PgCommon.PgInfo.penSelectInfoViewArrayList.get(PgCommon.PgInfo.iPenSelectStyleUsedNo);
        PgCommon.PenSelectInfo penLine = PgCommon.PgInfo.penSelectInfoViewArrayList.get(PgCommon.PgInfo.iBeforePenSelectStyleUsedLineNo);
        // The button enable rules guarantee a valid neighbour here: up is disabled at index 0 or
        // with no selection, and down is disabled at the last row.
        switch (v.getId()) {
            case R.id.btn_up:
                // Only the iViewNo values of the two entries are swapped; the list order changes
                // when it is re-sorted by PenSelectInfoComp_ViewNo below. iSelectNo is stepped so
                // that it follows the moved entry.
                PgCommon.PenSelectInfo penInfo1 = PgCommon.PgInfo.penSelectInfoViewArrayList.get(iSelectNo);
                PgCommon.PenSelectInfo penInfo2 = PgCommon.PgInfo.penSelectInfoViewArrayList.get(iSelectNo-1);
                int iTempViewNo = penInfo1.iViewNo;
                penInfo1.iViewNo = penInfo2.iViewNo;
                penInfo2.iViewNo = iTempViewNo;
                iSelectNo = iSelectNo - 1;
                break;

            case R.id.btn_down:
                PgCommon.PenSelectInfo penInfo3 = PgCommon.PgInfo.penSelectInfoViewArrayList.get(iSelectNo);
                PgCommon.PenSelectInfo penInfo4 = PgCommon.PgInfo.penSelectInfoViewArrayList.get(iSelectNo+1);
                int iTempViewNo2 = penInfo3.iViewNo;
                penInfo3.iViewNo = penInfo4.iViewNo;
                penInfo4.iViewNo = iTempViewNo2;
                iSelectNo = iSelectNo + 1;
                break;
        }
        // 順番を入れ替える
        Collections.sort(PgCommon.PgInfo.penSelectInfoViewArrayList, new PgCommon.PenSelectInfoComp_ViewNo());
        // penNow and penLine were captured as objects before the sort, so indexOf finds their new
        // positions.
        PgCommon.PgInfo.iPenSelectStyleUsedNo = PgCommon.PgInfo.penSelectInfoViewArrayList.indexOf(penNow);
        PgCommon.PgInfo.iBeforePenSelectStyleUsedLineNo = PgCommon.PgInfo.penSelectInfoViewArrayList.indexOf(penLine);

        // The shared index is updated before refreshListView, because that method reads it to
        // decide the arrow button states.
        PgCommon.PgInfo.iPenModeListView_SelectIndex = iSelectNo;
        // リストアダプターをリフレッシュ(再生成)する
        refreshListView();
    }

    /**
     *  リターンボタンのクリック処理
     */
    public void btnClickReturn(final View v)
    {
        // Only btn_return is handled. The pen-mode settings are saved first, and then the base
        // class's finishActivity ends the screen.
        switch (v.getId()) {
            case R.id.btn_return:

                PgCommon.save_preferences_PenMode(PgCommon.prefShared);
                // 終了動作をする(インタースティシャル広告が必要な場合)
                finishActivity();
                break;
        }
    }

    //----------------------------------------------------
    /**
     *  ペンモードのアイコンビットマップを取得します
     * @param context		Activityのコンテキスト
     */
    private static Bitmap getBmp(final Context context, int width, int height, int iResID, int iRotate, int iColor) {
        // Builds a width x height bitmap filled with iColor. It decodes the resource with
        // subsampling, optionally rotates it, then scales it to fit while keeping its aspect ratio
        // and draws it centred.
        Bitmap b;
        Bitmap bmp = PgCommon.create_Bitmap(width, height);

        //指定した色で塗り潰す
        Canvas canvas = new Canvas(bmp);

        int mWidth = bmp.getWidth();
        int mHeight = bmp.getHeight();

        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(iColor);
        paint.setAlpha(255);    // 透過なし(FILL_AND_STROKE)
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);

        // ペン画像を追加していく
        // add bitmap.(ビットマップ追加)
        //----------------------------------
        //リソースと描画矩形を宣言する
        RectF mDst;
        Rect mSrcRect;

        // リサイズして読み込む
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth/outHeight without loading pixels, so the sample size
        // can be picked before the real decode.
        bmpFactoryOptions.inJustDecodeBounds = true;
        //画像を読み込む場合
        BitmapFactory.decodeResource(context.getResources(), iResID, bmpFactoryOptions);
        int inSampleSize = calculateInSampleSize(bmpFactoryOptions, canvas.getWidth(), canvas.getHeight());
        bmpFactoryOptions.inJustDecodeBounds = false;
        bmpFactoryOptions.inSampleSize = inSampleSize;

        // 回転しない場合だけ decodeResource でビットマップ取得
        if (iRotate != 0) {
            // 回転する場合は matrix で回転しながらビットマップ取得
            Matrix matrix = new Matrix();
            // The pivot is the centre of the target canvas, not of the decoded image; createBitmap
            // applies the matrix with filtering.
            matrix.setRotate(iRotate, canvas.getWidth()/2, canvas.getHeight()/2);
            Bitmap bmpRaw = BitmapFactory.decodeResource(context.getResources(), iResID, bmpFactoryOptions);
            b = Bitmap.createBitmap(bmpRaw, 0, 0, bmpRaw.getWidth(), bmpRaw.getHeight(), matrix, true);
        } else {
            b = BitmapFactory.decodeResource(context.getResources(), iResID, bmpFactoryOptions);
        }

        mSrcRect = new Rect();
        mSrcRect.top = 0;
        mSrcRect.left = 0;
        mSrcRect.right = b.getWidth();
        mSrcRect.bottom = b.getHeight();

        int sHeight = b.getHeight();
        int sWidth = b.getWidth();
        float fRatio1;
        float fRatio2;
        // The smaller ratio is used so that the whole image fits. For example, on a 48x48 canvas a
        // 96x64 image gives 0.5 and 0.75; with 0.5 it draws at 48x32, with top (48-32)/2=8 and
        // left 0.
        fRatio1 = (float) canvas.getWidth() / (float) sWidth;
        fRatio2 = (float) canvas.getHeight() / (float) sHeight;
        // fRatioの小さい方を採用する
        if (fRatio1 >= fRatio2) {
            fRatio1 = fRatio2;
        }

        mDst = new RectF();
        mDst.right = sWidth*fRatio1;
        mDst.bottom = sHeight*fRatio1;

        // 上の空き領域を調整する
        mDst.top = 0;
        if (mHeight > mDst.bottom) {
            // 縦方向の中央に配置する
            mDst.top = (mHeight - mDst.bottom) / 2;
        }
        // 左の空き領域を調整する
        mDst.left = 0;
        if (mWidth > mDst.right) {
            // 横方向の中央に配置する
            mDst.left = (mWidth - mDst.right) / 2;
        }
        // Up to here right/bottom held the scaled size; adding the offsets turns them into edge
        // coordinates, for example (0,8,48,40).
        mDst.right += mDst.left;
        mDst.bottom += mDst.top;

        // mDstの大きさでbを描画する(小さい場合は縮小されて描画される)
        canvas.drawBitmap(b, mSrcRect, mDst, paint);

        return bmp;
    }

    /**
     * Uses integer division of the source size by the requested size and keeps the larger of the
     * two. For example, 200x120 for 48x48 gives 4 and 2, so 4; a 40x40 source gives 0 and becomes
     * 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        int width = (int) Math.floor(outWidth / reqWidth);
        int height = (int) Math.floor(outHeight / reqHeight);

        int inSampleSize = Math.max(width, height);

        // 0 の場合は 1 にする
        if (inSampleSize == 0) {
            inSampleSize = 1;
        }

        return inSampleSize;
    }

    //------------------------------------------
    // Gesture detection( ジェスチャー検出 )
    private GestureDetector gestureDetector;
    private View.OnTouchListener gestureListener;
    //----------

    class myGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }
    }


    /**
     *  文字列をリピートする
     * @param stack			スタックされている文字列
     * @param num			個数
     * @return              スタックされている文字列
     */
    private static String repeatstring(String stack, int num) {
        // Concatenates num copies of stack; num of zero or less returns an empty string. For
        // example, "ab" with 3 gives "ababab".
        String sReturn = "";
        for (int i=0; i < num; i++) {
            sReturn = sReturn + stack;
        }
        return (sReturn);
    }

    // メニュー項目の有効・無効を設定する
    private void setMenu(Menu menu)
    {
        // 選択中の項目可視状態反転ボタン
        MenuItem item = menu.findItem(R.id.menu_penmode_changevisible);
        // Both toggle items are enabled only when iSelectNo points at an existing entry. The null
        // checks matter because the same helper serves both the context menu and the options menu.
        if (item != null) {
            // The menu is kept between openings, so the item is enabled again once a row is selected.
            if (iSelectNo < 0 || iSelectNo >= PgCommon.PgInfo.penSelectInfoViewArrayList.size()) {
                item.setEnabled(false);
            } else {
                item.setEnabled(true);
            }
        }

        item = menu.findItem(R.id.menu_penmode_changevisible2);
        if (item != null) {
            if (iSelectNo < 0 || iSelectNo >= PgCommon.PgInfo.penSelectInfoViewArrayList.size()) {
                item.setEnabled(false);
            } else {
                item.setEnabled(true);
            }
        }
    }

    // ①メニュー表示直前
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo mi) {
        // NSDスタンダードクラスも呼び出す
        super.onCreateContextMenu(menu, v, mi);
        // 準備完了のため、メニューを設定する
        setMenu(menu);
    }

    // ②メニュー表示直前
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // 準備完了のため、メニューを設定する
        setMenu(menu);

        // Runs before each display of the options menu, so item enablement follows the latest row
        // selection.
        return super.onPrepareOptionsMenu(menu);
    }

    // メニューアイテムが選択された時のリスナー
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The "all" items set one flag on every entry; the "change" items flip one flag on the
        // selected entry only. The items without a suffix act on bVisibled, and the items ending
        // in 2 act on bVisibled_longClick.
        switch(item.getItemId()) {
            // --- メニュー関係 ---
            // 全項目非可視ボタン
            case R.id.menu_penmode_allunvisible:
                for (int i=0; i<PgCommon.PgInfo.penSelectInfoViewArrayList.size(); i++) {
                    PgCommon.PgInfo.penSelectInfoViewArrayList.get(i).bVisibled = false;
                }
                refreshListView();
                break;
            // 全項目非可視ボタン2
            case R.id.menu_penmode_allunvisible2:
                for (int i=0; i<PgCommon.PgInfo.penSelectInfoViewArrayList.size(); i++) {
                    PgCommon.PgInfo.penSelectInfoViewArrayList.get(i).bVisibled_longClick = false;
                }
                refreshListView();
                break;

            // 全項目可視ボタン
            case R.id.menu_penmode_allvisible:
                for (int i=0; i<PgCommon.PgInfo.penSelectInfoViewArrayList.size(); i++) {
                    PgCommon.PgInfo.penSelectInfoViewArrayList.get(i).bVisibled = true;
                }
                refreshListView();
                break;
            // 全項目可視ボタン2
            case R.id.menu_penmode_allvisible2:
                for (int i=0; i<PgCommon.PgInfo.penSelectInfoViewArrayList.size(); i++) {
                    PgCommon.PgInfo.penSelectInfoViewArrayList.get(i).bVisibled_longClick = true;
                }
                refreshListView();
                break;

            // 選択中の項目可視状態反転ボタン
            case R.id.menu_penmode_changevisible:
                if (iSelectNo>=0 && iSelectNo<PgCommon.PgInfo.penSelectInfoViewArrayList.size()) {
                    PgCommon.PgInfo.penSelectInfoViewArrayList.get(iSelectNo).bVisibled = !PgCommon.PgInfo.penSelectInfoViewArrayList.get(iSelectNo).bVisibled;
                    // The shared index is stored again so that refreshListView keeps the arrow
                    // buttons matched to this row.
                    PgCommon.PgInfo.iPenModeListView_SelectIndex = iSelectNo;
                    refreshListView();
                }
                break;

            // 選択中の項目可視状態反転ボタン2
            case R.id.menu_penmode_changevisible2:
                if (iSelectNo>=0 && iSelectNo<PgCommon.PgInfo.penSelectInfoViewArrayList.size()) {
                    PgCommon.PgInfo.penSelectInfoViewArrayList.get(iSelectNo).bVisibled_longClick = !PgCommon.PgInfo.penSelectInfoViewArrayList.get(iSelectNo).bVisibled_longClick;
                    PgCommon.PgInfo.iPenModeListView_SelectIndex = iSelectNo;
                    refreshListView();
                }
                break;

            // Any other item id goes to the shared menu handler of the app.
            default:
                // 共通メニュー関係
                PgCommonMenu.onOptionsItemSelected(this, this, item);
        }

        // The base handler is called for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }
}
