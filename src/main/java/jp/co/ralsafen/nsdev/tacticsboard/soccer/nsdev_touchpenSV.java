/*
 * Draws a tactics-board overlay on a transparent SurfaceView that sits above the window, and keeps
 * an offscreen bitmap (bmp, drawn through cvs) in step with the screen by sending each drawing
 * call both to the locked surface canvas and to cvs. Each public request stores its arguments in
 * fields, sets DrawMode and, once the surface exists, calls run(), which dispatches to the
 * matching *_threadRun method and then resets DrawMode. Line data comes from the shared PgCommon
 * state: the main LineList and the recording lists. drawCanvasOneLineInfo turns one LineInfo into
 * a freehand path, eraser stroke, arrowed line or shape. A background bitmap can be painted first,
 * either at its own size or scaled and rotated to fit.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import jp.co.ralsafen.nsdev.tacticsboard.soccer.PgCommon.LineInfo;

/**
 * run() is the single dispatch point for every drawing request. The SurfaceHolder.Callback methods
 * create and resize bmp and cvs, and they set or clear thread, which decides whether a request
 * draws at once or waits.
 */
public class nsdev_touchpenSV extends SurfaceView implements Runnable , SurfaceHolder.Callback {
	
	  //------------------------------------------------ 	
	  //定数
	  //------------------------------------------------	  
    static public class COPY_BMP_STYLE {
        static public final int STYLE_NORMAL = 0; //通常の表示
        static public final int STYLE_SCALING = 1; //画面にあわせて、拡大・縮小して表示する
    }
    
    
    
    /**
     * Values for iViewLineKind, passed to SelectLine and SelectAndAllLine. Kind_LineList loads the
     * recorded movement lines and cuts them at the given index. MoveStartLineList leaves them
     * empty and sets iSelectLineNo to -1. Any other value leaves them empty and keeps the previous
     * iSelectLineNo.
     */
    static public class ViewLineKind {
        static public final int Kind_LineList = 0; //メインの線描画
        static public final int MoveStartLineList = 1; //選手の開始プロット
    }
    
  	  //------------------------------------------------ 
    //変数
    //進行用スレッド
    Thread thread;
    //画面サイズ
    int screen_width = 0;
    int screen_height = 0;
    //録画の場合、現在の選択している線を保持する
    int iSelectLineNo = -1;    
    //１線を表示する場合のLineInfo
    LineInfo LOneInfo;
    //録画の場合、現在のリプレイを保持する
    ArrayList<LineInfo> LineInfoList = null;
    /**
     * RecLineInfoList is filled only by SelectAndAllLine. LineInfoList and StartLineInfoList are
     * refilled by both select requests, and the select redraws read these lists instead of the
     * shared PgCommon ones.
     */
    ArrayList<LineInfo> RecLineInfoList = null;
    ArrayList<LineInfo> StartLineInfoList = null;
    //録画の場合、どのエリアを保持するか 0=MainList 1=start
    int iViewLineKind = -1;
    //ビットマップ
    private Bitmap bmp = null;
    //キャンバス
    private Canvas cvs = null;
    //ペン
    private Paint p_line = null;
    /**
     * p_full is the Paint given to setFullRect. It is used exactly as supplied to cover both
     * canvases.
     */
    private Paint p_full = null;
    //変更が行われたかどうか
    private boolean bChange = false;
    /////////////////////////////////////////////////////
    //背景
    Bitmap bp_CopyBmp = null;
    //背景をコピーするときの表示モード
    int istyle_CopyBmp = COPY_BMP_STYLE.STYLE_NORMAL;
    //背景をコピーするときの拡大・縮小
    boolean bRate_CopyBmp = false;
    /////////////////////////////////////////////////////    
    //描画モード
    private final int DM_INIT = 0;
    /**
     * Each mode matches one case in run(). run() takes no arguments, so the public method that
     * sets a mode stores everything the drawing needs in fields first.
     */
    private final int DM_CLEAR = 1;
    private final int DM_CLEAR2 = 2;
    private final int DM_CLEARALL = 3;
    private final int DM_FREE_LINE = 4;
    private final int DM_PIC = 5 ;
    private final int DM_CLEARPIC = 6;
    private final int DM_ReView = 7;
    private final int DM_ALLLINE = 8; //指定した内容全てを表示
    private final int DM_UndoLine = 9; //一つ前まで戻す
    private final int DM_SELECTLINE = 10; //iSelectLineを表示させる
    private final int DM_ONELINE = 11; // １線をそのまますべて表示させる
    private final int DM_SELECTANDALLLINE = 12; // 有効な内容をすべて表示(maxはiselectlineを表示させる)
    //描画モード用変数
    private int DrawMode = DM_INIT;
    //クリア
    private Paint paintClear = null;
    /**
     * Static, so every instance of this view shares one colour, 0 until setFullColor sets it. It
     * is the fill for setFullColor and for the background in CopyBmp_threadRun_Sub. ReView and
     * OneLine pass it with PorterDuff.Mode.CLEAR, where the result is transparent whatever the
     * colour.
     */
    private static int iClearColor;
    
    
    //サーフェイスホルダー
    SurfaceHolder surfaceHolder;
    public nsdev_touchpenSV(Context context) {
        super(context);
                
        //ペイントクリア用描画マスク
        paintClear = new Paint();
        // With the CLEAR transfer mode, drawing a rectangle with this paint erases pixels to
        // transparent instead of painting. Every call to canvasAllClear relies on this.
        paintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
              
        //サーフェイスホルダを取得する
        surfaceHolder = getHolder();
        //コールバックを追加する
        surfaceHolder.addCallback(this);
        //透過に設定する
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        setFocusable(true);
        // The transparent pixel format and the surface placed above the window let erased areas
        // show the views beneath this one.
        setZOrderOnTop(true);


    }

