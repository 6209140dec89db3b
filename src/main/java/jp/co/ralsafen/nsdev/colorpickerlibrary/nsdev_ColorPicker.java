/*
 * Builds and drives a color picker on top of an already inflated layout: four SeekBar rows with
 * minus and plus buttons hold one channel each, two sample views show the previous and the current
 * color, and a ListView offers a fixed palette. Callers construct it with starting channel values,
 * call the style setters, then call setLayOut, which looks up the child views, creates the sample
 * views, wires each channel row and fills the palette list. The sample size, list style,
 * old-sample visibility and sample style are read inside setLayOut, so they must be set before it.
 * The channel values live in the shared ByteInfo array, which every path updates: dragging a bar,
 * tapping plus or minus, picking a palette entry, or calling setColor or setColorValue. Each bar
 * change redraws the samples and, unless setColor has lowered bColorChange_Ok, reports the color
 * and a per-channel array through the ColorInfo callback.
 */
package jp.co.ralsafen.nsdev.colorpickerlibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Each instance owns its own channel array, views and settings object; only the constant holder
 * classes are static.
 */
public class nsdev_ColorPicker {
	// 引数で設定する
	Activity _activity;
	Context _context;
	/**
	 * Top of every channel range: used as the SeekBar maximum in setLayoutByteInfo and as the cap
	 * for the plus button and getByteValue.
	 */
	private int _iValue_Max = 255;	// 1byte 0～255
	/**
	 * Decides whether the alpha row is shown, whether setColor and setColorValue write alpha, and
	 * whether getColor includes it; the four-argument constructor and every setLayOut overload
	 * overwrite it.
	 */
	private boolean _bAlpha_On = false;

	// サンプルの大きさ(dp)の初期値
	private final int iSample_Size = 48;

	/**
	 * Containers for the previous and current samples; setLayOut sizes them and adds one
	 * nsdev_ColorPicker_SV to each.
	 */
	private LinearLayout _ll_sample_old;
	private LinearLayout _ll_sample_new;
	
	/**
	 * Side spacers around the samples, hidden when the sample width is MATCH_PARENT.
	 */
	private View _v_left;
	private View _v_right;
	/**
	 * Sample views created in setLayOut; drawSampleColor checks them for null, so redraws before
	 * setLayOut paint nothing.
	 */
	private nsdev_ColorPicker_SV nsdevColorPickerSv_old;
	private nsdev_ColorPicker_SV nsdevColorPickerSv_new;

	// 各Byteのレイアウト構築
	public class ByteInfo{
		/**
		 * Row container for this channel; every other view field below is looked up inside it by
		 * setLayoutByteInfo.
		 */
		LinearLayout ll_color_bit;
		TextView tv_bit_style;
		ImageButton ib_minus;
		/**
		 * The channel's bar; its progress listener is where a bar or button change is written back
		 * to iValue.
		 */
		SeekBar sb_value;
		TextView tv_value;
		ImageButton ib_plus;
		
		/**
		 * ArgbInit sets this to the same number as this entry's index in _ColorByteInfo.
		 */
		int iByteStyle = ByteStyle.Style_unknown;
		/**
		 * Current channel value, expected in 0.._iValue_Max; setColorValue and setAlphaColorValue
		 * write it without moving the bar.
		 */
		int iValue;
	}

	static public class ByteStyle{
		/**
		 * These values double as indices into _ColorByteInfo and into the array passed to
		 * onColorChage, giving the order A, R, G, B; Count is that array's length.
		 */
		public static final int Count = 4;
		public static final int Style_unknown = -1;
		public static final int Style_alpha = 0;
		public static final int Style_red = 1;
		public static final int Style_green = 2;
		public static final int Style_blue = 3;
	}

	/**
	 * Four entries, created by ArgbInit in every constructor, so it is non-null from construction
	 * on.
	 */
	private ByteInfo[] _ColorByteInfo;

	// 方向
	static public class OrientationStyle {
		public static final int Auto = 0;
		public static final int Vertical = 1;
		public static final int Horizontal = 2;
		public static final int Count = 3;
	}

	// 縦画面時の、タイトルスタイル
	static public class OrientationHorizontalTitleStyle {
		public static final int Style_LeftTop = 0;
		public static final int Style_Top = 1;
	}

	// アルファをユーザーが取得する
	static public class AlphaGetStyle {
		public static final int Style_Auto = 0;
		public static final int Style_Not = 1;			// アルファを持たないImageButton使用向け
	}

	// 色が変わった
	public ColorInfo colorInfo = null;
	/**
	 * Receives the packed color int and a fresh A, R, G, B array; leaving colorInfo null turns
	 * notifications off.
	 */
	public interface ColorInfo{
		void onColorChage(int int_color, int[] argb_color);
	}

	// 画面作り
	private LinearLayout _ll_color_bar_all;
	/**
	 * Shown only when the select style is Style_Auto; setLayOut_SelectColorBarViewStyle hides it
	 * otherwise.
	 */
	private LinearLayout _ll_color_bar;

	// trueの時、SeekBarの変更でonColorChageを呼ぶ
	private boolean bColorChange_Ok = true;

	/**
	 * Style_RightOneLine and Style_LeftOneLine share the single-column ListView and differ only in
	 * the gravity set by setLayOut_SelectColorBarViewStyle; Style_Bottom uses the 12-per-row list.
	 */
	public static class ColorListViewStyle {
		public static final int Style_RightOneLine	= 0;		// 1行。右。
		public static final int Style_LeftOneLine	= 1;		// 1行。左。
		public static final int Style_Bottom		= 2;		// 3行以上。下
		public static final int Style_RightAnyLine	= 3;		// 3行以上。右
	}


	// 色Listの選択時、最上段の色を直接決定するか
	public static class SelectColorBarViewStyle{
		public static final int Style_Auto = 0;			// 選択で最上段の色を変える
		public static final int Style_Nothing = 1;		// 選択で最上段を変えずselectColor関数で色を決める。
	}

	/**
	 * Read at every redraw by drawSampleColor; Style_Nothing also makes setLayOut hide the whole
	 * sample area.
	 */
	public static class SampleViewStyle{
		public static final int Style_Picture	= 0;	// 絵
		public static final int Style_Text		= 1;	// 文字
		public static final int Style_Nothing	= 2;	// 表示無し
	}

