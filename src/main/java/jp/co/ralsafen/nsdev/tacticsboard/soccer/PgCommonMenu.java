/*
 * Prepares the options menu shared by the board screens and handles the one item common to them.
 * setMenu reads global state in PgCommon.PgInfo and the saved-data counts. From these it checks
 * the current mode item, puts the current sizes into item titles, and shows, hides, enables or
 * disables items. Which items change depends on whether the app is in animation mode and whether
 * recording is in progress. onOptionsItemSelected handles only the ad-hiding item, which launches
 * AdmobHiddenActivity through show_AdHidden with a request code from REQUEST_CODE_INFO; every
 * other item is left to the calling Activity.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdmobHiddenActivity;

public class PgCommonMenu {
    /**
     * Every item is looked up with findItem and skipped when null, so the method also works with
     * menu resources that lack some of these items.
     */
    public static void setMenu(Context ct,final Menu menu){
        int viewlistno;
        MenuItem mi;

        // Exactly one of the three mode items is checked: move when the selected pen's list
        // position equals that of Style_ItemMove, erase when it equals that of Style_EraserLine,
        // and line for any other pen.
        viewlistno = MainSub.PenRelation.getPenViewListNo(PgCommonConstants.PenSelectStyle.Style_ItemMove);
        if (PgCommon.PgInfo.iPenSelectStyleUsedNo == viewlistno) {
            mi = menu.findItem(R.id.menu_mode_move);
        }
        else {
            viewlistno = MainSub.PenRelation.getPenViewListNo(PgCommonConstants.PenSelectStyle.Style_EraserLine);
            if (PgCommon.PgInfo.iPenSelectStyleUsedNo == viewlistno) {
                mi = menu.findItem(R.id.menu_mode_erase);
            }
            else {
                mi = menu.findItem(R.id.menu_mode_line);
            }
        }
        if (mi != null) {
            mi.setChecked(true);
        }

        MenuItem mi_MemberSize = menu.findItem(R.id.menu_member_size);
        if (mi_MemberSize != null){
            // The title gets the current value appended in brackets, e.g. a member width of 60
            // gives the label followed by " (60)".
            String str =  ct.getString(R.string.menu_member_size) + " (";
            str += String.valueOf(PgCommon.PgInfo.OneData_Width);
            mi_MemberSize.setTitle(str + ")");
        }

        MenuItem mi_MemberTextSize = menu.findItem(R.id.menu_member_textsize);
        if (mi_MemberTextSize != null){
            String str =  ct.getString(R.string.menu_member_textsize) + " (";
            str += String.valueOf(PgCommon.PgInfo.NameSize);
            mi_MemberTextSize.setTitle(str + ")");
        }

        String str;
        // Animation mode hides the board save/load group and manages the recording items;
        // otherwise the movies group is hidden and the board data items are managed.
        if (PgCommon.isStateAnime()) {
            MenuItem mi_data_readwrite = menu.findItem(R.id.menu_data_readwrite);
            if (mi_data_readwrite != null) mi_data_readwrite.setVisible(false);

            MenuItem mi_movies_write = menu.findItem(R.id.menu_movies_write);
            if (mi_movies_write != null){
                // Saving a movie needs a recording object, a state other than State_Rec, and at
                // least one recorded move; the null test comes first so the && chain stops before
                // MoveList is read.
                mi_movies_write.setEnabled(
                        PgCommon.PgInfo.recordingInfo != null &&
                        PgCommon.PgInfo.StateAnimeState != PgCommonConstants.StateInfo_AnimeState.State_Rec &&
                        PgCommon.PgInfo.recordingInfo.MoveList.size() > 0
                );
            }

            MenuItem mi_movies_read = menu.findItem(R.id.menu_movies_read);
            if (mi_movies_read != null){
                // Loading, deleting and renaming saved recordings are disabled when no recording
                // is stored (count 0) and, when some are stored, while recording is under way.
                mi_movies_read.setEnabled((PgCommon.WriteRecordingAnyDataInfo.iDataCount == 0) ? false : (PgCommon.PgInfo.StateAnimeState != PgCommonConstants.StateInfo_AnimeState.State_Rec));
            }

            MenuItem mi_movies_delete = menu.findItem(R.id.menu_movies_delete);
            if (mi_movies_delete != null){
                mi_movies_delete.setEnabled((PgCommon.WriteRecordingAnyDataInfo.iDataCount == 0) ? false : (PgCommon.PgInfo.StateAnimeState != PgCommonConstants.StateInfo_AnimeState.State_Rec));
            }

            MenuItem mi_movies_changename = menu.findItem(R.id.menu_movies_changename);
            if (mi_movies_changename != null){
                mi_movies_changename.setEnabled((PgCommon.WriteRecordingAnyDataInfo.iDataCount == 0) ? false : (PgCommon.PgInfo.StateAnimeState != PgCommonConstants.StateInfo_AnimeState.State_Rec));
            }

            MenuItem mi_movies_onetime = menu.findItem(R.id.menu_movies_onetime);
            if (mi_movies_onetime != null) {
                str = ct.getResources().getString(R.string.menu_movies_onetime);
                // %1$.1f prints the per-picture time with one decimal, e.g. 1 becomes "1.0",
                // placed between the two string resources.
                str += String.format("%1$.1f", PgCommon.PgInfo.recordingInfo.fMovies_OnePicTime);
                str += (ct.getResources().getString(R.string.menu_movies_onetime2));
                mi_movies_onetime.setTitle(str);
            }
        } else {
            MenuItem mi_movies = menu.findItem(R.id.menu_movies);
            if (mi_movies != null) mi_movies.setVisible(false);

            MenuItem mi_data_read = menu.findItem(R.id.menu_data_read);
            if (mi_data_read != null){
                // With no saved board data (count 0), loading, deleting and renaming are all
                // disabled.
                mi_data_read.setEnabled((PgCommon.WriteAnyDataInfo.iDataCount == 0) ? false: true );
            }

            MenuItem mi_data_delete = menu.findItem(R.id.menu_data_delete);
            if (mi_data_delete != null){
                mi_data_delete.setEnabled((PgCommon.WriteAnyDataInfo.iDataCount == 0) ? false: true );
            }

            MenuItem mi_data_changename = menu.findItem(R.id.menu_data_changename);
            if (mi_data_changename != null){
                mi_data_changename.setEnabled((PgCommon.WriteAnyDataInfo.iDataCount == 0) ? false: true );
            }
        }

        MenuItem mi_init = menu.findItem(R.id.menu_init);
        if (mi_init != null){
            // In animation mode, initializing is allowed only while the recording has no moves;
            // outside animation mode the item is always enabled.
            mi_init.setEnabled(
                    (PgCommon.isStateAnime()) ? PgCommon.PgInfo.recordingInfo.MoveList.size() <= 0: true
            );
        }

        MenuItem mi_init_recdata = menu.findItem(R.id.menu_init_recdata);
        if (mi_init_recdata != null){
            // Only in animation mode with the recording style does the reset item depend on state,
            // and then it is disabled during State_Rec; in every other case it stays enabled.
            mi_init_recdata.setEnabled(
                    (PgCommon.isStateAnime() && PgCommon.PgInfo.StateAnimeStyle == PgCommonConstants.StateInfo_Anime.Style_Rec) ?
                            (PgCommon.PgInfo.StateAnimeState != PgCommonConstants.StateInfo_AnimeState.State_Rec) : true
            );
        }
    }

    /*
     * ------------------------------------------------------------
     * onOptionsItemSelected
     *  ....  Activity内で処理できるものは処理します
     * ------------------------------------------------------------
     */
    public static void onOptionsItemSelected(Activity a, Context ct, MenuItem item){
        switch (item.getItemId()) {
            case R.id.menu_AdHidden:
                show_AdHidden(a, ct);
                break;
        }
    }

    /*
     * ------------------------------------------------------------
     * 広告非表示アクティビティを実行します
     * ------------------------------------------------------------
     */
    static void show_AdHidden(Activity a, Context ct){
        // All settings travel as intent extras: the debug flag, the 1000 ms reward timer, a fixed
        // style number, the banner ad string resource id (the int id, not the text) and the array
        // of reward ad ids.
        Intent intent = new Intent(ct, AdmobHiddenActivity.class);
        intent.putExtra("bAdvDebugFlag", BuildConfig.bDEBUG);
        intent.putExtra("iAdvTimer_millisec", PgCommonConstants.videoreward.timer_millisec);
        intent.putExtra("iAdHiddenStyleNo", 1);
        intent.putExtra("iAdHidden_admob_Banner_ID", R.string.admob_id);
        intent.putExtra("sAdHidden_admob_id_rw_list",
                ct.getResources().getStringArray(R.array.adhidden_admob_id_rw_list));
        // The result comes back to the caller's onActivityResult with request code 11,
        // AdHidden_REQUEST_CODE.
        a.startActivityForResult(intent, PgCommonMenu.REQUEST_CODE_INFO.AdHidden_REQUEST_CODE);
    }

    /**
     * Request codes must stay distinct so that onActivityResult can tell which screen answered;
     * the values 1 and 2 are the same as editMemberActivity's private colour picker codes.
     */
    public static class REQUEST_CODE_INFO{
        public final static int COLORPICKER_CODE1 = 1;
        public final static int COLORPICKER_CODE2 = 2;
        public final static int DATAEDIT_REQUEST_CODE = 3;
        public final static int TEAM_A_REQUEST_CODE = 4;
        public final static int TEAM_B_REQUEST_CODE = 5;
        public final static int COAT_REQUEST_CODE = 6;
        public final static int BALL_REQUEST_CODE = 7;
        public final static int RECDATAEDIT_REQUEST_CODE = 8;
        public final static int EMAIL_REQUEST_CODE = 9;
        public final static int PEN_MODE_REQUEST_CODE = 10;
        public final static int AdHidden_REQUEST_CODE = 11;
        public final static int AD_HIDDEN_REQUEST_CODE = 12;
    }

}
