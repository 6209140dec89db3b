/*
 * Provides a transparent overlay on which a drawing pen's stroke or shape is shown while the
 * finger moves; on release the finished line goes to a companion view and into the shared run
 * data. onTouchEvent reads the current pen style on each event. Free and eraser pens create a
 * LineInfo on DOWN, add points on MOVE and finish it on UP. Shape pens only remember the start
 * point on DOWN, preview the shape through drawLineKind on MOVE, and build a two-point LineInfo on
 * UP. Screen drawing goes through lockCanvas/unlockCanvasAndPost, paired with an offscreen bitmap
 * and canvas that surfaceCreated must create first, and setPen must supply a Paint before any
 * touch.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Registers itself as its own surface callback, so the offscreen buffer follows the surface
 * lifecycle.
 */
public class nsdev_touchpenSV2 extends SurfaceView implements Runnable, SurfaceHolder.Callback
{
    private Context                     _context;
    Thread                              thread;

    /**
     * Never assigned here, so it keeps the int default; it is only used with
     * PorterDuff.Mode.CLEAR, which ignores the source color.
     */
    private static                      int iClearColor;

    SurfaceHolder 	                    surfaceHolder;

    /**
     * Companion view that draws finished lines (OneLine), applies eraser lines as they grow
     * (DirectOneLine) and renders shape previews (drawCanvasOneLineInfo). Every use is
     * null-checked: without it, lines are still stored but nothing renders them.
     */
    nsdev_touchpenSV                    touchpenSV = null;

    int                                 screen_width = 0;
    int                                 screen_height = 0;

    /**
     * Offscreen bitmap and its canvas, created in surfaceCreated; canvasAllClear and drawFreeLine
     * draw into cvs, so these must exist before the first touch that draws.
     */
    private Bitmap bmp = null;
    private Canvas cvs = null;
    /**
     * Null until setPen is called, yet DOWN, UP and the preview all read its color, width, alpha
     * and style.
     */
    private Paint p_line = null;
    private Paint p_selectline = null;
    private boolean bChange = false;

    /**
     * These two objects are reused across gestures. drawLineKind puts them directly into the
     * preview line, while UP copies them into new PointF objects so a stored shape does not change
     * when the next gesture overwrites them.
     */
    private PointF                      lineStartPointF = new PointF();
    private PointF                      lineEndPointF = new PointF();
    /**
     * Cleared on DOWN and set by the first MOVE; UP and CANCEL use it to tell a tap from a drag.
     */
    private boolean                     bonTouchEvent_DOWN_MOVE = false;

    private Paint paintClear;
    /**
     * Line in progress for free and eraser pens. It is added to LineList already on DOWN, so
     * points added on MOVE are in the stored data at once.
     */
    PgCommon.LineInfo                   _LInfo;
    /**
     * Path of the free line being drawn; reset and started at the touch point on DOWN.
     */
    private Path _linePath = new Path();

    public nsdev_touchpenSV2(Context context)
    {
        super(context);

        _context = context;

        //選択線
        p_selectline = new Paint();
        p_selectline.setStyle(Paint.Style.STROKE);
        p_selectline.setStrokeJoin(Paint.Join.ROUND);
        p_selectline.setStrokeCap(Paint.Cap.ROUND);

        //クリア用ペイント
        paintClear = new Paint();
        // The CLEAR transfer mode makes a drawRect with this paint set pixels to transparent
        // instead of painting over them.
        paintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // SurfaceHolderを取得.
        surfaceHolder = getHolder();

        // サーフェイスを初期化.
        surfaceHolder.addCallback( this );
        // A transparent format together with setZOrderOnTop(true) puts the overlay above the other
        // views, with cleared pixels showing what lies beneath.
        surfaceHolder.setFormat( PixelFormat.TRANSPARENT );

        setFocusable( true );
        setZOrderOnTop(true);
    }

    public void setTouchpenSV(nsdev_touchpenSV _touchpenSV)
    {
        touchpenSV = _touchpenSV;
    }

    /**
     * Only the reference is stored, so later changes the caller makes to the same Paint affect the
     * next strokes and previews.
     */
    public void setPen(Paint _pen)
    {
        p_line = _pen;
    }

