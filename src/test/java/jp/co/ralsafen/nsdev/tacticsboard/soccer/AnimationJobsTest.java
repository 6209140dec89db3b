/*
 * Robolectric tests of the tactics board's animation mode, driven through its buttons, menus and
 * dialogs. Each test starts the board, switches to animation mode with the state icon and records
 * drags of red player 0. It then checks the frame counters, playback timing, frame editing and
 * what each frame shows. The player's centre and the line layer's pixels are read back to tell
 * which frame is on screen.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import jp.co.ralsafen.nsdev.ShadowSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The animation jobs: modes, record, play and step, frame time, and editing frames. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimationJobsTest {

    private MainActivity a;

    @Test
    public void stateIconAndBarButtonsSwitchModes() {
        a = BoardHost.start().get();
        BoardHost.menu(a, R.id.menu_mode_line);
        // A line is drawn in board mode before switching, and it is checked again at the end.
        BoardHost.drag(PenJobsTest.board(a), 20, 200, 300, 200);
        click(R.id.iv_state);
        // The arguments are the record bar, the edit bar and the state icon.
        assertBars(View.VISIBLE, View.GONE, R.drawable.mode_ani);
        click(R.id.ib_anime_rec);
        assertBars(View.GONE, View.VISIBLE, R.drawable.mode_ani);
        click(R.id.ib_anime_edit);
        assertBars(View.VISIBLE, View.GONE, R.drawable.mode_ani);
        click(R.id.iv_state);
        assertBars(View.GONE, View.GONE, R.drawable.mode_board);
        // The board keeps its size, so the board's line is still on the line layer.
        BoardHost.settle();
        assertTrue(PenJobsTest.painted(a, 150, 200));
    }

    @Test
    public void movesWhileRecordingBecomeFrames() {
        a = BoardHost.start().get();
        click(R.id.iv_state);
        float x0 = x();
        // In auto frame style, two drags give three frames, so the counter shows frame 3 of 3.
        record(0, 40, 60);
        assertCounter("3", "3");
        // The record icon is back, so recording has stopped.
        assertEquals(R.drawable.control_rec, resId(R.id.ib_anime_rec_playstop));
        // One-frame recording after the last frame: two moves make one more frame.
        record(1, 20, 30);
        assertCounter("4", "4");

        shadowOf(a).clickMenuItem(R.id.menu_init_recdata);
        // This confirms the dialog that clears the recorded data.
        BoardHost.ok();
        assertCounter("0", "0");
        // A tolerance of 1 pixel allows for the half-width added in x().
        assertEquals(x0, x(), 1f);
    }

    @Test
    public void playRunsAtTheFrameTimeAndStepsGoOneFrame() {
        a = BoardHost.start().get();
        click(R.id.iv_state);
        float x0 = x();
        record(0, 40, 60);
        shadowOf(a).clickMenuItem(R.id.menu_movies_onetime);
        // Item 4 of the frame-time list is 0.5 s, as the next assertion checks in the menu title.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        BoardHost.idle();
        assertEquals("Frame time (s) 0.5", subMenuTitle(R.id.menu_movies, R.id.menu_movies_onetime));

        // A long click jumps to the first frame, where the player is back at x0.
        a.findViewById(R.id.ib_anime_rec_left).performLongClick();
        BoardHost.idle();
        assertCounter("1", "3");
        assertEquals(x0, x(), 1f);
        click(R.id.ib_anime_playstop);
        assertEquals(R.drawable.control_pause, resId(R.id.ib_anime_playstop));
        // At 0.5 s per frame, 400 ms is too soon, and after 600 ms in total the player is on frame
        // 2, 40 to the right.
        step(400);
        assertCounter("1", "3");
        step(200);
        assertCounter("2", "3");
        assertEquals(x0 + 40, x(), 1f);
        click(R.id.ib_anime_playstop);
        // While paused, 2000 ms passes with no frame change.
        step(2000);
        assertCounter("2", "3");
        assertEquals(R.drawable.control_play, resId(R.id.ib_anime_playstop));
        click(R.id.ib_anime_playstop);
        // 1500 ms is enough to reach frame 3, where play stops by itself and the icon returns to
        // play.
        step(1500);
        assertCounter("3", "3");
        assertEquals(x0 + 60, x(), 1f);
        assertEquals(R.drawable.control_play, resId(R.id.ib_anime_playstop));

        // A single click steps back one frame at a time.
        click(R.id.ib_anime_rec_left);
        assertCounter("2", "3");
        assertEquals(x0 + 40, x(), 1f);
        click(R.id.ib_anime_rec_left);
        assertCounter("1", "3");
        a.findViewById(R.id.ib_anime_rec_right).performLongClick();
        BoardHost.idle();
        assertCounter("3", "3");
    }

    @Test
    public void copyPasteAndCutFrames() {
        a = BoardHost.start().get();
        click(R.id.iv_state);
        float x0 = x();
        record(0, 10, 20, 30);
        // The record button switches to the edit bar.
        click(R.id.ib_anime_rec);
        // From frame 4 of 4, the left step lands on frame 3, where the player is 20 to the right.
        click(R.id.ib_anime_edit_left);
        assertEquals(x0 + 20, x(), 1f);
        click(R.id.ib_anime_edit_copy);
        // The pasted copy of frame 3 becomes frame 4 of 5.
        click(R.id.ib_anime_edit_past);
        assertEditCounter("4", "5");
        assertEquals(x0 + 20, x(), 1f);
        // Pasting on the second-to-last frame keeps the last frame after the pasted one.
        click(R.id.ib_anime_edit_right);
        assertEditCounter("5", "5");
        assertEquals(x0 + 30, x(), 1f);

        click(R.id.ib_anime_edit_left);
        // Cutting frame 4 and confirming leaves 4 of 4, with the former last frame, 30 to the
        // right, in its place.
        click(R.id.ib_anime_edit_cut);
        BoardHost.ok();
        assertEditCounter("4", "4");
        assertEquals(x0 + 30, x(), 1f);
        click(R.id.ib_anime_edit_left);
        assertEquals(x0 + 20, x(), 1f);
    }

    @Test
    public void lineAndMoveInEditModeBelongToTheFrameShown() {
        a = BoardHost.start().get();
        click(R.id.iv_state);
        float x0 = x();
        record(0, 40, 60);
        click(R.id.ib_anime_rec);
        click(R.id.ib_anime_edit_left);
        BoardHost.menu(a, R.id.menu_mode_line);
        FrameLayout board = a.findViewById(R.id.fl_image);
        // Child 0 of the board is the line layer; the drag goes to child 1.
        nsdev_touchpenSV lines = (nsdev_touchpenSV) board.getChildAt(0);
        BoardHost.drag(board.getChildAt(1), 20, 200, 300, 200);
        shadowOf(a).clickMenuItem(R.id.menu_mode_move);
        // This moves the player down 50 on frame 2, the frame being shown.
        BoardHost.drag(a.findViewById(R.id.img_red_00), 0, 0, 0, 50);
        float y1 = y();

        click(R.id.ib_anime_edit_left);
        assertEditCounter("1", "3");
        // The >>> 24 shift takes the alpha byte, so 0 means no line at that point on frame 1.
        assertEquals(0, lines.getBmp().getPixel(150, 200) >>> 24);
        assertNotEquals(y1, y(), 1f);
        click(R.id.ib_anime_edit_right);
        assertEditCounter("2", "3");
        assertNotEquals(0, lines.getBmp().getPixel(150, 200) >>> 24);
        assertEquals(x0 + 40, x(), 1f);
        assertEquals(y1, y(), 1f);
    }

    @Test
    public void playerTakenOffWhileRecordingStaysOffInTheLaterFrames() {
        a = BoardHost.start().get();
        click(R.id.iv_state);
        startRecording(0);
        BoardHost.drag(a.findViewById(R.id.img_red_00), 0, 0, 40, 0);
        BoardHost.menu(a, R.id.menu_team_b_management);
        editMemberListActivity list = BoardHost.startedForResult(a, editMemberListActivity.class).get();
        // The member in row 5 of team B's list is the one taken off the ground.
        editMemberActivity m = BoardJobsTest.editRow(list, 5);
        ((CheckBox) m.findViewById(R.id.chk_ground)).setChecked(false);
        BoardJobsTest.ok(list, m, R.id.btn_ok);
        list.findViewById(R.id.btn_ok).performClick();
        // This hands the member list's result back to the board.
        BoardHost.returnResult(a, list);
        // The drag and the take-off leave three frames.
        assertCounter("3", "3");
        BoardHost.drag(a.findViewById(R.id.img_red_00), 0, 0, 20, 0);
        assertCounter("4", "4");
        click(R.id.ib_anime_rec_playstop);
        BoardHost.ok();

        a.findViewById(R.id.ib_anime_rec_left).performLongClick();
        BoardHost.idle();
        click(R.id.ib_anime_rec_right);
        click(R.id.ib_anime_rec_right);
        assertCounter("3", "4");
        // The player taken off stays hidden on frame 3 and on the last frame.
        assertEquals(View.GONE, a.findViewById(R.id.img_blue_05).getVisibility());
        click(R.id.ib_anime_rec_right);
        assertCounter("4", "4");
        assertEquals(View.GONE, a.findViewById(R.id.img_blue_05).getVisibility());
    }

    /** Records drags of player red 0 to each offset to the right of its place; frame style 0 auto, 1 one frame. */
    private void record(int frameStyle, int... dxs) {
        startRecording(frameStyle);
        int done = 0;
        for (int dx : dxs) {
            // Offsets are measured from the start, so each drag covers only the rest. For 40, 60
            // the drags are 40 and then 20.
            BoardHost.drag(a.findViewById(R.id.img_red_00), 0, 0, dx - done, 0);
            done = dx;
        }
        click(R.id.ib_anime_rec_playstop);
        BoardHost.ok();
    }

    private void startRecording(int frameStyle) {
        click(R.id.ib_anime_rec_playstop);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The frame-style choice is a list dialog whose adapter is wrapped. getView builds the row
        // for the style index, and its radio button is clicked.
        ListView lv = (ListView) shadowOf(d).getView();
        ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(frameStyle, null, lv)
                .findViewById(R.id.rb_item).performClick();
        BoardHost.ok();
    }

    /** Opens the menu with the menu button and reads an item's title in a submenu. */
    private String subMenuTitle(int parent, int id) {
        click(R.id.btn_menu);
        BoardHost.settle();
        Adapter items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            MenuItem item = (MenuItem) items.getItem(i);
            if (item.getItemId() == parent) {
                return item.getSubMenu().findItem(id).getTitle().toString();
            }
        }
        // Returns null when the parent item is not in the menu.
        return null;
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        BoardHost.idle();
    }

    private static void step(long ms) {
        // Advances the main looper clock by ms and runs the tasks due in that time, which is what
        // moves playback forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private float x() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) a.findViewById(R.id.img_red_00).getLayoutParams();
        // The centre is the left margin plus half the width.
        return lp.leftMargin + lp.width / 2f;
    }

    private float y() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) a.findViewById(R.id.img_red_00).getLayoutParams();
        return lp.topMargin + lp.height / 2f;
    }

    private int resId(int id) {
        // Gives the resource ID the shown drawable was created from.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void assertBars(int rec, int edit, int icon) {
        assertEquals(rec, a.findViewById(R.id.ll_anime_rec).getVisibility());
        assertEquals(edit, a.findViewById(R.id.ll_anime_edit).getVisibility());
        assertEquals(icon, resId(R.id.iv_state));
    }

    private void assertCounter(String frame, String total) {
        // Frame and total are joined into one string, so a failure shows both together.
        assertEquals(frame + "/" + total, text(R.id.tv_anime_rec_numer) + "/" + text(R.id.tv_anime_rec_denom));
    }

    private void assertEditCounter(String frame, String total) {
        assertEquals(frame + "/" + total, text(R.id.tv_anime_edit_numer) + "/" + text(R.id.tv_anime_edit_denom));
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
