/*
 * Shows a color-picker screen and returns the chosen color to the activity that started it.
 * onCreate reads the starting color, alpha, title, message and style choices from Intent extras,
 * and initView builds an nsdev_ColorPicker inside R.id.color_select. A ColorInfo listener copies
 * each picker change into int_new_color and int_new_Alpha. The OK button returns these with int_no
 * as RESULT_OK, and Cancel returns RESULT_CANCELED. Across a recreate, the current color goes
 * through SharedPreferences rather than the Bundle: onSaveInstanceState writes it and
 * onRestoreInstanceState reads it back after initView has built the picker.
 */
package jp.co.ralsafen.nsdev.colorpickerlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

public class NSDEV_ColorPicker_Activity extends Activity {

    /**
     * Copied from the "int_no" extra and returned unchanged with the OK result; stays -1 when the
     * extra is absent.
     */
    private int int_no = -1;

    /**
     * Preference file name used by both save_preferences and load_preferences, so the two always
     * touch the same store.
     */
    private String string_SharedPreferences = "NSDEV_ColorPicker";

    private nsdev_ColorPicker nsdevColorPicker = null;
    private String str_title = "";
    private boolean bAlphaOn = false;

    /**
     * Starting color and alpha handed to the picker; these are never changed after onCreate.
     */
    private int int_old_color = Color.TRANSPARENT;
    private int int_old_Alpha = 0xff;
    /**
     * Current choice: set equal to the starting values in onCreate, then overwritten by the
     * listener, by onSaveInstanceState and by load_preferences.
     */
    private int int_new_color;
    private int int_new_Alpha = 0xff;
    private boolean bSet_Clear_Color = false;
    private int int_Clear_Color = Color.TRANSPARENT;

    /**
     * Defaults used when the launching Intent omits the matching extras.
     */
    private int int_OrientationStyle = nsdev_ColorPicker.OrientationStyle.Vertical;
    private int int_SampleViewStyle = nsdev_ColorPicker.SampleViewStyle.Style_Picture;
    private int int_HorizontalTitleStyle = nsdev_ColorPicker.OrientationHorizontalTitleStyle.Style_LeftTop;

    private String sUnderMsg = "";