    //全体描画
    public void setFullColor(int iOtherColor){
    	// The colour lands in the static iClearColor, so later background fills from
    	// CopyBmp_threadRun_Sub use it as well.
    	iClearColor = iOtherColor;
    	DrawMode = DM_CLEAR;
    	// thread is null until surfaceCreated, which then calls run() itself. Before that, each
    	// request only overwrites DrawMode, so only the last request made is drawn once the
    	// surface appears.
    	if(thread != null)
    		run();
    }
    private void setFullColor_threadRun(){
    	// lockCanvas returns null when the surface cannot be locked. The exception that follows is
    	// caught in run() and the request is dropped.
    	Canvas canvas = surfaceHolder.lockCanvas();
        Paint p = new Paint();
        p.setColor(iClearColor);
        p.setStyle(Paint.Style.FILL);
        canvas.drawRect(0,0, canvas.getWidth(),canvas.getHeight(), p);
        // The same fill goes into cvs so bmp keeps matching the screen; ReView and OneLine rebuild
        // the display from bmp.
        cvs.drawRect(0,0, cvs.getWidth(),cvs.getHeight(), p);
        surfaceHolder.unlockCanvasAndPost(canvas);
    }
    
    
    
    //ペイントで全体描画
    public void setFullRect(Paint pfull){
    	// The Paint is stored by reference and read only when the request is drawn, which may be
    	// later, inside surfaceCreated, if the surface does not exist yet.
    	p_full = pfull;
    	DrawMode = DM_CLEAR2;
    	if(thread != null)
    		run();
    }
    /**
     * Unlike setFullColor, the caller's paint brings its own style, colour and transfer mode, so a
     * CLEAR paint here would erase both canvases.
     */
    private void setFullRect_threadRun(){
    	Canvas canvas = surfaceHolder.lockCanvas();
    	canvas.drawRect(0,0, canvas.getWidth(),canvas.getHeight(), p_full);
    	cvs.drawRect(0,0, cvs.getWidth(),cvs.getHeight(), p_full);
        surfaceHolder.unlockCanvasAndPost(canvas);    	
    }
    
    //全クリア
    public void setClearAll(){
        DrawMode = DM_CLEARALL;
        if(thread != null)
     	   run();   	
    }
  
