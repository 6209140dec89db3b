package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;

public class MainActivity extends NSDEV_adViewStdActivity {

    private nsdev_touchpenSV img_main;
    private ImageView img_back;

    private ImageButton ib_anime_playstop;

    //アイテムのView
    private ImageView[] img_item = null;

    //一時的に使用するためのBall_IndexInfo
    private PgCommon.OneItemInfo Ball_IndexInfo = new PgCommon.OneItemInfo();

    private boolean movies_PlayStart = false;

    ArrayList<PgCommon.CoatInfo> CoatInfoList = new ArrayList<>();

    //ボールスタイル
    ArrayList<PgCommon.BallStyle> BallStyleList = new ArrayList<>();

    //Activity接続時に固定される変数

    //コンテクスト
    private final Context _ct = this;

    private long updatetime = 50;
    private long updatetime5 = 5;
    long mstartTime = 0;

    Handler mHandler = new Handler(Looper.getMainLooper());

    //録画の終了確認
    private void rec_isStop() {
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
        PgCommon.PgRunInfo pri = PgCommon.getPgRunInfo();
        PgCommon.PgInfo.StateAnimeState = 2;
        //MoveRunで番号とRunを追加

        PgCommon.RunInfo _lastang = new PgCommon.RunInfo();
        boolean bLastangFlag = false; //最終行の処理フラグ、falseなら最初、trueなら2件目以降
        if (PgCommon.PgInfo.recordingInfo.MoveRunInfoList.size() > 0) {
            bLastangFlag = true;
            _lastang = PgCommon.PgInfo.recordingInfo.MoveRunInfoList.get(PgCommon.PgInfo.recordingInfo.MoveRunInfoList.size() - 1);
        }

        for (int i = 0; i < pri.RunInfoList.size(); i++) {
            PgCommon.RunInfo _ang = new PgCommon.RunInfo();
            // Each recorded step is copied before it is appended to the recording, so later edits
            // to the live run list do not change what was recorded.
            PgCommon.copy_RunInfo(pri.RunInfoList.get(i), _ang,PgCommon.PgInfo.recordingInfo.MoveStartMInfo);
            if (bLastangFlag == true) {
                // When the recording already has steps, line numbers are shifted past the last
                // recorded line number. For example, if the last recorded line is 4, a new step
                // with line 0 becomes 5 and line 2 becomes 7. This keeps each recorded step
                // pointing at the matching entry after the new lines are appended to MoveLineList
                // below.
                _ang.iLineNo += _lastang.iLineNo + 1;
            }
            PgCommon.PgInfo.recordingInfo.MoveRunInfoList.add(_ang);
            // Only steps after MoveStartRunIndex become playable frames. MoveList stores the index
            // of the step just appended, which is always the last index of MoveRunInfoList.
            if (i >= PgCommon.PgInfo.recordingInfo.MoveStartRunIndex + 1) {
                PgCommon.PgInfo.recordingInfo.MoveList.add(PgCommon.PgInfo.recordingInfo.MoveRunInfoList.size() - 1);
            }
        }
        //線もコピーする
        if (pri.LineList.size() > 0) {
            // Lines are appended after the steps so the shifted line numbers above land on them.
            // Skipping this would leave recorded steps pointing past the end of the line list.
            PgCommon.PgInfo.recordingInfo.MoveLineList.addAll(pri.LineList);
        }

        // 上書きモード処理
        if (PgCommon.PgInfo.RecordingFrameStyle == 1) {
            boolean _bSame = true;
            do {
                // The loop stops as soon as size - 1 is no larger than the start size. If the list
                // is already that short, nothing is removed.
                if (PgCommon.PgInfo.recordingInfo.MoveList.size() - 1 > PgCommon.PgInfo.RecordingStartMoveListSize) {
                    PgCommon.PgInfo.recordingInfo.MoveList.remove(PgCommon.PgInfo.RecordingStartMoveListSize);
                    _bSame = false;
                } else {
                    _bSame = true;
                }
            } while (_bSame == false);
        }

        // After recording stops, the play position moves to the last frame and that frame is
        // shown.
        setLastNoToMovePlayNo(false);
        animeOneDisp(PgCommon.PgInfo.recordingInfo.MovePlayNo, false);
    }

