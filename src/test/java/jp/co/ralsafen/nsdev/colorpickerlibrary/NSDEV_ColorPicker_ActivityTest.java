/*
 * Robolectric tests that open the colour picker with a title and an old colour, then read the
 * screen back. The value rows, the two sample swatches drawn to bitmaps and the returned result
 * are all checked. The colour is changed with seek bars, the +/- buttons and a palette cell, and
 * the title-style and alpha extras are also covered. ShadowSurfaceView and native graphics give
 * the swatches real pixels.
 */
package jp.co.ralsafen.nsdev.colorpickerlibrary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import jp.co.ralsafen.nsdev.ShadowSurfaceView;

/** The colour picker as the app starts it (title and old colour), chosen by seek bar, +/- or palette;
 *  and with the picker's other extras (title style, alpha). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NSDEV_ColorPicker_ActivityTest {

    /**
     * The bytes 0x33, 0x66 and 0x99 are red 51, green 102 and blue 153, the values the first test
     * reads from the rows.
     */
    private static final int OLD = 0xFF336699;

    private ActivityController<NSDEV_ColorPicker_Activity> controller;
    private NSDEV_ColorPicker_Activity activity;

    private Intent intent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NSDEV_ColorPicker_Activity.class);
        intent.putExtra("str_title", "Pen colour");
        intent.putExtra("int_old_color", OLD);
        return intent;
    }

    private void open() {
        open(intent());
    }

    private void open(Intent intent) {
        // Android gives the window focus after the first layout; Robolectric's setup() does not.
        controller = Robolectric.buildActivity(NSDEV_ColorPicker_Activity.class, intent).setup().windowFocusChanged(true);
        activity = controller.get();
        // Idling runs the posted layout and drawing work, so views have sizes before the tests
        // measure or draw them.
        shadowOf(getMainLooper()).idle();
    }

    private View row(int rowId, int childId) {
        return activity.findViewById(rowId).findViewById(childId);
    }

    private String value(int rowId) {
        return ((TextView) row(rowId, R.id.tv_value)).getText().toString();
    }

    /** The colour shown in the middle of a sample, as drawn on screen. */
    private int sample(int sampleId) {
        View v = activity.findViewById(sampleId);
        // The view is drawn into an off-screen bitmap of its own size, and the centre pixel stands
        // for the colour shown.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    private void click(View v) {
        v.performClick();
        // Idling runs whatever the click posted to the main looper.
        shadowOf(getMainLooper()).idle();
    }

    private void assertOk(int colour) {
        click(activity.findViewById(R.id.btn_ok));
        ShadowActivity sa = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        // getIntExtra returns 0 when the extra is missing, so a result without a colour fails
        // unless the expected colour is 0.
        assertEquals(colour, sa.getResultIntent().getIntExtra("int_new_color", 0));
    }

    @Test
    public void showsTitleAndOldColour_cancelReturnsNoColour() {
        open();
        assertEquals("Pen colour", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_title).getVisibility());
        assertEquals("51", value(R.id.color_red));
        assertEquals("102", value(R.id.color_green));
        assertEquals("153", value(R.id.color_blue));
        assertEquals(OLD, sample(R.id.ll_sample_old));
        assertEquals(OLD, sample(R.id.ll_sample_new));

        ((SeekBar) row(R.id.color_red, R.id.sb_value)).setProgress(0);
        // Red was changed just before, so this also shows that Cancel does not return a changed
        // colour.
        click(activity.findViewById(R.id.btn_cancel));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(shadowOf(activity).getResultIntent().hasExtra("int_new_color"));
    }

    @Test
    public void titleStyleTop_showsTopTitleOnly() {
        open(intent().putExtra("int_HorizontalTitleStyle", 1));
        TextView top = activity.findViewById(R.id.tv_title_top);
        assertEquals("Pen colour", top.getText().toString());
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_title).getVisibility());
    }

    @Test
    public void alphaOn_okReturnsColourWithAlpha() {
        open(intent().putExtra("bAlphaOn", true));
        ((SeekBar) row(R.id.color_alpha, R.id.sb_value)).setProgress(0x80);
        assertOk(0x80336699);
    }

    @Test
    public void seekBarAndPlusMinus_okReturnsChosenColour_afterRotation() {
        open();
        ((SeekBar) row(R.id.color_red, R.id.sb_value)).setProgress(200);
        // Plus and minus move by one step each: green goes from 102 to 103 and blue from 153 to
        // 152.
        click(row(R.id.color_green, R.id.ib_plus));
        click(row(R.id.color_blue, R.id.ib_minus));
        assertEquals("200", value(R.id.color_red));
        assertEquals("103", value(R.id.color_green));
        assertEquals("152", value(R.id.color_blue));
        int chosen = Color.rgb(200, 103, 152);
        assertEquals(chosen, sample(R.id.ll_sample_new));
        assertEquals(OLD, sample(R.id.ll_sample_old));

        // A rotation recreates the screen; the chosen colour stays.
        activity = controller.recreate().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("200", value(R.id.color_red));
        assertOk(chosen);
    }

    @Test
    public void paletteCell_okReturnsItsColour() {
        open();
        ListView palette = activity.findViewById(R.id.lv_color_list_bottom);
        // getChildAt counts only the rows laid out, so row 4 relies on the layout done in open.
        // The cell's ColorDrawable colour is what the picker should take.
        View cell = palette.getChildAt(4).findViewById(R.id.ll_color_6);
        int colour = ((ColorDrawable) cell.getBackground()).getColor();
        click(cell);
        assertEquals(String.valueOf(Color.red(colour)), value(R.id.color_red));
        assertEquals(String.valueOf(Color.blue(colour)), value(R.id.color_blue));
        assertEquals(colour, sample(R.id.ll_sample_new));
        assertOk(colour);
    }
}
