/*
 * Binds InflaterMemberData rows to the line_member layout, showing each row's number, name and
 * status text. Each row's set button is tagged with a PgCommon.MemberListTagInfo. The tag carries
 * a zero-based player index and this row's name and status views, so whatever handles the button
 * can update that row in place.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class InflaterMemberListAdapter
		extends BaseAdapter
{
	private LayoutInflater layoutInflater = null;
	private ArrayList<InflaterMemberData> listInflaterData = null;

	//コンストラクタ
	public InflaterMemberListAdapter( Context context , ArrayList<InflaterMemberData> list )
	{
		layoutInflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listInflaterData = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if( null == convertView )
		{
			//	一度もインフレートされチェックなら
			convertView = layoutInflater.inflate( R.layout.line_member, null);
		}
		int iNo = listInflaterData.get( position ).getNo();
		//	背番号のセット
		TextView no = convertView.findViewById(R.id.tv_name);
		// Right-aligned to width 2: 7 shows as " 7", 12 as "12", and 123 as "123".
		no.setText(String.format("%1$2d", iNo));

		//	名前のセット
		String name = listInflaterData.get( position ).getName();
		TextView name_tv = convertView.findViewById(R.id.name);
		name_tv.setText( name );

		//	グランドオン・ベンチインのセット
		String check = listInflaterData.get( position ).getsCheck();
		TextView groundOn = convertView.findViewById(R.id.groundOn);
		groundOn.setText(check);

		//	設定ボタンに選手情報をうっておく
		Button button = convertView.findViewById( R.id.btn_set  );
		// A new tag is built on every bind, so the button of a reused view points to the current
		// row's views and index.
		PgCommon.MemberListTagInfo memberListTagInfo = new PgCommon.MemberListTagInfo();
		// Number 1 becomes index 0, and number 0 would give -1.
		memberListTagInfo.iHumanNo = iNo-1;
		memberListTagInfo.tvname = name_tv;
		memberListTagInfo.tvgroundOn = groundOn;
		button.setTag( memberListTagInfo );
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
