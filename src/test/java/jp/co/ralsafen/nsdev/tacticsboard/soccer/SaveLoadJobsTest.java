/*
 * Tests saving, loading, renaming and deleting boards and animations through MainActivity's menus
 * and the editOneTextActivity name screen. Results are checked in the SharedPreferences files
 * "TacticsBoardBaseball_DList" and "TacticsBoardBaseball_RecDList", in picture files under the
 * files dir, in view positions, and in the line bitmap. Each test keeps one ActivityController in
 * ac and calls restart() first to start it and later to restart it, so stored data is read back by
 * a new activity. Views found before a restart are looked up again afterwards.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;

import jp.co.ralsafen.nsdev.ShadowSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Saved boards and animations: save, load, rename and delete from the board's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveLoadJobsTest {

    /**
     * Opaque black. Pixels where the default line pen drew are compared with this value.
     */
    private static final int BLACK = 0xFF000000;
    /**
     * Both ac and a are replaced by restart(), so a views or bitmap fetched earlier belongs to the
     * old activity.
     */
    private ActivityController<MainActivity> ac;
    private MainActivity a;

    @Test
    public void saveBoard() {
        restart();
        BoardHost.menu(a, R.id.menu_mode_line);
        BoardHost.drag(pen(), 50, 50, 200, 50);
        SharedPreferences list = a.getSharedPreferences("TacticsBoardBaseball_DList", 0);

        // An empty name is refused with the edit_input_data message, and nothing is written to the
        // list file.
        assertFalse(saveNew(R.id.menu_data_write, ""));
        assertEquals(a.getString(R.string.edit_input_data), message());
        assertTrue(list.getAll().isEmpty());

        saveNew(R.id.menu_data_write, "Kickoff");
        assertEquals("Kickoff", list.getString("DataName0", null));
        // The picture file named in DataPicFileName0 holds the saved board. The line from x=50 to
        // x=200 at y=50 has its midpoint at 125, so that pixel is black.
        File pic = new File(a.getFilesDir(), list.getString("DataPicFileName0", ""));
        assertEquals(BLACK, picture(pic).getPixel(125, 50));

        // A second "Kickoff" is refused with the edit_Equal_name message, and iDataCount stays 1.
        assertFalse(saveNew(R.id.menu_data_write, "Kickoff"));
        assertEquals(a.getString(R.string.edit_Equal_name), message());
        assertEquals(1, list.getInt("iDataCount", 0));

        // Overwrite No1 after its confirmation: the new line is in its picture.
        BoardHost.drag(pen(), 50, 150, 200, 150);
        BoardHost.menu(a, R.id.menu_data_write);
        // Row 0 of the save dialog is "new", so row 1 is the saved No1. One OK asks for
        // confirmation with the "No1:" overwrite message, and the second OK writes. The same file
        // now has the y=150 line, and the count is still 1.
        shadowOf(dialog()).clickOnItem(1);
        BoardHost.ok();
        assertEquals("No1:" + a.getString(R.string.menu_overwritecheck), message());
        BoardHost.ok();
        assertEquals(BLACK, picture(pic).getPixel(125, 150));
        assertEquals(1, list.getInt("iDataCount", 0));
    }

    @Test
    public void loadBoardAfterRestart() {
        restart();
        View red = a.findViewById(R.id.img_red_00);
        View ball = a.findViewById(R.id.img_ball_00);
        BoardHost.drag(red, 10, 10, 110, 60);
        BoardHost.drag(ball, 5, 5, 65, 105);
        // The positions after the moves are recorded before saving, so they are what loading must
        // restore.
        int redLeft = red.getLeft(), redTop = red.getTop(), ballLeft = ball.getLeft(), ballTop = ball.getTop();
        BoardHost.menu(a, R.id.menu_mode_line);
        BoardHost.drag(pen(), 50, 50, 200, 50);
        saveNew(R.id.menu_data_write, "Kickoff");

        // After a restart: lines erased, a wider pen, players and ball moved.
        restart();
        BoardHost.menu(a, R.id.menu_init_line);
        BoardHost.ok();
        BoardHost.menu(a, R.id.menu_pen_style);
        ((ListView) shadowOf(dialog()).getView()).performItemClick(null, 2, 2);
        shadowOf(dialog()).clickOnItem(39);
        BoardHost.menu(a, R.id.menu_mode_move);
        red = a.findViewById(R.id.img_red_00);
        ball = a.findViewById(R.id.img_ball_00);
        BoardHost.drag(red, 10, 10, 60, 160);
        BoardHost.drag(ball, 5, 5, 5, 200);

        BoardHost.menu(a, R.id.menu_data_read);
        shadowOf(dialog()).clickOnItem(0);
        BoardHost.idle();
        // Loading row 0 puts the red player and the ball back at their saved left/top, undoing the
        // moves made after restart.
        assertEquals(redLeft + "," + redTop, red.getLeft() + "," + red.getTop());
        assertEquals(ballLeft + "," + ballTop, ball.getLeft() + "," + ball.getTop());
        assertEquals(BLACK, lines().getBmp().getPixel(125, 50));
        // Leaving the app and coming back keeps the loaded lines.
        ac.pause().resume();
        BoardHost.idle();
        assertEquals(BLACK, lines().getBmp().getPixel(125, 50));
        // The saved pen draws: the thin line pen, not the wider move-mode state before the load.
        BoardHost.drag(pen(), 50, 300, 200, 300);
        assertEquals(BLACK, lines().getBmp().getPixel(125, 300));
        assertEquals(0, lines().getBmp().getPixel(125, 315));
    }

    @Test
    public void renameAndDeleteBoard() {
        restart();
        View red = a.findViewById(R.id.img_red_00);
        BoardHost.drag(red, 10, 10, 110, 60);
        int redLeft = red.getLeft(), redTop = red.getTop();
        BoardHost.menu(a, R.id.menu_mode_line);
        BoardHost.drag(pen(), 50, 50, 200, 50);
        saveNew(R.id.menu_data_write, "A");
        BoardHost.menu(a, R.id.menu_init_line);
        BoardHost.ok();
        BoardHost.menu(a, R.id.menu_mode_move);
        BoardHost.drag(red, 10, 10, 60, 160);
        saveNew(R.id.menu_data_write, "B");
        // DataFileName0 names a separate SharedPreferences file holding A's data. It is non-empty
        // now and checked to be empty after deletion.
        String fileA = a.getSharedPreferences("TacticsBoardBaseball_DList", 0).getString("DataFileName0", "");
        assertFalse(a.getSharedPreferences(fileA, 0).getAll().isEmpty());

        // Renaming A keeps A's places and line, not the board B on screen.
        renameFirstToCAndLoadIt(R.id.menu_data_changename, R.id.menu_data_read);
        red = a.findViewById(R.id.img_red_00);
        assertEquals(redLeft + "," + redTop, red.getLeft() + "," + red.getTop());
        assertEquals(BLACK, lines().getBmp().getPixel(125, 50));

        BoardHost.menu(a, R.id.menu_data_delete);
        BoardHost.ok();
        // Delete first asks for the row with one OK, then shows a "No1:" confirmation. After the
        // second OK the read list has only B, renumbered No1.
        assertEquals("No1:" + a.getString(R.string.menu_deletecheck), message());
        BoardHost.ok();
        assertEquals("No1: B|", shown(R.id.menu_data_read));
        assertTrue(a.getSharedPreferences(fileA, 0).getAll().isEmpty());
    }

    @Test
    public void animationsAfterRestart() {
        restart();
        a.findViewById(R.id.iv_state).performClick();
        BoardHost.idle();
        View red = a.findViewById(R.id.img_red_00);
        int startLeft = red.getLeft();
        // Each press of the record/stop button is followed by an OK. The first pair starts
        // recording and the second stops it, so the two drags of the red player form the frames,
        // with endLeft as its final place.
        button(R.id.ib_anime_rec_playstop);
        BoardHost.ok();
        BoardHost.drag(red, 10, 10, 110, 60);
        BoardHost.drag(red, 10, 10, 110, 60);
        int endLeft = red.getLeft();
        button(R.id.ib_anime_rec_playstop);
        BoardHost.ok();
        saveNew(R.id.menu_movies_write, "A");
        saveNew(R.id.menu_movies_write, "B");

        // After a restart the saved animations can be loaded, renamed and deleted.
        restart();
        button(R.id.btn_menu);
        Menu movies = null;
        // btn_menu shows the menu as a dialog whose adapter items are MenuItems. The animations
        // submenu is taken from the item with id menu_movies.
        ListAdapter items = dialog().getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            MenuItem item = (MenuItem) items.getItem(i);
            if (item.getItemId() == R.id.menu_movies) movies = item.getSubMenu();
        }
        dialog().dismiss();
        assertTrue(movies.findItem(R.id.menu_movies_read).isEnabled());
        assertTrue(movies.findItem(R.id.menu_movies_changename).isEnabled());
        assertTrue(movies.findItem(R.id.menu_movies_delete).isEnabled());

        // Renaming A keeps its frames, not the new one-frame animation on screen.
        BoardHost.menu(a, R.id.menu_init_recdata);
        BoardHost.ok();
        renameFirstToCAndLoadIt(R.id.menu_movies_changename, R.id.menu_movies_read);
        red = a.findViewById(R.id.img_red_00);
        assertEquals(startLeft, red.getLeft());
        // Idling the main looper for 3 seconds lets playback run. The player starts at startLeft
        // and must have reached endLeft by then.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(endLeft, red.getLeft());

        String fileA = a.getSharedPreferences("TacticsBoardBaseball_RecDList", 0).getString("Rec_DataFileName0", "");
        BoardHost.menu(a, R.id.menu_movies_delete);
        // As with board deletion, the first OK picks row No1 and the second accepts the
        // confirmation.
        BoardHost.ok();
        BoardHost.ok();
        assertEquals("No1: B|", shown(R.id.menu_movies_read));
        assertTrue(a.getSharedPreferences(fileA, 0).getAll().isEmpty());
    }

    /** The user leaves the app and a new process starts it. */
    private void restart() {
        // The first call starts a controller and later calls restart the same one.
        ac = ac == null ? BoardHost.start() : BoardHost.restart(ac);
        a = ac.get();
    }

    private void button(int id) {
        a.findViewById(id).performClick();
        // Uses BoardHost.settle rather than idle after the button click.
        BoardHost.settle();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    /** The rows of the list that a menu item shows. */
    private String shown(int menuId) {
        // Opens the menu's list dialog, joins each adapter item's text with '|', and dismisses the
        // dialog so it does not stay open.
        BoardHost.menu(a, menuId);
        ListAdapter rows = dialog().getListView().getAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) b.append(rows.getItem(i)).append('|');
        dialog().dismiss();
        return b.toString();
    }

    /** Renames No1 (of A and B) to C, restarts, and loads C. */
    private void renameFirstToCAndLoadIt(int renameMenu, int readMenu) {
        // OK picks No1 for renaming before the name screen opens. The restart and the expected
        // "No1: C|No2: B|" show that the new name was stored and the order kept.
        BoardHost.menu(a, renameMenu);
        BoardHost.ok();
        name("C");
        restart();
        assertEquals("No1: C|No2: B|", shown(readMenu));
        BoardHost.menu(a, readMenu);
        shadowOf(dialog()).clickOnItem(0);
        BoardHost.idle();
    }

    /** Menu item, "new" (row 0), OK, then the name screen. */
    private boolean saveNew(int menuId, String name) {
        BoardHost.menu(a, menuId);
        BoardHost.ok();
        return name(name);
    }

    /** The name screen opened from the board: type the name, OK; a refused name is left with Cancel. Was it taken? */
    private boolean name(String name) {
        // Whether the name screen is finishing after OK tells whether the name was accepted. A
        // refused name leaves it open, so Cancel finishes it before returnResult delivers the
        // result to the board.
        editOneTextActivity e = BoardHost.startedForResult(a, editOneTextActivity.class).get();
        ((EditText) e.findViewById(R.id.ed_data)).setText(name);
        e.findViewById(R.id.btn_ok).performClick();
        BoardHost.idle();
        boolean taken = e.isFinishing();
        if (!taken) e.findViewById(R.id.btn_cancel).performClick();
        BoardHost.returnResult(a, e);
        return taken;
    }

    private static Bitmap picture(File f) {
        // An IOException becomes an AssertionError so the test fails with it. If the file cannot
        // be decoded, decodeStream returns null and the caller's getPixel fails.
        try (FileInputStream in = new FileInputStream(f)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The touch layer over the board (added last). */
    private View pen() {
        // The last child of fl_image is the layer that receives the drags. With two children this
        // is the same view as PenJobsTest.board.
        FrameLayout fl = a.findViewById(R.id.fl_image);
        return fl.getChildAt(fl.getChildCount() - 1);
    }

    /** The layer under it, which holds the picture of the lines. */
    private nsdev_touchpenSV lines() {
        FrameLayout fl = a.findViewById(R.id.fl_image);
        // The second-to-last child, cast to nsdev_touchpenSV, whose getBmp holds the drawn lines.
        return (nsdev_touchpenSV) fl.getChildAt(fl.getChildCount() - 2);
    }
}