    /**
     * Erases the surface and bmp to transparent. Unlike UndoLine and AllLine, it does not repaint
     * bp_CopyBmp afterwards.
     */
    private void setClearAll_threadRun(){
        Canvas canvas = surfaceHolder.lockCanvas();
        PgCommon.DRAW_LINE_INFO DrawInfo = new PgCommon.DRAW_LINE_INFO();
        DrawInfo.canvas = canvas;
        DrawInfo.cvs = cvs;
        canvasAllClear(DrawInfo, paintClear);
         // The current mode's LineList is cleared here as well as the pixels, so a later Undo or
         // AllLine has nothing to restore.
         ArrayList<LineInfo> lineList = PgCommon.getPgRunInfo().LineList;
         if(lineList.size() > 0){
         	lineList.clear();
         	// The count is reset on whichever object the state check picks: recordingInfo in the
         	// anime state, PgInfo otherwise. With the list just cleared, the count becomes 0.
         	if(PgCommon.isStateAnime()){
         		PgCommon.PgInfo.recordingInfo.iLineWriteCount = lineList.size();
         	}else{
         		PgCommon.PgInfo.iLineWriteCount = lineList.size();
         	}
         }
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    
    //ペンのスタイル設定
    public void setPen(Paint otherPen){
    	// Only stored for getPen. Each line is drawn with a Paint built from its own LineInfo
    	// fields instead.
    	p_line = otherPen;
    }
    
    //ペンのスタイルゲット
    public Paint getPen(){
    	return p_line;
    }
    
    public void UndoLine(){
        DrawMode = DM_UndoLine;
        if(thread != null)
      	   run();      	
     }
    
    /**
     * Drops the newest entry of PgCommon.PgInfo.LineList and rebuilds the whole picture. A
     * stroke's pixels are already merged into bmp and cannot be taken back out on their own.
     */
    private void UndoLine_threadRun(){       
     	// On an empty list nothing is removed and nothing is redrawn, so the screen stays as it
     	// was.
     	if(PgCommon.PgInfo.LineList.size() > 0){
    		 PgCommon.PgInfo.LineList.remove(PgCommon.PgInfo.LineList.size() - 1);
     		 // Keeps iLineWriteCount no larger than the list. For example, with 5 lines and a
     		 // count of 5, removing one leaves 4 lines and the count drops to 4; a count of 3
     		 // would stay 3.
     		 if(PgCommon.PgInfo.iLineWriteCount > PgCommon.PgInfo.LineList.size()){
     			 PgCommon.PgInfo.iLineWriteCount = PgCommon.PgInfo.LineList.size();
     	     }         		
     	   
     	   Canvas canvas = surfaceHolder.lockCanvas();

     	   PgCommon.DRAW_LINE_INFO DrawInfo = new PgCommon.DRAW_LINE_INFO();
     	   DrawInfo.canvas = canvas;
     	   DrawInfo.cvs = cvs;
     	   // Both canvases are wiped and the background repainted before the remaining lines are
     	   // replayed in list order, oldest first.
     	   canvasAllClear(DrawInfo, paintClear);
     	   if(bp_CopyBmp != null){
     		   CopyBmp_threadRun_Sub(canvas);
     	   }
           //全ての線を一度表示させる（１線もどすなので）
           int listcount = PgCommon.PgInfo.LineList.size();
    	   for (int i = 0; i < listcount; i=i+1){
    		   LineInfo l = PgCommon.PgInfo.LineList.get(i);
    		   // Entries with a null or empty point list are skipped, so drawCanvasOneLineInfo
    		   // always gets points from this loop.
    		   if(l.PFList == null)
    			   continue;

    		   if(l.PFList.size() == 0)
    			   continue;
    		   
    		   drawCanvasOneLineInfo(canvas, l);
    	   } 
       
           surfaceHolder.unlockCanvasAndPost(canvas);
      }
 	   
    }
    
    /**
     * Bundles the given canvas, the shared cvs and one LineInfo, so the line is drawn on that
     * canvas and into bmp together.
     */
    public void drawCanvasOneLineInfo(Canvas canvas, PgCommon.LineInfo l){
    	PgCommon.DRAW_LINE_INFO DrawInfo = new PgCommon.DRAW_LINE_INFO();
    	DrawInfo.canvas = canvas;
    	DrawInfo.cvs = cvs;
    	DrawInfo.LInfo = l;
    	
    	drawCanvasOneLineInfo(DrawInfo);
    	
    } 
    
    //録画の場合、１線をすべて描画する
    public void drawCanvasOneLineInfo(PgCommon.DRAW_LINE_INFO DrawInfo){
    	
    	// A fresh Paint per line keeps one line's width, colour, style and transfer mode from
    	// carrying over to the next line drawn.
    	Paint p = new Paint();
    	//線の太さを指定する
        p.setStrokeWidth(DrawInfo.LInfo.LineWidth);
        //Alpha
        p.setAlpha(DrawInfo.LInfo.iAlpha);
        //全体色で描画するか
        if(DrawInfo.LInfo.bStrokeFull){
        	// FILL_AND_STROKE fills closed shapes. Free lines, erasers and arrowed straight lines
        	// reset the style to STROKE below, so this flag affects only rectangles, squares,
        	// ellipses, circles and polygons.
        	p.setStyle(Paint.Style.FILL_AND_STROKE);
        }else{	
        	p.setStyle(Paint.Style.STROKE);
        }
        //フリーラインのラインを滑らかにするためのパラメータ
        p.setStrokeJoin(Paint.Join.ROUND);
        // Round joins and caps smooth the corners between the many short segments of a free line,
        // and the ends of every stroke.
        p.setStrokeCap(Paint.Cap.ROUND);
        // This switch only prepares the Paint. Styles not listed, such as Style_EraserAllLine,
        // keep the default colour, which their drawing does not use.
        switch(DrawInfo.LInfo.LineStyle){
        case PgCommonConstants.LineStyle.Style_FreeLine:
        case PgCommonConstants.LineStyle.Style_EraserLine:
        	//フリーライン設定
        	p.setStyle(Paint.Style.STROKE);
        	// An eraser stroke gets the CLEAR transfer mode instead of a colour, so its path
        	// erases pixels to transparent on both canvases.
        	if(DrawInfo.LInfo.LineStyle == PgCommonConstants.LineStyle.Style_FreeLine){
        		//Colorを使用してセットする
        		p.setColor(DrawInfo.LInfo.LineColor);
        	}else{
        		//キャンバスをクリア
        		//ペイントマスクを指定する
        		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        	}
        	break;
        case PgCommonConstants.LineStyle.Style_StraightLine1:
        case PgCommonConstants.LineStyle.Style_StraightLine2:
        case PgCommonConstants.LineStyle.Style_StraightLine3:
        case PgCommonConstants.LineStyle.Style_Circle:
        case PgCommonConstants.LineStyle.Style_Ellipse:
        case PgCommonConstants.LineStyle.Style_Rectangular:
        case PgCommonConstants.LineStyle.Style_RegularTriangle:
        case PgCommonConstants.LineStyle.Style_Square:
        case PgCommonConstants.LineStyle.Style_RegularPentagon:
        case PgCommonConstants.LineStyle.Style_RegularHexagon:
        case PgCommonConstants.LineStyle.Style_RegularOctagon:
        	//描画
        	p.setColor(DrawInfo.LInfo.LineColor);
        	break;
        }
        //線描画
        switch(DrawInfo.LInfo.LineStyle){
        // This second switch does the drawing. A LineStyle value that is not listed draws nothing.
        case PgCommonConstants.LineStyle.Style_FreeLine:
        case PgCommonConstants.LineStyle.Style_EraserLine:
        {
        	//線を構成している点をパスへ格納
        	Path path = new Path();
        	path.reset();
        	int listcount = DrawInfo.LInfo.PFList.size();
        	// The first point starts the path and each later point adds a segment. bLine becomes
        	// true only when at least two points exist, so a single tap draws nothing.
        	boolean bLine = false;
        	for(int i = 0; i < listcount; i++){
        		PointF pf = DrawInfo.LInfo.PFList.get(i);
        		if(i == 0){
        			path.moveTo(pf.x, pf.y);
        		}else{
        			path.lineTo(pf.x, pf.y);
        			bLine = true;
        		}
        	}
        	//２点以上ある場合のみ描画する
        	if(bLine){
        		DrawInfo.canvas.drawPath(path, p);
        		DrawInfo.cvs.drawPath(path, p);
        	}
        	break;
        }
        // When replayed by UndoLine, AllLine or a select redraw, this wipes both canvases,
        // including the background. Only lines after it in the list stay visible.
        case PgCommonConstants.LineStyle.Style_EraserAllLine:
        	//キャンバス全クリア
        	canvasAllClear(DrawInfo,paintClear);
        	break;
        case PgCommonConstants.LineStyle.Style_StraightLine1:
        case PgCommonConstants.LineStyle.Style_StraightLine2:
        case PgCommonConstants.LineStyle.Style_StraightLine3:
        case PgCommonConstants.LineStyle.Style_Circle:
        case PgCommonConstants.LineStyle.Style_Ellipse:
        case PgCommonConstants.LineStyle.Style_Rectangular:
        case PgCommonConstants.LineStyle.Style_RegularTriangle:
        case PgCommonConstants.LineStyle.Style_Square:
        case PgCommonConstants.LineStyle.Style_RegularPentagon:
        case PgCommonConstants.LineStyle.Style_RegularHexagon:
        case PgCommonConstants.LineStyle.Style_RegularOctagon:
        //データ数が２つのみ
        if(DrawInfo.LInfo.PFList.size() == 2){
    		PointF sp = DrawInfo.LInfo.PFList.get(0);
    		PointF ep = DrawInfo.LInfo.PFList.get(1);
    		if(DrawInfo.LInfo.LineStyle == PgCommonConstants.LineStyle.Style_StraightLine1 ||
    				DrawInfo.LInfo.LineStyle == PgCommonConstants.LineStyle.Style_StraightLine2 ||
    				DrawInfo.LInfo.LineStyle == PgCommonConstants.LineStyle.Style_StraightLine3){

    					p.setStyle(Paint.Style.STROKE);
    					DrawInfo.canvas.drawLine(sp.x, sp.y, ep.x, ep.y, p);
    					
    					DrawInfo.cvs.drawLine(sp.x, sp.y, ep.x, ep.y, p);
    					//矢印を書く。終点側、始点側、両側のいずれか
    					if(DrawInfo.LInfo.LineStyle == PgCommonConstants.LineStyle.Style_StraightLine1 || DrawInfo.LInfo.LineStyle == PgCommonConstants.LineStyle.Style_StraightLine3){
    						fillArrow(p,DrawInfo.canvas,DrawInfo.cvs, sp.x, sp.y, ep.x, ep.y);
    					}
    					if(DrawInfo.LInfo.LineStyle == PgCommonConstants.LineStyle.Style_StraightLine2 || DrawInfo.LInfo.LineStyle == PgCommonConstants.LineStyle.Style_StraightLine3){
    						fillArrow(p,DrawInfo.canvas,DrawInfo.cvs, ep.x, ep.y, sp.x, sp.y);
    					}
    	            

    	            
    		}else{
    			float arc_width;
    			float arc_height;
    			
    			RectF rf = PgCommon.getRectF(sp, ep);
    			
    			switch(DrawInfo.LInfo.LineStyle){
    			case PgCommonConstants.LineStyle.Style_Square:
    				//正方形
    				if( (rf.right - rf.left) > (rf.bottom - rf.top)){
    					arc_width = rf.bottom - rf.top;
    					arc_height = arc_width;
    				}else{
    					arc_width = rf.right - rf.left;
    					arc_height = arc_width;
    				}
    				rf.right = rf.left + arc_width;
    				rf.bottom = rf.top + arc_height;
    				DrawInfo.canvas.drawRect(rf, p);
    				DrawInfo.cvs.drawRect(rf, p);
	    			break;
    			case PgCommonConstants.LineStyle.Style_Rectangular:
					DrawInfo.canvas.drawRect(rf, p);
					DrawInfo.cvs.drawRect(rf, p);
    				break;
    			case PgCommonConstants.LineStyle.Style_Ellipse:
					DrawInfo.canvas.drawOval(rf, p);
					DrawInfo.cvs.drawOval(rf, p);
    				break;
    			case PgCommonConstants.LineStyle.Style_RegularTriangle:
    			case PgCommonConstants.LineStyle.Style_RegularPentagon:
    			case PgCommonConstants.LineStyle.Style_RegularHexagon:
    			case PgCommonConstants.LineStyle.Style_RegularOctagon:


    				// The start point is the centre and the start-to-end distance is the radius.
    				// For example, start (100,100) and end (130,140) give a radius of 50.
    				// getPolygonXY then fills the vertex arrays for iPolygonN corners.
    				PgCommon.PolygonXYInfo pInfo = new PgCommon.PolygonXYInfo();
    				pInfo.center_x = sp.x;
    				pInfo.center_y = sp.y;
    				pInfo.radius = Math.sqrt((ep.x - sp.x)*(ep.x - sp.x) + (ep.y - sp.y)*(ep.y - sp.y));
    				switch(DrawInfo.LInfo.LineStyle){
    				case PgCommonConstants.LineStyle.Style_RegularTriangle:
    					pInfo.iPolygonN = 3;
    				break;
    				case PgCommonConstants.LineStyle.Style_RegularPentagon:
    					pInfo.iPolygonN = 5;
    				break;
    				case PgCommonConstants.LineStyle.Style_RegularHexagon:
    					pInfo.iPolygonN = 6;
    				break;
    				case PgCommonConstants.LineStyle.Style_RegularOctagon:
    					pInfo.iPolygonN = 8;
    				break;
    				}
    				PgCommon.getPolygonXY(pInfo);
    				Path path = new Path();  
    				// Vertices are cut to whole pixels before being joined, and close() adds the
    				// last side back to the first vertex.
    				path.moveTo((int)pInfo.x[0], (int)pInfo.y[0]);
    				for(int i=1; i < pInfo.x.length; i++){
    					path.lineTo((int)pInfo.x[i], (int)pInfo.y[i]);    					
    				}    				
    				//最後は閉じる
    				path.close();
    				DrawInfo.canvas.drawPath(path, p);
    			    DrawInfo.cvs.drawPath(path, p);
    			    break;
    			// The radius is the length of rf's diagonal. For example, a rect 30 wide and 40
    			// high gives 50.
    			case PgCommonConstants.LineStyle.Style_Circle:
    				//始点を中心とした円を描画する
    				DrawInfo.canvas.drawCircle(sp.x, sp.y, (float)Math.sqrt((Math.pow(rf.right - rf.left, 2))+
    																	(Math.pow(rf.bottom - rf.top, 2))), p);
    				DrawInfo.cvs.drawCircle(sp.x, sp.y, (float)Math.sqrt((Math.pow(rf.right - rf.left, 2))+
						(Math.pow(rf.bottom - rf.top, 2))), p);

    				break;
    			}
    		}
    	}
        break;
        }
    	
       	
    }
	
    //矢印を書く
    private void fillArrow(Paint p,Canvas c1, Canvas c2,float start_x, float start_y, float end_x, float end_y){
        //矢印の先頭
        p.setStyle(Paint.Style.STROKE);
        // Builds the two arrowhead strokes unrotated at the tip: pths runs from 20 px left of the
        // tip to the tip, and pthe runs from the tip to 20 px below it, so they meet at a right
        // angle.
        float fArrowLen = 20;
        float pths[] = {end_x-fArrowLen,end_y,end_x,end_y};  // 線の開始位置と終了位置
        //矢印の末端部分を指定する
        float pthe[] = {end_x,end_y, end_x, end_y+fArrowLen};
        //線の傾きを取得する
        Matrix mtx = new Matrix();
        // r is the direction from start to end in degrees, plus 45. Rotating both strokes by r
        // about the tip makes them point back along the line, 45 degrees to either side. For a
        // line heading right, r is 45, and the free ends land about 14 px behind the tip, one
        // about 14 px above it and one about 14 px below.
        double r = 180.0*    Math.atan2(end_y-start_y,end_x-start_x)/Math.PI;
        r = r + 45;
        mtx.setRotate((float)r, end_x,end_y);
        mtx.mapPoints(pths);    // pthsを行列で変換させる
        mtx.mapPoints(pthe);    // 中心をend_x,end_y、回転角rとして、pstheを変換する。

        // Both strokes are drawn on the surface and on cvs with the caller's Paint, whose style
        // was just forced to STROKE.
        c1.drawLine(pths[0],pths[1], pths[2],pths[3], p);
        c1.drawLine(pthe[0],pthe[1], pthe[2],pthe[3], p);
        c2.drawLine(pths[0],pths[1], pths[2],pths[3], p);
        c2.drawLine(pthe[0],pthe[1], pthe[2],pthe[3], p);
        
        	
    	
    }
    //-------------------------------------------------
    //
    //ALLLINE
    //-------------------------------------------------
    //全ての動き情報を表示する
    public void AllLine(){
        DrawMode = DM_ALLLINE;
        if(thread != null)
     	   run();    	
    }
    
    /**
     * Unlike UndoLine, this uses the current LineList as is. An empty list leaves the screen
     * untouched instead of clearing it.
     */
    private void AllLine_threadRun(){
        //全てを表示する
    	if(PgCommon.PgInfo.LineList.size() > 0){
        	//キャンバス全クリア
            Canvas canvas = surfaceHolder.lockCanvas();           
            PgCommon.DRAW_LINE_INFO DrawInfo = new PgCommon.DRAW_LINE_INFO();
            DrawInfo.canvas = canvas;
            DrawInfo.cvs = cvs;
            canvasAllClear(DrawInfo, paintClear);
            if(bp_CopyBmp != null){
         	   CopyBmp_threadRun_Sub(canvas);
            }
            //全ての線を描画する
        	for(int i=0; i < PgCommon.PgInfo.LineList.size(); i++){
        		LineInfo l = PgCommon.PgInfo.LineList.get(i);
        		if(l.PFList == null){
        				continue;
        		}
        		if(l.PFList.size() == 0)
        			continue;
        		drawCanvasOneLineInfo(canvas, l);
        	}
     	    //最終的な描画内容で更新
            surfaceHolder.unlockCanvasAndPost(canvas);
    	}
    }
    
    //-------------------------------------------------
    //
    //ONE LINE : LINE
    //-------------------------------------------------  
    //１線を表示する
    public void OneLine(LineInfo inLineInfo){
        DrawMode = DM_ONELINE;
        // Held by reference and read when the request is drawn, which may be later, inside
        // surfaceCreated.
        LOneInfo = inLineInfo;
        if(thread != null)
     	   run();    	
    }
    
    /**
     * Draws at once without going through run(). DrawMode is not changed, the thread check is
     * skipped, and any exception from locking or drawing reaches the caller.
     */
    public void DirectOneLine(LineInfo inLineInfo){
    	LOneInfo = inLineInfo;
    	OneLine_threadRun();
    }
    
    
    /**
     * Shows bmp with one line on top. drawCanvasOneLineInfo also draws that line into cvs, so the
     * line stays in bmp afterwards and appears again on the next ReView.
     */
    private void OneLine_threadRun(){
        //キャンバス全クリア
        Canvas canvas = surfaceHolder.lockCanvas();           
        //キャンバス透明化
        canvas.drawColor(iClearColor, PorterDuff.Mode.CLEAR);          
        //ビットマップを描画する
        canvas.drawBitmap(bmp, 0, 0, null);

        //１線を表示させる
		drawCanvasOneLineInfo(canvas, LOneInfo);
     	//最終的な描画内容で更新
        surfaceHolder.unlockCanvasAndPost(canvas);
    	
    }
    //-------------------------------------------------
    //
    //SELECTLINE
    //-------------------------------------------------  
    //Undoの場合と同じ感じで選択箇所を表示する
    public void SelectLine(int iKind, int iNo){
        // Fills new lists from the recording data through PgCommon.Copy_LineInfoList.
        // SelectLine_threadRun draws only from these lists.
        DrawMode = DM_SELECTLINE;
        iViewLineKind = iKind;
        LineInfoList = null;
        StartLineInfoList = null;
        LineInfoList = new ArrayList<LineInfo>();
        StartLineInfoList = new ArrayList<LineInfo>();
        // Start positions are loaded for every kind of view.
        PgCommon.Copy_LineInfoList(PgCommon.PgInfo.recordingInfo.MoveStartLineList,
        		StartLineInfoList); 
        switch(iViewLineKind){
        // With Kind_LineList, lines after index iNo are hidden, and an iNo of -1 shows them all.
        // With MoveStartLineList, LineInfoList stays empty and only start positions are drawn.
        case ViewLineKind.Kind_LineList:	
	        PgCommon.Copy_LineInfoList(PgCommon.PgInfo.recordingInfo.MoveLineList,
	        		LineInfoList);         
	    	//選択箇所の採用
	    	iSelectLineNo = iNo;
            break;
        case ViewLineKind.MoveStartLineList:
    	//選択箇所の採用
    	iSelectLineNo = -1;
            break;
    	}

    	if(thread != null)
      	   run();   
    }
    //selectRecordingLineを表示して
    private void SelectLine_threadRun(){
        // If both lists are empty, nothing is redrawn and the previous picture stays on screen.
        if((LineInfoList.size() > 0) || (StartLineInfoList.size() > 0)){
            //キャンバス全クリア
            Canvas canvas = surfaceHolder.lockCanvas();           
            PgCommon.DRAW_LINE_INFO DrawInfo = new PgCommon.DRAW_LINE_INFO();
            DrawInfo.canvas = canvas;
            DrawInfo.cvs = cvs;
            canvasAllClear(DrawInfo, paintClear);
            if(bp_CopyBmp != null){
         	   CopyBmp_threadRun_Sub(canvas);
            } 
    	        //線の切り替え線を表示させる
    	        for(int j=0; j < 2; j++){
    	        	ArrayList<LineInfo> ViewLineList = null;
    	        	if(j == 0){
    	        		ViewLineList = StartLineInfoList;
    	        	}else{
    	        		if(j == 1){
    	        			ViewLineList = LineInfoList;
    	        		}
    	        	}
    	        	
    	        	for(int i=0; i < ViewLineList.size(); i++){
    	        		LineInfo l = ViewLineList.get(i);  
    	        		if(l.PFList == null){
    	        			continue;
    	        		}
    	        		if(l.PFList.size() == 0){
    	        				continue;
    	        		}
    	        		if(j == 1){
    	        			if(iSelectLineNo != -1){
    	        				// Only movement lines are cut at iSelectLineNo. For example, with
    	        				// iSelectLineNo 2, indices 0 to 2 are drawn and 3 onward are
    	        				// skipped. Skipped null or empty entries still count toward the
    	        				// index.
    	        				if(i > iSelectLineNo)
    	        					continue;
    	        			}
    	        		}
    	  	        	
    	        		drawCanvasOneLineInfo(canvas, l);

    	        	}     	
    	        }
            //最終的な描画内容で更新
      	   	surfaceHolder.unlockCanvasAndPost(canvas);
        }
       }
    
    
    //-------------------------------------------------
    //
    //SELECTANDALLLINE
    //-------------------------------------------------  
    //Undoの場合と同じ感じで選択箇所を表示する
    //通常のプレーヤー用
    public void SelectAndAllLine(int iKind, int iNo){
        // Works like SelectLine, plus the recording's LineList, which is drawn last and never cut
        // at iSelectLineNo.
        DrawMode = DM_SELECTANDALLLINE;
        iViewLineKind = iKind;
        LineInfoList = null;
        StartLineInfoList = null;
        LineInfoList = new ArrayList<LineInfo>();
        RecLineInfoList = new ArrayList<LineInfo>();
        StartLineInfoList = new ArrayList<LineInfo>();
        PgCommon.Copy_LineInfoList(PgCommon.PgInfo.recordingInfo.MoveStartLineList,
        		StartLineInfoList); 
        PgCommon.Copy_LineInfoList(PgCommon.PgInfo.recordingInfo.LineList,
        		RecLineInfoList); 
        
        switch(iViewLineKind){
        case ViewLineKind.Kind_LineList:	
	        PgCommon.Copy_LineInfoList(PgCommon.PgInfo.recordingInfo.MoveLineList,
	        		LineInfoList);         
	    	//選択箇所の採用
	    	iSelectLineNo = iNo;
            break;
        case ViewLineKind.MoveStartLineList:
        	//選択箇所の採用
        	iSelectLineNo = -1;
            break;
    	}

    	if(thread != null)
      	   run();   
    }
    //selectRecordingLineを表示して
    private void SelectAndAllLine_threadRun(){
        if((LineInfoList.size() > 0) || (StartLineInfoList.size() > 0) ||
        		(RecLineInfoList.size() > 0)){
            //キャンバス全クリア
            Canvas canvas = surfaceHolder.lockCanvas();    
            PgCommon.DRAW_LINE_INFO DrawInfo = new PgCommon.DRAW_LINE_INFO();
            DrawInfo.canvas = canvas;
            DrawInfo.cvs = cvs;
            canvasAllClear(DrawInfo, paintClear);
            if(bp_CopyBmp != null){
         	   CopyBmp_threadRun_Sub(canvas);
            }
            //線の切り替え線を表示させる
            for(int j=0; j < 3; j++){
        	   ArrayList<LineInfo> ViewLineList = null;
        	   switch(j){
        	   case 0:
        		   ViewLineList = StartLineInfoList;
        		   break;
        	   case 1:
        		   ViewLineList = LineInfoList;
        		   break;
        	   case 2:
        		   ViewLineList = RecLineInfoList;
        		   break;
        	   }

        	   for(int i=0; i < ViewLineList.size(); i++){
        		   LineInfo l = ViewLineList.get(i);  
        		   if(l.PFList == null){
        			   continue;
        		   }
        		   if(l.PFList.size() == 0){
        			   continue;
        		   }
        		   //選択中の線までを表示する
        		   if(j == 1){

        			   if(iSelectLineNo != -1){
        				   if(i > iSelectLineNo)
        					   continue;
        			   }
        		   }

        		   drawCanvasOneLineInfo(canvas, l);

        	   }
            }  
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
       }    
    
    
    
    
    
    
    //-------------------------------------------------
    //
    //REVIEW : LINE
    //-------------------------------------------------  
    //ビットマップを再表示する
    public void ReView(){
        DrawMode = DM_ReView;
        
        if(thread != null)
     	   run();   
    }

    /**
     * Restores the screen from bmp. bmp is copied first, so clearing cvs and drawing the copy back
     * keeps bmp's own content.
     */
    private void ReView_threadRun(){
        Bitmap bmpView = bmp.copy(bmp.getConfig(), false);
        //キャンバス全クリア
        Canvas canvas = surfaceHolder.lockCanvas();           
        //キャンバス透明化
        canvas.drawColor(iClearColor, PorterDuff.Mode.CLEAR);  
        cvs.drawColor(iClearColor, PorterDuff.Mode.CLEAR);   

        //ビットマップを描画する
        canvas.drawBitmap(bmpView, 0, 0, null);
        cvs.drawBitmap(bmpView, 0, 0, null);
        //最終的な描画内容で更新
        surfaceHolder.unlockCanvasAndPost(canvas);
        
    }

    /**
     * Returns the live bitmap. surfaceChanged replaces bmp, so a reference kept across a size
     * change still points at the earlier bitmap.
     */
    public Bitmap getBmp(){
    	return bmp;
    }
    
    //------------------------------------------------
   //COPY_BMP : CLEAR
    //-------------------------------------------------
    //背景をクリアする
    public void ClearCopyBmp(Bitmap CopyBmp){

    	// Resets the style to STYLE_NORMAL and turns scaling off. The later redraws that call
    	// CopyBmp_threadRun_Sub then place this bitmap unscaled at the top-left.
    	bp_CopyBmp = CopyBmp;
    	istyle_CopyBmp = COPY_BMP_STYLE.STYLE_NORMAL;
    	bRate_CopyBmp = false;
        DrawMode = DM_CLEARPIC;
        
        if(thread != null)
     	   run();   	
    }
    /**
     * Unlike CopyBmp_threadRun, the area the bitmap does not cover stays transparent instead of
     * being filled with iClearColor, and bChange is left as it is.
     */
    public void ClearCopyBmp_threadRun(){
    	Canvas canvas = surfaceHolder.lockCanvas();

    	//ビットマップの表示
    	PgCommon.DRAW_LINE_INFO DrawInfo = new PgCommon.DRAW_LINE_INFO();
    	DrawInfo.canvas = canvas;
        DrawInfo.cvs = cvs;
    	canvasAllClear(DrawInfo, paintClear);
    	if(bp_CopyBmp != null){
    		canvas.drawBitmap(bp_CopyBmp, 0.0f, 0.0f, null);
    		cvs.drawBitmap(bp_CopyBmp, 0.0f, 0.0f, null);
    	}
    	surfaceHolder.unlockCanvasAndPost(canvas);
    }
    
    
    
    //-------------------------------------------------
    //
    //COPY_BMP
    //-------------------------------------------------
    //
    //背景を設定する
    public void CopyBmp(Bitmap CopyBmp){	
    	// Shorthand for an unscaled image at the top-left.
    	CopyBmp(CopyBmp,COPY_BMP_STYLE.STYLE_NORMAL, false);
    }
    
    public void CopyBmp(Bitmap CopyBmp, int inStyleCopyBmp){	
    	CopyBmp(CopyBmp,inStyleCopyBmp, false);
    }
    /**
     * The bitmap and its style stay in fields and are reused by every redraw that calls
     * CopyBmp_threadRun_Sub: UndoLine, AllLine and both select requests.
     */
    public void CopyBmp(Bitmap CopyBmp, int inStyleCopyBmp, boolean inRateCopyBmp){
    	bp_CopyBmp = CopyBmp;
    	istyle_CopyBmp = inStyleCopyBmp;
    	bRate_CopyBmp = inRateCopyBmp;
        DrawMode = DM_PIC;
        
        if(thread != null)
     	   run();   	
    }
    /**
     * Repaints only the background, which covers any lines drawn over it on both canvases, and
     * then sets the flag that isChange reports to false.
     */
    private void CopyBmp_threadRun(){
        //キャンバス全クリア
        Canvas canvas = surfaceHolder.lockCanvas();   

        CopyBmp_threadRun_Sub(canvas);
        
        //最終的な描画内容で更新
        surfaceHolder.unlockCanvasAndPost(canvas);
    	bChange = false;
    	
    }
    
    
    //ビットマップ更新サブ処理
    private void CopyBmp_threadRun_Sub(Canvas canvas){
        //キャンバス色を背景色に変更する
        Paint p = new Paint();
        // The opaque-or-not iClearColor fill hides everything drawn before, on screen and in bmp,
        // so callers draw their lines after this call.
        p.setColor(iClearColor);
        p.setStyle(Paint.Style.FILL);
        canvas.drawRect(0,0, canvas.getWidth(),canvas.getHeight(), p);
        cvs.drawRect(0,0, cvs.getWidth(),cvs.getHeight(), p);

        if(null != bp_CopyBmp){	
        	// STYLE_NORMAL draws the image at its own size from the top-left. Parts larger than
        	// the view fall outside it.
        	switch(istyle_CopyBmp){
        	case COPY_BMP_STYLE.STYLE_NORMAL:
        	    canvas.drawBitmap(bp_CopyBmp, 0.0f, 0.0f, null); 
        	    cvs.drawBitmap(bp_CopyBmp, 0.0f, 0.0f, null); 
        	    break;
        	case COPY_BMP_STYLE.STYLE_SCALING:
        		//全体に拡大・縮小して表示する
        		Rect src = new Rect();
        		src.top = 0;
        		src.left = 0;
        		src.right = bp_CopyBmp.getWidth();
        		src.bottom = bp_CopyBmp.getHeight();
        		// bs_type and bd_type are true for landscape, meaning wider than tall. A square
        		// counts as portrait.
        		boolean bs_type = false;
        		if(src.right > src.bottom)
        			bs_type = true;

        		//画面サイズを取得する
        		Rect dst = new Rect();
        		dst.top = 0;
        		dst.left = 0;
        		dst.right = bmp.getWidth();
        		dst.bottom = bmp.getHeight();
        		boolean bd_type = false;
        		if(dst.right > dst.bottom)
        			bd_type = true;
        		//同一モード（横・縦）の場合
        		if(bs_type == bd_type){
        			if(bRate_CopyBmp){
        				// When the image already has exactly the bmp size, dst stays the whole
        				// area.
        				if((src.right != dst.right) || (src.bottom != dst.bottom)){
        					//src.right, src.bottom
        					float src_rate;
        					// src_rate is the height divided by the width, in either orientation.
        					// For example, an 800x600 image gives 0.75.
        					src_rate = (float)src.bottom / (float)src.right;
        					//dst.right, dst.bottom
        					float dst_rate;
        					// Fits the image inside bmp and keeps its proportions: if the full
        					// width would need more height than bmp has, the width is narrowed;
        					// otherwise the height is reduced. For example, an 800x600 image in a
        					// 1000x500 bmp gives 1000 times 0.75, which is 750, more than 500.
        					// dst_rate becomes 500/750, so the width shrinks to 666 and is offset
        					// by 167 to centre it.
        					if(dst.right * src_rate > dst.bottom){
        						dst_rate = (float)dst.bottom / ((float)dst.right * src_rate);
        						dst.right = (int)(dst.right * dst_rate);
        					}else{
        						dst_rate = ((float)dst.right * src_rate) / (float)dst.bottom;
        						dst.bottom = (int)(dst.bottom * dst_rate);
        					}
        					//中央に配置する
        					int idw = 0;
        					if(dst.right < bmp.getWidth())
        						idw = (bmp.getWidth() - dst.right)/2;
        					dst.left = dst.left + idw;
        					dst.right = dst.right + idw;
        					
        					int idh = 0;
        					if(dst.bottom < bmp.getHeight())
        						idh = (bmp.getHeight() - dst.bottom)/2;
        					dst.top = dst.top + idh;
        					dst.bottom = dst.bottom + idh;
        				}
        			}
        			canvas.drawBitmap(bp_CopyBmp, src, dst, null); 
        			cvs.drawBitmap(bp_CopyBmp, src, dst, null); 
        		}else{
        			
        			//別・同期しないモード（横・縦）
        			Matrix matrix = new Matrix();
        			
        			// Otherwise the image is turned 270 degrees, a quarter turn counter-clockwise,
        			// about its centre. The filtered result from createBitmap has its width and
        			// height swapped, so its orientation matches the view.
        			matrix.setRotate(270, src.right/2, src.bottom/2);
        			Bitmap bitmap = Bitmap.createBitmap(bp_CopyBmp, 0, 0,src.right, src.bottom, matrix, true);
        			//回転後のサイズを取得する
        			src.top = 0;
        			src.left = 0;
        			src.right = bitmap.getWidth();
        			src.bottom = bitmap.getHeight();
        			// Same fitting and centring as in the matching case, applied to the rotated
        			// bitmap's size.
        			if(bRate_CopyBmp){
                    	if((src.right != dst.right) || (src.bottom != dst.bottom)){
        					//src.right, src.bottom
        					float src_rate;
        					src_rate = (float)src.bottom / (float)src.right;
        					//dst.right, dst.bottom
        					float dst_rate;
        					if(dst.right * src_rate > dst.bottom){
        						dst_rate = (float)dst.bottom / ((float)dst.right * src_rate);
        						dst.right = (int)(dst.right * dst_rate);
        					}else{
        						dst_rate = ((float)dst.right * src_rate) / (float)dst.bottom;
        						dst.bottom = (int)(dst.bottom * dst_rate);
        					}
        					//中央に配置する
        					int idw = 0;
        					if(dst.right < bmp.getWidth())
        						idw = (bmp.getWidth() - dst.right)/2;
        					dst.left = dst.left + idw;
        					dst.right = dst.right + idw;
        					
        					int idh = 0;
        					if(dst.bottom < bmp.getHeight())
        						idh = (bmp.getHeight() - dst.bottom)/2;
        					dst.top = dst.top + idh;
        					dst.bottom = dst.bottom + idh;
        				}
        			}
        			
        			canvas.drawBitmap(bitmap, src, dst, null); 
        			cvs.drawBitmap(bitmap, src, dst, null);
        			
        		}
        		break;
        	}
        }

    	
    }
    
    
    
    
    
    

    
    
    /**
     * Covers the full area of both the surface canvas and cvs with p. Every caller passes
     * paintClear, whose CLEAR mode leaves both transparent.
     */
    private void canvasAllClear(PgCommon.DRAW_LINE_INFO DrawInfo, Paint p){
    	DrawInfo.canvas.drawRect(0,0,DrawInfo.canvas.getWidth(),DrawInfo.canvas.getHeight(),p);
    	DrawInfo.cvs.drawRect(0,0,DrawInfo.cvs.getWidth(),DrawInfo.cvs.getHeight(),p);
    }
    
    public boolean isChange(){
    	return bChange;
    }
    
    //以下SurfaceHolder.実装
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	// bmp and cvs are built once, sized from the view, and kept across destroy and create, so
    	// earlier drawing survives in bmp.
    	if(bmp == null)
           bmp = PgCommon.create_Bitmap(getWidth(),getHeight());
        if(cvs == null)
    	   cvs = new Canvas(bmp);
        // thread is set on every surfaceCreated and the request left pending is drawn here, on the
        // caller's thread like every other request. surfaceDestroyed only drops the reference, so
        // until the next create, the public requests set DrawMode but draw nothing.
        thread = new Thread(this);
        run();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    	// Android calls this at least once after surfaceCreated. If bmp exists, it is replaced by
    	// a new result from create_Bitmap, so what the pending request drew into the old bmp
    	// during surfaceCreated is no longer used.
    	screen_width = width;
    	screen_height = height;
    	
    	if(bmp != null){
    		bmp = null;
    		bmp = PgCommon.create_Bitmap(getWidth(), getHeight());
    	}
    	// cvs is rebuilt on the new bmp, so drawing through cvs keeps reaching the bitmap that
    	// getBmp and ReView use.
    	if(cvs != null){
    		cvs = null;
    		cvs = new Canvas(bmp);
    	} 	
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	// サーフェスが削除された時に呼び出される
        thread = null;
    }    
   
    /**
     * Each public request stores a DrawMode and then calls run() directly, so the drawing runs on
     * the caller's thread. surfaceCreated runs this once for a request made before the surface
     * was there; when DrawMode is DM_INIT nothing is drawn. Any exception during drawing is
     * swallowed here, and the mode always returns to DM_INIT, so a failed request is not retried.
     */
    public void run() {
		try {
			switch (DrawMode) {
			case DM_INIT:
				break;
			case DM_CLEAR:
				setFullColor_threadRun();
				break;
			case DM_CLEAR2:
				setFullRect_threadRun();
				break;
			case DM_CLEARALL:
				setClearAll_threadRun();
				break;
			case DM_FREE_LINE:
				break;
			case DM_PIC:
				CopyBmp_threadRun();
				break;
			case DM_ReView:
				ReView_threadRun();
				break;
			case DM_CLEARPIC:
				ClearCopyBmp_threadRun();
				break;
			case DM_ALLLINE:
				AllLine_threadRun();
				break;
			case DM_UndoLine:
				UndoLine_threadRun();

				break;
			case DM_SELECTLINE:

				SelectLine_threadRun();

				break;
			case DM_ONELINE:
				OneLine_threadRun();
				break;
			case DM_SELECTANDALLLINE:
				SelectAndAllLine_threadRun();
				
				break;
			}
		}catch (Exception e) {
		}
       DrawMode = DM_INIT;
    }

}
