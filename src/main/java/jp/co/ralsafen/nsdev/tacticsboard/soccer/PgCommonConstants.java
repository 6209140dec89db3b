/*
 * Holds the shared numeric and string codes the tactics board passes between its classes, grouped
 * into nested classes that act as named integer enumerations. Most groups are plain sequential
 * codes compared with ==, while Pg_RW_Style is a set of bit flags meant to be combined with | and
 * tested with &. Several groups end with a Count member that equals the number of codes before it,
 * and a few use -1 as an "all" or "unknown" marker that lies outside any valid index range.
 * PgCommonMenu and editMemberActivity read these values for menu state, saving and ad setup.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

public final class PgCommonConstants {

    /**
     * Package-private, as are all the top-level values above the nested classes, so only classes
     * in this package can read them.
     */
    static final int MaxHumanCount = 30;                    // 最大選手数(みんなの最高数)
    static final int MaxBallCount = 5;

    static final int PEN_WIDTH_MAX = 100;	// 線の太さ(最大値)
    /**
     * 255 is the top of the 8-bit alpha range, so at this value a line is drawn fully opaque.
     */
    static final int PEN_ALPHA_MAX = 255;	// 線の濃さ(最大値)

    // ｂｍｐサイズ
    static final int	iAlertBmpWidth = 40;
    static final int	iAlertBmpHeight = 40;

    //1枚ごとの時間(ミリ秒)
    static final int	Default_OnePicTimeMS = 300;

    static final int	UsedDataVersion = 1;

    static final String DataFileListFolder = "/DFList";
    static final String DataFileNameListFolder = "/DFNList";

    /**
     * Uses -1 as its unknown marker; it is a separate class from
     * PgCommonSportsConstants.SportsUsedBallCount, which holds per-sport ball counts.
     */
    public static class SportsUsedBallCount{
        public final static int Style_0 = 0;
        public final static int Style_1 = 1;
        public final static int Style_Unknown = -1;
    }

    /**
     * Bit flags that pick which parts of the state are read or written; each flag is a distinct
     * power of two, so any set of them can be OR'd into one int and tested with (style & flag) !=
     * 0.
     */
    public static class Pg_RW_Style{
        public final static int Style_StdInfo = 1;
        public final static int Style_TeamInfo_myInfo = 2;
        public final static int Style_TeamInfo_PartnerInfo = 4;
        /**
         * Style_TeamInfo is 2|4 = 6, covering both sides, so an & test against it matches either
         * side's bit.
         */
        public final static int Style_TeamInfo = Style_TeamInfo_myInfo | Style_TeamInfo_PartnerInfo;
        public final static int Style_MemberInfo_myInfo = 8;
        public final static int Style_MemberInfo_PartnerInfo = 16;
        /**
         * 8|16 = 24 covers both sides' member data; editMemberActivity passes only the single-side
         * flag, 8 or 16, for the side being edited.
         */
        public final static int Style_MemberInfo = Style_MemberInfo_myInfo | Style_MemberInfo_PartnerInfo;
        public final static int Style_BallInfo = 32;
        public final static int Style_LineInfo = 64;
        public final static int Style_OneSizeInfo = 128;
        public final static int Style_CoatInfo = 256;
        public final static int Style_ModeInfo = 512;
        public final static int Style_PenInfo = 1024;
        public final static int Style_DispInfo = 2048;
        public final static int Style_RunInfo = 4096;
        public final static int Style_MovesInfo = 8192;

        /**
         * ORs every flag from 1 to 8192, which gives 16383 (bits 0 to 13 set); a new flag must be
         * added here as well or Style_All will not include it.
         */
        public final static int Style_All = Style_StdInfo | Style_TeamInfo | Style_MemberInfo |
                Style_BallInfo | Style_LineInfo | Style_OneSizeInfo |
                Style_CoatInfo | Style_ModeInfo | Style_PenInfo |
                Style_DispInfo | Style_RunInfo | Style_MovesInfo;

    }

    public static class IconStyle{
        public final static int Style_control_play = 0;
        public final static int Style_control_pause = 1;
    }

    public static class OrientationStyle{
        public final static int Style_Vertical = 0;
        public final static int Style_Horizontal = 1;
    }
    public static class ViewStyle{
        public final static int Style_All = 0;
        public final static int Style_OneImage = 1;
    }

    public static class RunStyle{
        public final static int Run_Init = 0;
        public final static int Run_MoveMember = 1;
        public final static int Run_MoveBall = 2;
        public final static int Run_ChangeMember = 3;
        public final static int Run_Line = 4;
        public final static int Run_ChangeBall = 5;
        public final static int Run_AddRec = 6;
    }

    public static class RulerStyle{
        public final static int Style_StraightLine = 0;
        public final static int Style_Circle = 1;
        public final static int Style_Square = 2;
        public final static int Style_Ellipse = 3;
    }

    public static class DispNameStyle {
        public final static int Style_Number = 0;
        public final static int Style_Name = 1;
    }

    public static class ModeIconBehaviorStyle{
        public final static int Mode_Tap_Toggle_Longpress_List = 0;
        public final static int Mode_Tap_List_Longpress_Toggle = 1;
    }

    /**
     * Count is 3, the number of modes 0 to 2, usable as an array size or loop bound.
     */
    public static class ModeStyle{
        public final static int Mode_ItemMove = 0;
        public final static int Mode_Line = 1;
        public final static int Mode_Eraser = 2;

        public final static int Count = 3;
    }

    /**
     * String tags rather than int codes, so any use must match the exact text, including case.
     */
    public static class FormationDataKind {
        public final static String Kind_Member = "m";
        public final static String Kind_Ball = "b";
        public final static String Kind_coat = "coat";
    }

    public static class StateStyle{
        public final static int Style_SelectState = 0;
        public final static int Style_center = 1;
    }

    public static class StateStd{
        public final static int std_lefttop = 0;
        public final static int Style_leftbottom = 1;
    }

    public static class ArrowStyle{
        public final static int Style_Nothing = 0;
        public final static int Style_Arrow1 = 1;
        public final static int Style_Arrow2 = 2;
    }

    /*
     * ------------------------------------------------------------
     * 三角形タイプ
     * ------------------------------------------------------------
     */
    public static class TriangleStyle{
        public final static int Style_Top = 0;
        public final static int Style_Right = 1;
        public final static int Style_Left = 2;
        public final static int Style_Bottom = 3;
    }

    /*
     * ------------------------------------------------------------
     * ペン選択メニュー用
     * ------------------------------------------------------------
     */
    public static class PenSelectMenuStyle{
        /**
         * Values 0 to 12 are the same as in PenSelectStyle; this menu class lacks only
         * Style_ItemMove.
         */
        public final static int Style_FreeLine = 0;
        public final static int Style_StraightLine1 = 1;
        public final static int Style_StraightLine2 = 2;
        public final static int Style_StraightLine3 = 3;
        public final static int Style_Circle = 4;
        public final static int Style_Ellipse = 5;
        public final static int Style_Rectangular = 6;
        public final static int Style_RegularTriangle = 7;
        public final static int Style_Square = 8;
        public final static int Style_RegularPentagon = 9;
        public final static int Style_RegularHexagon = 10;
        public final static int Style_RegularOctagon = 11;
        public final static int Style_EraserLine = 12;
    }

    /*
     * ------------------------------------------------------------
     * ペン選択用
     * ------------------------------------------------------------
     */
    public static class PenSelectStyle{
        public final static int Style_FreeLine = 0;
        public final static int Style_StraightLine1 = 1;
        public final static int Style_StraightLine2 = 2;
        public final static int Style_StraightLine3 = 3;
        public final static int Style_Circle = 4;
        public final static int Style_Ellipse = 5;
        public final static int Style_Rectangular = 6;
        public final static int Style_RegularTriangle = 7;
        public final static int Style_Square = 8;
        public final static int Style_RegularPentagon = 9;
        public final static int Style_RegularHexagon = 10;
        public final static int Style_RegularOctagon = 11;
        public final static int Style_EraserLine = 12;
        public final static int Style_ItemMove = 13;

        /**
         * PenCount 13 counts the drawing pens 0 to 12, while Count 14 also counts Style_ItemMove;
         * PgCommonMenu looks up the list positions of Style_ItemMove and Style_EraserLine to
         * decide which mode item to check.
         */
        public final static int PenCount = 13;
        public final static int Count = 14;
    }

    /*
     * ------------------------------------------------------------
     * 線の種類
     * ------------------------------------------------------------
     */
    public static class LineStyle{
        /**
         * Numbering differs from PenSelectStyle: the eraser codes sit at 1 and 2 and the shapes
         * are shifted, so Style_Circle is 6 here but 4 there, and values cannot be passed between
         * the two classes unchanged.
         */
        public final static int Style_FreeLine = 0;
        public final static int Style_EraserLine = 1;
        public final static int Style_EraserAllLine = 2;
        public final static int Style_StraightLine1 = 3;
        public final static int Style_StraightLine2 = 4;
        public final static int Style_StraightLine3 = 5;
        public final static int Style_Circle = 6;
        public final static int Style_Ellipse = 7;
        public final static int Style_Rectangular = 8;
        public final static int Style_RegularTriangle = 9;
        public final static int Style_Square = 10;
        public final static int Style_RegularPentagon = 11;
        public final static int Style_RegularHexagon = 12;
        public final static int Style_RegularOctagon = 13;

        /**
         * 14 codes, 0 to 13.
         */
        public final static int Count = 14;
    }

    /*
     * ------------------------------------------------------------
     * マークの形
     * ------------------------------------------------------------
     */
    public static class MarkStyle{
        public final static int Style_Circle = 0;
        public final static int Style_Square = 1;
        public final static int Style_Triangle = 2;
        public final static int Style_Rectangle = 3;
    }

    /*
     * ------------------------------------------------------------
     * アイテムタイプ
     * ------------------------------------------------------------
     */
    public static class ItemStyle{
        public final static int Style_Human = 0;
        public final static int Style_Ball = 1;
        public final static int Style_Human_MyInfo = 2;
        public final static int Style_Human_PartnerInfo = 3;
    }

    /*
     * ------------------------------------------------------------
     * グランドの０点の位置
     * ------------------------------------------------------------
     */
    public static class GroundInfo{
        /**
         * GroundOn is 0, so an int field left at its Java default reads as on; editMemberActivity
         * maps a checked box to GroundOn and an unchecked one to GroundOff.
         */
        public final static int GroundOn = 0;
        public final static int GroundOff = 1;
    }

    public static class MemberInitInfo{
        public final static int StateXY = 0;
        public final static int All = -1;
    }

    /**
     * myInfo 0 and PartnerInfo 1 double as indexes into PgInfo.MInfo in editMemberActivity, Count
     * 2 is the number of sides, and All -1 is a marker that must not be used as an index.
     */
    public static class MemberInfo{
        public final static int myInfo = 0;
        public final static int PartnerInfo = 1;
        public final static int Count = 2;
        public final static int All = -1;
    }

    /*
     * ------------------------------------------------------------
     * 動画の保存の仕方
     * ------------------------------------------------------------
     */
    public static class RecordingFrameStyle{
        public final static int style_auto = 0;
        public final static int style_OneFrame = 1;
        public final static int Count = 2;
    }

    /*
     * ------------------------------------------------------------
     * 録画状態
     * ------------------------------------------------------------
     */
    public static class RecordingStyle{
        public final static int style_normal = 0;
        public final static int style_Rec = 1;
    }

    /*
     * ------------------------------------------------------------
     * 再生・編集時の録画データの取得の仕方
     * ------------------------------------------------------------
     */
    public static class GetStateInfo{
        public final static int State_MoveAll = 0;
        public final static int State_MovePlayOnly = 1;
    }

    /*
     * ------------------------------------------------------------
     * アニメーションの記録・再生状態
     * ------------------------------------------------------------
     */
    public static class StateInfo_AnimeState{
        /**
         * PgCommonMenu tests against State_Rec to disable movie saving, loading, deleting,
         * renaming and the recording reset while recording is in progress.
         */
        public final static int State_Unknown = 0;
        public final static int State_Rec = 1;
        public final static int State_Rec_Stop = 2;
        public final static int State_Rec_Play = 3;
        public final static int State_Rec_Play_OneDisp = 4;
        public final static int State_Rec_Play_Waite = 5;
        public final static int State_Edit = 6;
        public final static int State_Edit_OneDisp = 7;
        public final static int State_Edit_Waite = 8;
    }

    /*
     * ------------------------------------------------------------
     * アニメーションの記録・編集状態
     * ------------------------------------------------------------
     */
    public static class StateInfo_Anime{
        /**
         * PgCommonMenu checks Style_Rec together with the animation state before enabling the
         * recording reset item.
         */
        public final static int Style_Unknown = 0;
        public final static int Style_Rec = 1;
        public final static int Style_Edit = 2;
    }

    /*
     * ------------------------------------------------------------
     * 状態
     * ------------------------------------------------------------
     */
    public static class StateInfo{
        public final static int State_Unknown = 0;
        public final static int State_Board = 1;
        public final static int State_Anime = 2;
    }

    public static class videoreward {
        /**
         * 1000 ms is handed to the ad-hiding screen as iAdvTimer_millisec by
         * PgCommonMenu.show_AdHidden.
         */
        public static final int timer_millisec = 1000;
    }

    public static class InterstitialAd{
        /**
         * editMemberActivity passes this value, 2, to _setAdMaxValue for interstitial ads.
         */
        public static final int iOpenCount = 2;
    }
}
