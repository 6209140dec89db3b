package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;

public class MainActivity extends NSDEV_adViewStdActivity
{
    private nsdev_touchpenSV img_main;
    private TextView tv_name;
    private ImageView[] img_item=null;
    private int iViewIndex=-1;

    private PgCommon.OneItemInfo  Red_IndexInfo=new PgCommon.OneItemInfo();
    private PgCommon.OneItemInfo  Blue_IndexInfo=new PgCommon.OneItemInfo();
    private PgCommon.OneItemInfo  Ball_IndexInfo=new PgCommon.OneItemInfo();

    /**
     * Each call to setImageViewID mutates and returns the same OneInfo object, so iAllIndex keeps
     * counting across the red, blue and ball groups. The result is red at 0..29, blue at 30..59
     * and balls at 60..64 in img_item.
     */
    private void initImageView() {
        PgCommon.OneItemInfo OneInfo;
        // 30 red + 30 blue players + 5 balls
        img_item =new ImageView[65];

        OneInfo =new PgCommon.OneItemInfo();
        OneInfo.iAllIndex=0;
        OneInfo.iItemIndex=0;
        OneInfo.iItemStyle=0;
        OneInfo.iMemberNo=0;
        //------------------------------------------------------------------------------
        Red_IndexInfo.iStartIndex=OneInfo.iAllIndex;
        //------------------------------------------------------------------------------
        OneInfo=setImageViewID(R.id.img_red_29,setImageViewID(R.id.img_red_28,setImageViewID(R.id.img_red_27,setImageViewID(R.id.img_red_26,
                setImageViewID(R.id.img_red_25,setImageViewID(R.id.img_red_24,setImageViewID(R.id.img_red_23,setImageViewID(R.id.img_red_22,
                        setImageViewID(R.id.img_red_21,setImageViewID(R.id.img_red_20,setImageViewID(R.id.img_red_19,setImageViewID(R.id.img_red_18,
                                setImageViewID(R.id.img_red_17,setImageViewID(R.id.img_red_16,setImageViewID(R.id.img_red_15,setImageViewID(R.id.img_red_14,
                                        setImageViewID(R.id.img_red_13,setImageViewID(R.id.img_red_12,setImageViewID(R.id.img_red_11,setImageViewID(R.id.img_red_10,
                                                setImageViewID(R.id.img_red_09,setImageViewID(R.id.img_red_08,setImageViewID(R.id.img_red_07,setImageViewID(R.id.img_red_06,
                                                        setImageViewID(R.id.img_red_05,setImageViewID(R.id.img_red_04,setImageViewID(R.id.img_red_03,setImageViewID(R.id.img_red_02,
                                                                setImageViewID(R.id.img_red_01,setImageViewID(R.id.img_red_00,OneInfo))))))))))))))))))))))))))))));
        //------------------------------------------------------------------------------
        Red_IndexInfo.iEndIndex=OneInfo.iAllIndex-1;
        // Blue starts right after red, so the two teams occupy one contiguous range;
        // changeItemViewSize style 0 relies on this.
        Blue_IndexInfo.iStartIndex=OneInfo.iAllIndex;
        //------------------------------------------------------------------------------
        OneInfo.iItemIndex=0;
        // iItemIndex restarts at 0 for each group because it indexes into the per-team HInfo
        // array. iMemberNo selects the MInfo entry: 0 for red, 1 for blue.
        OneInfo.iMemberNo=1;
        //------------------------------------------------------------------------------
        OneInfo=setImageViewID(R.id.img_blue_29,setImageViewID(R.id.img_blue_28,setImageViewID(R.id.img_blue_27,setImageViewID(R.id.img_blue_26,
                setImageViewID(R.id.img_blue_25,setImageViewID(R.id.img_blue_24,setImageViewID(R.id.img_blue_23,setImageViewID(R.id.img_blue_22,
                        setImageViewID(R.id.img_blue_21,setImageViewID(R.id.img_blue_20,setImageViewID(R.id.img_blue_19,setImageViewID(R.id.img_blue_18,
                                setImageViewID(R.id.img_blue_17,setImageViewID(R.id.img_blue_16,setImageViewID(R.id.img_blue_15,setImageViewID(R.id.img_blue_14,
                                        setImageViewID(R.id.img_blue_13,setImageViewID(R.id.img_blue_12,setImageViewID(R.id.img_blue_11,setImageViewID(R.id.img_blue_10,
                                                setImageViewID(R.id.img_blue_09,setImageViewID(R.id.img_blue_08,setImageViewID(R.id.img_blue_07,setImageViewID(R.id.img_blue_06,
                                                        setImageViewID(R.id.img_blue_05,setImageViewID(R.id.img_blue_04,setImageViewID(R.id.img_blue_03,setImageViewID(R.id.img_blue_02,
                                                                setImageViewID(R.id.img_blue_01,setImageViewID(R.id.img_blue_00,OneInfo))))))))))))))))))))))))))))));
        //------------------------------------------------------------------------------
        Blue_IndexInfo.iEndIndex=OneInfo.iAllIndex-1;
        Ball_IndexInfo.iStartIndex=OneInfo.iAllIndex;
        //------------------------------------------------------------------------------
        OneInfo.iItemIndex=0;
        // Style 1 makes setImageViewID store the view in BInfo instead of MInfo. iMemberNo is left
        // at 1, but for balls it is not copied into the tag.
        OneInfo.iItemStyle=1;
        //------------------------------------------------------------------------------
        OneInfo=setImageViewID(R.id.img_ball_04,setImageViewID(R.id.img_ball_03,setImageViewID(R.id.img_ball_02,setImageViewID(R.id.img_ball_01,setImageViewID(R.id.img_ball_00,OneInfo)))));
        // iEndIndex is inclusive, hence the minus one. Here it is 64.
        Ball_IndexInfo.iEndIndex=OneInfo.iAllIndex-1;
        //------------------------------------------------------------------------------
    }


