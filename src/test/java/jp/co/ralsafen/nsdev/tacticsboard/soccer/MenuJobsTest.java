/*
 * Works through the menu button and the option items of the board and its sub-screens, checking
 * what each item starts or shows. Pages and share sheets are never opened. The test reads the next
 * started intent from the activity's shadow and checks its action, data and extras. Dialogs are
 * found as the latest alert dialog, so each step acts on the one the step before opened. One test
 * switches on the rewarded-ad test reward, and noReward switches it off after every test so that
 * it cannot carry into the next.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;

import jp.co.ralsafen.nsdev.ShadowSurfaceView;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdmobHiddenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The menu button, help, version, tell a friend, store and web links, end and back, and hiding
 * the ads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceView.class)
public class MenuJobsTest {

    /**
     * The share texts must carry this prefix followed by the package name.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @After
    public void noReward() {
        // Runs after each test, so a test that turned the reward on leaves it off.
        RewardedAd.setTestReward(false);
    }

    @Test
    public void menuButtonOpensTheMenuWithHelpOnEachScreen() {
        // Each screen is checked for its ad view, its own item and the help submenu.
        MainActivity board = BoardHost.start().get();
        assertHelpMenu(board, R.id.menu_end);

        shadowOf(board).clickMenuItem(R.id.menu_team_a_management);
        editMemberListActivity list = BoardHost.startedForResult(board, editMemberListActivity.class).get();
        assertHelpMenu(list, R.id.menu_ret);

        ListView rows = list.findViewById(R.id.lv_main);
        rows.getChildAt(0).findViewById(R.id.btn_set).performClick();
        // The editor is the screen started by row 0's edit button.
        assertHelpMenu(BoardHost.startedForResult(list, editMemberActivity.class).get(), R.id.menu_ret);

        shadowOf(board).clickMenuItem(R.id.menu_mode_init_select);
        assertHelpMenu(BoardHost.startedForResult(board, penModeListActivity.class).get(), R.id.menu_penmode_allvisible);
    }

    @Test
    public void helpOpensTheHelpScreenAndItsMenuButtonClosesIt() {
        MainActivity board = BoardHost.start().get();
        board.findViewById(R.id.btn_menu).performClick();
        BoardHost.idle();
        // Help is a submenu, so its parent item is picked first and then the help item inside it.
        pick(R.id.menu_main_help);
        pick(R.id.menu_help);

        // The help screen is built here from the intent the board started.
        Intent started = shadowOf(board).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), started.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, started).setup().get();
        assertTrue(((ViewGroup) help.findViewById(R.id.lladViewHelp)).getChildAt(0) instanceof AdView);
        ViewGroup page = (ViewGroup) help.findViewById(R.id.btn_menu).getParent();
        // The help text is the first child of the second child of the menu button's parent.
        TextView text = (TextView) ((ViewGroup) page.getChildAt(1)).getChildAt(0);
        assertEquals(help.getString(R.string.help_text), text.getText().toString());
        help.findViewById(R.id.btn_menu).performClick();
        BoardHost.idle();
        assertTrue(help.isFinishing());
    }

    @Test
    public void versionInfoShowsVersionAndCopyright() {
        MainActivity board = BoardHost.start().get();
        BoardHost.menu(board, R.id.menu_verinfo);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(board.getString(R.string.app_name), dialog.getTitle().toString());
        assertEquals("1.5.0\n\n" + board.getString(R.string.copyright), dialog.getMessage().toString());
    }

    @Test
    public void tellAFriendByMailOrSocial() {
        MainActivity board = BoardHost.start().get();
        String link = STORE + board.getPackageName();

        BoardHost.menu(board, R.id.menu_friends);
        // Row 0 of the share dialog gives mail and row 1 gives the social share. Each comes
        // wrapped in a chooser.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent mail = chosen(board);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals(board.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(link));

        BoardHost.menu(board, R.id.menu_friends);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent sns = chosen(board);
        assertEquals(Intent.ACTION_SEND, sns.getAction());
        assertEquals("text/plain", sns.getType());
        assertTrue(sns.getStringExtra(Intent.EXTRA_TEXT).contains(link));
    }

    @Test
    public void updateReviewPrivacyAndAllAppsOpenTheirPages() {
        MainActivity board = BoardHost.start().get();
        String pkg = board.getPackageName();
        assertEquals("market://details?id=" + pkg, viewed(board, R.id.menu_update));
        assertEquals("market://details?id=" + pkg, viewed(board, R.id.menu_review));
        assertEquals("https://sites.google.com/view/example-dev/", viewed(board, R.id.menu_privacy_policy));
        assertEquals("https://www.vendor.example/apps/applist.asp?act=" + pkg, viewed(board, R.id.menu_all_apps));
    }

    @Test
    public void endAsksThenClosesAndSubScreensReturn() {
        MainActivity board = BoardHost.start().get();
        BoardHost.menu(board, R.id.menu_end);
        // End asks first. OK then finishes the board.
        BoardHost.ok();
        assertTrue(board.isFinishing());

        board = BoardHost.start().get();
        board.findViewById(R.id.iv_state).performClick();
        BoardHost.idle();
        board.findViewById(R.id.ib_anime_rec_playstop).performClick();
        BoardHost.idle();
        BoardHost.ok();
        // In animation mode, recording starts once its dialog is confirmed.
        assertEquals(PgCommonConstants.StateInfo_AnimeState.State_Rec, PgCommon.PgInfo.StateAnimeState);
        // Back while recording asks instead of closing. OK then finishes the board and leaves the
        // state at State_Rec_Stop.
        backKey(board);
        assertFalse(board.isFinishing());
        BoardHost.ok();
        assertTrue(board.isFinishing());
        assertEquals(PgCommonConstants.StateInfo_AnimeState.State_Rec_Stop, PgCommon.PgInfo.StateAnimeState);

        board = BoardHost.start().get();
        shadowOf(board).clickMenuItem(R.id.menu_team_a_management);
        editMemberListActivity list = BoardHost.startedForResult(board, editMemberListActivity.class).get();
        // menu_ret closes the team list.
        BoardHost.menu(list, R.id.menu_ret);
        assertTrue(list.isFinishing());

        shadowOf(board).clickMenuItem(R.id.menu_mode_init_select);
        penModeListActivity pens = BoardHost.startedForResult(board, penModeListActivity.class).get();
        // Back closes the pen mode list.
        backKey(pens);
        assertTrue(pens.isFinishing());
    }

    @Test
    public void hideAdsHidesTheAdAreaOnlyAfterAReward() {
        MainActivity board = BoardHost.start().get();
        View adArea = board.findViewById(R.id.lladViewAnime);
        assertTrue(((ViewGroup) board.findViewById(R.id.lladView1)).getChildAt(0) instanceof AdView);

        // A dialog at startup asks about hiding ads, and OK starts the hide-ads screen for a
        // result.
        BoardHost.ok();  // the startup message: hide ads?
        AdmobHiddenActivity hidden = BoardHost.startedForResult(board, AdmobHiddenActivity.class).get();
        hidden.findViewById(R.id.nsdev_btn_adhidden_ok).performClick();  // no fill
        BoardHost.idle();
        // With no test reward, OK does not finish the screen. Cancel closes it, and the ad area
        // must stay visible.
        hidden.findViewById(R.id.nsdev_btn_adhidden_cancel).performClick();
        BoardHost.idle();
        BoardHost.returnResult(board, hidden);
        assertEquals(View.VISIBLE, adArea.getVisibility());

        // With the test reward on, OK finishes the hide-ads screen by itself, and the board then
        // hides the ad area.
        RewardedAd.setTestReward(true);
        shadowOf(board).clickMenuItem(R.id.menu_AdHidden);
        hidden = BoardHost.startedForResult(board, AdmobHiddenActivity.class).get();
        hidden.findViewById(R.id.nsdev_btn_adhidden_ok).performClick();
        BoardHost.idle();
        assertTrue(hidden.isFinishing());
        BoardHost.returnResult(board, hidden);
        assertEquals(View.GONE, adArea.getVisibility());
    }

    @Test
    public void startupMessageStaysAwayOnceClosedWithItsBoxTicked() {
        ActivityController<MainActivity> c = BoardHost.start();
        // The first run closes the message with No and the box unticked, so the message must show
        // after the restart. The second run ticks the box, so it must not come back.
        startupNo(false);
        c = BoardHost.restart(c);
        startupNo(true);
        BoardHost.restart(c);
        // After the third start, no message is on screen.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** The startup message is on screen: its box is ticked or not, then No. */
    private static void startupNo(boolean tick) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        // The box is the first child of the second child of the dialog's view.
        CheckBox box = (CheckBox) ((ViewGroup) ((ViewGroup) shadowOf(d).getView()).getChildAt(1)).getChildAt(0);
        assertEquals(d.getContext().getString(R.string.msg_stdad_ad_start_msg_check), box.getText().toString());
        // performClick toggles the box, so it is ticked only when tick is true.
        if (tick) box.performClick();
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        BoardHost.idle();
    }

    /** The menu button opens the screen's own menu (with this item) and the help submenu. */
    private static void assertHelpMenu(Activity screen, int ownItem) {
        assertTrue(((ViewGroup) screen.findViewById(R.id.lladView1)).getChildAt(0) instanceof AdView);
        screen.findViewById(R.id.btn_menu).performClick();
        BoardHost.idle();
        item(ownItem);
        MenuItem help = item(R.id.menu_main_help);
        assertNotNull(help.getSubMenu().findItem(R.id.menu_help));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    /** The position of the item with this id in the menu dialog on screen. */
    private static int row(int id) {
        ListView lv = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The menu dialog's adapter items are MenuItems and are matched by id. The test fails with
        // the id when none matches.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((MenuItem) lv.getAdapter().getItem(i)).getItemId() == id) return i;
        }
        throw new AssertionError("not in the menu: " + id);
    }

    private static MenuItem item(int id) {
        return (MenuItem) ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(row(id));
    }

    /** Taps the item with this id in the menu dialog on screen. */
    private static void pick(int id) {
        int i = row(id);
        // The item is tapped with a null view and its position used as both position and id.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, i, i);
        BoardHost.idle();
    }

    private static void backKey(Activity a) {
        // A full back press needs key down followed by key up.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        BoardHost.idle();
    }

    private static Intent chosen(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // Share items start a chooser. The real intent sits in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String viewed(Activity a, int menuId) {
        BoardHost.menu(a, menuId);
        Intent view = shadowOf(a).getNextStartedActivity();
        // Each link item must start a view intent. Its data string is returned for comparison.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }
}
