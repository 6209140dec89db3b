package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;

public class MainActivity extends NSDEV_adViewStdActivity {

    //-----   メンバ変数   -----
    //  データ
    ArrayList<PgCommon.CoatInfo> CoatInfoList = new ArrayList<PgCommon.CoatInfo>();
    Paint p_line;     //ペン情報

    //  部品
    private nsdev_touchpenSV img_main;
    private nsdev_touchpenSV2 img_main2;
    private ImageView iv_mode;

    /**
     * 全ての保存データを保存するタスク
     * 擬似マルチタスク用
     */
    class Save_preferences_allTask {
        /** 前処理 */
        void onPreExecute(){
        }
        /**
         * The worker thread only posts back to the main looper, so save_preferences_all and
         * onPostExecute both run on the UI thread. This keeps the calls in the same order as the
         * button presses.
         */
        void execute(){
            onPreExecute();
            ExecutorService ex = Executors.newSingleThreadExecutor();
            AsyncRunnable r1 = new AsyncRunnable();
            ex.submit(r1);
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
        final boolean bRecData1 = bRecData;
        readWriteAnyDataInfo(bRecData1);

        final String[] arreditText = getDataNameList(false, bRecData1);
        final List<Integer> checkedItems = new ArrayList<Integer>();
        // The selection starts at row 0 to match the initial checked item passed to
        // setSingleChoiceItems. Pressing OK without touching the list therefore acts on the first
        // entry.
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
        if (bRecData1) {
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
                        deleteData(iSelectNo, bRecData1);			//保存データの削除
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
                    if (bRecData1) {
                        // The user sees a 1-based number, while iSelectNo stays 0-based for
                        // deleteData.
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
        final boolean bRecData1 = bRecData;
        final MainActivity context = this;

        readWriteAnyDataInfo(bRecData1);

        final String[] arreditText = getDataNameList(false, bRecData1);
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
                    if (bRecData1) {
                        // The request code tells onActivityResult which list was renamed: 8 for
                        // anime data and 3 for board data. RecMode passes the same choice to the
                        // editor.
                        iRequestCode = 8;
                        iRecMode = 1;
                    } else {
                        iRequestCode = 3;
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
        // Runs from iWriteCountNo up to the array length. With isNew the array has one extra slot
        // and slot 0 holds the "new" title, so the list index is i - 1 (iNewFlag -1). Example: 3
        // saved items with isNew gives slots 1..3 reading WList 0..2.
        for (int i = iWriteCountNo;i < arreditText.length;i++) {
            if (bRecData) {
                WriteOneDataInfo = PgCommon.WriteRecordingAnyDataInfo.WList.get(i + iNewFlag);
            } else {
                WriteOneDataInfo = PgCommon.WriteAnyDataInfo.WList.get(i + iNewFlag);
            }
            String StrDataName;
            // An unnamed entry is labelled with its save time instead, so every row has some text.
            if (Nsdev_stdCommon.NSDStr.isNull(WriteOneDataInfo.DataName)) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(WriteOneDataInfo.WTime);
                StrDataName = cal.getTime().toString();
            } else {
                StrDataName = WriteOneDataInfo.DataName;
            }
            // The shown number is the array slot plus iWritePosi, so numbering starts at 1 whether
            // or not the "new" entry is present. Slot 0 (the new entry) keeps its own title and
            // gets no number.
            arreditText[i] = "No" + String.valueOf(i + iWritePosi) + ": " + StrDataName;
        }

        return arreditText;
    }

    /**
     * 保存されたデータ情報を読み込む
     * @param bRecData	true:アニメモードの保存データの設定。false:作戦モードの保存データの設定
     */
    private void readWriteAnyDataInfo(boolean bRecData) {
        SharedPreferences prefs = getDataListSharedPreferences(bRecData);
        if (bRecData) {
            PgCommon.WriteRecordingAnyDataInfo.WCount = prefs.getLong("Rec_"+"WCount", 0);
            PgCommon.WriteRecordingAnyDataInfo.iDataCount = prefs.getInt("Rec_"+"iDataCount", PgCommon.WriteRecordingAnyDataInfo.iDataCount);
            PgCommon.WriteRecordingAnyDataInfo.WList.clear();
            // Entries are read by index 0..iDataCount-1 with the same key names that
            // writeSharedPreferencesDataInfo uses. Both methods must keep the "Rec_" prefix and
            // the per-index suffix in step.
            for(int i=0;i<PgCommon.WriteRecordingAnyDataInfo.iDataCount;i++) {
                PgCommon.WriteOneDataInfo WriteOneDataInfo = new PgCommon.WriteOneDataInfo();
                WriteOneDataInfo.WTime = prefs.getLong("Rec_"+"WTime" + String.valueOf(i), WriteOneDataInfo.WTime);
                WriteOneDataInfo.DataName = prefs.getString("Rec_"+"DataName" + String.valueOf(i), WriteOneDataInfo.DataName);
                WriteOneDataInfo.DataFileName = prefs.getString("Rec_"+"DataFileName" + String.valueOf(i), WriteOneDataInfo.DataFileName);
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
    public void saveData(int iSelectNoView, String strDataName, boolean second) throws IOException {
        // iSelectNoView 0 means "new entry". Any other value is the 1-based row from a list that
        // had the new entry first, so it maps to WList index iSelectNoView - 1.
        int iSelectNo;
        PgCommon.WriteOneDataInfo WriteOneDataInfo;
        if (second) {
            if (iSelectNoView != 0) {
                iSelectNo = iSelectNoView - 1;
                WriteOneDataInfo = PgCommon.WriteRecordingAnyDataInfo.WList.get(iSelectNo);
                if (!Nsdev_stdCommon.NSDStr.isNull(strDataName)) {
                    WriteOneDataInfo.DataName = strDataName;	//データ名を上書きする
                }
            } else {
                // WCount only ever grows, so each new entry gets a fresh file name suffix even
                // after deletions. At Long.MAX_VALUE it wraps to 1 rather than overflowing to a
                // negative number.
                if (PgCommon.WriteRecordingAnyDataInfo.WCount == Long.MAX_VALUE) {
                    PgCommon.WriteRecordingAnyDataInfo.WCount = 1;
                } else {
                    PgCommon.WriteRecordingAnyDataInfo.WCount++;
                }
                WriteOneDataInfo = new PgCommon.WriteOneDataInfo();
                Calendar cal = Calendar.getInstance();
                WriteOneDataInfo.WTime = cal.getTime().getTime();
                WriteOneDataInfo.DataName = strDataName;
                // The data file name is built from the prefix and the counter, for example
                // "…Rec__D_5" for WCount 5. The same name is passed to getSharedPreferences just
                // below.
                WriteOneDataInfo.DataFileName = getString(R.string.Preferences)+"Rec__D_" + String.valueOf(PgCommon.WriteRecordingAnyDataInfo.WCount);
                PgCommon.WriteRecordingAnyDataInfo.WList.add(WriteOneDataInfo);
            }
            //アニメ情報ファイルの保存
            SharedPreferences prefs = getSharedPreferences(WriteOneDataInfo.DataFileName, MODE_PRIVATE);
            PgCommon.save_preferences_RecordingInfo(prefs.edit(), PgCommon.PgInfo.recordingInfo, 0);
        } else {
            if (iSelectNoView != 0) {
                iSelectNo = iSelectNoView - 1;
                WriteOneDataInfo = PgCommon.WriteAnyDataInfo.WList.get(iSelectNo);
                if (!Nsdev_stdCommon.NSDStr.isNull(strDataName)) {
                    WriteOneDataInfo.DataName = strDataName;	//データ名を上書きする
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
                // Board data and its picture share one WCount, for example "…_D_7" and "…_P_7", so
                // each pair stays matched.
                WriteOneDataInfo.DataFileName = getString(R.string.Preferences)+"_D_" + String.valueOf(PgCommon.WriteAnyDataInfo.WCount);
                WriteOneDataInfo.DataPicFileName = getString(R.string.Preferences)+"_P_" + String.valueOf(PgCommon.WriteAnyDataInfo.WCount);
                PgCommon.WriteAnyDataInfo.WList.add(WriteOneDataInfo);
            }
            //作戦ボード情報ファイルの保存

            SharedPreferences prefs = getSharedPreferences(WriteOneDataInfo.DataFileName, MODE_PRIVATE);
            PgCommon.save_preferences(16383, prefs, true, false, true, false);
            //画面内容の保存（イメージ）
            createPicFile(getFilesDir().toString() + "/" + WriteOneDataInfo.DataPicFileName);
        }
        // Writing the list index last means the index is saved only after the entry's own data has
        // been saved.
        writeSharedPreferencesDataInfo(second);	// 任意のデータ一覧情報更新、保存
    }

    /**
     * 任意のデータを削除する
     */
    public void deleteData(int iSelectNo, boolean second) throws IOException {
        // iSelectNo is 0-based here, matching a list shown without the "new" entry. The entry's
        // own preferences are cleared before it is removed from WList, because the file name is
        // read from that entry.
        if (second) {
            PgCommon.WriteOneDataInfo WriteOneDataInfo = PgCommon.WriteRecordingAnyDataInfo.WList.get(iSelectNo);
            //削除するファイルが保存してあるSharedPreferencesの設定値の削除
            SharedPreferences prefs = getSharedPreferences(WriteOneDataInfo.DataFileName, MODE_PRIVATE);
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
            // A missing picture file is not an error. The entry is still removed.
            if (mFile.exists() == true) {
                mFile.delete();
            }
            PgCommon.WriteAnyDataInfo.WList.remove(iSelectNo);
        }
        writeSharedPreferencesDataInfo(second);	// 任意のデータ一覧情報更新、保存
    }

    /**
     * 任意のデータ一覧情報をsharedpreferenceに保存
     * @param bRecData true:アニメーションデータの場合	false:作戦データの場合
     */
    private void writeSharedPreferencesDataInfo(boolean bRecData) {
        PgCommon.WriteOneDataInfo WriteOneDataInfo;

        //データをsharedpreference領域に記録
        SharedPreferences prefs = getDataListSharedPreferences(bRecData);
        SharedPreferences.Editor prefEdit = prefs.edit();
        if (bRecData) {
            prefEdit.putLong("Rec_"+"WCount", PgCommon.WriteRecordingAnyDataInfo.WCount);
            // iDataCount is rebuilt from the list size on every write, so a deletion shrinks the
            // saved count. Keys above the new count are left in place, but readWriteAnyDataInfo
            // never reads past iDataCount.
            PgCommon.WriteRecordingAnyDataInfo.iDataCount = PgCommon.WriteRecordingAnyDataInfo.WList.size();
            prefEdit.putInt("Rec_"+"iDataCount", PgCommon.WriteRecordingAnyDataInfo.iDataCount);
            for(int i=0;i<PgCommon.WriteRecordingAnyDataInfo.WList.size();i++) {
                WriteOneDataInfo = PgCommon.WriteRecordingAnyDataInfo.WList.get(i);
                prefEdit.putLong("Rec_"+"WTime" + String.valueOf(i), WriteOneDataInfo.WTime);
                prefEdit.putString("Rec_"+"DataName" + String.valueOf(i), WriteOneDataInfo.DataName);
                prefEdit.putString("Rec_"+"DataFileName" + String.valueOf(i), WriteOneDataInfo.DataFileName);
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
        prefEdit.commit();
    }

    /**
     * 画像ファイルの作成（保存）
     */
    private boolean createPicFile(String FileName) throws IOException {
        boolean bRet = false;
        try {
            //画像の保存
            if ((null != img_main) && (null != img_main.getBmp())) {
                FileOutputStream fos = new FileOutputStream( FileName );
                Bitmap bmp =  img_main.getBmp();
                // PNG is lossless, so the quality argument 0 does not lower the image quality.
                bmp.compress(Bitmap.CompressFormat.PNG, 0, fos );
                fos.flush();
                fos.close();
                bRet = true;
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
        // The stored image is copied onto the existing bitmap, so nothing is loaded until the view
        // has a bitmap.
        if ((null == img_main) || (null == img_main.getBmp())) return ;		//イメージにビットマップが未設定の場合は何もしない

        File f = new File(FileName);
        if (f.exists()) {
            try {
                Bitmap bmp = BitmapFactory.decodeStream(new FileInputStream(f));
                img_main.ClearCopyBmp(bmp);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存データの一覧情報を保存しているSharedPreferenceを取得する
     * @param second	true:アニメーションデータ用
     */
    private SharedPreferences getDataListSharedPreferences(boolean second) {
        if (second) {
            return getSharedPreferences(getString(R.string.Preferences)+"_RecDList", Context.MODE_PRIVATE);
        } else {
            return getSharedPreferences(getString(R.string.Preferences)+"_DList", Context.MODE_PRIVATE);
        }
    }

    /**
     *
     * ペン設定
     */
    private ArrayList<PgCommon.MenuAlphaInfo> menuAlphaInfoArrayList;
    private void init_pen() {
        menuAlphaInfoArrayList = PgCommon.setMenu_penAlphaList(MainActivity.this);
        // Round joins and caps are set once here. changePen later changes only colour, width,
        // alpha and style.
        p_line = new Paint();
        p_line.setStyle(Paint.Style.STROKE);
        p_line.setStrokeJoin(Paint.Join.ROUND);    // 線の角を丸く
        p_line.setStrokeCap(Paint.Cap.ROUND); // 線の端を丸く
        changePen();
    }

    private void changePen() {
        changePen(null);
    }
    private void changePen(PgCommon.PenSelectInfo PenSelectInfo) {
        if (null == PenSelectInfo) {
            PenSelectInfo = PgCommon.PgInfo.penSelectInfoViewArrayList.get(PgCommon.PgInfo.iPenSelectStyleUsedNo);
        }
        //ペンの種類によって直前のペン番号を記録するかどうかの判断
        if ((12 != PenSelectInfo.iPenStyle)
                && (13 != PenSelectInfo.iPenStyle)) {
            PgCommon.PgInfo.iBeforePenSelectStyleUsedLineNo = PgCommon.PgInfo.iPenSelectStyleUsedNo;
        }

        MainSub.PenRelation.PenIdInfo PenIdInfo = MainSub.PenRelation.getIdInfo(PenSelectInfo.iPenStyle);
        iv_mode.setImageResource(PenIdInfo.iconId);
        PgCommon.save_preferences(1024 , null, false, false, false, false);
        PgCommon.UsedPenInfo UsedPenInfo = PgCommon.PgInfo.usedPenInfo[PenSelectInfo.iPenStyle];
        switch (PenSelectInfo.iPenStyle) {
            case 12:
                //消しゴムペンの場合、描画をクリアするペンを設定する
                Paint p_erase = new Paint();
                // CLEAR mode makes the stroke erase pixels to transparent, whatever the paint's
                // colour.
                p_erase.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                p_erase.setStrokeWidth(UsedPenInfo.PenWidth);
                img_main.setPen(p_erase);
                img_main2.setPen(p_erase);
                break;
            // Style 13 leaves the current pen on the views unchanged.
            case 13:
                //ペンの設定は変更しない
                break;
            default:
                p_line.setColor(UsedPenInfo.PenColor);            //ペン設定
                p_line.setStrokeWidth(UsedPenInfo.PenWidth);      //setStrokeWidth で線の太さを指定できる
                //alphaのセット
                p_line.setAlpha(UsedPenInfo.iAlpha);		//ペンの透明度
                // With bStrokeFull, shapes are filled as well as outlined. Otherwise only the
                // outline is drawn.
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
            case KeyEvent.KEYCODE_BACK:
                // Only ACTION_DOWN ends the screen, so one press does not run the finish twice.
                // Returning false stops the superclass from also handling back.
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

        int id = v.getId();
        if (id == R.id.ib_anime_rec || id == R.id.ib_anime_edit) {	//アニメーション記録・編集押下時
            // The edit line info is taken before the menu opens, so the menu actions work on the
            // current line.
            if (R.id.ib_anime_edit == v.getId()) {
                setEditLineInfo();
            }
            openContextMenu(v);	//コンテキストメニュー表示
        } else if (id == R.id.btn_menu) {					//メニューボタン押下時
            if (PgCommon.isStateAnime()) {
                // When no moves were recorded, each person's and ball's path is cut down to its
                // last point and move-related run entries are dropped. This happens before the
                // save below, so only the start positions are kept.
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
                    // The index only moves forward when nothing was removed, because removing
                    // shifts the next item into slot i.
                    while (PgRunInfo.RunInfoList.size() > i) {
                        // Run styles 1, 2, 3 and 5 are removed. Every other style stays.
                        switch (PgRunInfo.RunInfoList.get(i).RunStyle) {
                        case 1:
                        case 2:
                        case 3:
                        case 5:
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
        // The board-mode list file is read even in anime mode. In that case the "Rec_iDataCount"
        // key is looked up in that file, not in the "_RecDList" file that
        // writeSharedPreferencesDataInfo writes to.
        SharedPreferences prefs = getDataListSharedPreferences(false);
        if (PgCommon.isStateAnime()) {
            PgCommon.WriteRecordingAnyDataInfo.iDataCount = prefs.getInt("Rec_"+"iDataCount", PgCommon.WriteRecordingAnyDataInfo.iDataCount);
        } else {
            PgCommon.WriteAnyDataInfo.iDataCount = prefs.getInt("iDataCount", PgCommon.WriteAnyDataInfo.iDataCount);
        }

        // Ball management is enabled only when exactly one ball is in use.
        boolean bIsUsedBall = (1 == MainSub.BallInfo.getUsedBallCount(CoatInfoList));
        MenuItem mi_menu_ball_management = menu.findItem(R.id.menu_ball_management);
        if (null != mi_menu_ball_management) {
            mi_menu_ball_management.setEnabled(bIsUsedBall);
        }
        // Court management can only be used in state 1. In other states it is turned off here, and
        // it is never turned back on in this method.
        if (PgCommon.PgInfo.StateStyle != 1) {    //状態が1以外の場合はコート管理メニューを無効にする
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
        super.onCreateContextMenu(menu, v, menuInfo);
        setMenu(menu, v);
    }
    @Override
    public boolean onPrepareOptionsMenu (Menu menu){
        setMenu(menu,null);
        return super.onPrepareOptionsMenu(menu);
    }
}
