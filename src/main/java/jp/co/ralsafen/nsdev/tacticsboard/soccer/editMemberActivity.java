/*
 * Edits one player's name, mark shape, fill and text colours and ground setting, then writes the
 * changes back into PgCommon's global member data and preferences. onCreate reads the side and
 * player index from the intent and copies the current values into fields. It also wires the mark
 * spinner and ground checkbox so that later edits change only those fields. The colour buttons
 * open a colour picker whose answer arrives in onActivityResult, and each mark or colour change
 * redraws the preview through dispViewMark. Nothing is stored until the OK button copies the
 * fields into the member records, saves them and returns RESULT_OK; cancel leaves the data as it
 * was.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;

import jp.co.ralsafen.nsdev.colorpickerlibrary.NSDEV_ColorPicker_Activity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon;

/*
 * ------------------------------------------------------------
 * メンバー情報編集画面用の Activityです。
 * ------------------------------------------------------------
 */
public class editMemberActivity extends NSDEV_adViewStdActivity {

    /**
     * Request codes for the colour picker: 1 for the fill colour and 2 for the text colour;
     * onActivityResult uses them to pick which field to update.
     */
    private final static int COLORPICKER_CODE1 = 1;
    private final static int COLORPICKER_CODE2 = 2;

    /**
     * Record from PgCommon.getHumanInfo; only its ground setting is edited here, and the mark
     * preview is drawn from it.
     */
    private PgCommon.HumanInfo H_Info;
    /**
     * Entry in PgInfo.MInfo for the edited side and player; the name, mark and both colours are
     * written into it on OK.
     */
    private PgCommon.HumanInfo HInfo_Main;
    /**
     * Working copies of the mark number and both colours; they change with each edit and reach
     * HInfo_Main only on OK.
     */
    private int iMarkNo;
    private int iColor;
    private int iStringColor;
    /**
     * Mirrors the ground checkbox; set by its listener and read on OK.
     */
    private boolean bChecked = false;
    private boolean bChecked_Name = false;
    /**
     * False until the first window focus change, when the first preview is drawn.
     */
    private boolean bStart = false;

    /**
     * Side index (MemberInfo.myInfo or PartnerInfo) and zero-based player index, both taken from
     * the intent and used directly as array indexes.
     */
    private int iMemberInfo;
    private int iHumanNo;


    private TextView tv_appname;
    TextView tv_no;
    EditText et_Info_name;
    Spinner sp_mark;
    ImageView img_mark;
    ImageButton img_btn_color;
    ImageButton img_btn_stringcolor;