    public Paint getPen()
    {
        return(p_line);
    }

    public boolean isChange()
    {
        return(bChange);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean bDrawLine = false;
        //ペン種別 13 のときはタッチを処理しない
        boolean bResult = true;
        float fx = event.getX();
        float fy = event.getY();

        // Read fresh on every event instead of being kept from DOWN.
        int iNowPenType = MainSub.PenRelation.getNowPenStyle();

        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                bonTouchEvent_DOWN_MOVE = false;

                if(iNowPenType == PgCommonConstants.PenSelectStyle.Style_FreeLine ||
                        iNowPenType == PgCommonConstants.PenSelectStyle.Style_EraserLine
                ){
                    bDrawLine = true;
                }else if(iNowPenType == PgCommonConstants.PenSelectStyle.Style_ItemMove){
                    bDrawLine = false;
                    bResult = false;
                }else{
                    // Shape pens draw nothing on DOWN; only the anchor point is kept for MOVE and
                    // UP.
                    lineStartPointF.x = fx;
                    lineStartPointF.y = fy;
                }

                if(bDrawLine){
                    PgCommon.PgRunInfo RunInfo = PgCommon.getPgRunInfo();

                    // Wipes both the screen and the offscreen buffer, so whatever the previous
                    // stroke left on the overlay disappears.
                    drawClear();
                    _linePath.reset();
                    _linePath.moveTo(fx, fy);
                    // Created and stored on DOWN, before any movement, which is why removeDownLine
                    // has to take it back when no MOVE follows.
                    _LInfo = new PgCommon.LineInfo();
                    _LInfo.LineColor = p_line.getColor();
                    _LInfo.LineWidth = p_line.getStrokeWidth();
                    _LInfo.iAlpha = p_line.getAlpha();

                    // Any style other than STROKE, such as FILL, marks the line as filled; STROKE
                    // gives false.
                    if (p_line.getStyle() == Paint.Style.STROKE) {
                        _LInfo.bStrokeFull = false;
                    } else {
                        _LInfo.bStrokeFull = true;
                    }

                    if (iNowPenType == PgCommonConstants.PenSelectStyle.Style_FreeLine){
                        _LInfo.LineStyle = PgCommonConstants.LineStyle.Style_FreeLine;
                    }else if (iNowPenType == PgCommonConstants.PenSelectStyle.Style_EraserLine){
                        _LInfo.LineStyle = PgCommonConstants.LineStyle.Style_EraserLine;
                    }

                    _LInfo.PFList.add(new PointF(fx, fy));
                    RunInfo.LineList.add(_LInfo);

                    //動き・線を追加
                    PgCommon.RunInfo CommonRunInfo = new PgCommon.RunInfo();
                    PgCommon.setRunHumanBallInfo(CommonRunInfo);
                    CommonRunInfo.RunStyle = PgCommonConstants.RunStyle.Run_Line;
                    // Index of the line just added: if LineList held 3 entries, it now holds 4 and
                    // iLineNo is 3.
                    CommonRunInfo.iLineNo = RunInfo.LineList.size() - 1;
                    RunInfo.RunInfoList.add(CommonRunInfo);

                    //追加先の決定
                    int iTvCount = -1;
                    if(PgCommon.PgInfo.StateStyle == PgCommonConstants.StateInfo.State_Anime){
                        // In animation mode the counter shows the next move number, for example
                        // MovePlayNo 4 gives 5. Otherwise it stays -1.
                        iTvCount = PgCommon.PgInfo.recordingInfo.MovePlayNo + 1;

                        if(PgCommon.PgInfo.StateAnimeStyle == PgCommonConstants.StateInfo_Anime.Style_Edit){
                            if(PgCommon.isOkMovePlayNo()){
                                // MoveList maps the current play number to an index into
                                // MoveRunInfoList, with -1 standing for the initial state; it is
                                // read only after isOkMovePlayNo has passed.
                                int iRunNo = PgCommon.PgInfo.recordingInfo.MoveList.get(PgCommon.PgInfo.recordingInfo.MovePlayNo);
                                if(iRunNo == -1){ //初期状態に追加
                                    PgCommon.PgInfo.recordingInfo.MoveStartLineList.add(_LInfo);
                                    PgCommon.PgInfo.recordingInfo.bEditChange = true;
                                }else{ //既存の動きがある
                                    PgCommon.RunInfo MoveRunInfo = PgCommon.PgInfo.recordingInfo.MoveRunInfoList.get(iRunNo);
                                    MoveRunInfo.AddLineList.add(_LInfo);
                                    MoveRunInfo.bEditChange = true;
                                }
                            }
                        }
                    }

                    // Called outside animation mode as well, with the count -1.
                    PgCommon.setTV_Count(PgCommon.ct, iTvCount);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                bonTouchEvent_DOWN_MOVE = true;

                if(iNowPenType == PgCommonConstants.PenSelectStyle.Style_FreeLine ||
                        iNowPenType == PgCommonConstants.PenSelectStyle.Style_EraserLine
                ){
                    bDrawLine = true;
                }else if(iNowPenType == PgCommonConstants.PenSelectStyle.Style_ItemMove){
                    bDrawLine = false;
                    bResult = false;
                }else{
                    // The end point follows the finger, and the whole shape is redrawn from the
                    // fixed start point on every move.
                    lineEndPointF.x = fx;
                    lineEndPointF.y = fy;
                    drawLineKind();
                }

                if(bDrawLine){
                    // Adds to the LineInfo already in LineList, so the stored free or eraser line
                    // grows as the finger moves.
                    _LInfo.PFList.add(new PointF(fx, fy));

                    if(iNowPenType == PgCommonConstants.PenSelectStyle.Style_FreeLine){
                        _linePath.lineTo(fx, fy);
                        drawFreeLine(_linePath);
                    }else if(iNowPenType == PgCommonConstants.PenSelectStyle.Style_EraserLine){
                        // The eraser draws nothing on this overlay; the companion view applies the
                        // growing eraser line on each move.
                        if(touchpenSV != null){touchpenSV.DirectOneLine(_LInfo);}
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // A release without any MOVE stores nothing for shape pens; for free and eraser
                // pens it undoes what DOWN stored.
                if(bonTouchEvent_DOWN_MOVE == true){
                    if(iNowPenType == PgCommonConstants.PenSelectStyle.Style_FreeLine ||
                            iNowPenType == PgCommonConstants.PenSelectStyle.Style_EraserLine
                    ){
                        bDrawLine = true;
                    }else if(iNowPenType == PgCommonConstants.PenSelectStyle.Style_ItemMove){
                        bDrawLine = false;
                        bResult = false;
                    }else{
                        lineEndPointF.x = fx;
                        lineEndPointF.y = fy;
                        PgCommon.PgRunInfo RunInfo = PgCommon.getPgRunInfo();
                        PgCommon.LineInfo LInfo = new PgCommon.LineInfo();
                        LInfo.LineColor = p_line.getColor();
                        LInfo.LineWidth = p_line.getStrokeWidth();
                        LInfo.iAlpha = p_line.getAlpha();

                        if (p_line.getStyle() == Paint.Style.STROKE) {
                            LInfo.bStrokeFull = false;
                        } else {
                            LInfo.bStrokeFull = true;
                        }

                        // Each pen type maps to the LineStyle of the same name. Keep this table in step
                        // with the one in drawLineKind.
                        switch (iNowPenType) {
                            case PgCommonConstants.PenSelectStyle.Style_StraightLine1:
                                LInfo.LineStyle = PgCommonConstants.LineStyle.Style_StraightLine1;
                                break;

                            case PgCommonConstants.PenSelectStyle.Style_StraightLine2:
                                LInfo.LineStyle = PgCommonConstants.LineStyle.Style_StraightLine2;
                                break;

                            case PgCommonConstants.PenSelectStyle.Style_StraightLine3:
                                LInfo.LineStyle = PgCommonConstants.LineStyle.Style_StraightLine3;
                                break;

                            case PgCommonConstants.PenSelectStyle.Style_Circle:
                                LInfo.LineStyle = PgCommonConstants.LineStyle.Style_Circle;
                                break;

                            case PgCommonConstants.PenSelectStyle.Style_Ellipse:
                                LInfo.LineStyle = PgCommonConstants.LineStyle.Style_Ellipse;
                                break;

                            case PgCommonConstants.PenSelectStyle.Style_Rectangular:
                                LInfo.LineStyle = PgCommonConstants.LineStyle.Style_Rectangular;
                                break;

                            case PgCommonConstants.PenSelectStyle.Style_RegularTriangle:
                                LInfo.LineStyle = PgCommonConstants.LineStyle.Style_RegularTriangle;
                                break;

                            case PgCommonConstants.PenSelectStyle.Style_Square:
                                LInfo.LineStyle = PgCommonConstants.LineStyle.Style_Square;
                                break;

                            case PgCommonConstants.PenSelectStyle.Style_RegularPentagon:
                                LInfo.LineStyle = PgCommonConstants.LineStyle.Style_RegularPentagon;
                                break;

                            case PgCommonConstants.PenSelectStyle.Style_RegularHexagon:
                                LInfo.LineStyle = PgCommonConstants.LineStyle.Style_RegularHexagon;
                                break;

                            case PgCommonConstants.PenSelectStyle.Style_RegularOctagon:
                                LInfo.LineStyle = PgCommonConstants.LineStyle.Style_RegularOctagon;
                                break;
                        }

                        // Copies are stored because lineStartPointF and lineEndPointF are reused
                        // by the next gesture.
                        LInfo.PFList.add(new PointF(lineStartPointF.x, lineStartPointF.y));
                        LInfo.PFList.add(new PointF(lineEndPointF.x, lineEndPointF.y));

                        RunInfo.LineList.add(LInfo);

                        //動き・線を追加
                        PgCommon.RunInfo CommonRunInfo = new PgCommon.RunInfo();
                        PgCommon.setRunHumanBallInfo(CommonRunInfo);
                        CommonRunInfo.RunStyle = PgCommonConstants.RunStyle.Run_Line;
                        CommonRunInfo.iLineNo = RunInfo.LineList.size() - 1;
                        RunInfo.RunInfoList.add(CommonRunInfo);

                        //追加先の決定
                        int iTvCount = -1;
                        if(PgCommon.PgInfo.StateStyle == PgCommonConstants.StateInfo.State_Anime){
                            iTvCount = PgCommon.PgInfo.recordingInfo.MovePlayNo + 1;

                            if(PgCommon.PgInfo.StateAnimeStyle == PgCommonConstants.StateInfo_Anime.Style_Edit){
                                if(PgCommon.isOkMovePlayNo()){
                                    int iRunNo = PgCommon.PgInfo.recordingInfo.MoveList.get(PgCommon.PgInfo.recordingInfo.MovePlayNo);
                                    if(iRunNo == -1){ //初期状態に追加
                                        PgCommon.PgInfo.recordingInfo.MoveStartLineList.add(LInfo);
                                        PgCommon.PgInfo.recordingInfo.bEditChange = true;
                                    }else{ //既存の動きがある
                                        PgCommon.RunInfo MoveRunInfo = PgCommon.PgInfo.recordingInfo.MoveRunInfoList.get(iRunNo);
                                        MoveRunInfo.AddLineList.add(LInfo);
                                        MoveRunInfo.bEditChange = true;
                                    }
                                }
                            }
                        }

                        PgCommon.setTV_Count(PgCommon.ct, iTvCount);

                        // Once the companion view draws the finished shape, the preview is no
                        // longer needed and the overlay is cleared.
                        if(touchpenSV != null){
                            touchpenSV.OneLine(LInfo);
                        }
                        drawClear();
                    }

                    if(bDrawLine){
                        // The release point is added even when it equals the last MOVE point; the
                        // loop below removes such repeats.
                        _LInfo.PFList.add(new PointF(fx, fy));

                        //連続する同一座標を削除
                        for(int i = _LInfo.PFList.size() - 1; i > 0; i--){
                            PointF pf1 = _LInfo.PFList.get(i - 1);
                            PointF pf2 = _LInfo.PFList.get(i);

                            if(pf1.x == pf2.x && pf1.y == pf2.y){
                                _LInfo.PFList.remove(i);
                            }
                        }

                        if(touchpenSV != null){touchpenSV.OneLine(_LInfo);}
                        drawClear();
                    }
                }else if(iNowPenType == PgCommonConstants.PenSelectStyle.Style_FreeLine || iNowPenType == PgCommonConstants.PenSelectStyle.Style_EraserLine){
                    removeDownLine();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Only a cancel before any move removes the DOWN line. After moves, the partly
                // drawn line stays in LineList, but it is not passed to the companion view and the
                // overlay is not cleared.
                if(bonTouchEvent_DOWN_MOVE == false && (iNowPenType == PgCommonConstants.PenSelectStyle.Style_FreeLine || iNowPenType == PgCommonConstants.PenSelectStyle.Style_EraserLine)){
                    removeDownLine();
                }
                bonTouchEvent_DOWN_MOVE = false;
                break;
        }

        // False only for the item-move pen; every other event counts as handled.
        return bResult;
    }

    /**
     * A free or eraser touch that ends without a move draws nothing, so the line and run entry
     * stored on DOWN are taken back, and no empty undo step or frame stays.
     */
    private void removeDownLine()
    {
        PgCommon.PgRunInfo RunInfo = PgCommon.getPgRunInfo();
        if(_LInfo != null && RunInfo.LineList.remove(_LInfo)){
            // DOWN appended the run entry right after the line, so it is the last entry in
            // RunInfoList.
            RunInfo.RunInfoList.remove(RunInfo.RunInfoList.size() - 1);
            // Which edit list received the line on DOWN is not recorded, so both destinations are
            // tried; removing a line that is absent changes nothing.
            PgCommon.PgInfo.recordingInfo.MoveStartLineList.remove(_LInfo);
            for(PgCommon.RunInfo MoveRunInfo : PgCommon.PgInfo.recordingInfo.MoveRunInfoList){
                MoveRunInfo.AddLineList.remove(_LInfo);
            }
            // Restores the counter the same way DOWN set it: MovePlayNo + 1 in animation state,
            // otherwise -1.
            PgCommon.setTV_Count(PgCommon.ct, PgCommon.isStateAnime() ? PgCommon.PgInfo.recordingInfo.MovePlayNo + 1 : -1);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

        if(bmp == null){
            bmp = PgCommon.create_Bitmap(getWidth(), getHeight());
        }
        if(cvs == null){
            cvs = new Canvas(bmp);
        }

        //スレッドの作成
        thread = new Thread(this);
        //スレッドを動かす
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        screen_width = width;
        screen_height = height;

        if(bmp != null){
            bmp = null;
            bmp = PgCommon.create_Bitmap(getWidth(), getHeight());
        }
        if(cvs != null){
            cvs = null;
            cvs = new Canvas(bmp);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        //スレッドを破棄する
        thread = null;
    }

    public void run()
    {

    }

    /**
     * Clears the visible surface and the offscreen buffer in a single lock and post.
     */
    private void drawClear()
    {
        Canvas canvas = surfaceHolder.lockCanvas();
        canvasAllClear(canvas);
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    /**
     * Builds a throwaway two-point LineInfo from the anchor and current points with the pen's
     * color, width, alpha and fill, then has the companion view render it into the locked surface
     * canvas. Nothing is added to the run data here; that happens on UP.
     */
    private void drawLineKind()
    {
        PgCommon.DRAW_LINE_INFO DrawLineInfo;
        DrawLineInfo = new PgCommon.DRAW_LINE_INFO();
        DrawLineInfo.cvs = cvs;

        DrawLineInfo.LInfo = new PgCommon.LineInfo();
        DrawLineInfo.LInfo.PFList.add(lineStartPointF);
        DrawLineInfo.LInfo.PFList.add(lineEndPointF);

        DrawLineInfo.LInfo.LineWidth = p_line.getStrokeWidth();
        DrawLineInfo.LInfo.LineColor = p_line.getColor();
        DrawLineInfo.LInfo.iAlpha = p_line.getAlpha();
        if (p_line.getStyle() == Paint.Style.STROKE) {
            DrawLineInfo.LInfo.bStrokeFull = false;
        } else {
            DrawLineInfo.LInfo.bStrokeFull = true;
        }

        // The canvas must be posted at the end even if the companion view is missing, or the
        // surface would stay locked.
        DrawLineInfo.canvas = surfaceHolder.lockCanvas();
        DrawLineInfo.canvas.drawColor(iClearColor, PorterDuff.Mode.CLEAR);

        //キャンバスをクリア
        canvasAllClear(DrawLineInfo.canvas);

        DrawLineInfo.canvas.drawBitmap(bmp, 0, 0, null);

        int iNowPenStyle = MainSub.PenRelation.getNowPenStyle();

        // Same mapping as in ACTION_UP, plus the free line. A pen style with no case leaves
        // LineStyle at the value LineInfo gets on creation.
        switch (iNowPenStyle){
            case PgCommonConstants.PenSelectStyle.Style_FreeLine:
                DrawLineInfo.LInfo.LineStyle = PgCommonConstants.LineStyle.Style_FreeLine;
                break;

            case PgCommonConstants.PenSelectStyle.Style_StraightLine1:
                DrawLineInfo.LInfo.LineStyle = PgCommonConstants.LineStyle.Style_StraightLine1;
                break;

            case PgCommonConstants.PenSelectStyle.Style_StraightLine2:
                DrawLineInfo.LInfo.LineStyle = PgCommonConstants.LineStyle.Style_StraightLine2;
                break;

            case PgCommonConstants.PenSelectStyle.Style_StraightLine3:
                DrawLineInfo.LInfo.LineStyle = PgCommonConstants.LineStyle.Style_StraightLine3;
                break;

            case PgCommonConstants.PenSelectStyle.Style_Circle:
                DrawLineInfo.LInfo.LineStyle = PgCommonConstants.LineStyle.Style_Circle;
                break;

            case PgCommonConstants.PenSelectStyle.Style_Ellipse:
                DrawLineInfo.LInfo.LineStyle = PgCommonConstants.LineStyle.Style_Ellipse;
                break;

            case PgCommonConstants.PenSelectStyle.Style_Rectangular:
                DrawLineInfo.LInfo.LineStyle = PgCommonConstants.LineStyle.Style_Rectangular;
                break;

            case PgCommonConstants.PenSelectStyle.Style_RegularTriangle:
                DrawLineInfo.LInfo.LineStyle = PgCommonConstants.LineStyle.Style_RegularTriangle;
                break;

            case PgCommonConstants.PenSelectStyle.Style_Square:
                DrawLineInfo.LInfo.LineStyle = PgCommonConstants.LineStyle.Style_Square;
                break;

            case PgCommonConstants.PenSelectStyle.Style_RegularPentagon:
                DrawLineInfo.LInfo.LineStyle = PgCommonConstants.LineStyle.Style_RegularPentagon;
                break;

            case PgCommonConstants.PenSelectStyle.Style_RegularHexagon:
                DrawLineInfo.LInfo.LineStyle = PgCommonConstants.LineStyle.Style_RegularHexagon;
                break;

            case PgCommonConstants.PenSelectStyle.Style_RegularOctagon:
                DrawLineInfo.LInfo.LineStyle = PgCommonConstants.LineStyle.Style_RegularOctagon;
                break;
        }

        // Without a companion view the preview is only a cleared overlay.
        if(touchpenSV != null){
            touchpenSV.drawCanvasOneLineInfo(DrawLineInfo);
        }

        surfaceHolder.unlockCanvasAndPost(DrawLineInfo.canvas);
    }
    
    /**
     * Redraws the whole path from its DOWN point on every move, after clearing, instead of adding
     * only the newest segment. The path is also drawn into the offscreen canvas.
     */
    private void drawFreeLine(Path _path)
    {
        Canvas canvas = surfaceHolder.lockCanvas();
        canvas.drawColor(iClearColor, PorterDuff.Mode.CLEAR);

        //キャンバスをクリア
        canvasAllClear(canvas);

        canvas.drawBitmap(bmp, 0, 0, null);

        canvas.drawPath(_path, p_line);
        cvs.drawPath(_path, p_line);

        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    /**
     * Clears both the given canvas and the offscreen cvs, so it needs cvs, which surfaceCreated
     * creates.
     */
    private void canvasAllClear(Canvas canvas)
    {
        canvas.drawRect(0f,0f,canvas.getWidth(), canvas.getHeight(), paintClear);
        cvs.drawRect(0f,0f,cvs.getWidth(), cvs.getHeight(), paintClear);
    }
}
