/*
 * Feeds a list of nsdev_ColorPicker_InflaterData to a list view, one color per row built from
 * R.layout.nsdev_color_line. getView paints the whole row with its color and stores the color as
 * the tag of the ll_color_sub view. Clicking that view reads the tag back and passes it to the
 * public clickInfo callback.
 */
package jp.co.ralsafen.nsdev.colorpickerlibrary;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class nsdev_ColorPicker_InflaterListAdapter extends BaseAdapter {

    private Context _context;
    private Activity _activity;

    private LayoutInflater layoutInflater = null;
    private ArrayList<nsdev_ColorPicker_InflaterData> listInflaterData = null;

    public nsdev_ColorPicker_InflaterListAdapter(Context context, ArrayList<nsdev_ColorPicker_InflaterData> data) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listInflaterData = data;
        _context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused as they are; a new row is inflated without a parent.
            convertView = layoutInflater.inflate(R.layout.nsdev_color_line, null);
        }

        LinearLayout ll_color_sub = convertView.findViewById(R.id.ll_color_sub);

        int iColor = listInflaterData.get(position).getColor();

        convertView.setBackgroundColor(iColor);
        // The tag holds this row's color and the listener is replaced on every bind, so a recycled
        // row reports its current color and not an earlier one.
        ll_color_sub.setTag(iColor);
        ll_color_sub.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                // Clicks are ignored while no clickInfo has been set.
                if(clickInfo != null){
                    int iColor = (int)v.getTag();
                    clickInfo.onClick(iColor);
                }
            }
        });

        return convertView;
    }
    public int getCount() {
        return listInflaterData.size();
    }

    public Object getItem(int position) {
        return listInflaterData.get(position);
    }
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    public void setActivity(Activity act){
        _activity = act;
    }

    public ClickInfo clickInfo = null;

    public interface ClickInfo{
        public void onClick(int iColor);
    }

}