    /*
     * ------------------------------------------------------------
     * Activity処理
     * ------------------------------------------------------------
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The preferences and context are set and all settings loaded before the layout is built,
        // so PgInfo holds the saved member data by the time it is read below.
        PgCommon.prefShared = getSharedPreferences(getString(R.string.Preferences), MODE_PRIVATE);
        PgCommon.ct = this;
        PgCommon.load_preferences_all();

        setContentView(R.layout.edit_member);

        // The ad and menu settings that follow are all assigned before super.onCreate runs.
        setAdBannerAdLinearLayoutID(R.id.lladView1);

        // テスト広告
        if (BuildConfig.bDEBUG) {
            setAdDebug(true);                                   // 省略時：false(本番広告）
            setAdBannerAdID(R.string.admob_id_debug, AdSize.LARGE_BANNER);
        } else {
            setAdBannerAdID(R.string.admob_id, AdSize.LARGE_BANNER);
        }
        _setAdMaxValue(nsdev_AdCommon.NSDEV_AD_STYLE.InterstitialAd, PgCommonConstants.InterstitialAd.iOpenCount);

        setAdMenuID(R.menu.sub_menu);

        PgCommon.setMenuId(_nsdev_std_info, PgCommon.NSDevMenuIDInfo.Style_Sub_Ret);
        PgCommon.setHelpMenu(_nsdev_std_info, PgCommon.NSDevMenuIDInfo.Style_Sub_Ret);
        _nsdev_std_info.tv_appname_ID = R.id.tv_appname;
        _nsdev_std_info._app_name_string_ID = R.string.app_name;
        _nsdev_std_info._copyright_string_ID = R.string.copyright;
        _nsdev_std_info._btn_menu_ID = R.id.btn_menu;
        _nsdev_std_info._helpActivity = HelpActivity.class;

        super.onCreate(savedInstanceState);

        tv_no = findViewById(R.id.tv_no);
        et_Info_name = findViewById(R.id.et_Info_name);
        sp_mark = findViewById(R.id.sp_mark);
        img_mark = findViewById(R.id.img_mark);
        img_btn_color = findViewById(R.id.img_btn_color);
        img_btn_stringcolor = findViewById(R.id.img_btn_stringcolor);

        Intent intent = getIntent();
        // Missing extras default to side myInfo and player 0.
        iMemberInfo = intent.getIntExtra("MemberInfo", PgCommonConstants.MemberInfo.myInfo);
        iHumanNo = intent.getIntExtra("HumanNo", 0);
        H_Info = PgCommon.getHumanInfo(iMemberInfo, iHumanNo);
        // The name, mark and colours come from this PgInfo entry, while the ground setting comes
        // from H_Info; the two lookups are kept apart because OK writes back to each.
        HInfo_Main = PgCommon.PgInfo.MInfo[iMemberInfo].HInfo[iHumanNo];
        iColor = HInfo_Main.iColor;
        iStringColor = HInfo_Main.iStringColor;
        iMarkNo = HInfo_Main.iMarkNo;
        // Players are shown one-based, so index 0 appears as number 1.
        tv_no.setText(getString(R.string.info_member_edit_No_title) + " " + String.valueOf(iHumanNo + 1));
        et_Info_name.setText(HInfo_Main.sName);

        ArrayAdapter<CharSequence> adapter_mark = ArrayAdapter.createFromResource(this, R.array.item_mark_style, android.R.layout.simple_spinner_item);
        adapter_mark.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner_mark = findViewById(R.id.sp_mark);
        spinner_mark.setAdapter(adapter_mark);
        spinner_mark.setPrompt(getString(R.string.item_title_mark));
        // Selecting without animation puts the spinner on the stored mark before the listener is
        // attached.
        spinner_mark.setSelection(iMarkNo, false);

        spinner_mark.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
                // Takes the spinner position as the mark code, so the order of item_mark_style
                // must match MarkStyle 0 to 3.
                iMarkNo = parent.getSelectedItemPosition();
                dispViewMark();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        iColor = HInfo_Main.iColor;
        // The buttons show the current colours as their backgrounds.
        img_btn_color.setBackgroundColor(iColor);
        iStringColor = HInfo_Main.iStringColor;
        img_btn_stringcolor.setBackgroundColor(iStringColor);
        // Checked means GroundOn (0); any other stored value shows as unchecked.
        boolean bGroundOn = (H_Info.iGround == PgCommonConstants.GroundInfo.GroundOn) ? true : false;
        CheckBox ch = findViewById(R.id.chk_ground);
        // The listener is registered before setChecked, so setting the box to on fires it and
        // copies true into bChecked; in the reverse order bChecked would stay false and OK would
        // save GroundOff for a player whose ground was on.
        ch.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                bChecked = isChecked;
            }
        });
        ch.setChecked(bGroundOn);  // 取得した値でチェックを入れる

        // Needed by dispViewMark, whose first call happens later, in onWindowFocusChanged.
        tv_appname = findViewById(R.id.tv_appname);
    }

    /*
     * ------------------------------------------------------------
     * 再開処理
     * ------------------------------------------------------------
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Reloads all preferences each time the screen comes back to the front.
        PgCommon.load_preferences_all();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*
     * ------------------------------------------------------------
     * 処理結果
     * ------------------------------------------------------------
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves both colours unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case COLORPICKER_CODE1:
                // The old colour is the default, so a result without the int_new_color extra keeps
                // it.
                iColor = data.getIntExtra("int_new_color", iColor);
                img_btn_color.setBackgroundColor(iColor);
                dispViewMark();
                break;
            case COLORPICKER_CODE2:
                iStringColor = data.getIntExtra("int_new_color", iStringColor);
                img_btn_stringcolor.setBackgroundColor(iStringColor);
                dispViewMark();
                break;
        }
    }

    /*
     * ------------------------------------------------------------
     * フォーカスイベント
     * ------------------------------------------------------------
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Draws the preview once, on the first focus change after the views are laid out; later
        // focus changes skip it.
        if (bStart == false) {
            dispViewMark();
            bStart = true;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /*
     * ------------------------------------------------------------
     * 色選択ボタンリスナー
     * ------------------------------------------------------------
     */
    public void onClickColor(View btn) {
        Intent intent;

        intent = new Intent(this, NSDEV_ColorPicker_Activity.class);
        intent.putExtra("str_title", getString(R.string.label_color_select));

        switch (btn.getId()) {
            case R.id.img_btn_color:
                // The picker receives the current colour as int_old_color, and the request code
                // says which field its answer replaces.
                intent.putExtra("int_old_color", iColor);
                startActivityForResult(intent, COLORPICKER_CODE1);
                break;
            case R.id.img_btn_stringcolor:
                intent.putExtra("int_old_color", iStringColor);
                startActivityForResult(intent, COLORPICKER_CODE2);
                break;
        }
    }

