/*
 * Binds InflaterPenModeData rows to the line_pen_mode layout. Two checkboxes mirror each row's
 * PenSelectInfo flags, bVisibled and bVisibled_longClick, and write them back on click. Each row
 * also shows its contents text and pen image. The row whose position equals
 * PgCommon.PgInfo.iPenModeListView_SelectIndex gets that row's select background, and all others
 * are transparent. A change to that index shows only after the list redraws.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class InflaterPenModeListAdapter
		extends BaseAdapter
{
	private LayoutInflater layoutInflater = null;
	private ArrayList<InflaterPenModeData> listInflaterData = null;
	private Context _context = null;

	//コンストラクタ
	public InflaterPenModeListAdapter( Context context , ArrayList<InflaterPenModeData> list )
	{
		layoutInflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listInflaterData = list;
		_context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if( null == convertView )
		{
			//	一度もインフレートされチェックなら
			convertView = layoutInflater.inflate( R.layout.line_pen_mode, null);
		}

		PgCommon.PenSelectInfo info = listInflaterData.get( position ).getPenSelectInfo();

		CheckBox cb_OnOff = convertView.findViewById( R.id.cb_OnOff);
		// This uses OnClickListener, which fires only on user clicks, so setting the reused box's
		// state here does not write back into the data.
		cb_OnOff.setChecked( info.bVisibled );
		cb_OnOff.setOnClickListener(null);
		cb_OnOff.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The listener looks the row up by the captured position at click time and stores
				// the box's new checked state.
				listInflaterData.get(position).getPenSelectInfo().bVisibled
						= ((CheckBox)v).isChecked()?true:false;
			}
		});

		CheckBox cb_OnOff2 = convertView.findViewById( R.id.cb_OnOff2);
		cb_OnOff2.setChecked( info.bVisibled_longClick );
		cb_OnOff2.setOnClickListener(null);
		cb_OnOff2.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listInflaterData.get(position).getPenSelectInfo().bVisibled_longClick
						= ((CheckBox)v).isChecked()?true:false;
			}
		});

		//	内容のセット
		{
			String text = listInflaterData.get(position).getContents();
			TextView name_tv = convertView.findViewById(R.id.tv_contents);
			name_tv.setText(text);
		}

		//	ペンイメージのセット
		Bitmap bmp = listInflaterData.get(position).getBmp();
		ImageView iv_item = convertView.findViewById(R.id.iv_item);
		if (bmp != null)
		{
			iv_item.setImageBitmap(bmp);
		}
		// The image is drawn fully opaque on a black background.
		iv_item.setImageAlpha(255);
		iv_item.setBackgroundColor(Color.BLACK);

		//	選択時の色
		if( PgCommon.PgInfo.iPenModeListView_SelectIndex != position )
		{
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		else
		{
			convertView.setBackgroundColor( listInflaterData.get(position).getAllBackSelectColor() );
		}

		return convertView;
	}

	@Override
	public int getCount()
	{
		return listInflaterData.size();
	}
	@Override
	public Object getItem(int position)
	{
		return listInflaterData.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}
}