    //----------------------------------
    private void setSizeOneDataItem() {

        // This runs only once: after the size is stored, OneDataCheck stays true and later calls
        // leave the saved sizes alone.
        if (PgCommon.PgInfo.OneDataCheck == false) {
            float view_width = img_main.getWidth();
            float view_height = img_main.getHeight();

            PgCommon.FormationInfo FItem = PgCommon.PgInfo.FormationList.get(0);
            float splitWidth = view_width / (FItem.All_split_x);
            float splitHeight = view_height / (FItem.All_split_y);

            // The size is the smaller of one grid cell's width and height, capped by any smaller
            // previously stored size, with a floor of 10. For example, a 1080x1600 view with 12x16
            // splits gives cells of 90 and 100, so the size is 90. A stored width of 80 would
            // lower it to 80.
            float rate = splitHeight;
            if (splitWidth <= splitHeight) rate = splitWidth;
            if (PgCommon.PgInfo.OneData_Width < rate) rate = PgCommon.PgInfo.OneData_Width;
            if (PgCommon.PgInfo.OneData_Height < rate) rate = PgCommon.PgInfo.OneData_Height;

            if (rate < 10) rate = 10;

            // Players and balls share one square size, truncated to whole pixels.
            PgCommon.PgInfo.OneData_Width = (int) rate;
            PgCommon.PgInfo.OneData_Height = (int) rate;
            PgCommon.PgInfo.OneBall_Width = (int) rate;
            PgCommon.PgInfo.OneBall_Height = (int) rate;

            PgCommon.PgInfo.OneDataCheck = true;
            PgCommon.save_preferences(128, null, false, false, false, false);
        }
    }

