/*
 * Static helpers behind a tactics-board screen: they fit and center resource pictures into
 * bitmaps, map pen styles to labels and icons, and back the pen-choice list. They also place
 * players and balls from stored fractions, parse ball and coat definitions from string-array
 * resources, draw the coat background and build the rows of the ball and background dialogs. Most
 * methods read the shared static state in PgCommon.PgInfo, and they take recordingInfo's
 * move-start values instead of the live ones while PgCommon.isStateAnime() is true. The lists
 * built by initBallStyle and initCoatInfo are the input of the lookup, picture and dialog methods.
 * getDrawBack sets CoatInfo.rf_coat, which isBallCenter later reads.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;

/**
 * MainSub itself has no fields; the only static field among its nested classes is
 * CoatInfo.rf_coat.
 */
public class MainSub {
    /**
     * Bitmap helpers shared by the dialog previews and the coat background.
     */
    public static class ViewRelation{
        /**
         * Returns a new iWidth by iHeight bitmap filled with iColor, with resource iRes drawn on
         * it. When iRotate is nonzero the picture is first rotated by that many degrees. The
         * picture is scaled to fit inside the bitmap with its aspect ratio kept, and centered on
         * the axis that has space left over.
         */
        public static Bitmap getBmp(Context context,int iWidth,int iHeight,int iRes,int iRotate,int iColor){
            Bitmap bitmap;
            Bitmap bi=null;
            bitmap=PgCommon.create_Bitmap(iWidth, iHeight);
            Canvas canvas=new Canvas(bitmap);
            int iBitmapWidth=bitmap.getWidth();
            int iBitmapHeight=bitmap.getHeight();

            Paint paint = new Paint();
            paint.setFilterBitmap(true);

            {//背景塗りつぶし
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(iColor);
                canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
            }

            // Two-pass decode: the first call only fills outWidth and outHeight so
            // calculateInSampleSize can shrink the real decode before pixels are loaded.
            // inJustDecodeBounds must be reset to false, or the later decodes would return no
            // bitmap.
            BitmapFactory.Options options=new BitmapFactory.Options();
            options.inJustDecodeBounds=true;
            BitmapFactory.decodeResource(context.getResources(), iRes, options);
            options.inSampleSize=calculateInSampleSize(options,canvas.getWidth(),canvas.getHeight());
            options.inJustDecodeBounds=false;

            // createBitmap with a matrix sizes its output to the rotated bounds, so a 90-degree
            // turn swaps the picture's width and height before the fit below.
            if(iRotate!=0){
                Matrix matrix=new Matrix();
                matrix.setRotate(iRotate,canvas.getWidth()/2,canvas.getHeight()/2);

                Bitmap bitmapWK=BitmapFactory.decodeResource(context.getResources(), iRes,options);
                bi=Bitmap.createBitmap(bitmapWK, 0, 0, bitmapWK.getWidth(), bitmapWK.getHeight(), matrix, true);
            }else{
                bi=BitmapFactory.decodeResource(context.getResources(), iRes,options);
            }
            Rect src=new Rect();
            src.top=0;
            src.left=0;
            src.right=bi.getWidth();
            src.bottom=bi.getHeight();
            // The scale is the smaller of the two ratios, so the whole picture fits. Example: a
            // 200x100 target and a decoded 100x100 picture give dpo_w 2.0 and dpo_h 1.0, so dpo is
            // 1.0 and the drawn area is 100x100.
            float dpo;
            float dpo_w=(float)iBitmapWidth / (src.right- src.left);
            float dpo_h=(float)iBitmapHeight / (src.bottom - src.top);
            if(dpo_w >= dpo_h){
                dpo=dpo_h;
            }else{
                dpo=dpo_w;
            }
            RectF dst=new RectF();
            dst.right=dpo * (src.right - src.left);
            dst.bottom=dpo * (src.bottom - src.top);

            // Centering splits the leftover space evenly on each axis. In the example above, top
            // stays 0 because the height is already filled, and left becomes (200-100)/2 = 50.
            dst.top=0.0f;
            {
                if(iBitmapHeight > dst.bottom){
                    dst.top=(iBitmapHeight - dst.bottom) / 2.0f;
                }
            }
            dst.left=0.0f;
            {
                if(iBitmapWidth > dst.right){
                    dst.left=(iBitmapWidth - dst.right) / 2.0f;
                }
            }

            // Until now right and bottom held sizes; adding the offsets turns them into edges,
            // giving 50..150 by 0..100 in the example.
            dst.right += dst.left;
            dst.bottom += dst.top;

            canvas.drawBitmap(bi, src, dst ,paint);

            return bitmap;
        }