	/**
	 * Keys accepted by getView; any other key returns null.
	 */
	public static class ViewStyle{
		public static final int Style_ListView_color_list_right	= 1;	// 右の色リストを表示
		public static final int Style_ListView_color_list_bottom= 2;	// 下の色リストを表示
	}

	/**
	 * Single-column palette list used by the one-line list styles.
	 */
	private ListView lv_color_list;
	/**
	 * Wrapper shown for Style_Bottom around lv_color_list_bottom.
	 */
	private LinearLayout ll_color_list_bottom;
	private ListView lv_color_list_bottom;

	/**
	 * Parsed palette colors, sized to colors.length in setLayOut; for one-line styles index i is
	 * list position i, for Style_Bottom it is grid position row * 12 + column.
	 */
	private int[] int_color_list;

	// 新旧サンプルの間のスペース
	private View v_center;

	// 全サンプルレイアウト
	private LinearLayout ll_sample_all;

	/**
	 * All four channels start at 255, so the picker opens on opaque white with the alpha row off.
	 */
	public nsdev_ColorPicker(Activity activity, Context context){
		_activity = activity;
		_context = context;
		// _ColorInfo must exist before ArgbInit, which writes the default sample size into it.
		_ColorInfo = new NSDEV_COLOR_INFO();
		ArgbInit(_iValue_Max, _iValue_Max, _iValue_Max, _iValue_Max);
	}
	/**
	 * Alpha is fixed at 255 and the alpha row stays off unless setAlphaOn or a setLayOut flag
	 * turns it on.
	 */
	public nsdev_ColorPicker(Activity activity, Context context, int iRed, int iGreen, int iBlue){
		_activity = activity;
		_context = context;
		_ColorInfo = new NSDEV_COLOR_INFO();
		ArgbInit(_iValue_Max, iRed, iGreen, iBlue);
		
	}
	public nsdev_ColorPicker(Activity activity, Context context, int iAlpha, int iRed, int iGreen, int iBlue){
		_activity = activity;
		_context = context;
		_ColorInfo = new NSDEV_COLOR_INFO();
		// Supplying alpha turns the alpha row on by default.
		_bAlpha_On = true;
		ArgbInit(iAlpha, iRed, iGreen, iBlue);
	}

	private void ArgbInit(int iAlpha, int iRed, int iGreen, int iBlue){

		// Rebuilds the channel array so entry i holds the ByteStyle whose value is i; values are
		// stored as given, without clamping.
		_ColorByteInfo = new ByteInfo[ByteStyle.Count];
		for(int i = 0; i < _ColorByteInfo.length; i++){
			_ColorByteInfo[i] = new ByteInfo();
			switch ( i ){
				case ByteStyle.Style_alpha:
					_ColorByteInfo[i].iByteStyle = ByteStyle.Style_alpha;
					_ColorByteInfo[i].iValue = iAlpha;
					break;
				case ByteStyle.Style_red:
					_ColorByteInfo[i].iByteStyle = ByteStyle.Style_red;
					_ColorByteInfo[i].iValue = iRed;
					break;
				case ByteStyle.Style_green:
					_ColorByteInfo[i].iByteStyle = ByteStyle.Style_green;
					_ColorByteInfo[i].iValue = iGreen;
					break;
				case ByteStyle.Style_blue:
					_ColorByteInfo[i].iByteStyle = ByteStyle.Style_blue;
					_ColorByteInfo[i].iValue = iBlue;
					break;
			}
		}

		// サンプルサイズの初期値を入れる
		_ColorInfo._iSample_Width = convertDpToPx(_context, iSample_Size);
		// The default sample is square: 48 dp both ways, e.g. 96 px at density 2.0.
		_ColorInfo._iSample_Height = _ColorInfo._iSample_Width;

	}

	/**
	 * Redraws only the samples; bars and value texts are left as they are.
	 */
	public void Refresh(){
		drawSampleColor();
	}
	// 方向
	public void setOrientationStyle(int iOrientationStyle){
		_ColorInfo._OrientationStyle = iOrientationStyle;
	}

	// 色リストが選択された時、最上段をどうするか
	public void setSelectColorBarViewStyle(int iStyle){
		// Read by setLayOut and by every palette tap in setAdapter_onClick, so a later change
		// alters tap behavior at once but the bar visibility only when
		// setLayOut_SelectColorBarViewStyle runs again.
		_ColorInfo._iSelectColorBarViewStyle = iStyle;
	}
	
	// アルファ(右差し込みワーク)の設定　デフォルト＝false
	public void setAlphaOn(boolean bOn){
		// Only reaches the views through setLayOut(int); the other setLayOut overloads take their
		// own flag.
		_bAlpha_On = bOn;
	}

	// カラーリストは、縦右、横下、それ以外
	public void setColorListViewStyle(int iStyle){
		// Read by setLayOut and by scrollSetColor; calling setLayOut_ListViewStyle directly does
		// not store its argument here, so keep both in step.
		_ColorInfo._iColorListViewStyle = iStyle;
	}

	// 交換前の色
	public void setOldColor(int old_color){
		// Stored for the next redraw only; if the layout already exists, call Refresh to show it.
		_ColorInfo._int_old_Color = old_color;
	}

	// 交換前のアルファ
	public void setOldAlpha(int old_Alpha){
		_ColorInfo._int_old_Alpha = old_Alpha;
	}

	// 色リストのViewを返す
	public View getView(int iStyle){
		// Both lists are assigned in setLayOut, so this returns null before it.
		View view = null;
		switch ( iStyle )
		{
			case ViewStyle.Style_ListView_color_list_right:
				view = lv_color_list;
				break;
			case ViewStyle.Style_ListView_color_list_bottom:
				view = lv_color_list_bottom;
				break;
		}
		return view;
	}

	// サンプルカラー絵文字のスタイル決定
	public void setSampleViewStyle(int iStyle){
		_ColorInfo._iSampleViewStyle = iStyle;
	}
	