    /**
     * Style 0 is both teams, 1 is balls, 2 is red and 3 is blue. Any other value resizes only
     * index 0. img_item must already be filled by initImageView, otherwise nothing happens.
     */
    private void changeItemViewSize(int style) {
        int i,iMax,iMin;

        if(img_item!=null) {
            switch (style) {
                case 0:
                    iMin = Red_IndexInfo.iStartIndex;
                    iMax = Blue_IndexInfo.iEndIndex;
                    break;
                case 1:
                    iMin = Ball_IndexInfo.iStartIndex;
                    iMax = Ball_IndexInfo.iEndIndex;
                    break;
                case 2:
                    iMin = Red_IndexInfo.iStartIndex;
                    iMax = Red_IndexInfo.iEndIndex;
                    break;
                case 3:
                    iMin = Blue_IndexInfo.iStartIndex;
                    iMax = Blue_IndexInfo.iEndIndex;
                    break;
                default:
                    iMin = 0;
                    iMax = 0;
                    break;
            }

            for(i=iMin;i<=iMax;i++) {
                ViewGroup.LayoutParams params = img_item[i].getLayoutParams();

                // The ball check is made per index, because a style's range decides which views
                // are visited, not how they are sized.
                if (i>=Ball_IndexInfo.iStartIndex && i<=Ball_IndexInfo.iEndIndex) {
                    params.width = PgCommon.PgInfo.OneBall_Width;
                    params.height = PgCommon.PgInfo.OneBall_Height;
                } else {
                    PgCommon.ItemTagInfo Ti = (PgCommon.ItemTagInfo)img_item[i].getTag();
                    // tv_name serves as a measuring template: the item's display name is put into
                    // it so getCreateBmpSize reflects that name. This overwrites whatever tv_name
                    // was showing.
                    tv_name.setText(PgCommon.getDispviewName(PgCommon.PgInfo.MInfo[Ti.iMemberNo].HInfo[Ti.iItemIndex]));
                    PgCommon.SizeInfo si = PgCommon.getCreateBmpSize(tv_name);
                    params.width=si.width;
                    params.height=si.height;
                }
                img_item[i].setLayoutParams(params);
                // Toggling GONE then VISIBLE forces the view to be laid out again with the new
                // params. Hidden views keep their hidden state.
                if(img_item[i].getVisibility()==View.VISIBLE) {
                    img_item[i].setVisibility(View.GONE);
                    img_item[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }



    //----------------------------------
    private PgCommon.OneItemInfo setImageViewID(int rid,PgCommon.OneItemInfo OneInfo) {
        // This is not a copy: the caller's object is advanced in place and handed back so the
        // calls can be nested.
        PgCommon.OneItemInfo OneReturnInfo=OneInfo;

        img_item[OneReturnInfo.iAllIndex]=(ImageView) findViewById(rid);
        PgCommon.ItemTagInfo Ti=new PgCommon.ItemTagInfo();
        Ti.iItemStyle=OneReturnInfo.iItemStyle;
        Ti.iItemIndex=OneReturnInfo.iItemIndex;
        if(OneReturnInfo.iItemStyle==0) {
            // The same ImageView is referenced from img_item, from the model entry and, through
            // the tag, back to its model slot. Later lookups by tag depend on all three agreeing.
            PgCommon.PgInfo.MInfo[OneReturnInfo.iMemberNo].HInfo[OneReturnInfo.iItemIndex].iv=img_item[OneReturnInfo.iAllIndex];
            Ti.iMemberNo=OneReturnInfo.iMemberNo;
        } else {
            PgCommon.PgInfo.BInfo[OneReturnInfo.iItemIndex].iv=img_item[OneReturnInfo.iAllIndex];
        }
        img_item[OneReturnInfo.iAllIndex].setTag(Ti);
        OneReturnInfo.iItemIndex++;
        OneReturnInfo.iAllIndex++;
        return OneReturnInfo;
    }

    //---------------------------------------------------------------------------
    private void setaddOneOnGlobalLayoutListener(final ImageView iv) {
        iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // bInitSave makes this reset happen once, even if several views register the
                // listener. Each listener still removes itself after its first layout pass.
                if (!PgCommon.PgInfo.bInitSave) {
                    if (PgCommon.PgInfo.MInfo != null) {
                        for (int i = 0, iMax1 = PgCommon.PgInfo.MInfo.length; i < iMax1; i++) {
                            for (int j = 0, jMax = PgCommon.PgInfo.MInfo[i].HInfo.length; j < jMax; j++) {
                                if (PgCommon.PgInfo.MInfo[i].HInfo[j] != null) {
                                    PgCommon.HumanInfo getHInfo = PgCommon.PgInfo.MInfo[i].HInfo[j];
                                    // Only the first recorded position is flagged with setfxfy
                                    // false. Empty lists are skipped.
                                    if (getHInfo.XYList.size() > 0) getHInfo.XYList.get(0).setfxfy = false;
                                    // Slots beyond the team's iMemberCount get iGround 1, and
                                    // those inside it get 0.
                                    if (j >= PgCommon.PgInfo.MInfo[i].iMemberCount) {
                                        getHInfo.iGround = 1;
                                    } else {
                                        getHInfo.iGround = 0;
                                    }
                                }
                            }
                        }
                    }
                    if (PgCommon.PgInfo.BInfo != null) {
                        for (int i = 0, iMax1 = PgCommon.PgInfo.BInfo.length; i < iMax1; i++) {
                            PgCommon.BallInfo getBInfo = PgCommon.PgInfo.BInfo[i];
                            if (getBInfo.XYList.size() > 0) getBInfo.XYList.get(0).setfxfy = false;
                        }
                    }
                    PgCommon.PgInfo.bInitSave = true;
                }
                iv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    //---------------------------------------------------------------------------
    private void setaddOnGlobalLayoutListener(final ImageView iv) {
        // This listener is never removed, so it repositions the view on every layout pass while it
        // is visible and attached.
        iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(iv.getVisibility()==View.VISIBLE) {
                    if ((ViewGroup) iv.getParent() != null) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
                        PgCommon.ItemTagInfo Ti = (PgCommon.ItemTagInfo) iv.getTag();
                        PgCommon.XYInfo getXYInfo=null;
                        ArrayList<PgCommon.XYInfo> XYList=null;

                        // individual_index equal to -1 means "use the last entry of XYList". Any
                        // other value is an index that falls back to -1, meaning no position, when
                        // out of range.
                        int individual_index=iViewIndex;
                        int index;
                        boolean bAnime_111=false;

                        XYList=new ArrayList<PgCommon.XYInfo>();

                        if(PgCommon.isStateAnime()) {
                            if(PgCommon.PgInfo.StateAnimeStyle==1) {
                                if (PgCommon.PgInfo.StateAnimeState == 1) {
                                    bAnime_111 = true;
                                }
                            }
                            // In anime style 1, state 1, each item is placed at the last point of
                            // its own XYList. The list must not be empty here.
                            if(bAnime_111) {
                                switch (Ti.iItemStyle) {
                                    case 0: {
                                        PgCommon.HumanInfo WorkHInfo = PgCommon.getHumanInfo(Ti.iMemberNo, Ti.iItemIndex);
                                        getXYInfo = WorkHInfo.XYList.get(WorkHInfo.XYList.size() - 1);
                                        break;
                                    }
                                    case 1: {
                                        PgCommon.BallInfo WorkBInfo = PgCommon.getBallInfo(Ti.iItemIndex);
                                        getXYInfo = WorkBInfo.XYList.get(WorkBInfo.XYList.size()-1);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            } else if((Ti.iItemStyle==0 && PgCommon.PgInfo.recordingInfo.MoveStartMInfo!=null) ||
                                    (Ti.iItemStyle==1 && PgCommon.PgInfo.recordingInfo.MoveStartBInfo!=null)
                                    ) {

                                index=PgCommon.PgInfo.recordingInfo.MovePlayNo;
                                index=getRunInfoNo(index);
                                // When getRunInfoNo yields -1, the item is placed at the first
                                // point of the recorded start snapshot.
                                if(index==-1) {
                                    switch (Ti.iItemStyle) {
                                        case 0:
                                            XYList = PgCommon.PgInfo.recordingInfo.MoveStartMInfo[Ti.iMemberNo].HInfo[Ti.iItemIndex].XYList;
                                            individual_index = 0;
                                            break;
                                        case 1:
                                            XYList = PgCommon.PgInfo.recordingInfo.MoveStartBInfo[Ti.iItemIndex].XYList;
                                            individual_index = 0;
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    // An index past the end of MoveRunInfoList leaves getXYInfo
                                    // null. With the default XYList, which is empty, the item then
                                    // stays where it is.
                                    if(PgCommon.PgInfo.recordingInfo.MoveRunInfoList.size()>index) {
                                        PgCommon.RunInfo RInfo = PgCommon.PgInfo.recordingInfo.MoveRunInfoList.get(index);
                                        switch (Ti.iItemStyle) {
                                            case 0:
                                                getXYInfo = RInfo.HumanXY[Ti.iMemberNo][Ti.iItemIndex];
                                                break;
                                            case 1: {
                                                getXYInfo = RInfo.BallXY[Ti.iItemIndex];
                                                break;
                                            }
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }

                            if(getXYInfo==null) {
                                if (individual_index==-1) {
                                    individual_index = XYList.size() - 1;
                                } else {
                                    if (individual_index >= XYList.size()) individual_index = -1;
                                }
                                if (individual_index != -1) {
                                    getXYInfo = XYList.get(individual_index);
                                }
                            }

                            if(getXYInfo!=null) {
                                // Points without initial state info are resolved against the
                                // current main view size before use, so img_main must already be
                                // laid out.
                                if(getXYInfo.bSetXYInitInfo==false) {
                                    int w=img_main.getWidth();
                                    int h=img_main.getHeight();
                                    switch (Ti.iItemStyle) {
                                        case 0:
                                            getXYInfo=MainSub.StateRelation.setStateXY(getXYInfo,w,h,iv,Ti.iItemStyle,Ti.iMemberNo,Ti.iItemIndex);
                                            break;
                                        case 1:
                                            getXYInfo=MainSub.StateRelation.setStateXY(getXYInfo,w,h,iv,Ti.iItemStyle,Ti.iMemberNo,Ti.iItemIndex);
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                switch (Ti.iItemStyle) {
                                    case 0: {
                                        int iWidth=iv.getWidth();
                                        int iHeight=iv.getHeight();
                                        // The player is centred on its point using at least the
                                        // configured item size, so a view not yet measured, with
                                        // width 0, is still offset correctly. For example, x 200
                                        // with a size of 90 gives a leftMargin of 155.
                                        if (iWidth<PgCommon.PgInfo.OneData_Width) iWidth=PgCommon.PgInfo.OneData_Width;
                                        if (iHeight<PgCommon.PgInfo.OneData_Height) iHeight=PgCommon.PgInfo.OneData_Height;

                                        layoutParams.leftMargin = (int)((float)getXYInfo.pf.x - (float)((float)iWidth/(float)2.0F));
                                        layoutParams.topMargin = (int)((float)getXYInfo.pf.y - (float)((float)iHeight/(float)2.0F));
                                        break;
                                    }
                                    case 1:
                                        // Balls are always centred with the configured ball size,
                                        // not their measured size.
                                        layoutParams.leftMargin = (int)((float)getXYInfo.pf.x -  (float)((float)PgCommon.PgInfo.OneBall_Width/(float)2.0F));
                                        layoutParams.topMargin = (int)((float)getXYInfo.pf.y -  (float)((float)PgCommon.PgInfo.OneBall_Height/(float)2.0F));
                                        break;
                                    default:
                                        break;
                                }
                                //----------------------------------------------------------------------
                                iv.layout(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.leftMargin+iv.getWidth(), layoutParams.topMargin+iv.getHeight());
                                //----------------------------------------------------------------------

                            }
                        } else {
                            switch (Ti.iItemStyle) {
                                case 0:
                                    XYList = PgCommon.PgInfo.MInfo[Ti.iMemberNo].HInfo[Ti.iItemIndex].XYList;
                                    break;
                                case 1:
                                    XYList = PgCommon.PgInfo.BInfo[Ti.iItemIndex].XYList;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        });
    }

    //---------------------------------------------------------------
    // preference関連
    //---------------------------------------------------------------

    private void setMySharedPreferences() {
        // Two private preference files are opened: the main one and a second with a "_tmp" suffix
        // on the same name.
        PgCommon.prefShared = MainActivity.this.getSharedPreferences(
                getString(R.string.Preferences),
                Context.MODE_PRIVATE
        );
        PgCommon.prefShared_temp = MainActivity.this.getSharedPreferences(
                getString(R.string.Preferences)+"_tmp",
                Context.MODE_PRIVATE
        );

        // This keeps a static reference to the activity, which PgCommon helpers use as their
        // Context.
        PgCommon.ct = MainActivity.this;
    }




}
