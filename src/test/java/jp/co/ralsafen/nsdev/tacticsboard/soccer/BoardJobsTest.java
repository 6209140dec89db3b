/*
 * Drives the board screen through BoardHost as a user would and checks where the marks end up
 * after moves with the move pen, undo, mark and name sizes, team editing and the two resets. Every
 * test begins with BoardHost.start, which clears the static program state. A restart in the middle
 * of a test can therefore only show what the board wrote to preferences or files. A screen started
 * for a result is built with BoardHost.startedForResult and its outcome handed back with
 * returnResult, in that order, because the caller resumes and redraws only inside returnResult.
 * Positions are compared as "left,top" strings from at, so a failing check prints both points.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.ralsafen.nsdev.ShadowSurfaceView;
import jp.co.ralsafen.nsdev.colorpickerlibrary.NSDEV_ColorPicker_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Board jobs: move players and ball, undo, sizes, team editing, resets. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardJobsTest {

    @Test
    public void movedPlayerAndBallStayAfterRestart() {
        ActivityController<MainActivity> c = BoardHost.start();
        MainActivity a = c.get();
        // The move pen is picked here. undoPutsTheLastMoveBack drags without picking a pen, so
        // there the board's starting pen must already move marks, or drop's own check fails.
        BoardHost.menu(a, R.id.menu_mode_move);
        // drop has already asserted the new spot before the restart. Its return is the old
        // top-left shifted 60 right and 40 down.
        int[] p = drop(a, R.id.img_red_00, 60, 40);
        int[] ball = drop(a, R.id.img_ball_00, 30, -30);
        // restart destroys the activity and clears static state, so these spots can only come back
        // from what the board stored.
        a = BoardHost.restart(c).get();
        assertEquals(p[0] + "," + p[1], at(a, R.id.img_red_00));
        assertEquals(ball[0] + "," + ball[1], at(a, R.id.img_ball_00));
    }

    @Test
    public void undoPutsTheLastMoveBack() {
        MainActivity a = BoardHost.start().get();
        int[] first = drop(a, R.id.img_red_03, 50, 20);
        drop(a, R.id.img_red_03, -40, 30);
        // img_btn_01 is pressed as the undo control. One press must take back only the second
        // drag, so the mark returns to the first drop's spot, not to its starting spot.
        a.findViewById(R.id.img_btn_01).performClick();
        BoardHost.idle();
        assertEquals(first[0] + "," + first[1], at(a, R.id.img_red_03));
    }

    @Test
    public void markAndNameSizesRedrawEveryMark() {
        MainActivity a = BoardHost.start().get();
        // The checks below expect row 59 of the size list to set 60 and row 79 of the name-size
        // list to set 80, so each row sets one more than its position.
        choose(a, R.id.menu_member_size, 59);
        choose(a, R.id.menu_member_textsize, 79);
        for (String prefix : new String[] {"img_red_", "img_blue_"}) {
            for (int i = 0; i < 9; i++) {
                // Ids are looked up by name from the prefix plus a two-digit number, 00 to 08, so
                // the first nine marks of each team are checked.
                View v = a.findViewById(a.getResources().getIdentifier(prefix + String.format("%02d", i), "id", a.getPackageName()));
                // The width must equal the chosen mark size. The height only has to exceed 80, the
                // chosen name size.
                assertEquals(60, v.getWidth());
                assertTrue(v.getHeight() > 80);
            }
        }
        // The menu button's list must show each size item followed by its current value in
        // brackets.
        List<String> titles = menuTitles(a);
        assertTrue(titles.contains(a.getString(R.string.menu_member_size) + " (60)"));
        assertTrue(titles.contains(a.getString(R.string.menu_member_textsize) + " (80)"));
    }

    @Test
    public void teamEditingReachesListAndBoard_andOnFieldChangeSurvivesRestart() {
        ActivityController<MainActivity> c = BoardHost.start();
        MainActivity a = c.get();
        BoardHost.menu(a, R.id.menu_team_a_management);
        editMemberListActivity list = BoardHost.startedForResult(a, editMemberListActivity.class).get();
        ListView lv = list.findViewById(R.id.lv_main);
        // Team A's list has 30 rows. Row 0 starts as on the field.
        assertEquals(30, lv.getAdapter().getCount());
        assertEquals(a.getString(R.string.item_value_GrandOn), text(lv.getChildAt(0), R.id.groundOn));

        // Player 1: new name, square mark, mark colour from the picker.
        editMemberActivity m = editRow(list, 0);
        ((EditText) m.findViewById(R.id.et_Info_name)).setText("K");
        ((Spinner) m.findViewById(R.id.sp_mark)).setSelection(1);
        m.findViewById(R.id.img_btn_color).performClick();
        BoardHost.idle();
        // Pressing the colour button starts the picker. startedForResult pauses the editor first
        // and builds the picker from the intent the editor started.
        NSDEV_ColorPicker_Activity cp = BoardHost.startedForResult(m, NSDEV_ColorPicker_Activity.class).get();
        ((SeekBar) cp.findViewById(R.id.color_blue).findViewById(R.id.sb_value)).setProgress(200);
        // OK on the picker sets its result. returnResult then gives that result to the editor and
        // resumes it with blue at 200.
        cp.findViewById(R.id.btn_ok).performClick();
        BoardHost.returnResult(m, cp);
        // ok presses the editor's OK and hands its result to the list, which must show the new
        // name in row 0.
        ok(list, m, R.id.btn_ok);
        assertEquals("K", text(lv.getChildAt(0), R.id.name));

        // Player 2 taken off the field; player 3 edited, then cancelled.
        m = editRow(list, 1);
        ((CheckBox) m.findViewById(R.id.chk_ground)).setChecked(false);
        ok(list, m, R.id.btn_ok);
        assertEquals(a.getString(R.string.item_value_GrandOff), text(lv.getChildAt(1), R.id.groundOn));
        // Row 2 is changed and then cancelled, so it must still show an empty name and on the
        // field.
        m = editRow(list, 2);
        ((EditText) m.findViewById(R.id.et_Info_name)).setText("Nobody");
        ((CheckBox) m.findViewById(R.id.chk_ground)).setChecked(false);
        ok(list, m, R.id.btn_cancel);
        assertEquals("", text(lv.getChildAt(2), R.id.name));
        assertEquals(a.getString(R.string.item_value_GrandOn), text(lv.getChildAt(2), R.id.groundOn));

        // The list's own OK returns to the board, which redraws team A's marks from the edited
        // data.
        list.findViewById(R.id.btn_ok).performClick();
        BoardHost.returnResult(a, list);
        Bitmap mark = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img_red_00)).getDrawable()).getBitmap();
        // the square's corner (a circle leaves it clear) in the chosen colour
        int corner = mark.getPixel(1, (mark.getHeight() - PgCommon.PgInfo.OneData_Height) / 2 + 1);
        // The low byte of an ARGB pixel is its blue channel, so 200 is the picker's value. The
        // sample sits one pixel in from the left edge. Its y value is one row below (bitmap height
        // - OneData_Height) / 2; for example, a height of 100 and a OneData_Height of 60 give y =
        // 21.
        assertEquals(200, corner & 0xFF);
        // Player 2, taken off the field, is GONE and takes no space. Player 3's change was
        // cancelled, so player 3 stays shown.
        assertEquals(View.GONE, a.findViewById(R.id.img_red_01).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_red_02).getVisibility());

        // After the restart, the on-field state must come from storage, because the static state
        // was cleared.
        c = BoardHost.restart(c);
        a = c.get();
        assertEquals(View.GONE, a.findViewById(R.id.img_red_01).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_red_02).getVisibility());

        // A name given in animation mode is on the board after a restart.
        a.findViewById(R.id.iv_state).performClick();
        // The iv_state click switches the board to animation mode before team B is edited.
        BoardHost.idle();
        BoardHost.menu(a, R.id.menu_team_b_management);
        list = BoardHost.startedForResult(a, editMemberListActivity.class).get();
        m = editRow(list, 0);
        ((EditText) m.findViewById(R.id.et_Info_name)).setText("Zedekiah");
        ok(list, m, R.id.btn_ok);
        list.findViewById(R.id.btn_ok).performClick();
        BoardHost.returnResult(a, list);
        a = BoardHost.restart(c).get();
        // Only blue 00 was given a name, and its view is expected to be wider than the unnamed
        // blue 01. This shows the name reached the board after the restart.
        assertTrue(a.findViewById(R.id.img_blue_00).getWidth() > a.findViewById(R.id.img_blue_01).getWidth());
    }

    /** The list screen is recreated while the editor is open: the edit comes back before its rows are laid out. */
    @Test
    public void memberEditReachesARecreatedList() {
        MainActivity a = BoardHost.start().get();
        BoardHost.menu(a, R.id.menu_team_a_management);
        ActivityController<editMemberListActivity> lc = BoardHost.startedForResult(a, editMemberListActivity.class);
        editMemberActivity m = editRow(lc.get(), 0);
        ((EditText) m.findViewById(R.id.et_Info_name)).setText("K");
        m.findViewById(R.id.btn_ok).performClick();
        BoardHost.idle();
        // Saving the state and then destroying the list act as the system recreating it while the
        // editor is open.
        Bundle state = new Bundle();
        lc.stop().saveInstanceState(state).destroy();
        // The new list is only created, started and post-created. The editor's result reaches it
        // before resume, and so before its ListView lays out any rows.
        lc = Robolectric.buildActivity(editMemberListActivity.class, lc.getIntent()).create(state).start().postCreate(state);
        shadowOf(lc.get()).callOnActivityResult(1, Activity.RESULT_OK, shadowOf(m).getResultIntent()); // the editor's request code
        lc.resume().visible();
        BoardHost.idle();
        // The name must outlive both the saved state and the early result.
        assertEquals("K", text(((ListView) lc.get().findViewById(R.id.lv_main)).getChildAt(0), R.id.name));
    }

    @Test
    public void resetsReturnTeamsAndBallToTheFormation() {
        MainActivity a = BoardHost.start().get();
        // The formation spots are recorded before any drag.
        String red = at(a, R.id.img_red_00), blue = at(a, R.id.img_blue_00), ball = at(a, R.id.img_ball_00);
        drop(a, R.id.img_red_00, 40, 40);
        drop(a, R.id.img_blue_00, -40, -40);
        drop(a, R.id.img_ball_00, 30, 30);

        // Resetting team A must put red back but leave the dragged blue mark where it is.
        confirm(a, R.id.menu_init_a_member);
        assertEquals(red, at(a, R.id.img_red_00));
        assertTrue(!blue.equals(at(a, R.id.img_blue_00)));
        // The full reset must also bring back blue and the ball.
        confirm(a, R.id.menu_init_all);
        assertEquals(blue, at(a, R.id.img_blue_00));
        assertEquals(ball, at(a, R.id.img_ball_00));
    }

    /** Drags an item by (dx, dy) with the move pen; returns its new top-left. */
    private static int[] drop(MainActivity a, int id, int dx, int dy) {
        View v = a.findViewById(id);
        // The expected top-left is the current one shifted by (dx, dy). For example, left 100 and
        // top 200 with (60, 40) give 160,240.
        int[] to = {v.getLeft() + dx, v.getTop() + dy};
        // The touch starts 5 px inside the view so that it lands on the view, and it ends at the
        // same offset moved by (dx, dy).
        BoardHost.drag(v, 5, 5, 5 + dx, 5 + dy);
        assertEquals(to[0] + "," + to[1], at(a, id));
        return to;
    }

    private static String at(MainActivity a, int id) {
        View v = a.findViewById(id);
        return v.getLeft() + "," + v.getTop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void choose(MainActivity a, int menuId, int row) {
        BoardHost.menu(a, menuId);
        // The size dialog's row is tapped by its position in the list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(row);
        BoardHost.idle();
    }

    private static void confirm(MainActivity a, int menuId) {
        BoardHost.menu(a, menuId);
        BoardHost.ok();
    }

    /** The titles of the menu that the menu button opens. */
    private static List<String> menuTitles(MainActivity a) {
        a.findViewById(R.id.btn_menu).performClick();
        BoardHost.idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < d.getListView().getAdapter().getCount(); i++) {
            // Each adapter item's string form is taken as its title.
            titles.add(String.valueOf(d.getListView().getAdapter().getItem(i)));
        }
        // The dialog is dismissed so that later steps reading the latest dialog do not act on this
        // menu.
        d.dismiss();
        return titles;
    }

    /**
     * Presses one row's edit button and returns the editor that the press starts. Rows come from
     * getChildAt, so only rows already laid out can be used.
     */
    static editMemberActivity editRow(editMemberListActivity list, int row) {
        ((ListView) list.findViewById(R.id.lv_main)).getChildAt(row).findViewById(R.id.btn_set).performClick();
        BoardHost.idle();
        return BoardHost.startedForResult(list, editMemberActivity.class).get();
    }

    /**
     * Presses one of the editor's buttons, OK or Cancel, then returns its result to the list,
     * which resumes.
     */
    static void ok(editMemberListActivity list, editMemberActivity m, int button) {
        m.findViewById(button).performClick();
        BoardHost.idle();
        BoardHost.returnResult(list, m);
    }
}
