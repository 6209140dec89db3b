package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The host's part for the board's tests (Robolectric plays Android): start the launcher as a new
 * process would, give the window its focus, let posted work run, and pass touches and results on.
 * Tests using it run with @Config(shadows = ShadowSurfaceView.class).
 */
final class BoardHost {

    private BoardHost() {
    }

    /** A process start: static state is new, saved preferences and files stay. */
    static ActivityController<MainActivity> start() {
        // These statics outlive an activity in the test JVM. Replacing them makes this start look
        // like a new process, while saved preferences and files are left alone.
        PgCommon.PgInfo = new PgCommon.PgInfoC();
        PgCommon.WriteAnyDataInfo.iDataCount = 0;
        PgCommon.WriteAnyDataInfo.WList.clear();
        PgCommon.WriteRecordingAnyDataInfo.iDataCount = 0;
        PgCommon.WriteRecordingAnyDataInfo.WList.clear();
        // setup() runs create, start, postCreate, resume and visible, but it gives no window
        // focus.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Focus is passed by hand once posted work has run. settle() then runs whatever the
        // executors post back.
        controller.windowFocusChanged(true);
        settle();
        return controller;
    }

    /** The user closes the board and a new process starts it again. */
    static ActivityController<MainActivity> restart(ActivityController<MainActivity> controller) {
        // The old activity goes through the whole close before start() replaces the statics.
        controller.pause().stop().destroy();
        return start();
    }

    /** Runs what is due on the main looper. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the executor threads that post back to the main looper, then runs their posts. */
    static void settle() {
        try {
            // This is a fixed wait: the idle below runs only the posts that executor threads make
            // within 300 ms.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of going unnoticed.
            throw new AssertionError(e);
        }
        idle();
    }

    /** Picks a menu item of the activity's menu. */
    static void menu(Activity a, int id) {
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    /** Presses the positive button of the dialog shown last. */
    static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A finger drag on a view, from one point to another in the view's own coordinates. */
    static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // There are four moves 10 ms apart, then UP at 50 ms. For x0 = 5 and x1 = 65, the moves
        // land at x = 20, 35, 50 and 65.
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    /** Builds the screen that the activity started for a result, as the host would: the caller pauses first. */
    static <T extends Activity> ActivityController<T> startedForResult(Activity from, Class<T> cls) {
        // The caller pauses before the new screen is built, as on a device. Each call takes one
        // start off the shadow's queue.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        ActivityController<T> controller = Robolectric.buildActivity(cls, started.intent).setup();
        idle();
        controller.windowFocusChanged(true);
        settle();
        return controller;
    }

    /** Hands a finished screen's result back to the activity that started it, which then resumes. */
    static void returnResult(Activity from, Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        // The finished screen's own intent identifies the request, so the result reaches the
        // request code used to start it.
        shadowOf(from).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        // Resume comes after the result, in the order Android delivers them.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(from);
        settle();
    }
}
