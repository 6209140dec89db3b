/*
 * Binds a list of InflaterAlertData rows to the line_alertdialog layout. Each row's check style
 * picks at most one control. Style 0 is a radio button, whose click listener is shared by the
 * name, image and colour swatch. Style 1 is a checkbox, toggled by a touch anywhere on the row. A
 * row that has a callback but no visible control gets a whole-row touch handler instead. The
 * adapter keeps the caller's list by reference, so check changes made here land in the caller's
 * data. Because views are reused, every bind resets visibility and listeners.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;

public class InflaterAlertListAdapter
		extends BaseAdapter
{
	private LayoutInflater layoutInflater = null;
	private ArrayList<InflaterAlertData> listInflaterData = null;
	/**
	 * Used to resolve the black and orange highlight colours inside the touch handlers.
	 */
	private Context ct = null;

	public InflaterAlertListAdapter(Context context, ArrayList<InflaterAlertData> list)
	{
		layoutInflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listInflaterData = list;
		ct = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if( convertView == null )
		{
			//	一度もインフレートされチェックなら
			convertView = layoutInflater.inflate( R.layout.line_alertdialog, null);
		}
		// A reused view may carry an earlier row's whole-row touch handler; it is set again below
		// where this row has one.
		convertView.setOnTouchListener( null );
		convertView.setClickable( false );

		final InflaterAlertData inflaterAlertData = listInflaterData.get(position);

		boolean bEnabled = inflaterAlertData.getEnabled();

		//	名前のセット
		TextView tv_name = convertView.findViewById(R.id.tv_name);

		//	ラジオ・チェックボタン用のセット
		boolean bRbCheck = inflaterAlertData.getCheck();
		RadioButton rb_item = convertView.findViewById(R.id.rb_item);
		// bRbExists and bCbExists decide later whether the row gets the plain whole-row touch
		// handler.
		boolean bRbExists = false;

		// Stays null unless a radio button is shown. The image, swatch and name then share it, so
		// a tap on any of them selects the row.
		View.OnClickListener listener = null;
		if( inflaterAlertData.getCheckStyle()==0 )
		{
			rb_item.setChecked( bRbCheck );
			if( inflaterAlertData.getCheckView() )
			{
				rb_item.setVisibility( View.VISIBLE );
				bRbExists = true;

				// リスナーの設定
				listener = new View.OnClickListener()
				{
					public void onClick(View v)
					{
						//	全て偽クリアーしてからクリックしたデータを真にする
						for( int i = 0; i< listInflaterData.size(); i++ )
						{
							listInflaterData.get( i ).setCheck( false );
						}
						inflaterAlertData.setCheck( true );
						if (inflaterAlertData.methodInfo != null)
						{
							inflaterAlertData.methodInfo.ItemClick(inflaterAlertData.getIndex());
						}
						InflaterAlertListAdapter.this.notifyDataSetChanged();
					}
				};
				rb_item.setOnClickListener( listener );
				rb_item.setTag( inflaterAlertData );
			}
			else
			{
				// The hidden radio still took setChecked above, but it is not shown.
				rb_item.setVisibility( View.GONE );
			}
		}
		else
		{
			rb_item.setVisibility( View.GONE );
		}

		//	複数選択
		boolean bCbExists = false;
		LinearLayout ll_check = convertView.findViewById(R.id.ll_check);
		final CheckBox cb_item = convertView.findViewById(R.id.cb_item);
		if( inflaterAlertData.getCheckStyle()==1 )
		{
			// If either view flag is false, the checkbox strip is hidden and the row has no
			// checkbox.
			if (inflaterAlertData.getCheckView() && inflaterAlertData.getCheckedView())
			{
				cb_item.setVisibility( View.VISIBLE );
				bCbExists = true;

				// A reused view's listener is removed and the checked state is set before this
				// row's listener is attached, so this setChecked does not call ItemClick.
				cb_item.setOnCheckedChangeListener( null );
				cb_item.setChecked( listInflaterData.get(position).getChecked() );
				cb_item.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
					{
						// Kept on the row, so a redrawn row shows the state the user left.
						inflaterAlertData.setChecked( checked );
						//	もしメソッド情報があればクリックメソッドを呼び出し
						if( inflaterAlertData.methodInfo!=null )
						{
							inflaterAlertData.methodInfo.ItemClick(inflaterAlertData.getIndex() );
						}
					}
				} );

				ll_check.setVisibility( View.VISIBLE );
				convertView.setClickable( true );
				// On ACTION_UP, performClick toggles the checkbox and fires its listener. DOWN and
				// MOVE paint the row orange, and other actions such as CANCEL restore black.
				// Returning true consumes every event on the row.
				convertView.setOnTouchListener( new View.OnTouchListener()
				{
					public boolean onTouch(View v, MotionEvent event)
					{
						try
						{
							switch (event.getAction())
							{
								case MotionEvent.ACTION_UP:
									cb_item.performClick();
									v.setBackgroundColor( Nsdev_stdCommon.NSDResource.getColor( ct,R.color.black ) );
									break;

								case MotionEvent.ACTION_MOVE:
								case MotionEvent.ACTION_DOWN:
									v.setBackgroundColor( Nsdev_stdCommon.NSDResource.getColor( ct,R.color.orange ) );
									break;

								default:
									v.setBackgroundColor( Nsdev_stdCommon.NSDResource.getColor( ct,R.color.black ) );
									break;
							}
						}
						catch (Exception e)
						{
						}
						return true;
					}
				});
			}
			else
			{
				ll_check.setVisibility( View.GONE );
			}
		}
		else
		{
			ll_check.setVisibility( View.GONE );
		}

		//	イメージ用のセット
		Bitmap bmp= inflaterAlertData.getBmp();
		ImageView iv_item = convertView.findViewById(R.id.iv_item);
		if( bmp!=null )
		{
			iv_item.setImageBitmap(bmp);
		}
		else
		{
			// A reused row's bitmap is cleared.
			iv_item.setImageDrawable(null);
		}
		if( inflaterAlertData.getBmpView() )
		{
			iv_item.setVisibility(View.VISIBLE);
			// Image taps act as radio taps only when the radio is shown.
			if( listener !=null )
			{
				iv_item.setClickable(true);
				iv_item.setOnClickListener( listener );
			}
			else
			{
				// A reused radio row's listener is removed.
				iv_item.setOnClickListener( null );
				iv_item.setClickable(false);
			}
		}
		else
		{
			iv_item.setVisibility(View.GONE);
		}

		//	カラー用のセット
		LinearLayout ll_color = convertView.findViewById(R.id.ll_color);
		TextView tv_color =  convertView.findViewById(R.id.tv_color);
		if( inflaterAlertData.getColorView() )
		{
			// Example: colour 0xFF3366CC with alpha 128 becomes 0x803366CC. Alpha is not masked,
			// so a value above 255 spills past the top byte; 256 shifts out to 0.
			int iColor = inflaterAlertData.getColor();
			// The colour is shown at the alpha from getAlpha().
			iColor = (iColor & 0x00FFFFFF) | (inflaterAlertData.getAlpha() << 24);
			tv_color.setBackgroundColor(iColor);
			tv_color.setVisibility( View.VISIBLE );
			ll_color.setVisibility(View.VISIBLE);
			if( listener !=null )
			{
				tv_color.setClickable(true);
				tv_color.setOnClickListener( listener );
			}
			else
			{
				tv_color.setOnClickListener( null );
				tv_color.setClickable(false);
			}
		}
		else
		{
			ll_color.setVisibility(View.GONE);
		}

		tv_name.setText( inflaterAlertData.getName() );
		// Disabled rows draw their label in grey.
		if( bEnabled)
		{
			tv_name.setTextColor(Color.WHITE);
		}
		else
		{
			tv_name.setTextColor(Color.rgb(170,170,170));
		}
		if( listener !=null )
		{
			tv_name.setClickable(true);
			tv_name.setOnClickListener( listener );
		}
		else
		{
			tv_name.setOnClickListener( null );
			tv_name.setClickable(false);
		}

		// Handles rows that have a callback but no visible control. ACTION_UP calls ItemClick
		// directly. methodInfo is checked again at that moment because it is a public field.
		if( inflaterAlertData.methodInfo!= null  )
		{
			if( !bRbExists && !bCbExists )
			{
				convertView.setClickable(true);
				convertView.setOnTouchListener(new View.OnTouchListener()
				{
					public boolean onTouch(View v, MotionEvent event)
					{
						try
						{
							switch (event.getAction())
							{
								case MotionEvent.ACTION_UP:
									if (inflaterAlertData.methodInfo != null)
									{
										inflaterAlertData.methodInfo.ItemClick(inflaterAlertData.getIndex());
									}
									v.setBackgroundColor( Nsdev_stdCommon.NSDResource.getColor( ct,R.color.black ) );
									break;

								case MotionEvent.ACTION_MOVE:
								case MotionEvent.ACTION_DOWN:
									v.setBackgroundColor( Nsdev_stdCommon.NSDResource.getColor( ct,R.color.orange ) );
									break;

								default:
									v.setBackgroundColor( Nsdev_stdCommon.NSDResource.getColor( ct,R.color.black ) );
									break;
							}
						}
						catch (Exception e)
						{
						}
						return true;
					}
				});
			}
		}
		// Android does not call the touch listener of a disabled view, so a disabled row's
		// whole-row handlers stay inactive.
		convertView.setEnabled(bEnabled);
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
	public boolean isEnabled(int position)
	{
		InflaterAlertData data = listInflaterData.get( position );
		return data.getEnabled();
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the item id.
		return position;
	}
}
