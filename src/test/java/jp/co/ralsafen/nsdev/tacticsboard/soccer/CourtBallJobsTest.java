/*
 * Checks the court and ball menus from menu to board. A menu's list dialog starts the colour
 * picker or the picture list for a result, the test picks there, and BoardHost.returnResult hands
 * the result back so the board redraws. Colours are read back as pixels, either from the bitmap
 * behind img_back or by drawing a view into a fresh bitmap and sampling its centre. The helpers
 * all read the field a, so each test sets it from BoardHost.start first.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import jp.co.ralsafen.nsdev.ShadowSurfaceView;
import jp.co.ralsafen.nsdev.colorpickerlibrary.NSDEV_ColorPicker_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The court menu (background colour, court picture) and the ball menu (picture, size, to centre). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourtBallJobsTest {

    /**
     * These are the expected ARGB pixels. The tests treat GREEN as the court at start, GREEN,
     * BROWN and GREY as picture rows 0 to 2, and YELLOW as ball picture 1.
     */
    private static final int GREEN = 0xFF2E7D32, BROWN = 0xFFA16E46, GREY = 0xFF969696, YELLOW = 0xFFFFEB3B;

    /**
     * The board under test, assigned at the top of each test.
     */
    private MainActivity a;

    /** Opens a menu's list dialog and taps one of its rows. */
    private void menuRow(int menuId, int row) {
        BoardHost.menu(a, menuId);
        ListView lv = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The row's view is passed along with its position, which is used as both position and id.
        lv.performItemClick(lv.getChildAt(row), row, row);
        BoardHost.idle();
    }

    /** The colour drawn on the board's background at a point. */
    private int back(int x, int y) {
        ImageView back = a.findViewById(R.id.img_back);
        // x and y are coordinates in the drawable's bitmap, not in the ImageView's on-screen size.
        return ((BitmapDrawable) back.getDrawable()).getBitmap().getPixel(x, y);
    }

    private static int middle(View v) {
        // The view is drawn into a bitmap of its own size, so the centre pixel is whatever the
        // view paints there, whatever drawable it holds.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    /** Picks a row of the picture list (its radio button) and presses OK or Cancel. */
    private pictureListActivity choose(int row, int button) {
        pictureListActivity p = BoardHost.startedForResult(a, pictureListActivity.class).get();
        ListView lv = p.findViewById(R.id.lv_picture);
        // The row's radio button is clicked, not the row itself.
        lv.getChildAt(row).findViewById(R.id.rb_item).performClick();
        BoardHost.idle();
        p.findViewById(button).performClick();
        // Handing the result back resumes the board. p is returned so that callers can still check
        // its list and result code.
        BoardHost.returnResult(a, p);
        return p;
    }

    private View ball() {
        return a.findViewById(R.id.img_ball_00);
    }

    @Test
    public void backgroundColour_fillsTheBoard() {
        a = BoardHost.start().get();
        menuRow(R.id.menu_coat_management, 0);
        NSDEV_ColorPicker_Activity picker = BoardHost.startedForResult(a, NSDEV_ColorPicker_Activity.class).get();
        View cell = ((ListView) picker.findViewById(jp.co.ralsafen.nsdev.colorpickerlibrary.R.id.lv_color_list_bottom))
                .getChildAt(4).findViewById(jp.co.ralsafen.nsdev.colorpickerlibrary.R.id.ll_color_6);
        // Row 4 of the picker's bottom list, cell ll_color_6, is used. Its colour is read from the
        // cell's ColorDrawable before the click.
        int colour = ((ColorDrawable) cell.getBackground()).getColor();
        cell.performClick();
        BoardHost.idle();
        picker.findViewById(jp.co.ralsafen.nsdev.colorpickerlibrary.R.id.btn_ok).performClick();
        BoardHost.returnResult(a, picker);

        // The chosen colour must differ from GREEN, or the two checks below could not tell
        // background from court.
        assertNotEquals(GREEN, colour);
        assertEquals(colour, back(0, 0)); // beside the court
        // Half the width at y = 10 lands on the court, which keeps its own colour.
        assertEquals(GREEN, back(a.findViewById(R.id.img_back).getWidth() / 2, 10));
    }

    @Test
    public void courtPicture_listsEveryCourt_okPutsItOnTheBoard_cancelKeepsIt() {
        a = BoardHost.start().get();
        int x = a.findViewById(R.id.img_back).getWidth() / 2;
        assertEquals(GREEN, back(x, 10));

        menuRow(R.id.menu_coat_management, 1);
        pictureListActivity p = choose(1, R.id.btn_ok);
        ListView lv = p.findViewById(R.id.lv_picture);
        // The list has three rows, and each row's image centre shows its court's colour.
        assertEquals(3, lv.getChildCount());
        int[] courts = {GREEN, BROWN, GREY};
        for (int i = 0; i < 3; i++) {
            assertEquals(courts[i], middle(lv.getChildAt(i).findViewById(R.id.iv_item)));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertEquals(BROWN, back(x, 10));

        // The court menu is still the latest dialog, so it is tapped again to reopen the picture
        // list.
        ListView menu = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        BoardHost.idle();
        // Checking row 2 and then pressing Cancel must leave the board BROWN.
        choose(2, R.id.btn_cancel);
        assertEquals(BROWN, back(x, 10));
    }

    /** In a short window (a split screen) the list scrolls: a checked court scrolled off is still the choice. */
    @Test
    @Config(qualifiers = "w320dp-h180dp")
    public void courtPicture_checkedRowScrolledOffIsChosen() {
        a = BoardHost.start().get();
        menuRow(R.id.menu_coat_management, 1);
        pictureListActivity p = BoardHost.startedForResult(a, pictureListActivity.class).get();
        ListView lv = p.findViewById(R.id.lv_picture);
        // Scrolling 400 px down lays out the last row so that its radio button can be clicked.
        // Scrolling back then takes that row off screen.
        lv.scrollListBy(400);
        lv.getChildAt(lv.getChildCount() - 1).findViewById(R.id.rb_item).performClick();
        BoardHost.idle();
        lv.scrollListBy(-400);
        // After scrolling back, only rows 0 and 1 are on screen.
        assertEquals(1, lv.getLastVisiblePosition()); // the grey court's row is off screen
        p.findViewById(R.id.btn_ok).performClick();
        BoardHost.returnResult(a, p);
        assertEquals(GREY, back(a.findViewById(R.id.img_back).getWidth() / 2, 10));
    }

    @Test
    public void ballPicture_chosenBallIsShown() {
        ActivityController<MainActivity> c = BoardHost.start();
        a = c.get();
        // The starting ball draws white at its centre.
        assertEquals(0xFFFFFFFF, middle(ball()));
        menuRow(R.id.menu_ball_management, 0);
        pictureListActivity p = choose(1, R.id.btn_ok);
        // The ball list has two pictures.
        assertEquals(2, ((ListView) p.findViewById(R.id.lv_picture)).getChildCount());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The latest dialog's positive button is pressed after the choice to apply it to the ball.
        BoardHost.idle();
        assertEquals(YELLOW, middle(ball()));

        // In animation mode the choice is the animation's ball, also after a restart.
        a.findViewById(R.id.iv_state).performClick();
        // The board is now in animation mode. Picture 0 chosen here must still be shown after the
        // restart, so the board stores it.
        BoardHost.idle();
        menuRow(R.id.menu_ball_management, 0);
        choose(0, R.id.btn_ok);
        BoardHost.ok();
        assertEquals(0xFFFFFFFF, middle(ball()));
        a = BoardHost.restart(c).get();
        assertEquals(0xFFFFFFFF, middle(ball()));
    }

    @Test
    public void ballSize_isTheBallsSizeOnTheBoard() {
        a = BoardHost.start().get();
        menuRow(R.id.menu_ball_management, 1);
        ListView sizes = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
        // Row 39 is expected to give a 40 by 40 ball. The view argument is null because only the
        // position is passed on.
        sizes.performItemClick(null, 39, 39);
        BoardHost.idle();
        assertEquals(40, ball().getWidth());
        assertEquals(40, ball().getHeight());
    }

    @Test
    public void ballToCentre_movesTheBallToTheCentre() {
        a = BoardHost.start().get();
        View ball = ball();
        // The drag moves the ball 60 right and 100 down, away from the centre.
        BoardHost.drag(ball, 5, 5, 65, 105);
        assertNotEquals(((View) ball.getParent()).getWidth() / 2, ball.getLeft() + ball.getWidth() / 2);
        menuRow(R.id.menu_ball_management, 2);
        View parent = (View) ball.getParent();
        // The centres are compared within 1 px, which allows for integer left and top values.
        assertEquals(parent.getWidth() / 2f, ball.getLeft() + ball.getWidth() / 2f, 1f);
        assertEquals(parent.getHeight() / 2f, ball.getTop() + ball.getHeight() / 2f, 1f);
    }
}