    /*
     * ------------------------------------------------------------
     * ＯＫ＆キャンセルボタンリスナー
     * ------------------------------------------------------------
     */
    public void btnClickOKCancel(View btn) {
        Intent intent = new Intent();

        switch (btn.getId()) {
            case R.id.btn_ok:
                // The values go into the records only here; all earlier edits touched fields of
                // this Activity.
                HInfo_Main.sName = et_Info_name.getText().toString();
                HInfo_Main.iMarkNo = iMarkNo;
                HInfo_Main.iColor = iColor;
                HInfo_Main.iStringColor = iStringColor;
                H_Info.iGround = (bChecked == true) ? PgCommonConstants.GroundInfo.GroundOn : PgCommonConstants.GroundInfo.GroundOff;

                // 設定処理
                switch (iMemberInfo) {
                    // Saves only the member flag for the edited side; a side index other than
                    // myInfo or PartnerInfo saves nothing in this switch.
                    case PgCommonConstants.MemberInfo.myInfo:
                        PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_MemberInfo_myInfo, null, false, false, false, false);
                        break;
                    case PgCommonConstants.MemberInfo.PartnerInfo:
                        PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_MemberInfo_PartnerInfo, null, false, false, false, false);
                        break;
                }
                // In animation mode save_preferences writes the recording's players only; the board's entry is written too.
                if (PgCommon.isStateAnime()) {
                    PgCommon.save_preferences_OneMember(iMemberInfo, iHumanNo, HInfo_Main, PgCommon.prefShared.edit(), false, false, true, false, "");
                }
                // The empty intent carries no data; the caller learns only whether the edit was
                // accepted.
                setResult(RESULT_OK, intent);
                break;

            case R.id.btn_cancel:
            // Any button other than OK, cancel included, finishes with RESULT_CANCELED and writes
            // nothing.
            default:
                setResult(RESULT_CANCELED, intent);
                break;
        }

        finishActivity();
    }

    /*
     * ------------------------------------------------------------
     * マークデータの可視化
     * ------------------------------------------------------------
     */
    private void dispViewMark() {
        PgCommon.XYInfo xyinfo = new PgCommon.XYInfo();

        // The cast comes before the division, so an odd width keeps its half: a width of 61 gives
        // 30.5.
        xyinfo.pf.x = (float) PgCommon.PgInfo.OneData_Width / 2;
        xyinfo.pf.y = (float) PgCommon.PgInfo.OneData_Height / 2;

        // Triangle and rectangle both use TriangleStyle.Style_Top; an unknown mark number draws
        // nothing and leaves the old image in place.
        switch (iMarkNo) {
            case PgCommonConstants.MarkStyle.Style_Circle:
                PgCommon.DrawCircle(tv_appname, iColor, iStringColor, H_Info, xyinfo, img_mark);
                break;
            case PgCommonConstants.MarkStyle.Style_Square:
                PgCommon.DrawSquare(tv_appname, iColor, iStringColor, H_Info, xyinfo, img_mark);
                break;
            case PgCommonConstants.MarkStyle.Style_Triangle:
                PgCommon.DrawTriangle(tv_appname,iColor, iStringColor, H_Info, xyinfo, PgCommonConstants.TriangleStyle.Style_Top, img_mark);
                break;
            case PgCommonConstants.MarkStyle.Style_Rectangle:
                PgCommon.DrawRectangle(tv_appname,iColor, iStringColor, H_Info, xyinfo, PgCommonConstants.TriangleStyle.Style_Top, img_mark);
                break;
            default:
                break;
        }
    }
}