	// 交換前のカラーを表示するかどうか。　デフォルトtrue
	public void setOldSampleView(boolean bOldView){
		_ColorInfo._bOldSampleView = bOldView;
	}
	// サンプルカラー絵文字の文字
	public void setSampleTextString(String str){
		// Drawn only by Style_Text samples.
		_ColorInfo._sSampleTextString = str;
	}

	// 絵文字セットの大きさ
	public void setSampleSize(int iWidth, int iHeight){
		// MATCH_PARENT / WRAP_CONTENT are kept as they are
		_ColorInfo._iSample_Width = iWidth < 0 ? iWidth : convertDpToPx(_context, iWidth);
		// Positive values are dp and converted here; setLayOut reads the result, so call this
		// before it.
		_ColorInfo._iSample_Height = iHeight < 0 ? iHeight : convertDpToPx(_context, iHeight);
	}
	
	// クリアカラーを設定する場合
	public void setSampleClearColorUsed(boolean bUse){
		// Forwarded to both sample views before each text redraw in drawSampleColor.
		_ColorInfo._bSetClearColor = bUse;
	}

	// クリア カラーを設定する
	public void setSampleClearColor(int iClearColor){
		_ColorInfo._iClearColor = iClearColor;
	}

	/*******************************************************************
	 * レイアウト
	 *******************************************************************/
	// layoutResID用意されている画面はこちらで
	public void setLayOut(int layoutResID)
	{
		// Uses the current _bAlpha_On, so setAlphaOn or the four-argument constructor decides the
		// alpha row.
		setLayOut( layoutResID, _bAlpha_On );
	}

	// layoutResID用意されている画面はこちらで
	public void setLayOut(int layoutResID, boolean bAlpha_On)
	{
		setLayOut( layoutResID, bAlpha_On, null );
	}