    /**
     * With false, MovePlayNo is always set to the last index. With true, it is only pulled back
     * when it is past the end. On an empty MoveList both set it to -1.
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
        switch (view.getId()) {
            case R.id.ib_anime_edit_left:// 編集画面
            case R.id.ib_anime_rec_left:// 録画画面
                // While a recording can be stopped, the step buttons ask to stop recording instead
                // of stepping, so stepping never mixes with an unfinished recording.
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
                // States 3 and 6 are the two playing states set in playMovies. Any other state
                // starts playback instead.
                if (PgCommon.PgInfo.StateAnimeState == 3 ||
                        PgCommon.PgInfo.StateAnimeState == 6) {//再生途中なら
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

        // The pending update task is removed before the state changes, so no further frame tick
        // runs after the stop.
        mHandler.removeCallbacks(mUpdateTimeTask);

        setPlayButton(true);

        //StateAnimeStateの再生状態に応じて停止状態に変更する
        switch (PgCommon.PgInfo.StateAnimeState) {
            case 3:
                PgCommon.PgInfo.StateAnimeState = 5;
                break;
            case 6:
                PgCommon.PgInfo.StateAnimeState = 8;
                break;
            default:
                break;
        }
    }

    //play/pause の設定
    private void setPlayButton(boolean bPlayResource) { //trueの時はplay設定
        // The play/pause icon and AnimePlayIconStyle are only changed when StateAnimeStyle is 1.
        // In other styles both are left untouched.
        if (PgCommon.PgInfo.StateAnimeStyle == 1) {
            if (bPlayResource == true) { //true:play
                ib_anime_playstop.setImageResource(R.drawable.control_play);
                PgCommon.PgInfo.AnimePlayIconStyle = 0;
            } else { //false:pause
                ib_anime_playstop.setImageResource(R.drawable.control_pause);
                PgCommon.PgInfo.AnimePlayIconStyle = 1;
            }
        }
    }

    //録画/再生スタートボタン
    private void playMovies(boolean bForceMoviesTop) {
        // At least two frames are needed to play. With one frame or none, only the pending tick is
        // removed, and the state and icon stay as they were.
        if (PgCommon.PgInfo.recordingInfo.MoveList.size() > 1) {
            setPlayButton(false);
            // Style 1 plays with state 3 and style 2 with state 6. Other styles leave the state
            // unchanged but still schedule ticks.
            switch (PgCommon.PgInfo.StateAnimeStyle) {
                case 1:
                    PgCommon.PgInfo.StateAnimeState = 3;
                    break;
                case 2:
                    PgCommon.PgInfo.StateAnimeState = 6;
                    break;
            }
            //先頭から再生する場合
            if (bForceMoviesTop == true) {
                // Setting -1 draws the starting position, because moviesPlayNo treats -1 as frame
                // 0, before the first tick advances the position.
                PgCommon.PgInfo.recordingInfo.MovePlayNo = -1;
                animeOneDisp(PgCommon.PgInfo.recordingInfo.MovePlayNo, false);
            }
            // The start time is taken just before the first tick is posted.
            this.mstartTime = SystemClock.uptimeMillis();
            // Any pending tick is removed before a new one is posted, so at most one tick stays
            // queued at a time.
            mHandler.removeCallbacks(mUpdateTimeTask);
            mHandler.postDelayed(mUpdateTimeTask, updatetime);
        } else {
            mHandler.removeCallbacks(mUpdateTimeTask);
        }
    }

    //一コマ移動して表示する
    private void animeCheckOneDisp(int iMoveNum, boolean bTop, boolean bLast) {//bTop:1つ目に行く bLast:最後に行く
        // Edit-line info is stored first, and playback is then stopped so the timer cannot move
        // the position while it is stepped by hand.
        setEditLineInfo();
        //再生を停止する
        stopPlaying();
        //再生状態の設定
        switch (PgCommon.PgInfo.StateAnimeStyle) {
            // These are the paused-by-step states for each style: 4 for style 1 and 7 for style 2.
            case 1:
                PgCommon.PgInfo.StateAnimeState = 4;
                break;
            case 2:
                PgCommon.PgInfo.StateAnimeState = 7;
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
        // The position is clamped to 0 through size - 1. On an empty MoveList it ends at -1,
        // because the upper clamp runs last.
        if (PgCommon.PgInfo.recordingInfo.MovePlayNo < 0) {
            PgCommon.PgInfo.recordingInfo.MovePlayNo = 0;
        }

        if (PgCommon.PgInfo.recordingInfo.MovePlayNo >= PgCommon.PgInfo.recordingInfo.MoveList.size()) {
            PgCommon.PgInfo.recordingInfo.MovePlayNo = PgCommon.PgInfo.recordingInfo.MoveList.size() - 1;
        }
        //再生処理を行う
        animeOneDisp(PgCommon.PgInfo.recordingInfo.MovePlayNo, false);
        mHandler.removeCallbacks(mUpdateTimeTask);
        // The short updatetime5 delay schedules a quick follow-up tick after a manual step,
        // instead of the normal updatetime interval.
        mHandler.postDelayed(mUpdateTimeTask, updatetime5);

    }


    /**
     * The background is drawn before players and ball so they sit on top of it. Both draw steps
     * share the movies_PlayStart guard and only run while no other draw is in progress.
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

        // movies_PlayStart is a reentrancy flag. A call made while another draw is running does
        // nothing. The flag is cleared at the end of the method, even after a caught exception.
        if (movies_PlayStart == false) {
            movies_PlayStart = true;

            // -1 means "before the first frame" and is treated the same as frame 0.
            if (iMoveNo == -1) {
                iMoveNo = 0;
            }
            try {

                int iMemberCount = MainSub.BallInfo.getUsedBallCount(CoatInfoList);

                boolean bEnd = false;
                boolean bLineDisp = false;      //線画ですでにdispしたかのフラグ

                //動画の最後を超えたら処理しない
                int iRunInfoNo = -1;//MoveRunInfoListのIndex
                if (PgCommon.PgInfo.recordingInfo.MoveList.size() > iMoveNo) {
                    // iMoveNo becomes 1-based here so it can be used as the displayed counter,
                    // while iMoveNo - 1 is used to read MoveList.
                    iMoveNo++;
                    if (PgCommon.PgInfo.recordingInfo.MoveList.size() > 0) {
                        iRunInfoNo = PgCommon.PgInfo.recordingInfo.MoveList.get(iMoveNo - 1);
                    } else {
                        iRunInfoNo = -1;
                        iMoveNo = 0;
                    }
                    // A MoveList entry of -1 marks the end. In that case the start positions below
                    // are shown instead of a recorded step.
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
                        for (int m2 = 0; m2 < ang.BallXY.length; m2++) {
                            PgCommon.BallInfo BInfo = PgCommon.PgInfo.recordingInfo.MoveStartBInfo[m2];
                            if (((1 << m2) & ang.BallViewInfo) != 0) {
                                // A ball is only drawn when getUsedBallCount returns exactly 1.
                                // Any other count hides every ball.
                                if (1 == iMemberCount) {
                                    setStateImageView(null, BInfo, ang.BallXY[m2], MainSub.BallInfo.getBallIV(m2));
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
                                // Recorded lines take priority. Failing that, the lines from the
                                // start of the recording are shown, and if neither exists the
                                // canvas is cleared further down.
                                img_main.SelectLine(0, ang.iLineNo);
                                bLineDisp = true;
                            }
                        }
                        if (bLineDisp == false) {
                            //次に最初線をチェックする
                            if (PgCommon.PgInfo.recordingInfo.MoveStartLineList.size() > 0) {
                                img_main.SelectLine(1, -1);
                                bLineDisp = true;
                            }
                        }
                    }

                } else {
                    bEnd = true;
                    iMoveNo = 0;
                }

                //最初の状態に戻す
                if (bEnd == true) {
                    PgCommon.PgInfo.recordingInfo.bEditChange = false;
                    for (int m = 0; m < PgCommon.PgInfo.recordingInfo.MoveStartMInfo.length; m++) {
                        for (int h = 0; h < PgCommon.PgInfo.recordingInfo.MoveStartMInfo[m].HInfo.length; h++) {
                            PgCommon.HumanInfo HInfo = PgCommon.PgInfo.recordingInfo.MoveStartMInfo[m].HInfo[h];
                            PgCommon.HumanInfo HInfo_now = PgCommon.PgInfo.MInfo[m].HInfo[h];
                            // An iGround value of 0 means shown. Any other value hides the item.
                            if (HInfo.iGround == 0) {          // 0は表示
                                PgCommon.XYInfo xy;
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
                        if (BInfo.iGround == 0) {          // 0は表示
                            //ボールの描画
                            if (1 == iMemberCount) {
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
                        img_main.SelectLine(1, -1);
                        bLineDisp = true;
                    }

                }
                PgCommon.setTV_Count(this, iMoveNo);
                //表示する線がない時は線を全部クリアする
                if (bLineDisp == false) {
                    // A paint with CLEAR mode erases the whole line layer to transparent, so lines
                    // from an earlier frame do not stay on screen.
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
        // Views are switched only between VISIBLE and GONE. A view that is INVISIBLE is left
        // unchanged.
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
        if (movies_PlayStart == false) {
            movies_PlayStart = true;
            if (iMoveNo == -1) {
                iMoveNo = 0;
            }
            try {
                // Indexes from 0 up to MoveList.size() are accepted. Anything outside that range
                // is skipped unless bAll forces a redraw.
                if (iMoveNo >= 0 && PgCommon.PgInfo.recordingInfo.MoveList.size() >= iMoveNo) { //Moveの最後を超えたら処理しない
                } else {
                    if (bAll == false) {
                        // The guard flag must be reset before this early return, or every later
                        // draw call would be skipped.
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
        int iRunInfoNo = -1;
        // Returns -1 when iMoveNo is outside MoveList, which is the same value MoveList uses to
        // mark the end.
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

        if (bRecData == true) {
            builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle(R.string.menu_movies_selectreaddata);//ダイアログタイトル
            builder.setItems(dataNameList, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After a recording is loaded, the app switches to play style 1 in stopped
                    // state 5 at frame 0, then plays from the top.
                    readData(which, bRecData);
                    PgCommon.PgInfo.StateStyle = 2;
                    PgCommon.PgInfo.StateAnimeStyle = 1;
                    PgCommon.PgInfo.StateAnimeState = 5;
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
                    readData(which, bRecData);
                    // Both item kinds are resized and the background and ball are redrawn before
                    // DrawData, so the loaded data is drawn over an up-to-date board.
                    changeItemViewSize(0);
                    changeItemViewSize(1);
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
            PgCommon.WriteOneDataInfo WDI = PgCommon.WriteRecordingAnyDataInfo.WList.get(iSelectNo);
            // Loading preferences also overwrites iMode, so the current mode is saved here and put
            // back after the load.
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
            readPic(getFilesDir().toString() + "/" + WDI.DataPicFileName);
            // A loaded board starts with no run steps.
            pgRunInfo.RunInfoList.clear();
        }
    }

    //データセーブのダイアログに関すること
    private void writeAnyData(final boolean bRecData) {

        //ファイル名リストの取得
        readWriteAnyDataInfo(bRecData);

        final String[] dataNameList = getDataNameList(true, bRecData);

        //ダイアログを開く
        final List<Integer> checkedItems = new ArrayList<Integer>();
        // Item 0 is selected by default and matches the initial choice passed to
        // setSingleChoiceItems. The list only ever holds the latest selection.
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
        final boolean break_data_bRecData = bRecData;
        DialogInterface.OnClickListener listoscl = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //1か所しか選択できない
                if (!checkedItems.isEmpty()) {
                    int itemNo = checkedItems.get(0);
                    // Any item other than 0 overwrites an existing slot and needs a confirmation.
                    // Item 0 opens name entry for a new save.
                    if (itemNo != 0) {
                        //上書き確認のアラートを出す
                        String strAlert = "";
                        if (break_data_bRecData == true) {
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
                        // -1 marks a new entry. Request code 8 is used for recordings and 3 for
                        // boards, and the result handler is expected to tell the two apart by that
                        // code.
                        intent.putExtra("iSelectNo", -1);//新規を渡す

                        int iRequestCode;
                        if (break_data_bRecData == true) {
                            intent.putExtra("RecMode", 1);
                            iRequestCode = 8;
                        } else {
                            intent.putExtra("RecMode", 0);
                            iRequestCode = 3;
                        }

                        startActivityForResult(intent, iRequestCode);
                    }

                }
            }
        };
        builder.setPositiveButton(getString(R.string.msg_ok), listoscl);

        builder.setNegativeButton(getString(R.string.msg_cancel), null);

        builder.setCancelable(true);

        AlertDialog dialog = builder.create();//アラートダイアログ作成
        dialog.show();
    }

}
