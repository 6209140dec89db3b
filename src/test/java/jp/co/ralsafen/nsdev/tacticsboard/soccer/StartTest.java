/*
 * Starts the main activity under Robolectric with native graphics, then reads what the board
 * shows: the title, the court name, how many player and ball views are on the field, and the pen
 * style name. It prints those values, draws the window into a PNG under target, and only then
 * checks them.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.ralsafen.nsdev.ShadowSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the host (Robolectric) starts the launcher MainActivity, which lays out the board.
 * Prints what the board shows and writes the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startShowsTheBoard() throws Exception {
        MainActivity activity = BoardHost.start().get();

        String title = ((TextView) activity.findViewById(R.id.tv_appname)).getText().toString();
        // The court name is looked up by the current court id in the activity's own court list.
        String court = MainSub.CoatInfo.getCoatInfo(PgCommon.PgInfo.iCoatID, activity.CoatInfoList).CoatName;
        int red = countVisible(activity, "img_red_", 30);
        int blue = countVisible(activity, "img_blue_", 30);
        int balls = countVisible(activity, "img_ball_", 5);
        // Takes the current pen style's entry in penstyle_list and keeps its second
        // comma-separated field, so an entry "x,y" gives "y".
        String pen = activity.getResources().getStringArray(R.array.penstyle_list)[MainSub.PenRelation.getNowPenStyle()].split(",")[1];
        System.out.println("title: " + title + "\ncourt: " + court + "\nteam A players on the field: " + red
                + "\nteam B players on the field: " + blue + "\nballs: " + balls + "\npen: " + pen);

        View root = activity.getWindow().getDecorView();
        // Needs the window already laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The target directory must already exist, or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The checks come after the PNG is written, so the screenshot exists even when a check
        // fails.
        assertEquals(activity.getString(R.string.app_name), title);
        assertEquals("Baseball field", court);
        assertEquals(9, red);
        assertEquals(9, blue);
        assertEquals(1, balls);
        assertNotNull(pen);
        assertTrue(((ImageView) activity.findViewById(R.id.img_back)).getDrawable() != null);
    }

    /**
     * Builds ids from a two-digit, zero-padded index, so prefix "img_ball_" with i = 3 gives
     * "img_ball_03". Every id from 00 to count - 1 must exist in the layout, or findViewById
     * returns null. A view counts only if it is VISIBLE and has a non-zero laid-out width.
     */
    private static int countVisible(MainActivity activity, String prefix, int count) {
        int n = 0;
        for (int i = 0; i < count; i++) {
            int id = activity.getResources().getIdentifier(prefix + String.format("%02d", i), "id", activity.getPackageName());
            View v = activity.findViewById(id);
            if (v.getVisibility() == View.VISIBLE && v.getWidth() > 0) n++;
        }
        return n;
    }
}
