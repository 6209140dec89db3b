package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;

public class MainActivity extends NSDEV_adViewStdActivity {

	private ListView lv_menu;             // メニュー用
	private nsdev_touchpenSV img_main;

	private final Context _ct = this;

	/**
	 * ペンの種類を選択(使う時･作る時に使用)
	 */
	private void mode_init_select(){
		// Request code 10 identifies this result when the activity returns.
		Intent intent = new Intent(this, penModeListActivity.class);
		startActivityForResult(intent, 10);
	}

	/**
	 * Returns the menu index of the selected pen, or 0 when its iPenStyle has no id info, so
	 * callers never index past the known pens.
	 */
	private int getMenuPenStyleIndex(){
		int ret = MainSub.PenRelation.getPenListIndex(PgCommon.PgInfo.iPenSelectStyleUsedNo);
		if(!MainSub.PenRelation.isPenIdInfo(PgCommon.PgInfo.penSelectInfoViewArrayList.get(PgCommon.PgInfo.iPenSelectStyleUsedNo).iPenStyle)){
			ret = 0;
		}
		return ret;
	}

	private void setAlertTitle(Context ctx, AlertDialog.Builder builder, String title){
		TextView _alertTitle = new TextView(this);
		_alertTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		_alertTitle.setPadding(15,20,15,20);


		_alertTitle.setText(title);

		// Before API 23 only the deprecated setTextAppearance that takes a Context exists; the
		// one-argument form needs API 23.
		if(android.os.Build.VERSION.SDK_INT < 23){
			setTextAppearance_BeforeAPI23(_alertTitle, ctx, android.R.style.TextAppearance_DeviceDefault_DialogWindowTitle);
		}else{
			_alertTitle.setTextAppearance(android.R.style.TextAppearance_DeviceDefault_DialogWindowTitle);
		}

		// Fixed white background and black text so the title reads the same whatever the theme's
		// dialog colors are.
		_alertTitle.setBackgroundColor(Color.WHITE);
		_alertTitle.setTextColor(Color.BLACK);
		builder.setCustomTitle(_alertTitle);
	}
	@SuppressWarnings("deprecation")
	private void setTextAppearance_BeforeAPI23(final TextView textView, final Context ctx, int id){
		textView.setTextAppearance(ctx,id);
	}

	public class PenStyleItemData{
		int index;
		String sName;
		int iPicId;

		Bitmap bmp = null;
	}


