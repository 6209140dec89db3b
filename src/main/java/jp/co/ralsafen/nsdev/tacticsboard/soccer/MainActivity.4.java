package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdView;

public class MainActivity extends NSDEV_adViewStdActivity {
	private ImageButton ib_anime_playstop;
	private ImageButton ib_anime_rec_playstop;
	private ImageView img_back;
	private ImageButton img_btn_01;
	private nsdev_touchpenSV img_main;
	private ImageView iv_state;
	private LinearLayout ll_anime_edit;
	private LinearLayout ll_anime_rec;
	private LinearLayout lladViewAnime;
	MainSub.PenRelation.PenStyleAdapter penStyleAdapter;
	private TextView tv_name;
	private ImageView[] img_item = null;
	private int iViewIndex = -1;
	private PgCommon.OneItemInfo Ball_IndexInfo = new PgCommon.OneItemInfo();
	ArrayList<PgCommon.CoatInfo> CoatInfoList = new ArrayList<>();
	ArrayList<PgCommon.BallStyle> BallStyleList = new ArrayList<>();
	private final Context _ct = this;

	public void DrawData(int iViewIndex) {
		this.iViewIndex = iViewIndex;
		int width = img_main.getWidth();
		int height = img_main.getHeight();
		//最初に表示したメンバーの座標
		PgCommon.XYInfo xyFirst = new PgCommon.XYInfo();
		int iDispCount = 0;
		int iSamePosCount = 0;
		int iRetryCount = 0;
		boolean bRetry;
		// Each pass redraws every member. A second pass runs only after the overlap reset above
		// has changed the data.
		do {
			boolean bStateAnime = PgCommon.isStateAnime();
			PgCommon.BallInfo[] bInfos;
			PgCommon.MemberInfo[] mInfos;
			if (bStateAnime) {
				mInfos = PgCommon.PgInfo.recordingInfo.MoveStartMInfo;
				bInfos = PgCommon.PgInfo.recordingInfo.MoveStartBInfo;
			} else {
				mInfos = PgCommon.PgInfo.MInfo;
				bInfos = PgCommon.PgInfo.BInfo;
			}
			PgCommon.MemberInfo[] mInfosOrg = PgCommon.PgInfo.MInfo;
			if (mInfos != null) {
				for (int iMember = 0; iMember < mInfos.length; iMember++) {
					if (mInfos[iMember].HInfo != null) {
						for (int iHuman = 0; iHuman < mInfos[iMember].HInfo.length; iHuman++) {
							PgCommon.HumanInfo hi = mInfos[iMember].HInfo[iHuman];
							// Coordinates come from mInfos, which may be the animation start
							// snapshot. Name, colour and mark always come from the live MInfo, so
							// both arrays must have the same member and human layout.
							PgCommon.HumanInfo hi_org = mInfosOrg[iMember].HInfo[iHuman];
							ImageView humanIV = getHumanIV(iMember, iHuman);
							PgCommon.XYInfo xy;
							boolean bDisp;
							if (bStateAnime) {
								// -1 means the play position has no run entry. Grounded members
								// are then shown at their first recorded point, or their last when
								// StateAnimeStyle and StateAnimeState are both 1.
								int iRunInfoNo = getRunInfoNo(PgCommon.PgInfo.recordingInfo.MovePlayNo);
								if (iRunInfoNo == -1) {
									if (hi.iGround != 0) {
										xy = null;
										bDisp = false;
									} else {
										xy = hi.XYList.get(0);
										if (PgCommon.PgInfo.StateAnimeStyle == 1 && PgCommon.PgInfo.StateAnimeState == 1) {
											xy = hi.XYList.get(hi.XYList.size() - 1);
										}
										if (!xy.setfxfy) {
											xy = MainSub.StateRelation.setStateXY(xy, width, height, humanIV, 0, iMember, iHuman);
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
							} else if (hi.iGround == 0) {
								int iXY;
								// iViewIndex -1 means the latest point. An index past the end of a
								// member's list keeps the member visible but leaves its position
								// unchanged.
								if (iViewIndex == -1) {
									iXY = hi.XYList.size() - 1;
								} else if (iViewIndex >= hi.XYList.size()) {
									iXY = -1;
								} else {
									iXY = iViewIndex;
								}
								if (iXY != -1) {
									xy = MainSub.StateRelation.setStateXY(hi.XYList.get(iXY), width, height, humanIV, 0, iMember, iHuman);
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
								if (xy != null) {
									setStateImageView(hi_org, null, xy, humanIV);
								}
								// The view is forced to GONE and then VISIBLE so that a view
								// already marked visible is still redrawn.
								if (humanIV.getVisibility() != View.GONE) {
									humanIV.setVisibility(View.GONE);
								}
								humanIV.setVisibility(View.VISIBLE);
								PgCommon.XYInfo xyCenter = new PgCommon.XYInfo();
								xyCenter.pf.x = PgCommon.PgInfo.OneData_Width / 2.0F;
								xyCenter.pf.y = PgCommon.PgInfo.OneData_Height / 2.0F;
								int iColor = hi_org.iColor;
								int iStringColor = hi_org.iStringColor;
								tv_name.setText(PgCommon.getDispviewName(hi_org));
								//マークの形で描画を切り替え
								switch (hi_org.iMarkNo) {
								case 0:
									PgCommon.DrawCircle(tv_name, iColor, iStringColor, hi_org, xyCenter, humanIV);
									break;
								case 1:
									PgCommon.DrawSquare(tv_name, iColor, iStringColor, hi_org, xyCenter, humanIV);
									break;
								case 2: {
									int iOrientation = MainSub.CoatInfo.getCoatInfo(PgCommon.PgInfo.iCoatID, CoatInfoList).iOrientation;
									int iDirection;
									// For a triangle the point direction depends on the court
									// orientation. With orientation 1 it is the member index plus
									// 1. Any other non-zero orientation gives 0. Orientation 0
									// gives 3 for member 0 and 0 otherwise.
									if (iOrientation != 0) {
										if (iOrientation == 1) {
											iDirection = iMember + 1;
										} else {
											iDirection = 0;
										}
									} else if (iMember == 0) {
										iDirection = 3;
									} else {
										iDirection = 0;
									}
									PgCommon.DrawTriangle(tv_name, iColor, iStringColor, hi_org, xyCenter, iDirection, humanIV);
									break;
								}
								case 3: {
									int iDirection = MainSub.CoatInfo.getCoatInfo(PgCommon.PgInfo.iCoatID, CoatInfoList).iOrientation != 0 ? 0 : 1;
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
				// The reset runs at most once per call. After one retry the loop ends whatever the
				// positions are, so a reset that still leaves members stacked cannot loop forever.
				if (iRetryCount >= 1) {
					bRetry = false;
					continue;
				}
				//表示したメンバーが全員同じ位置に重なっている場合は初期配置に戻してやり直す
				if (iDispCount == iSamePosCount + 1) {
					if (iDispCount >= 2) {
						// Both teams go back to their initial placement, the run history is
						// cleared and saved, and ball 0 is given one cell-based position (1,1)
						// with setfxfy false. That position is resolved to pixels later. One ball
						// entry is then recorded so the history starts from this layout.
						PgCommon.PgRunInfo pi = PgCommon.getPgRunInfo();
						PgCommon.setInitData_Member(0, 0);
						PgCommon.setInitData_Member(1, 0);
						pi.RunInfoList.clear();
						PgCommon.save_preferences(8, null, false, true, false, false);
						PgCommon.save_preferences(16, null, false, true, false, false);
						PgCommon.XYInfo xyBall = new PgCommon.XYInfo();
						xyBall.setfxfy = false;
						xyBall.ix_No = 1;
						xyBall.iy_No = 1;
						bInfos[0].XYList.clear();
						bInfos[0].XYList.add(xyBall);
						PgCommon.RunInfo ri = new PgCommon.RunInfo();
						ri.RunStyle = 2;
						ri.iBallInfo = 0;
						// The ball entry is tied to the last line in LineList. It is -1 when there
						// are no lines.
						ri.iLineNo = pi.LineList.size() - 1;
						pi.RunInfoList.add(ri);
						PgCommon.setTV_Count(_ct, -1);
						bRetry = true;
					} else {
						bRetry = false;
					}
					iRetryCount++;
					continue;
				}
			}
			bRetry = false;
		} while (bRetry);
		// Lines are redrawn only outside animation state.
		if (!PgCommon.isStateAnime()) {
			img_main.AllLine();
		}
		DrawData_Ball(iViewIndex);
	}

	private ImageView getHumanIV(int iMember, int iHuman) {
		if (PgCommon.PgInfo.MInfo != null && PgCommon.PgInfo.MInfo[iMember] != null
				&& PgCommon.PgInfo.MInfo[iMember].HInfo != null && PgCommon.PgInfo.MInfo[iMember].HInfo[iHuman] != null) {
			return PgCommon.PgInfo.MInfo[iMember].HInfo[iHuman].iv;
		}
		return null;
	}

	/**
	 * Balls are positioned inside the court rectangle when one exists, otherwise inside the whole
	 * board. A ball is shown only if it is on the ground and exactly one ball is in use.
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
					if (ballIV.getVisibility() != View.GONE) {
						ballIV.setVisibility(View.GONE);
					}
					if (bInfos[iBall].iGround == 0 && usedBallCount == 1) {
						int iXY;
						if (iIndex == -1) {
							iXY = bInfos[iBall].XYList.size() - 1;
						} else if (iIndex >= bInfos[iBall].XYList.size()) {
							iXY = -1;
						} else {
							iXY = iIndex;
						}
						if (iXY != -1) {
							PgCommon.XYInfo xy = MainSub.StateRelation.setStateXY(bInfos[iBall].XYList.get(iXY), width,
									height, ballIV, 1, 0, iBall);
							setStateImageView(null, bInfos[iBall], xy, ballIV);
						}
						ballIV.setVisibility(View.VISIBLE);
						bDisp = true;
					}
				}
			}
			//表示したボールがなければ1個目をグランドに戻す
			if (usedBallCount == 1 && !bDisp) {
				bInfos[0].iGround = 0;
			}
		}
	}

	/**
	 * Exactly one of hi or bi is expected. Members are sized to their rendered name, balls to the
	 * fixed ball size, and xy is the centre. For example, a 40x20 bitmap at (100,50) gives margins
	 * left 80 and top 40.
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

	public void onClickChangeState(View v) {

		if(rec_isStopCheck() == true) {
			rec_isStop();
			return;
		}

		// Leaving animation returns to board mode and resizes the court items. Entering animation
		// builds a fresh recording snapshot only when nothing has been recorded yet, so existing
		// moves are kept.
		if (PgCommon.isStateAnime()) {
			PgCommon.PgInfo.StateStyle = 1;
			MainSub.CoatInfo.DrawBack(this, CoatInfoList, img_back);

			setSizeOneDataItem();

			changeItemViewSize(0);
			changeItemViewSize(1);
		} else {
			PgCommon.PgInfo.AnimePlayIconStyle = 0;
			setEditLineInfo();
			if (PgCommon.PgInfo.recordingInfo.MoveList.size() == 0) {
				PgCommon.PgInfo.recordingInfo = null;
				PgCommon.PgInfo.recordingInfo = new PgCommon.RecordingInfo();
				PgCommon.createMoveStartBuff();

				MainSub.StateRelation.copyLastXY();
				setCoatBallidToRec();
			}
			PgCommon.PgInfo.StateStyle = 2;
		}

		setchangeState();
	}

	public void onClickAnimeChange(View v) {

		if(rec_isStopCheck() == true) {
			rec_isStop();
			return;
		}

		switch(v.getId()) {
		case R.id.ib_anime_edit:
			setEditLineInfo();

			PgCommon.PgInfo.StateAnimeStyle = 1;
			PgCommon.PgInfo.StateAnimeState = 2;
			break;
		case R.id.ib_anime_rec:
			PgCommon.PgInfo.StateAnimeStyle = 2;
			PgCommon.PgInfo.StateAnimeState = 8;
			break;
		}
		setchangeState();
	}

	private void setchangeState() {
		int iStateStyle = PgCommon.PgInfo.StateStyle;
		int ad_vis = View.GONE;
		int bg_id = 0;
		int rec_vis = View.GONE;
		int edit_vis = View.GONE;

		switch(iStateStyle) {
		case 1:

			if (nsdev_AdView.isHiddenAdv(this).bAdHidden == false) {
				ad_vis = View.VISIBLE;
			}
			setViewVisible(lladViewAnime, ad_vis);
			bg_id = R.drawable.mode_board;
			break;
		case 2:
			// The start buffers must exist before DrawData, because animation state reads
			// MoveStartMInfo and MoveStartBInfo.
			InitMoveStartBuff();
			setViewVisible(lladViewAnime, View.VISIBLE);

			bg_id = R.drawable.mode_ani;
			switch(PgCommon.PgInfo.StateAnimeStyle) {
			case 1:
				rec_vis = View.VISIBLE;
				break;
			case 2:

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
		case 1:

			if (img_main != null) {
				img_main.ReView();
				img_main.AllLine();
			}

			img_btn_01.setVisibility(View.VISIBLE);
			break;
		case 2:

			img_btn_01.setVisibility(View.GONE);
			setLastNoToMovePlayNo(true);
			animeOneDisp(PgCommon.PgInfo.recordingInfo.MovePlayNo, false);

			break;
		}

		PgCommon.save_preferences_State();
	}

	/**
	 * The snapshot is rebuilt when the recording, the member array, any member slot or the ball
	 * array is missing. Arrays are created with 2 members and 5 balls.
	 */
	private void InitMoveStartBuff(){

		int buffSetCount = 0;
		//アニメーション開始時のメンバーとボール情報の保持領域を用意する

		if (PgCommon.PgInfo.recordingInfo == null) {
			PgCommon.PgInfo.recordingInfo = new PgCommon.RecordingInfo();

			buffSetCount += 1;
		} else {
			if (PgCommon.PgInfo.recordingInfo.MoveStartMInfo == null) {
				PgCommon.PgInfo.recordingInfo.MoveStartMInfo = new PgCommon.MemberInfo[2];

				buffSetCount += 1;
			} else {
				for (int i=0; i < PgCommon.PgInfo.recordingInfo.MoveStartMInfo.length; i++ ) {
					if (PgCommon.PgInfo.recordingInfo.MoveStartMInfo[i] == null) {
						buffSetCount += 1;
					}
				}

			}
			if (PgCommon.PgInfo.recordingInfo.MoveStartBInfo == null) {
				PgCommon.PgInfo.recordingInfo.MoveStartBInfo = new PgCommon.BallInfo[5];

				buffSetCount += 1;
			}
		}

		if (buffSetCount != 0) {
			PgCommon.createMoveStartBuff();

			setCoatBallidToRec();
		}
	}

	/**
	 * Making a view visible first sets it to GONE, which forces a visibility change even when it
	 * was already visible.
	 */
	private void setViewVisible(View v, int viewVisib) {

		if (v != null) {

			if (viewVisib == View.VISIBLE) {

				v.setVisibility(View.GONE);
			}

			v.setVisibility(viewVisib);
		}
	}

	private void setAnime_Image_rec_button() {
		int iImageID_Play = R.drawable.control_play;
		int iImageID_Rec = R.drawable.control_rec;
		switch(PgCommon.PgInfo.StateAnimeStyle) {
		case 1:
			switch(PgCommon.PgInfo.StateAnimeState) {
			case 1:
				iImageID_Rec = R.drawable.control_stop;
				break;
			case 3://再生タップ
				switch(PgCommon.PgInfo.AnimePlayIconStyle) {
				case 1:
					iImageID_Play = R.drawable.control_pause ;
					break;
				}
				break;
			}
			break;
		}


		// The zero checks cannot fail with these defaults. A button image is replaced only when a
		// resource id is set.
		if (iImageID_Rec != 0) {
			ib_anime_rec_playstop.setImageResource(iImageID_Rec);
		}
		if (iImageID_Play != 0) {
			ib_anime_playstop.setImageResource(iImageID_Play);
		}
	}



	public void onClickChangeMode(View v) {

		switch (PgCommon.PgInfo.iModeIconBehaviorStyle) {
		case 0:
			ChangeMode();
			Nsdev_stdCommon.NSDToast.dispToastMessage(this, R.string.msg_ClickChangeMode, Toast.LENGTH_SHORT);
			break;
		case 1:
			Dialog_PenSelectList();
			break;
		}
	}

	private void ChangeMode() {
		//順に切り替え
		MainSub.PenRelation.setNextPenStyle();
		changePen();
	}

	private void Dialog_PenSelectList() {
		try {

			if (penStyleAdapter != null){
				ListView oneLinearLayout = new ListView(_ct);
				  //ListViewにアダプタを設定します
				  oneLinearLayout.setAdapter(penStyleAdapter);

					//一行ごとに線をひく
					setSeparateLine(oneLinearLayout);

				AlertDialog.Builder ad = new AlertDialog.Builder(_ct);

				ad.setTitle(R.string.menu_mode_select);
				ad.setView(oneLinearLayout);
				ad.setCancelable(true);
				AlertDialog a = ad.create();
				penStyleAdapter.setAlertDialog(a);
				a.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Undo removes the newest history entry only if something was actually undone. A move is
	 * undone only while at least two points remain, so the first placement is kept. iXYWriteCount
	 * is capped so it never exceeds the shortened list.
	 */
	public void onClickReturn(View v) {
		PgCommon.PgRunInfo pi = PgCommon.getPgRunInfo();

		if (pi.RunInfoList.size() != 0 ) {
			PgCommon.RunInfo ri = pi.RunInfoList.get(pi.RunInfoList.size() - 1 );
			boolean b_delete = false;
			switch(ri.RunStyle) {
			case 1:
				//メンバー最終記録XYを取り消し
				PgCommon.HumanInfo hi_func = PgCommon.getHumanInfo(ri.iMemberInfo, ri.iHumanNo);
				PgCommon.HumanInfo hi_org = PgCommon.PgInfo.MInfo[ri.iMemberInfo].HInfo[ri.iHumanNo];
				if (hi_func.XYList.size() >= 2 ) {
					hi_func.XYList.remove(hi_func.XYList.size() - 1 );
					if (hi_func.iXYWriteCount > hi_func.XYList.size()) {
						hi_func.iXYWriteCount = hi_func.XYList.size();
					}
					setStateImageView(hi_org, null, hi_func.XYList.get(hi_func.XYList.size() - 1),
							getHumanIV(ri.iMemberInfo, ri.iHumanNo));

					hi_func.iv.setVisibility(View.GONE);
					hi_func.iv.setVisibility(View.VISIBLE);

					b_delete = true;
				}
				break;
			case 2:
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
			case 3:
				//メンバー配置取り消し
				PgCommon.HumanInfo hi_sub = PgCommon.getHumanInfo(ri.iMemberInfo, ri.iHumanNo);

				// Placement undo restores the previous ground state and saves only that team. Flag
				// 8 is for member 0 and 16 for member 1.
				hi_sub.iGround = ri.iGround_Before;
				hi_sub.iv.setVisibility(View.GONE);
				if (hi_sub.iGround == 0) {
					hi_sub.iv.setVisibility(View.VISIBLE);
				}

				int iSaveFlag = 0;
				if (ri.iMemberInfo == 0 ) {
					iSaveFlag = 8;
				} else if (ri.iMemberInfo == 1) {
					iSaveFlag = 16;
				}
				PgCommon.save_preferences(iSaveFlag, null, false, false, false, false);
				b_delete = true;
				break;
			case 4:
				img_main.UndoLine();
				b_delete = true;
				break;
			case 5:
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
}
