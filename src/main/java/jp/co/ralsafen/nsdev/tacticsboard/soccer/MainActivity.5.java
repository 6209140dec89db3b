package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;
import java.util.ArrayList;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;

public class MainActivity extends NSDEV_adViewStdActivity {

	private final Context 	_ct			= this;
	
	private ListView lv_menu		=null;
	
	private ImageButton			ib_anime_rec_playstop;


	/**
	 * onClickアニメ記録停止 
	 */
	public void onClickAnimeRecStop(View v) {

		//押されたボタンのIDを取得
		final int id = v.getId();

		if (id == R.id.ib_anime_rec_playstop) 
		{
			//記録中なら停止、それ以外は記録開始
			if( PgCommon.PgInfo.StateAnimeState == 1 ) {
				rec_isStop();
			}
			else if( (PgCommon.PgInfo.StateAnimeState == 2) 
			||       (PgCommon.PgInfo.StateAnimeState == 4)
			||       (PgCommon.PgInfo.StateAnimeState == 5) ) {
				//アダプターのリスト作成
				lv_menu = new ListView(this);
				
				InflaterAlertListAdapter bfa = getRecordingFrameStyleAdapter(lv_menu);
				lv_menu.setChoiceMode(ListView.CHOICE_MODE_NONE);
				lv_menu.setAdapter(bfa);
			    // リストの行ごとのセレクタを設定
				lv_menu.setSelector( R.drawable.listselector );
				setSeparateLine(lv_menu, true);
				
				int msgNo = R.string.isRecStart;
				int SelectS = 2;
				if( PgCommon.PgInfo.recordingInfo != null
				&&  PgCommon.PgInfo.recordingInfo.MoveList.size() > 0 )
				{
					// When the play position is on the last frame, recording continues from the
					// end (SelectS 1); otherwise SelectS stays 2 and recording restarts after the
					// current frame. With no recording at all, SelectS 0 clears everything.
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
			
				// Held in a one-element list so the anonymous OK listener can read the choice;
				// both 1 and 2 call rec_Start(false).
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
                alertDialog.setView(lv_menu);
                
				// 表示
				alertDialog.show();
			}
		}
	}

	public void onClickEditCommand(View v) {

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
    
    	// Assumes recordingInfo is non-null; nothing is shown when there are no frames.
    	if(0 < PgCommon.PgInfo.recordingInfo.MoveList.size()){		
			
			//アラームダイアログ設定
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(R.string.MoveDeleteTitle);
				
			// OKボタン押下時のリスナー
			DialogInterface.OnClickListener onClickOk = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Cut is copy followed by delete, so the removed frame can be pasted back.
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
		if(PgCommon.isOkMovePlayNo()) {
			int MoveNo = PgCommon.PgInfo.recordingInfo.MoveList.get(PgCommon.PgInfo.recordingInfo.MovePlayNo);

			PgCommon.PgInfo.CInfo = null;
			PgCommon.PgInfo.CInfo = new PgCommon.CopyInfo();
			
			PgCommon.PgInfo.CInfo.RInfo = new PgCommon.RunInfo();
			PgCommon.RunInfo RunInfo = PgCommon.PgInfo.CInfo.RInfo;
			
			PgCommon.RunInfo RInfo;
			// An entry of -1 stands for the recording start state, which has no RunInfo, so one is
			// built from the start buffers with bit h of MemberViewInfo[m] set for each person
			// whose iGround is 0, and likewise bit b of BallViewInfo per ball.
			if(MoveNo == -1) 
			{
				//記録開始時点の状態からコマを作成
				RInfo = new PgCommon.RunInfo();
				RInfo.RunStyle	  = 6;
				for(int m=0;m < PgCommon.PgInfo.recordingInfo.MoveStartMInfo.length;m++)
				{
					RInfo.MemberViewInfo[m] = 0;
					for(int h=0;h < PgCommon.PgInfo.recordingInfo.MoveStartMInfo[m].HInfo.length;h++)
					{
						PgCommon.HumanInfo HInfo = PgCommon.PgInfo.recordingInfo.MoveStartMInfo[m].HInfo[h];
						RInfo.HumanXY[m][h] = HInfo.XYList.get(0);
						if( HInfo.iGround == 0 ) {
							RInfo.MemberViewInfo[m] = RInfo.MemberViewInfo[m]  | (1<<h);
						}
					}
				}
				
				RInfo.BallViewInfo = 0;
				for(int b=0;b < PgCommon.PgInfo.recordingInfo.MoveStartBInfo.length;b++) {
					PgCommon.BallInfo BInfo = PgCommon.PgInfo.recordingInfo.MoveStartBInfo[b];
					RInfo.BallXY[b] = BInfo.XYList.get(0);
					if( BInfo.iGround == 0 ) {
						RInfo.BallViewInfo = RInfo.BallViewInfo  | (1<<b);
					}
				}
				RInfo.iBallID = PgCommon.PgInfo.recordingInfo.MoveStartBallID;
			}
			else {
				RInfo = PgCommon.PgInfo.recordingInfo.MoveRunInfoList.get(MoveNo);
			}
			
			PgCommon.copy_RunInfo(RInfo, RunInfo,PgCommon.PgInfo.recordingInfo.MoveStartMInfo );

			PgCommon.PgInfo.CInfo.MInfo = new PgCommon.MemberInfo[PgCommon.PgInfo.recordingInfo.MoveStartMInfo.length];
			// Bounded by PgInfo.MInfo.length while the array is sized from MoveStartMInfo; the two
			// lengths are expected to match.
			for(int i = 0;i < PgCommon.PgInfo.MInfo.length;i++) {
				PgCommon.PgInfo.CInfo.MInfo[i] = new PgCommon.MemberInfo();
				PgCommon.Copy_MemberInfo(PgCommon.PgInfo.recordingInfo.MoveStartMInfo[i], PgCommon.PgInfo.CInfo.MInfo[i]);
			}
			for(int m=0;m < PgCommon.PgInfo.CInfo.MInfo.length;m++)
			{
				// Each copied person and ball keeps only one position, taken from the copied
				// frame, so pasting restores a single still frame.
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
			for(int b=0;b < PgCommon.PgInfo.CInfo.BInfo.length;b++) {
			
				PgCommon.BallInfo BInfo2 = PgCommon.PgInfo.CInfo.BInfo[b];
				PgCommon.XYInfo Xyinfo = new PgCommon.XYInfo();
				PgCommon.Copy_XYInfo(RunInfo.BallXY[b], Xyinfo,null);
				// Balls carry no owner link in the copy.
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
		
		if(PgCommon.isOkMovePlayNo()){	
			
			if(PgCommon.PgInfo.CInfo != null){
				if(PgCommon.PgInfo.CInfo.RInfo != null){
		
					// Paste reuses MoviesInsert by replacing the run list with the single copied
					// frame.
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
		 
		PgCommon.PgRunInfo PRInfo = PgCommon.getPgRunInfo();
		
		int startp = PgCommon.PgInfo.recordingInfo.MovePlayNo;
		if(startp == -1) startp = 0;
		int size=PRInfo.RunInfoList.size();
		// The insertion point is one past the frame index stored at the current play position;
		// isOkMovePlayNo is relied on to make MovePlayNo a valid index here, since -1 would throw.
		int playno = PgCommon.PgInfo.recordingInfo.MoveList.get(PgCommon.PgInfo.recordingInfo.MovePlayNo)+1;
		
		ArrayList<Integer> MoveList = new ArrayList<Integer>();
		// Entries after the current position are saved with their indices shifted by the number of
		// inserted frames, e.g. 2 frames inserted turn a stored 5 into 7, because those run
		// entries move right in MoveRunInfoList.
		for(int i=PgCommon.PgInfo.recordingInfo.MovePlayNo+1;i < PgCommon.PgInfo.recordingInfo.MoveList.size();i++) {
			int pno = PgCommon.PgInfo.recordingInfo.MoveList.get(i);
			MoveList.add(pno+size);
		}			
		// Trims MoveList back to the current position so the new frames can be appended after it
		// and the saved tail re-added in order.
		while(PgCommon.PgInfo.recordingInfo.MoveList.size() - 1 > startp) {  //　既存を削除
			PgCommon.PgInfo.recordingInfo.MoveList.remove(startp+1);
		}

		for(int i=0;i < PRInfo.RunInfoList.size();i++) {
			PgCommon.RunInfo rinfo1 = PRInfo.RunInfoList.get(i);
			PgCommon.RunInfo rinfo2 = new PgCommon.RunInfo();
			PgCommon.copy_RunInfo(rinfo1, rinfo2, PgCommon.PgInfo.recordingInfo.MoveStartMInfo );
			// At or past the last run entry the frame is appended and its new index recorded;
			// otherwise it is inserted at playno, which shifts later entries and matches the
			// offset applied to the saved tail.
			if(playno >= PgCommon.PgInfo.recordingInfo.MoveRunInfoList.size()-1) {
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
		
		// Advances to the first inserted frame so it is the one shown.
		PgCommon.PgInfo.recordingInfo.MovePlayNo++;
		animeOneDisp(PgCommon.PgInfo.recordingInfo.MovePlayNo, false);
	}


	/**
	 * 記録の削除 
	 */
	private void rec_delete() {
		if(PgCommon.isOkMovePlayNo()) {
			PgCommon.PgInfo.recordingInfo.MoveList.remove(PgCommon.PgInfo.recordingInfo.MovePlayNo);
			if( PgCommon.PgInfo.recordingInfo.MoveList.size() == 0 ) {
				setchangeState();
			}
			else {
				// After removal MovePlayNo may point past the end, so it is moved to the last
				// valid position before redisplay.
				setLastNoToMovePlayNo(true);
				animeOneDisp(PgCommon.PgInfo.recordingInfo.MovePlayNo, false);
			}
		}
	}

	/**
	 * 記録の記録開始 
	 */
	private void rec_Start(boolean allClear) {
		PgCommon.PgRunInfo PRInfo = PgCommon.getPgRunInfo();
		
		PgCommon.PgInfo.StateAnimeState = 1;
		if( PgCommon.PgInfo.recordingInfo == null ) {
			PgCommon.PgInfo.recordingInfo = new PgCommon.RecordingInfo();
		}
		if( allClear ) {
			PgCommon.PgInfo.recordingInfo.MoveList.clear();
		}
		
		// An empty MoveList means a fresh recording, so the current board becomes the start state;
		// otherwise recording resumes from the current frame.
		boolean fstart = ( PgCommon.PgInfo.recordingInfo.MoveList.size() == 0 );

		if( fstart ) {	
			//開始時点の情報が無ければ作成する
			boolean fcreate;
			// Any failure reaching the first person's position list, such as a null or empty
			// array, is treated as needing a new start buffer.
			try {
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
					// Only the latest position of each person and ball is kept as the start point.
					deleteXYList_leaveLast(HInfo.XYList);
				}
			}
			for(int b=0;b < PgCommon.PgInfo.recordingInfo.MoveStartBInfo.length;b++) {
				PgCommon.BallInfo BInfo = PgCommon.getBallInfo(b);
				deleteXYList_leaveLast(BInfo.XYList);
			}
			
			int idx = 0;
			while(PRInfo.RunInfoList.size() > idx) {
				PgCommon.RunInfo rinfo = PRInfo.RunInfoList.get(idx);
				// Run styles 1, 2, 3 and 5 are dropped from the live run list when a fresh
				// recording starts; other styles stay.
				if(     (rinfo.RunStyle == 1 )
					||  (rinfo.RunStyle == 2)
					||  (rinfo.RunStyle == 3)
					||  (rinfo.RunStyle == 5) ) {
					PRInfo.RunInfoList.remove(idx);
				}
				else {
					idx++;
				}
			}
			
			removeEraserAllLine();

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
			PRInfo.RunInfoList.clear();
			// Clamps the play position to the last frame before reading MoveList at it.
			if( PgCommon.PgInfo.recordingInfo.MovePlayNo >= PgCommon.PgInfo.recordingInfo.MoveList.size() ) {
				PgCommon.PgInfo.recordingInfo.MovePlayNo = PgCommon.PgInfo.recordingInfo.MoveList.size()-1;
			}

			animeOneDisp(PgCommon.PgInfo.recordingInfo.MovePlayNo, false);
			
			PgCommon.RunInfo RunInfo = null;
			int playno = PgCommon.PgInfo.recordingInfo.MoveList.get(PgCommon.PgInfo.recordingInfo.MovePlayNo);
			// A negative entry is the start state, so there is no RunInfo and positions are left
			// at their first entry only.
			if( playno >= 0 ) {
				RunInfo = PgCommon.PgInfo.recordingInfo.MoveRunInfoList.get(playno);
			}
			
			//現在のコマより後ろのコマを削除
			int selectno = Integer.MAX_VALUE;
			// Removes frames after the current one from the end, stopping at a start-state entry,
			// and tracks the lowest line number they used so line data beyond that can be trimmed.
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

			PRInfo.LineList.clear();
			// -1 means a removed frame had no lines before it, so all recorded lines go.
			if( selectno == -1 ) {
				PgCommon.PgInfo.recordingInfo.MoveLineList.clear();
			}
			else if( RunInfo != null ) {
				if( RunInfo.iLineNo == -1 ) {
					PgCommon.PgInfo.recordingInfo.MoveLineList.clear();
				}
				else {
					// The loop has no increment; it removes from the end until only lines up to
					// the current frame's iLineNo remain.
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
		
		// Frame style 1 records how many frames existed when recording began.
		if( PgCommon.PgInfo.RecordingFrameStyle == 1 ) {
			PgCommon.PgInfo.RecordingStartMoveListSize = PgCommon.PgInfo.recordingInfo.MoveList.size();
		}
		// Index of the last live run entry, -1 when the list is empty; a fresh recording stores it
		// as its first MoveList entry.
		PgCommon.PgInfo.recordingInfo.MoveStartRunIndex = PRInfo.RunInfoList.size()-1;
		if( fstart ) {
			PgCommon.PgInfo.recordingInfo.MoveList.add(PgCommon.PgInfo.recordingInfo.MoveStartRunIndex);
		}
		
		PgCommon.setTV_Count(this, -1);
	}

	/**
	 * リストの先頭以外を削除 
	 */
	private void deleteXYList_leaveFirst(ArrayList<PgCommon.XYInfo> XYList) {
		while( XYList.size() > 1 ) {
			XYList.remove(1);
		}		
	}

	/**
	 * リストの末尾以外を削除 
	 */
	private void deleteXYList_leaveLast(ArrayList<PgCommon.XYInfo> XYList) {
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
		PgCommon.PgInfo.recordingInfo.iBackColor = PgCommon.PgInfo.iBackColor;
		PgCommon.PgInfo.recordingInfo.MoveStartBallID = PgCommon.PgInfo.iBallID;
	}

	/**
	 * 消しゴムのLine削除 
	 */
	private void removeEraserAllLine() {	
		PgCommon.PgRunInfo PRInfo = PgCommon.getPgRunInfo();
		int n = 0, cnt=0;
		// Each eraser line (style 2) wipes it and every earlier line; cnt counts removed lines so
		// run entries can shift their line numbers down, clamped at -1 meaning no line.
		while( n < PRInfo.LineList.size() ) {
			if( PRInfo.LineList.get(n).LineStyle == 2 ) {
				n++;
				while( n > 0 ) {
					PRInfo.LineList.remove(0);
					n--;
					cnt++;
				}
				n = 0;
			}
			else {
				n++;
			}
		}
		
		for(int i=0;i < PRInfo.RunInfoList.size();i++) {
			PgCommon.RunInfo RInfo = PRInfo.RunInfoList.get(i);
			RInfo.iLineNo -= cnt;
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
			if (PgCommon.PgInfo.StateAnimeStyle == 1) {
				if (PgCommon.PgInfo.StateAnimeState == 1) 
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
		if( PgCommon.isStateAnime() ) {
			if( PgCommon.PgInfo.StateAnimeStyle == 2
			&&  PgCommon.isOkMovePlayNo() ) 
			{
				int CLineCount = PgCommon.PgInfo.recordingInfo.MoveLineList.size();
				boolean flag=false, lvflag=false;
				int count=0;
				// Walks frames from the current one, merging each frame's added lines into
				// MoveLineList and shifting its iLineNo by the lines added so far; stops at the
				// first frame without added lines.
				for(int i=PgCommon.PgInfo.recordingInfo.MovePlayNo;i < PgCommon.PgInfo.recordingInfo.MoveList.size();i++) {
					int no = PgCommon.PgInfo.recordingInfo.MoveList.get(i);
					if( no != -1 ) {
						PgCommon.RunInfo RInfo = PgCommon.PgInfo.recordingInfo.MoveRunInfoList.get(no);
						if( RInfo.AddLineList.size() > 0 ) {
							count = RInfo.AddLineList.size();
							// Lines are appended when the list was empty or the frame already
							// points at or past the old last line; otherwise they are inserted
							// after the frame's own line.
							if( CLineCount == 0
							||  (RInfo.iLineNo != -1 && CLineCount-1 <= RInfo.iLineNo) ) 
							{
								PgCommon.PgInfo.recordingInfo.MoveLineList.addAll(RInfo.AddLineList);
							}
							else {
								PgCommon.PgInfo.recordingInfo.MoveLineList.addAll(RInfo.iLineNo+1, RInfo.AddLineList);
							}
							RInfo.iLineNo = RInfo.iLineNo + count;
						}								
						else if( !lvflag ) {
							// 先頭のコマに追加線が無ければ終了
							flag = true; break;
						}
						else {
							RInfo.iLineNo += count;
						}
						RInfo.AddLineList.clear();
					}
					if( flag ) break;
					lvflag = true;
				}							

				// StateAnimeStyle was required to be 2 above, so this branch is not reached; only
				// changed line counts trigger a save.
				if( PgCommon.PgInfo.StateAnimeStyle == 1 ) {
					setLastNoToMovePlayNo(false);
					// プレファレンスの保存
					PgCommon.save_preferences_RecordingInfo(null,PgCommon.PgInfo.recordingInfo,0);
				}
				else if( CLineCount != PgCommon.PgInfo.recordingInfo.MoveLineList.size() ) {		
					PgCommon.save_preferences_RecordingInfo_LineInfo(null,PgCommon.PgInfo.recordingInfo,0);
				}
			}
		}
	}

}
