/*
 * Tests that penModeListActivity changes how MainActivity's mode icon behaves. The test picks a
 * pen from the long-press list, then opens the list screen from that list's last row. There it
 * edits two columns of checkboxes (cb_OnOff and cb_OnOff2), moves rows with up/down, selects
 * button style 2 and returns. It then checks the new behaviour: a long press steps through a
 * cycle, a click opens a shortened list, and the rows come back in the new order. Rows are
 * addressed by child index, so they must be on screen when read.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.ralsafen.nsdev.ShadowSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The pen list screen sets the tap cycle, the long-press list, their order and the icon's behaviour. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceView.class)
public class PenModeListJobsTest {

    /**
     * Child 5 of the long-press list selects pen 3. After the list is scrolled with
     * setSelection(14), its last row (of 15) opens penModeListActivity for a result.
     */
    @Test
    public void checkBoxesOrderAndStyleShapeTheCycleAndTheList() {
        ActivityController<MainActivity> c = BoardHost.start();
        MainActivity a = c.get();
        ImageView mode = a.findViewById(R.id.iv_mode);
        mode.performLongClick();
        BoardHost.idle();
        ListView pens = PenJobsTest.list(ShadowAlertDialog.getLatestAlertDialog());
        PenJobsTest.tap(pens.getChildAt(5));
        assertEquals(3, MainSub.PenRelation.getNowPenStyle());
        mode.performLongClick();
        BoardHost.idle();
        pens = PenJobsTest.list(ShadowAlertDialog.getLatestAlertDialog());
        pens.setSelection(14);
        BoardHost.idle();
        PenJobsTest.tap(pens.getChildAt(pens.getChildCount() - 1));

        penModeListActivity p = BoardHost.startedForResult(a, penModeListActivity.class).get();
        ListView lv = p.findViewById(R.id.lv_main);
        pick(p, R.id.menu_penmode_allunvisible); // the menu first opened with no row selected
        // The first-column "all off" item leaves row 0 unchecked. Rows 1 and 5 are then checked
        // again, so two pens remain in the first column.
        assertFalse(box(lv, 0, R.id.cb_OnOff).isChecked());
        box(lv, 1, R.id.cb_OnOff).performClick();
        box(lv, 5, R.id.cb_OnOff).performClick();
        // Second column: all off, then all on. Row 0 is then selected and changevisible2 unchecks
        // its box, and row 2's box is clicked off, so two boxes in that column end unchecked.
        BoardHost.menu(p, R.id.menu_penmode_allunvisible2);
        BoardHost.menu(p, R.id.menu_penmode_allvisible2);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        pick(p, R.id.menu_penmode_changevisible2);
        assertFalse(box(lv, 0, R.id.cb_OnOff2).isChecked());
        box(lv, 2, R.id.cb_OnOff2).performClick();
        // Row 5 is selected. Up, up, down moves it 5 to 4 to 3 to 4, a net one place up, so
        // "Double arrow" ends at row 4 and "Reverse arrow" at row 5.
        lv.performItemClick(lv.getChildAt(5), 5, 5);
        click(p, R.id.btn_up);
        click(p, R.id.btn_up);
        click(p, R.id.btn_down);
        assertEquals("Double arrow", name(lv, 4, R.id.tv_contents));
        assertEquals("Reverse arrow", name(lv, 5, R.id.tv_contents));
        // The last row on screen is not the last of the list: down is enabled and moves it.
        int last = lv.getChildCount() - 1;
        assertTrue(last < lv.getCount() - 1);
        String moved = name(lv, last, R.id.tv_contents);
        // Selecting by child index, then checking the adapter item at last + 1, proves the row
        // moved one place down in the data and not only on screen.
        lv.performItemClick(lv.getChildAt(last), last, last);
        assertTrue(p.findViewById(R.id.btn_down).isEnabled());
        click(p, R.id.btn_down);
        assertEquals(moved, ((InflaterPenModeData) lv.getAdapter().getItem(last + 1)).getContents());
        // The list's first and last rows disable up and down.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertFalse(p.findViewById(R.id.btn_up).isEnabled());
        lv.setSelection(lv.getCount() - 1);
        BoardHost.idle();
        // The position passed is the list's last position, while the view is the last on-screen
        // child after the scroll.
        lv.performItemClick(lv.getChildAt(lv.getChildCount() - 1), lv.getCount() - 1, 0);
        assertFalse(p.findViewById(R.id.btn_down).isEnabled());
        assertTrue(p.findViewById(R.id.btn_up).isEnabled());
        // rb_button_style_2 is chosen before btn_return. Return finishes the screen, and
        // returnResult delivers its result to MainActivity.
        click(p, R.id.rb_button_style_2);
        click(p, R.id.btn_return);
        assertTrue(p.isFinishing());
        BoardHost.returnResult(a, p);
        BoardHost.idle();
        // the current pen stays Double arrow although it moved up in the list

        assertEquals(3, MainSub.PenRelation.getNowPenStyle());
        // With style 2 a long press steps the cycle. Starting from pen 3 it goes 0, 3, 0, the two
        // pens left checked in the first column.
        int[] cycle = {0, 3, 0};
        for (int pen : cycle) {
            mode.performLongClick();
            BoardHost.idle();
            assertEquals(pen, MainSub.PenRelation.getNowPenStyle());
        }
        // With style 2 a click opens the list. It has 13 rows, 15 less the two second-column boxes
        // turned off, and its first rows follow the reordered order.
        mode.performClick();
        BoardHost.idle();
        pens = PenJobsTest.list(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(13, pens.getCount());
        String[] first = {"Free line", "Arrow", "Double arrow", "Circle", "Reverse arrow"};
        for (int i = 0; i < first.length; i++) {
            assertEquals(first[i], name(pens, i, R.id.tv_pen));
        }
    }

    private static void click(penModeListActivity p, int id) {
        p.findViewById(id).performClick();
        BoardHost.idle();
    }

    /** Picks an item of the options menu, prepared as each opening by the menu key prepares it. */
    private static void pick(penModeListActivity p, int id) {
        // The item runs through the window's options panel instead of a direct item click, so the
        // menu's preparation step runs first.
        p.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
        BoardHost.idle();
    }

    /**
     * row is a child index, meaning an on-screen position, not an adapter position.
     */
    private static CheckBox box(ListView lv, int row, int id) {
        return lv.getChildAt(row).findViewById(id);
    }

    private static String name(ListView lv, int row, int id) {
        View r = lv.getChildAt(row);
        return ((TextView) r.findViewById(id)).getText().toString();
    }
}