        /**
         * Returns the larger whole-number ratio of source size to requested size. Both divisions
         * are integer divisions done before the float assignment, so fractions are dropped: a
         * 1000x500 source for a 300x300 request gives 3 and 1 and returns 3, which BitmapFactory
         * rounds down to the power of two 2. A zero request leaves that axis at 0. A source
         * smaller than the request returns 0, which BitmapFactory treats like 1.
         */
        public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){

            float calc_width=0.0f;
            float calc_height=0.0f;

            try{
                if(reqWidth!=0){
                    calc_width=options.outWidth / reqWidth;
                }
                if(reqHeight!=0){
                    calc_height=options.outHeight / reqHeight;
                }
            }catch(Exception e){
            }
            return (int)Math.floor(Math.max(calc_width, calc_height));
        }


    }

    /**
     * Pen style lookups and the pen list. The two index methods below translate positions between
     * penSelectInfoArrayList and penSelectInfoViewArrayList by finding the same entry in the other
     * list, and PgInfo.iPenSelectStyleUsedNo is a position in the view list.
     */
    public static class PenRelation{
        /**
         * Maps a pen style constant to its menu string and icon resource IDs. A value without a
         * case returns an info whose nameId and iconId are both 0.
         */
        public static PenIdInfo getIdInfo(int iPenKind){
            PenIdInfo penIdInfo=new PenIdInfo();
            switch(iPenKind){
                case PgCommonConstants.PenSelectStyle.Style_FreeLine:{
                    penIdInfo.nameId=R.string.menu_pen_kind_FreeLine;
                    penIdInfo.iconId=R.drawable.pen_line_48_off;
                    break;
                }
                case PgCommonConstants.PenSelectStyle.Style_StraightLine1:{
                    penIdInfo.nameId=R.string.menu_pen_kind_StraightLine1;
                    penIdInfo.iconId=R.drawable.pen_line_01_48_off;
                    break;
                }
                case PgCommonConstants.PenSelectStyle.Style_StraightLine2:{
                    penIdInfo.nameId=R.string.menu_pen_kind_StraightLine2;
                    penIdInfo.iconId=R.drawable.pen_line_02_48_off;
                    break;
                }
                case PgCommonConstants.PenSelectStyle.Style_StraightLine3:{
                    penIdInfo.nameId=R.string.menu_pen_kind_StraightLine3;
                    penIdInfo.iconId=R.drawable.pen_line_03_48_off;
                    break;
                }
                case PgCommonConstants.PenSelectStyle.Style_Circle:{
                    penIdInfo.nameId=R.string.menu_pen_kind_Circle;
                    penIdInfo.iconId=R.drawable.pen_circle_48_off;
                    break;
                }
                case PgCommonConstants.PenSelectStyle.Style_Ellipse:{
                    penIdInfo.nameId=R.string.menu_pen_kind_Ellipse;
                    penIdInfo.iconId=R.drawable.pen_ellipse_48_off;
                    break;
                }
                case PgCommonConstants.PenSelectStyle.Style_Rectangular:{
                    penIdInfo.nameId=R.string.menu_pen_kind_Rectangular;
                    penIdInfo.iconId=R.drawable.pen_rect_48_off;
                    break;
                }
                case PgCommonConstants.PenSelectStyle.Style_RegularTriangle:{
                    penIdInfo.nameId=R.string.menu_pen_kind_RegularTriangle;
                    penIdInfo.iconId=R.drawable.pen_triangle_48_off;
                    break;
                }
                case PgCommonConstants.PenSelectStyle.Style_Square:{
                    penIdInfo.nameId=R.string.menu_pen_kind_Square;
                    penIdInfo.iconId=R.drawable.pen_square_48_off;
                    break;
                }
                case PgCommonConstants.PenSelectStyle.Style_RegularPentagon:{
                    penIdInfo.nameId=R.string.menu_pen_kind_RegularPentagon;
                    penIdInfo.iconId=R.drawable.pen_pentagon_48_off;
                    break;
                }
                case PgCommonConstants.PenSelectStyle.Style_RegularHexagon:{
                    penIdInfo.nameId=R.string.menu_pen_kind_RegularHexagon;
                    penIdInfo.iconId=R.drawable.pen_hexagon_48_off;
                    break;
                }
                case PgCommonConstants.PenSelectStyle.Style_RegularOctagon:{
                    penIdInfo.nameId=R.string.menu_pen_kind_RegularOctagon;
                    penIdInfo.iconId=R.drawable.pen_octagon_48_off;
                    break;
                }
                case PgCommonConstants.PenSelectStyle.Style_EraserLine:{
                    penIdInfo.nameId=R.string.menu_mode_erase;
                    penIdInfo.iconId=R.drawable.eraser48_off;
                    break;
                }
                case PgCommonConstants.PenSelectStyle.Style_ItemMove:{
                    penIdInfo.nameId=R.string.menu_mode_move;
                    penIdInfo.iconId=R.drawable.finger48_off;
                    break;
                }
            }
            return penIdInfo;
        }

        /**
         * Resource ID pair returned by getIdInfo; 0 in both fields means no case matched.
         */
        public static class PenIdInfo{
            public int nameId;
            public int iconId;
        }

        /**
         * True for the thirteen drawing and eraser styles that getIdInfo maps. Style_ItemMove,
         * which getIdInfo does map, returns false here, as does any unmapped value.
         */
        public static boolean isPenIdInfo(int iPenKind){
            boolean bReturn=false;
            switch(iPenKind){
                case PgCommonConstants.PenSelectStyle.Style_FreeLine:
                case PgCommonConstants.PenSelectStyle.Style_StraightLine1:
                case PgCommonConstants.PenSelectStyle.Style_StraightLine2:
                case PgCommonConstants.PenSelectStyle.Style_StraightLine3:
                case PgCommonConstants.PenSelectStyle.Style_Circle:
                case PgCommonConstants.PenSelectStyle.Style_Ellipse:
                case PgCommonConstants.PenSelectStyle.Style_Rectangular:
                case PgCommonConstants.PenSelectStyle.Style_RegularTriangle:
                case PgCommonConstants.PenSelectStyle.Style_Square:
                case PgCommonConstants.PenSelectStyle.Style_RegularPentagon:
                case PgCommonConstants.PenSelectStyle.Style_RegularHexagon:
                case PgCommonConstants.PenSelectStyle.Style_RegularOctagon:
                case PgCommonConstants.PenSelectStyle.Style_EraserLine:{
                    bReturn=true;
                    break;
                }
            }

            return bReturn;
        }

        /**
         * Uses the single-argument Resources.getDrawable for versions below Lollipop, where the
         * overload taking a Theme does not exist.
         */
        private static Drawable getDrawable_BeforeAPI21(Context context,int id){
            return context.getResources().getDrawable(id);
        }

        /**
         * List adapter for a pen choice shown in an AlertDialog. Row position p shows imageIDs[p]
         * and names[p]. A finished touch on that row reports iViewIndex[p], not p, to methodInfo,
         * together with the dialog given to setAlertDialog. getCount uses names alone, so imageIDs
         * and iViewIndex must be at least as long.
         */
        public static class PenStyleAdapter extends BaseAdapter{

            /**
             * Callback for a finished tap; iIndex is the row's iViewIndex entry.
             */
            public interface MethodInfo{
                void ItemClick(int iIndex, AlertDialog alertDialog);	//クリック時のイベント

            }

            private LayoutInflater inflater;				//レイアウトインフレータ
            private int layoutID;							//レイアウトID
            private String[] names;							//menuのテキストリスト
            private int[] iViewIndex;									//menuの項目インデックスリスト
            private int[] imageIDs;						//menuの表示画像リスト
            private Context _context;
            /**
             * Handed back through ItemClick; stays null until setAlertDialog is called.
             */
            private AlertDialog alertDialog=null;
            /**
             * Set by the caller after construction; while null, touches only change the row color.
             */
            public MethodInfo methodInfo=null;

            /**
             * The arrays are cloned, so later changes to the caller's arrays do not reach the
             * list.
             */
            PenStyleAdapter(Context context,int _layoutID,String[] _names,int[] _imageIDs,int[] _iViewIndex){
                // コンテキスト
                _context=context;
                inflater=LayoutInflater.from(context);

                // XMLに定義したレイアウトID
                layoutID=_layoutID;

                // リストに表示する文字列
                names=_names.clone();

                // リストに表示する画像のリソースID
                imageIDs=_imageIDs.clone();

                iViewIndex=_iViewIndex.clone();
            }

            @Override
            public int getCount(){
                return names.length;
            }

            /**
             * Items have no separate data object; the position itself is returned.
             */
            @Override
            public Object getItem(int position){
                return position;
            }

            @Override
            public long getItemId(int position){
                return position;
            }

            /**
             * Reuses convertView when given, so the touch listener is attached only once per row
             * view. The listener reads the holder from the view's tag at touch time, which keeps
             * the reported index current after a row view is recycled for another position.
             */
            @Override
            public View getView(int position,View convertView,ViewGroup parent){
                // ビューホルダ
                ViewHolder holder;

                // 最初の1回のみインフレート
                if(convertView==null){
                    // With a null root, the layout's own root layout attributes are not applied
                    // and the ListView supplies default parameters.
                    convertView=inflater.inflate(layoutID,null);
                    holder=new ViewHolder();
                    // 画像リソースID
                    holder.imageView=convertView.findViewById(R.id.iv_pen);
                    holder.textView=convertView.findViewById(R.id.tv_pen);
                    convertView.setTag(holder);
                    convertView.setClickable(true);
                    // Returning true consumes every event, so the view's own click handling never
                    // runs and ItemClick is the only tap path. Down and move paint the row with
                    // the orange color resource. Up fires ItemClick and restores black, and cancel
                    // or any other action also restores black. No bounds are checked, so an up
                    // after the finger slides off the row still fires ItemClick.
                    convertView.setOnTouchListener(new View.OnTouchListener(){
                        @Override
                        public boolean onTouch(View v,MotionEvent event){
                            ViewHolder wkHolder=(ViewHolder)v.getTag();
                            try{
                                switch(event.getAction()){
                                    case(MotionEvent.ACTION_DOWN):{
                                        wkHolder.bColorFilter=true;
                                        break;
                                    }
                                    case(MotionEvent.ACTION_MOVE):{
                                        wkHolder.bColorFilter=true;
                                        break;
                                    }
                                    case(MotionEvent.ACTION_UP):{
                                        // methodInfo is read at each touch, so it can be set or
                                        // replaced after the rows exist.
                                        if(methodInfo!=null){
                                            methodInfo.ItemClick(wkHolder.index,alertDialog);
                                        }
                                        wkHolder.bColorFilter=false;
                                        break;
                                    }
                                    case(MotionEvent.ACTION_CANCEL):{
                                        wkHolder.bColorFilter=false;
                                        break;
                                    }
                                    default:{
                                        wkHolder.bColorFilter=false;
                                        break;
                                    }
                                }
                                if(wkHolder.bColorFilter){
                                    v.setBackgroundColor(Nsdev_stdCommon.NSDResource.getColor(_context,R.color.orange));
                                }
                                else{
                                    v.setBackgroundColor(Nsdev_stdCommon.NSDResource.getColor(_context,R.color.black));
                                }
                            }catch(Exception e){
                            }

                            return true;
                        }
                    });
                }
                else{
                    holder=(ViewHolder)convertView.getTag();
                }

                // A 0 image ID skips setImageResource, leaving whatever picture the recycled view
                // last showed.
                if(imageIDs[position]!=0){
                    // 画像をセット
                    holder.imageView.setImageResource(imageIDs[position]);

                    // Row position 14 alone gets its icon tinted with the white color resource.
                    if(position==14){
                        holder.imageView.setColorFilter(Nsdev_stdCommon.NSDResource.getColor(holder.imageView.getContext(),R.color.white));
                    }
                }
                // 文字をセット
                holder.textView.setText(names[position]);

                // indexをセット
                holder.index=iViewIndex[position];

                // Sets the list_border drawable on the view that contains the list, on every
                // getView call. Lollipop and later use the theme-aware getDrawable overload.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((View) parent.getParent()).setBackground(_context.getResources().getDrawable(R.drawable.list_border,_context.getTheme()));
                }else{
                    ((View)parent.getParent()).setBackground(getDrawable_BeforeAPI21(_context,R.drawable.list_border));
                }

                return convertView;
            }

            /**
             * Should be called with the dialog showing this adapter before taps arrive, or
             * ItemClick receives null.
             */
            public void setAlertDialog(AlertDialog _alertDialog){
                alertDialog=_alertDialog;
            }

            // ビューホルダ
            static class ViewHolder{
                ImageView imageView;
                TextView textView;
                /**
                 * Value reported to ItemClick; -1 until getView first binds the row.
                 */
                int index=-1;
                /**
                 * Pressed state written by the touch listener; it picks the orange or black
                 * background.
                 */
                boolean bColorFilter=false;
                }
            }

        /**
         * Converts an index in penSelectInfoArrayList to that entry's position in
         * penSelectInfoViewArrayList. An entry missing from the view list maps to 0, and an
         * out-of-range index throws from get.
         */
        public static int getPenViewListNo(int iPenSelectStyle){
            PgCommon.PenSelectInfo ps=PgCommon.PgInfo.penSelectInfoArrayList.get(iPenSelectStyle);

            int iReturn=PgCommon.PgInfo.penSelectInfoViewArrayList.indexOf(ps);
            if(iReturn==-1){
                iReturn=0;
            }
            return iReturn;
        }

        /**
         * Inverse of getPenViewListNo, from view-list position to index in penSelectInfoArrayList,
         * again falling back to 0 when the entry is not found.
         */
        public static int getPenListIndex(int iListViewNo){
            PgCommon.PenSelectInfo ps=PgCommon.PgInfo.penSelectInfoViewArrayList.get(iListViewNo);
            int iReturn=PgCommon.PgInfo.penSelectInfoArrayList.indexOf(ps);
            if(iReturn==-1){
                iReturn=0;
            }
            return iReturn;
        }

        /**
         * iPenSelectStyleUsedNo must be a valid view-list position, or get throws.
         */
        public static int getNowPenStyle(){
            return PgCommon.PgInfo.penSelectInfoViewArrayList.get(PgCommon.PgInfo.iPenSelectStyleUsedNo).iPenStyle;
        }

        /**
         * Advances iPenSelectStyleUsedNo to the next view-list entry whose bVisibled is set,
         * wrapping to the start. Example: with 5 entries, current 3 and only 1 and 4 visible, the
         * first loop picks 4. From 4 nothing follows, so the second loop picks 1. If no entry is
         * visible the number is left unchanged.
         */
        public static void setNextPenStyle(){
            boolean bFind=false;
            for(int i=PgCommon.PgInfo.iPenSelectStyleUsedNo+1;i<PgCommon.PgInfo.penSelectInfoViewArrayList.size();i++){
                PgCommon.PenSelectInfo ps=PgCommon.PgInfo.penSelectInfoViewArrayList.get(i);
                if(ps.bVisibled){
                    PgCommon.PgInfo.iPenSelectStyleUsedNo=i;
                    bFind=true;
                    break;
                }
            }
            // The wrap-around scan starts at 0, so it lands back on the current entry when that is
            // the only visible one.
            if(bFind==false){
                for(int i=0;i<PgCommon.PgInfo.penSelectInfoViewArrayList.size();i++){
                    PgCommon.PenSelectInfo ps=PgCommon.PgInfo.penSelectInfoViewArrayList.get(i);
                    if(ps.bVisibled){
                        PgCommon.PgInfo.iPenSelectStyleUsedNo=i;
                        break;
                    }
                }
            }
        }

    }

    /**
     * Position setup for board items, and copying current positions into the recording start
     * state.
     */
    public static class StateRelation{
        /**
         * Turns the fractional position stored in wk into pixel coordinates in wk.pf for a board
         * of iWidth by iHeight. This happens once per XYInfo: setfxfy guards the work and is set
         * at the end, so later calls return wk unchanged even if the board size has changed. iKind
         * picks player or ball handling; any other kind gets no formation call and a zero image
         * size.
         */
        public static PgCommon.XYInfo setStateXY(PgCommon.XYInfo wk,int iWidth,int iHeight,ImageView iv,int iKind,int iCoatID,int iBallID){
            View vParent=null;

            if(wk.setfxfy==false){
                {
                    // The parent of iv, when there is one, supplies the center used for the ix_No
                    // and iy_No centering cases below.
                    if(iv!=null){
                        vParent=(View)iv.getParent();
                    }
                    else{
                        vParent=null;
                    }
                }
                PgCommon.MemberInfo[] mi;
                PgCommon.BallInfo[] bi;
                // During animation, the formation comes from the recording's start state instead
                // of the live arrays.
                if(PgCommon.isStateAnime()){
                    mi=PgCommon.PgInfo.recordingInfo.MoveStartMInfo;
                    bi=PgCommon.PgInfo.recordingInfo.MoveStartBInfo;
                }else{
                    mi=PgCommon.PgInfo.MInfo;
                    bi=PgCommon.PgInfo.BInfo;
                }

                // This call comes before the fraction fields are read, so any values it writes
                // into wk are the ones used below.
                if(iKind==PgCommonConstants.ItemStyle.Style_Human){
                    PgCommon.setInitXYFormationInfo(iCoatID,iBallID,wk,mi);
                }else if(iKind==PgCommonConstants.ItemStyle.Style_Ball){
                    PgCommon.setInitXYBallFormationInfo(iBallID, wk, bi);
                }

                int iImageWidth=0;
                int iImageHeight=0;
                {
                    if(iKind==PgCommonConstants.ItemStyle.Style_Human){
                        iImageWidth=PgCommon.PgInfo.OneData_Width;
                        iImageHeight=PgCommon.PgInfo.OneData_Height;
                    }else if(iKind==PgCommonConstants.ItemStyle.Style_Ball){
                        iImageWidth=PgCommon.PgInfo.OneBall_Width;
                        iImageHeight=PgCommon.PgInfo.OneBall_Height;
                    }
                }

                // ix_No 1 centers the item horizontally on iv's parent, or on the board when iv
                // has no parent, with no half-image offset. Otherwise x is molecule/denominator of
                // iWidth, or 0 when either part is 0, then shifted by half the image width.
                // Example: 1/4 of an 800-wide board with a 40-wide player gives 200, then 220 with
                // bInitHoseiPlus or 180 without.
                if(wk.ix_No==1){
                    if(vParent!=null) {
                        wk.pf.x=vParent.getWidth() / 2.0f;
                    }else {
                        wk.pf.x=iWidth / 2.0f;
                    }
                }else{
                    if(wk.fx_molecule==0f || wk.fx_denominator==0f){
                        wk.pf.x=0;
                    }else{
                        wk.pf.x=(wk.fx_molecule / wk.fx_denominator) * iWidth;
                    }

                    if(wk.bInitHoseiPlus){
                        wk.pf.x += iImageWidth / 2.0f;
                    }else{
                        wk.pf.x -= iImageWidth / 2.0f;
                    }
                }

                // Same rule for y, using iy_No, iHeight and the image height.
                if(wk.iy_No==1){
                    if(vParent!=null){
                        wk.pf.y=vParent.getHeight() / 2.0f;
                    }else {
                        wk.pf.y=iHeight / 2.0f;
                    }
                }else{
                    if(wk.fy_molecule==0f || wk.fy_denominator==0f){
                        wk.pf.y=0;
                    }else{
                        wk.pf.y=(wk.fy_molecule / wk.fy_denominator) * iHeight;
                    }

                    if(wk.bInitHoseiPlus){
                        wk.pf.y += iImageHeight / 2.0f;
                    }else {
                        wk.pf.y -= iImageHeight / 2.0f;
                    }
                }

                // Records the board size the position was computed for.
                wk.iAllViewWidth=iWidth;
                wk.iAllViewHeight=iHeight;
                wk.setfxfy=true;
            }

            return wk;
        }

        //動画コピー用------------------------------------------------------------------------------------------------------
        public static void copyLastXY(){
            // For each player with at least one position, replaces that player's recording start
            // list with a single copy of the current last position, so an animation starts where
            // the item now stands. Players with an empty list keep their old start entries.
            // MoveStartMInfo must have the same shape as MInfo, or the index lookup throws.
            for(int iCnt1=0;iCnt1<PgCommon.PgInfo.MInfo.length;iCnt1++){//メンバ
                for(int iCnt2=0;iCnt2<PgCommon.PgInfo.MInfo[iCnt1].HInfo.length;iCnt2++){//選手情報
                    PgCommon.HumanInfo hWK=PgCommon.PgInfo.MInfo[iCnt1].HInfo[iCnt2];
                    if(hWK.XYList.size()>0){
                        PgCommon.HumanInfo hKEEP=PgCommon.PgInfo.recordingInfo.MoveStartMInfo[iCnt1].HInfo[iCnt2];
                        hKEEP.XYList.clear();
                        PgCommon.XYInfo xy = new PgCommon.XYInfo();
                        PgCommon.Copy_XYInfo(hWK.XYList.get(hWK.XYList.size() - 1), xy,hKEEP);
                        hKEEP.XYList.add(xy);//動画開始前から現在の座標まで
                    }
                }
            }
            // Balls follow the same rule, and the copy's HInfo is then cleared to null.
            for(int iCnt1=0;iCnt1<PgCommon.PgInfo.BInfo.length;iCnt1++){//ボール
                PgCommon.BallInfo bWK=PgCommon.PgInfo.BInfo[iCnt1];
                if(bWK.XYList.size()>0){
                    PgCommon.BallInfo bKEEP=PgCommon.PgInfo.recordingInfo.MoveStartBInfo[iCnt1];
                    bKEEP.XYList.clear();
                    PgCommon.XYInfo xy = new PgCommon.XYInfo();
                    PgCommon.Copy_XYInfo(bWK.XYList.get(bWK.XYList.size() - 1), xy, null);
                    xy.HInfo=null;
                    bKEEP.XYList.add(xy);//動画開始前から現在の座標まで
                }
            }
        }

    }


    /**
     * Ball style parsing and lookup, ball pictures and visibility, and the ball dialog rows.
     */
    public static class BallInfo{
        /**
         * Builds one BallStyle per ball_name_list entry in the form sport,number,name,drawable. A
         * non-numeric number field throws NumberFormatException. A drawable name with no matching
         * resource gives picID 0, as getIdentifier returns 0 when nothing matches.
         */
        public static ArrayList<PgCommon.BallStyle> initBallStyle(Context context){
            String BallList[]=context.getResources().getStringArray(R.array.ball_name_list);
            String wkBallList[];
            ArrayList<PgCommon.BallStyle> BS_List=new ArrayList<PgCommon.BallStyle>();
            PgCommon.BallStyle bs;

            int SportsID;
            for(int i=0;i<BallList.length;i++){
                // The trailing commas keep indexes 0 to 3 present when fields are empty.
                wkBallList= (BallList[i]+",,,,").split(",", -1);//カンマが連続したときのエラーを防ぐため""を付け加えながらるす・・

                bs=new PgCommon.BallStyle();
                //競技ID
                SportsID=PgCommon.getSportsID(wkBallList[0]);
                bs.SportsID=SportsID;
                //競技内連番
                bs.BallNo=Integer.parseInt(wkBallList[1]);
                //ID
                bs.ID=20000000 + (SportsID*10000) + bs.BallNo;
                //ボール名
                bs.BallName=wkBallList[2];
                //画像のＩＤ
                bs.picID=context.getResources().getIdentifier(wkBallList[3], "drawable",context.getPackageName());

                BS_List.add(bs);
            }

            return BS_List;
        }

        /**
         * Linear search by ID. An ID with no match returns the first style; only an empty list
         * returns null.
         */
        public static PgCommon.BallStyle getBallStyle(int ID,ArrayList<PgCommon.BallStyle> BallInfoAList){
            PgCommon.BallStyle BS_Return=null;
            boolean bFind;

            if(BallInfoAList.size()>0){
                bFind=false;
                for(int iCnt=0;iCnt<BallInfoAList.size();iCnt++){
                    PgCommon.BallStyle bs=BallInfoAList.get(iCnt);
                    if(bs.ID==ID){
                        BS_Return=bs;
                        bFind=true;

                        break;
                    }
                }
                if(bFind==false){
                    BS_Return=BallInfoAList.get(0);
                }
            }

            return BS_Return;
        }

        /**
         * Sets the ball picture on the image views from oii.iStartIndex through oii.iEndIndex
         * inclusive. Each view's ItemTagInfo remembers the ball ID last applied, so views already
         * set for the current ball are skipped. A ball ID of 0 is replaced by the first style's
         * ID, which needs a non-empty list.
         */
        public static void setPictureBall(PgCommon.OneItemInfo oii,ImageView[] iv_ArrayC,ArrayList<PgCommon.BallStyle> BallInfoAList){
            int ballId;
            if(PgCommon.isStateAnime()){
                ballId =PgCommon.PgInfo.recordingInfo.MoveStartBallID;
            }else{
                ballId =PgCommon.PgInfo.iBallID;
            }
            if(ballId ==0){
                ballId =BallInfoAList.get(0).ID;
            }
            PgCommon.BallStyle bs;

            for(int iCnt1=oii.iStartIndex;iCnt1<=oii.iEndIndex;iCnt1++){//ボール画像が違うものだけ差し替える
                PgCommon.ItemTagInfo it=(PgCommon.ItemTagInfo)iv_ArrayC[iCnt1].getTag();
                // The tag stores the requested ID even when getBallStyle falls back to the first
                // style for an unknown one.
                if(it.iSettingBallId !=ballId){
                    it.iSettingBallId =ballId;
                    bs=getBallStyle(ballId, BallInfoAList);
                    iv_ArrayC[iCnt1].setBackgroundResource(bs.picID);
                }
            }
        }

        /**
         * Returns the ImageView of ball iBallNo from the live PgInfo.BInfo. It returns null when
         * the array or that entry is null; an index outside the array throws.
         */
        public static ImageView getBallIV(int iBallNo){
            ImageView ImageReturn=null;

            if(PgCommon.PgInfo.BInfo!=null && PgCommon.PgInfo.BInfo[iBallNo]!=null){
                ImageReturn=PgCommon.PgInfo.BInfo[iBallNo].iv;
            }
            return ImageReturn;
        }

        /**
         * Shows or hides the ball view for the current coat. It finds the coat whose ID matches,
         * then the first view in oii's range whose tag holds the current ball ID. That view is
         * made VISIBLE only when the coat uses exactly one ball, and GONE otherwise. A coat ID
         * with no match changes nothing, and views after the first match are not touched.
         */
        public static void setBallVisibled(ArrayList<PgCommon.CoatInfo> CoatInfoAList,PgCommon.OneItemInfo oii,ImageView[] iv_ArrayC, ArrayList<PgCommon.BallStyle> BallInfoAList){
            int coatId;
            int ballId;
            if(PgCommon.isStateAnime()){
                coatId =PgCommon.PgInfo.recordingInfo.MoveStartCoatID;
                ballId =PgCommon.PgInfo.recordingInfo.MoveStartBallID;
            }else{
                coatId =PgCommon.PgInfo.iCoatID;
                ballId =PgCommon.PgInfo.iBallID;
            }

            if(ballId ==0){
                ballId =BallInfoAList.get(0).ID;
            }

            for(int coatCnt =0; coatCnt< CoatInfoAList.size(); coatCnt++) {
                PgCommon.CoatInfo ci = CoatInfoAList.get(coatCnt);
                if (ci.ID == coatId) {

                    ImageView iv;

                    for (int iCnt1 = oii.iStartIndex; iCnt1 <= oii.iEndIndex; iCnt1++) {//1.まず同じボールを探せ
                        PgCommon.ItemTagInfo it = (PgCommon.ItemTagInfo) iv_ArrayC[iCnt1].getTag();
                        if (it.iSettingBallId == ballId) {
                            iv = iv_ArrayC[iCnt1];
                            {
                                iv.setVisibility(View.GONE);

                                if (ci.iUsedBallCount == 1) {
                                    iv.setVisibility(View.VISIBLE);
                                }
                            }
                            iv.invalidate();
                            break;
                        }
                    }//for 1.ボール
                    // The coat loop ends at the first matching coat, whether or not a ball view
                    // matched.
                    break;
                }
            }
        }

        /**
         * Returns the current coat's iUsedBallCount. A coat ID of 0 is replaced by getCoatInfo's
         * result for ID 0, which is the highest-priority coat unless some coat has ID 0. An ID
         * matching no coat returns 1.
         */
        public static int getUsedBallCount(ArrayList<PgCommon.CoatInfo> CoatInfoAList){
            int ReturnInt=1;
            int iCoatID;
            if(PgCommon.isStateAnime()){
                iCoatID =PgCommon.PgInfo.recordingInfo.MoveStartCoatID;
            }else{
                iCoatID =PgCommon.PgInfo.iCoatID;
            }

            if(iCoatID ==0){
                iCoatID =CoatInfo.getCoatInfo(0, CoatInfoAList).ID;
            }
            PgCommon.CoatInfo cItem;
            for(int iCnt=0;iCnt<CoatInfoAList.size();iCnt++){
                cItem=CoatInfoAList.get(iCnt);
                if(cItem.ID== iCoatID){
                    ReturnInt=cItem.iUsedBallCount;
                    break;
                }
            }
            return ReturnInt;
        }

        /**
         * True when ball iBallNo is on the ground and its center is within 1 pixel of its parent
         * view's center on both axes. Example: a 1000x600 parent has center 500,300. A 40x40 ball
         * at left 480, top 280 counts as centered; at left 482 its center 502 is outside.
         */
        public static boolean isBallCenter(int iBallNo, nsdev_touchpenSV sv){
            boolean bReturn=true;

            // These sizes are used for the center when the ball view has no parent.
            int iConstWidth=sv.getWidth();
            int iConstHeight=sv.getHeight();

            // rf_coat is set only by getDrawBack, so before the first background draw the surface
            // view's own size is used.
            if(CoatInfo.rf_coat!=null) {
                iConstWidth=(int)(CoatInfo.rf_coat.right - CoatInfo.rf_coat.left);
                iConstHeight=(int)(CoatInfo.rf_coat.bottom - CoatInfo.rf_coat.top);
            }

            PgCommon.PgRunInfo pi=PgCommon.getPgRunInfo();

            // These early returns report centered, which makes getBallInfoAdapter disable its
            // center action.
            if(pi.BInfo==null) return bReturn;

            if(iBallNo<0 || iBallNo>=pi.BInfo.length){
                return bReturn;
            }
            // Ground state comes from getPgRunInfo's BInfo, while the view below comes from
            // PgInfo.BInfo through getBallIV.
            if(pi.BInfo[iBallNo].iGround==PgCommonConstants.GroundInfo.GroundOn){
                bReturn=true;
            }
            else{
                bReturn=false;
            }

            ImageView iv=getBallIV(iBallNo);

            View vParent=null;

            {
                if(iv!=null){
                    vParent=(View)iv.getParent();
                }
                else{
                    vParent=null;
                }
            }

            float fHalfWidth;
            float fHalfHeight;
            if(vParent!=null){
                fHalfWidth=vParent.getWidth() / 2.0f;
                fHalfHeight=vParent.getHeight() / 2.0f;
            }
            else{
                fHalfWidth=iConstWidth / 2.0f;
                fHalfHeight=iConstHeight / 2.0f;
            }

            int iItemWidth=0;
            int iItemHeight=0;
            if(iv!=null){
                iItemWidth=iv.getWidth();
                iItemHeight=iv.getHeight();
            }

            // A view not yet laid out reports size 0, so the configured ball size is used instead.
            if(iItemWidth==0||iItemHeight==0){
                iItemWidth=PgCommon.PgInfo.OneBall_Width;
                iItemHeight=PgCommon.PgInfo.OneBall_Height;
            }

            // With no view the center stays at 0,0, which passes the check only when both half
            // sizes are at most 1.
            float fImageX=0.0f;
            float fImageY=0.0f;
            if(iv!=null){
                fImageX=iv.getLeft() + iItemWidth / 2.0f;
                fImageY=iv.getTop() + iItemHeight / 2.0f;
            }

            // 中央から±1の範囲外なら中央ではない
            if(!(fHalfWidth-1.0f<=fImageX &&fHalfWidth+1.0f>=fImageX && fHalfHeight-1.0f<=fImageY&&fHalfHeight+1.0f>=fImageY)){
                bReturn=false;
            }

            return bReturn;
        }

        /**
         * Builds the three rows of the ball dialog: a preview of the current ball's picture on
         * black, a size label with OneBall_Width in parentheses, and the move-to-center action. An
         * unset or unknown ball ID previews the first style through getBallStyle's fallback.
         */
        public static InflaterAlertListAdapter getBallInfoAdapter(Context _context,ArrayList<PgCommon.BallStyle> BallInfoAList,nsdev_touchpenSV mainSV,ListView lv){
            ArrayList<InflaterAlertData> list = new ArrayList<InflaterAlertData>();

            boolean bAnime=PgCommon.isStateAnime();
            int ballId;
            if(bAnime){
                ballId =PgCommon.PgInfo.recordingInfo.MoveStartBallID;
            }else{
                ballId =PgCommon.PgInfo.iBallID;
            }

            for (int i = 0; i < 3; i++) {
                InflaterAlertData iad = new InflaterAlertData();
                iad.setCheckView(false);
                switch (i) {
                    case 0: {//画像
                        // The preview size comes from PgCommonConstants' alert bitmap size, with
                        // no rotation.
                        Bitmap bmpWK=ViewRelation.getBmp(_context,PgCommonConstants.iAlertBmpWidth,PgCommonConstants.iAlertBmpHeight,getBallStyle(ballId, BallInfoAList).picID,0,Color.BLACK);
                        iad.setBmpView(true);
                        iad.setBmp(bmpWK);
                        iad.setColorView(false);
                        iad.setName(_context.getString(R.string.menu_ball_Picno));
                        break;
                    }
                    case 1:{//ボールのサイズ
                        iad.setBmpView(false);
                        iad.setColorView(false);
                        String wkString=_context.getString(R.string.menu_ball_size) + " (";
                        wkString=wkString + String.valueOf(PgCommon.PgInfo.OneBall_Width);
                        wkString=wkString+")";
                        iad.setName(wkString);
                        break;
                    }
                    case 2:{//ボールを中央へ
                        iad.setBmpView(false);
                        iad.setColorView(false);

                        iad.setName(_context.getString(R.string.menu_ball_center));

                        // The center action is disabled when ball 0 is already centered. During
                        // animation it is also disabled when the style is recording but recording
                        // is not running, or when the style is editing.
                        boolean bEnabled=true;
                        if(isBallCenter(0,mainSV)){//既に中央にある
                            bEnabled=false;
                        }else if(PgCommon.PgInfo.StateStyle==PgCommonConstants.StateInfo.State_Anime){
                            if(PgCommon.PgInfo.StateAnimeStyle==PgCommonConstants.StateInfo_Anime.Style_Rec && PgCommon.PgInfo.StateAnimeState!=PgCommonConstants.StateInfo_AnimeState.State_Rec){
                                bEnabled=false;
                            }else if(PgCommon.PgInfo.StateAnimeStyle==PgCommonConstants.StateInfo_Anime.Style_Edit){
                                bEnabled=false;
                            }
                        }
                        iad.setEnabled(bEnabled);
                        break;
                    }
                }
                list.add(iad);
            }

            return new InflaterAlertListAdapter(_context,list);
        }
    }


    /**
     * Coat background definitions, lookup by ID or priority, and rendering of the background
     * bitmap.
     */
    public static class CoatInfo{
        /**
         * Area covered by the coat picture inside the last bitmap built by getDrawBack, in that
         * bitmap's pixels. It is null before the first build and replaced by each build;
         * isBallCenter uses its size.
         */
        public static RectF rf_coat;

        /**
         * Parses coat_name_list entries in the form
         * "sport,number,name,drawable,V|H,rotate,priority". An entry without a priority
         * has an empty field 6 and throws when it is read as a number.
         */
        public static ArrayList<PgCommon.CoatInfo> initCoatInfo(Context context){
            String CoatList[]=context.getResources().getStringArray(R.array.coat_name_list);
            String wkCoatList[];
            ArrayList<PgCommon.CoatInfo> CoatItems=new ArrayList<PgCommon.CoatInfo>();
            PgCommon.CoatInfo ci;

            int SportsID;
            int SportsIDNo;

            for(int i=0;i<CoatList.length;i++){
                // Split keeps empty fields, so a one-field entry still has indexes 0 to 5. Index 6
                // exists, possibly empty, whenever the entry has at least two fields.
                wkCoatList= (CoatList[i]+",,,,,").split(",", -1);//カンマが連続したときのエラーを防ぐため""を付け加えながらるす・・

                ci=new PgCommon.CoatInfo();
                //競技ID
                SportsIDNo=PgCommon.getSportsIDIndex(wkCoatList[0]);
                SportsID=PgCommon.UsedSportsInfo[SportsIDNo].ID;
                ci.SportsID=SportsID;
                //競技内連番
                ci.CoatNo=Integer.parseInt(wkCoatList[1]);
                //ID
                ci.ID=10000000 + (SportsID *10000) + ci.CoatNo;
                //コート名
                ci.CoatName=wkCoatList[2];
                //画像のＩＤ
                ci.picID=context.getResources().getIdentifier(wkCoatList[3], "drawable",context.getPackageName());

                // "V" or "v" is vertical; any other value horizontal.
                if(wkCoatList[4].equals("V") || wkCoatList[4].equals("v")){
                    ci.iOrientation=PgCommonConstants.OrientationStyle.Style_Vertical;
                }else{
                    ci.iOrientation=PgCommonConstants.OrientationStyle.Style_Horizontal;
                }

                // Rotation in degrees applied when the picture is drawn; parseInt throws on an
                // empty field.
                ci.iRotate=Integer.parseInt(wkCoatList[5]);

                //優先順位
                ci.iPriority=Integer.parseInt(wkCoatList[6]);

                // The ball count comes from the sport, so all coats of one sport share it.
                ci.iUsedBallCount=PgCommon.UsedSportsInfo[SportsIDNo].UsedBallCount;

                CoatItems.add(ci);
            }

            return CoatItems;
        }

        /**
         * Returns the coat whose ID matches, else the coat with the highest iPriority. Ties keep
         * the earliest, as only a strictly greater priority replaces the candidate. Example:
         * priorities 1,5,5,3 with an unknown ID return index 1. The priority scan stops at a
         * match, which does not matter because the candidate is used only when no ID matched. An
         * empty list returns null.
         */
        public static PgCommon.CoatInfo getCoatInfo(int ID,ArrayList<PgCommon.CoatInfo> CoatInfoAList){
            PgCommon.CoatInfo cReturn=null;
            int iPriorityNo=0;
            int iPriority=-1;

            boolean bFind;

            if(CoatInfoAList.size()>0){
                bFind=false;
                for(int iCnt=0;iCnt<CoatInfoAList.size();iCnt++){
                    PgCommon.CoatInfo ci=CoatInfoAList.get(iCnt);
                    if(ci.iPriority>iPriority) {
                        iPriority = ci.iPriority;
                        iPriorityNo=iCnt;
                    }

                    if(ci.ID==ID){
                        cReturn=ci;
                        bFind=true;

                        break;
                    }
                }
                if(bFind==false){
                    cReturn=CoatInfoAList.get(iPriorityNo);
                }
            }

            return cReturn;
        }

        /**
         * Redraws only when the coat changed; see the overload below.
         */
        public static void DrawBack(Context context,ArrayList<PgCommon.CoatInfo> CoatInfoAList,ImageView mainIV){
            DrawBack(context, CoatInfoAList, mainIV,false);
        }

        /**
         * Puts the background for the current coat into mainIV. It does nothing while mainIV is
         * null or not yet laid out, so it must be called again after layout. The tag must be a
         * CoatTagInfo whose iSettingCoatID caches the coat last drawn, -1 meaning none. bNoCheck
         * forces a redraw for the same coat; without it, a change of view size alone does not
         * redraw.
         */
        public static void DrawBack(Context context,ArrayList<PgCommon.CoatInfo> CoatInfoAList,ImageView mainIV,boolean bNoCheck){
            int iWidth;
            int iHeight;
            if(mainIV!=null){
                iWidth=mainIV.getWidth();
                iHeight=mainIV.getHeight();
            }
            else{
                return;
            }

            if(iWidth==0||iHeight==0){
                return;
            }

            int iCoatID;
            if(PgCommon.isStateAnime()){
                iCoatID=PgCommon.PgInfo.recordingInfo.MoveStartCoatID;
            }
            else{
                iCoatID=PgCommon.PgInfo.iCoatID;
            }

            {
                //コートが変わった場合のみ描きかえる
                Bitmap bmp;
                {
                    PgCommon.CoatTagInfo wk=(PgCommon.CoatTagInfo)mainIV.getTag();

                    if(wk.iSettingCoatID==-1 || wk.iSettingCoatID!=iCoatID || bNoCheck==true){
                        bmp=getDrawBack(context,iWidth,iHeight,iCoatID,CoatInfoAList);

                        mainIV.setImageBitmap(null);
                        mainIV.setImageBitmap(bmp);
                        wk.iSettingCoatID=iCoatID;
                    }
                }
            }
        }

        /**
         * Second-attempt config for getDrawBack: ARGB_4444 below Android 10 (API 29) and ARGB_8888
         * from then on. On those newer versions the retry repeats the first attempt's config
         * before falling back to RGB_565.
         */
        private static Bitmap.Config getBitmapConfig4444(){
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q){
                return getBitmapConfig4444_AfterAPI29();
            }else{
                return getBitmapConfig4444_BeforeAPI29();
            }
        }
        private static Bitmap.Config getBitmapConfig4444_AfterAPI29(){
            return Bitmap.Config.ARGB_8888;
        }
        private static Bitmap.Config getBitmapConfig4444_BeforeAPI29(){
            return Bitmap.Config.ARGB_4444;
        }
        /**
         * Renders an iWidth by iHeight bitmap filled with the current background color, with the
         * coat picture fitted and centered as in getBmp, and records the picture's area in
         * rf_coat. An iCoatID of -1 means the current coat. An attempt that runs out of memory is
         * retried with a smaller pixel format.
         */
        private static Bitmap getDrawBack(Context context,int iWidth,int iHeight,int iCoatID,ArrayList<PgCommon.CoatInfo> CoatInfoAList){
            int iColor;
            int iNowCoatID;
            Paint paint;
            Bitmap.Config _config=Bitmap.Config.ARGB_8888;
            Bitmap bitmap=null;
            // メモリ不足時は色深度を下げて再試行する
            for(int iOOM=0;iOOM<3;iOOM++){
                try {
                    if(PgCommon.isStateAnime()){
                        iColor=PgCommon.PgInfo.recordingInfo.iBackColor;//背景色の指定
                        iNowCoatID =PgCommon.PgInfo.recordingInfo.MoveStartCoatID;
                    }else{
                        iColor=PgCommon.PgInfo.iBackColor;//背景色の指定
                        iNowCoatID =PgCommon.PgInfo.iCoatID;
                    }

                    // Attempt 0 uses ARGB_8888, attempt 1 the 4444 choice, and attempt 2 RGB_565
                    // at two bytes per pixel.
                    switch (iOOM){
                        case 0:{
                            _config=Bitmap.Config.ARGB_8888;
                            break;
                        }
                        case 1:{
                            _config=getBitmapConfig4444();
                            break;
                        }
                        case 2:{
                            _config=Bitmap.Config.RGB_565;
                            break;
                        }
                    }

                    // A bitmap left by a failed attempt is recycled before the next allocation. If
                    // all three attempts throw, the method returns whatever the last attempt left,
                    // which is null when that allocation itself failed.
                    if(bitmap!=null){
                        bitmap.recycle();
                        bitmap=null;
                    }

                    bitmap=Bitmap.createBitmap(iWidth,iHeight,_config);

                    Canvas canvas=new Canvas(bitmap);

                    Rect rct2=new Rect();
                    rct2.left=0;
                    rct2.top=0;
                    rct2.right=canvas.getWidth();
                    rct2.bottom=canvas.getHeight();
                    Paint paint2 = new Paint();

                    paint2.setStyle(Paint.Style.FILL);
                    paint2.setColor(iColor);
                    canvas.drawRect(rct2, paint2);

                    {//背景画像
                        paint = new Paint();
                        paint.setFilterBitmap(true);

                        // -1 is resolved once; the parameter then keeps that ID for any later
                        // attempts.
                        if(iCoatID ==-1){
                            iCoatID =iNowCoatID;
                        }

                        PgCommon.CoatInfo wkCoatInfo=getCoatInfo(iCoatID,CoatInfoAList);

                        BitmapFactory.Options options=new BitmapFactory.Options();
                        options.inJustDecodeBounds=true;
                        BitmapFactory.decodeResource(context.getResources(), wkCoatInfo.picID, options);
                        options.inSampleSize=ViewRelation.calculateInSampleSize(options,canvas.getWidth(),canvas.getHeight());
                        options.inJustDecodeBounds=false;
                        // The decoded picture prefers the same config as the target bitmap.
                        options.inPreferredConfig=_config;

                        Bitmap bi;

                        // A rotated picture is decoded, rotated into a new bitmap, and the
                        // unrotated one is recycled. The fit below uses the rotated size.
                        if(wkCoatInfo.iRotate!=0){
                            Matrix matrix=new Matrix();
                            matrix.setRotate(wkCoatInfo.iRotate,bitmap.getWidth()/2,bitmap.getHeight()/2);

                            Bitmap bitmapWK=BitmapFactory.decodeResource(context.getResources(), wkCoatInfo.picID,options);
                            bi=Bitmap.createBitmap(bitmapWK, 0, 0, bitmapWK.getWidth(), bitmapWK.getHeight(), matrix, true);
                            bitmapWK.recycle();
                        }else{
                            bi=BitmapFactory.decodeResource(context.getResources(), wkCoatInfo.picID,options);
                        }

                        Rect src=new Rect();
                        src.top=0;
                        src.left=0;
                        src.right=bi.getWidth();
                        src.bottom=bi.getHeight();
                        float dpo;
                        // Same fit as getBmp. Example: a 1080x1920 view and a decoded 1000x1000
                        // picture give ratios 1.08 and 1.92, so dpo is 1.08. rf_coat then spans
                        // 0..1080 horizontally and (1920-1080)/2 = 420 to 1500 vertically.
                        float dpo_w=(float)bitmap.getWidth() / (src.right- src.left);
                        float dpo_h=(float)bitmap.getHeight() / (src.bottom - src.top);
                        if(dpo_w >= dpo_h){
                            dpo=dpo_h;
                        }else{
                            dpo=dpo_w;
                        }

                        rf_coat=new RectF();
                        rf_coat.right=dpo * (src.right - src.left);
                        rf_coat.bottom=dpo * (src.bottom - src.top);

                        rf_coat.top=0.0f;
                        {
                            if(bitmap.getHeight() > rf_coat.bottom){
                                rf_coat.top=(bitmap.getHeight() - rf_coat.bottom) / 2.0f;
                            }
                        }
                        rf_coat.left=0.0f;
                        {
                            if(bitmap.getWidth() > rf_coat.right){
                                rf_coat.left=(bitmap.getWidth() - rf_coat.right) / 2.0f;
                            }
                        }

                        rf_coat.right += rf_coat.left;
                        rf_coat.bottom += rf_coat.top;
                        canvas.drawBitmap(bi, src, rf_coat ,paint);

                        // The source picture is recycled once drawn; only the returned bitmap
                        // survives.
                        bi.recycle();
                    }

                    // Reached only when nothing threw, which ends the retries.
                    break;
                }catch(OutOfMemoryError oom){
                }
            }

            return bitmap;
        }

        /**
         * Builds the two rows of the background dialog: a swatch of the current background color,
         * and a preview of the current coat picture, rotated as drawn, with the coat name in
         * brackets. The swatch reads recordingInfo.iBackColor during animation, while the preview
         * is filled with PgInfo.iBackColor in both states.
         */
        public static InflaterAlertListAdapter getBackInfoAdapter(Context _context,ArrayList<PgCommon.CoatInfo> CoatInfoAList,ListView lv){
            ArrayList<InflaterAlertData> list = new ArrayList<InflaterAlertData>();
            boolean bAnime=PgCommon.isStateAnime();

            for (int i = 0; i < 2; i++) {
                InflaterAlertData iad = new InflaterAlertData();
                iad.setCheckView(false);
                switch (i) {
                    case 0: {//背景色
                        iad.setBmpView(false);
                        iad.setColorView(true);
                        int colorWK;
                        if(bAnime){
                            colorWK=PgCommon.PgInfo.recordingInfo.iBackColor;
                        }else{
                            colorWK=PgCommon.PgInfo.iBackColor;
                        }
                        iad.setColor(colorWK);
                        iad.setName(_context.getString(R.string.menu_backcolor));
                        break;
                    }
                    case 1: {//背景画像
                        PgCommon.CoatInfo ci;
                        if(bAnime){
                            ci=getCoatInfo(PgCommon.PgInfo.recordingInfo.MoveStartCoatID,CoatInfoAList);
                        }else{
                            ci=getCoatInfo(PgCommon.PgInfo.iCoatID,CoatInfoAList);
                        }
                        Bitmap bmpWK= ViewRelation.getBmp(_context,PgCommonConstants.iAlertBmpWidth,PgCommonConstants.iAlertBmpHeight,ci.picID,ci.iRotate,PgCommon.PgInfo.iBackColor);
                        iad.setBmpView(true);
                        iad.setBmp(bmpWK);
                        iad.setColorView(false);
                        iad.setName(_context.getString(R.string.menu_back_picno) +" [" + ci.CoatName + "]");
                        break;
                    }
                }
                list.add(iad);
            }

            return new InflaterAlertListAdapter(_context,list);
        }
    }

}