	private ArrayList<PenStyleItemData> penStyleItemDataArrayList;
	private InflaterAlertListAdapter getPenStyleAdapter(ListView lv){

		ArrayList<InflaterAlertData> data = new ArrayList<>();
		// Falls back to index 0 and kind 0 when the selected style has no id info; piInfo below
		// and the usedPenInfo lookups then describe pen 0.
		int penSelectStyleIndex = MainSub.PenRelation.getPenListIndex(PgCommon.PgInfo.iPenSelectStyleUsedNo);
		int penKindNo = PgCommon.PgInfo.penSelectInfoViewArrayList.get(PgCommon.PgInfo.iPenSelectStyleUsedNo).iPenStyle;
		if(!MainSub.PenRelation.isPenIdInfo(penKindNo)){
			penSelectStyleIndex = 0;
			penKindNo = 0;
		}
		MainSub.PenRelation.PenIdInfo piInfo =  MainSub.PenRelation.getIdInfo(penKindNo);

		boolean hasContent;

		// Builds the six fixed rows in order: kind, color, width, alpha, full, line erase.
		// ItemClick positions depend on this order.
		for(int i = 0 ; i < 6 ; i++){
			InflaterAlertData iaData = new InflaterAlertData();
			iaData.setCheckView(false);
			iaData.setCheckStyle(1);
			iaData.setBmpView(false);
			iaData.setIndex(i);

			switch(i){
                case 0:// ペンの種類を選択
                    iaData.setBmpView(true);
                    iaData.setBmp(penStyleItemDataArrayList.get(penSelectStyleIndex).bmp);
                    iaData.setName(getString(R.string.menu_pen_kind) + " (" + getString(piInfo.nameId) + " )");

                    final int id = penSelectStyleIndex;
                    final MainActivity context= this;
                    iaData.methodInfo = new InflaterAlertData.MethodInfo(){
                        @Override
                        public void ItemClick(int position){
                            PgCommon.setMenu_penKind(context, new DialogInterface.OnClickListener(){

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Choices 1 to 12 map to themselves and anything else to 0, so
                                    // out-of-range choices select list 0.
                                    int listNo = 0;
                                    switch(which){
                                        case 1:
                                            listNo = 1;
                                            break;
                                        case 2:
                                            listNo = 2;
                                            break;
                                        case 3:
                                            listNo = 3;
                                            break;
                                        case 4:
                                            listNo = 4;
                                            break;
                                        case 5:
                                            listNo = 5;
                                            break;
                                        case 6:
                                            listNo = 6;
                                            break;
                                        case 7:
                                            listNo = 7;
                                            break;
                                        case 8:
                                            listNo = 8;
                                            break;
                                        case 9:
                                            listNo = 9;
                                            break;
                                        case 10:
                                            listNo = 10;
                                            break;
                                        case 11:
                                            listNo = 11;
                                            break;
                                        case 12:
                                            listNo = 12;
                                            break;
                                        default:
                                            listNo = 0;
                                            break;
                                    }
                                    // Order matters: the chosen pen is stored, then saved, then
                                    // applied, and only then is the menu rebuilt so it reads the
                                    // new selection.
                                    PgCommon.PgInfo.iPenSelectStyleUsedNo = MainSub.PenRelation.getPenViewListNo(listNo);
                                    dialog.cancel();

                                    PgCommon.save_preferences(1536,null,false,false,false,false);
                                    changePen();

                                    // リストってる物を更新
                                    refreshPenStyleAdapter(lv_menu);

                                }

                            },R.string.menu_pen_kind,id,null);
                        }
                    };
                    break;
                case 1:// 色
                    iaData.setColorView(true);
                    iaData.setColor(PgCommon.PgInfo.usedPenInfo[penSelectStyleIndex].PenColor);
                    iaData.setAlpha(PgCommon.PgInfo.usedPenInfo[penSelectStyleIndex].iAlpha);
                    iaData.setName(getString(R.string.menu_pen_color));
                    // Pen kind 12 disables color, alpha and full; width and line erase stay
                    // active.
                    if(penKindNo == 12){
                        iaData.setEnabled(false);
                    }
                    break;
                case 2:// 幅
                    iaData.setColorView(false);
                    iaData.setName(getString(R.string.menu_pen_width) + " (" + PgCommon.PgInfo.usedPenInfo[penSelectStyleIndex].PenWidth +")");
                    break;
                case 3:// 透明度
                    iaData.setColorView(false);

                    // 現在の透明度以上の値を持つ最初の項目を探す
                    int menuAlphaInfoIndex = 0;
                    // Scans from last to first and keeps overwriting, so the result is the lowest
                    // index whose iAlphaValue is at least the pen's alpha. If none qualifies,
                    // index 0 is used. With values 64,128,255 and alpha 100, index 1 is chosen.
                    for(int idx = menuAlphaInfoArrayList.size() - 1 ; idx >= 0 ;--idx){
                        if(menuAlphaInfoArrayList.get(idx).iAlphaValue >= PgCommon.PgInfo.usedPenInfo[penSelectStyleIndex].iAlpha){
                            menuAlphaInfoIndex = idx;
                        }
                    }
                    // Assumes menuAlphaInfoArrayList is non-null and non-empty; get(0) throws on
                    // an empty list.
                    PgCommon.MenuAlphaInfo mAInfo = menuAlphaInfoArrayList.get(menuAlphaInfoIndex);
                    String sAlphaName = getString(R.string.menu_pen_alpha) + " (" + mAInfo.sName + ")";
                    iaData.setName(sAlphaName);
                    if(penKindNo == 12){
                        iaData.setEnabled(false);
                    }
                    break;
                case 4:// フル
                    iaData.setCheckView(true);
                    iaData.setName(getString(R.string.menu_pen_full));
                    iaData.setCheckedView(true);
                    iaData.setChecked(PgCommon.PgInfo.usedPenInfo[penSelectStyleIndex].bStrokeFull);
                    iaData.setColorView(false);
                    final int iPenIndex = penSelectStyleIndex;

                    iaData.methodInfo = new InflaterAlertData.MethodInfo(){
                        @Override
                        public void ItemClick(int position){
                            // Toggles the stored flag; it is saved before changePen so the applied
                            // pen matches the persisted state.
                            PgCommon.PgInfo.usedPenInfo[iPenIndex].bStrokeFull = !PgCommon.PgInfo.usedPenInfo[iPenIndex].bStrokeFull;
                            PgCommon.save_preferences(1536,null,false,false,false,false);
                            changePen();
                        }
                    };
                    if(penKindNo == 12){
                        iaData.setEnabled(false);
                    }
                    break;
                case 5:// 「線消し」項目
                    iaData.setColorView(false);
                    iaData.setName(getString(R.string.menu_pen_lineerase));

                    // データが存在する場合は有効化、
                    //  存在しない場合は無効化
                    if(PgCommon.isStateAnime()){
                        if(PgCommon.PgInfo.recordingInfo.LineList.size() == 0 && PgCommon.PgInfo.recordingInfo.MoveLineList.size() == 0){
                            hasContent = false;
                        }else{
                            hasContent = true;
                        }
                    }else{
                        if(PgCommon.PgInfo.LineList.size() == 0){
                            hasContent = false;
                        }else{
                            hasContent = true;
                        }
                    }
                    iaData.setEnabled(hasContent);
                    break;
            }
            data.add(iaData);
		}
		InflaterAlertListAdapter adapter = new InflaterAlertListAdapter(this, data);
		return adapter;
	}


	/**
	 * Rebuilds the whole adapter from current state instead of changing rows, then replaces the
	 * list's adapter.
	 */
	private void refreshPenStyleAdapter(ListView lv){
		InflaterAlertListAdapter adapter = getPenStyleAdapter(lv);
		adapter.notifyDataSetChanged();
		lv.setAdapter(adapter);
	}

	private InflaterAlertListAdapter getRecordingFrameStyleAdapter(ListView lv){
		ArrayList<InflaterAlertData> data = new ArrayList<>();
		for(int i = 0 ; i < 2 ; i++){
			InflaterAlertData iaData = new InflaterAlertData();
			iaData.setCheckView(true);
			iaData.setCheckStyle(0);
			iaData.setBmpView(false);
			iaData.setIndex(i);
			String sFrameName = "" ;
			switch (i){
				case 0:
					sFrameName = getString(R.string.recStyle_auto);
					break;
				case 1:
					sFrameName = getString(R.string.recStyle_oneframe);
					break;
			}
			// Only the row whose index equals RecordingFrameStyle is checked, so the two rows act
			// as a single choice between auto and one frame.
			iaData.setCheck(PgCommon.PgInfo.RecordingFrameStyle == i);
			iaData.setChecked(true);
			iaData.setName(sFrameName);
			iaData.methodInfo = new InflaterAlertData.MethodInfo(){
				public void ItemClick(int position){
					// position is stored directly as the style, so it must stay equal to the row
					// index set above, 0 or 1.
					PgCommon.PgInfo.RecordingFrameStyle = position;
					PgCommon.save_preferences_State();
				}
			};
			data.add(iaData);

		}
		InflaterAlertListAdapter adapter = new InflaterAlertListAdapter(this, data);
		return adapter;
	}

	private void setSeparateLine(ListView lv){
		setSeparateLine(lv,false);
	}
	private void setSeparateLine(ListView lv,boolean bMarginTop){
		lv.setDivider(new ColorDrawable(Nsdev_stdCommon.NSDResource.getColor(this, R.color.separate_line)));
		lv.setDividerHeight(2);
		lv.setHeaderDividersEnabled(true);
		lv.setFooterDividersEnabled(true);
		// An empty header view adds top spacing; it is added only when asked, and the header
		// divider setting above makes a line show under it.
		if(bMarginTop){
			View marginView = new View(_activity_info.activity);
			lv.addHeaderView(marginView, null, true);
		}
	}
	ArrayList<PgCommon.BallStyle> BallStyleList = new ArrayList<>();
	class SetBallInfoAdapterTask {
		private ListView _lv = null;
		/**
		 * lv must be assigned before submit: the posted Runnable reads _lv on the main thread, and
		 * execute may be called again on the same task before an earlier post runs, in which case
		 * both posts see the newest list.
		 */
		void execute(ListView lv) {onPreExecute();_lv = lv;Executors.newSingleThreadExecutor().submit(new AsyncRunnable());}
		void onPreExecute() {}
		void onPostExecute() {}

		private class AsyncRunnable implements Runnable{
			Handler handler = new Handler(Looper.getMainLooper());

			@Override
			public void run (){
				handler.post(new Runnable(){
					@Override
					public void run() {
						_lv.setAdapter(MainSub.BallInfo.getBallInfoAdapter(_ct, BallStyleList,img_main,_lv));
						onPostExecute();
					}
				});
			}
		}
	}


	class Save_preferences_allTask {
		void execute() {onPreExecute();Executors.newSingleThreadExecutor().submit(new AsyncRunnable());}
		void onPreExecute() {}
		void onPostExecute() {}

		private class AsyncRunnable implements Runnable{
			Handler handler = new Handler(Looper.getMainLooper());

			@Override
			public void run (){
				// save_preferences_all runs on the main thread, not the executor thread; the
				// executor only defers it to a later main-loop turn so the caller returns first.
				handler.post(new Runnable(){
					@Override
					public void run() {
						PgCommon.save_preferences_all(null);
						onPostExecute();
					}
				});
			}
		}
	}

	class ReadOneSquareBmpTask{
		PenStyleItemData _penStyleItemData;
		void execute(PenStyleItemData penStyleItemData) {
			_penStyleItemData = penStyleItemData;
			onPreExecute();
			Executors.newSingleThreadExecutor().submit(new AsyncRunnable());
		}
		void onPreExecute() {}
		void onPostExecute() {}

		private class AsyncRunnable implements Runnable{
			Handler handler = new Handler(Looper.getMainLooper());

			@Override
			public void run (){
				// readOneSquareBmp also runs on the main thread via the handler; the bitmap is set
				// on the item after execute returns, so a menu built before the post runs shows
				// bmp as null.
				handler.post(new Runnable(){
					@Override
					public void run() {
						_penStyleItemData.bmp = readOneSquareBmp(_penStyleItemData.iPicId);
						onPostExecute();
					}
				});
			}
		}
	}

	private ArrayList<PgCommon.MenuAlphaInfo> menuAlphaInfoArrayList;

}