	// layoutResIDがインフレータした画面にある場合、こちらで
	public void setLayOut(int layoutResID, boolean bAlpha_On, View view )
	{
		// Every view below is searched inside the container with id layoutResID, found in the
		// activity or, when view is given, in that inflated view; the container must exist or the
		// chained lookup throws.
		_bAlpha_On = bAlpha_On;
		if (view == null){
			_v_left = _activity.findViewById(layoutResID).findViewById(R.id.v_left);
			_v_right = _activity.findViewById(layoutResID).findViewById(R.id.v_right);
			v_center = _activity.findViewById(layoutResID).findViewById(R.id.v_center);

			_ll_sample_old = _activity.findViewById(layoutResID).findViewById(R.id.ll_sample_old);
			_ll_sample_new = _activity.findViewById(layoutResID).findViewById(R.id.ll_sample_new);
			ll_sample_all = _activity.findViewById(layoutResID).findViewById(R.id.ll_sample_all);

			_ColorByteInfo[ByteStyle.Style_alpha].ll_color_bit = _activity.findViewById(layoutResID).findViewById(R.id.color_alpha);
			_ColorByteInfo[ByteStyle.Style_red].ll_color_bit = _activity.findViewById(layoutResID).findViewById(R.id.color_red);
			_ColorByteInfo[ByteStyle.Style_green].ll_color_bit = _activity.findViewById(layoutResID).findViewById(R.id.color_green);
			_ColorByteInfo[ByteStyle.Style_blue].ll_color_bit = _activity.findViewById(layoutResID).findViewById(R.id.color_blue);

			lv_color_list = _activity.findViewById(layoutResID).findViewById(R.id.lv_color_list);
			ll_color_list_bottom = _activity.findViewById(layoutResID).findViewById(R.id.ll_color_list_bottom);
			lv_color_list_bottom = _activity.findViewById(layoutResID).findViewById(R.id.lv_color_list_bottom);

			_ll_color_bar_all = _activity.findViewById(layoutResID).findViewById(R.id.ll_color_bar_all);
			_ll_color_bar = _activity.findViewById(layoutResID).findViewById(R.id.ll_color_bar);

		}else{
			_v_left = view.findViewById(layoutResID).findViewById(R.id.v_left);
			_v_right = view.findViewById(layoutResID).findViewById(R.id.v_right);
			v_center = view.findViewById(layoutResID).findViewById(R.id.v_center);

			_ll_sample_old = view.findViewById(layoutResID).findViewById(R.id.ll_sample_old);
			_ll_sample_new = view.findViewById(layoutResID).findViewById(R.id.ll_sample_new);
			ll_sample_all = view.findViewById(layoutResID).findViewById(R.id.ll_sample_all);

			_ColorByteInfo[ByteStyle.Style_alpha].ll_color_bit = view.findViewById(layoutResID).findViewById(R.id.color_alpha);
			_ColorByteInfo[ByteStyle.Style_red].ll_color_bit = view.findViewById(layoutResID).findViewById(R.id.color_red);
			_ColorByteInfo[ByteStyle.Style_green].ll_color_bit = view.findViewById(layoutResID).findViewById(R.id.color_green);
			_ColorByteInfo[ByteStyle.Style_blue].ll_color_bit = view.findViewById(layoutResID).findViewById(R.id.color_blue);

			lv_color_list = view.findViewById(layoutResID).findViewById(R.id.lv_color_list);
			ll_color_list_bottom = view.findViewById(layoutResID).findViewById(R.id.ll_color_list_bottom);
			lv_color_list_bottom = view.findViewById(layoutResID).findViewById(R.id.lv_color_list_bottom);

			_ll_color_bar_all = view.findViewById(layoutResID).findViewById(R.id.ll_color_bar_all);
			_ll_color_bar = view.findViewById(layoutResID).findViewById(R.id.ll_color_bar);

		}

		// 左右端スペースの使用を決定する
		if ( _ColorInfo._iSample_Width == LinearLayout.LayoutParams.MATCH_PARENT){
			// A full-width sample leaves no room for side spacers.
			_v_left.setVisibility(View.GONE);
			_v_right.setVisibility(View.GONE);
		}

		// 新/旧 サンプル・セット(大きさ決定)
		LinearLayout.LayoutParams lpColor;
		// WRAP_CONTENT and MATCH_PARENT are negative and pass through; any other width is already
		// pixels, e.g. 96 gives a 96 x 96 box with the default height.
		switch ( _ColorInfo._iSample_Width )
		{
			case LinearLayout.LayoutParams.WRAP_CONTENT:
				lpColor = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, _ColorInfo._iSample_Height);
				break;
			case LinearLayout.LayoutParams.MATCH_PARENT:
				lpColor = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, _ColorInfo._iSample_Height);
				break;
			default:
				lpColor = new LinearLayout.LayoutParams(_ColorInfo._iSample_Width, _ColorInfo._iSample_Height);
				break;
		}
		// Widths of zero or less get weight 1 so the old and new samples share the row; a positive
		// pixel width keeps its fixed size.
		if ( _ColorInfo._iSample_Width <= 0){
			lpColor.weight = 1;
		}
		_ll_sample_old.setLayoutParams(lpColor);
		// Each call adds another sample view to the container.
		nsdevColorPickerSv_old = new nsdev_ColorPicker_SV(_context);
		_ll_sample_old.addView(nsdevColorPickerSv_old);
		// The sample fills its container apart from a 5-pixel margin on each side.
		LinearLayout.LayoutParams lparams_sample = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lparams_sample.setMargins(5,0,5,0);
		nsdevColorPickerSv_old.setLayoutParams(lparams_sample);
		// Hiding the old sample also hides the center spacer between the two.
		if ( _ColorInfo._bOldSampleView == false){
			_ll_sample_old.setVisibility(View.GONE);
			v_center.setVisibility(View.GONE);
		}

		// 新/旧 サンプル・セット(大きさ決定)
		switch ( _ColorInfo._iSample_Width )
		{
			case LinearLayout.LayoutParams.WRAP_CONTENT:
				lpColor = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, _ColorInfo._iSample_Height);
				break;
			case LinearLayout.LayoutParams.MATCH_PARENT:
				lpColor = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, _ColorInfo._iSample_Height);
				break;
			default:
				lpColor = new LinearLayout.LayoutParams(_ColorInfo._iSample_Width, _ColorInfo._iSample_Height);
				break;
		}
		if ( _ColorInfo._iSample_Width <= 0){
			lpColor.weight = 1;
		}
		_ll_sample_new.setLayoutParams(lpColor);
		nsdevColorPickerSv_new = new nsdev_ColorPicker_SV(_context);
		_ll_sample_new.addView(nsdevColorPickerSv_new);
		lparams_sample = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lparams_sample.setMargins(5,0,5,0);
		nsdevColorPickerSv_new.setLayoutParams(lparams_sample);
		
		// Style_Nothing hides both samples; drawSampleColor also returns early for it.
		if ( _ColorInfo._iSampleViewStyle == SampleViewStyle.Style_Nothing){
			ll_sample_all.setVisibility(View.GONE);
		}


		// Sample views exist by now, so if a bar's initial setProgress fires the listener,
		// drawSampleColor can paint them. The alpha row is wired even when hidden, so
		// setAlphaColor can still move its bar.
		setLayoutByteInfo(_ColorByteInfo[ByteStyle.Style_alpha]);
		if ( bAlpha_On == false ){
			_ColorByteInfo[ByteStyle.Style_alpha].ll_color_bit.setVisibility(View.GONE);
		}
		setLayoutByteInfo(_ColorByteInfo[ByteStyle.Style_red]);
		setLayoutByteInfo(_ColorByteInfo[ByteStyle.Style_green]);
		setLayoutByteInfo(_ColorByteInfo[ByteStyle.Style_blue]);
		// Must come before setLayOut_ListViewStyle, which writes into this array.
		int_color_list = new int[colors.length];

		// 色リスト表示スタイル
		setLayOut_ListViewStyle(_ColorInfo._iColorListViewStyle);
		// The gravity chosen here depends on the list style applied just above.
		setLayOut_SelectColorBarViewStyle(_ColorInfo._iSelectColorBarViewStyle);
	}


	// 色リストが選択された時、最上段をどうするか
	public void setLayOut_SelectColorBarViewStyle(int iStyle){
		// Starts hidden so any style other than Style_Auto leaves the bar hidden.
		_ll_color_bar.setVisibility(View.GONE);
		switch ( iStyle )
		{
		case SelectColorBarViewStyle.Style_Auto:
			_ll_color_bar.setVisibility(View.VISIBLE);
			break;

		case SelectColorBarViewStyle.Style_Nothing:
			// Only the one-line list styles adjust gravity; for Style_Bottom the bar is just
			// hidden.
			switch ( _ColorInfo._iColorListViewStyle )
			{
				case ColorListViewStyle.Style_RightOneLine:
					_ll_color_bar_all.setGravity(Gravity.RIGHT);
					// 非表示→表示でリストをリフレッシュさせる
					lv_color_list.setVisibility(View.GONE);
					lv_color_list.setVisibility(View.VISIBLE);
					break;

				case ColorListViewStyle.Style_LeftOneLine:
					_ll_color_bar_all.setGravity(Gravity.LEFT);
					// 非表示→表示でリストをリフレッシュさせる
					lv_color_list.setVisibility(View.GONE);
					lv_color_list.setVisibility(View.VISIBLE);
					break;
			}
			break;
		}
	}

	/*******************************************************************
	*** リストViewにカラーを並べる
	* iStyle
	* 0,1=右/左のリストビューにセット。縦一列
	* 2=下のリストビューにセット。12列
	 *******************************************************************/
	public void setLayOut_ListViewStyle( int iStyle )
	{
		// Both lists start hidden and the chosen style shows one of them.
		lv_color_list.setVisibility(View.GONE);
		ll_color_list_bottom.setVisibility(View.GONE);
		switch ( iStyle )
		{
		case ColorListViewStyle.Style_RightOneLine:
		case ColorListViewStyle.Style_LeftOneLine:
			lv_color_list.setVisibility(View.VISIBLE);

			// 対象の色を一覧する
			ArrayList<nsdev_ColorPicker_InflaterData> dataList1 = new ArrayList<>();
			for ( int i = 0; i < colors.length ; i++ )
			{
				// colors_index1 reorders the palette for one column: black and the greys from dark
				// to light (indices 1..11), then white (0), then each of the 12 hue columns read
				// from the darkest row up to the palest; e.g. position 12 maps to index 120, the
				// first entry of the last row. int_color_list[i] then holds the color shown at
				// list position i, which scrollSetColor relies on.
				int iIndex = colors_index1[i];
				// A six-digit hex parses with alpha FF, so every palette entry is opaque.
				int_color_list[i] = Color.parseColor("#"+colors[iIndex]);
				nsdev_ColorPicker_InflaterData item = new nsdev_ColorPicker_InflaterData();
				item.setColor(int_color_list[i]);
				dataList1.add(item);
			}

			// アダプタをインスタンス化
			nsdev_ColorPicker_InflaterListAdapter adapter1 = new nsdev_ColorPicker_InflaterListAdapter(_context, dataList1);
			// Both list adapters route taps to setAdapter_onClick with the tapped color int.
			adapter1.clickInfo = new nsdev_ColorPicker_InflaterListAdapter.ClickInfo(){
				@Override
				public void onClick(int iColor){
					setAdapter_onClick(iColor);
				}
			};
			// 一旦クリアしてからセットする
			lv_color_list.setAdapter(null);
			lv_color_list.setAdapter(adapter1);
			break;
		case ColorListViewStyle.Style_Bottom:
			ll_color_list_bottom.setVisibility(View.VISIBLE);

			// 対象の色を一覧する
			ArrayList<nsdev_ColorPicker_any_InflaterData> dataList2 = new ArrayList<>();
			for ( int i = 0; i < colors.length ; i++ )
			{
				// Grid mode keeps the array order, so index = row * 12 + column; e.g. row 1,
				// column 0 is index 12, the first pale entry.
				int_color_list[i] = Color.parseColor("#"+colors[i]);
			}

			int i = 0;
			// 11 rows of 12 consume exactly the 132 palette entries; the two counts must multiply
			// to at most colors.length or this reads past int_color_list.
			for ( int off = 0 ; off < iColors_Rows_Count ; off++)
			{
				// One adapter item per row, holding 12 colors by column.
				nsdev_ColorPicker_any_InflaterData item = new nsdev_ColorPicker_any_InflaterData();
				for (int col = 0; col < iColors_Cols_Count; col++) 
				{
					item.setColor(col, int_color_list[i]);
				    i++;
				}
				dataList2.add(item);
			}

			// アダプタをインスタンス化
			nsdev_ColorPicker_any_InflaterListAdapter adapter2 = new nsdev_ColorPicker_any_InflaterListAdapter(_context, dataList2);
			adapter2.clickInfo = new nsdev_ColorPicker_any_InflaterListAdapter.ClickInfo(){
				@Override
				public void onClick(int iColor){
					setAdapter_onClick(iColor);
				}
			};
			// 一旦クリアしてからセットする
			lv_color_list_bottom.setAdapter(null);
			lv_color_list_bottom.setAdapter(adapter2);
			break;
		}
	}
	
	/*******************************************************************
	 * ListViewがクリックされた
	 * @param iColor
	 *******************************************************************/
	private void setAdapter_onClick(int iColor)
	{
		// Reads the stored style, not the bar visibility, so the two can differ if
		// setLayOut_SelectColorBarViewStyle was called directly.
		switch ( _ColorInfo._iSelectColorBarViewStyle )
		{
			case SelectColorBarViewStyle.Style_Auto:
				// Moves the bars without per-bar callbacks, then reports once.
				setColor(iColor, false);
				break;

			case SelectColorBarViewStyle.Style_Nothing:
				// 最上段の色は変化させず、呼び出しもとに選択を知らせる。
				setColorValue(iColor);
				// Values change but bars and value texts keep their old positions; only the
				// samples and the callback see the picked color, and alpha stays as it was when
				// the alpha row is off.
				drawSampleColor();
				interface_onColorChage( iColor );

				break;
		}
	}

	/*******************************************************************
	 * setPicker
	 *******************************************************************/
	public boolean setColor(int iColor, boolean bColorChange_Ok )
	{
		// Color変更の際は、onColorChageを走らせない
		this.bColorChange_Ok = bColorChange_Ok;
		// The passed flag goes into bColorChange_Ok so the bar listeners skip their callbacks
		// while the bars move; finally restores true even if a bar lookup throws, e.g. before
		// setLayOut when sb_value is still null. Passing true lets each moved bar report its own
		// color as well.
		try{
			/* Alpha */
			if (_bAlpha_On == true){
				// Alpha is applied only when the alpha row is on.
				_ColorByteInfo[ByteStyle.Style_alpha].sb_value.setProgress(Color.alpha(iColor));
			}

			/* RED */
			_ColorByteInfo[ByteStyle.Style_red].sb_value.setProgress(Color.red(iColor));

			/* GREEN */
			_ColorByteInfo[ByteStyle.Style_green].sb_value.setProgress(Color.green(iColor));

			/* Blue */
			_ColorByteInfo[ByteStyle.Style_blue].sb_value.setProgress(Color.blue(iColor));
		}catch (Exception ex){
		}finally{
			// Color変更の再度セットはtrue（通常）
			this.bColorChange_Ok = true;
		}

		// Reports iColor as passed, not getColor(), and returns whether a listener is set; e.g.
		// setColor(0xFF00FF00, false) sets R 0, G 255, B 0 and reports once. With alpha off the
		// reported int keeps iColor's own alpha byte while the array's alpha is unchanged.
		return interface_onColorChage(iColor);
	}


	/*******************************************************************
	 * ListView用
	 *******************************************************************/
	public boolean scrollSetColor( int iColor, boolean bColorChange_Ok )
	{
		// Only the one-line lists scroll; the grid list is left where it is.
		int iStyle = _ColorInfo._iColorListViewStyle;
		switch ( iStyle )
		{
			case ColorListViewStyle.Style_RightOneLine:
			case ColorListViewStyle.Style_LeftOneLine:
				for ( int i = 0; i < int_color_list.length; i++ ){
					// Exact int match including alpha; palette entries are opaque, so a
					// translucent color never scrolls the list. The first match wins.
					if ( int_color_list[i] == iColor )
					{
						lv_color_list.setSelection(i);
						break;
					}
				}
				break;
			case ColorListViewStyle.Style_Bottom:
				break;
		}

		// The bars are set whether or not a list entry matched.
		return setColor(iColor, bColorChange_Ok);

	}

	/*******************************************************************
	 * 色の値だけをセットする(SeekBarは動かさない)
	 *******************************************************************/
	public void setColorValue(int iColor)
	{
		// Changes stored channel values only: no bar, no value text, no redraw, no callback.
		try{

			/* Alpha */
			if (_bAlpha_On == true){
				_ColorByteInfo[ByteStyle.Style_alpha].iValue = Color.alpha(iColor);
			}

			/* RED */
			_ColorByteInfo[ByteStyle.Style_red].iValue = Color.red(iColor);

			/* GREEN */
			_ColorByteInfo[ByteStyle.Style_green].iValue = Color.green(iColor);

			/* Blue */
			_ColorByteInfo[ByteStyle.Style_blue].iValue = Color.blue(iColor);
		}catch (Exception e){
		}
	}

	/*******************************************************************
	* アルファ値
	 *******************************************************************/
	public void setAlphaColorValue(int iColorValue)
	{
		// Stored only; the alpha bar and its text keep their old values.
		_ColorByteInfo[ByteStyle.Style_alpha].iValue = iColorValue;
	}
	public void setAlphaColor(int iColor)
	{
		// Moves the alpha bar, whose listener stores the value, redraws and may report; sb_value
		// is set in setLayOut, so this needs setLayOut first.
		_ColorByteInfo[ByteStyle.Style_alpha].sb_value.setProgress(iColor);
	}

	/* getColor *********************************************************/
	public int getColor() {
		return getColor(AlphaGetStyle.Style_Auto);
	}
	public int getColor(int iAlphaGetStyle) {
		int iColor;
		// Style_Not gives an opaque color for targets without alpha; e.g. A 128, R 255, G 0, B 0
		// yields 0x80FF0000 with Style_Auto and alpha on, 0xFFFF0000 otherwise.
		if(_bAlpha_On == true && iAlphaGetStyle != AlphaGetStyle.Style_Not){
			iColor = Color.argb(_ColorByteInfo[ByteStyle.Style_alpha].iValue, _ColorByteInfo[ByteStyle.Style_red].iValue, _ColorByteInfo[ByteStyle.Style_green].iValue, _ColorByteInfo[ByteStyle.Style_blue].iValue);
		}else{
			iColor = Color.rgb(_ColorByteInfo[ByteStyle.Style_red].iValue, _ColorByteInfo[ByteStyle.Style_green].iValue, _ColorByteInfo[ByteStyle.Style_blue].iValue);
		}
		return iColor;
	}

	/*******************************************************************
	* argbを配列に入れる
	 *******************************************************************/
	public int[] getARGBColor()
	{
		// Order is A, R, G, B; alpha is included even when the alpha row is off.
		int[] ret = new int[ByteStyle.Count];
		for ( int i = 0 ; i < ByteStyle.Count ; i++ )
		{
			ret[i] = _ColorByteInfo[i].iValue;
		}
		return ret;
	}

	/* getAlphaColor *********************************************************/
	public int getAlphaColor() {
		return _ColorByteInfo[ByteStyle.Style_alpha].iValue;
	}

	/*******************************************************************
	 * 各Byteのレイアウト構築
	 * @param iByteInfo
	 *******************************************************************/
	private void setLayoutByteInfo(ByteInfo iByteInfo){

		String str;
		int iColor;
		// Each channel row must contain tv_bit_style, tv_value, ib_minus, sb_value and ib_plus.
		iByteInfo.tv_bit_style = iByteInfo.ll_color_bit.findViewById(R.id.tv_bit_style);
		// The label letter and its color follow the channel; an unknown style gets an empty
		// transparent label.
		switch ( iByteInfo.iByteStyle )
		{
		case ByteStyle.Style_alpha:
			iColor = Color.WHITE;
			str = "A";
			break;

		case ByteStyle.Style_red:
			iColor = Color.RED;
			str = "R";
			break;

		case ByteStyle.Style_green:
			iColor = Color.GREEN;
			str = "G";
			break;

		case ByteStyle.Style_blue:
			iColor = Color.BLUE;
			str = "B";
			break;

		default:
			iColor = Color.TRANSPARENT;
			str = "";
			break;
		}
		iByteInfo.tv_bit_style.setText(str);
		iByteInfo.tv_bit_style.setTextColor(iColor);

		/**** value *********************************************************/
		iByteInfo.tv_value = iByteInfo.ll_color_bit.findViewById(R.id.tv_value);

		/**** minus *********************************************************/
		iByteInfo.ib_minus = iByteInfo.ll_color_bit.findViewById(R.id.ib_minus);
		// Tints the button icon with the library's white color resource.
		iByteInfo.ib_minus.setColorFilter(getColor( _context, R.color.CPL_white));
		// The ByteInfo is the tag, so every row's listener finds its own channel from the clicked
		// view.
		iByteInfo.ib_minus.setTag(iByteInfo);
		iByteInfo.ib_minus.setOnClickListener(
			new View.OnClickListener() {
				public void onClick(View v) {

					ByteInfo iByteInfo = (ByteInfo)v.getTag();

					int iValue = iByteInfo.iValue - 1;
					if ( iValue > _iValue_Max ){
						iValue = _iValue_Max;
					}

					// Goes through the bar so its listener updates the value, text, sample and
					// callback.
					iByteInfo.sb_value.setProgress(iValue);

				}
			}
		);

		/**** SeekBar *************************************************************/
		iByteInfo.sb_value = iByteInfo.ll_color_bit.findViewById(R.id.sb_value);

		int iDrawable = 0;
		int iDrawableThumb = 0;
		switch ( iByteInfo.iByteStyle )
		{
		case ByteStyle.Style_alpha:
			iDrawable = R.drawable.custom_seekbar_white;
			iDrawableThumb = R.drawable.custom_seekbar_thumb_white;
			break;

		case ByteStyle.Style_red:
			iDrawable = R.drawable.custom_seekbar_red;
			iDrawableThumb = R.drawable.custom_seekbar_thumb_red;
			break;

		case ByteStyle.Style_green:
			iDrawable = R.drawable.custom_seekbar_green;
			iDrawableThumb = R.drawable.custom_seekbar_thumb_green;
			break;

		case ByteStyle.Style_blue:
			iDrawable = R.drawable.custom_seekbar_blue;
			iDrawableThumb = R.drawable.custom_seekbar_thumb_blue;
			break;
		}

		// Zero means no channel matched, so the bar keeps its layout drawables.
		if ( iDrawable != 0){

			iByteInfo.sb_value.setProgressDrawable(ContextCompat.getDrawable(_context,iDrawable));
		}
		if ( iDrawableThumb != 0 ) {
			iByteInfo.sb_value.setThumb(ContextCompat.getDrawable(_context,iDrawableThumb));
		}

		iByteInfo.sb_value.setTag(iByteInfo);
		// Range 0..255 matches one color byte.
		iByteInfo.sb_value.setMax(_iValue_Max);
		iByteInfo.sb_value.setOnSeekBarChangeListener(
				new SeekBar.OnSeekBarChangeListener() {


					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// The tag set above tells which channel moved.
						ByteInfo iByteInfo = (ByteInfo)seekBar.getTag();
						iByteInfo.iValue = progress;
						setTextValue(iByteInfo);
						drawSampleColor();
						// False only while setColor is moving the bars with its flag lowered.
						if (bColorChange_Ok)
						{
							int iColor = getColor();
							interface_onColorChage(iColor);
						}
					}

					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});
		// Pushes the constructor value onto the bar; the listener is attached first so the value
		// text and sample follow.
		iByteInfo.sb_value.setProgress(iByteInfo.iValue);


		/**** plus *********************************************************/
		iByteInfo.ib_plus = iByteInfo.ll_color_bit.findViewById(R.id.ib_plus);
		iByteInfo.ib_plus.setColorFilter(getColor(_context, R.color.CPL_white));
		iByteInfo.ib_plus.setTag(iByteInfo);
		iByteInfo.ib_plus.setOnClickListener(
			new View.OnClickListener() {
				public void onClick(View v) {

					ByteInfo iByteInfo = (ByteInfo)v.getTag();

					int iValue = iByteInfo.iValue + 1;
					// Caps at _iValue_Max, e.g. 255 + 1 stays 255.
					if ( iValue > _iValue_Max ){
						iValue = _iValue_Max;
					}

					iByteInfo.sb_value.setProgress(iValue);

				}
			}
		);

	}

	/*******************************************************************
	 * textview色セット
	 * @param iByteInfo 各色TextView情報
	 *******************************************************************/
	private void setTextValue(ByteInfo iByteInfo) {

		// Shows the stored value in decimal.
		iByteInfo.tv_value.setText(String.valueOf(iByteInfo.iValue));
	}



	/*******************************************************************
	 * 最上部のテキストを重ね、色をつける。
	 *******************************************************************/
	public void drawNewColor() {
		// Same redraw as Refresh.
		drawSampleColor();
	}

	/*******************************************************************
	 * サンプルを書く
	 *******************************************************************/
	private void drawSampleColor() {

		// テキストか、絵で描くか
		int iSampleViewStyle = _ColorInfo._iSampleViewStyle;
		// Style_Nothing needs no drawing; any other value falls through but matches no branch
		// below.
		switch (iSampleViewStyle){
			case SampleViewStyle.Style_Picture:
			case SampleViewStyle.Style_Text:
				break;
			case SampleViewStyle.Style_Nothing:
				return;
		}
		if (_ColorByteInfo == null)
		{
			return;
		}

		// 新しい色
		int int_new_color = getColor(AlphaGetStyle.Style_Not);
		// The new color is drawn opaque with alpha passed separately, so with the alpha row hidden
		// it uses alpha's initial value.
		int iAlphaNewColor = _ColorByteInfo[ByteStyle.Style_alpha].iValue;

		// Null until setLayOut has created the samples.
		if (nsdevColorPickerSv_new == null)
		{
			return;
		}

		// 描き方を決定
		switch ( iSampleViewStyle )
		{
			case SampleViewStyle.Style_Picture:
				// 以前の色
				if ( _ColorInfo._bOldSampleView == true ){
					if (nsdevColorPickerSv_old != null){
						nsdevColorPickerSv_old.drawPaint(_ColorInfo._int_old_Color, _ColorInfo._int_old_Alpha);}
				}
				// 新しい色
				nsdevColorPickerSv_new.drawPaint(int_new_color, iAlphaNewColor);
				break;

			case SampleViewStyle.Style_Text:
				// 以前の色
				if ( _ColorInfo._bOldSampleView == true ){
					// Clear-color settings are pushed before each text draw so setter changes
					// apply on the next redraw.
					if (nsdevColorPickerSv_old != null){nsdevColorPickerSv_old.setClearColorUsed(_ColorInfo._bSetClearColor);
						nsdevColorPickerSv_old.setClearColor(_ColorInfo._iClearColor);
						nsdevColorPickerSv_old.drawText(_ColorInfo._sSampleTextString, _ColorInfo._int_old_Color, _ColorInfo._int_old_Alpha);}
				}
				// 新しい色
				nsdevColorPickerSv_new.setClearColorUsed(_ColorInfo._bSetClearColor);
				nsdevColorPickerSv_new.setClearColor(_ColorInfo._iClearColor);
				nsdevColorPickerSv_new.drawText(_ColorInfo._sSampleTextString, int_new_color, iAlphaNewColor);
				break;
		}
	}

	/**
	 * dpからpxへの変換
	 * @param context Context
	 * @return int
	 */
	private int convertDpToPx(Context context, int dp) {
		// Adds 0.5 before truncation to round; e.g. 48 dp at density 1.33 is 63.84, plus 0.5 gives
		// 64.
		return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5);
	}

	/*******************************************************************
	 * バイト値を0～_iValue_Maxの範囲に整える
	 * @param iValue
	 *******************************************************************/
	private int getByteValue( int iValue ){

		// Clamps into 0.._iValue_Max; e.g. 300 becomes 255, -5 becomes 0, 128 is unchanged.
		int int_ret = iValue;

		if ( iValue > _iValue_Max ){
			int_ret = _iValue_Max;
		}else{
			if ( iValue < 0 ){ int_ret = 0;
			}
		}
		return int_ret;
	}

	private boolean interface_onColorChage( int int_color ){
		boolean bRet = false;
		if (colorInfo != null){
			bRet = true;
			// A new array each call, so a listener may keep it.
			int[] int_argb_color = new int[ByteStyle.Count];
			for ( int i = 0; i < ByteStyle.Count; i++ ){
				int_argb_color[i] = _ColorByteInfo[i].iValue;
			}
			colorInfo.onColorChage(int_color, int_argb_color );
		}
		return bRet;
	}

	// リソースの色を取得する
	private int getColor(Context context, int iColorId) {
		// On API 23 and later ContextCompat resolves the color with the context's theme; older
		// levels use Resources.getColor.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? ContextCompat.getColor(context, iColorId) : context.getResources().getColor(iColorId);
	}

	/*******************************************************************
	 * ListViewで使用する色のデータ
	 *******************************************************************/
	private int iColors_Cols_Count = 12;
	/**
	 * Grid shape for Style_Bottom; 12 x 11 equals the 132 palette entries.
	 */
	private int iColors_Rows_Count = 11;

	/**
	 * 132 hex colors in 11 rows of 12: the first row is white, black and ten greys, the rest run
	 * hue by hue from pale rows down to dark rows. There is no '#' prefix; it is added before
	 * parsing.
	 */
	private String[] colors = new String[]{
			// 白
			"FFFFFF",
			// 黒
			"000000",
			// グレー
			"0C0C0C", "262626", "3F3F3F", "595959", "727272", "8C8C8C", "A5A5A5", "BFBFBF", "D8D8D8", "F2F2F2",
			// 淡
			"FFCED1", "FFCFE9", "FFCDFE", "E6CEFE", "CCCEFF", "CDE7FF",
			"CCFFFE", "CDFEE8", "CAFECE", "E5FFD0", "FFFFD3", "FFE6D0",
			"FFA6A8", "FFA6D4", "FFA7FE", "D1A6FF", "ABAEFF", "A2D3FE",
			"A3FEFF", "A2FFD3", "9FFDA7", "D1FFA7", "FFFFA9", "FFD2A8",

			"FF7C81", "FF7CC0", "FF7CFE", "BB7CFF", "9498FF", "79BEFF",
			"79FFFF", "78FEBF", "78FF7F", "BDFF81", "FFFF81", "FFBD80",

			"FF5258", "FF52AC", "FF52FF", "B269FF", "888CFF", "4FA9FF",
			"4FFFFF", "4EFFAC", "4EFF57", "A8FF58", "FEFF59", "FFA858",

			"FF2A30", "FF2998", "FF2AFF", "A650FF", "6E70FF", "2695FF",
			"23E2E3", "26FF97", "26FF30", "93FF30", "FFFE32", "FF9431",

			"F5040B", "FF0485", "FF0EFF", "932BFF", "5153FE", "0081FF",
			"01CBD1", "01D770", "00FF0B", "7FFF0A", "FFFF0B", "FF8109",

			"DA0000", "DA0071", "CF00D6", "6C00E2", "3735E2", "006DE2",
			"00B2B6", "00C868", "00C400", "64C901", "DEDE0A", "DA6E01",

			"B00000", "B1005B", "AF00B5", "5800B6", "0B0BCD", "0059B7",
			"007F85", "00974E", "01A100", "4F9E00", "B1B200", "B15900",

			"820000", "820041", "820084",
			"420084", "000091", "014085",
			"006267", "008043", "008001",
			"428001", "818001", "814000",

			"460000", "460120", "46003F",
			"230040", "000040", "011F41",
			"013E41", "013D21", "003D01",
			"243E01", "463E00", "461F00"
	};

	// 一列表示用の並び順(colorsのインデックス)
	private int[] colors_index1 =
	{
			1,
			2,
			3, 4, 5, 6, 7, 8, 9, 10, 11,
			0,120,108,96,84,72,60,48,36,24,12,
			121,109,97,85,73,61,49,37,25,13,
			122,110,98,86,74,62,50,38,26,14,
			123,111,99,87,75,63,51,39,27,15,
			124,112,100,88,76,64,52,40,28,16,
			125,113,101,89,77,65,53,41,29,17,
			126,114,102,90,78,66,54,42,30,18,
			127,115,103,91,79,67,55,43,31,19,
			128,116,104,92,80,68,56,44,32,20,
			129,117,105,93,81,69,57,45,33,21,
			130,118,106,94,82,70,58,46,34,22,
			131,119,107,95,83,71,59,47,35,23
	};

	/*******************************************************************
	 * 色の直接定義で必要なこれまでの情報を
	 * クラス化してまとめる
	 *******************************************************************/
	public class NSDEV_COLOR_INFO
	{
		//   交換前の色
		public int _int_old_Color = 0;			// 色
		/**
		 * The default previous color is 0, drawn with alpha 255.
		 */
		public int _int_old_Alpha = 255;		// アルファ

		/**
		 * Style_Bottom is the default, so without setColorListViewStyle the grid list is shown.
		 */
		public int _iColorListViewStyle = ColorListViewStyle.Style_Bottom;
		
		private boolean _bSetClearColor = false;
		private int _iClearColor = Color.TRANSPARENT;

		/**
		 * Read at every redraw; Style_Nothing also hides the samples in setLayOut.
		 */
		private int _iSampleViewStyle = SampleViewStyle.Style_Picture;		// 絵文字表示 (0=絵  1=文字)
		private int _iSelectColorBarViewStyle = SelectColorBarViewStyle.Style_Auto;	// 上列の色をどうするか

		// Old色は表示させるか
		private boolean _bOldSampleView = true;
		// サンプルの文字
		private String _sSampleTextString = "A";

		// サンプルの大きさ
		private int _iSample_Width = 0;
		/**
		 * Zero here is replaced by ArgbInit with 48 dp in every constructor.
		 */
		private int _iSample_Height = 0;

		// カラーのオリエンテーション
		private int _OrientationStyle = OrientationStyle.Vertical;
	}
	
	/**
	 * Created in each constructor before ArgbInit.
	 */
	private NSDEV_COLOR_INFO _ColorInfo;
}
