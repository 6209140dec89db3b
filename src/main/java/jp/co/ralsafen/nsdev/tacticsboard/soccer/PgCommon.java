/*
 * Holds the app's shared board state in static fields, mainly PgInfo, along with helpers that
 * copy, initialise, persist and draw that state. Board data (teams of humans, balls, lines and
 * recorded run steps) sits directly in PgInfo, and the recording set sits in PgInfo.recordingInfo.
 * StateStyle decides which set the getters, loaders and savers touch, and getBName adds the "Rec"
 * key prefix for the recording set. setInitData reads FormationList, so loadFormation and ct must
 * be ready first; loaders then read SharedPreferences values over those defaults, and every save
 * ends in an Editor applied by save_commit. Saved recordings use "RI_<index>_" keys holding comma
 * and semicolon joined strings, and the Draw helpers paint a mark plus its name into a new bitmap
 * shown in an ImageView.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon;

public class PgCommon {
    /**
     * Single shared instance that every static helper below reads and writes; nothing here guards
     * it against concurrent access, so callers are expected to use it from one thread.
     */
    public static PgInfoC PgInfo = new PgInfoC();
    /**
     * Context used by setInitData_Member for the default team names and by loadFormation for the
     * formation array; it must be set before either of them runs.
     */
    public static Context ct = null;
    /**
     * Key prefix that keeps recording-set keys apart from board keys, returned by getBName
     * whenever StateStyle is not State_Board; for example board key "MInfo_0_MemberName" becomes
     * "RecMInfo_0_MemberName" for the recording set.
     */
    public static final String BName_LoadSave = "Rec";
    /**
     * Built by setSportsIDInfo; getSportsID and getSportsIDIndex loop over it, so it must be
     * filled before either is called.
     */
    public static SportsInfo[] UsedSportsInfo = null;
    /**
     * Default store used whenever a null SharedPreferences or Editor is passed in;
     * save_preferences_State, save_preferences_groudOnOffInfo and save_preferences_InitSave always
     * write here.
     */
    public static SharedPreferences prefShared = null;
    public static SharedPreferences prefShared_temp = null;
    /**
     * Counter views written by setTV_Count and setTV_Color; the screen must assign them first,
     * since those methods swallow any exception raised while using them.
     */
    public static TextView tv_anime_rec_numer = null,tv_anime_rec_denom = null;
    public static TextView tv_anime_edit_numer = null,tv_anime_edit_denom = null;
    public static TextView tv_anime_play_numer = null,tv_anime_play_denom = null;

	public static class WriteOneDataInfo{
		public long WTime = 0;
		public String DataName = "";
		public String DataFileName = "";
		public String DataPicFileName = "";
	}
	/**
	 * Every member is static, so the list and counters are shared across the whole app rather than
	 * held per instance.
	 */
	public static class WriteAnyDataInfo {
        public static int iDataCount;
        public static ArrayList<PgCommon.WriteOneDataInfo> WList
                = new ArrayList<>();
        public static long WCount;
    }
    /**
     * Same static layout as WriteAnyDataInfo but a separate list and counters, so the two sets of
     * entries never mix.
     */
    public static class WriteRecordingAnyDataInfo {
        public static int iDataCount;
        public static ArrayList<PgCommon.WriteOneDataInfo> WList
                = new ArrayList<>();
        public static long WCount;
    }
    /**
     * One player mark on the board, with its display settings, its views and the history of its
     * positions.
     */
    public static class HumanInfo {
		public int iNo = 0;
		public String sName = "";
		public int iMarkNo = 0;
		public int iColor = Color.BLACK;
		public int iStringColor = Color.WHITE;
		/**
		 * GroundOn means the mark is on the field; setRunHumanBallInfo turns it into one bit of
		 * RunInfo.MemberViewInfo and setInitData_Member sets it from iMemberCount.
		 */
		public int iGround = PgCommonConstants.GroundInfo.GroundOff;
		
		/**
		 * View references are shared between copies by Copy_HumanInfo rather than duplicated.
		 */
		public ImageView iv = null;
		public LinearLayout ll = null;
		public TextView tv = null;
		
		/**
		 * Number of XYList entries already written to preferences; incremental saves in
		 * save_preferences_OneMember start at this index and then advance it to the list size.
		 */
		public int iXYWriteCount = 0;
		/**
		 * History of positions in order; the last entry is the current position, as
		 * getHumanLastXYInfo and setRunHumanBallInfo read it.
		 */
		public ArrayList<PgCommon.XYInfo> XYList = new ArrayList<>();

		public boolean movies_visibled = false;
	}
	/**
	 * One drawn stroke stored as its style settings and an ordered list of points.
	 */
	public static class LineInfo {
		public int LineStyle = 0;
		public int LineColor = Color.BLACK;
		public float LineWidth = 1;
		/**
		 * Opacity from 0 (transparent) to 255 (opaque); the compact loader turns an empty value
		 * back into 255.
		 */
		public int iAlpha = 255;
		public boolean bStrokeFull = false;
		/**
		 * Points of PFList already saved; save_preferences writes only points from this index
		 * onward unless asked to rewrite everything.
		 */
		public int iPointWriteCount = 0;
		public ArrayList<PointF> PFList = new ArrayList<>();

        public boolean bSelect = false;

        public int iNo = 0;
    }
	public static class DRAW_LINE_INFO {
        public Canvas canvas = null;
        public Paint paintFrame1 = null;
        public Paint paintFrame2 = null;
        public boolean bFrame = false;
        public float fFrameSize = 0;

        public Canvas cvs = null;
        public LineInfo LInfo = null;
    }
    /**
     * A ball follows the same position-history and write-count scheme as HumanInfo, but its XYInfo
     * entries always have a null HInfo.
     */
    public static class BallInfo {
		public int iNo = 0;
		public int iGround = PgCommonConstants.GroundInfo.GroundOff;
		
		public ImageView iv = null;
		public LinearLayout ll = null;
		
		public int iXYWriteCount = 0;
		public ArrayList<PgCommon.XYInfo> XYList = new ArrayList<>();

		public boolean movies_visibled = false;
	}
	public static class CoatInfo {
		public int ID = 0;
		public int SportsID = 0;
		public int CoatNo = 0;
		public int picID = 0;
		public String CoatName = "";
		public int iRotate = 0;
		public int iOrientation = 1;
		public int iPriority = 0;
		public int iUsedBallCount = 1;
	}
	public static class CoatTagInfo {
		public int iSettingCoatID = -1;
	}
	public static class BallStyle {
		public int ID = 0;
		public int SportsID = 0;
		public int BallNo = 0;
		public int picID = 0;
		public String BallName = "";
	}
    /**
     * Built by setSportsIDInfo from reflected constant fields: SportsName is the field name, ID
     * the field's int value and UsedBallCount the value of the field at the same index in the
     * ball-count class.
     */
    public static class SportsInfo {
        public int ID = 0;
        public String SportsName = "";
        public int CoatNo = 0;
        public int BallNo = 0;
        public int UsedBallCount = 1;
    }
	public static class OneItemInfo {
		public int iMemberNo = 0;
		public int iItemStyle = 0;
		public int iStartIndex = 0;
		public int iEndIndex = 0;
		public int iAllIndex = 0;
		public int iItemIndex = 0;
	}
	/**
	 * Wraps the system vibrator with an on/off switch; once release has run, the instance stays
	 * silent because VibPlay returns when the vibrator is null.
	 */
	public static class NSDVibration {
	    private boolean _bVibration = true;
        private Vibrator _vibrator = null;

        @SuppressWarnings("ResourceType")
		public NSDVibration(Context ct){
            // VibPlay checks this field for null before every use, so a missing service only
            // disables vibration.
            _vibrator = (Vibrator) ct.getSystemService(Context.VIBRATOR_SERVICE);
	    }
	    public boolean getVibration(){
            return _bVibration;
		}
		public void setVibration(boolean bVibration){
            _bVibration = bVibration;
		}
		//Vibrates for bType * 100 ms
        public void VibPlay(final int bType){
            if(_bVibration == false){
                return;
            }
            if(_vibrator == null){
                return;
            }
            // Duration grows linearly with bType, e.g. bType 3 gives 300 ms and bType 1 gives 100
            // ms.
            long milliseconds = 100 * bType;
            // The one-shot VibrationEffect API is only used from API 26 (O) onward; older devices
            // take the deprecated millisecond call.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                vibrate_API26(_vibrator, milliseconds);
            }else{
                vibrate_BeforeAPI26(_vibrator, milliseconds);
            }
        }
        @TargetApi(Build.VERSION_CODES.O)
        public static void vibrate_API26(final Vibrator _vibrator,long milliseconds){
        	_vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
		}
        @SuppressWarnings("deprecation")
		public static void vibrate_BeforeAPI26(final Vibrator _vibrator,long milliseconds){
			_vibrator.vibrate(milliseconds);
		}
        /**
         * cancel stops a running vibration, and clearing the field makes every later VibPlay call
         * return at once.
         */
        public void release(){
            if(_vibrator != null) {
                _vibrator.cancel();
                _vibrator = null;
            }
        }
    }
	/**
	 * Two unset strings compare equal and an unset string never equals a set one; otherwise
	 * compareTo decides, so the match is exact and case-sensitive.
	 */
	public static boolean isEqual(final String s,final String t){
		if(Nsdev_stdCommon.NSDStr.isNull(s)){
			if(Nsdev_stdCommon.NSDStr.isNull(t)){
				return true;
			}else{
				return false;
			}
		}else{
			if(Nsdev_stdCommon.NSDStr.isNull(t) == false){
			    return s.compareTo(t) == 0;
			}else{
				return false;
			}
		}
	}
    /**
     * One formation parsed by loadFormation: All_split_x and All_split_y are the grid divisions
     * used as denominators of XYInfo start positions, while MInfoList and BInfoList hold one slot
     * per human and per ball in resource order.
     */
    public static class FormationInfo {
		public float All_split_x = 0;
		public float All_split_y = 0;

		/**
		 * Number of humans put on the field when a team's iMemberCount is still 0;
		 * setInitData_Member copies it in.
		 */
		public int InitMaxDispHumanCount = 2;

        public ArrayList<FormationMemberInfo> MInfoList = new ArrayList<>();
        public ArrayList<FormationMemberInfo> BInfoList = new ArrayList<>();
	}
	/**
	 * One formation slot: State_x/fx and State_y/fy come from the "state:fraction" pairs of a
	 * resource line, and fx/fy become the numerators of the start position.
	 */
	public static class FormationMemberInfo {
		public int State_x = 0;
		public float fx = 0;
		public int State_y = 0;
		public float fy = 0;
		public int iMarkNo = 0;
	}
	/**
	 * One position: pf is the drawn point, while ix_No, the x numerator and denominator, and their
	 * y counterparts keep a grid-relative start position taken from a formation.
	 */
	public static class XYInfo implements Comparable<XYInfo> {
		public HumanInfo HInfo = null;
		public boolean setfxfy = false;
		/**
		 * True for team 0 and false for the mirrored team 1, as set by setInitXYFormationInfo.
		 */
		public boolean bInitHoseiPlus = true;
		public PointF pf = new PointF();
		
		public int state_std = 0;
		public int ViewStyle = 0;
		
		/**
		 * Once true, setInitXYFormationInfo and setInitXYBallFormationInfo leave this object
		 * unchanged, so formation values are applied at most once per XYInfo.
		 */
		public boolean bSetXYInitInfo = false;
		public int ix_No = 0;
		public float fx_molecule = 1.0f;
		public float fx_denominator = 1.0f;
		public int iy_No = 0;
		public float fy_molecule = 1.0f;
		public float fy_denominator = 1.0f;
		
		/**
		 * Size of the whole view when pf was taken; stored and loaded with every position.
		 */
		public int iAllViewWidth = 0;
		public int iAllViewHeight = 0;
		
		@Override
		public int compareTo(XYInfo another) {
			// Orders by pf.x only, with the float difference truncated toward zero, so x 10.2
			// against 10.9 gives 0 and x 15 against 10 gives 5.
			return (int)(this.pf.x - another.pf.x);
		}
	}
	/**
	 * One team; HInfo is sized MaxHumanCount by setInitData_Member while only the first
	 * iMemberCount humans start on the field.
	 */
	public static class MemberInfo {
		public String MemberName = "";
		public int iMemberCount = 0;
		public int iFormationNo = 0;

		public HumanInfo[] HInfo = null;
	}
	public static class MemberListTagInfo {
		public int iHumanNo = 0;
		public TextView tvname = null;
		public TextView tvgroundOn = null;
	}
	public static class ItemTagInfo {
		public int iMemberNo = 0;
		public int iItemStyle = 0;
		public int iItemIndex = 0;
		
		public int iSettingBallId = -1;
	}
	/**
	 * One recorded step: which team, human or ball it concerns, the ground state before and after,
	 * the line it drew (iLineNo -1 for none) and a snapshot of all positions.
	 */
	public static class RunInfo {
		public int RunStyle = 0;
		public int iMemberInfo = 0;
		public int iHumanNo = 0;
		public int iBallInfo = 0;
		public int iBallID = 0;
		
		public int iGround_Before = 0;
		public int iGround_After = 0;
		public int iLineNo = -1;
		
		public ArrayList<LineInfo> AddLineList = new ArrayList<>();
		public boolean bEditChange = false;
		
		//One bit per member that is on the field
		public long[] MemberViewInfo = new long[PgCommonConstants.MemberInfo.Count];
		/**
		 * One bit per ball slot on the field, bit n being 1 << n, built the same way as
		 * MemberViewInfo.
		 */
		public long BallViewInfo = 0;
		
		/**
		 * Indexed [team][human]; setRunHumanBallInfo stores references to live XYInfo objects,
		 * while copy_RunInfo and the loaders create separate objects.
		 */
		public XYInfo[][] HumanXY = new XYInfo[PgCommonConstants.MemberInfo.Count][PgCommonConstants.MaxHumanCount];
		/**
		 * One slot per ball; copies and loaded entries never carry an owning HumanInfo.
		 */
		public XYInfo[] BallXY = new XYInfo[PgCommonConstants.MaxBallCount];
	}
	/**
	 * The recording set: RunInfoList and LineList hold the steps and lines being recorded, the
	 * Move lists hold the edited sequence, and the MoveStart fields hold the members, balls,
	 * lines, coat and ball picture used while StateStyle is State_Anime.
	 */
	public static class RecordingInfo {
		public ArrayList<RunInfo> RunInfoList = new ArrayList<>();
		
		public int iLineWriteCount = 0;
		public ArrayList<LineInfo> LineList = new ArrayList<>();
		public ArrayList<RunInfo> MoveRunInfoList = new ArrayList<>();
		public ArrayList<LineInfo> MoveLineList = new ArrayList<>();
		/**
		 * Entries index MoveRunInfoList, and -1 stands for the recording itself, since setTV_Count
		 * reads recordingInfo.bEditChange in that case.
		 */
		public ArrayList<Integer> MoveList = new ArrayList<>();
		/**
		 * -1 while unset; setTV_Count subtracts it from the RunInfoList size only when it is above
		 * 0.
		 */
		public int MoveStartRunIndex = -1;
		public MemberInfo[] MoveStartMInfo = null;
		public int MoveStartiBallCount = 1;
		public BallInfo[] MoveStartBInfo = null;
		
		public ArrayList<LineInfo> MoveStartLineList = new ArrayList<>();
		public int MoveStartCoatID = 0;
		public int iBackColor = 0;
		public int MoveStartBallID = 0;
		/**
		 * Position in MoveList; isOkMovePlayNo checks it before use.
		 */
		public int MovePlayNo = 0;
		public boolean bEditChange = false;
		public float fMovies_OnePicTime = 0.3f;
	}
	/**
	 * Holds references, not copies, to whichever set getPgRunInfo picks, so changes through it
	 * change PgInfo.
	 */
	public static class PgRunInfo {
		public ArrayList<RunInfo> RunInfoList = null;
		public ArrayList<LineInfo> LineList = null;
		public MemberInfo[] MInfo = null;
		public BallInfo[] BInfo = null;
	}

	/**
	 * Settings of one pen style; load_preferences_PenInfo creates one per PenSelectStyle index
	 * with style-specific defaults before reading stored values.
	 */
	public static class UsedPenInfo {
		public int iPenStyle = 0;
		
		public boolean bUsed = true;
		public int PenColor = Color.rgb(0, 0, 0);
		public int PenWidth = 6;
		public int iAlpha = 255;
		public boolean bStrokeFull = false;

		public UsedPenInfo(){
		}
	}
	public static class CopyInfo {
		RunInfo RInfo = null;
		public MemberInfo[] MInfo = null;
		public int BallCount = 1;
		public BallInfo[] BInfo = null;
		public int iBackColor = 0;
		public int CoatID = 0;
		public int BallID = 0;
		public int LineWriteCount = 0;
		public ArrayList<LineInfo> LineList = new ArrayList<>();
	}
	public static class PenSelectInfoComp_ViewNo implements Comparator<PenSelectInfo> {
		/**
		 * Ascending iViewNo; Collections.sort is stable, so entries with equal iViewNo keep their
		 * style order.
		 */
		@Override
		public int compare(PenSelectInfo o1, PenSelectInfo o2) {
			if (o1.iViewNo < o2.iViewNo) {
				return -1;
			} else if (o1.iViewNo > o2.iViewNo) {
				return 1;
			} else {
				return 0;
			}
		}
	}
	/**
	 * iPenStyle is the PenSelectStyle index and iViewNo the display position used for sorting the
	 * view list.
	 */
	public static class PenSelectInfo {
		public int id = 0;
		public int iPenStyle = 0;
		
		public boolean bVisibled = true;
		public boolean bVisibled_longClick = true;
		public int iViewNo = 0;

		public PenSelectInfo() {
		}
	}
	/**
	 * One choice in the alpha menu, parsed from an "alpha,name" resource entry by
	 * setMenu_penAlphaList.
	 */
	public static class MenuAlphaInfo {
		public int iAlphaValue = 255;
		
		public String sName = "";
		
		public MenuAlphaInfo() {
		}
	}

	/**
	 * Type of the single PgInfo instance; board data lives in these fields and recording data in
	 * recordingInfo.
	 */
	public static class PgInfoC {
		public MemberInfo[] MInfo = null;
	    public int iBallCount = 1;
	    public BallInfo[] BInfo = null;
	    /**
	     * Number of lines in LineList already saved; save_preferences writes lines from this index
	     * onward and then raises it to the list size.
	     */
	    public int iLineWriteCount = 0;
	    public ArrayList<LineInfo> LineList = new ArrayList<>();
	    
		public ArrayList<RunInfo> RunInfoList = new ArrayList<>();
		
		/**
		 * Null until load_preferences_PenInfo runs; the pen section of save_preferences reads its
		 * length, so it must be loaded first.
		 */
		public UsedPenInfo[] usedPenInfo;

		public boolean OneDataCheck = false;
		public int OneData_Width = 50;
		public int OneData_Height = 50;
		public int OneBall_Width = 50;
		public int OneBall_Height = 50;
		public int iBackColor = Color.BLACK;
		public int iCoatID = 0;
		public int iBallID = 0;

	    public ArrayList<FormationInfo> FormationList = new ArrayList<>();

		public int iMode = 0;
		public int iModeIconBehaviorStyle = 0;
        public int iPenSelectStyleUsedNo = 0;

        public int iBeforePenSelectStyleUsedLineNo = 0;
        public int iPenModeListView_SelectIndex = -1;

        /**
         * Both lists hold the same PenSelectInfo objects: this one in style order, the view list
         * sorted by iViewNo.
         */
        public ArrayList<PenSelectInfo> penSelectInfoArrayList = new ArrayList<>();
        public ArrayList<PenSelectInfo> penSelectInfoViewArrayList = new ArrayList<>();
        public int NameSize = 30;
		public boolean bFullScreen = true;
		/**
		 * State_Board or State_Anime; decides which set getHumanInfo, getBallInfo and the loaders
		 * and savers use, and the key prefix from getBName.
		 */
		public int StateStyle = PgCommonConstants.StateInfo.State_Board;
		public int StateAnimeStyle = PgCommonConstants.StateInfo_Anime.Style_Rec;
		public int StateAnimeState = PgCommonConstants.StateInfo_AnimeState.State_Rec_Stop;
		
		public int AnimePlayIconStyle = 0;
		
		public int RecordingFrameStyle = 0;
		public int RecordingStartMoveListSize = 0;
		
		public RecordingInfo recordingInfo = new PgCommon.RecordingInfo();
		
		public CopyInfo CInfo = null;
		
		/**
		 * Read back from preferences only; saves always write PgCommonConstants.UsedDataVersion
		 * rather than this field.
		 */
		public int UsedDataVersion = 0;
		
		public boolean bInitSave = false;
		
		public int iOneSquareSize = 48;
	}

	/**
	 * Style_Main_End gets an end menu id, both Ret styles a return id; setHelpMenu gives both Main
	 * styles the main help list and Style_Sub_Ret the sub list.
	 */
	static class NSDevMenuIDInfo {
		static final int Style_Main_End = 0;
		static final int Style_Main_Ret = 1;
		static final int Style_Sub_Ret = 2;
	}
	/**
	 * Fills the shared menu id fields; only one of the end or return ids is set per call,
	 * depending on bStyle, and an unknown style sets neither.
	 */
	public static void setMenuId(final nsdev_AdCommon.NSDEV_STD_INFO nsdev_std_info,final int bStyle){
		nsdev_std_info._menu_help_ID = R.id.menu_help;
		nsdev_std_info._menu_all_apps_ID = R.id.menu_all_apps;
		nsdev_std_info._menu_friends_ID = R.id.menu_friends;
		nsdev_std_info._menu_update_ID = R.id.menu_update;
		nsdev_std_info._menu_review_ID = R.id.menu_review;
		nsdev_std_info._menu_PrivacyPolicy_ID = R.id.menu_privacy_policy;
		nsdev_std_info._menu_verinfo_ID = R.id.menu_verinfo;
		switch(bStyle){
    	case NSDevMenuIDInfo.Style_Main_End:
    		nsdev_std_info._menu_end_ID = R.id.menu_end;
    		break;
    	case NSDevMenuIDInfo.Style_Main_Ret:
    	case NSDevMenuIDInfo.Style_Sub_Ret:
			nsdev_std_info._menu_ret_ID = R.id.menu_ret;
    		break;
    	}
	}

    /**
     * Registers one pairing of the help menu item with a menu xml; each call appends a new entry
     * to equalMenuIfnoArrayList, so calling it twice adds the pairing twice.
     */
    public static void setHelpMenu(final nsdev_AdCommon.NSDEV_STD_INFO nsdev_std_info, final int bStyle){
		nsdev_AdCommon.NSDEV_EQUAL_MENU_IFNO nsdev_equal_menu_info = new nsdev_AdCommon.NSDEV_EQUAL_MENU_IFNO();

		switch(bStyle){
		case NSDevMenuIDInfo.Style_Main_End:
		case NSDevMenuIDInfo.Style_Main_Ret:
			nsdev_equal_menu_info._menuXmlFile_ID = R.menu.equalmenu_help_main_menulist;
			break;
		case NSDevMenuIDInfo.Style_Sub_Ret:
			nsdev_equal_menu_info._menuXmlFile_ID = R.menu.equalmenu_help_sub_menulist;
			break;
		}
		nsdev_equal_menu_info._menuItem_ID = R.id.menu_main_help;
		nsdev_std_info.equalMenuIfnoArrayList.add(nsdev_equal_menu_info);
	}
    public static void setHelpMenu_onCreateContextMenu_After(MenuInflater inflater,
            ContextMenu menu, nsdev_AdCommon.NSDEV_STD_INFO nsdev_std_info){
		// Runs only when _bSkipContextMenu is set; each pairing with both ids non-zero has its xml
		// inflated into the submenu of the found item, and ids missing from this menu are skipped.
		if(nsdev_std_info._bSkipContextMenu){
			for(int i = 0 ; i < nsdev_std_info.equalMenuIfnoArrayList.size() ; i ++){
				nsdev_AdCommon.NSDEV_EQUAL_MENU_IFNO equalMenuInfo = nsdev_std_info.equalMenuIfnoArrayList.get(i);
				if(equalMenuInfo._menuItem_ID != 0 && equalMenuInfo._menuXmlFile_ID != 0) {
					MenuItem menuItem = menu.findItem(equalMenuInfo._menuItem_ID);
					if (menuItem != null) {
                        inflater.inflate(equalMenuInfo._menuXmlFile_ID, menuItem.getSubMenu());
					}
				}
			}
		}
	}


	public static void setLog(final String sTag,final int iMethodID){
		setLog(sTag,iMethodID,null,null);
	}
	public static void setLog(final String sTag,final int iMethodID,final String[] sNameArray,final Object[] objArray){
		// Nothing is built or logged unless the debug flag is on.
		if(BuildConfig.bDEBUG) {
			String sLog = sTag + " " + String.valueOf(iMethodID);

			if(objArray != null){
				for (int cnt = 0; cnt < objArray.length; cnt++) {
					// sNameArray must be at least as long as objArray; e.g. tag "A", id 2, names
					// {"x"} and values {5} log "A 2 x:5" under tag Test.
					sLog = sLog + " " + sNameArray[cnt] + ":" + objArray[cnt];
				}
			}
			
            Log.i("Test", sLog);
        }
    }
	
	/**
	 * Copies team scalars and every human in place so existing destination objects stay the same
	 * instances.
	 */
	public static void Copy_MemberInfo(final MemberInfo sMInfo, MemberInfo dMInfo){
		dMInfo.MemberName = sMInfo.MemberName;
		dMInfo.iMemberCount = sMInfo.iMemberCount;
		dMInfo.iFormationNo = sMInfo.iFormationNo;
		
		// An existing destination array keeps its length and the loop runs over that length, so
		// the source array must be at least as long.
		if(dMInfo.HInfo == null){
			dMInfo.HInfo = new HumanInfo[sMInfo.HInfo.length];
		}
		for(int iCnt = 0; iCnt < dMInfo.HInfo.length; iCnt ++){
			if(dMInfo.HInfo[iCnt] == null){
				dMInfo.HInfo[iCnt] = new HumanInfo();
			}
			Copy_HumanInfo(sMInfo.HInfo[iCnt],dMInfo.HInfo[iCnt]);
		}
	}
	/**
	 * Views are shared by reference; positions are copied into new XYInfo objects owned by dHInfo,
	 * so the copy's history changes independently of the source.
	 */
	public static void Copy_HumanInfo(final HumanInfo sHInfo,HumanInfo dHInfo){
		dHInfo.iNo = sHInfo.iNo;		
		dHInfo.sName  = sHInfo.sName;		
		dHInfo.iMarkNo = sHInfo.iMarkNo;		
		dHInfo.iColor = sHInfo.iColor;		
		dHInfo.iStringColor = sHInfo.iStringColor;		
		dHInfo.iGround = sHInfo.iGround;		
		dHInfo.iv = null;
		dHInfo.iv = sHInfo.iv;				
		dHInfo.ll = null;
		dHInfo.ll = sHInfo.ll;				
		dHInfo.tv = null;
		dHInfo.tv = sHInfo.tv;				
		
		dHInfo.iXYWriteCount  = sHInfo.iXYWriteCount;			
		
		// Cleared first so the destination ends with exactly the source's entries and no
		// leftovers.
		dHInfo.XYList.clear();
		int iSize = sHInfo.XYList.size();
		for(int iCnt = 0; iCnt < iSize; iCnt ++){
			PgCommon.XYInfo XYInfo = new PgCommon.XYInfo();
			Copy_XYInfo(sHInfo.XYList.get(iCnt),XYInfo,dHInfo);
			dHInfo.XYList.add(XYInfo);
		}
	}
	/**
	 * Current position is the last entry; null when the human or its list is missing or empty.
	 */
	public static PgCommon.XYInfo getHumanLastXYInfo(final HumanInfo HInfo){
		if((HInfo != null) && (HInfo.XYList != null) && (HInfo.XYList.size() > 0)){
			return HInfo.XYList.get(HInfo.XYList.size() - 1);
		}else{
			return null;
		}
	}

	public static void Copy_XYInfo(PgCommon.XYInfo sXYInfo, PgCommon.XYInfo dXYInfo,PgCommon.HumanInfo dHInfo){
		dXYInfo.setfxfy = sXYInfo.setfxfy;
		dXYInfo.bInitHoseiPlus = sXYInfo.bInitHoseiPlus;
		// A new PointF so later moves of the source point do not show up in the copy.
		dXYInfo.pf = new PointF(sXYInfo.pf.x,sXYInfo.pf.y);
		dXYInfo.state_std = sXYInfo.state_std;
		dXYInfo.ViewStyle = sXYInfo.ViewStyle;		
		dXYInfo.bSetXYInitInfo =  sXYInfo.bSetXYInitInfo;
		dXYInfo.ix_No = sXYInfo.ix_No;		
		dXYInfo.fx_molecule = sXYInfo.fx_molecule;
		dXYInfo.fx_denominator = sXYInfo.fx_denominator;
		dXYInfo.iy_No = sXYInfo.iy_No;			
		dXYInfo.fy_molecule = sXYInfo.fy_molecule;
		dXYInfo.fy_denominator = sXYInfo.fy_denominator;
		
		// A given owner replaces the source's; callers copying balls pass null and then clear
		// HInfo themselves.
		if(dHInfo != null){
			dXYInfo.HInfo = dHInfo;
		}else{
			dXYInfo.HInfo = sXYInfo.HInfo;
		}
		
		dXYInfo.iAllViewWidth = sXYInfo.iAllViewWidth;	
		dXYInfo.iAllViewHeight = sXYInfo.iAllViewHeight;
	}
	//Compares every value of two XYInfo except the HumanInfo reference
	public static boolean isEqualValueXYInfo(final PgCommon.XYInfo sXYInfo, final PgCommon.XYInfo saveXYInfo){
			
		// Floats are compared with exact ==, so positions that differ by any fraction count as
		// different.
		if(	(saveXYInfo.setfxfy == sXYInfo.setfxfy) &&
		(saveXYInfo.bInitHoseiPlus == sXYInfo.bInitHoseiPlus) &&
		(saveXYInfo.pf.x == sXYInfo.pf.x) &&
		(saveXYInfo.pf.y == sXYInfo.pf.y) &&
		(saveXYInfo.state_std == sXYInfo.state_std) &&
		(saveXYInfo.ViewStyle == sXYInfo.ViewStyle) &&
		(saveXYInfo.bSetXYInitInfo == sXYInfo.bSetXYInitInfo) &&
		(saveXYInfo.ix_No == sXYInfo.ix_No) &&		
		(saveXYInfo.fx_molecule == sXYInfo.fx_molecule) &&
		(saveXYInfo.fx_denominator == sXYInfo.fx_denominator) &&
		(saveXYInfo.iy_No == sXYInfo.iy_No) &&			
		(saveXYInfo.fy_molecule == sXYInfo.fy_molecule) &&
		(saveXYInfo.fy_denominator == sXYInfo.fy_denominator) &&
		(saveXYInfo.iAllViewWidth == sXYInfo.iAllViewWidth) &&	
		(saveXYInfo.iAllViewHeight == sXYInfo.iAllViewHeight)){
			return true;
		}else{
			return false;
		}
		
	}
	/**
	 * Copies ball scalars and the image view reference, and duplicates every position into a new
	 * XYInfo without an owner.
	 */
	public static void Copy_BallInfo(BallInfo sBallInfo, BallInfo dBallInfo){
		dBallInfo.iNo = sBallInfo.iNo;
		dBallInfo.iGround = sBallInfo.iGround;
		
		dBallInfo.iv = sBallInfo.iv;
		
		dBallInfo.iXYWriteCount  = sBallInfo.iXYWriteCount;

		dBallInfo.XYList.clear();
		int iSize = sBallInfo.XYList.size();
		for(int iCnt = 0; iCnt < iSize; iCnt ++){
			PgCommon.XYInfo XYInfo = new PgCommon.XYInfo();
			Copy_XYInfo(sBallInfo.XYList.get(iCnt),XYInfo,null);
			// Ball positions never point at a human, even if the source entry did.
			XYInfo.HInfo = null;
			dBallInfo.XYList.add(XYInfo);
		}
	}
	public static PgCommon.XYInfo getBallLastXYInfo(final PgCommon.BallInfo BInfo){
		if((BInfo != null) && (BInfo.XYList != null) && (BInfo.XYList.size() > 0)){
			return BInfo.XYList.get(BInfo.XYList.size() - 1);
		}else{
			return null;
		}
	}

	/**
	 * Each point becomes a new PointF so editing the copy's points leaves the source untouched.
	 */
	public static void Copy_LineInfo(PgCommon.LineInfo sLInfo, PgCommon.LineInfo dLInfo){
		dLInfo.LineStyle = sLInfo.LineStyle;
		dLInfo.LineColor = sLInfo.LineColor;
		dLInfo.LineWidth = sLInfo.LineWidth;
		dLInfo.iAlpha = sLInfo.iAlpha;
		dLInfo.bStrokeFull = sLInfo.bStrokeFull;
		
		dLInfo.iPointWriteCount  = sLInfo.iPointWriteCount;
		
		// A destination without a point list gets one before clearing.
		if(dLInfo.PFList == null) {
            dLInfo.PFList = new ArrayList<>();
        }
		dLInfo.PFList.clear();
		int iSize = sLInfo.PFList.size();
		for(int iCnt = 0; iCnt < iSize; iCnt ++){
			PointF sPF = sLInfo.PFList.get(iCnt);
			PointF dPF = new PointF(sPF.x,sPF.y);
			dLInfo.PFList.add(dPF);
		}
	}
	/**
	 * Clears the destination, then appends a deep copy of each source line; a null or empty source
	 * leaves it empty, and the destination must be non-null whenever the source has lines.
	 */
	public static void Copy_LineInfoList(final ArrayList<PgCommon.LineInfo> sLineInfoList,final ArrayList<PgCommon.LineInfo> dLineInfoList){
		if(dLineInfoList != null){
			dLineInfoList.clear();
		}
		if((sLineInfoList != null) && (sLineInfoList.size() > 0)){
			int iSize = sLineInfoList.size();
			for (int iCnt = 0; iCnt < iSize; iCnt++) {
				PgCommon.LineInfo sLInfo = sLineInfoList.get(iCnt);
				PgCommon.LineInfo dLInfo = new LineInfo();
				
				Copy_LineInfo(sLInfo,dLInfo);
				dLineInfoList.add(dLInfo);
			}
		}
	}

	/**
	 * Copies the step header, the view bits and every position; slots null in the source are left
	 * as they are in the destination.
	 */
	public static void copy_RunInfo(final RunInfo sRInfo, RunInfo dRInfo, final MemberInfo[] MInfos){
		dRInfo.RunStyle = sRInfo.RunStyle;
		dRInfo.iMemberInfo = sRInfo.iMemberInfo;
		dRInfo.iHumanNo = sRInfo.iHumanNo;
		dRInfo.iBallInfo = sRInfo.iBallInfo;
		dRInfo.iBallID = sRInfo.iBallID;
		dRInfo.iGround_Before = sRInfo.iGround_Before;
		dRInfo.iGround_After = sRInfo.iGround_After;
		dRInfo.iLineNo = sRInfo.iLineNo;
		for(int iCnt = 0 ; iCnt < sRInfo.MemberViewInfo.length ; iCnt ++){
			dRInfo.MemberViewInfo[iCnt] = sRInfo.MemberViewInfo[iCnt];
		}
		dRInfo.BallViewInfo = sRInfo.BallViewInfo;
		for(int iMemberCnt = 0 ; iMemberCnt < sRInfo.HumanXY.length ; iMemberCnt ++){
			for(int iHumanCnt = 0 ; iHumanCnt < sRInfo.HumanXY[iMemberCnt].length ; iHumanCnt ++){
				if(sRInfo.HumanXY[iMemberCnt][iHumanCnt] != null){
					if(dRInfo.HumanXY[iMemberCnt][iHumanCnt] == null){
						dRInfo.HumanXY[iMemberCnt][iHumanCnt] = new XYInfo();
					}
					// Each human position is re-owned by MInfos[team].HInfo[human], so MInfos must
					// cover every non-null slot.
					Copy_XYInfo(sRInfo.HumanXY[iMemberCnt][iHumanCnt], dRInfo.HumanXY[iMemberCnt][iHumanCnt],
							MInfos[iMemberCnt].HInfo[iHumanCnt]);
				}
			}
		}
		for(int iCnt = 0 ; iCnt < sRInfo.BallXY.length ; iCnt ++){
			if(sRInfo.BallXY[iCnt] != null){
				if(dRInfo.BallXY[iCnt] == null){
					dRInfo.BallXY[iCnt] = new XYInfo();
				}
				Copy_XYInfo(sRInfo.BallXY[iCnt], dRInfo.BallXY[iCnt], null);
				dRInfo.BallXY[iCnt].HInfo = null;
			}
		}
	}

	/**
	 * Snapshots the current set into RInfo: for each team and human, bit iCnt of MemberViewInfo is
	 * set when on the field, e.g. humans 0 and 2 on field give 0b101 = 5, and each slot takes the
	 * last position.
	 */
	public static void setRunHumanBallInfo(final RunInfo RInfo){
        for(int iMemberCnt = 0; iMemberCnt < PgCommonConstants.MemberInfo.Count ; iMemberCnt ++ ){
        	// Reset so bits from an earlier snapshot of this RunInfo do not survive.
        	RInfo.MemberViewInfo[iMemberCnt] = 0;
        	for(int iCnt = 0 ; iCnt < PgCommonConstants.MaxHumanCount ; iCnt ++){
    			PgCommon.HumanInfo HInfo = PgCommon.getHumanInfo(iMemberCnt,iCnt);
    			if(HInfo.iGround == PgCommonConstants.GroundInfo.GroundOn){
    				RInfo.MemberViewInfo[iMemberCnt] |=  (0x1 << iCnt);
    			}	
	    		if(	(HInfo.XYList != null) && (HInfo.XYList.size() > 0)){
	    			// Stores a reference, not a copy, so later edits to that XYInfo also appear in
	    			// this step; humans without positions keep the slot's previous value.
	    			RInfo.HumanXY[iMemberCnt][iCnt] = HInfo.XYList.get(HInfo.XYList.size()  - 1);
	    		}
    		}	
        }
		
		RInfo.BallViewInfo = 0;
		for(int iCnt = 0 ; iCnt < PgCommonConstants.MaxBallCount ; iCnt ++){
			PgCommon.BallInfo BInfo = PgCommon.getBallInfo(iCnt);
			if(BInfo.iGround == PgCommonConstants.GroundInfo.GroundOn){
				RInfo.BallViewInfo |=  (0x1 << iCnt);
			}
    		if(	(BInfo.XYList != null) && (BInfo.XYList.size() > 0)){
    			// Same reference rule as for humans: the slot points at the ball's current XYInfo.
    			RInfo.BallXY[iCnt] = BInfo.XYList.get(BInfo.XYList.size()  - 1);
    		}
		}
		
		// The ball picture id always comes from the board field, whichever state is active.
		RInfo.iBallID = PgInfo.iBallID;
	}

	public static PgRunInfo getPgRunInfo(){
		PgRunInfo pgRunInfo = new PgRunInfo();
		// In State_Anime the recording lists and start members and balls are chosen, otherwise the
		// board ones.
		if(isStateAnime()){
			pgRunInfo.RunInfoList = PgInfo.recordingInfo.RunInfoList;
			pgRunInfo.LineList = PgInfo.recordingInfo.LineList;
			pgRunInfo.MInfo = PgInfo.recordingInfo.MoveStartMInfo;
			pgRunInfo.BInfo = PgInfo.recordingInfo.MoveStartBInfo;
		}else{
			pgRunInfo.RunInfoList = PgInfo.RunInfoList;
			pgRunInfo.LineList = PgInfo.LineList;
			pgRunInfo.MInfo = PgInfo.MInfo;
			pgRunInfo.BInfo = PgInfo.BInfo;
		}
		return pgRunInfo;
	}

	public static void clearEditRunInfo(final RunInfo RInfo){
		// Clears the step's edit marker and drops the lines added while editing it.
		RInfo.bEditChange = false;
		RInfo.AddLineList.clear();
	}

	public static HumanInfo getHumanInfo(final int iMemberNo,final int iHumanNo){
		// In State_Anime the recording start copy is read instead of the board; both indexes must
		// be in range of the arrays.
		if(isStateAnime()){
			return PgInfo.recordingInfo.MoveStartMInfo[iMemberNo].HInfo[iHumanNo];
		}
		return PgInfo.MInfo[iMemberNo].HInfo[iHumanNo];
	}

	public static BallInfo getBallInfo(final int iBallNo){
		// Same choice as getHumanInfo, for one ball slot.
		if(isStateAnime()){
			return PgInfo.recordingInfo.MoveStartBInfo[iBallNo];
		}
		return PgInfo.BInfo[iBallNo];
	}

	public static String getAddString(final String sBase,final String sAdd,final String sSeparator){
		// An unset base returns sAdd with no separator; otherwise e.g. base "a", add "b" and
		// separator "," give "a,b".
		if(Nsdev_stdCommon.NSDStr.isNull(sBase)){
			return sAdd;
		}
		return sBase + sSeparator + sAdd;
	}

	public static void MsgBox(final Context context,final String sMsg){
		// A null context shows nothing; the OK button only closes the dialog.
		if(context != null){
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.app_name);
			builder.setMessage(sMsg);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.setCancelable(true);
			builder.create().show();
		}
	}

	public static boolean ConvertBoolean(final String sBoolean) {
		boolean bRet = false;
		try
		{
			// True only for "true" in any letter case; any other text, null included, yields
			// false.
			bRet = Boolean.parseBoolean(sBoolean);
		}
		catch (NumberFormatException e)
		{
		}
		return bRet;
	}
	public static int ConvertInt(final String s){
		int i=0;
		try
		{
		    // Unparsable text yields 0, e.g. "-7" gives -7 and "12a" gives 0; null also gives 0
		    // because parseInt reports it as a NumberFormatException.
		    i=Integer.parseInt(s);
		}
		catch (NumberFormatException e)
		{
		}
		return i;
	}
	public static long ConvertLong(final String s){
		long l=0;
		try
		{
		    // Same rule as ConvertInt: unparsable text or null yields 0.
		    l=Long.parseLong(s);
		}
		catch (NumberFormatException e)
		{
		}
		return l;
	}
	public static float ConvertFloat(final String s){
		float f=0;
		try
		{
		    // Text that is not a float, e.g. "abc", yields 0.
		    f=Float.parseFloat(s);
		}
		catch (NumberFormatException e)
		{
		}
		return f;
	}
	public static double ConvertDouble(final String s){
		double d=0;
		try
		{
		    // Text that is not a double yields 0.
		    d=Double.parseDouble(s);
		}
		catch (NumberFormatException e)
		{
		}
		return d;
	}
	/**
	 * Normalises two corner points so left <= right and top <= bottom; e.g. (5,9) and (2,3) give
	 * RectF(2,3,5,9).
	 */
	public static RectF getRectF(PointF PointF1,PointF PointF2){
	    float fLeft = PointF1.x;
        float fRight = PointF2.x;
        if (PointF1.x > PointF2.x) {
            fLeft = PointF2.x;
            fRight = PointF1.x;
        }
        float fTop = PointF1.y;
        float fBottom = PointF2.y;
        if (PointF1.y > PointF2.y) {
            fTop = PointF2.y;
            fBottom = PointF1.y;
        }
	    return new RectF(fLeft, fTop, fRight, fBottom);
	}

	//Builds the sports list from the fields of the sports constant classes
	public static void setSportsIDInfo(){
        // The i-th field of SportsID is paired with the i-th field of SportsUsedBallCount, and the
        // SportsID field count sets the array size.
        PgCommonSportsConstants.SportsID sIDInfo = new PgCommonSportsConstants.SportsID();
        Class<? extends PgCommonSportsConstants.SportsID> sIDClass = sIDInfo.getClass();
        int iSportsIDCount = sIDClass.getFields().length;

        PgCommon.UsedSportsInfo = new SportsInfo[iSportsIDCount];
		
		PgCommonSportsConstants.SportsUsedBallCount sportsUsedBallCountInfo
                = new PgCommonSportsConstants.SportsUsedBallCount();
		Class<? extends PgCommonSportsConstants.SportsUsedBallCount> sBallClass = 
				sportsUsedBallCountInfo.getClass();
		Field[] sportsUsedBallFieldArray = sBallClass.getFields();
		
		Field[] sportsIDFieldArray = sIDClass.getFields();
        for(int iCnt = 0 ; iCnt < iSportsIDCount ; iCnt ++){
        	PgCommon.SportsInfo sportsInfo = new PgCommon.SportsInfo();
        	PgCommon.UsedSportsInfo[iCnt] = sportsInfo;
        	
        	Field f = sportsIDFieldArray[iCnt];
        	PgCommon.UsedSportsInfo[iCnt].SportsName = f.getName();
        	try{
	    		// getInt on a static field ignores its object argument, so the name string passed
	    		// here does not affect the value read.
	    		PgCommon.UsedSportsInfo[iCnt].ID = f.getInt(PgCommon.UsedSportsInfo[iCnt].SportsName);
				
                f = sportsUsedBallFieldArray[iCnt];
                PgCommon.UsedSportsInfo[iCnt].UsedBallCount
						= f.getInt(PgCommon.UsedSportsInfo[iCnt].SportsName);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
        }
	}
	/**
	 * Returns 0 when no name matches, the same value as a match at index 0.
	 */
	public static int getSportsIDIndex(final String sSportsName){
		int iSportsIDIndex = 0;
		for(int iCnt = 0 ; iCnt < UsedSportsInfo.length ; iCnt ++){
			if(PgCommon.isEqual(UsedSportsInfo[iCnt].SportsName, sSportsName)){
				iSportsIDIndex = iCnt;
				break;
			}
		}
		return iSportsIDIndex;
	}
	/**
	 * Returns 0 when no name matches.
	 */
	public static int getSportsID(final String sSportsName){
		int iSportsID = 0;
		for(int iCnt = 0 ; iCnt < UsedSportsInfo.length ; iCnt ++){
			if(PgCommon.isEqual(UsedSportsInfo[iCnt].SportsName, sSportsName)){
				iSportsID = UsedSportsInfo[iCnt].ID;
				break;
			}
		}
		return iSportsID;
	}

	/**
	 * Fully resets both teams, then gives every ball slot one fresh position from team 0's
	 * formation; FormationList needs at least one entry and ct must be set.
	 */
	public static void setInitData(){
		setInitData_Member(PgCommonConstants.MemberInfo.All,PgCommonConstants.MemberInitInfo.All);
		
		PgCommon.BallInfo BInfo = null;
        // A formation number beyond the list falls back to formation 0, e.g. number 5 with 3
        // formations uses 0.
        int iFormationNo = PgInfo.MInfo[0].iFormationNo;
        if(PgInfo.FormationList.size() <= iFormationNo){
            iFormationNo = 0;
        }
		FormationInfo FInfo = PgInfo.FormationList.get(iFormationNo);

		// A missing or empty array becomes MaxBallCount slots; an existing array keeps its length.
		if(PgInfo.BInfo == null) {
            PgInfo.BInfo = new PgCommon.BallInfo[PgCommonConstants.MaxBallCount];
        }else if(PgInfo.BInfo.length == 0){
			PgInfo.BInfo = new PgCommon.BallInfo[PgCommonConstants.MaxBallCount];
		}
		for(int iCnt = 0 ; iCnt < PgInfo.BInfo.length ; iCnt ++){
			BInfo = PgInfo.BInfo[iCnt];
			if(BInfo == null){
				PgInfo.BInfo[iCnt] = new PgCommon.BallInfo();
				BInfo = PgInfo.BInfo[iCnt];
			}
			// Replaces the history, dropping every earlier position, so the write count becomes 0.
			BInfo.XYList = new ArrayList<>();
			
			BInfo.iXYWriteCount = BInfo.XYList.size();
			PgCommon.XYInfo XYInfo = new PgCommon.XYInfo();
			
			XYInfo.state_std = 0;
			XYInfo.setfxfy = false;			

			// A new XYInfo has bSetXYInitInfo false, so the formation values are always applied
			// here.
			setInitXYBallFormationInfo(iCnt,XYInfo,PgInfo.BInfo);
			
			BInfo.XYList.add(XYInfo);
		}
    }	

	/**
	 * Sets one ball's start grid position and ground state once per XYInfo, using team 0's
	 * formation.
	 */
	public static void setInitXYBallFormationInfo(final int iBallNo,final PgCommon.XYInfo XYInfo,final PgCommon.BallInfo[] BInfos){
		if(XYInfo.bSetXYInitInfo == false) {
            XYInfo.bSetXYInitInfo = true;
            int iFormationNo = PgCommon.PgInfo.MInfo[0].iFormationNo;

			if(PgCommon.PgInfo.FormationList.size() <= iFormationNo){
				iFormationNo = 0;
			}
            PgCommon.FormationInfo FInfo = PgCommon.PgInfo.FormationList.get(iFormationNo);
            // Balls the formation lists go on the field at fx over All_split_x; others go off it
            // at numerator 0, e.g. with one formation ball, ball 0 is GroundOn and ball 1
            // GroundOff.
            if(FInfo.BInfoList.size() > iBallNo) {
                PgCommon.FormationMemberInfo F_BInfo = FInfo.BInfoList.get(iBallNo);
                BInfos[iBallNo].iGround = PgCommonConstants.GroundInfo.GroundOn;
                XYInfo.ix_No = F_BInfo.State_x;
                XYInfo.fx_molecule = F_BInfo.fx;
                XYInfo.fx_denominator = FInfo.All_split_x;

                XYInfo.iy_No = F_BInfo.State_y;
                XYInfo.fy_molecule = F_BInfo.fy;
                XYInfo.fy_denominator = FInfo.All_split_y;
            }else{
                BInfos[iBallNo].iGround = PgCommonConstants.GroundInfo.GroundOff;

                XYInfo.ix_No = 1;
                XYInfo.fx_molecule = 0;
                XYInfo.fx_denominator = FInfo.All_split_x;

				XYInfo.iy_No = 1;
				XYInfo.fy_molecule = 0;
				XYInfo.fy_denominator = FInfo.All_split_y;
            }
		}
	}	
	
	//iStartIndex: one team, or MemberInfo.All; iInitInfo MemberInitInfo.All: also reset names and colors
	public static void setInitData_Member(int iStartIndex,int iInitInfo){
		PgCommon.MemberInfo[] Infos;	
		// In State_Anime the recording start members are reset, not the board, and a missing array
		// is created there.
		if(isStateAnime()) {
			if (PgInfo.recordingInfo.MoveStartMInfo == null) {
				PgInfo.recordingInfo.MoveStartMInfo = new PgCommon.MemberInfo[PgCommonConstants.MemberInfo.Count];
			} else if (PgInfo.recordingInfo.MoveStartMInfo.length == 0) {
				PgInfo.recordingInfo.MoveStartMInfo = new PgCommon.MemberInfo[PgCommonConstants.MemberInfo.Count];
			}
			Infos = PgInfo.recordingInfo.MoveStartMInfo;
		}else{
			if(PgInfo.MInfo == null) {
                PgInfo.MInfo = new PgCommon.MemberInfo[PgCommonConstants.MemberInfo.Count];
            }else if(PgInfo.MInfo.length == 0){
				PgInfo.MInfo = new PgCommon.MemberInfo[PgCommonConstants.MemberInfo.Count];
			}
			Infos = PgInfo.MInfo;
		}

		int iStart = iStartIndex;
		if(iStartIndex == PgCommonConstants.MemberInfo.All){
			iStart = 0;
		}
		// Example: All gives teams 0 to 1 (iEnd 2); 0 gives team 0 only (iEnd 1); 1 gives team 1
		// only (iEnd 2).
		int iEnd = ((iStartIndex == PgCommonConstants.MemberInfo.All) ? 1 : iStartIndex) + 1;
		if(iEnd > Infos.length){
			iEnd = Infos.length;
		}
		
		for(int iCnt = iStart ; iCnt < iEnd  ; iCnt ++){

            PgCommon.MemberInfo mInfo = Infos[iCnt];
			if(mInfo == null){
				Infos[iCnt] = new PgCommon.MemberInfo();
				mInfo = Infos[iCnt];
			}
  			String sTeam;
  			int iStringColor;
  			switch(iCnt){
  			case 0:
  	            sTeam = ct.getString(R.string.init_team_name_a);
  				iStringColor = Color.RED;
  				break;
  			case 1:
  	            sTeam = ct.getString(R.string.init_team_name_b);
  				iStringColor = Color.BLUE;
  				break;
  			default:
  	            sTeam = "";
  				iStringColor = 0;
  				break;
  			}
			// Only a full reset renames the team; other modes keep names and colours and only
			// rebuild positions and ground state.
			if(iInitInfo == PgCommonConstants.MemberInitInfo.All){
				mInfo.MemberName = sTeam;
			}
			
	        int iFormationNo = mInfo.iFormationNo;
            if(PgCommon.PgInfo.FormationList.size() <= iFormationNo){
                iFormationNo = 0;
            }
			PgCommon.FormationInfo FInfo = PgCommon.PgInfo.FormationList.get(iFormationNo);

			// 0 means not yet set; e.g. InitMaxDispHumanCount 2 puts humans 0 and 1 on the field.
			if(mInfo.iMemberCount == 0){
				mInfo.iMemberCount = FInfo.InitMaxDispHumanCount;
			}

			if(mInfo.HInfo == null){
				// MaxHumanCount slots match the columns of RunInfo.HumanXY and the bits used in
				// MemberViewInfo.
				mInfo.HInfo = new PgCommon.HumanInfo[PgCommonConstants.MaxHumanCount];
			}else if(mInfo.HInfo.length == 0){
				mInfo.HInfo = new PgCommon.HumanInfo[PgCommonConstants.MaxHumanCount];
			}
			for(int iHCnt = 0 ; iHCnt < mInfo.HInfo.length ; iHCnt ++){
				HumanInfo HInfo = mInfo.HInfo[iHCnt];
				if (HInfo == null) {
					mInfo.HInfo[iHCnt] = new PgCommon.HumanInfo();
					HInfo = mInfo.HInfo[iHCnt];
				}
				if(iInitInfo == PgCommonConstants.MemberInitInfo.All){
					HInfo.iNo = iHCnt + 1;
					HInfo.sName = "";
					HInfo.iMarkNo = 0;
					// Mark colour is the team colour (red for team 0, blue for team 1) and the
					// text is white.
					HInfo.iColor =  iStringColor;
					HInfo.iStringColor = Color.WHITE;
				}
				// Humans up to iMemberCount are on the field, the rest off it.
				if(iHCnt >= mInfo.iMemberCount){
					// Humans from index iMemberCount onward are taken off, e.g. count 2 leaves
					// humans 2 and later off the field.
					HInfo.iGround = PgCommonConstants.GroundInfo.GroundOff;
				}else{
					HInfo.iGround = PgCommonConstants.GroundInfo.GroundOn;
				}
				
				// History replaced by a single fresh position, with a write count of 0.
				HInfo.XYList = new ArrayList<>();
						
  				HInfo.iXYWriteCount = HInfo.XYList.size();					
  				
				PgCommon.XYInfo XYInfo = new PgCommon.XYInfo();
				
				XYInfo.state_std = 0;
				XYInfo.setfxfy = false;
				
				// Infos is passed so the formation number is read from the set being reset.
				setInitXYFormationInfo(iCnt,iHCnt,XYInfo,Infos);
				HInfo.XYList.add(XYInfo);					
			}
		}
	}	
	
	/**
	 * Sets one human's start grid position and mark number once, from the formation of that
	 * human's team.
	 */
	public static void setInitXYFormationInfo(final int iMemberNo,final int iHumanNo,final PgCommon.XYInfo XYInfo,final PgCommon.MemberInfo[] mInfos){
		if(XYInfo.bSetXYInitInfo == false && mInfos != null) {
			XYInfo.bSetXYInitInfo = true;
			int iFormationNo = mInfos[iMemberNo].iFormationNo;
            if(PgCommon.PgInfo.FormationList.size() <= iFormationNo){
                iFormationNo = 0;
            }
            PgCommon.FormationInfo FInfo = PgCommon.PgInfo.FormationList.get(iFormationNo);
            // Team 0 uses the formation values as they are; team 1 gets All_split minus them, e.g.
            // All_split_x 10 and fx 3 give 3/10 for team 0 and 7/10 for team 1.
            if(FInfo.MInfoList.size() > iHumanNo) {
                PgCommon.FormationMemberInfo F_MInfo = FInfo.MInfoList.get(iHumanNo);
                XYInfo.ix_No = F_MInfo.State_x;

                if(iMemberNo == 0) {
					XYInfo.fx_molecule = F_MInfo.fx;
					XYInfo.bInitHoseiPlus = true;
				}else{
					//The second team is mirrored
                    XYInfo.fx_molecule = FInfo.All_split_x - F_MInfo.fx;
                    XYInfo.bInitHoseiPlus = false;
                }
                XYInfo.fx_denominator = FInfo.All_split_x;

                XYInfo.iy_No = F_MInfo.State_y;

				if(iMemberNo == 0) {
					XYInfo.fy_molecule = F_MInfo.fy;
				}else{
					XYInfo.fy_molecule = FInfo.All_split_y - F_MInfo.fy;
				}
                XYInfo.fy_denominator = FInfo.All_split_y;

				// Mark number comes from the formation only for humans it lists; others keep
				// theirs.
				mInfos[iMemberNo].HInfo[iHumanNo].iMarkNo = F_MInfo.iMarkNo;	

            }else{
				// Humans beyond the formation start at numerator 0 for team 0 and at the full
				// split for team 1, i.e. opposite corners.
				XYInfo.ix_No = 1;
				if(iMemberNo == 0) {
					XYInfo.fx_molecule = 0;
					XYInfo.bInitHoseiPlus = true;
				}else{
                    XYInfo.fx_molecule = FInfo.All_split_x;
                    XYInfo.bInitHoseiPlus = false;
                }
				XYInfo.fx_denominator = FInfo.All_split_x;

				XYInfo.iy_No = 1;
				if(iMemberNo == 0) {
					XYInfo.fy_molecule = 0;
				}else{
					XYInfo.fy_molecule = FInfo.All_split_y;
                }
				XYInfo.fy_denominator = FInfo.All_split_y;
			}
		}		
	}	

	/**
	 * Fills the given array in place from keys "groudOnOffInfo_i_j" with default 0; the array's
	 * shape decides which keys are read.
	 */
	public static void load_preferences_groudOnOffInfo(int[][] groudOnOffInfo){
		SharedPreferences prefRef = PgCommon.prefShared;

		for(int i = 0 ; i < groudOnOffInfo.length ; i ++){
			int[] temp = groudOnOffInfo[i];
			
			for(int j = 0 ; j < temp.length ; j ++) {
				temp[j] = prefRef.getInt("groudOnOffInfo_" + String.valueOf(i) + "_" + String.valueOf(j), 0);
			}
		}
	}

	public static void load_preferences_InitSave(){
		SharedPreferences PRef = PgCommon.prefShared;
		// Defaults to false when nothing has been saved yet.
		PgInfo.bInitSave = PRef.getBoolean("bInitSave",false);
	}

	/**
	 * Full start-up load: resets to defaults, reads global settings, then loads the recording set
	 * and the board set by switching StateStyle so the shared loaders use the right keys, rewrites
	 * all, and restores the saved state last.
	 */
	public static void load_preferences_all(){
		setInitData();

		SharedPreferences PRef = prefShared;
		
		PgCommon.PgInfo.UsedDataVersion = PRef.getInt("UsedDataVersion", 0);		
		PgInfo.bFullScreen = PRef.getBoolean("bFullScreen", PgInfo.bFullScreen);
        load_preferences_OneDataInfo(PRef);
        load_preferences_Mode(PRef);
		load_preferences_PenInfo(PRef);
		
		// The stored state values are kept aside because StateStyle is overwritten below while
		// each set is loaded.
		int[] iCurr_OPE = new int[]{ PgCommon.PgInfo.StateStyle,PgCommon.PgInfo.StateAnimeStyle,
																	PgCommon.PgInfo.StateAnimeState };		
		
		iCurr_OPE[0] = PRef.getInt("StateStyle", PgCommon.PgInfo.StateStyle);  		
		iCurr_OPE[1] = PRef.getInt("StateAnimeStyle", PgCommon.PgInfo.StateAnimeStyle);
		iCurr_OPE[2] = PRef.getInt("StateAnimeState", PgCommon.PgInfo.StateAnimeState);
		
		PgCommon.PgInfo.AnimePlayIconStyle = PRef.getInt("AnimePlayIconStyle", PgCommon.PgInfo.AnimePlayIconStyle);
		PgCommon.PgInfo.RecordingFrameStyle = PRef.getInt("RecordingFrameStyle", PgCommon.PgInfo.RecordingFrameStyle);
		PgCommon.PgInfo.RecordingStartMoveListSize = PRef.getInt("RecordingStartMoveListSize", PgCommon.PgInfo.RecordingStartMoveListSize);
		
		//Recording data
		PgInfo.StateStyle = PgCommonConstants.StateInfo.State_Anime;
		// Switched to State_Anime so the loaders below use "Rec" keys; the start buffers are first
		// seeded from the freshly reset board so every slot exists before being read.
		createMoveStartBuff();

		load_preferences_MemberInfo(PRef, false,0,0);
		load_preferences_Ball(PRef);
		load_preferences_Line(PRef);
        load_preferences_CoatInfo(PRef);
        load_preferences_RunInfo(PRef);
		
		//Standard data
		PgInfo.StateStyle = PgCommonConstants.StateInfo.State_Board;

		// Back in State_Board, so the same loaders now read the unprefixed board keys.
		load_preferences_MemberInfo(PRef, false,0,0);
		load_preferences_Ball(PRef);  
		load_preferences_Line(PRef);
        load_preferences_CoatInfo(PRef);
        load_preferences_RunInfo(PRef);

		// Every section of save_preferences, with all points from
		// index 0.
		save_preferences(PgCommonConstants.Pg_RW_Style.Style_All, null,false,false,true,false);
		
		// Restored only after the full save, which ran in board state.
		PgInfo.StateStyle = iCurr_OPE[0];
		PgInfo.StateAnimeStyle = iCurr_OPE[1];
		PgInfo.StateAnimeState = iCurr_OPE[2];
		
		// Writes the restored state values, replacing the board state that save_preferences just
		// stored through its own save_preferences_State call.
		save_preferences_State();

	}
	
	/**
	 * Loads the set chosen by the current StateStyle over fresh defaults, then writes every
	 * section back in full.
	 */
	public static void load_preferences(SharedPreferences prefShared){
		setInitData();
		load_preferences_sub(getPrefShared(prefShared));
		save_preferences(PgCommonConstants.Pg_RW_Style.Style_All, null,false,false,true,false);
	}
	/**
	 * Member, ball, line, coat and step data go to the set StateStyle selects; the one-size, mode
	 * and pen settings are global.
	 */
	public static void load_preferences_sub(SharedPreferences prefShared){
		
		SharedPreferences prefRef = getPrefShared(prefShared);
		
		PgCommon.PgInfo.UsedDataVersion = prefRef.getInt("UsedDataVersion", 0);
		PgInfo.bFullScreen = prefRef.getBoolean("bFullScreen", PgInfo.bFullScreen);
		
		load_preferences_MemberInfo(prefRef, false,0,0);
		load_preferences_Ball(prefRef);
		load_preferences_Line(prefRef);
        load_preferences_OneDataInfo(prefRef);
        load_preferences_CoatInfo(prefRef);
        load_preferences_Mode(prefRef);
        load_preferences_PenInfo(prefRef);
        load_preferences_RunInfo(prefRef);
        
	}

	private static String getBName(){
		// Empty prefix for the board, "Rec" for any other state.
		return (PgInfo.StateStyle == PgCommonConstants.StateInfo.State_Board)? "" : PgCommon.BName_LoadSave;
	}	
	
	
	/**
	 * Loads both member sets directly by passing each prefix and array, without changing
	 * StateStyle; MoveStartMInfo must already exist.
	 */
	public static void load_preferences_MemberInfo_All(){
		load_preferences_MemberInfo(null, false,0,0,"",PgInfo.MInfo);
		load_preferences_MemberInfo(null, false,0,0,BName_LoadSave,PgInfo.recordingInfo.MoveStartMInfo);
	}	
	
	/**
	 * Chooses the board or recording members, and the matching prefix, from StateStyle.
	 */
	public static void load_preferences_MemberInfo(SharedPreferences prefRef, boolean bSingle,int iSingleMNo,int iSingleHNo){
		MemberInfo[] MInfoAllList = PgCommon.PgInfo.MInfo;
		if(PgCommon.PgInfo.StateStyle != PgCommonConstants.StateInfo.State_Board){
			MInfoAllList = PgCommon.PgInfo.recordingInfo.MoveStartMInfo;
		}

		load_preferences_MemberInfo(prefRef,bSingle,iSingleMNo,iSingleHNo,getBName(),MInfoAllList);		

	}

	/**
	 * Reads team names, counts and per-human values, using current values as defaults; bSingle
	 * limits it to one team and human, and keys look like "RecMInfo_0HInfo_3_sName" in recording
	 * state.
	 */
	public static void load_preferences_MemberInfo(SharedPreferences prefRef, boolean bSingle,int iSingleMNo,final int iSingleHNo,
	final String BName,final PgCommon.MemberInfo[] MInfoAllList){
		SharedPreferences PRef = getPrefShared(prefRef);
		
		int iCnt = 0;
		int iMax = MInfoAllList.length;
		if(bSingle){
			iCnt = iSingleMNo;
			iMax = iSingleMNo+1;
		}
		
		for(; iCnt < iMax ; iCnt ++){
	        PgCommon.MemberInfo MInfo = MInfoAllList[iCnt];
	        
	        String sHead = BName + "MInfo_" + String.valueOf(iCnt) + "_";

	        MInfo.MemberName =  PRef.getString(sHead + "MemberName", MInfo.MemberName);
	        MInfo.iMemberCount =  PRef.getInt(sHead + "iMemberCount", MInfo.iMemberCount);
	        
	        
	        int iHumanCnt = 0;
	        int iHumanMax = MInfo.HInfo.length;
			if(bSingle){
				iHumanCnt = iSingleHNo;
				iHumanMax = iSingleHNo+1;
			}
			
	        for(; iHumanCnt < iHumanMax ; iHumanCnt ++){
	        	PgCommon.HumanInfo HInfo = MInfo.HInfo[iHumanCnt];

	        	String sHeadHInfo = BName + "MInfo_" + String.valueOf(iCnt) + "HInfo_" + String.valueOf(iHumanCnt) + "_";
	        	
		        HInfo.sName = PRef.getString(sHeadHInfo + "sName", HInfo.sName);
		        HInfo.iMarkNo = PRef.getInt(sHeadHInfo + "iMarkNo", HInfo.iMarkNo);
		        HInfo.iColor = PRef.getInt(sHeadHInfo + "iColor", HInfo.iColor);
		        HInfo.iStringColor = PRef.getInt(sHeadHInfo + "iStringColor", HInfo.iStringColor);
		        HInfo.iGround = PRef.getInt(sHeadHInfo + "iGround", HInfo.iGround);
		        
		        // 0 when no positions were stored for this human.
		        int iXYCount =  PRef.getInt(sHeadHInfo + "iXYCount",0);	

  		        // The first current position is kept so it can be reused when nothing is stored.
  		        XYInfo XYBuffInfo = new XYInfo();
  		        if(HInfo.XYList.size() >= 1){
  		        	XYBuffInfo = HInfo.XYList.get(0);
  		        }
		        
		        HInfo.XYList.clear();
		        for(int iCnt_XY = 0 ; iCnt_XY < iXYCount ; iCnt_XY ++){
					String sXY_Head = "XY_" + String.valueOf(iCnt_XY) + "_";
					
		        	PgCommon.XYInfo XYInfo = new PgCommon.XYInfo();
		        	XYInfo.setfxfy = PRef.getBoolean(sHeadHInfo + sXY_Head + "setfxfy", XYInfo.setfxfy);
		        	
		        	XYInfo.bSetXYInitInfo  = PRef.getBoolean(sHeadHInfo + sXY_Head + "bSetXYInitInfo", XYInfo.bSetXYInitInfo );					        	
					XYInfo.ix_No = PRef.getInt(sHeadHInfo + sXY_Head + "ix_No", XYInfo.ix_No);
					XYInfo.iy_No = PRef.getInt(sHeadHInfo + sXY_Head + "iy_No", XYInfo.iy_No);

					XYInfo.pf.x = PRef.getFloat(sHeadHInfo + sXY_Head + "fx",XYInfo.pf.x);
					XYInfo.pf.y = PRef.getFloat(sHeadHInfo + sXY_Head + "fy",XYInfo.pf.y);
					
					XYInfo.iAllViewWidth = PRef.getInt(sHeadHInfo + sXY_Head + "iAllViewWidth",XYInfo.iAllViewWidth);
					XYInfo.iAllViewHeight = PRef.getInt(sHeadHInfo + sXY_Head + "iAllViewHeight",XYInfo.iAllViewHeight);					        															
					
					HInfo.XYList.add(XYInfo);
		        }

		        //Nothing saved: fall back to the formation position
		        boolean bInitXY = false;
		        // The kept position only takes formation values if its bSetXYInitInfo is still
		        // false; otherwise it is re-added as it was.
		        if(HInfo.XYList.size() == 0){
					setInitXYFormationInfo(iCnt,iHumanCnt,XYBuffInfo,MInfoAllList);		
					HInfo.XYList.add(XYBuffInfo);
					bInitXY = true;
				}
					        		
        		// Loaded positions count as already written so the next incremental save skips
        		// them; a fallback position counts as unwritten (0) so it is saved next time.
        		HInfo.iXYWriteCount =HInfo.XYList.size();
				if(bInitXY){
					HInfo.iXYWriteCount = 0;
				}
	        }
		}
	}

	/**
	 * Reads the compact format of saved recordings: per human an "Info" string
	 * "mark,color,textColor,ground," and an "XY" string of "setfxfy,ix,iy,x,y,width,height;"
	 * entries.
	 */
	public static void load_preferences_MemberInfo_RecordingInfo(SharedPreferences prefRef, boolean bSingle,int iSingleMNo,final int iSingleHNo,
			final String BName,final PgCommon.MemberInfo[] MInfoAllList){
				SharedPreferences PRef = getPrefShared(prefRef);

				int iCnt = 0;
				int iMax = MInfoAllList.length;
				if(bSingle){
					iCnt = iSingleMNo;
					iMax = iSingleMNo+1;
				}

				for(; iCnt < iMax ; iCnt ++){
			        PgCommon.MemberInfo MInfo = MInfoAllList[iCnt];

			        String sHead = BName + "MInfo_" + String.valueOf(iCnt) + "_";

			        MInfo.MemberName =  PRef.getString(sHead + "MemberName", MInfo.MemberName);
			        MInfo.iMemberCount =  PRef.getInt(sHead + "iMemberCount", MInfo.iMemberCount);


			        int iHumanCnt = 0;
			        int iHumanMax = MInfo.HInfo.length;
					if(bSingle){
						iHumanCnt = iSingleHNo;
						iHumanMax = iSingleHNo+1;
					}

					for(; iHumanCnt < iHumanMax ; iHumanCnt ++){
				    	PgCommon.HumanInfo HInfo = MInfo.HInfo[iHumanCnt];

				    	String sHeadHInfo = BName + "MInfo_" + String.valueOf(iCnt) + "HInfo_" +
								String.valueOf(iHumanCnt) + "_";
					    HInfo.sName = PRef.getString(sHeadHInfo + "sName", HInfo.sName);

					    String sInfo = PRef.getString(sHeadHInfo + "Info", "");
						if (!Nsdev_stdCommon.NSDStr.isNull(sInfo)) {
							sInfo = sInfo + ",,,,";
							String[] sInfoSpl = sInfo.split(",");

					        HInfo.iMarkNo = ConvertInt(sInfoSpl[0]);
					        HInfo.iColor = ConvertInt(sInfoSpl[1]);
					        HInfo.iStringColor = ConvertInt(sInfoSpl[2]);
					        HInfo.iGround = ConvertInt(sInfoSpl[3]);

						}
				        XYInfo XYBuffInfo = new XYInfo();
  		        		if(HInfo.XYList.size() >= 1) {
                            XYBuffInfo = HInfo.XYList.get(0);
                        }
				        HInfo.XYList.clear();
				        String sXY =  PRef.getString(sHeadHInfo + "XY","");
				        if (!Nsdev_stdCommon.NSDStr.isNull(sXY)) {
				        	String[] sXYSpl = sXY.split(";");
							for(int iCnt_XY = 0 ; iCnt_XY < sXYSpl.length ; iCnt_XY ++){
								// Empty segments between separators are skipped.
								if(Nsdev_stdCommon.NSDStr.isNull(sXYSpl[iCnt_XY])){
									continue;
								}

						    	// Field order matches save_preferences_OneMember_RecordingInfo:
						    	// setfxfy, ix_No, iy_No, x, y, width, height.
						    	String[] sInfoXYSpl = sXYSpl[iCnt_XY].split(",");
								PgCommon.XYInfo XYInfo = new PgCommon.XYInfo();

								XYInfo.setfxfy = ConvertBoolean(sInfoXYSpl[0]);

								XYInfo.ix_No = ConvertInt(sInfoXYSpl[1]);
								XYInfo.iy_No = ConvertInt(sInfoXYSpl[2]);

								XYInfo.pf.x = ConvertFloat(sInfoXYSpl[3]);
								XYInfo.pf.y = ConvertFloat(sInfoXYSpl[4]);

								XYInfo.iAllViewWidth = ConvertInt(sInfoXYSpl[5]);
								XYInfo.iAllViewHeight = ConvertInt(sInfoXYSpl[6]);

								HInfo.XYList.add(XYInfo);
							}
						}


						// Same fallback and write-count rule as load_preferences_MemberInfo.
						boolean bInitXY = false;
				        if(HInfo.XYList.size() == 0){
							setInitXYFormationInfo(iCnt,iHumanCnt,XYBuffInfo,MInfoAllList);
							HInfo.XYList.add(XYBuffInfo);
							bInitXY = true;
						}

		        		HInfo.iXYWriteCount = HInfo.XYList.size();
						if(bInitXY){
							HInfo.iXYWriteCount = 0;
						}
					}
				}
			}
	/**
	 * Chooses the board or recording balls, and the matching prefix, from StateStyle.
	 */
	public static void load_preferences_Ball(SharedPreferences prefRef){
		
		PgCommon.BallInfo[] BInfoAllList = PgInfo.BInfo;
		if(PgInfo.StateStyle != PgCommonConstants.StateInfo.State_Board){
			BInfoAllList = PgCommon.PgInfo.recordingInfo.MoveStartBInfo;
		}

		load_preferences_Ball(prefRef,getBName(),BInfoAllList);
		
	}
	public static void load_preferences_Ball(SharedPreferences prefRef,final String BName,final PgCommon.BallInfo[] BInfoAllList){
		SharedPreferences PRef = getPrefShared(prefRef);
		
		
		// Ball count and picture id go to the board fields in board state and to the recording
		// start fields otherwise; there, missing keys default to the board values.
		if(PgInfo.StateStyle == PgCommonConstants.StateInfo.State_Board){
			PgCommon.PgInfo.iBallCount = PRef.getInt(BName + "iBallCount",  PgCommon.PgInfo.iBallCount);			
			PgInfo.iBallID = PRef.getInt(BName + "iBallPicNo",  PgInfo.iBallID);
		}else{
			PgCommon.PgInfo.recordingInfo.MoveStartiBallCount = PRef.getInt(BName + "iBallCount",  PgCommon.PgInfo.iBallCount);			
			PgInfo.recordingInfo.MoveStartBallID = PRef.getInt(BName + "iBallPicNo",  PgInfo.iBallID);
		}
		
        for(int iCnt = 0 ; iCnt < BInfoAllList.length  ; iCnt ++){        	
        	PgCommon.BallInfo BInfo = BInfoAllList[iCnt];     
        	
        	String sBaseHead = BName + "BallInfo_" + String.valueOf(iCnt);
        	String sHead = sBaseHead + "_";

        	
			BInfo.iGround =  PRef.getInt(sHead + "iGround", BInfo.iGround);			        
			
			int iXYCount =  PRef.getInt(sHead + "iXYCount",0);				        
 		    PgCommon.XYInfo XYBuffInfo = new PgCommon.XYInfo();	 		  		 		    
			        
 		    // When nothing is stored, the first current position is reused as it is, without any
 		    // formation step.
 		    if(BInfo.XYList.size() >= 1){
 		    	XYBuffInfo = BInfo.XYList.get(0);
		    }

			BInfo.XYList.clear();
			for(int iCnt_XY = 0 ; iCnt_XY < iXYCount ; iCnt_XY ++){
				PgCommon.XYInfo XYInfo = new PgCommon.XYInfo();						
				String sXY_Head = "XY_" + String.valueOf(iCnt_XY) + "_";						
				XYInfo.setfxfy = PRef.getBoolean(sHead + sXY_Head + "setfxfy", XYInfo.setfxfy);						        	
				XYInfo.bSetXYInitInfo  = PRef.getBoolean(sHead + sXY_Head + "bSetXYInitInfo", XYInfo.bSetXYInitInfo );

				XYInfo.pf.x = PRef.getFloat(sHead + sXY_Head + "fx",XYInfo.pf.x);
				XYInfo.pf.y = PRef.getFloat(sHead + sXY_Head + "fy",XYInfo.pf.y);
        		
				XYInfo.iAllViewWidth = PRef.getInt(sHead + sXY_Head + "iAllViewWidth",XYInfo.iAllViewWidth);
				XYInfo.iAllViewHeight = PRef.getInt(sHead + sXY_Head + "iAllViewHeight",XYInfo.iAllViewHeight);
				BInfo.XYList.add(XYInfo);						        		        	
			  }

				boolean bInitXY = false;
				if(BInfo.XYList.size() == 0){
					BInfo.XYList.add(XYBuffInfo);
					bInitXY = true;
				}

				// Same write-count rule as members: loaded entries count as written, a fallback as
				// 0.
				BInfo.iXYWriteCount = BInfo.XYList.size();
				if(bInitXY){
					BInfo.iXYWriteCount = 0;
				}
        }
	}
	/**
	 * Compact recording format: "BSInfo" holds "count,id,", and each ball has an "Info" with
	 * ground first and an "XY" of "setfxfy,x,y,width,height,;" entries.
	 */
	public static void load_preferences_Ball_RecordingInfo(SharedPreferences prefRef,final String BName,final PgCommon.BallInfo[] BInfoAllList){
		SharedPreferences PRef = getPrefShared(prefRef);

		String sInfo =  PRef.getString(BName + "BSInfo","");

		if (!Nsdev_stdCommon.NSDStr.isNull(sInfo)) {
			sInfo = sInfo + ",,,,";
			String[] sInfoSpl = sInfo.split(",");

			PgInfo.recordingInfo.MoveStartiBallCount = ConvertInt(sInfoSpl[0]);
			PgInfo.recordingInfo.MoveStartBallID = ConvertInt(sInfoSpl[1]);
		}

        for(int iCnt = 0 ; iCnt < PgInfo.BInfo.length  ; iCnt ++){        	
        	PgCommon.BallInfo BInfo = PgInfo.recordingInfo.MoveStartBInfo[iCnt];

        	String sBaseHead = BName + "BallInfo_" + String.valueOf(iCnt);
        	String sHead = sBaseHead + "_";

        	String sInfo1 =  PRef.getString(sHead + "Info","");

			if (!Nsdev_stdCommon.NSDStr.isNull(sInfo1)) {

				sInfo1 = sInfo1 + ",,,,";
				String[] sInfoEditSpl = sInfo1.split(",");

		        BInfo.iGround = ConvertInt(sInfoEditSpl[0]);
			}
  		    PgCommon.XYInfo XYBuffInfo = new PgCommon.XYInfo();		
  		    if(BInfo.XYList.size() >= 1){
  		    	XYBuffInfo = BInfo.XYList.get(0);
  		    }
  		    
  		    BInfo.XYList.clear();
  		    String sXY =  PRef.getString(sHead + "XY","");   		    		  		    
  		    if(Nsdev_stdCommon.NSDStr.isNull(sXY) == false){
  		    	String[] sXYSpl = sXY.split(";");
    			for(int iCnt_XY = 0 ; iCnt_XY < sXYSpl.length ; iCnt_XY ++){
    				
    		    	// Field order matches save_preferences_OneBall_RecordingInfo: setfxfy, x, y,
    		    	// width, height.
    		    	String[] sInfoXYSpl = sXYSpl[iCnt_XY].split(",");
    				PgCommon.XYInfo XYInfo = new PgCommon.XYInfo();

			        XYInfo.setfxfy = ConvertBoolean(sInfoXYSpl[0]);
			        
			        XYInfo.pf.x = ConvertFloat(sInfoXYSpl[1]);
			        XYInfo.pf.y = ConvertFloat(sInfoXYSpl[2]);
			        
			        XYInfo.iAllViewWidth = ConvertInt(sInfoXYSpl[3]);
			        XYInfo.iAllViewHeight = ConvertInt(sInfoXYSpl[4]);
    				
	    			BInfo.XYList.add(XYInfo);
    			}
  		    }
  		  
			boolean bInitXY = false;
			if(BInfo.XYList.size() == 0){
				BInfo.XYList.add(XYBuffInfo);
				bInitXY = true;
			}
			
			BInfo.iXYWriteCount = BInfo.XYList.size();
			if(bInitXY){
				BInfo.iXYWriteCount = 0;
			}
        }
	}

	public static void load_preferences_Line(SharedPreferences prefRef){
		
		String BName = getBName();
		if (PgCommon.PgInfo.StateStyle == PgCommonConstants.StateInfo.State_Board) {
			// The returned count sets the write counter, so freshly loaded lines are treated as
			// already saved.
			PgCommon.PgInfo.iLineWriteCount =
                    load_preferences_Line(prefRef, BName, PgCommon.PgInfo.LineList);
		} else {
			PgCommon.PgInfo.recordingInfo.iLineWriteCount =
                    load_preferences_Line(prefRef, BName, PgCommon.PgInfo.recordingInfo.LineList);
		}
	}
	/**
	 * Clears LineList and rebuilds it from the stored count and per-line keys; each line's point
	 * write count equals its point count, and the number of lines loaded is returned.
	 */
	public static int load_preferences_Line(SharedPreferences prefRef,final String BName,final ArrayList<PgCommon.LineInfo> LineList){		
		SharedPreferences PRef = getPrefShared(prefRef);

        LineList.clear();
		
		String sLineHead = BName + "LInfo_";
		int iLineCount =  PRef.getInt(sLineHead + "ilineCount",0);
		
        for(int iCnt = 0 ; iCnt < iLineCount  ; iCnt ++){
        	
        	String sHead = BName + "LInfo_" + String.valueOf(iCnt) + "_";
  		  
        	PgCommon.LineInfo LInfo = new PgCommon.LineInfo();
        	
        	LInfo.LineStyle = PRef.getInt(sHead + "LineStyle",LInfo.LineStyle);
        	LInfo.LineColor = PRef.getInt(sHead + "LineColor",LInfo.LineColor);
        	LInfo.LineWidth = PRef.getFloat(sHead + "LineWidth",LInfo.LineWidth);
        	
			LInfo.iAlpha =  PRef.getInt(sHead + "iAlpha", LInfo.iAlpha);
			LInfo.bStrokeFull = PRef.getBoolean(sHead + "bStrokeFull", LInfo.bStrokeFull);
        	        	
        	int iXY_Count = PRef.getInt(sHead + "XYCount",0);
	  		
	  		for(int iPostion = 0 ; iPostion < iXY_Count ; iPostion ++){
	  			PointF PF = new PointF();
	  			String sXY_Head = sHead + "XY" + String.valueOf(iPostion) + "_";
	  		    // A missing point key reads as 0, so a gap gives a point at (0,0).
	  		    PF.x = PRef.getFloat(sXY_Head + "X", 0.0f);
	  		    PF.y = PRef.getFloat(sXY_Head + "Y", 0.0f);
	  		    LInfo.PFList.add(PF);
	  		}  			  
	  	    LInfo.iPointWriteCount = LInfo.PFList.size();
	  		
	  	  LineList.add(LInfo);
        	
        }
        return LineList.size();
	}
	/**
	 * Compact line format: "LI" is "style,color,width,alpha,strokeFull" and "XY" is "x,y;" pairs.
	 */
	public static int load_preferences_Line_RecordingInfo(SharedPreferences prefRef,final String BName,final ArrayList<PgCommon.LineInfo> LineList){
		SharedPreferences PRef = getPrefShared(prefRef);

        LineList.clear();

		String sLineHead = BName + "LInfo_";
		int iLineCount =  PRef.getInt(sLineHead + "ilineCount",0);

        for(int iCnt = 0 ; iCnt < iLineCount  ; iCnt ++){
        	
        	String sHead = BName + "LInfo_" + String.valueOf(iCnt) + "_";
  		  
        	PgCommon.LineInfo LInfo = new PgCommon.LineInfo();
        	
        	String sLineInfo =  PRef.getString(sHead + "LI","");
        	sLineInfo = sLineInfo + ",,,,,,";
        	String[] sLineInfoList = sLineInfo.split(",");
        	int iCntPos = 0;
        	LInfo.LineStyle = ConvertInt(sLineInfoList[iCntPos]);
        	iCntPos ++;
        	LInfo.LineColor = ConvertInt(sLineInfoList[iCntPos]);
        	iCntPos ++;
			LInfo.LineWidth = ConvertFloat(sLineInfoList[iCntPos]);
			iCntPos ++;
			// An empty alpha field reads as 255 and an empty fill flag as false.
			if(Nsdev_stdCommon.NSDStr.isNull(sLineInfoList[iCntPos])){
				sLineInfoList[iCntPos] = "255";
			}
			LInfo.iAlpha =  ConvertInt(sLineInfoList[iCntPos]);
			iCntPos ++;
			if(Nsdev_stdCommon.NSDStr.isNull(sLineInfoList[iCntPos])){
				sLineInfoList[iCntPos] = "false";
			}
			LInfo.bStrokeFull = ConvertBoolean(sLineInfoList[iCntPos]);

	  		
	  		String sXY =  PRef.getString(sHead + "XY","");   		    		  		    
	  		if(Nsdev_stdCommon.NSDStr.isNull(sXY) == false){
	  			String[] sXYList = sXY.split(";");
	    		for(int iCnt_XY = 0 ; iCnt_XY < sXYList.length ; iCnt_XY ++){
	    			if(Nsdev_stdCommon.NSDStr.isNull(sXYList[iCnt_XY])){
	    				continue;
	    			}
			    	String[] sInfoXYSpl = sXYList[iCnt_XY].split(",");
	    			// Entries with fewer than two values are skipped rather than read as points.
	    			if(sInfoXYSpl.length < 2){
	    				continue;
	    			}
	    			PointF PF = new PointF();
			        PF.x = ConvertFloat(sInfoXYSpl[0]);
			        PF.y = ConvertFloat(sInfoXYSpl[1]);
			        LInfo.PFList.add(PF);
	    		}
	    	} 
	  	    LInfo.iPointWriteCount = LInfo.PFList.size();
	  		
	  	  LineList.add(LInfo);
        	
        }
        return LineList.size();
	}

	public static void load_preferences_OneDataInfo(SharedPreferences prefRef){
		SharedPreferences PRef = getPrefShared(prefRef);

		// These sizes are global keys shared by both sets.
		PgInfo.OneDataCheck = PRef.getBoolean("OneDataCheck", PgInfo.OneDataCheck);
		PgInfo.OneData_Width = PRef.getInt("OneData_Width", PgInfo.OneData_Width);
		PgInfo.OneData_Height = PRef.getInt("OneData_Height", PgInfo.OneData_Height);
		PgInfo.OneBall_Width = PRef.getInt("OneBall_Width", PgInfo.OneBall_Width);
		PgInfo.OneBall_Height = PRef.getInt("OneBall_Height", PgInfo.OneBall_Height);
		PgInfo.NameSize = PRef.getInt("NameSize", PgInfo.NameSize);
	}
	public static void load_preferences_CoatInfo(SharedPreferences prefRef){
		SharedPreferences PRef = getPrefShared(prefRef);

		String BName = getBName();
		
		// Board values use unprefixed keys; recording values carry the "Rec" prefix.
		if(PgInfo.StateStyle == PgCommonConstants.StateInfo.State_Board){
			PgInfo.iBackColor = PRef.getInt("iBackColor", PgInfo.iBackColor);
			PgInfo.iCoatID = PRef.getInt("iCoatID", PgInfo.iCoatID);
		}else{
			PgInfo.recordingInfo.iBackColor = PRef.getInt(BName + "iBackColor", PgInfo.recordingInfo.iBackColor);
			PgInfo.recordingInfo.MoveStartCoatID = PRef.getInt(BName + "iCoatID", PgInfo.recordingInfo.MoveStartCoatID);
		}
	}

	public static void load_preferences_Mode(SharedPreferences prefRef){
		SharedPreferences PRef = getPrefShared(prefRef);

		// Rebuilds both pen lists from the same new objects; stored keys override the defaults set
		// in the switch below.
		PgInfo.iMode = PRef.getInt("iMode", PgInfo.iMode);
        PgInfo.iModeIconBehaviorStyle = PRef.getInt("iModeIconBehaviorStyle", PgInfo.iModeIconBehaviorStyle);
        PgInfo.iPenSelectStyleUsedNo = PRef.getInt("iPenSelectStyleUsedNo", PgInfo.iPenSelectStyleUsedNo);

        PgInfo.penSelectInfoArrayList.clear();
        PgInfo.penSelectInfoViewArrayList.clear();

		// Every pen style, item move included, matching the keys written by
		// save_preferences_PenMode.
		for(int i = 0 ; i < PgCommonConstants.PenSelectStyle.Count ; i ++){
			PgCommon.PenSelectInfo PSInfo = new PgCommon.PenSelectInfo();
            PSInfo.iPenStyle = i;

			PSInfo.bVisibled = PRef.getBoolean("PSStyle_Visibled_" + String.valueOf(i), PSInfo.bVisibled);
			PSInfo.bVisibled_longClick = PRef.getBoolean("PSStyle_Visibled_longClick_" + String.valueOf(i),
                    PSInfo.bVisibled_longClick);
			//Default display order of each pen style
			int iViewNo;
			switch(i)
			{
				case PgCommonConstants.PenSelectStyle.Style_FreeLine:
					iViewNo = 1;
					break;
				case PgCommonConstants.PenSelectStyle.Style_StraightLine1:
					iViewNo = 3;
					break;
				case PgCommonConstants.PenSelectStyle.Style_StraightLine2:
					iViewNo = 4;
					break;
				case PgCommonConstants.PenSelectStyle.Style_StraightLine3:
					iViewNo = 5;
					break;
				case PgCommonConstants.PenSelectStyle.Style_Circle:
					iViewNo = 6;
					break;
                case PgCommonConstants.PenSelectStyle.Style_Ellipse:
                    iViewNo = 7;
                    break;
                case PgCommonConstants.PenSelectStyle.Style_Rectangular:
                    iViewNo = 8;
                    break;
                case PgCommonConstants.PenSelectStyle.Style_RegularTriangle:
					iViewNo = 9;
					break;
				case PgCommonConstants.PenSelectStyle.Style_Square:
					iViewNo = 10;
					break;
				case PgCommonConstants.PenSelectStyle.Style_RegularPentagon:
					iViewNo = 11;
					break;
				case PgCommonConstants.PenSelectStyle.Style_RegularHexagon:
					iViewNo = 12;
					break;
				case PgCommonConstants.PenSelectStyle.Style_RegularOctagon:
					iViewNo = 13;
					break;
				case PgCommonConstants.PenSelectStyle.Style_EraserLine:
					iViewNo = 2;
					break;
				default:
					iViewNo = 0;
					break;
			}
			PSInfo.iViewNo = PRef.getInt("PSStyle_ViewNo_" + String.valueOf(i), iViewNo);
            PgInfo.penSelectInfoArrayList.add(PSInfo);
            PgInfo.penSelectInfoViewArrayList.add(PSInfo);
		}
		// Only the view list is sorted; penSelectInfoArrayList stays in style order, which
		// save_preferences_PenMode relies on for its keys.
		Collections.sort(PgInfo.penSelectInfoViewArrayList,new PgCommon.PenSelectInfoComp_ViewNo());
	}
	public static void load_preferences_PenInfo(SharedPreferences prefRef){
		SharedPreferences PRef = getPrefShared(prefRef);

		// Replaces every pen entry; PenColor defaults to black from UsedPenInfo.
		PgInfo.usedPenInfo = new UsedPenInfo[PgCommonConstants.PenSelectStyle.Count];
		for(int iCnt = 0 ; iCnt < PgCommonConstants.PenSelectStyle.Count ; iCnt ++){
			String iStr = String.valueOf(iCnt);
			PgInfo.usedPenInfo[iCnt] = new PgCommon.UsedPenInfo();
			
			PgInfo.usedPenInfo[iCnt].iPenStyle = iCnt;			
	        PgInfo.usedPenInfo[iCnt].bUsed = PRef.getBoolean("bUsed_" + iStr, 
	        	PgInfo.usedPenInfo[iCnt].bUsed);
			PgInfo.usedPenInfo[iCnt].PenColor = PRef.getInt("PenColor_" + iStr, 
				PgInfo.usedPenInfo[iCnt].PenColor);
			// The shapes default to half alpha and filled strokes, the eraser to width 50; these
			// defaults are set before the stored values so stored ones win.
			switch(iCnt)
	    	{
				case PgCommonConstants.PenSelectStyle.Style_Circle:
				case PgCommonConstants.PenSelectStyle.Style_Ellipse:
				case PgCommonConstants.PenSelectStyle.Style_Rectangular:
				case PgCommonConstants.PenSelectStyle.Style_RegularTriangle:
				case PgCommonConstants.PenSelectStyle.Style_Square:
				case PgCommonConstants.PenSelectStyle.Style_RegularPentagon:
				case PgCommonConstants.PenSelectStyle.Style_RegularHexagon:
				case PgCommonConstants.PenSelectStyle.Style_RegularOctagon:
					PgInfo.usedPenInfo[iCnt].iAlpha = 128;
					PgInfo.usedPenInfo[iCnt].bStrokeFull = true;
					break;
				case PgCommonConstants.PenSelectStyle.Style_EraserLine:
					PgInfo.usedPenInfo[iCnt].PenWidth = 50;
					break;
				default:
					break;
	    	}
			
			PgInfo.usedPenInfo[iCnt].PenWidth = PRef.getInt("PenWidth_" + iStr, PgInfo.usedPenInfo[iCnt].PenWidth);
			PgInfo.usedPenInfo[iCnt].iAlpha = PRef.getInt("iAlpha_" + iStr, PgInfo.usedPenInfo[iCnt].iAlpha);
			PgInfo.usedPenInfo[iCnt].bStrokeFull = PRef.getBoolean("bStrokeFull_" + iStr,
                    PgInfo.usedPenInfo[iCnt].bStrokeFull);
			
		}
	}
	
	public static void load_preferences_RunInfo(SharedPreferences prefRef){
		
		String BaseName = getBName();		
		// Board steps use prefix "Std" and recording steps "Std_Rec", e.g. count key
		// "Std_RecRList_RunInfoList_Count".
		if(PgCommon.PgInfo.StateStyle == PgCommonConstants.StateInfo.State_Board){
			load_preferences_RunListInfo(prefRef,"Std","RunInfoList",PgInfo.RunInfoList);
		}else{
			load_preferences_RunListInfo(prefRef,"Std_" + BaseName,"RunInfoList",PgInfo.recordingInfo.RunInfoList);
		}
	}
	public static void load_preferences_RecordingInfo(SharedPreferences prefRef,
                                                      PgCommon.RecordingInfo recordingInfo,int iIndex){
        // Loads only the edited part of recording iIndex (bAll false).
        load_preferences_RecordingInfo(prefRef, recordingInfo, iIndex, false);
    }
    public static void load_preferences_RecordingInfo(SharedPreferences prefRef,
                      PgCommon.RecordingInfo recordingInfo,int iIndex,boolean bAll){
		
		SharedPreferences PRef = getPrefShared(prefRef);
		
		// Every key of recording iIndex starts with "RI_<index>_"; bAll also loads the recorded
		// steps, lines and edit flag.
		String sBaseHeadList = "RI_" + String.valueOf(iIndex) + "_";

		if(bAll){
			load_preferences_RunListInfo_RecordingInfo(prefRef,sBaseHeadList,"RIList",recordingInfo.RunInfoList);
			
			load_preferences_Line_RecordingInfo(prefRef,sBaseHeadList + "LList",recordingInfo.LineList);

			recordingInfo.bEditChange = PRef.getBoolean(sBaseHeadList + "bEditChange", recordingInfo.bEditChange);
		}
		load_preferences_RunListInfo_RecordingInfo(prefRef,sBaseHeadList,"MRIList",recordingInfo.MoveRunInfoList);
		
		load_preferences_Line_RecordingInfo(prefRef,sBaseHeadList + "MLList",recordingInfo.MoveLineList);
		
		// MList is a comma list of ints; unparsable entries are dropped, e.g. "0,x,2" gives [0,2].
		recordingInfo.MoveList.clear();
		String sInfo = PRef.getString(sBaseHeadList + "MList", "");
		if(Nsdev_stdCommon.NSDStr.isNull(sInfo) == false) {
			String[] sInfos = sInfo.split(",");

			for (int i = 0; i < sInfos.length; i++) {
				if (Nsdev_stdCommon.NSDStr.isNull(sInfos[i])) {
					continue;
				}
				try {
					int iMoveIndex = Integer.parseInt(sInfos[i]);
					recordingInfo.MoveList.add(iMoveIndex);
				} catch (NumberFormatException e) {
				}
			}
		}
		
		recordingInfo.MoveStartRunIndex = PRef.getInt(sBaseHeadList + "MSRIndex", recordingInfo.MoveStartRunIndex);
		
    	// Ensures the start arrays exist, copying the board into them, before the saved start
    	// members are read over them.
    	createMoveStartBuff();
        load_preferences_MemberInfo_RecordingInfo(prefRef, false,0,0,sBaseHeadList,recordingInfo.MoveStartMInfo);
		
        sInfo = PRef.getString(sBaseHeadList + "BSInfo","");
		if (!Nsdev_stdCommon.NSDStr.isNull(sInfo)) {
			sInfo = sInfo + ",,,";
			String[] sInfos = sInfo.split(",");

			recordingInfo.MoveStartiBallCount = ConvertInt(sInfos[0]);

			recordingInfo.MoveStartBallID = ConvertInt(sInfos[1]);
		}
		
		load_preferences_Ball_RecordingInfo(prefRef, sBaseHeadList,recordingInfo.MoveStartBInfo);
		
		load_preferences_Line_RecordingInfo(
                prefRef,sBaseHeadList + "MSLList",recordingInfo.MoveStartLineList);
		
		// StartInfo is "coatId,backColor,playNo,onePicTime,".
		sInfo = PRef.getString(sBaseHeadList + "StartInfo","");
		if (!Nsdev_stdCommon.NSDStr.isNull(sInfo)) {
			sInfo = sInfo + ",,,,";
			String[] sInfos = sInfo.split(",");

		    recordingInfo.MoveStartCoatID = ConvertInt(sInfos[0]);
		    recordingInfo.iBackColor = ConvertInt(sInfos[1]);
			recordingInfo.MovePlayNo = ConvertInt(sInfos[2]);
			recordingInfo.fMovies_OnePicTime = ConvertFloat(sInfos[3]);
			
		}
	}

	//Copies the current members and balls into the recording start buffers
	public static void createMoveStartBuff(){
    	// Arrays are created once with the board lengths, so PgInfo.MInfo and PgInfo.BInfo must
    	// exist; later calls overwrite the same objects through Copy_MemberInfo and Copy_BallInfo.
    	if(PgCommon.PgInfo.recordingInfo.MoveStartMInfo == null){
    		PgCommon.PgInfo.recordingInfo.MoveStartMInfo = new MemberInfo[PgInfo.MInfo.length];
        }  
        for(int iCnt = 0 ; iCnt <  PgCommon.PgInfo.recordingInfo.MoveStartMInfo.length ; iCnt ++) {
        	if(PgCommon.PgInfo.recordingInfo.MoveStartMInfo[iCnt] == null){
        		PgCommon.PgInfo.recordingInfo.MoveStartMInfo[iCnt] = new MemberInfo();
        	}
        	Copy_MemberInfo(PgInfo.MInfo[iCnt], PgCommon.PgInfo.recordingInfo.MoveStartMInfo[iCnt]);
        }
    	if(PgCommon.PgInfo.recordingInfo.MoveStartBInfo == null){
    		PgCommon.PgInfo.recordingInfo.MoveStartBInfo = new BallInfo[PgInfo.BInfo.length];
        }
		for(int iCnt = 0 ; iCnt <  PgCommon.PgInfo.recordingInfo.MoveStartBInfo.length ; iCnt ++) {
			if(PgCommon.PgInfo.recordingInfo.MoveStartBInfo[iCnt] == null){
				PgCommon.PgInfo.recordingInfo.MoveStartBInfo[iCnt] = new BallInfo();
			}
			Copy_BallInfo(PgInfo.BInfo[iCnt],PgCommon.PgInfo.recordingInfo.MoveStartBInfo[iCnt]);
		}
	}
	
	public static void load_preferences_RunListInfo(SharedPreferences prefRef,final String sBaseHead,final String sInfoList,
	final ArrayList<PgCommon.RunInfo> List){
		SharedPreferences PRef = getPrefShared(prefRef);
		
		// e.g. base "Std" and list "RunInfoList" give count key "StdRList_RunInfoList_Count" and
		// step keys like "StdRList_RunInfoList_0RunStyle".
		String sHead = sBaseHead + "RList_" + sInfoList;
		String sInfosCount = sHead + "_" + "Count";
		int iCurrRunCount =  PRef.getInt(sInfosCount,0);
		// Cleared before reading, so exactly Count steps result; keys of higher indexes are
		// ignored.
		List.clear();       		
		for(int iCnt = 0 ; iCnt < iCurrRunCount ; iCnt ++){
  		  PgCommon.RunInfo RInfo = new PgCommon.RunInfo();
  		  
  		  load_preferences_OneRunInfo(prefRef,sHead,iCnt, RInfo);
		        		  		  
  		  List.add(RInfo);
  	  }
	}

	public static void load_preferences_RunListInfo_RecordingInfo(SharedPreferences prefRef,
	final String sBaseHead,final String sInfoList,final ArrayList<PgCommon.RunInfo> List){
		SharedPreferences PRef = getPrefShared(prefRef);
		
		String sHead = sBaseHead + "RList_" + sInfoList;
		String sInfosCount = sHead + "_" + "Count";
		int iCurrRunCount =  PRef.getInt(sInfosCount,0);
		List.clear();       		
		for(int iCnt = 0 ; iCnt < iCurrRunCount ; iCnt ++){
  		  PgCommon.RunInfo RInfo = new PgCommon.RunInfo();
  		  
  		  load_preferences_OneRunInfo_RecordingInfo(prefRef,sHead,iCnt, RInfo);
		        		  		  
  		  List.add(RInfo);
  	  }
	}
	/**
	 * Reads one step with one key per header field; positions come from "_HumanXY", a team-major
	 * list of "x,y;" pairs, and from "_BallXY".
	 */
	public static void load_preferences_OneRunInfo(SharedPreferences prefRef,final String sHead,final int iCnt, final PgCommon.RunInfo RInfo){
		SharedPreferences PRef = getPrefShared(prefRef);
		
		String sHeadRunInfos = sHead + "_" + String.valueOf(iCnt);
		RInfo.RunStyle = PRef.getInt(sHeadRunInfos + "RunStyle", RInfo.RunStyle);
		RInfo.iMemberInfo = PRef.getInt(sHeadRunInfos + "iMemberInfo", RInfo.iMemberInfo);
		RInfo.iHumanNo = PRef.getInt(sHeadRunInfos + "iHumanNo", RInfo.iHumanNo);
		RInfo.iBallInfo = PRef.getInt(sHeadRunInfos + "iBallInfo", RInfo.iBallInfo);
		RInfo.iBallID = PRef.getInt(sHeadRunInfos + "iBallID", RInfo.iBallID);
		RInfo.iGround_Before = PRef.getInt(sHeadRunInfos + "iGround_Before", RInfo.iGround_Before);
		RInfo.iGround_After = PRef.getInt(sHeadRunInfos + "iGround_After", RInfo.iGround_After);
		RInfo.iLineNo = PRef.getInt(sHeadRunInfos + "iLineNo", RInfo.iLineNo);

		for(int iCnt_M = 0 ; iCnt_M < RInfo.MemberViewInfo.length ; iCnt_M ++){
			RInfo.MemberViewInfo[iCnt_M] = PRef.getLong(sHeadRunInfos + "MemberViewInfo_"
					+ String.valueOf(iCnt_M), 0);
		}
		
		RInfo.BallViewInfo = PRef.getLong(sHeadRunInfos + "BallViewInfo", RInfo.BallViewInfo);

		{
			String sHumanDataStr = PRef.getString(sHeadRunInfos + "_HumanXY", "");
			if(!Nsdev_stdCommon.NSDStr.isNull(sHumanDataStr)){
				String[] sHumanInfos = sHumanDataStr.split(";");
				
				int iHumanStartNo = 0;
				// The entry index runs across teams, e.g. with MaxHumanCount 11, team 1 human 0
				// reads entry 11; every slot gets a new XYInfo, filled only when an entry exists.
				for (int iMemberCnt = 0; iMemberCnt < RInfo.HumanXY.length; iMemberCnt++) {
					for(int iHumanCnt = 0 ; iHumanCnt < RInfo.HumanXY[iMemberCnt].length  ; iHumanCnt ++){
						RInfo.HumanXY[iMemberCnt][iHumanCnt] = new PgCommon.XYInfo();
						if(sHumanInfos.length > iHumanStartNo){
							String[] sXYHumanSpl = (sHumanInfos[iHumanStartNo] + ",,").split(",");
							float fHX = ConvertFloat(sXYHumanSpl[0]);
							float fHY = ConvertFloat(sXYHumanSpl[1]);
							
							RInfo.HumanXY[iMemberCnt][iHumanCnt].pf = new PointF(fHX,fHY);
							// Marked as set so the formation helpers leave these positions alone.
							RInfo.HumanXY[iMemberCnt][iHumanCnt].bSetXYInitInfo = true;
						}
						iHumanStartNo++;
					}
				}
			}
		}
		{
			String sBallDataStr = PRef.getString(sHeadRunInfos + "_BallXY", "");
			if(!Nsdev_stdCommon.NSDStr.isNull(sBallDataStr)){
				String[] sBallInfos = sBallDataStr.split(";");
				
				int iBallStartNo = 0;
				for (int iBallCnt = 0; iBallCnt < RInfo.BallXY.length; iBallCnt++) {
					RInfo.BallXY[iBallCnt] = new XYInfo();
					if(sBallInfos.length > iBallStartNo){
						String[] sXYBallSpl = (sBallInfos[iBallStartNo] + ",,").split(",");
						float fHX = ConvertFloat(sXYBallSpl[0]);
						float fHY = ConvertFloat(sXYBallSpl[1]);
						
						RInfo.BallXY[iBallCnt].pf = new PointF(fHX,fHY);
						RInfo.BallXY[iBallCnt].bSetXYInitInfo  = true;
					}
					iBallStartNo++;
				}
			}
		}
	}
	/**
	 * Compact format: "_RI" holds the eight header values, "MViewInfo" the team bits, and each
	 * team has "HumanXY_<n>" entries "setfxfy,ix,iy,x,y,width,height;".
	 */
	public static void load_preferences_OneRunInfo_RecordingInfo(SharedPreferences prefRef,
	final String sHead,final int iCnt, final PgCommon.RunInfo RInfo){
		SharedPreferences PRef = getPrefShared(prefRef);
		
		String sHeadRunInfos = sHead + "_" + String.valueOf(iCnt);

		String sInfo = PRef.getString(sHeadRunInfos + "_RI", "");	
		if (!Nsdev_stdCommon.NSDStr.isNull(sInfo)) {
		sInfo = sInfo + ",,,,,,,,,";
		String[] sInfoList = sInfo.split(",");
		int iListCnt = 0;
		RInfo.RunStyle = ConvertInt(sInfoList[iListCnt]);
		iListCnt ++;
        RInfo.iMemberInfo = ConvertInt(sInfoList[iListCnt]);
        iListCnt ++;
        RInfo.iHumanNo = ConvertInt(sInfoList[iListCnt]);
        iListCnt ++;
        RInfo.iBallInfo = ConvertInt(sInfoList[iListCnt]);
        iListCnt ++;
        RInfo.iBallID = ConvertInt(sInfoList[iListCnt]);
        iListCnt ++;
        RInfo.iGround_Before = ConvertInt(sInfoList[iListCnt]);
        iListCnt ++;
        RInfo.iGround_After = ConvertInt(sInfoList[iListCnt]);
        iListCnt ++;
        RInfo.iLineNo = ConvertInt(sInfoList[iListCnt]);
		}
		
		
		String sMemberViewInfo = PRef.getString(sHeadRunInfos + "MViewInfo", "");
		if (!Nsdev_stdCommon.NSDStr.isNull(sMemberViewInfo)) {
		sMemberViewInfo = sMemberViewInfo + ",,,,";
		String[] sMemberViewInfoList = sMemberViewInfo.split(",");
		
		for(int iCnt_M = 0 ; iCnt_M < RInfo.MemberViewInfo.length ; iCnt_M ++){
			RInfo.MemberViewInfo[iCnt_M] = ConvertLong(sMemberViewInfoList[iCnt_M]);
		}
		}
		RInfo.BallViewInfo = PRef.getLong(sHeadRunInfos + "BallViewInfo", RInfo.BallViewInfo);
		
		for (int iMemberCnt = 0; iMemberCnt < PgCommonConstants.MemberInfo.Count; iMemberCnt++) {			
				
			String sHumanStr = PRef.getString(sHeadRunInfos + "HumanXY_"
							+ String.valueOf(iMemberCnt), "");

			if (Nsdev_stdCommon.NSDStr.isNull(sHumanStr) == false) {
				String[] sHumanList = sHumanStr.split(";");
				for (int iCnt_XY = 0; iCnt_XY < sHumanList.length; iCnt_XY++) {

					String[] sHumanXYList = sHumanList[iCnt_XY].split(",");
					PgCommon.XYInfo XYInfo_;
					// Existing slots are reused and missing ones created; the entry's index is the
					// human's index.
					if(RInfo.HumanXY[iMemberCnt][iCnt_XY] == null){
						RInfo.HumanXY[iMemberCnt][iCnt_XY]  = new PgCommon.XYInfo();
					}
					XYInfo_ = RInfo.HumanXY[iMemberCnt][iCnt_XY];

					int iListCnt = 0;
					XYInfo_.setfxfy = ConvertBoolean(sHumanXYList[iListCnt]);
					iListCnt ++;
					
					XYInfo_.ix_No = ConvertInt(sHumanXYList[iListCnt]);
					iListCnt ++;
					XYInfo_.iy_No = ConvertInt(sHumanXYList[iListCnt]);
					iListCnt ++;
					
					XYInfo_.pf.x = ConvertFloat(sHumanXYList[iListCnt]);
					iListCnt ++;
					XYInfo_.pf.y = ConvertFloat(sHumanXYList[iListCnt]);
					iListCnt ++;
					
					XYInfo_.iAllViewWidth = ConvertInt(sHumanXYList[iListCnt]);
					iListCnt ++;
					XYInfo_.iAllViewHeight = ConvertInt(sHumanXYList[iListCnt]);
				}
			}else{
				// Without stored data every slot is still made non-null.
				for(int iHumanCnt = 0 ; iHumanCnt < RInfo.HumanXY[iMemberCnt].length  ; iHumanCnt ++){
					if(RInfo.HumanXY[iMemberCnt][iHumanCnt] == null){
						RInfo.HumanXY[iMemberCnt][iHumanCnt] = new PgCommon.XYInfo();
					}
				}
			}
		}
		String sBallStr = PRef.getString(sHeadRunInfos + "BallXY", "");
		
		if (Nsdev_stdCommon.NSDStr.isNull(sBallStr) == false) {
			String[] sBallList = sBallStr.split(";");
			for (int iCnt_XY = 0; iCnt_XY < sBallList.length; iCnt_XY++) {

				String[] sBallXYList = sBallList[iCnt_XY].split(",");
				PgCommon.XYInfo XYInfo_;
				if(RInfo.BallXY[iCnt_XY] == null){
					RInfo.BallXY[iCnt_XY]  = new PgCommon.XYInfo();
				}
				XYInfo_ = RInfo.BallXY[iCnt_XY];

				int iListCnt = 0;
				XYInfo_.setfxfy = ConvertBoolean(sBallXYList[iListCnt]);
				iListCnt ++;

				XYInfo_.ix_No = ConvertInt(sBallXYList[iListCnt]);
				iListCnt ++;
				XYInfo_.iy_No = ConvertInt(sBallXYList[iListCnt]);
				iListCnt ++;					
				
				XYInfo_.pf.x = ConvertFloat(sBallXYList[iListCnt]);
				iListCnt ++;
				XYInfo_.pf.y = ConvertFloat(sBallXYList[iListCnt]);
				iListCnt ++;					
				
				XYInfo_.iAllViewWidth = ConvertInt(sBallXYList[iListCnt]);
				iListCnt ++;
				XYInfo_.iAllViewHeight = ConvertInt(sBallXYList[iListCnt]);
			}
		}else{
			// Same rule for balls: every slot ends non-null.
			for(int iCnt_XY = 0 ; iCnt_XY < RInfo.BallXY.length ; iCnt_XY ++){
				if(RInfo.BallXY[iCnt_XY] == null){
					RInfo.BallXY[iCnt_XY]  = new PgCommon.XYInfo();
				}
			}
		}
	}
	//Reads the formation resource: "coat" lines start a formation, "m" lines add members, "b" lines add balls
	public static void loadFormation(){
		// Replaced as a whole, so a formation number is its position in resource order.
		PgCommon.PgInfo.FormationList = new ArrayList<>();
		String[] sFormationList = ct.getResources().getStringArray(R.array.formation);

		int iCoatNo = 0;
		for(int iCnt = 0 ; iCnt < sFormationList.length ; iCnt ++) {

			String sCurrLine = sFormationList[iCnt];
			final String[] ssplInfo = sCurrLine.split(",");
			
			String sDataName = ssplInfo[0];
			
			if(isEqual(sDataName,PgCommonConstants.FormationDataKind.Kind_coat)){
				final PgCommon.FormationInfo FInfo = new PgCommon.FormationInfo();
				
				iCoatNo = Integer.parseInt(ssplInfo[1]);

				FInfo.All_split_x = Integer.parseInt(ssplInfo[2]);
				FInfo.All_split_y = Integer.parseInt(ssplInfo[3]);
				FInfo.InitMaxDispHumanCount = Integer.parseInt(ssplInfo[4]);
				
				PgCommon.PgInfo.FormationList.add(FInfo);
			}else if(isEqual(sDataName,PgCommonConstants.FormationDataKind.Kind_Member)){
				final int iCoatNo_Curr = Integer.parseInt(ssplInfo[1]);
				// Member lines count only when their coat number matches the latest coat line,
				// e.g. after "coat,2,..." a line starting "m,3" is ignored.
				if(iCoatNo == iCoatNo_Curr) {
					final PgCommon.FormationInfo FInfo = PgCommon.PgInfo.FormationList.get(PgCommon.PgInfo.FormationList.size() - 1);
					final PgCommon.FormationMemberInfo FMInfo = new PgCommon.FormationMemberInfo();
					
					// Fields 3 and 4 are "state:fraction" pairs, e.g. "1:3.5" gives State_x 1 and
					// fx 3.5; field 5 is the mark number.
					String[] ssplSubInfo = ssplInfo[3].split(":");
					FMInfo.State_x = Integer.parseInt(ssplSubInfo[0]);
					FMInfo.fx = Float.parseFloat(ssplSubInfo[1]);
					ssplSubInfo = ssplInfo[4].split(":");
					FMInfo.State_y = Integer.parseInt(ssplSubInfo[0]);
					FMInfo.fy = Float.parseFloat(ssplSubInfo[1]);
					
					FMInfo.iMarkNo = Integer.parseInt(ssplInfo[5]);
					
					FInfo.MInfoList.add(FMInfo);
				}
			}else if(isEqual(sDataName,PgCommonConstants.FormationDataKind.Kind_Ball) && iCoatNo == Integer.parseInt(ssplInfo[1])){
				final PgCommon.FormationInfo FInfo = PgCommon.PgInfo.FormationList.get(PgCommon.PgInfo.FormationList.size() - 1);
				final PgCommon.FormationMemberInfo FMInfo = new PgCommon.FormationMemberInfo();
				
				String[] ssplSubInfo = ssplInfo[3].split(":");
				FMInfo.State_x = Integer.parseInt(ssplSubInfo[0]);
				FMInfo.fx = Float.parseFloat(ssplSubInfo[1]);
				ssplSubInfo = ssplInfo[4].split(":");
				FMInfo.State_y = Integer.parseInt(ssplSubInfo[0]);
				FMInfo.fy = Float.parseFloat(ssplSubInfo[1]);

				FInfo.BInfoList.add(FMInfo);
			}
		}		
	}


	private static SharedPreferences getPrefShared(SharedPreferences prefRef){
		// A null argument selects prefShared.
		if(prefRef == null){
			return PgCommon.prefShared;
		}else{
			return prefRef;
		}
	}
	public static void save_preferences(DialogInterface.OnClickListener callback) {
		// Writes every section from index 0 without advancing write counters.
		save_preferences(PgCommonConstants.Pg_RW_Style.Style_All,null,false,false,true,false);
	}
	//iRWStyle: the PgCommonConstants.Pg_RW_Style sections to write; a team's members are written
	//with its MemberInfo flag only
	public static void save_preferences(int iRWStyle,SharedPreferences prefRef, boolean bLineMoveSet, boolean bSkipInfo,
										boolean bImmediately, boolean bGroundOnly) {		
        // Writes go to the given store or to prefShared, and are applied once at the end by
        // save_commit.
        SharedPreferences.Editor editor = null;
	    if(prefRef != null){
	    	editor = prefRef.edit();	    		    	
	    }else{
	    	editor = prefShared.edit();
	    }
	    
	    // The team section runs when any team or member flag is set and team data exists.
	    if((((iRWStyle & PgCommonConstants.Pg_RW_Style.Style_TeamInfo_myInfo) != 0) ||
		   ((iRWStyle & PgCommonConstants.Pg_RW_Style.Style_TeamInfo_PartnerInfo) != 0) ||
	       ((iRWStyle & PgCommonConstants.Pg_RW_Style.Style_MemberInfo_myInfo) != 0) ||
	       ((iRWStyle & PgCommonConstants.Pg_RW_Style.Style_MemberInfo_PartnerInfo) != 0)) && PgCommon.PgInfo.MInfo != null){
		for(int iCntMemberSet = 0 ; iCntMemberSet < PgCommon.PgInfo.MInfo.length ; iCntMemberSet ++){
		boolean bCommonEnable = false;
		boolean bCommonEnableAll = false;
		// Team 0 follows the my-info flags and team 1 the partner flags; a team flag writes only
		// the name, a member flag also the count and every human, and other teams are not written.
		if(iCntMemberSet == 0){
			if(((iRWStyle & PgCommonConstants.Pg_RW_Style.Style_TeamInfo_myInfo) != 0) || ((iRWStyle & PgCommonConstants.Pg_RW_Style.Style_MemberInfo_myInfo) != 0)){
				bCommonEnable = true;
			}
			if((iRWStyle & PgCommonConstants.Pg_RW_Style.Style_MemberInfo_myInfo) != 0){
				bCommonEnableAll = true;
			}
		}else if(iCntMemberSet == 1){
			if(((iRWStyle & PgCommonConstants.Pg_RW_Style.Style_TeamInfo_PartnerInfo) != 0) || ((iRWStyle & PgCommonConstants.Pg_RW_Style.Style_MemberInfo_PartnerInfo) != 0)){
				bCommonEnable = true;
			}
			if((iRWStyle & PgCommonConstants.Pg_RW_Style.Style_MemberInfo_PartnerInfo) != 0){
				bCommonEnableAll = true;
			}
		}
		if(bCommonEnable){		        	
        	String sHead = getBName() + "MInfo_" + String.valueOf(iCntMemberSet) + "_";
        	// Recording state writes the start buffer's team under the "Rec" prefix, as it is loaded.
        	PgCommon.MemberInfo MInfoSet = (PgCommon.PgInfo.StateStyle == PgCommonConstants.StateInfo.State_Board)? PgCommon.PgInfo.MInfo[iCntMemberSet] : PgCommon.PgInfo.recordingInfo.MoveStartMInfo[iCntMemberSet];
        	editor.putString(sHead + "MemberName", MInfoSet.MemberName);
        	if(bCommonEnableAll){
        		editor.putInt(sHead + "iMemberCount", MInfoSet.iMemberCount);
		        // Humans come from the same set that supplied the team name.
		        if(PgCommon.PgInfo.StateStyle == PgCommonConstants.StateInfo.State_Board){
		        	if(PgCommon.PgInfo.MInfo[iCntMemberSet].HInfo != null){
				    for(int iHumanCnt = 0 ; iHumanCnt < PgCommon.PgInfo.MInfo[iCntMemberSet].HInfo.length ; iHumanCnt ++){
				        PgCommon.HumanInfo HInfo = PgCommon.PgInfo.MInfo[iCntMemberSet].HInfo[iHumanCnt];
				        // bLineMoveSet is passed as bLastXYOnly and bImmediately as bWriteAll, so
				        // these flags change meaning inside save_preferences_OneMember.
				        save_preferences_OneMember( iCntMemberSet, iHumanCnt, HInfo, 
	                            editor, bLineMoveSet,bSkipInfo,bImmediately,bGroundOnly);
					}
		        	}
				}else if(PgCommon.PgInfo.recordingInfo.MoveStartMInfo[iCntMemberSet].HInfo != null){
					for(int iHumanCnt = 0 ; iHumanCnt < PgCommon.PgInfo.recordingInfo.MoveStartMInfo[iCntMemberSet].HInfo.length ; iHumanCnt ++){
				        PgCommon.HumanInfo HInfo = PgCommon.PgInfo.recordingInfo.MoveStartMInfo[iCntMemberSet].HInfo[iHumanCnt];
				        save_preferences_OneMember( iCntMemberSet, iHumanCnt, HInfo, 
	                            editor, bLineMoveSet,bSkipInfo,bImmediately,bGroundOnly);
					}
				}
        	}
        	}
		}
		}
		// Ball count and picture id go under the board or "Rec" prefix.
		if((iRWStyle & PgCommonConstants.Pg_RW_Style.Style_BallInfo) != 0){
			if(PgCommon.PgInfo.StateStyle == PgCommonConstants.StateInfo.State_Board){
	    		editor.putInt("iBallCount", PgCommon.PgInfo.iBallCount);		
	    		editor.putInt("iBallPicNo", PgCommon.PgInfo.iBallID);
			}else{
	    		String sBaseHead = getBName();
		    	editor.putInt(sBaseHead + "iBallCount", PgCommon.PgInfo.recordingInfo.MoveStartiBallCount);		
	    		editor.putInt(sBaseHead + "iBallPicNo", PgCommon.PgInfo.recordingInfo.MoveStartBallID);
			}
	    		
	    	if(PgCommon.PgInfo.StateStyle == PgCommonConstants.StateInfo.State_Board){
	        	if(PgCommon.PgInfo.BInfo != null){
	        	for(int iCnt = 0 ; iCnt < PgCommon.PgInfo.BInfo.length ; iCnt ++){
				// bImmediately here means every position is written from index 0.
				save_preferences_OneBall(iCnt,PgCommon.PgInfo.BInfo[iCnt], editor, bImmediately);
	            }
	        	}
			}else if(PgCommon.PgInfo.recordingInfo.MoveStartBInfo != null){
	        	for(int iCnt = 0 ; iCnt < PgCommon.PgInfo.recordingInfo.MoveStartBInfo.length ; iCnt ++){
				save_preferences_OneBall(iCnt,PgCommon.PgInfo.recordingInfo.MoveStartBInfo[iCnt], editor, bImmediately);
	            }
			}
	    	
	    }
	    
		// Lines below the write counter are already stored, so normally only newer lines are
		// written.
		if((iRWStyle & PgCommonConstants.Pg_RW_Style.Style_LineInfo) != 0){

			String sHead = getBName() + "LInfo_";

			int iWriteCount = 0;
			int iAllWriteCount = 0;
			
			if(PgCommon.PgInfo.StateStyle == PgCommonConstants.StateInfo.State_Board){
				iAllWriteCount =PgCommon.PgInfo.LineList.size();
				iWriteCount = PgCommon.PgInfo.iLineWriteCount;
			}else{
				iAllWriteCount =PgCommon.PgInfo.recordingInfo.LineList.size();
				iWriteCount = PgCommon.PgInfo.recordingInfo.iLineWriteCount;
			}
			// bLineMoveSet stores a count of 0, so later loads read no lines for this set.
			if(bLineMoveSet){
				iAllWriteCount = 0;
			}
			editor.putInt(sHead + "ilineCount", iAllWriteCount);
			// Rewriting from 0 also leaves the write counters unchanged below.
			if(bImmediately){
				iWriteCount = 0;				
			}
			//Only lines not yet written are saved unless everything is requested
			for(int iCnt = iWriteCount ; iCnt < iAllWriteCount ; iCnt ++){
				
				PgCommon.LineInfo sLInfo = null;
				
				if(PgCommon.PgInfo.StateStyle == PgCommonConstants.StateInfo.State_Board){
					sLInfo = PgCommon.PgInfo.LineList.get(iCnt);
				}else{
					sLInfo = PgCommon.PgInfo.recordingInfo.LineList.get(iCnt);
				}
				
				String sHeadLIInfos = sHead + String.valueOf(iCnt) + "_";
				editor.putInt(sHeadLIInfos + "LineStyle", sLInfo.LineStyle);
				editor.putInt(sHeadLIInfos + "LineColor", sLInfo.LineColor);
				editor.putFloat(sHeadLIInfos + "LineWidth", sLInfo.LineWidth);
				
				editor.putInt(sHeadLIInfos + "iAlpha", sLInfo.iAlpha);
				editor.putBoolean(sHeadLIInfos + "bStrokeFull", sLInfo.bStrokeFull);

				int iXYWriteCount_Size = sLInfo.PFList.size();
				editor.putInt(sHeadLIInfos + "XYCount",iXYWriteCount_Size);
				
				// Points are appended too, e.g. a line with 5 saved and 8 current points writes
				// XY5 to XY7 only.
				int iPointWriteCount = sLInfo.iPointWriteCount;
				if(bImmediately){
					iPointWriteCount = 0;
				}
		        for(int iSubCnt = iPointWriteCount ; iSubCnt < iXYWriteCount_Size ; iSubCnt ++){
		        	PointF sPF = sLInfo.PFList.get(iSubCnt);
			    	String HeadXY = sHeadLIInfos + "XY" + String.valueOf(iSubCnt) + "_";
			    	editor.putFloat(HeadXY + "X", sPF.x);
			    	editor.putFloat(HeadXY + "Y", sPF.y);
				}
		        // Counters advance only after an incremental write.
		        if(!bImmediately){
		        	sLInfo.iPointWriteCount = sLInfo.PFList.size();
		        }
			}
			if(!bImmediately){
				if(PgCommon.PgInfo.StateStyle == PgCommonConstants.StateInfo.State_Board){
					PgCommon.PgInfo.iLineWriteCount = PgCommon.PgInfo.LineList.size();
				}else{
					 PgCommon.PgInfo.recordingInfo.iLineWriteCount = PgCommon.PgInfo.recordingInfo.LineList.size();
				}
			}
		}

        if((iRWStyle & PgCommonConstants.Pg_RW_Style.Style_OneSizeInfo) != 0){
            editor.putBoolean("OneDataCheck", PgInfo.OneDataCheck);
			editor.putInt("OneData_Width", PgInfo.OneData_Width);
			editor.putInt("OneData_Height", PgInfo.OneData_Height);
			editor.putInt("OneBall_Width", PgInfo.OneBall_Width);
			editor.putInt("OneBall_Height", PgInfo.OneBall_Height);
			editor.putInt("NameSize", PgInfo.NameSize);
		}
		
        if((iRWStyle & PgCommonConstants.Pg_RW_Style.Style_CoatInfo) != 0){
			if(PgCommon.PgInfo.StateStyle == PgCommonConstants.StateInfo.State_Board){
				editor.putInt("iBackColor", PgInfo.iBackColor);
				editor.putInt("iCoatID", PgInfo.iCoatID);		
			}else{
				String sBaseHead = getBName();
				editor.putInt(sBaseHead + "iBackColor", PgInfo.recordingInfo.iBackColor);
				editor.putInt(sBaseHead + "iCoatID", PgInfo.recordingInfo.MoveStartCoatID);
			}
		}
        
        if((iRWStyle & PgCommonConstants.Pg_RW_Style.Style_ModeInfo) != 0){
            // Writes mode and pen-select keys, and applies the editor itself through save_commit.
            save_preferences_PenMode(editor);
		}
        
        // usedPenInfo must be loaded, since its length drives this loop.
        if((iRWStyle & PgCommonConstants.Pg_RW_Style.Style_PenInfo) != 0){
			for(int iCnt = 0 ; iCnt < PgCommon.PgInfo.usedPenInfo.length ; iCnt ++){
				String iStr = String.valueOf(iCnt);
				
				editor.putBoolean("bUsed_" + iStr,PgCommon.PgInfo.usedPenInfo[iCnt].bUsed);
				editor.putInt("PenColor_" + iStr,PgCommon.PgInfo.usedPenInfo[iCnt].PenColor);
				editor.putInt("PenWidth_" + iStr,PgCommon.PgInfo.usedPenInfo[iCnt].PenWidth);
				editor.putInt("iAlpha_" + iStr,PgCommon.PgInfo.usedPenInfo[iCnt].iAlpha);
				editor.putBoolean("bStrokeFull_" + iStr,PgCommon.PgInfo.usedPenInfo[iCnt].bStrokeFull);
			}
		}
		
		if((iRWStyle & PgCommonConstants.Pg_RW_Style.Style_RunInfo) != 0){		
			if(PgCommon.PgInfo.StateStyle == PgCommonConstants.StateInfo.State_Board){
				save_preferences_RunListInfo(editor, "Std" ,"RunInfoList", PgCommon.PgInfo.RunInfoList);  
			}else{
				save_preferences_RunListInfo(editor, "Std_" + getBName() ,"RunInfoList", PgCommon.PgInfo.recordingInfo.RunInfoList);
			}
		}
		// Move steps always use the "Moves_" prefix, whatever the state.
		if((iRWStyle & PgCommonConstants.Pg_RW_Style.Style_MovesInfo) != 0){
			save_preferences_RunListInfo(editor,"Moves_","MoveRunInfoList",
				PgCommon.PgInfo.recordingInfo.MoveRunInfoList);
		}
	    
		editor.putBoolean("bFullScreen", PgCommon.PgInfo.bFullScreen);
		
		// The data version written is always UsedDataVersion.
		editor.putInt("UsedDataVersion", PgCommonConstants.UsedDataVersion);

		// Records that a save has happened; load_preferences_InitSave reads it.
		editor.putBoolean("bInitSave", true);
		
	    save_commit(editor);

		// State values are written through a separate editor on prefShared.
		save_preferences_State();
	}
	
	/**
	 * Writes both sets in full by passing the "" or "Rec" prefix explicitly, so StateStyle is
	 * never changed; write counters stay as they are because every write is full.
	 */
	public static void save_preferences_all(SharedPreferences prefRef){		
	    SharedPreferences.Editor editor = null;

		if(prefRef != null){
			editor = prefRef.edit();
	    }else{
	    	editor = prefShared.edit();
	    }
	    
		// Members use their own editor, applied by save_preferences_OneMember after each human.
		save_preferences_MemberAll(prefRef);

		String sBaseHead = "";
		editor.putInt(sBaseHead + "iBallCount", PgCommon.PgInfo.iBallCount);		
		editor.putInt(sBaseHead + "iBallPicNo", PgCommon.PgInfo.iBallID);
		
		sBaseHead = PgCommon.BName_LoadSave;
		editor.putInt(sBaseHead + "iBallCount", PgCommon.PgInfo.recordingInfo.MoveStartiBallCount);		
		editor.putInt(sBaseHead + "iBallPicNo", PgCommon.PgInfo.recordingInfo.MoveStartBallID);
		
        for(int iCnt = 0 ; iCnt < PgCommon.PgInfo.BInfo.length ; iCnt ++){
			save_preferences_OneBall(iCnt,PgCommon.PgInfo.BInfo[iCnt], editor, true,"");
        }
    	for(int iCnt = 0 ; iCnt < PgCommon.PgInfo.recordingInfo.MoveStartBInfo.length ; iCnt ++){
    		save_preferences_OneBall(iCnt,PgCommon.PgInfo.recordingInfo.MoveStartBInfo[iCnt], editor, true,PgCommon.BName_LoadSave);
        }
    	
    	// Pass 0 writes board lines unprefixed, pass 1 recording lines under "Rec".
    	for(int iCntDataSet = 0 ; iCntDataSet < 2 ; iCntDataSet ++){
    		String sHead = "";
    		if(iCntDataSet != 0){
				sHead = BName_LoadSave;
			}

			sHead = sHead + "LInfo_";
			int iAllWriteCount = 0;

			if(iCntDataSet == 0){
				iAllWriteCount =PgCommon.PgInfo.LineList.size();
			}else{
				iAllWriteCount =PgCommon.PgInfo.recordingInfo.LineList.size();
			}

			editor.putInt(sHead + "ilineCount", iAllWriteCount);
			for(int iCnt = 0 ; iCnt < iAllWriteCount ; iCnt ++){

				PgCommon.LineInfo sLInfo = null;

				if(iCntDataSet == 0){
					sLInfo = PgCommon.PgInfo.LineList.get(iCnt);
				}else{
					sLInfo = PgCommon.PgInfo.recordingInfo.LineList.get(iCnt);
				}

				String sHeadLIInfos = sHead + String.valueOf(iCnt) + "_";
				editor.putInt(sHeadLIInfos + "LineStyle", sLInfo.LineStyle);
				editor.putInt(sHeadLIInfos + "LineColor", sLInfo.LineColor);
				editor.putFloat(sHeadLIInfos + "LineWidth", sLInfo.LineWidth);

				editor.putInt(sHeadLIInfos + "iAlpha", sLInfo.iAlpha);
				editor.putBoolean(sHeadLIInfos + "bStrokeFull", sLInfo.bStrokeFull);

				int iXYWriteCount_Size = sLInfo.PFList.size();
				editor.putInt(sHeadLIInfos + "XYCount",iXYWriteCount_Size);

				for(int iSubCnt = 0 ; iSubCnt < iXYWriteCount_Size ; iSubCnt ++){
					PointF sPF = sLInfo.PFList.get(iSubCnt);
			    	String HeadXY = sHeadLIInfos + "XY" + String.valueOf(iSubCnt) + "_";
			    	editor.putFloat(HeadXY + "X", sPF.x);
			    	editor.putFloat(HeadXY + "Y", sPF.y);
				}
			}
    	}

		editor.putBoolean("OneDataCheck", PgInfo.OneDataCheck );				
		editor.putInt("OneData_Width", PgInfo.OneData_Width);
		editor.putInt("OneData_Height", PgInfo.OneData_Height);
		editor.putInt("OneBall_Width", PgInfo.OneBall_Width);
		editor.putInt("OneBall_Height", PgInfo.OneBall_Height);
		editor.putInt("NameSize", PgInfo.NameSize);
		
		sBaseHead = "";
		editor.putInt(sBaseHead + "iBackColor", PgInfo.iBackColor);
		editor.putInt(sBaseHead + "iCoatID", PgInfo.iCoatID);		
		
		sBaseHead = PgCommon.BName_LoadSave;
		editor.putInt(sBaseHead + "iBackColor", PgInfo.recordingInfo.iBackColor);
		editor.putInt(sBaseHead + "iCoatID", PgInfo.recordingInfo.MoveStartCoatID);
		
        // Pen-select settings are global, so they are written once for both sets.
        save_preferences_PenMode(editor);

    	for(int iCnt = 0 ; iCnt < PgCommon.PgInfo.usedPenInfo.length ; iCnt ++){
			String iStr = String.valueOf(iCnt);
			
			editor.putBoolean("bUsed_" + iStr,PgCommon.PgInfo.usedPenInfo[iCnt].bUsed);
			editor.putInt("PenColor_" + iStr,PgCommon.PgInfo.usedPenInfo[iCnt].PenColor);
			editor.putInt("PenWidth_" + iStr,PgCommon.PgInfo.usedPenInfo[iCnt].PenWidth);
			editor.putInt("iAlpha_" + iStr,PgCommon.PgInfo.usedPenInfo[iCnt].iAlpha);
			editor.putBoolean("bStrokeFull_" + iStr,PgCommon.PgInfo.usedPenInfo[iCnt].bStrokeFull);
		}
    	
		save_preferences_RunListInfo(editor, "Std" ,"RunInfoList", PgCommon.PgInfo.RunInfoList);
		save_preferences_RunListInfo(editor, "Std_" + BName_LoadSave ,"RunInfoList", PgCommon.PgInfo.recordingInfo.RunInfoList);

		save_preferences_RunListInfo(editor,"Moves_","MoveRunInfoList",
			PgCommon.PgInfo.recordingInfo.MoveRunInfoList);
		
		editor.putBoolean("bFullScreen", PgCommon.PgInfo.bFullScreen);

		editor.putInt("UsedDataVersion", PgCommonConstants.UsedDataVersion);
		editor.putBoolean("bInitSave", true);

	    save_commit(editor);

		save_preferences_State();
	}
	
	public static void save_preferences_PenMode(SharedPreferences prefRef){
		SharedPreferences.Editor editor;
		if(prefRef != null){
			editor = prefRef.edit();
		}else{
			editor = prefShared.edit();
		}
		save_preferences_PenMode(editor);
	}
	/**
	 * Keys use the list position, which equals the pen style because load_preferences_Mode adds
	 * entries in style order.
	 */
	public static void save_preferences_PenMode(SharedPreferences.Editor editor){
		editor.putInt("iModeIconBehaviorStyle", PgCommon.PgInfo.iModeIconBehaviorStyle);
		editor.putInt("iPenSelectStyleUsedNo", PgCommon.PgInfo.iPenSelectStyleUsedNo);
		int iSize = PgCommon.PgInfo.penSelectInfoArrayList.size();
		for(int iCnt = 0 ; iCnt < iSize ; iCnt ++){
			PgCommon.PenSelectInfo PSInfo = PgCommon.PgInfo.penSelectInfoArrayList.get(iCnt);
            editor.putBoolean("PSStyle_Visibled_" + String.valueOf(iCnt), PSInfo.bVisibled);
            editor.putBoolean("PSStyle_Visibled_longClick_" + String.valueOf(iCnt),
                    PSInfo.bVisibled_longClick);
            editor.putInt("PSStyle_ViewNo_" + String.valueOf(iCnt), PSInfo.iViewNo);
		}
		save_commit(editor);
	}
	public static void save_preferences_State(){
	    // Always uses prefShared, whichever store other saves used.
	    SharedPreferences.Editor editor = prefShared.edit();
        editor.putInt("StateStyle", PgCommon.PgInfo.StateStyle);
		editor.putInt("StateAnimeStyle", PgCommon.PgInfo.StateAnimeStyle);
		editor.putInt("StateAnimeState", PgCommon.PgInfo.StateAnimeState);
		editor.putInt("AnimePlayIconStyle", PgCommon.PgInfo.AnimePlayIconStyle);
		editor.putInt("RecordingFrameStyle", PgCommon.PgInfo.RecordingFrameStyle);
		editor.putInt("RecordingStartMoveListSize", PgCommon.PgInfo.RecordingStartMoveListSize);
        save_commit(editor);
	}

	/**
	 * Compact line format read by load_preferences_Line_RecordingInfo; e.g. a red, width 6 line
	 * with style 0 gives LI "0,-65536,6.0,255,false" and XY "1.0,2.0;3.0,4.0;"; the editor is not
	 * applied here.
	 */
	public static void save_preferences_Line_RecordingInfo(SharedPreferences.Editor editor,final String BaseHead,final ArrayList<PgCommon.LineInfo> LineList){
		if(editor == null){
			editor = prefShared.edit();
		}
		String sHead = BaseHead + "LInfo_";
		int iLineCount = LineList.size();
		editor.putInt(sHead + "ilineCount",iLineCount);
		
		for(int iPostion = 0 ; iPostion < iLineCount ; iPostion ++){
			
			String sHeadLIInfos = BaseHead + "LInfo_" + String.valueOf(iPostion) + "_";
			
			PgCommon.LineInfo LineInfo = LineList.get(iPostion);
			
        	String SLineInfo = String.valueOf(LineInfo.LineStyle)  + ",";
        	SLineInfo = SLineInfo + String.valueOf(LineInfo.LineColor)  + ",";
        	SLineInfo = SLineInfo + String.valueOf(LineInfo.LineWidth)  + ",";
        	SLineInfo = SLineInfo + String.valueOf(LineInfo.iAlpha)  + ",";
        	SLineInfo = SLineInfo + String.valueOf(LineInfo.bStrokeFull);
        	
        	editor.putString(sHeadLIInfos + "LI", SLineInfo);

			int iAllWriteCount = LineInfo.PFList.size();
			editor.putInt(sHeadLIInfos + "XYCount",iAllWriteCount);

			String sXY = "";
	        for(int iSubCnt = 0 ; iSubCnt < iAllWriteCount ; iSubCnt ++){
	        	PointF sPF = LineInfo.PFList.get(iSubCnt);

	        	sXY = sXY +  (String.valueOf(sPF.x) + "," 
			    + String.valueOf(sPF.y) + ";");
			}
			editor.putString(sHeadLIInfos + "XY", sXY);
    	}
	}
	/**
	 * Writes both member sets in full, board unprefixed and recording under "Rec"; a null set is
	 * skipped.
	 */
	public static void save_preferences_MemberAll(SharedPreferences prefRef){
		SharedPreferences.Editor editor = null;
    	if(prefRef != null){
    		editor = prefRef.edit();
    	}else{
    		editor = prefShared.edit();
    	}
		
		for(int iCntDataSet = 0 ; iCntDataSet < 2 ; iCntDataSet ++){

        	String sHeadHInfo = "";

			PgCommon.MemberInfo[] MInfoAllList = null;
			
    		if(iCntDataSet == 0){
				MInfoAllList = PgCommon.PgInfo.MInfo;
			}
    		if(iCntDataSet == 1){
				sHeadHInfo = PgCommon.BName_LoadSave;
				MInfoAllList = PgCommon.PgInfo.recordingInfo.MoveStartMInfo;
    		}
			if(MInfoAllList != null){
			for(int iCntMember = 0 ; iCntMember < MInfoAllList.length ; iCntMember ++){
	    	PgCommon.MemberInfo MInfo = MInfoAllList[iCntMember];
        		String sHead = sHeadHInfo + "MInfo_" + String.valueOf(iCntMember) + "_";
        		editor.putString(sHead + "MemberName", MInfo.MemberName);

        		editor.putInt(sHead + "iMemberCount", MInfo.iMemberCount);
        		
        		if(MInfo.HInfo != null){
    				for(int iCntHumanInfoList = 0 ;iCntHumanInfoList < MInfo.HInfo.length; 
    						iCntHumanInfoList ++){
				        PgCommon.HumanInfo HInfo =  MInfo.HInfo[iCntHumanInfoList];
				        
						save_preferences_OneMember( iCntMember, iCntHumanInfoList, HInfo, 
	                    		editor, false,false,true,false,sHeadHInfo);
					}
        		}
	        }
			}
    	}
	}

	public static void save_preferences_OneMember(final int iMemberNo,final int iHumanNo,final HumanInfo HInfo,
			SharedPreferences.Editor editor, boolean bLastXYOnly, boolean bSkipInfo, boolean bWriteAll, boolean bGroundOnly){
		// Uses the key prefix of the current state.
		save_preferences_OneMember(iMemberNo, iHumanNo, HInfo, editor, bLastXYOnly, bSkipInfo, bWriteAll, bGroundOnly, getBName());
	}
	//An editor passed in by the caller is applied here; one created locally is not
	public static void save_preferences_OneMember(final int iMemberNo,final int iHumanNo,final HumanInfo HInfo,
			SharedPreferences.Editor editor, boolean bLastXYOnly, boolean bSkipInfo, boolean bWriteAll, boolean bGroundOnly,
			final String BName){
		SharedPreferences.Editor editorRef;
		boolean bCommit;
		if(editor == null){
			editorRef = prefShared.edit();
			bCommit = false;
		}else{
			editorRef = editor;
			bCommit = true;
		}
		// e.g. team 1 human 2 on the board gives prefix "MInfo_1HInfo_2_".
		String sHeadHInfo = BName + "MInfo_" + String.valueOf(iMemberNo) + "HInfo_" + String.valueOf(iHumanNo) + "_";
		// bGroundOnly only has an effect when bSkipInfo is set.
		if(!bSkipInfo){
			editorRef.putString(sHeadHInfo + "sName", HInfo.sName);
			editorRef.putInt(sHeadHInfo + "iMarkNo", HInfo.iMarkNo);
			editorRef.putInt(sHeadHInfo + "iColor", HInfo.iColor);
			editorRef.putInt(sHeadHInfo + "iStringColor", HInfo.iStringColor);
			editorRef.putInt(sHeadHInfo + "iGround", HInfo.iGround);
		}else if(bGroundOnly){
			editorRef.putInt(sHeadHInfo + "iGround", HInfo.iGround);
		}
		int iSize = HInfo.XYList.size();
		// Last-only mode stores the current position as entry 0 with a count of 1, so a later load
		// sees just that position.
		if(bLastXYOnly){
			if(iSize >= 1){
				editorRef.putInt(sHeadHInfo + "iXYCount", 1);
				XYInfo XYInfo = HInfo.XYList.get(iSize - 1);
				if(XYInfo != null){
					String sXY_Head = "XY_" + String.valueOf(0) + "_";
					editorRef.putBoolean(sHeadHInfo + sXY_Head + "setfxfy", XYInfo.setfxfy);
					editorRef.putBoolean(sHeadHInfo + sXY_Head + "bSetXYInitInfo", XYInfo.bSetXYInitInfo);
					editorRef.putInt(sHeadHInfo + sXY_Head + "ix_No", XYInfo.ix_No);
					editorRef.putInt(sHeadHInfo + sXY_Head + "iy_No", XYInfo.iy_No);
					editorRef.putFloat(sHeadHInfo + sXY_Head + "fx", XYInfo.pf.x);
					editorRef.putFloat(sHeadHInfo + sXY_Head + "fy", XYInfo.pf.y);
					editorRef.putInt(sHeadHInfo + sXY_Head + "iAllViewWidth", XYInfo.iAllViewWidth);
					editorRef.putInt(sHeadHInfo + sXY_Head + "iAllViewHeight", XYInfo.iAllViewHeight);
				}
			}else{
				editorRef.putInt(sHeadHInfo + "iXYCount", 0);
			}
		}else{
			editorRef.putInt(sHeadHInfo + "iXYCount", iSize);
			// Incremental mode starts after the saved entries, e.g. 3 saved of 5 writes XY_3_ and
			// XY_4_, then the counter becomes 5.
			int iStart = bWriteAll ? 0 : HInfo.iXYWriteCount;
			for(int iCnt_XY = iStart ; iCnt_XY < iSize ; iCnt_XY ++){
				XYInfo XYInfo = HInfo.XYList.get(iCnt_XY);
				if(XYInfo != null){
					String sXY_Head = "XY_" + String.valueOf(iCnt_XY) + "_";
					editorRef.putBoolean(sHeadHInfo + sXY_Head + "setfxfy", XYInfo.setfxfy);
					editorRef.putBoolean(sHeadHInfo + sXY_Head + "bSetXYInitInfo", XYInfo.bSetXYInitInfo);
					editorRef.putInt(sHeadHInfo + sXY_Head + "ix_No", XYInfo.ix_No);
					editorRef.putInt(sHeadHInfo + sXY_Head + "iy_No", XYInfo.iy_No);
					editorRef.putFloat(sHeadHInfo + sXY_Head + "fx", XYInfo.pf.x);
					editorRef.putFloat(sHeadHInfo + sXY_Head + "fy", XYInfo.pf.y);
					editorRef.putInt(sHeadHInfo + sXY_Head + "iAllViewWidth", XYInfo.iAllViewWidth);
					editorRef.putInt(sHeadHInfo + sXY_Head + "iAllViewHeight", XYInfo.iAllViewHeight);
				}
			}
			if(!bWriteAll){
				HInfo.iXYWriteCount = HInfo.XYList.size();
			}
		}
		if(bCommit){
			save_commit(editorRef);
		}
	}

	public static void save_preferences_OneMember_RecordingInfo(final int iMemberNo,final int iHumanNo,final HumanInfo HInfo,
			SharedPreferences.Editor editor, boolean bLastXYOnly, boolean bSkipInfo, boolean bWriteAll, boolean bGroundOnly,
			final String BName){
		boolean bCommit;
		if(editor == null){
			editor = prefShared.edit();
			bCommit = false;
		}else{
			bCommit = true;
		}
		String sHeadHInfo = BName + "MInfo_" + String.valueOf(iMemberNo) + "HInfo_" + String.valueOf(iHumanNo) + "_";
		editor.putString(sHeadHInfo + "sName", HInfo.sName);
		// e.g. mark 1, colour -65536, text colour -1 and ground 1 give Info "1,-65536,-1,1,".
		String sInfo = String.valueOf(HInfo.iMarkNo) + ",";
		sInfo = sInfo + String.valueOf(HInfo.iColor) + ",";
		sInfo = sInfo + String.valueOf(HInfo.iStringColor) + ",";
		sInfo = sInfo + String.valueOf(HInfo.iGround) + ",";
		editor.putString(sHeadHInfo + "Info", sInfo);
		String sXY = "";
		int iSize = HInfo.XYList.size();
		for(int iCnt_XY = 0 ; iCnt_XY < iSize ; iCnt_XY ++){
			XYInfo XYInfo = HInfo.XYList.get(iCnt_XY);
			sXY = sXY + String.valueOf(XYInfo.setfxfy) + ",";
			sXY = sXY + String.valueOf(XYInfo.ix_No) + ",";
			sXY = sXY + String.valueOf(XYInfo.iy_No) + ",";
			sXY = sXY + String.valueOf(XYInfo.pf.x) + ",";
			sXY = sXY + String.valueOf(XYInfo.pf.y) + ",";
			sXY = sXY + String.valueOf(XYInfo.iAllViewWidth) + ",";
			sXY = sXY + String.valueOf(XYInfo.iAllViewHeight);
			sXY = sXY + ";";
		}
		editor.putString(sHeadHInfo + "XY", sXY);
		if(bCommit){
			save_commit(editor);
		}
	}

	public static void save_preferences_OneBall(final int iBallNo,final BallInfo BInfo,SharedPreferences.Editor editor,boolean bWriteAll){
		// Uses the key prefix of the current state.
		save_preferences_OneBall(iBallNo, BInfo, editor, bWriteAll, getBName());
	}
	public static void save_preferences_OneBall(final int iBallNo,final BallInfo BInfo,SharedPreferences.Editor editor,boolean bWriteAll,
			final String BName){
		boolean bCommit;
		if(editor == null){
			editor = prefShared.edit();
			bCommit = false;
		}else{
			bCommit = true;
		}
		// Same count-and-append rule as save_preferences_OneMember; grid numbers ix_No and iy_No
		// are not stored for balls.
		String sHead = BName + "BallInfo_" + String.valueOf(iBallNo) + "_";
		editor.putInt(sHead + "iGround", BInfo.iGround);
		editor.putInt(sHead + "iXYCount", BInfo.XYList.size());
		int iCnt_XY = 0;
		if(!bWriteAll){
			iCnt_XY = BInfo.iXYWriteCount;
		}
		int iSize = BInfo.XYList.size();
		for(; iCnt_XY < iSize ; iCnt_XY ++){
			XYInfo XYInfo = BInfo.XYList.get(iCnt_XY);
			String sXY_Head = "XY_" + String.valueOf(iCnt_XY) + "_";
			editor.putBoolean(sHead + sXY_Head + "setfxfy", XYInfo.setfxfy);
			editor.putBoolean(sHead + sXY_Head + "bSetXYInitInfo", XYInfo.bSetXYInitInfo);
			editor.putFloat(sHead + sXY_Head + "fx", XYInfo.pf.x);
			editor.putFloat(sHead + sXY_Head + "fy", XYInfo.pf.y);
			editor.putInt(sHead + sXY_Head + "iAllViewWidth", XYInfo.iAllViewWidth);
			editor.putInt(sHead + sXY_Head + "iAllViewHeight", XYInfo.iAllViewHeight);
		}
		if(!bWriteAll){
			BInfo.iXYWriteCount = iSize;
		}
		if(bCommit){
			save_commit(editor);
		}
	}

	/**
	 * Compact ball format read by load_preferences_Ball_RecordingInfo; "Info" carries the ground
	 * state and entry count.
	 */
	public static void save_preferences_OneBall_RecordingInfo(final int iBallNo,final BallInfo BInfo,SharedPreferences.Editor editor,
			boolean bWriteAll,final String BName){
		boolean bCommit;
		if(editor == null){
			editor = prefShared.edit();
			bCommit = false;
		}else{
			bCommit = true;
		}
		String sHead = BName + "BallInfo_" + String.valueOf(iBallNo) + "_";
		String sInfo = String.valueOf(BInfo.iGround) + ",";
		sInfo = sInfo + String.valueOf(BInfo.XYList.size()) + ",";
		editor.putString(sHead + "Info", sInfo);
		String sXY = "";
		int iSize = BInfo.XYList.size();
		for(int iCnt_XY = 0 ; iCnt_XY < iSize ; iCnt_XY ++){
			XYInfo XYInfo = BInfo.XYList.get(iCnt_XY);
			sXY = sXY + String.valueOf(XYInfo.setfxfy) + ",";
			sXY = sXY + String.valueOf(XYInfo.pf.x) + ",";
			sXY = sXY + String.valueOf(XYInfo.pf.y) + ",";
			sXY = sXY + String.valueOf(XYInfo.iAllViewWidth) + ",";
			sXY = sXY + String.valueOf(XYInfo.iAllViewHeight) + ",";
			sXY = sXY + ";";
		}
		editor.putString(sHead + "XY", sXY);
		if(bCommit){
			save_commit(editor);
		}
	}

	public static void save_preferences_RunListInfo(SharedPreferences.Editor editor,final String sBaseHead,final String sInfoList,
			final ArrayList<PgCommon.RunInfo> List){
		SharedPreferences.Editor editorRef;
		boolean bCommit;
		if(editor == null){
			editorRef = prefShared.edit();
			bCommit = false;
		}else{
			bCommit = true;
			editorRef = editor;
		}
		// Steps are written before the count, so a load reading Count steps finds all of them;
		// keys of higher indexes left from an earlier save are ignored.
		String sHead = sBaseHead + "RList_" + sInfoList;
		int iSize = List.size();
		for(int iCnt = 0 ; iCnt < iSize ; iCnt ++){
			save_preferences_OneRunInfo(editor, sHead, iCnt, List.get(iCnt));
		}
		editorRef.putInt(sHead + "_Count", List.size());
		if(bCommit){
			save_commit(editorRef);
		}
	}

	public static void save_preferences_RunListInfo_RecordingInfo(SharedPreferences.Editor editor,final String sBaseHead,
			final String sInfoList,final ArrayList<PgCommon.RunInfo> List){
		SharedPreferences.Editor editorRef;
		boolean bCommit;
		if(editor == null){
			editorRef = prefShared.edit();
			bCommit = false;
		}else{
			bCommit = true;
			editorRef = editor;
		}
		String sHead = sBaseHead + "RList_" + sInfoList;
		int iSize = List.size();
		for(int iCnt = 0 ; iCnt < iSize ; iCnt ++){
			save_preferences_OneRunInfo_RecordingInfo(editor, sHead, iCnt, List.get(iCnt));
		}
		editorRef.putInt(sHead + "_Count", List.size());
		if(bCommit){
			save_commit(editorRef);
		}
	}

	public static void save_preferences_OneRunInfo(SharedPreferences.Editor editor,final String sHead,final int iCnt,final RunInfo RInfo){
		boolean bCommit;
		if(editor == null){
			editor = prefShared.edit();
			bCommit = false;
		}else{
			bCommit = true;
		}
		String sHeadRunInfos = sHead + "_" + String.valueOf(iCnt);
		editor.putInt(sHeadRunInfos + "RunStyle", RInfo.RunStyle);
		editor.putInt(sHeadRunInfos + "iMemberInfo", RInfo.iMemberInfo);
		editor.putInt(sHeadRunInfos + "iHumanNo", RInfo.iHumanNo);
		editor.putInt(sHeadRunInfos + "iBallInfo", RInfo.iBallInfo);
		editor.putInt(sHeadRunInfos + "iBallID", RInfo.iBallID);
		editor.putInt(sHeadRunInfos + "iGround_Before", RInfo.iGround_Before);
		editor.putInt(sHeadRunInfos + "iGround_After", RInfo.iGround_After);
		editor.putInt(sHeadRunInfos + "iLineNo", RInfo.iLineNo);
		for(int iCnt_M = 0 ; iCnt_M < RInfo.MemberViewInfo.length ; iCnt_M ++){
			editor.putLong(sHeadRunInfos + "MemberViewInfo_" + String.valueOf(iCnt_M), RInfo.MemberViewInfo[iCnt_M]);
		}
		editor.putLong(sHeadRunInfos + "BallViewInfo", RInfo.BallViewInfo);
		// One "x,y;" pair per slot, team-major; empty slots write "0,0", e.g. two slots give
		// "1.0,2.0;0,0;".
		String sHumanXY = "";
		for(int iMemberCnt = 0 ; iMemberCnt < RInfo.HumanXY.length ; iMemberCnt ++){
			for(int iHumanCnt = 0 ; iHumanCnt < RInfo.HumanXY[iMemberCnt].length ; iHumanCnt ++){
				XYInfo XYInfo = RInfo.HumanXY[iMemberCnt][iHumanCnt];
				String sX;
				String sY;
				if(XYInfo != null){
					sX = String.valueOf(XYInfo.pf.x);
					sY = String.valueOf(XYInfo.pf.y);
				}else{
					sY = "0";
					sX = "0";
				}
				sHumanXY = sHumanXY + sX + "," + sY + ";";
			}
		}
		editor.putString(sHeadRunInfos + "_HumanXY", sHumanXY);
		String sBallXY = "";
		for(int iBallCnt = 0 ; iBallCnt < RInfo.BallXY.length ; iBallCnt ++){
			XYInfo XYInfo = RInfo.BallXY[iBallCnt];
			String sX;
			String sY;
			if(XYInfo != null){
				sX = String.valueOf(XYInfo.pf.x);
				sY = String.valueOf(XYInfo.pf.y);
			}else{
				sY = "0";
				sX = "0";
			}
			sBallXY = sBallXY + sX + "," + sY + ";";
		}
		editor.putString(sHeadRunInfos + "_BallXY", sBallXY);
		if(bCommit){
			save_commit(editor);
		}
	}

	/**
	 * Compact form of one step, read back by load_preferences_OneRunInfo_RecordingInfo with the
	 * same field order.
	 */
	public static void save_preferences_OneRunInfo_RecordingInfo(SharedPreferences.Editor editor,final String sHead,final int iCnt,
			final RunInfo RInfo){
		boolean bCommit;
		if(editor == null){
			editor = prefShared.edit();
			bCommit = false;
		}else{
			bCommit = true;
		}
		String sHeadRunInfos = sHead + "_" + String.valueOf(iCnt);
		String sInfo = String.valueOf(RInfo.RunStyle) + ",";
		sInfo = sInfo + String.valueOf(RInfo.iMemberInfo) + ",";
		sInfo = sInfo + String.valueOf(RInfo.iHumanNo) + ",";
		sInfo = sInfo + String.valueOf(RInfo.iBallInfo) + ",";
		sInfo = sInfo + String.valueOf(RInfo.iBallID) + ",";
		sInfo = sInfo + String.valueOf(RInfo.iGround_Before) + ",";
		sInfo = sInfo + String.valueOf(RInfo.iGround_After) + ",";
		sInfo = sInfo + String.valueOf(RInfo.iLineNo) + ",";
		editor.putString(sHeadRunInfos + "_RI", sInfo);
		String sMemberViewInfo = "";
		for(int iCnt_M = 0 ; iCnt_M < RInfo.MemberViewInfo.length ; iCnt_M ++){
			sMemberViewInfo = sMemberViewInfo + String.valueOf(RInfo.MemberViewInfo[iCnt_M]) + ",";
		}
		editor.putString(sHeadRunInfos + "MViewInfo", sMemberViewInfo);
		editor.putLong(sHeadRunInfos + "BallViewInfo", RInfo.BallViewInfo);
		for(int iMemberCnt = 0 ; iMemberCnt < RInfo.HumanXY.length ; iMemberCnt ++){
			String sHumanXY = "";
			for(int iHumanCnt = 0 ; iHumanCnt < RInfo.HumanXY[iMemberCnt].length ; iHumanCnt ++){
				XYInfo XYInfo = RInfo.HumanXY[iMemberCnt][iHumanCnt];
				// Empty slots are written as a default XYInfo so every slot has an entry and
				// indexes stay aligned.
				if(XYInfo == null){
					XYInfo = new XYInfo();
				}
				sHumanXY = sHumanXY + String.valueOf(XYInfo.setfxfy) + ",";
				sHumanXY = sHumanXY + String.valueOf(XYInfo.ix_No) + ",";
				sHumanXY = sHumanXY + String.valueOf(XYInfo.iy_No) + ",";
				sHumanXY = sHumanXY + String.valueOf(XYInfo.pf.x) + ",";
				sHumanXY = sHumanXY + String.valueOf(XYInfo.pf.y) + ",";
				sHumanXY = sHumanXY + String.valueOf(XYInfo.iAllViewWidth) + ",";
				sHumanXY = sHumanXY + String.valueOf(XYInfo.iAllViewHeight);
				sHumanXY = sHumanXY + ";";
			}
			editor.putString(sHeadRunInfos + "HumanXY_" + String.valueOf(iMemberCnt), sHumanXY);
		}
		String sBallXY = "";
		for(int iBallCnt = 0 ; iBallCnt < RInfo.BallXY.length ; iBallCnt ++){
			XYInfo XYInfo = RInfo.BallXY[iBallCnt];
			if(XYInfo == null){
				XYInfo = new XYInfo();
			}
			sBallXY = sBallXY + String.valueOf(XYInfo.setfxfy) + ",";
			sBallXY = sBallXY + String.valueOf(XYInfo.ix_No) + ",";
			sBallXY = sBallXY + String.valueOf(XYInfo.iy_No) + ",";
			sBallXY = sBallXY + String.valueOf(XYInfo.pf.x) + ",";
			sBallXY = sBallXY + String.valueOf(XYInfo.pf.y) + ",";
			sBallXY = sBallXY + String.valueOf(XYInfo.iAllViewWidth) + ",";
			sBallXY = sBallXY + String.valueOf(XYInfo.iAllViewHeight);
			sBallXY = sBallXY + ";";
		}
		editor.putString(sHeadRunInfos + "BallXY", sBallXY);
		if(bCommit){
			save_commit(editor);
		}
	}

	public static void save_preferences_RecordingInfo(SharedPreferences.Editor editor,
			PgCommon.RecordingInfo recordingInfo,int iIndex){
		save_preferences_RecordingInfo(editor, recordingInfo, iIndex, false);
	}
	/**
	 * Writes recording iIndex under "RI_<index>_": edited steps and lines, move list, start
	 * members, balls, lines and start info; bAll adds the recorded steps, lines and edit flag.
	 */
	public static void save_preferences_RecordingInfo(SharedPreferences.Editor editor,
			PgCommon.RecordingInfo recordingInfo,int iIndex,boolean bAll){
		SharedPreferences.Editor editorRef;
		boolean bCommit;
		if(editor == null){
			editorRef = prefShared.edit();
			bCommit = false;
		}else{
			bCommit = true;
			editorRef = editor;
		}
		String sBaseHeadList = "RI_" + String.valueOf(iIndex) + "_";
		if(bAll){
			save_preferences_RunListInfo_RecordingInfo(editorRef, sBaseHeadList, "RIList", recordingInfo.RunInfoList);
			save_preferences_Line_RecordingInfo(editorRef, sBaseHeadList + "LList", recordingInfo.LineList);
			editorRef.putBoolean(sBaseHeadList + "bEditChange", recordingInfo.bEditChange);
		}
		save_preferences_RunListInfo_RecordingInfo(editorRef, sBaseHeadList, "MRIList", recordingInfo.MoveRunInfoList);
		save_preferences_Line_RecordingInfo(editorRef, sBaseHeadList + "MLList", recordingInfo.MoveLineList);
		int iSize = recordingInfo.MoveList.size();
		String sMoveList = "";
		// Comma-joined without a trailing comma, e.g. [0,-1,2] gives "0,-1,2".
		for(int iCnt = 0 ; iCnt < iSize ; iCnt ++){
			if(!Nsdev_stdCommon.NSDStr.isNull(sMoveList)){
				sMoveList = sMoveList + ",";
			}
			sMoveList = sMoveList + String.valueOf(recordingInfo.MoveList.get(iCnt));
		}
		editorRef.putString(sBaseHeadList + "MList", sMoveList);
		editorRef.putInt(sBaseHeadList + "MSRIndex", recordingInfo.MoveStartRunIndex);
		int iMemberMax = recordingInfo.MoveStartMInfo.length;
		for(int iCnt = 0 ; iCnt < iMemberMax ; iCnt ++){
			String sHead = sBaseHeadList + "MInfo_" + String.valueOf(iCnt) + "_";
			editorRef.putString(sHead + "MemberName", recordingInfo.MoveStartMInfo[iCnt].MemberName);
			editorRef.putInt(sHead + "iMemberCount", recordingInfo.MoveStartMInfo[iCnt].iMemberCount);
			if(recordingInfo.MoveStartMInfo[iCnt].HInfo != null){
				int iHumanMax = recordingInfo.MoveStartMInfo[iCnt].HInfo.length;
				for(int iHumanCnt = 0 ; iHumanCnt < iHumanMax ; iHumanCnt ++){
					save_preferences_OneMember_RecordingInfo(iCnt, iHumanCnt, recordingInfo.MoveStartMInfo[iCnt].HInfo[iHumanCnt],
							editorRef, false, false, true, false, sBaseHeadList);
				}
			}
		}
		String sBallInfo = String.valueOf(recordingInfo.MoveStartiBallCount) + ",";
		sBallInfo = sBallInfo + String.valueOf(recordingInfo.MoveStartBallID) + ",";
		editorRef.putString(sBaseHeadList + "BSInfo", sBallInfo);
		// The loop length follows the board's ball array, so MoveStartBInfo must be at least as
		// long.
		if(PgInfo.BInfo != null){
			for(int iCnt = 0 ; iCnt < PgInfo.BInfo.length ; iCnt ++){
				save_preferences_OneBall_RecordingInfo(iCnt, recordingInfo.MoveStartBInfo[iCnt], editorRef, true, sBaseHeadList);
			}
		}
		save_preferences_Line_RecordingInfo(editorRef, sBaseHeadList + "MSLList", recordingInfo.MoveStartLineList);
		String sStartInfo = String.valueOf(recordingInfo.MoveStartCoatID) + ",";
		sStartInfo = sStartInfo + String.valueOf(recordingInfo.iBackColor) + ",";
		sStartInfo = sStartInfo + String.valueOf(recordingInfo.MovePlayNo) + ",";
		sStartInfo = sStartInfo + String.valueOf(recordingInfo.fMovies_OnePicTime) + ",";
		editorRef.putString(sBaseHeadList + "StartInfo", sStartInfo);
		if(bCommit){
			save_commit(editorRef);
		}
	}

	/**
	 * Writes only the edited steps and lines of recording iIndex.
	 */
	public static void save_preferences_RecordingInfo_LineInfo(SharedPreferences.Editor editor,
			PgCommon.RecordingInfo recordingInfo,int iIndex){
		boolean bCommit;
		if(editor == null){
			editor = prefShared.edit();
			bCommit = false;
		}else{
			bCommit = true;
		}
		String sBaseHeadList = "RI_" + String.valueOf(iIndex) + "_";
		save_preferences_RunListInfo_RecordingInfo(editor, sBaseHeadList, "MRIList", recordingInfo.MoveRunInfoList);
		save_preferences_Line_RecordingInfo(editor, sBaseHeadList + "MLList", recordingInfo.MoveLineList);
		if(bCommit){
			save_commit(editor);
		}
	}

	/**
	 * Key layout matches load_preferences_groudOnOffInfo, one key per cell.
	 */
	public static void save_preferences_groudOnOffInfo(int[][] groudOnOffInfo){
		SharedPreferences.Editor editor = prefShared.edit();
		for(int i = 0 ; i < groudOnOffInfo.length ; i ++){
			for(int j = 0 ; j < groudOnOffInfo[i].length ; j ++){
				editor.putInt("groudOnOffInfo_" + String.valueOf(i) + "_" + String.valueOf(j), groudOnOffInfo[i][j]);
			}
		}
		save_commit(editor);
	}

	public static void save_preferences_InitSave(){
		SharedPreferences.Editor editor = prefShared.edit();
		editor.putBoolean("bInitSave", PgInfo.bInitSave);
		save_commit(editor);
	}

	private static void save_commit(SharedPreferences.Editor editor){
		try{
			// apply queues the write and returns at once; any exception is ignored.
			editor.apply();
		}catch (Exception e){
		}
	}

    public static void setMenu_No(final Context context,
							DialogInterface.OnClickListener mThisAct,
							  final int iTitleID,final int iLvlong,final int iCnt){
		// Items read 1 to iCnt; iLvlong is 1-based, so e.g. 3 checks the third item.
		final String[] items = new String[iCnt];
		for(int i=0;i<iCnt;i++){
			items[i] = Integer.toString(i+1);
		}

		AlertDialog.Builder select = new AlertDialog.Builder(context);
		select.setTitle(iTitleID);
		select.setSingleChoiceItems(items, iLvlong-1, mThisAct);
		select.setCancelable(true);

		select.create().show();
	}
    public static void setMenu_penKind(final Context context, DialogInterface.OnClickListener mThisAct,
									   final int iTitleID, final int iLvlong, final InflaterAlertListAdapter inflaterAlertListAdapter){
		PgCommon.setLog("setMenu_penKind",0);
		// Items are the PenCount pen names; iLvlong is 0-based here, unlike setMenu_No.
		final String[] items = new String[PgCommonConstants.PenSelectStyle.PenCount];
		
		for(int i=0;i<PgCommonConstants.PenSelectStyle.PenCount;i++){
			items[i] = context.getString(MainSub.PenRelation.getIdInfo(i).nameId);
		}		
		
		AlertDialog.Builder select = new AlertDialog.Builder(context);
		select.setTitle(iTitleID);
		select.setSingleChoiceItems(items, iLvlong, mThisAct);
		select.setCancelable(true);
			
		AlertDialog alertDialog = select.create();
		
		select.setAdapter(inflaterAlertListAdapter, mThisAct);
		alertDialog.show();
        PgCommon.setLog("setMenu_penKind",2);
	}
	public static void setMenu_penWidth(Context context, DialogInterface.OnClickListener mThisAct,final int iTitleID
			, final int iLvlong){

		// Offers widths 1 to PEN_WIDTH_MAX; iLvlong is the current 1-based width.
		final String[] items = new String[PgCommonConstants.PEN_WIDTH_MAX];

		for(int i=0;i<PgCommonConstants.PEN_WIDTH_MAX ;i++){
			items[i] = Integer.toString(i+1);
		}

		AlertDialog.Builder select = new AlertDialog.Builder(context);
		select.setTitle(iTitleID);
		select.setSingleChoiceItems(items, iLvlong-1, mThisAct);
		select.setCancelable(true);

		select.create().show();
	}

	//Each entry of the resource is "alpha,name"
	public static java.util.ArrayList<MenuAlphaInfo> setMenu_penAlphaList(final Context context){
		java.util.ArrayList<MenuAlphaInfo> MenuAlphaList = new java.util.ArrayList<>();
        final String[] penAlpha_list = context.getResources().getStringArray(R.array.penAlpha_list);                                
    
        for(int iCnt = 0 ; iCnt < penAlpha_list.length ; iCnt ++){
        	
        	String penAlpha = penAlpha_list[iCnt] ;            	
        	
        	String[] sAlphaList = (penAlpha + ",,").split(",");
        	
    	  	MenuAlphaInfo MenuAlphaInfo = new MenuAlphaInfo();   
    	  	
    	  	// Index 0 is the alpha value and index 1 the shown name.
    	  	MenuAlphaInfo.iAlphaValue = Nsdev_stdCommon.NSDNumeric.ToInt(sAlphaList[0]);
    	  	MenuAlphaInfo.sName =  sAlphaList[1];
    	  	MenuAlphaList.add(MenuAlphaInfo);
    	  	
		}
	  	      	    			 
 		return MenuAlphaList;
	   	
	}
		
	public static void setMenu_penAlpha(final Context context, DialogInterface.OnClickListener mThisAct,
						final int iTitleID, final int iAlpha, final java.util.ArrayList<MenuAlphaInfo> MenuAlphaList){
		int iSize = MenuAlphaList.size();
		final String[] items = new String[iSize];
		
		int iAlphaValueInfoNo = 0;
		int iAlphaValueMaxNo = MenuAlphaList.size() - 1;
		
		//Checked from the end of the list; the smallest index whose value reaches iAlpha wins
		for(int i=0;i<iSize;i++){
			// e.g. values [255,128,64] and iAlpha 100: index 2 fails, 1 and 0 pass, so 0 is
			// selected; when none reaches iAlpha, 0 stays selected.
			items[i] = MenuAlphaList.get(i).sName;
			int iNo = iAlphaValueMaxNo - i;
			if(MenuAlphaList.get(iNo).iAlphaValue >= iAlpha){
				iAlphaValueInfoNo = iNo;
			}
		}
		AlertDialog.Builder select = new AlertDialog.Builder(context);
		select.setTitle(iTitleID);
		select.setSingleChoiceItems(items, iAlphaValueInfoNo, mThisAct);
		select.setCancelable(true);

		select.create().show();
	}
	/**
	 * Input is the vertex count, centre, radius, optional inner radius and rotation in degrees;
	 * getPolygonXY fills x and y.
	 */
	public static class PolygonXYInfo{
		double[] x = null;
		double[] y = null;
		
		int iPolygonN = 0;
	    double center_x = 0;
	    double center_y = 0;
	    double radius = 0;
	    double inner_radius = 0;
	    int iRotation = 0;
	}
    //Odd vertices use inner_radius when it is set (star shape)
    public static void getPolygonXY(PolygonXYInfo PInfo){
    		
    		PInfo.x = new double[PInfo.iPolygonN];
    		PInfo.y = new double[PInfo.iPolygonN];
    	    
    	    // e.g. 4 vertices step 90 degrees, and vertex 0 lies straight above the centre at (cx,
    	    // cy - radius) since y grows downward.
    	    double rotation_degree = (double)360 / PInfo.iPolygonN;
    	    for(int i = 0; i < PInfo.iPolygonN; i++){
    			if (((i % 2) == 0) || (PInfo.inner_radius == 0)){
    			   // Offsets are truncated to whole pixels before the centre is added.
    			   PInfo.x[i] = PInfo.center_x + (int)(Math.sin(i * rotation_degree / 180 * 3.14) * PInfo.radius);
    			   PInfo.y[i] = PInfo.center_y - (int)(Math.cos(i * rotation_degree / 180 * 3.14) * PInfo.radius);
    			}else {
    			   PInfo.x[i] = PInfo.center_x + (int)(Math.sin(i * rotation_degree / 180 * 3.14) * PInfo.inner_radius);
    			   PInfo.y[i] = PInfo.center_y - (int)(Math.cos(i * rotation_degree / 180 * 3.14) * PInfo.inner_radius);
    			}
    	    } 
    		// Rotation 0 keeps vertex 0 at the top.
    		if (PInfo.iRotation == 0) return;
    	    double rotation = PInfo.iRotation * 3.14 / 180;	// degrees to radians
    	    for(int i = 0; i < PInfo.iPolygonN; i++){
    	        double dx = PInfo.x[i] - PInfo.center_x;
    	        double dy = PInfo.y[i] - PInfo.center_y;
    	        // 2D rotation about the centre, each term truncated to an int.
    	        PInfo.x[i] = (int)(Math.cos(rotation) * dx) - (int)(Math.sin(rotation) * dy) + PInfo.center_x;
    	        PInfo.y[i] = (int)(dx * Math.sin(rotation)) + (int)(dy * Math.cos(rotation)) + PInfo.center_y;
    	    }
    }
	/**
	 * Bitmap size plus the offset that centres the mark inside it when the text is wider or taller
	 * than the mark.
	 */
	public static class SizeInfo{
		public int width;
		public int height;
		public int hosei_x;
		public int hosei_y;
	}
	public static void DrawCircle(final TextView tv, final int iPenColor , final int iColor ,
								  final HumanInfo HInfo, final XYInfo XYInfo, final ImageView bitmapImageView){
		// Fills a circle of diameter OneData_Width at XYInfo.pf plus the centring offset, draws
		// the name, and shows the bitmap in bitmapImageView or, if that is null, in HInfo.iv.
		Paint p = new Paint();
        p.setColor(iPenColor);
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);

		ImageView iv = null;
		
		if(bitmapImageView != null){
			iv = bitmapImageView;
		}else{
			iv = HInfo.iv;
		}
		
        PgCommon.SizeInfo sizeInfo = getCreateBmpSize(tv);
        
        Bitmap b = PgCommon.create_Bitmap(sizeInfo.width, sizeInfo.height);
        Canvas c = new Canvas(b);

        c.drawCircle(XYInfo.pf.x + sizeInfo.hosei_x, XYInfo.pf.y + sizeInfo.hosei_y, 
            PgCommon.PgInfo.OneData_Width / 2.0f, p);

		DrawNo(iColor,tv,c,getDispviewName(HInfo),XYInfo,0,0,0.0f,0.0f);

		iv.setImageBitmap(b);
	}
	public static void DrawSquare(final TextView tv, final int iPenColor , final int iColor ,
								  final HumanInfo HInfo, final XYInfo XYInfo, final ImageView bitmapImageView){
		// Fills a OneData_Width by OneData_Height rectangle at the centring offset; XYInfo is only
		// passed on to DrawNo.
		Paint p = new Paint();
        p.setColor(iPenColor);
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);

		ImageView iv = null;
		
		if(bitmapImageView != null){
			iv = bitmapImageView;
		}else{
			iv = HInfo.iv;
		}
		
        PgCommon.SizeInfo sizeInfo = getCreateBmpSize(tv);
        
        Bitmap b = PgCommon.create_Bitmap(sizeInfo.width, sizeInfo.height);
        Canvas c = new Canvas(b);
        
        Rect rect = new Rect();
        rect.top = sizeInfo.hosei_y;
		rect.left = sizeInfo.hosei_x;
		rect.right = PgCommon.PgInfo.OneData_Width + sizeInfo.hosei_x;
		rect.bottom = PgCommon.PgInfo.OneData_Height + sizeInfo.hosei_y;                   
        c.drawRect(rect,p);

		DrawNo(iColor,tv,c,getDispviewName(HInfo),XYInfo,0,0,0.0f,0.0f);

		iv.setImageBitmap(b);
	}
	//iStyle: the PgCommonConstants.TriangleStyle the triangle points to
	public static void DrawTriangle(final TextView tv, final int iPenColor , final int iColor ,
									final HumanInfo HInfo, final XYInfo XYInfo, final int iStyle, final ImageView bitmapImageView){
        Paint p = new Paint();
        p.setColor(iPenColor);
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
		
		ImageView iv = null;
		
		if(bitmapImageView != null){
			iv = bitmapImageView;
		}else{
			iv = HInfo.iv;
		}
		
        PgCommon.SizeInfo sizeInfo = getCreateBmpSize(tv);
        
        Bitmap b = PgCommon.create_Bitmap(sizeInfo.width, sizeInfo.height);
        Canvas c = new Canvas(b);
        
		float fCenterX = c.getWidth() / 2.0f;
		float fCenterY = c.getHeight() / 2.0f;

		//Equilateral triangle with side OneData_Width centred on the canvas
        double w = PgCommon.PgInfo.OneData_Width;
        double halfW = w / 2.0;
        // Height of an equilateral triangle, sqrt(w squared minus (w/2) squared), e.g. w 50 gives
        // about 43.3.
        double h = Math.sqrt((w * w) - (halfW * halfW));
        
        // The centroid sits 2h/3 below the apex, so the apex is at centerY - 2h/3 and the base at
        // centerY + h/3; e.g. height 50 and h 43.3 give apex -3.9 (clamped to 0 below) and base
        // 39.4.
        float shift_fPinY = (float)(0.6666666666666666 * h);
        float fTopY = fCenterY - shift_fPinY;
        float fHalfW = (float)halfW;
        float fLeftX = fCenterX - fHalfW;
        float fBottomY = (float)(h * 0.3333333333333333) + fCenterY;
        float fRightX = fHalfW + fCenterX;

		float fPinX;
		float fPinY;
		float fPoutX;
		float fPoutY;
		float fCrossX;
		float fCrossY;
        // Right and Left span the canvas corners with the tip at the middle of the opposite side;
        // Bottom flips the default upward triangle.
        switch(iStyle){
	        case PgCommonConstants.TriangleStyle.Style_Right:
	        	fPinX = fCenterX + shift_fPinY;
	        	fPinY = fCenterY;
	        	fPoutX = 0.0f;
	        	fPoutY = 0.0f;
	        	fCrossX = 0.0f;
	        	fCrossY = c.getHeight();
	        	break;
			case PgCommonConstants.TriangleStyle.Style_Left:
		        fPinX = 0.0f;
		        fPinY = fCenterY;
		        fPoutX = c.getWidth();
		        fPoutY = 0.0f;
		        fCrossX = c.getWidth();
		        fCrossY = c.getHeight();
				break;
			case PgCommonConstants.TriangleStyle.Style_Bottom:
				fPinX = fLeftX;
				fPinY = fTopY;
				fPoutX = fRightX;
				fPoutY = fTopY;
				fCrossX = fCenterX;
				fCrossY = fBottomY;
				break;
			default:
				fPinX = fCenterX;
				fPinY = fTopY;
				fPoutX = fLeftX;
				fPoutY = fBottomY;
				fCrossX = fRightX;
				fCrossY = fBottomY;
				break;
        }
        //Keep the points inside the canvas
        if(fPinX < 0.0f){
	        // Clamping keeps every vertex within 0 to the canvas size, so a mark larger than the
	        // bitmap is cut at the edge.
	        fPinX = 0.0f;
        }
        if(fPoutX < 0.0f){
	        fPoutX = 0.0f;
        }
        if(fCrossX < 0.0f){
	        fCrossX = 0.0f;
        }
        if(fPinX > c.getWidth()){
	        fPinX = c.getWidth();
        }
        if(fPoutX > c.getWidth()){
	        fPoutX = c.getWidth();
        }
        if(fCrossX > c.getWidth()){
	        fCrossX = c.getWidth();
        }
        if(fPinY < 0.0f){
	        fPinY = 0.0f;
        }
        if(fPoutY < 0.0f){
	        fPoutY = 0.0f;
        }
        if(fCrossY < 0.0f){
	        fCrossY = 0.0f;
        }
        if(fPinY > c.getHeight()){
	        fPinY = c.getHeight();
        }
        if(fPoutY > c.getHeight()){
	        fPoutY = c.getHeight();
        }
        if(fCrossY > c.getHeight()){
	        fCrossY = c.getHeight();
        }

        int c_widthDrawNo = 0;
        int c_heightDrawNo = 0;
		float fBaseX = 0.0f;
		float fBaseY = 0.0f;
		// Sets which side of the base edge DrawNo places the name on, with fBaseX or fBaseY as
		// that edge.
		switch(iStyle){
	        case PgCommonConstants.TriangleStyle.Style_Top:
				fBaseY = fCrossY;
				c_heightDrawNo = 1;
	        	break;
	        case PgCommonConstants.TriangleStyle.Style_Right:
				fBaseX = fPoutX;
				c_widthDrawNo = -1;
	        	break;
			case PgCommonConstants.TriangleStyle.Style_Left:
				fBaseX = fPoutX;
				c_widthDrawNo = 1;
				break;
			case PgCommonConstants.TriangleStyle.Style_Bottom:
				fBaseY = fPinY;
				c_heightDrawNo = -1;
				break;
        }

        Path path = new Path(); 
        path.moveTo(fPinX , fPinY);
        path.lineTo(fPoutX, fPoutY);
        path.lineTo(fCrossX, fCrossY);
        path.close();
        c.drawPath(path, p);

		DrawNo(iColor,tv,c,getDispviewName(HInfo),XYInfo,c_widthDrawNo,c_heightDrawNo,fBaseX,fBaseY);

		iv.setImageBitmap(b);
	}
	public static void DrawRectangle(final TextView tv, final int iPenColor , final int iColor ,
									 final HumanInfo HInfo, final XYInfo XYInfo, final int iStyle, final ImageView bitmapImageView){
        Paint p = new Paint();
        p.setColor(iPenColor);
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);

		ImageView iv = null;
		
		if(bitmapImageView != null){
			iv = bitmapImageView;
		}else{
			iv = HInfo.iv;
		}
		
        PgCommon.SizeInfo sizeInfo = getCreateBmpSize(tv);
        
        Bitmap b = PgCommon.create_Bitmap(sizeInfo.width, sizeInfo.height);

        Canvas c = new Canvas(b);
        // Style 0 narrows the rectangle by a fifth of the canvas width on each side and style 1
        // shortens it top and bottom, e.g. width 50 trims 10 px; any other style leaves an empty
        // rectangle.
        float fRecHoseiSize = c.getWidth() / 5.0f;
        
        Rect rect = new Rect();
        switch(iStyle){
	        case 0:
				rect.top = sizeInfo.hosei_y;
				rect.left = sizeInfo.hosei_x + (int)fRecHoseiSize;
				rect.right = PgCommon.PgInfo.OneData_Width - (int)fRecHoseiSize + sizeInfo.hosei_x;
				rect.bottom = PgCommon.PgInfo.OneData_Height + sizeInfo.hosei_y;
	        	break;
	        case 1:
				rect.top = sizeInfo.hosei_y + (int)fRecHoseiSize;
				rect.left = sizeInfo.hosei_x;
				rect.right = PgCommon.PgInfo.OneData_Width + sizeInfo.hosei_x;
				rect.bottom = PgCommon.PgInfo.OneData_Height - (int)fRecHoseiSize + sizeInfo.hosei_y;
	        	break;
        }
		c.drawRect(rect,p);

		DrawNo(iColor,tv,c,getDispviewName(HInfo),XYInfo,0,0,0.0f,0.0f);

		iv.setImageBitmap(b);
	}
	//Draws the name centred, or next to fFreeDrawPointX/Y depending on the draw signs
	private static void DrawNo(final int iColor,final TextView tv, final Canvas c,final String sName,final XYInfo XYInfo,final int iWidthDrawSign,final int iHeightDrawSign,final float fFreeDrawPointX,final float fFreeDrawPointY){

        Paint p_ = new Paint();
        p_.setColor(iColor);
        p_.setStyle(Paint.Style.FILL);
        p_.setAntiAlias(true);
		p_.setTypeface(tv.getTypeface());
 		p_.setTextSize(tv.getTextSize());

        // Centred start x, e.g. canvas 60 and text 20 wide give 20.
        float startX = (c.getWidth() - p_.measureText(sName)) / 2.0f ;
        float fOneName_OneDataWidth = ((PgCommon.PgInfo.OneData_Width - p_.measureText(sName)) / 2.0f);
        // -1 puts the text 1 px right of the point only when centring leaves more than 1 px; 1
        // makes the text end 1 px left of the point when the name fits within OneData_Width.
        switch(iWidthDrawSign){
	        case -1:
	        	if(startX > 1.0f) startX = fFreeDrawPointX + 1.0f;
	        	break;
	        case 1:
	        	if(fOneName_OneDataWidth > 1.0f) startX = fFreeDrawPointX - (p_.measureText(sName) + 1.0f);
	        	break;
        }

        // Baseline centring ascent plus descent; ascent is negative, so height 50, ascent -20 and
        // descent 5 give (50 + 15) / 2 = 32.5.
        float startY = (c.getHeight() - (p_.getFontMetrics().ascent + p_.getFontMetrics().descent) ) / 2.0f;
        // -1 raises the text so its top meets fFreeDrawPointY when the centred baseline would be
        // lower.
        if(iHeightDrawSign == -1){
        	if(startY > (Math.abs(p_.getFontMetrics().ascent) + fFreeDrawPointY)){
        		startY = Math.abs(p_.getFontMetrics().ascent) + fFreeDrawPointY;
        	}
        }
        
		c.drawText(sName, startX, startY, p_);
	}
	public static String getDispviewName(final HumanInfo HInfo){

		// Shows the trimmed name, or the number when NSDStr.isNull reports the name or its trimmed
		// form unset; e.g. iNo 7 with name " Ann " gives "Ann".
		String sName = String.valueOf(HInfo.iNo);
	
        if(Nsdev_stdCommon.NSDStr.isNull(HInfo.sName) == false){
        	String sStr = HInfo.sName.trim();
        	
        	if(Nsdev_stdCommon.NSDStr.isNull(sStr) == false){
        		sName = sStr;	
        	}
        }
        return sName;		
	}
	//Bitmap size large enough for both the mark and the text of tv
	public static SizeInfo getCreateBmpSize(final TextView tv){
        SizeInfo sizeInfo = new SizeInfo();
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
		p.setTypeface(tv.getTypeface());
 		p.setTextSize(tv.getTextSize());
		// Width of tv's current text; e.g. 70 px against OneData_Width 50 makes the bitmap 70 wide
		// with hosei_x 10.
		int iFontSize = (int)p.measureText(tv.getText().toString()); 
        
	    // Full line height from the top to the bottom font metric.
	    int iTop = (int)(Math.abs(p.getFontMetrics().top) 
                + Math.abs(p.getFontMetrics().bottom));
        
        sizeInfo.width = PgCommon.PgInfo.OneData_Width;
        if(sizeInfo.width < iFontSize){
        	sizeInfo.width = iFontSize;

			sizeInfo.hosei_x = (sizeInfo.width - PgCommon.PgInfo.OneData_Width) / 2;
        }
        sizeInfo.height = PgCommon.PgInfo.OneData_Height;
        if(sizeInfo.height < iTop){
        	sizeInfo.height = iTop;

			sizeInfo.hosei_y = (sizeInfo.height - PgCommon.PgInfo.OneData_Height) / 2;
        }

        return sizeInfo;
	}

	public static void setTV_Count(final Context context,final int recordingStartMoveListSize){
		// Only runs in State_Anime and shows played over total for the current anime style; -1 for
		// recordingStartMoveListSize shows the total as played, and exceptions, e.g. unset views,
		// are swallowed.
		if(isStateAnime()){
			try {
				TextView tv1 = null;
				TextView tv2 = null;
				int iAll = PgInfo.recordingInfo.MoveList.size();
				int iPlayCount = recordingStartMoveListSize;
				if(recordingStartMoveListSize == -1){
					iPlayCount = iAll;
				}
				boolean bEditChange = false;
				
				switch (PgInfo.StateAnimeStyle) {
					case PgCommonConstants.StateInfo_Anime.Style_Rec: {
						tv1 = tv_anime_rec_numer;
						tv2 = tv_anime_rec_denom;
						
						// While recording, the total adds the steps since MoveStartRunIndex, e.g.
						// 12 steps, start 4 and MoveList size 3 give 3 + 8 = 11.
						int iSaveSize = 0;
						if(PgInfo.StateAnimeState == PgCommonConstants.StateInfo_AnimeState.State_Rec){
							iSaveSize = PgInfo.recordingInfo.RunInfoList.size();
							if(PgInfo.recordingInfo.MoveStartRunIndex > 0){
								iSaveSize = iSaveSize - PgInfo.recordingInfo.MoveStartRunIndex;
							}

							tv1.setTextColor(Nsdev_stdCommon.NSDResource.getColor(context,R.color.red));
							tv2.setTextColor(Nsdev_stdCommon.NSDResource.getColor(context,R.color.red));
						}else{
							tv1.setTextColor(Nsdev_stdCommon.NSDResource.getColor(context,R.color.white));
							tv2.setTextColor(Nsdev_stdCommon.NSDResource.getColor(context,R.color.white));	
						}
						iAll = iAll + iSaveSize;
						if(recordingStartMoveListSize == -1){
							iPlayCount = iAll;
						}
						if(PgInfo.StateAnimeState == PgCommonConstants.StateInfo_AnimeState.State_Rec){
							if(PgInfo.RecordingFrameStyle == PgCommonConstants.RecordingFrameStyle.style_OneFrame){
								// With the one-frame style the total is the start size plus one, at
								// least 1.
								iAll = PgInfo.RecordingStartMoveListSize + 1;
								if(iAll == 0){
									iAll = 1;
								}
							}
							iPlayCount = iAll;
						}
						break;
					}
					case PgCommonConstants.StateInfo_Anime.Style_Edit:
						tv1 = tv_anime_edit_numer;
						tv2 = tv_anime_edit_denom;

						// Reads the edit flag of the step at MovePlayNo; -1 there means the
						// recording itself.
						if(iAll == 0){
							iPlayCount = 0;
						}else{
							int iRunInfoNo = PgInfo.recordingInfo.MoveList.get(PgInfo.recordingInfo.MovePlayNo);
							if(iRunInfoNo == -1){
								bEditChange = PgInfo.recordingInfo.bEditChange;
							}else{
								bEditChange = PgInfo.recordingInfo.MoveRunInfoList.get(iRunInfoNo).bEditChange;
							}
						}

						if(bEditChange){
							tv1.setTextColor(Nsdev_stdCommon.NSDResource.getColor(context,R.color.red));
						}else{
							tv1.setTextColor(Nsdev_stdCommon.NSDResource.getColor(context,R.color.white));
						}
						break;
				}
				// Played never exceeds the total.
				if(iPlayCount > iAll){
					iPlayCount = iAll;
				}
				tv1.setText(String.valueOf(iPlayCount));
				tv2.setText(String.valueOf(iAll));
			}catch (Exception e) {
			
			}
		}
	}	
	public static void setTV_Color(final Context context){
		// Colours only: red while recording, or when the recording's edit flag is set in edit
		// style.
		if(isStateAnime()) {
			try {
				switch (PgInfo.StateAnimeStyle) {
					case PgCommonConstants.StateInfo_Anime.Style_Rec:
						TextView tv1 = tv_anime_rec_numer;
						TextView tv2 = tv_anime_rec_denom;

						if(PgInfo.StateAnimeState == PgCommonConstants.StateInfo_AnimeState.State_Rec){
							tv1.setTextColor(Nsdev_stdCommon.NSDResource.getColor(context,R.color.red));
							tv2.setTextColor(Nsdev_stdCommon.NSDResource.getColor(context,R.color.red));
						}else{
							tv1.setTextColor(Nsdev_stdCommon.NSDResource.getColor(context,R.color.white));
							tv2.setTextColor(Nsdev_stdCommon.NSDResource.getColor(context,R.color.white));
						}
						break;
					case PgCommonConstants.StateInfo_Anime.Style_Edit:
						tv1 = tv_anime_edit_numer;

						if(PgCommon.PgInfo.recordingInfo.bEditChange){
							tv1.setTextColor(Nsdev_stdCommon.NSDResource.getColor(context,R.color.red));
						}else{
							tv1.setTextColor(Nsdev_stdCommon.NSDResource.getColor(context,R.color.white));
						}
						break;
				}
			}catch (Exception e) {

			}
		}			
	}
	public static boolean isOkMovePlayNo(){
		boolean bReturn = false;
		// True when MovePlayNo indexes MoveList, e.g. 0 to 2 for size 3.
		if((PgInfo.recordingInfo.MovePlayNo >= 0)
		&& (PgInfo.recordingInfo.MoveList.size() > PgInfo.recordingInfo.MovePlayNo)){
			bReturn = true;
		}
		return bReturn;
	}
	public static boolean isStateAnime(){
		return (PgInfo.StateStyle == PgCommonConstants.StateInfo.State_Anime);
	}
	public static int calculateInSampleSize(final BitmapFactory.Options options,int reqWidth,
	int reqHeight)
	{
	    int inSampleSize = -1;
	    float fWidth = 0.0f;
	    float fHeight = 0.0f;

	    try {
	        // Integer division, so 1000 over 300 gives 3; a zero request leaves that ratio at 0,
	        // and -1 is returned only if an exception occurs.
	        if(reqWidth != 0) {
	            fWidth = options.outWidth / reqWidth;
	        }
	        if(reqHeight != 0) {
	            fHeight = options.outHeight / reqHeight;
	        }
	        float fMax = Math.max(fWidth, fHeight);
	        inSampleSize = (int) Math.ceil(fMax);
	    }catch (Exception e) {
   
        }
	    return inSampleSize;
	}

	//Falls back to smaller pixel formats when memory runs out; returns null if none fits
    public static Bitmap create_Bitmap(int iWidth,int iHeight) {
        Bitmap bitmap = null;
        // Non-positive sizes return null without trying.
        if((iWidth > 0) && (iHeight > 0)){	            	
        	try {
        	    // API 29 and later start with ARGB_8888, older ones with ARGB_4444; on
        	    // out-of-memory it then tries ARGB_4444 and finally RGB_565.
        	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        	        bitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
                }else{
                    bitmap = createBitmap_ARGB_4444(iWidth,iHeight);
                }
	        }catch(OutOfMemoryError e){
				try {
		        	bitmap = createBitmap_ARGB_4444(iWidth,iHeight);
		        }catch(OutOfMemoryError e2){
		            try {
		            	bitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.RGB_565);		            		            	
		            }catch (OutOfMemoryError e3) {
		            }
				}catch (Exception e2) {
					
				}	        	
        	}catch (Exception e) {
    		}
        }           
		return bitmap;
	
	}
    /**
     * Returns null instead of throwing when the bitmap cannot be made.
     */
    private static Bitmap createBitmap_ARGB_4444(int iWidth,int iHeight){
    	Bitmap bitmap = null;
    	try{
    		bitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_4444);
    	}catch(OutOfMemoryError e){
    		
    	}catch (Exception e) {
		}
    	return bitmap;
   
    }
    
    
}
