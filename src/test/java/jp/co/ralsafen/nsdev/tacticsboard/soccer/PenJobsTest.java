/*
 * Robolectric tests that drive MainActivity through its pen controls and check the result in two
 * places: the pixels of the bitmap held by the nsdev_touchpenSV layer, and the static line lists
 * in PgCommon.PgInfo. Each test starts the board through BoardHost, chooses a pen by mode-icon
 * taps, the long-press list, the options menu or the pen-settings dialog, drags across the touch
 * layer, and then asserts which points have non-zero alpha. The helpers at the end locate the
 * touch layer and the picture layer inside fl_image, find the ListView inside an AlertDialog, and
 * send raw down/up touches. PenModeListJobsTest reuses list and tap. The selected pen comes from
 * static MainSub.PenRelation state, so each test's first assertions depend on what starting the
 * activity sets.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.co.ralsafen.nsdev.ShadowSurfaceView;
import jp.co.ralsafen.nsdev.colorpickerlibrary.NSDEV_ColorPicker_Activity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Choose a pen, draw each shape, undo, erase, erase all, pen settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PenJobsTest {

    /** Pen, drag (x0,y0,x1,y1), points the shape covers, points it leaves clear. */
    private static final int[][][] SHAPES = {
            {{0}, {40, 60, 140, 60}, {90, 60}, {90, 70}},
            {{1}, {160, 200, 220, 200}, {190, 200, 210, 190}, {170, 190}},
            {{2}, {160, 200, 220, 200}, {190, 200, 170, 190}, {210, 190}},
            {{3}, {160, 200, 220, 200}, {210, 190, 170, 190}, {190, 210}},
            {{4}, {160, 200, 220, 240}, {225, 200}, {240, 200}},
            {{5}, {160, 200, 220, 240}, {190, 220}, {163, 203}},
            {{6}, {160, 200, 220, 240}, {163, 203, 215, 235}, {225, 245}},
            {{7}, {160, 200, 220, 240}, {160, 200}, {160, 250}},
            {{8}, {160, 200, 220, 240}, {195, 235}, {215, 235}},
            {{9}, {160, 200, 220, 240}, {160, 250}, {160, 265}},
            {{10}, {160, 200, 220, 240}, {160, 265}, {228, 200}},
            {{11}, {160, 200, 220, 240}, {228, 200}, {187, 134}},
    };

    /**
     * The pen at start is 13, the same number the move menu entry selects. One tap on the icon
     * moves to pen 0 and swaps the icon to pen_line_48_off. The long-press dialog has 15 rows, and
     * the row at child 6 reads "Circle" but selects pen 4, so row positions and pen numbers
     * differ.
     */
    @Test
    public void modeIconTapLongPressAndMenuChooseThePen() {
        MainActivity a = BoardHost.start().get();
        ImageView mode = a.findViewById(R.id.iv_mode);
        assertEquals(13, MainSub.PenRelation.getNowPenStyle());

        mode.performClick();
        BoardHost.idle();
        assertEquals(0, MainSub.PenRelation.getNowPenStyle());
        assertEquals(R.drawable.pen_line_48_off, shadowOf(mode.getDrawable()).getCreatedFromResId());

        assertTrue(mode.performLongClick());
        BoardHost.idle();
        ListView pens = list(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(15, pens.getCount());
        View circle = pens.getChildAt(6);
        assertEquals("Circle", ((TextView) circle.findViewById(R.id.tv_pen)).getText().toString());
        tap(circle);
        assertEquals(4, MainSub.PenRelation.getNowPenStyle());
        assertEquals(R.drawable.pen_circle_48_off, shadowOf(mode.getDrawable()).getCreatedFromResId());

        // Each pair is a menu item id and the pen it must leave selected. menu_mode_line gives 4,
        // the Circle chosen from the list, and it does so again after erase switched to 12.
        int[][] menu = {{R.id.menu_mode_move, 13}, {R.id.menu_mode_line, 4}, {R.id.menu_mode_erase, 12}, {R.id.menu_mode_line, 4}};
        for (int[] m : menu) {
            shadowOf(a).clickMenuItem(m[0]);
            BoardHost.idle();
            assertEquals(m[1], MainSub.PenRelation.getNowPenStyle());
        }
        // The init-select item does not change the pen. It opens penModeListActivity for a result,
        // which is checked through the class of the next started intent.
        shadowOf(a).clickMenuItem(R.id.menu_mode_init_select);
        assertEquals(penModeListActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * For each SHAPES row, icon taps step the pen until it equals the row's pen number. This
     * relies on the tap cycle reaching every pen from 0 to 11, because otherwise the while loop
     * never ends.
     */
    @Test
    public void dragDrawsEachShapeAndUndoTakesItAway() {
        MainActivity a = BoardHost.start().get();
        for (int[][] shape : SHAPES) {
            while (MainSub.PenRelation.getNowPenStyle() != shape[0][0]) {
                a.findViewById(R.id.iv_mode).performClick();
                BoardHost.idle();
            }
            int[] d = shape[1];
            BoardHost.drag(board(a), d[0], d[1], d[2], d[3]);
            // shape[2] holds x,y pairs, so the index moves by 2. For example, pen 1 checks
            // (190,200) and (210,190). shape[3] holds a single pair.
            for (int i = 0; i < shape[2].length; i += 2) {
                assertTrue("pen " + shape[0][0] + " covers " + shape[2][i] + "," + shape[2][i + 1], painted(a, shape[2][i], shape[2][i + 1]));
            }
            assertFalse("pen " + shape[0][0] + " leaves " + shape[3][0] + "," + shape[3][1], painted(a, shape[3][0], shape[3][1]));

            // A tap draws nothing and leaves no undo step, so undo takes the shape.
            tap(board(a));
            // img_btn_01 acts as undo here. After one click the first covered point is blank and
            // LineList is empty. Earlier shapes were already undone, so each shape adds one step
            // and one undo removes it.
            a.findViewById(R.id.img_btn_01).performClick();
            BoardHost.idle();
            assertFalse(painted(a, shape[2][0], shape[2][1]));
            assertTrue(PgCommon.PgInfo.LineList.isEmpty());
        }
    }

    /**
     * boardWithALine draws y=100 from x=40 to x=280, and the eraser crosses it vertically at x=160
     * from y=60 to y=140. Only the crossed stretch goes. The point x=160 is blank, while x=60 and
     * x=260 on either side stay painted.
     */
    @Test
    public void eraserClearsWhatItCrosses() {
        MainActivity a = boardWithALine();
        shadowOf(a).clickMenuItem(R.id.menu_mode_erase);
        BoardHost.drag(board(a), 160, 60, 160, 140);

        assertFalse(painted(a, 160, 100));
        assertTrue(painted(a, 60, 100));
        assertTrue(painted(a, 260, 100));
    }

    @Test
    public void eraseAllLinesFromPenSettingsAndFromTheMenu() {
        MainActivity a = boardWithALine();

        // In the pen-settings dialog, row 5 is erase-all. The click only asks for confirmation, so
        // the line is still painted until BoardHost.ok, after which both the pixels and LineList
        // are cleared.
        BoardHost.menu(a, R.id.menu_pen_style);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        ListView rows = list(settings);
        rows.performItemClick(rows.getChildAt(5), 5, 5);
        BoardHost.idle();
        assertTrue(painted(a, 100, 100));
        BoardHost.ok();
        assertFalse(painted(a, 100, 100));
        assertTrue(PgCommon.PgInfo.LineList.isEmpty());
        // The settings dialog is still open behind the confirmation, so its positive button closes
        // it before the next drag.
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BoardHost.idle();

        BoardHost.drag(board(a), 40, 100, 280, 100);
        // The menu's erase-all also waits for its confirmation, which the assertions on either
        // side of BoardHost.ok show.
        BoardHost.menu(a, R.id.menu_init_line);
        assertTrue(painted(a, 100, 100));
        BoardHost.ok();
        assertFalse(painted(a, 100, 100));
        assertTrue(PgCommon.PgInfo.LineList.isEmpty());

        // In animation mode the menu erases the animation's lines and the board's stay.
        BoardHost.drag(board(a), 40, 100, 280, 100);
        // iv_state switches modes. The line drawn afterwards goes into recordingInfo.LineList,
        // which is asserted to have size 1, and not into PgInfo.LineList.
        a.findViewById(R.id.iv_state).performClick();
        BoardHost.idle();
        BoardHost.drag(board(a), 40, 200, 280, 200);
        assertEquals(1, PgCommon.PgInfo.recordingInfo.LineList.size());
        BoardHost.menu(a, R.id.menu_init_line);
        BoardHost.ok();
        assertFalse(painted(a, 100, 200));
        assertTrue(PgCommon.PgInfo.recordingInfo.LineList.isEmpty());
        // Switching back shows that the board's list still holds the line drawn at y=100 before
        // animation mode.
        a.findViewById(R.id.iv_state).performClick();
        BoardHost.idle();
        assertEquals(1, PgCommon.PgInfo.LineList.size());
    }

    /**
     * Rows 0 to 4 are pen kind, colour, width, opacity and fill. Row 0 chooses pen 6
     * ("Rectangle"). The colour picker's red bar at 255 gives red. Width item 11 shows "Width
     * (12)" and opacity item 2 shows 30%. One tap on row 4 leaves fill unchecked. 30% of 255 is
     * 76.5, which gives alpha 77 = 0x4D, hence 0x4DFF0000.
     */
    @Test
    public void penSettingsShowInTheRowsDrawTheNextLineAndAreKept() {
        ActivityController<MainActivity> c = BoardHost.start();
        MainActivity a = c.get();
        BoardHost.menu(a, R.id.menu_pen_style);
        ListView rows = list(ShadowAlertDialog.getLatestAlertDialog());

        tap(rows.getChildAt(0));
        choose(ShadowAlertDialog.getLatestAlertDialog(), 6);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        BoardHost.idle();
        // The picker is the activity MainActivity started for a result. Its red seek bar is set
        // and OK is pressed, then returnResult hands the picker's result back so the colour row
        // updates.
        NSDEV_ColorPicker_Activity picker = BoardHost.startedForResult(a, NSDEV_ColorPicker_Activity.class).get();
        ((SeekBar) picker.findViewById(jp.co.ralsafen.nsdev.colorpickerlibrary.R.id.color_red)
                .findViewById(jp.co.ralsafen.nsdev.colorpickerlibrary.R.id.sb_value)).setProgress(255);
        picker.findViewById(jp.co.ralsafen.nsdev.colorpickerlibrary.R.id.btn_ok).performClick();
        BoardHost.returnResult(a, picker);
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        choose(ShadowAlertDialog.getLatestAlertDialog(), 11);
        rows.performItemClick(rows.getChildAt(3), 3, 3);
        choose(ShadowAlertDialog.getLatestAlertDialog(), 2);
        tap(rows.getChildAt(4));
        assertRows(rows, "Pen (Rectangle )", 0x4DFF0000, "Width (12)", "Opacity (30%)", false);

        // The drag outlines a rectangle from (60,60) to (160,140). The left edge pixel at (60,100)
        // has alpha 77 and red 255. A 12-wide stroke centred on x=60 spans about 54 to 66, so x=65
        // is painted and x=70, inside the unfilled shape, is not.
        BoardHost.drag(board(a), 60, 60, 160, 140);
        int edge = bmp(a).getPixel(60, 100);
        assertEquals(77, Color.alpha(edge));
        assertEquals(255, Color.red(edge));
        assertTrue(painted(a, 65, 100));
        assertFalse(painted(a, 70, 100));

        // After restart, pen 6 and the same five row values come back, so the settings survive a
        // recreated activity.
        a = BoardHost.restart(c).get();
        assertEquals(6, MainSub.PenRelation.getNowPenStyle());
        BoardHost.menu(a, R.id.menu_pen_style);
        assertRows(list(ShadowAlertDialog.getLatestAlertDialog()), "Pen (Rectangle )", 0x4DFF0000, "Width (12)", "Opacity (30%)", false);
    }

    /** Turned sideways the settings list scrolls, and its rows are drawn on one another's views. */
    @Test
    @Config(qualifiers = "land")
    public void penSettingsRowsKeepTheirOwnStateAndTapsWhenScrolled() {
        // Each pass scrolls down so row 4 is reachable, taps it at list level, and flips the
        // expected fill. It then scrolls away and back so the rows are rebuilt, and checks that
        // the stored bStrokeFull and the visible checkbox agree. Two passes check the toggle in
        // both directions.
        MainActivity a = boardWithALine();
        BoardHost.menu(a, R.id.menu_pen_style);
        ListView rows = list(ShadowAlertDialog.getLatestAlertDialog());
        boolean fill = fill();
        for (int i = 0; i < 2; i++) {
            rows.scrollListBy(400);
            tapRow(rows, 4);
            fill = !fill;
            rows.scrollListBy(-400);
            rows.scrollListBy(400);
            BoardHost.idle();
            assertEquals(fill, fill());
            // getChildAt counts only on-screen rows, so subtracting the first visible position
            // turns list position 4 into a child index.
            assertEquals(fill, ((CheckBox) rows.getChildAt(4 - rows.getFirstVisiblePosition()).findViewById(R.id.cb_item)).isChecked());
        }
        // Even after the scrolling, a touch on position 2 opens the width dialog, which is
        // identified by its title.
        tapRow(rows, 2);
        assertEquals(a.getString(R.string.menu_pen_width), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /**
     * Returns the stored fill flag of the current pen. The selected pen number is mapped through
     * getPenListIndex to its usedPenInfo entry.
     */
    private static boolean fill() {
        return PgCommon.PgInfo.usedPenInfo[MainSub.PenRelation.getPenListIndex(PgCommon.PgInfo.iPenSelectStyleUsedNo)].bStrokeFull;
    }

    /** A finger tap on the list where a row is shown. */
    private static void tapRow(ListView lv, int row) {
        // Converts the list position to a child index, so the row must be on screen. The touch
        // lands at x=100 and the row's vertical centre. The main looper then idles 500 ms so
        // delayed work queued by the touch has run before the caller checks.
        View r = lv.getChildAt(row - lv.getFirstVisiblePosition());
        long t = SystemClock.uptimeMillis();
        float y = r.getTop() + r.getHeight() / 2f;
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Uses child indices as positions, so it assumes the list shows its first five rows from the
     * top.
     */
    private static void assertRows(ListView rows, String kind, int colour, String width, String alpha, boolean fill) {
        assertEquals(kind, name(rows, 0));
        // The colour row shows the colour as the ColorDrawable background of tv_color, so the int
        // compared includes alpha.
        assertEquals(colour, ((ColorDrawable) rows.getChildAt(1).findViewById(R.id.tv_color).getBackground()).getColor());
        assertEquals(width, name(rows, 2));
        assertEquals(alpha, name(rows, 3));
        assertEquals(fill, ((CheckBox) rows.getChildAt(4).findViewById(R.id.cb_item)).isChecked());
    }

    private static String name(ListView rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Clicks the dialog's list item at that position, then idles so the choice has taken effect
     * before the next row is used.
     */
    private static void choose(AlertDialog d, int item) {
        shadowOf(d).clickOnItem(item);
        BoardHost.idle();
    }

    /** The board with one free line drawn across it (a tap on the mode icon picks the free-line pen). */
    private static MainActivity boardWithALine() {
        // One tap from the starting pen 13 gives pen 0. The line at y=100 is the one the eraser
        // and erase-all tests expect at x=60, 100, 160 and 260.
        MainActivity a = BoardHost.start().get();
        a.findViewById(R.id.iv_mode).performClick();
        BoardHost.idle();
        BoardHost.drag(board(a), 40, 100, 280, 100);
        return a;
    }

    /**
     * Child 1 of fl_image is the view that receives the drags.
     */
    static View board(MainActivity a) {
        return ((FrameLayout) a.findViewById(R.id.fl_image)).getChildAt(1);
    }

    /**
     * Child 0 is the nsdev_touchpenSV whose bitmap every pixel check reads.
     */
    static Bitmap bmp(MainActivity a) {
        return ((nsdev_touchpenSV) ((FrameLayout) a.findViewById(R.id.fl_image)).getChildAt(0)).getBmp();
    }

    static boolean painted(MainActivity a, int x, int y) {
        // Any non-zero alpha counts as painted, whatever the colour.
        return Color.alpha(bmp(a).getPixel(x, y)) != 0;
    }

    static ListView list(AlertDialog d) {
        // Searches the dialog's decor view, so this works for the pen list and the settings list
        // alike.
        return find(d.getWindow().getDecorView());
    }

    /**
     * Depth-first and in child order, returning the first ListView found, or null if there is
     * none. A null then fails the caller when it is used.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** A finger tap on a list row (rows of these lists act on their own touch events). */
    static void tap(View v) {
        // Touches at (5,5) in the view's own coordinates, with down and up 50 ms apart, so the
        // row's own touch handling runs instead of a list item click.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        BoardHost.idle();
    }
}
