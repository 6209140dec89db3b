/*
 * Shows a single-choice list of pictures described by the launching Intent and returns the chosen
 * index as the activity result. onCreate reads a count plus an id, rotation and name extra per
 * index, and builds one row object per picture, all sharing one blank bitmap. It then starts a
 * load for each row. Each load posts getBmp to the main thread, stores the result in its row and
 * refreshes the adapter. ButtonOnClick reports the checked row's index, and onDestroy detaches the
 * adapter and recycles the rows' bitmaps.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;

public class pictureListActivity extends NSDEV_adViewStdActivity {
	/**
	 * The incoming "int_selectno"; it decides which row starts checked and is returned unchanged
	 * when OK is pressed with no row checked.
	 */
	private int iSelectNo = 0;
	ListView lv_picture = null;
	InflaterAlertListAdapter adapter;
	ArrayList<InflaterAlertData> listInflaterAlertData = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 環境設定値取得
		PgCommon.load_preferences(null);

		setContentView(R.layout.picture_list);

		super.onCreate(savedInstanceState);

		TextView tv = findViewById(R.id.tv_title);

		Intent intent = getIntent();

		tv.setText(intent.getStringExtra("str_title"));

		iSelectNo = intent.getIntExtra("int_selectno", 0);
		int iBackColor = intent.getIntExtra("int_backcolor", 0);
		int iCount = intent.getIntExtra("int_pic_count", 0);

		listInflaterAlertData = new ArrayList<InflaterAlertData>();

		// One blank bitmap of the alert size is given to every row, so each row has something to
		// draw until its own image replaces it.
		Bitmap bmp = Bitmap.createBitmap(PgCommonConstants.iAlertBmpWidth, PgCommonConstants.iAlertBmpHeight, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < iCount; i++) {
			// Extras are keyed by index suffix, e.g. the second picture reads "int_pic_id_1",
			// "int_pic_Rotate_1" and "str_pic_name_1"; a missing id or rotation reads as 0.
			int iPicID = intent.getIntExtra("int_pic_id_"+String.valueOf(i), 0);
			int iRotate = intent.getIntExtra("int_pic_Rotate_"+String.valueOf(i), 0);
			String str_Name = intent.getStringExtra("str_pic_name_"+String.valueOf(i));

			InflaterAlertData data = new InflaterAlertData();
			data.setIndex(i);
			data.setCheckView(true);
			data.setCheck(iSelectNo == i);
			data.setBmpView(true);
			data.setBmp(bmp);

			data.setColorView(false);
			data.setName(str_Name);

			listInflaterAlertData.add(data);

			// The row is already in the list, so when its bitmap is set later the adapter refresh
			// shows it.
			loadBmp(data, iPicID, iRotate, iBackColor);
		}

		adapter = new InflaterAlertListAdapter(pictureListActivity.this, listInflaterAlertData);

		lv_picture = findViewById(R.id.lv_picture);
		lv_picture.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv_picture.setAdapter (adapter);
		// カーソルセット
		lv_picture.setSelection(iSelectNo);

		// ディバイダーセット
		ColorDrawable dDivider = new ColorDrawable(Nsdev_stdCommon.NSDResource.getColor(this, R.color.separate_line));
		lv_picture.setDivider(dDivider);
		lv_picture.setDividerHeight(2);
		lv_picture.setHeaderDividersEnabled(true);
		lv_picture.setFooterDividersEnabled(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (lv_picture == null){
			return;
		}
		// Detaching the adapter first stops the list from drawing rows whose bitmaps are recycled
		// below.
		lv_picture.setAdapter(null);

		if (listInflaterAlertData != null) {
			while (listInflaterAlertData.size() > 0) {
				InflaterAlertData data = listInflaterAlertData.get(0);
				Bitmap bmp = data.getBmp();
				if (bmp != null) {
					bmp.recycle();
				}
				data.setBmp(null);

				listInflaterAlertData.remove(0);
			}

			listInflaterAlertData.clear();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 環境設定値取得
		PgCommon.load_preferences(null);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	// 非同期で画像を読み込む
	private void loadBmp(InflaterAlertData data, int iSelectPicID, int iRotate, int iBackColor) {
		LoadBmpTask task = new LoadBmpTask();
		task.execute(data, iSelectPicID, iRotate, iBackColor);
	}

	/**
	 * Builds an iW by iH bitmap filled with iBackColor and draws the resource picture into it,
	 * rotated by iRotate, scaled to fit with its aspect kept and centred. An OutOfMemoryError
	 * moves on to the next, smaller pixel format: ARGB_8888, then ARGB_4444, then RGB_565.
	 */
	private Bitmap getBmp(int iW, int iH, int iSelectPicID, int iRotate, int iBackColor) {
		// メモリ不足の場合は表現形式を変えて再試行する
		Bitmap.Config config;
		Bitmap bmp = null;

		for (int j = 0; j < 3; j++) {
			if (j == 0) {
				config = Bitmap.Config.ARGB_8888;
			}
			else if (j == 1) {
				config = Bitmap.Config.ARGB_4444;
			}
			else if (j == 2) {
				config = Bitmap.Config.RGB_565;
			}
			else {
				config = Bitmap.Config.ARGB_8888;
			}

			// 前回失敗時のビットマップを解放
			if (bmp != null) {
				bmp.recycle();
				bmp = null;
			}

			try {
				bmp = Bitmap.createBitmap(iW, iH, config);

				Canvas cs = new Canvas(bmp);

				int w = bmp.getWidth();
				int h = bmp.getHeight();

				// 背景塗りつぶし
				Paint p = new Paint();
				p.setFilterBitmap(true);
				p.setStyle(Paint.Style.FILL);
				p.setColor(iBackColor);
				cs.drawRect(0,0, cs.getWidth(), cs.getHeight(),p);

				// 画像サイズのみ取得
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// A bounds-only decode fills outWidth and outHeight without allocating pixels,
				// which calculateInSampleSize needs.
				BitmapFactory.decodeResource(getResources(), iSelectPicID, options);

				// 縮小率を算出
				options.inSampleSize = calculateInSampleSize(options, cs.getWidth(), cs.getHeight());

				options.inJustDecodeBounds = false;
				options.inPreferredConfig = config;

				Bitmap InBmp = null;

				if (iRotate != 0) {
					final Matrix m = new Matrix();
					m.setRotate(iRotate, cs.getWidth()/2, cs.getHeight()/2);

					Bitmap decodedBmp = BitmapFactory.decodeResource(getResources(), iSelectPicID, options);

					InBmp = Bitmap.createBitmap(decodedBmp, 0, 0, decodedBmp.getWidth(), decodedBmp.getHeight(), m, true);
					decodedBmp.recycle();
				}
				else {
					InBmp = BitmapFactory.decodeResource(getResources(), iSelectPicID, options);
				}

				// 拡大縮小セット
				Rect rcSrcRect = new Rect();
				rcSrcRect.top = 0;
				rcSrcRect.left = 0;
				rcSrcRect.right = InBmp.getWidth();
				rcSrcRect.bottom = InBmp.getHeight();

				// Taking the smaller ratio makes the whole picture fit, e.g. a 200x100 canvas and
				// a 400x400 image give 0.5 and 0.25, so 0.25 is used.
				float fWRate = (float)w / (float)rcSrcRect.right;
				float fHRate = (float)h / (float)rcSrcRect.bottom;
				float fRate = fWRate < fHRate ? fWRate : fHRate;

				RectF rcDestRect = new RectF();
				rcDestRect.right = (float)rcSrcRect.right * fRate;
				rcDestRect.bottom = (float)rcSrcRect.bottom * fRate;

				rcDestRect.top = 0;
				// Continuing that example, the 100x100 result is centred horizontally: left
				// becomes (200-100)/2 = 50, top stays 0, and the shifts below make the target
				// (50,0)-(150,100).
				if ( h > rcDestRect.bottom ) {
					rcDestRect.top = ((float)h - rcDestRect.bottom) / 2;
				}

				rcDestRect.left = 0;
				if ( w > rcDestRect.right ) {
					rcDestRect.left = ((float)w - rcDestRect.right) / 2;
				}

				rcDestRect.right += rcDestRect.left;
				rcDestRect.bottom += rcDestRect.top;
				cs.drawBitmap(InBmp, rcSrcRect, rcDestRect, p);
				// Only the composed bitmap is kept; the decoded source is released once drawn.
				InBmp.recycle();
			} catch (OutOfMemoryError e) {
				continue;
			}

			// The first attempt that finishes without running out of memory ends the loop.
			return bmp;
		}

		return bmp;
	}

	/**
	 * Returns 1 unless the image is larger than the target in some dimension. Otherwise it divides
	 * the shorter side by its target and rounds, e.g. a 1200x800 image for 300x200 gives
	 * round(800/200) = 4.
	 */
	private int calculateInSampleSize(
			BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}

	public void ButtonOnClick(View v) {
		Intent intent = new Intent();
		int id = v.getId();
		if (id == R.id.btn_ok) {
			// The rows' data is scanned, not the row views: a checked row scrolled off the screen
			// has no view. If no row is checked, iSelect stays -1 and the incoming iSelectNo is
			// returned.
			int count = listInflaterAlertData.size();
			int iSelect = -1;
			for (int i = 0; i < count; i++) {
				InflaterAlertData iad = listInflaterAlertData.get(i);
				if (iad.getCheck() == true) {
					iSelect = iad.getIndex();
					break;
				}
			}

			if (iSelect != -1)
				iSelectNo = iSelect;

			// Uses the same extra key as the incoming selection, so the caller reads it back the
			// same way.
			intent.putExtra("int_selectno", iSelectNo);
			setResult(Activity.RESULT_OK, intent);
		} else if (id == R.id.btn_cancel) {
			// Other view ids set no result before finishing.
			setResult(Activity.RESULT_CANCELED, intent);
		}
		finishActivity();
	}

	/**
	 * Holds the target row and the picture parameters for one load. execute stores them before
	 * submitting, so the worker sees them. Each call makes its own single-thread executor.
	 */
	class LoadBmpTask {
		InflaterAlertData _iad;
		int _iSelectPicID;
		int _iRotate;
		int _iBackColor;

		// 非同期処理を登録
		void execute(InflaterAlertData iad, int iSelectPicID, int iRotate, int iBackColor) {
			_iad = iad;

			_iSelectPicID = iSelectPicID;
			_iRotate = iRotate;
			_iBackColor = iBackColor;

			// 非同期処理前
			onPreExecute();

			ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.submit(new AsyncRunnable());
			// The worker ends once its one task has run.
			executor.shutdown();
		}

		void onPreExecute() {
		}

		// 非同期で行う処理を定義
		private class AsyncRunnable implements Runnable {
			/**
			 * Bound to the main looper, so the posted work, including getBmp, runs on the UI
			 * thread rather than the executor thread.
			 */
			Handler handler = new Handler(Looper.getMainLooper());

			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Bitmap作成
						Bitmap bmp = getBmp(PgCommonConstants.iAlertBmpWidth, PgCommonConstants.iAlertBmpHeight, _iSelectPicID, _iRotate, _iBackColor);

						// Replaces the shared blank bitmap in this row only.
						_iad.setBmp(bmp);

						onPostExecute();
					}
				});
			}
		}

		// 非同期処理完了後
		void onPostExecute() {
			// Redraws the visible rows so the newly set bitmap appears.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
