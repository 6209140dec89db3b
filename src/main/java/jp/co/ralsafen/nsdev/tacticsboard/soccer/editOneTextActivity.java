/*
 * Lets the user enter or rename the name of a saved entry, either normal data or a recording as
 * chosen by the "RecMode" extra, and returns the name to the caller. onCreate sets the title, hint
 * and starting text. An existing entry ("iSelectNo" not -1) shows its name from the matching
 * PgCommon WList, and a new one shows a default name. On OK, btnClickOKCancel rejects an empty
 * name or one that matches another saved entry in that mode's SharedPreferences file, showing a
 * message box. Otherwise it hides the keyboard and returns RESULT_OK with "iSelectNo" and "Name",
 * while other buttons return RESULT_CANCELED.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;

// *****************************************************************************
/// <summary>
/// Activity		: 書き出しを行う際のデータ名称を設定するためのActivity
/// </summary>
// *****************************************************************************
public class editOneTextActivity extends NSDEV_adViewStdActivity {

    /**
     * Assigned in onCreate; closeSoftInputFromWindow checks it for null before use.
     */
    EditText ed_data	;							// 入力箇所

    /**
     * Recording keys put this before the normal key name, giving for example "Rec_DataName3" for
     * index 3.
     */
    private static final String RecordingBaseName = "Rec_";							// 録画データのキーの接頭辞

    // パラメータで自身が録画のモードであることを渡してくる
    int iRecMode;
    // 該当の番号(新規の場合は-1)
    int iSelectNo;

    //=========================================================================
    //** @BRIEF   作成処理
    //** @RETVAL	onCreate
    //** @NOTE	作成時に1度のみ呼ばれる
    //=========================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Loaded before super.onCreate and before the WList lookups below read PgCommon.
        PgCommon.load_preferences(null);
        setContentView(R.layout.edit_onetext);

        TextView tv;

        super.onCreate(savedInstanceState);

        // Intentの取得
        Intent intent = getIntent();

        // 該当の番号(新規の場合は-1)
        iSelectNo = intent.getIntExtra("iSelectNo", -1);

        // インテントより、入力された値の取得
        iRecMode = intent.getIntExtra("RecMode", 0);
        // 0 means normal data, and any other value is treated as recording mode.
        if (iRecMode == 0) {
            tv = findViewById(R.id.tv_title);
            tv.setText(getString(R.string.edit_new_data_name_title));
            ed_data = findViewById(R.id.ed_data);
            ed_data.setHint(getString(R.string.edit_new_data_name));
            // iSelectNo is used directly as the WList index, so it must be within that list.
            if (iSelectNo != -1) {
                PgCommon.WriteOneDataInfo WInfo;
                WInfo = PgCommon.WriteAnyDataInfo.WList.get(iSelectNo);
                ed_data.setText(WInfo.DataName);
            }
            else {
                ed_data.setText(getString(R.string.DataWriteFileName));
            }
        }
        else {
            tv = findViewById(R.id.tv_title);
            tv.setText(getString(R.string.edit_new_movies_data_name_title));
            ed_data = findViewById(R.id.ed_data);
            ed_data.setHint(getString(R.string.edit_new_movies_data_name));
            if (iSelectNo != -1) {
                PgCommon.WriteOneDataInfo WInfo;
                WInfo = PgCommon.WriteRecordingAnyDataInfo.WList.get(iSelectNo);
                ed_data.setText(WInfo.DataName);
            }
            else {
                ed_data.setText(getString(R.string.MoveWriteFileName));
            }
        }

    }

    //=========================================================================
    //** @BRIEF   						再開処理
    //** @RETVAL	onResume
    //=========================================================================
    @Override
    protected void onResume() {
        super.onResume();

        PgCommon.load_preferences(null);	// 保存されたファイルを読み直す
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

    // OK/Cancelボタン押下時イベント処理
    public void btnClickOKCancel(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        switch(id) {
            case R.id.btn_ok:
                 String name = ed_data.getText().toString();
                boolean bNameError = false;

                String sMsg = "";

                // 文字列チェック
                if (!Nsdev_stdCommon.NSDStr.isNull(name))
                {
                    // 通常データ/録画データで確認するファイルが変わる
                    if (iRecMode == 0) {
                        // Reads the normal-data name file, whose keys run "DataName0" up to
                        // iDataCount-1. The entry being edited is skipped, so keeping its current
                        // name is allowed.
                        SharedPreferences wrSharedPref = getDataListSharedPreferences(false);

                        // 既存の名称と重複が無いかチェックする
                        for (int i = 0; i < PgCommon.WriteAnyDataInfo.iDataCount; i++)
                        {
                            // 選択中以外と，名称が重複しているか
                            if (iSelectNo != i) {
                                // 中身を取りだす
                                String sTmp = wrSharedPref.getString("DataName" + String.valueOf(i), "");
                                // 一致しているか
                                if (sTmp.equals(name)) {
                                    // 一致したので抜ける
                                    bNameError = true;
                                    sMsg = getString(R.string.edit_Equal_name);
                                    // Stops at the first duplicate found, since one match is
                                    // enough to reject the name.
                                    break;
                                }
                            }
                        }
                    }
                    else
                    {
                        // Reads the recording name file, whose keys carry the "Rec_" prefix and
                        // are bounded by the recording iDataCount.
                        SharedPreferences wrSharedPref = getDataListSharedPreferences(true);

                        // 既存の名称と重複が無いかチェックする
                        for (int i = 0; i < PgCommon.WriteRecordingAnyDataInfo.iDataCount; i++)
                        {
                            // 選択中以外と，名称が重複しているか
                            if (iSelectNo != i) {
                                // 中身を取りだす
                                String sTmp = wrSharedPref.getString(RecordingBaseName + "DataName" + String.valueOf(i), "");
                                // 一致しているか
                                if (sTmp.equals(name)) {
                                    // 一致したので抜ける
                                    bNameError = true;
                                    sMsg = getString(R.string.edit_Equal_name);
                                    break;
                            }
                            }
                        }
                    }
                }
                else
                {
                    // The message names data or recordings depending on the mode.
                    bNameError = true;
                    if (iRecMode == 0)
                        sMsg = getString(R.string.edit_input_data);
                    else
                        sMsg = getString(R.string.edit_input_movies_data);
                }

                // On error the screen stays open with the typed text, so the user can correct it.
                if (bNameError) {
                    PgCommon.MsgBox(this, sMsg);
                }
                else {
                    // キーボードをしまう
                    closeSoftInputFromWindow();

                    // A fresh Intent carries the result, and the one created at the top is left
                    // unused on this path.
                    intent = new Intent();

                    // Returning -1 tells the caller this is a new entry rather than a rename.
                    intent.putExtra("iSelectNo", iSelectNo);		// 該当の番号(新規の場合は-1)
                    intent.putExtra("Name", name);			// 利用者の入力したところ

                    setResult(Activity.RESULT_OK, intent);
                    finishActivity();
                }

                break;
            default:
                // Hides the keyboard before finishing on both the cancel and the success path.
                closeSoftInputFromWindow();
                setResult(Activity.RESULT_CANCELED, intent);
                finishActivity();
                break;
        }
    }

    /**
     *　ソフトキーボードを閉じます
     */
    private void closeSoftInputFromWindow() {
        if (null != ed_data) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(ed_data.getWindowToken(), 0);
        }
    }

    /**
     * 保存したデータ名称情報を取得する
     * @param bRecMode 録画データの場合はtrue
     * @return データ名称一覧のSharedPreferences
     */
    private SharedPreferences getDataListSharedPreferences(boolean bRecMode){
        SharedPreferences sharedPref;

        // The file name is the Preferences string plus "_RecDList" for recordings or "_DList" for
        // normal data.
        if (bRecMode) {
            sharedPref = this.getSharedPreferences(getString(R.string.Preferences) + "_RecDList", Context.MODE_PRIVATE);
        }
        else {
            sharedPref = this.getSharedPreferences(getString(R.string.Preferences) + "_DList", Context.MODE_PRIVATE);
        }

        return sharedPref;
    }

}
