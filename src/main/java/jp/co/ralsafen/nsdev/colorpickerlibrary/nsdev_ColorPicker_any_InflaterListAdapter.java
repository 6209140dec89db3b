/*
 * Feeds a list of nsdev_ColorPicker_any_InflaterData to a list view, each row from
 * R.layout.nsdev_color_oneline showing twelve color cells. getView finds cells ll_color_1 through
 * ll_color_12, and paints and tags each with the color at the matching index. Clicking a cell
 * reads the color back from its tag and passes it to the public clickInfo callback, if one is set.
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

public class nsdev_ColorPicker_any_InflaterListAdapter extends BaseAdapter {

    private Context _context;
    private Activity _activity;

    private LayoutInflater layoutInflater = null;
    private ArrayList<nsdev_ColorPicker_any_InflaterData> listInflaterData = null;

    public nsdev_ColorPicker_any_InflaterListAdapter(Context context, ArrayList<nsdev_ColorPicker_any_InflaterData> data) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listInflaterData = data;
        _context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused; a new row is inflated without a parent.
            convertView = layoutInflater.inflate(R.layout.nsdev_color_oneline, null);
        }

        // Both arrays hold twelve entries to match the twelve colors stored per data item.
        LinearLayout ll_color_sub[] = new LinearLayout[12];
        int iColor[] = new int[12];

        // Slot i holds cell ll_color_(i+1). Below, it pairs with getColor(i), so slot 0 shows
        // color index 0.
        ll_color_sub[0] = convertView.findViewById(R.id.ll_color_1);
        ll_color_sub[1] = convertView.findViewById(R.id.ll_color_2);
        ll_color_sub[2] = convertView.findViewById(R.id.ll_color_3);
        ll_color_sub[3] = convertView.findViewById(R.id.ll_color_4);
        ll_color_sub[4] = convertView.findViewById(R.id.ll_color_5);
        ll_color_sub[5] = convertView.findViewById(R.id.ll_color_6);
        ll_color_sub[6] = convertView.findViewById(R.id.ll_color_7);
        ll_color_sub[7] = convertView.findViewById(R.id.ll_color_8);
        ll_color_sub[8] = convertView.findViewById(R.id.ll_color_9);
        ll_color_sub[9] = convertView.findViewById(R.id.ll_color_10);
        ll_color_sub[10] = convertView.findViewById(R.id.ll_color_11);
        ll_color_sub[11] = convertView.findViewById(R.id.ll_color_12);

        for(int i=0; i<12;i++){
            iColor[i] = listInflaterData.get(position).getColor(i);

            ll_color_sub[i].setBackgroundColor(iColor[i]);
            // The tag carries the cell's color, and each bind installs a new listener. A recycled
            // row therefore reports the colors of the item it now shows.
            ll_color_sub[i].setTag(iColor[i]);
            ll_color_sub[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v){
                    // Clicks are ignored while clickInfo is null.
                    if(clickInfo != null){
                        int iColor = (int)v.getTag();
                        clickInfo.onClick(iColor);
                    }
                }
            });
        }

        return convertView;
    }
    public int getCount() {
        return listInflaterData.size();
    }

    public Object getItem(int position) {
        return listInflaterData.get(position);
    }
    /**
     * The row position serves as the item id.
     */
    public long getItemId(int position) {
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