    private TextView tv_title;
    private TextView tv_message;
    private TextView tv_title_top;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden whenever this window is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.nsdev_colorpicker);

        Intent intent = getIntent();

        // Each getIntExtra/getBooleanExtra passes the field's current value as the default, so a
        // missing extra leaves the field's initializer in place.
        int_no = intent.getIntExtra("int_no", int_no);

        bAlphaOn = intent.getBooleanExtra("bAlphaOn", bAlphaOn);
        int_old_color = intent.getIntExtra("int_old_color", int_old_color);
        int_old_Alpha = intent.getIntExtra("int_old_Alpha", int_old_Alpha);
        // New starts equal to old, so pressing OK without touching the picker returns the starting
        // color and alpha.
        int_new_color = int_old_color;
        int_new_Alpha = int_old_Alpha;
        bSet_Clear_Color = intent.getBooleanExtra("bSet_Clear_Color", bSet_Clear_Color);
        int_Clear_Color = intent.getIntExtra("int_Clear_Color", int_Clear_Color);
        // getStringExtra returns null when the extra is missing; sUnderMsg is checked with isNull
        // before use, str_title is not.
        str_title = intent.getStringExtra("str_title");
        int_OrientationStyle = intent.getIntExtra("int_OrientationStyle", int_OrientationStyle);
        int_SampleViewStyle = intent.getIntExtra("int_SampleViewStyle", int_SampleViewStyle);
        int_HorizontalTitleStyle = intent.getIntExtra("int_HorizontalTitleStyle", int_HorizontalTitleStyle);
        sUnderMsg = intent.getStringExtra("sUnderMsg");

        // Writes the starting color to preferences so a later restore begins from it rather than
        // from a previous run's value; on a recreate the color saved by onSaveInstanceState stays.
        if (savedInstanceState == null)
            save_preferences();

        // Orientation is requested before the views are built.
        setOrientationStyle(this, int_OrientationStyle);

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        // The picker is redrawn each time the activity resumes and each time its window gains
        // focus.
        if (nsdevColorPicker != null)
            nsdevColorPicker.Refresh();
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (nsdevColorPicker != null)
            nsdevColorPicker.Refresh();
    }

    /* Viewの初期化 */
    private void initView() {

        // Both title views get the same text; int_HorizontalTitleStyle then decides which one is
        // made visible.
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(str_title);

        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText(str_title);

        tv_message = findViewById(R.id.tv_message);
        // The message view is shown only for a non-null, non-empty message; otherwise its layout
        // visibility is left as is.
        if (!isNull(sUnderMsg)) {
            tv_message.setText(sUnderMsg);
            tv_message.setVisibility(View.VISIBLE);
        }

        // Other values make neither title visible.
        switch (int_HorizontalTitleStyle) {
            case nsdev_ColorPicker.OrientationHorizontalTitleStyle.Style_LeftTop:
                tv_title.setVisibility(View.VISIBLE);
                break;

            case nsdev_ColorPicker.OrientationHorizontalTitleStyle.Style_Top:
                tv_title_top.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

        // The activity is passed as both constructor arguments.
        nsdevColorPicker = new nsdev_ColorPicker(this, this);

        // Sample area: width WRAP_CONTENT, height 48.
        nsdevColorPicker.setSampleSize(ViewGroup.LayoutParams.WRAP_CONTENT, 48);

        nsdevColorPicker.setAlphaOn(bAlphaOn);
        nsdevColorPicker.setOldColor(int_old_color);
        nsdevColorPicker.setOldAlpha(int_old_Alpha);
        nsdevColorPicker.setSampleClearColorUsed(bSet_Clear_Color);
        nsdevColorPicker.setSampleClearColor(int_Clear_Color);
        nsdevColorPicker.setSampleViewStyle(int_SampleViewStyle);

        // All the setters above run before setLayOut attaches the picker to R.id.color_select.
        nsdevColorPicker.setLayOut(R.id.color_select);

        // Keeps the activity's result fields in step with each change in the picker.
        nsdevColorPicker.colorInfo = new nsdev_ColorPicker.ColorInfo() {
            @Override
            public void onColorChage(int select_color, int select_argb[]) {
                int_new_color = select_color;
                // The alpha is taken from the array slot at index ByteStyle.Style_alpha.
                int_new_Alpha = select_argb[nsdev_ColorPicker.ByteStyle.Style_alpha];
            }
        };

        // The listener is assigned before these calls, so any change they report already reaches
        // the result fields. The stored alpha is applied only when alpha editing is on.
        nsdevColorPicker.setColor(int_old_color, true);
        if (bAlphaOn)
            nsdevColorPicker.setAlphaColor(int_old_Alpha);
        nsdevColorPicker.drawNewColor();
    }

    /* ボタンクリック処理 */
    public void ButtonOnClick(View obj) {
        // The Intent is created for both buttons; the Cancel result carries no extras. Clicks from
        // any other view id do nothing and leave the activity open.
        Intent intent = new Intent();

        int id = obj.getId();
        if (id == R.id.btn_ok) {
            intent.putExtra("int_no", int_no);
            intent.putExtra("int_new_color", int_new_color);
            intent.putExtra("int_new_Alpha", int_new_Alpha);
            this.setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (id == R.id.btn_cancel) {
            this.setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }

    }

    /**
     * Auto lets the system choose, Vertical allows either portrait direction by sensor, and
     * Horizontal fixes landscape.
     */
    private void setOrientationStyle(Activity act, int int_OrientationStyle) {
        // Other values leave the requested orientation unchanged.
        switch (int_OrientationStyle) {
            case nsdev_ColorPicker.OrientationStyle.Auto:
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;

            case nsdev_ColorPicker.OrientationStyle.Vertical:
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;

            case nsdev_ColorPicker.OrientationStyle.Horizontal:
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }
    }

    /**
     * Portrait and landscape both pick ColorListViewStyle.Style_Bottom. Any other configuration
     * value makes no call.
     */
    private void setViewOrientation() {
        switch (this.getResources().getConfiguration().orientation) {
            // 縦
            case Configuration.ORIENTATION_PORTRAIT:
                nsdevColorPicker.setLayOut_ListViewStyle(nsdev_ColorPicker.ColorListViewStyle.Style_Bottom);
                break;

            // 横
            case Configuration.ORIENTATION_LANDSCAPE:
                nsdevColorPicker.setLayOut_ListViewStyle(nsdev_ColorPicker.ColorListViewStyle.Style_Bottom);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Reads the color straight from the picker rather than trusting the listener fields, then
        // writes it to preferences; the Bundle itself gets nothing extra.
        int_new_color = nsdevColorPicker.getColor();
        int_new_Alpha = nsdevColorPicker.getAlphaColor();
        save_preferences();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate has built the picker, so load_preferences can push the saved color
        // and alpha back into it.
        load_preferences();

        setViewOrientation();
    }

    /* SharedPreferencesの読み込み */
    private void load_preferences() {
        // Keys match save_preferences. The current field values are the defaults when a key is
        // absent.
        SharedPreferences sp = getSharedPreferences(string_SharedPreferences, Context.MODE_PRIVATE);
        int_new_color = sp.getInt("int_new_color", int_new_color);
        int_new_Alpha = sp.getInt("int_new_Alpha", int_new_Alpha);
        // The picker is updated only if it exists; the fields are updated either way.
        if (nsdevColorPicker != null) {
            nsdevColorPicker.setColor(int_new_color, true);
            nsdevColorPicker.setAlphaColor(int_new_Alpha);
        }
    }

    /* SharedPreferencesへの保存 */
    private void save_preferences() {
        SharedPreferences.Editor sp_editor = getSharedPreferences(string_SharedPreferences, Context.MODE_PRIVATE).edit();
        sp_editor.putInt("int_new_color", int_new_color);
        sp_editor.putInt("int_new_Alpha", int_new_Alpha);
        // commit writes synchronously before returning, so a load that follows sees these values.
        sp_editor.commit();
    }

    /**
     * Treats both null and "" as empty.
     */
    private boolean isNull(String sString) {
        if (sString == null || sString.isEmpty()) {
            return true;
        } else {
            return false;
        }

    }

}
