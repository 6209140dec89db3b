package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.ralsafen.nsdev.colorpickerlibrary.NSDEV_ColorPicker_Activity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;

public class MainActivity extends NSDEV_adViewStdActivity {

    private int[][] groudOnOffInfo;

    private TextView tv_name;
    private nsdev_touchpenSV img_main;

    private ListView lv_menu;
    private boolean bNSDEV_ColorPicker_Activity;
    private ArrayList<PgCommon.MenuAlphaInfo> menuAlphaInfoArrayList;
    private boolean movies_lineAllErase = false;

    ArrayList<PgCommon.CoatInfo> CoatInfoList = new ArrayList<>();
    ArrayList<PgCommon.BallStyle> BallStyleList = new ArrayList<>();
    private boolean bPictureListActivity;
    private int iBallIDTmp = 0;

    private final Context _ct = this;

    MainSub.PenRelation.PenStyleAdapter penStyleAdapter;

    class SetBallInfoAdapterTask {
        private ListView _lv = null;
        void onPreExecute() {}
        void onPostExecute() {}
        void execute(ListView lvData) {
            onPreExecute();
            _lv = lvData;
            // A new single-thread executor is created on every call and never shut down. Each call
            // leaves one idle worker thread behind.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(new AsyncRunnable());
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
        // The line being edited is committed before any menu action, so actions that save or clear
        // lines see it.
        setEditLineInfo();
        switch (item.getItemId()) {
            case R.id.menu_member_size:
                PgCommon.setMenu_No(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface inDialog, int which) {
                        // The dialog row index is 0-based and sizes start at 1, so row 0 gives
                        // size 1. Height is forced equal to width, keeping the figures square.
                        PgCommon.PgInfo.OneData_Width = which + 1;
                        PgCommon.PgInfo.OneData_Height = PgCommon.PgInfo.OneData_Width;
                        inDialog.cancel();
                        // Preferences are saved before the view is resized and redrawn, so the
                        // stored size matches what is shown.
                        PgCommon.save_preferences(128, null, false, false, false,  false);
                        changeItemViewSize(0);
                        DrawData(-1);
                    }
                }, R.string.menu_member_size,  PgCommon.PgInfo.OneData_Width, 100);
                break;
            case R.id.menu_member_textsize:
                PgCommon.setMenu_No(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface inDialog, int which) {
                        PgCommon.PgInfo.NameSize = which + 1;
                        inDialog.cancel();
                        PgCommon.save_preferences(128, null, false, false, false,  false);
                        tv_name.setTextSize(PgCommon.PgInfo.NameSize);
                        DrawData(-1);
                    }
                }, R.string.menu_member_textsize,  PgCommon.PgInfo.NameSize,100);
                break;
            case R.id.menu_coat_management: {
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
                            case 0:
                                // The flag blocks a second colour picker opening from a fast
                                // double tap. It is set before the activity starts, so the result
                                // handling has to clear it again.
                                if (bNSDEV_ColorPicker_Activity) {
                                    return;
                                }
                                bNSDEV_ColorPicker_Activity = true;

                                // インテントのインスタンス生成
                                Intent intentbackground = new Intent(ct, NSDEV_ColorPicker_Activity.class);

                                intentbackground.putExtra("str_title", getString(R.string.label_color_select));
                                if (animeStyle) {
                                    // In recording mode the background colour is read from the
                                    // recording. Otherwise the still board's colour is the
                                    // default.
                                    intentbackground.putExtra("int_old_color", PgCommon.PgInfo.recordingInfo.iBackColor);
                                } else {
                                    intentbackground.putExtra("int_old_color", PgCommon.PgInfo.iBackColor);
                                }

                                // 別画面の呼び出し
                                startActivityForResult(intentbackground, 2);
                                break;
                            case 1:
                                // Same guard against a double launch for the picture list.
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

                                // An ID of 0 means no coat has been chosen yet, so the first
                                // coat's ID stands in. The index search below then always finds a
                                // match.
                                if (iCoatIDTmp == 0) {
                                    itemTMP = MainSub.CoatInfo.getCoatInfo(0, CoatInfoList);
                                    iCoatIDTmp = itemTMP.ID;
                                }

                                int iCoatNoTmp = 0;
                                // Every coat is passed as numbered extras. The selected index
                                // keeps the last matching position; if there is no match it stays
                                // 0.
                                for (int i = 0; i < CoatInfoList.size(); i++) {
                                    itemTMP = CoatInfoList.get(i);
                                    if (iCoatIDTmp == itemTMP.ID) {
                                        iCoatNoTmp = i;
                                    }

                                    intentbackground2.putExtra("int_pic_id_" + String.valueOf(i), itemTMP.picID);
                                    intentbackground2.putExtra("int_pic_Rotate_" + String.valueOf(i), itemTMP.iRotate);
                                    intentbackground2.putExtra("str_pic_name_" + String.valueOf(i), itemTMP.CoatName);
                                }
                                intentbackground2.putExtra("int_selectno", iCoatNoTmp);

                                startActivityForResult(intentbackground2, 6);
                                break;
                        }
                    }
                });
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                setAlertTitle(this, dialog, getString(R.string.menu_coat_management));
                dialog.setView(lv_menu);

                dialog.setPositiveButton(getString(R.string.msg_return), new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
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
                                Intent intentbackground2 = new Intent(ct, pictureListActivity.class);
                                // 次画面のアクティビティ指定
                                intentbackground2.putExtra("str_title", getString(R.string.select_backballno));
                                intentbackground2.putExtra("int_pic_count", BallStyleList.size());

                                intentbackground2.putExtra("int_backcolor", Color.BLACK);

                                // This local shadows the iBallIDTmp field on purpose. The field
                                // must keep the ID from dialog opening for the change check on
                                // return, while this value only picks the preselected row.
                                int iBallIDTmp = 0;
                                if (PgCommon.isStateAnime()) {
                                    iBallIDTmp = PgCommon.PgInfo.recordingInfo.MoveStartBallID;
                                } else {
                                    iBallIDTmp = PgCommon.PgInfo.iBallID;
                                }
                                PgCommon.BallStyle item;
                                int iBallNoTmp = 0;
                                // Every picture is passed as numbered extras, int_pic_id_0 and so
                                // on up to int_pic_count - 1. If no ID matches, row 0 is
                                // preselected.
                                for (int i = 0; i < BallStyleList.size(); i++) {
                                    item = BallStyleList.get(i);
                                    if (iBallIDTmp == item.ID) {
                                        iBallNoTmp = i;
                                    }

                                    intentbackground2.putExtra("int_pic_id_" + String.valueOf(i), item.picID);
                                    // Ball pictures are always sent with rotation 0 and on a black
                                    // background, unlike the coat list, which sends each coat's
                                    // own rotation and background colour.
                                    intentbackground2.putExtra("int_pic_Rotate_" + String.valueOf(i), 0);
                                    intentbackground2.putExtra("str_pic_name_" + String.valueOf(i), item.BallName);
                                }
                                intentbackground2.putExtra("int_selectno", iBallNoTmp);

                                startActivityForResult(intentbackground2, 7);
                                break;
                            case 1:
                                PgCommon.setMenu_No(ct, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface inDialog, int which) {
                                        // Same 0-based row to 1-based size rule for the ball. The
                                        // adapter is rebuilt afterwards so the list preview shows
                                        // the new size.
                                        PgCommon.PgInfo.OneBall_Width = which + 1;
                                        PgCommon.PgInfo.OneBall_Height = PgCommon.PgInfo.OneBall_Width;
                                        inDialog.cancel();
                                        PgCommon.save_preferences(128, null, false, false, false,  false);
                                        changeItemViewSize(1);
                                        DrawData(-1);

                                        InflaterAlertListAdapter ia;
                                        ia = MainSub.BallInfo.getBallInfoAdapter(_ct, BallStyleList, img_main, lv);
                                        lv.setAdapter(ia);
                                    }
                                }, R.string.menu_ball_size, PgCommon.PgInfo.OneBall_Width,100);
                                break;
                            case 2: {
                                PgCommon.PgRunInfo pgRunInfo = PgCommon.getPgRunInfo();
                                PgCommon.XYInfo xyinfo = new PgCommon.XYInfo();
                                xyinfo.setfxfy = false;
                                xyinfo.ix_No = 1;
                                xyinfo.iy_No = 1;
                                // Adds a second ball: a new position at grid cell (1, 1) is
                                // appended to ball 0's XY list. A style 2 run entry is recorded so
                                // the step can be replayed or counted.
                                pgRunInfo.BInfo[0].XYList.add(xyinfo);

                                PgCommon.RunInfo newRunInfo = new PgCommon.RunInfo();
                                newRunInfo.RunStyle = 2;
                                newRunInfo.iBallInfo = 0;
                                PgCommon.setRunHumanBallInfo(newRunInfo);
                                // iLineNo marks how many lines existed when this run happened, as
                                // the last line index. With no lines drawn yet it is -1.
                                newRunInfo.iLineNo = pgRunInfo.LineList.size() - 1;
                                pgRunInfo.RunInfoList.add(newRunInfo);

                                // In recording mode with anime style 2, the new entry is flagged
                                // as an edit change.
                                if ((PgCommon.PgInfo.StateStyle == 2) && (PgCommon.PgInfo.StateAnimeStyle == 2)) {
                                    newRunInfo.bEditChange = true;
                                }
                                PgCommon.setTV_Count(ct, -1);

                                DrawData_Ball(-1);

                                // Rebuilding the ball list adapter is posted back to the main
                                // thread, because views may only be touched there. The worker
                                // thread does no work of its own apart from posting.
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
                        // iBallIDTmp holds the ball ID from when the dialog opened. A style 5 run
                        // entry, with before and after IDs, is written only when the ball picture
                        // actually changed. Closing with the same ball records nothing.
                        if(iBallIDTmp != PgCommon.PgInfo.iBallID) {
                            PgCommon.PgRunInfo pgRunInfo = PgCommon.getPgRunInfo();
                            PgCommon.RunInfo newRunInfo = new PgCommon.RunInfo();
                            newRunInfo.RunStyle = 5;

                            {
                                // The ball IDs are stored in the iGround fields of the run entry.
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
                // Selecting the pen view for style 12 first and applying it changes the pen once,
                // before the wanted mode below is chosen and applied again.
                PgCommon.PgInfo.iPenSelectStyleUsedNo = MainSub.PenRelation.getPenViewListNo(12);
                changePen();

                switch (item.getItemId()) {
                    case R.id.menu_mode_move:
                        PgCommon.PgInfo.iPenSelectStyleUsedNo = MainSub.PenRelation.getPenViewListNo(13);
                        break;
                    case R.id.menu_mode_line:
                        // Line mode goes back to the last line pen. If that pen is of style 12 or
                        // 13, which belong to the erase and move modes, the first pen of any other
                        // style is used instead. If every pen is 12 or 13, the previous choice
                        // stays.
                        PgCommon.PgInfo.iPenSelectStyleUsedNo = PgCommon.PgInfo.iBeforePenSelectStyleUsedLineNo;
                        int iStyle = PgCommon.PgInfo.penSelectInfoViewArrayList.get(PgCommon.PgInfo.iPenSelectStyleUsedNo).iPenStyle;
                        if ((iStyle == 12) || (iStyle == 13)) {
                            boolean bViewTmp = false;
                            for (int i1 = 0; i1 < PgCommon.PgInfo.penSelectInfoViewArrayList.size(); i1++) {
                                iStyle = PgCommon.PgInfo.penSelectInfoViewArrayList.get(i1).iPenStyle;
                                if ((iStyle == 12) || (iStyle == 13)) {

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
                        PgCommon.PgInfo.iPenSelectStyleUsedNo = MainSub.PenRelation.getPenViewListNo(12);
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
                movies_lineAllErase = false; // チェックフラグをOFF
                setSeparateLine(lv_menu);

                final Context ct = this;
                // クリックした時のイベントをセット、アイテムやボタンなどのViewがクリックされた時に呼び出されるコールバックリスナーを登録
                lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        final ListView lv = (ListView) parent;
                        final int iPenIndex = getMenuPenStyleIndex();
                        switch (position) {
                            case 1:
                                if (bNSDEV_ColorPicker_Activity) {
                                    return;
                                }
                                bNSDEV_ColorPicker_Activity = true;

                                // インテントのインスタンス生成
                                Intent intentBallview = new Intent(ct, NSDEV_ColorPicker_Activity.class);

                                intentBallview.putExtra("str_title", getString(R.string.label_color_select));
                                intentBallview.putExtra("int_old_color", PgCommon.PgInfo.usedPenInfo[iPenIndex].PenColor);

                                startActivityForResult(intentBallview, 1);
                                break;
                            case 2:
                                PgCommon.setMenu_penWidth(ct, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The pen width row is also 0-based, so row 0 gives width
                                        // 1.
                                        PgCommon.PgInfo.usedPenInfo[iPenIndex].PenWidth = which + 1;

                                        // display close
                                        dialog.cancel();
                                        PgCommon.save_preferences(1536, null, false, false, false,  false);
                                        changePen();
                                        refreshPenStyleAdapter(lv);
                                    }
                                }, R.string.menu_pen_width,  PgCommon.PgInfo.usedPenInfo[iPenIndex].PenWidth);
                                break;
                            case 3:
                                PgCommon.setMenu_penAlpha(ct, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Alpha values come from a lookup list rather than from
                                        // the row number, so the dialog rows and
                                        // menuAlphaInfoArrayList must keep the same order.
                                        PgCommon.MenuAlphaInfo ai = menuAlphaInfoArrayList.get(which);
                                        PgCommon.PgInfo.usedPenInfo[iPenIndex].iAlpha = ai.iAlphaValue;

                                        // display close
                                        dialog.cancel();
                                        PgCommon.save_preferences(1536, null, false, false, false,  false);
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
                                                if (animeStyle) {
                                                    if (PgCommon.PgInfo.StateAnimeStyle == 1) {
                                                        if (PgCommon.PgInfo.StateAnimeState == 1) {
                                                            bFirstMoves = true;
                                                        }
                                                    } else if (PgCommon.PgInfo.StateAnimeStyle == 2) {
                                                        bFirstMoves = true;
                                                    }
                                                }
                                                // The recorded line list is cleared at once only
                                                // outside the first frames of a recording. In the
                                                // first-frame case only a flag is set here, and the
                                                // erase is recorded as a clearing line when the pen
                                                // dialog closes.
                                                if (!bFirstMoves) {
                                                    PgCommon.PgRunInfo pgRunInfo = PgCommon.getPgRunInfo();
                                                    int index = 0;
                                                    // Removes every run entry of style 4 in one pass.
                                                    // The index only advances when nothing was removed,
                                                    // because remove() shifts the next element into the
                                                    // current slot; advancing on every step would skip
                                                    // the entry right after each removal.
                                                    while (true) {
                                                        if (pgRunInfo.RunInfoList.size() == 0) {
                                                            break;
                                                        } else {
                                                            if (index < pgRunInfo.RunInfoList.size()) {
                                                                PgCommon.RunInfo run = pgRunInfo.RunInfoList.get(index);
                                                                if (run.RunStyle == 4) { // 4=Line消し
                                                                    pgRunInfo.RunInfoList.remove(index);
                                                                } else {
                                                                    index++;
                                                                }
                                                            } else {
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    // Line entries are dropped after their style 4 run
                                                    // entries are gone. Any remaining run entry that
                                                    // still holds an iLineNo into this list would point
                                                    // past its end.
                                                    pgRunInfo.LineList.clear();
                                                    PgCommon.save_preferences(64, null, false, false, false,  false);
                                                    if (PgCommon.isStateAnime()) {
                                                        // The stored write count follows the now empty line
                                                        // list, so it is always 0 here. Recording mode and
                                                        // still mode each keep their own counter.
                                                        PgCommon.PgInfo.recordingInfo.iLineWriteCount = pgRunInfo.LineList.size();
                                                    } else {
                                                        PgCommon.PgInfo.iLineWriteCount = pgRunInfo.LineList.size();
                                                    }
                                                } else {
                                                    movies_lineAllErase = true;// チェックフラグをON
                                                }

                                                // A CLEAR transfer mode wipes the whole drawing
                                                // surface to transparent, not to a colour, so
                                                // whatever lies beneath the line layer shows
                                                // through.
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
                            if(PgCommon.PgInfo.StateAnimeStyle == 1 ) {
                                // The erase happened while the first frames were active, so it is
                                // stored as a one-point line drawn with a CLEAR paint, style 2. A
                                // run entry of style 4 is added whose iLineNo is the index of that
                                // new line. The list size minus one is only right because the line
                                // was appended just before.
                                if((PgCommon.PgInfo.StateAnimeState == 1 ) && (movies_lineAllErase == true)) {// チェックフラグがＯＮなら
                                    PgCommon.LineInfo lneTmp = new PgCommon.LineInfo();
                                    Paint paint = new Paint();
                                    paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                                    lneTmp.LineColor = paint.getColor();
                                    lneTmp.LineWidth = paint.getStrokeWidth();
                                    lneTmp.LineStyle = 2;
                                    lneTmp.PFList.add(new PointF(0f, 0f));

                                    pgRunInfo.LineList.add(lneTmp);
                                    PgCommon.RunInfo newRunInfo = new PgCommon.RunInfo();
                                    PgCommon.setRunHumanBallInfo(newRunInfo);
                                    newRunInfo.RunStyle = 4;
                                    newRunInfo.iLineNo = pgRunInfo.LineList.size() - 1;
                                    pgRunInfo.RunInfoList.add(newRunInfo);
                                    PgCommon.setTV_Count(_ct, -1);
                                }

                            } else if (PgCommon.PgInfo.StateAnimeStyle == 2) {
                                if(movies_lineAllErase == true) {// チェックフラグがＯＮなら
                                    if (PgCommon.isOkMovePlayNo()) {
                                        // MovePlayNo selects an entry of MoveList, which holds a
                                        // run index or -1. At -1 no run has been played yet, so
                                        // the erase clears the start lines directly; otherwise the
                                        // clearing line is attached to that run's AddLineList.
                                        int iRunIndex = PgCommon.PgInfo.recordingInfo.MoveList.get(PgCommon.PgInfo.recordingInfo.MovePlayNo).intValue();

                                        if (iRunIndex == -1) {
                                            PgCommon.PgInfo.recordingInfo.MoveStartLineList.clear();
                                        } else {
                                            PgCommon.RunInfo runinfoTmp2 = PgCommon.PgInfo.recordingInfo.MoveRunInfoList.get(iRunIndex);

                                            PgCommon.LineInfo lneTmp = new PgCommon.LineInfo();
                                            Paint paint = new Paint();
                                            paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                                            lneTmp.LineColor = paint.getColor();
                                            lneTmp.LineWidth = paint.getStrokeWidth();
                                            lneTmp.LineStyle = 2;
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
                // The preselected row is derived from the stored seconds per picture: 0.3 s gives
                // (int)(3.0) - 1 = row 2, so row i always stands for (i + 1) / 10 seconds. A float
                // such as 0.3f times 10 can land just under 3, and the cast then truncates to the
                // row below.
                builder.setSingleChoiceItems(strings, (int)(  PgCommon.PgInfo.recordingInfo.fMovies_OnePicTime * 10) -1, new DialogInterface.OnClickListener() {//setSingleChoiceItems()メソッドで、ラジオ形式のリストを設定
                    public void onClick(DialogInterface dialog, int which) {
                        // Inverse of the preselection mapping: row 0 stores 0.1 s and row 4 stores
                        // 0.5 s. Keep both sides in step if the list in menu_movies_onetime_list
                        // changes length or step.
                        PgCommon.PgInfo.recordingInfo.fMovies_OnePicTime = (1+ which) / 10f;
                        dialog.cancel();
                    }
                });
                builder.setCancelable(true);
                builder.create().show();

                break;
            }
            case R.id.menu_team_a_management:
                // The ground flags of all 30 members of team 0 are captured and saved before the
                // member editor opens, so the result can be compared with the state before
                // editing. Team size is fixed at 30 here.
                for (int i1 = 0; i1 < 30; i1++) {
                    PgCommon.HumanInfo psi = PgCommon.getHumanInfo(0, i1);
                    groudOnOffInfo[0][i1] = psi.iGround;
                }
                PgCommon.save_preferences_groudOnOffInfo(groudOnOffInfo);
                PgCommon.save_preferences_MemberAll(null);

                // 次画面のアクティビティ指定
                Intent intentTeamA = new Intent(this, editMemberListActivity.class);
                intentTeamA.putExtra("MemberInfo", 0);

                startActivityForResult(intentTeamA, 4);
                break;
            case R.id.menu_team_b_management:
                // Same capture of the ground flags for team 1, before its editor opens.
                for (int i1 = 0; i1 < 30; i1++) {
                    PgCommon.HumanInfo psi = PgCommon.getHumanInfo(1,i1);
                    groudOnOffInfo[1][i1] = psi.iGround;
                }
                PgCommon.save_preferences_groudOnOffInfo(groudOnOffInfo);
                PgCommon.save_preferences_MemberAll(null);
                Intent intentTeamB = new Intent(this, editMemberListActivity.class);
                intentTeamB.putExtra("MemberInfo", 1);
                startActivityForResult(intentTeamB, 5);
                break;
            case R.id.menu_init_a_member:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.menu_init_a_member)
                        .setMessage(R.string.init_a_member)
                        .setPositiveButton(getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PgCommon.PgRunInfo pgRunInfo = PgCommon.getPgRunInfo();
                                // Resetting a team also clears every recorded run, because the
                                // runs refer to member positions that no longer exist.
                                PgCommon.setInitData_Member(0, 0);
                                pgRunInfo.RunInfoList.clear();
                                PgCommon.save_preferences(4104, null, false, true, false,  true);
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
                                PgCommon.setInitData_Member(1, 0);
                                pgRunInfo.RunInfoList.clear();
                                PgCommon.save_preferences(4112, null, false, true, false, true);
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
                                PgCommon.setInitData_Member(0, 0);
                                PgCommon.setInitData_Member(1, 0);

                                PgCommon.XYInfo xyinfo = new PgCommon.XYInfo();
                                xyinfo.setfxfy = false;
                                xyinfo.ix_No = 1;
                                xyinfo.iy_No = 1;
                                // The ball list is reset to a single ball at grid cell (1, 1), and
                                // then all lines, runs and the recording's move data are cleared
                                // together.
                                pgRunInfo.BInfo[0].XYList.clear();
                                pgRunInfo.BInfo[0].XYList.add(xyinfo);

                                pgRunInfo.LineList.clear();
                                PgCommon.PgInfo.recordingInfo.MoveLineList.clear();
                                pgRunInfo.RunInfoList.clear();
                                PgCommon.PgInfo.recordingInfo.MoveRunInfoList.clear();
                                PgCommon.PgInfo.recordingInfo.MoveList.clear();

                                PgCommon.save_preferences_all(null);

                                // Only the bitmap is cleared here. The stored line and run lists
                                // stay as they are.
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
                                // A fresh recording replaces the old one. The start buffers, the
                                // last positions and the coat and ball IDs are then copied in
                                // before the state switches to recording, style 1 and state 2.
                                PgCommon.PgInfo.recordingInfo = null;
                                PgCommon.PgInfo.recordingInfo = new PgCommon.RecordingInfo();
                                PgCommon.createMoveStartBuff();
                                MainSub.StateRelation.copyLastXY();
                                setCoatBallidToRec();
                                PgCommon.PgInfo.StateStyle = 2;
                                PgCommon.PgInfo.StateAnimeStyle = 1;
                                PgCommon.PgInfo.StateAnimeState = 2;
                                setchangeState();
                             }
                        })
                        .setNegativeButton(getString(R.string.msg_cancel), null)
                        .show();
                break;
            default:
                break;
        }
        // Shared menu items are handled after the local switch for every item. Returning false
        // leaves the event unconsumed even when it was handled here.
        PgCommonMenu.onOptionsItemSelected(this, this,item);
        super.onOptionsItemSelected(item);
        return false;
    }

}
