/*
 * Shows one team's players in a list, one row per player with a running number, the name and an
 * on/off ground label, and opens a per-player editor when a row is tapped. onCreate loads the
 * saved settings into PgCommon, sets up ads and menus, reads the team from the "MemberInfo" extra
 * and builds the rows with getListAdapter. MemberOnClick keeps the tapped player's number in
 * iHumanNo before launching editMemberActivity. onActivityResult uses that number to reload just
 * that player, rebuilds the rows without losing the scroll position and raises bSet_RESULT_OK. The
 * back key reports RESULT_OK to the caller only if the flag is up, while the OK button always
 * does.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon;

// *****************************************************************************
/// <summary>
/// Activity		: メンバーリスト編集用の画面処理
/// </summary>
// *****************************************************************************
public class editMemberListActivity extends NSDEV_adViewStdActivity {
    /**
     * Used as the index into PgCommon.PgInfo.MInfo and passed on to the editor, so it must be a
     * valid index into that array.
     */
    private int iMemberInfo			;				// 対象メンバー情報(0:チームA、1:チームB)の判別
    /**
     * Matched in onActivityResult so that only a return from the member editor refreshes the list.
     */
    private static final int MEMBER_REQUEST_CODE = 1;

    /**
     * Raised after any editor returns OK and never lowered, so backing out after one saved edit
     * and later cancelled ones still reports OK.
     */
    private boolean bSet_RESULT_OK = false;

    /**
     * Remembered here because onActivityResult does not read the returned Intent to learn which
     * player was edited.
     */
    private int iHumanNo;

    /**
     * Filled from the tapped row's tag in MemberOnClick.
     */
    TextView tvname = null;
    TextView tvgroundOn = null;

    //=========================================================================
    //** @BRIEF   作成処理
    //** @RETVAL	onCreate
    //** @NOTE	作成時に1度のみ呼ばれる
    //=========================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // PgCommon's preferences object and context are assigned before load_preferences_all runs,
        // and getListAdapter later reads the data it loads.
        PgCommon.prefShared = getSharedPreferences(getString(R.string.Preferences), Context.MODE_PRIVATE);			// 設定ファイル用のSharedPreferencesオブジェクトの取得
        PgCommon.ct = this;
        PgCommon.load_preferences_all();

        setContentView(R.layout.edit_member_list);

        // 広告
        bInterstitialAd(true);									// 「インタースティシャル広告」を利用する
        setAdBannerAdLinearLayoutID(R.id.lladView1);									// バナー広告バインド先

        // Debug builds use the test ad IDs and test mode, and release builds use the real IDs.
        if (BuildConfig.bDEBUG){
            setAdDebug(true);											// 「テストモード」を指定する
            setAdBannerAdID(R.string.admob_id_debug);						// 広告ID
            setAdInterstitialAdID(R.string.admob_id_is_debug, true, true);	// インタースティシャル広告ID
        }
        else {
            setAdBannerAdID(R.string.admob_id);								// 広告ID
            setAdInterstitialAdID(R.string.admob_id_is, true, true);		// インタースティシャル広告ID
        }
        _setAdMaxValue(nsdev_AdCommon.NSDEV_AD_STYLE.InterstitialAd, PgCommonConstants.InterstitialAd.iOpenCount);	// 「戻る」で戻った場合に広告が発生する
        setAdMenuID(R.menu.sub_menu);										// サブメニューを登録する

        // メニューの設定です
        PgCommon.setMenuId(_nsdev_std_info, PgCommon.NSDevMenuIDInfo.Style_Sub_Ret);
        PgCommon.setHelpMenu(_nsdev_std_info, PgCommon.NSDevMenuIDInfo.Style_Sub_Ret);
        _nsdev_std_info.tv_appname_ID = R.id.tv_appname;
        _nsdev_std_info._app_name_string_ID = R.string.app_name;
        _nsdev_std_info._copyright_string_ID = R.string.copyright;
        _nsdev_std_info._btn_menu_ID = R.id.btn_menu;
        // ヘルプ表示用アクティビティ
        _nsdev_std_info._helpActivity = HelpActivity.class;

        // Runs only after the layout, ad settings and _nsdev_std_info fields above are assigned,
        // so the base class starts with them already in place.
        super.onCreate(savedInstanceState);



        // Intentの取得
        Intent intent = getIntent();
        // インテントより、入力された値の取得
        iMemberInfo = intent.getIntExtra("MemberInfo", PgCommonConstants.MemberInfo.myInfo);

        // iMemberInfo must be read from the Intent before this call, because getListAdapter
        // indexes MInfo with it.
        InflaterMemberListAdapter adp = getListAdapter();
        // ListViewにArrayAdapterを設定する
        ListView listView = findViewById(R.id.lv_main);
        // Rows are not selectable, and editing starts through MemberOnClick instead.
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setAdapter(adp);

        //区切り線の色
        listView.setDivider(new ColorDrawable(
                Nsdev_stdCommon.NSDResource.getColor(this, R.color.separate_line)));
        //区切り線の太さ
        listView.setDividerHeight(2);
        //Headerの区切り線を有効にする
        listView.setHeaderDividersEnabled(true);
        //Footerの区切り線を有効にする
        listView.setFooterDividersEnabled(true);


        TextView tv = findViewById(R.id.tv_team_name);
        // Any value other than myInfo or PartnerInfo leaves the title text as the layout sets it.
        switch(iMemberInfo) {
            case PgCommonConstants.MemberInfo.myInfo:
                tv.setText(getString(R.string.init_team_name_a));
                break;
            case PgCommonConstants.MemberInfo.PartnerInfo:
                tv.setText(getString(R.string.init_team_name_b));
                break;
        }
    }

    //=========================================================================
    //** @BRIEF   						再開処理
    //** @RETVAL	onResume
    //=========================================================================
    @Override
    protected void onResume() {
        super.onResume();

        // Only the stored data is reloaded here; the rows on screen are not rebuilt.
        PgCommon.load_preferences_all();	// 保存されたファイルを読み直す
    }

    //=========================================================================
    //** @BRIEF   						破棄処理
    //** @RETVAL	onDestroy
    //** @NOTE	アプリが消えるときに呼ばれる
    //=========================================================================
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    //=========================================================================
    //** @brief   フォーカス制御に変化が発生したときに呼ばれる
    //** @retval	onWindowFocusChanged
    //=========================================================================
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    //=========================================================================
    //** @brief   他アクテビテから戻ってきた時に呼ばれる
    //=========================================================================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled editor leaves both the list and bSet_RESULT_OK unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MEMBER_REQUEST_CODE:
                    // プリファレンスを読む
                    PgCommon.load_preferences_MemberInfo(null, true, iMemberInfo, iHumanNo);
                    // listView.setAdapter()を実行すると復帰後のListViewが最上段に移動するので、setAdapter()復帰時の先頭項目位置、オフセットを保存しておく
                    ListView listView = findViewById(R.id.lv_main);
                    int index = listView.getFirstVisiblePosition(); //見えている項目の先頭の順番の取得
                    // getChildAt(0) returns null when the list has no rows laid out yet (the screen
                    // was recreated while the editor was open); the offset is then 0.
                    View v = listView.getChildAt(0);
                    int offset = (v == null) ? 0 : v.getTop(); //その部分の項目の上端の位置を取得
                    // Builds a new adapter from the reloaded data. For example, if row 5 was first
                    // visible with its top at -20px, setSelectionFromTop(5, -20) puts it back in
                    // the same place after setAdapter.
                    InflaterMemberListAdapter adp = getListAdapter();
                    listView.setAdapter(adp);
                    listView.setSelectionFromTop(index, offset); //項目を指定した位置へ
                    bSet_RESULT_OK = true;	// 復帰後のresultCode確認用フラグ。バックキー押下時に立っていたら呼び出し元に-1を返す
                    break;
            }
        }
    }

    //=========================================================================
    //** @BRIEF   						ListViewのAdapter取得処理
    //** @RETVAL	getListAdapter
    //** @NOTE	ListViewのAdapterを生成して返す
    //=========================================================================
    private InflaterMemberListAdapter getListAdapter() {
        // 以下の処理でArrayAdapterのコンストラクタに渡すリストを動的に生成する
        ArrayList<InflaterMemberData> dataList = new ArrayList<InflaterMemberData>();

        InflaterMemberData data;

        int iCount = 0;
        // One row per HInfo entry, and iCount always equals i+1. Eleven players therefore show as
        // 1 to 11, and an empty array gives an empty list.
        for(int i=0; i<PgCommon.PgInfo.MInfo[iMemberInfo].HInfo.length; i++) {
            // The ground state comes from getHumanInfo, while the name is read directly from the
            // MInfo array entry.
            PgCommon.HumanInfo HInfo = PgCommon.getHumanInfo(iMemberInfo, i);
            PgCommon.HumanInfo HInfoWork = PgCommon.PgInfo.MInfo[iMemberInfo].HInfo[i];

            data = new InflaterMemberData();

            // ListViewの順番をカウントアップ(1から始まる)
            iCount ++;
            data.setNo(iCount);

            data.setName(HInfoWork.sName);
            String s;
            // Any iGround value other than GroundOn shows the off label.
            if (HInfo.iGround == PgCommonConstants.GroundInfo.GroundOn)
                s = getString(R.string.item_value_GrandOn);
            else
                s = getString(R.string.item_value_GrandOff);
            data.setsCheck(s);
            // リストに追加
            dataList.add(data);
        }

        // アダプターのインスタンスを生成
        return new InflaterMemberListAdapter(this, dataList);
    }

    /**
     * Expects the clicked view's tag to be a PgCommon.MemberListTagInfo that carries the player
     * number and the row's text views.
     */
    public void MemberOnClick(View v)
    {
        // 押されたボタンごとの、タグの中の情報を取得する
        PgCommon.MemberListTagInfo tag = (PgCommon.MemberListTagInfo) v.getTag();

        tvname = null;
        tvname = tag.tvname;

        tvgroundOn = null;
        tvgroundOn = tag.tvgroundOn;

        Intent intent = new Intent(this, editMemberActivity.class);
        intent.putExtra("MemberInfo", iMemberInfo);			//【選手】メンバー情報の番号
        intent.putExtra("HumanNo", tag.iHumanNo);			//【選手】人の番号
        // onActivityResult reads this to know which player's preferences to reload.
        iHumanNo = tag.iHumanNo;										// 保存しておく
        startActivityForResult(intent, MEMBER_REQUEST_CODE);
    }

    // OK/Cancelボタン押下時イベント処理
    public void btnClickOKCancel(View v) {
        // OK returns RESULT_OK whether or not anything was edited. Any other button returns
        // RESULT_CANCELED and ignores bSet_RESULT_OK.
        Intent intent = new Intent();
        int id = v.getId();
        switch(id) {
            case R.id.btn_ok:
                setResult(Activity.RESULT_OK, intent);
                break;
            default:
                setResult(Activity.RESULT_CANCELED, intent);
                break;
        }
        finishActivity();
    }

    /**
     * When the flag is down, no result is set here, so the caller gets whatever result was set
     * earlier, or the default.
     */
    private void setResultOk() {
        // 呼び出し元に返すリザルトコードの設定
        if (bSet_RESULT_OK == true) {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
        }
    }

    //-------------------------------------------------------------------------
    // キー押下イベント処理
    //-------------------------------------------------------------------------
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the down action of the back key is handled here; every other key and action goes to
        // the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    // バックキーを押下
                    // 呼び出し元に返すリザルトコードの設定
                    setResultOk();
                    finishActivity();
                    // Returns after finishing, so the base class does not also process this back
                    // press.
                    return false;
            }
        }
        return super.dispatchKeyEvent(event);

    }

}
